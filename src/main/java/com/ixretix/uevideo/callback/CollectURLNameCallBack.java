package com.ixretix.uevideo.callback;

/**
 * Told about taps inside the chat lists: a user name or link in a message, a medal, or a touch
 * on the list itself.
 */
public interface CollectURLNameCallBack {
    boolean clickableSpan(String message);

    void medalClicked(String from, String message);

    void touchChattingListView();
}
