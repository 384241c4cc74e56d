/*
 * Shows a list of collected doctors, one row per item, with head image, name, place, hospital and
 * specialty. Rows are recycled: getView inflates a row only when none is offered, caches its five
 * views in a holder tag, then fills them from the item at that position. Head images load through
 * the ImageLoader the caller passes in.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.UserCollectItemmView;
import cc.nornevan.activity.mview.RoundImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 收藏管理adapter
 */
public class CollectManagerAdapter extends BaseAdapter {

	private List<UserCollectItemmView> mItemViews;
	private LayoutInflater mInflater;
	/**
	 * Holder of the row being bound, replaced on every getView call.
	 */
	private ViewHolder mHolder;
	private ImageLoader mLoader;
	private DisplayImageOptions options;
	
	/**
	 * 
	 * @param context 上下文
	 * @param mItemViews 数据源
	 */
	public CollectManagerAdapter(Context context, List<UserCollectItemmView> mItemViews, ImageLoader loader, DisplayImageOptions options) {
		this.mItemViews = mItemViews;
		this.mLoader = loader;
		this.options = options;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return null != mItemViews ? mItemViews.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mItemViews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Inflate only when there is no recycled row; the holder tag lets later binds skip
		// findViewById.
		if (null == convertView) { 
			convertView = mInflater.inflate(R.layout.collect_manager_item_layout, null);
			RoundImageView mRivHead = (RoundImageView) convertView.findViewById(R.id.riv_collect_manager_item_head);
			TextView mTvName = (TextView) convertView.findViewById(R.id.tv_collect_manager_item_name);
			TextView mTvPostion = (TextView) convertView.findViewById(R.id.tv_collect_manager_item_position);
			TextView mTvHospital = (TextView) convertView.findViewById(R.id.tv_collect_manager_item_hospital);
			TextView mTvSpeciality = (TextView) convertView.findViewById(R.id.tv_collect_manager_item_speciality);
			
			mHolder = new ViewHolder(mRivHead, mTvName, mTvPostion, mTvHospital, mTvSpeciality);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		RoundImageView mRivHead = mHolder.mRivHead;
		TextView mTvName = mHolder.mTvName;
		TextView mTvPostion = mHolder.mTvPostion;
		TextView mTvHospital = mHolder.mTvHospital;
		TextView mTvSpeciality = mHolder.mTvSpeciality;
		
		/** 加载数据 **/
		mTvName.setText(mItemViews.get(position).getDocName());
		// Every field is set on each bind, so nothing from the recycled row's previous doctor
		// remains; the doctor's place goes into the view named for position.
		mTvHospital.setText(mItemViews.get(position).getDocHospital());
		mTvSpeciality.setText(mItemViews.get(position).getDocSpecialty());
		mTvPostion.setText(mItemViews.get(position).getDocPlace());
		// With no options argument, the loader's default display options apply; the item's image
		// url is passed as given.
		mLoader.displayImage(mItemViews.get(position).getDocImg(), mRivHead);
		return convertView;
	}

	/**
	 * Holds the five child views found once per inflated row.
	 */
	private class ViewHolder {
		private RoundImageView mRivHead;
		private TextView mTvName;
		private TextView mTvPostion;
		private TextView mTvHospital;
		private TextView mTvSpeciality;
		
		public ViewHolder(RoundImageView rivHead, TextView tvName, TextView tvPostion, 
				TextView tvHospital, TextView tvSpeciality) {
			this.mRivHead = rivHead;
			this.mTvName = tvName;
			this.mTvPostion = tvPostion;
			this.mTvHospital = tvHospital;
			this.mTvSpeciality = tvSpeciality;
		}
	}
}
