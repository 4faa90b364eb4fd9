package com.ixretix.uevideo.callback;

import com.ixretix.uevideo.http.entity.GetIDGoodsInfoEntity;

/**
 * Told by the goods list when the user joins a draw, and where the tapped item sits.
 */
public interface JoinSnatchTreasureCallBack {
    void immediatelyJoin(GetIDGoodsInfoEntity entity, int position, boolean isAll);

    void smoothScroll(int itemY);
}
