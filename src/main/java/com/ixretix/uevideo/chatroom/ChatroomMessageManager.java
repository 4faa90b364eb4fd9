/*
 * Turns a room connection-state code into a local notice line and appends it to the public chat
 * queue. The line uses the same "@userid"-separated layout as received messages: sender "-1", the
 * string resource text, then empty and zero user fields. This lets the public chat reader treat it
 * like any other line.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.os.Handler;

import com.ixretix.uevideo.activity.R;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 房间连接状态提示：把本地提示消息（"-1@userid" + 文字 + 空的用户字段，等级 "0"）放入公聊队列
 */
public class ChatroomMessageManager {

    /** 正在连接房间 */
    public static final int MESSAGE_CONNECTING = 100001;
    /** 连接房间成功 */
    public static final int MESSAGE_CONNECTED = 100002;
    /** 连接房间失败 */
    public static final int MESSAGE_CONNECT_FAIL = 100003;

    private Activity mActivity;

    private ChatroomMessageManager(Activity activity, Handler handler) {
        this.mActivity = activity;
    }

    public static ChatroomMessageManager getInstance(Activity activity, Handler handler) {
        // Builds a new instance on every call; nothing is cached between calls.
        return new ChatroomMessageManager(activity, handler);
    }

    /**
     * The queue is shared with whoever drains it, so the notice shows up in order after lines
     * already waiting.
     */
    public void setPulicMessage(LinkedBlockingQueue<String> publicMessageList, int messageType) {
        int resId;
        // Any code other than the three constants returns early, and nothing is added.
        switch (messageType) {
            case MESSAGE_CONNECTING:
                resId = R.string.chatroom_res_connection_room;
                break;
            case MESSAGE_CONNECTED:
                resId = R.string.chatroom_res_connection_success;
                break;
            case MESSAGE_CONNECT_FAIL:
                resId = R.string.chatroom_res_connection_fail;
                break;
            default:
                return;
        }
        // UyiPublicChatFragment.getPublicMessage reads fields up to 6 (4 is the level) of every line
        publicMessageList.add("-1@userid" + mActivity.getString(resId) + "@userid@userid0@userid0@userid0@userid0");
    }
}
