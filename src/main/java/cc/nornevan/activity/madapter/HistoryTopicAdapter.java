package cc.nornevan.activity.madapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.HistoryTopicInfo;

import java.util.List;

import org.xutils.image.ImageOptions;

public class HistoryTopicAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<HistoryTopicInfo> groupPersonInfos;
	public static final ImageOptions config = new ImageOptions.Builder()
			.setLoadingDrawableId(R.drawable.c)
			.setFailureDrawableId(R.drawable.c)
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
			.setCrop(true).build();

	public HistoryTopicAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setGroupInfoList(List<HistoryTopicInfo> groupInfoList) {
		this.groupPersonInfos = groupInfoList;
		notifyDataSetChanged();
	}

	public List<HistoryTopicInfo> getChildInfoList() {
		return groupPersonInfos;
	}

	/**
	 * Appends a page. Null or empty input is ignored with no refresh, and the list must already be
	 * set with setGroupInfoList.
	 */
	public void addGroupInfoList(List<HistoryTopicInfo> groupInfoList) {
		if (groupInfoList != null && !groupInfoList.isEmpty()) {
			groupPersonInfos.addAll(groupInfoList);
			notifyDataSetChanged();
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.history_topic_item, null);
			holder.history_topic_name = (TextView) convertView.findViewById(R.id.history_topic_name);// 话题名称
			holder.keep_top = (TextView) convertView.findViewById(R.id.keep_top);// 沟通置顶
			holder.red_pointer = (TextView) convertView.findViewById(R.id.red_point);// 消息未读红点
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HistoryTopicInfo personInfo = groupPersonInfos.get(position);
		holder.history_topic_name.setText(personInfo.getName());
		// A topFlag of "0" hides the pinned label. Any other value shows it.
		if (personInfo.getTopFlag().equals("0")) {
			holder.keep_top.setVisibility(View.GONE);
		} else {
			holder.keep_top.setVisibility(View.VISIBLE);
		}
		// A msgflag of "0" marks unread messages and shows the red dot. Comparing from the
		// constant means a null flag just hides the dot.
		if ("0".equals(personInfo.getMsgflag())) { // 判断是否拥有未读消息
			holder.red_pointer.setVisibility(View.VISIBLE);
		} else {
			holder.red_pointer.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView keep_top;
		TextView history_topic_name;
		TextView red_pointer;
	}
}
