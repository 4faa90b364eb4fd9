/*
 * Writes debug log lines, under the tag UEVideo unless a tag is given.
 */
package com.ixretix.uevideo.util;

import android.util.Log;

/**
 * 调试日志
 */
public class UEUtil {

	private static final String TAG = "UEVideo";

	public static void showUELog(String msg) {
		showUELog(TAG, msg);
	}

	public static void showUELog(String tag, String msg) {
		// String.valueOf turns a null message into the text null.
		Log.d(tag, String.valueOf(msg));
	}
}
