package com.ixretix.uevideo.richtext;

/**
 * The placeholder that {@link GlideImageGetter} returns for an image it loads: a
 * {@link UyiUrlGlideDrawable} that the getter fills when the image arrives.
 */
public class GlideResourceDrawable extends UyiUrlGlideDrawable {

    public GlideResourceDrawable() {
        super(null);
    }
}
