/*
 * Supplies items to an AutoScrollLinearLayout rather than to a ListView. getView inflates an empty
 * row, and setItem fills it with a title and a category logo. A tap on the row opens
 * HomeHealthyDetialActivity for that item. The constructor rejects a null or empty list, so the
 * list it stores has at least one item.
 */
package cc.nornevan.activity.madapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mactivity.HomeHealthyDetialActivity;
import cc.nornevan.activity.mbean.HomeToutiaoInfo;
import cc.nornevan.activity.mview.AutoScrollLinearLayout;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ScrollViewAdapter {
	private List<HomeToutiaoInfo> mDatas;
	private Context context;
	/**
	 * Shared by every item: the same drawable is the loading and failure placeholder, and images
	 * are center-cropped.
	 */
	public static final ImageOptions normal = new ImageOptions.Builder()
			.setLoadingDrawableId(R.drawable.aimeili)
			.setFailureDrawableId(R.drawable.aimeili)
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setCrop(true)
			.build();

	public ScrollViewAdapter(Context context, List<HomeToutiaoInfo> mDatas) {
		this.mDatas = mDatas;
		this.context = context;
		// A RuntimeException here stops construction, so callers must check for data before
		// building the adapter.
		if (mDatas == null || mDatas.isEmpty()) {
			throw new RuntimeException("nothing to show");
		}
	}

	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	public HomeToutiaoInfo getItem(int position) {
		return mDatas.get(position);
	}

	/**
	 * Inflates with the parent's context but no root, so the XML root's layout params are not
	 * applied. setItem must be called afterwards to fill the row.
	 */
	public View getView(AutoScrollLinearLayout parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_lama_item, null);
	}

	public void setItem( View view, final HomeToutiaoInfo data) {
		final ImageView tv = (ImageView) view.findViewById(R.id.lama_type_image);
		final TextView home_toutiao_content = (TextView) view.findViewById(R.id.home_toutiao_content);
		home_toutiao_content.setText(data.getTitle());
		// The line count is known only after the TextView has been laid out, so the check runs in
		// a posted Runnable. A title that wraps to two or more lines is set to 12sp, otherwise to
		// 14sp.
		home_toutiao_content.post(new Runnable() {
			@Override
			public void run() {
				int lineCount = home_toutiao_content.getLineCount();
				if(lineCount > 1){
					home_toutiao_content.setTextSize(12);
				}else{
					home_toutiao_content.setTextSize(14);
				}
			}
		});
		x.image().bind(tv, data.getClassifyLogo(), normal);
		 view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent detialIntent = new Intent(context, HomeHealthyDetialActivity.class);
				// putExtra with an object compiles only if HomeToutiaoInfo is Serializable or
				// Parcelable. The detail screen reads a HomeToutiaoInfo under "homeLaMaWorksInfo".
				detialIntent.putExtra("homeLaMaWorksInfo", data);
				context.startActivity(detialIntent);
			}
		});

	}
}
