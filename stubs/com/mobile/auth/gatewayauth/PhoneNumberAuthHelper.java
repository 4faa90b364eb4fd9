// Stand-in for the one-key (carrier number) login SDK, which can't be had here. It grants no sign-in:
// the environment check says one-key login is not available, and a token request fails with the
// SDK's "not available" answer, so the app's own fallback (login by phone and SMS code) runs.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    public static final String CODE_ERROR_ENV_CHECK_FAIL = "600024";

    private TokenResultListener mListener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        mListener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthListener(TokenResultListener listener) {
        mListener = listener;
    }

    public boolean checkEnvAvailable() {
        return false;
    }

    public void getLoginToken(Context context, int timeout) {
        if (mListener == null) {
            return;
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", CODE_ERROR_ENV_CHECK_FAIL);
            ret.put("msg", "one-key login is not available on this device");
        } catch (JSONException e) {
        }
        mListener.onTokenFailed(ret.toString());
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }
}
