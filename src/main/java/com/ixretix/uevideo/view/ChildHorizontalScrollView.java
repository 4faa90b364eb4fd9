/*
 * Decides on every touch event whether the parents may take the gesture, based on how far the
 * finger has moved since it went down.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView inside a ViewPager or another scrolling parent: while it is dragged
 * sideways, its parents do not take the touch.
 */
public class ChildHorizontalScrollView extends HorizontalScrollView {
    private float downX, downY;

    public ChildHorizontalScrollView(Context context) {
        super(context);
    }

    public ChildHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are used so the view's own scrolling does not change the
            // comparison.
            downX = ev.getRawX();
            downY = ev.getRawY();
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Parents are blocked while horizontal travel is at least the vertical travel. On
            // ACTION_DOWN both are 0, so every gesture starts blocked. A move of 10px right and
            // 30px down unblocks it, so a vertically scrolling parent can take over.
            getParent().requestDisallowInterceptTouchEvent(Math.abs(ev.getRawX() - downX) >= Math.abs(ev.getRawY() - downY));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Once the gesture ends, parents may intercept again.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }
}
