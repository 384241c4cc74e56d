/*
 * Books doctors through OrderDoctorActivity in three ways (a chosen expert, a matched visiting
 * doctor, a registration department) and checks the order records the test server saves and the
 * screens reached. The form is singleTask, so each test builds it once and keeps its controller.
 * Whenever a later screen starts the form again, deliver hands that recorded intent to the same
 * controller through newIntent, as onNewIntent would run on a device. Hospital, department and
 * doctor pickers are separate activities, and the date is set in a wheel dialog by pickDate. The
 * helpers lay lists out to tap rows by their text, read TextViews, and fetch the last order saved.
 */
package cc.nornevan.activity.mactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.album.AlbumActivity;
import cc.nornevan.activity.mbean.MyOrderInfo;
import cc.nornevan.activity.mbean.SelectHospita;
import cc.nornevan.activity.widget.datechooser.WheelView;

import com.susie.wechatopen.TestPay;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Booking a doctor: OrderDoctorActivity → hospital → department → doctor → back to the booking
 * form (singleTask, onNewIntent) → /crm/server/order/save → ConifrmPayWayActivity →
 * OrderApplySuccessActivity → the order's details and My orders.
 */
public class BookingJobTest extends AppTestBase {

    /**
     * One number serves both to log in and as the contact phone the saved order is expected to
     * carry.
     */
    private static final String PHONE = "13900000001";

    @Test
    public void aChosenDoctorIsBookedWithAnAlbumPicturePaidAndListedUnderMyOrders() throws IOException {
        File picture = putPictureInAlbum("album1.png");
        // An appraisal for doctor 5202 is seeded, so that the doctor's page lists exactly one
        // evaluation, as awaited after the page is re-created.
        server.add("appraise", Map.<String, Object>of("doctorId", "5202", "userName", "小林", "userPhone", "139****0001",
                "content", "讲得清楚。", "createDate", "1717000000000", "starLevel1", "4"));
        MainActivity main = login(PHONE);
        ActivityController<OrderDoctorActivity> form = openBookingFromMe(main);
        OrderDoctorActivity order = form.get();

        // 指定专家: hospital (the default city's list) → department → doctor
        click(order, R.id.appoint_experts);
        click(order, R.id.select_hospital_rv);
        SelectHospitalActivity hospitals = next(SelectHospitalActivity.class);
        // Both lists must be filled: the hospitals on the right and the districts on the left,
        // whose first row names the whole city with its hospital count.
        waitUntil("the hospitals and the districts", () -> screenText(hospitals).contains("市第一人民医院")
                && screenText(hospitals).contains("全北京市(2)"));
        // The right list holds the hospitals; a tap there opens the department screen.
        clickRow((ListView) hospitals.findViewById(R.id.select_hospital_right), "市第一人民医院");
        SelectDepartmentActivity departments = next(SelectDepartmentActivity.class);
        // Before any tap, the first department's doctors are listed; picking another department
        // must replace them, as the negative check below shows.
        waitUntil("the doctors of the first department", () -> screenText(departments).contains("赵医生"));
        clickRow((ListView) departments.findViewById(R.id.select_department_left), "骨科");
        waitUntil("the doctors of 骨科", () -> screenText(departments).contains("钱医生"));
        assertFalse(screenText(departments).contains("赵医生"));
        clickRow((ListView) departments.findViewById(R.id.select_department_right), "钱医生");
        // The doctor's page is built from the recorded intent and kept as a controller, so that it
        // can be re-created.
        ActivityController<OrderDoctorDetialActivity> detail =
                Robolectric.buildActivity(OrderDoctorDetialActivity.class, nextIntent()).setup();
        waitUntil("the doctor's description", () -> screenText(detail.get()).contains("钱医生医生简介。"));
        // re-created by the system: the restored pages ask for the same doctor again
        detail.recreate();
        OrderDoctorDetialActivity doctor = detail.get();
        ListView evaluations = (ListView) doctor.findViewById(R.id.doctor_detial_user_evaluate);
        // After re-creation, both loads must be repeated: the description and exactly the one
        // seeded evaluation.
        waitUntil("the description and evaluation again", () -> screenText(doctor).contains("钱医生医生简介。")
                && evaluations.getAdapter() != null && evaluations.getAdapter().getCount() == 1);
        // This button on the doctor's page starts the form again; deliver passes that intent to
        // the running form, after which the picker screens are expected to be finishing.
        click(doctor, R.id.btn_call);
        deliver(form);
        assertTrue(doctor.isFinishing() && departments.isFinishing() && hospitals.isFinishing());
        assertEquals("钱医生", text(order, R.id.doctor_name_tv));
        assertEquals("市第一人民医院", text(order, R.id.tv_hospital_name));
        assertEquals("骨科", text(order, R.id.department_name));

        // a picture from the album
        GridView pictures = (GridView) order.findViewById(R.id.noScrollgridview);
        // Taps the grid's first cell; on this form the picture picker is a dialog, not a popup.
        pictures.performItemClick(null, 0, 0);
        // Lets posted work run so the picker dialog is showing before its button is looked up.
        idle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.radioButton2));
        AlbumActivity album = next(AlbumActivity.class);
        GridView albumGrid = (GridView) album.findViewById(R.id.album_grid);
        albumGrid.performItemClick(null, 0, 0);
        click(album, R.id.album_ok_button);
        assertTrue(album.isFinishing());
        // Pausing and resuming the form runs its resume work after the album finishes, before the
        // grid's two cells are counted.
        form.pause().resume();
        assertEquals(2, pictures.getAdapter().getCount());

        // One year ahead clears the date rule that the third test shows refusing a date within the
        // coming week.
        pickDate(order, 1);
        type(order, R.id.health_accompany_et_name, "小林");
        type(order, R.id.phone_number_et, PHONE);
        type(order, R.id.describe_ed, "腰痛一周");
        // the picture's file is gone (a missing file decodes to nothing, as on a device): the upload fails
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Deleting the file, together with the setting above, makes the decode fail.
        assertTrue(picture.delete());
        click(order, R.id.apply_money);
        assertEquals("上传图片有误", ShadowToast.getTextOfLatestToast());
        // The dialog shown during the attempt is no longer showing once the upload fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The picture is put back under the same name, so the second tap uploads it and reaches
        // the pay screen.
        putPictureInAlbum("album1.png");
        click(order, R.id.apply_money);
        ConifrmPayWayActivity pay = awaitNext(ConifrmPayWayActivity.class);

        Map<String, Object> saved = lastOrder();
        assertEquals("指定专家", saved.get("serverProject"));
        assertEquals("市第一人民医院", saved.get("hospital"));
        assertEquals("骨科", saved.get("department"));
        assertEquals("钱医生", saved.get("doctor"));
        assertEquals("5202", saved.get("doctorId"));
        assertEquals("5153", saved.get("departmentId"));
        assertEquals(PHONE, saved.get("phone"));
        assertEquals("100", saved.get("finalPrice"));
        // symptomFile holds the uploaded picture's URL, which the server must know as an upload.
        String url = String.valueOf(saved.get("symptomFile"));
        assertNotNull(server.uploaded(url));
        // The pay screen shows the code of the order just saved.
        assertTrue(screenText(pay).contains("订单号：" + saved.get("code")));

        TestPay.answerPaid(true);
        click(pay, R.id.pay_btn);
        OrderApplySuccessActivity success = awaitNext(OrderApplySuccessActivity.class);
        click(success, R.id.look_order_detial);
        MyOrderDetialActivity details = next(MyOrderDetialActivity.class);
        // The details load after the screen opens, so the wait lasts until the order's code is
        // shown.
        waitUntil("the order's details", () -> screenText(details).contains(String.valueOf(saved.get("code"))));
        String shown = screenText(details);
        assertTrue(shown.contains("钱医生") && shown.contains("骨科") && shown.contains("腰痛一周") && shown.contains("100元"));

        click(details, R.id.bar_back);
        MyOrderActivity myOrders = next(MyOrderActivity.class);
        // The radio button selects the list whose rows are then searched for the order's id.
        click(myOrders, R.id.rb_private_doctor_manager_phone);
        ListView toPay = (ListView) myOrders.findViewById(R.id.my_order_list);
        // listed returns false while the adapter is missing, so the wait goes on until the list
        // has loaded.
        waitUntil("the order under 待付款", () -> listed(toPay, saved.get("id")));

        // the booking form is still open: a second order from it, without a picture, sends no picture
        int before = server.records("order").size();
        // The form kept its fields but not the picture; the new order's symptomFile must not
        // contain the first upload's URL.
        click(order, R.id.apply_money);
        awaitNext(ConifrmPayWayActivity.class);
        assertEquals(before + 1, server.records("order").size());
        assertFalse(String.valueOf(lastOrder().get("symptomFile")).contains(url));
    }

    /**
     * Without a chosen hospital, an expert booking is refused. The visiting-doctor mode first
     * needs an address, then offers matched doctors, and saves an order only after one is chosen.
     */
    @Test
    public void bookingWithoutAChosenDoctorIsRefusedUntilOneIsMatched() {
        MainActivity main = login(PHONE);
        // the Home banner of adtype 1 opens the booking form
        click(main, R.id.layout_home);
        AdapterView<?> banner = (AdapterView<?>) main.findViewById(R.id.view_gallery);
        // More than one banner item is needed, because position 1 is tapped.
        waitUntil("the banner", () -> banner.getAdapter() != null && banner.getAdapter().getCount() > 1);
        banner.performItemClick(null, 1, 1);
        ActivityController<OrderDoctorActivity> form =
                Robolectric.buildActivity(OrderDoctorActivity.class, nextIntent()).setup();
        OrderDoctorActivity order = form.get();
        // Counted so the check below can show that the refused taps and the match step saved no
        // order.
        int before = server.records("order").size();

        // Expert mode with every other field filled but no hospital is refused with the
        // choose-hospital toast.
        click(order, R.id.appoint_experts);
        pickDate(order, 1);
        type(order, R.id.health_accompany_et_name, "小林");
        type(order, R.id.phone_number_et, PHONE);
        type(order, R.id.describe_ed, "头痛");
        click(order, R.id.apply_money);
        assertEquals("请选择就诊医院", ShadowToast.getTextOfLatestToast());

        // 医护出诊 matches a recommended doctor first, once the address is given
        click(order, R.id.doctor_go_out);
        // In this mode the submit button's label changes to the matching action.
        assertEquals("匹配专家", text(order, R.id.apply_money));
        click(order, R.id.apply_money);
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        type(order, R.id.address_et_name, "人民路8号");
        click(order, R.id.apply_money);
        // The matched doctors appear in the latest dialog, once the address is given.
        Dialog matches = ShadowDialog.getLatestDialog();
        ListView matched = (ListView) matches.findViewById(R.id.mate_bottom_list);
        waitUntil("the recommended doctors", () -> matched.getAdapter() != null && matched.getAdapter().getCount() == 2);
        assertEquals(before, server.records("order").size());
        // peekNextStartedActivity looks without taking the intent off Robolectric's queue; null
        // means showing the matches started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // A tap on a matched doctor opens that doctor's page; its button returns to the form
        // through deliver, as in the first test.
        clickRow(matched, "孙医生");
        OrderDoctorDetialActivity doctor = next(OrderDoctorDetialActivity.class);
        click(doctor, R.id.btn_call);
        deliver(form);
        assertEquals("孙医生", text(order, R.id.mate_doctor_name_txt));
        // The doctor row, which shows the matched doctor, becomes visible only after a doctor has
        // been chosen.
        assertEquals(View.VISIBLE, order.findViewById(R.id.doctor_name_rv).getVisibility());
        click(order, R.id.apply_money);
        awaitNext(ConifrmPayWayActivity.class);
        Map<String, Object> saved = lastOrder();
        assertEquals("医护出诊", saved.get("serverProject"));
        assertEquals("5203", saved.get("doctorId"));
        // The hospital is taken from the matched doctor, and hospitalAddress holds the address
        // typed earlier.
        assertEquals("市妇幼保健院", saved.get("hospital"));
        assertEquals("人民路8号", saved.get("hospitalAddress"));
    }

    /**
     * Checks the fee shown on the submit button as the accompany box and a registration department
     * change it, then checks the date and phone guards and the unpaid answer of the pay screen.
     */
    @Test
    public void aRegistrationDepartmentIsBookedWithItsFeeAndTheDateRuleAndAnUnpaidAnswerHold() {
        MainActivity main = login(PHONE);
        ActivityController<OrderDoctorActivity> form = openBookingFromMe(main);
        OrderDoctorActivity order = form.get();
        // The box adds 100 to the fee and unchecking it takes the 100 off: 0 becomes 100, then 0
        // again, before any department is chosen.
        click(order, R.id.check_box);
        assertEquals("服务费用：100元/次     立即支付", text(order, R.id.apply_money));
        click(order, R.id.check_box);
        assertEquals("服务费用：0元/次     立即支付", text(order, R.id.apply_money));

        // 预约专家: registration hospitals → departments → their sub-departments
        click(order, R.id.select_hospital_rv);
        SelectHospitalActivity hospitals = next(SelectHospitalActivity.class);
        waitUntil("the hospitals", () -> screenText(hospitals).contains("市第一人民医院"));
        // The left list filters by district; this district's one hospital replaces the whole-city
        // list.
        clickRow((ListView) hospitals.findViewById(R.id.select_hospital_left), "海淀区(1)");
        waitUntil("the hospitals of 海淀", () -> !screenText(hospitals).contains("市第一人民医院")
                && screenText(hospitals).contains("市妇幼保健院"));
        // another city from the area popup, then back
        chooseCity(hospitals, "上海市");
        waitUntil("the hospitals and districts of 上海", () -> screenText(hospitals).contains("浦东中医院")
                && screenText(hospitals).contains("全上海市(1)"));
        chooseCity(hospitals, "北京市");
        waitUntil("the whole city again", () -> screenText(hospitals).contains("市第一人民医院"));
        clickRow((ListView) hospitals.findViewById(R.id.select_hospital_right), "市第一人民医院");
        SelectDepartmentActivity departments = next(SelectDepartmentActivity.class);
        // Registration hospitals list sub-departments that carry a registration fee.
        waitUntil("the sub-departments", () -> screenText(departments).contains("挂号费：¥50"));

        // rv2 opens the hospital's details screen above the department screen; the department list
        // is tapped afterwards.
        click(departments, R.id.rv2);
        OrderHospitalDetialActivity hospital = next(OrderHospitalDetialActivity.class);
        waitUntil("the hospital's details", () -> screenText(hospital).contains("朝阳区人民路1号"));
        assertTrue(screenText(hospital).contains("市第一人民医院是一所综合性医院。"));

        // A sub-department tap starts the form directly, with no doctor page in between.
        clickRow((ListView) departments.findViewById(R.id.select_department_right), "小儿呼吸科");
        deliver(form);
        // The department is shown as parent and sub-department joined by a hyphen.
        assertEquals("儿科-小儿呼吸科", text(order, R.id.department_name));
        assertEquals("服务费用：50元/次     立即支付", text(order, R.id.apply_money));
        click(order, R.id.check_box);
        // The 50 registration fee plus the 100 of the box gives 150.
        assertEquals("服务费用：150元/次     立即支付", text(order, R.id.apply_money));

        // a date within the coming week is refused
        pickDate(order, 0);
        assertEquals("请选择就诊时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(order, R.id.selected_time));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        pickDate(order, 1);
        type(order, R.id.health_accompany_et_name, "小林");
        // A seven-digit number fails the phone check, while the other fields are valid.
        type(order, R.id.phone_number_et, "1390000");
        type(order, R.id.describe_ed, "咳嗽");
        click(order, R.id.apply_money);
        assertEquals("请输入正确的联系方式", ShadowToast.getTextOfLatestToast());
        type(order, R.id.phone_number_et, PHONE);
        click(order, R.id.apply_money);
        ConifrmPayWayActivity pay = awaitNext(ConifrmPayWayActivity.class);
        Map<String, Object> saved = lastOrder();
        assertEquals("预约专家", saved.get("serverProject"));
        assertEquals("儿科-小儿呼吸科", saved.get("department"));
        assertEquals("5152", saved.get("doctorId"));
        assertEquals("5151", saved.get("departmentId"));
        assertEquals("150", saved.get("finalPrice"));
        // accompany is 1 because the box was left checked, matching the 150 total.
        assertEquals("1", saved.get("accompany"));

        // the pay stand-in answers unpaid: the screen stays and says so
        click(pay, R.id.pay_btn);
        // The unpaid answer arrives after the tap, so the toast is waited for.
        waitUntil("the unpaid answer", () -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_status).getVisibility());
        assertFalse(pay.isFinishing());
        // Nothing was started, so the pay screen is still the current screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** Me item 1 opens the booking form; it is singleTask, so its controller takes the later intents. */
    private ActivityController<OrderDoctorActivity> openBookingFromMe(MainActivity main) {
        click(main, R.id.layout_mine);
        GridView items = (GridView) main.findViewById(R.id.person_grid);
        // The wait needs more than two items, although only position 1 is tapped.
        waitUntil("the Me items", () -> items.getAdapter() != null && items.getAdapter().getCount() > 2);
        items.performItemClick(null, 1, 1);
        Intent intent = nextIntent();
        // The target is checked first, so a wrong Me item fails here instead of building the wrong
        // screen.
        assertEquals(OrderDoctorActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OrderDoctorActivity.class, intent).setup();
    }

    /**
     * Opens the area popup from tv_map and taps the city whose SelectHospita name matches. It then
     * expects the popup closed and tv_map showing the chosen city.
     */
    private static void chooseCity(SelectHospitalActivity hospitals, String city) {
        click(hospitals, R.id.tv_map);
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) cities.getContentView().findViewById(R.id.pop_list2);
        // Exactly two cities are expected in the popup's grid.
        waitUntil("the cities", () -> grid.getAdapter().getCount() == 2);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (city.equals(((SelectHospita) grid.getAdapter().getItem(i)).getName())) {
                grid.performItemClick(null, i, i);
            }
        }
        // Lets the tap's posted work run before the popup state and the label are checked.
        idle();
        assertFalse(cities.isShowing());
        assertEquals(city, ((TextView) hospitals.findViewById(R.id.tv_map)).getText().toString());
    }

    /** The app started OrderDoctorActivity again: the running one gets the intent. */
    private static void deliver(ActivityController<OrderDoctorActivity> running) {
        Intent intent = nextIntent();
        assertEquals(OrderDoctorActivity.class.getName(), intent.getComponent().getClassName());
        // newIntent on the controller delivers the intent to the running activity, as onNewIntent
        // would, without building a new instance.
        running.newIntent(intent);
        // Lets the work posted by onNewIntent run before the form's fields are read.
        idle();
    }

    /** Opens the date dialog, turns the year wheel on by some years and confirms. */
    private static void pickDate(OrderDoctorActivity order, int years) {
        click(order, R.id.doctor_time_rv);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // firstWheel is taken to return the year wheel, the first WheelView under the dialog's
        // decor view.
        WheelView year = firstWheel(dialog.getWindow().getDecorView());
        // Adds years to the current item; 0 leaves the year as it is.
        year.setCurrentItem(year.getCurrentItem() + years);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Lays the list out and taps the row that shows this text. */
    private static void clickRow(ListView list, String text) {
        // A ListView creates child rows only when it is measured and laid out; here it gets a
        // fixed 1080 width and at most 4000 height, which leaves getChildCount at zero otherwise.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (screenTextOf(row).contains(text)) {
                // Child index i is the adapter position first-visible + i; rows whose combined
                // text contains the given text count as matches, and the first one wins.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        // Reached when no laid-out row contains the text.
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Collects, depth-first, the text of every TextView under the view, one per line, so a row's
     * whole content can be searched at once.
     */
    private static String screenTextOf(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(screenTextOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static boolean listed(ListView list, Object orderId) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Only MyOrderInfo rows are compared, by equals against the saved record's id.
            if (row instanceof MyOrderInfo && orderId.equals(((MyOrderInfo) row).getId())) {
                return true;
            }
        }
        return false;
    }

    private static String text(OrderDoctorActivity order, int id) {
        return ((TextView) order.findViewById(id)).getText().toString();
    }

    /**
     * Returns the newest order record; an empty list would throw IndexOutOfBoundsException.
     */
    private Map<String, Object> lastOrder() {
        List<Map<String, Object>> orders = server.records("order");
        return orders.get(orders.size() - 1);
    }
}
