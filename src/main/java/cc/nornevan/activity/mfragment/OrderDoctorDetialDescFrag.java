/*
 * Shows a doctor's introduction, posts held and working experience in three text views. The doctor
 * id comes from the constructor or, after re-creation, from the saved state. findViews then posts
 * that id to the details endpoint, and the success callback parses the reply with Gson and fills
 * the three views. A failed request only shows a toast and leaves the texts as the layout sets
 * them.
 */
package cc.nornevan.activity.mfragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.nornevan.activity.BaseFragment;
import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.OrderDoctorDetialDescBean;

import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 医生简介：简介、任职经历、从业经验
 */
public class OrderDoctorDetialDescFrag extends BaseFragment {

    @ViewInject(R.id.text1)
    private TextView text1;
    @ViewInject(R.id.text2)
    private TextView text2;
    @ViewInject(R.id.text3)
    private TextView text3;

    private String doctorId;

    /**
     * Android re-creates a fragment through this no-argument constructor; doctorId then comes only
     * from the saved state.
     */
    public OrderDoctorDetialDescFrag() {
    }

    /**
     * Suppresses the lint check against fragment constructors with arguments. An id passed here
     * survives re-creation only because onSaveInstanceState stores it.
     */
    @SuppressLint("ValidFragment")
    public OrderDoctorDetialDescFrag(String doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    protected void getSaveData(Bundle savedInstanceState) {
        // Reads the value written in onSaveInstanceState, as a re-created page has no id of its own.
        doctorId = savedInstanceState.getString("doctorId");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the same "doctorId" key that getSaveData reads back.
        outState.putString("doctorId", doctorId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View setConentView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // A null parent means the container does not apply the layout params of the layout's root
        // view.
        return inflater.inflate(R.layout.frag_order_doctor_desc, null);
    }

    @Override
    protected void findViews(View view) {
        // The request starts here as soon as the views exist, not in lazyLoad, which does nothing.
        getData(doctorId);
    }

    private void getData(String doctorId) {
        RequestParams params = new RequestParams(
                "http://www.api-server.example/aglie-appsd/res/doctor/details?");
        // Sent as a form body parameter; the URL already ends in "?" with no query after it.
        params.addBodyParameter("doctorId", doctorId);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // Gson maps the reply's keys onto OrderDoctorDetialDescBean, whose intro,
                // takeOffice and experience values fill text1, text2 and text3 in that order.
                OrderDoctorDetialDescBean descBean = new Gson().fromJson(result,
                        OrderDoctorDetialDescBean.class);
                text1.setText(descBean.getIntro());
                text2.setText(descBean.getTakeOffice());
                text3.setText(descBean.getExperience());
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Every error, not only a timeout, shows the same request_timeout text.
                showToast(mAct.getString(R.string.request_timeout));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void lazyLoad() {

    }
}
