package cc.nornevan.activity.mactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;

import org.junit.Test;

public class PrivateLetterJobTest extends AppTestBase {

    @Test
    public void sendAndDelete() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity main = login("13900000001");
        click(main, R.id.message_click_layout);
        MessageActivity messages = next(MessageActivity.class);
        click(messages, R.id.private_letter);
        PrivateLetterListActivity list = next(PrivateLetterListActivity.class);
        waitUntil("letters", () -> screenText(list).contains("您好，请说。"));
        System.out.println("SCREEN1\n" + screenText(list));
        ListView lv = (ListView) list.findViewById(R.id.my_foolowListView);
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        PrivateLetterChatActivity chat = next(PrivateLetterChatActivity.class);
        waitUntil("chat", () -> screenText(chat).contains("您好，请说。"));
        System.out.println("SCREEN2\n" + screenText(chat));
        type(chat, R.id.send_content_edit, "想问一下用药");
        System.out.println("EM " + com.hyphenate.chat.EMClient.getInstance().isLoggedInBefore()+" "+chat.findViewById(R.id.ask_question_send_btn).hasOnClickListeners());
        click(chat, R.id.ask_question_send_btn);
        waitUntil("sent", () -> server.records("letter").size() > 2);
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("SCREEN3\n" + screenText(chat));
        System.out.println("REC " + server.records("letter"));
    }
}
