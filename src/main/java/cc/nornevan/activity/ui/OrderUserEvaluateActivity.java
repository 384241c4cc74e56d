/*
 * Lists the user evaluations of one doctor. A caller passes a doctor id to transferDataId, which
 * POSTs it as the doctorId form field. The JSON array in the reply is parsed into listData, and if
 * it is non-empty a new EvaluateAdapter is set on the list view that ViewUtils.inject filled in
 * setContentLayout. An empty or null result shows a "no evaluations yet" toast, and a network
 * failure shows a retry toast. Several BaseActivity hooks are left empty.
 */
package cc.nornevan.activity.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.OrderDetialEvaluate;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.ui.base.BaseActivity;
import cc.nornevan.struct.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情 评价（用户评价）界面
 */
public class OrderUserEvaluateActivity extends BaseActivity {
	@ViewInject(R.id.doctor_detial_user_evaluate)
	private ListView evaluateListView;
	/**
	 * Shared with the adapter, which reassigns it on every getView call.
	 */
	private ViewHolder holder;
	/**
	 * Null until the first successful load; the adapter is attached only after this list holds at
	 * least one item, because its methods read the field directly.
	 */
	private List<OrderDetialEvaluate> listData;
	@Override
	public void onClick(View v) {

	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_order_detial_evaluate);
		// Injection must follow setContentView so the annotated ListView can be found in the
		// inflated layout.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initViewAdd() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	public void transferData(String introduce) {

	}

	public void transferDataId(String doctorId) {
		
		getData(doctorId);
	}

	private void getData(String doctorId) {
		// A new HttpUtils is created for each request; the callbacks run against this activity's
		// fields.
		HttpUtils xutils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("doctorId", doctorId);
		xutils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.15:8084/aglie-app/crm/server/appraise/list?", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						ToastUtils.showToastShort(OrderUserEvaluateActivity.this, "加载失败，请稍后重试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Type listType = new TypeToken<ArrayList<OrderDetialEvaluate>>() {
						}.getType();
						Gson gson = new Gson();
						// Each successful load replaces listData and builds a fresh adapter over
						// it.
						listData = gson.fromJson(responseInfo.result, listType);
						if (listData != null && listData.size() > 0) {
							EvaluateAdapter adapter = new EvaluateAdapter();
							evaluateListView.setAdapter(adapter);
						} else {
							ToastUtils.showToastShort(OrderUserEvaluateActivity.this, "暂无评价");
						}
					}
				});

	}

	class EvaluateAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			holder = new ViewHolder();
			// A fresh row is inflated and its views cached in a holder stored as the view's tag; a
			// recycled row gets its holder back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(OrderUserEvaluateActivity.this).inflate(
						R.layout.activity_order_detial_evaluate_item, null);
				holder.userPhone = (TextView) convertView.findViewById(R.id.user_phone);
				holder.starIcon = (RatingBar) convertView.findViewById(R.id.ratingbarld);
				holder.evaluateContent = (TextView) convertView.findViewById(R.id.evaluate_content);
				holder.orderNum = (TextView) convertView.findViewById(R.id.order_num);
				holder.orderTime = (TextView) convertView.findViewById(R.id.evaluate_time);
				holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
				holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
				holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			OrderDetialEvaluate list = listData.get(position);
			holder.userPhone.setText(list.getUserPhone());
			// The star level string is parsed and doubled before being set as progress, so "4"
			// becomes progress 8; a non-numeric value throws NumberFormatException.
			holder.starIcon.setProgress(Integer.parseInt(list.getStarLevel1()) * 2);
			holder.evaluateContent.setText(list.getContent());
			// For example, a user name "A" with order count 3 shows "A已预约3次".
			holder.orderNum.setText(list.getUserName() + "已预约" + list.getOrderCount() + "次");
			// createDate is parsed as a long and formatted by MingYiTools.getStandardDate.
			holder.orderTime.setText(MingYiTools.getStandardDate(Long.valueOf(list.getCreateDate())));

			List<String> imageUrl = list.getImages();
			// All three slots are cleared first so a recycled row does not keep the previous
			// item's pictures.
			holder.image1.setImageDrawable(null);
			holder.image2.setImageDrawable(null);
			holder.image3.setImageDrawable(null);
			// Lists of one, two or three URLs fill that many slots in order; any other size leaves
			// all three empty.
			if (imageUrl != null && imageUrl.size() > 0) {
				if (imageUrl.size() == 1) {
					String url1 = imageUrl.get(0);
					mLoader.displayImage(url1, holder.image1, options);
				} else if (imageUrl.size() == 2) {
					String url1 = imageUrl.get(0);
					String url2 = imageUrl.get(1);
					mLoader.displayImage(url1, holder.image1, options);
					mLoader.displayImage(url2, holder.image2, options);
				} else if (imageUrl.size() == 3) {
					String url1 = imageUrl.get(0);
					String url2 = imageUrl.get(1);
					String url3 = imageUrl.get(2);
					mLoader.displayImage(url1, holder.image1, options);
					mLoader.displayImage(url2, holder.image2, options);
					mLoader.displayImage(url3, holder.image3, options);
				}

			}
			return convertView;
		}
	}

	class ViewHolder {
		TextView userPhone;
		RatingBar starIcon;
		TextView evaluateContent;
		TextView orderNum;
		TextView orderTime;
		ImageView image1;
		ImageView image2;
		ImageView image3;
	}
}
