/*
 * Shows a paged list of live-replay videos and lets the user share any item. getData fetches page
 * 1 with a GET carrying pageNo, pageSize and userId and replaces the adapter contents.
 * getLoadMoreData fetches the page held in the pageNo field and appends it. Both requests share
 * pageNo, isPull and resumeInfoList. Clicking an item builds the share payload in web and then
 * opens a bottom sheet whose buttons share it through the social SDK. A broadcast registered in
 * processLogic triggers another load-more request, and onDestroy unregisters that receiver.
 */
package cc.nornevan.activity.mactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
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

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

/**
 * 直播回放列表
 */
public class LiveVideoResumeactivity extends BaseActivity implements MyBuiedVideoAdapter.Callback {
    @ViewInject(R.id.my_buied_listview)
    private XListView xListView;

    @ViewInject(R.id.null_tip_rv)
    private RelativeLayout data_null_show;

    @ViewInject(R.id.null_tip)
    private TextView show_tip;
    /**
     * Created in findViews before the first getData call. getData clears it, so it must exist
     * before any request is sent.
     */
    private MyBuiedVideoAdapter videoAdapter;
    /**
     * Holds only the most recent page the server returned, not every loaded row. click() reloads
     * it from the adapter before indexing into it.
     */
    private List<HomeVideoResumeInfo> resumeInfoList;
    /**
     * One-based page index. A refresh resets it to 1, load-more increments it, and a failed
     * load-more decrements it again.
     */
    private int pageNo = 1;
    /**
     * Each request asks for 10 rows. The "<= 9" checks below treat any shorter page as the last
     * one.
     */
    private int pageSize = 10;
    /**
     * Set only by onRefresh, so the progress dialog appears for pull-to-refresh but not for the
     * first load. A successful response clears it.
     */
    protected boolean isPull = false;
    // 分享界面
    private BottomView bottomView;
    /**
     * Share payload filled by initMediag and read by all three share buttons. click() builds it
     * before showBottomView, so it always matches the tapped item.
     */
    private UMWeb web;
    @ViewInject(R.id.bar)
    private RelativeLayout bar_rv;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {
    }

    @Override
    public int getResLayoutId() {
        return R.layout.my_buied_video;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        bar_rv.setVisibility(View.VISIBLE);
        dealBack2(LiveVideoResumeactivity.this, "直播回放");
        videoAdapter = new MyBuiedVideoAdapter(this, this);
        // Load-more starts off; getData switches it on just before its request.
        xListView.setPullLoadEnable(LiveVideoResumeactivity.this, false, false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                pageNo = 1;
                isPull = true;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, and handleError undoes it. Example: page 1 is
                // loaded, so pageNo becomes 2; if that fails it returns to 1, and the next pull
                // asks for page 2 again.
                pageNo++;
                getLoadMoreData(pageNo);
            }
        });
        // Initial load. isPull is still false here, so no dialog is shown.
        getData();

    }

    /*
     * 初始化分享消息
     */
    private void initMediag(HomeVideoResumeInfo dataInfo) {
        UMImageMark umImageMark = new UMImageMark();
        umImageMark.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        umImageMark.setMarkBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.appicon));
        // The shared link, title, thumbnail URL and description all come from the item's h5
        // fields.
        web = new UMWeb(dataInfo.getH5url());
        web.setTitle(dataInfo.getH5title());// 标题
        web.setThumb(new UMImage(LiveVideoResumeactivity.this, dataInfo.getH5logo()));  //缩略图
        web.setDescription(dataInfo.getH5content());// 描述
    }

    /*
 * 加载数据
 */
    private void getData() {
        if (isPull) {
            showProgressDialog();
        }
        // Resets the page even when the caller did not, so every reload starts from page 1.
        pageNo = 1;
        // Clears the old rows before the request, so stale items disappear even if it fails.
        videoAdapter.setGroupInfoList(null);
        videoAdapter.notifyDataSetChanged();
        xListView.setPullLoadEnable(LiveVideoResumeactivity.this, true, false);
        String requestUrl = "https://www.clinic.example/aglie-appsd/cms/myhVideo/list?";
        HttpRequestCallBack<HomeVideoResumeBean> callBack = new HttpRequestCallBack<HomeVideoResumeBean>() {

            @Override
            protected void handleResult(HomeVideoResumeBean responseInfo) {
                dismissProgressDialog();
                isPull = false;
                xListView.stopRefresh();
                // When the status is not "success", the list stays cleared and neither a toast nor
                // the empty-state tip is shown.
                if (responseInfo.getStatus().equals("success")) {   //请求成功
                    resumeInfoList = responseInfo.getVideoResumeInfoList();
                    if (resumeInfoList != null && resumeInfoList.size() > 0) {
                        videoAdapter.setGroupInfoList(resumeInfoList);
                        xListView.setAdapter(videoAdapter);
                    } else {
                        showToast("暂无消息");
                    }
                    // The empty state is chosen from the adapter, so an empty success hides the
                    // list and shows "当前没有数据".
                    if (videoAdapter == null || videoAdapter.isEmpty()) {
                        data_null_show.setVisibility(View.VISIBLE);
                        show_tip.setText("当前没有数据");
                        xListView.setVisibility(View.GONE);
                    } else {
                        xListView.setVisibility(View.VISIBLE);
                        // A short first page ends paging. Example: 7 rows is fewer than the 10
                        // requested, so load-more is switched off straight away.
                        if (resumeInfoList.size() <= 9) {
                            xListView.setPullLoadEnable(LiveVideoResumeactivity.this, false, true);
                        }
                    }
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                xListView.stopRefresh();
                // A failed reload switches load-more off, so the user pulls down to retry page 1.
                xListView.setPullLoadEnable(LiveVideoResumeactivity.this, false, false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.request_timeout));
                }
            }
        };
        // getNetWorkData, inherited from BaseActivity, sends the request and routes the response
        // to handleResult or handleError.
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("pageNo", "" + pageNo);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        getNetWorkData(params);
    }

    /*
    *加载更多数据
    */
    private void getLoadMoreData(int pageNo) {
        // Shows the load-more footer while the request is pending.
        xListView.setPullLoadEnable(LiveVideoResumeactivity.this, true, false);
        String requestUrl = "https://www.clinic.example/aglie-appsd/cms/myhVideo/list?";
        HttpRequestCallBack<HomeVideoResumeBean> callBack = new HttpRequestCallBack<HomeVideoResumeBean>() {

            @Override
            protected void handleResult(HomeVideoResumeBean responseInfo) {
                dismissProgressDialog();
                isPull = false;
                xListView.startRefresh();
                if (responseInfo.getStatus().equals("success")) {   //请求成功
                    resumeInfoList = responseInfo.getVideoResumeInfoList();
                    if (resumeInfoList != null && resumeInfoList.size() > 0) {
                        // Appends to the rows already shown. Example: a full page 2 of 10 rows
                        // brings the list to 20 and keeps load-more on, while 4 rows are appended
                        // and then load-more is switched off.
                        videoAdapter.addGroupInfoList(resumeInfoList);  //添加数据
                        videoAdapter.notifyDataSetChanged();
                    } else {
                        showToast("暂无消息");
                    }
                }
                // Runs whatever the status was. On a non-success status, resumeInfoList still
                // holds its earlier value, and that value decides this check.
                if (resumeInfoList == null || resumeInfoList.size() <= 9) {
                    xListView.setPullLoadEnable(LiveVideoResumeactivity.this, false, true);
                }
            }


            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                // Decrements the field rather than the parameter, so the next load-more asks for
                // the same page again.
                LiveVideoResumeactivity.this.pageNo--;
                xListView.setPullLoadEnable(LiveVideoResumeactivity.this, true, false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.request_timeout));
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        // Sends the field value. Both callers pass that same field, so it matches the argument.
        params.addQueryStringParameter("pageNo", "" + this.pageNo);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        getNetWorkData(params);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void click(View v) {
        // Re-reads the full list from the adapter, because the field may hold only the last page.
        // The view's tag is cast to Integer and used as the index, so it must be a position within
        // that list.
        resumeInfoList = videoAdapter.getVideoResumeInfos();
        if (resumeInfoList != null) {
            initMediag(resumeInfoList.get((Integer) v.getTag()));
            showBottomView();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 显示底部分享对话框
     */
    private void showBottomView() {
        // Builds a fresh sheet on every click. The inner listeners capture bottomView so they can
        // dismiss it.
        bottomView = new BottomView(this,
                R.style.BottomViewTheme_Defalut, R.layout.pop_share);
        bottomView.setAnimation(R.style.BottomToTopAnim);
        bottomView.showBottomView(true);
        // 分享微信
        bottomView.getView().findViewById(R.id.share_wechat)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Sends the current web payload to the WEIXIN platform and closes the
                        // sheet right after the share starts; the result arrives later in
                        // umShareListener.
                        new ShareAction(LiveVideoResumeactivity.this).setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                                .withMedia(web)
                                .setCallback(umShareListener)//回调监听器
                                .share();
                        bottomView.dismissBottomView();
                    }
                });
        // 分享朋友圈
        bottomView.getView().findViewById(R.id.share_wxcircle)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Same as the first button but for WEIXIN_CIRCLE.
                        new ShareAction(LiveVideoResumeactivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                                .withMedia(web)
                                .setCallback(umShareListener)//回调监听器
                                .share();
                        bottomView.dismissBottomView();
                    }
                });
        // 分享微博
        bottomView.getView().findViewById(R.id.share_sina)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Same again for SINA.
                        new ShareAction(LiveVideoResumeactivity.this).setPlatform(SHARE_MEDIA.SINA)//传入平台
                                .withMedia(web)
                                .setCallback(umShareListener)//回调监听器
                                .share();
                        bottomView.dismissBottomView();
                    }
                });
            /*
             * 取消分享界面
			 */
        bottomView.getView().findViewById(R.id.dimiss_tv)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Closes the sheet without sharing.
                        bottomView.dismissBottomView();
                    }
                });
    }

    // 分享监听
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI so the share SDK can finish and invoke
        // umShareListener after the platform app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void processLogic() {
        // Listens for broadcasts whose action is "liveVideoResumeActivity".
        IntentFilter filter = new IntentFilter("liveVideoResumeActivity");
        registerReceiver(mBroadcastReceiver, filter);

    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Requests the page in pageNo again without incrementing it, and appends whatever
            // comes back through the load-more path.
            getLoadMoreData(pageNo);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in processLogic; it is removed here so the activity stops
        // receiving broadcasts once destroyed.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }
}
