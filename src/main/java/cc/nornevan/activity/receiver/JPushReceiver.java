package cc.nornevan.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cc.nornevan.activity.mactivity.EveryDayPlayDetialActivity;
import cc.nornevan.activity.mactivity.HomeHealthyDetialActivity;
import cc.nornevan.activity.mactivity.StartActivity;
import cc.nornevan.activity.mbean.NotificttionBean;
import cc.nornevan.activity.tools.ACache;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 极光推送自定义接收器：用户点开通知后，按通知的附加字段打开对应界面
 * The extra JSON chooses the screen: "videoId" opens the paid video, "url" (with "title") the web
 * page, an article ("id", as NotificttionBean) its detail page; anything else the start screen.
 * Every target is told isPush, so its back leads to MainActivity.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            return;
        }
        Bundle bundle = intent.getExtras();
        String extra = bundle == null ? null : bundle.getString(JPushInterface.EXTRA_EXTRA);
        JSONObject json = TextUtils.isEmpty(extra) ? new JSONObject() : JSON.parseObject(extra);

        Intent target;
        if (!TextUtils.isEmpty(json.getString("videoId"))) {
            target = new Intent(context, EveryDayPlayDetialActivity.class);
            target.putExtra("videoId", json.getString("videoId"));
        } else if (!TextUtils.isEmpty(json.getString("url"))) {
            // JPushWebAcitivy reads its page from ACache
            ACache acache = ACache.get(context);
            acache.put("url", json.getString("url"));
            acache.put("title", json.getString("title"));
            target = new Intent(context, JPushWebAcitivy.class);
        } else if (!TextUtils.isEmpty(json.getString("id"))) {
            target = new Intent(context, HomeHealthyDetialActivity.class);
            target.putExtra("notificttionBean", JSON.toJavaObject(json, NotificttionBean.class));
        } else {
            target = new Intent(context, StartActivity.class);
        }
        target.putExtra("isPush", true);
        target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(target);
    }
}
