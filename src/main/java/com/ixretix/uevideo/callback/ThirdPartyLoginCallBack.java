package com.ixretix.uevideo.callback;

import com.ixretix.uevideo.http.entity.QQUserInfoRs;

/**
 * Hands back the account that a third-party or phone login resolved to, for the caller to log in
 * with. The user info is null when the login did not come from a third-party platform.
 */
public interface ThirdPartyLoginCallBack {
    void thirdPartyLogin(String userid, String password, QQUserInfoRs qqUserInfoRs);
}
