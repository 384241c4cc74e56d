/*
 * Shows a paged list of video items fetched from a news-list endpoint, with detail navigation and
 * a share sheet. When the fragment becomes visible, a SET_NEWSLIST message reaches the handler,
 * which builds the adapter once, binds it, loads page one if nothing is cached, and installs
 * click, refresh and load-more listeners. Both request methods read and write the shared pageNo,
 * videosInfoList and adapter state, and their callbacks update the list view. Sharing needs
 * initShareMediag to fill the web field before showBottomView's buttons read it.
 */
package cc.nornevan.activity.mfragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseFragment;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.widget.XListView;
import cc.nornevan.activity.mactivity.VideoDetialActivity;
import cc.nornevan.activity.mactivity.mvideo.JCVideoPlayer;
import cc.nornevan.activity.madapter.VideoFragAdapter;
import cc.nornevan.activity.mbean.ToutiaoWorksBean;
import cc.nornevan.activity.mbean.ToutiaoWorksInfo;

import com.tandong.bottomview.view.BottomView;
import com.umeng.social.tool.UMImageMark;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

public class HealthyVideoFrag extends BaseFragment {
    /**
     * One-based page to request. onRefresh and getToutiaoData set it to 1, onLoadMore increments
     * it before the request, and each load-more failure decrements it again.
     */
    private int                  pageNo        = 1;
    /**
     * Sent as pageSize. The end-of-data checks compare against a literal 9, so they do not follow
     * a change to this value.
     */
    private int                  pageSize      = 10;
    /**
     * Sent unchanged as the type query parameter on every request.
     */
    private String               type          = "2";
    /**
     * Passed to the adapter when the adapter is created and released in onDestroy. If
     * setMediaPlayer replaces it after that, the adapter keeps its earlier reference.
     */
    private MediaPlayer          mediaPlayer   = new MediaPlayer();
    private VideoFragAdapter     videoFragAdapter;
    private BottomView           bottomView;
    private ImageView            share_image;
    /**
     * Every loaded item in display order. The item-click code indexes it with position-1 and the
     * adapter's share listener with the clicked view's tag, so it must stay aligned with the
     * adapter's rows.
     */
    private List<ToutiaoWorksInfo> videosInfoList;
    @ViewInject(R.id.toutiao_list)
    private XListView          toutiao_list;
    @ViewInject(R.id.null_tip)
    private TextView data_error_tip;
    @ViewInject(R.id.null_tip_rv)
    private RelativeLayout   data_error_rl;
    public static final int   SET_NEWSLIST  = 0;
    /**
     * Share payload rebuilt by initShareMediag; the share buttons read whatever value it holds
     * when they are tapped.
     */
    private UMWeb web;
    /**
     * Set true on pull-to-refresh and cleared when any success response arrives.
     */
    protected boolean isPull;
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    protected void getSaveData(Bundle savedInstanceState) {
    }

    @Override
    protected View setConentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_video_child, container, false);
    }

    @Override
    protected void findViews(View view) {
        // Load-more starts off; getToutiaoData turns it on when the first page is requested.
        toutiao_list.setPullLoadEnable(mAct, false, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Cached items are rebound at once. Otherwise the message is posted from a background
            // thread after a 2 ms pause; the handler still runs it on the thread whose Looper it
            // captured at construction.
            if (videosInfoList != null&&videosInfoList.size()!=0) {
                handler.obtainMessage(SET_NEWSLIST).sendToTarget();
            } else {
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

            }

        } else {
            // Leaving view stops any playing video rather than letting it continue off screen.
            JCVideoPlayer.releaseAllVideos();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }




    /**
     * Starts from a clean first page: it resets pageNo, empties the adapter and re-enables
     * load-more before sending the GET request.
     */
    private void getToutiaoData() {
        mAct.showProgressDialog();
        pageNo=1;
        videoFragAdapter.setData(null);
        videoFragAdapter.notifyDataSetChanged();
        toutiao_list.setPullLoadEnable(mAct,true,false);
        String requestUrl = "http://api.health-portal.example/app/news/list?";
        HttpRequestCallBack<ToutiaoWorksBean> callBack = new HttpRequestCallBack<ToutiaoWorksBean>() {

            @Override
            protected void handleResult(ToutiaoWorksBean responseInfo) {
                isPull=false;
                mAct.dismissProgressDialog();
                toutiao_list.stopRefresh();
                // Only the status string "success" fills the list. Any other status shows the
                // server message and leaves the list empty.
                if (responseInfo.getStatus().equals("success")) {
                    videosInfoList=responseInfo.getWorksInfoList();
                    videoFragAdapter.setData(videosInfoList);
                    toutiao_list.setAdapter(videoFragAdapter);
                    // An empty first page hides the list and shows the empty tip in its place.
                    if (videoFragAdapter == null || videoFragAdapter.isEmpty()) {
                        data_error_rl.setVisibility(View.VISIBLE);
                        data_error_tip.setText("空空如也～");
                        toutiao_list.setVisibility(View.GONE);
                    } else {
                        toutiao_list.setVisibility(View.VISIBLE);
                        data_error_rl.setVisibility(View.GONE);
                        // A short page means there is nothing further to load. For example, 7
                        // items switch load-more into its end state, while 10 items leave it
                        // active.
                        if (videosInfoList.size() <= 9) {
                            toutiao_list.setPullLoadEnable(mAct, false, true);
                        }
                    }

                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                toutiao_list.stopRefresh();
                // On a network error, load-more is reset to its initial enabled state so the user
                // can pull again.
                toutiao_list.setPullLoadEnable(mAct, true, false);
                if (msg == null || TextUtils.isEmpty(msg)) {
                    showToast(mAct.getResources().getString(R.string.request_timeout));
                } else {
                    showToast(msg);
                }

            }
        };

        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        mAct.getNetWorkData(params);

    }

    /**
     * Expects onLoadMore to have advanced pageNo already, so the request asks for the next page.
     */
    private void getToutiaoLoadMore() {
        toutiao_list.setPullLoadEnable(mAct,true,false);
        String requestUrl = "http://api.health-portal.example/app/news/list?";
        HttpRequestCallBack<ToutiaoWorksBean> callBack = new HttpRequestCallBack<ToutiaoWorksBean>() {

            @Override
            protected void handleResult(ToutiaoWorksBean responseInfo) {
                isPull=false;
                mAct.dismissProgressDialog();
                toutiao_list.stopLoadMore();
                if (responseInfo.getStatus().equals("success")) {
                    List<ToutiaoWorksInfo> pageList=responseInfo.getWorksInfoList();
                    // Copying first means the append cannot alter the list object handed to the
                    // adapter earlier. The adapter receives the new page separately through
                    // addData.
                    videosInfoList=new ArrayList<ToutiaoWorksInfo>(videosInfoList);
                    videosInfoList.addAll(pageList);
                    videoFragAdapter.addData(pageList);
                    toutiao_list.setAdapter(videoFragAdapter);
                    // Uses the same short-page rule as the first page. For example, page 3
                    // returning 4 items ends paging.
                    if (responseInfo.getWorksInfoList().size() <= 9) {
                        toutiao_list.setPullLoadEnable(mAct, false, true);
                    }
                } else {
                    // Rolls the page back so a retry requests the same page. For example,
                    // onLoadMore moves 2 to 3, the failure moves it back to 2, and the next
                    // load-more asks for 3 again.
                    pageNo--;
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                pageNo--;
                mAct.dismissProgressDialog();
                toutiao_list.setPullLoadEnable(mAct, true, false);
                if (msg == null || TextUtils.isEmpty(msg)) {
                    showToast(mAct.getResources().getString(R.string.request_timeout));
                } else {
                    showToast(msg);
                }

            }
        };

        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        mAct.getNetWorkData(params);

    }


    /**
     * Single entry point for binding the list. It is safe to run repeatedly because the adapter is
     * created only once.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_NEWSLIST:
                    // The share listener relies on each row's share view being tagged with that
                    // row's index into videosInfoList.
                    if (videoFragAdapter == null) {
                        videoFragAdapter = new VideoFragAdapter(mAct,mediaPlayer);
                        videoFragAdapter.setShareListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                initShareMediag(videosInfoList.get((Integer) view.getTag()));
                                showBottomView();
                            }
                        });
                    }
                    toutiao_list.setAdapter(videoFragAdapter);
                    // Only an empty cache triggers a fetch, so returning to the tab reuses the
                    // loaded items.
                    if (videosInfoList == null||videosInfoList.size()<=0) {
                        getToutiaoData();
                    }
                    toutiao_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                            // position 0 is the list header
                            if (position >=1) {
                                share_image = (ImageView) view.findViewById(R.id.share_image);
                                // Attaches a share handler to the share icon of the tapped row, so
                                // it only takes effect once that row has been clicked.
                                share_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        initShareMediag(videosInfoList.get(position-1));
                                        showBottomView();
                                    }
                                });
                                // Opens the detail screen with the id and video URL of the item
                                // under the tapped row.
                                Intent orderDetialIntent = new Intent(mAct, VideoDetialActivity.class);
                                orderDetialIntent.putExtra("isVideoDetial", true);
                                orderDetialIntent.putExtra("videoId", videosInfoList.get(position-1).getId());
                                orderDetialIntent.putExtra("videoUrl", videosInfoList.get(position-1).getVurl());
                                startActivity(orderDetialIntent);
                            }
                        }
                    });
                    toutiao_list.setXListViewListener(new XListView.IXListViewListener() {
                        @Override
                        public void onRefresh() {
                            pageNo = 1;
                            isPull = true;
                            getToutiaoData();
                        }

                        @Override
                        public void onLoadMore() {
                            // Advances before the request. getToutiaoLoadMore's failure paths undo
                            // this step.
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
     * Builds a new sheet on every call. Each platform button shares the current web payload
     * through umShareListener and then closes the sheet.
     */
    private void showBottomView() {
        bottomView = new BottomView(mAct, R.style.BottomViewTheme_Defalut, R.layout.pop_share);
        bottomView.setAnimation(R.style.BottomToTopAnim);
        bottomView.showBottomView(true);
        bottomView.getView().findViewById(R.id.share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new ShareAction(mAct).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(umShareListener).share();
                bottomView.dismissBottomView();
            }
        });
        bottomView.getView().findViewById(R.id.share_wxcircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new ShareAction(mAct).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(umShareListener).share();
                bottomView.dismissBottomView();
            }
        });

        bottomView.getView().findViewById(R.id.share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new ShareAction(mAct).setPlatform(SHARE_MEDIA.SINA).withMedia(web).setCallback(umShareListener).share();
                bottomView.dismissBottomView();
            }
        });
        bottomView.getView().findViewById(R.id.dimiss_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                bottomView.dismissBottomView();
            }
        });
    }
    /**
     * Reports share outcomes to the user as toasts and logs the platform or error message.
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
        // Forwards activity results to the share SDK so it can complete shares that returned
        // through another screen.
        UMShareAPI.get(mAct).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the native player when the fragment is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void processLogic() {

    }
    private void initShareMediag(ToutiaoWorksInfo mainBean) {

        UMImageMark umImageMark = new UMImageMark();
        umImageMark.setGravity( Gravity.BOTTOM | Gravity.RIGHT);
        umImageMark.setMarkBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.appicon));

        // Builds the share payload from the item's H5 URL, title, share image and share
        // description; showBottomView's buttons send this payload.
        web = new UMWeb(mainBean.getH5Url());
        web.setTitle(mainBean.getTitle());
        web.setThumb(new UMImage(mAct, mainBean.getShareimg()));
        web.setDescription(mainBean.getSharedes());
    }

}
