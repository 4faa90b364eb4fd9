// Part of a small working replacement for the DanmakuFlameMaster library (no registry here serves it): the play clock of a comment view.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;

    public long update(long curr) {
        long d = curr - currMillisecond;
        currMillisecond = curr;
        return d;
    }
}
