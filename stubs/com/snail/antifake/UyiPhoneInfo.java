// Stand-in for the anti-fake library's device info: the device facts come from Android's own APIs
// (Build, display metrics) plus the emulator check result saved by saveCpuInfo.
package com.snail.antifake;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

public class UyiPhoneInfo {

    private static final String SP_NAME = "antifake_info";
    private static final String KEY_EMULATOR = "is_emulator";

    public static void saveCpuInfo(Context context, boolean isEmulator) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_EMULATOR, isEmulator).apply();
    }

    public static String getPhoneinfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("device", Build.DEVICE);
            info.put("hardware", Build.HARDWARE);
            info.put("release", Build.VERSION.RELEASE);
            info.put("sdk", Build.VERSION.SDK_INT);
            info.put("abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
            info.put("screen", dm.widthPixels + "x" + dm.heightPixels);
            info.put("emulator", context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                    .getBoolean(KEY_EMULATOR, false) ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }
}
