/*
 * Lists first-level departments by name and marks one row, the one whose index equals tagValue.
 * That row gets a white background and the others light grey. setTagValue changes the marked row
 * and redraws at once, while setDataList only swaps the list. tagValue starts at 0, so the first
 * row is marked until the caller picks another.
 */
package cc.nornevan.activity.madapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.SelectDepartment;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择科室左侧的一级科室列表。下标等于tagValue的行白底，其余灰底(#eeeeee)。
 */
public class SelectDepartLeftAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Starts as an empty list so calls made before any data arrives find no rows. setDataList may
     * still set it to null, which getCount treats as zero rows.
     */
    private List<SelectDepartment> dataList = new ArrayList<SelectDepartment>();
    private int tagValue;

    public SelectDepartLeftAdapter(Activity context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 改变选中行并重画
     */
    public void setTagValue(int tagValue) {
        this.tagValue = tagValue;
        notifyDataSetChanged();
    }

    /**
     * 替换列表，不刷新，调用者随后notifyDataSetChanged或setAdapter
     */
    public void setDataList(List<SelectDepartment> dataList) {
        this.dataList = dataList;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.select_depart_item_left, null);
            holder.departTextView = (TextView) convertView.findViewById(R.id.left_item_text);
            holder.item_lv = (RelativeLayout) convertView.findViewById(R.id.item_lv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.departTextView.setText(dataList.get(position).getName());
        // Both branches set a color, so a recycled row never keeps the highlight of the position
        // it showed before. A tagValue outside the list marks no row.
        if (tagValue == position) {
            holder.item_lv.setBackgroundColor(Color.WHITE);
        } else {
            holder.item_lv.setBackgroundColor(Color.parseColor("#eeeeee"));
        }
        return convertView;
    }

    class ViewHolder {
        TextView departTextView;
        RelativeLayout item_lv;
    }
}
