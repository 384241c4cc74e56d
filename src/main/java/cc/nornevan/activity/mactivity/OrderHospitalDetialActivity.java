/*
 * Shows the details of one hospital. The hospital id and title come from the intent, the id is
 * posted to a details endpoint with xUtils, and Gson parses the JSON reply into a
 * HospitalDetialBean. setValue then fills the text views and turns the level code into a Chinese
 * grade label. Views hold their layout text until the reply arrives. The back image finishes the
 * screen.
 */
package cc.nornevan.activity.mactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.HospitalDetialBean;
import cc.nornevan.activity.mview.RoundImageView;

import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 预约医院详情
 */
public class  OrderHospitalDetialActivity extends BaseActivity {

    @ViewInject(R.id.detial_hospital_name)
    private TextView detial_hospital_name;

    @ViewInject(R.id.detial_hospital_level)
    private TextView detial_hospital_level;
    @ViewInject(R.id.hospital_desc)
    private TextView hospital_desc;
    @ViewInject(R.id.hospital_address)
    private TextView hospital_address;
    @ViewInject(R.id.hospital_route)
    private TextView hospital_route;
    /**
     * Last parsed response. It stays null until a request succeeds.
     */
    private HospitalDetialBean detialData;
    /**
     * Sent to the server as the "hid" body parameter. It is read from the intent before getData
     * runs.
     */
    private String hospitalId;

    private String hospitalTitle;
    @ViewInject(R.id.hospital_detial_hospital_icon)
    private RoundImageView hospital_icon;

    @ViewInject(R.id.hospital_bar_title)
    private TextView hospital_bar_title;
    private ImageOptions config = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.c)
            .setFailureDrawableId(R.drawable.c)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setCrop(true)
            .build();

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_hospital_detial;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        hospitalId=getIntent().getStringExtra("hospitalId");
        hospitalTitle=getIntent().getStringExtra("hospitalTitle");
        // Without a hospitalTitle extra, the bar keeps its layout text.
        if(hospitalTitle!=null){
            hospital_bar_title.setText(hospitalTitle);
        }
        // Starts the asynchronous request. The views are filled later, in onSuccess, and not
        // during findViews.
        getData();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 获取网络数据
     */
    private void getData(){
        RequestParams params=new RequestParams("http://api.example/aglie-appsd/res/hospital/details?");
        params.addBodyParameter("hid",hospitalId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson=new Gson();
                // If Gson yields null, for example for an empty body, setValue leaves every view
                // unchanged.
                detialData=gson.fromJson(result,HospitalDetialBean.class);
                setValue(detialData);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed request only shows a toast. The views keep whatever they showed before.
                showToast("请稍后...");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 显示数据
     */
    private void setValue(HospitalDetialBean detialData){
        if(detialData!=null){
            detial_hospital_name.setText(detialData.getName());

            // Known codes map to grade labels, with an "A" suffix meaning class A. For example,
            // "2A" becomes 二级甲等 and "3" becomes 三级. Any other code, such as "3B", is shown as
            // received.
            String level=detialData.getLevel();
            if(level.equals("1A")){
                detial_hospital_level.setText("一级甲等");
            }else if(level.equals("1")){
                detial_hospital_level.setText("一级");
            }else if(level.equals("2A")){
                detial_hospital_level.setText("二级甲等");
            }
            else if(level.equals("2")){
                detial_hospital_level.setText("二级");
            }
            else if(level.equals("3A")){
                detial_hospital_level.setText("三级甲等");
            }
            else if(level.equals("3")){
                detial_hospital_level.setText("三级");
            }else{
                detial_hospital_level.setText(level);
            }


            // The remaining fields are shown as the server returned them, without conversion.
            hospital_desc.setText(detialData.getIntro());
            hospital_address.setText(detialData.getAddress());
            hospital_route.setText(detialData.getRoute());

        }
    }

    /**
     * 返回按钮
     */
    @Event(R.id.img_back2)
    private void backClick(View view){
        // This handler is bound to img_back2 through xUtils' @Event annotation. It just closes the
        // screen.
        finish();
    }

}
