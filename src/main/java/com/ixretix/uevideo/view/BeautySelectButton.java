/*
 * Compound button that inflates an image-and-text layout and takes from its attributes a normal
 * and a pressed drawable, a label and an initial selected state. Selecting swaps the image and
 * reports the id and state to a listener, which BeautySelectGroup uses to enforce single
 * selection. A click always selects. The attribute state is applied in onFinishInflate.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;

public class BeautySelectButton extends LinearLayout {

    private Drawable drawable_press;
    private Drawable drawable_normal;
    private String text;
    private ImageView imageView;
    private TextView textView;
    private boolean isSelected;
    private UyiLiveInterface.OnSelectedChangeListener listener;

    public BeautySelectButton(Context context) {
        this(context, null);
    }

    public BeautySelectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautySelectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout inside this view, so the findViewById
        // calls below find beauty_img and beauty_text.
        LayoutInflater.from(context).inflate(R.layout.layout_beauty_button, this);
        imageView = (ImageView) findViewById(R.id.beauty_img);
        textView = (TextView) findViewById(R.id.beauty_text);
        // Indexes used: 0 normal drawable, 1 pressed drawable, 2 initial selected flag (default
        // false), 3 label text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BeautySelectButton, defStyleAttr, 0);
        drawable_press = typedArray.getDrawable(1);
        drawable_normal = typedArray.getDrawable(0);
        text = typedArray.getString(3);
        isSelected = typedArray.getBoolean(2, false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(true);
            }
        });
        // Shows the normal image until onFinishInflate applies the selected state from the
        // attributes.
        imageView.setImageDrawable(drawable_normal);
        textView.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        // The listener is told before the image swap and before super.setSelected, so while it
        // runs the old image and selected state are still showing.
        if (listener != null)
            listener.selectChanged(getId(),selected);
        Drawable drawable = selected ? drawable_press : drawable_normal;
        imageView.setImageDrawable(drawable);
        super.setSelected(selected);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applies the initial state read in the constructor. This runs only when the view is
        // inflated from XML.
        setSelected(isSelected);
    }

    public void setOnSelectedChangeListener(UyiLiveInterface.OnSelectedChangeListener listener) {
        this.listener = listener;
    }
}
