/*
 * Reaches the pretty number search from the ranking screen's row, reusing the intent that row
 * starts. It searches for "8888" against a prepared backend and checks both the request body and
 * the second row of the results.
 */
package com.ixretix.uevideo.activity;

import static com.ixretix.uevideo.activity.ScreenTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretix.uevideo.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching a pretty number from the ranking tab's pretty numbers row. */
@RunWith(RobolectricTestRunner.class)
public class BeautifulNumActivityTest {
    private int port = -1;

    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.signIn();
        // The backend replies come from this resource folder, which decides the two results
        // asserted below.
        port = TestHost.startBackend("/number-backend");
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    @Test
    public void aNumberSearchSendsSearchprettyAndListsTheResults() throws Exception {
        MainRankingActivity ranking = Robolectric.buildActivity(MainRankingActivity.class).setup().get();
        ranking.findViewById(R.id.beautiful_num_layout).performClick();
        Intent numbers = shadowOf(ranking).getNextStartedActivity();
        // The intent captured from the ranking tap starts the search screen, so it gets the same
        // extras the real flow passes.
        final BeautifulNumActivity search = Robolectric.buildActivity(BeautifulNumActivity.class, numbers).setup().get();

        ((EditText) search.findViewById(R.id.search_conent_et)).setText("8888");
        search.findViewById(R.id.search_bt).performClick();
        final ListView results = (ListView) search.findViewById(R.id.listview);
        // The reply arrives off the main thread, so the looper is run until the adapter holds both
        // rows.
        TestHost.idleUntil(() -> results.getAdapter().getCount() == 2);

        // The typed number goes out in the "sign" field.
        assertTrue(lastRequest("searchpretty.action").contains("\"sign\":\"8888\""));
        // Index 1 is the second result, and a null convertView makes the adapter build a fresh
        // row.
        TextView title = results.getAdapter().getView(1, null, results).findViewById(R.id.title_tv);
        assertEquals("Number 18888", title.getText().toString());
    }
}
