/*
 * Department list for a hospital: the adapter is bound to mDepItems, which starts empty, and
 * transferData fills that list later together with the hospital. Tapping a department marks it as
 * the only checked item and opens BookingVisitsDetailsBookingActivity with the hospital and the
 * whole department list. transferData calls mAdapter, so it needs loadDataAndShowUi to have run
 * first.
 */
package cc.nornevan.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.BookingVisitsDetailsDepAdapter;
import cc.nornevan.activity.bean.BookingVisitsDep;
import cc.nornevan.activity.bean.BookingVisitsHospital;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.susie.susiejar.tools.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 患者查看科室信息的界面
 * 
 * 
 */
public class BookingVisitsDetailsDepActivity extends MingYiActivity {
    private ListView mLvView;

    private BookingVisitsDetailsDepAdapter mAdapter;
    private List<BookingVisitsDep> mDepItems = new ArrayList<BookingVisitsDep>();
    private BookingVisitsHospital mHospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.booking_visits_details_dep_layout);

        initView();

        loadDataAndShowUi();

        registerListener();
    }

    @Override
    public void initView() {
        mLvView = (ListView) findViewById(R.id.lv_booking_visits_details_dep_view);
    }

    @Override
    public void loadDataAndShowUi() {
        // The adapter holds the same mDepItems list object, so adding to that list and calling
        // notifyDataSetChanged is enough to refresh the view.
        mAdapter = new BookingVisitsDetailsDepAdapter(context, mDepItems, mLoader, options);
        mLvView.setAdapter(mAdapter);
    }

    @Override
    public void registerListener() {
        Logger.i("Susie", "啊哈哈");
        mLvView.setOnItemClickListener(new DetailsDepItemClickListener());
    }

    /**
     * 从医院列表传过来的数据
     */
    public void transferData(BookingVisitsHospital mHospital, List<BookingVisitsDep> depItem) {
        this.mHospital = mHospital;
        // The list is filled only the first time; later calls keep the first departments but still
        // replace mHospital and refresh the adapter.
        if (mDepItems.size() <= 0) {
            mDepItems.addAll(depItem);
        } else {
            Logger.i("Susie", "哈哈哈");
        }
        mAdapter.notifyDataSetChanged();
    }

    private final class DetailsDepItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // For example, tapping position 2 of 4 sets item 2 checked and items 0, 1 and 3
            // unchecked, so exactly one item carries the flag.
            for (int index = 0; index < mDepItems.size(); index++) {
                if (index == position) {
                    mDepItems.get(index).setChecked(true);
                } else {
                    mDepItems.get(index).setChecked(false);
                }
            }

            Intent intent = new Intent(context, BookingVisitsDetailsBookingActivity.class);
            Bundle bundle = new Bundle();
            // The whole list goes in the bundle, not just the tapped item, so the chosen
            // department is marked only by its checked flag; the cast relies on mDepItems being an
            // ArrayList.
            bundle.putSerializable("B_V_H_O_K", mHospital);
            bundle.putSerializable("B_V_H_D_O_K",
                    (Serializable) mDepItems);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
