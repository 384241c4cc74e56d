/*
 * Shows one comment passed in the launching Intent, pages through its replies from the
 * myhReply/list endpoint, and lets the user praise the comment or post a reply to it. findViews
 * builds the list header and fills it through setHeadData, which also sets commentId, and only
 * then loads page one, because every later request sends that commentId. Pull-to-refresh and a
 * successful send both go through eveluateDetial, which restarts at page one, while load-more
 * appends rows through eveluateDetialLoadMore. A successful praise or reply updates the header or
 * list and sends a broadcast on the action constant carrying the new count under "PraiseCount" or
 * "replyCount".
 */
package cc.nornevan.activity.mactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.widget.XListView;
import cc.nornevan.activity.madapter.HomeQuestionEvaluateDetialAdapter;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.HomeEveluateDetialBean;
import cc.nornevan.activity.mbean.HomeEveluateInfo;
import cc.nornevan.activity.mpop.EvaluateDeletePopWindow;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mutils.SoftKeyboardTools;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeEveluateDetialActivity extends BaseActivity {
    @ViewInject(R.id.eveluate_detial_lv)
    private XListView eveluate_detial_lv;
    @ViewInject(R.id.eveluate_image_head)
    private RoundImageView eveluate_image_head;
    @ViewInject(R.id.eveluate_name)
    private TextView eveluate_name;
    @ViewInject(R.id.eveluate_title)
    private TextView eveluate_title;
    @ViewInject(R.id.dianzan_num)
    private TextView dianzan_num;
    @ViewInject(R.id.dianzan_info)
    private TextView dianzan_info;
    @ViewInject(R.id.eveluate_time)
    private TextView eveluate_time;
    @ViewInject(R.id.eveluate_detial_top_image)
    private ImageView home_dianzan_image;
    @ViewInject(R.id.dianzan_rv)
    private RelativeLayout dianzan_rv;
    @ViewInject(R.id.home_frag_dianzan)
    private ImageView home_frag_dianzan;
    @ViewInject(R.id.home_frag_reply)
    private EditText home_frag_reply;
    @ViewInject(R.id.home_frag_apply)
    private ImageView home_frag_apply;
    @ViewInject(R.id.reply_send_btn)
    private TextView reply_send_btn;
    @ViewInject(R.id.tip)
    private TextView tip;
    @ViewInject(R.id.dianzan_logo1)
    private RoundImageView dianzan_logo1;
    @ViewInject(R.id.dianzan_logo2)
    private RoundImageView dianzan_logo2;
    @ViewInject(R.id.dianzan_logo3)
    private RoundImageView dianzan_logo3;
    @ViewInject(R.id.dianzan_logo4)
    private RoundImageView dianzan_logo4;
    @ViewInject(R.id.dianzan_logo5)
    private RoundImageView dianzan_logo5;
    /**
     * Set only by a pull-to-refresh; it makes eveluateDetial show the progress dialog and is
     * cleared when a list response arrives, so the first load from findViews runs without the
     * dialog.
     */
    protected boolean isPull;
    /**
     * The comment shown in the header, read from the "HomeEveluateInfo" extra; a successful praise
     * updates its status and count in place so later clicks see the new state.
     */
    private HomeEveluateInfo eveluateInfo;

    private HomeQuestionEvaluateDetialAdapter evaluateAdapter;

    /**
     * Rows from the latest first-page response; item clicks index into it with position - 2.
     */
    private List<HomeEveluateInfo> eveluateInfoList;

    /**
     * Id of the shown comment, set in setHeadData and sent with every list, praise and reply
     * request.
     */
    private String commentId;
    private String count;
    /**
     * Target user of the next reply; empty means a reply to the comment itself. Tapping another
     * user's row sets it, and it stays set for later sends until another such row is tapped.
     */
    private String toUserId = "";
    /**
     * 1-based page index sent as pageNo; reset to 1 by eveluateDetial, raised before each
     * load-more and lowered again if that request fails.
     */
    private int pageNo = 1;
    /**
     * Rows asked for per page; both success handlers compare the returned size against 9, one less
     * than this value.
     */
    private int pageSize = 10;
    private boolean isClick = true;
    /**
     * One broadcast action serves both the praise and the reply broadcasts; the extra key tells
     * them apart.
     */
    public static final String action = "cc.nornevan.activity";

    /**
     * Nothing is restored from saved state; the comment is read from the Intent in findViews.
     */
    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_home_eveluate_detial;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        dealBack2(this, "评论详情");
        // The rest of the screen dereferences this object, so the launcher must supply the extra.
        eveluateInfo = (HomeEveluateInfo) getIntent().getSerializableExtra(
                "HomeEveluateInfo");
        View headView = LayoutInflater.from(this).inflate(
                R.layout.eveluate_detial_head, null);
        // Binds annotated fields whose ids are found in the header layout, so they are set before
        // setHeadData writes to the views.
        x.view().inject(this, headView);
        eveluate_detial_lv.addHeaderView(headView);
        // Load-more stays off until eveluateDetial turns it on at request time.
        eveluate_detial_lv.setPullLoadEnable(this, false, false);
        evaluateAdapter = new HomeQuestionEvaluateDetialAdapter(this);
        setHeadData(eveluateInfo);
        if (eveluateInfo.getReplyCount() != null) {
            // Seeds the local reply counter from the string count; a non-numeric value makes
            // parseInt throw NumberFormatException.
            replycount = Integer.parseInt(eveluateInfo.getReplyCount());
        }
        eveluate_detial_lv.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                pageNo = 1;
                // Marks this load as a user refresh so eveluateDetial shows the progress dialog.
                isPull = true;
                eveluateDetial();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request so the query asks for the next page; the load-more
                // error handler undoes it.
                pageNo++;
                eveluateDetialLoadMore();
            }

        });
        // First page load; it runs after setHeadData so commentId is already set.
        eveluateDetial();
    }

    private void setHeadData(HomeEveluateInfo eveluateInfo) {
        if (eveluateInfo != null) {
            x.image().bind(eveluate_image_head, eveluateInfo.getLogo(), config);
            eveluate_name.setText(eveluateInfo.getName());
            dianzan_num.setText(eveluateInfo.getPraiseCount());
            // A status of "1" marks the comment as praised by this user: both praise icons are
            // selected and the count is tinted; any other value resets them.
            if (eveluateInfo.getPraiseStatus().equals("1")) {
                home_dianzan_image.setSelected(true);
                home_frag_dianzan.setSelected(true);
                dianzan_num.setTextColor(getResources().getColor(
                        R.color.color_dc74e8));
            } else {
                home_dianzan_image.setSelected(false);
                home_frag_dianzan.setSelected(false);
                dianzan_num.setTextColor(getResources().getColor(
                        R.color.color_979fac));
            }

            eveluate_title.setText(eveluateInfo.getContent());
            // The literal "刚刚" is shown as is; any other value is parsed with parseLong and
            // formatted by MyUtils, and a non-numeric value makes parseLong throw.
            if (eveluateInfo.getCtime().equals("刚刚")) {
                eveluate_time.setText("刚刚");

            } else {

                eveluate_time
                        .setText(MyUtils.getStringDateFromMilliseconds3(Long
                                .parseLong(eveluateInfo.getCtime())));
            }

            dianzan_info.setText(eveluateInfo.getPraiseCount() + "个人赞过");
            // The praise row is hidden while the count string is exactly "0"; isParseData shows it
            // again after a praise.
            if ("0".equals(eveluateInfo.getPraiseCount())) {
                dianzan_rv.setVisibility(View.GONE);
            } else {
                dianzan_rv.setVisibility(View.VISIBLE);
            }
            commentId = eveluateInfo.getId();
        }

    }

    /**
     * 请求评论详情数据
     */
    private void eveluateDetial() {

        if (isPull) {
            showProgressDialog();
        }
        pageNo = 1;
        // Clears the adapter before the request so a refresh or the reload after sending starts
        // from an empty list rather than appending.
        evaluateAdapter.setEveInfoList(null);
        evaluateAdapter.notifyDataSetChanged();
        // Load-more is reset to (true, false), the same setting handleError uses, so a last-page
        // state from earlier is undone for the new first page.
        eveluate_detial_lv.setPullLoadEnable(this, true, false);
        String requestUrl = "http://www.clinic-app.example/aglie-appsd/ask/myhReply/list";
        HttpRequestCallBack<HomeEveluateDetialBean> callBack = new HttpRequestCallBack<HomeEveluateDetialBean>() {
            @Override
            protected void handleResult(HomeEveluateDetialBean responseInfo) {
                isPull = false;
                dismissProgressDialog();
                eveluate_detial_lv.stopRefresh();
                if (responseInfo.getStatus().equals("success")) {
                    eveluateInfoList = responseInfo.getBodyList();
                    final String priseedLogo = responseInfo.getPraiseLogo();
                    // An empty first page hides the tip view.
                    if (responseInfo.getBodyList().size() == 0) {
                        tip.setVisibility(View.GONE);
                    }
                    // The praise logo field is a comma-separated list of image URLs; only 1 to 5
                    // entries fill the logo slots in order. For example "a,b,c" splits to length 3
                    // and shows slots 1 to 3, while 6 or more entries match no branch and bind
                    // nothing.
                    if (!TextUtils.isEmpty(priseedLogo) && priseedLogo != null) {
                        String[] logoUrl1 = priseedLogo.split(",");
                        if (logoUrl1.length == 1) {
                            dianzan_logo1.setVisibility(View.VISIBLE);
                            x.image().bind(dianzan_logo1, logoUrl1[0], config);
                        } else if (logoUrl1.length == 2) {
                            dianzan_logo1.setVisibility(View.VISIBLE);
                            dianzan_logo2.setVisibility(View.VISIBLE);
                            x.image().bind(dianzan_logo1, logoUrl1[0], config);
                            x.image().bind(dianzan_logo2, logoUrl1[1], config);
                        } else if (logoUrl1.length == 3) {
                            dianzan_logo1.setVisibility(View.VISIBLE);
                            dianzan_logo2.setVisibility(View.VISIBLE);
                            dianzan_logo3.setVisibility(View.VISIBLE);
                            x.image().bind(dianzan_logo1, logoUrl1[0], config);
                            x.image().bind(dianzan_logo2, logoUrl1[1], config);
                            x.image().bind(dianzan_logo3, logoUrl1[2], config);
                        } else if (logoUrl1.length == 4) {
                            dianzan_logo1.setVisibility(View.VISIBLE);
                            dianzan_logo2.setVisibility(View.VISIBLE);
                            dianzan_logo3.setVisibility(View.VISIBLE);
                            dianzan_logo4.setVisibility(View.VISIBLE);
                            x.image().bind(dianzan_logo1, logoUrl1[0], config);
                            x.image().bind(dianzan_logo2, logoUrl1[1], config);
                            x.image().bind(dianzan_logo3, logoUrl1[2], config);
                            x.image().bind(dianzan_logo4, logoUrl1[3], config);
                        } else if (logoUrl1.length == 5) {
                            dianzan_logo1.setVisibility(View.VISIBLE);
                            dianzan_logo2.setVisibility(View.VISIBLE);
                            dianzan_logo3.setVisibility(View.VISIBLE);
                            dianzan_logo4.setVisibility(View.VISIBLE);
                            dianzan_logo5.setVisibility(View.VISIBLE);
                            x.image().bind(dianzan_logo1, logoUrl1[0], config);
                            x.image().bind(dianzan_logo2, logoUrl1[1], config);
                            x.image().bind(dianzan_logo3, logoUrl1[2], config);
                            x.image().bind(dianzan_logo4, logoUrl1[3], config);
                            x.image().bind(dianzan_logo5, logoUrl1[4], config);
                        }

                    }
                    // The adapter is re-attached on each successful first-page load.
                    evaluateAdapter.setEveInfoList(responseInfo.getBodyList());
                    eveluate_detial_lv.setAdapter(evaluateAdapter);
                    // With pageSize 10, a page of 9 or fewer rows switches the list to
                    // setPullLoadEnable(false, true), while a full page of 10 keeps the setting
                    // made before the request.
                    if (responseInfo.getBodyList().size() <= 9) {
                        eveluate_detial_lv.setPullLoadEnable(
                                HomeEveluateDetialActivity.this, false, true);
                    }
                } else {
                    showToast(responseInfo.getMessage());
                }

            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                eveluate_detial_lv.stopRefresh();
                // On failure load-more is left enabled so the user can pull again.
                eveluate_detial_lv.setPullLoadEnable(
                        HomeEveluateDetialActivity.this, true, false);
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
        params.addQueryStringParameter("commentId", commentId);
        params.addQueryStringParameter("pageNo", "" + pageNo);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        getNetWorkData(params);
    }

    /**
     * 加载加载更多数据
     */
    private void eveluateDetialLoadMore() {

        // Set back to (true, false) before the request; the success handler may switch it off
        // again.
        eveluate_detial_lv.setPullLoadEnable(this, true, false);
        String requestUrl = "http://www.clinic-app.example/aglie-appsd/ask/myhReply/list";
        HttpRequestCallBack<HomeEveluateDetialBean> callBack = new HttpRequestCallBack<HomeEveluateDetialBean>() {
            @Override
            protected void handleResult(HomeEveluateDetialBean responseInfo) {
                isPull = false;
                dismissProgressDialog();
                eveluate_detial_lv.stopLoadMore();
                if (responseInfo.getStatus().equals("success")) {

                    // Rows are appended through the adapter; eveluateInfoList is not reassigned
                    // here.
                    evaluateAdapter.addData(responseInfo.getBodyList());
                    evaluateAdapter.notifyDataSetChanged();
                    // Same short-page check as the first load, e.g. 4 rows on page 3 switch
                    // load-more off.
                    if (responseInfo.getBodyList().size() <= 9) {
                        eveluate_detial_lv.setPullLoadEnable(
                                HomeEveluateDetialActivity.this, false, true);
                    }
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                // Undoes the increment from onLoadMore so the next attempt asks for the same page,
                // e.g. a failed pageNo 3 goes back to 2 and the retry requests 3 again.
                pageNo--;
                eveluate_detial_lv.stopLoadMore();
                eveluate_detial_lv.setPullLoadEnable(
                        HomeEveluateDetialActivity.this, true, false);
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
        params.addQueryStringParameter("commentId", commentId);
        params.addQueryStringParameter("pageNo", "" + pageNo);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        getNetWorkData(params);
    }

    @Override
    protected void setListener() {
        // Swaps the praise icon and the send button as the reply text changes.
        home_frag_reply.addTextChangedListener(new ChangedListener());

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The praise status string "null" does nothing, "1" only shows a toast, and any other value
     * goes through the login check to isParseData.
     */
    @Event(R.id.eveluate_detial_top_image)
    private void topZanClick(View view) {
        if (!eveluateInfo.getPraiseStatus().equals("null")) {
            if (eveluateInfo.getPraiseStatus().equals("1")) {
                showToast("已赞过");
            } else {
                isLogin();
            }
        }
    }

    /**
     * Same rule as topZanClick, for the bottom-bar praise icon.
     */
    @Event(R.id.home_frag_dianzan)
    private void botZanClick(View view) {
        if (!eveluateInfo.getPraiseStatus().equals("null")) {
            if (eveluateInfo.getPraiseStatus().equals("1")) {
                showToast("已赞过");
            } else {
                isLogin();
            }
        }
    }

    /**
     * Posts a praise vote for commentId with the user id. A success with dzstatus "1" raises the
     * local count, while any other dzstatus deselects both icons and leaves the count alone.
     */
    private void isParseData() {
        String requestUrl = "http://www.clinic-app.example/aglie-appsd/ask/myhVote/saveCommentVote";
        HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
            @Override
            protected void handleResult(BaseBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    home_dianzan_image.setSelected(true);
                    home_frag_dianzan.setSelected(true);
                    isClick = false;
                    showToast(responseInfo.getMessage());
                    if (responseInfo.getDzstatus().equals("1")) {
                        count = eveluateInfo.getPraiseCount();

                        // Example: a stored count of "4" becomes 5, shown as "5" and "5个人赞过" and
                        // written back to eveluateInfo with status "1", so the next click only
                        // toasts.
                        int countNum = Integer.parseInt(count) + 1;
                        eveluateInfo.setPraiseStatus("1");
                        eveluateInfo.setPraiseCount(countNum + "");
                        dianzan_num.setText(countNum + "");
                        dianzan_info.setText(countNum + "个人赞过");
                        dianzan_rv.setVisibility(View.VISIBLE);
                        dianzan_num
                                .setTextColor(getResources().getColor(
                                        R.color.color_dc74e8));
                        // Carries the new count under "PraiseCount" on the shared action.
                        Intent intent = new Intent(action);
                        intent.putExtra("PraiseCount", countNum + "");
                        sendBroadcast(intent);
                    } else {
                        home_dianzan_image.setSelected(false);
                        home_frag_dianzan.setSelected(false);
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
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST,
                requestUrl, callBack);
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("commentId", commentId);
        // Sent through getNetWorkData2, unlike the list and reply requests here.
        getNetWorkData2(params);
    }

    /**
     * Users who are not logged in are sent to LoginActivity; logged-in users praise at once.
     */
    private void isLogin() {
        if (!UserUtils.isLogin()) {
            Intent logintIntent = new Intent(this, LoginActivity.class);
            startActivity(logintIntent);
        } else {
            isParseData();
        }

    }

    @Event(R.id.reply_send_btn)
    private void publishClick(View view) {
        if (!UserUtils.isLogin()) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
        } else {
            // Trimmed so input made only of whitespace counts as empty.
            String publishContent = home_frag_reply.getText().toString().trim();
            if (TextUtils.isEmpty(publishContent)) {
                showToast("内容不能为空");
            } else {
                publishSaveData(publishContent);
            }
        }

    }

    /**
     * Posts the reply with commentId, toUserId (empty for a reply to the comment itself), the user
     * id and the text.
     */
    private void publishSaveData(String publishContent) {
        String requestUrl = "http://www.clinic-app.example/aglie-appsd/ask/myhReply/save";
        HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
            @Override
            protected void handleResult(BaseBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    // On success the input is cleared, the local reply count goes up by one and is
                    // broadcast as "replyCount", and the list is reloaded from page one so the new
                    // reply appears.
                    home_frag_reply.setText(null);
                    showToast(responseInfo.getMessage());
                    replycount++;
                    Intent intent = new Intent(action);
                    intent.putExtra("replyCount", replycount + "");
                    sendBroadcast(intent);
                    eveluateDetial();
                    closeSoftKeyBoard();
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
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST,
                requestUrl, callBack);
        params.addBodyParameter("commentId", commentId);
        params.addBodyParameter("toUserId", toUserId);
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("content", publishContent);
        getNetWorkData(params);
    }

    @Override
    protected void processLogic() {
    }

    /**
     * Needs a logged-in user. A row written by another user opens the keyboard and makes that user
     * the reply target, while the user's own row opens the delete popup, which receives the list,
     * the index and the adapter.
     */
    @Event(value = R.id.eveluate_detial_lv, type = AdapterView.OnItemClickListener.class)
    private void listViewOnItemClick(AdapterView<?> parent, View view,
                                     int position, long id) {
        if (!UserUtils.isLogin()) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
        } else {
            // the first two rows are list headers
            if (position >= 2) {
                // Example: position 2 maps to index 0 of eveluateInfoList.
                HomeEveluateInfo daInfo = eveluateInfoList.get(position - 2);
                if (!UserUtils.getUserId().equals(daInfo.getUserId())) {
                    SoftKeyboardTools.changeSoftKeyboard(this);
                    toUserId = daInfo.getUserId();
                } else {

                    EvaluateDeletePopWindow deletePopWindow = new EvaluateDeletePopWindow(
                            this, "1", eveluateInfoList, position - 2,
                            daInfo.getId(), evaluateAdapter);
                    deletePopWindow.show();
                }
            }
        }
    }

    @Event(R.id.dianzan_rv)
    private void prisedUserClick(View view) {
        // Opens the list of users who praised this comment, keyed by commentId.
        Intent prisedIntent = new Intent(this, PrisedUserActivity.class);
        prisedIntent.putExtra("commentId", commentId);
        startActivity(prisedIntent);
    }

    /**
     * Local reply total, seeded in findViews from the comment's replyCount and raised after each
     * successful post; the initializer runs at construction, before findViews assigns it.
     */
    private int replycount = 0;

    /**
     * For each edit beforeTextChanged runs before afterTextChanged, so temp is set before it is
     * read; every edit first shows the praise icon and hides send, then afterTextChanged swaps
     * them when temp has any characters.
     */
    class ChangedListener implements TextWatcher {
        private CharSequence temp; // 监听前的文本
        private final int charMaxNum = 0; // 设置最大长度

        @Override
        public void afterTextChanged(Editable s) {
            if (temp.length() > 0) {
                reply_send_btn.setVisibility(View.VISIBLE);
                home_frag_dianzan.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
            home_frag_dianzan.setVisibility(View.VISIBLE);
            reply_send_btn.setVisibility(View.GONE);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

}
