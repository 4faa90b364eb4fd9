// Part of a small working replacement for the DanmakuFlameMaster library (no registry here serves
// it): a view that draws the comments it is given across itself, each scrolling from the right
// edge to the left from its time on, in the first free line (up to the context's maximum lines),
// and tells its listener which comments were tapped.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

    private static final long BASE_DURATION = 3800;

    /** A comment on screen: its laid-out text, line and the rectangle it was last drawn in. */
    private static class Item {
        final BaseDanmaku danmaku;
        final StaticLayout layout;
        final int line;
        final RectF rect = new RectF();

        Item(BaseDanmaku danmaku, StaticLayout layout, int line) {
            this.danmaku = danmaku;
            this.layout = layout;
            this.line = line;
        }
    }

    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final Danmakus mPending = new Danmakus();
    private final List<Item> mShowing = new ArrayList<Item>();
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private DrawHandler.Callback mCallback;
    private OnDanmakuClickListener mClickListener;
    private DanmakuContext mContext = DanmakuContext.create();
    private long mStartTime = -1;
    private boolean mReleased;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        mClickListener = listener;
    }

    /** Takes the settings and the parser's comments, then tells the callback it is prepared. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mContext = context;
        mReleased = false;
        IDanmakus first = parser == null ? null : parser.getDanmakus();
        if (first instanceof Danmakus) {
            for (BaseDanmaku item : ((Danmakus) first).getItems()) {
                mPending.addItem(item);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null && !mReleased) {
                    mCallback.prepared();
                }
            }
        });
    }

    public void start() {
        if (mStartTime < 0) {
            mStartTime = SystemClock.uptimeMillis();
        }
        invalidate();
    }

    public void showFPS(boolean show) {
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public long getCurrentTime() {
        return mStartTime < 0 ? 0 : SystemClock.uptimeMillis() - mStartTime;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (item == null || mReleased) {
            return;
        }
        mPending.addItem(item);
        invalidate();
    }

    public void release() {
        mReleased = true;
        mPending.getItems().clear();
        mShowing.clear();
        invalidate();
    }

    private long duration() {
        return (long) (BASE_DURATION * mContext.scrollSpeedFactor);
    }

    private int freeLine(long now, int lineHeight, int maxLines) {
        int lines = Math.max(1, Math.min(maxLines, lineHeight > 0 ? getHeight() / lineHeight : 1));
        for (int line = 0; line < lines; line++) {
            boolean free = true;
            for (Item item : mShowing) {
                // a line is free once the last comment in it has fully entered the view
                if (item.line == line && item.rect.right > getWidth()) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return line;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mStartTime < 0 || mReleased || getWidth() == 0) {
            return;
        }
        long now = getCurrentTime();
        mTimer.update(now);
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        // bring in the comments whose time has come, while a line is free
        Iterator<BaseDanmaku> pending = mPending.getItems().iterator();
        while (pending.hasNext()) {
            BaseDanmaku danmaku = pending.next();
            if (danmaku.getTime() > now) {
                break;
            }
            mPaint.setTextSize(danmaku.textSize > 0 ? danmaku.textSize : 40);
            mPaint.setColor(danmaku.textColor);
            mPaint.setShadowLayer(danmaku.textShadowColor == 0 ? 0 : 2, 1, 1, danmaku.textShadowColor);
            CharSequence text = danmaku.text == null ? "" : danmaku.text;
            int width = (int) Math.ceil(Layout.getDesiredWidth(text, mPaint)) + 2 * danmaku.padding;
            StaticLayout layout = new StaticLayout(text, new TextPaint(mPaint), Math.max(width, 1),
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            int lineHeight = layout.getHeight() + 2 * danmaku.padding;
            int line = freeLine(now, lineHeight, mContext.getMaximumLinesFor(danmaku.getType()));
            if (line < 0) {
                break;
            }
            pending.remove();
            Item item = new Item(danmaku, layout, line);
            item.rect.set(getWidth(), line * lineHeight, getWidth() + width, (line + 1) * lineHeight);
            mShowing.add(item);
            if (mCallback != null) {
                mCallback.danmakuShown(danmaku);
            }
        }
        // move and draw the comments on screen, dropping those that have left it
        long duration = duration();
        Iterator<Item> showing = mShowing.iterator();
        while (showing.hasNext()) {
            Item item = showing.next();
            float width = item.rect.width();
            float progress = (float) (now - item.danmaku.getTime()) / duration;
            float left = getWidth() - progress * (getWidth() + width);
            if (left + width < 0) {
                showing.remove();
                continue;
            }
            item.rect.offsetTo(left, item.rect.top);
            canvas.save();
            canvas.translate(left + item.danmaku.padding, item.rect.top + item.danmaku.padding);
            item.layout.draw(canvas);
            canvas.restore();
        }
        if (!mShowing.isEmpty() || !mPending.isEmpty()) {
            postInvalidateOnAnimation();
        } else if (mCallback != null) {
            mCallback.drawingFinished();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mClickListener != null) {
            Danmakus hit = new Danmakus();
            for (Item item : mShowing) {
                if (item.rect.contains(event.getX(), event.getY())) {
                    hit.addItem(item.danmaku);
                }
            }
            if (!hit.isEmpty() && mClickListener.onDanmakuClick(hit)) {
                return true;
            }
            return mClickListener.onViewClick(this);
        }
        return mClickListener != null || super.onTouchEvent(event);
    }
}
