/*
 * Shows group members with avatar, name, fan count, a group-owner tag and a follow control. The
 * follow controls are hidden on the signed-in user's own row; otherwise bothStatus chooses between
 * the follow button and the already-followed text. Tapping either control opens the login screen
 * when signed out, and when signed in it posts a follow request for that person. The response
 * updates the matching list item by id and repaints the row only while the view still shows that
 * same item. Later binds read the stored values, so a recycled row shows the new state as well.
 */
package cc.nornevan.activity.madapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mactivity.LoginActivity;
import cc.nornevan.activity.mbean.FocusBean;
import cc.nornevan.activity.mbean.GroupPersonInfo;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GroupPersonalAdapter extends BaseAdapter {

	private BaseActivity context;
	private LayoutInflater inflater;
	private List<GroupPersonInfo> groupPersonInfos;
	/**
	 * Shared by all instances; loading and failure use the same drawable, and images are
	 * centre-cropped.
	 */
	public static final ImageOptions config = new ImageOptions.Builder()
			.setLoadingDrawableId(R.drawable.c)
			.setFailureDrawableId(R.drawable.c)
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
			.setCrop(true).build();

	public GroupPersonalAdapter(BaseActivity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setGroupInfoList(List<GroupPersonInfo> groupInfoList) {
		this.groupPersonInfos = groupInfoList;
		notifyDataSetChanged();
	}

	public List<GroupPersonInfo> getChildInfoList() {
		return groupPersonInfos;
	}

	/**
	 * Appends to the current list, so setGroupInfoList must have supplied a non-null list first; a
	 * null or empty argument changes nothing and skips the redraw.
	 */
	public void addGroupInfoList(List<GroupPersonInfo> groupInfoList) {
		if (groupInfoList != null && !groupInfoList.isEmpty()) {
			groupPersonInfos.addAll(groupInfoList);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return groupPersonInfos == null ? 0 : groupPersonInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return groupPersonInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.group_personal_item, null);
			holder.humen_logo = (RoundImageView) convertView.findViewById(R.id.humen_logo);// 小图片
			holder.personal_name = (TextView) convertView.findViewById(R.id.personal_name);// 人名
			holder.fens_num = (TextView) convertView.findViewById(R.id.group_person_fens_num);// 粉丝个数
			holder.aleday_guanzhu_text = (TextView) convertView.findViewById(R.id.aleday_guanzhu_text);
			holder.guanzhu_text = (TextView) convertView.findViewById(R.id.guanzhu_text);
			holder.group_holder_tag = (TextView) convertView.findViewById(R.id.group_holder_tag);// 群主
			holder.guanzhu_rv = (RelativeLayout) convertView.findViewById(R.id.guanzhu_rv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GroupPersonInfo personInfo = groupPersonInfos.get(position);
		x.image().bind(holder.humen_logo, personInfo.getLogo(), config);// 小图片显示
		holder.fens_num.setText(personInfo.getFans() + " 粉丝");
		holder.personal_name.setText(personInfo.getName());
		// The signed-in user's own entry gets no follow controls at all.
		if (UserUtils.getUserId().equals(personInfo.getToUserId())) {
			holder.guanzhu_rv.setVisibility(View.GONE);
			holder.aleday_guanzhu_text.setVisibility(View.GONE);
		} else {
			// Any value other than "0" is treated as followed and shows the already-followed text.
			if (personInfo.getBothStatus().equals("0")) {// 0表示未关注
				holder.guanzhu_rv.setVisibility(View.VISIBLE);
				holder.aleday_guanzhu_text.setVisibility(View.GONE);
			} else {
				holder.aleday_guanzhu_text.setVisibility(View.VISIBLE);
				holder.guanzhu_rv.setVisibility(View.GONE);
			}
		}
		// Only the value "1" shows the owner tag; every other value hides it, which also clears
		// the tag on recycled rows.
		if (personInfo.getAdmin().equals("1")) {
			holder.group_holder_tag.setVisibility(View.VISIBLE);
		} else {
			holder.group_holder_tag.setVisibility(View.GONE);
		}
		// Captured at bind time, so a later click acts on this row's person. The response only
		// touches the views while they are still bound to that person.
		final String toUserId = personInfo.getToUserId();
		final ViewHolder finalHolder = holder;
		// This tag marks which item the row currently shows; the request callback compares it by
		// reference to decide whether to touch the views.
		holder.guanzhu_text.setTag(personInfo);
		holder.guanzhu_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin())
					getAddData(toUserId, finalHolder);
			}
		});
		// Both controls send the same request; the new state comes from the response's bothStatus,
		// not from which control was tapped.
		holder.aleday_guanzhu_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin())
					getAddData(toUserId, finalHolder);

			}
		});
		return convertView;
	}

	/**
	 * Returns false and opens LoginActivity, passing an isFrom extra, when nobody is signed in, so
	 * the caller skips the request.
	 */
	private boolean isLogin() {
		if (!UserUtils.isLogin()) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("isFrom", "PersonHomePagerActivity");
			context.startActivity(intent);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Posts userId and toUserId. On success it stores the follow state and fan count on the list item
	 * and updates the captured holder's views if they still show that person.
	 */
	private void getAddData(final String toUserId, final ViewHolder finalHolder) {
		String requestUrl = "http://www.app-server.example/aglie-appsd/ask/myhFollowFans/postSave?";
		HttpRequestCallBack<FocusBean> activityCallBack = new HttpRequestCallBack<FocusBean>() {
			@Override
			protected void handleResult(final FocusBean responseInfo) {
				// The base activity's progress dialog is dismissed on both the success and the
				// error path.
				context.dismissProgressDialog();
				if (responseInfo.getStatus().equals("success")) {
					// Looked up by id rather than position, because the list may be replaced or
					// appended while the request is pending.
					GroupPersonInfo info = findPerson(toUserId);
					// If the view was recycled for another person, for example after scrolling,
					// the tag is a different object; then only the data is updated and getView
					// shows it on the next bind.
					boolean sameRow = finalHolder.guanzhu_text.getTag() == info;
					context.showToast2(responseInfo.getMessage());
					info.setFans(responseInfo.getFansCount());
					if (sameRow)
						finalHolder.fens_num.setText(responseInfo.getFansCount() + "粉丝");
					// The response status is stored as "0" or "1", so getView's check on "0"
					// matches it.
					if (responseInfo.getBothStatus().equals("0")) {
						info.setBothStatus("0");
						if (sameRow) {
							finalHolder.guanzhu_rv.setVisibility(View.VISIBLE);
							finalHolder.aleday_guanzhu_text.setVisibility(View.GONE);
						}
					} else {
						info.setBothStatus("1");
						if (sameRow) {
							finalHolder.guanzhu_rv.setVisibility(View.GONE);
							finalHolder.aleday_guanzhu_text.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			@Override
			protected void handleError(HttpException error, String errorMsg) {
				context.dismissProgressDialog();
				// A null or empty message falls back to the timeout string.
				if (errorMsg == null || TextUtils.isEmpty(errorMsg)) {
					context.showToast(context.getString(R.string.request_timeout));
				} else {
					context.showToast(errorMsg);
				}
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, activityCallBack);
		params.addBodyParameter("userId", UserUtils.getUserId());
		params.addBodyParameter("toUserId", toUserId);
		context.getNetWorkData(params);
	}

	/**
	 * Matches ids with TextUtils.equals, which accepts nulls, and returns the first hit. When
	 * nothing matches it returns a new empty item, so the callback's writes land on a detached
	 * object and sameRow is false.
	 */
	private GroupPersonInfo findPerson(String toUserId) {
		if (groupPersonInfos != null) {
			for (GroupPersonInfo item : groupPersonInfos) {
				if (TextUtils.equals(toUserId, item.getToUserId()))
					return item;
			}
		}
		return new GroupPersonInfo();
	}

	class ViewHolder {
		RoundImageView humen_logo;
		TextView personal_name;
		TextView fens_num;
		TextView aleday_guanzhu_text;
		TextView guanzhu_text;
		TextView group_holder_tag;
		RelativeLayout guanzhu_rv;
	}
}
