/*
 * Login-choice screen whose buttons are bound by xUtils @Event. The btn_wechat button only shows a
 * toast, the phone button shows a toast and opens LoginActivity, and the terms link opens
 * WebpageActivity on a bundled HTML page.
 */
package cc.nornevan.activity.mactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;

import org.xutils.view.annotation.Event;

/**
 * 描述：选择登录方式
 */
public class SelectLoginWayActivity extends BaseActivity {
	@Override
	protected void getSaveData(Bundle savedInstanceState) {

	}

	@Override
	public int getResLayoutId() {
		return R.layout.activity_select_login_way;
	}

	@Override
	public boolean isShowBar() {
		return false;
	}

	@Override
	protected void findViews() {
		dealBack2(this, "登录");
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {

	}

	@Event(R.id.btn_wechat)
	private void weiChatClick(View view) {
		showToast("微信登录");
	}

	@Event(R.id.btn_login)
	private void phoneLoginClick(View view) {
		showToast("手机号登录");
		Intent loginIntnet = new Intent(this,LoginActivity.class);
		startActivity(loginIntnet);
	}

	@Event(R.id.tv_tiao_kuan)
	private void tiaoKuanClick(View view) {
		Intent intent = new Intent(SelectLoginWayActivity.this, WebpageActivity.class);
		// The page loads from the app's assets, and isFrom tells WebpageActivity which screen
		// opened it.
		intent.putExtra("webpage_url", "file:///android_asset/html/userprotocol.html");
		intent.putExtra("isFrom", "loginWayAactivity");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {

	}
}
