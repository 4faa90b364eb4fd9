// Stand-in for the one-key login SDK's delegate for a custom view on its sign-in page. The stand-in SDK
// shows no page, so no view is ever created for it.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View mRootView;

    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }
}
