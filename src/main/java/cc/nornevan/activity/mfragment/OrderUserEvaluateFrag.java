/*
 * Loads the evaluations for one doctor and shows them in a list. The doctor id comes in through
 * the constructor, is written to the saved-state bundle by onSaveInstanceState, and is read back
 * by getSaveData when the page is re-created. findViews posts the id to the appraise list
 * endpoint. On success, Gson parses the JSON array into listData and an EvaluateAdapter is
 * attached, or a no-evaluations toast appears when the array is empty. The adapter reads listData
 * directly and binds each row through a ViewHolder kept in the row's tag.
 */
package cc.nornevan.activity.mfragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.BaseFragment;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.OrderDetialEvaluate;
import cc.nornevan.activity.mutils.MyUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 订单评价列表
 */
public class OrderUserEvaluateFrag extends BaseFragment {

    @ViewInject(R.id.doctor_detial_user_evaluate)
    private ListView evaluateListView;

    private List<OrderDetialEvaluate> listData;
    private BaseActivity mAct;

    /**
     * Shared image options: one drawable for both loading and failure, with centre-crop scaling
     * and cropping turned on.
     */
    private ImageOptions config = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.adv_view_normal_bg)
            .setFailureDrawableId(R.drawable.adv_view_normal_bg)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setCrop(true).build();
    private String doctorId;
    /**
     * A single holder field shared by every getView call; it is only valid for the row currently
     * being bound.
     */
    private ViewHolder holder;

    /**
     * Leaves doctorId null; the platform uses this constructor when it re-creates the fragment,
     * and getSaveData then restores the id.
     */
    public OrderUserEvaluateFrag() {
    }

    /**
     * ValidFragment is suppressed because this constructor takes an argument; the id it sets
     * survives re-creation only through the saved bundle.
     */
    @SuppressLint("ValidFragment")
    public OrderUserEvaluateFrag(String doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    protected void getSaveData(Bundle savedInstanceState) {
        // Reads the value written in onSaveInstanceState, as a re-created page has no id of its own.
        doctorId = savedInstanceState.getString("doctorId");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("doctorId", doctorId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View setConentView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // The host activity is stored here, before findViews runs, because the adapter inflates
        // its rows with it.
        mAct = getFragmentAct();
        return inflater.inflate(R.layout.activity_order_detial_evaluate, null);
    }

    @Override
    protected void findViews(View view) {
        // Sends the request as soon as the views are found.
        getData(doctorId);
    }

    private void getData(String doctorId) {
        RequestParams params = new RequestParams(
                "http://www.api-server.example/aglie-appsd/crm/server/appraise/list?");
        // doctorId goes in the POST body, not in the query string.
        params.addBodyParameter("doctorId", doctorId);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // The response must be a JSON array of evaluations; the anonymous TypeToken
                // subclass keeps the ArrayList<OrderDetialEvaluate> element type available to Gson
                // at runtime.
                Type listType = new TypeToken<ArrayList<OrderDetialEvaluate>>() {
                }.getType();
                Gson gson = new Gson();
                listData = (List<OrderDetialEvaluate>) gson.fromJson(result,
                        listType);
                // A null or empty result leaves any earlier adapter in place and only shows a
                // no-evaluations toast.
                if (listData != null && listData.size() > 0) {
                    EvaluateAdapter adapter = new EvaluateAdapter();
                    evaluateListView.setAdapter(adapter);
                } else {
                    showToast("暂无评价");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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
    public void onClick(View v) {

    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * 评价列表adapter
     */
    class EvaluateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts listData directly, so the adapter always reflects the list from the last
            // success; it is only created when that list is non-empty.
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they carry no identity across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder is made on every call, but for a recycled row it is replaced by the one
            // stored in the row's tag.
            holder = new ViewHolder();
            // Only a fresh row pays for inflation and the findViewById lookups; the holder saved
            // in its tag lets recycled rows skip them.
            if (convertView == null) {
                convertView = LayoutInflater.from(mAct).inflate(
                        R.layout.activity_order_detial_evaluate_item, null);
                holder.userPhone = (TextView) convertView
                        .findViewById(R.id.user_phone);
                holder.starIcon = (RatingBar) convertView
                        .findViewById(R.id.ratingbarld);
                holder.evaluateContent = (TextView) convertView
                        .findViewById(R.id.evaluate_content);
                holder.orderNum = (TextView) convertView
                        .findViewById(R.id.order_num);
                holder.orderTime = (TextView) convertView
                        .findViewById(R.id.evaluate_time);
                holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
                holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
                holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OrderDetialEvaluate list = (OrderDetialEvaluate) getItem(position);
            holder.userPhone.setText(list.getUserPhone());
            // starLevel1 is a numeric string that is doubled into the bar's progress, so "4" gives
            // 8; a non-numeric value throws NumberFormatException.
            holder.starIcon.setProgress(Integer.parseInt(list.getStarLevel1()) * 2);
            holder.evaluateContent.setText(list.getContent());
            // Joins the user name, 已预约, the order count and 次 into one line, so a count of 3 gives
            // the name followed by 已预约3次.
            holder.orderNum.setText(list.getUserName() + "已预约" + list.getOrderCount()
                    + "次");
            // createDate is a numeric string, parsed as a long before MyUtils.getStandardDate
            // formats it.
            holder.orderTime
                    .setText(MyUtils.getStandardDate(Long.valueOf(list.getCreateDate())));
            return convertView;
        }
    }

    /**
     * Keeps one row's views so that getView can bind a recycled row without looking them up again.
     */
    class ViewHolder {
        TextView userPhone;
        RatingBar starIcon;
        TextView evaluateContent;
        TextView orderNum;
        TextView orderTime;
        ImageView image1, image2, image3;
    }

}
