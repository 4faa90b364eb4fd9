package com.ixretix.uevideo.adapter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.TestHost;
import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.http.entity.MessageEntityRs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The system messages list, in a ListView as UyiMessageListActivity lists them. */
@RunWith(RobolectricTestRunner.class)
public class HallMessageListAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        DB_CommonData.myDB = null;
    }

    @Test
    public void messageWithDetailsOpensThemOnATap() throws Exception {
        DB_CommonData.myDB = MyDbHelper.getInstance(app).open();
        MessageEntityRs message = new MessageEntityRs();
        message.title = "Notice";
        message.content = "The hall is open tonight";
        message.isdetails = "1";
        message.mtype = "1";
        ArrayList<MessageEntityRs> messages = new ArrayList<MessageEntityRs>();
        messages.add(message);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(screen);
        screen.setContentView(list);
        list.setAdapter(new HallMessageListAdapter(screen, messages, "1", false));
        shadowOf(Looper.getMainLooper()).idle();

        TestHost.tapAt(list.getChildAt(0).findViewById(R.id.content_layout));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
