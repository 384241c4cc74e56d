/*
 * Adapts a list of hot-search entries to one-label views for a CustomAdapter-based layout, showing
 * each entry's hot title.
 */
package cc.nornevan.activity.madapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.HotShowBean;

import com.custom.vg.list.CustomAdapter;

import java.util.List;

/**
 * 热门搜索
 */
public class HotSearchAdapter extends CustomAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<HotShowBean> his_data;

    /**
     * The list is stored as given, so later changes to it show up in the adapter.
     */
    public HotSearchAdapter(Context context, List<HotShowBean> his_data) {
        this.context=context;
        this.his_data=his_data;
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields no items.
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
        // Inflates a view only when none is passed in; otherwise it reuses the holder saved as
        // that view's tag.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.hot_search_item,null);
            holder.search_name=(TextView)convertView.findViewById(R.id.hot_search_name);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        holder.search_name.setText(his_data.get(position).getHotTitle());
        return convertView;
    }
	class ViewHolder {
		TextView search_name;
	}
}
