/*
 * Callback reporting a recording state code together with an MP3 URL.
 */
package cc.nornevan.activity.easechat.mrecorder;

/**
* 录音状态接口回调
*/
public interface OnStateListener {
    public void onState(int state, String Mp3Url);
}
