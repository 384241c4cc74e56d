/*
 * Feeds an advertisement gallery that seems to scroll endlessly through a list of news items.
 * While the list is not empty the count is Integer.MAX_VALUE, and every position is folded back
 * onto the list by taking it modulo the list size. Each row is a single image, loaded through
 * BitmapUtils with a background drawable shown while loading and on failure. Rows are inflated
 * once and the image view is cached in a ViewHolder kept as the row's tag.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cc.nornevan.activity.R;

import com.lidroid.xutils.BitmapUtils;
import com.myh.vo.news.NewsItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class NewsAdvAdapter extends BaseAdapter {
	
	private List<NewsItemView> mAdvItems;
	private LayoutInflater				  mInflater;
	private ViewHolder					  mHolder;
	private ImageLoader					  mLoader=ImageLoader.getInstance();
	private DisplayImageOptions 		  options;
	/**
	 * Loads the images; its loading and failed placeholders are set in the constructor.
	 */
	private BitmapUtils			          bitmapUtils;
	
	public NewsAdvAdapter(Context context,List<NewsItemView> mAdvItems) {
		this.mAdvItems  = mAdvItems;
		mInflater        = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bitmapUtils      = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(context.getResources().getDrawable(R.drawable.adv_view_normal_bg));
		bitmapUtils.configDefaultLoadFailedImage(context.getResources().getDrawable(R.drawable.adv_view_normal_bg));
		// Options for the image loader: a placeholder on loading, empty URI and failure, memory
		// and disk caching, no scaling, RGB_565 bitmaps at two bytes per pixel, and a 100 ms
		// fade-in.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.mingyi_special_adv_occupy_icon)
			.showImageForEmptyUri(R.drawable.mingyi_special_adv_occupy_icon)
			.showImageOnFail(R.drawable.mingyi_special_adv_occupy_icon)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.NONE)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.resetViewBeforeLoading(true)
			.displayer(new FadeInBitmapDisplayer(100))
			.build();
	}

	@Override
	public int getCount() {
		// Returning Integer.MAX_VALUE lets the gallery scroll far in either direction; an empty or
		// null list gives zero rows.
		return (mAdvItems!=null && mAdvItems.size()>0) ? Integer.MAX_VALUE : 0;
	}

	@Override
	public Object getItem(int position) {
		// With 3 items, position 7 gives 7 % 3 = 1, the second item.
		return mAdvItems.get(position%mAdvItems.size());
	}

	@Override
	public long getItemId(int position) {
		// The id is the list index, so the same item has the same id on every pass.
		return (mAdvItems.size()>0) ?position%mAdvItems.size() : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The same folding as getItem picks the list index for this row.
		int pos = position%mAdvItems.size();
		if (convertView == null) {
			convertView  = mInflater.inflate(R.layout.news_adv_item_layout, null);
			ImageView mIvView = (ImageView) convertView.findViewById(R.id.iv_news_adv_item_view);
			mHolder = new ViewHolder(mIvView);
			// Gallery layout parameters filling both directions make each row take the whole
			// gallery.
			android.widget.Gallery.LayoutParams params = new android.widget.Gallery.LayoutParams(android.widget.Gallery.LayoutParams.FILL_PARENT,android.widget.Gallery.LayoutParams.FILL_PARENT);
			convertView.setLayoutParams(params);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final ImageView mIvView = mHolder.mIvView;
		NewsItemView itemView = mAdvItems.get(pos);
		// Display is asynchronous; the placeholder shows until the image arrives.
		bitmapUtils.display(mIvView, itemView.getImg());
		// FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
		mIvView.setScaleType(ImageView.ScaleType.FIT_XY);
		return convertView;
	}
	
	private class ViewHolder {
		private ImageView mIvView ;
		public ViewHolder(ImageView mIvView) {
			super();
			this.mIvView = mIvView;
		}
	}

}
