/*
 * Shows community questions in tabs, one for each question category. findViews sets up the back
 * bar, creates the fragment list and fetches the categories. On success, setFragment builds one
 * HomeQuestionFrag per category with that category's id under "classifyId", then passes the
 * fragments and titles to TabFragmentAdapter3 and links the tabs to the pager. A failed request
 * leaves the pager without an adapter and only shows a toast.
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
import cc.nornevan.activity.madapter.TabFragmentAdapter3;
import cc.nornevan.activity.mbean.SelectQuestionTypeBean;
import cc.nornevan.activity.mbean.SelectQuestionTypeInfo;
import cc.nornevan.activity.mfragment.HomeQuestionFrag;

import com.example.com.xtablibrary.XTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

/**
 * 大咖社区 activity
 */
public class QuestionListActivity extends BaseActivity {

    @ViewInject(R.id.tablayout)
    private XTabLayout tablayout;
    @ViewInject(R.id.bashaViewPager)
    private ViewPager viewPager;
    /**
     * Created in findViews before getTitleData runs, because the request callback adds to it.
     */
    List<Fragment> fragments;
    private List<SelectQuestionTypeInfo> titlesList;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.basha_all_activity;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        dealBack2(this, "大咖社区");
        fragments = new ArrayList<>();
        getTitleData();
        // Unselected tab text is black and the selected tab uses color_dc74e8.
        tablayout.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.color_dc74e8));
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    /**
     * 大咖社区titles
     */
    private void getTitleData() {
        String requestUrl = "http://www.api-server.example/aglie-appsd/ask/myhQuestionClassify/list";
        HttpRequestCallBack<SelectQuestionTypeBean> callBack = new HttpRequestCallBack<SelectQuestionTypeBean>() {
            @Override
            protected void handleResult(SelectQuestionTypeBean responseInfo) {
                dismissProgressDialog();
                // Only a success status builds the tabs; any other status shows the server's
                // message and leaves the screen empty.
                if (responseInfo.getStatus().equals("success")) {
                    titlesList = responseInfo.getQuestionTypeInfoList();
                    setFragment();
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                // A non-empty error message is shown as is; otherwise the timeout string resource
                // is shown.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(R.string.request_timeout);
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET,
                requestUrl, callBack);
        getNetWorkData(params);
    }

    private void setFragment() {
        // Index i of fragments matches index i of titlesList, and the adapter receives both lists
        // together, so each tab's title lines up with its fragment.
        for (int i = 0; i < titlesList.size(); i++) {
            Fragment fragment = new HomeQuestionFrag();
            Bundle bundle = new Bundle();
            bundle.putString("classifyId", titlesList.get(i).getId());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        TabFragmentAdapter3 adapter = new TabFragmentAdapter3(fragments, titlesList, getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        // The tabs are linked only after the pager has its adapter, so they are built from that
        // adapter.
        tablayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {

    }
}
