package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.entity.PublicMessageEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.ixretix.uevideo.xmpp.entity.LoginRq;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import org.jivesoftware.smackx.muc.MultiUserChat;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/** A viewer opens a live room and writes in its public chat. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayActivityTest {
    private int port = -1;
    private ServerSocket gate;
    private final CountDownLatch gateOpen = new CountDownLatch(1);
    private XmppManager other;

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
        // The app reaches the backend through a gate that holds the answers until the screen is
        // up: on a phone the first frame, which builds the room page, comes before any reply.
        gate = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        VideoJNIUtil.httpAddress = "http://127.0.0.1:" + gate.getLocalPort() + "/";
        Thread accept = new Thread() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Socket app = gate.accept();
                        gateOpen.await();
                        Socket backend = new Socket(InetAddress.getLoopbackAddress(), port);
                        pipe(app.getInputStream(), backend);
                        pipe(backend.getInputStream(), app);
                    }
                } catch (Exception closed) {
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
    }

    @After
    public void tearDown() throws Exception {
        gate.close();
        BackendStandIn.stop(port);
        if (other != null) {
            other.shutdown();
        }
        // the next test's page signs in afresh
        XmppManager.getInstance().shutdown();
    }

    /** Copies one direction of a gated connection. */
    private static void pipe(final InputStream from, final Socket to) {
        Thread copy = new Thread() {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    int len;
                    while ((len = from.read(buffer)) != -1) {
                        to.getOutputStream().write(buffer, 0, len);
                    }
                    to.shutdownOutput();
                } catch (Exception closed) {
                }
            }
        };
        copy.setDaemon(true);
        copy.start();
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
        gateOpen.countDown();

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

    /** Opens the room with balloons on; the anchor's account joins it, as the server's messages come from there. */
    private MultiUserChat openRoomWithTheAnchor(final LivePlayActivity[] opened) throws Exception {
        ChatroomRsEntity room = new ChatroomRsEntity();
        room.roomid = "10001";
        room.roomname = "Morning room";
        room.roomVedioLink = "rtmp://127.0.0.1:1935/live/10001";
        room.usertalentlevel = "1";
        room.isvballoon = "2";
        room.userid = "10001";
        room.username = "anchor";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class);
        intent.putExtra("chatroomRs", room);
        final LivePlayActivity activity = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
        gateOpen.countDown();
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

    @Test
    public void tappingANameInTheChatOpensThatUsersInfo() throws Exception {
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
        assertTrue(backendGot("/getUserInfo.action", "\"friendid\":\"10001\""));
    }

    /** The gift shop's one gift; the panel shows it on its first page. */
    private static void giftInShop() {
        GoodsListRsEntity gift = new GoodsListRsEntity();
        gift.productid = "1001";
        gift.pname = "rose";
        gift.ptype = "1";
        gift.pvalue = "5";
        gift.sgifttype = "0";
        gift.pburl = String.valueOf(R.drawable.default_visitor);
        gift.purl = String.valueOf(R.drawable.default_visitor);
        ArrayList<GoodsListRsEntity> gifts = new ArrayList<>();
        gifts.add(gift);
        new GoodsListService().saveAll(gifts);
    }

    /** Opens the gift panel from the room's gift button and chooses the gift. */
    private static View openGiftPanelAndChooseTheGift(LivePlayActivity activity) throws Exception {
        activity.findViewById(R.id.chatroom_gift_btn).performClick();
        final PopupWindow[] panel = new PopupWindow[1];
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                panel[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return panel[0] != null && giftGrid(panel[0].getContentView()) != null;
            }
        });
        android.widget.GridView grid = giftGrid(panel[0].getContentView());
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
        View panel = openGiftPanelAndChooseTheGift(activity);
        panel.findViewById(R.id.sendgift_sendgift_btn).performClick();

        final View combo = activity.findViewById(R.id.chatroom_carom_layout);
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return combo.getVisibility() == View.VISIBLE;
            }
        });
        combo.performClick();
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
}
