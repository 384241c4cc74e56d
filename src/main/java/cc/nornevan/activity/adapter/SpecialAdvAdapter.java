/*
 * Feeds a Gallery with advertisement images in an endless loop. Whenever at least one item exists,
 * getCount reports Integer.MAX_VALUE, and getItem, getItemId and getView all fold the position
 * back onto the real list with a modulo. Images are loaded through xUtils BitmapUtils, which shows
 * the same placeholder drawable while loading and after a failed load. The list passed to the
 * constructor is kept by reference, so changes the caller makes to it show up on the next bind.
 */
package cc.nornevan.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cc.nornevan.activity.R;

import com.lidroid.xutils.BitmapUtils;
import com.myh.vo.adv.AdvItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SpecialAdvAdapter extends BaseAdapter {
	private DisplayImageOptions options;
	private Context context;
	private LayoutInflater mInflater;
	private List<AdvItemView> mAdvItemViews;
	private ViewHolder mHolder;
	private BitmapUtils bitmapUtils;
	private ImageLoader mLoader = ImageLoader.getInstance(); 
	

	public SpecialAdvAdapter(Context context, List<AdvItemView> mAdvItemViews) {
		this.context = context;
		this.mAdvItemViews = mAdvItemViews;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bitmapUtils = new BitmapUtils(context);
		// Using one drawable for both states means a failed download looks the same as one still
		// in progress.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.adv_view_normal_bg);  
		bitmapUtils.configDefaultLoadingImage(R.drawable.adv_view_normal_bg); 
	}

	@Override
	public int getCount() {
		// Reporting Integer.MAX_VALUE lets the gallery scroll without reaching an end; an empty or
		// null list reports 0, so no item is requested.
		return (mAdvItemViews != null && mAdvItemViews.size() > 0 ? Integer.MAX_VALUE
				: 0);
	}

	@Override
	public Object getItem(int position) {
		// With 3 ads, position 7 maps to 7 % 3 = 1, the second ad; an empty list returns the boxed
		// position itself.
		return mAdvItemViews.size() > 0 ? mAdvItemViews
				.get(position % mAdvItemViews.size()) : position;
	}

	@Override
	public long getItemId(int position) {
		return mAdvItemViews.size() > 0 ? position
				% mAdvItemViews.size() : position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The modulo assumes a non-empty list, which holds because getCount returns 0 otherwise,
		// so getView is not called.
		int pos = position % mAdvItemViews.size();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.special_adv_item_layout,
					null);
			ImageView mIvView = (ImageView) convertView
					.findViewById(R.id.iv_special_adv_item_view);
			mHolder = new ViewHolder(mIvView);

			// A child of a Gallery needs Gallery.LayoutParams; wrap-content lets each ad take its
			// image's size.
			Gallery.LayoutParams params = new Gallery.LayoutParams(
					Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(params);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		ImageView mIvView = mHolder.mIvView;
		
		final AdvItemView advItemView = mAdvItemViews.get(pos);
		final String uri = advItemView.getImg();
		
		bitmapUtils.display(mIvView, uri);

		

		// FIT_XY stretches the bitmap to the view's bounds and ignores the aspect ratio.
		mIvView.setScaleType(ImageView.ScaleType.FIT_XY);

		return convertView;
	}

	private class ViewHolder {
		private ImageView mIvView;

		public ViewHolder(ImageView mIvView) {
			this.mIvView = mIvView;
		}

	}
}
