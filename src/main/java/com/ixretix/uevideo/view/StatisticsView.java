/*
 * Counts touches and two kinds of reported events, depending on balloon state flags set from
 * outside. Touches are counted in dispatchTouchEvent before normal dispatch, so they are recorded
 * whichever child handles them. statisticsCCount and statisticsDCount count events that the caller
 * reports. getA to getD return the counters as decimal strings, and clear resets them.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class StatisticsView extends LinearLayout {

    /**
     * While this is true, no counter changes.
     */
    boolean isCalling_Vballoon_action = false;
    /**
     * Set once setIsCalling_Vballoon_action(false) is called and never cleared afterwards, not
     * even by clear().
     */
    boolean hadCall_Vballoon_action = false;
    boolean balloonIsFloating = false;

    int floatingTouchCount;
    int calledTouchCount;
    int floatingCount;
    int calledCount;


    public StatisticsView(Context context) {
        super(context);
    }

    public StatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatisticsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // getAction() is compared whole, so only a first finger going down matches; later
            // pointers are not counted.
            case MotionEvent.ACTION_DOWN:
                if (balloonIsFloating && !isCalling_Vballoon_action) {
                    floatingTouchCount++;
                }

                if (hadCall_Vballoon_action && !isCalling_Vballoon_action) {
                    calledTouchCount++;
                }

                break;
            default:
                break;

        }

        // The event always continues to super, so counting never consumes a touch.
        return super.dispatchTouchEvent(ev);
    }


    public void statisticsCCount() {
        if (balloonIsFloating && !isCalling_Vballoon_action) {
            floatingCount++;
        }

    }

    public void statisticsDCount() {
        if (hadCall_Vballoon_action && !isCalling_Vballoon_action) {
            calledCount++;
        }
    }


    public void setIsCalling_Vballoon_action(boolean isCalling_Vballoon_action) {
        this.isCalling_Vballoon_action = isCalling_Vballoon_action;
        // Passing false marks the action as having happened, even if true was never set before.
        if (!isCalling_Vballoon_action) {
            hadCall_Vballoon_action = true;
        }
    }

    public void setballoonIsFloating(boolean balloonIsFloating) {
        this.balloonIsFloating = balloonIsFloating;
    }

    public void getValue() {
    }

    public String getA() {
        return floatingTouchCount + "";
    }


    public String getB() {
        return calledTouchCount + "";
    }


    public String getC() {
        return floatingCount + "";
    }


    public String getD() {
        return calledCount + "";
    }

    /**
     * Only the counters are reset; the state flags keep their values.
     */
    public void clear() {
        floatingTouchCount = 0;
        calledTouchCount = 0;
        floatingCount = 0;
        calledCount = 0;
    }


}
