package cc.nornevan.activity.mactivity;

import android.app.Activity;
import android.content.Intent;

import cc.nornevan.activity.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class OrphansScratchTest extends AppTestBase {

    private void open(Class<? extends Activity> type, String... kv) {
        System.out.println("===== " + type.getSimpleName());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
            for (int i = 0; i + 1 < kv.length; i += 2) {
                intent.putExtra(kv[i], kv[i + 1]);
            }
            Activity a = launch(type, intent);
            long end = System.currentTimeMillis() + 2500;
            while (System.currentTimeMillis() < end) {
                advance(100);
                Thread.sleep(30);
            }
            System.out.println(screenText(a).replace('\n', '|'));
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void all() {
        String which = System.getProperty("which", "");
        if (which.isEmpty() || which.contains("a")) {
            open(SpalshViewPagerActivity.class);
            open(SelectLoginWayActivity.class);
            open(HomeAllDoctotListActivity.class);
            open(SelectDoctorActivity.class, "typeId", "3001");
            open(OrderApplySuccessActivity.class, "orderId", "1");
            open(LiveVideoResumeactivity.class);
            open(HealthyListActivity.class);
        }
        if (which.isEmpty() || which.contains("c")) {
            open(ChatRoomActivity.class, "groupId", "4551", "chatTitle", "T");
            open(ChatRoomDetialActivity.class, "groupId", "4551", "detialId", "4501", "isFrom", "charRoomActivity");
            open(ChatGroupPersonAcrtivity.class, "groupId", "4551");
            open(HistoryTopicActivity.class, "comId", "4501");
        }
    }
}
