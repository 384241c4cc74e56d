/*
 * Shows one classify's question list in a pull-to-refresh XListView and opens a question's detail
 * screen on tap. When the fragment becomes visible, setUserVisibleHint posts SET_NEWSLIST to
 * handler. The handler attaches the reused HomeQuestionAdapter, fetches page 1 through
 * getToutiaoData if nothing is loaded yet, and installs the refresh and load-more listeners.
 * getToutiaoData replaces the adapter's rows with page 1, while getToutiaoLoadMore appends the
 * page named by pageNo; both send classifyId, userId, pageNo and pageSize as GET query parameters
 * through the hosting activity. myInfoList and pageNo are shared by the two request paths, the
 * visibility check and the click handler.
 */
package cc.nornevan.activity.mfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cc.nornevan.activity.mactivity.QuestionDetialActivity;
import cc.nornevan.activity.madapter.HomeQuestionAdapter;
import cc.nornevan.activity.mbean.InquiryInfo;
import cc.nornevan.activity.mbean.QuestionAllBean;
import cc.nornevan.activity.mutils.UserUtils;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

public class HomeQuestionFrag extends BaseFragment {
    /**
     * Message code handler switches on; it only triggers attaching the adapter and the first load.
     */
    public static final int SET_NEWSLIST = 0;
    @ViewInject(R.id.lama_toutiao_list)
    private XListView xListView;
    @ViewInject(R.id.null_tip_rv)
    private RelativeLayout data_null_show;//没有数据时显示的界面
    @ViewInject(R.id.null_tip)
    private TextView show_tip;
    /**
     * Last rows received; while this is null or empty, each visibility change starts a fresh
     * page-1 load.
     */
    private List<InquiryInfo> myInfoList;
    /**
     * 1-based page index sent to the server; every full load resets it to 1 and load more steps
     * it.
     */
    private int pageNo = 1;
    /**
     * Rows asked for per page; a reply of 9 or fewer rows is taken as the last page.
     */
    private int pageSize = 10;

    private String type = "1";
    protected boolean isPull;//刷新和加载更多的标志
    private HomeQuestionAdapter fragAdapter;
    /**
     * Read from the fragment arguments in findViews and sent unchanged with every request; it
     * stays null when no arguments were set.
     */
    private String classifyId;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    protected View setConentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_lama, null);
        return view;
    }

    @Override
    protected void findViews(View view) {

        if (getArguments() != null) {
            classifyId = getArguments().getString("classifyId");
        }



        // Load more starts off and is only switched on after a successful first page.
        xListView.setPullLoadEnable(mAct, false, false);
        View headView=LayoutInflater.from(mAct).inflate(R.layout.basha_head,null);
        // This header is one of the rows ahead of the data that the click handler skips with
        // position - 2.
        xListView.addHeaderView(headView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // With data already loaded the message goes out at once, and the handler then
            // re-attaches the adapter and listeners without fetching.
            if (myInfoList != null && myInfoList.size() != 0) {
                handler.obtainMessage(SET_NEWSLIST).sendToTarget();
            } else {
                // Otherwise the message is sent from a short-lived thread after a 2 ms sleep, so
                // handleMessage runs later on the handler's thread rather than inside this call.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.obtainMessage(SET_NEWSLIST).sendToTarget();
                    }
                }).start();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Created without an explicit looper, so messages run on the thread that constructed the
     * fragment; all view and adapter work for SET_NEWSLIST happens here.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SET_NEWSLIST:
                    // The adapter is created once and reused, so its rows survive repeated
                    // visibility changes; getToutiaoData needs it to be non-null before it runs.
                    if (fragAdapter == null) {
                        fragAdapter = new HomeQuestionAdapter(mAct);
                    }
                    xListView.setAdapter(fragAdapter);

                    if (myInfoList == null|| myInfoList.size() <=0) {//首次向服务器请求数据
                        getToutiaoData();
                    }
                    // Installed again on every SET_NEWSLIST message; refresh reloads page 1 from
                    // scratch while load more asks for the next page.
                    xListView.setXListViewListener(new XListView.IXListViewListener() {
                        @Override
                        public void onRefresh() {
                            pageNo = 1;
                            isPull = true;
                            getToutiaoData();
                        }

                        @Override
                        public void onLoadMore() {

                            // pageNo is raised before the request is sent, and the error callback
                            // lowers it again.
                            pageNo = pageNo + 1;
                            getToutiaoLoadMore();
                        }
                    });

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 获取数据
     *
     */
    private void getToutiaoData() {
        // A full reload forces page 1 and empties the adapter before the request, so a refresh
        // never mixes old and new rows.
        mAct.showProgressDialog();
        pageNo=1;
        fragAdapter.setMessageInfoList(null);
        fragAdapter.notifyDataSetChanged();
        String requestUrl = "http://www.service.example/aglie-appsd/ask/myhQuestion/getList?";
        HttpRequestCallBack<QuestionAllBean> callBack = new HttpRequestCallBack<QuestionAllBean>() {

            @Override
            protected void handleResult(QuestionAllBean responseInfo) {
                isPull = false;
                mAct.dismissProgressDialog();
                xListView.stopRefresh();
                if(responseInfo.getStatus().equals("success")) {
                    // A successful first page re-enables load more; it is turned off again below
                    // when the page is short.
                    xListView.setPullLoadEnable(mAct, true, false);

                    myInfoList = responseInfo.getInquiryInfoList();
                    fragAdapter.setMessageInfoList(myInfoList);
                    if (myInfoList!=null&&myInfoList.size()>0) {
                        xListView.setVisibility(View.VISIBLE);
                        data_null_show.setVisibility(View.GONE);

                        // Fewer rows than pageSize means there is no further page; for example, 7
                        // rows gives 7 <= 9, so load more is shown as finished.
                        if (myInfoList.size()<=9){
                            xListView.setPullLoadEnable(mAct,false,true);//加载完毕
                        }
                    }

                    else  {
                        //当前分类没有数据时显示该提示
                            data_null_show.setVisibility(View.VISIBLE);
                            show_tip.setText("当前分类暂无数据");
                            xListView.setVisibility(View.GONE);
                        }

                }else {
                    // A non-success status keeps the current list and visibility and only shows
                    // the server's message.
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                xListView.stopRefresh();
                // After a failed first page load more is marked finished, so the user has to pull
                // to refresh to retry.
                xListView.setPullLoadEnable(mAct,false,true);
                // An empty or null message falls back to the request_timeout string.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getResources()
                            .getString(R.string.request_timeout));
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("classifyId", classifyId);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        // pageNo is always 1 here because it was reset at the top of the method.
        params.addQueryStringParameter("pageNo",  "" + pageNo);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        mAct.getNetWorkData(params);

    }

    /**
     * 加载更多
     *
     */
    private void getToutiaoLoadMore() {
        // Load more stays enabled while this request is in flight.
        xListView.setPullLoadEnable(mAct,true,false);
        String requestUrl = "http://www.service.example/aglie-appsd/ask/myhQuestion/getList?";
        HttpRequestCallBack<QuestionAllBean> callBack = new HttpRequestCallBack<QuestionAllBean>() {

            @Override
            protected void handleResult(QuestionAllBean responseInfo) {
                isPull = false;
                mAct.dismissProgressDialog();
                xListView.stopLoadMore();
                if(responseInfo.getStatus().equals("success")) {
                    // myInfoList keeps only the latest page, while the adapter holds the
                    // accumulated rows. An empty page points myInfoList back at the accumulated
                    // rows, so the next visibility does not reload page 1.
                    myInfoList = responseInfo.getInquiryInfoList();
                    if (myInfoList != null && myInfoList.size()>0) {
                        fragAdapter.addData(myInfoList);

                        // The same short-page rule as the first load applies: 9 or fewer new rows
                        // ends paging.
                        if (responseInfo.getInquiryInfoList().size()<=9){
                            xListView.setPullLoadEnable(mAct,false,true);//加载完毕
                        }
                    } else {
                        // On an empty page load more is switched off and the accumulated rows
                        // are kept.
                        myInfoList = fragAdapter.getMessageInfoList();
                        xListView.setPullLoadEnable(mAct,false,true);//加载完毕
                        showToast("加载完毕");
                    }
                }else {
                    showToast(responseInfo.getMessage());
                }


            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                pageNo = pageNo - 1;
                xListView.stopLoadMore();
                // Load more is left enabled after a failure, so the user can pull again for the
                // same page.
                xListView.setPullLoadEnable(mAct,true,false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getResources()
                            .getString(R.string.request_timeout));
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("classifyId", classifyId);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        params.addQueryStringParameter("pageNo",  "" + pageNo);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        mAct.getNetWorkData(params);

    }

    @Override
    protected void setListener() {
        /**
         * 列表点击事件
         */
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows are read from the adapter because after a load more myInfoList may hold
                // only the latest page.
                myInfoList = fragAdapter.getMessageInfoList();

                Intent intent = new Intent(mAct, QuestionDetialActivity.class);
                // Two rows come before the data, so list position 2 maps to index 0; taps on those
                // rows or past the end give an index outside the list and are ignored.
                int index = position - 2;
                if (myInfoList == null || index < 0 || index >= myInfoList.size()) {
                    return;
                }
                intent.putExtra("questionId", myInfoList.get(index).getQuestionid());
                startActivity(intent);

            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {

    }
}
