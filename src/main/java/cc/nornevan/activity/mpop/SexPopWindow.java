/*
 * Full-screen gender picker shown at the bottom of an AddRecordActivity, with two radio buttons
 * mapped to the codes "1" and "2". Before showing, onShowPre checks the button that matches the
 * current code. Checking a button stores its code, dismisses the popup and passes the code to the
 * activity's changeSex.
 */
package cc.nornevan.activity.mpop;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mactivity.AddRecordActivity;

/**
 * 选择性别
 *
 */
public class SexPopWindow extends BasePopupWindow {
	
	private AddRecordActivity infoAct;

	public SexPopWindow(AddRecordActivity act, String sex) {
		super(act, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		infoAct = act;
		this.sex=sex;
	}

	private String sex;
	@Override
	protected void setListener() {
		
	}

	@Override
	protected BasePopupWindow.ShowLocation getShowLocation() {
		return new BasePopupWindow.ShowLocation(mAct.getWindow().getDecorView(), Gravity
				.BOTTOM, 0, 0);
	}

	private RadioButton radioButton1;
	private RadioButton radioButton2;

	@Override
	protected void findViews() {
		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);

		radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the change to checked counts; the call made when this button loses its
				// check does nothing.
				if (isChecked){
					sex="1";
					dismiss();
					// sex is updated first, so a later show of this same popup preselects the new
					// choice.
					infoAct.changeSex(sex);
				}
			}
		});

		radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					sex="2";
					dismiss();
					infoAct.changeSex(sex);
				}
			}
		});

	}

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.pop_user_sex;
	}

	@Override
	protected void onShowPre() {
		// If the matching button is not already checked, setChecked(true) calls its listener,
		// which runs dismiss and changeSex with the unchanged code.
		if ("1".equals(sex)){
			radioButton1.setChecked(true);
		}else if ("2".equals(sex)){
			radioButton2.setChecked(true);
		}else {
			// Any other code, including null, clears both buttons. Unchecking never calls
			// changeSex, because the listeners act only when isChecked is true.
			radioButton1.setChecked(false);
			radioButton2.setChecked(false);
		}
		super.onShowPre();
	}
	
	@Override
	protected void initViewDrawableSelectCache() {
	}
	
	@Override
	protected void onItemClick(View view, PopupWindow pop) {
	}

}
