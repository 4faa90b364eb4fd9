package com.ixretix.uevideo.callback;

/**
 * Told which entry of a pull-down list was chosen: its text and its position.
 */
public interface PullDownTypeCallBack {
    void pullDownTypeCallback(String type, int position);
}
