/*
 * Pages through a doctor's user evaluations, 20 per request. onCreate takes the doctor id from the
 * intent and loads the first page, and transferData can switch the doctor and request again.
 * Pull-down restarts at page 1, while pull-up moves to the next page until the stored total page
 * count is reached. Every response goes through ToloadDedicatedConsultActivityResponseHandler,
 * which appends to mMsgViews, the list the adapter displays, keeps the latest PagerView for the
 * page check, and ends the refresh.
 */
package cc.nornevan.activity.ui;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.DedicatedConsultDetailsSerEvaAdapter;
import cc.nornevan.activity.library.PullToRefreshBase;
import cc.nornevan.activity.library.PullToRefreshScrollView;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.widget.CustomListView;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.base.PagerView;
import com.myh.vo.privateDoctor.UserAppraiseItemView;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 历史评价
 */
public class ExpertTreatmentDetailsEvaluActivity extends MingYiActivity
{

	private CustomListView mClvView;
	/**
	 * One-based page number; the start offset is (mCutPage - 1) * 20, so page 3 requests start=40.
	 */
	private int mCutPage = 1;
	/**
	 * Replaced by the body of each successful response; pull-up compares its total page count with
	 * mCutPage.
	 */
	private PagerView<UserAppraiseItemView> mCutPagerView = new PagerView<UserAppraiseItemView>();
	private List<UserAppraiseItemView> mMsgViews = new ArrayList<UserAppraiseItemView>();
	private DedicatedConsultDetailsSerEvaAdapter mAdapter;
	private PullToRefreshScrollView mPrsvView;

	private String DoctorId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expert_treatment_details_evalu_layout);
		// getStringExtra returns null when the extra is absent, replacing the "" default.
		DoctorId = getIntent().getStringExtra("DoctorId");
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView()
	{
		mClvView = (CustomListView) findViewById(R.id.clv_expert_treatment_details_evalu_view);
		mPrsvView = (PullToRefreshScrollView) findViewById(R.id.clv_expert_treatment_details_reserve_visits_view);
	}

	@Override
	public void loadDataAndShowUi()
	{

		mAdapter = new DedicatedConsultDetailsSerEvaAdapter(context, mMsgViews);
		mClvView.setAdapter(mAdapter);
		requestData(DoctorId);

	}

	@Override
	public void registerListener()
	{
		mPrsvView.setOnRefreshListener(new RefreshListener());

	}

	public void transferData(String DoctorId)
	{
		// Does not reset mCutPage or clear mMsgViews, so the new doctor's results are appended to
		// the rows already shown.
		this.DoctorId = DoctorId;
		requestData(DoctorId);
	}

	private void requestData(String DoctorId)
	{
		// 请求医生的用户评价列表
		String send_id = String.format("http://203.0.113.10:8066/myh/privDoctor/findUserAppraise?start=%s&limit=20&docId=%s&docType=%s",
				(mCutPage - 1) * 20, DoctorId, "2");
		mClient.get(send_id, new ToloadDedicatedConsultActivityResponseHandler());

	}

	private final class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView>
	{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
		{
			mCutPage = 1;
			// Clearing and notifying before the request empties the list at once; the handler then
			// appends page 1.
			mMsgViews.clear();
			mAdapter.notifyDataSetChanged();
			String send_id = String.format(
					"http://203.0.113.10:8066/myh/privDoctor/findUserAppraise?start=%s&limit=20&docId=%s&docType=%s",
					(mCutPage - 1) * 20, DoctorId, "2");
			mClient.get(send_id, new ToloadDedicatedConsultActivityResponseHandler());
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
		{
			// 下一页
			if ((mCutPagerView != null) && (mCutPagerView.getTotalPage() <= mCutPage))
			{
				Toast.makeText(context, "没有更多了!", Toast.LENGTH_SHORT).show();
				mPrsvView.onRefreshComplete();
			}
			else
			{
				// 下一页
				mCutPage++;
				// 下一页的起始偏移量
				int mNextPageStart = (mCutPage - 1) * 20;
				mClient.get(String.format(
						"http://203.0.113.10:8066/myh/privDoctor/findUserAppraise?start=%s&limit=20&docId=%s&docType=%s", mNextPageStart,
						DoctorId, "2"), new ToloadDedicatedConsultActivityResponseHandler()
				{
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
					{
						super.onFailure(statusCode, headers, responseString, throwable);
						// Undoes the page increment after super logs the failure, so the next
						// pull-up asks for the same page again; onFinish still closes the refresh.
						mCutPage--;
					}
				});
			}
		}

	}

	/**
	 * 评价列表请求的Handler
	 */
	private class ToloadDedicatedConsultActivityResponseHandler extends TextHttpResponseHandler
	{

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
		{
			Logger.i("Susie", "出错了:" + throwable.getMessage());
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString)
		{
			ResponseModel<PagerView<UserAppraiseItemView>> responseModel = mGson.fromJson(responseString,
					new TypeToken<ResponseModel<PagerView<UserAppraiseItemView>>>()
					{
					}.getType());

			// A non-200 status shows the server message and appends nothing, but the adapter is
			// still notified below.
			if (responseModel.getStatus() == 200)
			{
				mCutPagerView = responseModel.getBody();
				List<UserAppraiseItemView> views = mCutPagerView.getList();
				// A null or empty page adds no rows, while mCutPagerView still takes the new page
				// counts.
				if (views != null && views.size() > 0)
				{
					mMsgViews.addAll(views);
				}
				Logger.i("Susie", "列表请求成功" + mMsgViews.size());
			}
			else
			{

				Toast.makeText(context, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
			}

			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFinish()
		{
			super.onFinish();
			// mDialog comes from the base activity and is dismissed only if showing.
			// onRefreshComplete then ends the pull indicator after both success and failure.
			if (mDialog.isShowing())
			{
				mDialog.dismiss();
			}
			mPrsvView.onRefreshComplete();
		}

	}

}
