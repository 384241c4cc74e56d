/*
 * Shows a full-screen tip popup docked at the bottom of the hosting activity's window, closed by
 * its confirm button. findViews looks up that button and setListener wires it to dismiss.
 * onShowPre installs any dismiss listener given through setOnDismissListener before the base class
 * shows the popup.
 */
package cc.nornevan.activity.mpop;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.ui.OrderDoctorsActivtiy;
import cc.nornevan.activity.ui.base.BaseActivity;

/**
 *  底部半透明弹出框
 *
 */
public class TipPopUpWindow extends BasePopupWindow{
	private int x, y;
	private TextView getButn;
	private OrderDoctorsActivtiy act;
	Viewholder holder;
	private PopupWindow.OnDismissListener dimssListener = null;
	private View locationView = null;
	private View currentSelView;
	/**
	 * This class keeps its own mAct, set only by the BaseActivity constructor, so getShowLocation
	 * can fall back to it when act is null.
	 */
	private BaseActivity mAct;

	/**
	 * getShowLocation reads act, which only this constructor sets, or mAct when act is unset.
	 */
	public TipPopUpWindow(OrderDoctorsActivtiy act) {
		super(act, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.act = act;
	}
	public TipPopUpWindow(BaseActivity mAct) {
		super(mAct, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.mAct = mAct;
	}

	@Override
	protected void setListener() {
		getButn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Unselects the previous view and resets its label color through its Viewholder tag, then
	 * marks the given view selected; each view passed must carry a Viewholder tag.
	 */
	public void setSelectedView(View v) {
		if (currentSelView != null) {
			currentSelView.setSelected(false);
			Viewholder holder = (Viewholder) currentSelView.getTag();
			holder.areaName.setTextColor(Color.parseColor("#015dfd"));
		}
		currentSelView = v;
		currentSelView.setSelected(true);
	}
	
	@Override
	protected ShowLocation getShowLocation() {
		View decor = act != null ? act.getWindow().getDecorView() : mAct.getWindow().getDecorView();
		return new ShowLocation(decor,Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void findViews() {
		getButn = (TextView) findViewById(R.id.btn_confirm);
	}

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.penzhen_pop_tip;
	}

	@Override
	protected void initViewDrawableSelectCache() {

	}
	
	@Override
	protected void onItemClick(View view, PopupWindow pop) {
		
	}
	
	@Override
	protected void onShowPre() {
		// Installed before super.onShowPre so the listener is in place when the popup opens.
		mPop.setOnDismissListener(dimssListener);
		super.onShowPre();
	}
	
	public void setOnDismissListener(PopupWindow.OnDismissListener dimssListener){
		this.dimssListener = dimssListener;
	}
	
	public void setLocationView(View locationView){
		this.locationView = locationView;
	}
	
	class Viewholder {
	TextView areaName;
	}
}
