package com.ixretix.uevideo.callback;

/**
 * The app's general-purpose callback: a yes/no outcome and two strings whose meaning each
 * caller sets (title and content, result and error, and so on).
 */
public interface UyiCommonCallBack {
    void commonCallback(boolean isSuccess, String str1, String str2);
}
