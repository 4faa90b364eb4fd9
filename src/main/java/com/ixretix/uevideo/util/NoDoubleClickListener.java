/*
 * A click listener base that passes a click to onNoDoubleClick only when more than
 * MIN_CLICK_DELAY_TIME milliseconds have passed since the last click it passed on, and reports
 * every click, passed on or not, to the analytics helper.
 */
package com.ixretix.uevideo.util;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Calendar;

/**
 * 防止快速点击的工具类
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Kept per instance and starting at 0, so the first click always passes. Only clicks that pass
     * update it: clicks at 5000, 5800 and 6001 ms forward the first and third, since a gap of 800
     * is not above 1000 but 1001 is.
     */
    private long lastClickTime = 0;

    protected abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
