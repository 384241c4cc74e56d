/*
 * Shows a paged list of chat groups for the id passed in the fragment arguments, loaded by GET
 * requests, and opens a chat room when a row is tapped. Becoming visible posts SET_NEWSLIST to
 * handler. Its handleMessage attaches the adapter, loads the first page when nothing is cached,
 * and installs the tap and pull listeners. getclassifyData replaces the adapter contents with page
 * 1, while getclassifyLoadMore appends the next page. Both share pageNo, pageSize and isPull, and
 * both turn load-more off after a short page.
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
import cc.nornevan.activity.madapter.HistoryTopicAdapter;
import cc.nornevan.activity.mbean.HisToryTopicBean;
import cc.nornevan.activity.mbean.HistoryTopicInfo;
import cc.nornevan.activity.mutils.UserUtils;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

/**
 * 历史话题列表
 */
public class HisToryTopicFragment extends BaseFragment {
    /**
     * This is the only message code handler switches on; it drives adapter setup and the first
     * load.
     */
    public static final int SET_NEWSLIST = 0;

    @ViewInject(R.id.my_frag_healthy_voice)
    private XListView toutiao_list;
    @ViewInject(R.id.null_tip_rv)
    private RelativeLayout data_null_show;//空数据提示
    @ViewInject(R.id.null_tip)
    private TextView show_tip;//空数据提示
    /**
     * Read from the "text" argument and sent as the comId query parameter.
     */
    private String classifyId;
    /**
     * A 1-based page index: onLoadMore raises it before the request, and a failed load-more lowers
     * it again.
     */
    private int pageNo = 1;
    /**
     * The page length sent to the server, also used to tell when the last page has arrived.
     */
    private int pageSize = 10;
    private HistoryTopicAdapter healthyAllAdapter;
    /**
     * Holds the latest list from the server; after a load-more it holds only that page, not every
     * row shown.
     */
    private List<HistoryTopicInfo> mListInfo;

    /**
     * Set by pull-to-refresh so getclassifyData skips the progress dialog; each successful
     * response clears it again.
     */
    protected boolean isPull;
    /**
     * Passed to the chat room as its title.
     */
    private String groupTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    protected View setConentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_frag_healthy_voice, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Acts only on becoming visible; hiding the page does nothing here.
        if (isVisibleToUser) {
            //延迟加载
            if (mListInfo == null || mListInfo.size() == 0) {
                // With no data yet, the message is posted from a short-lived thread after a 2 ms
                // pause; with data, it is posted at once. In both cases handleMessage runs on the
                // handler's looper thread, not on the worker thread.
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
        if (getArguments() != null) {
            // If there are no arguments, classifyId and groupTitle stay null.
            classifyId = getArguments().getString("text");
            groupTitle = getArguments().getString("groupTitle");
        }
        //设置上拉下拉控件
        toutiao_list.setPullLoadEnable(mAct, false, false);

    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs the
     * fragment and handles messages there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_NEWSLIST:
                    //如果adapter==null，则初始化
                    if (healthyAllAdapter == null) {
                        healthyAllAdapter = new HistoryTopicAdapter(mAct);
                    }
                    // Runs on every visible message, so the same adapter is set again and both
                    // listeners are replaced rather than added a second time.
                    toutiao_list.setAdapter(healthyAllAdapter);

                    //无数据时加载第一页
                    if (mListInfo == null || mListInfo.size() <= 0) {
                        getclassifyData();
                    }


                    toutiao_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            //跳转到话题聊天室
                            mListInfo = healthyAllAdapter.getChildInfoList();
                            Intent intent = new Intent(mAct, ChatRoomActivity.class);
                            // Positions here run one ahead of the data index, so position 1 maps
                            // to item 0.
                            final HistoryTopicInfo listInfo = mListInfo.get(position - 1);
                            intent.putExtra("chatTitle", groupTitle);
                            intent.putExtra("groupId",listInfo.getGroupId());
                            startActivity(intent);
                        }
                    });

                    toutiao_list.setXListViewListener(new XListView.IXListViewListener() {
                        @Override
                        public void onRefresh() {
                            // Pull-to-refresh restarts from page 1 and sets isPull so that no
                            // dialog appears.
                            pageNo = 1;
                            isPull = true;
                            getclassifyData();
                        }

                        @Override
                        public void onLoadMore() {
                            // The page number is raised before the request because
                            // getclassifyLoadMore reads pageNo when it builds the query.
                            pageNo++;
                            getclassifyLoadMore();
                        }
                    });

                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Reloads page 1 from scratch. It clears the adapter at once, so the list stays empty until
     * the response arrives, and it turns load-more back on in case an earlier short page turned it
     * off.
     */
    private void getclassifyData() {

        if (!isPull) {
            mAct.showProgressDialog();
        }

        // Forces page 1 even when called from onRefresh, which has already set it.
        pageNo = 1;
        healthyAllAdapter.setGroupInfoList(null);
        healthyAllAdapter.notifyDataSetChanged();
        toutiao_list.setPullLoadEnable(mAct, true, false);

        String url = "https://www.health-app.example/aglie-appsd/cms/myhChatGroups?";
        HttpRequestCallBack<HisToryTopicBean> callBack = new HttpRequestCallBack<HisToryTopicBean>() {
            @Override
            protected void handleResult(HisToryTopicBean res) {
                isPull = false;
                mAct.dismissProgressDialog();
                //停止刷新
                toutiao_list.stopRefresh();

                // Any status other than "success" leaves the adapter cleared and shows the
                // server's message.
                if (res.getStatus().equals("success")) {
                    mListInfo = res.getTopicInfoList();
                    healthyAllAdapter.setGroupInfoList(mListInfo);
                    if (mListInfo != null && mListInfo.size() > 0) {
                        toutiao_list.setVisibility(View.VISIBLE);
                        data_null_show.setVisibility(View.GONE);
                        // A page shorter than pageSize is the last one. With pageSize 10, 7 rows
                        // gives 7 <= 9 and turns load-more off, while 10 rows leaves it on.
                        if (mListInfo.size() <= pageSize - 1) {
                            //设置不能上拉加载
                            toutiao_list.setPullLoadEnable(mAct, false, true);
                        }
                    } else {
                        // A successful response with a null or empty list shows the empty
                        // placeholder and hides the list.
                        data_null_show.setVisibility(View.VISIBLE);
                        show_tip.setText("空空如也～");
                        toutiao_list.setVisibility(View.GONE);
                    }
                } else {
                    showToast(res.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException t, String errMsg) {
                mAct.dismissProgressDialog();
                toutiao_list.stopRefresh();
                // Load-more stays on after a network error so the user can try again.
                toutiao_list.setPullLoadEnable(mAct, true, false);
                // A null or empty message falls back to the timeout string.
                if (errMsg == null || TextUtils.isEmpty(errMsg)) {
                    showToast(mAct.getResources().getString(R.string.request_timeout));
                } else {
                    showToast(errMsg);
                }
            }
        };

        HttpRequestParams requestParams = new HttpRequestParams(HttpMethod.GET, url, callBack);
        // comId carries classifyId, and userId comes from UserUtils.
        requestParams.addQueryStringParameter("comId", classifyId);
        requestParams.addQueryStringParameter("pageNo", pageNo + "");
        requestParams.addQueryStringParameter("pageSize", pageSize + "");
        requestParams.addQueryStringParameter("userId", UserUtils.getUserId());
        mAct.getNetWorkData(requestParams);
    }

    /**
     * Fetches the page that onLoadMore has already set in pageNo and appends it to the adapter,
     * keeping the existing rows.
     */
    private void getclassifyLoadMore() {

        toutiao_list.setPullLoadEnable(mAct, true, false);
        String url = "https://www.health-app.example/aglie-appsd/cms/myhChatGroups?";
        HttpRequestCallBack<HisToryTopicBean> callBack = new HttpRequestCallBack<HisToryTopicBean>() {
            @Override
            protected void handleResult(HisToryTopicBean res) {
                isPull = false;
                mAct.dismissProgressDialog();
                //停止加载更多
                toutiao_list.stopLoadMore();
                if (res.getStatus().equals("success")) {
                    // Replaces mListInfo with this page alone; the full appended list lives in the
                    // adapter.
                    mListInfo = res.getTopicInfoList();
                    if (mListInfo != null && mListInfo.size() > 0) {
                        //追加分页数据
                        healthyAllAdapter.addGroupInfoList(mListInfo);
                        healthyAllAdapter.notifyDataSetChanged();
                        // Applies the same last-page test as the first load to the size of the
                        // appended page.
                        if (mListInfo.size() <= pageSize - 1) {
                            //设置不能上拉加载
                            toutiao_list.setPullLoadEnable(mAct, false, true);
                        }
                    } else {
                        // An empty page counts as the end of the data; pageNo keeps its raised
                        // value here.
                        mAct.showToast("加载完毕");
                    }
                } else {
                    // Undoes the increment from onLoadMore so the next attempt asks for the same
                    // page: page 2 becomes 3, the request fails, and it returns to 2.
                    pageNo--;
                    showToast(res.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException t, String errMsg) {
                mAct.dismissProgressDialog();
                // Rolls pageNo back the same way on a network failure and keeps load-more on for a
                // retry.
                pageNo--;
                toutiao_list.setPullLoadEnable(mAct, true, false);
                if (errMsg == null || TextUtils.isEmpty(errMsg)) {
                    showToast(mAct.getResources().getString(R.string.request_timeout));
                } else {
                    showToast(errMsg);
                }
            }
        };

        HttpRequestParams requestParams = new HttpRequestParams(HttpMethod.GET, url, callBack);
        requestParams.addQueryStringParameter("comId", classifyId);
        requestParams.addQueryStringParameter("pageNo", pageNo + "");
        requestParams.addQueryStringParameter("pageSize", pageSize + "");
        requestParams.addQueryStringParameter("userId", UserUtils.getUserId());
        mAct.getNetWorkData(requestParams);
    }

    @Override
    protected void lazyLoad() {

    }

}
