/*
 * Lists paid-for live videos, or, when isHomePager is true, the live-video list for the user whose
 * id arrives in the "userId" argument, in a paged XListView with pull-to-refresh and load-more.
 * When the fragment becomes visible, setUserVisibleHint posts SET_NEWSLIST to the handler. On the
 * handler's thread the adapter is created and attached, the first page is fetched if nothing is
 * loaded yet, the refresh and load-more listeners are installed, and myThread starts. getData
 * replaces the list with page 1, and getLoadMoreData appends the page held in pageNo. Tapping an
 * item calls click, which builds the shared web link before showBottomView offers the share
 * targets.
 */
package cc.nornevan.activity.mfragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseFragment;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.utils.NetUtil;
import cc.nornevan.activity.framework.widget.XListView;
import cc.nornevan.activity.madapter.MyBuiedVideoAdapter;
import cc.nornevan.activity.mbean.HomeVideoResumeBean;
import cc.nornevan.activity.mbean.HomeVideoResumeInfo;
import cc.nornevan.activity.mutils.UserUtils;

import com.tandong.bottomview.view.BottomView;
import com.umeng.social.tool.UMImageMark;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

/**
 * The lint check is suppressed because of the constructor that takes isHomePager. When the
 * platform re-creates the fragment it uses the no-argument constructor, so isHomePager then keeps
 * its default of false.
 */
@SuppressLint("ValidFragment")
public class MyBuiedLiveVideoFrag extends BaseFragment implements MyBuiedVideoAdapter.Callback {
    @ViewInject(R.id.my_buied_listview)
    private XListView xListView;

    /**
     * Made visible together with top_view in findViews only when isHomePager is false.
     */
    @ViewInject(R.id.video_num_rv)
    private RelativeLayout video_num_rv;

    @ViewInject(R.id.top_view)
    private View top_view;

    @ViewInject(R.id.null_tip_rv)
    private RelativeLayout data_null_show;// 无数据显示布局
    @ViewInject(R.id.null_tip)
    private TextView show_tip;// 提示信息

    @ViewInject(R.id.mu_video_num)
    private TextView mu_video_num;

    /**
     * Holds only the most recent page received. getData replaces it with page 1, getLoadMoreData
     * overwrites it with each later page before appending that page to the adapter, and click
     * reloads it from the adapter.
     */
    private List<HomeVideoResumeInfo> resumeInfoList;
    private String toUserId;

    /**
     * One-based page number sent with every request; onLoadMore raises it before the call and the
     * load-more error path lowers it again.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * True only during a user pull-down refresh, so getData shows the progress dialog just for
     * that case; both success callbacks set it back to false.
     */
    protected boolean isPull = false;
    private MyBuiedVideoAdapter videoAdapter;

    public static final int SET_NEWSLIST = 0;

    /**
     * Created without a Looper argument, so it runs on the thread that constructs the fragment,
     * and messages sent from background threads are handled there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SET_NEWSLIST:
                    // Built once and kept, so later visibility changes reattach the same adapter
                    // with its rows.
                    if (videoAdapter == null) {
                        videoAdapter = new MyBuiedVideoAdapter(mAct, isHomePager, MyBuiedLiveVideoFrag.this);
                    }
                    xListView.setAdapter(videoAdapter);
                    // Fetches page 1 only when nothing has been loaded; otherwise the reattached
                    // adapter keeps showing the rows it already has.
                    if (resumeInfoList == null || resumeInfoList.size() <= 0) {
                        getData();// 请求接口
                    }

                    // Installed again on every SET_NEWSLIST message; each install replaces the
                    // previous listener.
                    xListView.setXListViewListener(new XListView.IXListViewListener() {

                        @Override
                        public void onRefresh() {// 刷新
                            // getData sets pageNo to 1 as well, so a refresh always asks for the
                            // first page.
                            pageNo = 1;// 页码
                            isPull = true;// 下拉刷新
                            getData();// 请求接口
                        }

                        @Override
                        public void onLoadMore() {// 加载更多
                            // Raised before the request goes out; if the request fails,
                            // handleError in getLoadMoreData lowers it back so the same page is
                            // asked for next time.
                            pageNo += 1;// 页码
                            getLoadMoreData();// 请求接口
                        }
                    });
                    // Every SET_NEWSLIST message starts a new thread, so each visibility change
                    // issues another time request.
                    new myThread().start();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Chooses the request endpoint and whether toUserId is added as a query parameter.
     */
    private boolean isHomePager;

    public MyBuiedLiveVideoFrag() {

    }

    public MyBuiedLiveVideoFrag(boolean isHomePager) {
        super();
        this.isHomePager = isHomePager;
    }

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    protected View setConentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent.
        return inflater.inflate(R.layout.my_buied_video, null);
    }

    @Override
    protected void findViews(View view) {
        // This id is sent only when isHomePager is true.
        if (getArguments() != null) {
            toUserId = getArguments().getString("userId");
        }

        if (!isHomePager) {
            video_num_rv.setVisibility(View.VISIBLE);
            top_view.setVisibility(View.VISIBLE);
        }
        // Starts with the false, false setting; getData switches it to true, false while the first
        // page loads.
        xListView.setPullLoadEnable(mAct, false, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 当fragment对用户可见时加载数据
        if (isVisibleToUser) {
            // With no data loaded, the message is posted from a thread that sleeps 2 ms first;
            // with data present it is posted straight away. Either way it is handled on the
            // handler's thread.
            if (resumeInfoList == null || resumeInfoList.size() == 0) {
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
        // Called after the data work, for both visible and hidden states.
        super.setUserVisibleHint(isVisibleToUser);
    }

    private long netTime;

    /**
     * Stores the server time in netTime and then sends message 1222. The handler's switch has no
     * case for 1222, so that message reaches default and does nothing.
     */
    public class myThread extends Thread {
        @Override
        public void run() {
            netTime = getNetWorkTime();
            handler.sendEmptyMessage(1222);
            super.run();
        }
    }

    /**
     * Returns the response Date header in milliseconds since the epoch. It returns 0 when there is
     * no network, when the header is absent, or when any exception is caught.
     */
    private long getNetWorkTime() {
        long ld = 0;
        try {
            if (NetUtil.hasNetwork(mAct)) {
                URL url = new URL("http://www.baidu.com");
                URLConnection uc = url.openConnection();// 生成连接对象
                uc.connect(); // 发出连接
                ld = uc.getDate();// 读取网站日期时间
                ((HttpURLConnection) uc).disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ld;
    }

    /**
     * Fills the shared web field from the item's h5 fields. The share buttons in showBottomView
     * read that field, so this must run before they are tapped.
     */
    private void initShareMediag(HomeVideoResumeInfo worksInfo) {
        UMImageMark mark = new UMImageMark();
        mark.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        mark.setMarkBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.appicon));

        web = new UMWeb(worksInfo.getH5url());
        web.setTitle(worksInfo.getH5title());// 标题
        web.setThumb(new UMImage(mAct, worksInfo.getH5logo()));// 缩略图
        web.setDescription(worksInfo.getH5content());// 描述
    }

    /**
     * Always loads page 1. It empties the adapter before the request is sent, so the list stays
     * blank until the response arrives. videoAdapter must already exist, and only the handler
     * creates it.
     */
    private void getData() {
        if (isPull) {
            mAct.showProgressDialog();
        }
        pageNo = 1;
        videoAdapter.setGroupInfoList(null);// 将原来的数据置空
        videoAdapter.notifyDataSetChanged();

        xListView.setPullLoadEnable(mAct, true, false);// 设置控件

        String requestUrl = "";
        // getLoadMoreData picks its endpoint the same way, so both calls page through the same
        // list.
        if (isHomePager) {
            requestUrl = "http://www.media-portal.example/aglie-appsd/cms/myhVideo/mylist?";
        } else {
            requestUrl = "http://www.media-portal.example/aglie-appsd/cms/myhVideoOrder/myBuyVideo?";
        }
        HttpRequestCallBack<HomeVideoResumeBean> callBack = new HttpRequestCallBack<HomeVideoResumeBean>() {

            @Override
            protected void handleResult(HomeVideoResumeBean responseInfo) {
                mAct.dismissProgressDialog();
                isPull = false;
                xListView.stopRefresh();
                // Any status other than "success" leaves the list as it was cleared above.
                if (responseInfo.getStatus().equals("success")) {
                    resumeInfoList = responseInfo.getVideoResumeInfoList();
                    String count = responseInfo.getVideoCount();
                    // For example, a count of "5" gives the text 共5个直播.
                    mu_video_num.setText("共" + count + "个直播");
                    if (resumeInfoList != null && resumeInfoList.size() > 0) {
                        videoAdapter.setGroupInfoList(resumeInfoList);
                        xListView.setAdapter(videoAdapter);// 设置适配器
                        xListView.setVisibility(View.VISIBLE);// 设置为可见
                        data_null_show.setVisibility(View.GONE);
                        // A first page with 9 or fewer rows, fewer than pageSize of 10, means no
                        // further page exists. For example, 7 rows switches load-more off with the
                        // false, true setting.
                        if (resumeInfoList.size() <= 9) {
                            xListView.setPullLoadEnable(mAct, false, true);
                        }
                    } else {
                        data_null_show.setVisibility(View.VISIBLE);// 显示无数据布局
                        show_tip.setText("当前没有数据");
                        xListView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                xListView.stopRefresh();
                // After a failed refresh, load-more stays enabled so the user can retry from the
                // bottom, and pageNo is set back so that the retry asks for page 1.
                xListView.setPullLoadEnable(mAct, true, false);
                pageNo = 0;
                // The adapter is given an empty list rather than null, so later calls to
                // addGroupInfoList start from an empty list.
                videoAdapter.setGroupInfoList(new ArrayList<HomeVideoResumeInfo>());
                // Shows the server's message if there is one, and falls back to the timeout string
                // otherwise.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.request_timeout));// 请求失败
                }
            }
        };

        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("pageNo", "" + pageNo);// 第几页
        params.addQueryStringParameter("pageSize", "" + pageSize);// 页面大小
        // userId is sent on every request; toUserId is added only in isHomePager mode.
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        if (isHomePager) {
            params.addQueryStringParameter("toUserId", toUserId);
        }
        mAct.getNetWorkData(params);
    }

    /**
     * Uses pageNo as onLoadMore already raised it. The rows it receives are appended to the
     * adapter instead of replacing it.
     */
    private void getLoadMoreData() {
        xListView.setPullLoadEnable(mAct, true, false);// 设置控件
        String requestUrl = "";
        if (isHomePager) {
            requestUrl = "http://www.media-portal.example/aglie-appsd/cms/myhVideo/mylist?";
        } else {
            requestUrl = "http://www.media-portal.example/aglie-appsd/cms/myhVideoOrder/myBuyVideo?";
        }
        HttpRequestCallBack<HomeVideoResumeBean> callBack = new HttpRequestCallBack<HomeVideoResumeBean>() {

            @Override
            protected void handleResult(HomeVideoResumeBean responseInfo) {

                mAct.dismissProgressDialog();
                isPull = false;
                xListView.startRefresh();
                if (responseInfo.getStatus().equals("success")) {
                    // resumeInfoList now holds only this page; the adapter keeps the full list.
                    resumeInfoList = responseInfo.getVideoResumeInfoList();
                    if (resumeInfoList != null && resumeInfoList.size() > 0) {
                        videoAdapter.addGroupInfoList(resumeInfoList);// 添加集合数据
                        videoAdapter.notifyDataSetChanged();// 设置数据改变通知适配器
                    } else {
                        showToast("暂无消息");
                    }
                }
                // A null page, or one with 9 or fewer rows, ends paging. For example, if page 3
                // returns 4 rows, load-more is switched off with the false, true setting.
                if (resumeInfoList == null || resumeInfoList.size() <= 9) {
                    xListView.setPullLoadEnable(mAct, false, true);
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                // Undoes the increment made in onLoadMore. For example, if page 3 fails, pageNo
                // returns to 2 and the next load-more asks for 3 again.
                pageNo -= 1;
                xListView.setPullLoadEnable(mAct, true, false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.request_timeout));// 请求失败
                }
            }
        };

        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("pageNo", "" + pageNo);// 第几页
        params.addQueryStringParameter("pageSize", "" + pageSize);// 页面大小
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        if (isHomePager) {
            params.addQueryStringParameter("toUserId", toUserId);
        }
        mAct.getNetWorkData(params);

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void lazyLoad() {

    }

    /*************************************************************************************/
    /** 直播item里面单击回调接口 ****************************************/
    @Override
    public void click(View v) {
        // Reads the adapter's full list, because resumeInfoList may hold only the last page
        // loaded. The view's tag is cast to Integer and used as the index into that list.
        resumeInfoList = videoAdapter.getVideoResumeInfos();
        if (resumeInfoList != null) {
            initShareMediag(resumeInfoList.get((Integer) v.getTag()));
            showBottomView();
        }
    }

    private BottomView bottomView;
    private UMWeb web;

    private void showBottomView() {

        // A new sheet is built on every tap, and the bottomView field always points to the latest
        // one, which its buttons close.
        bottomView = new BottomView(mAct, R.style.BottomViewTheme_Defalut,
                R.layout.pop_share);
        bottomView.setAnimation(R.style.BottomToTopAnim);
        bottomView.showBottomView(true);
        bottomView.getView().findViewById(R.id.share_wechat)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // Each share button sends the current web link to its own platform through
                        // umShareListener and then closes the sheet.
                        new ShareAction(mAct)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .withMedia(web)
                                .setCallback(umShareListener)
                                .share();

                        bottomView.dismissBottomView();
                    }
                });
        bottomView.getView().findViewById(R.id.share_wxcircle)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        new ShareAction(mAct)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(web)
                                .setCallback(umShareListener)
                                .share();
                        bottomView.dismissBottomView();

                    }
                });
        bottomView.getView().findViewById(R.id.share_sina)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        new ShareAction(mAct)
                                .setPlatform(SHARE_MEDIA.SINA)
                                .withMedia(web)
                                .setCallback(umShareListener)
                                .share();
                        bottomView.dismissBottomView();

                    }
                });
        bottomView.getView().findViewById(R.id.dimiss_tv)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        bottomView.dismissBottomView();

                    }
                });
    }


    /**
     * Reports the share outcome with a toast; onError also logs the throwable's message when one
     * is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK so it can finish shares that returned from
        // another app.
        UMShareAPI.get(mAct).onActivityResult(requestCode, resultCode, data);
    }
}
