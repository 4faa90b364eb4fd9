/*
 * Binds GetRoomCarListAdapter and HallMessageListAdapter to a ListView in a bare activity and taps
 * a view inside the first row, as their screens show them. A car owned by someone other than the
 * signed-in user is expected to start MainMyInfoActivity. A message marked as having details is
 * expected to open a dialog. setUp opens the database into DB_CommonData.myDB before any adapter
 * is built, and tearDown clears it again.
 */
package com.ixretix.uevideo.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.TestHost;
import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.http.entity.GetRoomCarListRsEntity;
import com.ixretix.uevideo.http.entity.MessageEntityRs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Rows of the room's car popup and of the system messages, in a ListView as those screens list them, tapped where they show. */
@RunWith(RobolectricTestRunner.class)
public class ListRowsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        // Opened first so the login saved in a test and read by the adapters goes to a live
        // database.
        DB_CommonData.myDB = MyDbHelper.getInstance(app).open();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        DB_CommonData.myDB = null;
    }

    /**
     * Sets the list as content and drains the main looper so rows are laid out; getChildAt(0)
     * would be null without it.
     */
    private ListView list(ListAdapter adapter) {
        ListView list = new ListView(screen);
        screen.setContentView(list);
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void anotherUsersCarOpensTheirPage() throws Exception {
        // The signed-in user is 10001 while the car below belongs to 777, so the row counts as
        // another user's car.
        LoginEntity me = new LoginEntity();
        me.userid = "10001";
        me.password = "123456";
        new LoginService().saveOrUpdateLoginInfo(me);
        GetRoomCarListRsEntity car = new GetRoomCarListRsEntity();
        car.userid = "777";
        car.carid = "3";
        car.content = "Ann's Ferrari";
        ArrayList<GetRoomCarListRsEntity> cars = new ArrayList<GetRoomCarListRsEntity>();
        cars.add(car);

        // a finger on the car's words
        TestHost.tapAt(list(new GetRoomCarListAdapter(screen, cars, null)).getChildAt(0).findViewById(R.id.carcommon_textview));
        assertEquals(MainMyInfoActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageWithDetailsOpensThemOnATap() throws Exception {
        MessageEntityRs message = new MessageEntityRs();
        message.title = "Notice";
        message.content = "The hall is open tonight";
        // isdetails "1" marks the message as having details, the case in which a tap on its
        // content is expected to show a dialog.
        message.isdetails = "1";
        message.mtype = "1";
        ArrayList<MessageEntityRs> messages = new ArrayList<MessageEntityRs>();
        messages.add(message);

        TestHost.tapAt(list(new HallMessageListAdapter(screen, messages, "1", false)).getChildAt(0).findViewById(R.id.content_layout));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
