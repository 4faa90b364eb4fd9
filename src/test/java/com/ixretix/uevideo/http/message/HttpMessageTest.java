package com.ixretix.uevideo.http.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ixretix.uevideo.activity.TestHost;
import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.http.entity.BaseRequest;
import com.ixretix.uevideo.http.entity.ChatroomListRq;
import com.ixretix.uevideo.http.entity.ChatroomRs;
import com.ixretix.uevideo.http.entity.GetChatBlackListRq;
import com.ixretix.uevideo.http.entity.UploadImgRq;
import com.ixretix.uevideo.http.entity.UploadImgRs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** HttpMessage's form POST and multipart upload against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpMessageTest {
    private int port;

    @Before
    public void setUp() throws Exception {
        port = TestHost.startBackend();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    /** Sends the request as a caller does and returns the bundle its handler gets. */
    private static Bundle send(int what, BaseRequest rq) throws Exception {
        // The handler runs on its own looper thread, so the test thread can block on the queue
        // while the reply is delivered.
        HandlerThread thread = new HandlerThread("replies");
        thread.start();
        final BlockingQueue<Bundle> replies = new LinkedBlockingQueue<Bundle>();
        // Constructing the HttpMessage is enough to send the request, and its handler receives the
        // reply's data Bundle.
        new HttpMessage(new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.getData());
            }
        }, what, rq);
        // Waits at most 30 seconds and returns null if no reply arrives in that time.
        Bundle data = replies.poll(30, TimeUnit.SECONDS);
        thread.quit();
        return data;
    }

    private String lastRequest() {
        List<String> log = BackendStandIn.requestLog();
        // The newest entry in the log is the request that was sent last.
        return log.get(log.size() - 1);
    }

    @Test
    public void roomListIsPostedAsAFormAndParsed() throws Exception {
        ChatroomListRq rq = new ChatroomListRq();
        rq.page = "0-1";
        rq.param = "123456";
        rq.version = "9.9";
        Bundle data = send(10029, rq);

        assertTrue(data.getBoolean("isNetWork"));
        ChatroomRs rs = data.getParcelable("result");
        assertEquals("1", rs.result);
        assertEquals(2, rs.list.size());
        assertEquals("10001", rs.list.get(0).roomid);
        assertEquals("http://127.0.0.1:" + port + "/room.png", rs.list.get(0).roomimage);
        String request = lastRequest();
        // The request code 10029 passed to send appears at the start of the form's method field.
        assertTrue(request, request.startsWith("POST /allRoomList.action {method=10029HB"));
        assertTrue(request, request.contains("\"page\":\"0-1\""));
    }

    @Test
    public void pictureIsUploadedAsMultipart() throws Exception {
        UploadImgRq rq = new UploadImgRq();
        rq.userid = "501";
        // Decodes the PNG from the test resources, so that the upload has a real bitmap to send.
        rq.bitmap = BitmapFactory.decodeFile(
                new File(getClass().getResource("/backend/room.png").toURI()).getPath());
        Bundle data = send(1004, rq);

        UploadImgRs rs = data.getParcelable("result");
        assertEquals("1", rs.result);
        assertEquals("http://127.0.0.1:" + port + "/room.png", rs.path);
        String request = lastRequest();
        assertTrue(request, request.startsWith("POST /uploadPicture.action {userid=501"));
        // The bitmap travels as a multipart file part named file_0.
        assertTrue(request, request.contains("i=file:file_0"));
    }

    /** A path the server has no reply for, and a server that is gone, both give a null result. */
    @Test
    public void missingReplyAndDeadServerGiveNoResult() throws Exception {
        GetChatBlackListRq blackList = new GetChatBlackListRq();
        blackList.userid = "501";
        Bundle data = send(1027, blackList);
        // The server answered with no canned reply, so the network flag is still set while the
        // result is null.
        assertTrue(data.getBoolean("isNetWork"));
        assertNull(data.getParcelable("result"));
        assertTrue(lastRequest().startsWith("POST /getChatBlackList.action"));

        BackendStandIn.stop(port);
        ChatroomListRq rooms = new ChatroomListRq();
        rooms.page = "0-1";
        assertNull(send(10029, rooms).getParcelable("result"));
    }
}
