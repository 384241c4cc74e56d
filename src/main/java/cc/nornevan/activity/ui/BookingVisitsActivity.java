/*
 * Shows the recommended hospitals, fetched once with recommend=1, in a list, and opens either a
 * hospital's details or the full hospital list. onCreate registers the activity with the
 * application, finds the views, starts the request and then attaches the listeners; onDestroy
 * unregisters it. The response handler turns each server HospitalVeiw into a BookingVisitsHospital
 * through its builder and appends it to mHospitals, the same list the adapter displays, then
 * notifies the adapter. A tap on a row passes that hospital to the details screen as a
 * Serializable extra.
 */
package cc.nornevan.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.BookingVisitsAdapter;
import cc.nornevan.activity.bean.BookingVisitsHospital;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.base.PagerView;
import com.myh.vo.reserveDoctor.HospitalVeiw;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 
 * 预约特征医院界面
 */
public class BookingVisitsActivity extends MingYiActivity {

	private TextView mTvMore;
	// 特征医院的列表
	private ListView mLvView;
	private List<BookingVisitsHospital> mHospitals = new ArrayList<BookingVisitsHospital>();

	private BookingVisitsAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking_visits_layout);
		// Paired with removeAct in onDestroy, so the application's activity record stays balanced.
		mApplication.addAct(this);
		initView();
		// Depends on mLvView and mTvMore, so initView has to run before it.
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(this, getString(R.string.booking_visits_title_info), getString(R.string.booking_visits_text_right_info), TitleBarManager.DISPLAY_MODE.ivandtv);
		
		mTvMore = (TextView) findViewById(R.id.tv_booking_visits_more);
		mLvView = (ListView) findViewById(R.id.lv_booking_visits_view);
	}

	@Override
	public void loadDataAndShowUi() {
		// 获取特征医院列表
		mClient.get("http://203.0.113.10:8066/myh/resDoctor/page?recommend=1", new SpecialVisitsHospitalResponseHandler());
		mAdapter = new BookingVisitsAdapter(context, mHospitals, mLoader, options);
		mLvView.setAdapter(mAdapter);
		// The bold style goes to the first child of the RelativeLayout that contains the "more"
		// text, not to mTvMore itself.
		RelativeLayout moreLayout = (RelativeLayout) mTvMore.getParent();
		TextView textView = (TextView) moreLayout.getChildAt(0);
		ChineseBold(textView);
	}

	@Override
	public void registerListener() {
		// 单击列表项详情
		mLvView.setOnItemClickListener(new SpecialVisitsHospitalItemClickListener());
		// 更多
		mTvMore.setOnClickListener(new MoreHospitalClickListener());
	}

	// 特征医院列表项单击事件
	private final class SpecialVisitsHospitalItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes mHospitals, the same list the adapter shows.
			BookingVisitsHospital bookingVisitsHospital = mHospitals.get(position);
			Intent intent = new Intent(context, BookingVisitsDetailsActivity.class);
			Bundle mBundle = new Bundle();
			// The details screen has to read the hospital back under this same key.
			mBundle.putSerializable("B_V_H_O_K", bookingVisitsHospital);
			intent.putExtras(mBundle);
			startActivity(intent);
		}

	}

	// 查看更多医院
	private final class MoreHospitalClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, BookingVisitsMoreActivity.class);
			startActivity(intent);
		}

	}

	// 特征医院列表响应处理类
	private final class SpecialVisitsHospitalResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Logger.i("Susie", "出错了" + statusCode);
			Toast.makeText(context, "获取医院列表失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			ResponseModel<PagerView<HospitalVeiw>> responseModel = mGson.fromJson(responseString, new TypeToken<ResponseModel<PagerView<HospitalVeiw>>>() {
			}.getType());

			// A non-200 reply only logs and leaves the list unchanged; the user sees a toast only
			// on a network failure.
			if (responseModel.getStatus() == 200) {
				PagerView<HospitalVeiw> hospitalPageView = responseModel.getBody();
				List<HospitalVeiw> hospitalVeiwList = hospitalPageView.getList();
				for (HospitalVeiw hospitalVeiw : hospitalVeiwList) {
					// Rows are appended without clearing, so each successful reply adds to the
					// rows already shown.
					mHospitals.add(BookingVisitsHospital.custom(hospitalVeiw).build());
				}
				// This loop only logs each hospital's image value and changes no data.
				for (BookingVisitsHospital bookingVisitsHospital : mHospitals) {
					Logger.i("Susie", bookingVisitsHospital.getHimg());
				}
				mAdapter.notifyDataSetChanged();

				Logger.i("Susie", mHospitals.size() + "——————");
			} else {
				Logger.i("Susie", responseModel.getStatus() + "————" + responseModel.getMessage());
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addAct from onCreate when the activity is destroyed.
		mApplication.removeAct(this);
	}

}
