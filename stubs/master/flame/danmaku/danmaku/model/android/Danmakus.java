// Stand-in for DanmakuFlameMaster (a bullet-comment renderer that no registry here serves):
// only the members the room uses; DanmakuView keeps the comments and draws them scrolling
// from right to left.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
    private final ArrayList<BaseDanmaku> mItems = new ArrayList<BaseDanmaku>();

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public BaseDanmaku last() {
        return mItems.isEmpty() ? null : mItems.get(mItems.size() - 1);
    }
}
