/*
 * Keeps the full text in mFullText. On each layout it shows either that text or a cut version that
 * fits one line: a prefix, then the ellipsis, then the last mEllipsizeIndex characters. mCutting
 * marks the setText calls that onLayout makes itself, so they don't overwrite mFullText. onDraw
 * paints the text with a horizontal gradient across the view's width.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text is painted with a left-to-right colour gradient. A text too
 * long for the view is cut and closed with the ellipsis set by {@link #setEllipsizeText}.
 */
public class GradientColorTextView extends TextView {

    private static final int[] GRADIENT_COLORS = {0xFFFF5AC8, 0xFFFFC94A};
    private CharSequence mEllipsizeText = "...";
    private int mEllipsizeIndex = 0;
    private CharSequence mFullText;
    /**
     * True only during the setText calls made from onLayout.
     */
    private boolean mCutting;

    public GradientColorTextView(Context context) {
        super(context);
        // One line is needed because the cutting measures the text as a single run.
        setSingleLine();
    }

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    public GradientColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine();
    }

    /**
     * @param ellipsizeText the text that closes a cut text
     * @param ellipsizeIndex how many of the text's last characters stay after the ellipsis
     */
    public void setEllipsizeText(CharSequence ellipsizeText, int ellipsizeIndex) {
        mEllipsizeText = ellipsizeText;
        mEllipsizeIndex = Math.max(0, ellipsizeIndex);
        // The cut is redone on the next layout pass.
        requestLayout();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Text set from outside becomes the new full text; setText(CharSequence) also passes
        // through here.
        if (!mCutting) {
            mFullText = text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int available = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        CharSequence full = mFullText;
        // There is nothing to cut when the width is unknown, the text is empty, or the whole text
        // fits.
        if (available <= 0 || TextUtils.isEmpty(full) || getPaint().measureText(full, 0, full.length()) <= available) {
            // Puts the full text back if a cut version is still showing, for example after the
            // view has grown wider.
            if (!TextUtils.isEmpty(full) && !TextUtils.equals(full, getText())) {
                mCutting = true;
                setText(full);
                mCutting = false;
            }
            return;
        }
        // The tail length is capped at the text length: with an index of 2, "abcdefgh" keeps "gh".
        int keepEnd = Math.min(mEllipsizeIndex, full.length());
        CharSequence tail = full.subSequence(full.length() - keepEnd, full.length());
        float rest = available - getPaint().measureText(mEllipsizeText, 0, mEllipsizeText.length())
                - getPaint().measureText(tail, 0, tail.length());
        int end = full.length() - keepEnd;
        // Drops characters from the end of the prefix until it fits the width left after the
        // ellipsis and the tail. If nothing fits, end reaches 0 and only the ellipsis and the tail
        // remain.
        while (end > 0 && getPaint().measureText(full, 0, end) > rest) {
            end--;
        }
        SpannableStringBuilder cut = new SpannableStringBuilder(full.subSequence(0, end));
        cut.append(mEllipsizeText).append(tail);
        // The text is set only when it differs, so a later pass that gives the same cut does not
        // set it again.
        if (!TextUtils.equals(cut, getText())) {
            mCutting = true;
            setText(cut);
            mCutting = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() > 0) {
            // A new shader on each draw follows any change in width. The two colours run from the
            // left edge to the right edge, and CLAMP holds the end colours beyond them.
            getPaint().setShader(new LinearGradient(0, 0, getWidth(), 0, GRADIENT_COLORS, null, Shader.TileMode.CLAMP));
        }
        super.onDraw(canvas);
    }
}
