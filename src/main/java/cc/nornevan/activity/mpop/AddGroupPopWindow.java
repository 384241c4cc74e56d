/*
 * Full-screen confirmation popup, centered on the host activity's window, that asks whether to
 * join a group. Confirming opens ChatRoomDetialActivity for the given group and detail id; any
 * other click closes the popup.
 */
package cc.nornevan.activity.mpop;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mactivity.ChatRoomDetialActivity;

/**
 * 加群提示弹出框
 */

public class AddGroupPopWindow extends BasePopupWindow{
	private BaseActivity mAct;
	/**
	 * groupid and comId are passed through unchanged as the groupId and detialId extras.
	 */
	private String groupid;
	private String comId;

	public AddGroupPopWindow(BaseActivity act, String groupid,String comId) {
		super(act, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.mAct = act;
		this.groupid = groupid;
		this.comId = comId;
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected ShowLocation getShowLocation() {
		return new ShowLocation(mAct.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
	}

	@Override
	protected void findViews() {

		TextView btn_confirm = (TextView) findViewById(R.id.queren);
		btn_confirm.setOnClickListener(this);
		TextView btn_cancel = (TextView) findViewById(R.id.cancle);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.add_group_tip_pop;
	}

	@Override
	protected void onShowPre() {


		super.onShowPre();
	}

	@Override
	protected void initViewDrawableSelectCache() {
		
	}

	@Override
	protected void onItemClick(View view, PopupWindow pop) {
		// isFrom tells the detail screen it was opened from this popup. Only the non-confirm
		// branch calls dismiss here, so after confirming the popup stays on the host activity.
		if (view.getId() == R.id.queren) {

			Intent intent = new Intent(mAct,ChatRoomDetialActivity.class);
			intent.putExtra("isFrom","addGroupPop");
			intent.putExtra("detialId",comId);
			intent.putExtra("groupId",groupid);

			mAct.startActivity(intent);


		} else {
			dismiss();
		}
	}


}
