/*
 * Measures the soft keyboard with an invisible popup window that resizes with it. The constructor
 * builds the popup and hooks a layout listener to its content. start shows it over the activity's
 * content view. Each layout pass of the popup then recomputes the covered height, and only a
 * changed height reaches the single observer. close drops the observer and dismisses the popup.
 */
package com.ixretix.uevideo.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard's height for an activity whose own window does not resize: an
 * invisible, full-height popup window that resizes with the keyboard tells the observer how much
 * of the screen the keyboard covers.
 */
public class KeyboardHeightProvider extends PopupWindow {

    private final Activity mActivity;
    private final View mPopupView;
    private final View mParentView;
    private KeyboardHeightObserver mObserver;
    private int mKeyboardHeight = 0;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        mActivity = activity;
        mPopupView = new LinearLayout(activity);
        setContentView(mPopupView);
        // ADJUST_RESIZE makes the popup's window shrink when the keyboard opens, and that
        // shrinking is what handleOnGlobalLayout measures.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mParentView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup out of the way, and full height gives it the whole screen to
        // shrink from.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        mPopupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                handleOnGlobalLayout();
            }
        });
    }

    /**
     * Shows the popup; call it once the activity's window is attached.
     */
    public void start() {
        // showAtLocation needs the parent's window token, which exists only once the activity
        // window is attached. A call while the popup already shows does nothing.
        if (!isShowing() && mParentView != null && mParentView.getWindowToken() != null) {
            showAtLocation(mParentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void close() {
        // The observer is dropped before dismissing, so no later layout pass reports to it.
        mObserver = null;
        dismiss();
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        mObserver = observer;
    }

    private void handleOnGlobalLayout() {
        Rect rect = new Rect();
        mPopupView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
        // Screen height minus the visible frame's bottom. On a 2000 px screen a frame ending at
        // 1200 gives 800, and one ending at 2000 gives 0; a negative difference becomes 0.
        int keyboardHeight = Math.max(0, screenHeight - rect.bottom);
        if (keyboardHeight != mKeyboardHeight) {
            // The stored height updates even with no observer, so an observer set later hears only
            // the next change.
            mKeyboardHeight = keyboardHeight;
            if (mObserver != null) {
                int orientation = mActivity.getResources().getConfiguration().orientation;
                // Any orientation other than portrait is reported as landscape.
                mObserver.onKeyboardHeightChanged(keyboardHeight, orientation == Configuration.ORIENTATION_PORTRAIT
                        ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE);
            }
        }
    }
}
