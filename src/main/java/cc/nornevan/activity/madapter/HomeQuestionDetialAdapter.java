/*
 * Turns a list of HomeDetialQuestionInfo messages into chat bubbles for a question-detail screen.
 * Each row is inflated fresh, with the layout picked by login state, by whether the current user
 * sent the message or is its doctor, by the sender type, and by the content type (text, picture or
 * voice). Tapping a voice bubble calls showAnimation or stopAnimation. These start a background
 * thread that downloads the clip or checks voiceUrl, then posts a code to upHandler, which drives
 * the shared MediaManager and the icon animation on the handler's thread. Across rows the code
 * shares lastHomePosition, voiceAnimation, voiceUrl and dataInfo. Tapping an avatar either opens
 * another screen or starts a conversation through createCoversition's POST request.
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
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.common.Constants;
import cc.nornevan.activity.easechat.mrecorder.DownloadFileTask;
import cc.nornevan.activity.easechat.mrecorder.MediaManager;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mactivity.HomeQuestionDetialActivity;
import cc.nornevan.activity.mactivity.MyAskQuestionActivity;
import cc.nornevan.activity.mactivity.MyAskQuestionListActivity;
import cc.nornevan.activity.mactivity.PersonHomePageActivity;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.HomeDetialQuestionInfo;
import cc.nornevan.activity.mpop.CheckPermissionPop;
import cc.nornevan.activity.mutils.DpUtils;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.EmojiconTextView;
import cc.nornevan.activity.mview.RoundImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Adapter fed through setQuestionInfoList; the host activity act supplies toasts, the progress
 * dialog, network calls and activity starts.
 */
public class HomeQuestionDetialAdapter extends BaseAdapter {

	/**
	 * Null until setQuestionInfoList is called; getCount reports 0 rows in that case.
	 */
	private List<HomeDetialQuestionInfo> questionInfoList;
	private Context context;
	private LayoutInflater inflater;
	private HomeQuestionDetialActivity act;
	/**
	 * Wraps the MediaPlayer passed to the constructor; every play, pause, resume and stop in this
	 * adapter goes through it.
	 */
	private MediaManager mediaManager;
	private MediaPlayer mp;
	/**
	 * Message codes read by upHandler: ISPAUSE toggles pause, resume or a fresh start; ISPALY
	 * stops playback; PALY starts the downloaded clip.
	 */
	private final static int ISPAUSE = 1;
	private final static int ISPALY = 2;
	private final static int PALY = 3;
	/**
	 * Compared with "0" in the avatar click handler: when it is "0" and the sender is a doctor, a
	 * toast is shown instead of opening the ask screen.
	 */
	private String isAsk;

	public HomeQuestionDetialAdapter(HomeQuestionDetialActivity act,
			Context context, MediaPlayer mp, String isAsk) {
		// context is used for inflating, dp conversion and starting activities; act is used for
		// host-specific calls.
		this.context = context;
		this.act = act;
		this.mp = mp;
		this.isAsk = isAsk;
		inflater = LayoutInflater.from(context);
		mediaManager = new MediaManager(mp);
	}

	/**
	 * 获取当前时间
	 */
	private String getCurrentDate() {
		// Gives second-resolution text with underscores; runnable uses it as the base of the
		// downloaded .amr file name.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}

	// 停止语音
	private void stopVoice() {
		// Runs for ISPALY. notifyDataSetChanged rebuilds every row from freshly inflated layouts,
		// so the tapped bubble's icon returns to its initial background.
		mediaManager.stop();
		voiceAnimation.stop();
		notifyDataSetChanged();
	}

	/**
	 * 释放Player
	 */
	public void releasePlayer() {
		mediaManager.stop();
		mediaManager.release();
		// Resetting to -1 makes the next tap on any row, including the last one played, go through
		// showAnimation and download again.
		lastHomePosition = -1;
	}

	public void resumePlayer() {
		mediaManager.start();
		// Cleared here as well, so after resuming, a tap on the previously played row starts a new
		// download rather than toggling pause.
		lastHomePosition = -1;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return 6;
	}

	public void setQuestionInfoList(
			List<HomeDetialQuestionInfo> questionInfoList) {
		this.questionInfoList = questionInfoList;
		// Redraws the list with the new reference; an empty or null list shows no rows.
		notifyDataSetChanged();
	}

	public List<HomeDetialQuestionInfo> getQuestionInfoList() {
		return questionInfoList;
	}

	@Override
	public int getCount() {
		return questionInfoList == null ? 0 : questionInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds check; the list view calls this only for positions below getCount.
		return questionInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; the voice click listeners store it in lastHomePosition.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HomeDetialQuestionInfo questionInfo = (HomeDetialQuestionInfo) getItem(position);
		ViewHolder holder = new ViewHolder();
		View view = null;
		if (UserUtils.isLogin()) {
			// When logged in, messages whose userId matches the current user always get the "to"
			// layouts.
			if (questionInfo.getUserId().equals(UserUtils.getUserId())) {
				if (questionInfo.getContentType().equals("0")) {
					view = inflater.inflate(R.layout.chatting_item_to, null);
					holder.to_text = (EmojiconTextView) view
							.findViewById(R.id.to_text);
					holder.chat_doctor_img = (RoundImageView) view
							.findViewById(R.id.chat_doctor_img);
				} else if (questionInfo.getContentType().equals("1")) {
					view = inflater.inflate(R.layout.chatting_item_to_picture,
							null);
					holder.to_picture = (ImageView) view
							.findViewById(R.id.to_picture);
					holder.diss_image_lv = (LinearLayout) view
							.findViewById(R.id.diss_image);
					holder.show_to_img = (LinearLayout) view
							.findViewById(R.id.show_to_img);
					holder.chat_doctor_img = (RoundImageView) view
							.findViewById(R.id.chat_doctor_img);
				} else {
					view = inflater.inflate(R.layout.chatting_item_to_voice,
							null);
					holder.to_voice = (ImageView) view
							.findViewById(R.id.to_voice);
					holder.to_voice_time = (TextView) view
							.findViewById(R.id.to_voice_time);
					holder.chat_doctor_img = (RoundImageView) view
							.findViewById(R.id.chat_doctor_img);
					holder.chatting_voice_play_content_to = (FrameLayout) view
							.findViewById(R.id.chatting_voice_play_content_to);
				}
			} else {
				// Reached only when the sender is someone else. If the current user is the
				// message's doctor, the "from" layouts are used.
				if (questionInfo.getDoctorId().equals(UserUtils.getUserId())) {
					if (questionInfo.getContentType().equals("0")) {
						view = inflater
								.inflate(R.layout.chatting_item_from, null);
						holder.from_text = (EmojiconTextView) view
								.findViewById(R.id.from_text);
						holder.chat_doctor_img = (RoundImageView) view
								.findViewById(R.id.chat_doctor_img);
					} else if (questionInfo.getContentType().equals("1")) {
						view = inflater.inflate(
								R.layout.chatting_item_from_picture, null);
						holder.from_picture = (ImageView) view
								.findViewById(R.id.from_picture);
						holder.diss_image_lv = (LinearLayout) view
								.findViewById(R.id.diss_image);
						holder.show_to_img = (LinearLayout) view
								.findViewById(R.id.show_to_img);
						holder.chat_doctor_img = (RoundImageView) view
								.findViewById(R.id.chat_doctor_img);
					} else {
						view = inflater.inflate(
								R.layout.chatting_item_from_voice, null);
						holder.from_voice = (ImageView) view
								.findViewById(R.id.from_voice);
						holder.from_voice_time = (TextView) view
								.findViewById(R.id.from_voice_time);
						holder.chat_doctor_img = (RoundImageView) view
								.findViewById(R.id.chat_doctor_img);
						holder.chatting_voice_play_content_from = (FrameLayout) view
								.findViewById(R.id.chatting_voice_play_content_from);
					}
				} else {
					// Neither sender nor doctor: sender type "0" picks the "to" layouts and any
					// other value picks "from".
					if (questionInfo.getUserDoctorType().equals("0")) {
						if (questionInfo.getContentType().equals("0")) {
							view = inflater.inflate(R.layout.chatting_item_to,
									null);
							holder.to_text = (EmojiconTextView) view
									.findViewById(R.id.to_text);
							holder.chat_doctor_img = (RoundImageView) view
									.findViewById(R.id.chat_doctor_img);
						} else if (questionInfo.getContentType().equals("1")) {
							view = inflater.inflate(
									R.layout.chatting_item_to_picture, null);
							holder.to_picture = (ImageView) view
									.findViewById(R.id.to_picture);
							holder.diss_image_lv = (LinearLayout) view
									.findViewById(R.id.diss_image);
							holder.show_to_img = (LinearLayout) view
									.findViewById(R.id.show_to_img);
							holder.chat_doctor_img = (RoundImageView) view
									.findViewById(R.id.chat_doctor_img);
						} else {
							view = inflater.inflate(
									R.layout.chatting_item_to_voice, null);
							holder.to_voice = (ImageView) view
									.findViewById(R.id.to_voice);
							holder.to_voice_time = (TextView) view
									.findViewById(R.id.to_voice_time);
							holder.chat_doctor_img = (RoundImageView) view
									.findViewById(R.id.chat_doctor_img);
							holder.chatting_voice_play_content_to = (FrameLayout) view
									.findViewById(R.id.chatting_voice_play_content_to);
						}
					} else {
						if (questionInfo.getContentType().equals("0")) {
							view = inflater
									.inflate(R.layout.chatting_item_from, null);
							holder.from_text = (EmojiconTextView) view
									.findViewById(R.id.from_text);
							holder.chat_doctor_img = (RoundImageView) view
									.findViewById(R.id.chat_doctor_img);
						} else if (questionInfo.getContentType().equals("1")) {
							view = inflater.inflate(
									R.layout.chatting_item_from_picture, null);
							holder.from_picture = (ImageView) view
									.findViewById(R.id.from_picture);
							holder.diss_image_lv = (LinearLayout) view
									.findViewById(R.id.diss_image);
							holder.show_to_img = (LinearLayout) view
									.findViewById(R.id.show_to_img);
							holder.chat_doctor_img = (RoundImageView) view
									.findViewById(R.id.chat_doctor_img);
						} else {
							view = inflater.inflate(
									R.layout.chatting_item_from_voice, null);
							holder.from_voice = (ImageView) view
									.findViewById(R.id.from_voice);
							holder.from_voice_time = (TextView) view
									.findViewById(R.id.from_voice_time);
							holder.chat_doctor_img = (RoundImageView) view
									.findViewById(R.id.chat_doctor_img);
							holder.chatting_voice_play_content_from = (FrameLayout) view
									.findViewById(R.id.chatting_voice_play_content_from);
						}
					}
				}
			}
		} else {
			// Logged out, only the sender type decides the side, with the same "0" rule as above.
			if (questionInfo.getUserDoctorType().equals("0")) {
				if (questionInfo.getContentType().equals("0")) {
					view = inflater.inflate(R.layout.chatting_item_to, null);
					holder.to_text = (EmojiconTextView) view
							.findViewById(R.id.to_text);
					holder.chat_doctor_img = (RoundImageView) view
							.findViewById(R.id.chat_doctor_img);
				} else if (questionInfo.getContentType().equals("1")) {
					view = inflater.inflate(R.layout.chatting_item_to_picture,
							null);
					holder.to_picture = (ImageView) view
							.findViewById(R.id.to_picture);
					holder.diss_image_lv = (LinearLayout) view
							.findViewById(R.id.diss_image);
					holder.show_to_img = (LinearLayout) view
							.findViewById(R.id.show_to_img);
					holder.chat_doctor_img = (RoundImageView) view
							.findViewById(R.id.chat_doctor_img);
				} else {
					view = inflater.inflate(R.layout.chatting_item_to_voice,
							null);
					holder.to_voice = (ImageView) view
							.findViewById(R.id.to_voice);
					holder.to_voice_time = (TextView) view
							.findViewById(R.id.to_voice_time);
					holder.chat_doctor_img = (RoundImageView) view
							.findViewById(R.id.chat_doctor_img);
					holder.chatting_voice_play_content_to = (FrameLayout) view
							.findViewById(R.id.chatting_voice_play_content_to);
				}
			} else {
				if (questionInfo.getContentType().equals("0")) {
					view = inflater.inflate(R.layout.chatting_item_from, null);
					holder.from_text = (EmojiconTextView) view
							.findViewById(R.id.from_text);
					holder.chat_doctor_img = (RoundImageView) view
							.findViewById(R.id.chat_doctor_img);
				} else if (questionInfo.getContentType().equals("1")) {
					view = inflater.inflate(R.layout.chatting_item_from_picture,
							null);
					holder.from_picture = (ImageView) view
							.findViewById(R.id.from_picture);
					holder.chat_doctor_img = (RoundImageView) view
							.findViewById(R.id.chat_doctor_img);
					holder.diss_image_lv = (LinearLayout) view
							.findViewById(R.id.diss_image);
					holder.show_to_img = (LinearLayout) view
							.findViewById(R.id.show_to_img);
				} else {
					view = inflater.inflate(R.layout.chatting_item_from_voice,
							null);
					holder.from_voice = (ImageView) view
							.findViewById(R.id.from_voice);
					holder.from_voice_time = (TextView) view
							.findViewById(R.id.from_voice_time);
					holder.chat_doctor_img = (RoundImageView) view
							.findViewById(R.id.chat_doctor_img);
					holder.chatting_voice_play_content_from = (FrameLayout) view
							.findViewById(R.id.chatting_voice_play_content_from);
				}
			}
		}

		// Looked up after the branch because these ids are read from whichever layout was
		// inflated.
		holder.chat_tag_image = (ImageView) view
				.findViewById(R.id.chat_tag_image);
		holder.chatting_user_tv = (TextView) view
				.findViewById(R.id.chatting_user_tv);
		holder.chatting_msg_time = (TextView) view
				.findViewById(R.id.chatting_msg_time);

		// Same object as questionInfo; held as a final local so the click listeners below can
		// capture it.
		final HomeDetialQuestionInfo data = questionInfoList.get(position);
		final ViewHolder finalHolder1 = holder;
		// Non-null only for the "from" voice layout, so this block configures incoming voice
		// bubbles.
		if (holder.chatting_voice_play_content_from != null) {
			// Length is parsed as a decimal number of seconds and rounded. For example, "7.6"
			// becomes 8, getTimeWidth gives 111 dp, and dip2px converts that to pixels. A
			// non-numeric length throws NumberFormatException out of getView.
			int timeLen = (int) Math.round(Double.parseDouble(data.getLength()));
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.chatting_voice_play_content_from
					.getLayoutParams();
			linearParams.width = DpUtils.dip2px(context,
					getTimeWidth(timeLen));
			holder.chatting_voice_play_content_from
					.setLayoutParams(linearParams);
			holder.chatting_voice_play_content_from
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A second tap on the row that was tapped last goes to stopAnimation,
							// which posts ISPAUSE to toggle pause and resume. A tap on another row
							// goes to showAnimation, which downloads and plays that row's clip. In
							// both cases the position is recorded afterwards.
							if (lastHomePosition == position) {
								stopAnimation(finalHolder1, data);
							} else {
								showAnimation(finalHolder1, data);
								dataInfo = data;
								holder2 = finalHolder1;
							}
							lastHomePosition = (int) getItemId(position);
						}
					});
		}
		// xUtils loads the avatar from the item's logo URL, using config for the placeholder and
		// crop.
		x.image().bind(holder.chat_doctor_img, data.getQuestionlogo(), config);
		if (data.getContentType().equals("0")) {
			// Text passes through MyUtils.checkIDorPhone before display; only the text view of the
			// inflated side is non-null.
			String content = MyUtils.checkIDorPhone(data.getContent());
			if (holder.to_text != null) {
				holder.to_text.setText(content);
			}
			if (holder.from_text != null) {
				holder.from_text.setText(content);
			}
		} else if (data.getContentType().equals("1")) {
			// Picture rows only swap the visibility of these two containers; the picture views
			// themselves are not filled here.
			if (holder.show_to_img != null) {
				holder.show_to_img.setVisibility(View.GONE);
			}
			if (holder.diss_image_lv != null) {
				holder.diss_image_lv.setVisibility(View.VISIBLE);
			}
		} else {
			// Label is the rounded seconds followed by a double-quote character, e.g. "12.4" is
			// shown as 12".
			if (holder.from_voice_time != null) {
				holder.from_voice_time.setText(Math.round(Double
						.parseDouble(data.getLength())) + "\"");
			}
			if (holder.to_voice_time != null) {
				holder.to_voice_time.setText(Math.round(Double.parseDouble(data
						.getLength())) + "\"");
				// The outgoing voice click listener, with the same toggle logic as the incoming
				// one, is set up inside this to_voice_time branch.
				ViewHolder finalHolder = holder;
				if (holder.chatting_voice_play_content_to != null) {
					int timeLen = (int) Math.round(Double.parseDouble(data
							.getLength()));
					LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.chatting_voice_play_content_to
							.getLayoutParams();
					linearParams.width = DpUtils.dip2px(context,
							getTimeWidth(timeLen));
					holder.chatting_voice_play_content_to
							.setLayoutParams(linearParams);
					holder.chatting_voice_play_content_to
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (lastHomePosition == position) {
										stopAnimation(finalHolder, data);
									} else {
										showAnimation(finalHolder, data);
										dataInfo = data;
										holder2 = finalHolder;
									}
									lastHomePosition = (int) getItemId(position);
								}
							});
				}
			}
		}
		// Taps on the current user's own avatar do nothing. For other users: logged out gives a
		// toast; a doctor or nurse starts a conversation through createCoversition; for a doctor
		// sender ("1"), the ask screen opens or an offline toast appears depending on isAsk; any
		// other sender opens that person's home page.
		holder.chat_doctor_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UserUtils.getUserId().equals(data.getUserId())) {
					if (!UserUtils.isLogin()) {
						act.showToast("您还未登录");
					} else {
						if (UserUtils.isDoctorNurse()) {
							createCoversition(data.getUserId());
						} else {
							if ("1".equals(data.getUserDoctorType())) {
								if ("0".equals(isAsk)) {
									act.showToast("医生已下线");
								} else {
									Intent intent = new Intent(context,
											MyAskQuestionActivity.class);
									intent.putExtra("doctorId",
											data.getDoctorId());
									intent.putExtra("keyword",
											data.getKeyword());
									context.startActivity(intent);
								}
							} else {
								Intent personAlIntent = new Intent(context,
										PersonHomePageActivity.class);
								personAlIntent.putExtra("userNickName",
										data.getName());
								personAlIntent.putExtra("userId",
										data.getUserId());
								context.startActivity(personAlIntent);
							}
						}
					}
				}
			}
		});
		// The tag icon is hidden only when addv is exactly "0"; any other value shows it.
		if ("0".equals(questionInfo.getAddv())) {
			holder.chat_tag_image.setVisibility(View.GONE);
		} else {
			holder.chat_tag_image.setVisibility(View.VISIBLE);
		}
		holder.chatting_user_tv.setText(data.getName());
		// ctime is parsed as a long millisecond timestamp before formatting; non-numeric text
		// throws.
		holder.chatting_msg_time.setText(MyUtils
				.getStringDateFromMilliseconds7(Long.parseLong(data.getCtime())));
		return view;
	}

	/**
	 * POSTs a new question for the current user addressed to the given id. Most fields are empty,
	 * questionStatus is "0" and businessTypes is "1", and the request is sent through the host's
	 * getNetWorkData2. On a "success" status it opens MyAskQuestionListActivity with the returned
	 * question id and mobile as the chat user name.
	 */
	private void createCoversition(String doctorId) {
		String requestUrl = "http://www.health-qa.example/aglie-appsd/ask/myhQuestion/MxhQuestionSave";
		HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
			@Override
			protected void handleResult(BaseBean responseInfo) {
				// The dialog is dismissed before the status check; any status other than "success"
				// takes no further action.
				act.dismissProgressDialog();
				if (responseInfo.getStatus().equals("success")) {
					Intent toIntent = new Intent(act,
							MyAskQuestionListActivity.class);
					toIntent.putExtra("questionId",
							responseInfo.getQuestionid());
					toIntent.putExtra("isDoctorNurse", true);
					toIntent.putExtra("chatType", "1");
					toIntent.putExtra("isDoctorNurseConversition", true);
					toIntent.putExtra("toChatUsername", responseInfo.getMobile());
					act.startActivity(toIntent);
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				// The server's message is shown when present; otherwise the request_timeout string
				// is shown.
				if (msg != null && !TextUtils.isEmpty(msg)) {
					act.showToast(msg);
				} else {
					act.showToast(R.string.request_timeout);
				}
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.POST,
				requestUrl, callBack, "UTF-8", 10000);
		params.addBodyParameter("userId", UserUtils.getUserId());
		params.addBodyParameter("doctorId", doctorId);
		params.addBodyParameter("personalfile", "");
		params.addBodyParameter("question", "");
		params.addBodyParameter("finalPrice", "");
		params.addBodyParameter("img", "");
		params.addBodyParameter("questionStatus", "0");
		params.addBodyParameter("businessTypes", "1");
		act.getNetWorkData2(params);
	}

	/**
	 * Maps clip seconds to bubble width in dp, in steps of 31: up to 5 gives 80, 6–15 gives 111,
	 * 16–30 gives 142, 31–45 gives 173, and anything above gives 204. For example, 20 seconds
	 * gives 142; zero or negative values give 80.
	 */
	public static int getTimeWidth(int time) {
		int width;
		if (time <= 5) {
			width = 80;
		} else if (time >= 6 && time <= 15) {
			width = 111;
		} else if (time >= 16 && time <= 30) {
			width = 142;
		} else if (time >= 31 && time <= 45) {
			width = 173;
		} else {
			width = 204;
		}
		return width;
	}

	/**
	 * One per inflated row and not stored with setTag; fields for views missing from the chosen
	 * layout stay null.
	 */
	class ViewHolder {
		EmojiconTextView from_text;
		EmojiconTextView to_text;
		ImageView from_voice;
		ImageView chat_tag_image;
		ImageView to_voice;
		TextView from_voice_time;
		TextView chatting_user_tv;
		TextView to_voice_time;
		TextView chatting_msg_time;
		RoundImageView chat_doctor_img;
		LinearLayout diss_image_lv;
		LinearLayout show_to_img;
		ImageView from_picture;
		ImageView to_picture;
		FrameLayout chatting_voice_play_content_from;
		FrameLayout chatting_voice_play_content_to;
	}

	private ViewHolder holder2;
	/**
	 * The last downloaded clip, written by the thread running runnable and read by stopRunable and
	 * upHandler; null when the download failed.
	 */
	private File voiceUrl;
	/**
	 * -1 means no voice row is the current one, so the next tap on any row starts a download.
	 */
	private int lastHomePosition = -1;
	/**
	 * Background of the last tapped bubble's icon, replaced on every showAnimation or
	 * stopAnimation call; upHandler starts and stops it.
	 */
	private AnimationDrawable voiceAnimation;
	/**
	 * The item whose content runnable downloads.
	 */
	private HomeDetialQuestionInfo dataInfo;
	/**
	 * Created with the no-argument Handler constructor, so it handles messages on the looper of
	 * the thread that builds the adapter. Worker threads post here, so player, animation and list
	 * updates run on that thread.
	 */
	public Handler upHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// If playing, it pauses. If paused, it resumes, and on completion stops the player.
			// Otherwise it plays voiceUrl from the start.
			case ISPAUSE:
				if (mediaManager.isPlay()) {
					voiceAnimation.stop();
					mediaManager.pause();
					notifyDataSetChanged();
				} else if (MediaManager.isPause) {
					voiceAnimation.start();
					mediaManager.resume(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							voiceAnimation.stop();
							mediaManager.stop();
							notifyDataSetChanged();
						}
					});
				} else {
					voiceAnimation.start();
					mediaManager.playSound(voiceUrl.getPath(),
							new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									voiceAnimation.stop();
									notifyDataSetChanged();
								}
							});
				}
				break;
			// runnable posts this when something is already playing, so a tap on a new row stops
			// the current clip instead of playing the new one.
			case ISPALY:
				stopVoice();
				break;
			case PALY:
				voiceAnimation.start();
				mediaManager.playSound(voiceUrl.getPath(),
						new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								voiceAnimation.stop();
								notifyDataSetChanged();
							}
						});
				break;
			// Posted when the download threw or yielded no path; it shows CheckPermissionPop and
			// redraws the rows.
			case 1111:
				CheckPermissionPop checkPop = new CheckPermissionPop(act);
				checkPop.show();
				notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * The same drawable serves as loading and failure image, with center-crop scaling for both the
	 * image and the placeholder.
	 */
	private ImageOptions config = new ImageOptions.Builder()
			.setLoadingDrawableId(R.drawable.c)
			.setFailureDrawableId(R.drawable.c)
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
			.setCrop(true).build();

	/**
	 * Runs on a new thread and only posts a message; if no clip has been downloaded yet (voiceUrl
	 * null), it posts nothing.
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
			// The file name adds this thread's id to the date, so downloads started within the
			// same second get different .amr paths.
			String downloadFilePath = Constants.fileFolder + "/"
					+ getCurrentDate() + "_" + Thread.currentThread().getId() + ".amr";
			// The clip's remote path is taken from dataInfo, set by showAnimation before this
			// thread starts.
			String filePath = dataInfo.getContent();
			// Blocking download on this worker thread into Constants.fileFolder; the result
			// decides which message is posted below.
			try {
				voiceUrl = DownloadFileTask.getdFile(filePath,
						downloadFilePath, Constants.fileFolder);
			} catch (Exception e) {
				// Any exception leaves voiceUrl null, which leads to the 1111 message.
				e.printStackTrace();
				voiceUrl = null;
			}
			if (voiceUrl != null) {
				if (voiceUrl.getPath() != null) {
					// isPlay is read from this worker thread to choose between stopping the
					// current clip and starting this one.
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
	 * Points voiceAnimation at the tapped bubble's icon; only one of the two icon views exists in
	 * a given layout. It then starts stopRunable on a new thread.
	 */
	private void stopAnimation(ViewHolder holder, final HomeDetialQuestionInfo data) {
		if (holder.to_voice != null) {
			holder.to_voice.setBackgroundResource(R.drawable.voice_to_icon);
			voiceAnimation = (AnimationDrawable) holder.to_voice.getBackground();
		}
		if (holder.from_voice != null) {
			holder.from_voice.setBackgroundResource(R.drawable.voice_from_icon);
			voiceAnimation = (AnimationDrawable) holder.from_voice
					.getBackground();
		}
		new Thread(stopRunable).start();
	}

	/**
	 * dataInfo is set before the thread starts, so runnable downloads this row's content. The icon
	 * background becomes the animation that upHandler later starts.
	 */
	private void showAnimation(ViewHolder holder, final HomeDetialQuestionInfo data) {
		if (holder.to_voice != null) {
			holder.to_voice.setBackgroundResource(R.drawable.voice_to_icon);
			voiceAnimation = (AnimationDrawable) holder.to_voice.getBackground();
		}
		if (holder.from_voice != null) {
			holder.from_voice.setBackgroundResource(R.drawable.voice_from_icon);
			voiceAnimation = (AnimationDrawable) holder.from_voice
					.getBackground();
		}
		dataInfo = data;
		new Thread(runnable).start();
	}
}
