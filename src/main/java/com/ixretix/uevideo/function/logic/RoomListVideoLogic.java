/*
 * Plays a chat room's preview video inside a LinearLayout from a room list, plus a second
 * connected-mic stream when the room entity has f_roomVedioLink. playRoomlistVideo keeps the
 * screen awake and creates a HallChatroomVideoLogic. It sizes the views from screen width and
 * mSize, wires info listeners that report which stream is showing through UyiCommonCallBack, then
 * starts playback. stopPlayVideo releases the players on a worker thread and posts messages to a
 * main-looper Handler, which lets the screen sleep again and takes the view out of the container.
 * Call playRoomlistVideo before stopPlayVideo so there is a player to release.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.HallChatroomVideoLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.UEPowerManagerUtil;

import tv.danmaku.ijk.media.example.widget.media.VideoViewListener;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class RoomListVideoLogic {
    private Activity mActivity;
    private LinearLayout roomlistvideo_layout;
    private ChatroomRsEntity mChatroomRsEntity;
    private HallChatroomVideoLogic mChatroomVideoLogic;
    /**
     * Guards startPlayVideo against re-entry; it is set true and back to false within a single
     * call.
     */
    private boolean isRunPlaying = false;
    /**
     * Row size selector: 1 picks the larger sizes in playRoomlistVideo, and any other value picks
     * the smaller ones.
     */
    private int mSize;
    private UyiCommonCallBack mUyiCommonCallBack;
    private UEPowerManagerUtil mUEPowerManagerUtil = null;
    /**
     * Bound to the activity's main looper so messages posted from the stop thread change the
     * screen lock and views on the UI thread.
     */
    private Handler mHandler = null;

    public RoomListVideoLogic(Activity activity, LinearLayout linearLayout, ChatroomRsEntity entity, int size,
                              UyiCommonCallBack uyiCommonCallBack) {
        this.mActivity = activity;
        this.roomlistvideo_layout = linearLayout;
        this.mChatroomRsEntity = entity;
        this.mSize = size;
        this.mUyiCommonCallBack = uyiCommonCallBack;
        mUEPowerManagerUtil = new UEPowerManagerUtil(mActivity);
        mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 1: // 停用息屏锁
                        // Message 1 is sent first by stopPlayVideo, before any player is released.
                        if (mUEPowerManagerUtil != null) {
                            mUEPowerManagerUtil.keepScreenOff();
                        }
                        break;
                    // What 2 removes the stopped player's view once both players are stopped,
                    // and hides the container when no other view is left in it.
                    case 2:
                        if (roomlistvideo_layout != null) {
                            if (message.obj != null) {
                                roomlistvideo_layout.removeView(((HallChatroomVideoLogic) message.obj).getVideoRootView());
                            }
                            if (roomlistvideo_layout.getChildCount() == 0) {
                                roomlistvideo_layout.setVisibility(View.GONE);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the Handler also run its own handleMessage, which does
                // nothing extra for a plain Handler.
                return false;
            }
        });
    }

    /**
     * Expects mChatroomRsEntity to be set, because startPlayVideo reads roomVedioLink from it
     * without a check.
     */
    public void playRoomlistVideo() {
        if (mUEPowerManagerUtil != null) {
            mUEPowerManagerUtil.keepScreenOn();
        }
        roomlistvideo_layout.setVisibility(View.VISIBLE);
        // Each call replaces mChatroomVideoLogic, so a later stopPlayVideo stops only the player
        // from the latest call.
        mChatroomVideoLogic = new HallChatroomVideoLogic(mActivity, null);
        View videoRootView = mChatroomVideoLogic.getVideoRootView();
        ViewGroup parent = (ViewGroup) videoRootView.getParent();
        // The root view may still be attached to another parent, and addView throws
        // IllegalStateException for a child that already has one. Removing all views of that
        // parent also clears its other children.
        if (parent != null) {
            parent.removeAllViews();
        }
        roomlistvideo_layout.addView(videoRootView);
        // Completion and error listeners do nothing; onError returning true reports the error to
        // the player as handled.
        mChatroomVideoLogic.getVideoView().setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
            }
        });
        mChatroomVideoLogic.getVideoView().setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Buffering end, rendering start and MEDIA_INFO_AUDIO_RENDERING_START all hide the
                // placeholder and report stream "1" as showing. Any other info code shows the
                // placeholder again.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                        mChatroomVideoLogic.video1_layout.setVisibility(View.GONE);
                        mUyiCommonCallBack.commonCallback(true, "1", null);
                        break;
                    default:
                        mChatroomVideoLogic.video1_layout.setVisibility(View.VISIBLE);
                        break;
                }
                return true;
            }
        });
        mChatroomVideoLogic.getVideoView().setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return true;
            }
        });

        // Two-stream case: each stream's views get half the width used by the single-stream branch
        // below, so both fit side by side.
        if (mChatroomRsEntity != null && !TextUtils.isEmpty(mChatroomRsEntity.f_roomVedioLink)) {
            PhoneInformationUtil phoneInformationUtil = PhoneInformationUtil.getInstance(mActivity);
            RelativeLayout.LayoutParams mParams = null;

            // Example on a 1080 px wide screen where dip2px(16) returns 48: (1080-48)/2 = 516 wide
            // by (1080-48)*3/4 = 774 high.
            if (mSize == 1) {
                mParams = new RelativeLayout.LayoutParams(
                        (phoneInformationUtil.getScreenW() - DipUtils.dip2px(mActivity, 16)) / 2,
                        (phoneInformationUtil.getScreenW() - DipUtils.dip2px(mActivity, 16)) * 3 / 4);
            } else {
                // Example on a 1080 px screen where dip2px(2) returns 6: (1080-6)/4 = 268 wide
                // after integer division, by (1080-6)/2 = 537 high.
                mParams = new RelativeLayout.LayoutParams((phoneInformationUtil.getScreenW() - DipUtils.dip2px(mActivity, 2)) / 4,
                        (phoneInformationUtil.getScreenW() - DipUtils.dip2px(mActivity, 2)) / 2);
            }
            // One params object is shared by both video views, both placeholder layouts and both
            // image views, so all six take the same size.
            mChatroomVideoLogic.getVideoView().setLayoutParams(mParams);
            mChatroomVideoLogic.getConnectMicroVideoView().setLayoutParams(mParams);
            mChatroomVideoLogic.video1_layout.setLayoutParams(mParams);
            mChatroomVideoLogic.video2_layout.setLayoutParams(mParams);
            mChatroomVideoLogic.video1_imageview.setLayoutParams(mParams);
            mChatroomVideoLogic.video2_imageview.setLayoutParams(mParams);
            mChatroomVideoLogic.getVideoView().toggleAspectRatio(1);
            mChatroomVideoLogic.getConnectMicroVideoView().toggleAspectRatio(1);
            // The second view is shown only in this branch; the else branch hides it so a single
            // stream fills the slot.
            mChatroomVideoLogic.getConnectMicroVideoView().setVisibility(View.VISIBLE);

            mChatroomVideoLogic.getConnectMicroVideoView().setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {

                }
            });
            mChatroomVideoLogic.getConnectMicroVideoView().setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    // Mirrors the first stream's listener, but drives video2_layout and reports
                    // "2" to the callback.
                    switch (what) {
                        case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                            mChatroomVideoLogic.video2_layout.setVisibility(View.GONE);
                            mUyiCommonCallBack.commonCallback(true, "2", null);
                            break;
                        default:
                            mChatroomVideoLogic.video2_layout.setVisibility(View.VISIBLE);
                            break;
                    }
                    return true;
                }
            });
            mChatroomVideoLogic.getConnectMicroVideoView().setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    return true;
                }
            });

        } else {
            // Single-stream case: the connected-mic view is hidden and keeps whatever params it
            // already had.
            mChatroomVideoLogic.getConnectMicroVideoView().setVisibility(View.GONE);
            mChatroomVideoLogic.getVideoView().toggleAspectRatio(1);
            PhoneInformationUtil phoneInformationUtil = PhoneInformationUtil.getInstance(mActivity);
            RelativeLayout.LayoutParams mVideoLayoutParams = null;
            if (mSize == 1) {
                // Example on a 1080 px screen where dip2px(16) returns 48: 1032 wide by 1032*3/4 =
                // 774 high.
                mVideoLayoutParams = new RelativeLayout.LayoutParams(
                        phoneInformationUtil.getScreenW() - DipUtils.dip2px(mActivity, 16),
                        (phoneInformationUtil.getScreenW() - DipUtils.dip2px(mActivity, 16)) * 3 / 4);
            } else {
                // Example on a 1080 px screen where dip2px(2) returns 6: a square of (1080-6)/2 =
                // 537 px.
                mVideoLayoutParams = new RelativeLayout.LayoutParams(
                        (phoneInformationUtil.getScreenW() - DipUtils.dip2px(mActivity, 2)) / 2,
                        (phoneInformationUtil.getScreenW() - DipUtils.dip2px(mActivity, 2)) / 2);
            }

            mChatroomVideoLogic.getVideoView().setLayoutParams(mVideoLayoutParams);
            mChatroomVideoLogic.video1_layout.setLayoutParams(mVideoLayoutParams);
            mChatroomVideoLogic.video2_layout.setLayoutParams(mVideoLayoutParams);
            mChatroomVideoLogic.video1_imageview.setLayoutParams(mVideoLayoutParams);
            mChatroomVideoLogic.video2_imageview.setLayoutParams(mVideoLayoutParams);
        }
        startPlayVideo();
    }

    /**
     * Sets the first player's source from roomVedioLink and starts it. The second player gets the
     * same treatment only when f_roomVedioLink is non-empty, matching the views prepared in
     * playRoomlistVideo.
     */
    private void startPlayVideo() {
        if (!isRunPlaying) {
            isRunPlaying = true;
            // Surface callbacks do nothing here; playback is started directly after the path is
            // set.
            mChatroomVideoLogic.getVideoView().setVideoPath(mChatroomRsEntity.roomVedioLink, new VideoViewListener() {

                @Override
                public void surfaceDestroyed() {
                }

                @Override
                public void surfaceCreated() {
                }
            });
            mChatroomVideoLogic.getVideoView().start();
            if (!TextUtils.isEmpty(mChatroomRsEntity.f_roomVedioLink)) {
                mChatroomVideoLogic.getConnectMicroVideoView().setVideoPath(mChatroomRsEntity.f_roomVedioLink, new VideoViewListener() {

                    @Override
                    public void surfaceDestroyed() {
                    }

                    @Override
                    public void surfaceCreated() {
                    }
                });
                mChatroomVideoLogic.getConnectMicroVideoView().start();
            }
            isRunPlaying = false;
        }

    }

    public void stopPlayVideo() {
        // Copied into a final local so the thread releases the player current at this call, even
        // if playRoomlistVideo replaces mChatroomVideoLogic meanwhile.
        final HallChatroomVideoLogic logic = mChatroomVideoLogic;
        new Thread() {
            @Override
            public void run() {
                // Message 1 is queued before the release, so the screen lock is dropped while the
                // players are still stopping.
                mHandler.sendEmptyMessage(1);
                if (logic != null) {
                    logic.getVideoView().stopPlayback();
                    logic.getVideoView().release(true);
                    logic.getVideoView().stopBackgroundPlay();
                    // The second player is released under the same f_roomVedioLink test that
                    // started it, which reads the entity given to the constructor.
                    if (!TextUtils.isEmpty(mChatroomRsEntity.f_roomVedioLink)) {
                        logic.getConnectMicroVideoView().stopPlayback();
                        logic.getConnectMicroVideoView().release(true);
                        logic.getConnectMicroVideoView().stopBackgroundPlay();
                    }
                }
                // Sent after the releases finish. It carries the logic so the handler can remove
                // that player's root view; with a null logic only the empty-container check runs.
                mHandler.obtainMessage(2, logic).sendToTarget();
            }
        }.start();
    }
}
