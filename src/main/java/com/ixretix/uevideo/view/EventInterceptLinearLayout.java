package com.ixretix.uevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class EventInterceptLinearLayout extends LinearLayout {
	
	private ViewPager mViewpager;

	public EventInterceptLinearLayout(Context context) {
		super(context);
	}

	public EventInterceptLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EventInterceptLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private int currentX;
	private int diffX;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The ViewPager gets every event first, including ones this layout consumes, so it can
		// still page while the row is handled here.
		if(mViewpager != null){
			mViewpager.dispatchTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			currentX = (int) ev.getRawX();	//不会经过子view矫正过
			// Returns true so this layout keeps getting the rest of the gesture; children are also
			// sent the DOWN.
			super.dispatchTouchEvent(ev);
			return true;

		case MotionEvent.ACTION_UP:
			diffX = (int) Math.abs(currentX - ev.getRawX());
			// A horizontal travel of more than 10 px counts as a swipe, and the children get a
			// CANCEL in place of the UP so they do not treat it as a tap.
			if (diffX > 10) {
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(ev);
				ev.setAction(MotionEvent.ACTION_UP);
				return true;
			} else {
				return super.dispatchTouchEvent(ev);
			}
		case MotionEvent.ACTION_MOVE:
			return super.dispatchTouchEvent(ev);
		}

		return super.dispatchTouchEvent(ev);
	}

	public void setViewpager(ViewPager mPager) {
		mViewpager = mPager;
	}

}
