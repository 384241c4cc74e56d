package cc.nornevan.activity.mfragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mactivity.BaShaAllActivity;
import cc.nornevan.activity.mactivity.QuestionListActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeScratchTest extends AppTestBase {
    static void shot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(new File("/tmp/home-" + name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void pictures() throws Exception {
        MainActivity main = launch(MainActivity.class);
        waitUntil("home", () -> screenText(main).contains("每日直播"));
        for (int i = 0; i < 20; i++) { advance(100); Thread.sleep(100); }
        shot(main, "main");
        click(main, R.id.change);
        click(main, R.id.more_click);
        BaShaAllActivity all = awaitNext(BaShaAllActivity.class);
        for (int i = 0; i < 20; i++) { advance(100); Thread.sleep(100); }
        shot(all, "basha");
        System.out.println("DEBUG basha:\n" + screenText(all));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) all.findViewById(R.id.bashaViewPager);
        System.out.println("DEBUG pager h=" + pager.getHeight() + " children=" + pager.getChildCount() + " adapter=" + pager.getAdapter());
        android.support.v4.app.Fragment f0 = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        android.widget.ListView lv = (android.widget.ListView) f0.getView().findViewById(R.id.lama_toutiao_list);
        System.out.println("DEBUG hint=" + f0.getUserVisibleHint() + " adapter=" + lv.getAdapter() + " vis=" + lv.getVisibility() + " h=" + lv.getHeight() + " count=" + (lv.getAdapter()==null?-1:lv.getAdapter().getCount()) + " children=" + lv.getChildCount());
        for (int i = 0; i < pager.getChildCount(); i++) { View c = pager.getChildAt(i); System.out.println("DEBUG child " + c + " " + c.getWidth() + "x" + c.getHeight() + " vis=" + c.getVisibility()); }
        click(main, R.id.kuaizhen_more_click);
        QuestionListActivity q = awaitNext(QuestionListActivity.class);
        for (int i = 0; i < 20; i++) { advance(100); Thread.sleep(100); }
        shot(q, "qlist");
    }
}
