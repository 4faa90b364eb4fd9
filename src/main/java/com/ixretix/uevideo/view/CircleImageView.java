/*
 * Draws the drawable as a centre-cropped disc inside the padded area, with an optional ring of
 * mBorderWidth pixels in mBorderColor. onDraw turns the drawable into a bitmap and scales it
 * through a shader matrix so it covers the circle's square. It then paints the disc and draws the
 * ring around it.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image cropped to a centred circle, with an optional ring around
 * it (the head pictures of users and anchors).
 */
public class CircleImageView extends ImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    private int mBorderColor = Color.WHITE;
    /**
     * 0 means no ring; only setBorderColor makes it non-zero.
     */
    private int mBorderWidth = 0;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the ring's colour; a ring with no width set yet gets one of 1dp.
     */
    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        if (mBorderWidth == 0) {
            // Density is pixels per dp, so this is 1dp, at least 1px: a density of 2.75 rounds to
            // 3px, and 0.75 rounds to 1px.
            mBorderWidth = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
        }
        invalidate();
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1, so each side is held to at least 1 pixel.
        // A drawable that is not a BitmapDrawable is drawn into a new bitmap on every draw.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // The circle fits the smaller side, so a 100x60 content area gives a radius of 30.
        float radius = Math.min(width, height) / 2f;

        // centre-crop the bitmap into the circle's square
        float size = radius * 2;
        // The larger of the two ratios makes the bitmap cover the whole square. For a 100px square
        // and a 200x100 bitmap, scale is max(0.5, 1) = 1.
        float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
        mShaderMatrix.setScale(scale, scale);
        // Centres the scaled bitmap on the circle. With cx at 50, that 200px-wide bitmap starts at
        // x = -50, so 50px is cut from each side.
        mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        // CLAMP repeats the edge pixels wherever the bitmap falls short of the area drawn.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        // The disc shrinks by the ring width, so the ring surrounds the image rather than covering
        // it.
        canvas.drawCircle(cx, cy, radius - mBorderWidth, mBitmapPaint);

        if (mBorderWidth > 0) {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            mBorderPaint.setColor(mBorderColor);
            // A stroke is centred on its path, so a radius of radius - width/2 puts the ring's
            // outer edge on the circle's edge.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
