package com.ixretix.uevideo.activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.ixretix.uevideo.callback.ActivityClickListener;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.callback.UyiIsEnterChatroomCallBack;
import com.ixretix.uevideo.chatroom.AudienceSmallRoomPopLogic;
import com.ixretix.uevideo.chatroom.CarPositionPopLogic;
import com.ixretix.uevideo.chatroom.ChatroomMessageManager;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.LoginFromRoomLogic;
import com.ixretix.uevideo.chatroom.UyiDropGameViewPopLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.chatroom.separate.ChatroomSeparateService;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.ChatroomSeparateEntity;
import com.ixretix.uevideo.function.logic.AddActicityListLogic;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.function.logic.UyiChatroomFloatLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.gift.UyiRequestGiftList;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomRs;
import com.ixretix.uevideo.http.entity.MedalEntity;
import com.ixretix.uevideo.http.entity.RedEnvolopSign;
import com.ixretix.uevideo.popwindow.UyiRoomUrlPopLogic;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;
import com.ixretix.uevideo.xmpp.service.ChatMessageService;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class ChatroomActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic,
        UyiLiveInterface.IRelieveCloaking, UyiLiveInterface.AddFunctionCallBack, CollectURLNameCallBack,
        UyiLiveInterface.PeopelChanged, UyiLiveInterface.RedEnvelop, UyiLiveInterface.ILoginResult,
        UyiLiveInterface.IChatRoomCommonBack, ActivityClickListener {

    protected String type;
    /**
     * 聊天室 获取最初数据后的状态
     */
    protected IsEnterChatroomEntity mIsEnterChatroomEntity;

    private String myNickName;
    protected String mPosition;
    protected ChatroomRsEntity mChatroomRsEntity;

    protected ChatroomTabsLogic mChatroomTabsLogic;
    /**
     * 公聊消息队列
     */

    protected LinkedBlockingQueue<String> mPublicMessageList;
    private LoginEntity mLoginEntity;

    protected UyiChatroomFloatLogic mUyiChatroomFloatLogic;

    public MultiUserChat muc;
    /**
     * 是否可以键盘
     */
    private boolean isHeaderPage;

    protected ChatroomMessageManager mMessageManager;

    private NetConnectivityChangeReceiver netConnectivityChangeReceiver;

    /**
     * 判断是否为分离状态 默认false ，需要分离时true ，回来时false
     */
    private boolean isRoomSeparate;
    private String mD_BLevel;
    private String mD_CLevel;

    protected Handler mHandler;

    private PhoneInformationUtil mPhoneUtil;

    public MyDialog mMyDialog;
    private AudienceSmallRoomPopLogic audienceSmallRoomPopLogic;

    // 模式 2：夜间模式；其它：正常模式；
    private String lookModel;

    private CarPositionPopLogic mCarPositionPopLogic;

    private UyiDropGameViewPopLogic mUyiGameViewPopLogic;

    protected ChatroomVideoViewLogic mChatroomVideoViewLogic;

    private LoginFromRoomLogic mLoginFromRoomLogic;

    private AddActicityListLogic addActicityListLogic;

    protected ChatroomActivityHolder mChatroomActivityHolder;
    protected PopularLoveLogic mPopularLoveLogic;

    PacketListener chatroomMessageListener;

    public static boolean isPressEnter = true;

    public void shutdownKeyboardFace() {
        Log.i("ruanjianpan", "关闭键盘跟表情");
        // The first call hides the emoji panel and marks it closed. A later call closes the soft
        // keyboard instead.
        if (!isHeaderPage) {
            mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
            mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
            isHeaderPage = true;
        } else {
            SystemControllerUtil.getInstance(this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
        }

        // Refreshes the bottom buttons with the current input text after either panel closes.
        setBottomFunctionBtStatus(4, 2, mChatroomActivityHolder.send_msg.getText());
    }

    private void registerNetChange() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);//监听电话广播
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("RECONECTIONSUCCESS");
        intentFilter.addAction("BROADCASTCHATROOM");
        intentFilter.addAction("chatroom_message_notice");
        intentFilter.addAction("chatroom_dialog");
        intentFilter.addAction("sendexitroom_presence");
        intentFilter.addAction("keep_connect_openfire");
        intentFilter.addAction("msg_chatroomactivity_finish");

        // The highest priority puts this receiver first for ordered broadcasts of these actions.
        intentFilter.setPriority(Integer.MAX_VALUE);

        intentFilter.addAction("chatroom_by_type");

        netConnectivityChangeReceiver = new NetConnectivityChangeReceiver();
        registerReceiver(netConnectivityChangeReceiver, intentFilter);
    }

    /**
     * Hands the current chat state to a background service and closes this screen. Both message
     * queues are copied into the entity before finish(), so they survive the activity.
     */
    public void startChatroomSeparateService() {
        isRoomSeparate = true;

        ChatroomSeparateEntity separateEntity = new ChatroomSeparateEntity();
        separateEntity.privateMessageList.addAll(mChatroomTabsLogic.getOriginalPrivateMessageQueue());
        separateEntity.publicMessageList.addAll(mChatroomTabsLogic.getOriginalPublicMessageQueue());
        separateEntity.mChatroomRs = mChatroomRsEntity;
        separateEntity.mHasBalloonCount = mPopularLoveLogic.getCurrentBalloonCount();
        separateEntity.mBalloonFrameCount = mPopularLoveLogic.getFrameCount();
        separateEntity.mCount = mPopularLoveLogic.getCount();
        separateEntity.mEachTime = mPopularLoveLogic.getEachTime();

        MyApplicationProxy.getInstance().setmChatroom2ServiceEntity(separateEntity);

        // Cleared before finish() so that leaving this way counts as separation, not as a normal
        // exit.
        isPressEnter = false; //分离
        Intent intent = new Intent(this, ChatroomSeparateService.class);
        startService(intent);//开启分离聊天室Service
        finish();
    }

    /**
     * Synchronized so two rejoin requests cannot interleave. The old listener is detached before
     * the connection stops and a new chat is created, so the previous room object stops feeding
     * messages into this screen.
     */
    private synchronized void reJoinChatRoom(String enterTypeStr) {
        if (null != muc) {
            muc.removeMessageListener(chatroomMessageListener);
        }
        ChatMessageService.getInstance().stopConnection();
        createMultiUserChat(enterTypeStr);

    }


    /**
     * 发送假数据给本地
     *
     * @param local
     */
    private void sendLocalMsgToChatroom(String local) {
        // Local messages go through the same listener as server packets, so they are rendered by
        // the normal path. Without a listener there is nowhere to deliver them, so the call does
        // nothing.
        if (TextUtils.isEmpty(local) || chatroomMessageListener == null) {
            return;
        }
        Message localMsg = new Message();
        localMsg.setBody(local);
        // 添加一个自定义的ConstantUtil.LOCALMESSAGE属性。
        localMsg.setProperty(ConstantUtil.LOCALMESSAGE, ConstantUtil.LOCALMESSAGE);
        chatroomMessageListener.processPacket(localMsg);
    }


    public UyiChatroomFloatLogic getUyiChatroomFloatLogic() {
        return mUyiChatroomFloatLogic;
    }


    /**
     * 主动隐身转在线
     */
    @Override
    public void changeStealthToOnline() {
        mLoginEntity = DB_CommonData.getLoginInfo(null);

        // Re-enters with enter type "3" to move from stealth to online.
        ChatroomUtil.getInstance(this, mChatroomRsEntity).setType(type, mPosition)
                .setEnterType("3").requestIsEnterChatroom(new UyiIsEnterChatroomCallBack() {

            @Override
            public void isEnterCallback(boolean isEnterFlag, String message, IsEnterChatroomEntity mIsEnterChatroomEntity, IsEnterChatroomRs mIsEnterChatroomRs) {
                if (!isFinishing()) {
                    // A true flag means the user may not stay. The user is removed from the room,
                    // shown the server message, and the screen closes.
                    if (isEnterFlag) {
                        ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRsEntity)
                                .tichuChatroom(mChatroomRsEntity, true);
                        mMyDialog.getToast(getApplicationContext(), message);
                        finish();
                    } else {
                        ChatroomActivity.this.mIsEnterChatroomEntity = mIsEnterChatroomEntity;
                        try {
                            // Nickname and entry broadcast work only on a joined room. Otherwise
                            // the entity is stored and nothing is sent.
                            if (null != muc && muc.isJoined()) {
                                mMessageManager.setPulicMessage(mPublicMessageList, 100001);
                                mMessageManager.setPulicMessage(mPublicMessageList, 100002);
                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                                String equipCarAnim = null;
                                String guardEquipAnim = null;
                                String specialEntranceAnim = null;
                                String equipCarUrl = null;
                                String otherAnim = null;
                                // Missing entry data leaves these as null, which string
                                // concatenation writes as "null" in the type 18 message.
                                if (null != mIsEnterChatroomEntity) {
                                    equipCarAnim = ChatroomActivity.this.mIsEnterChatroomEntity.caraniminfo;
                                    guardEquipAnim = ChatroomActivity.this.mIsEnterChatroomEntity.guardanimiinfo;
                                    specialEntranceAnim = ChatroomActivity.this.mIsEnterChatroomEntity.entereffect;
                                    equipCarUrl = ChatroomActivity.this.mIsEnterChatroomEntity.carcontent;
                                    otherAnim = ChatroomActivity.this.mIsEnterChatroomEntity.animinfolist;
                                }


                                myNickName = ChatroomUtil.setEnterRoomName(mChatroomRsEntity.roomid, mLoginEntity, mD_CLevel,
                                        mD_BLevel);

                                muc.changeNickname(myNickName);

                                // The type 18 entry message with car and effect details is sent
                                // only when the user is not in stealth ("1").
                                if (!"1".equals(mLoginEntity.isonstealth)) {
                                    muc.sendMessage("18@userid" + myNickName + "@userid" + equipCarUrl
                                            + "@userid" + mLoginEntity.carimage
                                            + "@userid" + equipCarAnim
                                            + "@userid" + guardEquipAnim
                                            + "@userid" + specialEntranceAnim
                                            + "@userid" + otherAnim);
                                }
                            }
                        } catch (XMPPException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // The game room is re-entered whether or not the enter check succeeds.
        if (null != mUyiGameViewPopLogic) {
            mUyiGameViewPopLogic.reEnterGameRoom();
        }
    }

    private void resetGiftTotalValue() {
        // Reloads the login record so the balance shows the latest stored gold. Nothing changes
        // when there is no login or the view is absent.
        mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
        if (mLoginEntity != null) {
            TextView balanceText = (TextView) findViewById(R.id.balance_textview);
            if (null != balanceText) {
                balanceText.setText(mLoginEntity.myGold + getString(R.string.userinfo_res_bi));
            }
        }
    }

    /**
     * Sends a type 17 audience-count message built from the entry nickname. A countType of "1"
     * adds a random positive amount and any other value subtracts one.
     */
    private void sendAudCountMessage(String countType) {
        if (!TextUtils.isEmpty(myNickName) && (null != muc && muc.isJoined())) {
            try {
                String nickNameSrc = myNickName;
                // The nickname is a chain of fields joined by "@userid". Its first five fields are
                // kept and the audience count is appended as the sixth.
                String[] nickNames = nickNameSrc.split("@userid");
                int newCount;
                String nickNameDest;
                if ("1".equals(countType)) {
                    newCount = ChatroomUtil.randomFakeUser(13, 21);
                } else {
                    newCount = -ChatroomUtil.randomFakeUser(11, 19);
                }
                // The base count comes from the room entity when it holds a non-zero value, and
                // otherwise from the enter-room result. For example, a base of 120 and newCount of
                // 15 put 135 in the nickname.
                if (nickNameSrc.length() >= 6 && null != mIsEnterChatroomEntity) {
                    int serviceCount;
                    if (null != mChatroomRsEntity && !TextUtils.isEmpty(mChatroomRsEntity.count) && !"0".equals(mChatroomRsEntity.count)) {
                        serviceCount = Integer.parseInt(mChatroomRsEntity.count);
                    } else if (null != mIsEnterChatroomEntity) {
                        serviceCount = Integer.parseInt(mIsEnterChatroomEntity.count);
                    } else {
                        serviceCount = 0;
                    }
                    nickNameDest = nickNames[0] + "@userid" + nickNames[1]
                            + "@userid" + nickNames[2] + "@userid" + nickNames[3]
                            + "@userid" + nickNames[4] + "@userid"
                            + (serviceCount + newCount);

                } else {
                    nickNameDest = nickNameSrc;
                }
                if ("1".equals(countType)) {
                    // Only a countType of "1" carries the delta itself. Any other countType sends
                    // 0 as the last field, though the nickname still holds the reduced total.
                    muc.sendMessage("17@userid" + nickNameDest + "@userid" + newCount);
                } else {
                    muc.sendMessage("17@userid" + nickNameDest + "@userid" + 0);
                }
            } catch (XMPPException | NumberFormatException | IllegalStateException e) {
            }
        }

    }


    private void sendPublicMessage(String content) {
        // Type 35 public message, with the content wrapped in a fixed dark gray font tag.
        String msg = "35@userid" + myNickName + "@userid"
                + "<font color='#333333'>" + content + "</font>";
        try {
            if (null != muc) {
                muc.sendMessage(msg);
            }

        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    /**
     * 公聊系统消息
     *
     * @param content
     */
    private void sendPublicSysMessage(String content) {

        // Same type 35 format as sendPublicMessage, but the content is sent as given, without the
        // color wrapper.
        String msg = "35@userid" + myNickName + "@userid"
                + content;

        try {
            if (null != muc) {
                muc.sendMessage(msg);
            }
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the top bar, balloon count and gift float while drawing.
     */
    public void readyDraw() {
        mChatroomActivityHolder.top_operate_lin.setVisibility(View.GONE);
        isShowTopAndBallonCount(false);
        mChatroomActivityHolder.gift_float_lin.setVisibility(View.GONE);
    }

    /**
     * 增加活动相关的
     */
    private void addActicityList() {
        addActicityListLogic.requestAddFunction();
    }

    private void showActivityPopups(String hactivity) {
        if (null != mIsEnterChatroomEntity) {
            String url = mIsEnterChatroomEntity.hactivity;
        }
        if (!TextUtils.isEmpty(hactivity)) {
            UyiRoomUrlPopLogic.getInstance(this, new WebJSNativeInvoke.WebJSNativeCallBack() {

                @Override
                public void enterChatRoom(final ChatroomRsEntity mChatroomRsEntity) {
                    enterOtherRoomDialog(mChatroomRsEntity, null);
                }

                @Override
                public void closeDialog() {

                }
            }).setWindowsSize(getPopupWindowHight()).showPopupWindow(hactivity);
        }
    }

    protected int getPopupWindowHight() {
        int windsHeight = 0;
        if (null != mChatroomActivityHolder.tab_layout_in) {
            windsHeight = mChatroomActivityHolder.tab_layout_in.getHeight();
        }
        if (null == mPhoneUtil) {
            mPhoneUtil = PhoneInformationUtil.getInstance(this);
        }
        int screenWith = mPhoneUtil.getScreenW();
        int screenH = mPhoneUtil.getScreenH();
        int statusBarHeight = mPhoneUtil.getStatusBarHeight();
        if (windsHeight <= 0) {
            // Fallback used when the tab layout has not been measured yet. It takes the screen
            // height minus a 3:4 video area based on the width, the status bar, and 48dp. For
            // example, on a 1080x1920 screen with a 60px status bar and 48dp = 144px, the height
            // is 1920-810-60-144 = 906.
            windsHeight = screenH - 3 * screenWith / 4 - statusBarHeight - DipUtils.dip2px(this, 48f);
        }
        return windsHeight;
    }

    @Override
    public boolean clickableSpan(final String urlName) {
        final String[] urlNames;
        boolean isIntercept = false;
        if (KOStringUtil.getInstance().isNull(urlName)) {
            return isIntercept;
        }

        if (null != audienceSmallRoomPopLogic) {
            audienceSmallRoomPopLogic.dismiss();
        }

        // The limit of -1 keeps trailing empty fields, so field positions stay fixed even when the
        // last values are blank.
        urlNames = urlName.split("@userid", -1);
        if ((null != urlNames && urlNames.length > 1
                && ("9".equals(urlNames[0])
                    || "33".equals(urlNames[0])
                    || "200".equals(urlNames[0])))) {
            ChatroomRsEntity mChatroomRsEntity = UyiChatroomFloatLogic.getTopMsgChatroomRsEntity(urlNames);

            String redEnvolopStr="";
            // The red envelope fields are read only from messages with at least 29 fields. Type 9
            // also needs "5" in field 16, while types 33 and 200 need no extra check.
            if (urlNames.length >= 29) {
                if ("9".equals(urlNames[0]) && "5".equals(urlNames[16])) {
                    redEnvolopStr = spellSystemRedDeloptData(redEnvolopStr, urlNames);
                } else if ("33".equals(urlNames[0])) {
                    redEnvolopStr = spellSystemRedDeloptData(redEnvolopStr, urlNames);
                } else if ("200".equals(urlNames[0])) {
                    redEnvolopStr = spellSystemRedDeloptData(redEnvolopStr, urlNames);
                }
            }

            // Entering another room needs a login and a non-empty third field. Without a login the
            // user is prompted to log in instead.
            if ((null != mLoginEntity && urlName.length() > 3 && !TextUtils.isEmpty(urlNames[2]))) {
                enterOtherRoomDialog(mChatroomRsEntity, redEnvolopStr);
            } else if (null == mLoginEntity) {
                mMyDialog.getToast(this, getString(R.string.dialog_login));
            }
        } else {

            // Avatar and private-chat clicks are handled only while the video logic reports type
            // "0".
            if (null != mChatroomVideoViewLogic && "0".equals(mChatroomVideoViewLogic.getCurrentType())) {
                if (null != mLoginEntity && urlName.equals(mLoginEntity.userid + ConstantUtil.KEY_MYCAR)) {// 点击自己头像显示我的座驾信息
                    if (null != mCarPositionPopLogic) {
                        mCarPositionPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).showPopupWindow();
                    }
                } else if ("50".equals(urlNames[0])) {
                    if (urlNames.length > 3 && "1".equals(urlNames[1])) {
                        // Posted to the handler so the tab switch runs after the current click
                        // dispatch returns.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                changePrivateUser(null, urlNames[2], urlNames[3]);
                            }
                        });
                    }
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            changePrivateUser(urlName, null);
                        }
                    });

                }
            }
        }
        // Always false here, so the click is never reported as intercepted.
        return isIntercept;

    }

    @Override
    public void medalClicked(String medaltype, String msgtime) {
        if (null != mMyDialog) {
            // Medals are looked up by msgtime. Nothing is shown when no entry or no description
            // exists.
            final MedalEntity medalEntity = (MedalEntity) UyiRequestGiftList.getMedalList().get(msgtime);
            if (null != medalEntity && !TextUtils.isEmpty(medalEntity.medaldes)) {
                mMyDialog.setDialogStyle(new UyiLiveInterface.DialogStyle() {

                    @Override
                    public void dialogStyle(MyAlertDialog.Builder mDialogBuilder) {
                        // Night mode ("2") restyles the dialog and its confirm button background.
                        if ("2".equals(lookModel)) {
                            LookModelUtil.setDialogNightStyle(ChatroomActivity.this, mDialogBuilder);

                            if (null != mDialogBuilder) {
                                mDialogBuilder.setPositivBgDrawable(getResources().getDrawable(R.drawable.selector_dialog_night_konw_bg));
                            }
                        }
                    }
                }).getAlertDialog(this, true,
                        medalEntity.medalname, Html.fromHtml(medalEntity.medaldes).toString(), getString(R.string.chatroom_res_iknow), new UyiCommonCallBack() {

                            @Override
                            public void commonCallback(boolean succed, String msg, String messId) {

                            }
                        });
            }
        }
    }


    @Override
    public void peopleNum(String num) {
        setAudienceNum(num);
    }

    @Override
    public void disableRedEnvelop(ArrayList<RedEnvolopSign> redEnvolopSigns) {
        mChatroomActivityHolder.redenvelop_layout.removeDisableRedEnvelop(redEnvolopSigns);
    }

    @Override
    public String validateRedSigns() {
        return mChatroomActivityHolder.redenvelop_layout.validateRedSigns();
    }

    @Override
    public void showLocalRedEnvelop(String red, boolean isSystem) {
        showKnockRedenvelopes(red, isSystem);
    }

    @Override
    public void sendCommandText(String sendText) {
        try {
            // Type 0 command message. It is also echoed locally so the sender sees it right away.
            String sendContent = "0@userid" + myNickName + "@userid" + sendText;
            muc.sendMessage(sendContent);
            sendLocalMsgToChatroom(sendContent);
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送23开头的消息
     *
     * @param sendContent
     */
    @Override
    public void send23Message(String sendContent) {
        try {
            if (null != muc) {
                muc.sendMessage(sendContent);
            }
            // The local echo runs even when there is no chat object to send through.
            sendLocalMsgToChatroom(sendContent);
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginResult(LoginEntity loginEntity) {
        // Calls onResume() after login so the screen refreshes with the new login state.
        onResume();
    }

    @Override
    public void showLoginPage() {
        if (null != mLoginFromRoomLogic && mLoginFromRoomLogic.isShowH5LoginPage()) {
            mLoginFromRoomLogic.showLoginPage();
        } else {
            if (null != mChatroomRsEntity) {
                // When no room is known, "-1" is passed for the room id and level.
                CommonData.showLoginDialog(this, mChatroomRsEntity.roomid, mChatroomRsEntity.usertalentlevel, mMyDialog);
            } else {
                CommonData.showLoginDialog(this, "-1", "-1", mMyDialog);
            }
        }
    }

}
