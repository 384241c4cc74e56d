/*
 * Shows a paged list of questions fetched for the user whose id arrives in the fragment arguments
 * under "userId", sent along with the current user id from UserUtils. The first page loads when
 * views are set up, again on pull-to-refresh, and again whenever either of two registered
 * broadcasts arrives. Each such reload empties the adapter and resets pageNo to 1. Load-more
 * advances pageNo and appends the next page, stepping pageNo back if the request fails. Loaded
 * rows live in the adapter, which the item click listener reads to open the detail screen for the
 * tapped question.
 */
package cc.nornevan.activity.mfragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import cc.nornevan.activity.madapter.PublishTopicAdapter;
import cc.nornevan.activity.mbean.PublicTopicBean;
import cc.nornevan.activity.mbean.PublicTopicInfo;
import cc.nornevan.activity.mutils.UserUtils;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

@SuppressLint("ValidFragment")
public class PublishTopicPagerFrag extends BaseFragment {
    @ViewInject(R.id.home_pager_listview)
    private XListView toutiao_list;
    @ViewInject(R.id.null_tip)
    private TextView show_tip;
    @ViewInject(R.id.null_tip_rv)
    private RelativeLayout data_null_show;
    /**
     * Set by pull-to-refresh so the reload skips the progress dialog, and cleared in each result
     * handler.
     */
    protected boolean isPull;

    private PublishTopicAdapter healthyAllAdapter;
    /**
     * Holds the most recent page from the server; after a load-more it holds only the appended
     * page, which is why the click handler re-reads the full list from the adapter.
     */
    private List<PublicTopicInfo> mListInfo;

    /**
     * 1-based page index sent with each request; every full reload resets it and load-more steps
     * it.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Stays null when no arguments were given.
     */
    private String userId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    protected View setConentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_pager_topic_frag, container, false);
    }

    @Override
    protected void findViews(View view) {
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
        }
        // Pull-to-load starts off here; the first reload switches it back on before its request is
        // sent.
        toutiao_list.setPullLoadEnable(mAct, false, false);
        // Created only once, so a repeated findViews keeps the same adapter and its rows.
        if (healthyAllAdapter == null) {
            healthyAllAdapter = new PublishTopicAdapter(mAct);
        }
        toutiao_list.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                pageNo = 1;
                isPull = true;
                getclassifyData();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request so the next page is asked for; the error handler
                // steps it back.
                pageNo++;
                getclassifyLoadMore();
            }
        });
        getclassifyData();
    }

    /**
     * Reloads from page 1. It empties the adapter first so stale rows vanish while waiting,
     * re-enables pull-to-load, then issues the GET whose callback refills the adapter and switches
     * between the list and the empty tip. The whole request is skipped while the adapter is null.
     */
    private void getclassifyData() {
        if (!isPull) {
            mAct.showProgressDialog();
        }
        pageNo = 1;
        if (healthyAllAdapter != null) {
            healthyAllAdapter.setGroupInfoList(null);
            healthyAllAdapter.notifyDataSetChanged();
            toutiao_list.setPullLoadEnable(mAct, true, false);
            String requestUrl = "http://www.healthapp.example/aglie-appsd/ask/myhQuestion/mylist?";
            HttpRequestCallBack<PublicTopicBean> callBack = new HttpRequestCallBack<PublicTopicBean>() {
                @Override
                protected void handleResult(PublicTopicBean responseInfo) {
                    isPull = false;
                    mAct.dismissProgressDialog();
                    toutiao_list.stopRefresh();
                    // Any status other than "success" leaves the emptied adapter in place and only
                    // shows the server's message.
                    if (responseInfo.getStatus().equals("success")) {
                        mListInfo = responseInfo.getTopicInfoList();
                        healthyAllAdapter.setGroupInfoList(mListInfo);
                        // The adapter is set again after every successful reload, once its data
                        // has been replaced.
                        toutiao_list.setAdapter(healthyAllAdapter);
                        if (mListInfo != null && mListInfo.size() > 0) {
                            toutiao_list.setVisibility(View.VISIBLE);
                            data_null_show.setVisibility(View.GONE);
                            // A full page has pageSize 10 items, so 9 or fewer marks the last page
                            // and pull-to-load is switched off; for example 7 items turn it off,
                            // while 10 leave it on.
                            if (mListInfo.size() <= 9) {
                                toutiao_list.setPullLoadEnable(mAct, false, true);
                            }
                        } else {
                            data_null_show.setVisibility(View.VISIBLE);
                            show_tip.setText("空空如也～");
                            toutiao_list.setVisibility(View.GONE);
                        }
                    } else {
                        showToast(responseInfo.getMessage());
                    }
                }

                @Override
                protected void handleError(HttpException error, String msg) {
                    mAct.dismissProgressDialog();
                    toutiao_list.stopRefresh();
                    // After a failed reload, pull-to-load stays on and a toast shows the message,
                    // or the timeout text when the message is null or empty.
                    toutiao_list.setPullLoadEnable(mAct, true, false);
                    if (msg != null && !TextUtils.isEmpty(msg)) {
                        showToast(msg);
                    } else {
                        showToast(mAct.getResources().getString(R.string.request_timeout));
                    }
                }
            };
            HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
            // toUserId selects whose questions are listed, and userId carries the current user.
            params.addQueryStringParameter("toUserId", userId);
            params.addQueryStringParameter("userId", UserUtils.getUserId());
            params.addQueryStringParameter("pageNo", "" + pageNo);
            params.addQueryStringParameter("pageSize", "" + pageSize);
            params.addQueryStringParameter("v", "4.5.5");
            mAct.getNetWorkData(params);
        }
    }

    /**
     * Fetches the page already chosen in pageNo and appends it. Unlike a reload, it neither clears
     * the adapter nor shows a progress dialog.
     */
    private void getclassifyLoadMore() {
        toutiao_list.setPullLoadEnable(mAct, true, false);
        String requestUrl = "http://www.healthapp.example/aglie-appsd/ask/myhQuestion/mylist?";
        HttpRequestCallBack<PublicTopicBean> callBack = new HttpRequestCallBack<PublicTopicBean>() {
            @Override
            protected void handleResult(PublicTopicBean responseInfo) {
                isPull = false;
                mAct.dismissProgressDialog();
                toutiao_list.stopLoadMore();
                if (responseInfo.getStatus().equals("success")) {
                    mListInfo = responseInfo.getTopicInfoList();
                    if (mListInfo != null && mListInfo.size() > 0) {
                        // Rows are appended to the existing ones, so notifyDataSetChanged is
                        // needed to redraw the list.
                        healthyAllAdapter.addGroupInfoList(mListInfo);
                        healthyAllAdapter.notifyDataSetChanged();
                        // The same short-page rule as the reload applies: a page of 9 or fewer
                        // items ends pull-to-load.
                        if (mListInfo.size() <= 9) {
                            toutiao_list.setPullLoadEnable(mAct, false, true);
                        }
                    } else {
                        // An empty page only shows a finished toast, and pageNo keeps its advanced
                        // value.
                        mAct.showToast("加载完毕");
                    }

                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException error, String msg) {
                mAct.dismissProgressDialog();
                toutiao_list.stopLoadMore();
                // Undoes the increment from onLoadMore so a retry requests the same page; a
                // failure on page 3 leaves pageNo at 2.
                pageNo--;
                toutiao_list.setPullLoadEnable(mAct, true, false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(mAct.getResources().getString(R.string.request_timeout));
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("toUserId", userId);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        params.addQueryStringParameter("pageNo", "" + pageNo);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("v", "4.5.5");
        mAct.getNetWorkData(params);
    }

    @Override
    protected void setListener() {
        if (toutiao_list != null) {
            toutiao_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Rows come from the adapter, which holds every loaded page. List positions
                    // run one ahead of the data, so the row is read at position - 1.
                    mListInfo = healthyAllAdapter.getChildInfoList();
                    PublicTopicInfo listInfo = mListInfo.get(position - 1);
                    Intent detialIntent = new Intent(mAct, QuestionDetialActivity.class);
                    detialIntent.putExtra("questionId", listInfo.getId());
                    startActivity(detialIntent);
                }
            });
        }
    }

    /**
     * Both receivers reload the first page when their broadcast arrives, and they stay registered
     * until onDestroy removes them from the same activity.
     */
    @Override
    protected void processLogic() {
        // 注册BroadCastReceiver
        IntentFilter intentFilter = new IntentFilter("PersonHomePageActivity");
        mAct.registerReceiver(myBroadcastReceiver, intentFilter);
        IntentFilter intentFilter2 = new IntentFilter("personalHomePagerActivity");
        mAct.registerReceiver(broadcastReceiver, intentFilter2);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Registered for the "personalHomePagerActivity" action.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            // 在这里刷新数据
            getclassifyData();
        }
    };

    /**
     * Registered for the "PersonHomePageActivity" action.
     */
    BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            // 在这里刷新数据
            getclassifyData();
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters both receivers on the activity used in processLogic before the base class
        // tears down.
        if (myBroadcastReceiver != null) {
            mAct.unregisterReceiver(myBroadcastReceiver);
        }
        if (broadcastReceiver != null) {
            mAct.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();

    }
}
