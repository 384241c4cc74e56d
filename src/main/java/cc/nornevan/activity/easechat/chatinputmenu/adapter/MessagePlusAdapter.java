/*
 * Fills a grid with menu items. getView builds each cell in code as a vertical LinearLayout with
 * an ImageView above a TextView and keeps the two views in a ViewHolder tag. A recycled cell only
 * gets the icon and name of the list entry at its position. A null list shows as zero cells.
 */
package cc.nornevan.activity.easechat.chatinputmenu.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.easechat.chatinputmenu.entity.MessagePlusEndity;

import java.util.List;

/**
 * 功能区一页的GridView适配器: each cell shows the item's icon above its name.
 */
public class MessagePlusAdapter extends BaseAdapter {

	private Activity mAct;
	private List<MessagePlusEndity> mList;

	public MessagePlusAdapter(Activity act, List<MessagePlusEndity> list) {
		mAct = act;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LinearLayout cell = new LinearLayout(mAct);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			// Converts 10 dp to pixels, so at density 2.0 the cell gets 20 px of padding at top
			// and bottom.
			int padding = (int) (10 * mAct.getResources().getDisplayMetrics().density);
			cell.setPadding(0, padding, 0, padding);
			holder = new ViewHolder();
			holder.icon = new ImageView(mAct);
			holder.name = new TextView(mAct);
			holder.name.setGravity(Gravity.CENTER);
			cell.addView(holder.icon);
			cell.addView(holder.name);
			// With the holder in the tag, a recycled convertView skips building its children
			// again.
			cell.setTag(holder);
			convertView = cell;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessagePlusEndity item = mList.get(position);
		holder.icon.setImageResource(item.icon);
		holder.name.setText(item.name);
		return convertView;
	}

	static class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
