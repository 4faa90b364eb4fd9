/*
 * Runs the presenter for the live-push room. It sits between the push activity
 * (mILivePushActivity), the UI contract (iLivePushPresenter) and the public and private chat
 * presenters. It turns user actions into outgoing chat, gift, level and broadcast messages. It
 * also turns incoming room messages into red-envelope popups, gift animations and UI handler
 * codes. Messages are strings whose fields are joined by "@userid", with sub-fields joined by
 * "@zz". The order of calls matters: onCreate and onResume set up the dialog, gift popup, login
 * record and goods service; the chat presenters and activity come in through setters; and
 * resultOfRequestPushInfo must run before anything that uses the room entity or the float logic.
 */
package com.ixretix.uevideo.pushlive;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.faceunity.nama.FURenderer;
import com.google.gson.Gson;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.UyiChatroomFloatCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.entity.ChatroomCaromEntity;
import com.ixretix.uevideo.function.logic.ChatMessageManager;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.function.logic.NewUyiChatroomFloatLogic;
import com.ixretix.uevideo.function.logic.RqLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.gift.GoodsListCallBack;
import com.ixretix.uevideo.gift.SendGiftPopView;
import com.ixretix.uevideo.gift.UyiRequestGiftList;
import com.ixretix.uevideo.http.entity.AboutBallon;
import com.ixretix.uevideo.http.entity.AnimTypeEntity;
import com.ixretix.uevideo.http.entity.AnimkeyEntity;
import com.ixretix.uevideo.http.entity.AnimkeyEntityExp;
import com.ixretix.uevideo.http.entity.ChatmessageRq;
import com.ixretix.uevideo.http.entity.ChatmessageRs;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.http.entity.GetDialogInfoEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.PushInfoEntity;
import com.ixretix.uevideo.http.entity.RedInfoEntity;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRs;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.pic.UyiImageCacheHandler;
import com.ixretix.uevideo.popwindow.UyiRedEnvelopePopLogic;
import com.ixretix.uevideo.util.AESOperator;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SensitiveWordsUtils;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.view.KeyboardHeightObserver;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.XMPPException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间presenter
 */
public class LivePushContentPresenter implements UyiChatroomFloatCallBack, KeyboardHeightObserver, GoodsListCallBack
        ,ChatMessageManager.ChatMsgManagerCallBack, UyiLiveInterface.ILiveContentPresenter{
    //直播间的契约类
    private ILivePushContentPresenter iLivePushPresenter;
    /**
     * Receives the public-chat loop time, the public message queue and cancellations of type "1"
     * messages. It may be null, so every use checks it first.
     */
    private PublicChatPresenter publicChatPresenter;
    /**
     * Same role for private chat and type "2" messages. It is also asked to end connected-mic
     * sessions in finishConnmirc, and its presence decides whether upChatMessageToSever looks up a
     * private recipient.
     */
    private PrivateChatPresenter privateChatPresenter;
    /**
     * Shared toast helper obtained in onCreate. Every toast in this class goes through it, so
     * onCreate must run before chat sending or broadcast callbacks.
     */
    public MyDialog mMyDialog;
    //请求直播间信息成功回调的实体类
    private PushInfoEntity pushInfoEntity;
    //房间信息实体类
    private ChatroomRsEntity mChatroomRsEntity;
    /**
     * Login record reloaded on every onResume. It supplies userid, password and roomid for chat
     * uploads, the room for gift stock refreshes, and the identity checks for red envelopes and
     * private luck messages.
     */
    private LoginEntity mLoginEntity;
    //直播间las自定义浮层接口管理类
    private NewUyiChatroomFloatLogic mUyiChatroomFloatLogic;
    /**
     * C-level. It stays "0" until resultOfRequestPushInfo copies d_clevel or d_levelChage replaces
     * it. It is read back through getD_CLevel.
     */
    private String mD_CLevel = "0";
    /**
     * B-level. It starts at "0", is copied from d_blevel in resultOfRequestPushInfo, is changed by
     * d_levelChage and is read through getD_BLevel.
     */
    private String mD_BLevel = "0";
    /**
     * 100 selects public chat and 101 private chat in sendChatMessage. With any other value,
     * sendChatMessage returns false without sending or toasting.
     */
    private int currentChatType = 100;
    /**
     * Created lazily in onResume, and again in handleRoomGiftAnimal if still null. It is used to
     * look up a gift by product id for animations.
     */
    private GoodsListService mGoodsListService;
    /**
     * Gift popup obtained once in onCreate. It is used to refresh gift stock when a type-5,
     * sysType-0 system message arrives.
     */
    private SendGiftPopView sendGiftPopView;
    /**
     * Guardian sound player. onDestroy releases it if it was ever created.
     */
    private MediaPlayer mediaPlayer;
    /**
     * True while the guardian sound plays, so OpenGuardianMusic does not start a second player.
     * The completion listener clears it.
     */
    private boolean isPlayGuardian = false;

    /**
     * One cipher instance serves both directions: it encrypts the outgoing check and content
     * fields and decrypts the content the server returns.
     */
    private AESOperator aesOperator;

    /**
     * Only stores the UI contract and builds the cipher. All other collaborators arrive later
     * through onCreate, onResume and the setters.
     */
    public LivePushContentPresenter(ILivePushContentPresenter iLivePushPresenterExp) {
        this.iLivePushPresenter = iLivePushPresenterExp;
        aesOperator = new AESOperator("YOUR_AES_KEY_16B","YOUR_AES_IV_16B_");

    }

    /**
     * Any exception here is swallowed. The gift popup is fetched only the first time, and only
     * when the UI contract is set, because it needs the push activity.
     */
    public void onCreate(Bundle savedInstanceState) {
        try {
            mMyDialog = MyDialog.getInstance();
            if (sendGiftPopView == null) {
                if(iLivePushPresenter != null){
                    sendGiftPopView = SendGiftPopView.getInstance(iLivePushPresenter.getPushActivity());
                }
            }
        } catch (Exception e) {

        }
    }

    public void onResume(){
        // Reloaded on each resume so that later uploads and identity checks use the current login.
        mLoginEntity = DB_CommonData.getLoginInfo(null);
        if(mGoodsListService == null){
            mGoodsListService = new GoodsListService();
        }
    }

    /**
     * Injected by the owner of this presenter. It may be left unset, and every use is
     * null-checked.
     */
    public void setPublicChatPresenter(PublicChatPresenter publicChatPresenter) {
        this.publicChatPresenter = publicChatPresenter;
    }

    public void setPrivateChatPresenter(PrivateChatPresenter privateChatPresenterExp) {
        this.privateChatPresenter = privateChatPresenterExp;
    }

    private UyiLiveInterface.ILivePushActivity mILivePushActivity;

    /**
     * The activity that sends and shows messages. Most methods use it without a null check, so it
     * must be set before messages flow.
     */
    public void setILivePushActivity(UyiLiveInterface.ILivePushActivity iLivePushActivity) {
        this.mILivePushActivity = iLivePushActivity;
    }

    /**
     * Entry point after room info arrives. It stores both entities, hands them to the UI, then
     * creates the float logic that sendBroadcast, handlerSendGiftMessage and sendLuckGiftLogic
     * use.
     */
    public void resultOfRequestPushInfo(PushInfoEntity pushInfoEntity, ChatroomRsEntity mChatroomRsEntity) {
        this.mChatroomRsEntity = mChatroomRsEntity;
        this.pushInfoEntity = pushInfoEntity;
        iLivePushPresenter.resultOfRequestPushInfo(pushInfoEntity, mChatroomRsEntity);

        // The float logic is assigned here and nowhere else in the class, so any broadcast must
        // come after this call.
        mUyiChatroomFloatLogic = NewUyiChatroomFloatLogic.getInstance(iLivePushPresenter.getPushActivity(), this.mChatroomRsEntity, this);

        // With null push info, the levels keep their previous values ("0" at start).
        if (pushInfoEntity != null) {
            mD_CLevel = pushInfoEntity.d_clevel;
            mD_BLevel = pushInfoEntity.d_blevel;
        }
        if (publicChatPresenter != null && pushInfoEntity != null) {
            // Both chats take their refresh interval from the same servermark through
            // getPublicChatReflashTime.
            publicChatPresenter.setPublicChatLoopTime(ChatroomUtil.getPublicChatReflashTime(pushInfoEntity.servermark));
        }
        if (privateChatPresenter != null && pushInfoEntity != null) {
            privateChatPresenter.setPirvateChatLoopTime(ChatroomUtil.getPublicChatReflashTime(pushInfoEntity.servermark));
        }
    }

    /**
     * Releases the guardian player and tears down the float logic. Either may be null if its setup
     * never ran.
     */
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (mUyiChatroomFloatLogic != null) {
            mUyiChatroomFloatLogic.onDestory();
        }
    }

    /**
     * Only the camera button is handled; it asks the activity to flip the camera.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pushlive_camera_iv) {
            mILivePushActivity.fromContentFragmentflip();
        }
    }

    /**
     * 发送公屏消息
     * @param sendMessage
     * @return
     */
    public boolean sendChatMessage(String sendMessage) {
        // Null or "" text goes to the failure toast at the end. Text made only of spaces passes
        // this test. The method returns true only when a message was sent, and in each such case
        // it also clears the edit text.
        if (sendMessage != null && !"".equals(sendMessage)) {
            /**
             * 小表情处理Start
             */
            sendMessage = SwitcheSpan.getSmileStr(sendMessage);
            /**
             * 小表情处理End
             */
            /**
             * 敏感词过滤 * 规则
             */
            sendMessage = SensitiveWordsUtils.getInstant(MyApplicationProxy.getInstance().getApplication()).filterSensitiveWord(sendMessage, "*");
            // Sending continues only when isIllegalCharacter returns true for the filtered text.
            // Otherwise it returns false with no toast.
            if(!ChatroomUtil.isIllegalCharacter(sendMessage)){
                return false;
            }
            // Without push info or its r_auth rights there is nothing to check permission against,
            // so the message is dropped.
            if (pushInfoEntity == null || pushInfoEntity.r_auth == null) {
                return false;
            }
            // Public chat: spublic "1" allows sending, "2" shows the publicdes toast, and any
            // other value returns false silently. Example: nickname N and text "hi" give
            // "0@useridN@useridhi", which is shown locally at once and uploaded as type "1".
            if (currentChatType == 100) {
                if ("1".equals(pushInfoEntity.r_auth.spublic)) {
                    String localMessage = "0" + "@userid" +
                            mILivePushActivity.getNickName() + "@userid" + sendMessage;
                    mILivePushActivity.sendLocalMsgToChatroom(localMessage);
                    upChatMessageToSever(localMessage, "1");
                    iLivePushPresenter.clearEditText();
                    return true;
                } else if ("2".equals(pushInfoEntity.r_auth.spublic)) {
                    mMyDialog.getToast(iLivePushPresenter.getPushActivity(), pushInfoEntity.r_auth.publicdes);
                }
            } else if (currentChatType == 101) {

                // Private chat follows the same pattern using sprivate and privatedes. Such
                // messages are uploaded as type "2".
                if ("1".equals(pushInfoEntity.r_auth.sprivate)) {
                    String localMessage = null;
                    // With no private target, the message is tagged "6" and names no recipient.
                    // With a target, it is tagged "7" and the target info sits between nickname
                    // and text, e.g. "7@useridN@useridT@useridhi".
                    if (KOStringUtil.getInstance().isNull(iLivePushPresenter.getPrivateUserInfo())) {
                        localMessage = "6" + "@userid" +
                                mILivePushActivity.getNickName() + "@userid" + sendMessage;
                        mILivePushActivity.sendLocalMsgToChatroom(localMessage);
                        upChatMessageToSever(localMessage, "2");
                        iLivePushPresenter.clearEditText();
                        return true;
                    } else {
                        localMessage = "7" + "@userid" +
                                mILivePushActivity.getNickName() + "@userid" + iLivePushPresenter.getPrivateUserInfo() +
                                "@userid" + sendMessage;
                        mILivePushActivity.sendLocalMsgToChatroom(localMessage);
                        upChatMessageToSever(localMessage, "2");
                        iLivePushPresenter.clearEditText();
                        return true;
                    }

                } else if ("2".equals(pushInfoEntity.r_auth.sprivate)) {
                    mMyDialog.getToast(iLivePushPresenter.getPushActivity(), pushInfoEntity.r_auth.privatedes);
                }
            }
        } else {
            mMyDialog.getToast(MyApplicationProxy.getInstance().getApplication(), iLivePushPresenter.getPushActivity().getString(R.string.chatroom_res_sendmessagefail));
        }
        return false;
    }

    /**
     * Uploads a chat message already shown locally so the server can approve it. The room receives
     * it only if the reply says so. Type "1" is public and "2" private, the same codes
     * cancleMessage uses.
     */
    private void upChatMessageToSever(final String message, final String type) {
        // "-1" means no recipient. It is kept for public messages and when no private target is
        // chosen.
        String userid = "-1";
        String privateInfo;
        if ("2".equals(type) && privateChatPresenter != null ) {
            privateInfo = iLivePushPresenter.getPrivateUserInfo();
            if(TextUtils.isEmpty(privateInfo)){
                userid = "-1";
            }else{
                // Private user info is "@userid"-separated, with the user id in field 1. For
                // example, "Bob@userid12345@userid..." gives friendid "12345". A value with one
                // field keeps "-1".
                String[] mServerMessageChatPrivate = privateInfo.split("@userid",-1);
                if(mServerMessageChatPrivate.length > 1){
                    userid = mServerMessageChatPrivate[1];
                }
            }
        }

        ChatmessageRq chatmessageRq = new ChatmessageRq();
        chatmessageRq.deviceid = LocalInformation.getUdid(iLivePushPresenter.getPushActivity());
        // The same millisecond time is sent in t and inside the encrypted check text, as time +
        // "_" + message.
        String time = String.valueOf(System.currentTimeMillis());
        // mLoginEntity comes from onResume and mChatroomRsEntity from resultOfRequestPushInfo, so
        // both must have run before any upload.
        chatmessageRq.userid = mLoginEntity.userid;
        chatmessageRq.p = mLoginEntity.password;
        chatmessageRq.roomid = mChatroomRsEntity.roomid;
        chatmessageRq.friendid = userid;
        chatmessageRq.type = type;
        chatmessageRq.t = time;
        try {
            // If encryption throws, the trace is printed, the field is left as it was, and the
            // request is still sent.
            chatmessageRq.check = aesOperator.encrypt(time+"_"+message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            chatmessageRq.content = aesOperator.encrypt(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        chatmessageRq.channelID = LocalInformation.getChannelId(iLivePushPresenter.getPushActivity());
        chatmessageRq.version = UpdataVersionLogic.mCurrentVersion;
        // new Handler() without a Looper argument binds to the calling thread's Looper. This
        // method therefore has to be called on a thread that has one, and the reply is handled on
        // that thread.
        new HttpMessage(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                // The reply arrives as the "result" parcelable. A missing reply is ignored,
                // leaving the local copy in place.
                ChatmessageRs rs = data.getParcelable("result");

                if(rs == null){
                    return;
                }
                // "0" rejects the message: the copy already shown locally is removed through
                // cancleMessage with the original type and text.
                if("0".equals(rs.result)){
                    cancleMessage(type,message);
                }else if("1".equals(rs.result)){
                    // "1" carries the server's own copy. Its content is decrypted in place first,
                    // then iscancel "2" removes it from local chat and issend "1" relays it.
                    if(rs.key != null){
                        try {
                            rs.key.content = aesOperator.decrypt(rs.key.content);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if("2".equals(rs.key.iscancel)){
                            cancleMessage(rs.key.type,rs.key.content);
                        }
                        if("1".equals(rs.key.issend)){
                            try{
                                // Relaying follows the returned type. "1" goes to the room through
                                // the activity; "2" goes to the private target's real user id
                                // through RqLogic. A send failure removes the local copy and shows
                                // the send-failure toast.
                                if("1".equals(rs.key.type)){
                                    sendMessageToOpenFire(rs.key.content);
                                }else if("2".equals(rs.key.type)){
                                    RqLogic.getInstance().sendChatroomMessage(MyApplicationProxy.getInstance().getApplication(),mChatroomRsEntity.roomid,ChatroomUtil.getRealUserid(iLivePushPresenter.getPrivateUserInfo()),rs.key.content);
                                }
                            }catch (XMPPException e){
                                cancleMessage(rs.key.type,rs.key.content);
                                mMyDialog.getToast(MyApplicationProxy.getInstance().getApplication(),iLivePushPresenter.getPushActivity().getString(R.string.chatroom_res_sendmessagefail));
                            }
                        }
                    }
                }
            }
        },HttpConstantUtil.MSG_UPCHATMEG_ACTION,chatmessageRq);
    }

    /**
     * Sends through the activity's room connection. Used for server-approved public messages.
     */
    public void sendMessageToOpenFire(String message) {
        mILivePushActivity.sendMessage(message);
    }

    /**
     * Removes a message from the chat list it was shown in: "1" public, "2" private. Other types
     * and unset presenters are ignored.
     */
    public void cancleMessage(String type, String message) {
        if ("1".equals(type)) {
            if (publicChatPresenter != null) {
                publicChatPresenter.cancleMessage(message);
            }
        } else if ("2".equals(type)) {
            if (privateChatPresenter != null) {
                privateChatPresenter.cancleMessage(message);
            }
        }
    }

    /**
     * Shows a message in local chat only; nothing goes to the room.
     */
    public void sendMessageToLocal(String message) {
        mILivePushActivity.sendLocalMsgToChatroom(message);
    }


    /**
     * Broadcast-driven room jumps are not taken here; only the tip toast is shown.
     */
    @Override
    public void chatroomBroadcastCallBack(ChatroomRsEntity chatroomRsEntityExp, String broadcastContent) {
        mMyDialog.getToast(
                iLivePushPresenter.getPushActivity(),
                iLivePushPresenter.getPushActivity().getString(R.string.pushlive_skip_tip));
    }

    /**
     * 直播间公屏消息逻辑
     *
     * @param messageContent
     */
    @Override
    public void chatroomMessage(String messageContent) {
        // Every non-empty message is added to public chat first. The red-envelope handling that
        // follows swallows any exception, so a malformed or short message still appears in chat.
        try {
            if (!TextUtils.isEmpty(messageContent)) {
                /**
                 * 直播间公屏消息加入公屏
                 */
                mILivePushActivity.sendLocalPublicChat(messageContent);
                String[] mServerMessage = messageContent.split("@userid",-1);
                // Envelope fields are read up to index 28, so shorter messages stop here. Field 16
                // picks the kind: "6" always qualifies, and "5" only when the login's roomid
                // equals field 2 or field 6.
                if (mServerMessage.length >= 29) {
                    boolean redenvlopField = false;
                    if ("5".equals(mServerMessage[16]) || "6".equals(mServerMessage[16])
                            || "7".equals(mServerMessage[16])) {
                        if ("6".equals(mServerMessage[16])) {
                            redenvlopField = true;
                        } else {
                            if (mLoginEntity != null &&
                                    (mLoginEntity.roomid.equals(mServerMessage[2]) || mLoginEntity.roomid.equals(mServerMessage[6])) && "5".equals(mServerMessage[16])) {
                                redenvlopField = true;
                            } else {
                                if ("5".equals(mServerMessage[16])) {
                                    if (mLoginEntity != null && (mLoginEntity.roomid.equals(mServerMessage[2]) || mLoginEntity.roomid.equals(mServerMessage[6]))) {
                                        redenvlopField = true;
                                    }
                                }
                            }
                        }
                        if (redenvlopField) {
                            /**
                             * 红包逻辑确认
                             。9
                             toroomid
                             。userid
                             roomid
                             。userid
                             text
                             。userid
                             type
                             。userid
                             level0.莱币红包（小）
                             1.金币红包（大）
                             。userid
                             name
                             。userid
                             userid
                             。userid
                             talentlevel
                             。userid
                             richeslevel
                             。userid
                             identity
                             0普通用户1老师
                             。userid
                             userimage
                             。userid
                             signature
                             。userid
                             balance
                             红包余额。userid
                             isdefine
                             0随机红包
                             1口令红包
                             *
                             */
                            String specialdialogjson;
                            String time = "";
                            String messageContentCache = "";
                            boolean isHaveH5RedInfo = true;
                            // Rebuilds the envelope in the compact layout the knock popup reads;
                            // see spellRedDeloptData.
                            messageContentCache = spellRedDeloptData(messageContentCache, mServerMessage);
                            // Field 31, when present and non-empty, is turned into JSON by
                            // CommonData.getUidFromBase64. That JSON holds an optional
                            // specialdialogjson and time, each defaulting to "".
                            if (mServerMessage.length > 31 && !TextUtils.isEmpty(mServerMessage[31])) {
                                String[] mRedInfos = messageContentCache.split("@userid",-1);
                                String jsonString = CommonData.getUidFromBase64(mServerMessage[31]);
                                JSONObject json = new JSONObject(jsonString);
                                if (json.has("specialdialogjson")) {
                                    specialdialogjson = json.getString("specialdialogjson");
                                } else {
                                    specialdialogjson = "";
                                }
                                if (json.has("time")) {
                                    time = json.getString("time");
                                }
                                RedInfoEntity redInfoEntity = new RedInfoEntity();
                                // The entity type comes from the compact body's first field: "22"
                                // or "9922" give "5", "28" or "9928" give "6". Other prefixes
                                // leave the type unset.
                                if ("22".equals(mRedInfos[0]) || "9922".equals(mRedInfos[0])) {
                                    redInfoEntity.type = "5";
                                } else if ("28".equals(mRedInfos[0]) || "9928".equals(mRedInfos[0])) {
                                    redInfoEntity.type = "6";
                                }

                                redInfoEntity.time = time;
                                // Sender fields 18 to 24 and text field 27 are copied straight
                                // from the raw message.
                                redInfoEntity.username = mServerMessage[18];
                                redInfoEntity.userid = mServerMessage[19];
                                redInfoEntity.talentlevel = mServerMessage[20];
                                redInfoEntity.richlevel = mServerMessage[21];
                                redInfoEntity.role = mServerMessage[22];
                                redInfoEntity.headiconurl = mServerMessage[23];
                                redInfoEntity.sign = mServerMessage[24];
                                redInfoEntity.content = mServerMessage[27];

                                // When the dialog JSON parses to an entity, the H5 dialog is shown
                                // and the knock popup is skipped. Otherwise the knock popup gets
                                // the compact body.
                                if (!TextUtils.isEmpty(specialdialogjson)) {
                                    redInfoEntity.dialog_key = new Gson().fromJson(specialdialogjson,
                                            GetDialogInfoEntity.class);
                                    if (redInfoEntity.dialog_key != null) {
                                        iLivePushPresenter.showH5RedEnvelopDialog(redInfoEntity);
                                        isHaveH5RedInfo = false;
                                    }
                                }
                            }
                            if (TextUtils.isEmpty(messageContentCache)) {
                                return;
                            }
                            if (isHaveH5RedInfo) {
                                showKnockRedenvelopes(messageContentCache,false);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles "33" red-envelope messages. It uses the same field layout as chatroomMessage, but
     * field 17 sets which rooms see the envelope and field 32 carries the extra JSON.
     */
    @Override
    public void newParse33Message(String messageContent) {
        try {
            if (!TextUtils.isEmpty(messageContent)) {
                /**
                 * 直播间公屏消息加入公屏
                 */
                mILivePushActivity.sendLocalPublicChat(messageContent);
                String[] mServerMessage = messageContent.split("@userid",-1);
                // Only "33" messages with at least 29 fields go further. Any other message has
                // already been added to public chat and ends here.
                if (mServerMessage.length >= 1 && "33".equals(mServerMessage[0])) {
                    if (mServerMessage.length < 29) {
                        return;
                    }
                    boolean ishandle47Message = false;
                    String time = "";
                    String messageContentCache = "";
                    RedInfoEntity redInfoEntity = new RedInfoEntity();
                    messageContentCache = spellRedDeloptData(messageContentCache, mServerMessage);
                    String[] mRedInfos = messageContentCache.split("@userid",-1);
                    if ("22".equals(mRedInfos[0]) || "9922".equals(mRedInfos[0])) {
                        redInfoEntity.type = "5";
                    } else if ("28".equals(mRedInfos[0]) || "9928".equals(mRedInfos[0])) {
                        redInfoEntity.type = "6";
                    } else if ("47".equals(mRedInfos[0]) || "9947".equals(mRedInfos[0])) {
                        redInfoEntity.type = "7";
                        ishandle47Message = true;
                    }

                    redInfoEntity.username = mServerMessage[18];
                    redInfoEntity.userid = mServerMessage[19];
                    redInfoEntity.talentlevel = mServerMessage[20];
                    redInfoEntity.richlevel = mServerMessage[21];
                    redInfoEntity.role = mServerMessage[22];
                    redInfoEntity.headiconurl = mServerMessage[23];
                    redInfoEntity.sign = mServerMessage[24];
                    redInfoEntity.content = mServerMessage[27];
                    // Field 32 exists only when the message has 33 or more fields. Its JSON
                    // supplies time and an optional dialog description, and when it is absent time
                    // and dialog_key stay unset.
                    if (mServerMessage.length > 32) {
                        if (!TextUtils.isEmpty(mServerMessage[32])) {
                            String jsonString = CommonData.getUidFromBase64(mServerMessage[32]);
                            if (!TextUtils.isEmpty(jsonString)) {
                                JSONObject json = new JSONObject(jsonString);
                                String specialdialogjson;
                                if (json.has("specialdialogjson")) {
                                    specialdialogjson = json.getString("specialdialogjson");
                                } else {
                                    specialdialogjson = "";
                                }
                                if (json.has("time")) {
                                    time = json.getString("time");
                                }
                                redInfoEntity.time = time;
                                if (!TextUtils.isEmpty(specialdialogjson)) {
                                    redInfoEntity.dialog_key = new Gson().fromJson(specialdialogjson,
                                            GetDialogInfoEntity.class);
                                }
                            }
                        }
                    }
                    // Field 17 scope "1" shows the envelope in every room without checking the
                    // room id. An H5 dialog takes priority over the popup or label.
                    if ("1".equals(mServerMessage[17])) {
                        /**
                         * 免费红包。
                         */
                        if (redInfoEntity.dialog_key != null) {
                            iLivePushPresenter.showH5RedEnvelopDialog(redInfoEntity);
                        } else {
                            if (!ishandle47Message) {
                                showKnockRedenvelopes(messageContentCache,false);
                            } else {
                                iLivePushPresenter.onlyAddRedEnvlable(redInfoEntity);
                            }
                        }
                    } else if ("2".equals(mServerMessage[17])) {
                        /**
                         * 本房间红包
                         */
                        if (mChatroomRsEntity.roomid.equals(mServerMessage[2])) {
                            // Scope "2" shows only when field 2 equals this room's roomid, with
                            // the same dialog, popup or label priority.
                            if (redInfoEntity.dialog_key != null) {
                                iLivePushPresenter.showH5RedEnvelopDialog(redInfoEntity);
                            } else {
                                if (!ishandle47Message) {
                                    showKnockRedenvelopes(messageContentCache,false);
                                } else {
                                    iLivePushPresenter.onlyAddRedEnvlable(redInfoEntity);
                                }
                            }
                        }

                    } else if ("3".equals(mServerMessage[17])) {
                        // Scope "3" needs field 29, a dash-separated room id list such as
                        // "101-202-303". If this room is "202", the envelope shows once, because
                        // the loop returns on the first match.
                        if (mServerMessage.length < 30) {
                            return;
                        }
                        /**
                         * 本家族的红包
                         * 同上
                         */
                        String roomids = mServerMessage[29];
                        if (TextUtils.isEmpty(roomids)) {
                            return;
                        }
                        String[] datas = roomids.split("-",-1);
                        if (datas.length > 0) {
                            for (int i = 0; i < datas.length; i++) {
                                if (mChatroomRsEntity.roomid.equals(datas[i])) {
                                    if (redInfoEntity.dialog_key != null) {
                                        iLivePushPresenter.showH5RedEnvelopDialog(redInfoEntity);
                                        return;
                                    }
                                    if (!ishandle47Message) {
                                        messageContentCache = spellRedDeloptData("", mServerMessage);
                                        showKnockRedenvelopes(messageContentCache,false);
                                    } else {
                                        iLivePushPresenter.onlyAddRedEnvlable(redInfoEntity);
                                    }
                                    return;

                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Handles "200" messages with the same layout and scope rules as newParse33Message. Only the
     * leading tag differs, and spellRedDeloptData appends field 32 for both tags.
     */
    @Override
    public void newParse200Message(String messageContent) {
        try {
            if (!TextUtils.isEmpty(messageContent)) {
                /**
                 * 直播间公屏消息加入公屏
                 */
                mILivePushActivity.sendLocalPublicChat(messageContent);
                String[] mServerMessage = messageContent.split("@userid",-1);
                // Messages not tagged "200", or with fewer than 29 fields, are only shown in
                // public chat.
                if (mServerMessage.length >= 1 && "200".equals(mServerMessage[0])) {
                    if (mServerMessage.length < 29) {
                        return;
                    }
                    boolean ishandle47Message = false;
                    String time = "";
                    String messageContentCache = "";
                    RedInfoEntity redInfoEntity = new RedInfoEntity();
                    messageContentCache = spellRedDeloptData(messageContentCache, mServerMessage);
                    String[] mRedInfos = messageContentCache.split("@userid",-1);
                    if ("22".equals(mRedInfos[0]) || "9922".equals(mRedInfos[0])) {
                        redInfoEntity.type = "5";
                    } else if ("28".equals(mRedInfos[0]) || "9928".equals(mRedInfos[0])) {
                        redInfoEntity.type = "6";
                    } else if ("47".equals(mRedInfos[0]) || "9947".equals(mRedInfos[0])) {
                        redInfoEntity.type = "7";
                        ishandle47Message = true;
                    }

                    redInfoEntity.username = mServerMessage[18];
                    redInfoEntity.userid = mServerMessage[19];
                    redInfoEntity.talentlevel = mServerMessage[20];
                    redInfoEntity.richlevel = mServerMessage[21];
                    redInfoEntity.role = mServerMessage[22];
                    redInfoEntity.headiconurl = mServerMessage[23];
                    redInfoEntity.sign = mServerMessage[24];
                    redInfoEntity.content = mServerMessage[27];
                    if (mServerMessage.length > 32) {
                        if (!TextUtils.isEmpty(mServerMessage[32])) {
                            String jsonString = CommonData.getUidFromBase64(mServerMessage[32]);
                            if (!TextUtils.isEmpty(jsonString)) {
                                JSONObject json = new JSONObject(jsonString);
                                String specialdialogjson;
                                if (json.has("specialdialogjson")) {
                                    specialdialogjson = json.getString("specialdialogjson");
                                } else {
                                    specialdialogjson = "";
                                }
                                if (json.has("time")) {
                                    time = json.getString("time");
                                }
                                redInfoEntity.time = time;
                                if (!TextUtils.isEmpty(specialdialogjson)) {
                                    redInfoEntity.dialog_key = new Gson().fromJson(specialdialogjson,
                                            GetDialogInfoEntity.class);
                                }
                            }
                        }
                    }
                    // Scope "1" plays everywhere, "2" only when field 2 is this room, and "3" only
                    // when field 29 lists this room.
                    if ("1".equals(mServerMessage[17])) {
                        /**
                         * 免费红包。
                         */
                        if (redInfoEntity.dialog_key != null) {
                            iLivePushPresenter.showH5RedEnvelopDialog(redInfoEntity);
                        } else {
                            if (!ishandle47Message) {
                                showKnockRedenvelopes(messageContentCache,false);
                            } else {
                                iLivePushPresenter.onlyAddRedEnvlable(redInfoEntity);
                            }
                        }
                    } else if ("2".equals(mServerMessage[17])) {
                        /**
                         * 本房间红包
                         */
                        if (mChatroomRsEntity.roomid.equals(mServerMessage[2])) {
                            if (redInfoEntity.dialog_key != null) {
                                iLivePushPresenter.showH5RedEnvelopDialog(redInfoEntity);
                            } else {
                                if (!ishandle47Message) {
                                    showKnockRedenvelopes(messageContentCache,false);
                                } else {
                                    iLivePushPresenter.onlyAddRedEnvlable(redInfoEntity);
                                }
                            }
                        }

                    } else if ("3".equals(mServerMessage[17])) {
                        if (mServerMessage.length < 30) {
                            return;
                        }
                        /**
                         * 本家族的红包
                         * 同上
                         */
                        String roomids = mServerMessage[29];
                        if (TextUtils.isEmpty(roomids)) {
                            return;
                        }
                        String[] datas = roomids.split("-",-1);
                        if (datas.length > 0) {
                            for (int i = 0; i < datas.length; i++) {
                                if (mChatroomRsEntity.roomid.equals(datas[i])) {
                                    if (redInfoEntity.dialog_key != null) {
                                        iLivePushPresenter.showH5RedEnvelopDialog(redInfoEntity);
                                        return;
                                    }
                                    messageContentCache = spellRedDeloptData("", mServerMessage);
                                    if (!ishandle47Message) {
                                        showKnockRedenvelopes(messageContentCache,false);
                                    } else {
                                        iLivePushPresenter.onlyAddRedEnvlable(redInfoEntity);
                                    }
                                    return;

                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Handles "201" animation messages. Unlike the other parsers, it does not add the raw message
     * to public chat; it posts amsg only when isshow is "1".
     */
    @Override
    public void newParse201Message(String messageContent) {
        if(TextUtils.isEmpty(messageContent)){
            return;
        }
        String[] mServerMessage = messageContent.split("@userid",-1);
        // Anything not tagged "201" is ignored entirely.
        if(mServerMessage.length < 1 || !"201".equals(mServerMessage[0])){

            return;
        }
        try{
            if(mServerMessage.length > 1){
                if(!TextUtils.isEmpty(mServerMessage[1])){
                    // Field 1 is turned into JSON by CommonData.getUidFromBase64. Each key read
                    // below defaults to "" when absent, and any parse error is swallowed.
                    String jsonString = CommonData.getUidFromBase64(mServerMessage[1]);
                    JSONObject dialog_json = new JSONObject(jsonString);
                    String isadd = "";
                    if (dialog_json.has("isadd")) {
                        isadd = dialog_json.getString("isadd");
                    }
                    String animkey = "";
                    if (dialog_json.has("animkey")) {
                        animkey = dialog_json.getString("animkey");
                    }
                    String isshow = "";
                    if (dialog_json.has("isshow")) {
                        isshow = dialog_json.getString("isshow");
                    }
                    String amsg = "";
                    if (dialog_json.has("amsg")) {
                        amsg = dialog_json.getString("amsg");
                    }
                    String roomtype = "";
                    if (dialog_json.has("roomtype")) {
                        roomtype = dialog_json.getString("roomtype");
                    }
                    String roomVedioLink = "";
                    if (dialog_json.has("roomVedioLink")) {
                        roomVedioLink = dialog_json.getString("roomVedioLink");
                    }
                    if(!TextUtils.isEmpty(animkey)){

                        // animkey is itself an "@userid"-separated gift message. It is passed both
                        // as raw text and as split fields, so playAnimlFor201 can read the
                        // animation description from its field 15.
                        String[] animkeyInfos = animkey.split("@userid",-1);
                        playAnimlFor201(animkey,animkeyInfos,isadd,roomtype,roomVedioLink);
                    }
                    if ("1".equals(isshow)) {
                        mILivePushActivity.sendLocalPublicChat(amsg);
                    }
                }

            }

        }catch(Exception e){

        }
    }
    /**
     * Reads the animation description from sub-field 6 of field 15 and plays the room gift
     * animation. When there is no description, the entity stays null and handleRoomGiftAnimal
     * plays nothing.
     */
    public void handle52msgfor19(String messageContent){
        if (!TextUtils.isEmpty(messageContent)) {
            String[] mServerMessage = messageContent.split("@userid",-1);
            AnimkeyEntity animkeyEntity = null;
            if (mServerMessage.length >= 16) {
                // Field 15 splits on "@zz". It needs at least seven sub-fields for sub-field 6 to
                // exist, and that sub-field is the text handed to getUidFromBase64.
                String[] mexp = mServerMessage[15].split("@zz",-1);
                if (mexp.length > 6 && !KOStringUtil.getInstance().isNull(mexp[6])) {
                    String jsonString = CommonData.getUidFromBase64(mexp[6]);
                    if (!TextUtils.isEmpty(jsonString)) {
                        Gson gson = new Gson();
                        animkeyEntity = gson.fromJson(jsonString, AnimkeyEntity.class);
                    }
                }
            }
            handleRoomGiftAnimal(messageContent,mServerMessage,animkeyEntity);
        }
    }
    /**
     * Works like handle52msgfor19 but fills the extended entity with isadd, the split fields,
     * roomtype and roomVedioLink. It returns that entity, or null when field 15 holds no
     * description.
     */
    public AnimkeyEntityExp playAnimlFor201(String messageContent, String[] mServerMessage, String isadd,String roomtype,String roomVedioLink){
        AnimkeyEntityExp animkeyEntityExp= null;
        if (mServerMessage.length >= 16) {
            String[] mexp = mServerMessage[15].split("@zz",-1);
            if (mexp.length > 6 && !KOStringUtil.getInstance().isNull(mexp[6])) {
                String jsonString = CommonData.getUidFromBase64(mexp[6]);
                if (!TextUtils.isEmpty(jsonString)) {
                    Gson gson = new Gson();
                    animkeyEntityExp = gson.fromJson(jsonString, AnimkeyEntityExp.class);
                    animkeyEntityExp.isadd = isadd;
                    animkeyEntityExp.bodys = mServerMessage;
                    animkeyEntityExp.roomtype = roomtype;
                    animkeyEntityExp.roomVedioLink = roomVedioLink;
                }
            }
        }
        handleRoomGiftAnimal(messageContent,mServerMessage,animkeyEntityExp);

        return animkeyEntityExp;
    }

    public void handleRoomGiftAnimal(String messageInfo, String[] animMessage,AnimkeyEntity animkeyEntity){
        String isdefineanim = null;
        JSONObject jsonObject = null;
        // The custom-gesture flag is looked for only when the raw text mentions isdefineanim. A
        // JSON error or a missing key leaves it null, which turns off type "5".
        if(messageInfo.contains("isdefineanim") && animMessage.length >= 16){
            try{
                String[] jsonObjectSturct = animMessage[15].split("@zz",-1);
                if(jsonObjectSturct != null && jsonObjectSturct.length > 3){
                    jsonObject = new JSONObject(jsonObjectSturct[3]);
                    isdefineanim = jsonObject.getString("isdefineanim");
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        boolean isOpenGiftEffect = true;
        String specialeffects = null;
        // When field 14 holds a product id, playback follows the stored giftSpecialEffect
        // preference: "1" plays and anything else skips every type. An empty field 14 forces
        // effects on.
        if(animMessage.length > 14 && !TextUtils.isEmpty(animMessage[14])){
            specialeffects = iLivePushPresenter.getSharePreferenceSave().getParameterSharePreference("giftSpecialEffect");
        }else{
            specialeffects = "1";
        }
        isOpenGiftEffect = "1".equals(specialeffects);
        if(animMessage.length > 14 && isOpenGiftEffect){
            // The gift is looked up locally by product id. A miss gives null, which blocks types
            // "1", "2" and "5", while types "3" and "4" pass the product id on directly.
            mGoodsListService = mGoodsListService == null? new GoodsListService() : mGoodsListService;
            GoodsListRsEntity goodsListEntity = mGoodsListService.getGoodsByProductid(animMessage[14]);
            if ( animkeyEntity != null&& animkeyEntity.list != null && animkeyEntity.list.size() > 0) {
                // Entries play independently, so a list holding types "1" and "3" triggers both
                // the single and the full-screen animation.
                for (AnimTypeEntity animTypeEntity : animkeyEntity.list) {
                    if (animTypeEntity != null && !TextUtils.isEmpty(animTypeEntity.type)) {
                        switch (animTypeEntity.type) {
                            case "1":
                                if (goodsListEntity != null) {
                                    iLivePushPresenter.playSingGiftAnim(goodsListEntity);
                                }
                                break;
                            case "2":
                                if (goodsListEntity != null) {
                                    UyiImageCacheHandler.getInstance(iLivePushPresenter.getPushActivity())
                                            .handlerGiftImage(goodsListEntity.pburl,new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
                                                @Override
                                                public void getDrawable(Drawable giftDrawable) {
                                                    String snumber = "";
                                                    String snumberStruct[];
                                                    // Combination play needs a count in sub-field 2 of
                                                    // field 15. For example, "x@zzy@zz5" gives "5" and
                                                    // plays, while an empty count drops the animation
                                                    // after the image has loaded.
                                                    if (animMessage.length >= 16) {
                                                        snumberStruct = animMessage[15].split("@zz",-1);
                                                        if (snumberStruct.length > 2) {
                                                            snumber = snumberStruct[2];
                                                        }
                                                    }
                                                    if (TextUtils.isEmpty(snumber)) {
                                                        return;
                                                    }
                                                    // The cached image is cast to BitmapDrawable, so the
                                                    // cache handler must deliver one.
                                                    iLivePushPresenter.playCombinationAnim(messageInfo, ((BitmapDrawable) giftDrawable).getBitmap());
                                                }
                                            });
                                }
                                break;
                            case "3":
                                iLivePushPresenter.playScreenAnim(animMessage[14],animkeyEntity);
                                break;
                            case "4":
                                iLivePushPresenter.playFrameAnim(animMessage[14],animkeyEntity);
                                break;
                            case "5":
                                // The custom gesture plays only when the gift is known and
                                // isdefineanim is "1". The JSON from sub-field 3 is passed along
                                // with the gift bitmap.
                                if (goodsListEntity != null && !TextUtils.isEmpty(isdefineanim) && isdefineanim.equals("1")) {
                                    final JSONObject finalJsonObject = jsonObject;
                                UyiImageCacheHandler.getInstance(iLivePushPresenter.getPushActivity()).handlerGiftImage(goodsListEntity.pburl, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
                                    @Override
                                    public void getDrawable(Drawable giftDrawable) {
                                        iLivePushPresenter.playCustomGesutreAnim(finalJsonObject,((BitmapDrawable) giftDrawable).getBitmap());
                                    }
                                });
                            }
                            break;
                            default:
                                break;

                        }
                    }
                }
            }
        }
    }

    /**
     * Entering another room is not offered here; only the same tip toast as the broadcast callback
     * is shown.
     */
    public void enterOtherRoomDialog(ChatroomRsEntity chatroomRsEntityExp, final String userid) {
        mMyDialog.getToast(iLivePushPresenter.getPushActivity(),
                iLivePushPresenter.getPushActivity().getString(R.string.pushlive_skip_tip));
    }

    /**
     * Gift-send result from the popup. It stores the combo details on the UI side, then announces
     * the gift with a combo count of 0.
     */
    @Override
    public void sendgiftCallBack(int count,String sendTo, GoodsListRsEntity goodsListEntity ,SendGiftByTypeRs sendGiftByTypeRs,String isdefine,String issbcastExp) {
        ChatroomCaromEntity caromEntity = new ChatroomCaromEntity();
        caromEntity.mCount = count;
        caromEntity.mSendTo = sendTo;
        caromEntity.mGoodsListEntity = goodsListEntity;
        caromEntity.sendGiftByTypeRs = sendGiftByTypeRs;
        caromEntity.isdefine = isdefine;
        caromEntity.issbcast = issbcastExp;
        iLivePushPresenter.setCaromBaseInfo(caromEntity);
        handlerSendGiftMessage(count,sendTo, goodsListEntity ,sendGiftByTypeRs,0);
    }

    @Override
    public void selectDefine(boolean isDefine, String sendTo, int count) {
        iLivePushPresenter.selectDefine(isDefine,sendTo,count);
    }

    @Override
    public void startGestureDraw(String sendTo, int count) {
        iLivePushPresenter.startGestureDraw(sendTo,count);
    }

    /**
     * Type 0 also posts UI code 12 before the popup's dismissal is reported.
     */
    @Override
    public void popuDismiss(int type) {
        if(type == 0){
            iLivePushPresenter.updateUiHandlerMessage(12,null,0);
        }
        iLivePushPresenter.giftPopuDismiss();
    }

    @Override
    public void sentDownEvent(MotionEvent ev) {
        iLivePushPresenter.sentDownEvent(ev);
    }

    /**
     * Announces a sent gift. sendGiftByTypeRs must be non-null, since its levels are read before
     * the worker thread starts. On that thread it posts UI code 18 with a 200 ms delay, then
     * optionally a float broadcast, then the gift message, luck-gift messages and level messages,
     * sleeping 100 ms before each of the last two groups.
     */
    public void handlerSendGiftMessage(final int count,final String mSendTo,final  GoodsListRsEntity mGoodsListEntity,final SendGiftByTypeRs sendGiftByTypeRs, final int mCaromCount){
        final String mTalentLevel = sendGiftByTypeRs.talentlevel;
        final String mRichesLevel = sendGiftByTypeRs.richeslevel;

        // The gesture JSON (isdefineanim, dtime, dexittime and the points list) is built before
        // the thread starts and later appended as one "@zz" sub-field. A JSONException leaves out
        // the remaining keys.
        final JSONObject points = new JSONObject();
        try{
            points.put("isdefineanim",sendGiftByTypeRs.isdefineanim);
            points.put("dtime",sendGiftByTypeRs.dtime);
            points.put("dexittime",sendGiftByTypeRs.dexittime);
            points.put("list",iLivePushPresenter.getGestueGiftViewPoint(sendGiftByTypeRs.isdefineanim));
        }catch(JSONException e){
            e.printStackTrace();
        }
        new Thread(){
            public void run(){
                //循环消息
                Looper.prepare();
                iLivePushPresenter.updateUiHandlerMessage(18,null,200L);
                //发送悬浮框消息
                if(sendGiftByTypeRs != null && "2".equals(sendGiftByTypeRs.issbcast)){
                    mUyiChatroomFloatLogic.sendBroadcast(
                            mUyiChatroomFloatLogic
                                    .sendGiftFloatMessage(
                                            mILivePushActivity.getNickName(),
                                            mSendTo,
                                            count,
                                            mGoodsListEntity.productid, mChatroomRsEntity,sendGiftByTypeRs.issbcast));
                }
                //发送im消息
                String message;
                String gtp;
                // ptype "2" tags the gift message "4"; any other ptype tags it "5".
                if ("2".equals(mGoodsListEntity.ptype)) {
                    gtp = "4";
                } else {
                    gtp = "5";
                }
                /**
                 * 状态位判断。
                 * 4=>类型@userid用户名称@userid接收礼物用户@userid礼物个数
                 * @userid礼物类型@userid收益@zz使用多个的标记(1000)@zz得到第几个礼物标志(1011)
                 */
                String multiple = "";
                // The combo count appears only when it is positive. sendgiftCallBack passes 0, so
                // multiple is "" there.
                if (mCaromCount > 0) {
                    multiple += mCaromCount;
                }
                // Example: nickname N, receiver Bob, 3 of product 88, integral 20 and gid g1 give
                // "5@useridN@useridBob@userid3@userid88@userid20@zz@zzg1".
                if("4".equals(mGoodsListEntity.sgifttype)){
                    message = gtp + "@userid"
                            + mILivePushActivity.getNickName() + "@userid"
                            + mSendTo + "@userid"
                            + count + "@userid"
                            + mGoodsListEntity.productid + "@userid"
                            + sendGiftByTypeRs.getintegral
                            + "@zz"
                            + multiple
                            + "@zz"
                            + sendGiftByTypeRs.gid;
                }else{
                    message = gtp + "@userid"
                            + mILivePushActivity.getNickName() + "@userid"
                            + mSendTo + "@userid"
                            + count + "@userid"
                            + mGoodsListEntity.productid + "@userid"
                            + sendGiftByTypeRs.getintegral
                            + "@zz"
                            + multiple
                            + "@zz"
                            + sendGiftByTypeRs.gid;
                }
                // hasMallias is "1" when the gift has an svga or frame url, and "0" otherwise.
                String hasMallias = "0";
                if(!TextUtils.isEmpty(mGoodsListEntity.svgaurl) || !TextUtils.isEmpty(mGoodsListEntity.frameurl)){
                    hasMallias = "1";
                }
                // Four more "@zz" sub-fields follow: gesture JSON, hasMallias, rewarddes and
                // animkey. The result is shown locally and then sent to the room.
                message += "@zz" + points.toString()+ "@zz"+hasMallias+"@zz"+sendGiftByTypeRs.rewarddes+"@zz"+sendGiftByTypeRs.animkey;
                mILivePushActivity.sendLocalMsgToChatroom(message);
                mILivePushActivity.sendMessage(message);


                /**
                 * 发送幸运礼物消息
                 */
                try{
                    Thread.sleep(100);
                    // lists takes precedence, and its entries are sent in the description layout.
                    // list is used only when lists is null or empty, and its entries use the
                    // reward-text layout. plists is always checked for private display afterwards.
                    ArrayList<SendGiftByTypeRsEntity> addAnimalls = sendGiftByTypeRs.list;
                    ArrayList<SendGiftByTypeRsEntity> otherAnimals = sendGiftByTypeRs.lists;
                    if(otherAnimals != null && otherAnimals.size() > 0){
                        for(int i = 0; i < otherAnimals.size(); i++){
                            sendLuckGiftLogic(otherAnimals.get(i),false);
                        }
                    }else if(addAnimalls != null && addAnimalls.size() > 0){
                        for(int i = 0; i < addAnimalls.size(); i++){
                            sendLuckGiftLogic(addAnimalls.get(i),true);
                        }
                    }
                    sendLuckGiftToPrivateMessageLogic(sendGiftByTypeRs.plists);
                }catch(Exception e){
                    e.printStackTrace();
                }
                //发送魅力等级
                try {
                    Thread.sleep(100);
                    // A non-numeric level throws NumberFormatException, which skips both level
                    // messages and the d-level update. -1 means that level is left out.
                    int talentlevelExp = Integer.parseInt(mTalentLevel);
                    int richlevelExp = Integer.parseInt(mRichesLevel);
                    if (talentlevelExp != -1) {
                        // The level message is "16@userid" + nick + "@userid" + kind + "@userid" +
                        // level + "@userid" + receiver, where kind "2" is talent and "1" is
                        // riches. A riches message also posts UI code 24.
                        mILivePushActivity.sendMessage("16" + "@userid"
                                + mILivePushActivity.getNickName() + "@userid"
                                + "2" + "@userid"
                                + talentlevelExp + "@userid"
                                + mSendTo);
                    }
                    if (richlevelExp != -1) {
                        mILivePushActivity.sendMessage("16" + "@userid"
                                + mILivePushActivity.getNickName() + "@userid"
                                + "1" + "@userid"
                                + richlevelExp + "@userid"
                                + mSendTo);
                        iLivePushPresenter.updateUiHandlerMessage(24,null,0);
                    }
                    // The gift result's d_clevel goes through setD_LevelUpdate with type "1",
                    // which changes the C-level.
                    setD_LevelUpdate("1", sendGiftByTypeRs.d_clevel);
                }catch (XMPPException exp) {
                }catch (NumberFormatException exp) {
                }
                catch(InterruptedException e){

                }
            }
        }.start();
    }
    /**
     * For each private luck result, builds a "13" message and shows it in private chat only when
     * it concerns the logged-in user.
     */
    private void sendLuckGiftToPrivateMessageLogic(ArrayList<SendGiftByTypeRsEntity> pLists){
        if(pLists != null && pLists.size() > 0){
            for(int i = 0; i < pLists.size(); i++){
                SendGiftByTypeRsEntity sendGiftByTypeRsEntity = pLists.get(i);
                if(sendGiftByTypeRsEntity == null){
                    continue;
                }
                GoodsListRsEntity goodsListEntity = UyiRequestGiftList.getGiftList().get(sendGiftByTypeRsEntity.productid);
                // The type field defaults to "1" when the entry gives none.
                String type = "1";
                if(!TextUtils.isEmpty(sendGiftByTypeRsEntity.type)){
                    type = sendGiftByTypeRsEntity.type;
                }
                String message = "13"+"@userid"+mILivePushActivity.getNickName()+"@userid"+sendGiftByTypeRsEntity.des+"@userid"+type+"@userid"+sendGiftByTypeRsEntity.lukeyvalue;
                // The nickname itself may hold "@userid" separators, so indexes 2, 6 and 8 land
                // inside or after it depending on its field count. A one-field nickname yields
                // five fields, and then nothing is shown.
                String[] messageStructs = message.split("@userid",-1);
                boolean ishandleMessage = true;
                // Field 8 equal to "2" suppresses display; "0", "1" or any other value keeps it.
                if (messageStructs.length >= 9) {
                    if ("0".equals(messageStructs[8])) {
                        ishandleMessage = true;
                    } else if ("1".equals(messageStructs[8])) {
                        ishandleMessage = true;
                    } else if ("2".equals(messageStructs[8])) {
                        ishandleMessage = false;
                    }
                }
                // Shown when field 2 equals the login userid, or when
                // ChatroomUtil.isRealUserToStealth matches field 6 to the login userid.
                if (mLoginEntity != null && messageStructs.length >= 7 &&
                        (mLoginEntity.userid.equals(messageStructs[2]) || ChatroomUtil.isRealUserToStealth(messageStructs[6],mLoginEntity.userid))) {
                    if(ishandleMessage){
                        mILivePushActivity.sendPrivatePublicChat(message,false);
                    }
                }
            }
        }
    }

    /**
     * Sends a user broadcast through the float logic, so resultOfRequestPushInfo must have run
     * first.
     */
    public void sendBroadcast(String message){
        mUyiChatroomFloatLogic.sendBroadcast(
                mUyiChatroomFloatLogic
                        .userSendBroadcastMessage(
                                mILivePushActivity.getNickName(),
                                mChatroomRsEntity,message));
    }

    /**
     * Sends one luck-gift result to the room and, when it has broadcast text, a "4" float
     * broadcast. The product id must be in UyiRequestGiftList's gift list, because its name, value
     * and id are read.
     */
    private void sendLuckGiftLogic(SendGiftByTypeRsEntity sendGiftByTypeRsEntity,boolean isShowPublicMessage) throws XMPPException{
        if(sendGiftByTypeRsEntity != null){
            GoodsListRsEntity goodsListEntity = UyiRequestGiftList.getGiftList().get(sendGiftByTypeRsEntity.productid);
            // The reward text multiplies the multiple by the gift value: lukeyvalue "10" and
            // pvalue "5" give "…中奖10倍，获得50金币". Non-numeric values throw NumberFormatException out
            // of this method and end the caller's loop.
            String messageInfo = "@userid"+mILivePushActivity.getNickName()+"@userid"+goodsListEntity.pname+"中奖"+sendGiftByTypeRsEntity.lukeyvalue+"倍，获得"+(Integer.parseInt(sendGiftByTypeRsEntity.lukeyvalue)*Integer.parseInt(goodsListEntity.pvalue))+"金币"+"@userid"+goodsListEntity.productid+"@userid"+sendGiftByTypeRsEntity.lukeyvalue;
            String broadcast = "@userid"+mILivePushActivity.getNickName()+"@userid"+sendGiftByTypeRsEntity.luckybroadcastdes;
            /**
             * 幸运礼物里点广播，不是广播消息。是公屏消息
             */
            if(isShowPublicMessage){
                // From list, the "13" message carries the reward text. Otherwise des takes its
                // place, followed by product id and multiple.
                mILivePushActivity.sendMessage("13"+messageInfo);
            }else{
                String htxt = "0";
                if(!TextUtils.isEmpty(sendGiftByTypeRsEntity.type)){
                    htxt = sendGiftByTypeRsEntity.type;
                }
                String message = "@userid"+mILivePushActivity.getNickName()+"@userid"+sendGiftByTypeRsEntity.des+"@userid"+goodsListEntity.productid+"@userid"+sendGiftByTypeRsEntity.lukeyvalue;
                mILivePushActivity.sendMessage("13"+message);
            }
            if(!TextUtils.isEmpty(sendGiftByTypeRsEntity.luckybroadcastdes)){
                mUyiChatroomFloatLogic.sendBroadcast("4"+broadcast);
            }
        }
    }
    private String spellRedDeloptData(String messageContentCache, String[] mServerMessage){
        if ("2".equals(mServerMessage[28])) {
            messageContentCache += "28";
        } else if ("1".equals(mServerMessage[28])) {
            messageContentCache += "22";
        }else if("3".equals(mServerMessage[28])){
            messageContentCache += "47";
        }
        messageContentCache +=
                "@userid" +
                        mServerMessage[18] +
                        "@userid" +
                        mServerMessage[19] + "@userid" +
                        mServerMessage[20] + "@userid" +
                        mServerMessage[21] + "@userid" +
                        mServerMessage[22] + "@userid" +
                        mServerMessage[23] + "@userid" +
                        mServerMessage[24] + "@userid" +
                        mServerMessage[25] + "@userid" +
                        mServerMessage[26] +
                        "@userid" +
                        mServerMessage[2] + "@userid" +
                        mServerMessage[27];

        // Extra JSON is appended according to the message tag: field 31 for "9", field 32 for "33"
        // and "200", and only when present and non-empty.
        if("9".equals(mServerMessage[0])){
            if (mServerMessage.length > 31 && !TextUtils.isEmpty(mServerMessage[31])) {
                messageContentCache += "@userid" + mServerMessage[31];
            }
        }else if("33".equals(mServerMessage[0])){
            if (mServerMessage.length > 32  && !TextUtils.isEmpty(mServerMessage[32])) {
                messageContentCache += "@userid" + mServerMessage[32];
            }
        }else if("200".equals(mServerMessage[0])){
            if (mServerMessage.length > 32 && !TextUtils.isEmpty(mServerMessage[32])) {
                messageContentCache += "@userid" + mServerMessage[32];
            }
        }
        return messageContentCache;
    }
    /**
     * Sends a "17" audience message built from the nickname. Type "1" adds randomFakeUser(13, 21)
     * and reports it in the last field. Other types subtract randomFakeUser(11, 19) and report
     * "0".
     */
    private void sendAudCountMessage(String type) {
        if (!TextUtils.isEmpty(mILivePushActivity.getNickName())) {
            String[] message = mILivePushActivity.getNickName().split("@userid");
            String sendMessageInfo = mILivePushActivity.getNickName();
            int random = 0;
            if ("1".equals(type)) {
                random = ChatroomUtil.randomFakeUser(13, 21);
            } else {
                random = -ChatroomUtil.randomFakeUser(11, 19);
            }
            // For a nickname of at least six characters, with room info present, the first five
            // "@userid" parts are kept and a sixth becomes count plus random. For example, count
            // 100 and random 15 give "115". The count comes from the UI, or from the room entity
            // when the UI value is empty.
            if (mILivePushActivity.getNickName().length() >= 6) {
                if (mChatroomRsEntity != null) {
                    String audCount = iLivePushPresenter.getAudCount();
                    int count = 0;
                    if(!TextUtils.isEmpty(audCount)){
                        count = Integer.parseInt(audCount);
                    }else{
                        count = Integer.parseInt(mChatroomRsEntity.count);
                    }
                    sendMessageInfo = message[0] + "@userid" + message[1] + "@userid" + message[2] + "@userid" + message[3]
                            + "@userid" + message[4] + "@userid" + (count + random);
                }
            }
            if ("1".equals(type)) {
                mILivePushActivity.sendMessage("17" + "@userid" + sendMessageInfo + "@userid" + random);
            } else {
                mILivePushActivity.sendMessage("17" + "@userid" + sendMessageInfo + "@userid" + "0");
            }
        }
    }

    /**
     * Maps incoming system message types to UI handler codes and ignores unlisted types. For
     * example, 15 goes to 9, 17 to 10, 27 to 20 and 30 to 25, while 18, 40, 41, 45 and 52 keep
     * their number.
     */
    @Override
    public void messageFromOpenFire(int valueType, int sysType, Object object) {
        switch (valueType) {
            case 5:
                // Type 5 with sysType 0 refreshes gift stock for the login's room, and with
                // sysType 2 posts code 3. Other sysTypes do nothing.
                if(sysType == 0){
                    if (sendGiftPopView != null && mLoginEntity != null) {
                        sendGiftPopView.requestGiftKuCun(mLoginEntity.roomid);
                    }
                }else if(sysType == 2){
                    iLivePushPresenter.updateUiHandlerMessage(3, object, 0);
                }
                break;
            case 11:
                // Type 11 first leaves the chatroom through tichuChatroom, then posts code 5.
                ChatroomUtil.getInstance(iLivePushPresenter.getPushActivity(),mChatroomRsEntity).tichuChatroom(mChatroomRsEntity,true);
                iLivePushPresenter.updateUiHandlerMessage(5, object,0);
                break;
            case 12:
                // Type 12 stores a chat ban of 5 * 60 = 300 under BANCHATTIME before posting code
                // 6. Type 14 resets it to "0" and posts code 7.
                SharePreferenceSave.getInstance(iLivePushPresenter.getPushActivity()).saveOnlyParameters(ConstantUtil.BANCHATTIME, String.valueOf(5 * 60));
                iLivePushPresenter.updateUiHandlerMessage(6, object,0);
                break;
            case 14:
                SharePreferenceSave.getInstance(iLivePushPresenter.getPushActivity()).saveOnlyParameters(ConstantUtil.BANCHATTIME, "0");
                iLivePushPresenter.updateUiHandlerMessage(7, object,0);
                break;
            case 15:
                iLivePushPresenter.updateUiHandlerMessage(9,object,0);
                break;
            case 17:
                iLivePushPresenter.updateUiHandlerMessage(10,object,0);
                break;
            case 18:
                iLivePushPresenter.updateUiHandlerMessage(18,object,0);
                break;
            case 24:
                // Type 24 is forwarded only when the payload is a JSONObject.
                if(object instanceof JSONObject){
                    iLivePushPresenter.updateUiHandlerMessage(24,object,0);
                }
                break;
            case 27:
                iLivePushPresenter.updateUiHandlerMessage(20,object,0);
                break;
            case 30:
                iLivePushPresenter.updateUiHandlerMessage(25,object,0);
                break;
            case 37:
                // Type 37's payload is cast to String[] and passed to pkLooping.
                iLivePushPresenter.pkLooping((String[])object);
                break;
            case 40:
                iLivePushPresenter.updateUiHandlerMessage(40,object,0);
                break;
            case 41:
                iLivePushPresenter.updateUiHandlerMessage(41,object,0);
                break;
            case 45:
                iLivePushPresenter.updateUiHandlerMessage(45,object,0);
                break;
            case 52:
                iLivePushPresenter.updateUiHandlerMessage(52,object,0);
                break;
            default:
                break;
        }
    }
    @Override
    public void connMircPkMessage(String mFriendid, String[] mLianmaiInfoData) {
    }

    @Override
    public void handlerConnMircMessage(org.jivesoftware.smack.packet.Message message, String[] mLianmaiInfoData) {
    }
    /**
     * A private message only updates the private-chat red dot. The text itself is not used here.
     */
    @Override
    public void setPrivateMessageLogic(String sendMessage, boolean ismessageIsMe) {
        /**
         * 更改私聊消息红点
         */
        isShowPrivateChatRedDot(ismessageIsMe);
    }

    @Override
    public void isShowPrivateChatRedDot(boolean isVisble) {
        // UI code 26 carries the dot's visibility as a Boolean.
        iLivePushPresenter.updateUiHandlerMessage(26,isVisble,0);
    }

    @Override
    public void sendMessageFail(){
    }
    public void showBeautyPop(String mFURLPath){
        mILivePushActivity.showBeautyPop(mFURLPath);
    }
    @Override
    public String getD_CLevel() {
        return mD_CLevel;
    }

    @Override
    public String getD_BLevel() {
        return mD_BLevel;
    }

    /**
     * 100 for public chat and 101 for private chat, as read by sendChatMessage.
     */
    public void setCurrentChatStyle(int style) {
        this.currentChatType = style;
    }

    public int getCurrentChatType() {
        return currentChatType;
    }

    public void dispatchTouchEvent(MotionEvent ev){
        iLivePushPresenter.dispatchTouchEvent(ev);
    }
    @Override
    public void connectMircPkState(int stateCode,Object object){
        iLivePushPresenter.connectMircPkState(stateCode,object);
    }
    @Override
    public void setAwardBallonData(ArrayList<AboutBallon> list){
        iLivePushPresenter.setAwardBallonData(list);
    }
    //返回满屏飘心的Logic
    public PopularLoveLogic getPopularLoveLogic() {
        return iLivePushPresenter.getPopularLoveLogic();
    }
    /**
     * On success, shows a pending red envelope once as a system message and then clears it. It
     * sends the "1" audience message unless errorCode is "2". Failure does nothing.
     */
    @Override
    public void resuleOfCreateChattRoom(boolean isSuccess,String errorCode){
        if (isSuccess) {
            if(!KOStringUtil.getInstance().isNull(redEnvelopesMessage)){
                showKnockRedenvelopes(redEnvelopesMessage,true);
                redEnvelopesMessage = null;
            }

            if(!"2".equals(errorCode)){
                sendAudCountMessage("1");
            }
            iLivePushPresenter.resuleOfCreateChattRoom();
        }
    }
    /**
     * Plays the guardian sound unless it is already playing. On completion, the listener releases
     * the player, posts UI code 21 and allows the sound to play again.
     */
    private void OpenGuardianMusic(){
        if(!isPlayGuardian){
            mediaPlayer = createLocalMp3();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    iLivePushPresenter.updateUiHandlerMessage(21,null,0);
                    isPlayGuardian = false;
                }
            });
            try {
                // createLocalMp3 leaves the player stopped, and a stopped MediaPlayer must be
                // prepared again before start. A failure here leaves isPlayGuardian false.
                mediaPlayer.prepare();
                mediaPlayer.start();
                isPlayGuardian = true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends a "32" level message and updates the local levels when strCode is positive. Type "1"
     * passes the new value as the C-level and type "2" as the B-level. An empty, zero or negative
     * code sends nothing and returns false. A non-numeric code throws NumberFormatException.
     */
    private boolean setD_LevelUpdate(String strType, String strCode) throws XMPPException{
        boolean flag = false;
        if (!TextUtils.isEmpty(strCode)) {
            int code = Integer.parseInt(strCode);
            if (code > 0) {
                mILivePushActivity.sendMessage("32" + "@userid"
                        + mILivePushActivity.getNickName() + "@userid"
                        + strType + "@userid"
                        + code);
                if ("1".equals(strType)) {
                    flag = d_levelChage(strCode, mD_BLevel);
                } else if ("2".equals(strType)) {
                    flag = d_levelChage(mD_CLevel, strCode);
                }
            }
        }
        return flag;
    }
    /**
     * Replaces each stored level when the new value is non-empty and different, and refreshes the
     * chat nickname once if either changed. Example: with mD_CLevel "0", calling ("3", mD_BLevel)
     * sets C to "3", leaves B unchanged and returns true.
     */
    public boolean d_levelChage(String redLevel,String noBlevel){
        boolean isDLevelChange = false;
        if (!TextUtils.isEmpty(redLevel) && !mD_CLevel.equals(redLevel)) {
            isDLevelChange = true;
            mD_CLevel = redLevel;
        }
        if (!TextUtils.isEmpty(noBlevel) && !mD_BLevel.equals(noBlevel)) {
            isDLevelChange = true;
            mD_BLevel = noBlevel;
        }
        if (isDLevelChange) {
            mILivePushActivity.changeMultiUserChatNickName();
        }
        return isDLevelChange;
    }
    public void openGuardianSuccessMessage(String mueallin, String gunz){
        try {
            // When the level update reports no change, the nickname is refreshed here instead.
            // Either way it is refreshed once before the "27" message goes out.
            if (!setD_LevelUpdate("1", gunz)) {
                mILivePushActivity.changeMultiUserChatNickName();
            }
            // The "27" message carries the room owner's name, id, talent and wealth levels,
            // identity and image, followed by mueallin.
            mILivePushActivity.sendMessage("27"
                    + "@userid"
                    + mILivePushActivity.getNickName()
                    + "@userid"
                    + mChatroomRsEntity.username
                    + "@userid"
                    + mChatroomRsEntity.userid
                    + "@userid"
                    + mChatroomRsEntity.usertalentlevel
                    + "@userid"
                    + mChatroomRsEntity.userwealthlever
                    + "@userid"
                    + mChatroomRsEntity.useridentity
                    + "@userid"
                    + mChatroomRsEntity.userimage
                    + "@userid" + mueallin);
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    public void changeMultiUserChatNickName() {
        if (mILivePushActivity != null) {
            mILivePushActivity.changeMultiUserChatNickName();
        }
    }

    /**
     * MediaPlayer.create returns a prepared player. stop moves it to the stopped state, so the
     * caller has to prepare it again before starting.
     */
    public MediaPlayer createLocalMp3() {
        MediaPlayer mediaPlayer = MediaPlayer.create(iLivePushPresenter.getPushActivity(),
                R.raw.playguardian);
        mediaPlayer.stop();
        return mediaPlayer;
    }

    @Override
    public void setPublicMessageList(LinkedBlockingQueue<String> publicMessage) {
        if (publicChatPresenter != null) {
            publicChatPresenter.setPublicMessageList(publicMessage);
        }
    }

    @Override
    public void setPrivateMessageList(LinkedBlockingQueue<String> privateMessage) {
        if (privateChatPresenter != null) {
            privateChatPresenter.setPrivateMessageList(privateMessage);
        }
    }

    /**
     * Runs on the UI thread because it updates the label and opens a popup. Nothing happens until
     * onResume has loaded the login record. The popup is tied to this room's roomid.
     */
    @Override
    public void showKnockRedenvelopes(final String body, final boolean isSystemMessage) {
        iLivePushPresenter.getPushActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mLoginEntity != null){
                    iLivePushPresenter.updataRedEnvelopLable();
                    UyiRedEnvelopePopLogic.getInstance(iLivePushPresenter.getPushActivity())
                            .setRoomId(mChatroomRsEntity.roomid)
                            .showPopupWindow(body,isSystemMessage,
                                    new UyiLiveInterface.IRedEnvelopDialog() {
                        @Override
                        public void removeRedEnvbySign(String sign) {
                            // Removes the envelope view whose sign the popup reports.
                            if (iLivePushPresenter != null) {
                                iLivePushPresenter.removeViewBySign(sign);
                            }
                        }

                        @Override
                        public void send23message(String message, String sign) {
                            // A grab message from the popup is sent to the room first, then shown
                            // locally.
                            mILivePushActivity.sendMessage(message);
                            mILivePushActivity.sendLocalMsgToChatroom(message);
                        }
                        @Override
                        public void sendCommodMessage(String messageInfo) {
                            // Command text is wrapped in the public chat layout "0@userid" + nick
                            // + "@userid" + text, like sendChatMessage, but it is sent directly
                            // without the server check.
                            messageInfo = "0" + "@userid" +
                                    mILivePushActivity.getNickName()
                                    + "@userid" + messageInfo;
                            mILivePushActivity.sendMessage(messageInfo);
                            mILivePushActivity.sendLocalMsgToChatroom(messageInfo);
                        }
                    });
                }

            }
        });
    }

    /**
     * Envelope body waiting for a successful chatroom creation. resuleOfCreateChattRoom shows it
     * once and then clears it.
     */
    private String redEnvelopesMessage;
    @Override
    public void onlyAddRedEnvlable(RedInfoEntity redInfo) {
        if(iLivePushPresenter != null){
            iLivePushPresenter.onlyAddRedEnvlable(redInfo);
        }
    }
    @Override
    public void showH5RedEnvelopDialog(RedInfoEntity redInfo) {
        if(iLivePushPresenter != null){
            iLivePushPresenter.showH5RedEnvelopDialog(redInfo);
        }
    }
    public void removeViewBySign(String time){
        if(iLivePushPresenter != null){
            iLivePushPresenter.removeViewBySign(time);
        }
    }

    @Override
    public void playGiftanimation(String messageInfo, JSONObject jsonObject, Bitmap bitmap, GoodsListRsEntity goodsListEntity,String multiple,String animkey){
        iLivePushPresenter.playGiftanimation(messageInfo,jsonObject,bitmap,goodsListEntity,multiple,animkey);
    }
    public void isCloseRoomSound(boolean b) {
        if(mILivePushActivity != null){
            mILivePushActivity.isCloseRoomSound(b);
        }
    }

    public String getNickName(){
        return mILivePushActivity.getNickName();
    }
    /**
     * Inverts the state: when the content root is GONE the blank view is shown, and for any other
     * state it is hidden.
     */
    public void setContentRootViewState(int visiableInt) {
        if(iLivePushPresenter.getBlankView() != null){
            if (visiableInt == View.GONE) {
                iLivePushPresenter.getBlankView().setVisibility(View.VISIBLE);
            } else {
                iLivePushPresenter.getBlankView().setVisibility(View.GONE);
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return iLivePushPresenter.onKeyDown(keyCode,event);
    }
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        iLivePushPresenter.onKeyboardHeightChanged(height,orientation);
    }

    public void changeStealthToOnline() {
        iLivePushPresenter.changeStealthToOnline();
    }

    public FURenderer getFURenderer() {
        // The beauty renderer is owned by the activity; this only passes it through.
        return mILivePushActivity.geFURenderer();
    }

    public void startConnectMicro() {
        if(iLivePushPresenter != null){
            iLivePushPresenter.startConnectMicro();
        }
    }

    public void cancelConnectMicro() {
        if(iLivePushPresenter != null){
            iLivePushPresenter.cancelConnectMicro();
        }
    }

    @Override
    public void isEnterRoomEnterType(final String isEnterType) {
    }
    public void dotTodotTaskType(FunctionItem todoTask){
        if(iLivePushPresenter != null){
            iLivePushPresenter.dotTodotTaskType(todoTask);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(iLivePushPresenter != null){
            iLivePushPresenter.onActivityResult(requestCode,resultCode,data);
        }
    }

    public void changePrivateUser(String userid){
        if(iLivePushPresenter != null){
            iLivePushPresenter.showPersonInfo(userid);
        }
    }

    public void finishConnmirc() {
        if(privateChatPresenter != null){
            privateChatPresenter.finishConnmirc();
        }
    }

    public void closeConnmircPkPopuShow() {
        if(iLivePushPresenter != null){
            iLivePushPresenter.closeConnmircPkPopuShow();
        }

    }

    public void startPk(JSONObject vedioLinkInfo){
        if(iLivePushPresenter != null){
            iLivePushPresenter.startPk(vedioLinkInfo);
        }
    }
    public void onSelfConfigurationChanged(Configuration newConfig){
        if(iLivePushPresenter != null){
            iLivePushPresenter.onSelfConfigurationChanged(newConfig);
        }
    }
    public void finishPk(){
        if(iLivePushPresenter != null){
            iLivePushPresenter.finishPk();
        }
    }
    /**
     * Returns null when no UI contract is set.
     */
    public FriendInfoEntity getRightPKAnhorInfo(){
        return iLivePushPresenter == null?null:iLivePushPresenter.getRightPKAnhorInfo();
    }

    public void handlerGiftImageCacheLogic(String mGiftType,String mResultData[],org.jivesoftware.smack.packet.Message mMessage,
                                                  GoodsListRsEntity mGoodsListEntity,Bitmap mBitmap,boolean isPic) {
        if(mILivePushActivity != null){
            mILivePushActivity.handlerGiftImageCacheLogic(mGiftType,mResultData,mMessage,mGoodsListEntity,mBitmap,isPic);
        }
    }

    /**
     * Returns null when no activity is set.
     */
    public String getConnmircFriendid(){
        return mILivePushActivity != null?mILivePushActivity.getConnmircFriendid():null;
    }

    /**
     * UI-side contract that the presenter calls for display, animation playback, handler codes and
     * access to the activity. It also inherits ChatMessageManager.UiCallBack and keyboard-height
     * callbacks.
     */
    public interface ILivePushContentPresenter extends ChatMessageManager.UiCallBack,KeyboardHeightObserver {
        //清空输入框
        void clearEditText();
        void resultOfRequestPushInfo(PushInfoEntity pushInfoEntity,ChatroomRsEntity mChatroomRsEntity);
        PopularLoveLogic getPopularLoveLogic();
        //发送消息到handler.
        void updateUiHandlerMessage(int valueType,Object object,long delayMillis);
        View getBlankView();
        /**
         * Audience count as text. An empty value makes sendAudCountMessage fall back to the room
         * entity's count.
         */
        String getAudCount();
        void selectDefine(boolean isGuides,String sendTo,int count);
        //手势画板
        void startGestureDraw(String multiple,int mSuperimposed);
        void giftPopuDismiss();

        void setCaromBaseInfo(ChatroomCaromEntity caromEntity);
        void updataRedEnvelopLable();
        void removeViewBySign(String sign);
        void onlyAddRedEnvlable(RedInfoEntity redInfo);
        void showH5RedEnvelopDialog(RedInfoEntity redInfo);
        void sentDownEvent(MotionEvent ev);
        /**
         * Returns the gesture points stored under "list" in the gift message's gesture JSON.
         */
        JSONArray getGestueGiftViewPoint(final String isDefine);

        void resuleOfCreateChattRoom();

        /**
         * Activity used for toasts, resources, device info, image caching and running work on the
         * UI thread.
         */
        Activity getPushActivity();

        void changeStealthToOnline();

        void onClick(View v);

        String getPrivateUserInfo();

        void playSingGiftAnim(GoodsListRsEntity goodsListEntity);

        void playCombinationAnim(String messageInfo, Bitmap bitmap);

        void playScreenAnim(String productid,AnimkeyEntity animkeyEntity);

        void playFrameAnim(String productid,AnimkeyEntity animkeyEntity);

        void playCustomGesutreAnim(JSONObject jsonObject, Bitmap bitmap);

        void startConnectMicro();

        void cancelConnectMicro();

        void pkLooping(String[] bodys);

        void prase43(String[] bodys);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * Preference store that holds the giftSpecialEffect switch read during gift animation.
         */
        SharePreferenceSave getSharePreferenceSave();

        void dispatchTouchEvent(MotionEvent ev);

        boolean onKeyDown(int keyCode, KeyEvent event);

        void onSelfConfigurationChanged(Configuration newConfig);

        void showPersonInfo(String changePrivateUser);

        void closeConnmircPkPopuShow();

        void dotTodotTaskType(FunctionItem todoTask);

        void startPk(JSONObject vedioLinkInfo);

        void finishPk();

        FriendInfoEntity getRightPKAnhorInfo();
    }
}
