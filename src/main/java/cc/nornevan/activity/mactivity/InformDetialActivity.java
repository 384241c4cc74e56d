/*
 * Shows the text of one notice. findViews reads the "id" extra from the launching Intent and sends
 * a GET to the notice-details endpoint with that value as the "id" query parameter. When the
 * response status is "success", the returned content fills the single TextView. Any other status
 * toasts the server's message, and a failed request toasts a timeout string. The remaining
 * lifecycle hooks are left empty.
 */
package cc.nornevan.activity.mactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mbean.NoticeDetialBean;
import cc.nornevan.activity.mutils.BarTextColorUtils;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

public class InformDetialActivity extends BaseActivity {

	
	@ViewInject(R.id.content_inform)
	private TextView content_inform;
	

	@Override
	protected void getSaveData(Bundle savedInstanceState) {
	
	}

	@Override
	public int getResLayoutId() {
		return R.layout.activity_inform_detial;
	}

	@Override
	public boolean isShowBar() {
		return false;
	}

	@Override
	protected void findViews() {
		/** *设置颜色※* */
		BarTextColorUtils.initSystemBar(this);
		dealBack2(this, "通知详情");
	
		// The notice id must be supplied by the caller as the "id" Intent extra; it is passed
		// straight into the request without checks.
		String id = getIntent().getStringExtra("id");
		
		getNoticeDetial(id);
	}
	
	private void getNoticeDetial(String id) {
		
		String requestUrl = "http://api.clinic.example/aglie-appsd/ask/myhNotice/getdetails?";
		
		HttpRequestCallBack<NoticeDetialBean> callBack = new HttpRequestCallBack<NoticeDetialBean>() {

			@Override
			protected void handleResult(NoticeDetialBean responseInfo) {
				
				dismissProgressDialog();
				
				// The status is compared with the literal "success". Any other value leaves the
				// text view untouched and shows the server's message instead.
				if(responseInfo.getStatus().equals("success")){
					content_inform.setText(responseInfo.getContent());
				}else{
					showToast(responseInfo.getMessage());
				}
				
			}
			
			@Override
			protected void handleError(HttpException e, String msg) {
				
				dismissProgressDialog();
				
				// Every transport failure shows the same timeout message, whatever the
				// HttpException says.
				showToast(R.string.request_timeout);
				
			}
		};

		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
		params.addQueryStringParameter("id", id);
		
		getNetWorkData(params);
		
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

}
