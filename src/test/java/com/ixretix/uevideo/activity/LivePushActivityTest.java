/*
 * Robolectric tests drive the anchor's broadcast page against a local backend and a local XMPP
 * server. Each test signs in a stored anchor (user and room 10001), opens the page, taps the start
 * button and waits on the main looper for pushing to begin, for a toast or for room messages to
 * take effect. Some tests log in a second account that joins the same chat room and sends
 * hand-built room messages (PK, co-hosting, gifts). The tests then check the views, the push SDK's
 * fields read by reflection, and the static push flag. Teardown must destroy the page before it
 * shuts the second connection and the shared XMPP singleton down.
 */
package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.ConstantUtil;
import com.tencent.rtmp.TXLivePusher;

import android.text.TextUtils;

import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.ixretix.uevideo.xmpp.entity.LoginRq;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/** An anchor starts a broadcast: the start button asks the backend for the room and its push address. */
@RunWith(RobolectricTestRunner.class)
public class LivePushActivityTest {
    /**
     * Holds the backend's port once a test starts it; in a test that never starts one it stays -1,
     * and stopBackend passes it on as it is.
     */
    private int port = -1;
    /**
     * The second account's own connection, separate from the page's singleton; it is set only by
     * startBroadcastWithSecondMember and shut down after each test.
     */
    private XmppManager other;
    /**
     * Kept so teardown can take the page through pause, stop and destroy, even when a test has
     * already finished it.
     */
    private ActivityController<LivePushActivity> page;

    /**
     * Each test gets a fresh root, so files written by backendWith never reach another test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The room's chat runs through the XMPP server on this machine. */
    @BeforeClass
    public static void startChatServer() throws Exception {
        TestHost.startXmpp();
    }

    @Before
    public void logIn() throws Exception {
        // The database is opened before the login row is saved, since the page reads the anchor
        // from it when it is built.
        TestHost.openDatabase();
        LoginEntity anchor = new LoginEntity();
        anchor.userid = "10001";
        anchor.password = "123456";
        anchor.username = "anchor10001";
        anchor.roomid = "10001";
        anchor.roomname = "Morning room";
        // The room id equals the user id, which is why the expected push address and the room
        // label both end in 10001.
        anchor.role = "1";
        new LoginService().saveOrUpdateLoginInfo(anchor);
        // Camera and microphone are granted on the application before any page is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // ISPUSHING is static and outlives each test; without this reset a previous broadcast
        // would leave it true and the refused-start test would fail.
        ConstantUtil.ISPUSHING = false;
    }

    @After
    public void stopBackend() {
        // the page's chat timers stop with it, before the next test's application is made
        if (page != null) {
            // The steps follow the Android lifecycle order; a page that was never built leaves
            // page null and is skipped.
            page.pause().stop().destroy();
        }
        BackendStandIn.stop(port);
        if (other != null) {
            other.shutdown();
        }
        // the next test's page signs in afresh
        XmppManager.getInstance().shutdown();
    }

    private LivePushActivity openPage() {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // when the test looks them up.
        page = Robolectric.buildActivity(LivePushActivity.class).setup();
        return page.get();
    }

    /** The backend's data with the given files added. */
    private File backendWith(String... nameAndJson) throws Exception {
        // The base backend is copied first, and then each name/JSON pair is written over or beside
        // it. With one pair the loop runs once at i=0, and an odd argument count fails at
        // nameAndJson[i + 1].
        File data = folder.getRoot();
        TestHost.copyBackend("/backend", data);
        for (int i = 0; i < nameAndJson.length; i += 2) {
            Files.write(new File(data, nameAndJson[i]).toPath(), nameAndJson[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        return data;
    }

    /** Starts the broadcast and has the second account join its room, as the server's messages come from there. */
    private MultiUserChat startBroadcastWithSecondMember(final LivePushActivity activity) throws Exception {
        // The preview's start button begins the broadcast; a non-empty nickname shows that the
        // page has its chat name for the room.
        activity.findViewById(R.id.exit_bt).performClick();
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !TextUtils.isEmpty(activity.getNickName());
            }
        });
        // A second XmppManager gives the test an account that is neither the page nor the shared
        // singleton.
        other = new XmppManager();
        LoginRq rq = new LoginRq();
        rq.userId = "10002";
        rq.userPwd = "123456";
        other.getConnection(rq, "startLogin");
        // Joins room 10001 under a nickname made of fields joined by "@userid", the same form as
        // the sender part of the gift message below.
        final MultiUserChat room = other.getUserChat("10001", "server@userid10002@userid0@userid0@userid-1@userid");
        // The page is in the room once the server lists it under its chat name.
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Occupants are full room addresses ending in "/nickname", so the match is a
                // suffix on the page's chat name.
                java.util.Iterator<String> members = room.getOccupants();
                while (members.hasNext()) {
                    if (members.next().endsWith("/" + activity.getNickName())) {
                        return true;
                    }
                }
                return false;
            }
        });
        return room;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass would throw NoSuchFieldException here.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static TXLivePusher pusherOf(LivePushActivity activity) throws Exception {
        return (TXLivePusher) field(activity, "mLivePusher");
    }

    private static String lastStartRequest() {
        List<String> log = BackendStandIn.requestLog();
        // The log is walked from the end so that the latest start request wins; null means no
        // start request was logged.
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
        LivePushActivity activity = openPage();
        final TXLivePusher pusher = pusherOf(activity);
        // Opening the page shows only the preview; nothing is pushed until the start button is
        // tapped.
        assertFalse(pusher.isPushing());

        activity.findViewById(R.id.exit_bt).performClick();
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pusher.isPushing();
            }
        });

        // The start request carries the signed-in anchor's user id from the stored login.
        assertTrue(lastStartRequest().contains("\"userid\":\"10001\""));
        // The push address is read from the pusher itself, so this checks what was actually handed
        // to the SDK and not what the page shows.
        assertEquals("rtmp://127.0.0.1:1935/live/10001", field(pusher, "pushUrl"));
        assertTrue(ConstantUtil.ISPUSHING);
        // The preview layer hides once the broadcast has begun.
        assertEquals(View.GONE, activity.findViewById(R.id.preview_layout).getVisibility());
        // The room page shows the anchor's room and the audience count of the reply.
        assertEquals("10001", ((TextView) activity.findViewById(R.id.roomid_tv)).getText().toString());
        assertEquals("8", ((TextView) activity.findViewById(R.id.chatroom_audience_text)).getText().toString());
        // The push SDK reported the push as begun (1002), so the loading layer is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
    }

    /** The anchor, with the backend stand-in up, starts the broadcast from its preview and it pushes. */
    private LivePushActivity startBroadcast() throws Exception {
        port = TestHost.startBackend();
        LivePushActivity activity = openPage();
        final TXLivePusher pusher = pusherOf(activity);
        activity.findViewById(R.id.exit_bt).performClick();
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pusher.isPushing();
            }
        });
        return activity;
    }

    @Test
    public void backKeyDuringTheBroadcastClosesTheBarThenEndsItThroughTheExitDialog() throws Exception {
        final LivePushActivity activity = startBroadcast();

        // the first back slides the room's function bar away
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Half a second of looper time lets the bar's slide-out run to its end before its
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, activity.findViewById(R.id.function_layout).getVisibility());
        // Up to here the back key has only closed the bar, and the page stays open.
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(activity.getString(R.string.pushlive_finish_content),
                ((TextView) exit.findViewById(R.id.dialog_message_tv)).getText().toString());
        // Confirming the dialog ends the broadcast, which both finishes the page and clears the
        // static push flag.
        exit.findViewById(R.id.positiveButton).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(ConstantUtil.ISPUSHING);
    }

    /** End live's dialog lies on its own background with its title, message and buttons whole: Cancel, tapped where it shows, keeps the broadcast and OK ends it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void endLivesCancelKeepsTheBroadcastAndOkEndsIt() throws Exception {
        LivePushActivity activity = startBroadcast();
        // A tap at the view's place on screen, unlike performClick, also depends on the view being
        // uncovered where it shows.
        TestHost.tapAt(activity.findViewById(R.id.exit_iv));
        Dialog end = ShadowDialog.getLatestDialog();
        TestHost.assertOpaque(end.getWindow().getDecorView());
        for (int id : new int[] {R.id.dialog_title_tv, R.id.dialog_message_tv, R.id.positiveButton, R.id.negativeButton}) {
            View part = end.findViewById(id);
            // Measuring at the current width with no height limit gives the height the content
            // wants. If, say, the message is laid out 40 px high but wants 56, the check fails
            // with "dialog_message_tv cut".
            int height = part.getHeight();
            part.measure(View.MeasureSpec.makeMeasureSpec(part.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            assertTrue(activity.getResources().getResourceEntryName(id) + " cut", height >= part.getMeasuredHeight());
        }
        TestHost.tapAt(end.findViewById(R.id.negativeButton));
        // Cancel must both close the dialog and leave the page open, and the pusher must keep
        // pushing.
        assertFalse(end.isShowing() || activity.isFinishing());
        assertTrue(pusherOf(activity).isPushing());

        TestHost.tapAt(activity.findViewById(R.id.exit_iv));
        TestHost.tapAt(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        assertTrue(activity.isFinishing());
        assertFalse(ConstantUtil.ISPUSHING);
    }

    /** The camera switch of the broadcast's input row lies in the window and a tap at it turns the camera. */
    @Test
    public void theCameraSwitchTurnsTheCamera() throws Exception {
        LivePushActivity activity = startBroadcast();

        View camera = activity.findViewById(R.id.pushlive_camera_iv);
        LivePlayActivityTest.assertInWindow(camera);
        TestHost.tapAt(camera);
        // The front camera was in use; the back one is kept for the next broadcast.
        SharePreferenceSave saved = SharePreferenceSave.getInstance(activity);
        // The key must exist and be false, so that an absent preference does not pass as "back
        // camera".
        assertTrue(saved.isExistKeyValue("isfrontcamera") && !saved.getBooleanSharePreference("isfrontcamera"));
    }

    @Test
    public void refusedStartShowsTheReasonAndKeepsThePreview() throws Exception {
        // A second backend data set whose start reply refuses the anchor.
        port = TestHost.startBackend("/backend-refused");
        LivePushActivity activity = openPage();
        // Toasts from earlier tests are cleared, so the wait below sees only this page's toast.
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
        // A null push address shows that the pusher was never given one, not only that it stopped.
        assertNull(field(pusherOf(activity), "pushUrl"));
        assertFalse(ConstantUtil.ISPUSHING);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preview_layout).getVisibility());
    }

    @Test
    public void pkStartsUpdatesAndEndsAndLeavingClosesThePage() throws Exception {
        // The added user-info reply names user 10002 "rival", which is the name the PK bar is
        // expected to show.
        port = TestHost.startBackend(backendWith(
                "getUserInfo.action.json", "{\"result\":\"1\",\"msg\":\"\",\"list\":[{\"userid\":\"10002\",\"username\":\"rival\"}]}"));
        final LivePushActivity activity = openPage();
        MultiUserChat server = startBroadcastWithSecondMember(activity);
        final View pk = activity.findViewById(R.id.pk_layout);
        final TextView left = activity.findViewById(R.id.leftvalue_textview);
        final TextView rival = activity.findViewById(R.id.pk_right_username_tv);
        assertEquals(View.GONE, pk.getVisibility());

        // 37: room, opponent, seconds left, -, own value, opponent's value, punishment, teams
        String teams = Base64.getEncoder().encodeToString("{}".getBytes(StandardCharsets.UTF_8));
        // Split on "@userid", this gives room 10001, opponent 10002, 120 seconds left, own value
        // 30, opponent's value 10 and punishment "sing".
        server.sendMessage("37@userid10001@userid10002@userid120@userid0@userid30@userid10@useridsing@userid" + teams);
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pk.getVisibility() == View.VISIBLE && "30".equals(left.getText().toString())
                        && "rival".equals(rival.getText().toString());
            }
        });
        // Only the seconds (120 to 110) and the own value (30 to 45) change, so the wait on "45"
        // shows that a second 37 updates the running PK in place.
        server.sendMessage("37@userid10001@userid10002@userid110@userid0@userid45@userid10@useridsing@userid" + teams);
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "45".equals(left.getText().toString());
            }
        });

        // Leaving during the PK closes the page; the close stays in the top bar once the preview hides.
        TestHost.tapAt(activity.findViewById(R.id.exit_iv));
        // If several shown dialogs have a positive button, the last one in the list that is still
        // showing is kept.
        View confirm = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.positiveButton) != null) {
                confirm = dialog.findViewById(R.id.positiveButton);
            }
        }
        assertTrue(ShadowDialog.getShownDialogs().toString(), confirm != null);
        confirm.performClick();
        assertTrue(activity.isFinishing());

        // A heartbeat with no time left ends the PK on screen.
        server.sendMessage("37@userid10001@userid10002@userid0@userid0@userid45@userid10@userid@userid" + teams);
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pk.getVisibility() == View.GONE;
            }
        });
    }

    private static String base64(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void coHostingStartsAndEndsFromTheRoomsMessages() throws Exception {
        port = TestHost.startBackend();
        final LivePushActivity activity = openPage();
        MultiUserChat server = startBroadcastWithSecondMember(activity);
        final View coHost = activity.findViewById(R.id.liveplay_conmir_layout);
        final View rank = activity.findViewById(R.id.gift_rank_layout);
        assertEquals(View.GONE, coHost.getVisibility());

        // 36: field 2 this room, 9 the kind of link, 10-14 the co-host, 16 its stream, 17 its picture
        String link = "@useridrival@userid10001@userid0@userid0@userid0@userid0@userid0@userid0@userid";
        String coHostInfo = "@useridrival@userid10002@userid0@userid0@userid0@userid0@useridrtmp://127.0.0.1:1935/live/10002@userid";
        // Split on "@userid", field 2 is 10001, field 9 is the JSON with mtype 1 and micstyle 1,
        // field 11 is 10002, field 16 is its stream and field 17 (the picture) is empty.
        server.sendMessage("36" + link + base64("{\"mtype\":\"1\",\"micstyle\":\"1\"}") + coHostInfo);
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // While co-hosting, the co-host layout takes the place of the gift rank.
                return coHost.getVisibility() == View.VISIBLE && rank.getVisibility() == View.GONE;
            }
        });
        // Only the JSON changes, to mtype 3, which the test expects to end co-hosting and bring
        // the rank back.
        server.sendMessage("36" + link + base64("{\"mtype\":\"3\"}") + coHostInfo);
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return coHost.getVisibility() == View.GONE && rank.getVisibility() == View.VISIBLE;
            }
        });
    }

    /** The shop's rose, with gift effects on: a setting stored, and no look mode. */
    private static void roseInShop() {
        GoodsListRsEntity gift = new GoodsListRsEntity();
        gift.productid = "1001";
        gift.pname = "rose";
        // The picture is given as a drawable resource id in string form rather than a web address.
        gift.pburl = String.valueOf(R.drawable.default_visitor);
        gift.sgifttype = "0";
        ArrayList<GoodsListRsEntity> gifts = new ArrayList<>();
        gifts.add(gift);
        new GoodsListService().saveAll(gifts);
        // The setting is stored as "1" under giftSpecialEffect before the page opens, so the page
        // reads it at start.
        SharePreferenceSave.getInstance(RuntimeEnvironment.getApplication()).saveOnlyParameters("giftSpecialEffect", "1");
    }

    // 5: sender, receiver (this room), count, gift, value @zz combo @zz gift id @zz ... @zz animkey,
    // which a sender whose answer had none writes as "null"
    private static final String THREE_ROSES = "5@useridserver@userid10002@userid0@userid0@userid-1@userid"
            + "@useridanchor10001@userid10001@userid0@userid0@userid-1@userid"
            + "@userid3@userid1001@userid30@zz@zzg1@zz{}@zz0@zznull@zznull";

    @Test
    public void aReceivedGiftAnimatesOnTheBroadcast() throws Exception {
        port = TestHost.startBackend();
        roseInShop();
        final LivePushActivity activity = openPage();
        MultiUserChat server = startBroadcastWithSecondMember(activity);
        final android.view.ViewGroup area = activity.findViewById(R.id.chatroom_giftbar_layout);

        server.sendMessage(THREE_ROSES);
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first bar's first child holds the sender's text, which must name "server",
                // the sender field of the message.
                return area.getChildCount() > 0
                        && ((TextView) ((android.view.ViewGroup) area.getChildAt(0)).getChildAt(0)).getText().toString().contains("server");
            }
        });

        // The anchor's own gift button shows and a tap at it opens the gift panel.
        android.widget.ImageView giftButton = activity.findViewById(R.id.chatroom_gift_btn);
        // A null drawable would mean the gift button shows nothing for the anchor.
        assertTrue(giftButton.getDrawable() != null);
        TestHost.tapAt(giftButton);
        // The gift panel opens as a popup window, found through the application's shadow rather
        // than among the dialogs.
        android.widget.PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The send button shows that the popup is the gift panel and not some other popup.
        assertTrue(panel != null && panel.isShowing() && panel.getContentView().findViewById(R.id.sendgift_sendgift_btn) != null);
    }

    /** A gift during a PK: its bar lies below the PK bar, clear of its names, timer and punishment, and above the chat. */
    @Test
    public void aGiftDuringAPkLeavesThePkBarReadable() throws Exception {
        port = TestHost.startBackend();
        roseInShop();
        final LivePushActivity activity = openPage();
        MultiUserChat server = startBroadcastWithSecondMember(activity);
        server.sendMessage("37@userid10001@userid10002@userid120@userid0@userid30@userid10@useridsing@userid"
                + Base64.getEncoder().encodeToString("{}".getBytes(StandardCharsets.UTF_8)));
        final View punishment = activity.findViewById(R.id.pk_punishment_rl);
        // The punishment view shows only after the PK with punishment "sing" has started, so the
        // gift arrives during a running PK.
        TestHost.idleUntil(() -> punishment.getVisibility() == View.VISIBLE);
        server.sendMessage(THREE_ROSES);
        final android.view.ViewGroup bars = activity.findViewById(R.id.chatroom_giftbar_layout);
        TestHost.idleUntil(() -> bars.getChildCount() > 0);
        // The first gift bar's bounds are checked against the PK bar, the punishment view and the
        // chat pager; an overlap with any of them fails with both rectangles in the message.
        Rect bar = ChatroomActivityTest.place(bars.getChildAt(0));
        for (int part : new int[]{R.id.pk_layout, R.id.pk_punishment_rl, R.id.chat_viewpager}) {
            assertFalse(bar + " over " + ChatroomActivityTest.place(activity.findViewById(part)), Rect.intersects(bar, ChatroomActivityTest.place(activity.findViewById(part))));
        }
    }
}
