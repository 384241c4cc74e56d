/*
 * Shows a list of items in a drop-down PopupWindow under an anchor image view and reports item
 * clicks and open/close events. The constructor inflates the layout and sizes the list to half the
 * screen width, using the application's window info. It then builds the window and adapter and
 * registers the item-click and dismiss listeners. The engine is itself a click listener: a click
 * opens the window, and an item click closes it and forwards the click. Opening and closing are
 * reported to an optional status listener.
 */
package cc.nornevan.activity.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.MiddlePopupPullDownBoxAdapter;
import cc.nornevan.activity.bean.PopupPullDownBoxItem;
import cc.nornevan.activity.enumerate.POPUP_PULL_DOWN_BOX_DISPLAY_MODE;
import cc.nornevan.activity.interfac.OnPopupPullDownBoxStatusListener;
import cc.nornevan.activity.ui.base.MingYiApplication;

import com.susie.susiejar.bean.WinInfos;
import com.susie.susiejar.interfac.TrilogyInterface;

import java.util.List;

public class MiddlePopupPullDownBoxEngine implements View.OnClickListener,TrilogyInterface {

	private Activity act;
	
	/**当前的显示模式标识【只作显示用】**/
	private POPUP_PULL_DOWN_BOX_DISPLAY_MODE mCutMode;
	
	private ImageView mIvAnchor;
	
	private LayoutInflater mInflater;
	
	/**弹出View包体布局**/
	private View mPullDownBoxView;
	
	/**弹出的集合View**/
	private ListView mLvPullDown;
	
	private WinInfos mWinInfos;
	
	private PopupWindow mWindow;
	
	private List<PopupPullDownBoxItem> mBoxItems;
	
	private MiddlePopupPullDownBoxAdapter mAdapter;
	
	private AdapterView.OnItemClickListener listener;
	
	private OnPopupPullDownBoxStatusListener statusListener;
	
	public MiddlePopupPullDownBoxEngine(Activity act,List<PopupPullDownBoxItem> boxItems,View anchor){
		this.act = act;
		// The anchor must be an ImageView, or this cast throws ClassCastException.
		mIvAnchor = (ImageView) anchor;
		mInflater = (LayoutInflater) this.act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBoxItems = boxItems;
		// Order matters: the window is built from the inflated view, and registerListener needs
		// the window.
		initView();
		loadDataAndShowUi();
		registerListener();
	}
	
	@Override
	public void initView() {
		mPullDownBoxView = mInflater.inflate(R.layout.middle_popup_pull_down_box_layout, null);
		mLvPullDown = (ListView) mPullDownBoxView.findViewById(R.id.lv_middle_popup_pull_down_box_view);
		mWinInfos = ((MingYiApplication)act.getApplication()).getWinInofs();
		// Half the screen width; with onClick's quarter-width offset, the list is centred when the
		// anchor's left edge is at the screen's left edge, e.g. a 1080 px wide screen gives a 540
		// px list starting at x=270.
		mLvPullDown.setLayoutParams(new LinearLayout.LayoutParams(mWinInfos.getWidth()/2, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void loadDataAndShowUi() {
		createWindow();
		mAdapter = new MiddlePopupPullDownBoxAdapter(mInflater, mBoxItems);
		mLvPullDown.setAdapter(mAdapter);
	}

	@Override
	public void registerListener() {
		mLvPullDown.setOnItemClickListener(new PopupPullDownBoxItemClickListener());
		mWindow.setOnDismissListener(new PopupPullDownBoxDismissListener());
	}
	
	@Override
	public void onClick(View v) {
		// Does nothing while the window is already showing, so repeated clicks neither reopen it
		// nor report it again.
		if(mWindow != null && !mWindow.isShowing()){
			mWindow.showAsDropDown(mIvAnchor, mWinInfos.getWidth()/4, 0);
			if(statusListener != null){
				statusListener.onWindowShow(mCutMode);
			}
		}
	}
	
	/**
	 * 创建PopupWindow
	 */
	private void createWindow() {
		// Focusable window (the last argument), sized to its content.
		mWindow = new PopupWindow(mPullDownBoxView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
		mWindow.setOutsideTouchable(false);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mWindow.update();
	}
	
	/**
	 * 通知刷新数据
	 */
	public void notifyChangeData(){
		// Call after changing the item data so the list redraws.
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * PopupPullDownBox的item被点击时的监听器
	 */
	public void setOnPullDownBoxItemClickListener(AdapterView.OnItemClickListener listener){
		this.listener = listener;
	}
	
	/**
	 * PopupPullDownBox的开关状态监听器
	 */
	public void setOnPopupPullDownBoxStatusListener(OnPopupPullDownBoxStatusListener statusListener){
		this.statusListener = statusListener;
	}
	
	private final class PopupPullDownBoxDismissListener implements PopupWindow.OnDismissListener{
		@Override
		public void onDismiss() {
			if(statusListener != null){
				statusListener.onWindowDismiss(mCutMode);
			}
		}
	}
	
	private final class PopupPullDownBoxItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The window closes before the caller's listener runs, so the dismiss callback fires
			// first.
			if(mWindow.isShowing()){
				mWindow.dismiss();
			}
			if(listener != null){
				listener.onItemClick(parent, view, position, id);
			}
		}
	}
}
