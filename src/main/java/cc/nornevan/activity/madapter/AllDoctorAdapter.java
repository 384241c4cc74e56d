/*
 * Lists online doctors for quick consultation. It binds each HomeDutyDoctorInfo to an
 * all_doctor_item row with avatar, name, title, hospital and department, skills and a verified
 * badge. The adapter keeps its own list: setAllDocInfoList replaces it with a copy, addData
 * appends pages to it, and getView reads rows from it by position.
 */
package cc.nornevan.activity.madapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.HomeDutyDoctorInfo;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 快诊：在线医生列表
 */
public class AllDoctorAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Never null: it starts empty and is only ever replaced by a new list.
     */
    private List<HomeDutyDoctorInfo> allDocInfoList = new ArrayList<HomeDutyDoctorInfo>();

    public AllDoctorAdapter(Activity context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * 替换全部医生，null表示清空
     */
    public void setAllDocInfoList(List<HomeDutyDoctorInfo> allDocInfoList) {
        // Copies into a new list so later changes to the caller's list do not change the rows;
        // this method does not call notifyDataSetChanged, so the caller refreshes.
        this.allDocInfoList = new ArrayList<HomeDutyDoctorInfo>();
        if (allDocInfoList != null) {
            this.allDocInfoList.addAll(allDocInfoList);
        }
    }

    /**
     * 加载更多：追加在列表末尾
     */
    public void addData(List<HomeDutyDoctorInfo> docInfoList) {
        // A null or empty page is ignored, and no refresh is sent.
        if (docInfoList == null || docInfoList.isEmpty()) {
            return;
        }
        allDocInfoList.addAll(docInfoList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return allDocInfoList.size();
    }

    @Override
    public HomeDutyDoctorInfo getItem(int position) {
        return allDocInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: the holder is made once per inflated view and kept as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.all_doctor_item, null);
            holder.doctor_head = (RoundImageView) convertView.findViewById(R.id.doctor_head);
            holder.play_status_image = (ImageView) convertView.findViewById(R.id.play_status_image);
            holder.doctor_name = (TextView) convertView.findViewById(R.id.doctor_name);
            holder.docotr_position = (TextView) convertView.findViewById(R.id.docotr_position);
            holder.doctor_hospital = (TextView) convertView.findViewById(R.id.doctor_hospital);
            holder.docotr_skilled = (TextView) convertView.findViewById(R.id.docotr_skilled);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeDutyDoctorInfo dataInfo = allDocInfoList.get(position);
        x.image().bind(holder.doctor_head, dataInfo.getLogo(), BaseActivity.config);
        holder.doctor_name.setText(dataInfo.getName());
        holder.docotr_position.setText(dataInfo.getJobTitle());
        // Hospital and department are joined by two spaces, so hospital A and department B show as
        // A  B.
        holder.doctor_hospital.setText(dataInfo.getHospitalName() + "  " + dataInfo.getDepartmentName());
        holder.docotr_skilled.setText("擅长：" + dataInfo.getSkilled());
        // 加V认证标识，"1"显示
        if ("1".equals(dataInfo.getAddv())) {
            // The badge is set in both branches because a recycled row keeps the previous doctor's
            // visibility.
            holder.play_status_image.setVisibility(View.VISIBLE);
        } else {
            holder.play_status_image.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        RoundImageView doctor_head;
        ImageView play_status_image;
        TextView doctor_name, docotr_position, doctor_hospital, docotr_skilled;
    }
}
