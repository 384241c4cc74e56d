/*
 * Abstract base for the app's screens. onCreate hides the title, locks portrait, fetches the
 * shared MingYiApplication, then runs a fixed chain. First it takes Gson and the HTTP client, then
 * does per-screen setup of app-wide managers, the progress dialog, image options and two flip
 * animations, then registers listeners. Last come the four abstract hooks, in the order
 * setContentLayout, dealLogicBeforeInitView, initViewAdd, dealLogicAfterInitView. Forward
 * navigation slides in from the left, finish slides out to the right, and the back key finishes
 * the screen. Resume and pause report to Umeng analytics, and destroy calls removeAct on the
 * application.
 */
package cc.nornevan.activity.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.engine.FamilyMemberDataBaseEngine;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.interfac.PreferencesConstant;
import cc.nornevan.activity.manager.InterfaceManager;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.widget.CustomProgressDialog;

import com.google.gson.Gson;
import com.myh.vo.chaperone.ChaperoneItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.susie.susiejar.exception.PreferencesException;
import com.susie.susiejar.http.AsyncHttpClient;
import com.susie.susiejar.tools.ApplicationTools;
import com.susie.susiejar.tools.Logger;
import com.susie.susiejar.tools.PreferencesTools;
import com.susie.wechatopen.manager.WeChatManager;
import com.umeng.analytics.MobclickAgent;

/**
 * activity基类
 * 
 */
public abstract class BaseActivity extends Activity implements Constants,
		PreferencesConstant, View.OnClickListener {

	/**
	 * Set at construction to the activity itself, so the dialog and engines built below get the
	 * activity rather than the application context.
	 */
	protected Context context = BaseActivity.this;

	// 初始化图片加载组件
	public ImageLoader mLoader = ImageLoader.getInstance();

	/**
	 * Built in onLoadDataAndShowUi and null until then, so images must not be displayed with it
	 * before that hook has run.
	 */
	public DisplayImageOptions options;

	// 顶部标题栏
	protected TitleBarManager mTitleManager;

	// 进度框
	public CustomProgressDialog mDialog;

	// 自定义跳转动画
	protected AnimationSet mUpToDownAnim, mDownToUpAnim;

	// 布局加载器
	LayoutInflater myInflater;

	/**
	 * Taken from the shared application in onInitView rather than created per screen, as is
	 * mClient.
	 */
	public Gson mGson;

	public AsyncHttpClient mClient;

	protected MingYiApplication mApplication;
	/**
	 * Shared request code 100 and result codes 101 (ok) and 102 (cancel); declaring them here
	 * gives every subclass the same values.
	 */
	public static final int REQUEST_CODE = 100;
	public static final int RESULT_CODE_OK = 101;
	public static final int RESULT_CODE_CANCLE = 102;

	/**
	 * 预约挂号医院
	 */
	public static final String BOOKING_VISITS_HOSPITAL_OBJECT_KEY = "B_V_H_O_K";
	/**
	 * 预约挂号医院科室
	 */
	public static final String BOOKING_VISITS_HOSPITAL_DEP_OBJECT_KEY = "B_V_H_D_O_K";
	/**
	 * 预约挂号医生
	 */
	public static final String RESERVE_VISITS_DOCTORS_OBJECT_KEY = "R_V_D_O_K";
	/**
	 * 预约挂号 支付参数
	 */
	public static final String BOOKING_VISITS_DETAILS_BOOKING_PAY_PARAMS_KEY = "B_V_D_B_P_P_K";

	/**
	 * 专科专病 选择医生
	 */
	public static final String DEDICATED_CONSULT_DOCTORS_OBJECT_KEY = "D_C_D_O";

	/**
	 * Held for subclasses through the getter and setter; nothing in this class reads it.
	 */
	private ChaperoneItemView chaperoneItemView;
	
	public ChaperoneItemView getChaperoneItemView() {
		return chaperoneItemView;
	}

	public void setChaperoneItemView(ChaperoneItemView chaperoneItemView) {
		this.chaperoneItemView = chaperoneItemView;
	}

	/**
	 * Title hiding has to come before super.onCreate and any setContentView, because window
	 * features can only be requested before content is added.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		ApplicationTools.hideTitle(this);
		// 竖屏显示
		ApplicationTools.screenPortrait(this);
		super.onCreate(savedInstanceState);
		// 初始化布局加载器
		myInflater = getLayoutInflater();
		// Must run before onInitView, which reads Gson and the client from mApplication, and
		// before initApplyData, which stores window info on it.
		mApplication = MingYiApplication.getInstance();
		onInitView();
		onLoadDataAndShowUi();
		onRegisterListener();
		// The layout is set only after the data, dialog and animations are ready, and before the
		// three view hooks, so those hooks can rely on findViewById.
		setContentLayout();
		dealLogicBeforeInitView();
		initViewAdd();
		dealLogicAfterInitView();
	}

	/**
	 * 初始化view
	 */
	public void onInitView() {
		// A subclass that overrides this without calling super leaves mGson and mClient null.
		mGson = mApplication.getGson();
		mClient = mApplication.getClient();
	}

	/**
	 * 填入数据，并展示到界面
	 */
	public void onLoadDataAndShowUi() {
		// Runs on every screen creation, so each new activity repeats the database fill and
		// manager setup.
		initApplyData();
		// 对话框
		mDialog = CustomProgressDialog.createDialog(context);
		// 初始化图片配置信息
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.mingyi_interface_logo_icon)
				.showImageForEmptyUri(R.drawable.mingyi_interface_logo_icon)
				.showImageOnFail(R.drawable.mingyi_interface_logo_icon)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		// 跳转上翻动画
		mDownToUpAnim = new AnimationSet(true);
		// fillAfter keeps the view at its end angle. After this 200 ms turn from 0 to 180 degrees
		// about its centre, an icon stays upside down until mUpToDownAnim turns it from 180 to
		// 360, back to its starting look.
		mDownToUpAnim.setFillAfter(true);
		RotateAnimation mDownToUpRotate = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mDownToUpRotate.setDuration(200);
		mDownToUpAnim.addAnimation(mDownToUpRotate);

		// 跳转下翻动画
		mUpToDownAnim = new AnimationSet(true);
		mUpToDownAnim.setFillAfter(true);
		RotateAnimation mUpToDownRotate = new RotateAnimation(180, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mUpToDownRotate.setDuration(200);
		mUpToDownAnim.addAnimation(mUpToDownRotate);
	}

	/**
	 * 监听事件
	 */
	public void onRegisterListener() {

	}

	/**
	 * The transition is set right after the start call, where overridePendingTransition takes
	 * effect, so every forward navigation from a subclass slides left.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		startAnim();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		startAnim();
	}

	protected void startAnim() {
		overridePendingTransition(R.anim.animation_push_left_in,
				R.anim.animation_push_left_out);
	}

	/**
	 * Applies the right-push exit to every finish, including the back key and the title-bar back
	 * button.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.animation_push_right_in,
				R.anim.animation_push_right_out);
	}

	/**
	 * 关闭后面的动画
	 */
	public void finishNotAnim() {
		// Calls Activity.finish directly, skipping the override above, so no right-push transition
		// is set and the system default is used.
		super.finish();
	}

	// 监听back按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (true is returned) after finish(); any other key falls through to the
		// default handling.
		boolean isKeyUsed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			isKeyUsed = true;
			finish();
			break;
		}
		return isKeyUsed ? isKeyUsed : super.onKeyDown(keyCode, event);
	}

	// 汉字字体加粗
	protected void ChineseBold(TextView tv) {
		// Fake bold thickens strokes in the paint, for typefaces without a bold weight; a null
		// view is ignored.
		if (tv != null)
			tv.getPaint().setFakeBoldText(true);
	}

	/**
	 * 初始化程序属性数据
	 */
	private void initApplyData() {
		Logger.i("Susie", "初始化咯Activity");

		// A new engine is made on each call, so fillVirtualData runs once per created activity.
		FamilyMemberDataBaseEngine baseEngine = new FamilyMemberDataBaseEngine(
				context);
		baseEngine.fillVirtualData();
		InterfaceManager.getInstance().initManager(BaseActivity.this);
		// 添加程序窗口属性到程序全局资源中
		mApplication.setWinInofs(ApplicationTools.getWinInfos(this));
		// 初始化微信
		WeChatManager.getInstance().initManager(context);
	}

	/**
	 * 转向登录
	 */
	public void toLogin(Activity act) {

	}

	/**
	 * 判断是否已经登录
	 */
	public boolean isLogin() {
		// Stays false when the preferences read throws, so a read error counts as logged out.
		boolean islogin = false;
		try {
			islogin = PreferencesTools
					.getBoolean("ConfigEntity", "isLogin");
		} catch (PreferencesException e) {
			e.printStackTrace();
		}
		return islogin;
	}

	/**
	 * 处理默认标题栏的返回按钮
	 */
	public void dealBack(final Activity curActivity) {
		// Looks up the left title icon in the given activity; when that layout has none, no
		// listener is bound.
		View imageView = curActivity
				.findViewById(R.id.iv_interface_top_title_left);
		if (imageView != null) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					curActivity.finish();
				}
			});
		}
	}

	/**
	 * 处理二级页面的标题和显示隐藏右侧按钮
	 */
	public void dealBack2(final Activity curActivity, String title,
			boolean show_rightImg) {
		// The title root is looked up in this activity, while the back click finishes curActivity.
		// A null root skips everything, but once the root is found, the title text and right image
		// are expected inside it.
		View topView = findViewById(R.id.rl_interface_top_title_root);
		if (topView != null) {
			// 设置标题
			TextView title_title = (TextView) topView
					.findViewById(R.id.tv_interface_top_title_title);
			title_title.setText(title);
			// 右侧图片
			ImageView image_right = (ImageView) topView
					.findViewById(R.id.iv_interface_top_title_right);
			// 处理返回
			View imageView = topView
					.findViewById(R.id.iv_interface_top_title_left);
			if (imageView != null) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						curActivity.finish();
					}
				});
			}
			if (show_rightImg) {
				image_right.setVisibility(View.VISIBLE);
			} else {
				// GONE rather than INVISIBLE, so the image takes no space in the title bar.
				image_right.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Subclass hooks, called from onCreate after setContentLayout in the order
	 * dealLogicBeforeInitView, initViewAdd, dealLogicAfterInitView.
	 */
	public abstract void dealLogicBeforeInitView();

	public abstract void dealLogicAfterInitView();

	public abstract void initViewAdd();

	/**
	 * Must set the screen's content view; it runs before the other three hooks.
	 */
	public abstract void setContentLayout();

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause paired in each activity; placing them
		// here covers all subclasses.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A screen that put itself on the application's list with addAct leaves it here.
		mApplication.removeAct(this);
	}
}
