/*
 * Builds PtrClassicFrameLayout with the same settings the list screens use, lays it out at 480 by
 * 800, and drives it with synthetic touch events and main looper time. The handler counts
 * onRefreshBegin calls and lets a flag refuse refreshing. The tests check that a long pull
 * refreshes on release and that the header stays open until refreshComplete. They also check that
 * a tap while the header is closing does not stop it from closing or block a later refresh, and
 * that short or refused pulls do nothing.
 */
package com.ixretix.uevideo.cube.views.ptr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The pull-to-refresh frame set up the way the list screens set it up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PtrClassicFrameLayoutTest {

    private PtrClassicFrameLayout mPtrFrame;
    private View mContent;
    /**
     * Counts onRefreshBegin calls; each refresh that starts adds one.
     */
    private int mRefreshes;
    /**
     * checkCanDoRefresh answers with this flag and the default check together, so false refuses
     * any pull.
     */
    private boolean mCanRefresh = true;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mPtrFrame = new PtrClassicFrameLayout(activity);
        mPtrFrame.addView(mContent = new FrameLayout(activity));
        activity.setContentView(mPtrFrame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // The frame moves the finger's distance divided by 1.7; a refresh needs 1.2 header
        // heights. A pull of 3 headers moves about 1.76 headers and refreshes, while 1.5 headers
        // moves about 0.88 and does not.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        // Closing the header after refreshComplete takes 1000 ms, which is why the tests wait 1500
        // ms for it and find it still open after 300 ms.
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off the refresh starts on release, not while the finger is still
        // pulling.
        mPtrFrame.setPullToRefresh(false);
        // Keeps the header open during a refresh, so the content sits one header height down until
        // refreshComplete.
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mRefreshes++;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return mCanRefresh && super.checkCanDoRefresh(frame, content, header);
            }
        });
        // Measured and laid out so the header has a height, which every pull distance is based on.
        mPtrFrame.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mPtrFrame.layout(0, 0, 480, 800);
    }

    /**
     * Presses at y 100, moves down in ten equal steps 10 ms apart, and releases at 120 ms at y 100
     * plus the full distance.
     */
    private void pull(float distance) {
        long t = SystemClock.uptimeMillis();
        mPtrFrame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            mPtrFrame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + distance * i / 10, 0));
        }
        mPtrFrame.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
    }

    @Test
    public void pullPastTheHeaderRefreshesOnReleaseUntilComplete() {
        assertTrue(mPtrFrame.getHeaderView().getHeight() > 0);
        pull(mPtrFrame.getHeaderView().getHeight() * 3f);
        assertEquals(1, mRefreshes);
        // The refresh has started on release and lasts until refreshComplete is called.
        assertTrue(mPtrFrame.isRefreshing());

        // while it refreshes the header stays open; completing closes it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(mPtrFrame.getHeaderView().getHeight(), mContent.getTop());
        mPtrFrame.refreshComplete();
        assertFalse(mPtrFrame.isRefreshing());
        // 1500 ms exceeds the 1000 ms closing time, so the content returns to the top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0, mContent.getTop());

        // a new pull refreshes again
        pull(mPtrFrame.getHeaderView().getHeight() * 3f);
        assertEquals(2, mRefreshes);
    }

    @Test
    public void aTapWhileTheHeaderClosesLetsItCloseAndRefreshAgain() {
        pull(mPtrFrame.getHeaderView().getHeight() * 3f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        mPtrFrame.refreshComplete();
        // Only 300 of the 1000 closing milliseconds pass, so the header is still partly open when
        // the tap arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(mContent.getTop() > 0);
        long t = SystemClock.uptimeMillis();
        mPtrFrame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A press and release at the same point, with no movement in between.
        mPtrFrame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0, mContent.getTop());
        mPtrFrame.autoRefresh(true, 200);
        // A second refresh starting shows the tap left the frame able to refresh again.
        assertEquals(2, mRefreshes);
    }

    @Test
    public void shortPullOrRefusedPullDoesNotRefresh() {
        pull(mPtrFrame.getHeaderView().getHeight() * 1.5f);
        // About 0.88 header heights of movement falls short of the 1.2 needed.
        assertEquals(0, mRefreshes);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, mContent.getTop());

        mCanRefresh = false;
        // Long enough to refresh, but the handler refuses, so no refresh starts.
        pull(mPtrFrame.getHeaderView().getHeight() * 3f);
        assertEquals(0, mRefreshes);
        assertFalse(mPtrFrame.isRefreshing());
    }

    @Test
    public void autoRefreshTellsTheHandler() {
        mPtrFrame.autoRefresh(true, 200);
        assertEquals(1, mRefreshes);
        assertTrue(mPtrFrame.isRefreshing());
    }
}
