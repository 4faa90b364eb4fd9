package com.ixretix.uevideo.activity;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixretix.uevideo.adapter.FaceListAdapter;
import com.ixretix.uevideo.baseadapter.CommonAdapter;
import com.ixretix.uevideo.callback.ActivityClickListener;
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
import com.ixretix.uevideo.chatroom.LoginFromRoomLogic;
import com.ixretix.uevideo.chatroom.ScreenAnimationLogic;
import com.ixretix.uevideo.chatroom.SendBroadcastPopLogic;
import com.ixretix.uevideo.chatroom.SendRedEnvelopesPopLogic;
import com.ixretix.uevideo.chatroom.UyiChatroomGameViewListPopLogic;
import com.ixretix.uevideo.chatroom.UyiChatroomGameViewPopLogic;
import com.ixretix.uevideo.chatroom.UyiDropGameViewPopLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.db.service.RecentlyReadService;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.ChatroomAnimTrailEntity;
import com.ixretix.uevideo.function.logic.AddActicityListLogic;
import com.ixretix.uevideo.function.logic.AnimManageLogic;
import com.ixretix.uevideo.function.logic.FirstRechargeSpecialDialogLogic;
import com.ixretix.uevideo.function.logic.LimitByUnPhoneLogic;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.function.logic.UseLastFaceLogic;
import com.ixretix.uevideo.function.logic.UserGuideListLogic;
import com.ixretix.uevideo.function.logic.UyiChatroomFloatLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.gift.SendGiftPopView;
import com.ixretix.uevideo.http.entity.AnimkeyEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.http.entity.WordListEntiry;
import com.ixretix.uevideo.popwindow.UyiChatroomUserInfoPopLogic;
import com.ixretix.uevideo.popwindow.UyiRoomUrlPopLogic;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.AESOperator;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.UEPowerManagerUtil;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import com.ixretix.uevideo.baseadapter.base.ViewHolder;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.event.AbnormalComboEvent;
import com.ixretix.uevideo.event.UBeanExchangeEvent;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.StatusBarUtil;
import com.ixretix.uevideo.util.WordListClass;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.content.Intent;
import android.content.res.Configuration;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.http.entity.BaseRequest;
import com.ixretix.uevideo.http.entity.SelectGuardianListEntity;
import com.ixretix.uevideo.util.LookModelUtil;
import com.umeng.socialize.UMShareAPI;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.ixretix.uevideo.callback.ChatroomCaromCallBack;
import com.ixretix.uevideo.callback.UyiChatroomAttentionCallback;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.KeyboardChangeListener;
import com.ixretix.uevideo.emoji.EmojiSpecies;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.entity.ChatroomCaromEntity;
import com.ixretix.uevideo.entity.ChatroomVideoViewEntity;
import com.ixretix.uevideo.http.entity.FriendAttendEntity;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.view.ChildViewPagerView;
import com.ixretix.uevideo.util.DipUtils;
import tv.danmaku.ijk.media.example.widget.media.VideoViewListener;
import com.google.gson.Gson;
import com.ixretix.uevideo.callback.ScreenSvgAnimalListener;
import com.ixretix.uevideo.callback.UyiChatroomFloatCallBack;
import com.ixretix.uevideo.db.entity.RetentionEntity;
import com.ixretix.uevideo.function.logic.RetentionQueneLogic;
import com.ixretix.uevideo.function.logic.RqLogic;
import com.ixretix.uevideo.http.entity.GetDialogInfoEntity;
import com.ixretix.uevideo.http.entity.RedInfoEntity;
import com.ixretix.uevideo.http.entity.SysMsgInfoEntity;
import com.ixretix.uevideo.xmpp.core.XmppManager;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONObject;
import android.text.InputFilter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.ixretix.uevideo.callback.UyiIsEnterChatroomCallBack;
import com.ixretix.uevideo.chatroom.separate.ChatroomSeparateService;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.entity.ChatroomSeparateEntity;
import com.ixretix.uevideo.function.logic.UyiAttentionManageLogic;
import com.ixretix.uevideo.http.entity.IsEnterChatroomRs;
import com.ixretix.uevideo.http.entity.MessageEntityRs;
import android.content.res.TypedArray;
import android.text.Html;
import com.ixretix.uevideo.http.entity.AnchorInfoEntity;
import android.graphics.drawable.Drawable;
import com.ixretix.uevideo.chatroom.EnterMobilizationEffectAnimal;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.entity.EntereffectKey;
import com.ixretix.uevideo.gift.UyiRequestGiftList;
import com.ixretix.uevideo.http.entity.AboutBallon;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.UserLimitEntity;
import com.ixretix.uevideo.pic.UyiImageCacheHandler;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import org.json.JSONArray;
import android.graphics.Bitmap;
import com.ixretix.uevideo.http.entity.AnimTypeEntity;
import com.ixretix.uevideo.http.entity.ConnMircPkSelectEntity;
import com.ixretix.uevideo.popwindow.UyiRedEnvelopePopLogic;
import org.json.JSONException;
import com.google.gson.reflect.TypeToken;
import com.ixretix.uevideo.fragment.UyiDevoteFragment;
import com.ixretix.uevideo.function.logic.SpecialDialogLogic;
import com.ixretix.uevideo.http.entity.AnimTrailEntity;
import com.ixretix.uevideo.gift.GoodsListCallBack;
import com.ixretix.uevideo.http.entity.AnimkeyEntityExp;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRs;
import com.ixretix.uevideo.view.GestueGiftView;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRsEntity;
import com.ixretix.uevideo.util.SensitiveWordsUtils;
import java.util.concurrent.Executors;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;
import com.ixretix.uevideo.callback.ChatroomAudienceCallBack;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.ChatmessageRq;
import com.ixretix.uevideo.http.entity.ChatmessageRs;
import com.ixretix.uevideo.http.entity.GuideListEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.view.ChatImageSpan;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import com.ixretix.uevideo.http.entity.MedalEntity;
import com.ixretix.uevideo.http.entity.RedEnvolopSign;
import com.ixretix.uevideo.xmpp.service.ChatMessageService;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixretix.uevideo.http.entity.RoomGiftRankEntity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import java.util.TimerTask;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class ChatroomActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic,UyiLiveInterface.IRelieveCloaking
,UyiLiveInterface.AddFunctionCallBack,CollectURLNameCallBack,UyiLiveInterface.PeopelChanged,UyiLiveInterface.RedEnvelop,UyiLiveInterface.ILoginResult,UyiLiveInterface.IChatRoomCommonBack,ActivityClickListener {

	public static final String KEY_PACKAGENAME = "com.uelive.showvideo.activity.ChatroomActivity";
	public static final String MSG_CHATROOMACTIVITY_FINISH = "msg_chatroomactivity_finish";
	public static final String ROOM_ID = "room_id";
	public static final String WEALTH_LEVE="wealth_leve";
	
	private final int CONNECT_COUNT_MAX = 5;
	protected ChatroomMessageManager mMessageManager;
/**
     * 直播,礼物,聊天
     */
    protected ChatroomTabsLogic mChatroomTabsLogic;
/**
     * 视频播放使用的逻辑
     */
    protected ChatroomVideoViewLogic mChatroomVideoViewLogic; //直播间里面处理直播componet
/**
     * 聊天室 获取最初数据后的状态
     */
    protected IsEnterChatroomEntity mIsEnterChatroomEntity; //用户进聊天室信息
	protected String mPosition;
	protected PopularLoveLogic mPopularLoveLogic = null; // 人气之声
/**
     * 房间信息
     */
    /** 进入和退出页面实体 **/
    /**
	 * 进入房间实体信息
	 */
    /**
     * 聊天室信息
     */
    protected ChatroomRsEntity mChatroomRsEntity; // 進入房間返回的200 基礎數據
/**
     * Activity的布局
     */
    protected ChatroomActivityHolder mChatroomActivityHolder; //UI元素类
/**
	 * Static, so the value is shared by every instance of this activity and survives after it is
	 * finished.
	 */
	public static boolean isPressEnter = true; //是否在前台，第一次启动当然是true
/**
     * 送礼物面板
     */
    protected SendGiftPopView sendGiftPopView; //送礼物弹窗
	protected Handler mHandler;
	protected String redEnvelopesMessage;
/**
	 * 进入房间方式
	 */
	protected String type;
    private UyiGuardianPopLogic mUyiGuardianPopLogic; //守护
	private UyiChatroomGameViewPopLogic mUyiChatroomGameViewPopLogic;
	private UyiDropGameViewPopLogic mUyiGameViewPopLogic;
	private MediaPlayer mediaPlayer;
// 倒计时
    private CountDownTimer countDownTimer; // 计时器
/**
     * 送礼物之后,礼物动画
     */
    private ChatroomGiftAnmiLogic mChatroomGiftAnmiLogic;
/**
     * 礼物数的转换成礼物的暴击
     */
    protected ChatroomCaromLogic mChatroomCaromLogic; //送礼轮播操作类
/**
     * 手势导致的礼物动画要使用的逻辑
     */
    private ChatroomGiftAnmiLogic gestureGiftAnimalLLogic;
	private ChatroomShareLogic mChatroomShareLogic; // 分享
	private ChatroomShareLogic.ShartHolder mShartHolder;
	private LoginFromRoomLogic mLoginFromRoomLogic;
	private SendRedEnvelopesPopLogic mSendRedEnvelopesPopLogic;
	private SendBroadcastPopLogic mSendBroadcastPopLogic;
/* POP选中 观众列表项 */
	private AudienceSmallRoomPopLogic audienceSmallRoomPopLogic;
	private AudienceListLogic mAudienceListLogic;
    private UyiChatroomUserInfoPopLogic personInfoPoup; //个人信息
    private AddFunctionLogic addFunctionLogic; //嘉宾跟新任务业务逻辑
/**
     * 座驾
     */
    private CarPositionPopLogic mCarPositionPopLogic;
	private RecentlyReadService mRecentlyReadService;
	private ScreenAnimationLogic mScreenAnimationLogic;
	private SharePreferenceSave mSave;

	private ImageView game_giftest, chatroom_gift_btn;// 游戏接口 主页礼物动画

	private SimpleDraweeView chatroom_background_svga;
    private UserGuideListLogic mUserGuideListLogic; //新手导航数据
	private DailyTaskLogic dailyTaskLogic;
	public MyDialog mMyDialog; // dialog
	private AESOperator aesOperator;
	private CommonAdapter commonAdapter;
/**
     * 表情图标
     */
    private FaceListAdapter mFaceListAdapter;
// 模式 2：夜间模式；其它：正常模式；
    private String lookModel; //观看模式，"2"为夜间模式
	private ExecutorService mHandlerSendGiftExecutorService;
/** 登录实体 **/
	/**
	 * 登录用户信息实体
	 */
	private LoginEntity mLoginEntity; //登录用户信息
	private PhoneInformationUtil mPhoneUtil;
	private Timer mTimer;
	private UEPowerManagerUtil mUEPowerManagerUtil;
// 进房昵称
	private String myNickName = null; // 再聊天室的昵称
	PopupWindow popupWindow;
    private ConnectMircLogic mConnectMircLogic; //连麦逻辑类
    public MultiUserChat muc; // 聊天室对象
/**
	 * Unbounded queues. Producers never block, and memory grows if the consumer stops.
	 */
	// 数据列表
	//公聊messages
	/**
     * 公聊消息队列
     */
	//列队消息
	protected LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue(); // 公聊
	protected LinkedBlockingQueue<String> mPrivateMessageList = new LinkedBlockingQueue();
	private String privateUserInfo = ""; // 私有消息中处理
	private ChatroomMessageThread mMessageThread; // 聊天室消息线程
	private UyiChatroomGameViewListPopLogic mUyiChatroomGameViewListPopLogic;
/**
     * 为"1"时在软键盘弹出后显示快捷语句
     */
	private String isshowword="";
	private AddActicityListLogic addActicityListLogic;
/**
     * 是否可以键盘
     */
	private boolean isHeaderPage=true; //判断是否为头条页
	private boolean isRunExit=false;
	private boolean isRunShowChatMessage=true;
/**
	 * Defaults to false until room data says otherwise.
	 */
	/**
     * 判断是否为分离状态 默认false ，需要分离时true ，回来时false
     */
	private boolean isRoomSeparate=false; //是否表示该房间是分离
/**
	 * Levels are kept as strings and start at "0" before any update arrives.
	 */
	private String mD_CLevel = "0"; // 默认等級 从进房数据获取
	private String mD_BLevel = "0";
/**
	 * Counts reconnect attempts, which are compared against CONNECT_COUNT_MAX, currently 5.
	 */
	private int connect_count = 0;
	private String lastPublicMessage = "";
	private String lastPrivateMessage = "";
//商品接口
	private GoodsListService mGoodsListService = new GoodsListService();
/**
	 * 上下动画控制
	 */
	private AnimManageLogic mTopAnimManageLogic = null;
	private AnimManageLogic mBottomAnimManageLogic = null;
	private ArrayList<ChatroomAnimTrailEntity> bottomAnimals = new ArrayList<ChatroomAnimTrailEntity>();
/**
	 * 接受聊天室消息
	 */
	private boolean isChatroomMessageRun = false; // 房間信息線程是否运行
	private LinkedBlockingQueue<Message> chatroomMessageQueue = new LinkedBlockingQueue<Message>(); // 待处理的房間信息
/**
	 * Starts as "1" until the entering path sets it.
	 */
	/**
     * Kept on the instance so the latest entry type stays visible outside this thread.
     */
	//进房类型
	private String enterType = "1";
/**
	 * 跑车进场动画数据
	 */
    AnimkeyEntity animkeyEntitySVGA = null;
	private List<WordListEntiry> wordlist = new ArrayList<WordListEntiry>();
/**
	 * Runs on the connection's receiving thread, so it only queues the packet and wakes the
	 * message thread. Parsing and UI work happen elsewhere. The queue is unbounded, so packets
	 * pile up if the message thread is not draining it.
	 */
	PacketListener chatroomMessageListener  = new PacketListener() {
		public void processPacket(Packet packet) {
			Message message = (Message) packet;
			// add() on an unbounded LinkedBlockingQueue does not block, which keeps the packet
			// callback fast.
			chatroomMessageQueue.add(message);
			// The thread may be waiting on an empty queue. If the thread is null, the packet stays
			// queued until a thread is started and reads it.
			if(mMessageThread != null)  mMessageThread.resume();//对于wait的，手动唤醒
		}
	};

	/**
	 * 守护者动画播放完成标志！
	 */
	private boolean isPlayGuardian = false;
	private int experiencelevel = 0;
	private NetConnectivityChangeReceiver netConnectivityChangeReceiver = null;
	private boolean isNetConnection = true; //网络是否已连接
/**
	 * Static, so the last network name carries over between activities. "networkName" is only the
	 * initial value before any change is recorded.
	 */
	/**
     * This is static, so the last seen network type is shared by all instances and survives the
     * activity being recreated.
     */
	private static String lastActiveNetworkName = "networkName";
//设置默认背景
	private String defaultBGUrl = "";
/**
     * 弹幕逻辑
     */
    private DanmakuViewLogic danmakuViewLogic;
	protected UyiChatroomFloatLogic mUyiChatroomFloatLogic; // 聊天室浮動按鈕邏輯
	private FunctionItem mFunctionItem;
    private LimitByUnPhoneLogic mLimitByUnPhoneLogic; //未绑定手机
/**
     * 最近表情
     */
    private UseLastFaceLogic mUseLastFaceLogic; // 使用上次表情；
/**
	 * 首冲
	 */
	private FirstRechargeSpecialDialogLogic mFirstRechargeSpecialDialogLogic; // 首充特惠
/**
	 * Public, static and not final, so any code can change it for all rooms.
	 */
	/**
	 * 房间礼物特效标志
	 */
	public static String KEY_ROOMGIFTSPECIAL = "1";
	
	// 启动键盘
	boolean keyboardIsShowing = false;
	private int keyBoardhight = 0; //键盘高度
/**
     * False until the first createMultiUserChat run; after that, a type "1" entry queues the
     * re-entry status line.
     */
	boolean isDisplay = false; // 窗体显示状态

	private Handler myHander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		}
	};
	private ActivityClickListener mActivityClickListener = new ActivityClickListener() {
		
		@Override
		public void showActivityPopup(String url) {
			// An empty hactivity is passed on when room entry data has not arrived yet.
			String hactivity = "";
			if(mIsEnterChatroomEntity != null) {
				hactivity = mIsEnterChatroomEntity.hactivity;
			}
			//url存在判断
			if(!TextUtils.isEmpty(url)) {
				UyiRoomUrlPopLogic.getInstance(ChatroomActivity.this, new WebJSNativeInvoke.WebJSNativeCallBack() {

					@Override
					public void enterChatRoom(ChatroomRsEntity mRoomInfofromAttachmentEntity) {
						// Entering another room from the web popup goes through the same dialog as
						// other room switches, with no extra argument.
						enterOtherRoomDialog(mRoomInfofromAttachmentEntity,null);
					}

					@Override
					public void closeDialog() {
					}

				}).setWindowsSize(CommonData.getActivityHight(ChatroomActivity.this,mPhoneUtil,hactivity)).showPopupWindow(url);
			}
		}
		
	};
/**
	 * 展示人气爱
	 */
	private PopularLovelCallBack mPopularLovelCallBack = new PopularLovelCallBack() {

		@Override
		public void sendPopularLoveMessage(String playloveNumber) {
			// Falls back to a single balloon when the count is missing or not a number.
			int aniNumber = 1;
			try {
				aniNumber = Integer.parseInt(playloveNumber);
			} catch (Exception e) {
			}
			try {
				String msg = null;
				// Zero and negative counts also take this branch, so the count field is dropped
				// and the text always says one. Example: "3" produces a message that ends in
				// "@userid3" after the level, while "0" or "abc" produces the one-balloon form
				// with no trailing count.
				if (aniNumber <= 1) {
					// Fields are joined with "@userid". Receivers split on that separator, so a
					// nickname containing it would shift every later field.
					msg = "15@userid" + myNickName + "@userid送出1个气球@userid"+experiencelevel;
				} else {
					msg = "15@userid" + myNickName + "@userid送出" + aniNumber
							+ "个气球@userid"+experiencelevel + "@userid" + aniNumber;
				}
				// The message is echoed locally before it is sent to the room. If muc is null or
				// the send fails, the local echo has already appeared, and the exception is only
				// logged.
				sendLocalMsgToChatroom(msg);
				muc.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void updateExperienceLevel(int experiencelevel,String nickname) {
			// Only XMPPException is caught here. A null muc or a null mChatroomActivityHolder
			// throws out of this callback.
			try {
				// The message uses the experiencelevel parameter, which shadows the field of the
				// same name. The field itself is not updated here.
				muc.sendMessage("16@userid" + myNickName + "@userid3" + "@userid"+experiencelevel+ "@userid"+myNickName);
				// Posts handler message 24 after the send succeeds. If the send throws, the
				// handler message and the rank layout update are both skipped.
				sendHandlerMessage(null, 24, 0);
				
				if(mChatroomActivityHolder.gift_rank_layout != null){
					mChatroomActivityHolder.gift_rank_layout.upDataExperiencelevel(experiencelevel);
				}
			} catch (XMPPException e) {
			}

		}

		@Override
		public void updateDLevel(String D_Level) {
			try {
				// "2" is passed through to setD_LevelUpdate as it stands. A failure there is
				// swallowed, so the level can silently stay unchanged.
				setD_LevelUpdate("2", D_Level);
			} catch (XMPPException e) {
			}
		}
		
		@Override
		public void automaticSendPlove(String type,float x,float y) {
			onclickPopulerLoveLogic(type, x, y);
		
		}
		
		@Override
		public void popUpWindow(String message) {
			// Inflated with a null parent, so layout params from the XML root are not applied. The
			// window size comes from WRAP_CONTENT below.
			View contentView = LayoutInflater.from(ChatroomActivity.this).inflate(
					R.layout.context_popup, null);
			TextView textView = (TextView) contentView.findViewById(R.id.m_pop_text);
			textView.setText(message);
			// Each call creates a new PopupWindow and overwrites the field. An earlier popup that
			// is still showing is not dismissed here.
			popupWindow = new PopupWindow(contentView);
			popupWindow.setWidth(RadioGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setHeight(RadioGroup.LayoutParams.WRAP_CONTENT);
			// Colors are inverted against the current theme: a light bubble on a dark theme and a
			// dark bubble otherwise.
			if(isDark()){
				textView.setBackgroundResource(R.drawable.bg_white_c8);
				textView.setTextColor(getResources().getColor(R.color.ue_color_333333));
			}else{
				textView.setBackgroundResource(R.drawable.bg_black_c8);
				textView.setTextColor(getResources().getColor(R.color.white));
			}
			int[] location = calculatePopWindowPos(contentView);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// A non-null background drawable lets outside touches and the back key dismiss the
			// window on older platform versions. Setting it to null would leave the popup stuck.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.update();
			// Must run on the UI thread, after the activity window is attached. Otherwise
			// showAtLocation throws a BadTokenException.
			popupWindow.showAtLocation(contentView, Gravity.TOP, location[0], location[1] );
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStatusBarColor also loads lookModel, so this call must come before AddFunctionLogic
		// and isDark, which read it.
		StatusBarUtil.setStatusBar(this,getStatusBarColor(),false);
		setContentView(R.layout.activity_chatroom);
		mPhoneUtil = PhoneInformationUtil.getInstance(this);
		mMyDialog = MyDialog.getInstance();
		mHandler = new RefreshHandler();
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		mMessageManager = ChatroomMessageManager.getInstance(
			ChatroomActivity.this, mHandler);
		mSave = new SharePreferenceSave(ChatroomActivity.this);
		mSave.saveOnlyParameters("goldDouLuckyGift", "2");
		//首冲
		mFirstRechargeSpecialDialogLogic = new FirstRechargeSpecialDialogLogic(this);
		mUEPowerManagerUtil = new UEPowerManagerUtil(this);
		Bundle bundle = getIntent().getExtras();
		// The extras bundle must be present. Every later step that reads mChatroomRsEntity depends
		// on "chatroomRs" being in it.
		this.mChatroomRsEntity = bundle.getParcelable("chatroomRs");
		if(bundle.containsKey("type")){
			type = bundle.getString("type");
		}else{
			type = "-1";
		}
		// An absent position falls back to "-1", the same default used for type.
		mPosition = bundle.containsKey("mposition")?bundle.getString("mposition"):"-1";

		aesOperator = new AESOperator("AES_KEY_16_BYTES", "AES_IV__16_BYTES");
		mPopularLoveLogic = PopularLoveLogic.getInstance(ChatroomActivity.this, mChatroomRsEntity);
		mPopularLoveLogic.setiChatRoomCommonBack(this).setPopularLovelCallBack(mPopularLovelCallBack);
		mCarPositionPopLogic = CarPositionPopLogic.getInstance(ChatroomActivity.this, mChatroomRsEntity);


		mTopAnimManageLogic = new AnimManageLogic(this, 2, "3");

		mBottomAnimManageLogic = new AnimManageLogic(this, 2, "3");

		// When a bottom animation finishes, the oldest queued trail is taken in first-in,
		// first-out order and posted to the handler as what 28.
		mBottomAnimManageLogic.setAnimalEndCallBack(new AnimManageLogic.AnimalEndListener(){
			@Override
			public void quitAnimalEnd() {
				super.quitAnimalEnd();
				if(bottomAnimals.size()>0) {
					ChatroomAnimTrailEntity mChatroomAnimTrailEntity = bottomAnimals.remove(0);
					sendHandlerMessage(mChatroomAnimTrailEntity,28,0);
				}
			}
		});


		// The thread is started and then suspended at once, so it does no work until something
		// resumes it.
		mMessageThread = new ChatroomMessageThread("1");
		mMessageThread.start();
		mMessageThread.suspend();
		init();
        // Each entry into the room resets the stored chat ban time to "0". The send path checks
        // this value before sending.
        mSave.saveOnlyParameters(ConstantUtil.BANCHATTIME, "0");
        mSave.saveOnlyParameters("ISJINYAN", "1");
		// This overwrites a static field, so the value is shared by every instance of this
		// activity.
		KEY_ROOMGIFTSPECIAL = mSave
			.getParameterSharePreference("roomgiftspecial");
		registerNetChange();
		redEnvelopesMessage = bundle.getString("message");
		if(mRecentlyReadService==null){
			mRecentlyReadService = new RecentlyReadService();
		}
		// With no logged-in user id, the room is saved to recent history under "-1".
		if(mLoginEntity!=null && mLoginEntity.userid!=null){
			mRecentlyReadService.save(mChatroomRsEntity,mLoginEntity.userid);
		}else{
			mRecentlyReadService.save(mChatroomRsEntity,"-1");
		}
		mShartHolder = new ChatroomShareLogic.ShartHolder();
		// This relies on lookModel, which was already set by the getStatusBarColor call near the
		// top of onCreate.
		addFunctionLogic = new AddFunctionLogic(mChatroomActivityHolder.m_recycler_list1,mChatroomActivityHolder.m_recycler_list2,this,mLoginEntity)
			.setLookModel(lookModel).setRoomid(mChatroomRsEntity.roomid)
			.setDynamicTaskRl(mChatroomActivityHolder.dynamic_task_rl)
			.setTaskView(mChatroomActivityHolder.dynamic_task_iv)
			.setRedDitView(mChatroomActivityHolder.red_dit_tv)
			.setAuthorTalent(mChatroomRsEntity.usertalentlevel).setiChatRoomCommonBack(ChatroomActivity.this)
			.initData(this);
		isEnterRoomHandler(enterType);
		defaultBGUrl = SharePreferenceSave.getInstance(this).getParameterSharePreference("bgeffecturl");
		if(!TextUtils.isEmpty(defaultBGUrl)) {
			setBGImage();
		}

		// The adapter is assigned inside the call so the click listener below can refer to
		// commonAdapter.
		mChatroomActivityHolder.rv_recycler_speechcraft.setAdapter(commonAdapter = new CommonAdapter<String>(this, R.layout.item_recyclerview_speechcraft, WordListClass.getInstance().getWordlist3()) {
			@Override
			protected void convert(ViewHolder holder, String item, int position) {
				if(isDark()){
					holder.setBackgroundRes(R.id.m_item_text, R.drawable.bg_white_c8);
				}else{
					holder.setBackgroundRes(R.id.m_item_text, R.drawable.bg_black_c8);
				}
				holder.setText(R.id.m_item_text, item);
				holder.setOnClickListener(R.id.m_item_text, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tapped phrase is copied into the input field and then sent at once
						// through the same checks as a typed message.
						mChatroomActivityHolder.send_msg.setText(WordListClass.getInstance().wordlist3.get(position));
						WordListClass.getInstance().getWordlist3();
						commonAdapter.notifyDataSetChanged();
						if (mLoginEntity != null) {
							try {
								String banchattime = SharePreferenceSave
									.getInstance(ChatroomActivity.this)
									.getParameterSharePreference(ConstantUtil.BANCHATTIME);
								// The stored literal "null" counts as no ban. A value that is not
								// numeric makes parseInt throw, which ends in the failure toast
								// and a chat reset.
								if (!TextUtils.isEmpty(banchattime)
									&& !"null"
									.equals(banchattime)
									&& Integer.parseInt(banchattime) > 0) {
									// A ban stored in seconds is shown in whole minutes, rounded
									// up. For example, 90 becomes 2 and 60 becomes 1.
									Double time = Math
										.ceil(Double
											.parseDouble(banchattime) / 60);
									mMyDialog
										.getToast(
											ChatroomActivity.this,
											String.format(
												getString(R.string.chatroom_res_banchat_time),
												time.intValue() + ""));
									return;
								}
								// The message is sent first. The r_auth timer is posted as what 1
								// only if sending succeeded and time is numeric and not "-1".
								if (sendChatMessage()
									&& mIsEnterChatroomEntity != null
									&& mIsEnterChatroomEntity.r_auth != null
									&& !"-1".equals(mIsEnterChatroomEntity.r_auth.time)
									&& CommonData
									.isNumeric(mIsEnterChatroomEntity.r_auth.time)) {
									android.os.Message msg = mHandler.obtainMessage();
									msg.what = 1;
									msg.obj = Integer
										.valueOf(mIsEnterChatroomEntity.r_auth.time);
									mHandler.sendMessage(msg);
								}
							} catch (Exception e) {
								mMyDialog.getToast(ChatroomActivity.this, getString(R.string.chatroom_res_sendmessagefail));
								resetMultiUserChat("1");
							}
						} else {
							// A guest who taps a phrase is sent to the login page instead of
							// sending.
							if (mLoginEntity == null) {
								showLoginPage();
							}
						}
					}
				});
			}
		});
		addFunctionLogic.requestAddFunction(mChatroomRsEntity.roomid,true);
		// The audience count and danmaku hookup are skipped when no tabs logic exists yet.
		if (mChatroomTabsLogic != null) {
			setAudienceNum(mChatroomRsEntity.count);
			mChatroomTabsLogic.setCurrentAudienceNum(mChatroomRsEntity.count);
			mChatroomTabsLogic.setIChatMessage(danmakuViewLogic);
		}

		// Checked selects page 1 (chat type 101) and unchecked selects page 0 (chat type 100). The
		// page is only changed when the current type differs.
		mChatroomActivityHolder.chat_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					if(mChatroomTabsLogic.getCurrentChatType()!=101){
						mChatroomTabsLogic.setViewPageItem(1);
					}
				}else{
					if(mChatroomTabsLogic.getCurrentChatType()!=100){
						mChatroomTabsLogic.setViewPageItem(0);
					}
				}
			}
		});

		// Registration is the last step of onCreate, so events arrive only after the fields they
		// use are set.
		EventBus.getDefault().register(this);

	}
	@Subscribe
	public void onEvent(UBeanExchangeEvent bb) {
		if (bb==null)
			return;
		// Only type "64" rebuilds the game window. The old window is dismissed before a new
		// instance is shown, so two windows never stay open together.
		if ("64".equals(bb.type)){
			if (null != mUyiChatroomGameViewPopLogic&& mFunctionItem != null && mLoginEntity != null){                   //根据登陆状态决定是否弹窗
				mUyiChatroomGameViewPopLogic.dismissDialog();                                                              //销毁窗口
				mUyiChatroomGameViewPopLogic = UyiChatroomGameViewPopLogic.getInstance(ChatroomActivity.this, mFunctionItem, mLoginEntity);    //重新创建窗口
				mUyiChatroomGameViewPopLogic.showPopupWindow();                                                            //显示
			}
		}
	}
	@Subscribe
	public void onEvent(AbnormalComboEvent event) {
		Log.d("AbnormalComboEvent", "AbnormalComboEvent: 1");

		if(mChatroomCaromLogic !=null){
			mChatroomCaromLogic.goneDoubleStrike();
		}
	}

	/**
	 * This getter reads the stored look mode into lookModel, defaulting to "1" when empty. Every
	 * mode returns the same color.
	 */
	@Override
	public int getStatusBarColor() {
		lookModel = new SharePreferenceSave(this).getParameterSharePreference("key_look_model");
		if(TextUtils.isEmpty(lookModel)){
			lookModel = "1";
		}
		if("1".equals(lookModel)){
			return R.color.chatroom_011224;
		}else if("2".equals(lookModel)){
			return R.color.chatroom_011224;
		}
		return R.color.chatroom_011224;
	}

	@Override
	public boolean isDark() {
		if("1".equals(lookModel)){
			return true;
		}else if("2".equals(lookModel)){
			return false;
		}
		return false;
	}





	/**
	 * Share fields from the room entry response take priority. Fields it leaves empty are filled
	 * from the room entity, and roomid always comes from the room entity.
	 */
	private void createShareData(){
		if(mIsEnterChatroomEntity!=null){
			mShartHolder.title= mIsEnterChatroomEntity.s_title;
			mShartHolder.content = mIsEnterChatroomEntity.s_content;
			mShartHolder.htmUrl = mIsEnterChatroomEntity.s_url;
			mShartHolder.imgUrl = mIsEnterChatroomEntity.s_image;
		}
		if(mChatroomRsEntity!=null){
			mShartHolder.title= !TextUtils.isEmpty(mShartHolder.title)?mShartHolder.title:mChatroomRsEntity.s_title;
			mShartHolder.content = !TextUtils.isEmpty(mShartHolder.content)?mShartHolder.content:mChatroomRsEntity.s_content;
			mShartHolder.htmUrl = !TextUtils.isEmpty(mShartHolder.htmUrl)?mShartHolder.htmUrl:mChatroomRsEntity.s_url;
			mShartHolder.imgUrl = !TextUtils.isEmpty(mShartHolder.imgUrl)?mShartHolder.imgUrl:mChatroomRsEntity.s_image;
			mShartHolder.roomid = mChatroomRsEntity.roomid;
		}
	}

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

    /**
     * Builds the chat room screen. mChatroomRsEntity must be non-null here, since roomid and
     * usertalentlevel are read from it further down without a check. mPhoneUtil,
     * mLimitByUnPhoneLogic and mMyDialog must also be set before any touch or layout step uses
     * them.
     */
    private void init() {
        mChatroomActivityHolder = new ChatroomActivityHolder(this);
        // The layout gives the day look; the switch's Public/Private track only the day style draws.
        LookModelUtil.chatroomActivityDayTimeModal(this, mChatroomActivityHolder);

        if (mChatroomRsEntity != null) {
            mChatroomActivityHolder.name_textview.setText(mChatroomRsEntity.username);
        }
        mChatroomTabsLogic = ChatroomTabsLogic.getInstance(this, mLoginEntity, mChatroomRsEntity, this);

        mChatroomActivityHolder.chatroom_face_btn.setOnClickListener(this);
        mChatroomActivityHolder.send.setOnClickListener(this);
        chatroom_gift_btn = (ImageView) findViewById(R.id.chatroom_gift_btn);
        chatroom_gift_btn.setOnClickListener(this);
        mChatroomActivityHolder.hdgift_rl.setRoomStyle(1);
        //快捷方式
        mChatroomActivityHolder.textinput_layout = (LinearLayout) findViewById(R.id.textinput_layout);
        mChatroomActivityHolder.rv_recycler_speechcraft = (RecyclerView) findViewById(R.id.rv_recyclerview_speechcraft);
        mChatroomActivityHolder.rv_recycler_speechcraft.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        mChatroomActivityHolder.send_msg.setOnClickListener(this);
        // The input starts out unable to take focus, so the soft keyboard stays hidden until a
        // touch passes the checks in the ACTION_UP branch.
        mChatroomActivityHolder.send_msg.setFocusable(false);
        mChatroomActivityHolder.send_msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Focus is allowed again on finger down. If the emoji panel is open, the current
                // text is stored as a tag on the input, under the public-chat or private-chat key
                // depending on chat_switch, so each chat mode keeps its own draft.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {//手指压下屏幕
                    Log.i("ruanjianpan", "ACTION_DOWN");
                    mChatroomActivityHolder.send_msg.setFocusable(true);
                    mChatroomActivityHolder.send_msg.setFocusableInTouchMode(true);
                    if (mChatroomActivityHolder.chatroom_face_layout.getVisibility() == View.VISIBLE) {
                        Editable editable = mChatroomActivityHolder.send_msg.getText();
                        if (!mChatroomActivityHolder.chat_switch.isChecked()) {
                            mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_publicchat, editable);
                        } else if (mChatroomActivityHolder.chat_switch.isChecked()) {
                            mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_privatechat, editable);
                        }
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {//手指松开屏幕
                    Log.i("ruanjianpan", "ACTION_UP");
                    // Checks run in this order: bound phone, then ban time, then public-chat
                    // permission, then private-chat permission. The first failure shows its
                    // message and returns before the input is focused.
                    if (mLoginEntity != null && mIsEnterChatroomEntity != null) {
                        String time = SharePreferenceSave.getInstance(ChatroomActivity.this).getParameterSharePreference(ConstantUtil.BANCHATTIME);
                        // Bit 2 of servermark is read as the phone-bound flag. Without it, the
                        // unbound-phone logic gets message 1 and nothing else happens.
                        if (!CommonData.getServerMarkStatus(mLoginEntity.servermark, CommonData.KEY_SERVERMARK_OTHERCHAT)) {//没绑定手机
                            mLimitByUnPhoneLogic.setHandlerMessage(1);
                            return false;
                        }


                        // The saved ban time is in seconds and must be an integer string, because
                        // Integer.parseInt throws on values like "12.5". It is shown rounded up to
                        // whole minutes, for example "125" gives ceil(125 / 60) = ceil(2.08) = 3
                        // minutes.
                        if (!TextUtils.isEmpty(time) && !"null".equals(time) && Integer.parseInt(time) > 0) {//禁言时长不为空，也不为null，也不为0

                            double second = Double.parseDouble(time);
                            double minute = Math.ceil(second / 60);
                            mMyDialog.getToast(ChatroomActivity.this, String.format(getString(R.string.chatroom_res_banchat_time), ((int) minute) + ""));
                            return false;
                        }
                        // Chat type 100 is the public tab and 101 is the private tab. An r_auth
                        // flag of "2" blocks that tab, and its matching description is shown as
                        // the toast.
                        if (mChatroomTabsLogic.getCurrentChatType() == 100 && "2".equals(mIsEnterChatroomEntity.r_auth.spublic)) {
                            mMyDialog.getToast(ChatroomActivity.this, mIsEnterChatroomEntity.r_auth.publicdes);
                            return false;
                        }
                        if (mChatroomTabsLogic.getCurrentChatType() == 101 && "2".equals(mIsEnterChatroomEntity.r_auth.sprivate)) {
                            mMyDialog.getToast(getApplicationContext(), mIsEnterChatroomEntity.r_auth.privatedes);
                            return false;
                        }
                    } else if (mLoginEntity != null) {
                        return false;
                    }
                    // Once every check passes, the input takes focus. Setting isHeaderPage marks
                    // the emoji and function panels as closed, and both panels are hidden so they
                    // don't stack with the keyboard.
                    mChatroomActivityHolder.send_msg.setFocusable(true);
                    mChatroomActivityHolder.send_msg.setFocusableInTouchMode(true);
                    mChatroomActivityHolder.send_msg.requestFocus();
                    isHeaderPage = true;
                    mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
                    mChatroomActivityHolder.function_layout.setVisibility(View.GONE, 1);
                    mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
                }
                // The touch is never consumed, so the EditText still gets its normal cursor and
                // keyboard handling.
                return false;
            }
        });
        mChatroomActivityHolder.send_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty input shows as one ellipsized line. Any text lets it grow to several
                // lines.
                if (TextUtils.isEmpty(s) || s.length() <= 0) {
                    mChatroomActivityHolder.send_msg.setSingleLine(true);
                    mChatroomActivityHolder.send_msg.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    mChatroomActivityHolder.send_msg.setSingleLine(false);
                    mChatroomActivityHolder.send_msg.setEllipsize(null);
                    // start + count is the end of the text just inserted. It is clamped to the
                    // length so setSelection never gets an index past the text.
                    if ((start + count) <= s.length()) {
                        mChatroomActivityHolder.send_msg.setSelection(start + count);
                    } else {
                        mChatroomActivityHolder.send_msg.setSelection(s.length());
                    }
                }
                Log.i("ruanjianpan", "mChatroomActivityHolder.send_msg.addTextChangedListener");
                // The bottom buttons only refresh while typing above the keyboard or while a panel
                // is open. This stops every keystroke from resetting them otherwise.
                if ((mChatroomVideoViewLogic != null && mChatroomVideoViewLogic.getIsUpEditText()) || !isHeaderPage) {
                    setBottomFunctionBtStatus(3, 1, s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mChatroomActivityHolder.multifunction_btn.setOnClickListener(this);

        mChatroomActivityHolder.exit_iv.setOnClickListener(this);
        mChatroomActivityHolder.look_userinfo_vw.setOnClickListener(this);
        mChatroomActivityHolder.connmirc_circle_photo_iv.setOnClickListener(this);
        mChatroomActivityHolder.dynamic_task_iv.setOnClickListener(this);
        mChatroomActivityHolder.redenvelop_layout.setRedEnvelopCallBack(this);
        // This is an unguarded read of mChatroomRsEntity. Everything from here on assumes a room
        // is present.
        mChatroomActivityHolder.redenvelop_layout.setRoomid(mChatroomRsEntity.roomid);
        initSuspended();

        // The adapter is built only once, so calling init again reuses the existing emoji pages
        // and callback.
        if (mFaceListAdapter == null) {
            EmojiSpecies.getInstance();
            ArrayList mEmoPages = EmojiSpecies.mEmoPages;
            UyiCommonCallBack mUyiCommonCallBack = new UyiCommonCallBack() {
                @Override
                public void commonCallback(boolean code, String result, String str3) {
                    // 删除按钮以其资源id作为结果传回
                    if (result.equals("2131231701")) {
                        // The delete key is sent as a real KEYCODE_DEL key event, so a whole emoji
                        // span is removed the same way a hardware backspace removes it.
                        mChatroomActivityHolder.send_msg.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    } else {
                        String tempValue = SwitcheSpan.getEmojiResIdTo16(result);
                        // Any result other than the delete id must be a numeric emoji id. A
                        // non-numeric value would make parseInt throw.
                        int index = Integer.parseInt(result);
                        insertIcon(tempValue, index);
                    }
                }
            };
            mFaceListAdapter = new FaceListAdapter(this, mEmoPages, mUyiCommonCallBack);
        }
        ChildViewPagerView mPager = (ChildViewPagerView) findViewById(R.id.chatroom_viewpager);
        mPager.setAdapter(mFaceListAdapter);
        // The pager always opens on page 0, and the dots are set to match, because onPageSelected
        // does not fire for the initial page.
        mPager.setCurrentItem(0);
        mPager.setPageMargin(0);
        findViewById(R.id.facestatus1_imageview).setSelected(true);
        findViewById(R.id.facestatus2_imageview).setSelected(false);
        findViewById(R.id.facestatus3_imageview).setSelected(false);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only three emoji pages have indicator dots. Any position above 2 leaves the dots
                // unchanged.
                if (position == 0) {
                    findViewById(R.id.facestatus1_imageview).setSelected(true);
                    findViewById(R.id.facestatus2_imageview).setSelected(false);
                    findViewById(R.id.facestatus3_imageview).setSelected(false);
                } else if (position == 1) {
                    findViewById(R.id.facestatus1_imageview).setSelected(false);
                    findViewById(R.id.facestatus2_imageview).setSelected(true);
                    findViewById(R.id.facestatus3_imageview).setSelected(false);
                } else if (position == 2) {
                    findViewById(R.id.facestatus1_imageview).setSelected(false);
                    findViewById(R.id.facestatus2_imageview).setSelected(false);
                    findViewById(R.id.facestatus3_imageview).setSelected(true);
                }
            }
        });

        /**
         * 最近表情
         */
        mUseLastFaceLogic = new UseLastFaceLogic(this);
        mUseLastFaceLogic.setFacelistView(mChatroomActivityHolder.chatroom_face_layout, mChatroomActivityHolder.uselastface_layout, mChatroomActivityHolder.uselast_textview, mChatroomActivityHolder.allface_textview, mChatroomActivityHolder.uselastface_gridview);
        mUseLastFaceLogic.setLookModel(lookModel);
        mUseLastFaceLogic.setFaceClickListen(new UyiCommonCallBack() {
            @Override
            public void commonCallback(boolean isSuccess, String resultPath, String faceResValue) {
                String tempValue = SwitcheSpan.getEmojiResIdTo16(resultPath);
                int sourceId = Integer.parseInt(resultPath);
                insertIcon(tempValue, sourceId);
            }
        });

        // A combo callback clears the gift images shown earlier before sending the combined gift
        // message, so old images don't pile up under the new ones.
        mChatroomCaromLogic = ChatroomCaromLogic.getInstance(this, mChatroomRsEntity, mLoginEntity, new ChatroomCaromCallBack() {
            @Override
            public void caromCallBack(ChatroomCaromEntity mChatroomCaromEntity) {
                mChatroomActivityHolder.hdgift_rl.removeImageViews();
                handlerSendGiftMessage(mChatroomCaromEntity.mCount, mChatroomCaromEntity.mSendTo, mChatroomCaromEntity.mGoodsListEntity, mChatroomCaromEntity.sendGiftByTypeRs, mChatroomCaromEntity.mCaromCount);
            }
        });
        RelativeLayout chatroom_giftanmi_layout = (RelativeLayout) findViewById(R.id.chatroom_giftanmi_layout);
        mChatroomGiftAnmiLogic = new ChatroomGiftAnmiLogic(this, chatroom_giftanmi_layout);
        RelativeLayout gesturegiftanim_layout = (RelativeLayout) findViewById(R.id.chatroom_giftanmi_layout);
        gestureGiftAnimalLLogic = new ChatroomGiftAnmiLogic(this, gesturegiftanim_layout);

        ChatroomVideoViewEntity mChatroomVideoViewEntity = getChatroomVideoViewEntity();

        UyiCommonCallBack mUyiCommonCallBack = new UyiCommonCallBack() {

            @Override
            public void commonCallback(boolean isSuccess, String resultPath, String faceResValue) {

                // A failed result carrying SelfEvent closes the gift panel if it is open.
                if (!isSuccess && !TextUtils.isEmpty(faceResValue) && faceResValue.equals(SendGiftPopView.SelfEvent)) {
                    if (sendGiftPopView != null && sendGiftPopView.isShowing()) {
                        sendGiftPopView.dismis();
                    }
                }
                // A non-empty resultPath is the new screen type. It is passed to the chat tabs,
                // both gift animation logics and the popularity logic so all of them switch layout
                // together. This depends on mPopularLoveLogic having been created earlier.
                if (isSuccess && !TextUtils.isEmpty(resultPath)) {
                    if (mChatroomTabsLogic != null) {
                        mChatroomTabsLogic.changeScreenPublicMessage(resultPath);
                        mChatroomGiftAnmiLogic.setScreenType(resultPath);//礼物动画
                        gestureGiftAnimalLLogic.setScreenType(resultPath);//手势导致的礼物动画
                        mPopularLoveLogic.setScreenType(resultPath);
                    }

                }
            }
        };

        UyiChatroomAttentionCallback attentionCallback = new UyiChatroomAttentionCallback() {
            @Override
            public void addAttentionResult(boolean isSuccess, String failReason, FriendAttendEntity mFriendAttendEntity) {
                // Any fail reason resets the follow state on the video area before the entity is
                // looked at.
                if (!TextUtils.isEmpty(failReason)) {
                    mChatroomVideoViewLogic.setIsAttention();
                }
                // A null entity ends the callback, so the level change below always has an entity
                // to read.
                if (mFriendAttendEntity == null) {
                    return;
                } else {
                    // Fail reason "1" together with isFAttention "1" is the case that posts the
                    // public followed-anchor message and the balloon award data.
                    if (!TextUtils.isEmpty(failReason) && failReason.equals("1")) {
                        if (mPopularLoveLogic != null) {
                            mPopularLoveLogic.setAwardBallonData(mFriendAttendEntity.blist);
                        }
                        if ("1".equals(mFriendAttendEntity.isFAttention)) {
                            sendPublicMessage("关注了主播");
                        }
                    }
                }
                if (isSuccess) {
                    d_levelChage(mFriendAttendEntity.d_clevel, mFriendAttendEntity.d_blevel);
                }
            }
        };

        UyiLiveInterface.VideoPlayAreaCallBack mVideoPlayAreaCallBack = new UyiLiveInterface.VideoPlayAreaCallBack() {

            @Override
            public void videoError() {

            }

            @Override
            public void videoCompletion() {
                if (mCarPositionPopLogic != null) {
                    // When video playback finishes, a request is sent with arguments "-1" and "2"
                    // to the car-position logic.
                    mCarPositionPopLogic.requestParOrleave("-1", "2");
                }
            }

        };
        mChatroomVideoViewLogic = new ChatroomVideoViewLogic(this, mChatroomVideoViewEntity, mUyiCommonCallBack, attentionCallback, mVideoPlayAreaCallBack)
                .setiChatRoomCommonBack(this);

        // Keyboard changes drive the bottom-button state. Showing the keyboard gives state 1.
        // Hiding it gives state 3 if a panel is still open, or state 4 if not.
        KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener(this);
        keyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                Log.i("ruanjianpan", "监听软键盘的开启与关闭");
                // Quick phrases appear only in portrait, only when the video type is not "2", and
                // only when isshowword is "1". In every other case they are hidden and the input
                // is marked as not raised.
                if (isShow && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !"2".equals(mChatroomVideoViewLogic.getCurrentType())) {
                    mChatroomVideoViewLogic.setIsUpEditText(true);
                    if ("1".equals(isshowword)) {
                        mChatroomActivityHolder.rv_recycler_speechcraft.setVisibility(View.VISIBLE);
                    }
                } else {
                    mChatroomVideoViewLogic.setIsUpEditText(false);
                    mChatroomActivityHolder.rv_recycler_speechcraft.setVisibility(View.GONE);
                }
                if (isShow) {
                    setBottomFunctionBtStatus(1, 1, mChatroomActivityHolder.send_msg.getText());
                } else {
                    if (!isHeaderPage) {
                        setBottomFunctionBtStatus(3, 2, mChatroomActivityHolder.send_msg.getText());
                    } else {
                        setBottomFunctionBtStatus(4, 2, mChatroomActivityHolder.send_msg.getText());
                    }
                }
            }
        });
        mChatroomActivityHolder.hide_chatroomend_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("ruanjianpan", "设置聊天室输入框的监听");
                // Touching the area outside the input first only closes the keyboard, and the
                // touch is consumed. A second touch is needed to close any panels.
                if (mChatroomVideoViewLogic.getIsUpEditText()) {
                    SystemControllerUtil.getInstance(ChatroomActivity.this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
                    return true;
                }
                // If a panel is open, the touch closes both panels and resets the bottom state to
                // 4. The touch is consumed so it does not reach the views underneath.
                if (!isHeaderPage || mChatroomActivityHolder.chatroom_face_layout.getVisibility() == View.VISIBLE || mChatroomActivityHolder.function_layout.getVisibility() == View.VISIBLE) {
                    mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
                    mChatroomActivityHolder.function_layout.setVisibility(View.GONE, 0);
                    mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
                    isHeaderPage = true;
                    setBottomFunctionBtStatus(4, 2, mChatroomActivityHolder.send_msg.getText());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.chatroom_share_img).setOnClickListener(this);
        if (mChatroomRsEntity != null) {
            mChatroomActivityHolder.roomid_tv.setText(mChatroomRsEntity.roomid);
        }

        addActicityListLogic = new AddActicityListLogic(this, mLoginEntity, mChatroomRsEntity.roomid,
                "1");
        addActicityListLogic.setActivityClickListener(mActivityClickListener);

        // The audience count starts at 0 until people-changed updates arrive.
        mChatroomActivityHolder.chatroom_audience_text.setText(0 + getString(R.string.chatroom_res_visitor_person));

        LookModelUtil.setModelChatroomActivity(this, lookModel, mChatroomActivityHolder);

        danmakuViewLogic = new DanmakuViewLogic(this, mChatroomActivityHolder.sv_danmaku, mChatroomRsEntity);
        mLoginFromRoomLogic = new LoginFromRoomLogic(this, mChatroomRsEntity.roomid, mChatroomRsEntity.usertalentlevel);
        mLoginFromRoomLogic.setILogicResult(this);
        RelativeLayout.LayoutParams single_gift_animl_area_rl_params = (RelativeLayout.LayoutParams) mChatroomActivityHolder.single_gift_animl_area_rl.getLayoutParams();
        single_gift_animl_area_rl_params.width = mPhoneUtil.getScreenW();
        // The gift animation area fills the full screen width at a 4:3 ratio using integer
        // division. For example, a width of 1080 gives a height of 1080 * 3 / 4 = 810.
        single_gift_animl_area_rl_params.height = mPhoneUtil.getScreenW() * 3 / 4;
        mChatroomActivityHolder.single_gift_animl_area_rl.setLayoutParams(single_gift_animl_area_rl_params);
    }

	// bottomType 1 shows the send button, 2 the gift and more buttons;
	// mType 1 restores the saved input, 3 saves the given text, 4 saves and clears the input
	private void setBottomFunctionBtStatus(int mType, int bottomType, CharSequence text) {
		try {
			if(1==bottomType){
				mChatroomActivityHolder.send.setVisibility(View.VISIBLE);
				chatroom_gift_btn.setVisibility(View.GONE);
				mChatroomActivityHolder.multifunction_btn.setVisibility(View.GONE);
				if (addFunctionLogic != null)
					addFunctionLogic.setDynamicTaskIvIsShow(View.GONE);
				if (mPopularLoveLogic != null)
					mPopularLoveLogic.hideBalloon(View.GONE, 0);
			}else if(2==bottomType){
				mChatroomActivityHolder.send.setVisibility(View.GONE);
				chatroom_gift_btn.setVisibility(View.VISIBLE);
				mChatroomActivityHolder.multifunction_btn.setVisibility(View.VISIBLE);
				if (addFunctionLogic != null)
					addFunctionLogic.setDynamicTaskIvIsShow(View.VISIBLE);
				if (mPopularLoveLogic != null)
					mPopularLoveLogic.showBalloon(View.VISIBLE, 0);
			}

			if (mType == 1) {

				// The saved draft is restored only when no text is given. The tag must hold an
				// Editable or null, or the cast fails.
				if(text == null || text.length() == 0){
					if (!mChatroomActivityHolder.chat_switch.isChecked()){
						text = (Editable) mChatroomActivityHolder.send_msg.getTag(R.id.chatroomedit_publicchat);
					}	else if (mChatroomActivityHolder.chat_switch.isChecked()) {
						text = (Editable) mChatroomActivityHolder.send_msg.getTag(R.id.chatroomedit_privatechat);
					}
					mChatroomActivityHolder.send_msg.setText(text);
				}
				mChatroomActivityHolder.send_msg.setCursorVisible(true);
				if (LookModelUtil.isNightTimeStyle(this, lookModel))
					mChatroomActivityHolder.textinput_layout.setBackgroundResource(R.drawable.ue_reg_night_unfocus);
				else
					mChatroomActivityHolder.textinput_layout.setBackgroundResource(R.drawable.shape_pcroom_et_fouce);
				mChatroomActivityHolder.chatroom_face_btn.setVisibility(View.VISIBLE);
				mChatroomActivityHolder.send_msg.setPadding(DipUtils.dip2px(this, 12),DipUtils.dip2px(this, 4),0, DipUtils.dip2px(this, 4));
			} else if (mType == 3) {
				if (!mChatroomActivityHolder.chat_switch.isChecked()) {
					// Non-empty text that is not Editable leaves the saved draft unchanged. Only
					// empty or null text clears it.
					if (text instanceof Editable) {
						mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_publicchat, text);
					} else {
						if (text == null || text.length() <= 0)
							mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_publicchat, null);
					}
				} else if (mChatroomActivityHolder.chat_switch.isChecked()) {
					if (text instanceof Editable) {
						mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_privatechat, text);
					} else {
						if (text == null || text.length() <= 0)
							mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_privatechat, null);
					}
				}
				mChatroomActivityHolder.chatroom_face_btn.setVisibility(View.VISIBLE);
				mChatroomActivityHolder.send_msg.setPadding(DipUtils.dip2px(this, 12),DipUtils.dip2px(this, 4),0, DipUtils.dip2px(this, 4));
			} else if (mType == 4) {

				// The text is saved before setText("") because clearing first would store an empty
				// draft.
				Editable sendText = mChatroomActivityHolder.send_msg.getText();
				if (!mChatroomActivityHolder.chat_switch.isChecked()) {
					mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_publicchat, sendText);
				} else if (mChatroomActivityHolder.chat_switch.isChecked()) {
					mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_privatechat, sendText);
				}
				mChatroomActivityHolder.send_msg.setText("");
				mChatroomActivityHolder.send_msg.setCursorVisible(false);
				if (LookModelUtil.isNightTimeStyle(this, lookModel))
					mChatroomActivityHolder.textinput_layout.setBackgroundResource(R.drawable.uc_plettermsg_frame_nigth_bg);
				else
					mChatroomActivityHolder.textinput_layout.setBackgroundResource(R.drawable.shape_pcroom_et_unfouce);
				mChatroomActivityHolder.chatroom_face_btn.setVisibility(View.GONE);
				// The right padding is 12dp only here, where the face button is hidden. In the
				// other modes the visible button occupies that side.
				mChatroomActivityHolder.send_msg.setPadding(DipUtils.dip2px(this, 12),DipUtils.dip2px(this, 4),DipUtils.dip2px(this, 12), DipUtils.dip2px(this, 4));
			}
		} catch (Exception e) {
		}

	}

	private ChatroomVideoViewEntity getChatroomVideoViewEntity(){
		ChatroomVideoViewEntity cvve = new ChatroomVideoViewEntity();
		cvve.mChatroomRsEntity = mChatroomRsEntity;
		cvve.mChatroomActivityHolder = mChatroomActivityHolder;
		cvve.mUyiChatroomFloatLogic = mUyiChatroomFloatLogic;
		cvve.mLoginEntity = mLoginEntity;
		cvve.mChatroomTabsLogic = mChatroomTabsLogic;
		cvve.mPopularLoveLogic = mPopularLoveLogic;
		// isNetConnection is copied at call time. A later change in connectivity is not seen by
		// this entity, while the other fields share the live objects.
		cvve.isNetConnection = isNetConnection;
		cvve.chatroomCaromLogic = mChatroomCaromLogic;
		cvve.mVideoViewListener = new VideoViewListener() {

			@Override
			public void surfaceDestroyed() {
			}

			@Override
			public void surfaceCreated() {
			}
		};
		return cvve;
	}


	private void initSuspended(){
		mChatroomActivityHolder.populer_love_mongolialayer_layout.setOnClickListener(this);
		mChatroomActivityHolder.populer_love_mongolialayer_layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Touches count only when the layer is clickable and a login exists. Accounts
					// limited by mLimitByUnPhoneLogic get the limit message instead.
					if (mChatroomActivityHolder.populer_love_mongolialayer_layout.isClickable() && mLoginEntity != null){
						if (mLimitByUnPhoneLogic.isLimitActivity()) {
							mLimitByUnPhoneLogic.setHandlerMessage(1);
						}else{
							onclickPopulerLoveLogic("2", event.getX(), event.getY());
						}
					}
				}
				// Returning false lets the click listener set in initSuspended still receive the
				// event.
				return false;
			}
		});
		switchClickType(100);
	}

	private void resetMultiUserChat(String closeOrExtiType){
			try {
				if (muc != null && mLoginEntity != null){
					// The listener is removed before leave() so the old room delivers nothing more
					// to it. The rejoin happens only when both muc and the login are present.
					// Failures are printed and the chat may stay null.
					muc.removeMessageListener(chatroomMessageListener);
					muc.leave();
					muc = null;
					createMultiUserChat(closeOrExtiType);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (mPopularLoveLogic != null)
			mPopularLoveLogic.getCorPosition();
		// The height of tab_layout_in is recorded as the keyboard height each time window focus
		// changes.
		if (mChatroomActivityHolder.tab_layout_in != null)
			keyBoardhight = mChatroomActivityHolder.tab_layout_in.getHeight();
		super.onWindowFocusChanged(hasFocus);
	}

	private boolean setD_LevelUpdate(String m_CollectURLType, String D_level) throws XMPPException {
		if (!TextUtils.isEmpty(D_level)) {
			int level = Integer.parseInt(D_level);
			if (level > 0) {
				muc.sendMessage("32@userid"
						+ this.myNickName + "@userid"
						+ m_CollectURLType + "@userid" + level);
				// Type "1" passes D_level as the C level and keeps the current B level. Type "2"
				// keeps the current C level and passes D_level as the B level.
				if ("1".equals(m_CollectURLType)) {
					return d_levelChage(D_level, mD_BLevel);
				} else if ("2".equals(m_CollectURLType)) {
					return d_levelChage(mD_CLevel, D_level);
				}
			}
		}

		return false;
	}

	/**
	 * mD_CLevel and mD_BLevel must be non-null before any non-empty argument arrives, or equals()
	 * throws. The nickname is changed at most once per call, and only when a level actually
	 * differs.
	 */
	private boolean d_levelChage(String D_clevel, String D_blevel) {
		boolean b = false;
		if (!TextUtils.isEmpty(D_clevel)
				&& !this.mD_CLevel.equals(D_clevel)) {
			this.mD_CLevel = D_clevel;
			b = true;
		}
		if (!TextUtils.isEmpty(D_blevel)
				&& !this.mD_BLevel.equals(D_blevel)) {
			this.mD_BLevel = D_blevel;
			b = true;
		}
		if (b)
			changeMultiUserChatNickName();
		return b;
	}

	private String getEditTextDefault(String name) {
		String defaultStr = this.getString(R.string.chatroom_res_dui) + name
				+ this.getString(R.string.chatroom_res_say);
		return defaultStr;
	}

    // 在后台线程中加入聊天室并注册消息回调
    protected void createMultiUserChat(final String enterType) {
        this.enterType = enterType;
        new Thread() {
            @Override
            public void run() {
                // On a second entry of type "1" (isDisplay already true) a status line is queued
                // first; the very first call only sets isDisplay.
                if ("1".equals(enterType) && isDisplay) {
                    mMessageManager.setPulicMessage(mPublicMessageList, ChatroomMessageManager.MESSAGE_CONNECTING);
                    mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                }
                isDisplay = true;
                try {
                    if (mLoginEntity != null) {

                        // A null connection means disconnected and an unauthenticated one means
                        // not logged in; both trigger sendLogin with the stored credentials before
                        // the nickname is built.
                        XMPPConnection xmppConnection = XmppManager.getInstance().getConnection();
                        //断开连接
                        if (xmppConnection == null) {
                            RqLogic.getInstance().sendLogin(getApplicationContext(), mLoginEntity.userid, mLoginEntity.password);
                        }
                        //连接未验证登录操作
                        if (xmppConnection != null && !xmppConnection.isAuthenticated()) {
                            RqLogic.getInstance().sendLogin(getApplicationContext(), mLoginEntity.userid, mLoginEntity.password);
                        }
                        // The nickname is built from the room id, login data and the two level
                        // strings, so the two level fields must already be set when this runs.
                        myNickName = ChatroomUtil.setEnterRoomName(mChatroomRsEntity.roomid, mLoginEntity, mD_CLevel, mD_BLevel);
                    } else {
                        //未登录 以游客身份连接
                        XMPPConnection xmppConnection = XmppManager.getInstance().getConnection();
                        //断开连接
                        if (xmppConnection == null || (xmppConnection != null && !xmppConnection.isAuthenticated())) {
                            // Guest login passes null credentials. The connection is read again
                            // afterwards, because line 110 calls getConnectionID on it.
                            RqLogic.getInstance().sendLogin(getApplicationContext(), null, null);
                            xmppConnection = XmppManager.getInstance().getConnection();
                        }
                        if (xmppConnection == null) {
                            return;
                        }
                        // 游客昵称：游客 + 两段4位随机字符
                        String roomName = getString(R.string.chatroom_res_visitor) + CommonData.createRandom(false, 4) + CommonData.createRandom(true, 4);
                        // A non-empty visitorname from the enter-room response takes the place of
                        // the generated guest name.
                        roomName = mIsEnterChatroomEntity != null && !TextUtils.isEmpty(mIsEnterChatroomEntity.visitorname) ? mIsEnterChatroomEntity.visitorname : roomName;
                        // The guest nickname uses the same "@userid" separator as chat messages:
                        // the name, the connection id, then four fixed fields.
                        myNickName = roomName + "@userid" + xmppConnection.getConnectionID() + "@userid0@userid1@userid0@userid0";
                        // Every branch below sets uid to "-1", so a guest record always has uid
                        // "-1" whatever the connection state.
                        RetentionEntity entity = new RetentionEntity();
                        if (xmppConnection == null) {
                            entity.uid = "-1";
                        } else {
                            if (!TextUtils.isEmpty(xmppConnection.getConnectionID())) {
                                entity.uid = "-1";
                            } else {
                                entity.uid = "-1";
                            }
                        }
                        entity.rlevel = "0";
                        // The room id and talent level fall back to "" and "-1" when empty, so the
                        // saved record never holds null for these fields.
                        entity.rid = !TextUtils.isEmpty(mChatroomRsEntity.roomid) ? mChatroomRsEntity.roomid : "";
                        entity.tlevel = !TextUtils.isEmpty(mChatroomRsEntity.usertalentlevel) ? mChatroomRsEntity.usertalentlevel : "-1";
                        entity.type = "3";
                        RetentionQueneLogic.getInstance().saveToDB(entity);
                    }
                    // Joining needs mChatroomRsEntity. When it is null the thread ends without
                    // joining and without scheduling a retry.
                    if (mChatroomRsEntity != null) {
                        muc = XmppManager.getInstance().getUserChat(mChatroomRsEntity.roomid, myNickName);
                        // Only a joined room resets the retry counter and registers listeners. A
                        // failed join is retried only for enterType "2".
                        if (muc != null && muc.isJoined()) {
                            connect_count = 0;
                            // Types "1" and "3" queue a joined status line; reconnects ("2") do
                            // not.
                            if ("1".equals(enterType) || "3".equals(enterType)) {
                                mMessageManager.setPulicMessage(mPublicMessageList, ChatroomMessageManager.MESSAGE_CONNECTED);
                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                            }
                            // 监听房间消息
                            muc.addMessageListener(chatroomMessageListener);
                            //添加系统消息到公屏
                            ArrayList<SysMsgInfoEntity> sysmsglist = mIsEnterChatroomEntity != null ? mIsEnterChatroomEntity.sysmsglist : null;
                            for (int i = 0; sysmsglist != null && i < sysmsglist.size(); i++) {
                                mPublicMessageList.add(sysmsglist.get(i).content);
                                // The tab view is refreshed after each added item, once per system
                                // message.
                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                            }
                            //加入房间成功后 判断角色 然后进行广播发送
                            final ChatroomUtil instance = ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRsEntity);
                            // Only roles that isNotifyLevelRole accepts announce their entry. A
                            // missing login entity is loaded from the database first, because
                            // carimage is read from it below.
                            if (instance.isNotifyLevelRole()) {
                                if (mLoginEntity == null) {
                                    mLoginEntity = DB_CommonData.getLoginInfo(ChatroomActivity.this);
                                }
                                //非重连 才广播 其他不广播
                                if (!"2".equals(enterType)) {
                                    String carContent = null;
                                    String caraniminfo = null;
                                    String guardanimiinfo = null;
                                    String entereffect = null;
                                    String animinfolist = null;
                                    //重新读取字段
                                    if (mIsEnterChatroomEntity != null) {
                                        caraniminfo = mIsEnterChatroomEntity.caraniminfo;
                                        // 等级车的内容
                                        carContent = mIsEnterChatroomEntity.carcontent;
                                        guardanimiinfo = mIsEnterChatroomEntity.guardanimiinfo;
                                        entereffect = mIsEnterChatroomEntity.entereffect;
                                        animinfolist = mIsEnterChatroomEntity.animinfolist;
                                    }
                                    //将广播发送出去
                                    String sendXmppMessage = "18" + "@userid" + myNickName + "@userid" + carContent + "@userid" + mLoginEntity.carimage + "@userid" + caraniminfo + "@userid" + guardanimiinfo + "@userid" + entereffect + "@userid" + animinfolist;
                                    muc.sendMessage(sendXmppMessage);
                                }
                            }
                            //重连不请求接口
                            if (!"2".equals(enterType)) {
                                sendAudCountMessage("1");
                            }
                            // The float logic is created only once per activity; later rejoins
                            // keep the first instance and its callbacks.
                            if (mUyiChatroomFloatLogic == null) {
                                mUyiChatroomFloatLogic = UyiChatroomFloatLogic.getInstance(ChatroomActivity.this, mChatroomRsEntity, new UyiChatroomFloatCallBack() {

                                    @Override
                                    public void chatroomBroadcastCallBack(ChatroomRsEntity entity, String type) {
                                        enterOtherRoom(entity, type);
                                    }

                                    @Override
                                    public void chatroomMessage(String message) {
                                        try {
                                            if (!TextUtils.isEmpty(message)) {
                                                // 添加到公屏
                                                mPublicMessageList.add(message);
                                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                                                // 特殊效果加载
                                                String[] bodys = message.split("@userid", -1);
                                                // Broadcast messages need at least 29 fields; field
                                                // 16 selects the scope, and only 5, 6 and 7 are
                                                // handled here.
                                                if (bodys.length >= 29 && ("5".equals(bodys[16]) || "6".equals(bodys[16]) || "7".equals(bodys[16]))) {
                                                    // 6 全部处理；5 仅处理当前房间或 f_roomid 对应房间的消息
                                                    if ("6".equals(bodys[16]) || "5".equals(bodys[16]) && (
                                                            mChatroomRsEntity != null && (mChatroomRsEntity.roomid.equals(bodys[2]) || mChatroomRsEntity.roomid.equals(bodys[6]))
                                                            || mIsEnterChatroomEntity != null && !TextUtils.isEmpty(mIsEnterChatroomEntity.f_roomid) && (mIsEnterChatroomEntity.f_roomid.equals(bodys[2]) || mIsEnterChatroomEntity.f_roomid.equals(bodys[6])))) {
                                                        String content = "";

                                                        // The knock content is built from the fields before
                                                        // the optional dialog check, because its first field
                                                        // decides the red envelope type.
                                                        content = spellRedDeloptData(content, bodys);
                                                        boolean showDialog = false;
                                                        // Field 31 holds optional base64 JSON. When it
                                                        // yields a dialog, the H5 dialog replaces the knock
                                                        // animation.
                                                        if (bodys.length > 31 && !TextUtils.isEmpty(bodys[31])) {
                                                            String[] ebdys = content.split("@userid", -1);
                                                            String base64 = CommonData.getUidFromBase64(bodys[31]);
                                                            JSONObject obj = new JSONObject(base64);
                                                            String specialDialog = obj.has("specialdialogjson") ? obj.getString("specialdialogjson") : "";
                                                            String time = obj.has("time") ? obj.getString("time") : "";
                                                            RedInfoEntity ref = new RedInfoEntity();
                                                            // Content types 22 and 9922 map to red envelope type
                                                            // "5", and 28 and 9928 map to "6". Any other type
                                                            // leaves ref.type unset.
                                                            if ("22".equals(ebdys[0]) || "9922".equals(ebdys[0])) {
                                                                ref.type = "5";
                                                            } else if ("28".equals(ebdys[0]) || "9928".equals(ebdys[0])) {
                                                                ref.type = "6";
                                                            }
                                                            ref.time = time;
                                                            // Fields 18 to 24 and 27 carry the sender's profile
                                                            // and the message text, in the same positions in
                                                            // every red envelope message.
                                                            ref.username = bodys[18];
                                                            ref.userid = bodys[19];
                                                            ref.talentlevel = bodys[20];
                                                            ref.richlevel = bodys[21];
                                                            ref.role = bodys[22];
                                                            ref.headiconurl = bodys[23];
                                                            ref.sign = bodys[24];
                                                            ref.content = bodys[27];
                                                            if (!TextUtils.isEmpty(specialDialog)) {
                                                                //弹框里面需要带返回数据
                                                                GetDialogInfoEntity fromJson = new Gson().fromJson(specialDialog, GetDialogInfoEntity.class);
                                                                ref.dialog_key = fromJson;
                                                                if (fromJson != null) {
                                                                    showDialog = true;
                                                                    mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(ref);
                                                                }

                                                            }
                                                        }
                                                        if (!showDialog) {
                                                            if (!TextUtils.isEmpty(content)) {
                                                                showKnockRedenvelopes(content, false);
                                                            }
                                                        }

                                                    }
                                                }
                                            }

                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void newParse33Message(String message) {
                                        try {
                                            if (!TextUtils.isEmpty(message)) {
                                                mPublicMessageList.add(message);
                                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                                                String[] bodys = message.split("@userid", -1);
                                                if (bodys.length >= 1) {
                                                    // Type 33 red envelope messages need at least 29
                                                    // fields. Unlike the broadcast path, their extra
                                                    // JSON is in field 32, not 31.
                                                    if ("33".equals(bodys[0]) && bodys.length >= 29) {
                                                        boolean showKonck = true;
                                                        RedInfoEntity ref = new RedInfoEntity();
                                                        String content = "";
                                                        content = spellRedDeloptData(content, bodys);
                                                        String[] ebdys = content.split("@userid", -1);
                                                        if ("22".equals(ebdys[0]) || "9922".equals(ebdys[0])) {
                                                            ref.type = "5";
                                                        } else if ("28".equals(ebdys[0]) || "9928".equals(ebdys[0])) {
                                                            ref.type = "6";
                                                        } else if ("47".equals(ebdys[0]) || "9947".equals(ebdys[0])) {
                                                            ref.type = "7";
                                                            showKonck = false;
                                                        }
                                                        ref.username = bodys[18];
                                                        ref.userid = bodys[19];
                                                        ref.talentlevel = bodys[20];
                                                        ref.richlevel = bodys[21];
                                                        ref.role = bodys[22];
                                                        ref.headiconurl = bodys[23];
                                                        ref.sign = bodys[24];
                                                        ref.content = bodys[27];
                                                        if (bodys.length > 32 && !TextUtils.isEmpty(bodys[32])) {
                                                            String base64 = CommonData.getUidFromBase64(bodys[32]);
                                                            if (!TextUtils.isEmpty(base64)) {
                                                                JSONObject obj = new JSONObject(base64);
                                                                String specialDialog = obj.has("specialdialogjson") ? obj.getString("specialdialogjson") : "";
                                                                String time = obj.has("time") ? obj.getString("time") : "";
                                                                ref.time = time;
                                                                if (!TextUtils.isEmpty(specialDialog)) {
                                                                    GetDialogInfoEntity fromJson = new Gson().fromJson(specialDialog, GetDialogInfoEntity.class);
                                                                    ref.dialog_key = fromJson;
                                                                }
                                                            }
                                                        }
                                                        // Field 17 sets the scope: "1" shows everywhere, "2"
                                                        // only in the room given by field 2, and "3" only in
                                                        // rooms listed in field 29, separated by "-".
                                                        if ("1".equals(bodys[17])) {
                                                            if (ref.dialog_key != null) {
                                                                mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(ref);
                                                            } else if (showKonck) {
                                                                showKnockRedenvelopes(content, false);
                                                            } else {
                                                                mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(ref);
                                                            }
                                                        } else if ("2".equals(bodys[17])) {
                                                            // The room id is read here without a null check; if
                                                            // mChatroomRsEntity is null the catch below hides
                                                            // the error.
                                                            if (mChatroomRsEntity.roomid.equals(bodys[2])) {
                                                                if (ref.dialog_key != null) {
                                                                    mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(ref);
                                                                } else if (showKonck) {
                                                                    showKnockRedenvelopes(content, false);
                                                                } else {
                                                                    mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(ref);
                                                                }
                                                            }
                                                        } else if ("3".equals(bodys[17])) {
                                                            if (bodys.length >= 30 && !TextUtils.isEmpty(bodys[29])) {
                                                                String[] strings = bodys[29].split("-", -1);
                                                                if (strings.length > 0) {
                                                                    for (int i = 0; i < strings.length; i++) {

                                                                        // The loop stops at the first match, so a room id
                                                                        // listed twice still shows the effect only once.
                                                                        if (mChatroomRsEntity.roomid.equals(strings[i])) {
                                                                            if (ref.dialog_key != null) {
                                                                                mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(ref);
                                                                            } else if (showKonck) {
                                                                                showKnockRedenvelopes(content, false);
                                                                            } else {
                                                                                mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(ref);
                                                                            }
                                                                            break;
                                                                        }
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
                                    public void newParse200Message(String message) {
                                        try {
                                            if (!TextUtils.isEmpty(message)) {
                                                mPublicMessageList.add(message);
                                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                                                String[] bodys = message.split("@userid", -1);
                                                if (bodys.length >= 1) {
                                                    // Type 200 uses the same layout and the same scope
                                                    // rules as type 33. The two handlers must be changed
                                                    // together.
                                                    if ("200".equals(bodys[0]) && bodys.length >= 29) {
                                                        boolean showKonck = true;
                                                        RedInfoEntity ref = new RedInfoEntity();
                                                        String content = "";
                                                        content = spellRedDeloptData(content, bodys);
                                                        String[] ebdys = content.split("@userid", -1);
                                                        if ("22".equals(ebdys[0]) || "9922".equals(ebdys[0])) {
                                                            ref.type = "5";
                                                        } else if ("28".equals(ebdys[0]) || "9928".equals(ebdys[0])) {
                                                            ref.type = "6";
                                                        } else if ("47".equals(ebdys[0]) || "9947".equals(ebdys[0])) {
                                                            ref.type = "7";
                                                            showKonck = false;
                                                        }
                                                        ref.username = bodys[18];
                                                        ref.userid = bodys[19];
                                                        ref.talentlevel = bodys[20];
                                                        ref.richlevel = bodys[21];
                                                        ref.role = bodys[22];
                                                        ref.headiconurl = bodys[23];
                                                        ref.sign = bodys[24];
                                                        ref.content = bodys[27];
                                                        if (bodys.length > 32 && !TextUtils.isEmpty(bodys[32])) {
                                                            String base64 = CommonData.getUidFromBase64(bodys[32]);
                                                            if (!TextUtils.isEmpty(base64)) {
                                                                JSONObject obj = new JSONObject(base64);
                                                                String specialDialog = obj.has("specialdialogjson") ? obj.getString("specialdialogjson") : "";
                                                                String time = obj.has("time") ? obj.getString("time") : "";
                                                                ref.time = time;
                                                                if (!TextUtils.isEmpty(specialDialog)) {
                                                                    GetDialogInfoEntity fromJson = new Gson().fromJson(specialDialog, GetDialogInfoEntity.class);
                                                                    ref.dialog_key = fromJson;
                                                                }
                                                            }
                                                        }
                                                        if ("1".equals(bodys[17])) {
                                                            if (ref.dialog_key != null) {
                                                                mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(ref);
                                                            } else if (showKonck) {
                                                                showKnockRedenvelopes(content, false);
                                                            } else {
                                                                mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(ref);
                                                            }
                                                        } else if ("2".equals(bodys[17])) {
                                                            if (mChatroomRsEntity.roomid.equals(bodys[2])) {
                                                                if (ref.dialog_key != null) {
                                                                    mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(ref);
                                                                } else if (showKonck) {
                                                                    showKnockRedenvelopes(content, false);
                                                                } else {
                                                                    mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(ref);
                                                                }
                                                            }
                                                        } else if ("3".equals(bodys[17])) {
                                                            if (bodys.length >= 30 && !TextUtils.isEmpty(bodys[29])) {
                                                                String[] strings = bodys[29].split("-", -1);
                                                                if (strings.length > 0) {
                                                                    for (int i = 0; i < strings.length; i++) {

                                                                        if (mChatroomRsEntity.roomid.equals(strings[i])) {
                                                                            if (ref.dialog_key != null) {
                                                                                mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(ref);
                                                                            } else if (showKonck) {
                                                                                showKnockRedenvelopes(content, false);
                                                                            } else {
                                                                                mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(ref);
                                                                            }
                                                                            break;
                                                                        }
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
                                    public void newParse201Message(String message) {
                                        // Unlike the other handlers, 201 is added to the public
                                        // screen only when its JSON has isshow "1", and then it
                                        // adds amsg, not the raw message.
                                        if (!TextUtils.isEmpty(message)) {
                                            String[] bodys = message.split("@userid", -1);
                                            if (bodys.length >= 1) {
                                                if ("201".equals(bodys[0])) {
                                                    try {
                                                        if (bodys.length > 1 && !TextUtils.isEmpty(bodys[1])) {
                                                            // All of the 201 data comes from base64 JSON in
                                                            // field 1. Missing keys read as "", which turns off
                                                            // their features.
                                                            String base64 = CommonData.getUidFromBase64(bodys[1]);
                                                            JSONObject obj = new JSONObject(base64);
                                                            String isAdd = obj.has("isadd") ? obj.getString("isadd") : "";
                                                            String animKey = obj.has("animkey") ? obj.getString("animkey") : "";
                                                            String isShow = obj.has("isshow") ? obj.getString("isshow") : "";
                                                            String amsg = obj.has("amsg") ? obj.getString("amsg") : "";
                                                            String roomType = obj.has("roomtype") ? obj.getString("roomtype") : "";
                                                            final String roomVedioLink = obj.has("roomVedioLink") ? obj.getString("roomVedioLink") : "";
                                                            String[] body = null;
                                                            // animKey is itself an "@userid" list. Its fields
                                                            // also supply the room data that a photo click
                                                            // opens.
                                                            if (!TextUtils.isEmpty(animKey)) {
                                                                body = animKey.split("@userid", -1);
                                                                playAnimlFor201(animKey, body, isAdd, roomType, roomVedioLink);
                                                            }
                                                            if ("1".equals(isShow)) {
                                                                mPublicMessageList.add(amsg);
                                                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                                                            }
                                                            // isadd "1" registers a click listener for the
                                                            // animation. Clicking the photo opens the room
                                                            // described by animKey.
                                                            if ("1".equals(isAdd)) {
                                                                // 7昵称 8房间id 9才艺等级 10财富等级 11身份 12头像
                                                                final String[] finalBodys = body;
                                                                final String roomtype = roomType;
                                                                mScreenAnimationLogic.addLiftListener("photoclicked", new ScreenSvgAnimalListener() {
                                                                    @Override
                                                                    public void photoClicked(String filerPath, String userid) {
                                                                        ChatroomRsEntity entity = new ChatroomRsEntity();
                                                                        // Each index is checked against the length, so a
                                                                        // short or missing animKey gives empty strings
                                                                        // instead of an exception. Fields 12 fill both the
                                                                        // user and room image.
                                                                        entity.roomid = (finalBodys != null && finalBodys.length > 8) ? finalBodys[8] : "";// 房间id
                                                                        entity.userid = userid;
                                                                        entity.useridentity = (finalBodys != null && finalBodys.length > 11) ? finalBodys[11] : "";
                                                                        entity.userimage = (finalBodys != null && finalBodys.length > 12) ? finalBodys[12] : "";
                                                                        entity.username = (finalBodys != null && finalBodys.length > 7) ? finalBodys[7] : "";
                                                                        entity.usertalentlevel = (finalBodys != null && finalBodys.length > 9) ? finalBodys[9] : "";
                                                                        entity.userwealthlever = (finalBodys != null && finalBodys.length > 10) ? finalBodys[10] : "";
                                                                        entity.roomimage = (finalBodys != null && finalBodys.length > 12) ? finalBodys[12] : "";
                                                                        entity.roomtype = roomtype;
                                                                        entity.roomVedioLink = roomVedioLink;// 直播间视频
                                                                        //跳转过去
                                                                        enterOtherRoom(entity, "");
                                                                    }


                                                                    @Override
                                                                    public void animalFinish() {
                                                                        // The listener removes itself when the animation
                                                                        // ends, so listeners do not pile up across repeated
                                                                        // 201 messages.
                                                                        mScreenAnimationLogic.removeListener(this);
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }

                                        }

                                    }
                                });
                                // 将mUyiChatroomFloatLogic 传入到 mChatroomVideoViewLogic
                                if (mChatroomVideoViewLogic != null) {
                                    // The float logic is given to the video view entity so the
                                    // video view can reach the same instance.
                                    ChatroomVideoViewEntity chatroomVideoViewEntity = mChatroomVideoViewLogic.getmChatroomVideoViewEntity();
                                    if (chatroomVideoViewEntity != null) {
                                        chatroomVideoViewEntity.mUyiChatroomFloatLogic = mUyiChatroomFloatLogic;
                                    }
                                }
                            }
                        } else if ("2".equals(enterType)) {
                            // 加入失败 5秒后重试
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reJoinChatRoom("2");
                                }
                            }, 5 * 1000);
                        }
                    }
                } catch (XMPPException e) {
                    // An XMPP error queues a status line and then retries as type "1". Each
                    // retry increments connect_count, and retries stop once it reaches 5.
                    mMessageManager.setPulicMessage(mPublicMessageList, ChatroomMessageManager.MESSAGE_CONNECT_FAIL);
                    mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                    //重连
                    if (connect_count < 5) {
                        connect_count++;
                        reJoinChatRoom("1");
                    }
                }
            }


        }.start();

    }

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
            mMessageManager.setPulicMessage(mPublicMessageList, ChatroomMessageManager.MESSAGE_CONNECTING);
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
            public void isEnterCallback(boolean kicked,
                                        String message,
                                        IsEnterChatroomEntity isenterentity, IsEnterChatroomRs isEnterChatroomRs) {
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
                    // In this callback, kicked == true leads to leaving the room: the room is quit,
                    // the message is toasted, and the activity finishes.
                    if (kicked) {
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
                            if (isEnterChatroomRs != null) {
                                // The guide logic is built once per activity. A later re-entry
                                // keeps the first guide list and does not show the first-enter
                                // dialog again.
                                if (mUserGuideListLogic == null) {
                                    mUserGuideListLogic = new UserGuideListLogic(ChatroomActivity.this, isEnterChatroomRs.guidelist, new UyiLiveInterface.IH5AttentionCallBack() {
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
                            // Called with false, unlike the kicked == true branch above, which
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


    // 開播前 直播倒數
    private void startCountDown(final AnchorInfoEntity anchorInfoEntity, final String result) {
        // A numeric result is a countdown in seconds. Positive starts the timer, zero plays at
        // once, and negative numbers other than "-1" are ignored.
        if (CommonData.isNumeric(result)) {
            int timeNum = Integer.valueOf(result);
            if (timeNum > 0) {
                // Converts seconds to milliseconds for CountDownTimer. For example, "5" gives 5000
                // ms with a 1000 ms tick.
                final int downTime = timeNum * 1000;
                final TypedArray typedArray = getResources().obtainTypedArray(R.array.countdown);
                // 停止之前的倒数
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mChatroomActivityHolder.countdown_iv.setVisibility(View.VISIBLE);
                        // The timer is built inside the posted Runnable, so it is created on
                        // mHandler's thread and its callbacks run there.
                        countDownTimer = new CountDownTimer(downTime, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (typedArray != null) { // 本地图片
                                    int imageNum = typedArray.length();
                                    // Seconds left are truncated to pick an image index. With 5000
                                    // ms the first tick arrives just under 5000, so 4999 / 1000 =
                                    // 4 and the fifth drawable is shown.
                                    int current = (int) (millisUntilFinished / 1000);
                                    // Only indices inside the countdown array are drawn. Longer
                                    // countdowns keep the previous image until the remaining
                                    // seconds drop below the array length.
                                    if (current < imageNum) {
                                        mChatroomActivityHolder.countdown_iv.setBackgroundDrawable(typedArray.getDrawable(current));
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                mChatroomActivityHolder.countdown_iv.setVisibility(View.GONE);
                                // Once the countdown ends, the badge is hidden before switching to
                                // the anchor's stream.
                                startChangePlayLink(anchorInfoEntity);
                            }
                        }.start();
                    }
                });

            } else if (timeNum == 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 直接播放
                        mChatroomActivityHolder.countdown_iv.setVisibility(View.GONE);
                    }
                });
                // This is called directly, not posted, because startChangePlayLink posts its own
                // UI work to mHandler.
                startChangePlayLink(anchorInfoEntity);
            }
        } else if (!TextUtils.isEmpty(result) && "-1".equals(result)) { // 主播关闭直播（开播后）
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (anchorInfoEntity != null) {
                        // This is assigned before releasePlayerVideo and initVideoViewUI below, so
                        // the player restarts on the anchor's last link.
                        mChatroomRsEntity.roomVedioLink = anchorInfoEntity.a_roomVedioLink;
                    }
                    mIsEnterChatroomEntity.akey = null;
                    mChatroomActivityHolder.countdown_iv.setVisibility(View.GONE);
                    if(sendGiftPopView!=null){
                        sendGiftPopView.setAkey(null);
                    }
                    if(mChatroomCaromLogic!=null){
                        mChatroomCaromLogic.goneDoubleStrike();
                        mChatroomCaromLogic.setAkey(null);
                    }
                    Glide.with(MyApplicationProxy.getInstance().getApplication()).load(mChatroomRsEntity.userimage).
                            error(R.drawable.default_visitor).into(mChatroomActivityHolder.small_header_imageview);
                    mChatroomActivityHolder.name_textview.setText(mChatroomRsEntity.username);
                    mChatroomVideoViewLogic.setIsAttention();
                    mChatroomVideoViewLogic.releasePlayerVideo();
                    mChatroomVideoViewLogic.initVideoViewUI();
                }
            });
        }
    }

    /**
     * Synchronized because both the timer's onFinish and the direct zero-second path call it.
     * Nothing happens when the video logic is missing or the anchor has no video link.
     */
    private synchronized void startChangePlayLink(final AnchorInfoEntity anchorInfoEntity) {
        if (mChatroomVideoViewLogic != null && anchorInfoEntity != null&&!TextUtils.isEmpty(anchorInfoEntity.a_roomVedioLink)) {
            // Anchor data is copied into the enter-room entity before the UI update is posted, so
            // later readers of akey see the new anchor.
            setFridayRoomInfo(anchorInfoEntity);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mChatroomActivityHolder.countdown_iv.setVisibility(View.GONE);
                    if(sendGiftPopView!=null){
                        sendGiftPopView.changeSentToInfo(anchorInfoEntity);
                    }
                    if(mChatroomCaromLogic!=null){
                        mChatroomCaromLogic.goneDoubleStrike();
                    }
                    Glide.with(MyApplicationProxy.getInstance().getApplication()).load(anchorInfoEntity.a_headiconurl).
                            error(R.drawable.default_visitor).into(mChatroomActivityHolder.small_header_imageview);
                    mChatroomActivityHolder.name_textview.setText(anchorInfoEntity.a_username);
                    mChatroomVideoViewLogic.setIsAttention();
                    // 切換地址
                    if(mChatroomRsEntity!=null&&!anchorInfoEntity.a_roomVedioLink.equals(mChatroomRsEntity.roomVedioLink)){
                        mChatroomRsEntity.roomVedioLink = anchorInfoEntity.a_roomVedioLink;
                        mChatroomVideoViewLogic.releasePlayerVideo();
                        mChatroomVideoViewLogic.initVideoViewUI();
                    }
                }
            });
        }
    }
    /**
     * Copies the anchor fields into mIsEnterChatroomEntity.akey, creating it if absent. Nothing is
     * copied when either the argument or mIsEnterChatroomEntity is null.
     */
    private void setFridayRoomInfo(AnchorInfoEntity anchorInfoEntity){
        if(anchorInfoEntity!=null){
            if(mIsEnterChatroomEntity!=null){
                if( mIsEnterChatroomEntity.akey==null){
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
    }
    // 房間提示信息
    protected boolean initEnterRoomTip(IsEnterChatroomEntity enterChatroomEntity) {
        boolean isFlag = true;
        if (!TextUtils.isEmpty(enterChatroomEntity.o_type) && !"1".equals(enterChatroomEntity.o_type)) {
            if ("2".equals(enterChatroomEntity.o_type)) {
                if (!TextUtils.isEmpty(enterChatroomEntity.o_content)) {
                    mMyDialog.getToast(ChatroomActivity.this, enterChatroomEntity.o_content);
                }
                // Type "2" shows the optional message as a toast, then closes the room.
                finish();
                isFlag = false; // 关闭房间
            } else if ("3".equals(enterChatroomEntity.o_type)) {
            } else if ("4".equals(enterChatroomEntity.o_type)) {
                if (!TextUtils.isEmpty(enterChatroomEntity.o_content)) {
                    mMyDialog.getToast(ChatroomActivity.this, enterChatroomEntity.o_content);
                }
            } else if ("5".equals(enterChatroomEntity.o_type)) {
                // Type "5" shows an alert that uses the night style when lookModel is "2". Its
                // callback does nothing.
                mMyDialog.setDialogStyle(new UyiLiveInterface.DialogStyle() {
                    @Override
                    public void dialogStyle(MyAlertDialog.Builder builder) {
                        if ("2".equals(lookModel)) {
                            LookModelUtil.setDialogNightStyle(ChatroomActivity.this, builder);
                        }
                    }
                }).getAlertDialog(ChatroomActivity.this, enterChatroomEntity.o_title, enterChatroomEntity.o_content,
                        null, true, new UyiCommonCallBack() {
                            @Override
                            public void commonCallback(boolean isBoolean, String msg, String url) {

                            }
                        });
            } else if ("6".equals(enterChatroomEntity.o_type)) {
                if (!TextUtils.isEmpty(enterChatroomEntity.o_content)) {
                    mMyDialog.getToast(ChatroomActivity.this, enterChatroomEntity.o_content);
                }
                // Ends the whole process, not just this activity.
                System.exit(0); // 退出程序
                isFlag = false;
            }
        }
        return isFlag;
    }

    protected void setIsEnterChatroomInfo(final IsEnterChatroomEntity entity) {
        // Share data is created before the level defaults are read and the UI is filled.
        createShareData();
        if (mIsEnterChatroomEntity != null) {
            // The default levels come from the stored mIsEnterChatroomEntity, not from the entity
            // argument.
            mD_CLevel = mIsEnterChatroomEntity.d_clevel;
            mD_BLevel = mIsEnterChatroomEntity.d_blevel;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIsEnterChatroomEntity != null) {
                    if (mChatroomVideoViewLogic != null) {
                        mChatroomVideoViewLogic.setIsEnterChatroomEntity(entity);
                        // The try block still guards Integer.valueOf, which throws for numeric
                        // strings beyond the int range.
                        if (!TextUtils.isEmpty(entity.tcount) && CommonData.isNumeric(entity.tcount)) {
                            try {
                                mChatroomVideoViewLogic.settcount(Integer.valueOf(entity.tcount));
                            } catch (Exception e) {
                            }
                        }
                    }
                    addActicityList();
                    mChatroomActivityHolder.gift_rank_layout
                            .setServermark(mIsEnterChatroomEntity.servermark)
                            .setRoomType(1)
                            .setHeadLineNum(mIsEnterChatroomEntity.tcount)
                            .setBallonNum(mIsEnterChatroomEntity.userpopular)
                            .setGiftRankInfo(mIsEnterChatroomEntity.grlist).starAddItemView();
                    // The audience count is only copied when present, so an empty value keeps the
                    // count already shown.
                    if (!TextUtils.isEmpty(mIsEnterChatroomEntity.count)) {
                        mChatroomRsEntity.count = mIsEnterChatroomEntity.count;
                        setAudienceNum(mChatroomRsEntity.count);
                        if (mChatroomTabsLogic != null) mChatroomTabsLogic.setCurrentAudienceNum(mChatroomRsEntity.count);
                    }
                    // groupid and agshortname overwrite the room data only when the new value is
                    // non-empty.
                    if(!TextUtils.isEmpty(entity.groupid)){
                        mChatroomRsEntity.groupid = entity.groupid;
                    }
                    if(!TextUtils.isEmpty(entity.agshortname)){
                        mChatroomRsEntity.agshortname = entity.agshortname;
                    }
                    if(!TextUtils.isEmpty(entity.watermark)){
                        mChatroomActivityHolder.watermark_tv.setText(Html.fromHtml(entity.watermark));
                    }
                }
            }
        });
    }

    /**
     * Drains and handles every queued chat message in one batch. The run flag makes a call that
     * arrives while a batch is in progress return at once.
     */
    private void handlerMulitChatroomMessage() {
        if (!isChatroomMessageRun) {
            isChatroomMessageRun = true;
            try {
                // The 100 ms pause lets more messages queue up so they are handled together.
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            if (chatroomMessageQueue.size() > 0) {
                List<Message> mMessages = new ArrayList<>();
                // drainTo moves all queued messages into the list at once, leaving the queue empty
                // for new arrivals.
                chatroomMessageQueue.drainTo(mMessages);//将消息对象都放入列表
                for (int i = 0; i < mMessages.size(); i++) {
                    handlerChatroomMessage(mMessages.get(i));
                }
                // Messages that arrived during handling lead to another pass. Otherwise the
                // listener thread is suspended until it is needed again.
                if (chatroomMessageQueue.size() > 0) {
                    handlerMulitChatroomMessage();
                } else if (mMessageThread != null) {
                    mMessageThread.suspend();
                }
            }
            // The flag is cleared even when the queue was empty, so the next call can run.
            isChatroomMessageRun = false;
        }
    }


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
                        String uidFromBase64 = CommonData.getUidFromBase64(bodys[12]);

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
                final GoodsListRsEntity goodsListRsEntity = UyiRequestGiftList.getGiftList().get(bodys[14]);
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
                    if (mImageLoader.getMemoryCache().get(UyiImageCacheHandler.getFileName(bodys[8])) != null) {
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
                    String uidFromBase64 = CommonData.getUidFromBase64(bodys[2]);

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

    private void setPrivateMessageLogic(String msgString, boolean sendmsg) {
        if (mChatroomTabsLogic == null)
            return;
        // Only the immediately repeated text is dropped; an empty or null message is always queued
        // and never replaces lastPrivateMessage.
        boolean isequals = false;
        if (!TextUtils.isEmpty(msgString))
            if (msgString.equals(lastPrivateMessage))
                isequals = true;
            else
                lastPrivateMessage = msgString;

        if (!isequals) {
            mPrivateMessageList.add(msgString);
            mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
            if (sendmsg)
                mChatroomTabsLogic.setHandlerMessage(1, null, 0);
        }


    }

    public void sendDotToDotPirvateChat(String messageStr, String userid) {
        // The -1 limit keeps trailing empty fields, so "21@userid" splits into ["21", ""] and
        // still passes the length check.
        String[] str = messageStr.split("@userid", -1);
        if(str !=null && str.length>1){
            // Type "21" messages carry a ConnMircPkSelectEntity JSON after the first "@userid";
            // any other private message is only kept when it comes from the user currently
            // connected by microphone.
            if("21".equals(str[0])){
                   LoginEntity mLoginEntity = DB_CommonData.getLoginInfo(null);
                   ConnMircPkSelectEntity entity = new Gson().fromJson(str[1],ConnMircPkSelectEntity.class);
                   // Type "4" addressed to the logged-in user switches the video view to the
                   // pushed stream in entity.mpushurl; type "3" closes the connect popup.
                   if("4".equals(entity.type) && mLoginEntity.userid.equals(entity.userid)){
                       if(mChatroomVideoViewLogic!=null)
                           mChatroomVideoViewLogic.setFriendconnmircvideoUrl(entity.mpushurl);
                   }
                if("3".equals(entity.type) ){
                    if(mConnectMircLogic!=null)
                        mConnectMircLogic.closePopupWindow();
                }
                if(mChatroomVideoViewLogic!=null)
                    mChatroomVideoViewLogic.setUserPushLiveCallBack(new UyiLiveInterface.UserPushLiveCallBack() {
                        @Override
                        public void showUserInfoPopup(String userId) {
                            String mName = null ;
                            if(mAudienceListLogic!=null){
                               mName =  mAudienceListLogic.getFriendNickName(userId);
                            }
                            changePrivateUser(mName,userId);
                        }
                    });
                // Type "21" messages are queued without posting message 1 to the tabs logic, so
                // the private tab is not refreshed for them.
                sendPrivateChat(messageStr,false);

            }else{
                if(mChatroomVideoViewLogic!=null && userid.equals(mChatroomVideoViewLogic.getConnmirceUserid()))
                   sendPrivateChat(messageStr,true);
            }
        }
    }

    private void sendPrivateChat(String messageStr,boolean sendmsg){
        if(mPrivateMessageList == null || mChatroomTabsLogic == null)
                    return;
                mPrivateMessageList.add(messageStr);
                mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
                if (sendmsg)
                    mChatroomTabsLogic.setHandlerMessage(1, null, 0);
    }

    /**
     * MediaPlayer.create returns an already prepared player; it is stopped at once so the caller
     * decides when to play. create returns null when the resource cannot be opened, which would
     * make stop() throw here.
     */
    public MediaPlayer createLocalMp3() {
        MediaPlayer player = MediaPlayer.create(this, R.raw.playguardian);
        player.stop();
        return player;
    }

    /**
     * A new Message is built per call, so each call queues a separate delayed delivery on
     * mHandler.
     */
    private void sendHandlerMessage(Object obj, int what, long delayMillis) {
        android.os.Message mssg = new android.os.Message();
        mssg.what = what;
        mssg.obj = obj;
        mHandler.sendMessageDelayed(mssg, delayMillis);
    }


    /**
     * All UI work runs on the main thread because red envelope messages may arrive on the XMPP
     * thread.
     */
    private void showKnockRedenvelopes(String messageStr, final boolean isSystemMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoginEntity == null)
                    return;

                if (mChatroomActivityHolder.redenvelop_layout != null)
                    mChatroomActivityHolder.redenvelop_layout.updataRedEnvelopLable();
                UyiRedEnvelopePopLogic.getInstance(ChatroomActivity.this).setRoomId(mChatroomRsEntity.roomid)
                        .showPopupWindow(messageStr, isSystemMessage, new UyiLiveInterface.IRedEnvelopDialog() {
                            @Override
                            public void removeRedEnvbySign(String signStr) {
                                mChatroomActivityHolder.redenvelop_layout.removeViewBySign(signStr);
                            }

                            @Override
                            public void send23message(String msg, String sign) {
                                // Each outgoing room message is also handed to
                                // sendLocalMsgToChatroom so the sender sees it without waiting for
                                // the server echo.
                                try {
                                    muc.sendMessage(msg);
                                    sendLocalMsgToChatroom(msg);
                                } catch (XMPPException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void sendCommodMessage(String msg) {
                                try {
                                    // Chat payloads use the "type@useridnick@useridtext" layout;
                                    // type 0 with the current nickname, e.g.
                                    // "0@useridTom@useridhi".
                                    String msg2 = "0@userid" + myNickName + "@userid" + msg;
                                    muc.sendMessage(msg2);
                                    sendLocalMsgToChatroom(msg2);
                                } catch (XMPPException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    private void handlerGiftImageCacheLogic(String messageStrTemp,String[] messageStr,
                                            Message message, GoodsListRsEntity entity,Bitmap mBitmap,boolean mShow) {
        // Field 13 is the gift count; it stays 1 when the field is absent or not a number.
        int sendGiftCount = 1;
        try {
            if (messageStr.length > 13) {
                sendGiftCount = Integer.parseInt(messageStr[13]);
            }
        } catch (Exception e) {
        }
        // A gift counts as in this room when field 8 matches the room id, or when it matches the
        // anchor user id in akey; with no room info it defaults to true.
        boolean isEnterCurChatroom = true;
        if (messageStr.length > 8 && mChatroomRsEntity != null && !TextUtils.isEmpty(mChatroomRsEntity.roomid)) {
            isEnterCurChatroom = mChatroomRsEntity.roomid.equals(messageStr[8]);
            if (mIsEnterChatroomEntity != null && mIsEnterChatroomEntity.akey != null &&
                    !TextUtils.isEmpty(mIsEnterChatroomEntity.akey.a_userid) &&
                    mIsEnterChatroomEntity.akey.a_userid.equals(messageStr[8]))
                isEnterCurChatroom = true;
        }
        String[] mTypeStrs;// anmikey 需要的字段
        String extraDataStr = "";
        if (messageStr.length >= 16) {
            // Field 15 holds "@zz"-separated sub-fields: index 2 is extra data for combination
            // animations, index 3 a JSON object that may carry isdefineanim, and index 6 a base64
            // AnimkeyEntity.
            mTypeStrs = messageStr[15].split("@zz", -1);
            if (mTypeStrs.length > 2)
                extraDataStr = mTypeStrs[2];
        }
        String isdefineanim = null;
        JSONObject json = null;
        // isdefineanim is only read when the raw text mentions it and field 15 has a fourth "@zz"
        // part; a JSON error leaves it null and json may stay null.
        if (messageStrTemp.contains("isdefineanim") && messageStr.length >= 16)
            try {
                mTypeStrs = messageStr[15].split("@zz", -1);
                if (mTypeStrs != null && mTypeStrs.length > 3) {
                    json = new JSONObject(mTypeStrs[3]);
                    isdefineanim = json.getString("isdefineanim");//是否为自定义手势
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        // Effects are only played when the video view reports type "0"; with no video logic the
        // default "0" allows them.
        String type = "0";
        if (mChatroomVideoViewLogic != null)
            type = mChatroomVideoViewLogic.getCurrentType();


        AnimkeyEntity animkeyEntity = null;
        if (messageStr.length >= 16) {
            mTypeStrs = messageStr[15].split("@zz", -1);
            if (mTypeStrs.length > 6 && !KOStringUtil.getInstance().isNull(mTypeStrs[6])) {
                String base64Str = CommonData.getUidFromBase64(mTypeStrs[6]);
                if (!TextUtils.isEmpty(base64Str))
                    animkeyEntity = new Gson().fromJson(base64Str, AnimkeyEntity.class);
            }

        }

        // Own gifts (sender id in field 2, or the stealth check on field 6) of types 5, 995, 4 or
        // 994 are only shown when the message carries the LOCALMESSAGE property, so the echo of a
        // gift already shown locally is not shown twice; gifts from others take the else branch
        // below.
        if (mLoginEntity != null && messageStr.length > 2 && (messageStr[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(messageStr[6], mLoginEntity.userid))&&
                ("5".equals(messageStr[0]) || "995".equals(messageStr[0])
                     || "4".equals(messageStr[0]) || "994".equals(messageStr[0]))) {
            if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
                if(mShow)
                    handlerGiftFoldLogic(messageStrTemp, sendGiftCount); // 礼物添加到滚屏控制逻辑列表中
                if (messageStr.length >= 9 && mChatroomRsEntity.roomid.equals(messageStr[8]))//判断用户是否在当前聊天室
                    updateTopLineCount(entity, messageStr);
                // Special effects only play when the "giftSpecialEffect" preference is "1".
                String isSpecialEffectStr = mSave.getParameterSharePreference("giftSpecialEffect");
                // animkeyEntity is an AnimkeyEntity, not a String, so "1".equals(animkeyEntity) is
                // false for every value and this term never blocks the branch.
                if (messageStr.length > 14 && isEnterCurChatroom && "1".equals(isSpecialEffectStr) && !"1".equals(animkeyEntity)) {
                    if(mGoodsListService == null)
                        mGoodsListService = new GoodsListService();
                    GoodsListRsEntity entity2 = mGoodsListService.getGoodsByProductid(messageStr[14]);
                    if (entity2!=null && "0".equals(type)) {
                        // When an AnimkeyEntity is present it alone picks the animations: issanim
                        // "1" suppresses them, otherwise each listed type is played in list order,
                        // and types other than 1 to 5 are ignored.
                        if(animkeyEntity != null){
                            if(!"1".equals(animkeyEntity.issanim)){
                                if(animkeyEntity.list != null && animkeyEntity.list.size()>0)
                                    for(AnimTypeEntity entity3 : animkeyEntity.list){
                                        if(entity3 == null || TextUtils.isEmpty(entity3.type))
                                            continue;
                                        switch (entity3.type){
                                            case "5":
                                                playCustomGesutreAnim(json, mBitmap);
                                                break;
                                            case "4":
                                                playFrameAnim(messageStr[14],animkeyEntity);
                                                break;
                                            case "2":
                                                playCombinationAnim(messageStrTemp, mBitmap);
                                                break;
                                            case "1":
                                                playSingGiftAnim(entity2);
                                                break;
                                            case "3":
                                                playScreenAnim(messageStr[14],animkeyEntity);
                                                break;
                                        }

                                    }
                            }
                        }else{
                            // Without an AnimkeyEntity exactly one animation is chosen, in the
                            // priority SVGA, frame sequence, custom gesture, combination, single
                            // gift.
                            if(!TextUtils.isEmpty(entity2.svgaurl))// SVGA 礼物
                                playScreenAnim(messageStr[14],null);
                            else if(!TextUtils.isEmpty(entity2.frameurl)) //图片序列帧礼物逻辑
                                playFrameAnim(messageStr[14],null);
                            else if (!TextUtils.isEmpty(isdefineanim) && isdefineanim.equals("1")) {// 自定义手势
                                playCustomGesutreAnim(json, mBitmap);
                            } else if (!TextUtils.isEmpty(extraDataStr)) {// 组合动画，多个组合
                                playCombinationAnim(messageStrTemp, mBitmap);
                            } else if (!TextUtils.isEmpty(entity2.ganimlistjson)) { // 单个礼物
                                playSingGiftAnim(entity2);
                            }
                        }


                    }
                }
            }
        } else {
            if(mShow)
                handlerGiftFoldLogic(messageStrTemp, sendGiftCount); // 礼物添加到滚屏控制逻辑列表中
            if (messageStr.length >= 9 && mChatroomRsEntity.roomid.equals(messageStr[8]))//判断用户是否在当前聊天室
                updateTopLineCount(entity, messageStr);
            String isSpecialEffectStr = mSave.getParameterSharePreference("giftSpecialEffect");
            if (messageStr.length > 14 && isEnterCurChatroom && "1".equals(isSpecialEffectStr)) {
                if(mGoodsListService == null)
                    mGoodsListService = new GoodsListService();
                GoodsListRsEntity entity2 = mGoodsListService.getGoodsByProductid(messageStr[14]);
                if (entity2 !=null && "0".equals(type)) {
                    if(animkeyEntity != null){
                        if(!"1".equals(animkeyEntity.issanim)){
                            if(animkeyEntity.list != null && animkeyEntity.list.size()>0)
                                for(AnimTypeEntity entity3 : animkeyEntity.list){
                                    if(entity3 == null || TextUtils.isEmpty(entity3.type))
                                        continue;
                                    switch (entity3.type){
                                        case "5":
                                            playCustomGesutreAnim(json, mBitmap);
                                            break;
                                        case "4":
                                            playFrameAnim(messageStr[14],animkeyEntity);
                                            break;
                                        case "2":
                                            playCombinationAnim(messageStrTemp, mBitmap);
                                            break;
                                        case "1":
                                            playSingGiftAnim(entity2);
                                            break;
                                        case "3":
                                            playScreenAnim(messageStr[14],animkeyEntity);
                                            break;
                                    }

                                }
                        }
                    }else {
                        if(!TextUtils.isEmpty(entity2.svgaurl))
                            playScreenAnim(messageStr[14],null);
                        else if(!TextUtils.isEmpty(entity2.frameurl)) //图片序列帧礼物逻辑
                            playFrameAnim(messageStr[14],null);
                        else if (!TextUtils.isEmpty(isdefineanim) && isdefineanim.equals("1")) {// 自定义手势
                            playCustomGesutreAnim(json, mBitmap);
                        } else if (!TextUtils.isEmpty(extraDataStr)) {// 组合动画，多个组合
                            playCombinationAnim(messageStrTemp, mBitmap);
                        } else if (!TextUtils.isEmpty(entity2.ganimlistjson)) { // 单个礼物
                            playSingGiftAnim(entity2);
                        }
                    }
                }
            }
        }

        if (mLoginEntity != null) {// 礼物飘出动画模式
            // messageStr[8] is read here without a length check, so a gift of type "2" with fewer
            // than nine fields throws.
            if ("2".equals(entity.sgifttype) && mChatroomRsEntity.roomid.equals(messageStr[8]))
                onclickPopulerLoveLogic("2", -1, -1);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Touches are first forwarded to the topmost running SVGA or frame animation view, then to
        // the normal dispatch, so both receive the event.
        if (mChatroomActivityHolder.svgorframanim_rl != null) {
            int childCount = mChatroomActivityHolder.svgorframanim_rl.getChildCount();
            if (childCount > 0) {
                mChatroomActivityHolder.svgorframanim_rl.getChildAt(childCount - 1).dispatchTouchEvent(event);
            }
        }

        String type = "0";
        if (mChatroomVideoViewLogic != null)
            type = mChatroomVideoViewLogic.getCurrentType();
        // In video type "1" a finger lift is checked against the small-screen view first, then the
        // video layout, and only one of the two gets the click.
        if ("1".equals(type) && event.getAction() == MotionEvent.ACTION_UP) {//点击空间处理
            if (CommonData.isTouchPointInView(mChatroomActivityHolder.chatroom_smallscreen_iv, (int) event.getRawX(), (int) event.getRawY())) {
                if (mChatroomActivityHolder.chatroom_smallscreen_iv.getVisibility() == View.VISIBLE)
                    if (mChatroomVideoViewLogic != null)
                        mChatroomVideoViewLogic.onClick(mChatroomActivityHolder.chatroom_smallscreen_iv);
            } else if (CommonData.isTouchPointInView(mChatroomActivityHolder.videoview_layout, (int) event.getRawX(), (int) event.getRawY())) {
                if (mChatroomVideoViewLogic != null)
                    mChatroomVideoViewLogic.onClick(mChatroomActivityHolder.videoview_layout);
            }

        }
        return super.dispatchTouchEvent(event);
    }


    private void updateTopLineCount(GoodsListRsEntity entity, String[] messageStr) {
        // Only gifts with sgifttype "1" raise the top line count; the count in field 13 is posted
        // as handler message 23.
        if ("1".equals(entity.sgifttype)) {
            if (!TextUtils.isEmpty(messageStr[13]))
                sendHandlerMessage(messageStr[13], 23, 0);
        }
    }

    private void handlerGiftFoldLogic(String messageStrTemp, int sendGiftCount) {// 礼物滚屏

        // Any KEY_ROOMGIFTSPECIAL value other than "0" uses the shua bing screen.
        if ("1".equals(KEY_ROOMGIFTSPECIAL))
            showGiftShuaBingScreen(messageStrTemp, sendGiftCount);
        else if ("0".equals(KEY_ROOMGIFTSPECIAL))
            showGiftFoldScreen(messageStrTemp);
        else
            showGiftShuaBingScreen(messageStrTemp, sendGiftCount);

    }

    /**
     * SVGA 礼物播放逻辑处理
     */
    private void playScreenAnim(final String id, final AnimkeyEntity mAnimkeyEntity) {
        // isoveranim defaults to "1" but takes the room value whenever room info exists, even if
        // that value is null; it is only read when the animation logic is first created.
        String isoveranim = "1";
        if(mIsEnterChatroomEntity!=null)
           isoveranim = mIsEnterChatroomEntity.isoveranim;
        if (mScreenAnimationLogic == null)
            mScreenAnimationLogic = new ScreenAnimationLogic(this, mChatroomActivityHolder.svgorframanim_rl,isoveranim);

        // Queueing is posted to mHandler so animations are added on the handler's thread in
        // arrival order.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mChatroomActivityHolder.svgorframanim_rl != null)
                    mScreenAnimationLogic.addDataToQueue(id,mAnimkeyEntity, "3");
            }
        });
    }

    public ScreenAnimationLogic getScreenAnimationLogic() {
        String isoveranim = "1";
        if(mIsEnterChatroomEntity!=null)
           isoveranim = mIsEnterChatroomEntity.isoveranim;
        if (mScreenAnimationLogic == null)
            mScreenAnimationLogic = new ScreenAnimationLogic(this, mChatroomActivityHolder.svgorframanim_rl,isoveranim);

        return mScreenAnimationLogic;
    }

    /**
     * 播放帧动画
     */
    private void playFrameAnim(final String id, final AnimkeyEntity mAnimkeyEntity) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mChatroomActivityHolder.svgorframanim_rl != null) {
                    String isoveranim = "1";
                    if(mIsEnterChatroomEntity!=null)
                        isoveranim = mIsEnterChatroomEntity.isoveranim;
                    // The animation logic is created lazily here too, so SVGA and frame animations
                    // share one queue whichever runs first.
                    if (mScreenAnimationLogic == null)
                        mScreenAnimationLogic = new ScreenAnimationLogic(ChatroomActivity.this,
                                mChatroomActivityHolder.svgorframanim_rl,isoveranim);
                    mScreenAnimationLogic.addDataToQueue(id,mAnimkeyEntity, "4");
                }
            }
        });

    }


    private void playCustomGesutreAnim(JSONObject json, Bitmap mBitmap) {
        // gestureGiftAnimalLLogic and mChatroomGiftAnmiLogic must be set before gifts arrive; the
        // animation helpers do not create them.
        gestureGiftAnimalLLogic.startGestureGiftAnim(mChatroomActivityHolder.hdgift_rl, json, mBitmap);
    }

    private void playCombinationAnim(String helloStr, Bitmap mBitmap) {

        mChatroomGiftAnmiLogic.startGiftAnmi(helloStr, mBitmap);
    }

	// 播放顶礼动画
	private void playSingGiftAnim(GoodsListRsEntity goodsListRsEntity) {
		ChatroomAnimTrailEntity mAnimTrailEntity = new ChatroomAnimTrailEntity();

		Gson gson = new Gson();
		// 解析JSON
		ArrayList<AnimTrailEntity> mAnimTrailEntitys = gson.fromJson(
				goodsListRsEntity.ganimlistjson,
				new TypeToken<ArrayList<AnimTrailEntity>>() {
				}.getType());
		// If the JSON parses to null, a blank entity is still sent as message 28, with none of the
		// type, image or list fields set.
		if (null != mAnimTrailEntitys) {
			mAnimTrailEntity.type = "3";
			// Appending "" turns a null pburl into the text "null" instead of null.
			mAnimTrailEntity.carbimage = goodsListRsEntity.pburl + "";
			mAnimTrailEntity.list = mAnimTrailEntitys;
			mAnimTrailEntity.isTopAnim = true;
		}
		sendHandlerMessage(mAnimTrailEntity, 28, 0);
	}

	// 显示礼物全屏广播
	private void showGiftFoldScreen(String message) {
		// Limit -1 keeps trailing empty fields, so indexes 8 and 12 stay in range when the last
		// fields are blank. A message with fewer than 13 "@userid" fields still throws
		// ArrayIndexOutOfBounds at the index 12 read below.
		String[] iChatType = message.split("@userid", -1);
		// The message always goes to the public list. It is also copied to the private list only
		// when this user is the one named at field 8, or ChatroomUtil.isRealUserToStealth matches
		// field 12 against this user.
		mPublicMessageList.add(message);
		mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
		if (mLoginEntity != null) {
			if (mLoginEntity.userid.equals(iChatType[8])
					|| ChatroomUtil.isRealUserToStealth(iChatType[12],
							mLoginEntity.userid)) {
				// 私聊
				mPrivateMessageList.add(message);
				mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
			}
		}
	}

	// 显示礼物组合广播
	private void showGiftShuaBingScreen(String message, int count) {
		// Uses the same field layout as showGiftFoldScreen. Fields 8 and 12 are read only after
		// the loop, for the private-list check.
		String[] iChatType = message.split("@userid", -1);
		// ChatroomUtil.mGiftCount is walked in order and stops at the first step above count. For
		// example, with steps {1, 10, 30} and count 12, entries for 1 and 10 are posted and 30
		// stops the loop. This only works if the array is ascending.
		for (int i = 0; i < ChatroomUtil.mGiftCount.length; i++) {
			int num = ChatroomUtil.mGiftCount[i];
			if (num > count) {
				break;
			}

			// If isRunShowChatMessage clears mid-loop, the method returns at once. The
			// private-list copy below is then skipped as well.
			if (isRunShowChatMessage) {
				mPublicMessageList.add(message + "@userid" + ChatroomUtil.mGiftCount[i]);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
			} else {
				return;
			}
			try {
				// Sleeping 100 ms between steps blocks the calling thread. This method must not
				// run on the UI thread.
				Thread.sleep(100);
			} catch (InterruptedException e) {

			}
		}

		if (mLoginEntity != null) {
			if (mLoginEntity.userid.equals(iChatType[8]) || ChatroomUtil.isRealUserToStealth(iChatType[12],
					mLoginEntity.userid)) {
				// 私聊
				mPrivateMessageList.add(message);
				mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.exit_iv:
			// While a connected mic is active, exit only asks to end it and does not finish the
			// activity.
			if (mChatroomVideoViewLogic != null && mChatroomVideoViewLogic.isIsconnMircing()) {
				// 摇麦请求退出请求
				mChatroomVideoViewLogic.requestFinishConnMirc(true);
			} else {
				GetDialogInfoEntity getDialogInfoEntity = getGetDialogInfoEntityFinishActivity();
				// A pending exit dialog takes over the exit. finish() runs here only when there is
				// no dialog.
				if (getDialogInfoEntity != null) {
					new SpecialDialogLogic(ChatroomActivity.this, getDialogInfoEntity).handlerDialogLogic();
				} else {
					SystemControllerUtil.getInstance(this).shutdownKeybroad(v);
					finish();
				}
			}
			break;
		// 私聊
		case R.id.connmirc_circle_photo_iv:
			if (mChatroomVideoViewLogic != null) {
				String nickname = null;
				if (mAudienceListLogic != null) {
					nickname = mAudienceListLogic
							.getFriendNickName(mChatroomVideoViewLogic.getConnmirceUserid());
				}
				changePrivateUser(nickname, mChatroomVideoViewLogic.getConnmirceUserid());
			}
			break;
		case R.id.send:// 发送消息
			if (mLoginEntity != null) {
				try {
					// 获取禁言时间
					String banChatTime = SharePreferenceSave.getInstance(this)
							.getParameterSharePreference(ConstantUtil.BANCHATTIME);

					// The "null" text check is there because the stored ban time may be that
					// literal string. A value that is not numeric throws, and the catch below
					// shows the send-failure toast.
					if (!TextUtils.isEmpty(banChatTime) && !"null".equals(banChatTime)
							&& Integer.parseInt(banChatTime) > 0) {
						double banChatTimeInt = (double) Integer.parseInt(banChatTime);
						// Seconds are rounded up to whole minutes. For example, 61 s gives 2 and
						// 59 s gives 1.
						banChatTimeInt = Math.ceil(banChatTimeInt / 60.0);
						mMyDialog.getToast(
								ChatroomActivity.this, String.format(
										getString(R.string.chatroom_res_banchat_time), (int) banChatTimeInt + ""));
						return;
					}

					if (sendChatMessage()) {
						// A numeric r_auth.time other than "-1" is passed as message 1 after a
						// successful send. Integer.valueOf overflow falls to the catch.
						if (null != mIsEnterChatroomEntity && null != mIsEnterChatroomEntity.r_auth
								&& !"-1".equals(mIsEnterChatroomEntity.r_auth.time)
								&& CommonData.isNumeric(mIsEnterChatroomEntity.r_auth.time)) {
							android.os.Message msg = mHandler.obtainMessage();
							msg.what = 1;
							msg.obj = Integer.valueOf(mIsEnterChatroomEntity.r_auth.time);
							mHandler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					mMyDialog.getToast(ChatroomActivity.this, getString(R.string.chatroom_res_sendmessagefail));
					resetMultiUserChat("1");
				}
			}
			// 登陆验证
			if (null == mLoginEntity) {
				showLoginPage();
			}
			break;
		case R.id.chatroom_face_btn:// 表情按钮
			if (mLoginEntity != null) {
				// Only the phone-bound check (server mark 2) blocks here. Ban time and channel
				// limits are checked after it.
				if (!CommonData.getServerMarkStatus(mLoginEntity.servermark, CommonData.KEY_SERVERMARK_OTHERCHAT)) {
					mLimitByUnPhoneLogic.setHandlerMessage(1);
					return;
				}

				// 获取禁言时间
				String banChatTime = SharePreferenceSave.getInstance(this)
						.getParameterSharePreference(ConstantUtil.BANCHATTIME);
				// The ban time is not inside a try here, so a non-numeric value throws out of
				// onClick.
				if (!TextUtils.isEmpty(banChatTime) && !"null".equals(banChatTime)
						&& Integer.parseInt(banChatTime) > 0) {
					double banChatTimeInt = (double) Integer.parseInt(banChatTime);
					banChatTimeInt = Math.ceil(banChatTimeInt / 60.0);
					mMyDialog.getToast(ChatroomActivity.this, String.format(
							getString(R.string.chatroom_res_banchat_time), (int) banChatTimeInt + ""));
					return;
				}

				// Chat type 100 is checked against spublic and type 101 against sprivate. A value
				// of "2" shows the stored reason and stops.
				if (mChatroomTabsLogic.getCurrentChatType() == 100) {
					// r_auth is not null-checked here, unlike the send branch.
					if (mIsEnterChatroomEntity != null && "2".equals(mIsEnterChatroomEntity.r_auth.spublic)) {
						mMyDialog.getToast(this, mIsEnterChatroomEntity.r_auth.publicdes);
						return;
					}
				}

				if (mChatroomTabsLogic.getCurrentChatType() == 101) {
					if (mIsEnterChatroomEntity != null
							&& "2".equals(mIsEnterChatroomEntity.r_auth.sprivate)) {
						mMyDialog.getToast(this, mIsEnterChatroomEntity.r_auth.privatedes);
						return;
					}
				}
			}
			// Also runs when the user is not logged in, so the face panel toggles either way.
			controllKeyHeader(isHeaderPage, R.id.chatroom_face_btn);
			break;
		case R.id.dynamic_task_iv:// 活动标签
			if (addFunctionLogic != null) {
				addFunctionLogic.showWindowByType(v);
			}
			break;
		case R.id.multifunction_btn:// 多功能区域
			shutMultifunction(false);
			// The 100 ms delay lets shutMultifunction(false) take effect before the visibility of
			// function_layout is read.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mChatroomActivityHolder.function_layout.getVisibility() == View.VISIBLE) {
						mChatroomActivityHolder.function_layout.setVisibility(View.GONE, 0);
					} else if (addFunctionLogic != null) {
						// Opening the panel also refreshes its content for the current room.
						addFunctionLogic.requestAddFunction(mChatroomRsEntity.roomid, true);
						mChatroomActivityHolder.function_layout.setVisibility(View.VISIBLE, 0);
					}
				}
			}, 100L);
			break;
		case R.id.chatroom_share_img:// 分享按钮
			boolean isShareDataError = TextUtils.isEmpty(mChatroomRsEntity.s_url);
			boolean fulLShareDataError = false;
			if (null != mIsEnterChatroomEntity) {
				fulLShareDataError = TextUtils.isEmpty(mIsEnterChatroomEntity.s_url);
			}

			// The share is blocked only when both the room URL and the enter-room URL are empty. A
			// null mIsEnterChatroomEntity counts as not empty.
			if (isShareDataError && fulLShareDataError) {
				mMyDialog.getToast(ChatroomActivity.this,
						getResources().getString(R.string.share_res_error_share_data));
				return;
			}
			// 设置分享参数
			createShareData();
			// A new share logic is built on every tap. The null check below can never fail.
			mChatroomShareLogic = new ChatroomShareLogic(ChatroomActivity.this, mShartHolder,
					new ChatroomShareLogic.ShareCallBack() {
				@Override
				public void shareCompleteCallBack() {
					if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.username)) {
						sendPublicMessage(getResources().getString(R.string.share_res_share_chatroom_complete));
					}
				}
			});
			mChatroomShareLogic.setRoomid(mChatroomRsEntity.roomid);
			if (mChatroomShareLogic != null) {
				mChatroomShareLogic.setLookModel(lookModel).setWindowSize(getPopupWindowHight()).showPopupWindow();
			}
			break;
		case R.id.look_userinfo_vw:// 主播个人信息区域
			String nickname = null;
			if (mAudienceListLogic != null) {
				nickname = mAudienceListLogic.getCurrentAnchorNickName();
			}
			changePrivateUser(nickname, mChatroomRsEntity.userid);
			break;
		case R.id.over_audience_layout:
			audienceSmallRoomPopLogic = AudienceSmallRoomPopLogic.getInstance(this,
					mIsEnterChatroomEntity != null ? mIsEnterChatroomEntity.leveltype : "1", mChatroomRsEntity, this);
			audienceSmallRoomPopLogic.setNum(mChatroomRsEntity.count);
			audienceSmallRoomPopLogic.setPeopleNumChanged(this);
			audienceSmallRoomPopLogic.setLookModel(lookModel);
			audienceSmallRoomPopLogic.setGuardianCallBack(
					new UyiDevoteFragment.DevoteGuardianCallBack() {

						@Override
						public void devoteGuardianCallBack() {
							// Guardian purchase needs a login. The audience pop closes before the
							// guardian pop opens.
							if (mLoginEntity != null) {
								shutMultifunction(true);
								if (audienceSmallRoomPopLogic != null) {
									audienceSmallRoomPopLogic.dismiss();
								}
								mUyiGuardianPopLogic = UyiGuardianPopLogic.getInstance(ChatroomActivity.this,
										mChatroomRsEntity, ChatroomActivity.this);
								mUyiGuardianPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight())
										.showPopupWindow();
							} else {
								mMyDialog.getToast(ChatroomActivity.this, getString(R.string.userinfo_res_unlogin));
							}
						}
					});
			audienceSmallRoomPopLogic.setWindowsSize(getPopupWindowHight()).showPopupWindow();
			break;
		case R.id.chatroom_gift_btn:// 礼物弹窗按钮
			// Repeated quick taps on the gift button are ignored.
			if (!CommonData.isDoubleDown(mChatroomActivityHolder.chatroom_gift_btn)) {
				if (mLoginEntity != null) {
					sendgiftshowPopwindow("");
				} else {
					showLoginPage();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 方法描述：计算Popupwindow 的大小
	 */
	private int[] calculatePopWindowPos(View view) {
		// 获取坐标位置
		final int[] windowPos = new int[2];
		mPhoneUtil = PhoneInformationUtil.getInstance(this);
		// The result is unused. Only the screen height feeds the position.
		mPhoneUtil.getScreenW();
		int screenHeight = mPhoneUtil.getScreenH();
		view.measure(0, 0);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		windowPos[0] = width;
		// The vertical offset is the screen height minus twice the measured height. For example,
		// with a 1920 screen and a 300 view, the offset is 1320.
		windowPos[1] = screenHeight - height - height;
		return windowPos;
	}

    /**
     * Dispatches a function item by its type to the matching popup, page or dialog,
     * and records the click when the item is marked clickable.
     */
    @Override
    public void functionCallback(FunctionItem item) {
        // A null item or one with an empty type does nothing, so nothing is recorded as clicked.
        if (item == null || TextUtils.isEmpty(item.type)) {
            return;
        }
        // Types are compared as strings, so "01" or " 1" will not match "1" and falls through with
        // no action.
        switch (item.type) {
            //守护
            case "1":
                if (mLoginEntity != null) {
                    shutMultifunction(true);
                    mUyiGuardianPopLogic = UyiGuardianPopLogic.getInstance(this, mChatroomRsEntity, this);
                    mUyiGuardianPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).showPopupWindow();
                    if ("1".equals(item.isclick)) {
                        // The item is stored on the application proxy and then read back from it,
                        // so the dynamic task data matches what other screens see as the current
                        // function item.
                        MyApplicationProxy.getInstance().setmFunctionItem(item);
                        if (addFunctionLogic != null) {
                            addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                        }
                    }
                }

                break;
            //红包
            case "2":
                if (mLoginEntity != null) {
                    shutMultifunction(true);
                    mSendRedEnvelopesPopLogic = SendRedEnvelopesPopLogic.getInstance(this, mChatroomRsEntity);
                    mSendRedEnvelopesPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).showPopupWindow();
                    if ("1".equals(item.isclick)) {
                        MyApplicationProxy.getInstance().setmFunctionItem(item);
                        if (addFunctionLogic != null) {
                            addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                        }
                    }
                }
                break;
            //喇叭
            case "3":
                if (mLoginEntity != null) {
                    // When the limit applies, only a handler message is posted and no popup opens.
                    // The click is still recorded below, because that step sits outside this else.
                    if (mLimitByUnPhoneLogic.isLimitActivity()) {
                        mLimitByUnPhoneLogic.setHandlerMessage(1);
                    } else {
                        shutMultifunction(true);
                        mSendBroadcastPopLogic = SendBroadcastPopLogic.getInstance(this, mChatroomRsEntity, new UyiCommonCallBack() {
                            @Override
                            public void commonCallback(boolean isShowPop, String broadcastMsg, String urlNameQueryUrl) {
                                if (isShowPop) {
                                    if (!TextUtils.isEmpty(broadcastMsg) && mUyiChatroomFloatLogic != null) {
                                        mUyiChatroomFloatLogic.sendBroadcast(mUyiChatroomFloatLogic.userSendBroadcastMessage(myNickName, mChatroomRsEntity, broadcastMsg));
                                    }
                                }
                            }
                        });
                        mSendBroadcastPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).show(getFragmentManager(), "SendBroadcastPopLogic");
                    }
                    if ("1".equals(item.isclick)) {
                        MyApplicationProxy.getInstance().setmFunctionItem(item);
                        if (addFunctionLogic != null) {
                            addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                        }
                    }
                }
                break;
            //开车
            case "4":
                if (mLoginEntity != null) {
                    shutMultifunction(true);
                    // mCarPositionPopLogic is reused rather than created here, so it must already
                    // be set before type "4" arrives.
                    mCarPositionPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).showPopupWindow();
                    if ("1".equals(item.isclick)) {
                        MyApplicationProxy.getInstance().setmFunctionItem(item);
                        if (addFunctionLogic != null) {
                            addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                        }
                    }
                }

                break;
            //游戏
            case "5":
                if (mLoginEntity != null) {
                    shutMultifunction(true);
                    mUyiChatroomGameViewListPopLogic = UyiChatroomGameViewListPopLogic.getInstance(this, mChatroomRsEntity);
                    mUyiChatroomGameViewListPopLogic.setWindowsSize(getPopupWindowHight()).setLookModel(lookModel).showPopupWindow(new UyiChatroomGameViewListPopLogic.UyiChatroomGameViewListPopListener() {
                        @Override
                        public void showLocalDropGame() {
                            // The drop game popup is built once and reused on later opens. Its
                            // callback captures the room entity from the first open.
                            if (mUyiGameViewPopLogic == null) {
                                mUyiGameViewPopLogic = UyiDropGameViewPopLogic.getInstance(ChatroomActivity.this, mChatroomRsEntity, new UyiChatroomFloatCallBack() {
                                    @Override
                                    public void chatroomBroadcastCallBack(ChatroomRsEntity mChatroomRsEntity, String msg) {
                                        // Only the broadcast callback is acted on, sending the
                                        // user to the announced room. The other parse callbacks
                                        // are left empty on purpose for this popup.
                                        enterOtherRoom(mChatroomRsEntity, msg);
                                    }

                                    @Override
                                    public void newParse33Message(String msg) {

                                    }

                                    @Override
                                    public void newParse200Message(String msg) {

                                    }

                                    @Override
                                    public void newParse201Message(String msg) {

                                    }

                                    @Override
                                    public void chatroomMessage(String userName) {

                                    }
                                });
                            }
                            mUyiGameViewPopLogic.setWindowsSize(getPopupWindowHight()).showPopupWindow();
                        }
                    });

                }
                break;
            case "6":
                if (mLoginEntity != null) {
                    shutMultifunction(true);
                    // isPressEnter is cleared before leaving for another screen. It is a static
                    // field, so it affects every instance of this activity.
                    isPressEnter = false;
                    Intent intent = new Intent(ChatroomActivity.this, UyiIDGoodsActivity.class);
                    startActivity(intent);
                    if ("1".equals(item.isclick)) {
                        MyApplicationProxy.getInstance().setmFunctionItem(item);
                        if (addFunctionLogic != null) {
                            addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                        }
                    }
                }
                break;
            case "7":
                if (mLoginEntity != null) {
                    shutMultifunction(true);
                    // The payment page needs the anchor's userid as "friendid". Without it no page
                    // opens, yet the click is still recorded.
                    if(mChatroomRsEntity != null && !TextUtils.isEmpty(mChatroomRsEntity.userid)){
                        isPressEnter = false;
                        Intent it = new Intent(ChatroomActivity.this, PayStyleActivity.class);
                        it.putExtra("friendid", mChatroomRsEntity.userid);
                        startActivity(it);
                    }
                    if ("1".equals(item.isclick)) {
                        MyApplicationProxy.getInstance().setmFunctionItem(item);
                        if (addFunctionLogic != null) {
                            addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                        }
                    }
                }

                break;
            //积分商城
            case "8":
                // The points mall also needs bit-flag check 3 on servermark to pass. If it fails,
                // nothing happens and no click is recorded.
                if(mLoginEntity != null && CommonData.getServerMarkStatus(mLoginEntity.servermark,CommonData.KEY_SERVERMARK_INTEGRALINCOME)){
                    shutMultifunction(true);
                    isPressEnter = false;
                    Intent itt = new Intent(ChatroomActivity.this, IntegralMallActivity.class);
                    startActivity(itt);
                    if ("1".equals(item.isclick)) {
                        MyApplicationProxy.getInstance().setmFunctionItem(item);
                        if (addFunctionLogic != null) {
                            addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                        }
                    }
                }

                break;
            //隐身状态
            case "9":
                // Cases 9, 11, 13, 15 and 21 run without a login check.
                changeOnLineState();
                if ("1".equals(item.isclick)) {
                    MyApplicationProxy.getInstance().setmFunctionItem(item);
                    if (addFunctionLogic != null) {
                        addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                    }
                }
                break;
            //分房
            case "10":
                // Room splitting needs the video logic to exist. If it is null, the click is not
                // recorded either.
                if (mChatroomVideoViewLogic != null) {
                    mChatroomVideoViewLogic.readySeparateRoom();
                    if ("1".equals(item.isclick)) {
                        MyApplicationProxy.getInstance().setmFunctionItem(item);
                        if (addFunctionLogic != null) {
                            addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                        }
                    }

                }
                break;
            //连麦
            case "11":
                connmircPopuShow();
                if ("1".equals(item.isclick)) {
                    MyApplicationProxy.getInstance().setmFunctionItem(item);
                    if (addFunctionLogic != null) {
                        addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                    }
                }
                break;
            //意见反馈
            case "13":
                Intent feedback_intent = new Intent(ChatroomActivity.this, FeedbackActivity.class);
                feedback_intent.putExtra("title", getString(R.string.chatroom_res_advice));
                startActivity(feedback_intent);
                if ("1".equals(item.isclick)) {
                    MyApplicationProxy.getInstance().setmFunctionItem(item);
                    if (addFunctionLogic != null) {
                        addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                    }
                }
                break;
            //日常任务 ： stasktype 1原生 2 域名 ， 3 拉起公共
            case "14":
                // The menu closes before the stasktype check, so even an unknown stasktype or type
                // "3" closes it and records the click.
                shutMultifunction(true);
                if ("1".equals(item.stasktype)) {
                    dailyTaskLogic = new DailyTaskLogic();
                    if(mChatroomRsEntity != null){
                        dailyTaskLogic.setRoomid(mChatroomRsEntity.roomid);
                    }
                    // addFunctionLogic is handed over as the daily task callback and may be null
                    // here.
                    dailyTaskLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).setDailyCalBack(addFunctionLogic).show(getSupportFragmentManager(), "dailytaskfragment");

                } else if ("2".equals(item.stasktype)) {
                    Intent web_intent = new Intent(ChatroomActivity.this, UyiWebPageActivity.class);
                    web_intent.putExtra("url", item.url);
                    startActivity(web_intent);
                } else if ("3".equals(item.stasktype)) {

                }
                if ("1".equals(item.isclick)) {
                    MyApplicationProxy.getInstance().setmFunctionItem(item);
                    if (addFunctionLogic != null) {
                        addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                    }
                }

                break;
            //分享
            case "15":
                // Sharing reuses the share button's click path, so it behaves exactly like tapping
                // that view.
                onClick(mChatroomActivityHolder.chatroom_share_img);
                if ("1".equals(item.isclick)) {
                    MyApplicationProxy.getInstance().setmFunctionItem(item);
                    if (addFunctionLogic != null) {
                        addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                    }
                }
                break;
            // Cases 16, 17, 18, 19, 20 and 101 never store the item as the current function item,
            // even when isclick is "1".
            case "16":
                if (item.returnkey != null) {
                    // returnkey is serialised back to JSON so WebJSNativeInvoke receives the same
                    // string form a web page would send.
                    String data = new Gson().toJson(item.returnkey);
                    new WebJSNativeInvoke(this).invokebytype(data);
                }

                break;
            case "17":
                if (item.dialog_key != null) {
                    new SpecialDialogLogic(ChatroomActivity.this, item.dialog_key).handlerDialogLogic();
                }

                break;
            //房间普通弹框
            case "18":
                if("1".equals(item.room_dialog_type)){
                    onClick(mChatroomActivityHolder.chatroom_gift_btn);
                }else if("2".equals(item.room_dialog_type)){
                    // Case 18 rewrites item.type on the caller's object and re-enters this method,
                    // so after return the item no longer carries type "18". Codes 2 to 6 map to
                    // types 1 to 5, which means these reroutes still need a non-null mLoginEntity.
                    item.type = "1";
                    // This recursion cannot loop, because the rewritten type is never "18".
                    functionCallback(item);
                }else if("3".equals(item.room_dialog_type)){
                    item.type = "2";
                    functionCallback(item);
                }else if("4".equals(item.room_dialog_type)){
                    item.type = "3";
                    functionCallback(item);
                }else if("5".equals(item.room_dialog_type)){
                    item.type = "4";
                    functionCallback(item);
                }else if("6".equals(item.room_dialog_type)){
                    item.type = "5";
                    functionCallback(item);
                }else if("7".equals(item.room_dialog_type)){
                    onClick(mChatroomActivityHolder.over_audience_layout);
                }else if("8".equals(item.room_dialog_type)){
                    changePrivateUser("",item.friendid);
                }else if("9".equals(item.room_dialog_type)){
                    showActivityPopup(item.aurl);
                }

                break;
            // Case 19 only forwards animkey. It neither checks login nor records the click.
            case "19":
                handle52msgfor19(item.animkey);
                break;
            //点对点返回
            case "20":
                // Nothing happens in case 20 without a dialog_key, not even the red dot update.
                if (item.dialog_key != null) {
                    if (addFunctionLogic != null) {
                        addFunctionLogic.showRedDitTv(item.isshow);
                    }

                    new SpecialDialogLogic(ChatroomActivity.this, item.dialog_key).setIH5BaseCallBAck(new UyiLiveInterface.IH5DotToDotCallBackFor20() {
                        @Override
                        public void callback(String data) {
                            // The H5 reply is parsed into a new FunctionItem and passed to
                            // openFunction, not straight back into this switch. A null or
                            // malformed JSON string is left to Gson.
                            FunctionItem functionItem = new Gson().fromJson(data, FunctionItem.class);
                            openFunction(functionItem);
                        }
                    }).handlerDialogLogic();
                }
                break;
            case "21":
                showActivityPopups(item.url);
                shutMultifunction(true);
                if ("1".equals(item.isclick)) {
                    MyApplicationProxy.getInstance().setmFunctionItem(item);
                    if (addFunctionLogic != null) {
                        addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                    }
                }
                break;
            case "22":
            case "23":
            case "24":
            case "25":
                // The item is kept in mFunctionItem before the game popup is built from it. Unlike
                // most cases, this branch runs without checking mLoginEntity and passes it as is,
                // possibly null.
                mFunctionItem = item;
                mUyiChatroomGameViewPopLogic = UyiChatroomGameViewPopLogic.getInstance(this, mFunctionItem,mLoginEntity);
                mUyiChatroomGameViewPopLogic.showPopupWindow();
                if ("1".equals(item.isclick)) {
                    MyApplicationProxy.getInstance().setmFunctionItem(item);
                    if (addFunctionLogic != null) {
                        addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                    }
                }
                break;
            //气球个数加
            case "101":
                if (mChatroomActivityHolder.gift_rank_layout != null) {
                    // count is passed through unchanged, and any range check is left to the
                    // balloon view.
                    mChatroomActivityHolder.gift_rank_layout.additionalBallonNum(item.count);
                }
                break;
            case "102":

                break;
        }
    }

    public void openFunction(FunctionItem phpUrlEntity) {
        if (phpUrlEntity != null) {
            if ("1".equals(phpUrlEntity.type)) {
                // For type "1", the dynamic task icon is hidden only when the item's roomid
                // matches the current room and its tasktype matches the stored dynamic task's
                // type.
                if (mChatroomRsEntity != null && !TextUtils.isEmpty(phpUrlEntity.roomid) && phpUrlEntity.roomid.equals(mChatroomRsEntity.roomid)) {
                    FunctionItem mFunctionItem1 = addFunctionLogic.getDynamicTaskData();
                    if (!TextUtils.isEmpty(phpUrlEntity.tasktype)
                            && mFunctionItem1 != null && phpUrlEntity.tasktype.equals(mFunctionItem1.type)) {
                        addFunctionLogic.setDynamicTaskIvIsShow(View.GONE);
                    }
                }
            } else if ("2".equals(phpUrlEntity.type)) {
                // For type "2", the item's type is overwritten with its tasktype before it is
                // routed through functionCallback. This mutates the caller's object.
                phpUrlEntity.type = phpUrlEntity.tasktype;
                functionCallback(phpUrlEntity);
            }
        }
    }


    public void handle52msgfor19(String control) {
        if (!TextUtils.isEmpty(control)) {
            // The limit of -1 keeps trailing empty fields, so the field count stays stable. With
            // it, index 15 can be tested by length even when the last fields are blank.
            String[] cdatas = control.split("@userid", -1);
            AnimkeyEntity animkeyEntity = null;
            if (cdatas.length >= 16) {
                String objkey = cdatas[15];

                String[] curvalues = objkey.split("@zz", -1);

                // The animation key is the seventh "@zz" field of field 15. It is decoded with
                // getUidFromBase64 and parsed as JSON. If any level is too short, animkeyEntity
                // stays null and only the animation types that need it are skipped.
                if (curvalues.length > 6) {
                    if (!KOStringUtil.getInstance().isNull(curvalues[6])) {
                        String result = CommonData.getUidFromBase64(curvalues[6]);
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            animkeyEntity = gson.fromJson(result, AnimkeyEntity.class);
                        }
                    }
                }
            }
            // The handler is called even when no animation key could be parsed. It still checks
            // bodys.length itself before indexing.
            handleRoomGiftAnimal(control, cdatas, animkeyEntity);
        }
    }


    /**
     * This does the same parsing as handle52msgfor19, but into AnimkeyEntityExp. It attaches the
     * extra room data (isadd, bodys, roomtype, video link) to the parsed entity. bodys must not be
     * null.
     */
    public void playAnimlFor201(String control, String[] bodys, String isadd, String roomtype, String roomVedioLink) {
        AnimkeyEntityExp animkeyEntity = null;
        if (bodys.length >= 16) {
            String objkey = bodys[15];

            String[] curvalues = objkey.split("@zz", -1);

            if (curvalues.length > 6) {
                if (!KOStringUtil.getInstance().isNull(curvalues[6])) {
                    String result = CommonData.getUidFromBase64(curvalues[6]);
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        animkeyEntity = gson.fromJson(result, AnimkeyEntityExp.class);
                        // If Gson returns null (for example, when the decoded text is the JSON
                        // literal null), this line throws NullPointerException.
                        animkeyEntity.isadd = (isadd);
                        animkeyEntity.bodys = bodys;
                        animkeyEntity.roomtype = roomtype;
                        animkeyEntity.roomVedioLink = roomVedioLink;
                    }

                }
            }
        }
        handleRoomGiftAnimal(control, bodys, animkeyEntity);
    }

    public void handleRoomGiftAnimal(final String control, final String[] bodys, AnimkeyEntity animkeyEntity) {
        JSONObject jsonItem = null;
        String isdefineanim = null;
        // The "isdefineanim" flag is read from the JSON in the fourth "@zz" field of bodys[15]. A
        // parse failure is only logged and leaves jsonItem and isdefineanim null, so the type "5"
        // gesture animation is then skipped.
        if (control.contains("isdefineanim") && bodys.length >= 16) {
            try {
                String[] curvalues = bodys[15].split("@zz", -1);
                if (null != curvalues && (curvalues.length > 3)) {
                    jsonItem = new JSONObject(curvalues[3]);
                    isdefineanim = jsonItem.getString("isdefineanim");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String currentType = "0";
        if (mChatroomVideoViewLogic != null) {
            currentType = mChatroomVideoViewLogic.getCurrentType();
        }
        String isOpenGiftSpecialEffect = mSave.getParameterSharePreference("giftSpecialEffect");//礼物特效打开状态

        // Gift effects run only when the stored "giftSpecialEffect" setting is exactly "1" and the
        // video logic reports type "0". When mChatroomVideoViewLogic is null the type defaults to
        // "0", so effects still play. bodys[14] is the product id, and it needs at least 15
        // fields.
        if (bodys.length > 14 && "1".equals(isOpenGiftSpecialEffect) && "0".equals(currentType)) {
            if (mGoodsListService == null) {
                mGoodsListService = new GoodsListService();
            }
            final GoodsListRsEntity curEntity = mGoodsListService.getGoodsByProductid(bodys[14]);
            if (animkeyEntity != null && animkeyEntity.list != null && animkeyEntity.list.size() > 0) {
                final JSONObject finalJsonItem = jsonItem;
                // Every entry in the list is played in order, so one message can start several
                // animations. Entries that are null or have an empty type are ignored, and so are
                // unknown type values.
                for (final AnimTypeEntity anim : animkeyEntity.list) {
                    if (anim != null && !TextUtils.isEmpty(anim.type)) {
                        switch (anim.type) {
                            case "3"://全屏动画
                                playScreenAnim(bodys[14], animkeyEntity);
                                break;
                            case "4"://礼物边框动画
                                playFrameAnim(bodys[14], animkeyEntity);
                                break;
                            case "5"://自定义手势动画
                                // The gesture animation needs the flag to equal "1" and the
                                // product to be found locally. It also needs finalJsonItem, which
                                // the callback hands to playCustomGesutreAnim.
                                if (!TextUtils.isEmpty(isdefineanim) && isdefineanim.equals("1") && curEntity != null) {
                                    UyiImageCacheHandler.getInstance(ChatroomActivity.this).handlerGiftImage(curEntity.pburl, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
                                        @Override
                                        public void getDrawable(Drawable gifDrawable) {
                                            // The cached drawable is cast straight to
                                            // BitmapDrawable. Any other Drawable subclass throws
                                            // ClassCastException here.
                                            Bitmap bitmap = ((BitmapDrawable) gifDrawable).getBitmap();
                                            playCustomGesutreAnim(finalJsonItem, bitmap);
                                        }
                                    });
                                }
                                break;
                            case "1"://单个礼物动画
                                if (curEntity != null) {
                                    playSingGiftAnim(curEntity);
                                }
                                break;
                            case "2"://组合动画
                                if (curEntity != null) {
                                    UyiImageCacheHandler.getInstance(ChatroomActivity.this).handlerGiftImage(curEntity.pburl, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {

                                        @Override
                                        public void getDrawable(Drawable gifDrawable) {
                                            String senttoname = "";
                                            // The combination animation plays only when the third
                                            // "@zz" field of bodys[15] (the recipient name) is
                                            // present and non-empty. The whole raw control string
                                            // is passed on, not only the bitmap.
                                            if (bodys.length >= 16) {
                                                String curvalues[] = bodys[15].split("@zz", -1);
                                                if (curvalues.length > 2) {
                                                    senttoname = curvalues[2];
                                                }
                                            }
                                            if (!TextUtils.isEmpty(senttoname)) {
                                                Bitmap bitmap = ((BitmapDrawable) gifDrawable).getBitmap();
                                                playCombinationAnim(control, bitmap);
                                            }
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


    public void connmircPopuShow() {
        // This uses mChatroomRsEntity without a null check, so room info must be loaded before the
        // connect-mic popup is opened. The popup style (2) and height are set before it is shown.
        mConnectMircLogic = new ConnectMircLogic(this, mChatroomRsEntity.roomid, mChatroomRsEntity.userid, mChatroomRsEntity.username, mChatroomRsEntity.userimage).setListener(new UyiLiveInterface.ConnectionMircCallBack() {
            @Override
            public void initConnMirc(String videoUrl) {
                if (mChatroomVideoViewLogic != null) {
                    mChatroomVideoViewLogic.setFriendconnmircvideoUrl(videoUrl);
                }
            }
        }).setWindowsSize(getPopupWindowHight()).setStype(2);
        mConnectMircLogic.setLookModel(lookModel);
        // The face and function panels are closed before the popup is shown, so they do not
        // overlap it.
        shutMultifunction(true);
        mConnectMircLogic.showPopupWindow();
    }

    public void changeOnLineState() {
        // Stealth state cannot be toggled while a connect-mic session is active; only a toast is
        // shown.
        if (mChatroomVideoViewLogic != null && mChatroomVideoViewLogic.isIsconnMircing()) {
            mMyDialog.getToast(this, getString(R.string.chatroom_res_connectmirc_onsteal_tip));

        } else {
            String msg = "";
            // When isonstealth is "1", the prompt offers switching to online. Any other value
            // offers switching to stealth.
            if ("1".equals(mLoginEntity.isonstealth)) {
                msg = getString(R.string.chatroom_res_stealthchangeonline);
            } else {
                msg = getString(R.string.chatroom_res_onlinechangestealth);
            }
            mMyDialog.setDialogStyle(new UyiLiveInterface.DialogStyle() {

                @Override
                public void dialogStyle(MyAlertDialog.Builder dialog) {
                    // When lookModel is "2" (night mode), the dialog gets the night style.
                    if ("2".equals(lookModel)) {
                        LookModelUtil.setDialogNightStyle(ChatroomActivity.this, dialog);
                    }
                }
            }).getAlertDialog(this,
                    getString(R.string.util_tips), msg,
                    getString(R.string.util_ok), getString(R.string.util_cancel), new UyiCommonCallBack() {

                        @Override
                        public void commonCallback(boolean cancelOrOther, String v, String input) {
                            // The request is sent only on the positive button. Cancelling does
                            // nothing.
                            if (cancelOrOther) {
                                ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRsEntity)
                                        .requestMStealthName(ChatroomActivity.this, mChatroomRsEntity.roomid, mLoginEntity, ChatroomActivity.this);
                                shutMultifunction(true);
                            }
                        }
                    });
        }
    }

    /**
     * 点击人气爱心处理逻辑
     *
     * @param type 点击类型
     * @param x    坐标
     * @param y    坐标
     */
    private synchronized void onclickPopulerLoveLogic(String type, float x, float y) {
        // This is synchronized so rapid taps cannot interleave balloon counts. Nothing happens
        // until both the logic and the login info exist.
        if (mPopularLoveLogic == null || mLoginEntity == null) return;
        if (!TextUtils.isEmpty(mLoginEntity.experiencelevel)) {
            try {
                experiencelevel = Integer.parseInt(mLoginEntity.experiencelevel);
            } catch (Exception e) {
                experiencelevel = 0;
            }
        }
        int droidcount = mPopularLoveLogic.getCurrentBalloonCount();

        if ("1".equals(type)) {//按经验等级限制气球数量
            // Type "1" caps the balloon count by experience level. Levels 10 and below allow 1
            // balloon, and higher levels add one per level, e.g. level 15 gives 1 + (15 - 10) = 6.
            // The cap only lowers the current count and never raises it.
            int balloon = 1;
            if (experiencelevel >= 11) {
                balloon = 1 + (experiencelevel - 10);
            }
            if (droidcount >= balloon) {
                droidcount = balloon;
            }
        } else if ("2".equals(type)) {
            // Type "2" blocks sending balloons for accounts without a bound phone. A count of 0
            // passes through without that check.
            if (droidcount > 0) {
                if (mLimitByUnPhoneLogic.isLimitActivity()) {//未绑定手机时限制操作
                    mLimitByUnPhoneLogic.setHandlerMessage(1);
                    return;
                }
            }
        } else {
            // Any other type always sends exactly one balloon.
            droidcount = 1;
        }
        mPopularLoveLogic.onclickPopulerLoveLayout(mPopularLovelCallBack, x, y, droidcount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch anywhere on the activity first closes an open popup. The reference is then
        // cleared so it is not dismissed twice.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        return super.onTouchEvent(event);
    }

    private void shutMultifunction(boolean isHideFunction) {
        /**关闭更多菜单栏*/
        mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
        SystemControllerUtil.getInstance(this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
        mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
        // isHeaderPage set to true marks the keyboard state as showing and the panels as closed.
        // It is kept in step with controllKeyHeader.
        isHeaderPage = true;
        if (isHideFunction) {
            mChatroomActivityHolder.function_layout.setVisibility(View.GONE, 0);
        }
    }

    private void isShowTopAndBallonCount(boolean isShow) {
        if (isShow) {
            if (mIsEnterChatroomEntity != null) {//判断是否显示点赞和排行
                // Servermark bit 3 controls whether likes and ranking may show. Without it, this
                // stays hidden even when the caller asks to show it.
                if (!ChatroomUtil.getChatroomServerMarkStatus(mIsEnterChatroomEntity.servermark, 3)) {
                    mChatroomActivityHolder.gift_rank_layout.isShowTopAndBallonCount(View.GONE);
                    return;
                }

            }
            mChatroomActivityHolder.gift_rank_layout.isShowTopAndBallonCount(View.VISIBLE);
        } else {
            mChatroomActivityHolder.gift_rank_layout.isShowTopAndBallonCount(View.GONE);
        }
    }

    /**
     * 切换表情和键盘表情按钮状态 showkey为true显示表情或功能面板，为false显示键盘
     *
     * @param showkey
     * @param viewid
     */
    private void controllKeyHeader(boolean showkey, final int viewid) {
        if (showkey) {
            isHeaderPage = false;
            mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_select);
            // The keyboard is hidden first, and the panel is shown about 100 ms later. The delay
            // lets the keyboard finish closing before the panel appears, so the two do not
            // overlap.
            SystemControllerUtil.getInstance(this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
            // 延迟弹出表情框
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The button that was tapped decides which panel opens: the face button opens
                    // emoticons and hides functions, and the multifunction button does the
                    // reverse.
                    if (viewid == R.id.chatroom_face_btn) {
                        if (mUseLastFaceLogic != null) {
                            mUseLastFaceLogic.handlerUseLastLogic();
                        }
                        mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.VISIBLE);
                        mChatroomActivityHolder.function_layout.setVisibility(View.GONE, 1);
                        setBottomFunctionBtStatus(1,
                                1,
                                mChatroomActivityHolder.send_msg.getText());
                    } else if (viewid == R.id.multifunction_btn) {
                        mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
                        mChatroomActivityHolder.function_layout.setVisibility(View.VISIBLE, 0);
                    }
                }
            }, 100);
        } else {
            mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
            SystemControllerUtil.getInstance(this).startKeybroad(mChatroomActivityHolder.chatroom_face_btn);
            mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
            mChatroomActivityHolder.function_layout.setVisibility(View.GONE, 1);
            setBottomFunctionBtStatus(1,
                    1,
                    mChatroomActivityHolder.send_msg.getText());
            isHeaderPage = true;
        }
    }

    public void sendgiftshowPopwindow(String touser) {
        SystemControllerUtil.getInstance(ChatroomActivity.this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
        // SendGiftPopView is taken from getInstance, and its callbacks are set again on every
        // open. Because of this, the listeners from this call replace any earlier ones.
        sendGiftPopView = SendGiftPopView.getInstance(this);
        sendGiftPopView.setiChatRoomCommonBack(this);
        sendGiftPopView.setLookModel(lookModel);
        if (mIsEnterChatroomEntity != null) {
            sendGiftPopView.setAkey(mIsEnterChatroomEntity.akey);
        }
        sendGiftPopView.setWindowsSize(getPopupWindowHight()).showPopupWindow(mChatroomRsEntity, touser, new GoodsListCallBack() {

            @Override
            public void sendgiftCallBack(int count, String mSendTo, GoodsListRsEntity mGoodsListEntity, SendGiftByTypeRs sendGiftByTypeRs, String isdefine, String issbcast) {
                ChatroomCaromEntity mChatroomCaromEntity = new ChatroomCaromEntity();
                mChatroomCaromEntity.mCount = count;
                mChatroomCaromEntity.mSendTo = mSendTo;
                mChatroomCaromEntity.mGoodsListEntity = mGoodsListEntity;
                mChatroomCaromEntity.sendGiftByTypeRs = sendGiftByTypeRs;
                mChatroomCaromEntity.isdefine = isdefine;
                mChatroomCaromEntity.issbcast = issbcast;
                if (mIsEnterChatroomEntity != null) {
                    // The akey is set before the carom base info, so the carousel entity is built
                    // with the current room key.
                    mChatroomCaromLogic.setAkey(mIsEnterChatroomEntity.akey);
                }
                mChatroomCaromLogic.setCaromBaseInfo(mChatroomCaromEntity);
                // The gift is then broadcast as a chat message. The trailing 0 is passed as given.
                handlerSendGiftMessage(count, mSendTo, mGoodsListEntity, sendGiftByTypeRs, 0);

            }

            @Override
            public void selectDefine(boolean isSelect, String imageKey, int num) {
                // Selecting a custom gift starts gesture drawing on hdgift_rl. Deselecting closes
                // it and shows the ranking bar again.
                if (isSelect) {
                    mChatroomActivityHolder.hdgift_rl.selectDefine(imageKey, num);
                    readyDraw();
                } else {
                    mChatroomActivityHolder.hdgift_rl.dismiss();
                    isShowTopAndBallonCount(true);
                }
            }

            @Override
            public void startGestureDraw(String imageKey, int num) {
                mChatroomActivityHolder.hdgift_rl.setImagePaint(imageKey, num);
            }

            @Override
            public void popuDismiss(int whick) {
                // When the popup closes, the top bar returns only while the video has not
                // finished. The gesture view is always closed, and the gift broadcast is shown
                // again.
                if (mChatroomVideoViewLogic != null && !mChatroomVideoViewLogic.getIsVideoCompletion()) {
                    isShowTopAndBallonCount(true);
                }

                mChatroomActivityHolder.hdgift_rl.dismiss();
                if (mUyiChatroomFloatLogic != null) {
                    mUyiChatroomFloatLogic.isShowGiftBroadcast(true);
                }
            }

            @Override
            public void sentDownEvent(MotionEvent ev) {
                // Touch events from the popup are forwarded so the gesture view underneath can
                // draw.
                mChatroomActivityHolder.hdgift_rl.dispatchTouchEvent(ev);
            }

        });
        mChatroomActivityHolder.hdgift_rl.setGiftNumListener(new GestueGiftView.OnGestureGiftListener() {

            @Override
            public void getGestureNum(int num) {
                sendGiftPopView.setGestureGiftNum(num);
            }

            @Override
            public void dismis() {
                isShowTopAndBallonCount(true);

                if (mUyiChatroomFloatLogic != null) {
                    mUyiChatroomFloatLogic.isShowGiftBroadcast(true);
                }
                // Closing the gesture view resets the popup's gift count to 1.
                sendGiftPopView.setBottomGiftNum(1);
            }
        });
    }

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
    

	/**
	 * 上传聊天内容至服务器
	 *
	 * @param message
	 *            信息内容
	 * @param type
	 *            消息类型（"2" 为私聊）
	 * 
	 */
	private void upChatMessageToSever(final String message, final String type) {
		// friendid stays "-1" unless this is a private message ("2") and privateUserInfo has a
		// segment after the first "@userid". The -1 limit keeps trailing empty segments, so
		// "name@userid" yields an empty id, not "-1".
		String friendid = "-1";
		if("2".equals(type)&&!TextUtils.isEmpty(privateUserInfo)){
			String[] privateUserInfos = privateUserInfo.split("@userid",-1);
			friendid = privateUserInfos.length>1?privateUserInfos[1]:"-1";
		}
		ChatmessageRq chatmessageRq = new ChatmessageRq();
		// The same timestamp goes out as t and inside check, so the request carries "t_message"
		// encrypted next to the encrypted message.
		String t = String.valueOf(System.currentTimeMillis());
		chatmessageRq.deviceid = LocalInformation.getUdid(this);
		chatmessageRq.userid = mLoginEntity.userid;
		chatmessageRq.p = mLoginEntity.password;
		chatmessageRq.roomid = mChatroomRsEntity.roomid;
		chatmessageRq.friendid = friendid;
		chatmessageRq.type = type;
		chatmessageRq.t = t;

		// If encryption throws, the trace is printed and the field stays unset; the request is
		// still sent.
		try {
			chatmessageRq.check = aesOperator
					.encrypt(t+"_"+message);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			chatmessageRq.content = aesOperator
					.encrypt(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		chatmessageRq.channelID = LocalInformation.getChannelId(this);
		chatmessageRq.version = UpdataVersionLogic.mCurrentVersion;

		Log.i("shishi", "----"+chatmessageRq.deviceid+"----");

		// The reply handler runs on this thread's Looper. result "0" withdraws the message from
		// the tab. result "1" uses key to decide whether to withdraw (iscancel "2") and whether to
		// send (issend "1").
		new HttpMessage(new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				Bundle bundle = msg.getData();
				ChatmessageRs chatmessageRs = bundle.getParcelable("result");
				if (chatmessageRs != null) {
					if ("0".equals(chatmessageRs.result)) {
						if (mChatroomTabsLogic != null)
							mChatroomTabsLogic.cancleMessage(type, message);
					} else if ("1".equals(chatmessageRs.result)) {
						// A "1" reply without key is ignored, so nothing is withdrawn or sent.
						if (chatmessageRs.key == null) {
							return;
						}
						try {
							// key.content is replaced in place by its decrypted text, and that
							// text is what gets sent. If decryption fails, the encrypted content
							// is sent as is.
							chatmessageRs.key.content = aesOperator
									.decrypt(chatmessageRs.key.content);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (mChatroomTabsLogic != null
								&& "2".equals(chatmessageRs.key.iscancel)) {
							mChatroomTabsLogic.cancleMessage(
									chatmessageRs.key.type, message);
						}
						if ("1".equals(chatmessageRs.key.issend)) {
							try {
								// Type "1" goes to the group chat, and only while muc exists. Type
								// "2" goes through RqLogic to the user id taken from
								// privateUserInfo.
								if (muc != null&& "1".equals(chatmessageRs.key.type)) {
									muc.sendMessage(chatmessageRs.key.content);
								}else if("2".equals(chatmessageRs.key.type)){
									RqLogic.getInstance()
											.sendChatroomMessage(
													getApplicationContext(),
													mChatroomRsEntity.roomid,
													ChatroomUtil.getRealUserid(privateUserInfo),
													chatmessageRs.key.content);
								}
							} catch (XMPPException e) {
								// A failed group send shows a toast and rebuilds the group chat
								// connection with "1".
								mMyDialog.getToast(ChatroomActivity.this,
										getString(R.string.chatroom_res_sendmessagefail));
								resetMultiUserChat("1");
							}
						}
					}
				}
			}
		}, 10174, chatmessageRq);

	}


	/**
	 * 插入图片到EditText
	 *
	 * @param resId
	 *            图片的resid
	 * @param ImageIndex
	 *            添加图片的position
	 */
	public void insertIcon(String resId, int ImageIndex) {
		// The icon is dropped when the field already holds its maximum length, so a full field
		// never grows.
		if (ChatroomUtil.getMaxLength(mChatroomActivityHolder.send_msg) <= mChatroomActivityHolder.send_msg
				.getText().length()) {
			return;
		}
		SpannableString spanStr = new SpannableString(resId);
		ChatImageSpan span = new ChatImageSpan(this, ImageIndex,
				ChatImageSpan.ALIGN_FONTCENTER);
		spanStr.setSpan(span, 0, resId.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int index = mChatroomActivityHolder.send_msg.getSelectionStart();
		int endIndex = mChatroomActivityHolder.send_msg.getSelectionEnd();
		// An empty selection inserts at the cursor; a selection is replaced by the icon.
		if (index == endIndex) {
			mChatroomActivityHolder.send_msg.getText().insert(index, spanStr); // 光标所在位置插入文字
		} else {
			mChatroomActivityHolder.send_msg.getText().replace(index, endIndex,
					spanStr); // 替换选中文字
		}
		mChatroomActivityHolder.send_msg.setSelection(index + spanStr.length()); // 将光标设置到新增完表情的右侧
		// 保存表情;
		if (mUseLastFaceLogic != null) {
			// ImageIndex is saved as text so it can be offered as the last used face.
			mUseLastFaceLogic.saveMessageFace(""+ImageIndex);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("ruanjianpan", "onKeyDown");
		// Back first closes the face and function panels and returns to the header page. Only a
		// press with both panels hidden on the header page can lead to leaving the room.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isHeaderPage
					|| mChatroomActivityHolder.chatroom_face_layout
							.getVisibility() == View.VISIBLE
					|| mChatroomActivityHolder.function_layout.getVisibility() == View.VISIBLE) {
				mChatroomActivityHolder.chatroom_face_layout
						.setVisibility(View.GONE);
				mChatroomActivityHolder.function_layout.setVisibility(
						View.GONE, View.VISIBLE);
				mChatroomActivityHolder.chatroom_face_btn
						.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
				isHeaderPage = true;
			} else {
				// While the video logic is missing or refuses exit, back does nothing more.
				if (mChatroomVideoViewLogic == null
						|| !mChatroomVideoViewLogic.isExitRoomByPort()) {
					return false;
				}
				// isRunExit is set by the first press. A second press while it is still set leaves
				// the room.
				if (isRunExit) {
					// Message display is switched off before leaving, so no further chat lines are
					// drawn.
					mChatroomTabsLogic.setShowMessage(false);
					if (mUyiGameViewPopLogic != null) {
						mUyiGameViewPopLogic.setShowMessage(false);
					}
					isRunShowChatMessage = false;
					// While a mic connection is live, its end is requested with true instead of
					// finishing right away.
					if (mChatroomVideoViewLogic.isIsconnMircing()) {
						mChatroomVideoViewLogic.requestFinishConnMirc(true);
					} else {
						this.finish();
					}
				} else {
					// 退出前先检查是否要弹出特惠dialog
					GetDialogInfoEntity getDialogInfoEntity = getGetDialogInfoEntityFinishActivity();
					if(getDialogInfoEntity!=null){
						new SpecialDialogLogic(ChatroomActivity.this, getDialogInfoEntity).handlerDialogLogic();
					}else{
						isRunExit = true;
						mMyDialog.getToast(getApplicationContext(),
								getString(R.string.util_exit_chatroom));
						// Message 13 is posted 2000 ms after the exit toast.
						mHandler.sendEmptyMessageDelayed(13, 2000);
					}
				}
			}
		}
		// Back always reports false, so the default handling still runs after this.
		return false;
	}

	/**
	 * 退出聊天室时要显示的特惠dialog
	 * @return
	 */
	private GetDialogInfoEntity getGetDialogInfoEntityFinishActivity() {
		// The exit dialog needs both logics present, at least one balloon, and the balloon
		// placeholder shown. It then uses the type "3" guide entry's dialog_key, which may be
		// absent.
		if(mUserGuideListLogic!=null &&  mPopularLoveLogic!=null){
			if(mPopularLoveLogic.getCurrentBalloonCount()>0 && mPopularLoveLogic.isShowBallonPlaceHolderView()){
				GuideListEntity guideListEntity = mUserGuideListLogic.getGetDialogInfoEntityByType("3");
				if(guideListEntity!=null&&guideListEntity.dialog_key!=null){
					return guideListEntity.dialog_key;
				}
			}
		}
		return null;
	}


	private void changePrivateUser(String viewName ,String userInfo){
		changePrivateUser(viewName, userInfo, null);
	}
	/**
	 * The popup instance comes from UyiChatroomUserInfoPopLogic.getInstance. Its builder settings
	 * are applied before showPopupWindow on every call.
	 */
	private void changePrivateUser(String viewName ,String userInfo,String isFriendStealth){
		personInfoPoup = UyiChatroomUserInfoPopLogic.getInstance(this);
		personInfoPoup.setWindowSize(ViewGroup.LayoutParams.WRAP_CONTENT).setLookModel(lookModel)
		.setIsFriendStealth(isFriendStealth).setFriendId(userInfo)
		.showPopupWindow(mChatroomRsEntity,mLoginEntity,
				new ChatroomAudienceCallBack() {
					
					@Override
					public void sendgift2themCallBack(String viewName) {
						sendgiftshowPopwindow(viewName);
					}
					
					@Override
					public void tichuChatroomCallBack(final String viewName) {

						ChatroomUtil.getInstance(ChatroomActivity.this,mChatroomRsEntity)
								.showKickBanChatDialog(mChatroomRsEntity, viewName,"0",new UyiCommonCallBack() {
							@Override
							public void commonCallback(boolean isSuccess, String nickName, String result) {
								if (isSuccess) {
									try {
										if (muc != null && muc.isJoined()) {
											// The kick notice is sent only while joined. Its
											// fields are joined by "@userid": code 11, the
											// sender's nickname, the target, and the text.
											// switchClickType(100) still runs when not joined.
											muc.sendMessage("11@userid"+myNickName+"@userid"+viewName+"@userid踢出房间！");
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
					public void banchatCallBack(final String viewName,final String status) {
						// The ban status is stored before the dialog is shown, whatever the
						// dialog's outcome.
						SharePreferenceSave.getInstance(ChatroomActivity.this)
								.saveOnlyParameters("ISJINYAN", status);

						ChatroomUtil.getInstance(ChatroomActivity.this,mChatroomRsEntity)
								.showKickBanChatDialog(mChatroomRsEntity, viewName,status,new UyiCommonCallBack() {
							@Override
							public void commonCallback(boolean isSuccess, String nickName, String result) {
								try {
									// Only status "1" sends the ban notice (code 12) and calls
									// switchClickType(100).
									if (isSuccess && muc != null && muc.isJoined() && "1".equals(status)) {
										muc.sendMessage("12@userid"+myNickName+"@userid"+viewName+"@userid禁止发言！");
										switchClickType(100);
									}
								} catch (XMPPException e) {
									e.printStackTrace();
								}
							}
						});
					}					
					
					@Override
					public void attationCallBack(String viewName) {
						if(!TextUtils.isEmpty(viewName)){
							// Attention is set on the video view only when the chosen user is this
							// room's userid.
							if(mChatroomVideoViewLogic!=null&&viewName.equals(mChatroomRsEntity.userid)){
								mChatroomVideoViewLogic.setIsAttention();
							}
						}
					}

					@Override
					public void audiencePrivateChat(String viewName) {
						if(!TextUtils.isEmpty(viewName)){
							privateUserInfo=viewName;
							// The hint shows only the part of viewName before the first "@userid".
							mChatroomActivityHolder.send_msg.setHint(getEditTextDefault(viewName.split("@userid")[0]));
							switchClickType(101);
						}
					}

					@Override
					public void checkUserInfo(String viewName) {
						// Opening the info screen for the logged-in user is refused with a toast.
						// isPressEnter is cleared only when another user's screen is opened.
						if(!DB_CommonData.isCurrentLoginUserId(viewName)){
							isPressEnter = false;
							startActivity(new Intent(
									ChatroomActivity.this,
									MainMyInfoActivity.class).putExtra(
									"ismeinterface", false).putExtra(
									"friendid", viewName));
						}else{
							mMyDialog.getToast(ChatroomActivity.this, getString(R.string.system_res_lookuserinfo_tip));
						}
					}
				},viewName);
		// The C and D counts are recorded only when the popup actually opened.
		if(personInfoPoup.isShowing()){
			mChatroomActivityHolder.statisticsView.statisticsCCount();
			mChatroomActivityHolder.statisticsView.statisticsDCount();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// app进入后台
		if (isBackground(ChatroomActivity.this)) {
			if(mPopularLoveLogic!=null)
			mPopularLoveLogic.setIsInHomeBack(true);
		}
		// The home key state is set when the app is in the background or this activity is still in
		// the foreground.
		if(isBackground(ChatroomActivity.this)
				|| isForegroundRuning(ChatroomActivity.this, getClass()
						.getName())){
			mChatroomVideoViewLogic.setHomeKeyEntity(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mUEPowerManagerUtil != null) {
			mUEPowerManagerUtil.keepScreenOff();
		}
		if (mUyiChatroomFloatLogic != null) {
			mUyiChatroomFloatLogic.onDestory();
		}
		if (danmakuViewLogic != null) {
			danmakuViewLogic.onDestory();
		}

		if (mChatroomActivityHolder.redenvelop_layout != null) {
			mChatroomActivityHolder.redenvelop_layout.onDestory();
		}
		if (popupWindow != null) {
			popupWindow.setFocusable(true);
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
		if (mUyiGameViewPopLogic != null) {
			mUyiGameViewPopLogic.exitDropGameroomFromOpenfire();
		}
		// isPressEnter is static, so it is reset for the next instance here.
		isPressEnter = true;
		// The player is released with isRoomSeparate, so a separate room releases differently.
		mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
		ChatroomUtil.getInstance(this, mChatroomRsEntity).onDestroy();
		EventBus.getDefault().unregister(this);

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
		// 车座位关闭
		if (mCarPositionPopLogic != null &&!isRoomSeparate) {
			mCarPositionPopLogic.requestParOrleave("-1", "2");
		}
		if (mScreenAnimationLogic != null) {
			mScreenAnimationLogic.onDestroy();
		}
		// 消除计时器
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// 消除观众席
		if(mAudienceListLogic!=null){
			mAudienceListLogic.onDestroy();
		}
		// 清空活动
		if (addActicityListLogic != null) {
			addActicityListLogic.onDestroy();
		}
		if (danmakuViewLogic != null) {
			danmakuViewLogic.onDestory();
		}
		if (mChatroomCaromLogic != null) {
			mChatroomCaromLogic.onDestroy();
		}

		// A normal room sends the audience count message "2" before leaving. It clears the
		// app-wide room entity only if that entity points to this same roomid.
		if (muc != null) {
			if (!isRoomSeparate) {
				sendAudCountMessage("2");
				ChatroomSeparateEntity mChatroomSeparateEntity = MyApplicationProxy.getInstance().getmChatroom2ServiceEntity();
				if(mChatroomSeparateEntity !=null
						&&mChatroomSeparateEntity.mChatroomRs!=null
						&&!TextUtils.isEmpty(mChatroomSeparateEntity.mChatroomRs.roomid)
						&&mChatroomSeparateEntity.mChatroomRs.roomid.equals(mChatroomRsEntity.roomid)){
					MyApplicationProxy.getInstance().setmChatroom2ServiceEntity(null);
				}
			}
			// The listener is removed before leave, so no more messages reach this activity. Any
			// failure during leave is ignored.
			try {
				muc.removeMessageListener(chatroomMessageListener);
				muc.leave();
			} catch (Exception e) {

			}
		}

		if (mMessageThread != null) {
			mMessageThread.stop();
			mMessageThread = null;
		}
		// All pending handler messages are removed, including a pending 13 from the exit prompt.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		if (mFirstRechargeSpecialDialogLogic != null) {
			mFirstRechargeSpecialDialogLogic.onDestroy();
		}
		if(mUserGuideListLogic!=null){
			mUserGuideListLogic.onDestroy();
		}
		// The enter room id is reset to "-1" last, once every other part has shut down.
		BaseRequest.setEnterRoomID("-1");

	}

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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(netConnectivityChangeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(netConnectivityChangeReceiver, intentFilter);
        }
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
            public void isEnterCallback(boolean kicked, String message, IsEnterChatroomEntity mIsEnterChatroomEntity, IsEnterChatroomRs mIsEnterChatroomRs) {
                if (!isFinishing()) {
                    // A true flag means the user may not stay. The user is removed from the room,
                    // shown the server message, and the screen closes.
                    if (kicked) {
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
                                mMessageManager.setPulicMessage(mPublicMessageList, ChatroomMessageManager.MESSAGE_CONNECTING);
                                mMessageManager.setPulicMessage(mPublicMessageList, ChatroomMessageManager.MESSAGE_CONNECTED);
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
            final MedalEntity medalEntity = UyiRequestGiftList.getMedalList().get(msgtime);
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

	@Override
	public JSONArray getCoordinates() {
		// Falls back to an empty array so callers never get null when the gift layout is absent.
		if(mChatroomActivityHolder.hdgift_rl!=null){
			return mChatroomActivityHolder.hdgift_rl.getJsonPoints();
		}
		return new JSONArray();
	}
	//显示活动弹框
	@Override
	public void showActivityPopup(String url) {
	// The activity's URL feeds the popup height calculation; with no room entity an empty string
	// is used.
	String mUrlStr=mIsEnterChatroomEntity!=null?mIsEnterChatroomEntity.hactivity:"";
		// An empty url shows nothing.
		if(!TextUtils.isEmpty(url)) {
			UyiRoomUrlPopLogic.getInstance(this, new WebJSNativeInvoke.WebJSNativeCallBack() {
				@Override
				public void enterChatRoom(ChatroomRsEntity chatroomRsEntity) {

					enterOtherRoomDialog(chatroomRsEntity, null);
				}

				@Override
				public void closeDialog() {

				}
			}).setWindowsSize(CommonData.getActivityHight(this, mPhoneUtil,mUrlStr)).showPopupWindow(url);
		}
	}

	@Override
	public void touchChattingListView() {
	}


	/**
	 * 页面消息处理
	 */
	private class RefreshHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);


			switch (msg.what) {

			case 1:
				if (msg.obj instanceof Integer) {
					// The countdown re-posts itself each second with time - 1 until it reaches 0;
					// e.g. obj 3 shows 3, 2, 1 on the disabled send button, then 0 restores the
					// label and enables it.
					int time = (int) msg.obj;
					if (time > 0) {
						android.os.Message mMessage = mHandler.obtainMessage();
						mMessage.what = 1;
						mMessage.obj = time - 1;
						mHandler.sendMessageDelayed(mMessage, 1000);
						mChatroomActivityHolder.send.setEnabled(false);
						mChatroomActivityHolder.send
								.setText(getString(R.string.chatroom_wait_send, String.valueOf(msg.obj)));
					} else {
						mChatroomActivityHolder.send.setText(getString(R.string.chatroom_send_msg));
						mChatroomActivityHolder.send.setEnabled(true);
					}
				}
				break;

			case 5:
				if (msg.obj != null)
					mMyDialog.getToast(ChatroomActivity.this, getString(R.string.chatroom_res_tichuchatroom_nin) + msg.obj + getString(R.string.chatroom_res_tichuchatroom_time));
				finish();
				break;
			case 6:
				// 禁言
				mMyDialog.getToast(ChatroomActivity.this, getString(R.string.chatroom_res_tichuchatroom_nin) + msg.obj + getString(R.string.chatroom_res_banchat));
				// Each case 6 assigns a new Timer, so only the latest one can be cancelled by case
				// 7.
				mTimer = new Timer();
				mTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						String mBanchattimeStr = SharePreferenceSave.getInstance(ChatroomActivity.this)
								.getParameterSharePreference(ConstantUtil.BANCHATTIME);
						if (!TextUtils.isEmpty(mBanchattimeStr) && !"null".equals(mBanchattimeStr)) {
							// The stored ban time counts down by 2 every 2 seconds, so a saved
							// "10" reaches 0 after five ticks; the timer keeps running until case
							// 7 cancels it.
							int mBanchattime = Integer.parseInt(mBanchattimeStr);
							if (mBanchattime > 0) {
								mBanchattime = mBanchattime - 2;
								SharePreferenceSave.getInstance(ChatroomActivity.this).saveOnlyParameters(ConstantUtil.BANCHATTIME,
										String.valueOf(mBanchattime));
							}
						}
					}
				}, 2000, 2000);
				break;
			case 7:
				// 禁言自动结束
				if (mTimer != null) {
					mTimer.cancel();
				}
				// Writing "0" rather than clearing the key keeps later reads numeric, so the timer
				// branch treats it as no ban.
				SharePreferenceSave.getInstance(ChatroomActivity.this).saveOnlyParameters(ConstantUtil.BANCHATTIME, "0");
				break;
			case 8:// 显示气球
				// Balloons appear only on the public chat tab and while the popular-love panel is
				// not already visible.
				if (mChatroomTabsLogic.getCurrentChatType() == 100
						&& mChatroomActivityHolder.populer_love_relativelayout
								.getVisibility() != View.VISIBLE) {
					if (mPopularLoveLogic != null)
						mPopularLoveLogic.showBalloon(0, 0);

				}
				break;
			case 16:
				mChatroomActivityHolder.populer_love_relativelayout.getVisibility();
				break;
			case 18:
				resetGiftTotalValue();
				break;
			case 19:// 播放闪动动画
				if (mChatroomVideoViewLogic != null) {
					ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRsEntity).playGuardianAnmi(ChatroomActivity.this, mChatroomRsEntity, (String) msg.obj, mImageLoader, mOptions);
				}
				break;
			case 9:
				
					int ballNUm = 1;
					try {
						String giftInfo=(String) msg.obj;
						String msgConts[]=giftInfo.split("@userid",-1);
					// The split keeps trailing empty fields (limit -1), so index 9 lines up with
					// the sender's field order; a short or non-numeric message falls back to one
					// balloon.
					ballNUm = Integer.parseInt(msgConts[9]);
					} catch (Exception e) {
					}
				mChatroomActivityHolder.gift_rank_layout.additionalBallonNum(String.valueOf(ballNUm));
				break;
			case 23:// 设置总在线人数
				String numberStr = (String) msg.obj;
				try {
					if (!TextUtils.isEmpty(numberStr)) {
						// Shown total is the map count plus the head-line count, e.g. "120" with 5
						// head lines gives 125; a non-numeric string skips the update.
						int mapNumer=Integer.parseInt(numberStr);
						int headindex=mChatroomActivityHolder.gift_rank_layout.getHeadLineNum();
						if (mChatroomVideoViewLogic != null)
							mChatroomVideoViewLogic.settcount(mapNumer+headindex);
						mChatroomActivityHolder.gift_rank_layout.additionalHeadLineNum(numberStr);
						break;
					}
				}catch (NumberFormatException e) {
					
				}break;
			case 13:
				isRunExit = false;
				break;
			case 12:
				switchClickType(100);
				break;
			case 24:
				onResume();
				break;
			case 22://聊天信息加头像昵称
				String str=(String)msg.obj;
				String[] mMassageStr=str.split("@userid", -1);
				// Index 8 holds the avatar URL; the message is queued only after the image loads
				// or fails, so the row can show the avatar from cache and messages without an
				// avatar field are dropped.
				if(mMassageStr.length>8&&!TextUtils.isEmpty(mMassageStr[8])){
					 mImageLoader.loadImage(mMassageStr[8], mOptions,
						         new ImageLoadingListener() {
						             @Override
						             public void onLoadingFailed(String imageUri, View view,FailReason failReason){
						            	 mPublicMessageList.add(str);
						     			 mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
						   
						             }
						             @Override
						             public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage){
						       		 mPublicMessageList.add(str);
						    		 mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);

						             }
						             @Override
						             public void onLoadingCancelled(String imageUri, View view){
						             }
						             @Override
						             public void onLoadingStarted(String imageUri, View view){
						             }
						         });
				}
				break;
			case 25:
				String dialogStr=(String)msg.obj;
				if(!TextUtils.isEmpty(dialogStr)){
					String[] mDialogStr=dialogStr.split("@userid", -1);
					// Needs at least four fields because indices 2 and 3 become the dialog title
					// and text.
					if(mDialogStr.length>=4&&mMyDialog!=null){
						mMyDialog.setDialogStyle(new UyiLiveInterface.DialogStyle() {

							@Override
							public void dialogStyle(MyAlertDialog.Builder b) {
								if ("2".equals(lookModel)) {
									LookModelUtil.setDialogNightStyle(ChatroomActivity.this, b);
									if (b != null) {
										b.setPositivBgDrawable(getResources().getDrawable(R.drawable.selector_dialog_night_konw_bg));
									}
								}
							}
						}).getAlertDialog(ChatroomActivity.this, true, mDialogStr[2], mDialogStr[3], getString(R.string.chatroom_res_iknow), new UyiCommonCallBack() {
							@Override
							public void commonCallback(boolean isOk, String name, String userid) {

							}
						});
					}
				}
				break;
			// 显示守护形象小图标
			case 20:
				mChatroomActivityHolder.guardiandefault_imageview.setVisibility(View.VISIBLE);
				break;
			// 隐藏守护形象小图标
			case 21:
				mChatroomActivityHolder.guardiandefault_imageview.setVisibility(View.GONE);
				break;
			//显示进入房间动画
			case 30:
				if(mScreenAnimationLogic!=null){
					mScreenAnimationLogic.startPlaySVGA(animkeyEntitySVGA, "3");
				}
				
				
				break;
				//关闭进入房间动画
			case 29:
				
				if(mTopAnimManageLogic!=null){
					mTopAnimManageLogic.closeAnim();
				}
				

				break;
			
			case 28:
				ChatroomAnimTrailEntity mChatroomAnimTrailEntity = (ChatroomAnimTrailEntity) msg.obj;
				// Only type "1" with cartype "2", or types "2" and "3", with a non-empty image,
				// get a trail animation.
				if (mChatroomAnimTrailEntity != null && (("1".equals(mChatroomAnimTrailEntity.type) && "2".equals(mChatroomAnimTrailEntity.cartype))
						|| ("2".equals(mChatroomAnimTrailEntity.type) || "3".equals(mChatroomAnimTrailEntity.type)))
						&& !TextUtils.isEmpty(mChatroomAnimTrailEntity.carbimage)) {

					// A numeric carbimage is loaded as a resource id, anything else as a URL or
					// path; the application context lets the load outlive this activity.
					Glide.with(MyApplicationProxy.getInstance().getApplication()).load(CommonData.isNumeric(mChatroomAnimTrailEntity.carbimage) ? Integer.valueOf(Integer.parseInt(mChatroomAnimTrailEntity.carbimage)) : mChatroomAnimTrailEntity.carbimage).into(new SimpleTarget<GlideDrawable>() {
						@Override
						public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
							// Top animations play on any tab; bottom entry animations play only
							// while the public chat tab (type 100) is showing.
							if (mChatroomAnimTrailEntity.isTopAnim) {
								mChatroomActivityHolder.single_gift_anim_iv.setBackgroundDrawable(resource);
								// The view is sized to the image's intrinsic pixels so the trail
								// moves the unscaled picture.
								RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
								mChatroomActivityHolder.single_gift_anim_iv.setLayoutParams(layoutParams);
								mChatroomActivityHolder.single_gift_animl_area_rl.bringToFront();
								mTopAnimManageLogic.startAnim(mChatroomActivityHolder.single_gift_animl_area_rl, mChatroomActivityHolder.single_gift_anim_iv, mChatroomAnimTrailEntity.list);
								return;
							}
							if (mChatroomTabsLogic.getCurrentChatType() != 100) {
								return;
							}
							mChatroomActivityHolder.enter_room_anim_iv.setBackgroundDrawable(resource);
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
							mChatroomActivityHolder.enter_room_anim_iv.setLayoutParams(layoutParams);
							mBottomAnimManageLogic.startAnim(mChatroomActivityHolder.enter_room_animal_bottom_rl, mChatroomActivityHolder.enter_room_anim_iv, mChatroomAnimTrailEntity.list);
						}
					});
				}
				break;
				case 27:
					isEnterRoomHandler(enterType);
					break;
			default:
				break;
			}
		}
	}
  
     private void setAudienceNum(String number) {
         runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 if (mChatroomActivityHolder.chatroom_audience_text != null){
                     int num;
                     if (!TextUtils.isEmpty(number) && CommonData.isNumeric(number)) num = Integer.parseInt(number);
                     else
                         num = 0;
                     // Counts of 50 or less leave the previous text in place; a null or
                     // non-numeric value becomes 0 and is likewise ignored.
                     if(num > 50){
                         mChatroomActivityHolder.chatroom_audience_text.setText(num+getString(R.string.chatroom_res_visitor_person));
                         if(audienceSmallRoomPopLogic != null)audienceSmallRoomPopLogic.setNum(String.valueOf(num));
                         if(mChatroomTabsLogic != null)mChatroomTabsLogic.setCurrentAudienceNum(String.valueOf(num));
                     }
                 }
             }
         });
     }

	@Override
	public boolean hasWindowFocus() {
		return super.hasWindowFocus();
	}

	/**
	 * 解析46类消息
	 *
	 * @param msgs "@userid" - 切割出来的数组
	 */
	public void parse46(String[] msgs) {

		// Any malformed message is swallowed so one bad packet cannot crash the room.
		try {
			if (mLoginEntity == null) return;

			// "-1" targets every user in the room, otherwise only the logged-in user whose id
			// matches field 1.
			if (msgs.length > 2 && ("-1".equals(msgs[1]) || mLoginEntity.userid.equals(msgs[1]))) {
				// Type "1" forces logout: leave the car position, log out, then after 500 ms
				// rejoin as a guest and show the reason from field 3.
				if ("1".equals(msgs[2])) {
					// The car position leave request is sent only when the room is not separated.
					if (mCarPositionPopLogic != null && !isRoomSeparate)
						mCarPositionPopLogic.requestParOrleave("-1", "2");

					exitLogin();

					if (msgs.length > 3){
						// The delay lets exitLogin settle before onResume and the guest rejoin
						// run.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(sendGiftPopView!= null && sendGiftPopView.isShowing()){
									sendGiftPopView.dismis();
								}
								onResume();
								createMultiUserChat("2");
								String message = "";
								if (!TextUtils.isEmpty(msgs[3])) message = msgs[3];
								if (mMyDialog != null) {
									mMyDialog.setDialogStyle(new UyiLiveInterface.DialogStyle() {

										@Override
										public void dialogStyle(MyAlertDialog.Builder b) {
											if ("2".equals(lookModel)) {
												LookModelUtil.setDialogNightStyle(ChatroomActivity.this, b);
											}

										}
									}).getAlertDialog(ChatroomActivity.this, null, message, getString(R.string.util_ok), getString(R.string.util_cancel), new UyiCommonCallBack() {

										@Override
										public void commonCallback(boolean isOk, String name, String userid) {

										}
									});
								}
							}
						}, 500);
					}
				}
				else if ("2".equals(msgs[2])){
					if (msgs.length > 3)
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if(!TextUtils.isEmpty(msgs[3]))new MyDialog().getToast(ChatroomActivity.this,msgs[3] );
							}
						});
				}
				else if ("3".equals(msgs[2])) {
					if (msgs.length > 3)
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								String message = "";
								if (!TextUtils.isEmpty(msgs[3])) message = msgs[3];
								if (mMyDialog != null) {
									mMyDialog.setDialogStyle(new UyiLiveInterface.DialogStyle() {

										@Override
										public void dialogStyle(MyAlertDialog.Builder b) {
											if ("2".equals(lookModel)) {
												LookModelUtil.setDialogNightStyle(ChatroomActivity.this, b);
											}

										}
									}).getAlertDialog(ChatroomActivity.this, null, message, getString(R.string.util_ok), getString(R.string.util_cancel), new UyiCommonCallBack() {
										@Override
										public void commonCallback(boolean isOk, String url, String userid) {

										}
									});
								}
							}
						});
				}
			}
		} catch (Exception ignored) {
		}
	}
	public void parse45(final String[] msgs){
    	try {
    		// Field 2 is Base64-decoded into gift-rank JSON; a missing field or bad JSON is
    		// swallowed and the rank view is left as is.
    		String body=CommonData.getUidFromBase64(msgs[2]);
    		if(!TextUtils.isEmpty(body)){
    			final RoomGiftRankEntity entity=new Gson().fromJson(body,RoomGiftRankEntity.class);
    			// Parsing happens on the caller's thread; only the view update is moved to the UI
    			// thread.
    			runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(mChatroomActivityHolder.gift_rank_layout!=null){
							mChatroomActivityHolder.gift_rank_layout.upDataGiftInfo(entity);
						}
					}
				});
    			
    		}
		} catch (Exception e) {
		}
    }


    class NetConnectivityChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    // Get connectivity conne_manager
                    ConnectivityManager connectivityManager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager == null)
                        return;
                    // 获取当前连接管理对象
                    NetworkInfo networkInfo = connectivityManager
                            .getActiveNetworkInfo(); // 获取网络的连接情况
                    if (networkInfo != null) {
                        String activeNetwork = networkInfo.getTypeName();
                        isNetConnection = networkInfo.isConnected();
                        // The first network event only records its type name, because the static
                        // starts at the sentinel "networkName". Only a later switch to a different
                        // network type replays video and rejoins, and only if the user is still
                        // joined.
                        if (!activeNetwork.equals(lastActiveNetworkName) && !lastActiveNetworkName.equals("networkName")) {
                            lastActiveNetworkName = activeNetwork;
                            if (isNetConnection) {
                                if (muc != null && muc.isJoined()) {
                                    mChatroomVideoViewLogic.startPlayVideo(true);
                                    reJoinChatRoom("1");
                                }
                            }
                        } else {
                            lastActiveNetworkName = activeNetwork;
                        }
                    } else {
                        // 当前网络没有
                        isNetConnection = false;
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    mChatroomVideoViewLogic.startPlayVideo(true);
                } else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
                } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    int call_state = telephonyManager.getCallState();
                    switch (call_state) {
                        case TelephonyManager.CALL_STATE_IDLE:
                            break;
                        // Going off-hook or ringing releases the player. Video is not restarted
                        // when the call returns to idle.
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
                            break;
                        case TelephonyManager.CALL_STATE_RINGING:
                            mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
                            break;
                        default:
                            break;
                    }
                } else if ("RECONECTIONSUCCESS".equals(intent.getAction())) {

                } else if ("keep_connect_openfire".equals(intent.getAction())) {
                    reJoinChatRoom("2");
                } else if ("BROADCASTCHATROOM".equals(intent.getAction())) {
                    startChatroomSeparateService();
                } else if ("chatroom_message_notice".equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    String mseRoomID = bundle.getString("chatroom_type");
                    String getTo = "";
                    if (bundle.containsKey("getTo")) {
                        getTo = bundle.getString("getTo");
                    }
                    // chatroom_type 为空时，如果有 getTo 就取 getTo 的值
                    mseRoomID = TextUtils.isEmpty(mseRoomID) ? (!TextUtils.isEmpty(getTo) ? getTo : null) : mseRoomID;
                    if (TextUtils.isEmpty(mseRoomID)) {
                        return;
                    }
                    String xmlStr = bundle.getString("body");
                    if (TextUtils.isEmpty(xmlStr)) {
                        return;
                    }
                    // A message for the current room is shown in place, and any other room id is
                    // passed to point-to-point private chat.
                    if (mseRoomID.equals(mChatroomRsEntity.roomid)) {
                        setPrivateMessageLogic(xmlStr, true);
                    } else {
                        sendDotToDotPirvateChat(xmlStr, mseRoomID);
                    }
                } else if ("chatroom_by_type".equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    String guardStr = bundle.getString("body");
                    if (!TextUtils.isEmpty(guardStr)) {
                        FunctionItem functionItem = new Gson().fromJson(CommonData.getUidFromBase64(guardStr), FunctionItem.class);
                        openFunction(functionItem);
                    }
                } else if ("sendexitroom_presence".equals(intent.getAction())) {
                    String from = intent.getStringExtra("from");
                    // Index 1 is the text after the first "@userid", compared with the logged-in
                    // user id. A sender with no "@userid" throws here, and the outer catch drops
                    // the broadcast.
                    String userid = from.split("@userid", -1)[1];
                    //这个地方判断踹了谁
                    if (mLoginEntity != null && mLoginEntity.userid.equals(userid)) {
                        if (mChatroomRsEntity != null) {
                            if (!TextUtils.isEmpty(from)) {
                                // The room id is the part of the sender before "@conference.", and
                                // it must match the current room before the activity finishes.
                                String roomID = from.split("@conference.")[0];
                                if (mChatroomRsEntity.roomid.equals(roomID)) {
                                    finish();
                                }
                            }
                        }
                    }
                } else if ("chatroom_dialog".equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    String dialogStr = bundle.getString("body");
                    if (!TextUtils.isEmpty(dialogStr)) {
                        // The body is split on "@userid" with limit -1, so trailing empty parts
                        // are kept. Parts 0 and 1 are the title and message of a plain dialog, and
                        // a non-empty part 2 is Base64 JSON for a special dialog.
                        String[] chatroomDialog = dialogStr.split("@userid", -1);
                        if (chatroomDialog.length >= 2) {
                            // When part 2 is present it takes precedence, and the plain dialog is
                            // not shown.
                            if (chatroomDialog.length > 2 && !TextUtils.isEmpty(chatroomDialog[2])) {
                                String dealJson = CommonData.getUidFromBase64(chatroomDialog[2]);
                                JSONObject dealJsonObj = new JSONObject(dealJson);
                                // If "specialdialogjson" is absent, an empty string is passed on.
                                String dialogJson = "";
                                if (dealJsonObj.has("specialdialogjson")) {
                                    dialogJson = dealJsonObj.getString("specialdialogjson");
                                }
                                WebJSNativeInvoke webJSNativeInvoke = new WebJSNativeInvoke(ChatroomActivity.this);
                                webJSNativeInvoke.specialDialog(dialogJson);
                            } else {
                                if (mMyDialog != null) {
                                    mMyDialog.setDialogStyle(new UyiLiveInterface.DialogStyle() {
                                        @Override
                                        public void dialogStyle(MyAlertDialog.Builder myAlertDailog) {
                                            // Look model "2" switches the dialog to the night
                                            // style and its matching button background.
                                            if ("2".equals(lookModel)) {
                                                LookModelUtil.setDialogNightStyle(ChatroomActivity.this, myAlertDailog);
                                                if (myAlertDailog != null) {
                                                    myAlertDailog.setPositivBgDrawable(getResources().getDrawable(com.ixretix.uevideo.activity.R.drawable.selector_dialog_night_konw_bg));
                                                }
                                            }
                                        }
                                    }).getAlertDialog(ChatroomActivity.this, true, chatroomDialog[0], chatroomDialog[1], getString(com.ixretix.uevideo.activity.R.string.chatroom_res_iknow),
                                            new UyiCommonCallBack() {
                                                @Override
                                                public void commonCallback(boolean isConfirm, String editText1, String editText2) {
                                                }
                                            });
                                }
                            }
                        }
                    }
                } else if ("msg_chatroomactivity_finish".equals(intent.getAction())) {
                    finish();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * This is a worker loop that can be paused and resumed. All changes to the flags happen under
     * the object's monitor, and waiting threads are woken with notifyAll.
     */
    private class ChatroomMessageThread implements Runnable {
        private boolean mWaiting = false;
        private boolean mRunning = false;
        private Thread mThread;
        private String mType;

        public ChatroomMessageThread(String type) {
            mType = type;
            mThread = new Thread(this);
        }

        public void start() {
            mRunning = true;
            mThread.start();
        }

        public void suspend() {
            // This check runs outside the lock, so it is only a shortcut, and the flag itself is
            // set under synchronization.
            if (mWaiting) return;
            synchronized (this) {
                mWaiting = true;
            }
        }

        public void resume() {
            if (!mWaiting) return;
            synchronized (this) {
                mWaiting = false;
                notifyAll();
            }
        }

        /**
         * This clears mWaiting as well as mRunning and notifies, so a paused thread wakes, sees
         * the stop and leaves the loop.
         */
        public void stop() {
            if (!mRunning) return;
            synchronized (this) {
                mRunning = false;
                mWaiting = false;
                notifyAll();
            }
        }

        @Override
        public void run() {
            // While running and not paused, the loop calls execute back to back with no sleep.
            while (true) {
                try {
                    synchronized (this) {
                        if (!mRunning)
                            break;
                        // The wait sits under an if, so after any wakeup the thread goes straight
                        // to execute. That method checks the flags again before doing any work.
                        if (mWaiting)
                            wait();
                    }
                    execute();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        private void execute() {
            // A stop or suspend that comes in between the lock being released and this point is
            // honoured here.
            if (!mRunning || mWaiting) return;
            // Only type "1" does any work, so other types just spin until stopped.
            if ("1".equals(mType))
                handlerMulitChatroomMessage();
        }
    }

}
