/*
 * Opens the one-key login screen with page "1" and checks that, lacking the one-key service, its
 * main button offers phone login. After the terms box is ticked, a tap must start LoginActivity
 * with logintype "1".
 */
package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One-key login, whose carrier service is not there: the screen falls back to login by phone. */
@RunWith(RobolectricTestRunner.class)
public class AKeyLoginActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHost.openDatabase();
    }

    @Test
    public void withoutTheOneKeyServiceTheButtonOpensPhoneLogin() {
        AKeyLoginActivity activity = Robolectric.buildActivity(AKeyLoginActivity.class,
                new Intent().putExtra("page", "1")).setup().get();
        // Runs work that the screen posted during setup, so the fallback text is in place before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Button login = activity.findViewById(R.id.user_login);
        assertEquals(activity.getString(R.string.liveroom_akey_login_by_phone), login.getText().toString());

        activity.findViewById(R.id.m_checkbox).performClick();// agrees to the terms
        // Clicked only after the checkbox, so the terms are agreed when the tap is handled.
        login.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("logintype"));
    }
}
