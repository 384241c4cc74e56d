/*
 * Lists a doctor's answered questions in a pull-to-refresh list, fetched 20 at a time from a paged
 * HTTP endpoint keyed by the doctor's IM account. The host screen calls transferData to hand over
 * the doctor, which starts the first fetch only while the list is empty. Pulling down starts again
 * from page 1, and pulling up asks for the next page until the server's total page count is
 * reached. One shared response handler appends each page, steps the page counter back on failure
 * and stops the refresh indicator when done. Tapping a row opens that question's details.
 */
package cc.nornevan.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.ExpertTreatmentDetailsAnswerAdapter;
import cc.nornevan.activity.bean.DoctorsDetails;
import cc.nornevan.activity.library.PullToRefreshBase;
import cc.nornevan.activity.library.PullToRefreshScrollView;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.widget.CustomListView;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.base.PagerView;
import com.myh.vo.expertDiagnosis.ExpertQuestionMsg;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ExpertTreatmentDetailsAnswerActivity extends MingYiActivity
{
	private PullToRefreshScrollView mPrsvView;

	private CustomListView mClvView;

	private List<ExpertQuestionMsg> mMsgs = new ArrayList<ExpertQuestionMsg>();

	private ExpertTreatmentDetailsAnswerAdapter mAdapter;

	private DoctorsDetails mDetails;

	/**
	 * Last page received; null until the first successful response, after which its total page
	 * count limits pull-up.
	 */
	private PagerView<ExpertQuestionMsg> mCutPage;

	/**
	 * The offset sent to the server is (mCutStart - 1) * 20; for example, page 3 gives start=40.
	 */
	private int mCutStart = 1;// current page, counted from 1

	private DetailsAnswerResponseHandlerInterface mResponseHandlerInterface = new DetailsAnswerResponseHandlerInterface();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expert_treatment_details_answer_layout);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView()
	{
		mPrsvView = (PullToRefreshScrollView) findViewById(R.id.prsv_expert_treatment_details_answer_view);
		mClvView = (CustomListView) findViewById(R.id.clv_expert_treatment_details_answer_view);
	}

	@Override
	public void loadDataAndShowUi()
	{
		mAdapter = new ExpertTreatmentDetailsAnswerAdapter(context, mMsgs);
		mClvView.setAdapter(mAdapter);
	}

	@Override
	public void registerListener()
	{
		mClvView.setOnItemClickListener(new AnswerItemClickListener());
		mPrsvView
				.setOnRefreshListener(new ExpertTreatmentDetailsAnswerRefreshListener());
	}

	public void transferData(DoctorsDetails details)
	{
		this.mDetails = details;
		// Fetches only while nothing is loaded, so the host calling again on each tab switch
		// neither refetches nor duplicates rows; the adapter is refreshed either way.
		if (mMsgs.size() <= 0)
		{
			this.mClient.get(String.format("http://203.0.113.10:8066/myh/expert/questionMsg?start=%s&limit=20&doctorNum=%s", (mCutStart - 1) * 20, "" + mDetails.getImAccount()), this.mResponseHandlerInterface);
		}
		mAdapter.notifyDataSetChanged();
	}

	private final class AnswerItemClickListener
			implements
				AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			ExpertQuestionMsg msg = mMsgs.get(position);
			Intent intent = new Intent(context,
					ExpertTreatmentDetailsAnswerDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("E_T_D_O_K", mDetails);
			// The message id is sent as a string under sessionId, together with the doctor under
			// the same key the host uses.
			bundle.putString("sessionId", msg.getId()+"");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	private final class ExpertTreatmentDetailsAnswerRefreshListener
			implements
				PullToRefreshBase.OnRefreshListener2<ScrollView>
	{
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ScrollView> refreshView)
		{
			// Resets to page 1 and empties the list before fetching, so the response replaces the
			// rows instead of extending them.
			mCutStart = 1;
			mMsgs.clear();
			mAdapter.notifyDataSetChanged();
			mClient.get(String.format("http://203.0.113.10:8066/myh/expert/questionMsg?start=%s&limit=20&doctorNum=%s", (mCutStart - 1) * 20, "" + mDetails.getImAccount()), mResponseHandlerInterface);
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ScrollView> refreshView)
		{
			// With 3 total pages and mCutStart at 3, nothing is fetched and the refresh ends at
			// once; while mCutPage is still null, a fetch is always attempted.
			if (mCutPage != null && mCutPage.getTotalPage() <= mCutStart)
			{
				Toast.makeText(context, "\u6ca1\u6709\u66f4\u591a\u89e3\u7b54\u6570\u636e\u4e86", Toast.LENGTH_SHORT).show();
				mPrsvView.onRefreshComplete();
			}
			else
			{
				// The counter moves ahead before the request; onFailure moves it back if the
				// request fails.
				mCutStart += 1;
				int nextPageStart = (mCutStart - 1) * 20;
				mClient.get(String.format("http://203.0.113.10:8066/myh/expert/questionMsg?start=%s&limit=20&doctorNum=%s", nextPageStart, "" + mDetails.getImAccount()), mResponseHandlerInterface);
			}
		}
	}

	private final class DetailsAnswerResponseHandlerInterface extends TextHttpResponseHandler
	{
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
		{
			Logger.i("Nova", "\u51fa\u9519\u4e86\u54e6\u54e6");
			// Undoes the pull-up advance so the next pull retries the same page; page 1 is never
			// decremented.
			if (mCutStart > 1)
			{
				mCutStart -= 1;
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString)
		{
			Logger.e("Nova", responseString);
			ResponseModel<PagerView<ExpertQuestionMsg>> resModel = mGson.fromJson(responseString, new TypeToken<ResponseModel<PagerView<ExpertQuestionMsg>>>(){}.getType());
			// Only status 200 appends the page's rows; any other status is logged with its message
			// and leaves the list unchanged.
			if (resModel.getStatus() == 200)
			{
				mCutPage = resModel.getBody();
				mMsgs.addAll(mCutPage.getList());
				mAdapter.notifyDataSetChanged();
			}
			else
			{
				Logger.e("Nova", resModel.getStatus() + "\u2014\u2014\u2014\u2014" + resModel.getMessage());
			}
		}
		
		@Override
		public void onFinish()
		{
			super.onFinish();
			// Runs after both success and failure, so the pull-to-refresh indicator stops in
			// either case.
			mPrsvView.onRefreshComplete();
		}
	}

}
