/*
 * Tests for the guild chat screen. The first test works only on the database: it stores a record
 * for group 301 through UyiAGHistoryMessageLogic.toRecord, then opens the screen and sends without
 * a chat connection. The second test needs the XMPP server: a second member sets the room's
 * subject and posts, then the user signs in and the history fetch stores the room's messages
 * before the screen opens. After each test, the room is left and the shared XmppManager is shut
 * down, so the next test starts with no connection.
 */
package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretix.uevideo.db.entity.AGChatrecordEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.AGChatrecordService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.function.logic.AgChatRoomListenerLogic;
import com.ixretix.uevideo.function.logic.RqLogic;
import com.ixretix.uevideo.function.logic.UyiAGHistoryMessageLogic;
import com.ixretix.uevideo.xmpp.core.XmppManager;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

/** The guild chat screen: the group's records, read once shown, a message in the room's form, and the room's history as fetched at sign-in. */
@RunWith(RobolectricTestRunner.class)
public class UyiAGChattingActivityTest {

    @After
    public void leaveRoom() {
        // The room is left before the connection is shut down.
        AgChatRoomListenerLogic.getInstant().leaveChatroom();
        XmppManager.getInstance().shutdown();
    }

    @Test
    public void recordsAreShownAndReadAndAMessageTakesTheRoomsForm() throws Exception {
        // The asserts below expect this sign-in to give guild 301 and user 10086, named Ann.
        LoginEntity me = ScreenTestSupport.signInToGuild();
        // The position name is saved so it is sent in the message body as "positonname".
        me.mypositonname = "Boss";
        new LoginService().saveOrUpdateLoginInfo(me);
        AGChatrecordService records = new AGChatrecordService();
        Message incoming = new Message();
        incoming.setBody("{\"type\":\"1\",\"content\":\"welcome\",\"userid\":\"777\",\"username\":\"Bo\"}");
        // Saved before the screen is built, so the screen shows this record when it opens.
        records.save(UyiAGHistoryMessageLogic.toRecord("301", incoming));

        UyiAGChattingActivity activity = Robolectric.buildActivity(UyiAGChattingActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.chatting_listview);
        assertEquals(1, list.getAdapter().getCount());
        // Opening the screen leaves no unread records for the group.
        assertEquals(0, records.getUnreadCount("301"));
        // The expected time is formatted from the stored record's milliseconds, not from the
        // clock, so a minute changing during the test cannot fail it.
        String time = new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(records.getListAGChat("301").get(0).time)));
        assertEquals(time, ((TextView) list.getChildAt(0).findViewById(R.id.pass_time_tv)).getText().toString());

        // Not in the room (no chat connection here): the message is kept, marked not sent.
        ((EditText) activity.findViewById(R.id.send_msg)).setText("hi all");
        activity.findViewById(R.id.send_btn).performClick();
        List<AGChatrecordEntity> saved = records.getListAGChat("301");
        assertEquals(2, saved.size());
        // getListAGChat returns the new message at index 0 here, while the list's rows below show
        // it second.
        AGChatrecordEntity mine = saved.get(0);
        // "0" in issucess marks the message as not sent.
        assertEquals("0", mine.issucess);
        JSONObject body = new JSONObject(mine.agcontent);
        assertEquals("1", body.getString("type"));
        assertEquals("hi all", body.getString("content"));
        assertEquals("10086", body.getString("userid"));
        assertEquals("Ann", body.getString("username"));
        assertEquals("Boss", body.getString("positonname"));
        assertEquals(2, list.getAdapter().getCount());

        // Laid out again, each row shows its own side only: Bo's on the left, the user's own on the right.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View bo = list.getChildAt(0);
        View own = list.getChildAt(1);
        assertTrue(bo.findViewById(R.id.left_text).isShown());
        assertFalse(bo.findViewById(R.id.right_text).isShown());
        assertFalse(own.findViewById(R.id.left_text).isShown());
        assertFalse(own.findViewById(R.id.userinfo_username_textview).isShown());
        assertFalse(own.findViewById(R.id.left_chatting_head).isShown());
        assertEquals("hi all", ((TextView) own.findViewById(R.id.right_text)).getText().toString());
    }

    @Test
    public void historyFetchedAtSignInOpensWithoutTheSubjectAndWithTheSendTimes() throws Exception {
        TestHost.startXmpp();
        // The guild room is named with System.nanoTime(), so no earlier run's history is in it.
        LoginEntity me = TestHost.storeGuildMember();
        // Another member gives the room a subject and writes in it; the room keeps both for who joins.
        XmppManager other = TestHost.signInOtherMember();
        MultiUserChat room = other.getUserChat(me.sociatyid, "10002");
        room.changeSubject("Guild news");
        // Taken just before sending; the stored time must fall within 1000 ms of it.
        long sent = System.currentTimeMillis();
        room.sendMessage("{\"type\":\"1\",\"content\":\"hi from Bo\",\"userid\":\"10002\",\"username\":\"Bo\"}");
        Thread.sleep(2500);// the sign-in comes later

        // An array, so the callback lambda can set the flag.
        final boolean[] fetched = new boolean[1];
        try {// the room lasts while the other member is in it
            // The history fetch below needs this sign-in to have answered "login_ok".
            assertEquals("login_ok", RqLogic.getInstance().sendLogin(RuntimeEnvironment.getApplication(), "10001", "123456"));
            UyiAGHistoryMessageLogic.getIntance().handleAGHistoryMessage(RuntimeEnvironment.getApplication(), me,
                    (ok, groupId, none) -> fetched[0] = ok);
            TestHost.idleUntil(() -> fetched[0]);
        } finally {
            other.shutdown();
        }

        UyiAGChattingActivity activity = Robolectric.buildActivity(UyiAGChattingActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.chatting_listview);
        // A single row: the room's subject is not stored as a message.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("hi from Bo", ((TextView) list.getChildAt(0).findViewById(R.id.left_text)).getText().toString());
        long time = Long.parseLong(new AGChatrecordService().getListAGChat(me.sociatyid).get(0).time);
        // The sign-in comes at least 2.5 s after the send, so a time taken at fetch would fall
        // outside this ±1000 ms window; only the send time passes.
        assertTrue("sent " + sent + ", shown as " + time, time > sent - 1000 && time <= sent + 1000);
    }
}
