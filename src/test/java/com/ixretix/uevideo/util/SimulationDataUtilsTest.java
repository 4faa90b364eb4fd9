/*
 * Checks that SimulationDataUtils, fed a sign-in reply by the local backend, writes the returned
 * account and password to User/user.txt in the activity's private files folder and never to the
 * shared Downloads folder.
 */
package com.ixretix.uevideo.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.ixretix.uevideo.activity.TestHost;
import com.ixretix.uevideo.backend.BackendStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The simulated sign-ins write the accounts they get to a file. */
@RunWith(RobolectricTestRunner.class)
public class SimulationDataUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void accountsAreWrittenToTheAppsOwnFilesOnly() throws Exception {
        // Served for /thirdpartylogin.action; the userpass value is what the test later looks for
        // in the written file.
        Files.write(new File(folder.getRoot(), "thirdpartylogin.action.json").toPath(),
                "{\"result\":\"1\",\"msg\":\"\",\"key\":{\"userid\":\"20001\",\"userpass\":\"secret1\"}}".getBytes(StandardCharsets.UTF_8));
        int port = TestHost.startBackend(folder.getRoot());
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // the last index, so no further sign-in follows
            new SimulationDataUtils(activity).simulateAccountPassword(201);
            final File written = new File(activity.getFilesDir(), "User/user.txt");
            final File shared = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "User/user.txt");
            // Waiting for either file lets the write land wherever it goes before the test checks
            // which one it was.
            TestHost.idleUntil(() -> written.exists() || shared.exists());
            assertFalse(shared.exists());
            assertTrue(new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8).contains("secret1"));
        } finally {
            // Stopping by port in finally frees the server even when an assertion fails.
            BackendStandIn.stop(port);
        }
    }
}
