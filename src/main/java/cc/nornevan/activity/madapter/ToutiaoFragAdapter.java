/*
 * Drives a feed of articles in which each row uses one of two blocks inside the same inflated
 * view. When getTimg is "3" it uses a top block with up to three images; otherwise it uses a block
 * with one content image and a bottom read-count bar. setData replaces the list and redraws,
 * addData appends a page to it, and getView switches visibility between the blocks and fills
 * whichever is shown. A flag from getTop also toggles badges and restores padding captured when
 * the row was first inflated.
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

public class ToutiaoFragAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ToutiaoWorksInfo> infoList;

	public ToutiaoFragAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Used for article images, and shared across all instances because it is static.
	 */
	public final static ImageOptions config = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.adv_view_normal_bg)
			.setFailureDrawableId(R.drawable.adv_view_normal_bg).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setCrop(true).build();

	/**
	 * Used for author logos, with the app icon as both the loading and the failure image.
	 */
	public final static ImageOptions configLogo = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.appicon)
			.setFailureDrawableId(R.drawable.appicon).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setCrop(true).build();

	/**
	 * Keeps the caller's list reference. Passing null empties the feed, since getCount treats it
	 * as zero.
	 */
	public void setData(List<ToutiaoWorksInfo> data) {
		infoList = data;
		notifyDataSetChanged();
	}

	public List<ToutiaoWorksInfo> getInfoList() {
		return infoList;
	}

	/**
	 * 适配器add数据的方法
	 */
	public void addData(List<ToutiaoWorksInfo> eveList) {
		// 若eveList不为空
		if (eveList != null && !eveList.isEmpty()) {
			// Appends in place to the list from setData, so the caller's list grows too. A null or
			// empty page causes no redraw.
			infoList.addAll(eveList);
			notifyDataSetChanged();
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.frag_toutiao_item, null);
			holder.toutiao_title = (TextView) convertView.findViewById(R.id.toutiao_title);
			holder.toutiao_title2 = (TextView) convertView.findViewById(R.id.toutiao_title2);
			holder.essay_read_num = (TextView) convertView.findViewById(R.id.essay_read_num);
			holder.bot_essay_read_num = (TextView) convertView.findViewById(R.id.bot_essay_read_num);
			holder.content_from_text = (TextView) convertView.findViewById(R.id.content_from_text);
			holder.bot_content_from_text = (TextView) convertView.findViewById(R.id.bot_content_from_text);
			holder.content_appbulish_time = (TextView) convertView.findViewById(R.id.content_appbulish_time);
			holder.bot_content_appbulish_time = (TextView) convertView.findViewById(R.id.bot_content_appbulish_time);
			holder.toutiao_top_rv = (RelativeLayout) convertView.findViewById(R.id.toutiao_top_rv);
			holder.top_imag1 = (ImageView) convertView.findViewById(R.id.top_imag1);
			holder.top_imag2 = (ImageView) convertView.findViewById(R.id.top_imag2);
			holder.top_imag3 = (ImageView) convertView.findViewById(R.id.top_imag3);
			holder.content_imag = (ImageView) convertView.findViewById(R.id.content_imag);
			holder.bot_loag_image = (RoundImageView) convertView.findViewById(R.id.bot_loag_image);
			holder.loag_image = (RoundImageView) convertView.findViewById(R.id.loag_image);

			holder.top_txt = (TextView) convertView.findViewById(R.id.top_txt);
			holder.content_lv = (LinearLayout) convertView.findViewById(R.id.content_lv);
			holder.read_rv = (RelativeLayout) convertView.findViewById(R.id.read_rv);
			holder.bottom_txt = (TextView) convertView.findViewById(R.id.bottom_txt);
			// Captures the original padding of the logo and read-count views once at inflation,
			// before any bind can zero it, so pinned rows can restore it later.
			holder.loagPad = new int[] { holder.loag_image.getPaddingLeft(), holder.loag_image.getPaddingTop(),
					holder.loag_image.getPaddingRight(), holder.loag_image.getPaddingBottom() };
			holder.botReadPad = new int[] { holder.bot_essay_read_num.getPaddingLeft(), holder.bot_essay_read_num.getPaddingTop(),
					holder.bot_essay_read_num.getPaddingRight(), holder.bot_essay_read_num.getPaddingBottom() };

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ToutiaoWorksInfo dataInfo = infoList.get(position);

		// top 0非置顶 1置顶
		if ("0".equals(dataInfo.getTop())) {
			// Unpinned rows hide both badges and drop the padding. Any value other than "0", null
			// included, takes the pinned branch.
			holder.top_txt.setVisibility(View.GONE);
			holder.loag_image.setPadding(0, 0, 0, 0);

			holder.bottom_txt.setVisibility(View.GONE);
			holder.bot_essay_read_num.setPadding(0, 0, 0, 0);

		} else {
			// Restores the saved padding, which a recycled row may have lost to an earlier
			// unpinned item.
			holder.top_txt.setVisibility(View.VISIBLE);
			holder.loag_image.setPadding(holder.loagPad[0], holder.loagPad[1], holder.loagPad[2], holder.loagPad[3]);
			holder.bottom_txt.setVisibility(View.VISIBLE);
			holder.bot_essay_read_num.setPadding(holder.botReadPad[0], holder.botReadPad[1], holder.botReadPad[2], holder.botReadPad[3]);
		}

		// timg 为3时使用上方三图布局
		if ("3".equals(dataInfo.getTimg())) {
			// Only the top block is visible here. The other branch flips the same three views, so
			// both branches set all three.
			holder.toutiao_top_rv.setVisibility(View.VISIBLE);
			holder.content_lv.setVisibility(View.GONE);
			holder.read_rv.setVisibility(View.GONE);

			holder.toutiao_title.setText(dataInfo.getTitle());
			holder.essay_read_num.setText("阅读"+dataInfo.getRcount());
			x.image().bind(holder.loag_image, dataInfo.getLogo(),configLogo);
			holder.content_from_text.setText(dataInfo.getAuthor());
			// getCtime must hold a decimal millisecond count; Long.parseLong throws
			// NumberFormatException on anything else, null included.
			long creaTime = Long.parseLong(dataInfo.getCtime());

			holder.content_appbulish_time.setText(MyUtils.getStringDateFromMilliseconds5(creaTime));

			// Here getImg holds comma-separated URLs. With fewer than three pieces all three slots
			// are hidden rather than partly filled. For example, "a,b" hides all three, and
			// "a,b,c,d" shows the first three.
			String[] ima = dataInfo.getImg().split(",");
			if (ima.length >= 3){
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
			holder.content_lv.setVisibility(View.VISIBLE);
			holder.read_rv.setVisibility(View.VISIBLE);
			holder.toutiao_top_rv.setVisibility(View.GONE);

			holder.toutiao_title2.setText(dataInfo.getTitle());
			holder.bot_essay_read_num.setText("阅读"+dataInfo.getRcount());
			x.image().bind(holder.bot_loag_image, dataInfo.getLogo(),configLogo);
			holder.bot_content_from_text.setText(dataInfo.getAuthor());
			// In this block the whole getImg string is used as a single image URL.
			x.image().bind(holder.content_imag, dataInfo.getImg(), config);
			long creaTime = Long.parseLong(dataInfo.getCtime());

			holder.bot_content_appbulish_time.setText(MyUtils.getStringDateFromMilliseconds5(creaTime));
		}

		return convertView;
	}

	/**
	 * Holds both blocks' views plus the saved padding arrays, each in left, top, right, bottom
	 * order.
	 */
	class ViewHolder {
		TextView top_txt, toutiao_title, essay_read_num, content_from_text, content_appbulish_time, bottom_txt;
		TextView toutiao_title2, bot_essay_read_num, bot_content_appbulish_time, bot_content_from_text;
		RelativeLayout toutiao_top_rv, read_rv;
		ImageView top_imag1, top_imag2, top_imag3, content_imag;
		RoundImageView loag_image, bot_loag_image;
		LinearLayout content_lv;
		int[] loagPad, botReadPad;
	}
}
