package com.ixretix.uevideo.callback;

/**
 * Told when an activity entry in the live room is tapped, with the page it links to.
 */
public interface ActivityClickListener {
    void showActivityPopup(String url);
}
