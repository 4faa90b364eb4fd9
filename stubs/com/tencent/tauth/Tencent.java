// Stand-in for QQ's sign-in SDK (a sign-in service that can't be had here): it holds no session, so
// logging out has nothing to end.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
    }
}
