/*
 * Private-doctor service menu with two buttons: one opens DedicatedConsultActivity and the other
 * ReserveVisitsActivity. onCreate inflates the layout and calls initView before registerListener,
 * so both buttons are found before listeners are attached. The activity is added to the
 * application's list with addAct in onCreate and removed with removeAct in onDestroy. onResume and
 * onPause forward to the analytics agent.
 */
package cc.nornevan.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cc.nornevan.activity.R;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 私医 服务 界面
 */
public class PlivateDoctorsActivity extends MingYiActivity{
    
    private Button mBtnDedicatedConsult;
    private Button mBtnReserveVisits;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plivate_doctors_layout);
        mApplication.addAct(this);
        initView();
        loadDataAndShowUi();
        registerListener();
    }
    
    @Override
    public void initView() {
        // The title bar uses left display mode, and its left icon stays visible here.
        mTitleManager = new TitleBarManager(this, getString(R.string.plivate_doctors_title_info), TitleBarManager.DISPLAY_MODE.left);
        mBtnDedicatedConsult = (Button) findViewById(R.id.btn_plivate_doctors_dedicated_consult);
        mBtnReserveVisits = (Button) findViewById(R.id.btn_plivate_doctors_reserve_visits);
    }
    
    /**
     * Nothing is loaded; the screen only routes to the two services.
     */
    @Override
    public void loadDataAndShowUi() {
        
    }
    
    @Override
    public void registerListener() {
        mBtnDedicatedConsult.setOnClickListener(new PlivateDoctorsDedicatedConsultClickListener());
        mBtnReserveVisits.setOnClickListener(new PlivateDoctorsReserveVisitsClickListener());
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApplication.removeAct(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // 频次统计
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // 频次统计
        MobclickAgent.onPause(this);
    }
    
    /**
     * 专属咨询 点击
     */
    private final class PlivateDoctorsDedicatedConsultClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
            startActivity(new Intent(context, DedicatedConsultActivity.class));
        }
    }
    
    /**
     * 预约就诊 点击
     */
    private final class PlivateDoctorsReserveVisitsClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
            startActivity(new Intent(context, ReserveVisitsActivity.class));
        }
    }
}
