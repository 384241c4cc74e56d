/*
 * Hosts a ViewPager of child fragments whose tab strip is hidden; two text labels act as tab
 * buttons instead. The labels and the pager keep each other in step: tapping a label moves the
 * pager, and a page change recolours the labels, with ORDER1 and ORDER2 as the shared page
 * indices. While the view is being set up, it fetches the hot-search list and replaces the local
 * HotShowBean table with its titles. The search button opens ToutiaoSearchActivity, and any hide
 * or show of the fragment releases every video player.
 */
package cc.nornevan.activity.mfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseFragment;
import cc.nornevan.activity.R;
import cc.nornevan.activity.SystemApplication;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.utils.LogUtil;
import cc.nornevan.activity.mactivity.ToutiaoSearchActivity;
import cc.nornevan.activity.mactivity.mvideo.JCVideoPlayer;
import cc.nornevan.activity.madapter.DoctorDetialFragmentAdapter;
import cc.nornevan.activity.madapter.HealthyTabFragAdapter;
import cc.nornevan.activity.mbean.HotSearchBean;
import cc.nornevan.activity.mbean.HotSearchInfo;
import cc.nornevan.activity.mbean.HotShowBean;

import com.example.com.xtablibrary.XTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class HealthyToutiaoFrag extends BaseFragment implements View.OnClickListener {

	/**
	 * Page indices shared by onPageSelected and onClick: 0 for the first label, 1 for the second.
	 */
	public static final int ORDER1 = 0;
	public static final int ORDER2 = 1;
	private WindowManager mWindowManager;
	@ViewInject(R.id.frag_tablayout)
	private XTabLayout tablayout;
	@ViewInject(R.id.view_pager)
	private ViewPager mPaper;
	@ViewInject(R.id.id_tab_line_iv)
	private ImageView mTabLineIv;
	private DoctorDetialFragmentAdapter mAdapter;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private String[] titlesList = new String[] { "文章" };
	@ViewInject(R.id.tv_youngfootable)
	private TextView tv_footable;
	@ViewInject(R.id.tv_midfield)
	private TextView tv_midfield;
	@ViewInject(R.id.category_layout)
	private LinearLayout mBuyLayout;

	@Override
	protected void getSaveData(Bundle savedInstanceState) {
	}

	@Override
	protected View setConentView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_healthy_toutiao, container,
				false);
		return view;
	}

	@Override
	protected void findViews(View view) {
		// The adapter must be set before the tab layout is styled and hidden.
		setFragment();
		tablayout.setTabTextColors(
				getResources().getColor(R.color.color_6a6a75),
				getResources().getColor(R.color.color_dc74e8));
		// The tab layout is wired to the pager but never shown; tv_footable and tv_midfield stand
		// in for it.
		tablayout.setVisibility(View.GONE);
		getHotSearchData();
	}

	List<HotSearchInfo> hotSearchList = new ArrayList<HotSearchInfo>();

	/**
	 * mFragments is a field, so each call appends one more ToutiaoFrag to the list handed to the
	 * adapter.
	 */
	private void setFragment() {
		ToutiaoFrag f1 = new ToutiaoFrag();

		mFragments.add(f1);
		mPaper.setAdapter(new HealthyTabFragAdapter(mFragments, titlesList,
				getChildFragmentManager(), mAct));
		tablayout.setupWithViewPager(mPaper);
	}

	private void getHotSearchData() {
		String requestUrl = "http://www.health-portal.example/aglie-appsd/ask/myhSearchLog/list";

		HttpRequestCallBack<HotSearchBean> callBack = new HttpRequestCallBack<HotSearchBean>() {

			@Override
			protected void handleResult(HotSearchBean responseInfo) {
				mAct.dismissProgressDialog();
				if (responseInfo.getStatus().equals("success")) {
					// The server list replaces the in-memory one before it is written out, since
					// insertHistory reads the field.
					hotSearchList = responseInfo.getBody();
					insertHistory();

				} else {
					showToast(responseInfo.getMessage());
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				mAct.dismissProgressDialog();
				if (msg != null && !TextUtils.isEmpty(msg)) {
					showToast(msg);
				} else {
					showToast(mAct.getResources().getString(
							R.string.request_timeout));
				}
			}

		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET,
				requestUrl, callBack);

		mAct.getNetWorkData(params);
	}

	/**
	 * Clears the whole table, then saves titles from last to first: a list [A, B, C] is saved as
	 * C, B, A. A DbException stops the loop; rows saved before it stay, and the trace is printed
	 * only in debug builds.
	 */
	private void insertHistory() {
		try {
			SystemApplication.mDbManager.delete(HotShowBean.class); // 删除表中全部数据
			for (int i = hotSearchList.size() - 1; i >= 0; i--) {
				HotShowBean bean = new HotShowBean();
				bean.setHotTitle(hotSearchList.get(i).getTitle());
				SystemApplication.mDbManager.save(bean);
			}
		} catch (DbException e) {
			if (LogUtil.isDEBUG()) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void setListener() {
		tv_footable.setOnClickListener(this);
		tv_midfield.setOnClickListener(this);

		mPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Both labels turn grey first, so only the label for the selected page ends up
				// highlighted.
				resetColor();
				switch (position) {
					case ORDER1:
						mPaper.setCurrentItem(0);
						tv_footable.setTextColor(mAct.getResources().getColor(
								R.color.color_dc74e8));

						break;
					case ORDER2:
						mPaper.setCurrentItem(1);
						tv_midfield.setTextColor(mAct.getResources().getColor(
								R.color.color_dc74e8));

						break;
				}
			}

			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

		});
	}

	public void resetColor() {
		tv_footable.setTextColor(mAct.getResources().getColor(
				R.color.color_6a6a75));
		tv_midfield
				.setTextColor(mAct.getResources().getColor(R.color.color_6a6a75));

	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.tv_youngfootable:
				resetColor();
				tv_footable.setTextColor(mAct.getResources().getColor(
						R.color.color_dc74e8));
				mPaper.setCurrentItem(0);
				break;
			case R.id.tv_midfield:
				// With the single page set up here the count is 1, so 1 <= 1 holds and the tap
				// does nothing; no colour changes for a page that does not exist.
				if (mPaper.getAdapter().getCount() <= ORDER2) {
					break;
				}
				resetColor();
				tv_midfield.setTextColor(mAct.getResources().getColor(
						R.color.color_dc74e8));
				mPaper.setCurrentItem(1);
				break;
		}
	}


	@Event(value = {R.id.bt_search})
	private void searchClick(View view){
		Intent serarchIntent = new Intent(mAct,ToutiaoSearchActivity.class);
		startActivity(serarchIntent);
	}

	/**
	 * Runs on both hiding and showing, so any video playing in this fragment's pages stops either
	 * way.
	 */
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		JCVideoPlayer.releaseAllVideos();
	}
}
