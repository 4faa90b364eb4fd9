/*
 * Lets a text view with clickable spans consume a touch only when the touch is on a span. During
 * super.onTouchEvent the nested movement method looks up the span under the finger. On a hit it
 * sets the view's linkHit flag, and onTouchEvent reads that flag to decide its return value. With
 * any other movement method, the view keeps TextView's usual result.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView with links that takes a touch only when it lands on a link, so a tap elsewhere
 * still reaches the list row or the view that holds it. Use it with
 * {@link LocalLinkMovementMethod}.
 */
public class TextViewFixTouchConsume extends TextView {

    /**
     * Written by LocalLinkMovementMethod during the same event that onTouchEvent is handling.
     */
    boolean linkHit;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset first, so a hit from an earlier event cannot make this one consumed.
        linkHit = false;
        boolean res = super.onTouchEvent(event);
        // With LocalLinkMovementMethod only a link hit consumes the touch, so taps elsewhere reach
        // the parent. With any other movement method, TextView's own result is returned.
        return linkHit || (res && !(getMovementMethod() instanceof LocalLinkMovementMethod));
    }

    /**
     * Opens the link under a tap and tells a {@link TextViewFixTouchConsume} that a link was hit.
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        private static LocalLinkMovementMethod sInstance;

        /**
         * One shared instance, created on first use.
         */
        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // Turns the touch point into layout coordinates by removing padding and adding the
                // text's own scroll.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                Layout layout = widget.getLayout();
                // No layout exists before the view is measured, so the touch is left unhandled.
                if (layout == null) {
                    return false;
                }
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
                    // DOWN only highlights the span; the click fires on UP.
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else {
                        Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    }
                    // Other TextViews can use this method too; only this class has the flag to
                    // set.
                    if (widget instanceof TextViewFixTouchConsume) {
                        ((TextViewFixTouchConsume) widget).linkHit = true;
                    }
                    return true;
                }
                // No span there: the highlight is cleared and the touch is left for the parent.
                Selection.removeSelection(buffer);
                return false;
            }
            // Other actions, such as MOVE and CANCEL, take LinkMovementMethod's usual path.
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
