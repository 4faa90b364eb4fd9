/*
 * Moves a header and one content view down together as the user drags the content, and runs a
 * refresh when the drag is released far enough. dispatchTouchEvent decides when a vertical drag
 * becomes a pull, cancels the children's touch and feeds movePos, which offsets both views and
 * keeps mCurrentPos, the gap above the content. The state goes from INIT to PREPARE when the gap
 * opens, to LOADING when performRefresh calls the handler, to COMPLETE after refreshComplete, and
 * back to INIT when the gap closes. ScrollChecker animates the gap open or shut, and subclasses
 * follow it through onPositionChange and onStatusChange.
 */
package com.ixretix.uevideo.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pull-to-refresh layout: holds a header and one content view. Pulling the content down (when
 * the {@link PtrHandler} allows it) moves both down; releasing past the refresh offset (header
 * height times the ratio) starts a refresh and tells the handler. {@link #refreshComplete()}
 * closes the header again.
 */
public class PtrFrameLayout extends ViewGroup {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;
    private static final int FRAME_DELAY = 16;

    protected View mHeaderView;
    protected View mContent;
    private PtrHandler mPtrHandler;
    private byte mStatus = PTR_STATUS_INIT;

    /**
     * Finger travel is divided by this; 34 px of travel moves the frame round(34 / 1.7) = 20 px.
     */
    private float mResistance = 1.7f;
    /**
     * The refresh offset is the header height times this; a 100 px header gives 120 px.
     */
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private boolean mPullToRefresh = false;
    private boolean mKeepHeaderWhenRefresh = true;

    /**
     * Refreshed on every measure from the header's measured height.
     */
    private int mHeaderHeight;
    /**
     * Pixels the content sits below its resting place; touch moves clamp it at 0 or more.
     */
    private int mCurrentPos;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    /**
     * True once this frame has taken the current gesture away from its children.
     */
    private boolean mPulling;
    private final int mTouchSlop;
    private final ScrollChecker mScrollChecker;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScrollChecker = new ScrollChecker();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Moves the header to the end of the child list so it is drawn above the inflated content.
        if (mHeaderView != null) {
            mHeaderView.bringToFront();
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Any other child becomes the content, the last one added winning; setHeaderView sets
        // mHeaderView before addView so the header is never taken as content.
        if (child != mHeaderView) {
            mContent = child;
        }
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null && header != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = header;
        addView(header);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (mHeaderView != null) {
            // The header gets the full inner width and a height from its layout params; the
            // content is made exactly as big as the inner area.
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, mHeaderView.getLayoutParams().height));
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
        if (mContent != null) {
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mHeaderView != null) {
            // The header's bottom edge lines up with the content's top, so at position 0 a 100 px
            // header spans -100 to 0, out of view.
            int headerTop = top + mCurrentPos - mHeaderHeight;
            mHeaderView.layout(left, headerTop, left + mHeaderView.getMeasuredWidth(), headerTop + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            int contentTop = top + mCurrentPos;
            mContent.layout(left, contentTop, left + mContent.getMeasuredWidth(), contentTop + mContent.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running animation where it is.
                mScrollChecker.abort();
                mDownX = e.getX();
                mDownY = e.getY();
                mLastY = mDownY;
                mPulling = false;
                super.dispatchTouchEvent(e);
                // Returning true keeps the rest of the gesture coming here even when no child
                // takes the down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mLastY;
                if (!mPulling) {
                    float totalY = e.getY() - mDownY;
                    // Waits until the finger has moved past the touch slop and more up or down
                    // than sideways.
                    if (Math.abs(totalY) < mTouchSlop || Math.abs(e.getX() - mDownX) > Math.abs(totalY)) {
                        return super.dispatchTouchEvent(e);
                    }
                    // An open header can be pushed in either direction; a closed one only
                    // downwards and only when the handler agrees.
                    boolean canPull = mCurrentPos > 0 || (totalY > 0 && mPtrHandler != null
                            && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView));
                    if (!canPull) {
                        // Resetting the last Y here keeps the distance a child scrolled out of any
                        // pull that follows.
                        mLastY = e.getY();
                        return super.dispatchTouchEvent(e);
                    }
                    mPulling = true;
                    // Children get a cancel copy so they stop tracking the gesture they had
                    // started.
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                mLastY = e.getY();
                movePos(Math.max(0, mCurrentPos + Math.round(dy / mResistance)));
                // With pull-to-refresh on, the refresh starts while the finger is still down, as
                // soon as the offset is reached.
                if (mPullToRefresh && mStatus == PTR_STATUS_PREPARE && mCurrentPos >= getOffsetToRefresh()) {
                    performRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    onRelease();
                    return true;
                }
                if (mCurrentPos > 0) {
                    // a touch that stopped the header moving finishes as a release
                    onRelease();
                }
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    private int getOffsetToRefresh() {
        // Truncates to int; a 75 px header with ratio 1.2 gives 90.
        return (int) (mHeaderHeight * mRatioOfHeaderHeightToRefresh);
    }

    private void movePos(int to) {
        if (to == mCurrentPos) {
            return;
        }
        // Leaving 0 from INIT starts PREPARE.
        if (mCurrentPos == 0 && to > 0 && mStatus == PTR_STATUS_INIT) {
            changeStatus(PTR_STATUS_PREPARE);
        }
        int change = to - mCurrentPos;
        mCurrentPos = to;
        if (mHeaderView != null) {
            // Offsetting moves both views without a new layout; onLayout also reads mCurrentPos,
            // so a later layout puts them in the same place.
            mHeaderView.offsetTopAndBottom(change);
        }
        mContent.offsetTopAndBottom(change);
        invalidate();
        onPositionChange(mCurrentPos, getOffsetToRefresh(), mStatus);
        // Back at 0 the state resets, except in LOADING, so a header closed during a refresh keeps
        // the refresh running.
        if (mCurrentPos == 0 && (mStatus == PTR_STATUS_COMPLETE || mStatus == PTR_STATUS_PREPARE)) {
            changeStatus(PTR_STATUS_INIT);
        }
    }

    private void onRelease() {
        // Past the offset a pending pull turns into a refresh.
        if (mStatus == PTR_STATUS_PREPARE && mCurrentPos >= getOffsetToRefresh()) {
            performRefresh();
        }
        if (mStatus == PTR_STATUS_LOADING && mKeepHeaderWhenRefresh) {
            // While loading with the header kept, a header dragged beyond its height settles back
            // to its height; a smaller gap stays as it is.
            if (mCurrentPos > mHeaderHeight) {
                mScrollChecker.scrollTo(mHeaderHeight, mDurationToClose);
            }
        } else {
            // In every other case the header closes.
            mScrollChecker.scrollTo(0, mDurationToClose);
        }
    }

    private void performRefresh() {
        changeStatus(PTR_STATUS_LOADING);
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void changeStatus(byte status) {
        mStatus = status;
        onStatusChange(status);
    }

    /**
     * Tells a header that the frame has moved; subclasses override it.
     */
    protected void onPositionChange(int currentPos, int offsetToRefresh, byte status) {
    }

    /**
     * Tells a header that the refresh state has changed; subclasses override it.
     */
    protected void onStatusChange(byte status) {
    }

    /**
     * Ends the refresh and closes the header.
     */
    public final void refreshComplete() {
        // COMPLETE is reported even when the header is already shut; movePos then never runs, so
        // the state is reset to INIT here.
        if (mStatus == PTR_STATUS_LOADING) {
            changeStatus(PTR_STATUS_COMPLETE);
        }
        if (mCurrentPos == 0) {
            changeStatus(PTR_STATUS_INIT);
        } else if (!mPulling) {
            // While the finger still holds the header, the release closes it instead, since the
            // state is then COMPLETE.
            mScrollChecker.scrollTo(0, mDurationToCloseHeader);
        }
    }

    public void autoRefresh() {
        autoRefresh(true, mDurationToClose);
    }

    public void autoRefresh(boolean atOnce) {
        autoRefresh(atOnce, mDurationToClose);
    }

    /**
     * Opens the header and starts a refresh as if the user had pulled: at once, or when the
     * header is fully open.
     */
    public void autoRefresh(boolean atOnce, int duration) {
        // Starts only from INIT, so it does nothing during a refresh or while a pull is open.
        if (mStatus != PTR_STATUS_INIT) {
            return;
        }
        changeStatus(PTR_STATUS_PREPARE);
        if (atOnce) {
            performRefresh();
        }
        // With atOnce false the header opens to the refresh offset and onAutoScrollEnd starts the
        // refresh there; with atOnce true and the header not kept, the target 0 is already the
        // position, so nothing moves.
        mScrollChecker.scrollTo(mKeepHeaderWhenRefresh || !atOnce ? getOffsetToRefresh() : 0, duration);
    }

    private void onAutoScrollEnd() {
        // Runs when an animation ends or is not needed, and is skipped while the user holds the
        // header.
        if (mStatus == PTR_STATUS_PREPARE && mCurrentPos >= getOffsetToRefresh() && !mPulling) {
            performRefresh();
            if (!mKeepHeaderWhenRefresh) {
                mScrollChecker.scrollTo(0, mDurationToClose);
            } else if (mCurrentPos > mHeaderHeight) {
                mScrollChecker.scrollTo(mHeaderHeight, mDurationToClose);
            }
        }
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        mKeepHeaderWhenRefresh = keepOrNot;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending frames once the view leaves the window.
        mScrollChecker.abort();
    }

    /**
     * Moves the frame to a position over a duration, frame by frame.
     */
    private class ScrollChecker implements Runnable {
        /**
         * Interpolates the position; run reads it every 16 ms.
         */
        private final Scroller mScroller = new Scroller(getContext());
        /**
         * Makes a run that was already posted before abort do nothing.
         */
        private boolean mRunning;

        void scrollTo(int to, int duration) {
            abort();
            if (to == mCurrentPos) {
                onAutoScrollEnd();
                return;
            }
            // The duration is kept at 1 ms or more.
            mScroller.startScroll(0, mCurrentPos, 0, to - mCurrentPos, Math.max(duration, 1));
            mRunning = true;
            postDelayed(this, FRAME_DELAY);
        }

        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            boolean more = mScroller.computeScrollOffset();
            movePos(mScroller.getCurrY());
            if (more && !mScroller.isFinished()) {
                postDelayed(this, FRAME_DELAY);
            } else {
                mRunning = false;
                // Lands exactly on the target even if the last frame fell short.
                movePos(mScroller.getFinalY());
                onAutoScrollEnd();
            }
        }

        void abort() {
            if (mRunning) {
                mRunning = false;
                removeCallbacks(this);
                mScroller.forceFinished(true);
            }
        }
    }
}
