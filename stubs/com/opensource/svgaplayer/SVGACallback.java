// Stand-in for the SVGA player's callback (a vector animation engine that no registry serves).
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
