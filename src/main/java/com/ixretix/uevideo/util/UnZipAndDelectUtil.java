/*
 * Background task that takes a download path, finds the matching zip in the external files
 * directory, unzips it into a folder named from that path, deletes the zip and renames known data
 * files to names derived from the path. The input string is handed back unchanged to
 * onPostExecute, so the callback fires whether or not anything was unzipped. setUnZipFinish has to
 * be called before execute for the callback to be set in time.
 */
package com.ixretix.uevideo.util;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ixretix.uevideo.http.util.ZipUtil;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;

import java.io.File;

/**
 * 通过AsyncTask 在后台解压zip文件并重命名其中的动画文件
 */
public class UnZipAndDelectUtil extends AsyncTask<String, Void, String> {

        /**
         * Set through the chained setter; when null, completion is not reported.
         */
        private UyiLiveInterface.IUnZipFinish iUnZipFinish;

        /**
         * 设置回调接口
         * @param iUnZipFinish
         * @return
         */
        public UnZipAndDelectUtil setUnZipFinish(UyiLiveInterface.IUnZipFinish iUnZipFinish){
                this.iUnZipFinish = iUnZipFinish;
                return this;
        }
        @Override
        protected String doInBackground(String... params) {
                // Only the first parameter is used; every path below is derived from it.
                String dir_home = params[0];
                try {
                        if (!TextUtils.isEmpty(dir_home)) {
                                // The zip name is the text after the last '/', e.g.
                                // "gifts/rose.zip" gives getExternalFilesDir() + "rose.zip".
                                String dir_zip = CommonData.getExternalFilesDir() +
                                        dir_home.substring(dir_home.lastIndexOf('/') + 1);
                                Log.i("xiazai", "解压---" + dir_zip);
                                File file_zip = new File(dir_zip);
                                // When the zip is not present nothing is done and the input is
                                // returned as is.
                                if (file_zip.exists()) {
                                        // The target folder name comes from
                                        // CommonData.getFileName(dir_home) and is created if
                                        // missing.
                                        String dir_unzip = CommonData.getExternalFilesDir() + CommonData.getFileName(dir_home);
                                        File file_unzip = new File(dir_unzip);
                                        if (!file_unzip.exists())
                                                file_unzip.mkdirs();
                                        // On success the zip is deleted and the contents renamed;
                                        // on failure the target folder is removed instead.
                                        if (ZipUtil.upZipFileDir(file_zip, dir_unzip, null)) {//解压文件到本文件夹，删除该zip文件
                                                if (file_zip.exists() && file_zip.isFile())
                                                        file_zip.delete();
                                                // Only one of data.svga and data.json is renamed:
                                                // svga wins when both exist and gets a "_svga" name,
                                                // otherwise json gets a "_fram" name.
                                                File file_rename = new File(dir_unzip, "data.svga");
                                                if (file_rename.exists()) {
                                                        File new_file_rename = new File(dir_unzip, CommonData.getAnimFileName(dir_home, "_svga"));
                                                        file_rename.renameTo(new_file_rename);
                                                } else {
                                                        file_rename = new File(dir_unzip, "data.json");
                                                        if (file_rename.exists()) {
                                                                File new_file_rename = new File(dir_unzip, CommonData.getAnimFileName(dir_home, "_fram"));
                                                                file_rename.renameTo(new_file_rename);
                                                        }
                                                }

                                                // The mp3 and bundle files are handled apart from
                                                // the animation file, each renamed with its own
                                                // suffix.
                                                File mp3Rename = new File(dir_unzip, "data.mp3");
                                                if (mp3Rename.exists()) {
                                                        File new_mp3Rename = new File(dir_unzip, CommonData.getAnimFileName(dir_home, "_mp3"));
                                                        mp3Rename.renameTo(new_mp3Rename);
                                                }

                                                file_rename = new File(dir_unzip, "data.bundle");
                                                if (file_rename.exists()) {
                                                        File new_file_rename = new File(dir_unzip, CommonData.getAnimFileName(dir_home, "_bundle"));
                                                        file_rename.renameTo(new_file_rename);
                                                        Log.i("xiazai", new_file_rename.getName() + "修改贴纸文件名" + new_file_rename.getPath());
                                                }

                                        } else {
                                                // File.delete removes a directory only when it is
                                                // empty.
                                                if (file_unzip.exists() && file_unzip.isDirectory())
                                                        file_unzip.delete();
                                        }
                                }
                        }
                } catch (Exception e) {
                }
                return dir_home;
        }

        @Override
        protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Runs on the main thread after doInBackground; with no callback set the result is
                // dropped.
                if (iUnZipFinish != null)
                        iUnZipFinish.unZipfinish(s);
        }
}
