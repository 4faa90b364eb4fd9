package com.ixretix.uevideo.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixretix.uevideo.activity.TestHost;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRs;
import com.ixretix.uevideo.util.SharePreferenceSave;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Sending a gift from the room's gift panel, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SendGiftPopViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private int port;
    /**
     * Set only by the panel's sendgiftCallBack, so it stays null when the backend refuses the
     * gift.
     */
    private SendGiftByTypeRs sent;
    private Activity room;
    /**
     * Built on the first openPanel call and reused after that, so a reopened panel keeps the same
     * views.
     */
    private SendGiftPopView panel;

    @Before
    public void setUp() throws Exception {
        // Every service below writes through this static handle, so it must be opened first.
        DB_CommonData.myDB = MyDbHelper.getInstance(app).open();
        LoginEntity me = new LoginEntity();
        me.userid = "10001";
        me.password = "123456";
        me.username = "me";
        // The starting balance that the send tests compare against: 1000 before the send and 990
        // after a gift priced at 10.
        me.myGold = "1000";
        new LoginService().saveOrUpdateLoginInfo(me);
        // A tab row with ptype "1", matching the gift's ptype, so that the gift appears under that
        // tab.
        DB_CommonData.myDB.execSQL("insert into giftstyle_title(tabname,ptype) values(?,?)", new String[]{"Gifts", "1"});
        GoodsListRsEntity rose = new GoodsListRsEntity();
        rose.productid = "1";
        rose.pname = "Rose";
        rose.pvalue = "10";
        rose.ptype = "1";
        rose.sgifttype = "0";
        ArrayList<GoodsListRsEntity> gifts = new ArrayList<GoodsListRsEntity>();
        gifts.add(rose);
        new GoodsListService().saveAll(gifts);
        // the room sets gold as the gift currency when it opens
        SharePreferenceSave.getInstance(app).saveOnlyParameters("goldDouLuckyGift", "2");
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
        DB_CommonData.myDB = null;
    }

    private void backend(String folder) throws Exception {
        port = TestHost.startBackend("/" + folder);
    }

    /** Opens the panel for the room's anchor, as the room's gift button does. */
    private View openPanel() {
        return openPanel(null);
    }

    /** Opens the room's panel (made once) for sendTo, or for the anchor when it is null. */
    private View openPanel(String sendTo) {
        if (panel == null) {
            room = Robolectric.buildActivity(Activity.class).setup().get();
            panel = new SendGiftPopView(room);
        }
        ChatroomRsEntity rs = new ChatroomRsEntity();
        rs.roomid = "10001";
        rs.userid = "501";
        rs.username = "anchor501";
        // Of all the callbacks, only the send result is kept; the others are left empty.
        panel.showPopupWindow(rs, sendTo, new GoodsListCallBack() {
            @Override
            public void sendgiftCallBack(int count, String sendTo, GoodsListRsEntity goods, SendGiftByTypeRs rs,
                                         String isdefine, String issbcast) {
                sent = rs;
            }

            @Override
            public void selectDefine(boolean isDefine, String url, int price) {
            }

            @Override
            public void startGestureDraw(String url, int price) {
            }

            @Override
            public void popuDismiss(int type) {
            }

            @Override
            public void sentDownEvent(MotionEvent event) {
            }
        });
        // Runs the posted work so that the popup is actually showing before its content view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Opens the panel, picks the first gift and presses send. */
    private void sendFirstGift() throws Exception {
        View content = openPanel();
        GridView gifts = find(content, GridView.class);
        // Selects the gift at position 0 in the grid, which is the only gift stored in setUp.
        gifts.performItemClick(gifts.getChildAt(0), 0, 0);
        content.findViewById(R.id.sendgift_sendgift_btn).performClick();
    }

    /**
     * Searches depth first in child order and returns the first view of the type, including the
     * view itself. Returns null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(Condition condition) throws Exception {
        // Tries up to 200 rounds of running the main looper and sleeping 50 ms, which is about 10
        // seconds, because the backend replies on another thread.
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checks the condition once more, so that a timeout fails the test with this assertion.
        assertTrue(condition.holds());
    }

    private interface Condition {
        boolean holds();
    }

    @Test
    public void acceptedGiftReportsTheSendAndStoresTheNewBalance() throws Exception {
        backend("room-backend");
        sendFirstGift();

        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return sent != null;
            }
        });
        assertEquals("1", sent.productid);
        // 1000 minus the 10 for one Rose gives the stored 990.
        assertEquals("990", DB_CommonData.getLoginInfo(app).myGold);
    }

    @Test
    public void giftRefusedForWantOfBalanceOffersRecharge() throws Exception {
        backend("room-backend-nobalance");
        sendFirstGift();

        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // A refused send shows the recharge offer as a dialog, which is what this
                // condition waits for.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals(null, sent);
        // The refused send leaves the stored balance at 1000.
        assertEquals("1000", DB_CommonData.getLoginInfo(app).myGold);
    }

    @Test
    public void balanceAndCountTakeATapAtTheirPlace() throws Exception {
        backend("room-backend");
        View content = openPanel();
        TextView balance = (TextView) content.findViewById(R.id.accountbalance_textview);
        // The 1000 from setUp is shown with a grouping comma and the currency name.
        assertTrue(balance.getText().toString().startsWith("1,000 treasure"));

        // the balance switches the panel to gold beans
        TestHost.tapAt(content.findViewById(R.id.accountbalance_lin));
        // After the switch to gold beans, the balance reads 0 and the currency preference changes
        // from "2" to "1".
        assertTrue(balance.getText().toString().startsWith("0Gold beans"));
        assertEquals("1", SharePreferenceSave.getInstance(app).getParameterSharePreference("goldDouLuckyGift"));

        // the count opens the count picker
        TestHost.tapAt(content.findViewById(R.id.giftcount_layout));
        // The count picker is a fragment added to the room under the tag "giftdialog".
        assertTrue(room.getFragmentManager().findFragmentByTag("giftdialog").isAdded());
    }

    /** Opened again for a viewer, the panel names that viewer, not the one it was opened for before. */
    @Test
    public void reopenedForAViewerNamesThatViewer() throws Exception {
        backend("room-backend");
        TextView to = (TextView) openPanel().findViewById(R.id.sendtowho_textview);
        assertEquals("anchor501", to.getText().toString());
        // Dismissed first, so that the panel can show again with a different recipient.
        shadowOf(app).getLatestPopupWindow().dismiss();

        openPanel("Bob@userid10002@userid1@userid2@userid@userid");
        // The same TextView instance now shows only the first part, before "@userid", of the
        // sendTo string.
        assertEquals("Bob", to.getText().toString());
    }

    /** "Drawing…", chosen in the count picker where it shows, reads whole on one line in the count field (text measured as drawn). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawingChosenAsTheCountReadsWholeOnOneLine() throws Exception {
        backend("room-backend");
        View content = openPanel();
        TestHost.tapAt(content.findViewById(R.id.giftcount_layout));
        TextView drawing = room.getFragmentManager().findFragmentByTag("giftdialog").getView().findViewById(R.id.textview10);
        // Waits until the picker's option has been laid out before tapping it.
        TestHost.idleUntil(() -> drawing.getWidth() > 0);
        TestHost.tapAt(drawing);
        TextView count = content.findViewById(R.id.giftcount_textview);
        // Waits for the count field's pending layout to finish, so that the line count and size
        // read below are current.
        TestHost.idleUntil(() -> !count.isLayoutRequested());
        assertEquals("Drawing…", count.getText().toString());
        assertEquals(1, count.getLineCount());
        Rect seen = new Rect();
        // The visible rectangle equals the view's full size only when no part of the field is
        // clipped.
        assertTrue(count.getGlobalVisibleRect(seen) && seen.width() == count.getWidth() && seen.height() == count.getHeight());
    }
}
