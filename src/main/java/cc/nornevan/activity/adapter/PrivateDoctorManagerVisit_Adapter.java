/*
 * Binds a list of chaperone items to rows showing the accompanying time, the hospital, a title and
 * a coloured order-status label. The list view gets the row count from getCount and calls getView
 * for each visible row. getView inflates a row only when no recycled view is passed and keeps the
 * four text views in a ViewHolder set as the view's tag, so reused rows are rebound without
 * searching the layout again. No images are drawn in this code, even though a loader and options
 * are stored.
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

import com.myh.vo.chaperone.ChaperoneItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PrivateDoctorManagerVisit_Adapter extends BaseAdapter implements Constants{

	
	/**
	 * Reassigned on each getView call to the holder of the row being bound.
	 */
	private ViewHolder mHolder;
	private Context context;
	/**
	 * A null list is allowed and shows as an empty list.
	 */
	private List<ChaperoneItemView> mChaperoneItems;
	private LayoutInflater mInflater;
	private ImageLoader mLoader;
	private DisplayImageOptions options;

	public PrivateDoctorManagerVisit_Adapter(Context context,List<ChaperoneItemView> mChaperoneItems,ImageLoader mLoader,DisplayImageOptions options) {
		super();
		this.mChaperoneItems = mChaperoneItems;
		this.mLoader=mLoader;
		this.options=options;
		this.context=context;
		mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView are not reached.
		return mChaperoneItems != null ?mChaperoneItems.size():0;
	}


	@Override
	public Object getItem(int position) {
		// Positions come from the list view and stay below getCount.
		return mChaperoneItems.get(position);
	}


	@Override
	public long getItemId(int position) {
		// The position is used as the id.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Lookups run once per inflated row; the holder saved as the tag lets later calls for the
		// same view skip them.
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.private_doctor_manager_visit_adapter_item_view, null);
			TextView mTvAcommpanyTime=(TextView) convertView.findViewById(R.id.tv_accompany_time);
			TextView mTvHospital=(TextView) convertView.findViewById(R.id.tv_accompany_hospital);
			TextView mTvOrderType=(TextView) convertView.findViewById(R.id.tv_accompany_order_time);
			TextView  mTvStatus=(TextView) convertView.findViewById(R.id.iv_accompany_states);
			mHolder=new ViewHolder(mTvAcommpanyTime, mTvHospital, mTvOrderType, mTvStatus);
			convertView.setTag(mHolder);
		}else{
			// Each view made here carries this holder type as its tag, and a single view type
			// means recycled views come only from this adapter.
			mHolder=(cc.nornevan.activity.adapter.PrivateDoctorManagerVisit_Adapter.ViewHolder) convertView.getTag();
		}
		
		TextView mTvAcommpanyTime=mHolder.mTvAcommpanyTime;
		TextView mTvHospital=mHolder.mTvHospital;
		TextView mTvOrderType=mHolder.mTvOrderType;
		TextView mTvStatus=mHolder.mTvStatus;
		
		
		ChaperoneItemView itemView=mChaperoneItems.get(position);
		mTvHospital.setText(itemView.getCureHospital());
		mTvAcommpanyTime.setText(itemView.getChaperTime());
		// The view held as the order-type field shows the item's title.
		mTvOrderType.setText(itemView.getTitle());
		int orderStates=itemView.getOrderStatus();
		// Status 0 shows "unpaid" on colour zero, 1 "paid" on colour one, 2 "completed" and 3
		// "cancelled" on colour two. For other values no branch runs, so a reused row keeps the
		// previous item's status text and colour.
		switch(orderStates){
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
	 * Holds the four text views of one row between binds.
	 */
	private class ViewHolder{
		private TextView mTvAcommpanyTime;
		private TextView mTvHospital;
		private TextView mTvOrderType;
		private TextView mTvStatus;
		public ViewHolder(TextView mTvAcommpanyTime, TextView mTvHospital,
				TextView mTvOrderType, TextView mTvStatus) {
			super();
			this.mTvAcommpanyTime = mTvAcommpanyTime;
			this.mTvHospital = mTvHospital;
			this.mTvOrderType = mTvOrderType;
			this.mTvStatus = mTvStatus;
		}
		
		
	}

	
}
