package com.ixretix.uevideo.callback;

/**
 * A full-screen animation listener that is also told when the photo in an SVGA animation is
 * tapped.
 */
public interface ScreenSvgAnimalListener extends ScreenAnimalListener {
    void photoClicked(String message, String userid);
}
