/*
 * Puts the clear icon in the right compound-drawable slot only while the field is focused and not
 * empty, checking again on every focus change and text change. Releasing a touch over the icon's
 * column empties the text. The icon is the right drawable from the layout, or else a platform
 * close icon, and is sized to the text size.
 */
package cc.nornevan.activity.mview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带删除按钮的输入框: while it has focus and text, a clear icon shows at its right end; tapping
 * the icon empties the field.
 */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 is the right drawable; it is kept here because setClearIconVisible clears that
		// slot.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = context.getResources().getDrawable(
					android.R.drawable.ic_menu_close_clear_cancel);
		}
		int size = (int) getTextSize();
		// Drawables given to setCompoundDrawables need explicit bounds; here a square the size of
		// the text, for example 42 by 42 for 42 px text.
		mClearDrawable.setBounds(0, 0, size, size);
		setClearIconVisible(false);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Called from TextView's constructor too, before the icon is set up.
		if (mClearDrawable != null) {
			setClearIconVisible(isFocused() && text.length() > 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit zone lies between the right edge minus the total right padding, which includes
		// the drawable, and the right edge minus the plain padding, that is, the icon's column.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// The other three slots are passed back unchanged, so only the right icon is toggled.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}
}
