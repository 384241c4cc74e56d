/*
 * Binds a list of private-doctor views to rows showing a photo, name, position, a fixed consult
 * label, hospital, specialty and service range. The list view gets the row count from getCount and
 * calls getView per visible row. getView inflates a row only when no recycled view is given and
 * stores its child views in a ViewHolder tag for reuse. The context is used only to get the
 * inflater and is not kept.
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

import com.myh.vo.privateDoctor.PrivateDoctorView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReserveVisitsAdapter extends BaseAdapter {

	
	private List<PrivateDoctorView> mDoctorViews;
	private ImageLoader mLoader;
	private DisplayImageOptions options;
	private LayoutInflater mInflater;
	/**
	 * Each getView call overwrites this with the holder of the row being bound.
	 */
	private ViewHolder mHolder;

	public ReserveVisitsAdapter(Context context,List<PrivateDoctorView> mDoctorViews, ImageLoader mLoader,
			DisplayImageOptions options) {
		super();
		this.mDoctorViews = mDoctorViews;
		this.mLoader = mLoader;
		this.options = options;
		this.mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so no row is ever requested from it.
		return mDoctorViews != null ? mDoctorViews.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		// Only positions below getCount are requested, so the index is valid.
		return mDoctorViews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids equal positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView mIvHead;
		TextView mTvName;
		TextView mTvPosition;
		TextView mTvMoney;
		TextView mTvHospital;
		TextView mTvSpeciality;
		TextView mTvRange;
		
		// Child views are found once per inflated row and cached in the tag holder; recycled rows
		// reuse them.
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.reserve_visits_item_layout, null);
			mIvHead=(ImageView) convertView.findViewById(R.id.iv_reserve_visits_item_head);
			mTvName=(TextView) convertView.findViewById(R.id.tv_reserve_visits_item_name);
			mTvPosition=(TextView) convertView.findViewById(R.id.tv_reserve_visits_item_position);
			mTvMoney=(TextView) convertView.findViewById(R.id.tv_reserve_visits_item_money);
			mTvHospital=(TextView) convertView.findViewById(R.id.tv_reserve_visits_item_hospital);
			mTvSpeciality=(TextView) convertView.findViewById(R.id.tv_reserve_visits_item_speciality);
			mTvRange=(TextView) convertView.findViewById(R.id.tv_reserve_visits_item_range);
			mHolder=new ViewHolder(mIvHead, mTvName, mTvPosition, mTvMoney, mTvHospital, mTvSpeciality, mTvRange);
			convertView.setTag(mHolder);
		}else{
			// The cast holds because every row this adapter inflates is tagged with this holder
			// and there is one view type.
			mHolder=(cc.nornevan.activity.adapter.ReserveVisitsAdapter.ViewHolder) convertView.getTag();
		}

		PrivateDoctorView doctor = mDoctorViews.get(position);
		
		mIvHead=mHolder.mIvHead;
		mTvName=mHolder.mTvName;
		mTvPosition=mHolder.mTvPosition;
		mTvMoney=mHolder.mTvMoney;
		mTvHospital=mHolder.mTvHospital;
		mTvSpeciality=mHolder.mTvSpeciality;
		mTvRange=mHolder.mTvRange;
		
		// The photo is loaded asynchronously by the shared loader using the given options.
		mLoader.displayImage(doctor.getHeadImg(), mIvHead, options);
		mTvName.setText(doctor.getName());
		mTvPosition.setText(doctor.getPlace());
		// The money field always shows the fixed "consult" text at size 16; setTextSize(float)
		// reads the value in scaled pixels, and no price from the item is shown.
		mTvMoney.setText("咨询");
		mTvMoney.setTextSize(16);
		// The service range is appended after the "service range:" prefix by string concatenation,
		// so a null value shows as the text null; the trailing empty string adds nothing.
		mTvRange.setText("服务范围:"+doctor.getServiceRange()+"");
		mTvHospital.setText(doctor.getHospital());
		mTvSpeciality.setText(doctor.getSpecialty());
		

		return convertView;
	}
	
	
	/**
	 * Caches the seven child views of one row.
	 */
	private class ViewHolder{
		private ImageView mIvHead;
		private TextView mTvName;
		private TextView mTvPosition;
		private TextView mTvMoney;
		private TextView mTvHospital;
		private TextView mTvSpeciality;
		private TextView mTvRange;
		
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
