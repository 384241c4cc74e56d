/*
 * Fills the left column of an area picker with city areas and their hospital counts, highlighting
 * one selected row. tagValue holds the selected index: that row is drawn white and every other row
 * light grey. setTagValue triggers a redraw, but setDataList does not, so callers must refresh
 * after replacing the data. Row 0 is labelled as the whole-city entry, and the other rows get an
 * area suffix.
 */
package cc.nornevan.activity.adapter;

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

/**
 * 左侧listView的数据适配器
 * 
 *
 */
public class SelectHospitalLeftAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Index of the highlighted row; it starts at 0, so the first row is highlighted until
	 * setTagValue is called.
	 */
	private int tagValue;
	private List<SelectCityArea> dataList;
		
	public int getTagValue() {
		return tagValue;
	}
	/**
	 * The notify call redraws every visible row, so the old selection turns grey and the new one
	 * turns white.
	 */
	public void setTagValue(int tagValue) {
		this.tagValue = tagValue;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return dataList == null ? 0:dataList.size();
	}
	public SelectHospitalLeftAdapter(Context context){
		this.context = context;
		this.dataList = new ArrayList<SelectCityArea>();
	}
	public List<SelectCityArea> getDataList() {
		return dataList;
	}
	/**
	 * Replaces the reference without notifying the list view.
	 */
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
	
	private ViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is built on each call, but when a recycled view arrives it is replaced by
		// the holder stored in that view's tag.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.select_hospital_item_left, null);
			holder.areaTextView = (TextView)convertView.findViewById(R.id.left_item_text);
			holder.item_lv = (RelativeLayout)convertView.findViewById(R.id.item_lv);
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		// For a name "X" with count 12, position 0 reads "全X(12)", while the same data at position
		// 2 reads "X区(12)".
		if(position == 0){
			holder.areaTextView.setText("全"+dataList.get(position).getName()+"("+dataList.get(position).getHcount()+")");
		}else{
			holder.areaTextView.setText(dataList.get(position).getName()+"区"+"("+dataList.get(position).getHcount()+")");
		}
		

		tagValue = getTagValue();
		
		// A background is set in both branches, so a recycled row never keeps the highlight from
		// its previous position.
		if(tagValue == position){
			holder.item_lv.setBackgroundColor(Color.WHITE);
		}else{
			holder.item_lv.setBackgroundColor(Color.parseColor("#eeeeee"));
		}
		
		return convertView;
	}
	
	class ViewHolder {
		TextView areaTextView;
		RelativeLayout item_lv;
	}
	
}
