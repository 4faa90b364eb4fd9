/*
 * Serves as the ChatroomAudienceCallBack for every user card it opens and passes itself to the
 * card. The room must be set through setChatroomRsEntity first; until then taps on names are
 * ignored. A kick, or a ban chat with status "1", announces itself through the page's
 * sendMessageToOpenFire once the ChatroomUtil dialog reports success. Profile taps open
 * MainMyInfoActivity for anyone but the logged-in user.
 */
package com.ixretix.uevideo.pushlive;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.ChatroomAudienceCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.http.entity.MedalEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.gift.UyiRequestGiftList;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.popwindow.UyiChatroomUserInfoPopLogic;

/**
 * A tap in the chat of a live push or play page, as the room answers it: a user's name opens that
 * user's info card (private chat, gift, kick, ban chat, profile), a medal shows what it stands for.
 */
public class LiveChatClickLogic implements ChatroomAudienceCallBack {

    /** What the page does for the card's buttons. */
    public interface Page {
        /**
         * Receives the card's full record string when private chat is tapped.
         */
        void showPersonInfo(String userInfo);

        /**
         * Receives the card's record string when the gift button is tapped.
         */
        void sendGiftTo(String userInfo);

        void sendMessageToOpenFire(String message);

        /**
         * The acting user's name, placed second in announcements.
         */
        String getNickName();
    }

    private final Activity mActivity;
    private final Page mPage;
    /**
     * Null until set; clickableSpan ignores taps while it is null.
     */
    private ChatroomRsEntity mChatroomRsEntity;

    public LiveChatClickLogic(Activity activity, Page page) {
        mActivity = activity;
        mPage = page;
    }

    public void setChatroomRsEntity(ChatroomRsEntity chatroomRsEntity) {
        mChatroomRsEntity = chatroomRsEntity;
    }

    // The user's record ("nickname@userid<id>...") or a bare id opens the card.
    public void clickableSpan(String userInfo) {
        if (TextUtils.isEmpty(userInfo) || mChatroomRsEntity == null) {
            return;
        }
        // A fresh card for each tap; the login is read from the database each time.
        UyiChatroomUserInfoPopLogic.getInstance(mActivity).setWindowSize(ViewGroup.LayoutParams.WRAP_CONTENT)
                .showPopupWindow(mChatroomRsEntity, DB_CommonData.getLoginInfo(mActivity), this, userInfo);
    }

    // Medals are looked up by the id the chat passes second.
    public void medalClicked(String medalIcon, String medalId) {
        MedalEntity medalEntity = UyiRequestGiftList.getMedalList().get(medalId);
        if (medalEntity != null && !TextUtils.isEmpty(medalEntity.medaldes)) {
            // The dialog appears only for medals that have a description; the HTML is flattened to
            // plain text, and the dialog callback does nothing beyond closing it.
            MyDialog.getInstance().getAlertDialog(mActivity, true, medalEntity.medalname,
                    Html.fromHtml(medalEntity.medaldes).toString(), mActivity.getString(R.string.chatroom_res_iknow),
                    new UyiCommonCallBack() {
                        @Override
                        public void commonCallback(boolean isOk, String title, String content) {
                        }
                    });
        }
    }

    /**
     * The card passes its whole record string here, not just a nickname.
     */
    @Override
    public void sendgift2themCallBack(String friendNickName) {
        mPage.sendGiftTo(friendNickName);
    }

    @Override
    public void tichuChatroomCallBack(final String viewName) {
        // Status "0" opens the dialog in kick mode.
        ChatroomUtil.getInstance(mActivity, mChatroomRsEntity).showKickBanChatDialog(mChatroomRsEntity, viewName, "0",
                new UyiCommonCallBack() {
                    @Override
                    public void commonCallback(boolean isSuccess, String nickName, String result) {
                        if (isSuccess) {
                            // Worked example: page name "Bo" and record "Ann@userid42" give
                            // "11@useridBo@useridAnn@userid42@userid" followed by the kick text.
                            mPage.sendMessageToOpenFire("11@userid" + mPage.getNickName() + "@userid" + viewName + "@userid踢出房间！");
                        }
                    }
                });
    }

    @Override
    public void banchatCallBack(final String viewName, final String status) {
        ChatroomUtil.getInstance(mActivity, mChatroomRsEntity).showKickBanChatDialog(mChatroomRsEntity, viewName, status,
                new UyiCommonCallBack() {
                    @Override
                    public void commonCallback(boolean isSuccess, String nickName, String result) {
                        // Only status "1" is announced; other statuses change the user's state
                        // silently.
                        if (isSuccess && "1".equals(status)) {
                            mPage.sendMessageToOpenFire("12@userid" + mPage.getNickName() + "@userid" + viewName + "@userid禁止发言！");
                        }
                    }
                });
    }

    @Override
    public void attationCallBack(String friendId) {
    }

    @Override
    public void audiencePrivateChat(String friendNickName) {
        // An empty record opens nothing.
        if (!TextUtils.isEmpty(friendNickName)) {
            mPage.showPersonInfo(friendNickName);
        }
    }

    // One's own profile is not opened from the room.
    @Override
    public void checkUserInfo(String friendId) {
        LoginEntity loginEntity = DB_CommonData.getLoginInfo(mActivity);
        // Not being logged in, an empty id, or one's own id shows the tip toast instead.
        if (loginEntity != null && !TextUtils.isEmpty(friendId) && !friendId.equals(loginEntity.userid)) {
            mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class)
                    .putExtra("ismeinterface", false).putExtra("friendid", friendId));
        } else {
            MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.system_res_lookuserinfo_tip));
        }
    }
}
