package com.ixretix.uevideo.fragment;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host has no SDK sandbox: Robolectric's package manager can't answer the sandbox check that
 * ActivityThread makes when LocalActivityManager launches a hosted activity, so no intent is a
 * sandbox one. Tests of screens that ActivityHostFragment hosts use this shadow.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
