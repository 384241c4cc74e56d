/*
 * Shows the signed-in user's phone orders in a single list and opens an order's detail screen when
 * a row is tapped. findViews wires the list, adapter and footer, then starts the first load, and
 * onResume loads again. getPhoneOrderData clears the adapter and sends a GET for page one keyed by
 * the user's phone. Its callback either fills the adapter and shows the list, or shows the
 * empty-tip view. The callback also keeps the rows in dataList, which the item-click handler reads
 * to turn a tapped position into an order id.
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

public class MyOrderDetialFrag3 extends BaseFragment {

    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Sent unchanged as the status query parameter of every request.
     */
    private static final String DOCTORS_MANAGER_PHONE_TYPE = "all";
    private BaseActivity mAct;
    private ListView mClvView;
    private RelativeLayout null_tip_rv;
    private MyOrderAdapter mAdapter;
    //用户信息
    private UserInfo userInfo;
    /**
     * Rows of the last successful response, which the click handler reads to turn a list position
     * into an order id.
     */
    private List<MyOrderInfo> dataList;
    /**
     * When true, a load skips the progress dialog; the result callback sets it back to false.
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
        return inflater.inflate(R.layout.my_order_listview3, container, false);
    }

    @Override
    protected void findViews(View view) {
        mAct = getFragmentAct();
        userInfo = UserUtils.getUserInfo();
        mAdapter = new MyOrderAdapter(mAct);
        mClvView = (ListView) view.findViewById(R.id.my_order_list3);
        null_tip_rv = (RelativeLayout) view.findViewById(R.id.null_tip_rv3);
        // The footer is added as selectable, so a tap on it reaches the click handler with a
        // position after the last row.
        View footView = LayoutInflater.from(mAct).inflate(
                R.layout.chat_foot_view, null);
        mClvView.setAdapter(mAdapter);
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
        // Each load restarts at page one and empties the adapter before the request, so old rows
        // are never shown while the new ones are on their way.
        pageNo = 1;
        mAdapter.setDataList(null);
        mAdapter.notifyDataSetChanged();
        HttpRequestCallBack<MyOrderSonBean> callBack = new HttpRequestCallBack<MyOrderSonBean>() {

            @Override
            protected void handleResult(MyOrderSonBean responseInfo) {
                mAct.dismissProgressDialog();
                isPull = false;
                // Only a status of exactly "success" updates the view; any other status leaves the
                // adapter empty and the visibility as it was.
                if (responseInfo.getStatus()
                        .equals("success")) {
                    dataList = responseInfo.getBody();
                    // A null or empty body hides the list and shows the empty tip in its place.
                    if (dataList != null && dataList.size() > 0) {
                        mClvView.setVisibility(View.VISIBLE);
                        null_tip_rv.setVisibility(View.GONE);
                        mAdapter.setDataList(dataList);
                    } else {
                        null_tip_rv.setVisibility(View.VISIBLE);
                        mClvView.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            protected void handleError(HttpException e, String msg) {
                // An error only closes the dialog and shows a timeout toast; the adapter stays
                // empty from the clearing above.
                mAct.dismissProgressDialog();
                showToast(getString(R.string.request_timeout));
            }

        };
        // Only page one of pageSize (10) rows is requested; this screen has no load-more path.
        HttpRequestParams param = new HttpRequestParams(
                HttpMethod.GET,
                "http://www.api-server.example/aglie-appsd/crm/server/order/listPhone?",
                callBack);
        param.addQueryStringParameter("phone", userInfo.getPhone());
        param.addQueryStringParameter("status", DOCTORS_MANAGER_PHONE_TYPE);
        param.addQueryStringParameter("pageSize", "" + pageSize);
        param.addQueryStringParameter("pageNo", "" + pageNo);
        mAct.getNetWorkData(param);
    }

    /**
     * 进入订单列表详情界面
     */
    @Event(value = R.id.my_order_list3, type = ListView.OnItemClickListener.class)
    private void listViewOnItemClick(AdapterView<?> parent, View view,
                                     int position, long id) {
        // the footer view and an empty list have no order behind them
        if (dataList == null || position >= dataList.size()) {
            return;
        }
        Intent orderDetialIntent = new Intent(mAct,
                MyOrderDetialActivity.class);
        // The order's id reaches the detail activity under the extra key "orderId".
        orderDetialIntent.putExtra("orderId", dataList.get(position).getId());
        mAct.startActivity(orderDetialIntent);

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    /**
     * Reloads page one on every resume, before the base class's onResume runs.
     */
    @Override
    public void onResume() {
        getPhoneOrderData();
        super.onResume();
    }

    @Override
    protected void lazyLoad() {

    }

}
