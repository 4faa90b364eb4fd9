/*
 * Reads the installed app's version and package info at construction, compares a server version
 * code against it, and downloads and installs a new APK. downFile shows a non-cancelable spinner,
 * streams the URL to a fixed file name on a worker thread, and checks that the downloaded
 * archive's signers match the installed app's. down then posts to the main thread: on a match it
 * launches the system installer, otherwise the file is deleted, a toast is shown and an Activity
 * context is finished. write2SDFromInput and update find the file through the same SDK check and
 * fileName.
 */
package com.ixretix.uevideo.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.dialog.MyDialog;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 升级下载新版本，安装apk
 *
 */
public class UpdateVersion {
	private Context mContext;
	private ProgressDialog pBar;
	
	private PackageManager manager = null;
	/**
	 * Stays -1 when the package lookup fails, which makes checkNewVersion report no update.
	 */
	private int versionCode = -1;
	private String versionName = "";
	private Handler mHandler = null;
	
	/**
	 * Public and mutable; write2SDFromInput and update both read it, so changing it between
	 * download and install points them at different files.
	 */
	public  String fileName ="youyitv.apk";
	private int index=0;
	/**
	 * Static, so it holds the package name set by the most recent instance's init and is shared by
	 * all.
	 */
	public static String mPackageName="";

	public UpdateVersion(Context ctx) {
		if (ctx instanceof Activity) {
			this.mContext = (Activity) ctx;
		}else {
			this.mContext = ctx;
		}

		// A handler on the main looper lets the download thread hand dialog, toast and installer
		// work back to the UI thread.
		mHandler = new Handler(mContext.getMainLooper());

		init();

	}

	private void init() {
		try {
			manager = mContext.getPackageManager();
			// A NameNotFoundException here skips the rest of init, leaving versionCode at -1 and
			// versionName empty.
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
			mPackageName = info.packageName;
			// 获取应用签名信息
			StringBuilder stringBuilder = new StringBuilder();
			PackageInfo packageInfo = manager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			for (Signature signature : signatures) {
				stringBuilder.append(signature.toCharsString());
			}
			//这里我们获取签名信息
			String signString = stringBuilder.toString();
			String signCode= VideoJNIUtil.getSystemYouYi(versionName);
			// 签名校验结果目前不做处理
			if(!signCode.equals(signString)&&mContext instanceof Activity){
			}

		} catch (PackageManager.NameNotFoundException e) {

		}
	}

	/**
	 * 获取安装包包名
	 * @return
	 */
	public String getPackageName(){
		return mPackageName;
	}


	/**
	 * 检查版本是否更新
	 * @return
	 */
	public boolean checkNewVersion(int versionCode) {
		if (UpdateVersion.this.versionCode == -1) {//err
			return false;
		}
		
		// Any difference counts as new, including a lower server code; e.g. installed 12 and
		// server 11 returns true.
		if (UpdateVersion.this.versionCode == versionCode) {//no new
			return false;
		}else {
			return true;
		}
	}
	
	/**
	 * 返回版本号
	 * @return
	 */
	public int getVersionCode() {
		return versionCode;
	}
	
	public String getVersionName() {
		return versionName;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * 下载更新
	 */
	public void downFile(final String url) {
		//弹框
		pBar = new ProgressDialog(mContext);
		pBar.setTitle("版本升级");
		pBar.setMessage("正在下载，请稍候…");
		// Not cancelable, so the user cannot dismiss it while the thread writes; only down()
		// closes it.
		pBar.setCancelable(false);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.show();
		new Thread() {
			@Override
			public void run() {
				InputStream is = null;
				try {
					is = getInputStreamFromUrl(url);
					// write2SDFromInput swallows its own errors and can return a partly written
					// file, so only files that pass isSignedBySameKey reach the installer.
					File apk = write2SDFromInput(is);

					if (isSignedBySameKey(apk)) {
						down(false);
					} else {
						if (apk != null) {
							apk.delete();
						}
						down(true);
					}
				} catch (Exception e) {
					e.printStackTrace();

					down( true);
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}
	
	
	public InputStream getInputStreamFromUrl(String urlStr) throws MalformedURLException, IOException {
		URL url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		// Opens the connection and returns the body stream; the caller closes it.
		return urlConn.getInputStream();
	}

	public File write2SDFromInput( InputStream is) {
		OutputStream out = null;
		File file = null;
		try {
			// From API 29 the app-specific Downloads folder is used, before that the root of
			// external storage; update() makes the same choice to find the file.
			File filePath =   Build.VERSION.SDK_INT >= 29 ? mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) : Environment.getExternalStorageDirectory();
			file = new File(filePath, this.fileName);
			out = new FileOutputStream(file);

			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length = is.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			out.flush();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The file is returned even when writing failed, so a non-null result does not mean a
		// complete download.
		return file;
	}

	private boolean isSignedBySameKey(File apk) {
		if (apk == null || !apk.isFile()) {
			return false;
		}
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Missing or empty signatures on either side count as a mismatch.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0 || installed.signatures == null) {
				return false;
			}
			// Comparing as sets ignores order and duplicates; the APK is accepted only when its
			// signer set equals the installed app's exactly.
			return new HashSet<Signature>(Arrays.asList(archive.signatures)).equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void down(final boolean failed) {
		mHandler.post(new Runnable() {
			public void run() {

				// pBar is the dialog created in downFile, so down() is only reached after a
				// downFile call.
				pBar.cancel();
				
				if (failed) {
					MyDialog.getInstance().getToast(mContext,"连接中断，下载失败");
					// On failure an Activity context is finished, closing the screen that started
					// the update.
					if (mContext instanceof Activity) {
						((Activity)mContext).finish();
						return;
					}
					return;
				} else{
					update();
				}
			}
		});
	}

	void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri=null;
		// From API 24 the installer gets a content URI from AndPermission with a read grant; older
		// versions take a file URI directly.
		if (Build.VERSION.SDK_INT >= 24) {
			File packageFile =new File(Build.VERSION.SDK_INT >= 29 ? mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) : Environment.getExternalStorageDirectory(), this.fileName);
			uri = AndPermission.getFileUri(MyApplicationProxy.getInstance().getApplication(), packageFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(new File( Build.VERSION.SDK_INT >= 29 ? mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) : Environment.getExternalStorageDirectory(), this.fileName));
		}
		// The APK MIME type routes the intent to the system package installer.
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

}
