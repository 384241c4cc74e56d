/*
 * Shows family members as rows in one of three forms, chosen by age. Age -1 shows the add layout,
 * any other negative age hides both layouts, and a non-negative age shows a card with a sex icon,
 * name and age. changeMode switches every card's fork button on or off and rebinds the visible
 * rows. A tap on a fork reports the member and its position to the listener set through
 * setOnFamilyMemberForkClickListener. Rows are recycled through a ViewHolder kept in each view's
 * tag, so every visibility is set explicitly on each bind.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.interfac.Constants;

import com.myh.vo.user.UserFamilyMemberItemView;

import java.util.List;

public class FamilyMemberAdapter extends BaseAdapter implements Constants {
	
	/**
	 * Controls whether card rows show their fork button. It starts false and changes only through
	 * changeMode.
	 */
	private boolean isDisplay = false;

	private List<UserFamilyMemberItemView> mMembers;
	private LayoutInflater mInflater;
	private ViewHolder mHolder;
	/**
	 * Optional; while it is null, fork taps are ignored.
	 */
	private OnFamilyMemberForkClickListener listener;

	public FamilyMemberAdapter(Context context, List<UserFamilyMemberItemView> members) {
		super();
		this.mMembers = members;
		mInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null member list counts as empty.
		return null != mMembers ? mMembers.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mMembers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			// Inflated without a parent; the list attaches the row after getView returns.
			convertView = mInflater.inflate(R.layout.family_member_item_layout, null);
			ImageView mIvHead = (ImageView) convertView.findViewById(R.id.iv_familt_member_item_head);
			TextView mTvName = (TextView) convertView.findViewById(R.id.tv_familt_member_item_name);
			TextView mTvAge = (TextView) convertView.findViewById(R.id.tv_familt_member_item_age);
			ImageView mIvVerticalCutoffrule = (ImageView) convertView.findViewById(R.id.iv_family_member_item_vertical_cutoffrule);
			ImageView mIvAcrossCutoffrule = (ImageView) convertView.findViewById(R.id.iv_family_member_item_across_cutoffrule);
			TextView mTvFork = (TextView) convertView.findViewById(R.id.tv_family_member_item_fork);
			FrameLayout mFlContent = (FrameLayout) convertView.findViewById(R.id.family_member_item_fl);
			LinearLayout mLLAdd = (LinearLayout) convertView.findViewById(R.id.family_member_item_ll);
			mHolder = new ViewHolder(mIvHead, mTvName, mTvAge, mIvVerticalCutoffrule, mIvAcrossCutoffrule, mTvFork, mFlContent, mLLAdd);
			// Storing the holder in the tag lets recycled rows skip the child lookups.
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		ImageView mIvHead=  mHolder.mIvHead;
		TextView mTvName =  mHolder.mTvName;
		TextView mTvAge =  mHolder.mTvAge;
		ImageView mIvVerticalCutoffrule  =  mHolder.mIvVerticalCutoffrule;
		ImageView mIvAcrossCutoffrule =  mHolder.mIvAcrossCutoffrule;
		TextView mTvFork =  mHolder.mTvFork;
		FrameLayout mFlContent = mHolder.mFlContent;
		LinearLayout mLLAdd =  mHolder.mLLAdd;
		
		UserFamilyMemberItemView view = mMembers.get(position);
		// Worked example: age 30 shows the card, age -1 shows only the add layout, and age -2
		// hides both, leaving an empty row.
		if (view.getAge() < 0) {
			if (view.getAge() == -1) {
				mFlContent.setVisibility(View.GONE);
				mLLAdd.setVisibility(View.VISIBLE);
			}else {
				mFlContent.setVisibility(View.GONE);
				mLLAdd.setVisibility(View.GONE);
			}
		}else {
			mFlContent.setVisibility(View.VISIBLE);
			mLLAdd.setVisibility(View.GONE);
			
			// Only sex value 1 gets the man icon; every other value, including 0, gets the woman
			// icon.
			if (1 == view.getSex()) {
				mIvHead.setBackgroundResource(R.drawable.mingyi_family_member_item_man_icon);
			}else {
				mIvHead.setBackgroundResource(R.drawable.mingyi_family_member_item_woman_icon);
			}
			mTvName.setText(view.getName());
			// The age is turned into a String first, because setText with an int would be treated
			// as a string resource id.
			mTvAge.setText(view.getAge() + "");
			
			// Odd positions hide the vertical divider and even ones show it. For example,
			// positions 0 and 2 show it, while 1 and 3 do not.
			if (position % 2 != 0) {
				mIvVerticalCutoffrule.setVisibility(View.GONE);
			}else {
				mIvVerticalCutoffrule.setVisibility(View.VISIBLE);
			}
			
			// Both branches set visibility because a recycled row keeps whatever state its
			// previous binding left.
			if (isDisplay) {
				mTvFork.setVisibility(View.VISIBLE);
			}else {
				mTvFork.setVisibility(View.GONE);
			}
			
			// A fresh listener is attached on each bind, so a recycled row reports the member it
			// now shows, not the one it showed before.
			mTvFork.setOnClickListener(new FamilyMemberForkClickListener(view, position));
		}
		
		return convertView;
	}

	/**
	 * Storing the flag alone would not redraw anything; notifyDataSetChanged makes the list rebind
	 * its visible rows with the new fork visibility.
	 */
	public void changeMode(boolean isDisplay) {
		this.isDisplay = isDisplay;
		this.notifyDataSetChanged();
	}
	
	private class ViewHolder {
		private ImageView mIvHead;
		private TextView mTvName;
		private TextView mTvAge;
		private ImageView mIvVerticalCutoffrule;
		private ImageView mIvAcrossCutoffrule;
		private TextView mTvFork;
		private FrameLayout mFlContent;
		private LinearLayout mLLAdd;
		
		public ViewHolder(ImageView mIvHead, TextView mTvName,
				TextView mTvAge, ImageView mIvVerticalCutoffrule,
				ImageView mIvAcrossCutoffrule, TextView mTvFork,
				FrameLayout mFlContent, LinearLayout mLLAdd) {
			this.mIvHead = mIvHead;
			this.mTvName = mTvName;
			this.mTvAge = mTvAge;
			this.mIvVerticalCutoffrule = mIvVerticalCutoffrule;
			this.mIvAcrossCutoffrule = mIvAcrossCutoffrule;
			this.mTvFork = mTvFork;
			this.mFlContent = mFlContent;
			this.mLLAdd = mLLAdd;
		}
	}

	/**
	 * Captures the member and position at bind time so the click can hand them back later.
	 */
	private final class FamilyMemberForkClickListener implements View.OnClickListener {
		
		private UserFamilyMemberItemView member;
		private int position;
		
		public FamilyMemberForkClickListener(UserFamilyMemberItemView view, int position) {
			member = view;
			this.position = position;
		}
		@Override
		public void onClick(View arg0) {
			// The listener is read when the click happens, so it may be set after the rows have
			// been bound.
			if (listener != null) {
				listener.onClick(member, position);
			}
		}
	}
	
	public void setOnFamilyMemberForkClickListener(OnFamilyMemberForkClickListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Callback receiving the member whose fork was tapped and the row position it had when bound.
	 */
	public interface OnFamilyMemberForkClickListener {
		void onClick(UserFamilyMemberItemView view, int position);
	}
}
