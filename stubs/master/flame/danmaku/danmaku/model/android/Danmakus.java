// Part of a small working replacement for the DanmakuFlameMaster library (no registry here serves it): a list of comments in the order of their times.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {

    private final List<BaseDanmaku> mItems = new ArrayList<BaseDanmaku>();

    public void addItem(BaseDanmaku item) {
        int i = mItems.size();
        while (i > 0 && mItems.get(i - 1).getTime() > item.getTime()) {
            i--;
        }
        mItems.add(i, item);
    }

    public List<BaseDanmaku> getItems() {
        return mItems;
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public BaseDanmaku first() {
        return mItems.isEmpty() ? null : mItems.get(0);
    }

    @Override
    public BaseDanmaku last() {
        return mItems.isEmpty() ? null : mItems.get(mItems.size() - 1);
    }

    @Override
    public boolean isEmpty() {
        return mItems.isEmpty();
    }
}
