/*
 * One static, mutable list of chat room entries, shared across the whole process.
 */
package com.ixretix.uevideo.function.logic;

import com.ixretix.uevideo.http.entity.ChatroomRsEntity;

import java.util.ArrayList;

/**
 * 公会房间页共用的全部直播间列表
 */
public class UyiAORoomLogic {

    public static final ArrayList<ChatroomRsEntity> mAllChatroomRsList = new ArrayList<ChatroomRsEntity>();
}
