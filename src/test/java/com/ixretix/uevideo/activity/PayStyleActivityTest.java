/*
 * Robolectric tests of a recharge on PayStyleActivity with a signed-in user and the backend
 * started with "/pay-backend". Each test waits for the m_payremind text to load, enters 6, presses
 * pay to get the popup of pay types and picks the first, which sends ueOrderPay.action and starts
 * WXPayH5Activity for a result. The first test then opens that page, leaves it with its back
 * button and hands its result back to check the unpaid outcome. The second taps by screen position
 * with TestHost.tapAt and checks the popup lies at the bottom, clear of the top bar and amount
 * field.
 */
package com.ixretix.uevideo.activity;

import static com.ixretix.uevideo.activity.ScreenTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.ixretix.uevideo.http.entity.OrderPayEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** A recharge: the amount and the pay type make an order, whose pay page then answers. */
@RunWith(RobolectricTestRunner.class)
public class PayStyleActivityTest {
    /**
     * Stays -1 if setUp fails before the backend starts, and tearDown passes whatever it holds to
     * stop.
     */
    private int port = -1;

    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.signIn();
        port = TestHost.startBackend("/pay-backend");
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(port);
    }

    @Test
    public void payPageLeftWithoutPayingEndsUnpaid() throws Exception {
        final PayStyleActivity activity = Robolectric.buildActivity(PayStyleActivity.class).setup().get();
        // The remind text is filled from the server, so its being non-empty marks the page as
        // loaded before the amount is typed.
        TestHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.m_payremind)).length() > 0;
            }
        });
        ((EditText) activity.findViewById(R.id.paystyle_money_edit)).setText("6");
        activity.findViewById(R.id.paystyle_pay_btn).performClick();

        // The pay types live in a popup, not the activity's views, so they are found through the
        // application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView payTypes = (ListView) popup.getContentView().findViewById(R.id.paystyle_lv);
        // Clicks row 0 without laying the list out; the null view and id 0 are enough for
        // performItemClick.
        payTypes.performItemClick(null, 0, 0);
        TestHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivityForResult() != null;
            }
        });
        // The order carries the typed amount as "account" and the first row's pay type as "3".
        String order = lastRequest("ueOrderPay.action");
        assertTrue(order, order.contains("\"account\":\"6\""));
        assertTrue(order, order.contains("\"paytype\":\"3\""));

        // The order's pay page opens; the user leaves it without paying.
        Intent payPage = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WXPayH5Activity.class.getName(), payPage.getComponent().getClassName());
        OrderPayEntity payInfo = payPage.getParcelableExtra("payinfo");
        // The reply's outTradeNo holds the pay page address on this backend's port.
        assertEquals("http://127.0.0.1:" + port + "/payPage", payInfo.outTradeNo);
        WXPayH5Activity page = Robolectric.buildActivity(WXPayH5Activity.class, payPage).setup().get();
        // The top-left button leaves the page without paying, which finishes it.
        page.findViewById(R.id.leftBtn).performClick();
        assertTrue(page.isFinishing());

        // Robolectric does not pass results between separately built activities, so the page's
        // result code and intent are handed to the activity by hand.
        shadowOf(activity).receiveResult(payPage, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(activity.getString(R.string.paystyle_res_payunfinished), ShadowToast.getTextOfLatestToast());
        // The recharge must not report success to whatever started it.
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Recharge, tapped where it shows, brings the pay types up at the page's bottom, clear of its top bar and amount; a type tapped where it shows opens its pay page. */
    @Test
    public void payTypesLieAtTheBottomAndATappedTypeOpensItsPayPage() throws Exception {
        final PayStyleActivity activity = Robolectric.buildActivity(PayStyleActivity.class).setup().get();
        TestHost.idleUntil(() -> ((TextView) activity.findViewById(R.id.m_payremind)).length() > 0);
        ((EditText) activity.findViewById(R.id.paystyle_money_edit)).setText("6");
        // Unlike performClick, tapAt acts at the button's place on screen, so the button must be
        // laid out and reachable there.
        TestHost.tapAt(activity.findViewById(R.id.paystyle_pay_btn));

        ListView payTypes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.paystyle_lv);
        // The list's rectangle in the window; a bottom equal to the root height means the popup
        // sits at the bottom edge.
        Rect list = ChatroomActivityTest.place(payTypes);
        assertEquals(payTypes.getRootView().getHeight(), list.bottom);
        // The resource name is the failure message, naming any view the list covers.
        for (int id : new int[] {R.id.leftBtn, R.id.topTitle, R.id.paystyle_money_edit}) {
            assertFalse(activity.getResources().getResourceEntryName(id), Rect.intersects(list, ChatroomActivityTest.place(activity.findViewById(id))));
        }
        TestHost.tapAt(payTypes.getChildAt(0));
        // a list takes a tap as a click once its pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        // The order request runs asynchronously before the pay page is started.
        TestHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(WXPayH5Activity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
