/*
 * Carries only an integer type that EventBus subscribers compare to decide whether an event is
 * theirs.
 */
package cc.nornevan.activity.mactivity.mvideo;

/**
 * EventBus事件：type是事件的种类，订阅者按type判断是否处理
 */
public class VideoEvents {

    public int type;
}
