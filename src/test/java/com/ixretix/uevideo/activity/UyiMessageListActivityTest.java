/*
 * Checks that UyiMessageListActivity, after a refused delete, sends the next delete for the
 * message that was then long-pressed rather than the earlier one. Replies are written as JSON
 * files in a temporary folder before TestHost.startBackend serves that folder. The screen loads
 * two messages, and a first delete gets a failing result that shows as a toast. The reply file is
 * then rewritten so the second delete succeeds. The helper delete follows the user's path: a long
 * press on the row, then the delete row of the dialog that opens.
 */
package com.ixretix.uevideo.activity;

import static com.ixretix.uevideo.activity.ScreenTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.ixretix.uevideo.backend.BackendStandIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/** The personal notices' list: a message is deleted by a long press and the dialog's delete row. */
@RunWith(RobolectricTestRunner.class)
public class UyiMessageListActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Stays -1 until startBackend returns, so tearDown passes -1 when a test fails before the
     * backend starts.
     */
    private int port = -1;

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    /**
     * Writes the body for one action as <action>.json in the folder root that the backend is
     * started on; rewriting the file changes the reply later requests get.
     */
    private void answer(String path, String json) throws Exception {
        Files.write(new File(folder.getRoot(), path + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Long-presses the row showing this title and taps the dialog's delete row. */
    private void delete(UyiMessageListActivity screen, String title) throws Exception {
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText collects the views whose text matches, so the long click goes to the
        // parent of the first match, the row holding the title; get(0) throws if the title is not
        // shown.
        screen.findViewById(R.id.grid_view_with_header_and_footer).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performLongClick();
        // Cleared so that get(0) below picks the dialog's delete row and not the title view found
        // earlier.
        found.clear();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.message_res_delete), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void deleteAfterARefusedOneSendsTheMessagePicked() throws Exception {
        ScreenTestSupport.signIn();
        answer("getNewMessageList.action", "{\"result\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"mid\":\"m1\",\"title\":\"First\",\"content\":\"one\"},{\"mid\":\"m2\",\"title\":\"Second\",\"content\":\"two\"}]}");
        // result "0" is a refusal, and its msg is the toast text the test waits for below.
        answer("deleteMessage.action", "{\"result\":\"0\",\"msg\":\"Try again later\"}");
        port = TestHost.startBackend(folder.getRoot());
        final UyiMessageListActivity screen = Robolectric.buildActivity(UyiMessageListActivity.class,
                new Intent().putExtra("type", "2")).setup().get();
        final GridView grid = (GridView) screen.findViewById(R.id.grid_view_with_header_and_footer);
        // Waits for both messages from the list reply to be bound before any row is pressed.
        TestHost.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

        delete(screen, "First");
        TestHost.idleUntil(() -> "Try again later".equals(ShadowToast.getTextOfLatestToast()));
        // Rewritten only after the toast shows, so the first request has already been answered
        // with the refusal.
        answer("deleteMessage.action", "{\"result\":\"1\",\"msg\":\"\"}");
        delete(screen, "Second");
        TestHost.idleUntil(() -> grid.getAdapter().getCount() == 1);
        String request = lastRequest("deleteMessage.action");
        // The screen sends the message's mid under the key pid, so "m2" proves the second pick was
        // sent, not the refused "m1".
        assertTrue(request, request.contains("\"pid\":\"m2\""));
        ArrayList<View> left = new ArrayList<View>();
        grid.findViewsWithText(left, "First", View.FIND_VIEWS_WITH_TEXT);
        // The refused message is still listed exactly once after the successful delete removes the
        // other row.
        assertEquals(1, left.size());
    }
}
