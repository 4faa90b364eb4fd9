package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.http.entity.FindFriendInfoRsEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Finding a user by a keyword, with the server's reply listed. */
@RunWith(RobolectricTestRunner.class)
public class FindUserActivityTest {
    /**
     * Set by setUp and reassigned by the paging test after its restart, so tearDown always stops
     * the instance that is currently running.
     */
    private int port;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestHost.openDatabase();
        port = TestHost.startBackend();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    /**
     * Walks every adapter position but collects usernames only from FindFriendInfoRsEntity items,
     * so items of any other type in the grid are skipped.
     */
    private static List<String> listedUsers(FindUserActivity activity) {
        ListAdapter adapter = ((GridView) activity.findViewById(R.id.grid_view_with_header_and_footer)).getAdapter();
        List<String> users = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof FindFriendInfoRsEntity) {
                users.add(((FindFriendInfoRsEntity) adapter.getItem(i)).username);
            }
        }
        return users;
    }

    @Test
    public void typingAKeywordListsTheUsersThatTheServerFinds() throws Exception {
        final FindUserActivity activity = Robolectric.buildActivity(FindUserActivity.class).setup().get();
        // Log size before typing, so only requests caused by the keyword are counted below.
        int sent = BackendStandIn.requestLog().size();
        // the screen searches as the keyword is typed
        ((EditText) activity.findViewById(R.id.keyword_edittext)).setText("anchor");

        // The reply arrives asynchronously, so the looper is idled until the grid shows at least
        // one user.
        TestHost.idleUntil(() -> !listedUsers(activity).isEmpty());
        assertEquals("[anchor10002]", listedUsers(activity).toString());
        assertEquals(View.GONE, activity.findViewById(R.id.nodata).getVisibility());
        List<String> requests = BackendStandIn.requestLog();
        // Typing one keyword sends exactly one request, at index sent.
        assertEquals(sent + 1, requests.size());
        assertTrue(requests.get(sent), requests.get(sent).contains("findFriendInfo.action"));
    }

    @Test
    public void anEmptyKeywordAsksForOneAndSendsNothing() {
        FindUserActivity activity = Robolectric.buildActivity(FindUserActivity.class).setup().get();
        int sent = BackendStandIn.requestLog().size();
        activity.findViewById(R.id.search_bt).performClick();
        // Idling the main looper lets the click handler post its toast before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.system_setting_defaultfinduser), ShadowToast.getTextOfLatestToast());
        // An unchanged log size proves the empty keyword reached no endpoint.
        assertEquals(sent, BackendStandIn.requestLog().size());
    }

    @Test
    public void typingOnBeforeTheRepliesComeStillAsksForPageTwoNext() throws Exception {
        // Stops the default backend and restarts from a copied folder whose findFriendInfo reply
        // is replaced below.
        BackendStandIn.stop(port);
        TestHost.copyBackend("/backend", folder.getRoot());
        StringBuilder rows = new StringBuilder();
        // Twelve rows, enough that the first page counts as full and the list requests a second
        // page.
        for (int i = 0; i < 12; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"userid\":\"2000" + i + "\",\"username\":\"user" + i + "\",\"talentlevel\":\"3\","
                    + "\"richlever\":\"2\",\"roomid\":\"10001\",\"roomname\":\"r\",\"roomisonline\":\"1\",\"headiconurl\":\"\"}");
        }
        Files.write(new File(folder.getRoot(), "findFriendInfo.action.json").toPath(),
                ("{\"result\":\"1\",\"msg\":\"\",\"list\":[" + rows + "]}").getBytes(StandardCharsets.UTF_8));
        port = TestHost.startBackend(folder.getRoot());
        FindUserActivity activity = Robolectric.buildActivity(FindUserActivity.class).setup().get();
        final int sent = BackendStandIn.requestLog().size();
        EditText keyword = activity.findViewById(R.id.keyword_edittext);
        // Two keystrokes send two page-1 requests, at indexes sent and sent+1.
        keyword.setText("use");
        keyword.setText("user");

        // each keystroke asks for page 1; the full first page then asks for the next as its end shows
        TestHost.idleUntil(() -> BackendStandIn.requestLog().size() > sent + 2);
        // The third request, at sent+2, must ask for page 2 with the latest keyword "user", not
        // "use".
        String next = BackendStandIn.requestLog().get(sent + 2);
        assertTrue(next, next.contains("\"page\":\"2\",\"keyword\":\"user\""));
    }
}
