/*
 * Shows the signed-in user's avatar and name above a grid of family members, and lets the user
 * edit the profile or manage members. onCreate runs initView, loadDataAndShowUi and
 * registerListener in that order; registerListener uses the adapter and dialog engine that
 * loadDataAndShowUi creates. The member list is fetched again on every onResume and after each
 * delete. mCutMode is shared by all listeners. In compile mode the grid opens or picks members; in
 * accomplish mode the name becomes editable and the avatar can be changed. Leaving accomplish mode
 * posts the update, and only a status-200 reply writes the new values into mUserInfo.
 */
package cc.nornevan.activity.ui.center;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.FamilyMemberAdapter;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.engine.ImageSwitcherDialogEngine;
import cc.nornevan.activity.enumerate.PERSONAL_DATA_DISPLAY_MODE;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.mutils.SoftKeyboardTools;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.mview.RoundImageView;
import cc.nornevan.activity.framework.widget.CustomGridView;
import cc.nornevan.struct.utils.ToastUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.user.UserFamilyMemberItemView;
import com.myh.vo.user.UserFamilyMemberListView;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class PersonalDataActivity extends MingYiActivity {

	/**
	 * The list handler compares the fetched count to this value. Three members give four grid
	 * items, the last one being the add placeholder. Six members give six items and no
	 * placeholder.
	 */
	private final int MENBER_MAX_SIZE = 6;

	/** 初始化相关的控件 */
	private ImageSwitcherDialogEngine mDialogEngine;

	private RoundImageView mIvHead;
	private TextView mTvName;
	private CustomGridView mGvMember;

	private EditText mEtName;
	private FamilyMemberAdapter mAdapter;
	private UserInfo mUserInfo;
	// 保存点击的状态信息，0代表从常用就诊人出来的，1代表从个人中心出来的
	private int TAG;

	/**
	 * An empty string means no new avatar has been uploaded. It is set in
	 * MininuresUploadingPictureStatusListener.onSuccess and read by both the save request and its
	 * success handler.
	 */
	private String select_img_path = "";// 用户选择的图像路径名称

	private String username = "";// 用户名称
	private List<UserFamilyMemberItemView> mMembers = new ArrayList<UserFamilyMemberItemView>();
	/**
	 * The edit button toggles this between compile and accomplish. Grid taps act only in compile,
	 * and avatar taps act only in accomplish.
	 */
	private PERSONAL_DATA_DISPLAY_MODE mCutMode = PERSONAL_DATA_DISPLAY_MODE.compile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.personal_data_layout);

		initView();

		loadDataAndShowUi();

		registerListener();
	}

	public void initView() {
		// A missing extra counts as 1. Only the value 0 changes grid-click behaviour.
		TAG = getIntent().getIntExtra("TAG", 1);
		mUserInfo = super.mApplication.getUserInfo();

		mTitleManager = new TitleBarManager(this,
				getString(R.string.personal_data_title_info),
				R.drawable.mingyi_top_title_back_normal,
				R.drawable.mingyi_title_compile_button_normal,
				TitleBarManager.DISPLAY_MODE.displayAll);

		mIvHead = (RoundImageView) super.findViewById(R.id.iv_personal_data_head);
		mTvName = (TextView) super.findViewById(R.id.tv_personal_data_name);
		mGvMember = (CustomGridView) super.findViewById(R.id.gv_personal_data_member);

		mEtName = (EditText) super.findViewById(R.id.et_personal_data_name);
	}

	public void loadDataAndShowUi() {
		try {
			mUserInfo = super.mApplication.getUserInfo();

			username = mUserInfo.getUsername();

			super.mLoader.displayImage(mUserInfo.getAvatar(), mIvHead, options);
			mTvName.setText(username);
			mTvName.setVisibility(View.VISIBLE);
			mEtName.setVisibility(View.GONE);

			// The adapter is given mMembers itself, so the response handlers can clear and refill
			// it and then call notifyDataSetChanged. The list stays empty until the first fetch
			// from onResume returns.
			mAdapter = new FamilyMemberAdapter(context, mMembers);
			mGvMember.setAdapter(mAdapter);

			// 初始化头像弹出框组件
			mDialogEngine = new ImageSwitcherDialogEngine(PersonalDataActivity.this, String.valueOf(mUserInfo.getId()));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void registerListener() {
		mTitleManager.getIvRight().setOnClickListener(new PersonalDataEditClickListener());
		mAdapter.setOnFamilyMemberForkClickListener(new PersonalDataFamilyMemberForkClickListener());
		// The touch listener runs before the click listener, so it decides when the dialog
		// engine's click handler can open.
		mIvHead.setOnTouchListener(new SelectImgTouchListener());
		mIvHead.setOnClickListener(mDialogEngine);
		mGvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An age of -1 marks the placeholder item built by addVoidDataForGV, not a real
				// member.
				int age = mMembers.get(position).getAge();
				// Taps are ignored in accomplish mode, while the member forks are shown.
				if (mCutMode == PERSONAL_DATA_DISPLAY_MODE.compile) {
					if (TAG == 0) {
						if (age == -1) {// 获取列表的最后一项，添加常用就诊人数据
							startActivity(new Intent(context, FamilyMemberDataAddActivity.class));

						} else {
							// In picker mode (TAG 0) the chosen member is broadcast to the
							// listening screen and this screen finishes. Age is sent as a String,
							// so "35" rather than 35.
							Intent broadcast = new Intent("experttreatment_detailsconsult_activity_change");
							broadcast.putExtra("name", mMembers.get(position).getName());
							broadcast.putExtra("age", age + "");
							broadcast.putExtra("sex", mMembers.get(position).getSex());
							broadcast.putExtra("db_id", mMembers.get(position).getId());
							sendBroadcast(broadcast);
							finish();
						}
					} else {
						if (age == -1) {// 获取列表的最后一项，添加常用就诊人数据
							startActivity(new Intent(context, FamilyMemberDataAddActivity.class));
						} else {
							Intent intent = new Intent(context, FamilyMemberDataInfoActivity.class);
							intent.putExtra("name", mMembers.get(position).getName());
							intent.putExtra("age", age + "");
							intent.putExtra("sex", mMembers.get(position).getSex());
							startActivity(intent);
						}
					}
				}

			}
		});

		mDialogEngine.setOnUploadingPictureStatusListener(new MininuresUploadingPictureStatusListener());
		mDialogEngine.setOnDialogStatusListener(new MininuresDialogStatusListener());

	}

	/**
	 * Builds a one-item list holding only the -1 age sentinel, which the grid shows as the
	 * add-member cell.
	 */
	private List<UserFamilyMemberItemView> addVoidDataForGV() {
		List<UserFamilyMemberItemView> views = new ArrayList<UserFamilyMemberItemView>();
		UserFamilyMemberItemView view1 = new UserFamilyMemberItemView();
		view1.setAge(-1);
		views.add(view1);
		return views;
	}

	/** 初始化点击编辑的监听事件 */
	private final class PersonalDataEditClickListener implements View.OnClickListener {
		/** 用户点击编辑按钮的监听事件 */
		public void onClick(View v) {
			// The first press enters accomplish mode. The second press saves and returns to
			// compile mode.
			if (mCutMode == PERSONAL_DATA_DISPLAY_MODE.compile) {
				mTitleManager.getIvRight().setBackgroundResource(R.drawable.mingyi_title_accomplish_button_normal);

				mAdapter.changeMode(true);

				mCutMode = PERSONAL_DATA_DISPLAY_MODE.accomplish;

				mEtName.setVisibility(View.VISIBLE);
				mTvName.setVisibility(View.GONE);
				// The edit box is prefilled with the current name, so an unchanged save resends
				// the same value.
				mEtName.setText(mUserInfo.getUsername());// 显示当前登陆用户的名称

			} else if (mCutMode == PERSONAL_DATA_DISPLAY_MODE.accomplish) {
				// 带有事件监听的编辑按钮触发后的业务逻辑
				try {

					SoftKeyboardTools.hideSoftKeyboard(context, mEtName);

					mTitleManager.getIvRight().setBackgroundResource(R.drawable.mingyi_title_compile_button_normal);

					mAdapter.changeMode(false);

					// The mode goes back to compile before the request is sent, so the screen
					// leaves edit mode even if the save later fails. The edit box itself is only
					// hidden by the response handler.
					mCutMode = PERSONAL_DATA_DISPLAY_MODE.compile;

					// 保存或修改用户信息
					String name = mUserInfo.getUsername();
					// A blank or whitespace-only entry keeps the stored name. For example, "  "
					// sends the existing username.
					if (mEtName.getText() != null && (!mEtName.getText().toString().trim().equals(""))) {
						name = mEtName.getText().toString().trim();
					}

					String imgPath = mUserInfo.getAvatar();
					// The newly uploaded path is used when present; otherwise the current avatar
					// is resent unchanged.
					if (!select_img_path.equals("")) {
						imgPath = select_img_path;
					}

					JsonObject jsonObj = new JsonObject();
					jsonObj.addProperty("id", mUserInfo.getId());
					jsonObj.addProperty("username", name);
					jsonObj.addProperty("avatar", imgPath);
					String json = jsonObj.toString();
					Logger.i("Susie", json);
					// The JSON body with id, username and avatar is posted. SaveChaperoneHandler
					// handles the reply.
					mClient.post(context, "http://203.0.113.10:8066/myh/member/updateMember",
							new StringEntity(json, "UTF-8"), "application/json;charset=UTF-8",
							new SaveChaperoneHandler());

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (mCutMode == PERSONAL_DATA_DISPLAY_MODE.submit) {

			}
		}
	}

	private class SaveChaperoneHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Logger.i("Susie", "出错了:" + throwable.getMessage());

			ToastUtils.showToastLong(context,getString(R.string.personal_data_updata_error_text));

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {

			// These two lines run before the status check, so the name label comes back whether or
			// not the update succeeded.
			mTvName.setVisibility(View.VISIBLE);
			mEtName.setVisibility(View.GONE);

			ResponseModel<Object> responseModel = mGson.fromJson(responseString,
					new TypeToken<ResponseModel<Object>>() {
					}.getType());
			// A null reply, or any status other than 200, only shows the error toast. mUserInfo is
			// left untouched.
			if (responseModel == null || responseModel.getStatus() != 200) {
				ToastUtils.showToastLong(context, getString(R.string.personal_data_updata_error_text));
				return;
			}

			Logger.i("Susie", "更新成功~~!!!!");

			// The local user is changed only after the server accepts the update, so it never
			// holds values the server rejected.
			if (!select_img_path.equals("")) {
				mUserInfo.setAvatar(select_img_path);
			}

			// With a blank entry, the label and the stored name both keep their old text, which
			// matches the name that was sent.
			if (mEtName.getText() != null && (!mEtName.getText().toString().trim().equals(""))) {
				mTvName.setText(mEtName.getText().toString().trim());
				mUserInfo.setUsername(mEtName.getText().toString().trim());
			}

			// This is called after both fields are set, so it works on the updated name and
			// avatar.
			mUserInfo.localize();

			// 发送广播更新相关列表的属性
			mApplication.sendAccountChangeBroadcast();
		}
	}

	/**
	 * Of these callbacks, only onSuccess acts. The others leave the avatar and select_img_path
	 * unchanged.
	 */
	private final class MininuresUploadingPictureStatusListener
			implements ImageSwitcherDialogEngine.OnUploadingPictureStatusListener {
		@Override
		public void onStart() {

		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onSuccess(String picturePath) {
			// The uploaded path is kept for the next save and previewed at once. mUserInfo keeps
			// the old avatar until the server confirms.
			select_img_path = picturePath;
			mLoader.displayImage(picturePath, mIvHead);
		}

		@Override
		public void onFailure(int errCode, String errMsg, Exception e) {

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

		}

	}

	private final class MininuresDialogStatusListener implements ImageSwitcherDialogEngine.OnDialogStatusListener {
		@Override
		public void onDisplay() {
			// Hides the keyboard when the image dialog opens, so it does not cover the dialog.
			SoftKeyboardTools.hideSoftKeyboard(context, mEtName);
		}

		@Override
		public void onClose() {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// 发起请求，获取常用就诊人列表数据
		String jsonStr = String.format("http://203.0.113.10:8066/myh/member/findFamilyByUserId?userId=%s",
				mUserInfo.getId());

		Log.i("Susie", jsonStr);
		// Running the fetch on every resume means a member added in FamilyMemberDataAddActivity
		// appears when the user comes back.
		mClient.get(jsonStr, new RequestFamilyResponseHandler());
	}

	private class RequestFamilyResponseHandler extends TextHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			Log.i("Susie", responseString);
			ResponseModel<UserFamilyMemberListView> responseModel = mGson.fromJson(responseString,
					new TypeToken<ResponseModel<UserFamilyMemberListView>>() {
					}.getType());

			// Only a status-200 reply replaces the list. Any other status shows the server message
			// and keeps the current items.
			if (responseModel.getStatus() == 200) {
				// The list is cleared before refilling so that repeated fetches do not stack
				// duplicates. Both branches below end with one -1 placeholder whenever the count
				// is not six.
				mMembers.clear();
				List<UserFamilyMemberItemView> views = responseModel.getBody().getItems();
				if (views != null && views.size() > 0) {
					mMembers.addAll(views);
					if (views.size() != MENBER_MAX_SIZE) {
						List<UserFamilyMemberItemView> cusviews = addVoidDataForGV();
						mMembers.addAll(cusviews);
					}
				} else {
					// 给默认状态下的GVLIST列表添加一项空数据，使它们添加的图片和GV列表的图片是对齐的
					if (views == null || views.size() == 0) {
						// 添加一条自定义的描述信息
						List<UserFamilyMemberItemView> cusviews = addVoidDataForGV();
						mMembers.addAll(cusviews);
					}
				}

				Logger.i("Susie", "列表请求成功" + mMembers.size());
			} else {
				Toast.makeText(context, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
			}

			// The adapter is notified on both branches, so the grid redraws after every successful
			// HTTP reply.
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Logger.i("Susie", "出错了:" + throwable.getMessage());
		}
	}

	private final class PersonalDataFamilyMemberForkClickListener
			implements FamilyMemberAdapter.OnFamilyMemberForkClickListener {
		@Override
		public void onClick(final UserFamilyMemberItemView member, final int position) {

			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle(getString(R.string.personal_data_string_001));
			dialog.setMessage(getString(R.string.personal_data_string_002));
			dialog.setNeutralButton(getString(R.string.personal_data_string_003), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});

			dialog.setPositiveButton(getString(R.string.personal_data_string_004), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						// The id is read from mMembers at the confirmed position when the button
						// is pressed, not from the member argument. The %d format needs getId to
						// return an integer type.
						mClient.get(
								String.format("http://203.0.113.10:8066/myh/member/deleteFamilyMember?id=%d",
										mMembers.get(position).getId()), new DeleteForResponseHandler());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			dialog.create().show();

		}

	}

	private class DeleteForResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Log.i("Susie", "删除失败");
		}

		/**
		 * Any successful HTTP reply triggers the same list fetch used in onResume, so the deleted
		 * member disappears once that reply arrives.
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {

			// 发起请求，获取常用就诊人列表数据
			String jsonStr = String.format("http://203.0.113.10:8066/myh/member/findFamilyByUserId?userId=%s",
					mUserInfo.getId());
			Log.i("Susie", jsonStr);
			mClient.get(jsonStr, new RequestFamilyResponseHandler());
		}
	}

	private class SelectImgTouchListener implements View.OnTouchListener {

		// 非编辑状态下拦截触摸，头像不可点击
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true consumes the touch, so in compile mode the dialog engine's click
			// listener never fires. Returning false in accomplish mode lets the click through.
			if (mCutMode == PERSONAL_DATA_DISPLAY_MODE.compile) {
				return true;
			}

			return false;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded so the dialog engine can receive the image chosen from the
		// picker or camera it started.
		mDialogEngine.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call to the analytics agent, so each visit to this screen is
		// counted as a session.
		MobclickAgent.onPause(this);
	}
}
