/*
 * Runs two shop flows, signed in as 10086, against a backend started on the "/shop-backend"
 * answers. From the pretty-number page, the recent buyers list is opened, and a buyer's row leads
 * to that user's info. On the car page, the test picks a period and switches cars, then checks the
 * prices shown and the car and period sent when buying. layout() has to run before rows are read,
 * because a ListView makes its row views only when laid out.
 */
package com.ixretix.uevideo.activity;

import static com.ixretix.uevideo.activity.ScreenTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretix.uevideo.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pretty-number page's recent buyers and the car page's purchase. */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {
    private int port = -1;

    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.signIn();
        port = TestHost.startBackend("/shop-backend");
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    private static void layout(ViewGroup list) {
        // A measure spec of 0 is UNSPECIFIED with size 0; the fixed 320x480 layout then gives the
        // rows their places.
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
    }

    @Test
    public void recentlyBoughtListsTheRepliesUsersAndARowOpensTheirInfo() throws Exception {
        BeautifulNumActivity numbers = Robolectric.buildActivity(BeautifulNumActivity.class).setup().get();
        TestHost.tapAt(numbers.recentlybuy_layout);
        // The buyers screen is built from the very intent the tap started, so it gets the extras
        // the number page set.
        Intent next = shadowOf(numbers).getNextStartedActivity();
        final UserListByTypeActivity buyers = Robolectric.buildActivity(UserListByTypeActivity.class, next).setup().get();
        final ListView list = buyers.findViewById(R.id.listView);
        TestHost.idleUntil(() -> list.getAdapter().getCount() == 1);
        String request = lastRequest("userListByType.action");
        // The buyers request must name the signed-in user and list type 1.
        assertTrue(request, request.contains("\"userid\":\"10086\"") && request.contains("\"type\":\"1\""));
        layout(list);
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.userinfo_username_textview)).getText().toString());

        // Position 0 with id 0 stands for a tap on the first row; the friendid 20001 it passes
        // comes from the backend's answer for that row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent info = shadowOf(buyers).getNextStartedActivity();
        assertEquals(MainMyInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("20001", info.getStringExtra("friendid"));
    }

    @Test
    public void buyingTheSecondCarSendsItsOwnPeriod() throws Exception {
        final BuyCarPageActivity page = Robolectric.buildActivity(BuyCarPageActivity.class,
                new Intent().putExtra("buy_car_category", "1")).setup().get();
        final ViewGroup cars = page.findViewById(R.id.buycar_cars_layout);
        // The cars come from the backend's answer on another thread, so the test waits for both
        // car views.
        TestHost.idleUntil(() -> cars.getChildCount() == 2);
        ListView periods = page.findViewById(R.id.ordertime_listview);
        TextView price = page.findViewById(R.id.buycar_price_textview);
        layout(periods);
        periods.getChildAt(1).findViewById(R.id.root_layout).performClick();// the first car's 90 days
        // The pick changes the list's state, so the rows are laid out again before the price is
        // read.
        layout(periods);
        assertEquals("250", price.getText().toString());

        // Choosing the second car shows its own price of 999. The buy request must carry carid 2
        // with type 3, the period chosen for this car and not the first car's.
        cars.getChildAt(1).performClick();
        layout(periods);
        assertEquals("999", price.getText().toString());
        page.findViewById(R.id.buycar_buy_btn).performClick();
        // The buy request goes out asynchronously, so the test waits until it appears in the log.
        TestHost.idleUntil(() -> lastRequest("getBuyCarV7.action") != null);
        String request = lastRequest("getBuyCarV7.action");
        assertTrue(request, request.contains("\"carid\":\"2\"") && request.contains("\"type\":\"3\""));
    }
}
