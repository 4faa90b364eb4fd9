/*
 * Drives the "my posts" list, the picture viewer and a post's details screen under Robolectric
 * against a backend that serves files from a temporary folder. Each test copies room.png into that
 * folder, and write puts JSON answers there named after each action, so a test can change an
 * answer partway through by rewriting its file. openMyPosts opens the list and waits until a row
 * is laid out; openDetails builds on it by tapping a row's comment count and building the details
 * screen from the intent that tap starts. Checks go through the requests the backend recorded,
 * toasts, started intents and view state after layout and looper idling. The two tests marked
 * NATIVE run with Robolectric's native graphics, so text layout and drawn pixels are real.
 */
package com.ixretix.uevideo.activity;

import static com.ixretix.uevideo.activity.ScreenTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** One's own posts, opened from "my posts": deleting one, a tap at a post's praise and comment, opening a post's picture, and a post's details. */
@RunWith(RobolectricTestRunner.class)
public class UyiDynamicActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private int port = -1;
    /**
     * The folder the backend serves; write drops each action's answer here.
     */
    private File data;

    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.signIn();
        data = folder.newFolder("backend");
        // room.png is copied in so picture URLs on the backend resolve to a real image.
        Files.copy(new File(getClass().getResource("/backend/room.png").toURI()).toPath(), new File(data, "room.png").toPath());
        port = TestHost.startBackend(data);
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    private void write(String name, String json) throws Exception {
        // The file is named after the action plus ".json", for example
        // "getDynamicList.action.json", and is written as UTF-8, replacing any earlier answer.
        Files.write(new File(data, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Opens "my posts" as the profile page does and waits for the server's list to show. */
    private GridViewWithHeaderAndFooter openMyPosts(String posts) throws Exception {
        // The posts are placed raw inside the list's JSON array, so callers pass one or more post
        // objects separated by commas.
        write("getDynamicList.action.json", "{\"result\":\"1\",\"msg\":\"\",\"list\":[" + posts + "]}");
        UyiDynamicActivity activity = Robolectric.buildActivity(UyiDynamicActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UyiDynamicActivity.class).putExtra("type", "1").putExtra("friendid", "10086")).setup().get();
        final GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) activity.findViewById(R.id.grid_view_with_header_and_footer);
        // layout is forced on every poll, so row views exist even without a window pass; the wait
        // ends only once a row carrying the delete control is there.
        TestHost.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0 && layout(grid).findViewById(R.id.trends_delete_layout) != null);
        return grid;
    }

    private static View layout(View view) {
        // Measures at exactly 480 by 1600 pixels and lays out from the origin, so the grid creates
        // its child rows at a fixed size; the view is returned so calls can chain.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
        return view;
    }

    @Test
    public void deletingOwnPostRemovesItsRowWithItsToast() throws Exception {
        write("delMyDynamic.action.json", "{\"result\":\"1\",\"msg\":\"\"}");
        final GridViewWithHeaderAndFooter grid = openMyPosts("{\"did\":\"55\",\"userid\":\"10086\",\"username\":\"Ann\",\"content\":\"Mine\",\"dtype\":\"1\",\"isdelete\":\"1\"}");
        // Rows are counted before the delete so the count after it can be compared.
        final int rows = grid.getAdapter().getCount();

        // findViewById on the grid returns the first match only, which here is the single post's
        // delete control.
        grid.findViewById(R.id.trends_delete_layout).performClick();
        // The delete asks for confirmation in a dialog; its positive button sends
        // delMyDynamic.action.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        String deleted = RuntimeEnvironment.getApplication().getString(R.string.tlive_trends_delsuccess);
        TestHost.idleUntil(() -> deleted.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(rows - 1, grid.getAdapter().getCount());
        // The request body is JSON and must name the deleted post, did "55".
        assertTrue(lastRequest("delMyDynamic.action").contains("\"did\":\"55\""));
    }

    @Test
    public void aTapAtAPostsPraiseSendsItAndAtItsCommentOpensItsDetails() throws Exception {
        GridViewWithHeaderAndFooter grid = openMyPosts("{\"did\":\"57\",\"userid\":\"20001\",\"username\":\"Ben\",\"content\":\"Hi\",\"dtype\":\"1\",\"pcount\":\"2\"}");
        // A new layout pass, run on the main looper, puts the row on screen where tapAt can reach
        // it.
        grid.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();

        TestHost.tapAt(grid.findViewById(R.id.trends_praise_count_layout));
        TestHost.idleUntil(() -> lastRequest("dynamicPraise.action") != null);
        assertTrue(lastRequest("dynamicPraise.action").contains("\"did\":\"57\""));
        // The answer gave pcount "2"; after the praise the count reads "3".
        assertEquals("3", ((TextView) grid.findViewById(R.id.trends_praise_count_tv)).getText().toString());

        TestHost.tapAt(grid.findViewById(R.id.trends_comment_count_layout));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TLiveDynamicDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The intent for the comment tap carries isUpKeyBoard true.
        assertTrue(intent.getBooleanExtra("isUpKeyBoard", false));
    }

    @Test
    public void aPostsPictureOpensInTheViewer() throws Exception {
        // The same URL serves as both the small and the big picture, so the viewer loads room.png
        // from the backend.
        String picture = "http://127.0.0.1:" + port + "/room.png";
        GridViewWithHeaderAndFooter grid = openMyPosts("{\"did\":\"56\",\"userid\":\"10086\",\"username\":\"Ann\",\"content\":\"Look\",\"dtype\":\"2\","
                + "\"isdelete\":\"1\",\"piclist\":[{\"spurl\":\"" + picture + "\",\"bpurl\":\"" + picture + "\",\"size\":\"64x64\"}]}");

        grid.findViewById(R.id.item_img).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PictureViewPagerActivity.class.getName(), intent.getComponent().getClassName());
        PictureViewPagerActivity viewer = Robolectric.buildActivity(PictureViewPagerActivity.class, intent).setup().get();
        // With one picture the index reads "1/1".
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.index_textview)).getText().toString());
        // the full picture arrives from the server and takes the progress bar's place
        final View progress = viewer.findViewById(R.id.progressbar);
        // The progress bar going GONE marks the big picture as loaded, after which the photo view
        // must hold a drawable.
        TestHost.idleUntil(() -> progress.getVisibility() == View.GONE);
        assertNotNull(((ImageView) viewer.findViewById(R.id.photoview)).getDrawable());
    }

    /** A post's one picture whose size has no height shows, as a square. */
    @Test
    public void aPictureSizedWithoutAHeightShowsAsASquare() throws Exception {
        String picture = "http://127.0.0.1:" + port + "/room.png";
        // Size "64" has no "x" part, unlike the "64x64" used in the other posts.
        GridViewWithHeaderAndFooter grid = openMyPosts("{\"did\":\"58\",\"userid\":\"10086\",\"username\":\"Ann\",\"content\":\"Look\",\"dtype\":\"2\","
                + "\"isdelete\":\"1\",\"piclist\":[{\"spurl\":\"" + picture + "\",\"bpurl\":\"" + picture + "\",\"size\":\"64\"}]}");

        View image = grid.findViewById(R.id.item_img);
        // The width has to be positive and equal to the height.
        assertTrue(image.getLayoutParams().width > 0 && image.getLayoutParams().width == image.getLayoutParams().height);
    }

    /** A finger drags the list up from its bottom to its top. */
    private static void dragUp(View list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // x is the list's centre, and bottom and top sit 5 pixels inside its edges, so every event
        // lands on the list itself.
        float x = at[0] + list.getWidth() / 2f, bottom = at[1] + list.getHeight() - 5, top = at[1] + 5;
        long now = SystemClock.uptimeMillis();
        // Events go to the root view, so they pass through normal touch dispatch; ten moves 20 ms
        // apart each cover a tenth of the way, for example 99 pixels each on a 1000-pixel-tall
        // list.
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bottom, 0));
        for (int step = 1; step <= 10; step++) {
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x, bottom - step * (bottom - top) / 10, 0));
        }
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x, top, 0));
        // Two seconds of looper time let any fling or scroll that the drag started come to rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Opens a post's details as a tap at its comment count in "my posts" does; the server answers with the post and these comments. */
    private TLiveDynamicDetailsActivity openDetails(String post, String comments) throws Exception {
        GridViewWithHeaderAndFooter list = openMyPosts(post);
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.tapAt(list.findViewById(R.id.trends_comment_count_layout));
        // The answer is written after the tap but before the details screen is built, because the
        // screen asks for getdydetails.action while it is being set up.
        write("getdydetails.action.json", "{\"result\":\"1\",\"msg\":\"\",\"key\":" + post + ",\"clist\":[" + comments + "]}");
        return Robolectric.buildActivity(TLiveDynamicDetailsActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aPostsDetailsTakePraiseByPlaceAndShowANewCommentOnceTheListIsDragged() throws Exception {
        // This picture has only a small URL and a size.
        String picture = "{\"spurl\":\"http://127.0.0.1:" + port + "/room.png\",\"size\":\"64x64\"}";
        String post = "{\"did\":\"58\",\"userid\":\"20001\",\"username\":\"Ben\",\"content\":\"Hi\",\"dtype\":\"2\",\"piclist\":[" + picture + "]}";
        final TLiveDynamicDetailsActivity details = openDetails(post, "");
        final GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) details.findViewById(R.id.grid_view_with_header_and_footer);
        final TextView praise = (TextView) details.findViewById(R.id.trends_praise_count_tv);
        // The wait ends once the details answer was requested, the grid is on screen and the
        // praise label reads "Like".
        TestHost.idleUntil(() -> lastRequest("getdydetails.action") != null && grid.isShown() && "Like".equals(praise.getText().toString()));

        // The drag moves the post's praise control, so the tap that follows has to hit it at its
        // new place.
        dragUp(grid);
        TestHost.tapAt(details.findViewById(R.id.trends_praise_count_layout));
        // No looper idling happens between the tap and this check.
        assertEquals("Liked", praise.getText().toString());

        // the comment is sent from the input row; the server then lists it under the post
        write("getdydetails.action.json", "{\"result\":\"1\",\"msg\":\"\",\"key\":" + post.replace("\"dtype", "\"ispraise\":\"1\",\"dtype") + ",\"clist\":[{\"pid\":\"8\",\"userid\":\"10086\",\"username\":\"Ann\",\"content\":\"Nice post\"}]}");
        ((EditText) details.findViewById(R.id.send_msg)).setText("Nice post");
        TestHost.tapAt(details.findViewById(R.id.send));
        // The wrapped adapter counts comment rows only, without the grid's header and footer, so a
        // count of 1 means the new comment is listed.
        TestHost.idleUntil(() -> ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getCount() == 1);

        dragUp(grid);
        boolean seen = false;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView content = (TextView) grid.getChildAt(i).findViewById(R.id.list_content);
            Rect inWindow = new Rect();
            // A row counts as seen only if its text holds the comment and its visible rect in the
            // window is as tall as the view, which means it is fully shown and not clipped.
            seen |= content != null && content.getText().toString().contains("Nice post") && content.getGlobalVisibleRect(inWindow) && inWindow.height() == content.getHeight();
        }
        assertTrue(seen);
    }

    /** A post's text that links a web page: a tap at the link leaves the post's details open. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTapAtAWebLinkInAPostsTextLeavesItsDetailsOpen() throws Exception {
        TLiveDynamicDetailsActivity details = openDetails("{\"did\":\"60\",\"userid\":\"20001\",\"username\":\"Ben\","
                + "\"content\":\"See <a href='https://example.com/'>this site</a>\",\"dtype\":\"1\"}", "");
        final TextView text = (TextView) details.findViewById(R.id.trends_send_des_tv);
        TestHost.idleUntil(() -> lastRequest("getdydetails.action") != null && text.isShown() && text.getLayout() != null);

        // Scrolls the text fully onto the screen at once before its position is measured.
        text.requestRectangleOnScreen(new Rect(0, 0, text.getWidth(), text.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        text.getLocationInWindow(at);
        Layout layout = text.getLayout();
        // The index is taken in the shown text, where the anchor markup is gone, so "site" points
        // into the visible words "this site".
        int site = text.getText().toString().indexOf("site"), line = layout.getLineForOffset(site);
        // x is the text's window x plus its left padding plus the horizontal place of the "s",
        // plus 1 pixel; y is the middle of that line, below the text's top padding.
        TestHost.tapAt(text.getRootView(), at[0] + text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(site) + 1,
                at[1] + text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
        assertFalse(details.isFinishing());
    }

    /** With the emoji panel open over the comments, a comment typed reads in its row: the row, drawn, has no pixel through which the list shows. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCommentTypedWithTheEmojiPanelOpenReadsInAnOpaqueRow() throws Exception {
        TLiveDynamicDetailsActivity details = openDetails("{\"did\":\"59\",\"userid\":\"20001\",\"username\":\"Ben\",\"content\":\"Hi\",\"dtype\":\"1\"}",
                "{\"pid\":\"8\",\"userid\":\"20002\",\"username\":\"Cy\",\"content\":\"First\"}");
        TestHost.idleUntil(() -> lastRequest("getdydetails.action") != null);
        // The face button opens the emoji panel, and 200 ms of looper time lets it show before
        // isShown is checked.
        TestHost.tapAt(details.findViewById(R.id.chatting_face_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(details.findViewById(R.id.chatroom_face_layout).isShown());
        ((EditText) details.findViewById(R.id.send_msg)).setText("Nice post");

        // The parent of the send button is the input row that holds the typed comment.
        TestHost.assertOpaque((View) details.findViewById(R.id.send).getParent());
    }
}
