package cc.nornevan.activity.mview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.nornevan.activity.mbean.MallHomeImage;

import org.xutils.x;

import java.util.List;

/**
 * 首页轮播图: one ad picture per page, moving on by itself, with a row of dots marking the
 * current page. A tap reports the page's index to the MyOnItemClickListener.
 */
@SuppressWarnings("deprecation")
public class StoreHomeGallery extends Gallery {

	private List<MallHomeImage> mImages;
	private List<Integer> mImageIds;
	private LinearLayout mDotsLayout;
	private int mFocusedDot;
	private int mNormalDot;
	private int mSwitchTime;
	private MyOnItemClickListener mListener;

	private final Runnable mSwitchTask = new Runnable() {
		@Override
		public void run() {
			setSelection((getSelectedItemPosition() + 1) % getCount(), true);
			postDelayed(this, mSwitchTime);
		}
	};

	public StoreHomeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Shows the pictures and starts switching; may be called from any thread.
	 *
	 * @param images     the ads, one page each, showing their andImgs picture
	 * @param imageIds   local pictures shown on the first pages until the ads' pictures load
	 * @param switchTime 切换间隔, in milliseconds
	 * @param dotsLayout the row the dots go in
	 * @param focusedDot drawable of the current page's dot
	 * @param normalDot  drawable of the other dots
	 */
	public void start(Activity act, List<MallHomeImage> images, List<Integer> imageIds, int switchTime,
			LinearLayout dotsLayout, int focusedDot, int normalDot) {
		mImages = images;
		mImageIds = imageIds;
		mSwitchTime = switchTime;
		mDotsLayout = dotsLayout;
		mFocusedDot = focusedDot;
		mNormalDot = normalDot;
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				show();
			}
		});
	}

	private void show() {
		removeCallbacks(mSwitchTask);
		mDotsLayout.removeAllViews();
		for (int i = 0; i < mImages.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(5, 0, 5, 0);
			dot.setImageResource(i == 0 ? mFocusedDot : mNormalDot);
			mDotsLayout.addView(dot);
		}
		setAdapter(new ImageAdapter());
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
					((ImageView) mDotsLayout.getChildAt(i)).setImageResource(i == position ? mFocusedDot
							: mNormalDot);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null) {
					mListener.onItemClick(position);
				}
			}
		});
		if (mImages.size() > 1) {
			postDelayed(mSwitchTask, mSwitchTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mSwitchTask);
		super.onDetachedFromWindow();
	}

	private class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public Object getItem(int position) {
			return mImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
			}
			if (position < mImageIds.size()) {
				imageView.setImageResource(mImageIds.get(position));
			}
			x.image().bind(imageView, mImages.get(position).getAndImgs());
			return imageView;
		}
	}

	/**
	 * 轮播图点击; bound by the xUtils @Event on the gallery.
	 */
	public interface MyOnItemClickListener {
		void onItemClick(int position);
	}
}
