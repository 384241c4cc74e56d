/*
 * Child page inside the doctor details pager that shows the doctor's introduction text; it loads
 * nothing itself and waits for the host to push the text through transferData.
 */
package cc.nornevan.activity.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.susie.susiejar.tools.Logger;

public class DedicatedConsultDetailsDocIntrActivity extends MingYiActivity {

	private TextView mTvInrt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dedicated_consult_details_doc_intr_layout);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mTvInrt = (TextView) findViewById(R.id.tv_dedicated_consult_details_doc_intr_inrt);
	}

	@Override
	public void loadDataAndShowUi() {

	}

	@Override
	public void registerListener() {

	}

	public void transferData(String introduce) {
		// A null or empty introduction keeps the text already shown and only logs.
		if (!TextUtils.isEmpty(introduce)) {
			mTvInrt.setText(introduce);
		} else {
			Logger.i("Marla", "为空哦");
		}

	}

}
