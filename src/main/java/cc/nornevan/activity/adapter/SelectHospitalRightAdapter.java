/*
 * Shows the hospitals of the chosen area in the right column, each with its name and a grade
 * label. Level codes are turned into Chinese grade text, and codes it does not recognise are shown
 * unchanged. setList only swaps the reference, so callers must call notifyDataSetChanged
 * afterwards.
 */
package cc.nornevan.activity.adapter;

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

/**
 * 右侧listView的数据适配器
 * 
 *
 */
public class SelectHospitalRightAdapter extends BaseAdapter{
	
	private Context context;
	private List<SelectCityAreaHospital> list;
	
	public SelectHospitalRightAdapter(Context context){
		this.context = context;
		this.list = new ArrayList<SelectCityAreaHospital>();
	}

	public List<SelectCityAreaHospital> getList() {
		return list;
	}

	public void setList(List<SelectCityAreaHospital> list) {
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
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

	private ViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This holder is discarded when a recycled view supplies its own holder through getTag.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.select_hospital_item_right, null);
			holder.areaTextView = (TextView)convertView.findViewById(R.id.right_item_text);
			holder.levelTextVIew = (TextView)convertView.findViewById(R.id.right_item_text_level);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.areaTextView.setText(list.get(position).getName());
		String level = list.get(position).getLevel();
		// The digit gives the grade and an "A" suffix adds 甲等, so "2A" becomes "二级甲等" and "2"
		// becomes "二级". Any other code, such as "3B", is displayed raw.
		if(level.equals("1A")){
			holder.levelTextVIew.setText("一级甲等");
		}else if(level.equals("1")){
			holder.levelTextVIew.setText("一级");
		}else if(level.equals("2A")){
			holder.levelTextVIew.setText("二级甲等");
		}else if(level.equals("2")){
			holder.levelTextVIew.setText("二级");
		}else if(level.equals("3A")){
			holder.levelTextVIew.setText("三级甲等");
		}else if(level.equals("3")){
			holder.levelTextVIew.setText("三级");
		}else{
			holder.levelTextVIew.setText(level);
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView areaTextView;
		TextView levelTextVIew;
	}

}
