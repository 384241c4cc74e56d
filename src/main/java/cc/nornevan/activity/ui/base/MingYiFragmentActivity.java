/*
 * Abstract base FragmentActivity with the same three-hook setup as the base fragment. onCreate
 * hides the title and locks portrait before super.onCreate, takes the application singleton, then
 * runs onInitView, onLoadDataAndShowUi and onRegisterListener. Opening another activity slides
 * left, and finish() slides right. The back key always calls finish().
 */
package cc.nornevan.activity.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.engine.FamilyMemberDataBaseEngine;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.interfac.PreferencesConstant;
import cc.nornevan.activity.manager.InterfaceManager;
import cc.nornevan.activity.manager.TitleBarManager;

import com.google.gson.Gson;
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

public abstract class MingYiFragmentActivity extends FragmentActivity implements
		TrilogyInterface, Constants, PreferencesConstant {
	protected AsyncHttpClient mClient;
	/**
	 * Field initialiser, so context is usable as soon as the constructor finishes, before
	 * onCreate.
	 */
	protected Context context = this;
	protected Gson mGson;
	protected MingYiApplication mApplication;
	public ImageLoader mLoader = ImageLoader.getInstance();
	public DisplayImageOptions options;
	protected TitleBarManager mTitleManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and therefore before any setContentView a subclass makes in
		// its own onCreate.
		ApplicationTools.hideTitle(this);
		ApplicationTools.screenPortrait(this);
		super.onCreate(savedInstanceState);
		// Must be set before onInitView, which reads the shared Gson and client from it.
		mApplication = MingYiApplication.getInstance();
		onInitView();
		onLoadDataAndShowUi();
		onRegisterListener();
	}

	public void onInitView() {
		mGson = mApplication.getGson();
		mClient = mApplication.getClient();
	}

	public void onLoadDataAndShowUi() {
		// Runs on every activity creation, including recreation after a configuration change.
		initApplyData();
		mDialog = new ProgressDialog(context);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setCancelable(false);
		mDialog.setIcon(R.drawable.ic_launcher);
		// Unlike the fragment's options, loading, empty-URI and failure each use a different
		// drawable.
		options = new DisplayImageOptions.Builder() //
				.showImageOnLoading(R.drawable.ic_stub) // 加载图片时显示的照片
				.showImageForEmptyUri(R.drawable.ic_error) // uri为空或错误时显示的照片
				.showImageOnFail(R.drawable.ic_empty) // 加载失败时显示的照片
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
	
	public void finish() {
		// Also applies when MingYiApplication.clearAct finishes these activities, since it calls
		// finish() on each one.
		super.finish();
		overridePendingTransition(R.anim.animation_push_right_in,
				R.anim.animation_push_right_out);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
        // Back is consumed and returns true, so onBackPressed never runs; fragment back-stack
        // entries are not popped and the activity finishes directly.
        if (keyCode == KeyEvent.KEYCODE_BACK )  
        {
        	finish();
            return true;  
        }
        else
		{
			return super.onKeyDown(keyCode, event);
		}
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
	
	// 初始化FragmentActivity
	private void initApplyData() {
		Logger.i("Susie", "初始化咯FragmentActivity");
		// Uses the context field (this activity) to fill the family-member data before the
		// managers are initialised.
		FamilyMemberDataBaseEngine baseEngine = new FamilyMemberDataBaseEngine(
				context);
		baseEngine.fillVirtualData();

		InterfaceManager.getInstance().initManager(this);

		MingYiApplication.getInstance().setWinInofs(
				ApplicationTools.getWinInfos(this));

		WeChatManager.getInstance().initManager(context);
	}
	
	// 是否登录
	public boolean isLogin() {
		boolean isLogin = false;
		try {
			// Same check as the application's isLogin; false when the read fails.
			isLogin = PreferencesTools.getBoolean("ConfigEntity", "isLogin");
		} catch (PreferencesException e) {
			e.printStackTrace();
		}
		return isLogin;
	}
}
