package com.ixretix.uevideo.callback;

import com.ixretix.uevideo.http.entity.EnterGameChatroomEntity;

/**
 * Told whether the user may enter a game room, with the server's reply.
 */
public interface UyiIsEnterGameroomCallBack {
    void isEnterCallback(boolean isEnter, String message, EnterGameChatroomEntity entity);
}
