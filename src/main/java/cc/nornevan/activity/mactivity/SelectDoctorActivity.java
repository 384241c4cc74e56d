/*
 * Shows a paged list of online doctors for the typeId passed in the launching intent and lets the
 * user pick one to ask a question. findViews wires the list's refresh and load-more callbacks and
 * then requests the first page. getData reloads from page one and replaces the list, while
 * eveluateListLoadMoreData appends the next page. The pageNo, pageSize and isPull fields carry
 * paging and progress-dialog state between these requests. A row click marks one doctor as checked
 * and stores its doctorId and keyword, which the confirm button forwards to MyAskQuestionActivity.
 */
package cc.nornevan.activity.mactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.widget.XListView;
import cc.nornevan.activity.madapter.SelectDoctorAdapter;
import cc.nornevan.activity.mbean.SelectDoctorBean;
import cc.nornevan.activity.mbean.SelectDoctorInfo;
import cc.nornevan.activity.mutils.UserUtils;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SelectDoctorActivity extends BaseActivity {
	@ViewInject(R.id.doctor_skill_type)
	private TextView doctor_skill_type;
	@ViewInject(R.id.select_doctor_lv)
	private XListView xlistview;
	@ViewInject(R.id.select_doctor_confirm)
	private TextView select_doctor_confirm;
	@ViewInject(R.id.null_tip_rv)
	private RelativeLayout null_tip_rv;
	@ViewInject(R.id.null_tip)
	private TextView null_tip;
	@ViewInject(R.id.top_tip)
	private RelativeLayout top_tip;
	private SelectDoctorAdapter selectDoctorAdapter;
	/**
	 * Holds only the doctors from the latest first-page response; load-more pages go into the
	 * adapter, not here, and row clicks index into this list.
	 */
	private List<SelectDoctorInfo> eveList;
	int pageSize = 10;
	int pageNo = 1;
	/**
	 * When true, the next getData shows a progress dialog; it starts true for the first load, is
	 * cleared by a successful response and is set again by pull-to-refresh.
	 */
	protected boolean isPull = true;
	private String typeId;
	private String doctorId;
	private String keyword;
	@Override
	protected void getSaveData(Bundle savedInstanceState) {
		
	}
	
	@Override
	public int getResLayoutId() {
		return R.layout.activity_select_doctor;
	}
	
	@Override
	public boolean isShowBar() {
		return false;
	}
	
	/**
	 * 初始化view
	 */
	@Override
	protected void findViews() {
		selectDoctorAdapter = new SelectDoctorAdapter(this);
		// getStringExtra yields null when the intent has no typeId extra, and that value is then
		// sent as the typeId query parameter.
		typeId = getIntent().getStringExtra("typeId");
		
		xlistview.setPullLoadEnable(this, false, false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				pageNo = 1;
				isPull = true;
				getData();
			}
			
			@Override
			public void onLoadMore() {
				pageNo++;
				eveluateListLoadMoreData();
			}
		});
		
		getData();
	}
	/**
	 * Each call requests page one and replaces whatever the adapter showed, so it serves both the
	 * initial load and pull-to-refresh.
	 */
	private void getData() {
		if(isPull){
			showProgressDialog();
		}
		// Resetting the page and emptying the adapter before the request means a refresh replaces
		// the rows instead of appending to them.
		pageNo = 1;
		selectDoctorAdapter.setDoctorInfoList(null);
		selectDoctorAdapter.notifyDataSetChanged();
		xlistview.setPullLoadEnable(this, true, false);
		String requestUrl = "http://www.clinic-app.example/aglie-appsd/ask/myhQuestion/getOnlineDoctorList?";
		HttpRequestCallBack<SelectDoctorBean> callBack = new HttpRequestCallBack<SelectDoctorBean>() {
			
			@Override
			protected void handleResult(SelectDoctorBean responseInfo) {
				isPull = false;
				dismissProgressDialog();
				xlistview.stopRefresh();
				if (responseInfo.getStatus().equals("success")) {
					doctor_skill_type.setText(responseInfo.getTitle());
					eveList = responseInfo.getAskDoctorInfoList();
					if(eveList!=null && eveList.size()>0){
						top_tip.setVisibility(View.VISIBLE);
						selectDoctorAdapter.setDoctorInfoList(eveList);
						xlistview.setAdapter(selectDoctorAdapter);
						// A page with fewer rows than pageSize (10) is treated as the last one: 7
						// doctors calls setPullLoadEnable with false, while 10 leaves loading more
						// available.
						if (eveList.size() <= 9) {
							xlistview.setPullLoadEnable(SelectDoctorActivity.this, false, true);
						}
					}else{
						// An empty or null list hides the header and the list and shows the
						// empty-state tip instead.
						top_tip.setVisibility(View.GONE);
						xlistview.setVisibility(View.GONE);
						null_tip_rv.setVisibility(View.VISIBLE);
						null_tip.setText("当前没有专家可供选择");
					}
				}else {
					showToast(responseInfo.getMessage());
				}
			}
			
			@Override
			protected void handleError(HttpException e, String msg) {
				dismissProgressDialog();
				xlistview.stopRefresh();
				xlistview.setPullLoadEnable(SelectDoctorActivity.this, true, false);
				// The server's message is preferred; when it is null or empty, the request_timeout
				// string is shown.
				if(msg != null && !TextUtils.isEmpty(msg)){
					showToast(msg);
				} else {
					showToast(getResources().getString(R.string.request_timeout));
				}
				
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
		params.addQueryStringParameter("typeId", typeId);
		params.addQueryStringParameter("pageNo", ""+pageNo);
		params.addQueryStringParameter("pageSize", ""+pageSize);
		params.addQueryStringParameter("userId", UserUtils.getUserId());
		getNetWorkData2(params);
	}
	
	/**
	 * Requests the page already advanced by onLoadMore and appends its rows to the adapter.
	 */
	private void eveluateListLoadMoreData() {
		xlistview.setPullLoadEnable(this, true, false);
		String requestUrl = "http://www.clinic-app.example/aglie-appsd/ask/myhQuestion/getOnlineDoctorList?";
		HttpRequestCallBack<SelectDoctorBean> callBack = new HttpRequestCallBack<SelectDoctorBean>() {
			
			@Override
			protected void handleResult(SelectDoctorBean responseInfo) {
				dismissProgressDialog();
				xlistview.startRefresh();
				if (responseInfo.getStatus().equals("success")) {
					selectDoctorAdapter.addData(responseInfo.getAskDoctorInfoList());
					// Reattaching the adapter would jump to the top, so the first visible position
					// is saved first and restored afterwards.
					int first = xlistview.getFirstVisiblePosition();
					xlistview.setAdapter(selectDoctorAdapter);
					xlistview.setSelection(first);
					// A null or short page ends paging, for example 4 doctors returned on page 3.
					if(responseInfo.getAskDoctorInfoList() == null || responseInfo.getAskDoctorInfoList().size()<=9){
						xlistview.setPullLoadEnable(SelectDoctorActivity.this, false, true);
					}
				}else {
					showToast(responseInfo.getMessage());
				}
			}
			
			@Override
			protected void handleError(HttpException e, String msg) {
				dismissProgressDialog();
				xlistview.stopLoadMore();
				// Undoes the increment from onLoadMore, so after page 2 fails, pageNo returns to 1
				// and the next load-more asks for page 2 again.
				pageNo--;
				xlistview.setPullLoadEnable(SelectDoctorActivity.this, true, false);
				if(msg != null && !TextUtils.isEmpty(msg)){
					showToast(msg);
				} else {
					showToast(R.string.request_timeout);
				}
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
		params.addQueryStringParameter("userId", UserUtils.getUserId());
		params.addQueryStringParameter("typeId", typeId);
		params.addQueryStringParameter("pageNo", ""+pageNo);
		params.addQueryStringParameter("pageSize", ""+pageSize);
		getNetWorkData(params);
	}

	@Override
	protected void setListener() {
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				select_doctor_confirm.setVisibility(View.VISIBLE);
				// Every row is unchecked first, so after the click exactly one doctor in eveList
				// is checked.
				for (SelectDoctorInfo bean : eveList) {
					bean.setIsChecked(false);
				}
				// The click position is one ahead of the eveList index, so position 1 selects the
				// first doctor.
				eveList.get(position-1).setIsChecked(true);
				selectDoctorAdapter.notifyDataSetChanged();
				doctorId = eveList.get(position-1).getDoctorId();
				keyword = eveList.get(position-1).getKeyword();
			}
		});
	}

	@Override
	protected void processLogic() {
		
	}
	
	@Override
	public void onClick(View v) {
		
	}
	@Event(R.id.activity_leftbtn)
	private void backClick(View v){
		finish();
	}
	
	/**
	 * Sends the doctorId and keyword stored by the last row click; this handler makes the button
	 * visible when it stores that selection.
	 */
	@Event(R.id.select_doctor_confirm)
	private void confirmClick(View v){
		Intent askIntent = new Intent(this, MyAskQuestionActivity.class);
		askIntent.putExtra("doctorId", doctorId);
		askIntent.putExtra("keyword", keyword);
		startActivity(askIntent);
	}
}
