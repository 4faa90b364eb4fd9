/*
 * Shows a guide overlay, inflated from its own layout, as a popup window at the bottom of the
 * screen.
 */
package com.ixretix.uevideo.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixretix.uevideo.activity.R;

public class GuidePopup extends BasePopupWindow {
    Context mContext;
    public View guideRootView;

    public GuidePopup(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Ignores the view passed in and installs the inflated guide layout instead. With no Context
     * it does nothing, which leaves guideRootView null.
     */
    @Override
    public void setContentView(View contentView) {
        if (mContext == null) {
            return;
        }
        guideRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_over_chatroomactivity, null);
        RelativeLayout guide_rela = (RelativeLayout) guideRootView.findViewById(R.id.guide_layout);
        final Button know_bt = (Button) guideRootView.findViewById(R.id.know_bt);

        // Returning true marks every touch on the overlay as handled, so none is passed on.
        guideRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
        know_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        super.setContentView(guideRootView);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    /**
     * Anchors on guideRootView itself, so setContentView must first have built that view with a
     * non-null Context.
     */
    public void show() {
        showAtLocation(guideRootView, Gravity.BOTTOM, 0, 0);
    }
}
