/*
 * Downloads a file, such as a new install package, on a background thread and shows its progress
 * in a notification; the "url" extra gives the address and the "id" extra gives the notification
 * id. onStartCommand creates the channel and posts 0%, and then starts a thread that runs
 * download. When the file is complete, the thread posts a tap-to-install notification and opens
 * the installer; when the download fails, it posts a failure text. Either way it then stops the
 * service. The static isRun flag makes any start that arrives during a download do nothing.
 */
package com.ixretix.uevideo.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在通知栏显示进度的后台下载（新版本安装包等），下载完成后打开安装。
 * Intent参数："url"下载地址，"id"通知id。
 */
public class NotificationDownloadService extends Service {

	/** 是否正在下载：正在下载时退出程序不结束进程 */
	public static boolean isRun = false;

	/**
	 * The same id is used when the channel is created on API 26+ and for every builder.
	 */
	private static final String CHANNEL_ID = "download";

	private NotificationManager mNotificationManager;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding isn't supported; the service only runs through startService.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A missing url, or a download already running, ends the call here; START_NOT_STICKY keeps
		// the system from restarting the service with a null intent.
		final String url = intent == null ? null : intent.getStringExtra("url");
		if (TextUtils.isEmpty(url) || isRun) {
			return START_NOT_STICKY;
		}
		// The id defaults to 0, and every update reuses it, so each notification replaces the one
		// before.
		final int id = intent.getIntExtra("id", 0);
		// The flag is set before the thread starts, so a second start that arrives meanwhile is
		// refused.
		isRun = true;
		// Must be set before showProgress, which reads it.
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
					NotificationManager.IMPORTANCE_LOW));
		}
		showProgress(id, 0);
		new Thread() {
			@Override
			public void run() {
				File file = download(url, id);
				// The flag is cleared before the result is shown, so a new download can be
				// accepted right away.
				isRun = false;
				if (file != null) {
					showFinished(id, file);
					// FLAG_ACTIVITY_NEW_TASK is needed because a service has no activity task to
					// start into.
					startActivity(getInstallIntent(file).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				} else {
					showText(id, "连接中断，下载失败", null);
				}
				stopSelf();
			}
		}.start();
		return START_NOT_STICKY;
	}

	private File download(String urlStr, int id) {
		InputStream is = null;
		OutputStream out = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
			// Returns -1 when the server sends no length; the check below then keeps the bar at
			// 0%.
			long total = conn.getContentLength();
			is = conn.getInputStream();
			// Uses the app's own external downloads folder, or the internal files folder when
			// external storage is unavailable.
			File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			if (dir == null) {
				dir = getFilesDir();
			}
			String name = Uri.parse(urlStr).getLastPathSegment();
			// The file takes the URL's last path segment as its name, so an address ending in
			// /new.apk writes new.apk; an existing file of that name is overwritten.
			File file = new File(dir, TextUtils.isEmpty(name) ? "download.apk" : name);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			int lastPercent = 0;
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				done += len;
				if (total > 0) {
					// Worked example: total 2,000,000 and done 130,000 give 6%, which is at least
					// 0+5, so the notification updates and lastPercent becomes 6; the next update
					// comes at 11% or more. The product is computed in long.
					int percent = (int) (done * 100 / total);
					if (percent >= lastPercent + 5) {
						lastPercent = percent;
						showProgress(id, percent);
					}
				}
			}
			out.flush();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private Intent getInstallIntent(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The file's URI comes from AndPermission and is typed as an APK; the read grant lets the
		// installer open it.
		intent.setDataAndType(AndPermission.getFileUri(this, file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}

	private Notification.Builder builder() {
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, CHANNEL_ID)
				: new Notification.Builder(this);
		return builder.setContentTitle(getApplicationInfo().loadLabel(getPackageManager()));
	}

	private void showProgress(int id, int percent) {
		// Ongoing, so the user can't swipe it away mid-download; the bar has a fixed maximum of
		// 100.
		mNotificationManager.notify(id, builder().setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentText("正在下载，请稍候… " + percent + "%").setProgress(100, percent, false)
				.setOngoing(true).build());
	}

	private void showFinished(int id, File file) {
		// The request code is the notification id, so each download's pending intent stays
		// separate; FLAG_IMMUTABLE is required on newer Android versions.
		PendingIntent pi = PendingIntent.getActivity(this, id, getInstallIntent(file),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		showText(id, "下载完成，点击安装", pi);
	}

	private void showText(int id, String text, PendingIntent pi) {
		// Auto-cancel removes the notification once it is tapped.
		Notification.Builder builder = builder().setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentText(text).setAutoCancel(true);
		// The failure text passes null, so tapping it opens nothing.
		if (pi != null) {
			builder.setContentIntent(pi);
		}
		mNotificationManager.notify(id, builder.build());
	}
}
