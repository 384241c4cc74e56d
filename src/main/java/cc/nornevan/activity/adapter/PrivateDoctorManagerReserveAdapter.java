/*
 * Binds a list of private-doctor item views to rows of the same item layout the manager list uses:
 * photo, name, position, hospital, department, time and a coloured order-status label. The list
 * view asks getCount for the row count and calls getView for each visible row. A recycled row
 * reuses its child views from a ViewHolder stored as its tag, so the layout is inflated and
 * searched only once per row slot. The list is fixed at construction; no setter replaces it.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.mview.RoundImageView;

import com.myh.vo.privateDoctor.UserPrivateDoctorItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PrivateDoctorManagerReserveAdapter extends BaseAdapter implements Constants{
	
	/**
	 * Held by reference; a null list shows as zero rows.
	 */
	private List<UserPrivateDoctorItemView> mDoctors;
	private ImageLoader mLoader;
	private DisplayImageOptions options;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Overwritten on every getView call; it holds only the holder of the row being bound.
	 */
	private ViewHolder mHolder;
	
	public PrivateDoctorManagerReserveAdapter(Context context,List<UserPrivateDoctorItemView> doctors, ImageLoader mLoader,
			DisplayImageOptions options) {
		super();
		this.mDoctors = doctors;
		this.mLoader = mLoader;
		this.options = options;
		this.context=context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// Returning 0 for a null list keeps the list view from calling getItem or getView.
		return mDoctors != null ?mDoctors.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Called only for positions below getCount, so the index is in range.
		return mDoctors.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just the row positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RoundImageView mRivView;
		TextView mTvName;
		TextView mTvPostion;
		TextView mTvHospital;
		TextView mTvDep;
		TextView mTvTime;
		TextView mTvStatus;
		
		// A view that has not been used yet is inflated and its children are looked up once, then
		// cached in a holder attached as its tag.
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.private_doctor_manager_item_layout, null);
			mRivView = (RoundImageView) convertView.findViewById(R.id.riv_private_doctor_manager_item_head);
			mTvName = (TextView) convertView.findViewById(R.id.tv_private_doctor_manager_item_name);
			mTvPostion = (TextView) convertView.findViewById(R.id.tv_private_doctor_manager_item_position);
			mTvHospital = (TextView) convertView.findViewById(R.id.tv_private_doctor_manager_item_hospital);
			mTvDep = (TextView) convertView.findViewById(R.id.tv_private_doctor_manager_item_dep);
			mTvTime = (TextView) convertView.findViewById(R.id.tv_private_doctor_manager_item_time);
			mTvStatus = (TextView) convertView.findViewById(R.id.iv_private_doctor_manager_item_status);
			mHolder=new ViewHolder(mRivView, mTvName, mTvPostion, mTvHospital, mTvDep, mTvTime, mTvStatus);
			convertView.setTag(mHolder);
		}else{
			// Safe to cast because every row this adapter creates gets this holder as its tag and
			// only one view type exists.
			mHolder=(cc.nornevan.activity.adapter.PrivateDoctorManagerReserveAdapter.ViewHolder) convertView.getTag();
		}
		
		mRivView=mHolder.mRivView;
		mTvName=mHolder.mTvName;
		mTvPostion=mHolder.mTvPostion;
		mTvHospital=mHolder.mTvHospital;
		mTvDep=mHolder.mTvDep;
		mTvTime=mHolder.mTvTime;
		mTvStatus=mHolder.mTvStatus;
		
		UserPrivateDoctorItemView doctor=mDoctors.get(position);
		// The shared loader fetches the photo asynchronously with the given display options.
		mLoader.displayImage(doctor.getHeadImg(), mRivView, options);
		mTvName.setText(doctor.getDoctorName());
		mTvPostion.setText(doctor.getPlace());
		mTvHospital.setText(doctor.getHosptialName());
		mTvDep.setText(doctor.getDepName());
		mTvTime.setText(doctor.getResTime());
		
		// Status 0 shows "unpaid" on colour zero and 1 "paid" on colour one; 2 ("completed") and 3
		// ("cancelled") both use colour two. A value outside 0 to 3 changes nothing, so a recycled
		// row keeps the previous item's label and colour.
		switch(doctor.getOrderStatus()){
		case 0:
			mTvStatus.setBackgroundColor(context.getResources().getColor(R.color.order_status_textview_background_color_zero));
			mTvStatus.setText("未支付");
			break;
		case 1:
			mTvStatus.setBackgroundColor(context.getResources().getColor(R.color.order_status_textview_background_color_one));
			mTvStatus.setText("已支付");
			break;
		case 2:
			mTvStatus.setBackgroundColor(context.getResources().getColor(R.color.order_status_textview_background_color_two));
			mTvStatus.setText("已完成");
			break;
		case 3:
			mTvStatus.setBackgroundColor(context.getResources().getColor(R.color.order_status_textview_background_color_two));
			mTvStatus.setText("已取消");
			break;
		}
		
		return convertView;
	}
	
	/**
	 * Caches one row's child views so that binding needs no lookups.
	 */
	private class ViewHolder{
		private RoundImageView mRivView;
		private TextView mTvName;
		private TextView mTvPostion;
		private TextView mTvHospital;
		private TextView mTvDep;
		private TextView mTvTime;
		private TextView mTvStatus;
		public ViewHolder(RoundImageView mRivView, TextView mTvName,
				TextView mTvPostion, TextView mTvHospital, TextView mTvDep,
				TextView mTvTime, TextView mTvStatus) {
			super();
			this.mRivView = mRivView;
			this.mTvName = mTvName;
			this.mTvPostion = mTvPostion;
			this.mTvHospital = mTvHospital;
			this.mTvDep = mTvDep;
			this.mTvTime = mTvTime;
			this.mTvStatus = mTvStatus;
		}
		
		
	}
	
	
}
