/*
 * Runs a live-stream chat room screen. On creation it takes the room entity from the application
 * proxy or from the "chatroomRs" intent extra, builds the helper logic objects, asks the server
 * whether entry is allowed, and then joins an XMPP multi-user chat on a background thread. Each
 * incoming or locally echoed packet is filtered for sensitive words and queued. A suspended
 * ChatroomMessageThread wakes to drain the queue into handlerChatroomMessage, which splits each
 * body on "@userid" and routes it by its leading type code to the public and private queues shared
 * with ChatroomTabsLogic, or to gift animations, red envelopes, level changes and bans. Work that
 * must touch views goes through RefreshHandler by message number, while
 * NetConnectivityChangeReceiver reacts to network, phone and in-app broadcasts. Handing the room
 * to ChatroomSeparateService copies the queues and balloon counters into the application proxy and
 * finishes the activity.
 */
package com.ixretix.uevideo.activity;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.content.Intent;
import android.content.res.Configuration;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.http.entity.BaseRequest;
import com.ixretix.uevideo.http.entity.SelectGuardianListEntity;
import com.ixretix.uevideo.util.StatusBarUtil;
import com.umeng.socialize.UMShareAPI;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.viewpager.widget.ViewPager;
import com.ixretix.uevideo.callback.ChatroomCaromCallBack;
import com.ixretix.uevideo.callback.UyiChatroomAttentionCallback;
import com.ixretix.uevideo.callback.UyiChatroomFloatCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.KeyboardChangeListener;
import com.ixretix.uevideo.emoji.EmojiSpecies;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.entity.ChatroomCaromEntity;
import com.ixretix.uevideo.entity.ChatroomVideoViewEntity;
import com.ixretix.uevideo.http.entity.FriendAttendEntity;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.view.BackEditText;
import com.ixretix.uevideo.view.ChildViewPagerView;
import tv.danmaku.ijk.media.example.widget.media.VideoViewListener;
import com.google.gson.Gson;
import com.ixretix.uevideo.callback.ScreenSvgAnimalListener;
import com.ixretix.uevideo.function.logic.RqLogic;
import com.ixretix.uevideo.http.entity.GetDialogInfoEntity;
import com.ixretix.uevideo.http.entity.RedInfoEntity;
import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONObject;
import android.text.Html;
import android.text.InputFilter;
import com.bumptech.glide.Glide;
import com.ixretix.uevideo.callback.UyiIsEnterChatroomCallBack;
import com.ixretix.uevideo.chatroom.separate.ChatroomSeparateService;
import com.ixretix.uevideo.function.logic.UyiAttentionManageLogic;
import com.ixretix.uevideo.http.entity.IsEnterChatroomRs;
import com.ixretix.uevideo.http.entity.MessageEntityRs;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import com.ixretix.uevideo.chatroom.EnterMobilizationEffectAnimal;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.entity.EntereffectKey;
import com.ixretix.uevideo.entity.RoomLinkStyleChangeEntity;
import com.ixretix.uevideo.gift.UyiRequestGiftList;
import com.ixretix.uevideo.http.entity.AnchorInfoEntity;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.UserLimitEntity;
import com.ixretix.uevideo.pic.UyiImageCacheHandler;
import android.content.res.TypedArray;
import android.view.animation.Animation;
import com.ixretix.uevideo.http.entity.AnimTypeEntity;
import com.ixretix.uevideo.http.entity.AnimkeyEntity;
import com.ixretix.uevideo.popwindow.UyiRedEnvelopePopLogic;
import org.json.JSONException;
import com.google.gson.reflect.TypeToken;
import com.ixretix.uevideo.fragment.UyiDevoteFragment;
import com.ixretix.uevideo.function.logic.SpecialDialogLogic;
import com.ixretix.uevideo.http.entity.AnimTrailEntity;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.AnimkeyEntityExp;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.gift.GoodsListCallBack;
import com.ixretix.uevideo.http.entity.MedalEntity;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRs;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRsEntity;
import com.ixretix.uevideo.view.GestueGiftView;
import java.util.concurrent.Executors;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.ChatmessageRq;
import com.ixretix.uevideo.http.entity.ChatmessageRs;
import com.ixretix.uevideo.http.entity.GuideListEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.util.LocalInformation;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import com.ixretix.uevideo.callback.ChatroomAudienceCallBack;
import com.ixretix.uevideo.http.entity.RedEnvolopSign;
import com.ixretix.uevideo.xmpp.service.ChatMessageService;
import com.ixretix.uevideo.http.entity.RoomGiftRankEntity;
import com.ixretix.uevideo.http.entity.SysMsgInfoEntity;
import com.ixretix.uevideo.popwindow.UyiRoomUrlPopLogic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.NetworkInfo;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import java.util.TimerTask;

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
    /**
     * Static, so it survives from one instance of this screen to the next. The value "networkName"
     * marks that no network has been seen yet, so the first CONNECTIVITY_ACTION only records the
     * type name and triggers no rejoin.
     */
    private static String lastActiveNetworkName = "networkName";
    /**
     * Read from the "mposition" extra, with "-1" when it is absent. It is passed with type to
     * ChatroomUtil.setType before each entry request, both on the first entry and on the
     * stealth-to-online re-entry.
     */
    protected String mPosition;
// 是否已转为独立服务运行
	private boolean isRoomSeparate = false; //悬浮框默认没有展示
    private String myNickName; //自己的昵称
    /**
     * Null until the join thread in createMultiUserChat assigns it. It is replaced on every
     * rejoin, and it is written from that background thread while the UI thread and the gift
     * executor read it.
     */
    private MultiUserChat muc;
    /**
     * Encrypts the content and the time-stamped check value in upChatMessageToSever, and decrypts
     * the content the server returns there.
     */
    private AESOperator aesOperator;
// 当该用户进入直播间所收到的信息
	private ChatroomRsEntity mChatroomRsEntity; // 主播信息
// 当该用户通过openfire进入直播间所收到的信息
	private IsEnterChatroomEntity mIsEnterChatroomEntity;
/**该activity的布局控制器**/
	private ChatroomActivityHolder mChatroomActivityHolder;
    /**
     * Created as the last step of init. onCreate then hands it to ChatroomTabsLogic as the
     * chat-message sink, so it exists only when a room entity was present.
     */
    private DanmakuViewLogic danmakuViewLogic;
/*** 消息队列 ***/
    /** 要显示的消息列表 **/
    private LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<>(); // 公聊消息队列
    /**
     * Both message queues are seeded from the service hand-off entity in onCreate. They are given
     * to ChatroomTabsLogic once the join succeeds. Every handler appends to the queue and then
     * calls setPublicMessageList or setPrivateMessageList again, passing the same queue object, so
     * the tabs see the new entries.
     */
    private LinkedBlockingQueue<String> mPrivateMessageList = new LinkedBlockingQueue<>(); // 私聊消息队列
	/**
	 * Writes connection-status lines, such as connecting, connected and connect-failed, into the
	 * public queue.
	 */
	private ChatroomMessageManager mMessageManager; // 公屏聊天，神马小助手，头条
    private String privateUserInfo = "";
    /**
     * Created lazily with one thread, so the gift sends run off the UI thread one after another in
     * submission order. That keeps the local echo, the broadcast and the level messages of
     * consecutive gifts from interleaving.
     */
    private ExecutorService mHandlerSendGiftExecutorService;
/**
	 * 视频直播处理类
	 */
	private ChatroomVideoViewLogic mChatroomVideoViewLogic; //放大缩小秀场
    /**
     * A RefreshHandler built in onCreate on the main thread, so it runs on the main looper. The
     * message thread, the join thread and the gift executor post view work through it by number
     * with sendHandlerMessage.
     */
    private Handler mHandler; // 处理UI线程Handler
    public MyDialog mMyDialog;
//用于标识软键盘切换搜索,表情选择，功能选择
	// 底部表情面板是否已收起
	private boolean isHeaderPage = true; // true:输入键盘界面,false:表情界面
/**
	 * 登录信息
	 */
	private LoginEntity mLoginEntity; // 登录信息
    /**
     * Double-press-to-exit flag. The first eligible back press sets it and posts code 13 after
     * 2000 ms, which clears it again. Only a press while it is still set actually leaves the room.
     */
    private boolean isRunExit = false; // 退出聊天室
//控制刷屏显示
    private boolean isRunShowChatMessage = true;
    /**
     * Only one countdown runs at a time. startCountDown cancels the previous timer before creating
     * a new one on the UI thread.
     */
    private CountDownTimer countDownTimer;
    /**
     * Ban countdown timer, scheduled by handler code 6. It is cancelled by an unban (code 7 or
     * type 24) and in onDestroy.
     */
    private Timer mTimer;
	/**
	 * Room type from the "type" extra, "-1" when absent. It is sent with mPosition on each entry
	 * request.
	 */
	private String type; // 聊天室类型
    /**
     * True until the first successful join. That join is then left and redone once with type "3",
     * and the flag becomes false.
     */
    private boolean isFirstEnterRoom = true;
    private UyiChatroomUserInfoPopLogic personInfoPoup; //用户信息消息框
/**
	 * 常用表情布局
	 */
	private UseLastFaceLogic mUseLastFaceLogic;
    private boolean isSendMessageTimeOut = true;
/*** 礼物动画 ***/
	/**
	 * 礼物动画处理类
	 */
	private ChatroomGiftAnmiLogic mChatroomGiftAnmiLogic; // 礼物连击截屏俩及其他礼物动画
// 聊天Tab面板：包括信息聊天、TS面板
	private ChatroomTabsLogic mChatroomTabsLogic; // 公屏聊天，神马小助手，头条
    /**
     * Rebuilt on each share click from mShartHolder, which createShareData fills first.
     */
    private ChatroomShareLogic mChatroomShareLogic;
    private ChatroomShareLogic.ShartHolder mShartHolder;
    private ChatroomCaromLogic mChatroomCaromLogic; //转盘
// 成员列表
    private AudienceListLogic mAudienceListLogic; //顶部礼物榜和房主名字等信息
    /**
     * Each of these popup logics is fetched with getInstance when its function is opened. The
     * fields keep the last one so onConfigurationChanged can restyle it.
     */
    private SendRedEnvelopesPopLogic mSendRedEnvelopesPopLogic; //红包
/** 发广播 **/
    private SendBroadcastPopLogic mSendBroadcastPopLogic;
    /**
     * The "message" extra set by enterOtherRoom. It is shown as a knock red-envelope popup once
     * after the first successful join and then set to null, so a rejoin does not show it again.
     */
    private String redEnvelopesMessage;
    /**
     * Two level strings, "0" until the entry entity or d_levelChage sets them. Both go into
     * ChatroomUtil.setEnterRoomName, so any change to them means the nickname must be rebuilt.
     */
    private String mD_CLevel = "0";
    private String mD_BLevel = "0";
//赠送礼物
	private SendGiftPopView sendGiftPopView; //礼物
    /**
     * Looked up directly with findViewById in init. setBottomFunctionBtStatus hides it while the
     * keyboard or face panel is up and shows it again when they close.
     */
    private ImageView chatroom_gift_btn;
/**
	 * 手势动画处理类
	 */
	private ChatroomGiftAnmiLogic gestureGiftAnimalLLogic;
    /**
     * Admin and extra-function panel. It is built in onCreate after init, so touch handlers that
     * run earlier null-check it.
     */
    private AddFunctionLogic addFunctionLogic; //管理员更多功能操作类
    private DailyTaskLogic dailyTaskLogic; //日常任务
/**
	 * 表情选择GvridView适配器
	 */
	private FaceListAdapter mFaceListAdapter;
// 屏幕动画
	private ScreenAnimationLogic mScreenAnimationLogic; //全屏礼物
//全屏小窗口
	private AudienceSmallRoomPopLogic  audienceSmallRoomPopLogic;
// 引导gif
	private UserGuideListLogic mUserGuideListLogic; //新手任务logic
// 停车位
	private CarPositionPopLogic mCarPositionPopLogic;
    private UyiGuardianPopLogic mUyiGuardianPopLogic; // 点击贵宾区显示的pop
// 屏幕常亮控制
	private UEPowerManagerUtil mUEPowerManagerUtil;
    private PhoneInformationUtil mPhoneUtil;
	/**
	 * Released in onDestroy when set.
	 */
	private MediaPlayer mediaPlayer; //弹幕声音
    /**
     * Colour scheme: "1" is normal and "2" is the eye-care dark style. getStatusBarColor reloads
     * it from preferences, onConfigurationChanged overwrites it from the system night mode, and
     * most popups receive it through setLookModel.
     */
    private String lookModel;
	/**
	 * Shared instance for this room. It receives mPopularLovelCallBack, so balloon sends, level
	 * changes and automatic launches come back into this activity.
	 */
	private PopularLoveLogic mPopularLoveLogic; //人气爱心logic
    /**
     * Created once, after the first successful join. It carries floating broadcasts, so broadcast
     * and luck-gift code skips broadcasting while it is still null.
     */
    private UyiChatroomFloatLogic mUyiChatroomFloatLogic;
//房间礼物特效开关
    public static String KEY_ROOMGIFTSPECIAL = "1"; //礼物特效关键字：1-刷屏   0-折叠
/*** 弹出小游戏 */
    // 掉落游戏
    /** 玩游戏-弹出框 */
    private UyiDropGameViewPopLogic mUyiGameViewPopLogic;
    private UyiChatroomGameViewListPopLogic mUyiChatroomGameViewListPopLogic; //游戏
    /**
     * Activity-wide preference store. It holds the gift-effect switches read when gifts arrive and
     * the "enteranim" switch read on entry messages.
     */
    private SharePreferenceSave mSave;
    /**
     * Local goods table used to decide which gift animation to play. The animation paths recreate
     * it if it is null.
     */
    private GoodsListService mGoodsListService = new GoodsListService();
    private FirstRechargeSpecialDialogLogic mFirstRechargeSpecialDialogLogic;
    /**
     * Rebuilt in each onResume with the current login, so phone-binding checks always see the
     * latest account.
     */
    private LimitByUnPhoneLogic mLimitByUnPhoneLogic; //用户发送聊天消息时判断是否绑定手机控制类
    private ConnectMircLogic mConnectMircLogic; //连麦
    /**
     * Body of the last type 0/990 public message added. An identical body arriving next is
     * skipped.
     */
    private String lastPublicMessage = ""; // 上次公聊
    /**
     * Shared by the private branch of handlerChatroomMessage and by setPrivateMessageLogic. Both
     * drop a private message equal to the previous one.
     */
    private String lastPrivateMessage = ""; // 上次私聊
    /**
     * Pending entry trail animations, first in first out. Type 18 messages append car and guardian
     * trails, and one is removed and sent to handler code 28 at a time.
     */
    private ArrayList<ChatroomAnimTrailEntity> bottomAnimals = new ArrayList<>();
    /**
     * Separate animators for the top single-gift trail area and the bottom entry area, so a gift
     * trail and an entry trail can run at the same time.
     */
    private AnimManageLogic mTopAnimManageLogic = null;
    private AnimManageLogic mBottomAnimManageLogic = null;

    /**
     * Entry point for every chat body: packets from the XMPP room and the local echoes built by
     * sendLocalMsgToChatroom both pass through here. Own messages therefore get the same filtering
     * and ordering as received ones.
     */
    PacketListener chatroomMessageListener = new PacketListener() {  // 接收聊天室信息监听

        @Override
        public void processPacket(final Packet packet) {
            Message message = (Message) packet;
            // Replaces sensitive words with "*" before queueing, so every later parser and the
            // displayed text see the filtered body.
            SensitiveWordsUtils mSensitiveWordsUtils = SensitiveWordsUtils.getInstant(getApplicationContext());
            message.setBody(mSensitiveWordsUtils.filterSensitiveWord(message.getBody(), "*"));
            // The queue is thread-safe. The packet thread only enqueues, and the parsing happens
            // later on the message thread.
            chatroomMessageQueue.add(message);
            // resume returns at once when the thread is not waiting, so a burst of packets wakes
            // it only once.
            if (null != mMessageThread) {
                mMessageThread.resume();
            }
        }
    };
    /**
     * Created in onCreate with type "1", started, then suspended right away. It sleeps until the
     * first packet calls resume.
     */
    private ChatroomMessageThread mMessageThread; // 信息线程
    private ChatroomMessageThread mPresenceThread;
//判断聊天线程运行
    private boolean isChatroomMessageRun = false;
    /**
     * Filled by the packet listener and drained in batches by handlerMulitChatroomMessage.
     */
    private LinkedBlockingQueue<Message> chatroomMessageQueue = new LinkedBlockingQueue<>();

    private boolean isPlayGuardian = false;//判断守护不播放的字段
    /**
     * Refreshed from the login entity on every balloon click. It is appended to type 15 balloon
     * messages and decides the per-click balloon count.
     */
    private int experiencelevel = 0;

    /**
     * Callbacks from PopularLoveLogic for balloons, levels, automatic launches and hint popups.
     * They send room messages or update the gift-rank layout.
     */
    private PopularLovelCallBack mPopularLovelCallBack = new PopularLovelCallBack() {

        @Override
        public void sendPopularLoveMessage(String count) {
            // A count that does not parse keeps the default of 1, so the one-balloon message
            // format is used.
            int balloonCount = 1;
            try {
                balloonCount = Integer.parseInt(count);
            } catch (Exception e) {
            }
            try {
                // 15: 送出气球消息
                String balloonMessage;
                // Type 15 message: nickname, a fixed text segment, then the experience level. For
                // more than one balloon the count is written into the text and also appended as a
                // final field. For example, count "3" ends in "...@userid<level>@userid3", and
                // handler code 9 reads the count at index 9.
                if (balloonCount <= 1) {
                    balloonMessage = "15@userid" + myNickName
                            + "@userid\u9001\u51fa1\u4e2a\u6c14\u7403@userid"
                            + experiencelevel;
                } else {
                    balloonMessage = "15@userid" + myNickName + "@userid\u9001\u51fa" + balloonCount
                            + "\u4e2a\u6c14\u7403@userid" + experiencelevel + "@userid"
                            + balloonCount;
                }
                // The local echo goes first so the sender sees it at once. If muc is still null
                // the send throws, but the echo is already queued and the broad catch swallows the
                // error.
                sendLocalMsgToChatroom(balloonMessage);
                muc.sendMessage(balloonMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void updateExperienceLevel(int level, String info) {
            try {
                // Type 16 level-up with sub-type "3". With the nickname at indexes 1 to 6,
                // handlerChatroomMessage reads the sub-type at bodys[7] and the level at bodys[8].
                // The trailing nickname fills the target positions it compares for this sub-type.
                muc.sendMessage("16@userid" + myNickName
                        + "@userid3@userid" + level + "@userid" + myNickName);
                // Handler code 24 calls onResume directly, rerunning its refresh steps with the
                // updated login data.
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
                // Sub-type "2" sends a type 32 message and replaces the B level. A non-numeric
                // level throws NumberFormatException past this catch.
                setD_LevelUpdate("2", level);
            } catch (XMPPException e) {
            }
        }

        @Override
        public void automaticSendPlove(String type, float x, float y) {
            onclickPopulerLoveLogic(type, x, y);
        }

        @Override
        public void popUpWindow(String text) {
            // Builds a small text popup styled by isDark and places it with calculatePopWindowPos.
            View view = LayoutInflater.from(ChatroomSeparateActivity.this).inflate(R.layout.context_popup, null);
            TextView popText = (TextView) view.findViewById(R.id.m_pop_text);
            popText.setText(text);
            PopupWindow window = new PopupWindow(view);
            // WRAP_CONTENT lets the popup size itself to its text.
            window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // isDark is true for the normal scheme, which gets the white background with dark
            // text; the eye-care scheme gets the black background.
            if (ChatroomSeparateActivity.this.isDark()) {
                popText.setBackgroundResource(R.drawable.bg_white_c8);
                popText.setTextColor(ChatroomSeparateActivity.this.getResources().getColor(R.color.ue_color_333333));
            } else {
                popText.setBackgroundResource(R.drawable.bg_black_c8);
                popText.setTextColor(ChatroomSeparateActivity.this.getResources().getColor(R.color.white));
            }
            int[] position = calculatePopWindowPos(view);
            // Focusable and outside-touchable with a background drawable, so a touch outside the
            // popup dismisses it.
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            window.setBackgroundDrawable(new BitmapDrawable());
            // The offsets from calculatePopWindowPos are measured from the top edge.
            window.showAtLocation(view, Gravity.TOP, position[0], position[1]);
        }
    };
    private NetConnectivityChangeReceiver netConnectivityChangeReceiver = null;
    private boolean isNetConnection = true;

    /**
     * Returns the points drawn on the gesture-gift view, or an empty array when that view is
     * missing, so callers never get null.
     */
    @Override
    public JSONArray getCoordinates() {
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
        // Both keys default to "-1" when absent. Without extras at all, type and mPosition stay
        // null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundleExtra = getIntent().getExtras();
            type = bundleExtra.containsKey("type") ? bundleExtra.getString("type") : "-1";
            mPosition = bundleExtra.containsKey("mposition") ? bundleExtra.getString("mposition") : "-1";
        }
        mMyDialog = MyDialog.getInstance();
        // Created before ChatroomMessageManager.getInstance, which receives it, and before any
        // thread can post to it.
        mHandler = new RefreshHandler();
        mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
        mPhoneUtil = PhoneInformationUtil.getInstance(this);
        mFirstRechargeSpecialDialogLogic = new FirstRechargeSpecialDialogLogic(this);
        mMessageManager = ChatroomMessageManager.getInstance(this, mHandler);
        mSave = new SharePreferenceSave(this);
        // Resets this stored switch to "2" every time the screen is created.
        mSave.saveOnlyParameters("goldDouLuckyGift", "2");
        aesOperator = new AESOperator("AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
        mUEPowerManagerUtil = new UEPowerManagerUtil(this);
        // Two animators built with the same arguments, one for the top gift-trail area and one for
        // the bottom entry area.
        mTopAnimManageLogic = new AnimManageLogic(this, 2, "3");
        mBottomAnimManageLogic = new AnimManageLogic(this, 2, "3");
        // Default source is the hand-off entity left by the separate service. A ChatroomRsEntity
        // in the "chatroomRs" extra wins over it, and it gets a fresh entity with no saved
        // messages or balloon counters.
        ChatroomSeparateEntity mService2ChatroomEntity = MyApplicationProxy.getInstance().getmService2ChatroomEntity();
        Object roomExtra = (getIntent() != null && getIntent().getExtras() != null)
                ? getIntent().getExtras().get("chatroomRs") : null;
        if (roomExtra instanceof ChatroomRsEntity) {
            mService2ChatroomEntity = new ChatroomSeparateEntity();
            mService2ChatroomEntity.mChatroomRs = (ChatroomRsEntity) roomExtra;
            redEnvelopesMessage = getIntent().getExtras().getString("message");
        }
        // All room setup depends on the room entity handed over by the application proxy or by
        // the "chatroomRs" extra. Without
        // it the activity only shows the layout and sets up helpers, with no room logic, thread or
        // listeners.
        if (null != mService2ChatroomEntity
                && null != mService2ChatroomEntity.mChatroomRs) {
            // The restored queues let a screen that reopens after the service ran show the chat
            // history that the service collected.
            mChatroomRsEntity = mService2ChatroomEntity.mChatroomRs;
            if (null != mService2ChatroomEntity.publicMessageList) {
                mPublicMessageList.addAll(mService2ChatroomEntity.publicMessageList);
            }
            if (null != mService2ChatroomEntity.privateMessageList) {
                mPrivateMessageList.addAll(mService2ChatroomEntity.privateMessageList);
            }
            // Shared balloon logic for this room, wired to this activity for common callbacks and
            // to mPopularLovelCallBack for sends.
            mPopularLoveLogic = PopularLoveLogic.getInstance(this, mChatroomRsEntity);
            mPopularLoveLogic.setiChatRoomCommonBack(this).setPopularLovelCallBack(mPopularLovelCallBack);
            // Balloon state is restored only when at least one counter is positive. Note that
            // setBalloonInfo takes the held count first and the frame count second.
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
            // Parking-space logic. It must exist before onResume and onDestroy, which both call
            // it.
            mCarPositionPopLogic = CarPositionPopLogic.getInstance(this, mChatroomRsEntity);
            // Started and suspended at once, so the thread exists before the join and sleeps until
            // the listener resumes it.
            mMessageThread = new ChatroomMessageThread("1");
            mMessageThread.start();
            mMessageThread.suspend();
            // Needs mChatroomRsEntity and mLoginEntity set. It builds mChatroomActivityHolder and
            // the tab, video and animation logic that all later steps use.
            init();

            // Clears any ban time stored by an earlier room, so the input is open on entry.
            mSave.saveOnlyParameters(ConstantUtil.BANCHATTIME, "0");
            // "1" makes gifts repeat lines on the public screen and "0" folds them into one line.
            // Any other value, including empty, is treated like "1" in handlerGiftFoldLogic.
            KEY_ROOMGIFTSPECIAL = mSave.getParameterSharePreference("roomgiftspecial");
            // Asynchronous entry check. Its callback completes the entry and starts the chat join.
            isEnterRoomHandler();
            registerNetChange();
            if (null != mService2ChatroomEntity) {
                // A flagged hand-off means the service saw new messages, so the tabs are told at
                // once.
                if (mService2ChatroomEntity.isNewMessage) {
                    mChatroomTabsLogic.setHandlerMessage(1, null, 0L);
                }
            }
            mShartHolder = new ChatroomShareLogic.ShartHolder();

            // Built after init because it needs the recycler views and task view from the holder.
            // It gets the room id and the anchor talent level for its requests.
            addFunctionLogic = new AddFunctionLogic(mChatroomActivityHolder.m_recycler_list1,
                    mChatroomActivityHolder.m_recycler_list2, this, mLoginEntity)
                    .setRoomid(mChatroomRsEntity.roomid)
                    .setTaskView(mChatroomActivityHolder.dynamic_task_iv)
                    .setRedDitView(mChatroomActivityHolder.red_dit_tv)
                    .setAuthorTalent(mChatroomRsEntity.usertalentlevel)
                    .initData(this);
            addFunctionLogic.requestAddFunction(mChatroomRsEntity.roomid, true);

            // Shows the count from the room entity. setAudienceNum ignores values of 50 or less,
            // so the text stays at "0" until a larger count arrives.
            if (null != mChatroomTabsLogic) {
                setAudienceNum(mChatroomRsEntity.count);
                mChatroomTabsLogic.setCurrentAudienceNum(mChatroomRsEntity.count);
                //将弹幕聊天传递给聊动界面
                mChatroomTabsLogic.setIChatMessage(danmakuViewLogic);
            }
            // Track drawable with the public and private labels. The colours follow the night or
            // day style.
            SwitchOffGDrawable drawable = new SwitchOffGDrawable(this, R.string.chatroom_publicchat, R.string.chatroom_privatechat);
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
            // The switch drives the tab pager: checked means private and unchecked means public.
            // The tab changes only when it differs, so a programmatic setChecked from
            // switchClickType does not loop back into the same page change.
            mChatroomActivityHolder.chat_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 101: 私聊页, 100: 公聊页
                    if (isChecked) {  // 私聊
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
        if (TextUtils.isEmpty(lookModel)) {
            lookModel = "1";
        }
        if ("1".equals(lookModel)) {  // 正常色域
            return R.color.white;
        } else if ("2".equals(lookModel)) {  // 护眼色域
            return R.color.ue_night_color_242933;
        }
        return R.color.white;
    }

    @Override
    public boolean isDark() {
        if ("1".equals(lookModel)) {  // 正常色域
            return true;
        } else if ("2".equals(lookModel)) {  // 护眼色域
            return false;
        }

        return true;
    }


    /**
     * 聊天室分享界面数据创建
     */
    private void createShareData() {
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
            mShartHolder.roomid = mChatroomRsEntity.roomid;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginEntity loginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
        //判断账号切换，昵称是否修改
        if (null != mLoginEntity && null != loginEntity) {
            // && binds tighter than ||, so this is true when the old user id is non-empty and
            // differs, or when the new pretty code is non-empty and differs. Either case rebuilds
            // the nickname.
            if (!TextUtils.isEmpty(mLoginEntity.userid) && !mLoginEntity.userid.equals(loginEntity.userid) || (!TextUtils.isEmpty(loginEntity.prettycode)
                                                                                                                      && !loginEntity.prettycode.equals(mLoginEntity.prettycode))) {
                changeMultiUserChatNickName();
            }
        }
        mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
        // Re-enables the gift-line loop stopped on exit. The static isPressEnter flag is set here
        // and cleared before each hop to another activity.
        this.isRunShowChatMessage = true;
        ChatroomActivity.isPressEnter = true;
        // Passing 0 and 0 here calls showBalloon with View.VISIBLE, whose value is 0.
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
            mUEPowerManagerUtil.keepScreenOn();
        }
        // Checks whether the joined nickname belongs to the current login: index 1 for a normal
        // user, and the stealth check on index 5 when stealth is on. If it does not, the guide
        // logic is discarded and code 27 is posted.
        if (!TextUtils.isEmpty(myNickName)) {
            String[] myLiveIds = myNickName.split("@userid", -1);
            if (myLiveIds.length > 2) {
                if (null != mLoginEntity) {
                    if ("1".equals(mLoginEntity.isonstealth)) {
                        //隐身状态，特殊处理
                        if (!ChatroomUtil
                                .isRealUserToStealth(myLiveIds[5], mLoginEntity.userid)) {
                            //有权限则创建房管列表
                            if (mUserGuideListLogic != null) {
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
        // Recreated so the phone-binding checks use the possibly changed account.
        mLimitByUnPhoneLogic = new LimitByUnPhoneLogic(this, mLoginEntity);
        if (null != mChatroomCaromLogic) {
            mChatroomCaromLogic.onResum(mLoginEntity);
        }
        if (mUyiChatroomGameViewListPopLogic != null) {
            mUyiChatroomGameViewListPopLogic.dismissDialog();
        }
        // Marks the room for later requests; onDestroy resets it to "-1".
        if (mChatroomRsEntity != null) {
            BaseRequest.setEnterRoomID(mChatroomRsEntity.roomid);
        } else {
            BaseRequest.setEnterRoomID("-1");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // No null check: this assumes init has built the video logic.
        mChatroomVideoViewLogic.setConfigurationChanged(newConfig);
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
        // Masks out the night bits of uiMode. isShowChange is true only when the system mode is
        // opposite to the current style, so a change that matches the style restyles nothing.
        int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:// 白天
                //不是夜间模式下，不翻转模式
                isShowChange = LookModelUtil.isNightTimeStyle(this, lookModel);
                lookModel = "1";
                break;
            case Configuration.UI_MODE_NIGHT_YES:// 夜间
                //不是白天模式下，不翻转模式
                isShowChange = LookModelUtil.isDayTimeStyle(this, lookModel);
                lookModel = "2";
                break;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                break;
        }

        // Restyles the navigation bar, the screen and every popup that exists. getStatusBarColor
        // rereads the stored preference while doing so.
        if (isShowChange) {
            // 底部导航栏
            getWindow().setNavigationBarColor(getResources().getColor(getStatusBarColor()));
            LookModelUtil.setModelChatroomActivity(this, lookModel, mChatroomActivityHolder);
            // 状态栏
            StatusBarUtil.setStatusBar(this, getStatusBarColor(), false);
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
        if (dailyTaskLogic != null) {
            dailyTaskLogic.onActivityResult(requestCode, resultCode, data);
        }
        // Compares resultCode, not requestCode, with the guardian constant. The bundle then
        // carries the chosen guardian entity and its type.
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
        // UMShareAPI needs every result to finish share callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
	/**
	 * Builds the view holder, the tabs, the input listeners, the face pager, the carom, gift,
	 * video and keyboard logic, and finally the danmaku view. Callers must set mChatroomRsEntity
	 * first.
	 */
	private void init() {
		mChatroomActivityHolder = new ChatroomActivityHolder(this);
		mChatroomActivityHolder.name_textview.setText(mChatroomRsEntity.username);

		// Passes this activity as the tabs' callback for clickable spans and chat events.
		mChatroomTabsLogic = ChatroomTabsLogic.getInstance(ChatroomSeparateActivity.this, mLoginEntity,
				mChatroomRsEntity,ChatroomSeparateActivity.this);

		mChatroomActivityHolder.chatroom_face_btn.setOnClickListener(this);
		mChatroomActivityHolder.send.setOnClickListener(this);
		chatroom_gift_btn = (ImageView) findViewById(R.id.chatroom_gift_btn);
		chatroom_gift_btn.setOnClickListener(this);
		// Fills the holder's field with findViewById here, so it is set before
		// setBottomFunctionBtStatus changes its background.
		mChatroomActivityHolder.textinput_layout = (LinearLayout)findViewById(R.id.textinput_layout);
		mChatroomActivityHolder.send_msg.setOnClickListener(this);
		// Starts non-focusable, so the first tap reaches the touch listener, whose checks decide
		// whether the keyboard may open.
		mChatroomActivityHolder.send_msg.setFocusable(false);

		// On ACTION_DOWN it allows focus. On ACTION_UP a logged-in user must pass, in order, the
		// phone-binding server mark, the ban timer and the public or private speaking right before
		// focus is requested. A visitor always gets focus. A logged-in user whose entry result has
		// not arrived gets nothing.
		mChatroomActivityHolder.send_msg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mChatroomActivityHolder.send_msg.setFocusable(true);
					mChatroomActivityHolder.send_msg.setFocusableInTouchMode(true);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if(mLoginEntity!=null&&mIsEnterChatroomEntity!=null){
						String time = SharePreferenceSave.getInstance(ChatroomSeparateActivity.this).getParameterSharePreference(ConstantUtil.BANCHATTIME);
						if(!CommonData.getServerMarkStatus(mLoginEntity.servermark,CommonData.KEY_SERVERMARK_OTHERCHAT)) {
							mLimitByUnPhoneLogic.setHandlerMessage(1);
						}else if (!TextUtils.isEmpty(time)&&!"null".equals(time)&&Integer.parseInt(time)>0){
							// Ban time is stored in seconds and shown as whole minutes rounded up.
							// For example, "300" shows 5 and "61" shows 2.
							double realtime = Math.ceil(Double.parseDouble(time)/60.0);

							mMyDialog.getToast(ChatroomSeparateActivity.this, String.format(getString(R.string.chatroom_res_banchat_time) , (int)realtime + ""));

						}else if(mChatroomTabsLogic.getCurrentChatType()== 100
								&&"2".equals(mIsEnterChatroomEntity.r_auth.spublic)){
							mMyDialog.getToast(ChatroomSeparateActivity.this, mIsEnterChatroomEntity.r_auth.publicdes);
						}else if(mChatroomTabsLogic.getCurrentChatType()== 101
								&&"2".equals(mIsEnterChatroomEntity.r_auth.sprivate)){
								mMyDialog.getToast(getApplicationContext(), mIsEnterChatroomEntity.r_auth.privatedes);
						}else {
							// Every check passed: focus the input and close the face and function
							// panels so the keyboard takes their place.
							mChatroomActivityHolder.send_msg.setFocusable(true);
							mChatroomActivityHolder.send_msg.setFocusableInTouchMode(true);
							mChatroomActivityHolder.send_msg.requestFocus();
							isHeaderPage = true;
							mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
							mChatroomActivityHolder.function_layout.setVisibility(View.GONE,1);
							mChatroomActivityHolder.chatroom_face_btn
									.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
						}
					}else if(mLoginEntity==null){
						// Visitors skip the checks and get the keyboard directly.
						mChatroomActivityHolder.send_msg.setFocusable(true);
						mChatroomActivityHolder.send_msg.setFocusableInTouchMode(true);
						mChatroomActivityHolder.send_msg.requestFocus();
						isHeaderPage = true;
						mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
						mChatroomActivityHolder.function_layout.setVisibility(View.GONE,1);
						mChatroomActivityHolder.chatroom_face_btn
								.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
					}

				}
				// Returns false so the EditText still handles the touch itself.
				return false;
			}
		});

		mChatroomActivityHolder.send_msg.setBackListener(new BackEditText.BackListener() {

			@Override
			public void back(TextView tv) {

			}
		});
		mChatroomActivityHolder.send_msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		// Grows to multi-line while text exists and falls back to one ellipsized line when empty.
		// The cursor goes to the end of the inserted text, clamped to the length.
		mChatroomActivityHolder.send_msg.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s) && s.length() > 0) {

					mChatroomActivityHolder.send_msg.setSingleLine(false);
					mChatroomActivityHolder.send_msg.setEllipsize(null);
					if(start+count<=s.length()){
						mChatroomActivityHolder.send_msg.setSelection(start+count);
					}else {
						mChatroomActivityHolder.send_msg.setSelection(s.length());
					}
				} else {
					mChatroomActivityHolder.send_msg.setSingleLine(true);
					mChatroomActivityHolder.send_msg.setEllipsize(TextUtils.TruncateAt.END);
				}
				// While the keyboard or face panel is open, each edit is saved as the draft of the
				// current tab through type 3.
				if((mChatroomVideoViewLogic!=null&&mChatroomVideoViewLogic.getIsUpEditText())||!isHeaderPage){
					setBottomFunctionBtStatus(3,1,s);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mChatroomActivityHolder.exit_iv.setOnClickListener(this);
		mChatroomActivityHolder.multifunction_btn.setOnClickListener(this);
		mChatroomActivityHolder.look_userinfo_vw.setOnClickListener(this);

		mChatroomActivityHolder.connmirc_circle_photo_iv.setOnClickListener(this);
		mChatroomActivityHolder.dynamic_task_iv.setOnClickListener(this);
		// The red-envelope strip reports through this activity's RedEnvelop callbacks and needs
		// the room id for its requests.
		mChatroomActivityHolder.redenvelop_layout.setRedEnvelopCallBack(this);
		mChatroomActivityHolder.redenvelop_layout.setRoomid(mChatroomRsEntity.roomid);

		//悬浮游戏
		initSuspended();

		// Only the broadcast callback acts: it jumps to the broadcast's room. The parse callbacks
		// are empty for the drop game.
		UyiChatroomFloatCallBack uyiChatroomFloatCallBack = new UyiChatroomFloatCallBack() {
			@Override
			public void chatroomMessage(String s) {

			}

			@Override
			public void chatroomBroadcastCallBack(ChatroomRsEntity realChatroomRsEntity, String content) {
				enterOtherRoom(realChatroomRsEntity,content);

			}

			@Override
			public void newParse200Message(String s) {

			}

			@Override
			public void newParse201Message(String s) {
			}

			@Override
			public void newParse33Message(String s) {
			}

		};

		mUyiGameViewPopLogic = UyiDropGameViewPopLogic.getInstance(this, mChatroomRsEntity, uyiChatroomFloatCallBack);

		//表情

		if(mFaceListAdapter==null){
			EmojiSpecies.getInstance();
			ArrayList mEmoPages=EmojiSpecies.mEmoPages;
			// The callback's obj is a drawable resource id written as a decimal string. One
			// specific id is the delete key and sends a backspace key event; the other ids are
			// inserted as faces.
			UyiCommonCallBack faceCallBack=new UyiCommonCallBack() {

				@Override
				public void commonCallback(boolean isSucceed, String obj, String errorMsg) {
					// 删除按钮对应的资源id
					if(obj.equals("2131231701")){
						mChatroomActivityHolder.send_msg.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));

					}else{
						// A non-numeric obj would throw NumberFormatException here.
						insertIcon(SwitcheSpan.getEmojiResIdTo16(obj),Integer.parseInt(obj));
					}
				}
			};
			mFaceListAdapter=new FaceListAdapter(ChatroomSeparateActivity.this,mEmoPages,faceCallBack);
		}

		ChildViewPagerView pager = (ChildViewPagerView)findViewById(R.id.chatroom_viewpager);

		pager.setAdapter(mFaceListAdapter);
		pager.setCurrentItem(0);
		pager.setPageMargin(0);
		// Highlights the page indicator for the selected face page. Only pages 0 to 2 are handled.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if(position==0){

					findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_select);
					findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_unselect);
					findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_unselect);

				}else if(position==1){
					findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_unselect);
					findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_select);
					findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_unselect);
				}else if(position==2){
					findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_unselect);
					findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_unselect);
					findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_select);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Recent-face panel. Picking a face inserts it the same way as the main pager.
		mUseLastFaceLogic = new UseLastFaceLogic(this);
		mUseLastFaceLogic.setFacelistView(mChatroomActivityHolder.chatroom_face_layout,
				mChatroomActivityHolder.uselastface_layout,
				mChatroomActivityHolder.uselast_textview,
				mChatroomActivityHolder.allface_textview,
				mChatroomActivityHolder.uselastface_gridview);
		mUseLastFaceLogic.setLookModel(lookModel);
		mUseLastFaceLogic.setFaceClickListen(new UyiCommonCallBack() {

			@Override
			public void commonCallback(boolean isSucceed, String obj, String errorMsg) {
				insertIcon(SwitcheSpan.getEmojiResIdTo16(obj),Integer.parseInt(obj));
			}
		});
		// A carom tap clears the drawn gesture images and resends the last gift with the carom
		// count, through the same path as a first send.
		mChatroomCaromLogic = ChatroomCaromLogic.getInstance(ChatroomSeparateActivity.this,
				mChatroomRsEntity,mLoginEntity,new ChatroomCaromCallBack() {
			@Override
			public void caromCallBack(ChatroomCaromEntity entity) {
				mChatroomActivityHolder.hdgift_rl.removeImageViews();
				handlerSendGiftMessage(entity.mCount, entity.mSendTo, entity.mGoodsListEntity, entity.sendGiftByTypeRs,entity.mCaromCount);
			}
		});



		// Both gift animators are built on the same layout id. One serves combination animations
		// and the other gesture animations.
		RelativeLayout chatroom_giftanmi_rl = (RelativeLayout) findViewById(R.id.chatroom_giftanmi_layout);
		//礼物动画
		mChatroomGiftAnmiLogic = new ChatroomGiftAnmiLogic(ChatroomSeparateActivity.this, chatroom_giftanmi_rl);
		RelativeLayout chatroom_giftanmi_rl_notSpecial = (RelativeLayout) findViewById(R.id.chatroom_giftanmi_layout);
		//手势动画
		gestureGiftAnimalLLogic = new ChatroomGiftAnmiLogic(ChatroomSeparateActivity.this, chatroom_giftanmi_rl_notSpecial);
		ChatroomVideoViewEntity chatroomVideoViewEntity = getChatroomVideoViewEntity();
		// On success the second parameter carries a screen-type string, which is pushed to the
		// tabs, both gift animators and the balloon logic.
		UyiCommonCallBack callBack = new UyiCommonCallBack() {

			@Override
			public void commonCallback(boolean isSucceed, String errorMsg, String result) {
				if(isSucceed&&!TextUtils.isEmpty(errorMsg)&&mChatroomTabsLogic!=null){
					mChatroomTabsLogic.changeScreenPublicMessage(errorMsg);
					mChatroomGiftAnmiLogic.setScreenType(errorMsg);
					gestureGiftAnimalLLogic.setScreenType(errorMsg);
					mPopularLoveLogic.setScreenType(errorMsg);
				}
			}
		};
		// A non-empty errorMsg refreshes the follow state. Value "1" also hands the award balloons
		// to the balloon logic, and when the entity marks a first follow it posts a fixed public
		// line. Success updates the D levels, which may rename the nickname.
		UyiChatroomAttentionCallback attentionCallBack = new UyiChatroomAttentionCallback() {

			@Override
			public void addAttentionResult(boolean isSucced, String errorMsg, FriendAttendEntity friendAttendEntity) {
				if(!TextUtils.isEmpty(errorMsg)){
					mChatroomVideoViewLogic.setIsAttention();
				}
				if(friendAttendEntity==null)
					return;
				if(!TextUtils.isEmpty(errorMsg)&&errorMsg.equals("1")){
					if(mPopularLoveLogic!=null){
						mPopularLoveLogic.setAwardBallonData(friendAttendEntity.blist);
					}
					if("1".equals(friendAttendEntity.isFAttention)){
						sendPublicMessage("\u5173\u6ce8\u4e86\u4e3b\u64ad");
					}
				}
				if(isSucced){
					d_levelChage(friendAttendEntity.d_clevel,friendAttendEntity.d_blevel);
				}
			}
		};
		// When the stream completes, the parking space is released with the same arguments used
		// when the screen is destroyed.
		final UyiLiveInterface.VideoPlayAreaCallBack videoPlayAreaCallBack=new UyiLiveInterface.VideoPlayAreaCallBack() {
			@Override
			public void videoCompletion() {
				if(mCarPositionPopLogic!=null){
					mCarPositionPopLogic.requestParOrleave("-1","2");
				}
			}

			@Override
			public void videoError() {
			}
		};
		mChatroomVideoViewLogic = new ChatroomVideoViewLogic(ChatroomSeparateActivity.this,
				chatroomVideoViewEntity,callBack,attentionCallBack,videoPlayAreaCallBack);
		//软键盘显示/隐藏监听
		KeyboardChangeListener keyboardListener = new KeyboardChangeListener(ChatroomSeparateActivity.this);
		// Raising the keyboard in portrait, outside video type "2", flags the input as raised.
		// Showing uses type 1; hiding saves the draft with type 3 while the face panel is up, or
		// type 4 otherwise.
		keyboardListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener(){

			@Override
			public void onKeyboardChange(boolean isShow, int keyboardHeight) {
				if(isShow&&getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT&&!"2".equals(mChatroomVideoViewLogic.getCurrentType())){
					mChatroomVideoViewLogic.setIsUpEditText(true);
				}else{
					mChatroomVideoViewLogic.setIsUpEditText(false);
				}
				if(isShow){
					setBottomFunctionBtStatus(1,1,mChatroomActivityHolder.send_msg.getText());
				}else {
					if(!isHeaderPage){
						setBottomFunctionBtStatus(3,2,mChatroomActivityHolder.send_msg.getText());
					}else{
						setBottomFunctionBtStatus(4,2,mChatroomActivityHolder.send_msg.getText());
					}
				}
			}

		});

		// Transparent area over the chat. It consumes taps only to close the keyboard or the face
		// and function panels, saving the draft through type 4. Otherwise taps pass through.
		mChatroomActivityHolder.hide_chatroomend_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				if(mChatroomVideoViewLogic.getIsUpEditText()){
					SystemControllerUtil.getInstance(ChatroomSeparateActivity.this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
					return true;
				}else if(!isHeaderPage||mChatroomActivityHolder.chatroom_face_layout.getVisibility() ==View.VISIBLE||mChatroomActivityHolder.function_layout.getVisibility() ==View.VISIBLE){
					mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
					mChatroomActivityHolder.function_layout.setVisibility(View.GONE,0);
					mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
					isHeaderPage = true;
					setBottomFunctionBtStatus(4,2,mChatroomActivityHolder.send_msg.getText());
					return true;
				}

				return false;
			}
		});

		findViewById(R.id.chatroom_share_img).setOnClickListener(this);
		if(mChatroomRsEntity!=null){
			mChatroomActivityHolder.roomid_tv.setText(mChatroomRsEntity.roomid);
		}
		// Starts at "0"; setAudienceNum replaces it only with counts above 50.
		mChatroomActivityHolder.chatroom_audience_text.setText("0"+getString(R.string.chatroom_res_visitor_person));
		LookModelUtil.setModelChatroomActivity(this,lookModel,mChatroomActivityHolder);
		// Created last, after the holder and the tabs exist.
		danmakuViewLogic = new DanmakuViewLogic(this,mChatroomActivityHolder.sv_danmaku,mChatroomRsEntity);
	}

	/**
	 * "what" picks the button set: 1 shows send and hides the gift, multi-function, task and
	 * balloon controls, and 2 reverses that. "type" manages drafts stored as view tags per tab
	 * (switch checked means private): 1 restores the tab's draft into an empty input, 3 saves the
	 * current text, and 4 saves, clears and collapses the input.
	 */
	private void setBottomFunctionBtStatus(int type, int what,CharSequence s){
		//如果是键盘弹起的话，键盘类型是type=1,cancel type=4
		if(what==1){//显示发送按钮，隐藏多功能按钮
			mChatroomActivityHolder.send.setVisibility(View.VISIBLE);
			chatroom_gift_btn.setVisibility(View.GONE);
			mChatroomActivityHolder.multifunction_btn.setVisibility(View.GONE);
			if(addFunctionLogic!=null){
				addFunctionLogic.setDynamicTaskIvIsShow(View.GONE);
			}
			if(mPopularLoveLogic!=null){
				mPopularLoveLogic.hideBalloon(View.GONE,0);
			}
		}else{
			if(what==2){//显示多功能按钮
				mChatroomActivityHolder.send.setVisibility(View.GONE);
				chatroom_gift_btn.setVisibility(View.VISIBLE);
				mChatroomActivityHolder.multifunction_btn.setVisibility(View.VISIBLE);
				if(addFunctionLogic!=null){
					addFunctionLogic.setDynamicTaskIvIsShow(View.VISIBLE);
				}
				if(mPopularLoveLogic!=null){
					mPopularLoveLogic.showBalloon(View.VISIBLE,0);
				}
			}
		}


		// Keyboard shown: put back the draft of the current tab and show the focused background
		// and face button.
		if(type==1){//键盘事件
			if(s==null||s.length()==0){
				Editable edit =null;
				if(!mChatroomActivityHolder.chat_switch.isChecked()){
					edit =(Editable)mChatroomActivityHolder.send_msg.getTag(R.id.chatroomedit_publicchat);
				}else if(mChatroomActivityHolder.chat_switch.isChecked()){
					edit=(Editable)mChatroomActivityHolder.send_msg.getTag(R.id.chatroomedit_privatechat);
				}

				// setText with a null tag clears the input.
				mChatroomActivityHolder.send_msg.setText(edit);
			}
			mChatroomActivityHolder.send_msg.setCursorVisible(true);
			if(LookModelUtil.isNightTimeStyle(this, lookModel)){
				mChatroomActivityHolder.textinput_layout.setBackgroundResource(R.drawable.ue_reg_night_unfocus);
			}else{
				mChatroomActivityHolder.textinput_layout.setBackgroundResource(R.drawable.shape_pcroom_et_fouce);
			}
			mChatroomActivityHolder.chatroom_face_btn.setVisibility(View.VISIBLE);
			mChatroomActivityHolder.send_msg.setPadding(DipUtils.dip2px(this, 12), DipUtils.dip2px(this, 4), 0, DipUtils.dip2px(this, 4));
		}else if(type==3){
			// Only an Editable is stored. A non-Editable that is empty clears the saved draft.
			if(!mChatroomActivityHolder.chat_switch.isChecked()){
				if(s instanceof Editable){
					mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_publicchat,s);
				}else if(s==null||s.length()<=0){
					mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_publicchat,null);
				}
			}else if(mChatroomActivityHolder.chat_switch.isChecked()){
				if(s instanceof Editable){
					mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_privatechat,s);
				}else if(s==null||s.length()<=0){
					mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_privatechat,null);
				}
			}
			mChatroomActivityHolder.chatroom_face_btn.setVisibility(View.VISIBLE);
			mChatroomActivityHolder.send_msg.setPadding(DipUtils.dip2px(this, 12), DipUtils.dip2px(this, 4), 0, DipUtils.dip2px(this, 4));
		}else if(type==4){
			//收起键盘，保存当前输入内容
			Editable edict=mChatroomActivityHolder.send_msg.getText();
			if(!mChatroomActivityHolder.chat_switch.isChecked()){
				mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_publicchat,edict);
			}else if(mChatroomActivityHolder.chat_switch.isChecked()){
				mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_privatechat,edict);
			}
			mChatroomActivityHolder.send_msg.setText("");
			mChatroomActivityHolder.send_msg.setCursorVisible(false);
			//需要切换不同的背景图

			if(LookModelUtil.isNightTimeStyle(this, lookModel)){
				mChatroomActivityHolder.textinput_layout.setBackgroundResource(R.drawable.uc_plettermsg_frame_nigth_bg);
			}else{
				mChatroomActivityHolder.textinput_layout.setBackgroundResource(R.drawable.shape_pcroom_et_unfouce);
			}
			mChatroomActivityHolder.chatroom_face_btn.setVisibility(View.GONE);
			// With the face button hidden the right padding grows to 12 dp, where it is 0 while
			// the button shows.
			mChatroomActivityHolder.send_msg.setPadding(DipUtils.dip2px(this, 12), DipUtils.dip2px(this, 4), DipUtils.dip2px(this, 12), DipUtils.dip2px(this, 4));
		}

	}
	/**
	 * Sends a type 32 level message and updates one of the two levels: "1" replaces the C level
	 * and "2" the B level. Returns whether either changed, a change having already renamed the
	 * nickname. Empty, zero or negative levels send nothing and return false, and a non-numeric
	 * value throws NumberFormatException to the caller.
	 */
	private boolean setD_LevelUpdate(String level_type,String Level_data) throws XMPPException{
		//如果level等级发生改变就设置
		if(!TextUtils.isEmpty(Level_data)){
			int Level=Integer.parseInt(Level_data);
			if(Level>0){
				// Sent before the local level is updated, so other clients see the new level even
				// when it equals the old one.
				muc.sendMessage("32@userid"+myNickName+"@userid"+level_type+"@userid"+Level);
				if("1".equals(level_type)){
					return	d_levelChage(Level_data,mD_BLevel);
				}else if("2".equals(level_type)){
					return	d_levelChage(mD_CLevel,Level_data);
				}
			}
		}
		return false;
	}
	/**
	 * The parameters shadow the fields, so this. marks the stored values. Empty arguments are
	 * ignored. For example, with "0" and "0" stored, the call ("3", "") stores C = "3", returns
	 * true and renames the nickname.
	 */
	private boolean d_levelChage(String mD_CLevel,String  mD_BLevel){
		boolean isChanged=false;
		if(!TextUtils.isEmpty(mD_CLevel)&&!this.mD_CLevel.equals(mD_CLevel)){
			this.mD_CLevel=mD_CLevel;
			isChanged=true;
		}
		if(!TextUtils.isEmpty(mD_BLevel)&&!this.mD_BLevel.equals(mD_BLevel)){
			this.mD_BLevel=mD_BLevel;
			isChanged=true;
		}
		if(isChanged){
			changeMultiUserChatNickName();
		}
		return isChanged;
	}

	/**
	 * Hint text for private chat, made of two string resources around the target's name.
	 */
	private String getEditTextDefault(String userName){
		return getString(R.string.chatroom_res_dui)+userName+getString(R.string.chatroom_res_say);
	}
	/**
	 * 窗口焦点变化时调用
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Balloon positions depend on the final layout, so they are recomputed each time the
		// window focus changes.
		if(mPopularLoveLogic!=null){
			mPopularLoveLogic.getCorPosition();
		}
		super.onWindowFocusChanged(hasFocus);
	}
	/**
	 * Snapshot handed to the video logic. mUyiChatroomFloatLogic is still null during init because
	 * it is created after the join.
	 */
	private ChatroomVideoViewEntity getChatroomVideoViewEntity(){
		ChatroomVideoViewEntity mChatroomVideoViewEntity=new ChatroomVideoViewEntity();
		mChatroomVideoViewEntity.mChatroomRsEntity=mChatroomRsEntity;
		mChatroomVideoViewEntity.mChatroomActivityHolder= this.mChatroomActivityHolder;
		mChatroomVideoViewEntity.mUyiChatroomFloatLogic=this.mUyiChatroomFloatLogic;
		mChatroomVideoViewEntity.mLoginEntity=this.mLoginEntity;
		mChatroomVideoViewEntity.mChatroomTabsLogic=this.mChatroomTabsLogic;
		mChatroomVideoViewEntity.mPopularLoveLogic=this.mPopularLoveLogic;
		// Copied as a boolean, so later receiver updates do not reach this entity.
		mChatroomVideoViewEntity.isNetConnection = this.isNetConnection;
		// Hides the balloon when the video surface goes away.
		mChatroomVideoViewEntity.mVideoViewListener=new VideoViewListener() {
			@Override
			public void surfaceDestroyed() {
				if(mPopularLoveLogic!=null){
					mPopularLoveLogic.hideBalloon(View.GONE,0);
				}
			}

			@Override
			public void surfaceCreated() {

			}
		};
		return mChatroomVideoViewEntity;
	}

	/**
	 * Balloon overlay: it keeps the click listener and also launches balloons on ACTION_UP at the
	 * touch point. Then the public tab is selected.
	 */
	private void initSuspended(){
		mChatroomActivityHolder.populer_love_mongolialayer_layout.setOnClickListener(this);
		mChatroomActivityHolder.populer_love_mongolialayer_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a logged-in user can launch. A limited account gets the phone-binding
				// prompt instead. Returning false lets the click listener still run.
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(mChatroomActivityHolder.populer_love_mongolialayer_layout.isClickable()){
						if(mLoginEntity!=null){
							if(mLimitByUnPhoneLogic.isLimitActivity()){
								mLimitByUnPhoneLogic.setHandlerMessage(1);
							}else{
								onclickPopulerLoveLogic("2",event.getX(),event.getY());

							}
						}
					}
				}
				return false;
			}
		});
		switchClickType(100);
	}

	/**
	 * 移除旧的消息监听，并用新的昵称重新创建聊天室
	 */
	private void resetMultiUserChat(String nickStr){
		// Only acts when a room exists and the user is logged in. The old listener is removed
		// before the rejoin, so the old room stops feeding the queue.
		try{
			if(muc!=null&&mLoginEntity!=null){
				muc.removeMessageListener(chatroomMessageListener);
				muc=null;
				createMultiUserChat(nickStr);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    /**
     * 加入房间
     */
    private void createMultiUserChat(String type) {
        // Each call starts a new thread. Logging in over the network and joining block, so they
        // must stay off the UI thread.
        new Thread() {
            public void run() {
                try {
                    // Logged-in users log in again when the shared connection is missing or not
                    // authenticated, and get their nickname from the login data and the two D
                    // levels.
                    if (mLoginEntity != null) {// 登录用户
                        XMPPConnection connection = XmppManager.getInstance().getConnection();
                        if (connection == null || !connection.isAuthenticated()) {
                            RqLogic.getInstance().sendLogin(getApplicationContext(), mLoginEntity.userid, mLoginEntity.password);
                        }
                        myNickName = ChatroomUtil.setEnterRoomName(mChatroomRsEntity.roomid, mLoginEntity, mD_CLevel, mD_BLevel);
                    } else { // 游客
                        // Visitors log in anonymously and fetch the connection again. Without a
                        // connection nothing is joined and no retry is scheduled.
                        XMPPConnection connection = XmppManager.getInstance().getConnection();
                        if (connection == null || !connection.isAuthenticated()) {
                            RqLogic.getInstance().sendLogin(getApplicationContext(), null, null);
                            connection = XmppManager.getInstance().getConnection();
                        }
                        if (connection == null) {
                            return;
                        }
                        // Visitor name: a string resource plus two four-character random parts. A
                        // server-supplied visitor name replaces it. The nickname built next puts
                        // the connection id at index 1, which private-message routing compares for
                        // visitors.
                        String randomUserName = getString(R.string.chatroom_res_visitor) + CommonData.createRandom(false, 4) + CommonData.createRandom(true, 4);
                        if (mIsEnterChatroomEntity != null && !TextUtils.isEmpty(mIsEnterChatroomEntity.visitorname)) {
                            randomUserName = mIsEnterChatroomEntity.visitorname;
                        }
                        // 游客昵称:名称、连接ID,其余字段使用固定值
                        myNickName = randomUserName + "@userid" + connection.getConnectionID() + "@userid0@userid1@userid0@userid0";

                    }

                    if (mChatroomRsEntity != null) {
                        XmppManager.getInstance().getConnection();
                        // Joins, or fetches, the room with the nickname. Only a joined room gets
                        // the queues and the listener.
                        muc = XmppManager.getInstance().getUserChat(mChatroomRsEntity.roomid, myNickName);
                        // The queues are attached before the listener, so the first delivered
                        // message has somewhere to show.
                        if (muc != null && muc.isJoined()) { // 加入房间成功,设置消息列表和消息监听
                            mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                            mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
                            muc.addMessageListener(chatroomMessageListener);
                            // Announces the join with a type 17 audience message.
                            sendAudCountMessage("1");
                            // Built only on the first successful join. Its callbacks parse
                            // floating broadcasts that can carry red envelopes, gift effects or
                            // room links.
                            if (mUyiChatroomFloatLogic == null)
                                mUyiChatroomFloatLogic = UyiChatroomFloatLogic.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity, new UyiChatroomFloatCallBack() {
                                    @Override
                                    public void chatroomBroadcastCallBack(ChatroomRsEntity mRs, String type) {
                                        enterOtherRoom(mRs, type);
                                    }

                                    @Override
                                    public void chatroomMessage(String content) {
                                        // Red-envelope broadcast: the content must have at least
                                        // 29 fields. Field 16 gives the kind, and fields 2 and 6
                                        // are compared with the current room or the followed room
                                        // id.
                                        try {
                                            String time = "";
                                            if (!TextUtils.isEmpty(content)) {
                                                mPublicMessageList.add(content);
                                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList); // 公屏消息显示
                                                String[] message = content.split("@userid", -1);

                                                // Kind "6" always counts for this room, and kind "5"
                                                // only when field 2 or 6 matches. Kind "7" never
                                                // sets isEffectiveRoom here.
                                                if (message.length >= 29) { // 确保数组中有值,防止数组越界
                                                    if ("5".equals(message[16]) || "6".equals(message[16]) || "7".equals(message[16])) {
                                                        boolean isRedEnvelop = true; // 是否需要弹出红包提示
                                                        boolean isEffectiveRoom = false; // 是否是当前房间红包
                                                        // 类型6直接处理;类型5需要消息里的房间号与当前房间号或 f_roomid 一致
                                                        if (("6".equals(message[16]) || ("5".equals(message[16]) && mChatroomRsEntity != null
                                                                && (mChatroomRsEntity.roomid.equals(message[2]) || mChatroomRsEntity.roomid.equals(message[6])))
                                                                || ("5".equals(message[16]) && (mChatroomRsEntity != null && (mChatroomRsEntity.roomid.equals(message[2]) || mChatroomRsEntity.roomid.equals(message[6]))))
                                                                || (mIsEnterChatroomEntity != null && !TextUtils.isEmpty(mIsEnterChatroomEntity.f_roomid) && (mIsEnterChatroomEntity.f_roomid.equals(message[2]) || mIsEnterChatroomEntity.f_roomid.equals(message[6])) && "5".equals(message[16])))) {
                                                            isEffectiveRoom = true;
                                                        }
                                                        if (isEffectiveRoom) {
                                                            // Rebuilds the broadcast into the layout of a direct
                                                            // red-envelope message, led by a 22, 28 or 47 code.
                                                            String tempContent = spellRedDeloptData("", message);
                                                            // Field 31 is a Base64 JSON extra with an optional
                                                            // dialog description and time.
                                                            if (message.length > 31 && !TextUtils.isEmpty(message[31])) {
                                                                String[] contents = tempContent.split("@userid", -1);
                                                                // 解析红包弹窗数据和时间
                                                                String textTemp = CommonData.getUidFromBase64(message[31]);
                                                                RedInfoEntity mDialogInfoEntity = null;
                                                                // A malformed extra throws, and the outer catch
                                                                // drops the whole broadcast silently.
                                                                JSONObject object = new JSONObject(textTemp);
                                                                String stream = "";
                                                                if (object.has("specialdialogjson"))
                                                                    stream = object.getString("specialdialogjson");
                                                                if (object.has("time"))
                                                                    time = object.getString("time");
                                                                mDialogInfoEntity = new RedInfoEntity();
                                                                // The rebuilt code picks the dialog type: 22 or 9922
                                                                // gives "5", and 28 or 9928 gives "6".
                                                                if ("22".equals(contents[0]) || "9922".equals(contents[0])) {
                                                                    mDialogInfoEntity.type = "5";
                                                                } else if ("28".equals(contents[0]) || "9928".equals(contents[0])) {
                                                                    mDialogInfoEntity.type = "6";
                                                                }
                                                                mDialogInfoEntity.time = time;
                                                                mDialogInfoEntity.username = message[18];
                                                                mDialogInfoEntity.userid = message[19];
                                                                mDialogInfoEntity.talentlevel = message[20];
                                                                mDialogInfoEntity.richlevel = message[21];
                                                                mDialogInfoEntity.role = message[22];
                                                                mDialogInfoEntity.headiconurl = message[23];
                                                                mDialogInfoEntity.sign = message[24];
                                                                mDialogInfoEntity.content = message[27];
                                                                if (!TextUtils.isEmpty(stream)) {
                                                                    Gson gson = new Gson();
                                                                    mDialogInfoEntity.dialog_key = gson.fromJson(stream, GetDialogInfoEntity.class);
                                                                    if (mDialogInfoEntity.dialog_key != null) {
                                                                        // A special dialog replaces the knock popup for this
                                                                        // envelope.
                                                                        mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(mDialogInfoEntity);
                                                                        isRedEnvelop = false;
                                                                    }
                                                                }
                                                            }
                                                            // An empty rebuilt string, which happens with fewer
                                                            // than 29 fields, shows nothing.
                                                            if (isRedEnvelop && !TextUtils.isEmpty(tempContent)) {
                                                                showKnockRedenvelopes(tempContent, false);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {

                                        }
                                    }

                                    @Override
                                    public void newParse33Message(String content) {
                                        // Type 33 broadcast. Field 17 sets the scope: "1" all
                                        // rooms, "2" only the room in field 2, "3" the rooms
                                        // listed in field 29. Field 32 carries the Base64 extra.
                                        try {
                                            String time = "";
                                            if (!TextUtils.isEmpty(content)) {
                                                mPublicMessageList.add(content);
                                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList); // 公屏消息显示
                                                String[] message = content.split("@userid", -1);
                                                if (message.length >= 1 && "33".equals(message[0])) {
                                                    if (message.length >= 29) { // 确保数组中有值,防止数组越界
                                                        RedInfoEntity mDialogInfoEntity = new RedInfoEntity();
                                                        String temp = spellRedDeloptData("", message);
                                                        String[] contents = temp.split("@userid", -1);
                                                        boolean isRedEnvelop = true;
                                                        if ("22".equals(contents[0]) || "9922".equals(contents[0])) {
                                                            mDialogInfoEntity.type = "5";
                                                        } else if ("28".equals(contents[0]) || "9928".equals(contents[0])) {
                                                            mDialogInfoEntity.type = "6";
                                                        } else if ("47".equals(contents[0]) || "9947".equals(contents[0])) {
                                                            isRedEnvelop = false;
                                                            mDialogInfoEntity.type = "7";
                                                        }
                                                        mDialogInfoEntity.username = message[18];
                                                        mDialogInfoEntity.userid = message[19];
                                                        mDialogInfoEntity.talentlevel = message[20];
                                                        mDialogInfoEntity.richlevel = message[21];
                                                        mDialogInfoEntity.role = message[22];
                                                        mDialogInfoEntity.headiconurl = message[23];
                                                        mDialogInfoEntity.sign = message[24];
                                                        mDialogInfoEntity.content = message[27];
                                                        if (message.length > 32 && !TextUtils.isEmpty(message[32])) {
                                                            String req_save_str = CommonData.getUidFromBase64(message[32]);
                                                            if (!TextUtils.isEmpty(req_save_str)) {
                                                                String stream = "";
                                                                JSONObject object = new JSONObject(req_save_str);
                                                                if (object.has("specialdialogjson"))
                                                                    stream = object.getString("specialdialogjson");
                                                                if (object.has("time"))
                                                                    time = object.getString("time");
                                                                mDialogInfoEntity.time = time;
                                                                if (!TextUtils.isEmpty(stream)) {
                                                                    Gson gson = new Gson();
                                                                    mDialogInfoEntity.dialog_key = gson.fromJson(stream, GetDialogInfoEntity.class);
                                                                }
                                                            }
                                                        }
                                                        // Within each scope the priority is the special
                                                        // dialog, then the knock popup, then the label only.
                                                        if ("1".equals(message[17])) { // 发给所有房间的红包
                                                            if (mDialogInfoEntity.dialog_key != null) {
                                                                mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(mDialogInfoEntity);
                                                            } else if (isRedEnvelop) {
                                                                showKnockRedenvelopes(temp, false);
                                                            } else {
                                                                mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(mDialogInfoEntity);
                                                            }
                                                        } else if ("2".equals(message[17])) { // 发给当前房间的红包
                                                            if (mChatroomRsEntity.roomid.equals(message[2])) {
                                                                if (mDialogInfoEntity.dialog_key != null) {
                                                                    mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(mDialogInfoEntity);
                                                                } else if (isRedEnvelop) {
                                                                    showKnockRedenvelopes(temp, false);
                                                                } else {
                                                                    mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(mDialogInfoEntity);
                                                                }
                                                            }
                                                        } else if ("3".equals(message[17])) { // 发给多个房间的红包
                                                            if (message.length >= 30 && !TextUtils.isEmpty(message[29])) {
                                                                // Room ids are dash-separated; for example "101-202"
                                                                // gives ["101","202"], and the current room must
                                                                // equal one entry exactly.
                                                                String[] roomIds = message[29].split("-", -1); // 将红包房间id拆分
                                                                boolean isJieShouSuccess = false; // 当前房间是否在红包房间列表中
                                                                if (roomIds.length > 0) {
                                                                    for (int i = 0; i < roomIds.length; i++) {
                                                                        if (mChatroomRsEntity.roomid.equals(roomIds[i])) {
                                                                            isJieShouSuccess = true;
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                                if (isJieShouSuccess) { // 是自己房间收到的红包
                                                                    if (mDialogInfoEntity.dialog_key != null) {
                                                                        mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(mDialogInfoEntity);
                                                                    } else if (isRedEnvelop) {
                                                                        showKnockRedenvelopes(temp, false);
                                                                    } else {
                                                                        mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(mDialogInfoEntity);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void newParse200Message(String content) {
                                        // Same parsing and scope rules as the type 33 handler, for
                                        // broadcasts led by "200".
                                        try {
                                            String time = "";
                                            if (!TextUtils.isEmpty(content)) {
                                                mPublicMessageList.add(content);
                                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList); // 公屏消息显示
                                                String[] message = content.split("@userid", -1);
                                                if (message.length >= 1 && "200".equals(message[0])) {
                                                    if (message.length >= 29) { // 确保数组中有值,防止数组越界
                                                        RedInfoEntity mDialogInfoEntity = new RedInfoEntity();
                                                        String temp = spellRedDeloptData("", message);
                                                        String[] contents = temp.split("@userid", -1);
                                                        boolean isRedEnvelop = true;
                                                        if ("22".equals(contents[0]) || "9922".equals(contents[0])) {
                                                            mDialogInfoEntity.type = "5";
                                                        } else if ("28".equals(contents[0]) || "9928".equals(contents[0])) {
                                                            mDialogInfoEntity.type = "6";
                                                        } else if ("47".equals(contents[0]) || "9947".equals(contents[0])) {
                                                            isRedEnvelop = false;
                                                            mDialogInfoEntity.type = "7";
                                                        }
                                                        mDialogInfoEntity.username = message[18];
                                                        mDialogInfoEntity.userid = message[19];
                                                        mDialogInfoEntity.talentlevel = message[20];
                                                        mDialogInfoEntity.richlevel = message[21];
                                                        mDialogInfoEntity.role = message[22];
                                                        mDialogInfoEntity.headiconurl = message[23];
                                                        mDialogInfoEntity.sign = message[24];
                                                        mDialogInfoEntity.content = message[27];
                                                        if (message.length > 32 && !TextUtils.isEmpty(message[32])) {
                                                            String req_save_str = CommonData.getUidFromBase64(message[32]);
                                                            if (!TextUtils.isEmpty(req_save_str)) {
                                                                String stream = "";
                                                                JSONObject object = new JSONObject(req_save_str);
                                                                if (object.has("specialdialogjson"))
                                                                    stream = object.getString("specialdialogjson");
                                                                if (object.has("time"))
                                                                    time = object.getString("time");
                                                                mDialogInfoEntity.time = time;
                                                                if (!TextUtils.isEmpty(stream)) {
                                                                    Gson gson = new Gson();
                                                                    mDialogInfoEntity.dialog_key = gson.fromJson(stream, GetDialogInfoEntity.class);
                                                                }
                                                            }
                                                        }
                                                        if ("1".equals(message[17])) { // 发给所有房间的红包
                                                            if (mDialogInfoEntity.dialog_key != null) {
                                                                mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(mDialogInfoEntity);
                                                            } else if (isRedEnvelop) {
                                                                showKnockRedenvelopes(temp, false);
                                                            } else {
                                                                mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(mDialogInfoEntity);
                                                            }
                                                        } else if ("2".equals(message[17])) { // 发给当前房间的红包
                                                            if (mChatroomRsEntity.roomid.equals(message[2])) {
                                                                if (mDialogInfoEntity.dialog_key != null) {
                                                                    mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(mDialogInfoEntity);
                                                                } else if (isRedEnvelop) {
                                                                    showKnockRedenvelopes(temp, false);
                                                                } else {
                                                                    mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(mDialogInfoEntity);
                                                                }
                                                            }
                                                        } else if ("3".equals(message[17])) { // 发给多个房间的红包
                                                            if (message.length >= 30 && !TextUtils.isEmpty(message[29])) {
                                                                String[] roomIds = message[29].split("-", -1); // 将红包房间id拆分
                                                                boolean isJieShouSuccess = false; // 当前房间是否在红包房间列表中
                                                                if (roomIds.length > 0) {
                                                                    for (int i = 0; i < roomIds.length; i++) {
                                                                        if (mChatroomRsEntity.roomid.equals(roomIds[i])) {
                                                                            isJieShouSuccess = true;
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                                if (isJieShouSuccess) { // 是自己房间收到的红包
                                                                    if (mDialogInfoEntity.dialog_key != null) {
                                                                        mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(mDialogInfoEntity);
                                                                    } else if (isRedEnvelop) {
                                                                        showKnockRedenvelopes(temp, false);
                                                                    } else {
                                                                        mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(mDialogInfoEntity);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void newParse201Message(String content) {
                                        // Type 201 carries a Base64 JSON in field 1 with optional
                                        // keys isadd, animkey, isshow, amsg, roomtype and
                                        // roomVedioLink. Missing keys stay empty.
                                        try {
                                            if (!TextUtils.isEmpty(content)) {
                                                String[] message = content.split("@userid", -1);
                                                if (message.length >= 1 && "201".equals(message[0])) {
                                                    if (message.length <= 1 || TextUtils.isEmpty(message[1]))
                                                        return;
                                                    JSONObject object = new JSONObject(CommonData.getUidFromBase64(message[1]));
                                                    String isAdd = "";
                                                    if (object.has("isadd"))
                                                        isAdd = object.getString("isadd");
                                                    String[] body = null;
                                                    String animkey = "";
                                                    if (object.has("animkey"))
                                                        animkey = object.getString("animkey");
                                                    String isShow = "";
                                                    if (object.has("isshow"))
                                                        isShow = object.getString("isshow");
                                                    String amsg = "";
                                                    if (object.has("amsg"))
                                                        amsg = object.getString("amsg");
                                                    String roomtype = "";
                                                    if (object.has("roomtype"))
                                                        roomtype = object.getString("roomtype");
                                                    String roomVideoLink = "";
                                                    if (object.has("roomVedioLink"))
                                                        roomVideoLink = object.getString("roomVedioLink");
                                                    // The animkey value is itself an "@userid" body,
                                                    // parsed for its gift animation.
                                                    if (!TextUtils.isEmpty(animkey)) {
                                                        body = animkey.split("@userid", -1);
                                                        playAnimlFor201(animkey, body, isAdd, roomtype, roomVideoLink);
                                                    }
                                                    // "1" shows the supplied text on the public screen.
                                                    if ("1".equals(isShow)) {
                                                        mPublicMessageList.add(amsg);
                                                        mChatroomTabsLogic.setPublicMessageList(mPublicMessageList); // 公屏消息显示
                                                    }
                                                    // With "1", clicking the animation's photo enters
                                                    // the room described by the animkey body: field 8 is
                                                    // the room id and fields 7 and 9 to 12 the owner
                                                    // details. The listener removes itself when the
                                                    // animation ends, so it fires for this animation
                                                    // only.
                                                    if ("1".equals(isAdd)) {
                                                        final String[] finalBodys = body;
                                                        final String roomtype1 = roomtype;
                                                        final String roomVedioLink = roomVideoLink;
                                                        mScreenAnimationLogic.addLiftListener("photoclicked", new ScreenSvgAnimalListener() {
                                                            @Override
                                                            public void photoClicked(String message, String userid) {
                                                                if (null != finalBodys) {
                                                                    ChatroomRsEntity rs = new ChatroomRsEntity();
                                                                    rs.roomid = finalBodys != null && finalBodys.length > 8 ? finalBodys[8] : "";
                                                                    rs.userid = userid;
                                                                    rs.useridentity = finalBodys != null && finalBodys.length > 11 ? finalBodys[11] : "";
                                                                    rs.userimage = finalBodys != null && finalBodys.length > 12 ? finalBodys[12] : "";
                                                                    rs.username = finalBodys != null && finalBodys.length > 7 ? finalBodys[7] : "";
                                                                    rs.usertalentlevel = finalBodys != null && finalBodys.length > 9 ? finalBodys[9] : "";
                                                                    rs.userwealthlever = finalBodys != null && finalBodys.length > 10 ? finalBodys[10] : "";
                                                                    rs.roomimage = finalBodys != null && finalBodys.length > 12 ? finalBodys[12] : "";
                                                                    rs.roomtype = roomtype1;
                                                                    rs.roomVedioLink = roomVedioLink;
                                                                    enterOtherRoom(rs, "");
                                                                }
                                                            }

                                                            @Override
                                                            public void animalFinish() {
                                                                mScreenAnimationLogic.removeListener(this);
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                        }

                                    }
                                });
                            // The red envelope passed by enterOtherRoom is shown once after
                            // joining.
                            if (!KOStringUtil.getInstance().isNull(redEnvelopesMessage)) {
                                showKnockRedenvelopes(redEnvelopesMessage, true);
                                redEnvelopesMessage = null;
                            }
                            // The first join is left and done again with type "3". The recursive
                            // call starts another thread, and the flag is cleared afterwards.
                            if (isFirstEnterRoom) {
                                muc.removeMessageListener(chatroomMessageListener);
                                muc.leave();
                                createMultiUserChat("3");
                                isFirstEnterRoom = false;
                            }
                        } else {
                            // The room was not joined: retry in 5 s through reJoinChatRoom, which
                            // also stops the chat service connection.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reJoinChatRoom("2");
                                }
                            }, 5000);
                        }
                    }
                } catch (XMPPException e) {
                    // A join error writes a failure line to the public screen and retries after 5
                    // s. The handler runs the retry on the main looper, and reJoinChatRoom starts
                    // a new join thread.
                    mMessageManager.setPulicMessage(mPublicMessageList, ChatroomMessageManager.MESSAGE_CONNECT_FAIL);
                    mChatroomTabsLogic.setPublicMessageList(mPublicMessageList); // 公屏消息显示
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reJoinChatRoom("1");
                        }
                    }, 5000);
                }
            }
        }.start();
    }

	/**
	 * 取红包内容的信息，然后进行拼装用作显示
	 * temp[28] 为红包类型
	 * @param data 红包格式拼装前的data
	 * @param temp 被分割的完整红包数据
	 * @return 拼装后的数据
	 */
	private String spellRedDeloptData(String data, String[] temp) {

			// Fewer than 29 fields returns data unchanged, which is the empty string every caller
			// passes.
			if(temp==null||temp.length<29)
				return data;
			// Field 28 picks the leading code: "2" gives 28, "1" gives 22, "3" gives 47, and any
			// other value leaves the first field empty.
			if("2".equals(temp[28]))
				data+="28";
			else if("1".equals(temp[28]))
				data+="22";
			else if("3".equals(temp[28]))
				data+="47";
			// Result layout: code, fields 18 to 26, field 2, then field 27. Username lands at 1,
			// user id at 2 and content at 11, matching the direct red-envelope parser in
			// handlerChatroomMessage.
			data += "@userid"+temp[18]+"@userid"+temp[19]
					 +"@userid"+temp[20]+"@userid"+temp[21]+"@userid"+temp[22]+ "@userid"+temp[23]+"@userid"
					 +temp[24]+"@userid"+temp[25]+"@userid"+temp[26]+"@userid"+temp[2]+"@userid"+temp[27];

			// Then the raw extra is appended: field 31 for type 9, field 32 for types 33 and 200.
			if("9".equals(temp[0])){//聊天背景
				if(temp.length>31&&!TextUtils.isEmpty(temp[31])){
					data += temp[31];
				}

			}else if("33".equals(temp[0])){//公屏转大号礼物
				if(temp.length>32&&!TextUtils.isEmpty(temp[32])){
					data += temp[32];
				}

			}else if("200".equals(temp[0])){//乘坐飞机
				if(temp.length>32&&!TextUtils.isEmpty(temp[32])){
					data += temp[32];
				}

			}

		return data;
	}

	/**
	 * 拼装全站红包
	 * @param data
	 * @param temp
	 * @return 拼装后的数据
	 */
	private String spellSystemRedDeloptData(String data, String[] temp) {
		// Site-wide variant used for clickable links. It has its own leading codes (11, 7, 200)
		// and keeps fields 2 to 15 as well.
		if(temp==null||temp.length<29)
			return data;
		if("2".equals(temp[28]))
			data+="11";
		else if("1".equals(temp[28]))
			data+="7";
		else if("3".equals(temp[28]))
			data+="200";

		// Order: fields 18 to 23, fields 2 to 15, then 24 to 27. The result is passed on as the
		// "message" extra of the next room.
		data += "@userid"+temp[18]+"@userid"+temp[19]+
				"@userid" +temp[20]+"@userid"+ temp[21]+"@userid"+temp[22]+"@userid"+temp[23]+
				"@userid" +temp[2]+"@userid"+ temp[3]+"@userid"+temp[4]+"@userid"+temp[5]+
				"@userid" +temp[6]+"@userid"+ temp[7]+"@userid"+temp[8]+"@userid"+temp[9]+
				"@userid" +temp[10]+"@userid"+ temp[11]+"@userid"+temp[12]+"@userid"+temp[13]+
				"@userid" +temp[14]+"@userid"+ temp[15]+"@userid"+temp[24]+"@userid" +temp[25]+
				"@userid" +temp[26]+"@userid"+temp[27];
		return data;
	}
	/**
	 * Asks for confirmation with the room owner's name inside bracket characters, then enters the
	 * room on the UI thread.
	 */
	private void  enterOtherRoomDialog(final ChatroomRsEntity entity, final String redEnvelopeStr){
		String title=getString(R.string.userinfo_res_broadcastreturn);
		String nickName="\u3016"+entity.username+"\u3017";
		String message = String.format(getString(R.string.chatroom_res_confirm_enterchatroom),nickName);
		MyDialog.getInstance().getAlertDialog(this, title, message, null, true, new UyiCommonCallBack() {
			@Override
			public void commonCallback(boolean isConfirm, String mTitle,
									   String mMessage) {
				if(isConfirm){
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
	 * Entering the current room again does nothing.
	 */
	private void  enterOtherRoom(final ChatroomRsEntity entity, final String redEnvelopeStr){
		if(!mChatroomRsEntity.roomid.equals(entity.roomid)){
			ChatroomSeparateEntity serviceEntity = MyApplicationProxy.getInstance().getmChatroom2ServiceEntity();
			// If the separate service is holding the target room it is stopped, so the new screen
			// does not run alongside it.
			if(serviceEntity!=null&&serviceEntity.mChatroomRs!=null&&serviceEntity.mChatroomRs.roomid.equals(entity.roomid)){
				stopService(new Intent(this, ChatroomSeparateService.class));
			}
			// Finishes first, then releases the player while keeping the hand-off flag.
			finish();
			mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
			// Cleared before the hop, matching the other places that start another activity.
			ChatroomActivity.isPressEnter=false;
			// The new instance reads "chatroomRs" and "message" in onCreate.
			Intent mIntent=new Intent(this,ChatroomSeparateActivity.class);
			mIntent.putExtra("chatroomRs",entity);
			if(!TextUtils.isEmpty(redEnvelopeStr))
				mIntent.putExtra("message",redEnvelopeStr);
			startActivity(mIntent);
	}

	}
	/**
	 * 判断是否可以进入房间信息
	 */
	private void isEnterRoomHandler(){
		
		// Asks the server whether this user may enter the room. The callback either leaves or
		// finishes the entry: the entry entity is stored and the panels are set up before the chat
		// join starts.
		ChatroomUtil.getInstance(this,mChatroomRsEntity).
		setType(type,mPosition).setEnterType("1").requestIsEnterChatroom(new UyiIsEnterChatroomCallBack() {
			
			@Override
			public void isEnterCallback(boolean result, String info,final IsEnterChatroomEntity entity,IsEnterChatroomRs isEnterChatroomRs) {
				// true means entry is refused. The kick request is sent with true, the server text
				// is shown and the screen closes.
				if(result){
					ChatroomUtil.getInstance(ChatroomSeparateActivity.this,mChatroomRsEntity).tichuChatroom(mChatroomRsEntity,true);
					mMyDialog.getToast(getApplicationContext(), info);
					finish();
				}else {
					// initEnterRoomTip may show a toast, show a dialog, finish or exit the
					// process, and returns whether to continue.
					if(initEnterRoomTip(entity)){
						mIsEnterChatroomEntity=entity;
						// Red-envelope labels come from the entry result's red list.
						mChatroomActivityHolder.redenvelop_layout.setRedEnvelopData(entity.redlist).intRedLableLayout();
						if(isEnterChatroomRs!=null){
							// The guide logic is built only on the first entry result that carries
							// the entry response. Later results reuse it.
							if(mUserGuideListLogic==null){
								// For H5 follow requests: following the current room's owner goes
								// through the video logic, and any other id is sent as request
								// 1010 with room id "-1".
								UyiLiveInterface.IH5AttentionCallBack callback = new UyiLiveInterface.IH5AttentionCallBack() {
									@Override
									public void attentionCallBack(MessageEntityRs rs) {
										if(rs != null && !TextUtils.isEmpty(rs.friendid)){
											String userid = mLoginEntity != null ? mLoginEntity.userid : "-1";
											String videoid = "-1";
											boolean isFriend = false;
											if(mChatroomRsEntity != null && !TextUtils.isEmpty(mChatroomRsEntity.roomid) && mChatroomRsEntity.roomid.equals(rs.friendid)){
												isFriend = true;
												videoid = mChatroomRsEntity.roomid;
											}
											if(isFriend){
												mChatroomVideoViewLogic.addAttentionLogic();
											}else{
												UyiAttentionManageLogic attentionLogic = UyiAttentionManageLogic.getIntance(ChatroomSeparateActivity.this);
												attentionLogic.setIsToast(true);
												attentionLogic.httpRequest(new UyiAttentionManageLogic.UyiAttentionCallback() {
													@Override
													public void addAttentionResult(boolean b, FriendAttendEntity rs) {

													}
												}, 1010, userid, rs.friendid, videoid);
											}
										}
									}
								};
								// Guide logic gets the entry result's guide list and may show the
								// first-entry dialog.
								mUserGuideListLogic = new UserGuideListLogic(ChatroomSeparateActivity.this,isEnterChatroomRs.guidelist,callback);
								mUserGuideListLogic.handlerFirstEnterRoomDialogLogic();
							}
						}
						if(addFunctionLogic!=null){
							addFunctionLogic.setDynamicTaskData(entity.taskkey);
						}
						// Audience logic built with the entry ptime and the room id. This activity
						// receives its audience-count and function callbacks.
						mAudienceListLogic=new AudienceListLogic(ChatroomSeparateActivity.this,
								mIsEnterChatroomEntity.ptime,mChatroomRsEntity.roomid,1);
						mAudienceListLogic.setmRoomStyle(1);
						mAudienceListLogic.setLookModel(lookModel);
						mAudienceListLogic.setPeopelChangedCallBack(ChatroomSeparateActivity.this);
						mAudienceListLogic.setCallBack(ChatroomSeparateActivity.this);
						// Passes the server's start count and a refresh interval derived from the
						// server mark.
						mChatroomTabsLogic.setPersonNumline(entity.startcount);
						mChatroomTabsLogic.setPublicChatLoopTime(ChatroomUtil.getPublicChatReflashTime(entity.servermark));
						// Copies share data and D levels, then updates views on the UI thread. It
						// runs before the join so the nickname uses these levels.
						setIsEnterChatroomInfo(entity);
						// Joining the chat starts only after entry is allowed.
						createMultiUserChat("3");
						// Called with false on the allowed path, unlike the true used when entry
						// is refused.
						ChatroomUtil.getInstance(ChatroomSeparateActivity.this,mChatroomRsEntity).tichuChatroom(mChatroomRsEntity,false);
						// "-1" means no limit. A numeric limit caps the input, so "30" allows at
						// most 30 characters.
						if(entity.r_auth!=null&&!"-1".equals(entity.r_auth.limit)&& CommonData.isNumeric(entity.r_auth.limit))
						{
							int limit = Integer.valueOf(entity.r_auth.limit);
							mChatroomActivityHolder.send_msg.setFilters(new InputFilter[] {new InputFilter.LengthFilter(limit)});
						}
						if(mPopularLoveLogic!=null){
							mPopularLoveLogic.setUserGuideListLogic(mUserGuideListLogic);
							mPopularLoveLogic.initBallonIsShow(entity.servermark);
							if(entity.r_auth!=null){
								mPopularLoveLogic.sendPopularLove(entity.r_auth.btime, entity.r_auth.bcount);
							}
							mPopularLoveLogic.updataIsVBalloon(entity.isvballoon);
							// The award balloons are handed over 500 ms later.
							mHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									mPopularLoveLogic.setAwardBallonData(entity.blist);									
								}
							}, 500);
						}
						if(mChatroomVideoViewLogic!=null){
							// Stores the follow state from the entry result, then refreshes the
							// follow button and the room sound setting.
							ChatroomUtil.getInstance(ChatroomSeparateActivity.this,mChatroomRsEntity).saveFriendInfo(mChatroomRsEntity,entity.isattention);
							mChatroomVideoViewLogic.setIsAttention();
							mChatroomVideoViewLogic.setIsCloseRoomSound(mChatroomRsEntity.roomid,mIsEnterChatroomEntity.f_roomid, mIsEnterChatroomEntity.isclosesound);
						}
						// The small header shows the entry result's share image, with the default
						// image on error.
						Glide.with(ChatroomSeparateActivity.this)
								.load(entity.s_image)
								.error(R.drawable.default_visitor)
								.into(mChatroomActivityHolder.small_header_imageview);
					}
				}
			}
		});
	}
	/**
	 * @return 是否继续进入房间
	 */
	private boolean initEnterRoomTip(IsEnterChatroomEntity entity) {
		//进入房间的结果 1 成功 2 不成功，提示后关闭房间  3 继续进入
		//4 提示后继续进入  5 弹出对话框后继续进入  6为强制退出客户端
		
		if(TextUtils.isEmpty(entity.o_type)||"1".equals(entity.o_type)){
			// An empty or "1" o_type continues straight in.
			return true;
		}else if("2".equals(entity.o_type)){
			// Type 2 shows the optional text and closes the screen.
			if(!TextUtils.isEmpty(entity.o_content))
				mMyDialog.getToast(ChatroomSeparateActivity.this, entity.o_content);
			finish();
		}else if("3".equals(entity.o_type)){
			return true;
		}else if("4".equals(entity.o_type)){
			if(!TextUtils.isEmpty(entity.o_content))
				mMyDialog.getToast(ChatroomSeparateActivity.this, entity.o_content);
			return true;
		}else if("5".equals(entity.o_type)){
			// Type 5 shows a dialog whose answer is ignored, and entry continues.
			mMyDialog.getAlertDialog(this, entity.o_title, entity.o_content, null, true, new UyiCommonCallBack() {
				
				@Override
				public void commonCallback(boolean isConfirm, String title,
						String errorInfo) {
					
				}
			});
			return true;
		}else if("6".equals(entity.o_type)){
			if(!TextUtils.isEmpty(entity.o_content))
				mMyDialog.getToast(ChatroomSeparateActivity.this, entity.o_content);
			// Type 6 ends the whole process right after posting the toast.
			System.exit(0);
		}else{
			return true;
		}
		// Reached only by types 2 and 6.
		return false;
	}

	/**
	 * 设置进入房间之后的第一次信息
	 */
	private void setIsEnterChatroomInfo(IsEnterChatroomEntity entity) {
		// Share data and the D levels are taken before the UI update. The levels must be set
		// before createMultiUserChat builds the nickname.
		createShareData();
		if(mIsEnterChatroomEntity!=null){
			mD_CLevel=mIsEnterChatroomEntity.d_clevel;
			mD_BLevel=mIsEnterChatroomEntity.d_blevel;
		}
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(mIsEnterChatroomEntity!=null){
					if(mChatroomVideoViewLogic!=null){
						mChatroomVideoViewLogic.setIsEnterChatroomEntity(entity);
					}
					// Gift-rank header gets the server mark, room type 1, headline and balloon
					// counts and the rank list, then builds its items.
					mChatroomActivityHolder.gift_rank_layout.setServermark(mIsEnterChatroomEntity.servermark)
							.setRoomType(1)
							.setHeadLineNum(mIsEnterChatroomEntity.tcount)
							.setBallonNum(mIsEnterChatroomEntity.userpopular)
							.setGiftRankInfo(mIsEnterChatroomEntity.grlist)
							.starAddItemView();
					// An empty count keeps the room entity's count.
					if(!TextUtils.isEmpty(mIsEnterChatroomEntity.count)){
						mChatroomRsEntity.count=mIsEnterChatroomEntity.count;
						setAudienceNum(mChatroomRsEntity.count);
					}

					if(!TextUtils.isEmpty(entity.groupid)){
						mChatroomRsEntity.groupid=entity.groupid;
					}
					if(!TextUtils.isEmpty(entity.agshortname)){
						mChatroomRsEntity.agshortname=entity.agshortname;
					}
					// The watermark is HTML and is rendered with Html.fromHtml.
					if(!TextUtils.isEmpty(entity.watermark)){//正能量水印
						mChatroomActivityHolder.watermark_tv.setText(Html.fromHtml(entity.watermark));
					}
				}

			}
		});
		
	}


	/**
	 * Runs on the message thread. It pauses 50 ms so a burst of packets is handled as one batch,
	 * then drains everything queued.
	 */
	private void handlerMulitChatroomMessage(){
		// Reentry guard: a nested call while a batch runs returns at once.
		if(!isChatroomMessageRun){
			isChatroomMessageRun=true;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
			// With an empty queue suspend is not called, so the thread keeps looping with 50 ms
			// pauses until a batch empties the queue.
			if(chatroomMessageQueue.size()>0){
				ArrayList<Message> array=new ArrayList<Message>();
				// drainTo moves all current items at once. Packets added meanwhile wait for the
				// next pass.
				chatroomMessageQueue.drainTo(array);
				int size=array.size();
				for (int i = 0; i < size; i++) {
					handlerChatroomMessage(array.get(i));
				}
				// The nested call here returns at once because the guard is still set, and the
				// thread's loop runs the next pass. The thread is suspended only when a drain
				// leaves the queue empty.
				if(chatroomMessageQueue.size()>0){
					handlerMulitChatroomMessage();
				}else{
					if(mMessageThread!=null)
						mMessageThread.suspend();
				}
			}
			isChatroomMessageRun=false;
		}
	}

	/*
	 * Sorts an incoming chat-room message by its type code and routes it to the public or
	 * private lists, to animations, gifts and other handlers.
	 */
private void handlerChatroomMessage(final Message message) {
		// Each body is "@userid"-separated with its type code first. Codes with a "99" prefix are
		// handled like the plain code in most branches.
		final String body= message.getBody();
		// Limit -1 keeps trailing empty fields, so index positions stay fixed; for example
		// "a@useridb@userid" gives ["a","b",""].
		final String bodys[]=body.split("@userid",-1);
		// The branches are independent ifs, so one body can match several of them; type 11, for
		// example, is shown publicly and also checked as a kick. Any exception ends the remaining
		// branches for that body.
		try {
			if(("22".equals(bodys[0])|| "9922".equals(bodys[0]))
					|| ("28".equals(bodys[0])|| "9928".equals(bodys[0]))
					|| ("47".equals(bodys[0])|| "9947".equals(bodys[0])))
			{
				// Red-envelope message: shown publicly, then opened by special dialog, knock popup
				// or label.
				if(bodys.length > 2) {
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);

					// Codes 22 and 28 open the knock popup, while 47 only adds a label.
					boolean needKnock = true;
					RedInfoEntity redentity = new RedInfoEntity();
					if ("22".equals(bodys[0]) || "9922".equals(bodys[0])) {
						redentity.type = "5";
						needKnock = true;

					} else if ("28".equals(bodys[0]) || "9928".equals(bodys[0])) {
						redentity.type = "6";
						needKnock = true;

					} else if ("47".equals(bodys[0]) || "9947".equals(bodys[0])) {
						redentity.type = "7";
						needKnock = false;
					}

					// Field 12 is a Base64 JSON with an optional special dialog and send time. The
					// envelope details come from fields 1 to 7 and 11.
					if (bodys.length > 12) {
						String Base64UidJson = CommonData.getUidFromBase64(bodys[12]);
						JSONObject jsonobject = new JSONObject(Base64UidJson);
						String specialdialogjson = jsonobject.has("specialdialogjson") ? jsonobject.getString("specialdialogjson") : "";
						String sendTimes = jsonobject.has("time") ? jsonobject.getString("time") : "";
						redentity.time = sendTimes;
						redentity.username = bodys[1];
						redentity.userid = bodys[2];
						redentity.talentlevel = bodys[3];
						redentity.richlevel = bodys[4];
						redentity.role = bodys[5];
						redentity.headiconurl = bodys[6];
						redentity.sign = bodys[7];
						redentity.content = bodys[11];
						if (!TextUtils.isEmpty(specialdialogjson)) {
							redentity.dialog_key = new Gson().fromJson(specialdialogjson, GetDialogInfoEntity.class);
							if (redentity.dialog_key != null) {
								mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(redentity);
							} else {
								if (needKnock) {
									showKnockRedenvelopes(body, false);
								} else {
									mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(redentity);
								}
							}
						} else {
							if (needKnock) {
								showKnockRedenvelopes(body, false);
							} else {
								mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(redentity);
							}
						}
					}else{
						if (needKnock) {
							showKnockRedenvelopes(body, false);
						}
					}

				}
			}
			// Type 17 audience message: field 6 holds the new count. Only numeric counts above 50
			// are stored in the room entity, and the screen text is not changed here.
			if(("17".equals(bodys[0]))&&mChatroomTabsLogic != null){
				if(CommonData.isNumeric(bodys[6]) && !"0".equals(bodys[6])){
					if(mChatroomTabsLogic != null && Integer.valueOf(bodys[6]) > 50){
						mChatroomRsEntity.count=bodys[6];
					}
				}
			}
			// Gift message: the gift is looked up by product id in field 14. Its image is fetched
			// before the effects are handled.
			if ("5".equals(bodys[0]) || "995".equals(bodys[0])||
					"4".equals(bodys[0])|| "994".equals(bodys[0])) {
				final GoodsListRsEntity entity=UyiRequestGiftList.getGiftList().get(bodys[14]);
				if(entity!=null){
					// The callback passes the bitmap and true, so the gift also appears in the
					// chat area.
					UyiImageCacheHandler.getInstance(ChatroomSeparateActivity.this).handlerGiftImage(entity.pburl, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
						
						@Override
						public void getDrawable(Drawable result) {
							BitmapDrawable bitmapDrawable=(BitmapDrawable) result;
							handlerGiftImageCacheLogic(body, bodys, message,entity,bitmapDrawable.getBitmap(),true);
						}
					});
					
				}else{
					// An unknown product id makes the gift stock reload on the UI thread. This
					// body's effects are skipped.
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							if(mChatroomRsEntity!=null){
								SendGiftPopView.getInstance(ChatroomSeparateActivity.this).requestGiftKuCun(mChatroomRsEntity.roomid);
							}
						}
					});
				}
			}
			
			/**公屏消息**/
			if (("-1".equals(bodys[0])||"99-1".equals(bodys[0]))
					|| ("0".equals(bodys[0])|| "990".equals(bodys[0]))
					|| ("3".equals(bodys[0])|| "993".equals(bodys[0]))
					|| ("11".equals(bodys[0])|| "9911".equals(bodys[0]))
					|| ("12".equals(bodys[0])|| "9912".equals(bodys[0]))) {
				// Only type 0/990 bodies are checked for an immediate repeat.
				boolean needBreak=false;
				if ("0".equals(bodys[0]) || "990".equals(bodys[0])) {
					if (body.equals(lastPublicMessage)) {
						needBreak=true;
					} else {
						lastPublicMessage = body;
						needBreak=false;
					}
					
					
				}
				// The user's own type 0 message is added only from its local echo, so the server
				// copy is dropped. Field 2 is the sender id, and field 6 is used for the stealth
				// check.
				if (mLoginEntity != null&&bodys.length>2&&("0".equals(bodys[0])|| "990".equals(bodys[0]))
						&&(bodys[2].equals(mLoginEntity.userid)||ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) {
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))&&!needBreak) {

						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					}
				}else{
					// Messages from others and the other public codes go straight in, unless they
					// repeat.
					if (!needBreak) {
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					}
				}
			}
			
			/**私聊记录**/
			if ("6".equals(bodys[0])|| "996".equals(bodys[0])
					|| ("7".equals(bodys[0])|| "997".equals(bodys[0])) 
					) {
				// needBreak stays false in this branch because it only handles types 6 and 7.
				boolean needBreak=false;
				if ("0".equals(bodys[0]) || "990".equals(bodys[0])) {
					if (body.equals(lastPrivateMessage)) {
						needBreak=true;
					} else {
						lastPrivateMessage = body;
						needBreak=false;
					}
				}

				
				// Own private messages are added only from their local echo, and
				// setPrivateMessageLogic also drops repeats.
				if(mLoginEntity!=null&&bodys.length>2
						&&(bodys[2].equals(mLoginEntity.userid)||ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))
						&&("6".equals(bodys[0])|| "996".equals(bodys[0])|| ("7".equals(bodys[0])|| "997".equals(bodys[0])))){
					if(ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))){
						setPrivateMessageLogic(body);
					}
				}else{
					// Visitors match a type 7 target id in field 8 against the XMPP connection id,
					// which is what the visitor nickname carries.
					if(mLoginEntity==null){
						XMPPConnection mXMPPConnection= XmppManager.getInstance().getConnection();

						if(mXMPPConnection!=null){
							if("7".equals(bodys[0])||"997".equals(bodys[0])){
								if(bodys.length>=9){
									if(bodys[8].equals(mXMPPConnection.getConnectionID())){
										if(!needBreak){

											mPrivateMessageList.add(body);
											mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
										}
									}
								}
							}
						}
					}else if(mLoginEntity!=null){
						// Logged-in users take type 7 when field 8 is their id or field 12 passes
						// the stealth check.
						if(("7".equals(bodys[0])|| "997".equals(bodys[0]))){
							if(bodys.length>=13){
								if((bodys[8].equals(mLoginEntity.userid)||ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid))){
								 	setPrivateMessageLogic(body);
								}
							}
						}
					}
				}
			}
			
			// Type 13 luck message: field 8 is the show mode. "0" means private only, "1" both,
			// "2" and unknown values public only. Without field 8 it is public only.
			if("13".equals(bodys[0])|| "9913".equals(bodys[0])){
				boolean addPrivate=false;
				boolean addPublic=true;
				if(bodys.length>=9){
					if ("0".equals(bodys[8]) || "show0".equals(bodys[8])) {
						addPrivate=true;
						addPublic=false;
					} else if ("1".equals(bodys[8]) || "show1".equals(bodys[8])) {
						addPrivate=true;
						addPublic=true;
					} else if ("2".equals(bodys[8]) || "show2".equals(bodys[8])) {
						addPrivate=false;
						addPublic=true;
					}else{
						addPrivate=false;
						addPublic=true;
					}
				}
					// The private copy goes only to the sender (field 2, or stealth field 6).
					if(mLoginEntity!=null&&bodys.length>=7){
						if(mLoginEntity.userid.equals(bodys[2])||ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)){
							if(addPrivate){
								setPrivateMessageLogic(body);
							}

						}
					}
				if(addPublic){
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}
			
			// Type 16 level-up: field 7 is the sub-type and field 8 the new level. For riches the
			// sender must be this user; for talent and experience it is the target (field 10, or
			// stealth field 14).
			if("16".equals(bodys[0])|| "9916".equals(bodys[0])){
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				if("1".equals(bodys[7])){
					if(mLoginEntity!=null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)){
						if(mLoginEntity.userid.equals(bodys[2])||ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)){
							setPrivateMessageLogic(body);
							// The new level is saved to the database, and the nickname is rebuilt
							// to carry it.
							mLoginEntity.richeslevel=bodys[8];
							LoginService mLoginService =new LoginService();
							mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
							changeMultiUserChatNickName();
						}
					}
				}else if("2".equals(bodys[7])){
					if(mLoginEntity!=null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)){
						if(mLoginEntity.userid.equals(bodys[10])||ChatroomUtil.isRealUserToStealth(bodys[14], mLoginEntity.userid)){
							setPrivateMessageLogic(body);
							mLoginEntity.talentlevel=bodys[8];
							LoginService mLoginService =new LoginService();
							mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
							changeMultiUserChatNickName();
						}
					}
				}else if("3".equals(bodys[7])){
					if(mLoginEntity!=null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)){
						if(mLoginEntity.userid.equals(bodys[10])||ChatroomUtil.isRealUserToStealth(bodys[14], mLoginEntity.userid)){
							setPrivateMessageLogic(body);
							mLoginEntity.experiencelevel=bodys[8];
							LoginService mLoginService =new LoginService();
							mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
							changeMultiUserChatNickName();
						}
					}
				}
			}
			
			// Type 11 kick: field 8 is the target, with stealth on field 12. Field 1 goes into the
			// toast, and handler code 5 closes the screen.
			if("11".equals(bodys[0])|| "9911".equals(bodys[0])){
				if(mLoginEntity!=null){
					if(mLoginEntity.userid.equals(bodys[8])||ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid)){
						//退出chatroom
						ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity).tichuChatroom(mChatroomRsEntity,true);
						sendHandlerMessage(bodys[1], 5, 0);
					}
				}
			}
			
			// Type 12 ban on this user.
			if("12".equals(bodys[0])|| "9912".equals(bodys[0])){
				//被禁言
				if(mLoginEntity!=null){
					if(mLoginEntity.userid.equals(bodys[8])||ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid)){
						// Stores 300 seconds. Handler code 6 then takes 2 off every 2 s, so the
						// input reopens after about five minutes.
						SharePreferenceSave.getInstance(ChatroomSeparateActivity.this).saveOnlyParameters(ConstantUtil.BANCHATTIME, String.valueOf(300));
						sendHandlerMessage(bodys[1], 6, 0);
						
						mPrivateMessageList.add(body);
						mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
						
					}
				}
			}
			
			// Type 15 balloons: own messages only from the local echo.
			if("15".equals(bodys[0])|| "9915".equals(bodys[0])){
				if(mLoginEntity!=null&&bodys.length>2
						&&(bodys[2].equals(mLoginEntity.userid)||ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))
						&&"15".equals(bodys[0])){
					if(ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))){
						if("15".equals(bodys[0])){
							sendHandlerMessage(body, 9, 0);
						}
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					}
				}else{
					// Only plain "15" adds the balloon count (handler code 9 reads field 9), while
					// 9915 is only shown.
					if("15".equals(bodys[0])){
						sendHandlerMessage(body, 9, 0);
					}
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}
			
			//进场消息
			if("18".equals(bodys[0])|| "9918".equals(bodys[0])){
				
				// Field 8 is an image URL. When the bitmap is not in the memory cache, code 22
				// loads it first and then shows the line.
				if(bodys.length>8&& !KOStringUtil.getInstance().isNull(bodys[8])){
					Bitmap mBitmap=mImageLoader.getMemoryCache().get(UyiImageCacheHandler.getFileName(bodys[8]));
					if(mBitmap!=null){
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					}else{
						sendHandlerMessage(body, 22, 0);
					}
				}else{
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
				
				//座驾/守护 添加
				if(mSave!=null&&"1".equals(mSave.getParameterSharePreference("enteranim"))){
					// Entry trails play only on the public tab: the car trail from field 9 as type
					// "1", the guardian trail from field 10 as type "2" with the image for
					// guardian level field 5.
					if(mChatroomTabsLogic.getCurrentChatType()==100){
						ChatroomAnimTrailEntity mChatroomAnimTrailEntity=null;
						if(bodys.length>9&& !KOStringUtil.getInstance().isNull(bodys[9])){
							mChatroomAnimTrailEntity=new Gson().fromJson(bodys[9], ChatroomAnimTrailEntity.class);
							if(mChatroomAnimTrailEntity!=null&&mChatroomAnimTrailEntity.list!=null&&mChatroomAnimTrailEntity.list.size()>0){
								mChatroomAnimTrailEntity.type="1";
								bottomAnimals.add(mChatroomAnimTrailEntity);
							}
						}
						
						if(bodys.length>10&& !KOStringUtil.getInstance().isNull(bodys[10])){
							mChatroomAnimTrailEntity=new Gson().fromJson(bodys[10], ChatroomAnimTrailEntity.class);
							String icoUrl=ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity).getGuardianPlayImage(bodys[5]);
							if(mChatroomAnimTrailEntity!=null&&mChatroomAnimTrailEntity.list!=null&&mChatroomAnimTrailEntity.list.size()>0){
								mChatroomAnimTrailEntity.type="2";
								mChatroomAnimTrailEntity.carbimage = icoUrl;
								bottomAnimals.add(mChatroomAnimTrailEntity);
							}
						}
						
						// One pending trail goes to handler code 28 when a trail was parsed and
						// the bottom animator reports it is not all finished.
						if(mChatroomAnimTrailEntity!=null&&!mBottomAnimManageLogic.allAnimalIsFinish()){
							if(bottomAnimals.size()>0){
								sendHandlerMessage(bottomAnimals.remove(0), 28, 0);
							}
						}
					}
				}
				
				//动态效果添加
				if(mChatroomTabsLogic.getCurrentChatType()==100&&bodys.length>11&& !KOStringUtil.getInstance().isNull(bodys[11])){
					// Field 11 is an entry-effect JSON parsed on the UI thread. Fields 1 to 7 give
					// the user details, and only isshownew "2" plays the effect.
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							EntereffectKey mAddEntereffectKey=new Gson().fromJson(bodys[11], EntereffectKey.class);
							mAddEntereffectKey.nickname=bodys[1];
							mAddEntereffectKey.userid=bodys[2];
							mAddEntereffectKey.talentLevel=bodys[3];
							mAddEntereffectKey.userLevel=bodys[4];
							mAddEntereffectKey.role=bodys[5];
							mAddEntereffectKey.headerImage=bodys[6];
							mAddEntereffectKey.tip=bodys[7];
							if(mAddEntereffectKey!=null&&"2".equals(mAddEntereffectKey.isshownew)){
								new EnterMobilizationEffectAnimal(ChatroomSeparateActivity.this, mChatroomRsEntity, mAddEntereffectKey).init();
							}
						}
					});
				}
			}
			
			if("23".equals(bodys[0])|| "9923".equals(bodys[0])){
				boolean otherPrivate = mLoginEntity!=null&&bodys.length>2
						&&(bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid));
				// Own type 23 goes to both lists, but only from the local echo. Messages from
				// others go public only.
				if(otherPrivate){
					if(ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))){
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
						setPrivateMessageLogic(body);
					}
				}else{
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}
			
			// Type 24 unban. The private line goes to this user when they are the sender.
			if("24".equals(bodys[0])|| "9924".equals(bodys[0])){
				if(mLoginEntity!=null&&bodys.length>2){
					if(bodys[2].equals(mLoginEntity.userid)||ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)){
						setPrivateMessageLogic(body);
					}
				}
				if(bodys.length>13&& !TextUtils.isEmpty(bodys[13])){
					String Base64UidJson = CommonData.getUidFromBase64(bodys[13]);
					if(!TextUtils.isEmpty(Base64UidJson)){
						JSONObject mkickroomJson=new JSONObject(Base64UidJson);
						if(mChatroomRsEntity!=null&&!TextUtils.isEmpty(mChatroomRsEntity.roomid)){
							// Field 13 is a Base64 JSON. Type "1" addressed to this user cancels
							// the ban timer, clears the stored ban time and posts code 7.
							String type=Base64UidJson.contains("type")?mkickroomJson.getString("type"):"";
							if("1".equals(type)&&bodys[2].equals(mLoginEntity.userid)){
								if(mTimer!=null){
									mTimer.cancel();
								}
								SharePreferenceSave.getInstance(ChatroomSeparateActivity.this).saveOnlyParameters(ConstantUtil.BANCHATTIME, "0");
								sendHandlerMessage(bodys[1], 7, 0);
							
								mPublicMessageList.add(body);
								mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
								
							}
						}
					
					}
				}
				
			}
			//守护播放
			if("27".equals(bodys[0])|| "9927".equals(bodys[0])){
				// Type 27 guardian: the trail JSON is in field 17 and the guardian level image key
				// in field 5.
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				
				ChatroomAnimTrailEntity mChatroomAnimTrailEntity=new Gson().fromJson(bodys[17], ChatroomAnimTrailEntity.class);
				if(mChatroomAnimTrailEntity!=null){
					mChatroomAnimTrailEntity.type="2";
					mChatroomAnimTrailEntity.carbimage = ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity).getGuardianPlayImage(bodys[5]);
					sendHandlerMessage(mChatroomAnimTrailEntity, 28, 0);
				}
			}
			if("29".equals(bodys[0])|| "9929".equals(bodys[0])){
				if(bodys.length>1){
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}
			// Type 30 opens a dialog with title field 2 and text field 3 via code 25.
			if("30".equals(bodys[0])|| "9930".equals(bodys[0])){
				sendHandlerMessage(body, 25, 0);
			}
			// Type 32 D-level message, shown publicly and privately to its sender.
			if("32".equals(bodys[0])|| "9932".equals(bodys[0])){
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				if(mLoginEntity!=null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)){
					if(mLoginEntity.userid.equals(bodys[2])||ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)){
						setPrivateMessageLogic(body);
					}
				}
			}
			if("36".equals(bodys[0])){
				if(bodys.length>=10){
					// Field 9 is a Base64 JSON whose mtype picks the connect-mic action: "1"
					// start, "3" cancel, "5" cancel PK.
					String codeUid=CommonData.getUidFromBase64(bodys[9]);
					JSONObject mtypejson=new JSONObject(codeUid);
					if(mtypejson.has("mtype")&&mtypejson.getString("mtype").equals("3")){
						mChatroomVideoViewLogic.cancelConnectMicro(bodys);
					}else if(mtypejson.has("mtype")&&mtypejson.getString("mtype").equals("1")){
						mChatroomVideoViewLogic.setChatroomConnectMicro(body);
					}else if(mtypejson.has("mtype")&&mtypejson.getString("mtype").equals("5")){
						mChatroomVideoViewLogic.cancelConmircPk(bodys,mtypejson);
					}
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}
			
			if("40".equals(bodys[0])){
				if(mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.userid)){
					// Type 40 replaces this user's speaking rights from field 2, then updates the
					// input limit and balloon timing.
					if(mLoginEntity.userid.equals(bodys[1])){
						if(mIsEnterChatroomEntity!=null){
							UserLimitEntity mUserLimitEntity=new Gson().fromJson(bodys[2], UserLimitEntity.class);
							if(mUserLimitEntity!=null){
									mIsEnterChatroomEntity.r_auth=mUserLimitEntity;
								if(!"-1".equals(mIsEnterChatroomEntity.r_auth.limit)&&	CommonData.isNumeric(mIsEnterChatroomEntity.r_auth.limit)){
									int limitnumber=Integer.valueOf(mIsEnterChatroomEntity.r_auth.limit);
									mChatroomActivityHolder.send_msg.setFilters(new InputFilter[] {new InputFilter.LengthFilter(limitnumber)});
								}
								if(mPopularLoveLogic!=null){
									mPopularLoveLogic.updataBallonlevel(mIsEnterChatroomEntity.r_auth.btime,
											mIsEnterChatroomEntity.r_auth.bcount);
								}
							}
						}
					}
				}
				
			}
			
			if("41".equals(bodys[0])){
				if(body.length()>1){
					RoomLinkStyleChangeEntity roomLinkStyleChangeEntity=new Gson().fromJson(bodys[2], RoomLinkStyleChangeEntity.class);
				}
			}
			
			if("42".equals(bodys[0])){
				if(!TextUtils.isEmpty(bodys[1])){
					// Type 42 switches anchors; ntime starts the countdown.
					AnchorInfoEntity mAnchorInfoEntity=new Gson().fromJson(bodys[1], AnchorInfoEntity.class);
					if(mAnchorInfoEntity!=null){
		            	startCountDown(mAnchorInfoEntity,mAnchorInfoEntity.ntime);
					}
				}
			}

			if("45".equals(bodys[0])){
				parse45(bodys);
			}

			if("46".equals(bodys[0])){
				parse46(bodys);
			}
			
			//添加功能
            if("52".equals(bodys[0])){
            	// Type 52 adds a function: field 1 is a Base64 FunctionItem. Its tasktype becomes
            	// its type, so functionCallback switches on it. It runs on the UI thread because
            	// it may open popups.
            	mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						try {
							if(bodys.length>1&&!TextUtils.isEmpty(bodys[1])){
								String Base64UidJson = CommonData.getUidFromBase64(bodys[1]);
								FunctionItem mFunctionItem=new Gson().fromJson(Base64UidJson, FunctionItem.class);
								if(mFunctionItem!=null){
									mFunctionItem.type=mFunctionItem.tasktype;
									// isvisitor "1" opens for everyone and "2" only when logged
									// in.
									if("1".equals(mFunctionItem.isvisitor)){//游客能参与
										functionCallback(mFunctionItem);
									}else if("2".equals(mFunctionItem.isvisitor)){
										if(mLoginEntity!=null){
											functionCallback(mFunctionItem);
										}
									}
								}
							}
						} catch (Exception e) {
						}
					}
				});
			}
            
            if("50".equals(bodys[0])){
        			mPublicMessageList.add(body);
        			mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
            }
            
            if("53".equals(bodys[0])){
	            	if(bodys.length>0){
	            		// Field 1 is a Base64 JSON. A non-empty privateandroid shows the body
	            		// privately and publicandroid shows it publicly.
	            		String Base64UidJson = CommonData.getUidFromBase64(bodys[1]);
		            	JSONObject mGrayJson=new JSONObject(Base64UidJson);
		            	if(Base64UidJson!=null){
		            		String privateandroid=mGrayJson.has("privateandroid")?mGrayJson.getString("privateandroid"):"";
		            		String publicandroid=mGrayJson.has("publicandroid")?mGrayJson.getString("publicandroid"):"";
		            		if(!TextUtils.isEmpty(privateandroid)){
		            			mPrivateMessageList.add(body);
		    					mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
		            		}
		            		if(!TextUtils.isEmpty(publicandroid)){
		            			mPublicMessageList.add(body);
		                		mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);	
		            		}
		            		
		            		
		            	}
	            	}
            }
            
            // Type 54 room mute: fields 1 to 3 go to the video logic.
            if("54".equals(bodys[0])){//房间闭麦设置
            	if(bodys!=null&&bodys.length>=4){
            		if(mChatroomVideoViewLogic!=null){
            			mChatroomVideoViewLogic.setIsCloseRoomSound(bodys[1], bodys[2], bodys[3]);
            		}
            	}
            }
            
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * bfmiao is the number of seconds before the stream switches to the new anchor. Positive
	 * values count down with images, 0 switches at once, and "-1" goes back to the room's own
	 * anchor.
	 */
	private void startCountDown(final AnchorInfoEntity anchorInfoEntity ,String bfmiao){
		if(CommonData.isNumeric(bfmiao)){
			int num = Integer.valueOf(bfmiao);
			if(num > 0){
				// For example, "5" gives a 5000 ms timer ticking each second.
				final int downTime = num*1000;
				// The countdown images come from the array resource; index i is shown when i
				// seconds remain.
				final TypedArray typedArray = getResources().obtainTypedArray(R.array.countdown);
				if(countDownTimer != null){
					countDownTimer.cancel();
				}
				// CountDownTimer needs a looper thread, so it is created in the UI post.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mChatroomActivityHolder.countdown_iv.setVisibility(View.VISIBLE);
						countDownTimer = new CountDownTimer(downTime,1000){
							@Override
							public void onTick(long l) {
								if(typedArray != null){
									int len = typedArray.length();
									// The remaining time is rounded down to seconds, so the first
									// tick of a 5000 ms timer shows frame 4. Indexes beyond the
									// array show nothing.
									int time = (int)(l/1000);
									if(time < len){
										mChatroomActivityHolder.countdown_iv.setBackgroundDrawable(typedArray.getDrawable(time));
									}
								}
							}
							@Override
							public void onFinish() {
								mChatroomActivityHolder.countdown_iv.setVisibility(View.GONE);
								startChangePlayLink(anchorInfoEntity);
							}
						};
						countDownTimer.start();
					}
				});
			}else if(num == 0){
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mChatroomActivityHolder.countdown_iv.setVisibility(View.GONE);
					}
				});
				// Called directly. startChangePlayLink posts its own UI work.
				startChangePlayLink(anchorInfoEntity);
			}
		}else if(!TextUtils.isEmpty(bfmiao) && "-1".equals(bfmiao)){
			// "-1" clears the borrowed anchor from the entry data, the gift panel and the carom
			// panel, restores the room owner's header and name, and restarts the stream with the
			// room link from the anchor entity.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(anchorInfoEntity != null) {
						mChatroomRsEntity.roomVedioLink = anchorInfoEntity.a_roomVedioLink;
					}
					mIsEnterChatroomEntity.akey = null;
					mChatroomActivityHolder.countdown_iv.setVisibility(View.GONE);
					if(sendGiftPopView != null) {
						sendGiftPopView.setAkey(null);
					}
					if(null != mChatroomCaromLogic){
						mChatroomCaromLogic.goneDoubleStrike();
						mChatroomCaromLogic.setAkey(null);
					}
					Glide.with(MyApplicationProxy.getInstance().getApplication()).load(mChatroomRsEntity.userimage).error(R.drawable.default_visitor).into(mChatroomActivityHolder.small_header_imageview);
					mChatroomActivityHolder.name_textview.setText(mChatroomRsEntity.username);
					mChatroomVideoViewLogic.setIsAttention();
					mChatroomVideoViewLogic.releasePlayerVideo();
					mChatroomVideoViewLogic.initVideoViewUI();
				}
			});
		}
	}

	/**
	 * synchronized so a timer finish and a direct call cannot interleave their updates. Without a
	 * link nothing changes.
	 */
	private synchronized void startChangePlayLink(AnchorInfoEntity anchorInfoEntity){
		if(mChatroomVideoViewLogic == null || anchorInfoEntity == null){
			return;
		}
		if(TextUtils.isEmpty(anchorInfoEntity.a_roomVedioLink)){
			return;
		}
		// The anchor details are copied into the entry result, so later gift and room logic sees
		// the current anchor.
		setFridayRoomInfo(anchorInfoEntity);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mChatroomActivityHolder.countdown_iv.setVisibility(View.GONE);
				if(sendGiftPopView != null) {
					sendGiftPopView.changeSentToInfo(anchorInfoEntity);
				}
				if(null != mChatroomCaromLogic){
					mChatroomCaromLogic.goneDoubleStrike();
				}
				Glide.with(MyApplicationProxy.getInstance().getApplication()).load(anchorInfoEntity.a_headiconurl).error(R.drawable.default_visitor).into(mChatroomActivityHolder.small_header_imageview);
				mChatroomActivityHolder.name_textview.setText(anchorInfoEntity.a_username);
				mChatroomVideoViewLogic.setIsAttention();
				// The player restarts only when the link really changed.
				if(null != mChatroomRsEntity && !anchorInfoEntity.a_roomVedioLink.equals(mChatroomRsEntity.roomVedioLink)){
					mChatroomRsEntity.roomVedioLink = anchorInfoEntity.a_roomVedioLink;
					mChatroomVideoViewLogic.releasePlayerVideo();
					mChatroomVideoViewLogic.initVideoViewUI();
				}
			}
		});
	}

	private void setFridayRoomInfo(AnchorInfoEntity anchorInfoEntity){
		if(anchorInfoEntity != null && mIsEnterChatroomEntity != null) {
			// Created on first use, then the link and seven profile fields are copied.
			if(null == mIsEnterChatroomEntity.akey){
				mIsEnterChatroomEntity.akey = new AnchorInfoEntity();
			}
			mIsEnterChatroomEntity.akey.a_roomVedioLink = anchorInfoEntity.a_roomVedioLink;
			mIsEnterChatroomEntity.akey.a_userid = anchorInfoEntity.a_userid;
			mIsEnterChatroomEntity.akey.a_username = anchorInfoEntity.a_username;
			mIsEnterChatroomEntity.akey.a_talentlevel = anchorInfoEntity.a_talentlevel;
			mIsEnterChatroomEntity.akey.a_richlever = anchorInfoEntity.a_richlever;
			mIsEnterChatroomEntity.akey.a_headiconurl = anchorInfoEntity.a_headiconurl;
			mIsEnterChatroomEntity.akey.a_role = anchorInfoEntity.a_role;
			mIsEnterChatroomEntity.akey.a_roomtype = anchorInfoEntity.a_roomtype;
		}
	}
	
	/**
	 * Adds a private line unless it equals the previous one. It also notifies the tabs through
	 * their handler message 1.
	 */
	private void setPrivateMessageLogic(String PrivateMessage){
		if(null == mChatroomTabsLogic){
			return;
		}
		boolean isRepeat = false;//重复
		if(!TextUtils.isEmpty(PrivateMessage)){
			if(PrivateMessage.equals(lastPrivateMessage)){
				isRepeat = true;
			}else {
				lastPrivateMessage = PrivateMessage;
			}
		}
		if(!isRepeat){
			mPrivateMessageList.add(PrivateMessage);
			mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
			mChatroomTabsLogic.setHandlerMessage(1, null, 0L);
		}
	}
	/**
	 * 守护的mp3
	 */
	public MediaPlayer createLocalMp3(){
		// create returns a prepared player, and stop puts it in the stopped state, so the caller
		// must prepare it again before start.
		MediaPlayer mPlayer = MediaPlayer.create(this,R.raw.playguardian);
	    mPlayer.stop();
	    return mPlayer;
	}

	/**
	 * Safe from any thread: the message is queued to the main-looper handler. The codes are listed
	 * in RefreshHandler.
	 */
	private void sendHandlerMessage(Object object,int what,long delayMillis){
		android.os.Message message = new android.os.Message();
		message.what = what;
		message.obj = object;
		mHandler.sendMessageDelayed(message, delayMillis);
	}

    /**
     * 敲红包的红包弹窗显示
     */
    private void showKnockRedenvelopes(final String content, final boolean isShowMyselfRed) {
        // Runs on the UI thread and only for logged-in users. The label strip is refreshed first,
        // then the knock popup opens.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mLoginEntity != null) {
                    if(mChatroomActivityHolder.redenvelop_layout != null) {
                        mChatroomActivityHolder.redenvelop_layout.updataRedEnvelopLable();
                    }
                    UyiRedEnvelopePopLogic.getInstance(ChatroomSeparateActivity.this)
                            .setRoomId(mChatroomRsEntity.roomid)
                            .showPopupWindow(content, isShowMyselfRed, new UyiLiveInterface.IRedEnvelopDialog() {
                                @Override
                                public void send23message(String msg, String sign) {
                                    try {
                                        // Grab results are sent to the room and echoed locally,
                                        // and a send error is ignored.
                                        muc.sendMessage(msg);
                                    } catch (XMPPException e) {
                                    }
                                    sendLocalMsgToChatroom(msg);
                                }

                                @Override
                                public void removeRedEnvbySign(String sign) {
                                    mChatroomActivityHolder.redenvelop_layout.removeViewBySign(sign);
                                }

                                @Override
                                public void sendCommodMessage(String sendmessage) {
                                    // Command replies go out as type 0 public lines from this
                                    // user.
                                    String message = "0@userid" + myNickName + "@userid" + sendmessage;
                                    try {
                                        muc.sendMessage(message);
                                    } catch (XMPPException e) {
                                    }
                                    sendLocalMsgToChatroom(message);
                                }
                            });

                }
            }
        });
    }

	/**
	 * Handles the effects of one gift message. A message sent by this user is handled only in its
	 * local echo, so the user's own gift is not shown twice.
	 */
	private void handlerGiftImageCacheLogic(String messageStr,
			String[] messages, Message receiveMessage,
			GoodsListRsEntity goodsEntity, Bitmap bitmap ,boolean isShowGiftFold) {
		// Field 13 is the gift count, defaulting to 1 when missing or not numeric.
		int groupCount = 1;
		try {
			groupCount = (messages.length > 13) ? Integer.parseInt(messages[13]) : 1;
		} catch (Exception e) {
		}
		//判断礼物是否是本房间发出的
		boolean isSameRoom = true;
		// Field 8 must match the current room, or the full animations are skipped.
		if(messages.length > 8){//防空
			if (null != mChatroomRsEntity && !TextUtils.isEmpty(mChatroomRsEntity.roomid)
					&& !mChatroomRsEntity.roomid.equals(messages[8])) {
				isSameRoom = false;
			}
		}
		String[] product = null;
		String multipleGift = "";
		if(messages.length >= 16){
			// With the nickname at 1 to 6 and the recipient at 7 to 12, field 15 holds "@zz"
			// extras as built in handlerSendGiftMessage: [2] is the gift group value, [3] the JSON
			// with isdefineanim and points, [6] the Base64 animation key.
			product = messages[15].split("@zz",-1);
		}
		if(null != product && product.length > 2) {
			multipleGift = product[2];
		}
		String isdefineAnim = null;
		JSONObject definejson = null;
		// Custom gesture data is parsed only when the body mentions isdefineanim.
		if(messageStr.contains("isdefineanim") && null != product && product.length > 3){
			try {
				definejson = new JSONObject(product[3]);
				isdefineAnim = definejson.getString("isdefineanim");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Animations run only while the video logic reports type "0".
		String currentType = "0";
		if(null != mChatroomVideoViewLogic) {
			currentType = mChatroomVideoViewLogic.getCurrentType();
		}
		String uidstring = "";
		if(messages.length >= 16){
			String[] product2 = messages[15].split("@zz",-1);
			if(null != product2 && product2.length > 6 && !TextUtils.isEmpty(product2[6])) {
				uidstring = CommonData.getUidFromBase64(product2[6]);
			}
		}
		// A present key describes several animation types to play.
		AnimkeyEntity animkeyEntity = null;
		if (!TextUtils.isEmpty(uidstring)) {
			animkeyEntity = new Gson().fromJson(uidstring, AnimkeyEntity.class);
		}
		// 自己发送的礼物只处理本地消息
		boolean isMyselfGift = null != mLoginEntity && messages.length > 2
				&& (messages[2].equals(mLoginEntity.userid) || (messages.length > 6 && ChatroomUtil
				.isRealUserToStealth(messages[6], mLoginEntity.userid)))
				&& ("5".equals(messages[0]) || "995".equals(messages[0]) ||
					"4".equals(messages[0]) || "994".equals(messages[0]));
		// Remote gifts, or this user's gift in its local echo.
		if (!isMyselfGift || ConstantUtil.LOCALMESSAGE.equals(receiveMessage.getProperty(ConstantUtil.LOCALMESSAGE))) {
			// 判断聊天区域是否显示连击礼物
			if(isShowGiftFold) {
				// The chat line follows the fold or refresh setting.
				handlerGiftFoldLogic(messageStr, groupCount);
			}
			//处理头部花朵显示
			if(messages.length >= 9 && mChatroomRsEntity.roomid.equals(messages[8])) {
				// Headline counts change only for gifts in this room.
				updateTopLineCount(goodsEntity,messages);
			}
			//播放礼物动画
			String isPlayGiftAnim = mSave.getParameterSharePreference("giftSpecialEffect");
			// The "giftSpecialEffect" preference must be "1", the gift must be in this room and
			// the body must have field 14.
			if(messages.length > 14 && isSameRoom && ("1".equals(isPlayGiftAnim))){
				if (null == mGoodsListService) {
					mGoodsListService = new GoodsListService();
				}
				GoodsListRsEntity goodsEntity1 = mGoodsListService
						.getGoodsByProductid(messages[14]);
				// The goods entry must exist locally.
				if (null != goodsEntity1 && "0".equals(currentType)) {
					if (null != animkeyEntity) {// 如果当前礼物 存在复合动画
						// issanim "1" suppresses the list. Otherwise each listed type plays: 1
						// single trail, 2 combination, 3 full-screen, 4 frame, 5 custom gesture.
						if(!"1".equals(animkeyEntity.issanim) && null != animkeyEntity.list && animkeyEntity.list.size() > 0){
							for (AnimTypeEntity animTypeEntity : animkeyEntity.list) {
								if(null != animTypeEntity){
									String type = animTypeEntity.type;
									switch (type)
									{
										case "1":
											playSingGiftAnim(goodsEntity1);
											break;
										case "5":
											playCustomGesutreAnim(definejson, bitmap);
											break;
										case "2":
											playCombinationAnim(messageStr, bitmap);
											break;
										case "4":
											playFrameAnim(messages[14], animkeyEntity);
											break;
										case "3":
											playScreenAnim(messages[14], animkeyEntity);
											break;
									}
								}
							}
						}
					}else{
						// Without a key the first match wins: full-screen, frame, custom gesture,
						// combination, then single trail.
						if(!TextUtils.isEmpty(goodsEntity1.svgaurl)){
							playScreenAnim(messages[14], null);//全屏礼物
						}else if(!TextUtils.isEmpty(goodsEntity1.frameurl)){
							playFrameAnim(messages[14], null);//帧动画
						}else if(!TextUtils.isEmpty(isdefineAnim) && isdefineAnim.equals("1")){//自定义
							playCustomGesutreAnim(definejson,bitmap);
						}else if(!TextUtils.isEmpty(multipleGift)){//复合礼物
							playCombinationAnim(messageStr,bitmap);//复合礼物
						}else if(!TextUtils.isEmpty(goodsEntity1.ganimlistjson)){
							playSingGiftAnim(goodsEntity1);//单礼物动画
						}
					}
				}
			}
		}

		// A gift of sgifttype "2" to this room, seen by a logged-in user, also launches balloons
		// of type "2" with no touch point.
		if(null != mLoginEntity && "2".equals(goodsEntity.sgifttype) && messages.length > 8 && mChatroomRsEntity.roomid.equals(messages[8])){
			onclickPopulerLoveLogic("2",-1,-1);
		}

	}

	/**
	 * Every touch is also sent to the topmost animation view, so full-screen effects can react to
	 * taps. Normal dispatch follows.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(null != mChatroomActivityHolder.svgorframanim_rl){
			int svgorframanim_rl = mChatroomActivityHolder.svgorframanim_rl.getChildCount();
			if(svgorframanim_rl > 0){
				View childView = mChatroomActivityHolder.svgorframanim_rl.getChildAt(svgorframanim_rl-1);
				childView.dispatchTouchEvent(ev);
			}
		}
        // Moving or lifting a finger stops a running entry-effect animation when the bottom area
        // holds more than one child.
        if(ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_UP){
			if(mChatroomActivityHolder.enter_room_animal_bottom_rl.getChildCount() > 1) {
				View mentereffect_rl = mChatroomActivityHolder.enter_room_animal_bottom_rl.findViewById(R.id.entereffect_rl);
				if(null != mentereffect_rl){
					Animation animation = mentereffect_rl.getAnimation();
					if(null != animation){
						mentereffect_rl.clearAnimation();
					}
				}
			}
		}

		String ischatroomtype = "0";
		if(null != mChatroomVideoViewLogic){
			ischatroomtype = mChatroomVideoViewLogic.getCurrentType();
		}
		// In video type "1" the small-screen button and the video are hit-tested by hand on
		// ACTION_UP. The button is tested first, and it must be visible.
		if ("1".equals(ischatroomtype)) {
			if(ev.getAction() == MotionEvent.ACTION_UP){
				boolean isInView = CommonData.isTouchPointInView(mChatroomActivityHolder.chatroom_smallscreen_iv, (int)ev.getRawX(),(int)ev.getRawY());
				if( isInView){
					if(mChatroomActivityHolder.chatroom_smallscreen_iv.getVisibility() == View.VISIBLE) {
						if (null != mChatroomVideoViewLogic) {
							mChatroomVideoViewLogic
									.onClick(mChatroomActivityHolder.chatroom_smallscreen_iv);
						}
					}
				}else{
					boolean isInView1 = CommonData.isTouchPointInView(mChatroomActivityHolder.videoview_layout, (int)ev.getRawX(),(int)ev.getRawY());
					if(isInView1){
						if(null != mChatroomVideoViewLogic){
							mChatroomVideoViewLogic.onClick(mChatroomActivityHolder.videoview_layout);
						}
					}
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

    /**
     * 更新头条数量
     * 
     * @param mGoodsListRsEntity
     * @param message_array
     */
    private void updateTopLineCount(GoodsListRsEntity mGoodsListRsEntity, String[] message_array) {
	// Only headline gifts (sgifttype "1") with a count in field 13 add to the headline number,
	// through code 23.
	if ("1".equals(mGoodsListRsEntity.sgifttype) && !TextUtils.isEmpty(message_array[13]))
	    sendHandlerMessage(message_array[13], 23, 0);
    }

    /**
     * 处理特效
     * @param chatMessage 聊天信息
     * @param receiveGiftCount 收到的礼物次数
     */
    private void handlerGiftFoldLogic(String chatMessage, int receiveGiftCount) {
	// "1" or an unknown value repeats the line, and "0" folds it.
	if ("1".equals(KEY_ROOMGIFTSPECIAL)) //礼物特效刷屏
	    showGiftShuaBingScreen(chatMessage, receiveGiftCount);
	else if ("0".equals(KEY_ROOMGIFTSPECIAL)) //礼物特效折叠
	    showGiftFoldScreen(chatMessage);
	else
	    showGiftShuaBingScreen(chatMessage, receiveGiftCount);
    }

    /**
     * Full-screen effects queue in ScreenAnimationLogic, created on first use with the entry
     * result's overlap flag (default "1"). Queueing runs on the UI thread.
     */
    private void playScreenAnim(final String productid, final AnimkeyEntity animkeyEntity) {
	String sisoveranim = "1";
	if (mIsEnterChatroomEntity != null)
	    sisoveranim = mIsEnterChatroomEntity.isoveranim;
	if (mScreenAnimationLogic == null)
	    mScreenAnimationLogic = new ScreenAnimationLogic(this, mChatroomActivityHolder.svgorframanim_rl, sisoveranim);
	mHandler.post(new Runnable() {
	    @Override
	    public void run() {
		if (mChatroomActivityHolder.svgorframanim_rl != null) {
		    mScreenAnimationLogic.addDataToQueue(productid, animkeyEntity, "3");
		}
	    }
	});
    }

    /**
     * Same lazy creation as the play methods, so callers always get an instance.
     */
    public ScreenAnimationLogic getScreenAnimationLogic() {
	String sisoveranim = "1";
	if (mIsEnterChatroomEntity != null)
	    sisoveranim = mIsEnterChatroomEntity.isoveranim;
	if (mScreenAnimationLogic == null)
	    mScreenAnimationLogic = new ScreenAnimationLogic(this, mChatroomActivityHolder.svgorframanim_rl, sisoveranim);
	return mScreenAnimationLogic;
    }

    /**
     * Frame animations use the same queue with kind "4"; the logic may be created inside the UI
     * post.
     */
    private void playFrameAnim(final String productid, final AnimkeyEntity animkeyEntity) {
	mHandler.post(new Runnable() {
	    @Override
	    public void run() {
		if (mChatroomActivityHolder.svgorframanim_rl != null) {
		    String sisoveranim = "1";
		    if (mIsEnterChatroomEntity != null)
			sisoveranim = mIsEnterChatroomEntity.isoveranim;
		    if (mScreenAnimationLogic == null)
			mScreenAnimationLogic = new ScreenAnimationLogic(ChatroomSeparateActivity.this, mChatroomActivityHolder.svgorframanim_rl, sisoveranim);
		    mScreenAnimationLogic.addDataToQueue(productid, animkeyEntity, "4");
		}
	    }
	});
    }

    private void playCustomGesutreAnim(JSONObject message_json, Bitmap viewBitmap) {
	gestureGiftAnimalLLogic.startGestureGiftAnim(mChatroomActivityHolder.hdgift_rl, message_json, viewBitmap);
    }

    private void playCombinationAnim(String message, Bitmap viewBitmap) {
	mChatroomGiftAnmiLogic.startGiftAnmi(message, viewBitmap);

    }

    /**
     * Single gift trail: a path list from the goods JSON, drawn at the top with the gift image.
     */
    private void playSingGiftAnim(GoodsListRsEntity mGoodsListRsEntity) {
	ChatroomAnimTrailEntity mChatroomAnimTrailEntity = new ChatroomAnimTrailEntity();
	ArrayList<AnimTrailEntity> arrayList = new Gson().fromJson(mGoodsListRsEntity.ganimlistjson, new TypeToken<ArrayList<AnimTrailEntity>>() {
	}.getType());
	// A null list leaves the entity's type unset, so handler code 28 skips it.
	if (arrayList != null) {
	    mChatroomAnimTrailEntity.type = "3";
	    mChatroomAnimTrailEntity.carbimage = "" + mGoodsListRsEntity.pburl;
	    mChatroomAnimTrailEntity.list = arrayList;
	    mChatroomAnimTrailEntity.isTopAnim = true;
	}
	sendHandlerMessage(mChatroomAnimTrailEntity, 28, 0);
    }

    /**
     * One public line. A copy also goes private when field 8 (or stealth field 12) is this user,
     * meaning the gift was sent to them.
     */
    private void showGiftFoldScreen(String chatMessage) {
	String[] chat_message_array = chatMessage.split("@userid", -1);
	mPublicMessageList.add(chatMessage);
	mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
	if (mLoginEntity != null && (mLoginEntity.userid.equals(chat_message_array[8]) || ChatroomUtil.isRealUserToStealth(chat_message_array[12], mLoginEntity.userid))) {
	    mPrivateMessageList.add(chatMessage);
	    mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
	}
    }

    /**
     * Adds one public line for each threshold in ChatroomUtil.mGiftCount up to the count. For
     * example, thresholds {1, 10, 30} with a count of 12 add lines ending in 1 and 10.
     */
    private void showGiftShuaBingScreen(String chatMessage, int receiveGiftCount) {
	String[] chat_message_array = chatMessage.split("@userid", -1);
	for (int i = 0; i < ChatroomUtil.mGiftCount.length && ChatroomUtil.mGiftCount[i] <= receiveGiftCount; i++) {
	    // Stops when the user is leaving, so lines are not added during exit.
	    if (!isRunShowChatMessage)
		return;
	    mPublicMessageList.add(chatMessage + "@userid" + ChatroomUtil.mGiftCount[i]);
	    mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
	    try {
		// The 100 ms pause runs on the message thread, so large gifts delay the following
		// messages.
		Thread.sleep(100);
	    } catch (InterruptedException e) {
	    }
	}
	// The recipient gets one private copy.
	if (mLoginEntity != null && (mLoginEntity.userid.equals(chat_message_array[8]) || ChatroomUtil.isRealUserToStealth(chat_message_array[12], mLoginEntity.userid))) {
	    mPrivateMessageList.add(chatMessage);
	    mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
	}
    }

    @Override
    public void onClick(View v) {
	super.onClick(v);
	// Each click mostly opens a panel. The send and face buttons first apply the same ban, binding
	// and rights checks as the input touch listener.
	switch (v.getId()) {
	    case R.id.dynamic_task_iv: // 更多功能
		if (addFunctionLogic != null)
		    addFunctionLogic.showWindowByType(v);
		break;
	    case R.id.multifunction_btn: // 更多功能
		// Closes the keyboard and face panel first. The function panel toggles 100 ms later, once
		// the keyboard is gone, and reloads its data before showing.
		shutMultifunction(false);
		mHandler.postDelayed(new Runnable() {
		    @Override
		    public void run() {
			if (mChatroomActivityHolder.function_layout.getVisibility() == View.VISIBLE)
			    mChatroomActivityHolder.function_layout.setVisibility(View.GONE, 0);
			else {
			    if (addFunctionLogic != null) {
				addFunctionLogic.requestAddFunction(mChatroomRsEntity.roomid, true); // 发送请求，更新数据
				mChatroomActivityHolder.function_layout.setVisibility(View.VISIBLE); // 显示界面
			    }
			}
		    }
		}, 100);
		break;
	    case R.id.connmirc_circle_photo_iv: // 连麦用户头像
		if (mChatroomVideoViewLogic != null)
		    changePrivateUser(
			    mAudienceListLogic != null ? mAudienceListLogic.getFriendNickName(mChatroomVideoViewLogic.getConnmirceUserid()) : null,
			    mChatroomVideoViewLogic.getConnmirceUserid());
		break;
	    // Share opens when either the room or the entry result has a share URL, and
	    // createShareData merges them.
	    case R.id.chatroom_share_img: // 直播间分享触发按钮
		boolean mIsNetShareData = TextUtils.isEmpty(mChatroomRsEntity.s_url);

		boolean mIsConfigurationShareData = false;
		if (mIsEnterChatroomEntity != null)
		    mIsConfigurationShareData = TextUtils.isEmpty(mIsEnterChatroomEntity.s_url);
		if (!mIsNetShareData || !mIsConfigurationShareData) {
		    createShareData();
		    mChatroomShareLogic = new ChatroomShareLogic(ChatroomSeparateActivity.this, mShartHolder, new ChatroomShareLogic.ShareCallBack() {
			@Override
			public void shareCompleteCallBack() {
			    if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.username))
				sendPublicMessage(getResources().getString(R.string.share_res_share_chatroom_complete));
			}
		    });
		    mChatroomShareLogic.setLookModel(lookModel).showPopupWindow();
		} else
		    mMyDialog.getToast(ChatroomSeparateActivity.this, getResources().getString(R.string.share_res_error_share_data));
		break;
	    case R.id.userinfo_layout: // 查看主播资料
	    	if (mLoginEntity != null) {
			if (!DB_CommonData.isCurrentLoginUserId(mChatroomRsEntity.userid)) {
		    ChatroomActivity.isPressEnter = false;
		    startActivity(new Intent(this, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", mChatroomRsEntity.userid));
		} else
		    mMyDialog.getToast(this, getString(R.string.system_res_lookuserinfo_tip));
	    }
		break;

	    // Opens the anchor's profile popup.
	    case R.id.look_userinfo_vw: // 个人资料
				AudienceListLogic mAudienceListLogic = this.mAudienceListLogic;
				changePrivateUser(mAudienceListLogic != null ? 
						mAudienceListLogic.getCurrentAnchorNickName() : null,
						mChatroomRsEntity.userid);
		break;
	    case R.id.chatroom_face_btn: // 表情选择按钮
		if (mLoginEntity != null) {
		    // The face panel opens only if binding, ban and speaking rights allow it.
		    if (!CommonData.getServerMarkStatus(mLoginEntity.servermark, CommonData.KEY_SERVERMARK_OTHERCHAT)) {
			mLimitByUnPhoneLogic.setHandlerMessage(1);
			return;
		    }
		    String sbanchattime = SharePreferenceSave.getInstance(this).getParameterSharePreference(ConstantUtil.BANCHATTIME);
		    if (!TextUtils.isEmpty(sbanchattime) && !"null".equals(sbanchattime) && Integer.parseInt(sbanchattime) > 0) {
			double banChatTime = Double.parseDouble(sbanchattime);
			banChatTime = Math.ceil(banChatTime / 60);
			mMyDialog.getToast(this, String.format(getString(R.string.chatroom_res_banchat_time), (int) banChatTime + ""));
			return;
		    }
		    if (mChatroomTabsLogic.getCurrentChatType() == 100) {
			if (mIsEnterChatroomEntity != null) {
			    if ("2".equals(mIsEnterChatroomEntity.r_auth.spublic)) {
				mMyDialog.getToast(this, mIsEnterChatroomEntity.r_auth.publicdes);
				return;
			    }
			}
		    } else if (mChatroomTabsLogic.getCurrentChatType() == 101) {
			if (mIsEnterChatroomEntity != null) {
			    if ("2".equals(mIsEnterChatroomEntity.r_auth.sprivate)) {
				mMyDialog.getToast(this, mIsEnterChatroomEntity.r_auth.privatedes);
				return;
			    }
			}
		    }
		}
		// isHeaderPage true means the keyboard page is showing, so this switches to faces; false
		// switches back to the keyboard.
		controllKeyHeader(isHeaderPage, R.id.chatroom_face_btn);
		break;
	    case R.id.send: // 聊天室界面，发送消息按钮
		if (mLoginEntity != null) {
		    try {
			String sbanchattime = SharePreferenceSave.getInstance(this).getParameterSharePreference(ConstantUtil.BANCHATTIME);
			if (!TextUtils.isEmpty(sbanchattime) && !"null".equals(sbanchattime) && Integer.parseInt(sbanchattime) > 0) {
			    double banChatTime = Double.parseDouble(sbanchattime);
			    banChatTime = Math.ceil(banChatTime / 60);
			    mMyDialog.getToast(this, String.format(getString(R.string.chatroom_res_banchat_time), (int) banChatTime + ""));
			    return;
			}
			// true means a message was sent. A numeric send interval other than "-1" starts the
			// countdown in code 1, which keeps the button disabled meanwhile.
			if (sendChatMessage()) {
			    if (mIsEnterChatroomEntity != null && mIsEnterChatroomEntity.r_auth != null && !"-1".equals(mIsEnterChatroomEntity.r_auth.time)
				    && CommonData.isNumeric(mIsEnterChatroomEntity.r_auth.time)) {
				android.os.Message message = mHandler.obtainMessage();
				message.what = 1;
				message.obj = Integer.valueOf(mIsEnterChatroomEntity.r_auth.time);
				mHandler.sendMessage(message);
			    }
			}
		    } catch (Exception e) {
			e.printStackTrace();
			// Any failure shows a toast and rejoins the room.
			mMyDialog.getToast(this, getString(R.string.chatroom_res_sendmessagefail));
			resetMultiUserChat("1");
		    }
		}
		break;

	    case R.id.exit_iv:
                // During connect-mic, exit asks to end the mic first.
                if(mChatroomVideoViewLogic != null && mChatroomVideoViewLogic.isIsconnMircing()) // 表示连麦中
                    mChatroomVideoViewLogic.requestFinishConnMirc(true);
                else {
                    // Otherwise the guide's leave dialog may appear instead of closing.
                    GetDialogInfoEntity mGetDialogInfoEntity = getGetDialogInfoEntityFinishActivity();
        		if (mGetDialogInfoEntity != null) {
        		    new SpecialDialogLogic(this, mGetDialogInfoEntity).handlerDialogLogic();
        		} else {
        		    SystemControllerUtil.getInstance(this).shutdownKeybroad(v);
        		    finish();
        		}
                }
		break;
	    // Audience list popup. Its guardian button opens the guardian panel for logged-in users.
	    case R.id.over_audience_layout: //显示查看所有人层列表 
		audienceSmallRoomPopLogic = AudienceSmallRoomPopLogic.getInstance(this, mIsEnterChatroomEntity != null ? mIsEnterChatroomEntity.leveltype : "1", mChatroomRsEntity, this);
		audienceSmallRoomPopLogic.setNum(mChatroomRsEntity.count);
		audienceSmallRoomPopLogic.setLookModel(lookModel);
		audienceSmallRoomPopLogic.setPeopleNumChanged(this);
		audienceSmallRoomPopLogic.setGuardianCallBack(new UyiDevoteFragment.DevoteGuardianCallBack() {
		    @Override
		    public void devoteGuardianCallBack() {
			if (mLoginEntity != null) {
			    shutMultifunction(true);
			    if (audienceSmallRoomPopLogic != null)
				audienceSmallRoomPopLogic.dismiss();
			    mUyiGuardianPopLogic = UyiGuardianPopLogic.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity, ChatroomSeparateActivity.this);
			    mUyiGuardianPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).showPopupWindow();
			} else
			    mMyDialog.getToast(ChatroomSeparateActivity.this, getString(R.string.userinfo_res_unlogin));
		    }
		});
		audienceSmallRoomPopLogic.setWindowsSize(getPopupWindowHight()).showPopupWindow();
		break;
	    case R.id.chatroom_gift_btn: // 弹窗礼物
		if (mLoginEntity != null)
		    sendgiftshowPopwindow("");
		break;
	    default:
		break;
	}
    }


    /**
     * Opens a function by the item type. Most types require a logged-in user and first close the
     * keyboard and face panel.
     */
    @Override
    public void functionCallback(FunctionItem item) {
        if (item != null && !TextUtils.isEmpty(item.type)) {
            switch (item.type) {
                case "1":// 守护
                    if (mLoginEntity != null) {
                        shutMultifunction(true);
                        mUyiGuardianPopLogic = UyiGuardianPopLogic.getInstance(this, mChatroomRsEntity, this);
                        mUyiGuardianPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).showPopupWindow();
                    }
                    break;
                // Red-envelope sending panel.
                case "2":// 发包红包
                    if (mLoginEntity != null) {
                        shutMultifunction(true);
                        mSendRedEnvelopesPopLogic = SendRedEnvelopesPopLogic.getInstance(this, mChatroomRsEntity);
                        mSendRedEnvelopesPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).showPopupWindow();
                    }
                    break;
                case "3":// 发送广播
                    if (mLoginEntity != null) {
                        // Broadcasting needs phone binding. A successful send goes through the
                        // float logic with this user's nickname.
                        if (mLimitByUnPhoneLogic.isLimitActivity()) {
                            mLimitByUnPhoneLogic.setHandlerMessage(1);
                            return;
                        }
                        shutMultifunction(true);
                        mSendBroadcastPopLogic = SendBroadcastPopLogic.getInstance(this, mChatroomRsEntity, new UyiCommonCallBack() {
                            @Override
                            public void commonCallback(boolean isSuccess, String broadcastMsg, String obj2) {
                                if (isSuccess && !TextUtils.isEmpty(broadcastMsg) && mUyiChatroomFloatLogic != null) {
                                    mUyiChatroomFloatLogic.sendBroadcast(mUyiChatroomFloatLogic.userSendBroadcastMessage(
                                            myNickName, mChatroomRsEntity, broadcastMsg));
                                }

                            }
                        });
                        mSendBroadcastPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).show(getFragmentManager(), "SendBroadcastPopLogic");
                    }
                    break;
                case "4":// 车位
                    if (mLoginEntity != null) {
                        shutMultifunction(true);
                        mCarPositionPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).showPopupWindow();
                    }
                    break;
                // Game list. Its local drop game reuses or creates the drop-game popup.
                case "5":// 游戏列表
                    if (mLoginEntity != null) {
                        shutMultifunction(true);
                        mUyiChatroomGameViewListPopLogic = UyiChatroomGameViewListPopLogic.getInstance(this, mChatroomRsEntity);
                        mUyiChatroomGameViewListPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).showPopupWindow(
                                new UyiChatroomGameViewListPopLogic.UyiChatroomGameViewListPopListener() {
                                    @Override
                                    public void showLocalDropGame() {
                                        if (mUyiGameViewPopLogic == null) {
                                            mUyiGameViewPopLogic = UyiDropGameViewPopLogic.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity, new UyiChatroomFloatCallBack() {
                                                @Override
                                                public void newParse33Message(String realmsg) {

                                                }

                                                @Override
                                                public void newParse200Message(String realmsg) {

                                                }

                                                @Override
                                                public void newParse201Message(String realmsg) {

                                                }

                                                @Override
                                                public void chatroomMessage(String chatMsg) {

                                                }

                                                @Override
                                                public void chatroomBroadcastCallBack(ChatroomRsEntity chatroomRsEntity, String fromName) {
                                                    enterOtherRoom(chatroomRsEntity, fromName);
                                                }
                                            });
                                        }
                                        mUyiGameViewPopLogic.setWindowsSize(getPopupWindowHight()).showPopupWindow();
                                    }
                                });
                    }
                    break;
                case "6":// 商城
                    if (mLoginEntity != null) {
                        shutMultifunction(true);
                        ChatroomActivity.isPressEnter = false;
                        startActivity(new Intent(this, UyiIDGoodsActivity.class));
                    }
                    break;
                case "7":// 充值
                    if (mLoginEntity != null) {
                        shutMultifunction(true);
                        if (mChatroomRsEntity != null && !TextUtils.isEmpty(mChatroomRsEntity.userid)) {
                            ChatroomActivity.isPressEnter = false;
                            Intent intentMore = new Intent(this, PayStyleActivity.class);
                            intentMore.putExtra("friendid", mChatroomRsEntity.userid);
                            startActivity(intentMore);
                        }
                    }
                    break;
                case "8"://积分商城
                    if (mLoginEntity != null && CommonData.getServerMarkStatus(mLoginEntity.servermark, CommonData.KEY_SERVERMARK_INTEGRALINCOME)) {
                        shutMultifunction(true);
                        ChatroomActivity.isPressEnter = false;
                        startActivity(new Intent(this, IntegralMallActivity.class));
                    }
                    break;
                // Toggles stealth or online.
                case "9":// 上麦观众转换
                    changeOnLineState();
                    break;
                case "10":
                    if (mChatroomVideoViewLogic != null) {
                        mChatroomVideoViewLogic.readySeparateRoom();
                    }
                    break;
                case "11":// 连麦
                    connmircPopuShow();
                    break;
                case "13":// 建议与反馈
                    Intent toFeedbackActity = new Intent(ChatroomSeparateActivity.this, FeedbackActivity.class);
                    toFeedbackActity.putExtra("title", getString(R.string.chatroom_res_advice));
                    startActivity(toFeedbackActity);
                    break;
                // Daily tasks: stasktype "1" is a native panel and "2" a web page.
                case "14":
                    shutMultifunction(true);
                    if ("1".equals(item.stasktype)) {//原生页面跳转
                        dailyTaskLogic = new DailyTaskLogic();
                        if (mChatroomRsEntity != null)
                            dailyTaskLogic.setRoomid(mChatroomRsEntity.roomid);
                        dailyTaskLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).setDailyCalBack(addFunctionLogic)
                                .show(getSupportFragmentManager(), "dailytaskfragment");
                    } else if ("2".equals(item.stasktype)) {//H5页面跳转
                        Intent intent = new Intent(ChatroomSeparateActivity.this, UyiWebPageActivity.class);
                        intent.putExtra("url", item.url);
                        startActivity(intent);
                    } else if ("3".equals(item.stasktype)) {

                    }
                    break;
                // Same as tapping the share icon.
                case "15"://转发
                    onClick(mChatroomActivityHolder.chatroom_share_img);
                    break;
                // returnkey is serialized to JSON for the web bridge.
                case "16":// H5 交互
                    if (item.returnkey != null) {
                        Gson gson = new Gson();
                        String json = gson.toJson(item.returnkey);
                        new WebJSNativeInvoke(this).invokebytype(json);
                    }
                    break;
                case "17":
                    if (item.dialog_key != null) {
                        new SpecialDialogLogic(this, item.dialog_key).handlerDialogLogic();
                    }
                    break;
                // Adds balloons to the gift-rank header.
                case "101"://礼物榜
                    if(mChatroomActivityHolder.gift_rank_layout!=null){
                        mChatroomActivityHolder.gift_rank_layout.additionalBallonNum(item.count);
                    }
                    break;
                // room_dialog_type maps to other actions. For example, "3" becomes type "2" and
                // opens the red-envelope panel through a recursive call.
                case "18"://房间内各弹框
                    if ("1".equals(item.room_dialog_type)) {
                        onClick(mChatroomActivityHolder.chatroom_gift_btn);
                    } else if ("2".equals(item.room_dialog_type)) {
                        item.type = "1";
                        functionCallback(item);
                    } else if ("3".equals(item.room_dialog_type)) {
                        item.type = "2";
                        functionCallback(item);
                    } else if ("4".equals(item.room_dialog_type)) {
                        item.type = "3";
                        functionCallback(item);
                    } else if ("5".equals(item.room_dialog_type)) {
                        item.type = "4";
                        functionCallback(item);
                    } else if ("6".equals(item.room_dialog_type)) {
                        item.type = "5";
                        functionCallback(item);
                    } else if ("7".equals(item.room_dialog_type)) {
                        onClick(mChatroomActivityHolder.over_audience_layout);
                    } else if ("8".equals(item.room_dialog_type)) {
                        changePrivateUser("", item.friendid);
                    } else if ("9".equals(item.room_dialog_type)) {
                        showActivityPopups(item.aurl);
                    }
                    break;
                // Plays the gift effect described by animkey.
                case "19":
                    handle52msgfor19(item.animkey);
                    break;
                case "20":
                    if (item.dialog_key != null) {
                        if (addFunctionLogic != null) {
                            addFunctionLogic.showRedDitTv(item.isshow);
                        }
                        // The dialog can return a FunctionItem JSON, which openFunction handles.
                        new SpecialDialogLogic(this, item.dialog_key)
                                .setIH5BaseCallBAck(new UyiLiveInterface.IH5DotToDotCallBackFor20() {
                                    @Override
                                    public void callback(String json) {
                                        FunctionItem functionItem = new Gson().fromJson(json, FunctionItem.class);
                                        openFunction(functionItem);
                                    }
                                }).handlerDialogLogic();
                    }
                    break;
                // Web popup sized by the entry result's hactivity.
                case "21":
                    showActivityPopup(item.url);
                    shutMultifunction(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 打开功能
     *
     * @param item
     */
    public void openFunction(FunctionItem item) {
        // Type "1" hides the task icon when room and task type match. Type "2" turns tasktype into
        // type and opens it.
        if (item != null) {
            if ("1".equals(item.type)) {//关闭动态标识
                if (mChatroomRsEntity != null && !TextUtils.isEmpty(item.roomid) && item.roomid.equals(mChatroomRsEntity.roomid)) {
                    FunctionItem dynamicTaskdata = addFunctionLogic.getDynamicTaskData();
                    if (!TextUtils.isEmpty(item.tasktype) && dynamicTaskdata != null && item.tasktype.equals(dynamicTaskdata.type)) {
                        addFunctionLogic.setDynamicTaskIvIsShow(View.GONE);
                    }
                }
            } else if ("2".equals(item.type)) {//打开NATIVE功能项
                item.type = item.tasktype;
                functionCallback(item);
            }
        }
    }

    /**
     * 礼物特效对52的消息进行判断
     *
     * @param obj
     */
    public void handle52msgfor19(String obj) {
        // Parses the animation key from field 15's sixth "@zz" part, or uses null, then plays the
        // effects.
        if (!TextUtils.isEmpty(obj)) {
            AnimkeyEntity mAnimkeyEntity;
            String[] array = obj.split("@userid", -1);
            if (array.length >= 16) {
                String[] bodys5Array = array[15].split("@zz", -1);
                if (bodys5Array.length > 6 && !KOStringUtil.getInstance().isNull(bodys5Array[6])) {
                    String str = CommonData.getUidFromBase64(bodys5Array[6]);
                    if (!TextUtils.isEmpty(str)) {
                        mAnimkeyEntity = new Gson().fromJson(str, AnimkeyEntity.class);
                    } else {
                        mAnimkeyEntity = null;
                    }
                } else {
                    mAnimkeyEntity = null;
                }
            } else {
                mAnimkeyEntity = null;
            }
            handleRoomGiftAnimal(obj, array, mAnimkeyEntity);
        }
    }

    /**
     * 播放动画
     *
     * @param msg
     * @param bodys
     */
    public void playAnimlFor201(String msg, String[] bodys, String is_add_red_envelope, String roomtype, String redEnvelopRoomVedioLink) {
        // Needs at least 16 fields.
        AnimkeyEntityExp mAnimkeyEntity;
        // This mirrors handle52msgfor19, but it parses into AnimkeyEntityExp and attaches the
        // red-envelope, room-type and video-link values to the entity. Those values are dropped whenever
        // the Base64 extra is missing, because the entity is then null.
        if (bodys.length >= 16) {
            String[] bodys5Array = bodys[15].split("@zz", -1);
            if (bodys5Array.length > 6 && !KOStringUtil.getInstance().isNull(bodys5Array[6])) {
                String str = CommonData.getUidFromBase64(bodys5Array[6]);
                if (!TextUtils.isEmpty(str)) {
                    mAnimkeyEntity = new Gson().fromJson(str, AnimkeyEntityExp.class);
                    mAnimkeyEntity.isadd = is_add_red_envelope;
                    mAnimkeyEntity.bodys = bodys;
                    mAnimkeyEntity.roomtype = roomtype;
                    mAnimkeyEntity.roomVedioLink = redEnvelopRoomVedioLink;
                } else {
                    mAnimkeyEntity = null;
                }
            } else {
                mAnimkeyEntity = null;
            }
        } else {
            mAnimkeyEntity = null;
        }
        handleRoomGiftAnimal(msg, bodys, mAnimkeyEntity);
    }

    /**
     * 处理礼物特效信息
     *
     * @param obj
     * @param array
     * @param mAnimkeyEntity
     */
    public void handleRoomGiftAnimal(String obj, String[] array, AnimkeyEntity mAnimkeyEntity) {
        // Unlike handlerGiftImageCacheLogic, this path has no same-room check and plays only the
        // listed types. A missing key plays nothing.
        JSONObject jsonObject = null;
        String isdefineanim = null;
        if (obj.contains("isdefineanim")) {
            if (array.length >= 16) {
                String[] extraArray = array[15].split("@zz", -1);
                if (extraArray != null && extraArray.length > 3) {
                    try {
                        jsonObject = new JSONObject(extraArray[3]);
                        isdefineanim = jsonObject.getString("isdefineanim");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        String type = "0";
        if (mChatroomVideoViewLogic != null) {
            type = mChatroomVideoViewLogic.getCurrentType();
        }
        // Only with the effects preference on and video type "0".
        String giftSpecialEffect = mSave.getParameterSharePreference("giftSpecialEffect");

        if (array.length > 14 && ("1").equals(giftSpecialEffect) && ("0").equals(type)) {// 道具服务可能为空时重新创建
            if (mGoodsListService == null) {
                mGoodsListService = new GoodsListService();
            }
            GoodsListRsEntity goodsListRsEntity = mGoodsListService.getGoodsByProductid(array[14]);
            if (mAnimkeyEntity != null && mAnimkeyEntity.list != null && mAnimkeyEntity.list.size() > 0) {
                for (final AnimTypeEntity mAnimTypeEntity : mAnimkeyEntity.list) {
                    if (mAnimTypeEntity != null && !TextUtils.isEmpty(mAnimTypeEntity.type))
                        switch (mAnimTypeEntity.type) {
                            case "1": // 普通道具礼物

                                if (goodsListRsEntity != null) {
                                    playSingGiftAnim(goodsListRsEntity);
                                }
                                break;
                            case "2"://组合动画
                                if (goodsListRsEntity != null) {
                                    final String finalObj = obj;
                                    // Combination plays only after the image loads and when part
                                    // [2] of field 15 is non-empty.
                                    UyiImageCacheHandler.getInstance(this).handlerGiftImage(goodsListRsEntity.pburl, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
                                        @Override
                                        public void getDrawable(Drawable drawable) {
                                            String countstr = "";
                                            if (array.length >= 16) {
                                                String[] extraArray = array[15].split("@zz", -1);
                                                if (extraArray.length > 2) {
                                                    countstr = extraArray[2];
                                                }
                                            }
                                            if (!TextUtils.isEmpty(countstr))
                                                playCombinationAnim(finalObj, ((BitmapDrawable) drawable).getBitmap());
                                        }
                                    });
                                }
                                break;
                            case "3": //全屏动画
                                playScreenAnim(array[14], mAnimkeyEntity);
                                break;
                            case "4": // 半屏动画
                                playFrameAnim(array[14], mAnimkeyEntity);
                                break;
                            case "5":
                                // Custom gesture needs the goods entry and isdefineanim "1".
                                if (goodsListRsEntity != null && !TextUtils.isEmpty(isdefineanim) && isdefineanim.equals("1")) {
                                    final JSONObject finalJsonObject = jsonObject;
                                    UyiImageCacheHandler.getInstance(this).handlerGiftImage(goodsListRsEntity.pburl, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
                                        @Override
                                        public void getDrawable(Drawable drawable) {
                                            playCustomGesutreAnim(finalJsonObject, ((BitmapDrawable) drawable).getBitmap());
                                        }
                                    });
                                }
                                break;
                        }
                }
            }
        }
    }

    /**
     * Builds a fresh connect-mic panel for this room. A mic URL from it goes to the video logic.
     */
    public void connmircPopuShow() {
        mConnectMircLogic = new ConnectMircLogic(this, mChatroomRsEntity.roomid, mChatroomRsEntity.userid,
                mChatroomRsEntity.username, mChatroomRsEntity.userimage);
        mConnectMircLogic.setListener(new UyiLiveInterface.ConnectionMircCallBack() {

            @Override
            public void initConnMirc(String str) {
                if (mChatroomVideoViewLogic != null) {
                    mChatroomVideoViewLogic.setFriendconnmircvideoUrl(str);
                }
            }
        });
        mConnectMircLogic.setWindowsSize(getPopupWindowHight()).setStype(2);
        mConnectMircLogic.setLookModel(lookModel);
        shutMultifunction(true);
        mConnectMircLogic.showPopupWindow();
    }

    /**
     * 可点击span的响应事件
     *
     * @param urlTag
     * @return true 就拦截
     */
    @Override
    public boolean clickableSpan(final String urlTag) {
        // Empty tags are not handled. The method returns false for every tag, so the tabs never
        // treat it as consumed.
        if (KOStringUtil.getInstance().isNull(urlTag))
            return false;
        final String[] urlNames = urlTag.split("@userid", -1);
        // Codes 9, 33 and 200 link to another room. The site-wide red-envelope data is rebuilt
        // when the tag has at least 29 fields and, for code 9, field 16 is "5".
        if (urlNames != null && urlNames.length > 1 && ("9".equals(urlNames[0]) || "33".equals(urlNames[0]) || "200".equals(urlNames[0]))) {
            ChatroomRsEntity chatroomRsEntity = UyiChatroomFloatLogic.getTopMsgChatroomRsEntity(urlNames);
            String data = "";
            if (urlNames.length >= 29) {
                if ("9".equals(urlNames[0]) && "5".equals(urlNames[16])) {
                    data = spellSystemRedDeloptData(data, urlNames);
                } else if ("33".equals(urlNames[0])) {
                    data = spellSystemRedDeloptData(data, urlNames);
                } else if ("200".equals(urlNames[0])) {
                    data = spellSystemRedDeloptData(data, urlNames);
                }
            }
            // Logged-in users confirm before moving. Visitors are asked to log in.
            if (mLoginEntity != null && urlTag.length() > 3 && !TextUtils.isEmpty(urlNames[2])) {
                enterOtherRoomDialog(chatroomRsEntity, data);
            } else if (mLoginEntity == null) {
                mMyDialog.getToast(this, getString(R.string.dialog_login));
            }
        } else if (mChatroomVideoViewLogic != null && ("0").equals(mChatroomVideoViewLogic.getCurrentType())) {//连麦中不可设置为私聊
            // Other tags act only in video type "0". The user's own car tag opens parking, and a
            // tag "50" with field 1 "1" opens the user in fields 2 and 3.
            if (mLoginEntity != null && urlTag.equals(mLoginEntity.userid + ConstantUtil.KEY_MYCAR)) {
                if (mCarPositionPopLogic != null) {
                    mCarPositionPopLogic.setWindowsSize(getPopupWindowHight()).showPopupWindow();
                }
            } else if ("50".equals(urlNames[0])) {
                if (urlNames.length > 3 && "1".equals(urlNames[1])) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            changePrivateUser(null, urlNames[2], urlNames[3]);
                        }
                    });
                }
            } else {
                // Any other tag is passed as the popup's first argument with no friend id.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        changePrivateUser(urlTag, null);
                    }
                });
            }

        }
        return false;
    }

	@Override
	public void medalClicked(String medalName,String lev){
		if(mMyDialog != null){
			// The medal is found by level. The HTML description is shown as plain text.
			MedalEntity medalEntity=UyiRequestGiftList.getMedalList().get(lev);
			if(medalEntity!=null && !TextUtils.isEmpty(medalEntity.medaldes)){
				mMyDialog.getAlertDialog(this, true, medalEntity.medalname, Html.fromHtml(medalEntity.medaldes).toString(), getString(R.string.chatroom_res_iknow), new UyiCommonCallBack() {
					public void commonCallback(boolean isSubmit, String requestCode, String data) {

					}
				});
			}
		}
	}

	/**
	 * 切隐切身份
	 */
	public void changeOnLineState() {
		// During connect-mic switching is refused. Otherwise a confirmed dialog requests the
		// stealth change, whose result comes back through changeStealthToOnline.
		if(mChatroomVideoViewLogic!=null && mChatroomVideoViewLogic.isIsconnMircing()){
			mMyDialog.getToast(this, getString(R.string.chatroom_res_connectmirc_onsteal_tip));
		}else{
			String message = "1".equals(mLoginEntity.isonstealth) ? getString(R.string.chatroom_res_stealthchangeonline) : getString(R.string.chatroom_res_onlinechangestealth);
			mMyDialog.setDialogStyle(new UyiLiveInterface.DialogStyle() {
				public void dialogStyle(MyAlertDialog.Builder builder) {
					if ("2".equals(lookModel)) {
						LookModelUtil.setDialogNightStyle(ChatroomSeparateActivity.this, builder);
					}
				}
			}).getAlertDialog(this, getString(R.string.util_tips), message, getString(R.string.util_ok), getString(R.string.util_cancel), new UyiCommonCallBack() {
				public void commonCallback(boolean isSubmit, String requestCode, String data) {
					if (isSubmit) {
						ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity).requestMStealthName(ChatroomSeparateActivity.this, mChatroomRsEntity.roomid, mLoginEntity, ChatroomSeparateActivity.this);
						shutMultifunction(true);
					}
				}
			});
		}
	}


	/**
	 * 获取弹射的数值大小
	 * 
	 * @param giftType
	 */
	private synchronized void onclickPopulerLoveLogic(String giftType, float x, float y) {
		// Counts balloons to launch. The experience level is parsed on each call, and parse errors
		// give 0.
		if (mPopularLoveLogic != null && mLoginEntity != null) {
			if(!TextUtils.isEmpty(mLoginEntity.experiencelevel)) {
				try {
					experiencelevel = Integer.parseInt(mLoginEntity.experiencelevel);
				} catch (Exception e) {
					experiencelevel = 0;
				}
			}
			int bulletNum = mPopularLoveLogic.getCurrentBalloonCount();
			int sigleBulletCount = 1;
			// Type "1" launches 1 balloon per click, plus 1 for each level above 10, capped at the
			// balloons held. For example, level 13 gives 4, and with 2 held gives 2.
			if ("1".equals(giftType)) {
				if (experiencelevel >= 11) {
					sigleBulletCount = 1 + experiencelevel - 10;
				}
				bulletNum = bulletNum >= sigleBulletCount ? sigleBulletCount : bulletNum;

			}else if("2".equals(giftType)){
				// Type "2" launches all held balloons. A phone-binding limit blocks it when there
				// are any.
				if(bulletNum<=0){
				}else{
					if (mLimitByUnPhoneLogic.isLimitActivity()) {
						mLimitByUnPhoneLogic.setHandlerMessage(1);
						return;
					}
				}
			}else{
				// Any other type launches one.
				bulletNum = 1;
			}
			mPopularLoveLogic.onclickPopulerLoveLayout(mPopularLovelCallBack, x, y, bulletNum);
		}
	}

	/**
	 * 计算弹出区域，背景的高度
	 */
	private int[] calculatePopWindowPos(View popView) {
		// measure(0, 0) measures with unspecified size. x is the popup's own width and y is the
		// screen height minus twice its height, so a 60 px popup on a 1920 px screen gets y =
		// 1800.
		final int[] windowPos = new int[2];
		mPhoneUtil = PhoneInformationUtil.getInstance(this);
		mPhoneUtil.getScreenW();
		final int screenHight = mPhoneUtil.getScreenH();
		popView.measure(0, 0);
		int menuHight = popView.getMeasuredHeight();
		windowPos[0] = popView.getMeasuredWidth();
		windowPos[1] = screenHight - menuHight - menuHight;
		return windowPos;
	}

	/**
	 * 关闭多功能界面
	 */
	private void shutMultifunction(boolean isDismiss) {
		// Closes the keyboard and face panel. The function panel closes too when isDismiss is
		// true.
		mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
		SystemControllerUtil.getInstance(this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
		mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
		this.isHeaderPage = true;
		if(isDismiss){
			mChatroomActivityHolder.function_layout.setVisibility(View.GONE,0);
		}
	}

	/**
	 * 开关键盘
	 */
	private void controllKeyHeader(boolean isDown, final int viewId) {
		// The 100 ms delay lets the keyboard close before the face or function panel takes its
		// place.
		if (isDown) {
			this.isHeaderPage = false;
			mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_select);
			SystemControllerUtil.getInstance(this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);

			mHandler.postDelayed(new Runnable() {
				public void run() {
					if (viewId == R.id.chatroom_face_btn) {
						if(mUseLastFaceLogic!=null)mUseLastFaceLogic.handlerUseLastLogic();
						mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.VISIBLE);
						mChatroomActivityHolder.function_layout.setVisibility(View.GONE,1);
						setBottomFunctionBtStatus(1,1,mChatroomActivityHolder.send_msg.getText());
					} else if (viewId == R.id.multifunction_btn) {
						mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
						mChatroomActivityHolder.function_layout.setVisibility(View.VISIBLE,0);
					}
				}
			}, 100);

		} else {
			// Opening the keyboard hides both panels and shows the send button.
			mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
			SystemControllerUtil.getInstance(this).startKeybroad(mChatroomActivityHolder.chatroom_face_btn);
			mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
			mChatroomActivityHolder.function_layout.setVisibility(View.GONE,1);
			setBottomFunctionBtStatus(1,1,mChatroomActivityHolder.send_msg.getText());
			this.isHeaderPage = true;
		}

	}

	/**
	 * 选择礼物
	 */
	public void sendgiftshowPopwindow(String userid){
		// Gift panel for a recipient, where an empty userid means the default. Sends are recorded
		// for carom and then sent, and gesture drawing is shared with the gesture view.
		sendGiftPopView=SendGiftPopView.getInstance(this);
		sendGiftPopView.setiChatRoomCommonBack(this);
		sendGiftPopView.setLookModel(lookModel);
		sendGiftPopView.setWindowsSize(getPopupWindowHight()).showPopupWindow(mChatroomRsEntity, userid, new GoodsListCallBack() {
			public void sendgiftCallBack(int mCount,
					String mSendTo,
					GoodsListRsEntity mGoodsListEntity,
					SendGiftByTypeRs sendGiftByTypeRs,
					String isdefine,
					String issbcast) {
				ChatroomCaromEntity chatroomCaromEntity=new ChatroomCaromEntity();
				chatroomCaromEntity.mCount=mCount;
				chatroomCaromEntity.mSendTo=mSendTo;
				chatroomCaromEntity.mGoodsListEntity=mGoodsListEntity;
				chatroomCaromEntity.sendGiftByTypeRs=sendGiftByTypeRs;
				chatroomCaromEntity.isdefine=isdefine;
				chatroomCaromEntity.issbcast=issbcast;
				mChatroomCaromLogic.setCaromBaseInfo(chatroomCaromEntity);

				handlerSendGiftMessage(mCount, mSendTo, mGoodsListEntity,sendGiftByTypeRs, 0);
			}
			public void selectDefine(boolean isSelect, String gid, int productid) {
				if(isSelect) {
					mChatroomActivityHolder.hdgift_rl.selectDefine(gid,productid);
					readyDraw();
				}else{
					mChatroomActivityHolder.hdgift_rl.dismiss();
					isShowTopAndBallonCount(true);
					mChatroomActivityHolder.gift_float_lin.setVisibility(View.VISIBLE);
				}
			}
			public void startGestureDraw(String gid, int productid) {
				mChatroomActivityHolder.hdgift_rl.setImagePaint(gid,productid);
			}

			@Override
			public void popuDismiss(int viewId) {
				isShowTopAndBallonCount(true);
				mChatroomActivityHolder.gift_float_lin.setVisibility(View.VISIBLE);
				mChatroomActivityHolder.hdgift_rl.dismiss();
			}
			@Override public void sentDownEvent(MotionEvent event) {
				mChatroomActivityHolder.hdgift_rl.dispatchTouchEvent(event);
			}
		});
		mChatroomActivityHolder.hdgift_rl.setGiftNumListener(new GestueGiftView.OnGestureGiftListener() {
			@Override public void getGestureNum(int num) {sendGiftPopView.setGestureGiftNum(num);}
			@Override public void dismis() {
				isShowTopAndBallonCount(true);
				mChatroomActivityHolder.gift_float_lin.setVisibility(View.VISIBLE);
				sendGiftPopView.setGestureGiftNum(1);
			}
		});
	}
	/**
	 * 发送礼物信息
	 *
	 * @param count            数量
	 * @param mSendTo          目标
	 * @param mGoodsListEntity 商品数据
	 * @param caromCount       连击次数
	 */
	private void handlerSendGiftMessage(final int count, final String mSendTo,
									  final GoodsListRsEntity mGoodsListEntity,
									  final SendGiftByTypeRs sendGiftByTypeRs,
									  final int caromCount) {


		// Parsed later, so non-numeric levels just skip the level messages.
		final String mTalentLevel = sendGiftByTypeRs.talentlevel;
		final String mRichesLevel = sendGiftByTypeRs.richeslevel;
		// Gesture points, with the define flag and the durations, travel inside the gift body.
		final JSONObject points=new JSONObject();
		try {
			points.put("isdefineanim",sendGiftByTypeRs.isdefineanim);
			points.put("dtime",sendGiftByTypeRs.dtime);
			points.put("dexittime",sendGiftByTypeRs.dexittime);
			points.put("list",mChatroomActivityHolder.hdgift_rl.getJsonPoints(sendGiftByTypeRs.isdefineanim));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(mHandlerSendGiftExecutorService == null){
			mHandlerSendGiftExecutorService = Executors.newFixedThreadPool(1);
		}
		// Single-thread executor: gifts go out one at a time off the UI thread.
		mHandlerSendGiftExecutorService.execute(new Runnable() {
			@Override
			public void run() {
				// The balance display refreshes after 200 ms.
				mHandler.sendEmptyMessageDelayed(18, 200);
				//广播
				try {
					// Broadcast gifts (issbcast "1" or "2") that are not ptype "2" are announced
					// first.
					if(sendGiftByTypeRs != null &&("1".equals(sendGiftByTypeRs.issbcast) || "2".equals(sendGiftByTypeRs.issbcast))&&!"2".equals(mGoodsListEntity.ptype)) {
						String giftfloatmsg = mUyiChatroomFloatLogic.sendGiftFloatMessage(myNickName,mSendTo,count,mGoodsListEntity.productid,mChatroomRsEntity,sendGiftByTypeRs.issbcast);
						mUyiChatroomFloatLogic.sendBroadcast(giftfloatmsg);
					}
					Thread.sleep(100);
					// ptype "2" gifts use message type 4, and others type 5.
					String msgType="5";
					if("2".equals(mGoodsListEntity.ptype))msgType="4";
					String mCaromCount="";
					if(caromCount>0)mCaromCount+=caromCount;

					String msgNick2=null;
					if("4".equals(mGoodsListEntity.sgifttype)){
						msgNick2=msgType+"@userid"+myNickName+"@userid"+mSendTo+"@userid"+count+"@userid"+mGoodsListEntity.productid+
								"@userid"+sendGiftByTypeRs.getintegral+"@zz"+ mCaromCount+"@zz"+sendGiftByTypeRs.gid;
					}else{
						msgNick2=msgType+"@userid"+myNickName+"@userid"+mSendTo+"@userid"+count+"@userid"+mGoodsListEntity.productid+
								"@userid"+sendGiftByTypeRs.getintegral+"@zz"+ mCaromCount+ "@zz" + sendGiftByTypeRs.gid;
					}
					String shakeGiftStatus="0";
					if(!TextUtils.isEmpty(mGoodsListEntity.svgaurl))shakeGiftStatus="1";
					// Full "@zz" extras: integral, carom count, gift group id, points JSON, shake
					// flag ("1" when the gift has an svga URL), reward text and animation key.
					String msgNick3 = msgNick2+"@zz"+points.toString()+"@zz"+shakeGiftStatus + "@zz" + sendGiftByTypeRs.rewarddes+"@zz"+sendGiftByTypeRs.animkey;
					// The local echo draws the gift at once. Code 12 returns to the public tab,
					// then the body is sent.
					sendLocalMsgToChatroom(msgNick3);
					mHandler.sendEmptyMessage(12);
					muc.sendMessage(msgNick3);
				} catch (XMPPException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e){
					e.printStackTrace();
				}
				try {
					ArrayList<SendGiftByTypeRsEntity> list = sendGiftByTypeRs.list;
					ArrayList<SendGiftByTypeRsEntity> lists= sendGiftByTypeRs.lists;
					//幸运礼物
					if( null != lists && lists.size()>0) {//礼物循环
						// The newer lists take precedence over the older list. Each win posts a
						// type 13 line, and private copies follow.
						for (int j = 0; j < lists.size(); j++) {
							sendLuckGiftLogic(lists.get(j), false);
						}
					}else if (null != list && list.size()>0) {//礼物循环
						for (int i = 0; i < list.size(); i++) {
							sendLuckGiftLogic(list.get(i), true);
						}
					}
					sendLuckGiftToPrivateMessageLogic(sendGiftByTypeRs.plists);
				} catch (Exception e){
					e.printStackTrace();
				}
				// Talent and riches levels of -1 mean unchanged. Each other value sends a type 16
				// line with sub-type 2 or 1.
				try {
					//土豪人气升级 发送通知
					int richesLevel = Integer.parseInt(mRichesLevel);
					int talentLevel = Integer.parseInt(mTalentLevel);
					if(talentLevel!=-1){
						String talentLevelMessage="16@userid"+myNickName+"@userid2@userid"+talentLevel+"@userid"+mSendTo;
						muc.sendMessage(talentLevelMessage);
					}
					if(richesLevel!=-1) {
						String richesLevelMessage="16@userid"+myNickName+"@userid1@userid"+richesLevel+"@userid"+mSendTo;
						muc.sendMessage(richesLevelMessage);
						sendHandlerMessage(null, 24, 0l);
					}
					// C level update; an empty value sends nothing.
					setD_LevelUpdate("1", sendGiftByTypeRs.d_clevel);
				}catch (NumberFormatException e){ }
				catch (XMPPException e){
				}

			}
		});

	}
	/**
	 * 幸运礼物中奖
	 * @param sendGiftByTypeRsEntity
	 * @param isOld
	 * @throws XMPPException
	 */
	private void sendLuckGiftLogic(SendGiftByTypeRsEntity sendGiftByTypeRsEntity, boolean isOld) throws XMPPException {
		// A goods entry missing for the product id throws here.
		if(sendGiftByTypeRsEntity != null){
			GoodsListRsEntity currentGoodListEntity = UyiRequestGiftList.getGiftList().get(sendGiftByTypeRsEntity.productid);
			// Old format: the win shows the multiplier and the total, multiplier times value, so
			// 10 × 50 gives 500 in the text.
			String msgNickLuck = "@userid"+myNickName+"@userid"+currentGoodListEntity.pname+"中奖"+sendGiftByTypeRsEntity.lukeyvalue+"倍，获得"+(Integer.parseInt(sendGiftByTypeRsEntity.lukeyvalue) * Integer.parseInt(currentGoodListEntity.pvalue))+"金币@userid"+currentGoodListEntity.productid+"@userid"+sendGiftByTypeRsEntity.lukeyvalue;
			String msgNickBroad = "@userid"+myNickName+"@userid" + sendGiftByTypeRsEntity.luckybroadcastdes;
			if(isOld){
				muc.sendMessage("13" + msgNickLuck);
			}else{
				// New format: server text, a type defaulting to "2", then the multiplier.
				String type = "2";
				if(!TextUtils.isEmpty(sendGiftByTypeRsEntity.type)){
					type = sendGiftByTypeRsEntity.type;
				}
				String msgNick= "@userid"+myNickName+"@userid"+sendGiftByTypeRsEntity.des+"@userid"+type+"@userid"+sendGiftByTypeRsEntity.lukeyvalue;
				muc.sendMessage("13" + msgNick);
			}
			// A win with broadcast text is also broadcast with prefix "4".
			if (!TextUtils.isEmpty(sendGiftByTypeRsEntity.luckybroadcastdes) && mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.sendBroadcast("4"+msgNickBroad);
			}
		}
	}
	/**
	 * 幸运礼物中奖 私信
	 */
	private void sendLuckGiftToPrivateMessageLogic(ArrayList<SendGiftByTypeRsEntity> plists) {
		if(plists!=null && plists.size()>0){
			for (int i = 0; i < plists.size(); i++) {
				final SendGiftByTypeRsEntity sendGiftByTypeRsEntity=plists.get(i);
				if(sendGiftByTypeRsEntity != null){
					GoodsListRsEntity currentGoodListEntity = UyiRequestGiftList.getGiftList().get(sendGiftByTypeRsEntity.productid);
					String type = "1";
					if(!TextUtils.isEmpty(sendGiftByTypeRsEntity.type)){
						type = sendGiftByTypeRsEntity.type;
					}
					// Type defaults to "1", so the message shows both privately and publicly by
					// the type 13 rules.
					String msgNick="13@userid"+myNickName+"@userid"+sendGiftByTypeRsEntity.des+"@userid"+type+"@userid"+sendGiftByTypeRsEntity.lukeyvalue;
					boolean isSendMsg=true;
					String[] message = msgNick.split("@userid", -1);
					int length=message.length;
					// With a six-field nickname the type lands at index 8, the show mode read by
					// handlerChatroomMessage. Mode "2" is public only, so no private copy is made.
					if(length>=9){
						boolean fls2 = "2".equals(message[8]);
						boolean fls22 = "show2".equals(message[8]);
						if (fls2 || fls22) {
							isSendMsg = false;
						}
					}
					if(mLoginEntity!=null && message.length>=7 && (mLoginEntity.userid.equals(message[2]) || ChatroomUtil.isRealUserToStealth(message[6], mLoginEntity.userid)) && isSendMsg){
						setPrivateMessageLogic(msgNick);
					}
				}
			}
		}
	}

	private void changePrivateUser(String newUserInfo, String newEditText) {
		changePrivateUser(newUserInfo, newEditText, null);
	}
	@Override
	public void changeMultiUserChatNickName() {
		try {
			mLoginEntity = DB_CommonData.getLoginInfo(ChatroomSeparateActivity.this);
			myNickName = ChatroomUtil.setEnterRoomName(mChatroomRsEntity.roomid, mLoginEntity, mD_CLevel, mD_BLevel);
			// 修改昵称;
			muc.changeNickname(myNickName);
		} catch (XMPPException e1) {
		}
	}

	@Override
	public void openGuardianSuccessMessage(String id, String level) {

		if (muc != null && muc.isJoined()) {
			try {

				// 修改昵称;

				if (!setD_LevelUpdate("1", level)) {
					changeMultiUserChatNickName();
				}
				String mesKey = "27" + "@userid" + myNickName + "@userid" + mChatroomRsEntity.username + "@userid"
						+ mChatroomRsEntity.userid + "@userid" + mChatroomRsEntity.usertalentlevel + "@userid"
						+ mChatroomRsEntity.userwealthlever + "@userid" + mChatroomRsEntity.useridentity + "@userid"
						+ mChatroomRsEntity.userimage + "@userid" + id;

				muc.sendMessage(mesKey);
			} catch (XMPPException e) {
			}
		}
	}

	/*
	 * 将控件的切换隐藏出来
	 *
	 * @type:100 为公聊 101为私聊 102 弹窗 103 在线用户；
	 */
	public void switchClickType(int type) {
		// Switches between public (100), private (101), pop-up (102) and online list (103), and
		// restores each tab's draft while typing.
		switch (type) {
		case 100:// 公聊
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			}
			mChatroomActivityHolder.chat_switch.setChecked(false);
			mChatroomActivityHolder.chatroom_end_relative.setVisibility(View.VISIBLE);
			mChatroomActivityHolder.send_msg.setHint(getString(R.string.message_res_inputcontent));
			// The public draft is restored only while the keyboard or face panel is open.
			if ((mChatroomVideoViewLogic != null && mChatroomVideoViewLogic.getIsUpEditText()) || !isHeaderPage) {
				Object editTag = mChatroomActivityHolder.send_msg
						.getTag(R.id.chatroomedit_publicchat);
				if (editTag == null) {
					mChatroomActivityHolder.send_msg.setText("");
				} else {
					if (editTag instanceof Editable) {
						mChatroomActivityHolder.send_msg.setText((Editable) editTag);
					}
				}
			}
			if (mChatroomCaromLogic != null) {
				mChatroomCaromLogic.isPrivateChatFragment(false);
			}
			break;
		case 101: // 私聊
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			}

			mChatroomActivityHolder.chat_switch.setChecked(true);
			mChatroomActivityHolder.chatroom_end_relative.setVisibility(View.VISIBLE);
			// With no target yet, private chat targets the anchor, built in the same field order
			// as other targets.
			if (TextUtils.isEmpty(privateUserInfo)) {
				privateUserInfo = mChatroomRsEntity.username + "@userid" + mChatroomRsEntity.userid
						+ "@userid" + mChatroomRsEntity.usertalentlevel + "@userid"
						+ mChatroomRsEntity.userwealthlever + "@userid" + mChatroomRsEntity.useridentity
						+ "@userid" + mChatroomRsEntity.userimage;
			}
			if ((mChatroomVideoViewLogic != null && mChatroomVideoViewLogic.getIsUpEditText()) || !isHeaderPage) {
				Object editTag = mChatroomActivityHolder.send_msg
						.getTag(R.id.chatroomedit_privatechat);
				if (editTag == null) {
					mChatroomActivityHolder.send_msg.setText("");
				} else {
					if (editTag instanceof Editable) {
						mChatroomActivityHolder.send_msg.setText((Editable) editTag);
					}
				}
			}

			mChatroomActivityHolder.send_msg.setHint(getEditTextDefault(privateUserInfo.split("@userid")[0]));

			// Without private-chat rights the input is disabled and the keyboard closes.
			if (!ChatroomUtil.getInstance(this, mChatroomRsEntity).isPrivateChatroom(mLoginEntity)) {
				mChatroomActivityHolder.send_msg.setFocusable(false);
				mChatroomActivityHolder.send_msg.setFocusableInTouchMode(false);
				mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
				SystemControllerUtil.getInstance(ChatroomSeparateActivity.this).shutdownKeybroad(
						mChatroomActivityHolder.chatroom_face_layout);
			}
			if (mChatroomCaromLogic != null) {
				mChatroomCaromLogic.isPrivateChatFragment(true);
			}
			// Entry trails stop on the private tab.
			if (mBottomAnimManageLogic != null && mHandler != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mBottomAnimManageLogic.closeAnim();
					}
				});
			}
			break;
		case 102: // 弹窗管家
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			}

			// These tabs have no input row.
			mChatroomTabsLogic.setViewPageItem(2);
			mChatroomActivityHolder.chatroom_end_relative.setVisibility(View.GONE);
			mChatroomActivityHolder.send_msg.setFocusable(false);
			if (mChatroomCaromLogic != null) {
				mChatroomCaromLogic.isPrivateChatFragment(true);
			}
			break;
		case 103:// 在线用户
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(false);
			}
			mChatroomTabsLogic.setViewPageItem(3);

			mChatroomActivityHolder.chatroom_end_relative.setVisibility(View.GONE);
			mChatroomActivityHolder.send_msg.setFocusable(false);
			mChatroomTabsLogic.refreshAudList();
			if (mChatroomCaromLogic != null) {
				mChatroomCaromLogic.isPrivateChatFragment(true);
			}
			break;
		}
	}

	/**
	 * Validates and sends the input. It returns true only when a message was sent, which makes the
	 * send button start its cooldown.
	 */
	private boolean sendChatMessage() {
		// 点击发送时，将编辑的消息发送出去;
		try {
			String content = mChatroomActivityHolder.send_msg.getText().toString().trim();

			// Turns face spans back into their text codes.
			content = SwitcheSpan.getSmileStr(content);

			if (content == null || "".equals(content)) {// 发送的消息不能为空;
				mMyDialog.getToast(ChatroomSeparateActivity.this, getString(R.string.chatroom_res_sendmessageempty));
				return false;
			}

			// A false result from ChatroomUtil.isIllegalCharacter stops the send without a toast.
			if (!ChatroomUtil.isIllegalCharacter(content)) {
				return false;
			}
			if (muc != null) {
				// Without the entry rights nothing is sent and false is returned.
				if (mIsEnterChatroomEntity != null && mIsEnterChatroomEntity.r_auth != null) {
					if (mChatroomTabsLogic.getCurrentChatType() == 100) {
						if ("1".equals(mIsEnterChatroomEntity.r_auth.spublic)) {
							// Public type 0. It is shown locally now and sent to the room only
							// after the server approves it.
							content = 0 + "@userid" + myNickName + "@userid" + content;

							sendLocalMsgToChatroom(content);
							upChatMessageToSever(content, "1");
							mChatroomActivityHolder.send_msg.setText("");
							shutdownKeyboardFace();
							return true;
						} else if ("2".equals(mIsEnterChatroomEntity.r_auth.spublic)) {
							mMyDialog.getToast(ChatroomSeparateActivity.this, mIsEnterChatroomEntity.r_auth.publicdes);
						}
					} else if (mChatroomTabsLogic.getCurrentChatType() == 101) {
						if ("1".equals(mIsEnterChatroomEntity.r_auth.sprivate)) {
							// With a target the type is 7 and carries the target's fields;
							// otherwise it is type 6.
							if (!KOStringUtil.getInstance().isNull(privateUserInfo)) {
								content = 7 + "@userid" + myNickName + "@userid" + privateUserInfo
										+ "@userid" + content;

								sendLocalMsgToChatroom(content);
								upChatMessageToSever(content, "2");
							} else {
								content = 6 + "@userid" + myNickName + "@userid" + content;

								sendLocalMsgToChatroom(content);
								upChatMessageToSever(content, "2");
							}
							mChatroomActivityHolder.send_msg.setText("");
							shutdownKeyboardFace();
							return true;
						} else if ("2".equals(mIsEnterChatroomEntity.r_auth.sprivate)) {
							mMyDialog.getToast(ChatroomSeparateActivity.this, mIsEnterChatroomEntity.r_auth.privatedes);
						}
					} else if (mChatroomTabsLogic.getCurrentChatType() == 102) {
					}
				}
			} else {
				// No room: show an error and try to join again.
				mMyDialog.getToast(ChatroomSeparateActivity.this, getString(R.string.chatroom_res_sendmessagefail));
				createMultiUserChat("1");
			}
		} catch (java.lang.ArrayIndexOutOfBoundsException e) {

		}
		return false;
	}

	/**
	 * Submits the message for server approval as request 10174. The reply handler is created on
	 * the UI thread, and an approved message is sent to the room.
	 */
	private void upChatMessageToSever(String content, String chatType) {
		String myFriendID = "-1";
		// Private messages send the target's user id, and public ones "-1".
		if ("2".equals(chatType)) {
			if (!TextUtils.isEmpty(privateUserInfo)) {
				String[] splitPrivateStr = privateUserInfo.split("@userid", -1);
				if (splitPrivateStr.length > 1) {
					myFriendID = splitPrivateStr[1];
				}
			}
		}

		ChatmessageRq chatmessageRq = new ChatmessageRq();

		String t = String.valueOf(System.currentTimeMillis());
		chatmessageRq.userid = mLoginEntity.userid;
		chatmessageRq.p = mLoginEntity.password;
		chatmessageRq.roomid = mChatroomRsEntity.roomid;
		chatmessageRq.friendid = myFriendID;
		chatmessageRq.type = chatType;
		chatmessageRq.t = t;
		try {
			// The check value is the encrypted "time_content" pair, the content is encrypted
			// separately, and encryption errors leave the fields unset.
			chatmessageRq.check = aesOperator.encrypt(t + "_" + content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			chatmessageRq.content = aesOperator.encrypt(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		chatmessageRq.channelID = LocalInformation.getChannelId(this);
		chatmessageRq.version = UpdataVersionLogic.mCurrentVersion;
		chatmessageRq.deviceid = LocalInformation.getUdid(this);


		new HttpMessage(new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);

				ChatmessageRs chatmessageRs = (ChatmessageRs) msg.getData().getParcelable("result");
				if (chatmessageRs != null) {
					// "0" takes the pending message back from the tabs.
					if ("0".equals(chatmessageRs.result)) {
						if (mChatroomTabsLogic != null) {
							mChatroomTabsLogic.cancleMessage(chatType, content);
						}
					} else if ("1".equals(chatmessageRs.result)) { // 成功

						// The approved content comes back encrypted. iscancel "2" removes it, and
						// issend "1" sends it.
						if (chatmessageRs.key != null) {
							try {
								chatmessageRs.key.content = aesOperator.decrypt(chatmessageRs.key.content);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							if (mChatroomTabsLogic != null) {
								if ("2".equals(chatmessageRs.key.iscancel)) {
									mChatroomTabsLogic.cancleMessage(chatmessageRs.key.type,
											chatmessageRs.key.content);
								}
							}
							if ("1".equals(chatmessageRs.key.issend)) {

								try {
									// Public content goes to the room. Private content goes
									// directly to the target's real id.
									if (muc != null && "1".equals(chatmessageRs.key.type)) { // 公聊

										muc.sendMessage(chatmessageRs.key.content); // 将消息发送给群成员发送
									} else if ("2".equals(chatmessageRs.key.type)) { // 私聊

										RqLogic.getInstance()
												.sendChatroomMessage(
														getApplicationContext(),
														mChatroomRsEntity.roomid,
														ChatroomUtil
																.getRealUserid(privateUserInfo),
														chatmessageRs.key.content); // 私聊消息发送
									}
								} catch (XMPPException e) {
									mMyDialog.getToast(ChatroomSeparateActivity.this,
											getString(R.string.chatroom_res_sendmessagefail));
									// A room send error shows a failure and rejoins.
									resetMultiUserChat("1");
								}

							}

						}
					}
				}

			}
		}, 10174, chatmessageRq);
	}

	public void insertIcon(String pngName, int facesId) {
		// Faces are inserted only below the input's maximum length.
		if (ChatroomUtil.getMaxLength(mChatroomActivityHolder.send_msg) > mChatroomActivityHolder.send_msg
				.getText().length()) {// 未达到输入框最大长度;
			SpannableString spannableString = new SpannableString(pngName);

			Drawable drawable = getResources().getDrawable(facesId);
			// Faces are drawn at 20 dp and replace the selected text if there is a selection.
			int mSize = DipUtils.dip2px(this, 20.0F);
			drawable.setBounds(0, 0, mSize, mSize);
			ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
			spannableString.setSpan(span, 0, pngName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			int start = mChatroomActivityHolder.send_msg.getSelectionStart();
			int end = mChatroomActivityHolder.send_msg.getSelectionEnd();
			if (start == end) {
				mChatroomActivityHolder.send_msg.getText().insert(start, spannableString);
			} else {
				mChatroomActivityHolder.send_msg.getText().replace(start, end, spannableString);
			}
			mChatroomActivityHolder.send_msg.setSelection(start + spannableString.length());

			// Remembers the face for the recent list.
			if (mUseLastFaceLogic != null) {
				mUseLastFaceLogic.saveMessageFace(facesId + "");
			}
		}
	}

	/**
	 * Back closes open panels first. Leaving needs exit to be allowed by the video logic and two
	 * presses within 2 s, unless a leave dialog appears. The method always returns false without
	 * calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if (!isHeaderPage
						|| mChatroomActivityHolder.chatroom_face_layout.getVisibility() == View.VISIBLE
						|| mChatroomActivityHolder.function_layout.getVisibility() == View.VISIBLE) {
					mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
					mChatroomActivityHolder.function_layout.setVisibility(View.GONE, View.VISIBLE);
					mChatroomActivityHolder.chatroom_face_btn
							.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
					isHeaderPage = true;
				} else {
					if ((mChatroomVideoViewLogic != null && mChatroomVideoViewLogic.isExitRoomByPort())) {
						// Second press: stop chat output and either end connect-mic or finish.
						if (isRunExit) {

							mChatroomTabsLogic.setShowMessage(false);
							if (mUyiGameViewPopLogic != null) {
								mUyiGameViewPopLogic.setShowMessage(false);
							}
							isRunShowChatMessage = false;

							if (mChatroomVideoViewLogic.isIsconnMircing()) {
								mChatroomVideoViewLogic.requestFinishConnMirc(true);
							} else {
								this.finish();
							}
						} else {

							GetDialogInfoEntity finishDialog = getGetDialogInfoEntityFinishActivity();

							if (finishDialog != null) {
								SpecialDialogLogic specialDialogLogic = new SpecialDialogLogic(
										ChatroomSeparateActivity.this, finishDialog);
								specialDialogLogic.handlerDialogLogic();
							} else {
								// 再按一次退出，超时后由 mHandler 复位
								isRunExit = true;
								mMyDialog.getToast(getApplicationContext(),
										getString(R.string.util_exit_chatroom));
								// Code 13 clears the flag after 2 s.
								mHandler.sendEmptyMessageDelayed(13, 2000L);
							}
						}

					}

				}
			} catch (Exception e) {

			}

		}
		return false;
	}

	/**
	 * A guide leave dialog is offered only while balloons are held and their placeholder shows.
	 */
	private GetDialogInfoEntity getGetDialogInfoEntityFinishActivity() {
		if (mUserGuideListLogic != null && mPopularLoveLogic != null
				&& mPopularLoveLogic.getCurrentBalloonCount() > 0
				&& mPopularLoveLogic.isShowBallonPlaceHolderView()) {
			GuideListEntity entity = mUserGuideListLogic.getGetDialogInfoEntityByType("3");
			if (entity != null && entity.dialog_key != null) {
				return entity.dialog_key;
			}
		}
		return null;
	}

	/**
	 * 弹出观众信息窗口
	 */
	private void changePrivateUser(final String type, final String friendNickName, String userAuthority) {
		// Profile popup for a user, with callbacks for gifts, kicks, bans, follows, private chat
		// and profile pages.
		personInfoPoup = UyiChatroomUserInfoPopLogic.getInstance(this);
		personInfoPoup.setWindowSize(getPopupWindowHight()).setLookModel(lookModel).setFriendId(friendNickName).showPopupWindow(mChatroomRsEntity, mLoginEntity,
				new ChatroomAudienceCallBack() {

					@Override
					public void sendgift2themCallBack(String friendNickName) {
						sendgiftshowPopwindow(friendNickName);
					}

					@Override
					public void tichuChatroomCallBack(final String friendNickName) {
						ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity).showKickBanChatDialog(mChatroomRsEntity,
								friendNickName, "0", new UyiCommonCallBack() {

									@Override
									public void commonCallback(boolean isTrue, String resultJson, String currentPage) {
										if (isTrue) {
											try {
												// A kick is sent as a type 11 line with fixed text,
												// and the view returns to the public tab.
												if (muc != null && muc.isJoined()) {
													muc.sendMessage("11" + "@userid" + myNickName + "@userid" + friendNickName
															+ "@userid" + "踢出房间！");
												}
												switchClickType(100);
											} catch (XMPPException e) {
												e.printStackTrace();
											}
										}

									}
								});

					}

					@Override
					public void banchatCallBack(final String friendNickName, final String type) {
						ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity).showKickBanChatDialog(mChatroomRsEntity,
								friendNickName, type, new UyiCommonCallBack() {

									@Override
									public void commonCallback(boolean isTrue, String resultJson, String currentPage) {
										try {
											// A ban is sent only for type "1".
											if (isTrue && ("1".equals(type))) {
												muc.sendMessage("12" + "@userid" + myNickName + "@userid" + friendNickName + "@userid"
														+ "禁止发言！");
												switchClickType(100);
											}
										} catch (XMPPException e) {
											e.printStackTrace();
										}

									}
								});


					}

					@Override
					public void attationCallBack(String friendId) {
						if (!TextUtils.isEmpty(friendId)) {
							if (mChatroomVideoViewLogic != null && friendId.equals(mChatroomRsEntity.userid)) {
								mChatroomVideoViewLogic.setIsAttention();
							}
						}

					}

					@Override
					public void audiencePrivateChat(String friendNickName) {
						if (!TextUtils.isEmpty(friendNickName)) {
							// Sets the private target and switches to the private tab.
							privateUserInfo = friendNickName;
							mChatroomActivityHolder.send_msg.setHint(getEditTextDefault(friendNickName.split("@userid")[0]));
							switchClickType(101);
						}
					}

					@Override
					public void checkUserInfo(String friendId) {
						//判断查看自己信息
						if (!DB_CommonData.isCurrentLoginUserId(friendId)) {
							startActivity(new Intent(ChatroomSeparateActivity.this, MainMyInfoActivity.class).putExtra("ismeinterface",
									false).putExtra("friendid", friendId));
						} else {
							mMyDialog.getToast(ChatroomSeparateActivity.this, getString(R.string.system_res_lookuserinfo_tip));
						}

					}
				}, type);

		// Counts popup shows.
		if (personInfoPoup.isShowing()) {
			mChatroomActivityHolder.statisticsView.statisticsCCount();
			mChatroomActivityHolder.statisticsView.statisticsDCount();
		}

	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Marks balloons as in the background and tells the video logic that the home key was used.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		//在后台
		if (isBackground(this)) {//后台
			if (mPopularLoveLogic != null) {
				mPopularLoveLogic.setIsInHomeBack(true);
			}
		}
		if ((isBackground(this) || (isForegroundRuning(this, this.getClass().getName())))) {
			mChatroomVideoViewLogic.setHomeKeyEntity(true);
		}


	}

	/**
	 * Releases everything. A hand-off to the separate service keeps the parking space and skips
	 * the leave count, and the player is released with that flag.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mUEPowerManagerUtil != null) {

			mUEPowerManagerUtil.keepScreenOff();
		}
		if (mUyiChatroomFloatLogic != null) {
			mUyiChatroomFloatLogic.onDestory();
		}
		if (mChatroomActivityHolder != null && mChatroomActivityHolder.redenvelop_layout != null) {
			mChatroomActivityHolder.redenvelop_layout.onDestory();
		}
		if (mUyiGameViewPopLogic != null) {
			mUyiGameViewPopLogic.exitDropGameroomFromOpenfire();
		}
		ChatroomActivity.isPressEnter = true;
		if (mChatroomVideoViewLogic != null) {
			mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
		}
		ChatroomUtil.getInstance(this, mChatroomRsEntity).onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mPopularLoveLogic != null) {
			mPopularLoveLogic.shutdownAnim();
		}
		if (netConnectivityChangeReceiver != null) {
			unregisterReceiver(netConnectivityChangeReceiver);

		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		if (mCarPositionPopLogic != null && !isRoomSeparate) {
			mCarPositionPopLogic.requestParOrleave("-1", "2");
		}
		if (mScreenAnimationLogic != null) {
			mScreenAnimationLogic.onDestroy();
		}
		if (mAudienceListLogic != null) {
			mAudienceListLogic.onDestroy();
		}
		if (mChatroomCaromLogic != null) {
			mChatroomCaromLogic.onDestroy();
		}

		if (muc != null) {
			if (!isRoomSeparate) {
				// A real exit sends the leave count and clears the hand-off entity if it points to
				// this room.
				sendAudCountMessage("2");
				ChatroomSeparateEntity mChatroom2ServiceEntity = MyApplicationProxy.getInstance().getmChatroom2ServiceEntity();
				if (mChatroom2ServiceEntity != null
						&& mChatroom2ServiceEntity.mChatroomRs != null) {
					if (!TextUtils.isEmpty(mChatroom2ServiceEntity.mChatroomRs.roomid)
							&& mChatroom2ServiceEntity.mChatroomRs.roomid.equals(mChatroomRsEntity.roomid)) {
						MyApplicationProxy.getInstance().setmChatroom2ServiceEntity(null);
					}
				}
			}
			// The listener is removed before leaving so no late packet reaches the queue.
			try {
				muc.removeMessageListener(chatroomMessageListener);
				muc.leave();
			} catch (Exception e) {

			}

		}
		// Stops the message thread loop.
		if (mMessageThread != null) {
			mMessageThread.stop();
		}
		if (mPresenceThread != null) {
			mPresenceThread.stop();
		}
		if (mFirstRechargeSpecialDialogLogic != null) {
			mFirstRechargeSpecialDialogLogic.onDestroy();
		}
		if (mUserGuideListLogic != null) {
			mUserGuideListLogic.onDestroy();
		}
		// Clears the room marker for later requests.
		BaseRequest.setEnterRoomID("-1");
	}

	@Override
	public void peopleNum(String num) {
		setAudienceNum(num);
	}

	@Override
	public void disableRedEnvelop(ArrayList<RedEnvolopSign> signslist) {
		mChatroomActivityHolder.redenvelop_layout.removeDisableRedEnvelop(signslist);
	}

	@Override
	public String validateRedSigns() {
		return mChatroomActivityHolder.redenvelop_layout.validateRedSigns();
	}

	/**
	 * 关闭表情
	 */
	public void shutdownKeyboardFace() {
		// Closes the face panel or the keyboard, whichever is open, and saves the draft with type
		// 4.
		if (!isHeaderPage) {
			mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
			mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
			isHeaderPage = true;
		} else {
			SystemControllerUtil.getInstance(this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
		}
		setBottomFunctionBtStatus(4, 2, mChatroomActivityHolder.send_msg.getText());
	}

	/**
	 * 是否显示顶部的礼物榜单
	 */
	private void isShowTopAndBallonCount(boolean isShow) {
		if (isShow) {
			// The rank and balloon header show only when bit 3 of the server mark allows it, or
			// before the entry result arrives.
			if ((mIsEnterChatroomEntity == null || ChatroomUtil.getChatroomServerMarkStatus(mIsEnterChatroomEntity.servermark, 3))) {
				mChatroomActivityHolder.gift_rank_layout.isShowTopAndBallonCount(View.VISIBLE);
			} else {
				mChatroomActivityHolder.gift_rank_layout.isShowTopAndBallonCount(View.GONE);
			}

		} else {
			mChatroomActivityHolder.gift_rank_layout.isShowTopAndBallonCount(View.GONE);
		}
	}

	/**
	 * 注册网络变化
	 */
	private void registerNetChange() {
		// One receiver handles network, call, screen and in-app actions. On API 33 and later it is
		// registered as not exported.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction("RECONECTIONSUCCESS"); // 与服务器连接成功
		intentFilter.addAction("BROADCASTCHATROOM");
		intentFilter.addAction("chatroom_message_notice");
		intentFilter.addAction("chatroom_dialog");
		intentFilter.addAction("sendexitroom_presence");
		intentFilter.addAction("chatroom_by_type");
		intentFilter.addAction("keep_connect_openfire");
		intentFilter.setPriority(Integer.MAX_VALUE);
		netConnectivityChangeReceiver = new NetConnectivityChangeReceiver();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(netConnectivityChangeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(netConnectivityChangeReceiver, intentFilter);
		}
	}

	/**
	 * Hands the room to the separate service: it copies the message queues and balloon counters,
	 * sets the hand-off flag and finishes.
	 */
	public void startChatroomSeparateService() {
		isRoomSeparate = true;
		Intent mainIntent = new Intent(this, ChatroomSeparateService.class);
		ChatroomSeparateEntity serviceEntity = new ChatroomSeparateEntity();
		serviceEntity.privateMessageList.addAll(mChatroomTabsLogic.getOriginalPrivateMessageQueue());
		serviceEntity.publicMessageList.addAll(mChatroomTabsLogic.getOriginalPublicMessageQueue());
		serviceEntity.mChatroomRs = this.mChatroomRsEntity;
		serviceEntity.mHasBalloonCount = mPopularLoveLogic.getCurrentBalloonCount();
		serviceEntity.mBalloonFrameCount = mPopularLoveLogic.getFrameCount();
		serviceEntity.mCount = mPopularLoveLogic.getCount();
		serviceEntity.mEachTime = mPopularLoveLogic.getEachTime();
		MyApplicationProxy.getInstance().setmChatroom2ServiceEntity(serviceEntity);
		ChatroomActivity.isPressEnter = false;
		startService(mainIntent);
		finish();
	}

	/**
	 * 重新加入聊天室
	 */
	private synchronized void reJoinChatRoom(String msg) {
		// Stops the chat service connection and joins again on a new thread.
		if (muc != null) {
			muc.removeMessageListener(chatroomMessageListener);
		}
		ChatMessageService.getInstance().stopConnection();
		createMultiUserChat(msg);
	}

	/**
	 * Marks the message as local, so handlerChatroomMessage can tell the user's own echo from the
	 * server copy.
	 */
	private void sendLocalMsgToChatroom(String body) {
		if (!TextUtils.isEmpty(body) && chatroomMessageListener != null) {
			Message message = new Message();
			message.setBody(body);
			message.setProperty(ConstantUtil.LOCALMESSAGE, ConstantUtil.LOCALMESSAGE);
			chatroomMessageListener.processPacket(message);
		}
	}

	public boolean isConnectionChatroom() {
		if (muc != null) {
			return muc.isJoined();
		} else {
			return false;
		}
	}

	public UyiChatroomFloatLogic getUyiChatroomFloatLogic() {
		return mUyiChatroomFloatLogic;
	}

	/**
	 * 隐身->在线聊天室
	 */
	@Override
	public void changeStealthToOnline() {
		
		mLoginEntity = DB_CommonData.getLoginInfo(null);	
		ChatroomUtil.getInstance(this, mChatroomRsEntity)
		.setType(type, mPosition)
		.setEnterType("3")
		.requestIsEnterChatroom(new UyiIsEnterChatroomCallBack(){
			@Override
			public void isEnterCallback(boolean result,String  mssage,IsEnterChatroomEntity isEnterChatroomEntity,IsEnterChatroomRs mIsEnterChatroomRs) {
				
				if (isFinishing()) {
					return;
				}
				if (result) {
					
					ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity)
					.tichuChatroom(mChatroomRsEntity, true);// 踢出成功（仅成功才能进入聊天室）
					mMyDialog.getToast(getApplicationContext(), mssage);
					finish();
				}else{
					mIsEnterChatroomEntity = isEnterChatroomEntity;
					try {
						if (muc != null && muc.isJoined()) {
							
							// Shows connecting and connected lines, renames, and when online adds
							// system messages and announces the entry with a type 18 line carrying
							// car and effect data.
							mMessageManager.setPulicMessage(mPublicMessageList,ChatroomMessageManager.MESSAGE_CONNECTING);
							mMessageManager.setPulicMessage(mPublicMessageList,ChatroomMessageManager.MESSAGE_CONNECTED);
							mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
							String caraniminfo = null;
							String guardanimiinfo = null;
							String entereffect = null;
							String carcontent = null;
							
							if (mIsEnterChatroomEntity != null) {
								caraniminfo = mIsEnterChatroomEntity.caraniminfo;
								guardanimiinfo = mIsEnterChatroomEntity.guardanimiinfo;
								entereffect = mIsEnterChatroomEntity.entereffect;
								carcontent = mIsEnterChatroomEntity.carcontent;
							}
							
							
							myNickName = ChatroomUtil.setEnterRoomName(mChatroomRsEntity.roomid, mLoginEntity,
									mD_CLevel,mD_BLevel);
							muc.changeNickname(myNickName);
							if (!"1".equals(mLoginEntity.isonstealth)) {
								ArrayList<SysMsgInfoEntity> sysmsglist = mIsEnterChatroomEntity != null ? mIsEnterChatroomEntity.sysmsglist : null;
								for (int i = 0; sysmsglist != null && i < sysmsglist.size(); i++) {
									mPublicMessageList.add(sysmsglist.get(i).content);
									mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
								}
								muc.sendMessage("18@userid" + myNickName + "@userid"
										+ carcontent + "@userid" + mLoginEntity.carimage + "@userid" // 赠送的座驾和小喇叭
										+ caraniminfo + "@userid" + guardanimiinfo + "@userid" + entereffect );// 入场特效
							}
							
						}
					} catch (XMPPException e) {
						e.printStackTrace();
					}
				}
			}
			
		});
		// The game room is joined again.
		if(mUyiGameViewPopLogic !=null){
			mUyiGameViewPopLogic.reEnterGameRoom();//重登游戏房间
		}
	}
	private void resetGiftTotalValue(){
		// Reloads the login and shows the gold balance.
		if((mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext())) !=null){
			TextView balance_textview = (TextView) findViewById( R.id.balance_textview);
			if(balance_textview !=null){
				String content = mLoginEntity.myGold + getString(R.string.userinfo_res_bi);
				balance_textview.setText(content);
			}
		}
		
	}
	/**
	 * Sends a type 17 audience line. Joining adds a random positive amount, while leaving uses a
	 * negative one but sends 0.
	 */
	private void sendAudCountMessage(String userAction) {
		if (TextUtils.isEmpty(myNickName)
				|| muc == null
				|| !muc.isJoined()) {
			return;
		}
		
		try {
			String[] splitUsername = myNickName.split("@userid", -1);
			
			String message = myNickName;
			int showCount = 0;
			if ("1".equals(userAction)) {
				 showCount = ChatroomUtil.randomFakeUser(11, 8);
			}else {
				showCount = -ChatroomUtil.randomFakeUser(11, 5);
			}
			// The nickname's first five fields plus the adjusted count form the message, so the
			// count lands at field 6 as the receiver expects. For example, 120 plus 9 sends 129.
			if (myNickName.length() >= 6
					&& mIsEnterChatroomEntity != null) {
				
				int rs = 0;
				if (mChatroomRsEntity == null
						|| TextUtils.isEmpty(mChatroomRsEntity.count)
						|| "0".equals(mChatroomRsEntity.count)) {
					if (mIsEnterChatroomEntity != null) {
						rs = Integer.parseInt(mIsEnterChatroomEntity.count);
					}
				}else {
					rs = Integer.parseInt(mChatroomRsEntity.count);
				}
				
				message = splitUsername[0] + "@userid" +
						splitUsername[1] + "@userid" +
						splitUsername[2] + "@userid" +
						splitUsername[3] + "@userid" +
						splitUsername[4] + "@userid" +
						(rs+showCount);
			}
			
			if ("1".equals(userAction)) {
				muc.sendMessage("17@userid" + message + "@userid" + showCount);
			}else {
				muc.sendMessage("17@userid" + message + "@userid" + 0);
			}
		} catch (XMPPException e) { // ignore
		}catch (NumberFormatException e) {
		} 
	}
	/**
	 * 发送消息至公屏
	 * */
	private void sendPublicMessage(String message){
		// A public line wrapped in a font tag, with no local echo.
		String SendMsg = "35@userid"+myNickName+"@userid"+"<font color='#333333'>"+message+"</font>";
		try {
			muc.sendMessage(SendMsg);
		} catch (XMPPException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the top bars while drawing a gesture gift.
	 */
	public void readyDraw() {
		mChatroomActivityHolder.top_operate_lin.setVisibility(View.GONE);
		mChatroomActivityHolder.attendvolume_layout.setVisibility(View.GONE);
		
		isShowTopAndBallonCount(false);
	}
	/**
	 * 显示活动弹窗
	 */
	private void showActivityPopups(String oacitvityPopups){
		String hActivity = null;
		if(mIsEnterChatroomEntity !=null){
			hActivity = mIsEnterChatroomEntity.hactivity;
		}
		if(!TextUtils.isEmpty(oacitvityPopups)){
			UyiRoomUrlPopLogic	mUyiRoomUrlPopLogic = UyiRoomUrlPopLogic.getInstance(this, new WebJSNativeInvoke.WebJSNativeCallBack() {
				@Override
				public void enterChatRoom(ChatroomRsEntity otherChatroomRsEntity) {
					enterOtherRoomDialog(otherChatroomRsEntity,null);
				}
				@Override
				public void closeDialog() {
				}
			});
			mUyiRoomUrlPopLogic.setWindowsSize(getPopupWindowHight()).showPopupWindow(oacitvityPopups);
		}
	
	}

	/**
	 * 弹出窗口的高度
	 * @return
	 */
	protected  int  getPopupWindowHight(){
		// Uses the tab height, or screen height minus the 4:3 video height, status bar and 48 dp.
		// For example, 1920 − 810 − 72 − 144 gives 894.
		int result = 0;
		if(mChatroomActivityHolder.tab_layout_in !=null){
			result = mChatroomActivityHolder.tab_layout_in.getHeight();
		}
		
		if(mPhoneUtil == null){
			mPhoneUtil = PhoneInformationUtil.getInstance(this);
		}
		int currentWidth = mPhoneUtil.getScreenW();
		int currentHeight = mPhoneUtil.getScreenH();
		int statusBarH = mPhoneUtil.getStatusBarHeight();
		
		if(result <= 0){
			
			result = currentHeight - currentWidth *3/4 - statusBarH -DipUtils.dip2px(this, 48.0F);
		}
		
		
		return result;
	}
	private void showActivityPopup(String oacitvityPopups){
		
		String hActivity = "";
		if(mIsEnterChatroomEntity !=null){
			hActivity = mIsEnterChatroomEntity.hactivity;
		}
		if(!TextUtils.isEmpty(oacitvityPopups)){
			UyiRoomUrlPopLogic	mUyiRoomUrlPopLogic = UyiRoomUrlPopLogic.getInstance(this, new WebJSNativeInvoke.WebJSNativeCallBack() {
				@Override
				public void enterChatRoom(ChatroomRsEntity otherChatroomRsEntity) {
					enterOtherRoomDialog(otherChatroomRsEntity,null);
				}
				@Override
				public void closeDialog() {
				}
			});
			mUyiRoomUrlPopLogic.setWindowsSize(CommonData.getActivityHight(this,mPhoneUtil,hActivity)).showPopupWindow(oacitvityPopups);
		}
	}

	
	/**
	 * 	踢出、禁言等提示
	 */
	public void parse46(final String[] rsarray) {
		// Kick, ban or notice for this user or for everyone ("-1").
		try {
			if (mLoginEntity == null) {
				return;
			}
			if (rsarray.length > 2) {
				if(("-1".equals(rsarray[1])) || (mLoginEntity.userid.equals(rsarray[1]))){//如果收到-1或者自己的id需要处理
					// Kicked offline: release parking, log out, then 500 ms later refresh, rejoin
					// and show the notice in field 3.
					if ("1".equals(rsarray[2])) {// 被踢下线
						if(mCarPositionPopLogic !=null && !isRoomSeparate){
							// 将用户踢离麦位
							mCarPositionPopLogic.requestParOrleave("-1","2");
						}
						
						exitLogin();
						if (rsarray.length > 3) {
							mHandler.postDelayed(
									new Runnable() {
										@Override
										public void run() {
											if (sendGiftPopView != null
													&& sendGiftPopView.isShowing()) {
												sendGiftPopView.dismis();
											}
											onResume();
											createMultiUserChat("2");
												String msgContent = "";
												if (!TextUtils.isEmpty(rsarray[3])) {
													 msgContent = rsarray[3];// 提示语
												}
												new MyDialog().getAlertDialog(
													ChatroomSeparateActivity.this, null,
													msgContent,
													getString(R.string.util_ok),
													getString(R.string.util_cancel),
													new UyiCommonCallBack() {
														@Override
														public void commonCallback(
																boolean b, String text, String action) {
														}
													});
										}
									}, 500L);// 延迟重登录
						}
						
						
						
					} else if ("2".equals(rsarray[2])) {//被禁言
						if (rsarray.length > 3) {
							mHandler.post(new Runnable() {
								@Override//回主线程显示提示语
								public void run() {
									if (!TextUtils.isEmpty(rsarray[3])) {
										new MyDialog().getToast(ChatroomSeparateActivity.this,rsarray[3]);
									}
									
								}
							});
						}
					}  else if("3".equals(rsarray[2])){
						if (rsarray.length > 3) {
							mHandler.post(new Runnable(){
								public void run() {
									String msgContent = "";
									if (!TextUtils.isEmpty(rsarray[3])) {
										 msgContent = rsarray[3];// 提示语
									}
									new MyDialog().getAlertDialog(ChatroomSeparateActivity.this, null, msgContent, ChatroomSeparateActivity.this.getString(R.string.util_ok),
											ChatroomSeparateActivity.this.getString(R.string.util_cancel), new UyiCommonCallBack() {
													@Override
													public void commonCallback(boolean b, String text, String action) {
													}
												});
								};
							});
							
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

 
	/**
	 * 	礼物排行榜
	 */
	public void parse45(final String[] rsarray) {
		try {
			 // Field 2 is a Base64 rank JSON for the header.
			 String showInfo = rsarray[2];
			 String parseInfo = CommonData.getUidFromBase64(showInfo);
			 if (!TextUtils.isEmpty(parseInfo)) {
				 final RoomGiftRankEntity entity = new Gson().fromJson(parseInfo, RoomGiftRankEntity.class);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						if(mChatroomActivityHolder.gift_rank_layout !=null){
								mChatroomActivityHolder.gift_rank_layout.upDataGiftInfo(entity);
						}
						
					}
				});
				
			}
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * 显示人气值
	 * */
	private void setAudienceNum(final String num) {
		// Only numeric counts above 50 replace the text; "37" leaves it unchanged.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mChatroomActivityHolder.chatroom_audience_text != null) {
					int i = 0;
					if (!TextUtils.isEmpty(num)
							&& CommonData.isNumeric(num)) {
						i = Integer.parseInt(num);
					}
					if (i > 50) {
						mChatroomActivityHolder.chatroom_audience_text.setText(i + getString(R.string.chatroom_res_visitor_person));
						if (audienceSmallRoomPopLogic != null) {
							audienceSmallRoomPopLogic.setNum(String.valueOf(i));
						}
					}
					
				}
			};
		});

	}

	

	
	@Override
	public void showLoginPage() {
		
	}

	@Override
	public void touchChattingListView() {
		
	}

	/**
	 * Runs view work posted by the other threads, keyed by message code.
	 */
	private class RefreshHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			// Send cooldown: shows the remaining seconds and posts itself each second. For
			// example, 3 shows 3, 2, 1, then enables at 0.
			case 1:
				int timeLimit = 1;
				if (msg.obj instanceof Integer) {
					timeLimit = (Integer) msg.obj;
					if (timeLimit > 0) {
						android.os.Message message = mHandler.obtainMessage();
						message.what = 1;
						message.obj = timeLimit - 1;
						mHandler.sendMessageDelayed(message, 1000);

						mChatroomActivityHolder.send.setEnabled(false);
						mChatroomActivityHolder.send
								.setText(getString(R.string.chatroom_wait_send,
										String.valueOf(msg.obj)));
					} else {
						mChatroomActivityHolder.send
								.setText(getString(R.string.chatroom_send_msg));
						mChatroomActivityHolder.send.setEnabled(true);
					}
				}
				break;
			case 5:
				if (msg.obj != null) {
					mMyDialog.getToast(ChatroomSeparateActivity.this,
							getString(R.string.chatroom_res_tichuchatroom_nin)
									+ msg.obj
									+ getString(R.string.chatroom_res_tichuchatroom_time));
				}
				finish();
				break;
			// Ban countdown on a Timer thread: every 2 s it takes 2 off the stored seconds.
			case 6:

				mMyDialog.getToast(ChatroomSeparateActivity.this,
						getString(R.string.chatroom_res_tichuchatroom_nin)
								+ msg.obj
								+ getString(R.string.chatroom_res_banchat));
				mTimer = new Timer();
				mTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						String banChatTime = SharePreferenceSave.getInstance(
								ChatroomSeparateActivity.this)
								.getParameterSharePreference(
										ConstantUtil.BANCHATTIME);
						if (TextUtils.isEmpty(banChatTime)
								|| "null".equals(banChatTime))
							return;
						int number = Integer.parseInt(banChatTime);
						if (number > 0) {
							number = number - 2;
							SharePreferenceSave.getInstance(
									ChatroomSeparateActivity.this)
									.saveOnlyParameters(
											ConstantUtil.BANCHATTIME, number
													+ "");
						}
					}
				}, 2000, 2000);
				break;
			case 7:
				if (mTimer != null)
					mTimer.cancel();
				SharePreferenceSave.getInstance(
						ChatroomSeparateActivity.this).saveOnlyParameters(
						ConstantUtil.BANCHATTIME, "0");
				// 解除禁言
				break;
			case 8:
				if (mChatroomTabsLogic.getCurrentChatType() == 100
						&& mChatroomActivityHolder.populer_love_relativelayout
								.getVisibility() != View.VISIBLE
						&& mPopularLoveLogic != null) {
					mPopularLoveLogic.showBalloon(0, 0);
				}
				break;
			// Field 9 gives the balloon count, defaulting to 1.
			case 9:
				int giftItemCount = 1;
				try {
					String itemcount = ((String) msg.obj).split(
							"@userid", -1)[9];
					giftItemCount = Integer.parseInt(itemcount);
				} catch (Exception e) {
				}

				mChatroomActivityHolder.gift_rank_layout
						.additionalBallonNum(String.valueOf(giftItemCount));
				break;
			case 12:
				switchClickType(100);
				break;
			case 13:
				isRunExit = false;
				break;
			case 16:
				if (mChatroomActivityHolder.populer_love_relativelayout
						.getVisibility() != View.VISIBLE) {

				}
				break;
			case 18:
				resetGiftTotalValue();
				break;
			case 19:
				if (mChatroomVideoViewLogic != null) {
					ChatroomUtil mChatroomUtil = ChatroomUtil.getInstance(
							ChatroomSeparateActivity.this, mChatroomRsEntity);
					mChatroomUtil.playGuardianAnmi(ChatroomSeparateActivity.this,
							mChatroomRsEntity, (String) msg.obj, mImageLoader,mOptions);
				}
				break;
			case 20:
				mChatroomActivityHolder.guardiandefault_imageview
						.setVisibility(View.VISIBLE);
				break;
			case 21:
				mChatroomActivityHolder.guardiandefault_imageview
						.setVisibility(View.GONE);
				break;
			// Shows an entry line after its image loads. A failed load never shows it.
			case 22:
				final String body = (String) msg.obj;
				String[] spitbody = body.split("@userid", -1);
				if (spitbody.length > 8
						&& (!TextUtils.isEmpty(spitbody[8]))) {
					mImageLoader.loadImage(spitbody[8], mOptions,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {
								}

								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {
								}

								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap arg2) {
									mPublicMessageList.add(body);
									mChatroomTabsLogic
											.setPublicMessageList(mPublicMessageList);
								}

								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {
								}

							});
				}
				break;
			// Adds the gift count to the headline number.
			case 23:
				String addHeadLine = (String) msg.obj;
				try {
					if (!TextUtils.isEmpty(addHeadLine)) {
						int count = Integer.parseInt(addHeadLine);
						int oldHeadLineNum = mChatroomActivityHolder.gift_rank_layout
								.getHeadLineNum();
						if (mChatroomVideoViewLogic != null) {
							mChatroomVideoViewLogic.settcount(oldHeadLineNum
									+ count);
						}

						mChatroomActivityHolder.gift_rank_layout
								.additionalHeadLineNum(addHeadLine);

					}
				} catch (NumberFormatException e) {
				}
				break;
			case 24:
				onResume();
				break;
			case 25:
				String specialInfo = (String) msg.obj;
				if (!TextUtils.isEmpty(specialInfo)) {
					String[] exitInfo = specialInfo.split(
							"@userid", -1);
					if (exitInfo.length < 4) {
					} else {
						if (mMyDialog != null) {
							mMyDialog.getAlertDialog(
									ChatroomSeparateActivity.this, true,
									exitInfo[2], exitInfo[3],
									getString(R.string.chatroom_res_iknow),
									new UyiCommonCallBack() {

										@Override
										public void commonCallback(
												boolean flag, String mFrom,
												String color) {
										}
									});
						}
					}
				}

				break;
			case 26:
				isSendMessageTimeOut = true;
				break;
			// Plays a trail with its image: a numeric image is a resource id, otherwise a URL.
			// Bottom trails play only on the public tab.
			case 28:
				final ChatroomAnimTrailEntity mChatroomAnimTrailEntity = (ChatroomAnimTrailEntity) msg.obj;
				if (mChatroomAnimTrailEntity != null
						&& (("1".equals(mChatroomAnimTrailEntity.type) && "2"
								.equals(mChatroomAnimTrailEntity.cartype))
								|| "2".equals(mChatroomAnimTrailEntity.type) || "3"
									.equals(mChatroomAnimTrailEntity.type))
						&& !TextUtils
								.isEmpty(mChatroomAnimTrailEntity.carbimage)) {
					Glide.with(MyApplicationProxy.getInstance().getApplication())
							.load(CommonData
									.isNumeric(mChatroomAnimTrailEntity.carbimage) ? Integer
									.parseInt(mChatroomAnimTrailEntity.carbimage)
									: mChatroomAnimTrailEntity.carbimage)
							.into(new SimpleTarget<GlideDrawable>() {

								@Override
								public void onResourceReady(
										GlideDrawable drawable,
										GlideAnimation<? super GlideDrawable> arg1) {
									if (mChatroomAnimTrailEntity.isTopAnim) {
										mChatroomActivityHolder.single_gift_anim_iv
												.setBackgroundDrawable(drawable);
										RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
												drawable.getIntrinsicWidth(),
												drawable.getIntrinsicHeight());
										mChatroomActivityHolder.single_gift_anim_iv
												.setLayoutParams(param);
										mChatroomActivityHolder.single_gift_animl_area_rl
												.bringToFront();
										mTopAnimManageLogic
												.startAnim(
														mChatroomActivityHolder.single_gift_animl_area_rl,
														mChatroomActivityHolder.single_gift_anim_iv,
														mChatroomAnimTrailEntity.list);
									} else {
										if (mChatroomTabsLogic
												.getCurrentChatType() == 100) {
											mChatroomActivityHolder.enter_room_anim_iv
													.setBackgroundDrawable(drawable);
											RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
													drawable.getIntrinsicWidth(),
													drawable.getIntrinsicHeight());
											mChatroomActivityHolder.enter_room_anim_iv
													.setLayoutParams(param);
											mBottomAnimManageLogic
													.startAnim(
															mChatroomActivityHolder.enter_room_animal_bottom_rl,
															mChatroomActivityHolder.enter_room_anim_iv,
															mChatroomAnimTrailEntity.list);
										}

									}
								}
							});
				}
				break;
			case 29:
				if (mTopAnimManageLogic != null) {
					mTopAnimManageLogic.closeAnim();
				}
				break;
			}
		}

	}

	/**
	 * Handles network, screen, call and in-app broadcasts. Errors are ignored.
	 */
	class NetConnectivityChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if ((ConnectivityManager.CONNECTIVITY_ACTION).equals(intent
						.getAction())) { // 本地网络变化广播
					ConnectivityManager conn = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					if (conn == null) {
						return;
					}
					NetworkInfo info = conn.getActiveNetworkInfo();
					if (info != null) {
						String currentNetworkTypeName = info.getTypeName();
						isNetConnection = info.isConnected();

						// The first change only records the network type. Later type changes
						// rejoin when connected.
						if (currentNetworkTypeName
								.equals(lastActiveNetworkName)
								|| "networkName"
										.equals(lastActiveNetworkName)) {
							lastActiveNetworkName = currentNetworkTypeName;
						} else {
							lastActiveNetworkName = currentNetworkTypeName;
							if (isNetConnection) {
								if (muc != null && muc.isJoined()) {
									mChatroomVideoViewLogic
											.startPlayVideo(true);
									reJoinChatRoom("1");
								}
							}
						}
					} else {
						isNetConnection = false;
					}
				} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {

					mChatroomVideoViewLogic.startPlayVideo(true);

				} else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent
						.getAction())) {
				} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED
						.equals(intent.getAction())) {
					TelephonyManager tm = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					int state = tm.getCallState();
					// Calls release the player.
					switch (state) {
					case TelephonyManager.CALL_STATE_IDLE:
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						mChatroomVideoViewLogic
								.releasePlayerVideo(isRoomSeparate);
						break;
					case TelephonyManager.CALL_STATE_RINGING:
						mChatroomVideoViewLogic
								.releasePlayerVideo(isRoomSeparate);
						break;
					default:
						break;
					}
				} else if ("RECONECTIONSUCCESS".equals(intent
						.getAction())) {// 重新连接openfire成功
				} else if ("keep_connect_openfire".equals(intent
						.getAction())) {// 监控自动连接openfire
					// Keep-alive rejoins.
					reJoinChatRoom("2");
				} else if ("BROADCASTCHATROOM".equals(intent
						.getAction())) { // 进聊天室
					startChatroomSeparateService();

				} else if ("chatroom_message_notice".equals(intent.getAction())) {
					Bundle mBundle = intent.getExtras();
					if (mBundle != null) {
						String chatroom_type = mBundle
								.getString("chatroom_type");
						if (!TextUtils.isEmpty(chatroom_type)
								&& chatroom_type
										.equals(mChatroomRsEntity.roomid)) {
							String lastPrivateMessage = mBundle
									.getString("body");
							if (mChatroomVideoViewLogic != null) {// 用户开启推流
								mChatroomVideoViewLogic
										.userStartPush(lastPrivateMessage);
							}
							if (!TextUtils.isEmpty(lastPrivateMessage)) {
								setPrivateMessageLogic(lastPrivateMessage);
							}
						}
					}
				} else if ("chatroom_by_type".equals(intent.getAction())) {
					Bundle mBundle = intent.getExtras();
					String jsonString = mBundle
							.getString("body");

					if (!TextUtils.isEmpty(jsonString)) {
						jsonString = CommonData.getUidFromBase64(jsonString);
						Gson mGson = new Gson();
						FunctionItem mFunctionItem = mGson.fromJson(
								jsonString, FunctionItem.class);
						openFunction(mFunctionItem);
					}
				} else if ("sendexitroom_presence".equals(intent.getAction())) {
					// A leave presence for this user and this room closes the screen.
					String from = intent.getStringExtra("from");
					String[] array = from.split("@userid", -1);
					if (array == null || array.length < 2) {
						return;
					}
					// 是否是当前的用户
					if (mLoginEntity != null
							&& mLoginEntity.userid.equals(array[1])) {// 是当前用户
																		// 则关闭当前页面
						if (mChatroomRsEntity != null
								&& !TextUtils.isEmpty(from)
								&& mChatroomRsEntity.roomid
										.equals(from.split("@conference.")[0])) {
							finish();
						}
					} else {

					}
				} else if ("chatroom_dialog".equals(intent
						.getAction())) {
					Bundle mBundle = intent.getExtras();
					final String jsonString = mBundle
							.getString("body");

					if (!TextUtils.isEmpty(jsonString)) {
						// Dialog body: title field 0, text field 1, optional Base64 dialog JSON
						// field 2.
						String[] infoArray = jsonString.split(
								"@userid", -1);
						if (infoArray.length >= 2) {
							if (infoArray.length > 2
									&& !TextUtils.isEmpty(infoArray[2])) {
								String report = CommonData
										.getUidFromBase64(infoArray[2]);
								JSONObject mJSONObject = new JSONObject(report);
								String specialdialogjson = "";
								if (mJSONObject
										.has("specialdialogjson")) {
									specialdialogjson = mJSONObject
											.getString("specialdialogjson");
								}
								WebJSNativeInvoke mWebJSNativeInvoke = new WebJSNativeInvoke(
										ChatroomSeparateActivity.this);
								mWebJSNativeInvoke
										.specialDialog(specialdialogjson);
							} else {
								if (mMyDialog != null) {
									mMyDialog
											.setDialogStyle(new UyiLiveInterface.DialogStyle() {

												@Override
												public void dialogStyle(
														MyAlertDialog.Builder builder) {
													// 设置对话框为夜间模式
													if ("2"
															.equals(lookModel)) {
														LookModelUtil
																.setDialogNightStyle(
																		ChatroomSeparateActivity.this,
																		builder);
														if (builder != null)
															builder.setPositivBgDrawable(getResources()
																	.getDrawable(
																			R.drawable.selector_dialog_night_konw_bg));
													}
												}
											})
											.getAlertDialog(
													ChatroomSeparateActivity.this,
													true,
													infoArray[0],
													infoArray[1],
													getString(R.string.chatroom_res_iknow),
													new UyiCommonCallBack() {

														@Override
														public void commonCallback(
																boolean flag,
																String mFrom,
																String color) {
														}
													});
								}
							}
						}
					}
				}

			} catch (Exception e) {

			}
		}

	}

	/*
	 * Background thread that repeatedly runs the multi-chatroom message handler
	 * while it is running and not suspended.
	 */
	private class ChatroomMessageThread implements Runnable {
		private ChatroomShareLogic.ShartHolder mShartHolder;
		/**
		 * Only type "1" drains the message queue.
		 */
		private String mType = null;
		private Thread mThread;
		private boolean mRunning = false;
		private boolean mWaiting = false;

		public ChatroomMessageThread(String type) {
			mType = type;
			mThread = new Thread(this);
		}

		public void start() {
			mRunning = true;
			mThread.start();
		}

		/**
		 * The thread waits at its next loop turn.
		 */
		public void suspend() {
			if (mWaiting) {
				return;
			}
			synchronized (this) {
				mWaiting = true;
			}
		}

		/**
		 * Wakes the waiting thread.
		 */
		public void resume() {
			if (!mWaiting) {
				return;
			}
			synchronized (this) {
				mWaiting = false;
				notifyAll();
			}
		}

		/**
		 * The thread exits after it wakes.
		 */
		public void stop() {
			if (!mRunning) {
				return;
			}
			synchronized (this) {
				mRunning = false;
				notifyAll();
			}
		}

		@Override
		public void run() {
			while (true) {
				try {
					synchronized (this) {
						if (!mRunning) {
							return;
						} else if (mWaiting) {
							// After waking, the loop rechecks mRunning, so a stop while waiting
							// ends the thread only once something calls notifyAll, as resume and stop do.
							wait();
						}
					}
					execute();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Runs one drain pass when running and not waiting.
		 */
		private void execute() {
			if (mRunning && !mWaiting) {
				if ("1".equals(mType)) {
					handlerMulitChatroomMessage();
				}
			}
		}
	}
}
