/*
 * Robolectric tests open MainMyInfoActivity for the signed-in user 10086, or for another user
 * passed as "friendid". Each test writes the backend's getUserInfo answer, then checks which
 * screens the rows open, where views sit and which requests are sent. setUp signs in through
 * ScreenTestSupport, copies the /myinfo-backend answers into a temporary folder and serves them;
 * tearDown stops that backend. profilePage writes the profile before building the activity and
 * waits for the backend to log a new request; meTab wraps it for 10086. opened taps a view where
 * it lies on screen and takes the next started intent, so each call consumes one launch.
 */
package com.ixretix.uevideo.activity;

import static com.ixretix.uevideo.activity.ScreenTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The Me tab of the signed-in user 10086 and the screens its rows open, with the backend's profile reply. */
@RunWith(RobolectricTestRunner.class)
public class MainMyInfoActivityTest {
    /**
     * -1 until setUp assigns the port of the started backend.
     */
    private int port = -1;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.signIn();
        TestHost.copyBackend("/myinfo-backend", folder.getRoot());
        port = TestHost.startBackend(folder.getRoot());
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    /** The Me tab once the backend's profile of 10086 with these fields is drawn. */
    private MainMyInfoActivity meTab(String profileFields) throws Exception {
        // profileFields is joined after a comma, so it must be one or more whole "key":"value"
        // pairs; an empty string would leave a trailing comma in the JSON.
        return profilePage(new Intent(), "\"userid\":\"10086\",\"username\":\"Ann\",\"role\":\"0\"," + profileFields);
    }

    /** The profile page the intent opens once the backend has sent it this profile. */
    private MainMyInfoActivity profilePage(Intent intent, String profile) throws Exception {
        // Written before the activity is built, so its first profile request reads this answer.
        Files.write(new File(folder.getRoot(), "getUserInfo.action.json").toPath(), ("{\"result\":\"1\",\"list\":[{"
                + profile + "}]}").getBytes(StandardCharsets.UTF_8));
        // Baseline for the request log; the lambda below needs it final.
        final int sent = BackendStandIn.requestLog().size();
        MainMyInfoActivity me = Robolectric.buildActivity(MainMyInfoActivity.class, intent).setup().get();
        // Waits only for a request to be logged, not for the answer to be drawn; tests that need
        // drawn views wait again for a view of their own.
        TestHost.idleUntil(() -> BackendStandIn.requestLog().size() > sent);
        return me;
    }

    /** What a tap at the row's place on screen opens. */
    private static Intent opened(Activity from, int row) {
        TestHost.tapAt(from.findViewById(row));
        // Returns null if the tap started nothing, and removes the intent it returns from the
        // shadow's queue.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsScreenAtItsPlace() throws Exception {
        // an anchor (fans-devote and broadcast-record rows) whose servermark shows the VIP row
        final MainMyInfoActivity me = meTab("\"role\":\"1@xx1\",\"servermark\":\"0-0-0-0-0-0-0-0-0-2\",\"vipurl\":\"http://127.0.0.1/vip\"");
        // Both rows appear only after the profile is drawn, so the taps wait for them.
        TestHost.idleUntil(() -> me.findViewById(R.id.huiyuan_cell_lin).isShown() && me.findViewById(R.id.fansdevote_layout).isShown());
        // Each entry gives the row id, the activity class it should open and its expected "type"
        // extra; null means the intent carries no string under "type".
        Object[][] rows = {{R.id.attention_layout, UserListActivity.class, "1"}, {R.id.fans_layout, UserListActivity.class, "0"},
                {R.id.teasure_rank_layout, MyPrivateActivity.class, "1"}, {R.id.gift_layout, MyPrivateActivity.class, "2"},
                {R.id.goodsnum_layout, MyPrivateActivity.class, "3"}, {R.id.cars_layout, MyPrivateActivity.class, "4"},
                {R.id.mygoldcorn_layout, GoldAccountActivity.class, null}, {R.id.dynamic_layout, UyiDynamicActivity.class, "1"},
                {R.id.fansdevote_layout, FansDevoteActivity.class, null}, {R.id.task_and_devote_layout, PlayRecordActivity.class, null},
                {R.id.daily_layout, DailyTaskActivity.class, null}, {R.id.huiyuan_cell_lin, UyiWebPageActivity.class, null}};
        for (Object[] row : rows) {
            Intent next = opened(me, (Integer) row[0]);
            // The row's resource name is the assertion message, so a failure names the row.
            String name = me.getResources().getResourceEntryName((Integer) row[0]);
            assertEquals(name, ((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            assertEquals(name, row[2], next.getStringExtra("type"));
        }
    }

    @Test
    public void logOutInSettingsLeavesNoneOfTheUsersDataOnTheMeTab() throws Exception {
        final MainMyInfoActivity me = meTab("\"fanscount\":\"31\",\"attentioncount\":\"42\",\"leveltype\":\"2\",\"sociatyid\":\"77\",\"sociatyname\":\"Owls\"");
        // The president row showing marks that the profile has been drawn.
        TestHost.idleUntil(() -> me.findViewById(R.id.presidend_name_tv).isShown());

        MainSeetingActivity settings = Robolectric.buildActivity(MainSeetingActivity.class).setup().get();
        // Logging out happens in a separately built settings screen, and the Me tab built earlier
        // must update without being rebuilt.
        TestHost.tapAt(settings.findViewById(R.id.exit_button));
        // The login button showing marks the signed-out state.
        TestHost.idleUntil(() -> me.findViewById(R.id.user_login).isShown());
        for (int id : new int[] {R.id.userid_tv, R.id.userinfo_name_textview, R.id.fanscount_textview,
                R.id.attentioncount_textview, R.id.presidend_name_tv}) {
            assertFalse(me.getResources().getResourceEntryName(id), me.findViewById(id).isShown());
        }
    }

    @Test
    public void theHeadPictureFillsItsPlaceAndATapOpensItsPreview() throws Exception {
        final MainMyInfoActivity me = meTab("\"servermark\":\"0\",\"bhiconurl\":\"http://127.0.0.1/big.png\"");
        TestHost.idleUntil(() -> me.findViewById(R.id.userinfo_name_textview).isShown());
        View place = me.findViewById(R.id.myinfo_head_layout), head = me.findViewById(R.id.headphoto_iv);
        // Compares "width x height" strings so a failure shows both sizes.
        assertEquals(place.getWidth() + "x" + place.getHeight(), head.getWidth() + "x" + head.getHeight());
        assertFalse(me.findViewById(R.id.myinfo_rightBtn).isShown());// its menu is for another's page

        assertEquals(HeadImgActivity.class.getName(), opened(me, R.id.headphoto_iv).getComponent().getClassName());
    }

    /** A tap on the head picture opens its preview, whose picture fills the screen. */
    @Test
    public void theHeadPicturesPreviewFillsTheScreen() throws Exception {
        // Serves the picture from the backend folder, so bhiconurl below points at this backend's
        // port.
        Files.copy(new File(getClass().getResource("/backend/room.png").toURI()).toPath(), new File(folder.getRoot(), "room.png").toPath());
        final MainMyInfoActivity me = meTab("\"servermark\":\"0\",\"bhiconurl\":\"http://127.0.0.1:" + port + "/room.png\"");
        TestHost.idleUntil(() -> me.findViewById(R.id.userinfo_name_textview).isShown());
        final HeadImgActivity preview = Robolectric.buildActivity(HeadImgActivity.class, opened(me, R.id.headphoto_iv)).setup().get();
        // The progress bar going GONE marks the end of the picture load.
        TestHost.idleUntil(() -> preview.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        View screen = preview.getWindow().getDecorView(), photo = preview.findViewById(R.id.photoview);
        assertEquals(screen.getWidth() + "x" + screen.getHeight(), photo.getWidth() + "x" + photo.getHeight());
    }

    /** Another user's page: Back, the user's name and Report / Block lie in one bar at the top, the button at its right. */
    @Test
    public void anotherUsersPageShowsItsNameAndMenuInTheTopBar() throws Exception {
        final MainMyInfoActivity page = profilePage(new Intent().putExtra("friendid", "20001"), "\"userid\":\"20001\",\"username\":\"Ben\"");
        final TextView title = page.findViewById(R.id.topTitle);
        View back = page.findViewById(R.id.myinfo_leftBtn), menu = page.findViewById(R.id.myinfo_rightBtn);
        TestHost.idleUntil(() -> "Ben".contentEquals(title.getText()) && menu.isShown());
        int[] t = new int[2], b = new int[2], m = new int[2];
        title.getLocationInWindow(t);
        back.getLocationInWindow(b);
        menu.getLocationInWindow(m);
        // The vertical centres of Back and the title must agree within one pixel; integer division
        // halves the heights.
        assertEquals(b[1] + back.getHeight() / 2, t[1] + title.getHeight() / 2, 1);
        assertEquals(b[1], m[1]);
        // The menu button's right edge meets the window's right edge.
        assertEquals(page.getWindow().getDecorView().getWidth(), m[0] + menu.getWidth());
    }

    /** Another user's Report / Block menu lies on its own background: Report opens the report page, and Block's OK blocks them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anotherUsersMenuReportsAndBlocks() throws Exception {
        Files.write(new File(folder.getRoot(), "getUserInfo.action.json").toPath(),
                "{\"result\":\"1\",\"list\":[{\"userid\":\"20002\",\"username\":\"Bob\",\"role\":\"0\"}]}".getBytes(StandardCharsets.UTF_8));
        // The block request's answer, with result "1" and type "1".
        Files.write(new File(folder.getRoot(), "addChatBlack.action.json").toPath(), "{\"result\":\"1\",\"type\":\"1\"}".getBytes(StandardCharsets.UTF_8));
        final MainMyInfoActivity page = Robolectric.buildActivity(MainMyInfoActivity.class, new Intent().putExtra("friendid", "20002")).setup().get();
        TestHost.idleUntil(() -> "Bob".contentEquals(((TextView) page.findViewById(R.id.userinfo_name_textview)).getText()));
        TestHost.tapAt(page.findViewById(R.id.myinfo_rightBtn));
        // The Report / Block menu is a popup window, reached through the application's shadow.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestHost.assertOpaque(menu.getRootView());
        TestHost.tapAt(menu.findViewById(R.id.report_layout));
        assertEquals(FeedbackActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        TestHost.tapAt(page.findViewById(R.id.myinfo_rightBtn));
        TestHost.tapAt(menu.findViewById(R.id.black_layout));
        // Confirms the block in the dialog that Block opened.
        TestHost.tapAt(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        // lastRequest returns null until an addChatBlack request has been logged.
        TestHost.idleUntil(() -> lastRequest("addChatBlack.action") != null);
        assertTrue(lastRequest("addChatBlack.action").contains("\"friendid\":\"20002\",\"type\":\"1\""));
    }

    @Test
    public void editMyInfoOpensTheModifyScreen() throws Exception {
        MainMyInfoActivity me = meTab("\"servermark\":\"0\"");

        assertEquals(UserinfoModifyActivity.class.getName(), opened(me, R.id.editinfo_iv).getComponent().getClassName());
    }

    @Test
    public void aShineLevelPlaysItsShine() throws Exception {
        final MainMyInfoActivity me = meTab("\"servermark\":\"0\",\"shinelevel\":\"3\"");
        // Waits until the shine drawable is set, then checks that its animation is running.
        TestHost.idleUntil(() -> ((ImageView) me.findViewById(R.id.myinfo_shine_img)).getDrawable() instanceof AnimationDrawable);
        assertTrue(((AnimationDrawable) ((ImageView) me.findViewById(R.id.myinfo_shine_img)).getDrawable()).isRunning());
    }

    @Test
    public void guildRowsOpenTheirManageScreens() throws Exception {
        // a guild president (level type 2) with the manager entry, and no AG
        MainMyInfoActivity me = meTab("\"leveltype\":\"2\",\"sociatyid\":\"77\",\"sociatyname\":\"Owls\","
                + "\"sociatylevelurl\":\"http://127.0.0.1/level\",\"servermark\":\"0-0-0-0-0-0-0-0-1\"");
        // A final copy for the lambda, since me is reassigned below.
        final MainMyInfoActivity president = me;
        TestHost.idleUntil(() -> president.findViewById(R.id.presidend_rl).isShown());
        // A guild president sees no AG manager row.
        assertFalse(me.findViewById(R.id.ag_manager_rl).isShown());
        Intent info = opened(me, R.id.presidend_rl);
        assertEquals(SociatyAGInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("77", info.getStringExtra("groupid"));
        // The contribution row passes sociatylevelurl on as the "url" extra.
        assertEquals("http://127.0.0.1/level", opened(me, R.id.presidend_contribut_rl).getStringExtra("url"));
        Intent manage = opened(me, R.id.presidend_manager_rl);
        assertEquals(SociatyAGManageActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals("2", manage.getStringExtra("type"));
        assertEquals("77", manage.getStringExtra("groupid"));

        // an AG member whose servermark opens the AG's manager entry
        me = meTab("\"leveltype\":\"1\",\"groupid\":\"88\",\"agname\":\"Wolves\",\"servermark\":\"0-0-0-0-0-0-0-1\"");
        final MainMyInfoActivity member = me;
        TestHost.idleUntil(() -> member.findViewById(R.id.ag_manager_rl).isShown());
        assertFalse(me.findViewById(R.id.presidend_manager_rl).isShown());
        manage = opened(me, R.id.ag_manager_rl);
        assertEquals(SociatyAGManageActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals("1", manage.getStringExtra("type"));
        assertEquals("88", manage.getStringExtra("groupid"));
    }

    @Test
    public void goldAccountButtonsOpenTheirPages() throws Exception {
        Intent account = opened(meTab("\"servermark\":\"0\""), R.id.mygoldcorn_layout);
        // The gold account screen is built from the very intent the row started.
        GoldAccountActivity gold = Robolectric.buildActivity(GoldAccountActivity.class, account).setup().get();

        assertEquals(PayStyleActivity.class.getName(), opened(gold, R.id.recharge_bt).getComponent().getClassName());
        assertEquals(UBeanExchangeActivity.class.getName(), opened(gold, R.id.exchange_bt).getComponent().getClassName());
        assertEquals(IntegralMallActivity.class.getName(), opened(gold, R.id.integer_bt).getComponent().getClassName());
    }

    @Test
    public void dailyTasksLoadOnARetryAndARewardIsClaimed() throws Exception {
        // the first list request fails (the backend has no answer for it), which shows the empty view
        File list = new File(folder.getRoot(), "dailyTaskList.action.json"), kept = new File(folder.getRoot(), "kept");
        // With the answer file moved away, the backend has no answer for the first list request,
        // so it fails.
        Files.move(list.toPath(), kept.toPath());
        Intent tasks = opened(meTab("\"servermark\":\"0\""), R.id.daily_layout);
        DailyTaskActivity daily = Robolectric.buildActivity(DailyTaskActivity.class, tasks).setup().get();
        final TextView nodata = daily.findViewById(R.id.nodata);
        // Waits until the empty view is shown and laid out before it is used for the retry.
        TestHost.idleUntil(() -> nodata.isShown() && nodata.getWidth() > 0);
        assertFalse(nodata.getText().toString().isEmpty());
        // Restores the answer before the retry, so the second request succeeds.
        Files.move(kept.toPath(), list.toPath());
        nodata.performClick();
        final android.widget.GridView grid = daily.findViewById(R.id.detailtask_gv);
        TestHost.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        // Exactly two list POSTs, the failed one and the retry; each log entry starts with the
        // method, the path and a space.
        assertEquals(2, BackendStandIn.requestLog().stream().filter(l -> l.startsWith("POST /dailyTaskList.action ")).count());

        ListAdapter rows = grid.getAdapter();
        // A null convertView makes the adapter build a fresh row for position 0.
        android.view.View row = rows.getView(0, null, grid);
        assertEquals("Watch a show", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        row.findViewById(R.id.action_bt).performClick();
        TestHost.idleUntil(() -> "You got 10 beans".equals(ShadowToast.getTextOfLatestToast()));
        // The claim request sends the task's sign, "watch".
        assertTrue(lastRequest("getDayReward.action").contains("\"sign\":\"watch\""));
    }
}
