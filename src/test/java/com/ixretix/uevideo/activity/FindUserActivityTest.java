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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Finding a user by a keyword, with the server's reply listed. */
@RunWith(RobolectricTestRunner.class)
public class FindUserActivityTest {
    private int port;

    @Before
    public void setUp() throws Exception {
        TestHost.openDatabase();
        port = TestHost.startBackend();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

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
        int sent = BackendStandIn.requestLog().size();
        // the screen searches as the keyword is typed
        ((EditText) activity.findViewById(R.id.keyword_edittext)).setText("anchor");

        TestHost.idleUntil(() -> !listedUsers(activity).isEmpty());
        assertEquals("[anchor10002]", listedUsers(activity).toString());
        assertEquals(View.GONE, activity.findViewById(R.id.nodata).getVisibility());
        List<String> requests = BackendStandIn.requestLog();
        assertEquals(sent + 1, requests.size());
        assertTrue(requests.get(sent), requests.get(sent).contains("findFriendInfo.action"));
    }

    @Test
    public void anEmptyKeywordAsksForOneAndSendsNothing() {
        FindUserActivity activity = Robolectric.buildActivity(FindUserActivity.class).setup().get();
        int sent = BackendStandIn.requestLog().size();
        activity.findViewById(R.id.search_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.system_setting_defaultfinduser), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, BackendStandIn.requestLog().size());
    }
}
