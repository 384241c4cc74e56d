/*
 * Binds HealthyVoiceInfo items to home_healthy_all_child_item rows in a list, reusing rows through
 * a ChildViewHolder kept in each row's tag. setGroupInfoList replaces the list and
 * addGroupInfoList appends to it, and both call notifyDataSetChanged. Each bind sets the first
 * row's top line and sets the icon and title padding from the ioc flag. It then fills the
 * formatted time, title, expert, listen count and job title.
 */
package cc.nornevan.activity.madapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.HealthyVoiceInfo;
import cc.nornevan.activity.mutils.DpUtils;
import cc.nornevan.activity.mutils.MyUtils;

import java.util.List;

public class HomeHealthyAllAdapter extends BaseAdapter {
    private List<HealthyVoiceInfo> childInfoList;
    private LayoutInflater inflater;
    private Context context;
    public void setGroupInfoList(List<HealthyVoiceInfo> groupInfoList) {
        this.childInfoList = groupInfoList;
        notifyDataSetChanged();
    }
    public List<HealthyVoiceInfo> getChildInfoList() {
        return childInfoList;
    }
    /**
     * Mutates the list given to setGroupInfoList in place. Null or empty input is ignored and
     * triggers no refresh.
     */
    public void addGroupInfoList(List<HealthyVoiceInfo> groupInfoList) {
        if (groupInfoList != null && !groupInfoList.isEmpty()) {
            childInfoList.addAll(groupInfoList);
            notifyDataSetChanged();
        }
    }
    public HomeHealthyAllAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return childInfoList == null ? 0 : childInfoList.size();
    }
    @Override
    public Object getItem(int position) {
        return childInfoList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Reassigned on every getView call; it holds the holder of the row most recently bound.
     */
    private ChildViewHolder childViewHolder;
    private ParentViewHolder parentViewHolder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.home_healthy_all_child_item, null);
            childViewHolder.xin_imag = (ImageView) convertView.findViewById(R.id.xin_imag);
            childViewHolder.all_title_item = (TextView) convertView.findViewById(R.id.all_title_item);
            childViewHolder.doc_name = (TextView) convertView.findViewById(R.id.doc_name);
            childViewHolder.doc_depart_potion = (TextView) convertView.findViewById(R.id.doc_depart_potion);
            childViewHolder.listen_count = (TextView) convertView.findViewById(R.id.listen_count);
            childViewHolder.top_view_line = convertView.findViewById(R.id.top_view_line);
            childViewHolder.doc_time = (TextView) convertView.findViewById(R.id.doc_time);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        HealthyVoiceInfo childInfo = childInfoList.get(position);
        // Every row except the first shows the top separator line. It is set in both branches
        // because rows are recycled.
        if(position == 0){
            childViewHolder.top_view_line.setVisibility(View.GONE);
        }else{
            childViewHolder.top_view_line.setVisibility(View.VISIBLE);
        }
        // An ioc of "0" hides the icon and gives the title a 15dp left padding. Any other value
        // shows the icon and resets the title padding to 0.
        if ("0".equals(childInfo.getIoc())){
            childViewHolder.xin_imag.setVisibility(View.GONE);
            childViewHolder.all_title_item.setPadding(DpUtils.dpToPx(15,context), 0, 0, 0);
        }else {
            childViewHolder.xin_imag.setVisibility(View.VISIBLE);
            childViewHolder.all_title_item.setPadding(0, 0, 0, 0);
        }
        // ctime is parsed as a decimal long of milliseconds and formatted by MyUtils. A null or
        // non-numeric ctime throws NumberFormatException and the bind fails.
        childViewHolder.doc_time.setText(MyUtils.getStringDateFromMilliseconds4(Long.parseLong(childInfo.getCtime())));
        childViewHolder.all_title_item.setText(childInfo.getTitle());
        childViewHolder.doc_name.setText(childInfo.getExpert());
        // The listen count is prefixed with "听过 ", and the job title is prefixed with a single
        // space.
        childViewHolder.listen_count.setText("听过 "+childInfo.getListenCount());
        childViewHolder.doc_depart_potion.setText(" "+childInfo.getJobTitle());
        return convertView;
    }
    class ParentViewHolder{
        TextView income_time;
    }
    class ChildViewHolder{
        TextView all_title_item,doc_name,doc_depart_potion,listen_count,doc_time;
        ImageView xin_imag;
        View top_view_line;
    }
}
