package com.ixretix.uevideo.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.TestHost;
import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.http.entity.GetRoomCarListRsEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The cars parked in a room, in a ListView as the room's car popup lists them. */
@RunWith(RobolectricTestRunner.class)
public class GetRoomCarListAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        DB_CommonData.myDB = null;
    }

    @Test
    public void anotherUsersCarOpensTheirPage() throws Exception {
        DB_CommonData.myDB = MyDbHelper.getInstance(app).open();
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
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(room);
        room.setContentView(list);
        list.setAdapter(new GetRoomCarListAdapter(room, cars, null));
        shadowOf(Looper.getMainLooper()).idle();

        // a finger on the car's words
        TestHost.tapAt(list.getChildAt(0).findViewById(R.id.carcommon_textview));
        assertEquals(MainMyInfoActivity.class.getName(),
                shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }
}
