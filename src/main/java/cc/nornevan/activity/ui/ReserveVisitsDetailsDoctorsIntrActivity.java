/*
 * Embedded page that shows the doctor's introduction. It has no data loading of its own: the host
 * details activity pushes the text through transferData whenever this page becomes the one its
 * manager reports as current.
 */
package cc.nornevan.activity.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.umeng.analytics.MobclickAgent;

/***
 * 
 * @Description (预约随诊详情的医生介绍页面)
 */
public class ReserveVisitsDetailsDoctorsIntrActivity extends MingYiActivity {

	// 当前界面对应的控件对象
	private TextView mTvIntr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.reserve_visits_details_doctors_intr_layout);// 设置ContentView
		this.initView();// 初始化对象和View视图
		this.loadDataAndShowUi();// 加载数据并初始化UI界面数据
		this.registerListener();// 注册对应的控件监听器
	}

	@Override
	public void initView() {
		this.mTvIntr = (TextView) this.findViewById(R.id.tv_reserve_visits_details_doctors_intr_info);// 实例化控件:医生介绍的详细信息
	}

	@Override
	public void loadDataAndShowUi() {
	}

	@Override
	public void registerListener() {

	}
	
	/**
	 * A null or empty introduction is ignored, so whatever text the view already holds is kept.
	 */
	public void transferData(String introduce) {
		if (!TextUtils.isEmpty(introduce)) {
			this.mTvIntr.setText(introduce);// 设置介绍详细信息
		}
		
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
}
