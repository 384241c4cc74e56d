/*
 * Lists private consulting doctors, one recycled row per item, showing head image, name, place,
 * hospital, specialty and a star rating. The constructor builds display options for the head
 * images, and getView loads each image through the ImageLoader singleton, which must be
 * initialised before the first row is bound. Every bind resets every view of the row, including a
 * fixed consult label and its text size, so a recycled row keeps nothing of its previous doctor.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mview.RoundImageView;

import com.myh.vo.privateDoctor.PrivateDoctorView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/***
 * 专属顾问列表适配器
 */
public class DedicatedConsultAdapter extends BaseAdapter {

	private List<PrivateDoctorView> mDoctorViews;
	private LayoutInflater mInflater;
	/**
	 * Holder of the row being bound; each getView call overwrites it.
	 */
	private ViewHolder mHolder;
	/**
	 * The process-wide ImageLoader instance, obtained here rather than passed in by the caller.
	 */
	private ImageLoader mLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	public DedicatedConsultAdapter(Context context, List<PrivateDoctorView> mDoctorViews) {
		this.mDoctorViews = mDoctorViews;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// ImageScaleType.EXACTLY decodes each head image down to the target view's size, and
		// RGB_565 halves the bytes per pixel; the logo drawable stands in while loading, for an
		// empty uri and on failure.
		DisplayImageOptions.Builder building = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.mingyi_interface_logo_icon) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.mingyi_interface_logo_icon)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.mingyi_interface_logo_icon) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
		.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
		.resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
		.displayer(new FadeInBitmapDisplayer(100))// 是否图片加载好后渐入的动画时间
		;
		options = building.build();// 构建完成
	}
	
	@Override
	public int getCount() {
		// Zero rows when the list is null.
		return mDoctorViews != null ? mDoctorViews.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDoctorViews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position is used as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No recycled row is offered: inflate one and tag it with a holder of its seven views.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.dedicated_consult_item_layout, null);
			RoundImageView mIvHead = (RoundImageView) convertView.findViewById(R.id.iv_dedicated_consult_item_head);
			TextView mTvName = (TextView) convertView.findViewById(R.id.tv_dedicated_consult_item_name);
			TextView mTvPostion = (TextView) convertView.findViewById(R.id.tv_dedicated_consult_item_position);
			TextView mTvMoneyTime = (TextView) convertView.findViewById(R.id.tv_dedicated_consult_item_time_money);
			TextView mTvHospital = (TextView) convertView.findViewById(R.id.tv_dedicated_consult_item_hospital);
			TextView mTvSpeciality = (TextView) convertView.findViewById(R.id.tv_dedicated_consult_item_speciality);
			RatingBar mRbBar = (RatingBar) convertView.findViewById(R.id.rb_dedicated_consult_item_bar);
			
			mHolder = new ViewHolder(mIvHead, mTvName, mTvPostion, mTvMoneyTime, mTvHospital, mTvSpeciality, mRbBar);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		RoundImageView mIvHead = mHolder.mIvHead;
		TextView mTvName = mHolder.mTvName;
		TextView mTvPostion = mHolder.mTvPostion;
		TextView mTvMoneyTime = mHolder.mTvMoneyTime;
		TextView mTvHospital = mHolder.mTvHospital;
		TextView mTvSpeciality = mHolder.mTvSpeciality;
		RatingBar mRbBar = mHolder.mRbBar;
		
		/** 赋值数据 **/
		PrivateDoctorView doctorView = mDoctorViews.get(position);
		// The options built in the constructor decide placeholder, caching and scaling for this
		// load.
		mLoader.displayImage(doctorView.getHeadImg(),mIvHead, options);
		mTvName.setText(doctorView.getName());
		mTvPostion.setText(doctorView.getPlace());
		// A fixed label goes into the time-and-money view, and its size is set to 15 in scaled
		// pixels, the unit setTextSize uses by default.
		mTvMoneyTime.setText("咨询");
		mTvMoneyTime.setTextSize(15);
		mTvHospital.setText(doctorView.getHospital());
		// A null specialty shows as 擅长:null, because string concatenation writes null as text.
		mTvSpeciality.setText("擅长:" + doctorView.getSpecialty());
		// The appraisal goes into the bar unchanged, so 4.5 asks for four and a half stars;
		// setIsIndicator(true) makes the bar display-only, so a touch cannot change it.
		float appraise = doctorView.getAppraise();
		mRbBar.setRating(appraise);
		mRbBar.setIsIndicator(true);
		return convertView;
	}

	/**
	 * Caches the seven child views of one inflated row.
	 */
	private final class ViewHolder {
		private RoundImageView mIvHead;
		private TextView mTvName;
		private TextView mTvPostion;
		private TextView mTvMoneyTime;
		private TextView mTvHospital;
		private TextView mTvSpeciality;
		private RatingBar mRbBar;
		
		public ViewHolder(RoundImageView ivHead, TextView tvName, TextView tvPostion, 
				TextView tvMoneyTime, TextView tvHospital, TextView tvSpeciality, RatingBar rbBar) {
			this.mIvHead = ivHead;
			this.mTvName = tvName;
			this.mTvPostion = tvPostion;
			this.mTvMoneyTime = tvMoneyTime;
			this.mTvHospital = tvHospital;
			this.mTvSpeciality = tvSpeciality;
			this.mRbBar = rbBar;
		}
	}
}
