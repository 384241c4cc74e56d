/*
 * Feeds a list of selectable doctors. The caller hands in a list through setDoctorInfoList and may
 * append pages with addData. getView binds each row's avatar, name, title, skill, price, check
 * state and badge from that list. Rows are recycled through a holder kept in the row's tag, so
 * each bound widget is set again on every call.
 */
package cc.nornevan.activity.madapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.SelectDoctorInfo;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.List;

import org.xutils.x;

public class SelectDoctorAdapter extends BaseAdapter {
	private BaseActivity mContext;// 上下文
	private LayoutInflater inflater;
	private List<SelectDoctorInfo> doctorInfoList;

	public SelectDoctorAdapter(BaseActivity mContext) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Keeps the caller's list reference, so addData later grows that same list. It does not
	 * redraw, so the caller calls notifyDataSetChanged after setting.
	 */
	public void setDoctorInfoList(List<SelectDoctorInfo> doctorInfoList) {
		this.doctorInfoList = doctorInfoList;
	}

	/**
	 * 适配器add数据的方法
	 */
	public void addData(List<SelectDoctorInfo> eveList) {
		// 若eveList不为空
		if (eveList != null && !eveList.isEmpty()) {
			// Appends in place to the list from setDoctorInfoList. A null or empty page triggers
			// no redraw.
			doctorInfoList.addAll(eveList);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view can render before data arrives.
		return doctorInfoList == null ? 0 : doctorInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return doctorInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private SelectDoctorViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and looks up child views only for a fresh row; recycled rows reuse the holder
		// saved in their tag.
		if (convertView == null) {
			holder = new SelectDoctorViewHolder();
			convertView = inflater.inflate(R.layout.select_dorctor_item, null);
			holder.doctor_head = (RoundImageView) convertView.findViewById(R.id.doctor_head);
			holder.doctor_name = (TextView) convertView.findViewById(R.id.doctor_name);
			holder.docotr_position = (TextView) convertView.findViewById(R.id.docotr_position);
			holder.docotr_skilled = (TextView) convertView.findViewById(R.id.docotr_skilled);
			holder.ask_price = (TextView) convertView.findViewById(R.id.ask_price);
			holder.check_box = (CheckBox) convertView.findViewById(R.id.check_box);
			holder.play_status_image = (ImageView) convertView.findViewById(R.id.play_status_image);//v头像显示消失
			convertView.setTag(holder);
		} else {
			holder = (SelectDoctorViewHolder) convertView.getTag();
		}
		SelectDoctorInfo dataInfo = doctorInfoList.get(position);

		// The avatar loads asynchronously through xUtils with the shared options in
		// BaseActivity.config.
		x.image().bind(holder.doctor_head, dataInfo.getLogo(), BaseActivity.config);
		holder.doctor_name.setText(dataInfo.getName());
		holder.docotr_position.setText(dataInfo.getJobTitle());
		holder.docotr_skilled.setText("擅长：" + dataInfo.getSkilled());
		holder.ask_price.setText("¥" + dataInfo.getPrice());
		// Both branches set the state because a recycled row may still show the previous item's
		// check.
		if (dataInfo.isChecked()) {
			holder.check_box.setChecked(true);
		} else
			holder.check_box.setChecked(false);

		// The badge is hidden only when getAddv is exactly "0"; any other value, null included,
		// shows it.
		if ("0".equals(dataInfo.getAddv())) {
			holder.play_status_image.setVisibility(View.GONE);
		} else
			holder.play_status_image.setVisibility(View.VISIBLE);

		return convertView;
	}

	class SelectDoctorViewHolder {
		RoundImageView doctor_head;
		TextView doctor_name, docotr_position, docotr_skilled, ask_price;
		CheckBox check_box;
		ImageView play_status_image;
	}
}
