package com.ixretix.uevideo.activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.ixretix.uevideo.callback.ActivityClickListener;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.ConnectMircLogic;
import com.ixretix.uevideo.chatroom.EnterMobilizationEffectAnimal;
import com.ixretix.uevideo.chatroom.ScreenAnimationLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.entity.ChatroomAnimTrailEntity;
import com.ixretix.uevideo.entity.EntereffectKey;
import com.ixretix.uevideo.function.logic.AnimManageLogic;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.gift.SendGiftPopView;
import com.ixretix.uevideo.gift.UyiRequestGiftList;
import com.ixretix.uevideo.http.entity.AboutBallon;
import com.ixretix.uevideo.http.entity.AnchorInfoEntity;
import com.ixretix.uevideo.http.entity.AnimkeyEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.http.entity.GetDialogInfoEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.http.entity.RedInfoEntity;
import com.ixretix.uevideo.http.entity.UserLimitEntity;
import com.ixretix.uevideo.pic.UyiImageCacheHandler;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;
import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChatroomActivity extends MyMainAcitvity implements
        UyiGuardianPopLogic.IUyiGuardianPopLogic,
        UyiLiveInterface.IRelieveCloaking,
        UyiLiveInterface.AddFunctionCallBack,
        CollectURLNameCallBack,
        UyiLiveInterface.PeopelChanged,
        UyiLiveInterface.RedEnvelop,
        UyiLiveInterface.ILoginResult,
        UyiLiveInterface.IChatRoomCommonBack, ActivityClickListener {

    protected IsEnterChatroomEntity mIsEnterChatroomEntity;
    protected ChatroomRsEntity mChatroomRsEntity;

    protected ChatroomTabsLogic mChatroomTabsLogic;
    protected ChatroomVideoViewLogic mChatroomVideoViewLogic;
    protected PopularLoveLogic mPopularLoveLogic;

    protected ChatroomActivityHolder mChatroomActivityHolder;

    protected LinkedBlockingQueue<String> mPublicMessageList;
    protected LinkedBlockingQueue<String> mPrivateMessageList;

    protected Handler mHandler;

    private LoginEntity mLoginEntity;
    private SharePreferenceSave mSave;

    private String lastPublicMessage;
    private String lastPrivateMessage;

    private Timer mTimer;

    protected String type;

    private ConnectMircLogic mConnectMircLogic;


    private ScreenAnimationLogic mScreenAnimationLogic;

    private AnimManageLogic mBottomAnimManageLogic;
    private ArrayList<ChatroomAnimTrailEntity> bottomAnimals;
    private String enterType;
    AnimkeyEntity animkeyEntitySVGA;
    private int experiencelevel;


    /**
     * 处理聊天室消息
     */
    protected void handlerChatroomMessage(final Message message) {
        final String body = message.getBody();
        final String bodys[] = body.split("@userid", -1);

        try {
            if ("22".equals(bodys[0]) || "9922".equals(bodys[0]) || "28".equals(bodys[0]) || "9928".equals(bodys[0]) || "47".equals(bodys[0]) || "9947".equals(bodys[0])) {
                if (bodys.length > 2) {
                    mPublicMessageList.add(body);
                    mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);

                    RedInfoEntity redInfoEntity = new RedInfoEntity();
                    boolean isShowRedNotice = true;

                    if ("22".equals(bodys[0]) || "9922".equals(bodys[0])) {
                        redInfoEntity.type = "5";
                    } else if ("28".equals(bodys[0]) || "9928".equals(bodys[0])) {
                        redInfoEntity.type = "6";
                        isShowRedNotice = true;
                    } else if ("47".equals(bodys[0]) || "9947".equals(bodys[0])) {
                        isShowRedNotice = false;
                        redInfoEntity.type = "7";
                    }

                    if (bodys.length > 12) {
                        String string = bodys[12];
                        String uidFromBase64 = CommonData.getUidFromBase64(string);

                        JSONObject jsonobject = new JSONObject(uidFromBase64);
                        String specialdialogjson = "";
                        if (jsonobject.has("specialdialogjson")) {
                            specialdialogjson = jsonobject.getString("specialdialogjson");
                        }

                        String time = "";
                        if (jsonobject.has("time")) {
                            time = jsonobject.getString("time");
                        }

                        redInfoEntity.time = time;
                        redInfoEntity.username = bodys[1];
                        redInfoEntity.userid = bodys[2];
                        redInfoEntity.talentlevel = bodys[3];
                        redInfoEntity.richlevel = bodys[4];
                        redInfoEntity.role = bodys[5];
                        redInfoEntity.headiconurl = bodys[6];
                        redInfoEntity.sign = bodys[7];
                        redInfoEntity.content = bodys[11];

                        if (!TextUtils.isEmpty(specialdialogjson)) {
                            GetDialogInfoEntity dialogInfoEntity = new Gson().fromJson(specialdialogjson, GetDialogInfoEntity.class);
                            redInfoEntity.dialog_key = dialogInfoEntity;

                            if (redInfoEntity.dialog_key != null) {
                                mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(redInfoEntity);
                            } else {
                                if (isShowRedNotice) {
                                    showKnockRedenvelopes(body, false);
                                } else {
                                    mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(redInfoEntity);
                                }
                            }
                        } else {
                            if (isShowRedNotice) {
                                showKnockRedenvelopes(body, false);
                            } else {
                                mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(redInfoEntity);
                            }
                        }
                    } else {
                        if (isShowRedNotice) {
                            showKnockRedenvelopes(body, false);
                        }
                    }
                }
            }

            if ("17".equals(bodys[0])) {
                if (!TextUtils.isEmpty(bodys[6]) && CommonData.isNumeric(bodys[6])) {
                    int number = Integer.valueOf(bodys[6]).intValue();
                    if (mChatroomTabsLogic != null && !"0".equals(bodys[6])) {
                        if (number > 50) {
                            mChatroomRsEntity.count = bodys[6];
                        }
                        if (!"0".equals(bodys[3]) || !"1".equals(bodys[4]) || !"0".equals(bodys[5]) || !"0".equals(bodys[7])) {
                            if (!"00000".equals(bodys[2])) {
                                mPublicMessageList.add(body);
                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                            }
                        }
                    }
                }
            }

            if ("5".equals(bodys[0]) || "995".equals(bodys[0]) || "4".equals(bodys[0]) || "994".equals(bodys[0])) {
                final GoodsListRsEntity goodsListRsEntity = (GoodsListRsEntity) UyiRequestGiftList.getGiftList().get(bodys[14]);
                if (goodsListRsEntity != null) {
                    UyiImageCacheHandler.getInstance(ChatroomActivity.this).handlerGiftImage(
                            goodsListRsEntity.pburl,
                            new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
                                @Override
                                public void getDrawable(
                                        Drawable drawable) {
                                    handlerGiftImageCacheLogic(
                                            body, bodys,
                                            message,
                                            goodsListRsEntity,
                                            ((BitmapDrawable) drawable)
                                                    .getBitmap(),
                                            true);
                                }
                            });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mChatroomRsEntity != null) {
                                SendGiftPopView.getInstance(ChatroomActivity.this).requestGiftKuCun(mChatroomRsEntity.roomid);
                            }
                        }
                    });
                }
            }

            if ("-1".equals(bodys[0]) ||
                    "99-1".equals(bodys[0]) ||
                    "0".equals(bodys[0]) ||
                    "990".equals(bodys[0]) ||
                    "3".equals(bodys[0]) ||
                    "993".equals(bodys[0]) ||
                    "11".equals(bodys[0]) ||
                    "9911".equals(bodys[0]) ||
                    "12".equals(bodys[0]) ||
                    "9912".equals(bodys[0]) ||
                    "14".equals(bodys[0]) ||
                    "9914".equals(bodys[0])) {
                boolean isUylConsumptionMsg = false;
                if ("0".equals(bodys[0]) || "990".equals(bodys[0])) {
                    if (body.equals(lastPublicMessage)) {
                        isUylConsumptionMsg = true;
                    } else {
                        lastPublicMessage = body;
                    }
                }

                if (mLoginEntity != null &&
                        bodys.length > 2 &&
                        ("0".equals(bodys[0]) || "990".equals(bodys[0]))
                        && (bodys[2].equals(mLoginEntity.userid)
                        || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))
                ) {
                    if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
                        if (!isUylConsumptionMsg) {
                            mPublicMessageList.add(body);
                            mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                        }

                    }
                } else {
                    if (!isUylConsumptionMsg) {
                        mPublicMessageList.add(body);
                        mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                    }
                }
            }

            if ("6".equals(bodys[0]) ||
                    "996".equals(bodys[0]) ||
                    "7".equals(bodys[0]) ||
                    "997".equals(bodys[0])) {
                boolean isUylConsumptionMsg = false;
                if ("0".equals(bodys[0]) || "990".equals(bodys[0])) {
                    if (body.equals(lastPrivateMessage)) {
                        isUylConsumptionMsg = true;
                    } else {
                        lastPrivateMessage = body;
                    }
                }

                if (mLoginEntity != null &&
                        bodys.length > 2 &&
                        (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))
                        && ("6".equals(bodys[0]) || "996".equals(bodys[0]) || "7".equals(bodys[0]) || "997".equals(bodys[0]))) {
                    //如果是本地添加的消息单独分开提示
                    if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
                        setPrivateMessageLogic(body, true);
                    }
                } else {
                    if (mLoginEntity == null) {
                        XMPPConnection connection = XmppManager.getInstance().getConnection();
                        if (connection != null && ("7".equals(bodys[0]) || "997".equals(bodys[0])) && bodys.length >= 9 && bodys[8].equals(connection.getConnectionID())) {
                            if (!isUylConsumptionMsg) {
                                setPrivateMessageLogic(body, true);
                            }
                        }
                    } else {
                        //过滤别人发的侧栏和弹幕站内信
                        if (mLoginEntity != null && ("7".equals(bodys[0]) || "997".equals(bodys[0])) && bodys.length >= 13 && (bodys[8].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid))) {
                            setPrivateMessageLogic(body, true);
                        }
                    }
                }
            }

            if ("13".equals(bodys[0]) || "9913".equals(bodys[0])) {
                boolean showPublic = true;
                boolean showPrivate = false;
                if (bodys.length >= 9) {
                    if ("0".equals(bodys[8]) || "show0".equals(bodys[8])) {
                        showPrivate = true;
                        showPublic = false;
                    } else {
                        showPublic = true;
                    }
                    if ("1".equals(bodys[8]) || "show1".equals(bodys[8])) {
                        showPrivate = true;
                        showPublic = true;
                    }
                    showPublic = ("2".equals(bodys[8]) || "show2".equals(bodys[8])) ? true : showPublic;
                }
                if (mLoginEntity != null && bodys.length >= 7 && (mLoginEntity.userid.equals(bodys[2]) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) {
                    if (showPrivate) {
                        setPrivateMessageLogic(body, false);
                    }
                }
                if (showPublic) {
                    mPublicMessageList.add(body);
                    mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                }
            }

            if ("16".equals(bodys[0]) ||
                    "9916".equals(bodys[0])) {
                mPublicMessageList.add(body);
                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                if ("1".equals(bodys[7])) {
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid) && (mLoginEntity.userid.equals(bodys[2]) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) {
                        setPrivateMessageLogic(body, false);
                        mLoginEntity.richeslevel = bodys[8];
                        LoginService loginService = new LoginService();
                        loginService.saveOrUpdateLoginInfo(mLoginEntity);
                        changeMultiUserChatNickName();
                        enterType = "4";
                        sendHandlerMessage(null, 27, 0);
                    }
                } else if ("2".equals(bodys[7])) {
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid) && (mLoginEntity.userid.equals(bodys[10]) || ChatroomUtil.isRealUserToStealth(bodys[14], mLoginEntity.userid))) {
                        setPrivateMessageLogic(body, false);
                        mLoginEntity.talentlevel = bodys[8];
                        LoginService loginService = new LoginService();
                        loginService.saveOrUpdateLoginInfo(mLoginEntity);
                        changeMultiUserChatNickName();
                    }
                } else if ("3".equals(bodys[7])) {
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid) && (mLoginEntity.userid.equals(bodys[10]) || ChatroomUtil.isRealUserToStealth(bodys[14], mLoginEntity.userid))) {
                        setPrivateMessageLogic(body, false);
                        mLoginEntity.experiencelevel = bodys[8];
                        LoginService loginService = new LoginService();
                        loginService.saveOrUpdateLoginInfo(mLoginEntity);
                        changeMultiUserChatNickName();
                    }
                }
            }

            if ("11".equals(bodys[0]) || "9911".equals(bodys[0])) {
                if (mLoginEntity != null && (mLoginEntity.userid.equals(bodys[8]) || ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid))) {
                    ChatroomUtil.getInstance(this, mChatroomRsEntity).tichuChatroom(mChatroomRsEntity, true);
                    sendHandlerMessage(bodys[1], 5, 0);
                }
            }

            if ("12".equals(bodys[0]) || "9912".equals(bodys[0])) {//禁言
                if (mLoginEntity != null && (mLoginEntity.userid.equals(bodys[8]) || ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid))) {
                    if (mIsEnterChatroomEntity != null && mIsEnterChatroomEntity.r_auth != null && !TextUtils.isEmpty(mIsEnterChatroomEntity.r_auth.banchattime)) {
                        SharePreferenceSave.getInstance(this).saveOnlyParameters(ConstantUtil.BANCHATTIME, mIsEnterChatroomEntity.r_auth.banchattime);
                    }
                    sendHandlerMessage(bodys[1], 6, 0);
                    mPrivateMessageList.add(body);
                    mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
                }
            }

            if ("15".equals(bodys[0]) ||
                    "9915".equals(bodys[0])) {
                if (mLoginEntity != null && bodys.length > 2 && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)) && "15".equals(bodys[0])) {
                    if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
                        if ("15".equals(bodys[0])) {
                            sendHandlerMessage(body, 9, 0);
                        }
                        mPublicMessageList.add(body);
                        mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                    }
                } else {
                    if ("15".equals(bodys[0])) {
                        sendHandlerMessage(body, 9, 0);
                    }
                    mPublicMessageList.add(body);
                    mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                }
            }

            if ("18".equals(bodys[0]) || "9918".equals(bodys[0])) {
                if (bodys.length > 8 && !KOStringUtil.getInstance().isNull(bodys[8])) {
                    // 图片已缓存时直接显示，否则交给Handler处理
                    if (mImageLoader.getBitmapFromMemoryCache(bodys[8]) != null) {
                        if (!"4".equals(enterType)) {
                            mPublicMessageList.add(body);
                            mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                        }
                    } else {
                        sendHandlerMessage(body, 22, 0);
                    }
                } else if (!"4".equals(enterType)) {
                    mPublicMessageList.add(body);
                    mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                }

                if (mSave != null && "1".equals(mSave.getParameterSharePreference("enteranim")) && mChatroomTabsLogic.getCurrentChatType() == 100) {
                    ChatroomAnimTrailEntity animtrail = null;
                    if (bodys.length > 9 && !KOStringUtil.getInstance().isNull(bodys[9])) {
                        animtrail = new Gson().fromJson(bodys[9], ChatroomAnimTrailEntity.class);
                        if (animtrail != null && !TextUtils.isEmpty(animtrail.car_an_url)) {
                            mScreenAnimationLogic = getScreenAnimationLogic();
                            animkeyEntitySVGA = new AnimkeyEntity();
                            animkeyEntitySVGA.animurl = animtrail.car_an_url;
                            sendHandlerMessage(body, 30, 0);
                        } else if (animtrail != null && animtrail.list != null && animtrail.list.size() > 0) {
                            animtrail.type = "1";
                            bottomAnimals.add(animtrail);
                        }
                    }
                    if (bodys.length > 10 && !KOStringUtil.getInstance().isNull(bodys[10])) {
                        animtrail = new Gson().fromJson(bodys[10], ChatroomAnimTrailEntity.class);
                        String carbimage = ChatroomUtil.getInstance(this, mChatroomRsEntity)
                                .getGuardianPlayImage(bodys[5]);
                        if (animtrail != null && animtrail.list != null && animtrail.list.size() > 0) {
                            animtrail.type = "2";
                            animtrail.carbimage = carbimage;
                            bottomAnimals.add(animtrail);
                        }
                    }
                    if (animtrail != null && !mBottomAnimManageLogic.allAnimalIsFinish() && bottomAnimals.size() > 0) {
                        sendHandlerMessage(bottomAnimals.remove(0), 28, 0);
                    }
                }

                if (mChatroomTabsLogic.getCurrentChatType() == 100 && bodys.length > 11 && !KOStringUtil.getInstance().isNull(bodys[11])) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            EntereffectKey key = new Gson().fromJson(bodys[11], EntereffectKey.class);
                            key.nickname = bodys[1];
                            key.userid = bodys[2];
                            key.talentLevel = bodys[3];
                            key.userLevel = bodys[4];
                            key.role = bodys[5];
                            key.headerImage = bodys[6];
                            key.tip = bodys[7];
                            if (key != null && "2".equals(key.isshownew)) {
                                new EnterMobilizationEffectAnimal(ChatroomActivity.this, mChatroomRsEntity, key).init();
                            }
                        }
                    });
                }

                if (bodys.length > 12 && !KOStringUtil.getInstance().isNull(bodys[12])) {
                    ChatroomAnimTrailEntity animtrail = new Gson().fromJson(bodys[12], ChatroomAnimTrailEntity.class);
                    if (animtrail != null && animtrail.an_ur_list != null && animtrail.an_ur_list.size() > 0) {
                        mScreenAnimationLogic = getScreenAnimationLogic();
                        for (int i = 0; i < animtrail.an_ur_list.size(); i++) {
                            if (CommonData.checkBase64(animtrail.an_ur_list.get(i))) {
                                String animjson = CommonData.getDecodeStrByBase64(animtrail.an_ur_list.get(i));
                                if (!TextUtils.isEmpty(animjson)) {
                                    playScreenAnim("", new Gson().fromJson(animjson, AnimkeyEntity.class));
                                }
                            }
                        }
                    }
                }
            }

            if ("23".equals(bodys[0]) || "9923".equals(bodys[0])) {
                if (mLoginEntity != null && bodys.length > 2 && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) {
                    if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
                        mPublicMessageList.add(body);
                        mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                        setPrivateMessageLogic(body, false);
                    }
                } else {
                    mPublicMessageList.add(body);
                    mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                }
            }

            if ("24".equals(bodys[0]) || "9924".equals(bodys[0])) {
                if (mLoginEntity != null && bodys.length > 2 && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) {
                    setPrivateMessageLogic(body, false);
                }
                if (bodys.length > 13 && !TextUtils.isEmpty(bodys[13])) {
                    String uidFromBase64 = CommonData.getUidFromBase64(bodys[13]);
                    if (!TextUtils.isEmpty(uidFromBase64)) {
                        JSONObject jsonobject = new JSONObject(uidFromBase64);
                        if (mChatroomRsEntity != null && !TextUtils.isEmpty(mChatroomRsEntity.roomid)) {
                            String roomid = jsonobject.has("roomid") ? jsonobject.getString("roomid") : "";
                            String msgtype = uidFromBase64.contains("type") ? jsonobject.getString("type") : "";
                            if ("1".equals(msgtype)) {
                                if (mTimer != null) {
                                    mTimer.cancel();
                                }
                                SharePreferenceSave.getInstance(this).saveOnlyParameters(ConstantUtil.BANCHATTIME, "0");
                                sendHandlerMessage(bodys[1], 7, 0);
                                mPublicMessageList.add(body);
                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                            }
                            if (mChatroomRsEntity.roomid.equals(roomid)) {
                                mPublicMessageList.add(body);
                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                                mChatroomActivityHolder.redenvelop_layout.parse24public(jsonobject);
                            }
                        }
                    }
                }
            }

            if ("27".equals(bodys[0]) || "9927".equals(bodys[0])) {
                mPublicMessageList.add(body);
                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);

                if (bodys.length > 17 && !TextUtils.isEmpty(bodys[17])) {
                    ChatroomAnimTrailEntity animtrail = new Gson().fromJson(bodys[17], ChatroomAnimTrailEntity.class);
                    if (!(animtrail == null)) {
                        animtrail.type = "2";
                        ChatroomUtil cloneUtil = ChatroomUtil.getInstance(this,
                                mChatroomRsEntity);
                        String carbimage = cloneUtil
                                .getGuardianPlayImage(bodys[5]);
                        animtrail.carbimage = carbimage;
                        sendHandlerMessage(animtrail, 28, 0);
                    }
                }
            }

            if ("29".equals(bodys[0]) || "9929".equals(bodys[0])) {
                if (bodys.length > 1) {
                    mPublicMessageList.add(body);
                    mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                }
                if (bodys.length > 2) {
                    String s2 = bodys[2];
                    String uidFromBase64 = CommonData.getUidFromBase64(s2);

                    JSONObject jsonobject = new JSONObject(uidFromBase64);
                    String ballontype = jsonobject.has("type") ? jsonobject.getString("type") : "";
                    if ("1".equals(ballontype)) {
                        String roomse_roomid = jsonobject.has("a") ? jsonobject.getString("a") : "";
                        String remainnum = jsonobject.has("acount") ? jsonobject.getString("acount") : "";// 剩余气球数量

                        if (!TextUtils.isEmpty(roomse_roomid) && !TextUtils.isEmpty(remainnum)) {
                            if (roomse_roomid.equals(mChatroomRsEntity.roomid)) {
                                //更新气球数量
                                final String acount = remainnum;
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        mChatroomActivityHolder.gift_rank_layout.setBallonNumViewValue(acount);
                                    }
                                });
                            }
                        }
                    }
                }
            }

            if ("30".equals(bodys[0]) || "9930".equals(bodys[0])) {
                sendHandlerMessage(body, 25, 0);
            }

            if ("32".equals(bodys[0]) || "9932".equals(bodys[0])) {
                mPublicMessageList.add(body);
                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid) && (mLoginEntity.userid.equals(bodys[2]) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) {
                    setPrivateMessageLogic(body, false);
                }
            }

            if ("35".equals(bodys[0]) || "9935".equals(bodys[0])) {
                mPublicMessageList.add(body);
                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
            }

            if ("36".equals(bodys[0]) && bodys.length >= 10) {
                String base64msg = bodys[9];
                String uidFromBase64 = CommonData.getUidFromBase64(base64msg);
                JSONObject jsonobject = new JSONObject(uidFromBase64);

                if (jsonobject.has("mtype") && jsonobject.getString("mtype").equals("3")) {
                    if (mConnectMircLogic != null) {
                        mConnectMircLogic.closePopupWindow();
                    }
                    mChatroomVideoViewLogic.cancelConnectMicro(bodys);
                } else if (jsonobject.has("mtype") && jsonobject.getString("mtype").equals("1")) {//连麦
                    mChatroomVideoViewLogic.setChatroomConnectMicro(body);
                } else if (jsonobject.has("mtype") && jsonobject.getString("mtype").equals("5")) {//连麦PK
                    mChatroomVideoViewLogic.cancelConmircPk(bodys, jsonobject);
                }
                mPublicMessageList.add(body);
                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
            }

            if ("37".equals(bodys[0]) && bodys.length >= 7) {
                mChatroomVideoViewLogic.setHanlder(10, bodys, 0);
            }

            if ("38".equals(bodys[0]) && bodys.length >= 4) {
                if (mLoginEntity != null && !TextUtils.isEmpty(bodys[2]) && bodys[2].equals(
                        mLoginEntity.userid) && !TextUtils.isEmpty(bodys[3])) {


                    ArrayList<AboutBallon> ballonList = new ArrayList<AboutBallon>();
                    JSONArray jsonArray = new JSONArray(bodys[3]);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AboutBallon anchorEntity = new AboutBallon();
                        JSONObject headobject = jsonArray.getJSONObject(i);
                        String type = headobject != null && headobject.has("type") ? headobject.getString("type") : "";
                        anchorEntity.type = type;
                        String newsign = headobject != null && headobject.has("newsign") ? headobject.getString("newsign") : "";
                        anchorEntity.newsign = newsign;
                        ballonList.add(anchorEntity);
                    }

                    if (mPopularLoveLogic != null && ballonList.size() > 0) {
                        ArrayList<AboutBallon> awardlist = new ArrayList<>();
                        for (AboutBallon ballon : ballonList) {
                            if ("1".equals(ballon.type)) {
                                awardlist.add(ballon);
                            }
                        }
                        mPopularLoveLogic.setAwardBallonData(awardlist);
                    }
                }
            }


            if ("40".equals(bodys[0])) {
                if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid) && mLoginEntity.userid.equals(bodys[1]) && mIsEnterChatroomEntity != null) {
                    UserLimitEntity userLimitEntity = new Gson().fromJson(bodys[2], UserLimitEntity.class);
                    if (userLimitEntity != null) {
                        mIsEnterChatroomEntity.r_auth = userLimitEntity;
                        String limitnumber = mIsEnterChatroomEntity.r_auth.limit;
                        if (!"-1".equals(limitnumber) && CommonData.isNumeric(limitnumber)) {
                            int number = Integer.valueOf(limitnumber).intValue();
                            mChatroomActivityHolder.send_msg.setFilters(new InputFilter[]{new InputFilter.LengthFilter(number)});
                        }
                        if (mPopularLoveLogic != null) {
                            mPopularLoveLogic.updataBallonlevel(mIsEnterChatroomEntity.r_auth.btime, mIsEnterChatroomEntity.r_auth.bcount);
                        }
                    }
                }
            }

            if ("42".equals(bodys[0]) && !TextUtils.isEmpty(bodys[1])) {
                AnchorInfoEntity anchorInfoEntity = new Gson().fromJson(bodys[1], AnchorInfoEntity.class);
                if (anchorInfoEntity != null) {
                    startCountDown(anchorInfoEntity, anchorInfoEntity.ntime);
                }
            }

            if ("45".equals(bodys[0])) {
                if (mChatroomRsEntity.roomid.equals(bodys[1])) {
                    parse45(bodys);
                }
            }
            if ("46".equals(bodys[0])) {
                parse46(bodys);
            }

            if ("52".equals(bodys[0])) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (bodys.length > 1 && !TextUtils.isEmpty(bodys[1])) {
                                String picbaseurl = bodys[1];
                                String piccontent = CommonData.getUidFromBase64(picbaseurl);
                                FunctionItem mFunctionItem = new Gson().fromJson(piccontent, FunctionItem.class);
                                if (mFunctionItem != null) {
                                    mFunctionItem.type = mFunctionItem.tasktype;

                                    //  0所有人1游客2用户
                                    if ("1".equals(mFunctionItem.isvisitor)) {
                                        functionCallback(mFunctionItem);
                                    } else if ("2".equals(mFunctionItem.isvisitor)) {
                                        if (mLoginEntity != null) {
                                            functionCallback(mFunctionItem);
                                        }
                                    } else {
                                        functionCallback(mFunctionItem);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });

            }

            if ("50".equals(bodys[0])) {
                mPublicMessageList.add(body);
                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
            }

            if ("53".equals(bodys[0]) && bodys.length > 0) {
                String contentBase64 = bodys[1];
                String content = CommonData.getUidFromBase64(contentBase64);
                JSONObject jsonobject = new JSONObject(content);
                if (content != null) {
                    String privateandroid = jsonobject.has("privateandroid") ? jsonobject.getString("privateandroid") : "";
                    String publicandroid = jsonobject.has("publicandroid") ? jsonobject.getString("publicandroid") : "";

                    if (!TextUtils.isEmpty(privateandroid)) {
                        mPrivateMessageList.add(body);
                        mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
                    }
                    if (!TextUtils.isEmpty(publicandroid)) {
                        mPublicMessageList.add(body);
                        mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                    }
                }
            }

            if ("54".equals(bodys[0]) && bodys != null && bodys.length >= 4) {
                if (mChatroomVideoViewLogic != null) {
                    mChatroomVideoViewLogic.setIsCloseRoomSound(bodys[1], bodys[2], bodys[3]);//设置是否关闭房间内声音
                }
            }
        } catch (Exception e) {

        }

    }

}
