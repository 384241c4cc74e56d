/*
 * Loads one order's details and shows them. findViews reads the order id and the launching
 * screen's tag from the Intent and sends a GET request. The callback stores the bean, and setValue
 * fills the labels according to the service project and the status code. The stored status then
 * decides what bottomButtonClick does: it opens payment for status "1", evaluation for "5", and
 * nothing otherwise. onClick handles back navigation, which depends on the launching screen, and
 * the delete popup.
 */
package cc.nornevan.activity.mactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mbean.OrderDetialBean;
import cc.nornevan.activity.mpop.DeleteOrderPopWindow;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyOrderDetialActivity extends BaseActivity {

    @ViewInject(R.id.bar_back)
    private ImageView bar_back;
    @ViewInject(R.id.bar_title)
    private TextView bar_title;
    @ViewInject(R.id.depart_name)
    private TextView depart_name;
    @ViewInject(R.id.hospital_name)
    private TextView hospital_name;
    @ViewInject(R.id.order_doctor_name)
    private TextView order_doctor_name;
    @ViewInject(R.id.order_status)
    private TextView order_status;
    @ViewInject(R.id.tv_accompany_order_num)
    private TextView tv_accompany_order_num;
    @ViewInject(R.id.create_order_time)
    private TextView create_order_time;
    @ViewInject(R.id.service_num)
    private TextView service_num;
    @ViewInject(R.id.order_detial_doctor_img)
    private RoundImageView order_detial_doctor_img;
    @ViewInject(R.id.order_detial_phone)
    private TextView order_detial_phone;
    @ViewInject(R.id.order_detial_name)
    private TextView order_detial_name;
    @ViewInject(R.id.order_detial_desc)
    private TextView order_detial_desc;
    @ViewInject(R.id.order_delete_image)
    private ImageView order_delete_image;

    @ViewInject(R.id.bootom_img)
    private LinearLayout bootom_img;
    @ViewInject(R.id.imageview1)
    private ImageView imageview1;
    @ViewInject(R.id.imageview2)
    private ImageView imageview2;
    @ViewInject(R.id.imageview3)
    private ImageView imageview3;
    @ViewInject(R.id.imageview4)
    private ImageView imageview4;
    @ViewInject(R.id.to_commit_order)
    private TextView to_commit_order;

    @ViewInject(R.id.order_detial_time_tag)
    private TextView order_detial_time_tag;
    @ViewInject(R.id.order_detial_phone_tag)
    private TextView order_detial_phone_tag;
    @ViewInject(R.id.order_detial_time)
    private TextView order_detial_time;
    @ViewInject(R.id.order_detial_money)
    private TextView order_detial_money;

    @ViewInject(R.id.service_desc_content)
    private TextView service_desc_content;
    @ViewInject(R.id.service_rv)
    private RelativeLayout service_rv;
    /**
     * Comes from the "orderId" Intent extra. It is sent as the query parameter and handed to the
     * delete popup, and it is null if the extra is absent.
     */
    private String orderId;
    /**
     * Assigned only in the success callback, so it stays null until the request returns.
     * bottomButtonClick reads its fields to build the next Intent.
     */
    private OrderDetialBean orderDetialData;
    /**
     * Null when the launching Intent has no "isFrom" extra. OrderApplySuccessActivity sets it to
     * "orderApplySuccessActivity", which changes what the back button does.
     */
    private String isFrom;

    /**
     * The status code string copied from the bean in setValue. The same value drives the bottom
     * button's label in setValue and its target in bottomButtonClick.
     */
    private String orderStatus;

    /**
     * Shared by the symptom thumbnails and the doctor avatar. The same drawable shows while
     * loading and on failure, and images are center-cropped.
     */
    private ImageOptions config = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.c)
            .setFailureDrawableId(R.drawable.c)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setCrop(true).build();
    /**
     * Collects the symptom image URLs in the same order they are bound to imageview1 through
     * imageview4. It is only appended to, so each successful setValue call adds to what is already
     * there.
     */
    private List<String> bottomUrls = new ArrayList<String>();

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_my_order_detial;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        bar_title.setText("订单详情");
        // Registers this screen with the application object; the back path from the
        // payment-success flow later calls clearAct on it.
        mApplication.addAct(this);
        isFrom = getIntent().getStringExtra("isFrom");
        orderId = getIntent().getStringExtra("orderId");
        // The extras must be read first, because the request uses orderId.
        getOrderDetialData(orderId);
    }

    /**
     * Builds a GET request with orderId as a query parameter and hands it to getNetWorkData. The
     * result arrives asynchronously in the callback, and both of its paths dismiss the progress
     * dialog.
     */
    private void getOrderDetialData(String orderId) {
        String requestUrl = "http://www.clinicapp.example/aglie-appsd/crm/server/order/getDetails?";
        HttpRequestCallBack<OrderDetialBean> callBack = new HttpRequestCallBack<OrderDetialBean>() {
            @Override
            protected void handleResult(OrderDetialBean responseInfo) {
                dismissProgressDialog();
                // Stored before setValue so the button handler later reads the same bean that the
                // screen shows.
                orderDetialData = responseInfo;
                setValue(responseInfo);
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                // Every failure shows the same timeout message, whatever the cause.
                showToast(R.string.request_timeout);
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET,
                requestUrl, callBack);
        params.addQueryStringParameter("orderId", orderId);
        getNetWorkData(params);
    }

    /**
     * Fills every label from the bean; a null bean leaves the layout as inflated. The creation
     * date is a string holding a millisecond count, parsed as a long before MyUtils formats it.
     */
    private void setValue(OrderDetialBean dataInfo) {
        if (dataInfo != null) {
            tv_accompany_order_num.setText(dataInfo.getCode());
            service_num.setText(dataInfo.getProject());
            create_order_time.setText(MyUtils.getStringDateFromMilliseconds(Long.parseLong(dataInfo.getCreateDate())));

            // For the "预约专家" project, the doctor line shows the hospital, the hospital line shows
            // the department, and the department line is hidden. Every other project shows doctor,
            // hospital and department on their own lines and makes the department line visible
            // again.
            if (dataInfo.getProject().equals("预约专家")) {
                order_doctor_name.setText(dataInfo.getHospital());
                hospital_name.setText(dataInfo.getDepartment());
                depart_name.setVisibility(View.GONE);
            } else {
                order_doctor_name.setText(dataInfo.getDoctor());
                hospital_name.setText(dataInfo.getHospital());
                depart_name.setText(dataInfo.getDepartment());
                depart_name.setVisibility(View.VISIBLE);
            }

            // "电话咨询" reveals the service block, relabels the time and phone tags, and shows the
            // call time, the remarks in the money field and the service note after MyUtils.ToSBC.
            // "指定专家" relabels the tags too. That branch and the default show "start至end" and the
            // price with "元" appended, e.g. a final price of 200 gives "200元". The default keeps
            // the layout's own tag labels.
            if (dataInfo.getProject().equals("电话咨询")) {
                service_rv.setVisibility(View.VISIBLE);
                order_detial_time_tag.setText("通话时间:");
                order_detial_phone_tag.setText("接听电话:");
                order_detial_time.setText(dataInfo.getDhzxDate());
                order_detial_money.setText(dataInfo.getRemarks());
                service_desc_content.setText(MyUtils.ToSBC(dataInfo.getServiceNote()));
            } else if (dataInfo.getProject().equals("指定专家")) {
                order_detial_time_tag.setText("预约时间:");
                order_detial_phone_tag.setText("联系电话:");
                order_detial_time.setText(dataInfo.getServerDate() + "至" + dataInfo.getEndDate());
                order_detial_money.setText(dataInfo.getFinalPrice() + "元");
            } else {
                order_detial_time.setText(dataInfo.getServerDate() + "至" + dataInfo.getEndDate());
                order_detial_money.setText(dataInfo.getFinalPrice() + "元");
            }

            // 1 待支付 2 待就诊 5 待评价 6 已完成 0 已取消
            orderStatus = dataInfo.getStatus();
            // Only codes "1", "5", "0" and "6" make the bottom button visible, and only "1" also
            // shows the delete icon. "0" and "6" grey out and disable the button, so taps on it
            // are not delivered. "2" sets only the status text, and an unknown code changes
            // nothing.
            if (orderStatus.equals("1")) {
                order_status.setText("待支付");
                to_commit_order.setText("去支付");
                to_commit_order.setVisibility(View.VISIBLE);
                order_delete_image.setVisibility(View.VISIBLE);
            } else if (orderStatus.equals("2")) {
                order_status.setText("待就诊");
            } else if (orderStatus.equals("5")) {
                order_status.setText("待评价");
                to_commit_order.setText("去评价");
                to_commit_order.setVisibility(View.VISIBLE);
            } else if (orderStatus.equals("0")) {
                order_status.setText("已取消");
                to_commit_order.setText("已取消");
                to_commit_order.setVisibility(View.VISIBLE);
                to_commit_order.setBackgroundResource(R.drawable.corners_bg_c5c5c5);
                to_commit_order.setEnabled(false);
            } else if (orderStatus.equals("6")) {
                order_status.setText("已完成");
                to_commit_order.setText("已完成");
                to_commit_order.setVisibility(View.VISIBLE);
                to_commit_order.setBackgroundResource(R.drawable.corners_bg_c5c5c5);
                to_commit_order.setEnabled(false);
            }

            order_detial_name.setText(dataInfo.getContactPerson());
            order_detial_phone.setText(dataInfo.getContactPhone());
            order_detial_desc.setText(dataInfo.getDisease());

            // A null or empty symptom list hides the whole image row.
            if (dataInfo.getSymptomFile() == null || dataInfo.getSymptomFile().size() <= 0) {
                bootom_img.setVisibility(View.GONE);
            } else {
                bootom_img.setVisibility(View.VISIBLE);
                List<String> imageUrl = dataInfo.getSymptomFile();
                if (imageUrl != null && imageUrl.size() > 0) {
                    imageUrl = dataInfo.getSymptomFile();
                } else {
                    imageview1.setVisibility(View.GONE);
                    imageview2.setVisibility(View.GONE);
                    imageview3.setVisibility(View.GONE);
                    imageview4.setVisibility(View.GONE);
                }
                // Binds the first min(size, 4) URLs to imageview1 through imageview4 in order and
                // hides the remaining views. For example, 3 URLs load into views 1–3 and hide view
                // 4, while a 6-URL list shows only its first 4.
                if (imageUrl != null && imageUrl.size() > 0) {
                    if (imageUrl.size() == 1) {
                        String url1 = imageUrl.get(0);
                        bottomUrls.add(url1);
                        x.image().bind(imageview1, url1, config);
                        imageview2.setVisibility(View.GONE);
                        imageview3.setVisibility(View.GONE);
                        imageview4.setVisibility(View.GONE);
                    } else if (imageUrl.size() == 2) {
                        String url1 = imageUrl.get(0);
                        String url2 = imageUrl.get(1);
                        bottomUrls.add(url1);
                        bottomUrls.add(url2);
                        x.image().bind(imageview1, url1, config);
                        x.image().bind(imageview2, url2, config);
                        imageview3.setVisibility(View.GONE);
                        imageview4.setVisibility(View.GONE);
                    } else if (imageUrl.size() == 3) {
                        String url1 = imageUrl.get(0);
                        String url2 = imageUrl.get(1);
                        String url3 = imageUrl.get(2);
                        bottomUrls.add(url1);
                        bottomUrls.add(url2);
                        bottomUrls.add(url3);
                        x.image().bind(imageview1, url1, config);
                        x.image().bind(imageview2, url2, config);
                        x.image().bind(imageview3, url3, config);
                        imageview4.setVisibility(View.GONE);
                    } else if (imageUrl.size() >= 4) {
                        String url1 = imageUrl.get(0);
                        String url2 = imageUrl.get(1);
                        String url3 = imageUrl.get(2);
                        String url4 = imageUrl.get(3);
                        bottomUrls.add(url1);
                        bottomUrls.add(url2);
                        bottomUrls.add(url3);
                        bottomUrls.add(url4);
                        x.image().bind(imageview1, url1, config);
                        x.image().bind(imageview2, url2, config);
                        x.image().bind(imageview3, url3, config);
                        x.image().bind(imageview4, url4, config);
                    }
                }
            }
            // The avatar loads for every project, using the same placeholder options as the
            // thumbnails.
            x.image().bind(order_detial_doctor_img, dataInfo.getHeadUrl(),
                    config);
        }
    }

    @Event(value = { R.id.to_commit_order })
    private void bottomButtonClick(View view) {
        Intent intent = null;
        if (orderStatus.equals("1")) {
            intent = new Intent(MyOrderDetialActivity.this,
                    ConifrmPayWayActivity.class);
            intent.putExtra("serverProject", orderDetialData.getProject());
            intent.putExtra("price", orderDetialData.getFinalPrice());
            intent.putExtra("orderId", orderDetialData.getId());
            intent.putExtra("code", orderDetialData.getCode());
            intent.putExtra("isFrom", 10);
            intent.putExtra("isFrom2", 11);
            intent.putExtra("isOrderDetial", "MyOrderDetialActivity");
            intent.putExtra("doctorName", orderDetialData.getDoctor());
        } else if (orderStatus.equals("5")) {//待评价
            intent = new Intent(MyOrderDetialActivity.this, AddOrderEvaluateActivity.class);
            intent.putExtra("imageUrl", orderDetialData.getHeadUrl());
            intent.putExtra("serviceProject", orderDetialData.getProject());
            intent.putExtra("doctorName", orderDetialData.getDoctor());
            intent.putExtra("hospital", orderDetialData.getHospital());
            intent.putExtra("serviceDepart",orderDetialData.getDepartment());
            intent.putExtra("orderId", orderDetialData.getId());
            intent.putExtra("doctorId", orderDetialData.getDoctorId());
        } else {
            return;
        }
        startActivity(intent);
    }

    @Override
    protected void setListener() {
        // The bottom button is not listed here, because @Event already binds it.
        bar_back.setOnClickListener(this);
        order_delete_image.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_back:
                // When launched from the payment-success screen, back opens the order list and
                // calls clearAct instead of finishing. With no "isFrom" extra, back just finishes
                // this screen.
                if (isFrom != null) {
                    if (isFrom.equals("orderApplySuccessActivity")) {
                        Intent intent = new Intent(MyOrderDetialActivity.this,
                                MyOrderActivity.class);
                        startActivity(intent);
                        mApplication.clearAct();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.order_delete_image:
                // The popup receives the id from the Intent rather than from the loaded bean, so
                // deleting does not wait on the request.
                DeleteOrderPopWindow deleteOrderPoppWin = new DeleteOrderPopWindow(
                        MyOrderDetialActivity.this, orderId);
                deleteOrderPoppWin.show();
                break;
        }
    }

}
