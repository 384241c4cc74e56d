/*
 * Lists the user's comments. Each row shows the author's avatar and name, the time, the comment
 * text, and the commented topic's logo and text. A more icon on each row opens a delete popup,
 * which is handed the shared list, the row position, the comment id and this adapter.
 * setMyEveInfoList supplies the list, and addData appends further entries to it and refreshes.
 */
package cc.nornevan.activity.madapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.MyEvaluateInfo;
import cc.nornevan.activity.mpop.EvaluateDeletePopWindow;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.List;

import org.xutils.x;

/**
 * 我的评论
 *
 */
public class MyEvaluateAdapter extends BaseAdapter {
	private BaseActivity context;
	private LayoutInflater inflater;
	private List<MyEvaluateInfo> infoList;
	
	/**
	 * Appends to the list from setMyEveInfoList, which must have run first. Null or empty input is
	 * ignored and no refresh happens.
	 */
	public void addData(List<MyEvaluateInfo> eveList) {
		if(eveList == null || eveList.isEmpty()) return;
		infoList.addAll(eveList);
		notifyDataSetChanged();
	}
	/**
	 * Keeps the caller's list reference, and that same list is later given to the delete popup.
	 */
	public void setMyEveInfoList(List<MyEvaluateInfo> eveInfoList) {
		this.infoList = eveInfoList;
		notifyDataSetChanged();
	}
	public MyEvaluateAdapter(BaseActivity context) {
		this.context = context;
		// from is a static LayoutInflater method, so calling it through the field does not depend
		// on the field's current value.
		this.inflater = inflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows zero rows.
		return null == infoList ? 0 : infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows inflate the layout and look up children; recycled rows take the holder
		// from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_evaluate_item, null);
			holder.eveluate_image_head = (RoundImageView) convertView.findViewById(R.id.eveluate_image_head);
			holder.my_eveluate_name = (TextView) convertView.findViewById(R.id.my_eveluate_name);
			holder.my_eveluate_time = (TextView) convertView.findViewById(R.id.my_eveluate_time);
			holder.my_eveluate_title = (TextView) convertView.findViewById(R.id.my_eveluate_title);
			holder.content_logo = (ImageView) convertView.findViewById(R.id.content_logo);
			holder.eveluate_content_title = (TextView) convertView.findViewById(R.id.eveluate_content_title);
			holder.more_image = (ImageView) convertView.findViewById(R.id.more_image);
			holder.my_evaluate_line = (View) convertView.findViewById(R.id.my_evaluate_line);
			holder.play_status_image = (ImageView) convertView.findViewById(R.id.play_status_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyEvaluateInfo dataInfo = infoList.get(position);
		holder.my_eveluate_name.setText(dataInfo.getName());
		x.image().bind(holder.eveluate_image_head, dataInfo.getLogo(),context.config);
		// ctime is a string of milliseconds, and a non-numeric value throws NumberFormatException
		// during binding.
		holder.my_eveluate_time.setText(MyUtils.getStringDateFromMilliseconds3(Long.parseLong(dataInfo.getCtime())));
		
		holder.my_eveluate_title.setText(dataInfo.getContent());
		
		// The topic logo is bound without the image config that the avatar uses.
		x.image().bind(holder.content_logo, dataInfo.getTopicLogo());
		
		holder.eveluate_content_title.setText(dataInfo.getTopicContent());
		
		// The listener is set again on each bind so the popup gets this row's position and entry,
		// not those of a recycled row.
		holder.more_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				EvaluateDeletePopWindow deletePopWindow = new EvaluateDeletePopWindow(
						context, "2", infoList, position, dataInfo.getId(), MyEvaluateAdapter.this);
				deletePopWindow.show();
			}
		});
		// Addv "0" hides the status icon, and any other value, null included, shows it.
		if("0".equals(dataInfo.getAddv())) {
			holder.play_status_image.setVisibility(View.GONE);
		} else {
			holder.play_status_image.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		/**
		 * Child views are looked up once per inflated row and kept as its tag.
		 */
		RoundImageView eveluate_image_head;
		ImageView content_logo, more_image,play_status_image;
		TextView my_eveluate_name, my_eveluate_time,my_eveluate_title,eveluate_content_title;
		View my_evaluate_line;
	}
}
