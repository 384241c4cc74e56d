package cc.nornevan.activity.ui;

import android.app.Activity;
import android.content.Intent;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.R;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Scratch (oldapp helper, to be deleted): opens old screens one after another and reports. */
@org.robolectric.annotation.Config(shadows = ShadowSandboxActivityAuthority.class)
public class OldScratch extends AppTestBase {

    static Activity[] watchActivity = new Activity[1];

    @Test
    public void open() throws Exception {
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, android.os.Bundle b) { watchActivity[0] = a; }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        if (!Boolean.getBoolean("nosys")) {
            ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getSystemContext();
        }
        String[] specs = System.getProperty("screens", "").split("\\|");
        for (String spec : specs) {
            spec = spec.trim();
            if (spec.isEmpty()) {
                continue;
            }
            if (spec.equals("login")) {
                try {
                    PatientRegisterActivity reg = launch(PatientRegisterActivity.class);
                    type(reg, R.id.et_patient_register_number, "13800000001");
                    click(reg, R.id.btn_patient_register_register);
                    waitUntil("login", () -> cc.nornevan.activity.ui.base.MingYiApplication.getInstance().isLogin());
                    System.out.println("[scr] login OK " + cc.nornevan.activity.ui.base.MingYiApplication.getInstance().getUserInfo());
                } catch (Throwable t) {
                    System.out.println("[scr] login FAIL " + t);
                    t.printStackTrace(System.out);
                }
                continue;
            }
            String[] parts = spec.split(";");
            String name = parts[0];
            if (name.startsWith(".")) {
                name = "cc.nornevan.activity" + name;
            }
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                String k = parts[i].substring(0, eq);
                String v = parts[i].substring(eq + 1);
                if (v.equals("true") || v.equals("false")) {
                    intent.putExtra(k, Boolean.parseBoolean(v));
                } else if (v.startsWith("i:")) {
                    intent.putExtra(k, Integer.parseInt(v.substring(2)));
                } else if (v.startsWith("l:")) {
                    intent.putExtra(k, Long.parseLong(v.substring(2)));
                } else {
                    intent.putExtra(k, v);
                }
            }
            System.out.println("[scr] ===== " + spec);
            ShadowToast.reset();
            Activity screen = null;
            try {
                if (Boolean.getBoolean("watch")) {
                    Thread w = new Thread(() -> {
                        try {
                            Thread.sleep(25000);
                            android.widget.Gallery g = (android.widget.Gallery) watchActivity[0].findViewById(R.id.cg_special_fragment_gallery);
                            System.out.println("[watch] gallery w=" + g.getWidth() + " children=" + g.getChildCount());
                            android.view.View c = g.getChildAt(0);
                            System.out.println("[watch] child0 w=" + c.getWidth() + " mw=" + c.getMeasuredWidth() + " lp=" + c.getLayoutParams().width);
                            for (int k = 0; k < 5; k++) System.out.println("[watch] child" + k + " l=" + g.getChildAt(k).getLeft() + " r=" + g.getChildAt(k).getRight());
                            java.lang.reflect.Field sp = android.widget.Gallery.class.getDeclaredField("mSpacing"); sp.setAccessible(true);
                            System.out.println("[watch] spacing=" + sp.get(g) + " first=" + g.getFirstVisiblePosition() + " sel=" + g.getSelectedItemPosition());
                            android.view.View iv = ((android.view.ViewGroup) c).getChildAt(0);
                            System.out.println("[watch] iv mw=" + iv.getMeasuredWidth() + " d=" + ((android.widget.ImageView) iv).getDrawable());
                        } catch (Throwable t) {
                            t.printStackTrace(System.out);
                        }
                    });
                    w.setDaemon(true);
                    w.start();
                }
                screen = launch(Class.forName(name).asSubclass(Activity.class), intent);
                watchActivity[0] = screen;
                long end = System.currentTimeMillis() + Long.getLong("settle", 3000);
                while (System.currentTimeMillis() < end) {
                    advance(100);
                    Thread.sleep(30);
                }
                System.out.println("[scr] OPEN OK " + name);
            } catch (Throwable t) {
                System.out.println("[scr] FAIL " + name + ": " + t);
                t.printStackTrace(System.out);
            }
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                System.out.println("[scr] started " + started + " " + started.getExtras());
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("[scr] toast " + ShadowToast.getTextOfLatestToast());
            }
            if (screen != null) {
                try {
                    String text = screenText(screen);
                    System.out.println("[scr] text: " + text.replace('\n', '|'));
                } catch (Throwable t) {
                    System.out.println("[scr] text FAIL " + t);
                }
            }
        }
    }
}
