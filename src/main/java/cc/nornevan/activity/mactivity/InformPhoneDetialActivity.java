/*
 * Shows a phone-consultation notice together with the order it belongs to. findViews reads the
 * "orderId" and "id" extras and fires two independent GET requests, one for the order details and
 * one for the notice details. The order response goes through setValue. It fills the contact and
 * disease fields, and fills the doctor, hospital and service section only for the "电话咨询" project.
 * It then binds up to four symptom images and the doctor's head image through xUtils, using the
 * shared ImageOptions. The notice response only reports a failure message; its content is never
 * shown. Each callback dismisses the progress dialog on its own.
 */
package cc.nornevan.activity.mactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mbean.NoticeDetialBean;
import cc.nornevan.activity.mbean.OrderDetialBean;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class InformPhoneDetialActivity extends BaseActivity {

	@ViewInject(R.id.service_rv)
	private RelativeLayout service_rv;

	@ViewInject(R.id.service_desc_content)
	private TextView service_desc_content;//服务内容

	@ViewInject(R.id.order_doctor_name)
	private TextView order_doctor_name;//医生姓名

	@ViewInject(R.id.hospital_name)
	private TextView hospital_name;
	
	@ViewInject(R.id.depart_name)
	private TextView depart_name;
	
	@ViewInject(R.id.bootom_img)
	private LinearLayout bootom_img; // 底部的这个如果没有就GONE掉

	@ViewInject(R.id.order_detial_name)
	private TextView order_detial_name;

	@ViewInject(R.id.order_detial_phone)
	private TextView order_detial_phone;

	@ViewInject(R.id.order_detial_time)
	private TextView order_detial_time;

	@ViewInject(R.id.order_detial_money)
	private TextView order_detial_money;

	@ViewInject(R.id.order_detial_desc)
	private TextView order_detial_desc;

	@ViewInject(R.id.order_detial_phone_tag)
	private TextView order_detial_phone_tag;

	@ViewInject(R.id.order_detial_time_tag)
	private TextView order_detial_time_tag;

	@ViewInject(R.id.imageview1)
	private ImageView imageview1;

	@ViewInject(R.id.imageview2)
	private ImageView imageview2;

	@ViewInject(R.id.imageview3)
	private ImageView imageview3;

	@ViewInject(R.id.imageview4)
	private ImageView imageview4;

	@ViewInject(R.id.order_detial_doctor_img)
	private RoundImageView order_detial_doctor_img;

	/**
	 * Collects every symptom image URL that setValue binds, in slot order. It is only appended to
	 * here and never cleared, so a second setValue call would add to it again.
	 */
	private List<String> bottomUrls = new ArrayList<String>();

	/**
	 * Shared by every image bind in this screen. Drawable c is shown while loading and on failure,
	 * and both the image and the placeholder are center-cropped.
	 */
	private ImageOptions config = new ImageOptions.Builder()
			.setLoadingDrawableId(R.drawable.c)
			.setFailureDrawableId(R.drawable.c)
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setCrop(true)
			.build();

	@Override
	protected void getSaveData(Bundle savedInstanceState) {

	}

	@Override
	public int getResLayoutId() {
		return R.layout.activity_phone_notify_detial;
	}

	@Override
	public boolean isShowBar() {
		return false;
	}

	@Override
	protected void findViews() {

		dealBack2(this, "通知详情");
		String orderId = getIntent().getStringExtra("orderId");
		
		String id = getIntent().getStringExtra("id");
		
		// The two requests are sent back to back with no ordering between their responses.
		// setValue does not depend on the notice result.
		getOrderDetialData(orderId);
		
		getNoticeDetial(id);
	}
	
	private void getOrderDetialData(String orderId) {
		
		String requestUrl = "http://api.clinic.example/aglie-appsd/crm/server/order/getDetails?";
		
		HttpRequestCallBack<OrderDetialBean> callBack = new HttpRequestCallBack<OrderDetialBean>() {

			@Override
			protected void handleResult(OrderDetialBean responseInfo) {
				
				dismissProgressDialog();
				
			    setValue(responseInfo);
				
			}
			
			@Override
			protected void handleError(HttpException e, String msg) {
				
				dismissProgressDialog();
				
				showToast(R.string.request_timeout);
				
			}
		};

		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
		params.addQueryStringParameter("orderId", orderId);
		
		getNetWorkData(params);
		
	}
	
	private void getNoticeDetial(String id) {
		
		String requestUrl = "http://api.clinic.example/aglie-appsd/ask/myhNotice/getdetails?";
		
		HttpRequestCallBack<NoticeDetialBean> callBack = new HttpRequestCallBack<NoticeDetialBean>() {

			@Override
			protected void handleResult(NoticeDetialBean responseInfo) {
				
				dismissProgressDialog();
				
				// Only a non-success status is acted on. A successful notice response changes
				// nothing on screen.
				if(!responseInfo.getStatus().equals("success")){
					showToast(responseInfo.getMessage());
				}
				
			}
			
			@Override
			protected void handleError(HttpException e, String msg) {
				
				dismissProgressDialog();
				
				showToast(R.string.request_timeout);
				
			}
		};

		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
		params.addQueryStringParameter("id", id);
		
		getNetWorkData(params);
		
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {

		

	}

	private void setValue(OrderDetialBean dataInfo) {
		// A null bean leaves every view as the layout defines it.
		if (null != dataInfo) {

			// For any other project, service_rv keeps the visibility the layout gives it, and the
			// time, money, doctor, hospital, department and service fields are not set. In the
			// phone-consultation case, the money field shows the remarks.
			if (dataInfo.getProject().equals("电话咨询")) {
			
				service_rv.setVisibility(View.VISIBLE);
	
				order_detial_time_tag.setText("通话时间:");
				
				order_detial_phone_tag.setText("接听电话:");
		
			    order_detial_time.setText(dataInfo.getDhzxDate());
				
				order_detial_money.setText(dataInfo.getRemarks());
				
				order_doctor_name.setText(dataInfo.getDoctor());
				
				hospital_name.setText(dataInfo.getHospital());
				
				depart_name.setText(dataInfo.getDepartment());
				
				// The service note is passed through MyUtils.ToSBC before display.
				service_desc_content.setText(MyUtils.ToSBC(dataInfo.getServiceNote()));
			}
			
			order_detial_name.setText(dataInfo.getContactPerson());

			order_detial_phone.setText(dataInfo.getContactPhone());
		
			order_detial_desc.setText(dataInfo.getDisease());
			
			// A missing or empty symptom-file list hides the whole bottom image row, including all
			// four slots.
			if(dataInfo.getSymptomFile() == null || dataInfo.getSymptomFile().size() <=0){
				
				bootom_img.setVisibility(View.GONE); // 不显示底部图片
			
			}else{
				
				bootom_img.setVisibility(View.VISIBLE); 
				
				List<String> imageUrl = dataInfo.getSymptomFile();

				if(imageUrl !=null && imageUrl.size() >0){
					
					imageUrl = dataInfo.getSymptomFile();
				}else{
					
					imageview1.setVisibility(View.GONE);
					imageview2.setVisibility(View.GONE);
					imageview3.setVisibility(View.GONE);
					imageview4.setVisibility(View.GONE);
					
				}

				if (imageUrl != null && imageUrl.size() > 0) {
					
					// The list size picks how many slots are filled. For example, with three URLs,
					// imageview1 to imageview3 are bound in list order, the three URLs are
					// recorded in bottomUrls, and imageview4 is hidden. With four URLs, all slots
					// are bound and nothing is hidden.
					if (imageUrl.size() == 1) {
						
						
						String url1 = imageUrl.get(0);
						bottomUrls.add(url1);
						x.image().bind(imageview1, url1, config);
						
						imageview2.setVisibility(View.GONE);
						imageview3.setVisibility(View.GONE);
						imageview4.setVisibility(View.GONE);
					  
					} else if (imageUrl.size() == 2) {
						
						String url1 = imageUrl.get(0);
						String url2 = imageUrl.get(1);
						bottomUrls.add(url1);
						bottomUrls.add(url2);
						x.image().bind(imageview1, url1, config);
						x.image().bind(imageview2, url2, config);
						
						imageview3.setVisibility(View.GONE);
						imageview4.setVisibility(View.GONE);
					
					} else if (imageUrl.size() == 3) {
						
						String url1 = imageUrl.get(0);
						String url2 = imageUrl.get(1);
						String url3 = imageUrl.get(2);
						bottomUrls.add(url1);
						bottomUrls.add(url2);
						bottomUrls.add(url3);
						x.image().bind(imageview1, url1, config);
						x.image().bind(imageview2, url2, config);
						x.image().bind(imageview3, url3, config);
					
						imageview4.setVisibility(View.GONE);
					} else if (imageUrl.size() == 4) {
						
						String url1 = imageUrl.get(0);
						String url2 = imageUrl.get(1);
						String url3 = imageUrl.get(2);
						String url4 = imageUrl.get(3);
						
						bottomUrls.add(url1);
						bottomUrls.add(url2);
						bottomUrls.add(url3);
						bottomUrls.add(url4);
						x.image().bind(imageview1, url1, config);
						x.image().bind(imageview2, url2, config);
						x.image().bind(imageview3, url3, config);
						x.image().bind(imageview4, url4, config);
						
					} 
				}
				
			}
			
			// The doctor's head image is bound for every non-null bean, whatever the project, with
			// the same loading and failure drawable as the symptom images.
			x.image().bind(order_detial_doctor_img, dataInfo.getHeadUrl(), config);
			
		}
	}

	@Override
	public void onClick(View v) {

	}

}
