/*
 * Animates a view across a root view in up to three legs, driven by trail entries of type "1"
 * (enter), "2" (pause) and "3" (exit). startAnim and startDazzAnim parse those entries into shared
 * fields, resize the view through setPlayViewSize or setDazzViewSize, and then start the enter
 * AnimatorSet. Each leg's end listener calls the registered AnimalEndListener and, depending on
 * AnimType, builds and starts the next leg. closeAnim ends any sets that exist and runs first in
 * both start methods, and allAnimalIsFinish reports whether any created leg is still running.
 * Parsed trail values stay in fields between calls.
 */
package com.ixretix.uevideo.function.logic;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixretix.uevideo.http.entity.AnimTrailEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.PhoneInformationUtil;

import java.util.ArrayList;

/**
 * Each instance holds the state of one animation chain at a time. Starting a new chain ends the
 * previous one through closeAnim before the shared fields are overwritten.
 */
public class AnimManageLogic {
    private Activity mActivity;
    private PhoneInformationUtil mUtils;
    private int mScreenWidth = 0, mScreenHeight = 0;
    /**
     * Chooses which LayoutParams class the resize helpers build. With any value other than 1 or 2,
     * the helpers leave the view's size unchanged.
     */
    private int mLayoutParamsType = 1;// 1:Linear 2:Relative
    /**
     * Only the start methods create the enter set. The pause set is created inside the enter set's
     * end listener, and the exit set inside the pause set's end listener. None of them is ever
     * reset to null, so sets from an earlier chain stay referenced.
     */
    private AnimatorSet mEnterAnimSet, mPauseAnimSet, mExitAnimSet;
    /**
     * Defaults are 0 for positions and times and 1 for alpha and width factors. A trail field that
     * is missing or not numeric keeps whatever an earlier call stored, not these defaults. A time
     * of 0 gives a zero-length leg.
     */
    private Float mEnterX = 0f, mEnterY = 0f, mEnterTime = 0f,
            mEnterAlpha = 1f, mEnterW = 1f, mPauseX = 0f, mPauseY = 0f,
            mPauseTime = 0f, mPauseAlpha = 1f, mPauseW = 1f, mExitX = 0f,
            mExitY = 0f, mExitTime = 0f, mExitAlpha = 1f, mExitW = 1f;

    /**
     * "2" adds the pause leg after enter, and "3" adds both pause and exit. Any other value, such
     * as "1", stops the chain after the enter leg. The constructor always overwrites the "3" set
     * here.
     */
    private String AnimType = "3";

    /**
     * animType is stored as given and is compared only against "2" and "3" in the end listeners.
     */
    public AnimManageLogic(Activity activity, int layoutParamsType, String animType) {
        this.mActivity = activity;
        this.mLayoutParamsType = layoutParamsType;
        this.mUtils = PhoneInformationUtil.getInstance(mActivity);
        this.AnimType = animType;

        // The screen size is read once here. The trail math below works in the root view's own
        // width and height, not the screen's.
        this.mScreenWidth = mUtils.getScreenW();
        this.mScreenHeight = mUtils.getScreenH();
    }

    public void startAnim(View mRootView, ImageView v_image, ArrayList<AnimTrailEntity> mTrailList) {
        // Ends any previous chain first, so its sets cannot keep moving the same view while the
        // new chain's values are written into the shared fields.
        closeAnim();
        // If the root has not been laid out yet, both sizes are 0 and every position below
        // collapses to offsets based on the view's size alone.
        int mRootViewWidth = mRootView.getWidth();
        int mRootViewHeight = mRootView.getHeight();
        int[] mLocation = new int[2];
        mRootView.getLocationOnScreen(mLocation);

        // A null or empty list does nothing beyond the closeAnim call above, and no callback
        // fires.
        if (null != mTrailList && mTrailList.size() > 0) {
            AnimTrailEntity mEnterTrail = null, mPauseTrail = null,
                    mExitTrail = null;
            // A later entry of the same type replaces an earlier one. Entries whose type is not
            // "1", "2" or "3" are ignored.
            for (int i = 0; i < mTrailList.size(); i++) {
                AnimTrailEntity t = mTrailList.get(i);
                if ("1".equals(t.type)) {
                    mEnterTrail = t;
                } else if ("2".equals(t.type)) {
                    mPauseTrail = t;
                } else if ("3".equals(t.type)) {
                    mExitTrail = t;
                }
            }
            if (null != mEnterTrail) {
                // Only strings that CommonData.isFloatNumeric accepts are parsed, so
                // Float.parseFloat is not reached with input that check rejects. A rejected field
                // keeps the field's prior value.
                if (CommonData.isFloatNumeric(mEnterTrail.x))
                    mEnterX = Float.parseFloat(mEnterTrail.x);
                if (CommonData.isFloatNumeric(mEnterTrail.y))
                    mEnterY = Float.parseFloat(mEnterTrail.y);
                if (CommonData.isFloatNumeric(mEnterTrail.time))
                    mEnterTime = Float.parseFloat(mEnterTrail.time);
                if (CommonData.isFloatNumeric(mEnterTrail.alpha))
                    mEnterAlpha = Float.parseFloat(mEnterTrail.alpha);
                if (CommonData.isFloatNumeric(mEnterTrail.w))
                    mEnterW = Float.parseFloat(mEnterTrail.w);
            }
            if (null != mPauseTrail) {
                if (CommonData.isFloatNumeric(mPauseTrail.x))
                    mPauseX = Float.parseFloat(mPauseTrail.x);
                if (CommonData.isFloatNumeric(mPauseTrail.y))
                    mPauseY = Float.parseFloat(mPauseTrail.y);
                if (CommonData.isFloatNumeric(mPauseTrail.time))
                    mPauseTime = Float.parseFloat(mPauseTrail.time);
                if (CommonData.isFloatNumeric(mPauseTrail.alpha))
                    mPauseAlpha = Float.parseFloat(mPauseTrail.alpha);
                if (CommonData.isFloatNumeric(mPauseTrail.w))
                    mPauseW = Float.parseFloat(mPauseTrail.w);
            }
            if (null != mExitTrail) {
                if (CommonData.isFloatNumeric(mExitTrail.x))
                    mExitX = Float.parseFloat(mExitTrail.x);
                if (CommonData.isFloatNumeric(mExitTrail.y))
                    mExitY = Float.parseFloat(mExitTrail.y);
                if (CommonData.isFloatNumeric(mExitTrail.time))
                    mExitTime = Float.parseFloat(mExitTrail.time);
                if (CommonData.isFloatNumeric(mExitTrail.alpha))
                    mExitAlpha = Float.parseFloat(mExitTrail.alpha);
                if (CommonData.isFloatNumeric(mExitTrail.w))
                    mExitW = Float.parseFloat(mExitTrail.w);
            }
            // Enter and pause are both required, but exit is not. The values parsed above stay in
            // the fields even when this returns early, and no animation or callback runs.
            if (null == mEnterTrail || null == mPauseTrail) {

                return;
            }
            // Only the enter trail's w and wtype size the view. The pause and exit legs reach
            // their sizes through scaling, not relayout.
            setPlayViewSize(v_image, mEnterTrail, mRootViewWidth,
                    mRootViewHeight);
            // These read the size just assigned by setPlayViewSize, not a measured size. getWidth
            // would not change until the next layout pass.
            int mNewPlayViewWidth = v_image.getLayoutParams().width;
            int mNewPlayViewHeight = v_image.getLayoutParams().height;
            // A wtype of "1" sizes each leg against root height, so scale = rootH * legW / newH.
            // For example, with root height 2000, view height 1000 and pause w 0.8, mPauseScale =
            // 1.6. If wtype is neither "1" nor "2", the scale fields keep their values from an
            // earlier call, initially 0.
            if ("1".equals(mEnterTrail.wtype)) {
                mEnterPlayViewWidth = (mNewPlayViewWidth * mRootViewHeight * mEnterW)
                        / mNewPlayViewHeight;
                mEnterScale = mEnterPlayViewWidth / mNewPlayViewWidth;
                mPausePlayViewWidth = (mNewPlayViewWidth * mRootViewHeight * mPauseW)
                        / mNewPlayViewHeight;
                mPausePlayViewHeight = mRootViewHeight * mPauseW;
                mPauseScale = mPausePlayViewWidth / mNewPlayViewWidth;
                mExitPlayViewWidth = (mNewPlayViewWidth * mRootViewHeight * mExitW)
                        / mNewPlayViewHeight;
                mExitScale = mExitPlayViewWidth / mNewPlayViewWidth;
            } else if ("2".equals(mEnterTrail.wtype)) {
                mEnterPlayViewWidth = mRootViewWidth * mEnterW;
                mEnterScale = mEnterPlayViewWidth / mNewPlayViewWidth;
                mPausePlayViewWidth = mRootViewWidth * mPauseW;
                mPausePlayViewHeight = (mNewPlayViewHeight * mRootViewWidth * mPauseW)
                        / mNewPlayViewWidth;
                mPauseScale = mPausePlayViewWidth / mNewPlayViewWidth;
                mExitPlayViewWidth = mRootViewWidth * mExitW;
                mExitScale = mExitPlayViewWidth / mNewPlayViewWidth;
            }

            // An enter x of 1 or more puts the view's left edge at that fraction of the root
            // width. For example, 1.0 on a 1000-wide root starts it at 1000, at the right edge.
            // Below 1, the view is centred on the point: with x 0.5 and view width 500, the start
            // is 500 - 250 = 250. The half width uses integer division, so 501 gives 250.
            ObjectAnimator mAnimX = ObjectAnimator.ofFloat(v_image,
                    "translationX", mEnterX >= 1 ? mRootViewWidth * mEnterX
                    : mRootViewWidth * mEnterX - mNewPlayViewWidth / 2,
                    mRootViewWidth * mPauseX - mNewPlayViewWidth / 2);
            // Trail times are in seconds. Multiplying by 1000 and casting truncates to whole
            // milliseconds, so 1.2345 s becomes 1234 ms.
            mAnimX.setDuration((long) (mEnterTime * 1000));
            // A positive enter y centres the view on that point. Zero or negative y subtracts the
            // full height instead. For example, y 0 with view height 250 gives -250, which places
            // the view's bottom edge on the root's top.
            float mCurY = mEnterY > 0 ? mRootViewHeight * mEnterY
                    - mNewPlayViewHeight / 2 : mRootViewHeight * mEnterY
                    - mNewPlayViewHeight;
            ObjectAnimator mAnimY = ObjectAnimator.ofFloat(v_image,
                    "translationY", mCurY,
                    mRootViewHeight * mPauseY - mNewPlayViewHeight / 2);
            mAnimY.setDuration((long) (mEnterTime * 1000));
            // Alpha goes from the enter value to the pause value in the same time as the movement,
            // and the pause leg then holds it there.
            ObjectAnimator mAlpha = ObjectAnimator.ofFloat(v_image, "alpha",
                    mEnterAlpha, mPauseAlpha);
            mAlpha.setDuration((long) (mEnterTime * 1000));
            // Both axes use the same factor, so the aspect ratio set by setPlayViewSize is kept
            // while the view grows or shrinks.
            ObjectAnimator mScaleX = ObjectAnimator.ofFloat(v_image, "scaleX",
                    mEnterScale, mPauseScale);
            mScaleX.setDuration((long) (mEnterTime * 1000));
            ObjectAnimator mScaleY = ObjectAnimator.ofFloat(v_image, "scaleY",
                    mEnterScale, mPauseScale);
            mScaleY.setDuration((long) (mEnterTime * 1000));
            // All five animators run together from one start, and each has the same enter
            // duration.
            mEnterAnimSet = new AnimatorSet();
            mEnterAnimSet.play(mAnimX).with(mAnimY).with(mAlpha).with(mScaleX)
                    .with(mScaleY);
            // Locals such as mRootViewWidth and mNewPlayViewWidth are captured when the listener
            // is created. mPauseX, mExitX and the scale fields are read from the shared fields
            // only when each callback runs.
            mEnterAnimSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(
                        android.animation.Animator animation) {

                }

                @Override
                public void onAnimationRepeat(
                        android.animation.Animator animation) {

                }

                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    // The enter callback fires before the pause leg is built, whatever AnimType
                    // is.
                    if (animalEndCallBack != null) {
                        animalEndCallBack.enterAnimmalEnd();
                    }
                    if ("2".equals(AnimType)
                            || "3".equals(AnimType)) {
                        // From and to are equal, so the view stays still at the pause point. This
                        // set only marks time for mPauseTime. Alpha and scale are not animated, so
                        // they keep the enter leg's end values.
                        ObjectAnimator mAnimX = ObjectAnimator.ofFloat(
                                v_image,
                                "translationX",
                                mRootViewWidth * mPauseX - mNewPlayViewWidth / 2,
                                mRootViewWidth * mPauseX - mNewPlayViewWidth / 2);
                        mAnimX.setDuration((long) (mPauseTime * 1000));
                        ObjectAnimator mAnimY = ObjectAnimator.ofFloat(
                                v_image,
                                "translationY",
                                mRootViewHeight * mPauseY
                                        - mNewPlayViewHeight / 2,
                                mRootViewHeight * mPauseY - mNewPlayViewHeight
                                        / 2);
                        mAnimY.setDuration((long) (mPauseTime * 1000));
                        // The field is assigned before start, so closeAnim and allAnimalIsFinish
                        // can see this set while it runs.
                        mPauseAnimSet = new AnimatorSet();
                        mPauseAnimSet.play(mAnimX).with(mAnimY);
                        mPauseAnimSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(
                                    android.animation.Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(
                                    android.animation.Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(
                                    android.animation.Animator animation) {
                                // The pause callback fires before the exit leg is built, so the
                                // listener sees the view at the pause point.
                                if (animalEndCallBack != null) {
                                    animalEndCallBack.pauseAnimalEnd();
                                }
                                // The exit leg moves the view from the pause point to the exit
                                // point. For example, with root width 1000, pause x 0.5 and exit
                                // x 0.2, the end point is 200 before the half-width offset.
                                if ("3".equals(AnimType)) {
                                    ObjectAnimator mAnimX = ObjectAnimator
                                            .ofFloat(
                                                    v_image,
                                                    "translationX",
                                                    mRootViewWidth
                                                            * mPauseX
                                                            - mNewPlayViewWidth
                                                            / 2,
                                                    mRootViewWidth
                                                            * mExitX
                                                            - mNewPlayViewWidth
                                                            / 2);
                                    // The exit leg runs for the exit trail's time, mExitTime.
                                    mAnimX.setDuration((long) (mExitTime * 1000));
                                    // TODO
                                    // 去实际操作的时候根据实际情况进行坐标系转换
                                    ObjectAnimator mAnimY = ObjectAnimator
                                            .ofFloat(
                                                    v_image,
                                                    "translationY",
                                                    mRootViewHeight
                                                            * mPauseY
                                                            - mNewPlayViewHeight
                                                            / 2,
                                                    mRootViewHeight
                                                            * mExitY
                                                            - mNewPlayViewHeight
                                                            / 2);
                                    mAnimY.setDuration((long) (mExitTime * 1000));
                                    // Alpha and scale start from the pause values that the enter
                                    // leg ended on, so the exit leg continues without a jump.
                                    ObjectAnimator mAlpha = ObjectAnimator
                                            .ofFloat(v_image, "alpha",
                                                    mPauseAlpha, mExitAlpha);
                                    mAlpha.setDuration((long) (mExitTime * 1000));
                                    ObjectAnimator mScaleX = ObjectAnimator
                                            .ofFloat(v_image, "scaleX",
                                                    mPauseScale, mExitScale);
                                    mScaleX.setDuration((long) (mExitTime * 1000));
                                    ObjectAnimator mScaleY = ObjectAnimator
                                            .ofFloat(v_image, "scaleY",
                                                    mPauseScale, mExitScale);
                                    mScaleY.setDuration((long) (mExitTime * 1000));
                                    // As with the pause set, the field is stored before start so
                                    // closeAnim can end this set.
                                    mExitAnimSet = new AnimatorSet();
                                    mExitAnimSet.play(mAnimX).with(mAnimY)
                                            .with(mAlpha).with(mScaleX)
                                            .with(mScaleY);
                                    mExitAnimSet.addListener(new Animator.AnimatorListener() {

                                        @Override
                                        public void onAnimationStart(
                                                android.animation.Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(
                                                android.animation.Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(
                                                android.animation.Animator animation) {
                                            // This is the last callback of a type "3" chain.
                                            // Nothing is started after it.
                                            if (null != animalEndCallBack) {
                                                animalEndCallBack.quitAnimalEnd();
                                            }
                                        }

                                        @Override
                                        public void onAnimationCancel(
                                                android.animation.Animator animation) {

                                        }
                                    });
                                    mExitAnimSet.start();
                                }
                            }

                            @Override
                            public void onAnimationCancel(
                                    android.animation.Animator animation) {

                            }
                        });
                        // AnimType "2" ends the chain when this set finishes, after
                        // pauseAnimalEnd.
                        mPauseAnimSet.start();
                    }
                }

                @Override
                public void onAnimationCancel(android.animation.Animator animation) {

                }
            });
            // start returns at once. The legs and callbacks that follow run later, from the
            // animation callbacks.
            mEnterAnimSet.start();
        }

    }

    /**
     * end, unlike cancel, delivers onAnimationEnd, so the listeners above can run during this
     * call. The pause and exit fields are read only after the earlier end returns, so a set that
     * those listeners just started is also ended. Sets that were never created are skipped.
     */
    public void closeAnim() {
        if (mEnterAnimSet != null)
            mEnterAnimSet.end();
        if (mPauseAnimSet != null)
            mPauseAnimSet.end();
        if (mExitAnimSet != null)
            mExitAnimSet.end();
    }

    /**
     * These package-visible fields hold the per-leg sizes and scale factors derived in the start
     * methods. The end listeners read mPauseScale and mExitScale from here when they build later
     * legs.
     */
    float mEnterPlayViewWidth = 0, mEnterScale = 0, mPausePlayViewWidth = 0,
            mPausePlayViewHeight = 0, mPauseScale = 0, mExitPlayViewWidth = 0,
            mExitScale = 0;

    /**
     * Resizes the view so it keeps its aspect ratio. wtype "1" sets height to rootH * w, and wtype
     * "2" sets width to rootW * w. For example, with layout 200x100, root height 2000, wtype "1"
     * and w 0.5, height becomes 1000 and width 200 * 2000 * 0.5 / 100 = 2000.
     */
    private void setPlayViewSize(ImageView v_image,
                                 AnimTrailEntity trailEntity, int mRootViewWidth,
                                 int mRootViewHeight) {
        // These are the layout params' values, not measured sizes. Negative layout constants in
        // them would feed straight into the arithmetic below.
        int width = v_image.getLayoutParams().width;
        int height = v_image.getLayoutParams().height;
        if (CommonData.isFloatNumeric(trailEntity.w)) {
            Float scale = Float.parseFloat(trailEntity.w);
            // A zero or negative w, like a non-numeric one, leaves the view as it is.
            if (scale > 0) {
                if (mLayoutParamsType == 1) {
                    if ("1".equals(trailEntity.wtype)) {
                        // Division is done in float because scale is a float. A zero height gives
                        // infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0,
                        // rather than throwing.
                        v_image.setLayoutParams(new LinearLayout.LayoutParams(
                                (int) (width * mRootViewHeight * scale / height),
                                (int) (mRootViewHeight * scale)));
                    } else if ("2".equals(trailEntity.wtype)) {
                        // The new params carry only width and height, so margins, weights or rules
                        // held by the old params are not kept.
                        v_image.setLayoutParams(new LinearLayout.LayoutParams(
                                (int) (mRootViewWidth * scale),
                                (int) (height * mRootViewWidth * scale / width)));
                    }
                } else if (mLayoutParamsType == 2) {
                    if ("1".equals(trailEntity.wtype)) {
                        // Same sizing as the LinearLayout branch, but built as RelativeLayout
                        // params for mLayoutParamsType 2.
                        v_image.setLayoutParams(new RelativeLayout.LayoutParams(
                                (int) (width * mRootViewHeight * scale / height),
                                (int) (mRootViewHeight * scale)));
                    } else if ("2".equals(trailEntity.wtype)) {
                        v_image.setLayoutParams(new RelativeLayout.LayoutParams(
                                (int) (mRootViewWidth * scale),
                                (int) (height * mRootViewWidth * scale / width)));
                    }
                }
            }
        }
    }

    /**
     * Null until setAnimalEndCallBack is called, and every callback call checks for null. The
     * field is read when each leg ends, so a listener set after start still receives the callbacks
     * that follow.
     */
    private AnimalEndListener animalEndCallBack;

    public void setAnimalEndCallBack(AnimalEndListener animalEndCallBack) {
        this.animalEndCallBack = animalEndCallBack;
    }

    /**
     * Implements every AnimalListener method with an empty body, so a caller can subclass it and
     * override only the callbacks it needs.
     */
    public static class AnimalEndListener implements
            UyiLiveInterface.AnimalListener {

        @Override
        public void enterAnimmalEnd() {

        }

        @Override
        public void pauseAnimalEnd() {

        }

        @Override
        public void quitAnimalEnd() {

        }
    }

    /**
     * 动画是否处于运行状态
     */
    public boolean allAnimalIsFinish() {
        // isFinish ends up true while any created leg is running. It is false when none is running
        // or no enter set exists yet.
        boolean isFinish = false;
        // The branches follow the order in which sets are created. An exit set can exist only once
        // a pause set does, so no other combination arises. Sets left from earlier chains are
        // included, but closeAnim has ended them.
        if (mEnterAnimSet != null && mPauseAnimSet != null
                && mExitAnimSet != null) {
            isFinish = mEnterAnimSet.isRunning() || mPauseAnimSet.isRunning()
                    || mExitAnimSet.isRunning();
        } else if (mEnterAnimSet != null && mPauseAnimSet != null) {
            isFinish = mEnterAnimSet.isRunning() || mPauseAnimSet.isRunning();
        } else if (mEnterAnimSet != null) {
            isFinish = mEnterAnimSet.isRunning();
        }
        return isFinish;
    }


    /**
     * 开启动画
     */
    public void startDazzAnim(View mRootView, View v_image, ArrayList<AnimTrailEntity> mTrailList) {
        // Repeats startAnim step for step for any View, sizing it with setDazzViewSize. It shares
        // the same fields and sets, so it also ends a chain started by startAnim.
        closeAnim();
        int mRootViewWidth = mRootView.getWidth();
        int mRootViewHeight = mRootView.getHeight();
        int[] mLocation = new int[2];
        mRootView.getLocationOnScreen(mLocation);

        // Null or empty input does nothing beyond the closeAnim call above.
        if (null != mTrailList && mTrailList.size() > 0) {
            AnimTrailEntity mEnterTrail = null, mPauseTrail = null,
                    mExitTrail = null;
            // The last entry of each type wins, and unknown types are skipped.
            for (int i = 0; i < mTrailList.size(); i++) {
                AnimTrailEntity t = mTrailList.get(i);
                if ("1".equals(t.type)) {
                    mEnterTrail = t;
                } else if ("2".equals(t.type)) {
                    mPauseTrail = t;
                } else if ("3".equals(t.type)) {
                    mExitTrail = t;
                }
            }
            if (null != mEnterTrail) {
                if (CommonData.isFloatNumeric(mEnterTrail.x))
                    mEnterX = Float.parseFloat(mEnterTrail.x);
                if (CommonData.isFloatNumeric(mEnterTrail.y))
                    mEnterY = Float.parseFloat(mEnterTrail.y);
                if (CommonData.isFloatNumeric(mEnterTrail.time))
                    mEnterTime = Float.parseFloat(mEnterTrail.time);
                if (CommonData.isFloatNumeric(mEnterTrail.alpha))
                    mEnterAlpha = Float.parseFloat(mEnterTrail.alpha);
                if (CommonData.isFloatNumeric(mEnterTrail.w))
                    mEnterW = Float.parseFloat(mEnterTrail.w);
            }
            if (null != mPauseTrail) {
                if (CommonData.isFloatNumeric(mPauseTrail.x))
                    mPauseX = Float.parseFloat(mPauseTrail.x);
                if (CommonData.isFloatNumeric(mPauseTrail.y))
                    mPauseY = Float.parseFloat(mPauseTrail.y);
                if (CommonData.isFloatNumeric(mPauseTrail.time))
                    mPauseTime = Float.parseFloat(mPauseTrail.time);
                if (CommonData.isFloatNumeric(mPauseTrail.alpha))
                    mPauseAlpha = Float.parseFloat(mPauseTrail.alpha);
                if (CommonData.isFloatNumeric(mPauseTrail.w))
                    mPauseW = Float.parseFloat(mPauseTrail.w);
            }
            if (null != mExitTrail) {
                if (CommonData.isFloatNumeric(mExitTrail.x))
                    mExitX = Float.parseFloat(mExitTrail.x);
                if (CommonData.isFloatNumeric(mExitTrail.y))
                    mExitY = Float.parseFloat(mExitTrail.y);
                if (CommonData.isFloatNumeric(mExitTrail.time))
                    mExitTime = Float.parseFloat(mExitTrail.time);
                if (CommonData.isFloatNumeric(mExitTrail.alpha))
                    mExitAlpha = Float.parseFloat(mExitTrail.alpha);
                if (CommonData.isFloatNumeric(mExitTrail.w))
                    mExitW = Float.parseFloat(mExitTrail.w);
            }
            // Without both enter and pause nothing runs, but the values parsed above are kept for
            // later calls.
            if (null == mEnterTrail || null == mPauseTrail) {

                return;
            }
            // As in startAnim, only the enter trail's w and wtype change the layout size.
            setDazzViewSize(v_image, mEnterTrail, mRootViewWidth,
                    mRootViewHeight);
            // These read the layout params just set, so the scale factors below are relative to
            // the resized view.
            int mNewPlayViewWidth = v_image.getLayoutParams().width;
            int mNewPlayViewHeight = v_image.getLayoutParams().height;
            // This is the same derivation as in startAnim. For example, with a wtype of "2", a
            // root width of 1000 and a resized width of 500, an exit w of 0.3 gives mExitScale =
            // 300 / 500 = 0.6.
            if ("1".equals(mEnterTrail.wtype)) {
                mEnterPlayViewWidth = (mNewPlayViewWidth * mRootViewHeight * mEnterW)
                        / mNewPlayViewHeight;
                mEnterScale = mEnterPlayViewWidth / mNewPlayViewWidth;
                mPausePlayViewWidth = (mNewPlayViewWidth * mRootViewHeight * mPauseW)
                        / mNewPlayViewHeight;
                mPausePlayViewHeight = mRootViewHeight * mPauseW;
                mPauseScale = mPausePlayViewWidth / mNewPlayViewWidth;
                mExitPlayViewWidth = (mNewPlayViewWidth * mRootViewHeight * mExitW)
                        / mNewPlayViewHeight;
                mExitScale = mExitPlayViewWidth / mNewPlayViewWidth;
            } else if ("2".equals(mEnterTrail.wtype)) {
                mEnterPlayViewWidth = mRootViewWidth * mEnterW;
                mEnterScale = mEnterPlayViewWidth / mNewPlayViewWidth;
                mPausePlayViewWidth = mRootViewWidth * mPauseW;
                mPausePlayViewHeight = (mNewPlayViewHeight * mRootViewWidth * mPauseW)
                        / mNewPlayViewWidth;
                mPauseScale = mPausePlayViewWidth / mNewPlayViewWidth;
                mExitPlayViewWidth = mRootViewWidth * mExitW;
                mExitScale = mExitPlayViewWidth / mNewPlayViewWidth;
            }

            // An enter x of 1 or more uses the edge position, and a smaller x centres the view on
            // the point, as in startAnim.
            ObjectAnimator mAnimX = ObjectAnimator.ofFloat(v_image,
                    "translationX", mEnterX >= 1 ? mRootViewWidth * mEnterX
                    : mRootViewWidth * mEnterX - mNewPlayViewWidth / 2,
                    mRootViewWidth * mPauseX - mNewPlayViewWidth / 2);
            mAnimX.setDuration((long) (mEnterTime * 1000));
            // A y of 0 or below starts the view one full height above the given point, and a
            // positive y centres it on the point.
            float mCurY = mEnterY > 0 ? mRootViewHeight * mEnterY
                    - mNewPlayViewHeight / 2 : mRootViewHeight * mEnterY
                    - mNewPlayViewHeight;
            ObjectAnimator mAnimY = ObjectAnimator.ofFloat(v_image,
                    "translationY", mCurY,
                    mRootViewHeight * mPauseY - mNewPlayViewHeight / 2);
            mAnimY.setDuration((long) (mEnterTime * 1000));
            ObjectAnimator mAlpha = ObjectAnimator.ofFloat(v_image, "alpha",
                    mEnterAlpha, mPauseAlpha);
            mAlpha.setDuration((long) (mEnterTime * 1000));
            ObjectAnimator mScaleX = ObjectAnimator.ofFloat(v_image, "scaleX",
                    mEnterScale, mPauseScale);
            mScaleX.setDuration((long) (mEnterTime * 1000));
            ObjectAnimator mScaleY = ObjectAnimator.ofFloat(v_image, "scaleY",
                    mEnterScale, mPauseScale);
            mScaleY.setDuration((long) (mEnterTime * 1000));
            // All five animators share the enter duration and start together.
            mEnterAnimSet = new AnimatorSet();
            mEnterAnimSet.play(mAnimX).with(mAnimY).with(mAlpha).with(mScaleX)
                    .with(mScaleY);
            // Captured locals fix the root and view sizes for all later legs. The leg positions
            // and scales are read from fields when each callback runs.
            mEnterAnimSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(
                        android.animation.Animator animation) {

                }

                @Override
                public void onAnimationRepeat(
                        android.animation.Animator animation) {

                }

                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (animalEndCallBack != null) {
                        animalEndCallBack.enterAnimmalEnd();
                    }
                    // Only AnimType "2" or "3" continues past the enter leg.
                    if ("2".equals(AnimType)
                            || "3".equals(AnimType)) {
                        // Equal from and to values hold the view at the pause point for
                        // mPauseTime.
                        ObjectAnimator mAnimX = ObjectAnimator.ofFloat(
                                v_image,
                                "translationX",
                                mRootViewWidth * mPauseX - mNewPlayViewWidth / 2,
                                mRootViewWidth * mPauseX - mNewPlayViewWidth / 2);
                        mAnimX.setDuration((long) (mPauseTime * 1000));
                        ObjectAnimator mAnimY = ObjectAnimator.ofFloat(
                                v_image,
                                "translationY",
                                mRootViewHeight * mPauseY
                                        - mNewPlayViewHeight / 2,
                                mRootViewHeight * mPauseY - mNewPlayViewHeight
                                        / 2);
                        mAnimY.setDuration((long) (mPauseTime * 1000));
                        // The field is stored before start so closeAnim and allAnimalIsFinish can
                        // reach this set.
                        mPauseAnimSet = new AnimatorSet();
                        mPauseAnimSet.play(mAnimX).with(mAnimY);
                        mPauseAnimSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(
                                    android.animation.Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(
                                    android.animation.Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(
                                    android.animation.Animator animation) {
                                // The pause callback comes before any exit leg is created.
                                if (animalEndCallBack != null) {
                                    animalEndCallBack.pauseAnimalEnd();
                                }
                                // Only AnimType "3" moves on from the pause point to the exit leg.
                                if ("3".equals(AnimType)) {
                                    ObjectAnimator mAnimX = ObjectAnimator
                                            .ofFloat(
                                                    v_image,
                                                    "translationX",
                                                    mRootViewWidth
                                                            * mPauseX
                                                            - mNewPlayViewWidth
                                                            / 2,
                                                    mRootViewWidth
                                                            * mExitX
                                                            - mNewPlayViewWidth
                                                            / 2);
                                    // As in startAnim, the exit leg uses the exit duration.
                                    mAnimX.setDuration((long) (mExitTime * 1000));
                                    // TODO
                                    // 去实际操作的时候根据实际情况进行坐标系转换
                                    ObjectAnimator mAnimY = ObjectAnimator
                                            .ofFloat(
                                                    v_image,
                                                    "translationY",
                                                    mRootViewHeight
                                                            * mPauseY
                                                            - mNewPlayViewHeight
                                                            / 2,
                                                    mRootViewHeight
                                                            * mExitY
                                                            - mNewPlayViewHeight
                                                            / 2);
                                    mAnimY.setDuration((long) (mExitTime * 1000));
                                    // Alpha and scale continue from the pause values to the exit
                                    // values over the same exit duration.
                                    ObjectAnimator mAlpha = ObjectAnimator
                                            .ofFloat(v_image, "alpha",
                                                    mPauseAlpha, mExitAlpha);
                                    mAlpha.setDuration((long) (mExitTime * 1000));
                                    ObjectAnimator mScaleX = ObjectAnimator
                                            .ofFloat(v_image, "scaleX",
                                                    mPauseScale, mExitScale);
                                    mScaleX.setDuration((long) (mExitTime * 1000));
                                    ObjectAnimator mScaleY = ObjectAnimator
                                            .ofFloat(v_image, "scaleY",
                                                    mPauseScale, mExitScale);
                                    mScaleY.setDuration((long) (mExitTime * 1000));
                                    // The field is assigned before start, as for the other legs.
                                    mExitAnimSet = new AnimatorSet();
                                    mExitAnimSet.play(mAnimX).with(mAnimY)
                                            .with(mAlpha).with(mScaleX)
                                            .with(mScaleY);
                                    mExitAnimSet.addListener(new Animator.AnimatorListener() {

                                        @Override
                                        public void onAnimationStart(
                                                android.animation.Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(
                                                android.animation.Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(
                                                android.animation.Animator animation) {
                                            // This is the final callback of the chain.
                                            if (null != animalEndCallBack) {
                                                animalEndCallBack.quitAnimalEnd();
                                            }
                                        }

                                        @Override
                                        public void onAnimationCancel(
                                                android.animation.Animator animation) {

                                        }
                                    });
                                    mExitAnimSet.start();
                                }
                            }

                            @Override
                            public void onAnimationCancel(
                                    android.animation.Animator animation) {

                            }
                        });
                        // For AnimType "2", the chain ends after this set and pauseAnimalEnd.
                        mPauseAnimSet.start();
                    }
                }

                @Override
                public void onAnimationCancel(android.animation.Animator animation) {

                }
            });
            // start returns at once, and the later legs are built from the listeners.
            mEnterAnimSet.start();
        }
    }



    /**
     * Same sizing rules as setPlayViewSize, applied to any View. The new params hold only width
     * and height, and a w that is not a positive number leaves the layout unchanged.
     */
    private void setDazzViewSize(View v_image,
                                 AnimTrailEntity trailEntity, int mRootViewWidth,
                                 int mRootViewHeight) {
        int width = v_image.getLayoutParams().width;
        int height = v_image.getLayoutParams().height;
        if (CommonData.isFloatNumeric(trailEntity.w)) {
            Float scale = Float.parseFloat(trailEntity.w);
            // A zero or negative scale skips resizing, so the start method then scales against the
            // view's existing layout size.
            if (scale > 0) {
                if (mLayoutParamsType == 1) {
                    if ("1".equals(trailEntity.wtype)) {
                        v_image.setLayoutParams(new LinearLayout.LayoutParams(
                                (int) (width * mRootViewHeight * scale / height),
                                (int) (mRootViewHeight * scale)));
                    } else if ("2".equals(trailEntity.wtype)) {
                        v_image.setLayoutParams(new LinearLayout.LayoutParams(
                                (int) (mRootViewWidth * scale),
                                (int) (height * mRootViewWidth * scale / width)));
                    }
                } else if (mLayoutParamsType == 2) {
                    if ("1".equals(trailEntity.wtype)) {
                        v_image.setLayoutParams(new RelativeLayout.LayoutParams(
                                (int) (width * mRootViewHeight * scale / height),
                                (int) (mRootViewHeight * scale)));
                    } else if ("2".equals(trailEntity.wtype)) {
                        v_image.setLayoutParams(new RelativeLayout.LayoutParams(
                                (int) (mRootViewWidth * scale),
                                (int) (height * mRootViewWidth * scale / width)));
                    }
                }
            }
        }
    }

}
