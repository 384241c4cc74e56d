/*
 * Lets the user type a detailed address and hands it back to the calling activity. Nothing is
 * loaded on start. All the work happens in the confirm handler, which validates the text, sets the
 * result and finishes.
 */
package cc.nornevan.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cc.nornevan.activity.R;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.struct.utils.ToastUtils;

/**
 * 选择地址：填写详细地址，确定后以结果码 821 和 "address" 返回给发起的界面.
 *
 */
public class HealthAccompanySelectAddressActivity extends MingYiActivity {

	/** 返回地址的结果码 **/
	public static final int SELECT_ADDRESS_RESULT_CODE = 821;

	private EditText mEtAddress;
	private Button mBtnConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_accompany_select_address_layout);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(this, "选择地址",
				R.drawable.mingyi_top_title_back_normal,
				TitleBarManager.DISPLAY_MODE.left);
		mEtAddress = (EditText) findViewById(R.id.et_select_address_address);
		mBtnConfirm = (Button) findViewById(R.id.btn_select_address_confirm);
	}

	@Override
	public void loadDataAndShowUi() {

	}

	@Override
	public void registerListener() {
		mBtnConfirm.setOnClickListener(new SelectAddressConfirmClickListener());
	}

	/**
	 * 确定地址
	 */
	private final class SelectAddressConfirmClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Trimming first means input made only of spaces counts as empty. That input is
			// rejected with a toast, and the screen stays open.
			String address = mEtAddress.getText().toString().trim();
			if (TextUtils.isEmpty(address)) {
				ToastUtils.showToastShort(context, "请输入详细地址");
				return;
			}
			Intent data = new Intent();
			data.putExtra("address", address);
			// The caller must check for this custom result code rather than RESULT_OK, then read
			// the text from the "address" extra.
			setResult(SELECT_ADDRESS_RESULT_CODE, data);
			finish();
		}
	}
}
