/*
 * Binds the comment and reply rows shown under a video. Each row holds text, an image or a voice
 * clip, depending on its content type. Tapping a voice row for the first time starts a worker
 * thread that downloads the clip. The worker then posts a message to upHandler, which plays the
 * clip on the handler's thread. Tapping the same row again posts a pause, resume or replay toggle
 * instead. The fields lastHomePosition, voiceUrl, voiceAnimation, holder and isClick are shared by
 * all rows. The praise button sends a vote request, and on success updates the list item and
 * redraws the rows.
 */
package cc.nornevan.activity.madapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mactivity.LoginActivity;
import cc.nornevan.activity.mactivity.PersonHomePageActivity;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.HomeEveluateInfo;
import cc.nornevan.activity.mpop.CheckPermissionPop;
import cc.nornevan.activity.mpop.EvaluateDeletePopWindow;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.RoundImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.ImageManager;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.x;

public class VideoEvaluateDetialAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private BaseActivity context;
	private MediaPlayer mp;
	private List<HomeEveluateInfo> eveleateList;
	/**
	 * Gates praise taps for every row at once. It is set true whenever a row with praise status
	 * "0" is bound, and set false after a successful vote.
	 */
	private boolean isClick = true;
	/**
	 * Reassigned on every getView call, so code that reads it later sees the holder of the last
	 * row bound.
	 */
	private EvaluateAdapter holder;
	private EvaluateAdapter holder2;
	/**
	 * Praise count string read just before it is incremented after a vote.
	 */
	private String count;
	/**
	 * Position of the voice row tapped last; -1 means none. With -1, the next tap on any voice row
	 * downloads and plays its clip instead of toggling.
	 */
	private int lastHomePosition = -1;
	/**
	 * Frame animation taken from the tapped row's voice icon; the handler starts and stops it
	 * along with playback.
	 */
	private AnimationDrawable voiceAnimation;
	/**
	 * Written on the handler thread and read by stopRunable on a worker thread.
	 */
	private volatile File voiceUrl;
	private MediaManager mediaManager;
	private boolean isAsk = false;
	/**
	 * ISPALY asks to stop current playback, PALY plays a newly downloaded clip, and ISPAUSE
	 * toggles the current clip.
	 */
	private static final int ISPALY = 2;
	private static final int PALY = 3;
	private static final int ISPAUSE = 1;
	private HomeEveluateInfo data;

	/**
	 * Runs on a new thread from stopAnimation and only posts messages. If no clip has been
	 * downloaded yet, voiceUrl is null and nothing happens.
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
	 * Built without a Looper argument, so it runs on the thread that constructs the adapter. The
	 * worker runnables post here rather than touching views or the player directly.
	 */
	public Handler upHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A clip finished downloading while another was playing. The new file is stored and
			// playback stops, but the new clip is not started.
			case ISPALY:
				voiceUrl = (File) msg.obj;
				stopVoice();
				break;
			case ISPAUSE:
				// Three-way toggle: if playing, pause; if MediaManager's static pause flag is set,
				// resume; otherwise play voiceUrl from the start.
				if (mediaManager.isPlay()) {
					voiceAnimation.stop();
					mediaManager.pause();
					notifyDataSetChanged();
				} else if (MediaManager.isPause) {
					voiceAnimation.start();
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
			// Download failed or produced no file: shows the permission pop-up and redraws the
			// rows.
			case 1111: {
				CheckPermissionPop checkPop = new CheckPermissionPop(context);
				checkPop.show();
				notifyDataSetChanged();
			}
				break;
			case PALY:
				voiceUrl = (File) msg.obj;
				voiceAnimation.start();
				mediaManager.playSound(voiceUrl.getPath(),
						new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								voiceAnimation.stop();
								// Reads the holder field when playback completes, which is the row
								// bound most recently at that moment.
								holder.from_voice
										.setBackgroundResource(R.drawable.ico_voice222_white);
								notifyDataSetChanged();
							}
						});
				break;

			default:
				break;
			}

		}

	};

	/** 获取当前时间 */
	private String getCurrentDate() {
		// File names have no separators within the time, so two downloads in the same second get
		// the same date; the download adds its thread's id to tell them apart.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * Builds a .amr path under Constants.fileFolder and downloads the content of the row at
	 * lastHomePosition. That position is read when this thread runs. It then posts ISPALY if the
	 * player is busy, or PALY if not.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			String downloadFilePath = Constants.fileFolder + "/"
					+ getCurrentDate() + "_" + Thread.currentThread().getId() + ".amr";
			String filePath = eveleateList.get(lastHomePosition).getContent();
			File file = null;
			// Exceptions are printed and leave file null, which leads to message 1111.
			try {
				file = DownloadFileTask.getdFile(filePath,
						downloadFilePath, Constants.fileFolder);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (file != null) {
				if (file.getPath() != null) {
					if (mediaManager.isPlay()) {
						upHandler.obtainMessage(ISPALY, file).sendToTarget();
					} else {
						upHandler.obtainMessage(PALY, file).sendToTarget();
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
	 * 构造函数
	 * 
	 */
	public VideoEvaluateDetialAdapter(BaseActivity context,
			MediaPlayer mediaPlayer, boolean isAsk) {
		// The given MediaPlayer is wrapped in a MediaManager. isAsk picks delete type "3" instead
		// of "1" in the delete pop-up.
		this.context = context;
		this.mp = mediaPlayer;
		this.isAsk = isAsk;
		mediaManager = new MediaManager(mp);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 停止并释放播放器
	 */
	public void releasePlayer() {
		// Resetting lastHomePosition makes the next voice tap download again rather than toggle a
		// player that has been released.
		if (mediaManager != null) {
			mediaManager.stop();
			mediaManager.release();
			lastHomePosition = -1;
		}
	}

	/**
	 * 重新播放
	 */
	public void resumePlayer() {
		// Also resets lastHomePosition, so the next voice tap is treated as a new row.
		if (mediaManager != null) {
			mediaManager.start();
			lastHomePosition = -1;
		}
	}

	/**
	 * 回复集合数据
	 * 
	 * @param eveList
	 */
	public void addData(List<HomeEveluateInfo> eveList) {
		// Null or empty input is ignored. A list must already be set through setEveInfoList,
		// because eveleateList starts null.
		if (eveList == null || eveList.isEmpty()) {
			return;
		}
		this.eveleateList.addAll(eveList);
		notifyDataSetChanged();
	}

	public void setEveInfoList(List<HomeEveluateInfo> eveInfoList) {
		// Keeps the caller's list itself; the delete pop-up receives this same list object.
		this.eveleateList = eveInfoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the view can be shown before data arrives.
		return eveleateList == null ? 0 : eveleateList.size();
	}

	@Override
	public Object getItem(int position) {
		return eveleateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh row is inflated each call, so every row gets a new
		// holder.
		holder = new EvaluateAdapter();
		convertView = inflater.inflate(R.layout.video_detial_eveluate_item,
				null);
		holder.eveluate_image_head = (RoundImageView) convertView
				.findViewById(R.id.eveluate_image_head);
		holder.eveluate_name = (TextView) convertView
				.findViewById(R.id.eveluate_name);
		holder.dianzan_num = (TextView) convertView
				.findViewById(R.id.dianzan_num);
		holder.eveluate_title = (TextView) convertView
				.findViewById(R.id.eveluate_title);
		holder.eveluate_time = (TextView) convertView
				.findViewById(R.id.eveluate_time);
		// The holder's eveluate_status takes the view with id eveluate_status2, and
		// eveluate_status2 takes eveluate_status. Reply counts go to the view with id
		// eveluate_status2.
		holder.eveluate_status = (TextView) convertView
				.findViewById(R.id.eveluate_status2);
		holder.eveluate_time2 = (TextView) convertView
				.findViewById(R.id.eveluate_time2);
		holder.eveluate_status2 = (TextView) convertView
				.findViewById(R.id.eveluate_status);
		holder.home_dianzan_image = (ImageView) convertView
				.findViewById(R.id.home_dianzan_image);
		holder.eveluate_status_right_img = (ImageView) convertView
				.findViewById(R.id.eveluate_status_right_img);
		holder.top_view_line = convertView.findViewById(R.id.top_view_line);
		holder.delete_tv = (TextView) convertView.findViewById(R.id.delete_tv);
		holder.video_eve_dz_rv = (RelativeLayout) convertView
				.findViewById(R.id.video_eve_dz_rv);
		holder.play_status_image = (ImageView) convertView
				.findViewById(R.id.play_status_image);
		holder.chat_click_pop_lv = (LinearLayout) convertView
				.findViewById(R.id.chat_click_pop_lv);

		holder.diss_image = (RelativeLayout) convertView
				.findViewById(R.id.diss_image);
		holder.show_image_rv = (RelativeLayout) convertView
				.findViewById(R.id.show_image_rv);
		holder.show_image = (ImageView) convertView.findViewById(R.id.show_image);

		holder.chatting_voice_play_content_from = (FrameLayout) convertView
				.findViewById(R.id.chatting_voice_play_content_from);
		holder.from_voice = (ImageView) convertView
				.findViewById(R.id.from_voice);
		holder.voice_time = (TextView) convertView
				.findViewById(R.id.voice_time);

		// Final so the click listeners below capture this row's item.
		final HomeEveluateInfo dataInfo = eveleateList.get(position);
		ImageManager manager = x.image();
		manager.bind(holder.eveluate_image_head, dataInfo.getLogo(),
				BaseActivity.config);

		// Content type "0" shows text, "1" an image and "2" a voice bubble. A null type is handled
		// like text.
		if (dataInfo.getContentType() != null) {
			if (dataInfo.getContentType().equals("0")) {
				holder.eveluate_title.setVisibility(View.VISIBLE);
				holder.chat_click_pop_lv.setVisibility(View.GONE);
				holder.diss_image.setVisibility(View.GONE);
				holder.show_image_rv.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(dataInfo.getToUserName())) {
					// Wraps the reply target's name in a colored font tag, then renders it with
					// Html.fromHtml. For example, name "A" and content "hi" display as 回复A:hi,
					// with A colored.
					holder.eveluate_title.setText("回复<font color='#ed7567'>"
							+ dataInfo.getToUserName() + "</font>:"
							+ dataInfo.getContent());
					holder.eveluate_title.setText(Html.fromHtml(holder.eveluate_title
							.getText().toString().trim()));
				} else {
					holder.eveluate_title.setText(dataInfo.getContent());
				}
			} else if (dataInfo.getContentType().equals("1")) {

				// Image status "1" shows the image and hides title, time and status. Any other
				// value shows the diss_image layout instead.
				if ("1".equals(dataInfo.getImgStatus())) {
					holder.diss_image.setVisibility(View.GONE);
					holder.eveluate_title.setVisibility(View.GONE);
					holder.eveluate_time.setVisibility(View.GONE);
					holder.eveluate_status.setVisibility(View.GONE);
					holder.show_image_rv.setVisibility(View.VISIBLE);
					ImageManager manager1 = x.image();
					manager1.bind(holder.show_image, dataInfo.getContent(),
							BaseActivity.config1);
				} else {
					holder.show_image_rv.setVisibility(View.GONE);
					holder.diss_image.setVisibility(View.VISIBLE);
					holder.eveluate_title.setVisibility(View.INVISIBLE);
				}
				holder.chat_click_pop_lv.setVisibility(View.GONE);

			} else if (dataInfo.getContentType().equals("2")) {
				// The length is parsed as a double and rounded: "4.6" becomes 5 and is shown as
				// 5".
				int voiceLength = (int) Math.round(Double.parseDouble(dataInfo
						.getLength()));
				holder.chat_click_pop_lv.setVisibility(View.VISIBLE);
				holder.voice_time.setText(voiceLength + "\"");
				holder.eveluate_title.setVisibility(View.INVISIBLE);
				holder.diss_image.setVisibility(View.GONE);
				holder.show_image_rv.setVisibility(View.GONE);
			}
		} else {
			holder.chat_click_pop_lv.setVisibility(View.GONE);
			holder.diss_image.setVisibility(View.GONE);
			holder.eveluate_title.setVisibility(View.VISIBLE);
			holder.show_image_rv.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(dataInfo.getToUserName())) {
				holder.eveluate_title.setText("回复<font color='#ed7567'>"
						+ dataInfo.getToUserName() + "</font>:"
						+ dataInfo.getContent());
				holder.eveluate_title.setText(Html.fromHtml(holder.eveluate_title
						.getText().toString().trim()));
			} else {
				holder.eveluate_title.setText(dataInfo.getContent());
			}
		}

		holder.eveluate_name.setText(dataInfo.getName());
		holder.dianzan_num.setText(dataInfo.getPraiseCount());
		// The time is either the literal 刚刚, shown as it is, or epoch milliseconds that are parsed
		// and formatted.
		if (dataInfo.getCtime().equals("刚刚")) {
			holder.eveluate_time.setText("刚刚");
		} else {
			holder.eveluate_time.setText(MyUtils
					.getStringDateFromMilliseconds5(Long.parseLong(dataInfo
							.getCtime())));
		}
		if (dataInfo.getReplyCount() != null) {
			// A positive reply count shows 回复 followed by the count, plus the arrow image. Zero
			// shows 回复 alone with no arrow.
			if (Integer.parseInt(dataInfo.getReplyCount()) > 0) {
				holder.eveluate_status.setText("回复" + dataInfo.getReplyCount());
				holder.eveluate_status_right_img.setVisibility(View.VISIBLE);
			} else {
				holder.eveluate_status.setText("回复");
				holder.eveluate_status_right_img.setVisibility(View.GONE);
			}
		}
		// The addv value "0" hides the play status icon; any other value, including null, shows
		// it.
		if ("0".equals(dataInfo.getAddv())) {
			holder.play_status_image.setVisibility(View.GONE);
		} else {
			holder.play_status_image.setVisibility(View.VISIBLE);
		}

		// The delete button appears only on rows written by the current user.
		if (UserUtils.getUserId().equals(dataInfo.getUserId())) {
			holder.delete_tv.setVisibility(View.VISIBLE);
		} else {
			holder.delete_tv.setVisibility(View.GONE);
		}
		// Status "0" shows the unpraised grey state and re-enables praise taps for all rows. Any
		// other value shows the praised purple state.
		if (dataInfo.getPraiseStatus().equals("0")) {
			isClick = true;
			holder.home_dianzan_image.setSelected(false);
			holder.dianzan_num.setTextColor(context.getResources().getColor(
					R.color.color_727272));
		} else {
			holder.home_dianzan_image.setSelected(true);
			holder.dianzan_num.setTextColor(context.getResources().getColor(
					R.color.color_dc74e8));
		}
		holder.delete_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EvaluateDeletePopWindow deletePopWindow = null;
				if (isAsk) {

					deletePopWindow = new EvaluateDeletePopWindow(context, "3",
							eveleateList, position, dataInfo.getId(),
							VideoEvaluateDetialAdapter.this);
				} else {
					deletePopWindow = new EvaluateDeletePopWindow(context, "1",
							eveleateList, position, dataInfo.getId(),
							VideoEvaluateDetialAdapter.this);

				}
				deletePopWindow.show();
			}
		});
		// Attaches the praise click handler for this row.
		onParseClick(holder, position);
		holder.home_dianzan_image.setTag(holder);
		holder.eveluate_image_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent personAlIntent = new Intent(context,
						PersonHomePageActivity.class);
				personAlIntent.putExtra("userNickName", dataInfo.getName());
				personAlIntent.putExtra("userId", dataInfo.getUserId());
				context.startActivity(personAlIntent);
			}
		});
		final EvaluateAdapter finalHolder1 = holder;
		holder.chat_click_pop_lv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second tap on the playing row toggles it. A tap on another row records its
				// position and starts a download.
				if (lastHomePosition == position) {
					stopAnimation(finalHolder1, dataInfo);
				} else {
					lastHomePosition = position;
					showAnimation(finalHolder1, dataInfo);
					data = dataInfo;
					holder2 = finalHolder1;
				}
				// getItemId returns the position, so this stores the same value again.
				lastHomePosition = (int) getItemId(position);
			}
		});
		return convertView;
	}

	/**
	 * Holds the views of one row so the listeners and callbacks can update them.
	 */
	class EvaluateAdapter {
		RoundImageView eveluate_image_head;
		TextView eveluate_name;
		TextView dianzan_num;
		TextView eveluate_title;
		TextView eveluate_time;
		TextView eveluate_time2;
		TextView eveluate_status;
		TextView eveluate_status2;
		ImageView home_dianzan_image;
		ImageView eveluate_status_right_img;
		TextView delete_tv;
		View top_view_line;
		RelativeLayout video_eve_dz_rv;
		ImageView play_status_image;
		LinearLayout chat_click_pop_lv;
		FrameLayout chatting_voice_play_content_from;
		ImageView from_voice;
		TextView voice_time;
		RelativeLayout diss_image, show_image_rv;;
		ImageView show_image;

	}

	/**
	 * Resets the row's icon to voice_eve_icon and takes its background as the shared animation. It
	 * then posts the toggle from a new thread.
	 */
	private void stopAnimation(EvaluateAdapter holder, HomeEveluateInfo data) {
		if (holder.from_voice != null) {
			holder.from_voice.setBackgroundResource(R.drawable.voice_eve_icon);
			voiceAnimation = (AnimationDrawable) holder.from_voice
					.getBackground();
		}
		new Thread(stopRunable).start();
	}

	/**
	 * Sets up the same animation as stopAnimation, then starts the download thread.
	 */
	private void showAnimation(EvaluateAdapter holder, HomeEveluateInfo data) {
		if (holder.from_voice != null) {
			holder.from_voice.setBackgroundResource(R.drawable.voice_eve_icon);
			voiceAnimation = (AnimationDrawable) holder.from_voice
					.getBackground();
		}
		new Thread(runnable).start();
	}

	/**
	 * 停止语音播放及动画
	 */
	private void stopVoice() {
		// Runs on the handler thread; voiceAnimation has been set by showAnimation before any
		// download completes.
		if (mediaManager != null) {
			mediaManager.stop();
			voiceAnimation.stop();
			notifyDataSetChanged();
		}
	}

	/**
	 * 
	 * 回复点赞
	 */
	private void onParseClick(final EvaluateAdapter holder, final int position) {
		// With praise taps allowed: an already-praised item shows a toast, a logged-in user sends
		// the vote, and a logged-out user goes to the login screen. Otherwise the row's praise
		// image is disabled.
		holder.video_eve_dz_rv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.home_dianzan_image.setTag(v.getTag());
				EvaluateAdapter tag = (EvaluateAdapter) holder.home_dianzan_image
						.getTag();
				if (isClick) {// 还没点赞
					if (UserUtils.isLogin()) {
						if (eveleateList.get(position).getPraiseStatus()
								.equals("1")) {
							context.showToast("已赞过");
						} else {
							isParseData(position);// 点赞（0未赞，1已赞）
						}
					} else {
						Intent logintIntent = new Intent(context,
								LoginActivity.class);
						context.startActivity(logintIntent);
					}
				} else {
					holder.home_dianzan_image.setEnabled(false);
					holder.home_dianzan_image.setFocusable(false);
				}
			}
		});
	}

	/**
	 * 点赞请求
	 * 
	 * @param position
	 */

	private void isParseData(final int position) {
		// Posts userId and commentId through the activity. The callback closes the progress dialog
		// on both success and error.
		String requestUrl = "http://api.example/aglie-appsd/ask/myhVote/saveCommentVote";
		HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {

			@Override
			protected void handleResult(BaseBean responseInfo) {
				context.dismissProgressDialog();
				if (responseInfo.getStatus().equals("success")) {

					// 成功点赞后保存点赞状态
					holder.home_dianzan_image.setSelected(true);
					// Blocks praise taps on every row until a row with status "0" is bound again.
					isClick = false;
					context.showToast(responseInfo.getMessage());
					// Vote status "1" raises the count string by one, for example "7" to "8", and
					// marks the item praised. Any other value deselects the image.
					if (responseInfo.getDzstatus().equals("1")) {
						// 显示点赞信息
						count = eveleateList.get(position).getPraiseCount();
						int countNum = Integer.parseInt(count) + 1;
						eveleateList.get(position).setPraiseStatus("1");
						eveleateList.get(position).setPraiseCount(
								"" + countNum);
						praiseInfoShow(holder, position);
					} else {
						holder.home_dianzan_image.setSelected(false);
					}
					notifyDataSetChanged();
				} else {
					context.showToast(responseInfo.getMessage());
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				context.dismissProgressDialog();
				// A null or empty message falls back to the request_timeout string.
				if (msg != null && !TextUtils.isEmpty(msg)) {
					context.showToast(msg);
				} else {
					context.showToast(R.string.request_timeout);
				}
			}

		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.POST,
				requestUrl, callBack);
		params.addBodyParameter("userId", UserUtils.getUserId());
		params.addBodyParameter("commentId", eveleateList.get(position).getId());
		context.getNetWorkData2(params);
	}

	/**
	 * 点赞显示
	 */
	private void praiseInfoShow(EvaluateAdapter holder, int position) {
		// Shows the item's new count in purple, marks the praise image selected and disables it.
		// The notifyDataSetChanged that follows rebuilds the rows from the list.
		holder.dianzan_num.setText(eveleateList.get(position).getPraiseCount());
		holder.dianzan_num.setTextColor(context.getResources().getColor(
				R.color.color_dc74e8));
		holder.home_dianzan_image.setSelected(true);
		holder.home_dianzan_image.setEnabled(false);
		holder.home_dianzan_image.setFocusable(false);
	}

}
