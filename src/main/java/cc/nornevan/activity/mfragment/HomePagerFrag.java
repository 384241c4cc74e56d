/*
 * A paged list fragment that fetches rows for the profile given in its arguments, filtered by a
 * type passed to its constructor, and opens the clicked user's profile page. Becoming visible
 * posts SET_NEWSLIST to the handler, which builds the adapter, loads page one when nothing is held
 * yet, and wires pull-to-refresh and load-more. getclassifyData always restarts at page one and
 * replaces the adapter's rows. getclassifyLoadMore appends the page already advanced in pageNo and
 * steps it back on failure. pageNo, isPull and mListInfo are shared by these paths and their
 * callbacks, and two receivers registered in processLogic reload page one until onDestroy
 * unregisters them.
 */
package cc.nornevan.activity.mfragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cc.nornevan.activity.mactivity.PersonHomePageActivity;
import cc.nornevan.activity.madapter.MyFocusFansAdapter;
import cc.nornevan.activity.mbean.MyFocusAndFansBean;
import cc.nornevan.activity.mbean.MyFocusAndFansInfo;
import cc.nornevan.activity.mutils.UserUtils;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

/**
 * The lint check is suppressed because the class has a constructor with an argument; type is saved
 * in onSaveInstanceState so it survives when Android recreates the fragment through the no-arg
 * constructor.
 */
@SuppressLint("ValidFragment")
public class HomePagerFrag extends BaseFragment {
    /**
     * Pull-to-refresh list that shows the rows; it is hidden and replaced by data_null_show when
     * page one comes back empty.
     */
    @ViewInject(R.id.home_pager_listview)
    private XListView toutiao_list;

    @ViewInject(R.id.null_tip_rv)
    private RelativeLayout data_null_show;
    @ViewInject(R.id.null_tip)
    private TextView show_tip;

    /**
     * Page to request next: every refresh sets it to 1, onLoadMore advances it before the request,
     * and a failed load-more steps it back.
     */
    private int pageNo = 1;
    /**
     * Rows asked for per request; a reply with fewer rows than this is taken as the last page.
     */
    private int pageSize = 10;
    private MyFocusFansAdapter healthyAllAdapter;

    /**
     * Last list received from the server; after a load-more it holds only that page, so the item
     * click reloads it from the adapter before indexing.
     */
    private List<MyFocusAndFansInfo> mListInfo;

    private String userId;

    /**
     * True while a pull-to-refresh is in flight, so getclassifyData skips the progress dialog; a
     * successful reply resets it.
     */
    protected boolean isPull;

    /**
     * Sent as the type query parameter; it is set only by the one-argument constructor or restored
     * from saved state, and is null when neither applies.
     */
    private String type;
    public HomePagerFrag(String type) {
        super();
        this.type=type;
    }

    public HomePagerFrag() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Restores type after recreation, because the no-arg constructor leaves it null.
        if (savedInstanceState != null && savedInstanceState.containsKey("type")) {
            type = savedInstanceState.getString("type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type", type);
    }

    @Override
    protected void getSaveData(Bundle savedInstanceState) {
    }

    @Override
    protected android.view.View setConentView(android.view.LayoutInflater inflater,
                                              android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_pager_frag, container, false);
    }

    /**
     * Each time the page becomes visible it posts SET_NEWSLIST, and the handler decides whether a
     * fetch is needed; returning to a page that already has data only rebinds the adapter and
     * listener.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // With no data yet, the message is sent from a new thread after a 2 ms sleep; with
            // data, it is sent at once. In both cases handleMessage runs later on the handler's
            // looper, not inside this call.
            if (mListInfo == null || mListInfo.size() == 0) {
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
            } else {
                handler.obtainMessage(SET_NEWSLIST).sendToTarget();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void findViews(View view) {
        // The shown profile's id comes from the arguments under userId and is sent as toUserId;
        // without arguments it stays null.
        if (getArguments() != null) {
           userId = getArguments().getString("userId");
        }

        // Load-more stays off until getclassifyData turns it on for page one.
        toutiao_list.setPullLoadEnable(mAct, false, false);

    }


    /**
     * Built with the no-arg Handler constructor, so messages are handled on the looper of the
     * thread that created the fragment.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SET_NEWSLIST:
                    // The adapter is built once and reused across visibility changes, so rows
                    // already loaded survive a return to this page.
                    if (healthyAllAdapter == null) {

                        healthyAllAdapter = new MyFocusFansAdapter(mAct,"PersonHomePageActivity");
                    }
                    toutiao_list.setAdapter(healthyAllAdapter);

                    // Only a missing or empty list triggers a fetch; a list already held is just
                    // shown again.
                    if (mListInfo == null || mListInfo.size() <= 0) {
                        getclassifyData();
                    }

                    // Refresh resets to page one and marks a pull so no dialog appears. Load-more
                    // advances pageNo first, so getclassifyLoadMore sends the next page (1 becomes
                    // 2).
                    toutiao_list.setXListViewListener(new XListView.IXListViewListener() {

                        @Override
                        public void onRefresh() {
                            pageNo = 1;
                            isPull = true;
                            getclassifyData();

                        }

                        @Override
                        public void onLoadMore() {

                            pageNo++;

                            getclassifyLoadMore();
                        }
                    });
                    break;
                default:
                    break;

            }
            super.handleMessage(msg);
        }
    };

    public static final int SET_NEWSLIST = 0;

    /**
     * Reloads from page one: clears the adapter, turns load-more on, and sends a GET with type,
     * the shown profile as toUserId, the signed-in user as userId, pageNo and pageSize.
     */
    private void getclassifyData() {
        if (!isPull) {

            mAct.showProgressDialog();
        }
        pageNo = 1;
        // The broadcast receivers can call this before the page has ever been shown, when no
        // adapter exists yet; the dialog just opened is closed and nothing is requested.
        if (healthyAllAdapter == null) {
            mAct.dismissProgressDialog();
            return;
        }
        // Rows are cleared before the request, so the list is empty while it is in flight and
        // stays empty if the request fails.
        healthyAllAdapter.setGroupInfoList(null);
        healthyAllAdapter.notifyDataSetChanged();
        toutiao_list.setPullLoadEnable(mAct, true, false);

        String requestUrl = "http://app.example/aglie-appsd/ask/myhFollowFans/myInfo?";
        HttpRequestCallBack<MyFocusAndFansBean> callBack = new HttpRequestCallBack<MyFocusAndFansBean>() {

            @Override
            protected void handleResult(MyFocusAndFansBean responseInfo) {
                isPull = false;
                mAct.dismissProgressDialog();
                toutiao_list.stopRefresh();
                // A status other than success leaves the cleared list in place and only shows the
                // server message.
                if (responseInfo.getStatus().equals("success")) {
                    mListInfo = responseInfo.getInfoList();

                    healthyAllAdapter.setGroupInfoList(mListInfo);
                    if (mListInfo != null && mListInfo.size() > 0) {
                        toutiao_list.setVisibility(View.VISIBLE);
                        data_null_show.setVisibility(View.GONE);
                        // A short page ends paging: with pageSize 10, a reply of 9 or fewer rows
                        // turns load-more off, while exactly 10 leaves it on for another request.
                        if (mListInfo.size() <= pageSize - 1)
                            toutiao_list
                                    .setPullLoadEnable(mAct, false, true);
                    } else {
                        // An empty first page swaps the list for the tip view.
                        data_null_show.setVisibility(View.VISIBLE);
                        show_tip.setText("空空如也～");
                        toutiao_list.setVisibility(View.GONE);
                    }
                } else {
                    showToast(responseInfo.getMessage());
                }

            }

            @Override
            protected void handleError(HttpException e, String msg) {
                // On a failed reload, load-more stays on and the server's message is shown, or the
                // timeout string when msg is null or empty.
                mAct.dismissProgressDialog();
                toutiao_list.stopRefresh();
                toutiao_list.setPullLoadEnable(mAct, true, false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(mAct.getResources().getString(
                            R.string.request_timeout));
                }

            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl,
                callBack);
        params.addQueryStringParameter("type",type);
        params.addQueryStringParameter("toUserId", userId);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        mAct.getNetWorkData(params);
    }

    /**
     * Requests the page already set in pageNo by onLoadMore and appends it to the adapter instead
     * of replacing the rows.
     */
    private void getclassifyLoadMore() {

        toutiao_list.setPullLoadEnable(mAct, true, false);

        String requestUrl = "http://app.example/aglie-appsd/ask/myhFollowFans/myInfo?";
        HttpRequestCallBack<MyFocusAndFansBean> callBack = new HttpRequestCallBack<MyFocusAndFansBean>() {

            @Override
            protected void handleResult(MyFocusAndFansBean responseInfo) {
                isPull = false;
                mAct.dismissProgressDialog();
                toutiao_list.stopLoadMore();
                if (responseInfo.getStatus().equals("success")) {
                    // mListInfo now holds only this page, while the adapter keeps the full list
                    // used by clicks.
                    mListInfo = responseInfo.getInfoList();
                    healthyAllAdapter.addGroupInfoList(mListInfo);
                    if (mListInfo != null && mListInfo.size() > 0) {
                        healthyAllAdapter.notifyDataSetChanged();
                        if (mListInfo.size() <= pageSize - 1)
                            toutiao_list
                                    .setPullLoadEnable(mAct, false, true);
                    } else {
                        // An empty page means there is nothing more to load; a toast says so and
                        // load-more stays on.
                        mAct.showToast("加载完毕");
                    }
                } else {
                    // Steps pageNo back so a retry asks for the same page: a failed page 3 leaves
                    // pageNo at 2, and the next load-more sends 3 again.
                    pageNo--;
                    showToast(responseInfo.getMessage());
                }

            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                // Same rollback on a transport error.
                pageNo--;
                toutiao_list.setPullLoadEnable(mAct, true, false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(mAct.getResources().getString(
                            R.string.request_timeout));
                }

            }
        };

        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl,
                callBack);
        params.addQueryStringParameter("type",type);
        params.addQueryStringParameter("toUserId", userId);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        mAct.getNetWorkData(params);
    }

    @Override
    protected void setListener() {

        if (toutiao_list != null) {
            toutiao_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                    // Refreshes mListInfo from the adapter, because after a load-more it held only
                    // the last page while the position indexes the whole list.
                    mListInfo = healthyAllAdapter.getChildInfoList();
                    // The list position is one ahead of the data index, so position 1 reads
                    // element 0.
                    final MyFocusAndFansInfo listInfo = mListInfo.get(position - 1);
                    final String toUserId = listInfo.getUserId();

                    // Opening the profile runs when the row is clicked, with the id and name
                    // taken from this row.
                    Intent intent = new Intent(mAct, PersonHomePageActivity.class);
                    intent.putExtra("userId", toUserId);
                    intent.putExtra("userNickName", listInfo.getName());
                    startActivity(intent);

                }
            });
        }
    }

    /**
     * Both receivers reload page one when their action arrives and stay registered until
     * onDestroy.
     */
    @Override
    protected void processLogic() {

        IntentFilter filter = new IntentFilter("PersonHomePageActivity");
        mAct.registerReceiver(myBroadcastReceiver, filter);

        IntentFilter filter2 = new IntentFilter("personalHomePagerActivity");
        mAct.registerReceiver(broadcastReceiver, filter2);
    }

    /**
     * Registered for the action personalHomePagerActivity.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getclassifyData();
        }
    };

    /**
     * Registered for the action PersonHomePageActivity.
     */
    BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            getclassifyData();
        }
    };

    /**
     * Unregisters both receivers before the base teardown. This relies on processLogic having
     * registered them, since Android throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    @Override
    public void onDestroy() {
        if (myBroadcastReceiver != null) {
            mAct.unregisterReceiver(myBroadcastReceiver);
        }
        if (broadcastReceiver != null) {
            mAct.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();

    }

    @Override
    protected void lazyLoad() {

    }

}
