package com.ixretix.uevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontally scrolling row that holds the beauty filter choices (its child is filter_lin).
 */
public class HorizontalPickerView extends HorizontalScrollView {
    public HorizontalPickerView(Context context) {
        super(context);
    }

    public HorizontalPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
