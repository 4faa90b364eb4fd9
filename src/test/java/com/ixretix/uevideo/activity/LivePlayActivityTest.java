package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.ixretix.uevideo.xmpp.entity.LoginRq;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.Base64;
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
    private XmppManager other;
    private ActivityController<LivePlayActivity> page;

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
        TestHost.copyBackend("/backend", folder.getRoot());
        port = TestHost.startBackend(folder.getRoot());
    }

    @After
    public void tearDown() throws Exception {
        // the page's timers and chat stop with it
        if (page != null) {
            page.pause().stop().destroy();
        }
        BackendStandIn.stop(port);
        if (other != null) {
            other.shutdown();
        }
        // the next test's page signs in afresh
        XmppManager.getInstance().shutdown();
    }

    /** A viewer taps the live room (type 2) in the room list, which opens it as LivePlayActivity. */
    private LivePlayActivity openRoomFromList() {
        page = Robolectric.buildActivity(LivePlayActivity.class, tapRoomInList()).setup();
        return page.get();
    }

    /** The tap at the live room in the room list; its intent opens LivePlayActivity. */
    private static Intent tapRoomInList() {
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
        return intent;
    }

    /** The view lies wholly inside the window, so a finger reaches it without dragging the page. */
    static void assertInWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        assertTrue(at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight(), at[0] >= 0 && at[1] >= 0 && view.getWidth() > 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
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

    /** Whether the room's public chat shows a line with the text. */
    private static boolean chatShows(ListView publicList, String text) {
        ListAdapter adapter = publicList.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (((PublicMessageEntity) adapter.getItem(i)).message.contains(text)) {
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
                return chatShows(publicList, "hello room");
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
     * A visitor who signs in while watching enters the room again; the PK that its entry answer
     * resumes shows, with its punishment.
     */
    @Test
    public void aPkResumedByTheEntryAnswerShowsItsPunishment() throws Exception {
        LoginEntity viewer = new LoginService().findLoginInfo();
        new LoginService().deleteAll();
        final LivePlayActivity activity = openRoomFromList();
        final TextView audience = activity.findViewById(R.id.chatroom_audience_text);
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "5".equals(audience.getText().toString());
            }
        });
        Files.write(new File(folder.getRoot(), "isEnterChatroom.action.json").toPath(), ("{\"result\":\"1\",\"msg\":\"\",\"key\":"
                + "{\"roomtype\":\"2\",\"count\":\"5\",\"servermark\":\"0\",\"sysmsglist\":[],\"micstyle\":\"1\",\"f_roomid\":\"10002\","
                + "\"f_roomVedioLink\":\"rtmp://127.0.0.1:1935/live/10002\",\"pktime\":\"120\",\"lvalue\":\"30\",\"rvalue\":\"10\","
                + "\"pkstyledes\":\"sing a song\"},\"guidelist\":[]}").getBytes(StandardCharsets.UTF_8));
        new LoginService().saveOrUpdateLoginInfo(viewer);
        page.pause().resume();
        final View punishment = activity.findViewById(R.id.pk_punishment_rl);
        final TextView punishmentText = activity.findViewById(R.id.pk_punishment_tv);
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return punishment.getVisibility() == View.VISIBLE && "sing a song".equals(punishmentText.getText().toString());
            }
        });
    }

    /** A tap at the audience count lists the room's audience from the backend; a tap at a name there opens that user's card. */
    @Test
    public void theAudienceTapListsTheAudienceAndANameOpensItsCard() throws Exception {
        Files.write(new File(folder.getRoot(), "getRoomAudList.action.json").toPath(), ("{\"result\":\"1\",\"msg\":\"\",\"pcount\":\"1\","
                + "\"isend\":\"1\",\"list\":[{\"nickname\":\"Bob@userid10001@userid1@userid2@userid@userid\"}]}").getBytes(StandardCharsets.UTF_8));
        LivePlayActivity activity = openRoomFromList();
        assertInWindow(activity.findViewById(R.id.chatroom_audience_text));
        TestHost.tapAt(activity.findViewById(R.id.chatroom_audience_text));
        PopupWindow list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final android.widget.GridView audience = list.getContentView().findViewById(R.id.grid_view_with_header_and_footer);
        TestHost.idleUntil(() -> audience.getAdapter().getCount() >= 2);
        assertTrue(backendGot("/getRoomAudList.action", "\"roomid\":\"10001\""));
        assertEquals("1", ((TextView) activity.findViewById(R.id.chatroom_audience_text)).getText().toString());
        TestHost.idleUntil(() -> audience.getChildCount() > 0);
        View bob = audience.getChildAt(0);
        assertEquals("Bob", ((TextView) bob.findViewById(R.id.userinfo_username_textview)).getText().toString());
        // the list fills the bottom panel, the window above it stays clear, and a row is a line beside its picture
        View panel = list.getContentView().findViewById(R.id.content_layout);
        int[] row = new int[2], box = new int[2];
        bob.getLocationInWindow(row);
        panel.getLocationInWindow(box);
        assertEquals(panel.getHeight(), panel.getRootView().getHeight());
        assertTrue(row[1] >= box[1] && row[1] + bob.getHeight() <= box[1] + panel.getHeight());
        assertTrue(bob.getHeight() < 2 * bob.findViewById(R.id.userinfo_header_imageview).getHeight());

        TestHost.tapAt(bob.findViewById(R.id.userinfo_username_textview));
        TestHost.idleUntil(() -> {
            PopupWindow card = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return card != list && card.isShowing()
                    && ((TextView) card.getContentView().findViewById(R.id.userinfo_id_tv)).getText().toString().equals("ID:10001");
        });
        // the card shows before its request reaches the backend
        TestHost.idleUntil(() -> backendGot("/getUserInfo.action", "\"friendid\":\"10001\""));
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
        WebView view = (WebView) guide.getView().findViewById(R.id.webview);
        // the page with the bridge opens no local files
        assertFalse(view.getSettings().getAllowFileAccess());
        WebJSNativeInvoke page = (WebJSNativeInvoke) shadowOf(view).getJavascriptInterface("webObj");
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

    /** Opens the room; the anchor's account joins it, as the server's messages come from there. */
    private MultiUserChat openRoomWithTheAnchor(final LivePlayActivity[] opened) throws Exception {
        ChatroomRsEntity room = new ChatroomRsEntity();
        room.roomid = "10001";
        room.roomname = "Morning room";
        room.roomVedioLink = "rtmp://127.0.0.1:1935/live/10001";
        room.usertalentlevel = "1";
        room.userid = "10001";
        room.username = "anchor";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class);
        intent.putExtra("chatroomRs", room);
        page = Robolectric.buildActivity(LivePlayActivity.class, intent).setup();
        final LivePlayActivity activity = page.get();
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !TextUtils.isEmpty(activity.getNickName());
            }
        });
        opened[0] = activity;
        other = new XmppManager();
        LoginRq rq = new LoginRq();
        rq.userId = "10001";
        rq.userPwd = "123456";
        other.getConnection(rq, "startLogin");
        final MultiUserChat chat = other.getUserChat("10001", "anchor@userid10001@userid0@userid0@userid-1@userid");
        // The page is in the room once the server lists it under its chat name.
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                java.util.Iterator<String> members = chat.getOccupants();
                while (members.hasNext()) {
                    if (members.next().endsWith("/" + activity.getNickName())) {
                        return true;
                    }
                }
                return false;
            }
        });
        return chat;
    }

    @Test
    public void aBalloonAwardShowsTheWinningBalloons() throws Exception {
        // the entry answer says the room takes award balloons
        Files.write(new File(folder.getRoot(), "isEnterChatroom.action.json").toPath(), ("{\"result\":\"1\",\"msg\":\"\",\"key\":"
                + "{\"roomtype\":\"2\",\"count\":\"5\",\"servermark\":\"0\",\"isvballoon\":\"2\"},\"guidelist\":[]}").getBytes(StandardCharsets.UTF_8));
        LivePlayActivity[] opened = new LivePlayActivity[1];
        MultiUserChat server = openRoomWithTheAnchor(opened);
        final ViewGroup balloons = opened[0].findViewById(R.id.balloonanim_layout);

        // 38: field 2 the winner, 3 the balloons; type 1 are the winning ones.
        server.sendMessage("38@useridanchor@userid10002@userid[{\"type\":\"1\",\"newsign\":\"a\"},"
                + "{\"type\":\"0\",\"newsign\":\"b\"},{\"type\":\"1\",\"newsign\":\"c\"}]");
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return balloons.getChildCount() == 2;
            }
        });
    }

    /** A viewer who has signed out watches on when the anchor opens a voice link with another room. */
    @Test
    public void aSignedOutViewerWatchesAVoiceLink() throws Exception {
        LivePlayActivity[] opened = new LivePlayActivity[1];
        MultiUserChat server = openRoomWithTheAnchor(opened);
        final View coHost = opened[0].findViewById(R.id.chatroom_connectmicro_videoview_layout);
        new LoginService().deleteAll();

        // 36: field 2 this room, 9 the kind of link, 11 the other room, 16 its stream
        server.sendMessage("36@useridanchor@userid10001@userid0@userid0@userid0@userid0@userid0@userid0@userid"
                + Base64.getEncoder().encodeToString("{\"mtype\":\"1\",\"micstyle\":\"2\"}".getBytes(StandardCharsets.UTF_8))
                + "@useridrival@userid10003@userid0@userid0@userid0@userid0@useridrtmp://127.0.0.1:1935/live/10003@userid");
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return coHost.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void tappingANameInTheChatOpensThatUsersInfo() throws Exception {
        // a viewer of some wealth, whom the room announces on arrival
        LoginEntity viewer = new LoginService().findLoginInfo();
        viewer.richeslevel = "1";
        new LoginService().saveOrUpdateLoginInfo(viewer);
        LivePlayActivity[] opened = new LivePlayActivity[1];
        MultiUserChat server = openRoomWithTheAnchor(opened);
        final LivePlayActivity activity = opened[0];
        server.sendMessage("0@useridanchor@userid10001@userid0@userid0@userid-1@userid@useridwelcome");
        final ListView publicList = activity.findViewById(R.id.message_listview);
        final TextView[] row = new TextView[1];
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter adapter = publicList.getAdapter();
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    if (((PublicMessageEntity) adapter.getItem(i)).message.contains("welcome")) {
                        row[0] = adapter.getView(i, null, publicList).findViewById(R.id.message_textview);
                        return true;
                    }
                }
                return false;
            }
        });
        // The chat's first lines and the viewer's arrival show too.
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chatShows(publicList, activity.getString(R.string.chatroom_res_connection_room)) && chatShows(publicList, "进入房间");
            }
        });
        android.text.Spanned text = (android.text.Spanned) row[0].getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertTrue(links.length > 0);
        links[0].onClick(row[0]);
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow card = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return card != null && card.isShowing()
                        && ((TextView) card.getContentView().findViewById(R.id.userinfo_id_tv)).getText().toString().equals("ID:10001");
            }
        });
        // the card shows before its request reaches the backend
        TestHost.idleUntil(() -> backendGot("/getUserInfo.action", "\"friendid\":\"10001\""));
    }

    /** The gift shop's one gift; the panel shows it on its first page. */
    private static void giftInShop() {
        giftInShop(null);
    }

    /** The gift shop's one gift, with its frame animation's package at frameurl. */
    private static void giftInShop(String frameurl) {
        GoodsListRsEntity gift = new GoodsListRsEntity();
        gift.productid = "1001";
        gift.pname = "rose";
        gift.ptype = "1";
        gift.pvalue = "5";
        gift.sgifttype = "0";
        gift.pburl = String.valueOf(R.drawable.default_visitor);
        gift.purl = String.valueOf(R.drawable.default_visitor);
        gift.frameurl = frameurl;
        ArrayList<GoodsListRsEntity> gifts = new ArrayList<>();
        gifts.add(gift);
        new GoodsListService().saveAll(gifts);
    }

    /** Opens the gift panel from the room's gift button and chooses the gift; paused, its frames then run only as the clock moves on. */
    private static View openGiftPanelAndChooseTheGift(LivePlayActivity activity, boolean paused) throws Exception {
        TestHost.tapAt(activity.findViewById(R.id.chatroom_gift_btn));
        final PopupWindow[] panel = new PopupWindow[1];
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                panel[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return panel[0] != null && giftGrid(panel[0].getContentView()) != null;
            }
        });
        android.widget.GridView grid = giftGrid(panel[0].getContentView());
        ShadowChoreographer.setPaused(paused);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        return panel[0].getContentView();
    }

    /** The panel's page that shows gifts. */
    private static android.widget.GridView giftGrid(View view) {
        if (view instanceof android.widget.GridView && ((android.widget.GridView) view).getAdapter() != null
                && ((android.widget.GridView) view).getAdapter().getCount() > 0) {
            return (android.widget.GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.GridView grid = giftGrid(((ViewGroup) view).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    @Test
    public void aGiftOfTenShowsTheComboButtonWhichSendsItAgain() throws Exception {
        giftInShop();
        SharePreferenceSave.getInstance(RuntimeEnvironment.getApplication()).saveOnlyParameters("roomgiftspecial", "0");
        LivePlayActivity[] opened = new LivePlayActivity[1];
        final MultiUserChat server = openRoomWithTheAnchor(opened);
        final LivePlayActivity activity = opened[0];
        View panel = openGiftPanelAndChooseTheGift(activity, false);
        panel.findViewById(R.id.sendgift_sendgift_btn).performClick();

        final View combo = activity.findViewById(R.id.chatroom_carom_layout);
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return combo.getVisibility() == View.VISIBLE;
            }
        });
        assertInWindow(combo);
        TestHost.tapAt(combo);
        // The combo's second send goes to the backend as a combo and to the room as the second of it.
        final String[] comboMessage = new String[1];
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                org.jivesoftware.smack.packet.Message got = server.pollMessage();
                if (got != null && got.getBody() != null && got.getBody().startsWith("5@") && got.getBody().contains("@zz2@zz")) {
                    comboMessage[0] = got.getBody();
                }
                return comboMessage[0] != null;
            }
        });
        assertTrue(backendGot("/sendGiftByType.action", "\"iscarom\":\"1\""));
    }

    /**
     * A received gift whose animkey lists a drawing, a single gift and a full-screen animation (whose
     * layer the entry effects use too): each shows inside the window.
     */
    @Test
    public void aReceivedGiftsAnimationsShowInsideTheWindow() throws Exception {
        GoodsListRsEntity gift = new GoodsListRsEntity();
        gift.productid = "1001";
        gift.pburl = "http://127.0.0.1:" + port + "/room.png";
        // the single gift comes in to the page's middle and stays there
        gift.ganimlistjson = "[{\"type\":\"1\",\"x\":\"0.5\",\"y\":\"0.2\",\"time\":\"0.1\",\"w\":\"0.3\",\"wtype\":\"2\"},"
                + "{\"type\":\"2\",\"x\":\"0.5\",\"y\":\"0.5\",\"time\":\"60\",\"w\":\"0.3\"}]";
        ArrayList<GoodsListRsEntity> gifts = new ArrayList<>();
        gifts.add(gift);
        new GoodsListService().saveAll(gifts);
        SharePreferenceSave.getInstance(RuntimeEnvironment.getApplication()).saveOnlyParameters("giftSpecialEffect", "1");
        LivePlayActivity[] opened = new LivePlayActivity[1];
        MultiUserChat server = openRoomWithTheAnchor(opened);
        final LivePlayActivity activity = opened[0];
        // the animations' frames run only as the clock is moved on
        ShadowChoreographer.setPaused(true);
        String animkey = Base64.getEncoder().encodeToString("{\"list\":[{\"type\":\"5\"},{\"type\":\"1\"},{\"type\":\"3\"}]}".getBytes(StandardCharsets.UTF_8));
        server.sendMessage("5@useridanchor@userid10001@userid0@userid0@userid-1@userid@useridanchor@userid10001@userid0@userid0@userid-1@userid"
                + "@userid1@userid1001@userid5@zz@zzg1@zz{\"isdefineanim\":\"1\",\"dtime\":\"10\",\"dexittime\":\"60000\","
                + "\"list\":[{\"x\":\"0.5\",\"y\":\"0.9\"}]}@zz0@zznull@zz" + animkey);
        final ViewGroup drawn = activity.findViewById(R.id.chatroom_giftanmi_layout);
        final ViewGroup screen = activity.findViewById(R.id.svgorframanim_rl);
        final View single = activity.findViewById(R.id.single_gift_anim_iv);
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return drawn.getChildCount() == 1 && screen.getChildCount() == 1 && single.getBackground() != null;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View window = activity.getWindow().getDecorView();
        for (View view : new View[]{drawn.getChildAt(0), single, screen.getChildAt(0)}) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight(), at[0] >= 0 && at[1] >= 0 && view.getHeight() > 0
                    && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        }
    }

    /** With gift effects on, opens the room, where the anchor sends the shop's gift with its frame animation; returns the page's animation layer. */
    private ViewGroup receiveTheGiftWithItsFrameAnimation() throws Exception {
        SharePreferenceSave.getInstance(RuntimeEnvironment.getApplication()).saveOnlyParameters("giftSpecialEffect", "1");
        LivePlayActivity[] opened = new LivePlayActivity[1];
        MultiUserChat server = openRoomWithTheAnchor(opened);
        String animkey = Base64.getEncoder().encodeToString("{\"list\":[{\"type\":\"4\"}]}".getBytes(StandardCharsets.UTF_8));
        server.sendMessage("5@useridanchor@userid10001@userid0@userid0@userid-1@userid@useridanchor@userid10001@userid0@userid0@userid-1@userid"
                + "@userid1@userid1001@userid5@zz@zz@zz@zz@zz@zz" + animkey);
        final ViewGroup screen = opened[0].findViewById(R.id.svgorframanim_rl);
        return screen;
    }

    /** A received gift's frame animation is on the page when the viewer leaves: the page cancels it and empties its layer. */
    @Test
    public void leavingDuringAGiftsFrameAnimationClearsIt() throws Exception {
        giftInShop();
        final ViewGroup screen = receiveTheGiftWithItsFrameAnimation();
        TestHost.idleUntil(() -> screen.getChildCount() == 1);
        page.pause().stop().destroy();
        page = null;
        assertEquals(0, screen.getChildCount());
    }

    /** A received gift's frame animation whose package has no music leaves once its frames are shown. */
    @Test
    public void aGiftsFrameAnimationWithoutMusicLeavesWhenItsFramesEnd() throws Exception {
        String frameurl = "http://127.0.0.1:" + port + "/frames.zip";
        giftInShop(frameurl);
        File frames = new File(CommonData.getExternalFilesDir() + "frames");
        frames.mkdirs();
        Files.write(new File(frames, "data.json").toPath(), "{\"list\":[{\"image\":\"1.png\",\"time\":\"10\"}]}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(frames, "1.png").toPath(), new byte[1]);
        // as a device's player does for a file that is not there
        ShadowMediaPlayer.addException(DataSource.toDataSource(frames + "/" + CommonData.getAnimFileName(frameurl, "_mp3")), new FileNotFoundException());
        final ViewGroup screen = receiveTheGiftWithItsFrameAnimation();
        TestHost.idleUntil(() -> screen.findViewById(R.id.frame_iv) != null);
        TestHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen.findViewById(R.id.frame_iv) == null;
        });
    }

    /** Chooses "Drawing…" in the panel's count dialog, draws three points through the panel and sends: a gift of three, with its points. */
    @Test
    public void aDrawnGiftIsSentWithItsPoints() throws Exception {
        giftInShop();
        LivePlayActivity[] opened = new LivePlayActivity[1];
        openRoomWithTheAnchor(opened);
        final LivePlayActivity activity = opened[0];
        // the chosen gift breathes for ever
        View panel = openGiftPanelAndChooseTheGift(activity, true);
        panel.findViewById(R.id.giftcount_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        activity.getFragmentManager().findFragmentByTag("giftdialog").getView().findViewById(R.id.textview10).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hdgift_rl).getVisibility());
        for (int i = 0; i < 3; i++) {
            panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60 + 100 * i, 200, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        panel.findViewById(R.id.sendgift_sendgift_btn).performClick();
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requests("/sendGiftByType.action") > 0;
            }
        });
        String request = null;
        for (String line : BackendStandIn.requestLog()) {
            request = line.contains("/sendGiftByType.action") ? line : request;
        }
        assertTrue(request, request.contains("\"isdefine\":\"1\"") && request.contains("\"count\":\"3\""));
        String coordinate = request.replaceAll(".*\"coordinate\":\"([^\"]*)\".*", "$1");
        org.json.JSONArray points = new org.json.JSONArray(new String(Base64.getMimeDecoder().decode(coordinate.replace("\\n", "")), StandardCharsets.UTF_8));
        assertEquals(3, points.length());
        for (int i = 0; i < 3; i++) {
            double x = points.getJSONObject(i).getDouble("x"), y = points.getJSONObject(i).getDouble("y");
            assertTrue(points.toString(), x >= 0 && x <= 1 && y >= 0 && y <= 1);
        }
    }

    /** A stroke drawn through the panel, each move with no earlier samples, places a gift at each step of it. */
    @Test
    public void aDrawnStrokePlacesAGiftAtEachStep() throws Exception {
        giftInShop();
        LivePlayActivity[] opened = new LivePlayActivity[1];
        openRoomWithTheAnchor(opened);
        View panel = openGiftPanelAndChooseTheGift(opened[0], true);
        panel.findViewById(R.id.giftcount_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        opened[0].getFragmentManager().findFragmentByTag("giftdialog").getView().findViewById(R.id.textview10).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (int i = 0; i < 3; i++) {
            panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 60 + 100 * i, 200, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(3, ((com.ixretix.uevideo.view.GestueGiftView) opened[0].findViewById(R.id.hdgift_rl)).getJsonPoints().length());
    }

    /**
     * The chat brings its first lines, its connecting and the viewer's arrival, before the page's first
     * layout makes the chat pages, as on a phone; in a quiet room they show once the pages are made.
     */
    @Test
    public void theWatchPageShowsTheArrivalLineOnOpening() throws Exception {
        SharePreferenceSave.getInstance(RuntimeEnvironment.getApplication()).saveOnlyParameters("giftSpecialEffect", "1");
        page = Robolectric.buildActivity(LivePlayActivity.class, tapRoomInList()).create().start().resume();
        final String arrived = page.get().getString(R.string.chatroom_res_connection_success);
        TestHost.idleUntil(() -> {
            com.ixretix.uevideo.function.logic.ChatMessageManager chat = ReflectionHelpers.getField(page.get(), "chatMessageManager");
            return chat != null && chat.mPublicMessageList.toString().contains(arrived);
        });
        page.visible();
        final ListView publicList = page.get().findViewById(R.id.message_listview);
        TestHost.idleUntil(() -> chatShows(publicList, page.get().getString(R.string.chatroom_res_connection_room)) && chatShows(publicList, arrived));
    }
}
