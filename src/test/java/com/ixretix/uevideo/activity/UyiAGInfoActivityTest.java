package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixretix.uevideo.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    /** The head (the guild's level page), the members row and the rooms row open their screens when tapped where they show. */
    @Test
    public void headMembersAndRoomsOpenWhenTapped() throws Exception {
        final UyiAGInfoActivity info = Robolectric.buildActivity(UyiAGInfoActivity.class,
                new Intent().putExtra("groupid", "7")).setup().get();
        TestHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Moonlight".contentEquals(((TextView) info.findViewById(R.id.armygroup_name_textview)).getText());
            }
        });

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
}
