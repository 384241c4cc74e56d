/*
 * Drives two doctor-list screens through the AppTestBase helpers. Each test launches an activity
 * by its intent, waits for the fake server's data to show, then acts on the ListView and checks
 * the intent the screen starts next. Both lists hand off to MyAskQuestionActivity with doctorId
 * and keyword extras, and the class list first needs a checked row before its confirm button
 * appears. The paging test adds users to the shared server before launching. The doctors helper
 * reads names from the adapter wrapped inside the header/footer adapter, not from the row views.
 */
package cc.nornevan.activity.mactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.R;
import cc.nornevan.activity.madapter.SelectDoctorAdapter;
import cc.nornevan.activity.mbean.HomeDutyDoctorInfo;
import cc.nornevan.activity.mbean.SelectDoctorInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: the doctor lists nothing in the app links to, opened by their intents. HomeAllDoctotListActivity
 * (快诊) lists the online doctors; SelectDoctorActivity (typeId) lists the doctors of a question
 * class, one of which is chosen before asking. Both lead to MyAskQuestionActivity for the doctor.
 */
public class DoctorListsJobTest extends AppTestBase {

    @Test
    public void onlineDoctorsListAndOpenTheChosenDoctor() {
        HomeAllDoctotListActivity all = launch(HomeAllDoctotListActivity.class);
        // screenText gathers the rendered text, so the assertions below only hold once rows are
        // bound; waitUntil polls until then.
        waitUntil("the doctors", () -> screenText(all).contains("王强"));
        String shown = screenText(all);
        assertTrue(shown.contains("张明"));
        assertTrue(shown.contains("市妇幼保健院  妇产科"));
        assertTrue(shown.contains("擅长：颈椎病、腰椎间盘突出"));

        ListView list = (ListView) all.findViewById(R.id.all_doctor_lv);
        // an @Event item click: xUtils drops it within 300 ms (wall clock) of the last one
        advance(400);
        try {
            // The real 310 ms pause clears the 300 ms window; without it the click is dropped and
            // nextIntent finds nothing.
            Thread.sleep(310);
        } catch (InterruptedException e) {
            // Turns an interrupt into a failure rather than going on without the pause.
            throw new AssertionError(e);
        }
        // Child 2 is the third visible row, whose doctor carries id 1002 as the extras below
        // check.
        list.performItemClick(list.getChildAt(2), 2, 0);
        // nextIntent returns the start recorded by the click; the target screen only opens with
        // the launch below.
        Intent ask = nextIntent();
        assertEquals(MyAskQuestionActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("1002", ask.getStringExtra("doctorId"));
        assertEquals("李华", ((HomeDutyDoctorInfo) ask.getSerializableExtra("homeDutyDoctorInfoList")).getName());
        assertEquals("孕期,产后", ask.getStringExtra("keyword"));
        // Launching with the captured intent shows that its extras alone are enough for the doctor
        // page to load.
        MyAskQuestionActivity doctor = launch(MyAskQuestionActivity.class, ask);
        waitUntil("the doctor's page", () -> screenText(doctor).contains("李华"));
    }

    @Test
    public void aDoctorOfTheClassIsChosenBeforeAsking() {
        SelectDoctorActivity select = launch(SelectDoctorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectDoctorActivity.class).putExtra("typeId", "2001"));
        waitUntil("the class's doctors", () -> screenText(select).contains("张明"));
        assertEquals("儿科", ((TextView) select.findViewById(R.id.doctor_skill_type)).getText().toString());
        assertTrue(screenText(select).contains("¥20"));
        assertTrue(!screenText(select).contains("李华"));
        // The confirm button stays hidden until a row is checked.
        assertEquals(View.GONE, select.findViewById(R.id.select_doctor_confirm).getVisibility());

        ListView list = (ListView) select.findViewById(R.id.select_doctor_lv);
        list.performItemClick(list.getChildAt(1), 1, 0);
        // idle lets the adapter redraw the row before its checkbox is read back.
        idle();
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.check_box)).isChecked());
        assertEquals(View.VISIBLE, select.findViewById(R.id.select_doctor_confirm).getVisibility());
        click(select, R.id.select_doctor_confirm);
        Intent ask = nextIntent();
        assertEquals(MyAskQuestionActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("1001", ask.getStringExtra("doctorId"));
        assertEquals("儿科,发热", ask.getStringExtra("keyword"));
    }

    @Test
    public void theNextPageKeepsTheClass() {
        // twelve doctors of 儿科 (two pages of ten), then three of 骨科
        for (int i = 1; i <= 14; i++) {
            Map<String, Object> doctor = new LinkedHashMap<String, Object>();
            doctor.put("Usertype", "1");
            doctor.put("Name", (i <= 11 ? "儿科医生" : "骨科医生") + i);
            // Worked count: i from 1 to 11 gives eleven class-2001 users and 12 to 14 give three
            // of 2003, so only the first eleven can page in.
            doctor.put("classifyId", i <= 11 ? "2001" : "2003");
            server.add("user", doctor);
        }
        SelectDoctorActivity select = launch(SelectDoctorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectDoctorActivity.class).putExtra("typeId", "2001"));
        ListView list = (ListView) select.findViewById(R.id.select_doctor_lv);
        waitUntil("the first page", () -> doctors(list).size() == 10);
        // scrolled down the first page
        list.setSelection(8);
        // setSelection takes effect on layout, so the wait makes sure the scroll is real before
        // the footer click.
        waitUntil("the scroll", () -> list.getFirstVisiblePosition() == 8);

        // the footer (查看更多) loads page 2: the class's last two doctors, and the list stays where it was
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the adapter's last position; getView builds it fresh and its first child
        // is the control that loads page 2.
        click(((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0));
        waitUntil("the second page", () -> doctors(list).size() > 10);
        // subList(10, size) keeps only the rows the second page appended after the first ten.
        assertEquals(Arrays.asList("儿科医生10", "儿科医生11"), doctors(list).subList(10, doctors(list).size()));
        advance(100);
        // After extra frames the first visible position is still 8, so the appended rows did not
        // reset the scroll.
        assertEquals(8, list.getFirstVisiblePosition());
    }

    private static List<String> doctors(ListView list) {
        List<String> out = new ArrayList<String>();
        // With no adapter or an unwrapped one the result is empty, which keeps waitUntil polling
        // instead of throwing.
        if (list.getAdapter() instanceof HeaderViewListAdapter) {
            SelectDoctorAdapter rows = (SelectDoctorAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                out.add(((SelectDoctorInfo) rows.getItem(i)).getName());
            }
        }
        return out;
    }

    @Test
    public void aClassWithoutDoctorsSaysSo() {
        SelectDoctorActivity select = launch(SelectDoctorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectDoctorActivity.class).putExtra("typeId", "2009"));
        waitUntil("the empty tip", () -> screenText(select).contains("当前没有专家可供选择"));
        // With the empty tip shown, both the list and the top tip are hidden.
        assertEquals(View.GONE, select.findViewById(R.id.select_doctor_lv).getVisibility());
        assertEquals(View.GONE, select.findViewById(R.id.top_tip).getVisibility());
        click(select, R.id.activity_leftbtn);
        assertTrue(select.isFinishing());
        // The back button only finishes the screen; no other activity is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
