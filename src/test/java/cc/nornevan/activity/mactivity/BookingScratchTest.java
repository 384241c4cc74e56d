package cc.nornevan.activity.mactivity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class BookingScratchTest extends AppTestBase {
    @Test
    public void scratch() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity main = login("13900000001");
        click(main, R.id.layout_mine);
        GridView grid = (GridView) main.findViewById(R.id.person_grid);
        waitUntil("grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 2);
        grid.performItemClick(null, 1, 1);
        ActivityController<OrderDoctorActivity> oc = Robolectric.buildActivity(OrderDoctorActivity.class, nextIntent()).setup();
        OrderDoctorActivity order = oc.get();
        System.out.println("SCREEN1\n" + screenText(order));
        click(order, R.id.appoint_experts);
        click(order, R.id.select_hospital_rv);
        SelectHospitalActivity hosp = next(SelectHospitalActivity.class);
        ListView right = (ListView) hosp.findViewById(R.id.select_hospital_right);
        waitUntil("hospitals", () -> screenText(hosp).contains("市第一人民医院"));
        System.out.println("SCREEN2\n" + screenText(hosp));
        right.performItemClick(null, 1, 1);
        SelectDepartmentActivity dep = next(SelectDepartmentActivity.class);
        waitUntil("doctors", () -> screenText(dep).contains("赵医生"));
        System.out.println("SCREEN3\n" + screenText(dep));
        ListView docs = (ListView) dep.findViewById(R.id.select_department_right);
        docs.performItemClick(null, 0, 0);
        OrderDoctorDetialActivity det = next(OrderDoctorDetialActivity.class);
        waitUntil("desc", () -> screenText(det).contains("赵医生医生简介"));
        System.out.println("SCREEN4\n" + screenText(det));
        click(det, R.id.btn_call);
        Intent back = nextIntent();
        oc.newIntent(back);
        idle();
        System.out.println("SCREEN5\n" + screenText(order));
        click(order, R.id.doctor_time_rv);
        android.app.AlertDialog dlg = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        java.util.List<cc.nornevan.activity.widget.datechooser.WheelView> wheels = new java.util.ArrayList<>();
        collectWheels(dlg.getWindow().getDecorView(), wheels);
        wheels.get(0).setCurrentItem(wheels.get(0).getCurrentItem() + 1);
        dlg.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        type(order, R.id.health_accompany_et_name, "小林");
        type(order, R.id.phone_number_et, "13900000001");
        type(order, R.id.describe_ed, "头痛三天");
        click(order, R.id.apply_money);
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ConifrmPayWayActivity pay = awaitNext(ConifrmPayWayActivity.class);
        System.out.println("SCREEN6\n" + screenText(pay));
        System.out.println("ORDERS " + server.records("order"));
        com.susie.wechatopen.TestPay.answerPaid(true);
        click(pay, R.id.pay_btn);
        OrderApplySuccessActivity ok = awaitNext(OrderApplySuccessActivity.class);
        System.out.println("SCREEN7\n" + screenText(ok));
        click(ok, R.id.look_order_detial);
        MyOrderDetialActivity od = next(MyOrderDetialActivity.class);
        waitUntil("detail", () -> screenText(od).contains("赵医生"));
        System.out.println("SCREEN8\n" + screenText(od));
    }

    static void collectWheels(android.view.View v, java.util.List<cc.nornevan.activity.widget.datechooser.WheelView> out) {
        if (v instanceof cc.nornevan.activity.widget.datechooser.WheelView) out.add((cc.nornevan.activity.widget.datechooser.WheelView) v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectWheels(((android.view.ViewGroup) v).getChildAt(i), out);
    }
}
