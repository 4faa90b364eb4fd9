// Stand-in for DanmakuFlameMaster (a bullet-comment renderer that no registry here serves):
// only the members the room uses; DanmakuView keeps the comments and draws them scrolling
// from right to left.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
