/*
 * Shows health-talk categories as tabs: findViews starts a GET request for the category list, and
 * on success setFragment creates one MyFragment per category, holding its id. The fragments and
 * titles go to a TabFragmentAdapter on the ViewPager, and the XTabLayout is then linked to that
 * pager. A failed request shows the server message, or a timeout string when there is none.
 */
package cc.nornevan.activity.mactivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.madapter.TabFragmentAdapter;
import cc.nornevan.activity.mbean.MyHealthyInfo;
import cc.nornevan.activity.mbean.MyHealthyVoiceBean;
import cc.nornevan.activity.mfragment.MyFragment;

import com.example.com.xtablibrary.XTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

/**
 * 健康小讲页面
 */
public class HealthyListActivity extends BaseActivity {
    @ViewInject(R.id.tablayout)
    private XTabLayout tablayout;
    @ViewInject(R.id.healthy_list_viewPager)
    private ViewPager viewPager;
    /**
     * Created in findViews before the request starts so that setFragment can append to it.
     */
    List<Fragment> fragments;
    private List<MyHealthyInfo> titlesList;

    @ViewInject(R.id.id_tab_line_iv)
    private ImageView mTabLineIv;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_healthy_list;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Nullable
    @Override
    protected void findViews() {
        dealBack2(this, "健康小讲");
        fragments = new ArrayList<Fragment>();
        getTitleData();
        // Unselected tabs use black text and the selected tab uses color_dc74e8.
        tablayout.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.color_dc74e8));
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    /**
     * 获取标题数据
     */
    private void getTitleData() {
        String requestUrl = "http://www.medorder.example/aglie-appsd/ask/myhHealthVoiceClassify/list";

        HttpRequestCallBack<MyHealthyVoiceBean> callBack = new HttpRequestCallBack<MyHealthyVoiceBean>() {

            @Override
            protected void handleResult(MyHealthyVoiceBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    titlesList = responseInfo.getData();
                    setFragment();
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                // A non-empty error message from the request is shown as is; otherwise a generic
                // timeout string is shown.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(R.string.request_timeout);
                }

            }
        };
        // A plain GET request with no parameters.
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        getNetWorkData(params);
    }

    /**
     * 动态创建Fragment
     */
    private void setFragment() {
        // Fragments are added in the order of titlesList, so page i belongs to category i.
        for (int i = 0; i < titlesList.size(); i++) {
            Fragment fragment = new MyFragment();
            Bundle bundle = new Bundle();
            // Each page receives its category id under the key "text".
            bundle.putString("text", titlesList.get(i).getId());
            fragment.setArguments(bundle);
            fragments.add(fragment);

        }
        //设置适配器
        viewPager.setAdapter(new TabFragmentAdapter(fragments, titlesList, getSupportFragmentManager(),this));

        //TabLayout和ViewPager关联；
        tablayout.setupWithViewPager(viewPager);

    }


}
