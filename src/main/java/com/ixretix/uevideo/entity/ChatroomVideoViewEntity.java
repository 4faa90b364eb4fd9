/*
 * Bundle of references handed together to chat room video code, with no behaviour of its own. It
 * holds a strong reference to an Activity, so an instance kept after that activity is destroyed
 * keeps it in memory; drop or clear it along with the screen.
 */
package com.ixretix.uevideo.entity;

import android.app.Activity;

import com.ixretix.uevideo.chatroom.ChatroomCaromLogic;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.function.logic.UyiChatroomFloatLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;

import tv.danmaku.ijk.media.example.widget.media.VideoViewListener;

public class ChatroomVideoViewEntity {
    public PopularLoveLogic mPopularLoveLogic;  //人气爱心
    public ChatroomCaromLogic chatroomCaromLogic;  //横幅
    public UyiChatroomFloatLogic mUyiChatroomFloatLogic; //悬浮窗口
    public ChatroomRsEntity mChatroomRsEntity; //房间实体类
    public LoginEntity mLoginEntity; //登录实体类
    public Activity mActivity;
    public ChatroomActivityHolder mChatroomActivityHolder; //controller
    public ChatroomTabsLogic mChatroomTabsLogic;
    public boolean isNetConnection; //无网状态
    public VideoViewListener mVideoViewListener; //视频开始、暂停、缓冲
}
