/*
 * Fills a grid with expert names, one cell per expert, marking checked experts with the selected
 * background. It reuses the department cell layout and its text view id, so expert and department
 * cells look alike. Only the item type differs from the department grid adapter.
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
import cc.nornevan.activity.bean.BookingExpert;

import java.util.List;

public class BookingVisitsDetailsBookingExpertAdapter extends BaseAdapter{

    /**科室GridView */
    private GridView mDepView;
    /**上下文 */
    private Context context;
    /**数据源 */
    private List<BookingExpert> mExperts;
    /**缓存类 */
    private ViewHolder mHolder;
    /**初始化布局填充器*/
    private LayoutInflater mInflater;

    /**
     * 构造函数
     */
    public BookingVisitsDetailsBookingExpertAdapter(GridView depView, Context context, List<BookingExpert> experts) {
	this.mDepView = depView;
	this.context = context;
	this.mExperts = experts;
	mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
	// A null list gives zero cells.
	return mExperts != null ? mExperts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
	return mExperts.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	// New cells get a holder set as their tag; recycled ones read it back, avoiding repeated view
	// lookups.
	if (null == convertView) {
	    convertView = mInflater.inflate(R.layout.booking_visits_details_booking_dep_item_layout, null);
	    // The id names a department field, but it is simply the text view of the shared cell
	    // layout.
	    TextView mTvDep = (TextView)convertView.findViewById(
		    R.id.tv_booking_visits_details_booking_dep_time_dep_name);
	    mHolder = new ViewHolder(mTvDep);
	    convertView.setTag(mHolder);
	} else {
	    mHolder = (ViewHolder) convertView.getTag();
	}
	TextView mTvDep = mHolder.mTvDep;
	BookingExpert expert = mExperts.get(position);
	mTvDep.setText(expert.getName());
	// Both branches set a background, so a reused cell does not keep another expert's selection
	// look.
	if (expert.isChecked()) {// 选中状态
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
    private class ViewHolder{
	private TextView mTvDep;

	public ViewHolder(TextView mTvDep) {
	    super();
	    this.mTvDep = mTvDep;
	}
	
    }
}
