/*
 * Shows a hospital's departments in a left list and, beside them, either the sub-departments or
 * the doctors of the selected department in a right list. The intent extra "type" picks the mode:
 * "1" loads first-level departments and their sub-departments, and "2" loads departments and their
 * doctors. Each left tap re-queries the right pane, and a right tap opens doctor details in mode
 * "2", or the booking screen in mode "1" when isShowTag is 110. The network callbacks fill the
 * shared fields parentList, sonDepartList, doctorInfo, dId, parents and deparName. The click
 * handlers then read those fields by list position, so they depend on the most recent response.
 */
package cc.nornevan.activity.mactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.madapter.SelectDepartLeftAdapter;
import cc.nornevan.activity.madapter.SelectDepartRightAdapter;
import cc.nornevan.activity.madapter.SelectDoctorRightAdapter;
import cc.nornevan.activity.mbean.SelectDepDoctorInfo;
import cc.nornevan.activity.mbean.SelectDepartmengSon;
import cc.nornevan.activity.mbean.SelectDepartment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SelectDepartmentActivity extends BaseActivity {
    @ViewInject(R.id.select_department_left_image)
    private ImageView barBack;
    @ViewInject(R.id.select_department_left)
    private ListView leftListView;
    @ViewInject(R.id.select_department_right)
    private ListView rightListView;
    @ViewInject(R.id.select_department_title)
    private TextView title;
    @ViewInject(R.id.hospital_name)
    private TextView hospital_name;
    @ViewInject(R.id.rv2)
    private RelativeLayout rv2;
    /**
     * The left adapter serves both modes. The right list uses rightAdapter for sub-departments in
     * mode "1" and doctorInfoRightAdapter for doctors in mode "2".
     */
    private SelectDepartLeftAdapter departAdapter;
    private SelectDepartRightAdapter rightAdapter;
    private SelectDoctorRightAdapter doctorInfoRightAdapter;
    /**
     * Replaced by a new list on every first-level response and handed to the left adapter, so a
     * left-list position indexes straight into it.
     */
    private List<SelectDepartment> parentList;
    /**
     * Filled by getOrderDepartmentData; right-list positions in mode "1" index into it when
     * building the booking intent.
     */
    private List<SelectDepartmengSon> sonDepartList;
    /**
     * Filled by getRightData; right-list positions in mode "2" index into it when opening doctor
     * details.
     */
    private List<SelectDepDoctorInfo> doctorInfo;
    private String hospitalName;
    private String hospitalId;
    private String deparName;
    /**
     * Every request sends pageSize 1000 with pageNo 1, so each list is fetched as one page of up
     * to 1000 rows.
     */
    private int pageSize = 1000;
    private int pageNo = 1;
    /**
     * Id of the first-level department whose doctors are shown in mode "2".
     */
    private String dId;
    private String type;
    /**
     * Falls back to 11 when the extra is absent; only the value 110 enables the booking jump in
     * mode "1".
     */
    private int isShowTag;
    private boolean isPull;
    /**
     * Id of the first-level department selected in mode "1"; it is sent as "parent" and later
     * forwarded as "departmentId".
     */
    private String parents;


    @Override
    protected void getSaveData(Bundle savedInstanceState) {
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_select_department;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {

        // Registers this screen with mApplication; the booking path later calls
        // mApplication.clearAct() before leaving.
        mApplication.addAct(this);
        type = getIntent().getStringExtra("type");
        isShowTag = getIntent().getIntExtra("isShowTag", 11);
        departAdapter = new SelectDepartLeftAdapter(this);
        rightAdapter = new SelectDepartRightAdapter(this);
        doctorInfoRightAdapter = new SelectDoctorRightAdapter(this);

        // hospitalId is sent with both first-level requests and passed on to the hospital detail
        // screen.
        hospitalName = getIntent().getStringExtra("hospitalName");
        hospitalId = getIntent().getStringExtra("hospitalId");
        // Without a hospital name, both text views keep whatever text the layout gives them.
        if (hospitalName != null) {
            title.setText(hospitalName);
            hospital_name.setText(hospitalName);
        }


        // Both views use this activity as listener, so their clicks land in onClick at the end of
        // the class.
        barBack.setOnClickListener(this);
        rv2.setOnClickListener(this);
        // A type other than "1" or "2" loads nothing, and both lists stay empty.
        if (type.equals("1")) {
            getDepartmentData();
        } else if (type.equals("2")) {
            getLeftData();
        }

    }

    @Override
    protected void setListener() {
        //左边科室
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In mode "2" the tapped department id is stored in dId and its doctors are
                // loaded. In mode "1" its name and id are stored for the booking intent and its
                // sub-departments are loaded.
                if (type.equals("2")) {
                    dId = parentList.get(position).getId();
                    getRightData(dId);
                } else if (type.equals("1")) {
                    deparName = parentList.get(position).getName();
                    parents = parentList.get(position).getId();
                    getOrderDepartmentData(parents);

                }

                // The tapped position goes to the left adapter's setTagValue in either mode.
                departAdapter.setTagValue(position);
            }
        });

        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stays null in mode "1" when isShowTag is not 110, so a tap there starts nothing.
                Intent departmentIt = null;
                if (type.equals("2")) {
                    departmentIt = new Intent(SelectDepartmentActivity.this, OrderDoctorDetialActivity.class);
                    // The cast needs SelectDepDoctorInfo to implement Serializable, or it throws
                    // ClassCastException at runtime.
                    departmentIt.putExtra("doctorInfo", (Serializable) doctorInfo.get(position));
                    departmentIt.putExtra("isShowTag", isShowTag);
                } else if (isShowTag == 110) {//跳转到预约医生activity
                    departmentIt = new Intent();
                    // Called before the booking screen starts, which makes this the only path here
                    // that touches the registered activities.
                    mApplication.clearAct();
                    departmentIt.setClass(SelectDepartmentActivity.this, OrderDoctorActivity.class);
                    departmentIt.putExtra("hospitalName", hospitalName);
                    departmentIt.putExtra("deparName", deparName);//科室
                    // Name, price, id and hospital id come from the tapped sub-department.
                    // deparName and parents come from the selected first-level department, so
                    // "doctorId" actually carries a sub-department id.
                    departmentIt.putExtra("name", sonDepartList.get(position).getName());
                    departmentIt.putExtra("price", sonDepartList.get(position).getPrice());
                    departmentIt.putExtra("doctorId", sonDepartList.get(position).getId());
                    departmentIt.putExtra("hospitalId", sonDepartList.get(position).getHospitalId());
                    departmentIt.putExtra("departmentId", parents);

                    departmentIt.putExtra("tag", true);

                }
                if (departmentIt != null) {
                    startActivity(departmentIt);
                }
            }
        });

    }

    /**
     * @param dId 右边数据的id
     */
    private void getRightData(final String dId) {
        // Loads the doctors of department dId for mode "2". The progress dialog shown here is
        // dismissed in onSuccess and onError.
        showProgressDialog();

        // The parameters travel as POST body fields, and the trailing "?" in the URL carries no
        // query.
        RequestParams params = new RequestParams("http://www.clinic-app.example/aglie-appsd/res/doctor/list?");
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("dId", dId);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                try {
                    // A fresh list on each response replaces the previous doctors. getString
                    // throws JSONException at the first missing key, which stops the parse before
                    // any adapter is updated.
                    doctorInfo = new ArrayList<SelectDepDoctorInfo>();
                    JSONObject obj = new JSONObject(result);
                    JSONArray jsarray = obj.getJSONArray("body");
                    for (int i = 0; i < jsarray.length(); i++) {
                        SelectDepDoctorInfo areaList = new SelectDepDoctorInfo();
                        JSONObject job = jsarray.getJSONObject(i);
                        areaList.setLogo(job.getString("logo"));
                        areaList.setSkilled(job.getString("skilled"));//擅长
                        areaList.setHospitalId(job.getString("hospitalId"));
                        areaList.setEducation(job.getString("education"));
                        areaList.setDepartmentName(job.getString("departmentName"));
                        areaList.setIntro(job.getString("intro"));
                        areaList.setId(job.getString("id"));
                        areaList.setPrice(job.getString("price"));//坐诊价格
                        areaList.setName(job.getString("name"));
                        areaList.setTakeOffice(job.getString("takeOffice"));
                        areaList.setHospitalName(job.getString("hospitalName"));
                        areaList.setExperience(job.getString("experience"));//学术经验
                        areaList.setDepartmentId(job.getString("departmentId"));//科室ID
                        areaList.setJobTitle(job.getString("jobTitle"));//职称
                        doctorInfo.add(areaList);
                    }
                    // With rows present, the left adapter is rebound to parentList and the doctor
                    // adapter is bound to the right list; for example, three doctor objects in
                    // "body" give three right-hand rows.
                    if (doctorInfo != null && doctorInfo.size() > 0) {
                        departAdapter.setDataList(parentList);
                        leftListView.setAdapter(departAdapter);
                        doctorInfoRightAdapter.setmDoctorViews(doctorInfo);
                        rightListView.setAdapter(doctorInfoRightAdapter);

                        doctorInfoRightAdapter.notifyDataSetChanged();
                        dismissProgressDialog();
                    } else {
                        showToast(R.string.data_null);
                        doctorInfoRightAdapter.setmDoctorViews(doctorInfo);
                        doctorInfoRightAdapter.notifyDataSetChanged();
                        dismissProgressDialog();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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
     * 根据医院ID获取科室一级数据
     */
    private void getLeftData() {
        // Loads first-level departments for mode "2"; besides id, name and hospitalId, each row
        // keeps "pid".
        showProgressDialog();
        RequestParams params = new RequestParams("http://www.clinic-app.example/aglie-appsd/res/hospital/department/list?");
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("hospitalId", hospitalId);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                try {
                    parentList = new ArrayList<SelectDepartment>();
                    JSONObject obj = new JSONObject(result);
                    JSONArray jsarray = obj.getJSONArray("body");
                    for (int i = 0; i < jsarray.length(); i++) {
                        SelectDepartment areaList = new SelectDepartment();
                        JSONObject job = jsarray.getJSONObject(i);
                        areaList.setId(job.getString("id"));
                        areaList.setPid(job.getString("pid"));
                        areaList.setName(job.getString("name"));
                        areaList.setHospitalId(job.getString("hospitalId"));
                        parentList.add(areaList);
                    }
                    // The first department is selected automatically. Its id becomes dId and its
                    // doctors are requested at once, so the right pane fills without a tap.
                    if (parentList != null && parentList.size() > 0) {
                        departAdapter.setDataList(parentList);
                        leftListView.setAdapter(departAdapter);
                        departAdapter.notifyDataSetChanged();

                        dId = parentList.get(0).getId();
                        getRightData(dId);
                        dismissProgressDialog();
                    } else {
                        // Binding an empty list still refreshes the left adapter, so any earlier
                        // rows disappear.
                        showToast(R.string.data_null);
                        departAdapter.setDataList(parentList);
                        departAdapter.notifyDataSetChanged();
                        dismissProgressDialog();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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
     * 预约科室二级数据获取
     *
     * @param parent 一级科室的ID
     */
    private void getOrderDepartmentData(String parent) {
        // Loads the sub-departments of first-level department "parent" within hospitalId, for mode
        // "1".
        showProgressDialog();
        RequestParams params = new RequestParams("http://www.clinic-app.example/aglie-appsd/res/hospital/department/relistson?");
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("hospitalId", hospitalId);
        params.addBodyParameter("parent", parent);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // Each response builds a new list, so the rows from the previous parent are
                    // dropped; each row keeps id, price, name and hospitalId.
                    sonDepartList = new ArrayList<SelectDepartmengSon>();
                    JSONObject obj = new JSONObject(result);
                    JSONArray jsarray = obj.getJSONArray("body");

                    for (int i = 0; i < jsarray.length(); i++) {
                        SelectDepartmengSon areaList = new SelectDepartmengSon();
                        JSONObject job = jsarray.getJSONObject(i);
                        areaList.setId(job.getString("id"));
                        areaList.setPrice(job.getString("price"));//挂号费价格
                        areaList.setName(job.getString("name"));
                        areaList.setHospitalId(job.getString("hospitalId"));
                        sonDepartList.add(areaList);
                    }
                    // Non-empty results bind rightAdapter to the right list. Empty results show
                    // the no-data toast and refresh the adapter with the empty list.
                    if (sonDepartList != null && sonDepartList.size() > 0) {
                        rightAdapter.setDataList(sonDepartList);
                        rightListView.setAdapter(rightAdapter);
                        rightAdapter.notifyDataSetChanged();
                        dismissProgressDialog();
                    } else {
                        showToast(R.string.data_null);
                        rightAdapter.setDataList(sonDepartList);
                        rightAdapter.notifyDataSetChanged();
                        dismissProgressDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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
     * 预约科室一级数据获取
     */
    private void getDepartmentData() {
        // Loads first-level departments for mode "1". Unlike getLeftData, each row reads "price"
        // instead of "pid".
        showProgressDialog();
        RequestParams params = new RequestParams("http://www.clinic-app.example/aglie-appsd/res/hospital/department/relist?");
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("hospitalId", hospitalId);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    parentList = new ArrayList<SelectDepartment>();
                    JSONObject obj = new JSONObject(result);
                    JSONArray jsarray = obj.getJSONArray("body");
                    for (int i = 0; i < jsarray.length(); i++) {
                        SelectDepartment areaList = new SelectDepartment();
                        JSONObject job = jsarray.getJSONObject(i);
                        areaList.setId(job.getString("id"));
                        areaList.setPrice(job.getString("price"));//挂号费价格
                        areaList.setName(job.getString("name"));
                        areaList.setHospitalId(job.getString("hospitalId"));
                        parentList.add(areaList);
                    }
                    if (parentList != null && parentList.size() > 0) {
                        departAdapter.setDataList(parentList);
                        leftListView.setAdapter(departAdapter);

                        // The first department is preselected, which matters if the user taps a
                        // right row before any left row. For example, with rows A and B, parents
                        // and deparName take A's values and A's sub-departments load.
                        parents = parentList.get(0).getId();
                        deparName = parentList.get(0).getName();
                        getOrderDepartmentData(parents);


                        departAdapter.notifyDataSetChanged();
                        dismissProgressDialog();
                    } else {
                        // This branch shows a literal text toast, while the other empty cases use
                        // the R.string.data_null resource.
                        showToast("暂无数据");
                        departAdapter.setDataList(parentList);
                        // rightAdapter gets whatever sonDepartList currently holds, but only the
                        // left adapter is notified.
                        rightAdapter.setDataList(sonDepartList);
                        departAdapter.notifyDataSetChanged();
                        dismissProgressDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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

    @Override
    public void onClick(View v) {
        // The back image closes this screen. The rv2 area opens the hospital detail screen with
        // the id and with the name under the key "hospitalTitle".
        switch (v.getId()) {
            case R.id.select_department_left_image:
                finish();
                break;
            case R.id.rv2:
                Intent detialIntent = new Intent(this, OrderHospitalDetialActivity.class);
                detialIntent.putExtra("hospitalId", hospitalId);
                detialIntent.putExtra("hospitalTitle", hospitalName);
                startActivity(detialIntent);
                break;
        }
    }
}
