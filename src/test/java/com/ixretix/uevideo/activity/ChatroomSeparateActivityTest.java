package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;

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

/** The room screen a room comes back to from its floating window, and the room it opens when another is picked in it. */
@RunWith(RobolectricTestRunner.class)
public class ChatroomSeparateActivityTest {
    private int port;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestHost.copyBackend("/room-backend", folder.getRoot());
        port = TestHost.startBackend(folder.getRoot());
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    @Test
    public void anotherRoomPickedInTheRoomOpensThatRoom() {
        ChatroomRsEntity entry = ChatroomActivityTest.anchorRoom();
        // as the room starts the next one when a broadcast, a link or a game picks another room
        ActivityController<ChatroomSeparateActivity> room = Robolectric.buildActivity(ChatroomSeparateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatroomSeparateActivity.class).putExtra("chatroomRs", entry)).setup();

        assertEquals("anchor501", ((TextView) room.get().findViewById(R.id.name_textview)).getText().toString());
        room.pause().stop().destroy();
    }

    @Test
    public void withoutAHandedOverRoomTheScreenClosesCleanly() {
        Robolectric.buildActivity(ChatroomSeparateActivity.class).setup().pause().stop().destroy();
    }
}
