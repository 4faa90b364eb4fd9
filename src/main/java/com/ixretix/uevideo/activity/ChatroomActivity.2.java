package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import com.ixretix.uevideo.baseadapter.CommonAdapter;
import com.ixretix.uevideo.baseadapter.base.ViewHolder;
import com.ixretix.uevideo.callback.ActivityClickListener;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.PopularLovelCallBack;
import com.ixretix.uevideo.chatroom.AddFunctionLogic;
import com.ixretix.uevideo.chatroom.CarPositionPopLogic;
import com.ixretix.uevideo.chatroom.ChatroomCaromLogic;
import com.ixretix.uevideo.chatroom.ChatroomMessageManager;
import com.ixretix.uevideo.chatroom.ChatroomShareLogic;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.DanmakuViewLogic;
import com.ixretix.uevideo.chatroom.UyiChatroomGameViewPopLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.RecentlyReadService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.ChatroomAnimTrailEntity;
import com.ixretix.uevideo.event.AbnormalComboEvent;
import com.ixretix.uevideo.event.UBeanExchangeEvent;
import com.ixretix.uevideo.function.logic.AnimManageLogic;
import com.ixretix.uevideo.function.logic.FirstRechargeSpecialDialogLogic;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.AESOperator;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.StatusBarUtil;
import com.ixretix.uevideo.util.UEPowerManagerUtil;
import com.ixretix.uevideo.util.WordListClass;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatroomActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic,
	UyiLiveInterface.IRelieveCloaking,
	UyiLiveInterface.AddFunctionCallBack,
	CollectURLNameCallBack,
	UyiLiveInterface.PeopelChanged,
	UyiLiveInterface.RedEnvelop,
	UyiLiveInterface.ILoginResult, UyiLiveInterface.IChatRoomCommonBack,ActivityClickListener {

	protected ChatroomActivityHolder mChatroomActivityHolder;

	protected ChatroomMessageManager mMessageManager;
	protected ChatroomRsEntity mChatroomRsEntity;
	protected ChatroomTabsLogic mChatroomTabsLogic;
	protected Handler mHandler;
	protected ChatroomCaromLogic mChatroomCaromLogic;
	protected IsEnterChatroomEntity mIsEnterChatroomEntity;
	protected PopularLoveLogic mPopularLoveLogic;
	protected String mPosition;
	protected String type;

	/**
	 * 房间礼物特效标志
	 */
	public static String KEY_ROOMGIFTSPECIAL = "1";

	public MyDialog mMyDialog;

	/**
	 * 首冲
	 */
	private FirstRechargeSpecialDialogLogic mFirstRechargeSpecialDialogLogic;

	private RecentlyReadService mRecentlyReadService;
	private CommonAdapter commonAdapter;
	private CarPositionPopLogic mCarPositionPopLogic;
	private LoginEntity mLoginEntity;
	private ChatroomMessageThread mMessageThread;
	private PhoneInformationUtil mPhoneUtil;
	private SharePreferenceSave mSave;
	private UEPowerManagerUtil mUEPowerManagerUtil;
	private String enterType;
	private String defaultBGUrl;
	private PopularLovelCallBack mPopularLovelCallBack;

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




	private FunctionItem mFunctionItem;
	private UyiChatroomGameViewPopLogic mUyiChatroomGameViewPopLogic;
	private AddFunctionLogic addFunctionLogic;
	private AESOperator aesOperator;

	protected String redEnvelopesMessage;
	private AnimManageLogic mTopAnimManageLogic;
	private AnimManageLogic mBottomAnimManageLogic;
	private ArrayList<ChatroomAnimTrailEntity> bottomAnimals;
	private DanmakuViewLogic danmakuViewLogic;
	private String lookModel;
	private ChatroomShareLogic.ShartHolder mShartHolder;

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

}
