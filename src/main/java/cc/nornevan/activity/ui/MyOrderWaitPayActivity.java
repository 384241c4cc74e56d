/*
 * Loads the user's orders in the status held by DOCTORS_MANAGER_PHONE_TYPE and lists them, or
 * shows an empty-state view when none arrive. onCreate binds the views and the user info, then
 * sends an HTTP GET whose text reply goes to a single shared handler. That handler turns the
 * reply's "body" array into MyOrderSonBean items, passes them to the adapter and toggles the list
 * against the empty tip. doctorId is not read from the entries, so beans built here never have it
 * set.
 */
package cc.nornevan.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.MyOrderSonBean;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.struct.utils.ToastUtils;

import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderWaitPayActivity extends MingYiActivity {
	private ListView mClvView;
	private MyOrderAdapter mAdapter;
	private static final int DOCTORS_MANAGER_PHONE_TYPE = 1;
	/**
	 * One handler serves all requests; each successful reply replaces the displayed list.
	 */
	private DoctorsManagerPhoneResponseHandler mResponseHandler = new DoctorsManagerPhoneResponseHandler();
	private List<MyOrderSonBean> dataList;
	private UserInfo userInfo;
	private RelativeLayout null_tip_rv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_listview);
		initView();
		// initView must come first, because the request reads userInfo and the handler uses the
		// views it finds.
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		userInfo = mApplication.getUserInfo();
		mAdapter = new MyOrderAdapter(this, mLoader, options);
		mClvView = (ListView) findViewById(R.id.my_order_list);
		null_tip_rv = (RelativeLayout) findViewById(R.id.null_tip_rv);
		mClvView.setAdapter(mAdapter);
		
	}

	@Override
	public void loadDataAndShowUi() {
		// Type 1 users are looked up by phone; any other type is looked up by getEmail(), passed
		// as certNo.
		if(userInfo.getUserType() == 1) {	
			mClient.get(String.format("http://203.0.113.10:8084/aglie-app/crm/server/order/listPhone?phone=%s&status=%s", userInfo.getPhone(), DOCTORS_MANAGER_PHONE_TYPE), mResponseHandler);
		}else {
			mClient.get(String.format("http://203.0.113.10:8084/aglie-app/crm/server/order/list?certNo=%s&status=%s", userInfo.getEmail(), DOCTORS_MANAGER_PHONE_TYPE), mResponseHandler);
		}
	}
	

	@Override
	public void registerListener() {
	}

	/**
	 * Sends the same request as loadDataAndShowUi, so a call refreshes the list through the shared
	 * handler.
	 */
	public void transferDataForAll() {
		if(userInfo.getUserType() == 1) {	
			mClient.get(String.format("http://203.0.113.10:8084/aglie-app/crm/server/order/listPhone?phone=%s&status=%s", userInfo.getPhone(), DOCTORS_MANAGER_PHONE_TYPE), mResponseHandler);
		}else {
			mClient.get(String.format("http://203.0.113.10:8084/aglie-app/crm/server/order/list?certNo=%s&status=%s", userInfo.getEmail(), DOCTORS_MANAGER_PHONE_TYPE), mResponseHandler);
		}
	}

	/**
	 * [获取待就诊]
	 * 
	 */
	private final class DoctorsManagerPhoneResponseHandler extends
			TextHttpResponseHandler {

		@SuppressWarnings("deprecation")
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			ToastUtils.showToastShort(context, "请求出错，请重试");
			Logger.i("Marlo", "出错哦"); 
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			dataList = new ArrayList<MyOrderSonBean>();
			try {
				// A missing key makes getString throw JSONException, so one bad entry discards the
				// whole reply, shows the error toast and leaves the current views untouched.
				JSONArray jarray = new JSONObject(responseString).getJSONArray("body");
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jobject2 = jarray.getJSONObject(i);
					MyOrderSonBean sonBean = new MyOrderSonBean();
					sonBean.setProject(jobject2.getString("project"));
					sonBean.setCreateDate(jobject2.getString("createDate"));
					sonBean.setHeadUrl(jobject2.getString("headUrl"));
					sonBean.setHospital(jobject2.getString("hospital"));
					sonBean.setDepartment(jobject2.getString("department"));
					sonBean.setServerDate(jobject2.getString("serverDate"));
					sonBean.setEndDate(jobject2.getString("endDate"));
					sonBean.setContactPerson(jobject2.getString("contactPerson"));
					sonBean.setStatus(jobject2.getString("status"));
					sonBean.setFinalPrice(jobject2.getString("finalPrice"));
					sonBean.setId(jobject2.getString("id"));
					dataList.add(sonBean);
				}
				if (dataList != null && dataList.size() > 0) {
					null_tip_rv.setVisibility(View.GONE);
					mClvView.setVisibility(View.VISIBLE);
					mAdapter.setDataList(dataList);
				}else {
					null_tip_rv.setVisibility(View.VISIBLE);
					mClvView.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtils.showToastShort(context, "请求出错，请重试");
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();

		}

	}

}
