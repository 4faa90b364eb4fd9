// Stand-in for DanmakuFlameMaster (a bullet-comment renderer that no registry here serves):
// only the members the room uses; DanmakuView keeps the comments and draws them scrolling
// from right to left.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.IDanmakus;

public interface IDanmakuView {
    interface OnDanmakuClickListener {
        boolean onDanmakuClick(IDanmakus danmakus);

        boolean onDanmakuLongClick(IDanmakus danmakus);

        boolean onViewClick(IDanmakuView view);
    }
}
