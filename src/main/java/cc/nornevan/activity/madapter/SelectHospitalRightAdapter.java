/*
 * Lists the hospitals of an area, showing each name beside a level label. The list starts empty
 * and can be read or swapped with getList and setList, while getView recycles rows through a
 * holder stored in the tag.
 */
package cc.nornevan.activity.madapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.SelectCityAreaHospital;

import java.util.ArrayList;
import java.util.List;

public class SelectHospitalRightAdapter extends BaseAdapter {

	private List<SelectCityAreaHospital> list;
	private Context context;
	private ViewHolder holder;


	public SelectHospitalRightAdapter(Context context) {
		this.context = context;
		list = new ArrayList<SelectCityAreaHospital>();
	}

	public List<SelectCityAreaHospital> getList() {
		return list;
	}

	/**
	 * Replaces the reference only; the caller redraws with notifyDataSetChanged.
	 */
	public void setList(List<SelectCityAreaHospital> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new ViewHolder();
		// Views are looked up only for a newly inflated row; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.select_hospital_item_right, null);
			holder.areaTextView = (TextView) convertView.findViewById(R.id.right_item_text);
			holder.levelTextVIew = (TextView) convertView.findViewById(R.id.right_item_text_level);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.areaTextView.setText(list.get(position).getName());

		// The six codes 1, 1A, 2, 2A, 3 and 3A map to fixed labels, for example "2A" shows 二级甲等
		// and "2" shows 二级. Any other value is displayed as given.
		String level = (list.get(position).getLevel());

		if (level.equals("1A")) {
			holder.levelTextVIew.setText("一级甲等");
		} else if (level.equals("1")) {
			holder.levelTextVIew.setText("一级");
		} else if (level.equals("2A")) {
			holder.levelTextVIew.setText("二级甲等");
		} else if (level.equals("2")) {
			holder.levelTextVIew.setText("二级");
		} else if (level.equals("3A")) {
			holder.levelTextVIew.setText("三级甲等");
		} else if (level.equals("3")) {
			holder.levelTextVIew.setText("三级");
		} else
			holder.levelTextVIew.setText(level);
		return convertView;
	}

	class ViewHolder {
		TextView areaTextView, levelTextVIew;
	}
}
