/*
 * Fills a grid with department names, giving each cell one of two backgrounds depending on whether
 * its department is marked checked. The grid view and context are kept as fields. Each bind reads
 * the checked flag from the item at that position, so the selection shown always follows the
 * items' flags at bind time.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.BookingVisitsDep;

import java.util.List;

public class BookingVisitsDetailsBookingDepAdapter extends BaseAdapter {
	/** 科室GridView */
	private GridView mDepView;
	/** 上下文 */
	private Context context;
	/** 数据源 */
	private List<BookingVisitsDep> mDepItems;
	/** 缓存类 */
	private ViewHolder mHolder;
	/** 初始化布局填充器 */
	private LayoutInflater mInflater;

	/**
	 * 构造函数
	 */
	public BookingVisitsDetailsBookingDepAdapter(GridView depView, Context context, List<BookingVisitsDep> depItems) {
		this.mDepView = depView;
		this.context = context;
		this.mDepItems = depItems;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list reports zero cells.
		return mDepItems != null ? mDepItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDepItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and tags a holder only for new cells; recycled cells read it back from the tag.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.booking_visits_details_booking_dep_item_layout, null);
			TextView mTvDep = (TextView) convertView.findViewById(R.id.tv_booking_visits_details_booking_dep_time_dep_name);
			mHolder = new ViewHolder(mTvDep);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		TextView mTvDep = mHolder.mTvDep;
		// The position indexes straight into the list; getCount bounds it.
		BookingVisitsDep depItem = mDepItems.get(position);
		mTvDep.setText(depItem.getName());
		// Both branches set a background, so a recycled cell never keeps the previous department's
		// selection look.
		if (depItem.isChecked()) {// 选中状态
			mTvDep.setBackgroundResource(R.drawable.mingyi_booking_dep_item_select_backdrop);
		} else {
			mTvDep.setBackgroundResource(R.drawable.mingyi_booking_dep_item_not_select_backdrop);
		}
		return convertView;
	}

	/**
	 * 
	 * 内部ViewHolder缓存类
	 * 
	 */
	private class ViewHolder {
		private TextView mTvDep;

		public ViewHolder(TextView mTvDep) {
			super();
			this.mTvDep = mTvDep;
		}

	}
}
