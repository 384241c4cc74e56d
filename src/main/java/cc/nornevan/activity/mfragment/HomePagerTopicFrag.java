/*
 * A paged list fragment that fetches chat group rows for the user id given in its arguments and
 * opens the chat room for the clicked row. Becoming visible posts SET_NEWSLIST to the handler,
 * which creates the adapter once, loads page one when nothing is held, and installs
 * pull-to-refresh and load-more. getclassifyData restarts at page one and replaces the rows.
 * getclassifyLoadMore appends the page already advanced in pageNo and steps it back on failure.
 * pageNo, isPull and mListInfo are shared between these paths, the listener and the request
 * callbacks.
 */
package cc.nornevan.activity.mfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseFragment;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.widget.XListView;
import cc.nornevan.activity.mactivity.ChatRoomActivity;
import cc.nornevan.activity.madapter.HomePagerTopicAdapter;
import cc.nornevan.activity.mbean.HomPagerTopicBean;
import cc.nornevan.activity.mbean.HomePagerTopicInfo;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

public class HomePagerTopicFrag extends BaseFragment {
    @ViewInject(R.id.home_pager_listview)
    private XListView toutiao_list;

    @ViewInject(R.id.null_tip_rv)
    private RelativeLayout data_null_show;
    @ViewInject(R.id.null_tip)
    private TextView show_tip;

    /**
     * Next page to request: reset to 1 on refresh, incremented by onLoadMore before the request,
     * and decremented when that request fails.
     */
    private int pageNo = 1;
    /**
     * Rows per request; a reply with fewer rows than this marks the last page.
     */
    private int pageSize = 10;
    private HomePagerTopicAdapter healthyAllAdapter;

    /**
     * Rows from the latest non-empty reply; the item click refreshes it from the adapter before
     * indexing.
     */
    private List<HomePagerTopicInfo> mListInfo;

    private String userId;

    /**
     * Set by pull-to-refresh so the progress dialog is skipped; both reload callbacks clear it.
     */
    protected boolean isPull;

    private String type = "0";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getSaveData(Bundle savedInstanceState) {
    }

    @Override
    protected android.view.View setConentView(android.view.LayoutInflater inflater,
                                              android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_pager_frag, container, false);
    }

    /**
     * Posts SET_NEWSLIST whenever the page becomes visible. With no data, the message comes from a
     * new thread after a 2 ms sleep; otherwise it is sent at once. In both cases handleMessage
     * runs later on the handler's looper.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (mListInfo == null || mListInfo.size() == 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.obtainMessage(SET_NEWSLIST).sendToTarget();
                    }
                }).start();
            } else {
                handler.obtainMessage(SET_NEWSLIST).sendToTarget();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void findViews(View view) {
        // The user id stored under userId in the arguments is the only filter sent to the server;
        // it stays null without arguments.
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
        }

        // Load-more starts off and is turned on by getclassifyData once page one is requested.
        toutiao_list.setPullLoadEnable(mAct, false, false);

    }


    /**
     * Built with the no-arg constructor, so it handles messages on the looper of the thread that
     * created the fragment.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SET_NEWSLIST:
                    // One adapter is kept for the fragment's life, so loaded rows survive
                    // switching away and back.
                    if (healthyAllAdapter == null) {

                        healthyAllAdapter = new HomePagerTopicAdapter(mAct);
                    }
                    toutiao_list.setAdapter(healthyAllAdapter);

                    // A fetch is made only when no rows are held; otherwise the existing rows are
                    // just rebound.
                    if (mListInfo == null || mListInfo.size() <= 0) {
                        getclassifyData();
                    }

                    // Refresh resets to page one and marks a pull. Load-more advances pageNo
                    // first, so page 1 becomes 2 before getclassifyLoadMore runs.
                    toutiao_list.setXListViewListener(new XListView.IXListViewListener() {

                        @Override
                        public void onRefresh() {
                            pageNo = 1;
                            isPull = true;
                            getclassifyData();

                        }

                        @Override
                        public void onLoadMore() {

                            pageNo++;

                            getclassifyLoadMore();
                        }
                    });
                    break;
                default:
                    break;

            }
            super.handleMessage(msg);
        }
    };

    public static final int SET_NEWSLIST = 0;

    /**
     * Needs the adapter created in the handler; it is called only from there and from the refresh
     * listener installed there.
     */
    private void getclassifyData() {
        if (!isPull) {

            mAct.showProgressDialog();
        }
        pageNo = 1;

        // Clears the shown rows before the request, so a failed or non-success reply leaves the
        // list empty.
        healthyAllAdapter.setGroupInfoList(null);
        healthyAllAdapter.notifyDataSetChanged();
        toutiao_list.setPullLoadEnable(mAct, true, false);

        String requestUrl = "http://app.example/aglie-appsd/cms/myhChatGroups/mylist?";
        HttpRequestCallBack<HomPagerTopicBean> callBack = new HttpRequestCallBack<HomPagerTopicBean>() {

            @Override
            protected void handleResult(HomPagerTopicBean responseInfo) {
                isPull = false;
                mAct.dismissProgressDialog();
                toutiao_list.stopRefresh();

                if (responseInfo.getStatus().equals("success")) {
                    mListInfo = responseInfo.getPagerTopicInfos();

                    healthyAllAdapter.setGroupInfoList(mListInfo);
                    if (mListInfo != null && mListInfo.size() > 0) {
                        toutiao_list.setVisibility(View.VISIBLE);
                        data_null_show.setVisibility(View.GONE);
                        // With pageSize 10, a reply of 9 or fewer rows turns load-more off, while
                        // exactly 10 keeps it on.
                        if (mListInfo.size() <= pageSize - 1)
                            toutiao_list
                                    .setPullLoadEnable(mAct, false, true);
                    } else {
                        // An empty first page hides the list and shows the tip view with its text.
                        data_null_show.setVisibility(View.VISIBLE);
                        show_tip.setText("空空如也～");
                        toutiao_list.setVisibility(View.GONE);
                    }
                } else {
                    showToast(responseInfo.getMessage());
                }

            }

            @Override
            protected void handleError(HttpException e, String msg) {
                // Clearing isPull on error too means a later reload that is not a pull shows the
                // dialog again.
                isPull = false;
                mAct.dismissProgressDialog();
                toutiao_list.stopRefresh();
                toutiao_list.setPullLoadEnable(mAct, true, false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(mAct.getResources().getString(
                            R.string.request_timeout));
                }

            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl,
                callBack);

        params.addQueryStringParameter("userId", userId);
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        mAct.getNetWorkData(params);
    }

    /**
     * Fetches the page in pageNo and appends it to the adapter rather than replacing the rows;
     * load-more is kept on while the request runs.
     */
    private void getclassifyLoadMore() {

        toutiao_list.setPullLoadEnable(mAct, true, false);

        String requestUrl = "http://app.example/aglie-appsd/cms/myhChatGroups/mylist?";
        HttpRequestCallBack<HomPagerTopicBean> callBack = new HttpRequestCallBack<HomPagerTopicBean>() {

            @Override
            protected void handleResult(HomPagerTopicBean responseInfo) {
                isPull = false;
                mAct.dismissProgressDialog();
                toutiao_list.stopLoadMore();
                if (responseInfo.getStatus().equals("success")) {
                    // pageInfos holds only this page. The adapter keeps every loaded row.
                    List<HomePagerTopicInfo> pageInfos = responseInfo.getPagerTopicInfos();
                    healthyAllAdapter.addGroupInfoList(pageInfos);
                    if (pageInfos != null && pageInfos.size() > 0) {
                        mListInfo = pageInfos;
                        healthyAllAdapter.notifyDataSetChanged();
                        if (pageInfos.size() <= pageSize - 1)
                            toutiao_list
                                    .setPullLoadEnable(mAct, false, true);
                    } else {
                        // An empty page means paging is done: a toast says so, and mListInfo keeps
                        // the last non-empty page.
                        mAct.showToast("加载完毕");
                    }
                } else {
                    // Rolls pageNo back so the next load-more asks for the same page again: a
                    // failed page 3 leaves pageNo at 2, and the retry sends 3.
                    pageNo--;
                    showToast(responseInfo.getMessage());
                }

            }

            @Override
            protected void handleError(HttpException e, String msg) {
                // Same rollback for transport errors; the timeout string is shown when no message
                // comes back.
                pageNo--;
                mAct.dismissProgressDialog();
                toutiao_list.setPullLoadEnable(mAct, true, false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(mAct.getResources().getString(
                            R.string.request_timeout));
                }

            }
        };

        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl,
                callBack);

        params.addQueryStringParameter("userId", userId);
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        mAct.getNetWorkData(params);
    }

    @Override
    protected void setListener() {

        if (toutiao_list != null) {
            toutiao_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                    // Reads the full row list from the adapter, because mListInfo may hold just
                    // the last page.
                    mListInfo = healthyAllAdapter.getChildInfoList();
                    // The list position is one ahead of the data index, so position 1 reads
                    // element 0.
                    HomePagerTopicInfo listInfo = mListInfo.get(position - 1);
                    String  groupId = listInfo.getGroupId();
                    // Opens the chat room with the row's group id and its title.
                    Intent intent = new Intent(mAct, ChatRoomActivity.class);
                    intent.putExtra("groupId",groupId);
                    intent.putExtra("chatTitle",listInfo.getComTitle());
                    startActivity(intent);

                }
            });
        }
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {

    }
}
