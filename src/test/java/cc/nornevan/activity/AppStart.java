package cc.nornevan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (host glue, not a test; `mvn test` does not run it): boots the app under Robolectric
 * with the stand-in server, opens the launcher (or the activity named by -Dstart, with -Dextras),
 * follows the screens it opens for a few seconds, then prints the texts the last screen shows and
 * writes its picture to target/start-NAME.png.
 *
 *   mvn -B test -Dtest=AppStart -Dstart=.ui.SplashActivity -Dextras=key=value,flag=true
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start", "");
        if (name.isEmpty()) {
            name = ".mactivity.StartActivity";
        }
        if (name.startsWith(".")) {
            name = "cc.nornevan.activity" + name;
        }
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(key, Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        Activity screen = launch(Class.forName(name).asSubclass(Activity.class), intent);
        long settleUntil = System.currentTimeMillis() + Long.getLong("settle", 6000);
        while (System.currentTimeMillis() < settleUntil) {
            advance(100);
            Thread.sleep(50);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                System.out.println("[start] " + screen.getClass().getSimpleName() + " opened "
                        + started.getComponent().getShortClassName());
                screen = launch(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
                settleUntil = System.currentTimeMillis() + Long.getLong("settle", 6000);
            }
        }
        System.out.println("[start] screen: " + screen.getClass().getName());
        System.out.println("[start] it shows:\n" + screenText(screen));

        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File out = new File("target", "start-" + screen.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("[start] picture: " + out.getAbsolutePath());
    }
}
