/*
 * Shows a two-column grid of videos for the classifyId passed in the fragment's arguments, loads
 * them page by page over HTTP, and opens a player or a detail screen when a tile is tapped.
 * Becoming visible posts SET_NEWSLIST to the handler, which attaches the adapter, fetches page 1
 * through getData if the adapter is empty, and installs a scroll listener that calls
 * getLoadMoreData at the bottom of the list. isLoad gates that paging: the scroll listener clears
 * it before each request, and a callback sets it back only when a full page arrives or a load-more
 * fails.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseFragment;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mactivity.EveryDayPlayDetialActivity;
import cc.nornevan.activity.mactivity.PlayVideoIngActivity;
import cc.nornevan.activity.madapter.VideoListAdapter;
import cc.nornevan.activity.mbean.HomeVideoResumeBean;
import cc.nornevan.activity.mbean.HomeVideoResumeInfo;
import cc.nornevan.activity.mutils.DpUtils;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.PageGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

public class BaShaVideoFrag extends BaseFragment {
    @ViewInject(R.id.video_gridList)
    private PageGridView gridview;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    protected View setConentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_list_frag, null);
    }

    private String classifyId;
    @Override
    protected void findViews(View view) {
        // classifyId stays null when the fragment is created without arguments, and that null is
        // what both requests send.
        if (getArguments() != null) {
            classifyId = getArguments().getString("classifyId");
        }
        // Spacing is given in dp and converted to pixels for the current screen density.
        gridview.setVerticalSpacing(DpUtils.dpToPx(10, mAct));
        gridview.setHorizontalSpacing(DpUtils.dpToPx(8, mAct));
        gridview.setNumColumns(2);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only becoming visible matters. Both branches end in handleMessage on the handler's
        // thread, where the views are touched. With rows already loaded the message is posted at
        // once; otherwise a worker thread waits 2 ms first.
        if (isVisibleToUser) {
            if (videoListAdapter != null && !videoListAdapter.isEmpty()) {
                handler.obtainMessage(SET_NEWSLIST).sendToTarget();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2L);
                        } catch (InterruptedException e) {
                            // An interrupted sleep is only printed, and the message is still
                            // posted.
                            e.printStackTrace();
                        }
                        handler.obtainMessage(SET_NEWSLIST).sendToTarget();
                    }
                }).start();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void lazyLoad() {

    }

    private String videoId;
    @Override
    protected void setListener() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's list directly, so the list order must match the
                // grid order.
                HomeVideoResumeInfo resumeInfo = (HomeVideoResumeInfo) videoListAdapter.getVideoResumeInfos().get(position);
                String playstatus = resumeInfo.getPlaystatus();
                resumeInfo.getPlaydate();
                videoId = resumeInfo.getId();
                String applystatus = resumeInfo.getApplystatus();
                String costFlag = resumeInfo.getCostFlag();// 费用标记，0:免费，1:收费

                // Routing example: costFlag "0" always plays. With costFlag "1", a playstatus of
                // "0" opens the detail screen. With playstatus "1", applystatus "0" opens the
                // detail screen and anything else plays. Putting the constant first means null
                // flags compare false instead of throwing.
                if ("0".equals(costFlag)) {//免费的
                    Intent playIntent = new Intent(mAct, PlayVideoIngActivity.class);
                    playIntent.putExtra("videoId", videoId);
                    mAct.startActivity(playIntent);

                } else if ("0".equals(playstatus)) {//收费的
                    nonApply();
                } else {
                    if ("0".equals(applystatus)) {
                        nonApply();
                    } else {
                        Intent playIntent = new Intent(mAct, PlayVideoIngActivity.class);
                        playIntent.putExtra("videoId", videoId);
                        mAct.startActivity(playIntent);

                    }
                }
            }
        });
    }

    /**
     * Reads the videoId field that the click handler set just before calling it.
     */
    private void nonApply() {
        Intent playIntent = new Intent(mAct, EveryDayPlayDetialActivity.class);
        playIntent.putExtra("videoId", videoId);
        mAct.startActivity(playIntent);
    }
    @ViewInject(R.id.null_tip_rv)
    private RelativeLayout data_null_show;
    @ViewInject(R.id.null_tip)
    private TextView show_tip;

    public static final int SET_NEWSLIST = 0;
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SET_NEWSLIST:
                    if (videoListAdapter == null) {
                        videoListAdapter = new VideoListAdapter(mAct);
                    }
                    // The adapter is set again on every message, and each message installs a new
                    // scroll listener in place of the old one.
                    gridview.setAdapter(videoListAdapter);

                    // Only an empty adapter triggers a reload from page 1, so returning to a
                    // filled fragment keeps its rows and scroll state.
                    if (videoListAdapter.isEmpty()) {
                        getData();
                    }
                    gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            // 判断滚动到底部
                            if (scrollState == SCROLL_STATE_IDLE) {
                                // At rest, the last item is on screen when the last visible
                                // position is count - 1. For example, with 10 items that is index
                                // 9.
                                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                                    if (isLoad) {
                                        // The next page number is passed in; pageNo advances only
                                        // when that page arrives.
                                        isLoad = false;
                                        getLoadMoreData(pageNo + 1);
                                    }

                                }
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            //进行顶部和底部是否显示更多数据点击按钮的控制
                            if (view.getLastVisiblePosition() != (view.getCount() - 1)) {
                                gridview.updateFooter(View.GONE);
                            }
                        }
                    });
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private VideoListAdapter videoListAdapter;
    private List<HomeVideoResumeInfo> videoResumeInfos;
    /**
     * pageNo is the last page received; it starts at 1 for the first getData request.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Starts true so that the first scroll to the bottom can request page 2.
     */
    private boolean isLoad = true;

    /**
     * Resets to page 1 and empties the adapter before the request, so old rows disappear while the
     * new ones load.
     */
    private void getData() {
        pageNo = 1;
        videoListAdapter.setGroupInfoList(null);
        videoListAdapter.notifyDataSetChanged();
        String requestUrl = "http://video.example/aglie-appsd/cms/myhVideo/list?";
        HttpRequestCallBack<HomeVideoResumeBean> callBack = new HttpRequestCallBack<HomeVideoResumeBean>() {
            @Override
            protected void handleResult(HomeVideoResumeBean responseInfo) {
                mAct.dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    videoResumeInfos = responseInfo.getVideoResumeInfoList();
                    if (videoResumeInfos != null && videoResumeInfos.size() > 0) {
                        videoListAdapter.setGroupInfoList(videoResumeInfos);
                        gridview.setAdapter(videoListAdapter);
                    } else {
                        showToast("暂无消息");
                    }
                    // The empty tip replaces the grid whenever the adapter ends up with no rows,
                    // including when the server returns an empty list.
                    if (videoListAdapter == null || videoListAdapter.isEmpty()) {
                        data_null_show.setVisibility(View.VISIBLE);
                        show_tip.setText("当前没有数据");
                        gridview.setVisibility(View.GONE);
                    } else {
                        gridview.setVisibility(View.VISIBLE);
                    }
                    // The threshold is the literal 9, one below pageSize 10. A reply of 10 rows
                    // allows paging and 9 or fewer stops it. A status other than "success" skips
                    // this block, so isLoad keeps its value.
                    if (videoResumeInfos == null || videoResumeInfos.size() <= 9) {
                        isLoad = false;
                    } else {
                        isLoad = true;
                    }
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                // The server's message is shown when there is one; otherwise the timeout string is
                // shown. This path leaves isLoad unchanged.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.request_timeout));
                }
            }
        };
        // The request URL already ends in "?"; the four query parameters are added to it here.
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("classifyId", classifyId);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        mAct.getNetWorkData(params);
    }

    /**
     * This pageNo parameter hides the field of the same name. The field is set to it once the page
     * arrives.
     */
    private void getLoadMoreData(final int pageNo) {
        // The footer stays visible until either callback hides it.
        gridview.updateFooter(View.VISIBLE);
        String requestUrl = "http://video.example/aglie-appsd/cms/myhVideo/list?";
        HttpRequestCallBack<HomeVideoResumeBean> callBack = new HttpRequestCallBack<HomeVideoResumeBean>() {
            @Override
            protected void handleResult(HomeVideoResumeBean responseInfo) {
                mAct.dismissProgressDialog();
                gridview.updateFooter(View.GONE);
                if (responseInfo.getStatus().equals("success")) {
                    // The field moves to the requested page only on a "success" status. After a
                    // failure the next bottom scroll asks for the same page again.
                    BaShaVideoFrag.this.pageNo = pageNo;
                    // videoResumeInfos holds only the latest page, while the adapter accumulates
                    // all pages. setUserVisibleHint therefore tests the adapter.
                    videoResumeInfos = responseInfo.getVideoResumeInfoList();

                    if (videoResumeInfos != null && videoResumeInfos.size() > 0) {
                        videoListAdapter.addGroupInfoList(videoResumeInfos);
                        videoListAdapter.notifyDataSetChanged();
                    } else {
                        showToast("暂无消息");
                    }
                }
                // This check sits outside the status test, so after a non-success reply it reads
                // videoResumeInfos as left by the previous response.
                if (videoResumeInfos == null || videoResumeInfos.size() <= 9) {
                    mAct.showToast("加载完毕");
                    isLoad = false;
                } else {
                    isLoad = true;
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                gridview.updateFooter(View.GONE);
                // Setting isLoad back lets the next scroll to the bottom retry the same page
                // number.
                isLoad = true;
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.request_timeout));
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        params.addQueryStringParameter("classifyId", classifyId);
        mAct.getNetWorkData(params);
    }

    private List<String> datas = new ArrayList<>();

}
