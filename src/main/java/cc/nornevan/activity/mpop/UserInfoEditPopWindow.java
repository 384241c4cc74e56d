/*
 * Shows a full-screen, centered confirmation popup whose buttons behave in one of two modes chosen
 * by isHomePage. In home-page mode the confirm button posts a follow request for toUserId, and the
 * server's bothStatus decides how the caller's follow label, icon and two layouts change. In the
 * other mode the popup asks whether to discard edits: confirm finishes the activity, and cancel,
 * when isEdit is set, uploads nickname, sign, age and logo and saves them to preferences. Each
 * constructor fills only the fields its mode reads, and both network callbacks report results
 * through the owning BaseActivity's progress dialog, toasts and broadcasts.
 */
package cc.nornevan.activity.mpop;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.FocusBean;
import cc.nornevan.activity.mutils.UserUtils;

import com.susie.susielibrary.utility.PreferencesUtils;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;

public class UserInfoEditPopWindow extends BasePopupWindow {
	private BaseActivity mAct;
	private TextView btn_confirm;
	private TextView btn_cancel;
	private String nickName;
	private String sign;
	private String age;
	private List<String> arrayList;
	private boolean isHomePage;
	private TextView tip;
	private LinearLayout pop_user_lv;
	String logo;
	private boolean isEdit;
	private String tipText;
	private TextView add_guanzhu_text;
	private ImageView jiaguanzhu;
	private RelativeLayout guanzhu_before_rv;
	private RelativeLayout rl_bottom;
	private String toUserId;
 	/**
 	 * Sets only the mode flag. nickName, sign, age, toUserId and every view field stay null, so in
 	 * non-home mode with isEdit false the cancel button only dismisses.
 	 */
 	public UserInfoEditPopWindow(BaseActivity act,boolean isHomePage) {
		super(act,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		mAct = act;
		this.isHomePage=isHomePage;
	}

	/**
	 * Carries the edited profile values for the discard prompt. With isEdit true, the cancel
	 * button sends them through uploadData, and arrayList supplies any new logo paths.
	 */
	public UserInfoEditPopWindow(BaseActivity act,String nickName, String sign, String age, List<String> arrayList,boolean isHomePage,boolean isEdit) {
		super(act,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		mAct = act;
		this.nickName=nickName;
		this.sign=sign;
		this.age=age;
		this.arrayList=arrayList;
		this.isHomePage=isHomePage;
		this.isEdit=isEdit;
	}

	/**
	 * Sets the follow label, icon and target user. guanzhu_before_rv, rl_bottom and tipText stay
	 * null with this form.
	 */
	public UserInfoEditPopWindow(BaseActivity act, TextView add_guanzhu_text,ImageView jiaguanzhu, String toUserId,boolean isHomePage) {
		super(act, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		mAct = act;
		this.add_guanzhu_text=add_guanzhu_text;
		this.toUserId=toUserId;
		this.isHomePage=isHomePage;
		this.jiaguanzhu=jiaguanzhu;
	}
	/**
	 * Full follow-request form: it supplies every view that handleResult and changeColor touch,
	 * plus the prompt text shown when isHomePage is true.
	 */
	public UserInfoEditPopWindow(BaseActivity act,TextView add_guanzhu_text, ImageView jiaguanzhu,String toUserId, RelativeLayout guanzhu_before_rv, RelativeLayout rl_bottom,boolean isHomePage,String tipText) {
		super(act, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		mAct = act;
		this.add_guanzhu_text=add_guanzhu_text;
		this.jiaguanzhu=jiaguanzhu;
		this.toUserId=toUserId;
		this.guanzhu_before_rv=guanzhu_before_rv;
		this.rl_bottom=rl_bottom;
		this.isHomePage=isHomePage;
		this.tipText=tipText;
	}

	@Override
	protected ShowLocation getShowLocation() {
		// Anchors on the activity's decor view with Gravity.CENTER and zero offsets, so the popup
		// centers on the whole window.
		return new ShowLocation(mAct.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	@Override
	protected int getContentViewLayoutId() {
		return R.layout.add_group_tip_pop;
	}
	@Override
	protected void findViews() {
		btn_confirm = (TextView) findViewById(R.id.queren);
		// Both buttons use this popup as their click listener, and onItemClick tells them apart by
		// view id.
		btn_confirm.setOnClickListener(this);
		btn_cancel = (TextView) findViewById(R.id.cancle);
		btn_cancel.setOnClickListener(this);
		tip = (TextView) findViewById(R.id.tip);
		
		pop_user_lv =(LinearLayout)findViewById(R.id.pop_user_lv);
		// A tap on pop_user_lv itself dismisses the popup without running either button action.
		pop_user_lv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
	}

	@Override
	protected void initViewDrawableSelectCache() {

	}
	
	@Override
	protected void onShowPre() {
		// Home mode shows the caller's tipText with yes/no labels. The other mode shows a fixed
		// discard question and relabels only the confirm button, so cancel keeps the layout's own
		// text.
		if(isHomePage){
			tip.setText(tipText);
			btn_confirm.setText("是");
			btn_cancel.setText("否");
		}else{
			tip.setText("是否放弃保存");
			btn_confirm.setText("确认");
		}
		super.onShowPre();
	}

	@Override
	protected void onItemClick(View view, PopupWindow pop) {
		// Any view id other than queren is handled as the cancel button.
		if (view.getId() == R.id.queren) {
			if(isHomePage){
				getAddData(toUserId);
			}else{
				// In non-home mode, confirm means discard, so the activity closes without
				// uploading anything.
				mAct.finish();
			}
		}else{
			// In non-home mode, cancel means keep: with isEdit the edits are uploaded, otherwise
			// the popup just closes.
			if(!isHomePage) {
				if(isEdit){
					uploadData(nickName,sign,age);
				}else {
					dismiss();
				}
			}else{
				dismiss();
			}
		}
	}
	/**
	 * Posts the current userId and toUserId as body fields; the response's status and bothStatus
	 * drive the view updates below.
	 */
	private void getAddData(final String toUserId) {
		String requestUrl = "https://www.app-host.example/aglie-appsd/ask/myhFollowFans/postSave?";
		HttpRequestCallBack<FocusBean> callBack = new HttpRequestCallBack<FocusBean>() {
					@Override
					@TargetApi(Build.VERSION_CODES.M)
					protected void handleResult(FocusBean responseInfo) {
						// The progress dialog is closed before any status check, whether or not
						// the request succeeded.
						mAct.dismissProgressDialog();
						// A non-success status produces no toast and leaves all views unchanged.
						if (responseInfo.getStatus().equals("success")) {
							 mAct.showToast2(responseInfo.getMessage());
							// bothStatus "0" shows guanzhu_before_rv and hides rl_bottom. "1" sets
							// the following label, and any other value, e.g. "2", sets the
							// mutual-follow label; both of these then call changeColor, which
							// swaps the visibility the other way.
							if(responseInfo.getBothStatus().equals("0")) {
								guanzhu_before_rv.setVisibility(View.VISIBLE);
								rl_bottom.setVisibility(View.GONE);
							}else if(responseInfo.getBothStatus().equals("1")) {
								add_guanzhu_text.setText("已关注");
								changeColor();
							}else{
								add_guanzhu_text.setText("互相关注");
								changeColor();
							}
							// Sent only after success, with action MyAttentionFansActivtiy and no
							// extras.
							Intent sendBroad = new Intent("MyAttentionFansActivtiy");
							mAct.sendBroadcast(sendBroad);
						}
					}
					@Override
					protected void handleError(HttpException e, String msg) {
						mAct.dismissProgressDialog();
						// A null or empty msg falls back to the request_timeout string.
						if (msg != null && !TextUtils.isEmpty(msg)) {
							mAct.showToast(msg);
						} else {
							mAct.showToast(mAct.getString(R.string.request_timeout));
						}
					}
				};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.POST,requestUrl, callBack);
		params.addBodyParameter("userId", UserUtils.getUserId());
		params.addBodyParameter("toUserId", toUserId);
		mAct.getNetWorkData(params);
	}

	/**
	 * Marks the followed state with gray text (#999999), the ico_jiaguanzhu1 icon,
	 * guanzhu_before_rv hidden and rl_bottom shown, which is the reverse of the bothStatus "0"
	 * case.
	 */
	private void changeColor() {
		add_guanzhu_text.setTextColor(Color.parseColor("#999999"));
		jiaguanzhu.setBackgroundResource(R.drawable.ico_jiaguanzhu1);
		guanzhu_before_rv.setVisibility(View.GONE);
		rl_bottom.setVisibility(View.VISIBLE);
	}

	/**
	 * Posts the profile edit. On success it writes the same preference keys that UserUtils reads
	 * back: userName, userSign, userage and userlogo.
	 */
	private void uploadData(final String nickName, final String sign, final String age){
		String requestUrl = "https://www.app-host.example/aglie-appsd/user/myhuser/editUser";
		HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
			@Override
			protected void handleResult(BaseBean responseInfo) {
				mAct.dismissProgressDialog();
				if (responseInfo.getStatus().equals("success")) {
					// logo is assigned only in the non-empty arrayList branch below, so with no
					// new picture the stored userlogo stays as it was.
					if (!TextUtils.isEmpty(logo)) {
						PreferencesUtils.putString("userlogo",logo);
					}
					PreferencesUtils.putString("userName", nickName);
					PreferencesUtils.putString("userSign",sign);
					PreferencesUtils.putString("userage",age);
					mAct.showToast(responseInfo.getMessage());
					// The editUerInfoDimiss broadcast goes out only on success; a failed status
					// only toasts the server's message.
					Intent intent = new Intent("editUerInfoDimiss");
					mAct.sendBroadcast(intent);
				}else{
					mAct.showToast(responseInfo.getMessage());
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				mAct.dismissProgressDialog();
				if (msg != null && !TextUtils.isEmpty(msg)) {
					mAct.showToast(msg);
				} else {
					mAct.showToast(mAct.getString(R.string.request_timeout));
				}
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl,callBack);
		params.addBodyParameter("mobile", UserUtils.getUserPhone());
		params.addBodyParameter("name", nickName);
		params.addBodyParameter("sign",sign);
		params.addBodyParameter("age",age);
		// A null or empty list resends the stored logo. Otherwise List.toString with the brackets
		// stripped gives a comma list, e.g. [a.jpg, b.jpg] becomes "a.jpg, b.jpg".
		if(arrayList == null || arrayList.size()<=0){
			params.addBodyParameter("logo", UserUtils.getUserLogo());
		}else {
			 logo = arrayList.toString().replace("[","").replace("]","");
			params.addBodyParameter("logo",logo);
		}
		mAct.getNetWorkData(params);
	}
	@Override
	protected void setListener() {
		// ACTION_OUTSIDE touches close the popup and are consumed. Every other touch returns false
		// and reaches the popup's views normally.
		mPop.setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					 mPop.dismiss();
                     return true;
                 }
                 return false;
			}
		});
	}

}
