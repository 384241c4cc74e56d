/*
 * Lists the signed-in user's consultation messages, 20 per page, in a swipe list inside a
 * pull-to-refresh scroll view. While this screen exists, the application flag isCanEditForConSult
 * is false; onDestroy sets it back to true. onResume and pull-down both request page one. Pull-up
 * advances mCutStart and requests the next offset unless the last known total says there are no
 * more pages. A single shared handler appends each page to mMsgs, clears the list first when the
 * page is one, and ends the refresh indicator. Tapping a row opens
 * ExpertTreatmentDetailsConsultActivity with the message and doctor details.
 */
package cc.nornevan.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.ExpertTreatmentConsultManagerAdapter;
import cc.nornevan.activity.bean.DoctorsDetails;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.library.PullToRefreshBase;
import cc.nornevan.activity.library.PullToRefreshScrollView;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.tools.DisplayTools;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.widget.swipelistview.BaseSwipeListViewListener;
import cc.nornevan.activity.widget.swipelistview.SwipeListView;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.base.PagerView;
import com.myh.vo.expertDiagnosis.UserAdvisoryMsgVeiw;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ExpertTreatmentConsultManagerActivity extends MingYiActivity {
	private PullToRefreshScrollView mPrsvView;
	private SwipeListView mSlvView;
	private ExpertTreatmentConsultManagerAdapter mAdapter;
	private List<UserAdvisoryMsgVeiw> mMsgs=new ArrayList<UserAdvisoryMsgVeiw>();
	private PagerView<UserAdvisoryMsgVeiw> mCutPage;
	/**
	 * One-based page number; a request's offset is (mCutStart-1)*20, so page 3 asks for start=40.
	 */
	private int mCutStart=1;
	/**
	 * One handler serves every request and reads mCutStart when the response arrives, not when the
	 * request was sent.
	 */
	private ConsultManagerResponseHandler mResponseHandler=new ConsultManagerResponseHandler();
	private UserInfo mUserInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expert_treatment_consult_manager_layout);
		mApplication.isCanEditForConSult=false;
		initView();
		loadDataAndShowUi();
		registerListener();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApplication.isCanEditForConSult=true;
	}
	@Override
	public void initView() {
		mTitleManager=new TitleBarManager(this, getString(R.string.expert_treatment_consult_manager_title_info),TitleBarManager.DISPLAY_MODE.left);
		mPrsvView=(PullToRefreshScrollView) findViewById(R.id.prsv_expert_treatment_consult_manager_view);
		mSlvView=(SwipeListView) findViewById(R.id.slv_expert_treatment_consult_manager_view);
	}

	@Override
	public void loadDataAndShowUi() {
		// mUserInfo must be set here, before onResume builds its first URL from getId(); a null
		// user info would make onResume throw.
		mUserInfo = mApplication.getUserInfo();
		mSlvView.setSwipeMode(3);
        mSlvView.setSwipeActionLeft(0);
        // The offset is the window width less 60dp; for example, a 1080px width at 3x density
        // gives 1080-180=900px.
        mSlvView.setOffsetLeft(mApplication.getWinInofs().getWidth() - DisplayTools.dip2px(context, 60) );
        mSlvView.setSwipeOpenOnLongPress(false);
        
        
		mAdapter=new ExpertTreatmentConsultManagerAdapter(context, mMsgs);
		mSlvView.setAdapter(mAdapter);
	}

	@Override
	public void registerListener() {
		mSlvView.setSwipeListViewListener(new ConsultManagerSwipeListViewListener());
		mAdapter.setOnConsultManagerDeleteListener(new ConsultManagerItemDeleteListener());
		mPrsvView.setOnRefreshListener(new ConsultManagerRefreshListener());
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume, including a return from the detail screen, restarts at page one. Unlike
		// pull-down, the old rows stay visible until the response clears them.
		mCutStart=1;
		mClient.get(String.format("http://203.0.113.10:8066/myh/expert/findUserAdvisoryMsg?start=%s&limit=20&userPhoneNum=%s",((mCutStart - 1) * 20),mUserInfo.getId()), mResponseHandler);
	}
	private final class ConsultManagerItemDeleteListener implements ExpertTreatmentConsultManagerAdapter.OnConsultManagerDeleteListener{
		@Override
		public void onDelete(Button btn, int position) {
		}
	}
	private final class ConsultManagerSwipeListViewListener extends BaseSwipeListViewListener{
		@Override
		public void onStartOpen(int position, int action, boolean right) {
			super.onStartOpen(position, action, right);
			mSlvView.closeOpenedItems();
		}
		@Override
		public void onClickFrontView(int position) {
			super.onClickFrontView(position);
			// The position indexes mMsgs directly, the same list the adapter displays.
			UserAdvisoryMsgVeiw msg = mMsgs.get(position);
			Intent intent=new Intent(context, ExpertTreatmentDetailsConsultActivity.class);
			
			String id=String.valueOf(msg.getId());
			intent.putExtra("id", id);
			
			Bundle b=new Bundle();
			
			DoctorsDetails doctorInfo = DoctorsDetails.custom().setHeadUri(msg.getDoctorHeadImg()).setId(msg.getDoctorId())
					.setImAccount(msg.getImAccount()).setFamilyAge(msg.getFamilyAge())
					.setFamilyName(msg.getFamilyName()).setFamilySex(msg.getFamilySex()).build();

			// The receiving activity must read the doctor details with this same key.
			b.putSerializable("E_T_D_O_K",doctorInfo );

			intent.putExtras(b);
			intent.putExtra("setTitle", true);
			// The message id is sent twice, as both "id" and "sessionId", each as a string.
			intent.putExtra("sessionId", msg.getId()+"");
			intent.putExtra("msgStatus", mMsgs.get(position).getMsgStatus());
			startActivity(intent);
		}
	}
	private final class ConsultManagerResponseHandler extends
			TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Logger.i("Susie", "出错了");
			// A failed request rolls the page back so the next pull-up asks for the same page
			// again. Page one is never decremented.
			if (mCutStart > 1) {
				mCutStart--;
			}
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			Logger.i("Susie", responseString);
			ResponseModel<PagerView<UserAdvisoryMsgVeiw>> model = mGson.fromJson(responseString,new TypeToken<ResponseModel<PagerView<UserAdvisoryMsgVeiw>>>() {
					}.getType());
			
			if(model.getStatus()==200){
				// A page-one result replaces the list instead of appending to it, so refreshes do
				// not duplicate rows.
				if (mCutStart == 1) {
					mMsgs.clear();
					mAdapter.notifyDataSetChanged();
				}
				// The last page received is kept so that pull-up can compare its total page count
				// with mCutStart.
				mCutPage = model.getBody();
				mMsgs.addAll(mCutPage.getList());
				mAdapter.notifyDataSetChanged();
			}else{
				Logger.i("Susie", model.getStatus()+"\u2014\u2014\u2014\u2014"+model.getMessage());
			}
		}
		@Override
		public void onFinish() {
			super.onFinish();
			// onFinish runs after success and after failure, so the pull-to-refresh spinner always
			// stops once a request ends.
			ExpertTreatmentConsultManagerActivity.this.mPrsvView.onRefreshComplete();
		}
	}
	private final class ConsultManagerRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView>{
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			mCutStart = 1;
			mMsgs.clear();
			mAdapter.notifyDataSetChanged();
			mClient.get(String.format("http://203.0.113.10:8066/myh/expert/findUserAdvisoryMsg?start=%s&limit=20&userPhoneNum=%s",
					((mCutStart-1)*20),mUserInfo.getId()), mResponseHandler);
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// Before any page has loaded, mCutPage is null and the request goes ahead. Afterwards
			// it stops when the total is reached; for example, with totalPage 2 and mCutStart 2 it
			// shows the toast instead.
			if (null != mCutPage && mCutPage.getTotalPage() <= mCutStart) {
				Toast.makeText(context, "没有更多咨询数据了",Toast.LENGTH_SHORT).show();
				// No request is sent on this branch, so onFinish never runs; the spinner has to be
				// stopped here by hand.
				ExpertTreatmentConsultManagerActivity.this.mPrsvView.onRefreshComplete();
			} else {
				mCutStart++;// 页数加1
				int mNextPageStart = (mCutStart - 1) * 20;
				mClient.get(
						String.format("http://203.0.113.10:8066/myh/expert/findUserAdvisoryMsg?start=%s&limit=20&userPhoneNum=%s"
								,mNextPageStart,mUserInfo.getId()), mResponseHandler);
			}
		}
	}
}
