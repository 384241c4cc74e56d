/*
 * Shows a paged list of articles for the classifyId argument, with a head view above the rows, and
 * opens a detail screen for the tapped article. Becoming visible posts SET_NEWSLIST to handler,
 * which attaches the adapter, loads page 1 if nothing is cached and installs the refresh and
 * load-more listeners. The tap listener is installed once, in setListener. getToutiaoData replaces
 * the adapter data with page 1, and getToutiaoLoadMore appends the next page. Both share pageNo
 * and pageSize and turn load-more off after a short page.
 */
package cc.nornevan.activity.mfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cc.nornevan.activity.mactivity.HomeHealthyDetialActivity;
import cc.nornevan.activity.madapter.ToutiaoLaMaAdapter;
import cc.nornevan.activity.mbean.HomeToutiaoInfo;
import cc.nornevan.activity.mbean.LaMaTouTiaoBean;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

/**
 * 喇嘛资讯列表
 */
public class HomeLaMaFrag extends BaseFragment {

    /**
     * This is the only message code handler switches on.
     */
    public static final int SET_NEWSLIST = 0;
    @ViewInject(R.id.null_tip_rv)
    private RelativeLayout data_null_show;//空数据提示
    @ViewInject(R.id.null_tip)
    private TextView show_tip;//空数据提示

    private ToutiaoLaMaAdapter fragAdapter;
    /**
     * Holds the latest server list; after a load-more it holds only that page, so taps read the
     * adapter's list instead.
     */
    private List<HomeToutiaoInfo> myInfoList;
    /**
     * Read from the "classifyId" argument and sent under the same name as a query parameter.
     */
    private String classifyId;
    /**
     * A 1-based page index: it is raised before each load-more request and lowered again when that
     * request fails.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private String type = "1";

    /**
     * Set by pull-to-refresh and cleared by each successful response; getToutiaoData shows its
     * progress dialog whatever this value is.
     */
    protected boolean isPull;
    @ViewInject(R.id.lama_toutiao_list)
    private XListView xListView;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    protected View setConentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_lama, null);
    }

    @Override
    protected void setListener() {

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the adapter's list at tap time because myInfoList may hold only the last
                // page loaded.
                myInfoList = fragAdapter.getInfoList();
                Intent intent = new Intent(mAct, HomeHealthyDetialActivity.class);
                // The offset of 2 covers the rows ahead of the data, among them the head view
                // added in findViews. Position 2 maps to item 0, while position 1 gives -1 and
                // returns early, as does any index past the end.
                int index = position - 2;
                if (myInfoList == null || index < 0 || index >= myInfoList.size()) {
                    return;
                }
                HomeToutiaoInfo listInfo = myInfoList.get(index);
                intent.putExtra("homeLaMaWorksInfo", listInfo);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void findViews(View view) {
        if (getArguments() != null) {
            classifyId = getArguments().getString("classifyId");
        }
        //设置上拉下拉控件
        xListView.setPullLoadEnable(mAct, false, false);
        // This view is one of the leading rows that the tap listener's offset of 2 skips.
        View headView = LayoutInflater.from(mAct).inflate(R.layout.basha_head, null);
        xListView.addHeaderView(headView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            //延迟加载
            if (myInfoList == null || myInfoList.size() == 0) {
                // With no data, the message is posted from a worker thread after a 2 ms pause;
                // otherwise it is posted at once. handleMessage always runs on the handler's
                // looper thread.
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

    /**
     * Built without a Looper argument, so it handles messages on the looper of the thread that
     * constructs the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_NEWSLIST:
                    //如果adapter==null，则初始化
                    if (fragAdapter == null) {
                        fragAdapter = new ToutiaoLaMaAdapter(mAct);
                    }
                    // Runs on every visible message; the same adapter is set again and the pull
                    // listener is replaced, not stacked.
                    xListView.setAdapter(fragAdapter);

                    //无数据时加载第一页
                    if (myInfoList == null || myInfoList.size() <= 0) {
                        // The first page is fetched only while the list is empty, so returning to
                        // a loaded page keeps its rows.
                        getToutiaoData();
                    }
                    xListView.setXListViewListener(new XListView.IXListViewListener() {
                        @Override
                        public void onRefresh() {
                            // Refresh resets the list to page 1 and sets isPull.
                            pageNo = 1;
                            isPull = true;
                            getToutiaoData();
                        }

                        @Override
                        public void onLoadMore() {
                            // The page number is raised before the request; getToutiaoLoadMore
                            // reads it for the query and lowers it if the request fails.
                            pageNo++;
                            getToutiaoLoadMore();
                        }
                    });

                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Clears the adapter at once, shows a progress dialog even on pull-to-refresh, and requests
     * page 1.
     */
    private void getToutiaoData() {

        mAct.showProgressDialog();
        pageNo = 1;
        fragAdapter.setData(null);
        fragAdapter.notifyDataSetChanged();

        String url = "https://www.health-app.example/aglie-appsd/cms/myhArticle/getlist?";
        HttpRequestCallBack<LaMaTouTiaoBean> callBack = new HttpRequestCallBack<LaMaTouTiaoBean>() {
            @Override
            protected void handleResult(LaMaTouTiaoBean res) {
                isPull = false;
                mAct.dismissProgressDialog();
                //停止刷新
                xListView.stopRefresh();
                if (res.getStatus().equals("success")) {
                    // A successful first page turns load-more on before the short-page test below
                    // may turn it off again.
                    xListView.setPullLoadEnable(mAct, true, false);
                    myInfoList = res.getToutiaoInfoList();
                    fragAdapter.setData(myInfoList);
                    if (myInfoList != null && myInfoList.size() > 0) {
                        xListView.setVisibility(View.VISIBLE);
                        data_null_show.setVisibility(View.GONE);
                        // With pageSize 10, a page of 7 rows passes 7 <= 9 and turns load-more
                        // off, while a page of 10 leaves it on.
                        if (myInfoList.size() <= pageSize - 1) {
                            //设置不能上拉加载
                            xListView.setPullLoadEnable(mAct, false, true);
                        }
                    } else {
                        // A successful response with a null or empty list shows the empty
                        // placeholder in place of the list.
                        data_null_show.setVisibility(View.VISIBLE);
                        show_tip.setText("空空如也～");
                        xListView.setVisibility(View.GONE);
                    }
                } else {
                    // A failed status leaves the adapter cleared and shows the server's message.
                    showToast(res.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException t, String errMsg) {
                mAct.dismissProgressDialog();
                xListView.stopRefresh();
                // Load-more is turned on after an error so a later pull can retry.
                xListView.setPullLoadEnable(mAct, true, false);
                if (errMsg == null || TextUtils.isEmpty(errMsg)) {
                    showToast(getResources().getString(R.string.request_timeout));
                } else {
                    showToast(errMsg);
                }
            }
        };

        HttpRequestParams requestParams = new HttpRequestParams(HttpMethod.GET, url, callBack);
        requestParams.addQueryStringParameter("classifyId", classifyId);
        requestParams.addQueryStringParameter("pageNo", pageNo + "");
        requestParams.addQueryStringParameter("pageSize", pageSize + "");
        mAct.getNetWorkData(requestParams);
    }

    /**
     * Fetches the page that onLoadMore chose and appends it after the existing rows.
     */
    private void getToutiaoLoadMore() {

        xListView.setPullLoadEnable(mAct, true, false);
        String url = "https://www.health-app.example/aglie-appsd/cms/myhArticle/getlist?";
        HttpRequestCallBack<LaMaTouTiaoBean> callBack = new HttpRequestCallBack<LaMaTouTiaoBean>() {
            @Override
            protected void handleResult(LaMaTouTiaoBean res) {
                isPull = false;
                mAct.dismissProgressDialog();
                //停止加载更多
                xListView.stopLoadMore();
                if (res.getStatus().equals("success")) {
                    // Overwrites myInfoList with this page alone; the full list is held by the
                    // adapter.
                    myInfoList = res.getToutiaoInfoList();
                    if (myInfoList != null && myInfoList.size() > 0) {
                        //追加分页数据
                        fragAdapter.addData(myInfoList);
                        // Applies the same last-page test to the appended page's size.
                        if (res.getToutiaoInfoList().size() <= pageSize - 1) {
                            //设置不能上拉加载
                            xListView.setPullLoadEnable(mAct, false, true);
                        }
                    } else {
                        // An empty page means no more data; pageNo keeps its raised value here.
                        showToast("加载完毕");
                    }

                } else {
                    // Undoes the increment from onLoadMore so a retry requests the same page
                    // again, for example 3 back to 2.
                    pageNo--;
                    showToast(res.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException t, String errMsg) {
                mAct.dismissProgressDialog();
                // Rolls pageNo back the same way on a network failure and leaves load-more on.
                pageNo--;
                xListView.setPullLoadEnable(mAct, true, false);
                if (errMsg == null || TextUtils.isEmpty(errMsg)) {
                    showToast(getResources().getString(R.string.request_timeout));
                } else {
                    showToast(errMsg);
                }
            }
        };

        HttpRequestParams requestParams = new HttpRequestParams(HttpMethod.GET, url, callBack);
        requestParams.addQueryStringParameter("classifyId", classifyId);
        requestParams.addQueryStringParameter("pageNo", pageNo + "");
        requestParams.addQueryStringParameter("pageSize", pageSize + "");
        mAct.getNetWorkData(requestParams);
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {

    }
}
