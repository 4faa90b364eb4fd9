package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.separate.ChatroomSeparateService;
import com.ixretix.uevideo.chatroom.separate.ChatroomWindowView;
import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.entity.PublicMessageEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.util.AESOperator;
import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.ixretix.uevideo.xmpp.entity.LoginRq;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * A chat message in the room goes out through the backend's check and the XMPP server (the ejabberd
 * of tools/xmpp-server.sh) to another member, and that member's reply comes back to the room's list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatroomChatTest {
    private static final String ROOM = "10001";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private int port;
    private ActivityController<ChatroomActivity> roomController;
    private XmppManager other;

    @BeforeClass
    public static void startServer() throws Exception {
        Process server = new ProcessBuilder("tools/xmpp-server.sh", "start")
                .directory(new File(System.getProperty("user.dir"))).inheritIO().start();
        assertEquals(0, server.waitFor());
    }

    @Before
    public void setUp() throws Exception {
        DB_CommonData.myDB = MyDbHelper.getInstance(app).open();
        File data = folder.getRoot();
        for (File file : new File(ChatroomChatTest.class.getResource("/room-backend").toURI()).listFiles()) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        port = TestHost.startBackend(data);
    }

    @After
    public void tearDown() {
        // the room's timers and threads stop with it
        if (roomController != null) {
            roomController.pause().stop().destroy();
        }
        BackendStandIn.stop(port);
        if (other != null) {
            other.shutdown();
        }
        XmppManager.getInstance().shutdown();
        DB_CommonData.myDB = null;
    }

    private static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 300 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.holds());
    }

    private interface Condition {
        boolean holds();
    }

    @Test
    public void messageGoesOutThroughTheRoomAndTheOtherMembersReplyComesBack() throws Exception {
        LoginEntity me = new LoginEntity();
        me.userid = "10001";
        me.password = "123456";
        me.username = "me";
        me.richeslevel = "1";
        me.talentlevel = "1";
        new LoginService().saveOrUpdateLoginInfo(me);
        // the backend passes the message on, encrypted, as the room's text to send
        String myMessage = "0@userid" + ChatroomUtil.setEnterRoomName(ROOM, me, "0", "0") + "@useridhello room";
        String reply = "{\"result\":\"1\",\"msg\":\"\",\"key\":{\"type\":\"1\",\"issend\":\"1\",\"iscancel\":\"1\",\"content\":\""
                + new AESOperator("AES_KEY_16_BYTES", "AES_IV__16_BYTES").encrypt(myMessage).trim() + "\"}}";
        Files.write(new File(folder.getRoot(), "chatmessage.action.json").toPath(), reply.getBytes(StandardCharsets.UTF_8));

        other = new XmppManager();
        LoginRq rq = new LoginRq();
        rq.userId = "10002";
        rq.userPwd = "123456";
        assertNotNull(other.getConnection(rq, "startLogin"));
        MultiUserChat otherRoom = other.getUserChat(ROOM, "other@userid10002@userid0@userid0@userid-1@userid");

        ChatroomRsEntity rs = new ChatroomRsEntity();
        rs.roomid = ROOM;
        rs.userid = "501";
        rs.username = "anchor501";
        rs.roomtype = "1";
        roomController = Robolectric.buildActivity(ChatroomActivity.class,
                new Intent(app, ChatroomActivity.class).putExtra("chatroomRs", rs)).setup();
        final ChatroomActivity room = roomController.get();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return room.muc != null && room.muc.isJoined();
            }
        });

        ((TextView) room.findViewById(R.id.send_msg)).setText("hello room");
        room.findViewById(R.id.send).performClick();
        final MultiUserChat theirs = otherRoom;
        final String[] got = new String[1];
        // the room sends once the backend's reply has been handled on the main looper
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                Message out = theirs.pollMessage();
                if (out != null && out.getBody() != null && out.getBody().startsWith("0@")) {
                    got[0] = out.getBody();
                }
                return got[0] != null;
            }
        });
        assertEquals(myMessage, got[0]);

        otherRoom.sendMessage("0@useridother@userid10002@userid0@userid0@userid-1@userid@useridhi back");
        final ListView publicList = (ListView) room.findViewById(R.id.message_listview);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                ListAdapter adapter = publicList.getAdapter();
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    String shown = ((PublicMessageEntity) adapter.getItem(i)).message;
                    if (shown != null && shown.contains("hi back")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void roomsConnectAndStatusLinesShowInPublicChat() throws Exception {
        LoginEntity me = new LoginEntity();
        me.userid = "10001";
        me.password = "123456";
        me.username = "me";
        new LoginService().saveOrUpdateLoginInfo(me);
        ChatroomRsEntity rs = new ChatroomRsEntity();
        rs.roomid = ROOM;
        rs.userid = "501";
        rs.username = "anchor501";
        rs.roomtype = "1";
        roomController = Robolectric.buildActivity(ChatroomActivity.class,
                new Intent(app, ChatroomActivity.class).putExtra("chatroomRs", rs)).setup();
        final ListView publicList = (ListView) roomController.get().findViewById(R.id.message_listview);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                StringBuilder shown = new StringBuilder();
                ListAdapter adapter = publicList.getAdapter();
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    PublicMessageEntity line = (PublicMessageEntity) adapter.getItem(i);
                    shown.append(line.message).append('|').append(line.msgbg).append('|');
                }
                return shown.toString().contains("Connecting to the room…|1|") && shown.toString().contains("Connected to the room|1|");
            }
        });
    }

    @Test
    public void smallWindowRoomOpensFromTheFunctionPanelAndClosesWithItsCounts() throws Exception {
        LoginEntity me = new LoginEntity();
        me.userid = "10001";
        me.password = "123456";
        me.username = "me";
        new LoginService().saveOrUpdateLoginInfo(me);
        Files.write(new File(folder.getRoot(), "addroomfunction.action.json").toPath(),
                "{\"result\":\"1\",\"addlistnew1\":[{\"type\":\"10\",\"name\":\"Small window\",\"isauth\":\"1\"}]}".getBytes(StandardCharsets.UTF_8));
        other = new XmppManager();
        LoginRq rq = new LoginRq();
        rq.userId = "10002";
        rq.userPwd = "123456";
        assertNotNull(other.getConnection(rq, "startLogin"));
        final MultiUserChat otherRoom = other.getUserChat(ROOM, "other@userid10002@userid0@userid0@userid-1@userid");
        ChatroomRsEntity rs = new ChatroomRsEntity();
        rs.roomid = ROOM;
        rs.userid = "501";
        rs.username = "anchor501";
        rs.roomtype = "1";
        roomController = Robolectric.buildActivity(ChatroomActivity.class,
                new Intent(app, ChatroomActivity.class).putExtra("chatroomRs", rs)).setup();
        final ChatroomActivity room = roomController.get();
        waitFor(() -> room.muc != null && room.muc.isJoined());

        // the function panel's small-window item, with the overlay allowed
        ShadowSettings.setCanDrawOverlays(true);
        room.findViewById(R.id.multifunction_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        final RecyclerView functions = room.findViewById(R.id.m_recycler_list1);
        waitFor(() -> functions.getAdapter() != null && functions.getAdapter().getItemCount() == 1);
        functions.measure(0, 0);
        functions.layout(0, 0, 320, 200);
        functions.getChildAt(0).performClick();
        waitFor(() -> room.isFinishing());
        ServiceController<ChatroomSeparateService> service = Robolectric.buildService(ChatroomSeparateService.class,
                shadowOf(room).getNextStartedService()).create().startCommand(0, 1);

        // a tap on the small window opens the small-window room
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        View window = null;
        for (View view : windows.getViews()) {
            window = view instanceof ChatroomWindowView ? view : window;
        }
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent separate = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatroomSeparateActivity.class.getName(), separate.getComponent().getClassName());
        service.destroy();
        final StringBuilder counts = new StringBuilder();
        counts(otherRoom, counts).setLength(0);// the big room's own
        ActivityController<ChatroomSeparateActivity> separateRoom = Robolectric.buildActivity(ChatroomSeparateActivity.class, separate).setup();
        // entering and leaving each tell the room the audience count (message 17), the leaving one with 0
        waitFor(() -> counts(otherRoom, counts).length() > 0);
        separateRoom.pause().stop().destroy();
        waitFor(() -> counts(otherRoom, counts).indexOf("@userid0|") >= 0);
    }

    /** Adds the count messages (17) that the room has got since, each ended with "|". */
    private static StringBuilder counts(MultiUserChat room, StringBuilder counts) {
        Message in;
        while ((in = room.pollMessage()) != null) {
            if (in.getBody() != null && in.getBody().startsWith("17@")) {
                counts.append(in.getBody()).append('|');
            }
        }
        return counts;
    }
}
