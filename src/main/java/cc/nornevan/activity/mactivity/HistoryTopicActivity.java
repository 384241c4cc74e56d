/*
 * Shows a community's past topics as a tab layout above a ViewPager. setListener reads the comId
 * intent extra, sets the tab text colours and sends a GET request with that comId. When the
 * response status is "success", the returned title list becomes one HisToryTopicFragment per
 * entry, and the fragments are attached to the pager through TabFragmentAdapter2. The tab layout
 * is then linked to the pager, and the tab whose id equals comId is selected. Any other status
 * shows the server message; a request failure shows its message, or the timeout string when the
 * message is empty.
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
import cc.nornevan.activity.madapter.TabFragmentAdapter2;
import cc.nornevan.activity.mbean.HistoryTitleBean;
import cc.nornevan.activity.mbean.HistoryTitleInfo;
import cc.nornevan.activity.mfragment.HisToryTopicFragment;

import com.example.com.xtablibrary.XTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

/**
 * 历史话题页面
 */

public class HistoryTopicActivity extends BaseActivity {
	
	@ViewInject(R.id.history_topic_tablayout)
	private XTabLayout history_topic_tablayout;
	
	@ViewInject(R.id.history_topic_viewpager)
	private ViewPager history_topic_viewpager;
	
	/**
	 * Community id from the launching intent; it is sent as the query parameter and later compared
	 * with each title id to choose the starting tab.
	 */
	private String comId;
	
	/**
	 * Set only in the success branch of the callback, and setFragment reads it, so setFragment has
	 * to run after it is assigned.
	 */
	private List<HistoryTitleInfo> titlesList;
	
	List<Fragment> fragments;
	
	@Override
	protected void getSaveData(Bundle savedInstanceState) {

	}

	@Override
	public int getResLayoutId() {
		return R.layout.activity_history_topic;
	}

	@Override
	public boolean isShowBar() {
		return false;
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void setListener() {		
		dealBack2(this, "历史话题");
		
		comId = getIntent().getStringExtra("comId");
		
		// Created before the request is sent because setFragment appends to it from inside the
		// response callback.
		fragments = new ArrayList<Fragment>();
		
		// 设置tablayout的选项标签颜色变化
		history_topic_tablayout.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.color_ff7aa7));
		
		getTitleData();
	}
	
	/**
	 * 获取历史话题topic数据
	 */
	private void getTitleData(){
		String requestUrl = "http://www.app-host.example/aglie-appsd/cms/myhCommunity";
		HttpRequestCallBack<HistoryTitleBean> callBack=new HttpRequestCallBack<HistoryTitleBean>() {
			@Override
			protected void handleResult(HistoryTitleBean responseInfo) {
				dismissProgressDialog();
				if (responseInfo.getStatus().equals("success")) {
					titlesList = responseInfo.getTitleInfoList();
					setFragment();
				}else{
					showToast(responseInfo.getMessage());
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				dismissProgressDialog();
				// A null or empty message falls back to the timeout string resource.
				if (msg != null && !TextUtils.isEmpty(msg)) {
					showToast(msg);
				} else {
					showToast(R.string.request_timeout);
				}
			}
		};
		HttpRequestParams params=new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
		params.addQueryStringParameter("comId", comId);
		getNetWorkData(params);
		
	}
	
	private void setFragment(){
		// Builds one fragment per title in response order, so fragment i and title i share an
		// index when the adapter pairs them; "text" carries the title id and "groupTitle" its
		// display title.
		for (int i = 0; i < titlesList.size(); i++) {
			Fragment fragment = new HisToryTopicFragment();
			Bundle bundle = new Bundle();
			bundle.putString("text", titlesList.get(i).getId());
			bundle.putString("groupTitle", titlesList.get(i).getTitle());
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		
		// 给ViewPager设置适配器
		history_topic_viewpager.setAdapter(new TabFragmentAdapter2(fragments, titlesList, getSupportFragmentManager(), this));
		
		// 设置预加载的页面个数
		history_topic_viewpager.setOffscreenPageLimit(2);
		
		// 设置tablayout显示的个数
		history_topic_tablayout.setxTabDisplayNum(2);
		
		// 将tablayout与ViewPager相关联
		history_topic_tablayout.setupWithViewPager(history_topic_viewpager);
		/**
		 * 选择当前选项
		 */
		if (comId != null) {
			// The loop does not stop at the first match, so the last matching index wins; with ids
			// [a, b, a] and comId a, index 2 ends up selected.
			for (int i = 0; i < titlesList.size(); i++) {
				if (comId.equals(titlesList.get(i).getId())) {
					// getTabAt(i) depends on setupWithViewPager having already created one tab per
					// pager page.
					history_topic_tablayout.getTabAt(i).select();
					
					// Moves the pager to the same index so the selected tab and the visible page
					// agree.
					history_topic_viewpager.setCurrentItem(i);
				}
			}
		}
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View v) {

	}

}
