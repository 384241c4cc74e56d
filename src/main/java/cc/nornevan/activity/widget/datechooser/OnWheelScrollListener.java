/*
 * Callbacks for when a wheel starts and finishes scrolling.
 */
package cc.nornevan.activity.widget.datechooser;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	
	void onScrollingFinished(WheelView wheel);
}
