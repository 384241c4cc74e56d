package cc.nornevan.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.R;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;
import cc.nornevan.activity.ui.fragment.CircleFragmentActivity;
import cc.nornevan.activity.ui.fragment.SetFragmentActivity;
import cc.nornevan.activity.ui.fragment.SpecialFragmentActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 26: the old start, SplashActivity → (first run) guide → MainFragmentActivity and its tabs; then
 * rules the old booking (31), specialist (34) and private-doctor (36) chains rest on.
 */
public class OldStartJobTest extends AppTestBase {

    @Test
    public void splashGuideMainShowsRecordsAndTabsSwitch() {
        launch(SplashActivity.class);
        advance(2000);
        SpalshViewPagerActivity guide = next(SpalshViewPagerActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.tabpager);
        pager.setCurrentItem(2, false);
        idle();
        ViewGroup lastPage = (ViewGroup) pager.getChildAt(pager.getChildCount() - 1);
        click(lastPage.findViewById(R.id.image));
        MainFragmentActivity main = next(MainFragmentActivity.class);

        // the special tab: the top articles from the server, two rows per circle under the header
        ListView list = (ListView) main.findViewById(R.id.clv_circle_visits_view);
        java.util.Set<Object> topCircles = new java.util.HashSet<Object>();
        for (Map<String, Object> title : server.records("circleTitle")) {
            topCircles.add(title.get("circleId"));
        }
        waitUntil("the top articles", () -> list.getAdapter() != null
                && list.getAdapter().getCount() == list.getHeaderViewsCount() + 2 * topCircles.size());
        assertTrue(current(main) instanceof SpecialFragmentActivity);
        StringBuilder rows = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            rows.append(texts(list.getAdapter().getView(i, null, list)));
        }
        for (Map<String, Object> title : server.records("circleTitle")) {
            assertTrue(rows.toString(), rows.toString().contains((String) title.get("title")));
        }
        assertTrue(screenText(main).contains("分诊小护士"));

        // circle tab: the circle list from the server
        click(main, R.id.main_bottom_circle);
        assertTrue(current(main) instanceof CircleFragmentActivity);
        ListView circles = (ListView) main.findViewById(R.id.lv_circle_fragment);
        waitUntil("the circle list", () -> circles.getAdapter() != null && circles.getAdapter().getCount() > 0);

        // me tab: the menu, no logout button before login
        click(main, R.id.main_bottom_set);
        assertTrue(current(main) instanceof SetFragmentActivity);
        assertTrue(((ListView) main.findViewById(R.id.set_fragment_listv)).getAdapter().getCount() > 0);
        assertEquals(View.GONE, main.findViewById(R.id.set_fragment_but_exit).getVisibility());

        // booking list tab: asks for the old login first
        click(main, R.id.main_bottom_list);
        assertEquals(PatientRegisterActivity.class.getName(), nextIntent().getComponent().getClassName());

        click(main, R.id.main_bottom_special);
        assertTrue(current(main) instanceof SpecialFragmentActivity);

        // a second start skips the guide
        launch(SplashActivity.class);
        advance(2000);
        next(MainFragmentActivity.class);
    }

    @Test
    public void bookingListTabTakesTheDepartmentChosenInTheChain() {
        oldLogin("13900000001");
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        MainFragmentActivity main = controller.get();
        click(main, R.id.main_bottom_list);
        click(main, R.id.select_hospital_rv);
        SelectHospitalActivity hospitals = next(SelectHospitalActivity.class);
        String firstHospital = tapListRow((ListView) hospitals.findViewById(R.id.select_hospital_right), 0);
        SelectDepartmentActivity departments = next(SelectDepartmentActivity.class);
        tapListRow((ListView) departments.findViewById(R.id.select_department_left), 0);
        tapListRow((ListView) departments.findViewById(R.id.select_department_right), 0);

        // SelectDepartmentActivity hands the choice back to the singleTask main screen
        Intent back = nextIntent();
        assertEquals(MainFragmentActivity.class.getName(), back.getComponent().getClassName());
        controller.pause().stop().newIntent(back).restart().start().resume();
        idle();
        assertTrue(firstHospital, firstHospital.startsWith(back.getStringExtra("hospitalName") + "\n"));
        assertTrue(screenText(main), screenText(main).contains(back.getStringExtra("hospitalName")));
        assertTrue(screenText(main), screenText(main).contains("服务费用：" + back.getStringExtra("price") + "元/次"));
    }

    @Test
    public void specialistClinicStartsWithTheDoctorsOfAllDepartments() {
        MainFragmentActivity main = launch(MainFragmentActivity.class);
        click(main, R.id.special_ll_fragment_list_clini);
        SpecialistClinicActivity clinic = next(SpecialistClinicActivity.class);
        ListView list = (ListView) clinic.findViewById(R.id.clv_specialist_clinic_view);
        // "全部" (department 1) is the screen's first choice; it asks for the specialists (docType 2)
        int specialists = 0;
        for (Map<String, Object> doctor : server.records("privDoctor")) {
            if ("2".equals(doctor.get("docType"))) {
                specialists++;
            }
        }
        final int expected = specialists;
        waitUntil("the specialists", () -> list.getAdapter() != null && list.getAdapter().getCount() == expected && expected > 0);
        assertEquals("全部", ((TextView) clinic.findViewById(R.id.specialist_tv_dep)).getText().toString());
    }

    @Test
    public void privateDoctorOrderKeepsItsPriceOnThePayScreen() {
        oldLogin("13900000001");
        PlivateDoctorsActivity service = launch(PlivateDoctorsActivity.class);
        click(service, R.id.btn_plivate_doctors_dedicated_consult);
        DedicatedConsultActivity doctors = next(DedicatedConsultActivity.class);
        tapListRow((ListView) doctors.findViewById(R.id.clv_dedicated_consult_view), 0);
        Intent details = nextIntent();
        assertEquals(DedicatedConsultDetailsActivity.class.getName(), details.getComponent().getClassName());
        // the details screen greys its order button out; the order form takes the doctor it shows
        DedicatedConsultCreateOrderActivity form = launch(DedicatedConsultCreateOrderActivity.class,
                new Intent(details).setClass(RuntimeEnvironment.getApplication(), DedicatedConsultCreateOrderActivity.class));

        // the date window lists the doctor's free times from the server
        click(form, R.id.ll_order_pay_date_layout);
        GridView times = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.gv_choice_date_window_time);
        waitUntil("the free times", () -> times.getAdapter() != null && times.getAdapter().getCount() > 0);
        times.performItemClick(times.getAdapter().getView(0, null, times), 0, 0);
        type(form, R.id.et_order_succeed_name, "林小宝");
        type(form, R.id.et_order_succeed_brief, "咳嗽");
        click(form, R.id.btn_order_succeed_submit);

        DedicatedConsultOrderPayActivity pay = awaitNext(DedicatedConsultOrderPayActivity.class);
        Map<String, Object> saved = server.records("reserve").get(server.records("reserve").size() - 1);
        assertEquals(200L, saved.get("price"));
        assertTrue(screenText(pay), screenText(pay).contains("金额：200元"));
    }

    private static Fragment current(MainFragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_main_fragment_content);
    }
}
