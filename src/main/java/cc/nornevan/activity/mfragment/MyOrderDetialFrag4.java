/*
 * Shows the user's paid records in a pull-to-refresh list that loads further pages on demand.
 * findViews wires the XListView listener, adds a tinted footer and loads page one, and onResume
 * loads page one again. A pull-down refresh calls getPhoneOrderData, which clears the adapter and
 * refills it with the first page. A pull-up increments pageNo and calls getPhoneOrderLoadMoreData,
 * which appends the next page. Both callbacks stop the list's refresh or load-more state, and both
 * switch load-more to its off setting once a page returns fewer than ten rows.
 */
package cc.nornevan.activity.mfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.BaseFragment;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.widget.XListView;
import cc.nornevan.activity.madapter.MyOrderPayAdapter;
import cc.nornevan.activity.mbean.MyAleardyPayBean;
import cc.nornevan.activity.mbean.MyAleardyPayInfo;
import cc.nornevan.activity.mbean.UserInfo;
import cc.nornevan.activity.mutils.UserUtils;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;

public class MyOrderDetialFrag4 extends BaseFragment {

    private int pageNo = 1;
    private int pageSize = 10;
    private static final String DOCTORS_MANAGER_PHONE_TYPE = "all";
    private BaseActivity mAct;
    private XListView mClvView;
    private RelativeLayout null_tip_rv;
    private MyOrderPayAdapter mAdapter;
    //用户信息
    private UserInfo userInfo;
    /**
     * Holds only the most recent page returned; the adapter keeps the rows gathered across pages.
     */
    private List<MyAleardyPayInfo> dataList;
    /**
     * Set by pull-to-refresh so that the reload skips the progress dialog; each success callback
     * resets it.
     */
    protected boolean isPull;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View setConentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_order_listview4, container, false);
    }

    @Override
    protected void findViews(View view) {
        mAct = getFragmentAct();
        userInfo = UserUtils.getUserInfo();
        mAdapter = new MyOrderPayAdapter(mAct);
        mClvView = (XListView) view.findViewById(R.id.my_order_list4);
        null_tip_rv = (RelativeLayout) view.findViewById(R.id.null_tip_rv3);
        // Load-more starts with the (false, true) setting and is switched to (true, false)
        // whenever a first-page request begins.
        mClvView.setPullLoadEnable(mAct, false, true);
        mClvView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // getPhoneOrderData resets pageNo as well; isPull is set before the call so no
                // progress dialog appears during a pull.
                pageNo = 1;
                isPull = true;
                getPhoneOrderData();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request is built, because getPhoneOrderLoadMoreData sends
                // whatever pageNo holds.
                pageNo++;
                getPhoneOrderLoadMoreData();
            }
        });
        View footView = LayoutInflater.from(mAct).inflate(
                R.layout.chat_foot_view, null);
        // The footer's bottom_view is tinted with color_f5f5f5 before the footer is added.
        View bottom_view = footView.findViewById(R.id.bottom_view);
        bottom_view.setBackgroundColor(mAct.getResources().getColor(R.color.color_f5f5f5));
        mClvView.addFooterView(footView, null, true);
        getPhoneOrderData();
    }

    /*
     * 加载第一页手机订单
     */
    @SuppressWarnings("unchecked")
    private void getPhoneOrderData() {
        if (!isPull) {
            mAct.showProgressDialog();
        }
        pageNo = 1;
        mAdapter.setDataList(null);
        mAdapter.notifyDataSetChanged();
        // Load-more is turned back on for the new first page; the result callback may switch it
        // off again.
        mClvView.setPullLoadEnable(mAct, true, false);
        HttpRequestCallBack<MyAleardyPayBean> callBack = new HttpRequestCallBack<MyAleardyPayBean>() {

            @Override
            protected void handleResult(MyAleardyPayBean responseInfo) {
                mAct.dismissProgressDialog();
                isPull = false;
                mClvView.stopRefresh();
                if (responseInfo.getStatus()
                        .equals("success")) {
                    dataList = responseInfo.getAleardyPayInfos();
                    if (dataList != null && dataList.size() > 0) {
                        mClvView.setVisibility(View.VISIBLE);
                        null_tip_rv.setVisibility(View.GONE);
                        mAdapter.setDataList(dataList);
                        // The adapter is attached only here, after the first successful non-empty
                        // page, not in findViews.
                        mClvView.setAdapter(mAdapter);
                        // A page shorter than pageSize (10) means there are no further pages: with
                        // 7 rows load-more is switched off, and with 10 it stays on.
                        if (dataList.size() <= 9) {
                            mClvView.setPullLoadEnable(mAct, false, true);
                        }
                    } else {
                        null_tip_rv.setVisibility(View.VISIBLE);
                        mClvView.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                // On error the refresh is stopped and load-more is left on, so the user can pull
                // again to retry.
                mClvView.stopRefresh();
                mClvView.setPullLoadEnable(mAct, true, false);
                showToast(getString(R.string.request_timeout));
            }

        };
        HttpRequestParams param = new HttpRequestParams(
                HttpMethod.GET,
                "http://www.api-server.example/aglie-appsd/ask/myhPaymentRecords/getPaidList?",
                callBack);
        param.addQueryStringParameter("userId", userInfo.getUserId());
        param.addQueryStringParameter("pageSize", "" + pageSize);
        param.addQueryStringParameter("pageNo", "" + pageNo);
        mAct.getNetWorkData(param);
    }

    /*
     * 加载更多手机订单
     */
    @SuppressWarnings("unchecked")
    private void getPhoneOrderLoadMoreData() {
        // Load-more gets the same (true, false) setting before each request, as on the first-page
        // path.
        mClvView.setPullLoadEnable(mAct, true, false);
        HttpRequestCallBack<MyAleardyPayBean> callBack = new HttpRequestCallBack<MyAleardyPayBean>() {

            @Override
            protected void handleResult(MyAleardyPayBean responseInfo) {
                mAct.dismissProgressDialog();
                isPull = false;
                mClvView.stopLoadMore();
                if (responseInfo.getStatus()
                        .equals("success")) {
                    // dataList is overwritten with just this page, which addData then appends
                    // after the rows the adapter already holds.
                    dataList = responseInfo.getAleardyPayInfos();
                    if (dataList != null && dataList.size() > 0) {
                        mAdapter.addData(dataList);
                        if (dataList.size() <= 9) {
                            mClvView.setPullLoadEnable(mAct, false, true);
                        }
                    } else {
                        // An empty or missing page leaves load-more as it was and only shows a
                        // "loading finished" toast.
                        mAct.showToast("加载完毕");
                    }
                }

            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                mClvView.stopLoadMore();
                // Undoes the increment made in onLoadMore. For example, a failed request for page
                // 3 sets pageNo back to 2, so the next pull-up asks for page 3 again.
                pageNo--;
                mClvView.setPullLoadEnable(mAct, true, false);
                showToast(getString(R.string.request_timeout));
            }

        };
        HttpRequestParams param = new HttpRequestParams(
                HttpMethod.GET,
                "http://www.api-server.example/aglie-appsd/ask/myhPaymentRecords/getPaidList?",
                callBack);
        // Same endpoint and parameters as the first-page request; only pageNo differs.
        param.addQueryStringParameter("userId", userInfo.getUserId());
        param.addQueryStringParameter("pageSize", "" + pageSize);
        param.addQueryStringParameter("pageNo", "" + pageNo);
        mAct.getNetWorkData(param);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onResume() {
        // Each resume reloads from page one, dropping any pages added by load-more.
        getPhoneOrderData();
        super.onResume();
    }

    @Override
    protected void lazyLoad() {

    }

}
