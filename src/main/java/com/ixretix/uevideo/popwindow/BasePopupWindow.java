package com.ixretix.uevideo.popwindow;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The app's pop-up window: as wide as the screen, as tall as its content, and focusable, so
 * the back key closes it.
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }
}
