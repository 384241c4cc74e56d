/*
 * Callback for a wheel's value change, with old and new values.
 */
package cc.nornevan.activity.widget.datechooser;

public interface OnWheelChangedListener {
	
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
