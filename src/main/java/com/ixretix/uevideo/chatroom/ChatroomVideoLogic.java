/*
 * Wraps the room's video layout and exposes its three views: the host's player, the co-host's
 * player and the co-host push preview. The constructor inflates the layout once and looks up each
 * view. The getters and volume setters then work on those same instances for the object's life.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.entity.ChatroomVideoViewEntity;

import tv.danmaku.ijk.media.example.services.IjkPlayerBaseVideo;
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

/**
 * 房间里面的视频播放封装：主播视频、连麦视频及连麦推流预览
 */
public class ChatroomVideoLogic extends IjkPlayerBaseVideo {

    /**
     * Root of the inflated layout. The video views below are children of it, so they are shown
     * only once the caller attaches this root.
     */
    private View mRootView;
    private IjkVideoView chatroom_videoview, chatroom_connectmicro_videoview;
    private View chatroom_push_videoview;
    /**
     * Held only to be handed back through getChatroomVideoViewEntity(). Nothing in this class
     * reads its contents.
     */
    private ChatroomVideoViewEntity mChatroomVideoViewEntity;

    /**
     * Every view is looked up here. The layout must contain all three ids, or the getters and
     * volume setters receive null views.
     */
    public ChatroomVideoLogic(Activity activity, ChatroomVideoViewEntity chatroomVideoViewEntity) {
        this.mChatroomVideoViewEntity = chatroomVideoViewEntity;
        // The layout is inflated without a parent. The caller adds getVideoRootView() to its own
        // hierarchy.
        mRootView = LayoutInflater.from(activity).inflate(R.layout.chatroom_video, null);
        // 主持视频播放
        chatroom_videoview = (IjkVideoView) mRootView.findViewById(R.id.chatroom_videoview);
        // 连麦推流预览
        chatroom_push_videoview = mRootView.findViewById(R.id.chatroom_push_videoview);
        // 连麦视频播放
        chatroom_connectmicro_videoview = (IjkVideoView) mRootView.findViewById(R.id.chatroom_connectmicro_videoview);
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

    public View getPushVideoView() {
        return chatroom_push_videoview;
    }

    public ChatroomVideoViewEntity getChatroomVideoViewEntity() {
        return mChatroomVideoViewEntity;
    }

    /**
     * Volume changes reach only the host's player, so the co-host player keeps its own level.
     */
    public void setVideoViewVolume(float leftVolume, float rightVolume) {
        chatroom_videoview.setVolume(leftVolume, rightVolume);
    }

    /**
     * Sets the co-host player's volume apart from the host's, for example muting one stream while
     * the other plays.
     */
    public void setonnectMicroVideoViewVolume(float leftVolume, float rightVolume) {
        chatroom_connectmicro_videoview.setVolume(leftVolume, rightVolume);
    }
}
