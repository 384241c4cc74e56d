/*
 * Shows question categories as an expandable list. Each group is a major category showing its
 * name, and its single child holds a grid that lists that category's subcategories through
 * MyGridViewAdapter. Whenever a collapsed group's header is drawn, its index is posted to the
 * handler given at construction as the what of an empty message.
 */
package cc.nornevan.activity.madapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.widget.CustomGridView;
import cc.nornevan.activity.mbean.SelectQuestionTypeInfo;

import java.util.List;

/**
 * 选择问题类别：每组是一个大类，组下只有一个子项，用九宫格(MyGridViewAdapter)列出该类的小类。
 * 各组始终展开：显示未展开的组时，把组下标通过handler发给界面去展开。
 */
public class SelectQueTypeAdapter extends BaseExpandableListAdapter {

    private Activity context;
    private LayoutInflater inflater;
    private Handler handler;
    private List<SelectQuestionTypeInfo> infoList;

    public SelectQueTypeAdapter(Activity context, Handler handler) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    public void setInfoList(List<SelectQuestionTypeInfo> infoList) {
        this.infoList = infoList;
    }

    @Override
    public int getGroupCount() {
        // setInfoList does not redraw, and a null list shows no groups.
        return infoList == null ? 0 : infoList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the grid, however many subcategories it holds.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return infoList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return infoList.get(groupPosition).getChildren();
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
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_que_type_group, null);
        }
        TextView que_type_name = (TextView) convertView.findViewById(R.id.que_type_name);
        que_type_name.setText(infoList.get(groupPosition).getName());
        if (!isExpanded) {
            // This is sent on every draw of a collapsed header, so the same index can be posted
            // more than once. The message is queued, so the handler acts on it after this bind
            // returns.
            handler.sendEmptyMessage(groupPosition);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_que_type_child, null);
        }
        CustomGridView que_type_grid = (CustomGridView) convertView.findViewById(R.id.que_type_grid);
        // A new MyGridViewAdapter is made on each bind, so a recycled child view always shows the
        // subcategories of its current group.
        que_type_grid.setAdapter(new MyGridViewAdapter(context, infoList.get(groupPosition).getChildren()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The child row as a whole takes no selection.
        return false;
    }
}
