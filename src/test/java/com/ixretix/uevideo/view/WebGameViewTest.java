/*
 * Checks that WebGameView.requestIsEnterGameroom posts once to /enterGameChatroom.action and, for
 * a reply with result "2" and an empty msg, calls back exactly once with isEnter false and message
 * "2".
 */
package com.ixretix.uevideo.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ixretix.uevideo.activity.TestHost;
import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.callback.UyiIsEnterGameroomCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.http.entity.EnterGameChatroomEntity;
import com.ixretix.uevideo.http.entity.FunctionItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The game room's enter request, as its web game view sends it. */
@RunWith(RobolectricTestRunner.class)
public class WebGameViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aReplyWithAnUnknownResultIsAnsweredAsNotEntered() throws Exception {
        File data = folder.newFolder();
        Files.write(new File(data, "enterGameChatroom.action.json").toPath(),
                "{\"result\":\"2\",\"msg\":\"\"}".getBytes(StandardCharsets.UTF_8));
        TestHost.startBackend(data);
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        FunctionItem game = new FunctionItem();
        game.roomid = "30001";
        game.userid = "501";
        LoginEntity me = new LoginEntity();
        me.userid = "10001";
        // Every callback is kept, so a second call would add a second entry and break the string
        // check.
        final ArrayList<String> answers = new ArrayList<String>();

        new WebGameView(room, game, me).requestIsEnterGameroom(me, new UyiIsEnterGameroomCallBack() {
            @Override
            public void isEnterCallback(boolean isEnter, String message, EnterGameChatroomEntity entity) {
                answers.add(isEnter + " " + message);
            }
        });
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        });
        // One entry, formatted as isEnter, a space and the message, gives exactly "[false 2]".
        assertEquals("[false 2]", answers.toString());
        int sent = 0;
        for (String request : BackendStandIn.requestLog()) {
            // requestLog holds every request this process has served; matching the method, the
            // path and the space before the fields counts this path only, not longer ones sharing
            // its prefix.
            if (request.startsWith("POST /enterGameChatroom.action ")) {
                sent++;
            }
        }
        assertEquals(1, sent);
    }
}
