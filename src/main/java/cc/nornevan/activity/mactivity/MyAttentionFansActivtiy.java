/*
 * Shows a paged list of people for the signed-in user, either those they follow or their followers
 * as picked from the incoming bar title, and opens a person's home page on tap. getData reloads
 * from page 1 and replaces the list, while getLoadMoreData appends the next page; both share
 * pageNo, pageSize, type and the adapter. shownInfoList mirrors the rows handed to the adapter so
 * that a click position can be mapped back to a person. A broadcast receiver registered in
 * processLogic triggers a full reload until onDestroy unregisters it.
 */
package cc.nornevan.activity.mactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.widget.XListView;
import cc.nornevan.activity.madapter.MyFocusFansAdapter;
import cc.nornevan.activity.mbean.MyFocusAndFansBean;
import cc.nornevan.activity.mbean.MyFocusAndFansInfo;
import cc.nornevan.activity.mutils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的关注-粉丝
 */
public class MyAttentionFansActivtiy extends BaseActivity {
    @ViewInject(R.id.my_foolowListView)
    private XListView my_foolowListView;
    /**
     * Created once in findViews; getData clears it and getLoadMoreData appends to it, so it is
     * never rebuilt.
     */
    private MyFocusFansAdapter questionAdapter;
    /**
     * Holds only the list from the most recent response, not everything shown so far.
     */
    private List<MyFocusAndFansInfo> groupPersonInfoList;
    /**
     * Grows by the same lists the adapter receives, in the same order, so a click position can be
     * read back from it; emptied on each reload.
     */
    private List<MyFocusAndFansInfo> shownInfoList = new ArrayList<>();

    private String barTitle;
    private String type;
    /**
     * Page to request; reset to 1 on reload, raised by one before each load-more and lowered again
     * if that request fails.
     */
    private int pageNo=1;
    /**
     * Rows per page; a reply of nine rows or fewer is taken as the last page.
     */
    private int pageSize =10;
    //下拉刷新
    protected boolean isPull = false;
    @ViewInject(R.id.null_tip_rv)//提示框布局id
    private RelativeLayout data_null_show;
    @ViewInject(R.id.null_tip)//提示框标题
    private TextView show_tip;

    @Override
    public int getResLayoutId() {
        return R.layout.activity_attention_fans;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews() {

        //设置标题
        barTitle = getIntent().getStringExtra("barTitle");
        dealBack2(this,barTitle);

        // Any title other than the exact follow title falls to type "2"; the type is sent as a
        // query parameter with both kinds of request.
        if(barTitle.equals("我的关注")){//我的关注
            type="1";

        }else {//我的粉丝
            type="2";
        }
        questionAdapter = new MyFocusFansAdapter(this,"MyAttentionFansActivtiy");
        //关闭加载更多
        my_foolowListView.setPullLoadEnable(this,false,false);
        // Pull-down restarts from page 1 and sets isPull so the reload shows a progress dialog;
        // pull-up asks for the next page.
        my_foolowListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNo =1;
                isPull = true;
                getData();

            }

            @Override
            public void onLoadMore() {
                pageNo++;
                getLoadMoreData();

            }
        });
        // The first load runs with isPull still false, so no progress dialog is shown for it.
        getData();
    }
    //刷新数据
    private void getData() {
        if (isPull){
            showProgressDialog();
        }
        // Forced to 1 whoever calls, including the broadcast receiver, and the adapter and
        // shownInfoList are emptied before the request so old rows never mix with the new page.
        pageNo = 1;
        questionAdapter.setGroupInfoList(null);
        shownInfoList.clear();
        questionAdapter.notifyDataSetChanged();
        // Load-more is switched on while the request is out; the result handler turns it off again
        // when the page is short.
        my_foolowListView.setPullLoadEnable(this,true,false);
        String requestUrl = "http://www.clinic-app.example/aglie-appsd/ask/myhFollowFans/list?";
        HttpRequestCallBack<MyFocusAndFansBean> callBack = new HttpRequestCallBack<MyFocusAndFansBean>() {
            @Override
            protected void handleResult(MyFocusAndFansBean responseInfo) {
                 dismissProgressDialog();
                isPull = false;
                my_foolowListView.stopRefresh();
                if(responseInfo.getStatus().equals("success")){

                    groupPersonInfoList = responseInfo.getInfoList();

                    if (groupPersonInfoList!=null && groupPersonInfoList.size()>0){
                        questionAdapter.setGroupInfoList(groupPersonInfoList);
                        shownInfoList.addAll(groupPersonInfoList);
                    // The adapter is attached again after its list has been replaced.
                    my_foolowListView.setAdapter(questionAdapter);
                    }else {
                        showToast("暂无数据");
                    }


                    // Visibility follows the adapter rather than the response, so an empty first
                    // page shows the empty-tip layout in place of the list.
                    if(questionAdapter!=null && !questionAdapter.isEmpty()){
                        my_foolowListView.setVisibility(View.VISIBLE);
                        data_null_show.setVisibility(View.GONE);
                        // With pageSize 10, a full page of 10 rows leaves load-more on, while 9 or
                        // fewer means there is nothing further to fetch.
                        if (groupPersonInfoList.size() <= 9){
                            my_foolowListView.setPullLoadEnable(MyAttentionFansActivtiy.this,false,true);
                        }
                    }else {
                        data_null_show.setVisibility(View.VISIBLE);
                        show_tip.setText("暂无新数据");
                        my_foolowListView.setVisibility(View.GONE);
                    }


                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                my_foolowListView.stopRefresh();
                // On failure load-more is switched off, so the user pulls down to retry page 1.
                my_foolowListView.setPullLoadEnable(MyAttentionFansActivtiy.this,false,false);
                // Falls back to the timeout string resource when the server gives no message.
                if (msg != null && !TextUtils.isEmpty(msg)){
                    showToast(msg);
                }else {
                    showToast(getString(R.string.request_timeout));
                }
            }

        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("pageNo",""+pageNo);//当前页码
        params.addQueryStringParameter("pageSize",""+pageSize);//每页多少条数据
        params.addQueryStringParameter("userId", UserUtils.getUserId());//用户Id
        params.addQueryStringParameter("type",type);

        getNetWorkData(params);
    }


    //加载更多
    private void getLoadMoreData() {
        // Load-more stays switched on while this page is in flight.
        my_foolowListView.setPullLoadEnable(this,true,false);
        String requestUrl = "http://www.clinic-app.example/aglie-appsd/ask/myhFollowFans/list?";
        HttpRequestCallBack<MyFocusAndFansBean> callBack = new HttpRequestCallBack<MyFocusAndFansBean>() {
            @Override
            protected void handleResult(MyFocusAndFansBean responseInfo) {
                dismissProgressDialog();
                isPull = false;
                my_foolowListView.startRefresh();
                if(responseInfo.getStatus().equals("success")){

                    groupPersonInfoList = responseInfo.getInfoList();

                    if (groupPersonInfoList!=null && groupPersonInfoList.size()>0){
                        // Rows are appended, not replaced, and shownInfoList is extended by the
                        // same list to keep click positions aligned with the adapter.
                        questionAdapter.addGroupInfoList(groupPersonInfoList);
                        shownInfoList.addAll(groupPersonInfoList);
                        questionAdapter.notifyDataSetChanged();
                    }else {
                        showToast("暂无消息");
                    }

                }
                // This check runs whatever the status was; a missing list or one of nine rows or
                // fewer ends paging, so page 3 returning 4 rows turns load-more off.
                if (groupPersonInfoList == null || groupPersonInfoList.size() <= 9){
                    my_foolowListView.setPullLoadEnable(MyAttentionFansActivtiy.this,false,true);
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                // Undoes the increment made in onLoadMore so a retry asks for the same page:
                // pageNo 2 becomes 3 on pull-up, then goes back to 2 on failure.
                pageNo--;
                my_foolowListView.setPullLoadEnable(MyAttentionFansActivtiy.this,true,false);
                if (msg != null && !TextUtils.isEmpty(msg)){
                    showToast(msg);
                }else {
                    showToast(getString(R.string.request_timeout));
                }
            }

        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("pageNo",""+pageNo);//当前页码
        params.addQueryStringParameter("pageSize",""+pageSize);//每页多少条数据
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        params.addQueryStringParameter("type",type);

        getNetWorkData(params);
    }

    @Override
    protected void setListener() {
        //Listview点击事件
        my_foolowListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            //跳转用户主页面
                            Intent homePager = new Intent(MyAttentionFansActivtiy.this, PersonHomePageActivity.class);
                            // The click position is one above the list index, so position 1 reads
                            // element 0 of shownInfoList.
                            homePager.putExtra("userNickName",shownInfoList.get(position-1).getName());
                            homePager.putExtra("userId",shownInfoList.get(position-1).getUserId());
                            startActivity(homePager);


                    }
                }
        );
    }

    @Override
    protected void processLogic() {
        // Any broadcast sent with this action string reloads the list from page 1.
        IntentFilter filter = new IntentFilter("MyAttentionFansActivtiy");

        registerReceiver(broadcastReceiver, filter);

    }


    @Override
    public void onClick(View v) {

    }


    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the registration in processLogic so the receiver is not left attached once
        // the activity is destroyed.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

}
