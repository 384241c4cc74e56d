/*
 * Shows chat groups, each with a list of chat rooms, in an expandable list. getGroupView styles
 * the header by its position and sends the group position to the Handler passed in by the caller
 * each time a header is bound. getChildView sizes each room title from its measured text width
 * against the display width, shows an unread dot and draws a bottom line only under the very last
 * child. Group and child data both come from the list given to setGroupInfoList.
 */
package cc.nornevan.activity.madapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.common.MyAppVersionConstants;
import cc.nornevan.activity.mbean.CharGroupInfos;
import cc.nornevan.activity.mbean.ChatRoomChildInfo;
import cc.nornevan.activity.mutils.DpUtils;

import java.util.List;

/**
 * 互动聊天
 */
public class HomeSheQunAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CharGroupInfos> groupInfoList;
    private List<ChatRoomChildInfo> childInfoList;
    /**
     * Supplied by the caller; getGroupView sends it an empty message whose what is the group
     * position each time a header is bound.
     */
    private Handler handler;
    private ParentViewHolder parentViewHolder;
    private ChildViewHolder childViewHolder;

    /**
     * Stores the reference as given and redraws the list; each group's children come from its
     * getList().
     */
    public void setGroupInfoList(List<CharGroupInfos> groupInfoList) {
        this.groupInfoList = groupInfoList;
        notifyDataSetChanged();
    }

    public HomeSheQunAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // A null group list yields an empty view.
        return groupInfoList == null ? 0 : groupInfoList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null shows no children.
        return groupInfoList.get(groupPosition).getList() == null ? 0 : groupInfoList.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupInfoList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupInfoList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they change when the data changes and are not reported as
        // stable.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            parentViewHolder = new ParentViewHolder();
            convertView = inflater.inflate(R.layout.home_shequn_parent, null);
            parentViewHolder.publich_text = (TextView) convertView.findViewById(R.id.publich_text);
            parentViewHolder.voice_text = (TextView) convertView.findViewById(R.id.voice_text);
            parentViewHolder.parent_line = convertView.findViewById(R.id.parent_line);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }
        // Only positions 0 and 1 get a color and background here: white text for the first group
        // and pink for the second, each on its own drawable.
        if (groupPosition == 0) {
            parentViewHolder.voice_text.setTextColor(Color.parseColor("#ffffff"));
            parentViewHolder.voice_text.setBackgroundResource(R.drawable.ico_kankan);
        } else if (groupPosition == 1) {
            parentViewHolder.voice_text.setTextColor(Color.parseColor("#ff7aa7"));
            parentViewHolder.voice_text.setBackgroundResource(R.drawable.ico_changtan);
        }
        // The divider above the header is hidden for the first group only.
        if (groupPosition == 0) {
            parentViewHolder.parent_line.setVisibility(View.GONE);
        } else {
            parentViewHolder.parent_line.setVisibility(View.VISIBLE);
        }
		parentViewHolder.voice_text.setText(groupInfoList.get(groupPosition).getDesc());
		parentViewHolder.publich_text.setText(groupInfoList.get(groupPosition).getTitle());
        // Fires on every bind, so the Handler can receive the same position many times while the
        // list scrolls.
        handler.sendEmptyMessage(groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.home_shequn_child, null);
            childViewHolder.content_text = (TextView) convertView.findViewById(R.id.content_text);
            childViewHolder.look_num = (TextView) convertView.findViewById(R.id.look_num);
            childViewHolder.child_bot_line = convertView.findViewById(R.id.child_bot_line);
            childViewHolder.red_pointer = (TextView) convertView.findViewById(R.id.red_point);
            childViewHolder.title_rv = (RelativeLayout) convertView.findViewById(R.id.title_rv);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // The field is reassigned on each child bind to the list of the group being drawn.
        childInfoList = groupInfoList.get(groupPosition).getList();
        String title = childInfoList.get(childPosition).getName();

        // The available width is the display width less 45 dp of fixed space.
        int paddingLength = DpUtils.dpToPx(33 + 12, context);// 从屏幕宽度中减去的固定宽度
        int subWidth = MyAppVersionConstants.displayWidthPixels - paddingLength;
        TextPaint paint = childViewHolder.content_text.getPaint();// 用标题控件的画笔测量文字宽度
        float titleWidth = paint.measureText(title);
        // A title as wide as the space or wider is set to the space less another 72 dp. For
        // example, with 945 px available and 72 dp at 216 px, a title measuring 1000 px gets 729
        // px; shorter titles keep their measured width.
        if((int)titleWidth >= subWidth){
            titleWidth = subWidth - DpUtils.dpToPx(18 * 4, context);// 标题过长时收窄宽度
        }else{
            titleWidth = paint.measureText(title);
        }
        childViewHolder.content_text.setWidth((int)titleWidth) ;// 重新设置标题的宽度
        childViewHolder.content_text.setText(title);
        childViewHolder.look_num.setText(childInfoList.get(childPosition).getRcount());
        // Compared from the constant side, so a null msgflag hides the dot; only "0" shows it.
        if("0".equals(childInfoList.get(childPosition).getMsgflag())){
            childViewHolder.red_pointer.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.red_pointer.setVisibility(View.GONE);
        }
        // The bottom line shows only under the last child of the last group, closing off the whole
        // list.
        if (groupPosition == groupInfoList.size() - 1 && childPosition == childInfoList.size() - 1) {
            childViewHolder.child_bot_line.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.child_bot_line.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ParentViewHolder {
        TextView publich_text;
        TextView voice_text;
        View parent_line;
    }

    class ChildViewHolder {
        TextView content_text;
        TextView look_num;
        View child_bot_line;
        TextView red_pointer;
        RelativeLayout title_rv;
    }

}
