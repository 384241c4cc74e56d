/*
 * Builds a chat-style list of question messages and plays their voice clips. getView inflates one
 * of six row layouts, picked by whether the sender's id matches UserUtils.getUserId() and by
 * content type: "0" is text, "1" is an image, and anything else is voice. A voice bubble click
 * sets lastMessagePosition and calls showAnimation or stopAnimation. Each binds voiceAnimation to
 * that bubble and starts a worker thread, which downloads the clip into voiceUrl or just checks
 * it, then posts a code to upHandler. upHandler drives MediaManager and the animation on the
 * handler's thread and calls notifyDataSetChanged. Images load on their own threads and are
 * resized against the screen width before display.
 */
package cc.nornevan.activity.madapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.common.Constants;
import cc.nornevan.activity.easechat.mrecorder.DownloadFileTask;
import cc.nornevan.activity.easechat.mrecorder.MediaManager;
import cc.nornevan.activity.mbean.HomeDetialQuestionInfo;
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
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MessageQuestionDetialAdapter extends BaseAdapter {

    private Context context;


    private List<HomeDetialQuestionInfo> questionInfoList;
    private LayoutInflater inflater;
    private AnimationDrawable voiceAnimation;
    private File voiceUrl;
    /**
     * Index of the voice row last clicked; -1 means none. The download runnable reads it to find
     * which item's content to fetch, and releasePlayer and resumePlayer reset it.
     */
    private int lastMessagePosition = -1;
    /**
     * Message codes that the worker runnables post to upHandler; 1111 is posted as a literal
     * below.
     */
    private static final  int ISPAUSE = 1;
    private static final  int ISPALY = 2;
    private static final  int PALY = 3;
    /**
     * Options for the round avatar: the same drawable is shown while loading and on failure,
     * center-cropped.
     */
    private ImageOptions config = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.c)
            .setFailureDrawableId(R.drawable.c)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setCrop(true)
            .build();
    private ImageOptions config1 = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.adv_view_normal_bg)
            .setFailureDrawableId(R.drawable.adv_view_normal_bg)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setCrop(true)
            .build();
    private MediaPlayer mp;
    private HomeDetialQuestionInfo dataInfo;
    private MediaManager mediaManager;
    private ViewHolder holder2;
    private BaseActivity act;


    /**
     * This constructor leaves act, mp and mediaManager null, and every playback path in upHandler
     * and the runnables calls mediaManager, so voice rows need the three-argument constructor.
     */
    public MessageQuestionDetialAdapter(Context context) {
        this.context = context;
        // LayoutInflater.from is static; calling it through the still-null field works because
        // Java resolves static calls by type, not by instance.
        inflater = this.inflater.from(context);

    }

    public MessageQuestionDetialAdapter(BaseActivity act,Context context, MediaPlayer mp) {
        this.act = act;
        this.context = context;
        this.mp = mp;
        inflater = this.inflater.from(context);
        // One MediaManager wraps the player passed in and is shared by every row, so only one clip
        // plays at a time.
        mediaManager = new MediaManager(mp);

    }



    /**
     * The name has one-second resolution, so two downloads started in the same second get the same
     * date; the download adds its thread's id to the file name.
     */
    private String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }


    /**
     * The parameters are not read; it halts audio and the current bubble animation, then refreshes
     * the list so rows redraw in their idle state.
     */
    private void stopVoice(ViewHolder holder2, HomeDetialQuestionInfo data) {
        mediaManager.stop();
        voiceAnimation.stop();
        notifyDataSetChanged();
    }


    /**
     * Stops, then releases the shared manager; clearing the position makes the next click on any
     * voice row take the download-and-play branch.
     */
    public void releasePlayer(){
        mediaManager.stop();
        mediaManager.release();
        lastMessagePosition = -1;
    }
    public void resumePlayer(){
        mediaManager.start();
        lastMessagePosition = -1;
    }
    /**
     * Every row reports type 0 of the six declared types.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    public void setQuestionInfoList(List<HomeDetialQuestionInfo> questionInfoList) {
        this.questionInfoList = questionInfoList;
        notifyDataSetChanged();
    }

    public List<HomeDetialQuestionInfo> getQuestionInfoList() {
        return questionInfoList;
    }

    @Override
    public int getCount() {
        // A list never set gives zero rows rather than failing.
        return questionInfoList == null ? 0 : questionInfoList.size();
    }


    @Override
    public Object getItem(int position) {
        return questionInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Built with no Looper argument, so it runs on the thread that created the adapter; worker
     * threads post here so animation, playback and list refreshes happen on that thread.
     */
    public Handler upHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by stopRunable on a click on the same row: pauses when playing, resumes
                // when MediaManager's static isPause flag is set, and otherwise replays voiceUrl
                // from the start.
                case ISPAUSE: {
                    if (mediaManager.isPlay()) {
                        voiceAnimation.stop();
                        mediaManager.pause();
                        notifyDataSetChanged();
                    } else if(MediaManager.isPause){
                        voiceAnimation.start();
                        // On completion after a resume, the manager is also stopped, so the next
                        // same-row click starts playback fresh.
                        mediaManager.resume(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                voiceAnimation.stop();
                                mediaManager.stop();
                                notifyDataSetChanged();
                            }
                        });
                    }else {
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
                }
                // Sent when a new row was downloaded while audio was already playing; the current
                // clip is stopped and the new one is not started.
                case ISPALY: {
                    stopVoice(holder2, dataInfo);
                    break;
                }
                // Plays the file just downloaded; completion only stops the animation and redraws
                // the list.
                case PALY: {
                    voiceAnimation.start();
                    mediaManager.playSound(voiceUrl.getPath(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            voiceAnimation.stop();
                            notifyDataSetChanged();
                        }
                    });
                    break;
                }
                // Posted when the download threw or gave no path; it shows the permission popup
                // through act and refreshes the list.
                case 1111: {
                    CheckPermissionPop checkPop = new CheckPermissionPop(act);
                    checkPop.show();
                    notifyDataSetChanged();
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Does no download; it only routes a same-row click, and does nothing while voiceUrl is still
     * null.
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
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each click downloads to a new file, e.g. fileFolder + "/" + formatted second + "_" +
            // thread id + ".amr", so two threads in one second still get distinct names.
            String downloadFilePath = Constants.fileFolder + "/" + getCurrentDate() + "_" + Thread.currentThread().getId() + ".amr";
            // Read when the thread runs, so it uses the position the click set just before
            // starting the thread.
            String filePath = questionInfoList.get(lastMessagePosition).getContent();
            try {
                // A thrown exception becomes a null voiceUrl, which falls through to code 1111
                // below.
                voiceUrl = DownloadFileTask.getdFile(filePath, downloadFilePath, Constants.fileFolder);
            } catch (Exception e) {
                e.printStackTrace();
                voiceUrl = null;
            }
            if (voiceUrl != null) {
                if (voiceUrl.getPath() != null) {
                    // Checked on the worker thread, so it decides between stopping the current
                    // clip and playing the new one before the handler acts.
                    if (mediaManager.isPlay()) {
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
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final  HomeDetialQuestionInfo questionInfo  = (HomeDetialQuestionInfo) getItem(position);
        // A new holder and a freshly inflated view are made for every call, so the fields of other
        // layouts stay null; the null checks below pick what to bind.
        ViewHolder holder = new ViewHolder();
        // Rows from the signed-in user use the "to" layouts; all others use the "from" layouts.
        if (questionInfo.getUserId().equals(UserUtils.getUserId())) {
            if(questionInfo.getContentType().equals("0")){
                convertView = inflater.inflate(R.layout.chatting_item_to, null);
                holder.to_text = convertView.findViewById(R.id.to_text);
                holder.chat_doctor_img = convertView.findViewById(R.id.chat_doctor_img);
            }else if(questionInfo.getContentType().equals("1")){
                convertView = inflater.inflate(R.layout.chatting_item_to_picture, null);
                holder.to_picture =convertView.findViewById(R.id.to_picture);
                holder.diss_image_lv = convertView.findViewById(R.id.diss_image);
                holder.show_to_img =convertView.findViewById(R.id.show_to_img);
                holder.chat_doctor_img = convertView.findViewById(R.id.chat_doctor_img);
            }else{
                convertView = inflater.inflate(R.layout.chatting_item_to_voice, null);
                holder.to_voice = (ImageView) convertView.findViewById(R.id.to_voice);
                holder.to_voice_time = (TextView) convertView.findViewById(R.id.to_voice_time);
                holder.chat_doctor_img = convertView.findViewById(R.id.chat_doctor_img);
                holder.chatting_voice_play_content_to= convertView.findViewById(R.id.chatting_voice_play_content_to);
            }
        } else {

            if(questionInfo.getContentType().equals("0")){
                convertView = inflater.inflate(R.layout.chatting_item_from, null);
                holder.from_text = convertView.findViewById(R.id.from_text);
                holder.chat_doctor_img = convertView.findViewById(R.id.chat_doctor_img);
            }else if(questionInfo.getContentType().equals("1")){
                convertView = inflater.inflate(R.layout.chatting_item_from_picture, null);
                holder.from_picture =convertView.findViewById(R.id.from_picture);
                holder.chat_doctor_img = convertView.findViewById(R.id.chat_doctor_img);
            }else{
                convertView = inflater.inflate(R.layout.chatting_item_from_voice, null);
                holder.from_voice = (ImageView) convertView.findViewById(R.id.from_voice);
                holder.from_voice_time = (TextView) convertView.findViewById(R.id.from_voice_time);
                holder.chat_doctor_img = convertView.findViewById(R.id.chat_doctor_img);
                holder.chatting_voice_play_content_from= convertView.findViewById(R.id.chatting_voice_play_content_from);
            }
        }
        // Looked up after inflation because each of the six layouts is expected to contain these
        // three views.
        holder.chat_tag_image = convertView.findViewById(R.id.chat_tag_image);
        holder.chatting_user_tv = convertView.findViewById(R.id.chatting_user_tv);
        holder.chatting_msg_time = convertView.findViewById(R.id.chatting_msg_time);
        final HomeDetialQuestionInfo data = questionInfoList.get(position);
        final ViewHolder finalHolder1 = holder;
        if (holder.chatting_voice_play_content_from != null) {

            // Length is parsed as a decimal and rounded, e.g. "12.6" gives 13, so getTimeWidth
            // returns 111 dp and the bubble is sized to that.
            int timeLen = (int) Math.round(Double.parseDouble(data.getLength()));
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.chatting_voice_play_content_from.getLayoutParams();
            linearParams.width = DpUtils.dip2px(context, getTimeWidth(timeLen));
            holder.chatting_voice_play_content_from.setLayoutParams(linearParams);
            holder.chatting_voice_play_content_from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second click on the same row toggles pause or resume through
                    // stopAnimation; any other row downloads its clip through showAnimation.
                    if (lastMessagePosition == position ) {
                        stopAnimation(finalHolder1, data);
                    } else {
                        // Set before showAnimation because the download runnable reads it to pick
                        // the item.
                        lastMessagePosition = (int) getItemId(position);
                        showAnimation(finalHolder1, data);
                        holder2 = finalHolder1;
                        dataInfo = data;
                    }
                    lastMessagePosition = (int) getItemId(position);
                }
            });
        }
        //加载圆形头像
        x.image().bind(holder.chat_doctor_img,data.getQuestionlogo(),config);


        //加载聊天内容
        if(data.getContentType().equals("0")){
            // Only the inflated text view is non-null, so just one of these two branches runs.
            if(holder.to_text != null){
                holder.to_text.setText(data.getContent());
            }
            if(holder.from_text != null){

                holder.from_text.setText(data.getContent());
            }
        }else if(data.getContentType().equals("1")){
            // Each picture is loaded off-thread and opens a full-size popup of the same content
            // string when tapped.
            if (holder.from_picture != null  ) {
                asyncloadImage(holder.from_picture,data.getContent());
                holder.from_picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowBigImagePopWindow imagePopWindow = new ShowBigImagePopWindow(act,data.getContent());
                        imagePopWindow.show();
                    }
                });
            }
            if (holder.to_picture != null ) {
                asyncloadImage(holder.to_picture,data.getContent());
                holder.to_picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowBigImagePopWindow imagePopWindow = new ShowBigImagePopWindow(act,data.getContent());
                        imagePopWindow.show();
                    }
                });
            }
        }else{
            if(holder.from_voice_time != null){
                // Shows rounded seconds followed by a double-quote mark, e.g. "7.4" gives 7".
                holder.from_voice_time.setText(Math.round(Double.parseDouble(data.getLength())) + "\"");
            }
            // For own messages, bubble width and the click handler are set inside this time-view
            // check, unlike incoming rows.
            if(holder.to_voice_time != null){
                holder.to_voice_time.setText(Math.round(Double.parseDouble(data.getLength())) + "\"");

                final ViewHolder finalHolder = holder;
                if (holder.chatting_voice_play_content_to != null) {

                    int timeLen = (int) Math.round(Double.parseDouble(data.getLength()));
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.chatting_voice_play_content_to.getLayoutParams();
                    linearParams.width = DpUtils.dip2px(context, getTimeWidth(timeLen));
                    holder.chatting_voice_play_content_to.setLayoutParams(linearParams);
                    holder.chatting_voice_play_content_to.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike incoming bubbles, row 0 never counts as a repeat click, so
                            // clicking it always takes the download branch.
                            if (lastMessagePosition == position && position!= 0) {
                                stopAnimation(finalHolder, data);
                            } else {
                                lastMessagePosition = (int) getItemId(position);
                                showAnimation(finalHolder, data);
                                holder2 = finalHolder;
                                dataInfo = data;
                            }
                            lastMessagePosition = (int) getItemId(position);
                        }
                    });
                }
            }
        }


        // The tag image shows for every value except "0", including null.
        if("0".equals(data.getAddv())){
            holder.chat_tag_image.setVisibility(View.GONE);

        }else{
            holder.chat_tag_image.setVisibility(View.VISIBLE);
        }
        holder.chatting_user_tv.setText(data.getName());
        // ctime must parse as a long millisecond value or this throws; MyUtils formats the display
        // text.
        holder.chatting_msg_time.setText(MyUtils.getStringDateFromMilliseconds7(Long.parseLong(data.getCtime())));
        return convertView;
    }

    /**
     * Only the views of the inflated layout are filled; the three shared views and the avatar are
     * set for every row.
     */
    class ViewHolder {
        EmojiconTextView to_text,from_text;
        ImageView from_voice;
        RoundRectImageView from_picture,to_picture;
        TextView from_voice_time;
        ImageView to_voice;
        TextView to_voice_time;
        FrameLayout chatting_voice_play_content_from;
        FrameLayout chatting_voice_play_content_to;
        LinearLayout diss_image_lv,show_to_img;
        RoundImageView chat_doctor_img;
        ImageView chat_tag_image;
       TextView chatting_user_tv;
        TextView chatting_msg_time;
    }
    /**
     * The handler is created on the calling thread, so the bitmap is sized and applied there; a
     * failed load is only logged and leaves the view unchanged.
     */
    private void asyncloadImage(final ImageView imageView, final String uri) {
        final Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Code 1 is the only message the worker sends; its obj is the loaded bitmap.
                if (msg.what == 1) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if ( imageView!=null&&uri != null) {
                        onMessureImage(imageView,bitmap);
                        imageView.setImageBitmap(bitmap);
                    }

                }
            }
        };

        Runnable ImgRun = new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    if (uri!=null) {
                        bitmap = MyUtils.getLocalOrNetBitmap(uri,context);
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
        new Thread(ImgRun).start();
    }
    /**
     * 图像自适应
     *
     * @param bitmap
     */
    private void onMessureImage(ImageView imageView,Bitmap bitmap) {
        // Sizes come from the full screen width in pixels, not the list or parent width.
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(outMetrics);
        int parentWidth2 = outMetrics.widthPixels;// 获取屏幕的宽度作为控件的宽度
        int newW;
        int newH;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // With a 1080-pixel screen, a bitmap taller than three widths becomes 540 by 900, a wide
        // one 720 by 480, and one with height 1.5 times its width 540 by 810.
        if (h > w * 3) {
            newW = parentWidth2/2; // 高度超过宽度三倍时取屏幕一半宽度
            newH = newW * 5 / 3;

        } else if (h < w) {
            newW = parentWidth2 * 2 / 3; // 高度小于宽度时取屏幕三分之二宽度
            newH = newW * 2 / 3;
        } else {
            newW = parentWidth2/2;
            // 否则按比例填充
            newH = (h * newW) / w;
        }

        setWidthHeight(imageView, newW, newH);
    }
    /**
     * 设置view的宽高
     *
     * @param mImageView
     * @param newW
     * @param newH
     */
    private void setWidthHeight(ImageView mImageView, int newW, int newH) {
        // Width and height are applied as raw pixels, replacing whatever the layout declared.
        mImageView.setAdjustViewBounds(true);// 设置边界对齐
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        layoutParams.width = newW;
        layoutParams.height = newH;
        mImageView.setLayoutParams(layoutParams);
    }
    /**
     * Maps rounded seconds to a bubble width in dp in 31-dp steps: up to 5 gives 80, 6–15 gives
     * 111, 16–30 gives 142, 31–45 gives 173, and longer gives 204; zero and negative values give
     * 80.
     */
    public static int getTimeWidth(int time){
        int width = 204;
        if(time <= 5){
            width = 80;
        }else if(time >=6 && time <=15){
            width = 111;
        }else if(time >=16 && time <=30){
            width = 142;
        }else if(time >=31 && time <=45){
            width = 173;
        }
        return width;
    }
        //停止语音动画
    private void stopAnimation(ViewHolder holder, HomeDetialQuestionInfo data) {
        // The handler later starts or stops voiceAnimation, so it is pointed at this row's
        // drawable before the routing thread starts.
        if(holder.to_voice!= null){
            //设置布局里的图片资源
            holder.to_voice.setBackgroundResource(R.drawable.voice_to_icon);
            //获得成啥对象中的动画图片资源
            voiceAnimation = (AnimationDrawable) holder.to_voice.getBackground();
        }
        if(holder.from_voice!= null){
            //设置布局里的图片资源
            holder.from_voice.setBackgroundResource(R.drawable.voice_from_icon);
            //获得成啥对象中的动画图片资源
            voiceAnimation = (AnimationDrawable) holder.from_voice.getBackground();

        }
        // The thread only checks voiceUrl and posts ISPAUSE or 1111; the handler then does the
        // pause or resume.
        new Thread(stopRunable).start();
    }

    /**
     * Resets the bubble's background to the animated drawable; if the row has neither voice view,
     * voiceAnimation keeps the previous row's animation.
     */
    private void showAnimation(ViewHolder holder, HomeDetialQuestionInfo data) {
        if(holder.to_voice!= null){
            //设置布局里的图片资源
            holder.to_voice.setBackgroundResource(R.drawable.voice_to_icon);
            //获得成啥对象中的动画图片资源
            voiceAnimation = (AnimationDrawable) holder.to_voice.getBackground();

        }
        if(holder.from_voice!= null){
            //设置布局里的图片资源
            holder.from_voice.setBackgroundResource(R.drawable.voice_from_icon);
            //获得成啥对象中的动画图片资源
            voiceAnimation = (AnimationDrawable) holder.from_voice.getBackground();

        }
      // Downloads the clip at lastMessagePosition on a new thread, and every call adds a new file
      // to the folder.
      new Thread(runnable).start();
    }

}
