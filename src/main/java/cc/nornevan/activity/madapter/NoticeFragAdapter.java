/*
 * Renders NotifyInfo notices in one of two layouts, chosen per record by its type string. Type "2"
 * gets the topic layout with avatar, name, label, content and time. Every other type gets the
 * message layout, but only types "0" and "1" fill it in. getView ignores convertView and inflates
 * a fresh view and holder on every call, so a row never receives views from the other layout.
 * setMessageInfoList replaces the list without a redraw, while addData appends into it and
 * redraws.
 */
package cc.nornevan.activity.madapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.widget.XListView;
import cc.nornevan.activity.mbean.NotifyInfo;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class NoticeFragAdapter extends BaseAdapter {
    private List<NotifyInfo> messageInfoList;
    /**
     * Set only by the two-argument constructor and null after the one-argument one.
     */
    private XListView mXlistView;
    /**
     * Created once from the activity and reused for every inflation.
     */
    private LayoutInflater inflater;
    private ViewHolder holder;
    private BaseActivity context;


    public List<NotifyInfo> getMessageInfoList() {
        return messageInfoList;
    }

    public void setMessageInfoList(List<NotifyInfo> messageInfoList) {
        // Stores the list without calling notifyDataSetChanged, so the caller must trigger a
        // refresh.
        this.messageInfoList = messageInfoList;
        new ArrayList<>();
    }

    /**
     * Appends into the list from setMessageInfoList, which must be set first. Null or empty
     * batches are ignored.
     */
    public void addData(List<NotifyInfo> venueList) {
        if (venueList != null && !venueList.isEmpty()) {
            this.messageInfoList.addAll(venueList);
            this.notifyDataSetChanged();
        }
    }

    public NoticeFragAdapter(BaseActivity context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public NoticeFragAdapter(BaseActivity context, XListView mXlistView) {
        this.context = context;
        this.mXlistView = mXlistView;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messageInfoList == null ? 0 : messageInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A new holder is filled on each call and never stored as a tag, so nothing is reused
        // between rows.
        holder = new ViewHolder();
        // getType() must be non-null here. Only the exact string "2" selects the topic layout.
        if (messageInfoList.get(position).getType().equals("2")) {
            view = inflater.inflate(R.layout.message_frag_topic_item, null);
            holder.topic_image_head = (RoundImageView) view.findViewById(R.id.topic_image_head);
            holder.my_topic_name = (TextView) view.findViewById(R.id.my_topic_name);
            holder.my_topic_time = (TextView) view.findViewById(R.id.my_topic_time);
            holder.my_topic_title = (TextView) view.findViewById(R.id.my_topic_title);
            holder.eveluate_content_title = (TextView) view.findViewById(R.id.eveluate_content_title);
        } else {
            view = inflater.inflate(R.layout.message_frag_item, null);
            holder.message_image_tag = (ImageView) view.findViewById(R.id.message_image_tag);
            holder.message_content = (TextView) view.findViewById(R.id.message_content);
            holder.message_time = (TextView) view.findViewById(R.id.message_time);
            holder.message_state = (TextView) view.findViewById(R.id.message_state);
            // Types "0" and "1" hide the first divider and show the second one.
            holder.my_evaluate_line = view.findViewById(R.id.my_evaluate_line);
            holder.my_evaluate_line2 = view.findViewById(R.id.my_evaluate_line2);
        }
        NotifyInfo dataInfo = messageInfoList.get(position);
        String time = dataInfo.getCreateDate();
        // createDate must be decimal epoch milliseconds. A failing parse throws before any field
        // is bound.
        long time2 = Long.parseLong(time);
        if (dataInfo.getType().equals("0")) {//服务提醒
            // Status "1" shows the read label in gray (#999999) with a gray icon. Any other status
            // value shows the unread label in #333333 with a colored icon.
            if (dataInfo.getStatus().equals("1")) {
                holder.message_content.setTextColor(Color.parseColor("#999999"));
                holder.message_state.setTextColor(Color.parseColor("#999999"));
                holder.message_image_tag.setBackgroundResource(R.drawable.news_gray);
                holder.message_state.setText("已读");
            } else {
                holder.message_content.setTextColor(Color.parseColor("#333333"));
                holder.message_state.setTextColor(Color.parseColor("#333333"));
                holder.message_image_tag.setBackgroundResource(R.drawable.news_red);
                holder.message_state.setText("未读");
            }
            holder.my_evaluate_line.setVisibility(View.GONE);
            holder.my_evaluate_line2.setVisibility(View.VISIBLE);

            holder.message_content.setText(dataInfo.getContent());
            holder.message_time.setText(MyUtils.getStringDateFromMilliseconds(time2));
        } else if (dataInfo.getType().equals("1")) {//其他提醒
            if (dataInfo.getStatus().equals("1")) {
                holder.message_content.setTextColor(Color.parseColor("#999999"));
                holder.message_state.setTextColor(Color.parseColor("#999999"));
                holder.message_image_tag.setBackgroundResource(R.drawable.phone_gray);
                holder.message_state.setText("已读");
            } else {
                holder.message_content.setTextColor(Color.parseColor("#333333"));
                holder.message_state.setTextColor(Color.parseColor("#333333"));
                holder.message_image_tag.setBackgroundResource(R.drawable.phone_green);
                holder.message_state.setText("未读");
            }
            holder.my_evaluate_line.setVisibility(View.GONE);
            holder.my_evaluate_line2.setVisibility(View.VISIBLE);

            holder.message_content.setText(dataInfo.getContent());
            holder.message_time.setText(MyUtils.getStringDateFromMilliseconds(time2));
        } else if ("2".equals(dataInfo.getType())) {//评论提醒
            // Loads the logo asynchronously using the static options from BaseActivity.
            x.image().bind(holder.topic_image_head, dataInfo.getLogo(), BaseActivity.config);
            holder.my_topic_name.setText(dataInfo.getName());
            holder.my_topic_title.setText(dataInfo.getLabel());
            holder.eveluate_content_title.setText(dataInfo.getContent());
            // Topic rows format time with getStringDateFromMilliseconds4, while message rows use
            // getStringDateFromMilliseconds.
            holder.my_topic_time.setText(MyUtils.getStringDateFromMilliseconds4(time2));
        }
        return view;
    }

    /**
     * Holds views from either layout. For each row, only the fields of the inflated layout are set
     * and the rest stay null.
     */
    class ViewHolder {
        View my_evaluate_line, my_evaluate_line2;
        TextView message_content, message_time, my_topic_name, my_topic_title;
        TextView message_state, my_topic_time, eveluate_content_title;
        ImageView message_image_tag;
        RoundImageView topic_image_head;
    }


}
