/*
 * Shows private letters in a list: each row gets a sender logo loaded by xUtils with the shared
 * options below, plus the name, the message content and a formatted creation time. A dot is shown
 * only when the message status is "0". setGroupInfoList replaces the list and addGroupInfoList
 * appends to it. Both call notifyDataSetChanged, so the attached list view calls getCount and
 * getView again.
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
import cc.nornevan.activity.mbean.PrivateLetterInfo;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PrivateLeterListAdapter extends BaseAdapter {
	private List<PrivateLetterInfo> groupPersonInfos;
	private LayoutInflater inflater;
	private Context context;
	
	/**
	 * One options object serves every row. The same drawable is the loading and the failure
	 * placeholder, and both it and the loaded image are center-cropped.
	 */
	public static final ImageOptions config = new ImageOptions.Builder()
			.setLoadingDrawableId(R.drawable.c)
			.setFailureDrawableId(R.drawable.c)
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setCrop(true)
			.build();
	
	public void setGroupInfoList(List<PrivateLetterInfo> groupInfoList) {
		this.groupPersonInfos = groupInfoList;
		notifyDataSetChanged();
	}
	
	public List<PrivateLetterInfo> getChildInfoList(){
		return groupPersonInfos;
	}

	/**
	 * Appends to the list held by reference, so setGroupInfoList must first have supplied a list
	 * that can grow. Null or empty input returns without a refresh.
	 */
	public void addGroupInfoList(List<PrivateLetterInfo> groupInfoList){ 
		if(groupInfoList == null || groupInfoList.isEmpty()) return;
		this.groupPersonInfos.addAll(groupInfoList);
		notifyDataSetChanged();
	}
	
	public PrivateLeterListAdapter(Context context) {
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
		// Ids are positions, so an item's id changes when rows are inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are inflated and looked up only for a new row. A recycled row carries its
		// holder in its tag, which skips the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.private_letter_list_item, null);
			holder.humen_logo = (RoundImageView) convertView.findViewById(R.id.humen_logo);
			holder.personal_name = (TextView) convertView.findViewById(R.id.personal_name);
			holder.fens_num = (TextView) convertView.findViewById(R.id.group_person_fens_num);
			holder.personal_time = (TextView) convertView.findViewById(R.id.personal_time);
			holder.red_point = (TextView) convertView.findViewById(R.id.private_letter_red_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PrivateLetterInfo personInfo = groupPersonInfos.get(position);
		x.image().bind(holder.humen_logo, personInfo.getLogo(), config);
		holder.personal_name.setText(personInfo.getName());
		holder.fens_num.setText(personInfo.getContent());
		
		// ctime must hold decimal milliseconds; any other text makes Long.parseLong throw
		// NumberFormatException while the row is drawn.
		holder.personal_time.setText(MyUtils.getStringDateFromMilliseconds5(Long.parseLong(personInfo.getCtime())));
		// Both branches set visibility because a recycled row may still show the dot from its
		// previous item.
		if (personInfo.getMsgStatus().equals("0")) {//state 0：未读  1：已读
			holder.red_point.setVisibility(View.VISIBLE);
		} else {
			holder.red_point.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class ViewHolder {
		RoundImageView humen_logo;
		TextView personal_name;
		TextView fens_num;
		TextView personal_time;
		TextView red_point;
	}
}
