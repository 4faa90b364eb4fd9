/*
 * Gives the pull-to-refresh frame a header built in code, a title line above a last-update line,
 * installed through setHeaderView. The frame's onPositionChange and onStatusChange callbacks
 * switch the title between the pull, release, refreshing and refreshed texts. Each finished
 * refresh writes the current time to shared preferences under the key set by
 * setLastUpdateTimeRelateObject, and that time is read back and shown when the next pull begins.
 */
package com.ixretix.uevideo.cube.views.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A {@link PtrFrameLayout} with the classic header: a line that says what releasing will do,
 * and the time of the last refresh of the screen that {@link #setLastUpdateTimeRelateObject}
 * names.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private static final String SHARED_PREFERENCE_NAME = "cube_ptr_classic_last_update";

    private LinearLayout mClassicHeader;
    private TextView mTitleTextView;
    private TextView mLastUpdateTextView;
    private String mLastUpdateTimeKey;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        Context context = getContext();
        // Twelve density-independent pixels turned into pixels; at density 2 that is 24 px above
        // and below the text.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mClassicHeader = new LinearLayout(context);
        mClassicHeader.setOrientation(LinearLayout.VERTICAL);
        mClassicHeader.setGravity(Gravity.CENTER);
        mClassicHeader.setPadding(0, padding, 0, padding);
        mTitleTextView = new TextView(context);
        mTitleTextView.setGravity(Gravity.CENTER);
        mLastUpdateTextView = new TextView(context);
        mLastUpdateTextView.setGravity(Gravity.CENTER);
        mLastUpdateTextView.setTextSize(12);
        mLastUpdateTextView.setVisibility(View.GONE);
        mClassicHeader.addView(mTitleTextView);
        mClassicHeader.addView(mLastUpdateTextView);
        setHeaderView(mClassicHeader);
        mTitleTextView.setText("Pull to refresh");
    }

    /**
     * Keeps the last refresh time under the class name of the given object.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        // The key is the class name, so all objects of one class share one stored time.
        mLastUpdateTimeKey = object.getClass().getName();
        showLastUpdateTime();
    }

    private SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private void showLastUpdateTime() {
        // No key set, or no time stored yet, reads as -1, which hides the time line.
        long last = mLastUpdateTimeKey == null ? -1 : getPreferences().getLong(mLastUpdateTimeKey, -1);
        if (last <= 0) {
            mLastUpdateTextView.setVisibility(View.GONE);
        } else {
            mLastUpdateTextView.setVisibility(View.VISIBLE);
            mLastUpdateTextView.setText("Last updated: " + DateFormat.format("MM-dd HH:mm", last));
        }
    }

    @Override
    protected void onPositionChange(int currentPos, int offsetToRefresh, byte status) {
        // Acts only while pulling and only while this class's own header is still installed, since
        // setHeaderView may replace it; with a refresh offset of 120 px, 130 px shows the release
        // text and 100 px the pull text.
        if (status == PTR_STATUS_PREPARE && mClassicHeader == getHeaderView()) {
            mTitleTextView.setText(currentPos >= offsetToRefresh ? "Release to refresh" : "Pull to refresh");
        }
    }

    @Override
    protected void onStatusChange(byte status) {
        // Guards against status calls that come before initViews has built the views.
        if (mTitleTextView == null) {
            return;
        }
        if (status == PTR_STATUS_PREPARE) {
            showLastUpdateTime();
        } else if (status == PTR_STATUS_LOADING) {
            mTitleTextView.setText("Refreshing...");
        } else if (status == PTR_STATUS_COMPLETE) {
            mTitleTextView.setText("Refreshed");
            if (mLastUpdateTimeKey != null) {
                // The time is stored only when a key is set; apply writes it in the background.
                getPreferences().edit().putLong(mLastUpdateTimeKey, System.currentTimeMillis()).apply();
            }
        } else {
            mTitleTextView.setText("Pull to refresh");
        }
    }
}
