package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.db.entity.AGChatrecordEntity;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.AGChatrecordService;
import com.ixretix.uevideo.db.service.ChatRecordService;
import com.ixretix.uevideo.db.service.FriendInfoService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.fragment.ShadowSdkSandboxActivityAuthority;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.xmpp.core.XmppManager;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The program's start: LoadingActivity, the launcher, asks for agreement to the user protocol,
 * then goes on to the main screen. Run alone (see README) it is the start command: it prints the
 * screen it lands on with the texts it shows, and saves a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class StartProgramTest {

    private static int port;
    private static long longestStep;// ms, the longest a step of the main looper took in the last startMain
    private static volatile boolean mainSetUp;// the main screen of the last startMain is set up and has shown its lists

    @BeforeClass
    public static void startServers() throws Exception {
        TestHost.startXmpp();
        port = TestHost.startBackend(new File("src/main/backend-data"));
    }

    @AfterClass
    public static void stopServers() {
        BackendStandIn.stop(port);
    }

    /**
     * The launcher, agreed to, opens the main screen, which is left open a minute. The package is
     * signed first, as the host signs an installed app (Robolectric's is not; the version check reads it).
     */
    private static Activity startMain() throws Exception {
        TestHost.signPackage();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment policy = (DialogFragment) loading.getFragmentManager().findFragmentByTag("UserServicePolicyDialog");
        if (policy != null) {// asked at the first start only
            Dialog dialog = policy.getDialog();
            dialog.findViewById(R.id.agree_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(GroupFragmentMainActivity.class.getName(), next.getComponent().getClassName());

        mainSetUp = false;
        long setup = System.currentTimeMillis();
        Activity main = Robolectric.buildActivity(GroupFragmentMainActivity.class, next).setup().get();
        longestStep = System.currentTimeMillis() - setup;
        mainSetUp = true;
        for (int second = 0; second < 60; second++) {// the main screen left open for a minute
            long step = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            longestStep = Math.max(longestStep, System.currentTimeMillis() - step);
            Thread.sleep(100);// the replies come on the app's threads
        }
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void theVersionCheckGetsTheLatestVersionAnswer() throws Exception {
        long asked = versionRequests();
        Activity main = startMain();
        assertEquals("1", LocalInformation.getSP(main, "local_baseinfo", "is_frist_install", ""));// its answer came
        assertEquals(asked + 1, versionRequests());

        final MainSeetingActivity settings = Robolectric.buildActivity(MainSeetingActivity.class).setup().get();
        final ListView list = settings.findViewById(R.id.setting_listview);
        TestHost.idleUntil(() -> list.getChildCount() == 1);
        TestHost.tapAt(list.getChildAt(0).findViewById(R.id.m_settingpage));// Check for updates
        TestHost.idleUntil(() -> settings.getString(R.string.system_setting_res_versionlast).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void startsAndReachesTheMainScreen() throws Exception {
        Activity main = startMain();
        assertFalse(main.isFinishing());// still open after its minute
        View decor = main.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        collectTexts(decor, texts);
        System.out.println("Landed on: " + main.getClass().getName());
        System.out.println("Texts shown: " + texts);
        File shot = new File("target/start-screenshot.png");
        shot.getParentFile().mkdirs();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + shot.getAbsolutePath());
    }

    /**
     * A start with a stored sign-in of a guild member (no new sign-in, no room entered): a guild line and a
     * letter sent before the start show in the Messages tab (the letter unread, on its mark and in its thread
     * as Bo's) and the guild chat, the main thread stays free while the
     * guild's past lines are fetched and another member sends a line every 3 s, every line is kept once and
     * in order, and a line typed in the guild chat and a letter go out to them. A second start in the
     * same process, with nobody in the room since, still shows those lines, and a line Bo sends then comes in.
     * A letter to Bo once he has signed out shows once, as the user's own, and reaches him once at his next sign-in;
     * one to a friend with no chat account shows once as the user's own, the server's error answer kept as none.
     */
    @Test
    public void aStoredSignInChatsWithTheGuildAndByLetter() throws Exception {
        LoginEntity me = TestHost.storeGuildMember();
        me.richeslevel = "2";
        new LoginService().saveOrUpdateLoginInfo(me);
        FriendInfoEntity bo = new FriendInfoEntity();
        bo.userid = bo.friend_id = "10002";
        bo.my_id = "10001";
        new FriendInfoService().saveSingleFriendInfo(bo);
        XmppManager other = TestHost.signInOtherMember();// Bo, in the guild room before the start
        try {
            MultiUserChat room = other.getUserChat(me.sociatyid, "10002");
            room.sendMessage("{\"type\":\"1\",\"content\":\"while you were away\",\"userid\":\"10002\",\"username\":\"Bo\"}");
            other.sendMessage(letterToAnn("a letter while you were away"));// 10001 has no session yet: the server keeps it
            Thread every3s = new Thread(() -> {
                for (int line = 1; line <= 4; line++) {
                    try {
                        while (!mainSetUp) {// the lines come while the main screen is open
                            Thread.sleep(50);
                        }
                        Thread.sleep(3000);
                        room.sendMessage("{\"type\":\"1\",\"content\":\"line " + line + "\",\"userid\":\"10002\",\"username\":\"Bo\"}");
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            every3s.start();
            GroupFragmentMainActivity main = (GroupFragmentMainActivity) startMain();
            assertTrue("the main thread waited " + longestStep + " ms", longestStep < 3000);
            ChatRecordService letterRecords = new ChatRecordService();
            assertEquals(1, letterRecords.getUnreadCount("10002", "10001"));// the kept letter came once, unread
            assertEquals(Arrays.asList("a letter while you were away", "while you were away"),
                    GroupFragmentMainActivityTest.messagesTabsRows(main, 2));
            TextView mark = main.findViewById(R.id.newmessage_textview);
            TestHost.idleUntil(() -> mark.isShown() && "1".equals(mark.getText().toString()));
            every3s.join();

            PacketCollector letters = other.getConnection().createPacketCollector(new MessageTypeFilter(Message.Type.chat));
            room.sendMessage("{\"type\":\"1\",\"content\":\"hi from Bo\",\"userid\":\"10002\",\"username\":\"Bo\"}");
            other.sendMessage(letterToAnn("a letter from Bo"));
            AGChatrecordService records = new AGChatrecordService();
            TestHost.idleUntil(() -> records.getListAGChat(me.sociatyid).size() >= 6
                    && letterRecords.getUnreadCount("10002", "10001") == 2);

            UyiAGChattingActivity chat = Robolectric.buildActivity(UyiAGChattingActivity.class).setup().get();
            ListView list = chat.findViewById(R.id.chatting_listview);
            List<String> lines = new ArrayList<String>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                lines.add(((AGChatrecordEntity) list.getAdapter().getItem(i)).chatrecord);
            }
            assertEquals(Arrays.asList("while you were away", "line 1", "line 2", "line 3", "line 4", "hi from Bo"), lines);
            ((EditText) chat.findViewById(R.id.send_msg)).setText("hi Bo");
            TestHost.tapAt(chat.findViewById(R.id.send_btn));
            TestHost.idleUntil(() -> {// Bo hears the subject and his own lines first
                Message heard = room.pollMessage();
                return heard != null && String.valueOf(heard.getBody()).contains("hi Bo");
            });
            TestHost.idleUntil(() -> "1".equals(records.getListAGChat(me.sociatyid).get(0).issucess));

            PLetterMessageActivity letterScreen = Robolectric.buildActivity(PLetterMessageActivity.class,
                    new Intent().putExtra("friendid", "10002")).setup().get();
            assertEquals("[head, a letter while you were away, head, a letter from Bo]", PLetterMessageActivityTest.seenWhole(letterScreen).toString());
            ((EditText) letterScreen.findViewById(R.id.send_msg)).setText("a letter from Ann");
            TestHost.tapAt(letterScreen.findViewById(R.id.send_layout));
            TestHost.idleUntil(() -> {
                Message heard = (Message) letters.pollResult();
                return heard != null && "a letter from Ann".equals(heard.getBody());
            });

            room.leave();// the room empty from the next start's sign-in on
            startMain();// a second start in the same process
            TestHost.idleUntil(() -> records.getListAGChat(me.sociatyid).size() == 7);// what the room kept
            Thread.sleep(SmackConfiguration.getPacketReplyTimeout() + 1000);// the fetch of its history over, the live room joined again
            room.join("10002");
            room.sendMessage("{\"type\":\"1\",\"content\":\"after the restart\",\"userid\":\"10002\",\"username\":\"Bo\"}");
            TestHost.idleUntil(() -> records.getListAGChat(me.sociatyid).size() == 8);
            list = Robolectric.buildActivity(UyiAGChattingActivity.class).setup().get().findViewById(R.id.chatting_listview);
            assertEquals("while you were away", ((AGChatrecordEntity) list.getAdapter().getItem(0)).chatrecord);
            assertEquals("after the restart", ((AGChatrecordEntity) list.getAdapter().getItem(7)).chatrecord);

            other.shutdown();// Bo signs out; a letter to him is kept for him, shown once as Ann's own, none back as his
            letterScreen = Robolectric.buildActivity(PLetterMessageActivity.class, new Intent().putExtra("friendid", "10002")).setup().get();
            ((EditText) letterScreen.findViewById(R.id.send_msg)).setText("are you there, Bo?");
            TestHost.tapAt(letterScreen.findViewById(R.id.send_layout));
            Thread.sleep(3000);// time for a bounce to come back
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[0 a letter while you were away, 0 a letter from Bo, 1 a letter from Ann, 1 are you there, Bo?]", PLetterMessageActivityTest.shown(letterScreen).toString());
            XmppManager boAgain = new XmppManager();// Bo signs in again, listening before the sign-in hands him what was kept
            try {
                XMPPConnection boConnection = boAgain.connect();
                PacketCollector kept = boConnection.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
                boConnection.login("10002", "123456");
                assertEquals("are you there, Bo?", ((Message) kept.nextResult(10000)).getBody());
                assertNull(kept.nextResult(2000));// once
            } finally {
                boAgain.shutdown();
            }

            FriendInfoEntity dee = new FriendInfoEntity();// a friend with no chat account: the server answers a letter with an error
            dee.userid = dee.friend_id = "10009";
            dee.my_id = "10001";
            new FriendInfoService().saveSingleFriendInfo(dee);
            PacketCollector errors = XmppManager.getInstance().getConnection().createPacketCollector(new MessageTypeFilter(Message.Type.error));
            letterScreen = Robolectric.buildActivity(PLetterMessageActivity.class, new Intent().putExtra("friendid", "10009")).setup().get();
            ((EditText) letterScreen.findViewById(R.id.send_msg)).setText("are you there, Dee?");
            TestHost.tapAt(letterScreen.findViewById(R.id.send_layout));
            TestHost.idleUntil(() -> errors.pollResult() != null);
            Thread.sleep(2000);// the app's listeners had the answer too
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[1 are you there, Dee?]", PLetterMessageActivityTest.shown(letterScreen).toString());// the letter once, as the user's own
            assertEquals(1, new ChatRecordService().getListByFriendId("10009", "10001").size());// nothing stored as Dee's
        } finally {
            other.shutdown();
        }
    }

    /** A letter to the app's user 10001 as the app writes one, from the member signed in on the connection it is sent on. */
    static Message letterToAnn(String body) {
        Message letter = new Message("10001@localhost", Message.Type.chat);
        letter.setBody(body);
        letter.setProperty("msgtype", "1");
        letter.setProperty("userLevel", "2");
        return letter;
    }

    static long versionRequests() {
        return BackendStandIn.requestLog().stream().filter(l -> l.startsWith("POST /getVersionUpdate.action ")).count();
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
