/*
 * Shows an array of image URLs as a grid with one ImageView per cell, loading each URL through the
 * shared loader and options from Image_Loader and falling back to the logo for empty entries or
 * load exceptions.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.utility.Image_Loader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SpecialThreeGridAdapter extends BaseAdapter {

	private Context context;
	ImageLoader mImageLoader;
	DisplayImageOptions options;
	private String[] list;
	private LayoutInflater inflater;
	
	public SpecialThreeGridAdapter(Context context,String[] list){
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.mImageLoader = Image_Loader.getImage(context);
		this.options = Image_Loader.getOption();
	}
	@Override
	public int getCount() {
		// Equals the array length, so an empty array gives an empty grid.
		return list.length > 0 ? list.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		
		if(convertView==null){
			convertView=inflater.inflate(R.layout.special_texu_three_gridadapter, null);
			
			viewHolder=new ViewHolder();
			
			viewHolder.mImageView=(ImageView)convertView.findViewById(R.id.special_three_gridadapter_img);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		
		// Null and empty strings both take the logo branch.
		if (list[position] != null && !list[position].equals("")) {
			
			try {
				mImageLoader.displayImage(list[position],viewHolder.mImageView,options);
			} catch (Exception e) {
				viewHolder.mImageView.setBackgroundResource(R.drawable.mingyi_interface_logo_icon);
			}
		} else {
			// Cancelling first stops a load started for this recycled view's earlier cell from
			// replacing the logo later.
			mImageLoader.cancelDisplayTask(viewHolder.mImageView);
			viewHolder.mImageView.setImageDrawable(null);
			viewHolder.mImageView.setBackgroundResource(R.drawable.mingyi_interface_logo_icon);
		}
		
		return convertView;
	}
	
	public class ViewHolder {
		private ImageView mImageView;
	}

}
