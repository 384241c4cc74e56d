/*
 * Shows a full-screen popup docked at the bottom of the activity window that lists recommended
 * doctors fetched over HTTP. findViews looks up the close icon and list, builds the adapter from
 * the hosting BaseActivity's image loader and options, and starts the GET request. The success
 * callback parses the JSON body into doctorInfo and hands that same list to the adapter. Tapping a
 * row opens the doctor detail screen for doctorInfo at that position and dismisses the popup, and
 * the close icon dismisses it too.
 */
package cc.nornevan.activity.mpop;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.SelectDoctorRightAdapter;
import cc.nornevan.activity.mbean.SelectDepDoctorInfo;
import cc.nornevan.activity.ui.OrderDoctorDetialActivity;
import cc.nornevan.activity.ui.OrderDoctorsActivtiy;
import cc.nornevan.activity.ui.base.BaseActivity;
import cc.nornevan.struct.utils.ToastUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  底部半透明弹出框
 *
 */
public class MatePopUpWindow extends BasePopupWindow{
	private int x, y;
	private ImageView dimiss_icon;
	private ListView mate_bottom_list;
	private List<SelectDepDoctorInfo> doctorInfo;
	private SelectDoctorRightAdapter doctorInfoRightAdapter;
	private OrderDoctorsActivtiy act;
	Viewholder holder;
	/**
	 * Stored by setOnDismissListener and installed on mPop only in onShowPre, so it must be set
	 * before the popup is shown to take effect.
	 */
	private PopupWindow.OnDismissListener dimssListener = null;
	private View locationView = null;
	private View currentSelView;

	/**
	 * Only act is set here. The no-data toast in getData reads mAct.
	 */
	public MatePopUpWindow(OrderDoctorsActivtiy act) {
		super(act, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.act = act;
	}
	public MatePopUpWindow(BaseActivity mAct) {
		super(mAct, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.mAct = mAct;
	}

	@Override
	protected void setListener() {
		dimiss_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mate_bottom_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes doctorInfo directly, which lines up with the adapter
				// because the adapter was given this same list.
				Intent departmentIt = new Intent(mAct, OrderDoctorDetialActivity.class);
				departmentIt.putExtra("doctorInfo", (Serializable) doctorInfo.get(position));
				departmentIt.putExtra("isShow", 1);
				mAct.startActivity(departmentIt);
				dismiss();
			}
		});
	}

	/**
	 * Clears the previous view's selected state and resets its label color through the Viewholder
	 * stored as its tag, so any view passed in must carry such a tag before a later call.
	 */
	public void setSelectedView(View v) {
		if (currentSelView != null) {
			currentSelView.setSelected(false);
			Viewholder holder = (Viewholder) currentSelView.getTag();
			holder.areaName.setTextColor(Color.parseColor("#015dfd"));
		}
		currentSelView = v;
		currentSelView.setSelected(true);
	}
	
	@Override
	protected ShowLocation getShowLocation() {
		return new ShowLocation(mAct.getWindow().getDecorView(),Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void findViews() {
		dimiss_icon = (ImageView) findViewById(R.id.dimiss_icon);
		mate_bottom_list = (ListView) findViewById(R.id.mate_bottom_list);
		
		// Casts mAct to BaseActivity to reach its loader and options, so the host must be a
		// BaseActivity; the request starts only after the list view has been found, since the
		// callback fills it.
		doctorInfoRightAdapter = new SelectDoctorRightAdapter(mAct,((BaseActivity) mAct).mLoader,((BaseActivity) mAct).options,true);
		getData();
	}

	private void getData() {
		HttpUtils xUtil = new HttpUtils();
		xUtil.send(HttpRequest.HttpMethod.GET,
				"http://203.0.113.10:8084/aglie-app/res/doctor/recommend",
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message) {}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Only a 200 response is parsed; other statuses and failed requests leave
						// the list and adapter untouched.
						if (responseInfo.statusCode == 200) {
							try {
								// doctorInfo is replaced before parsing, so if getString throws on
								// a missing key the field keeps the rows read so far while the
								// adapter is not updated.
								doctorInfo = new ArrayList<SelectDepDoctorInfo>();
								
								JSONArray jsarray = new JSONObject(responseInfo.result).getJSONArray("body");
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
								
								// For example, a body of three doctors attaches the adapter and
								// shows three rows; an empty body shows a no-data toast and clears
								// the adapter's data without attaching it to the list.
								if (doctorInfo != null && doctorInfo.size() > 0) {
									doctorInfoRightAdapter
											.setmDoctorViews(doctorInfo);
									mate_bottom_list.setAdapter(doctorInfoRightAdapter);
									doctorInfoRightAdapter.notifyDataSetChanged();
								} else {
									ToastUtils.showToastShort(mAct,"暂无数据");
									doctorInfoRightAdapter
											.setmDoctorViews(doctorInfo);
									doctorInfoRightAdapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.pop_mate_doctors;
	}

	@Override
	protected void initViewDrawableSelectCache() {

	}
	
	@Override
	protected void onItemClick(View view, PopupWindow pop) {
		
	}
	
	@Override
	protected void onShowPre() {
		// The dismiss listener is pushed onto the PopupWindow before the base class shows it.
		mPop.setOnDismissListener(dimssListener);
		super.onShowPre();
	}
	
	public void setOnDismissListener(PopupWindow.OnDismissListener dimssListener){
		this.dimssListener = dimssListener;
	}
	
	public void setLocationView(View locationView){
		this.locationView = locationView;
	}
	
	class Viewholder {
	TextView areaName;
	}
}
