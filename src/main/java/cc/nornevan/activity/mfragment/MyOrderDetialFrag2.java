/*
 * Lists the signed-in user's orders for status query value "2", using its own layout and view ids
 * but the same request and display steps as MyOrderDetialFrag1. findViews sets up the list with a
 * footer and fetches once, the callback fills the adapter or shows the empty view, and a tap on a
 * data row opens MyOrderDetialActivity with that order's id. No broadcast receiver is registered
 * here, so the list is fetched only when the view is built.
 */
package cc.nornevan.activity.mfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.BaseFragment;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mactivity.MyOrderDetialActivity;
import cc.nornevan.activity.madapter.MyOrderAdapter;
import cc.nornevan.activity.mbean.MyOrderInfo;
import cc.nornevan.activity.mbean.MyOrderSonBean;
import cc.nornevan.activity.mbean.UserInfo;
import cc.nornevan.activity.mutils.UserUtils;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;

public class MyOrderDetialFrag2 extends BaseFragment {

    /**
     * Hides the inherited mAct field and stays null until findViews assigns it; the request
     * callbacks and click handler depend on it.
     */
    private BaseActivity mAct;
    private ListView mClvView;
    private RelativeLayout null_tip_rv;
    private MyOrderAdapter mAdapter;
    /**
     * Body of the last successful response, null until one arrives; the click handler reads order
     * ids from it.
     */
    private List<MyOrderInfo> dataList;
    private UserInfo userInfo;
    /**
     * Nothing here changes it, so only the first page is ever requested.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    protected boolean isPull;
    private static final int DOCTORS_MANAGER_PHONE_TYPE = 0x02;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View setConentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_order_listview2, container, false);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void findViews(View view) {
        // These fields have to be set before the fetch at the end of this method, since it reads
        // the user's phone and its callback uses mAct and mAdapter.
        mAct = getFragmentAct();
        userInfo = UserUtils.getUserInfo();
        mAdapter = new MyOrderAdapter(mAct);
        mClvView = (ListView) view.findViewById(R.id.my_order_list2);
        null_tip_rv = (RelativeLayout) view.findViewById(R.id.null_tip_rv2);

        // With no header, the footer added after the adapter sits at position dataList.size() in
        // the list.
        View footView = LayoutInflater.from(mAct).inflate(R.layout.chat_foot_view ,null);

        mClvView.setAdapter(mAdapter);
        mClvView.addFooterView(footView);
        mClvView.setHeaderDividersEnabled(false);
        mClvView.setFooterDividersEnabled(false);

        getPhoneOrderData();
    }

    private void getPhoneOrderData() {
        //利用回调获取数据
        HttpRequestCallBack<MyOrderSonBean> callBack = new HttpRequestCallBack<MyOrderSonBean>() {
            @Override
            protected void handleResult(MyOrderSonBean responseInfo) {
                mAct.dismissProgressDialog();
                isPull = false;
                // Only status "success" updates the screen; other statuses close the dialog
                // without a message.
                if(responseInfo.getStatus().equals("success")){
                    //success
                    dataList = responseInfo.getBody();
                    // A non-empty body shows the list and passes the same list to the adapter;
                    // null or empty shows the empty view instead.
                    if(dataList!=null && dataList.size()>0){
                        mClvView.setVisibility(View.VISIBLE);
                        null_tip_rv.setVisibility(View.GONE);
                        mAdapter.setDataList(dataList);
                    }else{
                        null_tip_rv.setVisibility(View.VISIBLE);
                        mClvView.setVisibility(View.GONE);
                    }
                    if (dataList!=null && dataList.size()<=9) {

                    }
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                // All failures show the request_timeout string regardless of msg.
                showToast(getString(R.string.request_timeout));
            }
        };

        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET,
                "http://api.healthapp.example/aglie-appsd/crm/server/order/listPhone?", callBack);
        params.addQueryStringParameter("phone",userInfo.getPhone());
        // Status "2" is the only query value that differs from MyOrderDetialFrag1's request;
        // userInfo must not be null for the line above.
        params.addQueryStringParameter("status","2");
        params.addQueryStringParameter("pageSize",""+pageSize);
        params.addQueryStringParameter("pageNo",""+pageNo);
        mAct.getNetWorkData(params);
    }

    /**
     * Item-click handler for my_order_list2; taps before data arrives, and on the footer row at
     * position dataList.size(), return early.
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.my_order_list2)
    private void listViewOnItemClick(AdapterView<?> parent,
                                     View view, int position, long id) {
            if (dataList == null || position >= dataList.size()) {
                return;
            }
            Intent orderDetialIntent = new Intent(mAct, MyOrderDetialActivity.class);
            orderDetialIntent.putExtra("orderId", dataList.get(position).getId());
            mAct.startActivity(orderDetialIntent);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void lazyLoad() {

    }
}
