/*
 * Shows one image full-size in a zoomable view. The URL comes from the fragment arguments under
 * "urlList" and is loaded with Glide while the host activity's progress dialog is up.
 */
package cc.nornevan.activity.mfragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.nornevan.activity.BaseFragment;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mview.ZoomImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.xutils.view.annotation.ViewInject;

public class ShowBigImagePagerFrag extends BaseFragment {

    @ViewInject(R.id.show_big_ImageView)
    private ZoomImageView toutiao_list;

    /**
     * Holds one image URL string read from the arguments.
     */
    private String urlList;

    @Override
    public void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
    }


    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    protected View setConentView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.my_pager_frag_item, container, false);
    }

    @Override
    protected void findViews(View view) {

        // Arguments must be set before the view is built; without them getArguments() returns null
        // and this line throws.
        urlList = this.getArguments().getString("urlList");


        // The dialog is closed in onResourceReady once the bitmap has arrived, or in onLoadFailed.
        mAct.showProgressDialog();
        // Loading as a Bitmap into a SimpleTarget lets the code hand the result to
        // ZoomImageView.setImageBitmap itself and close the dialog at the same moment.
        Glide.with(context)
                .load(urlList)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> anim) {		// 当资源加载成功后，设置到控件中
                        mAct.dismissProgressDialog();
                        toutiao_list.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // The dialog is dismissed on failure too, so it does not stay up; the view
                        // is left without an image.
                        super.onLoadFailed(e, errorDrawable);
                        mAct.dismissProgressDialog();
                    }
                });


    }


    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() {

    }



    @Override
    protected void lazyLoad() {

    }
}
