/*
 * Shows the detail of one question thread. It reads the message info, like state and chat type
 * from the launching Intent, and inflates chat-bubble header and footer layouts into the list. It
 * then fetches the question over HTTP and fills in the question text, up to four images, names,
 * times, doctor avatars and tag badges, and hands the answer body to the adapter. Views inside the
 * inflated layouts are bound by injecting into each layout, so which of those fields exist depends
 * on the chat type; the fill-in methods check each one for null. A like button posts a vote. The
 * adapter's media player is released on pause and resumed on resume.
 */
package cc.nornevan.activity.mactivity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.widget.Span;
import cc.nornevan.activity.madapter.MessageQuestionDetialAdapter;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.HomeQuestinDetialBean;
import cc.nornevan.activity.mbean.MyMessageInfo;
import cc.nornevan.activity.mpop.ShowBigImagePopWindow;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mutils.UserUtils;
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
 * Screen for a single question and its answers, built on BaseActivity's hooks: findViews,
 * setListener, processLogic and getResLayoutId.
 */
public class MessageQuestionDetialActivity extends BaseActivity {
    @ViewInject(R.id.question_detial_listview)
    private ListView question_detial_listview;
    @ViewInject(R.id.question_detial_time)
    private TextView question_detial_time;
    @ViewInject(R.id.question_detial_dianzan)
    private ImageView question_detial_dianzan;
    /**
     * Like button. Its visible text also serves as the like state: askClick only sends a vote
     * while it reads "赞一个".
     */
    @ViewInject(R.id.message_frag_dz)
    private TextView question_detial_ask_tv;
    @ViewInject(R.id.diss_image)
    private LinearLayout diss_image;
    @ViewInject(R.id.show__image)
    private LinearLayout show__image;
    /**
     * Created in findViews with the shared MediaPlayer; it receives the answer list only after the
     * detail request succeeds.
     */
    private MessageQuestionDetialAdapter detialAdapter;
    private MyMessageInfo messageInfo;
    /**
     * Both ids come from the MyMessageInfo extra and are sent with the vote request; questionId is
     * also the detail query key.
     */
    private String questionId;
    private String doctorId;
    /**
     * A single player handed to the adapter, which pauses and resumes it through releasePlayer and
     * resumePlayer.
     */
    private MediaPlayer mediaPlayer;
    @ViewInject(R.id.diss_chatting_content_itv)
    private EmojiconTextView diss_chatting_content_itv;
    @ViewInject(R.id.show_chatting_content_itv)
    private EmojiconTextView show_chatting_content_itv;
    @ViewInject(R.id.home_zan)
    private TextView home_zan;
    @ViewInject(R.id.message_bottom)//底部布局
    private RelativeLayout message_bottom;
    @ViewInject(R.id.imageview1)
    private ImageView imageview1;
    @ViewInject(R.id.imageview2)
    private ImageView imageview2;
    @ViewInject(R.id.imageview3)
    private ImageView imageview3;
    @ViewInject(R.id.imageview4)
    private ImageView imageview4;
    @ViewInject(R.id.from_text)
    private EmojiconTextView from_text;
    @ViewInject(R.id.to_text)
    private EmojiconTextView to_text;
    @ViewInject(R.id.top_user_time)
    private TextView top_user_time;
    @ViewInject(R.id.top_user_nickname)
    private TextView top_user_nickname;
    @ViewInject(R.id.tip1)
    private TextView tip1;
    @ViewInject(R.id.message_tip2)
    private TextView message_tip2;
    @ViewInject(R.id.chatting_msg_time)
    private TextView chatting_msg_time;
    @ViewInject(R.id.chatting_user_tv)
    private TextView chatting_user_tv;
    @ViewInject(R.id.chatting_msg_time_top)
    private TextView chatting_msg_time_top;
    @ViewInject(R.id.chatting_user_tv_top)
    private TextView chatting_user_tv_top;
    @ViewInject(R.id.from_text_foot)
    private EmojiconTextView from_text_foot;
    @ViewInject(R.id.to_foot_text)
    private EmojiconTextView to_foot_text;
    @ViewInject(R.id.chatting_foot_user_tv)
    private TextView chatting_foot_user_tv;
    @ViewInject(R.id.chatting_foot_msg_time)
    private TextView chatting_foot_msg_time;
    @ViewInject(R.id.chat_item_foot)
    private LinearLayout chat_item_foot;
    //医生的标签
    @ViewInject(R.id.chat_doctor_tag_image)
    private  ImageView chat_doctor_tag_image;
    //用户的标签
    @ViewInject(R.id.chat_user_tag_image)
    private  ImageView chat_user_tag_image;

    /**
     * Question image URLs in response order, so index 0 to 3 belongs to imageview1 to imageview4
     * in onClick.
     */
    private List<String> headUrls = new ArrayList<>();

    private boolean isClick;
    /**
     * The chat type from the Intent. "0" selects the right-aligned "from" layouts and any other
     * value selects the left-aligned "to" layouts. It is also sent as the "type" query parameter.
     */
    private String type = "";
    private String isAsk;
    @ViewInject(R.id.chat_doctor_img_foot)
    private RoundImageView chat_doctor_img_foot;
    @ViewInject(R.id.chat_doctor_img)
    private RoundImageView chat_doctor_img;
    /**
     * Shared by every image bind here. The same drawable is shown while loading and on failure,
     * and images are center-cropped.
     */
    private ImageOptions config = new ImageOptions.Builder()
            //设置加载过程中的图片
            .setLoadingDrawableId(R.drawable.c)
            //设置加载失败后的图片
            .setFailureDrawableId(R.drawable.c).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setCrop(true)
            .build();

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_question_detial;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    /**
     * Builds the list header and footers from the Intent extras and then starts the detail
     * request. The Intent must carry "messageQuestionInfo" and "dzStatus", because both are
     * dereferenced without a null check.
     */
    @Override
    @TargetApi(23)
    protected void findViews() {
        dealBack2(this, "问题详情");
        message_bottom.setVisibility(View.VISIBLE);
        messageInfo = (MyMessageInfo) getIntent().getSerializableExtra("messageQuestionInfo");
        mediaPlayer = new MediaPlayer();
        // "0" means the user has already liked the question, so the button starts in the grey
        // "已赞过" state. Any other value shows the active "赞一个" state.
        String dzstatus = getIntent().getStringExtra("dzStatus");
        View headView = null;
        View heardView2 = null;
        View footView2 = null;
        View footView3 = null;
        //这里不是messageInfo 而是状态
        type = getIntent().getStringExtra("chatType");
        // Picks mirrored layout sets. For example, type "0" inflates the right head,
        // chatting_item_from and chatting_item_from_foot, which contain from_text and
        // from_text_foot, so to_text and to_foot_text are never injected.
        if (type != null) {
            if (type.equals("0")) {
                headView = LayoutInflater.from(this).inflate(R.layout.message_question_detial_head_right, null);
                heardView2 = LayoutInflater.from(this).inflate(R.layout.chatting_item_from, null);
                footView2 = LayoutInflater.from(this).inflate(R.layout.chatting_item_from_foot, null);
            } else {
                headView = LayoutInflater.from(this).inflate(R.layout.message_question_detial_head_left, null);
                heardView2 = LayoutInflater.from(this).inflate(R.layout.chatting_item_to, null);
                footView2 = LayoutInflater.from(this).inflate(R.layout.chatting_item_to_foot, null);
            }
        }
        questionId = messageInfo.getQuestionid();
        doctorId = messageInfo.getDoctorId();
        tip1.setVisibility(View.VISIBLE);
        message_tip2.setVisibility(View.VISIBLE);
        // The heart icon and its counter are hidden on this screen. The bottom bar's like button
        // is used instead.
        question_detial_dianzan.setVisibility(View.GONE);
        home_zan.setVisibility(View.GONE);
        if (dzstatus.equals("0")) {
            question_detial_ask_tv.setText("已赞过");
            question_detial_ask_tv.setTextColor(Color.parseColor("#9a9a9a"));
            question_detial_ask_tv.setBackgroundResource(R.drawable.corners_bg_dddddd);
        } else {
            question_detial_ask_tv.setText("赞一个");
            question_detial_ask_tv.setTextColor(Color.parseColor("#FFFFFF"));
            question_detial_ask_tv.setBackgroundResource(R.drawable.corners_bg_login);
        }
        //将头部和底部布局加进listView
        question_detial_listview.addHeaderView(headView);
        // Headers and footers are added here, before setAdapter is called in the response handler.
        // Older ListView versions reject addHeaderView after an adapter is set.
        question_detial_listview.addHeaderView(heardView2);
        question_detial_listview.addFooterView(footView2);
        detialAdapter = new MessageQuestionDetialAdapter(this, this, mediaPlayer);
        View footView = LayoutInflater.from(this).inflate(R.layout.chat_foot_view, null);
        //一些初始化
        x.view().inject(this, headView);
        // Injecting into each inflated layout binds the @ViewInject fields that live only in those
        // layouts, such as from_text, chatting_user_tv and chat_doctor_img. It has to happen
        // before the response arrives, or setHeadData finds nothing to fill.
        x.view().inject(this, heardView2);
        x.view().inject(this, footView2);
        x.view().inject(this, footView3);
        // Added after footView2, so this generic footer sits below the chat footer.
        question_detial_listview.addFooterView(footView);
        // Fired last so that every injected view exists when handleResult runs.
        questionDetial();
    }

    /**
     * Sends a GET with questionid and type. On "success" it fills the header, the images and the
     * adapter; otherwise it toasts the server message.
     */
    private void questionDetial() {
        String requestUrl = "http://www.clinic-portal.example/aglie-appsd/ask/myhAnswer/getmyhAnswerList";
        HttpRequestCallBack<HomeQuestinDetialBean> callBack = new HttpRequestCallBack<HomeQuestinDetialBean>() {
            @Override
            protected void handleResult(HomeQuestinDetialBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    // qupdate is an epoch-millisecond value sent as a string. Long.parseLong
                    // throws if it is null or not numeric.
                    question_detial_time.setText(MyUtils.getStringDateFromMilliseconds2(Long.parseLong(responseInfo.getQupdate())));
                    String docId = responseInfo.getDoctorId();
                    String useId = responseInfo.getUserId();
                    addView(useId);
                    String imagUrls = responseInfo.getImg();
                    List<String> imageUrl = new ArrayList<>();
                    // Null, empty or the literal "[]" hides all four image slots. Anything else is
                    // parsed as a JSON string array; for example, ["a","b"] yields a two-element
                    // list.
                    if(imagUrls==null||TextUtils.isEmpty(imagUrls)||imagUrls.equals("[]")){
                        imageview1.setVisibility(View.GONE);
                        imageview2.setVisibility(View.GONE);
                        imageview3.setVisibility(View.GONE);
                        imageview4.setVisibility(View.GONE);
                    }else{
                        Type listType = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        Gson gson = new Gson();
                        imageUrl = gson.fromJson(imagUrls, listType);
                    }
                    // The branch is chosen by count. With two URLs, imageview1 and imageview2 are
                    // bound and headUrls gets both, while imageview3 and imageview4 are hidden. A
                    // list longer than four matches no branch, so nothing is bound or recorded.
                    if(imageUrl!=null&&imageUrl.size()>0){
                        if(imageUrl.size()==1){
                            String url1 = imageUrl.get(0);// 第一个
                            //List<String>集合  添加图片的
                            headUrls.add(url1);
                            //显示图片
                            x.image().bind(imageview1,url1,config);
                            imageview2.setVisibility(View.GONE);
                            imageview3.setVisibility(View.GONE);
                            imageview4.setVisibility(View.GONE);
                        }else if(imageUrl.size()==2){
                            String url1 = imageUrl.get(0);
                            String url2 = imageUrl.get(1);
                            //List<String>集合  添加图片的
                            headUrls.add(url1);
                            headUrls.add(url2);
                            //显示图片
                            x.image().bind(imageview1,url1,config);
                            x.image().bind(imageview2,url2,config);
                            imageview3.setVisibility(View.GONE);
                            imageview4.setVisibility(View.GONE);
                        }else if(imageUrl.size()==3){
                            String url1 = imageUrl.get(0);
                            String url2 = imageUrl.get(1);
                            String url3 = imageUrl.get(2);
                            //List<String>集合  添加图片的
                            headUrls.add(url1);
                            headUrls.add(url2);
                            headUrls.add(url3);
                            //显示图片
                            x.image().bind(imageview1,url1,config);
                            x.image().bind(imageview2,url2,config);
                            x.image().bind(imageview3,url3,config);
                            imageview4.setVisibility(View.GONE);
                        }else if(imageUrl.size()==4){
                            String url1 = imageUrl.get(0);
                            String url2 = imageUrl.get(1);
                            String url3 = imageUrl.get(2);
                            String url4 = imageUrl.get(3);
                            //List<String>集合  添加图片的
                            headUrls.add(url1);
                            headUrls.add(url2);
                            headUrls.add(url3);
                            headUrls.add(url4);
                            //显示图片
                            x.image().bind(imageview1,url1,config);
                            x.image().bind(imageview2,url2,config);
                            x.image().bind(imageview3,url3,config);
                            x.image().bind(imageview4,url4,config);
                        }
                    }
                    // If the signed-in user is either the answering doctor or the asker, the
                    // question goes in the "show" bubble. Any other viewer sees it in the "diss"
                    // bubble instead.
                    if (UserUtils.getUserId().equals(docId) || UserUtils.getUserId().equals(useId)) {
                        show__image.setVisibility(View.VISIBLE);
                        diss_image.setVisibility(View.GONE);
                        show_chatting_content_itv.setText(responseInfo.getQuestion());
                    } else {
                        show__image.setVisibility(View.GONE);
                        diss_image.setVisibility(View.VISIBLE);
                        diss_chatting_content_itv.setText(responseInfo.getQuestion());
                    }
                    setHeadData(responseInfo);
                    top_user_nickname.setText(responseInfo.getUserName());
                    // ctimeTop is also epoch milliseconds in a string and is formatted with the
                    // same pattern that settimeAndNname uses.
                    top_user_time.setText(MyUtils.getStringDateFromMilliseconds7(Long.parseLong(responseInfo.getCtimeTop())));

                    // The answer list is set before the adapter is attached, so the first layout
                    // pass already has data.
                    detialAdapter.setQuestionInfoList(responseInfo.getBody());
                    question_detial_listview.setAdapter(detialAdapter);
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                // An empty or null error message falls back to the request_timeout string.
                dismissProgressDialog();
                if (msg == null || TextUtils.isEmpty(msg)) {
                    showToast(R.string.request_timeout);
                } else {
                    showToast(msg);
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("questionid", questionId);
        params.addQueryStringParameter("type", type);

        getNetWorkData(params);
    }

    private void addView(String useId) {
    }

    /**
     * Fills whichever header and footer views were injected for the current chat type. Only the
     * layout chosen in findViews provides from_text or to_text and the matching foot text, so each
     * view is null-checked.
     */
    private void setHeadData(HomeQuestinDetialBean data) {
        if (from_text != null) {
            from_text.setText(data.getImTop());
            settimeAndNname(data.getDoctorName(), data.getCtimeTop());

        }
        // Both branches write the same doctor name and top time. Only the one whose text view was
        // injected actually runs.
        if (to_text != null) {
            settimeAndNname(data.getDoctorName(), data.getCtimeTop());
            to_text.setText(data.getImTop());
        }
        // The bottom message is shown only when both its text and its time are present. Otherwise
        // the whole footer item is hidden, which also avoids parsing an empty time.
        if (data.getImBottom() != null && !TextUtils.isEmpty(data.getImBottom()) && !TextUtils.isEmpty(data.getCtimeBottom())) {
            if (to_foot_text != null) {
                setModelFoot(to_foot_text, data.getImBottom(), data.getCtimeBottom(), data.getDoctorName());
            }
            if (from_text_foot != null) {
                setModelFoot(from_text_foot, data.getImBottom(), data.getCtimeBottom(), data.getDoctorName());
            }
        } else {
            if (chat_item_foot != null) {
                chat_item_foot.setVisibility(View.GONE);
            }
        }
        //设置医生头像
        if(chat_doctor_img !=null){
            x.image().bind(chat_doctor_img,data.getDoctorlogo(),config);
        }
        if(chat_doctor_img_foot !=null){
            x.image().bind(chat_doctor_img_foot,data.getDoctorlogo(),config);
        }
        // "0".equals keeps a null addv from throwing. Null or any value other than "0" shows the
        // badge.
        if(chat_doctor_tag_image!=null){
            if("0".equals(data.getAddv())){
                chat_doctor_tag_image.setVisibility(View.GONE);
            }else{
                chat_doctor_tag_image.setVisibility(View.VISIBLE);
            }
        }
        if(chat_user_tag_image!=null){
            if("0".equals(data.getAddvu())){
                chat_user_tag_image.setVisibility(View.GONE);
            }else{
                chat_user_tag_image.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the doctor name and formatted time on the bottom-row pair and the top-row pair,
     * whichever were injected. ctimeTop must parse as a long.
     */
    private void settimeAndNname(String doctorName, String ctimeTop) {
        if (chatting_user_tv != null) {
            chatting_user_tv.setText(doctorName);
            chatting_msg_time.setText(MyUtils.getStringDateFromMilliseconds7(Long.parseLong(ctimeTop)));
        }
        if (chatting_user_tv_top != null) {
            chatting_user_tv_top.setText(doctorName);
            chatting_msg_time_top.setText(MyUtils.getStringDateFromMilliseconds7(Long.parseLong(ctimeTop)));
        }
    }

    /**
     * Builds the footer text in three parts: the bottom message, then a clickable number span,
     * then a fixed string resource. The span covers the whole number, from 0 to its length.
     */
    private void setModelFoot(EmojiconTextView text_foot, String imBottom, String bottom, String doctorName) {

        String ttt = "400-123-4567";
        SpannableString spanttt = new SpannableString(ttt);
        ClickableSpan clickttt = new Span(ttt, this);
        spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text_foot.setText(imBottom);
        text_foot.append(spanttt);
        text_foot.append(getString(R.string.chat_model_foot));
        // Without LinkMovementMethod, the ClickableSpan is drawn but never receives taps.
        text_foot.setMovementMethod(LinkMovementMethod.getInstance());
        // The footer name is set only when the time view exists, since both views come from the
        // same foot layout. bottom must parse as a long.
        if (chatting_foot_msg_time != null) {
            chatting_foot_msg_time.setText(MyUtils.getStringDateFromMilliseconds7(Long.parseLong(bottom)));
            chatting_foot_user_tv.setText(doctorName);
        }
    }

    /**
     * POSTs a vote with the current user id, doctorId and questionId. On "success" it switches the
     * button to "已赞过", and that text stops askClick from sending again. Both outcomes toast the
     * server message.
     */
    private void isParseClick() {
        String requestUrl = "http://www.clinic-portal.example/aglie-appsd/ask/myhVote/saveVote";
        HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
            @Override
            protected void handleResult(BaseBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    question_detial_ask_tv.setText("已赞过");
                    question_detial_ask_tv.setTextColor(Color.parseColor("#9a9a9a"));
                    question_detial_ask_tv.setBackgroundResource(R.drawable.corners_bg_dddddd);//点赞成功
                    showToast(responseInfo.getMessage());
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                if (msg == null || TextUtils.isEmpty(msg)) {
                    showToast(R.string.request_timeout);
                } else {
                    showToast(msg);
                }
            }
        };

        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("doctorId", doctorId);
        params.addBodyParameter("questionId", questionId);
        getNetWorkData(params);
    }

    /**
     * Routes taps on the four image slots to onClick. Hidden slots cannot be tapped, so each
     * reachable index exists in headUrls.
     */
    @Override
    protected void setListener() {
        //对4个ImageView分别添加点击事件
        imageview1.setOnClickListener(this);
        imageview2.setOnClickListener(this);
        imageview3.setOnClickListener(this);
        imageview4.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the adapter's audio when the screen leaves the foreground; onResume restores
        // it.
        detialAdapter.releasePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        detialAdapter.resumePlayer();
    }

    /**
     * Clears the flag if it was set and then sets it again. The list always ends up stacked from
     * the bottom, with content anchored to the bottom edge.
     */
    @Override
    protected void processLogic() {
        if (question_detial_listview.isStackFromBottom()) {
            question_detial_listview.setStackFromBottom(false);
        }
        question_detial_listview.setStackFromBottom(true);
    }
    /**
     * Opens the full-size image popup for the tapped slot, using the URL at the same position in
     * headUrls. For example, imageview3 opens headUrls.get(2).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageview1 ://点击图片给用户浏览
                ShowBigImagePopWindow pop1 = new ShowBigImagePopWindow(this,headUrls.get(0));
                pop1.show();
                break;
            case R.id.imageview2 ://点击图片给用户浏览
                ShowBigImagePopWindow pop2 = new ShowBigImagePopWindow(this,headUrls.get(1));
                pop2.show();
                break;
            case R.id.imageview3 ://点击图片给用户浏览
                ShowBigImagePopWindow pop3 = new ShowBigImagePopWindow(this,headUrls.get(2));
                pop3.show();
                break;
            case R.id.imageview4 ://点击图片给用户浏览
                ShowBigImagePopWindow pop4 = new ShowBigImagePopWindow(this,headUrls.get(3));
                pop4.show();
                break;
        }
    }
    /**
     * Sends a vote only while the label is "赞一个". After a successful vote, or when dzStatus was
     * "0", taps do nothing.
     */
    @Event(R.id.message_frag_dz)
    private void askClick(View view) {
        if (question_detial_ask_tv.getText().toString().equals("赞一个")) {
            isParseClick();
        }
    }

    /**
     * The heart counter is hidden in findViews. If it does receive a tap, a logged-in user votes
     * and anyone else is sent to LoginActivity.
     */
    @Event(R.id.home_zan)
    private void zanClick(View view) {
        if (UserUtils.isLogin()) {
            isParseClick();
        } else {
            Intent loginIntent = new Intent(this,LoginActivity.class);
            startActivity(loginIntent);
        }
    }
}
