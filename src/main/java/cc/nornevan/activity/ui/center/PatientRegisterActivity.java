/*
 * Hosts the patient sign-up screen: a phone number field, an agreement checkbox, a link to the
 * service agreement page and a register button. The checkbox enables or disables the register
 * button. A register tap trims and validates the number, then posts a JSON request built by
 * InterfaceManager. A response handler shows the progress dialog for the request's lifetime and
 * logs the member in through the application object when the response body reports status 200.
 */
package cc.nornevan.activity.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.manager.InterfaceManager;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.mutils.SoftKeyboardTools;
import cc.nornevan.activity.ui.WebpageActivity;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.user.MemberView;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.ApplicationTools;
import com.susie.susiejar.tools.Logger;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpURLConnection;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class PatientRegisterActivity extends MingYiActivity {
	private EditText mEtNumber;
	private ImageView mIvCheck;
	private TextView mTvProtocol;
	private Button mBtnRegister;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ApplicationTools.hideTitle(this);
		ApplicationTools.screenPortrait(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_register_layout);
		
		// The order matters: registerListener uses the views found by initView and the title bar
		// created by loadDataAndShowUi, so reordering these calls leads to a NullPointerException.
		initView();
		loadDataAndShowUi();
		registerListener();
	}
	
	@Override
	public void initView() {
		mEtNumber = (EditText) findViewById(R.id.et_patient_register_number);
		mIvCheck = (ImageView) findViewById(R.id.iv_patient_register_check);
		mTvProtocol = (TextView) findViewById(R.id.tv_patient_register_protocol);
		mBtnRegister = (Button) findViewById(R.id.btn_patient_register_register);
		
	}
	
	@Override
	public void loadDataAndShowUi() {
		mTitleManager = new TitleBarManager(PatientRegisterActivity.this, 
				getString(R.string.patient_register_text_title), 
				R.drawable.mingyi_top_title_back_normal, 
				R.drawable.mingyi_title_login_normal, 
				TitleBarManager.DISPLAY_MODE.displayAll);
		
	}
	
	@Override
	public void registerListener() {
		mIvCheck.setOnClickListener(new PatientRegisterCheckClickListener());
		mBtnRegister.setOnClickListener(new PatientRegisterClickListener());
		mTvProtocol.setOnClickListener(new PatientRegisterProtocolClickListener());
		mTitleManager.getIvRight().setOnClickListener(new PatientResisterClickListener());
	}
	
	/**
	 * Keeps the checked state as a String tag on the image view and flips it on each click. A
	 * missing tag compares unequal to "true", so an untagged box counts as unchecked and its first
	 * click checks it.
	 */
	private final class PatientRegisterCheckClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String tag = (String) mIvCheck.getTag();
			if ("true".equals(tag)) {
				mIvCheck.setBackgroundResource(R.drawable.mingyi_login_check_box_normal);
				// Unchecking also makes the register button unclickable, so no request can be sent
				// until the box is checked again.
				mBtnRegister.setClickable(false);
				mBtnRegister.setBackgroundResource(R.color.charcoal_grey);
				mIvCheck.setTag("false");
			} else {
				mIvCheck.setBackgroundResource(R.drawable.mingyi_login_check_box_press);
				mBtnRegister.setClickable(true);
				mBtnRegister.setBackgroundResource(R.drawable.green_apple_button_selector);
				mIvCheck.setTag("true");
			}
		}
	}
	
	/**
	 * Wired to the title bar's right icon, and it simply closes the screen.
	 */
	private final class PatientResisterClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	private final class PatientRegisterProtocolClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, WebpageActivity.class);
			intent.putExtra("webpage_title", "名医汇用户服务协议");
			intent.putExtra("webpage_url", "file:///android_asset/html/userprotocol.html");
			startActivity(intent);
		}
	}
	
	private final class PatientRegisterClickListener implements View.OnClickListener {
		/**
		 * One handler instance is created per listener and reused for every register request.
		 */
		private PatientRegisterResponseHandler mResponseHandler = new PatientRegisterResponseHandler();

		@Override
		public void onClick(View v) {
			// Hides the keyboard before validating, so it is not covering any toast that
			// checkNumber shows.
			SoftKeyboardTools.hideSoftKeyboard(context, mEtNumber);
			String number = mEtNumber.getText().toString().trim();
			if (checkNumber(number)) {
				String requestJson = InterfaceManager.getInstance().patientRegister(number);
				Logger.e("Susie", "I am：" + requestJson);
				// Exceptions thrown while building the entity or posting are only printed and
				// logged; the user sees no message.
				try {
					mClient.post(context, "http://203.0.113.10:8066/myh/member/regist", 
							new StringEntity(requestJson, "UTF-8"), 
							"application/json;charset=UTF-8", mResponseHandler);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e("Susie", "I am：" + e.toString());
				}
			}
		}
		
		/**
		 * Check the mobile number is not empty and valid, showing a toast otherwise.<br>
		 * 
		 * @param number
		 * 		mobile number
		 * @return is valid
		 */
		private boolean checkNumber(String number) {
			// Starts false and becomes true only when both checks pass. An empty string shows the
			// empty toast; non-empty text rejected by MingYiTools.isMobileNumber shows the
			// illegality toast.
			boolean isValid = false;
			if (TextUtils.isEmpty(number)) {
				Toast.makeText(context, R.string.public_number_is_empty, Toast.LENGTH_SHORT).show();
			} else if (!MingYiTools.isMobileNumber(number)) {
				Toast.makeText(context, R.string.public_number_is_illegality, Toast.LENGTH_SHORT).show();
			} else {
				isValid = true;
			}
			return isValid;
		}
		
		private final class PatientRegisterResponseHandler extends TextHttpResponseHandler {

			@Override
			public void onStart() {
				super.onStart();
				// The isShowing checks here and in onFinish prevent a second show or a dismiss of
				// a dialog that is not showing.
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// The anonymous TypeToken subclass keeps the generic type
				// ResponseModel<MemberView>, so Gson can build the body as a MemberView.
				TypeToken<ResponseModel<MemberView>> token = new TypeToken<ResponseModel<MemberView>>(){};
				ResponseModel<MemberView> responseModel = mGson.fromJson(responseString, token.getType());
				// The status compared here is the one inside the parsed JSON body, not the HTTP
				// statusCode; a transport-level success can still reach the else branch and toast
				// the server's message.
				if (responseModel.getStatus() == HttpURLConnection.HTTP_OK) {
					// The result code is set before userLogin, so it is already in place for the
					// caller if login finishes this activity.
					setResult(273);
					mApplication.userLogin(responseModel.getBody(), PatientRegisterActivity.this, 1);
				} else {
					Toast.makeText(context, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Every transport failure shows the same fixed text; the status code, body and
				// throwable are not used.
				Toast.makeText(context, getString(R.string.patient_register_fail), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPause and onResume make matching calls to the analytics agent, keeping its sessions in
		// step with this screen's lifecycle.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
