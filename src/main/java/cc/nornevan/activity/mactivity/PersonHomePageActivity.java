/*
 * Shows the profile of the user whose id arrives in the "userId" intent extra. It fetches the
 * profile with a GET request and fills either a member header or a doctor header, sets up the
 * follow controls, and builds four tab fragments. Follow taps open a confirmation popup, the
 * message icon creates a chat session by POST before opening the chat screen, and the ask button
 * opens the question screen. The profile is fetched again when a broadcast arrives on the
 * registered action, and on resume once the follow status is not "0". The profile response sets
 * userId-linked state (name, keyword, dutyDoctor, isAddGuanzhu) that the click handlers read
 * later.
 */
package cc.nornevan.activity.mactivity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.madapter.HealthyTabFragAdapter;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.FocusBean;
import cc.nornevan.activity.mbean.MyFocusAndFansBean;
import cc.nornevan.activity.mfragment.HomePagerFrag;
import cc.nornevan.activity.mfragment.MyBuiedLiveVideoFrag;
import cc.nornevan.activity.mfragment.PublishTopicPagerFrag;
import cc.nornevan.activity.mpop.UserInfoEditPopWindow;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.RoundImageView;

import com.example.com.xtablibrary.XTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人主页
 */
public class PersonHomePageActivity extends BaseActivity {
    @ViewInject(R.id.home_pager_tablayout)
    private XTabLayout home_pager_tablayout;//选项卡

    @ViewInject(R.id.home_pager_viewpager)//viewpager
    private ViewPager viewPager;

    @ViewInject(R.id.person_doctor_image)//个人头像
    private RoundImageView person_doctor_image;

    @ViewInject(R.id.person_home_pager_logo)//个人头像
    private RoundImageView person_home_pager_logo;

    @ViewInject(R.id.person_doctor_name)//个人姓名
    private TextView person_doctor_name;

    @ViewInject(R.id.doctor_skilled)//擅长
    private TextView doctor_skilled;

    @ViewInject(R.id.doctor_desc_tv)
    private TextView doctor_desc_tv;

    @ViewInject(R.id.person_doctor_position)//个人职位
    private TextView person_doctor_position;

    @ViewInject(R.id.person_doctor_department_name)//个人科室
    private TextView person_doctor_department_name;

    @ViewInject(R.id.shrink_up)//收起
    private ImageView mImageShrinkUp;

    @ViewInject(R.id.spread)//展开
    private ImageView mImageSpread;

    @ViewInject(R.id.show_more)
    private RelativeLayout show_more;

    @ViewInject(R.id.guanzhu_before_rv)//关注前
    private RelativeLayout guanzhu_before_rv;

    @ViewInject(R.id.add_guanzhu_text)//关注状态
    private TextView add_guanzhu_text;

    @ViewInject(R.id.rl_bottom)//底部布局
    private RelativeLayout rl_bottom;

    @ViewInject(R.id.person_info_rv)//个人信息布局
    private RelativeLayout person_info_rv;

    @ViewInject(R.id.personal_sign)//个人签名
    private TextView personal_sign;

    @ViewInject(R.id.doctor_top_info)//医生信息布局
    private LinearLayout doctor_top_info;

    @ViewInject(R.id.send_mesg_text)//发私信
    private TextView send_mesg_text;

    @ViewInject(R.id.jiaguanzhu)//"+"关注
    private ImageView jiaguanzhu;

    @ViewInject(R.id.biaozhi)//查看详情标志
    private TextView biaozhi;

    @ViewInject(R.id.fasixin)//私信
    private ImageView fasixin;

    private int mState = 1;//展开状态的标志

    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 2;

    private static final int SHRINK_UP_STATE = 1;

    private static final int SPREAD_STATE = 2;

    private String keyword;        /*"关键词，做搜索用"*/

    /**
     * Follow status from the latest profile response, "0" meaning not followed. It starts at "0",
     * so onResume makes no request until a response sets another value.
     */
    private String isAddGuanzhu = "0";

    /**
     * Set only in the doctor branch of setHeadData, so for an ordinary member it stays null and
     * askBtnClick does not treat the user as offline.
     */
    private String dutyDoctor;      /*"当天是否上线状态"*/

    private String name;//医生姓名
    /**
     * Id of the profile owner, taken from the intent; the viewer's own id always comes from
     * UserUtils.getUserId().
     */
    private String userId;//用户id

    private String userNickName;//用户昵称

    /**
     * 页面标题
     */
    private String[] titlesList;

    /**
     * 选项卡的数据集合
     */
    List<Fragment> fragments;


    /**
     * Any broadcast matching the filter registered in processLogic reloads the whole profile and
     * rebuilds the tabs.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getHomePagerData();
        }
    };

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_home_pager;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        // Both extras must be read before getHomePagerData below, because the request sends userId
        // as toUserId and setHeadData uses userNickName as the member title.
        userNickName = getIntent().getStringExtra("userNickName");
        userId = getIntent().getStringExtra("userId");
        fragments = new ArrayList<>();
        // Tabs use black for normal text and color_00cdda for the selected tab and its indicator.
        home_pager_tablayout.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.color_00cdda));
        home_pager_tablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_00cdda));
        getHomePagerData();
    }

    /**
     * 获得详情数据
     */
    private void getHomePagerData() {
        String requestUrl = "http://api.example/aglie-appsd/ask/myhFollowFans/myInfo?";
        HttpRequestCallBack<MyFocusAndFansBean> callBack = new HttpRequestCallBack<MyFocusAndFansBean>() {
            @Override
            protected void handleResult(MyFocusAndFansBean responseInfo) {
                dismissProgressDialog();
                // A status other than "success" shows the server message, and the header and tabs
                // stay as they were.
                if (responseInfo.getStatus().equals("success")) {
                    setHeadData(responseInfo);
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                // An empty or null error message falls back to the request_timeout string, so the
                // user always sees a toast. The progress dialog is dismissed on both paths.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getResources().getString(R.string.request_timeout));
                }
            }
        };

        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        // type is fixed at "1"; toUserId is the profile owner and userId is the logged-in viewer.
        params.addQueryStringParameter("type", "1");
        params.addQueryStringParameter("toUserId", userId);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        getNetWorkData(params);
    }

    /**
     * 设置个人信息头部口
     */
    private void setHeadData(MyFocusAndFansBean responseInfo) {
        if (responseInfo != null) {
            if ("0".equals(responseInfo.getUsertype())) {                            // 0:普通会员 1：医生
                // Members get the nickname extra as the title argument, while doctors get the
                // fixed text "个人主页".
                dealBack2(this, userNickName);
                person_info_rv.setVisibility(View.VISIBLE);
                x.image().bind(person_home_pager_logo, responseInfo.getLogo(), config);
                personal_sign.setText(responseInfo.getSign());
            } else {
                dealBack2(this, "个人主页");
                doctor_top_info.setVisibility(View.VISIBLE);
                person_info_rv.setVisibility(View.GONE);
                // The doctor branch fills doctor_desc_tv, whose line limit the show_more toggle in
                // onClick switches.
                dutyDoctor = responseInfo.getDutyDoctorStatus();
                x.image().bind(person_doctor_image, responseInfo.getLogo(), config);
                person_doctor_name.setText(responseInfo.getName());
                person_doctor_department_name.setText(responseInfo.getJobTitle());
                doctor_skilled.setText(responseInfo.getSkilled());
                doctor_desc_tv.setText(responseInfo.getIntro());
            }
            // "0" shows the pre-follow layout and hides the bottom bar. "1" and any other value
            // both switch to the followed look, differing only in label ("已关注" or "互相关注").
            if (responseInfo.getFollowStatus().equals("0")) {//未关注
                guanzhu_before_rv.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);
            } else if (responseInfo.getFollowStatus().equals("1")) {
                add_guanzhu_text.setText("已关注");
                changeColor();
            } else {
                add_guanzhu_text.setText("互相关注");
                changeColor();
            }
            // Each title is a label, two spaces and a count. For example, with 12 topics, 3
            // videos, 5 follows and 7 fans this gives "话题  12", "直播  3", "关注  5", "粉丝  7".
            titlesList = new String[]{"话题" + "  " + responseInfo.getInquiryCount(), "直播" + "  " + responseInfo.getVideoCount(), "关注" + "  " + responseInfo.getFollowCount(), "粉丝" + "  " + responseInfo.getFansCount()};
            // This runs after the follow-status branch so that, on one's own page, both follow
            // layouts end up hidden whatever the status was.
            if (UserUtils.getUserId().equals(userId)) {
                guanzhu_before_rv.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.GONE);
            }
            // This is stored last so that onResume can start refreshing once the viewer has any
            // follow relation.
            isAddGuanzhu = responseInfo.getFollowStatus();
            name = responseInfo.getName();
            keyword = responseInfo.getKeyword();
            setFragment();
        }
    }

    /**
     * 关注后改变颜色
     */
    private void changeColor() {
        // Greys the label, swaps the icon and shows the bottom bar instead of the pre-follow
        // layout. It is used by both the "followed" and "mutual" cases.
        add_guanzhu_text.setTextColor(Color.parseColor("#999999"));
        jiaguanzhu.setBackgroundResource(R.drawable.ico_jiaguanzhu1);
        rl_bottom.setVisibility(View.VISIBLE);
        guanzhu_before_rv.setVisibility(View.GONE);
    }

    /**
     * 根据标题，对fragment进行配置
     */
    private void setFragment() {
        // Clearing first stops a repeat call (from the receiver or onResume) from appending a
        // second set of four fragments.
        fragments.clear();
        for (int i = 0; i < titlesList.length; i++) {
            String type;
            Bundle bundle = new Bundle();
            Fragment fragment;
            // With the titles from setHeadData, only index 2 ("关注  n") gets type "1" and index 3
            // ("粉丝  n") gets "2". The type reaches only HomePagerFrag, so indexes 0 and 1 ignore
            // it.
            if (titlesList[i].contains("关注")) {
                type = "1";
            } else {
                type = "2";
            }
            if (i == 0) {
                fragment = new PublishTopicPagerFrag();
            } else if (i == 1) {
                fragment = new MyBuiedLiveVideoFrag(true);
            } else {
                fragment = new HomePagerFrag(type);
            }
            // Every fragment receives the profile owner's id, not the viewer's, under the key
            // "userId".
            bundle.putString("userId", userId);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        viewPager.setAdapter(new HealthyTabFragAdapter(fragments, titlesList, getSupportFragmentManager(), this));
        // A limit of 4 keeps the pages next to the current one alive, so switching among the four
        // tabs does not recreate them. The tab layout is told to show 4 tabs at once.
        viewPager.setOffscreenPageLimit(4);
        home_pager_tablayout.setxTabDisplayNum(4);
        home_pager_tablayout.setupWithViewPager(viewPager);
    }

    /**
     * 关注点击事件
     */
    @Event(R.id.add_guanzhu_text)
    private void addGuanzhuClick(View view) {
        // A viewer who is not logged in is sent to login, tagged with an "isFrom" extra. Otherwise
        // a popup asks to confirm following and receives the views it may change.
        if (!UserUtils.isLogin()) {
            Intent intent = new Intent(PersonHomePageActivity.this, LoginActivity.class);
            intent.putExtra("isFrom", "PersonHomePagerActivity");
            startActivity(intent);
        } else {
            UserInfoEditPopWindow guanzhuPop = new UserInfoEditPopWindow(this, add_guanzhu_text, jiaguanzhu, userId, guanzhu_before_rv, rl_bottom, true, "是否添加关注");
            guanzhuPop.show();
        }
    }

    /**
     * 咨询按钮
     */
    @Event(R.id.send_mesg_text)
    private void askBtnClick(View view) {
        if (!UserUtils.isLogin()) {
            Intent intent = new Intent(PersonHomePageActivity.this, LoginActivity.class);
            startActivity(intent);
        } else if ("0".equals(dutyDoctor)) {
            showToast("抱歉，该医生已下线");
        } else {
            Intent intent = new Intent(PersonHomePageActivity.this, MyAskQuestionActivity.class);
            intent.putExtra("doctorId", userId);
            intent.putExtra("keyword", keyword);
            startActivity(intent);
        }

    }

    /**
     * 已关注点击事件
     */
    @Event(R.id.add_guanzhu_text2)
    private void addGuanzhuTextClick(View view) {
        // Unlike addGuanzhuClick, this path opens the unfollow confirmation without a login check.
        UserInfoEditPopWindow guanzhuPop = new UserInfoEditPopWindow(this, add_guanzhu_text, jiaguanzhu, userId, guanzhu_before_rv, rl_bottom, true, "是否取消关注");
        guanzhuPop.show();
    }

    /**
     * 发私信
     */
    @Event(R.id.fasixin)
    private void sendLetterClick(View view) {
        createPrivateSessionId();
    }

    /**
     * 创建私信ID
     */
    private void createPrivateSessionId() {
        String requestUrl = "http://api.example/aglie-appsd/cms/myhPrivateMessage/postSave";
        HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
            @Override
            protected void handleResult(BaseBean responseInfo) {
                dismissProgressDialog();
                // On success the chat opens with the returned session id and mobile. The title is
                // the name from the last profile response, which is null if none has arrived yet.
                if (responseInfo.getStatus().equals("success")) {
                    Intent intent = new Intent(PersonHomePageActivity.this, PrivateLetterChatActivity.class);
                    intent.putExtra("sessionId", responseInfo.getId());
                    intent.putExtra("charTitle", name);
                    intent.putExtra("mobile", responseInfo.getMobile());
                    startActivity(intent);
                } else {
                    showToast("创建会话失败");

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
        // The server pairs the profile owner as recipient with the logged-in viewer as sender.
        params.addBodyParameter("toUserId", userId);
        params.addBodyParameter("fromUserId", UserUtils.getUserId());
        getNetWorkData(params);
    }

    private void getAddData(String toUserId) {
        String requestUrl = "http://api.example/aglie-appsd/ask/myhFollowFans/postSave?";
        HttpRequestCallBack<FocusBean> callBack = new HttpRequestCallBack<FocusBean>() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            protected void handleResult(FocusBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    showToast2(responseInfo.getMessage());
                    if (responseInfo.getBothStatus().equals("0")) {
                        rl_bottom.setVisibility(View.GONE);
                        guanzhu_before_rv.setVisibility(View.VISIBLE);
                    } else if (responseInfo.getBothStatus().equals("1")) {
                        add_guanzhu_text.setText("已关注");
                        changeColor();
                    } else {
                        add_guanzhu_text.setText("互相关注");
                        changeColor();
                    }
                    Intent intent = new Intent("PersonalHomePagerActivity");
                    sendBroadcast(intent);
                    isAddGuanzhu = responseInfo.getBothStatus();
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
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("toUserId", toUserId);
        getNetWorkData(params);
    }

    @Override
    protected void setListener() {
        // Only show_more goes through onClick; the other buttons are bound through the @Event
        // annotations.
        show_more.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The receiver stays registered until onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("personalHomePagerActivity");
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_more:
                // mState starts at SHRINK_UP_STATE, so the first tap expands the text to unlimited
                // lines. The next tap collapses it back to VIDEO_CONTENT_DESC_MAX_LINE (2) lines,
                // and the arrow icons and label swap each time.
                if (mState == SPREAD_STATE) {// 收起
                    doctor_desc_tv.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                    doctor_desc_tv.requestLayout();
                    mImageShrinkUp.setVisibility(View.GONE);
                    mImageSpread.setVisibility(View.VISIBLE);
                    mState = SHRINK_UP_STATE;
                    biaozhi.setText("查看详情");
                } else if (mState == SHRINK_UP_STATE) {//展开
                    // Integer.MAX_VALUE removes the line cap, so the whole intro is shown.
                    doctor_desc_tv.setMaxLines(Integer.MAX_VALUE);// 全部显示内容
                    doctor_desc_tv.requestLayout();
                    mImageShrinkUp.setVisibility(View.VISIBLE);
                    mImageSpread.setVisibility(View.GONE);
                    mState = SPREAD_STATE;
                    biaozhi.setText("收起详情");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Returning from the follow popup or chat with a non-"0" status refetches the profile, so
        // the counts in the tab titles and the follow label are rebuilt from the server.
        if (!isAddGuanzhu.equals("0")) {
            getHomePagerData();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // This balances the registerReceiver call in processLogic and runs before super.onDestroy.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
}
