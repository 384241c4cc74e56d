/*
 * Shows one question in detail: the asker's header with up to four images, a chat-style thread of
 * answers, a like/dislike bar and a paged comment list with a compose box. findViews picks header
 * and footer layouts by comparing the viewer's id with the asker and the answering doctor. It
 * injects those detached views into this activity's fields, then starts two GET requests:
 * questionDetial fills the header and attaches both list adapters, and eveluateListData loads
 * comment page one. Scrolling to the bottom pages in more comments, while voting and posting use
 * POST requests that update the shared dzstatus, goodNums and badNums fields. Two broadcast
 * receivers keep a tapped comment row in step with its detail screen and reload the comments after
 * a login.
 */
package cc.nornevan.activity.mactivity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.widget.Span;
import cc.nornevan.activity.madapter.HomeQuestionDetialAdapter;
import cc.nornevan.activity.madapter.HomeQuestionEvaluateAdapter;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.HomeEveluateBean;
import cc.nornevan.activity.mbean.HomeEveluateInfo;
import cc.nornevan.activity.mbean.HomeQuestinDetialBean;
import cc.nornevan.activity.mbean.InquiryInfo;
import cc.nornevan.activity.mpop.ShowBigImagePopWindow;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.CustomeListView;
import cc.nornevan.activity.mview.EmojiconTextView;
import cc.nornevan.activity.mview.RoundImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 首页，问题详情
 */
public class HomeQuestionDetialActivity extends BaseActivity {

    /**
     * Outer list for the answer thread; findViews adds two headers and two footers to it before
     * questionDetial sets detialAdapter, so the question, its opening and closing messages and the
     * comment area all scroll as one list.
     */
    @ViewInject(R.id.question_detial_listview)
    private CustomeListView question_detial_listview;
    @ViewInject(R.id.question_detial_time)   //问题日期时间
    private TextView question_detial_time;
    /**
     * show__image and diss_image are alternative containers for the question text, and
     * questionDetial makes one of them VISIBLE and the other GONE in every branch that shows the
     * text.
     */
    @ViewInject(R.id.show__image)   //图片有医生赛或者本人都是显示
    private LinearLayout show__image;
    @ViewInject(R.id.diss_image)  //图片没医生的时候显示
    private LinearLayout diss_image;
    /**
     * The four image slots are filled in order from the question's image list and hidden past its
     * size; onClick maps each one to the same index in headUrls.
     */
    @ViewInject(R.id.imageview1)
    private ImageView imageview1;
    @ViewInject(R.id.imageview2)
    private ImageView imageview2;
    @ViewInject(R.id.imageview3)
    private ImageView imageview3;
    @ViewInject(R.id.imageview4)
    private ImageView imageview4;
    @ViewInject(R.id.diss_chatting_content_itv)  //图片没医生赛候显示
    private EmojiconTextView diss_chatting_content_itv;
    @ViewInject(R.id.show_chatting_content_itv)  //图有医生赛或者本人显示
    private EmojiconTextView show_chatting_content_itv;

    /**
     * The user header fields come from whichever head layout findViews inflated; setHeadData
     * null-checks several of these view fields because the chosen layouts may not contain every
     * id.
     */
    @ViewInject(R.id.chat_user_img_top)   //用户头部头
    private RoundImageView chat_user_img_top;
    @ViewInject(R.id.chat_user_tag_image)   //用户加V
    private ImageView chat_user_tag_image;
    @ViewInject(R.id.top_user_nickname) //用户名
    private TextView top_user_nickname;
    @ViewInject(R.id.top_user_time)  //问题日期时间 n分钟前
    private TextView top_user_time;

    @ViewInject(R.id.home_tagimag)
    private ImageView home_tagimag;
    @ViewInject(R.id.evaluate_num)
    private TextView evaluate_num;

    /**
     * Doctor avatar in the top message; when present, setHeadData binds the doctor logo and makes
     * a tap open MyAskQuestionActivity.
     */
    @ViewInject(R.id.chat_doctor_img)
    private RoundImageView chat_doctor_img;
    @ViewInject(R.id.chat_doctor_tag_image)   //医生加V
    private ImageView chat_doctor_tag_image;
    @ViewInject(R.id.chatting_user_tv) //医生名
    private TextView chatting_user_tv;
    @ViewInject(R.id.chatting_msg_time)  //问题日期时间 n分钟前
    private TextView chatting_msg_time;
    @ViewInject(R.id.from_text)  //图片没医生赛候显示 图片上面那段文字
    private EmojiconTextView from_text;


    @ViewInject(R.id.chat_doctor_tag_image_top)   //医生加V
    private ImageView chat_doctor_tag_image_top;
    @ViewInject(R.id.chatting_user_tv_top) //医生名
    private TextView chatting_user_tv_top;
    @ViewInject(R.id.chatting_msg_time_top)  //问题日期时间 n分钟前
    private TextView chatting_msg_time_top;
    @ViewInject(R.id.to_text)  //图片有医生赛者本人显示 图片上面那段文字
    private EmojiconTextView to_text;


    /**
     * Footer views exist only in the footer layout that was inflated; setHeadData hides
     * chat_item_foot when the question has no bottom message.
     */
    @ViewInject(R.id.chat_doctor_img_foot)
    private RoundImageView chat_doctor_img_foot;
    @ViewInject(R.id.chatting_foot_user_tv) //医生名
    private TextView chatting_foot_user_tv;
    @ViewInject(R.id.chatting_foot_msg_time)  //问题日期时间 n分钟前
    private TextView chatting_foot_msg_time;
    @ViewInject(R.id.chat_item_foot)
    private LinearLayout chat_item_foot;
    @ViewInject(R.id.from_text_foot)  //文字显示
    private EmojiconTextView from_text_foot;


    @ViewInject(R.id.to_foot_text)  //为医生或者本人显示的到这里文字显示
    private EmojiconTextView to_foot_text;


    /**
     * The like/dislike views are the bar that eveluateListData colours from dzstatus and
     * isPriseClick updates after a vote; selected state plus colour color_dc74e8 marks the user's
     * choice.
     */
    @ViewInject(R.id.like_img)
    private ImageView like_img;
    @ViewInject(R.id.dislike_img)
    private ImageView dislike_img;
    @ViewInject(R.id.like_tv)
    private TextView like_tv;
    @ViewInject(R.id.dislike_tv)
    private TextView dislike_tv;
    @ViewInject(R.id.like_lv)
    private LinearLayout like_lv;
    @ViewInject(R.id.dislike_lv)
    private LinearLayout dislike_lv;
    /**
     * Comment input box; EditChangedListener swaps the comment icon and count for the send button
     * while text is present.
     */
    @ViewInject(R.id.home_frag_eveluate)
    private EditText home_frag_eveluate;
    @ViewInject(R.id.home_pinglun_lv)
    private CustomeListView home_pinglun_lv;
    @ViewInject(R.id.eveluate_send_btn)
    private TextView eveluate_send_btn;
    /**
     * Outer ScrollView; its touch listener detects reaching the bottom to load the next comment
     * page, and imgClick scrolls it to the comments.
     */
    @ViewInject(R.id.eveluate_scroll)
    private ScrollView eveluate_scroll;
    @ViewInject(R.id.home_detial_bottom)
    private LinearLayout home_detial_bottom;

    /**
     * Adapter for the comment list; eveluateListData replaces its rows with page one and
     * eveluateListLoadMoreData appends later pages through addData.
     */
    private HomeQuestionEvaluateAdapter evaluateAdapter;
    /**
     * First page of comments as returned by the last eveluateListData; imgClick checks it for
     * emptiness and listViewOnItemClick reads the tapped row from it by position.
     */
    private List<HomeEveluateInfo> eveList;
    /**
     * eveInfo and the four row views below are captured when a comment row is tapped, so
     * broadcastReceiver can later update that same row's like count and reply label without
     * reloading the list.
     */
    private HomeEveluateInfo eveInfo;
    private HomeQuestionDetialAdapter detialAdapter;
    private MediaPlayer mediaPlayer;

    private ImageView dzImage_item;
    private TextView dzNum_item;
    private TextView eveluate_status;
    private ImageView eveluate_status_right_img;


    /**
     * dzstatus holds the viewer's vote as a string: "0" none, "1" liked, "2" disliked. goodNums,
     * badNums and eveluateNum are numeric strings from the server that are parsed with
     * Integer.parseInt where they are used.
     */
    private String questionId, dzstatus, goodNums, badNums, eveluateNum, isAsk;
    /**
     * Image URLs in display order, appended by questionDetial; onClick indexes it 0 to 3 for
     * imageview1 to imageview4.
     */
    private List<String> headUrls = new ArrayList<String>();

    /**
     * type is sent as the type query parameter of questionDetial; inside that callback a local
     * Type named type shadows it. doctorId and askUserId come from the launching intent and drive
     * the layout choice in findViews.
     */
    private String type = "", price, doctorId, askUserId;

    /**
     * Optional serialized extra; when it is absent, findViews reads the ids from separate string
     * extras instead.
     */
    private InquiryInfo questionInfo;
    /**
     * Shared image options for every bound image: drawable c shows while loading and on failure,
     * and images are centre-cropped.
     */
    private ImageOptions config = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.c).setFailureDrawableId(R.drawable.c)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setCrop(true).build();

    @Override
    public int getResLayoutId() {
        return R.layout.activity_home_question_detial;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    /**
     * pageNo is a 1-based page index sent to the comment list request; pageSize is the row count
     * requested per page.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * True while more comment pages may exist; cleared once a page returns 9 or fewer rows, which
     * stops the scroll listener from requesting more.
     */
    protected boolean isPull = true;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {
    }


    /**
     * Builds the screen from the intent, chooses the header and footer layouts by viewer role,
     * injects their views, then starts both data requests.
     */
    @Override
    protected void findViews() {
        dealBack2(this, "问题详情");
        questionInfo = (InquiryInfo)getIntent().getSerializableExtra("questionInfo");
        // One player shared with detialAdapter; onPause and onResume hand its release and resume
        // to the adapter.
        mediaPlayer = new MediaPlayer();

        home_detial_bottom.setVisibility(View.VISIBLE);  //底部发表评论可见
        View heardView;
        View heardView2;
        View footView2 = null, footView3;
        if(questionInfo != null) {
            // Broadcasts the question's read count on the same action that broadcastReceiver
            // listens for; that receiver reads only PraiseCount and replyCount, so this intent
            // alone changes nothing in it.
            Intent intent = new Intent("cc.nornevan.activity");
            intent.putExtra("readCount", questionInfo.getReadcount());
            sendBroadcast(intent);

            questionId = questionInfo.getQuestionid();
            doctorId = questionInfo.getDoctorId();
            askUserId = questionInfo.getUserId();
            isAsk = questionInfo.getDutyDoctorStatus();
        } else {
            // Without a serialized question, each id comes from its own string extra, and the keys
            // must match the caller exactly, including dutyDoctorStarus.
            questionId = getIntent().getStringExtra("questionId");
            askUserId = getIntent().getStringExtra("askUserId");
            doctorId = getIntent().getStringExtra("doctorId");
            isAsk = getIntent().getStringExtra("dutyDoctorStarus");
        }

        //未登录、提问者本人或其他用户用右侧样式，接诊医生用左侧样式
        if(!UserUtils.isLogin()) {
            heardView = LayoutInflater.from(this).inflate(R.layout.message_question_detial_head_right, null);
            heardView2 = LayoutInflater.from(this).inflate(R.layout.chatting_item_from_top, null);
            footView3 = LayoutInflater.from(this).inflate(R.layout.chatting_item_from_foot, null);
        } else {
            // String.equals with a null askUserId or doctorId returns false, so a missing id falls
            // through to the right-side layout used for ordinary users. Only a logged-in viewer
            // whose id equals doctorId gets the left-side "to" layouts.
            if(UserUtils.getUserId().equals(askUserId)) {
                heardView = LayoutInflater.from(this).inflate(R.layout.message_question_detial_head_right, null);
                heardView2 = LayoutInflater.from(this).inflate(R.layout.chatting_item_from_top, null);
                footView3 = LayoutInflater.from(this).inflate(R.layout.chatting_item_from_foot, null);
            } else if(UserUtils.getUserId().equals(doctorId)) {
                heardView = LayoutInflater.from(this).inflate(R.layout.message_question_detial_head_left, null);
                heardView2 = LayoutInflater.from(this).inflate(R.layout.chatting_item_to_top, null);
                footView3 = LayoutInflater.from(this).inflate(R.layout.chatting_item_to_foot, null);
            } else {
                heardView = LayoutInflater.from(this).inflate(R.layout.message_question_detial_head_right, null);
                heardView2 = LayoutInflater.from(this).inflate(R.layout.chatting_item_from_top, null);
                footView3 = LayoutInflater.from(this).inflate(R.layout.chatting_item_from_foot, null);
            }
        }

        // Headers appear in the order added: question header first, then the opening message. The
        // footers follow the same rule: the closing message, then the comment area added after
        // injection.
        question_detial_listview.addHeaderView(heardView);  //头部问题详情
        question_detial_listview.addHeaderView(heardView2);
        question_detial_listview.addFooterView(footView3);
        // isAsk, the duty doctor status from the intent, is handed to the answer adapter together
        // with the shared player.
        detialAdapter = new HomeQuestionDetialAdapter(this, this, mediaPlayer, isAsk);  //问题详情

        View footView = LayoutInflater.from(this).inflate(R.layout.activity_home_question_detial_pinlun, null);
        // The header and footer views were inflated detached, so injecting each one is what
        // connects their views to the annotated fields; fields whose ids a layout lacks are the
        // ones later null-checked.
        x.view().inject(this, heardView);
        x.view().inject(this, heardView2);
        x.view().inject(this, footView2);
        x.view().inject(this, footView3);
        x.view().inject(this, footView);
        question_detial_listview.addFooterView(footView);
        evaluateAdapter = new HomeQuestionEvaluateAdapter(this);  //评论列表

        // The two requests run independently and their callbacks may arrive in either order;
        // questionDetial's success attaches evaluateAdapter to home_pinglun_lv, so comments show
        // only after the detail request succeeds.
        questionDetial();  //问题详情
        eveluateListData();  //评论列表
    }

    /**
     * 评论列表
     */
    private void eveluateListData() {
        // Resets paging and empties the adapter first, so this method works as a full reload both
        // on first load and after posting or logging in.
        pageNo = 1;
        isPull = true;
        evaluateAdapter.setEveInfoList(null);
        evaluateAdapter.notifyDataSetChanged();

        // GET request for one page of comments; the response also carries the viewer's vote state
        // and the like, dislike and comment totals.
        String requestUrl = "http://api.example/aglie-appsd/ask/myhComment/list?";
        HttpRequestCallBack<HomeEveluateBean> callBack = new HttpRequestCallBack<HomeEveluateBean>() {

            @Override
            protected void handleResult(HomeEveluateBean responseInfo) {
                dismissProgressDialog();
                // The status string must equal "success"; otherwise the server message is shown
                // and nothing on screen changes.
                if (responseInfo.getStatus().equals("success")) {
                    eveList = responseInfo.getBodyList();
                    dzstatus = responseInfo.getDzstatus();  //点赞踩状态
                    goodNums = responseInfo.getGood();  //赞
                    badNums = responseInfo.getBad();  //踩
                    eveluateNum = responseInfo.getComCount();  //评论
                    // The comment count badge is hidden at 0 and capped at 99: "5" shows "5",
                    // while "99" or "120" shows "99+". Integer.parseInt throws on a null or
                    // non-numeric count.
                    if(Integer.parseInt(eveluateNum) > 0) {
                        evaluate_num.setVisibility(View.VISIBLE);
                        if(Integer.parseInt(eveluateNum) >= 99) {
                            evaluate_num.setText("99+");
                        } else {
                            evaluate_num.setText(eveluateNum);
                        }
                    } else {
                        evaluate_num.setVisibility(View.GONE);
                    }
                    // Zero totals show the labels 喜欢 and 不喜欢 instead of a number; positive totals
                    // show the raw count string.
                    if(Integer.parseInt(goodNums) > 0) {
                        like_tv.setText(responseInfo.getGood());
                    } else {
                        like_tv.setText("喜欢");
                    }
                    if(Integer.parseInt(badNums) > 0) {
                        dislike_tv.setText(responseInfo.getBad());
                    } else {
                        dislike_tv.setText("不喜欢");
                    }
                    //0代表未点赞 1代表点赞 2代表踩
                    if (!dzstatus.equals("null")) {
                        // "0" clears both sides, "1" highlights only the like side, and any other
                        // value highlights the dislike side; the literal string "null" skips this
                        // step, leaving the bar as it was.
                        if(dzstatus.equals("0")) {
                            like_lv.setSelected(false);
                            like_img.setSelected(false);
                            like_tv.setTextColor(getResources().getColor(R.color.black));
                            dislike_lv.setSelected(false);
                            dislike_img.setSelected(false);
                            dislike_tv.setTextColor(getResources().getColor(R.color.black));
                        } else if(dzstatus.equals("1")) {
                            like_lv.setSelected(true);
                            like_img.setSelected(true);
                            like_tv.setTextColor(getResources().getColor(R.color.color_dc74e8));
                        } else {
                            dislike_lv.setSelected(true);
                            dislike_img.setSelected(true);
                            dislike_tv.setTextColor(getResources().getColor(R.color.color_dc74e8));
                        }
                    }
                    // Page one is handed to the adapter. Because pageSize is 10, a page of 10 rows
                    // keeps isPull true, while 9 or fewer mark the last page; an exact multiple of
                    // 10 needs one more empty request to stop.
                    evaluateAdapter.setEveInfoList(responseInfo.getBodyList());
                    if(responseInfo.getBodyList().size() <= 9) {
                        isPull = false;
                    }
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                // Shows the callback's message when there is one and falls back to the
                // request_timeout string otherwise; the same pattern repeats in every request
                // here.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(R.string.request_timeout);
                }
            }
        };

        // userId is sent whether or not anyone is logged in, presumably so that dzstatus reflects
        // the current viewer; pageNo is 1 after the reset above.
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        params.addQueryStringParameter("questionId", questionId);
        params.addQueryStringParameter("pageNo", "" + pageNo);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        getNetWorkData(params);
    }

    /**
     * 问题详情
     */
    private void questionDetial() {
        // Fetches the question itself: text, timestamps, images, asker and doctor info and the
        // answer thread. The query key is lowercase questionid, unlike the comment requests.
        String requestUrl = "http://api.example/aglie-appsd/ask/myhAnswer/getmyhAnswerList";
        HttpRequestCallBack<HomeQuestinDetialBean> callBack = new HttpRequestCallBack<HomeQuestinDetialBean>() {

            @Override
            protected void handleResult(HomeQuestinDetialBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    // Qupdate is a millisecond timestamp string; Long.parseLong throws if it is
                    // missing or not numeric.
                    question_detial_time.setText(MyUtils.getStringDateFromMilliseconds2(
                            Long.parseLong(responseInfo.getQupdate())));   //问题时间
                    String docId = responseInfo.getDoctorId();
                    String useId = responseInfo.getUserId();
                    price = responseInfo.getPrice();

                    // The image field is a JSON array of URL strings; null, empty and "[]" all
                    // mean no images.
                    String imagUrl = responseInfo.getImg();   //图片
                    List<String> listUrl = new ArrayList<String>();
                    // No images: hide all four slots and show the text in show__image. listUrl
                    // stays empty, so the size branches below are skipped.
                    if (imagUrl == null || TextUtils.isEmpty(imagUrl) || imagUrl.equals("[]")) {
                        imageview1.setVisibility(View.GONE);
                        imageview2.setVisibility(View.GONE);
                        imageview3.setVisibility(View.GONE);
                        imageview4.setVisibility(View.GONE);
                        show__image.setVisibility(View.VISIBLE);
                        diss_image.setVisibility(View.GONE);
                        show_chatting_content_itv.setText(responseInfo.getQuestion());  //图片没显示
                    } else {
                        // Gson needs a TypeToken to keep the ArrayList<String> element type; for
                        // example, a two-URL array becomes a two-element list.
                        Type type = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        Gson gson = new Gson();
                        listUrl = gson.fromJson(imagUrl, type);
                    }
                    // Each size case binds the first N slots, hides the rest and appends the same
                    // URLs to headUrls so that onClick indexes match the slots.
                    if (listUrl != null && listUrl.size() > 0) {
                        if (listUrl.size() == 1) {
                            String url1 = listUrl.get(0);
                            headUrls.add(url1);
                            x.image().bind(imageview1, url1, config);
                            imageview2.setVisibility(View.GONE);
                            imageview3.setVisibility(View.GONE);
                            imageview4.setVisibility(View.GONE);
                        } else if (listUrl.size() == 2) {
                            String url1 = listUrl.get(0);
                            String url2 = listUrl.get(1);
                            headUrls.add(url1);
                            headUrls.add(url2);
                            x.image().bind(imageview1, url1, config);
                            x.image().bind(imageview2, url2, config);
                            imageview3.setVisibility(View.GONE);
                            imageview4.setVisibility(View.GONE);
                        } else if (listUrl.size() == 3) {
                            String url1 = listUrl.get(0);
                            String url2 = listUrl.get(1);
                            String url3 = listUrl.get(2);
                            headUrls.add(url1);
                            headUrls.add(url2);
                            headUrls.add(url3);
                            x.image().bind(imageview1, url1, config);
                            x.image().bind(imageview2, url2, config);
                            x.image().bind(imageview3, url3, config);
                            imageview4.setVisibility(View.GONE);
                        } else if (listUrl.size() == 4) {
                            String url1 = listUrl.get(0);
                            String url2 = listUrl.get(1);
                            String url3 = listUrl.get(2);
                            String url4 = listUrl.get(3);
                            headUrls.add(url1);
                            headUrls.add(url2);
                            headUrls.add(url3);
                            headUrls.add(url4);
                            x.image().bind(imageview1, url1, config);
                            x.image().bind(imageview2, url2, config);
                            x.image().bind(imageview3, url3, config);
                            x.image().bind(imageview4, url4, config);
                        }

                        //接诊医生或提问者本人显示问题文字，其他用户用另一种样式显示
                        if (UserUtils.getUserId().equals(docId) || UserUtils.getUserId().equals(useId)) {
                            // When images exist, the asker and the answering doctor see the text
                            // in show__image and everyone else sees it in diss_image; the ids
                            // compared are the ones in this response, not the intent extras.
                            show__image.setVisibility(View.VISIBLE);
                            diss_image.setVisibility(View.GONE);
                            show_chatting_content_itv.setText(responseInfo.getQuestion());
                        } else {
                            show__image.setVisibility(View.GONE);
                            diss_image.setVisibility(View.VISIBLE);
                            diss_chatting_content_itv.setText(responseInfo.getQuestion());
                        }
                    }

                    // CtimeTop is parsed as milliseconds here and again in settimeAndNname for the
                    // doctor's message time.
                    top_user_nickname.setText(responseInfo.getUserName());
                    top_user_time.setText(MyUtils.getStringDateFromMilliseconds7(Long.parseLong(responseInfo.getCtimeTop())));
                    x.image().bind(chat_user_img_top, responseInfo.getUserlogo(), config);

                    // Fills the top and bottom chat messages before the answer list gets its data
                    // and the adapters are attached.
                    setHeadData(responseInfo);  //图片上下文字
                    detialAdapter.setQuestionInfoList(responseInfo.getBody());
                    question_detial_listview.setAdapter(detialAdapter);
                    // Attaches the comment adapter, which eveluateListData may already have
                    // filled; this is the only place where home_pinglun_lv receives an adapter on
                    // first load.
                    home_pinglun_lv.setAdapter(evaluateAdapter);
                } else {
                    showToast(responseInfo.getMessage());
                }
            }
            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                if(msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                }else {
                    showToast(R.string.request_timeout);
                }
            }
        };

        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        // type goes out as whatever the field holds; no shown code reassigns it.
        params.addQueryStringParameter("questionid", questionId);
        params.addQueryStringParameter("type", type);
        getNetWorkData(params);
    }

    /**
     * 填充聊天头部、底部的医生和用户信息
     */
    private void setHeadData(final HomeQuestinDetialBean data) {
        // Only the top-message views present in the inflated layout are filled; from_text and
        // to_text both receive ImTop, and each calls settimeAndNname.
        if (from_text != null) {
            //问题上面内容
            from_text.setText(data.getImTop());
            settimeAndNname(data);
        }

        if (to_text != null) {
            to_text.setText(data.getImTop());
            settimeAndNname(data);
        }

        // The bottom message needs both its text and its time to be non-empty; otherwise the
        // footer container is hidden if it exists.
        if(data.getImBottom() != null && !TextUtils.isEmpty(data.getImBottom()) && !TextUtils.isEmpty(data.getCtimeBottom())) {
            if (to_foot_text != null) {
                setModelFoot(to_foot_text, data.getImBottom(), data.getCtimeBottom(), data.getDoctorName());
            }
            if (from_text_foot != null) {
                setModelFoot(from_text_foot, data.getImBottom(), data.getCtimeBottom(), data.getDoctorName());
            }
        } else if (chat_item_foot != null) {
            // Hides the whole closing-message row when there is no bottom message; this is the
            // only case that removes it.
            chat_item_foot.setVisibility(View.GONE);
        }

        // Both doctor avatars load the same logo and open the same doctor page with the keyword
        // and doctor id from this response.
        if (chat_doctor_img != null) {
            x.image().bind(chat_doctor_img, data.getDoctorlogo(), config);
            doctorLogoClick(chat_doctor_img, data.getKeyword(), data.getDoctorId());
        }
        if (chat_doctor_img_foot != null) {
            x.image().bind(chat_doctor_img_foot, data.getDoctorlogo(), config);
            doctorLogoClick(chat_doctor_img_foot, data.getKeyword(), data.getDoctorId());
        }

        //0,非加V用户 1,加V用户
        if (chat_doctor_tag_image != null) {
            // Addv "0" hides the doctor V badges, top and bottom; any other value, including null,
            // shows them, since "0".equals(null) is false.
            if ("0".equals(data.getAddv())) {  //医生加Ｖ
                chat_doctor_tag_image.setVisibility(View.GONE);
                chat_doctor_tag_image_top.setVisibility(View.GONE);
            } else {
                chat_doctor_tag_image.setVisibility(View.VISIBLE);
                chat_doctor_tag_image_top.setVisibility(View.VISIBLE);
            }
        }

        if (chat_user_tag_image != null) {
            // Same rule for the asker's badge: only "0" hides it.
            if ("0".equals(data.getAddvu())) {   //用户加Ｖ
                chat_user_tag_image.setVisibility(View.GONE);
            } else {
                chat_user_tag_image.setVisibility(View.VISIBLE);
            }

            // Tapping the asker's avatar opens PersonHomePageActivity with the nickname and user
            // id from this response.
            if(chat_user_img_top != null) {  //点击头像跳到个人页面
                chat_user_img_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent personAlIntent = new Intent(HomeQuestionDetialActivity.this, PersonHomePageActivity.class);
                        personAlIntent.putExtra("userNickName", data.getUserName());
                        personAlIntent.putExtra("userId", data.getUserId());
                        startActivity(personAlIntent);
                    }
                });
            }
        }
    }

    /**
     * Binds a click on a doctor avatar that opens MyAskQuestionActivity; keyword and doctorId are
     * captured when the listener is set, not when it is tapped.
     */
    private void doctorLogoClick(RoundImageView logoImag, final String keyword, final String doctorId) {
        logoImag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent askIntent = new Intent(HomeQuestionDetialActivity.this, MyAskQuestionActivity.class);
                askIntent.putExtra("doctorId", doctorId);
                askIntent.putExtra("keyword", keyword);
                startActivity(askIntent);
            }
        });
    }

    /**
     * Writes the doctor name and the CtimeTop time into whichever top-message name views were
     * injected; running it twice only rewrites the same values.
     */
    private void settimeAndNname(HomeQuestinDetialBean data) {
         if(chatting_user_tv != null) {
             chatting_user_tv.setText(data.getDoctorName());   //医生名字
             chatting_msg_time.setText(MyUtils.getStringDateFromMilliseconds7(Long.parseLong(data.getCtimeTop())));   //问题时间
         }
        if(chatting_user_tv_top != null) {
            chatting_user_tv_top.setText(data.getDoctorName());   //医生名字
            chatting_msg_time_top.setText(MyUtils.getStringDateFromMilliseconds7(Long.parseLong(data.getCtimeTop())));   //问题时间
        }
    }

    /**
     * Builds the closing message: ImBottom text, then the fixed string ttt as a tappable Span,
     * then the chat_model_foot resource text.
     */
    private void setModelFoot(EmojiconTextView text_foot, String imBottom, String bottom, String doctorName) {
        String ttt = "400-555-0123";
        SpannableString spanttt = new SpannableString(ttt);
        // The span covers all of ttt, from 0 to its length; what a tap does is up to Span.
        ClickableSpan clickttt = new Span(ttt, this);
        spanttt.setSpan(clickttt, 0, ttt.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        text_foot.setText(imBottom);
        text_foot.append(spanttt);
        text_foot.append(getString(R.string.chat_model_foot));
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the span text
        // would not respond to taps.
        text_foot.setMovementMethod(LinkMovementMethod.getInstance());
        // The footer time and doctor name are filled only when the footer layout has those views;
        // the bottom time is parsed as milliseconds.
        if(chatting_foot_msg_time != null) {
            chatting_foot_msg_time.setText(MyUtils.getStringDateFromMilliseconds7(Long.parseLong(bottom)));   //问题时间
            chatting_foot_user_tv.setText(doctorName);
        }

    }

    /**
     * Registers image taps, the compose-box watcher and the bottom-of-scroll pager.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void setListener() {
        imageview1.setOnClickListener(this);
        imageview2.setOnClickListener(this);
        imageview3.setOnClickListener(this);
        imageview4.setOnClickListener(this);
        home_frag_eveluate.addTextChangedListener(new EditChangedListener());
        //监听scroll滚动事件
        eveluate_scroll.setOnTouchListener(new View.OnTouchListener() {
            // Runs on finger lift: when the child's height is at most scrollY plus the view
            // height, the scroll is at the bottom. For example, with child 2000, view 800 and
            // scrollY 1200, 2000 is at most 2000, so it loads.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        //当滑到底部时
                        if (eveluate_scroll.getChildAt(0).getMeasuredHeight() <= eveluate_scroll.getScrollY() + eveluate_scroll.getHeight()) {
                            // pageNo advances on each bottom-reached lift, before isPull is
                            // checked, and the next page is requested only while isPull is true.
                            pageNo++;
                            if(isPull) {
                                eveluateListLoadMoreData();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the ScrollView, so normal scrolling still
                // works.
                return false;
            }
        });
    }

    /**
     * Comment icon tap: scrolls the outer view down by the answer list's current height to bring
     * the comment area into view, or shows 当前暂无评论 when page one had no comments.
     */
    @Event(R.id.eveluate_img)
    private void imgClick(View view) {
        if(eveList != null && eveList.size() > 0) {
            int height = question_detial_listview.getHeight();
            eveluate_scroll.scrollTo(0, height);
        } else {
            showToast("当前暂无评论");
        }
    }

    /**
     * Same query as eveluateListData but with the current pageNo and no reset; rows are appended,
     * not replaced.
     */
    private void eveluateListLoadMoreData() {
        String requestUrl = "http://api.example/aglie-appsd/ask/myhComment/list?";
        HttpRequestCallBack<HomeEveluateBean> callBack = new HttpRequestCallBack<HomeEveluateBean>() {

            @Override
            protected void handleResult(HomeEveluateBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    evaluateAdapter.addData(responseInfo.getBodyList());
                    // Re-sets the adapter after appending; the final page, with 9 or fewer rows,
                    // shows 没有更多了哦 and clears isPull.
                    home_pinglun_lv.setAdapter(evaluateAdapter);
                    if(responseInfo.getBodyList().size() <= 9) {
                        showToast("没有更多了哦");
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
        params.addQueryStringParameter("questionId", questionId);
        params.addQueryStringParameter("pageNo", "" + pageNo);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        getNetWorkData(params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The answer adapter owns the player's lifecycle, so pausing the screen releases it and
        // resuming asks the adapter to restore it.
        detialAdapter.releasePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        detialAdapter.resumePlayer();
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.home_pinglun_lv)
    private void listViewOnItemClick(AdapterView<?> parent, View view, int position, long id) {
        eveInfo = eveList.get(position);
        // Keeps references to the tapped row's like icon, like count, reply label and arrow so
        // broadcastReceiver can update them when HomeEveluateDetialActivity broadcasts changes.
        dzImage_item = (ImageView) view.findViewById(R.id.home_dianzan_image);
        dzNum_item = (TextView) view.findViewById(R.id.dianzan_num);
        eveluate_status = (TextView) view.findViewById(R.id.eveluate_status);
        eveluate_status_right_img = (ImageView) view.findViewById(R.id.eveluate_status_right_img);

        // Opens the comment's own detail screen, passing the HomeEveluateInfo object as an extra.
        Intent orderDetialIntent = new Intent(this, HomeEveluateDetialActivity.class);
        orderDetialIntent.putExtra("HomeEveluateInfo", eveInfo);
        startActivity(orderDetialIntent);
    }


    @Override
    protected void onDestroy() {
        // Unregisters the receivers registered in processLogic; both fields are set at
        // construction.
        if(broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        if(broadcastReceiver2 != null) {
            unregisterReceiver(broadcastReceiver2);
        }
        super.onDestroy();
    }

    /**
     * Registers two receivers: one on the comment-update action, one on the login action.
     */
    @Override
    protected void processLogic() {
        IntentFilter filter = new IntentFilter("cc.nornevan.activity");
        registerReceiver(broadcastReceiver, filter);

        IntentFilter filter2 = new IntentFilter("cc.nornevan.activity.login");
        registerReceiver(broadcastReceiver2, filter2);
    }

    /**
     * Applies changes reported by a comment detail screen to the last tapped row and its data
     * object; it relies on listViewOnItemClick having set eveInfo and the row views first.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String count = intent.getStringExtra("PraiseCount");
            String replyCount = intent.getStringExtra("replyCount");
            // A PraiseCount extra means the comment was liked: the icon is selected, the new count
            // is shown in the highlight colour and the data object is marked with praise status
            // "1".
            if (count != null) {
                dzImage_item.setSelected(true);
                dzNum_item.setText(count);
                dzNum_item.setTextColor(getResources().getColor(R.color.color_dc74e8));
                eveInfo.setPraiseStatus("1");
                eveInfo.setPraiseCount(count);
            }
            // A positive replyCount shows it as "N条回复" with the arrow, for example "3条回复"; 0 shows
            // 回复 and hides the arrow. parseInt throws on non-numeric text.
            if (replyCount != null) {
                eveInfo.setReplyCount(replyCount);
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
     * After a login broadcast, reloads comment page one so the vote state and userId reflect the
     * newly logged-in user.
     */
    BroadcastReceiver broadcastReceiver2 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            eveluateListData();
        }
    };

    /**
     * Opens the tapped image full size by using the slot's index in headUrls; only slots that were
     * bound and left visible can be tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview1:
                ShowBigImagePopWindow pop1=new ShowBigImagePopWindow(this,headUrls.get(0));
                pop1.show();
                break;
            case R.id.imageview2:
                ShowBigImagePopWindow pop2=new ShowBigImagePopWindow(this,headUrls.get(1));
                pop2.show();
                break;
            case R.id.imageview3:
                ShowBigImagePopWindow pop3=new ShowBigImagePopWindow(this,headUrls.get(2));
                pop3.show();
                break;
            case R.id.imageview4:
                ShowBigImagePopWindow pop4=new ShowBigImagePopWindow(this,headUrls.get(3));
                pop4.show();
                break;
        }
    }

    /**
     * Sent as topicType with every new comment; nothing in this code changes it.
     */
    private String topicType = "1";

    /**
     * 点赞,踩
     */
    @Event(R.id.like_lv)
    private void likeClick(View view) {
        // Like tap: a visitor is sent to login. A user who already voted either way gets a toast,
        // because dzstatus "1" or "2" blocks a second vote; otherwise a "1" vote is sent.
        if(!UserUtils.isLogin()) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
        } else {
            if(dzstatus.equals("1")) {
                showToast("已赞过");
            } else if(dzstatus.equals("2")) {
                showToast("已踩过");
            } else {
                isPriseClick("1");
            }
        }
    }

    /**
     * Mirror of likeClick: an existing vote of either kind blocks the request, and otherwise a "2"
     * vote is sent.
     */
    @Event(R.id.dislike_lv)
    private void dislikeClick(View view) {
        if(!UserUtils.isLogin()) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
        } else {
            if(dzstatus.equals("2")) {
                showToast("已踩过");
            } else if(dzstatus.equals("1")) {
                showToast("已赞过");
            } else {
                isPriseClick("2");
            }
        }
    }

    /**
     * Posts the vote for this question and viewer; on success the server's returned dzstatus
     * replaces the local one, and the bar is updated without reloading.
     */
    private void isPriseClick(final String dzstatu) {
        String requestUrl = "http://api.example/aglie-appsd/ask/myhVote/saveTopieVote";
        HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {

            @Override
            protected void handleResult(BaseBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    showToast(responseInfo.getMessage());
                    // The new state comes from the response, not from the value sent; a status
                    // other than "1" or "2" leaves the bar as it was.
                    dzstatus = responseInfo.getDzstatus();
                    if(dzstatus.equals("1")) { //0代表未点赞 1代表点赞 2代表踩
                        // The shown total is the count from the last list load plus one; for
                        // example, goodNums "4" displays "5".
                        int goodNum = Integer.parseInt(goodNums);
                        goodNum = goodNum + 1;
                        like_lv.setSelected(true);
                        like_img.setSelected(true);
                        like_tv.setTextColor(getResources().getColor(R.color.color_dc74e8));
                        like_tv.setText(goodNum + "");

                        // After a like, the dislike side is disabled, and a dislike disables the
                        // like side, so the bar cannot take a second vote here.
                        dislike_lv.setEnabled(false);
                    } else if (dzstatus.equals("2")){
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
        params.addBodyParameter("questionId", questionId);
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("dzstatus", dzstatu);
        getNetWorkData(params);
    }

    /**
     * 评论
     */
    @Event(R.id.eveluate_send_btn)
    private void publishClick(View view) {
        // Visitors are sent to login; otherwise the trimmed text is posted as it is.
        if(!UserUtils.isLogin()) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
        } else {
            String publishContent = home_frag_eveluate.getText().toString().trim();
            publishSaveData(publishContent);
        }
    }

    /**
     * Posts a comment with topicType; on success it clears the box, switches back to the icon view
     * and reloads comment page one so the new comment and totals appear.
     */
    private void publishSaveData(final String publishContent) {
        String requestUrl = "http://api.example/aglie-appsd/ask/myhComment/save";
        HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {

            @Override
            protected void handleResult(BaseBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    home_frag_eveluate.setText(null);
                    showToast(responseInfo.getMessage());
                    // Records addv from the user type: "0" stays "0" and any other type becomes
                    // "1".
                    if(UserUtils.getUserType().equals("0")) {
                        addv = "0";
                    } else {
                        addv = "1";
                    }
                    home_tagimag.setVisibility(View.VISIBLE);
                    eveluate_send_btn.setVisibility(View.GONE);
                    // The full reload resets paging and isPull; closing the keyboard comes last.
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
        params.addBodyParameter("questionId", questionId);
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("content", publishContent);
        params.addBodyParameter("topicType", topicType);

        getNetWorkData(params);
    }

    /**
     * Set only after a successful post, from the current user's type.
     */
    String addv;
    /**
     * Swaps between the comment icon with its count badge and the send button as the compose box
     * is edited.
     */
    class EditChangedListener implements TextWatcher {

        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private final int charMaxNum = 0;

        EditChangedListener() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Every edit first restores the icon view and shows the raw comment count when it is
            // above 0, uncapped unlike eveluateListData; afterTextChanged may then switch to the
            // send button.
            temp = s;
            home_tagimag.setVisibility(View.VISIBLE);
            eveluate_send_btn.setVisibility(View.GONE);
            // A null count, meaning no comment list has loaded yet, hides the badge.
            if(eveluateNum != null) {
                if(Integer.parseInt(eveluateNum) > 0) {
                    evaluate_num.setVisibility(View.VISIBLE);
                    evaluate_num.setText(eveluateNum);
                }
            } else {
                evaluate_num.setVisibility(View.GONE);
            }

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // While temp holds text the send button replaces the icon and the badge; when it is
            // empty, the icon view set in beforeTextChanged stays.
            if (temp.length() > 0){
                eveluate_send_btn.setVisibility(View.VISIBLE);
                home_tagimag.setVisibility(View.GONE);
                evaluate_num.setVisibility(View.GONE);
            }
        }
    }

}
