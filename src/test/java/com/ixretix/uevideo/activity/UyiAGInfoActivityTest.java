package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.http.entity.AGInfoRsEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The guild's info screen, as the guild chat list opens it. */
@RunWith(RobolectricTestRunner.class)
public class UyiAGInfoActivityTest {
    private int port = -1;

    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.signIn();
        port = TestHost.startBackend("/guild-backend");
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    /** Guild 7's info screen once its answer is drawn. */
    private static UyiAGInfoActivity guildInfo() throws Exception {
        final UyiAGInfoActivity info = Robolectric.buildActivity(UyiAGInfoActivity.class,
                new Intent().putExtra("groupid", "7")).setup().get();
        TestHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Moonlight".contentEquals(((TextView) info.findViewById(R.id.armygroup_name_textview)).getText());
            }
        });
        return info;
    }

    /** The head (the guild's level page), the members row and the rooms row open their screens when tapped where they show. */
    @Test
    public void headMembersAndRoomsOpenWhenTapped() throws Exception {
        UyiAGInfoActivity info = guildInfo();
        // the members' heads lie under their own row, as high as they are
        View heads = info.findViewById(R.id.armygroup_res_hlv);
        assertEquals(ChatroomActivityTest.place(info.findViewById(R.id.armygroup_agmember_layout)).bottom, ChatroomActivityTest.place(heads).top);
        assertEquals(((ViewGroup) heads).getChildAt(0).getHeight(), heads.getHeight());

        TestHost.tapAt(info.findViewById(R.id.aginfo_head));
        Intent level = shadowOf(info).getNextStartedActivity();
        assertEquals(UyiWebPageActivity.class.getName(), level.getComponent().getClassName());
        assertEquals("http://127.0.0.1/glevel.html", level.getStringExtra("url"));

        TestHost.tapAt(info.findViewById(R.id.armygroup_agmember_layout));
        Intent members = shadowOf(info).getNextStartedActivity();
        assertEquals(UyiAGMemberListActivity.class.getName(), members.getComponent().getClassName());
        assertEquals("7", members.getStringExtra("groupid"));

        TestHost.tapAt(info.findViewById(R.id.armygroup_occroom_layout));
        Intent rooms = shadowOf(info).getNextStartedActivity();
        assertEquals(UyiOccRoomActivity.class.getName(), rooms.getComponent().getClassName());
        assertEquals("7", rooms.getStringExtra("groupid"));
    }

    /** One of no guild sees Apply and no More; a member of guild 7 sees More, whose menu opens, and no Apply. */
    @Test
    public void applyShowsToOneOfNoGuildAndMoreToAMember() throws Exception {
        UyiAGInfoActivity info = guildInfo();
        assertFalse(info.findViewById(R.id.rightBtn).isShown());
        TestHost.tapAt(info.findViewById(R.id.applyadd_btn));
        assertEquals(UyiApplyAddAGActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        LoginEntity member = ScreenTestSupport.signIn();
        member.groupid = "7";
        new LoginService().saveOrUpdateLoginInfo(member);
        info = guildInfo();
        assertFalse(info.findViewById(R.id.applyadd_btn).isShown());
        assertEquals(info.findViewById(R.id.leftBtn).getTop(), info.findViewById(R.id.rightBtn).getTop());// one row with Back
        TestHost.tapAt(info.findViewById(R.id.rightBtn));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** The apply form, opened by Apply, takes a reason of 10 characters at most, and its counter stops at 0. */
    @Test
    public void theApplyFormsReasonStopsAtTenCharacters() throws Exception {
        UyiAGInfoActivity info = guildInfo();
        TestHost.tapAt(info.findViewById(R.id.applyadd_btn));
        UyiApplyAddAGActivity apply = Robolectric.buildActivity(UyiApplyAddAGActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        EditText reason = apply.findViewById(R.id.addreason_edittext);
        reason.getText().append("Please let me join");
        assertEquals("Please let", reason.getText().toString());
        assertEquals("0/10", ((TextView) apply.findViewById(R.id.input_textview)).getText().toString());
    }

    /** Edit details' screen, opened as guild info's menu opens it: Cancel, its title and Save lie in one row, and Save, tapped where it shows, sends the edit. */
    @Test
    public void editBarIsOneRowAndSaveSaves() throws Exception {
        AGInfoRsEntity guild = new AGInfoRsEntity();
        guild.agname = "Moonlight";
        guild.agshortname = "ML";
        final UyiModifyAGInfoActivity edit = Robolectric.buildActivity(UyiModifyAGInfoActivity.class,
                new Intent().putExtra("aginfo", guild).putExtra("groupid", "7")).setup().get();
        View cancel = edit.findViewById(R.id.leftBtn), title = edit.findViewById(R.id.topTitle), save = edit.findViewById(R.id.rightBtn);
        assertEquals(cancel.getTop() + cancel.getHeight() / 2, title.getTop() + title.getHeight() / 2, 1);
        assertEquals(cancel.getTop(), save.getTop());
        ((EditText) edit.findViewById(R.id.agnotice_edittext)).setText("New rules");

        TestHost.tapAt(save);
        TestHost.idleUntil(edit::isFinishing);
        String request = ScreenTestSupport.lastRequest("modifyAgInfo.action");
        assertTrue(request, request.contains("\"groupid\":\"7\"") && request.contains("\"adnotice\":\"New rules\""));
    }

    /** A finger drag from the view's middle by dx, dy, in ten moves, sent to the window's root. */
    private static void drag(View view, float dx, float dy) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));// the screen is drawn before the finger comes
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x + step * dx / 10, y + step * dy / 10, 0));
        }
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** At 320x470 a finger dragging up on the members strip scrolls the page until Apply is whole; a sideways drag there scrolls the strip. */
    @Test
    public void aVerticalDragOnTheMembersStripScrollsThePageToApplyAndASidewaysOneTheStrip() throws Exception {
        UyiAGInfoActivity info = guildInfo();
        View strip = info.findViewById(R.id.armygroup_res_hlv), apply = info.findViewById(R.id.applyadd_btn);
        drag(strip, 0, -250);
        int[] at = new int[2];
        apply.getLocationInWindow(at);
        assertTrue(at[1] + apply.getHeight() <= apply.getRootView().getHeight());
        drag(strip, -100, 0);
        assertTrue(strip.getScrollX() > 0);
    }

    /** The guild's leader sees More's menu on its own background; Edit details, tapped where it shows, opens the edit screen and Dissolve guild its confirmation. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void leadersMenuEditsTheGuild() throws Exception {
        LoginEntity leader = ScreenTestSupport.signIn();
        leader.userid = "20001";
        new LoginService().saveOrUpdateLoginInfo(leader);
        UyiAGInfoActivity info = guildInfo();
        TestHost.tapAt(info.findViewById(R.id.rightBtn));
        android.view.View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestHost.assertOpaque(menu.getRootView());
        TestHost.tapAt(menu.findViewById(R.id.thisstatus_layout));
        Intent editing = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(UyiModifyAGInfoActivity.class.getName(), editing.getComponent().getClassName());
        // Save there loads guild info again, which keeps its rooms
        UyiModifyAGInfoActivity edit = Robolectric.buildActivity(UyiModifyAGInfoActivity.class, editing).setup().get();
        TestHost.tapAt(edit.findViewById(R.id.rightBtn));
        TestHost.idleUntil(edit::isFinishing);
        Object shown = ReflectionHelpers.getField(info, "mAGInfoRsEntity");
        shadowOf(info).receiveResult(editing, shadowOf(edit).getResultCode(), null);
        TestHost.idleUntil(() -> ReflectionHelpers.getField(info, "mAGInfoRsEntity") != shown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(info.findViewById(R.id.armygroup_occroomcount_res_hlv).getHeight() > 0);

        TestHost.tapAt(info.findViewById(R.id.rightBtn));
        TestHost.tapAt(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.laststatus_layout));
        assertEquals("Dissolve guild", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_tv)).getText().toString());
    }
}
