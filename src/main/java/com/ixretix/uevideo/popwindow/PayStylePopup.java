/*
 * Shows a bottom-anchored list of recharge payment types in a full-screen popup while dimming the
 * host Activity. The caller stores the types with setData, then calls showPopup. The window and
 * its views are built on the first show and reused afterwards, and item taps go to the listener
 * given to the constructor. Closing the popup, by a tap on the background or by dismiss, starts
 * the animation that brightens the Activity again.
 */
package com.ixretix.uevideo.popwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.adapter.PayStyleAdapter;
import com.ixretix.uevideo.http.entity.GetRechargePayTypetEntity;

import java.util.ArrayList;
import java.util.List;

public class PayStylePopup {
    private View rootView;
    public Context context;
    private PopupWindow popupWindow;
    private ListView paystyle_lv;
    private PayStyleAdapter mAdapter;

    private AdapterView.OnItemClickListener listener;


    /**
     * This is the one list the adapter is built with; setData refills it in place and getData
     * returns it directly.
     */
    private ArrayList<GetRechargePayTypetEntity> mPayTypeList = new ArrayList<GetRechargePayTypetEntity>();


    /**
     * context must be an Activity, because it is cast for the adapter and for both dimming
     * animations.
     */
    public PayStylePopup(Context context, AdapterView.OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showPopup() {
        // This block runs only on the first call; later calls just rebind the adapter and show the
        // window again.
        if (popupWindow == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.popup_paystyle, null);
            mAdapter = new PayStyleAdapter((Activity) context, mPayTypeList);
            paystyle_lv = (ListView) rootView.findViewById(R.id.paystyle_lv);
            paystyle_lv.setOnItemClickListener(listener);

            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setContentView(rootView);

            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            //添加pop窗口关闭事件
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismissBackgroundAnim();
                }
            });

            // The root view fills the window, so a tap on it outside the list closes the popup.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow.setAnimationStyle(R.style.PopupChatroomUserinfo); //设置窗口显示的动画效果
        }

        // The adapter is set again on every show, so the list reads the current contents of
        // mPayTypeList.
        paystyle_lv.setAdapter(mAdapter);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        showBackgroundAnim();
    }

    /**
     * Clears and refills the existing list instead of replacing it, so the adapter keeps the same
     * list object. No change notification is sent from here.
     */
    public void setData(List<GetRechargePayTypetEntity> list) {
        mPayTypeList.clear();
        mPayTypeList.addAll(list);
    }

    public ArrayList<GetRechargePayTypetEntity> getData() {
        return mPayTypeList;
    }

    public PayStyleAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Returns false until the first showPopup creates the window.
     */
    public boolean isShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow == null) {
            return;
        }
        popupWindow.dismiss();
    }

    //背景变暗动画
    private void showBackgroundAnim() {
        // Over 250 ms the Activity window's alpha falls from 1.0 to 0.5, and FLAG_DIM_BEHIND is
        // added on each frame.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.5f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float v = (float) animator.getAnimatedValue();
                Activity basePager = (Activity) context;
                Window window = basePager.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = v;
                window.setAttributes(params);
            }
        });
        valueAnimator.setDuration(250);
        valueAnimator.start();
    }

    //背景恢复正常
    private void dismissBackgroundAnim() {
        // The reverse of the dimming: over 250 ms alpha climbs from 0.5 back to 1.0, and
        // FLAG_DIM_BEHIND is cleared on each frame.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.5f, 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float v = (float) animator.getAnimatedValue();
                Activity basePager = (Activity) context;
                Window window = basePager.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = v;
                window.setAttributes(params);
            }
        });
        valueAnimator.setDuration(250);
        valueAnimator.start();
    }
}
