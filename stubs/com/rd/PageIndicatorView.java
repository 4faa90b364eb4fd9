// Stand-in for PageIndicatorView (no registry serves the library): one dot per
// page of its ViewPager, the current page's dot in the selected colour, in a row or a column;
// with auto visibility it hides itself when there is only one page.
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rd.animation.type.AnimationType;
import com.rd.draw.data.Orientation;
import com.rd.draw.data.RtlMode;

public class PageIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private int mCount;
    private int mSelected;
    private float mRadius;
    private float mPadding;
    private int mSelectedColor = 0xFFFFFFFF;
    private int mUnselectedColor = 0x66FFFFFF;
    private Orientation mOrientation = Orientation.HORIZONTAL;
    private RtlMode mRtlMode = RtlMode.Off;
    private boolean mAutoVisibility = true;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = dp(6);
        mPadding = dp(8);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        mViewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the settled page is tracked, with no scroll offset, so the highlight jumps
                // once a page is selected instead of following the drag as in the library.
                mSelected = position;
                invalidate();
            }
        });
        if (pager.getAdapter() != null) {
            pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    updateCount();
                }
            });
        }
        mSelected = pager.getCurrentItem();
        updateCount();
    }

    private void updateCount() {
        mCount = mViewPager != null && mViewPager.getAdapter() != null ? mViewPager.getAdapter().getCount() : 0;
        if (mAutoVisibility) {
            setVisibility(mCount > 1 ? VISIBLE : INVISIBLE);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Ignored: the selected dot switches with no animation, while the library animates the change
     * in the chosen style.
     */
    public void setAnimationType(AnimationType type) {
    }

    /**
     * Also ignored; in the library it makes the animation track the swipe as it happens.
     */
    public void setInteractiveAnimation(boolean isInteractive) {
    }

    public void setOrientation(Orientation orientation) {
        mOrientation = orientation;
        requestLayout();
    }

    public void setRtlMode(RtlMode mode) {
        mRtlMode = mode;
        invalidate();
    }

    public void setAutoVisibility(boolean autoVisibility) {
        mAutoVisibility = autoVisibility;
        updateCount();
    }

    /** The dot's radius, in dp. */
    public void setRadius(int radiusDp) {
        mRadius = dp(radiusDp);
        requestLayout();
    }

    /** The space between dots, in dp. */
    public void setPadding(int paddingDp) {
        mPadding = dp(paddingDp);
        requestLayout();
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
        invalidate();
    }

    public void setUnselectedColor(int color) {
        mUnselectedColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int length = (int) (mCount * 2 * mRadius + Math.max(0, mCount - 1) * mPadding);
        int thickness = (int) (2 * mRadius);
        boolean horizontal = mOrientation == Orientation.HORIZONTAL;
        setMeasuredDimension(resolveSize((horizontal ? length : thickness) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((horizontal ? thickness : length) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean rtl = mRtlMode == RtlMode.On
                || (mRtlMode == RtlMode.Auto && getLayoutDirection() == LAYOUT_DIRECTION_RTL);
        for (int i = 0; i < mCount; i++) {
            int index = rtl ? mCount - 1 - i : i;
            float along = mRadius + i * (2 * mRadius + mPadding);
            float x = mOrientation == Orientation.HORIZONTAL ? getPaddingLeft() + along : getPaddingLeft() + mRadius;
            float y = mOrientation == Orientation.HORIZONTAL ? getPaddingTop() + mRadius : getPaddingTop() + along;
            mPaint.setColor(index == mSelected ? mSelectedColor : mUnselectedColor);
            canvas.drawCircle(x, y, mRadius, mPaint);
        }
    }
}
