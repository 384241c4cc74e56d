/*
 * Renders the left-hand list of city areas and highlights the row whose position equals tagValue.
 * A caller selects an area with setTagValue, which redraws the visible rows so the matching one
 * turns white and the rest light gray. The list itself is replaced through setDataList without a
 * redraw.
 */
package cc.nornevan.activity.madapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.SelectCityArea;

import java.util.ArrayList;
import java.util.List;

public class SelectHospitalLeftAdapter extends BaseAdapter {
	private List<SelectCityArea> dataList;
	private Context context;
	private ViewHolder holder;
	/**
	 * The selected row position defaults to 0, so the first row starts highlighted.
	 */
	private int tagValue;

	public int getTagValue() {
		return tagValue;
	}

	/**
	 * Redraws at once so the highlight moves without a separate notifyDataSetChanged.
	 */
	public void setTagValue(int tagValue) {
		this.tagValue = tagValue;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	public SelectHospitalLeftAdapter(Context context) {
		this.context = context;
		dataList = new ArrayList<SelectCityArea>();
	}

	public List<SelectCityArea> getDataList() {
		return dataList;
	}

	public void setDataList(List<SelectCityArea> dataList) {
		this.dataList = dataList;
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
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.select_hospital_item_left, null);
			holder.areaTextView = (TextView) convertView.findViewById(R.id.left_item_text);
			holder.item_lv = (RelativeLayout) convertView.findViewById(R.id.item_lv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Row 0 gets a prefix and other rows a suffix, each followed by getHcount in parentheses.
		// For example, a name X with count 5 shows "全X(5)" at position 0 and "X区(5)" at position
		// 2.
		if (position ==0) {
			holder.areaTextView.setText("全" + dataList.get(position).getName() + "("
					+ dataList.get(position).getHcount() + ")");
		} else
			holder.areaTextView.setText(dataList.get(position).getName() + "区("
					+ dataList.get(position).getHcount() + ")");

		tagValue = getTagValue();
		// Both colors are set on every bind because a recycled row may carry the previous
		// highlight.
		if (tagValue== position) {
			holder.item_lv.setBackgroundColor(Color.WHITE);
		} else
			holder.item_lv.setBackgroundColor(Color.parseColor("#eeeeee"));

		return convertView;
	}

	class ViewHolder {
		TextView areaTextView;
		RelativeLayout item_lv;
	}
}
