/*
 * Runs a booking form for three service kinds, tracked in type as "1", "2" or "3" and picked by
 * three tabs. The form collects hospital, visit date, contact name, phone, symptom text, optional
 * photos and, for type "3", an address. onNewIntent passes each new intent to getintentData, which
 * fills doctor, department and fee from its extras. The type "3" path first asks a recommend
 * endpoint for doctors and lists them in a bottom sheet. Submitting runs mateDoctorsData2, which
 * validates, uploads any photos held in the static Bimp.tempSelectBitmap list through getImageUrl,
 * then has getAddOrderData post the order and open the payment screen.
 */
package cc.nornevan.activity.mactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.album.AlbumActivity;
import cc.nornevan.activity.framework.album.GalleryActivity;
import cc.nornevan.activity.framework.utils.Bimp;
import cc.nornevan.activity.framework.utils.FileUtils;
import cc.nornevan.activity.framework.widget.CustomGridView;
import cc.nornevan.activity.widget.Span;
import cc.nornevan.activity.framework.widget.datechooser.WheelMain;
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

/**
 * 
 * @Description 预约专家
 */
public class OrderDoctorActivity extends BaseActivity {

	/**
	 * Caption under the tabs; its text changes with each tab, and tapping it opens an
	 * OrderTipPopupWindow.
	 */
	@ViewInject(R.id.peizhen)
	private TextView peizhen;

	/**
	 * Read from the "isShow" extra, default 0; only the value 1 makes setDocData show the
	 * matched-doctor row.
	 */
	private int isShow;
	/**
	 * Read from the "isShowTag" extra, default 11; 110 means the intent carries a serialized
	 * SelectDepDoctorInfo, and any other value means separate string extras.
	 */
	private int isShowTag;

	/**
	 * Doctor received with isShowTag 110; getAddOrderData takes hospital and department ids from
	 * it when the string ids are null, and its id as doctorId for types other than "1".
	 */
	private SelectDepDoctorInfo doctInfo;

	/**
	 * Date wheel view, inflated once in findViews and reused by every opening of
	 * mDataChooserDialog.
	 */
	private View mDataChooserView;

	private AlertDialog mDataChooserDialog;
	private WinInfos mWinInfos;

	/**
	 * Current fee as a decimal integer string, or null when no fee is known yet. The accompany
	 * checkbox parses it, tabs "1" and "2" reset it to null, and it is sent as finalPrice.
	 */
	private String price;
	private String name;
	private String deparName;
	private String hospitalName;
	/**
	 * Raw "price" extra from the last intent without tag 110; setDepData shows it and
	 * getintentData copies it into price.
	 */
	private String priceString;
	private String doctorId;
	private String departmentId;
	private String hospitalId;
	/**
	 * Start of the bookable window, built by MyUtils.getDateDelay from the current time with
	 * offset 7; it is shown with "至" appended and sent as serverDate.
	 */
	private String nowTime;

	/**
	 * Form values captured by mateDoctorsData2 in the order hospital, time, name, phone, symptom;
	 * getAddOrderData reads them later, so it relies on mateDoctorsData2 having run first.
	 */
	String text1;
	String text2;
	String text3;
	String text4;
	String text5;

	/**
	 * List passed to OrderGridAdapter at construction.
	 */
	private List<String> set = new ArrayList<String>();
	/**
	 * URLs of uploaded photos gathered by getImageUrl; cleared at the start of each submission and
	 * joined into symptomFile.
	 */
	private List<String> arrayList = new ArrayList<String>();
	/**
	 * Both calendars hold midnight dates. initData sets the start to today and the deadline to
	 * today plus seven days; findViews only sets the deadline to today.
	 */
	private Calendar mStartCalendar;
	private Calendar mDeadlineCalendar;

	@ViewInject(R.id.order_experts)
	private TextView order_experts;
	@ViewInject(R.id.appoint_experts)
	private TextView appoint_experts;
	@ViewInject(R.id.doctor_go_out)
	private TextView doctor_go_out;
	@ViewInject(R.id.doctor_time_rv)
	private RelativeLayout doctor_time_rv;
	@ViewInject(R.id.rv3)
	private RelativeLayout rv3;
	@ViewInject(R.id.select_hospital_rv)
	private RelativeLayout select_hospital_rv;
	@ViewInject(R.id.apply_money)
	private TextView apply_money;
	@ViewInject(R.id.id1)
	private TextView id1;
	@ViewInject(R.id.noScrollgridview)
	private CustomGridView noScrollgridview;
	@ViewInject(R.id.now_time)
	private TextView now_time;
	@ViewInject(R.id.selected_time)
	private TextView selected_time;
	@ViewInject(R.id.check_box)
	private CheckBox check_box;

	private String serverProject = "预约专家";// 服务项目名称
	private String accompany = "0";// 是否有陪诊
	/**
	 * Service kind, "1", "2" or "3", set by the tab clicks; it picks the visible rows, the submit
	 * path and where doctorId comes from.
	 */
	private String type = "1";
	private OrderGridAdapter adapter;
	private BottomView bottomView;
	/**
	 * Request code for the camera intent, matched in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 1;
	/**
	 * Camera icon decoded in findViews; being static, every instance shares the latest decoded
	 * copy.
	 */
	public static Bitmap bimap;
	@ViewInject(R.id.mate_doctor_name_txt)
	private TextView mate_doctor_name_txt;
	/**
	 * Created in showMatePop; getData's success callback sets its adapter, so showMatePop must run
	 * before the response arrives.
	 */
	private ListView mate_bottom_list;

	@ViewInject(R.id.health_accompany_et_name)
	private EditText health_accompany_et_name;
	@ViewInject(R.id.phone_number_et)
	private EditText phone_number_et;
	@ViewInject(R.id.describe_ed)
	private EditText describe_ed;
	@ViewInject(R.id.address_et_name)
	private EditText address_et_name;
	@ViewInject(R.id.address_rv)
	private RelativeLayout address_rv;
	@ViewInject(R.id.doctor_name_rv)
	private RelativeLayout doctor_name_rv;
	@ViewInject(R.id.doctor_name_tv)
	private TextView doctor_name_tv;
	@ViewInject(R.id.department_name)
	private TextView department_name;
	@ViewInject(R.id.tv_hospital_name)
	private TextView tv_hospital_name;
	/**
	 * Replaced by a fresh list on each recommend response; the match sheet reads it by the clicked
	 * row position.
	 */
	private List<SelectDepDoctorInfo> doctorInfo;
	private SelectDoctorRightAdapter doctorInfoRightAdapter;

	@Override
	protected void getSaveData(Bundle savedInstanceState) {
	}

	@Override
	public int getResLayoutId() {
		return R.layout.order_doctor_frag;
	}

	@Override
	public boolean isShowBar() {
		return false;
	}

	@Override
	protected void findViews() {
		dealBack2(this, "预约");
		bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_camera);
		doctorInfoRightAdapter = new SelectDoctorRightAdapter(this);

		// The screen height from these metrics is handed to WheelMain.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		mDataChooserView = getLayoutInflater().inflate(R.layout.date_chooser_layout, null);
		mWheelMain = new WheelMain(mDataChooserView);
		mWheelMain.screenheight = metric.heightPixels;

		// Both buttons go through MyUtils.controlDialog: cancel always passes true, while confirm
		// passes the result of checkSelectDate.
		mDataChooserDialog = new AlertDialog.Builder(this)
				.setTitle("选择时间")
				.setView(mDataChooserView)
				.setPositiveButton(android.R.string.ok, new SelectTimeConfirmClickListener())
				.setNegativeButton(android.R.string.no, new SelectTimecancelClickListener()).create();

		// Formatting to yyyy-MM-dd and parsing back drops the time of day, so 15:30 today becomes
		// 00:00 today.
		String dateTime = DateTools.DateToString(new Date(), DateStyle.YYYY_MM_DD);
		mDeadlineCalendar = Calendar.getInstance();

		mDeadlineCalendar.setTime(DateTools.StringToDate(dateTime, DateStyle.YYYY_MM_DD));

		nowTime = MyUtils.getDateDelay(System.currentTimeMillis(), 7);
		now_time.setText(nowTime + "至");
		// The first tab starts selected to match the default type "1".
		order_experts.setSelected(true);
		order_experts.setTextColor(Color.WHITE);

	}

	/**
	 * Parses the picked date at midnight. Because && binds tighter than ||, the result is true
	 * when the date is strictly after both mStartCalendar and mDeadlineCalendar, or when nowTime
	 * equals the picked text plus "至". For example, after initData on the 10th the deadline is the
	 * 17th, so the 18th passes and the 17th does not. mStartCalendar must already be set, which
	 * selectTime ensures by calling initData first.
	 */
	private boolean checkSelectDate(String time) {
		final Calendar c = Calendar.getInstance();
		c.setTime(DateTools.StringToDate(time, DateStyle.YYYY_MM_DD));

		Logger.i("Susie", c.after(mStartCalendar) + "");
		Logger.i("Susie", c.before(mDeadlineCalendar) + "");
		return c.after(mStartCalendar) && c.after(mDeadlineCalendar) || nowTime.equals(time + "至");
	}

	@Override
	protected void setListener() {
		// A single listener class, dispatching on view id, serves every tab and button; it holds
		// no state of its own, so separate instances behave the same.
		order_experts.setOnClickListener(new MainFragmentCheckedChangeListener());
		appoint_experts.setOnClickListener(new MainFragmentCheckedChangeListener());
		doctor_go_out.setOnClickListener(new MainFragmentCheckedChangeListener());
		doctor_time_rv.setOnClickListener(new MainFragmentCheckedChangeListener());
		select_hospital_rv.setOnClickListener(new MainFragmentCheckedChangeListener());
		apply_money.setOnClickListener(new MainFragmentCheckedChangeListener());
		peizhen.setOnClickListener(new MainFragmentCheckedChangeListener());

		// Checking adds 100 to price and unchecking subtracts 100, then the new sum is shown and
		// stored; for example "300" becomes "400" and goes back to "300". While price is null,
		// only 100 or 0 is displayed and price is set back to null. A non-integer price such as
		// "300.0" makes Integer.parseInt throw. The selected state is set opposite to the checked
		// state.
		check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (check_box.isChecked()) {
					check_box.setSelected(false);
					accompany = "1";
					if (price == null) {
						price = "100";
						apply_money.setText("服务费用：" + price + "元/次     立即支付");
						price = null;
					} else {
						int p = Integer.parseInt(price) + 100;
						apply_money.setText("服务费用：" + p + "元/次     立即支付");
						price = p + "";
					}
				} else {
					check_box.setSelected(true);
					accompany = "0";
					if (price == null) {
						price = "0";
						apply_money.setText("服务费用：" + price + "元/次     立即支付");
						price = null;
					} else {
						int p = Integer.parseInt(price) - 100;
						apply_money.setText("服务费用：" + p + "元/次     立即支付");
						price = p + "";
					}
				}
			}
		});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Each new intent delivered to this existing instance refills the form before the
		// superclass handles it.
		getintentData(intent);
		super.onNewIntent(intent);
	}

	/**
	 * Handles two intent forms: tag 110 carries a whole doctor object, and any other tag carries
	 * separate strings whose ids getAddOrderData sends later.
	 */
	private void getintentData(Intent intent) {
		isShow = intent.getIntExtra("isShow", 0);
		isShowTag = intent.getIntExtra("isShowTag", 11);
		if (isShowTag == 110) {
			doctInfo = (SelectDepDoctorInfo) intent.getSerializableExtra("doctorInfo");
			if (doctInfo != null) {
				setDocData(isShow, isShowTag, doctInfo);
			}
		} else {
			priceString = intent.getStringExtra("price");
			name = intent.getStringExtra("name");
			hospitalName = intent.getStringExtra("hospitalName");
			deparName = intent.getStringExtra("deparName");
			doctorId = intent.getStringExtra("doctorId");
			departmentId = intent.getStringExtra("departmentId");
			hospitalId = intent.getStringExtra("hospitalId");
			// Copying the server price makes the checkbox arithmetic start from it.
			price = priceString;
			setDepData();
		}
	}

	/**
	 * Fills the doctor, hospital, department and fee rows from doc and replaces price with the
	 * doctor's own price; the matched-doctor row becomes visible only when isShow is 1.
	 */
	private void setDocData(int isShow, int isShowTag, SelectDepDoctorInfo doc) {
		if (doc != null) {
			if (isShow == 1) {
				mate_doctor_name_txt.setText(doc.getName());
				doctor_name_rv.setVisibility(View.VISIBLE);
			}
			doctor_name_tv.setText(doc.getName());
			tv_hospital_name.setText(doc.getHospitalName());
			department_name.setText(doc.getDepartmentName());
			price = doc.getPrice();
			apply_money.setText("服务费用：" + price + "元/次     立即支付");
		}
	}

	/**
	 * Acts only while type is "1"; the department row shows department and name joined by a dash,
	 * as in "A-B", and only when both are present.
	 */
	private void setDepData() {
		if (type.equals("1")) {
			tv_hospital_name.setText(hospitalName);
			if (deparName != null && name != null) {
				department_name.setText(deparName + "-" + name);
			}
			apply_money.setText("服务费用：" + priceString + "元/次     立即支付");
		}
	}

	private final class MainFragmentCheckedChangeListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Type "1" clears price, shows the accompany checkbox and the hospital row, and hides
			// rv3 and the address row.
			case R.id.order_experts:
				type = "1";
				price = null;
				serverProject = "预约专家";
				order_experts.setSelected(true);
				appoint_experts.setSelected(false);
				doctor_go_out.setSelected(false);
				peizhen.setText("就医陪诊");
				apply_money.setText("服务费用：0  立即支付");
				check_box.setVisibility(View.VISIBLE);
				rv3.setVisibility(View.GONE);
				select_hospital_rv.setVisibility(View.VISIBLE);
				address_rv.setVisibility(View.GONE);
				order_experts.setTextColor(Color.WHITE);
				appoint_experts.setTextColor(Color.BLACK);
				doctor_go_out.setTextColor(Color.BLACK);

				break;
			// Type "2" clears price too but hides the checkbox, so no accompany surcharge can be
			// added, and shows rv3.
			case R.id.appoint_experts:
				type = "2";
				price = null;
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
				appoint_experts.setTextColor(Color.WHITE);
				order_experts.setTextColor(Color.BLACK);
				doctor_go_out.setTextColor(Color.BLACK);

				break;
			// Type "3" keeps price and hides the hospital row while showing the address row; the
			// button text "匹配专家" works as a mode flag that the apply_money case reads.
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
			case R.id.select_hospital_rv:// 选择医院
				Intent selectIntent = new Intent(OrderDoctorActivity.this, SelectHospitalActivity.class);
				selectIntent.putExtra("type", type);
				selectIntent.putExtra("tag", true);
				startActivity(selectIntent);
				break;
			case R.id.doctor_time_rv:// 选择时间区
				selectTime();
				break;
			// Types "1" and "2" submit directly. Type "3" runs matching while the button still
			// reads "匹配专家" and submits once setDocData or setDepData has replaced that text with a
			// fee.
			case R.id.apply_money:
				if (type.equals("2") || type.equals("1")) {
					mateDoctorsData2();
				} else {
					if (apply_money.getText().toString().equals("匹配专家")) {
						mateDoctorsData();
					} else {
						mateDoctorsData2();
					}
				}
				break;
			case R.id.peizhen:// 弹出窗口
				OrderTipPopupWindow tipPopupWindow = new OrderTipPopupWindow(OrderDoctorActivity.this);
				tipPopupWindow.show();
				break;

			}

		}
	}

	@Override
	protected void processLogic() {

		// Builds the notice text: the string resource followed by this literal made clickable
		// through Span; LinkMovementMethod is what lets the span receive taps.
		String ttt = "400-555-0100";
		SpannableString spanttt = new SpannableString(ttt);

		ClickableSpan clickttt = new Span(ttt, this);
		spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		id1.setText(R.string.order_detial1);
		id1.append(spanttt);
		id1.setMovementMethod(LinkMovementMethod.getInstance());

		noScrollgridview.setClickable(true);
		// A transparent ColorDrawable as the selector removes the tap highlight on grid cells.
		noScrollgridview.setSelector(new ColorDrawable(0));
		adapter = new OrderGridAdapter(this, set);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position equal to the number of picked images opens the picture source sheet,
				// and lower positions open GalleryActivity at that index; with 2 images, positions
				// 0 and 1 open the gallery and 2 opens the sheet.
				if (position == Bimp.tempSelectBitmap.size()) {
					showBottomView();
				} else {
					Intent intent = new Intent(OrderDoctorActivity.this, GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Builds a new sheet on each call with three choices: camera, album and cancel, each
	 * dismissing the sheet after acting.
	 */
	private void showBottomView() {
		bottomView = new BottomView(this, R.style.BottomViewTheme_Defalut, R.layout.pop_select_picture2);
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
				Intent intent = new Intent(OrderDoctorActivity.this, AlbumActivity.class);
				intent.putExtra("isFrom", "OrderDoctorActivity");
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

	/**
	 * No output URI is given, so the camera returns a thumbnail bitmap in the "data" extra, which
	 * onActivityResult reads.
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	private final class SelectTimeConfirmClickListener implements android.content.DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			String time = mWheelMain.getTime();
			boolean result = checkSelectDate(time);
			MyUtils.controlDialog(dialog, result);
			if (result) {
				// Tagging selected_time with true marks that a valid date was chosen.
				selected_time.setText(time);
				selected_time.setTag(true);
			} else
				showToast(R.string.booking_visits_details_booking_text_select_time_error_info);
		}
	}

	private final class SelectTimecancelClickListener implements android.content.DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			MyUtils.controlDialog(dialog, true);
		}
	}

	/**
	 * Calling initData on each opening recomputes the window from the current day and resets the
	 * wheel to today.
	 */
	private void selectTime() {
		if (!mDataChooserDialog.isShowing()) {
			initData();
			mDataChooserDialog.show();
		}
	}

	private void initData() {
		String dateTime = DateTools.DateToString(new Date(), DateStyle.YYYY_MM_DD);
		mStartCalendar = Calendar.getInstance();
		mStartCalendar.setTime(DateTools.StringToDate(dateTime, DateStyle.YYYY_MM_DD));
		mDeadlineCalendar = Calendar.getInstance();
		mDeadlineCalendar.setTime(DateTools.StringToDate(dateTime, DateStyle.YYYY_MM_DD));

		mDeadlineCalendar.add(Calendar.DATE, 7);

		// Calendar.MONTH is zero-based (March is 2) and is passed to WheelMain unchanged.
		mWheelMain.initDateTimePicker(mStartCalendar.get(Calendar.YEAR), mStartCalendar.get(Calendar.MONTH),
				mStartCalendar.get(Calendar.DATE));
	}

	/**
	 * Written by the upload thread and read on the UI thread after join returns.
	 */
	private String result;

	/**
	 * Path of the compressed copy reported by YasuImage.getFileName after yasuoimage runs.
	 */
	private String mCompress;

	private WheelMain mWheelMain;

	/**
	 * Validates the type "3" form in order, showing only the first failing message. The phone must
	 * be exactly 11 characters. The sheet is opened before the request so that mate_bottom_list
	 * exists when the response arrives.
	 */
	private void mateDoctorsData() {
		String et_text = selected_time.getText().toString();
		String et_name = health_accompany_et_name.getText().toString();
		String et_phone_number = phone_number_et.getText().toString();
		String describe = describe_ed.getText().toString();
		String et_address = address_et_name.getText().toString();
		if (TextUtils.isEmpty(et_text)) {
			showToast("请选择就诊时间");
		} else if (TextUtils.isEmpty(et_name)) {
			showToast("请选择就诊人姓名");
		} else if (TextUtils.isEmpty(et_phone_number) || et_phone_number.length() != 11) {
			showToast("请输入正确的联系方式");
		} else if (TextUtils.isEmpty(describe)) {
			showToast("请输入症状描述");
		} else if (TextUtils.isEmpty(et_address)) {
			showToast("请输入详细地址");
		} else {
			showMatePop();
			getData();
		}
	}

	/**
	 * Tapping a row sends doctorInfo at that position with isShow 1 and isShowTag 110 to
	 * OrderDoctorDetialActivity, so the rows must come from the latest getData response.
	 */
	private void showMatePop() {
		final BottomView bottomView3 = new BottomView(this, R.style.BottomViewTheme_Defalut,
				R.layout.pop_mate_doctors);
		mate_bottom_list = (ListView) bottomView3.getView().findViewById(R.id.mate_bottom_list);
		bottomView3.setAnimation(R.style.BottomToTopAnim);
		bottomView3.showBottomView(true);
		bottomView3.getView().findViewById(R.id.dimiss_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomView3.dismissBottomView();
			}
		});
		mate_bottom_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent departmentIt = new Intent(OrderDoctorActivity.this, OrderDoctorDetialActivity.class);
				departmentIt.putExtra("doctorInfo", (Serializable) doctorInfo.get(position));
				departmentIt.putExtra("isShow", 1);
				departmentIt.putExtra("isShowTag", 110);
				startActivity(departmentIt);
				bottomView3.dismissBottomView();

			}
		});

	}

	/**
	 * GET request whose "body" array is mapped field by field. JSONObject.getString throws when a
	 * key is missing, so one incomplete entry ends parsing with only the earlier entries in
	 * doctorInfo and no adapter set.
	 */
	private void getData() {
		RequestParams params = new RequestParams("http://api.clinic.example/aglie-appsd/res/doctor/recommend");
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					doctorInfo = new ArrayList<SelectDepDoctorInfo>();
					JSONObject obj = new JSONObject(result);
					JSONArray jsarray = obj.getJSONArray("body");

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
					// When the list is empty, a toast is shown and the adapter is given the empty
					// list.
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

			// On failure nothing is shown and the sheet keeps whatever rows it had.
			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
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
	 * Validates the type "1"/"2" form, checking the phone with MyUtils.isMobilePhoneVerify. Price
	 * must be non-empty and not "0", so after a tab reset it blocks until doctor data sets a fee.
	 * Posts at once when no photos are picked, otherwise uploads them first.
	 */
	private void mateDoctorsData2() {

		text1 = tv_hospital_name.getText().toString();
		text2 = selected_time.getText().toString();
		text3 = health_accompany_et_name.getText().toString();
		text4 = phone_number_et.getText().toString();
		text5 = describe_ed.getText().toString();
		if (TextUtils.isEmpty(text1)) {
			showToast("请选择就诊医院");
		} else if (TextUtils.isEmpty(text2)) {
			showToast("请选择就诊时间");
		} else if (TextUtils.isEmpty(text3)) {
			showToast("请选择就诊人姓名");
		} else if (!MyUtils.isMobilePhoneVerify(text4)) {
			showToast("请输入正确的联系方式");
		} else if (TextUtils.isEmpty(text5)) {
			showToast("请输入症状描述");
		} else if (TextUtils.isEmpty(price) || price == null || price.equals("0")) {
			showToast("价格不能为0哦");
		} else {
			showProgressDialog();
			arrayList.clear();
			if (Bimp.tempSelectBitmap.size() <= 0) {
				getAddOrderData();
			} else {
				getImageUrl();
			}
		}
	}

	@SuppressWarnings("unused")
	private void getImageUrl() {
		showProgressDialog();
		// Compresses each picked image and uploads it on a new thread, then joins that thread at
		// once, so the UI thread waits and uploads run one at a time. A null response aborts the
		// whole submission. A JSON error skips that image, and the order is posted only if at
		// least one URL was collected.
		if (Bimp.tempSelectBitmap.size() >= 0) {
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				YasuImage.yasuoimage(Bimp.tempSelectBitmap.get(i).getImagePath());
				mCompress = YasuImage.getFileName();
				final File file = new File(mCompress);
				Map<String, File> map = new HashMap<String, File>();
				map.put("file", file);
				try {
					Thread uploadThread = new Thread(new Runnable() {
						@Override
						public void run() {
							result = UploadUtil.uploadFile(file,
									"http://api.clinic.example/aglie-appsd/file/upload");
						}
					});
					uploadThread.start();
					uploadThread.join();
					if (result == null) {
						dismissProgressDialog();
						showToast("上传图片有误");
						return;
					}
					JSONObject obj2 = new JSONObject(result);
					arrayList.add(obj2.getString("url"));
				} catch (InterruptedException | JSONException e) {
					e.printStackTrace();
				}
			}

			Map<String, Object> orderPatientData = new HashMap<String, Object>();
			if (arrayList != null && arrayList.size() > 0) {
				getAddOrderData();
			} else {
				dismissProgressDialog();
				showToast("上传图片有误");
			}
		}

	}

	/**
	 * Posts the order form using text1 to text5 from mateDoctorsData2 plus current view values.
	 */
	private void getAddOrderData() {
		RequestParams params = new RequestParams(
				"http://api.clinic.example/aglie-appsd/crm/server/order/save?");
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
		params.addBodyParameter("phone", UserUtils.getUserPhone());
		// arrayList is never null, so symptomFile is always sent; removing the brackets from
		// toString turns [a, b] into "a, b" and an empty list into "".
		if (arrayList != null || arrayList.size() > 0) {
			String s2 = arrayList.toString().replace("[", "").replace("]", "");
			params.addBodyParameter("symptomFile", s2);
		}
		params.addBodyParameter("hospitalAddress", address_et_name.getText().toString());
		params.addBodyParameter("accompany", accompany);
		// When hospitalId or departmentId is null, doctInfo must be non-null, since its getter
		// supplies the value.
		params.addBodyParameter("hospitalId", hospitalId == null ? doctInfo.getHospitalId() : hospitalId);
		params.addBodyParameter("departmentId", departmentId == null ? doctInfo.getDepartmentId() : departmentId);
		// Type "1" takes doctorId from the string extras; other types take doctInfo's id, and
		// either falls back to "".
		if (type.equals("1")) {
			params.addBodyParameter("doctorId", doctorId == null ? "" : doctorId);
		} else {
			params.addBodyParameter("doctorId", doctInfo == null ? "" : doctInfo.getId());
		}

		// Parses the reply with Gson into BaseBean and passes its code and orderId, with isFrom
		// 10, to ConifrmPayWayActivity, then empties the shared photo list.
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				dismissProgressDialog();
				Gson gson = new Gson();
				BaseBean addOrderBean = gson.fromJson(result, BaseBean.class);
				Intent applyIntent = new Intent(OrderDoctorActivity.this, ConifrmPayWayActivity.class);
				applyIntent.putExtra("serverProject", serverProject);
				applyIntent.putExtra("price", price);
				applyIntent.putExtra("isFrom", 10);
				applyIntent.putExtra("code", addOrderBean.getCode());
				applyIntent.putExtra("orderId", addOrderBean.getOrderId());
				startActivity(applyIntent);
				showToast(addOrderBean.getMessage());
				clearGridList();

			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				dismissProgressDialog();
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// Keeps a camera result only when fewer than 5 images are held and the capture
			// succeeded; the thumbnail is saved under a millisecond timestamp file name, and an
			// extra photo beyond the limit is dropped without notice.
			if (Bimp.tempSelectBitmap.size() < 5 && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());

				Bitmap bm = (Bitmap) data.getExtras().get("data");
				String imagePath = FileUtils.saveMyBitmap(bm, fileName,this);

				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(imagePath);
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the grid on return, since the camera, album and gallery screens change the
		// shared Bimp list.
		adapter.update();
	}

	/**
	 * The clear() after the loop empties the shared list whatever the loop removed, and Bimp.max
	 * is reset to 0.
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

	@Override
	protected void onDestroy() {
		// Emptying the static photo list here keeps picked photos from carrying over to the next
		// instance.
		clearGridList();
		super.onDestroy();
	}

	/**
	 * Left empty; every click on this screen goes to MainFragmentCheckedChangeListener or the
	 * anonymous listeners.
	 */
	@Override
	public void onClick(View v) {

	}

}
