package cc.nornevan.activity.mactivity;

import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;

import org.junit.Test;

public class VideoScratchTest extends AppTestBase {

    @Test
    public void scratch() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity main = login("13900000001");
        click(main, R.id.layout_order);
        waitUntil("tabs", () -> screenText(main).contains("健康课堂"));
        System.out.println("SCREEN1\n" + screenText(main));
        waitUntil("grid", () -> screenText(main).contains("孕期营养"));
        System.out.println("SCREEN2\n" + screenText(main));
        GridView grid = (GridView) main.findViewById(R.id.video_gridList);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        PlayVideoIngActivity play = next(PlayVideoIngActivity.class);
        waitUntil("play", () -> screenText(play).contains("儿童发热"));
        System.out.println("SCREEN3\n" + screenText(play));
        type(play, R.id.send_content_edit, "讲得很好");
        click(play, R.id.ask_question_send_btn);
        waitUntil("comment", () -> play.findViewById(R.id.ask_question_send_btn).getVisibility() != android.view.View.VISIBLE);
        waitUntil("comment shown", () -> screenText(play).contains("讲得很好"));
        click(play, R.id.dz_num_img);
        waitUntil("like", () -> server.records("like").size() > 0);
        idle();
        System.out.println("SCREEN4\n" + screenText(play));
        play.finish();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        EveryDayPlayDetialActivity paid = next(EveryDayPlayDetialActivity.class);
        waitUntil("detail", () -> screenText(paid).contains("孕期营养"));
        System.out.println("SCREEN5\n" + screenText(paid));
        click(paid, R.id.buy_btn);
        AdmirePayActivity pay = awaitNext(AdmirePayActivity.class);
        System.out.println("SCREEN6\n" + screenText(pay));
        click(pay, R.id.pay_btn);
        idle();
        System.out.println("SCREEN7\n" + screenText(pay) + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("ORDERS " + server.records("videoOrder"));
        com.susie.wechatopen.TestPay.answerPaid(true);
        click(pay, R.id.pay_btn);
        EveryDayPlayDetialActivity again = awaitNext(EveryDayPlayDetialActivity.class);
        waitUntil("detail2", () -> screenText(again).contains("报名成功"));
        System.out.println("SCREEN8\n" + screenText(again));
        PlayVideoIngActivity play2 = awaitNext(PlayVideoIngActivity.class);
        waitUntil("play2", () -> screenText(play2).contains("孕期营养"));
        System.out.println("SCREEN9\n" + screenText(play2));
        System.out.println("ORDERS " + server.records("videoOrder"));
    }
}
