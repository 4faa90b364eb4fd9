// Stand-in for the camera pusher of Tencent's live push SDK (a device and a streaming
// engine), which is not served. It keeps the push address and whether it pushes, and reports to its
// listener on the main thread as the SDK does: 1003 when the preview opens on a view, -1301 when
// there is no view to open it on, 1001 and 1002 when a push to an rtmp:// address starts. An
// address that is not rtmp:// is refused with -1, as the SDK does. No video is captured or sent.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private static final int PUSH_EVT_CONNECT_SUCC = 1001;
    private static final int PUSH_EVT_PUSH_BEGIN = 1002;
    private static final int PUSH_EVT_OPEN_CAMERA_SUCC = 1003;
    private static final int PUSH_ERR_OPEN_CAMERA_FAIL = -1301;

    public interface VideoCustomProcessListener {
        int onTextureCustomProcess(int textureId, int width, int height);

        void onDetectFacePoints(float[] facePoints);

        void onTextureDestoryed();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener pushListener;
    private String pushUrl;
    private boolean pushing;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.pushListener = listener;
    }

    public void setVideoProcessListener(VideoCustomProcessListener listener) {
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
    }

    public void startCameraPreview(TXCloudVideoView view) {
        notifyEvent(view != null ? PUSH_EVT_OPEN_CAMERA_SUCC : PUSH_ERR_OPEN_CAMERA_FAIL);
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    public int startPusher(String url) {
        if (url == null || !url.trim().toLowerCase().startsWith("rtmp://")) {
            return -1;
        }
        pushUrl = url.trim();
        pushing = true;
        notifyEvent(PUSH_EVT_CONNECT_SUCC);
        notifyEvent(PUSH_EVT_PUSH_BEGIN);
        return 0;
    }

    public void stopPusher() {
        pushing = false;
        pushUrl = null;
    }

    public boolean isPushing() {
        return pushing;
    }

    public void pausePusher() {
    }

    public void resumePusher() {
    }

    public void pauseBGM() {
    }

    public void setMirror(boolean enable) {
    }

    public void switchCamera() {
    }

    private void notifyEvent(final int event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pushListener != null) {
                    pushListener.onPushEvent(event, new Bundle());
                }
            }
        });
    }
}
