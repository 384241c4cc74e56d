/*
 * Runs a booking form for three service kinds, keyed by type "1", "2" and "3". Tab taps switch
 * which rows show and what the bottom button does, while onNewIntent fills in the hospital,
 * department, doctor and base price chosen on other screens. The accompany checkbox adds 100 to
 * price on the fly, and onNewIntent reapplies that surcharge to each incoming price. Depending on
 * the button text, a tap either runs a short check that opens a matching popup, or validates the
 * form, uploads the chosen pictures one at a time, posts the order and opens the payment screen
 * with the returned order id. Chosen pictures live in the static Bimp.tempSelectBitmap list, so
 * the back icon, the back key and a successful order all clear it.
 */
package cc.nornevan.activity.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.madapter.OrderGridAdapter;
import cc.nornevan.activity.bean.AddOrderBean;
import cc.nornevan.activity.mbean.ImageItem;
import cc.nornevan.activity.mbean.SelectDepDoctorInfo;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.engine.ImageSwitcherDialogEngine;
import cc.nornevan.activity.manager.InterfaceManager;
import cc.nornevan.activity.mpop.MatePopUpWindow;
import cc.nornevan.activity.mpop.TipPopUpWindow;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.framework.album.AlbumActivity;
import cc.nornevan.activity.framework.album.GalleryActivity;
import cc.nornevan.activity.ui.base.BaseActivity;
import cc.nornevan.activity.framework.utils.Bimp;
import cc.nornevan.activity.framework.utils.FileUtils;
import cc.nornevan.activity.utility.HttpUploadFile;
import cc.nornevan.activity.utility.Res;
import cc.nornevan.activity.mutils.YasuImage;
import cc.nornevan.activity.framework.widget.CustomGridView;
import cc.nornevan.activity.widget.Span;
import cc.nornevan.activity.framework.widget.datechooser.WheelMain;
import cc.nornevan.struct.utils.ToastUtils;
import cc.nornevan.activity.mactivity.ConifrmPayWayActivity;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as click listener for the three tabs, the hospital and time rows, the back
 * icon, the accompany label and the price button, and dispatches on view id in onClick.
 */
public class OrderDoctorsActivtiy extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.order_experts)
	private TextView order_experts;
	
	@ViewInject(R.id.appoint_experts)
	private TextView appoint_experts;
	
	@ViewInject(R.id.doctor_go_out)
	private TextView doctor_go_out;
	
	@ViewInject(R.id.doctor_time_rv)
	private RelativeLayout doctor_time_rv;
	@ViewInject(R.id.select_hospital_rv)
	private RelativeLayout select_hospital_rv;
	@ViewInject(R.id.bar_back)
	private ImageView bar_back;
	private View parentView;
	@ViewInject(R.id.id1)
	private TextView id1;

	@ViewInject(R.id.check_box)
	private CheckBox check_box;
	
	@ViewInject(R.id.mate_doctor_name_txt)
	private TextView mate_doctor_name_txt;
	
	@ViewInject(R.id.doctor_name_tv)
	private TextView doctor_name_tv;
	
	@ViewInject(R.id.doctor_name_rv)
	private RelativeLayout doctor_name_rv;
	
	@ViewInject(R.id.rv3)
	private RelativeLayout rv3;
	
	@ViewInject(R.id.address_rv)
	private RelativeLayout address_rv;
	
	@ViewInject(R.id.address_et_name)
	private EditText address_et_name;
	
	@ViewInject(R.id.peizhen)
	private TextView peizhen;
	
	/** 科室 */
	@ViewInject(R.id.department_name)
	private TextView department_name;
	
	@ViewInject(R.id.now_time)
	private TextView now_time;
	
	@ViewInject(R.id.apply_money)
	private TextView apply_money;
	
	@ViewInject(R.id.tv_hospital_name)
	private TextView tv_hospital_name;
	
	@ViewInject(R.id.selected_time)
	private TextView selected_time;

	@ViewInject(R.id.health_accompany_et_name)
	private EditText health_accompany_et_name;
	
	@ViewInject(R.id.phone_number_et)
	private EditText phone_number_et;

	@ViewInject(R.id.describe_ed)
	private EditText describe_ed;

	/**
	 * Time Chooser
	 */
	private AlertDialog mDataChooserDialog;
	private View mDataChooserView;
	/**
	 * Wheel picker built on mDataChooserView; its screenheight comes from the stored window info
	 * before the dialog is first shown.
	 */
	private WheelMain mWheelMain;
	/**
	 * Both bounds are midnight-based dates recomputed by initData each time the picker opens;
	 * checkSelectDate reads them, so it must not run before selectTime has called initData.
	 */
	private Calendar mStartCalendar;
	/**
	 * Set once in initViewAdd to today plus seven days to derive nowTime, then overwritten with
	 * the same offset by initData.
	 */
	private Calendar mDeadlineCalendar;
	private WinInfos mWinInfos;
	private BaseActivity mAct;
	private UserInfo mUserInfo;
	/**
	 * text1 to text5 hold the hospital, time, patient name, phone and symptom text captured by
	 * mateDoctorsData2 and read later by getAddOrderData; mateDoctorsData uses locals of the same
	 * names and leaves these untouched.
	 */
	String text1;
	String text2;
	String text3;
	String text4;
	String text5;
	/** 预约专家，指定专家，医护出诊 */
	private String type = "1";
	/**
	 * Request code for the camera intent; onActivityResult handles only this code itself, after
	 * handing every result to mDialogEngine.
	 */
	private static final int TAKE_PICTURE = 1;
	private OrderGridAdapter adapter;

	/**
	 * Image file paths to upload: camera shots are added in onActivityResult, the set is handed to
	 * OrderGridAdapter, and mateDoctorsData2 refuses more than three entries. Being a set, a path
	 * is held only once.
	 */
	private Set<String> set = new HashSet<String>();
	/**
	 * Response body written by the upload thread in getImageUrl and read on the calling thread
	 * after join returns.
	 */
	private StringBuilder result;
	/**
	 * Uploaded image URLs in upload order, rebuilt on each getImageUrl call and sent as
	 * symptomFile.
	 */
	private List<String> arrayList;
	private ImageSwitcherDialogEngine mDialogEngine;
	private String mCompress;
	private CustomGridView noScrollgridview;
	private String departmentId;
	private String hospitalId;
	private String doctorId;
	private BottomView bottomView;
	/**
	 * Label sent as serverProject and passed on to the payment screen; each tab sets it together
	 * with type, so the two stay in step.
	 */
	private String serverProject = "预约专家";
	/** 服务费用 */
	private String price;
	/** 服务日期  */
	private String nowTime;
	
	/**
	 * Accompany flag sent with the order; the checkbox listener switches it between two fixed
	 * values.
	 */
	private String accompany = "否";
	
	public static final int TWO_PICTURE= 2; 


	@Override
	public void setContentLayout() {
		parentView = getLayoutInflater().inflate(R.layout.activity_order_doctor,
				null);
		setContentView(parentView);
		Res.init(this);
		// Decodes the add-picture drawable into the public static bimap field before the grid is
		// built.
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_focused);
		// Injection must follow setContentView so the annotated ids can be found in the inflated
		// layout; every @ViewInject field is null before this.
		ViewUtils.inject(this);
		mApplication.addAct(this);
	}

	@Override
	public void initViewAdd() {
		
		mAct = this;
		// mUserInfo must be non-null: its id seeds the dialog engine, and its user type later
		// decides the identity field of the order.
		mUserInfo = mApplication.getUserInfo();
		mDialogEngine = new ImageSwitcherDialogEngine(this, String.valueOf(mUserInfo.getId()));
		mWinInfos = mApplication.getWinInofs();
		mDataChooserView = getLayoutInflater().inflate(
				R.layout.date_chooser_layout, null);
		mWheelMain = new WheelMain(mDataChooserView);
		mWheelMain.screenheight = mWinInfos.getHeight();
		// The picker dialog is built once and reused; selectTime only reinitialises its wheels.
		mDataChooserDialog = new AlertDialog.Builder(context)
				.setTitle("选择时间")
				.setView(mDataChooserView)
				.setPositiveButton(android.R.string.ok,
						new SelectTimeConfirmClickListener())
				.setNegativeButton(android.R.string.no,
						new SelectTimecancelClickListener()).create();

		// Round-trips today through a YYYY_MM_DD string to drop the time of day, then adds 6 and
		// then 1 day, seven in all.
		String dateTime = DateTools.DateToString(new Date(),
				DateStyle.YYYY_MM_DD);
		mDeadlineCalendar = Calendar.getInstance();
		mDeadlineCalendar.setTime(DateTools.StringToDate(dateTime,
				DateStyle.YYYY_MM_DD));
		mDeadlineCalendar.add(Calendar.DAY_OF_MONTH, 6);
		mDeadlineCalendar.add(Calendar.DATE, 1);

		// Calendar.MONTH is zero-based, hence the +1; the parts are not zero-padded, so the
		// seventh of March gives year-3-7. Near a month end the adds roll over, e.g. the 28th of a
		// 30-day month becomes the 5th of the next month.
		nowTime = mDeadlineCalendar.get(Calendar.YEAR) + "-" + (mDeadlineCalendar.get(Calendar.MONTH) + 1) + "-" + mDeadlineCalendar.get(Calendar.DATE);
		now_time.setText(nowTime);
		order_experts.setSelected(true);
		order_experts.setTextColor(Color.WHITE);

		noScrollgridview = (CustomGridView) findViewById(R.id.evaluation_layout_grid);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new OrderGridAdapter(this,set);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Positions 0 to tempSelectBitmap.size() - 1 are chosen pictures; a tap at exactly
				// size() opens the camera/album sheet, and any other tap opens GalleryActivity
				// with the tapped index as ID.
				if (position == Bimp.tempSelectBitmap.size()) {
					showBottomView();
				} else {
					Intent intent = new Intent(OrderDoctorsActivtiy.this,
							GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void dealLogicAfterInitView() {
		String ttt = " 400-555-0100";

		// The span covers the whole appended text, and LinkMovementMethod is needed for the
		// ClickableSpan to receive taps.
		SpannableString spanttt = new SpannableString(ttt);
		ClickableSpan clickttt = new Span(ttt, this);
		spanttt.setSpan(clickttt, 0, ttt.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		id1.setText(R.string.order_detial1);
		id1.append(spanttt);
		id1.setMovementMethod(LinkMovementMethod.getInstance());

		check_box
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Adds or removes a 100 surcharge on price. Example: price "200" becomes
						// "300" when checked and goes back to "200" when unchecked. With no price
						// yet, the label shows 100 or 0, but price is set back to null, so nothing
						// is stored until onNewIntent supplies one.
						if (check_box.isChecked()) {
							accompany = "是";
							if(price == null){
								price = "100";
								apply_money.setText("服务费用："+price+"元/次     立即支付");
								price = null;
							}else{
								// parseInt throws NumberFormatException if price is not a plain
								// integer string.
								int addPrice = Integer.parseInt(price)+100;
								apply_money.setText("服务费用："+addPrice+"元/次     立即支付");
								price = String.valueOf(addPrice);
							}
						} else {
							accompany = "否";
							if(price == null){
								price = "0";
								apply_money.setText("服务费用："+price+"元/次     立即支付");
								price = null;
							}else{
								int addPrice = Integer.parseInt(price)-100;
								apply_money.setText("服务费用："+addPrice+"元/次     立即支付");
								price = String.valueOf(addPrice);
							}
						}
					}
				});

		order_experts.setOnClickListener(this);
		appoint_experts.setOnClickListener(this);
		doctor_go_out.setOnClickListener(this);
		doctor_time_rv.setOnClickListener(this);
		select_hospital_rv.setOnClickListener(this);
		bar_back.setOnClickListener(this);
		peizhen.setOnClickListener(this);
		apply_money.setOnClickListener(this);
	}
	
	/**
	 * Builds a fresh bottom sheet on each call. Every one of its three buttons dismisses it:
	 * camera after calling photo, gallery after launching AlbumActivity.
	 */
	private void showBottomView() {
		bottomView = new BottomView(context,
				R.style.BottomViewTheme_Defalut,
				R.layout.circle_addphoto_popwindow_layout);
		bottomView.setAnimation(R.style.BottomToTopAnim);
		bottomView.showBottomView(true);
		bottomView.getView().findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				photo();
				bottomView.dismissBottomView();
			}
		});
		bottomView.getView().findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(OrderDoctorsActivtiy.this, AlbumActivity.class);
				startActivity(intent);
				bottomView.dismissBottomView();
			}
		});
		bottomView.getView().findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bottomView.dismissBottomView();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Tab cases set type and serverProject together, mark one tab selected in white and the
		// other two black, and switch rows: type "1" shows the checkbox and hospital row, "2"
		// shows rv3 and the hospital row, "3" shows only the address row.
		switch (v.getId()) {
		case R.id.bar_back:
			clearGridList();
			finish();
			break;
		case R.id.order_experts:
			type = "1";
			serverProject="预约专家";
			order_experts.setSelected(true);
			appoint_experts.setSelected(false);
			doctor_go_out.setSelected(false);
			peizhen.setText("就医陪诊");
			apply_money.setText("服务费用："+"0"+"  立即支付");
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
			serverProject="指定专家";
			type2Data();
			break;
		case R.id.doctor_go_out:
			type = "3";
			serverProject="医护出诊";
			order_experts.setSelected(false);
			appoint_experts.setSelected(false);
			doctor_go_out.setSelected(true);
			peizhen.setText("赠送 就医陪诊");
			// This literal is what the apply_money case tests, so it makes the button run the type
			// "3" check instead of the order flow.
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
			// Passes the current type as an extra; onNewIntent reads a selection by branching on
			// the same type field.
			Intent selectIntent = new Intent(this, SelectHospitalActivity.class);
			selectIntent.putExtra("type", type);
			startActivity(selectIntent);
			break;

		case R.id.doctor_time_rv:
			selectTime();

			break;
		case R.id.peizhen:
			showTip();
			break;
		case R.id.apply_money:
			// Routing depends on the button text, not on type. Only the type "3" tab sets the
			// matching literal, and any later setText, such as a price from onNewIntent, sends
			// taps to mateDoctorsData2.
			if(apply_money.getText().toString().equals("匹配专家")){
				mateDoctorsData();
			}else{
				mateDoctorsData2();
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Checks fields in a fixed order and toasts only the first failure: hospital, time, patient
	 * name, phone via MingYiTools.isMobileNumber, symptoms, then at most three images. Only when
	 * every check passes does getImageUrl run, which in turn calls getAddOrderData.
	 */
	private void mateDoctorsData2() {
		text1 = tv_hospital_name.getText().toString();
		text2 = selected_time.getText().toString();
		text3 = health_accompany_et_name.getText().toString();
		text4 = phone_number_et.getText().toString();
		text5 = describe_ed.getText().toString();
		if(TextUtils.isEmpty(text1)){
			ToastUtils.showToastShort(this, "请选择就诊医院");
		}else if(TextUtils.isEmpty(text2)){
			ToastUtils.showToastShort(this, "请选择就诊时间");
		}else if(TextUtils.isEmpty(text3)){
			ToastUtils.showToastShort(this, "请选择就诊人姓名");
		}else if(!MingYiTools.isMobileNumber(text4)){
			ToastUtils.showToastShort(this, "请输入正确的联系方式");
		}else if(TextUtils.isEmpty(text5)){
			ToastUtils.showToastShort(this, "请输入症状描述");
		}else if(set.size()>3){
			ToastUtils.showToastLong(context,"不可以放多于三张图片！");
		}else{
			getImageUrl();
			
		}
	}

	/**
	 * Builds the order POST from the text captured by mateDoctorsData2, the current selection
	 * labels, price, accompany flag and nowTime as the service date.
	 */
	@SuppressLint("HandlerLeak")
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
		// The identity field depends on user type: 1 sends the stored phone, 2 sends certNo from
		// the open id, and any other type sends the user id under the phone key.
		if(mUserInfo.getUserType() == 1){
			params.addBodyParameter("phone", InterfaceManager.getUserPhone());
		}else if(mUserInfo.getUserType() == 2){
			params.addBodyParameter("certNo", InterfaceManager.getOpenId());
		}else{
			params.addBodyParameter("phone", String.valueOf(InterfaceManager.getUserId()));
		}
		params.addBodyParameter("name", InterfaceManager.getUuName());
		params.addBodyParameter("hospitalAddress", address_et_name.getText().toString());
		
		params.addBodyParameter("accompany", accompany);
		if(arrayList != null || arrayList.size() > 0){
			// List.toString joins items with ", " inside brackets, so stripping the brackets gives
			// e.g. "u1, u2".
			String s2 = arrayList.toString().replace("[", "").replace("]", "");
			params.addBodyParameter("symptomFile", s2);
		}
		
		// Ids from the type "1" branch of onNewIntent take priority; otherwise they come from
		// doctInfo, so one of the two onNewIntent branches must have supplied a selection before
		// submitting.
		params.addBodyParameter("hospitalId", hospitalId == null?doctInfo.getHospitalId():hospitalId);
		params.addBodyParameter("departmentId", departmentId == null?doctInfo.getDepartmentId():departmentId);
		params.addBodyParameter("doctorId", doctorId == null?doctInfo.getId():doctorId);
		
		xUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8084/aglie-app/crm/server/order/save?",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Any transport failure only shows the timeout text; the form and the
						// picture list are left as they are.
						ToastUtils.showToastShort(OrderDoctorsActivtiy.this, getString(R.string.request_timeout));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The response is parsed into AddOrderBean, whose order id goes to the
						// payment screen together with serverProject and price; the picture list
						// is then cleared and this activity finishes.
						Gson gson = new Gson();
						AddOrderBean addOrderBean = gson.fromJson(responseInfo.result,
								AddOrderBean.class);

						Intent applyIntent = new Intent(OrderDoctorsActivtiy.this,
								ConifrmPayWayActivity.class);
						applyIntent.putExtra("serverProject", serverProject);
						applyIntent.putExtra("price", price);
						applyIntent.putExtra("orderId", addOrderBean.getOrderId());
						startActivity(applyIntent);
						ToastUtils.showToastShort(OrderDoctorsActivtiy.this, addOrderBean.getMessage());
						clearGridList();
						finish();
					}
				});
	}

	/**
	 * Uploads each path in set in turn, collecting the url field of each reply into arrayList,
	 * then submits the order.
	 */
	private void getImageUrl() {
		arrayList = new ArrayList<String>();
		if (String.valueOf(set.size()) != null) {
			for (String arrayName : set) {
				// The compressed file's path is read through a separate static getter, so the two
				// calls must stay adjacent for each file.
				YasuImage.yasuoimage(arrayName);
				mCompress = YasuImage.getFileName();
				File file = new File(mCompress);
				final Map<String, File> fileParas = new HashMap<String, File>();
				fileParas.put("file", file);

				try {
					// The POST runs on its own thread, and join makes the loop wait for it, so
					// files go up one at a time and result is read only after that thread ends.
					Thread uploadThread = new Thread(new Runnable() {
						@Override
						public void run() {
							result = HttpUploadFile.sendFile(
									"http://files.example/api/file/upload",
									null, fileParas);
						}
					});
					uploadThread.start();
					// 等待上传线程写入结果
					uploadThread.join();
					// A null response aborts the whole submit with a toast: later files are
					// skipped and getAddOrderData is not called.
					if (result == null) {
						ToastUtils.showToastShort(context, "上传图片有误");
						return;
					} else {
						// The reply must be JSON with a url string; a JSONException is only
						// logged, so that file is left out and the loop goes on.
						JSONObject obj2 = new JSONObject(result.toString());
						arrayList.add(obj2.getString("url"));
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			ToastUtils.showToastLong(context, "上传文件失败！");
		}

		new HashMap<String, String>();
		// Reached only when no upload returned null; files whose reply failed to parse are simply
		// absent from symptomFile.
		getAddOrderData();
	}

	/**
	 * Layout for type "2": the hospital row and rv3 show, while the checkbox and the address row
	 * hide. The checkbox keeps its checked state while hidden, and onNewIntent still reads it.
	 */
	private void type2Data() {
		order_experts.setSelected(false);
		appoint_experts.setSelected(true);
		doctor_go_out.setSelected(false);
		peizhen.setText("赠送 就医陪诊");
		apply_money.setText("服务费用："+"0"+"  立即支付");
		check_box.setVisibility(View.GONE);
		rv3.setVisibility(View.VISIBLE);
		select_hospital_rv.setVisibility(View.VISIBLE);
		address_rv.setVisibility(View.GONE);
		appoint_experts.setTextColor(Color.WHITE);
		order_experts.setTextColor(Color.BLACK);
		doctor_go_out.setTextColor(Color.BLACK);
	}

	/**
	 * Validation for type "3": there is no hospital check, but an address is required. The locals
	 * shadow text2 to text5, so nothing is kept for getAddOrderData; if all checks pass,
	 * MatePopUpWindow opens on mAct.
	 */
	private void mateDoctorsData() {
		String text2 = selected_time.getText().toString();
		String text3 = health_accompany_et_name.getText().toString();
		String text4 = phone_number_et.getText().toString();
		String text5 = describe_ed.getText().toString();
		String text6 = address_et_name.getText().toString();
		if(TextUtils.isEmpty(text2)){
			ToastUtils.showToastShort(this, "请选择就诊时间");
		}else if(TextUtils.isEmpty(text3)){
			ToastUtils.showToastShort(this, "请选择就诊人姓名");
		}else if(!MingYiTools.isMobileNumber(text4)){
			ToastUtils.showToastShort(this, "请输入正确的联系方式");
		}else if(TextUtils.isEmpty(text5)){
			ToastUtils.showToastShort(this, "请输入症状描述");
		}else if(TextUtils.isEmpty(text6)){
			ToastUtils.showToastShort(this, "请输入详细地址");
		}else{
			MatePopUpWindow matePop = new MatePopUpWindow(mAct);
			matePop.show();
		}
	}

	private void showTip() {
		TipPopUpWindow tipPopUpWindow = new TipPopUpWindow(this);
		tipPopUpWindow.show();
	}

	/**
	 * Starts the camera without an output uri, so the result carries only a thumbnail bitmap in
	 * the data extra.
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result reaches mDialogEngine first, whatever its request code.
		mDialogEngine.onActivityResult(requestCode, resultCode, data);

    	switch (requestCode) {
		case TAKE_PICTURE:
			// Adds a shot only while fewer than 9 pictures are held and the camera returned
			// RESULT_OK; the bitmap is saved under the current millisecond count as its file name.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				String str = FileUtils.saveMyBitmap(bm, fileName,this);
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(str);
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmap.add(takePhoto);
				
				// The saved path also goes into set, which is what getImageUrl uploads; the Bimp
				// entry counts toward the grid positions checked in onItemClick.
				set.add(str);
				}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Resolves a content uri to a file path through the MediaStore DATA column; when the query
	 * returns no cursor, it toasts and returns an empty string.
	 */
	public String doSelectPic(Uri uri) {

		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		Cursor c = getContentResolver().query(uri, filePathColumn, null, null,
				null);
		String picturePath = "";
		if (c == null) {
			Toast.makeText(this, "路径选取不对", Toast.LENGTH_LONG).show();
			picturePath = "";
		} else {
			c.moveToFirst();

			int columnIndex = c.getColumnIndex(filePathColumn[0]);
			picturePath = c.getString(columnIndex);

			c.close();
		}

		return picturePath;
	}

	/**
	 * Time Chooser
	 */

	private void selectTime() {
		// Opens the picker only if it is not already showing, resetting its bounds and wheels
		// through initData first.
		if (!mDataChooserDialog.isShowing()) {
			initData();
			mDataChooserDialog.show();
		}
	}

	/**
	 * Both bounds start from today at midnight, and the deadline is seven days later; the wheels
	 * open on today.
	 */
	private void initData() {
		String dateTime = DateTools.DateToString(new Date(),
				DateStyle.YYYY_MM_DD);
		mStartCalendar = Calendar.getInstance();
		mStartCalendar.setTime(DateTools.StringToDate(dateTime,
				DateStyle.YYYY_MM_DD));

		mDeadlineCalendar = Calendar.getInstance();
		mDeadlineCalendar.setTime(DateTools.StringToDate(dateTime,
				DateStyle.YYYY_MM_DD));
		mDeadlineCalendar.add(Calendar.DAY_OF_MONTH, 7);

		mWheelMain.initDateTimePicker(mStartCalendar.get(Calendar.YEAR),
				mStartCalendar.get(Calendar.MONTH),
				mStartCalendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Accepts a date strictly later than both mStartCalendar and mDeadlineCalendar, or one whose
	 * text plus the suffix equals nowTime. Example: with today as day 10, day 18 passes, while day
	 * 17 fails because it equals the deadline rather than coming after it.
	 */
	private boolean checkSelectDate(String time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateTools.StringToDate(time, DateStyle.YYYY_MM_DD));

		Logger.i("OrderTime", String.valueOf(calendar.after(mStartCalendar)));
		Logger.i("OrderTime", String.valueOf(calendar.before(mDeadlineCalendar)));

		return calendar.after(mStartCalendar)
				&& calendar.after(mDeadlineCalendar) || nowTime.equals(time + "至");
	}
	

	private final class SelectTimeConfirmClickListener implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			String time = mWheelMain.getTime();
			String week = MingYiTools.getWeek(time);
			// The weekend check runs first; on either weekend label only a toast is shown, and
			// controlDialog is not called.
			if(week.equals("周六") || week.equals("周日")){
				ToastUtils.showToastShort(OrderDoctorsActivtiy.this, "周末不执行订单");
			}else{
			// The check result goes to MingYiTools.controlDialog; on success the time text and a
			// true tag are stored in selected_time.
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
	}

	private final class SelectTimecancelClickListener implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Cancel always passes true to controlDialog.
			MingYiTools.controlDialog(dialog, true);
		}
	}
	
	 /**
	  * Empties the static Bimp.tempSelectBitmap list and resets Bimp.max, because that state
	  * outlives this activity; it is called from both back paths and after a successful order.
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
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // The back key is consumed here so the picture list is cleared before finishing.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
				clearGridList();
				finish();
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
	    }
	
	@Override
	protected void onRestart() {
		// Refreshes the grid whenever the activity returns to the front, e.g. after AlbumActivity
		// or GalleryActivity was on top.
		adapter.update();
		super.onRestart();
	}
	
	/** 选择科室医生 */
	private SelectDepDoctorInfo doctInfo;
	/**
	 * Public static bitmap set from the add-picture drawable in setContentLayout.
	 */
	public static Bitmap bimap ;
	
	
	@Override 
    protected void onNewIntent(Intent intent) { 
    	int isShow = intent.getIntExtra("isShow", 0);
    	// Branches on the current type, not on anything in the intent: for type "1" the ids and
    	// price arrive as plain extras, otherwise as a serialized doctorInfo.
    	if(type.equals("1")){//预约专家
    		String name = intent.getStringExtra("name");
			String hospitalName = intent.getStringExtra("hospitalName");
			String deparName = intent.getStringExtra("deparName");
			doctorId = intent.getStringExtra("doctorId");
			departmentId = intent.getStringExtra("departmentId");
			hospitalId = intent.getStringExtra("hospitalId");
			price = intent.getStringExtra("price");
			// Reapplies the checkbox surcharge to the new base price, so "150" with the box
			// checked becomes "250". A null price stays null, and the label then shows null.
			if (check_box.isChecked() && price != null) price = String.valueOf(Integer.parseInt(price) + 100);
			
			tv_hospital_name.setText(hospitalName);
			// The department label joins the department and name as dep-name.
			department_name.setText(deparName + "-" + name);
			apply_money.setText("服务费用："+price+"元/次     立即支付");
    	}else{
    		doctInfo = (SelectDepDoctorInfo) intent.getSerializableExtra("doctorInfo");
    		// A missing doctorInfo returns early, skipping super.onNewIntent and keeping the
    		// earlier selection.
    		if(doctInfo == null){
    			return;
    		}
    		// isShow of 1 also reveals the matched doctor row; the default of 0 leaves that row as
    		// it was.
    		if(isShow == 1){
    			mate_doctor_name_txt.setText(doctInfo.getName());
    			doctor_name_rv.setVisibility(View.VISIBLE);
    		}
    		doctor_name_tv.setText(doctInfo.getName());
    		tv_hospital_name.setText(doctInfo.getHospitalName());
    		department_name.setText(doctInfo.getDepartmentName());
    		price = doctInfo.getPrice();
    		// Same surcharge rule as the type "1" branch.
    		if (check_box.isChecked() && price != null) price = String.valueOf(Integer.parseInt(price) + 100);
    		apply_money.setText("服务费用："+price+"元/次     立即支付");
		}
    	super.onNewIntent(intent);
    }
	 
}
