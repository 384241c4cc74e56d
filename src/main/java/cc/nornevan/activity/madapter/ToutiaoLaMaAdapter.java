/*
 * Binds a list of HomeToutiaoInfo records to rows of a list view, using one inflated layout that
 * holds two alternative blocks. An imgFlag of "3" shows the top block, with a title, a read count,
 * a source logo, a time and up to three images. Any other imgFlag shows the bottom block, with one
 * content image and either a read count or a listen count. For non-"1" types, an icon may be
 * attached after layout depending on title truncation. setData or addData swap or extend the list
 * and call notifyDataSetChanged, and the list then calls getView for each visible row.
 */
package cc.nornevan.activity.madapter;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.HomeToutiaoInfo;
import cc.nornevan.activity.mutils.DpUtils;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mview.RoundImageView;
import cc.nornevan.activity.mview.VerticalImageSpan;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ToutiaoLaMaAdapter extends BaseAdapter {

	private List<HomeToutiaoInfo> infoList;
	private LayoutInflater inflater;
	private BaseActivity context;
	/**
	 * Used for content images; loading and failure both show the same background drawable,
	 * center-cropped.
	 */
	public static final ImageOptions config = new ImageOptions.Builder()
			.setLoadingDrawableId(R.drawable.adv_view_normal_bg)
			.setFailureDrawableId(R.drawable.adv_view_normal_bg)
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setCrop(true).build();
	/**
	 * Used for source logos; the app icon stands in while loading and when loading fails.
	 */
	public static final ImageOptions configLogo = new ImageOptions.Builder()
			.setLoadingDrawableId(R.drawable.appicon)
			.setFailureDrawableId(R.drawable.appicon)
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setCrop(true).build();

	/**
	 * Derives how many 34-pixel units fit in the screen width left after a 141dp margin. For
	 * example, if the margin comes to 423 px on a 1080 px screen, 657 / 34 gives a count of 19.
	 */
	public ToutiaoLaMaAdapter(BaseActivity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		WindowManager wm = context.getWindowManager();
		parentWidth = wm.getDefaultDisplay().getWidth();
		int remainWidth = DpUtils.dpToPx(140 + 1, context);
		int textWidth = parentWidth - remainWidth;

		// 17 * 2 is evaluated first, so the divisor is 34 and the division is integer, dropping
		// the remainder.
		count = textWidth / (int) (17 * 2);
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so addData later grows that same list;
	 * null is accepted and counts as zero rows.
	 */
	public void setData(List<HomeToutiaoInfo> data) {
		this.infoList = data;
		this.notifyDataSetChanged();
	}

	public List<HomeToutiaoInfo> getInfoList() {
		return infoList;
	}

	/**
	 * setData must first have been given a non-null, modifiable list, because new items are added
	 * into it in place; an empty or null batch changes nothing and skips the refresh.
	 */
	public void addData(List<HomeToutiaoInfo> eveList) {
		if (eveList == null || eveList.isEmpty())
			return;

		this.infoList.addAll(eveList);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A list that was never set, or set to null, shows as an empty adapter.
		return infoList == null ? 0 : infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids are not stable across setData or addData.
		return position;
	}

	/**
	 * count is set once in the constructor; ellipsisCount is overwritten by each posted title
	 * runnable.
	 */
	int count;
	int ellipsisCount;
	private int end;
	private int parentWidth;

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		final ViewHolder holder;
		// A recycled row already carries its ViewHolder as the tag, so the view lookups run only
		// when a new row is inflated.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.frag_basha_toutiao_item,null);

			holder.toutiao_title = (TextView) view.findViewById(R.id.toutiao_title);
			holder.toutiao_title2 = (TextView) view.findViewById(R.id.toutiao_title2);
			holder.essay_read_num = (TextView) view.findViewById(R.id.essay_read_num);
			holder.bot_essay_read_num = (TextView) view.findViewById(R.id.bot_essay_read_num);
			holder.content_from_text = (TextView) view.findViewById(R.id.content_from_text);
			holder.bot_content_from_text = (TextView) view.findViewById(R.id.bot_content_from_text);
			holder.content_appbulish_time = (TextView) view.findViewById(R.id.content_appbulish_time);
			holder.bot_content_appbulish_time = (TextView) view.findViewById(R.id.bot_content_appbulish_time);
			holder.toutiao_top_rv = (RelativeLayout) view.findViewById(R.id.toutiao_top_rv);
			holder.top_imag1 = (ImageView) view.findViewById(R.id.top_imag1);
			holder.top_imag2 = (ImageView) view.findViewById(R.id.top_imag2);
			holder.top_imag3 = (ImageView) view.findViewById(R.id.top_imag3);
			holder.content_imag = (ImageView) view.findViewById(R.id.content_imag);
			holder.bot_loag_image = (RoundImageView) view.findViewById(R.id.bot_loag_image);
			holder.loag_image = (RoundImageView) view.findViewById(R.id.loag_image);
			holder.top_txt = (TextView) view.findViewById(R.id.top_txt);
			holder.content_lv = (LinearLayout) view.findViewById(R.id.content_lv);
			holder.read_rv = (RelativeLayout) view.findViewById(R.id.read_rv);
			holder.bottom_txt = (TextView) view.findViewById(R.id.bottom_txt);
			holder.bot_voice_lissten_num = (TextView) view.findViewById(R.id.bot_voice_lissten_num);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
	
		HomeToutiaoInfo dataInfo = infoList.get(position);
		
		// An empty top value or "0" hides both labels and zeroes the logo and read-count padding;
		// any other value shows both labels.
		if (!TextUtils.isEmpty(dataInfo.getTop())) {
			if("0".equals(dataInfo.getTop())){
				holder.top_txt.setVisibility(View.GONE);
				holder.loag_image.setPadding(0, 0, 0, 0);
				holder.bottom_txt.setVisibility(View.GONE);
				holder.bot_essay_read_num.setPadding(0, 0, 0, 0);
			}else{
				holder.top_txt.setVisibility(View.VISIBLE);
				holder.bottom_txt.setVisibility(View.VISIBLE);
			}
		} else {
			holder.top_txt.setVisibility(View.GONE);
			holder.loag_image.setPadding(0, 0, 0, 0);
			holder.bottom_txt.setVisibility(View.GONE);
			holder.bot_essay_read_num.setPadding(0, 0, 0, 0);
		}
		
		//"imgFlag": "3"top标识图片，“imgFlag”：不为3标识底图
		if("3".equals(dataInfo.getImgFlag())){
			// The top layout hides the bottom containers, so a recycled row never shows both
			// blocks.
			holder.toutiao_top_rv.setVisibility(View.VISIBLE);
			holder.content_lv.setVisibility(View.GONE);
			holder.read_rv.setVisibility(View.GONE);
			
			//标题 阅读
			holder.toutiao_title.setText(dataInfo.getTitle());
			holder.essay_read_num.setText("阅读 " + dataInfo.getRcount());
			
			//from image
			x.image().bind(holder.loag_image, dataInfo.getClassifyLogo(),configLogo);
			//from text
			holder.content_from_text.setText(dataInfo.getClassifyName());
			//time
			
			long creaTime = Long.parseLong(dataInfo.getCtime());
			// ctime must be a decimal millisecond string, or Long.parseLong throws
			// NumberFormatException.
			holder.content_appbulish_time.setText(MyUtils.getStringDateFromMilliseconds5(creaTime)); 
			
			// img is a comma-separated URL list; "a,b,c,d" shows the first three images, while
			// "a,b" hides all three image views.
			String[] ima=dataInfo.getImg().split(",");	
			if(ima.length>=3){
				holder.top_imag1.setVisibility(View.VISIBLE);
				holder.top_imag2.setVisibility(View.VISIBLE);
				holder.top_imag3.setVisibility(View.VISIBLE);
				x.image().bind(holder.top_imag1, ima[0],config);
				x.image().bind(holder.top_imag2, ima[1],config);
				x.image().bind(holder.top_imag3, ima[2],config);
			}else{
				holder.top_imag1.setVisibility(View.GONE);
				holder.top_imag2.setVisibility(View.GONE);
				holder.top_imag3.setVisibility(View.GONE);
			}
		}else{
			// The bottom layout is the reverse of the top one: it shows the content and read
			// containers and hides the top block.
			holder.content_lv.setVisibility(View.VISIBLE);
			holder.read_rv.setVisibility(View.VISIBLE);
			holder.toutiao_top_rv.setVisibility(View.GONE);
			
			//标题阅读
			holder.toutiao_title2.setText(dataInfo.getTitle());
			// Clears any icon a posted runnable set on this view while it held another row.
			holder.toutiao_title2.setCompoundDrawables(null, null, null, null);
			// Type "1" shows a prefixed read count; every other type shows the raw rcount in the
			// listen view instead.
			if("1".equals(dataInfo.getType())){
				holder.bot_essay_read_num.setVisibility(View.VISIBLE);
				holder.bot_voice_lissten_num.setVisibility(View.GONE);
				holder.bot_essay_read_num.setText("阅读 " + dataInfo.getRcount());	
			}else{
				holder.bot_essay_read_num.setVisibility(View.GONE);
				holder.bot_voice_lissten_num.setVisibility(View.VISIBLE);
				holder.bot_voice_lissten_num.setText(dataInfo.getRcount());	
				
				// Posting defers the check until the title has been laid out, so its Layout can
				// report whether the last line was cut short.
				holder.toutiao_title2.post(new Runnable() {  
		            @Override  
		            public void run() {
		            	//获取ellipsisCount   
		            	ellipsisCount= holder.toutiao_title2.getLayout().getEllipsisCount(holder.toutiao_title2.getLineCount()-1);   
				
				//爱语免 图标
				if("1".equals(dataInfo.getIcoTag())){
					// Chosen in the posted runnable, after layout, from this row's own ellipsis
					// count.
					if(ellipsisCount>0){
						//方式一  
						Drawable drawable = context.getResources().getDrawable(R.drawable.xin_left);
						// setCompoundDrawables draws a drawable only with its bounds set, so the
						// bounds are set to its natural size.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						holder.toutiao_title2.setCompoundDrawables(null, null,drawable, null);  
						holder.toutiao_title2.setCompoundDrawablePadding(10);
						
					}else{
						//方式二  
						VerticalImageSpan imgSpan = new VerticalImageSpan(context,
								R.drawable.xin_left,2);  
						// When the title fits, a trimmed copy of it is appended with an image span
						// covering every character. That copy therefore renders as a single icon
						// right after the title text.
						SpannableString spanString = new SpannableString(holder.toutiao_title2
								.getText().toString().trim());  
						spanString.setSpan(imgSpan, 0,spanString.length(),  
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.toutiao_title2.append(spanString);
					}
				}
		            }  
		        });  
			}
			
			//from image
			x.image().bind(holder.bot_loag_image, dataInfo.getClassifyLogo(),configLogo);
			//from text
			holder.bot_content_from_text.setText(dataInfo.getClassifyName());
			//content image
			x.image().bind(holder.content_imag, dataInfo.getImg(),config);
			//time
			long creaTime = Long.parseLong(dataInfo.getCtime());
			// Same millisecond parsing and date formatting as the top block, written to the bottom
			// time view.
			holder.bot_content_appbulish_time.setText(MyUtils.getStringDateFromMilliseconds5(creaTime));
		}
		return view;
	}

	/**
	 * Caches every child view of one row so that binding a recycled row needs no lookups.
	 */
	class ViewHolder {
		private ImageView top_imag1;
		private TextView top_txt;
		 private LinearLayout content_lv;
		private TextView toutiao_title2;
		private RelativeLayout toutiao_top_rv;
		private TextView bot_essay_read_num;
		private TextView toutiao_title;
		private TextView essay_read_num;
		private ImageView top_imag2;	
		private ImageView top_imag3;
		private RelativeLayout read_rv;
		private TextView bottom_txt;
		private RoundImageView loag_image;
		private TextView  content_from_text;
		private TextView content_appbulish_time;
		private ImageView content_imag;
		private RoundImageView   bot_loag_image;
		private TextView bot_content_from_text;
		private TextView bot_content_appbulish_time;
		private TextView bot_voice_lissten_num;
	}
}
