/*
 * Converts between dp and pixels using the display density, rounding to the nearest whole pixel.
 */
package com.ixretix.uevideo.util;

import android.content.Context;

/**
 * dp与px之间的换算
 */
public class DipUtils {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds half up for positive values: 10dp at density 2.75
		// gives 27.5 + 0.5, which becomes 28px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
