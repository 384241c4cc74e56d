/*
 * Callback contract for objects notified when window focus changes.
 */
package cc.nornevan.activity.common;

public interface IOnFocusListenable {
	public abstract void onWindowFocusChanged(boolean hasFocus);
}
