/*
 * Drives the paid and the free ask-a-doctor flows end to end, from a logged-in Home screen to the
 * screen each submit reaches, and checks the question records the test server holds. Before each
 * submit, a test counts the server's question records, so that a refused or unpaid attempt can be
 * shown to add none. The selected-pictures list in Bimp is static, so it is cleared before every
 * test. shownDialogView reaches views inside bottom dialogs. openDutyDoctor turns a tap on Home's
 * duty-doctor list into a built MyAskQuestionActivity controller, which a test keeps so it can
 * pause and resume the screen.
 */
package cc.nornevan.activity.mactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.album.AlbumActivity;
import cc.nornevan.activity.framework.utils.Bimp;
import cc.nornevan.activity.mbean.MyRecordInfo;

import com.susie.wechatopen.TestPay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Asking a duty doctor a paid question: Home's duty doctor → the question screen (text, a picture
 * from the album, a patient record) → the pay screen, which stays unpaid until the pay stand-in
 * answers paid → the question is saved and its conversation opens.
 */
public class AskDoctorJobTest extends AppTestBase {

    /**
     * Runs before every test in this class.
     */
    @Before
    public void noPicturesPicked() {
        // Bimp.tempSelectBitmap is a static list, so pictures picked in one test would otherwise
        // still be there in the next and change the grid count checked after the album step.
        Bimp.tempSelectBitmap.clear();
    }

    @Test
    public void paidQuestionWithPictureIsSavedAfterPayment() throws Exception {
        // The picture has to be in the album before the album screen opens, because the test taps
        // the album grid's first cell.
        putPictureInAlbum("cough.png");
        MainActivity main = login("13900000001");
        click(main, R.id.layout_home);
        // Position 0 of Home's duty list; the name is only waited for, to know that the doctor's
        // data has reached the screen.
        ActivityController<MyAskQuestionActivity> screen = openDutyDoctor(main, 0, "张明");
        MyAskQuestionActivity ask = screen.get();

        type(ask, R.id.note_edit, "孩子咳嗽三天了，晚上加重，需要吃药吗？");
        // the picture: the grid's last cell → the picker → the album
        AdapterView<?> grid = (AdapterView<?>) ask.findViewById(R.id.noScrollgridview);
        // The tap goes to the grid's last cell, whatever the count is then; after one picture the
        // grid holds two cells, as asserted below.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(picker.getContentView().findViewById(R.id.radioButton2));
        // The question screen is paused while the album is in front and resumed once the album
        // finishes, so whatever it does on resume has run before the grid count is checked.
        screen.pause();
        AlbumActivity album = next(AlbumActivity.class);
        AdapterView<?> albumGrid = (AdapterView<?>) album.findViewById(R.id.album_grid);
        albumGrid.performItemClick(null, 0, 0);
        click(album, R.id.album_ok_button);
        assertTrue(album.isFinishing());
        screen.resume();
        assertEquals(2, grid.getAdapter().getCount());

        // the patient
        click(ask, R.id.select_patient_rv);
        // The patient list lives in a dialog, not in the activity's view tree, so it is found
        // among the dialogs on screen.
        ListView list = (ListView) shownDialogView(R.id.patients_bottom_list);
        // The logged-in user is expected to have exactly two records on the server; the wait
        // covers the list loading after the dialog shows.
        waitUntil("the records", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        MyRecordInfo patient = (MyRecordInfo) list.getAdapter().getItem(0);
        list.performItemClick(null, 0, 0);
        // The screen shows name, sex and age joined by two spaces. The saved personalfile checked
        // below is the same text with every space removed.
        String personalfile = patient.getName() + "  " + patient.getSex() + "  " + patient.getAge();
        assertEquals(personalfile, ((TextView) ask.findViewById(R.id.record_age)).getText().toString());

        click(ask, R.id.doctor_ask_btn);
        ConifrmPayWayActivity pay = awaitNext(ConifrmPayWayActivity.class);
        String picture = pay.getIntent().getStringExtra("img");
        // The img extra doubles as the assertion message, so a failure names the value the server
        // did not find among its uploads.
        assertTrue(picture, server.uploaded(picture) != null);

        // unpaid by default: the screen stays, nothing is saved
        int before = server.records("question").size();
        click(pay, R.id.pay_btn);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.records("question").size());

        // From here on, the payment answers paid; until this call, the pay button yields the
        // unpaid toast asserted above.
        TestPay.answerPaid(true);
        click(pay, R.id.pay_btn);
        MyAskQuestionListActivity chat = awaitNext(MyAskQuestionListActivity.class);
        List<Map<String, Object>> questions = server.records("question");
        // The last question record is the one just saved by the paid tap.
        Map<String, Object> saved = questions.get(questions.size() - 1);
        assertEquals("孩子咳嗽三天了，晚上加重，需要吃药吗？", saved.get("question"));
        assertEquals(picture, saved.get("img"));
        // The ids match the server's data for the first duty doctor and for the user logged in by
        // phone.
        assertEquals("1001", saved.get("doctorId"));
        assertEquals("1004", saved.get("userId"));
        assertEquals(personalfile.replace(" ", ""), saved.get("personalfile"));
        // The conversation screen gets the new record's id and the pay screen's name as its
        // comFrom marker.
        assertEquals(saved.get("id"), chat.getIntent().getStringExtra("questionId"));
        assertEquals("ConifrmPayWayActivity", chat.getIntent().getStringExtra("comFrom"));
    }

    /**
     * A second user with exactly one patient record checks the guards before submit: phone
     * consultation off, the notice popup, empty and too-short text. It then shows that a question
     * to the free responder is saved without a pay screen.
     */
    @Test
    public void emptyOrShortQuestionIsRefusedAndTheNurseIsAskedWithoutPaying() {
        MainActivity main = login("13900000002");
        Map<String, Object> record = new HashMap<String, Object>();
        record.put("userId", "1005");
        record.put("name", "小周");
        record.put("sex", "女");
        record.put("age", "28");
        // The record is added before the question screen opens, so the screen's load already sees
        // it as the user's only record.
        server.add("record", record);
        click(main, R.id.layout_home);
        // Position 1 of Home's duty list is the free responder; the saved doctorId below is 1002.
        MyAskQuestionActivity ask = openDutyDoctor(main, 1, "李华").get();
        // the only record is taken as the patient
        waitUntil("the patient", () -> "小周  女  28".equals(((TextView) ask.findViewById(R.id.record_age)).getText().toString()));

        // she offers no services, so the phone consultation stays off
        click(ask, R.id.phone_consult);
        // A null next activity means the tap started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the notice the screen links to
        click(ask, R.id.ask_notice_tv);
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WebView page = (WebView) notice.getContentView().findViewById(R.id.ask_notice_webView);
        // Only the path's end is compared, so the check does not depend on the server host the
        // page is loaded from.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/file/kzzysx.html"));
        click(notice.getContentView().findViewById(R.id.btn_confirm));
        assertFalse(notice.isShowing());

        // This count also serves as the index of the first record saved after it; the free
        // question is read from that index below.
        int before = server.records("question").size();
        click(ask, R.id.doctor_ask_btn);
        assertEquals("请填写提问内容", ShadowToast.getTextOfLatestToast());
        type(ask, R.id.note_edit, "产后腰疼");
        click(ask, R.id.doctor_ask_btn);
        // The four-character text is below the ten-character minimum, so this tap is refused as
        // well, and no record is added by either refusal.
        assertEquals("至少输入10个字", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.records("question").size());

        // the little nurse answers for free: saved at once, no pay screen
        type(ask, R.id.note_edit, "产后两个月腰疼，可以做哪些运动？");
        click(ask, R.id.doctor_ask_btn);
        // The free question goes straight to the detail screen, not to ConifrmPayWayActivity.
        QuestionDetialActivity detail = awaitNext(QuestionDetialActivity.class);
        Map<String, Object> saved = server.records("question").get(before);
        assertEquals("产后两个月腰疼，可以做哪些运动？", saved.get("question"));
        assertEquals("1002", saved.get("doctorId"));
        // Name, sex and age of the added record, with the spaces of the on-screen text removed.
        assertEquals("小周女28", saved.get("personalfile"));
        assertEquals(saved.get("id"), detail.getIntent().getStringExtra("questionId"));
    }

    /** A view of the dialog on screen that holds it (the bottom views are dialogs). */
    static View shownDialogView(int id) {
        // getShownDialogs also holds dialogs that were shown earlier and dismissed, so isShowing
        // keeps only a dialog still on screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        // A failure names the id as a number, because resource names are not looked up.
        throw new AssertionError("no dialog on screen holds " + id);
    }

    /** Home's duty doctor at this position opens the question screen. */
    static ActivityController<MyAskQuestionActivity> openDutyDoctor(MainActivity main, int position, String name) {
        AdapterView<?> duty = (AdapterView<?>) main.findViewById(R.id.home_duty_doctor_horListView);
        // The duty list fills after the Home data loads, so the wait lasts until the adapter has
        // an item at the given position.
        waitUntil("the duty doctors", () -> duty.getAdapter() != null && duty.getAdapter().getCount() > position);
        duty.performItemClick(null, position, position);
        // Robolectric only records started activities, so the screen is built from the recorded
        // intent and taken through setup (create, start, resume).
        ActivityController<MyAskQuestionActivity> screen = Robolectric.buildActivity(MyAskQuestionActivity.class, nextIntent()).setup();
        // Waiting for the doctor's name confirms that the screen's doctor data has arrived before
        // the caller types or taps.
        waitUntil("the doctor", () -> screenText(screen.get()).contains(name));
        return screen;
    }
}
