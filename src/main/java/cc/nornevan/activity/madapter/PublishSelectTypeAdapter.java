/*
 * Backs an expandable list with a single group. Its header shows the chosen category text and an
 * arrow, and its children are the categories in titlesList. The three setters only store state and
 * none calls notifyDataSetChanged, so the caller must refresh the list before the change shows.
 * The arrow follows isshow, which the caller sets, not the isExpanded flag passed to getGroupView.
 */
package cc.nornevan.activity.madapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.SelectQuestionTypeInfo;

import java.util.List;

/**
 * 发布话题时选择话题分类：只有一组，组头显示当前选中的分类(默认"选择话题分类")和展开箭头，
 * 展开后每个子项是一个分类
 */
public class PublishSelectTypeAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List<SelectQuestionTypeInfo> titlesList;
    /**
     * 组头显示的文字
     */
    private String selectedType = "选择话题分类";
    /**
     * 是否展开：决定箭头的状态
     */
    private boolean isshow;

    public PublishSelectTypeAdapter(Activity context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setTitlesList(List<SelectQuestionTypeInfo> titlesList) {
        this.titlesList = titlesList;
    }

    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }

    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
    }

    @Override
    public int getGroupCount() {
        // There is always one group, so every groupPosition below is 0 and is ignored.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list leaves the single group empty, so expanding it shows no rows.
        return titlesList == null ? 0 : titlesList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return selectedType;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return titlesList.get(childPosition);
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
            // Views are recycled without a holder, so findViewById runs on every bind.
            convertView = inflater.inflate(R.layout.publish_select_type_group, null);
        }
        TextView select_type = (TextView) convertView.findViewById(R.id.select_type);
        ImageView image_down = (ImageView) convertView.findViewById(R.id.image_down);
        select_type.setText(selectedType);
        // The arrow's selected state is set from isshow on every bind, so a recycled header always
        // matches the current flag.
        image_down.setSelected(isshow);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.publish_select_type_child, null);
        }
        TextView type_name = (TextView) convertView.findViewById(R.id.type_name);
        // getChild returns the same element, so a caller can map a clicked child back to its
        // SelectQuestionTypeInfo.
        type_name.setText(titlesList.get(childPosition).getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the expandable list to deliver child-click events.
        return true;
    }
}
