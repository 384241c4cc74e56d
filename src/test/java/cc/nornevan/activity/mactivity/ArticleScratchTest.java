package cc.nornevan.activity.mactivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleScratchTest extends AppTestBase {

    static void snap(Activity a, String name) {
        try {
            View root = a.getWindow().getDecorView();
            Bitmap p = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(p));
            try (FileOutputStream s = new FileOutputStream(new File("/tmp/articles-" + name + ".png"))) {
                p.compress(Bitmap.CompressFormat.PNG, 100, s);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void walk() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.layout_message);
        waitUntil("articles", () -> {
            ListView l = (ListView) main.findViewById(R.id.toutiao_list);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 2;
        });
        advance(500);
        snap(main, "tab");
        System.out.println("TAB:\n" + screenText(main));
        click(main, R.id.bt_search);
        ToutiaoSearchActivity s = next(ToutiaoSearchActivity.class);
        advance(300);
        snap(s, "search0");
        System.out.println("SEARCH0:\n" + screenText(s));
        type(s, R.id.search_edit, "颈椎");
        click(s, R.id.search_tv);
        advance(2000);
        waitUntil("results", () -> {
            ListView l = (ListView) s.findViewById(R.id.toutiao_list);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 2;
        });
        advance(500);
        snap(s, "search1");
        System.out.println("SEARCH1:\n" + screenText(s));
        android.view.ViewGroup strip = (android.view.ViewGroup) ((android.view.ViewGroup) s.findViewById(R.id.frag_tablayout)).getChildAt(0);
        click(strip.getChildAt(1));
        advance(2000);
        snap(s, "search2");
        System.out.println("SEARCH2:\n" + screenText(s));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        ListView vl = null;
        for (ListView l : lists(s.getWindow().getDecorView(), new java.util.ArrayList<ListView>())) { if (l.isShown()) vl = l; }
        System.out.println("VL " + vl.getAdapter().getCount());
        shadowOf(vl).performItemClick(1);
        VideoDetialActivity v = next(VideoDetialActivity.class);
        advance(2000);
        waitUntil("video", () -> ((ListView) v.findViewById(R.id.healthy_pinglun_lv)).getAdapter() != null);
        advance(500);
        snap(v, "video");
        System.out.println("VIDEO:\n" + screenText(v));
        s.finish();
        ToutiaoSearchActivity s2 = launch(ToutiaoSearchActivity.class);
        advance(300);
        snap(s2, "search3");
        System.out.println("SEARCH3:\n" + screenText(s2));
    }

    static java.util.List<ListView> lists(View v, java.util.List<ListView> out) {
        if (v instanceof ListView) out.add((ListView) v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) lists(((android.view.ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
