/*
 * Binds department entries to list rows showing a head image and a description. The image loader
 * and its display options come from the caller. getView inflates only for new rows and caches the
 * image and text views in a holder tagged on the row. It then sets the description and requests
 * the image for the item at that position.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.BookingVisitsDep;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookingVisitsDetailsDepAdapter extends BaseAdapter{
    private List<BookingVisitsDep> mDepItems;
    private LayoutInflater mInflater;
    private ImageLoader mLoader;
    private DisplayImageOptions options;
    /**
     * Reassigned on every bind, holding only the current row's holder.
     */
    private ViewHolder mHolder;
    
    public BookingVisitsDetailsDepAdapter(Context context ,List<BookingVisitsDep> depItems, ImageLoader loader, DisplayImageOptions options) {
	this.mDepItems = depItems;
	this.mLoader = loader;
	this.options = options;
	mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount() {
	// A null list gives zero rows.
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
	if (null == convertView) {
	    convertView = mInflater.inflate(R.layout.booking_visits_details_dep_item_layout, null);
	    // The view is cast only to ImageView, so any ImageView subclass used in the layout works
	    // here.
	    ImageView mIvHead = (ImageView)convertView.findViewById(
		    R.id.riv_booking_visits_details_dep_item_head);
	    TextView mTvSpeciality = (TextView)convertView.findViewById(
		    R.id.tv_booking_visits_details_dep_item_speciality);
	    mHolder = new ViewHolder(mIvHead, mTvSpeciality);
	    convertView.setTag(mHolder);
	} else {
	    mHolder = (ViewHolder) convertView.getTag();
	}
	ImageView mIvHead = mHolder.mIvHead;
	TextView mTvSpeciality = mHolder.mTvSpeciality;
	BookingVisitsDep depItem = mDepItems.get(position);
	// Text is set before the image request. Both are rewritten on every bind, so a recycled row
	// shows the new item.
	mTvSpeciality.setText(depItem.getDescription()) ;
	mLoader.displayImage(depItem.getHeadImg(),
		mIvHead, options);
	return convertView;
    }
    
    /**
     * 
     * 内部ViewHolder缓存类
     *
     */
    private class ViewHolder{
	private ImageView mIvHead;
	private TextView mTvSpeciality;

	public ViewHolder(ImageView mIvHead, TextView mTvSpeciality) {
	    super();
	    this.mIvHead = mIvHead;
	    this.mTvSpeciality = mTvSpeciality;
	}
    
    }
}
