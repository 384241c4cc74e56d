/*
 * Shows the members of a chat group in a paged XListView, requesting 10 per page and filtering by
 * comId when that extra is present, otherwise by groupId. getData restarts at page 1 and replaces
 * the adapter's contents; it serves the first load, pull-to-refresh and two broadcasts.
 * getLoadMoreData advances pageNo and appends the next page, rolling the page back on error. A
 * page of 9 or fewer members switches further loading off. Tapping a row opens that member's
 * PersonHomePageActivity. Receivers registered in processLogic and unregistered in onDestroy
 * reload the list when follow state changes elsewhere.
 */
package cc.nornevan.activity.mactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.widget.XListView;
import cc.nornevan.activity.madapter.GroupPersonalAdapter;
import cc.nornevan.activity.mbean.GroupPersonBean;
import cc.nornevan.activity.mbean.GroupPersonInfo;
import cc.nornevan.activity.mutils.UserUtils;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

public class ChatGroupPersonAcrtivity extends BaseActivity {
    @ViewInject(R.id.group_person_listview)
    private XListView xListView;

    @ViewInject(R.id.null_tip_rv)
    private RelativeLayout data_null_show;
    @ViewInject(R.id.null_tip)
    private TextView show_tip;

    private GroupPersonalAdapter questionAdapter;

    private List<GroupPersonInfo> groupPersonInfoList;

    /**
     * Pages are 1-based; both values are sent as strings in the query.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * True only during pull-to-refresh, so getData shows a progress dialog only then; a successful
     * reply clears it.
     */
    protected boolean isPull = false;
    private String groupId;
    private String comId;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_chat_group_personal;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        dealBack2(this, "群成员");
        groupId = getIntent().getStringExtra("groupId");
        comId = getIntent().getStringExtra("comId");
        questionAdapter = new GroupPersonalAdapter(this);
        // Loading more stays off until getData sends its request. The code switches these flags to
        // (true, false) while a page is requested and to (false, true) once a short page is
        // received.
        xListView.setPullLoadEnable(this, false, false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                isPull = true;
                getData(groupId, comId);
            }

            @Override
            public void onLoadMore() {
                // pageNo is advanced before the request; handleError in getLoadMoreData decrements
                // it so a retry asks for the same page.
                pageNo++;
                getLoadMoreData(groupId, comId);
            }
        });
        getData(groupId, comId);
    }

    /**
     * The second parameter carries comId. When it is non-null the query filters by comId and
     * groupId is not sent.
     */
    private void getData(String groupId, final String id) {
        if (isPull)
            showProgressDialog();
        // Reset again here because the broadcast receivers call getData directly without going
        // through onRefresh.
        pageNo = 1;
        if (questionAdapter != null) {
            // Clears the rows before the request so stale members are not shown while reloading.
            questionAdapter.setGroupInfoList(null);
            questionAdapter.notifyDataSetChanged();
            xListView.setPullLoadEnable(this, true, false);
            String requestUrl = "https://www.app-host.example/aglie-appsd/cms/myhGroup";
            HttpRequestCallBack<GroupPersonBean> callBack = new HttpRequestCallBack<GroupPersonBean>() {
                @Override
                protected void handleResult(GroupPersonBean responseInfo) {
                    dismissProgressDialog();
                    isPull = false;
                    xListView.stopRefresh();
                    if (responseInfo.getStatus().equals("success")) {
                        groupPersonInfoList = responseInfo
                                .getGroupPersonInfoList();

                        // The field also supplies the item-click lookup, so it holds this first
                        // page as returned.
                        if (groupPersonInfoList != null
                                && groupPersonInfoList.size() > 0) {
                            questionAdapter
                                    .setGroupInfoList(groupPersonInfoList);
                            xListView.setAdapter(questionAdapter);
                        } else {
                            showToast("暂无数据");
                        }

                        if (questionAdapter != null
                                && !questionAdapter.isEmpty()) {
                            xListView.setVisibility(View.VISIBLE);
                            data_null_show.setVisibility(View.GONE);
                            // A page of 10 (a full pageSize) leaves load-more on, and 9 or fewer
                            // means no later page, so loading is switched off.
                            if (groupPersonInfoList.size() <= 9) {
                                xListView.setPullLoadEnable(
                                        ChatGroupPersonAcrtivity.this, false,
                                        true);
                            }
                        } else {
                            data_null_show.setVisibility(View.VISIBLE);
                            show_tip.setText("暂无新数据");
                            xListView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                protected void handleError(HttpException e, String msg) {
                    dismissProgressDialog();
                    xListView.stopRefresh();
                    xListView.setPullLoadEnable(
                            ChatGroupPersonAcrtivity.this, true, false);
                    // Shows the message passed to handleError when there is one, otherwise the
                    // generic timeout text.
                    if (msg != null && !TextUtils.isEmpty(msg)) {
                        showToast(msg);
                    } else {
                        showToast(getString(R.string.request_timeout));
                    }
                }
            };
            HttpRequestParams params = new HttpRequestParams(HttpMethod.GET,
                    requestUrl, callBack);
            params.addQueryStringParameter("pageNo", "" + pageNo);
            params.addQueryStringParameter("pageSize", "" + pageSize);
            params.addQueryStringParameter("userId", UserUtils.getUserId());
            if (id != null) {
                params.addQueryStringParameter("comId", id);
            } else {
                params.addQueryStringParameter("groupId", groupId);
            }
            getNetWorkData(params);
        }
    }

    /**
     * Reuses the same query as getData but with the advanced pageNo, and appends rather than
     * replaces.
     */
    private void getLoadMoreData(String groupId, String id) {
        xListView.setPullLoadEnable(this, true, false);
        String requestUrl = "https://www.app-host.example/aglie-appsd/cms/myhGroup";
        HttpRequestCallBack<GroupPersonBean> callBack = new HttpRequestCallBack<GroupPersonBean>() {
            @Override
            protected void handleResult(GroupPersonBean responseInfo) {
                dismissProgressDialog();
                isPull = false;
                xListView.startRefresh();
                List<GroupPersonInfo> moreList = null;
                if (responseInfo.getStatus().equals("success")) {
                    moreList = responseInfo.getGroupPersonInfoList();

                    if (moreList != null
                            && moreList.size() > 0) {
                        questionAdapter.addGroupInfoList(moreList);
                        questionAdapter.notifyDataSetChanged();
                    } else {
                        showToast("暂无消息");
                    }
                }
                // Turns load-more off after any successful reply with no list or 9 or fewer items.
                // For example, 7 members are appended and then loading stops.
                if (responseInfo.getStatus().equals("success")
                        && (moreList == null || moreList.size() <= 9)) {
                    xListView.setPullLoadEnable(ChatGroupPersonAcrtivity.this,
                            false, true);
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                pageNo--;
                xListView.setPullLoadEnable(ChatGroupPersonAcrtivity.this,
                        true, false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.request_timeout));
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET,
                requestUrl, callBack);
        params.addQueryStringParameter("pageNo", "" + pageNo);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        if (id != null) {
            params.addQueryStringParameter("comId", id);
        } else {
            params.addQueryStringParameter("groupId", groupId);
        }
        getNetWorkData(params);
    }

    @Override
    protected void setListener() {
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // The row's guan_info_rv gets a listener and is clicked at once, so one tap on the
                // row opens the homepage. Positions run one ahead of the data, so position 1 reads
                // element 0.
                RelativeLayout guan_info_rv = (RelativeLayout) view
                        .findViewById(R.id.guan_info_rv);
                guan_info_rv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent homePager = new Intent(
                                ChatGroupPersonAcrtivity.this,
                                PersonHomePageActivity.class);
                        homePager.putExtra(
                                "userNickName",
                                groupPersonInfoList.get(position - 1)
                                        .getName());
                        homePager.putExtra(
                                "userId",
                                groupPersonInfoList.get(position - 1)
                                        .getToUserId());
                        startActivity(homePager);
                    }
                });
                guan_info_rv.performClick();

            }
        });
    }

    @Override
    protected void processLogic() {
        // Both actions lead to the same full reload through getData.
        IntentFilter filter = new IntentFilter("MyAttentionFansActivtiy");
        registerReceiver(broadcastReceiver, filter);
        IntentFilter filter2 = new IntentFilter("personalHomePagerActivity");
        registerReceiver(broadcastReceiver2, filter2);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        if (broadcastReceiver2 != null) {
            unregisterReceiver(broadcastReceiver2);
        }
        super.onDestroy();
    }

    //我的关注，粉丝，以及其他个人主页的关注取消关注广播来刷新群成员列表
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 1. A dialog appears only if a pull-to-refresh is in progress.
            getData(groupId,comId);
        }
    };

    BroadcastReceiver broadcastReceiver2 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            getData(groupId,comId);
        }
    };
}
