/*
 * Hides and shows this layout by sliding it off and onto the bottom edge, animating the bottom
 * margin of its RelativeLayout params. The overridden setVisibility(int) runs a 200 ms
 * ValueAnimator that moves the margin between 0 and -170dp. The hide animation switches the view
 * to GONE once the margin passes -165dp. The two-argument overload picks between that animated
 * path and an instant hide. Both animators share lastValue, and hideAnimator is kept so that a
 * show can cancel a hide still in progress.
 */
package com.ixretix.uevideo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.ixretix.uevideo.util.DipUtils;

/**
 * 自定义布局（支持隐藏动画效果）
 */
public class RelativeVisibleStaus extends RelativeLayout {
	private Context context;
	
	public RelativeVisibleStaus(Context context) {
		super(context);
		initData(context);
	}

	public RelativeVisibleStaus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	public RelativeVisibleStaus(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	/**
	 * Pixel sizes for 170dp and 165dp: 170dp is the fully hidden bottom offset, and 165dp is the
	 * point past which hiding switches the view to GONE.
	 */
	private int dp170;
	private int dp165;
	
	private void initData(Context context) {
		this.context = context;
		dp170 = DipUtils.dip2px(context, 170);
		dp165 = DipUtils.dip2px(context, 165);
	}
	
	/**
	 * 设置显示隐藏状态
	 * @param visible
	 * 			显示/隐藏
	 * @param type
	 * 			0：有动画，1：无动画
	 */
	public void setVisibility(int visible,int type){
		// Type 0 goes through the animated override. Type 1 acts only on GONE, setting the margin
		// to -170dp and hiding at once. Any other type or value does nothing.
		if(type == 0){
			setVisibility(visible);
		}else if(type == 1){
			if(visible == View.GONE){
				RelativeLayout.LayoutParams lp = (LayoutParams) this
						.getLayoutParams();
				lp.bottomMargin = -dp170;
				// Calling the superclass directly skips the animated override below.
				RelativeVisibleStaus.super.setVisibility(visible);
			}
		}
	}
	
	/**
	 * Last animated value applied as a margin, shared by the show and hide listeners; each
	 * animation resets it to 0 before starting.
	 */
	private int lastValue;

	/**
	 * Kept so that a later VISIBLE call can detect and cancel a hide that is still running.
	 */
	private ValueAnimator hideAnimator;

	@Override
	public void setVisibility(int visible) {

		// Showing only animates from GONE or an unfinished hide, so a repeat VISIBLE call does not
		// restart the slide, nor a repeat GONE the hide; INVISIBLE is ignored by both branches.
		if (visible == View.VISIBLE) {
			boolean hiding = hideAnimator != null && hideAnimator.isRunning();
			if (hiding) {
				hideAnimator.cancel();
			}
			if (getVisibility() == View.GONE || hiding) {
				lastValue = 0;
				RelativeVisibleStaus.super.setVisibility(visible);
				// Slides the margin from about -170dp up to 0: at density 3, dp170 is 510, and a
				// value of 300 gives a bottom margin of -210.
				ValueAnimator va = ValueAnimator.ofInt(1, DipUtils.dip2px(
						context, 170));
				va.setDuration(200);
				va.setInterpolator(new LinearInterpolator());
				va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						Integer value = (Integer) animation.getAnimatedValue();
						// Frames within 5 px of the end pin the margin at exactly 0. Other frames
						// are applied only after moving more than 5 px since the last applied one,
						// which limits layout passes.
						if(dp170 - value < 5){
							LayoutParams lp = (LayoutParams) getLayoutParams();
							lp.bottomMargin = 0;
							setLayoutParams(lp);
							return;
						}
						if(value - lastValue > 5){
							RelativeLayout.LayoutParams lp = (LayoutParams) getLayoutParams();
							lp.bottomMargin = value - dp170;
							setLayoutParams(lp);
							lastValue = value;
						}
					}
				});
				va.start();
			}
		} else if (visible == View.GONE) {
			lastValue = 0;
			if (getVisibility() == View.VISIBLE && (hideAnimator == null || !hideAnimator.isRunning())) {
				// No interpolator is set, so the animator's default applies while the margin runs
				// from 0 down to -170dp.
				ValueAnimator va = ValueAnimator.ofInt(1, DipUtils.dip2px(
						context, 170));
				hideAnimator = va;
				va.setDuration(200);
				va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						Integer value = (Integer) animation.getAnimatedValue();
						// Steps of 10 px or less are skipped, except within the last 10 px, so the
						// final frame still reaches -dp170.
						if(value - lastValue > 10 
								|| dp170 - value <= 10){
							lastValue = value;
							RelativeLayout.LayoutParams lp = (LayoutParams) getLayoutParams();
							lp.bottomMargin = -value;
									
							setLayoutParams(lp);
							if(lp.bottomMargin < - dp165){ //布局超过边界后就隐藏
								RelativeVisibleStaus.super.setVisibility(View.GONE);
							}
						}
					}
				});
				va.start();
			}
		}
	}
	
}
