package com.ixretix.uevideo.activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import com.ixretix.uevideo.callback.ActivityClickListener;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.chatroom.AddFunctionLogic;
import com.ixretix.uevideo.chatroom.AudienceListLogic;
import com.ixretix.uevideo.chatroom.AudienceSmallRoomPopLogic;
import com.ixretix.uevideo.chatroom.CarPositionPopLogic;
import com.ixretix.uevideo.chatroom.ChatroomCaromLogic;
import com.ixretix.uevideo.chatroom.ChatroomShareLogic;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.ConnectMircLogic;
import com.ixretix.uevideo.chatroom.DailyTaskLogic;
import com.ixretix.uevideo.chatroom.LoginFromRoomLogic;
import com.ixretix.uevideo.chatroom.SendBroadcastPopLogic;
import com.ixretix.uevideo.chatroom.SendRedEnvelopesPopLogic;
import com.ixretix.uevideo.chatroom.UyiChatroomGameViewListPopLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.LimitByUnPhoneLogic;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.function.logic.UseLastFaceLogic;
import com.ixretix.uevideo.function.logic.UserGuideListLogic;
import com.ixretix.uevideo.gift.SendGiftPopView;
import com.ixretix.uevideo.http.entity.BaseRequest;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.SelectGuardianListEntity;
import com.ixretix.uevideo.popwindow.UyiChatroomUserInfoPopLogic;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.UEPowerManagerUtil;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;
import com.umeng.socialize.UMShareAPI;

public class ChatroomActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic,
        UyiLiveInterface.IRelieveCloaking, UyiLiveInterface.AddFunctionCallBack,
        CollectURLNameCallBack, UyiLiveInterface.PeopelChanged, UyiLiveInterface.RedEnvelop,
        UyiLiveInterface.ILoginResult, UyiLiveInterface.IChatRoomCommonBack,ActivityClickListener {

    public static boolean isPressEnter = true;//是否在前台，第一次启动当然是true
    private AudienceListLogic mAudienceListLogic;
    private UserGuideListLogic mUserGuideListLogic;
    private String enterType;
    protected ChatroomTabsLogic mChatroomTabsLogic;
    protected SendGiftPopView sendGiftPopView;
    private UyiGuardianPopLogic mUyiGuardianPopLogic;//守护
    private LoginEntity mLoginEntity;
    private AddFunctionLogic addFunctionLogic;
    private ConnectMircLogic mConnectMircLogic;
    private SendRedEnvelopesPopLogic mSendRedEnvelopesPopLogic;
    private SendBroadcastPopLogic mSendBroadcastPopLogic;
    private AudienceSmallRoomPopLogic audienceSmallRoomPopLogic;
    protected ChatroomVideoViewLogic mChatroomVideoViewLogic;
    private CarPositionPopLogic mCarPositionPopLogic;
    private boolean isRunShowChatMessage;
    protected ChatroomRsEntity mChatroomRsEntity;
    protected ChatroomActivityHolder mChatroomActivityHolder;
    private String myNickName;
    protected ChatroomCaromLogic mChatroomCaromLogic;
    private UyiChatroomGameViewListPopLogic mUyiChatroomGameViewListPopLogic;

    private ChatroomShareLogic mChatroomShareLogic;

    protected PopularLoveLogic mPopularLoveLogic;
    private UyiChatroomUserInfoPopLogic personInfoPoup;//个人信息

    private LoginFromRoomLogic mLoginFromRoomLogic;
    private LimitByUnPhoneLogic mLimitByUnPhoneLogic;
    private UseLastFaceLogic mUseLastFaceLogic;
    private UEPowerManagerUtil mUEPowerManagerUtil;
    private String lookModel;
    private DailyTaskLogic dailyTaskLogic;

    @Override
    protected void onResume() {
        super.onResume();
        LoginEntity temLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
        // A login appeared while the activity was away, most likely from the login page opened
        // inside the room. Both login pages that may have opened it are closed.
        if (mLoginEntity == null && temLoginEntity != null) {
            if (mUserGuideListLogic != null) {
                LoginFromRoomLogic loginFromRoomLogic = mUserGuideListLogic.getLoginFromRoomLogic();
                if (loginFromRoomLogic != null) {
                    loginFromRoomLogic.closeLoginPage();
                }
            }
            if (mLoginFromRoomLogic != null) {
                mLoginFromRoomLogic.closeLoginPage();
            }
        }
        // The && binds tighter than ||, so this fires when both entities exist and either the
        // userid changed (stored id non-empty) or a non-empty new prettycode differs from the
        // stored one.
        if (mLoginEntity != null && temLoginEntity != null
                && (!TextUtils.isEmpty(mLoginEntity.userid) && !mLoginEntity.userid.equals(temLoginEntity.userid)
                || (!TextUtils.isEmpty(temLoginEntity.prettycode) && !temLoginEntity.prettycode.equals(mLoginEntity.prettycode)))) {
            changeMultiUserChatNickName();
        }
        // The cached login is replaced only after the comparison above, because that comparison
        // needs the old value.
        mLoginEntity = temLoginEntity;
        if (mPopularLoveLogic != null) {
            mPopularLoveLogic.showBalloon(0, 0);
            mPopularLoveLogic.onResume();
        }
        if (addFunctionLogic != null) {
            addFunctionLogic.onResume(mLoginEntity);
        }
        if (mAudienceListLogic != null) {
            mAudienceListLogic.onResum(mLoginEntity);
        }
        if (mChatroomVideoViewLogic != null) {
            mChatroomVideoViewLogic.updataLoginState(mLoginEntity);//登陆状态传给视频区域
            mChatroomVideoViewLogic.resetStartPlayVideo();
            mChatroomVideoViewLogic.setIsAttention();
        }

        if (mChatroomActivityHolder != null) {
            //贡献榜
            mChatroomActivityHolder.gift_rank_layout.onResum(mLoginEntity);
        }
        if (mCarPositionPopLogic != null) {
            mCarPositionPopLogic.onResume(mLoginEntity);
        }
        if (mChatroomCaromLogic != null) {
            mChatroomCaromLogic.onResum(mLoginEntity);
        }
        if (mChatroomActivityHolder != null && mChatroomActivityHolder.redenvelop_layout != null) {
            mChatroomActivityHolder.redenvelop_layout.onResume(mLoginEntity);
        }
        // Both flags are set back to true on every return to the foreground. isPressEnter is
        // static, so other classes can see it.
        isRunShowChatMessage = true;
        isPressEnter = true;
        if (mUEPowerManagerUtil != null) {
            mUEPowerManagerUtil.keepScreenOn();
        }
        //昵称流中的用户与当前登录用户不一致时，销毁引导并发送消息27
        if (!TextUtils.isEmpty(myNickName)) {
            // The segments of myNickName between "@userid" markers are read by position. Index 1
            // is compared with the login userid for a normal user, and index 5 is used when the
            // user is in stealth mode.
            String[] userid = myNickName.split("@userid");
            // A null login skips the whole check, so after a logout the guide is kept and message
            // 27 is not sent.
            if (userid.length > 2 && mLoginEntity != null) {
                if ("1".equals(mLoginEntity.isonstealth)) {
                    // Only the guard userid.length > 2 comes before this access. If the split of
                    // myNickName on "@userid" yields 3 to 5 parts, userid[5] throws
                    // ArrayIndexOutOfBoundsException.
                    if (!ChatroomUtil.isRealUserToStealth(userid[5], mLoginEntity.userid)) {
                        if (mUserGuideListLogic != null) {
                            mUserGuideListLogic.onDestroy();
                            mUserGuideListLogic = null;
                        }
                        // Entry type "3" is set before message 27 is posted, so the handler sees
                        // it.
                        enterType = "3";
                        sendHandlerMessage(null, 27, 0);
                    }
                } else {
                    if (!mLoginEntity.userid.equals(userid[1])) {
                        if (mUserGuideListLogic != null) {
                            mUserGuideListLogic.onDestroy();
                            mUserGuideListLogic = null;
                        }
                        enterType = "3";
                        sendHandlerMessage(null, 27, 0);
                    }
                }
            }
        }
        // This is rebuilt on every resume so that it always holds the current login, including
        // null.
        mLimitByUnPhoneLogic = new LimitByUnPhoneLogic(this, mLoginEntity);
        if (mUyiChatroomGameViewListPopLogic != null) {
            mUyiChatroomGameViewListPopLogic.dismissDialog();
        }
        // The entered room id goes to BaseRequest, with "-1" when no room data has been loaded
        // yet.
        if (mChatroomRsEntity != null) {
            BaseRequest.setEnterRoomID(mChatroomRsEntity.roomid);
        } else {
            BaseRequest.setEnterRoomID("-1");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The video type is read before the configuration is passed on. If handling the new
        // configuration changes the type, the skin switch below is skipped. This method assumes
        // mChatroomVideoViewLogic and mChatroomActivityHolder are already set. Unlike in onResume,
        // neither is null-checked here.
        String currentType = mChatroomVideoViewLogic.getCurrentType();
        mChatroomVideoViewLogic.setConfigurationChanged(newConfig);
        // Portrait maps to room style 1 and red-envelope screen type "0". Any other orientation
        // maps to 2 and "1".
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mAudienceListLogic != null) {
                mAudienceListLogic.setmRoomStyle(1);
            }
            if (mChatroomActivityHolder.redenvelop_layout != null) {
                mChatroomActivityHolder.redenvelop_layout.setCurrentScreenType("0");
            }
        } else {
            if (mAudienceListLogic != null) {
                mAudienceListLogic.setmRoomStyle(2);
            }
            if (mChatroomActivityHolder.redenvelop_layout != null) {
                mChatroomActivityHolder.redenvelop_layout.setCurrentScreenType("1");
            }
        }
        if (currentType.equals(mChatroomVideoViewLogic.getCurrentType())) {
            boolean isChangeSkin = false;
            // lookModel is "1" after a day-mode change and "2" after a night-mode change. The
            // helper is asked, using the old lookModel, whether the skin differs. An undefined
            // night state leaves both lookModel and isChangeSkin unchanged.
            switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    isChangeSkin = LookModelUtil.isNightTimeStyle(ChatroomActivity.this, lookModel);
                    lookModel = "1";
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    isChangeSkin = LookModelUtil.isDayTimeStyle(ChatroomActivity.this, lookModel);
                    lookModel = "2";
                    break;
            }
            // Every popup and logic object that exists gets the new lookModel. Ones still null
            // pick up the style later, so a new component with its own skin must be added here
            // too.
            if (isChangeSkin) {
                getWindow().setNavigationBarColor(getResources().getColor(getStatusBarColor()));
                LookModelUtil.setModelChatroomActivity(ChatroomActivity.this, lookModel, mChatroomActivityHolder);
                if (addFunctionLogic != null) {
                    addFunctionLogic.changeLookModel(lookModel);
                }
                if (mAudienceListLogic != null) {
                    mAudienceListLogic.setLookModel(lookModel);
                }
                if (personInfoPoup != null) {
                    personInfoPoup.changeLookModel(lookModel);
                }
                if (audienceSmallRoomPopLogic != null) {
                    audienceSmallRoomPopLogic.changeLookModel(lookModel);
                }
                if (mChatroomTabsLogic != null) {
                    mChatroomTabsLogic.changeLookModel(lookModel);
                }
                if (sendGiftPopView != null) {
                    sendGiftPopView.changeLookModel(lookModel);
                }
                if (mUyiGuardianPopLogic != null) {
                    mUyiGuardianPopLogic.changeLookModel(lookModel);
                }
                if (mSendRedEnvelopesPopLogic != null) {
                    mSendRedEnvelopesPopLogic.changeLookModel(lookModel);
                }
                if (mSendBroadcastPopLogic != null) {
                    mSendBroadcastPopLogic.changeLookModel(lookModel);
                }
                if (mCarPositionPopLogic != null) {
                    mCarPositionPopLogic.changeLookModel(lookModel);
                }
                if (mUyiChatroomGameViewListPopLogic != null) {
                    mUyiChatroomGameViewListPopLogic.changeLookModel(lookModel);
                }
                if (mConnectMircLogic != null) {
                    mConnectMircLogic.changeLookModel(lookModel);
                }
                if (mChatroomShareLogic != null) {
                    mChatroomShareLogic.changeLookModel(lookModel);
                }
                if (dailyTaskLogic != null) {
                    dailyTaskLogic.changeLookModel(lookModel);
                }
                if (mUseLastFaceLogic != null) {
                    mUseLastFaceLogic.setLookModel(lookModel);
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The daily task logic sees every result first, whatever the request code.
        if (dailyTaskLogic != null)
            dailyTaskLogic.onActivityResult(requestCode, resultCode, data);
        // This branch checks resultCode, not requestCode. data is not null-checked here, so a
        // result with this code and no Intent throws.
        if (resultCode == ConstantUtil.KEY_GUARDIAN_REQUESTCODE) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (mUyiGuardianPopLogic != null) {
                    mUyiGuardianPopLogic.setActivityGuardianInfo((SelectGuardianListEntity) bundle.get("constellation"),
                            (String) bundle.get("constellationtype"));
                }
            }
        }
        // Request 104 returns a chosen friend for the connect-mic logic. Nothing is done without
        // an Intent or a "userinfo" extra.
        if (requestCode == 104 && mConnectMircLogic != null) {
            if (data != null) {
                FriendInfoEntity userEntity = data.getParcelableExtra("userinfo");
                if (userEntity != null) {
                    mConnectMircLogic.activityForResult(userEntity.userid, userEntity.username);
                }
            }
        }
        // The Umeng share SDK always gets the result last, so share callbacks still arrive when
        // the earlier branches also ran.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
