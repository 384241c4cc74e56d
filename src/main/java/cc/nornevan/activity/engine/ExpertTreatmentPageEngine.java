/*
 * Builds one pager page that lists the private doctors of a single department, loading them 20 at
 * a time from a paged endpoint into a list the adapter shares. The constructor inflates the
 * layout, fetches the shared HTTP client and Gson, issues the first request and binds the adapter,
 * then attaches the pull-to-refresh and item-click listeners. The first load, pull-down and
 * pull-up all report to one response handler. It appends successful results to mDoctorViews, steps
 * mCutPage back on failure and ends the refresh animation when a request finishes. Tapping a row
 * opens a details screen with the doctor's data packed into a serializable bundle.
 */
package cc.nornevan.activity.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.ExpertTreatmentPageAdapter;
import cc.nornevan.activity.bean.DoctorsDetails;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.library.PullToRefreshBase;
import cc.nornevan.activity.library.PullToRefreshScrollView;
import cc.nornevan.activity.ui.ExpertTreatmentDetailsActivity;
import cc.nornevan.activity.ui.base.MingYiApplication;
import cc.nornevan.activity.widget.CustomListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.base.PagerView;
import com.myh.vo.privateDoctor.PrivateDoctorDepItemView;
import com.myh.vo.privateDoctor.PrivateDoctorView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.susie.susiejar.http.AsyncHttpClient;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.interfac.TrilogyInterface;
import com.susie.susiejar.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ExpertTreatmentPageEngine implements TrilogyInterface, Constants {

    private Activity act;
    private AsyncHttpClient mClient;
    private Context context;
    private CustomListView mClvView;
    private ExpertTreatmentPageAdapter mAdapter;
    /**
     * Backing list shared with the adapter; the handlers change it in place and then call
     * notifyDataSetChanged, so it must not be replaced by a new list.
     */
    private List<PrivateDoctorView> mDoctorViews = new ArrayList<PrivateDoctorView>();
    private Gson mGson;
    private LayoutInflater mInflater;
    private View mPageView;
    private PrivateDoctorDepItemView mCutDep;
    private ImageLoader mLoader;
    private DisplayImageOptions options;
    /**
     * Last successful page response; its total page count gates pull-up, and while it is null
     * (before the first success) pull-up always sends a request.
     */
    private PagerView<PrivateDoctorView> mCutPagerView;
    /**
     * One-based number of the last requested page; it is raised before a pull-up request and
     * lowered again if that request fails.
     */
    private int mCutPage = 1;
    private PullToRefreshScrollView mPrsvView;
    /**
     * One handler serves every request, so all of them share the list and page state above.
     */
    private ExpertTreatmentPageResponseHandler mResponseHandler = new ExpertTreatmentPageResponseHandler();

    /**
     * The three steps must run in this order: loadDataAndShowUi uses the views inflated by
     * initView, and the refresh listener relies on the client that loadDataAndShowUi fetches.
     */
    public ExpertTreatmentPageEngine(Activity act,
                                     PrivateDoctorDepItemView dep, ImageLoader mLoader,
                                     DisplayImageOptions options) {
        this.act = act;
        context = act;
        mCutDep = dep;
        this.mLoader = mLoader;
        this.options = options;
        mInflater = (LayoutInflater) context
                .getSystemService(android.app.Activity.LAYOUT_INFLATER_SERVICE);
        initView();
        loadDataAndShowUi();
        registerListener();
    }

    @Override
    public void initView() {
        mPageView = mInflater
                .inflate(R.layout.expert_treatment_page_layout, null);
        mPrsvView = (PullToRefreshScrollView) mPageView
                .findViewById(R.id.prsv_expert_treatment_page_view);
        mClvView = (CustomListView) mPrsvView
                .findViewById(R.id.clv_expert_treatment_page_view);
    }

    @Override
    public void loadDataAndShowUi() {
        mClient = ((MingYiApplication) act.getApplication()).getClient();
        mGson = ((MingYiApplication) act.getApplication()).getGson();
        // pageNum carries a row offset, not a page number: (page - 1) * 20, so page 1 sends 0 and
        // page 3 sends 40, matching pageSize=20; sort and docType are fixed at "0" and "2".
        String url = String
                .format("http://203.0.113.10:8066/myh/privDoctor/page?pageNum=%s&pageSize=20&depId=%s&sort=%s&docType=%s",
                        (mCutPage - 1) * 20,
                        mCutDep.getId(), "0", "2");
        // The request goes out before the adapter is built; the adapter is attached right after,
        // over the same list the handler appends to.
        mClient.get(url, mResponseHandler);
        mAdapter = new ExpertTreatmentPageAdapter(context, mDoctorViews,
                mLoader, options);
        mClvView.setAdapter(mAdapter);
    }

    @Override
    public void registerListener() {
        mPrsvView
                .setOnRefreshListener(new ExpertTreatmentPageRefreshListener());
        mClvView.setOnItemClickListener(new ExpertTreatmentPageItemClickListener());
    }

    public View getView() {
        return mPageView;
    }

    public void onResume(ViewPager viewPager) {

    }

    public void onDestroy() {

    }

    private final class ExpertTreatmentPageResponseHandler extends
            TextHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            // Failure is logged and a pull-up's page step is undone; the list keeps its previous
            // contents.
            Logger.i("Tamsin", "出错了哦" + statusCode);
            if (mCutPage > 1) {
                mCutPage--;
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            ResponseModel<PagerView<PrivateDoctorView>> responseModel = mGson
                    .fromJson(
                            responseString,
                            new TypeToken<ResponseModel<PagerView<PrivateDoctorView>>>() {
                            }.getType());
            // Rows are added only on status 200 with a non-empty list; a 200 with an empty or null
            // list leaves both the list and mCutPage unchanged.
            if (responseModel.getStatus() == 200) {
                mCutPagerView = responseModel.getBody();
                List<PrivateDoctorView> surgerdocViews = mCutPagerView
                        .getList();
                if (surgerdocViews != null && surgerdocViews.size() > 0) {
                    mDoctorViews.addAll(surgerdocViews);
                }
            } else {
                // A server-side error undoes a pull-up step in the same way as a network failure;
                // on page 1 the counter stays at 1.
                if (mCutPage > 1) {
                    mCutPage--;
                }
                Toast.makeText(context, responseModel.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
            // Runs on both branches, so the view reflects the list after any parsed response.
            mAdapter.notifyDataSetChanged();

        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Called for success and failure alike, so the pull indicator stops whichever way the
            // request ends.
            mPrsvView.onRefreshComplete();
        }
    }

    private final class ExpertTreatmentPageRefreshListener implements
            PullToRefreshBase.OnRefreshListener2<ScrollView> {
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ScrollView> refreshView) {
            // Pull-down discards all loaded rows and restarts at page 1 (offset 0); mCutPagerView
            // is kept, so a pull-up made before the reload returns is checked against the old
            // total.
            mDoctorViews.clear();
            mAdapter.notifyDataSetChanged();
            mCutPage = 1;
            String url = String
                    .format("http://203.0.113.10:8066/myh/privDoctor/page?pageNum=%s&pageSize=20&depId=%s&sort=%s&docType=%s",
                            (mCutPage - 1) * 20,
                            mCutDep.getId(), "0", "2");
            mClient.get(url, mResponseHandler);
        }

        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<ScrollView> refreshView) {
            // Example: with 3 total pages and mCutPage at 3, this stops with a toast; at 2 it
            // moves to page 3 and requests offset 40. The refresh is completed by hand here
            // because no request is made.
            if (mCutPagerView != null
                    && mCutPagerView.getTotalPage() <= mCutPage) {
                Toast.makeText(context,
                        "没有更多" + mCutDep.getName() + "数据了", Toast.LENGTH_SHORT).show();
                mPrsvView.onRefreshComplete();
            } else {
                mCutPage++;
                int nextPageStart = (mCutPage - 1) * 20;
                String url = String
                        .format("http://203.0.113.10:8066/myh/privDoctor/page?pageNum=%s&pageSize=20&depId=%s&sort=%s&docType=%s",
                                nextPageStart,
                                mCutDep.getId(), "0", "2");
                mClient.get(url, mResponseHandler);
            }
        }
    }

    private final class ExpertTreatmentPageItemClickListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // position indexes mDoctorViews directly, the same list the adapter displays.
            PrivateDoctorView mDoctorView = mDoctorViews.get(position);
            DoctorsDetails details = DoctorsDetails.custom()
                    .setHeadUri(mDoctorView.getHeadImg())
                    .setName(mDoctorView.getName())
                    .setPosition(mDoctorView.getPlace())
                    .setHospital(mDoctorView.getHospital())
                    .setIntroduce(mDoctorView.getIntroduce())
                    .setRating(mDoctorView.getAppraise())
                    .setPrice(mDoctorView.getPrice())
                    .setPhone(mDoctorView.getPhone()).build();

            Intent intent = new Intent(context, ExpertTreatmentDetailsActivity.class);
            Bundle bundle = new Bundle();
            // The details travel as a Serializable under this key, and the receiving activity must
            // read them with the same key.
            bundle.putSerializable("E_T_D_O_K", details);
            intent.putExtras(bundle);
            act.startActivity(intent);
        }
    }

}
