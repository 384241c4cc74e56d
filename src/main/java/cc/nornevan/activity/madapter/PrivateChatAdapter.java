/*
 * Shows private chat messages in a list, building each row from scratch by whether the current
 * user sent it and by send type: "0" for text, "1" for an image, anything else for voice. Tapping
 * a voice bubble records its row in lastMessagePosition and starts a worker thread. The worker
 * downloads that row's clip to a local .amr file stored in voiceUrl, then posts a message code to
 * upHandler. upHandler drives MediaManager and the shared voiceAnimation on the handler's thread.
 * Tapping the same bubble again asks upHandler to pause, resume or replay instead. addData needs a
 * list already set by setQuestionInfoList, since it inserts into that list.
 */
package cc.nornevan.activity.madapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import cc.nornevan.activity.mbean.PrivateLetterDetialInfo;
import cc.nornevan.activity.mpop.CheckPermissionPop;
import cc.nornevan.activity.mpop.ShowBigImagePopWindow;
import cc.nornevan.activity.mutils.DpUtils;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.EmojiconTextView;
import cc.nornevan.activity.mview.RoundImageView;
import cc.nornevan.activity.mview.RoundRectImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 私信消息适配器
 *
 */
public class PrivateChatAdapter extends BaseAdapter {

    /**
     * Rows in display order; setQuestionInfoList reverses the list it receives, and addData
     * prepends to it, so this is the same list object the caller passed in.
     */
    private List<PrivateLetterDetialInfo> questionInfoList;

    private BaseActivity act;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Kept only to build mediaManager; every playback call goes through mediaManager.
     */
    private MediaPlayer mp;

    private MediaManager mediaManager;
    private File voiceUrl;
    /**
     * Animation of whichever voice icon was tapped last, reassigned by showAnimation and
     * stopAnimation, then started or stopped by upHandler and the completion listeners.
     */
    private AnimationDrawable voiceAnimation;

    /**
     * List index of the last tapped voice row, or -1 when none is selected. getItemId returns the
     * position, so this indexes questionInfoList, and the download worker reads the clip path at
     * it. Prepending rows with addData shifts the indices, and addData shifts this value with them.
     */
    private int lastMessagePosition = -1;       //点击语音的item的位置
    /**
     * Message codes for upHandler: ISPAUSE toggles the current clip, ISPALY stops playback when a
     * new clip finishes downloading while another plays, and PALY plays a freshly downloaded clip.
     */
    private static final int ISPALY = 2;
    private static final int ISPAUSE = 1;  //暂停/继续播放的消息
    private static final int PALY = 3;



    /**
     * Created when the adapter is constructed, so it runs on the looper of the constructing
     * thread; the worker threads only post codes here, and every player and animation change
     * happens in this method.
     */
    public Handler upHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Three-way toggle: pause if playing, resume if MediaManager's static isPause flag
                // is set, otherwise play voiceUrl from the start.
                case ISPAUSE:
                        if (mediaManager.isPlay()) {
                            voiceAnimation.stop();
                            mediaManager.pause();
                            notifyDataSetChanged();
                        } else if (MediaManager.isPause) {
                            voiceAnimation.start();
                            // When a resumed clip ends, the player is also stopped, unlike the
                            // fresh-play listeners, which only stop the animation and refresh.
                            mediaManager.resume(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    voiceAnimation.stop();
                                    mediaManager.stop();
                                    notifyDataSetChanged();
                                }
                            });
                        } else {
                            voiceAnimation.start();
                            mediaManager.playSound(voiceUrl.getPath(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    voiceAnimation.stop();
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    break;
                case ISPALY:
                    // A clip was downloaded while another still plays: playback stops and the new
                    // clip is not started; tapping again then reaches the ISPAUSE path.
                    stopVoice(holder2,dataInfo);
                    break;
                case PALY:
                    voiceAnimation.start();
                    mediaManager.playSound(voiceUrl.getPath(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            voiceAnimation.stop();
                            notifyDataSetChanged();
                        }
                    });
                    break;
                // Posted by either worker when the download failed or gave no path; shows
                // CheckPermissionPop, then refreshes the rows.
                case 1111:
                    CheckPermissionPop checkPop=new CheckPermissionPop(act);
                    checkPop.show();
                    notifyDataSetChanged();
                    break;
            }
        }
    };



    /**
     * Holder and data of the last voice row that started a download, handed to stopVoice, which
     * ignores both.
     */
    private  ViewHolder holder2;
    private  PrivateLetterDetialInfo dataInfo;
    public PrivateChatAdapter(BaseActivity act, Context context,
                              MediaPlayer mp) {
        super();
        this.act = act;
        this.context = context;
        this.mp = mp;
        // LayoutInflater.from is a static call, so the still-null field it is reached through does
        // not matter.
        this.inflater=inflater.from(context);
        mediaManager=new MediaManager(mp);
    }
    /**
     * Avatar options for x.image().bind: the same drawable serves as the loading and failure
     * image, with centre-crop scaling.
     */
    private ImageOptions config = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.c)// 加载中默认显示图片
            .setFailureDrawableId(R.drawable.c)// 加载失败后默认显示图片
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setCrop(true).build();



    /**
     * Names downloaded clips by local time to the second, as year_month_day_hourminutesecond.
     */
    private String getCurrentDate() {
        // Names downloaded clips by local time to the second, as year_month_day_hourminutesecond.
        // Two downloads within the same second get the same date, so the download adds its thread's id.
        SimpleDateFormat formatter =new SimpleDateFormat("yyyy_MM_dd_HHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String dateStr = formatter.format(curDate);
        return dateStr;
    }

    /**
     * 停止播放语音
     */
    private void stopVoice(ViewHolder holder2, PrivateLetterDetialInfo data) {
        // Stops the player and animation, then refreshes; the refresh re-inflates every row, so
        // each voice icon returns to the background its layout gives it.
        mediaManager.stop();
        voiceAnimation.stop();
        notifyDataSetChanged();
    }

    /**
     * Resetting lastMessagePosition makes the next tap on any row count as a new clip and start a
     * fresh download.
     */
    public void releasePlayer() {
        mediaManager.stop();
        mediaManager.release();
        lastMessagePosition = -1;
    }

    /**
     * Also clears the selection, so a later tap downloads again instead of toggling pause.
     */
    public void resumePlayer() {
        mediaManager.start();
        lastMessagePosition = -1;
    }

    public void setQuestionInfoList(List<PrivateLetterDetialInfo> questionInfoList) {
        this.questionInfoList = questionInfoList;
        // Collections.reverse works in place, so the caller's list is reordered as well.
        Collections.reverse(questionInfoList);
        notifyDataSetChanged();
    }

    public void addData(List<PrivateLetterDetialInfo> venueList) {
        if (venueList == null || venueList.isEmpty()) {
            return;
        }
        // Each element goes to index 0 in turn, so the batch ends up reversed at the head: adding
        // [a, b, c] before [x] gives [c, b, a, x].
        for (int i = 0; i <venueList.size() ; i++) {
            questionInfoList.add(0,venueList.get(i));
        }
        if (lastMessagePosition >= 0) {
            // Keeps the selection on the same message: with three rows prepended, a selected row
            // at 2 moves to 5.
            lastMessagePosition += venueList.size();
        }
        notifyDataSetChanged();
    }

    public List<PrivateLetterDetialInfo> getQuestionInfoList() {
        return questionInfoList;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the list view asks for no rows before
        // setQuestionInfoList.
        return questionInfoList == null ? 0 : questionInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return questionInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, which is why the click handlers store getItemId results directly
        // as list indices.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final PrivateLetterDetialInfo questionInfo = (PrivateLetterDetialInfo) getItem(position);
        // convertView is never reused; each call inflates a new row, so only the fields of that
        // layout's holder are set and the rest stay null for the null checks below.
        ViewHolder holder = new ViewHolder();
        // Sender matched against the logged-in user's id picks the "to" layouts; every other
        // sender gets a "from" layout.
        if (questionInfo.getUserId().equals(UserUtils.getUserId())) {//用户发出去的消息
            if (questionInfo.getSendType().equals("0")) {//文字
                convertView = inflater.inflate(R.layout.chatting_item_to, null);
                holder.to_text = (EmojiconTextView) convertView
                        .findViewById(R.id.to_text);
                holder.chat_doctor_img= (RoundImageView) convertView
                        .findViewById(R.id.chat_doctor_img);

            } else if (questionInfo.getSendType().equals("1")) {//图片
                convertView = inflater.inflate(R.layout.chatting_item_to_picture,
                        null);

                holder.to_picture = (RoundRectImageView) convertView
                        .findViewById(R.id.to_picture);
                holder.diss_image_lv=  (LinearLayout) convertView
                        .findViewById(R.id.diss_image);
                holder.show_to_img= (LinearLayout) convertView
                        .findViewById(R.id.show_to_img);
                holder.chat_doctor_img= (RoundImageView) convertView
                        .findViewById(R.id.chat_doctor_img);


            } else { //语音
                convertView = inflater.inflate(R.layout.chatting_item_to_voice,
                        null);
                holder.to_voice = (ImageView) convertView
                        .findViewById(R.id.to_voice);
                holder.to_voice_time = (TextView) convertView
                        .findViewById(R.id.to_voice_time);
                holder.chat_doctor_img= (RoundImageView) convertView
                        .findViewById(R.id.chat_doctor_img);
                holder.chatting_voice_play_content_to= (FrameLayout) convertView
                        .findViewById(R.id.chatting_voice_play_content_to);

            }
        } else { //接受的消息
            if (questionInfo.getSendType().equals("0")) {//文字
                convertView = inflater.inflate(R.layout.chatting_item_from, null);
                holder.from_text = (EmojiconTextView) convertView
                        .findViewById(R.id.from_text);
                holder.chat_doctor_img= (RoundImageView) convertView
                        .findViewById(R.id.chat_doctor_img);

            } else if (questionInfo.getSendType().equals("1")) {//图片
                convertView = inflater.inflate(R.layout.chatting_item_from_picture,
                        null);
                holder.from_picture = (RoundRectImageView) convertView
                        .findViewById(R.id.from_picture);
                holder.chat_doctor_img= (RoundImageView) convertView
                        .findViewById(R.id.chat_doctor_img);
            } else {//语音
                convertView = inflater.inflate(R.layout.chatting_item_from_voice,
                        null);
                holder.from_voice = (ImageView) convertView
                        .findViewById(R.id.from_voice);
                holder.from_voice_time = (TextView) convertView
                        .findViewById(R.id.from_voice_time);
                holder.chat_doctor_img= (RoundImageView) convertView
                        .findViewById(R.id.chat_doctor_img);
                holder.chatting_voice_play_content_from= (FrameLayout) convertView
                        .findViewById(R.id.chatting_voice_play_content_from);

            }

        }
        // These ids are looked up in whichever layout was inflated; findViewById returns null for
        // an id the layout lacks.
        holder.delete_tip = (TextView) convertView
                .findViewById(R.id.delete_tip);       //提示性文字

        holder.delete_tip_lv= (LinearLayout) convertView
                .findViewById(R.id.delete_tip_lv);       //提示性文字整体

        holder.chat_tag_image= (ImageView) convertView
                .findViewById(R.id.chat_tag_image);    //图标标志

        holder.chatting_user_tv= (TextView) convertView
                .findViewById(R.id.chatting_user_tv);    //名字

        holder.chatting_msg_time= (TextView) convertView
                .findViewById(R.id.chatting_msg_time);    //时间

        holder.chat_click_pop_rv= (RelativeLayout) convertView
                .findViewById(R.id.chat_click_pop_rv);


        //语音点击播放和停止
        final PrivateLetterDetialInfo data = questionInfoList.get(position);

        final ViewHolder finalHolder1 = holder;
        if (holder.chatting_voice_play_content_from!=null){
                // Received voice: length is parsed as seconds and rounded, so "12.6" becomes 13,
                // which getTimeWidth maps to 111 dp; a non-numeric length makes parseDouble throw.
                int timeLen = (int) Math.round(Double.parseDouble(data.getLength()));
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.chatting_voice_play_content_from.getLayoutParams(); //取控件当前的布局参数
                linearParams.width = DpUtils.dip2px(context,getTimeWidth(timeLen)); // 控件的宽按语音时长设置
                holder.chatting_voice_play_content_from.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                holder.chatting_voice_play_content_from.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Second tap on the selected bubble only toggles playback; a new bubble
                        // first sets lastMessagePosition so the download worker reads this row's
                        // clip, then starts the download.
                        if (lastMessagePosition == position) {//点击特定的语音
                            stopAnimation(finalHolder1);
                        } else {
                            lastMessagePosition = (int) getItemId(position);
                            showAnimation(finalHolder1);
                            // Saved for the ISPALY stop path.
                            dataInfo = data;
                            holder2 = finalHolder1;
                        }
                        lastMessagePosition = (int) getItemId(position);
                    }
                });
            }

        // Avatar shown only for a non-empty logo URL, loaded through xUtils with the placeholder
        // options; otherwise the avatar view is removed from layout.
        if (data.getLogo()!=null&& !TextUtils.isEmpty(data.getLogo())){
            x.image().bind(holder.chat_doctor_img,data.getLogo(),config);
            holder.chat_doctor_img.setVisibility(View.VISIBLE);
            }else {
                holder.chat_doctor_img.setVisibility(View.GONE);
            }



        // Content holds the text for type "0" and the image URI for type "1"; only the text view
        // present in this row's layout is filled.
        if (data.getSendType().equals("0")){
            if (holder.to_text != null) {
                holder.to_text.setText(data.getContent());
            }
            if (holder.from_text != null) {
                holder.from_text.setText(data.getContent());
            }
        }else if (data.getSendType().equals("1")){//图片
            // Image rows load asynchronously and open the full image in a popup on tap; both
            // directions behave the same.
            if (holder.from_picture!= null) {
                asyncloadImage(holder.from_picture,data.getContent());
                holder.from_picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowBigImagePopWindow imagePopWindow=new ShowBigImagePopWindow(act,data.getContent());
                        imagePopWindow.show();
                    }
                });
            }

            if (holder.to_picture!= null) {
                asyncloadImage(holder.to_picture,data.getContent());
                holder.to_picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowBigImagePopWindow imagePopWindow=new ShowBigImagePopWindow(act,data.getContent());
                        imagePopWindow.show();
                    }
                });
            }
        }else {
            // Voice length is shown rounded with a seconds mark, so "3.4" shows as 3".
            if (holder.from_voice_time != null) {
                holder.from_voice_time.setText(Math.round(Double.parseDouble(data.getLength()))+"\"");
            }
            if (holder.to_voice_time!= null) {
                holder.to_voice_time.setText(Math.round(Double.parseDouble(data.getLength()))+"\"");
                final ViewHolder finalHolder = holder;
                if (holder.chatting_voice_play_content_to!=null){
                    int timeLen = (int) Math.round(Double.parseDouble(data.getLength()));
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.chatting_voice_play_content_to.getLayoutParams(); //取控件当前的布局参数
                    linearParams.width = DpUtils.dip2px(context,getTimeWidth(timeLen)); // 控件的宽按语音时长设置
                    holder.chatting_voice_play_content_to.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                    holder.chatting_voice_play_content_to.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike the received bubble, a repeat tap on row 0 is not treated as
                            // a toggle and always starts a new download and play.
                            if (lastMessagePosition == position&&position!=0) {
                                stopAnimation(finalHolder);
                            } else {
                                lastMessagePosition = (int) getItemId(position);
                                showAnimation(finalHolder);
                                dataInfo = data;
                                holder2 = finalHolder;
                            }
                            lastMessagePosition = (int) getItemId(position);
                        }
                    });
                }
            }
        }
        //显示是否删除相关。。。。
        if (!TextUtils.isEmpty(data.getHideShow())){
            // Only "1" marks a recalled message: the tip shows the sender's name and the avatar
            // and bubble area are hidden; any other non-empty value restores them, and an empty
            // value leaves the layout as inflated.
            if (data.getHideShow().equals("1")){//是否删除
                holder.delete_tip_lv.setVisibility(View.VISIBLE);
                holder.delete_tip.setText(data.getName()+"的消息已被撤销");
                setViewGone(holder,data);
            }else {
                setViewVisiable(holder);
            }
        }
        holder.chatting_user_tv.setText(data.getName());
        // ctime is read as epoch milliseconds; a non-numeric value makes parseLong throw.
        holder.chatting_msg_time.setText(MyUtils.getStringDateFromMilliseconds7(Long.parseLong(data.getCtime())));
        return convertView;

    }
    /**
     * 显示相关信息
     * @param holder
     */
    private void setViewVisiable(ViewHolder holder){
            // Undoes setViewGone for the bubble area; the avatar's visibility is left to the logo
            // check above.
            holder.delete_tip_lv.setVisibility(View.GONE);
            holder.chat_click_pop_rv.setVisibility(View.VISIBLE);
    }
    /**
     * 隐藏相关信息
     * @param holder
     */
    private void setViewGone(ViewHolder holder,PrivateLetterDetialInfo data){
        // The data argument is not read; only visibility changes.
        holder.chat_doctor_img.setVisibility(View.GONE);
        holder.chat_click_pop_rv.setVisibility(View.GONE);
    }

	/* 异步加载图片
	   @param imageView
       @param uri*/

    private void asyncloadImage(final ImageView imageView, final String uri) {
        // One handler per load, created in getView and so bound to that thread's looper, which
        // lets the bitmap be applied to the view captured here from the loader thread.
        final Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (imageView != null && uri != null) {
                        onMessureImage(imageView, bitmap);
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        };
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (uri != null) {
                        // Any exception is printed and no message is posted, so the view keeps its
                        // layout image.
                        Bitmap bitmap = MyUtils.getLocalOrNetBitmap(uri,context);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = bitmap;
                        mHandler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }


    /**
     * 根据图片大小设置imageview
     * @param imageView
     * @param bitmap
     */
    private void onMessureImage(ImageView imageView, Bitmap bitmap) {
        // Sizes the image relative to the full screen width, not the list width.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int parentWidth = outMetrics.widthPixels;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int newW = 0;
        int newH = 0;
        // Very tall images (height over three times width) get half the screen width and a fixed
        // 5:3 height, so a 1080 px screen gives 540 x 900.
        if (h > w * 3) {
            newW = parentWidth / 2;
            newH = newW * 5 / 3;
        } else if (h < w) {
            newW = parentWidth * 2 / 3;
            newH = newW * 2 / 3;
        } else {
            // Otherwise the aspect ratio is kept at half the screen width: a 400 x 600 bitmap on
            // 1080 becomes 540 x 810, using integer division.
            newW = parentWidth / 2;
            newH = h * newW / w;
        }
        setWidthHeight(imageView, newW, newH);
    }
    /**
     * 设置imageview的宽高
     */
    private void setWidthHeight(ImageView mImageView, int newW, int newH) {
        // Sizes are in pixels and replace the view's existing layout params.
        mImageView.setAdjustViewBounds(true);
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        layoutParams.width = newW;
        layoutParams.height = newH;
        mImageView.setLayoutParams(layoutParams);
    }

    /**
     * 根据获取到的语音时间，动态的设置语音的播放条的长度
     * @param time 语音时间
     * @return 播放条的宽度(dp)
     */
    public static int getTimeWidth(int time) {
        // Steps of 31 dp by duration: up to 5 s gives 80, 6-15 gives 111, 16-30 gives 142, 31-45
        // gives 173 and anything longer keeps 204; a negative time falls in the first bucket.
        int width = 204;
        if (time <= 5) {
            width = 80;
        } else if (time >= 6 && time <= 15) {
            width = 111;
        } else if (time >= 16 && time <= 30) {
            width = 142;
        } else if (time >= 31 && time <= 45) {
            width = 173;
        }
        return width;
    }


    /**
     * Same icon setup as showAnimation, but the thread only asks upHandler to toggle the clip
     * already in voiceUrl and downloads nothing.
     */
    private void stopAnimation(ViewHolder holder) {
        if (holder.to_voice != null) {
            holder.to_voice
                    .setBackgroundResource(R.drawable.voice_to_icon);
            // The cast requires the voice icon drawable to be an AnimationDrawable, or a
            // ClassCastException follows.
            voiceAnimation = (AnimationDrawable) holder.to_voice
                    .getBackground();
        }
        if (holder.from_voice != null) {
            holder.from_voice
                    .setBackgroundResource(R.drawable.voice_from_icon);
            voiceAnimation = (AnimationDrawable) holder.from_voice
                    .getBackground();
        }
        new Thread(stopRunable).start();
    }
    Runnable stopRunable = new Runnable() {
        @Override
        public void run() {
            // With no clip downloaded yet, nothing is posted and the tap has no effect beyond
            // resetting the icon.
            if(voiceUrl!=null){
                if (voiceUrl.getPath() != null) {
                    upHandler.obtainMessage(ISPAUSE).sendToTarget();
                } else {
                    upHandler.obtainMessage(1111).sendToTarget();
                }
            }
        }
    };

    /**
     * Points voiceAnimation at the tapped row's icon, then starts the download worker.
     */
    private void showAnimation(ViewHolder holder) {
        if (holder.to_voice != null) {
            holder.to_voice
                    .setBackgroundResource(R.drawable.voice_to_icon);
            voiceAnimation = (AnimationDrawable) holder.to_voice
                    .getBackground();
        }
        if (holder.from_voice != null) {
            holder.from_voice
                    .setBackgroundResource(R.drawable.voice_from_icon);
            voiceAnimation = (AnimationDrawable) holder.from_voice
                    .getBackground();
        }
        new Thread(runnable).start();
    }


    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Date plus thread id keeps two downloads started in the same second from writing to
            // the same file.
            String downloadFilePath = Constants.fileFolder+"/"+ getCurrentDate()+"_"+Thread.currentThread().getId()+".amr";

            // Reads lastMessagePosition when the thread runs, not when it was started, so a tap on
            // another row in between changes which clip is fetched.
            String filePath = questionInfoList.get(lastMessagePosition).getContent();

            try {
                // A thrown download error is printed and leaves voiceUrl null, which posts code
                // 1111 below.
                voiceUrl = DownloadFileTask.getdFile(filePath,downloadFilePath,Constants.fileFolder);
            } catch (Exception e) {
                e.printStackTrace();
                voiceUrl = null;
            }
            if (voiceUrl!=null){
                if (voiceUrl.getPath() != null) {
                    // Checks whether a clip is already playing to choose between stopping it
                    // (ISPALY) and playing the new one (PALY).
                    if (mediaManager.isPlay()) {
                        upHandler.obtainMessage(ISPALY).sendToTarget();
                    } else {
                        upHandler.obtainMessage(PALY).sendToTarget();
                    }
                } else {
                    upHandler.obtainMessage(1111).sendToTarget();
                }
            }else  upHandler.obtainMessage(1111).sendToTarget();

        }
    };


    /**
     * Built fresh for every row by getView; fields that the inflated layout does not have stay
     * null, and getView uses that to tell text, image and voice rows apart.
     */
    class ViewHolder {

        ImageView to_voice;
        TextView to_voice_time;
        ImageView from_voice;
        TextView from_voice_time;
        RoundRectImageView to_picture;
        RoundRectImageView from_picture;
        EmojiconTextView to_text;
        EmojiconTextView from_text;
        TextView delete_tip;
        LinearLayout delete_tip_lv;
        ImageView chat_tag_image;
        TextView chatting_user_tv;
        TextView chatting_msg_time;
        LinearLayout show_to_img;
        RoundImageView chat_doctor_img;
        RelativeLayout chat_click_pop_rv;
        LinearLayout diss_image_lv;
        /**
         * Voice bubble containers, resized by clip length and made clickable for playback.
         */
        FrameLayout  chatting_voice_play_content_to;
        FrameLayout  chatting_voice_play_content_from;
    }
}
