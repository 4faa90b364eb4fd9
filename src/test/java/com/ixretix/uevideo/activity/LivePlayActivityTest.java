package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.FriendInfoService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.entity.PublicMessageEntity;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.viewholders.ChatroomRsItemHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** A viewer opens a live room from the room list, writes in its public chat and follows its anchor. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayActivityTest {
    private int port = -1;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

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
        for (File file : new File(LivePlayActivityTest.class.getResource("/backend").toURI()).listFiles()) {
            Files.copy(file.toPath(), new File(folder.getRoot(), file.getName()).toPath());
        }
        port = TestHost.startBackend(folder.getRoot());
    }

    @After
    public void tearDown() throws Exception {
        BackendStandIn.stop(port);
    }

    /** A viewer taps the live room (type 2) in the room list, which opens it as LivePlayActivity. */
    private static LivePlayActivity openRoomFromList() {
        ChatroomRsEntity room = new ChatroomRsEntity();
        room.roomid = "10001";
        room.roomname = "Morning room";
        room.userid = "501";
        room.username = "anchor501";
        room.roomVedioLink = "rtmp://127.0.0.1:1935/live/10001";
        room.usertalentlevel = "1";
        room.roomisonline = "1";
        room.count = "12";
        room.roomtype = "2";
        ArrayList<ChatroomRsEntity> list = new ArrayList<>();
        list.add(room);
        Activity hall = Robolectric.buildActivity(Activity.class).setup().get();
        new ChatroomRsItemHolder(hall, list, "1").getView(0, null, new FrameLayout(hall))
                .findViewById(R.id.transparent_imageview).performClick();
        Intent intent = shadowOf(hall).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
    }

    private static int requests(String path) {
        int count = 0;
        for (String line : BackendStandIn.requestLog()) {
            if (line.contains(path)) {
                count++;
            }
        }
        return count;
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
        final LivePlayActivity activity = openRoomFromList();

        // The entry check answers with the audience count, which the room page shows, though here
        // the answer comes before the page exists.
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

    /**
     * The room's guide page (from the entry answer) follows the anchor: the request names the
     * anchor's user id, and the anchor becomes a followed friend. Signed out, the same tap asks
     * the viewer to sign in and sends nothing.
     */
    @Test
    public void guidePageFollowsTheAnchorOrAsksToSignIn() throws Exception {
        Files.write(new File(folder.getRoot(), "isEnterChatroom.action.json").toPath(), ("{\"result\":\"1\",\"msg\":\"\",\"key\":"
                + "{\"roomtype\":\"2\",\"count\":\"5\",\"kicktime\":\"0\",\"servermark\":\"0\",\"sysmsglist\":[]},"
                + "\"guidelist\":[{\"type\":\"4\",\"time\":\"0\",\"dialog_key\":{\"durl\":\"http://127.0.0.1/guide.html\"}}]}")
                .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder.getRoot(), "addFriend.action.json").toPath(),
                "{\"result\":\"1\",\"msg\":\"\",\"key\":{\"isattention\":\"1\"}}".getBytes(StandardCharsets.UTF_8));
        final LivePlayActivity activity = openRoomFromList();
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getFragmentManager().findFragmentByTag("SpecialDialog") != null;
            }
        });
        DialogFragment guide = (DialogFragment) activity.getFragmentManager().findFragmentByTag("SpecialDialog");
        WebJSNativeInvoke page = (WebJSNativeInvoke) shadowOf((WebView) guide.getView().findViewById(R.id.webview))
                .getJavascriptInterface("webObj");
        String follow = "{\"mtype\":\"54\",\"friendid\":\"10001\"}";

        page.invokebytype(follow);
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                FriendInfoEntity anchor = new FriendInfoService().getFriendInfo("501");
                return anchor != null && "1".equals(anchor.relation);
            }
        });
        assertTrue(backendGot("/addFriend.action", "\"friendid\":\"501\""));

        new LoginService().deleteAll();
        page.invokebytype(follow);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog signIn = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.sys_res_logintcontent),
                ((TextView) signIn.findViewById(R.id.dialog_message_tv)).getText().toString());
        signIn.findViewById(R.id.positiveButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, requests("/addFriend.action"));
    }
}
