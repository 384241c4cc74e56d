/*
 * Shows one question with a header (asker, doctor, question text, images, like avatars, follow
 * state) above a paged list of answers, and lets the user like, follow, share, and post text or
 * voice answers. findViews builds the list and calls getData, which fetches page 1 and fills the
 * header, answer adapter and image grid; onLoadMore raises pageNo and eveluateListLoadMoreData
 * appends later pages. A voice answer goes from recordEnd to an upload on a new thread, then to
 * upHandler on the main thread, then to publishSaveData, whose success reloads page 1 through
 * getData(true). Two broadcast receivers, registered in processLogic and removed in onDestroy,
 * update the last tapped answer row or reload after login.
 */
package cc.nornevan.activity.mactivity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.easechat.mrecorder.AudioRecorder;
import cc.nornevan.activity.easechat.mrecorder.RecordButton;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.widget.CustomGridView;
import cc.nornevan.activity.framework.widget.XListView;
import cc.nornevan.activity.madapter.HomeDutyDoctorAdapter;
import cc.nornevan.activity.madapter.MyDetialImgAdapter;
import cc.nornevan.activity.madapter.VideoEvaluateAdapter;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.DetialDzList;
import cc.nornevan.activity.mbean.DianZanBean;
import cc.nornevan.activity.mbean.FocusBean;
import cc.nornevan.activity.mbean.QueDetialTopInfo;
import cc.nornevan.activity.mbean.QuestionDetialBean;
import cc.nornevan.activity.mbean.VideoEvaluate;
import cc.nornevan.activity.mpop.ShowBigImagePopWindow;
import cc.nornevan.activity.mutils.DpUtils;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mutils.SoftKeyboardTools;
import cc.nornevan.activity.mutils.UploadUtil;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.EditChangeListenerSimaple;
import cc.nornevan.activity.mview.HorizontalListView;
import cc.nornevan.activity.mview.RoundImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tandong.bottomview.view.BottomView;
import com.umeng.social.tool.UMImageMark;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class QuestionDetialActivity extends BaseActivity {
    /**
     * 问题详情
     */
    @ViewInject(R.id.que_detial_back)
    private ImageView que_detial_back;
    /**
     * Holds the answers; findViews adds one header view and one footer view to it, so list
     * positions are not adapter positions.
     */
    @ViewInject(R.id.question_detial_listview)
    private XListView xlistview;

    /**
     * Answer adapter, built in findViews with the shared mediaPlayer; it must exist before the
     * first getData call, because getData clears it before sending its request.
     */
    private VideoEvaluateAdapter videoEvaluateAdapter;

    /**
     * Feeds the image grid with mList once getData has parsed the question's image URLs.
     */
    private MyDetialImgAdapter myadapter;
    @ViewInject(R.id.user_name)
    private TextView user_name;
    @ViewInject(R.id.detial_user_head)
    private RoundImageView detial_user_head;
    @ViewInject(R.id.question_time)
    private TextView question_time;
    @ViewInject(R.id.ask_content)
    private TextView ask_content;
    @ViewInject(R.id.detial_doctor_head)
    private RoundImageView detial_doctor_head;
    @ViewInject(R.id.doctor_name)
    private TextView doctor_name;
    @ViewInject(R.id.doctor_jobTitle)
    private TextView doctor_jobTitle;
    @ViewInject(R.id.focus_btn)
    private TextView focus_btn;
    @ViewInject(R.id.layout_nine_grid)
    private CustomGridView layout_nine_grid;
    @ViewInject(R.id.bottom_view)
    private TextView bottom_view;
    @ViewInject(R.id.show_lv)
    private RelativeLayout show_lv;
    @ViewInject(R.id.input_text_lv)
    private LinearLayout input_text_lv;
    @ViewInject(R.id.send_content_edit)
    private EditText send_content_edit;
    @ViewInject(R.id.ask_question_send_btn)
    private TextView ask_question_send_btn;
    @ViewInject(R.id.ask_question__voice)
    private ImageView ask_question__voice;
    @ViewInject(R.id.dz_num_img)
    private ImageView dz_num_img;
    @ViewInject(R.id.send_voice_button_btn)
    private RecordButton send_voice_button_btn;
    @ViewInject(R.id.ask_question__word)
    private ImageView ask_question__word;
    @ViewInject(R.id.head_parent_lv)
    private LinearLayout parent_lv;
    @ViewInject(R.id.comments_num)
    private TextView comments_num;
    @ViewInject(R.id.comments_text)
    private TextView comments_text;
    @ViewInject(R.id.dianzan_rv)
    private RelativeLayout dianzan_rv;
    @ViewInject(R.id.play_status_image)
    private ImageView play_status_image;
    @ViewInject(R.id.home_duty_doctor_horListView)
    private HorizontalListView listview_duty_doctor;
    // 点赞用户列表adapter
    private HomeDutyDoctorAdapter homeDutyDoctorAdapter;

    /**
     * Screen width in pixels, read once in findViews and used only to derive showCount.
     */
    private int parentWidth;

    /**
     * The answer last opened from the list; the first receiver writes praise and reply counts back
     * into this object.
     */
    private VideoEvaluate eveInfo;
    /**
     * Answers from the latest successful getData response, also handed to the adapter; the list
     * item handler indexes into it.
     */
    private List<VideoEvaluate> eveList;

    /**
     * Sent with every page request; a returned page of 9 or fewer answers is treated as the last
     * one.
     */
    int pageSize = 10;
    int pageNo = 1;
    /**
     * True until the first successful getData and set again by pull-to-refresh; only then does
     * getData show the progress dialog.
     */
    protected boolean isPull = true;
    /**
     * Image URLs of the question, parsed from a JSON array string; it starts empty so getData's
     * size check has a list before any images are parsed.
     */
    private List<String> mList = new ArrayList<String>();
    /**
     * Users who liked the question, shown as avatars; setHeadData replaces it with the server's
     * list and zanData adds or removes the current user locally.
     */
    private List<DetialDzList> detialDzLists = new ArrayList<DetialDzList>();

    /**
     * "1" means the doctor is on duty; askRvClick opens the ask screen only then. This and the
     * next fields stay null until setHeadData runs.
     */
    private String dutyDoctorStatus;
    /**
     * Read from the launching intent in findViews; it identifies the question in every request
     * made here.
     */
    private String questionId;
    private String doctorName;
    private String doctorId;
    private String keyword;
    /**
     * User id from the header info; it is the target of the follow request and is compared with
     * the current user so nobody follows themselves.
     */
    private String toUserId;
    /**
     * Header userType; "0" hides the voice input button in commentsClick.
     */
    private String userType;
    /**
     * Set from the current user's type after each successful post: "0" for type "0", otherwise
     * "1".
     */
    String addv;

    /**
     * Derived in findViews from the screen width and passed to the like-avatar adapter.
     */
    private int showCount;
    /**
     * Length of the last recording, set in recordEnd; publishSaveData sends it as "length"
     * whenever it is above zero.
     */
    private float timelength;

    /**
     * One player for the whole screen, handed to the answer adapter; the adapter's releasePlayer
     * and resumePlayer are called from onPause and onResume.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Top bar that closeClick hides and an upward swipe shows again while isclose is true.
     */
    @ViewInject(R.id.detial_top_rv)
    private RelativeLayout detial_top_rv;
    /**
     * Like count text, set from the header on load and from each like response.
     */
    @ViewInject(R.id.evaluate_dz)
    private TextView evaluate_dz;

    /**
     * Views inside the last tapped answer row, captured in the list item handler so the first
     * receiver can update that row in place.
     */
    private TextView eveluate_status;
    private ImageView dzImage_item;
    private TextView dzNum_item;

    /**
     * Share payload built by initMediag from the header's H5 fields; every share button sends this
     * same object.
     */
    private UMWeb web;
    /**
     * Share sheet, created anew on each showBottomView call; its button listeners dismiss this
     * instance.
     */
    private BottomView bottomView;


    /**
     * Sent to the answer detail screen as the "isQuestionDetial" extra; nothing here changes it.
     */
    private boolean isQuestionDetial = true;

    /**
     * Action "cc.nornevan.activity", carrying PraiseCount and/or replyCount for the row opened
     * from this list. A praise count marks the row liked and stores the count and status "1" in
     * eveInfo. A reply count becomes the label "回复" plus the number: "3" shows 回复3, while "0"
     * shows plain 回复. replyCount must be a decimal integer, since Integer.parseInt throws
     * NumberFormatException otherwise.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String count = intent.getStringExtra("PraiseCount");
            String replyCount = intent.getStringExtra("replyCount");
            if (null != dzNum_item) {
                dzNum_item.setTextColor(getResources().getColor(R.color.color_dc74e8));
            }
            if (null != count) {
                dzImage_item.setSelected(true);
                dzNum_item.setText(count);
                dzNum_item.setTextColor(getResources().getColor(R.color.color_dc74e8));

                eveInfo.setPraiseStatus("1");
                eveInfo.setPraiseCount(count);
            }
            if (null != replyCount) {
                eveInfo.setReplyCount(replyCount);
                if (Integer.parseInt(replyCount) > 0) {
                    eveluate_status.setText("回复" + replyCount);
                } else {
                    eveluate_status.setText("回复");
                }
            }
        }
    };
    /**
     * Action "cc.nornevan.activity.login": reloads page 1 with the now current userId; the
     * isPublish field decides whether the header is rebuilt.
     */
    BroadcastReceiver broadcastReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData(isPublish);
        }
    };

    /**
     * Nothing is restored from saved state; the screen reloads everything from questionId in
     * findViews.
     */
    @Override
    protected void getSaveData(Bundle savedInstanceState) {
    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_myquestion_detial;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        // 获得屏幕宽度
        WindowManager wm = this.getWindowManager();
        // getWidth on the default display gives the width in pixels, the unit the showCount
        // arithmetic below works in.
        parentWidth = wm.getDefaultDisplay().getWidth();
        questionId = getIntent().getStringExtra("questionId");

        // Created once here and shared with the answer adapter built a few lines below.
        mediaPlayer = new MediaPlayer();

        // Header and footer are inflated without a parent, so their @ViewInject fields can only be
        // found by injecting against these views, as done next.
        View headview = LayoutInflater.from(this).inflate(
                R.layout.activity_myquestion_detial_head, null);

        View footView = LayoutInflater.from(this).inflate(R.layout.evaluate_foot_view, null);
        // Injection must come before any use of the header or footer fields, including the getData
        // call at the end of this method.
        x.view().inject(this, headview);
        x.view().inject(this, footView);

        xlistview.addHeaderView(headview);
        xlistview.addFooterView(footView);

        // Pull-load state starts as (false, false); getData switches it to (true, false) before
        // its request and to (false, true) when paging ends.
        xlistview.setPullLoadEnable(this, false, false);

        // Created before getData runs below, because getData calls setEveInfoList on this adapter
        // first thing.
        videoEvaluateAdapter = new VideoEvaluateAdapter(QuestionDetialActivity.this, mediaPlayer, isAsk);

        myadapter = new MyDetialImgAdapter(this, layout_nine_grid);
        // 设置刷新和加载监听
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and sets isPull, so the progress dialog shows again.
                pageNo = 1;
                isPull = true;
                getData(isPublish);
            }

            @Override
            public void onLoadMore() {
                // pageNo is advanced before the request; a failed load takes it back, and getData
                // puts it back to 1.
                pageNo++;
                eveluateListLoadMoreData();
            }

        });

        // Width reserved beside the avatars, in pixels: three dp conversions plus a fixed 14 px.
        // With the DpUtils calls giving 88, 10 and 36 px, footWidth is 88 + 14 + 10 + 36 = 148.
        int footWidth = (DpUtils.dpToPx(44, this) + 14 + DpUtils.dpToPx(5, QuestionDetialActivity.this) + DpUtils.dpToPx(18, this));

        // Free width divided by one 21-dp slot, truncated, times ten. Continuing the example with
        // dip2px(18) = 36 and dip2px(21) = 42 on a 1080-px screen: (1080 − 148 − 36) / 42 = 21, so
        // the margin is 210.
        int showCountMargin = ((parentWidth - footWidth - DpUtils.dip2px(this, 18) ) / DpUtils.dip2px(this, 21) * 10);

        // Continuing: 1080 − 210 − 148 − 36 − 16 = 670 px.
        int showWidth = parentWidth - showCountMargin - footWidth - DpUtils.dip2px(this, 18) - 16;

        // Continuing: 670 / 42 truncates to showCount = 15.
        showCount = showWidth / DpUtils.dip2px(this, 21);

        // First load: isPublish is still false here, so the response fills the header.
        getData(isPublish);
    }

    /**
     * 顶部点击事件
     *
     * @param view
     */
    @Event(R.id.mTopBar_rt_btn)
    private void topClick(View view) {
        // Opens SelectQuestionTypeActivity with no extras.
        Intent logoinIntent = new Intent(this, SelectQuestionTypeActivity.class);
        startActivity(logoinIntent);
    }

    @Event(R.id.ask_rv)
    private void askRvClick(View view) {
        // dutyDoctorStatus is null until the header loads, so a tap before that also shows the
        // toast saying the doctor is offline.
        if ("1".equals(dutyDoctorStatus)) {
            Intent logoinIntent = new Intent(this, MyAskQuestionActivity.class);
            logoinIntent.putExtra("doctorId", doctorId);
            logoinIntent.putExtra("keyword", keyword);
            startActivity(logoinIntent);
        } else {
            showToast("抱歉！该医生已下线");
        }

    }

    @Event(R.id.doctor_rv)
    private void doctorRvClick(View view) {
        // doctorId is null until setHeadData has run.
        Intent logoinIntent = new Intent(this, PersonHomePageActivity.class);
        logoinIntent.putExtra("userId", doctorId);
        startActivity(logoinIntent);
    }

    @Event(R.id.dianzan_rv)
    private void zanClick(View view) {
        // Liking needs a logged-in user; otherwise the login screen opens and no request is sent.
        if (!UserUtils.isLogin()) {
            Intent logoinIntent = new Intent(this, LoginActivity.class);
            startActivity(logoinIntent);
        } else {
            zanData();
        }
    }

    @Event(R.id.detial_head_close_btn)
    private void closeClick(View view) {
        // Clearing the list padding and isclose together keeps the bar hidden, because
        // dispatchTouchEvent checks isclose before showing it again.
        detial_top_rv.setVisibility(View.GONE);
        xlistview.setPadding(0,0,0,0);
        isclose = false;
    }

    /**
     * Sends a like toggle for the question. The server decides the new state (dzstatus "0" or not)
     * and the count, and the avatar row is patched locally instead of being reloaded. When the
     * list is empty and the server reports a like, a list holding only the current user is
     * attached to the row, with an adapter created if none exists.
     */
    private void zanData() {
        String requestUrl = "http://www.clinic-app.example/aglie-appsd/ask/myhVote/postdz";
        HttpRequestCallBack<DianZanBean> callBack = new HttpRequestCallBack<DianZanBean>() {
            @Override
            protected void handleResult(DianZanBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    String dianzan = responseInfo.getDzstatus();
                    String count = responseInfo.getDzcount();
                    // The user's own avatar is looked for in the whole list: found, it is taken
                    // out; not found in a non-empty list, it is added first.
                    boolean mine = false;
                    // Removing and then breaking at once ends the loop before the iterator would
                    // touch the changed list.
                    for (DetialDzList dz : detialDzLists) {
                        if (dz.getUserId().equals(UserUtils.getUserId())) {
                            detialDzLists.remove(dz);
                            homeDutyDoctorAdapter.notifyDataSetChanged();
                            mine = true;
                            break;
                        }
                    }
                    if (!mine && detialDzLists.size() > 0) {
                        DetialDzList detiInfo = new DetialDzList();
                        detiInfo.setLogo(UserUtils.getUserLogo());
                        detiInfo.setUserId(UserUtils.getUserId());
                        detiInfo.setName(UserUtils.getUserNickName());
                        detialDzLists.add(0,detiInfo);
                        homeDutyDoctorAdapter.notifyDataSetChanged();
                    }
                    // dzstatus "0" means not liked now: the icon is cleared, and the row is hidden
                    // only once no avatars remain.
                    if (dianzan.equals("0")) {
                        dz_num_img.setSelected(false);
                        if (detialDzLists.size() <= 0){
                            dianzan_rv.setVisibility(View.GONE);
                        }
                    } else {
                        dz_num_img.setSelected(true);
                        dianzan_rv.setVisibility(View.VISIBLE);
                        // An empty list can only get the user's avatar here, after a like, since
                        // the insertion above requires a non-empty list.
                        if (detialDzLists.size() <= 0){
                            DetialDzList detiInfo = new DetialDzList();
                            detiInfo.setLogo(UserUtils.getUserLogo());
                            detiInfo.setUserId(UserUtils.getUserId());
                            detiInfo.setName(UserUtils.getUserNickName());
                            detialDzLists.add(0,detiInfo);
                            // The adapter may not exist yet when the question had no likes at load
                            // time, because sethead creates it only for a non-empty list.
                            if (homeDutyDoctorAdapter == null){
                                homeDutyDoctorAdapter = new HomeDutyDoctorAdapter(QuestionDetialActivity.this, detialDzLists, showCount);
                            }
                            listview_duty_doctor.setAdapter(homeDutyDoctorAdapter);
                            homeDutyDoctorAdapter.notifyDataSetChanged();



                        }
                    }
                    // The count shown comes from the server, not from the avatar list's size.
                    evaluate_dz.setText(count);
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
        // userId and the question id are sent as query parameters even though the method is POST.
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        params.addQueryStringParameter("id", questionId);
        getNetWorkData2(params);
    }

    /**
     * 获取数据
     */
    private void getData(final boolean isPublish) {
        if (isPull) {
            showProgressDialog();
        }
        pageNo = 1;
        // Clearing before the request empties the list on screen while the reload is in flight.
        videoEvaluateAdapter.setEveInfoList(null);
        videoEvaluateAdapter.notifyDataSetChanged();
        xlistview.setPullLoadEnable(this, true, false);
        String requestUrl = "http://www.clinic-app.example/aglie-appsd/ask/myhAnswer/getAnswerList?";

        HttpRequestCallBack<QuestionDetialBean> callBack = new HttpRequestCallBack<QuestionDetialBean>() {
            @Override
            protected void handleResult(QuestionDetialBean responseInfo) {
                isPull = false;
                dismissProgressDialog();
                xlistview.stopRefresh();
                if (responseInfo.getStatus().equals("success")) {
                    // eveList is replaced on every successful page-1 load.
                    eveList = responseInfo.getDetialInfo().getBody();
                    if (!isPublish) {
                        setHeadData(responseInfo);
                    }else {
                        show_lv.setVisibility(View.VISIBLE);
                        input_text_lv.setVisibility(View.GONE);
                    }
                    // setAdapter is called on every reload, attaching the same adapter instance
                    // each time.
                    videoEvaluateAdapter.setEveInfoList(eveList);
                    xlistview.setAdapter(videoEvaluateAdapter);

                    // img is a JSON array string of URLs; an empty value leaves mList as it was.
                    String murls = responseInfo.getDetialInfo().getTopInfos().getImg();
                    if (!TextUtils.isEmpty(murls) && murls != null) {
                        Type listType = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        Gson gson = new Gson();
                        mList = gson.fromJson(murls, listType);

                    }
                    // With no URLs the grid is hidden, overriding the imgStatus choice setHeadData
                    // just made.
                    if (mList.size() > 0) {
                        myadapter.setMurList(mList);
                        layout_nine_grid.setAdapter(myadapter);
                    } else {
                        layout_nine_grid.setVisibility(View.GONE);
                    }
                    // A page of 1 to 9 answers means no more pages, and an empty or null body
                    // shows the no-comments text. Example: 23 answers arrive as 10, 10 and 3, and
                    // the third page, loaded by eveluateListLoadMoreData, ends paging.
                    if(null!=eveList&&eveList.size()>0){
                        if (eveList.size() <= 9) {
                            xlistview.setPullLoadEnable(QuestionDetialActivity.this, false, true);
                            bottom_view.setText("已显示全部评论");
                        }
                    }else{
                        xlistview.setPullLoadEnable(QuestionDetialActivity.this, false, true);
                        bottom_view.setText("当前暂无评论");
                    }

                } else {
                    // A non-success status only shows the server message; the list stays as
                    // cleared above.
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                xlistview.stopRefresh();
                // Failure returns the pull-load state to (true, false). The toast shows the server
                // message when present, otherwise the timeout string, and every handleError in
                // this class uses that same fallback.
                xlistview.setPullLoadEnable(QuestionDetialActivity.this, true, false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getResources().getString(
                            R.string.request_timeout));
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET,
                requestUrl, callBack);
        params.addQueryStringParameter("id", questionId);
        params.addQueryStringParameter("pageNo", "" + pageNo);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        getNetWorkData(params);
    }

    /**
     * 加载更多评论
     */
    private void eveluateListLoadMoreData() {
        xlistview.setPullLoadEnable(this, true, false);
        String requestUrl = "http://www.clinic-app.example/aglie-appsd/ask/myhAnswer/getAnswerList?";

        HttpRequestCallBack<QuestionDetialBean> callBack = new HttpRequestCallBack<QuestionDetialBean>() {
            @Override
            protected void handleResult(QuestionDetialBean responseInfo) {
                dismissProgressDialog();
                xlistview.startRefresh();
                if (responseInfo.getStatus().equals("success")) {
                    videoEvaluateAdapter.addData(responseInfo.getDetialInfo().getBody());
                    // Same end rule as getData: 9 or fewer answers ends paging. When the total is
                    // a multiple of 10, for example 20, a third request returns 0 answers and that
                    // ends it.
                    if (responseInfo.getDetialInfo().getBody().size() <= 9) {
                        xlistview.setPullLoadEnable(QuestionDetialActivity.this, false, true);
                        bottom_view.setText("已显示全部评论");
                    }

                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                pageNo--;
                xlistview.setPullLoadEnable(QuestionDetialActivity.this, true, false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(R.string.request_timeout);
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET,
                requestUrl, callBack);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        params.addQueryStringParameter("id", questionId);
        params.addQueryStringParameter("pageNo", "" + pageNo);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        getNetWorkData(params);
    }

    /**
     * Builds the share payload: link, title, thumbnail image and description all come from the
     * header info's H5 fields.
     */
    private void initMediag(QueDetialTopInfo dataInfo) {
        UMImageMark umImageMark = new UMImageMark();
        umImageMark.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        umImageMark.setMarkBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.appicon));

        web = new UMWeb(dataInfo.getH5url());
        web.setTitle(dataInfo.getH5title());//标题
        web.setThumb(new UMImage(this, dataInfo.getH5logo()));  //缩略图
        web.setDescription(dataInfo.getH5content());//描述
    }

    /**
     * Copies the header info into the views and into the fields later clicks rely on: doctor
     * status and id, keyword, user id and user type. time is read with Long.parseLong as
     * milliseconds, so a non-numeric value throws NumberFormatException. Most status strings here
     * use "0" for off.
     */
    private void setHeadData(QuestionDetialBean responseInfo) {
        if (null != responseInfo) {
            QueDetialTopInfo resumeInfo = responseInfo.getDetialInfo().getTopInfos();
            if (null != resumeInfo) {
                dutyDoctorStatus = resumeInfo.getDutyDoctorStatus();

                doctorName = resumeInfo.getDoctorName();
                doctorId = resumeInfo.getDoctorId();
                keyword = resumeInfo.getKeyword();
                toUserId = resumeInfo.getUserId();
                userType = resumeInfo.getUserType();

                comments_num.setText("(" + resumeInfo.getPlcount() + ")");
                comments_text.setText(resumeInfo.getPlcount());
                evaluate_dz.setText(resumeInfo.getDzcount());
                x.image().bind(detial_user_head, resumeInfo.getUserlogo(),
                        config);
                x.image().bind(detial_doctor_head,
                        resumeInfo.getDoctorlogo(), config);

                doctor_name.setText(doctorName);
                user_name.setText(resumeInfo.getUserName());
                doctor_jobTitle.setText(resumeInfo.getJobTitle());

                question_time.setText(MyUtils
                        .getStringDateFromMilliseconds5(Long
                                .parseLong(resumeInfo.getTime())));
                ask_content.setText(resumeInfo.getQuestion());
                // A null addv leaves the indicator's visibility as it was; "1" shows it and any
                // other value hides it.
                if (resumeInfo.getAddv() != null) {
                    if ("1".equals(resumeInfo.getAddv())) {
                        play_status_image.setVisibility(View.VISIBLE);
                    } else {
                        play_status_image.setVisibility(View.GONE);

                    }
                }
                if ("0".equals(resumeInfo.getImgStatus())) {
                    layout_nine_grid.setVisibility(View.GONE);
                } else {
                    layout_nine_grid.setVisibility(View.VISIBLE);
                }
                // followStatus "0" shows 关注 (follow), "1" shows 已关注 (followed), and any other
                // value shows 互相关注 (mutual follow).
                if ("0".equals(resumeInfo.getFollowStatus())) {
                    focus_btn.setBackgroundResource(R.drawable.corners_bg_dc74e8_2);
                    focus_btn.setTextColor(getResources().getColor(R.color.white));
                    focus_btn.setText("关注");
                } else if ("1".equals(resumeInfo.getFollowStatus())) {
                    focus_btn.setBackgroundResource(R.drawable.corners_bg_dc74e8_4);
                    focus_btn.setTextColor(getResources().getColor(R.color.color_ff5b9c));
                    focus_btn.setText("已关注");
                } else {
                    focus_btn.setBackgroundResource(R.drawable.corners_bg_dc74e8_4);
                    focus_btn.setTextColor(getResources().getColor(R.color.color_ff5b9c));
                    focus_btn.setText("互相关注");
                }

                // dzstatus "0" shows the icon as not liked; any other value, null included, shows
                // it as liked.
                if ("0".equals(resumeInfo.getDzstatus())) {
                    dz_num_img.setSelected(false);
                } else {
                    dz_num_img.setSelected(true);
                }
                // The field now refers to the server's list, which zanData later edits in place.
                detialDzLists = responseInfo.getDetialInfo().getDetialDzLists();
                sethead(detialDzLists);
                initMediag(resumeInfo);
            }
        }

    }

    /**
     * A non-empty list gets a new adapter on every header load; an empty one only hides the like
     * row. The parameter shadows the field but is the same list setHeadData just stored.
     */
    private void sethead(List<DetialDzList> detialDzLists) {


        if (detialDzLists.size() > 0) {
            homeDutyDoctorAdapter = new HomeDutyDoctorAdapter(
                    QuestionDetialActivity.this, detialDzLists, showCount);
            listview_duty_doctor.setAdapter(homeDutyDoctorAdapter);
        } else {
            dianzan_rv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // Back, follow, voice and word buttons all go through onClick below.
        que_detial_back.setOnClickListener(this);

        focus_btn.setOnClickListener(this);
        ask_question__voice.setOnClickListener(this);
        ask_question__word.setOnClickListener(this);

        send_content_edit.addTextChangedListener(new EditChangeListenerSimaple(
                ask_question_send_btn));

        layout_nine_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // More than one image opens the gallery activity with the whole list and the
                // tapped index; a single image opens a popup showing that one URL.
                if (mList.size() > 1) {
                    Intent intent = new Intent(QuestionDetialActivity.this,
                            ShowBigImageActivity.class);
                    intent.putExtra("urlList", (Serializable) mList);
                    intent.putExtra("clickImageIndex", position);
                    startActivity(intent);
                } else {
                    ShowBigImagePopWindow bigImagePopWindow = new ShowBigImagePopWindow(
                            QuestionDetialActivity.this, mList.get(position));
                    bigImagePopWindow.show();
                }

            }
        });
        send_voice_button_btn.setAudioRecord(new AudioRecorder());
        send_voice_button_btn
                .setRecordListener(new RecordButton.RecordListener() {

                    @Override
                    public void recordEnd(String filePath, float recodeTime) {
                        timelength = recodeTime;
                        mAudioPath = filePath;
                        new Thread(runnable).start();
                    }

                });
        // Tapping the header area hides the soft keyboard.
        parent_lv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeSoftKeyBoard();
            }
        });

    }

    /**
     * Touch-down and touch-up coordinates, compared on ACTION_UP to detect a swipe.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;
    /**
     * Cleared by closeClick; while false, an upward swipe no longer brings the top bar back.
     */
    private boolean isclose = true;

    /**
     * Sees every touch before the views do and always passes it on through super. Example: down at
     * y 800 and up at y 700 gives y1 − y2 = 100, above 50, so the bar is shown if isclose is true.
     * Larger downward or sideways moves match later branches that do nothing.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();
            // 上滑时重新显示顶部栏
            if (y1 - y2 > 50) {
                if (isclose) {
                    detial_top_rv.setVisibility(View.VISIBLE);
                }
            } else if (y2 - y1 > 300) {

            } else if (x1 - x2 > 50) {

            } else if (x2 - x1 > 50) {

            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.question_detial_listview)
    private void sternLessonListItemClick(AdapterView<?> parent, View view,
                                          int position, long id) {

        // The list puts two rows before the first comment, one of them the header added in
        // findViews. Comment i therefore sits at position i + 2, and taps on those leading rows,
        // or on the footer rows below the last comment, open nothing.
        if (position >= 2 && position - 2 < eveList.size()) {

            eveInfo = eveList.get(position - 2);
            // Row views are kept so the first broadcast receiver can later update this row's like
            // and reply display.
            dzImage_item = (ImageView) view.findViewById(R.id.home_dianzan_image);
            dzNum_item = (TextView) view.findViewById(R.id.dianzan_num);
            eveluate_status = (TextView) view.findViewById(R.id.eveluate_status);

            Intent orderDetialIntent = new Intent(QuestionDetialActivity.this,
                    VideoEveluateDetialActivity.class);
            orderDetialIntent.putExtra("VideoEvaluate", eveInfo);
            orderDetialIntent.putExtra("isQuestionDetial", isQuestionDetial);
            // setClassName names the same activity the constructor already set, so the target does
            // not change.
            orderDetialIntent.setClassName(this, "cc.nornevan.activity.mactivity.VideoEveluateDetialActivity");
            startActivity(orderDetialIntent);
            // Custom enter and exit animations replace the default transition.
            overridePendingTransition(R.anim.activity_open, R.anim.bottom_end);
        }
    }

    /**
     * 赞列表
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.home_duty_doctor_horListView)
    private void sternZanItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any avatar opens the full liker list for this question; the tapped position is not used.
        Intent prisedIntent = new Intent(QuestionDetialActivity.this, PrisedUserActivity.class);
        prisedIntent.putExtra("commentId", questionId);
        startActivity(prisedIntent);
    }

    @Override
    protected void processLogic() {
        // Both receivers are registered here and removed in onDestroy; the actions differ, so a
        // login broadcast never triggers the row update.
        IntentFilter filter = new IntentFilter("cc.nornevan.activity");
        registerReceiver(broadcastReceiver, filter);
        IntentFilter filter2 = new IntentFilter("cc.nornevan.activity.login");
        registerReceiver(broadcastReceiver2, filter2);
    }

    @Override
    protected void onDestroy() {
        // Both fields are set when the activity is constructed, so both receivers are
        // unregistered; unregisterReceiver throws IllegalArgumentException for a receiver that was
        // never registered.
        if (null != broadcastReceiver) {
            unregisterReceiver(broadcastReceiver);
        }
        if(null !=broadcastReceiver2){
            unregisterReceiver(broadcastReceiver2);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback in the answer adapter stops while the screen is paused and resumes in onResume.
        videoEvaluateAdapter.releasePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoEvaluateAdapter.resumePlayer();
    }

    @Event(R.id.send_message_detial_btn)
    private void publishClick(View view) {
        if (!UserUtils.isLogin()) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
        } else {
            // The text is trimmed and posted as contentType "0"; setting the field here undoes the
            // "2" a voice upload left behind.
            String publishContent = send_content_edit.getText().toString().trim();
            contentType = "0";
            publishSaveData(publishContent, contentType);
        }
    }

    /**
     * Posts one answer, where content is text for "0" or the uploaded file URL for "2". Success
     * clears the input, sets isPublish, hides the send button and reloads page 1 without
     * rebuilding the header. Failure clears isPublish; a voice post is resent while the counter is
     * below 3, so four attempts at most: retries go 0 to 1 to 2 to 3, and a fourth failure shows
     * the error and resets the counter to 0.
     */
    private void publishSaveData(final String content, final String contentType) {
        String requestUrl = "http://www.clinic-app.example/aglie-appsd/ask/myhAnswer/postAnswerSave";
        HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
            @Override
            protected void handleResult(BaseBean responseInfo) {
                dismissProgressDialog();
                // Any success resets the counter, so each later voice post gets its own three
                // resends.
                voicePostRetries = 0;
                if (responseInfo.getStatus().equals("success")) {
                    send_content_edit.setText(null);
                    isPublish = true;
                    showToast(responseInfo.getMessage());
                    // addv follows the current user's type, not the header's userType.
                    if (UserUtils.getUserType().equals("0")) {
                        addv = "0";
                    } else {
                        addv = "1";
                    }
                    ask_question_send_btn.setVisibility(View.GONE);
                    getData(isPublish);
                    closeSoftKeyBoard();
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                isPublish = false;
                if(contentType.equals("2") && voicePostRetries < 3){
                    voicePostRetries++;
                    publishSaveData(content, contentType);
                }else {
                    voicePostRetries = 0;
                    if (msg != null && !TextUtils.isEmpty(msg)) {
                        showToast(msg);
                    } else {
                        showToast(R.string.request_timeout);
                    }
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST,
                requestUrl, callBack);
        params.addBodyParameter("questionId", questionId);
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("content", content);
        params.addBodyParameter("contentType", contentType);
        // timelength is set only by a recording, so a value above zero adds the "length"
        // parameter.
        if (timelength > 0) {
            params.addBodyParameter("length", "" + timelength);
        }
        getNetWorkData2(params);
    }

    @Event(R.id.que_detial_share_btn)
    private void shareTopClick(View view) {
        // Both share buttons open the same sheet.
        showBottomView();
    }

    @Event(R.id.tou_share_btn)
    private void shareBotClick(View view) {
        showBottomView();
    }

    /**
     * Swaps the bottom bar for the input panel. Voice input is offered unless the header's
     * userType is "0", including before the header loads, while userType is still null.
     */
    @Event(R.id.comments_lv)
    private void commentsClick(View view) {
        show_lv.setVisibility(View.GONE);
        input_text_lv.setVisibility(View.VISIBLE);
        if("0".equals(userType)){
            ask_question__voice.setVisibility(View.GONE);
        }else{
            ask_question__voice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示底部分享栏
     */
    private void showBottomView() {
        // A new sheet is built on every call, and its listeners refer to the bottomView field,
        // which then points at it.
        bottomView = new BottomView(this, R.style.BottomViewTheme_Defalut,
                R.layout.pop_share);
        bottomView.setAnimation(R.style.BottomToTopAnim);
        bottomView.showBottomView(true);

        View view = bottomView.getView(); //获取布局View对象
        view.findViewById(R.id.share_wechat).setOnClickListener(new View.OnClickListener() {
            //分享给微信朋友
            @Override
            public void onClick(View arg0) {
                // All three platforms send the same web payload built by initMediag.
                new ShareAction(QuestionDetialActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(umShareListener).share();
                bottomView.dismissBottomView();
            }
        });

        view.findViewById(R.id.share_wxcircle).setOnClickListener(new View.OnClickListener() {
            //分享朋友圈
            @Override
            public void onClick(View arg0) {
                new ShareAction(QuestionDetialActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(umShareListener).share();
                bottomView.dismissBottomView();
            }
        });
        view.findViewById(R.id.share_sina).setOnClickListener(new View.OnClickListener() {
            //分享到新浪微博
            @Override
            public void onClick(View arg0) {
                new ShareAction(QuestionDetialActivity.this).setPlatform(SHARE_MEDIA.SINA).withMedia(web).setCallback(umShareListener).share();
                bottomView.dismissBottomView();
            }
        });


        view.findViewById(R.id.dimiss_tv).setOnClickListener(new View.OnClickListener() {
            //关闭分享栏
            @Override
            public void onClick(View arg0) {
                bottomView.dismissBottomView();
            }
        });
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only result toasts are shown; onStart does nothing, and errors are also logged when
            // a Throwable is given.
            showToast(" 分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast(" 分享失败");
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast(" 分享取消了");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the activity result to deliver the share callbacks to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.que_detial_back:
                finish();
                break;
            case R.id.ask_question__word:
                // Toggles the keyboard and switches the bar from the record button to the text
                // field.
                SoftKeyboardTools.changeSoftKeyboard(this);
                ask_question__word.setVisibility(View.GONE);
                ask_question__voice.setVisibility(View.VISIBLE);
                send_voice_button_btn.setVisibility(View.GONE);
                send_content_edit.setVisibility(View.VISIBLE);
                break;
            case R.id.ask_question__voice:
                // Without RECORD_AUDIO the permission is requested with code 10000, and the switch
                // to voice waits for onRequestPermissionsResult; with it, the keyboard is hidden
                // and the record button shown.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    /**
                     * 第二个参数是一个字符串数组，里面是你需要申请的权限 可以设置申请多个权限
                     * 最后一个参数是标志你这次申请的权限，该常量在onRequestPermissionsResult中使用到
                     */
                    ActivityCompat
                            .requestPermissions(
                                    this,
                                    new String[] { Manifest.permission.RECORD_AUDIO },
                                    10000);
                } else {
                    if (SoftKeyboardTools.getSoftKeyboardStatus(this)) {
                        SoftKeyboardTools.hideSoftKeyboard(this, send_content_edit);
                    }
                    ask_question__voice.setVisibility(View.GONE);
                    ask_question__word.setVisibility(View.VISIBLE);
                    send_content_edit.setVisibility(View.GONE);
                    send_voice_button_btn.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.focus_btn:
                if (!UserUtils.isLogin()) {
                    Intent intent = new Intent(QuestionDetialActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                } else {
                    // toUserId comes from the header; a match with the current user shows a toast
                    // and sends no request.
                    if (toUserId.equals(UserUtils.getUserId())) {
                        showToast("不能关注自己哦...");
                    } else {
                        getAddData();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加关注
     */
    private void getAddData() {
        String requestUrl = "http://www.clinic-app.example/aglie-appsd/ask/myhFollowFans/postSave?";
        HttpRequestCallBack<FocusBean> callBack = new HttpRequestCallBack<FocusBean>() {
            @Override
            protected void handleResult(FocusBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    String status = responseInfo.getBothStatus();
                    showToast2(responseInfo.getMessage());
                    if ("0".equals(status)) {
                        focus_btn.setBackgroundResource(R.drawable.corners_bg_dc74e8_2);
                        focus_btn.setTextColor(getResources().getColor(R.color.white));
                        focus_btn.setText("关注");
                    } else if ("1".equals(status)) {
                        focus_btn.setBackgroundResource(R.drawable.corners_bg_dc74e8_4);
                        focus_btn.setTextColor(getResources().getColor(R.color.color_dc74e8));
                        focus_btn.setText("已关注");
                    } else {
                        focus_btn.setBackgroundResource(R.drawable.corners_bg_dc74e8_4);
                        focus_btn.setTextColor(getResources().getColor(R.color.color_dc74e8));
                        focus_btn.setText("互相关注");
                    }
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
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST,
                requestUrl, callBack);
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("toUserId", toUserId);
        getNetWorkData2(params);
    }



    /**
     * Raw upload response, written by the upload thread and read by upHandler once the 111 message
     * arrives.
     */
    private String resultAnswer;
    /**
     * Path of the last finished recording, set in recordEnd.
     */
    private String mAudioPath;
    /**
     * "0" for text and "2" for voice; publishClick and upHandler set it before posting.
     */
    private String contentType = "0";

    /**
     * Passed to the answer adapter's constructor; nothing here changes it.
     */
    private boolean isAsk = true;

    /**
     * Runs on the thread started in recordEnd, so the blocking upload stays off the main thread.
     * It only stores the response and signals upHandler: 111 for a non-null response, 1111
     * otherwise.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            File uploadFile = new File(mAudioPath);
            // 添加的参数
            HashMap<String, File> params = new HashMap<String, File>();
            params.put("file", uploadFile);
            // 上传

            resultAnswer = UploadUtil
                    .uploadFile(
                            uploadFile,
                            "http://www.clinic-app.example/aglie-appsd/file/upload");

            if (null != resultAnswer) {
                upHandler.obtainMessage(111).sendToTarget();
            } else {
                upHandler.obtainMessage(1111).sendToTarget();
            }
        }

    };
    /**
     * Created as a field with Handler(), so it is bound to the looper of the thread constructing
     * the activity, the main thread, where views may be touched and requests started.
     */
    private Handler upHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    try {
                        // contentType must be "2" before publishSaveData, so that a failed post is
                        // retried.
                        contentType = "2";
                        // Leading newlines are stripped before parsing. The response must be a
                        // JSON object with a "url" string; otherwise the JSONException is caught
                        // and printed, and nothing is posted.
                        JSONObject jsonObject = new JSONObject(removeBOM(resultAnswer.toString()));
                        String content = jsonObject.getString("url");
                        publishSaveData(content, contentType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 1111:
                    // Upload failure shows a long "失败！" (failed) toast; nothing is retried.
                    Toast.makeText(getApplication(), "失败！",
                            Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * True after a successful post and false after a failed one; getData callers pass it to choose
     * whether the header is rebuilt.
     */
    private boolean isPublish = false;
    // A failed voice post is sent again, up to three times in a row.
    private int voicePostRetries;

    /**
     * Strips leading newlines from an upload response before JSON parsing. Null and "" are
     * returned unchanged. "\n{...}" becomes "{...}", and "\n\n{...}" becomes "{...}" too.
     */
    public static final String removeBOM(String data) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }

        if (data.startsWith("\n")) {
            if (data.substring(1).startsWith("\n")) {
                // 两个以上
                data = data.substring(2);

            } else {
                data = data.substring(1);
            }
        }
        return data;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // 10000 matches the code sent from onClick. A grant repeats the switch to voice input
            // done there, while an empty or denied result shows a toast asking the user to enable
            // recording permission in settings.
            case 10000:
                // 如果grantResults数组为空则认为该权限申请被取消了
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 已经获取权限
                    if (SoftKeyboardTools.getSoftKeyboardStatus(this)) {
                        SoftKeyboardTools.hideSoftKeyboard(this, send_content_edit);
                    }
                    ask_question__voice.setVisibility(View.GONE);
                    ask_question__word.setVisibility(View.VISIBLE);
                    send_content_edit.setVisibility(View.GONE);
                    send_voice_button_btn.setVisibility(View.VISIBLE);
                } else {
                    showToast("名医汇已被禁止权限：启用录音，请打开设置找到相应权限进行开启");
                }
                break;
        }
    }
}
