/*
 * Reads and writes single values in one SharedPreferences file named Parameter, through the
 * application context. getInstance returns a new instance on each call. Each method fetches the
 * file again and keeps it in the preferences field, and every save commits synchronously on the
 * calling thread.
 */
package com.ixretix.uevideo.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 轻量级存储类
 * 
 */
public class SharePreferenceSave {

	private Context context;
	private SharedPreferences preferences;
	private Map<String,?> map = null;

	public SharePreferenceSave(Context context) {
		this.context = context;
	}

	public static SharePreferenceSave getInstance(Context context){
		return new SharePreferenceSave(context.getApplicationContext());
	}

	/**
	 * 仅保存参数信息
	 */
	public void saveOnlyParameters(String parameter, String value) {
		// Writes open the file with MODE_APPEND and reads open it with MODE_PRIVATE; both name the
		// same Parameter file, so the getters read back what is saved here.
		preferences = context.getSharedPreferences("Parameter",
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(parameter, value);
		editor.commit();
	}

	/**
	 * 仅保存参数信息
	 */
	public void saveOnlyFloatParameters(String parameter, float value) {
		preferences = context.getSharedPreferences("Parameter",
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat(parameter, value);
		editor.commit();
	}
	/**
	 * 仅保存参数信息
	 */
	public void saveOnlyIntegerParameters(String parameter, int value) {
		preferences = context.getSharedPreferences("Parameter",
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(parameter, value);
		editor.commit();
	}

	/**
	 * 仅保存参数信息
	 */
	public void saveOnlyBooleanParameters(String parameter, boolean value) {
		preferences = context.getSharedPreferences("Parameter",
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(parameter, value);
		editor.commit();
	}
	/**
	 * 获取参数信息,boolean
	 *
	 */
	public boolean getBooleanSharePreference(String parameter) {
		preferences = context.getSharedPreferences("Parameter", Context.MODE_PRIVATE);
		return preferences.getBoolean(parameter, false);
	}

	/**
	 * 获取参数信息,int
	 *
	 */
	public int getIntegerSharePreference(String parameter,int valueinit) {
		preferences = context.getSharedPreferences("Parameter", Context.MODE_PRIVATE);
		return preferences.getInt(parameter, valueinit);
	}
	
	/**
     * 获取所有参数信息
     *
     */
    public Map<String,?> getParameterPreferences() {
        preferences = context.getSharedPreferences("Parameter", Context.MODE_PRIVATE);
        // getAll returns every entry of the file, so each string lookup below loads the whole map.
        return preferences.getAll();
    }
    
    /**
	 * 获取参数信息
	 *
	 */
	public String getParameterSharePreference(String parameter) {
        map = getParameterPreferences();
        if(map!=null && !map.isEmpty()) {
            // The value becomes text by concatenation, so a stored 5 gives "5" and a key missing
            // from a non-empty file gives the string "null"; an empty file gives a real null.
            return map.get(parameter)+"";
        }
        return null;
	}

	public boolean isExistKeyValue(String key) {
		String value = getParameterSharePreference(key);
		// Absent keys, empty strings and a stored text "null" all count as not existing.
		return (value!=null&&!"".equals(value)&&!"null".equals(value));
	}

	/**
	 * 获取参数信息,float
	 *
	 */
	public float getFloatSharePreference(String parameter,float valueinit) {
		preferences = context.getSharedPreferences("Parameter", Context.MODE_PRIVATE);
		return preferences.getFloat(parameter, valueinit);
	}

	/**
	 * 获取参数信息,int
	 *
	 */
	public int getStringSharePreference(String parameter) {
		map = getParameterPreferences();
		if(map!=null && !map.isEmpty() && map.get(parameter)!=null) {
			// The value must be stored as an Integer; a missing key falls through to 0, and
			// another type throws ClassCastException.
			return  (Integer) map.get(parameter);
		}
		return 0;
	}

}
