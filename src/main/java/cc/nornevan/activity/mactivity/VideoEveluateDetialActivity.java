/*
 * Shows one comment, passed in the intent as a VideoEvaluate, above its reply list. Signed-in
 * users can praise the comment, post text or recorded voice replies, answer a given reply and
 * delete their own replies. findViews binds the header, then setHeadData fills it and sets
 * commentId, which every later request sends. Voice upload (runnable) and voice download
 * (runnable2) run on background threads. They report back through upHandler message codes, so
 * playback through mediaManager2 and voiceAnimation is driven from the main thread. Reply counts
 * and praise counts are broadcast under action after they change.
 */
package cc.nornevan.activity.mactivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.common.Constants;
import cc.nornevan.activity.easechat.mrecorder.AudioRecorder;
import cc.nornevan.activity.easechat.mrecorder.DownloadFileTask;
import cc.nornevan.activity.easechat.mrecorder.MediaManager;
import cc.nornevan.activity.easechat.mrecorder.RecordButton;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.madapter.VideoEvaluateDetialAdapter;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.HomeEveluateDetialBean;
import cc.nornevan.activity.mbean.HomeEveluateInfo;
import cc.nornevan.activity.mbean.VideoEvaluate;
import cc.nornevan.activity.mpop.CheckPermissionPop;
import cc.nornevan.activity.mpop.EvaluateDeletePopWindow;
import cc.nornevan.activity.mpop.ShowBigImagePopWindow;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mutils.SoftKeyboardTools;
import cc.nornevan.activity.mutils.UploadUtil;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.RoundImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 视频问答Detial
 *
 */

public class VideoEveluateDetialActivity extends BaseActivity {
    /**
     * Message codes handled by upHandler: ISPAUSE toggles pause and resume, ISPALY stops playback,
     * PALY starts it, ERROR shows a failure toast and ERROR2 opens CheckPermissionPop. The
     * upload-success code 111 is used as a literal.
     */
    private static final int ISPAUSE = 1;
    private static final int ISPALY = 2;
    private static final int PALY = 3;
    private static final int ERROR = 4;
    private static final int ERROR2 = 5;
    /**
     * Intent action for the broadcasts sent after the reply list loads (extra "replyCount") and
     * after a successful praise (extra "PraiseCount"), both carried as strings.
     */
    public static final String action = "cc.nornevan.activity";
    @ViewInject(R.id.eveluate_detial_lv)
    private ListView eveluate_detial_lv;
    @ViewInject(R.id.eveluate_title)
    private TextView eveluate_title;
    @ViewInject(R.id.eveluate_name)
    private TextView eveluate_name;
    @ViewInject(R.id.eveluate_time)
    private TextView eveluate_time;
    @ViewInject(R.id.eveluate_time2)
    private TextView eveluate_time2;
    @ViewInject(R.id.bar_title)
    private TextView bar_title;

    @ViewInject(R.id.eveluate_image_head)
    private RoundImageView eveluate_image_head;
    @ViewInject(R.id.reply_send_btn)
    private TextView reply_send_btn;
    @ViewInject(R.id.home_frag_reply)
    private EditText home_frag_reply;
    @ViewInject(R.id.home_frag_apply)
    private ImageView home_frag_apply;

    @ViewInject(R.id.top_rv_layout)
    private RelativeLayout top_rv_layout;

    @ViewInject(R.id.dianzan_num)
    private TextView dianzan_num;
    @ViewInject(R.id.home_dianzan_image)
    private ImageView home_dianzan_image;

    private VideoEvaluateDetialAdapter evaluateAdapter;
    /**
     * Replies from the last successful list load, in adapter order. Item clicks index into it with
     * position - 1 because the header view takes position 0. It stays null until the first load
     * succeeds.
     */
    private List<HomeEveluateInfo> eveluateInfoList;
    /**
     * User a posted reply is addressed to and whose home page the avatar opens. setHeadData sets
     * it to the comment author, and a click on another user's reply replaces it with that reply's
     * author.
     */
    private String toUserId = "";
    private String commentId;
    private String count;
    /**
     * pageNo stays 1 and pageSize is 10000 in this code, so a single list request asks for up to
     * 10000 replies at once.
     */
    private int pageNo = 1;
    private int pageSize = 10000;
    protected boolean isPull;
    private boolean isClick = true;    //是否可点击点赞按钮
    /**
     * setHeadData fills it from the comment's stored count, and each successful list load resets
     * it to the number of replies actually returned.
     */
    private int replycount = 0;
    private VideoEvaluate eveluateInfo;
    @ViewInject(R.id.null_tip)
    private TextView null_tip;

    @ViewInject(R.id.null_tip_rv)
    private RelativeLayout null_tip_rv;
    private String userType;
    private String doctorName;
    @ViewInject(R.id.bottom_view)
    private TextView bottom_view;

    @ViewInject(R.id.diss_image)
    private RelativeLayout diss_image;
    @ViewInject(R.id.show_image)
    private ImageView show_image;
    @ViewInject(R.id.show_image_rv)
    private RelativeLayout show_image_rv;

    //语音
    @ViewInject(R.id.ask_question__voice)
    private ImageView ask_question__voice;
    @ViewInject(R.id.ask_question__word)
    private ImageView ask_question__word;
    @ViewInject(R.id.send_voice_button_btn)
    private RecordButton send_voice_button_btn;
    private String contentType = "0";  //内容类型 0文字1图片2语音
    private float timelength;        //语音时长
    /**
     * Raw server response from the upload thread. It is written there before message 111 is sent
     * and read on the main thread when 111 is handled.
     */
    private String resultAnswer;
    /**
     * Path of the last finished recording, set by the record listener just before the upload
     * thread starts.
     */
    private String mAudioPath;

    @Override
    public int getResLayoutId() {
        return R.layout.activity_video_eveluate_detial;
    }


    @Override
    public boolean isShowBar() {
        return false;
    }

    /**
     * Created while the activity is constructed, so its messages run on the main thread.
     * Background runnables post here instead of touching views or the player directly.
     */
    public Handler upHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by runnable2 when a download finishes while mediaManager2 is already
                // playing, so a second tap on the voice bubble stops playback rather than
                // restarting it.
                case ISPALY:
                    stopVoice();
                    break;
                // Plays the downloaded file. The completion listener stops the animation and
                // restores the static voice icon that playVideo replaced.
                case PALY:

                    mediaManager2.playSound(voiceUrl.getPath(), new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            //播放完毕后改为正常的发来的默认样式
                            voiceAnimation.stop();
                            from_voice.setBackgroundResource(R.drawable.ico_voice222_white);
                        }
                    });
                    break;
                // Three-way toggle on the player state: a playing sound is paused with the static
                // icon shown, a paused one resumes with the animation running, and otherwise the
                // file is played from the start.
                case ISPAUSE:
                    if (mediaManager2.isPlay()) {
                        voiceAnimation.stop();
                        mediaManager2.pause();
                        from_voice.setBackgroundResource(R.drawable.ico_voice222_white);
                    } else if (mediaManager2.isPause) {
                        voiceAnimation.start();
                        mediaManager2.resume(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                //播放完毕后改为正常的发来的默认样式
                                voiceAnimation.stop();
                                mediaManager2.stop();
                                from_voice.setBackgroundResource(R.drawable.ico_voice222_white);
                            }
                        });
                    } else {
                        voiceAnimation.start();
                        mediaManager2.playSound(voiceUrl.getPath(), new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                //播放完毕后改为正常的发来的默认样式
                                voiceAnimation.stop();
                                from_voice.setBackgroundResource(R.drawable.ico_voice222_white);
                            }
                        });
                    }

                    break;
                case ERROR:
                    Toast.makeText(getApplication(), "失败！", Toast.LENGTH_LONG).show();
                    break;
                // runnable2 sends this when the download returns no file or throws, and the user
                // is then shown the permission popup.
                case ERROR2:
                    CheckPermissionPop checkPop = new CheckPermissionPop(VideoEveluateDetialActivity.this);
                    checkPop.show();
                    break;
                // 111 is posted by runnable after an upload returns a result. The response must be
                // JSON with a "url" field, which is then saved as a voice reply (contentType "2").
                // A JSONException is printed and reported through ERROR, so no reply is saved.
                case 111:
                    try {
                        contentType = "2";
                        String content = new JSONObject(removeBOM(resultAnswer.toString())).getString("url");
                        publishSaveData(content, contentType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        upHandler.obtainMessage(ERROR).sendToTarget();
                    }
                    break;
            }
        }
    };
    /**
     * Upload step for a finished recording. It runs on a fresh Thread started by recordEnd, reads
     * mAudioPath and passes the result to upHandler: code 111 when a response came back, ERROR
     * when it is null.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String uploadFile = mAudioPath;
            File hashFile = new File(uploadFile);

            HashMap<String, File> hashMap = new HashMap<String, File>();
            hashMap.put("file", hashFile);
            String actionUrl = "http://www.app-server.example/aglie-appsd/file/upload";
            // Blocking network call. It must stay off the main thread, which is why this runnable
            // is only started through new Thread.
            resultAnswer = UploadUtil.uploadFile(hashFile, actionUrl);
            if (resultAnswer != null) {
                upHandler.obtainMessage(111).sendToTarget();
            } else {
                upHandler.obtainMessage(ERROR).sendToTarget();
            }
        }
    };
    @ViewInject(R.id.chat_click_pop_lv)
    private LinearLayout chat_click_pop_lv;

    @ViewInject(R.id.play_status_image)
    private ImageView play_status_image;
    @ViewInject(R.id.from_voice)
    private ImageView from_voice;
    /**
     * A single MediaPlayer is shared by mediaManager2 (header voice) and the reply adapter, both
     * created in findViews.
     */
    private MediaPlayer mediaPlayer;          //播放器
    private MediaManager mediaManager2;
    /**
     * Local file downloaded by runnable2. upHandler reads its path for the PALY case and the play
     * branch of ISPAUSE.
     */
    private File voiceUrl;
    /**
     * Remote address of the header's voice content, set by setHeadData only when the content type
     * is "2".
     */
    private String filePath;
    /**
     * Animation taken from from_voice's background in playVideo. Both runnable2 and upHandler use
     * it, so playVideo must assign it before the download thread starts.
     */
    private AnimationDrawable voiceAnimation;

    @ViewInject(R.id.voice_time)
    private TextView voice_time;

    //判断手指滑动方向
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    /**
     * Null check on mediaManager2 only. voiceAnimation is assumed to have been set by playVideo,
     * which happens before any ISPALY message can arrive.
     */
    private void stopVoice() {
        if (mediaManager2 != null) {
            mediaManager2.stop();
            voiceAnimation.stop();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Down and up coordinates are kept in fields so the up event can be compared with the
        // matching down event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //当手指按下的时候
            x1 = event.getX();
            y1 = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //当手指离开的时候
            x2 = event.getX();
            y2 = event.getY();
            // Branches are tested in order, so a swipe that moved up by more than 50 px never
            // closes. For example, down at y=100 and up at y=450 gives y2 - y1 = 350 > 300, so
            // finish runs; down at 100 and up at 350 does not. The event is still passed on to
            // super in every case.
            if (y1 - y2 > 50) {
            } else if (y2 - y1 > 300) {
                finish();
            } else if (x1 - x2 > 50) {
            } else if (x2 - x1 > 50) {
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Order matters here. The header and footer must be inflated and injected before setHeadData
     * touches their views, and setHeadData must set commentId before eveluateDetial sends it as a
     * query parameter.
     */
    @Override
    protected void findViews() {
        eveluateInfo = (VideoEvaluate) getIntent().getSerializableExtra("VideoEvaluate");
        isQuestionDetial = getIntent().getBooleanExtra("isQuestionDetial", false);
        mediaPlayer = new MediaPlayer();
        View headView = LayoutInflater.from(this).inflate(R.layout.video_eveluate_detial_head, null);
        View footView = LayoutInflater.from(this).inflate(R.layout.evaluate_foot_view, null);
        // Injection binds the @ViewInject fields found in the inflated header and footer layouts,
        // which are not part of the activity's own layout.
        x.view().inject(this, headView);
        x.view().inject(this, footView);
        eveluate_detial_lv.addHeaderView(headView);
        eveluate_detial_lv.addFooterView(footView);
        mediaManager2 = new MediaManager(mediaPlayer);
        // isAsk is still its initial true here, because field initializers run at construction,
        // before findViews.
        evaluateAdapter = new VideoEvaluateDetialAdapter(this, mediaPlayer, isAsk);

        setHeadData(eveluateInfo);
        eveluateDetial();
    }

    //弹出软键盘
    private void upSoftKeyBord() {
        // A new Timer is created on each call, and the keyboard is requested from its background
        // thread after a 700 ms delay. The delay leaves time for the screen to lay out before the
        // input field asks for focus.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) home_frag_reply.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(home_frag_reply, 0);
            }
        }, 700);
    }

    /**
     * Every exit from this screen goes through here, including the swipe and the praised_user
     * click, so all of them share the closing animation.
     */
    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(R.anim.bottom_end, R.anim.activity_close);
    }

    /**
     * Does nothing when the intent carried no VideoEvaluate. Otherwise it fills the header views,
     * and stores imageUrl, filePath, doctorName, toUserId and commentId for later clicks and
     * requests.
     */
    private void setHeadData(VideoEvaluate eveluateInfo) {
        if (eveluateInfo != null) {
            if (eveluateInfo.getAddv().equals("0")) {
                play_status_image.setVisibility(View.GONE);
            } else {
                play_status_image.setVisibility(View.VISIBLE);
            }
            // The stored count is a numeric string. For example, "3" sets replycount to 3 and the
            // title shows "3" followed by the reply label. A zero count shows the empty title and
            // opens the keyboard so the first reply can be typed.
            if (eveluateInfo.getReplyCount() != null) {
                replycount = Integer.parseInt(eveluateInfo.getReplyCount());
            }
            if (replycount == 0) {
                bar_title.setText("暂无回复");
                upSoftKeyBord();
            } else {
                bar_title.setText(eveluateInfo.getReplyCount() + "条回复");
            }
            // Praise status "1" selects the praise icon and uses the highlighted count colour. Any
            // other value shows the unselected state.
            if (eveluateInfo.getPraiseStatus().equals("1")) {
                home_dianzan_image.setSelected(true);
                dianzan_num.setTextColor(getResources().getColor(R.color.color_dc74e8));
            } else {
                home_dianzan_image.setSelected(false);
                dianzan_num.setTextColor(getResources().getColor(R.color.color_979fac));

            }
            // Content type "0", or a null type, is text shown in the title. Type "1" is an image
            // and type "2" is voice. Any other non-null type leaves the text, image and voice
            // views as they were.
            if (eveluateInfo.getContentType() != null) {
                if (eveluateInfo.getContentType().equals("0")) {
                    eveluate_title.setText(eveluateInfo.getContent());
                    chat_click_pop_lv.setVisibility(View.GONE);
                    diss_image.setVisibility(View.GONE);
                    show_image_rv.setVisibility(View.GONE);
                } else if (eveluateInfo.getContentType().equals("1")) {
                    // Only image status "1" loads and shows the picture. Any other status hides
                    // the image area and shows the diss_image placeholder instead.
                    if ("1".equals(eveluateInfo.getImgStatus())) {
                        diss_image.setVisibility(View.GONE);
                        eveluate_title.setVisibility(View.GONE);
                        eveluate_time.setVisibility(View.GONE);
                        show_image_rv.setVisibility(View.VISIBLE);
                        imageUrl = eveluateInfo.getContent();
                        x.image().bind(show_image, imageUrl, config1);
                    } else {
                        show_image_rv.setVisibility(View.GONE);
                        diss_image.setVisibility(View.VISIBLE);
                        eveluate_title.setVisibility(View.INVISIBLE);
                    }
                    chat_click_pop_lv.setVisibility(View.GONE);
                } else if (eveluateInfo.getContentType().equals("2")) {
                    // The duration string is parsed as a double and rounded. For example, "3.6"
                    // becomes 4 and is shown as 4 followed by a quote mark.
                    int timeLen = (int) Math.round(Double.parseDouble(eveluateInfo.getLength()));
                    chat_click_pop_lv.setVisibility(View.VISIBLE);
                    voice_time.setText(timeLen + "\"");
                    eveluate_title.setVisibility(View.INVISIBLE);
                    diss_image.setVisibility(View.GONE);
                    show_image_rv.setVisibility(View.GONE);
                    filePath = eveluateInfo.getContent();
                }
            } else {
                chat_click_pop_lv.setVisibility(View.GONE);
                diss_image.setVisibility(View.GONE);
                show_image_rv.setVisibility(View.GONE);
                eveluate_title.setText(eveluateInfo.getContent());
            }
            // ctime is parsed as epoch milliseconds. The same formatted date goes into both time
            // views, because the image branch may hide the first one.
            eveluate_time.setText(MyUtils.getStringDateFromMilliseconds5(Long.parseLong((eveluateInfo.getCtime()))));
            eveluate_time2.setText(MyUtils.getStringDateFromMilliseconds5(Long.parseLong((eveluateInfo.getCtime()))));
            x.image().bind(eveluate_image_head, eveluateInfo.getLogo(), config);
            doctorName = eveluateInfo.getName();
            eveluate_name.setText(doctorName);
            toUserId = eveluateInfo.getUserId();
            dianzan_num.setText(eveluateInfo.getPraiseCount());

            commentId = eveluateInfo.getId();
        }
    }

    //是否是提问详情
    private boolean isQuestionDetial = false;
    private boolean isAsk = true;

    /**
     * Loads the whole reply list, choosing the answer-reply endpoint when isQuestionDetial is true
     * and the comment-reply endpoint otherwise. publishSaveData calls it again after each
     * successful post to refresh the list.
     */
    private void eveluateDetial() {
        String requestUrl;
        if (!isQuestionDetial) {
            requestUrl = "http://www.app-server.example/aglie-appsd/ask/myhReply/list";
        } else {
            requestUrl = "http://www.app-server.example/aglie-appsd/ask/myhAnswerReply/list?";
        }
        HttpRequestCallBack<HomeEveluateDetialBean> callBack =
                new HttpRequestCallBack<HomeEveluateDetialBean>() {

                    @Override
                    protected void handleResult(HomeEveluateDetialBean responseInfo) {
                        isPull = false;
                        dismissProgressDialog();
                        if (responseInfo.getStatus().equals("success")) {
                            eveluateInfoList = responseInfo.getBodyList();
                            // The count comes from the returned list, not from the header value,
                            // and is broadcast as a string so that listeners see the refreshed
                            // number.
                            replycount = eveluateInfoList == null ? 0 : eveluateInfoList.size();
                            //发送广播跟新评论数目
                            Intent intent = new Intent(action);
                            intent.putExtra("replyCount", replycount + "");
                            sendBroadcast(intent);
                            userType = responseInfo.getUserType();
                            // The adapter is re-attached after every load, replacing whatever the
                            // list showed before.
                            evaluateAdapter.setEveInfoList(responseInfo.getBodyList());
                            eveluate_detial_lv.setAdapter(evaluateAdapter);

                            // Footer text depends on the count: 0 or a null list shows the empty
                            // message, and 1 to 9 shows the all-loaded message. For 10 or more,
                            // the footer text is left unchanged.
                            if ((eveluateInfoList == null) || (replycount <= 0)) {
                                bottom_view.setText("当前暂无回复");
                            } else if (replycount <= 9 && replycount > 0) {
                                bottom_view.setText("已显示全部回复");
                            }
                            // The record-voice toggle is offered only when the server reports user
                            // type "1".
                            if ("1".equals(userType)) {
                                ask_question__voice.setVisibility(View.VISIBLE);
                            } else {
                                ask_question__voice.setVisibility(View.GONE);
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
        HttpRequestParams params =
                new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        params.addQueryStringParameter("commentId", commentId);
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        getNetWorkData2(params);
    }

    /**
     * Always uses the comment-reply endpoint, whatever isQuestionDetial is. It appends the
     * returned page to the adapter through addData instead of replacing the list, and reuses the
     * current pageNo and pageSize.
     */
    private void eveluateDetialLoadMore() {
        String requestUrl = "http://www.app-server.example/aglie-appsd/ask/myhReply/list";
        HttpRequestCallBack<HomeEveluateDetialBean> callBack =
                new HttpRequestCallBack<HomeEveluateDetialBean>() {

                    @Override
                    protected void handleResult(HomeEveluateDetialBean responseInfo) {
                        isPull = false;
                        dismissProgressDialog();
                        if (responseInfo.getStatus().equals("success")) {
                            evaluateAdapter.addData(responseInfo.getBodyList());
                            eveluate_detial_lv.setAdapter(evaluateAdapter);

                            if (responseInfo.getBodyList().size() <= 9) {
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
        HttpRequestParams params =
                new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        params.addQueryStringParameter("commentId", commentId);
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        getNetWorkData(params);
    }

    /**
     * The activity is the click listener for the voice toggle, the text toggle and the voice
     * bubble, and those clicks are dispatched in onClick. The avatar, the top area and the record
     * button get their own listeners here.
     */
    @Override
    protected void setListener() {
        home_frag_reply.addTextChangedListener(new ChangedListener());
        ask_question__voice.setOnClickListener(this);
        ask_question__word.setOnClickListener(this);
        chat_click_pop_lv.setOnClickListener(this);
        top_rv_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftKeyBoard();
            }
        });
        // Sends toUserId, which follows the last reply target chosen in the list, so after such a
        // click the avatar opens that user's page.
        eveluate_image_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent personAlIntent = new Intent(VideoEveluateDetialActivity.this, PersonHomePageActivity.class);
                personAlIntent.putExtra("userNickName", doctorName);
                personAlIntent.putExtra("userId", toUserId);
                startActivity(personAlIntent);
            }
        });
        send_voice_button_btn.setAudioRecord(new AudioRecorder());
        send_voice_button_btn.setRecordListener(new RecordButton.RecordListener() {

            // Each recording stores its duration and path, then starts a new thread running the
            // same upload runnable. The duration is later sent as "length" by publishSaveData.
            @Override
            public void recordEnd(String filePath, float recodeTime) {
                //发送语音消息
                timelength = recodeTime;
                mAudioPath = filePath;
                new Thread(runnable).start();
            }
        });
    }

    /**
     * The header player is stopped and released only when it is playing at the moment of pausing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        evaluateAdapter.releasePlayer();
        if (mediaManager2 != null && mediaManager2.isPlay()) {
            mediaManager2.stop();
            mediaManager2.release();
        }
    }

    /**
     * Restarts the header player only if mediaManager2 still reports it as playing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        evaluateAdapter.resumePlayer();
        if (mediaManager2 != null && mediaManager2.isPlay()) {
            mediaManager2.start();
        }
    }

    /**
     * Praise status "null" (the string) does nothing. Status "1" only shows the already-praised
     * toast. Any other value goes through the login check before the vote request is sent.
     */
    @Event(R.id.home_dianzan_image)
    private void botZanClick(View view) {
        if (!eveluateInfo.getPraiseStatus().equals("null")) {
            if (eveluateInfo.getPraiseStatus().equals("1")) {
                showToast("已赞过");
                return;
            } else {
                isLogin();
            }
        }


    }

    /**
     * Posts a vote for commentId. The server's dzstatus decides the result: "1" counts as a new
     * praise, and any other value deselects the icon.
     */
    private void isParseData() {
        String requestUrl = "http://www.app-server.example/aglie-appsd/ask/myhVote/saveCommentVote";
        HttpRequestCallBack<BaseBean> callBack =
                new HttpRequestCallBack<BaseBean>() {

                    @Override
                    protected void handleResult(BaseBean responseInfo) {
                        dismissProgressDialog();
                        if (responseInfo.getStatus().equals("success")) {
                            home_dianzan_image.setSelected(true);
                            isClick = false;
                            showToast(responseInfo.getMessage());
                            if (responseInfo.getDzstatus().equals("1")) {//点赞成功
                                count = eveluateInfo.getPraiseCount();
                                // The local count is incremented rather than reloaded. For
                                // example, a stored "12" becomes 13, which is saved back into
                                // eveluateInfo, shown and broadcast as "13".
                                int countNum = Integer.parseInt(count) + 1;
                                eveluateInfo.setPraiseStatus("1");
                                eveluateInfo.setPraiseCount(countNum + "");
                                dianzan_num.setText(countNum + "");
                                dianzan_num.setTextColor(getResources().getColor(R.color.color_dc74e8));
                                //发送广播点赞数目
                                Intent intent = new Intent(action);
                                intent.putExtra("PraiseCount", countNum + "");
                                sendBroadcast(intent);
                            } else {//点赞取消
                                home_dianzan_image.setSelected(false);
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
        HttpRequestParams params =
                new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("commentId", commentId);

        getNetWorkData2(params);
    }

    /**
     * Sends a user who is not signed in to LoginActivity. Otherwise it sends the vote immediately.
     */
    private void isLogin() {
        if (!UserUtils.isLogin()) {
            Intent logintIntent = new Intent(this, LoginActivity.class);
            startActivity(logintIntent);
        } else {
            isParseData();
        }
    }

    /**
     * Text replies are trimmed first, so input made only of spaces is rejected as empty and no
     * request is sent.
     */
    @Event(R.id.reply_send_btn)
    private void publishClick(View view) {
        if (!UserUtils.isLogin()) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
        } else {
            String publishContent = home_frag_reply.getText().toString().trim();
            if (TextUtils.isEmpty(publishContent)) {
                showToast("内容不能为空");
                return;
            }
            contentType = "0";
            publishSaveData(publishContent, contentType);
        }
    }

    /**
     * Becomes true when another user's reply is tapped and is not reset anywhere in this class.
     * From then on every post includes toUserId.
     */
    private boolean isReplay = false;
    /**
     * Picture address from setHeadData, used by the show_image click to open the enlarged view.
     */
    private String imageUrl = null;

    /**
     * Saves a reply of the given content type, choosing the answer-reply or comment-reply save
     * endpoint by isQuestionDetial. It is used for typed text (type "0") and for uploaded voice
     * urls (type "2").
     */
    private void publishSaveData(String content, String contentType) {
        String requestUrl;
        if (isQuestionDetial) {
            requestUrl = "http://www.app-server.example/aglie-appsd/ask/myhAnswerReply/save";
        } else {
            requestUrl = "http://www.app-server.example/aglie-appsd/ask/myhReply/save";
        }
        HttpRequestCallBack<BaseBean> callBack =
                new HttpRequestCallBack<BaseBean>() {
                    @Override
                    protected void handleResult(BaseBean responseInfo) {
                        dismissProgressDialog();
                        // On success the field is cleared, the default hint is restored over any
                        // reply target hint, and the list is reloaded so the new reply appears.
                        if (responseInfo.getStatus().equals("success")) {
                            home_frag_reply.setText(null);
                            home_frag_reply.setHint("期待您的优质评论...");
                            showToast(responseInfo.getMessage());
                            eveluateDetial();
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
        HttpRequestParams params =
                new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addBodyParameter("commentId", commentId);
        if (isReplay) {
            params.addBodyParameter("toUserId", toUserId);
        }
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("content", content);
        // contentType and length are sent only for question details. length is the last
        // recording's duration, so a text reply sends whatever value is left over, or 0.0 if
        // nothing was recorded yet.
        if (isQuestionDetial) {
            params.addBodyParameter("contentType", contentType);
            params.addBodyParameter("length", timelength + "");
        }
        getNetWorkData2(params);
    }

    /**
     * The enlarged view reads imageUrl when clicked, so it shows whatever setHeadData stored, or
     * null for content that is not an image.
     */
    @Override
    protected void processLogic() {
        show_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowBigImagePopWindow bigImagePopWindow = new ShowBigImagePopWindow(VideoEveluateDetialActivity.this, imageUrl);
                bigImagePopWindow.show();
            }
        });
    }

    /**
     * Hides the send button as each edit begins and shows it again afterwards when the held text
     * is non-empty.
     */
    class ChangedListener implements TextWatcher {
        private CharSequence temp;//监听前的文本
        private final int charMaxNum = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Keeps the sequence passed before the change, and afterTextChanged decides visibility
            // from its length.
            temp = s;
            reply_send_btn.setVisibility(View.GONE);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (temp.length() > 0) {
                reply_send_btn.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * A user who is not signed in is sent to LoginActivity. Otherwise a tap on someone else's
     * reply sets it as the reply target, and a tap on the user's own reply offers deletion.
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.eveluate_detial_lv)
    private void listViewOnItemClick(AdapterView<?> parent, View view, int position,
                                     long id) {
        if (!UserUtils.isLogin()) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
        } else {
            // With 3 replies, positions 1 to 3 map to indices 0 to 2. Position 0 (header) and
            // position 4 (footer) return without any action.
            if (position < 1 || position - 1 >= eveluateInfoList.size()) {
                return;
            }
            HomeEveluateInfo daInfo = eveluateInfoList.get(position - 1);
            home_frag_reply.setHint("回复:" + daInfo.getName());
            // Opens the keyboard, changes the hint to name the reply's author and marks the next
            // post as addressed to that author.
            if (!UserUtils.getUserId().equals(daInfo.getUserId())) {
                SoftKeyboardTools.changeSoftKeyboard(this);
                toUserId = daInfo.getUserId();
                isReplay = true;
            } else {
                // The popup receives the shared list, the index and the adapter, so it can remove
                // the entry from the list shown here.
                EvaluateDeletePopWindow deletePopWindow = new EvaluateDeletePopWindow(this, "1", eveluateInfoList, position - 1, daInfo.getId(), evaluateAdapter);
                deletePopWindow.show();
            }
        }
    }

    /**
     * Same rules as botZanClick, applied to the top praise icon.
     */
    @Event(R.id.top_zan_image)
    private void topZanClick(View view) {
        if (!eveluateInfo.getPraiseStatus().equals("null")) {
            if (eveluateInfo.getPraiseStatus().equals("1")) {
                showToast("已赞过");
                return;
            } else {
                isLogin();
            }
        }

    }

    @Event(R.id.praised_user)
    private void prisedUserClick(View view) {
        finish();
    }


    /**
     * Only leading newlines are handled: "\n{...}" and "\n\n{...}" both become "{...}". Null or
     * empty input is returned unchanged.
     */
    public static final String removeBOM(String data) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }

        if (data.startsWith("\n")) {
            if (data.substring(1).startsWith("\n")) {
                data = data.substring(2);
                return data;
            } else {
                data = data.substring(1);
                return data;
            }
        } else {
            return data;
        }
    }

    //播放语音
    Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            // The file name joins the current date and the download thread's id under
            // Constants.fileFolder, so each download gets its own file name.
            String name = Constants.fileFolder + "/" + MyUtils.getCurrentDate() + "_" + Thread.currentThread().getId() + ".amr";
            try {
                // Any exception during download is treated the same as a missing file: voiceUrl
                // becomes null and ERROR2 is sent.
                voiceUrl = DownloadFileTask.getdFile(filePath, name, Constants.fileFolder);
            } catch (Exception e) {
                e.printStackTrace();
                voiceUrl = null;
            }
            if (voiceUrl != null) {
                if (voiceUrl.getPath() != null) {
                    // The animation start is posted to the main thread. The play or stop decision
                    // that follows is made here on the download thread and sent as a message.
                    upHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            voiceAnimation.start();
                        }
                    });
                    if (mediaManager2.isPlay()) {
                        upHandler.obtainMessage(ISPALY).sendToTarget();
                    } else {
                        upHandler.obtainMessage(PALY).sendToTarget();
                    }

                } else {
                    upHandler.obtainMessage(ERROR2).sendToTarget();
                }
            } else {
                upHandler.obtainMessage(ERROR2).sendToTarget();
            }

        }
    };

    /**
     * Request code 10000 matches the RECORD_AUDIO request made in onClick. A granted result
     * switches the input area to record mode.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10000:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (SoftKeyboardTools.getSoftKeyboardStatus(this)) {
                        SoftKeyboardTools.hideSoftKeyboard(this, home_frag_reply);
                    }
                    ask_question__voice.setVisibility(View.GONE);
                    ask_question__word.setVisibility(View.VISIBLE);
                    // Unlike the already-granted path in onClick, this hides the text field itself
                    // rather than the send button.
                    home_frag_reply.setVisibility(View.GONE);
                    send_voice_button_btn.setVisibility(View.VISIBLE);
                } else {
                    // Permission Denied
                    showToast("名医汇已被禁止权限：启用录音，请打开设置找到相应权限进行开启");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ask_question__voice:
                // Without the recording permission, only the request is made, and the mode switch
                // waits for onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(VideoEveluateDetialActivity.this,
                        Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(VideoEveluateDetialActivity.this,
                            new String[]{Manifest.permission.RECORD_AUDIO}, 10000);
                } else {
                    if (SoftKeyboardTools.getSoftKeyboardStatus(this)) {
                        SoftKeyboardTools.hideSoftKeyboard(this, reply_send_btn);
                    }
                    ask_question__voice.setVisibility(View.GONE);
                    ask_question__word.setVisibility(View.VISIBLE);
                    reply_send_btn.setVisibility(View.GONE);
                    send_voice_button_btn.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ask_question__word:
                // Switches back to text input. It toggles the keyboard and restores the voice
                // toggle and the send button.
                SoftKeyboardTools.changeSoftKeyboard(this);
                ask_question__word.setVisibility(View.GONE);
                ask_question__voice.setVisibility(View.VISIBLE);
                send_voice_button_btn.setVisibility(View.GONE);
                reply_send_btn.setVisibility(View.VISIBLE);
                break;
            case R.id.chat_click_pop_lv:
                playVideo();
                break;
        }
    }

    /**
     * Puts the animated voice background on from_voice first, so the animation exists before
     * runnable2 or upHandler start or stop it. Then it downloads filePath and plays it on a new
     * thread.
     */
    private void playVideo() {
        if (from_voice != null) {
            from_voice.setBackgroundResource(R.drawable.voice_eve_icon);
            voiceAnimation = (AnimationDrawable) from_voice.getBackground();
        }
        new Thread(runnable2).start();
    }
}
