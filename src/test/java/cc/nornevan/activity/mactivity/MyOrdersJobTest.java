/*
 * Drives the order screens end to end under Robolectric and checks both the screen and the
 * server's stored orders. Each test logs a user in, opens the order list from the Me grid,
 * switches tabs and taps rows to reach an order's details. In the first test an unpaid order is
 * deleted through a confirm popup, after one cancelled attempt. In the second an order to visit
 * shows no delete or review action, and an order to review is evaluated. Both tests rely on the
 * same three orders: 4801 to pay, 4802 to visit and 4803 to review.
 */
package cc.nornevan.activity.mactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.MyOrderInfo;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * My orders: Me item 2 → MyOrderActivity (paid records, to pay, to visit, all) →
 * MyOrderDetialActivity → DeleteOrderPopWindow / AddOrderEvaluateActivity.
 */
public class MyOrdersJobTest extends AppTestBase {

    @Test
    public void myOrdersAreListedAndAnUnpaidOneIsOpenedAndDeleted() {
        MyOrderActivity orders = openMyOrders(login("13900000001"));
        // the first page: what I paid; the tabs count my orders to pay, to visit and to review
        waitUntil("the paid records", () -> screenText(orders).contains("微信支付"));
        assertTrue(screenText(orders).contains("50元"));
        // Each of the three tab counts is 1, matching the three orders the all tab lists in the
        // second test.
        waitUntil("the counts", () -> "1".equals(text(orders, R.id.count_num1)));
        assertEquals("1", text(orders, R.id.count_num2));
        assertEquals("1", text(orders, R.id.count_num3));

        click(orders, R.id.rb_private_doctor_manager_phone);
        ListView toPay = (ListView) orders.findViewById(R.id.my_order_list);
        waitUntil("the order to pay", () -> rowOf(toPay, "4801") >= 0);
        // The adapter counts footer rows too, so they are subtracted to leave the orders alone:
        // exactly one order to pay.
        assertEquals(1, toPay.getAdapter().getCount() - toPay.getFooterViewsCount());
        // The row is found by order id rather than by a fixed position; a null view is passed and
        // only the position and id reach the listener.
        toPay.performItemClick(null, rowOf(toPay, "4801"), 0);
        MyOrderDetialActivity details = next(MyOrderDetialActivity.class);
        waitUntil("the order's details", () -> screenText(details).contains("MY4801"));
        String shown = screenText(details);
        assertTrue(shown.contains("待支付") && shown.contains("电话咨询") && shown.contains("反复咳嗽")
                && shown.contains("2025-06-02 09:00-10:00"));
        // The delete icon shows for an unpaid order; the second test checks it is hidden for an
        // order to visit.
        assertEquals(View.VISIBLE, details.findViewById(R.id.order_delete_image).getVisibility());

        // cancel keeps it, confirm deletes it and the list follows
        click(details, R.id.order_delete_image);
        // Robolectric keeps the most recent popup on the application's shadow, so this is the
        // confirm popup the click just opened.
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("确定取消这个订单吗？", ((TextView) ask.getContentView().findViewById(R.id.order_tip)).getText().toString());
        click(ask.getContentView().findViewById(R.id.order_cancle));
        assertFalse(ask.isShowing());
        // After cancel the order must still be in the server's records.
        assertNotNull(order("4801"));
        click(details, R.id.order_delete_image);
        // The latest popup is read again after the second click rather than reusing the one cancel
        // dismissed.
        ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(ask.getContentView().findViewById(R.id.order_queren));
        // The details screen finishes once the delete is done, so this wait orders the server
        // check after it.
        waitUntil("the deletion", details::isFinishing);
        assertNull(order("4801"));
        // With no order left to pay, the list hides and the empty tip shows in its place, and the
        // tab count hides rather than showing 0.
        waitUntil("the list without it", () -> orders.findViewById(R.id.null_tip_rv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, toPay.getVisibility());
        waitUntil("no count to pay", () -> orders.findViewById(R.id.count_num1).getVisibility() == View.GONE);
    }

    @Test
    public void onlyAnUnpaidOrderCanBeDeletedAndAnOrderToReviewIsEvaluated() {
        MyOrderActivity orders = openMyOrders(login("13900000001"));
        click(orders, R.id.rb_private_doctor_manager_visit);
        ListView toVisit = (ListView) orders.findViewById(R.id.my_order_list2);
        waitUntil("the order to visit", () -> rowOf(toVisit, "4802") >= 0);
        toVisit.performItemClick(null, rowOf(toVisit, "4802"), 0);
        MyOrderDetialActivity visit = next(MyOrderDetialActivity.class);
        waitUntil("its details", () -> screenText(visit).contains("待就诊"));
        assertEquals(View.GONE, visit.findViewById(R.id.order_delete_image).getVisibility());
        assertEquals(View.GONE, visit.findViewById(R.id.to_commit_order).getVisibility());
        click(visit, R.id.bar_back);
        // The back bar finishes the details screen at once, so no wait is needed.
        assertTrue(visit.isFinishing());

        click(orders, R.id.rb_private_doctor_manager_evaluate);
        ListView all = (ListView) orders.findViewById(R.id.my_order_list3);
        waitUntil("all my orders", () -> rowOf(all, "4803") >= 0);
        // The all tab lists all three orders once its footer rows are taken off.
        assertEquals(3, all.getAdapter().getCount() - all.getFooterViewsCount());
        all.performItemClick(null, rowOf(all, "4803"), 0);
        MyOrderDetialActivity review = next(MyOrderDetialActivity.class);
        waitUntil("its details", () -> screenText(review).contains("待评价"));
        click(review, R.id.to_commit_order);
        AddOrderEvaluateActivity evaluate = next(AddOrderEvaluateActivity.class);
        assertTrue(screenText(evaluate).contains("医生：赵医生"));
        click(evaluate, R.id.commit_evaluate);
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        type(evaluate, R.id.evaluate_content_edit, "服务周到");
        click(evaluate, R.id.commit_evaluate);
        waitUntil("the review saved", evaluate::isFinishing);
        // After the review the stored order's status becomes 6. The newest appraisal record holds
        // the typed text and the order's doctor id.
        assertEquals("6", order("4803").get("status"));
        Map<String, Object> appraisal = server.records("appraise").get(server.records("appraise").size() - 1);
        assertEquals("服务周到", appraisal.get("content"));
        assertEquals("5201", appraisal.get("doctorId"));
    }

    /**
     * Opens the order list from the Me tab. The wait makes sure the grid has at least three items
     * before the third one (position 2) is tapped.
     */
    private MyOrderActivity openMyOrders(MainActivity main) {
        click(main, R.id.layout_mine);
        GridView items = (GridView) main.findViewById(R.id.person_grid);
        waitUntil("the Me items", () -> items.getAdapter() != null && items.getAdapter().getCount() > 2);
        items.performItemClick(null, 2, 2);
        return next(MyOrderActivity.class);
    }

    /**
     * Returns the adapter position of the row whose MyOrderInfo has this id, or -1 when there is
     * no adapter or no such row. Footer items fail the instanceof test and are skipped.
     */
    private static int rowOf(ListView list, String orderId) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof MyOrderInfo && orderId.equals(((MyOrderInfo) row).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Looks up the server's stored order by id; null means it is gone, which is how the deletion
     * is checked.
     */
    private Map<String, Object> order(String id) {
        for (Map<String, Object> o : server.records("order")) {
            if (id.equals(o.get("id"))) {
                return o;
            }
        }
        return null;
    }

    private static String text(MyOrderActivity orders, int id) {
        return ((TextView) orders.findViewById(id)).getText().toString();
    }
}
