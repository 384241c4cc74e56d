/*
 * Shows a chat room screen built from one server response. findViews reads the "chatTitle" and
 * "groupId" extras, sets the bar title and sends a GET for the room's info list with groupId, the
 * current user id and fixed paging values. When the response status is "success" and its
 * description list has at least one entry, the first entry fills the header views and supplies
 * comId. The list and groupId then build the two pager fragments bound to the tab layout. The
 * stored chatRoomBean and comId are shared with the click handlers, which can fire before the
 * response arrives, so most of them check for that state first.
 */
package cc.nornevan.activity.mactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.madapter.HealthyTabFragAdapter;
import cc.nornevan.activity.mbean.CharRoomBaseBean;
import cc.nornevan.activity.mbean.ChatRoomBean;
import cc.nornevan.activity.mbean.ChatRoomDescInfo;
import cc.nornevan.activity.mfragment.ChatFrag;
import cc.nornevan.activity.mfragment.ChatRoomDesc;
import cc.nornevan.activity.mutils.MyUtils;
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

public class ChatRoomActivity extends BaseActivity {
    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_chat_room;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }


    @ViewInject(R.id.chat_bar_back)
    private ImageView chat_bar_back;
    @ViewInject(R.id.chat_bar_title)
    private TextView chat_bar_title;
    @ViewInject(R.id.chat_room_constitute)
    private ImageView chat_room_constitute;
    @ViewInject(R.id.view_pager)
    private ViewPager mPaper;
    @ViewInject(R.id.chat_tablayout)
    private XTabLayout tablayout;
    /**
     * Filled only by setFragment, in the order chat fragment then description fragment, which
     * matches titlesList and the ORDER1/ORDER2 page indices.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab titles paired by index with mFragments: index 0 names the chat page and index 1 the
     * description page.
     */
    private String[] titlesList = {"聊聊看","内容"};
    /**
     * Null until a "success" response arrives; it is also stored when that response has an empty
     * description list.
     */
    private ChatRoomBean chatRoomBean;
    @ViewInject(R.id.chat_room_name)
    private TextView chat_room_name;
    @ViewInject(R.id.chat_room_desc)
    private TextView chat_room_desc;
    @ViewInject(R.id.chat_tag_image)
    private ImageView chat_tag_image;
    @ViewInject(R.id.chat_doctor_img)
    private RoundImageView chat_doctor_img;
    /**
     * Taken from the first description entry; it stays null until a successful response with
     * entries, and the history and publish handlers pass it on as is.
     */
    private String comId;
    @ViewInject(R.id.chat_room_time)
    private TextView chat_room_time;
    @ViewInject(R.id.topic_content)
    private TextView topic_content;
    @ViewInject(R.id.publish_topic)
    private ImageView publish_topic;

    @Override
    protected void findViews() {
        mApplication.addAct(this);
        String barTitle = getIntent().getStringExtra("chatTitle");
        String groupId = getIntent().getStringExtra("groupId");
        chat_bar_title.setText(barTitle);
        // The request completes asynchronously, so the header and pager stay empty until
        // handleResult runs.
        messageQuestionDetial(groupId);
        tablayout.setTabTextColors(getResources().getColor(R.color.black),getResources().getColor(R.color.color_dc74e8));
    }

    @Event(R.id.user_logo)
    private void userLogoClick(View view){
        // Tapping before a response with at least one description entry does nothing, which keeps
        // the get(0) calls below from failing on a null bean or an empty list.
        if (!hasRoomDesc()) {
            return;
        }
        Intent personAlIntent = new Intent(this,PersonHomePageActivity.class);
        personAlIntent.putExtra("userNickName",chatRoomBean.getChatRoomDescList().get(0).getName());
        personAlIntent.putExtra("userId",chatRoomBean.getChatRoomDescList().get(0).getUserId());
        startActivity(personAlIntent);
    }

    /**
     * True only when a response has been stored and its description list holds at least one entry;
     * each get(0) on that list in this class runs after this check succeeds.
     */
    private boolean hasRoomDesc() {
        return chatRoomBean != null && chatRoomBean.getChatRoomDescList() != null
                && !chatRoomBean.getChatRoomDescList().isEmpty();
    }

    private void setFragment(List<ChatRoomDescInfo> chatRoomDescList,String groupId){
        // The same groupId is passed as both constructor arguments.
        ChatFrag chatFrag = new ChatFrag(groupId,groupId);
        ChatRoomDesc roomDescFrag = new ChatRoomDesc(groupId,mPaper,chatRoomDescList);
        mFragments.add(chatFrag);
        mFragments.add(roomDescFrag);
        // Index i of mFragments and titlesList form one page. setupWithViewPager runs after
        // setAdapter so the tabs can be built from the adapter's pages.
        mPaper.setAdapter(new HealthyTabFragAdapter(mFragments, titlesList, getSupportFragmentManager(), this));
        tablayout.setupWithViewPager(mPaper);
    }

    /**
     * This class never changes pageSize or pageNo, so every request asks for page 1 with 10 items.
     */
    int pageSize = 10;
    int pageNo = 1;
    private void messageQuestionDetial(String groupId) {
        String requestUrl = "http://www.health-app.example/aglie-appsd/cms/myhChatGroupsInfo/listInfo?";
        HttpRequestCallBack<CharRoomBaseBean> callBack = new HttpRequestCallBack<CharRoomBaseBean>() {
            @Override
            protected void handleResult(CharRoomBaseBean responseInfo) {
                dismissProgressDialog();
                // Any other status shows the server's message, and the screen stays empty.
                if (responseInfo.getStatus().equals("success")) {
                    chatRoomBean = responseInfo.getBodyBean();
                    // A success with an empty list stores the bean but builds neither the header
                    // nor the pager.
                    if (hasRoomDesc()) {
                        comId = responseInfo.getBodyBean().getChatRoomDescList().get(0).getComId();
                        setHeadData(chatRoomBean);
                        setFragment(chatRoomBean.getChatRoomDescList(),groupId);
                    }
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                // An empty or null message falls back to the request_timeout string, for example
                // when the request fails without a message.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getResources().getString(R.string.request_timeout));
                }
            }
        };
        // Sent as query parameters. For groupId "g1" the request carries groupId=g1,
        // userId=<current id>, pageSize=10 and pageNo=1.
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET,requestUrl,callBack);
        params.addQueryStringParameter("groupId",groupId);
        params.addQueryStringParameter("userId",UserUtils.getUserId());//当前登陆用户
        params.addQueryStringParameter("pageSize",pageSize + "");
        params.addQueryStringParameter("pageNo",pageNo + "");
        getNetWorkData2(params);
    }

    private void setHeadData(ChatRoomBean chatRoomBean) {
        List<ChatRoomDescInfo> chatRoomDescList = chatRoomBean.getChatRoomDescList();
        if (chatRoomDescList != null) {
            // Every header field comes from the first entry of the list.
            x.image().bind(chat_doctor_img,chatRoomDescList.get(0).getLogo(), config);
            chat_room_name.setText(chatRoomDescList.get(0).getName());
            chat_room_desc.setText(chatRoomDescList.get(0).getInfo());
            topic_content.setText(chatRoomDescList.get(0).getTitle());
            // ctime is parsed with Long.parseLong, so a non-numeric value throws
            // NumberFormatException. The number is then formatted by
            // MyUtils.getStringDateFromMilliseconds3.
            Long time = Long.parseLong(chatRoomDescList.get(0).getCtime());
            chat_room_time.setText(MyUtils.getStringDateFromMilliseconds3(time));
        }
    }

    @Event(R.id.user_hostory_topic)
    private void historyTopicClick(View view){
        // comId is sent even when it is still null.
        Intent historyIntent = new Intent(this,HistoryTopicActivity.class);
        historyIntent.putExtra("comId",comId);
        startActivity(historyIntent);
    }
    @Event(R.id.publish_topic)
    private void publishTopicClick(View view){
        // The login check comes first, so a logged-out user reaches the login screen whether or
        // not room data has loaded.
        if(!UserUtils.isLogin()){
            Intent loginIntent = new Intent(this,LoginActivity.class);
            startActivity(loginIntent);
        }else if(chatRoomBean == null){
            return;
        }else if(chatRoomBean.getChatUser().getCommunityAdmin().equals("0")){
            showToast("此功能只对群主开放哦");
        }else {
            Intent historyIntent = new Intent(this,PublishTopicActivity.class);
            historyIntent.putExtra("comId",comId);
            startActivity(historyIntent);
        }
    }

    @Override
    protected void setListener() {
        // These two views are routed to onClick below. The other taps are bound through the @Event
        // annotations.
        chat_bar_back.setOnClickListener(this);
        chat_room_constitute.setOnClickListener(this);
        mPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 and 1 are set again as the current item; any other position is
                // ignored.
                switch (position){
                    case ORDER1:
                        mPaper.setCurrentItem(ORDER1);
                        break;
                    case ORDER2:
                        mPaper.setCurrentItem(ORDER2);
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Page indices of the pager: 0 is the chat fragment and 1 is the description fragment.
     */
    public static final int ORDER1 = 0x0000;
    public static final int ORDER2 = 0x0001;

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_bar_back:
                this.finish();
                break;
            case R.id.chat_room_constitute:
                if (!hasRoomDesc()) {
                    break;
                }
                Intent detialIntent = new Intent(this,ChatRoomDetialActivity.class);
                // Both ids come from the first description entry. Passing isFrom
                // "charRoomActivity", which is not "homeFrag", makes the detail screen send the
                // real groupId and userId.
                detialIntent.putExtra("groupId",chatRoomBean.getChatRoomDescList().get(0).getGroupId());
                detialIntent.putExtra("detialId",chatRoomBean.getChatRoomDescList().get(0).getComId());
                detialIntent.putExtra("isFrom","charRoomActivity");
                startActivity(detialIntent);
                break;
        }
    }
}
