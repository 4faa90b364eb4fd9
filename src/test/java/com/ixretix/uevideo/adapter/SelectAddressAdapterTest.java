/*
 * Binds SelectAddressAdapter to a ListView, as SelectAddressActivity does, and checks how a tap on
 * a province row behaves. A province with cities opens its hidden city rows, and a tap on a city
 * reports the province and city through AddressInterface. A province with no cities is reported at
 * once. The list is measured and laid out at 480 by 800 so its rows exist as children.
 */
package com.ixretix.uevideo.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.entity.AddressCityEntity;
import com.ixretix.uevideo.entity.AddressEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The address picker list, bound to a ListView as SelectAddressActivity binds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectAddressAdapterTest {

    /**
     * Builds a province whose city list is always non-null; with no city names it stays empty,
     * which is the case reported at once.
     */
    private static AddressEntity province(String name, String... cities) {
        AddressEntity entity = new AddressEntity();
        entity.p = name;
        entity.c = new ArrayList<AddressCityEntity>();
        for (String city : cities) {
            AddressCityEntity c = new AddressCityEntity();
            c.n = city;
            entity.c.add(c);
        }
        return entity;
    }

    @Test
    public void expandsAProvinceAndReportsTheChosenCity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<AddressEntity> list = new ArrayList<AddressEntity>();
        list.add(province("Guangdong", "Guangzhou", "Shenzhen"));
        list.add(province("Beijing"));
        final ArrayList<String> chosen = new ArrayList<String>();
        ListView listView = new ListView(activity);
        listView.setAdapter(new SelectAddressAdapter(activity, list, new SelectAddressAdapter.AddressInterface() {
            @Override
            public void getAddress(String address) {
                chosen.add(address);
            }
        }));
        activity.setContentView(listView);
        // Without an explicit measure and layout the ListView has no child rows for getChildAt to
        // return.
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 800);

        // One row per province: Guangdong and Beijing.
        assertEquals(2, listView.getChildCount());
        View guangdong = listView.getChildAt(0);
        assertEquals("Guangdong", ((TextView) guangdong.findViewById(R.id.address_textview)).getText().toString());
        LinearLayout cities = (LinearLayout) guangdong.findViewById(R.id.addaddress_layout);
        // City rows start hidden and appear only once the province row is tapped.
        assertEquals(View.GONE, cities.getVisibility());

        // a province with cities opens its city rows and reports nothing yet
        guangdong.findViewById(R.id.root_layout).performClick();
        assertEquals(View.VISIBLE, cities.getVisibility());
        assertEquals(2, cities.getChildCount());
        assertTrue(chosen.isEmpty());

        cities.getChildAt(1).findViewById(R.id.root_layout).performClick();
        // Province and city are joined by one space: "Guangdong" + " " + "Shenzhen".
        assertEquals("Guangdong Shenzhen", chosen.get(0));

        // a province without cities is reported at once
        listView.getChildAt(1).findViewById(R.id.root_layout).performClick();
        // An empty city list reports just the province name, added after the earlier city pick.
        assertEquals("Beijing", chosen.get(1));
    }
}
