/*
 * Shows a list of ChaperoneResourceView items, each row with a title, content, current and old
 * price, an image and a button. Rows are inflated once and their views are cached in a ViewHolder
 * kept as the row's tag. A click on a row's button is passed to the listener set through
 * setOnItemButtonClickListener, together with the item at that row's position. The list can be
 * replaced with setItems; getCount and getView read whichever list is current when they run.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.ChaperoneResourceView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HealthAccompanyAdapter extends BaseAdapter {
	
	/**
	 * Current items, used by reference. A null list yields zero rows.
	 */
	private List<ChaperoneResourceView> mItemViews;
	private LayoutInflater				  mInflater;
	/**
	 * Receives button clicks. It may stay null, and clicks are then ignored.
	 */
	private HealthAccompanyItemButtonClicikListener mListener;
	private ViewHolder					  mHolder;
	private ImageLoader					  mLoader;
	private DisplayImageOptions 		  options;
	private TextView					  mTvTitle,mTvMoney,mTvInfo,mTvOldMoney;
	private ImageView					  mIvLeftIcon,mIvRightIcon;
	private Button						  mBtn;
	
	/**
	 * Only swaps the reference; the adapter view learns of the new list on its next count or bind.
	 */
	public void setItems(List<ChaperoneResourceView> items){
		mItemViews = items;
	}
	
	public HealthAccompanyAdapter(Context context, List<ChaperoneResourceView> mItemViews,
			ImageLoader loader, DisplayImageOptions options) {
		this.mItemViews  = mItemViews;
		this.mLoader     = loader;
		this.options     = options;
		mInflater        = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setOnItemButtonClickListener(HealthAccompanyItemButtonClicikListener listener){
		mListener = listener;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return mItemViews != null ? mItemViews.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mItemViews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// A null parent is passed, so the root's layout parameters are not taken from a parent
			// here.
			convertView  = mInflater.inflate(R.layout.health_accompany_listview_item_layout, null);
			
			TextView mTvTitle     = (TextView)convertView.findViewById(R.id.health_accompany_tv_title);
			TextView mTvMoney     = (TextView)convertView.findViewById(R.id.health_accompany_tv_money);
			TextView mTvInfo      = (TextView)convertView.findViewById(R.id.health_accompany_tv_info);
			Button mBtn           = (Button)convertView.findViewById(R.id.health_accompany_btn_create);
			TextView mTvOldMoney  = (TextView)convertView.findViewById(R.id.health_accompany_tv_old_money);
			ImageView mIvLeftIcon  = (ImageView)convertView.findViewById(R.id.health_accompany_iv_left_icon);
			ImageView mIvRightIcon = (ImageView)convertView.findViewById(R.id.health_accompany_iv_right_icon);
			
			mHolder = new ViewHolder(mTvTitle,mTvMoney,mTvInfo,mTvOldMoney,mIvLeftIcon,mIvRightIcon,mBtn);
			// The tag keeps the holder so a recycled row reuses the seven looked-up views.
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// A new listener is set on every bind, because a recycled button would otherwise still
		// report the position it was first bound to.
		mHolder.mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // The listener is read at click time, so one set after binding still receives
				 // clicks.
				 if(mListener!=null){
					 // The item is looked up again when clicked, so it is whatever sits at that
					 // index in the list at that moment.
					 mListener.onButtonClick(mItemViews.get(position));
				 }
			}
		});
		// The rest of the binding sits in one try. Any exception is logged, and the views not yet
		// set keep the recycled row's values.
		try{
			ChaperoneResourceView itemView = mItemViews.get(position);
			// Appending to a StringBuilder turns a null title into the text "null" instead of
			// throwing.
			mHolder.mTvTitle.setText(new StringBuilder().append(itemView.getTitle()).toString());
			mHolder.mTvInfo.setText(mItemViews.get(position).getContent().toString().trim());
			// The cast drops the fraction: a price of 99.9 shows as "99元".
			mHolder.mTvMoney.setText(new StringBuilder().append((int)mItemViews.get(position).getPrice()).append("元").toString());
			mHolder.mTvOldMoney.setText(new StringBuilder().append((int)mItemViews.get(position).getOldPrice()).toString());
			// The image string is split on ";" and its second part is loaded; for "a.png;b.png"
			// that is "b.png". A string without ";" throws here and is caught below.
			mLoader.displayImage(mItemViews.get(position).getAndroidImage().split(";")[1], mHolder.mIvRightIcon);
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}
	
	private class ViewHolder {
		private TextView mTvTitle,mTvMoney,mTvInfo,mTvOldMoney;
		private ImageView mIvLeftIcon,mIvRightIcon;
		private Button mBtn;
		
		public ViewHolder(TextView mTvTitle, TextView mTvMoney,
				TextView mTvInfo, TextView mTvOldMoney, ImageView mIvLeftIcon,
				ImageView mIvRightIcon, Button mBtn) {
			super();
			this.mTvTitle = mTvTitle;
			this.mTvMoney = mTvMoney;
			this.mTvInfo = mTvInfo;
			this.mTvOldMoney = mTvOldMoney;
			this.mIvLeftIcon = mIvLeftIcon;
			this.mIvRightIcon = mIvRightIcon;
			this.mBtn = mBtn;
		}
	}
	
	/**
	 * Callback for the row button; it receives the item of the clicked row.
	 */
	public interface HealthAccompanyItemButtonClicikListener {
		public void onButtonClick(ChaperoneResourceView view);
	}

}
