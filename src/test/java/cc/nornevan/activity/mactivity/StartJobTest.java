package cc.nornevan.activity.mactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mfragment.HealthyToutiaoFrag;
import cc.nornevan.activity.mfragment.HomeFrag;
import cc.nornevan.activity.mfragment.VideoFrag;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the launcher asks the stand-in server (through the JVM's proxy setting) for the splash,
 * shows it for 2 s and opens MainActivity, whose Home tab is filled from the server's index; the
 * bottom bar switches tabs, and Me asks for a login first.
 */
public class StartJobTest extends AppTestBase {

    @Test
    public void launcherOpensHomeFilledFromTheServerAndTheTabsSwitch() {
        StartActivity start = launch(StartActivity.class);
        // the splash reply, then its 2 s on screen
        waitUntil("MainActivity to open", () -> {
            advance(100);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        MainActivity main = next(MainActivity.class);
        assertTrue(start.isFinishing());

        // the index the server holds, fetched through the proxy
        waitUntil("the Home tab filled", () -> screenText(main).contains("宝宝发烧的正确处理"));
        assertTrue(main.currentFrag instanceof HomeFrag);

        click(main, R.id.layout_order);
        assertTrue(main.currentFrag instanceof VideoFrag);
        // each switch lays a new bottom bar on top: it shows all four icons
        ViewGroup bars = (ViewGroup) main.findViewById(R.id.layout_main_bottom);
        ViewGroup top = (ViewGroup) bars.getChildAt(bars.getChildCount() - 1);
        for (int id : new int[] {R.id.view_home_image, R.id.view_order_image, R.id.view_message_image, R.id.view_mine_image}) {
            assertNotNull(((ImageView) top.findViewById(id)).getDrawable());
        }
        click(main, R.id.layout_message);
        assertTrue(main.currentFrag instanceof HealthyToutiaoFrag);
        click(main, R.id.layout_mine);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        click(main, R.id.layout_home);
        assertTrue(main.currentFrag instanceof HomeFrag);
    }
}
