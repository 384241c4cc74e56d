/*
 * Shows one video's detail screen, loaded by the id passed in the intent. findViews reads the
 * intent extras and calls getDetialData. On success, setHeadValue fills the views, sets up the
 * player, picks the sign-up or buy button state and builds the share object. The like, follow,
 * apply and share actions each send their own request, and their callbacks update the views and
 * the shared fields videoId, applyStatus and costFrag. Buy-type actions open login with request
 * code 116, and onActivityResult reloads the details after login. A timer hides time_rv after a
 * short countdown, and the players are released on pause and on destroy.
 */
package cc.nornevan.activity.mactivity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.SystemApplication;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mactivity.mvideo.EasyJCVideoPlayer;
import cc.nornevan.activity.mactivity.mvideo.JCMediaManager;
import cc.nornevan.activity.mbean.DianZanBean;
import cc.nornevan.activity.mbean.FocusBean;
import cc.nornevan.activity.mbean.HomeVideoDetialBean;
import cc.nornevan.activity.mbean.VideoToApplyBean;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.RoundImageView;

import com.tandong.bottomview.view.BottomView;
import com.umeng.social.tool.UMImageMark;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *视频详情
 */
public class EveryDayPlayDetialActivity extends BaseActivity {
    @ViewInject(R.id.back_image)
    private ImageView back_image;
    boolean ispay = false;
    @ViewInject(R.id.focus_btn)
    private TextView focus_btn;
    @ViewInject(R.id.depart_title)
    private TextView depart_title;
    @ViewInject(R.id.job_title)
    private TextView job_title;
    /**
     * mState toggles between these two values in onClick for show_more; SHRINK_UP_STATE means
     * doctor_desc_text is limited to VIDEO_CONTENT_DESC_MAX_LINE lines.
     */
    private static final int SPREAD_STATE = 2;
    private static final int SHRINK_UP_STATE = 1;
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 5;
    private int mState = SHRINK_UP_STATE;
    @ViewInject(R.id.every_play_videoplayer)
    private EasyJCVideoPlayer every_play_videoplayer;
    @ViewInject(R.id.doctor_name)
    private TextView doctor_name;
    @ViewInject(R.id.doctor_position)
    private TextView doctor_position;
    @ViewInject(R.id.doctor_skilled)
    private TextView doctor_skilled;
    @ViewInject(R.id.doctor_desc_text)
    private TextView doctor_desc_text;
    // 视频简介
    @ViewInject(R.id.content_text)
    private TextView content_text;
    // 报名须知
    @ViewInject(R.id.baoming_xuzhi_content)
    private TextView baoming_xuzhi_content;
    @ViewInject(R.id.now_price)
    private TextView now_price;
    // 点赞数量
    @ViewInject(R.id.dz_num)
    private TextView dz_num;
    @ViewInject(R.id.depart_rv)
    private RelativeLayout depart_rv;
    @ViewInject(R.id.job_title_rv)
    private RelativeLayout job_title_rv;
    // 观看数量
    @ViewInject(R.id.look_num)
    private TextView look_num;
    // 点赞图标
    @ViewInject(R.id.dz_num_img)
    private ImageView dz_num_img;
    @ViewInject(R.id.desc_title)
    private TextView desc_title;
    @ViewInject(R.id.daojishi_text)
    private TextView daojishi_text;
    @ViewInject(R.id.baoming_num)
    private TextView baoming_num;
    @ViewInject(R.id.time_rv)
    private RelativeLayout time_rv;
    @ViewInject(R.id.buy_rv)
    private RelativeLayout buy_rv;
    @ViewInject(R.id.buy_btn)
    private TextView buy_btn;
    @ViewInject(R.id.my_rv1)
    private RelativeLayout my_rv1;
    @ViewInject(R.id.bot_line)
    private View bot_line;
    @ViewInject(R.id.buied_btn)
    private TextView buied_btn;
    @ViewInject(R.id.buy_text_btn)
    private TextView buy_text_btn;
    @ViewInject(R.id.free_look_btn)
    private TextView free_look_btn;
    @ViewInject(R.id.biaozhi)
    private TextView biaozhi;
    @ViewInject(R.id.evaluate_num)
    private TextView evaluate_num;
    @ViewInject(R.id.shrink_up)
    private ImageView mImageShrinkUp;
    @ViewInject(R.id.spread)
    private ImageView mImageSpread;
    @ViewInject(R.id.show_more)
    private RelativeLayout show_more;
    /**
     * Both are filled by setHeadValue; personClick passes them on, and getAddData sends toUserId.
     * They stay null until the details have loaded.
     */
    String doctorName;
    String toUserId;
    @ViewInject(R.id.home_image_head)
    private RoundImageView home_image_head;
    /**
     * Comes from the detail response; toApplyVideo sends it in the order body and forwards it to
     * the payment screen.
     */
    String videoPrice;
    /**
     * "0", "1" or any other value picks the button labels in setHeadValue; toPlayActivity forwards
     * it unchanged.
     */
    private String playstatus;
    /**
     * Starts as the intent extra, then setHeadValue replaces it with the id from the detail
     * response, so every later request uses the server's id.
     */
    private String videoId;
    /**
     * "0" means the user has not signed up or bought; any other value routes buy clicks straight
     * to toPlayActivity.
     */
    private String applyStatus;
    /**
     * "0" selects the free path in toApplyVideo (sign up and play at once); any other value opens
     * the payment screen.
     */
    private String costFrag;
    private TextView time2;
    /**
     * The value "AdmireActivity" makes setHeadValue open the player automatically after a delay.
     */
    private String isFrom;
    /**
     * Set only by initMediag after a successful detail load; the share buttons pass whatever it
     * holds at click time.
     */
    private UMWeb web;
    private BottomView bottomView;
    /**
     * When true, leaving this screen opens MainActivity first instead of just finishing.
     */
    protected boolean isPush;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_every_day;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    /**
     * The extras must be read before getDetialData, because the request sends videoId as its id
     * parameter.
     */
    @Override
    protected void findViews() {
        SystemApplication.getInstance().addAct(this);
        my_rv1.setVisibility(View.VISIBLE);
        bot_line.setVisibility(View.VISIBLE);
        // Alpha 200 of 255 leaves the countdown bar's background about 78% opaque.
        time_rv.getBackground().setAlpha(200);
        every_play_videoplayer.setIsShow(false);
        videoId = getIntent().getStringExtra("videoId");
        isFrom = getIntent().getStringExtra("isFrom");
        isPush = getIntent().getBooleanExtra("isPush", false);
        getDetialData();
    }

    /**
     * GET request with the video id and the current user id. The user id lets the response carry
     * this user's like, follow and sign-up state. It is called from findViews and again after a
     * login that returns request code 116.
     */
    private void getDetialData() {
        String requestUrl = "http://www.videoapp.example/aglie-appsd/cms/myhVideo/listInfo?";
        HttpRequestCallBack<HomeVideoDetialBean> callBack = new HttpRequestCallBack<HomeVideoDetialBean>() {
            @Override
            protected void handleResult(HomeVideoDetialBean responseInfo) {
                dismissProgressDialog();
                String status = responseInfo.getStatus();
                // Only a "success" status fills the screen; any other status just shows the server
                // message as a toast.
                if (status.equals("success")) {
                    setHeadValue(responseInfo);
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                // An empty or null message falls back to the request_timeout string, so the user
                // always sees some text.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.request_timeout));
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET,
                requestUrl, callBack);
        params.addQueryStringParameter("id", videoId);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        getNetWorkData(params);
    }

    /**
     * A user who is not logged in is sent to LoginActivity without a result code, so the details
     * are not reloaded when they come back.
     */
    @Event(value = {R.id.dz_num_img})
    private void zanClick(View view) {
        if (!UserUtils.isLogin()) {
            Intent logoinIntent = new Intent(this, LoginActivity.class);
            startActivity(logoinIntent);
        } else {
            zanData();
        }
    }

    /**
     * POST that toggles the like for this user and video. The response carries the new state and
     * count. A non-success status updates nothing and shows no toast.
     */
    private void zanData() {
        String requestUrl = "http://www.videoapp.example/aglie-appsd/ask/myhVote/postdz";
        HttpRequestCallBack<DianZanBean> callBack = new HttpRequestCallBack<DianZanBean>() {
            @Override
            protected void handleResult(DianZanBean responseInfo) {
                dismissProgressDialog();
                String status = responseInfo.getStatus();
                if (status.equals("success")) {
                    String dianzan = responseInfo.getDzstatus();
                    String count = responseInfo.getDzcount();
                    // Dzstatus "0" means not liked: grey text and unselected icon. Any other
                    // value, for example "1", selects the icon and colours the count purple.
                    if (dianzan.equals("0")) {
                        dz_num_img.setSelected(false);
                        dz_num.setTextColor(getResources().getColor(
                                R.color.color_9b9b9b));
                    } else {
                        dz_num_img.setSelected(true);
                        dz_num.setTextColor(getResources().getColor(
                                R.color.color_dc74e8));
                    }
                    // The count is replaced with the server value instead of being changed
                    // locally.
                    dz_num.setText(count);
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
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        params.addQueryStringParameter("id", videoId);
        getNetWorkData2(params);
    }

    // 给界面控件赋值
    private void setHeadValue(HomeVideoDetialBean detialInfo) {
        if (detialInfo != null) {
            // The minutes value sets the last argument of setUp. "0.5" gives 30, an integer string
            // such as "3" gives 3, and an empty value gives 1. Any other decimal, such as "1.5",
            // makes Integer.parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(detialInfo.getMinutes()) && detialInfo.getMinutes() != null) {
                if (detialInfo.getMinutes().equals("0.5")) {
                    every_play_videoplayer.setUp(detialInfo.getVideourl(),
                            detialInfo.getImgurl(), detialInfo.getTitle(), 30);
                } else {
                    every_play_videoplayer.setUp(detialInfo.getVideourl(),
                            detialInfo.getImgurl(), detialInfo.getTitle(), Integer.parseInt(detialInfo.getMinutes()));
                }
            } else {
                every_play_videoplayer.setUp(detialInfo.getVideourl(),
                        detialInfo.getImgurl(), detialInfo.getTitle(), 1);
            }
            // These fields are kept for the later follow, profile, apply and play actions.
            doctorName = detialInfo.getName();
            toUserId = detialInfo.getToUserId();
            videoId = detialInfo.getId();
            playstatus = detialInfo.getPlaystatus();
            // The raw minutes string is shown as is, so "0.5" appears in the preview hint exactly
            // as received.
            baoming_num.setText("试看" + detialInfo.getMinutes() + "分钟，观看完整版请点");
            desc_title.setText(detialInfo.getTitle());
            x.image().bind(home_image_head, detialInfo.getLogo(), config);
            doctor_name.setText(detialInfo.getName());
            String department = detialInfo.getDepartment();
            String jobTitle = detialInfo.getJobTitle();
            // An empty department or job title hides its whole row instead of showing a blank
            // label.
            if (department == null || TextUtils.isEmpty(department)) {
                depart_rv.setVisibility(View.GONE);
            } else {
                depart_title.setText(department);
            }
            if (jobTitle == null || TextUtils.isEmpty(jobTitle)) {
                job_title_rv.setVisibility(View.GONE);
            } else {
                job_title.setText(detialInfo.getJobTitle());
            }
            doctor_skilled.setText(detialInfo.getSkilled());
            doctor_desc_text.setText(detialInfo.getIntro());
            content_text.setText(detialInfo.getContent());
            baoming_xuzhi_content.setText(detialInfo.getApplyinfo());
            videoPrice = detialInfo.getPrice();
            now_price.setText("¥" + videoPrice);
            applyStatus = detialInfo.getApplyFlag();
            costFrag = detialInfo.getCostFlag();
            dz_num.setText(detialInfo.getDzcount());
            look_num.setText(detialInfo.getRcount());
            evaluate_num.setText(detialInfo.getComments());
            if ("0".equals(detialInfo.getDzstatus())) {
                dz_num_img.setSelected(false);
            } else {
                dz_num_img.setSelected(true);
                dz_num.setTextColor(getResources().getColor(
                        R.color.color_dc74e8));
            }
            // "0" shows the filled Follow style, "1" shows Followed, and any other value, null
            // included, shows the mutual-follow label. getAddData uses the same mapping.
            if ("0".equals(detialInfo.getFollowStatus())) {
                focus_btn.setBackgroundResource(R.drawable.corners_bg_dc74e8_2);
                focus_btn.setTextColor(getResources().getColor(R.color.white));
                focus_btn.setText("关注");
            } else if ("1".equals(detialInfo.getFollowStatus())) {
                focus_btn.setBackgroundResource(R.drawable.corners_bg_dc74e8_4);
                focus_btn.setTextColor(getResources().getColor(
                        R.color.color_dc74e8));
                focus_btn.setText("已关注");
            } else {
                focus_btn.setBackgroundResource(R.drawable.corners_bg_dc74e8_4);
                focus_btn.setTextColor(getResources().getColor(
                        R.color.color_dc74e8));
                focus_btn.setText("互相关注");
            }
            // For playstatus "0" or "1", a user who has not signed up sees buy_rv with the sign-up
            // label; otherwise buied_btn shows signed up. Any other playstatus uses purchase
            // wording. For example, playstatus "2", applyFlag "0" and costFlag "1" show buy_rv
            // labelled buy now, and costFlag "0" shows enter now.
            if ("0".equals(playstatus)) {
                if ("0".equals(applyStatus)) {
                    buy_rv.setVisibility(View.VISIBLE);
                    buied_btn.setVisibility(View.GONE);
                    buy_btn.setText("立即报名");
                } else {
                    buy_rv.setVisibility(View.GONE);
                    buied_btn.setVisibility(View.VISIBLE);
                    buied_btn.setText("报名成功");
                }
            } else if ("1".equals(playstatus)) {
                if ("0".equals(applyStatus)) {
                    buy_rv.setVisibility(View.VISIBLE);
                    buied_btn.setVisibility(View.GONE);
                    buy_btn.setText("立即报名");
                } else {
                    buy_rv.setVisibility(View.GONE);
                    buied_btn.setVisibility(View.VISIBLE);
                    buied_btn.setText("报名成功");
                }
            } else {
                if ("0".equals(applyStatus)) {
                    buy_rv.setVisibility(View.VISIBLE);
                    buied_btn.setVisibility(View.GONE);
                    if ("0".equals(costFrag)) {
                        buy_btn.setText("立即进入");
                    } else {
                        buy_btn.setText("立即购买");
                    }
                } else {
                    buy_rv.setVisibility(View.GONE);
                    buied_btn.setVisibility(View.VISIBLE);
                    buied_btn.setText("购买成功");
                }
            }
            // Coming from AdmireActivity, a background thread waits 2000 ms and then posts
            // toPlayActivity to the UI thread, so the player opens by itself after about two
            // seconds. If the thread is interrupted, it only prints the stack trace and does not
            // navigate.
            if (isFrom != null && isFrom.equals("AdmireActivity")) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000L);//休眠2000毫秒
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toPlayActivity();
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                new Thread() {
                    @Override
                    public void run() {
                        runnable.run();
                    }
                }.start();
            }
            // Runs last, so the share object exists only once a detail response has been applied.
            initMediag(detialInfo);
        }
    }

    private void initMediag(HomeVideoDetialBean dataInfo) {
        UMImageMark mark = new UMImageMark();
        mark.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        mark.setMarkBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.appicon));
        // The shared link uses the response's H5 url, title, logo thumbnail and content as its
        // description.
        web = new UMWeb(dataInfo.getH5url());
        web.setTitle(dataInfo.getH5title());
        web.setThumb(new UMImage(this, dataInfo.getH5logo()));
        web.setDescription(dataInfo.getH5content());
    }

    /**
     * POST that creates an order from videoId, a fixed service name, the user id, source "1" and
     * videoPrice. On success, a free video (costFrag "0") is marked as signed up and the player
     * opens at once. A paid video opens AdmirePayActivity with the order details. Both success
     * branches then send the liveVideoResumeActivity broadcast.
     */
    private void toApplyVideo() {
        String requestUrl = "http://www.videoapp.example/aglie-appsd/cms/myhVideoOrder/postSave";
        HttpRequestCallBack<VideoToApplyBean> callBack = new HttpRequestCallBack<VideoToApplyBean>() {

            @Override
            protected void handleResult(VideoToApplyBean toApplyInfo) {
                dismissProgressDialog();
                String status = toApplyInfo.getStatus();
                if (status.equals("success")) {
                    // Within this branch the later visibility calls win, so the screen ends with
                    // buy_rv hidden and buied_btn showing signed up.
                    if ("0".equals(costFrag)) {
                        showToast2("报名成功");
                        // Setting "1" locally makes the next buy click call toPlayActivity instead
                        // of sending another order.
                        applyStatus = "1";
                        buy_btn.setText("立即进入");
                        buy_rv.setVisibility(View.VISIBLE);
                        buied_btn.setVisibility(View.GONE);
                        buy_rv.setVisibility(View.GONE);
                        buied_btn.setVisibility(View.VISIBLE);
                        buied_btn.setText("报名成功");
                        toPlayActivity();
                    } else {
                        Intent detialIntent = new Intent(EveryDayPlayDetialActivity.this, AdmirePayActivity.class);
                        detialIntent.putExtra("serverProject", "直播服务");
                        detialIntent.putExtra("price", videoPrice);
                        // questionId carries the id returned in the order response, while videoId
                        // carries the id kept from the detail response.
                        detialIntent.putExtra("questionId", toApplyInfo.getVideoId());
                        detialIntent.putExtra("videoId", videoId);
                        detialIntent.putExtra("orderId", toApplyInfo.getOrderId());
                        startActivity(detialIntent);
                    }
                    // The broadcast goes out as soon as the order succeeds, so on the paid path it
                    // is sent before any payment has finished.
                    Intent successIntent = new Intent("liveVideoResumeActivity");
                    sendBroadcast(successIntent);
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.request_timeout));
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST,
                requestUrl, callBack);
        params.addBodyParameter("videoId", videoId);
        params.addBodyParameter("name", "直播服务");
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("source", "1");
        params.addBodyParameter("price", videoPrice);
        getNetWorkData(params);
    }

    /**
     * Login uses request code 116 so that onActivityResult reloads the details. Once logged in,
     * both costFrag branches route the same way: not signed up calls toApplyVideo, otherwise the
     * player opens. costFrag only matters inside toApplyVideo.
     */
    @Event(value = {R.id.buy_btn})
    private void btnClcik(View view) {
        if (!UserUtils.isLogin()) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivityForResult(loginIntent, 116);
        } else {
            if ("0".equals(costFrag)) {
                if ("0".equals(applyStatus)) {
                    toApplyVideo();
                } else {
                    toPlayActivity();
                }
            } else {
                if ("0".equals(applyStatus)) {
                    toApplyVideo();
                } else {
                    toPlayActivity();
                }
            }
        }
    }

    /**
     * This button appears only after sign-up or purchase, so logged-in users go straight to the
     * player.
     */
    @Event(value = {R.id.buied_btn})
    private void btniedClcik(View view) {
        if (!UserUtils.isLogin()) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivityForResult(loginIntent, 116);
        } else {
            toPlayActivity();
        }
    }

    /**
     * Forwards videoId and playstatus from the last detail response; before that response arrives,
     * playstatus is null.
     */
    public void toPlayActivity() {
        Intent playIntent = new Intent(this, PlayVideoIngActivity.class);
        playIntent.putExtra("videoId", videoId);
        playIntent.putExtra("playstatus", playstatus);
        startActivity(playIntent);
    }

    @Override
    protected void setListener() {
        back_image.setOnClickListener(this);
        focus_btn.setOnClickListener(this);
        show_more.setOnClickListener(this);
        time_rv.setOnClickListener(this);
        every_play_videoplayer.play_video_end
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toBuy();
                    }
                });
    }

    /**
     * Before the details load, both extras are null.
     */
    @Event(value = {R.id.home_image_head})
    private void personClick(View view) {
        Intent personAlIntent = new Intent(this, PersonHomePageActivity.class);
        personAlIntent.putExtra("userNickName", doctorName);
        personAlIntent.putExtra("userId", toUserId);
        startActivity(personAlIntent);
    }

    /**
     * Runs on the Timer thread every 1000 ms after a 1000 ms delay and moves each tick to the UI
     * thread. Starting from recLen 3, the ticks give 2, 1, 0 and then -1. At -1, about four
     * seconds after processLogic, the timer is cancelled and time_rv is hidden.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() { // UI thread
                @Override
                public void run() {
                    recLen--;
                    if (recLen < 0) {
                        timer.cancel();
                        time_rv.setVisibility(View.GONE);
                    }
                }
            });
        }
    };
    /**
     * The task reads recLen only when it runs, after construction, so declaring it after task is
     * not a problem.
     */
    private int recLen = 3;
    Timer timer = new Timer();

    @Override
    protected void processLogic() {
        // A TimerTask can be scheduled only once, so a second call on the same instance would
        // throw IllegalStateException.
        timer.schedule(task, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Players are released before the base class tears down the activity.
        EasyJCVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }

    @Event(value = {R.id.share_btn})
    private void shareClick(View view) {
        showBottomView();
    }

    /**
     * A new BottomView is built from pop_share on every call. Each platform button shares web
     * through the WEIXIN, WEIXIN_CIRCLE or SINA target and then closes the sheet; dimiss_tv only
     * closes it.
     */
    private void showBottomView() {
        bottomView = new BottomView(this, R.style.BottomViewTheme_Defalut,
                R.layout.pop_share);
        bottomView.setAnimation(R.style.BottomToTopAnim);
        bottomView.showBottomView(true);
        bottomView.getView().findViewById(R.id.share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new ShareAction(EveryDayPlayDetialActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                        .setCallback(umShareListener).share();
                bottomView.dismissBottomView();
            }
        });
        bottomView.getView().findViewById(R.id.share_wxcircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new ShareAction(EveryDayPlayDetialActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                        .setCallback(umShareListener).share();
                bottomView.dismissBottomView();
            }
        });
        bottomView.getView().findViewById(R.id.share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new ShareAction(EveryDayPlayDetialActivity.this).setPlatform(SHARE_MEDIA.SINA).withMedia(web)
                        .setCallback(umShareListener).share();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the forwarded result to finish platform callbacks that return
        // through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        //登录成功
        if (requestCode == 116 && UserUtils.isLogin()) {
            getDetialData();
        }
    }

    /**
     * Gives toast feedback for each share outcome; onError also logs the throwable's message under
     * the tag "throw".
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(EveryDayPlayDetialActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(EveryDayPlayDetialActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(EveryDayPlayDetialActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_more:
                // Toggles the doctor description. From SHRINK_UP_STATE, a click removes the line
                // limit (Integer.MAX_VALUE) and shows the collapse label; the next click restores
                // the 5-line limit and the view-details label.
                if (mState == SPREAD_STATE) {
                    doctor_desc_text.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                    doctor_desc_text.requestLayout();
                    mImageShrinkUp.setVisibility(View.GONE);
                    mImageSpread.setVisibility(View.VISIBLE);
                    mState = SHRINK_UP_STATE;
                    biaozhi.setText("查看详情");
                } else if (mState == SHRINK_UP_STATE) {
                    doctor_desc_text.setMaxLines(Integer.MAX_VALUE);
                    doctor_desc_text.requestLayout();
                    mImageShrinkUp.setVisibility(View.VISIBLE);
                    mImageSpread.setVisibility(View.GONE);
                    mState = SPREAD_STATE;
                    biaozhi.setText("收起详情");
                }
                break;
            case R.id.back_image:
                // A screen opened from a push has MainActivity started before it finishes, so the
                // user lands on the main screen instead of leaving the app.
                if (isPush) {
                    Intent i = new Intent(this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.time_rv:
                toBuy();
                break;
            case R.id.focus_btn:
                // As with the like button, login here opens without a result code, so the follow
                // state is not reloaded afterwards.
                if (!UserUtils.isLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    getAddData();
                }
                break;
            default:
                break;
        }

    }

    @Event(value = {R.id.free_look_btn})
    private void freeClick(View view) {

        // While media is playing, the free-preview button is disabled and stays disabled;
        // otherwise the player's start button is clicked to begin the preview.
        if (JCMediaManager.intance().mediaPlayer.isPlaying()) {
            free_look_btn.setEnabled(false);
        } else {
            every_play_videoplayer.ivStart.performClick();
        }
    }

    /**
     * Uses the same routing as btnClcik; it is the target for the time_rv bar and the player's end
     * overlay.
     */
    private void toBuy() {
        if (!UserUtils.isLogin()) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivityForResult(loginIntent, 116);
        } else {
            if ("0".equals(costFrag)) {
                if ("0".equals(applyStatus)) {
                    toApplyVideo();
                } else {
                    toPlayActivity();
                }
            } else {
                if ("0".equals(applyStatus)) {
                    toApplyVideo();
                } else {
                    toPlayActivity();
                }
            }
        }
    }

    // 关注
    private void getAddData() {
        String requestUrl = "http://www.videoapp.example/aglie-appsd/"
                + "ask/myhFollowFans/postSave?";
        // The response's bothStatus redraws focus_btn with the same three-way mapping that
        // setHeadValue applies to followStatus. A non-success status leaves the button unchanged
        // and shows nothing.
        HttpRequestCallBack<FocusBean> callBack = new HttpRequestCallBack<FocusBean>() {

            @Override
            protected void handleResult(FocusBean focusInfo) {
                dismissProgressDialog();
                String status = focusInfo.getStatus();
                if (status.equals("success")) {
                    String status2 = focusInfo.getBothStatus();
                    showToast2(focusInfo.getMessage());
                    if ("0".equals(status2)) {
                        focus_btn.setBackgroundResource(R.drawable.corners_bg_dc74e8_2);
                        focus_btn.setTextColor(getResources().getColor(
                                R.color.white));
                        focus_btn.setText("关注");
                    } else if ("1".equals(status2)) {
                        focus_btn.setBackgroundResource(R.drawable.corners_bg_dc74e8_4);
                        focus_btn.setTextColor(getResources().getColor(
                                R.color.color_dc74e8));
                        focus_btn.setText("已关注");
                    } else {
                        focus_btn.setBackgroundResource(R.drawable.corners_bg_dc74e8_4);
                        focus_btn.setTextColor(getResources().getColor(
                                R.color.color_dc74e8));
                        focus_btn.setText("互相关注");
                    }
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.request_timeout));
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST,
                requestUrl, callBack);
        // The follow request identifies both sides: the current user and the video's owner,
        // toUserId from the detail response.
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("toUserId", toUserId);
        getNetWorkData2(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back uses the same exit as back_image, including the MainActivity hop for push launches;
        // other keys go straight to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPush) {
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Releasing here stops playback whenever the screen leaves the foreground, so playback
        // does not continue after the user leaves the screen.
        EasyJCVideoPlayer.releaseAllVideos();
        super.onPause();
    }
}
