package cc.nornevan.activity.framework.utils;

import android.content.Context;

import cc.nornevan.activity.mview.ZoomImageView;

/**
 * 相册预览的可缩放图片
 */
public class PhotoView extends ZoomImageView {

	public PhotoView(Context context) {
		super(context, null);
	}
}
