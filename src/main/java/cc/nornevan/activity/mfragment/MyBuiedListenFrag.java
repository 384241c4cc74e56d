/*
 * Lists the questions the current user has bought in a pull-to-refresh XListView, with a total
 * count above it, and opens a question's detail screen on tap. findViews builds the adapter,
 * installs the refresh and load-more listeners and starts the first load right away.
 * getQuestionData replaces the rows with page 1, and getQuestionLoadMoreData appends the page
 * named by pageNo; both send pageNo, pageSize and userId as GET parameters through the hosting
 * activity. A click remembers the tapped row's count TextView in look_num, which broadcastReceiver
 * later rewrites from the readCount extra.
 */
package cc.nornevan.activity.mfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import cc.nornevan.activity.mactivity.QuestionDetialActivity;
import cc.nornevan.activity.madapter.HomeQuestionAdapter;
import cc.nornevan.activity.mbean.InquiryInfo;
import cc.nornevan.activity.mbean.MyBuiedQuestionBean;
import cc.nornevan.activity.mutils.UserUtils;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

public class MyBuiedListenFrag extends BaseFragment {
    @ViewInject(R.id.my_buied_listview)
    private XListView xListView;
    @ViewInject(R.id.mu_buied_num)
    private TextView mu_buied_num;
    @ViewInject(R.id.null_tip_rv)
    private RelativeLayout data_null_show;
    @ViewInject(R.id.null_tip)
    private TextView show_tip;
    private HomeQuestionAdapter questionAdapter;
    /**
     * Last page received; the click handler reloads it from the adapter before indexing.
     */
    private List<InquiryInfo> questionList;
    private String lookNum;
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Set only by a pull to refresh; it decides whether getQuestionData shows the progress dialog.
     */
    protected boolean isPull = false;
    /**
     * Count view of the most recently clicked row; it is null until a row is clicked, and the
     * receiver ignores broadcasts until then.
     */
    private TextView look_num;
    /**
     * Passed to the adapter's constructor in findViews.
     */
    private boolean isMyBuied = true;


    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    protected View setConentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_buied_listen, null);

        return view;
    }

    @Override
    protected void findViews(View view) {
        // The adapter must exist before getQuestionData runs, since that method clears it first.
        questionAdapter = new HomeQuestionAdapter(mAct, isMyBuied);
        xListView.setPullLoadEnable(mAct, false, false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                isPull = true;
                getQuestionData();

            }

            @Override
            public void onLoadMore() {
                pageNo = pageNo + 1;
                getQuestionLoadMoreData();

            }
        });

        // The first load runs with isPull false, so no progress dialog is shown for it.
        getQuestionData();


    }

    /**
     * 广播接收器,收到阅读数后更新点击条目的阅读数
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // readCount must be a decimal integer string, since Integer.parseInt throws
            // NumberFormatException otherwise.
            String addNum = intent.getStringExtra("readCount");
            if (addNum != null && look_num != null) {
                int add = Integer.parseInt(addNum);
                // The increment and decrement cancel out: "5" makes add 6 and answerNum 6, and the
                // text is then set to 5, the received value.
                int answerNum = ++add;
                look_num.setText("" + --answerNum);
                questionAdapter.notifyDataSetChanged();

            }

        }
    };

    /**
     * 获取数据
     */

    private void getQuestionData() {
        if (isPull) {
            mAct.showProgressDialog();
        }

        // Page numbering restarts and the old rows are cleared before the request, so a refresh
        // never keeps stale rows.
        pageNo = 1;
        questionAdapter.setMessageInfoList(null);
        questionAdapter.notifyDataSetChanged();
        xListView.setPullLoadEnable(mAct, true, false);

        String requestUrl = "http://www.service.example/aglie-appsd/cms/myhMyBuy?";
        HttpRequestCallBack<MyBuiedQuestionBean> callBack = new HttpRequestCallBack<MyBuiedQuestionBean>() {
            @Override
            protected void handleResult(MyBuiedQuestionBean responseInfo) {
                mAct.dismissProgressDialog();
                isPull = false;
                xListView.stopRefresh();
                if (responseInfo.getStatus().equals("success")) {

                    questionList = responseInfo.getDataInfo();
                    String count = responseInfo.getBuiedCount();
                    // The total comes from the server's count, not from the rows loaded so far.
                    mu_buied_num.setText("共" + count + "个问题");
                    if (questionList != null && questionList.size() > 0) {
                        questionAdapter.setMessageInfoList(questionList);
                        // The adapter is attached to the list only once a non-empty page arrives.
                        xListView.setAdapter(questionAdapter);

                    } else {
                        showToast("暂无消息");
                    }

                    if (questionAdapter != null && !questionAdapter.isEmpty()) {
                        xListView.setVisibility(View.VISIBLE);
                        // A first page of 9 or fewer rows means there is nothing more; for
                        // example, 4 rows disables load more as finished.
                        if (questionList.size() <= 9) {
                            xListView.setPullLoadEnable(mAct, false, true);//加载完毕
                        }
                    } else  {
                        //当前没有订单数据时显示该提示
                            data_null_show.setVisibility(View.VISIBLE);
                            show_tip.setText("当前没有订单数据");
                            xListView.setVisibility(View.GONE);
                        }

                }
            }


            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                xListView.stopRefresh();
                // Load more stays enabled after a failed first load.
                xListView.setPullLoadEnable(mAct, true, false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.request_timeout));
                }
            }
        };

        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("pageNo", "" + pageNo);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("userId", UserUtils.getUserId());

        mAct.getNetWorkData(params);
    }

    /**
     * 加载更多
     */

    private void getQuestionLoadMoreData() {
        xListView.setPullLoadEnable(mAct, true, false);
        String requestUrl = "http://www.service.example/aglie-appsd/cms/myhMyBuy?";
        HttpRequestCallBack<MyBuiedQuestionBean> callBack = new HttpRequestCallBack<MyBuiedQuestionBean>() {
            @Override
            protected void handleResult(MyBuiedQuestionBean responseInfo) {
                mAct.dismissProgressDialog();
                isPull = false;
                xListView.startRefresh();
                if (responseInfo.getStatus().equals("success")) {

                    questionList = responseInfo.getDataInfo();

                    if (questionList != null && questionList.size() > 0) {

                        questionAdapter.addData(questionList);
                        questionAdapter.notifyDataSetChanged();
                    } else {
                        showToast("暂无消息");
                    }

                } else {
                    // On a non-success status the page number steps back, so the same page is
                    // asked for next time.
                    pageNo = pageNo - 1;
                }
                // A missing or short page of 9 rows or fewer ends paging; on a non-success status
                // questionList still holds the previous result, so that result is what this test
                // checks.
                if (questionList == null || questionList.size() <= 9) {
                    xListView.setPullLoadEnable(mAct, false, true);//加载完毕
                }

            }


            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                // pageNo steps back after a failed load more so the same page is requested again.
                pageNo = pageNo - 1;
                xListView.setPullLoadEnable(mAct, true, false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.request_timeout));
                }
            }
        };

        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("pageNo", "" + pageNo);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("userId", UserUtils.getUserId());

        mAct.getNetWorkData(params);
    }

    @Override
    protected void setListener() {
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's count view is kept so broadcastReceiver can update it when a new
                // readCount arrives.
                look_num = (TextView) view.findViewById(R.id.dianzan_num);
                questionList = questionAdapter.getMessageInfoList();
                if (questionList == null) {
                    return;
                }
                // Position 1 maps to index 0 because one row comes before the data.
                lookNum = questionList.get(position - 1).getReadcount();

                Intent detialIntent = new Intent(mAct, QuestionDetialActivity.class);
                detialIntent.putExtra("questionId", questionList.get(position - 1).getQuestionid());
                startActivity(detialIntent);
            }
        });
    }

    @Override
    protected void processLogic() {


    }

    @Override
    protected void lazyLoad() {

    }

}
