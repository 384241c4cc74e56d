/*
 * Shows saved search history as labels in a CustomAdapter-based view, one hot_search_item per
 * HistoryShowBean showing its content. refresh swaps in a newly loaded list and redraws.
 */
package cc.nornevan.activity.madapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.HistoryShowBean;

import com.custom.vg.list.CustomAdapter;

import java.util.List;

/**
 * 搜索历史
 */
public class HistorySearchAdapter extends CustomAdapter {

    private LayoutInflater inflater;
    private List<HistoryShowBean> his_data;

    /**
     * A null list shows no items.
     */
    public HistorySearchAdapter(Activity context, List<HistoryShowBean> his_data) {
        this.inflater = LayoutInflater.from(context);
        this.his_data = his_data;
    }

    /**
     * 换成新查出的历史记录并刷新
     */
    public void refresh(List<HistoryShowBean> his_data) {
        // Stores the given list itself; a null list leaves the view empty on the next draw.
        this.his_data = his_data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return his_data == null ? 0 : his_data.size();
    }

    @Override
    public Object getItem(int position) {
        return his_data.get(position);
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
            convertView = inflater.inflate(R.layout.hot_search_item, null);
            holder.search_name = (TextView) convertView.findViewById(R.id.hot_search_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled through the tag holder, so the text is set on every bind.
        holder.search_name.setText(his_data.get(position).getContent());
        return convertView;
    }

    class ViewHolder {
        TextView search_name;
    }
}
