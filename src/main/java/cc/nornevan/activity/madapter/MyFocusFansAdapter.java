/*
 * Lists the users a person follows or is followed by. Each row shows an avatar, name and
 * signature, plus a follow button, a followed label or a "互相关注" label chosen by the row's
 * bothStatus. setGroupInfoList replaces the list and addGroupInfoList appends a page, and both
 * redraw. A tap on the button or label first passes through isLogin. getAddData then posts the
 * current and target user ids. On success it switches the row's controls from the returned status
 * and sends a broadcast whose action is picked by isFrom.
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
import cc.nornevan.activity.mactivity.LoginActivity;
import cc.nornevan.activity.mbean.FocusBean;
import cc.nornevan.activity.mbean.GroupPersonInfo;
import cc.nornevan.activity.mbean.MyFocusAndFansInfo;
import cc.nornevan.activity.mutils.DpUtils;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 关注和粉丝的adapter
 */
public class MyFocusFansAdapter extends BaseAdapter {

	private List<MyFocusAndFansInfo> groupPersonInfos;

	private BaseActivity context;

	private LayoutInflater inflater;

	/**
	 * Compared in getAddData against "PersonHomePageActivity" and "MyAttentionFansActivtiy" to
	 * choose the broadcast action after a successful request.
	 */
	private String isFrom;// 判断从那个地方过来的

	/**
	 * Shared avatar options: drawable c is shown both while loading and on failure, and images are
	 * center-cropped.
	 */
	public static final ImageOptions config = new ImageOptions.Builder()
			.setLoadingDrawableId(R.drawable.c)
			.setFailureDrawableId(R.drawable.c)
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
			.setCrop(true).build();

	public MyFocusFansAdapter(BaseActivity context, String isFrom) {
		this.context = context;
		this.isFrom = isFrom;
		this.inflater = LayoutInflater.from(context);
	}

	public void setGroupInfoList(List<MyFocusAndFansInfo> groupInfoList) {
		this.groupPersonInfos = groupInfoList;
		this.notifyDataSetChanged();
	}

	public List<MyFocusAndFansInfo> getChildInfoList() {
		return groupPersonInfos;
	}

	/**
	 * A null or empty page returns early, so no redraw happens. addAll runs on the list from
	 * setGroupInfoList, so that must have set a list first.
	 */
	public void addGroupInfoList(List<MyFocusAndFansInfo> groupInfoList) {
		if (groupInfoList == null || groupInfoList.isEmpty()) {
			return;
		}
		this.groupPersonInfos.addAll(groupInfoList);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty.
		return this.groupPersonInfos == null ? 0 : this.groupPersonInfos.size();
	}

	@Override
	public Object getItem(int position) {

		return this.groupPersonInfos.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.group_personal_item, null);
			holder.humen_logo = (RoundImageView) convertView
					.findViewById(R.id.humen_logo);
			holder.personal_name = (TextView) convertView
					.findViewById(R.id.personal_name);
			holder.fens_num = (TextView) convertView
					.findViewById(R.id.group_person_fens_num);
			holder.aleday_guanzhu_text = (TextView) convertView
					.findViewById(R.id.aleday_guanzhu_text);// 已关注和互相关注文本
			// Keeps the label's layout text and width from inflation. A recycled row may have been
			// turned into the 66dp "互相关注" label, and the bothStatus "1" branch restores these
			// values.
			holder.aleday_text = holder.aleday_guanzhu_text.getText();
			holder.aleday_width = holder.aleday_guanzhu_text.getLayoutParams().width;

			holder.guanzhu_text = (TextView) convertView
					.findViewById(R.id.guanzhu_text);// 关注文本的点击事件响应
			holder.guanzhu_rv = (RelativeLayout) convertView
					.findViewById(R.id.guanzhu_rv);
			holder.guan_yiguan_rv = (LinearLayout) convertView
					.findViewById(R.id.guan_yiguan_rv);// 关注和已关注的外层布局

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyFocusAndFansInfo personInfo = groupPersonInfos.get(position);
		x.image().bind(holder.humen_logo, personInfo.getLogo(), config);
		holder.fens_num.setText(personInfo.getSign());
		holder.personal_name.setText(personInfo.getName());

		// The current user's own row hides every follow control.
		if (UserUtils.getUserId().equals(personInfo.getUserId())) {// 说明是当前用户,就将关注布局隐藏
			holder.guanzhu_rv.setVisibility(View.GONE);
			holder.aleday_guanzhu_text.setVisibility(View.GONE);
			holder.guan_yiguan_rv.setVisibility(View.GONE);
		} else {// 是我的关注和我的粉丝进入,那我他们就不是当前用户,这时候就判断当前用户是否和目标用户互粉
			holder.guan_yiguan_rv.setVisibility(View.VISIBLE);
			// bothStatus "0" shows only the follow button. "1" shows the followed label. Any other
			// value is treated as mutual.
			if (personInfo.getBothStatus().equals("0")) {// 不是互相关注,就显示关注按钮
				holder.guanzhu_rv.setVisibility(View.VISIBLE);// 关注按钮显示
				holder.aleday_guanzhu_text.setVisibility(View.GONE);
			}

			else if (personInfo.getBothStatus().equals("1")) {// 关注的人已关注当前用户状态
				// Restores the original text and width, because this row view may last have shown
				// "互相关注".
				holder.aleday_guanzhu_text.setText(holder.aleday_text);
				ViewGroup.LayoutParams lp = holder.aleday_guanzhu_text.getLayoutParams();
				lp.width = holder.aleday_width;
				holder.aleday_guanzhu_text.setLayoutParams(lp);
				holder.aleday_guanzhu_text.setVisibility(View.VISIBLE);
				holder.guanzhu_rv.setVisibility(View.GONE);
			} else {// 说明是互相关注
				holder.aleday_guanzhu_text.setText("互相关注");
				holder.aleday_guanzhu_text.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams lp = holder.aleday_guanzhu_text.getLayoutParams();
				// 66dp is converted to pixels for the current screen before it is applied as the
				// label width.
				lp.width = DpUtils.dpToPx(66, context);
				holder.aleday_guanzhu_text.setLayoutParams(lp);
				holder.guanzhu_rv.setVisibility(View.GONE);
			}

		}

		// The listeners capture this holder and personInfo, and they are set again on every bind.
		// A recycled row therefore always acts on the person it currently shows.
		final ViewHolder finalHolder = holder;

		// The button and the label call the same request, and the server response decides the new
		// state.
		holder.guanzhu_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 当前用户是否是登录状态,如果是登录,就判断当前用户和这个人是否是互关
				if (isLogin()) {
				getAddData(personInfo.getUserId(), finalHolder);// 进行互关
				}

			}

		});

		// 点击已关注文本后的点击事件
		holder.aleday_guanzhu_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 当前用户是否是登录状态,如果是登录,就判断当前用户和这个人是否是互关
				if (isLogin()) {

					getAddData(personInfo.getUserId(), finalHolder);// 进行互关
				}
			}

		});
		return convertView;
	}

	/**
	 * 是否登陆了
	 */
	private boolean isLogin() {
		// When logged out, this opens LoginActivity with an isFrom extra and returns false, so the
		// click handler sends no request.
		if (!UserUtils.isLogin()) {// 如果是没登陆,就跳转到登陆页面
			Intent loginIntent = new Intent(this.context, LoginActivity.class);
			loginIntent.putExtra("isFrom", "PersonHomePagerActivity");
			context.startActivity(loginIntent);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Stored as the row view's tag so that a recycled row skips findViewById.
	 */
	class ViewHolder {
		RoundImageView humen_logo;// 用户头像
		TextView personal_name;// 用户名称
		TextView fens_num;
		TextView guanzhu_text;
		TextView aleday_guanzhu_text;
		RelativeLayout guanzhu_rv;
		LinearLayout guan_yiguan_rv;
		CharSequence aleday_text;// 布局中的已关注文本
		int aleday_width;// 布局中的已关注文本宽度
	}

	/**
	 * 获取互关,或者取消互关
	 */
	private void getAddData(final String toUserId, final ViewHolder finalHolder) {

		// Endpoint that saves or cancels the follow relation between the two users.
		String requestUrl = "http://www.app-service.example/aglie-appsd/ask/myhFollowFans/postSave?";
		HttpRequestCallBack<FocusBean> callBack1 = new HttpRequestCallBack<FocusBean>() {

			@Override
			protected void handleResult(FocusBean responseInfo) {

				// Both the success and error paths dismiss the progress dialog first.
				context.dismissProgressDialog();// 取消Diaolog
				if (responseInfo.getStatus().equals("success")) {
					GroupPersonInfo personInfo = new GroupPersonInfo();
					context.showToast2(responseInfo.getMessage());
					// A returned bothStatus of "0" shows the follow button, and any other value
					// shows the label. The label's text is not reset here, so it keeps whatever
					// text it last had.
					if (responseInfo.getBothStatus().equals("0")) {
						personInfo.setBothStatus("0");
						finalHolder.guanzhu_rv.setVisibility(View.VISIBLE);
						finalHolder.aleday_guanzhu_text
								.setVisibility(View.GONE);
					} else {
						personInfo.setBothStatus("1");
						finalHolder.guanzhu_rv.setVisibility(View.GONE);
						finalHolder.aleday_guanzhu_text
								.setVisibility(View.VISIBLE);
					}

					Intent sendBroad = null;
					// The broadcast action is the same string as isFrom for the two known sources.
					if (isFrom.equals("PersonHomePageActivity")) {
						sendBroad = new Intent("PersonHomePageActivity");
					} else if (isFrom.equals("MyAttentionFansActivtiy")) {
						sendBroad = new Intent("MyAttentionFansActivtiy");
					}

					context.sendBroadcast(sendBroad);
				}

			}

			@Override
			protected void handleError(HttpException ex, String error_info) {
				context.dismissProgressDialog();

				// When the server message is null or empty, the request_timeout string is shown
				// instead.
				if (error_info != null && !TextUtils.isEmpty(error_info)) {
					context.showToast(error_info);
				} else {
					context.showToast(context.getString(R.string.request_timeout));
				}
			}
		};
		HttpRequestParams exchangeParams = new HttpRequestParams(
				HttpMethod.POST, requestUrl, callBack1);

		/*
		 * toUserId: '目标用户的id', userId: '当前用户的id'
		 */
		exchangeParams.addBodyParameter("userId", UserUtils.getUserId());// 当前用户id
		exchangeParams.addBodyParameter("toUserId", toUserId);// 目标用户id
		// Passed to the hosting activity's getNetWorkData2 to send, with results arriving in
		// callBack1.
		context.getNetWorkData2(exchangeParams);

	}

}
