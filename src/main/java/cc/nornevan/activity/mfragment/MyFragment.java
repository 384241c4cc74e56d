/*
 * Shows a paged list of health voice items for one classify id, fetched over HTTP when the
 * fragment becomes visible. setUserVisibleHint posts a SET_NEWSLIST message, and the handler sets
 * up the adapter and list listeners and starts the first fetch when no items are held yet.
 * getclassifyData loads page 1 and replaces the adapter contents, while getclassifyLoadMore
 * appends the page that onLoadMore has already moved pageNo to. Both request paths share pageNo,
 * isPull, mListInfo and the one adapter, and each callback stops the list's refresh or load-more
 * state before it reads the response.
 */
package cc.nornevan.activity.mfragment;

import android.content.Intent;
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
import cc.nornevan.activity.mactivity.HomeHealthyDetialActivity;
import cc.nornevan.activity.madapter.HomeHealthyAllAdapter;
import cc.nornevan.activity.mbean.HealthyVoiceInfo;
import cc.nornevan.activity.mbean.HomeHealthyVoiceBean;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

public class MyFragment extends BaseFragment {

    @ViewInject(R.id.my_frag_healthy_voice) private XListView toutiao_list;
    @ViewInject(R.id.null_tip) private TextView show_tip;
    @ViewInject(R.id.null_tip_rv) private RelativeLayout data_null_show;


    public static final int SET_NEWSLIST = 0;
    private HomeHealthyAllAdapter healthyAllAdapter;
    /**
     * Items from the latest first-page response, also reread from the adapter on item click; null
     * or empty means the first page still has to be fetched.
     */
    private List<HealthyVoiceInfo> mListInfo;
    /**
     * Read from the "text" argument in findViews and sent as the classifyId query value on every
     * request; stays null if the fragment has no arguments.
     */
    private String classifyId;
    /**
     * True while a pull-to-refresh request is in flight, so getclassifyData skips the progress
     * dialog; both success callbacks clear it.
     */
    protected boolean isPull;
    /**
     * One-based page sent with each request; reset to 1 for a fresh load, raised by onLoadMore and
     * lowered again if that load fails.
     */
    private int pageNo = 1;
    private int pageSize = 10;


    @Override
    protected void getSaveData(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setConentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_frag_healthy_voice, container, false);
    }

    @Override
    protected void setListener() {

    }

    /**
     * Only a change to visible does work: with no items loaded the message is posted from a
     * short-lived background thread after a 2 ms sleep, otherwise it is posted at once, and in
     * both cases the handler runs the setup on its own looper.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (mListInfo==null||mListInfo.size()==0) {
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
            }else {
                handler.obtainMessage(SET_NEWSLIST).sendToTarget();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void findViews(View view) {

        if(getArguments()!=null){
            // The classify id comes from the fragment arguments under key "text", so it has to be
            // set before the view is created for requests to carry it.
            classifyId = getArguments().getString("text");
        }
        // Load-more starts off; getclassifyData turns it on when a first-page request goes out.
        toutiao_list.setPullLoadEnable(mAct, false,false);
    }

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * creates the fragment; only SET_NEWSLIST is handled, and each delivery sets the adapter and
     * both list listeners again.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_NEWSLIST:
                    // The adapter is created once and reused, so items it already holds stay when
                    // it is set on the list again.
                    if (healthyAllAdapter==null) {
                        healthyAllAdapter = new HomeHealthyAllAdapter(mAct);
                    }
                    toutiao_list.setAdapter(healthyAllAdapter);
                    // Fetch only when nothing is held yet, so coming back to a loaded page does
                    // not repeat the request.
                    if (mListInfo==null || mListInfo.size()<=0) {
                        getclassifyData();
                    }
                    toutiao_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mListInfo = healthyAllAdapter.getChildInfoList();
                            Intent intent = new Intent(mAct, HomeHealthyDetialActivity.class);
                            // The list position is reduced by one before indexing, so position 1
                            // opens item 0 of the adapter's list.
                            HealthyVoiceInfo listInfo = mListInfo.get(position-1);
                            intent.putExtra("listInfo", listInfo);
                            startActivity(intent);
                        }
                    });
                    toutiao_list.setXListViewListener(new XListView.IXListViewListener() {
                        @Override
                        public void onRefresh() {
                            // Pull-to-refresh starts over at page 1 and sets isPull so no progress
                            // dialog is shown on top of the list's own refresh indicator.
                            pageNo = 1;
                            isPull = true;
                            getclassifyData();
                        }

                        @Override
                        public void onLoadMore() {
                            // pageNo is raised before the request, so getclassifyLoadMore sends
                            // the new page; its error callback steps it back.
                            pageNo++;
                            getclassifyLoadMore();
                        }
                    });
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Loads page 1 and replaces the list: the adapter is emptied and redrawn before the request so
     * old rows go at once, and load-more is turned on again for the new result set.
     */
    private void getclassifyData(){
        if (!isPull) {
            mAct.showProgressDialog();
        }
        pageNo = 1;
        healthyAllAdapter.setGroupInfoList(null);
        healthyAllAdapter.notifyDataSetChanged();
        toutiao_list.setPullLoadEnable(mAct, true,false);
        String requestUrl = "http://api.healthapp.example/aglie-appsd/ask/myhHealthVoice/getlists?";
        HttpRequestCallBack<HomeHealthyVoiceBean> callBack = new HttpRequestCallBack<HomeHealthyVoiceBean>() {
            @Override
            protected void handleResult(HomeHealthyVoiceBean responseInfo) {
                isPull = false;
                mAct.dismissProgressDialog();
                toutiao_list.stopRefresh();
                // Only the literal status "success" is treated as data; any other status shows the
                // server's message and leaves the emptied adapter as it is.
                if (responseInfo.getStatus().equals("success")) {
                    mListInfo = responseInfo.getBody();
                    healthyAllAdapter.setGroupInfoList(mListInfo);
                    if (mListInfo!= null && mListInfo.size()>0) {
                        toutiao_list.setVisibility(View.VISIBLE);
                        data_null_show.setVisibility(View.GONE);
                        // A page of 9 or fewer items, fewer than pageSize 10, is taken as the last
                        // one and load-more is switched off; with exactly 10 items it stays on.
                        if (mListInfo.size()<=9) {
                            toutiao_list.setPullLoadEnable(mAct,false, true);
                        }
                    }else {
                        // A null or empty body hides the list and shows the empty-state tip in its
                        // place.
                        data_null_show.setVisibility(View.VISIBLE);
                        show_tip.setText("空空如也～");
                        toutiao_list.setVisibility(View.GONE);
                    }
                }else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                toutiao_list.stopRefresh();
                // After a failed first-page load, load-more is turned back on with the same flags
                // used when the request started.
                toutiao_list.setPullLoadEnable(mAct, true,false);
                // The callback's message is shown if it has text, otherwise the request_timeout
                // string resource.
                if (msg!=null&&!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                }else {
                    showToast(mAct.getResources().getString(R.string.request_timeout));
                }
            }
        };

        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("classifyId",classifyId);
        params.addQueryStringParameter("pageNo",""+ pageNo);
        params.addQueryStringParameter("pageSize",""+ pageSize);
        mAct.getNetWorkData(params);
    }

    /**
     * Fetches the page pageNo already points to and appends it; unlike getclassifyData it does not
     * clear the adapter or show a progress dialog.
     */
    private void getclassifyLoadMore() {
        toutiao_list.setPullLoadEnable(mAct, true,false);
        String requestUrl = "http://api.healthapp.example/aglie-appsd/ask/myhHealthVoice/getlists?";
        HttpRequestCallBack<HomeHealthyVoiceBean> callBack = new HttpRequestCallBack<HomeHealthyVoiceBean>() {
            @Override
            protected void handleResult(HomeHealthyVoiceBean responseInfo) {
                isPull = false;
                mAct.dismissProgressDialog();
                toutiao_list.stopLoadMore();
                if (responseInfo.getStatus().equals("success")) {
                    List<HealthyVoiceInfo> pageInfo = responseInfo.getBody();
                    // A non-empty page is appended and redrawn; an empty page only shows a toast
                    // and leaves load-more on from the start of this method.
                    if (pageInfo!= null && pageInfo.size()>0) {
                        healthyAllAdapter.addGroupInfoList(pageInfo);
                        healthyAllAdapter.notifyDataSetChanged();
                        // Same last-page rule as the first load: 9 or fewer items switch load-more
                        // off.
                        if (pageInfo.size()<=9){
                            toutiao_list.setPullLoadEnable(mAct,false, true);
                        }
                    }else {
                        mAct.showToast("加载完毕");
                    }
                }else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                toutiao_list.stopLoadMore();
                // Undoes the raise from onLoadMore so the next attempt asks for the same page,
                // e.g. a failed page 3 sets pageNo back to 2 and the next load-more requests 3
                // again.
                pageNo--;
                toutiao_list.setPullLoadEnable(mAct, true,false);
                if (msg!=null&&!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                }else {
                    showToast(mAct.getResources().getString(R.string.request_timeout));
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("classifyId",classifyId);
        params.addQueryStringParameter("pageNo",""+ pageNo);
        params.addQueryStringParameter("pageSize", ""+pageSize);
        mAct.getNetWorkData(params);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void lazyLoad() {

    }
}
