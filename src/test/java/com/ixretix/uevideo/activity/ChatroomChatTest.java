package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.separate.ChatroomSeparateService;
import com.ixretix.uevideo.chatroom.separate.ChatroomWindowView;
import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.entity.PublicMessageEntity;
import com.ixretix.uevideo.fragment.UyiPrivateChatFragment;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.util.AESOperator;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.SharePreferenceSave;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

/**
 * A chat message in the room goes out through the backend's check and the XMPP server (the ejabberd
 * of tools/xmpp-server.sh) to another member, and that member's reply comes back to the room's list; a gift
 * sent from the room's gift panel shows in the same list.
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
        TestHost.openDatabase();
        File data = folder.getRoot();
        TestHost.copyBackend("/room-backend", data);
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.holds());
    }

    private interface Condition {
        boolean holds();
    }

    /** Signs in user 10001 with 1000 gold. */
    private static LoginEntity signIn() throws Exception {
        LoginEntity me = new LoginEntity();
        me.userid = "10001";
        me.password = "123456";
        me.username = "me";
        me.richeslevel = "1";
        me.talentlevel = "1";
        me.myGold = "1000";
        new LoginService().saveOrUpdateLoginInfo(me);
        return me;
    }

    /** Enters the anchor's room and waits until its chat has joined. */
    private ChatroomActivity openRoom() throws Exception {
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
        return room;
    }

    /** Whether the room's public list shows a line that contains the text. */
    private static boolean shown(ChatroomActivity room, String text) {
        ListAdapter adapter = ((ListView) room.findViewById(R.id.message_listview)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            String line = ((PublicMessageEntity) adapter.getItem(i)).message;
            if (line != null && line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Member 10002 signs in to the chat server and joins the room. */
    private MultiUserChat otherJoins() throws Exception {
        other = new XmppManager();
        LoginRq rq = new LoginRq();
        rq.userId = "10002";
        rq.userPwd = "123456";
        assertNotNull(other.getConnection(rq, "startLogin"));
        return other.getUserChat(ROOM, "other@userid10002@userid0@userid0@userid-1@userid");
    }

    @Test
    public void messageGoesOutThroughTheRoomAndTheOtherMembersReplyComesBack() throws Exception {
        LoginEntity me = signIn();
        // the backend passes the message on, encrypted, as the room's text to send
        String myMessage = "0@userid" + ChatroomUtil.setEnterRoomName(ROOM, me, "0", "0") + "@useridhello room";
        String reply = "{\"result\":\"1\",\"msg\":\"\",\"key\":{\"type\":\"1\",\"issend\":\"1\",\"iscancel\":\"1\",\"content\":\""
                + new AESOperator("AES_KEY_16_BYTES", "AES_IV__16_BYTES").encrypt(myMessage).trim() + "\"}}";
        Files.write(new File(folder.getRoot(), "chatmessage.action.json").toPath(), reply.getBytes(StandardCharsets.UTF_8));

        MultiUserChat otherRoom = otherJoins();

        final ChatroomActivity room = openRoom();

        android.widget.EditText input = room.findViewById(R.id.send_msg);
        input.setText("hello room!");
        input.setSelection(input.length());
        // the emoji pager's last key deletes a character
        room.findViewById(R.id.chatroom_face_btn).performClick();
        GridView faces = room.findViewById(R.id.chatting_header_grid);
        faces.performItemClick(null, faces.getCount() - 1, 0);
        assertEquals("hello room", input.getText().toString());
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

        // from a sender with talent level 5 and rich level 3: name, both level icons and text, and the name opens the user card
        otherRoom.sendMessage("0@useridother@userid10002@userid5@userid3@userid-1@userid@useridhi back");
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return shown(room, "hi back");
            }
        });
        ListView list = room.findViewById(R.id.message_listview);
        int i = list.getCount() - 1;
        while (!((PublicMessageEntity) list.getItemAtPosition(i)).message.contains("hi back")) {
            i--;
        }
        TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.message_textview);
        Spanned text = (Spanned) row.getText();
        assertTrue(text.toString(), text.toString().contains("other") && text.toString().endsWith("hi back"));
        assertEquals(2, text.getSpans(0, text.length(), ImageSpan.class).length);
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(row);
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && "ID:10002".contentEquals(((TextView) shadowOf(app)
                .getLatestPopupWindow().getContentView().findViewById(R.id.userinfo_id_tv)).getText()));

        // their rich level goes up to 7: the line ends with level 7's icon
        otherRoom.sendMessage("16@useridother@userid10002@userid5@userid3@userid-1@userid@userid1@userid7");
        String risen = "\u8d22\u5bcc\u7b49\u7ea7\u5347\u4e3a";// 财富等级升为
        waitFor(() -> shown(room, risen));
        for (i = list.getCount() - 1; !((PublicMessageEntity) list.getItemAtPosition(i)).message.contains(risen); i--) {
        }
        String levelUp = ((PublicMessageEntity) list.getItemAtPosition(i)).message;
        assertTrue(levelUp, levelUp.endsWith("src='" + LevelManageLogic.mUserLevelsDrawable[7] + "'/>"));
        text = (Spanned) ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.message_textview)).getText();
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
    }

    /** On a start with no look mode, another member's lines come in: the newest shows whole in the room's public page without a drag, and a tap at its name in the chat's lowest row opens the member's card. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOtherMembersNewestLineShowsWithoutADrag() throws Exception {
        signIn();
        SharePreferenceSave.getInstance(app).saveOnlyParameters("giftSpecialEffect", "1");
        MultiUserChat otherRoom = otherJoins();
        ChatroomActivity room = openRoom();
        for (int i = 1; i <= 6; i++) {
            otherRoom.sendMessage("0@useridother@userid10002@userid5@userid3@userid-1@userid@useridline " + i);
        }
        ListView list = room.findViewById(R.id.message_listview);
        waitFor(() -> list.getCount() > 0 && list.getLastVisiblePosition() == list.getCount() - 1
                && ((PublicMessageEntity) list.getItemAtPosition(list.getCount() - 1)).message.endsWith("line 6"));
        View newest = list.getChildAt(list.getChildCount() - 1);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(newest.getGlobalVisibleRect(seen) && seen.height() == newest.getHeight());
        TextView row = newest.findViewById(R.id.message_textview);
        Spanned text = (Spanned) row.getText();
        int name = text.getSpanStart(text.getSpans(0, text.length(), ClickableSpan.class)[0]);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getTotalPaddingLeft() + row.getLayout().getPrimaryHorizontal(name) + 2;
        float y = at[1] + row.getTotalPaddingTop() + row.getLayout().getLineBaseline(row.getLayout().getLineForOffset(name)) - 2;
        TestHost.tapAt(row.getRootView(), x, y);
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && "ID:10002".contentEquals(((TextView) shadowOf(app)
                .getLatestPopupWindow().getContentView().findViewById(R.id.userinfo_id_tv)).getText()));
    }

    /** Taps the room's Private tab where it shows and draws a frame, which ends the pager's scroll. */
    private static void openPrivateTab(ChatroomActivity room) {
        TestHost.tapAt(((ViewGroup) ((ViewGroup) room.findViewById(R.id.chatroom_pageslidingtab)).getChildAt(0)).getChildAt(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = room.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Another member's red envelope, grabbed in its pop-up: after a tap on the Private tab, the grab's line is drawn whole inside the private list, and the love balloon keeps its place. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGrabbedRedEnvelopesLineShowsWholeInThePrivateTab() throws Exception {
        LoginEntity me = signIn();
        Files.write(new File(folder.getRoot(), "knockNewRedEnvelope.action.json").toPath(),
                "{\"result\":\"1\",\"msg\":\"\",\"key\":{\"getcoin\":\"8\",\"sign\":\"s1\"}}".getBytes(StandardCharsets.UTF_8));
        MultiUserChat otherRoom = otherJoins();
        ChatroomActivity room = openRoom();
        // message 22: the other member's lucky envelope s1 of 5 in this room, shown in its pop-up
        otherRoom.sendMessage("22@useridother@userid10002@userid0@userid0@userid-1@userid@userids1@userid5@userid@userid" + ROOM + "@useridgood luck");
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing()
                && shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.knockredenvelopes_btn) != null);
        TestHost.tapAt(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.knockredenvelopes_btn));
        ListView list = room.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.chatroom_tabs_viewpager + ":1")
                .getView().findViewById(R.id.message_listview);
        waitFor(() -> list.getCount() > 0);
        openPrivateTab(room);
        View row = list.getChildAt(0);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight() && seen.width() == row.getWidth());
        assertTrue(((TextView) row.findViewById(R.id.message_textview)).getText().toString().startsWith("\u62a2\u5230other"));// 抢到
        // the love balloon still starts under the tab strip
        assertEquals(ChatroomActivityTest.place(room.findViewById(R.id.chatroom_pageslidingtab)).bottom,
                ChatroomActivityTest.place(room.findViewById(R.id.populer_love_layout)).top);
        // two private lines from the member follow: the newest is drawn whole in the list without a drag
        sendPrivateLine(me, "first for you");
        sendPrivateLine(me, "second for you");
        waitFor(() -> list.getCount() == 3 && ((PublicMessageEntity) list.getItemAtPosition(2)).message.endsWith("second for you"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View newest = list.getChildAt(list.getChildCount() - 1);
        assertTrue(list.getLastVisiblePosition() == 2 && newest.getGlobalVisibleRect(seen) && seen.height() == newest.getHeight()
                && newest.getBottom() <= list.getHeight() - list.getPaddingBottom());
    }

    /** The other member's private line to the user in the room, sent as the room sends one: type 7 to the user, with the room as chatroom_type. */
    private void sendPrivateLine(LoginEntity me, String words) throws Exception {
        Message line = new Message("10001@" + other.getConnection().getServiceName(), Message.Type.chat);
        line.setProperty("chatroom_type", ROOM);
        line.setBody("7@useridother@userid10002@userid5@userid3@userid-1@userid@userid" + ChatroomUtil.setEnterRoomName(ROOM, me, "0", "0") + "@userid" + words);
        other.sendMessage(line);
    }

    /** Another member's private line to the user in the room, sent as the room sends one (type 7 to the user, with the room as chatroom_type), shows whole in the Private tab. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anotherMembersPrivateLineShowsWholeInThePrivateTab() throws Exception {
        LoginEntity me = signIn();
        otherJoins();
        ChatroomActivity room = openRoom();
        openPrivateTab(room);
        sendPrivateLine(me, "just for you");
        ListView list = room.getSupportFragmentManager().getFragments().stream().filter(page -> page instanceof UyiPrivateChatFragment)
                .findFirst().get().getView().findViewById(R.id.message_listview);
        android.graphics.Rect seen = new android.graphics.Rect();
        // the newest row lies whole in the list, clear of its padding
        waitFor(() -> {
            View row = list.getChildAt(list.getChildCount() - 1);
            return row != null && list.getLastVisiblePosition() == list.getCount() - 1 && row.getGlobalVisibleRect(seen)
                    && seen.width() == row.getWidth() && seen.height() == row.getHeight() && row.getBottom() <= list.getHeight() - list.getPaddingBottom();
        });
        String text = ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.message_textview)).getText().toString();
        assertTrue(text, text.contains("other") && text.endsWith("\u5bf9 \u6211\u8bf4: just for you"));// 对 我说
    }

    /** Another member's guardian and red envelope lines read dark (#333333) with no look mode stored, and white in the night look. */
    @Test
    public void aGuardiansAndARedEnvelopesLinesReadDarkByDayAndWhiteAtNight() throws Exception {
        signIn();
        MultiUserChat otherRoom = otherJoins();
        String from = "@useridother@userid10002@userid0@userid0@userid-1@userid@userid";
        for (String look : new String[]{null, "2"}) {
            if (look != null) {
                roomController.pause().stop().destroy();
                SharePreferenceSave.getInstance(app).saveOnlyParameters("key_look_model", look);
            }
            ChatroomActivity room = openRoom();
            otherRoom.sendMessage("27" + from + "anchor501@userid501@userid0@userid0@userid-1@userid@userid0@userid3@userid1");
            otherRoom.sendMessage("22" + from + "@userid@userid5");
            ListView list = room.findViewById(R.id.message_listview);
            for (String words : new String[]{"Become a guardian", "\u9001\u51fa5\u4e2a"}) {// 送出5个
                waitFor(() -> shown(room, words));
                int i = list.getCount() - 1;
                while (!((PublicMessageEntity) list.getItemAtPosition(i)).message.contains(words)) {
                    i--;
                }
                Spanned text = (Spanned) ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.message_textview)).getText();
                int at = text.toString().indexOf(words);
                assertEquals(look == null ? 0xff333333 : 0xffffffff, text.getSpans(at, at + 1, ForegroundColorSpan.class)[0].getForegroundColor());
            }
        }
    }

    /** Lines the server words for the user (24 to the Private tab, 53 to both tabs) keep their dark text by day. */
    @Test
    public void serverWordedLinesReadDarkByDay() throws Exception {
        signIn();
        MultiUserChat otherRoom = otherJoins();
        ChatroomActivity room = openRoom();
        otherRoom.sendMessage(String.join("@userid", "24", "other", "10001", "0", "0", "-1", "", "", "", "", "", "", "",
                java.util.Base64.getEncoder().encodeToString("{\"pirvatetext\":\"<font color='#333333'>You won</font>\"}".getBytes(StandardCharsets.UTF_8))));
        otherRoom.sendMessage("53@userid" + java.util.Base64.getEncoder().encodeToString(("{\"privateandroid\":\"<font color='#333333'>Week ends</font>\","
                + "\"publicandroid\":\"<font color='#333333'>Week ends</font>\"}").getBytes(StandardCharsets.UTF_8)));
        ListView privateList = room.getSupportFragmentManager().getFragments().stream().filter(page -> page instanceof UyiPrivateChatFragment)
                .findFirst().get().getView().findViewById(R.id.message_listview);
        ListView publicList = room.findViewById(R.id.message_listview);
        waitFor(() -> privateList.getCount() == 2 && shown(room, "Week ends"));
        int checked = 0;
        for (ListView list : new ListView[]{privateList, publicList}) {
            for (int i = 0; i < list.getCount(); i++) {
                String line = ((PublicMessageEntity) list.getItemAtPosition(i)).message;
                if (line.contains("You won") || line.contains("Week ends")) {
                    Spanned text = (Spanned) ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.message_textview)).getText();
                    assertEquals(line, 0xff333333, text.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
                    checked++;
                }
            }
        }
        assertEquals(3, checked);
    }

    @Test
    public void aGiftOfAChosenCountGoesToTheAnchorAndShowsInTheRoom() throws Exception {
        signIn();
        DB_CommonData.myDB.execSQL("insert into giftstyle_title(tabname,ptype) values(?,?)", new String[]{"Gifts", "1"});
        GoodsListRsEntity rose = new GoodsListRsEntity();
        rose.productid = "1";
        rose.pname = "Rose";
        rose.pvalue = "10";
        rose.ptype = "1";
        rose.sgifttype = "0";
        rose.pburl = "http://127.0.0.1:" + port + "/room.png";
        new GoodsListService().saveAll(new ArrayList<GoodsListRsEntity>(Collections.singletonList(rose)));
        // the server takes the 300 roses and answers with the count it took
        Files.write(new File(folder.getRoot(), "sendGiftByType.action.json").toPath(), ("{\"result\":\"1\",\"msg\":\"\","
                + "\"productid\":\"1\",\"count\":\"300\",\"value\":\"10\",\"userid\":\"10001\",\"isdefineanim\":\"0\"}").getBytes(StandardCharsets.UTF_8));
        final ChatroomActivity room = openRoom();

        // the chosen gift breathes for ever: frames run only as the clock is moved on
        ShadowChoreographer.setPaused(true);
        room.findViewById(R.id.chatroom_gift_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View panel = shadowOf(app).getLatestPopupWindow().getContentView();
        GridView gifts = (GridView) panel.findViewById(R.id.sendgift_gridview);
        gifts.performItemClick(gifts.getChildAt(0), 0, 0);
        panel.findViewById(R.id.giftcount_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        TextView threeHundred = (TextView) room.getFragmentManager().findFragmentByTag("giftdialog").getView().findViewById(R.id.textview5);
        assertEquals("300", threeHundred.getText().toString());
        threeHundred.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("300", ((TextView) panel.findViewById(R.id.giftcount_textview)).getText().toString());
        panel.findViewById(R.id.sendgift_sendgift_btn).performClick();

        // the room counts the gift up in its list by the panel's counts to the number sent ("300个Rose", as the code writes it)
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // a collection just after the gift's image starts to load keeps the line
                shadowOf(Looper.getMainLooper()).idle();
                System.gc();
                return shown(room, "300\u4e2aRose");
            }
        });
        assertTrue(shown(room, "50\u4e2aRose"));
        String request = ScreenTestSupport.lastRequest("sendGiftByType.action");
        assertTrue(request, request.contains("\"count\":\"300\"") && request.contains("\"reciveid\":\"501\""));

        // another member's 9999 roses to the anchor, the panel's last count: counted up to 9999
        otherJoins().sendMessage("5@useridother@userid10002@userid0"
                + "@userid0@userid-1@userid@useridanchor501@userid501@userid0@userid0@userid1@userid@userid9999@userid1@userid0@zz@zz1@zz{}@zz0@zz@zz");
        waitFor(() -> shown(room, "9999\u4e2aRose"));
        assertTrue(shown(room, "3344\u4e2aRose"));
    }

    /** The gift panel holds a page's gifts in columns: its second and third gifts, each tapped where it shows, are each sent to the anchor. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGiftPanelsSecondAndThirdGiftsAreChosenWhereTheyShowAndSent() throws Exception {
        signIn();
        DB_CommonData.myDB.execSQL("insert into giftstyle_title(tabname,ptype) values(?,?)", new String[]{"Gifts", "1"});
        ArrayList<GoodsListRsEntity> gifts = new ArrayList<GoodsListRsEntity>();
        for (String name : new String[]{"Rose", "Kiss", "Car"}) {
            GoodsListRsEntity gift = new GoodsListRsEntity();
            gift.productid = String.valueOf(gifts.size() + 1);
            gift.pname = name;
            gift.pvalue = "10";
            gift.ptype = "1";
            gift.sgifttype = "0";
            gifts.add(gift);
        }
        new GoodsListService().saveAll(gifts);
        ChatroomActivity room = openRoom();

        // the chosen gift breathes for ever: frames run only as the clock is moved on
        ShadowChoreographer.setPaused(true);
        for (int i = 1; i <= 2; i++) {
            TestHost.tapAt(room.findViewById(R.id.chatroom_gift_btn));
            // until the panel shows with its gifts laid out in a row
            GridView[] grid = new GridView[1];
            waitFor(() -> {
                PopupWindow shown = shadowOf(app).getLatestPopupWindow();
                grid[0] = shown.isShowing() ? (GridView) shown.getContentView().findViewById(R.id.sendgift_gridview) : null;
                return grid[0] != null && grid[0].getChildCount() == 3 && grid[0].getChildAt(2).getLeft() > 0;
            });
            View panel = shadowOf(app).getLatestPopupWindow().getContentView();
            TestHost.tapAt(grid[0].getChildAt(i));
            // a list takes a tap as a click once its pressed state has shown
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
            TestHost.tapAt(panel.findViewById(R.id.sendgift_sendgift_btn));
            String productid = "\"productid\":\"" + (i + 1) + "\"";
            waitFor(() -> String.valueOf(ScreenTestSupport.lastRequest("sendGiftByType.action")).contains(productid));
            // the gift button takes one tap a second of the wall clock
            Thread.sleep(1000);
        }
    }

    /** Another member's drawn gift (points 0..1 of the area under the room's 56 dp top) keeps its shape here, drawn over the room's cover. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDrawnGiftFromAnotherMemberShowsItsShape() throws Exception {
        signIn();
        GoodsListRsEntity rose = new GoodsListRsEntity();
        rose.productid = "1";
        rose.pburl = String.valueOf(R.drawable.default_visitor);
        new GoodsListService().saveAll(new ArrayList<GoodsListRsEntity>(Collections.singletonList(rose)));
        SharePreferenceSave.getInstance(app).saveOnlyParameters("giftSpecialEffect", "1");
        MultiUserChat otherRoom = otherJoins();
        final ChatroomActivity room = openRoom();
        double[] xs = {0.1, 0.5, 0.8}, ys = {0.1, 0.5, 0.9};
        otherRoom.sendMessage("5@useridother@userid10002@userid0@userid0@userid-1@userid@useridanchor501@userid" + ROOM
                + "@userid0@userid0@userid-1@userid@userid3@userid1@userid30@zz@zzg1@zz{\"isdefineanim\":\"1\",\"dtime\":\"10\",\"dexittime\":\"60000\","
                + "\"list\":[{\"x\":\"0.1\",\"y\":\"0.1\"},{\"x\":\"0.5\",\"y\":\"0.5\"},{\"x\":\"0.8\",\"y\":\"0.9\"}]}@zz0@zznull@zznull");
        final ViewGroup layer = room.findViewById(R.id.chatroom_giftanmi_layout);
        waitFor(() -> layer.getChildCount() == 3 && layer.getChildAt(2).getHeight() > 0);
        View page = room.findViewById(android.R.id.content);
        int top = DipUtils.dip2px(room, 56);
        int[] origin = new int[2], at = new int[2];
        page.getLocationInWindow(origin);
        for (int i = 0; i < 3; i++) {
            layer.getChildAt(i).getLocationInWindow(at);
            assertEquals((int) (xs[i] * page.getWidth()), at[0] - origin[0]);
            assertEquals(top + (int) (ys[i] * (page.getHeight() - top)), at[1] - origin[1]);
            assertTrue(at[1] + layer.getChildAt(i).getHeight() <= room.getWindow().getDecorView().getHeight());
        }
        // the room has no stream, so its cover shows; the drawing lies over it and over the pages
        assertEquals(View.VISIBLE, room.findViewById(R.id.chatroom_loading_imageview).getVisibility());
        View window = room.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        for (int i = 0; i < 3; i++) {
            ImageView image = (ImageView) layer.getChildAt(i);
            image.getLocationInWindow(at);
            Bitmap gift = ((BitmapDrawable) image.getDrawable()).getBitmap();
            assertEquals(Integer.toHexString(gift.getPixel(gift.getWidth() / 2, gift.getHeight() / 2)),
                    Integer.toHexString(shot.getPixel(at[0] + image.getWidth() / 2, at[1] + image.getHeight() / 2)));
        }
    }

    /** The same plain gift twice from another member: the second one's image is cached, and each shows a bar that slides in and leaves. */
    @Test
    public void aPlainGiftSentTwiceShowsABarThatLeavesEachTime() throws Exception {
        signIn();
        GoodsListRsEntity rose = new GoodsListRsEntity();
        rose.productid = "1";
        rose.pname = "Rose";
        rose.pburl = "http://127.0.0.1:" + port + "/room.png";
        new GoodsListService().saveAll(new ArrayList<GoodsListRsEntity>(Collections.singletonList(rose)));
        SharePreferenceSave.getInstance(app).saveOnlyParameters("giftSpecialEffect", "1");
        MultiUserChat otherRoom = otherJoins();
        ChatroomActivity room = openRoom();
        final ViewGroup layer = room.findViewById(R.id.chatroom_giftanmi_layout);
        // frames stand still, so the bar keeps its sliding-in animation where the test can see it
        ShadowChoreographer.setPaused(true);
        for (int gift = 0; gift < 2; gift++) {
            otherRoom.sendMessage("5@useridother@userid10002@userid0@userid0@userid-1@userid@useridanchor501@userid" + ROOM
                    + "@userid0@userid0@userid-1@userid@userid2@userid1@userid30@zz@zzg1@zz{}@zz0@zznull@zznull");
            waitFor(() -> layer.getChildCount() == 1);
            TextView count = (TextView) ((ViewGroup) layer.getChildAt(0)).getChildAt(2);
            assertEquals("x2", count.getText().toString());
            assertTrue(layer.getChildAt(0).getAnimation() instanceof TranslateAnimation);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
            assertEquals(0, layer.getChildCount());
        }
    }

    @Test
    public void roomsConnectAndStatusLinesShowInPublicChat() throws Exception {
        signIn();
        final ListView publicList = (ListView) openRoom().findViewById(R.id.message_listview);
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

    /** A visitor who has not signed in watches the room as the anchor starts a voice link with another room: the partner's view shows. */
    @Test
    public void aVoiceLinkShowsItsPartnerToAVisitor() throws Exception {
        MultiUserChat otherRoom = otherJoins();
        final ChatroomActivity room = openRoom();
        // 36: field 9 the link (type 1, micstyle 2 a voice link, neither side this viewer); field 11 is this room, so 6 to 8 are the partner's
        String link = Base64.getEncoder().encodeToString("{\"mtype\":\"1\",\"micstyle\":\"2\",\"isuserA\":\"501\",\"isuserB\":\"502\"}".getBytes(StandardCharsets.UTF_8));
        otherRoom.sendMessage("36@useridanchor502@userid20002@userid0@userid0@userid-1@userid@useridrtmp://127.0.0.1:1935/live/20002@userid@userid"
                + link + "@userid@userid" + ROOM);
        final View partner = room.findViewById(R.id.chatroom_connectmicro_videoview_layout);
        waitFor(() -> partner.getVisibility() == View.VISIBLE);
    }

    @Test
    public void smallWindowRoomOpensFromTheFunctionPanelAndClosesWithItsCounts() throws Exception {
        signIn();
        Files.write(new File(folder.getRoot(), "addroomfunction.action.json").toPath(),
                "{\"result\":\"1\",\"addlistnew1\":[{\"type\":\"10\",\"name\":\"Small window\",\"isauth\":\"1\"}]}".getBytes(StandardCharsets.UTF_8));
        final MultiUserChat otherRoom = otherJoins();
        final ChatroomActivity room = openRoom();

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
        TestHost.tapAt(window, 5, 5);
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
