package com.ixretix.uevideo.popwindow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.TestHost;
import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.util.DB_CommonData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A lucky red envelope announced in the room, shown as the room shows it. */
@RunWith(RobolectricTestRunner.class)
public class UyiRedEnvelopePopLogicTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        DB_CommonData.myDB = null;
    }

    @Test
    public void closeIconShowsAndClosesTheEnvelope() throws Exception {
        DB_CommonData.myDB = MyDbHelper.getInstance(app).open();
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        // message 22: a lucky envelope from Bob, its count at field 11
        new UyiRedEnvelopePopLogic(room).setRoomId("10001").showPopupWindow(
                "22@useridBob@userid@userid@userid@userid@userid@userid@userid@userid@userid@userid5", false, null);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow envelope = shadowOf(app).getLatestPopupWindow();
        assertTrue(envelope.isShowing());

        ImageView close = (ImageView) envelope.getContentView().findViewById(R.id.delete_imageview);
        assertNotNull(close.getDrawable());
        TestHost.tapAt(close);
        assertFalse(envelope.isShowing());
    }
}
