/*
 * Lists published topics: each row shows the topic text, the read, comment and like counts, and a
 * creation time formatted from milliseconds. setGroupInfoList replaces the list and
 * addGroupInfoList appends to it. Each then calls notifyDataSetChanged so the list view redraws.
 * The adapter holds a BaseActivity rather than a plain Context, and isLogin uses it to start the
 * login screen.
 */
package cc.nornevan.activity.madapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mactivity.LoginActivity;
import cc.nornevan.activity.mbean.PublicTopicInfo;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mutils.UserUtils;

import java.util.List;

public class PublishTopicAdapter extends BaseAdapter {
	private List<PublicTopicInfo> groupPersonInfos;
	private LayoutInflater inflater;
	private BaseActivity context;
	private String isFrom;
	
	public void setGroupInfoList(List<PublicTopicInfo> groupInfoList) {
		this.groupPersonInfos = groupInfoList;
		notifyDataSetChanged();
	}
	
	public List<PublicTopicInfo> getChildInfoList(){
		return groupPersonInfos;
	}

	/**
	 * Appends to the list already set, so setGroupInfoList must have been called with a list that
	 * can grow. Null or empty input changes nothing and triggers no refresh.
	 */
	public void addGroupInfoList(List<PublicTopicInfo> groupInfoList){ 
		if(groupInfoList == null || groupInfoList.isEmpty()) return;
		this.groupPersonInfos.addAll(groupInfoList);
		notifyDataSetChanged();
	}
	
	public PublishTopicAdapter(BaseActivity context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return groupPersonInfos == null ? 0 : groupPersonInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return groupPersonInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when items are inserted ahead of them.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the layout and stores its child views in a holder tag. A recycled row
		// reuses that holder and skips the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.publish_topic_item, null);
			holder.topic_content = (TextView) convertView.findViewById(R.id.topic_content);
			holder.look_num = (TextView) convertView.findViewById(R.id.look_num);
			holder.comments_num = (TextView) convertView.findViewById(R.id.comments_num);
			holder.zan_num = (TextView) convertView.findViewById(R.id.zan_num);
			holder.zan_time = (TextView) convertView.findViewById(R.id.zan_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PublicTopicInfo personInfo = groupPersonInfos.get(position);
		holder.topic_content.setText(personInfo.getContent());
		holder.look_num.setText(personInfo.getReadcount());
		holder.comments_num.setText(personInfo.getPlcount());  
		holder.zan_num.setText(personInfo.getDzancount()); 
		String time = personInfo.getCtime();
		// ctime must be decimal milliseconds, or Long.parseLong throws. Formatting goes through
		// getStringDateFromMilliseconds4, while the other list adapters use the variant 5.
		holder.zan_time.setText(MyUtils.getStringDateFromMilliseconds4(Long.parseLong(time)));
		return convertView;
	}
	
	class ViewHolder {
		TextView topic_content;
		TextView look_num;
		TextView comments_num;
		TextView zan_num;
		TextView zan_time;
	}
	/**
	 * Returns true when UserUtils reports a login. Otherwise it opens LoginActivity with an
	 * "isFrom" extra of "PersonHomePagerActivity" and returns false.
	 */
	private boolean isLogin(){
			if(!UserUtils.isLogin()){
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("isFrom", "PersonHomePagerActivity");
				context.startActivity(intent);
				return false;
			}else{
				return true;
			}
	}
	
}
