/*
 * Drives the Me tab of the main screen end to end under Robolectric against the test server
 * inherited from AppTestBase: each test logs in through me(), taps grid items, list rows or shown
 * text, follows the intents the app starts into the next screen, and checks both what that screen
 * shows and the records the server stored. The private helpers find views by a text prefix, tap
 * them after moving the clock on, pick the list of the ViewPager page now visible, and read popups
 * and toasts from Robolectric's shadows. Screens started by the app are built from the captured
 * intent, so each test reads intents in the order they were started and pauses or resumes the
 * covered screen by hand.
 */
package cc.nornevan.activity.mfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.SystemApplication;
import cc.nornevan.activity.framework.album.AlbumActivity;
import cc.nornevan.activity.mactivity.ApplyBigShotActivity;
import cc.nornevan.activity.mactivity.MyAttentionFansActivtiy;
import cc.nornevan.activity.mactivity.MyBuiedActivity;
import cc.nornevan.activity.mactivity.MyEvaluateActivity;
import cc.nornevan.activity.mactivity.MyInConmeActivity;
import cc.nornevan.activity.mactivity.PersonHomePageActivity;
import cc.nornevan.activity.mactivity.PlayVideoIngActivity;
import cc.nornevan.activity.mactivity.PublishTopicActivity;
import cc.nornevan.activity.mactivity.QuestionDetialActivity;
import cc.nornevan.activity.mactivity.UserInfoEditActivity;
import cc.nornevan.activity.mactivity.WebpageActivity;
import cc.nornevan.activity.mbean.PerSoncenterFragBean;
import cc.nornevan.activity.mbean.UserInfo;
import cc.nornevan.activity.mutils.UserUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.ex.DbException;

/**
 * The Me tab's jobs, from MainActivity after logging in: profile, home pages with follows and fans,
 * purchases, my comments, a doctor's income and topics, the expert application, version and about.
 */
@Config(qualifiers = "w360dp-h800dp")
public class MeTabJobTest extends AppTestBase {

    /**
     * Phone of the user who starts with a fresh account; user(PHONE) finds its server record by
     * the mobile field, and the profile test expects the default nickname 用户5678, that prefix plus
     * the phone's last four digits.
     */
    private static final String PHONE = "13812345678";

    /**
     * 小周 (1005) follows 张明; from my follows to 张明's page, from his fans to 小林's page, 小周
     * follows 小林: my follow list and 小林's fans change, then unfollowing takes it back.
     */
    @Test
    public void followingAUserChangesTheFollowAndFanLists() {
        // Logs in as user 1005, whose Me tab counts exactly one follow before the test adds
        // another.
        MainActivity main = me("13900000002");
        assertEquals("1", ((TextView) main.findViewById(R.id.guanzhu_num)).getText().toString());
        click(main, R.id.my_guanzhu_rv);
        // next checks that the intent the app started is for this activity and builds the screen
        // from it.
        MyAttentionFansActivtiy follows = next(MyAttentionFansActivtiy.class);
        assertEquals("我的关注", ((TextView) follows.findViewById(R.id.bar_title)).getText().toString());
        ListView followList = (ListView) follows.findViewById(R.id.my_foolowListView);
        // Tapping the followed doctor's row opens his home page; the follow list checked just
        // below must not list the second user yet, so the later wait proves the list really
        // reloads.
        tapRow(followList, "张明");
        assertFalse(listShows(followList, "小林"));

        // The controller is kept so this page can be paused while another page covers it and
        // resumed when that one finishes.
        ActivityController<PersonHomePageActivity> doctorPage = nextController(PersonHomePageActivity.class);
        PersonHomePageActivity doctor = doctorPage.get();
        // The fan tab's title, with two spaces before the count, appears only once the page data
        // has loaded, so it serves as the ready signal; shown matches it as a prefix.
        waitUntil("张明's page", () -> shown(doctor.getWindow().getDecorView(), "粉丝  2") != null);
        // a doctor's page shows the follow too
        assertTrue(doctor.findViewById(R.id.rl_bottom).isShown());
        // tab taps the title and returns the list of the page the pager now shows.
        ListView fans = tab(doctor, "粉丝  2");
        tapRow(fans, "小林");
        // The row is tapped as a list item and then on its guan_info_rv area; the next started
        // activity is expected to be that fan's home page.
        click(row(fans, "小林").findViewById(R.id.guan_info_rv));
        // Paused by hand because the fan's page now covers it; the resume further down is what
        // makes it reload.
        doctorPage.pause();

        PersonHomePageActivity lin = next(PersonHomePageActivity.class);
        waitUntil("小林's page", () -> screenText(lin).contains("爱运动"));
        // guanzhu_before_rv is the not-yet-following state of the page's bottom area.
        assertTrue(lin.findViewById(R.id.guanzhu_before_rv).isShown());
        click(lin, R.id.add_guanzhu_text);
        // popup() returns the latest popup window the application shadow saw, here the follow
        // confirmation.
        PopupWindow ask = popup();
        assertEquals("是否添加关注", ((TextView) ask.getContentView().findViewById(R.id.tip)).getText().toString());
        click(ask.getContentView().findViewById(R.id.queren));
        // toast() is used instead of the plain shadow text because this message comes in the app's
        // own toast view.
        waitUntil("the follow", () -> "关注成功".equals(toast()));
        // The server now holds a follow record from user 1005 to user 1004.
        assertTrue(follows("1005", "1004"));
        assertEquals("已关注", ((TextView) lin.findViewById(R.id.add_guanzhu_text)).getText().toString());
        assertTrue(lin.findViewById(R.id.rl_bottom).isShown());
        // the follow list behind reloads on the popup's broadcast
        waitUntil("小林 among my follows", () -> listShows(followList, "小林") && listShows(followList, "张明"));

        // back on 张明's page, which reloads for a followed user
        click(lin, R.id.bar_back);
        // bar_back finishes the fan's page; only then is the doctor's page resumed.
        assertTrue(lin.isFinishing());
        doctorPage.resume();
        waitUntil("张明's page again", () -> shown(doctor.getWindow().getDecorView(), "粉丝  2") != null);
        // A doctor's home page keeps four pager pages after the reload.
        assertEquals(4, ((ViewPager) doctor.findViewById(R.id.home_pager_viewpager)).getAdapter().getCount());
        click(doctor, R.id.bar_back);

        // 小林's fans now include 小周; unfollowing from his page takes both lists back
        tapRow(followList, "小林");
        PersonHomePageActivity lin2 = next(PersonHomePageActivity.class);
        // The second user's page now counts two fans, the new follower and the doctor.
        waitUntil("小林's page again", () -> shown(lin2.getWindow().getDecorView(), "粉丝  2") != null);
        assertTrue(lin2.findViewById(R.id.rl_bottom).isShown());
        ListView linFans = tab(lin2, "粉丝  2");
        // row waits for a matching row and fails if none appears, so these two lines assert that
        // both fans are listed.
        row(linFans, "小周");
        row(linFans, "张明");
        // add_guanzhu_text2 is the button of the followed state; its popup asks to unfollow.
        click(lin2, R.id.add_guanzhu_text2);
        PopupWindow cancel = popup();
        assertEquals("是否取消关注", ((TextView) cancel.getContentView().findViewById(R.id.tip)).getText().toString());
        click(cancel.getContentView().findViewById(R.id.queren));
        waitUntil("the unfollow", () -> "已取消关注".equals(toast()));
        // The follow record is gone from the server and the page is back to its not-following
        // state.
        assertFalse(follows("1005", "1004"));
        assertTrue(lin2.findViewById(R.id.guanzhu_before_rv).isShown());
        waitUntil("小林 gone from my follows", () -> !listShows(followList, "小林") && listShows(followList, "张明"));
    }

    /**
     * A new user edits the profile from Me: an empty nickname is refused, a saved one is kept on the
     * server, in the preferences, in fitness.db and on Me; leaving with changes asks first, where
     * 取消 saves through the popup and 确认 drops the change.
     */
    @Test
    public void editedNicknameIsKeptAndUnsavedChangesAreAskedFor() throws DbException {
        MainActivity main = me(PHONE);
        // shown returns null for both doctor-only labels, so a plain user's Me grid lacks income
        // and topic items.
        assertNull(shown(main.getWindow().getDecorView(), "我的收入"));
        assertNull(shown(main.getWindow().getDecorView(), "发布话题"));
        click(main, R.id.doctor_set_rv);
        // Pausing the main screen mimics the edit screen covering it; back() later resumes it so
        // Me reloads the nickname.
        away(main);
        UserInfoEditActivity edit = next(UserInfoEditActivity.class);
        // the local profile shows first, the server's reply then fills it again
        waitUntil("the server's profile", () -> !ShadowDialog.getLatestDialog().isShowing()
                && "用户5678".equals(((EditText) edit.findViewById(R.id.user_nick_edit)).getText().toString()));

        // A nickname of only spaces is refused like an empty one and the screen stays open.
        type(edit, R.id.user_nick_edit, "  ");
        click(edit, R.id.bar_right);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        type(edit, R.id.user_nick_edit, "晨跑的阿杰");
        type(edit, R.id.user_age_edit, "32");
        type(edit, R.id.user_sign_edit, "每天一万步");
        click(edit, R.id.bar_right);
        // The screen finishes only after the save has gone through, so the wait covers the server
        // round trip.
        waitUntil("the save", edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The new name is checked in three places: the server's user record, the preferences read
        // by UserUtils, and the user row in the local database.
        assertEquals("晨跑的阿杰", user(PHONE).get("Name"));
        assertEquals("32", user(PHONE).get("age"));
        assertEquals("每天一万步", user(PHONE).get("sign"));
        assertEquals("晨跑的阿杰", UserUtils.getUserNickName());
        assertEquals("晨跑的阿杰", dbUser().getName());
        assertEquals("32", dbUser().getAge());
        // Resuming the main screen is what makes Me show the saved nickname.
        back(main);
        waitUntil("Me shows the new nickname", () -> screenText(main).contains("晨跑的阿杰"));

        // back with a changed sign: the popup's 取消 (do not drop it) saves it
        click(main, R.id.doctor_set_rv);
        UserInfoEditActivity edit2 = next(UserInfoEditActivity.class);
        // Waiting for the server's reply first matters because that reply fills the fields again
        // and would replace text typed before it.
        waitUntil("the server's profile", () -> !ShadowDialog.getLatestDialog().isShowing()
                && "每天一万步".equals(((EditText) edit2.findViewById(R.id.user_sign_edit)).getText().toString()));
        type(edit2, R.id.user_sign_edit, "周末爬山");
        click(edit2, R.id.bar_back);
        PopupWindow ask = popup();
        assertEquals("是否放弃保存", ((TextView) ask.getContentView().findViewById(R.id.tip)).getText().toString());
        // The popup's cancle view keeps the edit, and the screen saves it before finishing.
        click(ask.getContentView().findViewById(R.id.cancle));
        waitUntil("the save from the popup", edit2::isFinishing);
        assertEquals("周末爬山", user(PHONE).get("sign"));
        assertEquals("周末爬山", dbUser().getSign());
        // Only the sign changed; the nickname saved earlier stays.
        assertEquals("晨跑的阿杰", user(PHONE).get("Name"));

        // back with a changed nickname: 确认 drops it
        click(main, R.id.doctor_set_rv);
        UserInfoEditActivity edit3 = next(UserInfoEditActivity.class);
        waitUntil("the server's profile", () -> !ShadowDialog.getLatestDialog().isShowing()
                && "周末爬山".equals(((EditText) edit3.findViewById(R.id.user_sign_edit)).getText().toString()));
        type(edit3, R.id.user_nick_edit, "阿杰");
        click(edit3, R.id.bar_back);
        // queren drops the change, so the screen finishes at once without a save.
        click(popup().getContentView().findViewById(R.id.queren));
        assertTrue(edit3.isFinishing());
        // Server and preferences still hold the earlier nickname.
        assertEquals("晨跑的阿杰", user(PHONE).get("Name"));
        assertEquals("晨跑的阿杰", UserUtils.getUserNickName());
    }

    /**
     * Me's version item answers from the server's version record: the same code is the latest, a
     * newer one is downloaded (asked first off WiFi); 关于我们 opens the about page.
     */
    @Test
    public void versionCheckAnswersFromTheServersRecordAndAboutOpens() {
        MainActivity main = me(PHONE);
        // The grid item's label is the installed version name; with the server's version record
        // unchanged the app reports that it is the latest.
        tapItem(main, "V4.5.8");
        waitUntil("the answer", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // No download screen was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        String apk = server.baseUrl() + "/media/app-4.5.9.apk";
        // A newer record, code 37 named 4.5.9, whose appurl points at an apk on the test server,
        // makes the next check find an update.
        server.add("version", map("versionCode", "37", "versionName", "4.5.9", "appurl", apk, "remarks", "新版本"));
        tapItem(main, "V4.5.8");
        // Off WiFi the app asks with an AlertDialog before downloading.
        waitUntil("the download question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming starts a VIEW intent for the apk URL and closes the dialog.
        click(ask.findViewById(R.id.confirm));
        Intent download = nextIntent();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(apk, download.getDataString());
        assertFalse(ask.isShowing());

        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network becomes a connected WiFi one, so the next check downloads without
        // asking.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        tapItem(main, "V4.5.8");
        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        waitUntil("the download on WiFi", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(apk, started[0].getDataString());

        // 关于我们 opens a web page whose loaded URL ends with the about file's path.
        tapItem(main, "关于我们");
        WebpageActivity about = next(WebpageActivity.class);
        assertTrue(screenText(about).contains("关于健康家"));
        WebView web = (WebView) about.findViewById(R.id.wv_webpage_activity_page);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/file/about.html"));
    }

    /** 小林 bought a question and watched a free video: both show under 已购 and open their screens. */
    @Test
    public void purchasesListTheBoughtQuestionAndVideo() {
        // A second order, a free video for user 1004 (price 0, ispay 1), gives the video tab one
        // item beside the bought question.
        server.add("videoOrder", map("videoId", "4453", "userId", "1004", "name", "直播服务", "source", "1", "price", "0", "ispay", "1"));
        MainActivity main = me("13900000001");
        tapItem(main, "已购");
        MyBuiedActivity bought = next(MyBuiedActivity.class);
        ViewPager pager = (ViewPager) bought.findViewById(R.id.view_pager);
        // page picks the list of the fragment at the pager's current index; the first page lists
        // questions.
        ListView questions = page(bought, pager, R.id.my_buied_listview);
        tapRow(questions, "怀孕三个月，可以适量运动吗？");
        // the doctor's text answer shows, not a voice frame
        assertTrue(listShows(questions, "孕中期可以散步、做孕妇操，避免剧烈运动。"));
        // The header counts one bought question.
        assertTrue(screenText(bought).contains("共1个问题"));
        Intent question = nextIntent();
        assertEquals(QuestionDetialActivity.class.getName(), question.getComponent().getClassName());
        // The question detail screen receives the question's id as the questionId extra.
        assertEquals("3002", question.getStringExtra("questionId"));

        // tapText climbs from the tab's text to the clickable view around it.
        tapText(bought, "视频");
        // The video page uses the same list id; page tells it apart by the pager's current index.
        ListView videos = page(bought, pager, R.id.my_buied_listview);
        // The row's image_rv area opens the player for that video.
        click(row(videos, "颈椎病的康复训练").findViewById(R.id.image_rv));
        assertTrue(screenText(bought).contains("共1个直播"));
        // A video the user did not buy is not listed.
        assertFalse(listShows(videos, "儿童发热的家庭护理"));
        Intent play = nextIntent();
        assertEquals(PlayVideoIngActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("4453", play.getStringExtra("videoId"));
    }

    /** 小林 deletes one of his two comments from 我的评论; 取消 first leaves it, 删除 removes it. */
    @Test
    public void deletingOneOfMyCommentsRemovesItThere() {
        // A second comment by user 1004 gives the list two of his comments.
        server.add("comment", map("questionId", "3003", "userId", "1004", "content", "谢谢分享", "topicType", "1", "contentType", "0"));
        MainActivity main = me("13900000001");
        tapItem(main, "我的评论");
        MyEvaluateActivity mine = next(MyEvaluateActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.my_eveluate_lv);
        // row fails if the added comment never shows, so it is asserted present.
        row(list, "谢谢分享");

        click(row(list, "讲得很清楚。").findViewById(R.id.more_image));
        // radioButton3 is the popup's cancel choice: the popup closes and the server still holds
        // four comment records.
        click(popup().getContentView().findViewById(R.id.radioButton3));
        assertFalse(popup().isShowing());
        assertEquals(4, server.records("comment").size());

        click(row(list, "讲得很清楚。").findViewById(R.id.more_image));
        // radioButton2 deletes the comment through the server.
        click(popup().getContentView().findViewById(R.id.radioButton2));
        waitUntil("the delete", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // idle lets the list redraw after the reply before it is read.
        idle();
        assertFalse(listShows(list, "讲得很清楚。"));
        assertTrue(listShows(list, "谢谢分享"));
        // One record fewer than the four above, and none has id 3201, so the removed record is the
        // deleted comment.
        assertEquals(3, server.records("comment").size());
        for (Map<String, Object> c : server.records("comment")) {
            assertFalse("3201".equals(c.get("id")));
        }
    }

    /**
     * The doctor 张明 sees his income by month, then publishes a topic with a picture: empty text and
     * no class are refused, the saved topic opens its detail screen and his home page lists it beside
     * his videos.
     */
    @Test
    public void doctorSeesIncomeAndPublishesATopicHisPageLists() throws Exception {
        // putPictureInAlbum creates the picture file the album will offer; the returned File is
        // deleted later to make the upload fail.
        File picture = putPictureInAlbum("topic.png");
        // Logs in as doctor 1001.
        MainActivity main = me("13800000001");
        tapItem(main, "我的收入");
        MyInConmeActivity income = next(MyInConmeActivity.class);
        // The income rows appear only after the server's reply.
        waitUntil("the wallet", () -> screenText(income).contains("电话咨询"));
        String wallet = screenText(income);
        // screenText joins shown texts with newlines; the month is paid, phone consultations count
        // 1 for ¥50, listening 1 for ¥1, and the total 50 + 1 gives ¥51.
        assertTrue(wallet, wallet.contains("2025-05\n已支付\n"));
        assertTrue(wallet, wallet.contains("电话咨询\n1\n¥50\n"));
        assertTrue(wallet, wallet.contains("偷听\n1\n¥1\n"));
        assertTrue(wallet, wallet.contains("¥51"));

        tapItem(main, "发布话题");
        ActivityController<PublishTopicActivity> publishing = nextController(PublishTopicActivity.class);
        PublishTopicActivity publish = publishing.get();
        ExpandableListView classes = (ExpandableListView) publish.findViewById(R.id.custome_expandle);
        // The class list gets its adapter once the classes have loaded.
        waitUntil("the classes", () -> classes.getExpandableListAdapter() != null);
        click(publish, R.id.right_tip);
        // The empty introduction is checked before the class, so this message comes first.
        assertEquals("简介必填哦", ShadowToast.getTextOfLatestToast());
        type(publish, R.id.evaluate_edit, "换季时注意给孩子增减衣物");
        // The counter shows typed characters over the limit: 12 of 200.
        assertEquals("12/200", ((TextView) publish.findViewById(R.id.edit_num)).getText().toString());
        // the counter follows an insert mid-text and a delete
        Editable text = ((EditText) publish.findViewById(R.id.evaluate_edit)).getText();
        // Inserting two characters at offset 8 raises the counter to 14; deleting offsets 8 to 10
        // removes the same two and brings it back to 12.
        text.insert(8, "及时");
        assertEquals("14/200", ((TextView) publish.findViewById(R.id.edit_num)).getText().toString());
        text.delete(8, 10);
        assertEquals("12/200", ((TextView) publish.findViewById(R.id.edit_num)).getText().toString());
        // a pasted long text stops at 200 characters, and so does one more typed then
        text.append(new String(new char[250]).replace('\0', '药'));
        assertEquals(200, text.length());
        assertEquals("200/200", ((TextView) publish.findViewById(R.id.edit_num)).getText().toString());
        // One more character at the limit is dropped, so the length stays 200.
        text.append("药");
        assertEquals(200, text.length());
        // Deleting offsets 12 to 200 removes the 188 added characters and leaves the original 12.
        text.delete(12, 200);
        assertEquals("换季时注意给孩子增减衣物", text.toString());
        click(publish, R.id.right_tip);
        assertEquals("请选择话题分类", ShadowToast.getTextOfLatestToast());
        // bar_right stays hidden until a class is chosen.
        assertFalse(publish.findViewById(R.id.bar_right).isShown());

        idle();
        // The first click expands the group row; idle lays out its children before the child row
        // is tapped.
        classes.performItemClick(classes.getChildAt(0), 0, 0);
        idle();
        tapRow(classes, "儿科");
        // The group row's select_type now shows the chosen class, and bar_right appears.
        assertEquals("儿科", ((TextView) classes.getChildAt(0).findViewById(R.id.select_type)).getText().toString());
        assertTrue(publish.findViewById(R.id.bar_right).isShown());

        // a picture: the grid's add cell → the picker → the album
        AdapterView<?> pictures = (AdapterView<?>) publish.findViewById(R.id.evaluation_layout_grid);
        // The grid's last cell is the add cell, so its position is count minus one.
        pictures.performItemClick(null, pictures.getAdapter().getCount() - 1, 0);
        // radioButton2 in the picker popup opens the album.
        click(popup().getContentView().findViewById(R.id.radioButton2));
        // The publish screen is paused while the album covers it and resumed after the album's OK.
        publishing.pause();
        AlbumActivity album = next(AlbumActivity.class);
        ((AdapterView<?>) album.findViewById(R.id.album_grid)).performItemClick(null, 0, 0);
        click(album, R.id.album_ok_button);
        publishing.resume();
        // Two cells: the chosen picture and the add cell.
        assertEquals(2, pictures.getAdapter().getCount());
        // the picture's file is gone (a missing file decodes to nothing, as on a device): the upload fails
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // assertTrue also checks that the file existed before the delete.
        assertTrue(picture.delete());
        click(publish, R.id.right_tip);
        waitUntil("the failed upload", () -> "上传有误...".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed upload the loading dialog is closed and the screen stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The same name recreates the picture at the path already chosen, so the second try can
        // upload.
        putPictureInAlbum("topic.png");
        click(publish, R.id.right_tip);
        waitUntil("the topic", publish::isFinishing);
        Map<String, Object> topic = null;
        // Finds the stored question with the topic's text; if several match, the last one is kept.
        for (Map<String, Object> q : server.records("question")) {
            if ("换季时注意给孩子增减衣物".equals(q.get("question"))) {
                topic = q;
            }
        }
        // The topic is stored with businessTypes 3, the chosen class's id and the doctor's user
        // id, and its img names a file the server received.
        assertEquals("3", topic.get("businessTypes"));
        assertEquals("2001", topic.get("classifyId"));
        assertEquals("1001", topic.get("userId"));
        assertNotNull(server.uploaded(String.valueOf(topic.get("img"))));
        Intent detail = nextIntent();
        assertEquals(QuestionDetialActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen opens for the new topic's id.
        assertEquals(topic.get("id"), detail.getStringExtra("questionId"));

        // Tapping the avatar opens the doctor's own home page.
        click(main, R.id.user_personal_round_image);
        PersonHomePageActivity page = next(PersonHomePageActivity.class);
        // "话题  2" counts the new topic and one older one, both checked below.
        waitUntil("his page", () -> shown(page.getWindow().getDecorView(), "话题  2") != null);
        ListView topics = page(page, (ViewPager) page.findViewById(R.id.home_pager_viewpager), R.id.home_pager_listview);
        row(topics, "换季时注意给孩子增减衣物");
        row(topics, "秋季腹泻高发，家长要注意这几点");
        // On his own page neither the follow button nor the bottom bar shows.
        assertFalse(page.findViewById(R.id.guanzhu_before_rv).isShown());
        assertFalse(page.findViewById(R.id.rl_bottom).isShown());
        // The video tab lists his one video.
        tapText(page, "直播  1");
        row(page(page, (ViewPager) page.findViewById(R.id.home_pager_viewpager), R.id.my_buied_listview), "儿童发热的家庭护理");
    }

    /**
     * A new user applies as an expert: the form checks its fields in order, the filed application is
     * what the details screen then shows, also on a later visit.
     */
    @Test
    public void expertApplicationIsShownByTheDetailsScreen() {
        MainActivity main = me(PHONE);
        tapItem(main, "申请大咖");
        ApplyBigShotActivity apply = next(ApplyBigShotActivity.class);
        // The form's scroll area shows once the screen has loaded the state of any application.
        waitUntil("the form", () -> apply.findViewById(R.id.input_scroll).isShown());
        assertTrue(screenText(apply).contains("请如实填写个人信息，审核通过后即可开通服务。"));

        click(apply, R.id.confirm_apply);
        // With every field empty the name is checked first.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.et_name, "王杰");
        type(apply, R.id.et_nikname, "阿杰");
        type(apply, R.id.et_phone, PHONE);
        // The emergency phone is the user's own phone, which the form refuses.
        type(apply, R.id.et_second_phone, PHONE);
        type(apply, R.id.et_email, "jie@mail.example");
        type(apply, R.id.et_person_info, "十年跑步经验，关注运动康复。");
        type(apply, R.id.et_another_experse, "运动社区认证作者");
        click(apply, R.id.confirm_apply);
        assertEquals("紧急联系人不能是自己哦...", ShadowToast.getTextOfLatestToast());
        // A refused form files nothing on the server.
        assertTrue(server.records("apply").isEmpty());

        type(apply, R.id.et_second_phone, "13987654321");
        click(apply, R.id.confirm_apply);
        waitUntil("the filed application", () -> screenText(apply).contains("您的申请已成功提交"));
        // After filing, the form and its button are hidden and the submitted message shows.
        assertFalse(apply.findViewById(R.id.input_scroll).isShown());
        assertFalse(apply.findViewById(R.id.confirm_apply).isShown());
        Map<String, Object> filed = server.records("apply").get(0);
        assertEquals("王杰", filed.get("name"));
        assertEquals("13987654321", filed.get("keyPhone"));
        // The application carries the logged-in user's id.
        assertEquals(UserUtils.getUserId(), filed.get("userId"));

        tapItem(main, "申请大咖");
        ApplyBigShotActivity again = next(ApplyBigShotActivity.class);
        // A later visit reads the filed state and again shows the message without the form.
        waitUntil("the state", () -> screenText(again).contains("您的申请已成功提交"));
        assertFalse(again.findViewById(R.id.input_scroll).isShown());
    }

    /** Logs in from the Me tab, then taps 我的 again, which now shows the Me tab. */
    private MainActivity me(String phone) {
        // login logs in with this phone and returns the main screen; layout_mine then switches it
        // to the Me tab.
        MainActivity main = login(phone);
        click(main, R.id.layout_mine);
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.person_grid);
        // The grid is ready once its adapter has items.
        waitUntil("the Me grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        idle();
        return main;
    }

    /** Taps the Me grid item with this label. */
    private static void tapItem(MainActivity main, String label) {
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.person_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Matches the item's type name exactly, not by prefix.
            if (label.equals(((PerSoncenterFragBean) grid.getAdapter().getItem(i)).getTypeName())) {
                // The clock moves on 400 ms before each tap, as in tapRow, so consecutive taps are
                // spaced apart in time.
                advance(400);
                // The position is passed as the id too.
                grid.performItemClick(grid.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        // Fails with the label when no item matches.
        throw new AssertionError("no item " + label);
    }

    /** Taps the shown text (the tab, button or row around it that takes the tap). */
    private static void tapText(Activity activity, String text) {
        View view = shown(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        // Climbs from the text view through its parents until one takes clicks.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The first shown view under root whose text starts with this. */
    private static View shown(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, so text under a hidden parent is
        // never found.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Prefix match: "粉丝  2" also finds a longer text that starts the same way; the search goes
        // depth first in child order.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the list row showing this text and returns the row. */
    private static View row(ListView list, String text) {
        // A one-element array carries the matching row out of the lambda.
        View[] found = new View[1];
        waitUntil("a row with " + text, () -> {
            // Only rows currently laid out are searched, so an item scrolled off is not found.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shown(list.getChildAt(i), text) != null) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void tapRow(ListView list, String text) {
        View row = row(list, text);
        advance(400);
        // The item's position comes from its row view and its id from the adapter at that
        // position.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /**
     * A single check with no waiting, unlike row.
     */
    private static boolean listShows(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i), text) != null) {
                return true;
            }
        }
        return false;
    }

    /** The list of the page the pager shows now (its fragment is the one told it is visible). */
    private static ListView page(FragmentActivity activity, ViewPager pager, int listId) {
        // The fragment manager's list is indexed by the pager's current item; the visible hint
        // assert makes the test fail if that picks a page not shown.
        Fragment shown = activity.getSupportFragmentManager().getFragments().get(pager.getCurrentItem());
        assertTrue(shown.getUserVisibleHint());
        return (ListView) shown.getView().findViewById(listId);
    }

    /** Taps the home page's tab with this title; returns the list of the page it shows. */
    private static ListView tab(PersonHomePageActivity page, String title) {
        tapText(page, title);
        return page(page, (ViewPager) page.findViewById(R.id.home_pager_viewpager), R.id.home_pager_listview);
    }

    /** The latest toast's text, also of the app's own toast view (showToast2). */
    private static String toast() {
        // The app's own toast layout carries its text in toast_notice; without that view the
        // shadow's plain toast text is used.
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            View notice = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_notice);
            if (notice != null) {
                return ((TextView) notice).getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The next activity the app started, created and shown, with its controller. */
    private static <T extends Activity> ActivityController<T> nextController(Class<T> type) {
        // The app must have started this activity next; setup then creates, starts and resumes it.
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Another screen covers this one. */
    private static void away(Activity activity) {
        // Pauses by hand, as happens when another screen covers this one.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        idle();
    }

    /** The screen on top finished: this one shows again. */
    private static void back(Activity activity) {
        // Resumes by hand, as happens when the covering screen finishes.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    /** The stored user with this phone. */
    private Map<String, Object> user(String phone) {
        // Searches the server's user records by the mobile field; no match fails the test.
        for (Map<String, Object> u : server.records("user")) {
            if (phone.equals(u.get("mobile"))) {
                return u;
            }
        }
        throw new AssertionError("no user " + phone);
    }

    private boolean follows(String userId, String toUserId) {
        for (Map<String, Object> f : server.records("follow")) {
            // String.valueOf lets ids stored as numbers or strings compare the same.
            if (userId.equals(String.valueOf(f.get("userId"))) && toUserId.equals(String.valueOf(f.get("toUserId")))) {
                return true;
            }
        }
        return false;
    }

    /** The logged-in user's row in fitness.db. */
    private static UserInfo dbUser() throws DbException {
        // Reads the first user row whose userId equals the logged-in user's.
        return SystemApplication.mDbManager.selector(UserInfo.class).where("userId", "=", UserUtils.getUserId()).findFirst();
    }

    private static Map<String, Object> map(String... kv) {
        Map<String, Object> m = new HashMap<String, Object>();
        // Reads arguments as key, value pairs; i + 1 < length ignores a trailing key without a
        // value.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
