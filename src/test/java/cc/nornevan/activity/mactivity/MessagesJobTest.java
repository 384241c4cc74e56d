package cc.nornevan.activity.mactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;

import org.junit.Test;

public class MessagesJobTest extends AppTestBase {

    @Test
    public void loggedInUserSeesTheNoticesAndOpensOne() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity main = login("13900000001");
        click(main, R.id.message_click_layout);
        MessageActivity messages = next(MessageActivity.class);
        waitUntil("messages", () -> screenText(messages).contains("孩子发烧"));
        System.out.println("SCREEN1\n" + screenText(messages));
        click(messages, R.id.rb2);
        waitUntil("notices", () -> screenText(messages).contains("欢迎使用"));
        System.out.println("SCREEN2\n" + screenText(messages));
    }
}
