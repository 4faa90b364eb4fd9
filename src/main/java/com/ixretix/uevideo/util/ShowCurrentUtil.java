/*
 * Holds one lazily created instance that reports whether the top activity of the most recent task
 * has a class name containing the given name, and remembers that class name.
 */
package com.ixretix.uevideo.util;

import android.app.ActivityManager;
import android.content.Context;

public class ShowCurrentUtil {
    private static ShowCurrentUtil currentActivity;
    private String className = null;

    public static synchronized ShowCurrentUtil getInstance(){
        if (currentActivity==null){
            currentActivity=new ShowCurrentUtil();
        }
        return currentActivity;
    }

    public boolean isCurrentPage(String activityname,Context context){
        ActivityManager manager = (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String cName = manager.getRunningTasks(1).get(0).topActivity.getClassName();
        // Substring test: MainActivity also matches MainActivityB.
        boolean isContains=cName.contains(activityname);
        className=cName;
        return isContains;
    }


}
