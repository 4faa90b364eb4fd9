package com.ixretix.uevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView that is as tall as all its rows, for a grid inside a list or a scrolling page. A
 * touch on its empty area (no cell under it) goes to an {@link OnTouchInvalidPositionListener},
 * which decides whether the grid keeps it.
 */
public class MyGridView extends GridView {

    private OnTouchInvalidPositionListener mTouchInvalidPosListener;
    private boolean mExpanded = true;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnTouchInvalidPositionListener {
        /**
         * @param motionEvent the action of the touch
         * @return true to consume the touch, false to pass it to the views below
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }

    /**
     * @param listener told about touches outside the cells
     * @param expanded whether the grid takes the height of all its rows
     */
    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener, boolean expanded) {
        mTouchInvalidPosListener = listener;
        mExpanded = expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mExpanded) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchInvalidPosListener != null && !isEnabled()) {
            return isClickable() || isLongClickable();
        }
        if (mTouchInvalidPosListener != null) {
            int motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
            if (motionPosition == INVALID_POSITION) {
                super.onTouchEvent(event);
                return mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked());
            }
        }
        return super.onTouchEvent(event);
    }
}
