/*
 * Gathers device details: a device id kept in the private preference file local_baseinfo, a
 * channel id read from the manifest meta-data, and fixed external-storage paths for animation
 * resources. getUdid reads and writes through getSP and setSP, so once an id is stored, every
 * later call returns it unchanged.
 */
package com.ixretix.uevideo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 本机信息：设备标识、渠道号、本地保存的键值和资源目录
 */
public class LocalInformation {

	/**
	 * Computed once when the class loads; both resource paths below are built from it.
	 */
	public static final String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * 动画资源目录（Android 11以下）
	 */
	public static final String KEY_RESOURCE_PATH = SDPATH + "/uevideo/AniRes/";
	/**
	 * 动画资源目录（Android 11及以上，应用专属目录）
	 */
	public static final String KEY_RESOURCE_ANDROID11_PATH = SDPATH + "/Android/data/com.ixretix.uevideo.activity/files/AniRes/";

	private static final String KEY_CHANNEL = "UMENG_CHANNEL";

	/**
	 * 设备唯一标识：首次取ANDROID_ID（取不到时生成一个），之后一直用保存的值
	 */
	public static String getUdid(Context context) {
		String udid = getSP(context, "local_baseinfo", "key_udid", "");
		// An empty stored value means no id has been saved yet.
		if (TextUtils.isEmpty(udid)) {
			udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (TextUtils.isEmpty(udid)) {
				// Used when ANDROID_ID is empty: a random UUID with its dashes removed, which
				// leaves 32 hex characters.
				udid = UUID.randomUUID().toString().replace("-", "");
			}
			// Saved so that later calls return the same id, even when it was random.
			setSP(context, "local_baseinfo", "key_udid", udid);
		}
		return udid;
	}

	/**
	 * 渠道号：清单中application的meta-data UMENG_CHANNEL
	 */
	public static String getChannelId(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				// The stored meta-data can be a number rather than a string, so String.valueOf
				// turns whatever type comes back into text.
				Object channel = appInfo.metaData.get(KEY_CHANNEL);
				if (channel != null) {
					return String.valueOf(channel);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// An empty string means the meta-data or the key is missing, or the package lookup failed.
		return "";
	}

	public static String getSP(Context context, String name, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	/**
	 * 保存并返回保存的值
	 */
	public static String setSP(Context context, String name, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is already stored when setSP returns.
		sp.edit().putString(key, value).commit();
		return value;
	}
}
