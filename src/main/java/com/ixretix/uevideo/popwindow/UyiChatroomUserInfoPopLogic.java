/*
 * Shows a user's card at the bottom of a chat room, with buttons to follow, chat privately, send a
 * gift, open the profile, and for managers kick or ban chat. Callers chain the setters on a new
 * instance and then call showPopupWindow. That call fills the card from the "@userid"-joined
 * record string, asks the server for fresh info unless the user is stealth, and routes each button
 * to the ChatroomAudienceCallBack. mUserInfo is shared state: a server reply replaces it, and the
 * buttons read it at tap time.
 */
package com.ixretix.uevideo.popwindow;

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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.ChatroomAudienceCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.function.logic.UyiAttentionManageLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FriendAttendEntity;
import com.ixretix.uevideo.http.entity.GetUserInfoRq;
import com.ixretix.uevideo.http.entity.GetUserInfoRs;
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.util.LookModelUtil;

/**
 * 房间内用户资料弹窗：关注、私聊、送礼、主页；房主和房管还可以踢人、禁言。
 * 用户信息串为 "昵称@userid用户ID@userid天赋@userid财富@userid身份@userid头像"
 */
public class UyiChatroomUserInfoPopLogic {

    /**
     * Request code passed to HttpMessage for the user-info request.
     */
    private static final int REQUEST_USER_INFO = 10097;

    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private View mRootView;
    /**
     * Height of the window; the width is always the full screen.
     */
    private int mWindowSize = ViewGroup.LayoutParams.WRAP_CONTENT;
    private String mLookModel;
    private String mIsFriendStealth;
    /**
     * Comes from setFriendId, or is taken from the record string in showPopupWindow.
     */
    private String mFriendId;
    private String mUserInfo;

    private UyiChatroomUserInfoPopLogic(Activity activity) {
        this.mActivity = activity;
    }

    public static UyiChatroomUserInfoPopLogic getInstance(Activity activity) {
        // Creates a new instance on every call; nothing is shared between cards.
        return new UyiChatroomUserInfoPopLogic(activity);
    }

    public UyiChatroomUserInfoPopLogic setWindowSize(int windowSize) {
        this.mWindowSize = windowSize;
        return this;
    }

    public UyiChatroomUserInfoPopLogic setLookModel(String lookModel) {
        this.mLookModel = lookModel;
        return this;
    }

    /** "1" 表示对方隐身：不显示资料和主页 */
    public UyiChatroomUserInfoPopLogic setIsFriendStealth(String isFriendStealth) {
        this.mIsFriendStealth = isFriendStealth;
        return this;
    }

    public UyiChatroomUserInfoPopLogic setFriendId(String friendId) {
        this.mFriendId = friendId;
        return this;
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void changeLookModel(String lookModel) {
        // Recolors a card that is already open; before the card is shown, mRootView is null and
        // only the model is stored.
        this.mLookModel = lookModel;
        setViewShowStyle();
    }

    /**
     * @param userInfo 用户信息串，可以为空（只知道用户ID时从服务器取资料）
     */
    public void showPopupWindow(final ChatroomRsEntity chatroomRsEntity, final LoginEntity loginEntity,
                                final ChatroomAudienceCallBack callBack, String userInfo) {
        mUserInfo = userInfo;
        // An explicitly set friend id takes precedence over the one in the record.
        if (TextUtils.isEmpty(mFriendId) && !TextUtils.isEmpty(userInfo)) {
            mFriendId = ChatroomUtil.getRealUserid(userInfo);
        }
        // Without an id there is nothing to show; a finishing activity is skipped because the
        // window couldn't attach to it.
        if (TextUtils.isEmpty(mFriendId) || mActivity.isFinishing()) {
            return;
        }
        mRootView = mActivity.getLayoutInflater().inflate(R.layout.popup_chatroom_userinfo, null);
        mPopupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, mWindowSize);
        mPopupWindow.setFocusable(true);
        // A background drawable lets outside touches and the back key close the window on older
        // platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The user is stealth if the flag is "1" or if ChatroomUtil finds it in the record.
        final boolean isStealth = "1".equals(mIsFriendStealth) || ChatroomUtil.isStealthUser(userInfo);
        if (!TextUtils.isEmpty(userInfo)) {
            // Limit -1 keeps trailing empty fields: "Ann@userid42@userid3@userid5@userid0@userid"
            // splits into 6 fields, the last of them empty.
            setUserInfo(userInfo.split("@userid", -1));
        }
        if (!isStealth) {
            // Only non-stealth users are fetched; a stealth card shows just what the record gives.
            requestUserInfo(loginEntity);
        }
        mRootView.findViewById(R.id.userinfo_attention_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When nobody is logged in, the follow button does nothing.
                if (loginEntity == null) {
                    return;
                }
                UyiAttentionManageLogic attention = UyiAttentionManageLogic.getIntance(mActivity);
                attention.setIsToast(true);
                attention.httpRequest(new UyiAttentionManageLogic.UyiAttentionCallback() {
                    @Override
                    public void addAttentionResult(boolean isSuccess, FriendAttendEntity friendAttendEntity) {
                        if (isSuccess) {
                            // The caller hears only of a follow that succeeded.
                            callBack.attationCallBack(mFriendId);
                        }
                    }
                }, UyiAttentionManageLogic.ADD_ATTENTION, loginEntity.userid, mFriendId, chatroomRsEntity.roomid);
            }
        });
        mRootView.findViewById(R.id.userinfo_privatechat_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Passes the record as it stands at tap time: the caller's string, or the server's
                // once its reply has arrived.
                callBack.audiencePrivateChat(mUserInfo);
            }
        });
        mRootView.findViewById(R.id.userinfo_sendgift_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.sendgift2themCallBack(mUserInfo);
            }
        });
        View homepage = mRootView.findViewById(R.id.userinfo_homepage_btn);
        homepage.setVisibility(isStealth ? View.GONE : View.VISIBLE);
        homepage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.checkUserInfo(mFriendId);
            }
        });
        // The card shows management buttons only when someone is logged in, the room is known, the
        // user isn't looking at their own card, and they either own the room or the role lookup
        // for "2" in this room returns anything other than "-1".
        boolean isManager = loginEntity != null && chatroomRsEntity != null && !mFriendId.equals(loginEntity.userid)
                && (loginEntity.userid.equals(chatroomRsEntity.userid)
                || !"-1".equals(ChatroomUtil.getUserRoleIdentity(loginEntity.role, "2", chatroomRsEntity.roomid)));
        // Only the layout is hidden; the kick and ban listeners below are attached either way.
        mRootView.findViewById(R.id.userinfo_manage_layout).setVisibility(isManager ? View.VISIBLE : View.GONE);
        mRootView.findViewById(R.id.userinfo_kick_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.tichuChatroomCallBack(mUserInfo);
            }
        });
        mRootView.findViewById(R.id.userinfo_banchat_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Status "1" is passed for ban chat.
                callBack.banchatCallBack(mUserInfo, "1");
            }
        });
        // Colors are applied before the window first appears.
        setViewShowStyle();
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void dismiss() {
        // The window is null until showPopupWindow has created it.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Field 0 is the name; the ID line shows mFriendId rather than field 1. The avatar loads only
     * when there are at least 6 fields and field 5 starts with "http"; otherwise the layout's
     * image stays.
     */
    private void setUserInfo(String[] info) {
        ((TextView) mRootView.findViewById(R.id.userinfo_name_tv)).setText(info[0]);
        ((TextView) mRootView.findViewById(R.id.userinfo_id_tv)).setText("ID:" + mFriendId);
        if (info.length >= 6 && info[5].startsWith("http")) {
            Glide.with(mActivity).load(info[5]).error(R.drawable.default_visitor)
                    .into((ImageView) mRootView.findViewById(R.id.userinfo_head_iv));
        }
    }

    private void requestUserInfo(LoginEntity loginEntity) {
        GetUserInfoRq rq = new GetUserInfoRq();
        // A logged-out viewer sends "-1" for both user id and wealth level.
        rq.userid = loginEntity != null ? loginEntity.userid : "-1";
        rq.richeslevel = loginEntity != null ? loginEntity.richeslevel : "-1";
        rq.friendid = mFriendId;
        // Main-looper handler, so the reply updates views on the UI thread.
        new HttpMessage(new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle data = msg.getData();
                // The result is read only when the message says "isNetWork" is true.
                GetUserInfoRs rs = data.getBoolean("isNetWork") ? (GetUserInfoRs) data.getParcelable("result") : null;
                // Needs result "1" and a non-empty list; only the first entry is used.
                if (rs != null && "1".equals(rs.result) && rs.list != null && !rs.list.isEmpty() && mRootView != null) {
                    UserInfoRsEntity user = rs.list.get(0);
                    // Rebuilds the record in the same six-field order, so setUserInfo and the
                    // buttons read the server's values.
                    mUserInfo = user.username + "@userid" + user.userid + "@userid" + user.talentlevel + "@userid"
                            + user.richeslevel + "@userid" + user.role + "@userid" + user.headiconurl;
                    setUserInfo(mUserInfo.split("@userid", -1));
                }
                return true;
            }
        }), REQUEST_USER_INFO, rq);
    }

    private void setViewShowStyle() {
        if (mRootView != null) {
            // LookModelUtil decides from mLookModel whether the night colors apply.
            boolean isNight = LookModelUtil.isNightTimeStyle(mActivity, mLookModel);
            mRootView.setBackgroundColor(isNight ? Color.parseColor("#1e1e1e") : Color.WHITE);
            int textColor = isNight ? Color.WHITE : Color.parseColor("#333333");
            ((TextView) mRootView.findViewById(R.id.userinfo_name_tv)).setTextColor(textColor);
            ((TextView) mRootView.findViewById(R.id.userinfo_id_tv)).setTextColor(textColor);
        }
    }
}
