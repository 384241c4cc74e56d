package cc.nornevan.activity.mactivity;

import android.widget.GridView;
import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import org.junit.Test;

public class BookingScratchTest extends AppTestBase {
    @Test
    public void scratch() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity main = login("13900000001");
        click(main, R.id.layout_mine);
        GridView grid = (GridView) main.findViewById(R.id.person_grid);
        waitUntil("grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 2);
        grid.performItemClick(null, 1, 1);
        OrderDoctorActivity order = next(OrderDoctorActivity.class);
        System.out.println("SCREEN1\n" + screenText(order));
        click(order, R.id.appoint_experts);
        click(order, R.id.select_hospital_rv);
        SelectHospitalActivity hosp = next(SelectHospitalActivity.class);
        advance(1000);
        waitUntil("x", () -> true);
        System.out.println("SCREEN2\n" + screenText(hosp));
    }
}
