/*
 * Reports whether external storage is mounted with read and write access, checked afresh on each
 * call.
 */
package com.ixretix.uevideo.notification;

import android.os.Environment;

/**
 * 存储状态
 */
public class StorageUtil {

	/**
	 * 外部存储是否已挂载可读写
	 */
	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
