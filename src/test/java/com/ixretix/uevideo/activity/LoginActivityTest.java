package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.ixretix.uevideo.xmpp.entity.LoginRq;

import org.jivesoftware.smack.packet.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Signing in with account and password: the screen's checks, then the server and XMPP login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private int port;

    @Before
    public void setUp() throws Exception {
        TestHost.openDatabase();
        port = TestHost.startBackend();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
        XmppManager.getInstance().shutdown();
    }

    private static LoginActivity openAccountLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("logintype", "2")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.m_checkbox).performClick();// agrees to the terms
        return activity;
    }

    private static void login(LoginActivity activity, String userid, String password) {
        ((EditText) activity.findViewById(R.id.userid_edittext)).setText(userid);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.user_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyFieldsAndAShortPasswordAreRefusedWithTheirMessageAndNothingIsSent() {
        LoginActivity activity = openAccountLogin();
        int sent = BackendStandIn.requestLog().size();

        login(activity, "", "");
        assertEquals(activity.getString(R.string.login_by_account_notice), ShadowToast.getTextOfLatestToast());
        login(activity, "10001", "");
        assertEquals(activity.getString(R.string.login_res_error_password_empty), ShadowToast.getTextOfLatestToast());
        login(activity, "10001", "abc");
        assertEquals("The password must be 6 to 12 characters long", ShadowToast.getTextOfLatestToast());

        assertEquals(sent, BackendStandIn.requestLog().size());
        assertNull(DB_CommonData.getLoginInfo(activity));
    }

    @Test
    public void accountAndPasswordSignInStoresTheUserAndCloses() throws Exception {
        TestHost.startXmpp();
        final LoginActivity activity = openAccountLogin();

        login(activity, "10001", "123456");
        TestHost.idleUntil(() -> activity.isFinishing());

        LoginEntity login = DB_CommonData.getLoginInfo(activity);
        assertEquals("10001", login.userid);
        assertEquals("123456", login.password);
        assertEquals("viewer10001", login.username);
        assertTrue(BackendStandIn.requestLog().toString().contains("validateLogin.action"));
    }

    @Test
    public void aWrongChatPasswordShowsTheWrongPasswordText() throws Exception {
        TestHost.startXmpp();
        LoginActivity activity = openAccountLogin();

        login(activity, "10001", "654321");
        String wrong = activity.getString(R.string.error_pwd);
        TestHost.idleUntil(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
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
        LoginRq rq = new LoginRq();
        rq.userId = "10002";
        rq.userPwd = "123456";
        try {
            Message quit = new Message("10001@localhost", Message.Type.chat);
            quit.setBody("quit");
            quit.setProperty("isExitProgram", "1");
            server.getConnection(rq, "startLogin").sendPacket(quit);
            TestHost.idleUntil(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
        } finally {
            server.shutdown();
        }
    }
}
