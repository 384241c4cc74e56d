/*
 * Lets the user pick a department of one hospital in a left list and see that department's doctors
 * in a right list. Both lists are fetched by HTTP POST from a fixed server. initViewAdd reads
 * hospitalName and hospitalId from the intent and calls getLeftData; when departments arrive, the
 * first one is selected and getRightData loads its doctors. Tapping a department reloads the right
 * list, and tapping a doctor opens OrderDoctorDetialActivity with that doctor object. The
 * callbacks and click handlers share parentList, doctorInfo and dId, and each response replaces
 * its list wholesale.
 */
package cc.nornevan.activity.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.madapter.SelectDepartLeftAdapter;
import cc.nornevan.activity.adapter.SelectDoctorRightAdapter;
import cc.nornevan.activity.mbean.SelectDepDoctorInfo;
import cc.nornevan.activity.mbean.SelectDepartment;
import cc.nornevan.activity.ui.base.BaseActivity;
import cc.nornevan.activity.widget.CustomListView;
import cc.nornevan.struct.utils.ToastUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 科室选择
 */
public class WomenSelectDepartmentActivity extends BaseActivity {

	/** 每页的条数 */
	private int pageSize = 100;
	/** 页码 */
	private int pageNo = 1;
	/** 医院科室 */
	private List<SelectDepartment> parentList;
	/** 科室医生信息 */
	private List<SelectDepDoctorInfo> doctorInfo;
	/** 左边科室的 数据适配器 */
	private SelectDepartLeftAdapter departAdapter;
	/** 右边医生的 数据适配器 */
	private SelectDoctorRightAdapter doctorInfoRightAdapter;
	/** 左边医院科室 */
	@ViewInject(R.id.select_department_left)
	private ListView leftListView;
	/** 右边科室医生 */
	@ViewInject(R.id.select_department_right)
	private CustomListView rightListView;
	/** 主工具栏 */
	@ViewInject(R.id.select_department_title)
	private TextView title;
	/** 返回 */
	@ViewInject(R.id.select_department_left_image)
	private ImageView barBack;
	/** 主标题 */
	@ViewInject(R.id.hospital_name)
	private TextView hospital_name;
	/** 传过来的医院名称和id */
	private String hospitalName, hospitalId;
	/** 进入医院详情 */
	@ViewInject(R.id.rv2)
	private RelativeLayout rv2;
	/** 科室id */
	private String dId;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_select_department);
		// ViewUtils.inject fills the @ViewInject fields from this layout, so it must run after
		// setContentView and before any of those views is used.
		ViewUtils.inject(this);
		mApplication.addAct(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initViewAdd() {
		departAdapter = new SelectDepartLeftAdapter(this);
		doctorInfoRightAdapter = new SelectDoctorRightAdapter(this, mLoader,options);
		// hospitalId is sent as the department request's hospitalId. A missing hospitalName leaves
		// both title views as the layout set them.
		hospitalName = getIntent().getStringExtra("hospitalName");
		hospitalId = getIntent().getStringExtra("hospitalId");
		if (hospitalName != null) {
			title.setText(hospitalName);
			hospital_name.setText(hospitalName);
		}
		barBack.setOnClickListener(this);
		rv2.setOnClickListener(this);
		// 获取左边科室的数据
		getLeftData();

		// 科室条目点击事件
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes parentList, the list last bound to the left adapter; the tapped
				// department's id is kept in dId and its doctors are requested.
				dId = parentList.get(position).getId();
				getRightData(dId);
				departAdapter.setTagValue(position);
			}
		});

		// 医生条目点击事件
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// doctorInfo.get(position) relies on the right list showing exactly doctorInfo,
				// which holds because getRightData binds the same list it has just built.
				Intent departmentIt = new Intent(
						WomenSelectDepartmentActivity.this,
						OrderDoctorDetialActivity.class);
				// The cast picks the Serializable overload of putExtra, so the doctor object
				// travels whole in the intent.
				departmentIt.putExtra("doctorInfo", (Serializable) doctorInfo.get(position));
				departmentIt.putExtra("WomenDepartTag","isFrom");
				startActivity(departmentIt);
			}
		});
	}

	/**
	 * @Description: 加载右边的数据
	 */
	private void getRightData(String dId) {
		mDialog.show();
		HttpUtils xUtil = new HttpUtils();
		RequestParams params = new RequestParams();
		// Numbers are sent as string form fields, so pageSize 100 becomes "100". pageNo stays 1,
		// so only the first page is requested.
		params.addBodyParameter("pageSize", pageSize + "");
		params.addBodyParameter("pageNo", pageNo + "");
		params.addBodyParameter("dId", dId);
		xUtil.send(HttpRequest.HttpMethod.POST,"http://203.0.113.10:8084/aglie-app/res/doctor/fklist?",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.showToastShort(WomenSelectDepartmentActivity.this, getString(R.string.request_timeout));
						mDialog.dismiss();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						// 响应状态码
						int code = responseInfo.statusCode;
						// Only status 200 is handled; any other code leaves both lists unchanged.
						if (code == 200) { // 查询成功
							try {
								// 科室医生的信息集合
								doctorInfo = new ArrayList<SelectDepDoctorInfo>();
								// The response must be a JSON object with a body array, and each
								// element must carry every key read below. getString throws
								// JSONException on a missing key, which ends the whole parse in
								// the catch and leaves the adapter as it was.
								JSONObject jobject = new JSONObject(responseInfo.result);
								JSONArray jsarray = jobject.getJSONArray("body");
								for (int i = 0; i < jsarray.length(); i++) {
									SelectDepDoctorInfo areaList = new SelectDepDoctorInfo();
									JSONObject job = jsarray.getJSONObject(i);
									areaList.setLogo(job.getString("logo"));
									areaList.setSkilled(job.getString("skilled"));
									areaList.setHospitalId(job
											.getString("hospitalId"));
									areaList.setEducation(job
											.getString("education"));
									areaList.setDepartmentName(job
											.getString("departmentName"));
									areaList.setIntro(job.getString("intro"));
									areaList.setId(job.getString("id"));
									areaList.setPrice(job.getString("price"));
									areaList.setName(job.getString("name"));
									areaList.setTakeOffice(job
											.getString("takeOffice"));
									areaList.setHospitalName(job
											.getString("hospitalName"));
									areaList.setExperience(job
											.getString("experience"));
									areaList.setDepartmentId(job
											.getString("departmentId"));
									areaList.setJobTitle(job
											.getString("jobTitle"));
									doctorInfo.add(areaList);

								}
								// A non-empty result binds both lists and shows the doctors. An
								// empty body gives a toast and binds the empty list, which clears
								// the previous department's doctors.
								if (doctorInfo != null && doctorInfo.size() > 0) {
									departAdapter.setDataList(parentList);
									leftListView.setAdapter(departAdapter);
									doctorInfoRightAdapter
											.setmDoctorViews(doctorInfo);
									rightListView.setAdapter(doctorInfoRightAdapter);
									doctorInfoRightAdapter
											.notifyDataSetChanged();
									mDialog.dismiss();
								} else {
									ToastUtils.showToastShort(WomenSelectDepartmentActivity.this, "暂无数据");
									doctorInfoRightAdapter.setmDoctorViews(doctorInfo);
									doctorInfoRightAdapter.notifyDataSetChanged();
									mDialog.dismiss();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});

	}

	/**
	 * @Description: 获取左边科室的数据,即到院科室
	 */

	private void getLeftData() {
		mDialog.show();
		HttpUtils xUtil = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageSize", pageSize + "");
		params.addBodyParameter("pageNo", pageNo + "");
		// This follows the same request and parse pattern as getRightData, but is keyed by
		// hospitalId and reads only id, name and hospitalId per department.
		params.addBodyParameter("hospitalId", hospitalId);
		xUtil.send(HttpRequest.HttpMethod.POST,"http://203.0.113.10:8084/aglie-app/res/hospital/department/fklist?",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.showToastShort(WomenSelectDepartmentActivity.this, getString(R.string.request_timeout));
						mDialog.dismiss();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						// 响应状态码
						int code = responseInfo.statusCode;
						if (code == 200) {
							try {
								// 科室子项目的信息集合
								parentList = new ArrayList<SelectDepartment>();
								JSONObject jobject = new JSONObject(responseInfo.result);
								JSONArray jsarray = jobject.getJSONArray("body");
								for (int i = 0; i < jsarray.length(); i++) {
									SelectDepartment areaList = new SelectDepartment();
									JSONObject job = jsarray.getJSONObject(i);
									areaList.setId(job.getString("id"));
									areaList.setName(job.getString("name"));
									areaList.setHospitalId(job
											.getString("hospitalId"));
									parentList.add(areaList);
								}
								// For a non-empty result, the dialog closes and getRightData shows
								// it again while fetching the first department's doctors, so the
								// right list fills without a tap. For an empty result there is a
								// toast, an empty left list and no doctor request.
								if (parentList != null && parentList.size() > 0) {
									// 获取父条目信息
									mDialog.dismiss();
									departAdapter.setDataList(parentList);
									leftListView.setAdapter(departAdapter);
									departAdapter.notifyDataSetChanged();
									dId = parentList.get(0).getId();
									getRightData(dId);
								} else {
									ToastUtils.showToastShort(WomenSelectDepartmentActivity.this, "暂无数据");
									departAdapter.setDataList(parentList);
									departAdapter.notifyDataSetChanged();
									mDialog.dismiss();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClick(View v) {
		Intent detialIntent = null;
		// rv2 opens the hospital detail for the same hospitalId, and the back image finishes this
		// activity. Any other id does nothing.
		switch (v.getId()) {
		case R.id.rv2:// 详情
			detialIntent = new Intent(this, OrderHospitalDetialActivity.class);
			detialIntent.putExtra("hospitalId", hospitalId);
			startActivity(detialIntent);
			break;
		case R.id.select_department_left_image:// 返回
			finish();
			break;
		}
	}
}
