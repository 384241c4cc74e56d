/*
 * Builds the menu afresh on every call: one white TextView per string inside a translucent black
 * horizontal strip. The strip is measured before showing so its position can be clamped to the
 * screen. The listener can veto showing, and it receives each click with the anchor, the item's
 * list position and the menu index; every click also closes the window. mPopupWindow is replaced
 * on each call, and the click handlers dismiss whichever window was created last.
 */
package cc.nornevan.activity.mpop.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 长按消息弹出的横向菜单(回复、复制、删除……)，显示在手指按下的位置上方
 */
public class PopupList {

    private Context mContext;
    private PopupWindow mPopupWindow;

    public PopupList(Context context) {
        this.mContext = context;
    }

    /**
     * @param anchorView      被点击的条目
     * @param contextPosition 条目在列表中的位置
     * @param rawX            按下时的屏幕坐标X
     * @param rawY            按下时的屏幕坐标Y
     * @param popupItemList   菜单文字
     * @param listener        是否显示及点击回调
     */
    public void showPopupListWindow(final View anchorView, final int contextPosition, float rawX, float rawY,
                                    List<String> popupItemList, final PopupListListener listener) {
        // A null or empty list returns before the listener is asked anything.
        if (popupItemList == null || popupItemList.isEmpty()) {
            return;
        }
        // With a null listener the menu always shows and clicks only close it. The same view is
        // passed as both adapterView and contextView.
        if (listener != null && !listener.showPopupList(anchorView, anchorView, contextPosition)) {
            return;
        }
        LinearLayout contentView = new LinearLayout(mContext);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        // Alpha 0xcc over black, about 80% opaque.
        contentView.setBackgroundColor(Color.parseColor("#cc000000"));
        int padding = dp2px(10);
        for (int i = 0; i < popupItemList.size(); i++) {
            // Copy of i, because the click handler needs an effectively final index.
            final int position = i;
            TextView textView = new TextView(mContext);
            textView.setText(popupItemList.get(i));
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding, padding, padding);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPopupListClick(anchorView, contextPosition, position);
                    }
                    // Dismisses the window held in the field at click time, which is the one from
                    // the latest call.
                    mPopupWindow.dismiss();
                }
            });
            contentView.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // UNSPECIFIED lets the strip take its natural size, so width and height are known before
        // the window is placed.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // 菜单以手指为中心，放在手指上方；放不下时贴着屏幕边缘
        int x = (int) rawX - width / 2;
        // Example: width 300 on a screen 1080 wide. A touch at x 100 gives 100-150=-50, which is
        // clamped to 0. A touch at x 1000 gives 850, and since 850+300 is more than 1080, x moves
        // to 780.
        if (x < 0) {
            x = 0;
        } else if (x + width > screenWidth) {
            x = screenWidth - width;
        }
        // Example: height 120 and padding 30. A touch at y 100 gives 100-120-30=-50, so the menu
        // goes below the finger instead, at 130.
        int y = (int) rawY - height - padding;
        if (y < 0) {
            y = (int) rawY + padding;
        }
        // LEFT|TOP makes x and y offsets from the top-left corner, the same origin as the raw
        // touch coordinates.
        mPopupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, x, y);
    }

    /**
     * The cast truncates instead of rounding: 10 dp at density 2.75 is 27.5 and becomes 27.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    public interface PopupListListener {
        /**
         * 返回false时不显示菜单
         */
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        /**
         * 点击了第position个菜单项
         */
        void onPopupListClick(View contextView, int contextPosition, int position);
    }
}
