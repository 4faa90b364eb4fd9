package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screen that plays one fixed live stream. */
@RunWith(RobolectricTestRunner.class)
public class LiveGameActivityTest {

    @After
    public void tearDown() {
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    /** Its receiver of the app's own room actions is registered as Android 14 and later require. */
    @Test
    public void theScreenOpensWithItsReceiverForTheAppsOwnActions() {
        // the manifest's target, which Robolectric's package does not carry
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 34;
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        LiveGameActivity activity = Robolectric.buildActivity(LiveGameActivity.class).setup().get();
        assertFalse(activity.isFinishing());
    }
}
