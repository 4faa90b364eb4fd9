package com.ixretix.uevideo.gift;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载大礼物动画资源包到 CommonData.getExternalFilesDir()，文件名为地址的最后一段；
 * 下载完成后在主线程回调 downFinish(地址)
 */
public class DownBigAnimationRes {

    private final String mUrl;
    private UyiLiveInterface.IDownFinish mIDownFinish;

    public DownBigAnimationRes(String url) {
        this.mUrl = url;
    }

    public void setIDownFinish(UyiLiveInterface.IDownFinish iDownFinish) {
        this.mIDownFinish = iDownFinish;
    }

    public void startDownn() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (download()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (mIDownFinish != null) {
                                mIDownFinish.downFinish(mUrl);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private boolean download() {
        File file = new File(CommonData.getExternalFilesDir() + mUrl.substring(mUrl.lastIndexOf('/') + 1));
        File temp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            return temp.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
