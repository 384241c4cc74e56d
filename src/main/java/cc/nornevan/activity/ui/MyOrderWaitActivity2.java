/*
 * Shows the user's orders of one status in a list. initViewAdd sets the user, adapter and views,
 * and dealLogicAfterInitView sends the first request. transferDataForAll sends the same request
 * again when the hosting tab page resumes. Each request picks its query by user type. The reply is
 * parsed into MyOrderSonBean items that either fill the adapter or reveal the empty-list tip.
 */
package cc.nornevan.activity.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.MyOrderSonBean;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.ui.base.BaseActivity;
import cc.nornevan.struct.utils.ToastUtils;

import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderWaitActivity2 extends BaseActivity {

	/** 订单状态及适配器标记 **/
	private static final int DOCTORS_MANAGER_VISIT_TYPE = 2;
	private ListView mClvView;
	private MyOrderAdapter mAdapter;
	private UserInfo userInfo;
	private List<MyOrderSonBean> dataList;
	private RelativeLayout null_tip_rv;
	/** 订单列表回调接口 **/
	private DoctorsManagerVisitResponseHandler mResponseHandler = new DoctorsManagerVisitResponseHandler();

	/**
	 * Needs initViewAdd to have run, since it reads userInfo. User type 1 queries by phone; any
	 * other type uses a second endpoint, with the email value as certNo.
	 */
	public void transferDataForAll() {
		if(userInfo.getUserType()==1){
			mClient.get(String.format("http://203.0.113.10:8084/aglie-app/crm/server/order/listPhone?phone=%s&status=%s", userInfo.getPhone(),DOCTORS_MANAGER_VISIT_TYPE), mResponseHandler);
		}else{
			mClient.get(String.format("http://203.0.113.10:8084/aglie-app/crm/server/order/list?certNo=%s&status=%s", userInfo.getEmail(),DOCTORS_MANAGER_VISIT_TYPE), mResponseHandler);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_order_listview);
	}
	@Override
	public void dealLogicBeforeInitView() {
		
	}
	@Override
	public void initViewAdd() {
		userInfo=mApplication.getUserInfo();
		// Built with the tagged constructor, so its list stays null until the first non-empty
		// reply.
		mAdapter = new MyOrderAdapter(this, mLoader, options,DOCTORS_MANAGER_VISIT_TYPE);
		mClvView = (ListView) findViewById(R.id.my_order_list);
		null_tip_rv = (RelativeLayout) findViewById(R.id.null_tip_rv);
		mClvView.setAdapter(mAdapter);
	}

	@Override
	public void dealLogicAfterInitView() {
		if(userInfo.getUserType()==1){
			mClient.get(String.format("http://203.0.113.10:8084/aglie-app/crm/server/order/listPhone?phone=%s&status=%s", userInfo.getPhone(),DOCTORS_MANAGER_VISIT_TYPE), mResponseHandler);
		}else{
			mClient.get(String.format("http://203.0.113.10:8084/aglie-app/crm/server/order/list?certNo=%s&status=%s", userInfo.getEmail(),DOCTORS_MANAGER_VISIT_TYPE), mResponseHandler);
		}
	}

	/** 获取订单列表数据 **/
	private final class DoctorsManagerVisitResponseHandler extends TextHttpResponseHandler {
		
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			ToastUtils.showToastShort(MyOrderWaitActivity2.this.context, "请求出错，请重试");
			Logger.i("OrderLog", "出错哦");
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			// A fresh list for each reply, handed to the adapter itself rather than as a copy.
			dataList=new ArrayList<MyOrderSonBean>();
			try {
				JSONObject jbj=new JSONObject(responseString);
				JSONArray jarray=jbj.getJSONArray("body");
				// Every key read here must be present; one missing key throws JSONException, which
				// drops the whole reply and shows the error toast.
				for(int i=0;i<jarray.length();i++){
					JSONObject jobject=jarray.getJSONObject(i);
					MyOrderSonBean orderSonBean=new MyOrderSonBean();
					orderSonBean.setProject(jobject.getString("project"));
					orderSonBean.setCreateDate(jobject.getString("createDate"));
					orderSonBean.setHeadUrl(jobject.getString("headUrl"));
					orderSonBean.setHospital(jobject.getString("hospital"));
					orderSonBean.setDepartment(jobject.getString("department"));
					orderSonBean.setServerDate(jobject.getString("serverDate"));
					orderSonBean.setEndDate(jobject.getString("endDate"));
					orderSonBean.setContactPerson(jobject.getString("contactPerson"));
					orderSonBean.setStatus(jobject.getString("status"));
					orderSonBean.setFinalPrice(jobject.getString("finalPrice"));
					orderSonBean.setId(jobject.getString("id"));
					dataList.add(orderSonBean);
				}
				
				// An empty body hides the list and shows the tip; the adapter keeps whatever it
				// held before.
				if(dataList!=null&&dataList.size()>0){
					null_tip_rv.setVisibility(View.GONE);
					mClvView.setVisibility(View.VISIBLE);
					mAdapter.setDataList(dataList);
				}else{
					null_tip_rv.setVisibility(View.VISIBLE);
					mClvView.setVisibility(View.GONE);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtils.showToastShort(MyOrderWaitActivity2.this.context, "请求出错，请重试");
			}
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}



}
