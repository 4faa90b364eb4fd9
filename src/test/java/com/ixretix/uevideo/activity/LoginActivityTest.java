/*
 * Robolectric tests drive LoginActivity and UyiSelectAccountActivity against a local HTTP backend
 * and an XMPP server that TestHost starts, then check toasts, the stored LoginEntity, the
 * backend's request log and the screens opened afterwards. setUp gives each test a fresh database
 * and backend port. tearDown stops that backend, shuts down the XmppManager singleton and clears
 * HttpMessage's static executor. openAccountLogin and login drive the account-and-password screen.
 * Each idles only the main looper, so tests that need server answers poll with TestHost.idleUntil.
 * In the phone test, HoldingPool replaces HttpMessage's executor so that the sender lookup is
 * answered before the picker's profile request runs.
 */
package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.ChatRecordService;
import com.ixretix.uevideo.db.service.FriendInfoService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.fragment.ShadowSdkSandboxActivityAuthority;
import com.ixretix.uevideo.http.entity.LoginByPhoneRs;
import com.ixretix.uevideo.http.entity.LoginByPhoneRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.ixretix.uevideo.xmpp.entity.LoginRq;

import org.jivesoftware.smack.packet.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Signing in with account and password (the screen's checks, then the server and XMPP login), and with phone and code through the account picker. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Port of the running backend; the phone test restarts the backend from its own folder and
     * reassigns this, so tearDown stops whichever one is current.
     */
    private int port;

    /**
     * JUnit creates this directory before each test and deletes it afterwards; the phone test
     * writes the backend's answer files into it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Opens the database that DB_CommonData and the record services read in every test.
        TestHost.openDatabase();
        port = TestHost.startBackend();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
        // XmppManager is a singleton, so a connection left open by one test would otherwise still
        // be live in the next.
        XmppManager.getInstance().shutdown();
        ReflectionHelpers.setStaticField(HttpMessage.class, "mExecutorService", null);// the app's own pool again
    }

    /** HttpMessage's pool, holding each request sent off the main thread once the picker's validation has reached the backend, until released. */
    private static final class HoldingPool extends ThreadPoolExecutor {
        /**
         * Request-log size when the pool is built; only entries logged after this index are
         * searched, so validateLogin requests sent earlier in the test do not start the holding.
         */
        private final int logged = BackendStandIn.requestLog().size();
        /**
         * Requests kept back while holding, in arrival order; release hands them to the pool in
         * that same order.
         */
        private final List<Runnable> held = new ArrayList<Runnable>();
        /**
         * Once true, execute passes every request straight through; it is read and written only
         * inside the synchronized methods.
         */
        private boolean released;

        HoldingPool() {
            // Fifteen core and fifteen maximum threads with an unbounded queue make a fixed-size
            // pool, so the zero keep-alive never applies.
            super(15, 15, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }

        @Override
        public synchronized void execute(Runnable request) {
            List<String> log = BackendStandIn.requestLog();
            // A request is held only if all three hold: the pool is not yet released, the caller
            // is not the main thread, and "/validateLogin.action" appears among the new log
            // entries (List.toString joins them, so one contains check covers all). Requests
            // started from the main thread, such as the one a tap sends, always run.
            if (!released && Thread.currentThread() != Looper.getMainLooper().getThread()
                    && log.subList(logged, log.size()).toString().contains("/validateLogin.action")) {
                held.add(request);
            } else {
                // Every request that is not held is scheduled normally.
                super.execute(request);
            }
        }

        /** Sends the held requests on; returns how many there were. */
        synchronized int release() {
            // Set before forwarding, so requests that the held ones submit while running are not
            // held again.
            released = true;
            // super::execute skips the holding check in this class's execute.
            held.forEach(super::execute);
            return held.size();
        }
    }

    /**
     * logintype "2" opens the account-and-password mode; the phone test uses "1" for phone and
     * code.
     */
    private static LoginActivity openAccountLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("logintype", "2")).setup().get();
        // Lets the work that setup posted finish before the checkbox is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.m_checkbox).performClick();// agrees to the terms
        return activity;
    }

    /**
     * Fills both fields and clicks Log in; because only the main looper is idled, network replies
     * are not awaited here.
     */
    private static void login(LoginActivity activity, String userid, String password) {
        ((EditText) activity.findViewById(R.id.userid_edittext)).setText(userid);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.user_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyFieldsAndAShortPasswordAreRefusedWithTheirMessageAndNothingIsSent() {
        LoginActivity activity = openAccountLogin();
        // Baseline for the request count; the same count at the end shows that none of the three
        // attempts reached the backend.
        int sent = BackendStandIn.requestLog().size();

        login(activity, "", "");
        assertEquals(activity.getString(R.string.login_by_account_notice), ShadowToast.getTextOfLatestToast());
        login(activity, "10001", "");
        assertEquals(activity.getString(R.string.login_res_error_password_empty), ShadowToast.getTextOfLatestToast());
        // "abc" is three characters, below the six-character minimum named in the toast, so the
        // length check rejects it before any request.
        login(activity, "10001", "abc");
        assertEquals("The password must be 6 to 12 characters long", ShadowToast.getTextOfLatestToast());

        assertEquals(sent, BackendStandIn.requestLog().size());
        // No login record was written, since every attempt stopped at the screen's checks.
        assertNull(DB_CommonData.getLoginInfo(activity));
    }

    @Test
    public void accountAndPasswordSignInStoresTheUserAndCloses() throws Exception {
        // The account sign-in continues to the XMPP login after HTTP validation, so the chat
        // server has to be running.
        TestHost.startXmpp();
        final LoginActivity activity = openAccountLogin();

        login(activity, "10001", "123456");
        // The activity finishing is the success signal; the wait spans both the HTTP and the XMPP
        // threads.
        TestHost.idleUntil(() -> activity.isFinishing());

        LoginEntity login = DB_CommonData.getLoginInfo(activity);
        assertEquals("10001", login.userid);
        assertEquals("123456", login.password);
        // The username was not typed in: it is the name in the backend's answer, stored alongside
        // the typed credentials.
        assertEquals("viewer10001", login.username);
        assertTrue(BackendStandIn.requestLog().toString().contains("validateLogin.action"));
    }

    @Test
    public void aWrongChatPasswordShowsTheWrongPasswordText() throws Exception {
        TestHost.startXmpp();
        LoginActivity activity = openAccountLogin();

        // "654321" is six characters, so it passes the length check and goes out; the refusal
        // comes back from the chat login.
        login(activity, "10001", "654321");
        String wrong = activity.getString(R.string.error_pwd);
        TestHost.idleUntil(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theServersExitProgramMessageClosesTheSignedInApp() throws Exception {
        TestHost.startXmpp();
        final LoginActivity activity = openAccountLogin();
        login(activity, "10001", "123456");
        TestHost.idleUntil(() -> activity.isFinishing());

        // the server tells the signed-in account to quit: ChatMessageService broadcasts EXITPROGRAM,
        // and StartupReceiver ends the app
        XmppManager server = new XmppManager();
        // The separate connection signs in as 10002, so the quit message reaches 10001 from
        // another account.
        LoginRq rq = new LoginRq();
        rq.userId = "10002";
        rq.userPwd = "123456";
        try {
            Message quit = new Message("10001@localhost", Message.Type.chat);
            quit.setBody("quit");
            quit.setProperty("isExitProgram", "1");
            server.getConnection(rq, "startLogin").sendPacket(quit);
            // Robolectric's ShadowProcess records killProcess instead of ending the JVM, so the
            // test polls for this process id.
            TestHost.idleUntil(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
        } finally {
            // Closes the extra connection even if the wait above fails.
            server.shutdown();
        }
    }

    /**
     * A letter kept while signed out, then phone and code and the account picker: the letter shows in the
     * Messages tab, on the unread mark and in its thread as Bo's, also when the answer to the lookup of its
     * sender comes before the picker's profile answer stores the sign-in (the profile request held till then).
     */
    @Test
    @Config(shadows = ShadowSdkSandboxActivityAuthority.class)
    public void aLetterKeptWhileSignedOutShowsWithItsSenderAfterThePhoneSignInThroughTheAccountPicker() throws Exception {
        // Copies the default answers into the folder, so the two files written next replace only
        // loginByPhone and getUserInfo.
        TestHost.copyBackend("/backend", folder.getRoot());
        // Two accounts, so the picker shows two rows with 10001 first.
        Files.write(new File(folder.getRoot(), "loginByPhone.action.json").toPath(), ("{\"result\":\"1\",\"list\":["
                + "{\"userid\":\"10001\",\"p\":\"123456\"},{\"userid\":\"10003\",\"p\":\"123456\"}]}").getBytes(StandardCharsets.UTF_8));
        // At first getUserInfo answers with the sender's profile, so the sender lookup stores the
        // name Bo; the file is swapped later for the held request.
        File profile = new File(folder.getRoot(), "getUserInfo.action.json");
        Files.write(profile.toPath(), "{\"result\":\"1\",\"list\":[{\"userid\":\"10002\",\"username\":\"Bo\",\"headiconurl\":\"{{base}}room.png\"}]}"
                .getBytes(StandardCharsets.UTF_8));
        BackendStandIn.stop(port);
        // Restarts the backend on the folder; port is reassigned so tearDown stops the new one.
        port = TestHost.startBackend(folder.getRoot());
        TestHost.startXmpp();
        XmppManager bo = TestHost.signInOtherMember();
        try {
            bo.sendMessage(StartProgramTest.letterToAnn("a letter while you were away"));// 10001 has no session: the server keeps it
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                    new Intent().putExtra("entertype", "3").putExtra("logintype", "1")).setup().get();// phone and code
            shadowOf(Looper.getMainLooper()).idle();
            TestHost.tapAt(login.findViewById(R.id.m_checkbox));// agrees to the terms
            ((EditText) login.findViewById(R.id.userid_edittext)).setText("13800000000");
            ((EditText) login.findViewById(R.id.login_password)).setText("2468");
            TestHost.tapAt(login.findViewById(R.id.user_login));
            // peekNextStartedActivity leaves the intent in place, and getNextStartedActivity below
            // takes it, so the picker receives the account list the login sent.
            TestHost.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
            UyiSelectAccountActivity picker = Robolectric.buildActivity(UyiSelectAccountActivity.class,
                    shadowOf(login).getNextStartedActivity()).setup().get();
            TestHost.tapAt(((ViewGroup) picker.findViewById(R.id.accountselect_layout)).getChildAt(0));// 10001
            // Built only now, so its log offset lies after the phone login's requests and only the
            // picker's validation can trigger holding.
            HoldingPool pool = new HoldingPool();
            // Swaps HttpMessage's static executor by reflection; tearDown resets the field.
            ReflectionHelpers.setStaticField(HttpMessage.class, "mExecutorService", pool);
            TestHost.tapAt(picker.findViewById(R.id.user_login));
            FriendInfoService friends = new FriendInfoService();
            // The sender lookup has been answered and stored while the picker's profile request is
            // still held.
            TestHost.idleUntil(() -> friends.getFriendInfo("10002") != null && "Bo".equals(friends.getFriendInfo("10002").username));
            // Puts the signed-in user's profile back, so the held request gets viewer10001's
            // answer rather than the sender's.
            Files.copy(new File(getClass().getResource("/backend/getUserInfo.action.json").toURI()).toPath(), profile.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);// viewer10001's profile
            // Exactly one request was held; release sends it now, after the lookup.
            assertEquals(1, pool.release());// the picker's profile request
            // The picker finishes once the stored sign-in completes.
            TestHost.idleUntil(picker::isFinishing);
        } finally {
            bo.shutdown();
        }

        TestHost.signPackage();
        GroupFragmentMainActivity main = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
        assertEquals(Arrays.asList("a letter while you were away"), GroupFragmentMainActivityTest.messagesTabsRows(main, 1));
        TextView mark = main.findViewById(R.id.newmessage_textview);
        TestHost.idleUntil(() -> mark.isShown() && "1".equals(mark.getText().toString()));
        assertEquals(1, new ChatRecordService().getUnreadCount("10002", "10001"));// stored once, unread
        PLetterMessageActivity thread = Robolectric.buildActivity(PLetterMessageActivity.class,
                new Intent().putExtra("friendid", "10002")).setup().get();
        assertEquals("[head, a letter while you were away]", PLetterMessageActivityTest.seenWhole(thread).toString());// on Bo's side
    }

    /** A phone's answer of six accounts at 320×470: the picker's rows stand one under another, a tap on each checks it alone, and Log in stays whole in the window. */
    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)// text takes its true size
    public void everyOfSixAccountsInThePickerCanBeTappedAndLogInStaysInTheWindow() {
        List<String> names = Arrays.asList("Ann", "Bo", "Cy", "Dee", "Eve", "Finn");
        LoginByPhoneRs answer = new LoginByPhoneRs();
        for (int i = 0; i < names.size(); i++) {
            LoginByPhoneRsEntity account = new LoginByPhoneRsEntity();
            account.userid = String.valueOf(10001 + i);
            account.username = names.get(i);
            account.p = "123456";
            answer.list.add(account);
        }
        // The picker is built directly from the answer object, so no backend is involved in this
        // test.
        UyiSelectAccountActivity picker = Robolectric.buildActivity(UyiSelectAccountActivity.class,
                new Intent().putExtra("accountinfo", answer).putExtra("entertype", "3")).setup().get();// as LoginByPhoneLogic starts it
        View logIn = picker.findViewById(R.id.user_login);
        // Checked before any tap, while nothing is chosen yet.
        LivePlayActivityTest.assertInWindow(logIn);
        TestHost.tapAt(logIn);// reaches Log in (a tap fails on a view with no size): nothing chosen yet
        // This toast proves the tap reached the button with no account chosen.
        assertEquals(picker.getString(R.string.login_res_pselectaccount), ShadowToast.getTextOfLatestToast());
        ViewGroup rows = picker.findViewById(R.id.accountselect_layout);
        for (int i = 0; i < names.size(); i++) {
            TestHost.tapAt(rows.getChildAt(i));// rebuilt at each choice
            // For each tap i, the expected text is every row's name, with " checked" only on row
            // i. For example, after the third tap row 2 reads "Cy checked" and the rest are bare
            // names. The actual text joins each row's name with whether its check image is shown.
            for (int j = 0; j < names.size(); j++) {
                View row = rows.getChildAt(j);
                assertEquals(names.get(j) + (i == j ? " checked" : ""), ((TextView) row.findViewById(R.id.userinfo_username_textview)).getText()
                        + (row.findViewById(R.id.accountselect_imageview).isShown() ? " checked" : ""));
                // Each row after the first must start at or below the previous row's bottom. For
                // example, a row at y=100 that is 48 high needs the next row's top at y=148 or
                // lower.
                if (j > 0) {
                    View previous = rows.getChildAt(j - 1);
                    int[] above = new int[2];
                    int[] at = new int[2];
                    previous.getLocationOnScreen(above);
                    row.getLocationOnScreen(at);
                    assertTrue(names.get(j) + " at " + at[0] + "," + at[1] + ", not under " + names.get(j - 1) + " at " + above[0] + ","
                            + above[1] + " (" + previous.getHeight() + " high)", at[1] >= above[1] + previous.getHeight());
                }
            }
        }
    }
}
