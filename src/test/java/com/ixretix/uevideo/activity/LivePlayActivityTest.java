package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.entity.PublicMessageEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

/** A viewer opens a live room and writes in its public chat. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayActivityTest {
    private int port = -1;

    /** The room's chat runs through the XMPP server on this machine. */
    @BeforeClass
    public static void startChatServer() throws Exception {
        TestHost.startXmpp();
    }

    @Before
    public void setUp() throws Exception {
        TestHost.openDatabase();
        LoginEntity viewer = new LoginEntity();
        viewer.userid = "10002";
        viewer.password = "123456";
        viewer.username = "viewer";
        viewer.role = "1";
        new LoginService().saveOrUpdateLoginInfo(viewer);
        port = TestHost.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        BackendStandIn.stop(port);
    }

    private static boolean backendGot(String path, String field) {
        List<String> log = BackendStandIn.requestLog();
        for (String line : log) {
            if (line.contains(path) && line.contains(field)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void roomOpensAndOwnPublicMessageIsShownAndUploaded() throws Exception {
        ChatroomRsEntity room = new ChatroomRsEntity();
        room.roomid = "10001";
        room.roomname = "Morning room";
        room.roomVedioLink = "rtmp://127.0.0.1:1935/live/10001";
        room.usertalentlevel = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class);
        intent.putExtra("chatroomRs", room);
        final LivePlayActivity activity = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();

        // The entry check answers with the audience count, which the room page shows.
        final TextView audience = activity.findViewById(R.id.chatroom_audience_text);
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "5".equals(audience.getText().toString());
            }
        });
        assertTrue(backendGot("/isEnterChatroom.action", "\"roomid\":\"10001\""));
        assertEquals("10001", ((TextView) activity.findViewById(R.id.roomid_tv)).getText().toString());

        // The chat name is known once the room's chat has been set up; a message is written then.
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !TextUtils.isEmpty(activity.getNickName());
            }
        });
        EditText input = activity.findViewById(R.id.send_msg);
        input.setText("hello room");
        activity.findViewById(R.id.send).performClick();
        assertEquals("", input.getText().toString());

        final ListView publicList = activity.findViewById(R.id.message_listview);
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter adapter = publicList.getAdapter();
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    if (((PublicMessageEntity) adapter.getItem(i)).message.contains("hello room")) {
                        return true;
                    }
                }
                return false;
            }
        });
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backendGot("/chatmessage.action", "\"roomid\":\"10001\"");
            }
        });
    }
}
