/*
 * Gives touch feedback by darkening a view's background while it is pressed. On ACTION_DOWN it
 * applies a color filter; on up, cancel or outside it removes the filter. It returns false, so the
 * view's own click handling still receives the events.
 */
package com.ixretix.uevideo.view;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;

public class StateTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        ColorMatrix matrix = new ColorMatrix();
        ColorMatrixColorFilter list;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // With contrast 0.3888889 the scale is 1.3888889 and the offset is (-0.5 ×
                // 1.3888889 + 0.5) × 255 ≈ -49.6, which is added to R, G and B.
                setContrastTranslateOnly(matrix,0.3888889f);
                list = new ColorMatrixColorFilter(matrix);
                v.getBackground().setColorFilter(list);
                v.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                v.getBackground().setColorFilter(null);
                v.invalidate();
                break;
            default:
                break;
        }
        return false;
    }


    /**
     * 对比度
     * @param matrix
     * @param contrast 对比度
     */
    private  static void setContrastTranslateOnly(ColorMatrix matrix, float contrast){
        // The matrix keeps 1 on its diagonal, so only the offset is applied. The scale feeds the
        // offset but multiplies no channel, and alpha is left as it is.
        float scale = contrast + 1.f;
        float translate = (-.5f * scale + .5f) * 255.f;
        matrix.set(new float[] {
                1, 0, 0, 0, translate,
                0, 1, 0, 0, translate,
                0, 0, 1, 0, translate,
                0, 0, 0, 1, 0 });

    }

}
