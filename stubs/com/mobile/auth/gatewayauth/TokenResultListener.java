// Stand-in for the one-key (carrier number) login SDK's result listener; the SDK can't be had here.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
