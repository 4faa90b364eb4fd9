package com.ixretix.uevideo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the room list's top bar: a {@link PagerSlidingTabStrip} under the name its
 * layout uses.
 */
public class PagerSlidingTabStripView extends PagerSlidingTabStrip {

    public PagerSlidingTabStripView(Context context) {
        super(context);
    }

    public PagerSlidingTabStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStripView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
