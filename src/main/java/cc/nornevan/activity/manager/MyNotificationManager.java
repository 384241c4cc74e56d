/*
 * Posts a system notification that opens MainFragmentActivity when tapped. Every call shares one
 * static Notification object and a NotificationManager that is fetched on first use.
 */
package cc.nornevan.activity.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cc.nornevan.activity.R;
import cc.nornevan.activity.ui.MainFragmentActivity;

/**
 * Notification Manager 工具类
 * 
 */
public class MyNotificationManager {
    // 定义系统通知管理器
    private static NotificationManager nManager = null;
    // 定义Notification
    private static Notification notification = null;

    /**
     * 系统通知
     * 
     * @param context
     * @param id
     *            每个需要展示消息的提醒应该有一个唯一的id
     * @param contentTitle
     * @param contentText
     */
    public static void notifys(Context context, int id, String contentTitle, String contentText) {
        // The Notification is created once and reused, so each call overwrites its icon, time,
        // text and intent on the same object before posting it under the given id.
        if (notification == null) {
            notification = new Notification(); // 实例化通知对象
        }
        notification.icon = R.drawable.appicon; // 设置通知图标
        notification.when = System.currentTimeMillis();
        // Flags are OR-ed into the reused object, so auto-cancel stays set, while defaults are
        // replaced on every call.
        notification.flags |= Notification.FLAG_AUTO_CANCEL; // 设置自动取消通知
        // 使用系统默认通知声音
        notification.defaults = Notification.DEFAULT_SOUND;

        if (nManager == null) {
            String service = Context.NOTIFICATION_SERVICE;
            if (nManager == null) {
                nManager = (NotificationManager) context.getSystemService(service);
            }
        }

        Intent notificationIntent = new Intent(context, MainFragmentActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 and flags 0 are used on every call, so all these notifications share one
        // matching PendingIntent for the same activity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        nManager.notify(id, notification);

    }

}
