/*
 * Hospital details screen for the id passed in the "hospitalId" extra. The BaseActivity hooks set
 * the layout and inject views, and initViewAdd reads the id and starts a POST request. On HTTP 200
 * the JSON is parsed into HospitalDetialBean and setValue fills the title, logo, name, grade,
 * introduction, address and route. A failed request shows a toast.
 */
package cc.nornevan.activity.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.HospitalDetialBean;
import cc.nornevan.activity.ui.base.BaseActivity;
import cc.nornevan.activity.mview.RoundImageView;
import cc.nornevan.struct.utils.ToastUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class OrderHospitalDetialActivity extends BaseActivity{
	@ViewInject(R.id.hospital_icon)
	private RoundImageView hospital_icon;
	@ViewInject(R.id.detial_hospital_name)
	private TextView detial_hospital_name;
	@ViewInject(R.id.detial_hospital_level)
	private TextView detial_hospital_level;
	@ViewInject(R.id.hospital_desc)
	private TextView hospital_desc;
	@ViewInject(R.id.hospital_address)
	private TextView hospital_address;
	@ViewInject(R.id.hospital_route)
	private TextView hospital_route;
	/**
	 * Read in initViewAdd and sent to the server as the "hid" parameter.
	 */
	private String hospitalId;
	/**
	 * The last parsed response, kept in a field as well as being passed to setValue.
	 */
	private HospitalDetialBean detialData; 
	
	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Injection follows setContentView so the annotated fields resolve against this layout.
	 */
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_hospital_detial);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initViewAdd() {
		// The id must be read before getData, because the request body uses it.
		hospitalId = getIntent().getStringExtra("hospitalId");
		getData();
	}
	
	private void getData() {
		HttpUtils xUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("hid", hospitalId);
		xUtils.send(HttpRequest.HttpMethod.POST,
			"http://203.0.113.10:8084/aglie-app/res/hospital/details?",
			params,
			new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// The toast is the only reaction to failure, and the fields stay empty.
					ToastUtils.showToastLong(OrderHospitalDetialActivity.this, "请稍后。。。");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Only status 200 is parsed. Any other successful status leaves the screen
					// unfilled.
					if (responseInfo.statusCode == 200) {
						Gson gson = new Gson();
						detialData=gson.fromJson(responseInfo.result,HospitalDetialBean.class);
						setValue(detialData);
					}
				}
			});
	}
	
	private void setValue(HospitalDetialBean detialData){
		// A null bean leaves the whole screen as it is.
		if (detialData != null) {
			dealBack2(OrderHospitalDetialActivity.this, detialData.getName(), false);
			ImageLoader imageLoader = ImageLoader.getInstance();
			// Replaces the inherited options field. Loading, an empty URI and a failure all show
			// the same placeholder icon, and the fade-in lasts 0 ms.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.mingyi_triage_mininurse_head_icon) // 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.mingyi_triage_mininurse_head_icon)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.mingyi_triage_mininurse_head_icon) // 设置图片加载/解码过程中错误时候显示的图片
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
					.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.imageScaleType(ImageScaleType.NONE) // 设置图片以如何的编码方式显示
					.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
					.resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
					.displayer(new FadeInBitmapDisplayer(0)) // 是否图片加载好后渐入的动画时间
					.build();// 构建完成
			imageLoader.displayImage(detialData.getLogo(),hospital_icon,options);
			detial_hospital_name.setText(detialData.getName());
			// getLevel must return non-null here, since equals is called on it. Codes map to grade
			// text: for example "3A" shows 三级甲等 and "2" shows 二级. Unknown codes such as "3B" are
			// shown as received.
			String level = detialData.getLevel();
			if (level.equals("1A")) {
				detial_hospital_level.setText("一级甲等");
			}
			else if (level.equals("1")) {
				detial_hospital_level.setText("一级");
			}
			else if (level.equals("2A")) {
				detial_hospital_level.setText("二级甲等");
			}
			else if (level.equals("2")) {
				detial_hospital_level.setText("二级");
			}
			else if (level.equals("3A")) {
				detial_hospital_level.setText("三级甲等");
			}
			else if (level.equals("3")) {
				detial_hospital_level.setText("三级");
			}
			else {
				detial_hospital_level.setText(level);
			}
			hospital_desc.setText(detialData.getIntro());
			hospital_address.setText(detialData.getAddress());
			hospital_route.setText(detialData.getRoute());
		}
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}
}
