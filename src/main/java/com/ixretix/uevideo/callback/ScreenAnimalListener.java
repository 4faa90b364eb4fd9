package com.ixretix.uevideo.callback;

/**
 * Told when a full-screen gift animation has finished.
 */
public interface ScreenAnimalListener {
    void animalFinish();
}
