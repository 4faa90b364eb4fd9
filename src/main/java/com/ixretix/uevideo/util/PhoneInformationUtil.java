/*
 * Reads device, SIM, screen, network and night-mode details through the Activity given to the
 * constructor and the TelephonyManager looked up from it. The IMEI and IMSI getters save any
 * non-empty telephony value through LocalInformation, and fall back to LocalInformation when
 * telephony returns nothing or refuses access. The other telephony getters return the raw values.
 * Screen and status bar queries use the Activity's window and resources, while getScreenSize and
 * the night-mode pair use no instance state. getInstance builds a new object on each call, so
 * nothing is kept between calls.
 */
package com.ixretix.uevideo.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * 手机信息
 */
public class PhoneInformationUtil {
    private Activity mActivity;
    private TelephonyManager telephonyManager = null;

    /**
     * The catch swallows every exception. mActivity is assigned before the service lookup, but
     * with a null Activity both fields end up null, and a later telephony getter then throws
     * NullPointerException instead of returning a value.
     */
    public PhoneInformationUtil(Activity mActivity) {
        try {
            this.mActivity = mActivity;
            telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
        }
    }

    /**
     * Returns a new instance on every call; no shared instance is held.
     */
    public static PhoneInformationUtil getInstance(Activity mActivity) {
        return new PhoneInformationUtil(mActivity);
    }

    /**
     * 设备唯一识别码
     *
     * @return
     */
    @SuppressLint("MissingPermission")
    public String getIMEI() {
        try {
            // A non-empty device id is passed to LocalInformation.setSP under local_baseinfo and
            // key_imei, and whatever setSP returns becomes the result.
            String imei = telephonyManager.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                imei = LocalInformation.setSP(mActivity, "local_baseinfo", "key_imei", imei);
            } else {
                // The fallback reads key_imei through LocalInformation.getSP, with getUdid as the
                // default argument. getUdid runs on every fallback, because Java evaluates
                // arguments before the call.
                imei = LocalInformation.getSP(mActivity, "local_baseinfo", "key_imei", LocalInformation.getUdid(mActivity));
            }
            return imei;
        } catch (SecurityException e) {
            // A SecurityException, thrown when the phone-state permission is missing, takes the
            // same fallback as an empty id.
            return LocalInformation.getSP(mActivity, "local_baseinfo", "key_imei", LocalInformation.getUdid(mActivity));
        }
    }

    /**
     * 国际用户识别码
     * 每张SIM卡都有唯一的IMSI，用户可以通过IMSI号就可以知道用户SIM卡存储的Mobile Network Code、MCC和MSIN。
     *
     * @return
     */
    @SuppressLint("MissingPermission")
    public String getIMSI() {
        try {
            // Same pattern as getIMEI, but under key_imsi and with "10000" as the fallback default
            // instead of getUdid.
            String imsi = telephonyManager.getSubscriberId();
            if (!TextUtils.isEmpty(imsi)) {
                imsi = LocalInformation.setSP(mActivity, "local_baseinfo", "key_imsi", imsi);
            } else {
                imsi = LocalInformation.getSP(mActivity, "local_baseinfo", "key_imsi", "10000");
            }
            return imsi;
        } catch (SecurityException e) {
            return LocalInformation.getSP(mActivity, "local_baseinfo", "key_imsi", "10000");
        }
    }

    /**
     * 电话号码
     *
     * @return
     */
    @SuppressLint("MissingPermission")
    public String getPhoneNum() {
        // Nothing is caught here: a missing phone permission reaches the caller as
        // SecurityException, and a null telephonyManager as NullPointerException.
        // getSimSerialNumber and getSubscriberId behave the same way.
        return telephonyManager.getLine1Number();
    }

    /**
     * SIM卡的序列号
     *
     * @return
     */
    @SuppressLint("MissingPermission")
    public String getSimSerialNumber() {
        return telephonyManager.getSimSerialNumber();
    }

    /**
     * 获取用户ID
     *
     * @return
     */
    @SuppressLint("MissingPermission")
    public String getSubscriberId() {
        // Returns the raw telephony value; unlike getIMSI, it stores nothing and has no fallback.
        return telephonyManager.getSubscriberId();
    }

    /**
     * 屏幕宽高
     *
     * @return
     */
    public String getScreenWAndH() {
        // getMetrics gives the size the app can use, which can be smaller than the physical
        // display; getScreenSize reads the full size. The result is width, "x", height, for
        // example 1080x1920.
        DisplayMetrics metric = new DisplayMetrics();
        this.mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 宽度（PX）
        int height = metric.heightPixels;  // 高度（PX）
        return width + "x" + height;
    }

    public int getScreenW() {
        DisplayMetrics metric = new DisplayMetrics();
        this.mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 宽度（PX）
        return width;
    }

    public int getScreenH() {
        DisplayMetrics metric = new DisplayMetrics();
        this.mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels;  // 高度（PX）
        return height;
    }

    /**
     * Height comes first, joined with an asterisk: a screen that getScreenWAndH reports as
     * 1080x1920 comes back here as 1920*1080.
     */
    public String getScreenHAndW() {
        DisplayMetrics metric = new DisplayMetrics();
        this.mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels;  // 高度（PX）
        int width = metric.widthPixels;  // 宽度（PX）
        return height + "*" + width;
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when no such resource exists, and the method then returns 0.
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mActivity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取手机基本信息
     *
     * @return
     */
    public String getPhoneBaseInfo() {
        // The result has the form <model>##<brand>.
        StringBuilder builder = new StringBuilder();
        builder.append(Build.MODEL);//手机型号
        builder.append("##");
        builder.append(Build.BRAND);//品牌
        return builder.toString();
    }

    /**
     * 判断网络类型
     * 网络类型标识符：wifi及其他算作1，移动网络算作2，没有网络算作3。
     *
     * @return
     */
    public String getNetworkType() {
        // The value starts at "1", so a null Activity, and any active network that is neither
        // Wi-Fi nor mobile, such as Ethernet, also report "1". Only a missing active network gives
        // "3".
        String networkType = "1";
        NetworkInfo networkInfo = null;
        if (mActivity != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    //当前使用无线网络
                    networkType = "1";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    //当前使用移动网络
                    networkType = "2";
                }
            } else {
                //当前没有网络
                networkType = "3";
            }
        }
        return networkType;
    }

    /**
     * 设置日间和夜间模式
     *
     * @param state 日间和夜间模式
     */
    public void setDefaultNightMode(boolean state) {
        // true switches night off and false switches it on, but only when the current default is
        // exactly the opposite fixed mode; follow-system, auto and unspecified modes stay as they
        // are. Since getDefaultNightMode returns true for night,
        // setDefaultNightMode(getDefaultNightMode()) flips between the two fixed modes.
        if (state) {
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        } else {
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
        }
    }

    /**
     * 获取日间和夜间模式
     *
     * @return true：夜间模式；false：日间模式
     */
    public boolean getDefaultNightMode() {
        boolean state = false;
        // Only MODE_NIGHT_YES yields true; MODE_NIGHT_NO and every other mode give false.
        int mode = AppCompatDelegate.getDefaultNightMode();
        if (mode == AppCompatDelegate.MODE_NIGHT_YES) {
            state = true;
        } else if (mode == AppCompatDelegate.MODE_NIGHT_NO) {
            state = false;
        }
        return state;
    }

    /**
     * 获取屏幕的尺寸，手机状态栏和虚拟键盘也计算进去
     */
    public static int[] getScreenSize(Context ctx) {
        // Index 0 holds the width and index 1 the height, both in pixels.
        int[] size = new int[2];
        //1.获取WindowManager
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        //2.获取屏幕尺寸
        Display d = wm.getDefaultDisplay();

        //去掉虚拟键盘
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);

        int widthPixels = metrics.widthPixels;

        int heightPixels = metrics.heightPixels;

        // includes window decorations (statusbar bar/menu bar)

        try {

            Point realSize = new Point();

            // getRealSize is called through reflection. If finding or invoking it fails, the
            // getMetrics width and height above are kept; when it succeeds, the size includes the
            // system bars and can be larger than what getScreenW and getScreenH report.
            Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);

            widthPixels = realSize.x;

            heightPixels = realSize.y;

        } catch (Exception ignored) {

        }

        //获取屏幕宽度和高度
        size[0] = widthPixels;
        size[1] = heightPixels;
        return size;
    }
}
