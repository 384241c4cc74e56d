/*
 * Shows a grid of images whose URIs come from a string array, one cell per entry. The image loader
 * and display options come from Image_Loader. getItem always returns null, so callers must index
 * the array by position themselves. If displaying an image throws an exception, the cell falls
 * back to a logo drawable set as its background.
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

public class SpecialFourGridAdapter extends BaseAdapter {
	private Context context;
	private String[] list;
	private LayoutInflater inflater;
	ImageLoader mImageLoader;
	DisplayImageOptions options;

	/**
	 * 初始化界面状态及显示数据
	 * @param context
	 * @param list 每条数据
	 */
	public SpecialFourGridAdapter(Context context, String[] list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		mImageLoader = Image_Loader.getImage(context);
		options = Image_Loader.getOption();
	}

	@Override
	public int getCount() {
		// The result equals the array length, so an empty array gives zero cells.
		return list.length > 0 ? list.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// The grid's click handlers cannot fetch the URI through this method and must read
		// list[position] instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 显示每个条目时调用
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The holder is stored in the tag so recycled cells skip the findViewById lookup.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.special_texu_four_gridadapter,
					null);
			viewHolder = new ViewHolder();
			viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.special_four_gridadapter_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			
			for (int i = 0; i < list.length; i++) {
				new ImageView(context);
				mImageLoader.displayImage(list[position], viewHolder.mImageView,options); 
			}
		} catch (Exception e) {
			// The fallback sets the background, so the foreground image from an earlier bind of a
			// recycled cell stays in place.
			viewHolder.mImageView.setBackgroundResource(R.drawable.mingyi_interface_logo_icon);
		}
		return convertView;
	}

	public class ViewHolder {
		private ImageView mImageView;
	}
}
