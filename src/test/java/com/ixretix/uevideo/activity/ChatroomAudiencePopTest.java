package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.fragment.UyiAudienceFragment;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.util.SharePreferenceSave;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** The room's audience pop-up: the audience, today's devote list and the guardians, from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatroomAudiencePopTest {
    private int port = -1;
    private ActivityController<ChatroomActivity> roomController;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestHost.openDatabase();
        TestHost.copyBackend("/room-backend", folder.getRoot());
        port = TestHost.startBackend(folder.getRoot());
    }

    @After
    public void tearDown() {
        if (roomController != null) {
            roomController.pause().stop().destroy();
        }
        BackendStandIn.stop(port);
    }

    /** Opens the room and, by a tap where the viewers show, its audience pop-up. */
    private PopupWindow openPop() throws Exception {
        ChatroomActivity room = openRoom();
        TestHost.tapAt(room.findViewById(R.id.over_audience_layout));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private ChatroomActivity openRoom() throws Exception {
        ChatroomRsEntity entry = ChatroomActivityTest.anchorRoom();
        roomController = Robolectric.buildActivity(ChatroomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatroomActivity.class).putExtra("chatroomRs", entry)).setup();
        TestHost.idleUntil(() -> ScreenTestSupport.lastRequest("isEnterChatroom.action") != null);
        return roomController.get();
    }

    @Test
    public void theAudienceTapListsAudienceDevoteAndGuardians() throws Exception {
        PopupWindow pop = openPop();
        assertTrue(pop.isShowing());
        final View content = pop.getContentView();
        // the pager builds the audience and devote pages; each asks the backend for its list
        TestHost.idleUntil(() -> content.findViewById(R.id.devote_list_layout) != null
                && ((LinearLayout) content.findViewById(R.id.devote_list_layout)).getChildCount() == 1);
        GridView audience = content.findViewById(R.id.grid_view_with_header_and_footer);
        GridView guardians = content.findViewById(R.id.devote_guardian_gridview);
        TestHost.idleUntil(() -> audience.getAdapter().getCount() >= 2 && guardians.getAdapter().getCount() == 1);

        TextView first = audience.getAdapter().getView(0, null, audience).findViewById(R.id.userinfo_username_textview);
        assertEquals("Bob", first.getText().toString());
        TextView guardian = guardians.getAdapter().getView(0, null, guardians).findViewById(R.id.devoteguardian_name_tv);
        assertEquals("Eve", guardian.getText().toString());
        // the pager lies inside the pop-up's window, as high as the room makes it; a name tapped in it opens the user card
        LivePlayActivityTest.assertInWindow(content.findViewById(R.id.viewpager));
        TestHost.tapAt(audience.getChildAt(0));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.userinfo_id_tv) != null);
    }

    /** On a start with another setting stored and no look mode, a tap on each title turns to its page, and that title lights up. */
    @Test
    public void aTapOnEachTitleTurnsToItsPage() throws Exception {
        SharePreferenceSave.getInstance(RuntimeEnvironment.getApplication()).saveOnlyParameters("giftSpecialEffect", "1");
        View content = openPop().getContentView();
        ViewPager pager = content.findViewById(R.id.viewpager);
        int[] titles = {R.id.audience_tv, R.id.contribution_tv};
        for (int page : new int[] {1, 0}) {
            TestHost.tapAt(content.findViewById(titles[page]));
            assertEquals(page, pager.getCurrentItem());
            assertTrue(content.findViewById(titles[page]).isSelected() && !content.findViewById(titles[1 - page]).isSelected());
        }
    }

    /** A pull on the audience of a room of few viewers loads it again, and its rows show the new names. */
    @Test
    public void aPullOnTheAudienceShowsTheNewNames() throws Exception {
        View content = openPop().getContentView();
        GridView audience = content.findViewById(R.id.grid_view_with_header_and_footer);
        PtrFrameLayout frame = content.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        TestHost.idleUntil(() -> audience.getChildCount() >= 2 && !frame.isRefreshing());
        answerAudience("{\"result\":\"1\",\"pcount\":\"2\",\"isend\":\"1\",\"list\":[{\"nickname\":\"Dan@userid10004@userid1@userid2@userid@userid\"},"
                + "{\"nickname\":\"Cat@userid10003@userid1@userid3@userid@userid\"}]}");
        pull(frame);
        assertTrue(frame.isRefreshing());
        TestHost.idleUntil(() -> audience.getAdapter().getItem(0).toString().startsWith("Dan"));
        TextView first = audience.getChildAt(0).findViewById(R.id.userinfo_username_textview);
        assertEquals("Dan", first.getText().toString());
    }

    /** The room rebuilt by the system, as on a turn of the screen, rebuilds its audience tab, which a pull loads. */
    @Test
    public void theRebuiltRoomsAudienceTabLoadsOnAPull() throws Exception {
        openRoom();
        roomController.recreate();
        ChatroomActivity room = roomController.get();
        ((ViewPager) room.findViewById(R.id.chatroom_tabs_viewpager)).setCurrentItem(3, false);
        UyiAudienceFragment audience = null;
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UyiAudienceFragment) {
                audience = (UyiAudienceFragment) fragment;
            }
        }
        answerAudience("{\"result\":\"0\",\"msg\":\"\"}");
        PtrFrameLayout frame = audience.getView().findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        pull(frame);
        assertTrue(frame.isRefreshing());
        // the list's answer ends the refresh
        TestHost.idleUntil(() -> !frame.isRefreshing());
    }

    private void answerAudience(String json) throws Exception {
        Files.write(new File(folder.getRoot(), "getRoomAudList.action.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** A finger pulls the list down from its top, past its refresh header, once an earlier refresh's header has closed. */
    private static void pull(View frame) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] at = new int[2];
        frame.getLocationInWindow(at);
        float x = at[0] + frame.getWidth() / 2f, y = at[1] + 5;
        long now = SystemClock.uptimeMillis();
        frame.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            frame.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x, y + step * 60, 0));
        }
        frame.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x, y + 600, 0));
    }
}
