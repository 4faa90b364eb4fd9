package com.tencent.rtmp;

/**
 * STUB: stands in for the push settings of Tencent's live push SDK, which is not served. It only
 * keeps the values it is given; TXLivePusher reads them back.
 */
public class TXLivePushConfig {
    protected boolean frontCamera = true;
    protected int localVideoMirrorType = 0;
    protected boolean enableAEC = false;
    protected boolean pureAudioPush = false;

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setLocalVideoMirrorType(int type) {
        this.localVideoMirrorType = type;
    }

    public int getLocalVideoMirrorType() {
        return localVideoMirrorType;
    }

    public void enableAEC(boolean enable) {
        this.enableAEC = enable;
    }

    public boolean isEnableAEC() {
        return enableAEC;
    }

    public void enablePureAudioPush(boolean enable) {
        this.pureAudioPush = enable;
    }

    public boolean isPureAudioPush() {
        return pureAudioPush;
    }
}
