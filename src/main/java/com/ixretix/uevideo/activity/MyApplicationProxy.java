/*
 * Holds process-wide state as an eagerly created singleton. MyApplication registers itself through
 * setApplication, and screens register through setActivity. The kept activities serve lookup by
 * class name and exit. exit finishes all of them and, unless a download is running, kills the
 * process. The remaining fields are plain holders that other screens set and read. None of the
 * accessors synchronize.
 */
package com.ixretix.uevideo.activity;

import android.app.Activity;

import com.ixretix.uevideo.entity.ChatroomSeparateEntity;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.http.entity.GetDGiftListKeyEntity;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the application and the state that the screens share while the app runs.
 */
public class MyApplicationProxy {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final MyApplicationProxy instance = new MyApplicationProxy();

    private MyApplication application;
    /**
     * Grows only through setActivity; entries leave when that call finds them finishing, or when
     * exit clears the list.
     */
    private final List<Activity> activities = new ArrayList<Activity>();
    private Tencent mTencent;
    private FunctionItem mFunctionItem;
    private ChatroomSeparateEntity mChatroom2ServiceEntity;
    private ChatroomSeparateEntity mService2ChatroomEntity;
    private GetDGiftListKeyEntity dGiftListKeyEntity;
    private boolean getUserInfo;

    private MyApplicationProxy() {
    }

    public static MyApplicationProxy getInstance() {
        return instance;
    }

    public MyApplication getApplication() {
        return application;
    }

    /**
     * Package-private, so only code in this package, such as MyApplication, can set it.
     */
    void setApplication(MyApplication application) {
        this.application = application;
    }

    /** Keeps the activity so that exit can close it and getActivitybyName can find it. */
    public void setActivity(Activity activity) {
        // Walks backwards so that remove(i) shifts only entries already checked; with three
        // entries, removing index 2 leaves 1 and 0 in place.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing()) {
                activities.remove(i);
            }
        }
        // Activity keeps Object's identity equality, so registering the same instance twice stores
        // it once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public Activity getActivitybyName(String className) {
        for (Activity activity : activities) {
            // Compares the fully qualified class name from getName, so callers must pass the
            // package too; finishing instances are skipped and the earliest registered match is
            // returned.
            if (activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Closes every kept activity; the process ends too unless a download is running
     * (isDownloading), which goes on in its service.
     */
    public void exit(boolean isDownloading) {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                // Activities already finishing are skipped.
                activity.finish();
            }
        }
        // Cleared so that any later setActivity starts from an empty list.
        activities.clear();
        if (!isDownloading) {
            // killProcess ends this process at once, so nothing after exit runs in that case.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public Tencent getTecent() {
        return mTencent;
    }

    public FunctionItem getmFunctionItem() {
        return mFunctionItem;
    }

    public void setmFunctionItem(FunctionItem mFunctionItem) {
        this.mFunctionItem = mFunctionItem;
    }

    public ChatroomSeparateEntity getmChatroom2ServiceEntity() {
        return mChatroom2ServiceEntity;
    }

    public void setmChatroom2ServiceEntity(ChatroomSeparateEntity mChatroom2ServiceEntity) {
        this.mChatroom2ServiceEntity = mChatroom2ServiceEntity;
    }

    public ChatroomSeparateEntity getmService2ChatroomEntity() {
        return mService2ChatroomEntity;
    }

    public void setmService2ChatroomEntity(ChatroomSeparateEntity mService2ChatroomEntity) {
        this.mService2ChatroomEntity = mService2ChatroomEntity;
    }

    public GetDGiftListKeyEntity getDGiftListKeyEntity() {
        return dGiftListKeyEntity;
    }

    public void setDGiftListKeyEntity(GetDGiftListKeyEntity dGiftListKeyEntity) {
        this.dGiftListKeyEntity = dGiftListKeyEntity;
    }

    public void setGetUserInfo(boolean getUserInfo) {
        this.getUserInfo = getUserInfo;
    }
}
