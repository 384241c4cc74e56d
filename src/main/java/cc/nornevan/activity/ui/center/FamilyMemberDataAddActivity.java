/*
 * Adds a family member for the logged-in user by posting name, age and sex as JSON to the server,
 * and closes the screen once the server reports success. The save handler validates the name and
 * parses the age before it builds the body. One response handler per click listener shows a
 * progress dialog during the request and turns the JSON status into a toast.
 */
package cc.nornevan.activity.ui.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.mutils.SoftKeyboardTools;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.widget.GenderSwitchButton;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import java.net.HttpURLConnection;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 添加常用就诊人：姓名、年龄、性别（1 男，0 女），保存后回到个人资料，个人资料重新获取列表.
 *
 */
public class FamilyMemberDataAddActivity extends MingYiActivity {
	private EditText mEtName;
	private EditText mEtAge;
	private GenderSwitchButton mGsbSex;
	private Button mBtnSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_member_data_add_layout);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(this, "添加就诊人",
				R.drawable.mingyi_top_title_back_normal,
				TitleBarManager.DISPLAY_MODE.left);
		mEtName = (EditText) findViewById(R.id.et_family_member_add_name);
		mEtAge = (EditText) findViewById(R.id.et_family_member_add_age);
		mGsbSex = (GenderSwitchButton) findViewById(R.id.gsb_family_member_add_sex);
		mBtnSave = (Button) findViewById(R.id.btn_family_member_add_save);
	}

	@Override
	public void loadDataAndShowUi() {

	}

	@Override
	public void registerListener() {
		mBtnSave.setOnClickListener(new FamilyMemberSaveClickListener());
	}

	/**
	 * 保存就诊人
	 */
	private final class FamilyMemberSaveClickListener implements View.OnClickListener {
		private FamilyMemberSaveResponseHandler mResponseHandler = new FamilyMemberSaveResponseHandler();

		@Override
		public void onClick(View v) {
			SoftKeyboardTools.hideSoftKeyboard(context, mEtAge);
			String name = mEtName.getText().toString().trim();
			String age = mEtAge.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
				return;
			}
			int ageValue;
			try {
				// The age is trimmed first, so " 5 " parses as 5. Empty, non-numeric or too-large
				// text such as "", "abc" or "99999999999" throws, and only a toast is shown.
				ageValue = Integer.parseInt(age);
			} catch (NumberFormatException e) {
				Toast.makeText(context, "请输入正确的年龄", Toast.LENGTH_SHORT).show();
				return;
			}
			JsonObject jsonObj = new JsonObject();
			// userId and age are sent as numbers and name as a string.
			jsonObj.addProperty("userId", mApplication.getUserInfo().getId());
			jsonObj.addProperty("name", name);
			jsonObj.addProperty("age", ageValue);
			// A checked switch sends 1 and an unchecked one sends 0.
			jsonObj.addProperty("sex", mGsbSex.isChecked() ? 1 : 0);
			try {
				mClient.post(context, "http://203.0.113.10:8066/myh/member/saveFamilyMember",
						new StringEntity(jsonObj.toString(), "UTF-8"),
						"application/json;charset=UTF-8", mResponseHandler);
			} catch (Exception e) {
				// Any exception from building the entity or posting is only printed, and the user
				// sees no message.
				e.printStackTrace();
			}
		}
	}

	private final class FamilyMemberSaveResponseHandler extends TextHttpResponseHandler {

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
			// Only a JSON status of 200 counts as saved. Any other status shows the server's
			// message and keeps the form open for another try.
			if (responseModel.getStatus() == HttpURLConnection.HTTP_OK) {
				Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(context, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Logger.i("Susie", "出错了" + statusCode);
			// On network or HTTP errors the form stays filled, so the user can tap save again.
			Toast.makeText(context, "添加失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (mDialog.isShowing()) {
				// Closes the dialog opened in onStart, whatever the outcome.
				mDialog.dismiss();
			}
		}
	}
}
