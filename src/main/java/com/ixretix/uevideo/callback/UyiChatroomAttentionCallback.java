package com.ixretix.uevideo.callback;

import com.ixretix.uevideo.http.entity.FriendAttendEntity;

/**
 * 房间内关注主播的结果
 */
public interface UyiChatroomAttentionCallback {
    void addAttentionResult(boolean isSuccess, String failReason, FriendAttendEntity friendAttendEntity);
}
