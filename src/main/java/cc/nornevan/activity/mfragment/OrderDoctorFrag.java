/*
 * A booking form for doctor services. Three tabs pick the service type, which sets `type` and
 * `serverProject` and shows or hides form sections. Hospital and doctor picks come back from other
 * screens through `MainActivity.getData()` in `onResume`. Symptom photos live in the shared static
 * `Bimp.tempSelectBitmap` list. The pay button validates the form, uploads the photos on a worker
 * thread, then posts the order and opens the payment screen; for type 3 the button first loads
 * recommended doctors into a bottom sheet. `mateDoctorsData2` must run before `getAddOrderData`,
 * because it fills `text1`–`text5`, which the order post reads.
 */
package cc.nornevan.activity.mfragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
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

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.BaseFragment;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.album.AlbumActivity;
import cc.nornevan.activity.framework.album.GalleryActivity;
import cc.nornevan.activity.framework.utils.Bimp;
import cc.nornevan.activity.framework.utils.FileUtils;
import cc.nornevan.activity.framework.widget.CustomGridView;
import cc.nornevan.activity.widget.Span;
import cc.nornevan.activity.framework.widget.datechooser.WheelMain;
import cc.nornevan.activity.mactivity.ConifrmPayWayActivity;
import cc.nornevan.activity.mactivity.OrderDoctorDetialActivity;
import cc.nornevan.activity.mactivity.SelectHospitalActivity;
import cc.nornevan.activity.madapter.OrderGridAdapter;
import cc.nornevan.activity.madapter.SelectDoctorRightAdapter;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.ImageItem;
import cc.nornevan.activity.mbean.SelectDepDoctorInfo;
import cc.nornevan.activity.mpop.OrderTipPopupWindow;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mutils.UploadUtil;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mutils.YasuImage;

import com.google.gson.Gson;
import com.susie.susiejar.bean.WinInfos;
import com.susie.susiejar.tools.date.DateStyle;
import com.susie.susiejar.tools.date.DateTools;
import com.susie.susielibrary.utility.Logger;
import com.tandong.bottomview.view.BottomView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OrderDoctorFrag extends BaseFragment {

	/**
	 * Request code for the camera intent; `onActivityResult` only handles this code.
	 */
	private final static int TAKE_PICTURE = 1;
	@ViewInject(R.id.apply_money)
	private TextView apply_money;
	/**
	 * Toggled between "0" and "1" by the check box and sent as the `accompany` order field.
	 */
	private String accompany = "0";// 是否需要陪护
	/**
	 * Service type: "1", "2" or "3", set by the tabs. It picks branches in the pay-button handler,
	 * in `onResume` and for `doctorId` in `getAddOrderData`.
	 */
	private String type = "1";
	@ViewInject(R.id.tv_hospital_name)
	private TextView tv_hospital_name;
	@ViewInject(R.id.department_name)
	private TextView department_name;
	@ViewInject(R.id.doctor_name_tv)
	private TextView doctor_name_tv;
	@ViewInject(R.id.selected_time)
	private TextView selected_time;
	@ViewInject(R.id.now_time)
	private TextView now_time;
	@ViewInject(R.id.phone_number_et)
	private EditText phone_number_et;
	@ViewInject(R.id.health_accompany_et_name)
	private EditText health_accompany_et_name;
	@ViewInject(R.id.describe_ed)
	private EditText describe_ed;
	@ViewInject(R.id.check_box)
	private CheckBox check_box;
	@ViewInject(R.id.noScrollgridview)
	private CustomGridView noScrollgridview;
	private OrderGridAdapter adapter;
	/**
	 * Decoded from the camera icon in each `findViews` call; it is public static, so it is
	 * reachable from other classes and outlives this fragment.
	 */
	public static Bitmap bimap ;
	private MainActivity mainActivity;
	@ViewInject(R.id.address_rv)
	private RelativeLayout address_rv;
	@ViewInject(R.id.doctor_name_rv)
	private RelativeLayout doctor_name_rv;
	@ViewInject(R.id.doctor_time_rv)
	private RelativeLayout doctor_time_rv;
	@ViewInject(R.id.rv3)
	private RelativeLayout rv3;
	@ViewInject(R.id.select_hospital_rv)
	private RelativeLayout select_hospital_rv;
	@ViewInject(R.id.doctor_go_out)
	private TextView doctor_go_out;
	@ViewInject(R.id.peizhen)
	private TextView peizhen;
	@ViewInject(R.id.address_et_name)
	private EditText address_et_name;
	private BaseActivity mAct;
	@ViewInject(R.id.id1)
	private TextView id1;
	private BottomView bottomView;
	private AlertDialog mDataChooserDialog;
	private WinInfos mWinInfos;
	/**
	 * `mStartCalendar` is set only in `initData`. `mDeadlineCalendar` starts as today in
	 * `findViews` and is reset to today plus seven days each time the picker opens.
	 */
	private Calendar mStartCalendar, mDeadlineCalendar;
	private WheelMain mWheelMain;
	private View mDataChooserView;
	/**
	 * Result of `MyUtils.getDateDelay` with a seven-day argument. It is shown with a trailing 至 in
	 * `now_time`, sent as `serverDate`, and compared in `checkSelectDate`.
	 */
	private String nowTime; // 时间
	private String serverProject = "预约专家";
	private String departmentId;
	private String hospitalId;
	private String doctorId;
	/**
	 * Replaced on each successful `getData` response and indexed by the bottom-sheet list
	 * position, so the list must be showing this exact list.
	 */
	private List<SelectDepDoctorInfo> doctorInfo;
	private ListView mate_bottom_list;
	private SelectDoctorRightAdapter doctorInfoRightAdapter;
	/**
	 * Doctor passed back through the `MainActivity` bundle for types 2 and 3. `getAddOrderData`
	 * dereferences it whenever `hospitalId` or `departmentId` is null.
	 */
	private SelectDepDoctorInfo doctInfo;
	/**
	 * Fee as a decimal string; it stays null until `onResume` or the check box sets it, and is
	 * sent as `finalPrice`.
	 */
	private String price;
	private String mCompress;
	private String result;
	/**
	 * Form values captured by `mateDoctorsData2` and read again later by `getAddOrderData`.
	 */
	String text1;
	String text2;
	String text3;
	String text4;
	String text5;
	/**
	 * Passed to `OrderGridAdapter` in `processLogic`.
	 */
	private List<String> set = new ArrayList<>();
	/**
	 * Collects the uploaded image URLs. It is cleared before each submission and filled from the
	 * upload worker thread.
	 */
	private List<String> arrayList = new ArrayList<>();
	@ViewInject(R.id.order_experts)
	private TextView order_experts;
	@ViewInject(R.id.appoint_experts)
	private TextView appoint_experts;

	@ViewInject(R.id.mate_doctor_name_txt)
	private TextView mate_doctor_name_txt;
	@Override
	protected void getSaveData(Bundle savedInstanceState) {

	}

	@Override
	protected View setConentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mAct = getFragmentAct();
		// The cast requires the host activity to be `MainActivity`; `onResume` reads its data
		// bundle.
		mainActivity = (MainActivity) getActivity();
		return inflater.inflate(R.layout.order_doctor_frag, container,false);
	}

	@Override
	protected void findViews(View view) {
		bimap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_camera);
		doctorInfoRightAdapter = new SelectDoctorRightAdapter(mAct);
		DisplayMetrics metric = new DisplayMetrics();
		mAct.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The date-chooser view and dialog are built once here and reused each time `selectTime`
		// opens them.
		mDataChooserView = mAct.getLayoutInflater().inflate(R.layout.date_chooser_layout, null);
		mWheelMain = new WheelMain(mDataChooserView);
		mWheelMain.screenheight = metric.heightPixels;
		mDataChooserDialog = new AlertDialog.Builder(mAct).setTitle("选择时间")
				.setView(mDataChooserView)
				.setPositiveButton(android.R.string.ok, new SelectTimeConfirmClickListener())
				.setNegativeButton(android.R.string.no, new SelectTimecancelClickListener())
				.create();
		// Formatting today's date to `YYYY_MM_DD` and parsing it back drops the time of day, so
		// the calendar holds today at midnight.
		String dateTime = DateTools.DateToString(new Date(), DateStyle.YYYY_MM_DD);
		mDeadlineCalendar = Calendar.getInstance();
		mDeadlineCalendar.setTime(DateTools.StringToDate(dateTime, DateStyle.YYYY_MM_DD));
		nowTime = MyUtils.getDateDelay(System.currentTimeMillis(), 7); // 默认七天时间
		now_time.setText(nowTime + "至");
		// Initial tab state matches the default type "1".
		order_experts.setSelected(true);
		order_experts.setTextColor(0xffffffff);

	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * The `isShowing` guard stops a second tap from resetting the wheel while the dialog is open.
	 * `initData` recomputes "today" on every opening.
	 */
	private void selectTime() {
		if (!mDataChooserDialog.isShowing()) {
			initData();
			mDataChooserDialog.show();
		}
	}

	/**
	 * Parses the wheel's date string and returns true when it falls after both `mStartCalendar`
	 * and `mDeadlineCalendar`, or when the text plus 至 equals `nowTime`. The two log lines only
	 * record the after-start and before-deadline comparisons.
	 */
	private boolean checkSelectDate(String time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateTools.StringToDate(time, DateStyle.YYYY_MM_DD));
		Logger.i("Susie", "" + calendar.after(mStartCalendar));
		Logger.i("Susie", "" + calendar.before(mDeadlineCalendar));
		return (calendar.after(mStartCalendar) && calendar.after(mDeadlineCalendar)) || nowTime.equals(time + "至") ;
	}

	private final class SelectTimecancelClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			MyUtils.controlDialog(dialog, true);
		}
	}

	private final class SelectTimeConfirmClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			String time = mWheelMain.getTime();
			boolean result = checkSelectDate(time);
			// The check result is handed to `MyUtils.controlDialog` along with the dialog. On
			// failure a toast is shown and `selected_time` keeps its old text.
			MyUtils.controlDialog(dialog, result);
			if (result) {
				selected_time.setText(time);
				selected_time.setTag(true);
			} else {
				Toast.makeText(mAct,
						getString(R.string.booking_visits_details_booking_text_select_time_error_info),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initData() {
		String dateTime = DateTools.DateToString(new Date(), DateStyle.YYYY_MM_DD);
		mStartCalendar = Calendar.getInstance();
		mStartCalendar.setTime(DateTools.StringToDate(dateTime, DateStyle.YYYY_MM_DD));
		mDeadlineCalendar = Calendar.getInstance();
		mDeadlineCalendar.setTime(DateTools.StringToDate(dateTime, DateStyle.YYYY_MM_DD));
		// Deadline is start plus seven days; `Calendar` rolls over month and year, so the 28th of
		// a 30-day month becomes the 5th of the next month.
		mDeadlineCalendar.add(Calendar.DAY_OF_MONTH, 7);
		// The wheel opens on today's year, month and day.
		mWheelMain.initDateTimePicker(mStartCalendar.get(Calendar.YEAR),
				mStartCalendar.get(Calendar.MONTH), mStartCalendar.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	protected void setListener() {
		// All these views share one listener class, which dispatches on the view id.
		order_experts.setOnClickListener(new MainFragmentCheckedChangeListener());
		appoint_experts.setOnClickListener(new MainFragmentCheckedChangeListener());
		doctor_go_out.setOnClickListener(new MainFragmentCheckedChangeListener());
		doctor_time_rv.setOnClickListener(new MainFragmentCheckedChangeListener());
		select_hospital_rv.setOnClickListener(new MainFragmentCheckedChangeListener());
		apply_money.setOnClickListener(new MainFragmentCheckedChangeListener());
		peizhen.setOnClickListener(new MainFragmentCheckedChangeListener());
		// Adds or removes the 100 accompaniment surcharge. With `price` "300", checking shows 400
		// and stores "400", and unchecking goes back to 300. `parseInt` throws on a non-integer
		// price such as "99.5".
		check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (check_box.isChecked()) {
					accompany = "1";
					// When no price is known yet, the label shows 100 (or 0 below), but `price` is
					// put back to null, so `finalPrice` stays null.
					if (price == null) {
						price = "100";
						apply_money.setText("服务费用：" +price + "元/次     立即支付");
						price = null;
					}else {
						int i = Integer.parseInt(price) + 100;
						apply_money.setText("服务费用：" +i + "元/次     立即支付");
						price = i + "";
					}
				} else {
					accompany = "0";
					if( price == null){
						price = "0";
						apply_money.setText("服务费用：" +price + "元/次     立即支付");
						price = null;}else{
							int i = Integer.parseInt(price) - 100;
							apply_money.setText("服务费用：" +i + "元/次     立即支付");
							price = i +"";
						}
				}
			}
		});
	}

	private final class MainFragmentCheckedChangeListener implements View.OnClickListener {
		@Override
		public void onClick(final View v) {
			// Each tab branch sets `type` and `serverProject`, marks one tab selected with white
			// text and the others black, and shows only the sections that service uses.
			switch (v.getId()) {
				case R.id.order_experts:
					type = "1";
					serverProject = "预约专家";
					order_experts.setSelected(true);
					appoint_experts.setSelected(false);
					doctor_go_out.setSelected(false);
					peizhen.setText("就医陪诊");
					// Only the label is reset; `price` keeps whatever value it held before the tab
					// switch.
					apply_money.setText("服务费用：0  立即支付");
					check_box.setVisibility(View.VISIBLE);
					rv3.setVisibility(View.GONE);
					select_hospital_rv.setVisibility(View.VISIBLE);
					address_rv.setVisibility(View.GONE);
					order_experts.setTextColor(0xffffffff);
					appoint_experts.setTextColor(0xff000000);
					doctor_go_out.setTextColor(0xff000000);
					break;
				case R.id.appoint_experts:
					type = "2";
					serverProject = "指定专家";
					order_experts.setSelected(false);
					appoint_experts.setSelected(true);
					doctor_go_out.setSelected(false);
					peizhen.setText("赠送 就医陪诊");
					apply_money.setText("服务费用：0  立即支付");
					check_box.setVisibility(View.GONE);
					rv3.setVisibility(View.VISIBLE);
					select_hospital_rv.setVisibility(View.VISIBLE);
					address_rv.setVisibility(View.GONE);
					appoint_experts.setTextColor(0xffffffff);
					order_experts.setTextColor(0xff000000);
					doctor_go_out.setTextColor(0xff000000);
					break;
				case R.id.doctor_go_out:
					type = "3";
					serverProject = "医护出诊";
					order_experts.setSelected(false);
					appoint_experts.setSelected(false);
					doctor_go_out.setSelected(true);
					peizhen.setText("赠送 就医陪诊");
					// This label also acts as a mode flag: the `apply_money` case compares the
					// button text to it to choose doctor matching, and `onResume` replaces it with
					// a fee once a doctor is chosen.
					apply_money.setText("匹配专家");
					check_box.setVisibility(View.GONE);
					select_hospital_rv.setVisibility(View.GONE);
					rv3.setVisibility(View.GONE);
					address_rv.setVisibility(View.VISIBLE);
					doctor_go_out.setTextColor(0xffffffff);
					order_experts.setTextColor(0xff000000);
					appoint_experts.setTextColor(0xff000000);
					break;
				case R.id.select_hospital_rv:
					// The hospital screen gets the current type; its choice comes back through the
					// `MainActivity` bundle read in `onResume`.
					Intent selectIntent = new Intent(mAct,SelectHospitalActivity.class);
					selectIntent.putExtra("type", type);		
					selectIntent.putExtra("tag", true);
					mAct.startActivity(selectIntent);
					break;
				case R.id.doctor_time_rv: // 选择到达时间
					selectTime();
					break;
				case R.id.apply_money:
					// Types 1 and 2 both go straight to validation and order submission.
					if (type.equals("2")) { // 指定专家
						mateDoctorsData2();
					} else if (type.equals("1")) { // 预约专家
						mateDoctorsData2();

					} else {
						// For type 3, the first press matches doctors; once `onResume` has
						// replaced the label with a fee, the next press submits.
						if(apply_money.getText().toString().equals("匹配专家")){
							mateDoctorsData();			
						}else{ // 医护出诊
							mateDoctorsData2();
						}
					}
					break;
				case R.id.peizhen:
					// Shows a tip popup explaining the accompaniment option.
					OrderTipPopupWindow tipPopupWindow = new OrderTipPopupWindow(mAct);
					tipPopupWindow.show();
					break;
			}
		}
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	protected void processLogic() {
		// The number is wrapped in a `Span` and appended after the resource text;
		// `LinkMovementMethod` is needed for a `ClickableSpan` to receive taps.
		String ttt="400-000-0000";
		SpannableString spanttt = new SpannableString(ttt);
		ClickableSpan clickttt = new Span(ttt,mAct);
		spanttt.setSpan(clickttt, 0, ttt.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		id1.setText(R.string.order_detial1);
		id1.append(spanttt);
		id1.setMovementMethod(LinkMovementMethod.getInstance());
		// 图片选择网格
		noScrollgridview.setClickable(true);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new OrderGridAdapter(mAct, set);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The code treats the position equal to the selected-image count as the add cell.
				// With two images, taps on positions 0 and 1 open the gallery and a tap on
				// position 2 opens the picker sheet.
				if (position == Bimp.tempSelectBitmap.size()) {
					showBottomView();
				} else {
					Intent intent = new Intent(mAct,
							GalleryActivity.class);
					// `GalleryActivity` receives the string "1" under `position` and the tapped
					// index under `ID`.
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					mAct.startActivity(intent);
				}
			}
		});
	}
	
	private void showBottomView() {
		 // A new sheet is built on every call and stored in the field, so the button listeners
		 // close the latest one.
		 bottomView = new BottomView(context, R.style.BottomViewTheme_Defalut,R.layout.pop_select_picture2);
		bottomView.setAnimation(R.style.BottomToTopAnim);
		bottomView.showBottomView(true);
		bottomView.getView().findViewById(R.id.radioButton1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photo();
				bottomView.dismissBottomView();
			}
		});
		bottomView.getView().findViewById(R.id.radioButton2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mAct,
						AlbumActivity.class);
				// No result is handled here; the grid is refreshed by `adapter.update()` in
				// `onResume`.
				startActivity(intent);
				bottomView.dismissBottomView();
			}
		});
		bottomView.getView().findViewById(R.id.radioButton3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomView.dismissBottomView();
			}
		});
	}

	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// No output URI is given, so the camera returns a small bitmap in the `data` extra, which
		// `onActivityResult` reads.
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// New photos are only added while fewer than five images are held; a sixth shot or a
			// cancelled capture is dropped without a message.
			if (Bimp.tempSelectBitmap.size() < 5 && resultCode == getActivity().RESULT_OK) {
				// The current time in milliseconds serves as the saved file name.
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				String imagePath = FileUtils.saveMyBitmap(bm, fileName, mAct);
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(imagePath);
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		}
	}

	/**
	 * Matching path for type 3. Checks run in order and stop at the first failure with a toast.
	 * The phone check here is only non-empty and 11 characters, and no hospital is required,
	 * unlike `mateDoctorsData2`.
	 */
	private void mateDoctorsData() {
		String time = selected_time.getText().toString();
		String accom = health_accompany_et_name.getText().toString();
		String phone = phone_number_et.getText().toString();
		String des = describe_ed.getText().toString();
		String address = address_et_name.getText().toString();
		if (TextUtils.isEmpty(time)) {
			showToast("请选择就诊时间");
		} else if (TextUtils.isEmpty(accom)) {
			showToast("请选择就诊人姓名");
		} else if (TextUtils.isEmpty(phone) || phone.length() != 11) {
			showToast("请输入正确的联系方式");
		} else if (TextUtils.isEmpty(des)) {
			showToast("请输入症状描述");
		} else if (TextUtils.isEmpty(address)) {
			showToast("请输入详细地址");
		} else {
			// The sheet must be shown first, because it assigns `mate_bottom_list`, which the
			// asynchronous `getData` response then fills.
			showMatePop();
			getData();
		}
	}

	//匹配专家弹框
	private void showMatePop() {
		// Kept final and local so the anonymous listeners can dismiss this exact sheet.
		final BottomView bottomView3 = new BottomView(mAct, R.style.BottomViewTheme_Defalut,
				R.layout.pop_mate_doctors);
		mate_bottom_list = (ListView) bottomView3.getView().findViewById(
				R.id.mate_bottom_list);
		bottomView3.setAnimation(R.style.BottomToTopAnim);
		bottomView3.showBottomView(true);
		bottomView3.getView().findViewById(R.id.dimiss_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomView3.dismissBottomView();
			}
		});
		//listview点击事件
		mate_bottom_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The picked doctor goes to the detail screen with `isShow` 1 and `isShowTag` 110;
				// `onResume` shows the doctor row when the bundle's `isShow` is 1.
				Intent departmentIt = new Intent(mAct,
						OrderDoctorDetialActivity.class);
				departmentIt.putExtra("doctorInfo", (Serializable) doctorInfo
						.get(position));
				departmentIt
						.putExtra("isShow", 1);
				departmentIt
				.putExtra("isShowTag", 110);
				mAct.startActivity(departmentIt);
				bottomView3.dismissBottomView();
			}
		});
	}
//获取需要匹配的医生数据
	private void getData() {

	// Plain GET with no parameters; the server decides which doctors are recommended.
	RequestParams params = new RequestParams("http://www.clinic.example/aglie-appsd/res/doctor/recommend");
	x.http().get(params, new Callback.CommonCallback<String>() {
		@Override
		public void onSuccess(String result) {
			try {
				// Each entry is built with `optString`, so a missing key becomes an empty string
				// instead of throwing; only a missing `body` array or a malformed response fails.
				doctorInfo = new ArrayList<SelectDepDoctorInfo>();
				JSONObject jso = new JSONObject(result);
				JSONArray jsarray = jso.getJSONArray("body");
				for (int i = 0; i < jsarray.length(); i++) {
					SelectDepDoctorInfo areaList = new SelectDepDoctorInfo();
					JSONObject job = jsarray.getJSONObject(i);
					areaList.setLogo(job.optString("logo"));
					areaList.setSkilled(job.optString("skilled"));
					areaList.setHospitalId(job.optString("hospitalId"));
					areaList.setEducation(job.optString("education") );
					areaList.setDepartmentName(job.optString("departmentName"));
					areaList.setIntro(job.optString("intro") );
					areaList.setId(job.optString("id"));
					areaList.setPrice(job.optString("price"));
					areaList.setName(job.optString("name"));
					areaList.setTakeOffice(job.optString("takeOffice"));
					areaList.setHospitalName(job.optString("hospitalName"));
					areaList.setExperience(job.optString("experience"));
					areaList.setDepartmentId(job.optString("departmentId"));
					areaList.setJobTitle(job.optString("jobTitle"));
					doctorInfo.add(areaList);
				}
				if (doctorInfo != null && doctorInfo.size() > 0) {
					doctorInfoRightAdapter.setmDoctorViews(doctorInfo);
					mate_bottom_list.setAdapter(doctorInfoRightAdapter);
					doctorInfoRightAdapter.notifyDataSetChanged();
				} else {
					showToast("暂无数据");
					doctorInfoRightAdapter.setmDoctorViews(doctorInfo);
					doctorInfoRightAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onError(Throwable throwable, boolean b) {
			// Any network failure is reported with the same timeout message.
			showToast(getString(R.string.request_timeout));
		}
		@Override
		public void onCancelled(Callback.CancelledException e) {
		}
		@Override
		public void onFinished() {
		}
	});
}

	/**
	 * Validates in order: hospital, time, patient name, phone via `MyUtils.isMobilePhoneVerify`,
	 * symptoms. On success it shows progress, clears `arrayList` so URLs from an earlier attempt
	 * are not resent, and either posts directly or uploads images first.
	 */
	private void mateDoctorsData2() {
		 text1 = tv_hospital_name.getText().toString();
		 text2 = selected_time.getText().toString();
		 text3 = health_accompany_et_name.getText().toString();
		 text4 = phone_number_et.getText().toString();
		 text5 = describe_ed.getText().toString();
		if (TextUtils.isEmpty(text1)) {
			showToast("请选择就诊医院");
		}else if (TextUtils.isEmpty(text2)) {
			showToast("请选择就诊时间");
		} else if (TextUtils.isEmpty(text3)) {
			showToast("请选择就诊人姓名");
		} else if (!MyUtils.isMobilePhoneVerify(text4)) {
			showToast("请输入正确的联系方式");
		} else if (TextUtils.isEmpty(text5)) {
			showToast("请输入症状描述");
		} else {
			mAct.showProgressDialog();
			arrayList.clear();
			if (Bimp.tempSelectBitmap.size() <=0 ) {
				getAddOrderData();
			} else {
				getImageUrl(); // 上传图片
			}
		}
	}

	/** 获取所传图片的url */
	private void getImageUrl() {
		mAct.showProgressDialog();
			if (Bimp.tempSelectBitmap.size() >=0) {
				// Uploads are blocking network calls, so they run off the UI thread. Each image is
				// compressed by `YasuImage`, read back through `YasuImage.getFileName()`,
				// uploaded, and the response's `url` value is appended to `arrayList`.
				new Thread(new Runnable() {
					public void run() {
						for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
							YasuImage.yasuoimage(Bimp.tempSelectBitmap.get(i).getImagePath());
							mCompress = YasuImage.getFileName();
							File file = new File(mCompress);
							final Map<String, File> fileMap = new HashMap<String, File>();
							fileMap.put("file", file);
							final String RequestURL = "https://www.clinic.example/aglie-appsd/file/upload";
							try {
								result = UploadUtil.uploadFile(file,
										RequestURL);
								// A null upload result ends the whole run: progress is dismissed
								// on the UI thread, remaining images are not uploaded and no order
								// is posted.
								if (result == null) {
									mAct.runOnUiThread(new Runnable() {
										public void run() {
											mAct.dismissProgressDialog();
											showToast("上传图片有误");
										}
									});
									return;
								}
								JSONObject obj2 = new JSONObject(result);
								arrayList.add(obj2.getString("url"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Back on the UI thread, the order is posted if at least one URL was
						// collected. With three images and one bad response, the order goes out
						// with two URLs.
						mAct.runOnUiThread(new Runnable() {
							public void run() {
								HashMap<String, Object> hashMap = new HashMap<String, Object>();
								if (arrayList != null && arrayList.size() >0) {
									getAddOrderData();
								} else {
									mAct.dismissProgressDialog();
									showToast("上传图片有误");
								}
							}
						});
					}
				}).start();
			}
		}
//传一般数据
	private void getAddOrderData() {
		// Form POST built from the fields captured by the last `mateDoctorsData2` call plus the
		// views' current text.
		RequestParams params = new RequestParams("https://www.clinic.example/aglie-appsd/crm/server/order/save?");
		params.addBodyParameter("serverProject",serverProject );
		params.addBodyParameter("hospital",text1);
		params.addBodyParameter("department",department_name.getText().toString());
		params.addBodyParameter("doctor",doctor_name_tv.getText().toString());
		params.addBodyParameter("symptom", text5);
		// `serverDate` is the default date from `findViews`; `endDate` is the date the user
		// picked.
		params.addBodyParameter("serverDate", nowTime);
		params.addBodyParameter("endDate",  text2);
		params.addBodyParameter("contactPerson",  text3);
		params.addBodyParameter("contactPhone",  text4);
		params.addBodyParameter("finalPrice", price);
		params.addBodyParameter("phone", UserUtils.getUserPhone());
		if (arrayList != null || arrayList.size() > 0) {
			// `List.toString` gives "[a, b]"; stripping the brackets sends "a, b", comma-and-space
			// separated.
			String s2 = arrayList.toString().replace("[", "");
			String s3 = s2.replace("]", "");
			params.addBodyParameter("symptomFile", s3);
		}
		params.addBodyParameter("hospitalAddress", address_et_name.getText().toString());
		params.addBodyParameter("accompany", accompany); // 是否陪护
		// When `hospitalId` or `departmentId` was not set by `onResume`, `doctInfo` must be
		// non-null, or building the request throws.
		params.addBodyParameter("hospitalId", hospitalId==null?doctInfo.getHospitalId():hospitalId);
		params.addBodyParameter("departmentId", departmentId==null?doctInfo.getDepartmentId():departmentId);
		// Type 1 sends the `doctorId` field or an empty string; other types send the chosen
		// doctor's id or an empty string.
		if (type.equals("1")) {
			params.addBodyParameter("doctorId", doctorId == null ? "" : doctorId);
		} else {
			params.addBodyParameter("doctorId", doctInfo!=null?doctInfo.getId():"");
		}
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				mAct.dismissProgressDialog();
				Gson gson = new Gson();
				// The response is mapped to `BaseBean`; its order id is passed to the payment
				// screen and its message is shown as a toast.
				BaseBean addOrderBean = gson.fromJson(result, BaseBean.class);
				Intent applyIntent = new Intent(mAct,ConifrmPayWayActivity.class);
				applyIntent.putExtra("serverProject", serverProject);
				applyIntent.putExtra("price", price);
				applyIntent.putExtra("isFrom", 10 );
				applyIntent.putExtra("orderId", addOrderBean.getOrderId());
				startActivity(applyIntent);
				mAct.showToast(addOrderBean.getMessage());
				// The shared image list is emptied after a successful order, so the next form
				// starts without photos.
				clearGridList();
			}
			@Override
			public void onError(Throwable throwable, boolean b) {
				mAct.dismissProgressDialog();
				// On failure the progress dialog is closed and the images stay selected, so the
				// user can retry.
				showToast(getString(R.string.request_timeout));
			}
			@Override
			public void onCancelled(Callback.CancelledException e) {
			}
			@Override
			public void onFinished() {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the grid so photos added by the camera or album screens appear.
		adapter.update();
		// The bundle returned by `MainActivity` carries the results of the selection screens;
		// `isShow` defaults to 0.
		Bundle data = mainActivity.getData();
		int isShow = data.getInt("isShow", 0);
		if(type.equals("1")){
			// For type 1, fields are only read when the bundle holds entries; the fee comes from
			// the `TEXT` key.
			if (data.size() > 0) {
				price = data.getString("TEXT");
				departmentId = data.getString("departmentId"); // 科室
				hospitalId = data.getString("hospitalId"); // 医院
				String name = data.getString("name");
				String hospitalName = data.getString("hospitalName");
				String deparName = data.getString("deparName");
				tv_hospital_name.setText(hospitalName);
				// The department label is set only when both the department and doctor names are
				// present.
				if (deparName !=null && name != null) {
					department_name.setText(deparName + "-" + name);
				}
				apply_money.setText("服务费用：" +data.getString("TEXT") + "元/次     立即支付");
			}
		}else{
			// For types 2 and 3, `doctInfo` is replaced on every resume and may become null; when
			// it is null, the labels and price are left as they were.
			doctInfo = (SelectDepDoctorInfo) data.getSerializable("doctorInfo");
			if (doctInfo != null) {
				// `isShow` 1 matches the value sent when a doctor is picked from the matching
				// sheet.
				if(isShow == 1 ) {
					mate_doctor_name_txt.setText(doctInfo.getName());
					doctor_name_rv.setVisibility(View.VISIBLE);
				}
				doctor_name_tv.setText(doctInfo.getName());
				tv_hospital_name.setText(doctInfo.getHospitalName());
				department_name.setText(doctInfo.getDepartmentName());
				price = doctInfo.getPrice();
				apply_money.setText("服务费用：" +price + "元/次     立即支付");
			}
		}
	}
	
	 /**
	  * Empties the static `Bimp.tempSelectBitmap` and resets `Bimp.max`; the list is shared and
	  * outlives this fragment.
	  */
	 public void clearGridList() {
	        if (Bimp.tempSelectBitmap.size() != 0) {
			        for(int i=0;i<Bimp.tempSelectBitmap.size();i++){
			        	Bimp.tempSelectBitmap.remove(i);
			        }
	        }
	        Bimp.tempSelectBitmap.clear();
	        Bimp.max = 0;
	    }
	
	 @Override
	public void onDetach() {
		 // Clears the shared image list before detaching, so photos do not carry over to the next
		 // time the form is shown.
		 clearGridList();
		super.onDetach();
	}
}
