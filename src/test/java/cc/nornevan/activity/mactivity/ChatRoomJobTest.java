/*
 * Opens the chat-room screens by intent and checks what they send and show. Each test logs in, or
 * stays a guest, then launches ChatRoomActivity for a group id and waits for its tab fragments to
 * have views. Sends, posts, mutes and joins are checked both in the chat list's adapter and in the
 * server's videoMsg, chatMsg, ban, groupMember and chatGroup records. The helpers find a tab
 * fragment once its view exists, flatten the chat adapter's messages into a pipe-separated string,
 * and open a message's popup menu. A missing group id gets a separate test: the screen ignores its
 * detail and publish taps.
 */
package cc.nornevan.activity.mactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.ChatRoomInfo;
import cc.nornevan.activity.mfragment.ChatFrag;
import cc.nornevan.activity.mfragment.ChatRoomDesc;
import cc.nornevan.activity.mfragment.HomePagerTopicFrag;
import cc.nornevan.activity.mutils.UserUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: the chat rooms, which nothing in the app links to, opened by their intents. ChatRoomActivity
 * (groupId, chatTitle) joins the Hyphenate stand-in's room and lists the group's messages in its chat
 * tab (ChatFrag); its content tab (ChatRoomDesc) posts to the group chat. From the room: the group's
 * details (join, members) and its community's history topics; a user's group posts
 * (HomePagerTopicFrag) lead back to the room.
 */
public class ChatRoomJobTest extends AppTestBase {

    /**
     * Most tests use this group, whose messages, members and heart count come from the server's
     * data.
     */
    private static final String GROUP = "4551";

    @Test
    public void chatRoomJoinsAndListsWhatIsPosted() {
        login("13900000001");
        ChatRoomActivity room = open(GROUP);
        waitUntil("the room joined", () -> "聊天室加入成功".equals(ShadowToast.getTextOfLatestToast()));
        // The false argument asks for an existing conversation without creating one, so a non-null
        // result shows that joining made it.
        assertNotNull(EMClient.getInstance().chatManager().getConversation(GROUP, EMConversation.EMConversationType.ChatRoom, false));
        View chat = fragment(room, ChatFrag.class).getView();
        ListView list = (ListView) chat.findViewById(R.id.chat_room_list);
        // Two messages, in order, each followed by a pipe; the title passed in the intent must
        // also be on screen.
        waitUntil("the group's messages", () -> contents(list).equals("医生好！|欢迎大家提问。|")
                && screenText(room).contains("新手爸妈群"));
        assertTrue(screenText(room).contains("育儿问题随时问"));

        // the chat tab: stored with the live chat of the group, then listed last
        ((EditText) chat.findViewById(R.id.send_content_edit)).setText("宝宝夜里总哭怎么办");
        click(chat.findViewById(R.id.ask_question_send_btn));
        waitUntil("the message listed", () -> contents(list).endsWith("宝宝夜里总哭怎么办|"));
        Map<String, Object> sent = last("videoMsg");
        assertEquals("宝宝夜里总哭怎么办", sent.get("content"));
        assertEquals(GROUP, sent.get("groupid"));
        assertEquals(UserUtils.getUserId(), sent.get("userId"));
        // A plain member's message is saved with sendType 0 and userType 0; the owner's reply in a
        // later test differs in both.
        assertEquals("0", sent.get("sendType"));
        assertEquals("0", sent.get("userType"));
        assertEquals("", ((EditText) chat.findViewById(R.id.send_content_edit)).getText().toString());

        // the content tab posts to the group chat; the chat tab lists it and is shown again
        ViewPager pager = (ViewPager) room.findViewById(R.id.view_pager);
        // Page 1 is the content tab; idle lets the pager create its fragment before the fragment
        // is looked up.
        pager.setCurrentItem(1);
        idle();
        View desc = fragment(room, ChatRoomDesc.class).getView();
        ((EditText) desc.findViewById(R.id.send_content_edit)).setText("谢谢大家");
        click(desc.findViewById(R.id.ask_question_send_btn));
        waitUntil("the post listed", () -> contents(list).endsWith("谢谢大家|"));
        assertEquals("谢谢大家", last("chatMsg").get("content"));
        assertEquals(GROUP, last("chatMsg").get("groupid"));
        // The content tab's post is saved as a chatMsg with groupType 4, yet it appears in the
        // chat tab's list.
        assertEquals("4", last("chatMsg").get("groupType"));
        assertEquals(0, pager.getCurrentItem());

        // the heart counts for the group
        click(chat.findViewById(R.id.chat_room_zan_num));
        // The heart count goes from 3 to 4; the guest test shows it stays at 3 when tapped without
        // login.
        waitUntil("the heart counted", () -> "4".equals(text(chat, R.id.chat_room_zan_num)));
        assertEquals("4", String.valueOf(group().get("count")));
    }

    @Test
    public void roomLeadsToTheGroupToJoinItsMembersAndItsHistoryTopics() {
        login("13900000002");
        ChatRoomActivity room = open(GROUP);
        waitUntil("the room", () -> screenText(room).contains("育儿问题随时问"));

        click(room, R.id.chat_room_constitute);
        ChatRoomDetialActivity detail = next(ChatRoomDetialActivity.class);
        assertEquals(GROUP, detail.getIntent().getStringExtra("groupId"));
        waitUntil("the group", () -> screenText(detail).contains("新手爸妈互助"));
        // The group has two members before this user joins and three after.
        assertEquals("2", text(detail, R.id.chat_room_people_num));
        assertEquals("加群", text(detail, R.id.add_group_btn));
        click(detail, R.id.add_group_btn);
        waitUntil("joined", () -> "3".equals(text(detail, R.id.chat_room_people_num)));
        assertEquals("退群", text(detail, R.id.add_group_btn));
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        // The join is saved as a groupMember record for user 1005, the user of this login.
        assertTrue(server.records("groupMember").stream()
                .anyMatch(m -> GROUP.equals(m.get("groupId")) && "1005".equals(m.get("userId"))));

        click(detail, R.id.btn_chat_room_pop);
        ChatGroupPersonAcrtivity members = next(ChatGroupPersonAcrtivity.class);
        waitUntil("the members", () -> screenText(members).contains("小周"));
        assertTrue(screenText(members).contains("张明"));
        assertTrue(screenText(members).contains("群主"));

        // following 小林 (a fan before): the row, drawn again, shows two fans
        ListView people = (ListView) members.findViewById(R.id.group_person_listview);
        // Adapter position of the second data row: the header count plus 1. The child index below
        // subtracts the first visible position.
        int lin = people.getHeaderViewsCount() + 1;
        View row = people.getChildAt(lin - people.getFirstVisiblePosition());
        assertEquals("小林", text(row, R.id.personal_name));
        assertEquals("1 粉丝", text(row, R.id.group_person_fens_num));
        click(row.findViewById(R.id.guanzhu_text));
        waitUntil("followed", () -> row.findViewById(R.id.aleday_guanzhu_text).getVisibility() == View.VISIBLE);
        // getView with no view to reuse builds a fresh row from the adapter's data, showing the
        // count after the follow.
        assertEquals("2 粉丝", text(people.getAdapter().getView(lin, null, people), R.id.group_person_fens_num));

        // a second tap leaves the group
        click(detail, R.id.add_group_btn);
        waitUntil("left", () -> "加群".equals(text(detail, R.id.add_group_btn)));
        assertEquals("已退出群组", ShadowToast.getTextOfLatestToast());
        // Leaving removes the record, back to the two members the group started with.
        assertEquals(2, server.records("groupMember").size());

        // the community's groups, its tab chosen, lead to their rooms
        click(room, R.id.user_hostory_topic);
        HistoryTopicActivity history = next(HistoryTopicActivity.class);
        // The community id travels to the history screen as comId.
        assertEquals("4501", history.getIntent().getStringExtra("comId"));
        waitUntil("the groups", () -> screenText(history).contains("辅食交流群"));
        assertTrue(screenText(history).contains("健康养生"));
        ListView groups = (ListView) history.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.my_frag_healthy_voice);
        // Position 2 of the first fragment's list is the group whose room the intent names.
        groups.performItemClick(groups.getChildAt(2), 2, 0);
        Intent other = nextIntent();
        assertEquals(ChatRoomActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("4552", other.getStringExtra("groupId"));
        assertEquals("育儿交流", other.getStringExtra("chatTitle"));
    }

    @Test
    public void userGroupPostsOpenTheirRoom() {
        // The fragment is hosted in an unrelated activity, which only serves as a container; the
        // userId argument selects whose posts load.
        HomePagerTopicFrag posts = new HomePagerTopicFrag();
        Bundle args = new Bundle();
        args.putString("userId", "1001");
        posts.setArguments(args);
        SelectLoginWayActivity host = launch(SelectLoginWayActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, posts).commitNow();
        // The posts are awaited only after the fragment is marked visible to the user.
        posts.setUserVisibleHint(true);
        waitUntil("the posts", () -> screenText(host).contains("欢迎大家提问。"));
        assertTrue(screenText(host).contains("育儿交流"));

        ListView list = (ListView) posts.getView().findViewById(R.id.home_pager_listview);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent room = nextIntent();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(GROUP, room.getStringExtra("groupId"));
        assertEquals("育儿交流", room.getStringExtra("chatTitle"));
    }

    @Test
    public void theOwnerMutesAndWithdrawsAndMayPublish() {
        login("13800000001");
        ChatRoomActivity room = open(GROUP);
        View chat = fragment(room, ChatFrag.class).getView();
        ListView list = (ListView) chat.findViewById(R.id.chat_room_list);
        waitUntil("the group's messages", () -> contents(list).equals("医生好！|欢迎大家提问。|"));

        // the owner's menu on 小周's message: reply, share, delete, mute, unmute
        PopupWindow menu = menu(list, 0);
        // The owner's menu holds five entries.
        assertEquals(5, ((ViewGroup) menu.getContentView()).getChildCount());
        click(((ViewGroup) menu.getContentView()).getChildAt(0));
        EditText input = (EditText) chat.findViewById(R.id.send_content_edit);
        assertEquals("回复:  小周", input.getHint().toString());
        input.setText("请描述一下症状");
        click(chat.findViewById(R.id.ask_question_send_btn));
        waitUntil("the reply listed", () -> contents(list).endsWith("请描述一下症状|"));
        Map<String, Object> reply = last("videoMsg");
        // The reply names the replied-to user in toId and is saved with sendType 00 and userType
        // 1.
        assertEquals("4495", reply.get("toId"));
        assertEquals("00", reply.get("sendType"));
        assertEquals("1", reply.get("userType"));
        // The reply, at position 2, is built from the adapter to read its quoted text and author.
        View quoted = list.getAdapter().getView(2, null, list);
        assertEquals("医生好！", ((TextView) quoted.findViewById(R.id.replay_content)).getText().toString());
        assertEquals("小周", ((TextView) quoted.findViewById(R.id.replay_user_name)).getText().toString());

        // Entry 3 of the menu mutes the message's author, saved as a ban record of type 1.
        click(((ViewGroup) menu(list, 0).getContentView()).getChildAt(3));
        waitUntil("muted", () -> screenText(room).contains("小周已被管理员禁言"));
        Map<String, Object> ban = server.records("ban").get(0);
        assertEquals("1005", ban.get("userId"));
        assertEquals(GROUP, ban.get("chatId"));
        assertEquals("1", ban.get("type"));

        // withdrawing the owner's own message keeps it, hidden
        click(((ViewGroup) menu(list, 1).getContentView()).getChildAt(2));
        waitUntil("withdrawn", () -> screenText(room).contains("张明的消息已被撤销"));
        assertEquals("1", server.records("chatMsg").get(0).get("hideShow"));

        // The owner may publish, and the publish screen gets the community id.
        click(room, R.id.publish_topic);
        PublishTopicActivity publish = next(PublishTopicActivity.class);
        assertEquals("4501", publish.getIntent().getStringExtra("comId"));
    }

    @Test
    public void guestsAreSentToLoginAndMutedMembersCannotType() {
        // No login here, so each guarded tap below starts LoginActivity.
        ChatRoomActivity room = open(GROUP);
        View chat = fragment(room, ChatFrag.class).getView();
        waitUntil("the group's messages", () -> contents((ListView) chat.findViewById(R.id.chat_room_list)).contains("欢迎大家提问。"));
        ((EditText) chat.findViewById(R.id.send_content_edit)).setText("你好");
        click(chat.findViewById(R.id.ask_question_send_btn));
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        click(room, R.id.publish_topic);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        click(chat.findViewById(R.id.chat_room_zan_num));
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        // The only videoMsg is the one already on the server, and the heart count is still the
        // seeded 3.
        assertEquals(1, server.records("videoMsg").size());
        assertEquals("3", String.valueOf(group().get("count")));

        // a muted member gets the notice in place of the input; only the owner may publish
        server.add("ban", Map.of("userId", "1005", "chatId", GROUP, "type", "1"));
        // This login is user 1005, the id the ban just added names.
        login("13900000002");
        ChatRoomActivity again = open(GROUP);
        View muted = fragment(again, ChatFrag.class).getView();
        waitUntil("the notice", () -> muted.findViewById(R.id.shut_up_bot).getVisibility() == View.VISIBLE);
        // The input layout is gone while the muted notice shows.
        assertEquals(View.GONE, muted.findViewById(R.id.FaceRelativeLayout).getVisibility());
        click(again, R.id.publish_topic);
        assertEquals("此功能只对群主开放哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRoomThatFailedToLoadIgnoresTheDetailsAndPublishTaps() {
        login("13900000001");
        // No group with this id exists in the server's data, so loading fails with the
        // no-such-group toast.
        ChatRoomActivity room = open("4559");
        waitUntil("the failure", () -> "群组不存在".equals(ShadowToast.getTextOfLatestToast()));
        click(room, R.id.chat_room_constitute);
        click(room, R.id.publish_topic);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- helpers

    private static ChatRoomActivity open(String groupId) {
        // Every room is opened with the same title, which the first test looks for on screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("chatTitle", "新手爸妈群");
        return launch(ChatRoomActivity.class, intent);
    }

    private static <T extends Fragment> T fragment(ChatRoomActivity room, Class<T> type) {
        // Waits until a fragment of the type exists and has a view, then returns the first
        // fragment of that type.
        waitUntil("the tabs", () -> room.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.getView() != null));
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The messages the chat list holds, top to bottom. */
    private static String contents(ListView list) {
        StringBuilder out = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        // Only ChatRoomInfo items are added; other adapter items are skipped, and a missing
        // adapter yields an empty string.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ChatRoomInfo) {
                out.append(((ChatRoomInfo) adapter.getItem(i)).getContent()).append('|');
            }
        }
        return out.toString();
    }

    /** A tap on the message's row, then two on its bubble, open the message menu. */
    private static PopupWindow menu(ListView list, int position) {
        // setSelection scrolls the row into the laid-out range and idle lets the layout run; the
        // child index is then position minus the first visible position.
        idle();
        list.setSelection(position);
        idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, 0);
        click(row.findViewById(R.id.chat_click_pop_lv));
        click(row.findViewById(R.id.chat_click_pop_lv));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup must exist after the taps; otherwise the test fails here.
        assertNotNull(menu);
        return menu;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Map<String, Object> last(String kind) {
        java.util.List<Map<String, Object>> all = server.records(kind);
        // Returns the newest record of a kind; an empty list throws IndexOutOfBoundsException.
        return all.get(all.size() - 1);
    }

    private Map<String, Object> group() {
        // findFirst().get() throws NoSuchElementException if no chatGroup record has this group's
        // id.
        return server.records("chatGroup").stream().filter(g -> GROUP.equals(g.get("id"))).findFirst().get();
    }
}
