package com.ixretix.uevideo.activity;

import static com.ixretix.uevideo.activity.ScreenTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretix.uevideo.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The guild's officer list: an officer is removed from his row, a free post is filled from the members. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class UyiAbovePLeaderActivityTest {
    /**
     * A new folder for each test, deleted after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private int port = -1;
    private UyiAbovePLeaderActivity officers;

    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.signIn();
        File data = folder.newFolder("backend");
        // a free post (no holder, to be appointed) and an officer; the same list answers the appointing screen
        write(data, "newAgMemberList.action.json", "{\"result\":\"1\",\"msg\":\"\",\"memberlist\":["
                + "{\"agid\":\"7\",\"positonname\":\"Deputy\",\"offtype\":\"1\",\"offcondition\":\"Free\"},"
                + "{\"agid\":\"7\",\"userid\":\"20001\",\"username\":\"Ben\",\"positonname\":\"Elder\",\"offtype\":\"3\","
                + "\"talentlevel\":\"1\",\"richlever\":\"1\"}]}");
        // The answer to both removing and appointing.
        write(data, "aghumanchange.action.json", "{\"result\":\"1\",\"msg\":\"\",\"key\":{\"type\":\"3\"}}");
        // Started on the temporary folder, so the tests can change its files.
        port = TestHost.startBackend(data);
        // as the guild's manage screen opens it
        officers = Robolectric.buildActivity(UyiAbovePLeaderActivity.class, new Intent()
                .putExtra("type", UyiAbovePLeaderActivity.TYPE).putExtra("title", "Officers").putExtra("agid", "7")).setup().get();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    /**
     * Writes one answer as UTF-8 JSON, in a file named after its action.
     */
    private static void write(File data, String name, String json) throws Exception {
        Files.write(new File(data, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The list's rows once the screen is laid out (the screen is tall enough for both). */
    private static ListView laidOutList(final Activity activity) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        TestHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Inside the condition, the looper's clock moves on 20 ms, so delayed work posted
                // to the main thread runs too.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                // Exactly two laid-out children: the free post and Ben.
                return list.getChildCount() == 2;
            }
        });
        return list;
    }

    @Test
    public void anOfficerIsRemovedFromHisRow() throws Exception {
        // Row 1 is Ben (the second entry); row 0 is the free post.
        View ben = laidOutList(officers).getChildAt(1);
        assertEquals("Ben", ((TextView) ben.findViewById(R.id.userinfo_username_textview)).getText().toString());
        // Tapping the row opens Ben's page, with his id as "friendid".
        TestHost.tapAt(ben.findViewById(R.id.humanchange_layout));
        assertEquals("20001", shadowOf(officers).getNextStartedActivity().getStringExtra("friendid"));

        ben.findViewById(R.id.expel_btn).performClick();
        // The removal is sent only after the confirmation dialog's positive button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        TestHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Done once the latest toast ends with the success text.
                return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith(officers.getString(R.string.armygroup_res_success));
            }
        });
        String request = lastRequest("aghumanchange.action");
        // Removal goes out with type 3 and Ben's id as "offuserid".
        assertTrue(request, request.contains("\"offuserid\":\"20001\"") && request.contains("\"type\":\"3\"") && request.contains("\"agid\":\"7\""));
    }

    @Test
    public void theOfficersStayShownWhenTheNextPageFailsToLoad() throws Exception {
        // more officers than the screen shows; the request for the next page gets no answer
        StringBuilder members = new StringBuilder();
        // 60 officers with ids 20100 to 20159.
        for (int i = 0; i < 60; i++) {
            members.append(i == 0 ? "" : ",").append("{\"agid\":\"7\",\"userid\":\"").append(20100 + i).append("\",\"username\":\"M")
                    .append(i).append("\",\"positonname\":\"Elder\",\"offtype\":\"3\",\"talentlevel\":\"1\",\"richlever\":\"1\"}");
        }
        File data = new File(folder.getRoot(), "backend");
        write(data, "newAgMemberList.action.json", "{\"result\":\"1\",\"msg\":\"\",\"memberlist\":[" + members + "]}");
        // A new screen is needed, since setUp's screen already loaded the two-entry list.
        final UyiAbovePLeaderActivity screen = Robolectric.buildActivity(UyiAbovePLeaderActivity.class, new Intent()
                .putExtra("type", UyiAbovePLeaderActivity.TYPE).putExtra("title", "Officers").putExtra("agid", "7")).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        TestHost.idleUntil(() -> list.getCount() == 60 && list.getChildCount() > 0);
        // Fewer rows are visible than are loaded, so the end can be scrolled to and the next page
        // asked for.
        assertTrue(list.getLastVisiblePosition() < 57);
        // With the file gone, the request for page 2 gets no list.
        new File(data, "newAgMemberList.action.json").delete();

        list.setSelection(59);// scrolled to the end
        TestHost.idleUntil(() -> pageTwoRequests() > 0);
        // the failed answer comes in; the list, still at its end, does not ask for the page again and again
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(list.isShown());
        assertFalse(screen.findViewById(R.id.nodata_layout).isShown());
        // Exactly one page-2 request: the failure did not make the list ask again.
        assertEquals(1, pageTwoRequests());
    }

    /**
     * Counts the logged requests whose body asks for page 2.
     */
    private static long pageTwoRequests() {
        return BackendStandIn.requestLog().stream().filter(line -> line.contains("\"page\":\"2\"")).count();
    }

    @Test
    public void aFreePostIsFilledWithAMemberChosenOnTheAppointingScreen() throws Exception {
        // Row 0 is the free post, so its commission button opens the appointing screen for a
        // result.
        laidOutList(officers).getChildAt(0).findViewById(R.id.commission_btn).performClick();

        Intent intent = shadowOf(officers).getNextStartedActivityForResult().intent;
        final UyiAGCommissionActivity appoint = Robolectric.buildActivity(UyiAGCommissionActivity.class, intent).setup().get();
        // The appointing screen gets the same two-entry list from the same file, so row 1 is Ben
        // again.
        View ben = laidOutList(appoint).getChildAt(1);
        TestHost.tapAt(ben.findViewById(R.id.humanchange_layout));
        assertEquals("20001", shadowOf(appoint).getNextStartedActivity().getStringExtra("friendid"));
        ben.findViewById(R.id.select_bt).performClick();
        // Ben is selected, then confirmed with the right button.
        appoint.findViewById(R.id.rightBtn).performClick();
        TestHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return appoint.isFinishing();
            }
        });
        // 101 is the result code the appointing screen finishes with after appointing.
        assertEquals(101, shadowOf(appoint).getResultCode());
        String request = lastRequest("aghumanchange.action");
        // Appointing sends type 1, where removal sends type 3.
        assertTrue(request, request.contains("\"offuserid\":\"20001\"") && request.contains("\"type\":\"1\"") && request.contains("\"agid\":\"7\""));
    }
}
