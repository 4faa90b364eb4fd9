package com.ixretix.uevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretix.uevideo.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The profile page's address: picked from the app's province and city list. */
@RunWith(RobolectricTestRunner.class)
public class UserinfoModifyActivityTest {
    private int port;

    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.signIn();
        port = TestHost.startBackend();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    @Test
    public void aCityPickedFromTheAddressListReturnsToTheProfile() throws Exception {
        UserinfoModifyActivity profile = Robolectric.buildActivity(UserinfoModifyActivity.class).setup().get();
        profile.findViewById(R.id.userinfo_address_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(SelectAddressActivity.class.getName(), request.intent.getComponent().getClassName());

        SelectAddressActivity picker = Robolectric.buildActivity(SelectAddressActivity.class, request.intent).setup().get();
        final ListView list = picker.findViewById(R.id.listview);
        TestHost.idleUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(5, list.getAdapter().getCount());// the provinces of assets/address.json
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View province = list.getChildAt(2);// 广东, whose second city is 深圳
        province.findViewById(R.id.root_layout).performClick();
        LinearLayout cities = province.findViewById(R.id.addaddress_layout);
        assertEquals(4, cities.getChildCount());
        cities.getChildAt(1).findViewById(R.id.root_layout).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(profile).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("广东 深圳", ((TextView) profile.findViewById(R.id.userinfo_address_textview)).getText().toString());
    }
}
