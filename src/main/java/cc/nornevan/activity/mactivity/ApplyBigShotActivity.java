/*
 * Loads the current user's application state for this role with a GET carrying the userId. If the
 * state is "0" it shows the input form and submit button; otherwise it shows a status panel whose
 * icon and headline depend on the state. Submitting checks the fields in a fixed order and shows a
 * toast for the first failure. Only when every check passes does it POST the fields, and a
 * successful POST re-runs the state request so the server decides what the screen shows next. The
 * two free-text fields share a copy/paste/select-all context menu, and a lazily fetched
 * ClipboardManager is shared by copy and paste.
 */
package cc.nornevan.activity.mactivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mbean.GetBigShotInfoBean;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.ClearEditText;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

public class ApplyBigShotActivity extends BaseActivity {

	@ViewInject(R.id.input_scroll)
	private ScrollView input_scroll;
	@ViewInject(R.id.confirm_apply)
	private TextView confirm_apply;
	@ViewInject(R.id.et_name)
	private ClearEditText et_name;
	@ViewInject(R.id.et_nikname)
	private ClearEditText et_nikname;
	@ViewInject(R.id.et_phone)
	private ClearEditText et_phone;
	@ViewInject(R.id.et_email)
	private ClearEditText et_email;
	@ViewInject(R.id.et_second_phone)
	private ClearEditText et_second_phone;
	@ViewInject(R.id.info)
	private TextView info;
	@ViewInject(R.id.et_person_info)
	private ClearEditText et_person_info;
	@ViewInject(R.id.et_another_experse)
	private ClearEditText et_another_experse;
	@ViewInject(R.id.wait_shenhe_rv)
	private RelativeLayout wait_shenhe_rv;
	
	@ViewInject(R.id.tv_tip)
	private TextView tv_tip;
	@ViewInject(R.id.tv_tip2)
	private TextView tv_tip2;
	@ViewInject(R.id.image_tag)
	private ImageView image_tag;

	
	@Override
	public boolean isShowBar() {

		return false;
	}
	@Override
	public int getResLayoutId() {

		return R.layout.activity_apply_big_shot;
	}

	@Override
	protected void findViews() {

		dealBack2(this, "申请大咖");
		
		// The state request starts as soon as the views are bound, so until it answers the layout
		// shows whatever visibility the XML gives each view.
		getDataInfo();
	}
	/**判断状态 并配置UI
	    申请状态	0：未提交申请，1：申请已提交，2：申请已通过，其他：申请未通过
	    
	 *  */
	private void getDataInfo() {
		String requestUrl = "https://api.example/aglie-appsd/user/myhUserApply/details?";
		HttpRequestCallBack<GetBigShotInfoBean> callBack = new HttpRequestCallBack<GetBigShotInfoBean>() {

			@Override
			protected void handleResult(GetBigShotInfoBean responseInfo) {
				dismissProgressDialog();
				// The UI changes only when the status is "success"; any other status just
				// dismisses the progress dialog and shows nothing.
				if (responseInfo.getStatus().equals("success")) {
					String flag = responseInfo.getFlag();
					if ("0".equals(flag)) {
						input_scroll.setVisibility(View.VISIBLE);
						confirm_apply.setVisibility(View.VISIBLE);
						info.setText(responseInfo.getKeyValue());//提示注意语句
					} else if ("1".equals(flag)) {
						wait_shenhe_rv.setVisibility(View.VISIBLE);
						input_scroll.setVisibility(View.GONE);
						confirm_apply.setVisibility(View.GONE);
						tv_tip.setText("您的申请已成功提交");
						tv_tip2.setText(responseInfo.getNoInfo());
						image_tag.setBackgroundResource(R.drawable.icon_apply);
					}  else if ("2".equals(flag)) {
						wait_shenhe_rv.setVisibility(View.VISIBLE);
						input_scroll.setVisibility(View.GONE);
						image_tag.setBackgroundResource(R.drawable.icon_apply_success);
						tv_tip.setText("您的申请已审核通过");
						tv_tip2.setText(responseInfo.getNoInfo());
						confirm_apply.setVisibility(View.GONE);
					}else  {//拒绝
						wait_shenhe_rv.setVisibility(View.VISIBLE);
						input_scroll.setVisibility(View.GONE);
						image_tag.setBackgroundResource(R.drawable.icon_apply_no);
						tv_tip.setText("您的申请未通过审核");
						tv_tip2.setText(responseInfo.getNoInfo());
						confirm_apply.setVisibility(View.GONE);
					}
				} 
			}
			@Override
			protected void handleError(HttpException e, String msg) {
				dismissProgressDialog();
				// The timeout string is shown on every error; msg is not used here.
				showToast(R.string.request_timeout);
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
		params.addQueryStringParameter("userId", UserUtils.getUserId());
		getNetWorkData(params);
	}

	@Override
	protected void setListener() {
		
		confirm_apply.setOnClickListener(this);
	}

	@Override
	protected void getSaveData(Bundle savedInstanceState) {

	}

	@Override
	protected void processLogic() {

		// Only these two fields get the menu, so the menu handlers below choose between just these
		// two.
		registerForContextMenu(et_person_info);
		registerForContextMenu(et_another_experse);

	}

	/**
	 * These item ids link the entries added in onCreateContextMenu to the cases in
	 * onContextItemSelected.
	 */
	final int Menu_1 = 1;
	final int Menu_2 = 2;
	final int Menu_3 = 3;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);

		menu.add(0, Menu_1, 0, "复制文字");
		menu.add(0, Menu_2, 0, "粘贴文字");
		menu.add(0, Menu_3, 0, "全选文字");
	}

	/**
	 * Shared by copy and paste; whichever runs first fetches the service.
	 */
	private ClipboardManager mClipboard = null;

	private void copyFromEditText1() {

		ClipData clip;

		if (mClipboard == null)
			mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

		// When neither field has focus, the else branch uses et_another_experse.
		if (et_person_info.isFocused()) {

			// The whole field text is copied, not only the selection; "simple text" is only the
			// clip's label.
			clip = ClipData.newPlainText("simple text", et_person_info.getText());

		} else {

			clip = ClipData.newPlainText("simple text", et_another_experse.getText());
		}

		mClipboard.setPrimaryClip(clip);
	}

	private void pasteToResult() {

		if (mClipboard == null)
			mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

		String text = "";

		if (!mClipboard.hasPrimaryClip()) {

			showToast("Clipboard is empty");
			return;

		} else {

			ClipData clipData = mClipboard.getPrimaryClip();

			int count = clipData.getItemCount();

			// Items are joined with no separator: two items "ab" and "cd" give "abcd", which
			// replaces the field's whole text.
			for (int i = 0; i < count; i++) {

				ClipData.Item item = clipData.getItemAt(i);
				CharSequence str = item.coerceToText(this);

				text = text + str;
			}

		}

		// With an empty clipboard, the method returns above and the chosen field keeps its text.
		if (et_person_info.isFocused()) {
			et_person_info.setText(text);
		} else {
			et_another_experse.setText(text);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case Menu_1:
			// The toast is shown before the copy is made.
			showToast("文字已复制");
			copyFromEditText1();
			break;

		case Menu_2:
			pasteToResult();
			break;

		case Menu_3:

			if (et_person_info.isFocused()) {

				et_person_info.selectAll();

			} else {

				et_another_experse.selectAll();
			}

			break;

		default:
			// Ids this activity did not add go to the superclass; the three known ids fall through
			// to return true, which marks the event as handled.
			return super.onContextItemSelected(item);
		}

		return true;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.confirm_apply:
			commitData();
			break;

			default:
				break;
		}

	}

	private void commitData() {
		// Every value is trimmed, so a field holding only spaces counts as empty in the checks
		// below.
		String name = et_name.getText().toString().trim();
		String nikname = et_nikname.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		String email = et_email.getText().toString().trim();
		String secondPhone = et_second_phone.getText().toString().trim();
		String personInfo = et_person_info.getText().toString().trim();
		String anotherExperse = et_another_experse.getText().toString().trim();
		// Only the first failing check shows a message. For example, an empty name together with a
		// bad phone shows only the name prompt.
		if (TextUtils.isEmpty(name)) {
			showToast("请输入姓名");
		} else if (TextUtils.isEmpty(nikname)) {
			showToast("请输入昵称");
		} else if (TextUtils.isEmpty(nikname)) {
			showToast("请输入昵称");
		} else if (TextUtils.isEmpty(phone)) {
			showToast(R.string.phone_empty_error);
		} else if (!MyUtils.isMobilePhoneVerify(phone)) {
			showToast(R.string.phone_format_error);
		} else if (TextUtils.isEmpty(secondPhone)) {
			showToast("请填写紧急联系人");
		} else if (!MyUtils.isMobilePhoneVerify(secondPhone)) {
			showToast("请正确填写联系人");
		} else if (TextUtils.isEmpty(email)) {
			showToast("请填写邮箱");
		} else if (!MyUtils.isEmail(email)) {
			showToast("邮箱格式有误，请正确填写");
		} else if (TextUtils.isEmpty(personInfo)) {
			showToast("请填写个人介绍");
		} else if (TextUtils.isEmpty(anotherExperse)) {
			showToast("请填写其他平台信息");
		} else if (phone.equals(secondPhone)) {
			showToast("紧急联系人不能是自己哦...");
		}else{
			commitApplyData( name,  nikname,  phone,  email,  secondPhone,  personInfo,  anotherExperse);
		}

	}
	private void commitApplyData(String name, String nikname, String phone, String email, String secondPhone, String personInfo, String anotherExperse){
		String requestUrl = "https://api.example/aglie-appsd/user/myhUserApply/postSave";
		HttpRequestCallBack<GetBigShotInfoBean> callBack = new HttpRequestCallBack<GetBigShotInfoBean>() {

			@Override
			protected void handleResult(GetBigShotInfoBean responseInfo) {
				dismissProgressDialog();
				if (responseInfo.getStatus().equals("success")) {
					// On success the UI is not updated here; the new state comes from a fresh
					// status request. A non-success reply shows nothing.
					getDataInfo();
				}
			}   
			@Override
			protected void handleError(HttpException e, String msg) {
				dismissProgressDialog();
				showToast(R.string.request_timeout);
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
		// The body keys are the server's field names: nikname goes as "nickname", secondPhone as
		// "keyPhone", personInfo as "myInfo" and anotherExperse as "other".
		params.addBodyParameter("name", name);
		params.addBodyParameter("nickname", nikname);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("email", email);
		params.addBodyParameter("keyPhone", secondPhone);
		params.addBodyParameter("myInfo", personInfo);
		params.addBodyParameter("other", anotherExperse);
		params.addBodyParameter("userId", UserUtils.getUserId());	
		getNetWorkData(params);
	
	
	}
}
