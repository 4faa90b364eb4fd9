// Stand-in for the picture viewer view of the simple-crop-image library (no
// registry serves it): an ImageView that, once enabled, zooms its picture with two fingers
// (and turns it, once rotation is enabled), and goes back to its fitted size on a double tap.
package eu.janmuller.android.simplecropimage;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private boolean mEnabled;
    private boolean mRotateEnabled;
    private float mScale = 1f;
    private float mRotation = 0f;
    private float mLastAngle = Float.NaN;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mScale = Math.max(1f, Math.min(mScale * detector.getScaleFactor(), 4f));
                applyTransform();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mScale = 1f;
                mRotation = 0f;
                applyTransform();
                return true;
            }
        });
    }

    /** Turns on zooming by gesture. */
    public void enable() {
        mEnabled = true;
    }

    /** Turns on turning the picture with two fingers. */
    public void enableRotate() {
        mRotateEnabled = true;
    }

    private void applyTransform() {
        setScaleX(mScale);
        setScaleY(mScale);
        setRotation(mRotation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (mRotateEnabled && event.getPointerCount() == 2) {
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            if (!Float.isNaN(mLastAngle) && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                mRotation += angle - mLastAngle;
                applyTransform();
            }
            mLastAngle = angle;
        } else {
            mLastAngle = Float.NaN;
        }
        return true;
    }
}
