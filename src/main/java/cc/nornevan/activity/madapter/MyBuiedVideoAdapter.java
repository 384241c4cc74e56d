/*
 * Binds a list of video entries to reusable list rows. Each row shows a cover, the author's avatar
 * and name, a title, a view count, a broadcast time range, and either a live label or the video
 * length. Taps are handled per row: the cover opens either the playing screen or the detail
 * screen, the author block opens a profile page, and the follow block posts a follow request
 * through the hosting activity. The follow reply is written into every entry by the same author
 * before the list refreshes, so follow state lives in the model rather than in the row views.
 * setGroupInfoList must run before addGroupInfoList, which appends to that list.
 */
package cc.nornevan.activity.madapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mactivity.EveryDayPlayDetialActivity;
import cc.nornevan.activity.mactivity.LoginActivity;
import cc.nornevan.activity.mactivity.PersonHomePageActivity;
import cc.nornevan.activity.mactivity.PlayVideoIngActivity;
import cc.nornevan.activity.mbean.FocusBean;
import cc.nornevan.activity.mbean.HomeVideoResumeInfo;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.RoundImageView;
import cc.nornevan.activity.mview.countdown.CountdownView;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.x;

/**
 * 视频适配器
 * 
 */
public class MyBuiedVideoAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	private BaseActivity context;
	private List<HomeVideoResumeInfo> videoResumeInfos;
	/**
	 * When true, the follow block is hidden on every row and tapping the author block does
	 * nothing.
	 */
	private boolean isHomePager = false;
	/**
	 * Receives every share icon tap, so it must be supplied.
	 */
	private Callback mCallback;

	public MyBuiedVideoAdapter(BaseActivity context, Callback mCallback) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.mCallback = mCallback;
	}
	// 在首页没有添加关注按钮需要传入参数
	public MyBuiedVideoAdapter(BaseActivity context, boolean isHomePager, Callback mCallback) {
		this.context = context;
		this.isHomePager = isHomePager;
		this.mCallback = mCallback;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list reference rather than a copy, and later appends go into that same
	 * list.
	 */
	public void setGroupInfoList(List<HomeVideoResumeInfo> groupInfoList) {
		this.videoResumeInfos = groupInfoList;
		notifyDataSetChanged();
	}


	public List<HomeVideoResumeInfo> getVideoResumeInfos() {
		return videoResumeInfos;
	}

	public List<HomeVideoResumeInfo> getChildInfoList() {
		return videoResumeInfos;
	}

	/**
	 * Appends to the list given by setGroupInfoList, which must already be set; null or empty
	 * input leaves the list unchanged and skips the refresh.
	 */
	public void addGroupInfoList(List<HomeVideoResumeInfo> groupInfoList) {
		if (groupInfoList == null || groupInfoList.isEmpty()) {
			return;
		}

		this.videoResumeInfos.addAll(groupInfoList);
		notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		// Forwards the share icon tap. The receiver can read the row position from the tag that
		// getView sets on the icon.
		mCallback.click(v);
	}

	public static interface Callback {
		void click(View v);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return null == videoResumeInfos ? 0 : videoResumeInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return videoResumeInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they change whenever the list is replaced or entries
		// shift.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflation and child lookups happen only for new rows; recycled rows reuse the holder
		// stored as their tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_play_video_item, null);
			holder.list_image = (ImageView) convertView.findViewById(R.id.list_image);
			holder.doctor_loao = (RoundImageView) convertView.findViewById(R.id.doctor_loao);
			holder.doctor_name = (TextView) convertView.findViewById(R.id.doctor_name);
			holder.video_date = (TextView) convertView.findViewById(R.id.video_date);
			holder.look_num = (TextView) convertView.findViewById(R.id.look_num);
			holder.share_image = (ImageView) convertView.findViewById(R.id.share_image);
			holder.resume_title = (TextView) convertView.findViewById(R.id.resume_title);
			holder.start_time = (TextView) convertView.findViewById(R.id.start_time);
			holder.video_length = (TextView) convertView.findViewById(R.id.video_length);
			holder.bot_view = (View) convertView.findViewById(R.id.bot_view);
			holder.bot_view_line = (View) convertView.findViewById(R.id.bot_view_line);
			holder.follow_image = (ImageView) convertView.findViewById(R.id.follow_image);
			holder.video_guanzhu_lv = (LinearLayout) convertView.findViewById(R.id.video_guanzhu_lv);
			holder.image_rv = (RelativeLayout) convertView.findViewById(R.id.image_rv);
			holder.daojishi_time = (CountdownView) convertView.findViewById(R.id.daojishi_time);
			holder.logo_nickName_rv = (RelativeLayout) convertView.findViewById(R.id.logo_nickName_rv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HomeVideoResumeInfo resumeInfo = videoResumeInfos.get(position);

		x.image().bind(holder.list_image, resumeInfo.getImgurl(), context.config1);
		// 加载图片赋值
		x.image().bind(holder.doctor_loao, resumeInfo.getLogo(), context.config);
		holder.doctor_name.setText(resumeInfo.getName());
		holder.resume_title.setText(resumeInfo.getTitle());
		holder.look_num.setText(resumeInfo.getRcount());
		// Builds the date, two spaces, the start time, a wave dash, the end time and then a start
		// label. The end date is held as a string and must parse as a long, or
		// NumberFormatException is thrown here.
		String time = MyUtils.getStringDateFromMilliseconds6(resumeInfo.getPlaydate()) + "  "
				+ MyUtils.getStringDateFromMilliseconds7(resumeInfo.getPlaydate()) + "～"
				+ MyUtils.getStringDateFromMilliseconds7(Long.parseLong(resumeInfo.getEnddate()));

		holder.start_time.setText(time + "开播");

		// The follow block is hidden on the home page and on entries whose author id equals the
		// signed-in user's id, so users are never offered to follow themselves.
		if (isHomePager || UserUtils.getUserId().equals(resumeInfo.getToUserId())) {
			holder.video_guanzhu_lv.setVisibility(View.GONE);
		} else {
			// 复用的行可能被隐藏过
			holder.video_guanzhu_lv.setVisibility(View.VISIBLE);
			// Status "0" shows the not-followed icon with highlighted text and "1" shows followed.
			// Any other value, including the "3" that getAddData stores, shows mutual follow.
			if ("0".equals(resumeInfo.getFollowStatus())) {
				holder.follow_image.setBackgroundResource(R.drawable.guanzhu);
				holder.video_date.setText("关注");
				holder.video_date.setTextColor(context.getResources().getColor(R.color.color_dc74e8));
			} else if ("1".equals(resumeInfo.getFollowStatus())) {
				holder.video_date.setTextColor(context.getResources().getColor(R.color.black));
				holder.follow_image.setBackgroundResource(R.drawable.yiguanzhu);
				holder.video_date.setText("已关注");
			} else {
				holder.video_date.setText("互相关注");
				holder.video_date.setTextColor(context.getResources().getColor(R.color.black));
				holder.follow_image.setBackgroundResource(R.drawable.yiguanzhu);
			}
		}

		// Playstatus "1" marks a live broadcast, which replaces the length text.
		if ("1".equals(resumeInfo.getPlaystatus())) {
            holder.video_length.setText("正在直播");
		} else {
			holder.video_length.setText(resumeInfo.getLength());
		}

		// Listeners are set again on each bind so a recycled row does not keep a closure over an
		// earlier position's entry.
		holder.image_rv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent playIntent = null;
				// costFlag "0" always plays directly. Otherwise a signed-out user, or a signed-in
				// user whose applystatus is not "1", goes to the detail screen with an isFrom
				// extra; only applystatus "1" plays.
				if ("0".equals(resumeInfo.getCostFlag())) {
					playIntent = new Intent(context, PlayVideoIngActivity.class);
					playIntent.putExtra("videoId", resumeInfo.getId());
				} else {
					if (!UserUtils.isLogin()) {// 没有登陆
						playIntent = new Intent(context, EveryDayPlayDetialActivity.class);
						playIntent.putExtra("videoId", resumeInfo.getId());
						playIntent.putExtra("isFrom", "LiveVideoResumeActivity");
					} else {
						if ("1".equals(resumeInfo.getApplystatus())) {
							playIntent = new Intent(context, PlayVideoIngActivity.class);
							playIntent.putExtra("videoId", resumeInfo.getId());
						} else {
							playIntent = new Intent(context, EveryDayPlayDetialActivity.class);
							playIntent.putExtra("videoId", resumeInfo.getId());
							playIntent.putExtra("isFrom", "LiveVideoResumeActivity");
						}
					}
				}
				context.startActivity(playIntent);
			}
		});
		holder.video_guanzhu_lv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Signed-out users are sent to login instead, because the request body needs the
				// current user id.
				if (!UserUtils.isLogin()) {
					Intent playIntent = new Intent(context, LoginActivity.class);
					context.startActivity(playIntent);
				} else {
					getAddData(resumeInfo.getToUserId(), holder);
				}

			}
		});
		// Only the last row swaps its bottom spacer for a divider line. Both views are set on
		// every bind because a recycled row may have been the last one before.
		if (position == videoResumeInfos.size() - 1) {
			holder.bot_view.setVisibility(View.GONE);
			holder.bot_view_line.setVisibility(View.VISIBLE);
		} else {
			holder.bot_view.setVisibility(View.VISIBLE);
			holder.bot_view_line.setVisibility(View.GONE);
		}

		holder.logo_nickName_rv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isHomePager) {

					Intent personAlIntent = new Intent(context, PersonHomePageActivity.class);
					personAlIntent.putExtra("userNickName", resumeInfo.getName());
					personAlIntent.putExtra("userId", resumeInfo.getToUserId());
					context.startActivity(personAlIntent);
				}
			}
		});
		// The adapter itself handles share taps, and the position tag tells the Callback which
		// entry was tapped.
		holder.share_image.setOnClickListener(this);
		holder.share_image.setTag(position);
		return convertView;
	}

	/**
	 * 关注
	 */
	private void getAddData(final String toUserId, final ViewHolder finalHolder) {
		// Posts a follow request for toUserId, and the server's reply decides which of the three
		// follow states the rows then show.
		String requestUrl = "http://api.clinic.example/aglie-appsd/ask/myhFollowFans/postSave?";
		HttpRequestCallBack<FocusBean> callBack = new HttpRequestCallBack<FocusBean>() {
			protected void handleResult(FocusBean responseInfo) {
				context.dismissProgressDialog();
				// Only a "success" status changes anything; any other status just closes the
				// progress dialog.
				if (responseInfo.getStatus().equals("success")) {
					context.showToast2(responseInfo.getMessage());
					// For example, bothStatus "1" stores "1" and shows followed. Any value other
					// than "0" or "1" stores "3", which getView also renders as mutual follow.
					String follStatus = "-1";
					if (responseInfo.getBothStatus().equals("0")) {
						follStatus = "0";
						finalHolder.video_date.setTextColor(context.getResources().getColor(R.color.color_dc74e8));
						finalHolder.follow_image.setBackgroundResource(R.drawable.guanzhu);
						finalHolder.video_date.setText("关注");
					} else if (responseInfo.getBothStatus().equals("1")) {
						follStatus = "1";
						finalHolder.video_date.setTextColor(context.getResources().getColor(R.color.black));
						finalHolder.follow_image.setBackgroundResource(R.drawable.yiguanzhu);
						finalHolder.video_date.setText("已关注");
					} else {
					    follStatus = "3";
						finalHolder.video_date.setText("互相关注");
						finalHolder.video_date.setTextColor(context.getResources().getColor(R.color.black));
						finalHolder.follow_image.setBackgroundResource(R.drawable.yiguanzhu);
					}
					// Every entry with the same author id gets the new status, so several videos
					// by one author stay consistent. notifyDataSetChanged then rebinds the rows
					// from the model, so the direct holder updates above last only until that
					// rebind.
					for(int i = 0 ;i < videoResumeInfos.size() ; i++) {
						if(toUserId.equals(videoResumeInfos.get(i).getToUserId())) {
							videoResumeInfos.get(i).setFollowStatus(follStatus);
						}
					}
					notifyDataSetChanged();
				}
			}

			@Override
			protected void handleError(HttpException e, String info) {
				context.dismissProgressDialog();
				// A missing or empty message falls back to the timeout text.
				if (info != null && !TextUtils.isEmpty(info)) {
					context.showToast(info);
				} else {
					context.showToast(context.getString(R.string.request_timeout));
				}
			}
		};

		// Sent as a POST with userId and toUserId as body fields. Both callbacks dismiss the
		// activity's progress dialog.
		HttpRequestParams params = new HttpRequestParams(HttpMethod.POST,
				requestUrl, callBack);
		params.addBodyParameter("userId", UserUtils.getUserId());
		params.addBodyParameter("toUserId", toUserId);
		context.getNetWorkData2(params);

	}

	/**
	 * 列表的ViewHolder
	 */
	class ViewHolder {
		/**
		 * Child views are looked up once per inflated row and kept as its tag.
		 */
		ImageView list_image, share_image;// 视频封面
		RoundImageView doctor_loao;// 医生头像
		TextView doctor_name, video_date, resume_title, start_time, video_length, look_num;// 视频长度
		View bot_view, bot_view_line;// 低线
		ImageView follow_image;
		LinearLayout video_guanzhu_lv;
		RelativeLayout image_rv, logo_nickName_rv;
		CountdownView daojishi_time;
	}

}
