/*
 * Runs one health-record round trip from the Me tab: open the record list, add a record, change
 * it, then delete it. Each step is checked both in the server's record rows and in the list's
 * text. The list activity is held through an ActivityController so it can be paused while the
 * add/edit screen is in front. It is resumed afterwards, and that is when the new state is
 * expected to show. indexOf finds the record's adapter position by name, because its place in the
 * list is not fixed.
 */
package cc.nornevan.activity.mactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.MyRecordInfo;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Health records: Me → my records → add a record (a name is required) → it is listed → open it,
 * change it → open it again and delete it.
 */
public class HealthRecordJobTest extends AppTestBase {

    @Test
    public void recordIsAddedChangedAndDeleted() {
        MainActivity main = login("13900000001");
        click(main, R.id.layout_mine);
        GridView grid = (GridView) main.findViewById(R.id.person_grid);
        // The grid's adapter is filled asynchronously, so the test waits until it exists and has
        // items before clicking item 0.
        waitUntil("the Me grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Item 0 is expected to start MyRecordActivity; that intent is replayed through a
        // controller on the next line.
        grid.performItemClick(null, 0, 0);
        // Building the activity from the popped intent, instead of next(), keeps a controller for
        // the later pause and resume calls.
        ActivityController<MyRecordActivity> records = Robolectric.buildActivity(MyRecordActivity.class, nextIntent()).setup();
        ListView list = (ListView) records.get().findViewById(R.id.my_record_listview);
        waitUntil("the records", () -> screenText(records.get()).contains("林小宝"));

        // add
        records.pause();
        click(records.get(), R.id.add_record);
        AddRecordActivity add = next(AddRecordActivity.class);
        // Saving with no name is refused with a toast, and the screen stays open for the name to
        // be typed.
        click(add, R.id.save_record);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.record_name_edit, "林奶奶");
        click(add, R.id.record_sex_rv);
        // The sex choice opens in a PopupWindow; radioButton2 is the option expected to set the
        // shown text to the female value, which is then saved.
        PopupWindow sexPop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(sexPop.getContentView().findViewById(R.id.radioButton2));
        assertEquals("女", ((TextView) add.findViewById(R.id.record_sex_text)).getText().toString());
        type(add, R.id.record_age_edit, "62");
        type(add, R.id.record_mobile_edit, "13900000009");
        click(add, R.id.save_record);
        // A successful save finishes the add screen, so waiting on isFinishing covers the server
        // round trip.
        waitUntil("the record saved", add::isFinishing);
        // The last row of the server's records is taken as the one just saved.
        Map<String, Object> saved = server.records("record").get(server.records("record").size() - 1);
        assertEquals("林奶奶", saved.get("name"));
        assertEquals("女", saved.get("sex"));
        // Resuming the list is what is expected to make it show the new record.
        records.resume();
        waitUntil("the new record listed", () -> screenText(records.get()).contains("林奶奶"));

        // change
        records.pause();
        // The row is found by name, so its position can shift without breaking the click.
        list.performItemClick(null, indexOf(list, "林奶奶"), 0);
        AddRecordActivity detail = next(AddRecordActivity.class);
        assertEquals("林奶奶", ((TextView) detail.findViewById(R.id.record_name_edit)).getText().toString());
        type(detail, R.id.record_age_edit, "63");
        click(detail, R.id.save_record);
        waitUntil("the record changed", detail::isFinishing);
        // The change shows on the last server row as the age string "63".
        assertEquals("63", server.records("record").get(server.records("record").size() - 1).get("age"));
        records.resume();
        waitUntil("the change listed", () -> screenText(records.get()).contains("63"));

        // delete
        records.pause();
        list.performItemClick(null, indexOf(list, "林奶奶"), 0);
        AddRecordActivity delete = next(AddRecordActivity.class);
        click(delete, R.id.delete_record);
        // Deleting asks for confirmation in a popup; queren is clicked to confirm.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("确定删除此档案吗？", ((TextView) confirm.getContentView().findViewById(R.id.tip)).getText().toString());
        click(confirm.getContentView().findViewById(R.id.queren));
        waitUntil("the record deleted", delete::isFinishing);
        // No server row may keep the deleted name.
        for (Map<String, Object> r : server.records("record")) {
            assertFalse("林奶奶".equals(r.get("name")));
        }
        records.resume();
        // Both parts must hold, the deleted name gone and the seeded record still shown, so a list
        // that is empty or not loaded yet does not pass.
        waitUntil("the list without it", () -> !screenText(records.get()).contains("林奶奶")
                && screenText(records.get()).contains("林小宝"));
    }

    /**
     * Scans adapter items in order, skipping any that are not MyRecordInfo, and returns the first
     * position whose name equals the given one. With no match it throws an AssertionError naming
     * the record.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MyRecordInfo && name.equals(((MyRecordInfo) item).getName())) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }
}
