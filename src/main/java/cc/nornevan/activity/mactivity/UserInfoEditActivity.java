/*
 * Edits the user's head picture, nickname, age and signature, and keeps the server, the
 * preferences and the local UserInfo row in step. Values are shown first from local data, then
 * replaced by the server copy from getUserInfo, which also becomes the baseline for spotting
 * changes. A new head goes through a permission check, a picture picker, compression and upload,
 * and its URL waits in logoList until the profile is saved. saveUserInfo posts the form and, on
 * success, updates the preferences and the database. Leaving with changes goes through
 * UserInfoEditPopWindow, whose save is picked up by editReceiver.
 */
package cc.nornevan.activity.mactivity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.SystemApplication;
import cc.nornevan.activity.common.PreferencesConstant;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.utils.FileUtils;
import cc.nornevan.activity.framework.utils.LogUtil;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.UserBean;
import cc.nornevan.activity.mbean.UserInfo;
import cc.nornevan.activity.mpop.SelectPicturePopMyAsk;
import cc.nornevan.activity.mpop.UserInfoEditPopWindow;
import cc.nornevan.activity.mutils.UploadFileTask;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mutils.YasuImage;
import cc.nornevan.activity.mutils.minterface.OnDataFinishedListener;
import cc.nornevan.activity.mview.RoundImageView;

import com.susie.susielibrary.utility.PreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 编辑个人资料：头像、昵称、年龄、签名。
 * 保存到服务器(editUser)后，本地的偏好设置和fitness.db里的用户(UserInfo)一起更新。
 * 有改动未保存就返回时，用UserInfoEditPopWindow询问是否放弃保存。
 */
public class UserInfoEditActivity extends BaseActivity {

    /**
     * UserInfoEditPopWindow保存成功后发出的广播
     */
    private static final String ACTION_EDIT_DISMISS = "editUerInfoDimiss";
    /**
     * Request code that onActivityResult matches for a camera result.
     */
    private static final int TAKE_PICTURE = 1;
    /**
     * Request code for the storage permission asked for in selectHead.
     */
    private static final int REQUEST_CODE_ASK_SINGLE_PERMISSION = 2;

    @ViewInject(R.id.bar_back)
    private ImageView bar_back;
    @ViewInject(R.id.bar_right)
    private TextView bar_right;
    @ViewInject(R.id.user_head_rv)
    private LinearLayout user_head_rv;
    @ViewInject(R.id.user_head_image)
    private RoundImageView user_head_image;
    @ViewInject(R.id.user_nick_edit)
    private EditText user_nick_edit;
    @ViewInject(R.id.user_age_edit)
    private EditText user_age_edit;
    @ViewInject(R.id.user_sign_edit)
    private EditText user_sign_edit;

    /**
     * 进入时(或从服务器取到)的资料，用来判断是否有改动
     */
    private String oldNickName;
    private String oldAge;
    private String oldSign;
    /**
     * 新上传的头像地址，没有换头像时为空
     */
    private List<String> logoList = new ArrayList<String>();
    /**
     * 询问是否放弃保存的弹出框
     */
    private UserInfoEditPopWindow editPopWindow;

    /**
     * Shared by every head binding: the default head drawable shows while loading and on failure,
     * centre-cropped.
     */
    private ImageOptions config = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.touxiang)
            .setFailureDrawableId(R.drawable.touxiang)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setCrop(true)
            .build();

    /**
     * Registered in processLogic and unregistered in onDestroy, so it reacts only while this
     * screen exists.
     */
    private BroadcastReceiver editReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 弹出框里保存成功：偏好设置已更新，同步到数据库后关闭
            if (editPopWindow != null) {
                editPopWindow.dismiss();
            }
            // The values are read back from the preferences. The logo reaches the database only
            // when a new head was uploaded here; otherwise the stored one is kept.
            saveUserToDb(UserUtils.getUserNickName(), UserUtils.getUserAge(), UserUtils.getUserSign(),
                    logoList.isEmpty() ? null : UserUtils.getUserLogo());
            finish();
        }
    };

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_user_info_edit;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        dealBack2(this, "编辑资料");
        // Local values are shown at once from the preferences and the intent extras, then
        // getUserInfo replaces them with the server's copy.
        oldNickName = UserUtils.getUserNickName();
        oldAge = getIntent().getStringExtra("age");
        oldSign = getIntent().getStringExtra("sign");
        setValue(oldNickName, oldAge, oldSign);
        x.image().bind(user_head_image, UserUtils.getUserLogo(), config);
        getUserInfo();
    }

    private void setValue(String nickName, String age, String sign) {
        user_nick_edit.setText(nickName);
        user_age_edit.setText(age);
        user_sign_edit.setText(sign);
    }

    /**
     * 取服务器上的最新资料
     */
    private void getUserInfo() {
        String requestUrl = "http://www.medapp.example/aglie-appsd/user/myhuser/getUserInfo";
        HttpRequestCallBack<UserBean> callBack = new HttpRequestCallBack<UserBean>() {
            @Override
            protected void handleResult(UserBean responseInfo) {
                dismissProgressDialog();
                // On success the baseline values become the server data, so back() later compares
                // the edits against what the server holds.
                if (responseInfo.getStatus().equals("success") && responseInfo.getUserInfo() != null) {
                    UserInfo userInfo = responseInfo.getUserInfo();
                    oldNickName = userInfo.getName();
                    oldAge = userInfo.getAge();
                    oldSign = userInfo.getSign();
                    setValue(oldNickName, oldAge, oldSign);
                    // A head already uploaded in this session is not replaced by the logo the
                    // server still holds.
                    if (logoList.isEmpty()) {
                        x.image().bind(user_head_image, userInfo.getLogo(), config);
                    }
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                showToast(getString(R.string.request_timeout));
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        // The user is looked up by the phone number and openid held in UserUtils.
        params.addBodyParameter("mobile", UserUtils.getUserPhone());
        params.addBodyParameter("openid", UserUtils.getUserOpenId());
        getNetWorkData(params);
    }

    @Override
    protected void setListener() {
        // 返回前先检查是否有未保存的改动
        bar_back.setOnClickListener(this);
        bar_right.setOnClickListener(this);
        user_head_rv.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Pairs with unregisterReceiver in onDestroy.
        registerReceiver(editReceiver, new IntentFilter(ACTION_EDIT_DISMISS));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(editReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_back:
                back();
                break;
            case R.id.bar_right:
                saveUserInfo();
                break;
            case R.id.user_head_rv:
                selectHead();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same unsaved-changes check as the bar button.
        // Returning true stops the default close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 有改动时询问是否放弃保存，否则直接关闭
     */
    private void back() {
        String nickName = user_nick_edit.getText().toString().trim();
        String age = user_age_edit.getText().toString().trim();
        String sign = user_sign_edit.getText().toString().trim();
        // Each null baseline counts as empty text, because trimmed field text is never null; for
        // example, a null oldSign and an empty sign field count as unchanged. Any uploaded head
        // counts as a change.
        if (TextUtils.equals(nickName, oldNickName == null ? "" : oldNickName)
                && TextUtils.equals(age, oldAge == null ? "" : oldAge)
                && TextUtils.equals(sign, oldSign == null ? "" : oldSign)
                && logoList.isEmpty()) {
            finish();
        } else {
            // The popup gets the current field values and the head list; a save made there ends in
            // editReceiver.
            editPopWindow = new UserInfoEditPopWindow(this, nickName, sign, age,
                    logoList, false, true);
            editPopWindow.show();
        }
    }

    /**
     * 换头像：拍照或从系统相册选一张
     */
    private void selectHead() {
        closeSoftKeyBoard();
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        // Without read access, the picker waits until onRequestPermissionsResult sees the grant.
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_CODE_ASK_SINGLE_PERMISSION);
        } else {
            SelectPicturePopMyAsk picturePop = new SelectPicturePopMyAsk(this, true);
            picturePop.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_SINGLE_PERMISSION) {
            // grantResults can be empty when the request is interrupted, so its length is checked
            // before the first entry is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SelectPicturePopMyAsk picturePop = new SelectPicturePopMyAsk(this, true);
                picturePop.show();
            } else {
                showToast("没有授权继续操作");
            }
        } else {
            // Request codes other than this one go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are dropped before the request code is looked at.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case TAKE_PICTURE:
                // The camera result carries no data, so the photo path comes from
                // FileUtils.getPhotopath().
                uploadHead(FileUtils.getPhotopath());
                break;
            // SelectPicturePopMyAsk打开系统相册：API 19及以上用SELECT_PIC_KITKAT，以下用IMAGE_REQUEST_CODE
            case PreferencesConstant.SELECT_PIC_KITKAT:
            case PreferencesConstant.IMAGE_REQUEST_CODE:
                // A gallery result without a Uri uploads nothing.
                if (data != null && data.getData() != null) {
                    uploadHead(getImagePath(data.getData()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 系统相册返回的Uri对应的文件路径
     */
    private String getImagePath(Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // Queries the media DATA column. An empty cursor gives null, and a null cursor falls back
        // to the Uri's own path.
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor != null) {
            String picturePath = null;
            if (cursor.moveToFirst()) {
                picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            }
            // Closed on both branches before returning, whether or not a row was found.
            cursor.close();
            return picturePath;
        }
        return uri.getPath();
    }

    /**
     * 压缩后上传头像，得到的地址在保存资料时一起提交
     */
    private void uploadHead(String path) {
        // A null path from getImagePath or a missing file stops here, before the dialog or the
        // upload starts.
        if (path == null || !new File(path).exists()) {
            showToast("没有发现图片");
            return;
        }
        showProgressDialog();
        // The image is compressed first, and the upload sends the file named by
        // YasuImage.getFileName(), not the original path.
        YasuImage.yasuoimage(path);
        UploadFileTask uploadFileTask = new UploadFileTask(this, "http://www.medapp.example/aglie-appsd/file/upload");
        uploadFileTask.setOnDataFinishedListener(new OnDataFinishedListener() {
            @Override
            public void onDataSuccessfully(Object data) {
                dismissProgressDialog();
                try {
                    // The reply may start with a byte order mark, so it is stripped before JSON
                    // parsing. A missing url key also raises JSONException and lands in the catch
                    // below.
                    String url = (String) new JSONObject(MyAskQuestionActivity.removeBOM((String) data)).get("url");
                    // Clearing first keeps only the latest upload, so saveUserInfo sends a single
                    // logo.
                    logoList.clear();
                    logoList.add(url);
                    x.image().bind(user_head_image, url, config);
                } catch (JSONException e) {
                    showToast("上传有误...");
                }
            }

            @Override
            public void onDataFailed() {
                dismissProgressDialog();
                showToast("上传有误...");
            }
        });
        uploadFileTask.execute(YasuImage.getFileName());
    }

    /**
     * 保存资料
     */
    private void saveUserInfo() {
        final String nickName = user_nick_edit.getText().toString().trim();
        final String age = user_age_edit.getText().toString().trim();
        final String sign = user_sign_edit.getText().toString().trim();
        // Only the nickname is required; age and sign may be empty.
        if (TextUtils.isEmpty(nickName)) {
            showToast("请输入昵称");
            return;
        }
        // Turns the one-element list into a bare string; for example, [a.png] becomes a.png.
        final String logo = logoList.isEmpty() ? null
                : logoList.toString().replace("[", "").replace("]", "");
        String requestUrl = "http://www.medapp.example/aglie-appsd/user/myhuser/editUser";
        // The locals are final, so this callback stores exactly the values that were posted.
        HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
            @Override
            protected void handleResult(BaseBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    // The preferences change only after the server accepts, and the logo key only
                    // when a new head was uploaded.
                    if (logo != null) {
                        PreferencesUtils.putString("userlogo", logo);
                    }
                    PreferencesUtils.putString("userName", nickName);
                    PreferencesUtils.putString("userSign", sign);
                    PreferencesUtils.putString("userage", age);
                    saveUserToDb(nickName, age, sign, logo);
                    showToast(responseInfo.getMessage());
                    finish();
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.request_timeout));
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addBodyParameter("mobile", UserUtils.getUserPhone());
        params.addBodyParameter("name", nickName);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("age", age);
        // 没有换头像时提交原来的头像
        params.addBodyParameter("logo", logo == null ? UserUtils.getUserLogo() : logo);
        getNetWorkData(params);
    }

    /**
     * 把改过的资料写进fitness.db里当前用户的那一行，logo为null时不改头像
     */
    private void saveUserToDb(String nickName, String age, String sign, String logo) {
        try {
            // Finds the current user's row by userId; if there is none, nothing is written.
            UserInfo userInfo = SystemApplication.mDbManager.selector(UserInfo.class)
                    .where("userId", "=", UserUtils.getUserId()).findFirst();
            if (userInfo != null) {
                userInfo.setName(nickName);
                userInfo.setAge(age);
                userInfo.setSign(sign);
                if (logo != null) {
                    userInfo.setLogo(logo);
                }
                // Only these four columns are updated. With a null logo, the column keeps the
                // value read from the row.
                SystemApplication.mDbManager.update(userInfo, "Name", "age", "sign", "logo");
            }
        } catch (DbException e) {
            // Database errors are not passed on; the stack trace is printed only in debug builds.
            if (LogUtil.isDEBUG()) {
                e.printStackTrace();
            }
        }
    }
}
