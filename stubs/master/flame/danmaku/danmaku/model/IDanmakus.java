// Part of a small working replacement for the DanmakuFlameMaster library (no registry here serves it): a set of comments.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
    int size();

    BaseDanmaku first();

    BaseDanmaku last();

    boolean isEmpty();
}
