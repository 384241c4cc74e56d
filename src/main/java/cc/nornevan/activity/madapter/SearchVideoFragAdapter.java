/*
 * Binds video search results to the same frag_search_toutiao_item layout as
 * SearchToutiaoFragAdapter, filling only the bottom section's title, play count, cover image and
 * time, plus the duration view. setData replaces the list and addData appends to it. Each then
 * calls notifyDataSetChanged so the list view reloads its rows. Unlike the article adapter, it
 * keeps no inflater field and builds a LayoutInflater from the stored context whenever a new row
 * is inflated.
 */
package cc.nornevan.activity.madapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.ToutiaoWorksInfo;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SearchVideoFragAdapter extends BaseAdapter {
	/**
	 * Cover images show adv_view_normal_bg while loading and on failure, and both the placeholder
	 * and the image are center-cropped.
	 */
	public static final ImageOptions config = new ImageOptions.Builder()
			.setLoadingDrawableId(R.drawable.adv_view_normal_bg)
			.setFailureDrawableId(R.drawable.adv_view_normal_bg)
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setCrop(true)
			.build();

	private List<ToutiaoWorksInfo> infoList;

	public void setData(List<ToutiaoWorksInfo> data) {
		this.infoList = data;
		notifyDataSetChanged();
	}
	
	 /**
	  * Appends to the list from setData, so a list that can grow must be set first. Null or empty
	  * input returns without notifying.
	  */
	 public void addData(List<ToutiaoWorksInfo> eveList) {  
		 if(eveList == null || eveList.isEmpty()) return;
			infoList.addAll(eveList); 
			notifyDataSetChanged();
	 }

	private Context context;

	/**
	 * Only the context is kept; getView derives the LayoutInflater from it.
	 */
	public SearchVideoFragAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return infoList == null ? 0 : infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when earlier items are added.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the layout and caches its views in a holder tag, which later binds
		// reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.frag_search_toutiao_item, null);
			holder.toutiao_title = (TextView) convertView
					.findViewById(R.id.toutiao_title);
			holder.toutiao_title2 = (TextView) convertView
					.findViewById(R.id.toutiao_title2);
			holder.essay_read_num = (TextView) convertView
					.findViewById(R.id.essay_read_num);
			holder.bot_essay_read_num = (TextView) convertView
					.findViewById(R.id.bot_essay_read_num);

			holder.content_from_text = (TextView) convertView
					.findViewById(R.id.content_from_text);

			holder.bot_content_from_text = (TextView) convertView
					.findViewById(R.id.bot_content_from_text);

			holder.content_appbulish_time = (TextView) convertView
					.findViewById(R.id.content_appbulish_time);

			holder.bot_content_appbulish_time = (TextView) convertView
					.findViewById(R.id.bot_content_appbulish_time);
			
			holder.toutiao_top_rv = (RelativeLayout) convertView
					.findViewById(R.id.toutiao_top_rv);
			
			holder.top_imag1 = (ImageView) convertView
					.findViewById(R.id.top_imag1);
			
			holder.top_imag2 = (ImageView) convertView
					.findViewById(R.id.top_imag2);
			holder.top_imag3 = (ImageView) convertView
					.findViewById(R.id.top_imag3);
			
			holder.content_imag = (ImageView) convertView
					.findViewById(R.id.content_imag);
			
			holder.loag_image = (RoundImageView) convertView
					.findViewById(R.id.loag_image);
			
			holder.bot_loag_image = (RoundImageView) convertView
					.findViewById(R.id.bot_loag_image);
			holder.video_time=(TextView)convertView.findViewById(R.id.search_video_time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Made visible on each bind so the duration view does not depend on its state in the
		// shared layout.
		holder.video_time.setVisibility(View.VISIBLE);
		
		ToutiaoWorksInfo videosInfo = infoList.get(position);
		holder.video_time.setText(videosInfo.getTimeLength());
		// The play count is concatenated with a fixed suffix, so a count of "12" shows as "12"
		// followed by that suffix.
		holder.bot_essay_read_num.setText(videosInfo.getRcount() + "次播放");
		x.image().bind(holder.content_imag, videosInfo.getImg(), config);
		// ctime must be decimal milliseconds, or Long.parseLong throws NumberFormatException
		// during the bind.
		long creaTime=Long.parseLong(videosInfo.getCtime());
		holder.bot_content_appbulish_time.setText(MyUtils.getStringDateFromMilliseconds5(creaTime));
		// Only toutiao_title2, the bottom section's title, is set; the top section's title view is
		// left as it was.
		holder.toutiao_title2.setText(videosInfo.getTitle());
		return convertView;
	}

	class ViewHolder {
		TextView toutiao_title;
		TextView toutiao_title2;
		TextView essay_read_num;
		TextView bot_essay_read_num;
		TextView content_from_text;
		TextView bot_content_from_text;
		TextView content_appbulish_time;
		TextView bot_content_appbulish_time;
		RoundImageView bot_loag_image;
		RoundImageView loag_image;
		RelativeLayout toutiao_top_rv;
		ImageView top_imag1;
		ImageView top_imag2;
		ImageView top_imag3;
		ImageView content_imag;
		TextView video_time;
	}
}
