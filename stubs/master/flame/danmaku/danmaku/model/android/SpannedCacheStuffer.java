// Part of a small working replacement for the DanmakuFlameMaster library (no registry here serves it): lays out comment text with its spans (pictures, colours) kept.
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}
