/*
 * Shows a two-row action menu at the bottom of the screen, with labels chosen by a type key, for
 * chat and for army-group and member-management screens. showPopupWindow stores the type and
 * callback, fills a newly inflated layout through setRankingView, and dims the Activity to half
 * alpha. A row tap passes the row's label and a code to the callback, then posts a message that
 * the main-looper handler turns into a dismiss. onDismiss then restores full alpha.
 */
package com.ixretix.uevideo.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.PullDownTypeCallBack;

public class PullDownPopLogic implements PopupWindow.OnDismissListener {

    /**
     * The message code the handler checks before closing the popup.
     */
    private final int KEY_POPWINDOW_DISMISS = 10001;
    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private String mType = "";
    private PullDownTypeCallBack mCallback;
    private Handler mHandler;

    /**
     * Callers pass these keys as type. setRankingView compares against the same text written as
     * literals, so a key changed here must also be changed there.
     */
    public static final String PULLDOWN_KEY_CHAT = "chat";//聊天室里的下拉框
    //军团
    public static final String PULLDOWN_KEY_AGBASEINFO_OFFICEREST = "armyGroupInfo_officerest";//团长
    public static final String PULLDOWN_KEY_AGBASEINFO_SEC_OFFICEREST = "armyGroupInfo_sec_officerest";//副团长
    public static final String PULLDOWN_KEY_AGBASEINFO_MEMBER = "armyGroupInfo_member";//团员

    public static final String PULLDOWN_KEY_SOCIATYNUMBERMANAGE = "sociaty_numbermangage";//家族
    public static final String PULLDOWN_KEY_AGNUMBERMANAGE = "ag_numbermangage";//军团

    public PullDownPopLogic(Activity activity) {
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
    public static PullDownPopLogic getInstance(Activity activity) {
        // Returns a new object on each call, not a shared one.
        return new PullDownPopLogic(activity);
    }

    /**
     * 显示popwindow（下拉框）
     */
    @SuppressWarnings("deprecation")
    public void showPopupWindow(String type, PullDownTypeCallBack callback) {
        this.mType = type;
        this.mCallback = callback;
        int[] location = new int[2];
        // The Activity must contain a view with id top_layout, because its position is read with
        // no null check.
        View parent = mActivity.findViewById(R.id.top_layout);
        parent.getLocationInWindow(location);
        int y = location[1] + parent.getMeasuredHeight();
        //PopupWindow的内容布局
        View v = LayoutInflater.from(mActivity).inflate(R.layout.uyi_rankingpopwindow, null);
        setRankingView(v);

        // The window is created once per object, with full width and content height in both
        // branches; later calls reuse it.
        if (mPopupWindow == null) {
            if ("armyGroupInfo_member".equals(mType)) {//军团成员
                mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Registers this object so onDismiss can undo the dimming, whichever way the popup is
        // closed.
        mPopupWindow.setOnDismissListener(this);
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // Setting the Activity window to half alpha dims the screen behind the menu.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * 排行布局
     *
     * @param view 填充排行列表入口
     */
    private void setRankingView(View view) {

        LinearLayout thisstatus_layout = (LinearLayout) view.findViewById(R.id.thisstatus_layout);
        final TextView thisstatus_textview = (TextView) view.findViewById(R.id.thisstatus_textview);
        thisstatus_textview.setTextSize(16);
        LinearLayout laststatus_layout = (LinearLayout) view.findViewById(R.id.laststatus_layout);
        final TextView laststatus_textview = (TextView) view.findViewById(R.id.laststatus_textview);
        laststatus_textview.setTextSize(16);

        // If the type matches none of the keys, no text is set here and both rows stay visible.
        if ("chat".equals(mType)) {
            thisstatus_textview.setText(mActivity.getResources().getString(R.string.message_res_friendinfo));
            laststatus_textview.setText(mActivity.getResources().getString(R.string.message_res_addblacklist));
        } else if ("armyGroupInfo_officerest".equals(mType)) {
            thisstatus_textview.setText(mActivity.getResources().getString(R.string.armygroup_res_modifymaterial));
            laststatus_textview.setText(mActivity.getResources().getString(R.string.armygroup_res_agdissolution));
        } else if ("armyGroupInfo_sec_officerest".equals(mType)) {
            thisstatus_textview.setText(mActivity.getResources().getString(R.string.armygroup_res_modifymaterial));
            laststatus_textview.setText(mActivity.getResources().getString(R.string.armygroup_res_exitarmygroup));
        } else if ("armyGroupInfo_member".equals(mType)) {
            thisstatus_textview.setText(mActivity.getResources().getString(R.string.armygroup_res_exitarmygroup));
            laststatus_layout.setVisibility(View.GONE);
            view.findViewById(R.id.overflow_imageview).setVisibility(View.GONE);
        } else if ("sociaty_numbermangage".equals(mType)) {
            thisstatus_textview.setText(mActivity.getResources().getString(R.string.sociaty_res_rescission));
            laststatus_layout.setVisibility(View.GONE);
            view.findViewById(R.id.overflow_imageview).setVisibility(View.GONE);
        } else if ("ag_numbermangage".equals(mType)) { //委派和踢人
            thisstatus_textview.setText(mActivity.getResources().getString(R.string.armygroup_res_commission));
            laststatus_textview.setText(mActivity.getResources().getString(R.string.armygroup_res_expel));
        }

        thisstatus_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first row reports code 2 and the second row code 1, each with its shown
                // label, so callers can branch on either value.
                mCallback.pullDownTypeCallback(thisstatus_textview.getText().toString(), 2);
                // The close is queued as a handler message after the callback has already run,
                // rather than done by a direct dismiss call.
                mHandler.sendEmptyMessage(KEY_POPWINDOW_DISMISS);
            }
        });
        laststatus_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.pullDownTypeCallback(laststatus_textview.getText().toString(), 1);
                mHandler.sendEmptyMessage(KEY_POPWINDOW_DISMISS);
            }
        });
    }

    /**
     * 执行退出PopuWindow
     */
    @Override
    public void onDismiss() {

        // 恢复activity透明度
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        mActivity.getWindow().setAttributes(lp);
    }
}
