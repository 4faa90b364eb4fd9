/*
 * Keeps a separated room alive in the background as a floating small window. Each start reads the
 * room handed over through the application proxy and creates the window if none is showing.
 * Stopping the service removes the window.
 */
package com.ixretix.uevideo.chatroom.separate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixretix.uevideo.activity.MyApplication;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.entity.ChatroomSeparateEntity;

/**
 * 房间分离后在后台保持房间：显示小窗（ChatroomWindowManager），服务停止时关闭小窗
 */
public class ChatroomSeparateService extends Service {

    private ChatroomWindowManager mChatroomWindowManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no room handed over, there is nothing to show, so the service stops itself at once.
        ChatroomSeparateEntity entity = MyApplicationProxy.getInstance().getmChatroom2ServiceEntity();
        if (entity == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The manager is reused across repeated starts. Together with the isWindowShowing check,
        // this means a second start does not add a second window.
        if (mChatroomWindowManager == null) {
            mChatroomWindowManager = new ChatroomWindowManager();
        }
        if (!mChatroomWindowManager.isWindowShowing()) {
            mChatroomWindowManager.createSmallWindow((MyApplication) getApplication(), entity);
        }
        // START_NOT_STICKY means the system does not restart the service after it is killed. The
        // window then returns only on an explicit start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The manager is cleared after removal, so a later start on a new instance builds a fresh
        // one.
        if (mChatroomWindowManager != null) {
            mChatroomWindowManager.removeSmallWindow(this);
            mChatroomWindowManager = null;
        }
        super.onDestroy();
    }
}
