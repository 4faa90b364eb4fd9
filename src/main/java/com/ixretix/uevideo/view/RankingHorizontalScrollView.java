/*
 * Lays out its single content child as a normal scroll view would, then, when that child is
 * narrower than the view, lays it out again centred both horizontally and vertically; wider
 * content keeps the standard scrolling layout.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 主播排行横向滚动条
 */
public class RankingHorizontalScrollView extends HorizontalScrollView {
	
	public RankingHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RankingHorizontalScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
        	// Example: view width 1080 and child width 600 give left 540-300=240 and right
        	// 540+300=840; halving an odd child width drops one pixel.
        	if(getWidth()>getChildAt(0).getWidth()){
        		getChildAt(0).layout(getWidth() / 2 - getChildAt(0).getWidth() / 2 ,
                        getHeight() / 2 - getChildAt(0).getHeight() / 2,
                        getWidth() / 2 + getChildAt(0).getWidth() / 2,
                        getHeight() / 2 + getChildAt(0).getHeight() / 2);
        	}
        	
        }
	}
}
