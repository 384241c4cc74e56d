/*
 * Binds a list of medical-circle topic items to list rows, one row per item. getView reuses a
 * recycled row's views through a holder kept as the row's tag. It fills name, reply count, time
 * and title, and loads the avatar into the round image view with display options built in the
 * constructor. It then picks which of the picture, intro and label views show from the item's
 * message type. For type tp it parses the message as JSON and makes the picture open
 * CheckBigPictureActivity with that item's url; the holder and the last parsed url sit in fields
 * that every bind rewrites.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.ui.CheckBigPictureActivity;
import cc.nornevan.activity.mview.RoundImageView;

import com.myh.vo.medicalCircle.MedicalCircleTitleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.json.JSONObject;

public class Circle_ListView_Adapter extends BaseAdapter {

	private List<MedicalCircleTitleView> mCircleViews;
	private LayoutInflater mInflater;
	private ImageLoader mLoader;
	/**
	 * Holder of the row currently being bound; replaced on each getView call rather than kept per
	 * row.
	 */
	private ViewHolder mHolder;
	private Context context;
	/**
	 * Url parsed from the most recent tp item bound; click listeners read their own final copy
	 * instead of this field.
	 */
	private String imgPath = "";
	
	public Circle_ListView_Adapter(Context context, List<MedicalCircleTitleView> circleViews, ImageLoader loader, DisplayImageOptions options) {
		mCircleViews = circleViews;
		mLoader = loader;
		this.context = context;
		DisplayImageOptions.Builder build = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.mingyi_interface_logo_icon) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.mingyi_interface_logo_icon)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.mingyi_interface_logo_icon) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.imageScaleType(ImageScaleType.NONE)// 设置图片以如何的编码方式显示
		.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
		.resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
		.displayer(new FadeInBitmapDisplayer(100))// 是否图片加载好后渐入的动画时间
		;
		this.options = build.build();// 构建完成
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem and getView are only asked for positions
		// when the list is non-null.
		return mCircleViews!=null?mCircleViews.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mCircleViews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes when items before it are inserted
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// No recycled row is offered: inflate one and cache its nine child views in a holder tag,
		// so later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.circle_listview_item_layout, null);
			LinearLayout mLlRootLayout = (LinearLayout) convertView.findViewById(R.id.ll_circle_listview_item_root_layout);
			ImageView mIvIMG = (ImageView) convertView.findViewById(R.id.circle_item_iv_img);
			RoundImageView mIvSex = (RoundImageView) convertView.findViewById(R.id.circle_item_sex_img);
			TextView mTvName = (TextView) convertView.findViewById(R.id.circle_item_tv_username);
			TextView mTvIntro = (TextView) convertView.findViewById(R.id.circle_item_tv_intro);
			TextView mTvVoice = (TextView) convertView.findViewById(R.id.circle_item_tv_voice);
			TextView mTvTime = (TextView) convertView.findViewById(R.id.circle_item_tv_time);
			TextView mTvNumber = (TextView) convertView.findViewById(R.id.circle_item_tv_number);
			TextView mTvTitle = (TextView) convertView.findViewById(R.id.circle_item_tv_title);
			
			mHolder = new ViewHolder(mLlRootLayout, mIvIMG, mIvSex, mTvTitle, mTvIntro, mTvVoice, mTvName, mTvTime, mTvNumber);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		LinearLayout layout = mHolder.mLlRootLayout;
		ImageView mIvIMG = mHolder.mIvIMG;
		RoundImageView ivSex = mHolder.mIvSex;
		TextView mTvName = mHolder.mTvName;
		TextView mTvIntro = mHolder.mTvIntro;
		TextView mTvVoice = mHolder.mTvVoice;
		TextView mTvTime = mHolder.mTvTime;
		TextView mTvNumber = mHolder.mTvNumber;
		TextView mTvTitle = mHolder.mTvTitle;
		
		MedicalCircleTitleView titleview = mCircleViews.get(position);
		String type = titleview.getMessageType();
		
		mTvName.setText(titleview.getUserName());
		// Appending "" turns the count into a String, so setText shows it as text rather than
		// treating a number as a resource id.
		mTvNumber.setText(titleview.getReplyCount()+"");
		mTvTime.setText(titleview.getCreateTime());
		mTvTitle.setText(titleview.getTitle());
		
		// A head image counts as present only when non-null and non-empty; if displayImage throws,
		// the logo is set as the background instead.
		if (titleview.getUserHeadImg() != null && !titleview.getUserHeadImg().equals("")) {
			try {
				mLoader.displayImage(titleview.getUserHeadImg(), mHolder.mIvSex, options);
			} catch (Exception e) {
				mHolder.mIvSex.setBackgroundResource(R.drawable.mingyi_interface_logo_icon);
			} 
		} else {
			titleview.setUserHeadImg("http://");
			// Cancels a load still pending for this recycled view, so an earlier item's avatar
			// cannot arrive after the logo is set.
			mLoader.cancelDisplayTask(mHolder.mIvSex);
			mHolder.mIvSex.setImageDrawable(null);
			mHolder.mIvSex.setBackgroundResource(R.drawable.mingyi_interface_logo_icon);
		}
		// The message type must be non-null here. Each branch sets the visibility of all three of
		// picture, intro and label, since a recycled row keeps whatever its last item set; a type
		// matching no branch leaves them as they were.
		if (type.equals("image")) {
			mTvIntro.setVisibility(View.GONE);
			mIvIMG.setVisibility(View.VISIBLE);
			mTvVoice.setVisibility(View.VISIBLE);	
			mTvVoice.setText("【图片话题】");
			// Clears a click handler left by a tp item this view showed before; clickable is set
			// false afterwards because setting a listener, even null, marks the view clickable.
			mIvIMG.setOnClickListener(null);
			mIvIMG.setClickable(false);
		} else if (type.equals("voice")) {
			mIvIMG.setVisibility(View.GONE);
			mTvVoice.setVisibility(View.VISIBLE);
			mTvVoice.setText("【语音话题】");
			mTvIntro.setVisibility(View.GONE);
		} else if (type.equals("text")) {
			mIvIMG.setVisibility(View.GONE);
			mTvVoice.setVisibility(View.GONE);
			mTvIntro.setVisibility(View.VISIBLE);
			mTvIntro.setText(titleview.getMessage());
		} else if (type.equals("tp")) {
			// The message is a JSON object with text and url keys. Bad JSON or a missing key is
			// logged and clears the intro and the picture's click action; the visibilities set
			// just below still hold.
			try {
				mIvIMG.setVisibility(View.VISIBLE);
				mTvIntro.setVisibility(View.VISIBLE);
				mTvVoice.setVisibility(View.GONE);
				String message = titleview.getMessage();
				// Example: a message of {"text":"hi","url":"a.jpg"} sets the intro to hi, and a
				// tap on the picture opens the big picture screen with a.jpg.
				JSONObject jsonObj = new JSONObject(message);
				String textMsg = jsonObj.getString("text");
				imgPath = jsonObj.getString("url");
				// each item opens its own picture, not the one bound last
				final String itemImgPath = imgPath;
				mTvIntro.setVisibility(View.VISIBLE);
				mTvIntro.setText(textMsg);
				mIvIMG.setVisibility(View.VISIBLE);
				mTvVoice.setVisibility(View.GONE);
				mIvIMG.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// An empty url makes the tap do nothing.
						if (!itemImgPath.equals("")) {
							// Starts the big picture screen from the adapter's context, passing
							// the url in a Bundle under the key path.
							Intent intent = new Intent(context,CheckBigPictureActivity.class);
							Bundle b = new Bundle();
							b.putString("path", itemImgPath);
							intent.putExtras(b);
							context.startActivity(intent);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				mTvIntro.setText("");
				mIvIMG.setOnClickListener(null);
				mIvIMG.setClickable(false);
			}
		}
		return convertView;
	}
	
	/**
	 * Caches the row's child views once per inflated row, so each rebind reads fields instead of
	 * searching the view tree.
	 */
	private final class ViewHolder {
		private LinearLayout mLlRootLayout;
		private ImageView mIvIMG;
		private RoundImageView mIvSex;
		private TextView mTvTitle;
		private TextView mTvIntro;
		private TextView mTvVoice;
		private TextView mTvName;
		private TextView mTvTime;
		private TextView mTvNumber;
		
		public ViewHolder (LinearLayout llRootLayout, ImageView ivIMG, RoundImageView ivSex, TextView tvTitle, 
				TextView tvIntro, TextView tvVoice, TextView tvName, TextView tvTime, TextView tvNumber) {
			this.mLlRootLayout = llRootLayout;
			this.mIvIMG = ivIMG;
			this.mIvSex = ivSex;
			this.mTvTitle = tvTitle;
			this.mTvIntro = tvIntro;
			this.mTvVoice = tvVoice;
			this.mTvName = tvName;
			this.mTvTime = tvTime;
			this.mTvNumber = tvNumber;
		}
	}
	
	/**
	 * Built once in the constructor and used by every avatar load in getView.
	 */
	private DisplayImageOptions options;
}
