// Stand-in for the push settings of Tencent's live push SDK, which is not served. It only
// keeps the values it is given.
package com.tencent.rtmp;

public class TXLivePushConfig {
    protected boolean frontCamera = true;
    protected int localVideoMirrorType = 0;
    protected boolean enableAEC = false;
    protected boolean pureAudioPush = false;

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public void setLocalVideoMirrorType(int type) {
        this.localVideoMirrorType = type;
    }

    public void enableAEC(boolean enable) {
        this.enableAEC = enable;
    }

    public void enablePureAudioPush(boolean enable) {
        this.pureAudioPush = enable;
    }
}
