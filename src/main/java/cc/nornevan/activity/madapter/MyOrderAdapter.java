/*
 * Binds MyOrderInfo records to rows inflated from activity_my_order_list_item2, reusing each row's
 * views through a ViewHolder kept as the row's tag. setDataList installs the list by reference and
 * addData appends into that same list, so setDataList must run before addData; both trigger a
 * redraw. getView sets the status button's text, background, enabled state and the amount color
 * from the record's status string. For statuses "1" and "5" it attaches a click listener that
 * starts ConifrmPayWayActivity or AddOrderEvaluateActivity with extras taken from that row's
 * record. Avatars load asynchronously through xUtils with one ImageOptions built in the
 * constructor.
 */
package cc.nornevan.activity.madapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mactivity.AddOrderEvaluateActivity;
import cc.nornevan.activity.mactivity.ConifrmPayWayActivity;
import cc.nornevan.activity.mbean.MyOrderInfo;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Reassigned on every getView call, so it only refers to the row being bound during the
     * current call.
     */
    private ViewHolder holder;
    /**
     * Holds the caller's list itself, not a copy, so addData grows the caller's list too.
     */
    private List<MyOrderInfo> dataList;
    private ImageOptions config;

    public MyOrderAdapter(Context context) {
        this.context = context;
        // Loading and failure both show drawable c, center-cropped like the loaded image.
        this.config = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.c)
                .setFailureDrawableId(R.drawable.c)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCrop(true)
                .build();
    }

    /**
     * A null or empty batch is ignored and no redraw is requested.
     */
    public void addData(List<MyOrderInfo> venueList) {
        if (venueList != null && !venueList.isEmpty()) {
            this.dataList.addAll(venueList);
            this.notifyDataSetChanged();
        }
    }

    public List<MyOrderInfo> getDataList() {
        return dataList;
    }

    /**
     * Null is accepted: getCount then reports 0 and no rows are drawn.
     */
    public void setDataList(List<MyOrderInfo> dataList) {
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows are inserted above.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_my_order_list_item2, null);
            holder.tv_accompany_order_type = (TextView) convertView.findViewById(R.id.project_type);
            holder.service_num = (TextView) convertView.findViewById(R.id.service_num);
            holder.create_order_time = (TextView) convertView.findViewById(R.id.create_order_time);
            holder.hospital_name = (TextView) convertView.findViewById(R.id.hospital_name);
            holder.depart_name = (TextView) convertView.findViewById(R.id.depart_name);
            holder.see_doctor_time = (TextView) convertView.findViewById(R.id.see_doctor_time);
            holder.see_doctor_name = (TextView) convertView.findViewById(R.id.see_doctor_name);
            holder.iv_accompany_states = (TextView) convertView.findViewById(R.id.iv_accompany_states);
            holder.wait_doctor_head = (RoundImageView) convertView.findViewById(R.id.iv_reserve_visits_details_doctor_head);
            holder.apply_money = (TextView) convertView.findViewById(R.id.apply_money);
            holder.order_doctor_name = (TextView) convertView.findViewById(R.id.order_doctor_name);
            // Storing the holder lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so each click listener captures the record of the row it was built for.
        final MyOrderInfo beanList = dataList.get(position);
        holder.tv_accompany_order_type.setText(beanList.getProject());
        // TextUtils.isEmpty treats null and "" the same, so both show the fallback label.
        if (TextUtils.isEmpty(beanList.getExecutorNo())) {
            holder.service_num.setText("订单未分配");
        } else {
            holder.service_num.setText(beanList.getExecutorNo());
        }
        // getStatus() must be non-null. A status outside "0", "1", "2", "5" and "6" leaves the
        // button's text, background and enabled state untouched.
        if (beanList.getStatus().equals("0")) {
            holder.iv_accompany_states.setEnabled(false);
            holder.iv_accompany_states.setText("已取消");
            holder.apply_money.setTextColor(Color.parseColor("#333333"));
            holder.iv_accompany_states.setBackgroundResource(R.drawable.corners_bg_c5c5c5);
        } else if (beanList.getStatus().equals("1")) {
            holder.iv_accompany_states.setEnabled(true);
            holder.iv_accompany_states.setText("去支付");
            // Only status "1" uses this accent color for the amount. Every other handled status
            // resets it to #333333.
            holder.apply_money.setTextColor(Color.parseColor("#ff6134"));
            // Extras read at click time come from the captured record: the project, the final
            // price, the fixed flags 10 and 11, the id, the code, the origin name and the doctor.
            holder.iv_accompany_states.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent applyIntent = new Intent();
                    applyIntent.setClass(context, ConifrmPayWayActivity.class);
                    applyIntent.putExtra("serverProject", beanList.getProject());
                    applyIntent.putExtra("price", beanList.getFinalPrice());
                    applyIntent.putExtra("isFrom", 10);
                    applyIntent.putExtra("isFrom2", 11);
                    applyIntent.putExtra("orderId", beanList.getId());
                    applyIntent.putExtra("code", beanList.getCode());
                    applyIntent.putExtra("isOrderDetial", "MyOrderDetialActivity");
                    applyIntent.putExtra("doctorName", beanList.getDoctor());
                    context.startActivity(applyIntent);
                }
            });
            holder.iv_accompany_states.setBackgroundResource(R.drawable.corners_bg_dc74e8_2);
        } else if (beanList.getStatus().equals("2")) {
            holder.iv_accompany_states.setEnabled(false);
            holder.apply_money.setTextColor(Color.parseColor("#333333"));
            holder.iv_accompany_states.setText("待就诊");
            holder.iv_accompany_states.setBackgroundResource(R.drawable.corners_bg_dc74e8_2);
        } else if (beanList.getStatus().equals("5")) {
            holder.iv_accompany_states.setEnabled(true);
            holder.apply_money.setTextColor(Color.parseColor("#333333"));
            holder.iv_accompany_states.setBackgroundResource(R.drawable.corners_bg_dc74e8_2);
            holder.iv_accompany_states.setText("去评价");
            // Passes the head image URL, project, doctor, hospital, department, order id and
            // doctor id to the evaluation screen.
            holder.iv_accompany_states.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent evalateIntent = new Intent();
                    evalateIntent.setClass(context, AddOrderEvaluateActivity.class);
                    evalateIntent.putExtra("imageUrl", beanList.getHeadUrl());
                    evalateIntent.putExtra("serviceProject", beanList.getProject());
                    evalateIntent.putExtra("doctorName", beanList.getDoctor());
                    evalateIntent.putExtra("hospital", beanList.getHospital());
                    evalateIntent.putExtra("serviceDepart", beanList.getDepartment());
                    evalateIntent.putExtra("orderId", beanList.getId());
                    evalateIntent.putExtra("doctorId", beanList.getDoctorId());
                    context.startActivity(evalateIntent);
                }
            });
        } else if (beanList.getStatus().equals("6")) {
            holder.iv_accompany_states.setEnabled(false);
            holder.apply_money.setTextColor(Color.parseColor("#333333"));
            holder.iv_accompany_states.setText("已完成");
            holder.iv_accompany_states.setBackgroundResource(R.drawable.corners_bg_c5c5c5);
        }
        // createDate must be a decimal epoch-millisecond string. Long.parseLong throws
        // NumberFormatException otherwise, including on null.
        holder.create_order_time.setText(MyUtils.getStringDateFromMilliseconds(Long
                .parseLong(beanList.getCreateDate())));// 创建时间
        holder.hospital_name.setText(beanList.getHospital());// 医院
        holder.depart_name.setText(beanList.getDepartment());// 科室
        // getProject() must be non-null. For this project the time comes from getDhzxDate and the
        // amount shows the remarks unchanged.
        if (beanList.getProject().equals("电话咨询")) {
            holder.see_doctor_time.setText(beanList.getDhzxDate());// 开始时间
            holder.apply_money.setText(beanList.getRemarks());// 申请金额
        } else {
            // Joins start and end with 至. For example, "09:00" and "10:00" give "09:00至10:00", and
            // a price of 200 shows as "200元".
            holder.see_doctor_time.setText(beanList.getServerDate() + "至" + beanList.getEndDate());// 开始时间
            holder.apply_money.setText(beanList.getFinalPrice() + "元");// 申请金额
        }
        // For this project the doctor-name view shows the hospital and the hospital view shows the
        // department. The department view is hidden.
        if (beanList.getProject().equals("预约专家")) {
            holder.order_doctor_name.setText(beanList.getHospital());
            holder.hospital_name.setText(beanList.getDepartment());
            holder.depart_name.setVisibility(View.GONE);
        } else {
            holder.order_doctor_name.setText(beanList.getDoctor());
            // Restores visibility because a recycled row may have been hidden by the branch above.
            holder.depart_name.setVisibility(View.VISIBLE);
        }
        holder.see_doctor_name.setText(beanList.getContactPerson());
        // Starts an asynchronous load into the round head view using the shared options.
        x.image().bind(holder.wait_doctor_head, beanList.getHeadUrl(), config);
        return convertView;
    }

    /**
     * Caches the row's looked-up views so binding needs no view searches.
     */
    class ViewHolder {
        TextView tv_accompany_order_type, apply_money;
        TextView hospital_name, see_doctor_name, iv_accompany_states;
        TextView depart_name, order_doctor_name;
        TextView see_doctor_time, create_order_time;
        TextView service_num;
        RoundImageView wait_doctor_head;
    }

}
