/*
 * A ViewPager whose height follows one page's content, whose swiping can be turned off, and which
 * decides for each drag whether its parent may take the touch. Both touch hooks check the flag set
 * by setCanScroll. dispatchTouchEvent tracks the finger on every event and sets the parent's
 * intercept permission from that.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class YourScrollableViewPager extends ViewPager {

	private int pageCount;
	
	//为 true 时禁止滑动
	private boolean isCanScroll;
	
	
	private float xDistance, yDistance, xLast, yLast, mLeft;
	private int currentPageNumber;
	
	/**
	 * Passing true makes both touch hooks return false, so the pager neither intercepts nor
	 * handles swipes.
	 */
	public void setCanScroll(boolean isCanScroll) {
		this.isCanScroll=isCanScroll;
	}
	
	
	public YourScrollableViewPager(Context context) {
		super(context);
		prepareUI();
	}
	
	public YourScrollableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		prepareUI();
	}
	
	private void prepareUI() {

		// pageCount is 0 at this point; ViewPager raises any limit below 1 to its default of 1.
		setOffscreenPageLimit(pageCount);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 采用与内容相适应的高度，即高度大小由内容VIew决定。
		int childCount = getChildCount();
		int height = 0;
		int tempHeight = 0;

		if (childCount != 0) {
			// Only the child at currentPageNumber is measured, with unlimited height, and its
			// height becomes an exact spec. With no children the pager gets height 0.
			View child = getChildAt(currentPageNumber);

			child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			tempHeight = child.getMeasuredHeight();
			if (tempHeight > 0) {
				height = tempHeight;
			}
		}
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isCanScroll) {
			return false;
		}
		else {
			return super.onTouchEvent(event);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isCanScroll) {
			return false;
		}else {
			return super.onInterceptTouchEvent(ev);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event starts by stopping the parent from intercepting; the move case may hand that
		// back.
		getParent().requestDisallowInterceptTouchEvent(true);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 手指第一次点击时的坐标赋值 xLast, yLast
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			mLeft = ev.getX();
			break;

		case MotionEvent.ACTION_MOVE:
				final float curX = ev.getX();
				final float curY = ev.getY();
				xDistance += Math.abs(curX - xLast);
				yDistance += Math.abs(curY - yLast);
				xLast = curX;
				yLast = curY;
				// The parent may intercept again when the touch began within 100 px of the left
				// edge, or when vertical travel so far exceeds horizontal. Example: a press at x
				// 300 followed by moves adding 20 horizontally and 5 vertically keeps the gesture
				// in the pager.
				if (mLeft < 100 || xDistance < yDistance) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}

			break;

		case MotionEvent.ACTION_UP:
			break;
		}
		return super.dispatchTouchEvent(ev); 
	}
	
	
	
}
