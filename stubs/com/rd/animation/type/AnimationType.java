// Stand-in for PageIndicatorView's animation types (no registry serves the library); the replacement view moves its dot without animating.
package com.rd.animation.type;

public enum AnimationType {
    NONE, COLOR, SCALE, WORM, SLIDE, FILL, THIN_WORM, DROP, SWAP, SCALE_DOWN
}
