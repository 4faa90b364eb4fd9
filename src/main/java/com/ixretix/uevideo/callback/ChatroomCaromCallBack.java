package com.ixretix.uevideo.callback;

import com.ixretix.uevideo.entity.ChatroomCaromEntity;

/**
 * Told each time a repeated (carom) gift send goes out.
 */
public interface ChatroomCaromCallBack {
    void caromCallBack(ChatroomCaromEntity entity);
}
