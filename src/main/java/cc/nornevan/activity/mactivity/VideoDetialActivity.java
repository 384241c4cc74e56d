/*
 * Shows one video with its header details, a paged comment list, like and dislike voting, comment
 * posting and sharing. findViews reads the video id from the launching Intent and requests the
 * header. When that succeeds, setHeadData stores the item id in healthyId and loads the first
 * comment page, so every later comment, vote and post request needs the header response to have
 * arrived first. Pull-to-refresh and load-more on the XListView drive pageNo. Two broadcast
 * receivers registered in processLogic either patch the last tapped comment row or reload the
 * list, and the share sheet uses the UMWeb built from the header response.
 */
package cc.nornevan.activity.mactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.widget.XListView;
import cc.nornevan.activity.mactivity.mvideo.EasyJCVideoPlayer;
import cc.nornevan.activity.madapter.HomeQuestionEvaluateAdapter;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.HomeEveluateBean;
import cc.nornevan.activity.mbean.HomeEveluateInfo;
import cc.nornevan.activity.mbean.VideoDetialBean;
import cc.nornevan.activity.mfragment.HealthyVideoFrag;
import cc.nornevan.activity.mutils.UserUtils;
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

public class VideoDetialActivity extends BaseActivity {
	/**
	 * Set to "0" or "1" after a successful comment post, depending on whether
	 * UserUtils.getUserType() is "0".
	 */
	String addv;
	@ViewInject(R.id.share_bottom)
	private ImageView share_bottom;
	@ViewInject(R.id.healthy_pinglun_lv)
	private XListView home_pinglun_lv;
	@ViewInject(R.id.home_frag_eveluate)
	private EditText home_frag_eveluate;
	@ViewInject(R.id.home_tagimag)
	private ImageView home_tagimag;
	@ViewInject(R.id.eveluate_send_btn)
	private TextView eveluate_send_btn;

	@ViewInject(R.id.like_img)
	private ImageView like_img;
	@ViewInject(R.id.like_tv)
	private TextView like_tv;
	@ViewInject(R.id.like_lv)
	private LinearLayout like_lv;
	@ViewInject(R.id.dislike_img)
	private ImageView dislike_img;
	@ViewInject(R.id.dislike_tv)
	private TextView dislike_tv;
	@ViewInject(R.id.dislike_lv)
	private LinearLayout dislike_lv;
	@ViewInject(R.id.video_head_title)
	private TextView video_head_title;
	@ViewInject(R.id.video_head_loag_image)
	private RoundImageView video_head_loag_image;
	@ViewInject(R.id.video_head_from_text)
	private TextView video_head_from_text;
	@ViewInject(R.id.video_head_play_count)
	private TextView video_head_play_count;
	@ViewInject(R.id.video_head_desc_info)
	private TextView video_head_desc_info;
	@ViewInject(R.id.video_head_videoplayer)
	private EasyJCVideoPlayer videoplayer;
	@ViewInject(R.id.video_detial_head_lv)
	private LinearLayout video_detial_head_lv;
	@ViewInject(R.id.bar)
	private RelativeLayout bar;
	@ViewInject(R.id.bar_title)
	private TextView bar_title;
	@ViewInject(R.id.evaluate_num)
	private TextView evaluate_num;
	/**
	 * Current user's vote state as returned by the server. Rendering treats "0" as no vote, "1" as
	 * liked and any other value except the literal "null" as disliked; likeClick and dislikeClick
	 * compare it against "1" and "2".
	 */
	private String dzstatus;
	/**
	 * Comment count string from the last first-page load. It stays null until that load returns,
	 * which is why the text watcher checks it for null before parsing.
	 */
	private String eveluateNum;
	/**
	 * Like and dislike counts kept as strings; isPriseClick parses them and shows the incremented
	 * value after a successful vote.
	 */
	private String goodNums;
	private String badNums;
	/**
	 * The last tapped comment, kept so broadcastReceiver can update that row when the detail
	 * screen reports changes.
	 */
	private HomeEveluateInfo eveInfo;
	private String healthyId;
	private String h5Url;
	/**
	 * Views inside the last tapped list row, found in listViewOnItemClick and written to by
	 * broadcastReceiver.
	 */
	private TextView eveluate_status;
	private ImageView dzImage_item;
	private TextView dzNum_item;
	private ImageView eveluate_status_right_img;
	private HomeQuestionEvaluateAdapter evaluateAdapter;
	/**
	 * Set only by first-page loads; load-more results are appended to the adapter, not to this
	 * list.
	 */
	private List<HomeEveluateInfo> eveList;
	/**
	 * pageNo is 1-based and is sent together with pageSize on every list request; pageSize also
	 * decides when the last page has been reached.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * When true, the next first-page load shows the progress dialog; the result handler clears it,
	 * so later reloads triggered by posting or by broadcasts show no dialog.
	 */
	protected boolean isPull = true;
	private BottomView bottomView;
	private UMWeb web;
	/**
	 * Intent flag; when true, a first page that reports comments makes scrollBot tap home_tagimag.
	 */
	private boolean isClickEve;
	private HealthyVideoFrag video = new HealthyVideoFrag();

	@Override
	protected void getSaveData(Bundle savedInstanceState) {

	}

	@Override
	public int getResLayoutId() {
		return R.layout.activity_video_detial;
	}

	@Override
	public boolean isShowBar() {
		return true;
	}

	@Override
	protected void findViews() {

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The video id is read only here and passed straight to the header request.
		String videoId = getIntent().getStringExtra("videoId");
		isClickEve = getIntent().getBooleanExtra("isClickEve", false);
		evaluateAdapter = new HomeQuestionEvaluateAdapter(VideoDetialActivity.this);
		videoplayer.ivBack.setVisibility(View.VISIBLE);
		// Load-more stays off until the first comment page decides whether more pages exist.
		home_pinglun_lv.setPullLoadEnable(VideoDetialActivity.this, false, false);
		// The header layout is injected separately so that its @ViewInject fields (title, player
		// details, like and dislike views) resolve. It is then added as a list header, which
		// shifts comment rows; listViewOnItemClick treats positions below 2 as non-comment rows.
		View headView = LayoutInflater.from(this).inflate(R.layout.video_frag_detial_head, null);
		x.view().inject(this, headView);
		home_pinglun_lv.addHeaderView(headView);
		// The video player has its own back button (ivBack), which findViews makes visible and
		// setListener wires to finish().
		bar.setVisibility(View.GONE);
		getVideoHead(videoId);
		home_pinglun_lv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts at page 1 and sets isPull so the dialog appears for this load.
				pageNo = 1;
				isPull = true;
				eveluateListData();

			}

			@Override
			public void onLoadMore() {
				// pageNo is advanced before the request, so eveluateListLoadMoreData sends the new
				// page number.
				pageNo++;
				eveluateListLoadMoreData();
			}
		});

	}

	/**
	 * Fetches the video details by id with a GET request; the success path fills the header and
	 * starts the first comment load.
	 */
	private void getVideoHead(String videoId) {
		showProgressDialog();
		String requestUrl = "http://api.example/aglie-appsd/ask/myhNews/videoDetails?";
		HttpRequestCallBack<VideoDetialBean> callBack = new HttpRequestCallBack<VideoDetialBean>() {

			@Override
			protected void handleResult(VideoDetialBean responseInfo) {
				dismissProgressDialog();
				if (responseInfo.getStatus().equals("success")) {
					setHeadData(responseInfo);
				} else {
					showToast(responseInfo.getMessage());
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				dismissProgressDialog();
				// A non-empty server message is shown as is; otherwise the generic timeout string
				// is shown.
				if (msg != null && !TextUtils.isEmpty(msg)) {
					showToast(msg);
				} else {
					showToast(getResources().getString(
							R.string.request_timeout));
				}

			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
		params.addQueryStringParameter("id", videoId);
		getNetWorkData(params);
	}

	/**
	 * Fills the player and header views, prepares the share payload and records the item id before
	 * loading comments. The id must be stored before eveluateListData runs, because that request
	 * sends healthyId.
	 */
	private void setHeadData(VideoDetialBean data) {
		videoplayer.setUp(data.getVurl(), data.getImg(), data.getTitle(), false);
		int videoProgress = getIntent().getIntExtra("videoProgress", 0);
		int videoPosition = getIntent().getIntExtra("videoPosition", 0);
		int videoDtuation = getIntent().getIntExtra("videoDtuation", 0);
		String videoUrl = getIntent().getStringExtra("videoUrl");

		videoplayer.setDurationText(data.getTimeLength());

		video_head_title.setText(data.getTitle());
		x.image().bind(video_head_loag_image, data.getLogo(), config);
		video_head_from_text.setText(data.getAuthor());
		video_head_play_count.setText(data.getRcount() + "次播放");
		video_head_desc_info.setText("简介:" + data.getContent());
		UMImageMark umImageMark = new UMImageMark();
		umImageMark.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		umImageMark.setMarkBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.appicon));
		// The share sheet shares this object, so sharing before the header has loaded passes a
		// null web.
		web = new UMWeb(data.getH5Url());
		web.setTitle(data.getTitle());// 标题
		web.setThumb(new UMImage(VideoDetialActivity.this, data.getShareimg()));
		web.setDescription(data.getSharedes());// 描述
		// healthyId is sent as questionId by the list, vote and post requests.
		healthyId = data.getId();
		h5Url = data.getH5Url();
		eveluateListData();

	}

	/**
	 * Every call resets the configuration to defaults, which sets fontScale back to 1, so the
	 * system font-size setting does not enlarge text on this screen. It runs on every
	 * getResources() call, including the many getColor lookups below.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * Reloads comments from the first page: it empties the adapter, re-enables load-more and then
	 * requests page 1. Refresh, the login broadcast and a successful post all go through here.
	 */
	private void eveluateListData() {
		if (isPull) {
			showProgressDialog();
		}
		// Forced to 1 whatever the caller set, so a refresh after several load-mores starts over.
		pageNo = 1;
		evaluateAdapter.setEveInfoList(null);
		home_pinglun_lv.setPullLoadEnable(this, true, false);
		evaluateAdapter.notifyDataSetChanged();
		String requestUrl = "http://api.example/aglie-appsd/ask/myhComment/list?";
		HttpRequestCallBack<HomeEveluateBean> callBack = new HttpRequestCallBack<HomeEveluateBean>() {

			@Override
			protected void handleResult(HomeEveluateBean responseInfo) {
				dismissProgressDialog();
				isPull = false;
				home_pinglun_lv.stopRefresh();
				if (responseInfo.getStatus().equals("success")) {
					eveList = responseInfo.getBodyList();
					dzstatus = responseInfo.getDzstatus();
					goodNums = responseInfo.getGood();
					badNums = responseInfo.getBad();
					eveluateNum = responseInfo.getComCount();
					// Badge rule: 0 hides it, 1 to 98 shows the number and 99 or more shows "99+".
					// For example, a count of "120" is shown as "99+".
					if (Integer.parseInt(eveluateNum) > 0) {
						evaluate_num.setVisibility(View.VISIBLE);
						if (Integer.parseInt(eveluateNum) >= 99) {
							evaluate_num.setText("99+");
						} else {
							evaluate_num.setText(responseInfo.getComCount());
						}
						// The auto-scroll only runs when there are comments to scroll to.
						scrollBot();
					} else {
						evaluate_num.setVisibility(View.GONE);
					}

					// A positive count replaces the label text with the number, for example "5"; a
					// count of 0 shows the label instead.
					if (Integer.parseInt(goodNums) > 0) {
						like_tv.setText(responseInfo.getGood());

					} else {
						like_tv.setText("喜欢");
					}
					if (Integer.parseInt(badNums) > 0) {
						dislike_tv.setText(responseInfo.getBad());
					} else {
						dislike_tv.setText("不喜欢");
					}
					// A literal "null" string skips all styling. "0" clears both buttons, "1"
					// highlights like and any other value highlights dislike.
					if (!dzstatus.equals("null")) {
						if (dzstatus.equals("0")) {
							like_lv.setSelected(false);
							like_img.setSelected(false);
							like_tv.setTextColor(getResources().getColor(
									R.color.black));

							dislike_lv.setSelected(false);
							dislike_img.setSelected(false);
							dislike_tv
									.setTextColor(getResources().getColor(
											R.color.black));

						} else if (dzstatus.equals("1")) {
							like_lv.setSelected(true);
							like_img.setSelected(true);
							like_tv.setTextColor(getResources().getColor(
									R.color.color_dc74e8));

						} else {
							dislike_lv.setSelected(true);
							dislike_img.setSelected(true);
							dislike_tv.setTextColor(getResources().getColor(
									R.color.color_dc74e8));

						}
					}
					// The adapter is attached again on every first-page load, after its list has
					// been replaced.
					evaluateAdapter.setEveInfoList(responseInfo.getBodyList());
					home_pinglun_lv.setAdapter(evaluateAdapter);
					// With pageSize 10 the threshold is 9: a page of 7 items turns load-more off,
					// while a full page of 10 keeps it on.
					if (responseInfo.getBodyList().size() <= VideoDetialActivity.this.pageSize - 1) {
						home_pinglun_lv.setPullLoadEnable(VideoDetialActivity.this, false, true);
					}
				} else {
					showToast(responseInfo.getMessage());
				}

			}

			@Override
			protected void handleError(HttpException e, String msg) {
				dismissProgressDialog();
				home_pinglun_lv.stopRefresh();
				// After a failure load-more is re-enabled so the user can retry.
				home_pinglun_lv.setPullLoadEnable(VideoDetialActivity.this, true, false);
				if (msg != null && !TextUtils.isEmpty(msg)) {
					showToast(msg);
				} else {
					showToast(R.string.request_timeout);
				}

			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
		params.addQueryStringParameter("userId", UserUtils.getUserId());
		// 话题Id
		params.addQueryStringParameter("questionId", healthyId);
		params.addQueryStringParameter("pageNo", "" + pageNo);
		params.addQueryStringParameter("pageSize", "" + pageSize);
		getNetWorkData2(params);
	}

	/**
	 * performClick runs whatever click listener home_tagimag has, which gives a screen opened with
	 * isClickEve the same effect as tapping it.
	 */
	private void scrollBot() {
		if (isClickEve) {
			home_tagimag.performClick();
		}
	}

	/**
	 * Requests the page that onLoadMore has already selected and appends it to the adapter's
	 * current rows instead of replacing them.
	 */
	private void eveluateListLoadMoreData() {
		home_pinglun_lv.setPullLoadEnable(this, true, false);
		String requestUrl = "http://api.example/aglie-appsd/ask/myhComment/list?";
		HttpRequestCallBack<HomeEveluateBean> callBack = new HttpRequestCallBack<HomeEveluateBean>() {

			@Override
			protected void handleResult(HomeEveluateBean responseInfo) {
				dismissProgressDialog();
				home_pinglun_lv.stopLoadMore();
				if (responseInfo.getStatus().equals("success")) {
					evaluateAdapter.addData(responseInfo.getBodyList());
					evaluateAdapter.notifyDataSetChanged();
					// The same last-page rule as the first load: fewer than pageSize items means
					// no more pages.
					if (responseInfo.getBodyList().size() <= VideoDetialActivity.this.pageSize - 1) {
						home_pinglun_lv.setPullLoadEnable(VideoDetialActivity.this, false, true);
					}
				} else {
					showToast(responseInfo.getMessage());
				}

			}

			@Override
			protected void handleError(HttpException e, String msg) {
				dismissProgressDialog();
				home_pinglun_lv.setPullLoadEnable(VideoDetialActivity.this, true, false);
				if (msg != null && !TextUtils.isEmpty(msg)) {
					showToast(msg);
				} else {
					showToast(R.string.request_timeout);
				}

			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
		params.addQueryStringParameter("userId", UserUtils.getUserId());
		params.addQueryStringParameter("questionId", healthyId);
		params.addQueryStringParameter("pageNo", "" + pageNo);
		params.addQueryStringParameter("pageSize", "" + pageSize);
		getNetWorkData(params);
	}

	/**
	 * Switches the input bar between an idle state (tag icon and comment badge) and a typing state
	 * (send button). Typing "a" first resets to idle in beforeTextChanged, then switches to the
	 * send button in afterTextChanged. Clearing the field also resets to idle, and
	 * afterTextChanged then leaves it idle because the length is 0.
	 */
	class EditChangedListener implements TextWatcher {
		private CharSequence temp;
		private final int charMaxNum = 0;
		private int editStart;
		private int editEnd;

		EditChangedListener() {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// afterTextChanged later decides the state from the length of this reference.
			temp = s;
			home_tagimag.setVisibility(View.VISIBLE);
			eveluate_send_btn.setVisibility(View.GONE);
			// Here the badge shows the raw count, without the "99+" cap used after a list load.
			if (eveluateNum != null) {
				if (Integer.parseInt(eveluateNum) > 0) {

					evaluate_num.setVisibility(View.VISIBLE);
					evaluate_num.setText(eveluateNum);
				}
			} else {
				evaluate_num.setVisibility(View.GONE);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Non-empty text replaces the icon and badge with the send button.
			if (temp.length() > 0) {
				eveluate_send_btn.setVisibility(View.VISIBLE);
				home_tagimag.setVisibility(View.GONE);
				evaluate_num.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void setListener() {
		home_frag_eveluate.addTextChangedListener(new EditChangedListener());
		videoplayer.ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The scroll only happens if comments are already loaded. post() defers it until the list
		// has been laid out, and clearing isClickEve makes it run at most once.
		if (isClickEve) {
			if (eveList != null && eveList.size() > 0 && isClickEve) {
				isClickEve = false;
				home_pinglun_lv.post(new Runnable() {
					@Override
					public void run() {
						home_pinglun_lv.smoothScrollToPosition(4);
					}
				});
			}
		}

	}

	@Override
	public void onClick(View v) {
	}

	@Event(value = { R.id.bar_back_btn })
	private void backClick(View view) {
		finish();
	}

	/**
	 * Both the top share icon and the bottom share row open the same share sheet.
	 */
	@Event(value = { R.id.share_bottom })
	private void shareClick(View view) {
		showBottomView();

	}

	@Event(value = { R.id.bottom_share_line })
	private void bottomShareClick(View view) {
		showBottomView();

	}

	/**
	 * Tapping the header scrolls the list to position 4 when comments exist; otherwise it shows a
	 * toast.
	 */
	@Event(value = { R.id.video_detial_head_lv })
	private void imgClick(View view) {
		if (eveList != null && eveList.size() > 0) {
			final int height = video_detial_head_lv.getHeight();
			home_pinglun_lv.post(new Runnable() {
				@Override
				public void run() {
					home_pinglun_lv.smoothScrollToPosition(4);
				}
			});
		} else {
			showToast("当前暂无评论");
		}

	}

	/**
	 * Liking requires login. A state of "1" or "2" blocks a second vote, and any other state,
	 * including null, sends vote "1".
	 */
	@Event(value = { R.id.like_lv })
	private void likeClick(View view) {
		if (!UserUtils.isLogin()) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
		} else {
			if ("1".equals(dzstatus)) {
				showToast("已赞过");
			} else if ("2".equals(dzstatus)) {
				showToast("已踩过");
			} else {
				isPriseClick("1");
			}
		}
	}

	// 不喜欢
	@Event(value = { R.id.dislike_lv })
	private void dislikeClick(View view) {
		if (!UserUtils.isLogin()) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
		} else {
			if ("2".equals(dzstatus)) {
				showToast("已踩过");
			} else if ("1".equals(dzstatus)) {
				showToast("已赞过");
			} else {
				isPriseClick("2");
			}
		}
	}

	/**
	 * Posting requires login; the content is trimmed before it is sent.
	 */
	@Event(value = { R.id.eveluate_send_btn })
	private void publishClick(View view) {
		if (!UserUtils.isLogin()) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
		} else {
			String publishContent = home_frag_eveluate.getText().toString()
					.trim();
			publishSaveData(publishContent);
		}
	}

	@Event(value = { R.id.healthy_pinglun_lv }, type = AdapterView.OnItemClickListener.class)
	private void listViewOnItemClick(AdapterView<?> parent, final View view,
			final int position,

			long id) {
		// Positions 0 and 1 are header rows, so position 2 maps to eveList index 0. The row's
		// views are kept so broadcastReceiver can update this row after the detail screen reports
		// back.
		if (position >= 2) {

			eveInfo = eveList.get(position - 2);
			dzImage_item = (ImageView) view
					.findViewById(R.id.home_dianzan_image);
			dzNum_item = (TextView) view.findViewById(R.id.dianzan_num);
			eveluate_status = (TextView) view.findViewById(R.id.eveluate_status);
			eveluate_status_right_img = (ImageView) view
					.findViewById(R.id.eveluate_status_right_img);
			Intent orderDetialIntent = new Intent(this, HomeEveluateDetialActivity.class);
			// eveInfo travels as an Intent extra to the comment detail screen.
			orderDetialIntent.putExtra("HomeEveluateInfo", eveInfo);
			startActivity(orderDetialIntent);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share SDK and unregisters both receivers registered in processLogic.
		UMShareAPI.get(this).release();
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		if (broadcastReceiver2 != null) {
			unregisterReceiver(broadcastReceiver2);
		}
	}

	@Override
	protected void processLogic() {
		// The first action carries per-comment updates and the second signals a login; both
		// receivers stay registered until onDestroy.
		IntentFilter filter = new IntentFilter("cc.nornevan.activity");
		registerReceiver(broadcastReceiver, filter);
		IntentFilter filter2 = new IntentFilter(
				"cc.nornevan.activity.login");
		registerReceiver(broadcastReceiver2, filter2);
	}

	/**
	 * Updates the last tapped row in place instead of reloading. A PraiseCount extra marks the row
	 * liked with that count. A replyCount extra of "3" shows "3条回复" with the arrow, while "0"
	 * shows the plain label and hides the arrow. Both depend on eveInfo and the row views set in
	 * listViewOnItemClick.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String count = intent.getStringExtra("PraiseCount");
			String replyCount = intent.getStringExtra("replyCount");
			if (count != null) {
				dzImage_item.setSelected(true);
				dzNum_item.setText(count);
				dzNum_item.setTextColor(getResources().getColor(
						R.color.color_dc74e8));
				eveInfo.setPraiseStatus("1");
				eveInfo.setPraiseCount(count);
			}
			if (replyCount != null) {
				eveInfo.setReplyCount(replyCount);
				if (Integer.parseInt(replyCount) > 0) {
					eveluate_status.setText(replyCount + "条回复");
					eveluate_status_right_img.setVisibility(View.VISIBLE);
				} else {
					eveluate_status.setText("回复");
					eveluate_status_right_img.setVisibility(View.GONE);
				}
			}
		}
	};
	/**
	 * After a login broadcast the list is reloaded so vote state and counts reflect the logged-in
	 * user.
	 */
	BroadcastReceiver broadcastReceiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			eveluateListData();
		}
	};
	/**
	 * Sent as topicType with every comment post.
	 */
	private String topicType = "4";

	/**
	 * POSTs the requested vote, "1" or "2". On success the server's returned state replaces
	 * dzstatus. A returned "1" highlights like and shows goodNums plus one (for example "5"
	 * becomes "6"), then disables the dislike button; a returned "2" does the same for dislike.
	 */
	private void isPriseClick(final String dzstatu) {
		String requestUrl = "http://api.example/aglie-appsd/ask/myhVote/saveTopieVote";
		HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {

			@Override
			protected void handleResult(BaseBean responseInfo) {
				dismissProgressDialog();
				if (responseInfo.getStatus().equals("success")) {
					showToast(responseInfo.getMessage());
					dzstatus = responseInfo.getDzstatus();
					if (dzstatus.equals("1")) {
						int goodNum = Integer.parseInt(goodNums);
						goodNum = goodNum + 1;
						like_lv.setSelected(true);
						like_img.setSelected(true);
						like_tv.setTextColor(getResources().getColor(
								R.color.color_dc74e8));
						like_tv.setText(goodNum + "");
						dislike_lv.setEnabled(false);

					} else if (dzstatus.equals("2")) {
						int badNum = Integer.parseInt(badNums);
						badNum = badNum + 1;
						dislike_lv.setSelected(true);
						dislike_img.setSelected(true);
						dislike_tv.setTextColor(getResources().getColor(
								R.color.color_dc74e8));
						dislike_tv.setText(badNum + "");
						like_lv.setEnabled(false);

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
		HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
		params.addBodyParameter("questionId", healthyId);
		params.addBodyParameter("userId", UserUtils.getUserId());
		params.addBodyParameter("dzstatus", dzstatu);
		getNetWorkData2(params);
	}

	/**
	 * POSTs the trimmed comment. On success it clears the field, restores the tag icon, reloads
	 * comments from page 1 (with no dialog, since isPull is already false) and closes the
	 * keyboard.
	 */
	private void publishSaveData(final String publishContent) {
		String requestUrl = "http://api.example/aglie-appsd/ask/myhComment/save";
		HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {

			@Override
			protected void handleResult(BaseBean responseInfo) {
				dismissProgressDialog();
				if (responseInfo.getStatus().equals("success")) {
					home_frag_eveluate.setText(null);
					showToast(responseInfo.getMessage());
					if (UserUtils.getUserType().equals("0")) {
						addv = "0";
					} else {
						addv = "1";
					}
					home_tagimag.setVisibility(View.VISIBLE);
					eveluate_send_btn.setVisibility(View.GONE);
					eveluateListData();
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
		HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
		params.addBodyParameter("questionId", healthyId);
		params.addBodyParameter("userId", UserUtils.getUserId());
		params.addBodyParameter("content", publishContent);
		params.addBodyParameter("topicType", topicType);
		getNetWorkData(params);
	}

	/**
	 * Builds a new BottomView on every call. Each platform button shares the same web payload with
	 * umShareListener and then dismisses the sheet; the cancel text only dismisses it.
	 */
	private void showBottomView() {
		bottomView = new BottomView(this, R.style.BottomViewTheme_Defalut,
				R.layout.pop_share);
		bottomView.setAnimation(R.style.BottomToTopAnim);
		bottomView.showBottomView(true);
		bottomView.getView().findViewById(R.id.share_wechat)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						new ShareAction(VideoDetialActivity.this)
								.setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
								.setCallback(umShareListener).share();
						bottomView.dismissBottomView();

					}
				});
		bottomView.getView().findViewById(R.id.share_wxcircle)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						new ShareAction(VideoDetialActivity.this)
								.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
								.withMedia(web).setCallback(umShareListener)
								.share();
						bottomView.dismissBottomView();

					}
				});
		bottomView.getView().findViewById(R.id.share_sina)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						new ShareAction(VideoDetialActivity.this)
								.setPlatform(SHARE_MEDIA.SINA).withMedia(web)
								.setCallback(umShareListener).share();
						bottomView.dismissBottomView();

					}
				});

		bottomView.getView().findViewById(R.id.dimiss_tv)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						bottomView.dismissBottomView();
					}
				});
	}

	// 分享
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		// Each share outcome is reported as a short toast; errors also log the throwable's message
		// when one is present.
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			Toast.makeText(VideoDetialActivity.this, " 分享成功", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(VideoDetialActivity.this, " 分享失败", Toast.LENGTH_SHORT)
					.show();
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(VideoDetialActivity.this, " 分享取消了",
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Forwarded to UMShareAPI so the share SDK can finish flows that return to this activity
	 * through activity results.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
