package cc.nornevan.activity.ui.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.mutils.SoftKeyboardTools;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import java.net.HttpURLConnection;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 意见反馈
 *
 */
public class FeedbackActivity extends MingYiActivity {
	private EditText mEtContent;
	private Button mBtnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(this, "意见反馈",
				R.drawable.mingyi_top_title_back_normal,
				TitleBarManager.DISPLAY_MODE.left);
		mEtContent = (EditText) findViewById(R.id.et_feedback_content);
		mBtnSubmit = (Button) findViewById(R.id.btn_feedback_submit);
	}

	@Override
	public void loadDataAndShowUi() {

	}

	@Override
	public void registerListener() {
		mBtnSubmit.setOnClickListener(new FeedbackSubmitClickListener());
	}

	/**
	 * 提交反馈；未登录时用户 id 为空
	 */
	private final class FeedbackSubmitClickListener implements View.OnClickListener {
		private FeedbackResponseHandler mResponseHandler = new FeedbackResponseHandler();

		@Override
		public void onClick(View v) {
			SoftKeyboardTools.hideSoftKeyboard(context, mEtContent);
			String content = mEtContent.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(context, "请输入反馈内容", Toast.LENGTH_SHORT).show();
				return;
			}
			JsonObject jsonObj = new JsonObject();
			UserInfo userInfo = isLogin() ? mApplication.getUserInfo() : null;
			if (userInfo != null) {
				jsonObj.addProperty("userId", userInfo.getId());
			}
			jsonObj.addProperty("content", content);
			try {
				mClient.post(context, "http://203.0.113.10:8066/myh/member/saveFeedback",
						new StringEntity(jsonObj.toString(), "UTF-8"),
						"application/json;charset=UTF-8", mResponseHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private final class FeedbackResponseHandler extends TextHttpResponseHandler {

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
			if (responseModel.getStatus() == HttpURLConnection.HTTP_OK) {
				Toast.makeText(context, "感谢您的反馈", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(context, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Logger.i("Susie", "出错了" + statusCode);
			Toast.makeText(context, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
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
