// Stand-in for the SVGA player's parsed animation (the engine is not rebuilt): it only keeps the bytes that were read.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final byte[] mData;

    public SVGAVideoEntity(byte[] data) {
        mData = data;
    }

    public int getSize() {
        return mData.length;
    }
}
