/*
 * RelativeLayout used as a selectable tab. A click selects it, and every setSelected call, with
 * true or false, reports the view id and the new state to the listener before the framework's
 * selected state changes. BeautyNavigatGroup installs that listener to keep one button selected at
 * a time.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;

public class BeautyNavigatButton extends RelativeLayout {
    private boolean isSelected;
    private UyiLiveInterface.OnSelectedChangeListener listener;

    public BeautyNavigatButton(Context context) {
        this(context, null);
    }

    public BeautyNavigatButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyNavigatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads the BeautySelectButton styleable; index 2 is the boolean initial-selection
        // attribute, default false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BeautySelectButton, defStyleAttr, 0);
        isSelected = typedArray.getBoolean(2, false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only ever selects. Clicking a button that is already selected reports
                // true to the listener again.
                setSelected(true);
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        // The listener runs before super.setSelected, so during the callback isSelected() still
        // returns the old state.
        if (listener != null)
            listener.selectChanged(getId(),selected);
        super.setSelected(selected);
    }


    public void setOnSelectedChangeListener(UyiLiveInterface.OnSelectedChangeListener listener) {
        this.listener = listener;
    }

}
