/*
 * Working replacement for the BottomView library (com.tandong.bottomview): shows a layout as a Dialog
 * across the bottom of the screen, with the given window style and an optional window animation.
 */
package com.tandong.bottomview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class BottomView {

    private final Dialog mDialog;
    private final View mView;
    private int mAnimationStyle;

    /**
     * @param theme    style of the dialog window
     * @param resource layout shown in it; inflated at once, so getView() works before showing
     */
    public BottomView(Context context, int theme, int resource) {
        mDialog = new Dialog(context, theme);
        mView = LayoutInflater.from(context).inflate(resource, null);
    }

    /**
     * @param animationStyle a style holding windowEnterAnimation/windowExitAnimation
     */
    public void setAnimation(int animationStyle) {
        mAnimationStyle = animationStyle;
    }

    public void showBottomView(boolean canceledOnTouchOutside) {
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mDialog.setContentView(mView);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (mAnimationStyle != 0) {
                window.setWindowAnimations(mAnimationStyle);
            }
        }
        mDialog.show();
    }

    public View getView() {
        return mView;
    }

    public void dismissBottomView() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
