// Stand-in for DanmakuFlameMaster (a bullet-comment renderer that no registry here serves):
// only the members the room uses; DanmakuView keeps the comments and draws them scrolling
// from right to left.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    int DANMAKU_STYLE_STROKEN = 2;
}
