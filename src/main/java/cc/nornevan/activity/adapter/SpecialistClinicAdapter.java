/*
 * Shows a list of PrivateDoctorView records as rows, each with a round avatar, name, place,
 * hospital, specialty and a read-only star rating. getView reuses recycled rows through a
 * ViewHolder kept in the view tag and binds each field straight from the record at that position.
 * Avatars load through the shared ImageLoader instance and fade in over 100 ms; the logo shows
 * while loading, for an empty URI and on failure.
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

public class SpecialistClinicAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ViewHolder mHolder;
	private List<PrivateDoctorView> mDoctorViews;
	/**
	 * Uses the process-wide ImageLoader, which must be initialized before the first row is bound.
	 */
	private ImageLoader mLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	public SpecialistClinicAdapter(Context context,List<PrivateDoctorView> mDoctorViews){
		this.mDoctorViews = mDoctorViews;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// EXACTLY decodes each avatar scaled down to its target view's size, and RGB_565 halves
		// memory per pixel compared with ARGB_8888; resetViewBeforeLoading clears a recycled view
		// so it doesn't show a previous doctor's picture.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.mingyi_interface_logo_icon)
		.showImageForEmptyUri(R.drawable.mingyi_interface_logo_icon)
		.showImageOnFail(R.drawable.mingyi_interface_logo_icon).cacheInMemory(true)
		.cacheOnDisc(true).considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
		.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return mDoctorViews != null ? mDoctorViews.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDoctorViews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated and searched for its views; a recycled row brings its
		// ViewHolder in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sepcialist_clinic_item_layout, null);
			RoundImageView mIvHead = (RoundImageView) convertView.findViewById(R.id.iv_sepcialist_clinic_item_head);
			TextView mTvName = (TextView) convertView.findViewById(R.id.tv_sepcialist_clinic_item_name);
			TextView mTvPostion = (TextView) convertView.findViewById(R.id.tv_sepcialist_clinic_item_position);
			TextView mTvHospital = (TextView) convertView.findViewById(R.id.tv_sepcialist_clinic_item_hospital);
			TextView mTvSpeciality = (TextView) convertView.findViewById(R.id.tv_sepcialist_clinic_item_speciality);
			RatingBar mRbBar = (RatingBar) convertView.findViewById(R.id.rb_sepcialist_clinic_item_bar);
			mHolder = new ViewHolder(mIvHead,mTvName,mTvPostion,mTvHospital,mTvSpeciality,mRbBar);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		RoundImageView mIvHead = mHolder.mIvHead;
		TextView mTvName = mHolder.mTvName;
		TextView mTvPostion = mHolder.mTvPostion;
		TextView mTvHospital = mHolder.mTvHospital;
		TextView mTvSpeciality = mHolder.mTvSpeciality;
		RatingBar mRbBar = mHolder.mRbBar;
		
		PrivateDoctorView doctorView = mDoctorViews.get(position);
		// Every bind starts a new load tied to this view, so a recycled row ends up with this
		// doctor's image.
		mLoader.displayImage(doctorView.getHeadImg(), mIvHead, options);
		mTvName.setText(doctorView.getName());
		mTvPostion.setText(doctorView.getPlace());
		mTvHospital.setText(doctorView.getHospital());
		// The specialty is shown after a fixed label.
		mTvSpeciality.setText("擅长:"+doctorView.getSpecialty());
		float appraise = doctorView.getAppraise();
		// The appraise value goes to the bar unchanged: 4.5 fills four and a half stars if the
		// layout's step size allows halves, and setIsIndicator(true) keeps the user from changing
		// it.
		mRbBar.setRating(appraise);
		mRbBar.setIsIndicator(true);
		return convertView;
	}
	
	/**
	 * Holds one row's views so that binding doesn't repeat findViewById.
	 */
	private final class ViewHolder {
		private RoundImageView mIvHead;
		private TextView mTvName;
		private TextView mTvPostion;
		private TextView mTvHospital;
		private TextView mTvSpeciality;
		private RatingBar mRbBar;
		public ViewHolder(RoundImageView mIvHead, TextView mTvName,
				TextView mTvPostion, TextView mTvHospital,
				TextView mTvSpeciality, RatingBar mRbBar) {
			super();
			this.mIvHead = mIvHead;
			this.mTvName = mTvName;
			this.mTvPostion = mTvPostion;
			this.mTvHospital = mTvHospital;
			this.mTvSpeciality = mTvSpeciality;
			this.mRbBar = mRbBar;
		}
	}

	
}
