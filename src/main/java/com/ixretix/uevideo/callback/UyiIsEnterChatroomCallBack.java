package com.ixretix.uevideo.callback;

import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomRs;

/**
 * 是否可以进入房间的应答
 */
public interface UyiIsEnterChatroomCallBack {
    void isEnterCallback(boolean kicked, String content, IsEnterChatroomEntity entity, IsEnterChatroomRs rs);
}
