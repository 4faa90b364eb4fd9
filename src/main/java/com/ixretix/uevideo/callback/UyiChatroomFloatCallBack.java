package com.ixretix.uevideo.callback;

import com.ixretix.uevideo.http.entity.ChatroomRsEntity;

/**
 * Told about messages that the floating room views receive, to show them in the room.
 */
public interface UyiChatroomFloatCallBack {
    void chatroomBroadcastCallBack(ChatroomRsEntity entity, String type);

    void chatroomMessage(String message);

    void newParse33Message(String message);

    void newParse200Message(String message);

    void newParse201Message(String message);
}
