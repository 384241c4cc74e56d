/*
 * Embedded page that shows a doctor's service summary, description, visit count and range. It
 * loads nothing in onCreate: the host details activity calls transferData(int) with the doctor's
 * id, which sends a GET request through the shared client. The response handler parses the JSON
 * body with the shared Gson instance and fills the text views only when the reported status is
 * 200. The price view is hidden in initView but is still filled on each successful response.
 */
package cc.nornevan.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.privateDoctor.DocServiceView;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/*** 
 * 
 * @Description (预约随诊详情的服务介绍页面)
 */
public class ReserveVisitsDetailsServiceIntrActivity extends MingYiActivity {
	
	/*** 当前界面对应的控件对象 */
	private TextView mTvServiceIntroduce, mTvServiceDescription, mTvNumber,mTvMoney,mTvFanwei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.reserve_visits_details_service_intr_layout);// 设置ContentView
		this.initView();// 初始化对象和View视图
		this.loadDataAndShowUi();// 加载数据并初始化UI界面数据
		this.registerListener();// 注册对应的控件监听器
	}

	@Override
	public void initView() {
		this.mTvServiceIntroduce = (TextView) this.findViewById(R.id.tv_service_introduce);// 实例化控件:服务简介
		this.mTvServiceDescription = (TextView) this.findViewById(R.id.tv_service_description);// 实例化控件:服务详细介绍
		this.mTvNumber = (TextView) this.findViewById(R.id.tv_service_number);// 实例化控件:服务次数
		this.mTvMoney = (TextView) this.findViewById(R.id.tv_service_money);// 实例化控件:服务价格
		this.mTvFanwei = (TextView) this.findViewById(R.id.tv_service_fanwei);// 实例化控件:服务范围
		this.mTvMoney.setVisibility(View.GONE);
	}

	@Override
	public void loadDataAndShowUi() {
	}

	@Override
	public void registerListener() {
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

	public void transferData(String introduce){
		
	}
	/***
	 * @category 获取医生的服务信息
	 * @param docId Int 医生的Id信息
	 */
	public void transferData(int docId){
		// The request is asynchronous: the views are filled later in
		// FindDoctorServiceInfoResponseHandler, not when this method returns.
		this.mClient.get(String.format("http://www.clinic.example/myh/privDoctor/findDocServiceInfo?docId=%s", docId+""), 
				new FindDoctorServiceInfoResponseHandler());
	}
	
	/***
	 * 医生服务信息请求的响应处理
	 */
	private class FindDoctorServiceInfoResponseHandler extends TextHttpResponseHandler{

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String characterEncoding) {
			try {
				// The TypeToken keeps the generic body type, so that getBody() returns a
				// DocServiceView and not an untyped map.
				ResponseModel<DocServiceView> responseModel = mGson.fromJson(characterEncoding, new TypeToken<ResponseModel<DocServiceView>>(){}.getType());
				// Any other status leaves the views as they were. A malformed body, or a null body
				// that reaches the getters, ends in the catch below, which only prints the stack
				// trace.
				if (responseModel.getStatus() == 200) {
					DocServiceView serviceView = responseModel.getBody();
					String introduce = serviceView.getIntroduce();
					String description = serviceView.getDescription();
					mTvServiceIntroduce.setText(introduce);
					mTvServiceDescription.setText(description);
					// The price and the count are turned into strings before they are put into the
					// format strings from resources.
					mTvMoney.setText(String.format(getString(R.string.service_money_format_text), serviceView.getPrice()+""));
					mTvNumber.setText(String.format(getString(R.string.service_number_format_text), serviceView.getNumber()+""));
					mTvFanwei.setText("服务范围:"+serviceView.getRange());
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
		
	}
}
