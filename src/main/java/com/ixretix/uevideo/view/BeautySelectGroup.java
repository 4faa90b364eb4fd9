/*
 * LinearLayout that keeps one BeautySelectButton child selected. Each button added gets a listener
 * that, when the button becomes selected, deselects the previously selected child by id, notifies
 * OnSelectBeaytyItem and records the new id. The first child is selected once inflation finishes.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixretix.uevideo.pushlive.LiveroomBeautyPopLogic;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;

public class BeautySelectGroup extends LinearLayout {
    /**
     * -1 stands for no selection. The stored id is found again through findViewById, so each
     * button needs a distinct id.
     */
    private int currentSelectViewId = -1;
    private LiveroomBeautyPopLogic.OnSelectBeaytyItem selectBeaytyItem;

    public BeautySelectGroup(Context context) {
        super(context);
    }

    public BeautySelectGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeautySelectGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getCurrentSelectViewId() {
        return currentSelectViewId;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Hooking in through addView covers XML and code additions alike. Children that are not
        // BeautySelectButton get no listener.
        if (child instanceof BeautySelectButton)
            ((BeautySelectButton) child)
                    .setOnSelectedChangeListener(
                            new UyiLiveInterface.OnSelectedChangeListener() {
                                @Override
                                public void selectChanged(int id, boolean isSelected) {
                                    // False reports from the deselect call below are ignored,
                                    // which prevents recursion. Example: selected 3, tap 8: button
                                    // 3 is set false (image back to normal), selectid(8) runs,
                                    // current becomes 8. Tapping 8 again deselects it here first,
                                    // but the button then sets super selected true after the
                                    // listener returns.
                                    if (isSelected) {
                                        if (currentSelectViewId != -1) {
                                            BeautySelectGroup.this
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
        // The cast requires the first child to be a BeautySelectButton. selectBeaytyItem hears
        // this initial selection only if it was set earlier.
        if (this.getChildCount() > 0)
            ((BeautySelectButton) this.getChildAt(0)).setSelected(true);
    }

    /**
     * Setting the callback after inflation means only later selections are reported.
     */
    public void setOnSelectBeaytyItem(
            LiveroomBeautyPopLogic.OnSelectBeaytyItem selectBeaytyItem) {
        this.selectBeaytyItem = selectBeaytyItem;
    }
}
