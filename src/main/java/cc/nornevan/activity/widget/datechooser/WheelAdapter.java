/*
 * Supplies a wheel's item count, maximum length and item text.
 */
package cc.nornevan.activity.widget.datechooser;

public interface WheelAdapter {

	int getItemsCount();
	
	int getMaximumLength();
	
	String getItem(int index);
}
