// Stand-in for DanmakuFlameMaster (a bullet-comment renderer that no registry here serves):
// only the members the room uses; DanmakuView keeps the comments and draws them scrolling
// from right to left.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    /** 一条弹幕从右到左走完的时间 */
    private static final long DURATION = 4000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<BaseDanmaku> mDanmakus = new ArrayList<BaseDanmaku>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback mCallback;
    private DanmakuContext mContext;
    private long mStartTime = -1;
    private boolean mShown = true;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    /**
     * The listener is dropped, so no clicks are reported, unlike the library's view, which passes
     * comment and view clicks to it.
     */
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
    }

    /**
     * Parsing runs on the caller's thread and its comments are never put on screen; only
     * prepared() is posted to the callback, and updateTimer, danmakuShown and drawingFinished are
     * never called, unlike the library.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mContext = context;
        parser.getDanmakus();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    public void showFPS(boolean show) {
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void start() {
        mStartTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public long getCurrentTime() {
        return mStartTime < 0 ? 0 : SystemClock.uptimeMillis() - mStartTime;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        mDanmakus.add(danmaku);
        invalidate();
    }

    public void clearDanmakusOnScreen() {
        mDanmakus.clear();
        invalidate();
    }

    public void show() {
        mShown = true;
        setVisibility(VISIBLE);
    }

    public void hide() {
        mShown = false;
        setVisibility(INVISIBLE);
    }

    public void release() {
        mDanmakus.clear();
        mStartTime = -1;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShown || mStartTime < 0) {
            return;
        }
        long now = getCurrentTime();
        float speed = mContext != null ? mContext.scrollSpeedFactor : 1.0f;
        long duration = (long) (DURATION / speed);
        boolean moving = false;
        int line = 0;
        // Every comment scrolls right to left in one of five cycling rows whatever its type,
        // unlike the library, which also shows fixed top and bottom comments in place.
        for (int i = mDanmakus.size() - 1; i >= 0; i--) {
            BaseDanmaku danmaku = mDanmakus.get(i);
            long elapsed = now - danmaku.getTime();
            if (elapsed > duration) {
                mDanmakus.remove(i);
                continue;
            }
            if (elapsed < 0) {
                moving = true;
                continue;
            }
            mPaint.setTextSize(danmaku.textSize > 0 ? danmaku.textSize : 36);
            mPaint.setColor(danmaku.textColor);
            String text = danmaku.text.toString();
            float width = mPaint.measureText(text);
            float x = getWidth() - (getWidth() + width) * elapsed / duration;
            float y = (line % 5 + 1) * (mPaint.getTextSize() + danmaku.padding);
            canvas.drawText(text, x, y, mPaint);
            line++;
            moving = true;
        }
        if (moving) {
            postInvalidateOnAnimation();
        }
    }
}
