// Part of a small working replacement for the DanmakuFlameMaster library (no registry here serves it): what a comment view offers and tells about taps.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public interface IDanmakuView {

    interface OnDanmakuClickListener {
        boolean onDanmakuClick(IDanmakus danmakus);

        boolean onDanmakuLongClick(IDanmakus danmakus);

        boolean onViewClick(IDanmakuView view);
    }

    void addDanmaku(BaseDanmaku item);

    long getCurrentTime();
}
