/*
 * Shows a popup drop-down list under an image anchor, built from the items and display mode given
 * at construction. The list is inflated and sized in initView, and the window and adapter are
 * created in loadDataAndShowUi. registerListener then attaches the item and dismiss listeners and
 * needs the window to exist. The engine is itself a click listener: a click opens the popup at an
 * offset set by the mode, and an item click closes it and is forwarded to the caller. Show and
 * dismiss are reported with the mode to an optional status listener.
 */
package cc.nornevan.activity.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.PopupPullDownBoxAdapter;
import cc.nornevan.activity.bean.PopupPullDownBoxItem;
import cc.nornevan.activity.enumerate.POPUP_PULL_DOWN_BOX_DISPLAY_MODE;
import cc.nornevan.activity.interfac.OnPopupPullDownBoxStatusListener;
import cc.nornevan.activity.ui.base.MingYiApplication;

import com.susie.susiejar.bean.WinInfos;
import com.susie.susiejar.interfac.TrilogyInterface;

import java.util.List;

/**
 * 自定义下拉框行为处理类：处理自定义下拉框单项的点击事件、窗体消失监听事件等
 * 
 */
public class PopupPullDownBoxEngine implements View.OnClickListener,
		TrilogyInterface {

	private Activity act;

	private POPUP_PULL_DOWN_BOX_DISPLAY_MODE mCutMode;
	private List<PopupPullDownBoxItem> mBoxItems;

	private PopupWindow mWindow;

	private View mPullDownBoxView;

	private WinInfos mWinInfos;

	private ListView mLvPullDown;

	private ImageView mIvAnchor;

	private LayoutInflater mInflater;

	private PopupPullDownBoxAdapter mAdapter;

	private AdapterView.OnItemClickListener listener;

	private OnPopupPullDownBoxStatusListener statusListener;

	public PopupPullDownBoxEngine(Activity act,
			List<PopupPullDownBoxItem> boxItems,
			POPUP_PULL_DOWN_BOX_DISPLAY_MODE mode, View anchor) {
		this.act = act;
		// The anchor must be an ImageView, or this cast throws ClassCastException.
		this.mIvAnchor = (ImageView) anchor;
		this.mInflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mBoxItems = boxItems;
		this.mCutMode = mode;
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	public void onClick(View v) {
		// Opens only when the popup is closed. The offset depends on the mode: left aligns with
		// the anchor, right shifts by the full WinInfos width and any other mode by a quarter of
		// it; with a width of 1080 these are 0, 1080 and 270.
		if (null != mWindow && !mWindow.isShowing()) {
			if (this.mCutMode == POPUP_PULL_DOWN_BOX_DISPLAY_MODE.left) {
				mWindow.showAsDropDown(mIvAnchor, 0, 0);
			} else if (this.mCutMode == POPUP_PULL_DOWN_BOX_DISPLAY_MODE.right) {
				mWindow.showAsDropDown(mIvAnchor, mWinInfos.getWidth(), 0);
			} else {
				mWindow.showAsDropDown(mIvAnchor,
						mWinInfos.getWidth() / 4, 0);
			}

			if (statusListener != null) {
				statusListener.onWindowShow(mCutMode);
			}
		}
	}

	@Override
	public void initView() {
		mPullDownBoxView = this.mInflater.inflate(
				R.layout.popup_pull_down_box_layout, null);
		mLvPullDown = (ListView) mPullDownBoxView
				.findViewById(R.id.lv_popup_pull_down_box_view);
		mWinInfos = ((MingYiApplication) this.act.getApplication())
				.getWinInofs();
		// The list is half the WinInfos width, e.g. 540 for 1080, and its height wraps its rows.
		mLvPullDown.setLayoutParams(new LinearLayout.LayoutParams(mWinInfos
				.getWidth() / 2, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void loadDataAndShowUi() {
		createWindow();
		mAdapter = new PopupPullDownBoxAdapter(this.mInflater,
				this.mBoxItems);
		mLvPullDown.setAdapter(mAdapter);
	}

	@Override
	public void registerListener() {
		mLvPullDown.setOnItemClickListener(new PopupPullDownBoxItemClickListener());
		// 窗体消失监听事件
		mWindow.setOnDismissListener(new PopupPullDownBoxDismissListener());
	}

	private final class PopupPullDownBoxDismissListener implements
			PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			if (statusListener != null) {
				statusListener.onWindowDismiss(mCutMode);
			}
		}

	}

	private final class PopupPullDownBoxItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Closes the popup before forwarding the click, so the caller's listener runs with the
			// window already dismissed.
			if (mWindow.isShowing()) {
				mWindow.dismiss();
			}
			if (listener != null) {
				listener.onItemClick(parent, view, position, id);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void createWindow() {
		// Created focusable, sized to its content and given a transparent background drawable.
		mWindow = new PopupWindow(mPullDownBoxView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mWindow.setOutsideTouchable(false);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mWindow.update();
	}

	/**
	 * Call after changing the item list so the list view redraws its rows.
	 */
	public void notifyChangeData() {
		mAdapter.notifyDataSetChanged();
	}

	public void setOnPullDownBoxItemClickListener(
			AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setOnPopupPullDownBoxStatusListener(
			OnPopupPullDownBoxStatusListener statusListener) {
		this.statusListener = statusListener;
	}
}
