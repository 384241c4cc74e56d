/*
 * Turns MyOrderSonBean orders into list rows showing project, executor number, dates, hospital,
 * department, contact person, head image and one status view. The status string picks the status
 * text, and whether tapping that view opens the pay screen or the evaluate screen. The tag given
 * by the host list hides the pay action for status "1" when it equals 2. Rows are recycled through
 * a ViewHolder stored in the row's tag, so each bind first resets the status view.
 */
package cc.nornevan.activity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mactivity.AddOrderEvaluateActivity;
import cc.nornevan.activity.bean.MyOrderSonBean;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.mview.RoundImageView;
import cc.nornevan.activity.mactivity.ConifrmPayWayActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述: 我的陪护订单适配器
 */
public class MyOrderAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader mLoader;
	private DisplayImageOptions options;
	private List<MyOrderSonBean> dataList;
	/**
	 * Set by the host list; only the value 2 changes rendering, hiding the status view of status
	 * "1" orders.
	 */
	private int tag;
	/**
	 * Holder of the row most recently bound; getView reassigns it on every call before using it.
	 */
	private ViewHolder holder;

	public MyOrderAdapter(Context context, ImageLoader loader, DisplayImageOptions options) {
		this.context = context;
		this.mLoader = loader;
		this.options = options;
		dataList = new ArrayList<MyOrderSonBean>();
	}

	/**
	 * Leaves dataList null until setDataList is called; getCount then reports 0, so no row is
	 * requested.
	 */
	public MyOrderAdapter(Context context, ImageLoader loader, DisplayImageOptions options,int tag) {
		this.context = context;
		this.mLoader = loader;
		this.options = options;
		this.tag  = tag;
	}

	public List<MyOrderSonBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<MyOrderSonBean> dataList) {
		// Keeps the given list itself rather than a copy, and refreshes the view at once.
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// New rows inflate the item layout and cache their views in a holder; recycled rows take
		// that holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_my_order_list_item, null);
			holder.tv_accompany_order_type = (TextView) convertView.findViewById(R.id.tv_accompany_order_type);
			holder.service_num = (TextView) convertView.findViewById(R.id.service_num);
			holder.create_order_time = (TextView) convertView.findViewById(R.id.create_order_time);
			holder.hospital_name = (TextView) convertView.findViewById(R.id.hospital_name);
			holder.depart_name = (TextView) convertView.findViewById(R.id.depart_name);
			holder.see_doctor_time = (TextView) convertView.findViewById(R.id.see_doctor_time);
			holder.see_doctor_name = (TextView) convertView.findViewById(R.id.see_doctor_name);
			holder.iv_accompany_states = (TextView) convertView.findViewById(R.id.iv_accompany_states);
			holder.wait_doctor_head = (RoundImageView) convertView.findViewById(R.id.iv_reserve_visits_details_doctor_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyOrderSonBean beanList=dataList.get(position);
		// 复用的条目先恢复状态按钮的默认显示和点击
		holder.iv_accompany_states.setVisibility(View.VISIBLE);
		holder.iv_accompany_states.setOnClickListener(null);
		holder.tv_accompany_order_type.setText(beanList.getProject());
		// A null or empty executor number shows the unassigned text instead.
		if(TextUtils.isEmpty(beanList.getExecutorNo())){
			holder.service_num.setText("订单未分配");
		}else{
			holder.service_num.setText(beanList.getExecutorNo());
		}
		// getStatus must not be null. Codes 0 to 6 each set their own text; any other code keeps
		// whatever text the recycled row showed before.
		if(beanList.getStatus().equals("0")){
			holder.iv_accompany_states.setText("已取消");
		}else if(beanList.getStatus().equals("1")){
			if(tag==2){
				holder.iv_accompany_states.setVisibility(View.GONE);
			}else{
				holder.iv_accompany_states.setText("去支付");
				holder.iv_accompany_states.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Passes project, final price and order id to the pay-way screen.
						Intent applyIntent=new Intent();
						applyIntent.setClass(context, ConifrmPayWayActivity.class);
						applyIntent.putExtra("serverProject", beanList.getProject());
						applyIntent.putExtra("price", beanList.getFinalPrice());
						applyIntent.putExtra("orderId", beanList.getId());
						context.startActivity(applyIntent);
					}
				});
			}
		}else if(beanList.getStatus().equals("2")){
			holder.iv_accompany_states.setText("已预约");
		}else if(beanList.getStatus().equals("3")){
			holder.iv_accompany_states.setText("已指派");
		}else if(beanList.getStatus().equals("4")){
			holder.iv_accompany_states.setText("已接收");
		}else if(beanList.getStatus().equals("5")){
			holder.iv_accompany_states.setText("去评价");
			holder.iv_accompany_states.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sends the data the evaluation screen shows, with the date range built as
					// start, 至, end, as in the row; the host is then finished, so context must be
					// an Activity.
					Intent evalateIntent=new Intent();
					evalateIntent.setClass(context, AddOrderEvaluateActivity.class);
					evalateIntent.putExtra("imageUrl", beanList.getHeadUrl());
					evalateIntent.putExtra("serviceProject", beanList.getProject());
					evalateIntent.putExtra("serviceNo", beanList.getExecutorNo());
					evalateIntent.putExtra("serviceDate", beanList.getServerDate()+"至"+beanList.getEndDate());
					evalateIntent.putExtra("orderId", beanList.getId());
					evalateIntent.putExtra("doctorId", beanList.getDoctorId());
					context.startActivity(evalateIntent);
					((Activity) context).finish();
				}
			});
		}else if(beanList.getStatus().equals("6")){
			holder.iv_accompany_states.setText("已评价");
		}
		// createDate must be a millisecond count written as text, or Long.parseLong throws.
		holder.create_order_time.setText(MingYiTools.getStringDateFromMilliseconds(Long.parseLong(beanList.getCreateDate())));
		holder.hospital_name.setText(beanList.getHospital());
		holder.depart_name.setText(beanList.getDepartment());
		holder.see_doctor_time.setText(beanList.getServerDate()+"至"+beanList.getEndDate());
		holder.see_doctor_name.setText(beanList.getContactPerson());
		mLoader.displayImage(beanList.getHeadUrl(), holder.wait_doctor_head, options);

		return convertView;
	}

	class ViewHolder {
		TextView tv_accompany_order_type;//陪诊订单类型
		TextView service_num;//服务单号
		TextView create_order_time;//创建日期
		TextView hospital_name;//医院名称
		TextView depart_name;//科室
		TextView see_doctor_time;//就诊时间
		TextView see_doctor_name;//陪诊人
		TextView iv_accompany_states;//订单状态（去支付，去评价）
		RoundImageView wait_doctor_head;//医生头像
	}
}
