/*
 * Checks the lottery list, joining a round and a round's details screen under Robolectric against
 * a backend serving a copy of the lottery-backend folder. openList builds the activity, finds its
 * UyiIDGoodsListFragment among the support fragments and waits until that fragment's grid has
 * rounds, and it keeps the activity and fragment in fields for later steps. Tests then join the
 * first round through the fragment, open a round's details with a tap and check the progress bar,
 * or change the list answer to reach the no-data line.
 */
package com.ixretix.uevideo.activity;

import static com.ixretix.uevideo.activity.ScreenTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import androidx.fragment.app.Fragment;

import com.ixretix.uevideo.fragment.UyiIDGoodsListFragment;
import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.http.entity.GetIDGoodsInfoEntity;
import com.ixretix.uevideo.util.DipUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Joining the running round of a lottery good from the lottery list. */
@RunWith(RobolectricTestRunner.class)
public class UyiIDGoodsActivityTest {
    private int port = -1;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.signIn();
        // Copying the folder lets a test rewrite or delete answer files without touching the
        // resources.
        TestHost.copyBackend("/lottery-backend", folder.getRoot());
        port = TestHost.startBackend(folder.getRoot());
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    /**
     * Set by openList and by the no-data loop; null until one of them has run.
     */
    private UyiIDGoodsActivity activity;
    private UyiIDGoodsListFragment list;

    /** Opens the lottery list and waits for its rounds. */
    private GridViewWithHeaderAndFooter openList() throws Exception {
        activity = Robolectric.buildActivity(UyiIDGoodsActivity.class).setup().get();
        // The loop keeps the last matching fragment it finds.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UyiIDGoodsListFragment) {
                list = (UyiIDGoodsListFragment) fragment;
            }
        }
        final GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) list.getView()
                .findViewById(R.id.grid_view_with_header_and_footer);
        TestHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // goods strips the header and footer wrapper, so the count is rounds only.
                return goods(grid).getCount() > 0;
            }
        });
        return grid;
    }

    @Test
    public void joiningARoundTakesTheGoldAndShowsTheNewStanding() throws Exception {
        // Taken from the unwrapped adapter, position 0 is the first round, sku "900".
        final GetIDGoodsInfoEntity good = (GetIDGoodsInfoEntity) goods(openList()).getItem(0);
        assertEquals("900", good.sku);

        // "Join with all": the list's join button hands the good to its fragment.
        list.immediatelyJoin(good, 0, true);
        TestHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "You joined round 12".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        String request = lastRequest("joinIDGoods.action");
        assertTrue(request, request.contains("\"sku\":\"900\""));
        assertTrue(request, request.contains("\"pcount\":\"12\""));
        assertTrue(request, request.contains("\"count\":\"-1\""));
        // The same entity taken from the list now holds difference "37", and the stored gold reads
        // "97" after the join.
        assertEquals("37", good.difference);
        assertEquals("97", DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication()).myGold);
    }

    @Test
    public void aRoundOfTheListOpensItsDetailsWithTheProgressBar() throws Exception {
        GridViewWithHeaderAndFooter grid = openList();
        // the list scrolls the round's count field into view; a finger drags the round back down
        View round = grid.getChildAt(0).findViewById(R.id.item_root_lin);
        int[] place = new int[2], top = new int[2];
        round.getLocationInWindow(place);
        grid.getLocationInWindow(top);
        // Scrolls by the gap between the round's top and the grid's top, which brings the round's
        // top to the grid's top; for example, a round at 80 with the grid at 200 scrolls the list
        // by -120, down.
        grid.scrollListBy(place[1] - top[1]);
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.tapAt(round);

        // The details screen is started from the activity that hosts the fragment, so its intent
        // is read from that activity's shadow.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        final UyiIDGoodsInfoActivity details = Robolectric.buildActivity(UyiIDGoodsInfoActivity.class, intent).setup().get();
        TestHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Phone".equals(((TextView) details.findViewById(R.id.topTitle)).getText().toString());
            }
        });
        // the screen is laid out with the round's progress: half of the bar
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        String request = lastRequest("getIDGoodsInfo.action");
        // The details request must name the round, sku "900" and pcount "12".
        assertTrue(request, request.contains("\"sku\":\"900\"") && request.contains("\"pcount\":\"12\""));
        View ratio = details.findViewById(R.id.ratio_imageview);
        // The full bar is the screen width less 32 dp; for example, 480 pixels at density 1 gives
        // 448, and half the bar means 224.
        int bar = details.getResources().getDisplayMetrics().widthPixels - DipUtils.dip2px(details, 32);
        assertEquals(bar / 2, ratio.getWidth());
        assertEquals("60", ((TextView) details.findViewById(R.id.current_join_tv)).getText().toString());
    }

    /** A list the server says has no rounds, or that gets no answer, shows its no-data line in place of the loading one. */
    @Test
    public void noRoundsOrNoAnswerShowTheNoDataLine() throws Exception {
        // The first pass gets result "0" from this file; the file is deleted at the end of that
        // pass, so the second pass finds no answer.
        File answer = new File(folder.getRoot(), "getIDingListV7.action.json");
        Files.write(answer.toPath(), "{\"result\":\"0\",\"msg\":\"\"}".getBytes(StandardCharsets.UTF_8));
        for (int round = 0; round < 2; round++) {
            activity = Robolectric.buildActivity(UyiIDGoodsActivity.class).setup().get();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof UyiIDGoodsListFragment) {
                    list = (UyiIDGoodsListFragment) fragment;
                }
            }
            final View view = list.getView();
            // Each pass waits for the no-data line to show, and then the loading layout must be
            // gone.
            TestHost.idleUntil(() -> view.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, view.findViewById(R.id.liveroom_loading_layout).getVisibility());
            answer.delete();
        }
    }

    private static ListAdapter goods(GridViewWithHeaderAndFooter grid) {
        ListAdapter adapter = grid.getAdapter();
        // Returns the adapter unchanged when the grid has not wrapped it.
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
