/*
 * Declares setters a loading layout exposes for its last-updated, pull, refreshing and release
 * labels, its loading drawable and its text typeface.
 */
package cc.nornevan.activity.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setLastUpdatedLabel( CharSequence label );

	public void setLoadingDrawable( Drawable drawable );

	public void setPullLabel( CharSequence pullLabel );

	public void setRefreshingLabel( CharSequence refreshingLabel );

	public void setReleaseLabel( CharSequence releaseLabel );

	public void setTextTypeface( Typeface tf );
}
