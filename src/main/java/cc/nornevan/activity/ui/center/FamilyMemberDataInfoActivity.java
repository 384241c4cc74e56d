/*
 * Shows one family member's name, age and sex from intent extras in read-only text views; the
 * screen has no listeners and makes no requests.
 */
package cc.nornevan.activity.ui.center;

import android.os.Bundle;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.ui.base.MingYiActivity;

/**
 * 就诊人资料：显示传入的姓名、年龄、性别（1 男，0 女）
 *
 */
public class FamilyMemberDataInfoActivity extends MingYiActivity {
	private TextView mTvName;
	private TextView mTvAge;
	private TextView mTvSex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_member_data_info_layout);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(this, "就诊人资料",
				R.drawable.mingyi_top_title_back_normal,
				TitleBarManager.DISPLAY_MODE.left);
		mTvName = (TextView) findViewById(R.id.tv_family_member_info_name);
		mTvAge = (TextView) findViewById(R.id.tv_family_member_info_age);
		mTvSex = (TextView) findViewById(R.id.tv_family_member_info_sex);
	}

	@Override
	public void loadDataAndShowUi() {
		String name = getIntent().getStringExtra("name");
		// The age arrives as a string extra, not an int.
		String age = getIntent().getStringExtra("age");
		// Defaults to 2 when absent. That value matches neither branch below, so the sex line then
		// shows only its label.
		int sex = getIntent().getIntExtra("sex", 2);
		// The null checks keep a missing extra from showing as "null".
		mTvName.setText("姓名：" + (name == null ? "" : name));
		mTvAge.setText("年龄：" + (age == null ? "" : age));
		String sexStr = "";
		// Values 1 and 0 pick the string resources; any other value leaves sexStr empty.
		if (sex == 1) {
			sexStr = getString(R.string.expert_treatment_details_consult_string_003);
		} else if (sex == 0) {
			sexStr = getString(R.string.expert_treatment_details_consult_string_004);
		}
		mTvSex.setText("性别：" + sexStr);
	}

	@Override
	public void registerListener() {

	}
}
