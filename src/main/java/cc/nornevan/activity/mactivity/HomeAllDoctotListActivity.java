/*
 * Shows online doctors page by page in a pull-to-refresh list, and opens the question screen when
 * a row is tapped. findViews builds the adapter, registers the refresh and load-more listener, and
 * loads the first page. getAllDoctorData resets to page 1, clears the rows and replaces the data.
 * getAllDoctorLoadMore requests the current pageNo and appends the result. Both keep myInfoList in
 * step with the adapter rows, and askClick uses it to map a tapped row to a doctor.
 */
package cc.nornevan.activity.mactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.widget.XListView;
import cc.nornevan.activity.madapter.AllDoctorAdapter;
import cc.nornevan.activity.mbean.AllDoctorBean;
import cc.nornevan.activity.mbean.HomeDutyDoctorInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 快诊页面
 */

public class HomeAllDoctotListActivity extends BaseActivity {
	
	@ViewInject(R.id.all_doctor_lv)
	private XListView all_doctor_lv;
	
	private AllDoctorAdapter doctorAdapter;
	
	/**
	 * 已加载的全部医生列表
	 */
	private List<HomeDutyDoctorInfo> myInfoList;
	
	/**
	 * Page number sent with each request; it starts at 1, is raised before a load-more request and
	 * lowered again if that request fails.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	
	/** 是否为下拉刷新 */
	protected boolean isPull;
	
	@Override
	public int getResLayoutId() {
		return R.layout.activity_all_doctor;
	}

	@Override
	public boolean isShowBar() {
		return false;
	}

	@Override
	protected void findViews() {
		dealBack2(this, "快诊");
		
		doctorAdapter = new AllDoctorAdapter(this);
		
		// 不开启上拉加载更多
		all_doctor_lv.setPullLoadEnable(this, false, false);
		
		all_doctor_lv.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				pageNo = 1;
				isPull = true;
				getAllDoctorData();
			}
			
			@Override
			public void onLoadMore() {
				// The increment happens before the request so that the next page is asked for; the
				// load-more error handler reverses it.
				pageNo++;
				getAllDoctorLoadMore();
			}
		});
		
		// 获取在线医生
		getAllDoctorData();
		
	}
	
	/**
	 * 获取在线医生第一页
	 */
	private void getAllDoctorData(){
		// Only a pull-to-refresh shows the progress dialog; the first load from findViews does
		// not, and each success callback clears isPull.
		if (isPull) {
			showProgressDialog();
		}
		
		pageNo = 1;
		
		// Empties the visible list while the first page is loading.
		doctorAdapter.setAllDocInfoList(null);
		doctorAdapter.notifyDataSetChanged();
		
		// 开启上拉加载更多
		all_doctor_lv.setPullLoadEnable(this, true, false);
		
		String requestUrl = "http://www.app-host.example/aglie-appsd/ask/myhQuestion/getonlinedoctor?";
		HttpRequestCallBack<AllDoctorBean> callBack=new HttpRequestCallBack<AllDoctorBean>() {
			@Override
			protected void handleResult(AllDoctorBean responseInfo) {
				isPull = false;
				dismissProgressDialog();
				all_doctor_lv.stopRefresh();
				if (responseInfo.getStatus().equals("success")) {
					// A new ArrayList copy, kept separate from the list object handed to the
					// adapter.
					myInfoList = new ArrayList<HomeDutyDoctorInfo>(responseInfo.getBodyList());
					doctorAdapter.setAllDocInfoList(responseInfo.getBodyList());
					all_doctor_lv.setAdapter(doctorAdapter);
					// Fewer than pageSize results means this is the last page: 7 doctors with
					// pageSize 10 gives 7 <= 9, so load-more is turned off, while exactly 10 keeps
					// it on.
					if(responseInfo.getBodyList().size()<=pageSize-1){
						all_doctor_lv.setPullLoadEnable(HomeAllDoctotListActivity.this, false, true);
					}
				}else{
					showToast(responseInfo.getMessage());
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				dismissProgressDialog();
				all_doctor_lv.stopRefresh();
				// Load-more is turned back on after a failure so the user can still pull for more.
				all_doctor_lv.setPullLoadEnable(HomeAllDoctotListActivity.this, true, false);
				if (msg != null && !TextUtils.isEmpty(msg)) {
					showToast(msg);
				} else {
					showToast(R.string.request_timeout);
				}
			}
		};
		HttpRequestParams params=new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
		params.addQueryStringParameter("pageNo", pageNo+"");
		params.addQueryStringParameter("pageSize", pageSize+"");
		getNetWorkData(params);
	}
	
	/**
	 * 加载更多在线医生
	 */
	private void getAllDoctorLoadMore(){
		all_doctor_lv.setPullLoadEnable(this, true, false);
		String requestUrl = "http://www.app-host.example/aglie-appsd/ask/myhQuestion/getonlinedoctor?";
		HttpRequestCallBack<AllDoctorBean> callBack=new HttpRequestCallBack<AllDoctorBean>() {
			@Override
			protected void handleResult(AllDoctorBean responseInfo) {
				isPull = false;
				dismissProgressDialog();
				all_doctor_lv.stopLoadMore();
				if (responseInfo.getStatus().equals("success")) {
					List<HomeDutyDoctorInfo> pageList = responseInfo.getBodyList();
					// Covers a load-more that completes before any first page has succeeded.
					if (myInfoList == null) {
						myInfoList = new ArrayList<HomeDutyDoctorInfo>();
					}
					myInfoList.addAll(pageList);
					doctorAdapter.addData(pageList);
					doctorAdapter.notifyDataSetChanged();
					if(responseInfo.getBodyList().size()<=pageSize-1){
						all_doctor_lv.setPullLoadEnable(HomeAllDoctotListActivity.this,false, true);
					}
				}else{
					showToast(responseInfo.getMessage());
				}
				
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				dismissProgressDialog();
				// Rolls the page back: if page 2 fails, pageNo returns to 1, so the next load-more
				// asks for page 2 again.
				pageNo--;
				all_doctor_lv.setPullLoadEnable(HomeAllDoctotListActivity.this,
						true, false);
				if (msg != null && !TextUtils.isEmpty(msg)) {
					showToast(msg);
				} else {
					showToast(R.string.request_timeout);
				}
			}
		};
		HttpRequestParams params=new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
		params.addQueryStringParameter("pageNo", pageNo+"");
		params.addQueryStringParameter("pageSize", pageSize+"");
		getNetWorkData(params);
	}

	@Event(value = R.id.all_doctor_lv, type = AdapterView.OnItemClickListener.class)
	private void askClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent askIntent = new Intent(HomeAllDoctotListActivity.this, MyAskQuestionActivity.class);
		// Subtracts one from the position to allow for the list's leading row, so position 1 reads
		// index 0 of myInfoList.
		askIntent.putExtra("homeDutyDoctorInfoList", myInfoList.get(position - 1));
		// The doctor id and keyword are also sent as separate extras alongside the whole doctor
		// object.
		askIntent.putExtra("doctorId", myInfoList.get(position - 1).getDoctorId());
		askIntent.putExtra("keyword", myInfoList.get(position - 1).getKeyword());
		startActivity(askIntent);
	}
	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void getSaveData(Bundle savedInstanceState) {

	}

}
