/*
 * Builds and submits a phone-consultation order: the doctor, price, service type and a flag for
 * whether the doctor has service times come in through the Intent, and the user picks a patient, a
 * date and optional images and writes a note. Patients are fetched again on every onResume into a
 * bottom sheet; dates arrive through selectTime; images live in the shared Bimp.tempSelectBitmap
 * list, which the grid adapter, the camera result handler and clearGridList all read or change. On
 * submit, commitOrderClick validates the form, then either posts the order directly or first
 * uploads each image one at a time through getImageUrl. A successful post opens the payment-method
 * screen, empties the shared image list and clears the activities registered through
 * mApplication.addAct.
 */
package cc.nornevan.activity.mactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.album.GalleryActivity;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.utils.Bimp;
import cc.nornevan.activity.framework.utils.FileUtils;
import cc.nornevan.activity.framework.widget.CustomGridView;
import cc.nornevan.activity.madapter.OrderGridAdapter;
import cc.nornevan.activity.madapter.PopPatientsAdapter;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.DoctorDetialInfoBean;
import cc.nornevan.activity.mbean.ImageItem;
import cc.nornevan.activity.mbean.MyRecordBean;
import cc.nornevan.activity.mbean.MyRecordInfo;
import cc.nornevan.activity.mpop.OrderDatePopWindow;
import cc.nornevan.activity.mpop.SelectPicturePopWindow;
import cc.nornevan.activity.mutils.SoftKeyboardTools;
import cc.nornevan.activity.mutils.UploadUtil;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mutils.YasuImage;

import com.tandong.bottomview.view.BottomView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class FillInOrderActivity extends BaseActivity {
    @ViewInject(R.id.record_age)
    private TextView record_age;
    @ViewInject(R.id.select_patient_rv)
    private RelativeLayout select_patient_rv;
    @ViewInject(R.id.phone_number)
    private TextView phone_number;
    @ViewInject(R.id.patient_info)
    private TextView patient_info;
    @ViewInject(R.id.select_time)
    private TextView select_time;


    @ViewInject(R.id.edit_num)
    private TextView edit_num;
    /**
     * Projected note length after the current edit, computed by the input filter and shown in the
     * counter label.
     */
    int end1;
    @ViewInject(R.id.note_edit)
    private EditText note_edit;


    @ViewInject(R.id.noScrollgridview)
    private CustomGridView noScrollgridview;
    private OrderGridAdapter adapter;

    /**
     * Backing list handed to OrderGridAdapter; the grid itself is refreshed from
     * Bimp.tempSelectBitmap through adapter.update().
     */
    private List<String> set = new ArrayList<>();

    public static Bitmap bimap;
    @ViewInject(R.id.add_tv1)
    private TextView add_tv1;
    @ViewInject(R.id.add_tv2)
    private TextView add_tv2;

    private static final int TAKE_PICTURE = 0x000001;
    private String mCompress;
    /**
     * Server URLs of uploaded images, filled by getImageUrl and joined into the symptomFile
     * parameter by commitOrder; it is cleared at the start of each upload pass.
     */
    private List<String> arrayList = new ArrayList<>();

    private DoctorDetialInfoBean doctorBean;
    private String servicePrice;
    private PopPatientsAdapter patientsAdapter;

    private ListView patient_bottom_list;
    private List<MyRecordInfo> recordList;

    private BottomView bottomView3;
    private String servicetype;
    private String patientsName;
    private String doctorId;
    private String patientsSex;
    private String patientsAge;

    /**
     * When false, the date picker is refused; it defaults to true if the Intent does not carry it.
     */
    private boolean serviceTimesStatus;
    /**
     * Response body of the latest upload, written on the upload thread and read on the calling
     * thread only after join() returns.
     */
    private String result;

    @Override
    public int getResLayoutId() {
        return R.layout.activity_fill_in_order;
    }


    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void findViews() {
        dealBack2(this, "填写订单");
        // Registered so that mApplication.clearAct() after a successful order also finishes this
        // screen.
        mApplication.addAct(this);
        patientsAdapter = new PopPatientsAdapter(this);
        servicePrice = getIntent().getStringExtra("servicePrice");
        doctorId = getIntent().getStringExtra("doctorId");
        doctorBean = (DoctorDetialInfoBean) getIntent().getSerializableExtra("doctorBean");
        servicetype = getIntent().getStringExtra("servicetype");
        // A missing extra is treated as the doctor having service times.
        serviceTimesStatus = getIntent().getBooleanExtra("serviceTimesStatus", true);
        closeSoftKeyBoard();
    }

    @Override
    protected void setListener() {


        //限制文本字符
        note_edit.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // New length = old length minus the replaced span plus the inserted span;
                        // for example, with 5 characters and 3 typed at the end (dstart = dend =
                        // 5, start 0, end 3), this gives 5 - 0 + 3 = 8, and the label shows 8/200.
                        end1 = dest.length() - (dend - dstart) + (end - start);
                        edit_num.setText(end1 + "/200");
                        // The test uses the length before this edit, so insertions are dropped
                        // only once the field already holds 200 characters; returning an empty
                        // source discards the typed text.
                        if (dest.length() >= 200) {
                            showToast("字数超出限制");
                            source = "";
                        }
                        return source;

                    }
                }
        });


    }

    @Override
    protected void processLogic() {
        noScrollgridview.setClickable(true);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new OrderGridAdapter(this, set);
        adapter.update();
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() { //图片点击事件：点击最后一格选择图片，否则进入图片预览
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The grid shows one cell per selected image plus a trailing cell, so a position
                // equal to the image count is that trailing cell.
                if (position == Bimp.tempSelectBitmap.size()) {
                    // Hide the empty-grid hints and the keyboard before the picture-source popup
                    // opens over the form.
                    add_tv1.setVisibility(View.GONE);
                    add_tv2.setVisibility(View.GONE);
                    SoftKeyboardTools.hideSoftKeyboard(FillInOrderActivity.this, note_edit);
                    showBottomView();
                } else {
                    Intent intent = new Intent(FillInOrderActivity.this,
                            GalleryActivity.class);
                    intent.putExtra("position", "1");
                    // The gallery opens at the tapped image index.
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void closeSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    @Event(R.id.commit_btn)
    private void commitOrderClick(View view) {
        String contentInfo = note_edit.getText().toString().trim();
        // The age and time labels keep their initial prompt text until a patient or a date is
        // chosen, so equality with that prompt means nothing was picked yet.
        if (record_age.getText().equals("请选择患者")) {
            showToast("请选择患者");
        } else if (select_time.getText().equals("选择时间")) {
            showToast("请选择预约日期");
        } else {
            // The note is trimmed first, so a note of only spaces counts as empty.
            if (contentInfo == null || TextUtils.isEmpty(contentInfo)) {
                showToast("请填写提问内容");
            } else {
                // Without images, the order is posted at once; otherwise getImageUrl uploads the
                // images and posts the order itself after the last upload.
                if (Bimp.tempSelectBitmap.size() <= 0) {
                    commitOrder(doctorBean.getHospitalName(), doctorBean.getDepartmentName(), doctorBean.getName(), select_time.getText().toString(), patientsName, phone_number.getText().toString(), servicePrice, note_edit.getText().toString());
                } else {
                    getImageUrl();
                }
            }

        }
    }

    /**
     * 提交订单
     */
    private void commitOrder(String hospitalName, String departmentName, final String name, String orderTime, String patientsInfo, final String contectPhone, final String servicePrice, String content) {
        String requestUrl = "http://www.medorder.example/aglie-appsd/crm/server/order/postsave";
        HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {

            @Override
            protected void handleResult(BaseBean responseInfo) {
                // The progress dialog may have been opened by getImageUrl, so both outcomes
                // dismiss it.
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    showToast(responseInfo.getMessage());
                    //链接到选择pay的支付方式
                    Intent commitIntent = new Intent(FillInOrderActivity.this, ConifrmPayWayActivity.class);
                    commitIntent.putExtra("serverProject", "电话咨询");
                    commitIntent.putExtra("price", servicePrice);
                    commitIntent.putExtra("doctorName", name);
                    commitIntent.putExtra("isFrom", 10);
                    commitIntent.putExtra("isFrom2", 11);
                    // The payment screen gets the server-assigned order id and code from this
                    // response.
                    commitIntent.putExtra("orderId", responseInfo.getOrderId());
                    commitIntent.putExtra("code", responseInfo.getCode());
                    startActivity(commitIntent);
                    // Runs only after the payment screen is started: the shared images are dropped
                    // and registered activities are closed, so going back does not show a stale
                    // form.
                    clearGridList();
                    mApplication.clearAct();
                } else {
                    showToast(responseInfo.getMessage());
                }

            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                showToast(R.string.request_timeout);
            }
        };

        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addBodyParameter("serverProject", "电话咨询"); //固定值
        params.addBodyParameter("hospital", hospitalName);
        params.addBodyParameter("department", departmentName);
        params.addBodyParameter("doctor", name);
        params.addBodyParameter("doctorId", doctorId);
        params.addBodyParameter("dhzxDate", orderTime);
        // Uses the patientsName field set by a patient selection, not the patientsInfo argument.
        params.addBodyParameter("contactPerson", patientsName);
        params.addBodyParameter("contactPhone", contectPhone);
        params.addBodyParameter("finalPrice", servicePrice);
        params.addBodyParameter("phone", UserUtils.getUserPhone());
        params.addBodyParameter("remarks", servicetype);
        // Appends sex and age in parentheses; for example, a note "cough", sex "F" and age "30"
        // are sent as "cough (F 30)".
        params.addBodyParameter("symptom", content + " (" + patientsSex + " " + patientsAge + ")");

        if (arrayList != null || arrayList.size() > 0) {
            // List.toString gives "[a, b]", and stripping the brackets leaves "a, b"; an empty
            // list becomes an empty string.
            String s2 = arrayList.toString().replace("[", "").replace("]", "");
            params.addBodyParameter("symptomFile", s2);
        }
        getNetWorkData(params);
    }

    /**
     * 显示底部选择图片视图
     */
    private void showBottomView() {
        // The popup receives the two hint views and this screen's name.
        SelectPicturePopWindow selectPicturePopWindow = new SelectPicturePopWindow(this, add_tv1, add_tv2, "FillInOrderActivity");
        selectPicturePopWindow.show();
    }

    /**
     * 选择患者
     *
     * @param view
     */
    @Event(value = R.id.select_patient_rv)
    private void selectPatientClick(View view) {
        if (UserUtils.isLogin()) {
            showPattentPop();
        } else {
            // Request code 115 marks the login launched from this screen.
            startActivityForResult(new Intent(this, LoginActivity.class), 115);
        }
    }


    /**
     * 上传图片
     * <p/>
     * 1、压缩用户选取的需要提交的图片
     * 2、将压缩的图片逐张上传到服务器，收集返回的url
     * 3、全部上传后提交订单
     */
    private void getImageUrl() {
        showProgressDialog();
        // Clears URLs from any earlier attempt so a retry does not send duplicates.
        arrayList.clear();
        if (Bimp.tempSelectBitmap.size() >= 0) {
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                // Each selected image is compressed first, and the path that
                // YasuImage.getFileName() then reports is the file that is uploaded.
                YasuImage.yasuoimage(Bimp.tempSelectBitmap.get(i).getImagePath());
                mCompress = YasuImage.getFileName();
                final File file = new File(mCompress);
                // 压缩图片成功
                Map<String, File> map = new HashMap<String, File>();
                map.put("file", file);
                // 异步上传图片
                // 获取上传回来的url地址
                try {

                    Thread uploadThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            result = UploadUtil.uploadFile(file, "http://www.medorder.example/aglie-appsd/file/upload");
                        }
                    });
                    uploadThread.start();

                    // join() blocks the calling thread until this upload finishes, so images go up
                    // one after another, and result is visible here because join establishes the
                    // ordering with the thread's write.
                    uploadThread.join();
                    // A null response stops the whole pass, so no order is posted and any URLs
                    // collected so far are not sent.
                    if (result == null) {
                        dismissProgressDialog();
                        showToast("上传图片有误");
                        return;
                    }
                    JSONObject obj2 = new JSONObject(result);
                    // The upload response must be JSON with a "url" key; a missing key or a body
                    // that is not JSON throws JSONException, which is handled below.
                    arrayList.add(obj2.getString("url"));

                } catch (InterruptedException e) {
                    // An interrupted wait is only logged, and the loop moves on to the next image.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    showToast("上传图片有误");
                    return;
                }
            }

            Map<String, String> params = new HashMap<String, String>();
            // The order is posted only if at least one URL was collected.
            if (arrayList != null && arrayList.size() > 0) {
                commitOrder(doctorBean.getHospitalName(), doctorBean.getDepartmentName(), doctorBean.getName(), select_time.getText().toString(), record_age.getText().toString(), phone_number.getText().toString(), servicePrice, note_edit.getText().toString());
            } else {
                showToast("上传图片有误");
            }
        }

    }





    @Event(value = R.id.select_time)
    private void selectTimeClick(View view) {
        closeSoftKeyBoard();
        if (serviceTimesStatus) {
            // The date popup is scoped to this doctor's id.
            OrderDatePopWindow orderDatePopWindow = new OrderDatePopWindow(this, doctorId);
            orderDatePopWindow.show();
        } else {
            showToast("抱歉！该医生暂无服务时间");
        }
    }

    /**
     * 显示PopWindow
     */
    private void showPattentPop() {
        // 底部弹出
        bottomView3 = new BottomView(this,
                R.style.BottomViewTheme_Defalut, R.layout.pop_patients);
        // Each time the sheet opens, a new BottomView replaces the one created in onResume, and
        // the list reference is switched to the new layout.
        patient_bottom_list = (ListView) bottomView3.getView().findViewById(R.id.patients_bottom_list);

        bottomView3.setAnimation(R.style.BottomToTopAnim);
        bottomView3.showBottomView(true);

        bottomView3.getView().findViewById(R.id.cancle_rv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView3.dismissBottomView();
            }
        });
        // Opening the add-record screen dismisses the sheet; the new patient shows up through the
        // getData call in onResume when this screen returns.
        bottomView3.getView().findViewById(R.id.new_add_patient).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addIntent = new Intent(FillInOrderActivity.this, AddRecordActivity.class);
                startActivity(addIntent);
                bottomView3.dismissBottomView();
            }
        });
        //数据
        getData((TextView) bottomView3.getView().findViewById(R.id.new_add_patient));
        //点击条目
        patient_bottom_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A record without a mobile number cannot be chosen; the user is sent to
                // AddRecordActivity in detail mode with that record to complete it.
                if (!TextUtils.isEmpty(recordList.get(position).getMobile())) {
                    record_age.setText(recordList.get(position).getName() + "  " + recordList.get(position).getSex() + "  " + recordList.get(position).getAge());
                    phone_number.setText(recordList.get(position).getMobile());
                    // These fields feed the contactPerson and symptom parameters of commitOrder.
                    patientsName = recordList.get(position).getName();
                    patientsSex = recordList.get(position).getSex();
                    patientsAge = recordList.get(position).getAge();
                } else {
                    showToast("手机号不能为空,请补全信息");
                    Intent detialIntent = new Intent(FillInOrderActivity.this, AddRecordActivity.class);
                    detialIntent.putExtra("isDetial", true);
                    detialIntent.putExtra("dataList", (Serializable) recordList.get(position));
                    startActivity(detialIntent);
                }
                // The sheet closes on every item tap, whether or not a patient was selected.
                bottomView3.dismissBottomView();

            }


        });

    }

    /**
     * 获取数据
     */
    private void getData(final TextView view) {
        // Posts the logged-in user's id and fills recordList, the adapter and the sheet's list
        // from the response.
        String requestUrl = "http://www.medorder.example/aglie-appsd/user/personalfile/getList";
        HttpRequestCallBack<MyRecordBean> callBack = new HttpRequestCallBack<MyRecordBean>() {

            @Override
            protected void handleResult(MyRecordBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    recordList = responseInfo.getData();
                    patientsAdapter.setRecordInfo(responseInfo.getData());
                    patient_bottom_list.setAdapter(patientsAdapter);
                    // For example, with 4 records, the add-patient entry passed in as view is
                    // hidden; with 3 or fewer, it stays visible.
                    if (recordList.size() > 3) {
                        view.setVisibility(View.GONE);
                    }
                    //只有一个患者时直接显示该患者
                    if (recordList.size() == 1 && record_age != null) {
                        record_age.setText(recordList.get(0).getName() + "  " + recordList.get(0).getSex() + "  " + recordList.get(0).getAge());
                        phone_number.setText(recordList.get(0).getMobile());
                        patientsName = recordList.get(0).getName();
                        patientsSex = recordList.get(0).getSex();
                        patientsAge = recordList.get(0).getAge();
                    }

                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                // A failed fetch only closes the dialog, and recordList keeps its previous value.
                dismissProgressDialog();
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addBodyParameter("userId", UserUtils.getUserId());

        getNetWorkData(params);

    }

    @Override
    protected void onResume() {
        // Other screens such as the gallery and the picture popup change Bimp.tempSelectBitmap, so
        // the grid is rebuilt from it on every return.
        adapter.update();
        if (Bimp.tempSelectBitmap.size() <= 0) {
            add_tv1.setVisibility(View.VISIBLE);
            add_tv2.setVisibility(View.VISIBLE);
        } else {
            add_tv1.setVisibility(View.GONE);
            add_tv2.setVisibility(View.GONE);
        }

        // On the first resume no sheet has been shown yet, and getData needs patient_bottom_list
        // to attach its adapter.
        if (bottomView3 == null) {
            bottomView3 = new BottomView(this, R.style.BottomViewTheme_Defalut, R.layout.pop_patients);
            patient_bottom_list = (ListView) bottomView3.getView().findViewById(R.id.patients_bottom_list);
        }
        // Patients are fetched again on each resume so that records added or completed in
        // AddRecordActivity appear.
        getData((TextView) bottomView3.getView().findViewById(R.id.new_add_patient));

        super.onResume();
    }

    String tt;

    public void selectTime(String time) { //选择日期的方法
        // The chosen text replaces the placeholder that commitOrderClick checks for.
        this.tt = time;
        select_time.setText(tt);
    }

    @Override
    protected void onDestroy() {

        // Drops the shared selection so images from this order do not carry over to the next one.
        clearGridList();
        super.onDestroy();
    }

    /**
     * 清空通知图片列表
     */
    public void clearGridList() {
        if (Bimp.tempSelectBitmap.size() != 0) {
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                Bimp.tempSelectBitmap.remove(i);
            }
        }
        Bimp.tempSelectBitmap.clear();
        // Bimp.max is reset to 0 along with the list.
        Bimp.max = 0;
    }


    // 拍照返回
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // A camera photo is kept only while fewer than 9 images are selected and the
                // capture succeeded.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {

                    // The current time in milliseconds is used as the file name for the saved
                    // photo.
                    String fileName = String.valueOf(System.currentTimeMillis());
                    // The bitmap comes from the "data" extra of the camera result.
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    String imagePath = FileUtils.saveMyBitmap(bm, fileName, this);
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(imagePath);
                    takePhoto.setBitmap(bm);
                    // The grid shows the new photo on the next onResume, through adapter.update().
                    Bimp.tempSelectBitmap.add(takePhoto);
                }
                break;
        }
    }


}
