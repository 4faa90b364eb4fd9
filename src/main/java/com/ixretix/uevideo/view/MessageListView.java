package com.ixretix.uevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The chat message list: when it gets shorter (the keyboard opens) while its last message is in
 * view, it stays scrolled to the last message.
 */
public class MessageListView extends ListView {

    public MessageListView(Context context) {
        super(context);
    }

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int count = getCount();
        if (h < oldh && count > 0 && getLastVisiblePosition() >= count - 1) {
            post(new Runnable() {
                @Override
                public void run() {
                    setSelection(getCount() - 1);
                }
            });
        }
    }
}
