/*
 * Offers block/unblock and report actions for another user, either as a bottom popup with two rows
 * or as a two-item list dialog. A status of "3" in isInBlack means blocked and turns the first
 * action into unblock. The status comes from the local FriendInfoService record; on a miss a
 * user-info request is sent, and its reply builds and stores the record and relabels the action
 * through setToBlackState. Block and unblock replies update the stored record, show a toast and,
 * for a block, post a MainMyInfoEvent. While the popup shows, the activity window is dimmed.
 */
package com.ixretix.uevideo.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixretix.uevideo.activity.FeedbackActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.FriendInfoService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.event.MainMyInfoEvent;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.AddChatBlackRq;
import com.ixretix.uevideo.http.entity.AddChatBlackRs;
import com.ixretix.uevideo.http.entity.GetUserInfoRq;
import com.ixretix.uevideo.http.entity.GetUserInfoRs;
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.LookModelUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own dismiss listener, so closing the popup undims the activity and notifies the
 * caller.
 */
public class UserinfoTopRightPopLogic implements PopupWindow.OnDismissListener {
    private View rankingView;
    private PopupWindow mPopupWindow;
    private MyDialog mMyDialog;
    private Activity mActivity;
    private TextView toblack_textview;
    /**
     * Block status string: "3" means blocked, "-1" is set when no local record exists yet, and ""
     * is set after an unblock reply.
     */
    private String isInBlack;
    private LoginEntity mLoginEntity;
    private String lookModel;
    private FriendInfoService mFriendInfoService;
    private FriendInfoEntity mFriendInfoEntity;
    /**
     * Starts true and both ById entry points clear it, so the caller's callToblack fires only when
     * showPopupWindow was called directly on a fresh instance.
     */
    private boolean isCallback = true;

    private CallBack mCallback;
    /**
     * One event object is reused for every block; myid and friendId are overwritten before each
     * post.
     */
    MainMyInfoEvent event = new MainMyInfoEvent("拉黑");


    /**
     * 创建一个Handler用于更新数据
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            switch (msg.what) {
                case HttpConstantUtil.MSG_ADDCHATBLACK_ACTION:// 拉黑和解黑接口
                    Bundle bundle = msg.getData();
                    AddChatBlackRs addChatBlackRs = bundle.getParcelable("result");
                    if (addChatBlackRs == null) {
                        return false;
                    }
                    if ("0".equals(addChatBlackRs.result)) {
                        return false;
                    }
                    // 1 成功，0失败
                    if ("1".equals(addChatBlackRs.result)) {
                        // type echoes the request: "1" for block, "2" for unblock.
                        if ("1".equals(addChatBlackRs.type)) {
                            // handlerAddBlack sends a request only after checking that both
                            // mLoginEntity and mFriendInfoEntity are set.
                            mFriendInfoEntity.isInBlack = "3";
                            mFriendInfoService.saveSingleFriendInfo(mFriendInfoEntity);
                            mMyDialog.getToast(mActivity, mActivity.getString(R.string.message_res_addblack_success));
                            event.myid = mLoginEntity.userid;
                            event.friendId = mFriendInfoEntity.userid;
                            EventBus.getDefault().post(event);
                        } else if ("2".equals(addChatBlackRs.type)) {
                            // Unblocking may change the follow relation, so relation comes from
                            // the reply when key is present; otherwise the stored value is written
                            // back.
                            if (addChatBlackRs.key != null) {
                                mFriendInfoEntity.relation = addChatBlackRs.key.isattention;
                            }
                            mFriendInfoEntity.isInBlack = "";
                            mFriendInfoService.updateSingleFriendStatus(mFriendInfoEntity.userid, mFriendInfoEntity.relation, "");
                            mMyDialog.getToast(mActivity, mActivity.getString(R.string.message_res_removelack_success));
                        }
                    }
                    break;
                case HttpConstantUtil.MSG_GETUSERINFO_ACTION: // userinfo
                    Bundle bundle1 = msg.getData();
                    GetUserInfoRs getUserInfoRs = bundle1.getParcelable("result");
                    if (getUserInfoRs == null) {
                        return false;
                    }
                    // Only result "1" is handled; a null or any other result keeps the "-1" status
                    // and the current label.
                    if ("1".equals(getUserInfoRs.result)) {
                        ArrayList<UserInfoRsEntity> list = getUserInfoRs.list;
                        UserInfoRsEntity userInfoRsEntity = null;
                        if (list != null && list.size() > 0) {
                            userInfoRsEntity = list.get(0);
                        }
                        // friendId holds the logged-in user's id, used as the owner of the
                        // transformed record. With no login it stays empty and the record is kept
                        // in memory but not saved.
                        String friendId = "";
                        if (mLoginEntity != null) {
                            friendId = mLoginEntity.userid;
                        }
                        mFriendInfoEntity = CommonData.getInstance().friendInfoTransform(userInfoRsEntity, friendId);
                        if (mFriendInfoEntity != null) {
                            isInBlack = mFriendInfoEntity.isInBlack;
                            // Relabels the action from the fresh status, either in the list dialog
                            // or in the popup, depending on isChangePopWindowShow.
                            setToBlackState();
                            if (!TextUtils.isEmpty(friendId)) {
                                mFriendInfoService.save(mFriendInfoEntity);
                            }
                        }
                    }
                    break;
            }
            return false;
        }
    });
    private MyAlertDialog mMyAlertListDialog = null;
    /**
     * Chooses where setToBlackState writes the label: true for the list dialog, false for
     * toblack_textview in the popup.
     */
    private boolean isChangePopWindowShow = false;

    public UserinfoTopRightPopLogic(Activity activity) {
        this.mActivity = activity;
        mMyDialog = MyDialog.getInstance();
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
        mFriendInfoService = new FriendInfoService();
    }

    public static UserinfoTopRightPopLogic getInstance(Activity activity) {
        return new UserinfoTopRightPopLogic(activity);
    }

    /**
     * 带列表的单击事件
     *
     * @param friendid
     * @param callBack
     */
    public void showAlertDialogById(String friendid, CallBack callBack) {
        // The local record is checked first and the network is queried only on a miss. The dialog
        // is shown right away, so on a miss it starts with the block label until the reply
        // relabels it.
        isCallback = false;
        mFriendInfoEntity = mFriendInfoService.getFriendInfo(friendid);
        if (mFriendInfoEntity != null) {
            isInBlack = mFriendInfoEntity.isInBlack;
        } else {
            isInBlack = "-1";
            GetUserInfoRq getUserInfoRq = new GetUserInfoRq();
            if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
                getUserInfoRq.userid = mLoginEntity.userid;
            } else {
                getUserInfoRq.userid = "-1";
            }

            if (!TextUtils.isEmpty(friendid)) {
                getUserInfoRq.friendid = friendid;
            } else {
                getUserInfoRq.friendid = "-1";
            }
            getUserInfoRq.type = "2";

            getUserInfoRq.version = UpdataVersionLogic.mCurrentVersion;

            getUserInfoRq.channelID = LocalInformation.getChannelId(mActivity);
            getUserInfoRq.deviceid = LocalInformation.getUdid(mActivity);
            new HttpMessage(handler, HttpConstantUtil.MSG_GETUSERINFO_ACTION, getUserInfoRq);
        }
        handlerAlertDialogItem();


    }


    /**
     * 带列表的单击事件
     */
    private void handlerAlertDialogItem() {
        // Item order fixes the meaning of which in the click listener below: 0 is block or
        // unblock, 1 is report.
        String[] arrays = null;
        if ("3".equals(isInBlack)) {
            arrays = new String[]{mActivity.getString(R.string.userinfo_removeblack),
                    mActivity.getString(R.string.userinfo_whistle_blowing),
            };

        } else {
            arrays = new String[]{mActivity.getString(R.string.userinfo_toblack),
                    mActivity.getString(R.string.userinfo_whistle_blowing),
            };
        }

        mMyAlertListDialog = mMyDialog.getAlertDialogList(mActivity, arrays, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {//拉黑
                    handlerAddBlack();
                } else if (which == 1) {//举报
                    handlerReport();
                }
            }
        });
    }

    /**
     * 带ID的点击事件
     */
    public void showPopupWindowById(String friendid, CallBack callBack) {
        isCallback = false;
        mFriendInfoEntity = mFriendInfoService.getFriendInfo(friendid);
        if (mFriendInfoEntity != null) {
            // With a cached record the popup opens with its stored status; otherwise it opens at
            // once with "-1" (block label) and the reply later updates toblack_textview.
            this.showPopupWindow(mFriendInfoEntity.isInBlack, callBack);
        } else {
            this.showPopupWindow("-1", callBack);
            GetUserInfoRq getUserInfoRq = new GetUserInfoRq();
            if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
                getUserInfoRq.userid = mLoginEntity.userid;
            } else {
                getUserInfoRq.userid = "-1";
            }

            if (!TextUtils.isEmpty(friendid)) {
                getUserInfoRq.friendid = friendid;
            } else {
                getUserInfoRq.friendid = "-1";
            }
            getUserInfoRq.type = "2";
            getUserInfoRq.version = UpdataVersionLogic.mCurrentVersion;
            getUserInfoRq.channelID = LocalInformation.getChannelId(mActivity);
            getUserInfoRq.deviceid = LocalInformation.getUdid(mActivity);
            new HttpMessage(handler, HttpConstantUtil.MSG_GETUSERINFO_ACTION, getUserInfoRq);
        }
    }

    /**
     * 带数据的点击事件
     */
    public void showPopupWindow(String isInBlackFrom, CallBack callBack) {
        // Stores the callback used later by handlerAddBlack and onDismiss.
        mCallback = callBack;
        isInBlack = isInBlackFrom;
        // The layout is inflated once per instance and reused, while listeners and label are
        // reapplied on each show. setRankingView must run before setViewShowStyle, which uses
        // toblack_textview.
        if (rankingView == null) {
            rankingView = LayoutInflater.from(mActivity).inflate(R.layout.popup_userinfotopright_layout, null);
        }
        this.setRankingView(rankingView);

        // Only the night style is applied here; day colors are applied only through
        // changeLookModel.
        setViewShowStyle();
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(rankingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 固定好宽高
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(this);
        // Anchored to the decor view at the bottom; alpha 0.5 dims the whole activity window until
        // onDismiss sets it back to 1.
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = 0.5f;
        mActivity.getWindow().setAttributes(params);
    }

    // 更换皮肤
    public UserinfoTopRightPopLogic setLookModel(String lookModelStyle) {
        // Only stores the style, which takes effect at the next showPopupWindow; returning this
        // allows chaining after getInstance.
        this.lookModel = lookModelStyle;
        return this;
    }

    public UserinfoTopRightPopLogic changeLookModel(String lookModelStyle) {
        // Restyles a popup that is already showing. Both style methods are called because each
        // changes the views only when its own mode matches lookModel.
        this.lookModel = lookModelStyle;
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            setViewShowStyle();
            setDayViewShowStyle();
        }
        return this;
    }

    /**
     * 设置夜间模式
     */
    @SuppressLint("NewApi")
    private void setViewShowStyle() {
        // Returns early before the popup layout exists, as when only the list dialog has been
        // used.
        if (mActivity == null || rankingView == null) {
            return;
        }
        if (LookModelUtil.isNightTimeStyle(mActivity, this.lookModel)) {// 夜间模式
            LinearLayout black_layout = (LinearLayout) rankingView.findViewById(R.id.black_layout);
            black_layout.setBackground(mActivity.getResources().getDrawable(R.drawable.selector_bt_onclick_night_bg));
            toblack_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
            LinearLayout report_layout = (LinearLayout) rankingView.findViewById(R.id.report_layout);
            report_layout.setBackground(mActivity.getResources().getDrawable(R.drawable.selector_bt_onclick_night_bg));
            TextView report_textview = (TextView) rankingView.findViewById(R.id.report_textview);
            report_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
            rankingView.findViewById(R.id.line_vw).setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_333740));
            rankingView.findViewById(R.id.line_one_vw).setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_242933));
        }
    }

    /**
     * 设置日间间模式
     */
    @SuppressLint("NewApi")
    private void setDayViewShowStyle() {
        if (mActivity == null || rankingView == null) {
            return;
        }
        if (LookModelUtil.isDayTimeStyle(mActivity, this.lookModel)) {//日夜
            LinearLayout black_layout = (LinearLayout) rankingView.findViewById(R.id.black_layout);
            black_layout.setBackground(mActivity.getResources().getDrawable(R.drawable.ue_userlevel_bg));
            toblack_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));
            LinearLayout report_layout = (LinearLayout) rankingView.findViewById(R.id.report_layout);
            report_layout.setBackground(mActivity.getResources().getDrawable(R.drawable.ue_userlevel_bg));
            TextView report_textview = (TextView) rankingView.findViewById(R.id.report_textview);
            report_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));
            rankingView.findViewById(R.id.line_vw).setBackgroundColor(mActivity.getResources().getColor(R.color.all_sodler_color));
            rankingView.findViewById(R.id.line_one_vw).setBackgroundColor(mActivity.getResources().getColor(R.color.all_sodler_color));
        }
    }

    private void setRankingView(View rankingView) {
        toblack_textview = (TextView) rankingView.findViewById(R.id.toblack_textview);
        setToBlackState();
        // Each click runs its action and then dismisses, which in turn triggers onDismiss.
        rankingView.findViewById(R.id.black_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerAddBlack();
                mPopupWindow.dismiss();
            }
        });
        rankingView.findViewById(R.id.report_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerReport();
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 拉黑事件
     */
    private void handlerAddBlack() {
        // Requires a login; without it neither the callback nor any request runs.
        if (mLoginEntity == null) {
            return;
        }
        if (isCallback) {
            mCallback.callToblack();
        }
        if (mFriendInfoEntity == null) {
            return;
        }
        // Unblocking is sent at once without confirmation, while blocking first asks in a
        // confirmation dialog that shows the user's name.
        if ("3".equals(mFriendInfoEntity.isInBlack)) {//解黑
            AddChatBlackRq addChatBlackRq = new AddChatBlackRq();
            // The user id is read again from DB_CommonData rather than taken from mLoginEntity.
            addChatBlackRq.userid = DB_CommonData.getLoginInfo(mActivity).userid;
            addChatBlackRq.friendid = mFriendInfoEntity.friend_id;
            addChatBlackRq.type = "2";

            addChatBlackRq.version = UpdataVersionLogic.mCurrentVersion;

            addChatBlackRq.deviceid = LocalInformation.getUdid(mActivity);
            // Both block and unblock reply under MSG_ADDCHATBLACK_ACTION; the handler tells them
            // apart by the type echoed in the reply.
            new HttpMessage(handler, HttpConstantUtil.MSG_ADDCHATBLACK_ACTION, addChatBlackRq);
        } else {//拉黑
            String message = String.format(mActivity.getString(R.string.message_res_addblacklist_content), mFriendInfoEntity.username);
            mMyDialog.setDialogStyle(new UyiLiveInterface.DialogStyle() {
                @Override
                public void dialogStyle(MyAlertDialog.Builder builder) {
                    if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
                        LookModelUtil.setDialogNightStyle(mActivity, builder);
                    }
                }
            }).getAlertDialog(mActivity, mActivity.getString(R.string.message_res_addblacklist), message, null, true, new UyiCommonCallBack() {
                @Override
                public void commonCallback(boolean isEnter, String result1, String result2) {
                    // Only a confirmed dialog sends the block request; cancelling sends nothing.
                    if (isEnter) {
                        AddChatBlackRq addChatBlackRq = new AddChatBlackRq();
                        addChatBlackRq.userid = DB_CommonData.getLoginInfo(mActivity).userid;
                        addChatBlackRq.friendid = mFriendInfoEntity.friend_id;
                        addChatBlackRq.type = "1";

                        addChatBlackRq.version = UpdataVersionLogic.mCurrentVersion;

                        addChatBlackRq.deviceid = LocalInformation.getUdid(mActivity);
                        new HttpMessage(handler, HttpConstantUtil.MSG_ADDCHATBLACK_ACTION, addChatBlackRq);
                    }
                }
            });
        }
    }

    /**
     * 举报事件
     */
    private void handlerReport() {
        // Like blocking, reporting needs a login; the feedback screen receives the report label as
        // its title.
        if (mLoginEntity == null) {
            return;
        }
        Intent intent=new Intent(mActivity,FeedbackActivity.class);
        intent.putExtra("title",mActivity.getString(R.string.userinfo_whistle_blowing));
        mActivity.startActivity(intent);
    }

    @Override
    public void onDismiss() {
        // Undoes the 0.5 alpha set in showPopupWindow, then tells the caller, if one was given,
        // that the popup closed.
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = 1f;
        mActivity.getWindow().setAttributes(params);
        if (mCallback != null) {
            mCallback.onDestory();
        }
    }

    public void setChangePopWindow(boolean isChangePopWindow) {
        this.isChangePopWindowShow = isChangePopWindow;
    }

    private void setToBlackState() {
        // Any exception while relabeling, such as from a view not yet looked up, is caught and
        // dropped, so relabeling never stops the reply handler.
        try {
            // List-dialog mode walks down the dialog's first-child chain for at most seven steps.
            // Once it reaches a non-ViewGroup the loop keeps re-checking that same view; a
            // TextView three levels down is checked in steps four to seven. Rewriting it again
            // does no harm, because the new text still matches one of the two labels.
            if (isChangePopWindowShow) {//带列表的对话框中动态改变拉黑和解黑内容
                // Before the list dialog exists there is nothing to relabel.
                if (mMyAlertListDialog == null) {
                    return;
                }
                String blackText = "";
                if ("3".equals(isInBlack)) {
                    blackText = mActivity.getString(R.string.userinfo_removeblack);
                } else {
                    blackText = mActivity.getString(R.string.userinfo_toblack);
                }
                View rootView = mMyAlertListDialog.getWindow().getDecorView();
                for (int i = 0; i < 7; i++) {
                    if (rootView instanceof ViewGroup) {
                        rootView = ((ViewGroup) rootView).getChildAt(0);
                    } else {
                        if (rootView instanceof TextView) {
                            // Only a TextView showing one of the two block labels is changed, so
                            // the report item's text is left alone.
                            TextView textView = (TextView) rootView;
                            if (mActivity.getString(R.string.userinfo_removeblack).equals(textView.getText().toString())) {
                                textView.setText(blackText);
                            } else if (mActivity.getString(R.string.userinfo_toblack).equals(textView.getText().toString())) {
                                textView.setText(blackText);
                            }
                        }
                    }
                }
            } else {
                if ("3".equals(isInBlack)) {
                    toblack_textview.setText(mActivity.getString(R.string.userinfo_removeblack));
                } else {
                    toblack_textview.setText(mActivity.getString(R.string.userinfo_toblack));
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Implemented by callers; in this class callToblack runs from handlerAddBlack when isCallback
     * is true, and onDestory runs when the popup is dismissed.
     */
    public interface CallBack {
        void callToblack();

        void callWhistleBlowing();

        void callAboutAtention(String result);

        void onDestory();
    }
}
