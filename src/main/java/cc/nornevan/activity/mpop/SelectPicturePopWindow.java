/*
 * Full-screen picture-source chooser shown at the bottom of the host activity: the first radio
 * button opens the camera, the second opens the gallery, and the third closes the popup. The
 * gallery choice uses the system content picker when the isChat constructor flag is set and
 * AlbumActivity otherwise. When the caller passes two TextViews, closing through the third button
 * or the outer layout shows them only while Bimp.tempSelectBitmap is empty, and hides them
 * otherwise. Each radio handler and the layout click end with dismiss.
 */
package cc.nornevan.activity.mpop;

import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.common.PreferencesConstant;
import cc.nornevan.activity.framework.album.AlbumActivity;
import cc.nornevan.activity.framework.utils.Bimp;

/**
 * 选择图片
 *
 */
public class SelectPicturePopWindow extends BasePopupWindow {
	
	private BaseActivity infoAct;

	public SelectPicturePopWindow(BaseActivity act,boolean isChat) {
		super(act, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,isChat);
		infoAct = act;
		isUploadTitle=isChat;
	}

	private String isFrom;

	public SelectPicturePopWindow(BaseActivity act) {
		super(act, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		infoAct = act;
	}

	/**
	 * add1 and add2 are views supplied by the caller, and this popup only changes their
	 * visibility. Either may be null, and every use checks for that.
	 */
	public SelectPicturePopWindow(BaseActivity act, TextView add1, TextView add2,String isFrom) {
		super(act, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		infoAct = act;
		this.add1=add1;
		this.add2=add2;
		this.isFrom=isFrom;
	}
	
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
	private RadioButton radioButton3;

	private LinearLayout pop_user_lv;

	private TextView add1;
	private TextView add2;
	@Override
	protected void findViews() {
		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		radioButton3 = (RadioButton) findViewById(R.id.radioButton3);

		// isChecked is not tested, so this handler also runs when the button loses its check.
		radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				photo();
				dismiss();
			}
		});

		radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// intent stays null on the picker branch because uploadNative builds its own
				// intent.
				Intent intent = null;
				if (isUploadTitle){
					uploadNative();
				}else {
					intent = new Intent(mAct, AlbumActivity.class);
					intent.putExtra("isFrom", isFrom);
					mAct.startActivity(intent);
				}
				dismiss();
			}
		});

		radioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both views become visible only when both are non-null and Bimp.tempSelectBitmap
				// is empty. With two bitmaps held, each non-null view is hidden. With only add1
				// given, add1 is hidden even when the list is empty.
				if (add1!=null&&add2!=null&& Bimp.tempSelectBitmap.size() <= 0){
					add1.setVisibility(View.VISIBLE);
					add2.setVisibility(View.VISIBLE);
				}else {
					if (add1!=null){
						add1.setVisibility(View.GONE);
					}
					if (add2!=null){
						add2.setVisibility(View.GONE);
					}
				}
				dismiss();
			}
		});

		pop_user_lv = (LinearLayout) findViewById(R.id.pop_user_lv);

		pop_user_lv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same rule as the third button, so closing by tapping the layout leaves
				// add1 and add2 in the same state as cancelling.
				if (add1!=null&&add2!=null&&Bimp.tempSelectBitmap.size() <= 0){
					add1.setVisibility(View.VISIBLE);
					add2.setVisibility(View.VISIBLE);
				}else {
					if (add1!=null){
						add1.setVisibility(View.GONE);
					}
					if (add2!=null){
						add2.setVisibility(View.GONE);
					}
				}
				dismiss();
			}
		});

	}

	private boolean isUploadTitle;
	/**
	 * SELECT_PIC_KITKAT is the request code from KitKat on and IMAGE_REQUEST_CODE below it, so the
	 * activity's result handler can tell the two paths apart.
	 */
	private void uploadNative(){
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*");
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			infoAct.startActivityForResult(intentFromGallery, PreferencesConstant.SELECT_PIC_KITKAT);
		}else {
			infoAct.startActivityForResult(intentFromGallery, PreferencesConstant.IMAGE_REQUEST_CODE);
		}
	}

	/** * 拍照 */
	public void photo() {
		// No EXTRA_OUTPUT is given, so under CAMERA_REQUEST_CODE the activity gets whatever the
		// camera app puts in the result intent, usually a small thumbnail bitmap.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mAct.startActivityForResult(openCameraIntent, PreferencesConstant.CAMERA_REQUEST_CODE);
	}

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.pop_select_picture;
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
	}

}
