/*
 * Search screen for articles and videos. It first shows the stored search history and a list of
 * hot searches. Once a term is chosen it hides that panel and shows a two-page pager, and each
 * page's fragment receives the term. A term comes from the search button, a history entry or a hot
 * entry. The search button and hot entries also save the term through insertHistory, which keeps
 * one row per term and trims the table to five, and then reload the history list. Two text labels
 * and the tab layout both switch pages, and a broadcast carrying the action string brings the
 * history panel back.
 */
package cc.nornevan.activity.mactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.SystemApplication;
import cc.nornevan.activity.framework.utils.LogUtil;
import cc.nornevan.activity.madapter.DoctorDetialFragmentAdapter;
import cc.nornevan.activity.madapter.HealthyTabFragAdapter;
import cc.nornevan.activity.madapter.HistorySearchAdapter;
import cc.nornevan.activity.madapter.HotSearchAdapter;
import cc.nornevan.activity.mbean.HistoryShowBean;
import cc.nornevan.activity.mbean.HotShowBean;
import cc.nornevan.activity.mfragment.SearchResultToutiaoFrag;
import cc.nornevan.activity.mfragment.SearchResultVideoFrag;
import cc.nornevan.activity.mview.ClearEditText;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.example.com.xtablibrary.XTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 资讯搜索Activity
 */
public class ToutiaoSearchActivity extends BaseActivity {

    private HotSearchAdapter hotSearchAdapter;
    /**
     * Looked up with findViewById in processLogic rather than injected, so it stays null until
     * that method runs.
     */
    private CustomListView hot_gry;
    private HistorySearchAdapter adapter;
    /**
     * The history click handler reads the term from this list by position, so the search paths
     * reassign it each time they call adapter.refresh.
     */
    private List<HistoryShowBean> his_data;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_search_toutiao;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        // The fragments and adapter must exist before the tab layout is styled and used.
        setFragment();
        // The first color is the resting one and the second the highlight, the same pair used by
        // resetColor and the text labels.
        tablayout.setTabTextColors(getResources().getColor(R.color.color_6a6a75), getResources().getColor(R.color.color_dc74e8));
    }

    @ViewInject(R.id.tv_youngfootable)
    private TextView tv_footable;

    @ViewInject(R.id.tv_midfield)
    private TextView tv_midfield;

    @ViewInject(R.id.search_lv)
    private LinearLayout search_lv;

    @ViewInject(R.id.cleare_history_image)
    private ImageView cleare_history_image;

    @ViewInject(R.id.his_null_show)
    private TextView his_null_show;

    @ViewInject(R.id.history_gry)
    private CustomListView history_gry;

    @ViewInject(R.id.history_search_rv)
    private RelativeLayout history_search_rv;

    @ViewInject(R.id.hot_search_rv)
    private RelativeLayout hot_search_rv;

    @ViewInject(R.id.search_tv)
    private TextView search_tv;

    @ViewInject(R.id.search_edit)
    private ClearEditText search_edit;

    @ViewInject(R.id.search_view_pager)
    private ViewPager mPaper;
    private DoctorDetialFragmentAdapter mAdapter;

    @ViewInject(R.id.frag_tablayout)
    private XTabLayout tablayout;

    /**
     * Index 0 is the article page and index 1 the video page, matching titlesList and the
     * positions 0 and 1 handled in onPageSelected and onClick.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private String[] titlesList = {"文章", "视频"};
    private int offset = 0;
    private int bmpW;
    private int one;
    private int screenWidth;
    @ViewInject(R.id.id_tab_line_iv)
    private ImageView mTabLineIv;

    /**
     * Kept as fields so every search path can hand the term to both pages. They are created in
     * setFragment, so the search handlers rely on findViews having run first.
     */
    SearchResultToutiaoFrag f1;
    SearchResultVideoFrag f2;

    /**
     * 设置必要的Fragment
     */
    private void setFragment() {
        f1 = new SearchResultToutiaoFrag();
        f2 = new SearchResultVideoFrag();
        mFragments.add(f1);
        mFragments.add(f2);

        // The adapter is set before setupWithViewPager so the tab layout has pages and titles to
        // link to.
        mPaper.setAdapter(new HealthyTabFragAdapter(mFragments, titlesList, getSupportFragmentManager(), this));
        tablayout.setupWithViewPager(mPaper);

    }

    private void initTabLineWidth() {
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.huadongtiao).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        offset = (screenW / 2 - bmpW) / 2;
        one = offset + 35;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        mTabLineIv.setImageMatrix(matrix);


    }

    @Override
    protected void setListener() {


        tv_footable.setOnClickListener(this);
        tv_midfield.setOnClickListener(this);

        search_tv.setOnClickListener(this);
        cleare_history_image.setOnClickListener(this);
        // Keeps the two text labels in step when the user swipes between pages.
        mPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Greys both labels first, so only the label for the newly selected page ends up
                // highlighted.
                resetColor();
                switch (position) {
                    case 0:
                        mPaper.setCurrentItem(0);
                        tv_footable.setTextColor(getResources().getColor(R.color.color_dc74e8));
                        break;
                    case 1:
                        mPaper.setCurrentItem(1);
                        tv_midfield.setTextColor(getResources().getColor(R.color.color_dc74e8));
                        break;


                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sets both text labels to the resting color. Callers then highlight the one that matches the
     * page.
     */
    public void resetColor() {
        tv_footable.setTextColor(getResources().getColor(R.color.color_6a6a75));
        tv_midfield.setTextColor(getResources().getColor(R.color.color_6a6a75));
    }

    /**
     * Hot-search rows in descending _id order. The hot list click handler reads titles from this
     * list by position.
     */
    List<HotShowBean> hotShowBeanList;

    @Override
    protected void processLogic() {
        hot_gry = (CustomListView) findViewById(R.id.hot_custom_list);
        // Registered here and unregistered in onDestroy, so the receiver lives only as long as the
        // screen.
        IntentFilter filter = new IntentFilter(action);
        registerReceiver(broadcastReceiver, filter);
        his_data = queryHistoryData();
        adapter = new HistorySearchAdapter(this, his_data);
        history_gry.setAdapter(adapter);

        hotShowBeanList = queryHotData();
        hotSearchAdapter = new HotSearchAdapter(this, hotShowBeanList);
        hot_gry.setAdapter(hotSearchAdapter);
        history_gry.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // This path does not call insertHistory, so choosing a history entry leaves the
                // stored order unchanged.
                String content = his_data.get(position).getContent();
                search_edit.setText(content);
                f1.setSearchContent(content);
                f2.setSearchContent(content);

                mPaper.setVisibility(View.VISIBLE);
                search_lv.setVisibility(View.GONE);

            }
        });

        hot_gry.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String content = hotShowBeanList.get(position).getHotTitle();
                search_edit.setText(content);
                f1.setSearchContent(content);
                f2.setSearchContent(content);
                // Saving and then re-querying moves the term to the newest position and keeps
                // his_data aligned with what the list shows.
                insertHistory(content);
                his_data = queryHistoryData();
                adapter.refresh(his_data);
                mPaper.setVisibility(View.VISIBLE);
                search_lv.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Reads all history rows newest first (_id descending). As a side effect it shows the clear
     * icon when rows exist, and shows the empty hint when the result is null or empty or the query
     * throws. Returns null on DbException.
     */
    private List<HistoryShowBean> queryHistoryData() {
        List<HistoryShowBean> mData = null;
        try {
            mData = SystemApplication.mDbManager.selector(HistoryShowBean.class)
                    .orderBy("_id", true).findAll();
            if (mData == null || mData.isEmpty()) {
                cleare_history_image.setVisibility(View.GONE);

                his_null_show.setVisibility(View.VISIBLE);
            } else {
                cleare_history_image.setVisibility(View.VISIBLE);
                his_null_show.setVisibility(View.GONE);

            }
        } catch (DbException e) {
            if (LogUtil.isDEBUG()) {
                e.printStackTrace();
            }
            cleare_history_image.setVisibility(View.GONE);

            his_null_show.setVisibility(View.VISIBLE);
        }
        return mData;
    }

    /**
     * Reads all hot-search rows with _id descending. Returns null if the query throws, and unlike
     * queryHistoryData it changes no views.
     */
    private List<HotShowBean> queryHotData() {
        List<HotShowBean> mData = null;
        try {
            mData = SystemApplication.mDbManager.selector(HotShowBean.class)
                    .orderBy("_id", true).findAll();

        } catch (DbException e) {
            if (LogUtil.isDEBUG()) {
                e.printStackTrace();
            }
        }
        return mData;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_tv:
                // Trimmed first, so input of only spaces counts as empty and gets the toast
                // instead of a search.
                String content = search_edit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入搜索内容");
                } else {
                    closeSoftKeyBoard();
                    f1.setSearchContent(content);
                    f2.setSearchContent(content);
                    search_lv.setVisibility(View.GONE);
                    mPaper.setVisibility(View.VISIBLE);

                    // Saved after the pages receive the term, then re-read so the history list and
                    // his_data show it at the top.
                    insertHistory(content);
                    his_data = queryHistoryData();
                    adapter.refresh(his_data);

                }
                break;
            case R.id.cleare_history_image:
                deleteHistory();
                break;

            case R.id.tv_youngfootable:
                resetColor();
                tv_footable.setTextColor(getResources().getColor(R.color.color_dc74e8));
                mPaper.setCurrentItem(0);
                break;
            case R.id.tv_midfield:
                resetColor();
                tv_midfield.setTextColor(getResources().getColor(R.color.color_dc74e8));
                mPaper.setCurrentItem(1);
                break;
            default:
                break;
        }
    }


    class ViewHolder {
        TextView content;
    }

    /**
     * 删除历史记录
     */
    private void deleteHistory() {

        try {
            // Removes every history row. The refresh below then finds none, so the clear icon
            // hides and the empty hint shows.
            SystemApplication.mDbManager.delete(HistoryShowBean.class);

        } catch (DbException e) {
            e.printStackTrace();
        }
        adapter.refresh(queryHistoryData());

    }

    /**
     * 插入数据
     */
    private void insertHistory(String search) {
        try {
            // Ascending _id order here, so index 0 is the row with the smallest _id. The five-row
            // trim below depends on that.
            List<HistoryShowBean> hisDatas = queryHistorySql();
            // 避免缓存记录重复。重复则移除
            if (hisDatas != null) {
                List<HistoryShowBean> delList = new ArrayList<HistoryShowBean>();
                // Matching is exact and case-sensitive. Rows are deleted from the database inside
                // the loop but removed from the list only afterwards, so indexes do not shift
                // mid-loop.
                for (int i = 0; i < hisDatas.size(); i++) {
                    if (hisDatas.get(i).getContent().equals(search)) {
                        SystemApplication.mDbManager.delete(hisDatas.get(i));
                        delList.add(hisDatas.get(i));
                    }
                }
                for (HistoryShowBean historyShowBean : delList) {
                    hisDatas.remove(historyShowBean);
                }
                // With the duplicates gone, five remaining rows means the new one would make six,
                // so the smallest-_id row is dropped. For example, rows a,b,c,d,e and search "c":
                // c is removed, four remain, nothing is trimmed and c is saved. Then search "f":
                // five remain, a is deleted and f is saved.
                if (hisDatas.size() == 5) {
                    SystemApplication.mDbManager.delete(hisDatas.get(0));
                }
            }
            HistoryShowBean bean = new HistoryShowBean();
            bean.setContent(search);

            // If the table held five rows or fewer beforehand, it holds at most five after this
            // save.
            SystemApplication.mDbManager.save(bean);
        } catch (DbException e) {
            if (LogUtil.isDEBUG()) {
                e.printStackTrace();
            }
        }
    }

    //查询数据
    private List<HistoryShowBean> queryHistorySql() {
        // Returns null if the query throws. insertHistory then skips the duplicate and size checks
        // and only saves.
        List<HistoryShowBean> hisDatas = null;
        try {
            hisDatas = SystemApplication.mDbManager.selector(HistoryShowBean.class)
                    .orderBy("_id", false).findAll();
        } catch (DbException e) {
            if (LogUtil.isDEBUG()) {
                e.printStackTrace();
            }
        }
        return hisDatas;
    }


    /**
     * Any broadcast matching the action string hides the results pager and shows the history and
     * hot panel again.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPaper.setVisibility(View.GONE);
            search_lv.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onDestroy() {
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    @Event(R.id.frag_back_image)
    private void backClick(View v) {
        finish();
    }

    /**
     * Action string used by the IntentFilter in processLogic to route broadcasts to
     * broadcastReceiver.
     */
    public static final String action = "cc.nornevan.activity";
    public static final int ORDER1 = 0;
    public static final int ORDER2 = 1;

}
