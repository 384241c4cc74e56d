/*
 * Lets the user write a topic, pick a category from an expandable list, attach images and post the
 * result. Categories are fetched while the views are set up. An input filter and the category
 * choice both call changeBtncolor, which shows bar_right only when there is text and a category is
 * chosen. Images are held in the shared Bimp.tempSelectBitmap list, which is filled through the
 * picture chooser and the camera result and emptied when the screen is destroyed. Publishing first
 * uploads each image and collects the returned URLs, then sends the topic once the count matches
 * and opens QuestionDetialActivity on success.
 */
package cc.nornevan.activity.mactivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.album.GalleryActivity;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.utils.Bimp;
import cc.nornevan.activity.framework.utils.FileUtils;
import cc.nornevan.activity.framework.widget.CustomGridView;
import cc.nornevan.activity.madapter.PublicTopicAdapter;
import cc.nornevan.activity.madapter.PublishSelectTypeAdapter;
import cc.nornevan.activity.mbean.ImageItem;
import cc.nornevan.activity.mbean.PublishTopicBean;
import cc.nornevan.activity.mbean.SelectQuestionTypeBean;
import cc.nornevan.activity.mbean.SelectQuestionTypeInfo;
import cc.nornevan.activity.mpop.SelectPicturePopMyAsk;
import cc.nornevan.activity.mutils.SoftKeyboardTools;
import cc.nornevan.activity.mutils.UploadFileTask;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mutils.YasuImage;
import cc.nornevan.activity.mutils.minterface.OnDataFinishedListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class PublishTopicActivity extends BaseActivity {
    /**
     * Request code checked in onActivityResult. It has the same value as
     * REQUEST_CODE_ASK_SINGLE_PERMISSION, but the two arrive through different callbacks, so they
     * never meet.
     */
    private static final int TAKE_PICTURE = 0x000001;
    @ViewInject(R.id.bar_back)
    private ImageView bar_back;
    @ViewInject(R.id.bar_title)
    private TextView bar_title;
    @ViewInject(R.id.right_tip)
    private TextView right_tip;
    @ViewInject(R.id.bar_right)
    private TextView bar_right;
    @ViewInject(R.id.public_lv)
    private LinearLayout public_lv;
    @ViewInject(R.id.evaluate_edit)
    private EditText evaluate_edit;
    @ViewInject(R.id.topic_title_edit)
    private TextView topic_title_edit;
    @ViewInject(R.id.edit_num)
    private TextView edit_num;
    /**
     * Length the text will have after the latest edit, as computed by the input filter.
     * publicTopivClick refuses to publish while it is above 200.
     */
    int end1;
    private String comId;
    @ViewInject(R.id.evaluation_layout_grid)
    private CustomGridView noScrollgridview;
    /**
     * URLs returned by the image uploads for the current publish attempt. getImageUrl recreates it
     * on each attempt, and publishTopic sends it joined as the img field.
     */
    private List<String> arrayList;
    private String result;
    private ListView mate_bottom_list;
    @ViewInject(R.id.custome_expandle)
    private ExpandableListView custome_expandle;
    private TextView select_type;
    @ViewInject(R.id.image_down)
    private ImageView image_down;
    private RelativeLayout top_rv;
    private List<SelectQuestionTypeInfo> titlesList;
    /**
     * Id of the chosen category, or null when none is chosen. Publishing needs it, and
     * changeBtncolor shows bar_right only when it is set.
     */
    private String classifyId;
    private PublicTopicAdapter adapter;
    private List<String> set = new ArrayList<>();
    private String mCompress;
    /**
     * Screen size read once in findViews and used as the decode bounds for the camera photo in
     * onActivityResult.
     */
    int parentWidth;
    int parentHeight;
    PublishSelectTypeAdapter publishSelectTypeAdapter;
    private static final int REQUEST_CODE_ASK_SINGLE_PERMISSION = 0x000001;
    private static final int REQUEST_CODE_ASK_MUTI_PERMISSIONS = 0x000002;
    /**
     * Set by the input filter from the lengths it sees; read by changeBtncolor together with
     * classifyId.
     */
    boolean isbot;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_publish_topic;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        mApplication.addAct(this);
        comId = getIntent().getStringExtra("comId");
        custome_expandle.setGroupIndicator(null);
        bar_title.setText("编辑发布");
        publishSelectTypeAdapter =new PublishSelectTypeAdapter(PublishTopicActivity.this);
        // The display's width and height are stored so later bitmap decoding can scale to the
        // screen.
        WindowManager manager = getWindowManager();
        parentWidth = manager.getDefaultDisplay().getWidth();
        parentHeight = manager.getDefaultDisplay().getHeight();
        getTitleData();
    }
    /**
     * 问我回答titles
     */
    private void getTitleData() {
        String requestUrl = "http://www.api-server.example/aglie-appsd/ask/myhQuestionClassify/list";
        HttpRequestCallBack<SelectQuestionTypeBean> callBack = new HttpRequestCallBack<SelectQuestionTypeBean>() {
            @Override
            protected void handleResult(SelectQuestionTypeBean responseInfo) {
                dismissProgressDialog();
                // The adapter is attached to the expandable list only here, so the list has no
                // adapter until categories arrive. A non-success status shows the server's message
                // instead.
                if (responseInfo.getStatus().equals("success")) {
                    titlesList = responseInfo.getQuestionTypeInfoList();
                    publishSelectTypeAdapter.setTitlesList(titlesList);
                    custome_expandle.setAdapter(publishSelectTypeAdapter);
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                // A non-empty error message from the request layer is shown as is; otherwise the
                // timeout string resource is shown.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(R.string.request_timeout);
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET,
                requestUrl, callBack);
        getNetWorkData(params);
    }
    @Override
    protected void setListener() {
        bar_back.setOnClickListener(this);
        public_lv.setOnClickListener(this);
        // Runs before each edit is applied, so dest is the text before the change. end1 is the
        // length after it: dest less the replaced dstart..dend plus the new start..end; for
        // example, typing one character at the end of 10 characters gives 11, shown as "11/200".
        // Past 200, the new input is cut to what fits, so the text stops at 200 characters.
        // Returning source unchanged accepts the edit.
        evaluate_edit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // isbot is false only when both the inserted text and the text before the edit are
                // empty. For example, the first keystroke into an empty box has source length 1,
                // which makes it true.
                if(source.length()<=0&&dest.length()<=0){
                    isbot=false;
                }else{
                    isbot=true;
                }
                changeBtncolor();
                end1 = dest.length() - (dend - dstart) + (end - start);
                edit_num.setText(end1 + "/" + 200);
                if (end1 > 200) {
                    edit_num.setText(200 + "/" + 200);
                    showToast("最多只能输入200个字");
                    // Worked case: dest holds 199 characters and 5 are pasted at the end (start 0,
                    // end 5, dstart equal to dend), so end1 is 204. subSequence(0, 5 - 4) keeps 1
                    // character, and the text ends at 200.
                    source = source.subSequence(start, end - (end1 - 200));
                }
                return source;
            }
        }});
        custome_expandle.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // select_type and image_down are re-pointed at the views inside the clicked group
                // row, which replaces the injected image_down.
                select_type=(TextView)v.findViewById(R.id.select_type);
                image_down=(ImageView)v.findViewById(R.id.image_down);
                // isGroupExpanded reports the state before the click. Returning false lets the
                // list toggle the group itself, so the flag is set to the state after the toggle:
                // an expanded group is about to collapse, so the flag becomes false.
                if(parent.isGroupExpanded(groupPosition)){
                    publishSelectTypeAdapter.setIsshow(false);
                }else{
                    publishSelectTypeAdapter.setIsshow(true);
                }
                publishSelectTypeAdapter.notifyDataSetChanged();
                return false;
            }
        });
        custome_expandle.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The listener on top_rv is attached inside the clicked child's view, and only
                // once a child has been clicked. Pressing it collapses the group, restores the
                // placeholder label and clears classifyId, so publishing asks for a category
                // again.
                top_rv=(RelativeLayout)v.findViewById(R.id.top_rv);
                top_rv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (parent.isGroupExpanded(groupPosition)) {
                            parent.collapseGroup(groupPosition);
                        }
                        publishSelectTypeAdapter.setSelectedType("选择话题分类");
                        publishSelectTypeAdapter.setIsshow(false);
                        publishSelectTypeAdapter.notifyDataSetChanged();
                        classifyId= null;
                    }
                });
                // The category is looked up by childPosition in the flat titlesList; groupPosition
                // plays no part in the lookup. For example, clicking the third child takes the
                // name and id from titlesList.get(2).
                publishSelectTypeAdapter.setSelectedType(titlesList.get(childPosition).getName());
                publishSelectTypeAdapter.setIsshow(false);
                classifyId = titlesList.get(childPosition).getId();
                changeBtncolor();
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                }
                publishSelectTypeAdapter.notifyDataSetChanged();
                return false;
            }
        });
    }
    private void changeBtncolor() {
        // Both conditions must hold: text was seen by the filter and a category is chosen. Losing
        // either one hides bar_right.
        if(isbot&&classifyId!=null){
            bar_right.setVisibility(View.VISIBLE);
        }else{
            bar_right.setVisibility(View.GONE);
        }
    }
    @Override
    protected void processLogic() {
        noScrollgridview.setClickable(true);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PublicTopicAdapter(this, set);
        adapter.update();
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the number of selected images lies past every selected
                // image, so it hides the keyboard and opens the picture chooser. Any lower
                // position opens GalleryActivity on that image, with its index passed as the "ID"
                // extra.
                if (position == Bimp.tempSelectBitmap.size()) {
                    SoftKeyboardTools.hideSoftKeyboard(PublishTopicActivity.this, evaluate_edit);
                    showBottomView();
                } else {
                    Intent intent = new Intent(PublishTopicActivity.this, GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }
    private void showBottomView() {
        // Storage read access is checked before the chooser is shown. When it is missing,
        // permission is requested and the chooser opens from onRequestPermissionsResult once
        // access is granted.
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        int hasPermission = ActivityCompat.checkSelfPermission(this, permission);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            this.requestPermissions(new String[]{permission}, REQUEST_CODE_ASK_SINGLE_PERMISSION);
        } else {
            SelectPicturePopMyAsk selectPicturePopWindow =   new SelectPicturePopMyAsk(this,"PublishActivity");
            selectPicturePopWindow.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_SINGLE_PERMISSION:
                // An empty grantResults array, as happens when the request is interrupted, does
                // nothing.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        SelectPicturePopMyAsk selectPicturePopWindow =   new SelectPicturePopMyAsk(this,"PublishActivity");
                        selectPicturePopWindow.show();
                    } else {
                        showToast("没有授权继续操作");
                        // shouldShowRequestPermissionRationale exists from API 23. When it returns
                        // false after a denial, the system will not prompt again, so the dialog
                        // directs the user to the app settings instead.
                        if (Build.VERSION.SDK_INT >= 23) {
                            boolean shouldShow = shouldShowRequestPermissionRationale(permissions[0]);
                            if (shouldShow == false) {
                                showMissingPermissionDialog();
                            }
                        }
                    }
                }

                break;
            // The multi-permission code is accepted and ignored; any other code goes to the
            // superclass.
            case REQUEST_CODE_ASK_MUTI_PERMISSIONS:
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("当前应用权限不足。\n\n可点击\"设置\"-\"权限\"-打开所需权限。\n\n最后点击两次后退按钮，即可返回。");
        builder.setNegativeButton("知道了", null);
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });
        // The dialog cannot be dismissed by back or by an outside touch, only by one of its two
        // buttons.
        builder.setCancelable(false);
        builder.show();
    }
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI with this app's package name opens this app's own details page in system
        // settings.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
    @Override
    protected void onResume() {
        // Runs on every return to the foreground, including right after onActivityResult, so
        // images added elsewhere or by the camera appear in the grid.
        adapter.update();
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        // The shared selection is emptied when the screen is destroyed, so the next screen that
        // uses Bimp starts without these images.
        clearGridList();
        super.onDestroy();
    }
    public void clearGridList() {// 清空选择照片区
        if (Bimp.tempSelectBitmap.size() != 0) {
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                Bimp.tempSelectBitmap.remove(i);
            }
        }
        // clear() empties the list whatever the loop above left, and Bimp.max is reset to 0.
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
    }

    @Event(value = R.id.right_tip)
    private void publicTopivClick(View view) {
        // Checks run in this order: text, then category, then length. The progress dialog opened
        // here is dismissed by a failed upload or by publishTopic's callbacks.
        String descContent = evaluate_edit.getText().toString().trim();
        if (TextUtils.isEmpty(descContent)) {
            showToast("简介必填哦");
        } else if (classifyId == null) {
            showToast("请选择话题分类");
        } else if (end1 > 200) {
            showToast("字数超出限制");
        } else {
            showProgressDialog();
            getImageUrl(descContent);
        }
    }
    private void getImageUrl(final String descContent) {
        // A fresh list for each attempt, so URLs from an earlier failed attempt are not sent.
        arrayList = new ArrayList<>();
        // With no images selected, the topic is posted at once without any upload.
        if (Bimp.tempSelectBitmap.size() <= 0) {
            publishTopic(descContent);
        } else {
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                // Each image path is compressed, and the path read from YasuImage.getFileName
                // right after is what gets uploaded.
                YasuImage.yasuoimage(Bimp.tempSelectBitmap.get(i).getImagePath());
                mCompress = YasuImage.getFileName();
                UploadFileTask uploadFileTask = new UploadFileTask(this, "http://www.api-server.example/aglie-appsd/file/upload");//参数为远程服务器地址
                uploadFileTask.execute(new String[]{mCompress});//参数为上传文件的地址
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                uploadFileTask.setOnDataFinishedListener(new OnDataFinishedListener() {
                    @Override
                    public void onDataSuccessfully(Object data) {
                        try {
                            // The upload response goes through removeBOM before parsing, and its
                            // "url" field is collected.
                            JSONObject jb = new JSONObject(PublishTopicActivity.removeBOM((String) data));
                            String url = (String) jb.get("url");
                            arrayList.add(url);
                            // The topic is posted when the number of collected URLs equals the
                            // number of selected images. With two images, the second successful
                            // upload triggers publishTopic; a failed upload adds nothing, so the
                            // count is never reached.
                            if (arrayList.size() == Bimp.tempSelectBitmap.size()) {
                                publishTopic(descContent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            showToast("上传有误...");
                        }


                    }

                    @Override
                    public void onDataFailed() {
                        dismissProgressDialog();
                        showToast("上传有误...");
                    }
                });
            }
        }
    }

    /**
     * Removes up to two leading newline characters and leaves the rest untouched: "\n\n{...}" and
     * "\n{...}" both become "{...}", while a third leading newline would remain. Null or empty
     * input is returned as it is.
     */
    public static final String removeBOM(String data) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }

        if (data.startsWith("\n")) {
            if (data.substring(1).startsWith("\n")) {
                data = data.substring(2);
            } else {
                data = data.substring(1);
            }
        }
        return data;
    }
    /**
     * 发布话题
     *
     * @param descContent 简介
     */
    private void publishTopic(String descContent) {
        String requestUrl = "http://www.api-server.example/aglie-appsd/ask/myhQuestion/newsSave";
        HttpRequestCallBack<PublishTopicBean> callBack = new HttpRequestCallBack<PublishTopicBean>() {
            @Override
            protected void handleResult(PublishTopicBean responseInfo) {
                dismissProgressDialog();
                // On success, opens the detail screen with the server's sessionId as "questionId"
                // and finishes, so back does not return to this editor.
                if (responseInfo.getStatus().equals("success")) {
                    Intent sendLetter = new Intent(PublishTopicActivity.this, QuestionDetialActivity.class);
                    sendLetter.putExtra("questionId", responseInfo.getSessionId());
                    startActivity(sendLetter);
                    finish();
                } else {
                    showToast("上传话题失败");
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getResources().getString(R.string.request_timeout));
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addBodyParameter("classifyId", classifyId);
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("content", descContent);
        // businessTypes is always sent as "3"; classifyId is non-null here because
        // publicTopivClick checks it first.
        params.addBodyParameter("businessTypes", "3");
        if (arrayList != null && arrayList.size() > 0) {
            // ArrayList.toString gives "[a, b]", and stripping the brackets leaves "a, b", so the
            // URLs are sent separated by a comma and a space.
            String replace = arrayList.toString().replace("[", "");
            String replace1 = replace.toString().replace("]", "");
            params.addBodyParameter("img", replace1);
        } else {
            // With no uploads, img is still sent, as an empty string.
            params.addBodyParameter("img", "");
        }
        getNetWorkData(params);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back finishes the screen; tapping public_lv only hides the soft keyboard.
            case R.id.bar_back:
                finish();
                break;

            case R.id.public_lv:
                closeSoftKeyBoard();
                break;
        }
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // A camera result is kept only when it is RESULT_OK and fewer than 3 images are
                // selected. The photo at FileUtils.getPhotopath is decoded within the screen size,
                // saved under the current time in milliseconds, and added with both its path and
                // its bitmap.
                if (Bimp.tempSelectBitmap.size() < 3 && resultCode == Activity.RESULT_OK) {
                    String fileName = String.valueOf(System.currentTimeMillis());
                    Bitmap bm = FileUtils.getBitmapFromUrl(FileUtils.getPhotopath(), parentWidth, parentHeight);
                    String photopath = FileUtils.saveMyBitmap(bm, fileName, PublishTopicActivity.this);
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(photopath);
                    takePhoto.setBitmap(bm);
                    Bimp.tempSelectBitmap.add(takePhoto);
                }
                break;
            default:
                break;
        }
    }

}
