package cc.nornevan.activity.mactivity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.R;
import cc.nornevan.activity.common.Constants;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class QaScratchTest extends AppTestBase {
    @Test
    public void scratch() throws Exception {
        ShadowLog.stream = System.out;
        login("13900000009");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QuestionDetialActivity.class);
        i.putExtra("questionId", "3003");
        QuestionDetialActivity d = launch(QuestionDetialActivity.class, i);
        waitUntil("q", () -> "1".equals(((android.widget.TextView) d.findViewById(R.id.evaluate_dz)).getText().toString()));
        click(d, R.id.comments_lv);
        click(d, R.id.ask_question__voice);
        View rec = d.findViewById(R.id.send_voice_button_btn);
        System.out.println("REC vis " + rec.getVisibility());
        long t0 = System.currentTimeMillis();
        rec.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        long t1 = System.currentTimeMillis();
        new File(Constants.fileFolder).mkdirs();
        for (long t = t0; t <= t1; t++) Files.write(new File(Constants.fileFolder, t + ".amr").toPath(), "#!AMR\n voice".getBytes("UTF-8"));
        Thread.sleep(1400);
        idle();
        rec.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        waitUntil("voice answer", () -> { Map<String, Object> a = server.records("answer").get(server.records("answer").size() - 1); return "2".equals(a.get("contentType")); });
        Map<String, Object> a = server.records("answer").get(server.records("answer").size() - 1);
        System.out.println("ANSWER " + a + " bytes " + (server.uploaded(String.valueOf(a.get("content"))) != null));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }
}
