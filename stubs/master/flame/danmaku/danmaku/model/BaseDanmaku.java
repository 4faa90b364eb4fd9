// Part of a small working replacement for the DanmakuFlameMaster library (no registry here serves it): one comment: its text, look and the time it enters.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_SCROLL_LR = 6;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    public int padding = 0;
    public byte priority = 0;
    public boolean isLive;
    public float textSize = -1;
    public int textColor = 0xFFFFFFFF;
    public int textShadowColor = 0;
    private final int mType;
    private long mTime;

    public BaseDanmaku(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }
}
