package com.ixretix.uevideo.activity;

import com.facebook.soloader.SoLoader;

/**
 * The app's own MyApplication, with SoLoader in its test mode: the JVM host has none of the
 * device's native libraries (Robolectric gives no native library folder), so Fresco's set-up
 * must not look for them.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
