/*
 * Shows advertisement images in a gallery-style list, loading each with a BitmapUtils instance
 * that uses one fallback drawable both while loading and on failure. Item lookups and ids take the
 * position modulo the list size, so a position beyond the list wraps around, while getCount
 * reports the real size. When an entry has no image address, the view is cleared and only the
 * fallback background shows.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cc.nornevan.activity.R;

import com.lidroid.xutils.BitmapUtils;
import com.myh.vo.medicalCircle.MedicalCircleAdvView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.susie.susiejar.bean.WinInfos;

import java.util.List;

/**
 * 醫圈滚动栏图片适配器
 * 
 * 
 */
public class CircleAdvAdapter extends BaseAdapter {
	/** 上下文 */
	private Context context;
	/** 数据源 */
	private List<MedicalCircleAdvView> mAdvItemViews;
	/** 缓存类 */
	private ViewHolder mHolder;
	/** 初始化布局填充器 */
	private LayoutInflater mInflater;
	private WinInfos winInfos;
	private ImageLoader mLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private BitmapUtils bitmapUtils;

	/**
	 * 构造函数
	 */
	public CircleAdvAdapter(Context context, List<MedicalCircleAdvView> advItemViews) {
		this.mAdvItemViews = advItemViews;
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Built once per adapter; the two configuration calls below apply to every display request
		// it makes.
		bitmapUtils = new BitmapUtils(context);
		// user default image when loading fails 就载失败是默认显示的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.adv_view_normal_bg);
		// default image show before loading completed 加载成功之前默认显示的图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.adv_view_normal_bg);
	}

	@Override
	public int getCount() {
		// Reports zero for a null or empty list and the list size otherwise.
		return (mAdvItemViews != null && mAdvItemViews.size() > 0) ? mAdvItemViews.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		// With three ads, position 7 maps to 7 % 3 = 1, the second ad; with an empty list the
		// position itself is returned.
		return mAdvItemViews.size() > 0 ? mAdvItemViews.get(position
				% mAdvItemViews.size()) : position;
	}

	@Override
	public long getItemId(int position) {
		return mAdvItemViews.size() > 0 ? position % mAdvItemViews.size()
				: position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int icount = mAdvItemViews.size();

		// Same wrap as getItem, e.g. position 4 with 3 ads uses index 1.
		int i = position % icount;

		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.circle_adv_item_layout,
					null);
			ImageView mIvView = (ImageView) convertView
					.findViewById(R.id.iv_circle_adv_item_view);
			mHolder = new ViewHolder(mIvView);
			// The row gets wrap-content Gallery layout params once, when it is created; recycled
			// rows keep them.
			Gallery.LayoutParams params = new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(params);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		ImageView mIvView = mHolder.mIvView;
		MedicalCircleAdvView advItemView = mAdvItemViews.get(i);
		String uri = advItemView.getAdvImage();
		// Null and empty addresses skip loading; clearing the drawable first removes any image
		// left by a recycled row.
		if ((uri != null) && (!(uri.equals("")))) {
			try {
				bitmapUtils.display(mIvView, uri);
				mIvView.setScaleType(ImageView.ScaleType.FIT_XY);
			} catch (Exception e) {
				// If display throws, only the fallback background is set.
				mIvView.setBackgroundResource(R.drawable.adv_view_normal_bg);
			}

		} else {
			mIvView.setImageDrawable(null);
			mIvView.setBackgroundResource(R.drawable.adv_view_normal_bg);
		}
		return convertView;
	}

	/**
	 * 
	 * 内部ViewHolder缓存类
	 * 
	 */
	private class ViewHolder {
		private ImageView mIvView;

		public ViewHolder(ImageView mIvView) {
			super();
			this.mIvView = mIvView;
		}

	}

}
