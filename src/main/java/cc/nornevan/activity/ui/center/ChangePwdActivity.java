/*
 * Changes the logged-in user's password. The submit handler checks the three fields locally and
 * builds a JSON body through InterfaceManager from the new password, old password and user id. It
 * then posts the body. One response handler, created once per click listener, shows the progress
 * dialog, reports the server's answer and closes the screen on success. Nothing is loaded on
 * start.
 */
package cc.nornevan.activity.ui.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.manager.InterfaceManager;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.mutils.SoftKeyboardTools;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import java.net.HttpURLConnection;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 修改密码
 *
 */
public class ChangePwdActivity extends MingYiActivity {
	private EditText mEtOld;
	private EditText mEtNew;
	private EditText mEtConfirm;
	private Button mBtnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pwd_layout);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(this, "修改密码",
				R.drawable.mingyi_top_title_back_normal,
				TitleBarManager.DISPLAY_MODE.left);
		mEtOld = (EditText) findViewById(R.id.et_change_pwd_old);
		mEtNew = (EditText) findViewById(R.id.et_change_pwd_new);
		mEtConfirm = (EditText) findViewById(R.id.et_change_pwd_confirm);
		mBtnSubmit = (Button) findViewById(R.id.btn_change_pwd_submit);
	}

	@Override
	public void loadDataAndShowUi() {

	}

	@Override
	public void registerListener() {
		mBtnSubmit.setOnClickListener(new ChangePwdSubmitClickListener());
	}

	/**
	 * 提交修改
	 */
	private final class ChangePwdSubmitClickListener implements View.OnClickListener {
		private ChangePwdResponseHandler mResponseHandler = new ChangePwdResponseHandler();

		@Override
		public void onClick(View v) {
			// Runs on every click, even when validation then fails.
			SoftKeyboardTools.hideSoftKeyboard(context, mEtConfirm);
			String oldPwd = mEtOld.getText().toString().trim();
			String newPwd = mEtNew.getText().toString().trim();
			String confirmPwd = mEtConfirm.getText().toString().trim();
			// Checks run in order and stop at the first failure: empty old password, then empty
			// new password, then mismatch. An empty confirmation fails the mismatch check because
			// the new password is non-empty by then. All values are trimmed, so leading and
			// trailing spaces are never sent.
			if (TextUtils.isEmpty(oldPwd)) {
				Toast.makeText(context, "请输入原密码", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(newPwd)) {
				Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
			} else if (!newPwd.equals(confirmPwd)) {
				Toast.makeText(context, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
			} else {
				// The argument order is new password, old password, then the user id as a string.
				String requestJson = InterfaceManager.getInstance().changePwd(newPwd, oldPwd,
						String.valueOf(mApplication.getUserInfo().getId()));
				try {
					mClient.post(context, "http://203.0.113.10:8066/myh/member/changePwd",
							new StringEntity(requestJson, "UTF-8"),
							"application/json;charset=UTF-8", mResponseHandler);
				} catch (Exception e) {
					// Any exception from building the entity or posting is only printed, and the
					// user sees no message.
					e.printStackTrace();
				}
			}
		}
	}

	private final class ChangePwdResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			ResponseModel<Object> responseModel = mGson.fromJson(responseString,
					new TypeToken<ResponseModel<Object>>() {
					}.getType());
			// The HTTP call can succeed while the body reports an error. Only a status of 200
			// inside the JSON counts as changed; otherwise the server's message is shown and the
			// screen stays open.
			if (responseModel.getStatus() == HttpURLConnection.HTTP_OK) {
				Toast.makeText(context, "密码修改成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(context, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Logger.i("Susie", "出错了" + statusCode);
			Toast.makeText(context, "密码修改失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Closes the dialog opened in onStart, whichever way the request ended.
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}
}
