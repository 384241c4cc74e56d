/*
 * Shows the personal-center screen: a profile header, an introduction that can be expanded or
 * collapsed, and a grid of menu entries that each open another screen. After the layout is
 * inflated, findViews hides the doctor-only views, sends the push registration id when logged in,
 * requests the user profile and runs a silent version check. The profile response reaches
 * setValue, which rebuilds the grid through initData according to the user type and master status
 * and fills the header text. Grid clicks and the @Event handlers start activities, and the version
 * check shares its download address with the download dialog through downloadUrl. onResume reloads
 * avatar, nickname, age and sign from UserUtils and repeats the silent check.
 */
package cc.nornevan.activity.mfragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.BaseFragment;
import cc.nornevan.activity.R;
import cc.nornevan.activity.common.MyAppVersionConstants;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.widget.CustomGridView;
import cc.nornevan.activity.mactivity.ApplyBigShotActivity;
import cc.nornevan.activity.mactivity.LoginActivity;
import cc.nornevan.activity.mactivity.MyAttentionFansActivtiy;
import cc.nornevan.activity.mactivity.MyBuiedActivity;
import cc.nornevan.activity.mactivity.MyEvaluateActivity;
import cc.nornevan.activity.mactivity.MyInConmeActivity;
import cc.nornevan.activity.mactivity.MyOrderActivity;
import cc.nornevan.activity.mactivity.MyRecordActivity;
import cc.nornevan.activity.mactivity.OrderDoctorActivity;
import cc.nornevan.activity.mactivity.PersonHomePageActivity;
import cc.nornevan.activity.mactivity.PublishTopicActivity;
import cc.nornevan.activity.mactivity.UserInfoEditActivity;
import cc.nornevan.activity.mactivity.WebpageActivity;
import cc.nornevan.activity.mbean.AppVersionBean;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.PerSoncenterFragBean;
import cc.nornevan.activity.mbean.UserBean;
import cc.nornevan.activity.mbean.UserInfo;
import cc.nornevan.activity.mpop.QuitAppPopWindow;
import cc.nornevan.activity.mutils.BarTextColorUtils;
import cc.nornevan.activity.mutils.MyNetWorkType;
import cc.nornevan.activity.mutils.SystemUtil;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.RoundImageView;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Nearly every method and callback here uses mAct, so mAct must be set in setConentView before
 * findViews, setListener or any request callback runs.
 */
public class PersonCenterFrag extends BaseFragment {

	@ViewInject(R.id.personal_round_image)
	private RoundImageView personal_round_image;
	@ViewInject(R.id.play_status_image)
	private ImageView play_status_image;
	@ViewInject(R.id.person_grid)
	private CustomGridView person_grid;
	@ViewInject(R.id.user_name)
	private TextView user_name;
	@ViewInject(R.id.user_nick_name)
	private TextView user_nick_name;
	@ViewInject(R.id.show_more)
	private RelativeLayout show_more;
	/**
	 * Caption next to the expand control; showMoreClick switches it between the "view details" and
	 * "hide details" texts.
	 */
	@ViewInject(R.id.biaozhi)
	private TextView biaozhi;
	// 自动截断后，文本折叠
	private static final int SHOW_CONTENT_NONE_STATE = 0;
	// 在自动截断后，文本收起
	private static final int SHRINK_UP_STATE = 1;
	// 文本展开之后，应该给一个收起的控制按钮
	private static final int SPREAD_STATE = 2;

	// 当前模式
	private int mState = SHRINK_UP_STATE;

	// 简介
	@ViewInject(R.id.doctor_desc_tv)
	private TextView doctor_desc_tv;

	// 收起时内容最多显示1行
	private static final int VIDEO_CONTENT_DESC_MAX_LINE = 1;

	/**
	 * Visible only while the introduction is fully expanded, that is, in SPREAD_STATE.
	 */
	@ViewInject(R.id.shrink_up)
	private ImageView mImageShrinkUp;

	/**
	 * Visible only while the introduction is limited to one line, that is, in SHRINK_UP_STATE.
	 */
	@ViewInject(R.id.spread)
	private ImageView mImageSpread;
	@ViewInject(R.id.doctor_info)
	private TextView doctor_info;
	@ViewInject(R.id.guanzhu_num)
	private TextView guanzhu_num;
	@ViewInject(R.id.fans_num)
	private TextView fans_num;

	@ViewInject(R.id.doctor_top_rv)
	private RelativeLayout doctor_top_rv;
	@ViewInject(R.id.user_top_rv)
	private RelativeLayout user_top_rv;
	@ViewInject(R.id.be_skilled)
	private TextView be_skilled;
	@ViewInject(R.id.user_personal_round_image)
	private RoundImageView user_personal_round_image;
	@ViewInject(R.id.doctor_login_btn)
	private TextView doctor_login_btn;
	@ViewInject(R.id.doctor_hospital_position)
	private TextView doctor_hospital_position;
	@ViewInject(R.id.doctor_intro_rv)
	private RelativeLayout doctor_intro_rv;
	@ViewInject(R.id.my_rv6)
	private RelativeLayout my_rv6;
	/**
	 * Shared by initData, the grid adapter and the grid click listener, so a grid position is
	 * always an index into this list.
	 */
	private List<PerSoncenterFragBean> fragBeanList = new ArrayList<PerSoncenterFragBean>();
	/**
	 * Avatar options: the default head drawable is shown while loading and on failure, and both
	 * the image and the placeholder are center-cropped.
	 */
	private ImageOptions config = new ImageOptions.Builder()
			.setLoadingDrawableId(R.drawable.touxiang)
			.setFailureDrawableId(R.drawable.touxiang)
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
			.setCrop(true).build();
	private BaseActivity mAct;
	/**
	 * Label for the update entry in the grid; it stays null until findViews builds it from the app
	 * version.
	 */
	String veiconText = null;
	/**
	 * Download address from the latest successful version check, read later by the download
	 * dialog's confirm button.
	 */
	private String downloadUrl;
	private MyNetWorkType netWorkType;
	@Override
	protected void processLogic() {
		
	}

	/**
	 * Wires the avatar tap to the user's home page and grid taps to the screen that matches each
	 * entry's id.
	 */
	@Override
	protected void setListener() {
		user_personal_round_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent personalIntent = new Intent(mAct,
						PersonHomePageActivity.class);
				personalIntent.putExtra("userId", UserUtils.getUserId());
				personalIntent.putExtra("userNickName",
						UserUtils.getUserNickName());
				startActivity(personalIntent);
			}
		});
		person_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dispatch goes by the bean's id, not by position, so the optional entries that
				// initData inserts do not shift which screen a tile opens.
				String index = String.valueOf(fragBeanList.get(position).getId());
				if ("0".equals(index)) {
					Intent recordIntent = new Intent(mAct,
							MyRecordActivity.class);
					startActivity(recordIntent);
				} else if ("1".equals(index)) {
					Intent intent = new Intent(mAct, OrderDoctorActivity.class);
					startActivity(intent);
				} else if ("2".equals(index)) {
					// 我的订单
					Intent orderIntent = new Intent(mAct, MyOrderActivity.class);
					startActivity(orderIntent);
				} else if ("3".equals(index)) {
					
					Intent intent = new Intent(mAct, MyBuiedActivity.class);
					startActivity(intent);

				} else if ("4".equals(index)) {
					// 关于我们
					Intent intent = new Intent(mAct, WebpageActivity.class);
					intent.putExtra("title", "关于健康家");
					intent.putExtra("webpage_url", "http://www.medapp.example/file/about.html");
					startActivity(intent);			
					} else if ("5".equals(index)) {
					// 我的评价
					Intent intent = new Intent(mAct, MyEvaluateActivity.class);
					startActivity(intent);
				} else if ("6".equals(index)) {
					// 我的收入
					Intent intent = new Intent(mAct, MyInConmeActivity.class);
					startActivity(intent);
				} else if ("7".equals(index)) {
					Intent intent = new Intent(mAct, PublishTopicActivity.class);
					startActivity(intent);
			
				}else if ("8".equals(index)) {//申请大咖服务
					Intent intent = new Intent(mAct,ApplyBigShotActivity.class);
					startActivity(intent);

				}else if ("9".equals(index)) {
					// A user-initiated check passes true so that the result is reported, unlike
					// the silent checks in findViews and onResume.
					checkUpdate2(true);
					
				} 
			}
		});

	}

	/**
	 * Rebuilds the grid entries for the given profile and installs a fresh adapter over them.
	 */
	private void initData(UserInfo userInfo) {
		PerSoncenterFragBean data1 = new PerSoncenterFragBean(0,
				R.drawable.ico_doc, mAct.getResources()
						.getString(R.string.my_doc));
		PerSoncenterFragBean data2 = new PerSoncenterFragBean(1,
				R.drawable.ico_order, mAct.getResources().getString(
						R.string.beijing_order));
		PerSoncenterFragBean data3 = new PerSoncenterFragBean(2,
				R.drawable.ico_dingdan, mAct.getResources().getString(
						R.string.my_order));
		PerSoncenterFragBean data4 = new PerSoncenterFragBean(3,
				R.drawable.ico_yigou, mAct.getResources().getString(
						R.string.my_buied));
		PerSoncenterFragBean data5 = new PerSoncenterFragBean(4,
				R.drawable.ico_about, mAct.getResources().getString(
						R.string.about_me));
		PerSoncenterFragBean data6 = new PerSoncenterFragBean(5,
				R.drawable.ico_pl, mAct.getResources().getString(
						R.string.my_eve));
		PerSoncenterFragBean data9 = new PerSoncenterFragBean(8, R.drawable.icon_sqdk, mAct.getResources().getString(
				R.string.shenqing_daka));
		
		// Uses veiconText as its label, so findViews must have set it before a profile response
		// arrives.
		PerSoncenterFragBean data10 = new PerSoncenterFragBean(9, R.drawable.ico_update, veiconText);
		
		// Each profile response clears the list first, so repeated calls never duplicate entries.
		fragBeanList.clear();
		fragBeanList.add(data1);
		fragBeanList.add(data2);
		fragBeanList.add(data3);
		fragBeanList.add(data4);
		fragBeanList.add(data5);
		if (userInfo.getUsertype().equals("1")) {
			PerSoncenterFragBean data7 = new PerSoncenterFragBean(6,
					R.drawable.ico_money, mAct.getResources().getString(
							R.string.my_incomm));
			// For user type "1" the income entry (id 6) goes at index 5, ahead of the evaluation
			// entry added next, giving ids 0,1,2,3,4,6,5.
			fragBeanList.add(5,data7);
		}
		fragBeanList.add(data6);
		if (userInfo.getMasterStatus().equals("1")) {
			PerSoncenterFragBean data8 = new PerSoncenterFragBean(7,
					R.drawable.icon_bjht, mAct.getResources().getString(
							R.string.my_publish));
			// The publish entry (id 7) goes at index 6. With both flags set the list becomes
			// 0,1,2,3,4,6,7,5; with only master status it becomes 0,1,2,3,4,5,7, because index 6
			// equals the size and the entry is appended.
			fragBeanList.add(6,data8);
			}
		//申请大咖服务
		fragBeanList.add(data9);
		fragBeanList.add(data10);
		// With neither flag set the grid ends with 8 entries: ids 0 to 5, then 8 and 9.
		person_grid.setAdapter(new BaseAdapter() {
			// One holder field is shared by all getView calls and is reassigned on each call
			// before it is used.
			Holder holder;

			@Override
			public int getCount() {
				return fragBeanList.size();
			}

			@Override
			public Object getItem(int position) {
				return fragBeanList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row already carries its holder as its tag, so inflation and the
				// findViewById lookups happen only for new rows.
				if (convertView == null) {
					holder = new Holder();
					convertView = LayoutInflater.from(mAct).inflate(
							R.layout.personfrag_item, null);
					holder.person_item_image = (ImageView) convertView
							.findViewById(R.id.person_item_image);
					holder.person_item_text = (TextView) convertView
							.findViewById(R.id.person_item_text);
					convertView.setTag(holder);
				} else {
					holder = (Holder) convertView.getTag();
				}
				// The icon is set as the view background, not as the image source.
				holder.person_item_image.setBackgroundResource(fragBeanList
						.get(position).getImageResId());
				holder.person_item_text.setText(fragBeanList.get(position)
						.getTypeName());

				return convertView;
			}

			class Holder {
				ImageView person_item_image;
				TextView person_item_text;
			}
		});

	}

	@Override
	protected void getSaveData(Bundle savedInstanceState) {

	}

	@Override
	protected View setConentView(LayoutInflater inflator, ViewGroup container,
			Bundle savedInstanceState) {
		// Stores the host activity for later use by findViews, the listeners and the network
		// callbacks.
		mAct = getFragmentAct();
		return inflator.inflate(R.layout.personal_center_frag, container, false);
	}

	@Override
	protected void findViews(View view) {
		BarTextColorUtils.initSystemBar(mAct);
		doctor_info.setVisibility(View.GONE);
		doctor_intro_rv.setVisibility(View.GONE);
		be_skilled.setVisibility(View.GONE);
		// 判断是否登录
		if (UserUtils.isLogin()) {
			doctor_login_btn.setVisibility(View.GONE);
		}
		try {
			// Prefixes the version constant with "V", the same text registJplushId sends as
			// softversion.
			veiconText = "V" + MyAppVersionConstants.API_VERSION;
		} catch (Exception e) {
			e.printStackTrace();
		}
		netWorkType = new MyNetWorkType(mAct);
		if (UserUtils.getUserLogo() != null) {
			x.image().bind(user_personal_round_image, UserUtils.getUserLogo(),
					config);
		}
		//推送极光id
		if(UserUtils.isLogin()){
			registJplushId();
		}
		getUserInfo();
		// The silent check only refreshes downloadUrl; both the "already latest" toast and the
		// download prompt need isShowTip to be true.
		checkUpdate2(false);
	}
	
	/**
	 * Posts the push registration id with phone, IMEI and device details; the response is not
	 * acted on.
	 */
	private void registJplushId() {
		String requestUrl = "http://www.medapp.example/aglie-appsd/user/myhuser/postjpush";

		HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
			@Override
			protected void handleResult(BaseBean responseInfo) {
				if (responseInfo.getStatus().equals("success")) {
					
				} 
			}

			@Override
			protected void handleError(HttpException e, String msg) {
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.POST,
				requestUrl, callBack);
		
		params.addBodyParameter("mobile", UserUtils.getUserPhone());
		// Reading the IMEI can throw SecurityException; it is caught, so the request is still sent
		// without the imei field.
		try {
			params.addBodyParameter("imei", SystemUtil.getIMEI(mAct));
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("regid", JPushInterface.getRegistrationID(mAct));
		params.addBodyParameter("platform", "1");//平台 android
	
		params.addBodyParameter("softversion", "V"+MyAppVersionConstants.API_VERSION);//版本号
		params.addBodyParameter("brand", SystemUtil.getDeviceBrand());//品牌
		params.addBodyParameter("sysversion", "Android"+SystemUtil.getSystemVersion());//系统版本
	
		mAct.getNetWorkData2(params);
	}
	
	/**
	 * Fetches the profile for the stored phone number and passes the returned UserInfo to setValue
	 * when the status is "success".
	 */
	private void getUserInfo() {
		String requestUrl = "http://www.medapp.example/aglie-appsd/user/myhuser/getUserInfo";

		HttpRequestCallBack<UserBean> callBack = new HttpRequestCallBack<UserBean>() {
			@Override
			protected void handleResult(UserBean responseInfo) {
				mAct.dismissProgressDialog();
				if (responseInfo.getStatus().equals("success")) {
					UserInfo userInfo = responseInfo.getUserInfo();
					setValue(userInfo);
				} 
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				mAct.dismissProgressDialog();
				showToast(getString(R.string.request_timeout));
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.POST,
				requestUrl, callBack);
		params.addBodyParameter("mobile", UserUtils.getUserPhone());
		// Sends the stored open id under the key "0", or an empty string when none is stored.
		params.addBodyParameter("0", TextUtils
				.isEmpty(UserUtils.getUserOpenId()) ? "" : UserUtils
				.getUserOpenId());
		mAct.getNetWorkData(params);
	}
	String age;
	String sign;
	/**
	 * A null profile leaves the screen unchanged; otherwise the grid is rebuilt first and then the
	 * header fields are filled.
	 */
	private void setValue(UserInfo userInfo) {
		if (userInfo!=null) {
			initData(userInfo);//九宫格
			doctor_hospital_position.setText(userInfo.getHospitalName()
					+ userInfo.getJobTitle());
			doctor_info.setText(userInfo.getSkilled());
			doctor_desc_tv.setText(userInfo.getIntro());
			guanzhu_num.setText(userInfo.getFollowCount());
			fans_num.setText(userInfo.getFansCount());
			// Addv "0" hides the status badge; any other value, null included, shows it.
			if ("0".equals(userInfo.getAddv())) {
				play_status_image.setVisibility(View.GONE);
			} else {
				play_status_image.setVisibility(View.VISIBLE);
			}
			// Always shows the user header and hides the doctor header, whatever the user type.
			user_top_rv.setVisibility(View.VISIBLE);
			doctor_top_rv.setVisibility(View.GONE);
			if (UserUtils.getUserLogo() != null) {
				x.image().bind(user_personal_round_image,
						UserUtils.getUserLogo(), config);
			}
			user_name.setText(userInfo.getName());
			user_nick_name.setText(userInfo.getName());
			// Kept for editClick, and overwritten from UserUtils in onResume.
			age = userInfo.getAge();
			sign = userInfo.getSign();
			
			
		}
	}

	@Event(R.id.doctor_set_rv)
	private void editClick(View view) {
		Intent intent = new Intent(mAct, UserInfoEditActivity.class);
		intent.putExtra("age", age);
		intent.putExtra("sign", sign);
		startActivity(intent);
	}
	@Event(R.id.my_guanzhu_rv)
	private void myAttentionClick(View view) {
		Intent intent = new Intent(mAct, MyAttentionFansActivtiy.class);
		// Both the follow and fans rows open the same activity; only the barTitle extra tells them
		// apart.
		intent.putExtra("barTitle", "我的关注");
		startActivity(intent);
	}
	@Event(R.id.my_fans_rv)
	private void myFansClick(View view) {
		Intent intent = new Intent(mAct, MyAttentionFansActivtiy.class);
		intent.putExtra("barTitle", "我的粉丝");
		startActivity(intent);
	}
	@Event(R.id.doctor_login_btn)
	private void loginClick(View view) {
		Intent intent = new Intent(mAct, LoginActivity.class);
		startActivity(intent);
	}

	@Event(R.id.show_more)
	private void showMoreClick(View view) {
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
	}
	/**
	 * 检查软件更新
	 */
	private void checkUpdate2(final boolean isShowTip) {
		String requestUrl = "http://www.medapp.example/aglie-appsd/sys/version/getVersion";

		// A server code equal to the local one only toasts when isShowTip is set, a higher one
		// prompts a download only when isShowTip is set, and a lower one does nothing.
		HttpRequestCallBack<AppVersionBean> callBack = new HttpRequestCallBack<AppVersionBean>() {

			@Override
			protected void handleResult(AppVersionBean responseInfo) {
				mAct.dismissProgressDialog();
				if (responseInfo.getStatus().equals("success")) {
					downloadUrl = responseInfo.getAppurl();
					// For example, local 5 against server 5 gives the "already latest" toast on a
					// manual check.
					if (MyAppVersionConstants.API_VERSIONCODE == Integer.parseInt(responseInfo.getVersionCode())) {
						if (isShowTip) {
							Toast.makeText(mAct, "已是最新版本", Toast.LENGTH_SHORT).show();
						}
					}else if (MyAppVersionConstants.API_VERSIONCODE < Integer.parseInt(responseInfo.getVersionCode())) {
						// For example, local 5 against server 6 on a manual check opens the
						// download address on Wi-Fi and otherwise shows the confirmation dialog.
						if (isShowTip) {
							// Compares with the exact string "WIFI" returned by MyNetWorkType.
							if (netWorkType.GetNetworkType().equals("WIFI")) {
								Uri uri = Uri
										.parse(responseInfo.getAppurl());
								Intent downloadIntent = new Intent(
										Intent.ACTION_VIEW, uri);
								startActivity(downloadIntent);
							}else {
								showTip();
							}
						}
						
						
					}
				} 
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				mAct.dismissProgressDialog();
				showToast(getString(R.string.request_timeout));
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET,
				requestUrl, callBack);
		mAct.getNetWorkData(params);
	}
	private void showTip() {// 对话框
		// Builds the dialog from the inherited context with a light holo theme and looks up its
		// confirm and cancel buttons after show().
		View layout = View.inflate(context, R.layout.personfrag_download_tip,
				null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);
		final AlertDialog dialog = builder.create();
		dialog.setView(layout);
		dialog.show();
		TextView call_tv = (TextView) layout.findViewById(R.id.confirm);
		TextView cancle_tv = (TextView) layout.findViewById(R.id.cancle);
		call_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads downloadUrl as stored by the check that led to this dialog.
				Uri uri = Uri
						.parse(downloadUrl);
				Intent downloadIntent = new Intent(
						Intent.ACTION_VIEW, uri);
				startActivity(downloadIntent);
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
	 //退出登录
	@Event(R.id.my_rv6) 
	private void rvClick6(View view){
		// The logout row opens the quit popup; whatever the logout does is left to
		// QuitAppPopWindow.
		QuitAppPopWindow quitAppPopWindow = new QuitAppPopWindow(mAct);
		quitAppPopWindow.show();
	}
	@Override
	public void onResume() {
		super.onResume();
		//判断是否登录
		if (UserUtils.isLogin()){
			doctor_login_btn.setVisibility(View.GONE);
			}
		// Rebinds the avatar so that a logo changed on another screen appears when the user
		// returns.
		if (UserUtils.getUserLogo() != null) {
			x.image().bind(user_personal_round_image,
					UserUtils.getUserLogo(), config);
			}
		// Replaces the nickname text that setValue filled from getName with the stored nickname.
		user_nick_name.setText(UserUtils.getUserNickName());
		age = UserUtils.getUserAge();
		sign = UserUtils.getUserSign();
		// Runs on every resume, so downloadUrl stays current without showing any prompt.
		checkUpdate2(false);
	}
	@Override
	protected void lazyLoad() {
		
	}
}
