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

public class ChatroomActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic,UyiLiveInterface.IRelieveCloaking
,UyiLiveInterface.AddFunctionCallBack,CollectURLNameCallBack,UyiLiveInterface.PeopelChanged,UyiLiveInterface.RedEnvelop,UyiLiveInterface.ILoginResult,UyiLiveInterface.IChatRoomCommonBack,ActivityClickListener {

	public static final String KEY_PACKAGENAME = "com.uelive.showvideo.activity.ChatroomActivity";
	public static final String MSG_CHATROOMACTIVITY_FINISH = "msg_chatroomactivity_finish";
	public static final String ROOM_ID = "room_id";
	public static final String WEALTH_LEVE="wealth_leve";
	
	private final int CONNECT_COUNT_MAX = 5;
	protected ChatroomMessageManager mMessageManager;

	protected ChatroomTabsLogic mChatroomTabsLogic;

	protected ChatroomVideoViewLogic mChatroomVideoViewLogic;

	protected IsEnterChatroomEntity mIsEnterChatroomEntity;

	
	protected String mPosition;

	protected PopularLoveLogic mPopularLoveLogic;

	protected ChatroomRsEntity mChatroomRsEntity;

	protected ChatroomActivityHolder mChatroomActivityHolder;

	/**
	 * Static, so the value is shared by every instance of this activity and survives after it is
	 * finished.
	 */
	public static boolean isPressEnter = true;

	protected SendGiftPopView sendGiftPopView;

	protected Handler mHandler;

	protected String redEnvelopesMessage;

	protected String type;

	private UyiGuardianPopLogic mUyiGuardianPopLogic;

	private UyiChatroomGameViewPopLogic mUyiChatroomGameViewPopLogic;

	private UyiDropGameViewPopLogic mUyiGameViewPopLogic;

	private MediaPlayer mediaPlayer;

	private CountDownTimer countDownTimer;

	private ChatroomGiftAnmiLogic mChatroomGiftAnmiLogic;
	protected ChatroomCaromLogic mChatroomCaromLogic;

	private ChatroomGiftAnmiLogic gestureGiftAnimalLLogic;

	private ChatroomShareLogic mChatroomShareLogic;// 分享

	private ChatroomShareLogic.ShartHolder mShartHolder;

	private LoginFromRoomLogic mLoginFromRoomLogic;
	private SendRedEnvelopesPopLogic mSendRedEnvelopesPopLogic;
	private SendBroadcastPopLogic mSendBroadcastPopLogic;

	/* POP选中 观众列表项 */
	private AudienceSmallRoomPopLogic audienceSmallRoomPopLogic;

	private AudienceListLogic mAudienceListLogic;

	private UyiChatroomUserInfoPopLogic personInfoPoup;

	private AddFunctionLogic addFunctionLogic;

	private CarPositionPopLogic mCarPositionPopLogic;

	private RecentlyReadService mRecentlyReadService;

	private ScreenAnimationLogic mScreenAnimationLogic;

	private SharePreferenceSave mSave;

	private ImageView game_giftest, chatroom_gift_btn;// 游戏接口 主页礼物动画

	private SimpleDraweeView chatroom_background_svga;

	private UserGuideListLogic mUserGuideListLogic;

	private DailyTaskLogic dailyTaskLogic;

	public MyDialog mMyDialog;

	private AESOperator aesOperator;

	private CommonAdapter commonAdapter;

	private FaceListAdapter mFaceListAdapter;

	private String lookModel;

	private ExecutorService mHandlerSendGiftExecutorService;

	private LoginEntity mLoginEntity;

	private PhoneInformationUtil mPhoneUtil;

	private Timer mTimer;

	private UEPowerManagerUtil mUEPowerManagerUtil;

	private String myNickName;

	PopupWindow popupWindow;
	
	private ConnectMircLogic mConnectMircLogic;
	public MultiUserChat muc;
	/**
	 * Unbounded queues. Producers never block, and memory grows if the consumer stops.
	 */
	protected LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue();// 公聊
	protected LinkedBlockingQueue<String> mPrivateMessageList = new LinkedBlockingQueue();
	
	private String privateUserInfo = "";// 私有消息中处理
	
	private ChatroomMessageThread mMessageThread;// 聊天室消息线程
	
	private UyiChatroomGameViewListPopLogic mUyiChatroomGameViewListPopLogic;
	
	private String isshowword="";

	private AddActicityListLogic addActicityListLogic;
	
	private boolean isHeaderPage=true;
	private boolean isRunExit=false;
	private boolean isRunShowChatMessage=true;
	/**
	 * Defaults to false until room data says otherwise.
	 */
	private boolean isRoomSeparate=false;//是否表示该房间是分离
	/**
	 * Levels are kept as strings and start at "0" before any update arrives.
	 */
	private String mD_CLevel = "0";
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
	private boolean isChatroomMessageRun = false;
	private LinkedBlockingQueue<Message> chatroomMessageQueue = new LinkedBlockingQueue<Message>();
	
	/**
	 * Starts as "1" until the entering path sets it.
	 */
	private String enterType = "1";
	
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
	private boolean isNetConnection = true;
	/**
	 * Static, so the last network name carries over between activities. "networkName" is only the
	 * initial value before any change is recorded.
	 */
	private static String lastActiveNetworkName = "networkName";
	
	//设置默认背景
	private String defaultBGUrl = "";
	

	private DanmakuViewLogic danmakuViewLogic;
	
	protected UyiChatroomFloatLogic mUyiChatroomFloatLogic;
	
	private FunctionItem mFunctionItem;

	private LimitByUnPhoneLogic mLimitByUnPhoneLogic;
	
	private UseLastFaceLogic mUseLastFaceLogic;
	private FirstRechargeSpecialDialogLogic mFirstRechargeSpecialDialogLogic;
	/**
	 * Public, static and not final, so any code can change it for all rooms.
	 */
	public static String KEY_ROOMGIFTSPECIAL = "1";
	
	// 启动键盘
	boolean keyboardIsShowing = false;
	private int keyBoardhight = 0;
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
		public void automaticSendPlove(String balloon_status,float averSpeed,float speed) {
			onclickPopulerLoveLogic(balloon_status, averSpeed, speed);
		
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

}
