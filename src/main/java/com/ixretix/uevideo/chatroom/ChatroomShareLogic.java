/*
 * Shares a room through the system share sheet. showPopupWindow requires a ShartHolder with a
 * non-empty link. It builds plain text from the optional content and the link, then opens a
 * chooser titled with the room title. The share callback runs as soon as the chooser has been
 * started.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.dialog.MyDialog;

/**
 * 分享房间：用系统分享发送房间标题、内容和链接
 */
public class ChatroomShareLogic {

    private Activity mActivity;
    private ShartHolder mShartHolder;
    private ShareCallBack mShareCallBack;
    private String mRoomid;
    private String mLookModel;
    private int mWindowSize;

    public ChatroomShareLogic(Activity activity, ShartHolder shartHolder, ShareCallBack shareCallBack) {
        this.mActivity = activity;
        this.mShartHolder = shartHolder;
        this.mShareCallBack = shareCallBack;
    }

    public void setRoomid(String roomid) {
        this.mRoomid = roomid;
    }

    /**
     * These two setters return this so they can be chained after the constructor; setRoomid and
     * changeLookModel do not.
     */
    public ChatroomShareLogic setLookModel(String lookModel) {
        this.mLookModel = lookModel;
        return this;
    }

    public ChatroomShareLogic setWindowSize(int windowSize) {
        this.mWindowSize = windowSize;
        return this;
    }

    public void changeLookModel(String lookModel) {
        this.mLookModel = lookModel;
    }

    public void showPopupWindow() {
        // With no holder or no link, the method only shows a toast and never starts the chooser or
        // calls the callback.
        if (mShartHolder == null || TextUtils.isEmpty(mShartHolder.htmUrl)) {
            MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.share_res_error_share_data));
            return;
        }
        StringBuilder text = new StringBuilder();
        // Content goes on its own line above the link. For example, content "Come in" and link "L"
        // give "Come in\nL"; empty content gives just "L".
        if (!TextUtils.isEmpty(mShartHolder.content)) {
            text.append(mShartHolder.content).append('\n');
        }
        text.append(mShartHolder.htmUrl);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mShartHolder.title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // Wrapping in createChooser makes the picker appear on every share; the room title is used
        // both as the mail-style subject and as the chooser heading.
        mActivity.startActivity(Intent.createChooser(intent, mShartHolder.title));
        // Runs right after startActivity returns, so it signals that the share sheet was opened,
        // not that the user finished or picked a target.
        if (mShareCallBack != null) {
            mShareCallBack.shareCompleteCallBack();
        }
    }

    /**
     * 分享的内容
     */
    public static class ShartHolder {
        public String title;
        public String content;
        public String htmUrl;
        public String imgUrl;
        public String roomid;
    }

    public interface ShareCallBack {
        void shareCompleteCallBack();
    }
}
