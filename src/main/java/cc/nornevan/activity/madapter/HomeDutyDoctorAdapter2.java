/*
 * Shows the home page duty doctors, binding each HomeDutyDoctorInfo to a home_duty_doctor_item
 * with avatar, name, job title, department and a verified badge. The list comes from the
 * constructor and is held by reference, and no method here replaces it. The row layout also has
 * like information and a footer, which this adapter hides on every bind.
 */
package cc.nornevan.activity.madapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.HomeDutyDoctorInfo;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.List;

import org.xutils.x;

/**
 * 首页值班医生(横向列表)：头像、姓名、职称、科室
 */
public class HomeDutyDoctorAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HomeDutyDoctorInfo> doctorInfoList;

    public HomeDutyDoctorAdapter2(Activity context, List<HomeDutyDoctorInfo> doctorInfoList) {
        this.inflater = LayoutInflater.from(context);
        this.doctorInfoList = doctorInfoList;
    }

    @Override
    public int getCount() {
        // A null list shows no doctors.
        return doctorInfoList == null ? 0 : doctorInfoList.size();
    }

    @Override
    public HomeDutyDoctorInfo getItem(int position) {
        return doctorInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated once per recycled view, with the holder caching the child lookups in the
            // tag.
            convertView = inflater.inflate(R.layout.home_duty_doctor_item, null);
            holder.view_image = (RoundImageView) convertView.findViewById(R.id.view_image);
            holder.view_name = (TextView) convertView.findViewById(R.id.view_name);
            holder.view_position = (TextView) convertView.findViewById(R.id.view_position);
            holder.view_depart = (TextView) convertView.findViewById(R.id.view_depart);
            holder.play_status_image = (ImageView) convertView.findViewById(R.id.play_status_image);
            holder.dianzan_info = (TextView) convertView.findViewById(R.id.dianzan_info);
            holder.foot_lv = (LinearLayout) convertView.findViewById(R.id.foot_lv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeDutyDoctorInfo dataInfo = doctorInfoList.get(position);
        // Avatar loading uses the shared image options in BaseActivity.config.
        x.image().bind(holder.view_image, dataInfo.getLogo(), BaseActivity.config);
        holder.view_name.setText(dataInfo.getName());
        holder.view_position.setText(dataInfo.getJobTitle());
        holder.view_depart.setText(dataInfo.getDepartmentName());
        // 加V认证标识，"1"显示
        if ("1".equals(dataInfo.getAddv())) {
            // The badge is set in both branches because a recycled row keeps the previous doctor's
            // visibility.
            holder.play_status_image.setVisibility(View.VISIBLE);
        } else {
            holder.play_status_image.setVisibility(View.GONE);
        }
        // 点赞信息和底部栏只属于医生详情里的点赞列表
        holder.dianzan_info.setVisibility(View.GONE);
        holder.foot_lv.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        RoundImageView view_image;
        ImageView play_status_image;
        TextView view_name, view_position, view_depart, dianzan_info;
        LinearLayout foot_lv;
    }
}
