/*
 * Visit-guide screen: transferData stores the hospital and writes its phone, address and route
 * into labeled text views. The map icon then starts CheckMapActivity with the hospital's city name
 * and hospital name as extras. The click handler reads mHospital, which only transferData sets, so
 * transferData must be called before the icon is tapped.
 */
package cc.nornevan.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.BookingVisitsHospital;
import cc.nornevan.activity.ui.base.MingYiActivity;

/**
 * 就诊指南界面
 * 
 * 
 */
public class BookingVisitsDetailsGuideActivity extends MingYiActivity {
	private TextView mTvPhone;
	private TextView mTvAddress;
	private TextView mTvPaht;
	private ImageView mIvCheckMap;

	/**
	 * Set only by transferData; the map listener reads it when the icon is tapped.
	 */
	private BookingVisitsHospital mHospital;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.booking_visits_details_guide_layout);

		initView();

		loadDataAndShowUi();

		registerListener();
	}

	@Override
	public void initView() {
		mTvPhone = (TextView) findViewById(R.id.tv_booking_visits_details_guide_phone);
		mTvAddress = (TextView) findViewById(R.id.tv_booking_visits_details_guide_address);
		mTvPaht = (TextView) findViewById(R.id.tv_booking_visits_details_guide_path);
		mIvCheckMap = (ImageView) findViewById(R.id.iv_booking_visits_details_guide_check_map);
	}

	@Override
	public void loadDataAndShowUi() {

	}

	@Override
	public void registerListener() {
		mIvCheckMap.setOnClickListener(new DetailsGuideCheckMapClickListener());
	}

	/**
	 * 查看地图
	 * 
	 * 
	 */
	private final class DetailsGuideCheckMapClickListener implements
			View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent(context, CheckMapActivity.class);
			// The extras are named "city" and "keyword", so CheckMapActivity must read these same
			// keys.
			mIntent.putExtra("city", mHospital.getCityName());
			mIntent.putExtra("keyword", mHospital.getName());
			startActivity(mIntent);
		}
	}

	/**
	 * 从医院列表传过来的数据
	 * 
	 * @param hospital
	 */
	public void transferData(BookingVisitsHospital hospital) {
		mHospital = hospital;
		// Each field gets a fixed Chinese label prefix, followed by the hospital value appended
		// through string concatenation.
		mTvPhone.setText("咨询电话:" + hospital.getPhone());
		mTvAddress.setText("医院地址:" + hospital.getAddress());
		mTvPaht.setText("乘车路线:" + hospital.getRoute());
	}
}
