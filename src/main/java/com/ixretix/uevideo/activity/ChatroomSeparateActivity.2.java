package com.ixretix.uevideo.activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixretix.uevideo.util.StatusBarUtil;
import com.ixretix.uevideo.util.UEPowerManagerUtil;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;
import com.umeng.socialize.UMShareAPI;

/**
 * Chatroom screen that owns the per-room logic objects, rebinds them to the current login on
 * resume and restyles them when the day/night mode flips.
 */
public class ChatroomSeparateActivity extends MyMainAcitvity
        implements UyiGuardianPopLogic.IUyiGuardianPopLogic, UyiLiveInterface.IRelieveCloaking,
        UyiLiveInterface.AddFunctionCallBack, CollectURLNameCallBack, UyiLiveInterface.PeopelChanged,
        UyiLiveInterface.IChatRoomCommonBack, UyiLiveInterface.RedEnvelop {

    private SendGiftPopView sendGiftPopView;//礼物
    private LoginEntity mLoginEntity;
    private String lookModel;

    private ChatroomTabsLogic mChatroomTabsLogic;

    private ChatroomRsEntity mChatroomRsEntity;
    private UyiGuardianPopLogic mUyiGuardianPopLogic;//送守护（送小骑士）
    private ChatroomShareLogic mChatroomShareLogic;
    private SendRedEnvelopesPopLogic mSendRedEnvelopesPopLogic;//红包
    private CarPositionPopLogic mCarPositionPopLogic;
    private DailyTaskLogic dailyTaskLogic;//日常任务
    private UyiChatroomGameViewListPopLogic mUyiChatroomGameViewListPopLogic;//游戏
    private ConnectMircLogic mConnectMircLogic;//连麦
    private LimitByUnPhoneLogic mLimitByUnPhoneLogic;//手机号码验证
    private ChatroomVideoViewLogic mChatroomVideoViewLogic;//放大缩小秀场
    private ChatroomCaromLogic mChatroomCaromLogic;//转盘
    private PopularLoveLogic mPopularLoveLogic;
    private AddFunctionLogic addFunctionLogic;
    private UserGuideListLogic mUserGuideListLogic;//房管列表
    private AudienceSmallRoomPopLogic audienceSmallRoomPopLogic;
    private UyiChatroomUserInfoPopLogic personInfoPoup;//用户信息消息框
    private String myNickName;
    private UEPowerManagerUtil mUEPowerManagerUtil;
    private SendBroadcastPopLogic mSendBroadcastPopLogic;
    private AudienceListLogic mAudienceListLogic;//顶部礼物榜和房主名字等信息
    private ChatroomActivityHolder mChatroomActivityHolder;
    private UseLastFaceLogic mUseLastFaceLogic;

    private boolean isRunShowChatMessage = true;

    @Override
    protected void onResume() {
        super.onResume();
        LoginEntity loginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
        //判断账号切换，昵称是否修改
        if (null != mLoginEntity && null != loginEntity) {
            // && binds tighter than ||, so the nickname is changed when the stored non-empty
            // userid differs from the new one, or when the new prettycode is non-empty and differs
            // from the stored one.
            if (!TextUtils.isEmpty(mLoginEntity.userid) && !mLoginEntity.userid.equals(loginEntity.userid) || (!TextUtils.isEmpty(loginEntity.prettycode)
                                                                                                                      && !loginEntity.prettycode.equals(mLoginEntity.prettycode))) {
                changeMultiUserChatNickName();
            }
        }
        // Reloaded only after the comparison above, so that check sees the previous login and this
        // one becomes the baseline for the next resume.
        mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
        // Chat message display is switched back on each time the screen returns to the foreground.
        this.isRunShowChatMessage = true;
        ChatroomActivity.isPressEnter = true;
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
            mChatroomVideoViewLogic.updataLoginState(mLoginEntity);
            mChatroomVideoViewLogic.resetStartPlayVideo();
            mChatroomVideoViewLogic.setIsAttention();
        }
        if (mChatroomActivityHolder != null) {
            mChatroomActivityHolder.gift_rank_layout.onResum(mLoginEntity);
        }
        if (mCarPositionPopLogic != null) {
            mCarPositionPopLogic.onResume(mLoginEntity);
        }
        if (mChatroomActivityHolder != null && mChatroomActivityHolder.redenvelop_layout != null) {
            mChatroomActivityHolder.redenvelop_layout.onResume(mLoginEntity);
        }
        if (mUEPowerManagerUtil != null) {
            // The screen is kept awake again because the power lock is re-applied on every resume.
            mUEPowerManagerUtil.keepScreenOn();
        }
        if (!TextUtils.isEmpty(myNickName)) {
            // The -1 limit keeps trailing empty fields, so the positions in the split result stay
            // fixed even when the last parts are empty.
            String[] myLiveIds = myNickName.split("@userid", -1);
            if (myLiveIds.length > 2) {
                if (null != mLoginEntity) {
                    // "1" means the logged-in user is in stealth; then the identity check uses
                    // ChatroomUtil against one field of the name, otherwise a plain userid
                    // comparison against another.
                    if ("1".equals(mLoginEntity.isonstealth)) {
                        //隐身状态，特殊处理
                        if (!ChatroomUtil
                                .isRealUserToStealth(myLiveIds[5], mLoginEntity.userid)) {
                            //有权限则创建房管列表
                            if (mUserGuideListLogic != null) {
                                // The existing list is torn down and nulled before the handler
                                // message, so the handler starts with no list instance.
                                mUserGuideListLogic.onDestroy();
                                mUserGuideListLogic = null;
                            }
                            sendHandlerMessage(null,
                                               27,
                                               0);
                        }
                    } else {
                        if (!mLoginEntity.userid.equals(myLiveIds[1])) {
                            //有权限则创建房管列表
                            if (mUserGuideListLogic != null) {
                                mUserGuideListLogic.onDestroy();
                                mUserGuideListLogic = null;
                            }
                            sendHandlerMessage(null,
                                               27,
                                               0);
                        }
                    }
                }
            }
        }
        // Rebuilt on every resume so it holds the login just read, not the one from an earlier
        // resume.
        mLimitByUnPhoneLogic = new LimitByUnPhoneLogic(this, mLoginEntity);
        if (null != mChatroomCaromLogic) {
            mChatroomCaromLogic.onResum(mLoginEntity);
        }
        if (mUyiChatroomGameViewListPopLogic != null) {
            mUyiChatroomGameViewListPopLogic.dismissDialog();
        }
        // The room id goes to BaseRequest for later requests; "-1" is sent when no room entity has
        // been set.
        if (mChatroomRsEntity != null) {
            BaseRequest.setEnterRoomID(mChatroomRsEntity.roomid);
        } else {
            BaseRequest.setEnterRoomID("-1");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called with no null check, so the video logic must exist before any configuration change
        // reaches this activity.
        mChatroomVideoViewLogic.setConfigurationChanged(newConfig);
        // The audience list layout follows orientation; anything that is not portrait is treated
        // as landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            if (mAudienceListLogic != null) {
                mAudienceListLogic.setmRoomStyle(Configuration.ORIENTATION_PORTRAIT);
            }
        } else {//横屏
            if (mAudienceListLogic != null) {
                mAudienceListLogic.setmRoomStyle(Configuration.ORIENTATION_LANDSCAPE);
            }
        }

        boolean isShowChange = false;
        // The mask keeps only the night-mode bits of uiMode, so the switch compares against NO,
        // YES or UNDEFINED alone.
        int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:// 白天
                //不是夜间模式下，不翻转模式
                isShowChange = LookModelUtil.isNightTimeStyle(this, lookModel);
                // "1" is the value this activity stores for day and "2" for night.
                lookModel = "1";
                break;
            case Configuration.UI_MODE_NIGHT_YES:// 夜间
                //不是白天模式下，不翻转模式
                isShowChange = LookModelUtil.isDayTimeStyle(this, lookModel);
                lookModel = "2";
                break;
            // An undefined mode leaves both lookModel and isShowChange untouched, so nothing is
            // restyled.
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                break;
        }

        if (isShowChange) {
            // 底部导航栏
            getWindow().setNavigationBarColor(getResources().getColor(getStatusBarColor()));
            LookModelUtil.setModelChatroomActivity(this, lookModel, mChatroomActivityHolder);
            // 状态栏
            StatusBarUtil.setStatusBar(this, getStatusBarColor(), false);
            // Every panel that exists gets the new mode; ones still null are skipped and pick up
            // the mode when created.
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
                // 送礼物面板
                sendGiftPopView.changeLookModel(lookModel);
            }
            if (mUyiGuardianPopLogic != null) {
                //守护面板
                mUyiGuardianPopLogic.changeLookModel(lookModel);
            }
            if (mSendRedEnvelopesPopLogic != null) {
                //红包
                mSendRedEnvelopesPopLogic.changeLookModel(lookModel);
            }
            if (mSendBroadcastPopLogic != null) {
                //广播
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
                //分享
                mChatroomShareLogic.changeLookModel(lookModel);
            }
            if (dailyTaskLogic != null) {
                //每日任务
                dailyTaskLogic.changeLookModel(lookModel);
            }
            if (mUseLastFaceLogic != null) {
                mUseLastFaceLogic.setLookModel(lookModel);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Daily tasks see every result first, whatever the request or result code.
        if (dailyTaskLogic != null) {
            dailyTaskLogic.onActivityResult(requestCode, resultCode, data);
        }
        // The guardian selection is recognised by the result code, not the request code, and is
        // read from the extras under "constellation" and "constellationtype".
        if (resultCode == ConstantUtil.KEY_GUARDIAN_REQUESTCODE) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (mUyiGuardianPopLogic != null) {
                    mUyiGuardianPopLogic.setActivityGuardianInfo(
                            (SelectGuardianListEntity) bundle.get("constellation"),
                            (String) bundle.get("constellationtype"));
                }
            }
        }
        //获取连麦
        if (requestCode == 104 && mConnectMircLogic != null && data != null) {
            FriendInfoEntity userinfo = data.getParcelableExtra("userinfo");
            if (userinfo != null) {
                mConnectMircLogic.activityForResult(userinfo.userid, userinfo.username);
            }

        }
        // Every result is forwarded to the share SDK so its share and login callbacks can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
