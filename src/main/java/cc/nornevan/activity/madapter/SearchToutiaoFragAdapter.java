/*
 * Binds article search results to rows of frag_search_toutiao_item, a layout with two alternative
 * sections. The top section holds up to three images and the bottom section holds one. getView
 * picks a section from getTimg(): "3" shows the top section and hides the bottom, and any other
 * value does the reverse. It then fills only the fields of the visible section.
 * SearchVideoFragAdapter uses the same layout, which is why the video duration view is hidden
 * here. setData replaces the list, addData appends to it, and each then calls
 * notifyDataSetChanged.
 */
package cc.nornevan.activity.madapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.ToutiaoWorksInfo;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SearchToutiaoFragAdapter extends BaseAdapter {
	/**
	 * Used for article pictures. configLogo below uses the same settings with the app icon as
	 * placeholder and is used for author logos.
	 */
	public static final ImageOptions config = new ImageOptions.Builder()
			.setLoadingDrawableId(R.drawable.adv_view_normal_bg)
			.setFailureDrawableId(R.drawable.adv_view_normal_bg)
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setCrop(true)
			.build();
	public static final ImageOptions configLogo = new ImageOptions.Builder()
			.setLoadingDrawableId(R.drawable.appicon)
			.setFailureDrawableId(R.drawable.appicon)
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setCrop(true)
			.build();
	private List<ToutiaoWorksInfo> infoList;

	public void setData(List<ToutiaoWorksInfo> data) {
		this.infoList = data;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the list from setData, so setData must have supplied a list that can grow first.
	 * Null or empty input returns with no refresh.
	 */
	public void addData(List<ToutiaoWorksInfo> eveList) {
		 if(eveList == null || eveList.isEmpty()) return;
		infoList.addAll(eveList);
		notifyDataSetChanged();
	}


	private LayoutInflater inflater;
	private Context context;

	public SearchToutiaoFragAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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
		// Ids are positions and shift when items are inserted before them.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row inflates and looks up its views, including those of both sections.
		// Recycled rows get the holder back from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.frag_search_toutiao_item,
					null);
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
			
			holder.content_lv = (LinearLayout) convertView.findViewById(R.id.content_lv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ToutiaoWorksInfo dataInfo = infoList.get(position);
		// Hidden on every bind because the shared layout's duration view belongs to video rows.
		holder.video_time.setVisibility(View.GONE);
		// Putting the constant first means a null timg falls into the single-image branch instead
		// of throwing.
		if ("3".equals(dataInfo.getTimg())) {
			holder.toutiao_top_rv.setVisibility(View.VISIBLE);
			holder.content_lv.setVisibility(View.GONE);
			holder.toutiao_title.setText(dataInfo.getTitle());
			holder.essay_read_num.setText("阅读" + dataInfo.getRcount());
			x.image().bind(holder.loag_image, dataInfo.getLogo(), configLogo);
			holder.content_from_text.setText(dataInfo.getAuthor());
			// ctime must be decimal milliseconds, or Long.parseLong throws NumberFormatException.
			long creaTime=Long.parseLong(dataInfo.getCtime());
			holder.content_appbulish_time.setText(MyUtils.getStringDateFromMilliseconds5(creaTime));
			// img holds comma-separated URLs in this branch. For example, "u1,u2,u3,u4" splits
			// into four parts and the first three are bound, while "u1,u2" splits into two and all
			// three image views are hidden.
			String[] ima = dataInfo.getImg().split(",");
			if (ima.length >= 3) {
				// recycled rows may have hidden these before
				holder.top_imag1.setVisibility(View.VISIBLE);
				holder.top_imag2.setVisibility(View.VISIBLE);
				holder.top_imag3.setVisibility(View.VISIBLE);
				x.image().bind(holder.top_imag1, ima[0], config);
				x.image().bind(holder.top_imag2, ima[1], config);
				x.image().bind(holder.top_imag3, ima[2], config);
			} else {
				holder.top_imag1.setVisibility(View.GONE);
				holder.top_imag2.setVisibility(View.GONE);
				holder.top_imag3.setVisibility(View.GONE);
			}

		} else {
			// Bottom section: the whole img value is bound as one URL to content_imag, alongside
			// the second title, read count, logo, author and time fields.
			holder.content_lv.setVisibility(View.VISIBLE);
			holder.toutiao_top_rv.setVisibility(View.GONE);
			holder.toutiao_title2.setText(dataInfo.getTitle());
			holder.bot_essay_read_num.setText("阅读" + dataInfo.getRcount());
			x.image().bind(holder.bot_loag_image, dataInfo.getLogo(), configLogo);
			holder.bot_content_from_text.setText(dataInfo.getAuthor());
			x.image().bind(holder.content_imag, dataInfo.getImg(), config);
			long creaTime=Long.parseLong(dataInfo.getCtime());
			holder.bot_content_appbulish_time.setText(MyUtils.getStringDateFromMilliseconds5(creaTime));
		}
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
		LinearLayout content_lv;
		RoundImageView loag_image;
		RelativeLayout toutiao_top_rv;
		ImageView top_imag1;
		ImageView top_imag2;
		ImageView top_imag3;
		ImageView content_imag;
		TextView video_time;
	}
}
