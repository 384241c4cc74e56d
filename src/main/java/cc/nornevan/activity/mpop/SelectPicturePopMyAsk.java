/*
 * Full-screen picture-source chooser shown at the bottom of the host activity, with three radio
 * buttons and a layout that closes it when tapped. The first button starts an image-capture intent
 * that writes to the file path from FileUtils, and the result goes back to the activity under
 * CAMERA_REQUEST_CODE. The second button depends on the isChat flag given at construction: when it
 * is set, the system content picker opens for a result; otherwise AlbumActivity starts with the
 * isFrom string. Every radio handler dismisses the popup after it acts.
 */
package cc.nornevan.activity.mpop;

import android.content.Intent;
import android.net.Uri;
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
import cc.nornevan.activity.framework.utils.FileUtils;

import java.io.File;

/**
 * 选择图片
 *
 */
public class SelectPicturePopMyAsk extends BasePopupWindow {

    private BaseActivity infoAct;

    /**
     * isChat goes to the base constructor and is also kept in isUploadTitle, which sends the
     * second button to the system picker instead of AlbumActivity.
     */
    public SelectPicturePopMyAsk(BaseActivity act,boolean isChat) {
        super(act, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,isChat);
        infoAct = act;
        isUploadTitle=isChat;
    }

    /**
     * Only the String constructor sets this. With either of the other constructors, AlbumActivity
     * receives a null "isFrom" extra.
     */
    private String isFrom;

    public SelectPicturePopMyAsk(BaseActivity act) {
        super(act, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        infoAct = act;
    }

    public SelectPicturePopMyAsk(BaseActivity act,String isFrom) {
        super(act, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        infoAct = act;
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

        // isChecked is not tested, so this handler runs on every change of this button's checked
        // state, including when it is unchecked.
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
                // The picker branch returns through the activity's onActivityResult, while the
                // album branch starts AlbumActivity without a request code.
                if (isUploadTitle){
                    uploadNative();
                }else {
                    Intent intent = null;
                        intent = new Intent(mAct, AlbumActivity.class);
                        intent.putExtra("isFrom", isFrom);
                    mAct.startActivity(intent);
                }
                dismiss();
            }
        });

        // The third button launches nothing and only closes the popup.
        radioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                dismiss();
            }
        });
        // Tapping this layout closes the popup without picking a source.
        pop_user_lv = (LinearLayout) findViewById(R.id.pop_user_lv);

        pop_user_lv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private boolean isUploadTitle;
    /**
     * Uses SELECT_PIC_KITKAT as the request code from KitKat on and IMAGE_REQUEST_CODE below it,
     * so the activity's result handler can tell which path returned. CATEGORY_OPENABLE limits the
     * choice to content that can be opened as a stream.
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
        // Because EXTRA_OUTPUT is set, the camera app writes the full image to the file at
        // FileUtils.getPhotopath. After CAMERA_REQUEST_CODE returns, the image is read from that
        // file and not from the result intent.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //设置照片分辨率
        openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        File out = new File(FileUtils.getPhotopath());
        // Uri.fromFile turns the path into a file URI for the camera app.
        Uri uri = Uri.fromFile(out);
        //获取拍照后未压缩的原图片，并保存在uri路径中
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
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
