// Stand-in for PageIndicatorView's orientation (no registry serves the library).
package com.rd.draw.data;

public enum Orientation {
    HORIZONTAL, VERTICAL
}
