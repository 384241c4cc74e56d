/*
 * Reads the order and doctor ids and the display details from the launching intent and fills the
 * header rows from them. The commit button then checks the star rating and the text and posts both
 * as a form. A "success" status closes the screen; any other status, or an error, shows a toast
 * and keeps the form so the user can retry.
 */
package cc.nornevan.activity.mactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.ui.base.MingYiApplication;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 订单评价：对已完成的服务(orderId、doctorId)打星并写评价。
 * 上方显示订单的信息，调用者没有传的项不显示。
 */
public class AddOrderEvaluateActivity extends BaseActivity {

    @ViewInject(R.id.evaluate_order_image)
    private ImageView evaluate_order_image;
    @ViewInject(R.id.evaluate_service_project)
    private TextView evaluate_service_project;
    @ViewInject(R.id.evaluate_doctor_name)
    private TextView evaluate_doctor_name;
    @ViewInject(R.id.evaluate_hospital)
    private TextView evaluate_hospital;
    @ViewInject(R.id.evaluate_service_no)
    private TextView evaluate_service_no;
    @ViewInject(R.id.evaluate_service_date)
    private TextView evaluate_service_date;
    @ViewInject(R.id.evaluate_rating)
    private RatingBar evaluate_rating;
    @ViewInject(R.id.evaluate_content_edit)
    private EditText evaluate_content_edit;
    @ViewInject(R.id.commit_evaluate)
    private TextView commit_evaluate;

    /**
     * Both ids are set in findViews from intent extras and sent unchanged; an extra the caller
     * left out stays null.
     */
    private String orderId;
    private String doctorId;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_add_order_evaluate;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        dealBack2(this, "评价");
        orderId = getIntent().getStringExtra("orderId");
        doctorId = getIntent().getStringExtra("doctorId");
        x.image().bind(evaluate_order_image, getIntent().getStringExtra("imageUrl"), config);
        showText(evaluate_service_project, "服务项目：", getIntent().getStringExtra("serviceProject"));
        showText(evaluate_doctor_name, "医生：", getIntent().getStringExtra("doctorName"));
        String hospital = getIntent().getStringExtra("hospital");
        String serviceDepart = getIntent().getStringExtra("serviceDepart");
        // Worked cases: hospital "A" and department "B" give "A  B"; hospital null and "B" give
        // "B"; an empty department leaves hospital as it was, and a null result hides the row.
        if (!TextUtils.isEmpty(serviceDepart)) {
            hospital = (hospital == null ? "" : hospital + "  ") + serviceDepart;
        }
        showText(evaluate_hospital, "医院：", hospital);
        showText(evaluate_service_no, "服务人员：", getIntent().getStringExtra("serviceNo"));
        showText(evaluate_service_date, "服务时间：", getIntent().getStringExtra("serviceDate"));
    }

    /**
     * 有值时显示"名称+值"，没有时隐藏该行
     */
    private void showText(TextView textView, String label, String value) {
        // TextUtils.isEmpty treats null and "" alike, so the label never shows without a value;
        // otherwise the row shows the label and value joined, e.g. "医生：" followed by the name.
        if (TextUtils.isEmpty(value)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(label + value);
        }
    }

    @Override
    protected void setListener() {
        commit_evaluate.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_evaluate:
                commitEvaluate();
                break;
        }
    }

    /**
     * 提交评价
     */
    private void commitEvaluate() {
        // Trimming makes whitespace-only input count as empty and keeps stray spaces out of the
        // posted text.
        String content = evaluate_content_edit.getText().toString().trim();
        // The cast truncates half stars: 3.5 sends 3, and 0.5 becomes 0, which is rejected as
        // unrated. The rating is checked before the text, so an empty form shows only the rating
        // toast.
        int starLevel = (int) evaluate_rating.getRating();
        if (starLevel <= 0) {
            showToast("请给服务打分");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast("请填写评价内容");
            return;
        }
        String requestUrl = "http://www.api-server.example/aglie-appsd/crm/server/appraise/save";
        HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
            @Override
            protected void handleResult(BaseBean responseInfo) {
                // Both callbacks dismiss the progress dialog before any toast, so it closes on
                // success, on failure and on error alike.
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    showToast("评价成功");
                    finish();
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                // Falls back to the request_timeout string when the error carries no message.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(R.string.request_timeout);
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("doctorId", doctorId);
        params.addBodyParameter("content", content);
        // The star count goes out as text under the key starLevel1, e.g. "4".
        params.addBodyParameter("starLevel1", String.valueOf(starLevel));
        // 只有旧版登录(MingYiApplication的用户)时，姓名和电话取旧版的用户
        UserInfo oldUser = UserUtils.isLogin() || !MingYiApplication.getInstance().isLogin() ? null : MingYiApplication.getInstance().getUserInfo();
        // Name and phone always come from the same source, so they belong to one account.
        params.addBodyParameter("userName", oldUser == null ? UserUtils.getUserNickName() : oldUser.getUsername());
        params.addBodyParameter("userPhone", oldUser == null ? UserUtils.getUserPhone() : oldUser.getPhone());
        getNetWorkData(params);
    }
}
