/*
 * Shows the headline feed (type "1") as a paged list with pull-to-refresh and load-more, and opens
 * a detail screen for a tapped row. findViews creates the adapter, turns load-more off until the
 * first page is requested, wires the XListView listener and loads page 1. getToutiaoData resets to
 * page 1 and replaces the rows, while getToutiaoLoadMore fetches the page that onLoadMore has just
 * raised and appends it. Both send the same GET query without keywords, share pageNo as the page
 * counter and roll it back by one when a load-more fails.
 */
package cc.nornevan.activity.mfragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseFragment;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.widget.XListView;
import cc.nornevan.activity.mactivity.HomeHealthyDetialActivity;
import cc.nornevan.activity.madapter.ToutiaoFragAdapter;
import cc.nornevan.activity.mbean.ToutiaoWorksBean;
import cc.nornevan.activity.mbean.ToutiaoWorksInfo;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ToutiaoFrag extends BaseFragment {

    @ViewInject(R.id.null_tip)
    private TextView show_tip;

    @ViewInject(R.id.null_tip_rv)
    private RelativeLayout data_null_show;

    /**
     * Set true when a pull-to-refresh starts and false when a result arrives; errors leave it
     * unchanged.
     */
    protected boolean isPull;
    private int pageNo = 1; // 第一页为1
    private int pageSize = 10;
    private String type = "1"; // 1:头条 2:视频

    /**
     * Owns the rows on screen. The click handler reads its list because each load-more page
     * overwrites myInfoList.
     */
    private ToutiaoFragAdapter fragAdapter;
    /**
     * Holds the most recent response page: the full first page after a refresh, or only the new
     * page after a load-more.
     */
    private List<ToutiaoWorksInfo> myInfoList;

    @ViewInject(R.id.toutiao_list)
    private XListView toutiao_list;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    protected View setConentView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.frag_toutiao_child, container, false);
    }

    @Override
    protected void findViews(View view) {

        fragAdapter = new ToutiaoFragAdapter(mAct);

        // Load-more starts off, and getToutiaoData switches it back on when it sends the first
        // request.
        toutiao_list.setPullLoadEnable(mAct, false, false);
        toutiao_list
                .setXListViewListener(new XListView.IXListViewListener() {

                    @Override
                    public void onRefresh() {
                        pageNo = 1;
                        isPull = true;
                        getToutiaoData();
                    }

                    @Override
                    public void onLoadMore() {
                        // Raised before the request so the query asks for the next page; the
                        // load-more error callback lowers it again.
                        pageNo = pageNo + 1;
                        getToutiaoLoadMore();
                    }
                });

        getToutiaoData();


    }

    /**
     * Restarts the feed from page 1: it shows the progress dialog, clears the adapter so stale
     * rows disappear before the reply arrives, turns load-more back on and sends the request.
     */
    private void getToutiaoData() {
        mAct.showProgressDialog();
        pageNo = 1;
        fragAdapter.setData(null);
        fragAdapter.notifyDataSetChanged();
        toutiao_list.setPullLoadEnable(mAct, true, false);

        String requestUrl = "http://www.api-host.example/aglie-appsd/ask/myhNews/list?";
        HttpRequestCallBack<ToutiaoWorksBean> callBack = new HttpRequestCallBack<ToutiaoWorksBean>() {
            @Override
            protected void handleResult(ToutiaoWorksBean responseInfo) {
                isPull = false;
                mAct.dismissProgressDialog();
                toutiao_list.stopRefresh();
                // Any status other than "success" only toasts the server message and leaves the
                // cleared adapter in place.
                if (responseInfo.getStatus().equals("success")) {

                    myInfoList = responseInfo.getWorksInfoList();
                    fragAdapter.setData(myInfoList);
                    toutiao_list.setAdapter(fragAdapter);
                    // Checks the response list itself, so a null list as well as an empty one
                    // shows the empty tip and hides the list.
                    if (myInfoList == null || myInfoList.size() <=0 ) {
                        data_null_show.setVisibility(View.VISIBLE);
                        show_tip.setText("空空如也～");
                        toutiao_list.setVisibility(View.GONE);
                    } else {
                        toutiao_list.setVisibility(View.VISIBLE);
                        data_null_show.setVisibility(View.GONE);

                        // With pageSize 10, a page of 9 or fewer rows (9 <= 9) is taken as the
                        // last one and load-more is switched off; a full page of 10 keeps it on.
                        if (myInfoList.size() <= pageSize-1) {
                            toutiao_list.setPullLoadEnable(mAct,false,true);
                        }
                    }

                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                toutiao_list.stopRefresh();
                toutiao_list.setPullLoadEnable(mAct, true, false);
                // A null or empty message falls back to the timeout string resource.
                if(msg == null || TextUtils.isEmpty(msg)) {
                    showToast(mAct.getResources().getString(R.string.request_timeout));
                } else {
                    showToast(msg);
                }
            }
        };

        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl,callBack);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        mAct.getNetWorkData(params);
    }

    /**
     * Appends page pageNo, which onLoadMore has already raised, without clearing the existing
     * rows.
     */
    private void getToutiaoLoadMore() {
        toutiao_list.setPullLoadEnable(mAct, true, false);

        String requestUrl = "http://www.api-host.example/aglie-appsd/ask/myhNews/list?";
        HttpRequestCallBack<ToutiaoWorksBean> callBack = new HttpRequestCallBack<ToutiaoWorksBean>() {
            @Override
            protected void handleResult(ToutiaoWorksBean responseInfo) {
                isPull = false;
                mAct.dismissProgressDialog();
                toutiao_list.stopLoadMore();
                if (responseInfo.getStatus().equals("success")) {

                    myInfoList = responseInfo.getWorksInfoList();
                    // A null or empty page is not appended. A toast is shown instead, load-more
                    // stays on and pageNo keeps its raised value, so the next pull asks for the
                    // page after it.
                    if (myInfoList != null && myInfoList.size() > 0) {
                        fragAdapter.addData(myInfoList);
                        if(responseInfo.getWorksInfoList().size() <= pageSize-1) {
                            toutiao_list.setPullLoadEnable(mAct,false,true);
                        }
                    } else {
                        mAct.showToast("加载完毕");
                    }
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                // Rolls the counter back so the failed page is requested again. For example,
                // onLoadMore turns 2 into 3, this drops it back to 2, and the retry asks for 3.
                pageNo = pageNo - 1;
                toutiao_list.stopLoadMore();
                toutiao_list.setPullLoadEnable(mAct, true, false);
                if(msg == null || TextUtils.isEmpty(msg)) {
                    showToast(mAct.getResources().getString(R.string.request_timeout));
                } else {
                    showToast(msg);
                }
            }
        };

        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET,
                requestUrl, callBack);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        mAct.getNetWorkData(params);
    }

    @Override
    protected void setListener() {

    }

    @Event(value = R.id.toutiao_list, type = AdapterView.OnItemClickListener.class)
    private void listViewOnItemClick(AdapterView<?> parent, View view,
                                     int position, long id) {

        // Reads the adapter's list, which holds every appended page, rather than the last page
        // kept in myInfoList.
        myInfoList = fragAdapter.getInfoList();

        // Position is shifted down by one to index the list, so position 1 opens the first row.
        ToutiaoWorksInfo touTiaoInfo = myInfoList.get(position-1);
        Intent orderDetialIntent = new Intent(mAct, HomeHealthyDetialActivity.class);
        // The whole row object is passed as an extra, so ToutiaoWorksInfo has to be Serializable
        // or Parcelable for this putExtra call.
        orderDetialIntent.putExtra("ToutiaoWorksInfo", touTiaoInfo);
        startActivity(orderDetialIntent);
    }

    @Override
    protected void processLogic() {

    }



    @Override
    protected void lazyLoad() {

    }
}
