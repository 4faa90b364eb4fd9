// Stand-in for QQ's sign-in SDK (a sign-in service that can't be had here): it holds no session, so
// logging out has nothing to end.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
    public void logout(Context context) {
    }
}
