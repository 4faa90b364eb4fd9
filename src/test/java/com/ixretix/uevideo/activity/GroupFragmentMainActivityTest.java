/*
 * Tests the main screen, which hosts five tab fragments, each embedding a screen through its own
 * activity manager. Each test opens the database, starts a local backend and signs the package,
 * then builds the main activity and drives it with taps and looper idling. The tab fragment is
 * found with tabFragment, and the screen it hosts with hosted; the backend's answers come from
 * JSON files read from a folder. Tests that need other answers stop the backend and start it again
 * on another folder, keeping the new port in the shared field so that tearDown stops the right
 * one.
 */
package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.db.entity.ChatRecordEntity;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.AGChatrecordService;
import com.ixretix.uevideo.db.service.ChatRecordService;
import com.ixretix.uevideo.db.service.FriendInfoService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.fragment.ActivityHostFragment;
import com.ixretix.uevideo.fragment.HallFragment;
import com.ixretix.uevideo.fragment.LiveRoomFragment;
import com.ixretix.uevideo.fragment.MessageFragment;
import com.ixretix.uevideo.fragment.RankingFragment;
import com.ixretix.uevideo.fragment.SettingFragment;
import com.ixretix.uevideo.fragment.ShadowSdkSandboxActivityAuthority;
import com.ixretix.uevideo.function.logic.UyiAGHistoryMessageLogic;

import org.junit.After;
import org.jivesoftware.smack.packet.Message;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The main screen: its five tabs, each showing the screen that its fragment hosts, the Discover tab's tiles and the unread badge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class GroupFragmentMainActivityTest {

    /**
     * Returns the first fragment in the list that is an instance of the type; when none matches,
     * it throws AssertionError naming the type, so a missing tab fails the test rather than
     * returning null.
     */
    private static Fragment tabFragment(List<Fragment> fragments, Class<?> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The fragment's activity manager is reached by reflection through its getLocalActivityManager
     * method; its current activity is the screen that the tab shows.
     */
    private static Activity hosted(Fragment fragment) {
        LocalActivityManager manager = ReflectionHelpers.callInstanceMethod(fragment, "getLocalActivityManager");
        return manager.getCurrentActivity();
    }

    /**
     * Gives each test a fresh directory, where a test writes answer files named after a backend
     * action plus ".json" before restarting the backend on it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set in setUp and replaced whenever a test restarts the backend, so tearDown stops whichever
     * backend is running at the end.
     */
    private int port;

    /**
     * The database and backend must be ready before any activity is built, because the screens
     * read from and call both as they open.
     */
    @Before
    public void setUp() throws Exception {
        TestHost.openDatabase();
        port = TestHost.startBackend();
        TestHost.signPackage();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    @Test
    public void eachTabShowsItsScreenAndHidesTheOthers() {
        GroupFragmentMainActivity activity = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
        // Runs the work posted to the main looper, such as fragment transactions, so the fragment
        // manager lists every tab.
        shadowOf(Looper.getMainLooper()).idle();

        List<Fragment> fragments = new ArrayList<Fragment>();
        // Only the ActivityHostFragment instances count as tabs; the manager can hold other
        // fragments as well.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ActivityHostFragment) {
                fragments.add(fragment);
            }
        }
        assertEquals(5, fragments.size());
        // The three arrays are parallel: index i ties the tab's view to its fragment type and to
        // the screen that fragment hosts, so they must keep the same order.
        int[] tabs = {R.id.m_zhibo_click, R.id.m_faxian_click, R.id.m_xiaoxi_click, R.id.m_wode_click, R.id.m_shezhi_click};
        Class<?>[] fragmentTypes = {LiveRoomFragment.class, RankingFragment.class, MessageFragment.class,
                HallFragment.class, SettingFragment.class};
        Class<?>[] screens = {MainLiveRoomActivity.class, MainRankingActivity.class, MainMessageActivity.class,
                MainMyInfoActivity.class, MainSeetingActivity.class};
        // After each click, the fragment at index i must be the only one not hidden. For example,
        // when i is 2, Messages shows and fragments 0, 1, 3 and 4 are hidden.
        for (int i = tabs.length - 1; i >= 0; i--) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < fragmentTypes.length; j++) {
                Fragment fragment = tabFragment(fragments, fragmentTypes[j]);
                // The fragment's simple name is the failure message, so a wrong visibility names
                // the tab it belongs to.
                assertEquals(fragmentTypes[j].getSimpleName(), i != j, fragment.isHidden());
            }
            assertTrue(screens[i].isInstance(hosted(tabFragment(fragments, fragmentTypes[i]))));
            if (i == 1 || i == 2) {// Discover and Messages carry the bottom bar's names as their titles
                // Index 1 compares the Discover label and index 2 the Messages label, each with
                // the topTitle of the screen that its tab hosts.
                assertEquals(((TextView) activity.findViewById(i == 1 ? R.id.m_faxian_text : R.id.m_xiaoxi_text)).getText().toString(),
                        ((TextView) hosted(tabFragment(fragments, fragmentTypes[i])).findViewById(R.id.topTitle)).getText().toString());
            }
        }
    }

    @Test
    public void logOutInSettingsShowsTheLogInButtonOnTheMeTab() throws Exception {
        // Signed in first, so the Me tab starts without its log-in button and the log-out has an
        // effect to show.
        ScreenTestSupport.signIn();
        GroupFragmentMainActivity activity = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
        // The list is read once and reused after later clicks; the lookups rely on the same
        // fragment instances staying in the manager.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        activity.findViewById(R.id.m_wode_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The view is captured before the log-out, so the final wait checks that this same view
        // becomes shown.
        final View logIn = hosted(tabFragment(fragments, HallFragment.class)).findViewById(R.id.user_login);
        assertFalse(logIn.isShown());

        activity.findViewById(R.id.m_shezhi_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        hosted(tabFragment(fragments, SettingFragment.class)).findViewById(R.id.exit_button).performClick();
        activity.findViewById(R.id.m_wode_click).performClick();
        // Polls, idling between checks, until the Me tab shows the log-in button.
        TestHost.idleUntil(() -> logIn.isShown());
    }

    @Test
    public void aLivePageShowsTheEmptyTextOnlyOnceItsListComesBackEmpty() throws Exception {
        GroupFragmentMainActivity activity = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MainLiveRoomActivity live = (MainLiveRoomActivity) hosted(tabFragment(activity.getSupportFragmentManager().getFragments(), LiveRoomFragment.class));
        // the second page loads once it is shown; the backend has no room list for it
        View page = live.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1").getView();
        final View nodata = page.findViewById(R.id.nodata);
        // Before the page is shown it is still loading and shows no empty text; only the backend's
        // empty answer should bring that text.
        assertTrue(page.findViewById(R.id.liveroom_loading_layout).isShown());
        assertFalse(nodata.isShown());
        ((ViewPager) live.findViewById(R.id.viewpager)).setCurrentItem(1);
        TestHost.idleUntil(() -> nodata.isShown());
    }

    @Test
    public void aLivePageTakesARoomListAnswerThatHoldsNoRooms() throws Exception {
        // An answer with result "1" and no room list; the backend serves it once it restarts on
        // this folder.
        Files.write(new File(folder.getRoot(), "getRoomlListV6.action.json").toPath(), "{\"result\":\"1\",\"msg\":\"\"}".getBytes(StandardCharsets.UTF_8));
        BackendStandIn.stop(port);
        // The new port replaces the old one so that tearDown stops this backend.
        port = TestHost.startBackend(folder.getRoot());
        GroupFragmentMainActivity activity = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MainLiveRoomActivity live = (MainLiveRoomActivity) hosted(tabFragment(activity.getSupportFragmentManager().getFragments(), LiveRoomFragment.class));
        // the first page's answer is a success without a list: the page stops loading and shows its empty grid
        View page = live.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView();
        // Once loading ends, the empty text must stay hidden: a success without a list gives an
        // empty grid, not the "no data" view.
        TestHost.idleUntil(() -> !page.findViewById(R.id.liveroom_loading_layout).isShown());
        assertFalse(page.findViewById(R.id.nodata).isShown());
    }

    @Test
    public void unreadPrivateMessagesShowOnTheBadge() throws Exception {
        LoginEntity login = new LoginEntity();
        login.userid = "10001";
        login.password = "123456";
        login.role = "0";
        // The signed-in user whose unread messages the badge counts.
        new LoginService().saveOrUpdateLoginInfo(login);
        FriendInfoEntity friend = new FriendInfoEntity();
        friend.userid = "10002";
        friend.friend_id = "10002";
        friend.my_id = "10001";
        friend.relation = "1";
        // The sender is saved as a friend of the signed-in user with relation "1".
        new FriendInfoService().saveSingleFriendInfo(friend);
        ChatRecordEntity received = new ChatRecordEntity();
        received.friend_id = "10002";
        received.my_id = "10001";
        received.chatrecord = "hello";
        received.chattime = "1000";
        received.type = 1;
        received.read = 2;// received, unread
        new ChatRecordService().save(received);
        // The same entity is saved again with a later chattime; the badge's expected "2" counts
        // both saves as separate unread records.
        received.chattime = "2000";
        new ChatRecordService().save(received);

        GroupFragmentMainActivity activity = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
        final TextView badge = activity.findViewById(R.id.newmessage_textview);
        // The badge appears only once the unread count has been read, so the test waits for it
        // instead of checking straight after setup.
        TestHost.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        // the mark is drawn whole, inside the window, at the Messages icon's upper right
        Rect seen = new Rect();
        // A visible rectangle the size of the view means that no parent clips the badge.
        assertTrue(badge.getGlobalVisibleRect(seen) && seen.width() == badge.getWidth() && seen.height() == badge.getHeight());
        LivePlayActivityTest.assertInWindow(badge);
        Rect mark = ChatroomActivityTest.place(badge), icon = ChatroomActivityTest.place(activity.findViewById(R.id.m_xiaoxi_image));
        // With an icon at left 100 and width 40, its center is at 120 and its right at 140, so the
        // badge's left edge must fall in (120, 160]; the badge must also start above the icon's
        // middle and end below its top.
        assertTrue(mark + " by " + icon, mark.left > icon.centerX() && mark.left <= icon.right + icon.width() / 2
                && mark.top < icon.centerY() && mark.bottom > icon.top);
    }

    @Test
    public void aTapOnEachDiscoverTileOpensItsScreen() throws Exception {
        LoginEntity login = ScreenTestSupport.signIn();
        login.servermark = "0-0-0-0-1";// the lucky draw is open to this user
        // The final field of this servermark opens the lucky draw, whose tile would otherwise not
        // lead to its screen.
        new LoginService().saveOrUpdateLoginInfo(login);
        BackendStandIn.stop(port);
        // The app's own backend data supplies the posts whose list header holds the tiles.
        port = TestHost.startBackend(new File("src/main/backend-data"));// the tiles head the list of posts, shown once it comes
        GroupFragmentMainActivity activity = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.tapAt(activity.findViewById(R.id.m_faxian_click));
        final Activity discover = hosted(tabFragment(activity.getSupportFragmentManager().getFragments(), RankingFragment.class));
        // the backend has no rankings, so the header drops their grid above the tiles
        TestHost.idleUntil(() -> discover.findViewById(R.id.beautiful_num_layout).isShown()
                && discover.findViewById(R.id.gridview).getVisibility() == View.GONE);
        // Parallel arrays: the tile at index i must open the screen at index i.
        int[] tiles = {R.id.dynamic_layout, R.id.sociaty_layout, R.id.buycar_layout, R.id.hotarmygroup_layout,
                R.id.indiana_layout, R.id.beautiful_num_layout};
        Class<?>[] screens = {SendTrendsActivity.class, HallSociatyListActivity.class, UyiGetBuyCarListActivity.class,
                UyiHotAGActivity.class, UyiIDGoodsActivity.class, BeautifulNumActivity.class};
        AbsListView list = discover.findViewById(R.id.grid_view_with_header_and_footer);
        int[] place = new int[2], top = new int[2];
        for (int i = 0; i < tiles.length; i++) {
            View tile = discover.findViewById(tiles[i]);
            // a finger drags the list up to bring the tile to its top, as far as the list goes
            tile.getLocationInWindow(place);
            list.getLocationInWindow(top);
            list.scrollListBy(place[1] - top[1]);
            shadowOf(Looper.getMainLooper()).idle();
            TestHost.tapAt(tile);
            // Each tap's intent is taken from the queue, so the next loop sees only the intent its
            // own tap started.
            Intent next = shadowOf(discover).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void theDiscoverTilesShowTheirTopUsersHeadsWhole() throws Exception {
        // the tiles head the list of posts, shown once it comes
        Files.copy(new File("src/main/backend-data/getDynamicList.action.json").toPath(), new File(folder.getRoot(), "getDynamicList.action.json").toPath());
        // Two ranking entries with empty head URLs give the tiles two head views to lay out.
        Files.write(new File(folder.getRoot(), "findRankingList.action.json").toPath(),
                "{\"result\":\"1\",\"rankflag\":\"1\",\"slist\":[{\"headiconurl\":\"\"},{\"headiconurl\":\"\"}]}".getBytes(StandardCharsets.UTF_8));
        BackendStandIn.stop(port);
        port = TestHost.startBackend(folder.getRoot());
        GroupFragmentMainActivity activity = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.tapAt(activity.findViewById(R.id.m_faxian_click));
        final Activity discover = hosted(tabFragment(activity.getSupportFragmentManager().getFragments(), RankingFragment.class));
        final ViewGroup heads = discover.findViewById(R.id.headimages_rl);
        // Waits until the header shows and holds exactly the two heads from the answer.
        TestHost.idleUntil(() -> heads.isShown() && heads.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            View head = heads.getChildAt(i).findViewById(R.id.head_iv);
            Rect shown = new Rect();
            assertTrue(head.getGlobalVisibleRect(shown));
            // Comparing "width x height" strings shows both sizes in a failure message; equal
            // sizes mean the head is not cut off.
            assertEquals(head.getWidth() + "x" + head.getHeight(), shown.width() + "x" + shown.height());
            // Each head fills the width of its cell.
            assertEquals(heads.getChildAt(i).getWidth(), head.getWidth());
        }
    }

    @Test
    public void theMessagesTabShowsAGuildsLastLineAsWords() throws Exception {
        ScreenTestSupport.signInToGuild();
        Message line = new Message();
        // The line's content holds an HTML link; the Messages row is expected to show only its
        // text, without markup or URL.
        line.setBody("{\"type\":\"2\",\"content\":\"Guild <a href='http://127.0.0.1/ag?id=5'>Red Army</a> is recruiting\"}");
        // The line is stored as the history record of guild "301" before the main screen opens.
        new AGChatrecordService().save(UyiAGHistoryMessageLogic.toRecord("301", line));

        assertEquals("Guild Red Army is recruiting", messagesTabsOnlyRow());
    }

    /** The words of the Messages tab's only row, the tab tapped on the main screen. */
    private static String messagesTabsOnlyRow() throws Exception {
        // Builds a fresh main screen, so the Messages tab reads records saved before it opened.
        GroupFragmentMainActivity activity = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return messagesTabsOnlyRow(activity);
    }

    /**
     * Package-private so that other screen tests can read the Messages tab of a main screen they
     * built themselves.
     */
    static String messagesTabsOnlyRow(GroupFragmentMainActivity activity) throws Exception {
        return messagesTabsRows(activity, 1).get(0);
    }

    /** The words of the Messages tab's rows, the tab tapped on the main screen, once it shows this many. */
    static List<String> messagesTabsRows(GroupFragmentMainActivity activity, int count) throws Exception {
        // The tab is tapped each time; the screen it hosts is then found through its tab fragment.
        TestHost.tapAt(activity.findViewById(R.id.m_xiaoxi_click));
        final ListView list = hosted(tabFragment(activity.getSupportFragmentManager().getFragments(), MessageFragment.class)).findViewById(R.id.listView);
        // Waits until the list has exactly count child rows before reading them.
        TestHost.idleUntil(() -> list.getChildCount() == count);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // Each row's words are read from its list_content text view, in the list's order.
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.list_content)).getText().toString());
        }
        return rows;
    }

    @Test
    public void aGuildLineTypedWithLtAndAmpReadsBackWholeInTheGuildChatAndTheMessagesTab() throws Exception {
        ScreenTestSupport.signInToGuild();
        // The ampersand and less-than sign must come back unescaped in both the chat and the
        // Messages tab.
        String typed = "Tom & Mia: see you at 9 <3";
        UyiAGChattingActivity chat = Robolectric.buildActivity(UyiAGChattingActivity.class).setup().get();
        ((EditText) chat.findViewById(R.id.send_msg)).setText(typed);
        TestHost.tapAt(chat.findViewById(R.id.send_btn));
        final ListView lines = chat.findViewById(R.id.chatting_listview);
        // The sent line appears as the chat's only row, on the right-hand side used for one's own
        // lines.
        TestHost.idleUntil(() -> lines.getChildCount() == 1);
        assertEquals(typed, ((TextView) lines.getChildAt(0).findViewById(R.id.right_text)).getText().toString());
        assertEquals(typed, messagesTabsOnlyRow());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)// text takes its true size
    public void aRankingTileOpensItsListFillingTheScreenWithOneLineRowsUnderTabsThatTurnItsPages() throws Exception {
        ScreenTestSupport.signIn();
        BackendStandIn.stop(port);
        // This overload starts the backend on the ranking test data rather than on a folder.
        port = TestHost.startBackend("/ranking-backend");
        GroupFragmentMainActivity activity = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.tapAt(activity.findViewById(R.id.m_faxian_click));
        final Activity discover = hosted(tabFragment(activity.getSupportFragmentManager().getFragments(), RankingFragment.class));
        final AbsListView tiles = discover.findViewById(R.id.gridview);
        // Waits until the Discover screen shows its ranking grid with at least one tile.
        TestHost.idleUntil(() -> tiles.isShown() && tiles.getChildCount() > 0);
        // the second tile, the regal ranking (the grid's first cell, measured before its layout, never joins the window)
        TestHost.tapAt(tiles.getChildAt(1));
        // Advances the clock by the pressed-state duration so that the tap's delayed work runs and
        // the next activity is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        // The intent that Discover started is built into a real ranking activity, since the test
        // runs it rather than only checking its name.
        final RankingTypeActivity ranking = Robolectric.buildActivity(RankingTypeActivity.class,
                shadowOf(discover).getNextStartedActivity()).setup().get();
        AbsListView list = rankingRows(ranking, 0);

        // the list fills the window below the tabs, and the tab names stand only in the tabs
        View tabs = ranking.findViewById(R.id.rankinglist_pageslidingtab), window = list.getRootView();
        Rect at = ChatroomActivityTest.place(list);
        // The list's rectangle must run exactly from the tabs' bottom to the window's bottom
        // across the whole window width.
        assertEquals(new Rect(0, ChatroomActivityTest.place(tabs).bottom, window.getWidth(), window.getHeight()), at);
        assertFalse(ranking.findViewById(R.id.rakinglist1_textview).isShown());
        // a row's rank, name and value lie on the line of its head, the name whole
        View row = list.getChildAt(0);
        TextView name = row.findViewById(R.id.userinfo_username_textview);
        assertOnTheHeadsLine(row, at, R.id.userinfo_position_textview, R.id.userinfo_username_textview, R.id.userinfo_content_textview);
        assertEquals("Bob", name.getText().toString());
        // No ellipsis on the first line means that the name is shown in full.
        assertEquals(0, name.getLayout().getEllipsisCount(0));
        TestHost.tapAt(name);
        Intent profile = shadowOf(ranking).getNextStartedActivity();
        assertEquals(MainMyInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile opens for the tapped row's user, passed as the "friendid" extra.
        assertEquals("20001", profile.getStringExtra("friendid"));
        // the second row is the signed-in user's own: a tap says so
        TestHost.tapAt(list.getChildAt(1).findViewById(R.id.userinfo_username_textview));
        assertEquals("This is your own profile", ShadowToast.getTextOfLatestToast());

        ViewPager pager = ranking.findViewById(R.id.viewpager);
        ViewGroup names = (ViewGroup) ((ViewGroup) tabs).getChildAt(0);
        // Tapping each tab name, from last to first, must turn the pager to that tab's index.
        for (int i = names.getChildCount() - 1; i >= 0; i--) {
            TestHost.tapAt(names.getChildAt(i));
            assertEquals(i, pager.getCurrentItem());
        }
        // the all-time page's rows, another adapter's, lie on one line too, and a tap opens the user's page
        TestHost.tapAt(names.getChildAt(3));
        // A second of clock lets the tap's page change and load run before the frame is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888))); // a frame ends the pager's scroll
        row = rankingRows(ranking, 3).getChildAt(0);
        // Only the name and time are checked, since this page's rows come from another adapter
        // with other parts.
        assertOnTheHeadsLine(row, at, R.id.userinfo_username_textview, R.id.time_textview);
        TestHost.tapAt(row.findViewById(R.id.userinfo_username_textview));
        assertEquals("20001", shadowOf(ranking).getNextStartedActivity().getStringExtra("friendid"));
    }

    /** The list of the ranking's page, once its rows have come. */
    private static AbsListView rankingRows(RankingTypeActivity ranking, int page) throws Exception {
        String tag = "android:switcher:" + R.id.viewpager + ":" + page;
        // The fragment, its view and its rows may each not exist yet, so the condition checks them
        // in that order before counting children.
        TestHost.idleUntil(() -> ranking.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ranking.getSupportFragmentManager().findFragmentByTag(tag).getView() != null
                && ((AbsListView) ranking.getSupportFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.grid_view_with_header_and_footer)).getChildCount() > 0);
        // Looked up again after the wait, since the page's view exists only once the condition has
        // held.
        return ranking.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.grid_view_with_header_and_footer);
    }

    /** The row's parts lie within its head's height, on its line, inside the list. */
    private static void assertOnTheHeadsLine(View row, Rect list, int... ids) {
        // The head's rectangle bounds each part: a part lies on the head's line when its top and
        // bottom fall within the head's top and bottom.
        Rect head = ChatroomActivityTest.place(row.findViewById(R.id.userinfo_header_imageview));
        for (int id : ids) {
            Rect part = ChatroomActivityTest.place(row.findViewById(id));
            // The list rectangle must also contain the whole part, so a part pushed out of the
            // list fails, with the part's rectangle as the message.
            assertTrue(part.toShortString(), part.top >= head.top && part.bottom <= head.bottom && list.contains(part));
        }
    }
}
