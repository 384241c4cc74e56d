/*
 * Child page that shows a doctor's introduction, office-holding text and experience. It loads
 * nothing on its own: the host activity calls transferDataId with the doctor id, which POSTs the
 * id to the doctor details endpoint and fills text1 to text3 from the JSON reply. Its lifecycle
 * hooks are empty.
 */
package cc.nornevan.activity.ui;

import android.os.Bundle;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.OrderDoctorDetialDescBean;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

public class OrderDoctorDetialDescActivity extends MingYiActivity {
	@ViewInject(R.id.text1)
	private TextView text1;
	@ViewInject(R.id.text2)
	private TextView text2;
	@ViewInject(R.id.text3)
	private TextView text3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detial_desc);
		// Injection binds the three text views that the network callback fills later.
		ViewUtils.inject(this);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	

	@Override
	public void initView() {
		
	}

	@Override
	public void loadDataAndShowUi() {
		
	}

	@Override
	public void registerListener() {
		
	}
	
	public  void transferData(String introduce){
	}
	
	/**
	 * Entry point for the hosting activity. Each call sends a new request, so repeated page
	 * selections reload the text.
	 */
	public  void transferDataId(String doctorId){
		getData(doctorId);
	}
	
	/**
	 * Uses a new HttpUtils per call and sends the id as the body parameter "doctorId".
	 */
	private void getData(String doctorId){
		HttpUtils xutils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("doctorId", doctorId);
		xutils.send(HttpRequest.HttpMethod.POST,
			"http://203.0.113.10:8084/aglie-app/res/doctor/details?", params,
			new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Gson gson = new Gson();
					OrderDoctorDetialDescBean serviceView;
					// Gson returns null for an empty body. Both that case and malformed JSON end
					// in the early return below, leaving the views untouched.
					try {
						serviceView = gson.fromJson(responseInfo.result, OrderDoctorDetialDescBean.class);
					} catch (JsonParseException e) {
						serviceView = null;
					}
					if (serviceView == null) {
						return;
					}
					// The fields map intro to text1, takeOffice to text2 and experience to text3.
					String introduce = serviceView.getIntro();
					String description = serviceView.getTakeOffice();
					String exString = serviceView.getExperience();
					text1.setText(introduce);
					text2.setText(description);
					text3.setText(exString);
				}
			});
	}
	
}
