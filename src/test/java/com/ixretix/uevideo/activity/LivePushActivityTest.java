package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.util.ConstantUtil;
import com.tencent.rtmp.TXLivePusher;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/** An anchor starts a broadcast: the start button asks the backend for the room and its push address. */
@RunWith(RobolectricTestRunner.class)
public class LivePushActivityTest {
    private int port = -1;

    /** The room's chat runs through the XMPP server on this machine. */
    @BeforeClass
    public static void startChatServer() throws Exception {
        TestHost.startXmpp();
    }

    @Before
    public void logIn() throws Exception {
        TestHost.openDatabase();
        LoginEntity anchor = new LoginEntity();
        anchor.userid = "10001";
        anchor.password = "123456";
        anchor.username = "anchor10001";
        anchor.roomid = "10001";
        anchor.roomname = "Morning room";
        anchor.role = "1";
        new LoginService().saveOrUpdateLoginInfo(anchor);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ConstantUtil.ISPUSHING = false;
    }

    @After
    public void stopBackend() {
        BackendStandIn.stop(port);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static TXLivePusher pusherOf(LivePushActivity activity) throws Exception {
        return (TXLivePusher) field(activity, "mLivePusher");
    }

    private static String lastStartRequest() {
        List<String> log = BackendStandIn.requestLog();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).contains("/startlive.action")) {
                return log.get(i);
            }
        }
        return null;
    }

    @Test
    public void startButtonPushesToTheDecryptedAddressOfTheRoomTheBackendGives() throws Exception {
        port = TestHost.startBackend();
        LivePushActivity activity = Robolectric.buildActivity(LivePushActivity.class).setup().get();
        final TXLivePusher pusher = pusherOf(activity);
        assertFalse(pusher.isPushing());

        activity.findViewById(R.id.exit_bt).performClick();
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pusher.isPushing();
            }
        });

        assertTrue(lastStartRequest().contains("\"userid\":\"10001\""));
        assertEquals("rtmp://127.0.0.1:1935/live/10001", field(pusher, "pushUrl"));
        assertTrue(ConstantUtil.ISPUSHING);
        assertEquals(View.GONE, activity.findViewById(R.id.preview_layout).getVisibility());
        // The room page shows the anchor's room and the audience count of the reply.
        assertEquals("10001", ((TextView) activity.findViewById(R.id.roomid_tv)).getText().toString());
        assertEquals("8", ((TextView) activity.findViewById(R.id.chatroom_audience_text)).getText().toString());
        // The push SDK reported the push as begun (1002), so the loading layer is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
    }

    @Test
    public void backKeyDuringTheBroadcastClosesTheBarThenEndsItThroughTheExitDialog() throws Exception {
        port = TestHost.startBackend();
        final LivePushActivity activity = Robolectric.buildActivity(LivePushActivity.class).setup().get();
        final TXLivePusher pusher = pusherOf(activity);
        activity.findViewById(R.id.exit_bt).performClick();
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pusher.isPushing();
            }
        });

        // the first back slides the room's function bar away
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, activity.findViewById(R.id.function_layout).getVisibility());
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(activity.getString(R.string.pushlive_finish_content),
                ((TextView) exit.findViewById(R.id.dialog_message_tv)).getText().toString());
        exit.findViewById(R.id.positiveButton).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(ConstantUtil.ISPUSHING);
    }

    @Test
    public void refusedStartShowsTheReasonAndKeepsThePreview() throws Exception {
        port = TestHost.startBackend("/backend-refused");
        LivePushActivity activity = Robolectric.buildActivity(LivePushActivity.class).setup().get();
        ShadowToast.reset();

        activity.findViewById(R.id.exit_bt).performClick();
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });

        assertEquals("Broadcasting is closed for this account", ShadowToast.getTextOfLatestToast());
        assertFalse(pusherOf(activity).isPushing());
        assertNull(field(pusherOf(activity), "pushUrl"));
        assertFalse(ConstantUtil.ISPUSHING);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preview_layout).getVisibility());
    }
}
