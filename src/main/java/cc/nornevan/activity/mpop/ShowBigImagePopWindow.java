/*
 * Full-screen popup centered on the host activity that shows one image from a URL in a zoomable
 * view, loaded as a bitmap through Glide. findViews registers it with the default EventBus and
 * installs a dismiss listener that unregisters it. While it is registered, a VideoEvents event
 * with the matching type closes the popup.
 */
package cc.nornevan.activity.mpop;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mactivity.mvideo.VideoEvents;
import cc.nornevan.activity.mview.ZoomImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示大图
 *
 */
public class ShowBigImagePopWindow extends BasePopupWindow {
	
	private BaseActivity infoAct;

	public ShowBigImagePopWindow(BaseActivity act, String imageUrl) {
		super(act, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		infoAct = act;
		this.imageUrl=imageUrl;
		// imageView is assigned in findViews, so the image loads here only if findViews has
		// already run during the super call. showImage is not called anywhere else in this class.
		if (imageView!=null){
			showImage(infoAct,this.imageUrl);
		}
	}
	private String imageUrl;
    private void showImage(Context infoActAsk, String imageUrl){
        // Glide takes the activity as its context and hands the decoded bitmap to the
        // SimpleTarget, which sets it on imageView on arrival.
        Glide.with(infoActAsk).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				imageView.setImageBitmap(resource);
            }
        });

    }

	@Override
	protected void setListener() {
		
	}

	@Override
	protected BasePopupWindow.ShowLocation getShowLocation() {
		return new BasePopupWindow.ShowLocation(mAct.getWindow().getDecorView(), Gravity
				.CENTER, 0, 0);
	}

	//Subscribe()不能是private
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent(VideoEvents videoEvents) {
		// Events of any other type are ignored.
		if (videoEvents.type == 366012) {
			dismiss();
		}
	}

	private ZoomImageView imageView;

	private ViewPager gallery;

	@Override
	protected void findViews() {
		// Registers on every findViews call. Events then arrive on the main thread through
		// onUserEvent, which must stay public, until the popup is dismissed.
		EventBus.getDefault().register(this);
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				EventBus.getDefault().unregister(ShowBigImagePopWindow.this);
			}
		});
		imageView = (ZoomImageView) findViewById(R.id.show_big_ImageView);
		gallery = (ViewPager) findViewById(R.id.gallery);
	}

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.show_big_img_progressdialog;
	}

	@Override
	protected void onShowPre() {
		super.onShowPre();
	}
	
	@Override
	protected void initViewDrawableSelectCache() {
	}
	
	@Override
	protected void onItemClick(View view, PopupWindow pop) {
	}

}
