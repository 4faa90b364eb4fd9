/*
 * Runs the app's chat stack against a real XMPP server that tools/xmpp-server.sh starts once for
 * the class. RqLogic.sendLogin signs in through the shared XmppManager singleton, rooms come from
 * its getUserChat, and a second XmppManager instance plays account 10002 where a peer is needed.
 * Because every test uses the singleton, logOut shuts it down after each one; tests touching chat
 * records or stored logins open the database into DB_CommonData.myDB and null it in finally.
 */
package com.ixretix.uevideo.xmpp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.entity.ChatRecordEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.ChatRecordService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.RqLogic;
import com.ixretix.uevideo.xmpp.entity.LoginRq;
import com.ixretix.uevideo.xmpp.service.ChatMessageService;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.Socket;

/**
 * Chat through the app's login and XmppManager against the ejabberd that tools/xmpp-server.sh
 * runs on this machine (accounts from tools/ejabberd/accounts).
 */
@RunWith(RobolectricTestRunner.class)
public class XmppManagerTest {
    /**
     * Ten seconds; the timeout of the nextMessage and nextResult calls and the deadline of the
     * polling loops.
     */
    private static final long WAIT = 10000;

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs from the working directory; a non-zero exit fails the class setup, so no test tries
        // to log in against a missing server.
        Process server = new ProcessBuilder("tools/xmpp-server.sh", "start")
                .directory(new File(System.getProperty("user.dir"))).inheritIO().start();
        assertEquals(0, server.waitFor());
    }

    @After
    public void logOut() {
        // Closes the singleton's connection so each test starts with its own login.
        XmppManager.getInstance().shutdown();
    }

    @Test
    public void loggedInUserGetsOwnMessageBackThroughRoom() throws Exception {
        assertEquals("login_ok", RqLogic.getInstance().sendLogin(app, "10001", "123456"));

        // nanoTime gives each run a new room, so the first body received can only be this test's
        // own message.
        MultiUserChat room = XmppManager.getInstance().getUserChat("room" + System.nanoTime(), "10001");
        room.sendMessage("hello room");

        Message back;
        do {
            // the room's subject comes first, with no body
            back = room.nextMessage(WAIT);
            assertNotNull(back);
        } while (back.getBody() == null);
        assertEquals("hello room", back.getBody());
    }

    @Test
    public void guestLogsInAnonymouslyAndJoinsRoom() throws Exception {
        // A null id and password make the login anonymous, as the next assertion checks.
        assertEquals("login_ok", RqLogic.getInstance().sendLogin(app, null, null));

        assertTrue(XmppManager.getInstance().getConnection().isAnonymous());
        assertNotNull(XmppManager.getInstance().getUserChat("room" + System.nanoTime(), "guest"));
    }

    @Test
    public void aGuestsOpenConnectionSignsInWithAnAccount() throws Exception {
        // The same singleton first opens an anonymous connection; "startLogin" must then hand back
        // one signed in to an account rather than the guest session.
        assertTrue(XmppManager.getInstance().getConnection(null, "loginAnonymously").isAnonymous());
        LoginRq rq = new LoginRq();
        rq.userId = "10001";
        rq.userPwd = "123456";
        XMPPConnection signedIn = XmppManager.getInstance().getConnection(rq, "startLogin");
        assertTrue(signedIn.isAuthenticated() && !signedIn.isAnonymous());
    }

    @Test
    public void aReadMarkKeptWhileSignedOutMarksTheSentLettersReadAtASignIn() throws Exception {
        DB_CommonData.myDB = MyDbHelper.getInstance(app).open();
        // A separate manager signs in as 10002 without touching the singleton that 10001 will use.
        XmppManager other = new XmppManager();
        try {
            new LoginService().deleteAll();// the sign-in is stored only after the chat login
            ChatRecordEntity sent = new ChatRecordEntity();
            sent.friend_id = "10002";
            sent.my_id = "10001";
            sent.chatrecord = "hello";
            sent.type = 1;
            sent.issend = 1;
            // This record stays counted as unread until the read mark is handled; the loop below
            // waits for that count to reach 0.
            sent.read = 2;
            ChatRecordService records = new ChatRecordService();
            records.save(sent);
            LoginRq rq = new LoginRq();
            rq.userId = "10002";
            rq.userPwd = "123456";
            Message read = new Message("10001@localhost", Message.Type.chat);
            read.setBody("read");
            // A chat message with body "read" and msgtype "6" is the read mark this test sends
            // from 10002.
            read.setProperty("msgtype", "6");
            other.getConnection(rq, "startLogin").sendPacket(read);// 10001 is signed out: the server keeps it

            // 10001 signs in only after the mark was sent, so it arrives as stored offline mail
            // during this login.
            assertEquals("login_ok", RqLogic.getInstance().sendLogin(app, "10001", "123456"));
            long end = System.currentTimeMillis() + WAIT;
            while (records.getUnreadCount("10002", "10001") != 0) {
                assertTrue(System.currentTimeMillis() < end);
                Thread.sleep(50);
            }
        } finally {
            other.shutdown();
            DB_CommonData.myDB = null;
        }
    }

    @Test
    public void aDroppedConnectionTellsOfItsReconnectionAfterTheChatServiceWasStopped() throws Exception {
        // Logs in, stops the chat service and logs in again, so the reconnection report must still
        // come after the service was stopped.
        assertEquals("login_ok", RqLogic.getInstance().sendLogin(app, "10001", "123456"));
        ChatMessageService.getInstance().stopConnection();// as a room's re-entry does
        assertEquals("login_ok", RqLogic.getInstance().sendLogin(app, "10001", "123456"));

        ((Socket) ReflectionHelpers.getField(XmppManager.getInstance().getConnection(), "socket")).close();// the network drops it
        long end = System.currentTimeMillis() + 3 * WAIT;// Smack tries again within 15 s
        // Scans every broadcast sent so far; the test passes once one has the action
        // keep_connect_openfire.
        while (shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> "keep_connect_openfire".equals(i.getAction()))) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    @Test
    public void privateMessageReachesTheOtherAccount() throws Exception {
        XmppManager other = new XmppManager();
        LoginRq rq = new LoginRq();
        rq.userId = "10002";
        rq.userPwd = "123456";
        XMPPConnection receiver = other.getConnection(rq, "startLogin");
        // The collector exists before anything is sent, so the incoming chat message cannot slip
        // past it.
        PacketCollector inbox = receiver.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        receiver.sendPacket(new Presence(Presence.Type.available));// online, as the app's ChatMessageService makes it
        try {
            DB_CommonData.myDB = MyDbHelper.getInstance(app).open();
            LoginEntity me = new LoginEntity();
            me.userid = "10001";
            me.password = "123456";
            me.richeslevel = "3";
            // The stored login carries richeslevel 3; the message is expected to carry it as its
            // userLevel property.
            new LoginService().saveOrUpdateLoginInfo(me);
            assertEquals("login_ok", RqLogic.getInstance().sendLogin(app, me.userid, me.password));

            // Receiver 10002, body, a timestamp, msgtype "1" and an empty JSON object; the call
            // must return true.
            assertTrue(RqLogic.getInstance().sendPacketResults(app, "10002", "hi there", "2024-01-01 10:00:00", "1", "{}"));

            Message got = (Message) inbox.nextResult(WAIT);
            assertNotNull(got);
            assertEquals("hi there", got.getBody());
            // startsWith because the sender's full address may add a resource after
            // 10001@localhost.
            assertTrue(got.getFrom().startsWith("10001@localhost"));
            assertEquals("1", got.getProperty("msgtype"));
            assertEquals("3", got.getProperty("userLevel"));
        } finally {
            inbox.cancel();
            other.shutdown();
            DB_CommonData.myDB = null;
        }
    }

    @Test
    public void networkChangeMakesTheServiceLogInAgain() throws Exception {
        DB_CommonData.myDB = MyDbHelper.getInstance(app).open();
        try {
            LoginEntity me = new LoginEntity();
            me.userid = "10001";
            me.password = "123456";
            new LoginService().saveOrUpdateLoginInfo(me);
            assertEquals("login_ok", RqLogic.getInstance().sendLogin(app, me.userid, me.password));
            // Kept so the wait below can tell a fresh connection from the first one.
            String firstSession = XmppManager.getInstance().getConnection().getConnectionID();

            Intent changed = new Intent(XmppService.ACTION_NETWORK_STATUS_CHANGED)
                    .putExtra("networkChanged", true).putExtra("connected", true);
            // Delivers the intent through onCreate and onStartCommand as a system start would.
            Robolectric.buildService(XmppService.class, changed).create().startCommand(0, 1);

            long end = System.currentTimeMillis() + WAIT;
            XMPPConnection connection;// each log-in is on a connection of its own
            // Waits until the singleton holds an authenticated connection whose ID differs from
            // the first session's.
            while (!((connection = XmppManager.getInstance().getConnection()).isAuthenticated()
                    && !firstSession.equals(connection.getConnectionID()))) {
                assertTrue(System.currentTimeMillis() < end);
                Thread.sleep(50);
            }
        } finally {
            DB_CommonData.myDB = null;
        }
    }

    @Test
    public void networkThatComesBackAfterALossIsForwarded() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network; the name is set by reflection so getTypeName reports "WIFI"
        // for setLastActiveNetworkName to record.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        NetworkConnectivityReceiver.setLastActiveNetworkName(app);
        // Marks the service as running and clears earlier starts, so the next started service seen
        // afterwards comes from the receiver.
        XmppService.IsRunning = true;
        shadowOf(app).clearStartedServices();
        try {
            // First a broadcast with no active network, then one with Wi-Fi back; the first
            // service started must carry ACTION_NETWORK_STATUS_CHANGED.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            new NetworkConnectivityReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(connectivity).setActiveNetworkInfo(wifi);
            new NetworkConnectivityReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

            Intent forwarded = shadowOf(app).getNextStartedService();
            assertNotNull(forwarded);
            assertEquals(XmppService.ACTION_NETWORK_STATUS_CHANGED, forwarded.getAction());
        } finally {
            XmppService.IsRunning = false;
        }
    }

    @Test
    public void wrongPasswordIsRefused() {
        assertNotEquals("login_ok", RqLogic.getInstance().sendLogin(app, "10001", "wrong"));
        // A refused login still leaves a connection object on the singleton, but not an
        // authenticated one.
        assertFalse(XmppManager.getInstance().getConnection().isAuthenticated());
    }
}
