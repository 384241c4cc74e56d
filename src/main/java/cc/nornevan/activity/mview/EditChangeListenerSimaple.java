package cc.nornevan.activity.mview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the send button while the input holds text and hides it when the input is empty.
 */
public class EditChangeListenerSimaple implements TextWatcher {
	/** 发送按钮 */
	private TextView sendBtn;

	public EditChangeListenerSimaple(TextView sendBtn) {
		this.sendBtn = sendBtn;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		sendBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
