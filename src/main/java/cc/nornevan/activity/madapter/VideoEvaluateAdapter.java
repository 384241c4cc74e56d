/*
 * Shows the comments on a video as list rows and handles their actions: liking, deleting, opening
 * the author's page, showing an image full size and playing voice comments. getView builds every
 * row and stores its views in the shared holder field. showTitle, measureTextViewHeight, the like
 * callback and the playback handler all read that field, so they act on the most recently built
 * row. Voice playback runs in three steps: a tap records lastHomePosition, a worker thread
 * downloads the file into voiceUrl, and upHandler then plays, pauses, resumes or stops it through
 * MediaManager. setEveInfoList must be called before addData or getView, because the list starts
 * out null.
 */
package cc.nornevan.activity.madapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mactivity.LoginActivity;
import cc.nornevan.activity.mactivity.PersonHomePageActivity;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.VideoEvaluate;
import cc.nornevan.activity.mpop.CheckPermissionPop;
import cc.nornevan.activity.mpop.EvaluateDeletePopWindow;
import cc.nornevan.activity.mpop.ShowBigImagePopWindow;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.RoundImageView;

import java.io.File;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.x;

public class VideoEvaluateAdapter extends BaseAdapter {
	/**
	 * Row data, one entry per comment; the delete popups get this same list object along with the
	 * row position.
	 */
	private List<VideoEvaluate> eveleateList;
	/**
	 * Views of the row that getView built last; it is replaced on every getView call.
	 */
	private EvaluateAdapter holder;
	private BaseActivity context;
	private LayoutInflater inflater;
	/**
	 * Background animation of the voice icon on the last tapped voice row; it is set by
	 * showAnimation and stopAnimation and then started or stopped from the worker thread and the
	 * handler.
	 */
	private AnimationDrawable voiceAnimation; // 语音动画

	private MediaPlayer mp;
	/**
	 * File downloaded for the last tapped voice comment; the worker thread writes it and upHandler
	 * plays it, and it stays null until a download succeeds.
	 */
	private File voiceUrl;
	private MediaManager mediaManager;
	private String count;
	/**
	 * ISPALY, ISPAUSE and PALY are the message codes that upHandler switches on.
	 */
	private static final int ISPALY = 2;// 正在播放
	private static final int ISPAUSE = 1;// 暂停播放
	private static final int PALY = 3;// 播放
	private VideoEvaluate data;
	private boolean isClick = false;
	/**
	 * Position of the voice row tapped last, with -1 meaning none; the download runnable reads it
	 * to choose which comment's content to fetch.
	 */
	private int lastHomePosition = -1;
	/**
	 * Chooses the type code passed to EvaluateDeletePopWindow: "4" when true, "0" otherwise.
	 */
	private boolean isAsk = false;
	/**
	 * Screen width in pixels, used as the width limit when measuring comment text.
	 */
	int width;

	/**
	 * With this constructor mp and mediaManager stay null, so stopVoice, releasePlayer and
	 * resumePlayer do nothing; voice playback needs the other constructor.
	 */
	public VideoEvaluateAdapter(BaseActivity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		WindowManager wm = context.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
	}

	public VideoEvaluateAdapter(BaseActivity context, MediaPlayer mp,
			boolean isAsk) {
		this.context = context;
		this.mp = mp;
		this.isAsk = isAsk;
		inflater = LayoutInflater.from(context);
		WindowManager wm = context.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		// Every playback action in this adapter goes through this manager, which wraps the
		// caller's MediaPlayer.
		mediaManager = new MediaManager(mp);
	}

	/**
	 * Reached when a download finishes while something is already playing, so the old sound stops
	 * instead of the new file starting; the refresh then rebuilds the rows.
	 */
	private void stopVoice() {
		if (mediaManager != null) {
			mediaManager.stop();
			voiceAnimation.stop();
			notifyDataSetChanged();
		}
	}

	/**
	 * 释放播放器
	 */
	public void releasePlayer() {
		if (mediaManager != null) {
			mediaManager.stop();
			mediaManager.release();
			// Resetting to -1 means the next tap on any voice row, even the same one, starts a
			// fresh download rather than toggling pause.
			lastHomePosition = -1;
		}
	}

	/**
	 * 恢复播放器
	 */
	public void resumePlayer() {
		if (mediaManager != null) {
			mediaManager.start();
			lastHomePosition = -1;
		}
	}

	/**
	 * A null or empty list is ignored with no refresh; otherwise the items are appended to the
	 * list passed to setEveInfoList, which must already have been set.
	 */
	public void addData(List<VideoEvaluate> eveList) {
		if (eveList != null && !eveList.isEmpty()) {
			eveleateList.addAll(eveList);
			notifyDataSetChanged();
		}
	}

	public void setEveInfoList(List<VideoEvaluate> eveInfoList) {
		// Stores the caller's list itself, so addData and the delete popups change that same list
		// object.
		this.eveleateList = eveInfoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return eveleateList == null ? 0 : eveleateList.size();
	}

	@Override
	public Object getItem(int position) {
		return eveleateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself; the voice click handler uses it as lastHomePosition.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so each row gets its
		// own listeners and its own holder.
		holder = new EvaluateAdapter();
		View view = inflater.inflate(R.layout.video_detial_eveluate_item, null);
		holder.eveluate_image_head = (RoundImageView) view
				.findViewById(R.id.eveluate_image_head);
		holder.eveluate_name = (TextView) view.findViewById(R.id.eveluate_name);
		holder.dianzan_num = (TextView) view.findViewById(R.id.dianzan_num);
		holder.eveluate_title = (TextView) view
				.findViewById(R.id.eveluate_title);
		holder.eveluate_time = (TextView) view.findViewById(R.id.eveluate_time);
		holder.eveluate_status = (TextView) view
				.findViewById(R.id.eveluate_status);
		holder.eveluate_time2 = (TextView) view
				.findViewById(R.id.eveluate_time2);
		holder.eveluate_status2 = (TextView) view
				.findViewById(R.id.eveluate_status2);
		holder.home_dianzan_image = (ImageView) view
				.findViewById(R.id.home_dianzan_image);
		holder.look_all_content = (TextView) view
				.findViewById(R.id.look_all_content);
		holder.delete_tv = (TextView) view.findViewById(R.id.delete_tv);
		holder.delete_tv2 = (TextView) view.findViewById(R.id.delete_tv2);
		holder.voice_time = (TextView) view.findViewById(R.id.voice_time);
		holder.play_status_image = (ImageView) view
				.findViewById(R.id.play_status_image);

		holder.video_eve_dz_rv = (RelativeLayout) view
				.findViewById(R.id.video_eve_dz_rv);
		holder.chat_click_pop_lv = (LinearLayout) view
				.findViewById(R.id.chat_click_pop_lv);
		holder.diss_image = (RelativeLayout) view.findViewById(R.id.diss_image);
		holder.show_image_rv = (RelativeLayout) view
				.findViewById(R.id.show_image_rv);
		holder.chatting_voice_play_content_from = (FrameLayout) view
				.findViewById(R.id.chatting_voice_play_content_from);
		holder.from_voice = (ImageView) view.findViewById(R.id.from_voice);
		holder.show_image = (ImageView) view.findViewById(R.id.show_image);

		// Content type "0" or null is text, "1" is an image and "2" is voice; any other value
		// leaves the layout's default visibility.
		final VideoEvaluate dataInfo = eveleateList.get(position);
		x.image().bind(holder.eveluate_image_head, dataInfo.getLogo(),
				context.config);
		holder.eveluate_name.setText(dataInfo.getName());
		String imageUrl = null;
		if (dataInfo.getContentType() != null) {
			if (dataInfo.getContentType().equals("0")) {// 文字
				holder.eveluate_title.setVisibility(View.VISIBLE);
				holder.chat_click_pop_lv.setVisibility(View.GONE);
				holder.diss_image.setVisibility(View.GONE);
				holder.show_image_rv.setVisibility(View.GONE);
				holder.eveluate_time.setVisibility(View.VISIBLE);
				holder.eveluate_status.setVisibility(View.VISIBLE);
				// 获取文字的行数
				showTitle(dataInfo);
			} else if (dataInfo.getContentType().equals("1")) {// 图片
				// imgStatus "1" shows the image, and any other value shows the diss_image block
				// instead.
				if ("1".equals(dataInfo.getImgStatus())) {
					holder.diss_image.setVisibility(View.GONE);
					holder.eveluate_title.setVisibility(View.GONE);
					holder.eveluate_time.setVisibility(View.GONE);
					holder.eveluate_status.setVisibility(View.GONE);
					holder.show_image_rv.setVisibility(View.VISIBLE);// 显示
					// imageUrl stays null for every row that is not a shown image, and the
					// full-size click listener below captures it.
					imageUrl = dataInfo.getContent();
					x.image().bind(holder.show_image, imageUrl,
							context.config1);
				} else {
					holder.show_image_rv.setVisibility(View.GONE);
					holder.diss_image.setVisibility(View.VISIBLE);// 屏蔽
					holder.eveluate_title.setVisibility(View.INVISIBLE);
				}
				holder.chat_click_pop_lv.setVisibility(View.GONE);
			} else if (dataInfo.getContentType().equals("2")) {// 语音
				// The length arrives as a decimal string and is rounded to whole seconds; for
				// example "3.6" becomes 4 and is shown as 4".
				int timeLen = (int) Math.round(Double.parseDouble(dataInfo
						.getLength()));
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
			// 获取文字的行数
			showTitle(dataInfo);
		}

		holder.dianzan_num.setText(dataInfo.getPraiseCount());
		// The literal 刚刚 is shown as it is; any other ctime must parse as epoch milliseconds or
		// Long.parseLong throws.
		if (dataInfo.getCtime().equals("刚刚")) {
			holder.eveluate_time.setText("刚刚");
			holder.eveluate_time2.setText("刚刚");
		} else {
			holder.eveluate_time.setText(MyUtils.getStringDateFromMilliseconds5(Long.parseLong(dataInfo.getCtime())));
			holder.eveluate_time2.setText(MyUtils.getStringDateFromMilliseconds5(Long.parseLong(dataInfo.getCtime())));
		}
		// Shows the count only when it is positive; for example "3" gives 回复3 and "0" gives a bare
		// 回复.
		if (Integer.parseInt(dataInfo.getReplyCount()) > 0) {
			holder.eveluate_status.setText("回复" + dataInfo.getReplyCount());
			holder.eveluate_status2.setText("回复" + dataInfo.getReplyCount());
		} else {
			holder.eveluate_status.setText("回复");
			holder.eveluate_status2.setText("回复");
		}

		// Delete controls appear only on the logged-in user's own comments; for an image comment,
		// imgStatus "0" shows delete_tv and any other status shows delete_tv2.
		if (UserUtils.getUserId().equals(dataInfo.getUserId())) {// 判断是否是登录用户本身
			if ("1".equals(dataInfo.getContentType())) {
				if ("0".equals(dataInfo.getImgStatus())) {// 正常
					holder.delete_tv.setVisibility(View.VISIBLE);// 删除掉
				} else {
					holder.delete_tv.setVisibility(View.GONE);
					holder.delete_tv2.setVisibility(View.VISIBLE);// 替代
				}
			} else {
				holder.delete_tv.setVisibility(View.VISIBLE);// 删除掉
			}
		} else {
			holder.delete_tv2.setVisibility(View.GONE);
			holder.delete_tv.setVisibility(View.GONE);
		}

		// Praise status "0" means not yet liked and shows a grey count; any other value marks the
		// icon selected and shows the count in the highlight colour.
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

		holder.delete_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EvaluateDeletePopWindow deletePopWindow = null;
				// Both delete buttons open the same popup with the row position, the comment id
				// and this adapter.
				if (isAsk) {
					deletePopWindow = new EvaluateDeletePopWindow(context, "4",
							eveleateList, position, dataInfo.getId(),
							VideoEvaluateAdapter.this);
				} else {
					deletePopWindow = new EvaluateDeletePopWindow(context, "0",
							eveleateList, position, dataInfo.getId(),
							VideoEvaluateAdapter.this);
				}
				deletePopWindow.show();

			}
		});

		holder.delete_tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EvaluateDeletePopWindow deletePopWindow = null;
				if (isAsk) {
					deletePopWindow = new EvaluateDeletePopWindow(context, "4",
							eveleateList, position, dataInfo.getId(),
							VideoEvaluateAdapter.this);
				} else {
					deletePopWindow = new EvaluateDeletePopWindow(context, "0",
							eveleateList, position, dataInfo.getId(),
							VideoEvaluateAdapter.this);
				}
				deletePopWindow.show();
			}
		});

		onParseClick(holder, position);
		holder.home_dianzan_image.setTag(holder);
		// addv "0" hides the play_status_image badge, and any other value shows it.
		if ("0".equals(dataInfo.getAddv())) {
			holder.play_status_image.setVisibility(View.GONE);
		} else {
			holder.play_status_image.setVisibility(View.VISIBLE);
		}
		holder.eveluate_image_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent personAlIntent = new Intent(context, PersonHomePageActivity.class);
				personAlIntent.putExtra("userNickName", dataInfo.getName());
				personAlIntent.putExtra("userId", dataInfo.getUserId());
				context.startActivity(personAlIntent);
			}
		});

		final EvaluateAdapter finalholder = holder;
		holder.chat_click_pop_lv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second tap on the row already tapped toggles pause and resume; a tap on a
				// different row downloads and plays that row.
				if (lastHomePosition == position) {
					stopAnimation(finalholder, dataInfo);
				} else {
					// Set before showAnimation starts its thread, because the runnable reads
					// lastHomePosition to find the item to download.
					lastHomePosition = (int) getItemId(position);
					showAnimation(finalholder, dataInfo);
					data = dataInfo;
				}
				holder.from_voice.setTag(finalholder);// 更新，重置后的adapter对象为tag

				// 更新成新的index，最近点击的item索引
				lastHomePosition = (int) getItemId(position);
			}
		});

		// Copied into a final local so the anonymous listener can capture it.
		final String finalImageUrl = imageUrl;
		holder.show_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowBigImagePopWindow bigImagePopWindow = new ShowBigImagePopWindow(
						context, finalImageUrl);
				bigImagePopWindow.show();
			}
		});

		return view;
	}

	/**
	 * Reads the field holder, so it must run after getView has filled it for the current row.
	 * The measured height divided by the line height gives the line count: 7 lines or more
	 * collapse the title to 5 lines and show the 全文 link; 6 lines show it in full.
	 */
	private void showTitle(final VideoEvaluate dataInfo) {
		// measureTextViewHeight also sets the content on eveluate_title, so this call is what puts
		// the text into text rows.
		int tvHeight = measureTextViewHeight(dataInfo.getContent(), 14, width);
		if (tvHeight / holder.eveluate_title.getLineHeight() > 6) {
			holder.look_all_content.setVisibility(View.VISIBLE);
			holder.eveluate_title.setMaxLines(5);
		} else {
			holder.look_all_content.setVisibility(View.GONE);
		}
	}

	/**
	 * 停止动画
	 * 
	 * @param holder
	 * @param data
	 */
	private void stopAnimation(EvaluateAdapter holder, VideoEvaluate data) {
		if (holder.from_voice != null) {
			holder.from_voice.setBackgroundResource(R.drawable.voice_eve_icon);
			voiceAnimation = (AnimationDrawable) holder.from_voice
					.getBackground();
		}
		// stopRunable sends ISPAUSE only when a file was downloaded earlier; with voiceUrl null
		// the tap does nothing.
		new Thread(stopRunable).start();
	}

	/**
	 * 展示动画
	 * 
	 * @param holder
	 * @param data
	 */
	private void showAnimation(EvaluateAdapter holder, VideoEvaluate data) {
		if (holder.from_voice != null) {
			holder.from_voice.setBackgroundResource(R.drawable.voice_eve_icon);
			voiceAnimation = (AnimationDrawable) holder.from_voice
					.getBackground();
		}
		new Thread(runnable).start();
	}

	/**
	 * Runs on its own thread and only picks the message; the handler does the actual pause or
	 * resume on its own thread.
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
	 * Runs on its own thread because it downloads the voice file. The file is named after the
	 * current date and the thread's id with an .amr suffix in Constants.fileFolder, and the item it fetches is chosen
	 * by lastHomePosition.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			String downloadFilePath = Constants.fileFolder + "/"
					+ MyUtils.getCurrentDate() + "_" + Thread.currentThread().getId() + ".amr";
			String filePath = eveleateList.get(lastHomePosition).getContent();
			try {
				voiceUrl = DownloadFileTask.getdFile(filePath, downloadFilePath,Constants.fileFolder);
			} catch (Exception e) {
				e.printStackTrace();
				voiceUrl = null;
			}
			// A null file or a failed download sends code 1111, which the handler answers with
			// CheckPermissionPop.
			if (voiceUrl != null) {
				if (voiceUrl.getPath() != null) {
					voiceAnimation.start();
					// If the player is busy, ISPALY makes the handler stop it; otherwise PALY
					// starts the new file, with the animation already running.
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
	 * Maps a duration in seconds to a width in steps of 31: up to 5 gives 80, 6–15 gives 111,
	 * 16–30 gives 142, 31–45 gives 173, and anything longer gives 204; for example 20 gives 142.
	 */
	public static int getTimeWidth(int time) {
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
	 * 测量text的高度
	 * 
	 * @param text
	 * @param textSize
	 * @param deviceWidth
	 * @return
	 */
	private int measureTextViewHeight(String text, int textSize, int deviceWidth) {

		holder.eveluate_title.setText(text);

		// AT_MOST with the screen width and UNSPECIFIED height give the wrapped text's full height
		// when laid out no wider than the screen.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth,
				View.MeasureSpec.AT_MOST);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		holder.eveluate_title
				.measure(widthMeasureSpec, heightMeasureSpec);
		int measuredHeight = holder.eveluate_title.getMeasuredHeight();
		return measuredHeight;
	}

	/**
	 * 点赞
	 * 
	 * @param holder
	 * @param position
	 */
	private void onParseClick(final EvaluateAdapter holder, final int position) {
		// A like needs a logged-in user; without one the tap opens LoginActivity, and a row
		// already marked "1" only shows a toast.
		holder.video_eve_dz_rv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.home_dianzan_image.setTag(v.getTag());
				if (UserUtils.isLogin()) {// 已登录
					if (eveleateList.get(position).getPraiseStatus()
							.equals("1")) {
						context.showToast("已赞过");
					} else {
						isParseData(position);
					}
				} else {
					Intent logintIntent = new Intent(context,
							LoginActivity.class);
					context.startActivity(logintIntent);
				}
			}
		});
	}

	/**
	 * 点赞数据
	 */
	private void isParseData(final int position) {
		// Posts userId and commentId; the callback hides the progress dialog on both success and
		// error.
		String requestUrl = "http://www.app-server.example/aglie-appsd/ask/myhVote/saveCommentVote";
		HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
			@Override
			protected void handleResult(BaseBean responseInfo) {
				context.dismissProgressDialog();
				// Only a "success" status with dzstatus "1" counts the like; for example a count
				// of "12" becomes "13" and the status becomes "1", and notifyDataSetChanged then
				// rebuilds the rows from the updated list.
				if (responseInfo.getStatus().equals("success")) {
					holder.home_dianzan_image.setSelected(true);
					isClick = false;
					context.showToast(responseInfo.getMessage());
					if (responseInfo.getDzstatus().equals("1")) {
						count = eveleateList.get(position).getPraiseCount();
						int countNum = Integer.parseInt(count) + 1;
						eveleateList.get(position).setPraiseStatus("1");
						eveleateList
								.get(position)
								.setPraiseCount(countNum + "");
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
				// Falls back to the timeout text when the error comes with no message.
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
	 * 
	 * @param holder
	 * @param position
	 */
	private void praiseInfoShow(EvaluateAdapter holder, int position) {
		holder.dianzan_num
				.setText(eveleateList.get(position).getPraiseCount());
		holder.dianzan_num.setTextColor(context.getResources().getColor(
				R.color.color_dc74e8));
		holder.home_dianzan_image.setSelected(true);
		holder.home_dianzan_image.setEnabled(false);
		holder.home_dianzan_image.setFocusable(false);
	}

	/**
	 * Created with no looper argument, so it uses the looper of the thread that builds the
	 * adapter; messages from the download and stop threads are handled on that thread.
	 */
	public Handler upHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ISPALY:// 停止
				stopVoice();
				break;
			case ISPAUSE:// 暂停或继续播放
				// Toggles the current sound: it pauses while playing, resumes while paused, and
				// otherwise plays voiceUrl from the start; each completion listener resets the
				// icon and refreshes the list.
				if (mediaManager.isPlay()) {
					voiceAnimation.stop();
					mediaManager.pause();
					holder.from_voice
							.setBackgroundResource(R.drawable.ico_voice222_white);
					notifyDataSetChanged();
				} else if (mediaManager.isPause) {
					voiceAnimation.start();
					mediaManager
							.resume(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									voiceAnimation.stop();
									mediaManager.stop();
									holder.from_voice
											.setBackgroundResource(R.drawable.ico_voice222_white);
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
									holder.from_voice
											.setBackgroundResource(R.drawable.ico_voice222_white);
									notifyDataSetChanged();
								}
							});
				}
				break;

			// Sent by the worker threads when no downloaded file is available.
			case 1111:
				CheckPermissionPop checkPop = new CheckPermissionPop(context);
				checkPop.show();
				notifyDataSetChanged();
				break;

			// No animation is started here because the download runnable already started it before
			// sending this message.
			case PALY:// 播放
				mediaManager.playSound(voiceUrl.getPath(),
						new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								voiceAnimation.stop();
								holder.from_voice
										.setBackgroundResource(R.drawable.ico_voice222_white);
								notifyDataSetChanged();
							}
						});
				break;
			}

		}
	};

	/**
	 * View holder for one row; getView fills a new one for each row and passes it to the click
	 * listeners.
	 */
	class EvaluateAdapter {
		RoundImageView eveluate_image_head; // 头像
		TextView eveluate_name; // 名称
		TextView dianzan_num; // 点赞个数
		TextView eveluate_title; // 内容
		TextView look_all_content;// 全文
		TextView eveluate_time; // 时间
		TextView eveluate_status; // 评论个数
		TextView eveluate_time2; // 时间
		TextView eveluate_status2; // 评论个数
		/**
		 * delete_tv is shown on the user's own rows, and delete_tv2 takes its place on their image
		 * rows whose imgStatus is not "0".
		 */
		TextView delete_tv;
		TextView delete_tv2;
		TextView voice_time; // 语音时间
		ImageView play_status_image; // 官方认证

		RelativeLayout video_eve_dz_rv; // 点赞
		LinearLayout chat_click_pop_lv; // 语音
		FrameLayout chatting_voice_play_content_from; // 动画
		ImageView from_voice;
		ImageView show_image; // 照片
		ImageView home_dianzan_image;
		RelativeLayout diss_image;
		RelativeLayout show_image_rv;
	}
}
