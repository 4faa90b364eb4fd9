/*
 * Wraps the input method manager to toggle, show or hide the soft keyboard for a given view, using
 * the context captured at construction. getInstance builds a new object on each call, so nothing
 * is shared between callers.
 */
package com.ixretix.uevideo.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 系统级共用工具
 *
 */
public class SystemControllerUtil {

    private Context ctx;

    public SystemControllerUtil(Context ctx) {
        this.ctx = ctx;

    }

    /**
     * 获取本类的实例
     *
     * @param ctx Context
     * @return SystemControllerUtil
     */
    public synchronized static SystemControllerUtil getInstance(Context ctx) {
        // Although synchronized, every call returns a new instance; nothing is cached.
        return new SystemControllerUtil(ctx);
    }

    /**
     * 切换软键盘显示或者隐藏
     */
    public void startKeybroad(View view) {
        InputMethodManager manager = ((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE));
        // toggleSoftInput flips the current keyboard state, then showSoftInput requests the
        // keyboard for the given view.
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 关闭键盘事件
     */
    public void shutdownKeybroad(View view) {
        // A null context or view does nothing; the window token comes from the view, so the view
        // must be attached to a window for the hide to act.
        if (ctx != null && view != null)
            ((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    public void showKeybroad(View view) {
        ((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

}
