package com.ixretix.uevideo.activity;

import static com.ixretix.uevideo.activity.ScreenTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import androidx.fragment.app.Fragment;

import com.ixretix.uevideo.fragment.UyiIDGoodsListFragment;
import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.http.entity.GetIDGoodsInfoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Joining the running round of a lottery good from the lottery list. */
@RunWith(RobolectricTestRunner.class)
public class UyiIDGoodsActivityTest {
    private int port = -1;

    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.signIn();
        port = TestHost.startBackend("/lottery-backend");
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    @Test
    public void joiningARoundTakesTheGoldAndShowsTheNewStanding() throws Exception {
        UyiIDGoodsActivity activity = Robolectric.buildActivity(UyiIDGoodsActivity.class).setup().get();
        UyiIDGoodsListFragment list = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UyiIDGoodsListFragment) {
                list = (UyiIDGoodsListFragment) fragment;
            }
        }
        final GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) list.getView()
                .findViewById(R.id.grid_view_with_header_and_footer);
        TestHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return goods(grid).getCount() > 0;
            }
        });
        final GetIDGoodsInfoEntity good = (GetIDGoodsInfoEntity) goods(grid).getItem(0);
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
        assertEquals("37", good.difference);
        assertEquals("97", DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication()).myGold);
    }

    private static ListAdapter goods(GridViewWithHeaderAndFooter grid) {
        ListAdapter adapter = grid.getAdapter();
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
