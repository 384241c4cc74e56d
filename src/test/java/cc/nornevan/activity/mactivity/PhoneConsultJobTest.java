/*
 * Books and pays a phone consultation through the whole flow, from the duty doctor's question
 * screen to the doctor's services, the order form and the pay screen. The form is submitted after
 * each step to check that its toasts ask for the patient, then the date, then the symptoms, in
 * that order. The saved order is read from the server's records and compared with what the form
 * showed, including the uploaded symptom photo. Payment is then tried once while unpaid and once
 * after TestPay is told to answer paid. The row helper scrolls the services list until a row with
 * the given label is laid out.
 */
package cc.nornevan.activity.mactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.utils.Bimp;
import cc.nornevan.activity.mbean.MyRecordInfo;

import com.susie.wechatopen.TestPay;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Booking a phone consultation: the duty doctor's question screen → the doctor's services → the
 * order form (patient, date and time from the doctor's service times, symptoms) → the saved order
 * is paid on the pay screen, which stays unpaid until the pay stand-in answers paid.
 */
public class PhoneConsultJobTest extends AppTestBase {

    @Before
    public void noPicturesPicked() {
        // Bimp.tempSelectBitmap is static, so pictures picked in an earlier test would otherwise
        // still be in it.
        Bimp.tempSelectBitmap.clear();
    }

    @Test
    public void phoneOrderIsSavedWithItsDateAndPaid() {
        MainActivity main = login("13900000001");
        click(main, R.id.layout_home);
        // The shared helper opens the first duty doctor from Home and yields that doctor's
        // question screen.
        MyAskQuestionActivity ask = AskDoctorJobTest.openDutyDoctor(main, 0, "张明").get();

        click(ask, R.id.phone_consult);
        PhoneConsultActivity consult = next(PhoneConsultActivity.class);
        ListView services = (ListView) consult.findViewById(R.id.doctor_service_list);
        View row = rowWith(services, "15分钟电话咨询");
        click(row.findViewById(R.id.phone_consult_type));
        click(consult, R.id.to_buy);
        FillInOrderActivity order = next(FillInOrderActivity.class);

        // the form asks for the patient, then the date, then the symptoms
        click(order, R.id.commit_btn);
        assertEquals("请选择患者", ShadowToast.getTextOfLatestToast());
        click(order, R.id.select_patient_rv);
        ListView patients = (ListView) AskDoctorJobTest.shownDialogView(R.id.patients_bottom_list);
        // The patient dialog lists the user's two records. The first one is kept so its name and
        // mobile can be compared with the saved order.
        waitUntil("the records", () -> patients.getAdapter() != null && patients.getAdapter().getCount() == 2);
        MyRecordInfo patient = (MyRecordInfo) patients.getAdapter().getItem(0);
        patients.performItemClick(null, 0, 0);
        click(order, R.id.commit_btn);
        assertEquals("请选择预约日期", ShadowToast.getTextOfLatestToast());

        click(order, R.id.select_time);
        PopupWindow datePop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<?> times = (AdapterView<?>) datePop.getContentView().findViewById(R.id.pop_grid_list);
        TextView date = (TextView) datePop.getContentView().findViewById(R.id.fill_in_order_date);
        // The time grid fills from the doctor's service times, so it is waited on before item 0 is
        // read.
        waitUntil("the service times", () -> times.getAdapter().getCount() > 0);
        // The expected text is the popup's date, one space, then the first time cell. The form
        // field and the saved dhzxDate must both equal it.
        String when = date.getText() + " " + times.getAdapter().getItem(0);
        times.performItemClick(null, 0, 0);
        assertEquals(when, ((TextView) order.findViewById(R.id.select_time)).getText().toString());
        click(order, R.id.commit_btn);
        assertEquals("请填写提问内容", ShadowToast.getTextOfLatestToast());

        type(order, R.id.note_edit, "血压偏高，想问一下用药");
        // a photo of the blood pressure record: the grid's last cell → the picker → the camera
        AdapterView<?> grid = (AdapterView<?>) order.findViewById(R.id.noScrollgridview);
        // The photo grid's last cell is the one that opens the picker.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(picker.getContentView().findViewById(R.id.radioButton1));
        Intent camera = nextIntent();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries a 64×48 bitmap in the data extra; receiveResult delivers it to
        // the form's onActivityResult.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        shadowOf(order).receiveResult(camera, Activity.RESULT_OK, photo);
        click(order, R.id.commit_btn);
        // The pay screen starts only after the submit has been answered, so it is awaited rather
        // than taken at once.
        ConifrmPayWayActivity pay = awaitNext(ConifrmPayWayActivity.class);
        List<Map<String, Object>> orders = server.records("order");
        // The newest order record is the one just saved.
        Map<String, Object> saved = orders.get(orders.size() - 1);
        assertEquals(when, saved.get("dhzxDate"));
        assertEquals("电话咨询", saved.get("serverProject"));
        assertEquals("1001", saved.get("doctorId"));
        assertEquals(patient.getName(), saved.get("contactPerson"));
        assertEquals(patient.getMobile(), saved.get("contactPhone"));
        assertEquals("50", saved.get("finalPrice"));
        // symptomFile names a file the server holds, which shows the photo was uploaded with the
        // order.
        assertTrue(server.uploaded((String) saved.get("symptomFile")) != null);
        assertTrue(screenText(pay).contains("订单号：" + saved.get("code")));

        click(pay, R.id.pay_btn);
        // Until TestPay.answerPaid(true) the payment answers unpaid, so the first tap stays on the
        // pay screen with a toast and a retry tip.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertTrue(screenText(pay).contains("支付未完成，请重新支付"));
        TestPay.answerPaid(true);
        click(pay, R.id.pay_btn);
        OrderApplySuccessActivity success = next(OrderApplySuccessActivity.class);
        // The success screen receives the saved order's id.
        assertEquals(saved.get("id"), success.getIntent().getStringExtra("orderId"));
    }

    /** The service row with this text, scrolled onto the screen. */
    private static View rowWith(ListView list, String text) {
        // Waits for at least one row past the headers, then scrolls to the first such row.
        waitUntil("the services", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        list.setSelection(list.getHeaderViewsCount());
        // A one-slot array lets the lambda hand the found row back out.
        View[] found = new View[1];
        waitUntil("a row with " + text, () -> {
            // Each check lets 20 ms of scheduler time pass so the list can lay out rows after the
            // scroll.
            advance(20);
            // Only laid-out rows are children, so the search covers visible rows; a row without
            // the label view is skipped.
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                TextView label = (TextView) child.findViewById(R.id.phone_consult_type);
                if (label != null && text.contentEquals(label.getText())) {
                    found[0] = child;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
