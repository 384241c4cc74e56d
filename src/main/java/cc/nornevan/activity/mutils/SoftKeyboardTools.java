package cc.nornevan.activity.mutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具类: show, hide and toggle the soft keyboard, and tell whether it is open. The older
 * screens use it too.
 */
public class SoftKeyboardTools {

    /**
     * 隐藏软键盘
     *
     * @param view the view that holds the input (its window token is used)
     */
    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示软键盘: focuses the edit text and opens the keyboard for it
     */
    public static void displaySoftKeyboard(Context context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 切换软键盘: opens it when closed, closes it when open
     */
    public static void changeSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 软键盘是否弹出: the keyboard counts as open when it covers more than a quarter of the
     * window, i.e. the visible part of the window is that much shorter than the window.
     */
    public static boolean getSoftKeyboardStatus(Activity activity) {
        View rootView = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getHeight();
        return height > 0 && height - visible.bottom > height / 4;
    }
}
