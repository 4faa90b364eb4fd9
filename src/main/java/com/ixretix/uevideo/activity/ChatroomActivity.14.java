package com.ixretix.uevideo.activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import com.ixretix.uevideo.callback.ActivityClickListener;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.chatroom.ChatroomCaromLogic;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.function.logic.AnimManageLogic;
import com.ixretix.uevideo.function.logic.UyiChatroomFloatLogic;
import com.ixretix.uevideo.gift.UyiRequestGiftList;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRs;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRsEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.SensitiveWordsUtils;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatroomActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic, UyiLiveInterface.IRelieveCloaking,UyiLiveInterface.AddFunctionCallBack,CollectURLNameCallBack, UyiLiveInterface.PeopelChanged,UyiLiveInterface.RedEnvelop,UyiLiveInterface.ILoginResult,UyiLiveInterface.IChatRoomCommonBack, ActivityClickListener{

    protected ChatroomTabsLogic mChatroomTabsLogic;
    private AnimManageLogic mBottomAnimManageLogic;
    protected ChatroomCaromLogic mChatroomCaromLogic;
    protected ChatroomVideoViewLogic mChatroomVideoViewLogic;
    protected ChatroomActivityHolder mChatroomActivityHolder;
    protected ChatroomRsEntity mChatroomRsEntity;
    private String myNickName;// 再聊天室的昵称


    protected Handler mHandler;
    private ExecutorService mHandlerSendGiftExecutorService;

    public MultiUserChat muc;// 聊天室对象
    private LoginEntity mLoginEntity;

    protected IsEnterChatroomEntity mIsEnterChatroomEntity;
    public MyDialog mMyDialog;
    private String privateUserInfo;

    protected UyiChatroomFloatLogic mUyiChatroomFloatLogic;
    private String mD_CLevel;
    private String mD_BLevel;

    private boolean isHeaderPage;//判断是否为头条页

    protected void handlerSendGiftMessage(final int count, final String mSendTo,
                                          final GoodsListRsEntity mGoodsListEntity,
                                          final SendGiftByTypeRs sendGiftByTypeRs, final int mCaromCount) {
        final String talentLevel = sendGiftByTypeRs.talentlevel;
        final String mRichesLevel = sendGiftByTypeRs.richeslevel;
        final JSONObject points = new JSONObject();
        try {
            points.put("isdefineanim", sendGiftByTypeRs.isdefineanim);
            points.put("dtime", sendGiftByTypeRs.dtime);
            points.put("dexittime", sendGiftByTypeRs.dexittime);
            points.put("list", mChatroomActivityHolder.hdgift_rl.getJsonPoints(sendGiftByTypeRs.isdefineanim));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mHandlerSendGiftExecutorService == null) {
            // A single-thread pool makes each gift's message sequence finish before the next
            // gift's begins, so consecutive gifts reach the room in send order.
            mHandlerSendGiftExecutorService = Executors.newFixedThreadPool(1);
        }
        // Everything below runs off the UI thread. Only Handler messages and mHandler.post reach
        // the UI, apart from the calls into other logic objects.
        mHandlerSendGiftExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // This is queued 200 ms ahead, so it fires after the 100 ms pause below and
                // usually after the local message has been shown.
                mHandler.sendEmptyMessageDelayed(18, 200);
                try {
                    if (mUyiChatroomFloatLogic != null && sendGiftByTypeRs != null && "2".equals(sendGiftByTypeRs.issbcast))
                        mUyiChatroomFloatLogic.sendBroadcast(mUyiChatroomFloatLogic.sendGiftFloatMessage(myNickName, mSendTo, count, mGoodsListEntity.productid, mChatroomRsEntity, sendGiftByTypeRs.issbcast));
                    // This pause separates the optional float broadcast from the chat message that
                    // follows.
                    Thread.sleep(100);

                    String type = "5";
                    if ("2".equals(mGoodsListEntity.ptype))
                        type = "4";
                    String sendGiftMessage = "";
                    String ncarom = "";
                    // The carom field stays empty when mCaromCount is 0 or negative, so receivers
                    // get an empty slot between the two "@zz" separators rather than a zero.
                    if (mCaromCount > 0) {
                        ncarom = ncarom + mCaromCount;
                    }
                    if ("4".equals(mGoodsListEntity.sgifttype))
                        sendGiftMessage = type + "@userid" + myNickName + "@userid" + mSendTo + "@userid" + count + "@userid" + mGoodsListEntity.productid + "@userid" + sendGiftByTypeRs.getintegral + "@zz" + ncarom + "@zz" + sendGiftByTypeRs.gid;
                    else
                        sendGiftMessage = type + "@userid" + myNickName + "@userid" + mSendTo + "@userid" + count + "@userid" + mGoodsListEntity.productid + "@userid" + sendGiftByTypeRs.getintegral + "@zz" + ncarom + "@zz" + sendGiftByTypeRs.gid;

                    // Flag "1" is set when the gift has either an svga or a frame animation URL,
                    // otherwise "0".
                    String quanpinType = "0";
                    if (!TextUtils.isEmpty(mGoodsListEntity.svgaurl) || !TextUtils.isEmpty(mGoodsListEntity.frameurl)) {
                        quanpinType = "1";
                    }
                    // Field order is fixed: the "@userid"-separated gift part, then the points
                    // JSON, the flag, the reward text and the anim key, joined by "@zz". Receivers
                    // split on these separators, so order matters.
                    String message=sendGiftMessage + "@zz" + points.toString() + "@zz" + quanpinType + "@zz" + sendGiftByTypeRs.rewarddes + "@zz" + sendGiftByTypeRs.animkey;
                    // The local echo comes before the network send, so the sender sees the gift
                    // even if muc.sendMessage throws.
                    sendLocalMsgToChatroom(message);// 先在本地显示
                    mHandler.sendEmptyMessage(12);
                    // 发完礼物后在发送一个动画XMPP
                    muc.sendMessage(message);
                } catch (XMPPException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This block runs in its own try, so a failed gift message does not stop lucky or
                // private results from being sent.
                try {
                    //幸运礼物中奖逻辑=====================================================================================
                    ArrayList<SendGiftByTypeRsEntity> list = sendGiftByTypeRs.list;
                    ArrayList<SendGiftByTypeRsEntity> lists = sendGiftByTypeRs.lists;
                    // When lists has entries, list is ignored entirely. Each source uses a
                    // different message layout (isList false or true).
                    if (lists != null && lists.size() > 0) {
                        for (int i = 0; i < lists.size(); i++) {
                            sendLuckGiftLogic(lists.get(i), false);
                        }
                    } else if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            sendLuckGiftLogic(list.get(i), true);
                        }
                    }

                    //私密礼物发送给指定人员逻辑=====================================================================================
                    sendLuckGiftToPrivateMessageLogic(sendGiftByTypeRs.plists);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If either level is not a number, parseInt throws, and the empty catch skips both
                // level messages and the noble level update.
                try {
                    int talentleveNum = Integer.parseInt(talentLevel);
                    int richeslevelNum = Integer.parseInt(mRichesLevel);
                    // A level of -1 means no level change, so no message is sent for it.
                    if (talentleveNum != -1) {
                        String talentLevelMsg = "16@userid" + myNickName+ "@userid" + "2" + "@userid" + talentleveNum + "@userid" + mSendTo;
                        muc.sendMessage(talentLevelMsg);
                    }
                    if (richeslevelNum != -1) {
                        String talentLevelMsg = "16@userid" + myNickName + "@userid" + "1" + "@userid" + richeslevelNum + "@userid" + mSendTo;
                        muc.sendMessage(talentLevelMsg);
                        // Only the riches level change posts Handler message 24.
                        sendHandlerMessage(null, 24, 0L);//发送handler
                    }
                    // The noble level is refreshed last, after both level messages.
                    setD_LevelUpdate("1", sendGiftByTypeRs.d_clevel);//更新贵族等级
                } catch (Exception e) {
                }
            }
        });
    }

    private void sendLuckGiftLogic(SendGiftByTypeRsEntity entity, boolean isList) throws XMPPException {
        // A null entry is skipped. The gift list lookup by productid is expected to find the
        // product, because pname and pvalue are read without a check.
        if (entity != null) {
            GoodsListRsEntity goodsListRsEntity = UyiRequestGiftList.getGiftList().get(entity.productid);
            // The coin total is multiplier times unit value. For example, lukeyvalue "5" and
            // pvalue "10" give 50. Both must parse as integers, or the exception propagates to the
            // caller's catch.
            String luckMsg = "@userid" + myNickName + "@userid" + goodsListRsEntity.pname + "中奖" + entity.lukeyvalue + "倍，获得" + (Integer.parseInt(entity.lukeyvalue) * Integer.parseInt(goodsListRsEntity.pvalue)) + "金币@userid" + goodsListRsEntity.productid + "@userid" + entity.lukeyvalue;
            String luckBroadcast = "@userid" + myNickName + "@userid" + entity.luckybroadcastdes;
            if(isList){
                muc.sendMessage("13" + luckMsg);
            }else{
                String type="2";
                if(!TextUtils.isEmpty(entity.type)){
                    type=entity.type;
                }
                String luckMsg2= "@userid" + myNickName + "@userid" + entity.des + "@userid" + type+ "@userid" + entity.lukeyvalue;
                muc.sendMessage("13" +luckMsg2);
            }
            // The float broadcast goes out only when the entry has broadcast text and the float
            // logic exists.
            if (!TextUtils.isEmpty(entity.luckybroadcastdes) && mUyiChatroomFloatLogic!=null) {
                mUyiChatroomFloatLogic.sendBroadcast( "4" + luckBroadcast);//发送幸运礼物广播
            }
        }
    }

    private void sendLuckGiftToPrivateMessageLogic(ArrayList<SendGiftByTypeRsEntity> lists) {
        if (lists != null && lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                SendGiftByTypeRsEntity entity = lists.get(i);
                if (entity != null) {
                    GoodsListRsEntity goodsListRsEntity = UyiRequestGiftList.getGiftList().get(entity.productid);
                    // The default type here is "1", unlike "2" in sendLuckGiftLogic.
                    String type="1";
                    if(!TextUtils.isEmpty(entity.type)){
                        type=entity.type;
                    }
                    String luckMsg= "13"+ "@userid" + myNickName + "@userid" + entity.des + "@userid" + type+ "@userid" + entity.lukeyvalue;
                    boolean isJinggao = true;
                    // The -1 limit keeps trailing empty fields, so field positions stay stable
                    // even when the last value is empty.
                    String[] mStrings = luckMsg.split("@userid", -1);
                    // Index 8 is read only when at least nine fields exist. Type "2" or "show2"
                    // suppresses the private chat.
                    if (mStrings.length >= 9) {
                        // 类型为2时不发送私聊
                        if ("2".equals(mStrings[8]) || "show2".equals(mStrings[8]))
                            isJinggao = false;
                    }
                    //判断自己
                    if (mLoginEntity != null && mStrings.length >= 7)
                        if (mLoginEntity.userid.equals(mStrings[2]) || ChatroomUtil.isRealUserToStealth(mStrings[6], mLoginEntity.userid)) {
                            if (isJinggao)
                                sendPrivateChat(luckMsg, false);
                        }
                }
            }
        }
    }

    @Override
    public void openGuardianSuccessMessage(String info, String d_clevel) {
        // This runs only when joined. Otherwise the notice is silently dropped.
        if (muc != null && muc.isJoined()) {
            try {
                setD_LevelUpdate("1", d_clevel);//更新贵族等级
                // The nickname is refreshed with the new noble level before the notice is sent, so
                // the message goes out under the updated name.
                changeMultiUserChatNickName();
                String msg = "27@userid" + myNickName + "@userid" + mChatroomRsEntity.username + "@userid" + mChatroomRsEntity.userid + "@userid" + mChatroomRsEntity.usertalentlevel + "@userid" + mChatroomRsEntity.userwealthlever + "@userid" + mChatroomRsEntity.useridentity + "@userid" + mChatroomRsEntity.userimage + "@userid" + info;
                muc.sendMessage(msg);
            } catch (XMPPException e) {
            }
        }
    }

    @Override
    public void changeMultiUserChatNickName() {
        try {
            if (muc != null) {
                // Login info is reloaded each time, so the nickname reflects the current account
                // and the stored D levels.
                mLoginEntity = DB_CommonData.getLoginInfo(this);
                myNickName = ChatroomUtil.setEnterRoomName(mChatroomRsEntity.roomid, mLoginEntity, mD_CLevel, mD_BLevel);
                muc.changeNickname(myNickName);
            }
        } catch (Exception e) {
        }
    }

    public void switchClickType(int currentChatType) {
        switch (currentChatType) {
            case 100://公聊快速切此项
                if (mUyiChatroomFloatLogic != null) {
                    mUyiChatroomFloatLogic.isShowUserBroadcast(true);
                }
                // Unchecked selects public chat. The same EditText is shared, so the public draft
                // is restored from its own tag below.
                mChatroomActivityHolder.chat_switch.setChecked(false);// 告诉UI去用保存的消息
                mChatroomActivityHolder.chatroom_end_relative.setVisibility(View.VISIBLE);
                mChatroomActivityHolder.send_msg.setHint(getString(R.string.message_res_inputcontent));
                // The saved draft is restored when the edit box is raised or when this is not the
                // header page. A missing tag clears the box.
                if ((mChatroomVideoViewLogic != null && mChatroomVideoViewLogic.getIsUpEditText()) || !isHeaderPage) {
                    Object editTag = mChatroomActivityHolder.send_msg.getTag(R.id.chatroomedit_publicchat);
                    if (editTag == null) {
                        mChatroomActivityHolder.send_msg.setText("");
                    } else {
                        if (editTag instanceof Editable)
                            mChatroomActivityHolder.send_msg.setText(((Editable) editTag));
                    }
                }
                if (mChatroomCaromLogic != null) {
                    mChatroomCaromLogic.isPrivateChatFragment(false);
                }
                break;
            case 101://私聊快速切此项
                if (mUyiChatroomFloatLogic != null) {
                    mUyiChatroomFloatLogic.isShowUserBroadcast(true);
                }
                mChatroomActivityHolder.chat_switch.setChecked(true);// 告诉UI去用保存的消息
                mChatroomActivityHolder.chatroom_end_relative.setVisibility(View.VISIBLE);
                // With no chosen recipient, private chat targets the room's user fields from
                // mChatroomRsEntity.
                if (TextUtils.isEmpty(privateUserInfo))
                    privateUserInfo = mChatroomRsEntity.username + "@userid" + mChatroomRsEntity.userid + "@userid" + mChatroomRsEntity.usertalentlevel + "@userid" + mChatroomRsEntity.userwealthlever + "@userid" + mChatroomRsEntity.useridentity + "@userid" + mChatroomRsEntity.userimage;
                if ((mChatroomVideoViewLogic != null && mChatroomVideoViewLogic.getIsUpEditText()) || !isHeaderPage) {
                    Object editTag = mChatroomActivityHolder.send_msg.getTag(R.id.chatroomedit_privatechat);
                    if (editTag == null) {
                        mChatroomActivityHolder.send_msg.setText("");
                    } else {
                        if (editTag instanceof Editable)
                            mChatroomActivityHolder.send_msg.setText(((Editable) editTag));
                    }
                }
                // The hint shows the first "@userid" field of the recipient, which is the
                // username.
                mChatroomActivityHolder.send_msg.setHint(getEditTextDefault(privateUserInfo.split("@userid")[0]));

                // Private input is disabled and the keyboard closed when the user may not chat
                // privately here.
                if (!ChatroomUtil.getInstance(this, mChatroomRsEntity).isPrivateChatroom(mLoginEntity)) {
                    mChatroomActivityHolder.send_msg.setFocusable(false);
                    mChatroomActivityHolder.send_msg.setFocusableInTouchMode(false);
                    mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
                    SystemControllerUtil.getInstance(this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_layout);
                }
                if (mChatroomCaromLogic != null) {
                    mChatroomCaromLogic.isPrivateChatFragment(true);
                }
                //关闭动画
                if (mBottomAnimManageLogic != null && mHandler != null) {
                    // The animation is closed through the Handler so it runs on the Handler's
                    // thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mBottomAnimManageLogic.closeAnim();
                        }
                    });
                }
                break;
            case 102://主播快速切此项
                if (mUyiChatroomFloatLogic != null) {
                    mUyiChatroomFloatLogic.isShowUserBroadcast(true);
                }
                // Tabs 2 and 3 hide the input bar, and the EditText loses focus.
                mChatroomTabsLogic.setViewPageItem(2);
                mChatroomActivityHolder.chatroom_end_relative.setVisibility(View.GONE);
                mChatroomActivityHolder.send_msg.setFocusable(false);
                if (mChatroomCaromLogic != null) {
                    mChatroomCaromLogic.isPrivateChatFragment(true);
                }
                break;
            case 103://用户列表快速切此项
                if (mUyiChatroomFloatLogic != null) {
                    mUyiChatroomFloatLogic.isShowUserBroadcast(false);
                }
                mChatroomTabsLogic.setViewPageItem(3);
                mChatroomActivityHolder.chatroom_end_relative.setVisibility(View.GONE);
                mChatroomActivityHolder.send_msg.setFocusable(false);
                mChatroomTabsLogic.refreshAudList();//刷新人气等级
                if (mChatroomCaromLogic != null) {
                    mChatroomCaromLogic.isPrivateChatFragment(true);
                }
                break;
        }
    }

    private boolean sendChatMessage() {
        try {
            String messageString = mChatroomActivityHolder.send_msg.getText().toString().trim();// 获得发送的消息
            // Emoji spans are converted to text before filtering, so the filter sees the encoded
            // form.
            messageString = SwitcheSpan.getSmileStr(messageString);
            SensitiveWordsUtils sensitiveWordUtil = SensitiveWordsUtils.getInstant(MyApplicationProxy.getInstance().getApplication());
            String disableWord = "*";// 这是敏感字过滤后要显示的字符，如果全部替换为*就填写*即可
            messageString = sensitiveWordUtil.filterSensitiveWord(messageString, disableWord);
            // The empty check runs after trimming and filtering.
            if (messageString == null || "".equals(messageString)) {
                mMyDialog.getToast(this, getString(R.string.chatroom_res_sendmessageempty));
                return false;
            }
            // The message is rejected without a toast when it contains characters that
            // ChatroomUtil disallows.
            if (!ChatroomUtil.isIllegalCharacter(messageString))
                return false;
            // Without a chat object, a toast is shown and a reconnect is started. This message is
            // dropped and not retried.
            if (muc != null) {
            } else {
                mMyDialog.getToast(this, getString(R.string.chatroom_res_sendmessagefail));
                createMultiUserChat("1");
                return false;// 发送消息失败返回布尔
            }
            if (mIsEnterChatroomEntity != null && mIsEnterChatroomEntity.r_auth != null) {
            } else
                return false;
            // Permission value "1" sends the message. Value "2" shows the server-provided reason.
            // Any other value falls through to false.
            if (mChatroomTabsLogic.getCurrentChatType() == 100) {
                if ("1".equals(mIsEnterChatroomEntity.r_auth.spublic)) {
                    String publicMSg = "0" + "@userid" + myNickName + "@userid" + messageString;
                    sendLocalMsgToChatroom(publicMSg);
                    upChatMessageToSever(publicMSg, "1");
                    mChatroomActivityHolder.send_msg.setText("");
                    shutdownKeyboardFace();
                    return true;
                } else if ("2".equals(mIsEnterChatroomEntity.r_auth.spublic)) {
                    mMyDialog.getToast(this, mIsEnterChatroomEntity.r_auth.publicdes);
                }
            } else if (mChatroomTabsLogic.getCurrentChatType() == 101) {
                if ("1".equals(mIsEnterChatroomEntity.r_auth.sprivate)) {
                    // With a recipient, the message is sent as type "7" and carries the
                    // recipient's full field list. Without one, it is sent as type "6".
                    if (!KOStringUtil.getInstance().isNull(privateUserInfo)) {
                        String privateUser = privateUserInfo;
                        // 私聊的消息
                        String privateMSg = "7" + "@userid" + myNickName + "@userid" + privateUser + "@userid" + messageString;
                        sendLocalMsgToChatroom(privateMSg);
                        upChatMessageToSever(privateMSg, "2");
                        mChatroomActivityHolder.send_msg.setText("");
                        shutdownKeyboardFace();
                        return true;
                    } else {
                        String privateMSg = "6" + "@userid" + myNickName + "@userid" + messageString; // 说：私聊的消息
                        sendLocalMsgToChatroom(privateMSg);
                        upChatMessageToSever(privateMSg, "2");
                        mChatroomActivityHolder.send_msg.setText("");
                        shutdownKeyboardFace();
                        return true;
                    }
                } else if ("2".equals(mIsEnterChatroomEntity.r_auth.sprivate))
                    mMyDialog.getToast(this, mIsEnterChatroomEntity.r_auth.privatedes);
            } else {
                mChatroomTabsLogic.getCurrentChatType();
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        // Every path that did not send, including an index error while building the message,
        // returns false and leaves the input text in place.
        return false;
    }
}
