/*
 * Lists second-level departments. Each row shows the name and, when the item has a price, a fee
 * line made of the prefix 挂号费：¥ followed by that price. The list starts empty, setDataList swaps
 * it without redrawing, and a null list counts as zero rows. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package cc.nornevan.activity.madapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.SelectDepartmengSon;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择科室右侧的二级科室列表：科室名，有挂号费时显示挂号费
 */
public class SelectDepartRightAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SelectDepartmengSon> dataList = new ArrayList<SelectDepartmengSon>();

    public SelectDepartRightAdapter(Activity context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 替换列表，不刷新，调用者随后notifyDataSetChanged或setAdapter
     */
    public void setDataList(List<SelectDepartmengSon> dataList) {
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
            convertView = inflater.inflate(R.layout.select_hospital_item_right, null);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.right_item_text);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.right_item_text_level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelectDepartmengSon son = dataList.get(position);
        holder.nameTextView.setText(son.getName());
        // TextUtils.isEmpty treats null and an empty string alike, so a missing or blank price
        // hides the fee line with GONE, which also frees its space.
        if (TextUtils.isEmpty(son.getPrice())) {
            holder.priceTextView.setVisibility(View.GONE);
        } else {
            // Visibility is reset explicitly because a recycled row may have been hidden for an
            // earlier item that had no price.
            holder.priceTextView.setVisibility(View.VISIBLE);
            holder.priceTextView.setText("挂号费：¥" + son.getPrice());
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameTextView, priceTextView;
    }
}
