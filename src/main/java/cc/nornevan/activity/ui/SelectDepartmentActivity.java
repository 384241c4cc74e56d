/*
 * Shows a two-pane picker for one hospital: departments on the left, and on the right either
 * sub-departments or doctors. The hospital comes from the launching intent, and the "type" extra
 * chooses the mode. Type "1" loads departments, auto-selects the first one and loads its
 * sub-departments. Type "2" loads departments, auto-selects the first one and loads its doctors.
 * Each request is an xUtils POST whose callback parses the JSON "body" array into a list field,
 * binds it to an adapter and dismisses the shared mDialog. Row clicks then read those fields by
 * position, so each list must match what its adapter is showing.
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
import cc.nornevan.activity.madapter.SelectDepartRightAdapter;
import cc.nornevan.activity.adapter.SelectDoctorRightAdapter;
import cc.nornevan.activity.mbean.SelectDepDoctorInfo;
import cc.nornevan.activity.mbean.SelectDepartmengSon;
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

public class SelectDepartmentActivity extends BaseActivity{

	@ViewInject(R.id.select_department_left_image)
	private  ImageView barBack;
	
	@ViewInject(R.id.select_department_title)
	private TextView title;
	
	@ViewInject(R.id.select_department_left)
	private ListView leftListView;
	
	@ViewInject(R.id.rv2)
	private RelativeLayout rv2;
	
	@ViewInject(R.id.select_department_right)
	private CustomListView rightListView;
	
	private SelectDepartLeftAdapter departAdapter;
	private SelectDepartRightAdapter rightAdapter;
	private SelectDoctorRightAdapter doctorInfoRightAdapter;
	private String hospitalName;
	private String type;
	private String hospitalId;
	/**
	 * Sent with every request as the pageSize and pageNo body parameters; nothing here changes
	 * either value, so only the first page is ever asked for.
	 */
	private int pageSize = 100;
	private int pageNo = 1;
	/**
	 * Left-pane rows in both modes, replaced whole by getDepartmentData or getLeftData; left
	 * clicks index it by row position.
	 */
	private List<SelectDepartment> parentList;
	/**
	 * Right-pane rows in type "1", filled by getOrderDepartmentData and read by position when a
	 * right row is tapped outside type "2".
	 */
	private List<SelectDepartmengSon> sonDepartList;
	/**
	 * Right-pane rows in type "2", filled by getRightData; a tapped row's element is passed on as
	 * a Serializable extra.
	 */
	private List<SelectDepDoctorInfo>doctorInfo;
	private String dId;
	private String deparName;
	/**
	 * Id of the selected left department in type "1", sent as "parent" for sub-departments and
	 * forwarded as the "departmentId" extra; deparName holds the same row's name.
	 */
	private String parents;
	/**
	 * Defaults to 11 when the extra is absent; only the value 110 changes where a type "1"
	 * right-row tap leads.
	 */
	private int isShowTag;
	@ViewInject(R.id.hospital_name)
	private TextView hospital_name;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_select_department);
		// ViewUtils.inject fills the @ViewInject fields from the views just set, so it has to come
		// after setContentView; initViewAdd relies on these fields being set.
		ViewUtils.inject(this);
		mApplication.addAct(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initViewAdd() {
		// The type extra is compared with equals below and in both click listeners, so it must be
		// present; a value other than "1" or "2" starts no request.
		type = getIntent().getStringExtra("type");
		isShowTag = getIntent().getIntExtra("isShowTag", 11);
		departAdapter = new SelectDepartLeftAdapter(this);
		rightAdapter = new SelectDepartRightAdapter(this);
		doctorInfoRightAdapter = new SelectDoctorRightAdapter(this, mLoader, options);
		hospitalName = getIntent().getStringExtra("hospitalName");
		hospitalId = getIntent().getStringExtra("hospitalId");
		if (hospitalName != null) {
			title.setText(hospitalName);
			hospital_name.setText(hospitalName);
		}
		barBack.setOnClickListener(this);
		rv2.setOnClickListener(this);
		
		// Each loader fetches the left list and then chains the matching right-pane request for
		// the first department.
		if (type.equals("1")) {
			getDepartmentData();
		} else if (type.equals("2")) {
			getLeftData();
		}
		
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both branches read parentList at the clicked position, which works because
				// parentList is the list last handed to departAdapter.
				if (type.equals("2")) {
					dId = parentList.get(position).getId();
					getRightData(dId);
				} else if (type.equals("1")) {
					deparName = parentList.get(position).getName();
					parents = parentList.get(position).getId();
					getOrderDepartmentData(parents);
				}
				// Runs in both modes so the adapter can mark the clicked row, whichever right-pane
				// request was started.
				departAdapter.setTagValue(position);
			}
		});
		
		
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent departmentIt = null;
				// Type "2" rows are doctors, so the chosen doctor object goes to the detail
				// screen. Otherwise rows come from sonDepartList, and isShowTag picks the target
				// screen.
				if (type.equals("2")) {
					departmentIt = new Intent(SelectDepartmentActivity.this, OrderDoctorDetialActivity.class);
					departmentIt.putExtra("doctorInfo", (Serializable) doctorInfo.get(position));
					departmentIt.putExtra("isShowTag", isShowTag);
				}else if(isShowTag==110){
					departmentIt=new Intent();
					
					// Called before building the MainFragmentActivity intent, so activities
					// registered through addAct, including this one, are handled by the
					// application before the result is sent.
					mApplication.clearAct();
					departmentIt.setClass(SelectDepartmentActivity.this, MainFragmentActivity.class);
					departmentIt.putExtra("hospitalName", hospitalName);
					departmentIt.putExtra("deparName", deparName);
					departmentIt.putExtra("name", sonDepartList.get(position).getName());
					departmentIt.putExtra("price", sonDepartList.get(position).getPrice());
					departmentIt.putExtra("doctorId", sonDepartList.get(position).getId());
					departmentIt.putExtra("hospitalId", sonDepartList.get(position).getHospitalId());
					departmentIt.putExtra("departmentId", parents);
					// Both non-doctor branches pass the same extras: names, price, ids and tag set
					// to true. Only the target class and the clearAct call differ.
					departmentIt.putExtra("tag", true);			
				} 
				else {
					departmentIt = new Intent(SelectDepartmentActivity.this, OrderDoctorsActivtiy.class);
					departmentIt.putExtra("hospitalName", hospitalName);
					departmentIt.putExtra("deparName", deparName);
					departmentIt.putExtra("name", sonDepartList.get(position).getName());
					departmentIt.putExtra("price", sonDepartList.get(position).getPrice());
					departmentIt.putExtra("doctorId", sonDepartList.get(position).getId());
					departmentIt.putExtra("hospitalId", sonDepartList.get(position).getHospitalId());
					departmentIt.putExtra("departmentId", parents);
					departmentIt.putExtra("tag", true);
				}

				startActivity(departmentIt);
			}
		});

	}
	
	/**
	 * Loads the doctors of department dId into doctorInfo and binds them to the right pane with
	 * doctorInfoRightAdapter. It is called from a left click or after getLeftData with the first
	 * department's id.
	 */
	private void getRightData (String dId) {
		mDialog.show();
		HttpUtils xUtil = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageSize", String.valueOf(pageSize));
		params.addBodyParameter("pageNo", String.valueOf(pageNo));
		params.addBodyParameter("dId", dId);
		String url = "http://203.0.113.10:8084/aglie-app/res/doctor/list?";
		xUtil.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastShort(SelectDepartmentActivity.this, getString(R.string.request_timeout));
				mDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.statusCode == 200) {
					try {
						// The new list is assigned before parsing, so if a key is missing,
						// getString throws, and doctorInfo keeps only the rows parsed before that
						// point.
						doctorInfo = new ArrayList<SelectDepDoctorInfo>();
						JSONObject jobs = new JSONObject(responseInfo.result);
						JSONArray jsarray = jobs.getJSONArray("body");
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
						// The list was created just above, so only the size test can be true here;
						// for an empty body the adapter is given the empty list, and the pane is
						// not re-attached.
						if (doctorInfo == null || doctorInfo.size() <= 0) {
							ToastUtils.showToastShort(SelectDepartmentActivity.this, "暂无数据");
							doctorInfoRightAdapter.setmDoctorViews(doctorInfo);
							doctorInfoRightAdapter.notifyDataSetChanged();
							mDialog.dismiss();
							return;
						} else {
							// Re-binds the left pane with the current parentList before attaching
							// doctorInfoRightAdapter to the right list.
							departAdapter.setDataList(parentList);
							leftListView.setAdapter(departAdapter);
							doctorInfoRightAdapter.setmDoctorViews(doctorInfo);
							rightListView.setAdapter(doctorInfoRightAdapter);
							doctorInfoRightAdapter.notifyDataSetChanged();
							mDialog.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mDialog.dismiss();
					}
				}
			}
		});
	}
	
	/**
	 * 请求左边数据分类
	 */
	private void getLeftData() {
		mDialog.show();
		HttpUtils xUtil = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageSize", String.valueOf(pageSize));
		params.addBodyParameter("pageNo", String.valueOf(pageNo));
		params.addBodyParameter("hospitalId", hospitalId);
		String url = "http://203.0.113.10:8084/aglie-app/res/hospital/department/list?";
		xUtil.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastShort(SelectDepartmentActivity.this, getString(R.string.request_timeout));
				mDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.statusCode == 200) {
					try {
						// Department rows in this mode carry pid instead of price; each row needs
						// id, pid, name and hospitalId, or parsing stops with a JSONException.
						parentList = new ArrayList<SelectDepartment>();
						JSONObject jobs = new JSONObject(responseInfo.result);
						JSONArray jsarray = jobs.getJSONArray("body");
						for (int i = 0; i < jsarray.length(); i++) {
							SelectDepartment areaList = new SelectDepartment();
							JSONObject job = jsarray.getJSONObject(i);
							areaList.setId(job.getString("id"));
							areaList.setPid(job.getString("pid"));
							areaList.setName(job.getString("name"));
							areaList.setHospitalId(job.getString("hospitalId"));
							parentList.add(areaList);
						}
						if (parentList == null || parentList.size() <= 0) {
							ToastUtils.showToastShort(SelectDepartmentActivity.this, "暂无数据");
							departAdapter.setDataList(parentList);
							departAdapter.notifyDataSetChanged();
							mDialog.dismiss();
							return;
						} else {
							departAdapter.setDataList(parentList);
							leftListView.setAdapter(departAdapter);
							departAdapter.notifyDataSetChanged();
							// Auto-selects the first department, e.g. a body of three departments
							// loads the doctors of element 0 without a tap.
							dId = parentList.get(0).getId();
							getRightData(dId);
							// Runs right after getRightData has called mDialog.show(), so the
							// dialog is dismissed while the doctor request is still pending.
							mDialog.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mDialog.dismiss();
					}
				}
			}
		});
	}
	
	/**
	 * Loads the sub-departments of department parent for this hospital into sonDepartList and
	 * binds them through rightAdapter. It is used in type "1" by the first-department auto-select
	 * and by left clicks.
	 */
	private void getOrderDepartmentData(String parent) {
		mDialog.show();
		HttpUtils xUtil = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageSize", String.valueOf(pageSize));
		params.addBodyParameter("pageNo", String.valueOf(pageNo));
		params.addBodyParameter("hospitalId", hospitalId);
		params.addBodyParameter("parent", parent);
		String url = "http://203.0.113.10:8084/aglie-app/res/hospital/department/relistson?";
		xUtil.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastShort(SelectDepartmentActivity.this, getString(R.string.request_timeout));
				mDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.statusCode == 200) {
					try {
						// Each element needs id, price, name and hospitalId; the first missing key
						// ends the loop through the catch with a partial list.
						sonDepartList = new ArrayList<SelectDepartmengSon>();
						JSONObject jobs = new JSONObject(responseInfo.result);
						JSONArray jsarray = jobs.getJSONArray("body");
						for (int i = 0; i < jsarray.length(); i++) {
							SelectDepartmengSon areaList = new SelectDepartmengSon();
							JSONObject job = jsarray.getJSONObject(i);
							areaList.setId(job.getString("id"));
							areaList.setPrice(job.getString("price"));
							areaList.setName(job.getString("name"));
							areaList.setHospitalId(job.getString("hospitalId"));
							sonDepartList.add(areaList);
						}
						if (sonDepartList == null || sonDepartList.size() <= 0) {
							ToastUtils.showToastShort(SelectDepartmentActivity.this, "暂无数据");
							rightAdapter.setDataList(sonDepartList);
							rightAdapter.notifyDataSetChanged();
							mDialog.dismiss();
							return;
						} else {
							rightAdapter.setDataList(sonDepartList);
							// setAdapter is only called on this non-empty path, so an empty result
							// updates rightAdapter without attaching it to the list.
							rightListView.setAdapter(rightAdapter);
							rightAdapter.notifyDataSetChanged();
							mDialog.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mDialog.dismiss();
					}
				}
			}
		});
	}

	
	/**
	 * Type "1" entry point: loads the hospital's departments with prices into parentList, then
	 * requests sub-departments of the first one.
	 */
	private void getDepartmentData() {
		mDialog.show();
		HttpUtils xUtil = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageSize", String.valueOf(pageSize));
		params.addBodyParameter("pageNo", String.valueOf(pageNo));
		params.addBodyParameter("hospitalId", hospitalId);
		String url = "http://203.0.113.10:8084/aglie-app/res/hospital/department/relist?";
		xUtil.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastShort(SelectDepartmentActivity.this, getString(R.string.request_timeout));
				mDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.statusCode == 200) {
					try {
						parentList = new ArrayList<SelectDepartment>();
						JSONObject jobs = new JSONObject(responseInfo.result);
						JSONArray jsarray = jobs.getJSONArray("body");
						for (int i = 0; i < jsarray.length(); i++) {
							SelectDepartment areaList = new SelectDepartment();
							JSONObject job = jsarray.getJSONObject(i);
							areaList.setId(job.getString("id"));
							areaList.setPrice(job.getString("price"));
							areaList.setName(job.getString("name"));
							areaList.setHospitalId(job.getString("hospitalId"));
							parentList.add(areaList);
						}
						if (parentList == null || parentList.size() <= 0) {
							ToastUtils.showToastShort(SelectDepartmentActivity.this, "暂无数据");
							departAdapter.setDataList(parentList);
							// On an empty department list, rightAdapter gets whatever
							// sonDepartList currently holds, which is null unless an earlier
							// sub-department load set it.
							rightAdapter.setDataList(sonDepartList);
							departAdapter.notifyDataSetChanged();
							mDialog.dismiss();
							return;
						} else {
							departAdapter.setDataList(parentList);
							leftListView.setAdapter(departAdapter);
							// parents and deparName are set before the chained request so that a
							// right-row tap made before any left click still forwards the first
							// department's id and name.
							parents = parentList.get(0).getId();
							deparName = parentList.get(0).getName();
							getOrderDepartmentData(parents);
							departAdapter.notifyDataSetChanged();
							mDialog.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mDialog.dismiss();
					}
				}
			}
		});
	}
	
	
	@Override
	public void dealLogicAfterInitView() {
		
	}

	/**
	 * Handles clicks for the back image and the hospital header rv2, both registered in
	 * initViewAdd.
	 */
	@Override
	public void onClick(View v) {
		Intent detialIntent = null;
		switch (v.getId()) {
		case R.id.select_department_left_image:
			finish();
			break;
		case R.id.rv2:
			// Opens the hospital detail screen with the hospitalId from the launching intent,
			// which may be null if that extra was not supplied.
			detialIntent = new Intent(SelectDepartmentActivity.this, OrderHospitalDetialActivity.class);
			detialIntent.putExtra("hospitalId", hospitalId);
			startActivity(detialIntent);
			break;
		default:
			break;
		}
	}
}
