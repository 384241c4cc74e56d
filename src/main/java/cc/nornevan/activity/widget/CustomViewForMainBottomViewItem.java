/*
 * A bottom navigation tab item with an icon, a title and a badge count, inflated from a layout
 * into this LinearLayout. The constructor reads the normal icon, selected icon, title and initial
 * selected flag from XML attributes, then applies them. setSelect swaps the icon and the title
 * color. setNotifyNumber shows or hides the badge.
 */
package cc.nornevan.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;

public class CustomViewForMainBottomViewItem extends LinearLayout {
    private TextView mTvTitle;
    private ImageView mIvIcon;
    private TextView mTvNumber;
    private Drawable item_icon_normal;
    private Drawable item_icon_select;
    private Context context;

    public CustomViewForMainBottomViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Values are read by position in the BottomViewStyle array. The order of its attributes
        // therefore decides which value is the normal icon, the selected icon, the title and the
        // selected flag, which defaults to false.
        TypedArray arry = context.obtainStyledAttributes(attrs,
                R.styleable.BottomViewStyle);
        item_icon_normal = arry.getDrawable(0);
        item_icon_select = arry.getDrawable(1);
        String item_title = arry.getString(2);

        boolean isselect = arry.getBoolean(3, false);
        // The array is recycled only after all four values have been read.
        arry.recycle();
        LinearLayout mLLView = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.main_bottom_item_view, this);
        mTvTitle = (TextView) mLLView.findViewById(R.id.item_title);
        mIvIcon = (ImageView) mLLView.findViewById(R.id.item_icon);
        mTvNumber = (TextView) mLLView.findViewById(R.id.item_number);
        mTvTitle.setText(item_title);
        // This sets the icon view's background, while setSelect sets its image drawable, so the
        // icon view gets both a background and an image.
        mIvIcon.setBackgroundDrawable(item_icon_normal);
        mTvNumber.setVisibility(View.GONE);
        setSelect(isselect);
    }

    /**
     * Replaces the icon's background and the title, and returns this view so calls can be chained.
     * The image drawable set by setSelect stays in place.
     */
    public CustomViewForMainBottomViewItem setBackgroundAndTitle(Drawable icon, String title) {
        mIvIcon.setBackgroundDrawable(icon);
        mTvTitle.setText(title);
        return this;
    }

    /**
     * 设置通知的数量
     *
     * @param number
     */
    public void setNotifyNumber(int number) {
        // Zero or a negative number hides the badge. Above 99 it shows 99+, so 150 reads 99+ and 7
        // reads 7.
        if (number > 0) {
            mTvNumber.setVisibility(View.VISIBLE);
            if (number > 99) {
                mTvNumber.setText("99+");
            } else {
                mTvNumber.setText(number + "");
            }
        } else {
            mTvNumber.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否选中某个Item,选中会改变图标和背景
     *
     * @param flag 是否选中
     */
    public void setSelect(boolean flag) {
        // Selected uses the home title color with the selected icon; otherwise the hint color with
        // the normal icon.
        if (flag) {
            mTvTitle.setTextColor(getResources().getColor(R.color.home_title_bg_color));
            mIvIcon.setImageDrawable(item_icon_select);
        } else {
            mTvTitle.setTextColor(getResources().getColor(R.color.text_box_hint_color));
            mIvIcon.setImageDrawable(item_icon_normal);
        }
    }
}
