/*
 * Shows the current user's own circle topics in a paged list inside a pull-to-refresh scroll view,
 * 20 per page. mCutPage and the shared mTitleViews list drive paging: pull-down resets to page 1
 * and clears the list, pull-up advances a page and appends, and MyTopicResponseHandler merges each
 * reply and ends the refresh animation. Tapping a row opens CircleTopicActivity with a copy of
 * that topic. A long press stores the row in mTitleView and opens a confirm dialog; its OK button
 * sends a delete request and then starts a pull-down reload.
 */
package cc.nornevan.activity.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.Fragment_Mytopic_ListView_Adapter;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.library.PullToRefreshBase;
import cc.nornevan.activity.library.PullToRefreshScrollView;
import cc.nornevan.activity.tools.ACache;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.widget.CustomListView;
import cc.nornevan.struct.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.base.PagerView;
import com.myh.vo.medicalCircle.MedicalCircleTitleView;
import com.myh.vo.medicalCircle.UserMedicalCircleTitleView;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的话题
 */
public class MyTopicActivity extends MingYiActivity {
	private PullToRefreshScrollView mPrsvView;
	private CustomListView mClvView;
	private List<UserMedicalCircleTitleView> mTitleViews;
	private UserMedicalCircleTitleView mTitleView;
	private Fragment_Mytopic_ListView_Adapter mAdapter;
	private UserInfo mUserInfo;
	/**
	 * Holds the paging info of the last successful reply; pull-up compares its total page count
	 * with mCutPage.
	 */
	private PagerView<UserMedicalCircleTitleView> mCutPagerView = new PagerView<UserMedicalCircleTitleView>();
	/**
	 * Page numbers start at 1, and the request offset is (mCutPage - 1) * 20, so page 3 asks for
	 * start=40.
	 */
	private int mCutPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_fragmeng_layout_mytopic);
		// registerListener must follow loadDataAndShowUi, because the listeners read mTitleViews
		// and mAdapter, which are created there.
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mUserInfo = mApplication.getUserInfo();
		mClvView = (CustomListView) findViewById(R.id.clv_circle_visits_view);
		mPrsvView = (PullToRefreshScrollView) findViewById(R.id.prsv_reserve_visits_view);
	}

	@Override
	public void loadDataAndShowUi() {
		// Each call creates a new list and adapter, and the handler appends into this same list,
		// so the adapter shows the new rows after notifyDataSetChanged.
		mTitleViews = new ArrayList<UserMedicalCircleTitleView>();
		mAdapter = new Fragment_Mytopic_ListView_Adapter(context, mTitleViews,
				mLoader, options);
		mClvView.setAdapter(mAdapter);
		String send_id = String
				.format("http://203.0.113.11:8066/myh/circle/pageUserCircleTitle?start=%d&userId=%d&limit=20",
						(mCutPage - 1) * 20,
						mUserInfo.getId());
		mClient.get(send_id, new MyTopicResponseHandler());
	}

	@Override
	public void registerListener() {
		mPrsvView.setOnRefreshListener(new RefreshListener());
		mClvView.setOnItemClickListener(new TitleViewItemClickListener());
		mClvView.setOnItemLongClickListener(new TitleViewItemLongClickListener());
	}

	/**
	 * The OK button deletes the topic stored in mTitleView by the long-press listener, so that
	 * field must be set before this dialog opens.
	 */
	private void showAlertDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.circle_view_report_dialog);
		TextView tv_content = (TextView)window.findViewById(R.id.tv_content);
		tv_content.setText("确认删除当前内容");
		Button ok = (Button) window.findViewById(R.id.btnOK);
		// 为确认按钮添加事件,执行删除操作
		ok.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				mClient.get(String.format("http://203.0.113.11:8066/myh/circle/delUserCircleTitle?titleId=%s&userId=%s", mTitleView.getTitleId()+"",mUserInfo.getId()+""), new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						ACache mCache = ACache.get(context);
						mCache.put("MYTOPIC_REFRESH", true);
						// The mode is set to pull-down before setRefreshing(true) so the refresh
						// runs as a pull-down; switching back to BOTH then restores pull-up
						// paging.
						mPrsvView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
						mPrsvView.setRefreshing(true);
						mPrsvView.setMode(PullToRefreshBase.Mode.BOTH);
						dlg.cancel();
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ToastUtils.showToastLong(context, context.getResources().getString(R.string.delete_error_text));
						dlg.cancel();
					}
				});

			}
		});
		// 取消按钮事件监听
		Button cancel = (Button) window.findViewById(R.id.btnCancle);
		// 为取消按钮添加事件,取消对话框显示
		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking; onResume and onPause calls must stay paired.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * [我的话题]
	 * 
	 */
	private final class MyTopicResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Logger.i("Marlo", "啊哦,出错了" + throwable.toString());
			// Undoes the increment made by pull-up so the next pull-up asks for the same page
			// again; page 1 is never lowered.
			if (mCutPage > 1) {
				mCutPage--;
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			ResponseModel<PagerView<UserMedicalCircleTitleView>> mResponseModel = mGson
					.fromJson(
							responseString,
							new TypeToken<ResponseModel<PagerView<UserMedicalCircleTitleView>>>() {
							}.getType());
			// Only status 200 counts as success; any other status shows the server message and
			// leaves the list as it is.
			if(mResponseModel.getStatus() == 200)
			{
				mCutPagerView = mResponseModel.getBody();
				List<UserMedicalCircleTitleView> titleViews = mCutPagerView
						.getList();
				// A non-empty page is appended; an empty page 1 clears the list, while an empty
				// later page changes nothing.
				if (titleViews != null && titleViews.size() > 0) {
					mTitleViews.addAll(titleViews);
					mAdapter.notifyDataSetChanged();
				} else if (mCutPage == 1) {
					mTitleViews.clear();
					mAdapter.notifyDataSetChanged();
				}
				Logger.i("Marlo", "列表请求成功" + mTitleViews.size());
			}
			else
			{
				Toast.makeText(context, mResponseModel.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after both success and failure, so the dialog and the refresh animation stop
			// whichever way the request ends.
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mPrsvView.onRefreshComplete();
		}
	}

	/**
	 * [接受刷新结果]
	 * 
	 */
	private final class RefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ScrollView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// Resets paging and empties the list before asking for page 1, so the reply replaces
			// the old rows instead of adding to them.
			mCutPage = 1;
			mTitleViews.clear();
			mAdapter.notifyDataSetChanged();
			String send_id = String
					.format("http://203.0.113.11:8066/myh/circle/pageUserCircleTitle?start=%d&userId=%d&limit=20",
							(mCutPage - 1) * 20,
							mUserInfo.getId());
			mClient.get(send_id, new MyTopicResponseHandler());
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// With totalPage 2 and mCutPage 2, no request is sent; mCutPage is raised only when
			// another page exists.
			if (mCutPagerView != null
					&& mCutPagerView.getTotalPage() <= mCutPage) {
				Toast.makeText(context, "没有更多了!", Toast.LENGTH_SHORT).show();
				// No request runs on this path, so onFinish will not stop the animation, and it
				// has to be stopped here.
				mPrsvView.onRefreshComplete();
			} else {
				mCutPage++;
				String send_id = String
						.format("http://203.0.113.11:8066/myh/circle/pageUserCircleTitle?start=%d&userId=%d&limit=20",
								(mCutPage - 1) * 20,
								mUserInfo.getId());
				mClient.get(send_id, new MyTopicResponseHandler());
			}
		}
	}

	/**
	 * ListView每一项的点击事件
	 * 
	 */
	private final class TitleViewItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// This local mTitleView shadows the field set by the long press; the copy combines the
			// row's topic fields with the signed-in user's id, avatar and name.
			MedicalCircleTitleView mTitleView = new MedicalCircleTitleView();
			mTitleView.setMessageType(mTitleViews.get(position).getMessageType());
			mTitleView.setMessage(mTitleViews.get(position).getMessage());
			mTitleView.setCreateTime(mTitleViews.get(position).getCreateTime());
			// getId()+"" followed by parseInt converts the id to an int; an id outside int range
			// would throw NumberFormatException.
			mTitleView.setUserId(Integer.parseInt(mUserInfo.getId() + "") );
			mTitleView.setUserHeadImg(mUserInfo.getAvatar());
			mTitleView.setUserName(mUserInfo.getUsername());
			mTitleView.setTitle(mTitleViews.get(position).getTitle());
			mTitleView.setId(mTitleViews.get(position).getTitleId());

			Intent intent = new Intent(context, CircleTopicActivity.class);
			Bundle bundle = new Bundle();
			// putSerializable needs a Serializable value, so MedicalCircleTitleView must implement
			// Serializable.
			bundle.putSerializable(
					"circletopic_serializable_tag",
					mTitleView);
			intent.putExtras(bundle);
			MyTopicActivity.this.startActivity(intent);
		}

	}
	
	
	private final class TitleViewItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			mTitleView = mTitleViews.get(position);
			showAlertDialog();
			// Returning true consumes the long press, so the item click does not also fire.
			return true;
		}


	}
}
