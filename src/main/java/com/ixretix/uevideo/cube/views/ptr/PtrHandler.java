package com.ixretix.uevideo.cube.views.ptr;

import android.view.View;

/**
 * What a {@link PtrFrameLayout} asks and tells its owner: whether the content may be pulled
 * down now, and that a refresh has begun.
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
