/*
 * Shows a full-screen tip popup from the image_pop_tip layout, anchored to the bottom of the
 * activity's decor view. Tapping the confirm text or the root layout closes it.
 * setOnDismissListener only stores a listener, and onShowPre hands it to the underlying
 * PopupWindow, so the listener must be set before the popup is shown.
 */
package cc.nornevan.activity.mpop;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;

public class ImageBeyoundPoppWin extends BasePopupWindow {
	private BaseActivity mAct;
	/**
	 * Held here until onShowPre passes it on; it stays null unless a caller sets it.
	 */
	private PopupWindow.OnDismissListener dimssListener = null;
	private TextView btn_confirm;
	private LinearLayout parent_lv;
	private int x, y;

	private View locationView = null;

	public ImageBeyoundPoppWin(BaseActivity act) {
		super(act, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mAct = act;
	}

	@Override
	protected void setListener() {
		// btn_confirm must already have been assigned by findViews, or this throws a
		// NullPointerException.
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected void findViews() {
		parent_lv = (LinearLayout) findViewById(R.id.parent_lv);
		btn_confirm = (TextView) findViewById(R.id.btn_confirm);
	}

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.image_pop_tip;
	}

	@Override
	protected void initViewDrawableSelectCache() {
	}

	@Override
	protected void onItemClick(View view, PopupWindow pop) {

	}

	@Override
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		// Stores the listener instead of applying it, so a call made after showing takes effect
		// only on the next show.
		dimssListener = listener;
	}

	/**
	 * set你所点击的图片view
	 * 
	 * @param view
	 */
	public void setSelectedView(View view) {
	}

	@Override
	protected void onShowPre() {
		// Applied again on every show; while the field is null the window has no dismiss listener.
		mPop.setOnDismissListener(dimssListener);
		// The root layout fills the window, so a tap anywhere outside the confirm text also closes
		// the popup.
		parent_lv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		super.onShowPre();
	}

	@Override
	protected ShowLocation getShowLocation() {
		// Anchors the popup to the bottom of the decor view with no offset.
		return new ShowLocation(mAct.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

}
