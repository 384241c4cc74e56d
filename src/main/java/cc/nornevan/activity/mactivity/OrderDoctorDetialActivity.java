/*
 * Shows one doctor's details, passed in through the launching intent, above a two-page pager that
 * holds a description fragment and a user-evaluation fragment. findViews reads the extras, and
 * only when a doctor is present does it fill the header, build the pager in init and size the tab
 * underline in initTabLineWidth. Paging moves the underline in onPageScrolled and recolours the
 * two tab labels in onPageSelected. Tapping a label changes the page. The call button forwards the
 * doctor and both flags to the next screen.
 */
package cc.nornevan.activity.mactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.madapter.DoctorDetialFragmentAdapter;
import cc.nornevan.activity.mbean.SelectDepDoctorInfo;
import cc.nornevan.activity.mfragment.OrderDoctorDetialDescFrag;
import cc.nornevan.activity.mfragment.OrderUserEvaluateFrag;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 预约医生详情
 */

public class OrderDoctorDetialActivity extends BaseActivity  {
    /**
     * Pager whose pages are the fragments added in init, in that order.
     */
    @ViewInject(R.id.doctor_details_pager)
    private ViewPager mViewPager;
    /**
     * Underline under the two tab labels. It is half the screen wide, and its leftMargin is moved
     * while the pager scrolls.
     */
    @ViewInject(R.id.iv_reserve_visits_details_line)
    private ImageView mTabLineIv;

    /**
     * Index of the last selected page, set at the end of onPageSelected. onPageScrolled compares
     * it with the scrolled position to tell which way the user is paging.
     */
    private int currentIndex;
    /**
     * Screen width in pixels, set by initTabLineWidth. It stays 0 until then, which would pin the
     * underline at margin 0.
     */
    private int screenWidth;

    private DoctorDetialFragmentAdapter mDoctorDetialFragmentAdapter;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    /**
     * Page indices. They must match the order in which init adds descFrag and evelFrag to
     * mFragmentList.
     */
    private final static int DOCTORS_DESC_ACTIVITY_ID = 0;
    private final static int USE_EVALUATION_ACTIVITY_ID = 1;
    private OrderDoctorDetialDescFrag descFrag;//医生简介
    private OrderUserEvaluateFrag evelFrag;      //用户评价
    @ViewInject(R.id.doctor_desc_lv)
   private TextView doctor_desc_lv;       //医生简介底部
    @ViewInject(R.id.user_lv)
    private TextView user_lv;           //评价底部
    @ViewInject(R.id.btn_call)
    private Button btn_next;
    @ViewInject(R.id.iv_reserve_visits_details_doctor_head)
    private RoundImageView doctor_icon;

    @ViewInject(R.id.doctor_name)
    private TextView doctor_name;
    @ViewInject(R.id.doctor_position)
    private TextView doctor_position;

    @ViewInject(R.id.hospital_name)
    private TextView hospital_name;
    @ViewInject(R.id.text_skilled)
    private TextView text_skilled;

    @ViewInject(R.id.doctor_department_name)
    private TextView doctor_department_name;

    private SelectDepDoctorInfo doctorInfo;
    /**
     * Both values are overwritten from the intent extras in findViews and passed on unchanged by
     * NextBtnListener.
     */
    private int isShowTag,isShow = 1;
    private ImageOptions config = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.c)
            .setFailureDrawableId(R.drawable.c)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setCrop(true)
            .build();

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_order_doctor_detial;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        // Registers this screen with the application object, so the clearAct call in
        // NextBtnListener's 110 branch covers it too.
        mApplication.addAct(this);
        isShow= getIntent().getIntExtra("isShow",0);
        isShowTag=getIntent().getIntExtra("isShowTag",11);
        doctorInfo= (SelectDepDoctorInfo) getIntent().getSerializableExtra("doctorInfo");
        // Without a doctorInfo extra, none of the views are filled, the pager gets no adapter and
        // the call button gets no listener.
        if(doctorInfo!=null){

            dealBack2(this, doctorInfo.getHospitalName());
            x.image().bind(doctor_icon, doctorInfo.getLogo(), config);

            init();
            initTabLineWidth();
            doctor_name.setText(doctorInfo.getName());
            doctor_position.setText(doctorInfo.getJobTitle());

            hospital_name.setText(doctorInfo.getHospitalName());
            text_skilled.setText("擅长："+doctorInfo.getSkilled());

            doctor_department_name.setText(doctorInfo.getDepartmentName());
            btn_next.setOnClickListener(new NextBtnListener());

        }

    }


    /**
     * Both fragments are built with the doctor's id. Their position in mFragmentList defines page
     * indices 0 and 1.
     */
    private void init() {
        /**医生简介**/
        descFrag = new OrderDoctorDetialDescFrag(doctorInfo.getId());
        /**用户评价**/
        evelFrag = new OrderUserEvaluateFrag(doctorInfo.getId());
        mFragmentList.add(descFrag);
        mFragmentList.add(evelFrag);
        mDoctorDetialFragmentAdapter = new DoctorDetialFragmentAdapter(
                getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mDoctorDetialFragmentAdapter);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setCurrentItem(DOCTORS_DESC_ACTIVITY_ID);
        // The listener is attached after setCurrentItem, so the initial page is not reported to
        // it. The labels keep their layout colours until the first page change.
        mViewPager.setOnPageChangeListener(new DetailsPageChangeListener());
        doctor_desc_lv.setOnClickListener(new DetailsServiceIntrClickListener());
        user_lv.setOnClickListener(new DetailsDoctorsIntrClickListener());
    }

    /**
     * Makes the underline exactly one tab wide, because there are two tabs. For example, a 1080 px
     * screen gives a 540 px line.
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = screenWidth / 2;
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * Both labels are turned grey first, so onPageSelected only has to highlight the new one.
     */
    private void resetTextView() {
        user_lv.setTextColor(getResources()
                .getColor(R.color.color_5E5E5E));
        doctor_desc_lv.setTextColor(getResources()
                .getColor(R.color.color_5E5E5E));
    }

    private final class DetailsPageChangeListener implements
            ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        // position表示当前滑动到的page的位置，offset：从左到右0-1的变化值，offsetPixels：像素级别。
        public void onPageScrolled(int position, float offset,
                                   int offsetPixels) {

            // The new margin is the start of the current tab plus or minus the scroll fraction of
            // one tab width. With width 1080 and currentIndex 0, position 0 and offset 0.5 give
            // 0.5*540 + 0 = 270. With currentIndex 1, position 0 and offset 0.25 give -(0.75)*540
            // + 540 = 135.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
                    .getLayoutParams();

            // Any pairing of currentIndex and position not listed below leaves the margin
            // unchanged.
            if (currentIndex == 0 && position == 0)// 0->1
            {
                lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex
                        * (screenWidth / 2));

            } else if (currentIndex == 1 && position == 0) // 1->0
            {
                lp.leftMargin = (int) (-(1 - offset)
                        * (screenWidth * 1.0 / 2) + currentIndex
                        * (screenWidth / 2));

            } else if (currentIndex == 1 && position == 1) // 1->2
            {
                lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex
                        * (screenWidth / 2));
            } else if (currentIndex == 2 && position == 1) // 2->1
            {
                lp.leftMargin = (int) (-(1 - offset)
                        * (screenWidth * 1.0 / 2) + currentIndex
                        * (screenWidth / 2));
            }
            // Reassigning the params makes the layout apply the new margin.
            mTabLineIv.setLayoutParams(lp);
        }

        public void onPageSelected(int index) {
            resetTextView();
            switch (index) {

                case DOCTORS_DESC_ACTIVITY_ID:// 医生描述
                    doctor_desc_lv.setTextColor(getResources()
                            .getColor(R.color.color_dc74e8));
                    break;
                case USE_EVALUATION_ACTIVITY_ID:// 用户评价
                    user_lv.setTextColor(getResources()
                            .getColor(R.color.color_dc74e8));
                    break;
            }
            // This is updated only after recolouring, so later scroll offsets are measured from
            // the page just selected.
            currentIndex = index;
        }

    }

    private final class DetailsServiceIntrClickListener implements
            View.OnClickListener {
        public void onClick(View v) {
            // The pager then calls onPageSelected, which recolours the labels and updates
            // currentIndex.
            mViewPager.setCurrentItem(DOCTORS_DESC_ACTIVITY_ID);
        }

    }

    private final class DetailsDoctorsIntrClickListener implements
            View.OnClickListener {
        public void onClick(View v) {
            mViewPager.setCurrentItem(USE_EVALUATION_ACTIVITY_ID);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {

    }
    /**
     * 预约详情
     */
    private final class NextBtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A target class is set only in the 110 branch. The extras below are added in both
            // cases.
            Intent intent = new Intent();
            // 标识为110时清除已打开的界面并跳转到预约医生界面
            if(isShowTag==110) {
                mApplication.clearAct();
                intent.setClass(OrderDoctorDetialActivity.this,OrderDoctorActivity.class);
            }
            // Forwards the doctor object and both flags exactly as they were received.
            intent.putExtra("doctorInfo", doctorInfo);
            intent.putExtra("isShowTag",isShowTag);
            intent.putExtra("isShow",isShow);
            startActivity(intent);
        }
    }
}
