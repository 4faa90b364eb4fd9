/*
 * Connects one live room's chat, red envelopes, gift animations and level updates to two
 * collaborators: a host UI callback (ILivePlayContentPresenter) and a chat transport
 * (UyiLiveInterface.ILivePushActivity). Outgoing chat is echoed locally, uploaded encrypted over
 * HTTP, and sent to the room only when the server reply allows it. Incoming room messages are
 * "@userid"-separated strings that are split by position and routed to red-envelope popups, H5
 * dialogs or gift animations. The host is expected to call onCreate with the room entity and
 * onResume before entry results, sends or incoming messages arrive, because several of those paths
 * read mChatroomRsEntity and mLoginEntity directly. Most UI effects go back to the host as numeric
 * codes through updateUiHandlerMessage.
 */
package com.ixretix.uevideo.liveplay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.ixretix.uevideo.activity.ChatroomActivity;
import com.ixretix.uevideo.activity.LivePlayActivity;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.PopularLovelCallBack;
import com.ixretix.uevideo.callback.UyiChatroomFloatCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.separate.ChatroomSeparateService;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.entity.ChatroomCaromEntity;
import com.ixretix.uevideo.entity.ChatroomSeparateEntity;
import com.ixretix.uevideo.function.logic.ChatMessageManager;
import com.ixretix.uevideo.function.logic.NewUyiChatroomFloatLogic;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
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
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.http.entity.RedInfoEntity;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRs;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.pic.UyiImageCacheHandler;
import com.ixretix.uevideo.popwindow.UyiRedEnvelopePopLogic;
import com.ixretix.uevideo.pushlive.PrivateChatPresenter;
import com.ixretix.uevideo.pushlive.PublicChatPresenter;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.AESOperator;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SensitiveWordsUtils;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.XMPPException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间内部管理类
 */
public class LivePlayContentPresenter implements UyiChatroomFloatCallBack, PopularLovelCallBack, GoodsListCallBack, ChatMessageManager.ChatMsgManagerCallBack, UyiLiveInterface.ILiveContentPresenter {
    /**
     * Host UI callback that receives nearly every UI effect, activity access and animation. Many
     * methods call it without a null check, so it has to be supplied in the constructor.
     */
    private ILivePlayContentPresenter iLivePLayPresenter;

    /**
     * Chat transport set by setILivePushActivity. sendMessage goes to the room, while
     * sendLocalMsgToChatroom and sendLocalPublicChat give this client its own echo. It must be set
     * before any send or incoming-message method runs.
     */
    private UyiLiveInterface.ILivePushActivity mILivePushActivity;
    /**
     * Room entity set in onCreate. Its roomid is compared against room ids in incoming messages
     * and is sent with chat uploads.
     */
    private ChatroomRsEntity mChatroomRsEntity;                                         //直播间对象
    /**
     * Created in resultOfIsCanEnterRoom, so floating broadcasts from gift sends, prize messages
     * and sendBroadcast need room entry to have completed first.
     */
    private NewUyiChatroomFloatLogic mUyiChatroomFloatLogic;                          //直播间浮动消息
    /**
     * Entry result. Its r_auth flags decide what sendChatMessage may send, and its f_roomid and
     * count feed red-envelope matching and audience counts.
     */
    private IsEnterChatroomEntity mIsEnterChatroomEntity;
    private SendGiftPopView sendGiftPopView;                                                //礼物库存请求
    public MyDialog mMyDialog;

    private String redEnvelopesMessage;
    private GoodsListService mGoodsListService;                                             //礼物类
    /**
     * Starts as "0" rather than null so the equals comparisons in d_levelChage work before entry
     * data arrives. It is later replaced by d_clevel from the entry result and by level updates.
     */
    private String mD_CLevel = "0";                                                         //守护等级
    private String mD_BLevel = "0";                                                         //爵位等级

    private PublicChatPresenter publicChatPresenter;                                       //公聊
    private PrivateChatPresenter privateChatPresenter;
    /**
     * Holds the public queue when it arrives before the public chat presenter.
     * setPublicChatPresenter and setPublicMessageList each pass it on, so those two calls may come
     * in either order.
     */
    private LinkedBlockingQueue<String> mPublicMessageList;                              //聊天室的公聊队列，公聊页建好时交给它
    /**
     * 100 selects public chat and 101 private chat in sendChatMessage and setCurrentChatStyle. Any
     * other value makes sendChatMessage send nothing.
     */
    private int currentChatType = 100;                                                      //当前聊天类型
    /**
     * Reloaded on every onResume. upChatMessageToSever reads userid and password from it directly,
     * and red-envelope popups are skipped while it is null.
     */
    private LoginEntity mLoginEntity;

    /**
     * Player created by OpenGuardianMusic and released in onDestroy. The field itself is never
     * cleared.
     */
    private MediaPlayer mediaPlayer;                                                        //播放音频
    /**
     * Stops a second guardian sound from starting while one is playing. The completion listener
     * clears it again.
     */
    private boolean isPlayGuardian = false;

    /**
     * Encrypts the content and check fields in upChatMessageToSever and decrypts the content the
     * server returns.
     */
    private AESOperator aesOperator;//加密解密工具

    /**
     * Stores only the host callback and builds the cipher helper; room state arrives later through
     * onCreate.
     */
    public LivePlayContentPresenter(ILivePlayContentPresenter iLivePLayPresenter, String chatroomId) {
        this.iLivePLayPresenter = iLivePLayPresenter;
        aesOperator = new AESOperator("AES_KEY_16_CHARS", "AES_IV__16_CHARS");
    }

    public void onCreate(ChatroomRsEntity mChatroomRsEntity) {
        // Any exception while fetching the dialog or gift-popup singletons is swallowed, and those
        // fields keep their previous values.
        try {
            this.mChatroomRsEntity = mChatroomRsEntity;
            mMyDialog = MyDialog.getInstance();
            // The gift popup is created once, and only when a host exists. messageFromOpenFire
            // uses it to refresh gift stock.
            if (sendGiftPopView == null && iLivePLayPresenter != null)
                sendGiftPopView = SendGiftPopView.getInstance(iLivePLayPresenter.getPushActivity());
        } catch (Exception e) {

        }

    }

    public void onResume() {
        // Login data is re-read on every resume, and also from messageFromOpenFire case 43 and
        // from prase43, so upload credentials follow re-logins.
        mLoginEntity = DB_CommonData.getLoginInfo(null);
        if (mGoodsListService == null)
            mGoodsListService = new GoodsListService();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false (not consumed) when there is no host.
        if (iLivePLayPresenter != null) return iLivePLayPresenter.onKeyDown(keyCode, event);
        return false;
    }

    public void setPublicChatPresenter(PublicChatPresenter publicChatPresenter) {
        this.publicChatPresenter = publicChatPresenter;
        // Passing the queue here covers the case where setPublicMessageList ran before this
        // presenter existed.
        if (mPublicMessageList != null) publicChatPresenter.setPublicMessageList(mPublicMessageList);
    }

    public void setPrivateChatPresenter(PrivateChatPresenter privateChatPresenter) {
        this.privateChatPresenter = privateChatPresenter;
    }

    public void setILivePushActivity(UyiLiveInterface.ILivePushActivity mILivePushActivity) {
        this.mILivePushActivity = mILivePushActivity;
    }

    //判断是否可以进入直播间回调
    public void resultOfIsCanEnterRoom(boolean success, String result, IsEnterChatroomEntity mIsEnterChatroomEntity) {
        // The host is told first. The floating-message logic is then built from mChatroomRsEntity,
        // so onCreate must already have set it.
        iLivePLayPresenter.resultOfIsCanEnterRoom(success, result, mIsEnterChatroomEntity);
        mUyiChatroomFloatLogic = NewUyiChatroomFloatLogic.getInstance(iLivePLayPresenter.getPushActivity(), mChatroomRsEntity, this);
        this.mIsEnterChatroomEntity = mIsEnterChatroomEntity;

        // A null entry result keeps the previous levels, which start at "0".
        if (mIsEnterChatroomEntity != null) {
            mD_CLevel = mIsEnterChatroomEntity.d_clevel;
            mD_BLevel = this.mIsEnterChatroomEntity.d_blevel;
        }

        // The public and private polling intervals both come from getPublicChatReflashTime with
        // the same servermark. Each is set only if its presenter is attached now, so a presenter
        // attached later does not get an interval here.
        if (publicChatPresenter != null && mIsEnterChatroomEntity != null)
            publicChatPresenter.setPublicChatLoopTime(ChatroomUtil.getPublicChatReflashTime(mIsEnterChatroomEntity.servermark));
        if (privateChatPresenter != null && mIsEnterChatroomEntity != null)
            privateChatPresenter.setPirvateChatLoopTime(ChatroomUtil.getPublicChatReflashTime(mIsEnterChatroomEntity.servermark));
    }

    //隐身回复在线状态
    public void changeStealthToOnline() {
        if (mILivePushActivity != null)
            mILivePushActivity.changeStealthToOnline();

    }

    public void updataIsEnterChatroomEntity(IsEnterChatroomEntity isEnterChatroomEntity) {
        // Replaces the entry result used for permissions and room matching. The guardian and title
        // levels are not re-read from it.
        mIsEnterChatroomEntity = isEnterChatroomEntity;
        if (iLivePLayPresenter != null) iLivePLayPresenter.updataIsEnterChatroomEntity(mIsEnterChatroomEntity);
    }

    //返回回调
    public void onActivityBackResult(int requestCode, int resultCode, Intent data) {
        if (iLivePLayPresenter != null) iLivePLayPresenter.onActivityBackResult(requestCode, resultCode, data);
    }

    //返回满屏飘心的Logic
    public PopularLoveLogic getPopularLoveLogic() {
        if (iLivePLayPresenter != null) return iLivePLayPresenter.getPopularLoveLogic();
        return null;
    }


    public void onDestroy() {
        // Releases the guardian player if one exists, then tears down the floating-message logic.
        if (mediaPlayer != null) mediaPlayer.release();

        if (mUyiChatroomFloatLogic != null) mUyiChatroomFloatLogic.onDestory();
    }

    //发送聊天消息
    public boolean sendChatMessage(String message) {
        // Null or empty input shows the send-failure toast and returns false. Other text is first
        // converted by SwitcheSpan.getSmileStr and then filtered, with flagged words replaced by
        // "*".
        if (message != null && !"".equals(message)) {
            message = SwitcheSpan.getSmileStr(message);
            SensitiveWordsUtils filter = SensitiveWordsUtils.getInstant(MyApplicationProxy.getInstance().getApplication());
            String currentSendMessage = filter.filterSensitiveWord(message, "*");//过滤文字

            // If isIllegalCharacter returns false, or the entry result or its r_auth is missing,
            // nothing is sent and false is returned without a toast.
            if (ChatroomUtil.isIllegalCharacter(currentSendMessage)) {
                //公聊 0@userid nickname+字样@userid 信息
                if (mIsEnterChatroomEntity != null && mIsEnterChatroomEntity.r_auth != null) {
                    if (currentChatType == 100) {
                        // spublic "1" allows sending, "2" shows publicdes as the refusal toast,
                        // and any other value refuses without a message.
                        if ("1".equals(mIsEnterChatroomEntity.r_auth.spublic)) {
                            // Example: for nickname string N and text "hi" the body is
                            // "0@useridN@useridhi". N may itself contain "@userid" separators, so
                            // receivers count fields over the whole string.
                            String chatMessage = "0@userid" + mILivePushActivity.getNickName() + "@userid" + currentSendMessage;

                            // The echo comes before the upload so that, if the server rejects the
                            // text, cancleMessage can remove this same text from the chat list.
                            mILivePushActivity.sendLocalMsgToChatroom(chatMessage);
                            upChatMessageToSever(chatMessage, "1");
                            iLivePLayPresenter.clearEditText();
                            return true;
                        } else if ("2".equals(mIsEnterChatroomEntity.r_auth.spublic)) {
                            mMyDialog.getToast(iLivePLayPresenter.getPushActivity(), mIsEnterChatroomEntity.r_auth.publicdes);
                        }
                    } else if (currentChatType == 101) {
                        //私聊 7@userid (通过好友列表发的带前缀7@userid ,直接发的不带前缀)nickname+字样@userid friendid@userid 信息
                        if ("1".equals(mIsEnterChatroomEntity.r_auth.sprivate)) {
                            // With a private partner selected, the partner info is added as an
                            // extra field. Without one, a "6" notice is sent and the upload's
                            // friend id stays "-1".
                            if (!KOStringUtil.getInstance().isNull(iLivePLayPresenter.getPrivateUserInfo())) {
                                String chatMessage = "7@userid" + mILivePushActivity.getNickName() + "@userid" + iLivePLayPresenter.getPrivateUserInfo() + "@userid" + currentSendMessage;
                                mILivePushActivity.sendLocalMsgToChatroom(chatMessage);
                                upChatMessageToSever(chatMessage, "2");
                                iLivePLayPresenter.clearEditText();
                                return true;
                            } else {
                                //私聊通知 6@userid nickname+字样@userid 信息
                                String chatMessage = "6@userid" + mILivePushActivity.getNickName() + "@userid" + currentSendMessage;

                                mILivePushActivity.sendLocalMsgToChatroom(chatMessage);
                                upChatMessageToSever(chatMessage, "2");
                                iLivePLayPresenter.clearEditText();
                                return true;
                            }
                        } else if ("2".equals(mIsEnterChatroomEntity.r_auth.sprivate)) {
                            mMyDialog.getToast(iLivePLayPresenter.getPushActivity(), mIsEnterChatroomEntity.r_auth.privatedes);
                        }
                    }
                }
            }

        } else {
            // Uses the application context for the toast and the host activity only to read the
            // string resource.
            mMyDialog.getToast(MyApplicationProxy.getInstance().getApplication(), iLivePLayPresenter.getPushActivity().getString(R.string.chatroom_res_sendmessagefail));
        }
        // false means nothing was sent: refused by permission, unsupported chat type, or failed
        // character check.
        return false;
    }

    /**
     * 聊天记录上传服务器
     */
    private void upChatMessageToSever(String mSendMessage, String type) {
        // "-1" is sent for public messages and for private notices that have no selected partner.
        String mFriendUserId = "-1";

        //只有私聊发送的时候才提交好友id
        if ("2".equals(type)) {
            if (privateChatPresenter != null && !TextUtils.isEmpty(iLivePLayPresenter.getPrivateUserInfo())) {
                // The partner info is split on "@userid" and field 1 is taken as the friend id.
                // For example "Bob@userid12345" yields "12345", while a string without the
                // separator leaves "-1".
                String[] mUserInfo = iLivePLayPresenter.getPrivateUserInfo().split("@userid", -1);
                if (mUserInfo.length > 1) {
                    mFriendUserId = mUserInfo[1];
                }
            }
        }

        ChatmessageRq mChatmessageRq = new ChatmessageRq();
        mChatmessageRq.deviceid = LocalInformation.getUdid(iLivePLayPresenter.getPushActivity());
        // The same millisecond timestamp T is sent as t and prefixed into check, so the encrypted
        // plaintext is "T_hi" for the message "hi".
        String mCurrentTime = System.currentTimeMillis() + "";
        // mLoginEntity must be non-null here, so onResume has to have run; a null login throws
        // before the request is built.
        mChatmessageRq.userid = mLoginEntity.userid;
        mChatmessageRq.p = mLoginEntity.password;
        mChatmessageRq.roomid = mChatroomRsEntity.roomid;
        mChatmessageRq.friendid = mFriendUserId;
        mChatmessageRq.type = type;
        mChatmessageRq.t = mCurrentTime;

        // If either encryption throws, the stack trace is printed, that field is left unset, and
        // the request is still sent.
        try {
            mChatmessageRq.check = aesOperator.encrypt(mCurrentTime + "_" + mSendMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mChatmessageRq.content = aesOperator.encrypt(mSendMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mChatmessageRq.channelID = LocalInformation.getChannelId(iLivePLayPresenter.getPushActivity());
        mChatmessageRq.version = UpdataVersionLogic.mCurrentVersion;
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one (normally the UI thread). handleMessage then runs on that same thread.
        new HttpMessage(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                ChatmessageRs chatmessageRs = msg.getData().getParcelable("result");
                if (chatmessageRs != null) {
                    //如果是发送失败吧缓存的删了
                    if ("0".equals(chatmessageRs.result)) {

                        cancleMessage(type, mSendMessage);

                    } else if ("1".equals(chatmessageRs.result) && chatmessageRs.key != null) {
                        // For result "1" the server's content is decrypted first. The cancel and
                        // the send below then use the server-supplied text and type, not the
                        // original ones.
                        try {
                            chatmessageRs.key.content = aesOperator.decrypt(chatmessageRs.key.content);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //如果违规回传的消息中有需要吧缓存的消息删除的就在缓存中吧消息删除
                        if ("2".equals(chatmessageRs.key.iscancel)) {
                            cancleMessage(chatmessageRs.key.type, chatmessageRs.key.content);
                        }

                        //吧消息发送出出去
                        if ("1".equals(chatmessageRs.key.issend)) {
                            try {
                                if ("1".equals(chatmessageRs.key.type)) {//公聊
                                    sendMessageToOpenFire(chatmessageRs.key.content);
                                } else if ("2".equals(chatmessageRs.key.type)) {//私聊
                                    RqLogic.getInstance().sendChatroomMessage(MyApplicationProxy.getInstance().getApplication(),
                                            mChatroomRsEntity.roomid, ChatroomUtil.getRealUserid(iLivePLayPresenter.getPrivateUserInfo()), chatmessageRs.key.content);
                                }
                            } catch (XMPPException e) {
                                // An XMPPException shows the same send-failure toast used for
                                // empty input.
                                mMyDialog.getToast(MyApplicationProxy.getInstance().getApplication(), iLivePLayPresenter.getPushActivity().getString(R.string.chatroom_res_sendmessagefail));
                            }
                        }
                    }
                }

            }
        }, HttpConstantUtil.MSG_UPCHATMEG_ACTION, mChatmessageRq);
    }

    //发送消息
    public void sendMessageToOpenFire(String sendMessage) {
        // Network send only; callers that want the local echo call sendLocalMsgToChatroom
        // themselves.
        mILivePushActivity.sendMessage(sendMessage);
    }


    //弹窗点击响应跳转任务逻辑
    public void dotTodotTaskType(FunctionItem functionItem) {
        if (iLivePLayPresenter != null) iLivePLayPresenter.dotTodotTaskType(functionItem);
    }


    //几率失败消息从缓存队列中移除刷新界面
    public void cancleMessage(String type, String content) {
        // "1" targets the public list and "2" the private list. Other types, and presenters that
        // are not attached, are ignored.
        if ("1".equals(type)) {
            if (publicChatPresenter != null)
                publicChatPresenter.cancleMessage(content);
        } else if ("2".equals(type)) {
            if (privateChatPresenter != null)
                privateChatPresenter.cancleMessage(content);
        }
    }

    //发送本地消息
    public void sendMessageToLocal(String localMessage1) {
        mILivePushActivity.sendLocalMsgToChatroom(localMessage1);
    }

    //直播间界面请求切换到房间的回调
    @Override
    public void chatroomBroadcastCallBack(ChatroomRsEntity chatroomRs, String redMessage) {
        // Switches right away, without the confirmation that enterOtherRoomDialog shows.
        enterOtherRoom(chatroomRs, redMessage);
    }

    //切房提示框
    public void enterOtherRoomDialog(ChatroomRsEntity chatroomRs, String redMessage) {
        // The target anchor's username is wrapped in 〖〗 and substituted into the confirmation
        // string resource.
        final String cueString = String.format(iLivePLayPresenter.getPushActivity().getString(R.string.chatroom_res_confirm_enterchatroom), ("〖" + chatroomRs.username + "〗"));

        MyDialog.getInstance().getAlertDialog(iLivePLayPresenter.getPushActivity(), iLivePLayPresenter.getPushActivity().getString(R.string.userinfo_res_broadcastreturn), cueString, null, true, new UyiCommonCallBack() {
            @Override
            public void commonCallback(boolean success, String result, String errorCode) {
                if (success) {
                    // The switch is posted to the activity's UI thread because it starts and
                    // finishes activities. A declined dialog does nothing.
                    iLivePLayPresenter.getPushActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            enterOtherRoom(chatroomRs, redMessage);
                        }
                    });

                }
            }
        });
    }

    //直播间消息回调
    @Override
    public void chatroomMessage(String content) {
        try {
            if (!TextUtils.isEmpty(content)) {
                // Every non-empty message is echoed to the public chat first. Red-envelope
                // handling then applies only to messages with at least 29 fields whose field 16 is
                // "5", "6" or "7".
                mILivePushActivity.sendLocalPublicChat(content);

                // The split uses limit -1 so trailing empty fields are kept and the field
                // positions stay fixed.
                String[] mMessage = content.split("@userid", -1);
                if (mMessage.length >= 29 && ("5".equals(mMessage[16]) || "6".equals(mMessage[16]) || "7".equals(mMessage[16]))) {
                    //判断是否是飘屏
                    boolean isShowScreenRed = false;
                    //判断是否是直播间红包
                    boolean isChatroomRed = false;

                    //飘屏红包
                    if ("6".equals(mMessage[16])) {
                        // "6" is a screen-wide envelope shown in any room. "5" is shown only when
                        // field 2 or field 6 equals the current room id or the entry result's
                        // f_roomid. "7" passes the length check but sets neither flag, so it is
                        // only echoed.
                        isShowScreenRed = true;
                    } else {
                        //本直播间
                        if (mChatroomRsEntity != null && (mChatroomRsEntity.roomid.equals(mMessage[2]) || mChatroomRsEntity.roomid.equals(mMessage[6])) && "5".equals(mMessage[16])) {
                            isChatroomRed = true;
                        } else if ("5".equals(mMessage[16])) {
                            if (mChatroomRsEntity != null && (mChatroomRsEntity.roomid.equals(mMessage[2]) || mChatroomRsEntity.roomid.equals(mMessage[6]))) {
                                isChatroomRed = true;
                            } else if (mIsEnterChatroomEntity != null && !TextUtils.isEmpty(mIsEnterChatroomEntity.f_roomid) && (mIsEnterChatroomEntity.f_roomid.equals(mMessage[2]) || mIsEnterChatroomEntity.f_roomid.equals(mMessage[6]))) {
                                isChatroomRed = true;
                            }

                        }
                    }

                    if (isShowScreenRed || isChatroomRed) {
                        //根据不同类型前缀进行拼装
                        String mRedMessage = spellRedDeloptData("", mMessage);
                        boolean isRed = true;
                        // Field 31, when present, is decoded with CommonData.getUidFromBase64 and
                        // parsed as JSON for optional "specialdialogjson" and "time". A parse
                        // failure throws into the outer catch and drops the envelope.
                        if (mMessage.length > 31 && !TextUtils.isEmpty(mMessage[31])) {
                            String[] mRedMessages = mRedMessage.split("@userid", -1);

                            String sendDialogMessage = CommonData.getUidFromBase64(mMessage[31]);
                            JSONObject mJsonObject = new JSONObject(sendDialogMessage);

                            String specialdialogjson = "";
                            if (mJsonObject.has("specialdialogjson"))
                                specialdialogjson = mJsonObject.getString("specialdialogjson");//json字符串

                            String time = "";
                            if (mJsonObject.has("time"))
                                time = mJsonObject.getString("time");

                            RedInfoEntity mRedInfoEntity = new RedInfoEntity();

                            // The kind prefix maps to the entity type: "22" or "9922" gives "5",
                            // "28" or "9928" gives "6". Other prefixes leave the type unset.
                            if ("22".equals(mRedMessages[0]) || "9922".equals(mRedMessages[0])) {
                                mRedInfoEntity.type = "5";
                            } else if ("28".equals(mRedMessages[0]) || "9928".equals(mRedMessages[0])) {
                                mRedInfoEntity.type = "6";
                            }
                            mRedInfoEntity.time = time;
                            mRedInfoEntity.username = mMessage[18];
                            mRedInfoEntity.userid = mMessage[19];
                            mRedInfoEntity.talentlevel = mMessage[20];
                            mRedInfoEntity.richlevel = mMessage[21];
                            mRedInfoEntity.role = mMessage[22];
                            mRedInfoEntity.headiconurl = mMessage[23];
                            mRedInfoEntity.sign = mMessage[24];
                            mRedInfoEntity.content = mMessage[27];

                            // When the custom dialog JSON parses to a non-null object, the H5
                            // dialog replaces the standard popup.
                            if (!TextUtils.isEmpty(specialdialogjson)) {
                                mRedInfoEntity.dialog_key = new Gson().fromJson(specialdialogjson, GetDialogInfoEntity.class);

                                if (mRedInfoEntity.dialog_key != null) {
                                    isRed = false;//不显示红包
                                    iLivePLayPresenter.showH5RedEnvelopDialog(mRedInfoEntity);

                                }
                            }
                        }
                        // Without field 31, or without a usable custom dialog, the standard knock
                        // popup is shown.
                        if (isRed) {
                            if (!TextUtils.isEmpty(mRedMessage))
                                showKnockRedenvelopes(mRedMessage, false);
                        }
                    }
                }

            }
        } catch (Exception e) {
        }

    }

    //33系统消息：红包
    @Override
    public void newParse33Message(String body) {
        // Handles type "33" envelopes. It echoes the message, fills a RedInfoEntity from fields 18
        // to 27, then uses scope field 17 to decide whether this room shows it. Any exception is
        // swallowed.
        try {
            if (TextUtils.isEmpty(body)) return;
            mILivePushActivity.sendLocalPublicChat(body);
            String[] mSource = body.split("@userid", -1);
            if (mSource.length < 1 || !"33".equals(mSource[0])) return;

            // Messages with fewer than 29 fields are only echoed.
            if (mSource.length >= 29) {
                //根据不同类型前缀进行拼装
                RedInfoEntity mRedInfoEntity = new RedInfoEntity();
                //读取红包类型
                String mRedMessage = spellRedDeloptData("", mSource);
                String[] mRedMessages = mRedMessage.split("@userid", -1);
                boolean isShowRed = true;

                // Unlike chatroomMessage, kind "47" or "9947" is accepted here as type "7". That
                // type is never shown as a popup; onlyAddRedEnvlable just adds the envelope label.
                if ("22".equals(mRedMessages[0]) || "9922".equals(mRedMessages[0])) {
                    mRedInfoEntity.type = "5";
                } else if ("28".equals(mRedMessages[0]) || "9928".equals(mRedMessages[0])) {
                    mRedInfoEntity.type = "6";
                } else if ("47".equals(mRedMessages[0]) || "9947".equals(mRedMessages[0])) {
                    mRedInfoEntity.type = "7";
                    isShowRed = false;
                }

                mRedInfoEntity.username = mSource[18];
                mRedInfoEntity.userid = mSource[19];
                mRedInfoEntity.talentlevel = mSource[20];
                mRedInfoEntity.richlevel = mSource[21];
                mRedInfoEntity.role = mSource[22];
                mRedInfoEntity.headiconurl = mSource[23];
                mRedInfoEntity.sign = mSource[24];
                mRedInfoEntity.content = mSource[27];

                // The extra data for type 33 sits in field 32. time is set only when that field
                // decodes to a non-empty string.
                if (mSource.length > 32 && !TextUtils.isEmpty(mSource[32])) {

                    String sendDialogMessage = CommonData.getUidFromBase64(mSource[32]);
                    if (!TextUtils.isEmpty(sendDialogMessage)) {
                        JSONObject mJsonObject = new JSONObject(sendDialogMessage);
                        String specialdialogjson = "";
                        if (mJsonObject.has("specialdialogjson"))
                            specialdialogjson = mJsonObject.getString("specialdialogjson");
                        String time = "";
                        if (mJsonObject.has("time"))
                            time = mJsonObject.getString("time");
                        mRedInfoEntity.time = time;
                        if (!TextUtils.isEmpty(specialdialogjson)) {//自定义红包信息
                            mRedInfoEntity.dialog_key = new Gson().fromJson(specialdialogjson, GetDialogInfoEntity.class);
                        }
                    }
                }

                //全站
                if ("1".equals(mSource[17])) {
                    if (mRedInfoEntity.dialog_key != null) {
                        iLivePLayPresenter.showH5RedEnvelopDialog(mRedInfoEntity);
                    } else if (isShowRed) {
                        if (!TextUtils.isEmpty(mRedMessage))
                            showKnockRedenvelopes(mRedMessage, false);
                    } else {
                        onlyAddRedEnvlable(mRedInfoEntity);
                    }
                }
                //本房间
                else if ("2".equals(mSource[17])) {
                    // Scope "2" compares the current room id with field 2; a null
                    // mChatroomRsEntity throws into the swallowing catch.
                    if (mChatroomRsEntity.roomid.equals(mSource[2])) {
                        if (mRedInfoEntity.dialog_key != null) {
                            iLivePLayPresenter.showH5RedEnvelopDialog(mRedInfoEntity);
                        } else if (isShowRed) {
                            if (!TextUtils.isEmpty(mRedMessage))
                                showKnockRedenvelopes(mRedMessage, false);
                        } else {
                            onlyAddRedEnvlable(mRedInfoEntity);
                        }
                    }
                }
                //指定房间
                else if ("3".equals(mSource[17])) {
                    // Scope "3" lists room ids in field 29 joined by "-". For example
                    // "101-205-330" with current room "205" matches the second id, shows the
                    // envelope once and returns. Any other scope value shows nothing.
                    if (mSource.length >= 30 && !TextUtils.isEmpty(mSource[29])) {
                        String[] mRoomIds = mSource[29].split("-", -1);
                        if (mRoomIds.length > 0)
                            for (int i = 0; i < mRoomIds.length; i++) {
                                if (mChatroomRsEntity.roomid.equals(mRoomIds[i])) {
                                    if (mRedInfoEntity.dialog_key != null) {
                                        iLivePLayPresenter.showH5RedEnvelopDialog(mRedInfoEntity);
                                    } else if (isShowRed) {
                                        if (!TextUtils.isEmpty(mRedMessage))
                                            showKnockRedenvelopes(mRedMessage, false);
                                    } else {
                                        onlyAddRedEnvlable(mRedInfoEntity);
                                    }
                                    return;
                                }
                            }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    //200系统消息：房间对应红包
    @Override
    public void newParse200Message(String body) {
        // Applies the same rules as newParse33Message to messages whose first field is "200",
        // including reading the extra JSON from field 32 and swallowing every exception.
        try {
            if (TextUtils.isEmpty(body)) return;
            mILivePushActivity.sendLocalPublicChat(body);
            String[] mSource = body.split("@userid", -1);
            if (mSource.length < 1 || !"200".equals(mSource[0])) return;

            if (mSource.length >= 29) {
                //根据不同类型前缀进行拼装
                RedInfoEntity mRedInfoEntity = new RedInfoEntity();
                //读取红包类型
                String mRedMessage = spellRedDeloptData("", mSource);
                String[] mRedMessages = mRedMessage.split("@userid", -1);
                boolean isShowRed = true;

                if ("22".equals(mRedMessages[0]) || "9922".equals(mRedMessages[0])) {
                    mRedInfoEntity.type = "5";
                } else if ("28".equals(mRedMessages[0]) || "9928".equals(mRedMessages[0])) {
                    mRedInfoEntity.type = "6";
                } else if ("47".equals(mRedMessages[0]) || "9947".equals(mRedMessages[0])) {
                    mRedInfoEntity.type = "7";
                    isShowRed = false;
                }

                mRedInfoEntity.username = mSource[18];
                mRedInfoEntity.userid = mSource[19];
                mRedInfoEntity.talentlevel = mSource[20];
                mRedInfoEntity.richlevel = mSource[21];
                mRedInfoEntity.role = mSource[22];
                mRedInfoEntity.headiconurl = mSource[23];
                mRedInfoEntity.sign = mSource[24];
                mRedInfoEntity.content = mSource[27];

                if (mSource.length > 32 && !TextUtils.isEmpty(mSource[32])) {
                    String sendDialogMessage = CommonData.getUidFromBase64(mSource[32]);
                    if (!TextUtils.isEmpty(sendDialogMessage)) {
                        JSONObject mJsonObject = new JSONObject(sendDialogMessage);
                        String specialdialogjson = "";
                        if (mJsonObject.has("specialdialogjson"))
                            specialdialogjson = mJsonObject.getString("specialdialogjson");
                        String time = "";
                        if (mJsonObject.has("time"))
                            time = mJsonObject.getString("time");
                        mRedInfoEntity.time = time;
                        if (!TextUtils.isEmpty(specialdialogjson)) {//自定义红包信息
                            mRedInfoEntity.dialog_key = new Gson().fromJson(specialdialogjson, GetDialogInfoEntity.class);
                        }
                    }
                }

                //全站
                if ("1".equals(mSource[17])) {
                    if (mRedInfoEntity.dialog_key != null) {
                        iLivePLayPresenter.showH5RedEnvelopDialog(mRedInfoEntity);
                    } else if (isShowRed) {
                        if (!TextUtils.isEmpty(mRedMessage))
                            showKnockRedenvelopes(mRedMessage, false);
                    } else {
                        onlyAddRedEnvlable(mRedInfoEntity);
                    }
                }
                //本房间
                else if ("2".equals(mSource[17])) {
                    if (mChatroomRsEntity.roomid.equals(mSource[2])) {
                        if (mRedInfoEntity.dialog_key != null) {
                            iLivePLayPresenter.showH5RedEnvelopDialog(mRedInfoEntity);
                        } else if (isShowRed) {
                            if (!TextUtils.isEmpty(mRedMessage))
                                showKnockRedenvelopes(mRedMessage, false);
                        } else {
                            onlyAddRedEnvlable(mRedInfoEntity);
                        }
                    }
                }
                //指定房间
                else if ("3".equals(mSource[17])) {
                    if (mSource.length >= 30 && !TextUtils.isEmpty(mSource[29])) {
                        String[] mRoomIds = mSource[29].split("-", -1);
                        if (mRoomIds.length > 0)
                            for (int i = 0; i < mRoomIds.length; i++) {
                                if (mChatroomRsEntity.roomid.equals(mRoomIds[i])) {
                                    if (mRedInfoEntity.dialog_key != null) {
                                        iLivePLayPresenter.showH5RedEnvelopDialog(mRedInfoEntity);
                                    } else if (isShowRed) {
                                        if (!TextUtils.isEmpty(mRedMessage))
                                            showKnockRedenvelopes(mRedMessage, false);
                                    } else {
                                        onlyAddRedEnvlable(mRedInfoEntity);
                                    }
                                    return;
                                }
                            }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void newParse201Message(String body) {
        // Handles "201" messages whose field 1 is a base64 JSON object; each key defaults to ""
        // when absent.
        if (TextUtils.isEmpty(body)) return;
        String[] bodys = body.split("@userid", -1);

        if (bodys.length < 1 || !"201".equals(bodys[0])) return;
        try {
            AnimkeyEntityExp animkeyEntity = null;
            // A 201 message without field 1 is ignored.
            if (bodys.length > 1 && !TextUtils.isEmpty(bodys[1])) {
                String decodeStr = CommonData.getUidFromBase64(bodys[1]);
                JSONObject jsonObject = new JSONObject(decodeStr);
                String isadd = "";
                if (jsonObject.has("isadd"))
                    isadd = jsonObject.getString("isadd");//是否需要走特效流程

                String animKey = "";
                if (jsonObject.has("animkey"))
                    animKey = jsonObject.getString("animkey");

                String isShow = "";
                if (jsonObject.has("isshow"))
                    isShow = jsonObject.getString("isshow");//是否将anim揭秘提示消息显示在聊天窗口

                String amsg = "";
                if (jsonObject.has("amsg"))
                    amsg = jsonObject.getString("amsg");//anim揭秘提示消息

                String roomtype = "";
                if (jsonObject.has("roomtype"))
                    roomtype = jsonObject.getString("roomtype");//直播间标志

                String roomVedioLink = "";
                if (jsonObject.has("roomVedioLink"))
                    roomVedioLink = jsonObject.getString("roomVedioLink");//直播间vedio地址

                //播放消息
                String[] animKeys = null;
                // animkey holds a complete "@userid" message of its own. It is split and sent
                // through the same gift-animation path as room gift messages.
                if (!TextUtils.isEmpty(animKey)) {
                    animKeys = animKey.split("@userid", -1);
                    //处理特效流程
                    animkeyEntity = playAnimlFor201(animKey, animKeys, isadd, roomtype, roomVedioLink);
                }

                // isshow "1" echoes amsg to the public chat whether or not an animation plays.
                if ("1".equals(isShow))
                    mILivePushActivity.sendLocalPublicChat(amsg);

                // isadd "1" also posts code 300 with the parsed entity, which is null when animkey
                // had no embedded animation JSON.
                if ("1".equals(isadd) && (animKeys != null))
                    iLivePLayPresenter.updateUiHandlerMessage(300, animkeyEntity, 0);

            }
        } catch (Exception e) {

        }
    }

    public void handle52msgfor19(String body) {
        // Parses the animation description embedded in a gift message and plays it. The gift path
        // still runs with a null description when none is embedded, but then no animation types
        // are played.
        if (TextUtils.isEmpty(body)) return;
        String[] bodys = body.split("@userid", -1);
        AnimkeyEntity animkeyEntity = null;
        if (bodys.length >= 16) {
            String jsonString = "";
            // Field 15 is subdivided by "@zz", and sub-field 6 is base64 JSON that lists the
            // animation types.
            String[] dialogMsgs = bodys[15].split("@zz", -1);
            if (dialogMsgs.length > 6 && !KOStringUtil.getInstance().isNull(dialogMsgs[6])) {
                jsonString = CommonData.getUidFromBase64(dialogMsgs[6]);
                if (!TextUtils.isEmpty(jsonString))
                    animkeyEntity = new Gson().fromJson(jsonString, AnimkeyEntity.class);
            }
        }
        handleRoomGiftAnimal(body, bodys, animkeyEntity);
    }

    //解析特效数据----201
    public AnimkeyEntityExp playAnimlFor201(String body5, String[] bodys, String isadd, String roomtype, String roomVedioLink) {
        // Does the same extraction as handle52msgfor19, but into AnimkeyEntityExp, which also
        // carries isadd, the split fields, the room type and the video link for the host's code
        // 300. Animations play immediately, and the entity (or null) is returned.
        AnimkeyEntityExp animkeyEntity = null;
        if (bodys.length >= 16) {
            String jsonString = "";
            String[] dialogMsgs = bodys[15].split("@zz", -1);
            if (dialogMsgs.length > 6 && !KOStringUtil.getInstance().isNull(dialogMsgs[6])) {
                jsonString = CommonData.getUidFromBase64(dialogMsgs[6]);
                if (!TextUtils.isEmpty(jsonString)) {
                    animkeyEntity = new Gson().fromJson(jsonString, AnimkeyEntityExp.class);
                    animkeyEntity.isadd = isadd;
                    animkeyEntity.bodys = bodys;
                    animkeyEntity.roomtype = roomtype;
                    animkeyEntity.roomVedioLink = roomVedioLink;
                }
            }
        }
        handleRoomGiftAnimal(body5, bodys, animkeyEntity);
        return animkeyEntity;
    }

    //处理礼物动画
    public void handleRoomGiftAnimal(String body5, String[] bodys, AnimkeyEntity animkeyEntity) {
        // body5 is searched as raw text. Only when "isdefineanim" appears is sub-field 3 of field
        // 15 parsed as JSON for that flag; a missing key or bad JSON leaves isdefineanim null,
        // which disables type "5".
        boolean isDefine = body5.contains("isdefineanim");
        String isdefineanim = null;
        JSONObject jsonObject = null;
        if (isDefine) {
            if (bodys.length >= 16) {
                String[] dialogMsgs = bodys[15].split("@zz", -1);
                if (dialogMsgs != null && dialogMsgs.length > 3) {
                    try {
                        jsonObject = new JSONObject(dialogMsgs[3]);
                        isdefineanim = jsonObject.getString("isdefineanim");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // When field 14 (the product id) is non-empty, the user's "giftSpecialEffect" preference
        // decides. An empty product id defaults to "1", and with 14 or fewer fields the length
        // check below stops everything.
        String giftSpecialEffect = "";
        if (bodys.length > 14 && !TextUtils.isEmpty(bodys[14]))
            giftSpecialEffect = iLivePLayPresenter.getSharePreferenceSave().getParameterSharePreference("giftSpecialEffect");
        else
            giftSpecialEffect = "1";

        // Effects play only when the preference is "1". The goods service is created here if
        // onResume has not yet done so.
        if (bodys.length > 14 && "1".equals(giftSpecialEffect)) {
            if (mGoodsListService == null)
                mGoodsListService = new GoodsListService();
            // The product entity may be null. Types "1", "2" and "5" then do nothing, while "3"
            // and "4" still run with just the product id.
            GoodsListRsEntity mGoodsListRsEntity = mGoodsListService.getGoodsByProductid(bodys[14]);
            if (animkeyEntity != null && animkeyEntity.list != null && animkeyEntity.list.size() > 0) {
                // Each listed type triggers its own effect, so a list with "1" and "3" plays both.
                for (AnimTypeEntity tmoAnimTypeEntity : animkeyEntity.list) {
                    if (tmoAnimTypeEntity != null && !TextUtils.isEmpty(tmoAnimTypeEntity.type)) {
                        switch (tmoAnimTypeEntity.type) {
                            case "1":
                                if (mGoodsListRsEntity != null) iLivePLayPresenter.playSingGiftAnim(mGoodsListRsEntity);
                                break;
                            case "2":
                                if (mGoodsListRsEntity != null) {
                                    // Type "2" loads the product image asynchronously. The
                                    // combination animation plays only when @zz sub-field 2 of
                                    // field 15 (the gid) is non-empty, and the drawable is cast to
                                    // BitmapDrawable, so the image handler must supply one.
                                    UyiImageCacheHandler.getInstance(iLivePLayPresenter.getPushActivity()).handlerGiftImage(mGoodsListRsEntity.pburl, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
                                        @Override
                                        public void getDrawable(Drawable giftDrawable) {
                                            String gid = "";
                                            String[] contents;
                                            if (bodys.length >= 16) {
                                                contents = bodys[15].split("@zz", -1);
                                                if (contents.length > 2) {
                                                    gid = contents[2];
                                                }
                                            }
                                            if (!TextUtils.isEmpty(gid)) {
                                                iLivePLayPresenter.playCombinationAnim(body5, ((BitmapDrawable) giftDrawable).getBitmap());
                                            }
                                        }
                                    });
                                }
                                break;
                            case "3":
                                iLivePLayPresenter.playScreenAnim(bodys[14], animkeyEntity);
                                break;
                            case "4":
                                iLivePLayPresenter.playFrameAnim(bodys[14], animkeyEntity);
                                break;
                            case "5":
                                //自定义礼物走定制特效流程
                                if (!TextUtils.isEmpty(isdefineanim) && isdefineanim.equals("1") && mGoodsListRsEntity != null) {
                                    final JSONObject finalJsonObject = jsonObject;
                                    UyiImageCacheHandler.getInstance(iLivePLayPresenter.getPushActivity()).handlerGiftImage(mGoodsListRsEntity.pburl, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
                                        @Override
                                        public void getDrawable(Drawable giftDrawable) {
                                            iLivePLayPresenter.playCustomGesutreAnim(finalJsonObject, ((BitmapDrawable) giftDrawable).getBitmap());
                                        }
                                    });
                                }
                                break;
                        }
                    }

                }
            }
        }
    }


    //切换到其他直播间
    public void enterOtherRoom(ChatroomRsEntity chatroomRs, String redMessage1) {
        // Switching to the room that is already open does nothing.
        if (!mChatroomRsEntity.roomid.equals(chatroomRs.roomid)) {

            //关闭对应的分离直播间service
            ChatroomSeparateEntity tmpChatroomSeparateEntity_2 = MyApplicationProxy.getInstance().getmChatroom2ServiceEntity();
            // If the separate-room service currently holds the target room, that service is
            // stopped before the room opens here.
            if (tmpChatroomSeparateEntity_2 != null && tmpChatroomSeparateEntity_2.mChatroomRs != null && tmpChatroomSeparateEntity_2.mChatroomRs.roomid.equals(chatroomRs.roomid)) {
                iLivePLayPresenter.getPushActivity().stopService(new Intent(iLivePLayPresenter.getPushActivity(), ChatroomSeparateService.class));
            }

            Intent intent = new Intent();

            // roomtype "2" opens LivePlayActivity; any other or empty type opens ChatroomActivity.
            if (!TextUtils.isEmpty(chatroomRs.roomtype) && "2".equals(chatroomRs.roomtype)) {
                intent.setClass(iLivePLayPresenter.getPushActivity(), LivePlayActivity.class);
            } else {
                intent.setClass(iLivePLayPresenter.getPushActivity(), ChatroomActivity.class);
            }

            intent.putExtra("chatroomRs", chatroomRs);
            if (!TextUtils.isEmpty(redMessage1))
                intent.putExtra("message", redMessage1);
            // Extras carry the room entity, an optional message and type "1001". The current
            // activity finishes right after starting the new one.
            intent.putExtra("type", "1001");
            iLivePLayPresenter.getPushActivity().startActivity(intent);
            iLivePLayPresenter.getPushActivity().finish();
        }
    }

    //赠送礼物结果回调 界面返回了礼物类型 ,购买数量等信息
    @Override
    public void sendgiftCallBack(int mSendCount, String mSendReceiverUserId,
                                 GoodsListRsEntity mGoodListRsEntity, SendGiftByTypeRs sendGiftByTypeRs, String operationLogType, String issbcast) {
        ChatroomCaromEntity info = new ChatroomCaromEntity();
        info.mCount = mSendCount;
        info.mSendTo = mSendReceiverUserId;
        info.mGoodsListEntity = mGoodListRsEntity;
        info.sendGiftByTypeRs = sendGiftByTypeRs;
        info.isdefine = operationLogType;
        info.issbcast = issbcast;
        //保存辅助信息
        iLivePLayPresenter.setCaromBaseInfo(info);

        handlerSendGiftMessage(mSendCount, mSendReceiverUserId, mGoodListRsEntity, sendGiftByTypeRs, 0);
    }

    //选择自建礼物 属性回调
    @Override
    public void selectDefine(boolean is_show, String position, int gift_x) {
        iLivePLayPresenter.selectDefine(is_show, position, gift_x);
    }

    //发送轨迹礼物数据
    @Override
    public void startGestureDraw(String screenurl, int delay) {
        iLivePLayPresenter.startGestureDraw(screenurl, delay);
    }

    //popu消失回调
    @Override
    public void popuDismiss(int st) {
        // st 0 also posts code 12 before the dismiss callback.
        if (st == 0) {
            iLivePLayPresenter.updateUiHandlerMessage(12, null, 0);
        }
        iLivePLayPresenter.giftPopuDismiss();
    }

    //检测手指在屏幕中的位置回调
    @Override
    public void sentDownEvent(MotionEvent event) {
        iLivePLayPresenter.sentDownEvent(event);
    }

    //赠送礼物成功后发送请求和消息
    public void handlerSendGiftMessage(final int mSendCount, final String mSendReceiverUserId,
                                       final GoodsListRsEntity mGoodListRsEntity,
                                       final SendGiftByTypeRs sendGiftByTypeRs,
                                       final int mCaromCount) {
        // sendGiftByTypeRs must be non-null, because its levels are read here before the null
        // check inside the thread.
        final String mTalentLevel = sendGiftByTypeRs.talentlevel;
        final String mRichesLevel = sendGiftByTypeRs.richeslevel;
        // The point JSON is built on the calling thread. A JSONException only loses the fields
        // that had not yet been put.
        final JSONObject pointJsonObject = new JSONObject();
        try {
            pointJsonObject.put("isdefineanim", sendGiftByTypeRs.isdefineanim);
            pointJsonObject.put("dtime", sendGiftByTypeRs.dtime);
            pointJsonObject.put("dexittime", sendGiftByTypeRs.dexittime);
            pointJsonObject.put("list", iLivePLayPresenter.getGestueGiftViewPoint(sendGiftByTypeRs.isdefineanim));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread() {
            @Override
            public void run() {
                // The rest runs on a new thread because it sleeps between sends; Looper.prepare
                // gives that thread a Looper so code on it can create handlers.
                Looper.prepare();
                // Posts code 18 to the host with a 200 ms delay.
                iLivePLayPresenter.updateUiHandlerMessage(18, null, 200);
                //发送浮动消息
                if (sendGiftByTypeRs != null && "2".equals(sendGiftByTypeRs.issbcast)) {
                    mUyiChatroomFloatLogic.sendBroadcast(mUyiChatroomFloatLogic.sendGiftFloatMessage(mILivePushActivity.getNickName(), mSendReceiverUserId, mSendCount, mGoodListRsEntity.productid, mChatroomRsEntity, sendGiftByTypeRs.issbcast));
                }

                // The message type is "5", or "4" when the product's ptype is "2".
                String mSendMessageType = "5";
                if ("2".equals(mGoodListRsEntity.ptype)) {
                    mSendMessageType = "4";
                }
                // A combo count of 0 leaves the combo field empty, for example "…@userid10@zz@zzG"
                // for integral 10 and gid G.
                String mCaromCountString = "";
                if (mCaromCount > 0)
                    mCaromCountString = "" + mCaromCount;
                try {
                    //发送礼物消息到服务器
                    String mSendMsgContent = "";
                    if ("4".equals(mGoodListRsEntity.sgifttype)) {

                        // Example: 3 of product 88 sent to receiver R, with integral 10, no combo
                        // and gid G, gives
                        // "5@userid<nick>@useridR@userid3@userid88@userid10@zz@zzG". The @zz tail
                        // below is appended after that.
                        mSendMsgContent = mSendMessageType + "@userid" +
                                mILivePushActivity.getNickName() + "@userid" +
                                mSendReceiverUserId + "@userid" +
                                mSendCount + "@userid" +
                                mGoodListRsEntity.productid + "@userid" +
                                sendGiftByTypeRs.getintegral + "@zz" +
                                mCaromCountString + "@zz" + sendGiftByTypeRs.gid;

                    } else {
                        mSendMsgContent = mSendMessageType + "@userid" +
                                mILivePushActivity.getNickName() + "@userid" +
                                mSendReceiverUserId + "@userid" +
                                mSendCount + "@userid" +
                                mGoodListRsEntity.productid + "@userid" +
                                sendGiftByTypeRs.getintegral + "@zz" +
                                mCaromCountString + "@zz" + sendGiftByTypeRs.gid;
                    }

                    String isSvgaUrl = "0";
                    if (!TextUtils.isEmpty(mGoodListRsEntity.svgaurl) || !TextUtils.isEmpty(mGoodListRsEntity.frameurl))
                        isSvgaUrl = "1";

                    //将svga特效加入公聊区字符串
                    mSendMsgContent += "@zz" + pointJsonObject.toString() + ("@zz" + isSvgaUrl
                            + "@zz" + sendGiftByTypeRs.rewarddes + "@zz" + sendGiftByTypeRs.animkey);
                    // The echo goes first, then the network send. The 100 ms sleeps space this
                    // message from the prize and level messages that follow.
                    mILivePushActivity.sendLocalMsgToChatroom(mSendMsgContent);
                    mILivePushActivity.sendMessage(mSendMsgContent);
                    Thread.sleep(100);
                    //发送中大奖的礼物提示,并且发送公屏消息
                    ArrayList<SendGiftByTypeRsEntity> mSendGiftByTypeRsEntities = sendGiftByTypeRs.list;
                    ArrayList<SendGiftByTypeRsEntity> mSendGiftByTypeRsPrivateEntities = sendGiftByTypeRs.lists;
                    // Private prize entries (lists) take precedence; when present, the public list
                    // is skipped. plists is handled afterwards in either case.
                    if (mSendGiftByTypeRsPrivateEntities != null && mSendGiftByTypeRsPrivateEntities.size() > 0) {//针对在直播间显示的中奖提示
                        for (int i = 0; i < mSendGiftByTypeRsPrivateEntities.size(); i++) {
                            sendLuckGiftLogic(mSendGiftByTypeRsPrivateEntities.get(i), false);
                        }
                    } else if (mSendGiftByTypeRsEntities != null && mSendGiftByTypeRsEntities.size() > 0) {
                        for (int i = 0; i < mSendGiftByTypeRsEntities.size(); i++) {
                            sendLuckGiftLogic(mSendGiftByTypeRsEntities.get(i), true);
                        }
                    }

                    //私聊区中奖提示
                    sendLuckGiftToPrivateMessageLogic(sendGiftByTypeRs.plists);


                } catch (Exception e) {

                    // Any exception here, including a gift missing from the prize lookup, skips
                    // the remaining prize messages but not the level messages below.
                    e.printStackTrace();
                }
                //发送辅助信息
                try {

                    Thread.sleep(100);
                    // A null or non-numeric level throws NumberFormatException, which skips both
                    // level messages and the guardian update.
                    int mTalentLevelInt = Integer.parseInt(mTalentLevel);
                    int mRichesLevelInt = Integer.parseInt(mRichesLevel);

                    // -1 means no change. Talent sends sub-type "2" and riches sub-type "1", both
                    // addressed to the receiver, and a riches change also posts code 24.
                    if (mTalentLevelInt != -1) {
                        String messageBody = "16"
                                + ("@userid" + mILivePushActivity.getNickName()
                                + "@userid" + "2"
                                + "@userid"
                                + mTalentLevelInt + "@userid" + mSendReceiverUserId);
                        mILivePushActivity.sendMessage(messageBody);
                    }
                    if (mRichesLevelInt != -1) {
                        String messageBody = "16"
                                + ("@userid" + mILivePushActivity.getNickName()
                                + "@userid" + "1"
                                + "@userid"
                                + mRichesLevelInt + "@userid" + mSendReceiverUserId);
                        mILivePushActivity.sendMessage(messageBody);
                        iLivePLayPresenter.updateUiHandlerMessage(24, null, 0);
                    }

                    //更新守护等级
                    setD_LevelUpdate("1", sendGiftByTypeRs.d_clevel);


                } catch (NumberFormatException ignored) {

                } catch (XMPPException ignored) {
                } catch (InterruptedException ignored) {

                }
            }
        }.start();
    }

    //大奖推送消息
    private void sendLuckGiftLogic(SendGiftByTypeRsEntity sendGiftByTypeRsEntity, boolean isPublic) throws XMPPException {
        if (sendGiftByTypeRsEntity != null) {
            // The product must exist in UyiRequestGiftList.getGiftList(), because the lookup
            // result is dereferenced on both branches.
            GoodsListRsEntity mItem1 = UyiRequestGiftList.getGiftList().get(sendGiftByTypeRsEntity.productid);
            // The public prize text multiplies the multiplier by the product value: lukeyvalue
            // "50" and pvalue "10" give "…中奖50倍，获得500金币…". Non-numeric values throw
            // NumberFormatException.
            String mSendMsgContent5 = "@userid" + mILivePushActivity.getNickName()
                    + "@userid" + mItem1.pname + "中奖" + sendGiftByTypeRsEntity.lukeyvalue + "倍，获得"
                    + Integer.parseInt(sendGiftByTypeRsEntity.lukeyvalue) * Integer.parseInt(mItem1.pvalue) + "金币" + "@userid" + mItem1.productid
                    + "@userid" + sendGiftByTypeRsEntity.lukeyvalue;

            String mSendMsgContent6 = "@userid" + mILivePushActivity.getNickName()
                    + "@userid" + sendGiftByTypeRsEntity.luckybroadcastdes;
            // Public prizes send the computed text. Private prizes send the server's des with a
            // type that defaults to "2". Both use the prefix "13".
            if (isPublic) {
                mILivePushActivity.sendMessage("13" + mSendMsgContent5);
            } else {
                String sendContent = "";
                String type = "2";
                if (!TextUtils.isEmpty(sendGiftByTypeRsEntity.type))
                    type = sendGiftByTypeRsEntity.type;

                sendContent = "@userid" + mILivePushActivity.getNickName()
                        + "@userid" + sendGiftByTypeRsEntity.des + "@userid" + type
                        + "@userid" + sendGiftByTypeRsEntity.lukeyvalue;
                mILivePushActivity.sendMessage("13" + sendContent);
            }
            // A non-empty luckybroadcastdes also goes out as a floating broadcast prefixed with
            // "4".
            if (!TextUtils.isEmpty(sendGiftByTypeRsEntity.luckybroadcastdes))
                mUyiChatroomFloatLogic.sendBroadcast("4" + mSendMsgContent6);//浮动消息

        }
    }

    //私聊区中奖提示
    private void sendLuckGiftToPrivateMessageLogic(ArrayList<SendGiftByTypeRsEntity> mSendGiftByTypeRsEntities) {
        // For each non-null entry of plists, builds the same "13" message as the private prize
        // path, with the type defaulting to "1". It is shown only in this user's own private chat
        // and is not sent.
        if (mSendGiftByTypeRsEntities != null && mSendGiftByTypeRsEntities.size() > 0) {
            for (int i = 0; i < mSendGiftByTypeRsEntities.size(); i++) {
                boolean isSend = true;
                SendGiftByTypeRsEntity sendGiftByTypeRsEntity = mSendGiftByTypeRsEntities.get(i);
                if (sendGiftByTypeRsEntity != null) {
                    GoodsListRsEntity mItem1 = UyiRequestGiftList.getGiftList().get(sendGiftByTypeRsEntity.productid);
                    String sendContent = "";
                    String type = "1";
                    if (!TextUtils.isEmpty(sendGiftByTypeRsEntity.type))
                        type = sendGiftByTypeRsEntity.type;

                    sendContent = "@userid" + mILivePushActivity.getNickName()
                            + "@userid" + sendGiftByTypeRsEntity.des + "@userid" + type
                            + "@userid" + sendGiftByTypeRsEntity.lukeyvalue;
                    String mSendMsgContent5 = "13" + sendContent;
                    // Positions are counted over the whole string, including any "@userid" fields
                    // inside the nickname, so which part lands at 2, 6 and 8 depends on the
                    // nickname layout.
                    String[] mMessages = mSendMsgContent5.split("@userid", -1);
                    if (mMessages.length >= 9) {
                        // Field 8 equal to "2" suppresses the message.
                        if ("2".equals(mMessages[8])) {
                            isSend = false;
                        }
                    }

                    // Shown only when field 2 equals the logged-in user id, or isRealUserToStealth
                    // matches field 6 against it. With no login loaded, nothing is shown.
                    if (mLoginEntity != null && mMessages.length >= 7 && (mLoginEntity.userid.equals(mMessages[2]) || ChatroomUtil.isRealUserToStealth(mMessages[6], mLoginEntity.userid)) && isSend) {

                        mILivePushActivity.sendPrivatePublicChat(mSendMsgContent5, false);

                    }
                }
            }
        }
    }


    //更新牌子等级
    private boolean setD_LevelUpdate(String mD_CType, String mLevel) throws XMPPException {
        // An empty level returns false. A non-numeric level throws NumberFormatException to the
        // caller. Zero or a negative level returns false without sending.
        if (!TextUtils.isEmpty(mLevel)) {
            int level = Integer.parseInt(mLevel);
            if (level > 0) {
                // Sends "32@userid<nick>@userid<type>@userid<level>"; for example type "1" with
                // level 3 gives "32@userid<nick>@userid1@userid3".
                String messageBody = "32" +
                        "@userid" + mILivePushActivity.getNickName()
                        + "@userid" + mD_CType + "@userid" + level;
                mILivePushActivity.sendMessage(messageBody);
                // Type "1" replaces mD_CLevel and keeps mD_BLevel. Type "2" replaces mD_BLevel and
                // keeps mD_CLevel. Any other type still sends but returns false.
                if ("1".equals(mD_CType)) {
                    return d_levelChage(mLevel, mD_BLevel);
                } else if ("2".equals(mD_CType)) {
                    return d_levelChage(mD_CLevel, mLevel);
                }
            }
        }
        return false;
    }

    //组合红包类型
    private String spellRedDeloptData(String mRedMessage11, String[] mSource) {
        // Field 28 selects the kind prefix: "2" gives "28", "1" gives "22", "3" gives "47". Any
        // other value leaves the prefix empty, so the result starts with "@userid".
        if ("2".equals(mSource[28])) {
            mRedMessage11 += "28";
        } else if ("1".equals(mSource[28])) {
            mRedMessage11 += "22";
        } else if ("3".equals(mSource[28])) {
            mRedMessage11 += "47";
        }

        // Copies fields 18 to 26, then field 2, then field 27, so a kind "1" message yields
        // "22@userid<f18>@userid…@userid<f26>@userid<f2>@userid<f27>". This needs at least 29
        // fields, which every caller checks first.
        mRedMessage11 += "@userid" + mSource[18] + "@userid"
                + mSource[19] + "@userid" + mSource[20] + "@userid" + mSource[21] + "@userid"
                + mSource[22] + "@userid" + mSource[23] + "@userid" + mSource[24] + "@userid"
                + mSource[25] + "@userid" + mSource[26] + "@userid" + mSource[2] + "@userid" + mSource[27];

        // Optional extra data is appended from field 31 for source type "9", and from field 32 for
        // "33" and "200". Other source types get no extra field.
        if ("9".equals(mSource[0])) {
            if (mSource.length > 31 && !TextUtils.isEmpty(mSource[31]))
                mRedMessage11 += "@userid" + mSource[31];
        } else if ("33".equals(mSource[0])) {
            if (mSource.length > 32 && !TextUtils.isEmpty(mSource[32]))
                mRedMessage11 += "@userid" + mSource[32];
        } else if ("200".equals(mSource[0])) {
            if (mSource.length > 32 && !TextUtils.isEmpty(mSource[32]))
                mRedMessage11 += "@userid" + mSource[32];
        }
        return mRedMessage11;
    }


    //补位音视频聊天人数消息
    public void sendAudCountMessage(String maudTyep) {
        // Needs a non-empty nickname. Type "1" uses ChatroomUtil.randomFakeUser(13, 21) as the
        // delta; other types use the negated result of randomFakeUser(11, 19).
        if (mILivePushActivity != null && !TextUtils.isEmpty(mILivePushActivity.getNickName())) {
            String[] mUserNickNames = mILivePushActivity.getNickName().split("@userid", -1);
            String mCurrentUserNickName = mILivePushActivity.getNickName();
            int countInt = 0;
            if ("1".equals(maudTyep))
                countInt = ChatroomUtil.randomFakeUser(13, 21);
            else
                countInt = -ChatroomUtil.randomFakeUser(11, 19);

            // When the nickname has at least six characters and entry data exists, fields 0 to 4
            // of the nickname are kept and a sixth field holds the adjusted count. For example an
            // audience of 100 with delta 15 gives "…@userid115". The nickname must then have at
            // least five "@userid"-separated parts.
            if (mILivePushActivity.getNickName().length() >= 6 && mIsEnterChatroomEntity != null) {
                int audCount = 0;
                // The host's current count is used when available, otherwise the entry result's
                // count. A non-numeric value throws NumberFormatException.
                String audCountString = iLivePLayPresenter.getAudCount();
                if (!TextUtils.isEmpty(audCountString)) {
                    audCount = Integer.parseInt(audCountString);
                } else {
                    audCount = Integer.parseInt(mIsEnterChatroomEntity.count);
                }

                mCurrentUserNickName = mUserNickNames[0] + "@userid" + mUserNickNames[1] + "@userid" + mUserNickNames[2]
                        + "@userid" + mUserNickNames[3] + "@userid" + mUserNickNames[4]
                        + "@userid" + (audCount + countInt);
            }

            // Type "1" sends the delta as the last field; other types send "0".
            if ("1".equals(maudTyep)) {
                String messageBody = "17"
                        + "@userid" + mCurrentUserNickName + "@userid" + countInt;
                mILivePushActivity.sendMessage(messageBody);
            } else {
                String messageBody = "17"
                        + "@userid" + mCurrentUserNickName + "@userid" + "0";
                mILivePushActivity.sendMessage(messageBody);
            }
        }
    }


    @Override
    public void setPublicMessageList(LinkedBlockingQueue<String> mPublicMessageList) {
        // Stores the queue for a presenter that attaches later, and passes it on at once if one is
        // already attached.
        this.mPublicMessageList = mPublicMessageList;
        if (publicChatPresenter != null) publicChatPresenter.setPublicMessageList(mPublicMessageList);
    }

    @Override
    public void setPrivateMessageList(LinkedBlockingQueue<String> mPrivateChatList) {
        // The private presenter must already be attached; unlike the public queue, this one is not
        // buffered.
        privateChatPresenter.setPrivateMessageList(mPrivateChatList);
    }

    @Override
    public void showKnockRedenvelopes(final String message, final boolean isHistory) {
        // Posts to the UI thread so callers on any thread can use it. Nothing happens while no
        // login is loaded.
        iLivePLayPresenter.getPushActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoginEntity != null) {
                    iLivePLayPresenter.updataRedEnvelopLable();
                    // The popup gets the current room id, so mChatroomRsEntity must be set. It
                    // also gets callbacks for removing an envelope view by sign and for the
                    // messages the popup sends.
                    UyiRedEnvelopePopLogic.getInstance(iLivePLayPresenter.getPushActivity()).setRoomId(mChatroomRsEntity.roomid).showPopupWindow(message, isHistory, new UyiLiveInterface.IRedEnvelopDialog() {
                        @Override
                        public void removeRedEnvbySign(String sign) {
                            if (iLivePLayPresenter != null)
                                iLivePLayPresenter.removeViewBySign(sign);
                        }

                        @Override
                        public void send23message(String message, String logo) {
                            // send23message sends to the room first and then echoes locally.
                            // sendCommodMessage wraps its text as a public
                            // "0@userid<nick>@userid<text>" chat message.
                            mILivePushActivity.sendMessage(message);
                            mILivePushActivity.sendLocalMsgToChatroom(message);
                        }

                        @Override
                        public void sendCommodMessage(String message) {
                            String content = "0@userid" + mILivePushActivity.getNickName() + "@userid" + message;
                            mILivePushActivity.sendMessage(content);
                            mILivePushActivity.sendLocalMsgToChatroom(content);
                        }
                    });

                }
            }
        });
    }

    @Override
    public void onlyAddRedEnvlable(RedInfoEntity mRedInfoEntity) {
        if (iLivePLayPresenter != null) {
            iLivePLayPresenter.onlyAddRedEnvlable(mRedInfoEntity);
        }
    }

    @Override
    public void showH5RedEnvelopDialog(RedInfoEntity mRedInfoEntity) {
        if (iLivePLayPresenter != null) {
            iLivePLayPresenter.showH5RedEnvelopDialog(mRedInfoEntity);
        }
    }

    public void removeViewBySign(String sign) {
        if (iLivePLayPresenter != null) {
            iLivePLayPresenter.removeViewBySign(sign);
        }
    }

    @Override
    public void playGiftanimation(String productid, JSONObject pointJsonObject, Bitmap bodyGiftBitmap, GoodsListRsEntity mItem1, String screenurl, String url) {
        iLivePLayPresenter.playGiftanimation(productid, pointJsonObject, bodyGiftBitmap, mItem1, screenurl, url);
    }

    /**
     * 修改守护等级
     */
    public boolean d_levelChage(String d_clevel, String d_blevel) {
        // Example: with both levels at "0", d_levelChage("3", "0") sets mD_CLevel to "3" and
        // returns true. An argument that is empty or equal to the current value leaves that level
        // unchanged.
        boolean isChange = false;
        if (!TextUtils.isEmpty(d_clevel) && !mD_CLevel.equals(d_clevel)) {
            mD_CLevel = d_clevel;
            isChange = true;
        }
        if (!TextUtils.isEmpty(d_blevel) && !mD_BLevel.equals(d_blevel)) {
            mD_BLevel = d_blevel;
            isChange = true;
        }

        // The nickname is refreshed once per call when either level changed.
        if (isChange)
            mILivePushActivity.changeMultiUserChatNickName();

        return isChange;
    }

    //设置当前聊天样式
    public void setCurrentChatStyle(int currentChatType) {
        // 100 marks the public presenter as current and 101 the private one. Any other value marks
        // neither, and sendChatMessage then sends nothing.
        this.currentChatType = currentChatType;
        if (currentChatType == 100) {
            if (publicChatPresenter != null)
                publicChatPresenter.setIsInCurrentPage(true);
            if (privateChatPresenter != null)
                privateChatPresenter.setIsInCurrentPage(false);
        } else if (currentChatType == 101) {
            if (privateChatPresenter != null)
                privateChatPresenter.setIsInCurrentPage(true);
            if (publicChatPresenter != null)
                publicChatPresenter.setIsInCurrentPage(false);
        } else {
            if (publicChatPresenter != null)
                publicChatPresenter.setIsInCurrentPage(false);
            if (privateChatPresenter != null)
                privateChatPresenter.setIsInCurrentPage(false);
        }
    }

    public int getCurrentChatStyle() {
        return currentChatType;
    }

    @Override
    public void isShowPrivateChatRedDot(boolean isShowRedDot) {
        // Posts UI code 26 with the flag boxed as a Boolean.
        iLivePLayPresenter.updateUiHandlerMessage(26, Boolean.valueOf(isShowRedDot), 0);
    }

    @Override
    public void connectMircPkState(int handler_what, Object o) {
        iLivePLayPresenter.connectMircPkState(handler_what, o);
    }

    @Override
    public void setAwardBallonData(ArrayList<AboutBallon> abList) {
        iLivePLayPresenter.setAwardBallonData(abList);
    }

    public int getCurrentChatType() {
        return currentChatType;
    }

    public void resetMultiUserChat(String mNickName) {
        mILivePushActivity.resetMultiUserChat(mNickName);
    }

    public String getNickName() {
        return mILivePushActivity.getNickName();
    }

    public void onClick(View onButtonView) {
    }


    /*************OpenFire第一次链接成功的消息调用***********************/
    @Override
    public void resuleOfCreateChattRoom(boolean isSuccess, String showLiveState) {
        // On a successful first connection the cached envelope message is cleared. Unless
        // showLiveState is "2", an entering audience count (type "1") is broadcast before the host
        // is told.
        if (isSuccess) {
            redEnvelopesMessage = null;
            if (!"2".equals(showLiveState))
                sendAudCountMessage("1");
            if (iLivePLayPresenter != null)
                iLivePLayPresenter.resuleOfCreateChattRoom();
        }
    }

    @Override
    public void sendMessageFail() {
    }


    /**
     * 监护者开通成功之后播放音乐
     */
    private void OpenGuardianMusic() {
        // The listener releases the player, posts code 21 and clears the flag so a later call can
        // play again.
        if (!isPlayGuardian) {
            mediaPlayer = createLocalMp3();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    iLivePLayPresenter.updateUiHandlerMessage(21, null, 0);
                    isPlayGuardian = false;
                }
            });
            try {
                // createLocalMp3 returns a stopped player, so prepare() is needed before start().
                // If either throws, isPlayGuardian stays false.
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
     * 将音频文件转换为MediaPlayer对象
     */
    public MediaPlayer createLocalMp3() {
        // MediaPlayer.create returns an already prepared player. stop() moves it to the stopped
        // state, from which prepare() has to be called again before start().
        MediaPlayer mp = MediaPlayer.create(iLivePLayPresenter.getPushActivity(), R.raw.playguardian);
        mp.stop();
        return mp;
    }

    /***********OpenFire 收到的消息处理*****************/
    @Override
    public void messageFromOpenFire(int agruementNum, int setMessageNum, Object mMessage) {
        // Routes transport events by argument number to host UI codes. Several are renumbered: 5/1
        // to 4, 5/2 to 3, 11 to 5, 12 to 6, 14 to 7, 15 to 9, 27 to 20, 30 to 25. The rest keep
        // their number, and unknown numbers are ignored.
        switch (agruementNum) {
            case 5:
                switch (setMessageNum) {
                    case 0:
                        // Sub-event 0 refreshes gift stock for the current room when the gift
                        // popup exists.
                        if (sendGiftPopView != null && mChatroomRsEntity != null)
                            sendGiftPopView.requestGiftKuCun(mChatroomRsEntity.roomid);
                        break;
                    case 1:
                        iLivePLayPresenter.updateUiHandlerMessage(4, mMessage, 0);
                        break;
                    case 2:
                        iLivePLayPresenter.updateUiHandlerMessage(3, mMessage, 0);
                        break;
                }
                break;
            case 11:     //踢出直播间
                // On a kick the room is left through ChatroomUtil before the host is notified.
                ChatroomUtil.getInstance(iLivePLayPresenter.getPushActivity(), mChatroomRsEntity).tichuChatroom(mChatroomRsEntity, true);
                iLivePLayPresenter.updateUiHandlerMessage(5, mMessage, 0);
                break;
            case 12:       //禁言消息
                // A mute stores BANCHATTIME "300" and an unmute stores "0", in each case before
                // the host is notified.
                SharePreferenceSave.getInstance(iLivePLayPresenter.getPushActivity()).saveOnlyParameters(ConstantUtil.BANCHATTIME, String.valueOf(300));
                iLivePLayPresenter.updateUiHandlerMessage(6, mMessage, 0);
                break;
            case 14:       //解除禁言
                SharePreferenceSave.getInstance(iLivePLayPresenter.getPushActivity()).saveOnlyParameters(ConstantUtil.BANCHATTIME, "0");
                iLivePLayPresenter.updateUiHandlerMessage(7, mMessage, 0);
                break;
            case 15:
                iLivePLayPresenter.updateUiHandlerMessage(9, mMessage, 0);
                break;
            case 18:
                iLivePLayPresenter.updateUiHandlerMessage(18, mMessage, 0);
                break;
            case 24:
                // Event 24 forwards only JSONObject payloads; other payloads are dropped.
                if (mMessage instanceof JSONObject) {
                    iLivePLayPresenter.updateUiHandlerMessage(24, mMessage, 0);
                }
                break;
            case 27:
                iLivePLayPresenter.updateUiHandlerMessage(20, mMessage, 0);
                break;
            case 30:
                iLivePLayPresenter.updateUiHandlerMessage(25, mMessage, 0);
                break;
            case 37:          //连麦pk
                // Event 37 expects a String[] payload; anything else throws ClassCastException.
                iLivePLayPresenter.pkLooping((String[]) mMessage);
                break;
            case 40:
                iLivePLayPresenter.updateUiHandlerMessage(40, mMessage, 0);
                break;
            case 41:
                iLivePLayPresenter.updateUiHandlerMessage(41, mMessage, 0);
                break;
            case 43:
                // Event 43 reloads login data first, so the host sees fresh credentials.
                onResume();
                iLivePLayPresenter.updateUiHandlerMessage(43, mMessage, 0);
                break;
            case 45:
                iLivePLayPresenter.updateUiHandlerMessage(45, mMessage, 0);
                break;
            case 52:
                iLivePLayPresenter.updateUiHandlerMessage(52, mMessage, 0);
                break;
            case 54:
                iLivePLayPresenter.updateUiHandlerMessage(54, mMessage, 0);
                break;
            default:
                break;
        }

    }

    @Override
    public void setPrivateMessageLogic(String message, boolean isShowRedDot) {
        // Only the red-dot flag is used; the message text is not forwarded.
        isShowPrivateChatRedDot(isShowRedDot);
    }

    //是否播放进入房间特效
    @Override
    public void isEnterRoomEnterType(String isanimtype) {

    }

    //返回守护等级
    @Override
    public String getD_CLevel() {
        return mD_CLevel;
    }

    //软键盘出现的监听
    public void onKeyboardHeightChanged(int height, int visibility) {
        iLivePLayPresenter.onKeyboardHeightChanged(height, visibility);

    }

    //获得爵位等级
    @Override
    public String getD_BLevel() {
        return mD_BLevel;
    }

    @Override
    public void connMircPkMessage(String body, String[] bodys) {

    }

    @Override
    public void handlerConnMircMessage(final org.jivesoftware.smack.packet.Message message, final String[] bodys) {

    }

    public void openGuardianSuccessMessage(String mD_CType, String mLevel) {
        try {
            // The level always goes through setD_LevelUpdate as type "1", whatever mD_CType is;
            // mD_CType only appears in the "27" message. When no level changed, the nickname is
            // refreshed here, so unless an exception is thrown the refresh happens once either
            // way.
            boolean isChange = setD_LevelUpdate("1", mLevel);
            if (!isChange) mILivePushActivity.changeMultiUserChatNickName();

            // The "27" message carries the anchor's name, id, talent and wealth levels, identity
            // and image from mChatroomRsEntity, followed by mD_CType.
            String messageFlg = "27"
                    + ("@userid" + mILivePushActivity.getNickName()
                    + "@userid" + mChatroomRsEntity.username
                    + "@userid" + mChatroomRsEntity.userid
                    + "@userid" + mChatroomRsEntity.usertalentlevel
                    + "@userid" + mChatroomRsEntity.userwealthlever
                    + "@userid" + mChatroomRsEntity.useridentity
                    + "@userid" + mChatroomRsEntity.userimage
                    + "@userid" + mD_CType);
            mILivePushActivity.sendMessage(messageFlg);
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改btxNickname的名字
     */
    public void changeMultiUserChatNickName() {
        if (mILivePushActivity != null)
            mILivePushActivity.changeMultiUserChatNickName();
    }

    //开始播放
    public void startPlayVideo() {
        iLivePLayPresenter.startPlayVideo();
    }

    public void sendBroadcast(String currentSendMessage) {
        // Needs room entry to have completed, because mUyiChatroomFloatLogic is created in
        // resultOfIsCanEnterRoom.
        mUyiChatroomFloatLogic.sendBroadcast(mUyiChatroomFloatLogic.userSendBroadcastMessage(mILivePushActivity.getNickName(), mChatroomRsEntity, currentSendMessage));
    }

    //隐藏列表
    public void dispatchTouchEvent(MotionEvent ev) {
        iLivePLayPresenter.dispatchTouchEvent(ev);
    }

    public void diapatchViewPageMotionEvent(MotionEvent event) {
        // Touch events go to both chat presenters when they are attached.
        if (publicChatPresenter != null) {
            publicChatPresenter.dispatchTouchEvent(event);
        }
        if (privateChatPresenter != null)
            privateChatPresenter.dispatchTouchEvent(event);
    }

    //停止播放
    public void finishPlayVideo() {
        iLivePLayPresenter.finishPlayVideo();
    }

    //视频是否正在播放
    public void videoIsPlaying() {
        iLivePLayPresenter.videoIsPlaying();
    }

    //发送满屏飘心消息
    @Override
    public void sendPopularLoveMessage(String playTime) {
        // A missing or non-numeric playTime counts as 1.
        int time = 1;
        try {
            time = Integer.parseInt(playTime);
        } catch (Exception e) {
        }
        try {
            String message = "";
            // One balloon omits the count field. For example playTime "5" gives
            // "15@userid<nick>@userid<font color='#ffffff'>送出5个气球</font>@userid<exp>@userid5". The
            // text is echoed before it is sent.
            if (time <= 1) {
                message = "15"
                        + ("@userid" + mILivePushActivity.getNickName()
                        + "@userid" + "<font color='#ffffff'>送出1个气球</font>"
                        + "@userid" + iLivePLayPresenter.getExperiencelevel());
            } else {
                message = "15"
                        + ("@userid" + mILivePushActivity.getNickName()
                        + "@userid" + "<font color='#ffffff'>送出" + time + "个气球</font>"
                        + "@userid" + iLivePLayPresenter.getExperiencelevel()
                        + "@userid" + time);
            }

            mILivePushActivity.sendLocalMsgToChatroom(message);
            mILivePushActivity.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addAttentionLogic() {
        if (iLivePLayPresenter != null)
            iLivePLayPresenter.addAttentionLogic();
    }

    //更新经验等级
    @Override
    public void updateExperienceLevel(int experienceLevel, String message) {
        // Sub-type "3" is the experience level, alongside "1" for riches and "2" for talent in
        // handlerSendGiftMessage. The target field is the user's own nickname, not a receiver.
        String mSendMsgContent = "16"
                + ("@userid" + mILivePushActivity.getNickName()
                + "@userid" + "3"
                + "@userid"
                + experienceLevel + "@userid" + mILivePushActivity.getNickName());

        mILivePushActivity.sendMessage(mSendMsgContent);
        iLivePLayPresenter.updataExperiencelevel(experienceLevel);
    }

    //更新守护等级
    @Override
    public void updateDLevel(String mLevel) {
        try {
            // Type "2" updates mD_BLevel. Only XMPPException is caught, so a non-numeric level
            // throws NumberFormatException out of this method.
            setD_LevelUpdate("2", mLevel);
        } catch (XMPPException e) {

        }
    }

    /**
     * 高清直播间自动增加满屏飘心
     */
    @Override
    public void automaticSendPlove(String content, float pixelScaleX, float pixelScaleY) {
        if (iLivePLayPresenter != null)
            iLivePLayPresenter.onclickPopulerLoveLogic(content, pixelScaleX, pixelScaleY);
    }

    //弹出窗口
    @Override
    public void popUpWindow(String popuTitle) {
        mILivePushActivity.popUpWindow(popuTitle);
    }

    public void setfriendconnmircPushUrl(String rtmpUrl) {
        if (mILivePushActivity != null)
            mILivePushActivity.setfriendconnmircPushUrl(rtmpUrl);
    }

    //显示登录页面
    public void showLoginPage() {
        if (mILivePushActivity != null)
            mILivePushActivity.showLoginPage();
    }

    public void reEnterRoomForLogin() {
        if (iLivePLayPresenter != null)
            iLivePLayPresenter.reEnterRoomForLogin();
    }

    public void closeConnmircPkPopuShow() {
        if (iLivePLayPresenter != null)
            iLivePLayPresenter.closeConnmircPkPopuShow();
    }

    public void finishConnMirc() {
        if (mILivePushActivity != null) mILivePushActivity.finishConnMirc();
    }

    public void performCamera() {
        if (mILivePushActivity != null) mILivePushActivity.finishConnMirc();
    }


    public boolean isIsconnMircing() {
        return mILivePushActivity.isIsconnMircing();
    }

    //选中潜水艇昵称操作
    public void changePrivateUser(String nickname, String friendid) {
        if (iLivePLayPresenter != null)
            iLivePLayPresenter.showPersonInfo(nickname, friendid);
    }

    public void prase43(String[] contents) {
        if (iLivePLayPresenter != null) {
            // Login data is reloaded before the host handles the 43 contents, the same as
            // messageFromOpenFire case 43.
            onResume();
            iLivePLayPresenter.prase43(contents);
        }
    }

    public void onSelfConfigurationChanged(Configuration newConfig) {
        if (iLivePLayPresenter != null)
            iLivePLayPresenter.onSelfConfigurationChanged(newConfig);
    }

    public void startPk(JSONObject jsonObject) {
        if (iLivePLayPresenter != null)
            iLivePLayPresenter.startPk(jsonObject);
    }

    public void finishPk() {
        if (iLivePLayPresenter != null)
            iLivePLayPresenter.finishPk();
    }

    public void handlerGiftImageCacheLogic(String body, String[] bodys, org.jivesoftware.smack.packet.Message message,
                                           GoodsListRsEntity mGoodsListRsEntity, Bitmap bodyGiftBitmap, boolean isShow) {
        if (mILivePushActivity != null)
            mILivePushActivity.handlerGiftImageCacheLogic(body, bodys, message, mGoodsListRsEntity, bodyGiftBitmap, isShow);
    }

    public void isCloseRoomSound(boolean isClose) {
        if (mILivePushActivity != null)
            mILivePushActivity.isCloseRoomSound(isClose);
    }

    public void startConnectMicro() {
        if (iLivePLayPresenter != null)
            iLivePLayPresenter.startConnectMicro();
    }

    public void cancelConnectMicro() {
        if (iLivePLayPresenter != null)
            iLivePLayPresenter.cancelConnectMicro();
    }

    public String getConnmircFriendid() {
        if (mILivePushActivity != null)
            return mILivePushActivity.getConnmircFriendid();
        return null;
    }

    /**
     * Host side of this presenter. It exposes the activity, receives UI codes through
     * updateUiHandlerMessage, plays gift animations, and supplies state such as the private
     * partner, audience count and experience level.
     */
    public interface ILivePlayContentPresenter extends ChatMessageManager.UiCallBack {
        Activity getPushActivity();

        /**
         * code selects the host action and message is its payload. Codes posted from this class
         * are 3–7, 9, 12, 18, 20, 21, 24–26, 40, 41, 43, 45, 52, 54 and 300. millis is 0
         * everywhere except 200 for code 18 after a gift send.
         */
        void updateUiHandlerMessage(int code, Object message, long millis);

        void resultOfIsCanEnterRoom(boolean success, String result, IsEnterChatroomEntity isEnterChatroomEntity);

        void dotTodotTaskType(FunctionItem functionItem);

        void selectDefine(boolean isDefine, String position, int point);

        void onClick(View view);

        void pkLooping(String[] bodys);

        void playCombinationAnim(String body, Bitmap bodyGiftBitmap);

        void onActivityBackResult(int requestCode, int resultCode, Intent data);

        boolean onKeyDown(int keyCode, KeyEvent event);

        void startGestureDraw(String screenurl, int delay);

        void playFrameAnim(String productid, AnimkeyEntity animkeyEntity);

        void playCustomGesutreAnim(JSONObject mJsonObject, Bitmap bodyGiftBitmap);

        void updataExperiencelevel(int experienceLevel);

        JSONArray getGestueGiftViewPoint(String isdefineanim);

        void playSingGiftAnim(GoodsListRsEntity mGoodsListRsEntity);

        void startActivity();

        void playScreenAnim(String productid, AnimkeyEntity animkeyEntity);

        void clearEditText();

        void giftPopuDismiss();

        void updataRedEnvelopLable();//更新红包标记数量

        void updataIsEnterChatroomEntity(IsEnterChatroomEntity mIsEnterChatroomEntity);

        void resuleOfCreateChattRoom();

        void prase43(String[] contents);

        String getPrivateUserInfo();

        void finishPlayVideo();

        void onSelfConfigurationChanged(Configuration newConfig);

        void addAttentionLogic();

        void showH5RedEnvelopDialog(RedInfoEntity mRedInfoEntity);

        void removeViewBySign(String sign);

        /**
         * Returns the current audience count as a numeric string, or empty to fall back to the
         * entry result's count.
         */
        String getAudCount();

        void cancelConnectMicro();

        void closeConnmircPkPopuShow();

        void onlyAddRedEnvlable(RedInfoEntity mRedInfoEntity);

        void videoIsPlaying();

        void reEnterRoomForLogin();

        void sentDownEvent(MotionEvent event);

        void showPersonInfo(String nickname, String uid);

        void startPlayVideo();

        void onKeyboardHeightChanged(int height, int visibility);

        SharePreferenceSave getSharePreferenceSave();

        void setCaromBaseInfo(ChatroomCaromEntity chatroomCaromEntity);

        PopularLoveLogic getPopularLoveLogic();

        void dispatchTouchEvent(MotionEvent ev);

        void onclickPopulerLoveLogic(String content, float pixelScaleX, float pixelScaleY);

        void finishPk();

        void startConnectMicro();

        void startPk(JSONObject jsonObject);

        int getExperiencelevel();
    }

}
