/*
 * Plays a hammer frame animation in a small square popup at a given screen point, then closes the
 * popup and reports completion through a callback. showPopupWindow records the position, type and
 * callback. getHammerAnimView builds the view, starts the animation and schedules the close after
 * the sum of the frame durations. isAnimationDrawable returns true from that build until the
 * scheduled close runs.
 */
package com.ixretix.uevideo.popwindow;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.util.DipUtils;

public class HammerPopLogic {

    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private int xCoordinate = 0;
    private int yCoordinate = 0;
    private int mHight = 0;
    private boolean isAnimDrawable = false;

    private String mType = "0";
    private AnimationDrawable mAnimationDrawable;

    private UyiCommonCallBack mCallback;

    public HammerPopLogic(Activity activity) {
        this.mActivity = activity;
        // The popup and its image are both squares of 72 dp converted to pixels.
        mHight = DipUtils.dip2px(activity, 72.0f);
    }

    /**
     * 获取该类的实例
     */
    public static HammerPopLogic getInstance(Activity activity) {
        // Returns a new object on each call, not a shared one.
        return new HammerPopLogic(activity);
    }

    /**
     * 显示popwindow（锤子）
     *
     * @param xCoordinate:锤子 x坐标
     * @param yCoordinate：锤子y坐标
     * @param type:金锤子：1，普通锤子：0
     */
    @SuppressWarnings("deprecation")
    public void showPopupWindow(int xCoordinate, int yCoordinate, String type, UyiCommonCallBack callback) {
        this.xCoordinate = xCoordinate;
        this.yCoordinate = yCoordinate;
        this.mCallback = callback;
        this.mType = type;

        // The view is built before the popup check, so the animation and its timed close start on
        // every call.
        View view = getHammerAnimView();
        PopupWindow pw = null;
        if (mPopupWindow == null) {
            pw = new PopupWindow(view, mHight, mHight);
            mPopupWindow = pw;
        }

        // The popup takes no key focus, and touches outside it are not delivered to it.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAtLocation(view, Gravity.LEFT | Gravity.TOP, this.xCoordinate, this.yCoordinate);
    }

    /**
     * 获取动画的布局
     */
    private View getHammerAnimView() {
        isAnimDrawable = true;
        LinearLayout ll = new LinearLayout(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mHight, mHight);
        ll.setLayoutParams(params);

        ImageView iv = new ImageView(mActivity);
        iv.setLayoutParams(params);
        // mType "0" selects the silver drawable and "1" the gold one. The background must be a
        // frame-list drawable for the cast below to work.
        if ("0".equals(mType)) {//普通锤子
            iv.setBackgroundResource(R.drawable.silverhammer);
        } else if ("1".equals(mType)) {//大锤子
            iv.setBackgroundResource(R.drawable.goldhammer);
        }
        //在xml中配置的frame list，AnimationDrawable
        mAnimationDrawable = (AnimationDrawable) iv.getBackground();

        //获得动画播放的总时长
        int totalDuration = 0;
        // For example, 12 frames of 50 ms each give totalDuration = 600, so the close runs 600 ms
        // after this point.
        for (int i = 0; i < mAnimationDrawable.getNumberOfFrames(); i++) {
            totalDuration += mAnimationDrawable.getDuration(i);
        }
        //设置延时关闭popwindow
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                isAnimDrawable = false;
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                // The callback runs after the popup is closed and mPopupWindow is cleared, so the
                // next show creates a new window.
                mCallback.commonCallback(true, null, null);
            }
        }, totalDuration);
        mAnimationDrawable.start(); // 开始动画
        ll.addView(iv);
        return ll;
    }

    /**
     * 判断是否在播放动画
     */
    public boolean isAnimationDrawable() {
        return isAnimDrawable;
    }

}
