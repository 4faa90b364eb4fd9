// Stand-in for the photo picker library's helpers (no registry serves the library): the height of the system navigation bar.
package com.photopicker.utils;

import android.content.Context;
import android.content.res.Resources;

public class Utils {

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
