/*
 * Doctor-introduction screen: it only finds the name and profile text views, and transferData
 * fills them from a hospital object, while loadDataAndShowUi and registerListener are left empty.
 */
package cc.nornevan.activity.ui;

import android.os.Bundle;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.BookingVisitsHospital;
import cc.nornevan.activity.ui.base.MingYiActivity;

/**
 * 精简版的出诊-- > 医生简介界面。
 *
 */
public class BookingVisitsDetailsDocIntrActivity extends MingYiActivity
{
    private TextView mTvName;
    private TextView mTvIntr;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.booking_visits_details_doc_intr_layout);

        initView();

        loadDataAndShowUi();

        registerListener();
    }

    @Override
    public void initView()
    {
        mTvName = (TextView) findViewById(R.id
                .tv_booking_visits_details_doc_intr_hospital_name);
        mTvIntr = (TextView) findViewById(R.id
                .tv_booking_visits_details_doc_intr_hospital_intr);
    }

    @Override
    public void loadDataAndShowUi()
    {

    }

    @Override
    public void registerListener()
    {

    }

    /**
     * 从医院列表传过来的数据
     *
     * @param hospital
     */
    public void transferData(BookingVisitsHospital hospital)
    {
        // Works only after initView has run in onCreate, since both text views are found there.
        mTvName.setText(hospital.getName());
        mTvIntr.setText(hospital.getProfile());
    }
}
