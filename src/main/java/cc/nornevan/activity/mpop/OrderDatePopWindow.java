/*
 * Lets FillInOrderActivity pick one of a doctor's service times. Each show requests one page for
 * doctorId, using pageSize 1 so each page holds one service date, then shows that date in a label
 * and its time slots in a grid. The left and right arrows change pageNo and request again. Tapping
 * a slot passes "date slot" to act.selectTime and closes the popup. pageNo, count, date and
 * userBeanList are shared between the request callback, the arrow listeners, the adapter and the
 * click listener.
 */
package cc.nornevan.activity.mpop;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mactivity.FillInOrderActivity;
import cc.nornevan.activity.mbean.DoctorServiceTimeBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;

public class OrderDatePopWindow extends BasePopupWindow{
	private FillInOrderActivity act;
	private GridView pop_list2; 
	private TimeAdapter cityAdapter;
	/**
	 * A single holder shared by all getView calls and overwritten on each call.
	 */
	Viewholder holder;
	private PopupWindow.OnDismissListener dimssListener = null;
	private View currentSelView;
	private int y;
	private ImageView left_image;
	private ImageView right_image;
	private TextView fill_in_order_date;

	private View locationView = null;
	private String doctorId;
	/**
	 * Time slots of the current date; a successful response replaces the whole list, and the
	 * adapter and click listener always read this field.
	 */
	List<String> userBeanList = new ArrayList<String>();
	private View view;
	/**
	 * One-based page number sent as pageNo; the arrows change it before requesting. It is not
	 * reset between shows.
	 */
	private int pageNo=1;
	private int pageSize=1;
	/**
	 * Count taken from the last successful response; the right arrow uses it as the upper bound
	 * for pageNo.
	 */
	int count;
	String date;

	public OrderDatePopWindow(FillInOrderActivity act,String doctorId) {
		super(act, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.act = act;
		this.doctorId = doctorId;
	}

	@Override
	protected void setListener() {
		pop_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes userBeanList, so a date D and a tapped slot T are passed on
				// as "D T".
				act.selectTime(date+" "+userBeanList.get(position));
				dismiss();
			}
		});
		
		left_image.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// Decrements first, so from page 1 this gives 0: no request is sent and the left
				// arrow is disabled. A later right tap brings pageNo back to 1, enables the arrow
				// again and requests page 1.
				pageNo--;
				if(pageNo>0){
					left_image.setVisibility(View.VISIBLE);
					right_image.setSelected(true);
					left_image.setSelected(true);
					getDataTime(doctorId);
					
				}else{
					right_image.setVisibility(View.VISIBLE);
					left_image.setVisibility(View.VISIBLE);
					left_image.setEnabled(false);
					right_image.setSelected(true);
				}
			}
		});
		right_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With count 3 and pageNo 3, a right tap gives 4; since that is greater than 3,
				// pageNo goes back to 3 without a request. When count is still 0, the request is
				// sent with the incremented page anyway.
				pageNo++;
				left_image.setEnabled(true);
				if(pageNo>count){
					left_image.setSelected(true);
					right_image.setSelected(false);
					if(count==0){
						left_image.setVisibility(View.VISIBLE);
						right_image.setVisibility(View.VISIBLE);
						right_image.setSelected(true);
						left_image.setSelected(true);
						getDataTime(doctorId);
					}else{
						pageNo=count;
					}
				}else{
					left_image.setVisibility(View.VISIBLE);
					right_image.setSelected(true);
					left_image.setSelected(true);
					getDataTime(doctorId); 
				}
			}
		});
	}
	/**
	 * Optional anchor view; when set, getShowLocation derives the popup offsets from its position
	 * on screen.
	 */
	public void setLocationView(View v) {
		locationView = v;
	}
	private int x1;
	@Override
	protected ShowLocation getShowLocation() {
		if (locationView != null) {
			int[] location = new int[2];
			locationView.getLocationOnScreen(location);
			x1 = location[0];
			y = location[1] + locationView.getHeight();
		}
		return new ShowLocation(mAct.getWindow().getDecorView(), Gravity.CENTER, x1,
				y);
	}

	@Override
	protected void findViews() {
		pop_list2 = (GridView) findViewById(R.id.pop_grid_list);
		left_image = (ImageView) findViewById(R.id.left_image);
		right_image = (ImageView) findViewById(R.id.right_image);
		fill_in_order_date = (TextView) findViewById(R.id.fill_in_order_date);
		// Initial arrow states are set before any page is loaded.
		right_image.setSelected(true);
		left_image.setSelected(false);
	}

	/** 获取医生服务时间列表 */
	private void getDataTime(String doctorId){
		String requestUrl = "http://www.app-backend.example/aglie-appsd/ask/myhDoctorServeTime/getlist?";
		
		HttpRequestCallBack<DoctorServiceTimeBean> callBack = new HttpRequestCallBack<DoctorServiceTimeBean>() {

			@Override
			protected void handleResult(DoctorServiceTimeBean responseInfo) {
				act.dismissProgressDialog();
				if (responseInfo.getStatus().equals("success")) {
					// Updated whenever the status is success, even if the body is empty.
					count = responseInfo.getCount();
					// Only the first entry of the body is used, matching the page size of 1.
					if(responseInfo.getBody().size()>0){
						date =responseInfo.getBody().get(0).getServiceDate();
						fill_in_order_date.setText(date);
						userBeanList=responseInfo.getBody().get(0).getServiceTimes();
						cityAdapter.notifyDataSetChanged();
					}
					// With an empty body, userBeanList keeps its previous slots, so this check
					// closes the popup only when no slots were ever loaded or the new list is null
					// or empty.
					if(userBeanList ==null || userBeanList.size()<=0){  /** 隐藏弹窗 */
						dismiss();
						act.showToast("抱歉！该医生暂无服务时间");	 
					}
				} else {
					act.showToast(responseInfo.getMessage());
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				act.dismissProgressDialog();
				if (msg != null && !TextUtils.isEmpty(msg)) {
					act.showToast(msg);
				} else {
					// A null or empty message falls back to the request_timeout text.
					act.showToast(act.getString(R.string.request_timeout));
				}
			}
		};
		// The doctor id, page size and page number are sent as query parameters on a GET request.
		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
		params.addQueryStringParameter("doctorId",doctorId);
		params.addQueryStringParameter("pageSize",""+pageSize);
		params.addQueryStringParameter("pageNo",""+pageNo);
		act.getNetWorkData(params);
	} 
	@Override
	protected int getContentViewLayoutId() {
		return R.layout.pop_order_date;
	}

	@Override
	protected void onShowPre() {
		mPop.setOnDismissListener(dimssListener);
		// The request is sent before the adapter is created below; handleResult calls
		// cityAdapter.notifyDataSetChanged, so it relies on the response arriving after that
		// assignment.
		getDataTime(doctorId);
		cityAdapter = new TimeAdapter();
		pop_list2.setAdapter(cityAdapter);
		super.onShowPre();
	}

	@Override
	protected void initViewDrawableSelectCache() {


	}

	@Override
	protected void onItemClick(View view, PopupWindow pop) {

	}

	@Override
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		// Stored only; it is applied to mPop in onShowPre.
		dimssListener = listener;
	}

	class Viewholder {
		TextView areaName;
		RelativeLayout area_name_rv2; 
		RelativeLayout area_name_rv3;   
	}

	/**
	 * Reads the outer userBeanList on every call, so replacing that field takes effect on the next
	 * notifyDataSetChanged.
	 */
	class TimeAdapter extends BaseAdapter { 

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return userBeanList.get(position);
		}

		@Override
		public int getCount() { 
			// A null list, which a response can supply, gives zero rows instead of an exception.
			return userBeanList == null ? 0 : userBeanList.size();
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates and caches the child views only for new rows; recycled rows get their
			// holder back from the tag.
			if (convertView == null) {
				holder = new Viewholder();
				convertView = LayoutInflater.from(mAct).inflate(
						R.layout.pop_order_date_item, null);
				holder.areaName = (TextView) convertView
						.findViewById(R.id.area_name);
				holder.area_name_rv2 = (RelativeLayout)convertView.findViewById(R.id.area_name_rv2);
				holder.area_name_rv3 = (RelativeLayout)convertView.findViewById(R.id.area_name_rv3);
				convertView.setTag(holder);
			} else {
				holder = (Viewholder) convertView.getTag();
			}
			// Each cell shows the raw slot string at its position.
			holder.areaName.setText(userBeanList.get(position));
			return convertView;
		}
	}
}
