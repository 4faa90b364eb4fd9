/*
 * A full-window overlay that dims the activity, cuts a clear hole over a target view and places up
 * to two guide views beside the hole. Builder writes the fields directly. show adds the overlay to
 * the decor view and calls placeGuides, which computes mHole in overlay coordinates and lays out
 * the guides. onDraw then paints the dim colour and erases the hole. Placement needs both the
 * target and the overlay to have a width, so show posts it when either has none yet.
 */
package com.ixretix.uevideo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A mask over the whole window that dims everything but a hole around a target view, with a
 * text view and a custom view placed next to the hole. A tap anywhere hides it and tells the
 * click callback. Built with {@link Builder}.
 */
public class GuideView extends RelativeLayout {

    public enum Direction {
        LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    public enum MyShape {
        CIRCULAR, ELLIPSE, RECTANGULAR
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View mTargetView;
    private View mTextGuideView;
    private View mCustomGuideView;
    private int mOffsetX;
    private int mOffsetY;
    /**
     * Offsets move the guide away from the hole along this direction's axis and shift it along the
     * hole's edge on the other axis.
     */
    private Direction mDirection = Direction.BOTTOM;
    private MyShape mShape = MyShape.CIRCULAR;
    /**
     * The corner radius for RECTANGULAR, or the margin around the target for a circle with
     * mContain; no other shape uses it.
     */
    private int mRadius;
    private boolean mContain;
    private int mBgColor = 0xCC000000;
    private OnClickCallback mOnClickCallback;
    /**
     * The hole in this view's coordinates. It stays empty until placeGuides runs, so only the dim
     * colour is drawn before then.
     */
    private final RectF mHole = new RectF();

    public GuideView(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default; this turns it back on.
        setWillNotDraw(false);
        // The software layer gives the overlay its own bitmap, so the CLEAR paint erases only the
        // dim colour drawn here and the window beneath shows through the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mHolePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that reaches the overlay removes it before the callback runs.
                hide();
                if (mOnClickCallback != null) {
                    mOnClickCallback.onClickedGuideView();
                }
            }
        });
    }

    /** Shows the mask over the window of the activity that the context belongs to. */
    public void show() {
        // Does nothing unless the context is an Activity and a target has been set.
        if (!(getContext() instanceof Activity) || mTargetView == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        // Added only once, so calling show again just re-places the guides.
        if (getParent() == null) {
            decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Right after being added, the overlay still has width 0, so a first show takes the posted
        // path and placeGuides runs later from the target's message queue.
        if (mTargetView.getWidth() > 0 && getWidth() > 0) {
            placeGuides();
        } else {
            mTargetView.post(new Runnable() {
                @Override
                public void run() {
                    placeGuides();
                }
            });
        }
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void placeGuides() {
        int[] target = new int[2];
        int[] self = new int[2];
        mTargetView.getLocationOnScreen(target);
        getLocationOnScreen(self);
        // Subtracting the two screen positions gives the target's position inside the overlay. A
        // target at (100,400) with the overlay at (0,0) and a size of 80x40 gives the hole
        // (100,400)-(180,440).
        float left = target[0] - self[0];
        float top = target[1] - self[1];
        mHole.set(left, top, left + mTargetView.getWidth(), top + mTargetView.getHeight());
        // A plain circle squares the hole around its centre using the larger half-side: r = 40, so
        // that hole becomes (100,380)-(180,460).
        if (mShape == MyShape.CIRCULAR && !mContain) {
            float r = Math.max(mHole.width(), mHole.height()) / 2f;
            mHole.set(mHole.centerX() - r, mHole.centerY() - r, mHole.centerX() + r, mHole.centerY() + r);
        }
        // Old guides are removed first so re-placing does not add them twice. The text guide is
        // added last, so it is drawn above the custom one.
        removeAllViews();
        addGuide(mCustomGuideView);
        addGuide(mTextGuideView);
        invalidate();
    }

    private void addGuide(View guide) {
        if (guide == null) {
            return;
        }
        // A view can have only one parent, so a guide still attached elsewhere is detached first.
        if (guide.getParent() instanceof ViewGroup) {
            ((ViewGroup) guide.getParent()).removeView(guide);
        }
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int x = (int) mHole.left;
        int y = (int) mHole.top;
        switch (mDirection) {
            case LEFT:
            case LEFT_TOP:
            case LEFT_BOTTOM:
                params.addRule(ALIGN_PARENT_RIGHT);
                // Aligned to the right edge: a right margin of width - hole left + offsetX puts
                // the guide's right edge offsetX to the left of the hole. With a width of 1080, a
                // hole left of 100 and an offset of 10, the margin is 990 and the edge sits at x =
                // 90.
                params.rightMargin = getWidth() - x + mOffsetX;
                // LEFT_BOTTOM starts at the hole's bottom; LEFT and LEFT_TOP both start at its
                // top.
                params.topMargin = mDirection == Direction.LEFT_BOTTOM ? (int) mHole.bottom + mOffsetY : y + mOffsetY;
                break;
            case RIGHT:
            case RIGHT_TOP:
            case RIGHT_BOTTOM:
                params.leftMargin = (int) mHole.right + mOffsetX;
                // RIGHT_BOTTOM starts at the hole's bottom; RIGHT and RIGHT_TOP both start at its
                // top.
                params.topMargin = mDirection == Direction.RIGHT_BOTTOM ? (int) mHole.bottom + mOffsetY : y + mOffsetY;
                break;
            case TOP:
                params.addRule(ALIGN_PARENT_BOTTOM);
                params.leftMargin = x + mOffsetX;
                // Aligned to the bottom edge, so the guide's bottom sits offsetY above the hole's
                // top.
                params.bottomMargin = getHeight() - y + mOffsetY;
                break;
            // Only BOTTOM reaches here, since every other direction has its own case: the guide
            // starts offsetY below the hole, lined up with the hole's left edge.
            default:
                params.leftMargin = x + mOffsetX;
                params.topMargin = (int) mHole.bottom + mOffsetY;
                break;
        }
        addView(guide, params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dim colour fills the whole overlay first, and the hole is then erased from it.
        canvas.drawColor(mBgColor);
        if (mHole.isEmpty()) {
            return;
        }
        switch (mShape) {
            case RECTANGULAR:
                canvas.drawRoundRect(mHole, mRadius, mRadius, mHolePaint);
                break;
            case ELLIPSE:
                canvas.drawOval(mHole, mHolePaint);
                break;
            default:
                // With mContain, the circle's radius is the target's larger half-side plus
                // mRadius. Otherwise the hole has already been made square, so half its width
                // equals that larger half-side.
                canvas.drawCircle(mHole.centerX(), mHole.centerY(), mContain ? Math.max(mHole.width(), mHole.height()) / 2f + mRadius : mHole.width() / 2f, mHolePaint);
                break;
        }
    }

    /**
     * Sets up a {@link GuideView} step by step.
     */
    public static class Builder {
        /**
         * Every setter writes straight into this one GuideView, and build returns that same
         * instance, so building twice gives the same overlay.
         */
        private final GuideView mGuideView;

        private Builder(Context context) {
            mGuideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View target) {
            mGuideView.mTargetView = target;
            return this;
        }

        public Builder setTextGuideView(View view) {
            mGuideView.mTextGuideView = view;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            mGuideView.mCustomGuideView = view;
            return this;
        }

        public Builder setOffset(int x, int y) {
            mGuideView.mOffsetX = x;
            mGuideView.mOffsetY = y;
            return this;
        }

        public Builder setDirction(Direction direction) {
            mGuideView.mDirection = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            mGuideView.mShape = shape;
            return this;
        }

        public Builder setRadius(int radius) {
            mGuideView.mRadius = radius;
            return this;
        }

        /** Whether the hole takes in the whole target (with the radius as margin). */
        public Builder setContain(boolean contain) {
            mGuideView.mContain = contain;
            return this;
        }

        public Builder setBgColor(int color) {
            mGuideView.mBgColor = color == 0 ? Color.TRANSPARENT : color;
            return this;
        }

        public Builder setOnclickListener(OnClickCallback callback) {
            mGuideView.mOnClickCallback = callback;
            return this;
        }

        public GuideView build() {
            return mGuideView;
        }
    }
}
