/*
 * Supplies a doctor's skill keywords to a CustomAdapter-based view, one label per string, using
 * the hot_search_item layout whose hot_search_name text shows the keyword.
 */
package cc.nornevan.activity.madapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.nornevan.activity.R;

import com.custom.vg.list.CustomAdapter;

import java.util.List;

/**
 * 医生擅长的关键词标签
 */
public class DoctorKeyWordAdapter extends CustomAdapter {

    private LayoutInflater inflater;
    private List<String> keyList;

    public DoctorKeyWordAdapter(Activity context, List<String> keyList) {
        this.inflater = LayoutInflater.from(context);
        this.keyList = keyList;
    }

    @Override
    public int getCount() {
        // A null list shows no labels.
        return keyList == null ? 0 : keyList.size();
    }

    @Override
    public Object getItem(int position) {
        return keyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled through a holder kept as the view's tag, so the text is set again on
        // every bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.hot_search_item, null);
            holder.key_word = (TextView) convertView.findViewById(R.id.hot_search_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.key_word.setText(keyList.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView key_word;
    }
}
