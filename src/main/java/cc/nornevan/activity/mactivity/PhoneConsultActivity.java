/*
 * Shows a doctor's profile in a list header above that doctor's service list, and lets the user
 * buy a selected service or, for a nurse-flagged profile, call a hotline. findViews injects the
 * header views, then starts two GET requests with the intent's doctorId: one fills the header and
 * stores doctorBean, the other fills the adapter and may hide the buy button. Selection reaches
 * the activity through bottomIsSelected and bottomNotSelected, which record the price and type
 * that buyClick passes to the order screen. The show_more click switches the header description
 * between one line and full length.
 */
package cc.nornevan.activity.mactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.widget.Span;
import cc.nornevan.activity.madapter.DoctorServiceAdapter;
import cc.nornevan.activity.mbean.DoctorDetialInfoBean;
import cc.nornevan.activity.mbean.DoctorServiceBean;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.RoundImageView;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 电话咨询页面
 */
public class PhoneConsultActivity extends BaseActivity {
	/**
	 * Line limit applied when the description is collapsed, so only its first line shows.
	 */
	private static final int VIDEO_CONTENT_DESC_MAX_LINE = 1;
	private DoctorServiceAdapter doctorServiceAdapter;
	@ViewInject(R.id.doctor_service_list)
	private ListView doctor_service_list;
	@ViewInject(R.id.doctor_image)
	private RoundImageView doctor_image;// 医生头像
	@ViewInject(R.id.doctor_name)
	private TextView doctor_name;// 医生名字
	@ViewInject(R.id.doctor_hospital)
	private TextView doctor_hospital;// 医生所在医院
	@ViewInject(R.id.doctor_department_name)
	private TextView doctor_department_name;// 医院科室名字
	@ViewInject(R.id.doctor_position)
	private TextView doctor_position;// 医生职称
	@ViewInject(R.id.doctor_honor)
	private TextView doctor_honor;// 荣誉
	@ViewInject(R.id.ratingbarld1)
	private RatingBar ratingbarld1;// 星级
	@ViewInject(R.id.doctor_skilled)
	private TextView doctor_skilled;// 擅长
	@ViewInject(R.id.doctor_desc_tv)
	private TextView doctor_desc_tv;// 个人简介
	@ViewInject(R.id.shrink_up)
	private ImageView mImageShrinkUp;
	@ViewInject(R.id.spread)
	private ImageView mImageSpread;
	@ViewInject(R.id.biaozhi)
	private TextView biaozhi;
	private static final int SHOW_CONTENT_NONE_STATE = 0;
	private static final int SHRINK_UP_STATE = 1;
	private static final int SPREAD_STATE = 2;
	/**
	 * Static, so its value is shared by every instance of this activity; the shown code only moves
	 * it between SHRINK_UP_STATE and SPREAD_STATE.
	 */
	private static int mState = 1;
	/**
	 * True from bottomIsSelected until the next bottomNotSelected; buyClick opens the order screen
	 * only while it is set.
	 */
	private boolean isSelected;
	@ViewInject(R.id.radio_select)
	private ImageView radio_select;
	@ViewInject(R.id.to_buy)
	private TextView to_buy;
	private String servicePrice;
	private boolean serviceTimesStatus;
	@ViewInject(R.id.phone_consult_type)
	private TextView phone_consult_type;
	@ViewInject(R.id.show_more)
	private RelativeLayout show_more;
	/**
	 * Set from the profile response when the nurse flag is "1"; it makes buyClick open the call
	 * dialog instead of ordering.
	 */
	private boolean isDoctorNuerse;
	private String servicetype;
	private String doctorId;
	private DoctorDetialInfoBean doctorBean;

	@Override
	protected void getSaveData(Bundle savedInstanceState) {

	}

	@Override
	public int getResLayoutId() {
		return R.layout.activity_phone_consult;
	}

	@Override
	public boolean isShowBar() {
		return false;
	}

	@Override
	protected void findViews() {
		dealBack2(this, "电话咨询");
		doctorServiceAdapter = new DoctorServiceAdapter(PhoneConsultActivity.this);
		// The header comes from its own inflated layout, so its @ViewInject fields are filled by
		// injecting against headView below; passing the list as parent with attach false keeps the
		// header's layout params.
		View headView = LayoutInflater.from(PhoneConsultActivity.this).inflate(
				R.layout.activity_phone_consult_head, doctor_service_list, false);
		x.view().inject(this, headView);
		doctor_service_list.addHeaderView(headView);
		mState = SHRINK_UP_STATE;
		mApplication.addAct(this);
		doctorId = getIntent().getStringExtra("doctorId");
		// Both requests use the same id and may complete in either order; each callback dismisses
		// the progress dialog by itself.
		getDoctorDetial(doctorId);
		getDoctorService(doctorId);
	}

	/**
	 * 获取医生服务信息
	 * 
	 * @param doctorId
	 */
	private void getDoctorService(String doctorId) {
		String requestUrl = "http://api.example/aglie-appsd/ask/myhDoctorServe/getlist?";
		HttpRequestCallBack<DoctorServiceBean> callBack = new HttpRequestCallBack<DoctorServiceBean>() {
			@Override
			protected void handleResult(DoctorServiceBean responseInfo) {
				dismissProgressDialog();
				if (responseInfo.getStatus().equals("success")) {
					doctorServiceAdapter.setDataList(responseInfo.getBody());
					doctor_service_list.setAdapter(doctorServiceAdapter);
					serviceTimesStatus = responseInfo.isServiceTimesStatus();
					// A null or empty body hides the buy button because there is no service to
					// pick; a non-empty body leaves the button as it was.
					if (null == responseInfo.getBody() || responseInfo.getBody().size() <= 0) {
						to_buy.setVisibility(View.GONE);
					}
				} else {
					showToast(responseInfo.getMessage());
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				dismissProgressDialog();
				// A null or empty error message falls back to the timeout string resource.
				if (null == msg || TextUtils.isEmpty(msg)) {
					showToast(getString(R.string.request_timeout));
				} else {
					showToast(msg);
				}
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
		params.addQueryStringParameter("doctorId", doctorId);
		getNetWorkData(params);
	}

	@Override
	protected void setListener() {
		show_more.setOnClickListener(PhoneConsultActivity.this);
	}

	@Override
	protected void processLogic() {

	}

	// 点击跳转页面
	@Event({ R.id.to_buy })
	private void buyClick(View view) {
		// Three outcomes: a nurse profile opens the call dialog whether or not the user is logged
		// in; a logged-out user goes to login; a logged-in user with no service selected gets no
		// response.
		if (isDoctorNuerse) {
			CallPhone();
		} else {

			// 未登录状态要跳转登陆页面
			if (UserUtils.isLogin()) {
				if (isSelected) {
					// Forwards the price and type recorded by bottomIsSelected, the bean from the
					// detail request (still null if that request has not succeeded) and the flag
					// read from the service list response.
					Intent toBuyIntent = new Intent(PhoneConsultActivity.this,
							FillInOrderActivity.class);
					toBuyIntent.putExtra("servicePrice", servicePrice);
					toBuyIntent.putExtra("servicetype", servicetype);
					toBuyIntent.putExtra("doctorBean", doctorBean);
					toBuyIntent.putExtra("doctorId", doctorId);
					toBuyIntent.putExtra("serviceTimesStatus", serviceTimesStatus);
					startActivity(toBuyIntent);
				}
			} else {
				Intent loginIntent = new Intent(PhoneConsultActivity.this, LoginActivity.class);
				startActivity(loginIntent);
			}
		}
	}

	/**
	 * 拨打电话
	 */
	private void CallPhone() {
		View layout = View.inflate(
				PhoneConsultActivity.this, R.layout.you_call_activity,
				null);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this, AlertDialog.THEME_HOLO_LIGHT);
		final AlertDialog dialog;
		// The dialog is created before setView so the custom layout replaces the builder's
		// content; the two buttons are then looked up inside that layout.
		dialog = builder.create();
		dialog.setView(layout);
		dialog.show();
		TextView call_tv = (TextView) layout.findViewById(R.id.confirm);
		TextView cancle_tv = (TextView) layout.findViewById(R.id.cancle);
		call_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:400-000-0000"));
				startActivity(intent);
				dialog.dismiss();
			}
		});
		cancle_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void bottomNotSelected() {
		isSelected = false;
		doctorServiceAdapter.notifyDataSetChanged();
		// Grey marks the button as having nothing selected; the adapter refresh lets the rows
		// redraw their selection state.
		to_buy.setBackgroundColor(Color.parseColor("#c3c3c3"));
	}

	/**
	 * Stores the chosen service for buyClick and turns the buy button blue.
	 */
	public void bottomIsSelected(String servicePrice, String servicetype) {
		isSelected = true;
		this.servicePrice = servicePrice;
		this.servicetype = servicetype;
		doctorServiceAdapter.notifyDataSetChanged();
		to_buy.setBackgroundColor(Color.parseColor("#47adf6"));
	}

	/**
	 * 获取医生信息
	 * 
	 * @param doctorId
	 */
	private void getDoctorDetial(String doctorId) {
		String requestUrl = "http://api.example/aglie-appsd/ask/myhQuestion/getonlinedoctorInfo?";
		HttpRequestCallBack<DoctorDetialInfoBean> callBack = new HttpRequestCallBack<DoctorDetialInfoBean>() {
			@Override
			protected void handleResult(DoctorDetialInfoBean responseInfo) {
				dismissProgressDialog();
				if (responseInfo.getStatus().equals("success")) {
					doctorBean = responseInfo;
					setHeadValue3(responseInfo);
				} else {
					showToast(responseInfo.getMessage());
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				dismissProgressDialog();
				if (null == msg || TextUtils.isEmpty(msg)) {
					showToast(getString(R.string.request_timeout));
				} else {
					showToast(msg);
				}
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
		params.addQueryStringParameter("doctorId", doctorId);
		params.addQueryStringParameter("v", "4.5.5");
		getNetWorkData(params);
	}

	// 头像图片设置
	private ImageOptions config = new ImageOptions.Builder()
			// 设置加载过程中的图片
			.setLoadingDrawableId(R.drawable.c)
			// 设置加载失败后的图片
			.setFailureDrawableId(R.drawable.c)
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
			.setCrop(true).build();

	// 显示头部数据
	private void setHeadValue3(DoctorDetialInfoBean responseInfo) {
		if (null != responseInfo) {
			// 头像
			x.image().bind(doctor_image, responseInfo.getLogo(), config);
			// A flag of "1" marks a nurse profile: the skills text gets a tappable number, the buy
			// button turns blue with dial text, and buyClick switches to calling. equals here
			// throws if the flag is null.
			if (responseInfo.getLittleNurseStatus().equals("1")) {
				setModelFoot(doctor_skilled, responseInfo.getSkilled());
				to_buy.setBackgroundColor(Color.parseColor("#47adf6"));
				to_buy.setText("拨打电话");
				isDoctorNuerse = true;
			} else {
				doctor_skilled.setText(responseInfo.getSkilled());
				isDoctorNuerse = false;
			}
			doctor_name.setText(responseInfo.getName());
			doctor_hospital.setText(responseInfo.getHospitalName());
			doctor_department_name.setText(responseInfo.getDepartmentName());
			doctor_position.setText(responseInfo.getJobTitle());
			doctor_honor.setText("(" + responseInfo.getQuestionCount() + "个回答，"
					+ responseInfo.getVoteCount() + "个点赞)");
			doctor_desc_tv.setText(responseInfo.getIntro());
			// The star level is parsed and doubled, so "4" gives progress 8; a null or non-numeric
			// level makes parseInt throw.
			ratingbarld1.setProgress(Integer.parseInt(responseInfo.getStarLevel()) * 2);
			// Replaces the intent's doctorId with the server's value, which is what buyClick later
			// forwards.
			doctorId = responseInfo.getDoctorId();
		}
	}

	// 设置小护士电话
	private void setModelFoot(TextView textView, String imBottom) {
		// The leading space keeps the number apart from the skills text it is appended to.
		String ttt = " 400-000-0000";
		SpannableString spanttt = new SpannableString(ttt);
		ClickableSpan clickttt = new Span(ttt, PhoneConsultActivity.this);
		// The span covers the whole string, including the leading space.
		spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.setText(imBottom);
		textView.append(spanttt);
		textView.append("。");
		// Without LinkMovementMethod a TextView does not pass taps to its ClickableSpan.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_more:
			// mState is reset in findViews, so each new instance of this screen starts collapsed;
			// only states 1 and 2 toggle.
			if (mState == SPREAD_STATE) {
				doctor_desc_tv.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
				doctor_desc_tv.requestLayout();
				mImageShrinkUp.setVisibility(View.GONE);
				mImageSpread.setVisibility(View.VISIBLE);
				mState = SHRINK_UP_STATE;
				biaozhi.setText("查看详情");
			} else if (mState == SHRINK_UP_STATE) {
				doctor_desc_tv.setMaxLines(Integer.MAX_VALUE);
				doctor_desc_tv.requestLayout();
				mImageShrinkUp.setVisibility(View.VISIBLE);
				mImageSpread.setVisibility(View.GONE);
				mState = SPREAD_STATE;
				biaozhi.setText("收起详情");
			}
			// The header is a list row, so the adapter refresh makes the ListView lay out again
			// and pick up the header's new height.
			doctorServiceAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

}
