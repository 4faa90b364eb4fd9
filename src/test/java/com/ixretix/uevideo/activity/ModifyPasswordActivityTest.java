/*
 * Robolectric tests of ModifyPasswordActivity for a stored user 10001 whose password is 123456.
 * The change helper types the old password, the new one and its repeat, then presses OK. An
 * accepted change must send modifyPass.action, store the new password and finish the screen. A
 * mismatched repeat must show a toast, send no request and keep the old password.
 */
package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing the password with the old one (no phone bound). */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {
    /**
     * Backend port, stopped again in tearDown.
     */
    private int port;

    @Before
    public void setUp() throws Exception {
        TestHost.openDatabase();
        port = TestHost.startBackend();
        // The stored login provides the old password that the screen checks, and that the tests
        // read back through DB_CommonData.
        LoginEntity login = new LoginEntity();
        login.userid = "10001";
        login.password = "123456";
        new LoginService().saveOrUpdateLoginInfo(login);
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    /**
     * Idles the main looper once so that work posted by the click, such as a toast, runs; a server
     * reply can still be pending, so callers wait for it themselves.
     */
    private static ModifyPasswordActivity change(String oldPassword, String newPassword, String again) {
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.oldpassword_editText)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.newspassword_editText)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.renewspassword_editText)).setText(again);
        activity.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void newPasswordIsSentAndStoredOnceTheServerTakesIt() throws Exception {
        final ModifyPasswordActivity activity = change("123456", "654321", "654321");

        // The screen finishes only after the server's reply, so idle until then before checking
        // the store.
        TestHost.idleUntil(() -> activity.isFinishing());
        assertEquals("654321", DB_CommonData.getLoginInfo(activity).password);
        // The newest logged request must be the password change.
        String request = BackendStandIn.requestLog().get(BackendStandIn.requestLog().size() - 1);
        assertTrue(request, request.contains("modifyPass.action"));
    }

    @Test
    public void aMistypedRepeatIsRefusedWithoutAsking() {
        // Request count taken before the click; an equal count afterwards proves nothing was sent.
        int sent = BackendStandIn.requestLog().size();
        ModifyPasswordActivity activity = change("123456", "654321", "654322");

        assertEquals(activity.getString(R.string.system_setting_res_passworddiffence), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(sent, BackendStandIn.requestLog().size());
        assertEquals("123456", DB_CommonData.getLoginInfo(activity).password);
    }
}
