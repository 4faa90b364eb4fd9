/*
 * A click listener base that passes a click to onMultiClick only when at least 500 ms have passed
 * since the last click it passed on, and sends every click to the analytics helper.
 */
package com.ixretix.uevideo.util;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 防止快速点击的工具类
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    // 两次点击按钮之间的点击间隔不能少于500毫秒
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Static, so one timestamp is shared by every instance of every subclass: a click accepted on
     * one button blocks clicks on any other button of this type for 500 ms. Accepted at 1000,
     * ignored at 1499, accepted at 1500.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (timeD >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            // 防止快速点击
            onMultiClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public abstract void onMultiClick(View v);
}
