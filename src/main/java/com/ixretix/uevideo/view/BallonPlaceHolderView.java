/*
 * View whose two-argument setVisibility also forwards the new visibility and an animation type to
 * a registered BallonStatus callback. The single-argument setVisibility inherited from View does
 * not notify the callback.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixretix.uevideo.pushlive.UyiLiveInterface;

/**
 * @描述: 自定义的view控制气球显示
 */
public class BallonPlaceHolderView extends View {


    private UyiLiveInterface.BallonStatus mballonStatus;

    public BallonPlaceHolderView(Context context) {
        super(context);
    }

    public BallonPlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BallonPlaceHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 获取到气球关闭状态
     */
    public void setVisibility(int visibility, int anim_type) {
        // Visibility is applied before the callback runs, so the callback sees the view already in
        // its new state.
        super.setVisibility(visibility);
        if (mballonStatus != null)
            mballonStatus.ballonStatus(visibility, anim_type);
    }

    public void setBallonStatus(UyiLiveInterface.BallonStatus ballonStatus) {
        this.mballonStatus = ballonStatus;
    }
}
