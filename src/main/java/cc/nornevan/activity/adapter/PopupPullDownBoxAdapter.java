/*
 * Shows a list of PopupPullDownBoxItem entries as single text rows holding each item's name. The
 * caller supplies the inflater, and each row is inflated once with its text view cached in a
 * ViewHolder kept as the row's tag. A recycled row only has its text replaced.
 */
package cc.nornevan.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.PopupPullDownBoxItem;

import java.util.List;

public class PopupPullDownBoxAdapter extends BaseAdapter {
	
	private List<PopupPullDownBoxItem> mBoxItems;
	private LayoutInflater					 mInflater;
	private ViewHolder					     mHolder;
	
	public PopupPullDownBoxAdapter(LayoutInflater inflater,List<PopupPullDownBoxItem> items) {
		mInflater = inflater;
		mBoxItems = items;
	}

	@Override
	public int getCount() {
		// A null item list counts as empty.
		return mBoxItems != null ? mBoxItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mBoxItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not a value taken from the item.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// The row is inflated with a null parent, so no parent layout parameters are applied
			// here.
			convertView  = mInflater.inflate(R.layout.popup_pull_down_box_item_layout, null);
			TextView mTvInfo = (TextView)convertView.findViewById(R.id.tv_popup_pull_down_box_item_info);
			mHolder = new ViewHolder(mTvInfo);
			// The tag keeps the holder so the else branch can skip findViewById.
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		PopupPullDownBoxItem boxItem = mBoxItems.get(position);
		// Only the item's name is shown in the row.
		mHolder.mTvInfo.setText(boxItem.getName());
		
		return convertView;
	}
	
	private class ViewHolder {
		private TextView mTvInfo;

		public ViewHolder(TextView mTvInfo) {
			super();
			this.mTvInfo = mTvInfo;
		}
	}

}
