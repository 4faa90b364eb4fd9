/*
 * Colours an activity's status bar and switches its icons between light and dark. Both
 * setStatusBar overloads turn their argument into a colour int and hand it to setColor.
 * transparencyBar instead clears the bar's colour and lets the content draw underneath it.
 */
package com.ixretix.uevideo.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色和字体颜色
 */
public class StatusBarUtil {

	/**
	 * @param colorResId 状态栏颜色资源；callers also hand in a colour value already parsed
	 *                   (FragmentAdapter), which is used as it is
	 * @param isDarkFont 为true时状态栏文字和图标用深色（浅色背景时）
	 */
	public static void setStatusBar(Activity activity, int colorResId, boolean isDarkFont) {
		// A null activity is ignored instead of failing.
		if (activity == null) {
			return;
		}
		int color;
		try {
			color = activity.getResources().getColor(colorResId);
		} catch (Resources.NotFoundException e) {
			// When the int is not a colour resource, the int itself is used as the colour.
			color = colorResId;
		}
		setColor(activity, color, isDarkFont);
	}

	/**
	 * @param color 颜色字符串，如"#ffffff"；无法解析时用白色
	 */
	public static void setStatusBar(Activity activity, String color, boolean isDarkFont) {
		if (activity == null) {
			return;
		}
		int parsed;
		try {
			// parseColor throws on a null or malformed string, and both cases fall back to white.
			parsed = Color.parseColor(color);
		} catch (Exception e) {
			parsed = Color.WHITE;
		}
		setColor(activity, parsed, isDarkFont);
	}

	private static void setColor(Activity activity, int color, boolean isDarkFont) {
		Window window = activity.getWindow();
		// The translucent flag must be cleared and the bar-background flag set, or
		// setStatusBarColor has no visible effect.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(color);
		View decor = window.getDecorView();
		// Starts from the current flags so the other system UI bits stay as they are; only the
		// light-status-bar bit is set or cleared.
		int flags = decor.getSystemUiVisibility();
		if (isDarkFont) {
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		decor.setSystemUiVisibility(flags);
	}

	/**
	 * 透明状态栏，内容延伸到状态栏下
	 */
	public static void transparencyBar(Activity activity) {
		// Unlike setStatusBar, this method has no null check, so a null activity throws here.
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// Replaces every system UI flag: the layout extends under the status bar and stays stable
		// as the bars show or hide, and any light-status-bar bit set earlier is dropped.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.setStatusBarColor(Color.TRANSPARENT);
	}
}
