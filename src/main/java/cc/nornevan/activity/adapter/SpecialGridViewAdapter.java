/*
 * Fills a GridView with button cells, each showing an icon and an optional number badge. Every
 * cell's root layout is sized to the current height of the GridView passed in, so each cell takes
 * the grid's full height. The button list is held by reference and never replaced.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.SpecialButton;

import java.util.List;

public class SpecialGridViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ViewHolder mHolder;

	private List<SpecialButton> mButtons;
	/**
	 * Kept only to read its height when each cell is bound.
	 */
	private GridView mGvView;

	public SpecialGridViewAdapter(Context context, List<SpecialButton> mButtons, GridView mGvView) {
		this.mButtons = mButtons;
		this.mGvView = mGvView;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mButtons != null ? mButtons.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mButtons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.special_gridview_item_layout, null);
			LinearLayout mLlRootLayout = (LinearLayout) convertView.findViewById(R.id.ll_special_gridview_item_root_layout);
			ImageView mIvIcon = (ImageView) convertView.findViewById(R.id.iv_special_gridview_item_icon);
			TextView mTvNumber = (TextView) convertView.findViewById(R.id.tv_special_gridview_item_number);
			mHolder = new ViewHolder(mLlRootLayout, mIvIcon, mTvNumber);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		LinearLayout mLlRootLayout = mHolder.mLlRootLayout;
		ImageView mIvIcon = mHolder.mIvIcon;
		TextView mTvNumber = mHolder.mTvNumber;

		SpecialButton button = mButtons.get(position);
		// getHeight returns the last laid-out height, so a 200 px tall grid gives every cell a 200
		// px root. Before the grid's first layout it is 0, which would give cells zero height.
		int gvHeight = mGvView.getHeight();
		mLlRootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, gvHeight));
		// The icon is a drawable resource id applied as the background, not as the image source.
		mIvIcon.setBackgroundResource(button.getIcon());

		// Visibility is set in both branches, so a recycled cell that hid its badge shows it again
		// when the new button needs it.
		if (button.isNumber()) {
			mTvNumber.setVisibility(View.VISIBLE);
			mTvNumber.setText(button.getNumner());
		} else {
			mTvNumber.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		private LinearLayout mLlRootLayout;
		private ImageView mIvIcon;
		private TextView mTvNumber;

		public ViewHolder(LinearLayout mLlRootLayout, ImageView mIvIcon, TextView mTvNumber) {
			super();
			this.mLlRootLayout = mLlRootLayout;
			this.mIvIcon = mIvIcon;
			this.mTvNumber = mTvNumber;
		}

	}
}
