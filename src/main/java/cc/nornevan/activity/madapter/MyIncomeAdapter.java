/*
 * Shows income records as an expandable list. Each group row shows a date and a pay status, and
 * each child row shows a title, a count and a "¥" amount. The first child of a group shows the
 * title area and top lines. The last child shows the bottom area, and every child row is given the
 * group's total. Every group-row bind also sends the group position to the supplied Handler.
 */
package cc.nornevan.activity.madapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.MyIncomChildInfo;
import cc.nornevan.activity.mbean.MyIncomeGroupInfo;

import java.util.List;

/**
 * 收入和支出的适配器
 */
public class MyIncomeAdapter extends BaseExpandableListAdapter {
	private List<MyIncomeGroupInfo> groupInfoList;

	/**
	 * Overwritten in each getChildView with the current group's children, and used there to find
	 * the last index.
	 */
	private List<MyIncomChildInfo> childInfoList;

	private Context context;

	private LayoutInflater inflater;

	/**
	 * Like parentViewHolder, a field reassigned on every bind rather than kept per row.
	 */
	private ChildViewHolder childViewHolder;
	
	/**
	 * Supplied by the creator, and receives an empty message whose what is the group position each
	 * time a group row is drawn.
	 */
	private Handler handler;

	private ParentViewHolder parentViewHolder;

	public void setGroupInfoList(List<MyIncomeGroupInfo> groupInfoList) {
		this.groupInfoList = groupInfoList;
		this.notifyDataSetChanged();
	}

	public MyIncomeAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return this.groupInfoList == null ? 0 : this.groupInfoList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null child list counts as no children, while the group list itself must be set.
		return groupInfoList.get(groupPosition).getChildList() == null ? 0
				: groupInfoList.get(groupPosition).getChildList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return groupInfoList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return groupInfoList.get(groupPosition).getChildList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group, so they are unique only within a group, and
		// hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			parentViewHolder = new ParentViewHolder();
			convertView = inflater.inflate(R.layout.my_income_parent_item, null);
			parentViewHolder.income_time = (TextView) convertView
					.findViewById(R.id.income_time);
			parentViewHolder.apply_status_tv = (TextView) convertView
					.findViewById(R.id.apply_status_tv);
			convertView.setTag(parentViewHolder);
		} else {
			parentViewHolder = (ParentViewHolder) convertView.getTag();
		}
		
		String payStatus=groupInfoList.get(groupPosition).getPayStatus();
		
		parentViewHolder.income_time.setText(groupInfoList.get(groupPosition)
				.getDate());
		
		// The constant comes first in equals, so a null payStatus falls to grey. Only "未支付" gets
		// the colored text.
		if ("未支付".equals(payStatus)) {
			parentViewHolder.apply_status_tv.setTextColor(Color.parseColor("#dc74e8"));
		} else {
			parentViewHolder.apply_status_tv.setTextColor(Color.parseColor("#bbbbbb"));
		}
		
		parentViewHolder.apply_status_tv.setText(payStatus);
		
		// Sent on every bind, scroll redraws included, so the handler can receive the same
		// position many times.
		handler.sendEmptyMessage(groupPosition);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.my_income_child_item, null);
			childViewHolder.income_come_from = (TextView) convertView
					.findViewById(R.id.income_come_from);
			childViewHolder.income_come_from_num = (TextView) convertView
					.findViewById(R.id.income_come_from_num);// 问题的次剩余数量

			childViewHolder.come_from_money = (TextView) convertView//金额
					.findViewById(R.id.come_from_money);

			childViewHolder.child_title_rv = (RelativeLayout) convertView
					.findViewById(R.id.child_title);
			childViewHolder.child_bottom = (RelativeLayout) convertView
					.findViewById(R.id.child_bottom);
			childViewHolder.bottom_view = convertView
					.findViewById(R.id.bottom_view_line);// 底部线
			childViewHolder.bot_view_line = convertView
					.findViewById(R.id.bot_view_line);// 在二级条目多时的底部的灰色线,以覆盖

			childViewHolder.top_view = convertView
					.findViewById(R.id.top_view_line);// 当二级条目没有时的顶部的灰色线
			
			childViewHolder.top_view_line2 = convertView
					.findViewById(R.id.top_view_line2);// 当二级没有条目时,底部覆盖的灰色线,

			childViewHolder.my_incom_num = (TextView) convertView
					.findViewById(R.id.my_incom_num);// 收入的总金额

			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		childInfoList = groupInfoList.get(groupPosition).getChildList();

		// In a one-child group, position 0 is also size - 1 = 0, so the top and bottom parts are
		// both visible.
		if (childPosition == 0) {// 第一条普遍要显示top线
			childViewHolder.top_view.setVisibility(View.VISIBLE);
			childViewHolder.child_title_rv.setVisibility(View.VISIBLE);
			childViewHolder.top_view_line2.setVisibility(View.VISIBLE);
		} else {
			childViewHolder.top_view.setVisibility(View.GONE);
			childViewHolder.child_title_rv.setVisibility(View.GONE);
			childViewHolder.top_view_line2.setVisibility(View.GONE);
		}

		// Only the last child shows the bottom area and its lines.
		if (childPosition == childInfoList.size() - 1) {// 最后一条显示bot线
			childViewHolder.child_bottom.setVisibility(View.VISIBLE);// 底部条
			childViewHolder.bottom_view.setVisibility(View.VISIBLE);// 底部线
			childViewHolder.bot_view_line.setVisibility(View.VISIBLE);
		} else {
			childViewHolder.child_bottom.setVisibility(View.GONE);// 底部条
			childViewHolder.bottom_view.setVisibility(View.GONE);// 底部线
			childViewHolder.bot_view_line.setVisibility(View.GONE);
		}

		MyIncomChildInfo childInfo = groupInfoList.get(groupPosition)
				.getChildList().get(childPosition);
		childViewHolder.income_come_from.setText(childInfo.getTitle());
		childViewHolder.income_come_from_num.setText(childInfo.getNum());
		childViewHolder.come_from_money.setText("¥"+childInfo.getIncome());
		// The group total is set on every child row, whether or not its bottom area is visible.
		childViewHolder.my_incom_num.setText("¥"+groupInfoList.get(groupPosition).getTotalIncome());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows cannot be selected, so taps on them do nothing.
		return false;
	}

	class ParentViewHolder {
		TextView income_time;// 收入和支出记录时间
		TextView apply_status_tv;// 收入的审核是否通过
	}

	class ChildViewHolder {
		TextView income_come_from;
		TextView income_come_from_num;
		TextView come_from_money;
		View bottom_view;// 底部那根线
		RelativeLayout child_bottom;// 底部区域
		RelativeLayout child_title_rv;// 顶部title的区域
		View bot_view_line;// 这是在多余一子条目后,用于覆盖最后一条的底部条线
		TextView my_incom_num;// 收入的总金额
		View top_view;// 当只有一个条目的时候,用该view来显示顶部的灰色线
		View top_view_line2;// 当二级条目没有时,底部显示灰色线,覆盖
	}

}
