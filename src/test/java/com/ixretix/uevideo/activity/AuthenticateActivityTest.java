/*
 * Drives the anchor verification form: it fills every text field, picks three ID photos through
 * album results, then submits. It checks the identity request, and after a pause and resume it
 * waits for the upload and the screen closing.
 */
package com.ixretix.uevideo.activity;

import static com.ixretix.uevideo.activity.ScreenTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.ixretix.uevideo.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** An anchor's real-name check: the form, three ID photos from the album, the verification and the upload. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticateActivityTest {
    /**
     * Stays -1 until setUp starts the backend, and tearDown stops whichever port was started.
     */
    private int port = -1;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.signIn();
        port = TestHost.startBackend("/authenticate-backend");
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    @Test
    public void theFilledFormIsVerifiedAndSubmitted() throws Exception {
        ActivityController<AuthenticateActivity> controller = Robolectric.buildActivity(AuthenticateActivity.class).setup();
        AuthenticateActivity form = controller.get();
        final android.view.View loading = form.findViewById(R.id.liveroom_loading_layout);
        // Waits for the loading overlay to hide, which marks the screen's first load as done,
        // before fields are filled.
        TestHost.idleUntil(() -> !loading.isShown());
        // Each field gets "v" plus its own id, so a value in the upload can be traced to its
        // field, as the bank code check at the end does.
        int[] fields = {R.id.anchor_name_et, R.id.anchor_identity_code_et, R.id.anchor_phone_code_et, R.id.anchor_qq_code_et,
                R.id.anchor_raccount_name_et, R.id.anchor_openning_bank_et, R.id.anchor_sub_bank_et, R.id.anchor_bank_code_et};
        for (int field : fields) {
            ((EditText) form.findViewById(field)).setText("v" + field);
        }
        // a device with its shared storage mounted, as the album needs
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = folder.newFile("id.png");
        // A real 200x200 PNG is written so that decoding the picked image succeeds.
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
        for (int slot : new int[] {R.id.anchor_photo_left_iv, R.id.anchor_photo_center_iv, R.id.anchor_photo_right_iv}) {
            form.findViewById(slot).performClick();
            // Each photo slot must start an ACTION_PICK, and the result is fed back as if the
            // album returned the file's URI.
            Intent pick = shadowOf(form).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }

        form.findViewById(R.id.submit_btn).performClick();
        // the verification address opens; back from it, the screen goes on to stage two and the upload
        TestHost.idleUntil(() -> loading.isShown());
        // The first stage sends the identity check with type "1".
        assertTrue(lastRequest("identityAuthentication.action").contains("\"type\":\"1\""));
        // Pausing and resuming acts as the return from the verification page, which starts stage
        // two.
        controller.pause().resume();
        // The screen finishing marks the upload as done, so the request log can be read next.
        TestHost.idleUntil(() -> form.isFinishing());
        String upload = lastRequest("uploadAnchorAuthInfo.action");
        assertTrue(upload, upload.contains("v" + R.id.anchor_bank_code_et));
        // The photos show in the logged upload as values beginning with "file:file_".
        assertTrue(upload, upload.contains("=file:file_"));
    }
}
