package com.ixretix.uevideo.fastscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Shows the views of an adapter one at a time, side by side, swiped like pages; tells a
 * {@link ViewSwitchListener} and its {@link FlowIndicator} which view is showing.
 */
public class ViewFlow extends ViewPager {

    /** Told which view has become the one showing. */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private Adapter mAdapter;
    private final SparseArray<View> mViews = new SparseArray<View>();
    private ViewSwitchListener mViewSwitchListener;
    private FlowIndicator mIndicator;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mIndicator != null) {
                    int h = position * getWidth() + positionOffsetPixels;
                    mIndicator.onScrolled(h, 0, getScrollX(), 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                View view = getSelectedView();
                if (mViewSwitchListener != null) {
                    mViewSwitchListener.onSwitched(view, position);
                }
                if (mIndicator != null) {
                    mIndicator.onSwitched(view, position);
                }
            }
        });
    }

    public void setAdapter(final Adapter adapter) {
        mAdapter = adapter;
        mViews.clear();
        super.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = adapter.getView(position, null, container);
                mViews.put(position, view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                mViews.remove(position);
                container.removeView((View) object);
            }
        });
    }

    public Adapter getFlowAdapter() {
        return mAdapter;
    }

    /** The view of the current position, or null before it is made. */
    public View getSelectedView() {
        return mViews.get(getCurrentItem());
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        mViewSwitchListener = listener;
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        mIndicator = indicator;
        indicator.setViewFlow(this);
    }
}
