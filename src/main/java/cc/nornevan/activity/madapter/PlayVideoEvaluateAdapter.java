/*
 * Binds one mixed list of video comments and topic recommendations to a list view with two row
 * types, both kept in objectData and indexed directly by position. getView inflates a fresh row
 * for every call, stores its views in the shared holder field, and wires listeners for deleting,
 * praising, opening the author's page, enlarging an image and playing a voice clip. Voice clicks
 * start a worker thread that either downloads the clip into voiceUrl or just checks it, then sends
 * a message code to upHandler, which drives the shared MediaManager and the voiceAnimation on the
 * handler's thread. Praise clicks post a request whose callback updates the comment model and
 * refreshes the whole list.
 */
package cc.nornevan.activity.madapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mactivity.LoginActivity;
import cc.nornevan.activity.mactivity.PersonHomePageActivity;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.PLayingVideoRecomendEve;
import cc.nornevan.activity.mbean.VideoEvaluate;
import cc.nornevan.activity.mpop.CheckPermissionPop;
import cc.nornevan.activity.mpop.EvaluateDeletePopWindow;
import cc.nornevan.activity.mpop.ShowBigImagePopWindow;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.ImageManager;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.x;

/**
 * 视频详情评论列表
 */
public class PlayVideoEvaluateAdapter extends BaseAdapter {

    /**
     * Activity used for inflating, reading resources, toasts, starting activities, progress
     * dialogs and sending network requests.
     */
    private BaseActivity context;
    private LayoutInflater inflater;
    /**
     * Ordered mix of VideoEvaluate and PLayingVideoRecomendEve objects; list positions index it
     * directly and also serve as item ids.
     */
    private List<Object> objectData = new ArrayList<>();
    private boolean isPublish = false;
    /**
     * Replaced on every getView call, so showTitle, measureTextViewHeight, upHandler and the
     * praise callback act on whatever row was bound most recently.
     */
    private EvaluateAdapter holder;
    private ViewHolder2 holder2;
    private MediaPlayer mp;
    private MediaManager mediaManager;
    /**
     * Local copy of the last downloaded voice clip; written by the download thread and read by
     * upHandler.
     */
    private File voiceUrl;
    /**
     * Praise count string read just before it is incremented after a successful praise.
     */
    private String count;
    /**
     * Message codes handled by upHandler: ISPALY stops playback, ISPAUSE toggles pause or resume,
     * PALY starts a new clip; 1111 is sent when a download fails.
     */
    private static final int ISPALY = 2;
    private static final int ISPAUSE = 1;
    private static final int PALY = 3;
    private VideoEvaluate data;
    /**
     * Returned by getItemViewType; BaseAdapter requires each type value to lie in 0 to
     * getViewTypeCount() - 1.
     */
    private static final int TYPE_A = 0;// 评论数据
    private static final int TYPE_B = 1;// 推荐数据
    /**
     * Position of the row whose voice bar was clicked last; -1 means none, so the next click on
     * any row counts as a new clip.
     */
    private int lastHomePosition = -1;
    /**
     * Set to true while binding a row that is not praised, and to false after a successful praise.
     */
    private boolean isClick;
    private boolean isAsk = false;
    /**
     * Frame animation taken from the voice icon background in showAnimation or stopAnimation;
     * upHandler starts and stops it, so one of those must run before any voice message is handled.
     */
    private AnimationDrawable voiceAnimation;
    /**
     * Screen width in pixels, read once, used as the widest line allowed when measuring comment
     * text.
     */
    int width;

    public PlayVideoEvaluateAdapter(BaseActivity context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        WindowManager wm = context.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        // One MediaManager is shared by every row, so only one clip plays at a time.
        mediaManager = new MediaManager(mp);
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the adapter;
     * worker threads send message codes here so that player, animation and view changes happen on
     * that thread.
     */
    public Handler upHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Download failure: shows the permission popup and refreshes the list so rows are
                // redrawn from the model.
                case 1111:// 下载失败
                    CheckPermissionPop checkPop = new CheckPermissionPop(context);
                    checkPop.show();
                    PlayVideoEvaluateAdapter.this.notifyDataSetChanged();
                    break;
                case ISPALY:// 正在播放,点击后停止
                    stopVoice();
                    break;
                // Sent for a second click on the same row: pauses when playing, resumes when
                // MediaManager reports a pause, otherwise starts voiceUrl from the beginning.
                case ISPAUSE:// 播放中则暂停,否则继续或开始播放
                    if (mediaManager.isPlay()) {
                        voiceAnimation.stop();
                        mediaManager.pause();
                        // Puts the static icon back in place of the animation and rebinds the
                        // rows.
                        holder.from_voice.setBackgroundResource(R.drawable.ico_voice222_white);

                        PlayVideoEvaluateAdapter.this.notifyDataSetChanged();
                    } else {
                        if (MediaManager.isPause) {
                            voiceAnimation.start();
                            // On natural completion after a resume the player is stopped, so the
                            // next click starts the clip afresh.
                            mediaManager.resume(new OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    voiceAnimation.stop();
                                    mediaManager.stop();
                                    holder.from_voice.setBackgroundResource(R.drawable.ico_voice222_white);
                                    PlayVideoEvaluateAdapter.this.notifyDataSetChanged();
                                }
                            });
                        } else {
                            voiceAnimation.start();
                            // voiceUrl is non-null here because stopRunable sends ISPAUSE only
                            // after checking it.
                            mediaManager.playSound(voiceUrl.getPath(),
                                    new OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            voiceAnimation.stop();
                                            holder.from_voice.setBackgroundResource(R.drawable.ico_voice222_white);
                                            PlayVideoEvaluateAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                        }
                    }

                    break;
                // A new clip starts; its animation was already started by the post in runnable,
                // which is queued ahead of this message.
                case PALY:// 未播放
                    mediaManager.playSound(voiceUrl.getPath(),
                            new OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    voiceAnimation.stop();
                                    holder.from_voice.setBackgroundResource(R.drawable.ico_voice222_white);
                                    PlayVideoEvaluateAdapter.this.notifyDataSetChanged();
                                }
                            });
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Stops the player and the animation and rebinds rows; voiceAnimation must already be set,
     * which showAnimation does before its thread sends ISPALY.
     */
    private void stopVoice() {
        if (mediaManager != null) {
            mediaManager.stop();
            voiceAnimation.stop();
            notifyDataSetChanged();
        }
    }

    /**
     * Stops and frees the shared player and forgets the last clicked row, so a later voice click
     * downloads its clip again.
     */
    public void releasePlayer() {
        if (mediaManager != null) {
            mediaManager.stop();
            mediaManager.release();
            lastHomePosition = -1;
        }
    }

    /**
     * Restarts the shared player and clears the last clicked row, so the next voice click is
     * handled as a new clip.
     */
    public void resumePlayer() {
        if (mediaManager != null) {
            mediaManager.start();
            lastHomePosition = -1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any object that is neither a comment nor a recommendation falls through to 0, the
        // comment type.
        int type = 0;
        if (objectData.get(position) instanceof VideoEvaluate) {
            type = TYPE_A;
        } else if (objectData.get(position) instanceof PLayingVideoRecomendEve) {
            type = TYPE_B;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two type constants so the list keeps one view pool per type.
        return 2;
    }

    /**
     * Appends further comments at the end only; null or empty lists are ignored and no refresh is
     * triggered for them.
     */
    public void addData(List<VideoEvaluate> eveList) {
        if (eveList != null && !eveList.isEmpty()) {
            objectData.addAll(eveList);
            notifyDataSetChanged();
        }

    }

    /**
     * A published comment inserts only the first element of evaluates at the top, so that list
     * must not be empty then. Otherwise every comment is appended and recommendations go in at
     * index 3 when there are at least three comments: five comments and two recommendations give
     * c0, c1, c2, r0, r1, c3, c4. No refresh is triggered here, so new rows appear after the next
     * notifyDataSetChanged.
     */
    public void setEveInfoList(List<VideoEvaluate> evaluates, List<PLayingVideoRecomendEve> recommends, boolean isPublish) {
        this.isPublish = isPublish;
        if (isPublish) {
            objectData.add(0, evaluates.get(0));
        } else {
            objectData.addAll(evaluates);
            if (evaluates.size() >= 3) {
                objectData.addAll(3, recommends);
            }

        }

    }

    @Override
    public int getCount() {
        // A null list is reported as empty.
        return objectData == null ? 0 : objectData.size();
    }

    @Override
    public Object getItem(int position) {
        return objectData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, which the voice click records as lastHomePosition.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        int type = getItemViewType(position);
        holder = new EvaluateAdapter();
        holder2 = new ViewHolder2();
        switch (type) {
            case TYPE_A:
                // Inflating with a null parent means the layout root's own layout parameters are
                // not applied.
                convertView = inflater.inflate(R.layout.video_detial_eveluate_item, null);
                holder.eveluate_image_head = (RoundImageView) convertView.findViewById(R.id.eveluate_image_head);
                holder.eveluate_name = (TextView) convertView.findViewById(R.id.eveluate_name);
                holder.dianzan_num = (TextView) convertView.findViewById(R.id.dianzan_num);
                holder.eveluate_title = (TextView) convertView.findViewById(R.id.eveluate_title);
                holder.eveluate_time = (TextView) convertView.findViewById(R.id.eveluate_time);
                holder.eveluate_status = (TextView) convertView.findViewById(R.id.eveluate_status);
                holder.eveluate_time2 = (TextView) convertView.findViewById(R.id.eveluate_time2);
                holder.eveluate_status2 = (TextView) convertView.findViewById(R.id.eveluate_status2);
                holder.home_dianzan_image = (ImageView) convertView.findViewById(R.id.home_dianzan_image);
                holder.look_all_content = (TextView) convertView.findViewById(R.id.look_all_content);
                holder.delete_tv = (TextView) convertView.findViewById(R.id.delete_tv);
                holder.delete_tv2 = (TextView) convertView.findViewById(R.id.delete_tv2);
                holder.voice_time = (TextView) convertView.findViewById(R.id.voice_time);
                holder.play_status_image = (ImageView) convertView.findViewById(R.id.play_status_image);
                holder.video_eve_dz_rv = (RelativeLayout) convertView.findViewById(R.id.video_eve_dz_rv);
                holder.chat_click_pop_lv = (LinearLayout) convertView.findViewById(R.id.chat_click_pop_lv);
                holder.diss_image = (RelativeLayout) convertView.findViewById(R.id.diss_image);
                holder.show_image_rv = (RelativeLayout) convertView.findViewById(R.id.show_image_rv);
                holder.chatting_voice_play_content_from = (FrameLayout) convertView.findViewById(R.id.chatting_voice_play_content_from);
                holder.from_voice = (ImageView) convertView.findViewById(R.id.from_voice);
                holder.show_image = (ImageView) convertView.findViewById(R.id.show_image);
                break;
            case TYPE_B:
                convertView = inflater.inflate(R.layout.activity_playing_video_recommend_item, null);
                holder2.recommend_content = (TextView) convertView.findViewById(R.id.recommend_content);
                holder2.recommend_image = (ImageView) convertView.findViewById(R.id.recommend_image);
                break;

        }

        Object item = objectData.get(position);
        String imageUrl = null;
        switch (type) {
            case TYPE_A:
                // Rows are freshly inflated, so any view whose visibility is not set below keeps
                // its layout default.
                final VideoEvaluate dataInfo = (VideoEvaluate) objectData.get(position);
                x.image().bind(holder.eveluate_image_head, dataInfo.getLogo(), BaseActivity.config);
                holder.eveluate_name.setText(dataInfo.getName());
                // Content type "0" shows the text title, "1" shows the content as an image URL or
                // a placeholder, and "2" shows the voice bar; a null type is laid out like "0".
                if (dataInfo.getContentType() != null) {
                    if (dataInfo.getContentType().equals("0")) {
                        holder.eveluate_title.setVisibility(View.VISIBLE);
                        holder.chat_click_pop_lv.setVisibility(View.GONE);
                        holder.diss_image.setVisibility(View.GONE);
                        holder.show_image_rv.setVisibility(View.GONE);
                        holder.eveluate_time.setVisibility(View.VISIBLE);
                        holder.eveluate_status.setVisibility(View.VISIBLE);
                        // Besides deciding on truncation, showTitle is what puts the comment text
                        // into the title view.
                        showTitle(dataInfo);
                    } else if (dataInfo.getContentType().equals("1")) {
                        // Image status "1" binds the image; any other status shows the placeholder
                        // container instead.
                        if ("1".equals(dataInfo.getImgStatus())) {
                            holder.diss_image.setVisibility(View.GONE);
                            holder.eveluate_title.setVisibility(View.GONE);
                            holder.eveluate_time.setVisibility(View.GONE);
                            holder.eveluate_status.setVisibility(View.GONE);
                            holder.show_image_rv.setVisibility(View.VISIBLE);
                            // Kept outside this branch so the enlarge listener below receives the
                            // URL; it stays null for non-image rows.
                            imageUrl = dataInfo.getContent();
                            x.image().bind(holder.show_image, imageUrl, BaseActivity.config1);
                        } else {
                            holder.show_image_rv.setVisibility(View.GONE);
                            holder.diss_image.setVisibility(View.VISIBLE);
                            holder.eveluate_title.setVisibility(View.INVISIBLE);

                        }
                        holder.chat_click_pop_lv.setVisibility(View.GONE);
                    } else if (dataInfo.getContentType().equals("2")) {
                        // The length must be numeric text: "12.6" rounds to 13 and shows as 13". A
                        // non-numeric value throws NumberFormatException.
                        double d = Double.parseDouble(dataInfo.getLength());
                        int timeLen = (int) Math.round(d);
                        holder.chat_click_pop_lv.setVisibility(View.VISIBLE);
                        holder.voice_time.setText(timeLen + "\"");
                        holder.eveluate_title.setVisibility(View.INVISIBLE);
                        holder.diss_image.setVisibility(View.GONE);
                        holder.show_image_rv.setVisibility(View.GONE);
                        holder.eveluate_time.setVisibility(View.VISIBLE);
                        holder.eveluate_status.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.chat_click_pop_lv.setVisibility(View.GONE);
                    holder.diss_image.setVisibility(View.GONE);
                    holder.show_image_rv.setVisibility(View.GONE);
                    holder.eveluate_title.setVisibility(View.VISIBLE);
                    holder.eveluate_time.setVisibility(View.VISIBLE);
                    holder.eveluate_status.setVisibility(View.VISIBLE);
                    showTitle(dataInfo);
                }
                holder.dianzan_num.setText(dataInfo.getPraiseCount());
                // The literal value "刚刚" is shown unchanged; any other value must parse as epoch
                // milliseconds.
                if (dataInfo.getCtime().equals("刚刚")) {
                    holder.eveluate_time.setText("刚刚");
                    holder.eveluate_time2.setText("刚刚");
                } else {
                    holder.eveluate_time.setText(MyUtils.getStringDateFromMilliseconds5(Long.parseLong(dataInfo.getCtime())));
                    holder.eveluate_time2.setText(MyUtils.getStringDateFromMilliseconds5(Long.parseLong(dataInfo.getCtime())));
                }

                // Reply count must parse as an integer; "3" shows the reply label followed by 3,
                // while zero shows the bare label.
                if (Integer.parseInt(dataInfo.getReplyCount()) > 0) {
                    holder.eveluate_status.setText("回复" + dataInfo.getReplyCount());
                    holder.eveluate_status2.setText("回复" + dataInfo.getReplyCount());
                } else {
                    holder.eveluate_status.setText("回复");
                    holder.eveluate_status2.setText("回复");
                }


                // Only the author's own comments offer deletion: image comments with image status
                // "0" use the first delete view, other image comments the second, and all other
                // types the first.
                if (UserUtils.getUserId().equals(dataInfo.getUserId())) {
                    if ("1".equals(dataInfo.getContentType())) {
                        if ("0".equals(dataInfo.getImgStatus())) {
                            holder.delete_tv.setVisibility(View.VISIBLE);
                        } else {
                            holder.delete_tv.setVisibility(View.GONE);
                            holder.delete_tv2.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.delete_tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.delete_tv2.setVisibility(View.GONE);
                    holder.delete_tv.setVisibility(View.GONE);
                }

                // Status "0" means not praised yet and gets the grey color; any other value is
                // shown as praised in the highlight color.
                if (dataInfo.getPraiseStatus().equals("0")) {
                    isClick = true;
                    holder.home_dianzan_image.setSelected(false);
                    holder.dianzan_num.setTextColor(context.getResources().getColor(R.color.color_727272));
                } else {
                    holder.home_dianzan_image.setSelected(true);
                    holder.dianzan_num.setTextColor(context.getResources().getColor(R.color.color_dc74e8));
                }

                holder.delete_tv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Hands the shared list, this row's position, the comment id and this
                        // adapter to the delete popup.
                        EvaluateDeletePopWindow deletePopWindow = new EvaluateDeletePopWindow(context, "0", objectData, position, dataInfo.getId(), PlayVideoEvaluateAdapter.this);
                        deletePopWindow.show();
                    }
                });
                holder.delete_tv2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        EvaluateDeletePopWindow deletePopWindow = new EvaluateDeletePopWindow(context, "0", objectData, position, dataInfo.getId(), PlayVideoEvaluateAdapter.this);
                        deletePopWindow.show();
                    }
                });
                // Binds the praise click for this row's container.
                onParseClick(holder, position);
                // The holder tag is later overwritten by the container's own tag when the praise
                // area is clicked.
                holder.home_dianzan_image.setTag(holder);

                // Addv "0" hides the status image; every other value, including null, shows it.
                if ("0".equals(dataInfo.getAddv())) {
                    holder.play_status_image.setVisibility(View.GONE);
                } else {
                    holder.play_status_image.setVisibility(View.VISIBLE);
                }

                // Opens the author's home page, passing the name and user id as extras.
                holder.eveluate_image_head.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent personAlIntent = new Intent(context, PersonHomePageActivity.class);
                        personAlIntent.putExtra("userNickName", dataInfo.getName());
                        personAlIntent.putExtra("userId", dataInfo.getUserId());
                        context.startActivity(personAlIntent);
                    }
                });

                // Captured because the holder field will point to other rows after later getView
                // calls.
                final EvaluateAdapter finalHolder1 = holder;
                holder.chat_click_pop_lv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second click on the same row toggles pause or resume without
                        // downloading; a click on a different row downloads and plays that row's
                        // clip.
                        if (lastHomePosition == position) {
                            stopAnimation(finalHolder1, dataInfo);
                        } else {
                            // Must be set before showAnimation starts its thread, because the
                            // download runnable reads lastHomePosition to pick the comment.
                            lastHomePosition = (int) getItemId(position);
                            showAnimation(finalHolder1, dataInfo);
                            PlayVideoEvaluateAdapter.this.data = dataInfo;
                        }
                        finalHolder1.from_voice.setTag(finalHolder1);
                        lastHomePosition = (int) getItemId(position);
                    }
                });

                final String finalImageUrl = imageUrl;
                holder.show_image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the image URL captured at bind time; for non-image rows it is
                        // null.
                        ShowBigImagePopWindow bigImagePopWindow = new ShowBigImagePopWindow(context, finalImageUrl);
                        bigImagePopWindow.show();
                    }
                });
                break;
            case TYPE_B:
                // Recommendation rows only show a title and a logo and get no listeners.
                PLayingVideoRecomendEve recommend = (PLayingVideoRecomendEve) item;
                holder2.recommend_content.setText(recommend.getTopicTitle());
                x.image().bind(holder2.recommend_image, recommend.getTopicLogo(), BaseActivity.config1);
                break;

        }

        return convertView;
    }

    /**
     * Height divided by line height gives an approximate line count: 280 px at 40 px per line is
     * 7, more than 6, so the title is cut to 5 lines and the read-all label is shown; otherwise
     * the label is hidden and the title keeps its layout limit.
     */
    private void showTitle(VideoEvaluate dataInfo) {
        int tvHeight = measureTextViewHeight(dataInfo.getContent(), 14, width);
        if (tvHeight / holder.eveluate_title.getLineHeight() > 6) {
            holder.look_all_content.setVisibility(View.VISIBLE);
            holder.eveluate_title.setMaxLines(5);
        } else {
            holder.look_all_content.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the icon background with the animation drawable and caches it, then checks on a
     * worker thread whether a clip is available to pause or resume.
     */
    private void stopAnimation(EvaluateAdapter holder, VideoEvaluate data) {
        if (holder.from_voice != null) {
            holder.from_voice.setBackgroundResource(R.drawable.voice_eve_icon);
            voiceAnimation = (AnimationDrawable) holder.from_voice.getBackground();
        }
        new Thread(stopRunable).start();
    }

    /**
     * Same icon setup as stopAnimation, but the worker thread downloads the clip for
     * lastHomePosition before playing.
     */
    private void showAnimation(EvaluateAdapter holder, VideoEvaluate data) {
        if (holder.from_voice != null) {
            holder.from_voice.setBackgroundResource(R.drawable.voice_eve_icon);
            voiceAnimation = (AnimationDrawable) holder.from_voice.getBackground();
        }
        new Thread(runnable).start();
    }

    /**
     * No I/O here: if nothing has been downloaded yet, voiceUrl is null and no message is sent at
     * all.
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
     * Runs on a worker thread. It reads the comment at lastHomePosition, so that field must be a
     * comment position when the thread starts. Any download exception leaves voiceUrl null and
     * reports code 1111.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // Current date plus the thread id keep downloads from separate clicks in different
            // files.
            String downloadFilePath = Constants.fileFolder + "/" + MyUtils.getCurrentDate() + "_" + Thread.currentThread().getId() + ".amr";
            VideoEvaluate eveluate = (VideoEvaluate) objectData.get(lastHomePosition);
            String filePath = eveluate.getContent();
            try {
                voiceUrl = DownloadFileTask.getdFile(filePath, downloadFilePath, Constants.fileFolder);
            } catch (Exception e) {
                voiceUrl = null;
                e.printStackTrace();
            }

            if (voiceUrl != null) {
                if (voiceUrl.getPath() != null) {
                    // The animation start is posted to the handler so it runs on the handler's
                    // thread, and it is queued before the play or stop message.
                    upHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            voiceAnimation.start();
                        }
                    });
                    // If another clip is still playing, only a stop is sent, which also stops the
                    // animation just started, so a click on a new row while another clip plays
                    // only stops the old clip and does not start the new one in that pass.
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

    /**
     * Maps a clip length in seconds to a width: 5 or less gives 80, 6 to 15 gives 111, 16 to 30
     * gives 142, 31 to 45 gives 173, longer gives 204; for example 20 gives 142, and each step
     * adds 31.
     */
    public static int getTimeWidth(int time) {
        int timeWidth = 204;
        if (time <= 5) {
            timeWidth = 80;
        } else if (time >= 6 && time <= 15) {
            timeWidth = 111;
        } else if (time >= 16 && time <= 30) {
            timeWidth = 142;
        } else if (time >= 31 && time <= 45) {
            timeWidth = 173;
        }
        return timeWidth;
    }

    /**
     * Sets the text on the bound title view as a side effect, then measures with an at-most width
     * so lines wrap at deviceWidth and an unspecified height so the view grows to fit every line.
     */
    private int measureTextViewHeight(String text, int textSize, int deviceWidth) {
        TextView textView = holder.eveluate_title;
        textView.setText(text);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        return textView.getMeasuredHeight();
    }

    /**
     * Guests are sent to the login screen; logged-in users get a toast if the comment is already
     * praised, otherwise a praise request.
     */
    private void onParseClick(final EvaluateAdapter holder, final int position) {
        holder.video_eve_dz_rv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Replaces the holder tag set in getView with the container's own tag.
                holder.home_dianzan_image.setTag(v.getTag());
                if (UserUtils.isLogin()) {
                    // Reads the model again at click time, so a praise done since binding is seen.
                    VideoEvaluate eveluate = (VideoEvaluate) objectData.get(position);
                    if (eveluate.getPraiseStatus().equals("1")) {
                        context.showToast("已赞过");
                    } else {
                        isParseData(position);
                    }

                } else {
                    Intent logintIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(logintIntent);
                }
            }
        });
    }

    /**
     * Posts the user id and comment id; the shared praise state changes only when the response
     * status is "success".
     */
    private void isParseData(final int position) {
        final VideoEvaluate eveluate = (VideoEvaluate) objectData.get(position);
        String requestUrl = "http://www.medhome.example/aglie-appsd/ask/myhVote/saveCommentVote";
        HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
            // The progress dialog is dismissed first on both the success and the error path.
            @Override
            protected void handleResult(BaseBean responseInfo) {
                context.dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    holder.home_dianzan_image.setSelected(true);
                    isClick = false;
                    context.showToast(responseInfo.getMessage());
                    // Dzstatus "1" means the praise was recorded: the count is raised locally, "7"
                    // becomes "8", and the comment is marked praised. The final refresh rebinds
                    // every row from the updated model, so the row shows the new count whichever
                    // holder the field points to.
                    if (responseInfo.getDzstatus().equals("1")) {// 已赞
                        count = eveluate.getPraiseCount();
                        int countNum = Integer.parseInt(count) + 1;
                        eveluate.setPraiseStatus("1");
                        eveluate.setPraiseCount(countNum + "");
                        praiseInfoShow(holder, position);
                    } else {
                        holder.home_dianzan_image.setSelected(false);
                    }
                    PlayVideoEvaluateAdapter.this.notifyDataSetChanged();
                } else {
                    // A non-success status only shows the server message and leaves the model
                    // unchanged.
                    context.showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException error, String msg) {
                context.dismissProgressDialog();
                // Uses the error message when it has text, otherwise the timeout string resource.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    context.showToast(msg);
                } else {
                    context.showToast(R.string.request_timeout);
                }
            }
        };

        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("commentId", eveluate.getId());

        context.getNetWorkData2(params);
    }

    /**
     * Shows the stored count in the highlight color and disables the praise icon so it no longer
     * takes input.
     */
    private void praiseInfoShow(final EvaluateAdapter holder, final int position) {
        final VideoEvaluate eveluate = (VideoEvaluate) objectData.get(position);
        holder.dianzan_num.setText(eveluate.getPraiseCount());
        holder.dianzan_num.setTextColor(context.getResources().getColor(R.color.color_dc74e8));
        holder.home_dianzan_image.setSelected(true);
        holder.home_dianzan_image.setEnabled(false);
        holder.home_dianzan_image.setFocusable(false);
    }

    /**
     * Holds the views of one comment row, filled in getView and captured by its listeners.
     */
    class EvaluateAdapter {
        RoundImageView eveluate_image_head;
        TextView eveluate_name;
        TextView eveluate_title;
        TextView eveluate_time;
        TextView eveluate_status;

        TextView eveluate_time2;
        TextView eveluate_status2;
        ImageView home_dianzan_image;

        ImageView play_status_image;
        TextView look_all_content;

        TextView dianzan_num;
        TextView delete_tv;
        TextView delete_tv2;
        RelativeLayout video_eve_dz_rv;
        LinearLayout chat_click_pop_lv;
        RelativeLayout diss_image;
        RelativeLayout show_image_rv;
        ImageView show_image;
        FrameLayout chatting_voice_play_content_from;
        ImageView from_voice;
        TextView voice_time;
    }

    /**
     * Holds the title and logo views of one recommendation row.
     */
    class ViewHolder2 {
        TextView recommend_content;
        ImageView recommend_image;
    }


}
