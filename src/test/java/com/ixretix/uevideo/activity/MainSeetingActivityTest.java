/*
 * Robolectric tests that build the settings activity, wait until its list holds the three rows
 * served by the backend started with "/settings-backend", lay the list out and click one row to
 * see what follows. setUp opens the database and starts the backend on a port kept in a field, and
 * tearDown stops it by that port, so each test runs against its own backend. Row 0 must start
 * AboutUYIActivity, row 1 sends a version check that gets no answer, and row 2, with a user signed
 * in, opens MyPrivateActivity, which then loads its grid from accountInfoByType.action.
 */
package com.ixretix.uevideo.activity;

import static com.ixretix.uevideo.activity.ScreenTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretix.uevideo.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings tab: its rows come from the server and each opens what its type names. */
@RunWith(RobolectricTestRunner.class)
public class MainSeetingActivityTest {
    /**
     * Port returned by startBackend, which tearDown later passes to BackendStandIn.stop.
     */
    private int port;

    @Before
    public void setUp() throws Exception {
        TestHost.openDatabase();
        port = TestHost.startBackend("/settings-backend");
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    @Test
    public void rowsFromTheServerOpenTheScreenOfTheirType() throws Exception {
        final MainSeetingActivity activity = Robolectric.buildActivity(MainSeetingActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.setting_listview);
        // The rows come back from the server asynchronously, so the test idles until the adapter
        // holds all three before it touches them.
        TestHost.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.exit_button).getVisibility());// nobody signed in

        // A ListView creates its row views only on layout, so measure and lay it out at 320x480
        // first or getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        View aboutRow = list.getChildAt(0).findViewById(R.id.m_settingpage);
        aboutRow.performClick();
        // The start can follow further async work, so wait with peek, which leaves the intent
        // queued for getNextStartedActivity below.
        TestHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutUYIActivity.class.getName(), next.getComponent().getClassName());
        // Shows the rows were fetched from the server and not built locally.
        assertTrue(BackendStandIn.requestLog().toString().contains("settingList.action"));
    }

    @Test
    public void aVersionCheckTheServerDoesNotAnswerIsSentOnceMoreOnly() throws Exception {
        TestHost.signPackage();// the version check reads the package's signature
        final MainSeetingActivity activity = Robolectric.buildActivity(MainSeetingActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.setting_listview);
        TestHost.idleUntil(() -> list.getAdapter().getCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        list.getChildAt(1).findViewById(R.id.m_settingpage).performClick();// Check for a new version; the server has no answer for it
        // Wait for the first send plus one resend, counted by StartProgramTest.
        TestHost.idleUntil(() -> StartProgramTest.versionRequests() >= 2);
        // Then about one more second (ten 100 ms sleeps, each followed by a main-looper idle) so
        // that any third request would have time to be counted.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);// the replies come on the app's threads
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly two: the first request and the single resend.
        assertEquals(2, StartProgramTest.versionRequests());
        assertEquals(activity.getString(R.string.system_setting_res_update_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privilegeRowOpensTheSignedInUsersListOfItsType() throws Exception {
        // Signed in before the activity is built; the request below must carry this user's id,
        // 10086.
        ScreenTestSupport.signIn();
        final MainSeetingActivity activity = Robolectric.buildActivity(MainSeetingActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.setting_listview);
        TestHost.idleUntil(() -> list.getAdapter().getCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        list.getChildAt(2).findViewById(R.id.m_settingpage).performClick();
        TestHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPrivateActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent so the row's extras reach MyPrivateActivity.
        final MyPrivateActivity privileges = Robolectric.buildActivity(MyPrivateActivity.class, next).setup().get();
        assertEquals("My cars", ((TextView) privileges.findViewById(R.id.topTitle)).getText().toString());
        final GridView grid = privileges.findViewById(R.id.grid_view_with_header_and_footer);
        // The grid fills from the accountInfoByType.action reply, so the test waits for its one
        // item.
        TestHost.idleUntil(() -> grid.getAdapter().getCount() == 1);
        String request = lastRequest("accountInfoByType.action");
        // The request carries the signed-in user and the row's type "30".
        assertTrue(request, request.contains("\"userid\":\"10086\"") && request.contains("\"type\":\"30\""));
        grid.measure(0, 0);
        grid.layout(0, 0, 320, 480);
        assertEquals("Red racer", ((TextView) grid.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
    }
}
