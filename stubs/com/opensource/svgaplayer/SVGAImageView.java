// Stand-in for the SVGA player's view (the engine is not rebuilt): an ImageView that, when started,
// tells its callback the first frame and, after a short play time, that the animation finished,
// so the code around it runs on.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private static final long PLAY_TIME = 3000;
    private SVGACallback mCallback;
    private boolean mAnimating;
    // 0 plays until stopped, as the player does; any other count ends after the play time.
    private int mLoops = 1;

    private final Runnable mFinish = new Runnable() {
        @Override
        public void run() {
            if (mAnimating && mLoops != 0) {
                mAnimating = false;
                if (mCallback != null) {
                    mCallback.onStep(1, 1.0);
                    mCallback.onFinished();
                }
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    public void setLoops(int loops) {
        mLoops = loops;
    }

    public void startAnimation() {
        removeCallbacks(mFinish);
        mAnimating = true;
        if (mCallback != null) {
            mCallback.onStep(0, 0.0);
        }
        postDelayed(mFinish, PLAY_TIME);
    }

    public void stopAnimation(boolean clear) {
        removeCallbacks(mFinish);
        boolean wasAnimating = mAnimating;
        mAnimating = false;
        if (clear) {
            setImageDrawable(null);
        }
        if (wasAnimating && mCallback != null) {
            mCallback.onFinished();
        }
    }

    public void stopAnimation() {
        stopAnimation(true);
    }
}
