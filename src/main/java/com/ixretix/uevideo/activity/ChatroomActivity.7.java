package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.ixretix.uevideo.callback.ActivityClickListener;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.callback.UyiIsEnterChatroomCallBack;
import com.ixretix.uevideo.chatroom.AddFunctionLogic;
import com.ixretix.uevideo.chatroom.AudienceListLogic;
import com.ixretix.uevideo.chatroom.ChatroomMessageManager;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.LoginFromRoomLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.chatroom.separate.ChatroomSeparateService;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.ChatroomSeparateEntity;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.function.logic.UserGuideListLogic;
import com.ixretix.uevideo.function.logic.UyiAttentionManageLogic;
import com.ixretix.uevideo.http.entity.AnimkeyEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FriendAttendEntity;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomRs;
import com.ixretix.uevideo.http.entity.MessageEntityRs;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 正式聊天室界面
 */
public class ChatroomActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic, UyiLiveInterface.IRelieveCloaking, UyiLiveInterface.AddFunctionCallBack, CollectURLNameCallBack, UyiLiveInterface.PeopelChanged, UyiLiveInterface.RedEnvelop, UyiLiveInterface.ILoginResult, UyiLiveInterface.IChatRoomCommonBack, ActivityClickListener{
    public static boolean isPressEnter = true;

    protected ChatroomActivityHolder mChatroomActivityHolder;
    private LoginFromRoomLogic mLoginFromRoomLogic;
    private AudienceListLogic mAudienceListLogic;
    protected ChatroomTabsLogic mChatroomTabsLogic;
    protected Handler mHandler;

    protected ChatroomRsEntity mChatroomRsEntity;
    private LoginEntity mLoginEntity;//登录用户信息
    protected PopularLoveLogic mPopularLoveLogic;//处理爱慕心逻辑
    protected ChatroomMessageManager mMessageManager;
    protected IsEnterChatroomEntity mIsEnterChatroomEntity;//用户进聊天室信息
    private UserGuideListLogic mUserGuideListLogic;//新手导航数据
    private AddFunctionLogic addFunctionLogic;//嘉宾跟新任务业务逻辑
    public MyDialog mMyDialog;

    //公聊messages
    protected LinkedBlockingQueue<String> mPublicMessageList;
    protected String mPosition;
    protected String type;

    protected String redEnvelopesMessage;

    private String lookModel;//观看模式，"2"为夜间模式
    protected ChatroomVideoViewLogic mChatroomVideoViewLogic;//直播间里面处理直播componet
    private boolean isRoomSeparate;

    private String isshowword;

    //进房类型
    private String enterType;
    private String defaultBGUrl;

    /**
     * 拼接礼物数据
     *
     * @return
     */
    private String spellRedDeloptData(String giftName, String[] arrar) {
        // arrar[28] picks a numeric suffix that is appended straight onto giftName; any other
        // value (including null) appends nothing, so the name goes on without a suffix.
        if ("2".equals(arrar[28])) {
            giftName += 28;
        } else if ("1".equals(arrar[28])) {
            giftName += 22;
        } else if ("3".equals(arrar[28])) {
            giftName += 47;
        }

        // Indexes up to 28 are read with no length check, so arrar must hold at least 29 elements
        // or this throws ArrayIndexOutOfBoundsException. Fields are joined in the order 18–26,
        // then 2, then 27; readers of this string depend on that order, not on index order.
        giftName += "@userid" + arrar[18] + "@userid" + arrar[19] + "@userid" + arrar[20] + "@userid" + arrar[21] + "@userid" + arrar[22] + "@userid" + arrar[23] +
                "@userid" + arrar[24] + "@userid" + arrar[25] + "@userid" + arrar[26] + "@userid" + arrar[2] + "@userid" + arrar[27];

        // Only record types "9", "33" and "200" get one extra trailing field, and only when the
        // array is long enough and the field is non-empty. For example, type "33" with 33 elements
        // and a non-empty arrar[32] gains one more "@userid" segment.
        if ("9".equals(arrar[0])) {
            if (arrar.length > 31 && !TextUtils.isEmpty(arrar[31])) {
                giftName += "@userid" + arrar[31];
            }
        } else if ("33".equals(arrar[0])) {
            if (arrar.length > 32 && !TextUtils.isEmpty(arrar[32])) {
                giftName += "@userid" + arrar[32];
            }
        } else if ("200".equals(arrar[0])) {

            if (arrar.length > 32 && !TextUtils.isEmpty(arrar[32])) {
                giftName += "@userid" + arrar[32];
            }
        }

        return giftName;
    }

    /**
     * 拼接系统弹幕礼物数据
     *
     * @return
     */
    private String spellSystemRedDeloptData(String giftName, String[] arrar) {
        // Same scheme as spellRedDeloptData, but with a different suffix per arrar[28] value and a
        // longer field list, so the two builders must not be merged.
        if ("2".equals(arrar[28])) {
            giftName += 11;
        } else if ("1".equals(arrar[28])) {
            giftName += 7;
        } else if ("3".equals(arrar[28])) {
            giftName += 200;
        }
        // The order is 18–23, then 2–15, then 24–27, with 24 "@userid" segments. arrar must hold
        // at least 29 elements.
        giftName += "@userid" + arrar[18] + "@userid" + arrar[19] + "@userid" + arrar[20] + "@userid" + arrar[21] + "@userid" + arrar[22] + "@userid" + arrar[23] +
                "@userid" + arrar[2] + "@userid" + arrar[3] + "@userid" + arrar[4] + "@userid" + arrar[5] + "@userid" + arrar[6] + "@userid" + arrar[7] +
                "@userid" + arrar[8] + "@userid" + arrar[9] + "@userid" + arrar[10] + "@userid" + arrar[11] + "@userid" + arrar[12] + "@userid" + arrar[13] +
                "@userid" + arrar[14] + "@userid" + arrar[15] + "@userid" + arrar[24] + "@userid" + arrar[25] + "@userid" + arrar[26] + "@userid" + arrar[27];

        return giftName;
    }

    /**
     * 请求是否可进入聊天室，并按结果初始化房间
     */
    protected void isEnterRoomHandler(String enterType) {
        this.enterType = enterType;

        // For enter type "4" the public message queue is not rebound, so the manager and tabs keep
        // whatever list they already had.
        if (!"4".equals(enterType)) {
            mMessageManager.setPulicMessage(mPublicMessageList, 100001);
            mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
        }
        // "1" is sent only when the login logic exists and reports its key available; in every
        // other case the request carries "2".
        String isSetAKey = "2";
        if (mLoginFromRoomLogic != null) {
            if (mLoginFromRoomLogic.checkAkeyAvailable()) {
                isSetAKey = "1";
            }
        }
        // Enter type is always sent as "1" here, whatever enterType the caller passed; the passed
        // value is only stored and reused by reJoinChatRoom.
        ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRsEntity).setType(type, mPosition).setEnterType("1").setAkeyAvailable(isSetAKey).requestIsEnterChatroom(new UyiIsEnterChatroomCallBack() {
            @Override
            public void isEnterCallback(boolean enter,
                                        String message,
                                        IsEnterChatroomEntity isenterentity, IsEnterChatroomRs r_infos) {
                // Room type "2" means the room is a live room, so this screen hands the room over
                // to LivePlayActivity and closes itself. No other initialisation below runs in
                // that case.
                if ("2".equals(isenterentity.roomtype)) {//正式聊天室tab1，直播间tab2
                    mChatroomRsEntity.roomtype = isenterentity.roomtype;
                    Intent broadCastIntent = new Intent(ChatroomActivity.this, LivePlayActivity.class);
                    broadCastIntent.putExtra("type", type);
                    broadCastIntent.putExtra("message", redEnvelopesMessage);
                    broadCastIntent.putExtra("chatroomRs", mChatroomRsEntity);
                    broadCastIntent.putExtra("type", type);
                    startActivity(broadCastIntent);
                    finish();
                } else {
                    // In this callback, enter == true leads to leaving the room: the room is quit,
                    // the message is toasted, and the activity finishes.
                    if (enter) {
                        ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRsEntity).tichuChatroom(mChatroomRsEntity, true);
                        mMyDialog.getToast(getApplicationContext(), message);
                        finish();
                    } else {
                        // Initialisation runs only when initEnterRoomTip accepts the entry data.
                        // If it rejects it, only roomtype is copied at the end.
                        if (initEnterRoomTip(isenterentity)) {
                            mIsEnterChatroomEntity = isenterentity;
                            if (mLoginFromRoomLogic != null) {
                                mLoginFromRoomLogic.initLoginPageInfo(isenterentity.vlogin_key);
                            }
                            //初始化红包
                            mChatroomActivityHolder.redenvelop_layout.setRedEnvelopData(isenterentity.redlist).intRedLableLayout();
                            //处理首次进入该聊天室的对话框
                            if (r_infos != null) {
                                // The guide logic is built once per activity. A later re-entry
                                // keeps the first guide list and does not show the first-enter
                                // dialog again.
                                if (mUserGuideListLogic == null) {
                                    mUserGuideListLogic = new UserGuideListLogic(ChatroomActivity.this, r_infos.guidelist, new UyiLiveInterface.IH5AttentionCallBack() {
                                        //回调操作关注
                                        @Override
                                        public void attentionCallBack(MessageEntityRs attentionEntity) {
                                            if (attentionEntity != null && !TextUtils.isEmpty(attentionEntity.friendid)) {
                                                String uid = mLoginEntity != null ? mLoginEntity.userid : "-1";
                                                String roomid = "-1";
                                                boolean isLive = false;
                                                // Following the room's own host goes through the
                                                // video view logic so its follow button updates. Any
                                                // other user is followed through the shared
                                                // attention manager, with roomid left at "-1".
                                                if (mChatroomRsEntity != null && !TextUtils.isEmpty(mChatroomRsEntity.roomid) && mChatroomRsEntity.roomid.equals(attentionEntity.friendid)) {
                                                    isLive = true;
                                                    roomid = mChatroomRsEntity.roomid;
                                                }
                                                if (isLive) {
                                                    mChatroomVideoViewLogic.addAttentionLogic();
                                                } else {
                                                    UyiAttentionManageLogic attentionManageLogic = UyiAttentionManageLogic.getIntance(ChatroomActivity.this);
                                                    attentionManageLogic.setIsToast(true);
                                                    attentionManageLogic.httpRequest(new UyiAttentionManageLogic.UyiAttentionCallback() {
                                                        @Override
                                                        public void addAttentionResult(boolean attention, FriendAttendEntity friends) {
                                                        }
                                                    }, 1010, uid, attentionEntity.friendid, roomid);
                                                }
                                            }
                                        }
                                    }).setRoomid(mChatroomRsEntity.roomid).setUsertalentlevel(mChatroomRsEntity.usertalentlevel).
                                            setILogicResult(ChatroomActivity.this).initData();
                                    mUserGuideListLogic.handlerFirstEnterRoomDialogLogic();
                                }
                            }
                            //更新嘉宾及嘉宾任务
                            FunctionItem functionItem = MyApplicationProxy.getInstance().getmFunctionItem();
                            // A globally cached function item takes priority over the taskkey from
                            // this entry response.
                            if (addFunctionLogic != null) {
                                if (functionItem != null) {
                                    addFunctionLogic.setDynamicTaskData(functionItem);
                                } else {
                                    addFunctionLogic.setDynamicTaskData(isenterentity.taskkey);
                                }
                            }
                            // Built from mIsEnterChatroomEntity, which was assigned just above, so
                            // it is non-null here. A fresh instance replaces any previous one on
                            // each successful entry.
                            mAudienceListLogic = new AudienceListLogic(ChatroomActivity.this, mIsEnterChatroomEntity.ptime, mChatroomRsEntity.roomid, 1);
                            mAudienceListLogic.setmRoomStyle(1);
                            mAudienceListLogic.setLookModel(lookModel);
                            mAudienceListLogic.setPeopelChangedCallBack(ChatroomActivity.this);
                            mAudienceListLogic.setCallBack(ChatroomActivity.this);
                            // Person count, refresh rate and entry info must be set before
                            // reJoinChatRoom, which uses the state prepared here.
                            mChatroomTabsLogic.setPersonNumline(isenterentity.startcount);

                            //刷新频率
                            mChatroomTabsLogic.setPublicChatLoopTime(ChatroomUtil.getPublicChatReflashTime(isenterentity.servermark));
                            setIsEnterChatroomInfo(isenterentity);
                            reJoinChatRoom(ChatroomActivity.this.enterType);
                            // Called with false, unlike the enter == true branch above, which
                            // passes true when leaving.
                            ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRsEntity).tichuChatroom(mChatroomRsEntity, false);
                            isShowTopAndBallonCount(true);
                            // The input length is capped only when limit is numeric and not "-1".
                            // For example, a limit of "50" blocks typing a 51st character.
                            // Otherwise any earlier filter stays in place.
                            if (isenterentity.r_auth != null && !"-1".equals(isenterentity.r_auth.limit) && CommonData.isNumeric(isenterentity.r_auth.limit)) {
                                int maxLength = Integer.valueOf(isenterentity.r_auth.limit);
                                mChatroomActivityHolder.send_msg.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                            }
                            //爱慕心处理
                            if (mPopularLoveLogic != null) {
                                mPopularLoveLogic.setUserGuideListLogic(mUserGuideListLogic);
                                mPopularLoveLogic.initBallonIsShow(isenterentity.servermark);
                                if (isenterentity.r_auth != null) {
                                    mPopularLoveLogic.sendPopularLove(isenterentity.r_auth.btime, isenterentity.r_auth.bcount);
                                }
                                mPopularLoveLogic.updataIsVBalloon(isenterentity.isvballoon);
                                // The award balloon data is applied 500 ms later rather than
                                // immediately, after the popular-love state above has been set.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPopularLoveLogic.setAwardBallonData(isenterentity.blist);
                                    }
                                }, 500);
                            }
                            if (isenterentity.r_auth != null) {
                                isshowword = isenterentity.r_auth.isshowword;
                            }

                            // The background is (re)loaded only when none is cached yet or the
                            // server URL differs from the cached one. This avoids restarting the
                            // same animation on re-entry.
                            if (TextUtils.isEmpty(defaultBGUrl)) {
                                setBGImage();
                            } else {
                                if (!TextUtils.isEmpty(defaultBGUrl) && mIsEnterChatroomEntity != null) {
                                    if (!defaultBGUrl.equals(mIsEnterChatroomEntity.bgeffecturl)) {
                                        setBGImage();
                                    }
                                }
                            }

                            if (mChatroomVideoViewLogic != null) {
                                ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRsEntity).saveFriendInfo(mChatroomRsEntity, isenterentity.isattention);
                                mChatroomVideoViewLogic.setIsAttention();
                                mChatroomVideoViewLogic.setIsCloseRoomSound(mChatroomRsEntity.roomid, mIsEnterChatroomEntity.f_roomid, mIsEnterChatroomEntity.isclosesound);
                            }
                            Glide.with(MyApplicationProxy.getInstance().getApplication()).
                                    load(mChatroomRsEntity.userimage).error(R.drawable.default_visitor).
                                    into(mChatroomActivityHolder.small_header_imageview);

                            startChangePlayLink(isenterentity.akey);
                            if (CommonData.isNumeric(isenterentity.ntime) && Integer.valueOf(isenterentity.ntime) > 0) {
                                startCountDown(isenterentity.nkey, isenterentity.ntime);
                            }
                        }
                    }
                }
                // Runs on every path, including after finish(), so the entity always ends with the
                // server's room type.
                mChatroomRsEntity.roomtype = isenterentity.roomtype;
            }
        });
    }

    /**
     * Keeps defaultBGUrl and the "bgeffecturl" preference in step with the server URL before
     * choosing how to draw it.
     */
    private void setBGImage() {
        if (TextUtils.isEmpty(defaultBGUrl) && mIsEnterChatroomEntity != null) {
            SharePreferenceSave.getInstance(this).saveOnlyParameters("bgeffecturl", mIsEnterChatroomEntity.bgeffecturl);
            defaultBGUrl = mIsEnterChatroomEntity.bgeffecturl;
        }
        if (!TextUtils.isEmpty(defaultBGUrl) && mIsEnterChatroomEntity != null) {
            if (!defaultBGUrl.equals(mIsEnterChatroomEntity.bgeffecturl)) {
                SharePreferenceSave.getInstance(this).saveOnlyParameters("bgeffecturl", mIsEnterChatroomEntity.bgeffecturl);
                defaultBGUrl = mIsEnterChatroomEntity.bgeffecturl;
            }
        }
        if (!TextUtils.isEmpty(defaultBGUrl)) {
            // The type is judged by the text after the last '.'. A URL with no dot yields the
            // whole string and falls to the static-image branch.
            String animation = defaultBGUrl.substring(defaultBGUrl.lastIndexOf(".") + 1);
            // A "zip" background is played as a looping SVGA animation. "gif" is loaded by Glide
            // without the crossfade.
            if ("zip".equals(animation)) {
                mChatroomActivityHolder.svg_bg_sav.setVisibility(View.VISIBLE);
                AnimkeyEntity animkeyEntity = new AnimkeyEntity();
                animkeyEntity.animurl = defaultBGUrl;
                startPlaySVGABG(animkeyEntity);
            } else if ("gif".equals(animation)) {
                mChatroomActivityHolder.iv_bg_img.setVisibility(View.VISIBLE);
                Glide.with(MyApplicationProxy.getInstance().getApplication()).load(defaultBGUrl).dontAnimate().into(new GlideDrawableImageViewTarget(mChatroomActivityHolder.iv_bg_img));
            } else {
                // For any other extension a static image is shown, the SVGA view is hidden, and
                // the stored preference is cleared, so the next launch starts with no cached URL.
                mChatroomActivityHolder.iv_bg_img.setVisibility(View.VISIBLE);
                Glide.with(MyApplicationProxy.getInstance().getApplication()).load(defaultBGUrl).dontAnimate().into(new GlideDrawableImageViewTarget(mChatroomActivityHolder.iv_bg_img));
                mChatroomActivityHolder.svg_bg_sav.setVisibility(View.GONE);
                SharePreferenceSave.getInstance(this).saveOnlyParameters("bgeffecturl", "");
            }
        }
    }


    /**
     * 播放SVGA背景动画
     */
    public void startPlaySVGABG(AnimkeyEntity entity) {
        // A loop count of 0 makes the animation repeat until it is stopped.
        mChatroomActivityHolder.svg_bg_sav.setLoops(0);//无限循环
        mChatroomActivityHolder.svg_bg_sav.palyBigSVGA(entity);
    }

    /**
     * 确认是否进入其它聊天室
     */
    private void enterOtherRoomDialog(final ChatroomRsEntity entity, final String redEnvelopeStr) {
        // The name is wrapped in the U+3016/U+3017 brackets before it is formatted into the
        // confirm text.
        String nickName = "\u3016" + entity.username + "\u3017";
        String message = String.format(getString(R.string.chatroom_res_confirm_enterchatroom), nickName);
        MyDialog.getInstance().setDialogStyle(new UyiLiveInterface.DialogStyle() {
            @Override
            public void dialogStyle(MyAlertDialog.Builder alertDialog) {
                // Look mode "2" is night mode, so the dialog is restyled to match.
                if ("2".equals(lookModel)) {
                    //夜间模式
                    LookModelUtil.setDialogNightStyle(ChatroomActivity.this, alertDialog);
                }
            }
        }).getAlertDialog(this, getString(R.string.userinfo_res_broadcastreturn), message, null, true, new UyiCommonCallBack() {
            @Override
            public void commonCallback(boolean left, String leftStr, String rightStr) {
                // Only the left button confirms. The switch is posted to the UI thread because it
                // starts activities and touches views.
                if (left) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            enterOtherRoom(entity, redEnvelopeStr);
                        }
                    });
                }
            }
        });
    }

    /**
     * 从点击的房间号进入其它房间。
     *
     * @param entity
     */
    private void enterOtherRoom(ChatroomRsEntity entity, String redEnvelopeStr) {
        // Clicking the current room does nothing. Room ids are compared as strings, and
        // mChatroomRsEntity.roomid must be non-null.
        if (!mChatroomRsEntity.roomid.equals(entity.roomid)) {
            ChatroomSeparateEntity chatroomSeparateEntity = MyApplicationProxy.getInstance().getmChatroom2ServiceEntity();
            // If the target room is already being served by the separate background service, that
            // service is stopped first so the room is not joined twice.
            if (chatroomSeparateEntity != null && chatroomSeparateEntity.mChatroomRs != null && chatroomSeparateEntity.mChatroomRs.roomid.equals(entity.roomid)) {
                Intent service2Intent = new Intent(ChatroomActivity.this, ChatroomSeparateService.class);
                stopService(service2Intent);
            }

            finish();
            mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
            // The static flag is cleared before the next room screen starts, and the next instance
            // reads it on entry.
            isPressEnter = false;
            Intent intent = new Intent();
            // The target screen follows the entity's room type, as in isEnterRoomHandler: "2"
            // opens the live screen, and anything else, including empty, opens this chat room
            // screen.
            if (!TextUtils.isEmpty(entity.roomtype) && "2".equals(entity.roomtype)) {
                //直播间
                intent.setClass(ChatroomActivity.this, LivePlayActivity.class);
            } else {
                //正式聊天室
                intent.setClass(ChatroomActivity.this, ChatroomActivity.class);
            }
            intent.putExtra("chatroomRs", entity);
            // The red-envelope message is passed on only when it is non-empty.
            if (!TextUtils.isEmpty(redEnvelopeStr)) {
                intent.putExtra("message", redEnvelopeStr);
            }
            // The new screen is always tagged with type "1001", marking an entry made from inside
            // a room.
            intent.putExtra("type", "1001");
            startActivity(intent);
        }
    }
}
