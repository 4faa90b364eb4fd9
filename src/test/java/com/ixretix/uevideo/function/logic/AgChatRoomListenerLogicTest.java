/*
 * Runs a guild chat round trip against a local XMPP server that a shell script starts once for the
 * class. The test signs in a stored guild member, joins the guild room and retries sending until
 * the join completes. It then polls the local record store until the message comes back as a
 * record with its JSON fields split out. The @After method leaves the room, shuts XMPP down and
 * restores the shared static state the test changed.
 */
package com.ixretix.uevideo.function.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixretix.uevideo.activity.TestHost;
import com.ixretix.uevideo.db.entity.AGChatrecordEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.AGChatrecordService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/**
 * The guild chat against the ejabberd that tools/xmpp-server.sh runs on this machine: the signed-in
 * member joins the room named by the guild, and what the room carries is kept as unread records.
 */
@RunWith(RobolectricTestRunner.class)
public class AgChatRoomListenerLogicTest {
    /**
     * The budget in milliseconds for each wait: first for the room join, then a further 10 seconds
     * on top of that for the record to appear.
     */
    private static final long WAIT = 10000;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test object is built, so that logOut can put the static server address
     * back after the test points it at localhost.
     */
    private final String chatHost = VideoJNIUtil.serverAddress;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs the script from the working directory. A non-zero exit fails the whole class before
        // any test runs.
        Process server = new ProcessBuilder("tools/xmpp-server.sh", "start")
                .directory(new File(System.getProperty("user.dir"))).inheritIO().start();
        assertEquals(0, server.waitFor());
    }

    @After
    public void logOut() {
        // Leaves the room before the XMPP connection is shut down. The database handle and server
        // address are then reset so that the next test starts from the static defaults.
        AgChatRoomListenerLogic.getInstant().leaveChatroom();
        XmppManager.getInstance().shutdown();
        DB_CommonData.myDB = null;
        VideoJNIUtil.serverAddress = chatHost;
    }

    @Test
    public void messageSentToTheGuildRoomComesBackAsAnUnreadRecord() throws Exception {
        LoginEntity me = TestHost.storeGuildMember();
        // The chat server's host is named localhost.
        VideoJNIUtil.serverAddress = "localhost";
        assertEquals("login_ok", RqLogic.getInstance().sendLogin(app, me.userid, me.password));

        AgChatRoomListenerLogic logic = AgChatRoomListenerLogic.getInstant().onResum(app);
        logic.createAGChatRoom();
        String body = "{\"type\":\"1\",\"content\":\"hello guild\",\"userid\":\"10001\",\"username\":\"Ann\","
                + "\"headiconurl\":\"\",\"positonname\":\"Boss\"}";
        // The room is joined on a thread of its own; a message goes once the member is in.
        long end = System.currentTimeMillis() + WAIT;
        // sendMessage returns false until the member is in the room, so the loop retries every 20
        // ms until the deadline.
        while (!logic.sendMessage(body)) {
            assertTrue("not in the guild room", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }

        AGChatrecordService records = new AGChatrecordService();
        List<AGChatrecordEntity> list = records.getListAGChat(me.sociatyid);
        // The record is written when the room delivers the message back, so the list is polled
        // until it is no longer empty.
        while (list.isEmpty()) {
            assertTrue("no record", System.currentTimeMillis() < end + WAIT);
            Thread.sleep(20);
            list = records.getListAGChat(me.sociatyid);
        }
        AGChatrecordEntity record = list.get(0);
        // The stored record keeps the raw JSON body, and the other fields hold the values parsed
        // out of it.
        assertEquals(body, record.agcontent);
        assertEquals("hello guild", record.chatrecord);
        assertEquals("10001", record.userid);
        assertEquals("Ann", record.username);
        assertEquals("Boss", record.positonname);
        assertEquals(1, records.getUnreadCount(me.sociatyid));
    }
}
