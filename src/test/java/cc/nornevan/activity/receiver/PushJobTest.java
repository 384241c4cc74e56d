package cc.nornevan.activity.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mactivity.EveryDayPlayDetialActivity;
import cc.nornevan.activity.mactivity.HomeHealthyDetialActivity;
import cc.nornevan.activity.mactivity.StartActivity;
import cc.nornevan.activity.mbean.NotificttionBean;
import cc.nornevan.activity.ui.MainFragmentActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Opening a push notification: the stand-in SDK sends nothing, so the test sends the broadcast the
 * SDK sends when the user opens a notification; JPushReceiver chooses the screen from its extra JSON.
 */
public class PushJobTest extends AppTestBase {

    /** The broadcast of an opened notification whose extra JSON is this. */
    private static void openNotification(String extra) {
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.addCategory(RuntimeEnvironment.getApplication().getPackageName());
        opened.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        idle();
    }

    @Test
    public void articleNotificationOpensTheArticleAndBackLeadsHome() {
        openNotification("{\"id\":\"4001\",\"type\":\"0\",\"classifyName\":\"育儿\",\"title\":\"宝宝发烧的正确处理\",\"h5url\":\""
                + server.baseUrl() + "/h5/article.html?id=4001\"}");
        Intent intent = nextIntent();
        NotificttionBean bean = (NotificttionBean) intent.getSerializableExtra("notificttionBean");
        assertEquals("4001", bean.getId());
        HomeHealthyDetialActivity article = launch(HomeHealthyDetialActivity.class, intent);
        assertEquals("育儿", ((TextView) article.findViewById(R.id.bar_title)).getText().toString());
        // the article's own comments
        waitUntil("the comments of article 4001", () -> screenText(article).contains("讲得很清楚。"));

        click(article, R.id.backimg);
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(article.isFinishing());
    }

    @Test
    public void videoPageAndPlainNotificationsOpenTheirScreens() {
        openNotification("{\"videoId\":\"4452\"}");
        EveryDayPlayDetialActivity video = next(EveryDayPlayDetialActivity.class);
        waitUntil("video 4452", () -> screenText(video).contains("孕期营养全攻略"));
        click(video, R.id.back_image);
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());

        String page = server.baseUrl() + "/file/about.html";
        openNotification("{\"url\":\"" + page + "\",\"title\":\"健康讲座\"}");
        JPushWebAcitivy web = next(JPushWebAcitivy.class);
        assertEquals("健康讲座", ((TextView) web.findViewById(R.id.tv_interface_top_title_title)).getText().toString());
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.my_web)).getLastLoadedUrl());
        // this old-version page goes back to the old main screen, as its code says
        click(web, R.id.iv_interface_top_title_left);
        assertEquals(MainFragmentActivity.class.getName(), nextIntent().getComponent().getClassName());

        // no key the receiver knows: the app starts as usual, telling MainActivity it came from a push
        openNotification("{\"msg\":\"欢迎回来\"}");
        next(StartActivity.class);
        // the splash shows for 2 s once the server has answered
        waitUntil("the splash to end", () -> {
            advance(100);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        Intent main = nextIntent();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isPlush", false));
    }
}
