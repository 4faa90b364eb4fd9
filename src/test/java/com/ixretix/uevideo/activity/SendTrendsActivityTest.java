package com.ixretix.uevideo.activity;

import static com.ixretix.uevideo.activity.ScreenTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.http.entity.GetDynamicBaseEntity;
import com.ixretix.uevideo.util.DipUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/** A post written on the post screen goes to the server and then shows in the posts list; a post of the list opens its details. */
@RunWith(RobolectricTestRunner.class)
public class SendTrendsActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private int port = -1;
    private File data;

    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.signIn();
        data = folder.newFolder("backend");
        // The post answer, key did 55, is ready before any screen opens; the list and details
        // answers are written later into the same folder, while the backend is running.
        write("pDynamic.action.json", "{\"result\":\"1\",\"msg\":\"\",\"key\":{\"did\":\"55\",\"type\":\"2\"}}");
        port = TestHost.startBackend(data);
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    /**
     * Files.write with no options creates the file or truncates it, so writing a name a second
     * time replaces that action's answer.
     */
    private void write(String name, String json) throws Exception {
        Files.write(new File(data, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void postedPostShowsInThePostsList() throws Exception {
        final SendTrendsActivity send = Robolectric.buildActivity(SendTrendsActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.send_trends_edt)).setText("Hello from the guild");
        // The screen finishes itself once the post is answered, so the wait below ends on
        // isFinishing rather than after a fixed time.
        send.findViewById(R.id.rightBtn).performClick();
        TestHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return send.isFinishing();
            }
        });
        assertEquals(801, shadowOf(send).getResultCode());
        // The trailing commas make each match end where its field ends, so a request with
        // "type=12" would not pass as "type=1".
        String request = lastRequest("pDynamic.action");
        assertTrue(request, request.contains("type=1,") && request.contains("pcontent=Hello from the guild,"));

        // The server now lists the post it took, with the text it got.
        String text = request.substring(request.indexOf("pcontent=") + "pcontent=".length(), request.indexOf(", did="));
        // The text is cut from after "pcontent=" up to ", did=", which needs did to follow
        // pcontent in the logged line; "…pcontent=Hello from the guild, did=…" gives "Hello from
        // the guild". It goes into the JSON unescaped, so it must hold no quote or backslash.
        write("getDynamicList.action.json", "{\"result\":\"1\",\"msg\":\"\",\"list\":[{\"did\":\"55\",\"userid\":\"10086\","
                + "\"username\":\"Ann\",\"des\":\"" + text + "\",\"dtype\":\"1\"}]}");
        final UyiDynamicActivity list = Robolectric.buildActivity(UyiDynamicActivity.class).setup().get();
        final GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) list.findViewById(R.id.grid_view_with_header_and_footer);
        // The list is filled once the backend's reply comes back, and until then posts() may give
        // null.
        TestHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return posts(grid) != null && posts(grid).getCount() > 0;
            }
        });
        GetDynamicBaseEntity post = (GetDynamicBaseEntity) posts(grid).getItem(0);
        assertEquals("55", post.did);
        assertEquals("Hello from the guild", post.des);
    }

    @Test
    public void aForwardedPostOfTheListOpensItsDetailsWithItsComments() throws Exception {
        // dtype 3 with an fcontent marks Ben's post as a forward of "The first post"; the details
        // answer repeats it and adds one comment in clist.
        write("getDynamicList.action.json", "{\"result\":\"1\",\"msg\":\"\",\"list\":[{\"did\":\"56\",\"userid\":\"20001\","
                + "\"username\":\"Ben\",\"content\":\"Look at this\",\"fcontent\":\"The first post\",\"dtype\":\"3\"}]}");
        write("getdydetails.action.json", "{\"result\":\"1\",\"msg\":\"\",\"key\":{\"did\":\"56\",\"userid\":\"20001\",\"username\":\"Ben\","
                + "\"content\":\"Look at this\",\"fcontent\":\"The first post\",\"dtype\":\"3\"},"
                + "\"clist\":[{\"pid\":\"7\",\"userid\":\"10086\",\"username\":\"Ann\",\"content\":\"Nice\"}]}");
        UyiDynamicActivity list = Robolectric.buildActivity(UyiDynamicActivity.class).setup().get();
        final GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) list.findViewById(R.id.grid_view_with_header_and_footer);
        TestHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return posts(grid) != null && posts(grid).getCount() > 0;
            }
        });
        // getView builds row 0 outside the grid's layout, and a click on its root_layout starts
        // the details screen for a result.
        posts(grid).getView(0, null, grid).findViewById(R.id.root_layout).performClick();

        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        final TLiveDynamicDetailsActivity details = Robolectric.buildActivity(TLiveDynamicDetailsActivity.class, intent).setup().get();
        final GridViewWithHeaderAndFooter comments = (GridViewWithHeaderAndFooter) details.findViewById(R.id.grid_view_with_header_and_footer);
        TestHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // One row means the single clist comment has reached the details grid.
                return posts(comments).getCount() == 1;
            }
        });
        // Idling 100 ms lets the tasks posted after the comments arrive, such as layout, run
        // before positions and visibility are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Unlike the key=value fields of pDynamic, the details request carries did as a JSON
        // field.
        assertTrue(lastRequest("getdydetails.action").contains("\"did\":\"56\""));
        assertEquals("Ben", ((TextView) details.findViewById(R.id.trends_user_name)).getText().toString());
        // the forwarded post stands framed 12dp below the forwarder's text
        assertEquals(DipUtils.dip2px(details, 12), details.findViewById(R.id.dynamic_gridview_layout).getTop());
        assertEquals(View.VISIBLE, details.findViewById(R.id.forward_view).getVisibility());
    }

    /** The list's own adapter, inside the one that adds the header and footer rows. */
    private static ListAdapter posts(GridViewWithHeaderAndFooter grid) {
        ListAdapter adapter = grid.getAdapter();
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
