/*
 * Draws a circular progress ring: a filled background disc, a colored arc that starts at the top
 * and sweeps clockwise by sweepAngle degrees, and a small dot at the arc's end. The color, stroke
 * width and starting angle come from the UyiRankProgressBar attributes. setRankRate changes the
 * angle later and redraws.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixretix.uevideo.activity.R;

import java.math.BigDecimal;

public class UyiRankRoundView extends View {

    private int rankProgressColor;
    private int sweepAngle;
    private Paint paint;
    private int strokewidth;
    /**
     * Radius of the end dot in pixels. The disc and the arc bounds are inset by the same amount,
     * so the dot fits inside the view.
     */
    private int radius_small_circle = 6;
    private int color_in_circle;
    private double radians;

    public UyiRankRoundView(Context context) {
        this(context, null);
    }

    public UyiRankRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UyiRankRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index: 0 is the ring color (red by default), 1 the stroke width
        // (1 by default) and 2 the sweep angle (0 by default).
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UyiRankProgressBar);
        rankProgressColor = array.getColor(0, Color.RED);
        sweepAngle = array.getInteger(2, 0);
        strokewidth = array.getInteger(1, 1);
        color_in_circle = context.getResources().getColor(R.color.userinfo_circle_bg);
        radians = Math.toRadians(sweepAngle);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Half the width serves as the center for both x and y.
        int center = getWidth() / 2;
        int innerCircle = (center - radius_small_circle);
        // An angle of 3π/2 points to the top in screen coordinates, where y grows downward, so
        // adding radians follows the arc's clockwise sweep.
        BigDecimal bdCos = new BigDecimal(Math.cos(Math.PI * 3 / 2 + radians));
        BigDecimal bdSin = new BigDecimal(Math.sin(Math.PI * 3 / 2 + radians));

        // Cosine and sine are truncated toward zero to two decimals. Example: width 100 and sweep
        // 90 give center 50 and radius 44; cos 2π is 1 and the near-zero sine truncates to 0, so
        // the dot lands at (94, 50).
        int dotXText = (int) (center + (center - radius_small_circle) * bdCos.setScale(2, BigDecimal.ROUND_DOWN).doubleValue());
        int dotYText = (int) (center + (center - radius_small_circle) * bdSin.setScale(2, BigDecimal.ROUND_DOWN).doubleValue());
        paint = new Paint();
        paint.setColor(color_in_circle);
        paint.setAntiAlias(true);
        canvas.drawCircle(center, center, innerCircle, paint);

        paint = new Paint();
        /**
         * 消除锯齿
         */
        paint.setColor(rankProgressColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokewidth);
        paint.setAntiAlias(true);

        // The arc bounds are inset by half the stroke plus the dot radius, so the stroke is not
        // clipped; -90 starts the arc at the top.
        canvas.drawArc(new RectF(strokewidth / 2 + radius_small_circle, strokewidth / 2 + radius_small_circle, getWidth() - strokewidth / 2 - radius_small_circle, getHeight() - strokewidth / 2 - radius_small_circle),
                -90, sweepAngle, false, paint);

        // No dot is drawn at zero progress.
        if (sweepAngle != 0) {
            paint = new Paint();
            /**
             * 消除锯齿
             */
            paint.setColor(rankProgressColor);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setAntiAlias(true);
            canvas.drawCircle(dotXText, dotYText, radius_small_circle, paint);
        }

    }

    public void setRankRate(float rate) {
        // The angle is truncated to whole degrees: a rate of 0.25 gives 90 and a rate of 1 gives a
        // full ring. postInvalidate lets this be called from outside the UI thread.
        sweepAngle = (int) (360 * rate);
        radians = Math.toRadians(sweepAngle);
        postInvalidate();
    }
}
