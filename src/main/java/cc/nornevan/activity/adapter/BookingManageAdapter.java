/*
 * Binds a list of order records to list rows, one row per record, showing hospital picture, name,
 * department, level, visit time and a status icon. The constructor takes the list, an image loader
 * and its display options from the caller. getView inflates a row only when no recycled view is
 * given, caches the row's child views in a holder stored as the view's tag, then fills every field
 * from the record at that position. Positions double as item ids.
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
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.mview.RoundImageView;

import com.myh.vo.user.UserOrderInfoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookingManageAdapter extends BaseAdapter implements Constants {
	private List<UserOrderInfoView> mOrderInfos;
	private LayoutInflater mInflater;
	private ImageLoader mLoader;
	private DisplayImageOptions options;
	/**
	 * Reassigned on every getView call, so it only holds the holder of the row currently being
	 * bound; no state is kept across rows.
	 */
	private ViewHolder mHolder;

	public BookingManageAdapter(Context context, List<UserOrderInfoView> list, ImageLoader loader, DisplayImageOptions options2) {
		mOrderInfos = list;
		mLoader = loader;
		options = options2;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing.
		return mOrderInfos != null ? mOrderInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mOrderInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows skip inflation and findViewById. The holder is attached as the tag when a
		// row is first built, and the cast in the else branch relies on every row coming from this
		// branch.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.booking_manage_item_layout, null);
			RoundImageView mRivView = (RoundImageView) convertView.findViewById(R.id.riv_booking_manage_item_head);
			TextView mTvName = (TextView) convertView.findViewById(R.id.tv_booking_manage_item_name);
			TextView mTvDep = (TextView) convertView.findViewById(R.id.tv_booking_manage_item_dep);
			TextView mTvExpert = (TextView) convertView.findViewById(R.id.tv_booking_manage_item_expert);
			TextView mTvTime = (TextView) convertView.findViewById(R.id.tv_booking_manage_item_time);
			ImageView mIvStatus = (ImageView) convertView.findViewById(R.id.iv_booking_manage_item_status);
			mHolder = new ViewHolder(mRivView, mTvName, mTvDep, mTvExpert, mTvTime, mIvStatus);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		UserOrderInfoView orderInfo = mOrderInfos.get(position);
		RoundImageView mRivView = mHolder.mRivView;
		TextView mTvName = mHolder.mTvName;
		TextView mTvDep = mHolder.mTvDep;
		TextView mTvExpert = mHolder.mTvExpert;
		TextView mTvTime = mHolder.mTvTime;
		ImageView mIvStatus = mHolder.mIvStatus;
		// The loader fills the picture with the supplied options. Every text field is rewritten on
		// each bind, so a recycled row shows nothing from its previous record.
		mLoader.displayImage(orderInfo.getHospitalHead(), mRivView, options);
		mTvName.setText(orderInfo.getHospitalName());
		mTvDep.setText(orderInfo.getAppointDept());
		mTvExpert.setText(orderInfo.getVisitLevel());
		mTvTime.setText("预约时间：" + orderInfo.getVisitDate());
		// Picks the status icon by code; any code outside 1 to 4 leaves the image view's
		// background as it was.
		switch (orderInfo.getStatus()) {
			case 1 : // 状态码1预约成功
				mIvStatus.setBackgroundResource(R.drawable.mingyi_prepaid_button_icon);
				break;
			case 2 : // 状态码2未付定金
				mIvStatus.setBackgroundResource(R.drawable.mingyi_non_payment_button_icon);
				break;
			case 3 : // 状态码3过期作废
				mIvStatus.setBackgroundResource(R.drawable.mingyi_have_expired_button_icon);
				break;
			case 4 : // 状态码4预约完成
				mIvStatus.setBackgroundResource(R.drawable.mingyi_has_ended_button_icon);
				break;

			default :
				break;
		}
		return convertView;
	}
	/**
	 * Holds the six child views, found once per inflated row.
	 */
	private class ViewHolder {
		private RoundImageView mRivView;
		private TextView mTvName;
		private TextView mTvDep;
		private TextView mTvExpert;
		private TextView mTvTime;
		private ImageView mIvStatus;

		public ViewHolder(RoundImageView mRivView, TextView mTvName, TextView mTvDep, TextView mTvExpert, TextView mTvTime, ImageView mIvStatus) {
			super();
			this.mRivView = mRivView;
			this.mTvName = mTvName;
			this.mTvDep = mTvDep;
			this.mTvExpert = mTvExpert;
			this.mTvTime = mTvTime;
			this.mIvStatus = mIvStatus;
		}

	}
}
