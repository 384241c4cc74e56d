/*
 * Shows one doctor's profile and the user's earlier questions to that doctor, and lets the user
 * type a question, attach images and pick a patient record before submitting. findViews starts
 * getDoctorDetial, whose callback fills the header through setHeadValue3 and stores doctorId,
 * price, littleNurseStatus and isPhoneCousult for the click handlers to read later. Selected
 * images live in the static Bimp.tempSelectBitmap list, which the gallery and onActivityResult add
 * to and onDestroy empties. askBtnClick uploads any images through getImageUrl, then either posts
 * the question with saveQuestion or hands it to ConifrmPayWayActivity through toApply. The patient
 * sheet is filled by getData on every resume and each time showPattentPop opens it.
 */
package cc.nornevan.activity.mactivity;

import android.Manifest;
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.album.GalleryActivity;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.utils.Bimp;
import cc.nornevan.activity.framework.utils.FileUtils;
import cc.nornevan.activity.framework.widget.CustomGridView;
import cc.nornevan.activity.widget.Span;
import cc.nornevan.activity.madapter.DoctorKeyWordAdapter;
import cc.nornevan.activity.madapter.HomeQuestionAdapter;
import cc.nornevan.activity.madapter.OrderGridAdapter;
import cc.nornevan.activity.madapter.PopPatientsAdapter;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.DoctorDetialInfoBean;
import cc.nornevan.activity.mbean.ImageItem;
import cc.nornevan.activity.mbean.InquiryInfo;
import cc.nornevan.activity.mbean.MyRecordBean;
import cc.nornevan.activity.mbean.MyRecordInfo;
import cc.nornevan.activity.mpop.MyAskNoticePop;
import cc.nornevan.activity.mpop.SelectPicturePopWindow;
import cc.nornevan.activity.mutils.SoftKeyboardTools;
import cc.nornevan.activity.mutils.UploadFileTask;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mutils.YasuImage;
import cc.nornevan.activity.mutils.minterface.OnDataFinishedListener;
import cc.nornevan.activity.mview.CustomeListView;
import cc.nornevan.activity.mview.RoundImageView;
import cc.nornevan.activity.mview.mSwitch.OnSwitchListener;
import cc.nornevan.activity.mview.mSwitch.SwitchButton;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.tandong.bottomview.view.BottomView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyAskQuestionActivity extends BaseActivity {
    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_ask_question;
    }

    @Override
    public boolean isShowBar() {

        return false;
    }

    @ViewInject(R.id.edit_num)
    private TextView edit_num;
    @ViewInject(R.id.ratingbarld1)
    private RatingBar ratingbarld1;
    @ViewInject(R.id.tiwenxuzhi_text)
    private TextView tiwenxuzhi_text;
    @ViewInject(R.id.doctor_desc_tv)
    private TextView doctor_desc_tv;
    @ViewInject(R.id.noScrollgridview)
    private CustomGridView noScrollgridview;
    @ViewInject(R.id.my_ask_history_listView)
    private CustomeListView my_ask_history_listView;
    private HomeQuestionAdapter questionAdapter;
    /**
     * Holds the first history page from getDoctorDetial and is replaced by the adapter's full list
     * on an item click; the scroll listener reads its size to decide whether more pages may exist.
     */
    List<InquiryInfo> questionList;
    /**
     * Request code for the storage-read permission sent in showBottomView and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_ASK_SINGLE_PERMISSION = 1;
    private static final int REQUEST_CODE_ASK_MUTI_PERMISSIONS = 2;
    @ViewInject(R.id.biaozhi)
    private TextView biaozhi;
    @ViewInject(R.id.shrink_up)
    private ImageView mImageShrinkUp;
    @ViewInject(R.id.spread)
    private ImageView mImageSpread;
    @ViewInject(R.id.show_more)
    private RelativeLayout show_more;
    // 展开状态
    private static final int SPREAD_STATE = 2;
    // 收缩状态
    private static final int SHRINK_UP_STATE = 1;
    /**
     * Line count the doctor intro collapses to when show_more switches back to the shrunk state.
     */
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 2;
    private static final int SHOW_CONTENT_NONE_STATE = 0;
    /**
     * Starts shrunk; onClick flips it between SHRINK_UP_STATE and SPREAD_STATE, and the intro's
     * max lines follow it.
     */
    private int mState = SHRINK_UP_STATE;
    @ViewInject(R.id.switch_button)
    private SwitchButton switch_button;
    @ViewInject(R.id.doctor_image)
    private RoundImageView doctor_image;
    @ViewInject(R.id.doctor_name)
    private TextView doctor_name;
    @ViewInject(R.id.doctor_hospital)
    private TextView doctor_hospital;
    @ViewInject(R.id.doctor_department_name)
    private TextView doctor_department_name;
    @ViewInject(R.id.doctor_position)
    private TextView doctor_position;
    @ViewInject(R.id.doctor_honor)
    private TextView doctor_honor;
    @ViewInject(R.id.doctor_ask_btn)
    private TextView doctor_ask_btn;
    @ViewInject(R.id.my_ask_v_image)
    private ImageView my_ask_v_image;
    @ViewInject(R.id.my_ask_scroll)
    private ScrollView my_ask_scroll;

    @ViewInject(R.id.doctor_skilled)
    private TextView doctor_skilled;

    @ViewInject(R.id.patient_info)
    private TextView patient_info;
    @ViewInject(R.id.ask_history_rv)
    private RelativeLayout ask_history_rv;
    @ViewInject(R.id.key_word_list)
    private CustomListView key_word_list;
    @ViewInject(R.id.key_word_rv)
    private LinearLayout key_word_rv;
    @ViewInject(R.id.money_text)
    private TextView money_text;
    @ViewInject(R.id.note_edit)
    private EditText note_edit;
    @ViewInject(R.id.add_tv1)
    private TextView add_tv1;
    @ViewInject(R.id.add_tv2)
    private TextView add_tv2;

    private ListView patient_bottom_list;

    @ViewInject(R.id.select_patient_rv)
    private RelativeLayout select_patient_rv;
    @ViewInject(R.id.record_age)
    private TextView record_age;

    @ViewInject(R.id.phone_consult)
    private TextView phone_consult;
    /**
     * Phone-consult flag from the doctor response; "0" greys the button in setHeadValue3 and makes
     * phoneConsultClick ignore taps, and while it is still null taps are ignored too.
     */
    private String isPhoneCousult;

    /**
     * Doctor's mobile from the detail response, forwarded to the payment screen by toApply.
     */
    private String toChatUsername;

    /**
     * Patient records from getData; clicks in the sheet index into it by position, so it has to
     * match what patientsAdapter shows.
     */
    private List<MyRecordInfo> recordList;
    private PopPatientsAdapter patientsAdapter;
    /**
     * Sent with every question; starts as "1" and the switch listener sets it to "0" or "1" from
     * the switch's current status.
     */
    private String questionStatus = "1";
    private boolean isDoctorNurse;
    /**
     * Set from the response in setHeadValue3, so it is null until the detail request succeeds; the
     * ask, phone-consult and history-paging paths all read this field.
     */
    private String doctorId;
    /**
     * Price string from the response; it is parsed with Double.parseDouble when the header is
     * filled and again on each ask, so a non-numeric value throws NumberFormatException at those
     * points.
     */
    private String price;
    //标记是否是小护士
    private String littleNurseStatus;
    /**
     * History page counter; getDoctorDetial resets it to 1 and the scroll listener increments it
     * on each release at the bottom.
     */
    private int pageNo = 1;
    /**
     * Page size sent with both history requests.
     */
    private int pageSize = 3;
    private String result;
    /**
     * Cleared once a history load returns a short page, which stops the scroll listener from
     * loading more.
     */
    protected boolean isPull = true;

    /**
     * Avatar options: the same drawable while loading and on failure, with center-crop scaling for
     * both the image and the placeholder.
     */
    private ImageOptions config = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.c)
            .setFailureDrawableId(R.drawable.c)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setCrop(true)
            .build();
    /**
     * Request code for a camera result handled in onActivityResult; it shares the value 1 with
     * REQUEST_CODE_ASK_SINGLE_PERMISSION, but the two arrive through different callbacks.
     */
    private static final int TAKE_PICTURE = 1;


    @Override
    protected void findViews() {
        dealBack2(this, "我要提问");
        // This local doctorId comes from the intent and goes straight into the request; the field
        // of the same name is only set once the response arrives.
        String doctorId = getIntent().getStringExtra("doctorId");
        // Both adapters are created before getDoctorDetial, which calls questionAdapter
        // immediately; isAddPhoneButton is still false here because field initializers run before
        // findViews.
        questionAdapter = new HomeQuestionAdapter(this, isAddPhoneButton);
        patientsAdapter = new PopPatientsAdapter(this);
        String getKeyWord = getIntent().getStringExtra("keyword");
        getDoctorDetial(doctorId);
        // Null, the literal text "null" and an empty string all count as no keywords and hide the
        // keyword row.
        if (getKeyWord != null && !getKeyWord.equals("null") && !TextUtils.isEmpty(getKeyWord)) {
            // Splits on the full-width comma only, so "a，b，c" yields three keywords while ASCII
            // commas stay inside one keyword.
            String[] keyWord = getKeyWord.split("[，]");
            for (int i = 0; i < keyWord.length; i++) {
                keyList.add(keyWord[i]);
            }
        } else {
            key_word_rv.setVisibility(View.GONE);
        }
        // The adapter wraps the shared keyList, which stays empty when the row was hidden.
        keyWordAdapter = new DoctorKeyWordAdapter(this, keyList);
        key_word_list.setAdapter(keyWordAdapter);
    }

    /**
     * Loads the first page of the doctor's profile and history; pageNo is reset and the adapter
     * cleared before the request so rows from an earlier load are not shown meanwhile.
     */
    private void getDoctorDetial(String doctorId) {
        pageNo = 1;
        questionAdapter.setMessageInfoList(null);
        questionAdapter.notifyDataSetChanged();
        String requestUrl = "http://www.askdoctor.example/aglie-appsd/ask/myhQuestion/getonlinedoctorInfo?";
        HttpRequestCallBack<DoctorDetialInfoBean> callBack = new HttpRequestCallBack<DoctorDetialInfoBean>() {
            @Override
            protected void handleResult(DoctorDetialInfoBean responseInfo) {

                dismissProgressDialog();

                // Only a "success" status fills the screen; any other status shows the server
                // message as a toast.
                if (responseInfo.getStatus().equals("success")) {
                    questionList = responseInfo.getQuestionList();

                    // A little-nurse status of "1" sets isDoctorNurse; setHeadValue3 also stores
                    // the same string in littleNurseStatus, which askBtnClick and getImageUrl
                    // check.
                    if (responseInfo.getLittleNurseStatus().equals("1")) {
                        isDoctorNurse = true;
                    } else {
                        isDoctorNurse = false;
                    }
                    setHeadValue3(responseInfo);

                    toChatUsername = responseInfo.getMobile();
                    // With no history rows the whole history block is hidden; otherwise the list
                    // gets this first page.
                    if (questionList != null && questionList.size() > 0) {
                        questionAdapter.setMessageInfoList(questionList);
                        my_ask_history_listView.setAdapter(questionAdapter);
                    } else {
                        ask_history_rv.setVisibility(View.GONE);
                    }
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                // Falls back to the timeout text when the error carries no message.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.request_timeout));
                }
            }
        };
        // Sends the intent's doctorId with pageSize 3 and pageNo 1 (after the reset above) plus a
        // fixed version value.
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("doctorId", doctorId);
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("v", "4.5.5");
        getNetWorkData(params);
    }

    /**
     * Fetches the page named by pageNo, which the scroll listener has already incremented, and
     * appends it; it reads the doctorId field, so it depends on the first load having succeeded.
     */
    private void getDoctorHistoryLoad() {
        String requestUrl = "http://www.askdoctor.example/aglie-appsd/ask/myhQuestion/getonlinedoctorInfo?";
        HttpRequestCallBack<DoctorDetialInfoBean> callBack = new HttpRequestCallBack<DoctorDetialInfoBean>() {
            @Override
            protected void handleResult(DoctorDetialInfoBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {

                    // addData appends to the existing rows, and the adapter is set again so the
                    // list redraws.
                    questionAdapter.addData(responseInfo.getQuestionList());
                    my_ask_history_listView.setAdapter(questionAdapter);

                    // A page of nine or fewer rows is treated as the last: a toast is shown and
                    // isPull is cleared so the scroll listener stops requesting.
                    if (responseInfo.getQuestionList().size() <= 9) {
                        showToast("没有更多了哦");
                        isPull = false;
                    }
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
                    showToast(R.string.request_timeout);
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("doctorId", doctorId);
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("v", "4.5.5");
        getNetWorkData(params);
    }

    /**
     * Copies the doctor response into the header views and into the fields the ask and phone
     * handlers read later: littleNurseStatus, isPhoneCousult, price and doctorId.
     */
    private void setHeadValue3(DoctorDetialInfoBean responseInfo) {
        if (responseInfo != null) {
            //标记是否是小护士
            littleNurseStatus = responseInfo.getLittleNurseStatus();
            isPhoneCousult = responseInfo.getTelephoneCou();

            // For a little nurse the button label changes and the skill text gets a clickable
            // phone span appended; otherwise the skill text is shown as is.
            if (littleNurseStatus.equals("1")) {
                doctor_ask_btn.setText("立即提问");
                setModelFoot(doctor_skilled, responseInfo.getSkilled());

            } else {
                doctor_skilled.setText(responseInfo.getSkilled());
            }
            // A phone flag of "0" gives the button the grey style; any other value gives the
            // active style.
            if (isPhoneCousult.equals("0")) {
                phone_consult.setBackgroundResource(R.drawable.corners_bg_phone_cousult);
                phone_consult.setTextColor(Color.parseColor("#b2b2b2"));
            } else {
                phone_consult.setBackgroundResource(R.drawable.corners_bg_orange2);
                phone_consult.setTextColor(Color.parseColor("#ff6196"));
            }
            // my_ask_v_image is only made visible here, never hidden, so when addv is not "1" its
            // layout visibility stands.
            if ("1".equals(responseInfo.getAddv())) {
                my_ask_v_image.setVisibility(View.VISIBLE);
            }

            x.image().bind(doctor_image, responseInfo.getLogo(), config);
            price = responseInfo.getPrice();
            doctor_name.setText(responseInfo.getName());
            doctor_hospital.setText(responseInfo.getHospitalName());
            doctor_department_name.setText(responseInfo.getDepartmentName());
            doctor_position.setText(responseInfo.getJobTitle());
            doctor_honor.setText("(" + responseInfo.getQuestionCount() + "个回答，" + responseInfo.getVoteCount() + "人觉得很赞)");
            doctor_desc_tv.setText(responseInfo.getIntro());
            // Pattern #.## keeps at most two decimals and drops trailing zeros, so a price of
            // "30.00" shows as 30 and "12.5" as 12.5 after the yen sign; zero or less shows the
            // plain label.
            DecimalFormat df = new DecimalFormat("#.##");
            if (Double.parseDouble(price) <= 0) {
                doctor_ask_btn.setText("提问");
            } else {
                doctor_ask_btn.setText("\u00a5" + df.format(Double.parseDouble(price)) + "提问");
            }

            // The star level is doubled into progress, e.g. level 4 sets progress 8; a non-integer
            // string throws NumberFormatException.
            ratingbarld1.setProgress(Integer.parseInt(responseInfo.getStarLevel()) * 2);
            //医生id
            doctorId = responseInfo.getDoctorId();
        }
    }

    /**
     * 主要的提示语
     **/
    private void setModelFoot(TextView textView, String imBottom) {
        // Builds the text as the given string, then a clickable span over the whole number, then a
        // closing full stop.
        String ttt = "400-000-0000";
        SpannableString spanttt = new SpannableString(ttt);
        ClickableSpan clickttt = new Span(ttt, this);
        // The span covers every character of the number, and Span handles the tap.
        spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(imBottom);
        textView.append(spanttt);
        textView.append("。");
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void setListener() {
        // Both views route to onClick below, which switches on the view id.
        select_patient_rv.setOnClickListener(this);
        show_more.setOnClickListener(this);
        // The filter runs before each edit and computes the length the edit would produce; end1
        // keeps that count for askBtnClick.
        note_edit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // New length is the current length minus the replaced range plus the inserted
                // range; e.g. 198 characters, nothing replaced and 5 inserted gives 203.
                end1 = dest.length() - (dend - dstart) + (end - start);
                edit_num.setText(end1 + "/200");
                // Past 200 the insertion is dropped by returning an empty source, and the counter
                // is pinned to 200/200.
                if (end1 > 200) {
                    edit_num.setText("200/200");
                    showToast("最多只能输入200个字");
                    source = "";
                }
                // Returning source unchanged accepts the edit as typed.
                return source;
            }
        }});

        switch_button.setOnSwitchListener(new OnSwitchListener() {
            @Override
            public void onSwitchChange() {

                // Status 0 or 1 maps to the matching string; any other status leaves
                // questionStatus as it was.
                if (switch_button.getCurrentStatus() == 0) {
                    questionStatus = "0";
                } else if (switch_button.getCurrentStatus() == 1) {
                    questionStatus = "1";
                }
            }
        });

        // Load-more trigger: on finger release, if the content's bottom lies within the visible
        // area, the next history page may be requested.
        my_ask_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:
                        // The view is at the bottom when content height is at most scrollY plus
                        // viewport height; e.g. content 2000, scrollY 1200 and height 800 gives
                        // 2000 <= 2000.
                        if (my_ask_scroll.getChildAt(0).getMeasuredHeight() <= my_ask_scroll.getScrollY() + my_ask_scroll.getHeight()) {
                            // pageNo advances before the checks below, so it grows on every
                            // release at the bottom even when no request is sent.
                            pageNo++;
                            // Loads only while isPull holds and the first page had at least nine
                            // rows.
                            if (isPull && questionList != null && questionList.size() >= 9) {
                                getDoctorHistoryLoad();
                            }
                        }
                        break;
                    default:
                        return false;
                }
                // Returning false lets the ScrollView handle the touch itself and scroll normally.
                return false;
            }
        });

        my_ask_history_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the adapter's current list, which includes appended pages, so position
                // indexes the rows actually shown.
                questionList = questionAdapter.getMessageInfoList();

                if (questionList != null) {
                    Intent detialIntent = new Intent(MyAskQuestionActivity.this, QuestionDetialActivity.class);
                    detialIntent.putExtra("questionId", questionList.get(position).getQuestionid());
                    startActivity(detialIntent);
                }
            }
        });

        key_word_list.setOnItemClickListener(new OnItemClickListener() {
            @SuppressWarnings("rawtypes")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping a keyword only hides the soft keyboard.
                closeSoftKeyBoard();
            }
        });

    }

    /**
     * Taps on the root layout hide the soft keyboard.
     */
    @Event(R.id.parent_main)
    private void parentClick(View view) {
        closeSoftKeyBoard();
    }

    /**
     * A new notice popup is built on each tap.
     */
    @Event(R.id.ask_notice_tv)
    private void askNoticeClick(View view) {
        MyAskNoticePop myAskNoticePop = new MyAskNoticePop(this);
        myAskNoticePop.show();
    }


    /**
     * 应用后的下一步
     */
    @Override
    protected void processLogic() {
        // Sets up the image grid over the set list; adapter.update runs here and again in onResume
        // so the grid reflects images picked in other screens.
        boolean isSmallImage = false;
        noScrollgridview.setClickable(true);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new OrderGridAdapter(this, set, isSmallImage);
        adapter.update();
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The cell whose index equals the number of selected images is treated as the add
                // cell: with 2 images, position 2 opens the picker, while positions 0 and 1 open
                // GalleryActivity on that image.
                if (position == Bimp.tempSelectBitmap.size()) {
                    add_tv1.setVisibility(View.GONE);
                    add_tv2.setVisibility(View.GONE);
                    // The keyboard and both hint views are hidden before the picker appears.
                    SoftKeyboardTools.hideSoftKeyboard(MyAskQuestionActivity.this, note_edit);
                    showBottomView();
                } else {
                    Intent intent = new Intent(MyAskQuestionActivity.this,
                            GalleryActivity.class);
                    // GalleryActivity gets the tapped index as "ID" and the fixed string "1" as
                    // "position".
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Opens the picture picker only if reading external storage is granted; otherwise it asks for
     * the permission and onRequestPermissionsResult opens the picker on a grant.
     */
    private void showBottomView() {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        int hasPermission = ActivityCompat.checkSelfPermission(this, permission);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_CODE_ASK_SINGLE_PERMISSION);
        } else {
            SelectPicturePopWindow selectPicturePopWindow = new SelectPicturePopWindow(this, add_tv1, add_tv2, "MyAskQuestionActivity");
            selectPicturePopWindow.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // On a storage grant the same picker as in showBottomView opens; on a denial a toast is
        // shown and, when the system will not show a rationale any more, the settings dialog is
        // offered.
        switch (requestCode) {
            case REQUEST_CODE_ASK_SINGLE_PERMISSION:
                // An empty result array, as Android returns when the request is interrupted, is
                // ignored.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        SelectPicturePopWindow selectPicturePopWindow = new SelectPicturePopWindow(this, add_tv1, add_tv2, "MyAskQuestionActivity");
                        selectPicturePopWindow.show();
                    } else {
                        showToast("没有授权继续操作");
                        /***Android 6.0及以上系统，不仅仅在应用清单文件中声明权限，还需要向用户公开请求权限**/
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // A false rationale after a denial means the system will no longer
                            // show the prompt, so only the settings screen can grant the
                            // permission.
                            boolean shouldShow = shouldShowRequestPermissionRationale(permissions[0]);
                            if (shouldShow == false) {
                                showMissingPermissionDialog();
                            }
                        }
                    }
                }
                break;
            case REQUEST_CODE_ASK_MUTI_PERMISSIONS:

                break;
            default:
                // Other request codes go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showMissingPermissionDialog() {
        // The dialog is not cancelable, so the user must choose either dismiss or open settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("当前应用权限不足。\n\n可点击\"设置\"-\"权限\"-打开所需权限。\n\n最后点击两次后退按钮，即可返回。");
        builder.setNegativeButton("知道了", null);
        // 跳转到应用设置
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void startAppSettings() {
        // Opens this app's system details page, identified by a package: URI built from the
        // package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_more: // show Content or gone Content
                // From spread, the intro collapses to VIDEO_CONTENT_DESC_MAX_LINE lines and the
                // arrows swap; from shrunk, the line limit is lifted.
                if (mState == SPREAD_STATE) {
                    doctor_desc_tv.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                    // Makes the TextView remeasure with its new line limit.
                    doctor_desc_tv.requestLayout();
                    mImageShrinkUp.setVisibility(View.GONE);
                    mImageSpread.setVisibility(View.VISIBLE);
                    mState = SHRINK_UP_STATE;
                    biaozhi.setText("查看详情");
                } else if (mState == SHRINK_UP_STATE) {
                    doctor_desc_tv.setMaxLines(Integer.MAX_VALUE);
                    doctor_desc_tv.requestLayout();
                    mImageShrinkUp.setVisibility(View.VISIBLE);
                    mImageSpread.setVisibility(View.GONE);
                    mState = SPREAD_STATE;
                    biaozhi.setText("收起详情");
                }
                break;
            case R.id.select_patient_rv:

                // Logged-in users get the patient sheet; others go to login with request code 115,
                // while onActivityResult only acts on TAKE_PICTURE.
                if (UserUtils.isLogin()) {
                    showPattentPop();
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 115);
                }
                break;
        }
    }

    /**
     * Patient sheet; onResume creates one when absent so getData has a list to fill, and
     * showPattentPop builds a new one each time it opens.
     */
    private BottomView bottomView3;

    @Override
    protected void onResume() {
        // Refreshes the image grid and reloads patients on every resume, e.g. after returning from
        // the album, camera or add-record screen.
        adapter.update();
        // Creating the sheet lazily ensures patient_bottom_list exists before getData's callback
        // sets its adapter.
        if (bottomView3 == null) {
            bottomView3 = new BottomView(this, R.style.BottomViewTheme_Defalut, R.layout.pop_patients);
            patient_bottom_list = (ListView) bottomView3.getView().findViewById(R.id.patients_bottom_list);
        }
        getData((TextView) bottomView3.getView().findViewById(R.id.new_add_patient));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Empties the shared selection so the next screen using Bimp starts with no images.
        clearGridList();
        super.onDestroy();
    }

    // 清空已选图片
    public void clearGridList() {
        if (Bimp.tempSelectBitmap.size() != 0) {
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                Bimp.tempSelectBitmap.remove(i);
            }
        }
        // clear() empties the list whatever the loop removed, and Bimp.max goes back to 0.
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
    }

    private void showPattentPop() {
        // Builds a fresh sheet on each open, wires the cancel, add-record and row clicks, then
        // reloads records into it.
        bottomView3 = new BottomView(this, R.style.BottomViewTheme_Defalut, R.layout.pop_patients);
        patient_bottom_list = (ListView) bottomView3.getView().findViewById(R.id.patients_bottom_list);
        bottomView3.setAnimation(R.style.BottomToTopAnim);
        bottomView3.showBottomView(true);
        bottomView3.getView().findViewById(R.id.cancle_rv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView3.dismissBottomView();
            }
        });
        bottomView3.getView().findViewById(R.id.new_add_patient).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*进入新增病历时也应该把选择病历关闭*/
                Intent addIntent = new Intent(MyAskQuestionActivity.this, AddRecordActivity.class);
                startActivity(addIntent);
                bottomView3.dismissBottomView();
            }
        });
        // Reloading records gives the new sheet's list an adapter; the add button is passed in so
        // getData can hide it.
        getData((TextView) bottomView3.getView().findViewById(R.id.new_add_patient));

        patient_bottom_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes recordList and joins name, sex and age with two spaces,
                // e.g. "A  M  30"; saveQuestion later strips those spaces.
                record_age.setText(recordList.get(position).getName() + "  "
                        + recordList.get(position).getSex() + "  "
                        + recordList.get(position).getAge());
                bottomView3.dismissBottomView();
            }
        });
    }

    /**
     * Posts the user id to fetch patient records, fills recordList and patientsAdapter, hides the
     * add button past three records and preselects the record when there is exactly one.
     */
    private void getData(final TextView view) {
        String requestUrl = "http://www.askdoctor.example/aglie-appsd/user/personalfile/getList";
        HttpRequestCallBack<MyRecordBean> callBack = new HttpRequestCallBack<MyRecordBean>() {
            @Override
            protected void handleResult(MyRecordBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    recordList = responseInfo.getData();
                    patientsAdapter.setRecordInfo(responseInfo.getData());
                    patient_bottom_list.setAdapter(patientsAdapter);

                    // With 4 or more records the add button is hidden; 3 or fewer leave it as it
                    // was.
                    if (recordList.size() > 3) {
                        view.setVisibility(View.GONE);
                    }
                    // A single record is filled into record_age automatically, so the user need
                    // not open the sheet.
                    if (recordList.size() == 1) {
                        if (record_age != null) {
                            record_age.setText(recordList.get(0).getName() + "  "
                                    + recordList.get(0).getSex() + "  "
                                    + recordList.get(0).getAge());
                        }
                    }

                }
            }

            // Errors only dismiss the dialog; recordList and the sheet keep their previous
            // contents.
            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();

            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addBodyParameter("userId", UserUtils.getUserId());
        getNetWorkData(params);
    }

    private OrderGridAdapter adapter;

    /**
     * Uploaded image URLs, built by getImageUrl and joined into one string for the question.
     */
    private List<String> arrayList;

    private DoctorKeyWordAdapter keyWordAdapter;
    /**
     * Path of the most recent compressed image handed to an upload task.
     */
    private String mCompress;
    private OrderGridAdapter imageAdapter;
    //输入内容的长度
    int end1;
    /**
     * Backing list given to OrderGridAdapter in processLogic.
     */
    private List<String> set = new ArrayList<>();

    /**
     * Opens the user service agreement page in WebpageActivity with its title.
     */
    @Event(R.id.agree_text)
    private void ageeXieYi(View view) {
        Intent intent = new Intent(this, WebpageActivity.class);
        intent.putExtra("webpage_url", "http://www.askdoctor.example/file/xy.html");
        intent.putExtra("title", "用户服务协议");
        startActivity(intent);
    }

    // 电话咨询
    @Event(R.id.phone_consult)
    private void phoneConsultClick(View view) {
        // Opens phone consult only once the flag has loaded and is not "0".
        if (isPhoneCousult != null && !isPhoneCousult.equals("0")) {
            //电话咨询咨询，
            Intent intent = new Intent(this, PhoneConsultActivity.class);
            intent.putExtra("doctorId", doctorId);
            startActivity(intent);
        }
    }

    /**
     * Passed to HomeQuestionAdapter when it is created in findViews.
     */
    private boolean isAddPhoneButton = false;

    /**
     * Validates the typed question, then uploads images first or submits directly or through
     * payment.
     */
    @Event(R.id.doctor_ask_btn)
    private void askBtnClick(View view) {
        record_age.getText().toString();
        String contentInfo = note_edit.getText().toString().trim();
        // trim makes whitespace-only input count as empty.
        if (contentInfo != null && !TextUtils.isEmpty(contentInfo)) {

            // The length checks use end1, the last length the input filter counted, not the
            // trimmed text: 11 to 200 passes, so exactly 10 is rejected.
            if (end1 > 200) {
                showToast("字数超出限制");
                return;
            }

            if (end1 <= 10) {
                showToast("至少输入10个字");
                return;
            }

            // When not logged in, login opens and the method returns; the typed text stays in
            // place for another tap.
            if (!UserUtils.isLogin()) {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
                return;
            }
            // Asking oneself is refused by comparing the user id with the doctor's id.
            if (UserUtils.getUserId().equals(doctorId)) {
                showToast(R.string.ask_question_error);
                return;
            }

            //打开dialog，并且获取图片地址
            showProgressDialog();
            if (Bimp.tempSelectBitmap.size() > 0) {
                getImageUrl();
            } else {
                // 判断是否是小护士
                if (littleNurseStatus.equals("1") || Double.parseDouble(price) <= 0) {
                    String imageStr = "";
                    // List.toString with the brackets removed joins URLs as "u1, u2", with
                    // comma-space separators.
                    if (arrayList != null && arrayList.size() > 0) {
                        imageStr = arrayList.toString().replace("[", "").replace("]", "");
                    }
                    saveQuestion(doctorId, record_age.getText().toString(), note_edit.getText().toString(), imageStr, questionStatus);
                } else {
                    toApply(arrayList);
                }
            }
        } else {
            showToast("请填写提问内容");
        }
    }

    /**
     * Compresses and uploads each selected image, collecting the returned URLs; once the URL count
     * equals the number of selected images it submits or goes to payment.
     */
    private void getImageUrl() {
        arrayList = new ArrayList<>();
        if (Bimp.tempSelectBitmap.size() >= 0) {
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                // Each upload task sends the path that YasuImage.getFileName returns after
                // YasuImage.yasuoimage has run on the image.
                YasuImage.yasuoimage(Bimp.tempSelectBitmap.get(i).getImagePath());
                mCompress = YasuImage.getFileName();
                UploadFileTask uploadFileTask = new UploadFileTask(this, "http://www.askdoctor.example/aglie-appsd/file/upload");
                uploadFileTask.execute(mCompress);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Each task's listener parses its reply and appends the url, and the last reply to
                // arrive triggers the submit, so replies may come back in any order.
                uploadFileTask.setOnDataFinishedListener(new OnDataFinishedListener() {
                    @Override
                    public void onDataSuccessfully(Object data) {
                        try {
                            //解析出返回的url字段
                            String Url = (String) new JSONObject(removeBOM((String) data)).get("url");
                            arrayList.add(Url);
                            // Completes once one URL exists per selected image; e.g. with 3
                            // images, the third success submits.
                            if (arrayList.size() == Bimp.tempSelectBitmap.size()) {

                                // Unlike the no-image path, only the little-nurse flag is checked
                                // here, so a free doctor's question with images goes through
                                // toApply.
                                if (littleNurseStatus.equals("1")) {
                                    String imageStr = "";
                                    if (arrayList != null && arrayList.size() > 0) {
                                        imageStr = arrayList.toString().replace("[", "").replace("]", "");
                                    }
                                    saveQuestion(doctorId, record_age.getText().toString(), note_edit.getText().toString(), imageStr, questionStatus);
                                } else {
                                    toApply(arrayList);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            showToast("上传有误...");
                        }
                    }

                    @Override
                    public void onDataFailed() {
                        // A failed upload dismisses the dialog and shows an error toast.
                        dismissProgressDialog();
                        showToast("上传有误...");
                    }
                });
            }
        }
    }

    /**
     * 确认付款方式
     */
    private void toApply(List<String> arrayList) {
        // Hands the question, patient text, joined image URLs, price and chat id to
        // ConifrmPayWayActivity, then finishes so this screen is not returned to.
        Intent askIntent = new Intent(this, ConifrmPayWayActivity.class);
        askIntent.putExtra("price", price);
        askIntent.putExtra("isFrom", 11);
        askIntent.putExtra("serverProject", "快诊服务");
        askIntent.putExtra("doctorId", doctorId);
        askIntent.putExtra("personalfile", record_age.getText().toString());
        askIntent.putExtra("question", note_edit.getText().toString());
        if (arrayList != null && arrayList.size() > 0) {
            String imageStr = arrayList.toString().replace("[", "").replace("]", "");
            askIntent.putExtra("img", imageStr);
        } else {
            askIntent.putExtra("img", "");
        }

        askIntent.putExtra("questionStatus", questionStatus);
        askIntent.putExtra("toChatUsername", toChatUsername);
        startActivity(askIntent);
        finish();
    }

    /**
     * 发表问题
     */
    private void saveQuestion(String doctorId, String personalfile, String question, String img, String questionStatus) {
        // Posts the question for the logged-in user with business type 1; the reply decides
        // between opening the new question and warning about a repeat.
        String requestUrl = "http://www.askdoctor.example/aglie-appsd/ask/myhQuestion/questionsave";
        HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
            @Override
            protected void handleResult(BaseBean responseInfo) {
                dismissProgressDialog();
                // Success with the exact submitted message opens the new question's detail and
                // finishes; any other success message is treated as a repeat submission, and a
                // non-success status shows nothing.
                if (responseInfo.getStatus().equals("success")) {
                    if (responseInfo.getMessage().equals("提交成功")) {
                        Intent toIntent = new Intent(MyAskQuestionActivity.this, QuestionDetialActivity.class);
                        toIntent.putExtra("questionId", responseInfo.getQuestionid());
                        startActivity(toIntent);
                        finish();
                    } else {
                        showToast("问题重复提交，请在消息中查看");
                    }
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(R.string.request_timeout);
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack, "UTF-8", 10000);
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("doctorId", doctorId);
        // Spaces from the name, sex and age label are removed, so "A  M  30" is sent as "AM30".
        if (personalfile.contains(" ")) {
            String ss = personalfile.replace(" ", "");
            params.addBodyParameter("personalfile", ss);
        } else {
            params.addBodyParameter("personalfile", personalfile);
        }

        params.addBodyParameter("question", question);
        // A null image string is sent as empty.
        params.addBodyParameter("img", img == null ? "" : img);
        params.addBodyParameter("questionStatus", questionStatus);
        // 业务类型
        params.addBodyParameter("businessTypes", "1");
        getNetWorkData(params);
    }

    List<String> keyList = new ArrayList<>();

    /**
     * Strips leading line feeds, at most two: "\n\n{...}" becomes "{...}", while "\n\n\n{" keeps
     * one; null and empty strings come back unchanged.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // A camera result adds a photo only while fewer than 9 are selected and the result
                // is OK; the Bitmap comes from the "data" extra.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
                    // The current time in milliseconds names the saved file, so each capture gets
                    // a time-based name.
                    String fileName = String.valueOf(System.currentTimeMillis());
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    String imagePath = FileUtils.saveMyBitmap(bm, fileName, this);
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(imagePath);
                    takePhoto.setBitmap(bm);
                    Bimp.tempSelectBitmap.add(takePhoto);
                }
                break;
            default:
                break;

        }
    }

    public static Bitmap bimap;

}
