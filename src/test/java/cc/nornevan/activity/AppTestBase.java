package cc.nornevan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.nornevan.activity.framework.utils.Bimp;
import cc.nornevan.activity.mactivity.LoginActivity;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.ui.base.MingYiApplication;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;
import cc.nornevan.activity.widget.datechooser.WheelView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import com.susie.wechatopen.TestPay;

import server.StandInServer;
import server.XmppServer;

/**
 * Base of the app's tests: a fresh stand-in server per test (the JVM's proxy properties point the
 * app's URLs at it) and chat server (the JVM's hosts file points the app's chat hosts at it), and
 * helpers that drive the main looper while the app's requests run.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    protected StandInServer server;
    protected XmppServer chatServer;

    @Before
    public void startServer() {
        server = StandInServer.start();
        chatServer = XmppServer.start();
        // the pictures picked in the album are kept in a static list, which outlives a test
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
    }

    @After
    public void stopServer() {
        server.stop();
        chatServer.stop();
        TestPay.answerPaid(false);
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Drives the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app started, of this type, created and shown. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    protected static Intent nextIntent() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return intent;
    }

    /** Waits until the app starts an activity, then creates and shows it. */
    protected static <T extends Activity> T awaitNext(Class<T> type) {
        final Intent[] started = new Intent[1];
        waitUntil("start of " + type.getSimpleName(), () -> {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null;
        });
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return launch(type, started[0]);
    }

    /** The texts the screen shows, top to bottom. */
    protected static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    protected static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks a view; time passes first, as xUtils drops a click within 300 ms (wall clock) of the last. */
    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        advance(400);
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        idle();
    }

    /**
     * Logs in the way the app asks for it: MainActivity's Me tab opens LoginActivity, which gets the
     * SMS code the server issues for this phone. Returns MainActivity.
     */
    protected MainActivity login(String phone) {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.layout_mine);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_userphone, phone);
        click(login, R.id.get_btn);
        waitUntil("the SMS code", () -> server.lastSmsCode(phone) != null);
        type(login, R.id.et_yanzhengma, server.lastSmsCode(phone));
        click(login, R.id.login_btn);
        waitUntil("login", UserUtils::isLogin);
        return main;
    }

    /** Logs in the old way: the old login screen registers or signs in this phone number. */
    protected static void oldLogin(String phone) {
        oldLogin(launch(PatientRegisterActivity.class), phone);
    }

    protected static void oldLogin(PatientRegisterActivity register, String phone) {
        type(register, R.id.et_patient_register_number, phone);
        click(register, R.id.btn_patient_register_register);
        waitUntil("the old login", () -> MingYiApplication.getInstance().isLogin());
    }

    /** Taps a row (after the list's header rows) and returns the texts it shows. */
    protected static String tapListRow(ListView list, int row) {
        waitUntil("the rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + row);
        int position = list.getHeaderViewsCount() + row;
        View view = list.getAdapter().getView(position, null, list);
        list.performItemClick(view, position, list.getAdapter().getItemId(position));
        idle();
        return texts(view);
    }

    protected static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** A picture on the device where the album and the picker look for it (the media store); its file. */
    protected static File putPictureInAlbum(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        MediaImages.path = file.getAbsolutePath();
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return file;
    }

    /** The first date wheel in a dialog's views. */
    protected static WheelView firstWheel(View view) {
        if (view instanceof WheelView) {
            return (WheelView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WheelView found = firstWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The device's media store, holding one picture. */
    public static class MediaImages extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {1, path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
