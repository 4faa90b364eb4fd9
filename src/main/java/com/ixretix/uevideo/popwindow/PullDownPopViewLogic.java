/*
 * Shows a narrow drop-down menu, built in code from a string array, at the top right of the screen
 * just below the Activity's top_layout view. showPopupWindow creates a new window on each call,
 * sized from the number of entries. getView adds a divider image and a clickable label row for
 * each entry. A tap passes the label and its zero-based index to the callback, then posts a
 * message that the main-looper handler turns into a dismiss.
 */
package com.ixretix.uevideo.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.PullDownTypeCallBack;
import com.ixretix.uevideo.util.DipUtils;

public class PullDownPopViewLogic implements PopupWindow.OnDismissListener {

    private final int KEY_POPWINDOW_DISMISS = 10001;
    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private String mType = "";
    private PullDownTypeCallBack mCallback;
    private Handler mHandler;

    public PullDownPopViewLogic(Activity activity) {
        this.mActivity = activity;
        // 处理关闭弹出框
        mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == KEY_POPWINDOW_DISMISS) {

                    mPopupWindow.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * 获取该类的实例
     */
    public static PullDownPopViewLogic getInstance(Activity activity) {
        // Returns a new object on each call, not a shared one.
        return new PullDownPopViewLogic(activity);
    }

    /**
     * 显示popwindow（下拉框）
     */
    @SuppressWarnings("deprecation")
    public void showPopupWindow(String[] data, PullDownTypeCallBack callback) {
        this.mCallback = callback;
        int[] location = new int[2];
        // y is the bottom edge of top_layout in window coordinates. For example, a view at 120 px
        // that measures 80 px gives y = 200, and that value becomes the popup's top offset.
        View parent = mActivity.findViewById(R.id.top_layout);
        parent.getLocationInWindow(location);
        int y = location[1] + parent.getMeasuredHeight();

        View v = getView(data);
        // The width is 100 dp and the height is 45 dp per entry, so three entries ask for 135 dp.
        // data.length is read here, so data must not be null.
        mPopupWindow = new PopupWindow(v, DipUtils.dip2px(mActivity, 100), DipUtils.dip2px(mActivity, 45 * data.length));

        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(this);
        // Right and top gravity with offsets 0 and y puts the menu against the right edge,
        // starting at the bottom of top_layout.
        mPopupWindow.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, 0, y);
    }

    private View getView(String[] data) {
        int p = DipUtils.dip2px(mActivity, 10);
        int widthContent = DipUtils.dip2px(mActivity, 100);
        LinearLayout ll = new LinearLayout(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthContent, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 on each row lets the rows share any spare height in the vertical column.
        LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(widthContent, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams tparams = new LinearLayout.LayoutParams(widthContent, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        ll.setBackgroundResource(R.color.ue_ranking_popwindow_bg);
        ll.setLayoutParams(params);

        // A null or empty array yields an empty column.
        if (data != null && data.length > 0) {

            for (int i = 0; i < data.length; i++) {
                ImageView iv = new ImageView(mActivity);
                iv.setLayoutParams(params);
                iv.setBackgroundResource(R.drawable.chatting_overflow);

                final TextView mTextView = new TextView(mActivity);
                // All labels share tparams, and each pass sets the same 10 dp top and bottom
                // margins on it.
                tparams.topMargin = p;
                tparams.bottomMargin = p;
                mTextView.setLayoutParams(tparams);
                mTextView.setTextSize(14);
                mTextView.setGravity(Gravity.CENTER);
                mTextView.setTextColor(mActivity.getResources().getColor(R.color.ue_liveroom_reg_unfocus));
                mTextView.setText(data[i]);

                // i is copied into a final local so the click listener reports this entry's own
                // position.
                final int index = i;
                LinearLayout textLayout = new LinearLayout(mActivity);
                textLayout.setLayoutParams(textparams);
                textLayout.setOrientation(LinearLayout.HORIZONTAL);
                textLayout.setGravity(Gravity.CENTER);
                textLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.pullDownTypeCallback(mTextView.getText().toString(), index);
                        mHandler.sendEmptyMessage(KEY_POPWINDOW_DISMISS);
                    }
                });

                textLayout.addView(mTextView);

                // Each entry adds its divider image first and then its label row, so the column
                // alternates image and row.
                ll.addView(iv);
                ll.addView(textLayout);
            }
        }
        return ll;
    }

    @Override
    public void onDismiss() {
    }
}
