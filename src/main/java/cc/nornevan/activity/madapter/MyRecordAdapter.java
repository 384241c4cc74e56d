/*
 * Feeds a list view from a list of MyRecordInfo, one row per entry showing four text fields. The
 * caller passes the list in through setDataList, which also redraws. Rows are recycled: a
 * ViewHolder is built once for each inflated row and kept as the view's tag, so later calls only
 * rebind the text. A null list gives zero rows.
 */
package cc.nornevan.activity.madapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.MyRecordInfo;

import java.util.List;

/**
 * 我的档案：每行一个就诊人(姓名、性别、年龄、手机号)
 */
public class MyRecordAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MyRecordInfo> dataList;

    public MyRecordAdapter(Activity context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setDataList(List<MyRecordInfo> dataList) {
        // Keeps the caller's list reference, so later changes to that list appear only after
        // another notifyDataSetChanged.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public MyRecordInfo getItem(int position) {
        // Expects a non-null list; for null, getCount returns 0, so the list view asks for no
        // items.
        return dataList.get(position);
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
            convertView = inflater.inflate(R.layout.my_record_item, null);
            holder.record_name = (TextView) convertView.findViewById(R.id.record_name);
            holder.record_sex = (TextView) convertView.findViewById(R.id.record_sex);
            holder.record_age = (TextView) convertView.findViewById(R.id.record_age);
            holder.record_mobile = (TextView) convertView.findViewById(R.id.record_mobile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All four fields are set on every call, including for a recycled row, so no text from a
        // previous position stays visible.
        MyRecordInfo info = dataList.get(position);
        holder.record_name.setText(info.getName());
        holder.record_sex.setText(info.getSex());
        holder.record_age.setText(info.getAge());
        holder.record_mobile.setText(info.getMobile());
        return convertView;
    }

    class ViewHolder {
        TextView record_name, record_sex, record_age, record_mobile;
    }
}
