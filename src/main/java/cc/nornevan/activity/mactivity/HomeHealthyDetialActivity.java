/*
 * Shows one health topic as a WebView page with a paged comment list, vote buttons and a share
 * sheet. findViews reads several serializable extras from the launching Intent, and the first
 * non-null one in its if chain sets the topic id, page URL, share payload, title and topicType.
 * Comments come from a list endpoint in pages of pageSize, and the scroll listener asks for the
 * next page while isPull holds. Vote and comment-post requests update the shared count and status
 * fields and the views bound to them. Two broadcast receivers are registered in processLogic and
 * unregistered in onDestroy: one patches the comment row opened last, the other reloads the list
 * from page 1.
 */
package cc.nornevan.activity.mactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mactivity.mvideo.EasyJCVideoPlayer;
import cc.nornevan.activity.madapter.HomeQuestionEvaluateAdapter;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.DianZanBean;
import cc.nornevan.activity.mbean.HealthyVoiceInfo;
import cc.nornevan.activity.mbean.HomeEveluateBean;
import cc.nornevan.activity.mbean.HomeEveluateInfo;
import cc.nornevan.activity.mbean.HomeToutiaoInfo;
import cc.nornevan.activity.mbean.MallHomeImage;
import cc.nornevan.activity.mbean.MyEvaluateInfo;
import cc.nornevan.activity.mbean.NewsList;
import cc.nornevan.activity.mbean.NotificttionBean;
import cc.nornevan.activity.mbean.PLayingVideoRecomendEve;
import cc.nornevan.activity.mbean.ToutiaoWorksInfo;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.CustomeListView;
import cc.nornevan.activity.mview.RoundImageView;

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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class HomeHealthyDetialActivity extends BaseActivity  {

    @ViewInject(R.id.bar)
    private RelativeLayout bar;
    @ViewInject(R.id.bar_title)
    private TextView bar_title;
    @ViewInject(R.id.head_lv)
    private LinearLayout head_lv;
    @ViewInject(R.id.video_head_videoplayer)
    private EasyJCVideoPlayer videoplayer;
    @ViewInject(R.id.video_head_loag_image)
    private RoundImageView video_head_loag_image;
    @ViewInject(R.id.video_head_title)
    private TextView video_head_title;
    @ViewInject(R.id.pb_progress)
    private ProgressBar pbProgress;
    @ViewInject(R.id.video_head_play_count)
    private TextView video_head_play_count;
    @ViewInject(R.id.video_head_desc_info)
    private TextView video_head_desc_info;
    @ViewInject(R.id.video_head_from_text)
    private TextView video_head_from_text;
    /**
     * Shows the topic's H5 page. findViews loads it, WebPageWebViewClient keeps links inside it,
     * and the WebChromeClient in setListener drives pbProgress from it.
     */
    @ViewInject(R.id.head_web)
    private WebView mWbPage;
    @ViewInject(R.id.home_frag_eveluate)
    private EditText home_frag_eveluate;
    /**
     * Comment list inside eveluate_scroll. Its rows are indexed by listViewOnItemClick and fed by
     * evaluateAdapter.
     */
    @ViewInject(R.id.healthy_pinglun_lv)
    private CustomeListView home_pinglun_lv;
    @ViewInject(R.id.eveluate_send_btn)
    private TextView eveluate_send_btn;
    /**
     * Its touch listener detects a lift at the bottom of the content and triggers loading the next
     * comment page.
     */
    @ViewInject(R.id.healthy_scroll)
    private ScrollView eveluate_scroll;
    @ViewInject(R.id.share_bottom)
    private ImageView share_bottom;
    @ViewInject(R.id.evaluate_num)
    private TextView evaluate_num;
    @ViewInject(R.id.home_tagimag)
    private ImageView home_tagimag;
    @ViewInject(R.id.home_zanimg)
    private ImageView home_zanimg;
    @ViewInject(R.id.zan_num)
    private TextView zan_num;
    /**
     * Parent of like_lv and dislike_lv. Several source types in findViews set it GONE, and then
     * the children's visibility toggles in onProgressChanged have no effect on screen.
     */
    @ViewInject(R.id.like_dislike_lv)
    private LinearLayout like_dislike_lv;
    @ViewInject(R.id.dislike_lv)
    private LinearLayout dislike_lv;
    @ViewInject(R.id.dislike_tv)
    private TextView dislike_tv;
    @ViewInject(R.id.dislike_img)
    private ImageView dislike_img;
    @ViewInject(R.id.like_lv)
    private LinearLayout like_lv;
    @ViewInject(R.id.like_img)
    private ImageView like_img;
    @ViewInject(R.id.like_tv)
    private TextView like_tv;

    /**
     * 1-based comment page sent as pageNo. eveluateListData resets it to 1, and each finger lift
     * at the bottom of the scroll view adds 1 before the load-more request.
     */
    private int pageNo = 1;
    /**
     * Rows asked for per request. A response with 9 or fewer rows clears isPull, so only a full
     * page of 10 leaves further paging on.
     */
    private int pageSize = 10;
    /**
     * Views of the comment row clicked last, together with eveInfo. listViewOnItemClick captures
     * them and broadcastReceiver writes into them when the detail screen reports changes.
     */
    private ImageView dzImage_item;
    private TextView dzNum_item;
    private ImageView eveluate_status_right_img;
    private TextView eveluate_status;
    /**
     * Body list of the latest first-page refresh. imgClick checks it for emptiness and
     * listViewOnItemClick indexes it by position.
     */
    private List<HomeEveluateInfo> eveList;
    private HomeQuestionEvaluateAdapter evaluateAdapter;
    /**
     * Topic id sent as questionId or id in every request here. It is set by the init method for
     * the chosen source, or directly for recomendEve and homeAd.
     */
    private String healthyId;
    /**
     * Bottom praise state from the server: "0" leaves home_zanimg unselected and any other value
     * selects it. The list response and dianZan both write it.
     */
    private String dianzan;
    /**
     * The user's like/dislike vote: "1" like, "2" dislike, "0" neither. The literal string "null"
     * is treated as no status when the list is drawn.
     */
    private String dzstatus;
    private HomeEveluateInfo eveInfo;
    private HealthyVoiceInfo healthyAllListInfo;
    private HealthyVoiceInfo dataInfo;
    /**
     * goodNums, badNums, zanCount and eveluateNum hold counts as decimal strings from the list
     * response, parsed with Integer.parseInt wherever they are shown or adjusted.
     */
    private String goodNums;
    private String badNums;
    private String zanCount;
    private String eveluateNum;
    private HomeToutiaoInfo laMaArticalInfo;
    private ToutiaoWorksInfo worksInfo;
    private NewsList toutiaoInfo;
    private NotificttionBean notificttionBean;
    /**
     * True when the screen was opened with isPush set. Both back paths then start MainActivity
     * before finishing.
     */
    protected boolean isPush;
    private MallHomeImage homeAd;
    private PLayingVideoRecomendEve recomendEve;
    private MyEvaluateInfo myEvaluateInfo;
    /**
     * Whether another comment page may be requested. A refresh sets it true, and any page of 9 or
     * fewer rows sets it false.
     */
    protected boolean isPull = true;


    @Override
    protected void getSaveData(Bundle savedInstanceState) {
        // Enables DOM storage on the WebView settings so page scripts that use localStorage can
        // run. findViews sets the same flag again.
        mWbPage.getSettings().setDomStorageEnabled(true);

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_home_healthy_detial;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        // All sources are read up front, but only the first non-null one in the if chain below
        // decides the id, URL and title. For example, with both dataInfo and worksInfo present,
        // dataInfo wins.
        dataInfo = (HealthyVoiceInfo) getIntent().getSerializableExtra("listInfo");
        recomendEve = (PLayingVideoRecomendEve) getIntent().getSerializableExtra("recomendEve");
        myEvaluateInfo = (MyEvaluateInfo) getIntent().getSerializableExtra("myEveluateInfo");
        // topicType from the Intent is consulted only in the myEvaluateInfo branch.
        String topic_type = getIntent().getStringExtra("topicType");
        healthyAllListInfo = (HealthyVoiceInfo) getIntent().getSerializableExtra("healthyVoiceInfo");
        worksInfo = (ToutiaoWorksInfo) getIntent().getSerializableExtra("ToutiaoWorksInfo");
        laMaArticalInfo = (HomeToutiaoInfo) getIntent().getSerializableExtra("homeLaMaWorksInfo");
        toutiaoInfo = (NewsList) getIntent().getSerializableExtra("HomeToutiaoInfo");
        notificttionBean = (NotificttionBean) getIntent().getSerializableExtra("notificttionBean");
        isPush = getIntent().getBooleanExtra("isPush", false);
        homeAd = (MallHomeImage) getIntent().getSerializableExtra("HomeAdInfo");
        evaluateAdapter = new HomeQuestionEvaluateAdapter(this);
        // JavaScript on, network images allowed, and scrollbars and every zoom control off, so the
        // H5 page renders as a fixed-width article.
        mWbPage.getSettings().setJavaScriptEnabled(true);
        mWbPage.setHorizontalScrollBarEnabled(false);//消除水平滚动条
        mWbPage.setVerticalScrollBarEnabled(false);//消除垂直滚动条
        mWbPage.getSettings().setBlockNetworkImage(false);
        mWbPage.getSettings().setDomStorageEnabled(true);
        mWbPage.getSettings().setBuiltInZoomControls(false);
        mWbPage.getSettings().setSupportZoom(false);            // 缩放
        mWbPage.getSettings().setDisplayZoomControls(false);
        if (dataInfo != null) {
            initMediag(dataInfo);
        } else if (myEvaluateInfo != null) {
            initMediag(myEvaluateInfo);
            // Maps the incoming topic type to a bar title. Only "5" also changes topicType and
            // swaps the like/dislike row for the praise icon; "2" and the default keep topicType
            // at "3".
            if ("2".equals(topic_type)) {
                bar_title.setText("文章详情");
            } else if ("5".equals(topic_type)) {
                bar_title.setText(myEvaluateInfo.getClassifyName());
                like_dislike_lv.setVisibility(View.GONE);
                home_zanimg.setVisibility(View.VISIBLE);
                // topicType is later sent with a posted comment, so it has to match the kind of
                // topic shown.
                topicType = "5";
            } else {
                bar_title.setText("专家访谈说");
            }

        } else if (healthyAllListInfo != null) {

            initMediag(healthyAllListInfo);
        } else if (worksInfo != null) {

            // Works items are labelled as articles and get topicType "2", unlike the other
            // sources.
            initMediag(worksInfo);
            bar_title.setText("文章详情");
            topicType="2";
        } else if (laMaArticalInfo != null) {
            like_dislike_lv.setVisibility(View.GONE);
            home_zanimg.setVisibility(View.VISIBLE);
            initMediag(laMaArticalInfo);
            // Type "1" counts as a classified article (topicType "5", category title). Anything
            // else is shown under the fixed interview title with topicType "3".
            if ("1".equals(laMaArticalInfo.getType())) {
                topicType = "5";
                bar_title.setText(laMaArticalInfo.getClassifyName());
            } else {
                bar_title.setText("专家访谈说");
                topicType = "3";
            }

        } else if (toutiaoInfo != null) {
            like_dislike_lv.setVisibility(View.GONE);
            home_zanimg.setVisibility(View.VISIBLE);
            initHomeMediag(toutiaoInfo);
            bar_title.setText(toutiaoInfo.getClassifyName());
            if ("1".equals(toutiaoInfo.getType())) {
                topicType = "5";
            } else {
                topicType = "3";
            }
        } else if (notificttionBean != null) {

            // Notification sources always post with topicType "5". The bar title is set only for
            // types "1" and "0", so other types keep the layout's title.
            like_dislike_lv.setVisibility(View.GONE);
            home_zanimg.setVisibility(View.VISIBLE);
            initNotifationMediag(notificttionBean);
            if (notificttionBean.getType().equals("1")) {
                bar_title.setText("专家访谈说");
            } else if(notificttionBean.getType().equals("0")){
                bar_title.setText(notificttionBean.getClassifyName());
            }
            topicType = "5";
        } else if (recomendEve != null) {
           like_dislike_lv.setVisibility(View.GONE);
            home_zanimg.setVisibility(View.VISIBLE);
            initNotifationMediag(recomendEve);
            // Only "3" and "5" change the title and topicType; any other value keeps the default
            // topicType "3".
            if (recomendEve.getTopicType().equals("3")) {
                bar_title.setText("专家访谈说");
                topicType = "3";
            } else if (recomendEve.getTopicType().equals("5")) {
                bar_title.setText(recomendEve.getClassifyName());
                topicType = "5";
            }
            h5Url = recomendEve.getH5Url();
            healthyId = recomendEve.getTopicId();
        } else if (homeAd != null) {
            like_dislike_lv.setVisibility(View.GONE);
            home_zanimg.setVisibility(View.VISIBLE);
            initAdMediag(homeAd);
        }
        // The displayed page and the shared link use the same base URL and differ only in the type
        // parameter: "&type=0" here, "&type=1" in the share payload. The base is expected to
        // already carry a query string.
        mWbPage.loadUrl(h5Url+"&type=0");
        // Runs after the if chain because the request sends healthyId, which the chain sets.
        eveluateListData();

    }

    /**
     * Ad source: adtype "2" shows the ad title and posts comments as topicType "5". Any other
     * adtype uses the interview title and topicType "3".
     */
    private void initAdMediag(MallHomeImage homeAd) {
        if (homeAd != null) {
            if("2".equals(homeAd.getAdtype())){
                topicType = "5";
                bar_title.setText(homeAd.getTitle());
            }else {
                topicType = "3";
                bar_title.setText("专家访谈说");
            }
            UMImageMark umImageMark = new UMImageMark();
            umImageMark.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            umImageMark.setMarkBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.appicon));
            // The share link is built from getH5url, but the displayed page (h5Url below) comes
            // from getRedirect, so the two can point to different pages.
            web = new UMWeb(homeAd.getH5url() + "&type=1");
            web.setTitle(homeAd.getTitle());

            web.setThumb(new UMImage(this, homeAd.getH5logo()));//图片分享
            web.setDescription(homeAd.getH5content());
            h5Url = homeAd.getRedirect();
            healthyId = homeAd.getId();

        }
    }

    /**
     * Applies a default Configuration to the resources on every call. This keeps text at the
     * default font scale whatever the system font-size setting is, and every getResources() use in
     * this class goes through it.
     */
    @Override
    public Resources getResources() {//还原字体 大小
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Builds only the share payload for a recommendation: link, title, thumbnail and description.
     * The caller sets h5Url and healthyId.
     */
    private void initNotifationMediag(PLayingVideoRecomendEve recomendEve) {
        UMImageMark umImageMark = new UMImageMark();
        umImageMark.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        umImageMark.setMarkBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.appicon));
        web = new UMWeb(recomendEve.getH5Url() + "&type=1");
        web.setTitle(recomendEve.getTopicTitle());

        web.setThumb(new UMImage(this, recomendEve.getTopicLogo()));//图片分享
        web.setDescription(recomendEve.getTopicContent());


    }

    /**
     * Share payload, id and page URL for a lama article. Title, logo and content come from the
     * item's H5 fields.
     */
    private void initMediag(HomeToutiaoInfo worksInfo) {
        UMImageMark umImageMark = new UMImageMark();
        umImageMark.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        umImageMark.setMarkBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.appicon));
        web = new UMWeb(worksInfo.getH5url() + "&type=1");
        web.setTitle(worksInfo.getTitle());
        web.setThumb(new UMImage(this, worksInfo.getH5logo()));//图片分享
        web.setDescription(worksInfo.getH5content());
        healthyId = worksInfo.getId();
        h5Url = worksInfo.getH5url();

    }

    /**
     * Same pattern for a notification: share payload from its H5 fields, plus healthyId and h5Url
     * for loading and requests.
     */
    private void initNotifationMediag(NotificttionBean notificttionBean) {
        UMImageMark umImageMark = new UMImageMark();
        umImageMark.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        umImageMark.setMarkBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.appicon));
        web = new UMWeb(notificttionBean.getH5url() + "&type=1");
        web.setTitle(notificttionBean.getTitle());

        web.setThumb(new UMImage(this, notificttionBean.getH5logo()));//图片分享
        web.setDescription(notificttionBean.getH5content());
        healthyId = notificttionBean.getId();
        h5Url = notificttionBean.getH5url();
    }

    /**
     * HealthyVoiceInfo uses its image as the share thumbnail and its content as the description.
     */
    private void initMediag(HealthyVoiceInfo myEvaluateInfo) {
        UMImageMark umImageMark = new UMImageMark();
        umImageMark.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        umImageMark.setMarkBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.appicon));
        web = new UMWeb(myEvaluateInfo.getH5Url() + "&type=1");
        web.setTitle(myEvaluateInfo.getTitle());
        web.setThumb(new UMImage(this, myEvaluateInfo.getImg()));//图片分享
        web.setDescription(myEvaluateInfo.getContent());
        healthyId = myEvaluateInfo.getId();
        h5Url = myEvaluateInfo.getH5Url();
    }

    /**
     * MyEvaluateInfo exposes topic-level fields, so the title, logo, content and id all come from
     * its topic getters.
     */
    private void initMediag(MyEvaluateInfo myEvaluateInfo) {
        UMImageMark umImageMark = new UMImageMark();
        umImageMark.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        umImageMark.setMarkBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.appicon));
        web = new UMWeb(myEvaluateInfo.getH5Url() + "&type=1");
        web.setTitle(myEvaluateInfo.getTopicTitle());
        web.setThumb(new UMImage(this, myEvaluateInfo.getTopicLogo()));//图片分享
        web.setDescription(myEvaluateInfo.getTopicContent());
        healthyId = myEvaluateInfo.getTopicId();
        h5Url = myEvaluateInfo.getH5Url();
    }

    /**
     * The works item prefers its dedicated share image as the thumbnail and falls back to the H5
     * logo when it is null. The description always comes from the share text.
     */
    private void initMediag(ToutiaoWorksInfo worksInfo) {
        UMImageMark umImageMark = new UMImageMark();
        umImageMark.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        umImageMark.setMarkBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.appicon));
        web = new UMWeb(worksInfo.getH5Url() + "&type=1");
        web.setTitle(worksInfo.getTitle());
        if (worksInfo.getShareimg() != null) {//图片分享
            web.setThumb(new UMImage(this, worksInfo.getShareimg()));
        } else {
            web.setThumb(new UMImage(this, worksInfo.getH5logo()));
        }

        web.setDescription(worksInfo.getSharedes());
        healthyId = worksInfo.getId();
        h5Url = worksInfo.getH5Url();
    }

    /**
     * Feed news item: share payload from its H5 fields, plus healthyId and h5Url.
     */
    private void initHomeMediag(NewsList newsInfo) {
        UMImageMark umImageMark = new UMImageMark();
        umImageMark.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        umImageMark.setMarkBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.appicon));
        web = new UMWeb(newsInfo.getH5url() + "&type=1");
        web.setTitle(newsInfo.getTitle());

        web.setThumb(new UMImage(this, newsInfo.getH5logo()));//图片分享
        web.setDescription(newsInfo.getH5content());
        healthyId = newsInfo.getId();
        h5Url = newsInfo.getH5url();
    }

    /**
     * Reloads comments from page 1. It resets paging, empties the adapter, then requests the first
     * page and refreshes all header counts and vote states from the response.
     */
    private void eveluateListData() {


        pageNo = 1;
        isPull = true;
        // Clears the list before the request so old rows aren't left showing while the new page
        // loads or if it fails.
        evaluateAdapter.setEveInfoList(null);
        evaluateAdapter.notifyDataSetChanged();
        String requestUrl = "http://www.health-portal.example/aglie-appsd/ask/myhComment/list?";
        HttpRequestCallBack<HomeEveluateBean> callBack = new HttpRequestCallBack<HomeEveluateBean>() {

            // On success, copies the counts and statuses into fields that the vote handlers,
            // dianZan and EditChangedListener read later.
            @Override
            protected void handleResult(HomeEveluateBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    eveList = responseInfo.getBodyList();
                    dzstatus = responseInfo.getDzstatus();
                    dianzan = responseInfo.getDianzan();
                    goodNums = responseInfo.getGood();
                    badNums = responseInfo.getBad();
                    eveluateNum = responseInfo.getComCount();
                    zanCount = responseInfo.getDianzanCount();
                    // Only the healthyAllListInfo source gets the share button here. The other
                    // sources are handled in the block below.
                    if (healthyAllListInfo != null) {
                        share_bottom.setVisibility(View.VISIBLE);

                    }
                    if (dianzan.equals("0")) {
                        home_zanimg.setSelected(false);
                    } else {
                        home_zanimg.setSelected(true);
                    }
                    // Badge trace: comCount "120" gives "99+", "99" also gives "99+" because of
                    // the >=, "5" gives "5", and "0" hides the badge.
                    if (Integer.parseInt(eveluateNum) > 0) {
                        evaluate_num.setVisibility(View.VISIBLE);
                        if (Integer.parseInt(eveluateNum) >= 99) {
                            evaluate_num.setText("99+");
                        } else {
                            evaluate_num.setText(eveluateNum);
                        }
                    } else {
                        evaluate_num.setVisibility(View.GONE);
                    }
                    // Sources without the like/dislike row show the praise icon and share button,
                    // plus the praise count when it is above 0.
                    if (laMaArticalInfo != null || toutiaoInfo != null || notificttionBean != null || recomendEve != null || homeAd != null) {
                        home_zanimg.setVisibility(View.VISIBLE);
                        share_bottom.setVisibility(View.VISIBLE);
                        if (Integer.parseInt(zanCount) > 0) {
                            zan_num.setText(zanCount);
                            zan_num.setVisibility(View.VISIBLE);
                        } else {
                            zan_num.setVisibility(View.GONE);
                        }
                    }
                    // Like and dislike labels show the server count when it is positive and a
                    // fixed word otherwise.
                    if (Integer.parseInt(goodNums) > 0) {
                        like_tv.setText(responseInfo.getGood());
                    } else {
                        like_tv.setText("喜欢");
                    }

                    if (Integer.parseInt(badNums) > 0) {
                        dislike_tv.setText(responseInfo.getBad());
                    } else {
                        dislike_tv.setText("不喜欢");
                    }

                    // "0" clears both buttons, "1" highlights like, and any other value highlights
                    // dislike. Nothing is cleared on the "1" and other paths, so earlier selection
                    // states stay as they were.
                    if (!dzstatus.equals("null")) {
                        if (dzstatus.equals("0")) {
                            like_lv.setSelected(false);
                            like_img.setSelected(false);
                            like_tv.setTextColor(getResources().getColor(R.color.black));
                            dislike_lv.setSelected(false);
                            dislike_img.setSelected(false);
                            dislike_tv.setTextColor(getResources().getColor(R.color.black));
                        } else if (dzstatus.equals("1")) {
                            like_lv.setSelected(true);
                            like_img.setSelected(true);
                            like_tv.setTextColor(getResources().getColor(R.color.color_dc74e8));

                        } else {
                            dislike_lv.setSelected(true);
                            dislike_img.setSelected(true);
                            dislike_tv.setTextColor(getResources().getColor(R.color.color_dc74e8));

                        }
                    }
                    // Sets the new rows on the adapter and reattaches it so the list redraws with
                    // them.
                    evaluateAdapter.setEveInfoList(responseInfo.getBodyList());
                    home_pinglun_lv.setAdapter(evaluateAdapter);
                    // For example, a page of 10 rows keeps paging on, while 7 rows means the end
                    // was reached.
                    if (responseInfo.getBodyList().size() <= 9) {
                        isPull = false;
                    }

                } else {
                    showToast(responseInfo.getMessage());

                }
            }

            // Shows the error text when there is one, otherwise the timeout string. The other
            // request callbacks here handle errors the same way.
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
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        params.addQueryStringParameter("questionId", healthyId);
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        getNetWorkData(params);


    }

    /**
     * Requests pageNo as the touch listener left it and appends the rows with addData instead of
     * replacing them. It does not touch the header counts.
     */
    private void eveluateListLoadMoreData() {

        String requestUrl = "http://www.health-portal.example/aglie-appsd/ask/myhComment/list?";
        HttpRequestCallBack<HomeEveluateBean> callBack = new HttpRequestCallBack<HomeEveluateBean>() {

            @Override
            protected void handleResult(HomeEveluateBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    evaluateAdapter.addData(responseInfo.getBodyList());
                    home_pinglun_lv.setAdapter(evaluateAdapter);
                    if (responseInfo.getBodyList().size() <= 9) {
                        isPull = false;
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
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        params.addQueryStringParameter("questionId", healthyId);
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        getNetWorkData(params);


    }

    @Override
    protected void setListener() {
        // The activity is the listener, so praise-icon taps go to onClick below.
        home_zanimg.setOnClickListener(this);
        mWbPage.setWebViewClient(new WebPageWebViewClient());
        home_frag_eveluate.addTextChangedListener(new EditChangedListener());
        // On finger lift, checks whether the visible bottom has reached the content end. For
        // example, content height 2000, scrollY 1200 and view height 800 give 2000 <= 2000, so it
        // counts as the bottom.
        eveluate_scroll.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_UP:
                        if (eveluate_scroll.getChildAt(0).getMeasuredHeight() <= eveluate_scroll.getScrollY() + eveluate_scroll.getHeight()) {
                            // The page number advances on every bottom lift, and the request is
                            // sent only while isPull is true.
                            pageNo++;
                            if (isPull) {
                                eveluateListLoadMoreData();
                            }

                        }

                        break;
                }
                // Returning false leaves the event to the ScrollView, so normal scrolling keeps
                // working.
                return false;
            }

        });
        // While the page loads, the progress bar shows the percentage and the like/dislike buttons
        // are hidden. At 100 the bar goes away and the buttons come back.
        mWbPage.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    pbProgress.setVisibility(View.GONE);
                    like_lv.setVisibility(View.VISIBLE);
                    dislike_lv.setVisibility(View.VISIBLE);
                } else {
                    pbProgress.setProgress(newProgress);
                    like_lv.setVisibility(View.GONE);
                    dislike_lv.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Tapping the praise count scrolls the outer view to a y offset equal to the WebView's height
     * when comments exist, and shows a toast otherwise.
     */
    @Event(R.id.zan_num)
    private void imgClick(View view) {
        if (eveList != null && eveList.size() > 0) {
            int height = mWbPage.getHeight();
            eveluate_scroll.scrollTo(0, height);
        } else {
            showToast("当前暂无评论");
        }
    }

    /**
     * Releases the Umeng share instance, unregisters both receivers registered in processLogic,
     * and destroys the WebView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        if (broadcastReceiver2 != null) {
            unregisterReceiver(broadcastReceiver2);
        }
        mWbPage.destroy();
    }
    /**
     * Pauses the WebView along with the activity, and onResume restarts it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mWbPage.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mWbPage.onResume();
    }


    /**
     * Two actions are listened for: the first patches the opened comment row after vote or reply
     * changes, the second reloads the comment list.
     */
    @Override
    protected void processLogic() {
        IntentFilter intentFilter = new IntentFilter(
                "cc.nornevan.activity");//广播监听 点赞已点赞，点踩已点踩，后退刷新数据
        this.registerReceiver(broadcastReceiver, intentFilter);
        IntentFilter intentFilter2 = new IntentFilter(
                "cc.nornevan.activity.login");//广播监听 刷新评论列表
        this.registerReceiver(broadcastReceiver2, intentFilter2);
    }

    /**
     * Applies PraiseCount and replyCount extras to the row captured in listViewOnItemClick and to
     * eveInfo. It depends on a row having been opened first.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String count = intent.getStringExtra("PraiseCount");
            String replyCount = intent.getStringExtra("replyCount");

            // The praise color is set before the null check, so it applies even when only
            // replyCount is present.
            dzNum_item.setTextColor(getResources().getColor(R.color.color_dc74e8));
            if (count != null) {
                dzImage_item.setSelected(true);
                dzNum_item.setText(count);
                dzNum_item.setTextColor(getResources().getColor(R.color.color_dc74e8));
                // Updating eveInfo keeps the model in step with the row, so the next opening of
                // this comment carries the new praise state.
                eveInfo.setPraiseStatus("1");
                eveInfo.setPraiseCount(count);
            }
            if (replyCount != null) {
                eveInfo.setReplyCount(replyCount);
                // For example, replyCount "3" shows 3 plus the reply suffix with the arrow
                // visible, and "0" shows the plain reply label with the arrow hidden.
                if (Integer.parseInt(replyCount) > 0) {
                    eveluate_status.setText(replyCount + "条回复");
                    eveluate_status_right_img.setVisibility(View.VISIBLE);
                } else {
                    eveluate_status.setText("回复");
                    eveluate_status_right_img.setVisibility(View.GONE);

                }

            }


        }
    };
    /**
     * Rebuilds the whole list from page 1 through eveluateListData, which also refreshes header
     * counts and vote states.
     */
    BroadcastReceiver broadcastReceiver2 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            eveluateListData();
        }
    };

    /**
     * Remembers the clicked row's model and views for broadcastReceiver, then opens the comment
     * detail screen with that model. position indexes eveList.
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.healthy_pinglun_lv)
    private void listViewOnItemClick(AdapterView<?> parent, View view, int position, long id) {
        eveInfo = eveList.get(position);
        dzImage_item = (ImageView) view.findViewById(R.id.home_dianzan_image);
        dzNum_item = (TextView) view.findViewById(R.id.dianzan_num);
        eveluate_status = (TextView) view.findViewById(R.id.eveluate_status);
        eveluate_status_right_img = (ImageView) view.findViewById(R.id.eveluate_status_right_img);
        Intent orderDetialIntent = new Intent(this, HomeEveluateDetialActivity.class);
        orderDetialIntent.putExtra("HomeEveluateInfo", eveInfo);
        startActivity(orderDetialIntent);
    }

    /**
     * 处理进入的点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_zanimg:
                if (!UserUtils.isLogin()) {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    dianZan();
                }
                break;
        }
    }

    /**
     * Toggles the bottom praise on the server, then adjusts the local count by one. For example,
     * zanCount "4" with response status "0" gives 3 and unselects the icon; any other status gives
     * 5 and selects it.
     */
    private void dianZan() {
        String requestUrl = "http://www.health-portal.example/aglie-appsd/ask/myhVote/savebottomVote";
        HttpRequestCallBack<DianZanBean> callBack = new HttpRequestCallBack<DianZanBean>() {

            @Override
            protected void handleResult(DianZanBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    dianzan = responseInfo.getDzstatus();
                    int zan = Integer.parseInt(zanCount);
                    if (dianzan.equals("0")) {
                        home_zanimg.setSelected(false);
                        zan--;
                        zanCount = zan + "";
                    } else {
                        home_zanimg.setSelected(true);
                        zan++;
                        zanCount = zan + "";
                    }
                    zan_num.setText(zan + "");
                    // The count label is hidden when the adjusted count drops to 0 or below.
                    zan_num.setVisibility(zan > 0 ? View.VISIBLE : View.GONE);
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
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        params.addQueryStringParameter("id", healthyId);
        getNetWorkData2(params);
    }


    /**
     * When opened with isPush, MainActivity is started before finishing. Otherwise the screen just
     * finishes.
     */
    @Event(R.id.backimg)
    private void backClick(View view) {
        if (isPush) {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Back key follows backClick's rule, and the event is then still passed to super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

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


    @Event(R.id.share_bottom)
    private void shareClick(View view) {
        showBottomView();
    }
    /**
     * h5Url is the base page URL without the type parameter, web is the share payload built by the
     * init methods, and bottomView holds the share sheet most recently created by showBottomView.
     */
    private String h5Url;
    private UMWeb web;
    private BottomView bottomView;
    @Event(R.id.share_bottom2)
    private void bottomShareClick(View view) {
        showBottomView();
    }

    /**
     * Guests go to login. A user who already voted either way only gets a toast; otherwise a like
     * ("1") is sent.
     */
    @Event(R.id.like_lv)
    private void likeClick(View view) {
        if (!UserUtils.isLogin()) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);

        } else {
            if ("1".equals(dzstatus)) {
                showToast("已赞过");
            } else if ("2".equals(dzstatus)) {
                showToast("已踩过");
            } else {
                isPriseClick("1");
            }

        }

    }



    /**
     * Mirror of likeClick: an existing vote only shows a toast, otherwise a dislike ("2") is sent.
     */
    @Event(R.id.dislike_lv)
    private void dislikeClick(View view) {
        if (!UserUtils.isLogin()) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);

        } else {
            if ("2".equals(dzstatus)) {
                showToast("已踩过");
            } else if ("1".equals(dzstatus)) {
                showToast("已赞过");
            } else {
                isPriseClick("2");

            }
        }

    }

    /**
     * Guests go to login. Otherwise the trimmed input text is posted as a comment.
     */
    @Event(R.id.eveluate_send_btn)
    private void publishClick(View view) {
        if (!UserUtils.isLogin()) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);

        } else {
            String publishContent = home_frag_eveluate.getText().toString().trim();
            publishSaveData(publishContent);
        }

    }

    /**
     * Posts the vote as form fields. On success, dzstatus and zanCount are taken from the response
     * and the chosen button is highlighted with the stored count plus one. For example, goodNums
     * "7" shows "8". The opposite button is disabled.
     */
    private void isPriseClick(final String dzstatu) {
        String requestUrl = "http://www.health-portal.example/aglie-appsd/ask/myhVote/saveTopieVote";
        HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
            @Override
            protected void handleResult(BaseBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {

                    showToast(responseInfo.getMessage());
                    dzstatus = responseInfo.getDzstatus();

                    zanCount = responseInfo.getDianzanCount();
                    if (Integer.parseInt(zanCount) > 0) {
                        zan_num.setVisibility(View.VISIBLE);
                        zan_num.setText(zanCount);
                    } else {
                        zan_num.setVisibility(View.GONE);
                    }
                    if (dzstatus.equals("1")) {
                        int goodNum = Integer.parseInt(goodNums);
                        goodNum = goodNum + 1;
                        like_lv.setSelected(true);
                        like_img.setSelected(true);
                        like_tv.setTextColor(getResources().getColor(R.color.color_dc74e8));
                        like_tv.setText(goodNum + "");
                        dislike_lv.setEnabled(false);

                    } else if (dzstatus.equals("2")) {
                        int badNum = Integer.parseInt(badNums);
                        badNum = badNum + 1;
                        dislike_lv.setSelected(true);
                        dislike_img.setSelected(true);
                        dislike_tv.setTextColor(getResources().getColor(R.color.color_dc74e8));
                        dislike_tv.setText(badNum + "");
                        like_lv.setEnabled(false);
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
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addBodyParameter("questionId", healthyId);
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("dzstatus", dzstatu);
        getNetWorkData2(params);
    }


    /**
     * Posts the comment with the current topicType. On success it clears the input, sets addv from
     * the user type ("0" stays "0", anything else becomes "1"), restores the action icons, reloads
     * the list and closes the keyboard.
     */
    private void publishSaveData(String publishContent) {
        String requestUrl = "http://www.health-portal.example/aglie-appsd/ask/myhComment/save";
        HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
            @Override
            protected void handleResult(BaseBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    home_frag_eveluate.setText(null);
                    showToast(responseInfo.getMessage());
                    if (UserUtils.getUserType().equals("0")) {
                        addv = "0";
                    } else {
                        addv = "1";
                    }
                    // Resets the bottom bar from send mode back to action mode now that the input
                    // is empty.
                    home_tagimag.setVisibility(View.VISIBLE);
                    eveluate_send_btn.setVisibility(View.GONE);
                    eveluateListData();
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
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addBodyParameter("questionId", healthyId);
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("content", publishContent);
        params.addBodyParameter("topicType", topicType);
        getNetWorkData2(params);
    }
    String addv;
    /**
     * Defaults to "3". findViews and initAdMediag overwrite it depending on the source and its
     * type.
     */
    private String topicType="3";
    /**
     * Reports share success, failure or cancellation with a toast. Failures also log the
     * throwable's message.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {


        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(HomeHealthyDetialActivity.this, " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(HomeHealthyDetialActivity.this, " 分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            Toast.makeText(HomeHealthyDetialActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * 创建分享面板
     *
     */
    private void showBottomView() {
        bottomView = new BottomView(this, R.style.BottomViewTheme_Defalut, R.layout.pop_share);
        bottomView.setAnimation(R.style.BottomToTopAnim);
        bottomView.showBottomView(true);
        bottomView.getView().findViewById(R.id.share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new ShareAction(HomeHealthyDetialActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                bottomView.dismissBottomView();
            }
        });
        bottomView.getView().findViewById(R.id.share_wxcircle).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        new ShareAction(HomeHealthyDetialActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(web)
                                .setCallback(umShareListener)
                                .share();
                        bottomView.dismissBottomView();
                    }
                });

        bottomView.getView().findViewById(R.id.share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new ShareAction(HomeHealthyDetialActivity.this).setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                bottomView.dismissBottomView();
            }
        });

        bottomView.getView().findViewById(R.id.dimiss_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismissBottomView();
            }
        });

    }

    /**
     * Forwards results to UMShareAPI, which Umeng uses to report the outcome of shares done in
     * another app back to umShareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Switches the bottom bar between action mode (tag, share, praise and badges) and send mode
     * while the comment field is edited.
     */
    class EditChangedListener implements TextWatcher {

        private CharSequence temp;


        private final int charMaxNum = 0;


        EditChangedListener() {
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Each edit first restores action mode, and afterTextChanged then switches to send
            // mode when text is present.
            temp = s;
            home_tagimag.setVisibility(View.VISIBLE);
            share_bottom.setVisibility(View.VISIBLE);
            eveluate_send_btn.setVisibility(View.GONE);
            // eveluateNum is null until the first list response arrives. Here the raw count is
            // shown without the 99+ cap.
            if (eveluateNum != null) {
                if (Integer.parseInt(eveluateNum) > 0) {
                    evaluate_num.setVisibility(View.VISIBLE);
                    evaluate_num.setText(eveluateNum);

                }

            } else {
                evaluate_num.setVisibility(View.GONE);
            }
            if (dianzan != null) {
                // The praise count is restored only for these three sources, and only once dianzan
                // has been loaded.
                if (laMaArticalInfo != null || toutiaoInfo != null|| notificttionBean != null) {
                    home_zanimg.setVisibility(View.VISIBLE);

                    if (Integer.parseInt(zanCount) > 0) {
                        zan_num.setVisibility(View.VISIBLE);
                        zan_num.setText(zanCount);
                    }

                }
            } else {
                zan_num.setVisibility(View.GONE);
            }


        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }


        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text hides every action icon and badge and shows the send button.
            if (temp.length() > 0) {
                eveluate_send_btn.setVisibility(View.VISIBLE);
                home_tagimag.setVisibility(View.GONE);
                evaluate_num.setVisibility(View.GONE);
                share_bottom.setVisibility(View.GONE);
                home_zanimg.setVisibility(View.GONE);
                zan_num.setVisibility(View.GONE);

            }


        }
    }

    /**
     * Keeps link navigation inside mWbPage. Returning true after loadUrl stops the WebView from
     * also handling the URL, and the progress dialog shown here is dismissed in onPageFinished.
     */
    private final class WebPageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            mWbPage.loadUrl(url);
            showProgressDialog();
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


    }





}
