/*
 * Adapts a list of user messages to rows that show a status icon, status text, the question and an
 * update time. The answer status picks the icon and status color, and a second check sets the
 * question color from read state. The list comes from setMessageInfoList and can be grown by
 * addData.
 */
package cc.nornevan.activity.madapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.widget.XListView;
import cc.nornevan.activity.mbean.MyMessageInfo;
import cc.nornevan.activity.mutils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageFragAdapter extends BaseAdapter {
   private Context context;
    private LayoutInflater inflater;
    /**
     * Stored by the second constructor only; nothing else in this class reads it.
     */
    private XListView mXlistView;
    private List<MyMessageInfo> messageInfoList;
	/**
	 * Shared holder field, reassigned on every getView call.
	 */
	private  ViewHolder holder;
    
    public MessageFragAdapter(Context context){
        this.context=context;
        this.inflater=LayoutInflater.from(context);
    }
    public MessageFragAdapter(Context context,XListView mXlistView){
        this.context=context;
        this.mXlistView=mXlistView;
        this.inflater=LayoutInflater.from(context);
    }
	public List<MyMessageInfo> getMessageInfoList() {
		return messageInfoList;
	}

	/**
	 * Stores the reference without calling notifyDataSetChanged, so the caller must trigger the
	 * redraw.
	 */
	public void setMessageInfoList(List<MyMessageInfo> messageInfoList) {
		this.messageInfoList = messageInfoList;
		List<MyMessageInfo> currentMessageList=new ArrayList<MyMessageInfo>();
	}
	/**
     * 加载更多
     *
     * @param venueList
     */
    public void addData(List<MyMessageInfo> venueList) {
        // Needs a list from setMessageInfoList first, since addAll is called on it; null or empty
        // input is ignored.
        if (venueList != null && !venueList.isEmpty()) {
            this.messageInfoList.addAll(venueList);
            notifyDataSetChanged();
        }
    }
	@Override
	public int getCount() {
		  // A null list yields zero rows.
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
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.message_frag_item, null);
			holder.message_image_tag=(ImageView)convertView.findViewById(R.id.message_image_tag);
			holder.message_content=(TextView)convertView.findViewById(R.id.message_content);
			holder.message_time=(TextView)convertView.findViewById(R.id.message_time);
			holder.message_state=(TextView)convertView.findViewById(R.id.message_state);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		MyMessageInfo dataInfo =(MyMessageInfo) messageInfoList.get(position);
		//1等待回复，2已回复 3已关闭
		if (dataInfo.getAnswerStatus().equals("1")) {
			holder.message_image_tag.setBackgroundResource(R.drawable.ico_chat_red);
			holder.message_state.setTextColor(context.getResources().getColor(R.color.color_dc74e8));
			holder.message_state.setText("等待回复");
		} else if (dataInfo.getAnswerStatus().equals("2")) {
			holder.message_image_tag.setBackgroundResource(R.drawable.ico_chat_blue);
			holder.message_state.setTextColor(Color.parseColor("#5AB6F8"));
			holder.message_state.setText("已回复");
		} else if(dataInfo.getAnswerStatus().equals("3")){
			holder.message_image_tag.setBackgroundResource(R.drawable.ico_chat_gray);
			holder.message_content.setTextColor(Color.parseColor("#999999"));
			holder.message_state.setTextColor(Color.parseColor("#999999"));
			holder.message_content.setTextColor(Color.parseColor("#999999"));
			holder.message_state.setText("已关闭");
		}
		//  1：内容已读；2：内容未读
		if (dataInfo.getMsgStatus().equals("1") || dataInfo.getAnswerStatus().equals("3")) {
			holder.message_content.setTextColor(Color.parseColor("#999999"));
		} else {
			holder.message_content.setTextColor(Color.parseColor("#333333"));
		}
		
		holder.message_content.setText(dataInfo.getQuestion());
		// getQupdate must be a numeric epoch-millisecond string; otherwise Long.parseLong throws.
		holder.message_time.setText(MyUtils.getStringDateFromMilliseconds(Long.parseLong(dataInfo.getQupdate())));
		return convertView;
	}
	class ViewHolder{
		ImageView message_image_tag;
		TextView message_content;
		TextView message_time;
		TextView message_state;
	}
}
