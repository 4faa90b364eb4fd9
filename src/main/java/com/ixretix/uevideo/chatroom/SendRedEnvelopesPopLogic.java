/*
 * Runs the room's send-red-envelope popup. showPopupWindow builds the view once and shows it at
 * the bottom of the screen. The send button reads and checks the three inputs, then posts a
 * request through HttpMessage. A main-thread handler turns the reply into a toast and, on success,
 * closes the popup. The look model picks a dark or white background, and it can change while the
 * popup exists.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.SendNewRedEnvelopeRq;
import com.ixretix.uevideo.http.entity.SendNewRedEnvelopeRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.util.LookModelUtil;

/**
 * 房间发红包弹窗：填金币总数、个数、祝福语后请求服务器（10102）
 */
public class SendRedEnvelopesPopLogic {

    /**
     * Request code handed to HttpMessage to select the send-red-envelope call.
     */
    private static final int REQUEST_SEND_RED_ENVELOPE = 10102;

    private Activity mActivity;
    private ChatroomRsEntity mChatroomRsEntity;
    private PopupWindow mPopupWindow;
    private View mRootView;
    private String mLookModel;
    /**
     * Height used when the popup is first built. Calling setWindowsSize after the first show has
     * no effect, because the popup is then reused.
     */
    private int mWindowsSize = ViewGroup.LayoutParams.WRAP_CONTENT;

    private SendRedEnvelopesPopLogic(Activity activity, ChatroomRsEntity chatroomRsEntity) {
        this.mActivity = activity;
        this.mChatroomRsEntity = chatroomRsEntity;
    }

    /**
     * Despite its name, this returns a new object on every call. State such as the popup lives
     * only in the instance the caller keeps.
     */
    public static SendRedEnvelopesPopLogic getInstance(Activity activity, ChatroomRsEntity chatroomRsEntity) {
        return new SendRedEnvelopesPopLogic(activity, chatroomRsEntity);
    }

    public SendRedEnvelopesPopLogic setLookModel(String lookModel) {
        this.mLookModel = lookModel;
        return this;
    }

    public SendRedEnvelopesPopLogic setWindowsSize(int windowsSize) {
        this.mWindowsSize = windowsSize;
        return this;
    }

    /**
     * Before the first show there is no root view yet, so only the stored model changes. The
     * background is applied on the next show.
     */
    public void changeLookModel(String lookModel) {
        this.mLookModel = lookModel;
        setViewShowStyle();
    }

    public void showPopupWindow() {
        // Inflation and the click listener happen once. Later shows reuse the same view, so the
        // text typed earlier stays in the fields.
        if (mPopupWindow == null) {
            mRootView = mActivity.getLayoutInflater().inflate(R.layout.popup_send_redenvelopes, null);
            mPopupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, mWindowsSize);
            mPopupWindow.setFocusable(true);
            // A non-null background lets the focusable popup close on outside touches and the back
            // key.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mRootView.findViewById(R.id.redenvelopes_send_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRedEnvelope();
                }
            });
        }
        // The style is reapplied on every show, so a look model changed while the popup was hidden
        // takes effect.
        setViewShowStyle();
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void setViewShowStyle() {
        if (mRootView != null) {
            mRootView.setBackgroundColor(LookModelUtil.isNightTimeStyle(mActivity, mLookModel)
                    ? Color.parseColor("#1e1e1e") : Color.WHITE);
        }
    }

    private void sendRedEnvelope() {
        String coin = ((EditText) mRootView.findViewById(R.id.redenvelopes_coin_edittext)).getText().toString().trim();
        String count = ((EditText) mRootView.findViewById(R.id.redenvelopes_count_edittext)).getText().toString().trim();
        String des = ((EditText) mRootView.findViewById(R.id.redenvelopes_des_edittext)).getText().toString().trim();
        // The coin total and count must be non-empty after trimming, and the count must not be
        // "0". For example, count "5" passes and count "0" shows the input error. The blessing
        // text may be empty.
        if (TextUtils.isEmpty(coin) || TextUtils.isEmpty(count) || "0".equals(count)) {
            MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.redenvelope_res_input_error));
            return;
        }
        LoginEntity loginEntity = DB_CommonData.getLoginInfo(mActivity);
        SendNewRedEnvelopeRq rq = new SendNewRedEnvelopeRq();
        rq.userid = loginEntity != null ? loginEntity.userid : "-1";
        rq.roomid = mChatroomRsEntity.roomid;
        rq.coin = coin;
        rq.count = count;
        // An empty blessing falls back to the hint string, so the server always receives some
        // text.
        rq.des = TextUtils.isEmpty(des) ? mActivity.getString(R.string.redenvelope_res_des_hint) : des;
        new HttpMessage(new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle data = msg.getData();
                // The result is read only when the "isNetWork" flag is true. Otherwise rs stays
                // null and the connection-fail toast is shown.
                SendNewRedEnvelopeRs rs = data.getBoolean("isNetWork") ? (SendNewRedEnvelopeRs) data.getParcelable("result") : null;
                if (rs == null) {
                    MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.chatroom_res_connection_fail));
                    return true;
                }
                if (!TextUtils.isEmpty(rs.msg)) {
                    MyDialog.getInstance().getToast(mActivity, rs.msg);
                }
                // Success is result "1". Failures keep the popup open, with the inputs intact, so
                // the user can retry.
                if ("1".equals(rs.result) && mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                return true;
            }
        }), REQUEST_SEND_RED_ENVELOPE, rq);
    }
}
