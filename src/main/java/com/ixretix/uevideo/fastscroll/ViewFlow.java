package com.ixretix.uevideo.fastscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The paged flow of views that a {@link FlowIndicator} is bound to; a {@link ViewSwitchListener}
 * is told which view has become the one showing.
 */
public class ViewFlow extends ViewPager {

    /** Told which view has become the one showing. */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
