/*
 * Runs a keyword search with the fixed type "1" and lists the results page by page. The keyword is
 * kept in searchContent. Setting it after the view exists starts a fresh search, and findViews
 * also searches once with whatever keyword is set at that point. A fresh search clears the
 * adapter, resets pageNo to 1, and switches between the list and an empty-result tip. Load-more
 * steps pageNo and appends rows, rolling pageNo back on failure. Tapping a row opens a detail
 * screen and passes the tapped item as an extra.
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
import cc.nornevan.activity.madapter.SearchToutiaoFragAdapter;
import cc.nornevan.activity.mbean.ToutiaoWorksBean;
import cc.nornevan.activity.mbean.ToutiaoWorksInfo;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 头条搜索结果fragment
 */
public class SearchResultToutiaoFrag extends BaseFragment {

    @ViewInject(R.id.toutiao_list)
    private XListView toutiao_list;

    @ViewInject(R.id.null_tip)
    private TextView show_tip;

    @ViewInject(R.id.null_tip_rv)
    private RelativeLayout data_null_show;

    /**
     * Created anew in each findViews call, so a rebuilt view starts with an empty adapter.
     */
    private SearchToutiaoFragAdapter fragAdapter;

    /**
     * Set only by a fresh search, and the click handler reads rows from it.
     */
    private List<ToutiaoWorksInfo> myInfoList;

    private String searchContent;

    public String getSearchContent() {
        return searchContent;
    }

    /**
     * Stores the keyword first, then searches only if the view exists; before that, findViews
     * picks up the stored keyword.
     */
    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
        if (getView() != null) {
            getSearchDataToutiaoData();
        }
    }

    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Sent as the type parameter of every request and never changed here.
     */
    private String type = "1";
    /**
     * Set on pull-to-refresh and cleared in the result handlers; the search shows its progress
     * dialog either way.
     */
    protected boolean isPull;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    protected View setConentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_toutiao_child, container, false);
    }

    @Override
    protected void findViews(View view) {
        fragAdapter = new SearchToutiaoFragAdapter(mAct);
        // Pull-to-load starts off, and the first search turns it on.
        toutiao_list.setPullLoadEnable(mAct, false, false);
        toutiao_list.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                pageNo = 1;
                isPull = true;
                getSearchDataToutiaoData();
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                getToutiaoLoadMore();
            }
        });

        getSearchDataToutiaoData();
    }

    /**
     * Clears the adapter and issues a page-1 search with the current keyword. The callback rebinds
     * the adapter and shows either the list or the empty tip.
     */
    private void getSearchDataToutiaoData() {
        mAct.showProgressDialog();
        pageNo = 1;
        fragAdapter.setData(null);
        fragAdapter.notifyDataSetChanged();
        toutiao_list.setPullLoadEnable(mAct, true, false);
        String requestUrl = "http://www.healthapp.example/aglie-appsd/ask/myhNews/search?";
        HttpRequestCallBack<ToutiaoWorksBean> callBack = new HttpRequestCallBack<ToutiaoWorksBean>() {
            @Override
            protected void handleResult(ToutiaoWorksBean responseInfo) {
                isPull = false;
                mAct.dismissProgressDialog();
                toutiao_list.stopRefresh();
                if (responseInfo.getStatus().equals("success")) {
                    myInfoList = responseInfo.getWorksInfoList();
                    fragAdapter.setData(myInfoList);
                    toutiao_list.setAdapter(fragAdapter);
                    // Emptiness is judged by the adapter after setData, not by the raw list.
                    if (fragAdapter == null || fragAdapter.isEmpty()) {
                        data_null_show.setVisibility(View.VISIBLE);
                        show_tip.setText("未搜索到相关结果");
                        toutiao_list.setVisibility(View.GONE);
                    } else {
                        toutiao_list.setVisibility(View.VISIBLE);
                        data_null_show.setVisibility(View.GONE);
                        // With pageSize 10, a result of 9 or fewer rows is taken as the last page
                        // and pull-to-load is turned off; 10 rows leave it on.
                        if (myInfoList.size() <= 9) {
                            toutiao_list.setPullLoadEnable(mAct, false, true);
                        }
                    }
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException error, String msg) {
                mAct.dismissProgressDialog();
                toutiao_list.stopRefresh();
                toutiao_list.setPullLoadEnable(mAct, true, false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(mAct.getResources().getString(R.string.request_timeout));
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("type", type);
        // The keyword is read through the getter when the request is built, so a later
        // setSearchContent changes what the next request sends.
        params.addQueryStringParameter("keywords", getSearchContent());
        params.addQueryStringParameter("pageNo", "" + pageNo);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        mAct.getNetWorkData(params);
    }

    /**
     * Requests the pageNo already advanced by onLoadMore and appends the result without clearing
     * the adapter.
     */
    private void getToutiaoLoadMore() {
        toutiao_list.setPullLoadEnable(mAct, true, false);
        String requestUrl = "http://www.healthapp.example/aglie-appsd/ask/myhNews/search?";
        HttpRequestCallBack<ToutiaoWorksBean> callBack = new HttpRequestCallBack<ToutiaoWorksBean>() {
            @Override
            protected void handleResult(ToutiaoWorksBean responseInfo) {
                isPull = false;
                mAct.dismissProgressDialog();
                toutiao_list.stopLoadMore();
                if (responseInfo.getStatus().equals("success")) {
                    // The returned page goes straight to addData, and the short-page check then
                    // reads the same list again.
                    fragAdapter.addData(responseInfo.getWorksInfoList());
                    if (responseInfo.getWorksInfoList().size() <= 9) {
                        toutiao_list.setPullLoadEnable(mAct, false, true);
                    }
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException error, String msg) {
                mAct.dismissProgressDialog();
                toutiao_list.stopLoadMore();
                // Steps back the onLoadMore increment so a retry asks for the same page; a failure
                // on page 2 returns pageNo to 1.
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
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("keywords", getSearchContent());
        params.addQueryStringParameter("pageNo", "" + pageNo);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        mAct.getNetWorkData(params);
    }

    @Override
    protected void setListener() {

    }

    /**
     * ListView条目的点击事件
     *
     * @param parent   ListView
     * @param view     view
     * @param position 点击条目的位置
     * @param id       id
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.toutiao_list)
    private void listViewOnItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped, and other positions shift down by one to index myInfoList; for
        // example, position 1 opens the first result.
        if (position >= 1) {
            ToutiaoWorksInfo touTiaoInfo = myInfoList.get(position - 1);
            Intent orderDetialIntent = new Intent(mAct, HomeHealthyDetialActivity.class);
            // The whole item travels as an extra under "ToutiaoWorksInfo", so its type has to be
            // one an Intent can carry, Serializable or Parcelable.
            orderDetialIntent.putExtra("ToutiaoWorksInfo", touTiaoInfo);
            startActivity(orderDetialIntent);
        }
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void lazyLoad() {

    }
}
