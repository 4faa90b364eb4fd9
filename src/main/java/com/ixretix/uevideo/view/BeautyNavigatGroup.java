/*
 * LinearLayout that keeps one BeautyNavigatButton child selected. Each button added gets a
 * listener: when that button is selected, the listener deselects the previous child by id, passes
 * the new id to OnSelectBeaytyItem and records it. After inflation the first child is selected,
 * which starts this chain.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixretix.uevideo.pushlive.LiveroomBeautyPopLogic;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;

public class BeautyNavigatGroup extends LinearLayout {
    /**
     * -1 means nothing selected yet. Ids are looked up with findViewById, so buttons need distinct
     * ids.
     */
    private int currentSelectViewId = -1;
    private LiveroomBeautyPopLogic.OnSelectBeaytyItem selectBeaytyItem;

    public BeautyNavigatGroup(Context context) {
        super(context);
    }

    public BeautyNavigatGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeautyNavigatGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getCurrentSelectViewId() {
        return currentSelectViewId;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The listener is attached in addView, so buttons added from XML and from code are both
        // covered. Other child types are added without one.
        if (child instanceof BeautyNavigatButton)
            ((BeautyNavigatButton) child)
                    .setOnSelectedChangeListener(
                            new UyiLiveInterface.OnSelectedChangeListener() {
                                @Override
                                public void selectChanged(int id, boolean isSelected) {
                                    // Deselection calls report false and are ignored here, so
                                    // there is no recursion. Example: current 5, tap 7: view 5 is
                                    // set false, selectid(7) is called, current becomes 7. If 7 is
                                    // tapped again it is first set false here, but the button
                                    // calls super.setSelected(true) after this returns, so it ends
                                    // selected.
                                    if (isSelected) {
                                        if (currentSelectViewId != -1) {
                                            BeautyNavigatGroup.this
                                                    .findViewById(currentSelectViewId)
                                                    .setSelected(false);
                                        }
                                        if (selectBeaytyItem != null)
                                            selectBeaytyItem.selectid(id);
                                        currentSelectViewId = id;
                                    }
                                }
                            });
        super.addView(child, index, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Assumes the first child is a BeautyNavigatButton. Its listener is already attached by
        // addView, so selection runs through the handler above, but selectBeaytyItem is told only
        // if it was set before this point.
        if (this.getChildCount() > 0)
            ((BeautyNavigatButton) this.getChildAt(0)).setSelected(true);
    }

    /**
     * A listener set after inflation does not hear of the initial selection, only of later ones.
     */
    public void setOnSelectBeaytyItem(
            LiveroomBeautyPopLogic.OnSelectBeaytyItem selectBeaytyItem) {
        this.selectBeaytyItem = selectBeaytyItem;
    }
}
