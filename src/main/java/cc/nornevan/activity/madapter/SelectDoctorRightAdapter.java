/*
 * Binds department doctors into rows of the reserve-visits layout, with the isMate flag fixed at
 * construction choosing between two row variants. The list starts empty, is replaced as a whole
 * through setmDoctorViews, and getmDoctorViews hands back that same reference. getView recycles
 * rows through a holder kept in each row's tag and loads the avatar with this adapter's own image
 * options. It then fills or hides the hospital, speciality, department, range and price fields
 * according to the variant.
 */
package cc.nornevan.activity.madapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.SelectDepDoctorInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SelectDoctorRightAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<SelectDepDoctorInfo> mDoctorViews;
	private ViewHolder mHolder;
	/**
	 * Set only by the two-argument constructor; with the one-argument constructor it keeps its
	 * default of false.
	 */
	private boolean isMate;



	public List<SelectDepDoctorInfo> getmDoctorViews() {
		return mDoctorViews;
	}

	/**
	 * The loading and failure images are the same drawable, and center crop applies to both the
	 * loaded image and the placeholder.
	 */
	private ImageOptions config = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.c)
			.setFailureDrawableId(R.drawable.c).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setCrop(true).build();

	public SelectDoctorRightAdapter(Context context) {
		mDoctorViews = new ArrayList<>();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public SelectDoctorRightAdapter(Context context, boolean isMate) {
		this.isMate = isMate;
		mDoctorViews = new ArrayList<>();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replaces the list reference without notifying, so the caller must call notifyDataSetChanged
	 * to redraw. A null list gives a count of zero.
	 */
	public void setmDoctorViews(List<SelectDepDoctorInfo> mDoctorViews) {
		this.mDoctorViews = mDoctorViews;
	}

	@Override
	public int getCount() {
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
		// Child views are looked up once per inflated row and handed to the eight-argument holder
		// constructor, which also stores the department view.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.reserve_visits_item_layout, null);
			ImageView mIvHead = (ImageView) convertView.findViewById(R.id.iv_reserve_visits_item_head);
			TextView mTvName = (TextView) convertView.findViewById(R.id.tv_reserve_visits_item_name);
			TextView mTvPosition = (TextView) convertView.findViewById(R.id.tv_reserve_visits_item_position);
			TextView mTvMoney = (TextView) convertView.findViewById(R.id.tv_reserve_visits_item_money);
			TextView mTvHospital = (TextView) convertView.findViewById(R.id.tv_reserve_visits_item_hospital);
			TextView mTvSpeciality = (TextView) convertView.findViewById(R.id.tv_reserve_visits_item_speciality);
			TextView mTvRange = (TextView) convertView.findViewById(R.id.tv_reserve_visits_item_range);
			TextView deaprtment_name=(TextView) convertView.findViewById(R.id.department_name);
			mHolder = new ViewHolder(mIvHead, mTvName, mTvPosition, mTvMoney, mTvHospital, mTvSpeciality, mTvRange,deaprtment_name);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		SelectDepDoctorInfo doctor = mDoctorViews.get(position);
		ImageView mIvHead = mHolder.mIvHead;
		TextView mTvName = mHolder.mTvName;
		TextView mTvPosition = mHolder.mTvPosition;
		TextView mTvMoney = mHolder.mTvMoney;
		TextView mTvHospital = mHolder.mTvHospital;
		TextView mTvSpeciality = mHolder.mTvSpeciality;
		TextView mTvRange = mHolder.mTvRange;


		// xUtils binds the logo asynchronously, and the placeholder from config shows while it
		// loads.
		x.image().bind(mIvHead, doctor.getLogo(), config);
		mTvName.setText(doctor.getName());
		// setTextSize with a bare number uses sp units. It runs on every bind, overriding the
		// layout's size for both name and title.
		mTvName.setTextSize(16);
		mTvPosition.setText(doctor.getJobTitle());
		mTvPosition.setTextSize(16);

		// isMate时显示医院与科室名称，否则隐藏；价格始终隐藏
		if (isMate) {
			mTvHospital.setText(doctor.getHospitalName());
			// Only this variant prefixes the skill text with a label; the other branch shows the
			// raw value.
			mTvSpeciality.setText("擅长：" + doctor.getSkilled());
			mHolder.deaprtment_name.setText(doctor.getDepartmentName());
			mTvRange.setVisibility(View.GONE);
			mTvMoney.setVisibility(View.GONE);
		} else {
			mTvSpeciality.setText(doctor.getSkilled());
			mTvHospital.setVisibility(View.GONE);
			mTvMoney.setVisibility(View.GONE);
			mTvRange.setVisibility(View.GONE);
			mHolder.deaprtment_name.setVisibility(View.GONE);
		}

		return convertView;
	}


	/**
	 * Keeps a row's child views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private ImageView mIvHead;
		private TextView mTvName, mTvPosition, mTvMoney, mTvHospital, mTvSpeciality, mTvRange,deaprtment_name;

		public ViewHolder(ImageView mIvHead, TextView mTvName, TextView mTvPosition, TextView mTvMoney, TextView mTvHospital, TextView mTvSpeciality, TextView mTvRange,TextView deaprtment_name) {
			this.mIvHead = mIvHead;
			this.mTvName = mTvName;
			this.mTvPosition = mTvPosition;
			this.mTvMoney = mTvMoney;
			this.mTvHospital = mTvHospital;
			this.mTvSpeciality = mTvSpeciality;
			this.mTvRange = mTvRange;
			this.deaprtment_name=deaprtment_name;
		}

		/**
		 * Leaves deaprtment_name null.
		 */
		public ViewHolder(ImageView mIvHead, TextView mTvName, TextView mTvPosition, TextView mTvMoney, TextView mTvHospital, TextView mTvSpeciality, TextView mTvRange) {
			this.mIvHead = mIvHead;
			this.mTvName = mTvName;
			this.mTvPosition = mTvPosition;
			this.mTvMoney = mTvMoney;
			this.mTvHospital = mTvHospital;
			this.mTvSpeciality = mTvSpeciality;
			this.mTvRange = mTvRange;
		}
	}
}
