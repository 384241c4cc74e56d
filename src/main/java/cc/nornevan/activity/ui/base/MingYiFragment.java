/*
 * Abstract base fragment. onViewCreated takes the application singleton, injects annotated views
 * with xUtils ViewUtils, then runs onInitView, onLoadDataAndShowUi and onRegisterListener in that
 * order. Subclasses override these hooks and must call super to keep the shared fields set.
 * onLoadDataAndShowUi runs app-wide setup (family-member data fill, interface and WeChat managers,
 * window info), then prepares a spinner ProgressDialog and default image options. Starting an
 * activity adds a push-left transition on the host activity.
 */
package cc.nornevan.activity.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.engine.FamilyMemberDataBaseEngine;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.interfac.PreferencesConstant;
import cc.nornevan.activity.manager.InterfaceManager;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.susie.susiejar.exception.PreferencesException;
import com.susie.susiejar.http.AsyncHttpClient;
import com.susie.susiejar.interfac.TrilogyInterface;
import com.susie.susiejar.tools.ApplicationTools;
import com.susie.susiejar.tools.Logger;
import com.susie.susiejar.tools.PreferencesTools;
import com.susie.wechatopen.manager.WeChatManager;

public abstract class MingYiFragment extends Fragment implements TrilogyInterface, Constants, PreferencesConstant {
	protected AsyncHttpClient mClient;
	protected Context context;
	protected Gson mGson;
	protected MingYiApplication mApplication;
	/**
	 * Global loader; it works only because MingYiApplication initialised it at startup.
	 */
	protected ImageLoader mLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	public boolean timeFlag = true;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must come before onInitView, which reads Gson and the client from mApplication.
		// getView() is usable here because onViewCreated runs after onCreateView returns the view.
		mApplication = MingYiApplication.getInstance();
		ViewUtils.inject(this, getView());
		onInitView();
		onLoadDataAndShowUi();
		onRegisterListener();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void initView() {
		
	}
	
	@Override
	public void loadDataAndShowUi() {
		
	}
	
	@Override
	public void registerListener() {
		
	}
	
	public void onInitView() {
		// Overrides must call super: context, mGson and mClient stay null otherwise, and
		// onLoadDataAndShowUi builds the ProgressDialog from context.
		context = getActivity();
		mGson = mApplication.getGson();
		mClient = mApplication.getClient();
	}

	public void onLoadDataAndShowUi() {
		// Runs each time a fragment's view is created, so the app-wide setup in initApplyData
		// repeats per fragment.
		initApplyData();
		mDialog = new ProgressDialog(context);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setCancelable(false);
		mDialog.setIcon(R.drawable.ic_launcher);
		// One logo drawable serves for loading, an empty URI and failure alike. RGB_565 uses 2
		// bytes per pixel against 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder() //
				.showImageOnLoading(R.drawable.mingyi_interface_logo_icon) // 加载图片时显示的照片
				.showImageForEmptyUri(R.drawable.mingyi_interface_logo_icon) // uri为空或错误时显示的照片
				.showImageOnFail(R.drawable.mingyi_interface_logo_icon) // 加载失败时显示的照片
				.cacheInMemory(true) // 照片是否在内存中缓存
				.cacheOnDisc(true) // 照片是否在磁盘中缓存（内存不够时）
				.considerExifParams(true) // 考虑图片的EXIF方向信息
				.imageScaleType(ImageScaleType.NONE) // 不缩放图片
				.bitmapConfig(Bitmap.Config.RGB_565) // 使用RGB_565解码图片
				.resetViewBeforeLoading(true) // 加载前重置视图
				.displayer(new FadeInBitmapDisplayer(100)) // 淡入显示，时长100毫秒
				.build();
	}

	public void onRegisterListener() {
	}
	
	@Override
	public void startActivity(Intent intent) {
		// The transition is set right after the start call, because overridePendingTransition acts
		// on the transition just requested.
		super.startActivity(intent);
		startAnim();
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		startAnim();
	}

	protected void startAnim() {
		getActivity().overridePendingTransition(R.anim.animation_push_left_in, R.anim.animation_push_left_out);
	}
	
	// 获取屏幕的宽度
	protected int getScreenWidth() {
		// Pixel width of the host activity's default display; needs the fragment to be attached,
		// since getActivity() supplies the window manager.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}

	protected int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		return screenHeight;
	}
	
	// 加粗TextView
	protected void ChineseBold(TextView tv) {
		// Null-safe; applies fake bold through the view's Paint.
		if (null != tv) {
			tv.getPaint().setFakeBoldText(true);
		}
	}

	protected ProgressDialog mDialog;
	protected int mHeight;

	// 初始化Fragment
	private void initApplyData() {
		Logger.i("Susie", "初始化咯Fragment");
		// Runs before the managers are initialised; uses the context set in onInitView.
		FamilyMemberDataBaseEngine baseEngine = new FamilyMemberDataBaseEngine(context);
		baseEngine.fillVirtualData();

		InterfaceManager.getInstance().initManager(getActivity());

		MingYiApplication.getInstance().setWinInofs(ApplicationTools.getWinInfos(getActivity()));

		WeChatManager.getInstance().initManager(context);
	}
	
	public void dealBack2(Activity curActivity,String title,boolean rightText)
	{
		// Looks up the title bar in the given activity, not in this fragment's view, and returns
		// silently if the bar is absent.
		View bar = (View) curActivity.findViewById(R.id.rl_interface_top_title_root);
		if(null == bar){
			return;
		}
		TextView tv = (TextView) bar.findViewById(R.id.tv_interface_top_title_title);
		tv.setText(title);
		ImageView showRight = (ImageView)bar.findViewById(R.id.iv_interface_top_title_right);
		View view = bar.findViewById(R.id.iv_interface_top_title_left);
		// rightText shows or hides the right icon and the left view together.
		if(rightText){
			showRight.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
		}else{
			showRight.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}
	}
	
	// 是否登录
	public boolean isLogin() {
		// Same check as MingYiApplication.isLogin; false when the read fails.
		boolean isLogin = false;
		try {
			isLogin = PreferencesTools.getBoolean("ConfigEntity", "isLogin");
		} catch (PreferencesException e) {
			e.printStackTrace();
		}
		return isLogin;
	}

}
