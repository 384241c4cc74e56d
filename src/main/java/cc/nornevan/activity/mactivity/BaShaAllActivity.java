/*
 * Fetches a list of categories with a GET. On success it creates one HomeLaMaFrag per category,
 * passes that category's id as the "classifyId" argument, and hands the fragments to a ViewPager
 * that is linked to an XTabLayout. The fragments list is created before the request because the
 * callback appends to it. The tab colors are set in findViews whether or not the request succeeds.
 */
package cc.nornevan.activity.mactivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.madapter.TabFragmentAdapter;
import cc.nornevan.activity.mbean.MyHealthyInfo;
import cc.nornevan.activity.mbean.MyHealthyVoiceBean;
import cc.nornevan.activity.mfragment.HomeLaMaFrag;

import com.example.com.xtablibrary.XTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

public class BaShaAllActivity extends BaseActivity {

	@ViewInject(R.id.tablayout)
	private XTabLayout tablayout;
	@ViewInject(R.id.bashaViewPager)
	private ViewPager viewPager;

	private List<MyHealthyInfo> titlesList;
	List<Fragment> fragments;

	@Override
	public int getResLayoutId() {
		return R.layout.basha_all_activity;
	}

	@Override
	protected void getSaveData(Bundle savedInstanceState) {

	}

	@Override
	public boolean isShowBar() {

		return false;
	}

	@Override
	protected void findViews() {
		
		dealBack2(BaShaAllActivity.this, "辣妈头条");
		// This list must exist before the request's callback runs setFragment, which appends to
		// it.
		fragments = new ArrayList<Fragment>();
		getTitleData();

		tablayout.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.color_dc74e8));

	}

	private void getTitleData() {
		String requestUrl = "https://api.example/aglie-appsd/ask/myhHealthVoiceClassify/list";
		HttpRequestCallBack<MyHealthyVoiceBean> callBack = new HttpRequestCallBack<MyHealthyVoiceBean>() {

			@Override
			protected void handleResult(MyHealthyVoiceBean responseInfo) {
				dismissProgressDialog();
				if (responseInfo.getStatus().equals("success")) {
					// The same list is given to the adapter together with the fragments, so index
					// i in both lists refers to the same category.
					titlesList = responseInfo.getData();
					
					setFragment();
				} else {
					showToast(responseInfo.getMessage());
				}

			}

			@Override
			protected void handleError(HttpException e, String msg) {
				dismissProgressDialog();

				// A non-empty message from the framework is shown; otherwise the generic timeout
				// string is shown.
				if (msg != null && !TextUtils.isEmpty(msg)) {
					showToast(msg);
				} else {
					showToast(R.string.request_timeout);
				}

			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);

		getNetWorkData(params);
	}

	private void setFragment() {
		// An empty category list leaves the pager with an adapter that has no pages.
		for (int i = 0; i < titlesList.size(); i++) {
			Fragment fragment1 = new HomeLaMaFrag();
			Bundle bundle = new Bundle();
			bundle.putString("classifyId", titlesList.get(i).getId());
			fragment1.setArguments(bundle);
			fragments.add(fragment1);
		}
		
		viewPager.setAdapter(new TabFragmentAdapter(fragments, titlesList, getSupportFragmentManager(), this));
		
		// This is called after the adapter is set, so the tab layout is linked to a pager that
		// already has its pages.
		tablayout.setupWithViewPager(viewPager);

	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {

	}
}
