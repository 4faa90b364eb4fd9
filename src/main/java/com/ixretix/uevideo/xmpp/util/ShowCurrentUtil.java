/*
 * Lazily created singleton whose isShowProgram looks at the top activity of the most recent
 * running task and returns true when its class name does not contain packageName, recording that
 * name in className.
 */
package com.ixretix.uevideo.xmpp.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

public class ShowCurrentUtil {
	private String className = null;
	private static ShowCurrentUtil instance;

	public static synchronized ShowCurrentUtil getInstance() {
		if (instance == null)
			instance = new ShowCurrentUtil();
		return instance;
	}

	public boolean isShowProgram(String packageName,Context context) {
		ActivityManager am = ((ActivityManager) context.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE));
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String nowClassName = cn.getClassName();
		boolean result = nowClassName.contains(packageName) == false;
		className = nowClassName;
		return result;
	}
}
