/*
 * Robolectric tests that walk from the app's start through the screens reached from it, against a
 * test server from AppTestBase whose records(name) lists the rows held under a name and add(name,
 * row) inserts one. Tests tap and type through shared helpers, follow each started intent with
 * next, launch or awaitNext, and poll with waitUntil for adapters filled from the network before
 * comparing screen text or the rows the server saved. Some stop the server to check timeout toasts
 * and dialogs, and some drive activity controllers by hand (pause, newIntent, restart) to act out
 * returns from other screens. Helpers at the end count shown empty tips, drag a list up and fetch
 * the main screen's current fragment.
 */
package cc.nornevan.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.album.AlbumActivity;
import cc.nornevan.activity.library.PullToRefreshScrollView;
import cc.nornevan.activity.manager.AcacheManager;
import cc.nornevan.activity.mactivity.AddOrderEvaluateActivity;
import cc.nornevan.activity.ui.base.MingYiApplication;
import cc.nornevan.activity.ui.center.ChangePwdActivity;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;
import cc.nornevan.activity.ui.center.UserSettingActivity;
import cc.nornevan.activity.ui.fragment.CircleFragmentActivity;
import cc.nornevan.activity.ui.fragment.SetFragmentActivity;
import cc.nornevan.activity.ui.fragment.SpecialFragmentActivity;
import cc.nornevan.activity.widget.datechooser.WheelView;

import com.myh.vo.privateDoctor.PrivateDoctorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The old start, SplashActivity → (first run) guide → MainFragmentActivity and its tabs; then
 * rules the old booking, specialist and private-doctor chains rest on, and the old
 * medical circle, my orders, escort booking and hospital registration.
 */
public class OldStartJobTest extends AppTestBase {

    @Test
    public void splashGuideMainShowsRecordsAndTabsSwitch() {
        launch(SplashActivity.class);
        // Moves the clock past the splash's 2000 ms delay; on a first start the guide follows.
        advance(2000);
        SpalshViewPagerActivity guide = next(SpalshViewPagerActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.tabpager);
        // Jumps to page 2 without animation; idle lets the pager lay it out.
        pager.setCurrentItem(2, false);
        idle();
        // The image on the last laid-out page is the one that leaves the guide for the main
        // screen.
        ViewGroup lastPage = (ViewGroup) pager.getChildAt(pager.getChildCount() - 1);
        click(lastPage.findViewById(R.id.image));
        MainFragmentActivity main = next(MainFragmentActivity.class);

        // the special tab: the top articles from the server, two rows per circle under the header
        ListView list = (ListView) main.findViewById(R.id.clv_circle_visits_view);
        // Distinct circle ids, because the list shows two rows per circle; e.g. 3 titles in 2
        // circles under one header give 1 + 2 × 2 = 5 items.
        java.util.Set<Object> topCircles = new java.util.HashSet<Object>();
        for (Map<String, Object> title : server.records("circleTitle")) {
            topCircles.add(title.get("circleId"));
        }
        waitUntil("the top articles", () -> list.getAdapter() != null
                && list.getAdapter().getCount() == list.getHeaderViewsCount() + 2 * topCircles.size());
        assertTrue(current(main) instanceof SpecialFragmentActivity);
        StringBuilder rows = new StringBuilder();
        // Adapter positions count the header views, so the article rows start after them.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            rows.append(texts(list.getAdapter().getView(i, null, list)));
        }
        for (Map<String, Object> title : server.records("circleTitle")) {
            // Each title the server holds must show in one of the rows.
            assertTrue(rows.toString(), rows.toString().contains((String) title.get("title")));
        }
        assertTrue(screenText(main).contains("分诊小护士"));
        // a row's avatar shows the list's own placeholder while it loads
        ImageLoader.getInstance().clearMemoryCache();
        View firstRow = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        ImageView avatar = (ImageView) firstRow.findViewById(R.id.circle_item_sex_img);
        // getCreatedFromResId tells which drawable resource the ImageView got, here the list's
        // placeholder.
        assertEquals(R.drawable.mingyi_interface_logo_icon, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // a tap on the header above the rows opens no topic
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        // Null means no screen was started by the header tap.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // circle tab: the circle list from the server
        click(main, R.id.main_bottom_circle);
        assertTrue(current(main) instanceof CircleFragmentActivity);
        ListView circles = (ListView) main.findViewById(R.id.lv_circle_fragment);
        waitUntil("the circle list", () -> circles.getAdapter() != null && circles.getAdapter().getCount() > 0);

        // me tab: the menu, the unread topic replies on 我的话题 and consult replies on 我的咨询, no logout
        // button before login
        AcacheManager.getInstance(main);
        AcacheManager.putNotifyNumber(main, "mytopic_notify_number", "3");
        AcacheManager.putNotifyNumber(main, "consult_notify_number_tag", "2");
        click(main, R.id.main_bottom_set);
        assertTrue(current(main) instanceof SetFragmentActivity);
        ListView menu = (ListView) main.findViewById(R.id.set_fragment_listv);
        // getView builds a fresh row, so the badge reads the counts just stored; row 4 is 我的话题 and
        // row 3 我的咨询.
        View topics = menu.getAdapter().getView(4, null, menu);
        TextView badge = (TextView) topics.findViewById(R.id.tv_user_menu_msg_number);
        assertEquals("我的话题", ((TextView) topics.findViewById(R.id.tv_user_menu_title)).getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        View consults = menu.getAdapter().getView(3, null, menu);
        assertEquals("我的咨询", ((TextView) consults.findViewById(R.id.tv_user_menu_title)).getText().toString());
        assertEquals("2", ((TextView) consults.findViewById(R.id.tv_user_menu_msg_number)).getText().toString());
        // the counts live in a cache the app holds statically, so later tests would see them
        AcacheManager.putNotifyNumber(main, "mytopic_notify_number", "0");
        AcacheManager.putNotifyNumber(main, "consult_notify_number_tag", "0");
        // Logged out, the exit button stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.set_fragment_but_exit).getVisibility());

        // booking list tab: asks for the old login first
        click(main, R.id.main_bottom_list);
        // Logged out, the booking list tab starts the login screen instead of showing the list.
        assertEquals(PatientRegisterActivity.class.getName(), nextIntent().getComponent().getClassName());

        click(main, R.id.main_bottom_special);
        assertTrue(current(main) instanceof SpecialFragmentActivity);

        // a second start skips the guide
        launch(SplashActivity.class);
        advance(2000);
        // next fails unless the main screen opens straight after the splash.
        next(MainFragmentActivity.class);
    }

    @Test
    public void backOnTheSplashOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed while the splash still waits its 2000 ms.
        splash.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.pause().stop().destroy();
        advance(2000);
        // Null after the delay has passed means the destroyed splash started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void userMenuDropsDownUnderTheTitleAndItsEntriesOpenTheirScreens() {
        MainFragmentActivity main = launch(MainFragmentActivity.class);
        // mIvMenu toggles the popup: one click shows it, the next hides it.
        click(main.mIvMenu);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ListView entries = (ListView) menu.getContentView().findViewById(R.id.lv_user_menu_view);
        // The menu holds 9 entries.
        assertEquals(9, entries.getAdapter().getCount());
        click(main.mIvMenu);
        assertFalse(menu.isShowing());

        // logged out, 我的预约 asks for the login first
        click(main.mIvMenu);
        // Row 1 is 我的预约; the tap also closes the menu.
        tapListRow(entries, 1);
        assertFalse(menu.isShowing());
        oldLogin(next(PatientRegisterActivity.class), "13900000001");
        // logged in, the entries open the screens their titles name
        click(main.mIvMenu);
        tapListRow(entries, 4);
        assertEquals(CirlcleMyTopicFragmentActivity.class.getName(), nextIntent().getComponent().getClassName());
        click(main.mIvMenu);
        tapListRow(entries, 5);
        assertEquals(CollectManagerActivity.class.getName(), nextIntent().getComponent().getClassName());
        click(main.mIvMenu);
        tapListRow(entries, 6);
        assertEquals(ChangePwdActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertFalse(menu.isShowing());
        click(main.mIvMenu);
        tapListRow(entries, 7);
        assertEquals(UserSettingActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void bookingListTabTakesTheDepartmentChosenInTheChain() {
        oldLogin("13900000001");
        // Kept as a controller so the intent SelectDepartmentActivity sends back can be delivered
        // to the same instance.
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        MainFragmentActivity main = controller.get();
        click(main, R.id.main_bottom_list);
        // the default visit date is a week ahead
        LocalDate week = LocalDate.now().plusDays(7);
        assertEquals(week.getYear() + "-" + week.getMonthValue() + "-" + week.getDayOfMonth(),
                ((TextView) main.findViewById(R.id.now_time)).getText().toString());
        // the escort box is ticked before any department is chosen
        click(main, R.id.check_box);
        click(main, R.id.select_hospital_rv);
        SelectHospitalActivity hospitals = next(SelectHospitalActivity.class);
        // tapListRow returns the text of the tapped row, used below to match the hospital that
        // comes back.
        String firstHospital = tapListRow((ListView) hospitals.findViewById(R.id.select_hospital_right), 0);
        SelectDepartmentActivity departments = next(SelectDepartmentActivity.class);
        tapListRow((ListView) departments.findViewById(R.id.select_department_left), 0);
        tapListRow((ListView) departments.findViewById(R.id.select_department_right), 0);

        // SelectDepartmentActivity hands the choice back to the singleTask main screen
        Intent back = nextIntent();
        assertEquals(MainFragmentActivity.class.getName(), back.getComponent().getClassName());
        // A singleTask screen gets the intent through onNewIntent, so the controller acts out a
        // return: pause, stop, new intent, restart, start, resume.
        controller.pause().stop().newIntent(back).restart().start().resume();
        idle();
        // The row's text starts with the hospital name and a newline, so the first hospital tapped
        // is the one handed back.
        assertTrue(firstHospital, firstHospital.startsWith(back.getStringExtra("hospitalName") + "\n"));
        assertTrue(screenText(main), screenText(main).contains(back.getStringExtra("hospitalName")));
        // the ticked box keeps its 100 on the department's fee; unticking leaves the fee alone
        int fee = Integer.parseInt(back.getStringExtra("price"));
        TextView pay = (TextView) main.findViewById(R.id.apply_money);
        assertEquals("服务费用：" + (fee + 100) + "元/次     立即支付", pay.getText().toString());
        click(main, R.id.check_box);
        assertEquals("服务费用：" + fee + "元/次     立即支付", pay.getText().toString());
        assertTrue(screenText(main), screenText(main).contains("服务费用：" + back.getStringExtra("price") + "元/次"));

        // the filled-in order sent while the network is down says so and the form stays
        click(main, R.id.doctor_time_rv);
        // The visit date picker is the latest AlertDialog; firstWheel finds its first WheelView,
        // the year.
        AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
        WheelView year = firstWheel(dates.getWindow().getDecorView());
        // A year later keeps the chosen date in the future.
        year.setCurrentItem(year.getCurrentItem() + 1);
        click(dates.getButton(DialogInterface.BUTTON_POSITIVE));
        type(main, R.id.health_accompany_et_name, "林小宝");
        type(main, R.id.phone_number_et, "13900000001");
        type(main, R.id.describe_ed, "咳嗽");
        // With the server stopped, the order request cannot get a reply.
        server.stop();
        click(pay);
        // The request ends in the request_timeout toast, polled because it arrives after the
        // click.
        waitUntil("the timeout note", () -> main.getString(R.string.request_timeout).equals(ShadowToast.getTextOfLatestToast()));
        // The screen does not finish, so the filled-in form stays for another try.
        assertFalse(main.isFinishing());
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
        // expected > 0 keeps an empty seed from passing with an empty list.
        waitUntil("the specialists", () -> list.getAdapter() != null && list.getAdapter().getCount() == expected && expected > 0);
        assertEquals("全部", ((TextView) clinic.findViewById(R.id.specialist_tv_dep)).getText().toString());
    }

    @Test
    public void specialistsTabFollowsASwipeSoTheTabTakesTheUserBack() {
        SpecialistClinicActivity clinic = launch(SpecialistClinicActivity.class);
        tapListRow((ListView) clinic.findViewById(R.id.clv_specialist_clinic_view), 0);
        SpeclialistClinicDetailsActivity details = next(SpeclialistClinicDetailsActivity.class);
        ViewPager pager = (ViewPager) details.findViewById(R.id.vp_expert_treatment_details_pager);
        // The doctors' introduction tab moves the pager to page 1.
        click(details, R.id.rb_expert_treatment_details_navigation_doctors_intr);
        assertEquals(1, pager.getCurrentItem());
        // A swipe back to page 0 must uncheck that tab; clicking an already checked RadioButton
        // changes nothing, so the pager returns to 1 only if the tab followed the swipe.
        pager.setCurrentItem(0);
        idle();
        click(details, R.id.rb_expert_treatment_details_navigation_doctors_intr);
        assertEquals(1, pager.getCurrentItem());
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
        // The date window is the latest PopupWindow; its grid fills from the server.
        GridView times = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.gv_choice_date_window_time);
        waitUntil("the free times", () -> times.getAdapter() != null && times.getAdapter().getCount() > 0);
        // The first free time is picked, as a tap would pick it.
        times.performItemClick(times.getAdapter().getView(0, null, times), 0, 0);
        type(form, R.id.et_order_succeed_name, "林小宝");
        type(form, R.id.et_order_succeed_brief, "咳嗽");
        click(form, R.id.btn_order_succeed_submit);

        // awaitNext waits, as the pay screen opens only after the server replies.
        DedicatedConsultOrderPayActivity pay = awaitNext(DedicatedConsultOrderPayActivity.class);
        // The last reserve row is the order just submitted.
        Map<String, Object> saved = server.records("reserve").get(server.records("reserve").size() - 1);
        // The server stores the price as a long, hence 200L.
        assertEquals(200L, saved.get("price"));
        assertTrue(screenText(pay), screenText(pay).contains("金额：200元"));
    }

    @Test
    public void unpaidRegistrationOpensItsPayScreen() {
        oldLogin("13900000001");
        BookingManageActivity orders = launch(BookingManageActivity.class);
        tapListRow((ListView) orders.findViewById(R.id.clv_booking_manager_view), 0);
        CheckBookingOrderfromActivity order = next(CheckBookingOrderfromActivity.class);
        // The pay link shows only for an unpaid order once the order has loaded.
        waitUntil("the unpaid order", () -> order.findViewById(R.id.tv_check_booking_orderfrom_go_pay).isShown());
        click(order, R.id.tv_check_booking_orderfrom_go_pay);
        BookingVisitsDetailsBookingPayActivity pay = next(BookingVisitsDetailsBookingPayActivity.class);
        // The pay screen names the phone the text message goes to, taken from the first userOrder
        // row.
        assertTrue(screenText(pay), screenText(pay).contains("短信发送至" + server.records("userOrder").get(0).get("visitPeoplePhone")));
    }

    @Test
    public void escortBookingKeepsDepartmentAndAddressAndTheUnpaidOrderOffersPay() {
        oldLogin("13900000001");
        HealthAccompanyActivity services = launch(HealthAccompanyActivity.class);
        ListView list = (ListView) services.findViewById(R.id.health_accompany_listview);
        waitUntil("the services", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // the last service (全程陪诊) asks for both the department and the address
        click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.health_accompany_btn_create));
        HealthAccompanyAddReserveActivity form = next(HealthAccompanyAddReserveActivity.class);
        type(form, R.id.health_accompany_et_hospital, "市第一人民医院");
        type(form, R.id.health_accompany_et_office, "骨科");
        type(form, R.id.health_accompany_et_time, "2025-06-05 08:00");
        type(form, R.id.health_accompany_et_name, "林妈妈");
        type(form, R.id.health_accompany_et_address, "人民路1号");
        type(form, R.id.health_accompany_et_tell, "13900000001");
        type(form, R.id.health_accompany_et_info, "腿脚不便");
        type(form, R.id.health_accompany_et_phone, "13900000002");
        click(form, R.id.health_accompany_btn_send);
        // The pay screen opens once the order is saved; the last chaperone row is that order.
        awaitNext(HealthAccompanyOrderPayActivity.class);
        Map<String, Object> saved = server.records("chaperone").get(server.records("chaperone").size() - 1);
        assertEquals("骨科", saved.get("cureDepart"));
        assertEquals("人民路1号", saved.get("shuttleAddress"));

        PrivateDoctorManagerVisitActivity mine = launch(PrivateDoctorManagerVisitActivity.class);
        tapListRow((ListView) mine.findViewById(R.id.clv_private_doctor_manager_visit_view), 0);
        BookingVisitsInfoActivity order = next(BookingVisitsInfoActivity.class);
        // screenText joins view texts with newlines, so the status 未支付 is followed by the 去支付
        // link.
        assertTrue(screenText(order), screenText(order).contains("未支付\n去支付\n"));
    }

    @Test
    public void myTopicsTabFollowsASwipeSoTheOtherTabTakesTheUserBack() {
        oldLogin("13900000001");
        CirlcleMyTopicFragmentActivity topics = launch(CirlcleMyTopicFragmentActivity.class);
        ViewPager pager = (ViewPager) topics.findViewById(R.id.vp_mytop_fragment_pager);
        // the my-topic page shows a live my-topic screen, not one the other page replaced
        Activity myTopic = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            Activity page = (Activity) pager.getChildAt(i).findViewById(R.id.clv_circle_visits_view).getContext();
            myTopic = page instanceof MyTopicActivity ? page : myTopic;
        }
        assertTrue(myTopic != null && !myTopic.isDestroyed() && !myTopic.isFinishing());
        // Swiping to page 1 must check the my-topic tab.
        pager.setCurrentItem(1);
        idle();
        assertTrue(((RadioButton) topics.findViewById(R.id.rb_circle_mytopic_fragment_navigation_mytopic)).isChecked());
        // The other tab takes the pager back to page 0, which works only if the tabs followed the
        // swipe.
        click(topics, R.id.rb_circle_mytopic_fragment_navigation_latestreply);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void womenDepartmentsThatCannotLoadCloseTheirLoadingDialog() {
        WomenSelectHospitalActivity hospitals = launch(WomenSelectHospitalActivity.class);
        ListView list = (ListView) hospitals.findViewById(R.id.select_hospital_right);
        tapListRow(list, 0);
        WomenSelectDepartmentActivity departments = next(WomenSelectDepartmentActivity.class);
        // The first load of doctors ends with the dialog closed, before the server is stopped.
        waitUntil("the doctors", () -> !departments.mDialog.isShowing());
        // with the network down, a department's doctors and then a hospital's departments fail
        server.stop();
        // Resetting the toasts lets shownToastCount count only those from the failed requests.
        ShadowToast.reset();
        tapListRow((ListView) departments.findViewById(R.id.select_department_left), 0);
        waitUntil("the doctors' timeout note", () -> ShadowToast.shownToastCount() > 0);
        assertEquals(departments.getString(R.string.request_timeout), ShadowToast.getTextOfLatestToast());
        // The failed request must close the loading dialog it opened.
        assertFalse(departments.mDialog.isShowing());
        ShadowToast.reset();
        // Tapping the hospital again opens a new departments screen, whose own request fails.
        tapListRow(list, 0);
        WomenSelectDepartmentActivity again = next(WomenSelectDepartmentActivity.class);
        waitUntil("the departments' timeout note", () -> ShadowToast.shownToastCount() > 0);
        assertEquals(again.getString(R.string.request_timeout), ShadowToast.getTextOfLatestToast());
        assertFalse(again.mDialog.isShowing());
    }

    @Test
    public void aDedicatedDoctorsEvaluationShowsItsStarsAndText() {
        // The first seeded appraisal gives the doctor id to open and the content and stars to
        // expect.
        Map<String, Object> seeded = server.records("userAppraise").get(0);
        DedicatedConsultDetailsSerEvaActivity evaluations = launch(DedicatedConsultDetailsSerEvaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DedicatedConsultDetailsSerEvaActivity.class)
                        .putExtra("DoctorId", (String) seeded.get("docId")));
        waitUntil("the evaluation", () -> screenText(evaluations).contains((String) seeded.get("content")));
        RatingBar stars = (RatingBar) evaluations.findViewById(R.id.rb_dedicated_consult_details_ser_eva_item_bar);
        // Converting through Number handles whatever numeric type the row holds; 0.01 allows float
        // rounding.
        assertEquals(((Number) seeded.get("starLevel")).floatValue(), stars.getRating(), 0.01f);
    }

    @Test
    public void anEscortServiceWithOnePictureStillOpensItsBooking() {
        Map<String, Object> service = server.records("chaperResource").get(0);
        // Without its id, the copy gets a new one from add.
        service.remove("id");
        // Only the text before the first ';' is kept, giving a service with one picture.
        service.put("androidImage", ((String) service.get("androidImage")).split(";")[0]);
        Object added = server.add("chaperResource", service).get("id");
        oldLogin("13900000001");
        HealthAccompanyActivity services = launch(HealthAccompanyActivity.class);
        ListView list = (ListView) services.findViewById(R.id.health_accompany_listview);
        // Waiting for the full count makes sure the added service is listed, as the last row.
        waitUntil("the services", () -> list.getAdapter() != null
                && list.getAdapter().getCount() == server.records("chaperResource").size());
        click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.health_accompany_btn_create));
        // Both sides go through String.valueOf, so the id matches whatever numeric type each
        // holds.
        assertEquals(String.valueOf(added), String.valueOf(nextIntent().getExtras().get("position")));
    }

    @Test
    public void circleTopicWithAnAlbumPictureUploadsIt() throws Exception {
        putPictureInAlbum("knee.png");
        oldLogin("13900000001");
        // Kept as a controller so the screen can be stopped while the album is in front and
        // restarted after.
        ActivityController<CirclePublishedTopic> publishing = Robolectric.buildActivity(CirclePublishedTopic.class,
                new Intent(RuntimeEnvironment.getApplication(), CirclePublishedTopic.class).putExtra("circleId", 6201)).setup();
        CirclePublishedTopic publish = publishing.get();
        ((GridView) publish.findViewById(R.id.evaluation_layout_grid)).performItemClick(null, 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnGallery));
        // The album covers the publishing screen, so it is paused and stopped as the system would.
        publishing.pause().stop();
        AlbumActivity album = next(AlbumActivity.class);
        ((GridView) album.findViewById(R.id.album_grid)).performItemClick(null, 0, 0);
        click(album, R.id.album_ok_button);
        // Closing the album returns to the publishing screen, which takes the chosen picture on
        // restart.
        publishing.restart().start().resume();
        type(publish, R.id.et_circle_published_topic_title, "膝盖疼");
        type(publish, R.id.et_circle_published_topic_content, "跑步后膝盖疼");
        click(publish, R.id.iv_interface_top_title_right);
        // The screen finishes once the topic is saved.
        waitUntil("the topic", publish::isFinishing);
        Map<String, Object> topic = server.records("circleTitle").get(server.records("circleTitle").size() - 1);
        // A topic with a picture is saved with messageType "tp" and a JSON message holding the
        // picture's url.
        assertEquals("tp", topic.get("messageType"));
        String url = new org.json.JSONObject((String) topic.get("message")).getString("url");
        // A non-null upload shows the picture's file reached the server under that url.
        assertTrue(url, server.uploaded(url) != null);
    }

    @Test
    public void circleTopicOfTextOnlyIsSavedAsText() {
        oldLogin("13900000001");
        CirclePublishedTopic publish = launch(CirclePublishedTopic.class,
                new Intent(RuntimeEnvironment.getApplication(), CirclePublishedTopic.class).putExtra("circleId", 6201));
        type(publish, R.id.et_circle_published_topic_title, "膝盖疼");
        type(publish, R.id.et_circle_published_topic_content, "跑步后膝盖疼");
        click(publish, R.id.iv_interface_top_title_right);
        waitUntil("the topic", publish::isFinishing);
        Map<String, Object> topic = server.records("circleTitle").get(server.records("circleTitle").size() - 1);
        // Without a picture the type is "text" and the message is the plain content.
        assertEquals("text", topic.get("messageType"));
        assertEquals("跑步后膝盖疼", topic.get("message"));
    }

    @Test
    public void oldOrderEvaluationKeepsTheDoctorAndTheOldUser() {
        oldLogin("13900000001");
        MyOrderActivity orders = launch(MyOrderActivity.class);
        // Opens the tab for orders to evaluate.
        click(orders, R.id.rb_private_doctor_manager_evaluate);
        ViewGroup pages = (ViewGroup) orders.findViewById(R.id.vp_private_doctor_manager_pager);
        // A one-element array, because the lambda below cannot assign a local variable.
        View[] evaluate = new View[1];
        waitUntil("the order to evaluate", () -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                ListView list = (ListView) pages.getChildAt(i).findViewById(R.id.my_order_list);
                // An empty list has no row to read, so it gives null.
                View state = list.getAdapter().getCount() == 0 ? null
                        : list.getAdapter().getView(0, null, list).findViewById(R.id.iv_accompany_states);
                // The state view on a page's first row counts only when it reads 去评价; a later
                // page's match replaces an earlier one.
                evaluate[0] = state != null && "去评价".equals(((TextView) state).getText().toString()) ? state : evaluate[0];
            }
            return evaluate[0] != null;
        });
        click(evaluate[0]);
        AddOrderEvaluateActivity form = next(AddOrderEvaluateActivity.class);
        type(form, R.id.evaluate_content_edit, "服务周到");
        click(form, R.id.commit_evaluate);
        waitUntil("the evaluation", form::isFinishing);
        Map<String, Object> saved = server.records("appraise").get(server.records("appraise").size() - 1);
        // The evaluation keeps the order's doctor and the logged-in user's name and phone.
        assertEquals("5201", saved.get("doctorId"));
        assertEquals("小林", saved.get("userName"));
        assertEquals("13900000001", saved.get("userPhone"));
    }

    @Test
    public void orderTabsDropTheEmptyTipWhenOrdersArrive() {
        // This user starts with no orders, so every tab shows its empty tip.
        oldLogin("13900000009");
        ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class).setup();
        ViewGroup pages = (ViewGroup) controller.get().findViewById(R.id.vp_private_doctor_manager_pager);
        // More than one page, each with its tip shown, means every tab finished its empty load.
        waitUntil("the empty tips", () -> pages.getChildCount() > 1 && tipsShown(pages) == pages.getChildCount());
        // the user's first orders, one for each tab, come in while the screen is away
        for (Map<String, Object> order : server.records("order")) {
            // Every seeded order is copied to this user's phone; without its id each copy gets a
            // new one.
            order.remove("id");
            order.put("phone", "13900000009");
            server.add("order", order);
        }
        // Pausing and resuming acts out a return to the screen, which must reload its tabs.
        controller.pause().resume();
        waitUntil("the orders", () -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (((ListView) pages.getChildAt(i).findViewById(R.id.my_order_list)).getAdapter().getCount() == 0) {
                    return false;
                }
            }
            return true;
        });
        // With orders in every tab, no empty tip stays shown.
        assertEquals(0, tipsShown(pages));

        // leaving the screen destroys its tabs' activities with it
        Activity tab = (Activity) pages.getChildAt(0).findViewById(R.id.my_order_list).getContext();
        controller.get().finish();
        controller.pause().stop().destroy();
        // Destroying the outer screen must destroy the tab's activity too.
        assertTrue(tab.isDestroyed());
    }

    private static int tipsShown(ViewGroup pages) {
        // Counts the pages whose empty tip is visible.
        int shown = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            shown += pages.getChildAt(i).findViewById(R.id.null_tip_rv).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void phoneBookingsPulledUpFollowTheFirstPage() {
        oldLogin("13900000001");
        String me = String.valueOf(MingYiApplication.getInstance().getUserInfo().getId());
        // Twenty more phone bookings (resType 1) push this user's total past one page of 20.
        for (int i = 0; i < 20; i++) {
            server.add("reserve", Map.<String, Object>of("userId", me, "priDocId", "6041", "resType", 1L,
                    "resTime", "2025-06-03 09:00", "orderStatus", 1L, "price", 200L));
        }
        int mine = 0;
        for (Map<String, Object> r : server.records("reserve")) {
            // Values are compared as strings, since the seeded rows may hold numbers where the
            // added ones hold strings.
            mine += me.equals(String.valueOf(r.get("userId"))) && "1".equals(String.valueOf(r.get("resType"))) ? 1 : 0;
        }
        final int all = mine;
        PrivateDoctorManagerActivity manager = launch(PrivateDoctorManagerActivity.class);
        // the tabs are embedded activities, whose views a search from the outer window skips
        View phone = ((ViewGroup) manager.findViewById(R.id.vp_private_doctor_manager_pager)).getChildAt(0);
        ListView list = (ListView) phone.findViewById(R.id.clv_private_doctor_manager_phone_view);
        // The first page holds 20 rows.
        waitUntil("the first page", () -> list.getAdapter().getCount() == 20);
        pullUp((PullToRefreshScrollView) phone.findViewById(R.id.prsv_private_doctor_manager_phone_view));
        // all > 20 makes sure a second page exists to load.
        waitUntil("the second page under the first", () -> list.getAdapter().getCount() == all && all > 20);
    }

    /** Scrolls to the end of the list and drags it up past the refresh distance, as a finger does. */
    private static void pullUp(PullToRefreshScrollView view) {
        // Scrolls the content to its end first, since pulling up loads more only at the bottom.
        view.getRefreshableView().scrollTo(0, view.getRefreshableView().getChildAt(0).getHeight());
        long down = SystemClock.uptimeMillis();
        // Starts at the horizontal middle, one pixel above the bottom edge.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() - 1;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // A down, a small move of 40 px, then 600 px in all and release, past the refresh
        // distance; events are 10 ms apart.
        float[] ys = {y, y - 40, y - 600, y - 600};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(down, down + 10 * i, actions[i], x, ys[i], 0);
            view.dispatchTouchEvent(event);
            // Each obtained MotionEvent goes back to the pool once dispatched.
            event.recycle();
        }
        // idle runs the load the pull started.
        idle();
    }

    @Test
    public void favouriteTappedWhileThePullDownReloadsStaysListed() {
        oldLogin("13900000001");
        CollectManagerActivity favourites = launch(CollectManagerActivity.class);
        ListView list = (ListView) favourites.findViewById(R.id.clv_my_collection_view);
        waitUntil("the favourite row", () -> {
            // Each poll moves the clock 20 ms, so the loaded row gets laid out as a child of the
            // list.
            advance(20);
            return list.getChildCount() == 1;
        });
        View row = list.getChildAt(0);
        // the user pulls the list down and taps the row it still shows before the reply
        ((PullToRefreshScrollView) favourites.findViewById(R.id.prsv_my_collection_view)).setRefreshing(true);
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // A down and up 50 ms apart at the row's centre make a tap on it.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // After the reload the favourite is still the one row in the list.
        waitUntil("the favourite again", () -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void departmentPickedWhileTheListReloadsShowsItsOwnDoctors() {
        DedicatedConsultActivity doctors = launch(DedicatedConsultActivity.class);
        ListView list = (ListView) doctors.findViewById(R.id.clv_dedicated_consult_view);
        // "全部" lists both private doctors (docType 1); 儿科 has one of them
        waitUntil("the doctors of all departments", () -> list.getAdapter().getCount() == 2);
        // Opens the department dropdown; its list is in the latest PopupWindow.
        click(doctors, R.id.ll_dedicated_consult_select_dep);
        ListView deps = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_popup_pull_down_box_view);
        // the user pulls the list down and picks 儿科 before the reply
        ((PullToRefreshScrollView) doctors.findViewById(R.id.prsv_dedicated_consult_view)).setRefreshing(true);
        deps.performItemClick(deps.getAdapter().getView(0, null, deps), 0, 0);
        // The list settles on the one doctor of the department picked, not on the reload's full
        // list.
        waitUntil("the 儿科 doctor", () -> list.getAdapter().getCount() == 1);
        // That doctor has id 6041.
        assertEquals("6041", String.valueOf(((PrivateDoctorView) list.getAdapter().getItem(0)).getId()));
    }

    private static Fragment current(MainFragmentActivity main) {
        // The tab shown is the fragment in the main screen's content container.
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_main_fragment_content);
    }
}
