/*
 * Base screen that reads the "ismeinterface" extra, opens the shared database once and starts push
 * delivery when created. It forwards clicks, list taps and check changes to analytics and reports
 * pauses and resumes to the usage SDK. onStop records through isAppOnForeground whether the app's
 * process has left the foreground, and the next onResume uses that flag to decide whether to
 * upload retention data.
 */
package com.ixretix.uevideo.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataRetentLogic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

public class MyMainAcitvity extends UyiBaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener,
        CompoundButton.OnCheckedChangeListener, MenuItem.OnMenuItemClickListener {
    /**
     * Shared image loader and display options; RGB_565 stores two bytes per pixel instead of four,
     * halving bitmap memory but dropping alpha.
     */
    protected ImageLoader mImageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * When true, onKeyDown reports every key as unhandled and skips the base class; the value
     * comes from the intent extra or the setter.
     */
    boolean ismeinterface = true;

    public void setIsMeinterface(boolean ismeinterface) {
        this.ismeinterface = ismeinterface;
    }

    /**
     * Written in onStop and read in onResume; true means the last check found no foreground
     * process for this package.
     */
    private boolean isAppOnForeground = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            ismeinterface = extra.getBoolean("ismeinterface", true);
        }

        // The handle is a static shared across screens, so it is created and opened only when no
        // earlier screen did so; a failure is only printed.
        if (DB_CommonData.myDB == null) {
            try {
                DB_CommonData.myDB = MyDbHelper.getInstance(getApplicationContext());
                DB_CommonData.myDB.open();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        PushAgent.getInstance(this).onAppStart();
    }

    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Retention data is uploaded only when the preceding stop happened while the app was in
        // the background, so moving between this app's own screens does not send it.
        if (isAppOnForeground) {
            UpdataRetentLogic updataRetentLogic = new UpdataRetentLogic(this);
            updataRetentLogic.uploadData();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (ismeinterface) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isAppOnForeground = isAppOnForeground();
    }

    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A missing process list gives true, the same answer as when nothing matches.
        if (appProcesses == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

            // False only when a running process has this package's name and foreground importance,
            // as is normal when the stop comes from opening another screen of this app.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return false;
            }
        }
        return true;
    }
}
