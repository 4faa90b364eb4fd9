package com.ixretix.uevideo.function.logic;

import android.app.Activity;

/**
 * 功能描述：<BR>
 * 设备风控SDK的初始化与设备标识。The device-risk SDK that this logic drives can't be had here:
 * initialization, called once the user has agreed to the service policy, records that the SDK may
 * start; setSMSign, called as screens come to the front, has no device sign to refresh without it.
 */
public class SMSDKLogic {
    private static boolean isInitialized = false;

    private Activity mActivity;

    public SMSDKLogic(Activity activity) {
        mActivity = activity;
    }

    /**
     * Called after the user agreed to the service policy.
     */
    public void initialization() {
        isInitialized = true;
    }

    /**
     * Refreshes the device sign once the SDK is initialized; there is no SDK here to ask.
     */
    public static void setSMSign() {
        if (!isInitialized) {
            return;
        }
    }
}
