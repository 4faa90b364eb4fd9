/*
 * A ScrollView that asks its parent not to intercept from the moment a finger goes down, and takes
 * the gesture from its own children as soon as the finger has moved vertically more than 5 pixels
 * from the down point.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SelectCarScrollView extends ScrollView {

    private int down_Y = 0;

    public SelectCarScrollView(Context context) {
        super(context);
    }

    public SelectCarScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectCarScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);  // 当手指触碰到ScrollView 不去抢占他的事件
                down_Y = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int nowY = (int) ev.getRawY();
                int deltaY = down_Y - nowY;
                // Example: down at 300 and now at 294 gives deltaY 6, so this view intercepts; raw
                // coordinates keep the measure independent of scrolling.
                if (Math.abs(deltaY) > 5) {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
