/*
 * Shows hospitals for an area in two lists: area rows on the left from the area endpoint, and a
 * paged hospital list on the right from one of two hospital endpoints chosen once in findViews by
 * the type extra. Picking an area, typing in the search box, pulling to refresh or calling setType
 * each reload page 1 through getRightData, which empties the right adapter first. Scrolling to the
 * end calls getRightLoadMoreData, which appends the next page instead. All these requests share
 * areaId, type, pageNo and isPull, so each trigger sets the ones it needs before it calls. Tapping
 * a hospital opens SelectDepartmentActivity with its id, name and type, and the map label opens an
 * area pop-up.
 */
package cc.nornevan.activity.mactivity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.widget.XListView;
import cc.nornevan.activity.madapter.SelectHospitalLeftAdapter;
import cc.nornevan.activity.madapter.SelectHospitalRightAdapter;
import cc.nornevan.activity.mbean.SelectCityArea;
import cc.nornevan.activity.mbean.SelectCityAreaHospital;
import cc.nornevan.activity.mpop.AreaPopUpWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：选择就医信息-2
 */
public class SelectHospitalActivity extends BaseActivity implements AreaPopUpWindow.OnAreaSelectListener {

    private SelectHospitalLeftAdapter leftAdapter;
    private SelectHospitalRightAdapter rightAdapter;

    /**
     * Area rows from the last getLeftData response; left-row clicks index into it by position.
     */
    private List<SelectCityArea> cityAreaList;
    /**
     * Holds the newest parsed page; the row-click handler reloads it from the adapter before
     * indexing, and the search runnable empties it.
     */
    private List<SelectCityAreaHospital> selectHospitalList;

    /**
     * Replaced by the type intent extra in findViews and by setType; it is sent with area requests
     * and passed on to SelectDepartmentActivity.
     */
    private String type = "1";

    @ViewInject(R.id.tv_map)
    private TextView tv_map;
    @ViewInject(R.id.select_hospital_left)
    private ListView select_hospital_left;
    @ViewInject(R.id.select_hospital_right)
    private XListView select_hospital_right;
    @ViewInject(R.id.clearEditText)
    private EditText clearEditText;
    @ViewInject(R.id.rl_title)
    private RelativeLayout rl_title;

    /**
     * Area filter sent with every area and hospital request; a left-row click or setType replaces
     * it.
     */
    private String areaId = "1";
    /**
     * Page length sent with each hospital request; a returned page shorter than this turns
     * load-more off.
     */
    private int pageSize = 10;
    /**
     * Page to request: getRightData resets it to 1, onLoadMore raises it, and a failed load-more
     * lowers it again.
     */
    private int pageNo = 1;
    /**
     * Hospital endpoint, set once in findViews from type and used by both hospital request
     * methods.
     */
    private String HTTPURL;
    /**
     * When true, getRightData shows the progress dialog; a successful hospital response sets it
     * back to false.
     */
    protected boolean isPull;


    /**
     * Replaces type and area, shows the given name in the map label when it is not null, then
     * reloads the area list and page 1 of hospitals with no name filter. HTTPURL is not recomputed
     * here, so the endpoint picked in findViews stays in use.
     */
    public void setType(String info, String areaIdValue, String name) {
        this.type = info;
        this.areaId = areaIdValue;
        if (name != null) {
            tv_map.setText(name);
        }
        getLeftData();
        getRightData(null);
    }

    /**
     * Copied from the tag extra; when true, hospital clicks also pass isShowTag to the department
     * screen.
     */
    private boolean tag;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {
    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_select_hospital;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {

        dealBack2(this, "医院");
        mApplication.addAct(this);

        // type picks the endpoint: "1" uses the relist path, and any other value uses the list
        // path.
        type = getIntent().getStringExtra("type");
        if (type.equals("1")) {
            HTTPURL = "http://www.medical-app.example/aglie-appsd/res/hospital/relist?";
        } else {
            HTTPURL = "http://www.medical-app.example/aglie-appsd/res/hospital/list?";
        }
        tag = getIntent().getBooleanExtra("tag", false);
        // Both adapters must exist before the loads below run, since getRightData and both
        // callbacks write to them.
        leftAdapter = new SelectHospitalLeftAdapter(SelectHospitalActivity.this);
        rightAdapter = new SelectHospitalRightAdapter(SelectHospitalActivity.this);
        select_hospital_right.setPullLoadEnable(this, false, false);//默认无可加载更多
        select_hospital_right.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh asks for the dialog and sends no name, so any text in the search box is
                // not applied.
                pageNo = 1;
                isPull = true;
                getRightData(null);
            }

            @Override
            public void onLoadMore() {
                // pageNo is advanced before the request, and getRightLoadMoreData sends that
                // value. The current search text, if any, is sent as the name with later pages.
                pageNo++;
                String searchName = clearEditText.getText().toString();
                getRightLoadMoreData(TextUtils.isEmpty(searchName) ? null : searchName);
            }
        });
        // The first load runs with isPull still false, so only getLeftData shows the progress
        // dialog here.
        getLeftData();
        getRightData(null);
        select_hospital_right.setAdapter(rightAdapter);
        select_hospital_left.setAdapter(leftAdapter);

        tv_map.setOnClickListener(this);
    }

    /**
     * Passed to SelectDepartmentActivity as the isShowTag extra, but only when tag is true.
     */
    private int isShowTag = 110;

    @Override
    protected void setListener() {

        select_hospital_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes cityAreaList directly. setTagValue marks the chosen
                // row, and isPull makes the reload show the dialog; no name is sent, so search
                // text is not applied.
                areaId = cityAreaList.get(position).getId();
                leftAdapter.setTagValue(position);
                isPull = true;
                getRightData(null);

            }
        });

        select_hospital_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list is read back from the adapter, which also holds appended load-more
                // pages. The index is position - 1, so position 1 maps to the first hospital; for
                // example, a tap at position 3 opens list entry 2.
                selectHospitalList = rightAdapter.getList();
                Intent departmentIt = new Intent(SelectHospitalActivity.this, SelectDepartmentActivity.class);
                departmentIt.putExtra("hospitalId", selectHospitalList.get(position - 1).getId());
                departmentIt.putExtra("hospitalName", selectHospitalList.get(position - 1).getName());
                departmentIt.putExtra("type", type);
                if (tag) {
                    departmentIt.putExtra("isShowTag", isShowTag);
                }
                startActivity(departmentIt);
            }
        });
        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posting defers the reload until the current text change has returned, and it
                // runs on the thread that created myHandler.
                myHandler.post(eChanged);
            }
        });
    }


    @Override
    protected void processLogic() {

    }

    Handler myHandler = new Handler();

    /**
     * Reloads page 1 with the current box text as the name filter. Both branches send that text;
     * they differ only in showing the area list when the box is empty and hiding it when it is
     * not.
     */
    Runnable eChanged = new Runnable() {
        @Override
        public void run() {
            isPull = true;
            String data = clearEditText.getText().toString();
            if (selectHospitalList != null)
                selectHospitalList.clear();
            if (data.length() < 1) {
                getRightData(data);
                select_hospital_left.setVisibility(View.VISIBLE);
            } else {
                getRightData(data);
                select_hospital_left.setVisibility(View.GONE);
            }
            rightAdapter.notifyDataSetChanged();
        }
    };


    /***********************************
     * 描述：网络请求
     ***********************************/
    private void getLeftData() {

        showProgressDialog();

        RequestParams params = new RequestParams("http://www.medical-app.example/aglie-appsd//sys/area/list?");

        // An empty or null type is sent as a single space, so the type parameter is always
        // present.
        params.addBodyParameter("areaId", areaId);
        if (!TextUtils.isEmpty(type)) {
            params.addBodyParameter("type", type);
        } else {
            params.addBodyParameter("type", " ");
        }
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    cityAreaList = new ArrayList<SelectCityArea>();

                    JSONArray jsarray = new JSONObject(result).getJSONArray("body");
                    for (int i = 0; i < jsarray.length(); i++) {
                        SelectCityArea areaList = new SelectCityArea();
                        JSONObject job = jsarray.getJSONObject(i);
                        areaList.setId(job.getString("id"));
                        areaList.setParentId(job.getString("parentId"));
                        // hcount arrives as a string and is parsed into an int.
                        areaList.setHcount(Integer.valueOf(job.getString("hcount")));
                        areaList.setName(job.getString("name"));
                        areaList.setType(job.getString("type"));
                        cityAreaList.add(areaList);
                    }
                    // Both branches give the new list to the adapter and close the dialog; an
                    // empty body also shows the no-data toast.
                    if (cityAreaList != null && cityAreaList.size() > 0) {
                        leftAdapter.setDataList(cityAreaList);
                        leftAdapter.notifyDataSetChanged();
                        dismissProgressDialog();
                    } else {
                        showToast("暂无数据");
                        leftAdapter.setDataList(cityAreaList);
                        leftAdapter.notifyDataSetChanged();
                        dismissProgressDialog();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // On a network error the dialog closes and the timeout message shows, while the
                // left list keeps its previous rows.
                dismissProgressDialog();
                showToast(R.string.request_timeout);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Loads page 1 of hospitals for areaId and adds name only when it is not null. It empties the
     * adapter and turns load-more on before the request, so the list is blank while waiting, and
     * the response can turn load-more off again.
     */
    private void getRightData(final String name) {

        if (isPull) {
            showProgressDialog();
        }
        // Always page 1, whatever pageNo held before.
        pageNo = 1;
        rightAdapter.setList(null);
        rightAdapter.notifyDataSetChanged();
        select_hospital_right.setPullLoadEnable(this, true, false);


        RequestParams params = new RequestParams(HTTPURL);

        params.addBodyParameter("pageNo", "" + pageNo);
        params.addBodyParameter("pageSize", "" + pageSize);
        params.addBodyParameter("areaId", areaId);
        if (name != null) {
            params.addBodyParameter("name", name);
        }
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                // The reset keeps later reloads silent until a trigger sets isPull again.
                isPull = false;
                select_hospital_right.stopRefresh();
                try {
                    selectHospitalList = new ArrayList<SelectCityAreaHospital>();

                    JSONArray jsarray = new JSONObject(result).getJSONArray("body");
                    for (int i = 0; i < jsarray.length(); i++) {
                        SelectCityAreaHospital areaList = new SelectCityAreaHospital();

                        JSONObject job = jsarray.getJSONObject(i);
                        areaList.setId(job.getString("id"));
                        areaList.setArea(job.getString("area"));
                        areaList.setLevel(job.getString("level"));
                        areaList.setName(job.getString("name"));

                        selectHospitalList.add(areaList);
                    }
                    // A page shorter than pageSize is the last one. With pageSize 10, 9 rows gives
                    // 9 <= 9 and turns load-more off, while 10 rows keeps it on.
                    if (selectHospitalList.size() <= pageSize - 1) {
                        select_hospital_right.setPullLoadEnable(SelectHospitalActivity.this, false, false);
                    }
                    // A non-empty result replaces the adapter list. An empty one is still set, so
                    // no rows show, and the no-data toast appears.
                    if (selectHospitalList != null && selectHospitalList.size() > 0) {
                        rightAdapter.setList(selectHospitalList);
                        rightAdapter.notifyDataSetChanged();
                        leftAdapter.notifyDataSetChanged();
                    } else {
                        showToast("暂无数据");
                        rightAdapter.setList(selectHospitalList);
                        rightAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                select_hospital_right.stopRefresh();
                dismissProgressDialog();
                // A failure switches load-more off, so the user pulls down to retry page 1.
                select_hospital_right.setPullLoadEnable(SelectHospitalActivity.this, false, false);
                showToast(R.string.request_timeout);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // The dialog is closed again here, which also covers cancellation, since
                // onCancelled does nothing.
                dismissProgressDialog();
            }
        });
    }

    /**
     * Fetches page pageNo, already raised by onLoadMore, with the same area and optional name, and
     * appends it to the adapter's list instead of replacing it. No progress dialog is opened here.
     */
    private void getRightLoadMoreData(final String name) {
        select_hospital_right.setPullLoadEnable(this, true, false);

        // 第一步创建RequestParams对象
        RequestParams params = new RequestParams(HTTPURL);
        // 第二步添加参数
        params.addBodyParameter("pageNo", "" + pageNo);
        params.addBodyParameter("pageSize", "" + pageSize);
        params.addBodyParameter("areaId", areaId);
        if (name != null) {
            params.addBodyParameter("name", name);
        }
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                isPull = false;
                select_hospital_right.stopRefresh();
                try {
                    selectHospitalList = new ArrayList<SelectCityAreaHospital>();

                    JSONArray jsarray = new JSONObject(result).getJSONArray("body");
                    for (int i = 0; i < jsarray.length(); i++) {
                        SelectCityAreaHospital areaList = new SelectCityAreaHospital();
                        JSONObject job = jsarray.getJSONObject(i);
                        areaList.setId(job.getString("id"));
                        areaList.setArea(job.getString("area"));
                        areaList.setLevel(job.getString("level"));
                        areaList.setName(job.getString("name"));
                        selectHospitalList.add(areaList);
                    }
                    // Same last-page rule as getRightData; for example, a third page holding only
                    // rows 21 to 24 turns load-more off.
                    if (selectHospitalList.size() <= pageSize - 1) {
                        select_hospital_right.setPullLoadEnable(SelectHospitalActivity.this, false, false);
                    }
                    if (selectHospitalList != null && selectHospitalList.size() > 0) {
                        // New rows go onto the list the adapter already holds, so earlier pages
                        // stay above them.
                        rightAdapter.getList().addAll(selectHospitalList);
                        selectHospitalList.addAll(selectHospitalList);
                        rightAdapter.notifyDataSetChanged();
                        leftAdapter.notifyDataSetChanged();
                        dismissProgressDialog();
                    } else {
                        showToast("暂无数据");
                        // An empty page keeps the existing rows; the empty list is given to the
                        // adapter only when it has no list yet.
                        if (rightAdapter.getList() == null) {
                            rightAdapter.setList(selectHospitalList);
                        }
                        rightAdapter.notifyDataSetChanged();
                        dismissProgressDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                dismissProgressDialog();
                // Undoing onLoadMore's increment makes the next scroll ask for the same page
                // again, and load-more stays on for that retry.
                pageNo--;
                select_hospital_right.setPullLoadEnable(SelectHospitalActivity.this, true, false);
                showToast(R.string.request_timeout);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_map is registered with this listener in findViews and opens the area pop-up;
            // other ids do nothing.
            case R.id.tv_map:
                showPopWindow();
                break;

            default:
                break;
        }
    }

    /**
     * Sizes the area pop-up from the space below the title bar: y is the bar's bottom edge in
     * window coordinates, and height runs from there to the bottom of the visible frame. For
     * example, a bar at top 60 and height 120 gives y 180; with a frame bottom of 1900, height is
     * 1720 and the pop-up gets 430.
     */
    private void showPopWindow() {

        final int[] location = new int[2];
        rl_title.getLocationInWindow(location);// 控件在 window 中相对于窗体位置的坐标

        final int y = location[1] + rl_title.getHeight();

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int bottomHeight = frame.bottom;
        int height = bottomHeight - y;

        AreaPopUpWindow venuePopWindow1 = new AreaPopUpWindow(SelectHospitalActivity.this, height / 4);

        venuePopWindow1.setLocationView(rl_title);
        venuePopWindow1.show();
    }
}
