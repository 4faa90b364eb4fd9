/*
 * Floating small-window view for a separated room, holding a video slot and a new-message area. It
 * intercepts every touch, so the whole window can be dragged through WindowManager using the
 * params set by setParams. A tap that does not move beyond the touch slop becomes a result: "2" if
 * it lands on the close icon, or "1" anywhere else. All results go through the callback given to
 * the constructor.
 */
package com.ixretix.uevideo.chatroom.separate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.UyiCommonCallBack;

/**
 * 房间小窗：显示视频及新消息提示，可拖动；点击回到房间（结果 "1"），点关闭退出房间（结果 "2"）
 */
public class ChatroomWindowView extends LinearLayout {

    /** 小窗的宽高，由布局决定 */
    public static int mViewWidth;
    /**
     * These sizes are static, so the most recently built view overwrites them for all readers.
     * They are copied from the inner layout's params, so they may be the MATCH_PARENT or
     * WRAP_CONTENT constants rather than pixels.
     */
    public static int mViewHeight;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private UyiCommonCallBack mCallBack;
    private LinearLayout add_separate_videoview;
    private View separate_message_layout;
    /**
     * Distance a finger must travel before a press counts as a drag and not a tap.
     */
    private final int mTouchSlop;
    private float mDownRawX, mDownRawY;
    private int mDownX, mDownY;
    private boolean isMoved;

    public ChatroomWindowView(Context context, UyiCommonCallBack callBack) {
        super(context);
        this.mCallBack = callBack;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater.from(context).inflate(R.layout.chatroom_window_view, this);
        View layout = findViewById(R.id.chatroom_window_layout);
        mViewWidth = layout.getLayoutParams().width;
        mViewHeight = layout.getLayoutParams().height;
        add_separate_videoview = (LinearLayout) findViewById(R.id.add_separate_videoview);
        separate_message_layout = findViewById(R.id.separate_message_layout);
        findViewById(R.id.separate_close_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.commonCallback(true, "2", null);
            }
        });
    }

    /**
     * Drags change these params in place. Without them, dragging does not move the window.
     */
    public void setParams(WindowManager.LayoutParams params) {
        this.mParams = params;
    }

    public LinearLayout getAddSeparateVideoView() {
        return add_separate_videoview;
    }

    public View getMessageLayout() {
        return separate_message_layout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Children never receive touches, so the close icon's listener would not fire on its own.
        // ACTION_UP hit-tests the icon and calls performClick instead.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the window itself moves during the drag,
                // which would shift view-relative positions.
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = mParams != null ? mParams.x : 0;
                mDownY = mParams != null ? mParams.y : 0;
                isMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // Once the slop is exceeded, the press stays a drag until release. With a slop of
                // 8 px, a 5 px move is still a tap; a 10 px move sets x to mDownX + 10.
                if (isMoved || Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                    isMoved = true;
                    // Updating the layout is skipped while the view is not attached, since
                    // WindowManager can only update views it holds.
                    if (mParams != null && getParent() != null) {
                        mParams.x = mDownX + (int) dx;
                        mParams.y = mDownY + (int) dy;
                        mWindowManager.updateViewLayout(this, mParams);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isMoved) {
                    View close = findViewById(R.id.separate_close_iv);
                    int[] location = new int[2];
                    close.getLocationOnScreen(location);
                    // The icon's screen bounds are checked inclusively. For example, an icon at
                    // (300, 40) sized 30×30 catches taps from x 300 to 330 and y 40 to 70.
                    if (event.getRawX() >= location[0] && event.getRawX() <= location[0] + close.getWidth()
                            && event.getRawY() >= location[1] && event.getRawY() <= location[1] + close.getHeight()) {
                        close.performClick();
                    } else {
                        mCallBack.commonCallback(true, "1", null);
                    }
                }
                break;
        }
        // Every event is consumed, so the drag keeps receiving MOVE and UP after DOWN.
        return true;
    }
}
