package cc.nornevan.activity.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mactivity.EveryDayPlayDetialActivity;
import cc.nornevan.activity.mactivity.HomeHealthyDetialActivity;
import cc.nornevan.activity.mactivity.StartActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushJobTest extends AppTestBase {

    private static void open(String extra) {
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        push.addCategory(RuntimeEnvironment.getApplication().getPackageName());
        push.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        idle();
    }

    @Test
    public void explore() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        open("{\"id\":\"4001\",\"type\":\"0\",\"classifyName\":\"育儿\",\"title\":\"宝宝发烧的正确处理\",\"h5url\":\"" + server.baseUrl() + "/h5/article.html?id=4001\"}");
        HomeHealthyDetialActivity article = next(HomeHealthyDetialActivity.class);
        waitUntil("x", () -> true);
        System.out.println("SCREEN A\n" + screenText(article));
        click(article, R.id.backimg);
        System.out.println("NEXT " + nextIntent());

        open("{\"videoId\":\"4452\"}");
        EveryDayPlayDetialActivity video = next(EveryDayPlayDetialActivity.class);
        waitUntil("video", () -> screenText(video).contains("孕期营养"));
        System.out.println("SCREEN V\n" + screenText(video));
        click(video, R.id.back_image);
        System.out.println("NEXT " + nextIntent());

        open("{\"url\":\"" + server.baseUrl() + "/file/about.html\",\"title\":\"活动\"}");
        JPushWebAcitivy web = next(JPushWebAcitivy.class);
        System.out.println("SCREEN W\n" + screenText(web));
        click(web, R.id.iv_interface_top_title_left);
        Intent back = nextIntent();
        System.out.println("NEXT " + back);
        launch(cc.nornevan.activity.ui.MainFragmentActivity.class, back);

        open("{}");
        StartActivity start = next(StartActivity.class);
        for (int i = 0; i < 30 && org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            waitUntil("the splash reply", () -> true);
            advance(100);
        }
        System.out.println("NEXT " + nextIntent().getExtras());
    }
}
