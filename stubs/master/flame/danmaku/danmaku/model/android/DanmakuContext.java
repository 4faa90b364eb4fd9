// Part of a small working replacement for the DanmakuFlameMaster library (no registry here serves it): the settings of a comment view.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public int danmakuStyle;
    public float danmakuStyleValue;
    public boolean duplicateMergingEnabled;
    public float scrollSpeedFactor = 1.0f;
    public BaseCacheStuffer cacheStuffer;
    public final Map<Integer, Integer> maximumLines = new HashMap<Integer, Integer>();
    public final Map<Integer, Boolean> overlappingEnabled = new HashMap<Integer, Boolean>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float value) {
        danmakuStyle = style;
        danmakuStyleValue = value;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    /** A factor on the time a comment takes to cross the view: larger is slower. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        if (stuffer != null) {
            stuffer.setProxy(proxy);
        }
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> pairs) {
        maximumLines.clear();
        if (pairs != null) {
            maximumLines.putAll(pairs);
        }
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
        overlappingEnabled.clear();
        if (pairs != null) {
            overlappingEnabled.putAll(pairs);
        }
        return this;
    }

    public int getMaximumLinesFor(int type) {
        Integer lines = maximumLines.get(type);
        return lines == null || lines <= 0 ? Integer.MAX_VALUE : lines;
    }

    static boolean isScroll(BaseDanmaku danmaku) {
        return danmaku.getType() == BaseDanmaku.TYPE_SCROLL_RL || danmaku.getType() == BaseDanmaku.TYPE_SCROLL_LR;
    }
}
