/*
 * Shows a form for one patient record, either blank for a new record or filled from a MyRecordInfo
 * passed in the intent for viewing and editing. findViews picks the mode and fills the fields. The
 * sex popup reports its choice back through changeSex, and saveRecord checks the form and posts
 * it, adding the record id only in edit mode. The chosen sex is kept as a code in sex, while the
 * label stays in record_sex_text, and both are used when saving. A successful save closes the
 * screen; deleting is handed to QuitAppPopWindow.
 */
package cc.nornevan.activity.mactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mbean.MyRecordBean;
import cc.nornevan.activity.mbean.MyRecordInfo;
import cc.nornevan.activity.mpop.QuitAppPopWindow;
import cc.nornevan.activity.mpop.SexPopWindow;
import cc.nornevan.activity.mutils.UserUtils;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

/**
 * 就诊人档案：新增，或查看/修改已有档案(isDetial为true，dataList是该档案)。
 * 保存后关闭，列表页在onResume里重新加载。
 */
public class AddRecordActivity extends BaseActivity {

    @ViewInject(R.id.record_name_edit)
    private EditText record_name_edit;
    @ViewInject(R.id.record_sex_rv)
    private LinearLayout record_sex_rv;
    @ViewInject(R.id.record_sex_text)
    private TextView record_sex_text;
    @ViewInject(R.id.record_age_edit)
    private EditText record_age_edit;
    @ViewInject(R.id.record_mobile_edit)
    private EditText record_mobile_edit;
    @ViewInject(R.id.save_record)
    private TextView save_record;
    @ViewInject(R.id.delete_record)
    private TextView delete_record;

    /**
     * True only when the caller passes the isDetial extra. Edit mode needs this flag and a
     * non-null recordInfo, both in findViews and in saveRecord.
     */
    private boolean isDetial;
    /**
     * 查看的档案，新增时为null
     */
    private MyRecordInfo recordInfo;
    /**
     * 选中的性别：SexPopWindow的"1"男、"2"女
     */
    private String sex;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_add_record;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        isDetial = getIntent().getBooleanExtra("isDetial", false);
        recordInfo = (MyRecordInfo) getIntent().getSerializableExtra("dataList");
        // A true flag with no dataList extra falls back to the new-record layout, with the delete
        // button hidden.
        if (isDetial && recordInfo != null) {
            dealBack2(this, "档案详情");
            record_name_edit.setText(recordInfo.getName());
            record_age_edit.setText(recordInfo.getAge());
            record_mobile_edit.setText(recordInfo.getMobile());
            // The stored label is mapped back to the popup's code so that sex is set and the save
            // check passes. Any other value leaves sex null, and the user must pick one before
            // saving.
            if ("男".equals(recordInfo.getSex())) {
                changeSex("1");
            } else if ("女".equals(recordInfo.getSex())) {
                changeSex("2");
            }
            delete_record.setVisibility(View.VISIBLE);
        } else {
            dealBack2(this, "新增档案");
            delete_record.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        record_sex_rv.setOnClickListener(this);
        save_record.setOnClickListener(this);
        delete_record.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_sex_rv:
                closeSoftKeyBoard();
                // The popup gets the current code so it can show the current choice, and it
                // reports the new choice through changeSex.
                SexPopWindow sexPopWindow = new SexPopWindow(this, sex);
                sexPopWindow.show();
                break;
            case R.id.save_record:
                saveRecord();
                break;
            case R.id.delete_record:
                // This button is visible only in edit mode, where findViews has already checked
                // that recordInfo is non-null, so its id can be read here.
                QuitAppPopWindow deletePopWindow = new QuitAppPopWindow(this, recordInfo.getId(), 0);
                deletePopWindow.show();
                break;
        }
    }

    /**
     * SexPopWindow选中性别后回调："1"男、"2"女
     */
    public void changeSex(String sex) {
        this.sex = sex;
        if ("1".equals(sex)) {
            record_sex_text.setText("男");
        } else if ("2".equals(sex)) {
            record_sex_text.setText("女");
        }
    }

    /**
     * 保存档案：新增，或按id修改
     */
    private void saveRecord() {
        // Name, sex and age are required and are checked in that order, so only the first missing
        // one is reported. Mobile may be empty and is sent as it is.
        String name = record_name_edit.getText().toString().trim();
        String age = record_age_edit.getText().toString().trim();
        String mobile = record_mobile_edit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(sex)) {
            showToast("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(age)) {
            showToast("请输入年龄");
            return;
        }
        String requestUrl = "http://www.clinicapp.example/aglie-appsd/user/personalfile/save";
        HttpRequestCallBack<MyRecordBean> callBack = new HttpRequestCallBack<MyRecordBean>() {
            @Override
            protected void handleResult(MyRecordBean responseInfo) {
                dismissProgressDialog();
                // On success the server message is shown only when it is non-empty, then the
                // screen closes. On failure the screen stays open with the form intact, so the
                // user can try again.
                if (responseInfo.getStatus().equals("success")) {
                    if (!TextUtils.isEmpty(responseInfo.getMessage())) {
                        showToast(responseInfo.getMessage());
                    }
                    finish();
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
        // Sending id makes the save an edit of that record; without id the server gets a new
        // record.
        if (isDetial && recordInfo != null) {
            params.addBodyParameter("id", recordInfo.getId());
        }
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("name", name);
        // The body carries the visible label, not the sex code; for example code "2" is sent as 女.
        params.addBodyParameter("sex", record_sex_text.getText().toString());
        params.addBodyParameter("age", age);
        params.addBodyParameter("mobile", mobile);
        getNetWorkData(params);
    }
}
