/*
 * Robolectric tests that drive the app's chat screens against an XMPP server, with a second party
 * signed in through its own Smack connection held in the field `other`. Each test waits for the
 * app's connection in MingYiApplication to authenticate, signs the other party in, types and sends
 * through the screen's views, then reads the JSON body (text, chatType, groupId) from the other
 * party's PacketCollector. Replies go back on the same thread and are awaited in the screen's
 * text. Around opening and leaving a chat, the tests compare the chat manager's listener count, so
 * a closed chat must give back the listener it added.
 */
package cc.nornevan.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.R;
import cc.nornevan.activity.service.ReceiveImMsgService;
import cc.nornevan.activity.ui.base.MingYiApplication;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;

import java.util.Collections;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.XmppServer;

/**
 * The old version's instant messages over the stand-in chat server, each against a
 * person on another client (the nurse, a doctor, a sender while the app is in the background).
 */
public class InstantMessagesJobTest extends AppTestBase {

    /**
     * The connection signIn last opened; reply and the background test send through it, and
     * logOutOther disconnects it after each test. It stays null in a test that signs no one in.
     */
    private XMPPConnection other;

    @After
    public void logOutOther() {
        // A test that fails before signIn leaves the field null, so the check keeps teardown from
        // throwing over the real failure.
        if (other != null) {
            other.disconnect();
        }
    }

    @Test
    public void triageNurseGetsTheUsersMessageAndHerReplyShowsInTheChat() throws Exception {
        // Kept as a controller, not just the activity, so the main screen can be paused and
        // resumed after the login screen.
        ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        // Logged out, the nurse entry leads to PatientRegisterActivity, which oldLogin takes as
        // its screen.
        click(main.get(), R.id.custom_triagemininurse_layout);
        // a new user signs in first (the user menu then clears the cached way back); back on the main screen
        // the chat opens before the chat login
        oldLogin(next(PatientRegisterActivity.class), "13900000023");
        // Pausing and resuming brings the main screen back to the front, as a return from the
        // login screen would, before the entry is tapped again.
        main.pause().resume();
        click(main.get(), R.id.custom_triagemininurse_layout);
        TriageMininurseActivity chat = next(TriageMininurseActivity.class);
        // The send goes over the app's connection, so the test waits for it to authenticate before
        // the nurse signs in and the message is typed.
        awaitChatLogin();
        // The nurse signs in as "120" on the chat.example domain at the nurse port; the collector
        // returned keeps only Message packets.
        PacketCollector nurse = signIn("chat.example", XmppServer.NURSE_PORT, "120");

        type(chat, R.id.et_triage_mininurse_content, "孩子发烧三天了");
        click(chat, R.id.tv_triage_mininurse_send);

        // nextResult blocks up to 15 seconds and returns null on timeout, which the next assert
        // turns into a readable failure.
        Message asked = (Message) nurse.nextResult(15000);
        assertNotNull("the nurse got nothing", asked);
        assertEquals(MingYiApplication.getInstance().getUserInfo().getId() + "@im.example", asked.getFrom().split("/")[0]);
        JSONObject body = new JSONObject(asked.getBody());
        assertEquals("孩子发烧三天了", body.getString("text"));
        // The triage chat marks its messages with chatType "2"; the consultation test below
        // expects groupId instead and replies with chatType "1".
        assertEquals("2", body.getString("chatType"));

        // The reply uses the same JSON shape and chatType the app sent, on the same thread, so it
        // lands in this chat.
        reply(asked, new JSONObject().put("chatType", "2").put("type", "text").put("text", "请挂儿科").toString());
        // waitUntil polls the screen's text, since the reply arrives on the connection's own
        // thread.
        waitUntil("the nurse's reply", () -> screenText(chat).contains("请挂儿科"));
    }

    @Test
    public void aReturningUserIsSignedInToTheChatAtTheStartAndTheNurseGetsHisMessage() throws Exception {
        // the first start, a login, then the app is opened again
        launch(SplashActivity.class);
        // Moves the clock past the splash's 2000 ms delay so it starts the next screen.
        advance(2000);
        // On the first start the guide comes next; taking it here lets the second launch be
        // checked alone.
        next(SpalshViewPagerActivity.class);
        oldLogin("13900000001");
        // A second start skips the guide and goes straight to the main screen.
        launch(SplashActivity.class);
        advance(2000);
        MainFragmentActivity main = next(MainFragmentActivity.class);
        // A returning user gets signed in to the chat at start, with no chat screen opened yet.
        awaitChatLogin();
        PacketCollector nurse = signIn("chat.example", XmppServer.NURSE_PORT, "120");

        // Counted before the chat opens, to compare after it is left.
        int listeners = chatListeners();
        click(main, R.id.custom_triagemininurse_layout);
        // open checks the next started screen is the triage chat and builds it as a controller, so
        // leave can destroy it later.
        ActivityController<TriageMininurseActivity> chat = open(TriageMininurseActivity.class);
        type(chat.get(), R.id.et_triage_mininurse_content, "咳嗽还没好");
        click(chat.get(), R.id.tv_triage_mininurse_send);
        Message asked = (Message) nurse.nextResult(15000);
        assertNotNull("the nurse got nothing", asked);
        assertEquals("咳嗽还没好", new JSONObject(asked.getBody()).getString("text"));

        // the closed chat no longer listens on the app's connection
        leave(chat);
        // An equal count means the destroyed chat removed the listener it added on the app's
        // connection.
        assertEquals(listeners, chatListeners());
    }

    @Test
    public void doctorGetsTheConsultationsMessageAndHisReplyShowsInMyConsultations() throws Exception {
        MainFragmentActivity main = launch(MainFragmentActivity.class);
        oldLogin("13900000001");
        awaitChatLogin();
        // The doctor signs in as "doc6041" on im.example at the main port, the domain the app's
        // own user is on.
        PacketCollector doctor = signIn("im.example", XmppServer.PORT, "doc6041");

        click(main, R.id.main_bottom_set);
        // Row 3 of the user menu is 我的咨询, the title the start test reads on that row.
        tapListRow((ListView) main.findViewById(R.id.set_fragment_listv), 3);
        ExpertTreatmentConsultManagerActivity consultations = next(ExpertTreatmentConsultManagerActivity.class);
        // Counted on the consultations list, before the consultation chat adds its listener.
        int listeners = chatListeners();
        tapListRow((ListView) consultations.findViewById(R.id.slv_expert_treatment_consult_manager_view), 0);
        ActivityController<ExpertTreatmentDetailsConsultActivity> screen = open(ExpertTreatmentDetailsConsultActivity.class);
        ExpertTreatmentDetailsConsultActivity chat = screen.get();
        type(chat, R.id.et_expert_treatment_details_consult_content, "昨晚烧到三十八度五");
        click(chat, R.id.tv_expert_treatment_details_consult_send);

        Message asked = (Message) doctor.nextResult(15000);
        assertNotNull("the doctor got nothing", asked);
        // The app sends as user 6001 on im.example, the bare JID the background test addresses
        // too.
        assertEquals("6001@im.example", asked.getFrom().split("/")[0]);
        JSONObject body = new JSONObject(asked.getBody());
        assertEquals("昨晚烧到三十八度五", body.getString("text"));
        // groupId ties the message to the consultation; the reply below carries the same "6171".
        assertEquals("6171", body.getString("groupId"));

        // Without the same groupId the reply would not belong to this consultation's screen.
        reply(asked, new JSONObject().put("chatType", "1").put("type", "text").put("text", "先退烧，明天来复诊")
                .put("groupId", "6171").toString());
        waitUntil("the doctor's reply", () -> screenText(chat).contains("先退烧，明天来复诊"));

        // the app loses the chat server; the next message of this consultation says it was not sent
        MingYiApplication.getInstance().getConnection().disconnect();
        type(chat, R.id.et_expert_treatment_details_consult_content, "还要吃退烧药吗");
        click(chat, R.id.tv_expert_treatment_details_consult_send);
        // The toast is read straight after the click with no wait, so the failed send is reported
        // at once.
        assertEquals("发送失败！", ShadowToast.getTextOfLatestToast());

        // the closed chat no longer listens on the app's connection
        leave(screen);
        assertEquals(listeners, chatListeners());
    }

    @Test
    public void messageWhileInTheBackgroundCountsAndNotifies() throws Exception {
        // No screen is launched; the message must reach the app through its service alone.
        oldLogin("13900000001");
        Application app = RuntimeEnvironment.getApplication();
        // The boot broadcast makes the app start a service, whose intent is taken below after the
        // chat login.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        awaitChatLogin();
        // Robolectric records started services without running them, so the service is built from
        // the captured intent and created by hand.
        Robolectric.buildService(ReceiveImMsgService.class, shadowOf(app).getNextStartedService()).create();
        // A listener on the chat manager shows the service has hooked into the app's connection.
        waitUntil("the message service",
                () -> !MingYiApplication.getInstance().getConnection().getChatManager().getChatListeners().isEmpty());
        // The app's process is reported as cached, so a check of the running processes sees the
        // app in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        // The collector is not needed; the doctor only sends here.
        signIn("im.example", XmppServer.PORT, "doc6041");
        // Addressed to the app user's bare JID, with the same consultation groupId the doctor test
        // uses.
        Message message = new Message("6001@im.example", Message.Type.chat);
        message.setBody(new JSONObject().put("chatType", "1").put("type", "text").put("text", "检查结果出来了")
                .put("groupId", "6171").toString());
        other.sendPacket(message);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected for the single message.
        waitUntil("the notification", () -> shadowOf(notifications).size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("周医生", shadowOf(shown).getContentTitle().toString());
        assertEquals("检查结果出来了", shadowOf(shown).getContentText().toString());
        // the notification opens the main screen, whose badge counts the unread message
        MainFragmentActivity main = launch(MainFragmentActivity.class, shadowOf(shown.contentIntent).getSavedIntent());
        // The badge shows "1" for the one message received while in the background.
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_notify_number)).getText().toString());
    }

    /** Opens the screen the app started, kept to be closed later. */
    private static <T extends Activity> ActivityController<T> open(Class<T> type) {
        // nextIntent yields the intent of the last screen the app started.
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, as the system would on that intent.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Leaves a chat with its back arrow; the system then destroys the screen. */
    private static void leave(ActivityController<?> screen) {
        // The back arrow only finishes the screen; isFinishing confirms it.
        click(screen.get(), R.id.iv_interface_top_title_left);
        assertTrue(screen.get().isFinishing());
        // Robolectric does not destroy a finished activity itself, so the test walks it through
        // pause, stop and destroy.
        screen.pause().stop().destroy();
        // idle runs work posted during destroy, so the listener count read afterwards is settled.
        idle();
    }

    /** How many listeners the app's chat connection tells of new chats. */
    private static int chatListeners() {
        return MingYiApplication.getInstance().getConnection().getChatManager().getChatListeners().size();
    }

    /** Waits until the app is signed in on the chat server. */
    private static void awaitChatLogin() {
        // The connection can still be null before the app starts its login, so null is checked
        // before isAuthenticated.
        waitUntil("the chat login", () -> MingYiApplication.getInstance().getConnection() != null
                && MingYiApplication.getInstance().getConnection().isAuthenticated());
    }

    /** Signs a person in on their own client; returns what reaches them. */
    private PacketCollector signIn(String domain, int port, String user) throws XMPPException {
        // The domain serves as both the host and the service name of the configuration.
        other = new XMPPConnection(new ConnectionConfiguration(domain, port, domain));
        other.connect();
        other.login(user, "any");
        // The collector is made after login, so it gathers only messages arriving from then on, of
        // type Message.
        return other.createPacketCollector(new PacketTypeFilter(Message.class));
    }

    /** Answers in the conversation, as a chat client does. */
    private void reply(Message to, String body) {
        // Addressed to the full JID the message came from, and with its thread copied, the answer
        // stays in the same conversation.
        Message answer = new Message(to.getFrom(), Message.Type.chat);
        answer.setThread(to.getThread());
        answer.setBody(body);
        other.sendPacket(answer);
    }
}
