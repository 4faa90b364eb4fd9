package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.emoji.EmojiSpecies;
import com.ixretix.uevideo.http.entity.ChatroomRs;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.util.AESOperator;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.viewholders.ChatroomRsItemHolder;
import com.ixretix.uevideo.xmpp.core.XmppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Entering a room from its entry in the room list, with the room's reply from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatroomActivityTest {
    private File data;
    private int port;
    private ActivityController<ChatroomActivity> roomController;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        data = folder.getRoot();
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
    }

    /** Runs the main looper until the condition holds; replies arrive from HttpMessage's threads. */
    private static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.holds());
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    private static boolean requested(String path) {
        for (String line : BackendStandIn.requestLog()) {
            if (line.startsWith("POST " + path + " ")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void roomListEntryOpensTheRoomWithTheBackendsEntryReply() throws Exception {
        String list = new String(Files.readAllBytes(new File(data, "allRoomList.action.json").toPath()), StandardCharsets.UTF_8);
        ArrayList<ChatroomRsEntity> entries = new Gson().fromJson(list, ChatroomRs.class).list;
        Activity hall = Robolectric.buildActivity(Activity.class).setup().get();
        View entry = new ChatroomRsItemHolder(hall, entries, "1").getView(0, null, new FrameLayout(hall));

        entry.findViewById(R.id.transparent_imageview).performClick();

        Intent intent = shadowOf(hall).getNextStartedActivity();
        assertEquals(ChatroomActivity.class.getName(), intent.getComponent().getClassName());
        roomController = Robolectric.buildActivity(ChatroomActivity.class, intent).setup();
        final ChatroomActivity room = roomController.get();
        assertEquals("anchor501", ((TextView) room.findViewById(R.id.name_textview)).getText().toString());

        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return requested("/isEnterChatroom.action");
            }
        });
        // the entry reply's start count becomes the audience tab's count; a room of type 1 stays open
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return tabTitles(room).contains("12");
            }
        });
        assertFalse(room.isFinishing());
    }

    /** The room that the room tests open: 10001, of anchor 501. */
    static ChatroomRsEntity anchorRoom() {
        ChatroomRsEntity entry = new ChatroomRsEntity();
        entry.roomid = "10001";
        entry.userid = "501";
        entry.username = "anchor501";
        entry.roomtype = "1";
        return entry;
    }

    private ChatroomActivity openRoom() {
        ChatroomRsEntity entry = anchorRoom();
        roomController = Robolectric.buildActivity(ChatroomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatroomActivity.class).putExtra("chatroomRs", entry)).setup();
        return roomController.get();
    }

    @Test
    public void roomRefusedByTheBackendIsLeftWithItsMessage() throws Exception {
        Files.write(new File(data, "isEnterChatroom.action.json").toPath(),
                "{\"result\":\"0\",\"msg\":\"You were kicked out of this room\"}".getBytes(StandardCharsets.UTF_8));
        final ChatroomActivity room = openRoom();

        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return room.isFinishing();
            }
        });
        assertEquals("You were kicked out of this room", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void managersUserPopupMutesAndPrivateChatsInSentences() throws Exception {
        LoginEntity me = ScreenTestSupport.signIn();
        me.role = "2@xx10001@xx3";// a manager of room 10001
        new LoginService().saveOrUpdateLoginInfo(me);
        Files.write(new File(data, "getUserInfo.action.json").toPath(), ("{\"result\":\"1\",\"msg\":\"\",\"list\":[{\"userid\":\"501\","
                + "\"username\":\"anchor501\",\"talentlevel\":\"1\",\"richeslevel\":\"1\",\"role\":\"0\",\"headiconurl\":\"\"}]}").getBytes(StandardCharsets.UTF_8));
        ChatroomActivity room = openRoom();

        View popup = openAnchorsPopup(room);
        Button mute = popup.findViewById(R.id.userinfo_banchat_btn);
        assertEquals("Mute", mute.getText().toString());
        mute.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()), texts(confirm.getWindow().getDecorView()).contains("|Mute anchor501 in this room?|"));
        confirm.dismiss();

        openAnchorsPopup(room).findViewById(R.id.userinfo_privatechat_btn).performClick();
        assertEquals("To anchor501 says", ((TextView) room.findViewById(R.id.send_msg)).getHint().toString());
    }

    /** The anchor's info area opens the user pop-up, which fills in from the user's info reply. */
    private static View openAnchorsPopup(ChatroomActivity room) throws Exception {
        room.findViewById(R.id.look_userinfo_vw).performClick();
        final View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "anchor501".contentEquals(((TextView) popup.findViewById(R.id.userinfo_name_tv)).getText())
                        && popup.findViewById(R.id.userinfo_manage_layout).getVisibility() == View.VISIBLE;
            }
        });
        return popup;
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder("|");
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static String tabTitles(Activity room) {
        StringBuilder titles = new StringBuilder();
        android.view.ViewGroup strip = (android.view.ViewGroup) ((android.view.ViewGroup) room.findViewById(R.id.chatroom_pageslidingtab)).getChildAt(0);
        for (int i = 0; strip != null && i < strip.getChildCount(); i++) {
            if (strip.getChildAt(i) instanceof TextView) {
                titles.append(((TextView) strip.getChildAt(i)).getText()).append('|');
            }
        }
        return titles.toString();
    }

    /** At 320x470 the room's top bar, video, tabs, pages and input row lie apart, and its gift button, tapped where it shows, opens the gift panel. */
    @Test
    public void roomsPartsLieApartAndItsGiftButtonOpensTheGiftPanelWhereItShows() throws Exception {
        ScreenTestSupport.signIn();
        ChatroomActivity room = openRoom();
        waitFor(() -> requested("/isEnterChatroom.action"));
        int[] parts = {R.id.exit_iv, R.id.name_textview, R.id.roomid_tv, R.id.chatroom_attention_tv, R.id.chatroom_audience_text,
                R.id.chatroom_share_img, R.id.videoview_layout, R.id.chatroom_pageslidingtab, R.id.chatroom_tabs_viewpager,
                R.id.send_msg, R.id.chatroom_face_btn, R.id.send, R.id.chatroom_gift_btn, R.id.multifunction_btn};
        for (int i = 0; i < parts.length; i++) {
            for (int j = i + 1; j < parts.length; j++) {
                assertFalse(room.getResources().getResourceEntryName(parts[i]) + " over " + room.getResources().getResourceEntryName(parts[j]),
                        Rect.intersects(place(room.findViewById(parts[i])), place(room.findViewById(parts[j]))));
            }
        }
        TestHost.tapAt(room.findViewById(R.id.chatroom_gift_btn));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sendgift_gridview));
    }

    /** A start with another setting stored but no look mode, where the room's day style never runs. */
    private ChatroomActivity openRoomWithoutALookMode(String servermark) throws Exception {
        LoginEntity me = ScreenTestSupport.signIn();
        me.servermark = servermark;
        new LoginService().saveOrUpdateLoginInfo(me);
        SharePreferenceSave.getInstance(RuntimeEnvironment.getApplication()).saveOnlyParameters("giftSpecialEffect", "1");
        return openRoom();
    }

    /** Leave and more show without the look mode: more, tapped where it shows, opens the function panel, and leave ends the room. */
    @Test
    public void leaveAndMoreWorkWhereTheyShowWithoutALookMode() throws Exception {
        ChatroomActivity room = openRoomWithoutALookMode(null);
        TestHost.tapAt(room.findViewById(R.id.multifunction_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));// the panel opens after 100 ms
        assertEquals(View.VISIBLE, room.findViewById(R.id.function_layout).getVisibility());
        TestHost.tapAt(room.findViewById(R.id.exit_iv));
        assertTrue(room.isFinishing());
    }

    /** Bullet comments fly over the video only, below the top bar with the anchor's name and the viewers. */
    @Test
    public void bulletCommentsFlyOverTheVideoOnly() throws Exception {
        ChatroomActivity room = openRoomWithoutALookMode(null);
        Rect video = place(room.findViewById(R.id.videoview_layout)), layer = place(room.findViewById(R.id.sv_danmaku));
        assertTrue(layer + " over " + video, video.contains(layer) && !Rect.intersects(layer, place(room.findViewById(R.id.roominfo_rl))));
    }

    /** Without the look mode the chat switch shows its words, both drawn whole within the switch. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chatSwitchShowsItsWordsWithoutALookMode() throws Exception {
        View chatSwitch = openRoomWithoutALookMode(null).findViewById(R.id.chat_switch);
        StringBuilder words = new StringBuilder();
        chatSwitch.draw(new Canvas(Bitmap.createBitmap(chatSwitch.getWidth(), chatSwitch.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint paint) {
                float half = paint.measureText(text, start, end) / 2;
                words.append(x - half >= 0 && x + half <= chatSwitch.getWidth() ? text : "(cut)").append('|');
            }
        });
        assertEquals("Public|Private|", words.toString());
    }

    /** A gift sent from the gift panel, each tapped where it shows, on a start with no look mode: then no words lie over the top bar but its own. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void afterAGiftNoWordsLieOverTheTopBar() throws Exception {
        ChatroomActivity room = openRoomWithoutALookMode(null);
        DB_CommonData.myDB.execSQL("insert into giftstyle_title(tabname,ptype) values(?,?)", new String[]{"Gifts", "1"});
        GoodsListRsEntity rose = new GoodsListRsEntity();
        rose.productid = "1";
        rose.pvalue = "10";
        rose.ptype = "1";
        rose.sgifttype = "0";
        new GoodsListService().saveAll(new ArrayList<GoodsListRsEntity>(Collections.singletonList(rose)));
        ShadowChoreographer.setPaused(true);// the chosen gift breathes for ever: frames run only as the clock is moved on
        TestHost.tapAt(room.findViewById(R.id.chatroom_gift_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView gifts = panel.findViewById(R.id.sendgift_gridview);
        waitFor(() -> gifts.getChildCount() == 1);
        TestHost.tapAt(gifts.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        TestHost.tapAt(panel.findViewById(R.id.sendgift_sendgift_btn));
        // the room sets its balance 200 ms after the gift's reply
        TextView balance = room.findViewById(R.id.balance_textview);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return balance.length() > 0;
        });
        View bar = room.findViewById(R.id.roominfo_rl);
        assertEquals("", wordsOver(room.getWindow().getDecorView(), bar));
    }

    /** The words of the shown views, outside the bar, that lie over its place. */
    private static String wordsOver(View view, View bar) {
        String words = view instanceof TextView && view.isShown() && ((TextView) view).length() > 0
                && Rect.intersects(place(view), place(bar)) ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view != bar && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            words += wordsOver(((ViewGroup) view).getChildAt(i), bar);
        }
        return words;
    }

    /** With the emoji panel up, Send shows and gift and more hide: the row keeps switch, input, Emoji and Send in order, none 0 wide. */
    @Test
    public void inputRowKeepsItsOrderWhileSendShows() throws Exception {
        ChatroomActivity room = openRoomWithoutALookMode("0-1");// may chat, so Emoji opens its panel
        TestHost.tapAt(room.findViewById(R.id.chatroom_face_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));// the panel opens after 100 ms
        assertEquals(View.GONE, room.findViewById(R.id.chatroom_gift_btn).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.multifunction_btn).getVisibility());
        int right = 0;
        for (int id : new int[] {R.id.chat_switch, R.id.send_msg, R.id.chatroom_face_btn, R.id.send}) {
            Rect at = place(room.findViewById(id));
            assertTrue(room.getResources().getResourceEntryName(id) + " at " + at, at.width() > 0 && at.left >= right && at.right <= 320);
            right = at.right;
        }
    }

    /** The gift bars' layer is drawn after the audience heads, so over them. */
    @Test
    public void giftLayerLiesOverTheAudienceHeads() throws Exception {
        ChatroomActivity room = openRoom();
        ViewGroup root = (ViewGroup) room.findViewById(R.id.audience_list_rl).getParent();
        assertTrue("heads drawn over the gift layer",
                root.indexOfChild(room.findViewById(R.id.audience_list_rl)) < root.indexOfChild(room.findViewById(R.id.chatroom_giftanmi_layout)));
    }

    /** The co-host's cover and loading start hidden and, once shown, lie in the video's right half. */
    @Test
    public void coHostsVideoStartsHiddenAndLiesInTheVideosRightHalf() throws Exception {
        ChatroomActivity room = openRoom();
        int[] coHost = {R.id.chatroom_connectmicro_videoview_layout, R.id.chatroom_connectmicro_loading_imageview,
                R.id.connectmicro_loading_layout, R.id.chatroom_connectmicro_loading_progressbar};
        for (int id : coHost) {
            assertFalse(room.getResources().getResourceEntryName(id) + " shown", room.findViewById(id).isShown());
        }
        for (int id : coHost) {
            room.findViewById(id).setVisibility(View.VISIBLE);// as ChatroomVideoViewLogic does on a co-host's start
        }
        shadowOf(Looper.getMainLooper()).idle();
        Rect video = place(room.findViewById(R.id.videoview_layout));
        Rect half = new Rect(video.centerX(), video.top, video.right, video.bottom);
        for (int id : coHost) {
            assertTrue(room.getResources().getResourceEntryName(id), half.contains(place(room.findViewById(id))));
        }
    }

    /** The user card's buttons, opened by a tap on the anchor's name, keep their words on one line (text measured as drawn). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void userCardsButtonsKeepTheirWordsOnOneLine() throws Exception {
        ScreenTestSupport.signIn();
        ChatroomActivity room = openRoom();
        TestHost.tapAt(room.findViewById(R.id.look_userinfo_vw));
        View card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int id : new int[] {R.id.userinfo_attention_btn, R.id.userinfo_privatechat_btn, R.id.userinfo_sendgift_btn, R.id.userinfo_homepage_btn}) {
            TextView button = card.findViewById(id);
            assertEquals(button.getText().toString(), 1, button.getLineCount());
        }
    }

    /** The view's place in the window. */
    static Rect place(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void functionPanelFillsFromTheAddFunctionReplyAndItsEntriesAnswerATap() throws Exception {
        ScreenTestSupport.signIn();
        Files.write(new File(data, "addroomfunction.action.json").toPath(), ("{\"result\":\"1\",\"addlistnew1\":["
                + "{\"type\":\"1\",\"name\":\"Guardian\",\"isauth\":\"2\",\"des\":\"Guardians from level 5\"},"
                + "{\"type\":\"2\",\"name\":\"Red envelope\",\"isauth\":\"2\",\"des\":\"No envelopes today\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        ChatroomActivity room = openRoom();
        room.findViewById(R.id.multifunction_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));

        final RecyclerView panel = room.findViewById(R.id.m_recycler_list1);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return panel.getAdapter() != null && panel.getAdapter().getItemCount() == 2;
            }
        });
        panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 480, 200);
        assertEquals("Guardian", ((TextView) panel.getChildAt(0).findViewById(R.id.function_tv)).getText().toString());
        panel.getChildAt(0).performClick();
        assertEquals("Guardians from level 5", ShadowToast.getTextOfLatestToast());
    }

    /** More, tapped where it shows on a start with no look mode, opens the function panel, whose items lie side by side; Feedback, tapped where it shows, opens the feedback page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void moreOpensTheFunctionPanelWhoseItemsOpenWhereTheyShow() throws Exception {
        ScreenTestSupport.signIn();
        RecyclerView panel = openFunctionPanel("{\"type\":\"1\",\"name\":\"Guardian\",\"isauth\":\"1\"},"
                + "{\"type\":\"13\",\"name\":\"Feedback\",\"isauth\":\"1\"}", 2);
        TestHost.tapAt(panel.getChildAt(1));
        assertEquals(FeedbackActivity.class.getName(), shadowOf((Activity) panel.getContext()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The room, on a start with no look mode, with the function panel that more, tapped where it shows, opens with the reply's items. */
    private RecyclerView openFunctionPanel(String items, int count) throws Exception {
        SharePreferenceSave.getInstance(RuntimeEnvironment.getApplication()).saveOnlyParameters("giftSpecialEffect", "1");
        Files.write(new File(data, "addroomfunction.action.json").toPath(),
                ("{\"result\":\"1\",\"addlistnew1\":[" + items + "]}").getBytes(StandardCharsets.UTF_8));
        ChatroomActivity room = openRoom();
        TestHost.tapAt(room.findViewById(R.id.multifunction_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        RecyclerView panel = room.findViewById(R.id.m_recycler_list1);
        waitFor(() -> panel.getChildCount() == count);
        return panel;
    }

    /** Red envelope opens in the room's window below the video: its fields, filled in, and its button, tapped where they show, send it. */
    @Test
    public void aRedEnvelopeFilledInAndSentWhereItShowsIsSent() throws Exception {
        ScreenTestSupport.signIn();
        Files.write(new File(data, "sendNewRedEnvelope.action.json").toPath(),
                "{\"result\":\"1\",\"msg\":\"Red envelope sent\"}".getBytes(StandardCharsets.UTF_8));
        TestHost.tapAt(openFunctionPanel("{\"type\":\"2\",\"name\":\"Red envelope\",\"isauth\":\"1\"}", 1).getChildAt(0));
        View envelope = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int id : new int[] {R.id.redenvelopes_coin_edittext, R.id.redenvelopes_count_edittext, R.id.redenvelopes_des_edittext}) {
            TestHost.tapAt(envelope.findViewById(id));
            ((TextView) envelope.findViewById(id)).setText("10");
        }
        TestHost.tapAt(envelope.findViewById(R.id.redenvelopes_send_btn));
        waitFor(() -> "Red envelope sent".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Horn, from more on a start with no look mode, reads on its own background with the small horn chosen and the emoji pages hidden until
     *  the emoji button; a tap on the big horn chooses it, and Broadcast, tapped where it shows, asks for a message, then sends it as type 2. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hornReadsOnItsBackgroundAndBroadcastSendsWhereItShows() throws Exception {
        LoginEntity me = ScreenTestSupport.signIn();
        me.richeslevel = "5";// the level a broadcast asks for
        new LoginService().saveOrUpdateLoginInfo(me);
        TestHost.tapAt(openFunctionPanel("{\"type\":\"3\",\"name\":\"Horn\",\"isauth\":\"1\"}", 1).getChildAt(0));
        View horn = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView price = horn.findViewById(R.id.main_title_tv), count = horn.findViewById(R.id.numbertext_textview);
        waitFor(() -> "Small horn: 100 coins".contentEquals(price.getText()) && "0/30".contentEquals(count.getText()));
        TestHost.assertOpaque(horn);
        View pages = horn.findViewById(R.id.chatroom_viewpager);
        assertFalse(pages.isShown());
        TestHost.tapAt(horn.findViewById(R.id.inputtext_imageview));
        assertTrue(pages.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));// its scroll to the pages ends
        TestHost.tapAt(horn.findViewById(R.id.big_broadcast_rl));
        assertEquals("Big horn: 500 coins 0/60", price.getText() + " " + count.getText());
        TestHost.tapAt(horn.findViewById(R.id.pay_tv));
        assertEquals("Please enter the broadcast text", ShadowToast.getTextOfLatestToast());
        TestHost.tapAt(horn.findViewById(R.id.inputtext_edittext));
        ((TextView) horn.findViewById(R.id.inputtext_edittext)).setText("Hello room");
        TestHost.tapAt(horn.findViewById(R.id.pay_tv));
        waitFor(() -> requested("/validateSendBroadcast.action"));
        assertTrue(ScreenTestSupport.lastRequest("validateSendBroadcast.action").contains("\"type\":\"2\""));
    }

    /** More → Co-host, on a start with no look mode, shows the co-host list's rooms inside the room's window; a room tapped where it shows becomes the chosen one, and Start, tapped where it shows, asks to co-host with it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void coHostPopupShowsTheRoomsAndStartsWithTheOnePicked() throws Exception {
        ScreenTestSupport.signIn();
        TestHost.tapAt(openFunctionPanel("{\"type\":\"11\",\"name\":\"Co-host\",\"isauth\":\"1\"}", 1).getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));// the list refreshes as it shows

        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView chosen = popup.findViewById(R.id.main_title_tv);
        waitFor(() -> chosen.getText().length() > 0);// the list's reply has come
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View picked = ((GridView) popup.findViewById(R.id.grid_view_with_header_and_footer)).getChildAt(1);
        assertEquals("Night songs", ((TextView) picked.findViewById(R.id.m_roomname)).getText().toString());
        LivePlayActivityTest.assertInWindow(picked.findViewById(R.id.audienceitem_layout));
        TestHost.tapAt(picked.findViewById(R.id.audienceitem_layout));
        assertEquals(View.VISIBLE, picked.findViewById(R.id.accountselect_imageview).getVisibility());
        assertTrue(chosen.getText().toString().endsWith("Night songs"));
        LivePlayActivityTest.assertInWindow(popup.findViewById(R.id.pay_tv));
        TestHost.tapAt(popup.findViewById(R.id.pay_tv));
        waitFor(() -> requested("/roomConnectMicro.action"));
        assertTrue(ScreenTestSupport.lastRequest("roomConnectMicro.action").contains("\"friendid\":\"20002\""));
    }

    /** Guardian, opened from more where it shows on a start with no look mode, reads its price whole on one line beside its button. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void guardiansPriceReadsWholeBesideItsButton() throws Exception {
        ScreenTestSupport.signIn();
        // bronze is taken, so silver is chosen, at 600 coins for a week
        Files.write(new File(data, "getDefaultGuardian.action.json").toPath(), ("{\"result\":\"1\",\"list\":[{\"type\":\"1\",\"isopenfull\":\"1\"},"
                + "{\"type\":\"2\",\"isopenfull\":\"0\"},{\"type\":\"3\",\"isopenfull\":\"0\"}],"
                + "\"plist\":[{\"type\":\"2\",\"list\":[{\"value\":\"600\",\"ndatades\":\"1 week\"}]}]}").getBytes(StandardCharsets.UTF_8));
        TestHost.tapAt(openFunctionPanel("{\"type\":\"1\",\"name\":\"Guardian\",\"isauth\":\"1\"}", 1).getChildAt(0));

        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView price = popup.findViewById(R.id.main_title_tv);
        waitFor(() -> "Silver guardian: 600 coins".contentEquals(price.getText()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, price.getLineCount());
        assertTrue(price.getLayout().getLineWidth(0) <= price.getWidth());
        assertFalse(Rect.intersects(place(price), place(popup.findViewById(R.id.pay_tv))));
    }

    /** The emoji panel holds its keys in rows of seven: a key of the third row, tapped where it shows, puts its emoji into the input, and Send sends it to the room's chat. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEmojiTappedWhereItShowsGoesIntoTheInputAndSendSendsIt() throws Exception {
        TestHost.startXmpp();
        TestHost.openDatabase();
        LoginEntity me = new LoginEntity();
        me.userid = "10001";// an account of the chat server
        me.password = "123456";
        me.username = "me";
        me.servermark = "0-1";// a bound phone, which the emoji button asks for
        new LoginService().saveOrUpdateLoginInfo(me);
        ChatroomActivity room = openRoom();
        waitFor(() -> room.muc != null && room.muc.isJoined());
        TestHost.tapAt(room.findViewById(R.id.chatroom_face_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        GridView keys = room.findViewById(R.id.chatting_header_grid);
        TestHost.tapAt(keys.getChildAt(16));
        // a list takes a tap as a click once its pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        TextView input = room.findViewById(R.id.send_msg);
        assertEquals(EmojiSpecies.mEmojiCodePansi[16], input.getText().toString());
        TestHost.tapAt(room.findViewById(R.id.send));
        waitFor(() -> requested("/chatmessage.action"));
        // the room's message, encrypted, ends with the emoji as messages write it
        Matcher content = Pattern.compile("\"content\":\"([^\"]+)\"").matcher(ScreenTestSupport.lastRequest("chatmessage.action"));
        assertTrue(content.find());
        String sent = new AESOperator("AES_KEY_16_BYTES", "AES_IV__16_BYTES").decrypt(content.group(1).replace("\\/", "/"));
        assertTrue(sent, sent.endsWith("@userid" + EmojiSpecies.getInstance().buildEmojiCodemEmojiCodeStr().get(EmojiSpecies.mEmojiCodePansi[16])));
        assertEquals("", input.getText().toString());
        XmppManager.getInstance().shutdown();
    }
}
