/*
 * Shows one video's player, its header details and a paged comment list, and lets the user like
 * the video, follow its author, comment on it and share it. findViews reads the videoId extra and
 * calls getData. On success, getData fills the header through setHeadData, which also configures
 * the player and the share payload, and hands comments and recommendations to the adapter. Paging
 * state in pageNo, isPull and isLoadingMore is shared by getData, the scroll-to-bottom touch
 * handler and eveluateListLoadMoreData. Clicking a comment row stores that row's views and bean,
 * so a broadcast can patch them in place; a second broadcast refetches the page.
 */
package cc.nornevan.activity.mactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mactivity.mvideo.EasyJCVideoPlayer;
import cc.nornevan.activity.mactivity.mvideo.JCMediaManager;
import cc.nornevan.activity.madapter.PlayVideoEvaluateAdapter;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.DianZanBean;
import cc.nornevan.activity.mbean.FocusBean;
import cc.nornevan.activity.mbean.HomeVideoResumeInfo;
import cc.nornevan.activity.mbean.PLayingVideoRecomendEve;
import cc.nornevan.activity.mbean.PlayVideoDetialBaseBean;
import cc.nornevan.activity.mbean.VideoEvaluate;
import cc.nornevan.activity.mutils.DpUtils;
import cc.nornevan.activity.mutils.SoftKeyboardTools;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.CustomeListView;
import cc.nornevan.activity.mview.EditChangeListenerSimaple;
import cc.nornevan.activity.mview.GoTopScrollView;
import cc.nornevan.activity.mview.RoundImageView;

import com.tandong.bottomview.view.BottomView;
import com.umeng.social.tool.UMImageMark;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 视频播放界面
 */
public class PlayVideoIngActivity extends BaseActivity {

	@ViewInject(R.id.video_head_videoplayer)
	private EasyJCVideoPlayer videoplayer;
	@ViewInject(R.id.video_lv)
	private RelativeLayout video_lv;
	@ViewInject(R.id.plaing_video_scroll)
	private GoTopScrollView plaing_video_scroll;
	@ViewInject(R.id.desc_title)
	private TextView desc_title;
	@ViewInject(R.id.look_num)
	private TextView look_num;
	@ViewInject(R.id.dz_num)
	private TextView dz_num;
	@ViewInject(R.id.dz_num_img)
	private ImageView dz_num_img;
	@ViewInject(R.id.evaluate_num)
	private TextView evaluate_num;
	@ViewInject(R.id.home_image_head)
	private RoundImageView home_image_head;
	@ViewInject(R.id.doctor_name)
	private TextView doctor_name;
	@ViewInject(R.id.desc_content)
	private TextView desc_content;
	@ViewInject(R.id.video_evaluate_list)
	private CustomeListView video_evaluate_list;
	@ViewInject(R.id.plaing_video)
	private RelativeLayout plaing_video;
	@ViewInject(R.id.small_layout)
	private LinearLayout small_layout;
	/**返回*/
	@ViewInject(R.id.back_image)
	private ImageView back_image;
	/**关注按钮*/
	@ViewInject(R.id.focus_btn)
	private TextView focus_btn;
	/**发送回复按钮*/
	@ViewInject(R.id.ask_question_send_btn)
	private TextView ask_question_send_btn;
	/**回复编辑内容*/
	@ViewInject(R.id.send_content_edit)
	private EditText send_content_edit;
	/**标题名称*/
	@ViewInject(R.id.bar_title)
	private TextView bar_title;
	@ViewInject(R.id.play_right_image)
	private ImageView right_image;
	@ViewInject(R.id.zd_key)
	private ImageView zd_key;
	/**
	 * Bean of the comment row last opened from the list; broadcastReceiver writes praise and reply
	 * changes into it.
	 */
	private VideoEvaluate eveInfo;
	private PLayingVideoRecomendEve recomendEve;
	private List<VideoEvaluate> eveList;
	private List<PLayingVideoRecomendEve> recomendEves;
	private PlayVideoEvaluateAdapter videoEvaluateAdapter;
	/**
	 * This field and the two below hold views from that same row, captured in listViewOnItemClick;
	 * they stay null until a comment row is clicked, which is why the receiver null-checks them.
	 */
	private ImageView dzImage_item;
	private TextView dzNum_item;
	private TextView eveluate_status;
	int pageSize = 10; // 每页显示最大条数
	int pageNo = 1; // 当前页码

	/**
	 * Cleared whenever a page holds 9 items or fewer. With pageSize 10, a full page of 10 keeps
	 * paging on and a page of 7 ends it.
	 */
	protected boolean isPull = true; // 是否需要获取下一页的列表数据
	/**
	 * Keeps a second load-more request from starting while one is in flight; both callbacks of
	 * eveluateListLoadMoreData clear it.
	 */
	private boolean isLoadingMore = false;
	/**
	 * Sent as the topicType body parameter with every new comment.
	 */
	private String topicType = "6";
	/**
	 * Toggled by titleClick to track whether desc_content is shown.
	 */
	boolean isExpand = false;
	private BottomView bottomView;
	/**
	 * Lets the end-of-list toast appear once per activity instance; nothing sets it back to true.
	 */
	private boolean isTiped = true;
	/**
	 * Share payload built by initMediag each time header data loads; each share button passes it
	 * to ShareAction.
	 */
	private UMWeb web;
	String addv;// 0 默认普通 1 添加加V
	// 分享回调监听器
	private UMShareListener umShareListener = new UMShareListener() {
		// onResult, onError and onCancel each report the outcome with a toast; onError also logs
		// the throwable's message when one is given.
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			showToast(" 分享成功");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			showToast(" 分享失败");
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			showToast(" 分享取消了");
		}
	};
	/**
	 * Play status taken from the header data; it must be set before setVideoStyle passes it to the
	 * player.
	 */
	private String playstatus;
	/**
	 * Once a comment has been posted this stays true, so later calls to getData(isPublish) keep
	 * the existing header and recommendations.
	 */
	private boolean isPublish = false;
	/**
	 * Author id and name from the header data, used by the follow request and the profile screen.
	 */
	private String toUserId;
	private String doctorName;
	/**
	 * Video id from the launching intent; every request in this class sends it.
	 */
	private String videoId;

	@Override
	protected void getSaveData(Bundle savedInstanceState) {

	}

	@Override
	public int getResLayoutId() {

		return R.layout.activity_playing_video;
	}

	@Override
	public boolean isShowBar() {

		return false;
	}

	@Override
	protected void findViews() {
		videoId = getIntent().getStringExtra("videoId");
		videoEvaluateAdapter = new PlayVideoEvaluateAdapter(this);

		// Reserves 210 dp of top padding in the scroll view, converted to pixels for the current
		// screen density.
		plaing_video_scroll.setPadding(0, DpUtils.dpToPx(
				210, this), 0, 0);
		View headview = LayoutInflater.from(this).inflate(
				R.layout.video_evaluate_head, null);
		View footView = LayoutInflater.from(this).inflate(
				R.layout.chat_foot_view, null);
		// Injecting into the inflated header binds annotated fields and handlers whose ids live in
		// that layout; without it those fields would stay null.
		x.view().inject(this, headview);
		right_image.setImageResource(R.drawable.jiantou_xiangqing_down);
		right_image.setVisibility(View.VISIBLE);

		// 给列表添加头部和底部视图

		video_evaluate_list.addHeaderView(headview);
		// Header and footer are added before getData's callback sets the adapter, which older
		// ListView versions require for them to appear; the header also shifts item positions by
		// one.
		video_evaluate_list.addFooterView(footView);
		// The first load passes isPublish false, so the header and the recommendation list get
		// filled.
		getData(isPublish);
	}

	@Event(R.id.dz_num_img)
	private void zanClick(View v) {
		// Liking requires a login; a logged-out user is sent to LoginActivity and zanData is not
		// called.
		if (!UserUtils.isLogin()) {
			Intent logoinIntent = new Intent(PlayVideoIngActivity.this,
					LoginActivity.class);
			startActivity(logoinIntent);
		} else {
			zanData();
		}
	}

	@Event(R.id.play_right_image)
	private void titleClick(View v) {
		// Flips between a hidden description with a down arrow and a shown description with an up
		// arrow.
		if (isExpand) {
			desc_content.setVisibility(View.GONE);
			right_image.setImageResource(R.drawable.jiantou_xiangqing_down);
			isExpand = false;
		} else {
			desc_content.setVisibility(View.VISIBLE);
			right_image.setImageResource(R.drawable.jiantou_xiangqing_up);
			isExpand = true;
		}
	}

	/**
	 * 视频点赞的接口
	 */
	private void zanData() {
		String requestUrl = "http://api.example/aglie-appsd/ask/myhVote/postdz";
		HttpRequestCallBack<DianZanBean> callBack = new HttpRequestCallBack<DianZanBean>() {
			@Override
			protected void handleResult(DianZanBean responseInfo) {
				dismissProgressDialog();
				// The icon follows the server's answer rather than flipping locally: dzstatus "0"
				// unselects the icon and greys the count, any other value selects it and colours
				// the count.
				if (responseInfo.getStatus().equals("success")) {
					String dianzan = responseInfo.getDzstatus();
					String count = responseInfo.getDzcount();
					// 点赞 dzstatus 1 已赞 0 取消
					if (dianzan.equals("0")) {
						dz_num_img.setSelected(false);
						dz_num.setTextColor(PlayVideoIngActivity.this
								.getResources().getColor(R.color.color_9b9b9b));
					} else {
						dz_num_img.setSelected(true);
						dz_num.setTextColor(PlayVideoIngActivity.this
								.getResources().getColor(R.color.color_dc74e8));
					}
					// The count shown is the server's dzcount, replacing whatever was displayed.
					dz_num.setText(count);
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
		// POST request, but userId and id are added as query parameters rather than body
		// parameters.
		HttpRequestParams params = new HttpRequestParams(HttpMethod.POST,
				requestUrl, callBack);
		params.addQueryStringParameter("userId", UserUtils.getUserId());
		params.addQueryStringParameter("id", videoId);
		getNetWorkData2(params);
	}

	@Event(R.id.eveluate_status)
	private void commentsClick(View v) {
		// Toggles the soft keyboard when a view with the eveluate_status id is clicked.
		SoftKeyboardTools.changeSoftKeyboard(PlayVideoIngActivity.this);
	}

	/**
	 * 获取播放视频的数据
	 */
	private void getData(final boolean isPublish) {
		// The dialog shows only if isPull is still true from before, so a refresh after every page
		// was loaded, such as after posting, runs without it.
		if (isPull) {
			showProgressDialog();
		}
		// A full reload restarts paging: page 1 is requested and isPull is set again until the
		// response says otherwise.
		pageNo = 1;
		isPull = true;
		String requestUrl = "http://api.example/aglie-appsd/cms/myhVideoGroupsInfo/play?";
		HttpRequestCallBack<PlayVideoDetialBaseBean> callBack = new HttpRequestCallBack<PlayVideoDetialBaseBean>() {
			@Override
			protected void handleResult(PlayVideoDetialBaseBean responseInfo) {
				dismissProgressDialog();
				if (responseInfo.getStatus().equals("success")) {
					// eveList replaces the first page; when isPublish is true, the header and
					// recomendEves from the earlier load are kept and passed to the adapter again.
					eveList = responseInfo.getBodyBean().getBody();
					if (!isPublish) {
						setHeadData(responseInfo);
						recomendEves = responseInfo.getBodyBean()
								.getRecomendEveList();
					}
					videoEvaluateAdapter.setEveInfoList(eveList, recomendEves,
							isPublish);
					// The adapter is set again on each reload, so the list restarts from the first
					// page.
					video_evaluate_list.setAdapter(videoEvaluateAdapter);
					// 9 items or fewer, one short of pageSize, marks this as the last page.
					if (eveList.size() <= 9) {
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
					showToast(getResources().getString(R.string.request_timeout));
				}
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET,
				requestUrl, callBack);
		params.addQueryStringParameter("videoid", videoId);
		params.addQueryStringParameter("pageNo", "" + pageNo);
		params.addQueryStringParameter("pageSize", "" + pageSize);
		params.addQueryStringParameter("userId", UserUtils.getUserId());
		getNetWorkData2(params);
	}

	/**
	 * 设置视频头部信息
	 */
	private void setHeadData(PlayVideoDetialBaseBean responseInfo) {
		if (responseInfo != null) {
			// Fields read here (doctorName, toUserId, playstatus) are kept for other handlers, and
			// the same bean later feeds the player and the share payload.
			HomeVideoResumeInfo resumeInfo = responseInfo.getBodyBean()
					.getChatRoomDescList();
			doctorName = resumeInfo.getName();
			toUserId = resumeInfo.getToUserId();
			bar_title.setText(resumeInfo.getTitle());
			// Must be assigned before setVideoStyle below, which hands playstatus to the player.
			playstatus = resumeInfo.getPlaystatus();
			desc_title.setText(resumeInfo.getTitle());
			dz_num.setText(resumeInfo.getDzcount());
			look_num.setText(resumeInfo.getRcount());
			evaluate_num.setText(resumeInfo.getComments());
			x.image().bind(home_image_head, resumeInfo.getLogo(), config);
			doctor_name.setText(doctorName);
			desc_content.setText(resumeInfo.getContent());
			// 关注按钮的状态
			if ("0".equals(resumeInfo.getFollowStatus())) {
				// followStatus "0" gives a filled button with white text reading 关注, "1" an
				// outlined 已关注, and any other value an outlined 互相关注; getAddData applies the same
				// mapping.
				focus_btn.setBackgroundResource(R.drawable.corners_bg_dc74e8_2);
				focus_btn.setTextColor(getResources().getColor(R.color.white));
				focus_btn.setText("关注");
			} else if ("1".equals(resumeInfo.getFollowStatus())) {
				focus_btn.setBackgroundResource(R.drawable.corners_bg_dc74e8_4);
				focus_btn.setTextColor(getResources().getColor(
						R.color.color_dc74e8));
				focus_btn.setText("已关注");
			} else {
				focus_btn.setBackgroundResource(R.drawable.corners_bg_dc74e8_4);
				focus_btn.setTextColor(getResources().getColor(
						R.color.color_dc74e8));
				focus_btn.setText("互相关注");
			}

			// 视频点赞的状态
			if ("0".equals(resumeInfo.getDzstatus())) {
				// Only the liked case recolours the count; status "0" leaves the colour set by the
				// layout.
				dz_num_img.setSelected(false);
			} else {
				dz_num_img.setSelected(true);
				dz_num.setTextColor(getResources().getColor(R.color.color_dc74e8));
			}
			// Duration text goes directly onto the player's own label.
			videoplayer.tvDuration.setText(resumeInfo.getLength());
			setVideoStyle(resumeInfo);
			// Rebuilds the share payload from the same bean, so shares always use the latest
			// loaded header.
			initMediag(resumeInfo);

		}

	}

	/**
	 * 设置视频的数据
	 */
	private void setVideoStyle(HomeVideoResumeInfo resumeInfo) {
		String mp4Url = resumeInfo.getVideourl();
		String thumImage = resumeInfo.getImgurl();
		String videoTitle = resumeInfo.getTitle();
		String costFlag = resumeInfo.getCostFlag();
		// Passes the video URL, thumbnail, title, cost flag, play status and the H5 share fields
		// to the player in this order.
		videoplayer.setUp(mp4Url, thumImage, videoTitle, costFlag, playstatus,
				resumeInfo.getH5url(), resumeInfo.getH5title(),
				resumeInfo.getLogo(), resumeInfo.getH5content());
	}

	/**
	 * 加载更多评论数据
	 */
	private void eveluateListLoadMoreData() {
		String requestUrl = "http://api.example/aglie-appsd/cms/myhVideoGroupsInfo/play?";
		HttpRequestCallBack<PlayVideoDetialBaseBean> callBack = new HttpRequestCallBack<PlayVideoDetialBaseBean>() {
			@Override
			protected void handleResult(PlayVideoDetialBaseBean responseInfo) {
				dismissProgressDialog();
				// Cleared in both callbacks so the next pull to the bottom can start another
				// request.
				isLoadingMore = false;
				if (responseInfo.getStatus().equals("success")) {
					// Advancing only on success means a failed or non-success response leaves
					// pageNo unchanged, so the next pull asks for the same page again.
					pageNo++; // 下一页

					// New comments are appended to the adapter's data instead of replacing it.
					videoEvaluateAdapter.addData(responseInfo.getBodyBean()
							.getBody());
					// For example, a page that returns 4 items sets isPull false, and later pulls
					// only show the end-of-list toast.
					if (responseInfo.getBodyBean().getBody().size() <= 9) {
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
				isLoadingMore = false;

			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET,
				requestUrl, callBack);
		params.addQueryStringParameter("userId", UserUtils.getUserId());
		params.addQueryStringParameter("videoid", videoId);
		params.addQueryStringParameter("pageNo", "" + (pageNo + 1));
		params.addQueryStringParameter("pageSize", "" + pageSize);
		getNetWorkData(params);

	}

	/**
	 * 分享时图片的处理
	 */
	private void initMediag(HomeVideoResumeInfo dataInfo) {
		UMImageMark umImageMark = new UMImageMark(); // 创建图片水印对象
		umImageMark.setGravity(Gravity.RIGHT | Gravity.BOTTOM); // 设置水印的位置为右下
		umImageMark.setMarkBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.appicon));
		// The H5 URL is shared as a web link, with the video title, the H5 logo as thumbnail and
		// the H5 content as description.
		web = new UMWeb(dataInfo.getH5url()); // 分享跳转H5链接
		web.setTitle(dataInfo.getTitle());// 标题
		web.setThumb(new UMImage(this, dataInfo.getH5logo()));// 缩略图
		web.setDescription(dataInfo.getH5content());// 描述
	}

	@Override
	protected void setListener() {
		back_image.setOnClickListener(this);
		focus_btn.setOnClickListener(this);
		WindowManager manager = getWindowManager();
		// Screen width in pixels, passed to the scroll listener together with the player and its
		// containers.
		int parentWidth = manager.getDefaultDisplay().getWidth();
		// 设置滚动时视屏的位置变化
		plaing_video_scroll.setScrollListener(zd_key, small_layout, video_lv,
				videoplayer, parentWidth, this);
		// Tapping the page background or the player thumbnail hides the keyboard.
		plaing_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				closeSoftKeyBoard();
			}
		});
		videoplayer.ivThumb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSoftKeyBoard();
			}
		});
		// The send button's state follows the edit text through EditChangeListenerSimaple.
		send_content_edit
		.addTextChangedListener(new EditChangeListenerSimaple(
				ask_question_send_btn));
		plaing_video_scroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// Bottom test: child height <= scrollY + visible height. For content of 2000
					// px in an 800 px view, scrollY 1200 gives 2000 <= 2000 and triggers.
					if (plaing_video_scroll.getChildAt(0).getMeasuredHeight() <= plaing_video_scroll
						.getScrollY() + plaing_video_scroll.getHeight()) {
						// pageNo advances only when a load-more succeeds. The request asks for
						// pageNo + 1, so after the first page (pageNo 1) it asks for page 2.
						if (isPull) {
							// isLoadingMore stops repeated ACTION_UP events from sending
							// overlapping requests.
							if (!isLoadingMore) {
								isLoadingMore = true;
								eveluateListLoadMoreData();
							}
						} else {
							// With no more pages, only the first pull to the bottom shows the
							// toast.
							if (isTiped) {
								showToast("已加载全部评论");
								isTiped = false;
							}
						}
					}
				
					break;
				default:
					break;
				}
				// Returning false lets the scroll view still handle the touch and scroll normally.
				return false;
			}
		});

	}

	@Override
	protected void processLogic() {
		// Both receivers registered here are unregistered in onDestroy; the first carries comment
		// praise and reply updates, the second triggers a reload.
		IntentFilter filter = new IntentFilter("cc.nornevan.activity");
		registerReceiver(broadcastReceiver, filter);
		IntentFilter filter2 = new IntentFilter("cc.nornevan.activity.login");
		registerReceiver(broadcastReceiver2, filter2);
		// MediaPlayer holds a single completion listener, so this replaces any listener previously
		// set on the shared player.
		JCMediaManager.intance().mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (small_layout.getVisibility() == View.VISIBLE) {
							small_layout.removeAllViews();
							small_layout.setVisibility(View.GONE);
						}
					}
				});
	}

	// 重写 activity 的生命周期
	@Override
	protected void onDestroy() {
		// Videos are released before the receivers are unregistered and before super.onDestroy
		// runs.
		EasyJCVideoPlayer.releaseAllVideos();
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		if (broadcastReceiver2 != null) {
			unregisterReceiver(broadcastReceiver2);
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Releasing here stops playback whenever the activity leaves the foreground.
		EasyJCVideoPlayer.releaseAllVideos();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 分享
	 * 
	 * @param arg0
	 */
	@Event(R.id.share_copy_link_bt)
	private void shareClick(View arg0) {
		showBottomView();

	}

	/**
	 * 分享布局界面
	 */
	private void showBottomView() {
		// A new sheet is built on each click, with handlers for WeChat friend, WeChat moments,
		// SINA and cancel; each share handler dismisses the sheet after starting the share.
		bottomView = new BottomView(PlayVideoIngActivity.this,
				R.style.BottomViewTheme_Defalut, R.layout.pop_share);
		bottomView.setAnimation(R.style.BottomToTopAnim);
		bottomView.showBottomView(true);
		// 微信好友
		bottomView.getView().findViewById(R.id.share_wechat)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new ShareAction(PlayVideoIngActivity.this)
				.setPlatform(
						SHARE_MEDIA.WEIXIN).withMedia(web)
						.setCallback(umShareListener)
						.share();
				bottomView.dismissBottomView();
			}
		});
		// 微信朋友圈
		bottomView.getView().findViewById(R.id.share_wxcircle)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new ShareAction(PlayVideoIngActivity.this)
				.setPlatform(
						SHARE_MEDIA.WEIXIN_CIRCLE)
						.withMedia(web).setCallback(umShareListener)
						.share();
				bottomView.dismissBottomView();
			}
		});
		// 新浪
		bottomView.getView().findViewById(R.id.share_sina)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new ShareAction(PlayVideoIngActivity.this)
				.setPlatform(SHARE_MEDIA.SINA).withMedia(web)
				.setCallback(umShareListener).share();
				bottomView.dismissBottomView();
			}
		});
		// 取消
		bottomView.getView().findViewById(R.id.dimiss_tv)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				bottomView.dismissBottomView();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result to UMShareAPI lets the share SDK deliver its callbacks to
		// umShareListener after the target app returns.
		UMShareAPI.get(PlayVideoIngActivity.this).onActivityResult(requestCode,
				resultCode, data);
	}

	/**
	 * 点击回复按钮
	 */
	@Event(R.id.ask_question_send_btn)
	private void publishClick(View v) {
		// Posting requires a login; otherwise the trimmed text goes to publishSaveData.
		if (!UserUtils.isLogin()) {
			Intent loginIntent = new Intent(PlayVideoIngActivity.this,
					LoginActivity.class);
			startActivity(loginIntent);
		} else {
			String publishContent = send_content_edit.getText().toString()
					.trim();
			publishSaveData(publishContent);// 发表评论接口
		}

	}

	@Event(R.id.user_home_page)
	private void personClick(View v) {
		// doctorName and toUserId come from setHeadData and stay null until header data has
		// loaded.
		Intent personAlIntent = new Intent(PlayVideoIngActivity.this,
				PersonHomePageActivity.class);
		personAlIntent.putExtra("userNickName", doctorName);
		personAlIntent.putExtra("userId", toUserId);
		startActivity(personAlIntent);
	}

	/**
	 * 广播接收者：评论点赞或回复数变化时，更新列表项的信息
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Either extra may be absent. PraiseCount marks the stored row as liked and sets its
			// count, and replyCount updates its reply label.
			String count = intent.getStringExtra("PraiseCount");
			String replyCount = intent.getStringExtra("replyCount");
			// The count colour changes whenever the row views exist, even without a PraiseCount
			// extra.
			if (dzNum_item != null) {
				dzNum_item.setTextColor(PlayVideoIngActivity.this
						.getResources().getColor(R.color.color_dc74e8));
			}
			if (count != null && dzImage_item != null) {
				dzImage_item.setSelected(true);
				dzNum_item.setText(count);
				dzNum_item.setTextColor(PlayVideoIngActivity.this
						.getResources().getColor(R.color.color_dc74e8));// 赞的颜色改变
				// The bean is updated too, so the row keeps its new state when the adapter redraws
				// it.
				eveInfo.setPraiseStatus("1");
				eveInfo.setPraiseCount(count);
			}
			if (replyCount != null && eveInfo != null) {
				eveInfo.setReplyCount(replyCount);
				// replyCount is parsed as an int: "3" shows 回复3 and "0" shows just 回复.
				if (Integer.parseInt(replyCount) > 0) {
					eveluate_status.setText("回复" + replyCount);
				} else {
					eveluate_status.setText("回复");
				}
			}
		}
	};

	BroadcastReceiver broadcastReceiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Refetches page 1 with the current userId, so like and follow states follow whoever
			// is now logged in.
			getData(isPublish);
		}
	};

	/**
	 * 评论列表
	 */
	@Event(value = R.id.video_evaluate_list, type = AdapterView.OnItemClickListener.class)
	private void listViewOnItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Position 0 is the header view, so positions shift by one: position 3 maps to adapter
		// item 2.
		if (position >= 1) {
			// View type 0 is a comment row and 1 a recommendation row, as the casts below show.
			int type = videoEvaluateAdapter.getItemViewType(position - 1);
			switch (type) {
			case 0:
				eveInfo = (VideoEvaluate) videoEvaluateAdapter
						.getItem(position - 1);
				// The clicked row's like and reply views are kept so broadcastReceiver can update
				// them later.
				dzImage_item = (ImageView) view
						.findViewById(R.id.home_dianzan_image);// 点赞
				dzNum_item = (TextView) view.findViewById(R.id.dianzan_num);
				eveluate_status = (TextView) view
						.findViewById(R.id.eveluate_status);// 回复
				Intent orderDetialIntent = new Intent(this,
						VideoEveluateDetialActivity.class);
				orderDetialIntent.putExtra("VideoEvaluate", eveInfo);
				orderDetialIntent.setClassName(this,
						"cc.nornevan.activity.mactivity.VideoEveluateDetialActivity");
				startActivity(orderDetialIntent);
				overridePendingTransition(R.anim.activity_open,
						R.anim.bottom_end);
				break;
			case 1:
				recomendEve = (PLayingVideoRecomendEve) videoEvaluateAdapter
						.getItem(position - 1);
				Intent intent = null;
				// Types 3 and 5 open HomeHealthyDetialActivity. Type 6 opens
				// EveryDayPlayDetialActivity when costFlag or applystatus is "0", and otherwise
				// opens this activity again for the recommended video.
				if ("3".equals(recomendEve.getTopicType())
						|| "5".equals(recomendEve.getTopicType())) {
					intent = new Intent(this, HomeHealthyDetialActivity.class);
					intent.putExtra("recomendEve", recomendEve);
				} else if ("6".equals(recomendEve.getTopicType())) {
					if ("0".equals(recomendEve.getCostFlag())) {
						intent = new Intent(this,
								EveryDayPlayDetialActivity.class);
						intent.putExtra("videoId", recomendEve.getTopicId());
						intent.putExtra("isFrom", "HomeFrag");
					} else if ("0".equals(recomendEve.getApplystatus())) {
						intent = new Intent(this,
								EveryDayPlayDetialActivity.class);
						intent.putExtra("videoId", recomendEve.getTopicId());
						intent.putExtra("isFrom", "HomeFrag");
					} else {
						intent = new Intent(this, PlayVideoIngActivity.class);
						intent.putExtra("videoId", recomendEve.getTopicId());
					}
				}
				// 其他类型没有对应的详情页
				if (intent != null) {
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// back_image and focus_btn arrive here because setListener registered this activity as
		// their click listener.
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
		case R.id.focus_btn:
			// 关注按钮
			if (!UserUtils.isLogin()) {
				Intent intent = new Intent(PlayVideoIngActivity.this,
						LoginActivity.class);
				startActivity(intent);
			} else {
			// Logged in, this posts a follow request for toUserId.
			getAddData();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 发表回复
	 */
	private void publishSaveData(String publishContent) {
		String requestUrl = "http://api.example/aglie-appsd/ask/myhComment/save";
		HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
			@Override
			protected void handleResult(BaseBean responseInfo) {
				dismissProgressDialog();
				if (responseInfo.getStatus().equals("success")) {
					// On success the input is cleared, the send button hidden and page 1 reloaded
					// with isPublish true, so the new comment shows while the header stays as it
					// was.
					send_content_edit.setText(null);
					showToast(responseInfo.getMessage());
					isPublish = true;
					// addv becomes "0" when the user type is "0" and "1" for any other type.
					if (UserUtils.getUserType().equals("0")) {
						addv = "0";// 0 默认普通 1 添加加V
					} else {
						addv = "1";// 0 默认普通 1 添加加V
					}
					ask_question_send_btn.setVisibility(View.GONE);
					getData(isPublish);
					closeSoftKeyBoard();
				} else {
					showToast(responseInfo.getMessage());
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				dismissProgressDialog();
				// A failed post sets isPublish back to false.
				isPublish = false;
				if (msg != null && !TextUtils.isEmpty(msg)) {
					showToast(msg);
				} else {
					showToast(R.string.request_timeout);
				}
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.POST,
				requestUrl, callBack);
		// The video id is sent as questionId, together with the topicType field.
		params.addBodyParameter("questionId", videoId);
		params.addBodyParameter("userId", UserUtils.getUserId());
		params.addBodyParameter("content", publishContent);
		params.addBodyParameter("topicType", topicType);
		getNetWorkData2(params);
	}

	/**
	 * 关注接口
	 * */
	private void getAddData() {
		String requestUrl = "http://api.example/aglie-appsd/ask/myhFollowFans/postSave?";
		HttpRequestCallBack<FocusBean> callBack = new HttpRequestCallBack<FocusBean>() {
			@Override
			protected void handleResult(FocusBean responseInfo) {
				dismissProgressDialog();
				if (responseInfo.getStatus().equals("success")) {
					// The button shows the bothStatus returned by the server, using the same
					// three-way mapping as setHeadData.
					String status = responseInfo.getBothStatus();
					// 根据bothStatus的状态更新关注按钮
					showToast2(responseInfo.getMessage());
					if ("0".equals(status)) {
						focus_btn
						.setBackgroundResource(R.drawable.corners_bg_dc74e8_2);
						focus_btn.setTextColor(getResources().getColor(
								R.color.white));
						focus_btn.setText("关注");
					} else if ("1".equals(status)) {
						focus_btn
						.setBackgroundResource(R.drawable.corners_bg_dc74e8_4);
						focus_btn.setTextColor(getResources().getColor(
								R.color.color_dc74e8));
						focus_btn.setText("已关注");
					} else {
						focus_btn
						.setBackgroundResource(R.drawable.corners_bg_dc74e8_4);
						focus_btn.setTextColor(getResources().getColor(
								R.color.color_dc74e8));
						focus_btn.setText("互相关注");
					}
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				dismissProgressDialog();
				if (msg != null && !TextUtils.isEmpty(msg)) {
					showToast(msg);
				} else {
					showToast(getString(R.string.request_timeout));
				}
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.POST,
				requestUrl, callBack);
		params.addBodyParameter("userId", UserUtils.getUserId());
		// toUserId is set by setHeadData and is null before header data has loaded.
		params.addBodyParameter("toUserId", toUserId);
		getNetWorkData2(params);
	}
}
