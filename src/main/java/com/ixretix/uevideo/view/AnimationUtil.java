/*
 * Plays slide and translate animations from anim resources on a view. It registers itself as the
 * animation listener so that a static flag tracks whether an animation is running and an optional
 * caller listener receives start and end callbacks. The flag is static, so it is shared by every
 * instance: it is set in onAnimationStart and cleared in onAnimationEnd. While it is set, every
 * start method except animButtonToTop does nothing.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixretix.uevideo.activity.R;

public class AnimationUtil implements Animation.AnimationListener {
    private Context context;
    private AnimationListener animationListener;
    /**
     * Static, so an animation started by one instance blocks the guarded methods of all the others
     * until it ends.
     */
    private static boolean isRunAnim;

    public AnimationUtil(Context context) {
        this.context = context;
    }

    /**
     * 处理多个anim
     */
    public AnimationUtil getInstance(Context context) {
        return new AnimationUtil(context);
    }

    /**
     * 从下往上出来动画
     */
    public void animButtonToTop(View view) {
        // The only start method that skips the isRunAnim check, so it runs even while another
        // animation is playing.
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.slide_bottom_to_top);
        animation.setAnimationListener(this);
        view.startAnimation(animation);
    }

    /**
     * 从上往下的动画
     */
    public void animTopToButton(View view) {
        if (!isRunAnim) {
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.slide_top_to_bottom);
            animation.setAnimationListener(this);
            view.startAnimation(animation);
        }
    }

    /**
     * Loads the same right-to-left resource as animRightToleft and animBottomToTopOfBalloon.
     */
    public void animToptoBottomOfBalloon(View view) {
        if (!isRunAnim) {
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.translate_rightlayout_right_to_left); // 从右边进场
            animation.setAnimationListener(this);
            view.startAnimation(animation);
        }
    }

    public void animBottomToTopOfBalloon(View view) {
        if (!isRunAnim) {
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.translate_rightlayout_right_to_left);
            animation.setAnimationListener(this);
            view.startAnimation(animation);
        }
    }

    public void animLeftToRight(View view) {
        if (!isRunAnim) {
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.translate_rightlayout_left_to_right);
            animation.setAnimationListener(this);
            view.startAnimation(animation);
        }
    }

    public void animRightToleft(View view) {
        if (!isRunAnim) {
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.translate_rightlayout_right_to_left);
            animation.setAnimationListener(this);
            view.startAnimation(animation);
        }
    }

    /**
     * Callback for the caller, without the Animation argument. It is forwarded from the framework
     * callbacks below.
     */
    public interface AnimationListener {
        /**
         * 开始运行动画
         */
        void onAnimationStart();

        /**
         * 结束运行动画
         */
        void onAnimationEnd();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        isRunAnim = false;
        if (null != animationListener)
            animationListener.onAnimationEnd();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        isRunAnim = true;
        if (null != animationListener)
            animationListener.onAnimationStart();

    }

    /**
     * Returns this so the calls can be chained, e.g. new
     * AnimationUtil(ctx).setAnimationListener(l).animLeftToRight(v).
     */
    public AnimationUtil setAnimationListener(
            AnimationListener animationListener) {
        this.animationListener = animationListener;
        return this;
    }
}
