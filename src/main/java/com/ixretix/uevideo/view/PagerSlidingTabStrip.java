/*
 * Shows one text tab per adapter page inside a horizontal scroll container, and draws an
 * underline, a moving indicator and dividers over them. setViewPager registers one inner
 * PageListener on the pager and builds the tabs. From then on, pager scroll callbacks move the
 * indicator and the row's scroll position, and page selection restyles the tabs. Each callback is
 * also forwarded to an optional delegate listener. Style setters either restyle the existing tabs
 * or rebuild them.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page of a ViewPager, titled from the adapter's page titles. Tapping a
 * tab turns the pager to it; turning the pager moves the indicator under the tab and scrolls the
 * row so the tab stays in view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** The position of the tab whose page is showing. */
    public int selectedPosition = 0;

    /**
     * The only child of the scroll view; tab i is child i, which onDraw and scrollToChild rely on.
     */
    private final LinearLayout mTabsContainer;
    /**
     * A single instance, so removing it before adding in setViewPager keeps a second call from
     * registering it twice.
     */
    private final PageListener mPageListener = new PageListener();
    /**
     * Receives every pager callback after the strip has handled it.
     */
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private ViewPager mPager;
    private int mTabCount;
    /**
     * The page at the left edge of the current scroll and the fraction (0 to 1) toward the next
     * page; onDraw blends the indicator between these two tabs.
     */
    private int mCurrentPosition = 0;
    private float mCurrentPositionOffset = 0f;

    private final Paint mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mSlidingBlockDrawable;
    private int mIndicatorColor = 0xFF29CC96;
    private int mUnderlineColor = 0x1A000000;
    private int mDividerColor = 0x1A000000;
    private int mIndicatorHeight;
    /**
     * 0 means the indicator spans the tab's full width.
     */
    private int mIndicatorWidth = 0;
    private int mUnderlineHeight;
    private int mDividerPadding;
    private int mTabPadding;
    /**
     * Read only in addTab, so a change needs the tabs rebuilt.
     */
    private boolean mShouldExpand = false;
    private int mTabTextSize = 14;
    private int mTabTextColor = 0xFF333333;
    private int mSelectedTabTextColor = 0xFF29CC96;
    private int mTabBackgroundResId = 0;
    private boolean mFadeEnabled = false;
    /**
     * Extra scale for the selected tab: 0.13 draws it at 1.13 times its size.
     */
    private float mZoomMax = 0f;
    /**
     * The last offset passed to scrollTo, so repeated identical positions skip the call.
     */
    private int mLastScrollX = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the container to at least the strip's width when the tabs are narrower than
        // it.
        setFillViewport(true);
        // Without this the view skips onDraw, and no indicator, underline or divider would appear.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mTabsContainer);
        mIndicatorHeight = dp(2);
        mUnderlineHeight = dp(1);
        mDividerPadding = dp(12);
        mTabPadding = dp(12);
        mDividerPaint.setStrokeWidth(dp(1));
    }

    /**
     * Converts dp to pixels and truncates: 1.5 dp at density 3 gives 4 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // The pager is stored before this check, so a pager without an adapter is still kept when
        // the exception is thrown.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.removeOnPageChangeListener(mPageListener);
        pager.addOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    /**
     * Builds the tabs again from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        if (mPager == null) {
            return;
        }
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        // Tabs are rebuilt from scratch each time, so the count and titles always come from the
        // adapter's current state.
        mTabCount = adapter.getCount();
        for (int i = 0; i < mTabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null page title becomes an empty tab.
            addTab(i, title == null ? "" : title);
        }
        mCurrentPosition = mPager.getCurrentItem();
        selectedPosition = mCurrentPosition;
        updateTabStyles();
        // Posted because tab positions are known only after the new tabs are laid out.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(mCurrentPosition, 0);
            }
        });
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only turns the pager; the strip's own state then follows through PageListener.
                mPager.setCurrentItem(position);
            }
        });
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        // Expanded tabs share the width equally by weight; otherwise each is as wide as its title
        // plus padding.
        LinearLayout.LayoutParams params = mShouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mTabsContainer.addView(tab, position, params);
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabCount; i++) {
            View v = mTabsContainer.getChildAt(i);
            // Resource id 0 means "no background", so the tabs keep whatever they have.
            if (mTabBackgroundResId != 0) {
                v.setBackgroundResource(mTabBackgroundResId);
            }
            v.setPadding(mTabPadding, 0, mTabPadding, 0);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTextSize);
                boolean selected = i == selectedPosition;
                tab.setTextColor(selected ? mSelectedTabTextColor : mTabTextColor);
                // Only the selected tab is scaled and coloured; every other tab is reset to scale
                // 1 and the normal colour.
                float scale = selected ? 1f + mZoomMax : 1f;
                tab.setScaleX(scale);
                tab.setScaleY(scale);
                // With fading on, unselected tabs drop to 70% opacity.
                if (mFadeEnabled) {
                    tab.setAlpha(selected ? 1f : 0.7f);
                }
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        // This runs from posted and pager callbacks, so it bails out when there are no tabs or the
        // position is past them.
        if (mTabCount == 0 || position >= mTabCount) {
            return;
        }
        View child = mTabsContainer.getChildAt(position);
        // Centres the tab, shifted by offset. A tab at left 300 and width 100 in a 400 px strip
        // gives 300 + 0 - 150 = 150.
        int newScrollX = child.getLeft() + offset - (getWidth() - child.getWidth()) / 2;
        if (newScrollX != mLastScrollX) {
            mLastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || mTabCount == 0) {
            return;
        }
        int height = getHeight();
        // the line under the whole row
        if (mUnderlineHeight > 0) {
            mRectPaint.setColor(mUnderlineColor);
            // Spans the container's width, not the view's, so the line runs under every tab,
            // including those scrolled off screen.
            canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mRectPaint);
        }
        // the indicator, between the current tab and the next one while the pager moves
        View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Blends only while part of the next page shows and a next tab exists.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabCount - 1) {
            View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
            // Linear blend of edges. With offset 0.25, a current tab 0 to 100 and a next tab 100
            // to 220, the indicator runs from 25 to 130.
            lineLeft = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * lineLeft;
            lineRight = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * lineRight;
        }
        // A fixed width is centred on the blended span: with width 40 and span 25 to 130, the
        // indicator runs from 57.5 to 117.5.
        if (mIndicatorWidth > 0) {
            float center = (lineLeft + lineRight) / 2f;
            lineLeft = center - mIndicatorWidth / 2f;
            lineRight = center + mIndicatorWidth / 2f;
        }
        // The drawable takes the full height of the strip in place of the indicator line.
        if (mSlidingBlockDrawable != null) {
            mSlidingBlockDrawable.setBounds((int) lineLeft, 0, (int) lineRight, height);
            mSlidingBlockDrawable.draw(canvas);
        } else if (mIndicatorHeight > 0) {
            mRectPaint.setColor(mIndicatorColor);
            canvas.drawRect(lineLeft, height - mIndicatorHeight, lineRight, height, mRectPaint);
        }
        // the dividers between tabs
        mDividerPaint.setColor(mDividerColor);
        // A divider sits at the right edge of every tab except the last.
        for (int i = 0; i < mTabCount - 1; i++) {
            View tab = mTabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height - mDividerPadding, mDividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            if (position < mTabsContainer.getChildCount()) {
                // During a drag the row scrolls by the dragged fraction of the current tab's
                // width, so the target tab slides toward the centre.
                scrollToChild(position, (int) (positionOffset * mTabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the pager settles, the row snaps to centre the current page's tab with no
            // offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(mPager.getCurrentItem(), 0);
            }
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The selected position changes only here and on rebuild, so text styles switch once
            // per page change rather than during the drag.
            selectedPosition = position;
            mCurrentPosition = position;
            mCurrentPositionOffset = 0f;
            updateTabStyles();
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }
    }

    /**
     * Draws this drawable behind the selected tab instead of the indicator line; null goes back
     * to the line.
     */
    public void setSlidingBlockDrawable(Drawable drawable) {
        mSlidingBlockDrawable = drawable;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        mIndicatorHeight = px;
        invalidate();
    }

    public void setIndicatorWidth(int px) {
        mIndicatorWidth = px;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        mUnderlineColor = color;
        invalidate();
    }

    public void setUnderlineHeight(int px) {
        mUnderlineHeight = px;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    public void setDividerPaddingTopBottom(int px) {
        mDividerPadding = px;
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        // A rebuild is needed because the layout params are chosen when each tab is added.
        notifyDataSetChanged();
    }

    public void setTextSize(int sp) {
        mTabTextSize = sp;
        // Style setters restyle the current tabs in place; tabs built later get the same styles
        // from notifyDataSetChanged.
        updateTabStyles();
    }

    public void setTextColor(int color) {
        mTabTextColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTabTextColor = color;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        mTabBackgroundResId = resId;
        updateTabStyles();
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        mFadeEnabled = fadeEnabled;
        updateTabStyles();
    }

    /**
     * How much larger the selected tab's title is drawn: 0.13 makes it 13% larger.
     */
    public void setZoomMax(float zoomMax) {
        mZoomMax = zoomMax;
        updateTabStyles();
    }

    /**
     * The space left and right of each title, in dp.
     */
    public void setTabPaddingLeftRight(int dp) {
        // The argument is in dp and is stored in pixels.
        mTabPadding = dp(dp);
        updateTabStyles();
    }
}
