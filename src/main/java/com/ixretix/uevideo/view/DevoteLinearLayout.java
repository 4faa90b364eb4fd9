/*
 * Places the first five children in a row that is symmetric about the horizontal center, each
 * spanning the full height. Their widths come from fixed dp sizes of 60, 48 and 38, and the gaps
 * come from whatever width is left. Measuring is left to LinearLayout, and onLayout overwrites the
 * positions that super has just set.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixretix.uevideo.util.DipUtils;

public class DevoteLinearLayout extends LinearLayout {

	private Context context;
	private int distance;
	private int imgDistance;

	public DevoteLinearLayout(Context context) {
		super(context);
		init(context);
	}

	public DevoteLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DevoteLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DevoteLinearLayout(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}

	@Override
	public void onFinishTemporaryDetach() {
		super.onFinishTemporaryDetach();
		
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The fixed widths 60 + 2·48 + 2·38 add up to 232 dp, and the remainder is split into six
		// equal gaps: four between children and one at each edge. E.g. a width of 1080 px with 232
		// dp = 696 px gives distance (1080 − 696) / 6 = 64.
		distance = (getWidth() - DipUtils.dip2px(context, 232)) / 6;
		// Each child's bounds are widened by imgDistance on both sides into the gaps, leaving 4 dp
		// between neighbours; with 4 dp = 12 px, (64 − 12) / 2 = 26.
		imgDistance = (distance - DipUtils.dip2px(context, 4)) / 2;
		// Children past index 4 keep the position super.onLayout gave them.
		for (int i = 0; i < getChildCount(); ++i) {
			switch (i) {
			case 0:
				getChildAt(0).layout(
						getWidth() / 2 - DipUtils.dip2px(context, 30)
								- imgDistance,
						0,
						getWidth() / 2 + DipUtils.dip2px(context, 30)
								+ imgDistance, getHeight());
				break;
			case 1:
				getChildAt(1).layout(
						getWidth() / 2 - (DipUtils.dip2px(context, 30) + distance)
								- DipUtils.dip2px(context, 48) - imgDistance,
						0,
						getWidth() / 2 - (DipUtils.dip2px(context, 30) + distance)
								+ imgDistance, getHeight());
				break;
			case 2:
				getChildAt(2).layout(
						getWidth()
								/ 2 + (DipUtils.dip2px(context, 30) + distance) - imgDistance,
						0,
						getWidth() / 2 + (DipUtils.dip2px(context, 30) + distance)
								+ DipUtils.dip2px(context, 48) + imgDistance, getHeight());
				break;
			case 3:
				getChildAt(3).layout(
						getWidth() / 2 - (DipUtils.dip2px(context, 78) + 2 * distance)
								- DipUtils.dip2px(context, 38) - imgDistance, 0,
						getWidth() / 2 - (DipUtils.dip2px(context, 78) + 2 * distance)
								+ imgDistance, getHeight());
				break;
			case 4:
				getChildAt(4).layout(
						getWidth() / 2 + (DipUtils.dip2px(context, 78) + 2 * distance)
								- imgDistance,
						0,
						getWidth() / 2 + (DipUtils.dip2px(context, 78) + 2 * distance)
								+ DipUtils.dip2px(context, 38) + imgDistance, getHeight());
				break;
			}
		}
	}

}
