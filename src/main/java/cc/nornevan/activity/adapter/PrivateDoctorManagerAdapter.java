/*
 * Binds a list of consultation order beans to rows of the private-doctor manager list, showing
 * each doctor's photo, name, position, hospital, department, booking time and a coloured
 * order-status label. The list view asks getCount for the row count and calls getView once per
 * visible row. getView inflates a row only when no recycled view is given and caches the row's
 * child views in a ViewHolder stored as the view's tag, so a recycled row skips the lookups. The
 * list can be swapped later through setOrderBeans.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.DedicatedConsultOrderBean;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.mview.RoundImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PrivateDoctorManagerAdapter extends BaseAdapter implements Constants{
	
	/**
	 * Kept by reference, so later changes the caller makes to this list show up on the next
	 * redraw; null is allowed and shows as an empty list.
	 */
	private List<DedicatedConsultOrderBean> mDoctors;
	private DedicatedConsultOrderBean orderBean;
	private ImageLoader mLoader;
	private DisplayImageOptions options;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Holds whichever holder getView bound most recently; each call overwrites it, so it carries
	 * no per-row state between calls.
	 */
	private ViewHolder mHolder;
	
	/**
	 * Only replaces the list reference; the list view picks up the new rows after
	 * notifyDataSetChanged is called or on its next redraw.
	 */
	public void setOrderBeans(List<DedicatedConsultOrderBean> orderBeans){
		this.mDoctors=orderBeans;
	}
	public PrivateDoctorManagerAdapter(Context context,List<DedicatedConsultOrderBean> doctors, ImageLoader mLoader,
			DisplayImageOptions options) {
		this.mDoctors = doctors;
		this.context=context;
		this.mLoader = mLoader;
		this.options = options;
		// The inflater is looked up once here and reused for every new row in getView.
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view never calls getItem or getView in that
		// case.
		return mDoctors != null ?mDoctors.size():0;
	}

	@Override
	public Object getItem(int position) {
		// The list view only asks for positions below getCount, so the index is always in range
		// while the list is unchanged.
		return mDoctors.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the row order rather than any order field.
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
		
		// The first time a row slot is needed, the layout is inflated and its child views are
		// found once and saved in a holder tag; later calls for a reused view skip those
		// findViewById lookups.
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
			// Every view this adapter inflates is tagged with its holder, and the adapter reports
			// a single view type, so a recycled view always carries this cast's type.
			mHolder=(cc.nornevan.activity.adapter.PrivateDoctorManagerAdapter.ViewHolder) convertView.getTag();
		}
		
		mRivView=mHolder.mRivView;
		mTvName=mHolder.mTvName;
		mTvPostion=mHolder.mTvPostion;
		mTvHospital=mHolder.mTvHospital;
		mTvDep=mHolder.mTvDep;
		mTvTime=mHolder.mTvTime;
		mTvStatus=mHolder.mTvStatus;
		
		DedicatedConsultOrderBean doctor=mDoctors.get(position);
		// The image loads asynchronously through the shared loader and options, so the photo can
		// appear after the row is already shown.
		mLoader.displayImage(doctor.getHeadImg(), mRivView, options);
		mTvName.setText(doctor.getDoctorName());
		mTvPostion.setText(doctor.getPlace());
		mTvHospital.setText(doctor.getHosptialName());
		mTvDep.setText(doctor.getDepName());
		mTvTime.setText(doctor.getResTime());
		
		// Status 0 shows "unpaid" on background colour zero, 1 shows "booking succeeded" on colour
		// one, and 2 ("completed") and 3 ("ended") share colour two. Any other value matches no
		// case, so the label keeps its last text and colour, which on a recycled row belong to an
		// earlier item.
		int orderStates=doctor.getOrderStatus();
		switch(orderStates){
		case 0:
			mTvStatus.setBackgroundColor(context.getResources().getColor(R.color.order_status_textview_background_color_zero));
			mTvStatus.setText("未支付");
			break;
		case 1:
			mTvStatus.setBackgroundColor(context.getResources().getColor(R.color.order_status_textview_background_color_one));
			mTvStatus.setText("预约成功");
			break;
		case 2:
			mTvStatus.setBackgroundColor(context.getResources().getColor(R.color.order_status_textview_background_color_two));
			mTvStatus.setText("已完成");
			break;
		case 3:
			mTvStatus.setBackgroundColor(context.getResources().getColor(R.color.order_status_textview_background_color_two));
			mTvStatus.setText("已结束");
			break;
		}
		
		return convertView;
	}
	
	/**
	 * Plain holder for one row's child views, filled once at inflation and read back on each bind.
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
