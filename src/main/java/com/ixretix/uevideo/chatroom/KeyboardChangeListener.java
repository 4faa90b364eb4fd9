/*
 * Detects the soft keyboard showing or hiding by watching the height of the activity's content
 * view on every global layout pass. The constructor finds the content view and registers this
 * object with its view tree observer. The first non-zero height is kept as the reference, and each
 * later height change is compared with it and reported to the KeyBoardListener, if one is set.
 * destroy removes the registration.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.util.DipUtils;

public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private View mContentView;
    /**
     * Last non-zero content height seen; zero means nothing has been recorded yet, and that is
     * what marks the first measurement.
     */
    private int mPreHeight;
    /**
     * Height from the first non-zero layout, taken as the keyboard-hidden height. It is never
     * updated afterwards, so any later change to the window's own size is also read as a keyboard
     * change.
     */
    private int mOriginHeight;

    private KeyBoardListener mKeyBoardListen;

    public void setKeyBoardListener(KeyBoardListener keyBoardListen) {
        mKeyBoardListen = keyBoardListen;
    }

    public KeyboardChangeListener(Activity contextObj) {
        // With a null activity no observer is registered, so onGlobalLayout never runs and destroy
        // does nothing.
        if (null == contextObj) {
            return;
        }

        //内容布局
        mContentView = findContentView(contextObj);
        if (null != mContentView) {
            addContentTreeObserver();
        }
    }

    private View findContentView(Activity contextObj) {
        return contextObj.findViewById(android.R.id.content);
    }

    private void addContentTreeObserver() {
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        int currHeight = mContentView.getHeight();
        // A zero height means the view is not laid out yet; skipping it keeps zero from being
        // stored as the origin height.
        if (currHeight == 0) {
            return;
        }

        boolean hasChange = false;

        if (mPreHeight == 0) {
            mPreHeight = currHeight;
            mOriginHeight = currHeight;
            hasChange = false;
        } else {
            if (mPreHeight != currHeight) {
                mPreHeight = currHeight;
                hasChange = true;
            } else {
                hasChange = false;
            }
        }

        if (hasChange) {
            boolean isShow = true;
            int keyboardHeight = 0;
            // Example: origin 1800 px, current 1700 px gives keyboardHeight 100; at density 3,
            // 60dp is 180 px, so isShow is false but 100 is still reported. Going back to 1800
            // reports false with 0.
            if (mOriginHeight == currHeight) {
                isShow = false;
            } else {
                keyboardHeight = mOriginHeight - currHeight;
                // 高度变化不超过60dp时不视为键盘弹出
                if (keyboardHeight <= DipUtils.dip2px(MyApplicationProxy.getInstance().getApplication(), 60)) {
                    isShow = false;
                }
            }

            if (null != mKeyBoardListen) {
                mKeyBoardListen.onKeyboardChange(isShow, keyboardHeight);
            }
        }
    }

    public void destroy() {
        if (null != mContentView) {
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
