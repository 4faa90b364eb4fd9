/*
 * Opens the room's popups on a bare activity the way the room does: the egg game, the guardian
 * popup, the red envelope, the devote and broadcast dialogs, and the first-look guide. Each test
 * then taps the shown views and checks the result. setUp saves a login with 1000 gold into a
 * freshly opened database and fills the ChatroomRsEntity that every popup is given. The shown
 * helper drains the main looper and returns the content of the popup window opened last, so it
 * must run right after the popup under test is opened.
 */
package com.ixretix.uevideo.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.ixretix.uevideo.activity.PayStyleActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.TestHost;
import com.ixretix.uevideo.activity.UyiSelectGuardianListActivity;
import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.GuideDialog;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.popwindow.DevotePopup;
import com.ixretix.uevideo.popwindow.UyiRedEnvelopePopLogic;
import com.ixretix.uevideo.util.LocalInformation;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The room's hammer game, guardian and red envelope popups, opened as the room opens them. */
@RunWith(RobolectricTestRunner.class)
public class RoomPopupsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity room;
    /**
     * Shared room data; setUp gives it a room id and the id of the room's host user before any
     * popup reads it.
     */
    private final ChatroomRsEntity rs = new ChatroomRsEntity();

    @Before
    public void setUp() throws Exception {
        DB_CommonData.myDB = MyDbHelper.getInstance(app).open();
        LoginEntity me = new LoginEntity();
        me.userid = "10001";
        me.password = "123456";
        // A balance is stored with the login so popups that read the signed-in user find one.
        me.myGold = "1000";
        new LoginService().saveOrUpdateLoginInfo(me);
        room = Robolectric.buildActivity(Activity.class).setup().get();
        rs.roomid = "10001";
        rs.userid = "501";
    }

    @After
    public void tearDown() {
        DB_CommonData.myDB = null;
    }

    private View shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hammersShowAHammerBreaksTheEggAndTheBalanceOpensRecharge() throws Exception {
        // 206 is the window size that the hammer placement check below uses as its bound.
        UyiDropGameViewPopLogic.getInstance(room, rs, null).setWindowsSize(206).showPopupWindow();
        View content = shown();

        for (int id : new int[] {R.id.silverhammer_imageview, R.id.goldhammer_imageview}) {
            ImageView hammer = (ImageView) content.findViewById(id);
            assertNotNull(hammer.getDrawable());
            // inside the popup's window, where a finger reaches it
            int[] place = new int[2];
            hammer.getLocationInWindow(place);
            // For example, a hammer 60 tall placed at y 140 ends at 200, which fits within 206; a
            // zero height fails as well.
            assertEquals(true, hammer.getHeight() > 0 && place[1] + hammer.getHeight() <= 206);
        }
        // a round starts with the whole egg and no gift area
        assertNotNull(content.findViewById(R.id.dropegg_imageview).getBackground());
        assertEquals(View.GONE, content.findViewById(R.id.dropegg_gift_layout).getVisibility());
        // the hammer's frames play, then the egg's, and the broken egg shows its gift area
        TestHost.tapAt(content.findViewById(R.id.silverhammer_imageview));
        // One second covers the hammer frames and then the egg frames, after which the gift area
        // shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, content.findViewById(R.id.dropegg_gift_layout).getVisibility());
        TestHost.assertOpaque(content.getRootView());// the game's words and result read on its own background
        // The recharge row starts PayStyleActivity, found as the next activity started on the
        // room.
        TestHost.tapAt(content.findViewById(R.id.brecharge_layout));
        assertEquals(PayStyleActivity.class.getName(),
                shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guardianSignOpensTheSignList() throws Exception {
        // Opened at the same size as the game popup; only the guardian sign row is tapped.
        UyiGuardianPopLogic.getInstance(room, rs, null).setWindowsSize(206).showPopupWindow();

        TestHost.tapAt(shown().findViewById(R.id.selectguardian_layout));
        assertEquals(UyiSelectGuardianListActivity.class.getName(),
                shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void envelopesCloseIconShowsAndClosesIt() throws Exception {
        // message 22: a lucky envelope from Bob, its count at field 11
        new UyiRedEnvelopePopLogic(room).setRoomId("10001").showPopupWindow(
                "22@useridBob@userid@userid@userid@userid@userid@userid@userid@userid@userid@userid5", false, null);
        // Drains the looper so the envelope window shows; the window itself is fetched on the next
        // line.
        shown();
        PopupWindow envelope = shadowOf(app).getLatestPopupWindow();
        assertTrue(envelope.isShowing());

        ImageView close = (ImageView) envelope.getContentView().findViewById(R.id.delete_imageview);
        assertNotNull(close.getDrawable());
        TestHost.tapAt(close);
        // One tap on the close icon dismisses the window at once, without further idling.
        assertFalse(envelope.isShowing());
    }

    /** The devote and broadcast pop-ups, up when the room is rebuilt as on a turn of the screen, close and leave the rebuilt room running. */
    @Test
    public void devoteAndBroadcastPopupsCloseWhenTheRoomIsRebuilt() throws Exception {
        // The controller is kept because recreate is called on it and controller.get() then
        // returns the rebuilt activity.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        // DevotePopup is shown through the support fragment manager and the broadcast dialog
        // through the framework one, so each is looked up again in its own manager.
        new DevotePopup(host).setInitData(DB_CommonData.getLoginInfo(app), rs, null).show(host.getSupportFragmentManager(), "devote");
        SendBroadcastPopLogic.getInstance(host, rs, null).show(host.getFragmentManager(), "broadcast");
        shadowOf(Looper.getMainLooper()).idle();

        // Destroys the activity and builds a new one; null lookups by tag mean neither dialog came
        // back in the new activity.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("devote"));
        assertNull(controller.get().getFragmentManager().findFragmentByTag("broadcast"));
    }

    /** The room's guide for a first look: its button notes it seen and closes it. */
    @Test
    public void guidesAcknowledgeButtonNotesItSeenAndClosesIt() {
        GuideDialog guide = new GuideDialog(room);
        guide.show();
        shadowOf(Looper.getMainLooper()).idle();

        TestHost.tapAt(guide.findViewById(R.id.know_bt));
        // The guide stores "1" under isfristlook in the local_baseinfo preferences; the default ""
        // makes the assertion fail if nothing was written.
        assertEquals("1", LocalInformation.getSP(app, "local_baseinfo", "isfristlook", ""));
        assertFalse(guide.isShowing());
    }
}
