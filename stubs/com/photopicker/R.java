// Stand-in for the resource ids of the photo picker library (no registry serves it). The library's one
// resource that the app names, its main colour, is carried by the app's own resources, so its id
// is the app's.
package com.photopicker;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int tlive_color_main = com.ixretix.uevideo.R.color.tlive_color_main;

        private color() {
        }
    }
}
