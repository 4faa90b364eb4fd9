package com.ixretix.uevideo.view;

/**
 * Told the height of the soft keyboard each time it changes (0 when it closes).
 */
public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}
