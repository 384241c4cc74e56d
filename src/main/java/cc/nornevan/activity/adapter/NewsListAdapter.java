/*
 * Shows a list of news items, each row holding an icon and a title. Icons are loaded through
 * BitmapUtils, which shows the logo drawable while loading and when loading fails. Rows are
 * inflated once and their two views are cached in a ViewHolder kept as the row's tag, so recycled
 * rows skip the lookups. The list is held by reference and read at count and bind time.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.R;

import com.lidroid.xutils.BitmapUtils;
import com.myh.vo.news.NewsItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	
	/**
	 * Items shown, one per row; null counts as no rows.
	 */
	private List<NewsItemView> mListItems;
	private LayoutInflater				  mInflater;
	private ViewHolder					  mHolder;
	private ImageLoader					  mLoader=ImageLoader.getInstance();
	private DisplayImageOptions 		  options;
	/**
	 * Loads the icons; its loading and failed placeholders are both set to the logo in the
	 * constructor.
	 */
	private BitmapUtils			          bitmapUtils;
			
	
	public NewsListAdapter(Context context,List<NewsItemView> mListItems) {
		this.mListItems  = mListItems;
		mInflater        = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bitmapUtils      = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(context.getResources().getDrawable(R.drawable.mingyi_interface_logo_icon));
		bitmapUtils.configDefaultLoadFailedImage(context.getResources().getDrawable(R.drawable.mingyi_interface_logo_icon));
		// Image loader options with the logo as placeholder on loading, empty URI and failure,
		// both caches on, no scaling and RGB_565 bitmaps.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.mingyi_interface_logo_icon)
			.showImageForEmptyUri(R.drawable.mingyi_interface_logo_icon)
			.showImageOnFail(R.drawable.mingyi_interface_logo_icon)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.NONE)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	}

	@Override
	public int getCount() {
		return mListItems != null ? mListItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it is not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated with a null parent, so no parent layout parameters are applied
			// here.
			convertView  = mInflater.inflate(R.layout.news_list_item_layout, null);
			
			ImageView mIvIcon = (ImageView) convertView.findViewById(R.id.iv_news_list_item_icon);
			TextView mTvTitle = (TextView)convertView.findViewById(R.id.tv_news_list_item_title);
			
			mHolder = new ViewHolder(mIvIcon,mTvTitle);
			// The tag carries the holder so the else branch reuses the same icon and title views.
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		ImageView mIvIcon  = mHolder.mIvIcon;
		TextView mTvTitle = mHolder.mTvTitle;
		NewsItemView itemView = mListItems.get(position);
		// The load is asynchronous and the logo placeholder is shown until the image arrives.
		bitmapUtils.display(mIvIcon, itemView.getImg());
		// The title replaces whatever the recycled row showed.
		mTvTitle.setText(itemView.getTitle());
		
		return convertView;
	}
	
	private class ViewHolder {
		private ImageView mIvIcon;
		private TextView mTvTitle;
		
		public ViewHolder(ImageView mIvIcon, TextView mTvTitle) {
			super();
			this.mIvIcon = mIvIcon;
			this.mTvTitle = mTvTitle;
		}
	}

}
