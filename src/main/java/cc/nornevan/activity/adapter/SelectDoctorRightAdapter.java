/*
 * Binds a list of doctor records to rows of a list view, inflating one row layout per recycled
 * view and caching its child views in a holder stored as the view's tag. Callers replace the data
 * with setmDoctorViews and must refresh the list themselves, since this adapter never calls
 * notifyDataSetChanged. The isMate flag is fixed at construction and chooses between two row
 * styles. The wide style shows hospital, department and a "擅长" prefixed skill line; the compact
 * style hides those and shows only the bare skill text. Each row's head image is loaded through
 * the supplied ImageLoader with the supplied display options.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.SelectDepDoctorInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

//数据适配器，为右则listview绑定数据
public class SelectDoctorRightAdapter extends BaseAdapter {
	
	private List<SelectDepDoctorInfo> mDoctorViews; 
	private LayoutInflater mInflater;
	/**
	 * Shared across getView calls; it only refers to the holder of the row currently being bound,
	 * so it must not be read outside getView.
	 */
	private ViewHolder mHolder;
	private ImageLoader mLoader;
	private DisplayImageOptions options; 
	/**
	 * Stays false when the three-argument constructor is used, which gives the compact row style.
	 */
	private boolean isMate;
	
	public List<SelectDepDoctorInfo> getmDoctorViews() {
		return mDoctorViews;
	}

	/**
	 * Swaps the list reference only; a null list makes getCount report zero rows, so getView is
	 * then not asked for any row.
	 */
	public void setmDoctorViews(List<SelectDepDoctorInfo> mDoctorViews) {
		this.mDoctorViews = mDoctorViews;
	}

	public SelectDoctorRightAdapter(Context context, ImageLoader loader,DisplayImageOptions options,boolean isMate) {
		this.mLoader = loader;
		this.options=options;
		this.isMate=isMate;
		mDoctorViews = new ArrayList<SelectDepDoctorInfo>();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Leaves isMate at false, so every row uses the compact style.
	 */
	public SelectDoctorRightAdapter(Context context, ImageLoader loader,DisplayImageOptions options) {
		this.mLoader = loader;
		this.options=options;
		mDoctorViews = new ArrayList<SelectDepDoctorInfo>();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The row id is simply the position, so ids shift when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated row looks up its children; a recycled row reuses the holder kept
		// in its tag and skips findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.reserve_visits_item_layout,
					null);
			ImageView mIvHead = (ImageView) convertView.findViewById(R.id.iv_reserve_visits_item_head);
			TextView mTvName = (TextView) convertView.findViewById(R.id.tv_reserve_visits_item_name);
			TextView mTvPosition = (TextView) convertView.findViewById(R.id.tv_reserve_visits_item_position);
			TextView mTvMoney = (TextView) convertView.findViewById(R.id.tv_reserve_visits_item_money);
			TextView mTvHospital = (TextView) convertView.findViewById(R.id.tv_reserve_visits_item_hospital);
			TextView mTvSpeciality = (TextView) convertView.findViewById(R.id.tv_reserve_visits_item_speciality);
			TextView mTvRange = (TextView) convertView.findViewById(R.id.tv_reserve_visits_item_range);
			TextView deaprtment_name = (TextView) convertView.findViewById(R.id.department_name);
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

		// The loader fills mIvHead asynchronously using the options given at construction, so
		// placeholder and caching behaviour come from the caller.
		mLoader.displayImage(doctor.getLogo(), mIvHead,options);
		mTvName.setText(doctor.getName());
		mTvName.setTextSize(16);
		mTvPosition.setText(doctor.getJobTitle());
		mTvPosition.setTextSize(16);
		// The flag never changes after construction, so every row takes the same branch, and views
		// hidden with GONE here stay hidden on recycled rows.
		if(isMate){
			mTvHospital.setText(doctor.getHospitalName());
			mTvSpeciality.setText("擅长："+doctor.getSkilled());
			mHolder.deaprtment_name.setText(doctor.getDepartmentName());
			mTvRange.setVisibility(View.GONE);
			mTvMoney.setVisibility(View.GONE);
		}else {
			// Without the prefix, and with hospital, price, range and department all hidden, a
			// compact row shows only image, name, title and skill.
			mTvSpeciality.setText(doctor.getSkilled());
			mTvHospital.setVisibility(View.GONE);
			mTvMoney.setVisibility(View.GONE);
			mTvRange.setVisibility(View.GONE);
			mHolder.deaprtment_name.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the eight child views of one row so that rebinding a recycled row costs no view
	 * lookups.
	 */
	private class ViewHolder {
		private TextView deaprtment_name;
		private ImageView mIvHead;
		private TextView mTvName;
		private TextView mTvPosition;
		private TextView mTvMoney;
		private TextView mTvHospital;
		private TextView mTvSpeciality;
		private TextView mTvRange;

		public ViewHolder(ImageView mIvHead, TextView mTvName,
				TextView mTvPosition, TextView mTvMoney, TextView mTvHospital,
				TextView mTvSpeciality, TextView mTvRange,TextView deaprtment_name) {
			super();
			this.mIvHead = mIvHead;
			this.mTvName = mTvName;
			this.mTvPosition = mTvPosition;
			this.mTvMoney = mTvMoney;
			this.mTvHospital = mTvHospital;
			this.mTvSpeciality = mTvSpeciality;
			this.mTvRange = mTvRange;
			this.deaprtment_name=deaprtment_name;
		}

		public ViewHolder(ImageView mIvHead, TextView mTvName,
				TextView mTvPosition, TextView mTvMoney, TextView mTvHospital,
				TextView mTvSpeciality, TextView mTvRange) {
			super();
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
