/*
 * Draws a faint full ring, then an arc over it that grows clockwise from the top as the progress
 * rises toward the maximum. Progress and maximum are held under the view's lock, and setProgress
 * schedules a redraw through postInvalidate.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress grows towards the maximum (the
 * countdown ring of the repeated gift send button).
 */
public class UyiRoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress = 0;
    private int mRingColor = 0x33FFFFFF;
    private int mProgressColor = Color.parseColor("#FFD800");
    private float mRingWidth;

    public UyiRoundProgressBar(Context context) {
        this(context, null);
    }

    public UyiRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UyiRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A 3 dp stroke, in pixels.
        mRingWidth = 3 * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public synchronized int getMax() {
        return mMax;
    }

    public synchronized void setMax(int max) {
        // A negative maximum is rejected; 0 is accepted and leaves only the background ring drawn.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        mMax = max;
    }

    /**
     * Sets the progress, kept within 0 and the maximum; may be called from any thread.
     */
    public synchronized void setProgress(int progress) {
        // Clamped to 0 to max: with max 100, both 150 and -5 are stored within range as 100 and 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mRingWidth / 2f;
        float size = Math.min(getWidth(), getHeight());
        // The largest centred square, inset by half the stroke so the ring stays inside the view.
        // A 100 by 60 view with a 6 px stroke gives a square of side 60 and an oval from (23, 3)
        // to (77, 57).
        mOval.set(half + (getWidth() - size) / 2f, half + (getHeight() - size) / 2f,
                (getWidth() + size) / 2f - half, (getHeight() + size) / 2f - half);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setColor(mRingColor);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        // Skipped when max is 0, so there is no division by zero.
        if (mMax > 0) {
            mPaint.setColor(mProgressColor);
            // -90 degrees is twelve o'clock. Progress 25 of 100 sweeps 90 degrees, ending at three
            // o'clock.
            canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
        }
    }
}
