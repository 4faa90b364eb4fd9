package com.ixretix.uevideo.fastscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** The type that a {@link FlowIndicator} binds to, and the listener type it extends. */
public class ViewFlow extends ViewPager {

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
