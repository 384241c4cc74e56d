/*
 * Full-screen popup, centered on the host window, telling the user that the recording or storage
 * permission is missing. Its confirm button is relabelled for settings and opens this app's system
 * details page, where permissions can be granted; any other click closes the popup.
 */
package cc.nornevan.activity.mpop;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;

/**
 * 用户拒绝过授权时提示前往设置开启权限
 */

public class CheckPermissionPop extends BasePopupWindow{
	
	private TextView tipView;
	private BaseActivity mAct;

	public CheckPermissionPop(BaseActivity act) {
		super(act, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mAct = act;
	}

	@Override
	protected void setListener() {

	}
	
	
	

	@Override
	protected ShowLocation getShowLocation() {
		return new ShowLocation(mAct.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * The tip text is set on every show, replacing whatever text the shared quit_tip_pop layout
	 * holds.
	 */
	@Override
	protected void onShowPre() {
		tipView.setText("本应用未获取手机录音或存储权限，无法正常使用");

		super.onShowPre();
	}

	@Override
	protected void findViews() {
		tipView = (TextView) findViewById(R.id.tip);
		TextView btn_confirm = (TextView) findViewById(R.id.queren);
		btn_confirm.setText("设置");
		btn_confirm.setOnClickListener(this);
		TextView btn_cancel = (TextView) findViewById(R.id.cancle);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.quit_tip_pop;
	}

	@Override
	protected void initViewDrawableSelectCache() {
		
	}

	@Override
	protected void onItemClick(View view, PopupWindow pop) {
		if (view.getId() == R.id.queren) {

			Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// The "package:" URI tells the settings intent which app's details page to open. This
			// branch does not dismiss, so the popup is still there when the user comes back.
			intent.setData(Uri.parse("package:" + mAct.getPackageName()));
			mAct.startActivity(intent);

					
			
		} else {
			dismiss();
		}
	}


}
