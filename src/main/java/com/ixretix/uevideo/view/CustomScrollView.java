/*
 * Takes over a touch gesture only when its scroll is more vertical than horizontal, leaving
 * sideways drags to the children.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView
{
	private GestureDetector mGestureDetector;
	
	public CustomScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new YScrollDetector());
	}

	// Return false if we're scrolling in the x direction
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			// E.g. 3 px across and 8 px down gives true; equal distances give false.
			return Math.abs(distanceY) > Math.abs(distanceX);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// With &&, the detector sees an event only when the ScrollView would intercept it anyway.
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}

}
