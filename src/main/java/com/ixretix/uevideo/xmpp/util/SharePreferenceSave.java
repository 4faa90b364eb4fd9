/*
 * Reads and writes values in the "Parameter" SharedPreferences file through the stored Context.
 * getInstance wraps the application context. Every read and write fetches the preferences again
 * and overwrites the preferences and map fields, so those fields only hold the last call's
 * objects. Reads go through getAll, a snapshot map, and string reads render any stored value with
 * + "".
 */
package com.ixretix.uevideo.xmpp.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharePreferenceSave {
    private SharedPreferences preferences;
    private Context context;
    private Map<String, ?> map = null;

    public SharePreferenceSave(Context context) {
        this.context = context;
    }

    public static SharePreferenceSave getInstance(Context context) {
        return new SharePreferenceSave(context.getApplicationContext());
    }

    /**
     * 判断shareprefrence指定的key值是否存在
     *
     * @param key
     * @return 存在返回true，否则返回false
     */
    public boolean isExistKeyValue(String key) {
        String obj = getParameterSharePreference(key);
        // Both checks are needed: a missing key yields null when the file is empty and "null" when
        // it is not.
        return (obj != null && !"".equals(obj) && !"null".equals(obj));
    }

    /**
     * 只存储键值
     *
     * @param parameterKeyName
     * @param keyValue
     */
    public void saveOnlyParameters(String parameterKeyName, String keyValue) {
        preferences = context.getSharedPreferences("Parameter", Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(parameterKeyName, keyValue);
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * 只存储键值(Int)
     *
     * @param parameterKeyName
     * @param keyValue
     */
    public void saveOnlyIntegerParameters(String parameterKeyName, int keyValue) {
        preferences = context.getSharedPreferences("Parameter", Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(parameterKeyName, keyValue);
        editor.commit();
    }

    public Map<String, ?> getParameterPreferences() {
        preferences = context.getSharedPreferences("Parameter",
                Context.MODE_PRIVATE);
        return preferences.getAll();
    }

    public String getParameterSharePreference(String keyName) {
        map = getParameterPreferences();
        if (map != null && !map.isEmpty()) {
            // Concatenating with "" turns a stored int 5 into "5" and a missing key into "null".
            return map.get(keyName) + "";
        } else {
            return null;
        }
    }

    public int getStringSharePreference(String keyName) {
        map = getParameterPreferences();
        // An empty file also gives 0.
        if (map != null && !map.isEmpty() && map.get(keyName) != null) {
            // A missing key falls through to 0, and a key stored as a String
            // throws ClassCastException.
            return (Integer) map.get(keyName);
        } else {
            return 0;
        }
    }
}
