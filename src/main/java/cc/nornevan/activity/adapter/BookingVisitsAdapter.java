/*
 * Binds hospital records to list rows showing picture, name, featured department and a rank label.
 * getView inflates only when no recycled view arrives, keeps the child views in a holder set as
 * the row's tag, and rewrites all four fields on every bind. The rank is an integer turned into
 * text by a chain of comparisons.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.BookingVisitsHospital;
import cc.nornevan.activity.mview.RoundImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookingVisitsAdapter extends BaseAdapter {
	private List<BookingVisitsHospital> mHospitals;
	private LayoutInflater mInflater;
	private ImageLoader mLoader;
	private DisplayImageOptions options;
	/**
	 * Overwritten on each getView call, so it holds only the holder of the row being bound.
	 */
	private ViewHolder mHolder;

	public BookingVisitsAdapter(Context context, List<BookingVisitsHospital> list, ImageLoader loader, DisplayImageOptions options2) {
		mHospitals = list;
		mLoader = loader;
		options = options2;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mHospitals != null ? mHospitals.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mHospitals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is created and tagged only here, so the cast in the else branch works for
		// every row this adapter built.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.booking_visits_item_layout, null);
			RoundImageView mRivHead = (RoundImageView) convertView.findViewById(R.id.riv_booking_visits_item_head);
			TextView mTvHospitalsName = (TextView) convertView.findViewById(R.id.tv_booking_visits_item_hospital_name);
			TextView mTvHospitalsRank = (TextView) convertView.findViewById(R.id.tv_booking_visits_item_hospital_rank);
			TextView mTvHospitalsDep = (TextView) convertView.findViewById(R.id.tv_booking_visits_item_hospital_dep);
			mHolder = new ViewHolder(mRivHead, mTvHospitalsName, mTvHospitalsRank, mTvHospitalsDep);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		RoundImageView mRivHead = mHolder.mRivHead;
		TextView mTvHospitalsName = mHolder.mTvHospitalsName;
		TextView mTvHospitalsRank = mHolder.mTvHospitalsRank;
		TextView mTvHospitalsDep = mHolder.mTvHospitalsDep;
		BookingVisitsHospital hospital = mHospitals.get(position);
		// The image is requested through the caller's loader with the caller's display options.
		mLoader.displayImage(hospital.getHimg(), mRivHead, options);
		mTvHospitalsName.setText(hospital.getName());
		// The department text is the fixed prefix joined with the value, so a null value shows as
		// the prefix followed by "null".
		mTvHospitalsDep.setText("特色科室:" + hospital.getCharacteristic());
		// Ranks 1 through 7 each map to a fixed label. Any other value, for example 0 or 9, is
		// shown as its plain digits by the last branch, so the text view is always overwritten.
		if (hospital.getRank() == 1) {
			mTvHospitalsRank.setText("一级");
		} else if (hospital.getRank() == 2) {
			mTvHospitalsRank.setText("二级");
		} else if (hospital.getRank() == 3) {
			mTvHospitalsRank.setText("三级");
		} else if (hospital.getRank() == 4) {
			mTvHospitalsRank.setText("一甲");
		} else if (hospital.getRank() == 5) {
			mTvHospitalsRank.setText("二甲");
		} else if (hospital.getRank() == 6) {
			mTvHospitalsRank.setText("三甲");
		} else if (hospital.getRank() == 7) {
			mTvHospitalsRank.setText("盈利性");
		}else{
			mTvHospitalsRank.setText(String.valueOf(hospital.getRank()));
		}
		return convertView;
	}

	private class ViewHolder {
		private RoundImageView mRivHead;
		private TextView mTvHospitalsName;
		private TextView mTvHospitalsRank;
		private TextView mTvHospitalsDep;

		public ViewHolder(RoundImageView mRivHead, TextView mTvHospitalsName, TextView mTvHospitalsRank, TextView mTvHospitalsDep) {
			super();
			this.mRivHead = mRivHead;
			this.mTvHospitalsName = mTvHospitalsName;
			this.mTvHospitalsRank = mTvHospitalsRank;
			this.mTvHospitalsDep = mTvHospitalsDep;
		}

	}

}
