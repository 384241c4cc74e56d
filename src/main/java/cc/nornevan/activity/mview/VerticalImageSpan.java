/*
 * An image span that centres its drawable on the middle of the text line instead of resting it on
 * the baseline. getSize widens the line's font metrics so the whole drawable fits around that
 * middle, and draw places the drawable at the matching offset, so the two methods must keep the
 * same arithmetic.
 */
package cc.nornevan.activity.mview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan centred on the text line rather than sitting on the baseline.
 */
public class VerticalImageSpan extends ImageSpan {

	public VerticalImageSpan(Context context, int resourceId, int verticalAlignment) {
		super(context, resourceId, verticalAlignment);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		if (fm != null) {
			Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
			// This is the sum of descent and ascent, twice the text's middle measured from the
			// baseline; for ascent -28 and descent 7 it is -21.
			int centre = pfm.descent + pfm.ascent;
			int half = d.getBounds().height() / 2;
			// With a 40 px drawable (half is 20), ascent becomes (-21 - 40) / 2 = -30 and descent
			// (-21 + 40) / 2 = 9, which gives a 39 px line around the middle.
			fm.ascent = fm.top = (centre - 2 * half) / 2;
			fm.descent = fm.bottom = (centre + 2 * half) / 2;
		}
		// The span's width is the right edge of the drawable's bounds.
		return d.getBounds().right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
			int bottom, Paint paint) {
		Drawable d = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// The top of the drawable is the baseline, plus the text middle, minus half the drawable.
		// With the numbers above that is y - 10 - 20 = y - 30, which matches the ascent set in
		// getSize.
		int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
		canvas.save();
		canvas.translate(x, transY);
		d.draw(canvas);
		canvas.restore();
	}
}
