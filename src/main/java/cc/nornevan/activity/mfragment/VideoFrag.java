/*
 * Shows a tabbed list of video categories: it fetches the category list for the current user,
 * builds one BaShaVideoFrag page per category, and binds those pages to a ViewPager driven by an
 * XTabLayout with a custom tab view for each entry. titlesList and fragments are shared state that
 * must stay index-aligned, since page i, tab i and titlesList entry i describe the same category.
 * Each tab carries a red-dot image. Its visibility comes from the category's flags when the tabs
 * are built, and is refreshed from a second endpoint whenever a tab is selected.
 */
package cc.nornevan.activity.mfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.BaseFragment;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.madapter.TabFragmentAdapter;
import cc.nornevan.activity.mbean.MyHealthyInfo;
import cc.nornevan.activity.mbean.MyHealthyVoiceBean;
import cc.nornevan.activity.mbean.VideoRedPointerBean;
import cc.nornevan.activity.mutils.UserUtils;

import com.example.com.xtablibrary.XTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

public class VideoFrag extends BaseFragment{
    @ViewInject(R.id.bar_title)
    private TextView bar_title;
    @ViewInject(R.id.tablayout)
    private XTabLayout tablayout;
    @ViewInject(R.id.healthy_list_viewPager)
    private ViewPager viewPager;

    /**
     * Pages handed to TabFragmentAdapter, appended to in setFragment in the same order as
     * titlesList.
     */
    List<Fragment> fragments;
    private TabFragmentAdapter fragmentAdapter;

    /**
     * Starts empty and is replaced by the server's category list on a successful response;
     * onHiddenChanged uses its size to tell whether any tabs exist yet.
     */
    private List<MyHealthyInfo> titlesList = new ArrayList<>();

    @Override
    protected void getSaveData(@Nullable Bundle savedInstanceState) {

    }

    @Nullable
    @Override
    protected View setConentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_frag, container, false);
    }

    @Override
    protected void findViews(View view) {
        // The list must exist before setFragment runs. getTitleData only queues the request, so
        // the setFragment call below runs while titlesList is still empty and installs an adapter
        // with no pages; the real pages arrive when the callback calls setFragment again.
        fragments = new ArrayList<>();
        getTitleData();
        setFragment();//设置滑动的界面集合

        //设置标签文字的默认颜色与选中颜色
        tablayout.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.color_dc74e8));
    }

    private void getTitleData() {
        String requestUrl = "http://www.healthapp.example/aglie-appsd/cms/myhVideoClassify/list?";
        HttpRequestCallBack<MyHealthyVoiceBean> callBack = new HttpRequestCallBack<MyHealthyVoiceBean>() {
            @Override
            protected void handleResult(MyHealthyVoiceBean responseInfo) {
                mAct.dismissProgressDialog();
                // Only a status of exactly "success" counts; any other status shows the server's
                // message. The title bar text and the category list both come from this one
                // response.
                if (responseInfo.getStatus().equals("success")) {
                    bar_title.setText(responseInfo.getTitle());
                    titlesList = responseInfo.getData();
                    setFragment();
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException exception, String content) {
                mAct.dismissProgressDialog();
                // A non-empty error body is shown as it is; a null or empty body falls back to the
                // generic timeout string resource.
                if (content != null && !TextUtils.isEmpty(content)) {
                    showToast(content);
                } else {
                    mAct.showToast(R.string.request_timeout);
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        // The current user's id goes out as the userId query parameter.
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        mAct.getNetWorkData(params);
    }

    private void setFragment() {
        // Each page gets its category id under the argument key "classifyId"; for example, three
        // categories give three BaShaVideoFrag pages in list order.
        for (int i = 0; i < titlesList.size(); i++) {
            Fragment fragment = new BaShaVideoFrag();
            Bundle bundle = new Bundle();
            bundle.putString("classifyId", titlesList.get(i).getId());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        /**
         * TabFragmentAdapter此处传进去的数据集合 List<Fragment>和titlesList要一一对应
         */
        fragmentAdapter = new TabFragmentAdapter(fragments, titlesList, getChildFragmentManager(), mAct);
        viewPager.setAdapter(fragmentAdapter);

        //setupWithViewPager在设置viewpager的适配器之后调用
        tablayout.setupWithViewPager(viewPager);
        // Replaces each tab's default view with the adapter's custom view for the same index, so
        // tab count and titlesList size must match.
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            View view = fragmentAdapter.getTabView(i);
            ImageView iv_tab_red = (ImageView) view.findViewById(R.id.iv_tab_red);
            // At build time the red dot is shown only when flags is exactly "1"; null or any other
            // value hides it.
            if ("1".equals(titlesList.get(i).getFlags())) {
                iv_tab_red.setVisibility(View.VISIBLE);
            } else {
                iv_tab_red.setVisibility(View.GONE);
            }
            tablayout.getTabAt(i).setCustomView(view);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs on both hide and show; once categories are loaded it moves the tab strip and the
        // pager back to the first entry together. With no categories there is no first tab, so the
        // reset is skipped.
        if (titlesList.size()>0) {
            tablayout.getTabAt(0).select();
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void setListener() {

        tablayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The custom view set in setFragment holds the red-dot image; it and the tab's
                // position are passed on so the response updates only this tab.
                final int position = tab.getPosition();
                final ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab_red);
                getTitleRedPointer(imageView, position);
                showToast("1");
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * Fetches every category's flags for the user but reads only the entry at the selected tab's
     * position, so the response list is indexed in tab order. The rule is the reverse of the build
     * step: only "0" hides the dot and anything else shows it. For example, flags "2" is hidden
     * when the tabs are built but shown after this refresh.
     */
    private void getTitleRedPointer(final View imageView, final int position) {
        String requestUrl = "http://www.healthapp.example/aglie-appsd/cms/myhVideoClassify/flages?";
        HttpRequestCallBack<VideoRedPointerBean> callBack = new HttpRequestCallBack<VideoRedPointerBean>() {
            @Override
            protected void handleResult(VideoRedPointerBean responseInfo) {
                mAct.dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    showToast("2");
                    if ("0".equals(responseInfo.getData().get(position).getFlags())) {
                        imageView.setVisibility(View.GONE);
                        showToast("3");
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        showToast("4");
                    }
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException exception, String content) {
                mAct.dismissProgressDialog();
                if (content != null && !TextUtils.isEmpty(content)) {
                    showToast(content);
                } else {
                    mAct.showToast(R.string.request_timeout);
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        mAct.getNetWorkData2(params);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void lazyLoad() {

    }
}
