// Stand-in for ijkplayer example's IjkVideoView (a native video renderer that no registry
// serves). It decodes nothing: it takes the stream address and, once started, calls the
// listeners on the main thread as the player would (surface created, rendering started), or
// reports an error when there is no address.
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.example.services.MediaPlayerService;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPath;
    private VideoViewListener mVideoViewListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private Player mPlayer;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoPath(String path) {
        setVideoPath(path, null);
    }

    public void setVideoPath(String path, VideoViewListener listener) {
        release(false);
        mPath = path;
        mVideoViewListener = listener;
        mPlayer = new Player();
    }

    /**
     * The listener is dropped, so completion is never reported, unlike the library's view, which
     * passes the player's completion to it.
     */
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    /**
     * No stream is opened or decoded here: with an address, only the start callbacks are posted,
     * unlike the library's view, which opens the address with its native player and reports
     * rendering start once frames are decoded.
     */
    public void start() {
        final Player player = mPlayer;
        if (player == null || player.mPlaying) {
            return;
        }
        if (TextUtils.isEmpty(mPath)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(player, 1, -1004);
                    }
                }
            });
            return;
        }
        player.mPlaying = true;
        MediaPlayerService.setMediaPlayer(player);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (player != mPlayer || !player.mPlaying) {
                    return;
                }
                if (mVideoViewListener != null) {
                    mVideoViewListener.surfaceCreated();
                }
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(player, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    mOnInfoListener.onInfo(player, IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START, 0);
                }
            }
        });
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.mPlaying = false;
        }
    }

    public void resume() {
        start();
    }

    /**
     * Only pauses playback, unlike the library's view, whose suspend releases the player.
     */
    public void suspend() {
        pause();
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.mPlaying;
    }

    public IMediaPlayer getIMediaPlayer() {
        return mPlayer;
    }

    public void stopPlayback() {
        if (mPlayer != null) {
            mPlayer.mPlaying = false;
            if (mVideoViewListener != null) {
                mVideoViewListener.surfaceDestroyed();
            }
        }
    }

    public void stopBackgroundPlay() {
        MediaPlayerService.setMediaPlayer(null);
    }

    public void release(boolean clearTargetState) {
        if (mPlayer != null) {
            mPlayer.mPlaying = false;
            mPlayer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    public int toggleAspectRatio(int aspectRatio) {
        return aspectRatio;
    }

    public void setVolume(float leftVolume, float rightVolume) {
    }

    private static class Player implements IMediaPlayer {
        private boolean mPlaying;

        @Override
        public boolean isPlaying() {
            return mPlaying;
        }
    }
}
