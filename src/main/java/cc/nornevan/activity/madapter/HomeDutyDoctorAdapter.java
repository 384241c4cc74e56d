/*
 * Lists up to showCount entries from a fixed list, binding each entry's logo into a round image.
 * The last row shown gets a footer, and every row shows the full list size as a count of people
 * who liked. The list reference is kept as given, with no setter, so the caller owns its contents.
 */
package cc.nornevan.activity.madapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.DetialDzList;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 医生详情
 * 
 */
public class HomeDutyDoctorAdapter extends BaseAdapter {

	private int showCount;
	private BaseActivity context;
	private List<DetialDzList> courseList;
	/**
	 * Per-instance options: the same drawable for loading and failure, centre-cropped.
	 */
	private ImageOptions config = new ImageOptions.Builder()
	.setLoadingDrawableId(R.drawable.c)
	.setFailureDrawableId(R.drawable.c)
	.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
	.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
	.setCrop(true).build();
	private LayoutInflater inflater;

	public HomeDutyDoctorAdapter(BaseActivity context,List<DetialDzList> courseList,int showCount) {
		super();
		this.context = context;
		this.courseList = courseList;
		this.showCount = showCount;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Caps the rows at showCount, e.g. 8 entries with showCount 5 give 5 rows and 3 entries
		// give 3; a null list gives 0.
		return courseList == null ? 0 : courseList.size() > showCount ? showCount : courseList.size();
	}

	@Override
	public DetialDzList getItem(int position) {
		return courseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.home_duty_doctor_item, null);
			holder.view_image = (RoundImageView) convertView.findViewById(R.id.view_image);
			holder.view_name = (TextView)convertView.findViewById(R.id.view_name);
			holder.view_position = (TextView) convertView.findViewById(R.id.view_position);
			holder.view_depart = (TextView) convertView.findViewById(R.id.view_depart);
			holder.play_status_image = (ImageView) convertView.findViewById(R.id.play_status_image);
			holder.dianzan_info = (TextView) convertView.findViewById(R.id.dianzan_info); 
			holder.foot_lv=(LinearLayout) convertView.findViewById(R.id.foot_lv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The footer marks the last row actually shown: with 8 entries and showCount 5 it is
		// position 4, and with 3 entries it is position 2. Setting GONE on the other rows clears
		// it from recycled views.
		if(courseList.size() > showCount){
			if((position == showCount - 1)){
				holder.foot_lv.setVisibility(View.VISIBLE);
			}else{
				holder.foot_lv.setVisibility(View.GONE);
			}
		}else{
			if((position == courseList.size() - 1)){
				holder.foot_lv.setVisibility(View.VISIBLE);
			}else{
				holder.foot_lv.setVisibility(View.GONE);
			}
		}
			
		// Uses the full list size, so with 8 entries it reads 8 even though only 5 rows are shown.
		holder.dianzan_info.setText(courseList.size()+"人赞过");
		x.image().bind(holder.view_image, courseList.get(position).getLogo(),config);
		return convertView;
	}
	
	/**
	 * Keeps one row's looked-up views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder{
		RoundImageView view_image;
		ImageView play_status_image;
		TextView view_name;
		TextView view_position;
		TextView view_depart;
		TextView dianzan_info; //点赞信息
		LinearLayout foot_lv;
	}

}
