/*
 * Controls screen wake state for one activity through a full wake lock and the window's
 * keep-screen-on flag. The wake lock is created once in the constructor and is reference counted,
 * so each requestAcquireFirst needs a matching requestReleaseFirst. The flag methods act on the
 * activity window independently of the wake lock.
 */
package com.ixretix.uevideo.util;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.view.WindowManager;

/**
 * UEPowerManagerUtil类提供了电源相关的常用方法。
 *
 */
public class UEPowerManagerUtil {

    private Activity mActivity;
    private PowerManager mPowerManager;   // 电源管理
    private PowerManager.WakeLock mWakeLock;   // 上锁对象
    public UEPowerManagerUtil(Activity mActivity) {
        this.mActivity = mActivity;
        this.mPowerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on at full brightness while held.
        this.mWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
    }

    /**
     * 判断屏幕是否亮着
     * @return is in keep state
     */
    public boolean isScreenKeepOn() {
        // A null power manager reports the screen as off.
        if (mPowerManager != null)
            return mPowerManager.isScreenOn();
        else
            return false;
    }

    /**
     * 申请
     */
    public void requestAcquireFirst() {
        if(mWakeLock!=null)
            mWakeLock.acquire();
    }

    /**
     * 释放
     */
    public void requestReleaseFirst() {
        if(mWakeLock!=null)
            mWakeLock.release();
    }

    /**
     * 让屏幕亮着
     */
    public void keepScreenOn() {
        if (mActivity != null) {
            // The window flag holds only while this window is visible and needs no release, unlike
            // the wake lock.
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            UEUtil.showUELog("UEPowerManagerUtil--->keepScreenOn--->屏幕亮度打开");
        }
    }

    /**
     * 让屏幕熄灭
     */
    public void keepScreenOff() {
        if (mActivity != null) {
            // Clearing the flag hands control back to the system's normal screen timeout rather
            // than turning the screen off at once.
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            UEUtil.showUELog("UEPowerManagerUtil--->keepScreenOff--->屏幕亮度关闭");
        }
    }
}
