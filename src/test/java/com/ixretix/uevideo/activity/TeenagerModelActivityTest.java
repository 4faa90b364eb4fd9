/*
 * Walks teen mode through its screen, signed in and with a backend on default answers. The test
 * turns the mode on by setting and confirming a four-digit password, then tries to turn it off
 * with a wrong one and with the right one. The password lives in the "local_baseinfo" shared
 * preferences under teenager_password, and an empty value there means the mode is off.
 */
package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.util.LocalInformation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Turning teen mode on with a four-digit password and off again with it. */
@RunWith(RobolectricTestRunner.class)
public class TeenagerModelActivityTest {
    private int port = -1;

    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.signIn();
        port = TestHost.startBackend();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    /** Taps the first password box, as a user does to bring up the keyboard, and types the digits. */
    private static void type(TeenagerModelActivity teen, String digits) {
        // The four boxes only show digits, and typing goes into the inputt_tv field.
        teen.findViewById(R.id.password_one_tv).performClick();
        EditText input = teen.findViewById(R.id.inputt_tv);
        // Fails at once if the tap did not move focus to the input, since nothing typed would then
        // reach the screen.
        assertTrue(input.hasFocus());
        input.setText(digits);
        // A second of idling lets the screen's main-thread handling of the four digits finish
        // before titles, preferences or toasts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String title(TeenagerModelActivity teen) {
        return ((TextView) teen.findViewById(R.id.topTitle)).getText().toString();
    }

    @Test
    public void teenModeTurnsOnWithAPasswordRefusesAWrongOneAndTurnsOff() throws Exception {
        TeenagerModelActivity teen = Robolectric.buildActivity(TeenagerModelActivity.class).setup().get();
        // The screen fetches its description on opening, and the second of idling after the
        // request lets the reply be handled.
        TestHost.idleUntil(() -> ScreenTestSupport.lastRequest("getyoungdes.action") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Turning on asks for the password twice: the title goes from setting to confirming, and
        // only a matching second entry stores it.
        teen.findViewById(R.id.openorclose_bt).performClick();
        assertEquals(teen.getString(R.string.teenager_setting_password), title(teen));
        type(teen, "1234");
        assertEquals(teen.getString(R.string.teenager_ensure_password), title(teen));
        type(teen, "1234");
        assertEquals("1234", LocalInformation.getSP(teen, "local_baseinfo", "teenager_password", ""));
        assertEquals(teen.getString(R.string.teenager_close), ((TextView) teen.findViewById(R.id.openorclose_bt)).getText().toString());

        teen.findViewById(R.id.openorclose_bt).performClick();
        // A wrong password to turn off brings the error toast and leaves the stored "1234" in
        // place, with the screen still asking.
        type(teen, "9999");
        assertEquals(teen.getString(R.string.teenager_check_password_error), ShadowToast.getTextOfLatestToast());
        assertEquals("1234", LocalInformation.getSP(teen, "local_baseinfo", "teenager_password", ""));

        // The right password clears the stored value to "" and sends the user on to the main
        // screen.
        type(teen, "1234");
        assertEquals("", LocalInformation.getSP(teen, "local_baseinfo", "teenager_password", ""));
        assertEquals(GroupFragmentMainActivity.class.getName(),
                shadowOf(teen).getNextStartedActivity().getComponent().getClassName());
    }
}
