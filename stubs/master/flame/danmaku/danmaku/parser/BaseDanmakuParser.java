// Part of a small working replacement for the DanmakuFlameMaster library (no registry here serves it): gives a comment view its first comments.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {

    private IDanmakus mDanmakus;

    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus() {
        if (mDanmakus == null) {
            mDanmakus = parse();
        }
        return mDanmakus;
    }
}
