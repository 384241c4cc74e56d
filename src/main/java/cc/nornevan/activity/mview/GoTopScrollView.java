package cc.nornevan.activity.mview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cc.nornevan.activity.mactivity.mvideo.EasyJCVideoPlayer;
import cc.nornevan.activity.mactivity.mvideo.JCMediaManager;

/**
 * 视频详情的ScrollView. Once the content has scrolled past the video area, a "back to top" key
 * shows, and a playing video moves into the small floating window; scrolling back above that
 * line puts the video back in its place.
 */
public class GoTopScrollView extends ScrollView {

	private ImageView mGoTop;
	private LinearLayout mSmallLayout;
	private RelativeLayout mVideoLayout;
	private View mPlayer;
	private ViewGroup mPlayerHome;
	private ViewGroup.LayoutParams mPlayerParams;
	private int mPlayerIndex;
	private int mSmallWidth;

	public GoTopScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param goTop       置顶按钮
	 * @param smallLayout 小窗
	 * @param videoLayout the video area the content scrolls over
	 * @param player      the video player, moved between its place and the small window
	 * @param parentWidth screen width; the small window takes half of it, at 16:9
	 * @param act         the screen showing the video
	 */
	public void setScrollListener(ImageView goTop, LinearLayout smallLayout, RelativeLayout videoLayout,
			EasyJCVideoPlayer player, int parentWidth, Activity act) {
		mGoTop = goTop;
		mSmallLayout = smallLayout;
		mVideoLayout = videoLayout;
		mPlayer = player;
		mPlayerHome = (ViewGroup) player.getParent();
		mPlayerParams = player.getLayoutParams();
		mPlayerIndex = mPlayerHome.indexOfChild(player);
		mSmallWidth = parentWidth / 2;
		goTop.setVisibility(View.GONE);
		goTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				smoothScrollTo(0, 0);
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mPlayer == null) {
			return;
		}
		boolean pastVideo = t > mVideoLayout.getHeight();
		mGoTop.setVisibility(pastVideo ? View.VISIBLE : View.GONE);
		if (pastVideo && mPlayer.getParent() == mPlayerHome
				&& JCMediaManager.intance().mediaPlayer.isPlaying()) {
			mPlayerHome.removeView(mPlayer);
			mSmallLayout.removeAllViews();
			mSmallLayout.addView(mPlayer, new LinearLayout.LayoutParams(mSmallWidth, mSmallWidth * 9 / 16));
			mSmallLayout.setVisibility(View.VISIBLE);
		} else if (!pastVideo && mPlayer.getParent() != mPlayerHome) {
			// The small window may already have been emptied when playback ended.
			if (mPlayer.getParent() != null) {
				((ViewGroup) mPlayer.getParent()).removeView(mPlayer);
			}
			mSmallLayout.setVisibility(View.GONE);
			mPlayerHome.addView(mPlayer, mPlayerIndex, mPlayerParams);
		}
	}
}
