/*
 * Signals that a SwitchButton was tapped. It carries no state, so the listener calls
 * getCurrentStatus.
 */
package cc.nornevan.activity.mview.mSwitch;

/**
 * 开关状态改变的回调
 */
public interface OnSwitchListener {
	void onSwitchChange();
}
