/*
 * Shows a screen with two tabs of messages: consultation messages and notices. Each tab is loaded
 * one page at a time from a web service and shown in a single pull-to-refresh list. The isNotice
 * flag records which tab is active. Refresh, load-more, item taps and onResume all read this flag,
 * so they act on whichever tab the user last chose. First-page loads clear the matching adapter,
 * reset pageNo to 1 and replace the list contents. Load-more calls append the next page, and they
 * undo the page increment if the request fails. When a user is logged in, the screen also
 * registers push-notification device details and refreshes the locally stored user profile.
 */
package cc.nornevan.activity.mactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.SystemApplication;
import cc.nornevan.activity.common.MyAppVersionConstants;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.widget.XListView;
import cc.nornevan.activity.madapter.MessageFragAdapter;
import cc.nornevan.activity.madapter.NoticeFragAdapter;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.MyMessageBean;
import cc.nornevan.activity.mbean.MyMessageInfo;
import cc.nornevan.activity.mbean.NotifyBean;
import cc.nornevan.activity.mbean.NotifyInfo;
import cc.nornevan.activity.mbean.UserBean;
import cc.nornevan.activity.mbean.UserInfo;
import cc.nornevan.activity.mutils.SystemUtil;
import cc.nornevan.activity.mutils.UserUtils;

import cn.jpush.android.api.JPushInterface;

import com.susie.susielibrary.utility.PreferencesUtils;

import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Both tabs share one XListView. The adapter attached to it is swapped between MessageFragAdapter
 * and NoticeFragAdapter whenever a first page of data arrives.
 */
public class MessageActivity extends BaseActivity {

    @ViewInject(R.id.message_xListView)
    private XListView message_xListView;

    @ViewInject(R.id.null_tip_rv)
    private RelativeLayout data_null_show;

    @ViewInject(R.id.null_tip)
    private TextView show_tip;

    @ViewInject(R.id.layout_tab)
    private LinearLayout layout_tab;
    @ViewInject(R.id.bar_title)
    private TextView bar_title;
    @ViewInject(R.id.message_title)
    private RelativeLayout message_title;
    @ViewInject(R.id.private_letter)
    private LinearLayout private_letter;
    @ViewInject(R.id.rb1)
    private LinearLayout rb1;
    @ViewInject(R.id.rb2)
    private LinearLayout rb2;
    @ViewInject(R.id.red_point)
    private TextView red_point;
    @ViewInject(R.id.bottom_line1)
    private View bottom_line1;
    @ViewInject(R.id.bottom_line2)
    private View bottom_line2;

    /**
     * Both adapters are created once in findViews and reused across tab switches. Their lists are
     * cleared, not recreated, before each first-page load.
     */
    private MessageFragAdapter messageFragAdapter;
    private NoticeFragAdapter noticeFragAdapter;

    /**
     * Holds the most recent notice page from the server, or the adapter's full list after an item
     * tap. It is not a running total of everything loaded.
     */
    private List<NotifyInfo> notifyInfoList;

    /**
     * Like notifyInfoList, this holds the latest fetched page or the adapter's list, depending on
     * which code wrote it last.
     */
    private List<MyMessageInfo> messageList;

    private String type;

    /**
     * One-based page index sent with each request. First-page loads reset it to 1, and onLoadMore
     * increments it before the request is built.
     */
    private int pageNo = 1;
    /**
     * The size checks below compare a returned page against 9 so that a short page ends paging.
     * For example, 7 items means there is no next page, while exactly 10 keeps load-more on.
     */
    private int pageSize = 10;

    /**
     * True while the notice tab is active. It is set inside each fetch method rather than only in
     * onClick, so refresh and onResume reload the same tab.
     */
    private boolean isNotice;

    /**
     * Set only by onRefresh, and cleared when a response arrives. It makes the next first-page
     * fetch show a progress dialog.
     */
    protected boolean isPull;


    @Override
    public int getResLayoutId() {
        return R.layout.message_frag;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }


    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews() {

        // Paging starts disabled here. It is turned on only when a first-page fetch begins.
        message_xListView.setPullLoadEnable(this, false, false);
        messageFragAdapter = new MessageFragAdapter(this);
        noticeFragAdapter = new NoticeFragAdapter(this);
        /**
         * 刷新加载更多
         */
        message_xListView.setXListViewListener(new XListView.IXListViewListener() {
            // A pull-down restarts at page 1 and marks the load as user-initiated, so the fetch
            // method shows a progress dialog.
            @Override
            public void onRefresh() {
                pageNo = 1;
                isPull = true;
                if (isNotice) {
                    getNoticeData();
                } else {
                    getMessageData();
                }
            }

            // The increment happens before the request. For example, going from page 1 to page 2
            // asks for items 11–20, and the error handler decrements back to 1 so a retry requests
            // page 2 again.
            @Override
            public void onLoadMore() {
                pageNo++;
                if (isNotice) {
                    getNoticeLoadMoreData();
                } else {
                    getMessageLoadMoreData();
                }
            }
        });

        // The consultation tab is loaded first, matching the initial tab selection set in
        // setListener.
        getMessageData();
        if (UserUtils.isLogin()){
            registJplushId();
            getUserInfo();
        }

    }

    /**
     * Posts the phone number, IMEI, push registration ID, platform, app version, brand and OS
     * version to the server. The response is not used.
     */
    private void registJplushId() {
        String requestUrl="http://www.app-service.example/aglie-appsd/user/myhuser/postjpush";
        HttpRequestCallBack<BaseBean> callBack=new HttpRequestCallBack<BaseBean>() {
            @Override
            protected void handleResult(BaseBean responseInfo) {
                if(responseInfo.getStatus().equals("success")){
                    //不用返回信息
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {

            }
        };
        HttpRequestParams params=new HttpRequestParams(HttpMethod.POST,requestUrl,callBack);
        params.addBodyParameter("mobile",UserUtils.getUserPhone());
        // If reading the IMEI throws SecurityException, the exception is printed and the request
        // is still sent, just without an imei field.
        try {
            params.addBodyParameter("imei", SystemUtil.getIMEI(this));
        }catch (SecurityException e){
            e.printStackTrace();
        }
        params.addBodyParameter("regid", JPushInterface.getRegistrationID(this));
        params.addBodyParameter("platform","1");
        params.addBodyParameter("softversion","V"+MyAppVersionConstants.API_VERSION);
        params.addBodyParameter("brand",SystemUtil.getDeviceBrand());
        params.addBodyParameter("sysversion","Android"+SystemUtil.getSystemVersion());

        getNetWorkData2(params);

    }
    /**
     * Fetches the server's copy of the logged-in user. Local data is replaced only when the
     * server's user type differs from the stored one; if the types match, nothing is written.
     */
    private void getUserInfo() {
        String requestUrl="http://www.app-service.example/aglie-appsd/user/myhuser/getUserInfo";
        HttpRequestCallBack<UserBean> callBack=new HttpRequestCallBack<UserBean>() {
            @Override
            protected void handleResult(UserBean responseInfo) {
                dismissProgressDialog();
                if(responseInfo.getStatus().equals("success")){
                    UserInfo user=responseInfo.getUserInfo();
                    if (user.getUsertype().equals(UserUtils.getUserType())){
                        //相同账号类型无操作
                    }else {
                        //不同账号类型则更新本地用户信息
                        try {
                            // Existing UserInfo rows are deleted before the new record is saved,
                            // so only one user row remains. If either database call throws
                            // DbException, none of the preference keys below are written.
                            SystemApplication.mDbManager.delete(UserInfo.class);
                            SystemApplication.mDbManager.saveBindingId(user);
                            PreferencesUtils.putString("userId",user.getUserId());
                            PreferencesUtils.putString("userPhone",user.getPhone());
                            PreferencesUtils.putString("Usertype",user.getUsertype());
                            PreferencesUtils.putString("userName",user.getName());
                            PreferencesUtils.putString("userlogo",user.getLogo());
                            // A null openid is stored as an empty string so the preference value
                            // is never null.
                            PreferencesUtils.putString("openId",user.getOpenid()==null? "":user.getOpenid());
                            //判断是否为临时值班医生
                            PreferencesUtils.putString("dutyDoctorStatus",user.getDutyDoctorStatus());
                            //是否专家，专家权限
                            PreferencesUtils.putString("expertsAnswerStatus",user.getExpertsAnswerStatus());
                            //是否小护士(专家助手)
                            PreferencesUtils.putString("littleNurseStatus",user.getLittleNurseStatus());
                        }catch (DbException e){
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                showToast(getString(R.string.request_timeout));
            }
        };
        HttpRequestParams params=new HttpRequestParams(HttpMethod.POST,requestUrl,callBack);
        params.addBodyParameter("mobile",UserUtils.getUserPhone());
        // An empty or null stored openid is sent as an empty string.
        params.addBodyParameter("openid",TextUtils.isEmpty(UserUtils.getUserOpenId())?"":UserUtils.getUserOpenId());
        getNetWorkData(params);
    }

    /**
     * 打开私信列表
     */
    @Event(R.id.private_letter)
    private void privateLetterClick(View view) {
        Intent privateLetterIntent = new Intent(this, PrivateLetterListActivity.class);
        startActivity(privateLetterIntent);
    }

    @Event(R.id.home_fra_left)
    private void backClick(View view) {
        finish();
    }


    @Override
    protected void setListener() {
        // These selected and visibility states must match what the rb1 case in onClick sets,
        // because rb1 is the starting tab.
        rb1.setSelected(true);
        bottom_line1.setSelected(true);
        // The tab clicks are routed to this activity's onClick rather than to separate listeners.
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        bottom_line2.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void processLogic() {

        /**
         * 数据为空时，点击事件不处理
         */
        data_null_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * 列表点击
     */
    @Event(value = R.id.message_xListView, type = AdapterView.OnItemClickListener.class)
    private void sternLessonListItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (position >= 1) {
            Intent messIntent;
            if (isNotice) {
                // The list is read back from the adapter at tap time, so the item matches what the
                // list is currently showing, including pages added by load-more.
                notifyInfoList = noticeFragAdapter.getMessageInfoList();
                if (notifyInfoList == null) {
                    return;
                }
                /**
                 * 详情
                 */
                NotifyInfo dataInfo = notifyInfoList.get(position - 1);
                // Notice type "0" opens a detail screen keyed by topicId. Type "1" opens a
                // phone-detail screen with both the notice id and the topicId as orderId. Any
                // other type, including null, opens a question detail screen.
                if ("0".equals(dataInfo.getType())) {
                    messIntent = new Intent(this, InformDetialActivity.class);
                    messIntent.putExtra("id", dataInfo.getTopicId());
                } else if ("1".equals(dataInfo.getType())) {
                    messIntent = new Intent(this, InformPhoneDetialActivity.class);
                    messIntent.putExtra("id", dataInfo.getId());
                    messIntent.putExtra("orderId", dataInfo.getTopicId());
                } else {
                    messIntent = new Intent(this, QuestionDetialActivity.class);
                    messIntent.putExtra("questionId", dataInfo.getTopicId());
                }
            } else {
                messageList = messageFragAdapter.getMessageInfoList();
                if (messageList == null) {
                    return;
                }
                /**
                 * 详情
                 */
                messIntent = new Intent(this, QuestionDetialActivity.class);
                messIntent.putExtra("questionId", messageList.get(position - 1).getQuestionid());
            }
            startActivity(messIntent);
        }
    }


    @Override
    public void onClick(View v) {
        // Each tab case updates the selection state and underline visibility and then reloads that
        // tab from page 1. The private-letter entry is shown only on the consultation tab.
        switch (v.getId()) {
            case R.id.rb1:
                private_letter.setVisibility(View.VISIBLE);
                rb1.setSelected(true);
                rb2.setSelected(false);
                bottom_line1.setVisibility(View.VISIBLE);
                bottom_line2.setVisibility(View.INVISIBLE);
                type = "all";
                getMessageData();
                break;
            case R.id.rb2:
                private_letter.setVisibility(View.GONE);
                rb2.setSelected(true);
                rb1.setSelected(false);
                bottom_line1.setVisibility(View.INVISIBLE);
                bottom_line2.setVisibility(View.VISIBLE);
                getNoticeData();
                break;
            default:
                break;

        }
    }

    /**
     * 获取咨询消息数据
     */
    private void getMessageData() {

        // Marks the consultation tab as active before the request, so a later refresh or onResume
        // targets this tab even if the request fails.
        isNotice = false;

        if (isPull) {
            showProgressDialog();
        }

        pageNo = 1;

        // The old items are cleared and the list redrawn before the request. If the response
        // brings no items, the adapter stays empty and the empty-state view is shown.
        messageFragAdapter.setMessageInfoList(null);
        messageFragAdapter.notifyDataSetChanged();
        // Load-more is enabled for the new first page. The response handler turns it off again if
        // the page is short.
        message_xListView.setPullLoadEnable(this, true, false);

        String requestUrl = "http://www.app-service.example/aglie-appsd/ask/myhQuestion/getListMsg";
        HttpRequestCallBack<MyMessageBean> callBack = new HttpRequestCallBack<MyMessageBean>() {
            @Override
            protected void handleResult(MyMessageBean responseInfo) {
                dismissProgressDialog();
                isPull = false;
                message_xListView.stopRefresh();
                if (responseInfo.getStatus().equals("success")) {
                    messageList = responseInfo.getDataList();
                    // msgCount comes back as a string. Any count above zero shows the red point on
                    // the private-letter entry, and zero hides it.
                    int privateLetter = Integer.parseInt(responseInfo.getMsgCount());
                    if (privateLetter > 0) {
                        red_point.setVisibility(View.VISIBLE);
                    } else {
                        red_point.setVisibility(View.GONE);
                    }
                    if (messageList != null && messageList.size() > 0) {
                        messageFragAdapter.setMessageInfoList(messageList);
                        message_xListView.setAdapter(messageFragAdapter);
                    }
                }

                // This runs whether or not the status was "success". A failed status therefore
                // falls through to the empty-state view, because the adapter was cleared before
                // the request.
                if (messageFragAdapter == null || messageFragAdapter.isEmpty()) {
                    data_null_show.setVisibility(View.VISIBLE);
                    data_null_show.setEnabled(false);
                    show_tip.setText("当前暂无消息");
                    message_xListView.setVisibility(View.GONE);
                } else {
                    message_xListView.setVisibility(View.VISIBLE);
                    data_null_show.setVisibility(View.GONE);
                    // A first page of 9 or fewer items means no second page exists, so paging is
                    // switched off.
                    if (messageList.size() <= 9) {
                        message_xListView.setPullLoadEnable(MessageActivity.this, false, false);
                    }
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                // On failure, both the refresh indicator and paging are stopped. The server's
                // message is shown if present; otherwise a generic timeout string is shown.
                dismissProgressDialog();
                message_xListView.stopRefresh();
                message_xListView.setPullLoadEnable(MessageActivity.this, false, false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.request_timeout));
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        // The category is always sent as "all".
        params.addQueryStringParameter("type", "all");
        params.addQueryStringParameter("pageNo", "" + pageNo);
        params.addQueryStringParameter("pageSize", "" + pageSize);

        getNetWorkData(params);
    }

    /**
     * 获取通知消息数据
     */
    private void getNoticeData() {

        // Marks the notice tab as active before the request, mirroring getMessageData.
        isNotice = true;

        if (isPull) {
            showProgressDialog();
        }

        pageNo = 1;

        // Clears the notice list before fetching, just as the consultation path clears its list.
        noticeFragAdapter.setMessageInfoList(null);
        noticeFragAdapter.notifyDataSetChanged();
        message_xListView.setPullLoadEnable(this, true, false);

        String requestUrl = "http://www.app-service.example/aglie-appsd/ask/myhNotice/getlist?";
        HttpRequestCallBack<NotifyBean> callBack = new HttpRequestCallBack<NotifyBean>() {
            @Override
            protected void handleResult(NotifyBean responseInfo) {
                dismissProgressDialog();
                isPull = false;
                message_xListView.stopRefresh();
                // The list is hidden first and shown again only when items arrive, so an empty
                // response leaves only the empty-state view visible.
                message_xListView.setVisibility(View.GONE);
                notifyInfoList = responseInfo.getData();
                if (notifyInfoList != null && notifyInfoList.size() > 0) {
                    /**
                     * 显示数据
                     */
                    data_null_show.setVisibility(View.GONE);
                    message_xListView.setVisibility(View.VISIBLE);
                    noticeFragAdapter.setMessageInfoList(notifyInfoList);
                    message_xListView.setAdapter(noticeFragAdapter);
                    // A short first page, for example 4 items, disables further paging.
                    if (notifyInfoList.size() <= 9) {
                        message_xListView.setPullLoadEnable(MessageActivity.this, false, true);
                    }
                } else {
                    /**
                     * 数据为空，显示空
                     */
                    data_null_show.setVisibility(View.VISIBLE);
                    data_null_show.setEnabled(false);
                    show_tip.setText("当前暂无通知消息");
                    message_xListView.setVisibility(View.GONE);
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                message_xListView.stopRefresh();
                message_xListView.setPullLoadEnable(MessageActivity.this, false, false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.request_timeout));
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        params.addQueryStringParameter("pageNo", "" + pageNo);
        params.addQueryStringParameter("pageSize", "" + pageSize);

        getNetWorkData(params);
    }

    /**
     * 咨询消息分页数据
     */
    private void getMessageLoadMoreData() {

        // Re-asserts the active tab. pageNo has already been incremented by onLoadMore.
        isNotice = false;

        // Paging stays enabled while the page loads. The handler disables it once a short or empty
        // page arrives.
        message_xListView.setPullLoadEnable(this, true, false);
        String requestUrl = "http://www.app-service.example/aglie-appsd/ask/myhQuestion/getListMsg";
        HttpRequestCallBack<MyMessageBean> callBack = new HttpRequestCallBack<MyMessageBean>() {
            @Override
            protected void handleResult(MyMessageBean responseInfo) {
                dismissProgressDialog();
                isPull = false;
                message_xListView.stopLoadMore();
                if (responseInfo.getStatus().equals("success")) {
                    messageList = responseInfo.getDataList();
                    if (messageList != null && messageList.size() > 0) {
                        // The new page is appended to the items already in the adapter instead of
                        // replacing them.
                        messageFragAdapter.addData(messageList);
                    } else {
                        showToast("暂无消息");
                    }
                }
                // Null or 9 or fewer items marks the last page. For example, a total of 23 items
                // gives pages of 10, 10 and 3, and paging stops after the 3.
                if (messageList == null || messageList.size() <= 9) {
                    message_xListView.setPullLoadEnable(MessageActivity.this, false, true);
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                // Rolls back the increment from onLoadMore so the next pull requests the same page
                // again, and paging is re-enabled for that retry.
                pageNo--;
                message_xListView.setPullLoadEnable(MessageActivity.this, true, false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.request_timeout));
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        params.addQueryStringParameter("type", "all");
        params.addQueryStringParameter("pageNo", "" + pageNo);
        params.addQueryStringParameter("pageSize", "" + pageSize);

        getNetWorkData(params);
    }

    /**
     * 通知消息分页数据
     */
    private void getNoticeLoadMoreData() {

        // Re-asserts the notice tab for this paging request.
        isNotice = true;

        message_xListView.setPullLoadEnable(this, true, false);
        String requestUrl = "http://www.app-service.example/aglie-appsd/ask/myhNotice/getlist?";
        HttpRequestCallBack<NotifyBean> callBack = new HttpRequestCallBack<NotifyBean>() {
            @Override
            protected void handleResult(NotifyBean responseInfo) {
                dismissProgressDialog();
                isPull = false;
                message_xListView.stopLoadMore();
                if (responseInfo.getStatus().equals("success")) {
                    notifyInfoList = responseInfo.getData();
                    if (notifyInfoList != null && notifyInfoList.size() > 0) {
                        // Appends the new page to the notice adapter and asks the list to redraw
                        // the added items.
                        noticeFragAdapter.addData(notifyInfoList);
                        noticeFragAdapter.notifyDataSetChanged();
                    } else {
                        showToast("暂无通知");
                    }
                }
                // The same last-page rule as the consultation paging: a null page or one of 9 or
                // fewer items turns load-more off.
                if (notifyInfoList == null || notifyInfoList.size() <= 9) {
                    message_xListView.setPullLoadEnable(MessageActivity.this, false, true);
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                // Steps pageNo back after a failed page load so a retry fetches the page that was
                // missed.
                pageNo--;
                message_xListView.setPullLoadEnable(MessageActivity.this, true, false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.request_timeout));
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        params.addQueryStringParameter("pageNo", "" + pageNo);
        params.addQueryStringParameter("pageSize", "" + pageSize);

        getNetWorkData(params);
    }

    /**
     * Reloads page 1 of the active tab every time the activity returns to the foreground. Anything
     * appended by load-more is dropped and the list restarts from the top.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isNotice) {
            getNoticeData();
        } else {
            getMessageData();
        }
    }


}
