package com.ixretix.uevideo.function.logic;

import android.app.Activity;

/**
 * 功能描述：<BR>
 * 设备风控SDK的初始化与标识设置。The device-risk SDK that this logic drives can't be had here: it
 * is started only once the user has agreed to the service policy, and the device sign is set
 * only after that start; with no SDK there is no sign to hand on.
 */
public class SMSDKLogic {
    private static boolean isInitialized = false;
    private static String mSign = "-1";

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
     * Refreshes the device sign; does nothing before initialization.
     */
    public static void setSMSign() {
        if (!isInitialized) {
            return;
        }
        mSign = "-1";
    }
}
