/*
 * Lists the signed-in user's own comments page by page and, on tap, opens the item each comment
 * was written on. getMyEvaluateData reloads from page 1 and getMyEvaluateLoadMore appends the next
 * page; both share pageNo and pageSize, with pull-down and pull-up wired in findViews. myInfoList
 * keeps its own copy of every shown row, so listViewOnItemClick can look a comment up by position
 * and choose the target screen from its topic type.
 */
package cc.nornevan.activity.mactivity;

import android.content.Intent;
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
import cc.nornevan.activity.madapter.MyEvaluateAdapter;
import cc.nornevan.activity.mbean.MyEvaluateBean;
import cc.nornevan.activity.mbean.MyEvaluateInfo;
import cc.nornevan.activity.mutils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的评论
 */

public class MyEvaluateActivity extends BaseActivity {
    @ViewInject(R.id.my_eveluate_lv)
    private XListView my_eveluate_lv;
    /**
     * Rows behind the list in display order; rebuilt on reload, extended on load-more and read by
     * the click handler.
     */
    private List<MyEvaluateInfo> myInfoList;
    private MyEvaluateAdapter myEvaluateAdapter;

    /**
     * Starts at 1, raised before each load-more and lowered back if that request fails.
     */
    private int pageNo=1;
    /**
     * With 10 per page, a reply of nine rows or fewer is treated as the last page.
     */
    private int pageSize =10;
    //下拉刷新
    protected boolean isPull;

    @ViewInject(R.id.null_tip_rv)//提示框布局id
    private RelativeLayout data_null_show;
    @ViewInject(R.id.null_tip)//提示框标题
    private TextView show_tip;
    @Override
    public int getResLayoutId() {
        return R.layout.activity_my_evaluate;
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
        dealBack2(this,"我的评论");
        myEvaluateAdapter = new MyEvaluateAdapter(this);
        // Attached at once so the list has an adapter before the first response arrives.
        my_eveluate_lv.setAdapter(myEvaluateAdapter);
        my_eveluate_lv.setPullLoadEnable(this,false,false);
        // Pull-down sets isPull so the reload shows a progress dialog; the first load from
        // findViews does not.
        my_eveluate_lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNo =1;
                isPull = true;
                getMyEvaluateData();
            }

            @Override
            public void onLoadMore() {
                pageNo ++;
                getMyEvaluateLoadMore();
            }
        });
        getMyEvaluateData();

    }

    private void getMyEvaluateData() {
        if (isPull){
            showProgressDialog();
        }
        // A reload always starts at page 1; clearing the adapter and replacing myInfoList first
        // keeps old rows out of both the display and the click lookups.
        pageNo = 1;
        myEvaluateAdapter.setMyEveInfoList(null);
        myInfoList = new ArrayList<>();
        myEvaluateAdapter.notifyDataSetChanged();
        my_eveluate_lv.setPullLoadEnable(this,true,false);
        String requestUrl = "http://www.clinic-app.example/aglie-appsd/ask/myhComment/mylist?";
        HttpRequestCallBack<MyEvaluateBean> callBack = new HttpRequestCallBack<MyEvaluateBean>() {
            @Override
            protected void handleResult(MyEvaluateBean responseInfo) {
                isPull = false;
                dismissProgressDialog();
                my_eveluate_lv.stopRefresh();
                if(responseInfo.getStatus().equals("success")){
                    // Copied into a new list so later appends change myInfoList and not the
                    // response's own list, while the adapter is handed the response list itself.
                    myInfoList = new ArrayList<>(responseInfo.getBodyList());
                    if (myInfoList.size()>0){
                        myEvaluateAdapter.setMyEveInfoList(responseInfo.getBodyList());
                        my_eveluate_lv.setAdapter(myEvaluateAdapter);
                        my_eveluate_lv.setVisibility(View.VISIBLE);
                        data_null_show.setVisibility(View.GONE);
                        // For example, 10 rows keep pull-up on and 7 rows switch it off.
                        if (responseInfo.getBodyList().size() <= 9) {//关闭上拉加载
                            my_eveluate_lv.setPullLoadEnable(MyEvaluateActivity.this, false, true);
                        }
                    }else {
                        // A successful but empty reply hides the list and shows the empty-tip
                        // layout with its own text.
                        data_null_show.setVisibility(View.VISIBLE);
                        show_tip.setText("当前没有评论");
                        my_eveluate_lv.setVisibility(View.GONE);
                    }
                    }else {
                    // A non-success status shows the server's message and leaves the list as it
                    // was.
                    showToast(responseInfo.getMessage());
                }
            }
            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                my_eveluate_lv.stopRefresh();
                // Errors switch load-more off, so the user pulls down to retry page 1.
                my_eveluate_lv.setPullLoadEnable(MyEvaluateActivity.this,false,false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    // With no server message, the timeout string resource is shown.
                    showToast(R.string.request_timeout);
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("userId", UserUtils.getUserId());//当前用户Id
        params.addQueryStringParameter("pageNo",""+pageNo);//当前页码
        params.addQueryStringParameter("pageSize",""+pageSize);//每页多少条数据


        getNetWorkData(params);
    }

    //加载
    private void getMyEvaluateLoadMore() {
        // Load-more is on while the request runs; a short page switches it off in the handler
        // below.
        my_eveluate_lv.setPullLoadEnable(this,true,false);
        String requestUrl = "http://www.clinic-app.example/aglie-appsd/ask/myhComment/mylist?";
        HttpRequestCallBack<MyEvaluateBean> callBack = new HttpRequestCallBack<MyEvaluateBean>() {
            @Override
            protected void handleResult(MyEvaluateBean responseInfo) {
                isPull = false;
                dismissProgressDialog();
                my_eveluate_lv.stopLoadMore();
                if(responseInfo.getStatus().equals("success")){
                    List<MyEvaluateInfo> moreList = responseInfo.getBodyList();
                    // myInfoList and the adapter get the same page in the same order, so click
                    // positions still match rows.
                    myInfoList.addAll(moreList);
                    myEvaluateAdapter.addData(moreList);
                    myEvaluateAdapter.notifyDataSetChanged();
                    if (responseInfo.getBodyList().size() <= 9) {//关闭上拉加载
                        my_eveluate_lv.setPullLoadEnable(MyEvaluateActivity.this, false, true);
                    }
                }else {
                    showToast(responseInfo.getMessage());
                }
            }
            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                // Undoes the increment from onLoadMore so the next pull-up retries the same page:
                // 3 goes back to 2 if page 3 fails.
                pageNo--;
                my_eveluate_lv.setPullLoadEnable(MyEvaluateActivity.this,true,false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(R.string.request_timeout);
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);

        params.addQueryStringParameter("userId", UserUtils.getUserId());//当前用户Id
        params.addQueryStringParameter("pageNo",""+pageNo);//当前页码
        params.addQueryStringParameter("pageSize",""+pageSize);//每页多少条数据


        getNetWorkData(params);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }
    /**
     * xUtils binds this method by view id as the item click listener of the list.
     */
    @Event(value ={R.id.my_eveluate_lv},type = AdapterView.OnItemClickListener.class)
    private void listViewOnItemClick(AdapterView<?> parent, View view, int position, long id){
        Intent eveIntent=null;
        // Position minus one picks the row, so position 1 maps to the first comment.
        MyEvaluateInfo dataInfo = myInfoList.get(position - 1);
        //类型（1问题/2优选健康/3医知讲堂/4视频系列/5课程详情/6视频播放）
        if (dataInfo.getTopicType().equals("1")){ //问题
            eveIntent = new Intent(this, HomeQuestionDetialActivity.class);
            eveIntent.putExtra("questionId",dataInfo.getTopicId());
            eveIntent.putExtra("askUserId",dataInfo.getUserId());
            eveIntent.putExtra("doctorId", dataInfo.getDoctorId());
            eveIntent.putExtra("dutyDoctorStarus", dataInfo.getDutyDoctorStatus());
        }else if("2".equals(dataInfo.getTopicType()) || "3".equals(dataInfo.getTopicType())){
            //2优选健康/3医知讲堂
            eveIntent = new Intent(this,HomeHealthyDetialActivity.class);
            // Types 2, 3 and 5 all open the same detail screen, passing the whole comment and its
            // topic type.
            eveIntent.putExtra("myEveluateInfo",dataInfo);
            eveIntent.putExtra("topicType",dataInfo.getTopicType());
        }else if("4".equals(dataInfo.getTopicType())) {//4视频系列
            eveIntent = new Intent(this, VideoDetialActivity.class);
            // Video series and full-screen playback each pass only the topic id, under the key
            // videoId.
            eveIntent.putExtra("videoId",dataInfo.getTopicId());
        }else if("5".equals(dataInfo.getTopicType())){//课程详情
            eveIntent = new Intent(this, HomeHealthyDetialActivity.class);
            eveIntent.putExtra("myEveluateInfo",dataInfo);
            eveIntent.putExtra("topicType",dataInfo.getTopicType());
        } else if("6".equals(myInfoList.get(position - 1).getTopicType())){
            //全屏视频播放
            eveIntent = new Intent(MyEvaluateActivity.this, PlayVideoIngActivity.class);
            eveIntent.putExtra("videoId",dataInfo.getTopicId());
        }
        // 未知类型不跳转
        if (eveIntent != null) {
            startActivity(eveIntent);
        }

    }

    @Override
    public void onClick(View v) {

    }
}
