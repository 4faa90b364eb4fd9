package com.ixretix.uevideo.pushlive;

import com.tencent.rtmp.TXLivePushConfig;

/**
 * The app's push settings: the SDK's config with the app's starting values (front camera,
 * non-mirrored preview, echo cancellation off), which the push screens then change.
 */
public class UyiTXLivePushConfig extends TXLivePushConfig {

    public UyiTXLivePushConfig builder() {
        setFrontCamera(true);
        setLocalVideoMirrorType(2);
        enableAEC(false);
        return this;
    }
}
