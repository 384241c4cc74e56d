/*
 * Binds a list of chat room messages to list rows and plays their voice clips. getView picks a row
 * layout from whether the message's user id matches the signed-in user and from its send type,
 * then either fills the row through setViewVisiable or hides it behind a recall or ban notice.
 * Tapping a voice bubble calls showAnimation or stopAnimation, which start worker threads. The
 * download runnable and stopRunable hand their results to upHandler as message codes, and
 * upHandler drives the shared MediaManager and the bubble's AnimationDrawable.
 * lastMessagePosition, voiceUrl, voiceAnimation, playInfo, dataInfo and holder2 are the state
 * these steps share between taps and threads.
 */
package cc.nornevan.activity.madapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.common.Constants;
import cc.nornevan.activity.easechat.mrecorder.DownloadFileTask;
import cc.nornevan.activity.easechat.mrecorder.MediaManager;
import cc.nornevan.activity.mactivity.PersonHomePageActivity;
import cc.nornevan.activity.mbean.ChatReplayInfo;
import cc.nornevan.activity.mbean.ChatRoomInfo;
import cc.nornevan.activity.mpop.CheckPermissionPop;
import cc.nornevan.activity.mutils.DpUtils;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.EmojiconTextView;
import cc.nornevan.activity.mview.RoundImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ChatRoomAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, to convert dp widths to pixels and to start the profile screen from an
     * avatar tap.
     */
    private Context context;

    private LayoutInflater inflater;

    /**
     * Only handed to the MediaManager built in the constructor; playback goes through
     * mediaManager.
     */
    private MediaPlayer mp;
    private LinearLayout activityRootView;

    private String groupId;
    /**
     * Held by reference, not copied, so setQuestionInfoList and addData change the caller's list
     * too. Index 0 is the top row.
     */
    private List<ChatRoomInfo> questionInfoList;

    private BaseActivity act;
    /**
     * List position of the last tapped voice bubble, or -1 for none. A tap on the same position
     * pauses or resumes instead of downloading again. releasePlayer and resumePlayer put it back
     * to -1.
     */
    private int lastMessagePosition = -1;

    /**
     * Local file of the last downloaded clip. The worker thread writes it; stopRunable and
     * upHandler read it.
     */
    private File voiceUrl;

    /**
     * The drawable of the bubble that playStopAnim last reset. It stays null until the first voice
     * tap.
     */
    private AnimationDrawable voiceAnimation;

    private ImageView voice_image;
    private TextView ask_send_btn;
    /**
     * dataInfo and holder2 record the last tap that started a new clip; the ISPALY case passes
     * them to stopVoice.
     */
    private ChatRoomInfo dataInfo;
    private ViewHolder holder2;
    private TextView dz_num;

    private MediaManager mediaManager;

    /**
     * Volatile because showAnimation writes it on the main thread and the download thread reads
     * it.
     */
    private volatile ChatRoomInfo playInfo;

    /**
     * act is later the owner of the permission popup. The MediaManager is built here around the
     * player the caller passes in.
     */
    public ChatRoomAdapter(BaseActivity act, Context context, MediaPlayer mp, String toChatUsername, ImageView ask_question__voice
            , TextView chatRoomZanNum, TextView send_buton, LinearLayout activityRootView) {
        this.act = act;
        this.context = context;
        this.mp = mp;
        this.groupId = toChatUsername;
        this.voice_image = ask_question__voice;
        this.dz_num = chatRoomZanNum;
        this.ask_send_btn = send_buton;
        this.activityRootView = activityRootView;
        inflater = LayoutInflater.from(context);
        mediaManager = new MediaManager(mp);
    }

    /**
     * Message codes for upHandler. ISPAUSE toggles pause and resume or starts from voiceUrl,
     * ISPALY stops what is playing, and PALY plays a fresh download. The literal 1111 marks a
     * failed download.
     */
    private static final int ISPALY = 2;
    private static final int PALY = 3;
    private static final int ISPAUSE = 1;

    /**
     * Used as a file name, so the pattern has no separators that are illegal in paths. It is a new
     * formatter on every call because the download runnable calls it off the main thread. Names
     * are unique only per second, so the download adds its thread's id to the file name.
     */
    private String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }


    /**
     * 停止播放和动画
     */
    private void stopVoice(ViewHolder holder2, ChatRoomInfo data) {
        mediaManager.stop();
        voiceAnimation.stop();
        ChatRoomAdapter.this.notifyDataSetChanged();
    }


    /**
     * Stops and releases the player, then clears lastMessagePosition so that the next tap counts
     * as a new clip.
     */
    public void releasePlayer() {
        mediaManager.stop();
        mediaManager.release();
        lastMessagePosition = -1;
    }

    /**
     * Restarts the player and clears lastMessagePosition, so a second tap on the same bubble
     * afterwards downloads again instead of toggling.
     */
    public void resumePlayer() {
        mediaManager.start();
        lastMessagePosition = -1;
    }

    /**
     * Reverses the given list in place before showing it. For example, [a, b, c] shows as c, b, a
     * from top to bottom.
     */
    public void setQuestionInfoList(List<ChatRoomInfo> questionInfoList) {
        this.questionInfoList = questionInfoList;
        Collections.reverse(questionInfoList);
        notifyDataSetChanged();
    }

    /**
     * Needs setQuestionInfoList to have run first, since it adds to that list. Each item goes to
     * index 0 in turn, so the batch lands above the old rows in reverse order. For example, rows
     * [x] plus batch [a, b] become [b, a, x], which matches the reversal setQuestionInfoList does.
     */
    public void addData(List<ChatRoomInfo> venueList) {
        if (venueList != null && !venueList.isEmpty()) {
            for (int i = 0; i < venueList.size(); i++) {
                this.questionInfoList.add(0, venueList.get(i));
            }
            notifyDataSetChanged();
        }
    }

    public List<ChatRoomInfo> getQuestionInfoList() {
        return questionInfoList;
    }

    @Override
    public int getCount() {
        // A null list, before setQuestionInfoList has run, shows as no rows.
        return questionInfoList == null ? 0 : questionInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return questionInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids; the voice click listeners store this value in
        // lastMessagePosition.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChatRoomInfo questionInfo = (ChatRoomInfo) getItem(position);
        View view = null;
        final ViewHolder holder = new ViewHolder();

        if (questionInfo.getUserId().equals(UserUtils.getUserId())) {//自己的消息
            // Send type "0" is text, "2" is voice and "02" is a voice reply. Any other value, "00"
            // included, gets the text-reply layout.
            if (questionInfo.getSendType().equals("0")) {
                view = inflater.inflate(R.layout.chatting_item_to, null);
                holder.to_text = (EmojiconTextView) view.findViewById(R.id.to_text);
            } else if (questionInfo.getSendType().equals("2")) {
                view = inflater.inflate(R.layout.chatting_item_to_voice, null);
                holder.to_voice = (ImageView) view.findViewById(R.id.to_voice);
                holder.to_voice_time = (TextView) view.findViewById(R.id.to_voice_time);
                holder.chatting_voice_play_content_to = (FrameLayout) view.findViewById(R.id.chatting_voice_play_content_to);
            } else if (questionInfo.getSendType().equals("02")) {//发送语音回复
                view = inflater.inflate(R.layout.chatting_item_replay_voice_to, null);
                holder.replay_to_voice = (ImageView) view.findViewById(R.id.replay_to_voice);
                holder.to_voice_time = (TextView) view.findViewById(R.id.to_voice_time);
                holder.replay_text = (TextView) view.findViewById(R.id.replay_text);
                holder.replay_user_name = (TextView) view.findViewById(R.id.replay_user_name);
                holder.replay_user_time = (TextView) view.findViewById(R.id.replay_user_time);
                holder.chatting_voice_play_content_to = (FrameLayout) view.findViewById(R.id.chatting_voice_play_content_to);
            } else {//回复
                view = inflater.inflate(R.layout.chatting_item_replay_to, null);
                holder.replay_content = (TextView) view.findViewById(R.id.replay_content);
                holder.replay_text = (TextView) view.findViewById(R.id.replay_text);
                holder.replay_user_name = (TextView) view.findViewById(R.id.replay_user_name);
                holder.replay_user_time = (TextView) view.findViewById(R.id.replay_user_time);
            }
        } else {
            if (questionInfo.getSendType().equals("0")) {//文字
                view = inflater.inflate(R.layout.chatting_item_from, null);
                holder.from_text = (EmojiconTextView) view.findViewById(R.id.from_text);
            } else if (questionInfo.getSendType().equals("2")) {//语音
                view = inflater.inflate(R.layout.chatting_item_from_voice, null);
                holder.from_voice = (ImageView) view.findViewById(R.id.from_voice);
                holder.from_voice_time = (TextView) view.findViewById(R.id.from_voice_time);
                holder.chatting_voice_play_content_from = (FrameLayout) view.findViewById(R.id.chatting_voice_play_content_from);
            } else if (questionInfo.getSendType().equals("02")) {//接收语音回复
                view = inflater.inflate(R.layout.chatting_item_replay_voice_from, null);
                holder.replay_from_voice = (ImageView) view.findViewById(R.id.replay_from_voice);
                holder.from_voice_time = (TextView) view.findViewById(R.id.from_voice_time);
                holder.replay_text = (TextView) view.findViewById(R.id.replay_text);
                holder.replay_user_name = (TextView) view.findViewById(R.id.replay_user_name);
                holder.replay_user_time = (TextView) view.findViewById(R.id.replay_user_time);
                holder.chatting_voice_play_content_from = (FrameLayout) view.findViewById(R.id.chatting_voice_play_content_from);
            } else {//接收回复的
                view = inflater.inflate(R.layout.chatting_item_replay_from, null);
                holder.replay_content = (TextView) view.findViewById(R.id.replay_content);
                holder.replay_text = (TextView) view.findViewById(R.id.replay_text);
                holder.replay_user_name = (TextView) view.findViewById(R.id.replay_user_name);
                holder.replay_user_time = (TextView) view.findViewById(R.id.replay_user_time);

            }
        }
        // These ids are looked up in whichever layout was inflated above, so every layout has to
        // contain them for the visibility calls below.
        holder.chat_doctor_img = (RoundImageView) view.findViewById(R.id.chat_doctor_img);
        holder.chat_tag_image = (ImageView) view.findViewById(R.id.chat_tag_image);
        holder.chatting_user_tv = (TextView) view.findViewById(R.id.chatting_user_tv);
        holder.chatting_msg_time = (TextView) view.findViewById(R.id.chatting_msg_time);
        holder.delete_tip = (TextView) view.findViewById(R.id.delete_tip);
        holder.delete_tip_lv = (LinearLayout) view.findViewById(R.id.delete_tip_lv);
        holder.chat_click_pop_rv = (RelativeLayout) view.findViewById(R.id.chat_click_pop_rv);

        ChatRoomInfo data = questionInfoList.get(position);
        ChatReplayInfo replayInfo = data.getReplayInfo();

        /**
         *
         hideShow : 0显示；1隐藏
         bannedFlag :0消息可发；1：消息不可发（不能发表言论）
         */
        if (!TextUtils.isEmpty(data.getHideShow())) {
            if (data.getHideShow().equals("1")) {
                holder.delete_tip_lv.setVisibility(View.VISIBLE);
                holder.delete_tip.setText(data.getName() + "的消息已被撤销");
                setViewGone(holder, data);
            } else {
                if (!TextUtils.isEmpty(data.getBannedFlag())) {
                    if (data.getBannedFlag().equals("1")) {//禁止发言
                        holder.delete_tip_lv.setVisibility(View.VISIBLE);
                        holder.delete_tip.setText(data.getName() + "已被管理员禁言");
                        setViewGone(holder, data);
                    } else {
                        setViewVisiable(holder, position, data, replayInfo);
                    }
                }
            }
        }

        // The avatar opens the sender's profile screen with the sender's name and id as extras.
        holder.chat_doctor_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent personAlIntent = new Intent(context, PersonHomePageActivity.class);
                personAlIntent.putExtra("userNickName", data.getName());
                personAlIntent.putExtra("userId", data.getUserId());
                context.startActivity(personAlIntent);
            }
        });
        return view;
    }

    /**
     * ctime is parsed as epoch milliseconds, so a non-numeric ctime throws NumberFormatException
     * here. The avatar loads through xUtils with the shared config.
     */
    private void setViewVisiable(ViewHolder holder, int position, ChatRoomInfo data, ChatReplayInfo replayInfo) {
        holder.delete_tip_lv.setVisibility(View.GONE);
        holder.chat_click_pop_rv.setVisibility(View.VISIBLE);
        holder.chatting_user_tv.setText(data.getName());
        holder.chatting_msg_time.setText(MyUtils.getStringDateFromMilliseconds7(Long.parseLong(data.getCtime())));
        x.image().bind(holder.chat_doctor_img, data.getUserLogo(), config);
        holder.chat_doctor_img.setVisibility(View.VISIBLE);
        // 文字

        if (data.getSendType().equals("0")) {
            if (holder.to_text != null) {
                holder.to_text.setText(data.getContent());
            }
            if (holder.from_text != null) {
                holder.from_text.setText(data.getContent());
            }
        } else if (data.getSendType().equals("2")) {
            final ViewHolder finalHolder = holder;
            if (holder.from_voice_time != null) {
                // The length is parsed as a double and rounded to whole seconds, so "12.6" shows
                // as 13". A voice layout has only one of the two time fields, so clickPlay runs
                // once per row.
                holder.from_voice_time.setText(Math.round(Double.parseDouble(data.getLength())) + "\"");
                clickPlay(holder, finalHolder, data, position);
            }
            if (holder.to_voice_time != null) {
                holder.to_voice_time.setText(Math.round(Double.parseDouble(data.getLength())) + "\"");
                clickPlay(holder, finalHolder, data, position);
            }
        } else if (data.getSendType().equals("00")) {//发文字回复
            // Shows the reply's own text above the quoted message, its author and its time, taken
            // from replayInfo. replayInfo must be present for these rows.
            holder.replay_text.setText(data.getContent());
            holder.replay_content.setText(replayInfo.getToContent());
            holder.replay_user_name.setText(replayInfo.getToName());
            holder.replay_user_time.setText(MyUtils.getStringDateFromMilliseconds7(Long.parseLong(replayInfo.getToCtime())));

        } else if (data.getSendType().equals("02")) {//发语音回复
            // For voice replies, the shown duration comes from replayInfo's tolength rather than
            // the message's own length.
            holder.replay_text.setText(data.getContent());
            holder.replay_user_name.setText(replayInfo.getToName());
            holder.replay_user_time.setText(MyUtils.getStringDateFromMilliseconds7(Long.parseLong(replayInfo.getToCtime())));
            if (holder.from_voice_time != null) {
                holder.from_voice_time.setText(Math.round(Double.parseDouble(replayInfo.getTolength())) + "\"");
                final ViewHolder finalHolder1 = holder;
                clickPlay(holder, finalHolder1, data, position);

            }
            if (holder.to_voice_time != null) {
                holder.to_voice_time.setText(Math.round(Double.parseDouble(replayInfo.getTolength())) + "\"");
                final ViewHolder finalHolder = holder;
                clickPlay(holder, finalHolder, data, position);

            }

        }

    }

    /**
     * holder and finalHolder are the same object. The bubble width comes from data's own length
     * through getTimeWidth; for example, "20.4" rounds to 20, which maps to 142 dp before dip2px
     * converts it to pixels.
     */
    private void clickPlay(final ViewHolder holder, final ViewHolder finalHolder, final ChatRoomInfo data, final int position) {
        if (holder.chatting_voice_play_content_to != null) {
            if (!TextUtils.isEmpty(data.getLength())) {
                int timeLen = (int) Math.round(Double.parseDouble(data.getLength()));
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.chatting_voice_play_content_to.getLayoutParams(); //取控件当前的布局参数
                linearParams.width = DpUtils.dip2px(context, getTimeWidth(timeLen));// 宽度按语音时长设置
                holder.chatting_voice_play_content_to.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
            }
            holder.chatting_voice_play_content_to.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A repeat tap on this outgoing bubble toggles pause and resume through
                    // stopAnimation. Unlike the incoming listener below, position 0 never counts
                    // as a repeat here, so every tap on the top row starts a new download.
                    if (lastMessagePosition == position && position != 0) {
                        stopAnimation(finalHolder, data);
                    } else {
                        showAnimation(finalHolder, data);
                        dataInfo = data;
                        holder2 = finalHolder;
                    }

                    // Recorded after either branch, so the next tap on this same row takes the
                    // toggle path.
                    lastMessagePosition = (int) getItemId(position);
                }
            });

        }
        if (holder.chatting_voice_play_content_from != null) {

            final ViewHolder finalHolder1 = holder;
            if (!TextUtils.isEmpty(data.getLength())) {
                int timeLen = (int) Math.round(Double.parseDouble(data.getLength()));
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.chatting_voice_play_content_from.getLayoutParams(); //取控件当前的布局参数
                linearParams.width = DpUtils.dip2px(context, getTimeWidth(timeLen));// 宽度按语音时长设置
                holder.chatting_voice_play_content_from.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
            }

            holder.chatting_voice_play_content_from.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An incoming bubble counts as a repeat at any position, 0 included.
                    if (lastMessagePosition == position) {
                        stopAnimation(finalHolder1, data);
                    } else {
                        showAnimation(finalHolder1, data);
                        dataInfo = data;
                        holder2 = finalHolder1;
                    }
                    lastMessagePosition = (int) getItemId(position);
                }
            });
        }
    }

    private void setViewGone(ViewHolder holder, ChatRoomInfo data) {
        holder.chat_doctor_img.setVisibility(View.GONE);
        holder.chat_click_pop_rv.setVisibility(View.GONE);
    }

    //显示占位语音长度
    public static int getTimeWidth(int time) {
        int cu = 0;
        if (time <= 5) {

            cu = 80;

        } else if (time >= 6 && time <= 15) {

            cu = 111;

        } else if (time >= 16 && time <= 30) {
            cu = 142;

        } else if (time >= 31 && time <= 45) {
            cu = 173;
        } else {
            cu = 204;
        }


        return cu;
    }

    /**
     * Used for a repeat tap. playStopAnim first points voiceAnimation at this bubble so that
     * upHandler starts or stops the right drawable.
     */
    private void stopAnimation(ViewHolder holder, ChatRoomInfo data) {
        playStopAnim(holder);

        new Thread(stopRunable).start();
    }

    /**
     * Runs on its own thread and only posts messages. If no clip has been downloaded yet, voiceUrl
     * is null and nothing is posted, so the tap only resets the bubble's background.
     */
    Runnable stopRunable = new Runnable() {
        @Override
        public void run() {

            if (voiceUrl != null) {
                if (voiceUrl.getPath() != null) {
                    upHandler.obtainMessage(ISPAUSE).sendToTarget();
                } else {
                    upHandler.obtainMessage(1111).sendToTarget();
                }
            }
        }
    };

    /**
     * 播放音频
     */
    public Handler upHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ISPAUSE:
                    MediaManager mediaManager = ChatRoomAdapter.this.mediaManager;
                    // isPlay is asked of this instance, while the pause state is read from the
                    // static MediaManager.isPause, which is shared by every MediaManager.
                    if (mediaManager.isPlay()) {//正在播放则暂停
                        voiceAnimation.stop();
                        ChatRoomAdapter.this.mediaManager.pause();
                        ChatRoomAdapter.this.notifyDataSetChanged();
                    } else if (MediaManager.isPause) {  //已经点击过一次暂停
                        voiceAnimation.start();
                        // Resuming installs a completion listener that also stops the player,
                        // whereas the fresh-start path below only stops the animation.
                        ChatRoomAdapter.this.mediaManager.resume(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                //停止动画
                                voiceAnimation.stop();
                                ChatRoomAdapter.this.mediaManager.stop();
                                ChatRoomAdapter.this.notifyDataSetChanged();
                            }
                        });
                    } else {//刚开始播放
                        voiceAnimation.start();
                        ChatRoomAdapter.this.mediaManager.playSound(voiceUrl.getPath(), new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                //停止动画
                                voiceAnimation.stop();
                                ChatRoomAdapter.this.notifyDataSetChanged();
                            }
                        });
                    }
                    break;
                // Reached when a new clip finished downloading while another was still playing.
                // The old one is stopped and the new one is not started.
                case ISPALY:
                    stopVoice(holder2, dataInfo);
                    break;
                case PALY:
                    ChatRoomAdapter.this.mediaManager.playSound(voiceUrl.getPath(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            //停止动画
                            voiceAnimation.stop();
                            ChatRoomAdapter.this.notifyDataSetChanged();
                        }
                    });
                    break;
                // Posted when the download threw or gave no file; it shows the permission popup
                // and redraws the rows.
                case 1111:
                    CheckPermissionPop checkPop = new CheckPermissionPop(act);
                    checkPop.show();
                    ChatRoomAdapter.this.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * playInfo has to be set before the thread starts, because the runnable reads it first thing.
     * Every call starts a new thread and a new download, even for a clip fetched before.
     */
    private void showAnimation(ViewHolder holder, ChatRoomInfo data) {
        playStopAnim(holder);
        playInfo = data;
        new Thread(runnable).start();
    }

    /**
     * Runs on a worker thread because the download blocks. It takes the clip from playInfo, set by
     * the tap before the thread starts, and it hands every playback change back through upHandler. A "02" voice reply
     * keeps its audio address in the reply info's toContent, and every other type keeps it in
     * content.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The path follows the pattern <fileFolder>/yyyy_MM_dd_HHmmss_<threadId>.amr. The
            // thread id keeps two downloads within the same second from sharing a name.
            String downloadFilePath = Constants.fileFolder + "/" + getCurrentDate() + "_" + Thread.currentThread().getId() + ".amr";
            String filePath;
            ChatRoomInfo info = playInfo;

            if (info.getSendType().equals("02")) {
                filePath = info.getReplayInfo().getToContent();
            } else {
                filePath = info.getContent();
            }
            // A thrown download exception is logged and clears voiceUrl, and a null result
            // posts 1111, which shows the permission popup.
            try {
                voiceUrl = DownloadFileTask.getdFile(filePath, downloadFilePath, Constants.fileFolder);
            } catch (Exception e) {
                e.printStackTrace();
                voiceUrl = null;
            }
            if (voiceUrl != null) {
                if (voiceUrl.getPath() != null) {
                    // Posted before the playback message below on the same handler, so the
                    // animation starts first; for ISPALY, stopVoice then stops it again.
                    upHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            voiceAnimation.start();
                        }
                    });
                    if (ChatRoomAdapter.this.mediaManager.isPlay()) {
                        upHandler.obtainMessage(ISPALY).sendToTarget();
                    } else {
                        upHandler.obtainMessage(PALY).sendToTarget();
                    }
                } else {
                    upHandler.obtainMessage(1111).sendToTarget();
                }
            } else {
                upHandler.obtainMessage(1111).sendToTarget();
            }

        }
    };


    /**
     * A row holds at most one of these four image views, so voiceAnimation ends up as that
     * bubble's drawable. If the holder has none of them, voiceAnimation keeps the previous
     * bubble's drawable. The cast assumes each of these drawable resources is an animation list.
     */
    private void playStopAnim(ViewHolder holder) {
        if (holder.to_voice != null) {
            holder.to_voice.setBackgroundResource(R.drawable.voice_to_icon);
            voiceAnimation = (AnimationDrawable) holder.to_voice.getBackground();

        }
        if (holder.from_voice != null) {
            holder.from_voice.setBackgroundResource(R.drawable.voice_from_icon);
            voiceAnimation = (AnimationDrawable) holder.from_voice.getBackground();

        }
        if (holder.replay_to_voice != null) {
            holder.replay_to_voice.setBackgroundResource(R.drawable.voice_replay_to_icon);
            voiceAnimation = (AnimationDrawable) holder.replay_to_voice.getBackground();

        }
        if (holder.replay_from_voice != null) {
            holder.replay_from_voice.setBackgroundResource(R.drawable.voice_replay_from_icon);
            voiceAnimation = (AnimationDrawable) holder.replay_from_voice.getBackground();

        }
    }


    /**
     * Avatar options shared by every row: the same drawable shows while loading and on failure,
     * and both it and the loaded image are center-cropped.
     */
    private ImageOptions config = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.c)
            .setFailureDrawableId(R.drawable.c)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setCrop(true).build();

    /**
     * A plain bag of views filled once per getView. Which fields are non-null depends on the
     * inflated layout, and later code picks its branch by checking them for null.
     */
    class ViewHolder {
        RoundImageView chat_doctor_img;
        ImageView chat_tag_image;
        TextView chatting_user_tv;
        TextView chatting_msg_time;
        TextView delete_tip;

        // 文字
        EmojiconTextView to_text;
        EmojiconTextView from_text;

        // 图片
        ImageView to_picture;
        ImageView from_picture;

        // 语音
        LinearLayout diss_image_lv;
        ImageView to_voice;
        FrameLayout chatting_voice_play_content_to;
        ImageView from_voice;
        FrameLayout chatting_voice_play_content_from;
        TextView to_voice_time;
        TextView from_voice_time;
        ImageView replay_from_voice;
        ImageView replay_to_voice;
        LinearLayout delete_tip_lv;

        //回复文字
        TextView replay_user_name;
        TextView replay_user_time;
        TextView replay_text;
        TextView replay_content;

        RelativeLayout chat_click_pop_rv;
    }

}
