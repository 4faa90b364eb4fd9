package com.ixretix.uevideo.http.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixretix.uevideo.activity.TestHost;
import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.ChatroomListRq;
import com.ixretix.uevideo.http.entity.ChatroomRs;
import com.ixretix.uevideo.http.entity.SettingListRq;
import com.ixretix.uevideo.http.listener.ResponseListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

/** HttpRequest's Retrofit calls against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {
    private int port;
    /**
     * Each entry holds success, entity and msg, in the order the listener receives them.
     */
    private final BlockingQueue<Object[]> replies = new LinkedBlockingQueue<Object[]>();
    private final ResponseListener listener = new ResponseListener() {
        @Override
        public void responseCallback(boolean success, BaseEntity entity, String msg) {
            replies.add(new Object[] { success, entity, msg });
        }
    };

    @Before
    public void setUp() throws Exception {
        port = TestHost.startBackend();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    /** Replies are posted to the main looper, which runs until one arrives. */
    private Object[] reply() throws Exception {
        // The callback is posted to the main looper, so nothing arrives until that looper runs.
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !replies.isEmpty();
            }
        });
        // Takes the oldest reply and removes it, so the second call in a test reads its own reply.
        return replies.poll();
    }

    @Test
    public void roomListComesBackAsTheEntity() throws Exception {
        ChatroomListRq rq = new ChatroomListRq();
        rq.page = "0-1";
        HttpRequest.requestAllRoomList(rq, listener);

        Object[] reply = reply();
        assertTrue((Boolean) reply[0]);
        ChatroomRs rs = (ChatroomRs) reply[1];
        assertEquals("1", rs.result);
        // The reply's second room is checked, to show that the whole list was parsed.
        assertEquals("Evening room", rs.list.get(1).roomname);
        List<String> log = BackendStandIn.requestLog();
        assertTrue(log.get(log.size() - 1).startsWith("POST /allRoomList.action {method=10029HB"));
    }

    /** A 404 reaches the listener as an empty success, a dead server as a failure. */
    @Test
    public void missingReplyAndDeadServer() throws Exception {
        SettingListRq rq = new SettingListRq();
        rq.userid = "-1";
        HttpRequest.getSetAppList(rq, listener);
        Object[] reply = reply();
        // A path with no canned reply still counts as success but carries no entity.
        assertTrue((Boolean) reply[0]);
        assertNull(reply[1]);

        // Once the server is stopped, the same call reports failure, still with no entity.
        BackendStandIn.stop(port);
        HttpRequest.getSetAppList(rq, listener);
        reply = reply();
        assertFalse((Boolean) reply[0]);
        assertNull(reply[1]);
    }
}
