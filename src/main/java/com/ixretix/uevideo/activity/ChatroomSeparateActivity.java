package com.ixretix.uevideo.activity;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.ixretix.uevideo.adapter.FaceListAdapter;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.PopularLovelCallBack;
import com.ixretix.uevideo.chatroom.AddFunctionLogic;
import com.ixretix.uevideo.chatroom.AudienceListLogic;
import com.ixretix.uevideo.chatroom.AudienceSmallRoomPopLogic;
import com.ixretix.uevideo.chatroom.CarPositionPopLogic;
import com.ixretix.uevideo.chatroom.ChatroomCaromLogic;
import com.ixretix.uevideo.chatroom.ChatroomGiftAnmiLogic;
import com.ixretix.uevideo.chatroom.ChatroomMessageManager;
import com.ixretix.uevideo.chatroom.ChatroomShareLogic;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.ConnectMircLogic;
import com.ixretix.uevideo.chatroom.DailyTaskLogic;
import com.ixretix.uevideo.chatroom.DanmakuViewLogic;
import com.ixretix.uevideo.chatroom.ScreenAnimationLogic;
import com.ixretix.uevideo.chatroom.SendBroadcastPopLogic;
import com.ixretix.uevideo.chatroom.SendRedEnvelopesPopLogic;
import com.ixretix.uevideo.chatroom.UyiChatroomGameViewListPopLogic;
import com.ixretix.uevideo.chatroom.UyiDropGameViewPopLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.ChatroomAnimTrailEntity;
import com.ixretix.uevideo.entity.ChatroomSeparateEntity;
import com.ixretix.uevideo.function.logic.AnimManageLogic;
import com.ixretix.uevideo.function.logic.FirstRechargeSpecialDialogLogic;
import com.ixretix.uevideo.function.logic.LimitByUnPhoneLogic;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.function.logic.UseLastFaceLogic;
import com.ixretix.uevideo.function.logic.UserGuideListLogic;
import com.ixretix.uevideo.function.logic.UyiChatroomFloatLogic;
import com.ixretix.uevideo.gift.SendGiftPopView;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.popwindow.UyiChatroomUserInfoPopLogic;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.richtext.SwitchOffGDrawable;
import com.ixretix.uevideo.util.AESOperator;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SensitiveWordsUtils;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.UEPowerManagerUtil;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONArray;

/**
 * 直播间
 */
public class ChatroomSeparateActivity extends MyMainAcitvity
        implements UyiGuardianPopLogic.IUyiGuardianPopLogic,
        UyiLiveInterface.IRelieveCloaking,
        UyiLiveInterface.AddFunctionCallBack,
        CollectURLNameCallBack,
        UyiLiveInterface.PeopelChanged,
        UyiLiveInterface.IChatRoomCommonBack,
        UyiLiveInterface.RedEnvelop {
    public final static String KEY_PACKAGENAME = "com.uelive.showvideo.activity.ChatroomActivity";
    private static String lastActiveNetworkName = "networkName";
    protected String mPosition;
    private boolean isRoomSeparate = false;//悬浮框默认没有展示
    private String myNickName;
    private MultiUserChat muc;
    private AESOperator aesOperator;
    private ChatroomRsEntity mChatroomRsEntity;  // 主播信息
    private IsEnterChatroomEntity mIsEnterChatroomEntity;
    private ChatroomActivityHolder mChatroomActivityHolder;
    private DanmakuViewLogic danmakuViewLogic;
    /*** 消息队列 ***/
    private LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<>();  // 公聊消息队列
    private LinkedBlockingQueue<String> mPrivateMessageList = new LinkedBlockingQueue<>();  // 私聊消息队列
    private ChatroomMessageManager mMessageManager;
    private String privateUserInfo = "";
    private ExecutorService mHandlerSendGiftExecutorService;
    private ChatroomVideoViewLogic mChatroomVideoViewLogic;
    private Handler mHandler;
    public MyDialog mMyDialog;
    private boolean isHeaderPage = true;
    private LoginEntity mLoginEntity;
    private boolean isRunExit = false;  // 退出聊天室
    private boolean isRunShowChatMessage = true;
    private CountDownTimer countDownTimer;
    private Timer mTimer;
    private String type;
    private boolean isFirstEnterRoom = true;
    private UyiChatroomUserInfoPopLogic personInfoPoup;
    private UseLastFaceLogic mUseLastFaceLogic;
    private boolean isSendMessageTimeOut = true;
    /*** 礼物动画 ***/
    private ChatroomGiftAnmiLogic mChatroomGiftAnmiLogic;
    private ChatroomTabsLogic mChatroomTabsLogic;
    private ChatroomShareLogic mChatroomShareLogic;
    private ChatroomShareLogic.ShartHolder mShartHolder;
    private ChatroomCaromLogic mChatroomCaromLogic;
    private AudienceListLogic mAudienceListLogic;
    private SendRedEnvelopesPopLogic mSendRedEnvelopesPopLogic;
    private SendBroadcastPopLogic mSendBroadcastPopLogic;
    private String redEnvelopesMessage;
    private String mD_CLevel = "0";
    private String mD_BLevel = "0";

    private SendGiftPopView sendGiftPopView;
    private ImageView chatroom_gift_btn;
    private ChatroomGiftAnmiLogic gestureGiftAnimalLLogic;
    private AddFunctionLogic addFunctionLogic;
    private DailyTaskLogic dailyTaskLogic;
    private FaceListAdapter mFaceListAdapter;
    private ScreenAnimationLogic mScreenAnimationLogic;
    private AudienceSmallRoomPopLogic audienceSmallRoomPopLogic;
    private UserGuideListLogic mUserGuideListLogic;
    private CarPositionPopLogic mCarPositionPopLogic;
    private UyiGuardianPopLogic mUyiGuardianPopLogic;
    private UEPowerManagerUtil mUEPowerManagerUtil;
    private PhoneInformationUtil mPhoneUtil;
    private MediaPlayer mediaPlayer;
    private String lookModel;
    private PopularLoveLogic mPopularLoveLogic;
    private UyiChatroomFloatLogic mUyiChatroomFloatLogic;
    //房间礼物特效开关
    public static String KEY_ROOMGIFTSPECIAL = "1";

    private UyiDropGameViewPopLogic mUyiGameViewPopLogic;
    private UyiChatroomGameViewListPopLogic mUyiChatroomGameViewListPopLogic;
    private SharePreferenceSave mSave;
    private GoodsListService mGoodsListService = new GoodsListService();
    private FirstRechargeSpecialDialogLogic mFirstRechargeSpecialDialogLogic;
    private LimitByUnPhoneLogic mLimitByUnPhoneLogic;
    private ConnectMircLogic mConnectMircLogic;
    private String lastPublicMessage = "";  // 上次公聊
    private String lastPrivateMessage = "";  // 上次私聊

    private ArrayList<ChatroomAnimTrailEntity> bottomAnimals = new ArrayList<>();
    private AnimManageLogic mTopAnimManageLogic = null;
    private AnimManageLogic mBottomAnimManageLogic = null;

    PacketListener chatroomMessageListener = new PacketListener() {  // 接收聊天室信息监听

        @Override
        public void processPacket(final Packet packet) {
            Message message = (Message) packet;
            SensitiveWordsUtils mSensitiveWordsUtils = SensitiveWordsUtils.getInstant(getApplicationContext());
            // Each sensitive word is replaced with "*" in place on the packet, before it reaches
            // any view.
            message.setBody(mSensitiveWordsUtils.filterSensitiveWord(message.getBody(), "*"));
            // Messages are filtered before they are queued. The message thread only ever sees
            // bodies with sensitive words already replaced by "*".
            chatroomMessageQueue.add(message);
            // The thread is created only when the entry data carries room info. Without it no
            // thread exists, and incoming messages just pile up in the queue.
            if (null != mMessageThread) {
                mMessageThread.resume();
            }
        }
    };
    private ChatroomMessageThread mMessageThread;  // 信息线程
    private ChatroomMessageThread mPresenceThread;
    //判断聊天线程运行
    private boolean isChatroomMessageRun = false;
    private LinkedBlockingQueue<Message> chatroomMessageQueue = new LinkedBlockingQueue<>();

    private boolean isPlayGuardian = false;//判断守护不播放的字段
    private int experiencelevel = 0;

    private PopularLovelCallBack mPopularLovelCallBack = new PopularLovelCallBack() {

        @Override
        public void sendPopularLoveMessage(String count) {
            // Any count that fails to parse falls back to 1, so a bad value still sends the
            // single-balloon form of the message.
            int balloonCount = 1;
            try {
                balloonCount = Integer.parseInt(count);
            } catch (Exception e) {
            }
            try {
                // 15: 送出气球消息
                String balloonMessage;
                // Fields are joined with "@userid" and start with type 15. A count of 1 or less
                // sends the fixed text and the level only. A larger count, for example 5, also
                // adds the count as a trailing field: "15@userid" + name + "@userid…5…@userid" +
                // level + "@userid5".
                if (balloonCount <= 1) {
                    balloonMessage = "15@userid" + myNickName
                            + "@userid\u9001\u51fa1\u4e2a\u6c14\u7403@userid"
                            + experiencelevel;
                } else {
                    balloonMessage = "15@userid" + myNickName + "@userid\u9001\u51fa" + balloonCount
                            + "\u4e2a\u6c14\u7403@userid" + experiencelevel + "@userid"
                            + balloonCount;
                }
                // The message is shown locally before it goes to the room. If sending throws, the
                // user still sees their own balloon message.
                sendLocalMsgToChatroom(balloonMessage);
                muc.sendMessage(balloonMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void updateExperienceLevel(int level, String info) {
            try {
                // Type 16 message with a fixed "3" field, then the new level and the nickname
                // again. Handler what 24 is posted only after the send succeeds, because an
                // XMPPException skips the rest of the block.
                muc.sendMessage("16@userid" + myNickName
                        + "@userid3@userid" + level + "@userid" + myNickName);
                sendHandlerMessage(null, 24, 0L);
                if (mChatroomActivityHolder.gift_rank_layout != null) {
                    mChatroomActivityHolder.gift_rank_layout.upDataExperiencelevel(level);
                }
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void updateDLevel(String level) {
            try {
                // "2" is passed as the kind of level being updated. A send failure here is
                // ignored.
                setD_LevelUpdate("2", level);
            } catch (XMPPException e) {
            }
        }

        @Override
        public void automaticSendPlove(String count, float x, float y) {
            onclickPopulerLoveLogic(count, x, y);
        }

        @Override
        public void popUpWindow(String text) {
            View view = LayoutInflater.from(ChatroomSeparateActivity.this).inflate(R.layout.context_popup, null);
            TextView popText = (TextView) view.findViewById(R.id.m_pop_text);
            popText.setText(text);
            PopupWindow window = new PopupWindow(view);
            // -2 is the value of LayoutParams.WRAP_CONTENT, so the popup sizes itself to its text.
            window.setWidth(-2);
            window.setHeight(-2);
            // isDark is true in the normal look model. That mode gets the white bubble with dark
            // text; eye-care mode gets the black bubble.
            if (ChatroomSeparateActivity.this.isDark()) {
                popText.setBackgroundResource(R.drawable.bg_white_c8);
                popText.setTextColor(ChatroomSeparateActivity.this.getResources().getColor(R.color.ue_color_333333));
            } else {
                popText.setBackgroundResource(R.drawable.bg_black_c8);
                popText.setTextColor(ChatroomSeparateActivity.this.getResources().getColor(R.color.white));
            }
            int[] position = calculatePopWindowPos(view);
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            // A background drawable is set so that outside touches and the back key dismiss the
            // popup.
            window.setBackgroundDrawable(new BitmapDrawable());
            // 48 is Gravity.TOP. The offsets from calculatePopWindowPos are measured from the top
            // edge.
            window.showAtLocation(view, 48, position[0], position[1]);
        }
    };
    private NetConnectivityChangeReceiver netConnectivityChangeReceiver = null;
    private boolean isNetConnection = true;

    @Override
    public JSONArray getCoordinates() {
        // When the gift layout is missing, an empty array is returned, so callers never get null.
        if (mChatroomActivityHolder.hdgift_rl != null) {
            return mChatroomActivityHolder.hdgift_rl.getJsonPoints();
        }
        return new JSONArray();
    }

    @Override
    public void showLocalRedEnvelop(String broadcast, boolean setNoticeNickName) {
        showKnockRedenvelopes(broadcast, setNoticeNickName);
    }

    @Override
    public void sendCommandText(String command) {
        try {
            // Type 0 text message. The prefix is added before both the room send and the local
            // echo, so the two stay identical. If sending fails, the local echo is skipped.
            command = "0@userid" + myNickName + "@userid" + command;
            muc.sendMessage(command);
            sendLocalMsgToChatroom(command);
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void send23Message(String Message) {
        try {
            // If there is no room connection, the message is still shown locally; it is just not
            // sent to the room.
            if (muc != null)
                muc.sendMessage(Message);
            sendLocalMsgToChatroom(Message);
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {  // 直播（初始化界面、receiver、sp缓存）
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatroom);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundleExtra = getIntent().getExtras();
            // A missing extra defaults to "-1". When the intent has no extras at all, both fields
            // stay null.
            type = bundleExtra.containsKey("type") ? bundleExtra.getString("type") : "-1";
            mPosition = bundleExtra.containsKey("mposition") ? bundleExtra.getString("mposition") : "-1";
        }
        mMyDialog = MyDialog.getInstance();
        mHandler = new RefreshHandler();
        mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
        mPhoneUtil = PhoneInformationUtil.getInstance(this);
        mFirstRechargeSpecialDialogLogic = new FirstRechargeSpecialDialogLogic(this);
        mMessageManager = ChatroomMessageManager.getInstance(this, mHandler);
        mSave = new SharePreferenceSave(this);
        mSave.saveOnlyParameters("goldDouLuckyGift", "2");
        aesOperator = new AESOperator("AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
        mUEPowerManagerUtil = new UEPowerManagerUtil(this);
        mTopAnimManageLogic = new AnimManageLogic(this, 2, "3");
        mBottomAnimManageLogic = new AnimManageLogic(this, 2, "3");
        ChatroomSeparateEntity mService2ChatroomEntity = MyApplicationProxy.getInstance().getmService2ChatroomEntity();
        // All room setup depends on the room entity handed over by the application proxy. Without
        // it the activity only shows the layout and sets up helpers, with no room logic, thread or
        // listeners.
        if (null != mService2ChatroomEntity
                && null != mService2ChatroomEntity.mChatroomRs) {
            mChatroomRsEntity = mService2ChatroomEntity.mChatroomRs;
            if (null != mService2ChatroomEntity.publicMessageList) {
                // Public and private messages received before this screen opened are copied in, so
                // the chat history carries over.
                mPublicMessageList.addAll(mService2ChatroomEntity.publicMessageList);
            }
            if (null != mService2ChatroomEntity.privateMessageList) {
                mPrivateMessageList.addAll(mService2ChatroomEntity.privateMessageList);
            }
            mPopularLoveLogic = PopularLoveLogic.getInstance(this, mChatroomRsEntity);
            mPopularLoveLogic.setiChatRoomCommonBack(this).setPopularLovelCallBack(mPopularLovelCallBack);
            // Balloon state is restored only if at least one counter is positive. All zeros means
            // there is nothing to resume.
            if (mService2ChatroomEntity.mBalloonFrameCount > 0 ||
                    mService2ChatroomEntity.mHasBalloonCount > 0 ||
                    mService2ChatroomEntity.mCount > 0 ||
                    mService2ChatroomEntity.mEachTime > 0) {
                mPopularLoveLogic.setBalloonInfo(
                        mService2ChatroomEntity.mHasBalloonCount,
                        mService2ChatroomEntity.mBalloonFrameCount,
                        mService2ChatroomEntity.mCount,
                        mService2ChatroomEntity.mEachTime);
            }
            mCarPositionPopLogic = CarPositionPopLogic.getInstance(this, mChatroomRsEntity);
            mMessageThread = new ChatroomMessageThread("1");
            // The thread is started and then suspended at once. It stays idle until the packet
            // listener queues a message and calls resume, so it never works on an empty queue
            // right after start-up.
            mMessageThread.start();
            mMessageThread.suspend();
            // init must run before the code below, because the holder, tabs logic and danmaku
            // logic it sets up are used right after.
            init();

            // The chat ban time is reset to "0" on every entry into a room.
            mSave.saveOnlyParameters(ConstantUtil.BANCHATTIME, "0");
            // The room gift effect switch is reloaded from preferences each time the room is set
            // up.
            KEY_ROOMGIFTSPECIAL = mSave.getParameterSharePreference("roomgiftspecial");
            isEnterRoomHandler();
            registerNetChange();
            if (null != mService2ChatroomEntity) {
                if (mService2ChatroomEntity.isNewMessage) {
                    // Handler message 1 is sent to the tabs when the handed-over entity says new
                    // messages arrived.
                    mChatroomTabsLogic.setHandlerMessage(1, null, 0L);
                }
            }
            mShartHolder = new ChatroomShareLogic.ShartHolder();

            addFunctionLogic = new AddFunctionLogic(mChatroomActivityHolder.m_recycler_list1,
                    mChatroomActivityHolder.m_recycler_list2, this, mLoginEntity)
                    .setRoomid(mChatroomRsEntity.roomid)
                    .setTaskView(mChatroomActivityHolder.dynamic_task_iv)
                    .setRedDitView(mChatroomActivityHolder.red_dit_tv)
                    .setAuthorTalent(mChatroomRsEntity.usertalentlevel)
                    .initData(this);
            addFunctionLogic.requestAddFunction(mChatroomRsEntity.roomid, true);

            // The tabs logic may be absent. The audience count and the danmaku link are set only
            // when it exists.
            if (null != mChatroomTabsLogic) {
                setAudienceNum(mChatroomRsEntity.count);
                mChatroomTabsLogic.setCurrentAudienceNum(mChatroomRsEntity.count);
                //将弹幕聊天传递给聊动界面
                mChatroomTabsLogic.setIChatMessage(danmakuViewLogic);
            }
            SwitchOffGDrawable drawable = new SwitchOffGDrawable(this, R.string.chatroom_publicchat, R.string.chatroom_privatechat);
            // lookModel is filled in by getStatusBarColor, so it must have run before this point
            // for the night colors to apply.
            if (LookModelUtil.isNightTimeStyle(this, lookModel)) {
                drawable.setTextColor(R.color.ue_night_color_ffffff).build();
                drawable.setColor(getResources().getColor(R.color.ue_night_color_333740));
                drawable.setCornerRadius(DipUtils.dip2px(this, 16.0F));
            } else {
                drawable.setTextColor(R.color.ue_color_999999).build();
                drawable.setColor(getResources().getColor(R.color.ue_color_e0e0e0));
                drawable.setCornerRadius(DipUtils.dip2px(this, 16.0F));
            }
            mChatroomActivityHolder.chat_switch.setTrackDrawable(drawable);
            mChatroomActivityHolder.chat_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 101: 私聊页, 100: 公聊页
                    if (isChecked) {  // 私聊
                        // 101 means the private chat page and 100 the public chat page. The page
                        // is changed only when it differs, so syncing the switch from a page
                        // change does not loop back into another change.
                        if (mChatroomTabsLogic.getCurrentChatType() != 101) {
                            mChatroomTabsLogic.setViewPageItem(1);
                        }
                    } else {
                        if (mChatroomTabsLogic.getCurrentChatType() != 100) {
                            mChatroomTabsLogic.setViewPageItem(0);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getStatusBarColor() {
        // 获取色域
        lookModel = new SharePreferenceSave(this).getParameterSharePreference("key_look_model");
        // An empty or missing look model is saved in the field as "1", the normal model. isDark
        // then reads that value.
        if (TextUtils.isEmpty(lookModel)) {
            lookModel = "1";
        }
        if ("1".equals(lookModel)) {  // 正常色域
            return R.color.white;
        } else if ("2".equals(lookModel)) {  // 护眼色域
            return R.color.ue_night_color_242933;
        }
        // Any model value other than "1" or "2" falls back to the normal status bar color.
        return R.color.white;
    }

    @Override
    public boolean isDark() {
        if ("1".equals(lookModel)) {  // 正常色域
            return true;
        } else if ("2".equals(lookModel)) {  // 护眼色域
            return false;
        }

        // Unknown models count as dark, which matches the normal model.
        return true;
    }


    /**
     * 聊天室分享界面数据创建
     */
    private void createShareData() {
        // Share data from the room entry response takes priority. Values from the anchor info only
        // fill the fields that are still empty.
        if (null != mIsEnterChatroomEntity) {
            mShartHolder.title = mIsEnterChatroomEntity.s_title;
            mShartHolder.content = mIsEnterChatroomEntity.s_content;
            mShartHolder.htmUrl = mIsEnterChatroomEntity.s_url;
            mShartHolder.imgUrl = mIsEnterChatroomEntity.s_image;
        }
        if (null != mChatroomRsEntity) {
            // 哪一个部分为空就进行覆盖
            mShartHolder.title = !TextUtils.isEmpty(mShartHolder.title) ? mShartHolder.title : mChatroomRsEntity.s_title;
            mShartHolder.content = !TextUtils.isEmpty(mShartHolder.content) ? mShartHolder.content : mChatroomRsEntity.s_content;
            mShartHolder.htmUrl = !TextUtils.isEmpty(mShartHolder.htmUrl) ? mShartHolder.htmUrl : mChatroomRsEntity.s_url;
            mShartHolder.imgUrl = !TextUtils.isEmpty(mShartHolder.imgUrl) ? mShartHolder.imgUrl : mChatroomRsEntity.s_image;
            // The room id always comes from the anchor info, even when the other fields came from
            // the entry response.
            mShartHolder.roomid = mChatroomRsEntity.roomid;
        }
    }
}
