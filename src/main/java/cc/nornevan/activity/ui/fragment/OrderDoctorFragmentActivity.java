/*
 * A booking screen for three kinds of medical service, chosen by tab: expert booking, named
 * expert, and home visit. The user picks a hospital or doctor in other screens, and onResume reads
 * that choice back from the host activity's bundle to fill in the fields and the price. For the
 * first two tabs, submitting checks the fields, uploads each chosen image in turn to get its URL,
 * then posts the order and opens the payment screen. For the home-visit tab, submitting checks the
 * fields, then shows a sheet of recommended doctors loaded from the server. Selected photos live
 * in the static Bimp.tempSelectBitmap list, which the grid adapter shows and clearGridList
 * empties.
 */
package cc.nornevan.activity.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.madapter.OrderGridAdapter;
import cc.nornevan.activity.adapter.SelectDoctorRightAdapter;
import cc.nornevan.activity.bean.AddOrderBean;
import cc.nornevan.activity.mbean.ImageItem;
import cc.nornevan.activity.mbean.SelectDepDoctorInfo;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.engine.ImageSwitcherDialogEngine;
import cc.nornevan.activity.manager.BasicInterfaceManager;
import cc.nornevan.activity.manager.InterfaceManager;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.framework.album.GalleryActivity;
import cc.nornevan.activity.ui.MainFragmentActivity;
import cc.nornevan.activity.mactivity.ConifrmPayWayActivity;
import cc.nornevan.activity.ui.OrderDoctorDetialActivity;
import cc.nornevan.activity.ui.SelectHospitalActivity;
import cc.nornevan.activity.framework.album.AlbumActivity;
import cc.nornevan.activity.ui.base.MingYiFragment;
import cc.nornevan.activity.framework.utils.Bimp;
import cc.nornevan.activity.framework.utils.FileUtils;
import cc.nornevan.activity.utility.HttpUploadFile;
import cc.nornevan.activity.utility.Res;
import cc.nornevan.activity.mutils.YasuImage;
import cc.nornevan.activity.framework.widget.CustomGridView;
import cc.nornevan.activity.widget.Span;
import cc.nornevan.activity.framework.widget.datechooser.WheelMain;
import cc.nornevan.struct.utils.ToastUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.susie.susiejar.bean.WinInfos;
import com.susie.susiejar.tools.Logger;
import com.susie.susiejar.tools.date.DateStyle;
import com.susie.susiejar.tools.date.DateTools;
import com.tandong.bottomview.view.BottomView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约挂号
 */
public class OrderDoctorFragmentActivity extends MingYiFragment {
	private FragmentManager mFragmentManager2;
	/**
	 * Request code for the camera intent; onActivityResult only acts when it gets this code back.
	 */
	private static final int TAKE_PICTURE = 1;
	private ListView mate_bottom_list;
	/**
	 * Built once in initView, and only when a user is logged in; selectTime shows it.
	 */
	private AlertDialog mDataChooserDialog;
	private View mDataChooserView;
	@ViewInject(R.id.rl_interface_top_title_root)
	private RelativeLayout topRv;
	@ViewInject(R.id.order_experts)
	private TextView order_experts; // 预约专家
	@ViewInject(R.id.appoint_experts)
	private TextView appoint_experts; // 指定专家
	@ViewInject(R.id.doctor_go_out)
	private TextView doctor_go_out; // 医护出诊
	@ViewInject(R.id.id1)
	private TextView id1;
	@ViewInject(R.id.doctor_time_rv)
	private RelativeLayout doctor_time_rv; // 选择就诊时间
	@ViewInject(R.id.doctor_name_rv)
	private RelativeLayout doctor_name_rv; // 匹配医生栏
	@ViewInject(R.id.doctor_name_tv)
	private TextView doctor_name_tv; // 医生姓名
	/**
	 * Recommended doctors parsed by getData; showMatePop indexes it by the list position that was
	 * tapped.
	 */
	private List<SelectDepDoctorInfo> doctorInfo;
	/**
	 * The doctor passed back for tabs other than "1"; getAddOrderData falls back to its IDs when
	 * hospitalId, departmentId or doctorId is null.
	 */
	private SelectDepDoctorInfo doctInfo; // 出诊医院医生
	private SelectDoctorRightAdapter doctorInfoRightAdapter;
	@ViewInject(R.id.select_hospital_rv)
	private RelativeLayout select_hospital_rv; // 选择医院部
	@ViewInject(R.id.mate_doctor_name_txt)
	private TextView mate_doctor_name_txt; // 匹配医生姓名
	@ViewInject(R.id.rv3)
	private RelativeLayout rv3; // 出诊医院
	@ViewInject(R.id.tv_hospital_name)
	private TextView tv_hospital_name; // 指定出诊医院部
	@ViewInject(R.id.address_rv)
	private RelativeLayout address_rv; // 地址
	@ViewInject(R.id.address_et_name)
	private EditText address_et_name; // 输入详细地址
	@ViewInject(R.id.apply_money)
	private TextView apply_money; // 申请服务
	@ViewInject(R.id.peizhen)
	private TextView peizhen; // 是否陪诊
	@ViewInject(R.id.check_box)
	private CheckBox check_box; // 是否陪诊
	@ViewInject(R.id.selected_time)
	private TextView selected_time; // 选中的时间
	@ViewInject(R.id.health_accompany_et_name)
	private EditText health_accompany_et_name; // 医院陪护填写姓名
	@ViewInject(R.id.phone_number_et)
	private EditText phone_number_et; // 填写联系电话
	@ViewInject(R.id.describe_ed)
	private EditText describe_ed; // 描述
	@ViewInject(R.id.now_time)
	private TextView now_time; // 当前时间
	private MainFragmentActivity mainAcivity;
	/**
	 * First set in initView to today plus seven days; initData sets it again each time the picker
	 * opens.
	 */
	private Calendar mDeadlineCalendar;
	private Calendar mStartCalendar;
	private WinInfos mWinInfos;
	private UserInfo mUserInfo;
	private WheelMain mWheelMain;
	public String token = "";
	/**
	 * Today plus seven days as unpadded year-month-day; shown in now_time, sent as serverDate, and
	 * compared in checkSelectDate.
	 */
	private String nowTime;
	private ImageSwitcherDialogEngine mDialogEngine;
	private CustomGridView noScrollgridview;
	private OrderGridAdapter adapter;
	/**
	 * Tab selector, "1", "2" or "3"; onResume uses it to choose which bundle keys to read, and
	 * SelectHospitalActivity receives it.
	 */
	private String type = "1";
	/**
	 * Label of the selected tab; it is sent with the order and passed to the payment screen.
	 */
	private String serverProject = "预约专家"; 
	/**
	 * Fee as an integer string; it stays null until a hospital or doctor has supplied one, and the
	 * accompany checkbox adds or removes 100.
	 */
	private String price;
	/**
	 * Shared with OrderGridAdapter; getImageUrl treats each entry as a local image path to
	 * compress and upload.
	 */
	private Set<String> set = new HashSet<String>();

	/**
	 * These three IDs come from the host bundle on tab "1"; when they are null, the order uses
	 * doctInfo's IDs instead.
	 */
	private String hospitalId;
	private String departmentId;
	private String doctorId;
	/**
	 * "是" or "否", set by the checkbox and sent as the accompany field.
	 */
	private String accompany = "否";
	private BottomView bottomView;
	/**
	 * URLs returned by the image uploads, collected in the order they were uploaded.
	 */
	private List<String> arrayList;
	/**
	 * text1 to text5 are filled by mateDoctorsData2 and read later by getAddOrderData;
	 * mateDoctorsData uses locals of the same names instead.
	 */
	String text1;
	String text2;
	String text3;
	String text4;
	String text5;
	public static Bitmap bimap;

	/**
	 * Path of the latest compressed image, read from YasuImage right after each compression.
	 */
	private String mCompress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be a MainFragmentActivity; other code here uses its bundle, image loader
		// and options.
		mainAcivity = (MainFragmentActivity) getActivity();
		View v = inflater.inflate(R.layout.activity_order_doctor, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		mainAcivity = (MainFragmentActivity) getActivity();
		// Refreshes the photo grid so pictures added by the camera or album screens appear.
		adapter.update();
		Bundle data = mainAcivity.getData();
		int isShow = data.getInt("isShow", 0);
		if (type.equals("1")) {
			if (data.size() > 0) {
				price = data.getString("TEXT");
				// Integer.parseInt throws NumberFormatException if the bundle's price is not a
				// whole number.
				if (check_box.isChecked() && price != null) price = Integer.parseInt(price) + 100 + "";
				doctorId = data.getString("doctorId");
				departmentId = data.getString("departmentId");
				hospitalId = data.getString("hospitalId");
				String name = data.getString("name");
				String hospitalName = data.getString("hospitalName");
				String deparName = data.getString("deparName") ;
				tv_hospital_name.setText(hospitalName);
				// Shown as "department-doctor", for example "Cardiology-Wang".
				department_name.setText(deparName + "-" +name);
				apply_money.setText("服务费用：" + price + "元/次" + "     立即支付");
			}
		} else {
			// Tabs "2" and "3" get a whole serialized doctor instead of separate keys.
			doctInfo = (SelectDepDoctorInfo) data.getSerializable("doctorInfo");
			if (doctInfo != null) {
				// isShow 1 reveals the matched-doctor row; any other value leaves it as it was.
				if (isShow == 1) {
					mate_doctor_name_txt.setText(doctInfo.getName());
					doctor_name_rv.setVisibility(View.VISIBLE);
				}
				doctor_name_tv.setText(doctInfo.getName());
				tv_hospital_name.setText(doctInfo.getHospitalName());
				department_name.setText(doctInfo.getDepartmentName());
				price = doctInfo.getPrice();
				if (check_box.isChecked() && price != null) price = Integer.parseInt(price) + 100 + "";
				apply_money.setText("服务费用：" + price + "元/次" + "     立即支付");
			}
		}
		
	}

	@ViewInject(R.id.department_name)
	private TextView department_name;

	@Override
	public void initView() {
		mFragmentManager2 = getFragmentManager();
		topRv.setVisibility(View.GONE);
		Res.init(mainAcivity);
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_focused);
		mUserInfo = mApplication.getUserInfo();
		if (mUserInfo != null) {
			mDialogEngine = new ImageSwitcherDialogEngine(mainAcivity,
					String.valueOf(mUserInfo.getId()));
			mWinInfos = mApplication.getWinInofs();
			mDataChooserView = mainAcivity.getLayoutInflater().inflate(
					R.layout.date_chooser_layout, null);
			mWheelMain = new WheelMain(mDataChooserView);
			mWheelMain.screenheight = mWinInfos.getHeight();
			mDataChooserDialog = new AlertDialog.Builder(context)
					.setTitle("选择时间").setView(mDataChooserView)
					.setPositiveButton(android.R.string.ok,
							new SelectTimeConfirmClickListener())
					.setNegativeButton(android.R.string.no,
							new SelectTimecancelClickListener()).create();
			// Formatting then parsing the date drops the time of day, which leaves midnight today.
			String dateTime = DateTools.DateToString(new Date(),
					DateStyle.YYYY_MM_DD);
			mDeadlineCalendar = Calendar.getInstance();
			mDeadlineCalendar.setTime(DateTools.StringToDate(dateTime, DateStyle.YYYY_MM_DD));
			// Adds 6 and then 1, seven days in all: day 28 of a 30-day month becomes day 5 of the
			// next month.
			mDeadlineCalendar.add(Calendar.DATE, 6);
			mDeadlineCalendar.add(Calendar.DATE, 1);
			// Calendar months start at 0, so 1 is added; nothing is zero-padded, so the fifth of
			// March shows as "-3-5".
			nowTime = mDeadlineCalendar.get(Calendar.YEAR) + "-"
					+ (mDeadlineCalendar.get(Calendar.MONTH) + 1) + "-"
					+ mDeadlineCalendar.get(Calendar.DAY_OF_MONTH);
			now_time.setText(nowTime);
			// Shows the first tab as selected, to match the default type "1".
			order_experts.setSelected(true);// 设置点击属性为true
			order_experts.setTextColor(Color.WHITE);
			doctorInfoRightAdapter = new SelectDoctorRightAdapter(
					mainAcivity, mainAcivity.mLoader,
					mainAcivity.options, true);
		}
	}

	@Override
	public void loadDataAndShowUi() {
		String ttt = " 400-555-0100";
		SpannableString spanttt = new SpannableString(ttt);
		ClickableSpan clickttt = new Span(ttt, mainAcivity);
		spanttt.setSpan(clickttt, 0, ttt.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		id1.setText(R.string.order_detial1);
		id1.append(spanttt);
		id1.setMovementMethod(LinkMovementMethod.getInstance());
		// 医护出诊下（上传图片）
		noScrollgridview = (CustomGridView) mainAcivity.findViewById(R.id.evaluation_layout_grid);
		noScrollgridview.setClickable(true);
		noScrollgridview.setSelector(new ColorDrawable(0));
		adapter = new OrderGridAdapter(mainAcivity, set);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The cell after the last photo is the add button, so its position equals
						// the photo count; any other cell opens that photo in GalleryActivity.
						if (position == Bimp.tempSelectBitmap.size()) {
							showBottomView();
						} else {
							Intent intent = new Intent(mainAcivity,
									GalleryActivity.class);
							intent.putExtra("position", "1");
							intent.putExtra("ID", position);
							startActivity(intent);
						}
					}
				});
	}

	/**
	 * Opens a bottom sheet with camera, album and cancel; each button closes the sheet after doing
	 * its action.
	 */
	private void showBottomView() {
		bottomView = new BottomView(context, R.style.BottomViewTheme_Defalut, R.layout.circle_addphoto_popwindow_layout);
		bottomView.setAnimation(R.style.BottomToTopAnim);
		bottomView.showBottomView(true);
		// 设置拍照监听
		bottomView.getView().findViewById(R.id.btnCamera)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						photo();
						bottomView.dismissBottomView();
					}
				});
		// 设置相册监听
		bottomView.getView().findViewById(R.id.btnGallery)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mainAcivity,
								AlbumActivity.class);
						startActivity(intent);
						bottomView.dismissBottomView();
					}
				});
		// 设置关闭监听
		bottomView.getView().findViewById(R.id.btnCancle)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						bottomView.dismissBottomView();
					}
				});
	}

	/**
	 * Builds "<userId>_userclient_android_<version>"; any exception, such as there being no user,
	 * gives an empty string.
	 */
	public String getToken() {
		String token = "";
		try {
			String appVersion = BasicInterfaceManager.getInstance()
					.obtainSoftVersion();
			String client = "userclient";
			token = new StringBuilder()
					.append(mApplication.getUserInfo().getId()).append("_")
					.append(client).append("_android_").append(appVersion)
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return token;
	}

	@Override
	public void registerListener() {
		// A single listener class handles every clickable view here and switches on the view id.
		order_experts.setOnClickListener(new MainFragmentCheckedChangeListener());
		appoint_experts.setOnClickListener(new MainFragmentCheckedChangeListener());
		doctor_go_out.setOnClickListener(new MainFragmentCheckedChangeListener());
		doctor_time_rv.setOnClickListener(new MainFragmentCheckedChangeListener());
		select_hospital_rv.setOnClickListener(new MainFragmentCheckedChangeListener());
		apply_money.setOnClickListener(new MainFragmentCheckedChangeListener());
		peizhen.setOnClickListener(new MainFragmentCheckedChangeListener());
		check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Adds or removes 100 from price: "300" becomes "400" when checked and goes back
				// to "300" when unchecked. When no price is set yet, only the label shows 100 or
				// 0, and price is put back to null so no fee is stored before a selection.
				if (check_box.isChecked()) {
					accompany = "是";
					if(price==null){
						price="100";
						apply_money.setText("服务费用：" + price + "元/次" + "     立即支付");
						price=null;
					}else{
						price=Integer.parseInt(price)+100+"";
						apply_money.setText("服务费用：" + price + "元/次" + "     立即支付");
					}
				} else {
					accompany = "否";
					if(price==null){
						price="0";
						apply_money.setText("服务费用：" + price + "元/次" + "     立即支付");
						price=null;
					}else{
						price=Integer.parseInt(price)-100+"";
						apply_money.setText("服务费用：" + price + "元/次" + "     立即支付");
					}
				}
			}
		});
	}

	// 就医陪诊提示
	private void showTip() {
		final BottomView bottomView2 = new BottomView(context,
				R.style.BottomViewTheme_Defalut, R.layout.penzhen_pop_tip);
		bottomView2.setAnimation(R.style.BottomToTopAnim);
		bottomView2.showBottomView(true);
		bottomView2.getView().findViewById(R.id.btn_confirm)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						bottomView2.dismissBottomView();
					}
				});
	}

	// 匹配医生
	private void mateDoctorsData() {
		String text2 = selected_time.getText().toString();
		String text3 = health_accompany_et_name.getText().toString();
		String text4 = phone_number_et.getText().toString();
		String text5 = describe_ed.getText().toString();
		String text6 = address_et_name.getText().toString();
		if (TextUtils.isEmpty(text2)) {
			ToastUtils.showToastShort(context, "请选择就诊时间");
		} else if (TextUtils.isEmpty(text3)) {
			ToastUtils.showToastShort(context, "请选择就诊人姓名");
		} else if (TextUtils.isEmpty(text4) || text4.length() != 11) {
			ToastUtils.showToastShort(context, "请输入正确的联系方式");
		} else if (TextUtils.isEmpty(text5)) {
			ToastUtils.showToastShort(context, "请输入症状描述");
		} else if (TextUtils.isEmpty(text6)) {
			ToastUtils.showToastShort(context, "请输入详细地址");
		} else {
			// The sheet must come first: it creates mate_bottom_list, which getData's callback
			// later gives an adapter.
			showMatePop();
			getData();
		}

	}

	/**
	 * Checks the booking form for tabs "1" and "2", keeping the values in fields for the order
	 * request; the phone is checked with MingYiTools.isMobileNumber.
	 */
	private void mateDoctorsData2() {
		text1 = tv_hospital_name.getText().toString();
		text2 = selected_time.getText().toString();
		text3 = health_accompany_et_name.getText().toString();
		text4 = phone_number_et.getText().toString();
		text5 = describe_ed.getText().toString();
		if (TextUtils.isEmpty(text1)) {
			ToastUtils.showToastShort(getActivity(), "请选择就诊医院");
		} else if (TextUtils.isEmpty(text2)) {
			ToastUtils.showToastShort(getActivity(), "请选择就诊时间");
		} else if (TextUtils.isEmpty(text3)) {
			ToastUtils.showToastShort(getActivity(), "请选择就诊人姓名");
		} else if (!MingYiTools.isMobileNumber(text4)) {
			ToastUtils.showToastShort(getActivity(), "请输入正确的联系方式");
		} else if (TextUtils.isEmpty(text5)) {
			ToastUtils.showToastShort(getActivity(), "请输入症状描述");
		} else {
			getImageUrl();
		}
	}

	/**
	 * Posts the order as form fields. On success it opens the payment screen with the project,
	 * price and returned order id, clears the selected photos and closes the host activity; on
	 * failure it shows a timeout toast.
	 */
	private void getAddOrderData() {
		HttpUtils xUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("serverProject", serverProject);
		params.addBodyParameter("hospital", text1);
		params.addBodyParameter("department", department_name.getText().toString());
		params.addBodyParameter("doctor", doctor_name_tv.getText().toString());
		params.addBodyParameter("symptom", text5);
		params.addBodyParameter("serverDate", nowTime);
		params.addBodyParameter("endDate", text2);
		params.addBodyParameter("contactPerson", text3);
		params.addBodyParameter("contactPhone", text4);
		params.addBodyParameter("finalPrice", price);
		// User type 1 sends its phone, type 2 sends its open id as certNo, and any other type
		// sends its user id in the phone field.
		if(mUserInfo.getUserType() == 1){
			params.addBodyParameter("phone", InterfaceManager.getUserPhone());
		} else if (mUserInfo.getUserType() == 2) {
			params.addBodyParameter("certNo", InterfaceManager.getOpenId());
		}else{
			params.addBodyParameter("phone", String.valueOf(InterfaceManager.getUserId()));
		}
		if(arrayList != null || arrayList.size()>0){
			// The list's toString "[a, b]" has its brackets removed, which leaves "a, b".
			String s2 = arrayList.toString().replace("[", "").replace("]", "");
			params.addBodyParameter("symptomFile", s2);
		}
		params.addBodyParameter("name", InterfaceManager.getUuName());
		params.addBodyParameter("hospitalAddress", address_et_name.getText().toString());
		params.addBodyParameter("accompany", accompany);
		params.addBodyParameter("hospitalId", hospitalId == null ? doctInfo.getHospitalId()
						: hospitalId);
		params.addBodyParameter("departmentId",
				departmentId == null ? doctInfo.getDepartmentId() : departmentId);
		params.addBodyParameter("doctorId",
				doctorId == null ? doctInfo.getId() : doctorId);
		xUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8084/aglie-app/crm/server/order/save?", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.showToastShort(mainAcivity, getString(R.string.request_timeout));
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						Gson gson = new Gson();
						AddOrderBean addOrderBean = gson.fromJson(result.result, AddOrderBean.class);
						Intent applyIntent = new Intent(mainAcivity,ConifrmPayWayActivity.class);
						applyIntent.putExtra("serverProject",serverProject);
						applyIntent.putExtra("price",price);
						applyIntent.putExtra("orderId",addOrderBean.getOrderId());
						startActivity(applyIntent);
						ToastUtils.showToastShort(mainAcivity, addOrderBean.getMessage());
						clearGridList();
						mainAcivity.finish();
					}
				});
	}

	/**
	 * Written by the upload thread and read after join, so each read sees the response from the
	 * thread that just finished.
	 */
	private StringBuilder result;

	/*** 上传图片后提交订单 */
	private void getImageUrl() {
		arrayList = new ArrayList<String>();
		if (set.size() + "" != null) {
			
			for(String st : set){
				// YasuImage keeps the compressed file's path itself, so getFileName must be called
				// straight after yasuoimage.
				YasuImage.yasuoimage(st);
				mCompress = YasuImage.getFileName();
				File file = new File(mCompress);
				final Map<String, File> fileParas = new HashMap<String, File>();
				fileParas.put("file", file);
				try {
					Thread uploadThread = new Thread(new Runnable() {
						public void run() {
							result = HttpUploadFile.sendFile("http://upload.example/api/file/upload", null, fileParas);
						}
					});
					uploadThread.start();
					uploadThread.join();
					if (result == null) {
						ToastUtils.showToastShort(context, "上传图片有误");
						return;
					}
					JSONObject obj2 = new JSONObject(result.toString());
					arrayList.add(obj2.getString("url"));
				} catch (InterruptedException e) {

					e.printStackTrace();
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
			
		} else {
			ToastUtils.showToastLong(context, "上传文件失败！");
		}
		Map<String, String> params = new HashMap<String, String>();
		getAddOrderData();
	}

	/**
	 * Shows the recommended-doctor sheet. Tapping a doctor opens its detail screen with that
	 * doctor, isShow 1 and isShowTag 110, then closes the sheet.
	 */
	private void showMatePop() {
		final BottomView bottomView3 = new BottomView(context,R.style.BottomViewTheme_Defalut, R.layout.pop_mate_doctors);
		mate_bottom_list = (ListView) bottomView3.getView().findViewById(R.id.mate_bottom_list);
		bottomView3.setAnimation(R.style.BottomToTopAnim);
		bottomView3.showBottomView(true);
		bottomView3.getView().findViewById(R.id.dimiss_icon).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						bottomView3.dismissBottomView();
					}
				});
		mate_bottom_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent departmentIt = new Intent(mainAcivity,
								OrderDoctorDetialActivity.class);
						departmentIt.putExtra("doctorInfo",
								(Serializable) doctorInfo.get(position));
						departmentIt.putExtra("isShow", 1);
						departmentIt.putExtra("isShowTag", 110);
						mainAcivity.startActivity(departmentIt);
						bottomView3.dismissBottomView();
					}
				});
	}

	// 获取推荐医生
	private void getData() {
		HttpUtils xUtil = new HttpUtils();
		xUtil.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10:8084/aglie-app/res/doctor/recommend",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						int statusCode = response.statusCode;
						String result = response.result;
						if (statusCode == 200) {
							try {
								// A new list is made before parsing, so it is never null below; an
								// empty body shows "暂无数据" and clears the adapter.
								doctorInfo = new ArrayList<SelectDepDoctorInfo>();
								JSONObject jobj = new JSONObject(result);
								JSONArray jsarray = jobj.getJSONArray("body");
								for (int i = 0; i < jsarray.length(); i++) {
									SelectDepDoctorInfo areaList = new SelectDepDoctorInfo();
									JSONObject job = jsarray.getJSONObject(i);
									areaList.setLogo(job.getString("logo"));
									areaList.setSkilled(job.getString("skilled"));
									areaList.setHospitalId(job.getString("hospitalId"));
									areaList.setEducation(job.getString("education"));
									areaList.setDepartmentName(job.getString("departmentName"));
									areaList.setIntro(job.getString("intro"));
									areaList.setId(job.getString("id"));
									areaList.setPrice(job.getString("price"));
									areaList.setName(job.getString("name"));
									areaList.setTakeOffice(job.getString("takeOffice"));
									areaList.setHospitalName(job.getString("hospitalName"));
									areaList.setExperience(job.getString("experience"));
									areaList.setDepartmentId(job.getString("departmentId"));
									areaList.setJobTitle(job.getString("jobTitle"));
									doctorInfo.add(areaList);
								}
								if(doctorInfo!=null&&doctorInfo.size()>0){
									doctorInfoRightAdapter.setmDoctorViews(doctorInfo);
									mate_bottom_list.setAdapter(doctorInfoRightAdapter);
									doctorInfoRightAdapter.notifyDataSetChanged();
								}else{
									ToastUtils.showToastShort(mainAcivity, "暂无数据");
									doctorInfoRightAdapter.setmDoctorViews(doctorInfo);
									doctorInfoRightAdapter.notifyDataSetChanged();
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/*** 标签点击切换隐藏界面部分 */
	private final class MainFragmentCheckedChangeListener implements
			View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.order_experts:
				type = "1";
				serverProject = "预约专家";
				order_experts.setSelected(true);// 设置点击属性为true
				appoint_experts.setSelected(false);
				doctor_go_out.setSelected(false);
				peizhen.setText("就医陪诊");
				apply_money.setText("服务费用：" + "0" + "  立即支付");
				check_box.setVisibility(View.VISIBLE);
				rv3.setVisibility(View.GONE);
				select_hospital_rv.setVisibility(View.VISIBLE);
				address_rv.setVisibility(View.GONE);
				order_experts.setTextColor(Color.WHITE);
				appoint_experts.setTextColor(Color.BLACK);
				doctor_go_out.setTextColor(Color.BLACK);
				break;
			case R.id.appoint_experts:
				type = "2";
				serverProject = "指定专家";
				order_experts.setSelected(false);
				appoint_experts.setSelected(true);
				doctor_go_out.setSelected(false);
				peizhen.setText("赠送 就医陪诊");
				apply_money.setText("服务费用：" + "0" + "  立即支付");
				check_box.setVisibility(View.GONE);
				rv3.setVisibility(View.VISIBLE);
				select_hospital_rv.setVisibility(View.VISIBLE);
				address_rv.setVisibility(View.GONE);
				appoint_experts.setTextColor(Color.WHITE);
				order_experts.setTextColor(Color.BLACK);
				doctor_go_out.setTextColor(Color.BLACK);
				break;
			case R.id.doctor_go_out:
				type = "3";
				serverProject = "医护出诊";
				order_experts.setSelected(false);
				appoint_experts.setSelected(false);
				doctor_go_out.setSelected(true);
				peizhen.setText("赠送 就医陪诊");
				apply_money.setText("匹配专家");
				check_box.setVisibility(View.GONE);
				select_hospital_rv.setVisibility(View.GONE);
				rv3.setVisibility(View.GONE);
				address_rv.setVisibility(View.VISIBLE);
				doctor_go_out.setTextColor(Color.WHITE);
				order_experts.setTextColor(Color.BLACK);
				appoint_experts.setTextColor(Color.BLACK);
				break;
			case R.id.select_hospital_rv:
				Intent selectIntent = new Intent(context,
						SelectHospitalActivity.class);
				selectIntent.putExtra("type", type);
				selectIntent.putExtra("tag", true);
				startActivity(selectIntent);
				break;
			case R.id.doctor_time_rv:
				selectTime();
				break;
			case R.id.peizhen:
				showTip();
				break;
			case R.id.apply_money:
				// The button's text decides the flow, so the home-visit tab, which sets this text,
				// gets doctor matching, and the other tabs get order submission.
				if (apply_money.getText().toString().equals("匹配专家")) {
					mateDoctorsData();
				} else {
					mateDoctorsData2();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Won't open a second picker while one is showing; each time it opens, the date range is reset
	 * to the current day.
	 */
	private void selectTime() {
		if (mDataChooserDialog.isShowing()) {
			return;
		}
		this.initData();
		mDataChooserDialog.show();
	}

	/**
	 * Start is midnight today and deadline is midnight seven days later; the picker starts on
	 * today.
	 */
	private void initData() {
		String dateTime = DateTools.DateToString(new Date(), DateStyle.YYYY_MM_DD);
		mStartCalendar = Calendar.getInstance();
		mStartCalendar.setTime(DateTools.StringToDate(dateTime, DateStyle.YYYY_MM_DD));
		mDeadlineCalendar = Calendar.getInstance();
		mDeadlineCalendar.setTime(DateTools.StringToDate(dateTime, DateStyle.YYYY_MM_DD));
		mDeadlineCalendar.add(Calendar.DATE, 7);
		mWheelMain.initDateTimePicker(mStartCalendar.get(Calendar.YEAR),
				mStartCalendar.get(Calendar.MONTH),
				mStartCalendar.get(Calendar.DAY_OF_MONTH));

	}

	/**
	 * On a valid date it fills selected_time and tags it true; on an invalid one it shows the
	 * error string.
	 */
	private final class SelectTimeConfirmClickListener implements
			android.content.DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog,
				int which) {
			String time = mWheelMain.getTime();
			boolean result = checkSelectDate(time);
			MingYiTools.controlDialog(dialog, result);
			if (result) {
				selected_time.setText(time);
				selected_time.setTag(true);
			} else {
				Toast.makeText(
						context,
						getString(R.string.booking_visits_details_booking_text_select_time_error_info),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private boolean checkSelectDate(String time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateTools.StringToDate(time, DateStyle.YYYY_MM_DD));
		// Logs how the chosen date compares with the start and with the deadline.
		Logger.i("Susie",
				String.valueOf(calendar.after(mStartCalendar)));
		Logger.i("Susie",
				String.valueOf(calendar.before(mDeadlineCalendar)));
		return (calendar.after(mStartCalendar) && calendar
				.after(mDeadlineCalendar)) || nowTime.equals(time + "至");
	}

	private final class SelectTimecancelClickListener implements
			android.content.DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog,
				int which) {
			MingYiTools.controlDialog(dialog, true);
		}

	}

	/**
	 * Empties the shared static photo list and resets Bimp.max; called after a successful order
	 * and on detach so photos do not carry over to the next visit.
	 */
	public void clearGridList() {
		if (Bimp.tempSelectBitmap.size() != 0) {
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				Bimp.tempSelectBitmap.remove(i);
			}
		}

		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
	}

	/**
	 * 拍照
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mDialogEngine.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == Activity.RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				String str = FileUtils.saveMyBitmap(bm, fileName, mainAcivity);
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(str);
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		}
	}

	@Override
	public void onDetach() {
		clearGridList();
		super.onDetach();
	}

	/***
	 * 根据Uri获取图片路径
	 */

	public String doSelectPic(Uri uri) {
		String path = "";
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor c = mainAcivity.getContentResolver().query(uri, filePathColumn, null, null, null);
		if (c == null) {
			Toast.makeText(mainAcivity, "路径选取不对", Toast.LENGTH_LONG).show();
			return "";
		}
		c.moveToFirst();
		int columnIndex = c.getColumnIndex(filePathColumn[0]);
		path = c.getString(columnIndex);
		c.close();
		return path;
	}
}
