/*
 * Binds HomeEveluateInfo comment records to list rows showing author avatar, name, time, reply
 * count, praise count and content, and handles praising and deleting comments. setEveInfoList
 * installs the list and addData appends pages; getView renders each row, measuring its content to
 * decide whether to cut it to five lines and show a "view all" label. Tapping the praise icon
 * opens LoginActivity when logged out, shows a toast when already praised, or posts a vote request
 * through the host BaseActivity; a successful response updates the stored item and refreshes the
 * list. A delete label, shown on the current user's own comments, opens EvaluateDeletePopWindow.
 */
package cc.nornevan.activity.madapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mactivity.LoginActivity;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.HomeEveluateInfo;
import cc.nornevan.activity.mpop.EvaluateDeletePopWindow;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HomeQuestionEvaluateAdapter extends BaseAdapter {
	private BaseActivity context;
	private LayoutInflater inflater;
	/**
	 * Holder of the row most recently bound; measureTextViewHeight and the vote callback read this
	 * field instead of taking a holder parameter.
	 */
	private EvaluateAdapter holder;
	private String count;
	int width;
	private List<HomeEveluateInfo> eveleateList;
	/**
	 * Avatar options: drawable c while loading and on failure, center-crop scaling, cropped.
	 */
	private ImageOptions config = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.c).setFailureDrawableId(R.drawable.c)
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP).setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setCrop(true).build();
	/**
	 * Set true when a bound row is not yet praised and false after a successful vote.
	 */
	private boolean isClick = false;

	public HomeQuestionEvaluateAdapter(BaseActivity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		WindowManager wm = context.getWindowManager();
		// Display width in pixels, used as the maximum width when measuring comment text.
		width = wm.getDefaultDisplay().getWidth();
	}

	public void addData(List<HomeEveluateInfo> eveList) {
		if (null == eveList || eveList.isEmpty()) {
			return;
		} else {
			eveleateList.addAll(eveList);
			notifyDataSetChanged();
		}
	}

	public void setEveInfoList(List<HomeEveluateInfo> eveInfoList) {
		this.eveleateList = eveInfoList;
		notifyDataSetChanged();
	}

	public int getCount() {
		return eveleateList == null ? 0 : eveleateList.size();
	}

	public Object getItem(int position) {
		return eveleateList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new EvaluateAdapter();
			convertView = inflater.inflate(R.layout.home_question_detial_eveluate_item, null);
			holder.eveluate_image_head = (RoundImageView) convertView.findViewById(R.id.eveluate_image_head);
			holder.eveluate_name = (TextView) convertView.findViewById(R.id.eveluate_name);
			holder.dianzan_num = (TextView) convertView.findViewById(R.id.dianzan_num);
			holder.eveluate_title = (TextView) convertView.findViewById(R.id.eveluate_title);
			holder.eveluate_time = (TextView) convertView.findViewById(R.id.eveluate_time);
			holder.eveluate_status = (TextView) convertView.findViewById(R.id.eveluate_status);
			holder.home_dianzan_image = (ImageView) convertView.findViewById(R.id.home_dianzan_image);
			holder.eveluate_status_right_img = (ImageView) convertView.findViewById(R.id.eveluate_status_right_img);
			holder.top_view_line = convertView.findViewById(R.id.top_view_line);
			holder.look_all_content = (TextView) convertView.findViewById(R.id.look_all_content);
			holder.delete_tv = (TextView) convertView.findViewById(R.id.delete_tv);
			holder.play_status_image = (ImageView) convertView.findViewById(R.id.play_status_image);
			convertView.setTag(holder);
		} else {
			holder = (EvaluateAdapter) convertView.getTag();
		}
		// The first row hides its top divider line; every other row shows it.
		if (position == 0) {
			holder.top_view_line.setVisibility(View.GONE);
		} else {
			holder.top_view_line.setVisibility(View.VISIBLE);
		}

		final HomeEveluateInfo dataInfo = eveleateList.get(position);

		x.image().bind(holder.eveluate_image_head, dataInfo.getLogo(), config);
		holder.eveluate_name.setText(dataInfo.getName());
		holder.dianzan_num.setText(dataInfo.getPraiseCount());

		// ctime is either the literal "刚刚", shown as is, or a millisecond timestamp string that
		// Long.parseLong reads and MyUtils formats; any other text throws NumberFormatException.
		if (dataInfo.getCtime().equals("刚刚")) {
			holder.eveluate_time.setText("刚刚");
		} else {
			holder.eveluate_time.setText(MyUtils.getStringDateFromMilliseconds3(Long.parseLong(dataInfo.getCtime())));
		}
		// Example: replyCount "3" shows "3条回复" with the arrow icon; "0" shows plain "回复" and hides
		// the arrow.
		if (Integer.parseInt(dataInfo.getReplyCount()) > 0) {
			holder.eveluate_status.setText(dataInfo.getReplyCount() + "条回复");
			holder.eveluate_status_right_img.setVisibility(View.VISIBLE);
		} else {
			holder.eveluate_status.setText("回复");
			holder.eveluate_status_right_img.setVisibility(View.GONE);
		}

		// The delete label appears only when the logged-in user's id equals the comment's userId.
		if (UserUtils.getUserId().equals(dataInfo.getUserId())) {
			holder.delete_tv.setVisibility(View.VISIBLE);
		} else {
			holder.delete_tv.setVisibility(View.GONE);
		}

		// Lifting the line cap first makes the measurement reflect the full text, even if a
		// recycled row was capped at 5 lines before.
		holder.eveluate_title.setMaxLines(Integer.MAX_VALUE);
		int tvHeight = measureTextViewHeight(dataInfo.getContent(), 16, width);

		// Measured pixels divided by the line height give the line count. For example, six lines
		// is over 5, so the row caps at 5 lines and shows "view all".
		if ((tvHeight / holder.eveluate_title.getLineHeight()) > 5) {
			holder.look_all_content.setVisibility(View.VISIBLE);
			holder.eveluate_title.setMaxLines(5);
		} else {
			holder.look_all_content.setVisibility(View.GONE);
		}

		// 点赞状态
		holder.home_dianzan_image.setEnabled(true);
		// "0" marks the comment as not yet praised and shows it in grey; any other value shows the
		// selected icon and the highlight color.
		if (dataInfo.getPraiseStatus().equals("0")) {
			isClick = true;
			holder.home_dianzan_image.setSelected(false);
			holder.dianzan_num.setTextColor(context.getResources().getColor(R.color.color_979fac));
		} else {
			holder.home_dianzan_image.setSelected(true);
			holder.dianzan_num.setTextColor(context.getResources().getColor(R.color.color_dc74e8));
		}

		// The listener captures this bind's position and item; the popup receives type "4", the
		// list, the position, the comment id and this adapter.
		holder.delete_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EvaluateDeletePopWindow deletePopWindow = new EvaluateDeletePopWindow(context, "4", eveleateList, position, dataInfo.getId(),
						HomeQuestionEvaluateAdapter.this);
				deletePopWindow.show();
			}
		});
		// The holder is also stored in the icon's tag, which the click handler reads back.
		onParseClick(holder, position);
		holder.home_dianzan_image.setTag(holder);
		// 伪认证
		if ("0".equals(dataInfo.getAddv())) {
			holder.play_status_image.setVisibility(View.GONE);
		} else {
			holder.play_status_image.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Depends on holder already being this row's holder. It sets the text, measures with an
	 * AT_MOST width of w and an unbounded height, and returns the resulting height in pixels; with
	 * w = 1080, for example, that is the height the text needs when wrapped within 1080 pixels.
	 */
	private int measureTextViewHeight(String content, final int textSize, int w) {
		holder.eveluate_title.setText(content);

		int width = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		holder.eveluate_title.measure(width, height);
		return holder.eveluate_title.getMeasuredHeight();
	}

	/**
	 * 点击事件分析
	 * 
	 * @param holder2
	 */
	private void onParseClick(final EvaluateAdapter holder2, final int position) {

		// The praise state is read from the stored item at click time, so once a vote has set it
		// to "1", later taps only show the "已赞过" toast.
		holder2.home_dianzan_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder2.home_dianzan_image.setTag(v.getTag()); // 数据恢复
				EvaluateAdapter tag = (EvaluateAdapter) holder2.home_dianzan_image.getTag();
				// 登录后才能点赞
				if (UserUtils.isLogin()) {
					if (eveleateList.get(position).getPraiseStatus().equals("1")) {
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
	 * Posts the current userId and the comment's id; both the result and the error callback
	 * dismiss the host's progress dialog.
	 */
	private void isParseData(final int position) {
		String requestUrl = "http://www.api.example/aglie-appsd/ask/myhVote/saveCommentVote";
		HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {

			@Override
			protected void handleResult(BaseBean responseInfo) {
				context.dismissProgressDialog();
				// Only a "success" status changes state; otherwise the server message is shown as
				// a toast.
				if (responseInfo.getStatus().equals("success")) {
					holder.home_dianzan_image.setSelected(true);
					isClick = false;

					context.showToast(responseInfo.getMessage());
					// A dzstatus of "1" counts the vote: a praiseCount of "7", for example,
					// becomes "8", praiseStatus becomes "1", and notifyDataSetChanged then rebinds
					// the rows from the updated list.
					if (responseInfo.getDzstatus().equals("1")) {
						count = eveleateList.get(position).getPraiseCount();
						int countNum = Integer.parseInt(count) + 1;
						eveleateList.get(position).setPraiseStatus("1");
						eveleateList.get(position).setPraiseCount(countNum + "");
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
				// The server message is shown when it is non-empty; otherwise the request_timeout
				// string is shown.
				if (null != msg && !TextUtils.isEmpty(msg))
					context.showToast(msg);
				else
					context.showToast(R.string.request_timeout);
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
		params.addBodyParameter("userId", UserUtils.getUserId());
		params.addBodyParameter("commentId", eveleateList.get(position).getId());
		context.getNetWorkData2(params);

	}

	// 点赞成功后赞的操作
	private void praiseInfoShow(EvaluateAdapter holder, int position) {
		// Shows the updated count in the highlight color and disables the icon, so it ignores taps
		// until the next bind enables it again.
		holder.dianzan_num.setText(eveleateList.get(position).getPraiseCount());
		holder.dianzan_num.setTextColor(context.getResources().getColor(R.color.color_dc74e8));
		holder.home_dianzan_image.setSelected(true);
		holder.home_dianzan_image.setEnabled(false);
		holder.home_dianzan_image.setFocusable(false);
	}

	/**
	 * Holder of one comment row's child views, filled once when the row is inflated.
	 */
	class EvaluateAdapter {
		TextView eveluate_name, dianzan_num, eveluate_title, eveluate_time, eveluate_status, look_all_content, delete_tv;
		RoundImageView eveluate_image_head;
		ImageView home_dianzan_image, eveluate_status_right_img, play_status_image;
		View top_view_line;
	}
}
