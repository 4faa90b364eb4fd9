/*
 * Wraps the hall's chatroom video layout for a player base class. It inflates hall_chatroom_video
 * once in the constructor and keeps the host video view and the connect-mic video view. It also
 * keeps two layouts and two images for the yy-mode arrangement, along with the video entity it was
 * built with. Callers attach getVideoRootView and drive playback through the returned views.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.entity.ChatroomVideoViewEntity;

import tv.danmaku.ijk.media.example.services.IjkPlayerBaseVideo;
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

/**
 * 大厅里面的进房播放视频id及视频封装
 */
public class HallChatroomVideoLogic extends IjkPlayerBaseVideo {

    private Activity mActivity;
    private View mRootView;
    private IjkVideoView chatroom_videoview, chatroom_connectmicro_videoview;
    /**
     * Public, so callers can show, hide or fill the yy-mode layouts and images directly.
     */
    public RelativeLayout video1_layout, video2_layout;
    public ImageView video1_imageview, video2_imageview;
    private ChatroomVideoViewEntity mChatroomVideoViewEntity;

    public HallChatroomVideoLogic(Activity activity,
                                  ChatroomVideoViewEntity chatroomVideoViewEntity) {
        this.mActivity = activity;
        this.mChatroomVideoViewEntity = chatroomVideoViewEntity;
        // The layout is inflated with no parent, so the caller must attach getVideoRootView to a
        // container before it appears.
        mRootView = LayoutInflater.from(activity).inflate(R.layout.hall_chatroom_video, null);
        // 主持视频播放
        chatroom_videoview = (IjkVideoView) mRootView.findViewById(R.id.chatroom_videoview);
        // 连麦视频播放
        chatroom_connectmicro_videoview = (IjkVideoView) mRootView.findViewById(R.id.chatroom_connectmicro_videoview);
        // yy模式时布局
        video1_layout = (RelativeLayout) mRootView.findViewById(R.id.video1_layout);
        video2_layout = (RelativeLayout) mRootView.findViewById(R.id.video2_layout);
        video1_imageview = (ImageView) mRootView.findViewById(R.id.video1_imageview);
        video2_imageview = (ImageView) mRootView.findViewById(R.id.video2_imageview);
    }

    public View getVideoRootView() {
        return mRootView;
    }

    public IjkVideoView getVideoView() {
        return chatroom_videoview;
    }

    public IjkVideoView getConnectMicroVideoView() {
        return chatroom_connectmicro_videoview;
    }

    public ChatroomVideoViewEntity getChatroomVideoViewEntity() {
        return mChatroomVideoViewEntity;
    }

}
