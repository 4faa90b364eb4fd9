/*
 * Drives the combo gift button in a chatroom. When a gift of 10 or more is sent and the
 * "roomgiftspecial" preference is "0", setCaromBaseInfo shows the combo layout and starts a
 * 10-second countdown, ticked by message 3 on a main-looper Handler. Each tap on the layout runs
 * httpSendGiftByType on a single-thread executor, and the response comes back as
 * MSG_SENDGIFTBYTYPE_ACTION. A success there resets the countdown, stores the new balances, raises
 * the combo count and reports to the callback; other results show dialogs or toasts. mTimer,
 * mCaromCount, mChatroomCaromEntity and isRunGiftByTypeRq are shared between the handler messages
 * and the worker thread.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixretix.uevideo.activity.ChatroomActivity;
import com.ixretix.uevideo.activity.PayStyleActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UBeanExchangeActivity;
import com.ixretix.uevideo.callback.ChatroomCaromCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.ChatroomCaromEntity;
import com.ixretix.uevideo.entity.CoordinateSingleton;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.AnchorInfoEntity;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRq;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.view.UyiRoundProgressBar;
import com.snail.antifake.UyiPhoneInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * Description: 聊天室连击赠送礼物业务逻辑
 * </p>
 */
public class ChatroomCaromLogic implements View.OnClickListener {
	
	/**主线程做UI操作**/
	private Handler mHandler;

	/**聊天室，礼物连击layout**/
	private RelativeLayout chatroom_carom_layout;
	
	/**礼物列表控件**/
	public RecyclerView mRecyclerView;
	/**圆形的进度条**/
	private UyiRoundProgressBar roundprogressbar;
	/**聊天室，礼物连击背景图片**/
	private ImageView chatroom_carom_imageview;
	/**聊天室，礼物连击个数**/
	private TextView chatroom_carom_textview;
	
	
	/**连击礼物实体类**/
	private ChatroomCaromEntity mChatroomCaromEntity;
	
	/**连击次数**/
	private int mCaromCount = 2;
	/**连击进度条计时器**/
	private int mTimer = 10000;
	
	/**
	 * Set to true by the worker before each gift request and cleared only by the response message,
	 * so a countdown that reaches zero keeps polling every 50 ms instead of resetting while a
	 * request is in flight.
	 */
	private boolean isRunGiftByTypeRq = false;
	
	/**和http请求相关**/
	private ExecutorService mHandlerSendGiftExecutorService;
	private MyDialog mMyDialog;
	private LoginService mLoginService;
	private Activity mActivity;
	private ChatroomRsEntity mChatroomRsEntity;
	private LoginEntity mLoginEntity;
	private ChatroomCaromCallBack mCallBack;
	protected AnchorInfoEntity akey;
	
	private SharePreferenceSave mSave;
	private PhoneInformationUtil mPhoneUtil;
	
	
	/**
	 * Builds a new instance on every call; nothing is cached.
	 */
	public static ChatroomCaromLogic getInstance(Activity activity , ChatroomRsEntity entity , LoginEntity loginEntity , ChatroomCaromCallBack callBack) {
		return new ChatroomCaromLogic(activity , entity , loginEntity , callBack);
	}
	
	/**
	 * Must run after the activity's layout is set, because the views are looked up with
	 * findViewById, and the progress bar view must exist since setMax is called on it directly.
	 */
	public ChatroomCaromLogic(Activity activity , ChatroomRsEntity entity , LoginEntity loginEntity , ChatroomCaromCallBack callBack) {
		
		mActivity = activity;
		mChatroomRsEntity = entity;
		mLoginEntity = loginEntity;
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mCallBack = callBack;
		
		mSave = SharePreferenceSave.getInstance(mActivity);
		mPhoneUtil = PhoneInformationUtil.getInstance(activity);
		
		
		/**聊天室，礼物连击layout**/
		chatroom_carom_layout = (RelativeLayout) mActivity.findViewById(R.id.chatroom_carom_layout);
		if(chatroom_carom_layout != null){
			chatroom_carom_layout.setOnClickListener(this);
		}
		mRecyclerView = (RecyclerView)mActivity.findViewById(R.id.rv_recyclerview_activity);
		/**圆形的进度条**/
		roundprogressbar = (UyiRoundProgressBar) mActivity.findViewById(R.id.roundprogressbar);
		// The max equals the full countdown of 10000 ms, so progress shows elapsed time: with
		// mTimer at 7500, progress is 2500, a quarter of the ring.
		roundprogressbar.setMax(10000);
		/**聊天室，礼物连击背景图片**/
		chatroom_carom_imageview = (ImageView) mActivity.findViewById(R.id.chatroom_carom_imageview);
		/**聊天室，礼物连击个数**/
		chatroom_carom_textview = (TextView) mActivity.findViewById(R.id.chatroom_carom_textview);
		
		/**初始化主线程handler**/
		mHandler = new Handler(mActivity.getMainLooper() , new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				
				// Codes 1 and 2 hide or show the combo with a 60dp or 116dp list margin, 3 is the
				// countdown tick, and MSG_SENDGIFTBYTYPE_ACTION carries the gift response.
				switch (msg.what) {
				/**私聊界面处理**/
				case 1:
					
					/**隐藏礼物连击**/
					chatroom_carom_layout.setVisibility(View.GONE);
					/**设置RecyclerView的marginBottom**/
					setRecyclerViewMargin(DipUtils.dip2px(mActivity, 60));
					
					break;
				case 2:

					/**显示礼物连击**/
					chatroom_carom_layout.setVisibility(View.VISIBLE);
					/**设置RecyclerView的marginBottom**/
					setRecyclerViewMargin(DipUtils.dip2px(mActivity, 116));
					
					break;
				case 3:

					// Each tick takes 50 ms off and reschedules itself, so a full 10000 ms run is
					// 200 ticks; the chain ends only once mTimer is at most 0 and no request is
					// running, which is why setting mTimer to 0 elsewhere ends the combo on the
					// next tick.
					if(mTimer > 0){
						/**倒计时**/
						mTimer -= 50;
						/**睡眠50毫秒**/
						mHandler.sendEmptyMessageDelayed(3, 50);
						/**设置进度条**/
						roundprogressbar.setProgress(10000 - mTimer);
					}else{
						
						/**判断http是否正在请求  如果正在请求等待50毫秒后再次执行该消息**/
						if(isRunGiftByTypeRq){
							mHandler.sendEmptyMessageDelayed(3, 50);
						}else{
							/**恢复页面上的礼物连击数据**/
							restCaromData();
						}
					}
					
					break;
				case HttpConstantUtil.MSG_SENDGIFTBYTYPE_ACTION:

					// msg.obj is null when httpSendGiftByType threw; only the flag reset below
					// then runs.
					SendGiftByTypeRs entity = (SendGiftByTypeRs) msg.obj;
					if(entity != null) {
						// Result "0" shows the server message, or the exchange dialog for the
						// "金豆余额不足" message; "2" offers the pay screen; "3" offers the exchange
						// screen; "1" is a success.
						if(entity != null && "0".equals(entity.result)) {
							
							if("金豆余额不足".equals(entity.msg)){
								mMyDialog.getAlertDialog(mActivity, mActivity.getString(R.string.chatroom_res_notaccount1), mActivity.getString(R.string.chatroom_res_notaccounttip1),  //
										mActivity.getString(R.string.userinfo_res_doutobi),  //
										mActivity.getString(R.string.util_cancel), new UyiCommonCallBack() {
									
									@Override
									public void commonCallback(boolean operationSucceed, String tag, String msg) {
										
										/** 执行确定代码 */
										if(operationSucceed) {
											ChatroomActivity.isPressEnter = false;
											Intent intent = new Intent(mActivity,UBeanExchangeActivity.class);
											mActivity.startActivity(intent);
										}
									}
								});
							}else{
								mMyDialog.getToast(mActivity , entity.msg);
							}
							
						}else if(entity != null && "2".equals(entity.result)) {
							mMyDialog.getAlertDialog(mActivity, mActivity.getString(R.string.chatroom_res_notaccount), mActivity.getString(R.string.chatroom_res_notaccounttip),  //
									mActivity.getString(R.string.chatroom_res__recharge),  //
									mActivity.getString(R.string.util_cancel), new UyiCommonCallBack() {
								
								@Override
								public void commonCallback(boolean operationSucceed, String tag, String msg) {
									
									/** 执行确定代码 */
									if(operationSucceed) {
										ChatroomActivity.isPressEnter = false;
										Intent intent = new Intent(mActivity,PayStyleActivity.class);
										// The friend id comes from the current chatroom entity,
										// which setChatroomRsEntity may have replaced.
										intent.putExtra("friendid", mChatroomRsEntity.userid);
										mActivity.startActivity(intent);
									}
								}
							});
							

						}else if(entity != null && "3".equals(entity.result)){//钻石不足
							mMyDialog.getAlertDialog(mActivity, mActivity.getString(R.string.chatroom_res_notaccount1), mActivity.getString(R.string.chatroom_res_notaccounttip1),  //
									mActivity.getString(R.string.userinfo_res_doutobi),  //
									mActivity.getString(R.string.util_cancel), new UyiCommonCallBack() {
								
								@Override
								public void commonCallback(boolean operationSucceed, String tag, String msg) {
									
									/** 执行确定代码 */
									if(operationSucceed) {
										ChatroomActivity.isPressEnter = false;
										Intent intent = new Intent(mActivity,UBeanExchangeActivity.class);
										mActivity.startActivity(intent);
									}
								}
							});
						}else if(entity != null && "1".equals(entity.result)){//礼物赠送成功
							// Reloads the stored login record, so balances are written onto the
							// latest saved copy. If the response has no userid or nothing is
							// stored, the whole success branch is skipped, including the timer
							// reset, and the countdown keeps running.
							mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
							if (entity.userid != null && mLoginEntity != null) {
								// 获取财富等级
								if (!TextUtils.isEmpty(entity.richeslevel) && CommonData.isNumeric(entity.richeslevel) && (Integer.parseInt(entity.richeslevel) >= 0)) {
									mLoginEntity.richeslevel = entity.richeslevel;
								}
								mLoginEntity.totalvalue = entity.totalvalue;
								if (!TextUtils.isEmpty(entity.myDou)) {
									mLoginEntity.myUDou = entity.myDou;
								}
								if (!TextUtils.isEmpty(entity.value)) {
									mLoginEntity.myGold = entity.value;
								}
								mLoginService.updateLoginInfo(mLoginEntity);
								/**重置连击计时并显示连击个数**/
								mTimer = 10000;
								// Shows the count just confirmed: mCaromCount starts at 2 while
								// the button first reads "×1", so the first confirmed tap shows
								// "×2" and the next one "×3".
								chatroom_carom_textview.setText("×"+mCaromCount);
								/**给连击背景图片设置个数**/
								setChatroomCaromImageView(mCaromCount);
								/**回调聊天室界面，给礼物飘屏，传参**/
								if(mChatroomCaromEntity != null){
									mChatroomCaromEntity.mCaromCount = mCaromCount;
									// 发送礼物结果
									mChatroomCaromEntity.sendGiftByTypeRs = entity;
									// The callback receives the same entity instance each time,
									// with its count and response overwritten.
									mCallBack.caromCallBack(mChatroomCaromEntity);
								}
								/**连击数从2开始，每次连击成功后加1**/
								mCaromCount++;

								if (!TextUtils.isEmpty(entity.des)) {
									//弹出一个toast
									mMyDialog.getToast(mActivity, entity.des);
								}
							}
						}
					}
					
					// Cleared for every response, including null and failed ones, so the countdown
					// tick can finish.
					isRunGiftByTypeRq = false;
					
					/**连击时间已用完时恢复页面上的礼物连击数据**/
					if(mTimer <= 0){
						restCaromData();
					}
					
					break;
				}
				// Returning false lets the Handler's own handleMessage run as well, and for a
				// plain Handler that does nothing.
				return false;
			}
		});
	}
	
	/**恢复页面上的礼物连击数据**/
	private void restCaromData(){
		/**隐藏礼物连击**/
		chatroom_carom_layout.setVisibility(View.GONE);
		
		/**恢复默认赋值**/
		mChatroomCaromEntity = null;
		// Back to 2 because the first tap sends comboCount 2, with the original gift counting as
		// 1.
		mCaromCount = 2;
		
		/**设置RecyclerView的marginBottom**/
		setRecyclerViewMargin(DipUtils.dip2px(mActivity, 60));
	}
	
	/**
	 * The margin is in pixels; callers convert from dp with DipUtils.
	 */
	public void setRecyclerViewMargin(int margin) {
		ViewGroup.MarginLayoutParams mLP = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
		mLP.bottomMargin = margin;
		mRecyclerView.setLayoutParams(mLP);
	}
	
	/**
	 * Supplies the user id and password for the next gift request.
	 */
	public void onResum(LoginEntity loginEntity){
		mLoginEntity = loginEntity;
	}
	/**以下方法运行在主线程**/
	
	/**如果为私聊界面  需要先关闭礼物连击界面**/
	public void goneDoubleStrike(){
		/**隐藏礼物连击**/
		chatroom_carom_layout.setVisibility(View.GONE);
		// Setting the timer to zero makes the next message-3 tick, once no request is running,
		// call restCaromData, which also clears the combo entity.
		mTimer = 0;
		/**设置RecyclerView的marginBottom**/
		setRecyclerViewMargin(DipUtils.dip2px(mActivity, 60));
	}
	/**
	 * 设置连击礼物的实体类
	 * **/
	public void setCaromBaseInfo(ChatroomCaromEntity chatroomcaromentity){
		// Gifts with pvalue "0" return early and leave any running combo untouched. The else
		// branch zeroes mTimer, so a running combo ends on its next tick.
		if("0".equals(mSave.getParameterSharePreference("roomgiftspecial")) && chatroomcaromentity.mCount >= 10){
			if(chatroomcaromentity.mGoodsListEntity != null && "0".equals(chatroomcaromentity.mGoodsListEntity.pvalue)){
				return;
			}

			mChatroomCaromEntity = chatroomcaromentity;
			/**设置连击控件的状态**/
			mHandler.sendEmptyMessage(2);
			mTimer = 10000;
			mCaromCount = 2;
			/**给连击背景图片设置个数**/
			setChatroomCaromImageView(mCaromCount);
			/**每次减50毫秒，连击数从2开始，所以不需要在第一次的连击结束加1**/
			mHandler.removeMessages(3);
			mHandler.sendEmptyMessageDelayed(3, 50);
			
			// "×1" stands for the gift just sent, while the image is set for count 2.
			chatroom_carom_textview.setText("×1");
		}else{
			mTimer = 0;
		}
	}
	
	
	public void setChatroomRsEntity(ChatroomRsEntity entity) {
		mChatroomRsEntity = entity;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		/**聊天室，礼物连击layout**/
		case R.id.chatroom_carom_layout:
			
			/**如果连击礼物实体类不为空**/
			if(mChatroomCaromEntity != null){
				/**初始化单独执行发送礼物接口线程池**/
				if(mHandlerSendGiftExecutorService == null){
					// With one thread, taps queue up and their requests run one after another in
					// tap order; the executor lives until onDestroy.
					mHandlerSendGiftExecutorService = Executors.newFixedThreadPool(1);
				}
				/**执行发送礼物接口**/
				mHandlerSendGiftExecutorService.execute(new Runnable() {
					
					@Override
					public void run() {
						
						httpSendGiftByType();
					}
				});
			}else{
				// Tapping when there is no combo entity just hides the layout.
				mHandler.sendEmptyMessage(1);
			}
			
			break;
		}
	}
	
	/**如果为私聊界面  需要先关闭礼物连击界面**/
	public void isPrivateChatFragment(boolean isPrivateChatFragment){
		// A private chat always hides the combo; otherwise the combo shows only when time remains
		// and an entity is set.
		if(isPrivateChatFragment){
			mHandler.sendEmptyMessage(1);
		}else{
			/**如果连击时间用完，就设置连击控件的状态**/
			if(mTimer <= 0){
				mHandler.sendEmptyMessage(1);
			}else{
				if(mChatroomCaromEntity != null){
					mHandler.sendEmptyMessage(2);
				}else{
					mHandler.sendEmptyMessage(1);
				}
			}
		}
	}
	/**
	 * 根据连击数设置连击背景图片
	 * **/
	private void setChatroomCaromImageView(int caromCount){
		// Picks the background by tier: a count of 2 to 9 gives img01, 99 gives img04, 520 gives
		// img06, and 9999 or more gives img10. Counts below 1 leave the background as it was.
		if(caromCount >= 1 && caromCount <= 9){
			chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img01);
		}else if(caromCount >= 10 && caromCount <= 49){
			chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img02);
		}else if(caromCount >= 50 && caromCount <= 98){
			chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img03);
		}else if(caromCount >= 99 && caromCount <= 299){
			chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img04);
		}else if(caromCount >= 300 && caromCount <= 519){
			chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img05);
		}else if(caromCount >= 520 && caromCount <= 887){
			chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img06);
		}else if(caromCount >= 888 && caromCount <= 1313){
			chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img07);
		}else if(caromCount >= 1314 && caromCount <= 3343){
			chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img08);
		}else if(caromCount >= 3344 && caromCount <= 9998){
			chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img09);
		}else if(caromCount >= 9999){
			chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img10);
		}
	}
	
	/**
	 * 
	 * 发送礼物
	 * **/
	private synchronized void httpSendGiftByType() {
		// Any exception, such as a null combo entity after a reset, posts an empty response so
		// that isRunGiftByTypeRq is cleared on the main thread.
		try {
			
			// Set on the worker thread before the request is built, so a tick that reaches zero
			// sees the request as running.
			isRunGiftByTypeRq = true;
			
			SendGiftByTypeRq rq = new SendGiftByTypeRq();
			// Without a logged-in user id, the request sends "-1" for both the user id and the
			// password.
			if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
				rq.userid = mLoginEntity.userid;
				rq.p = mLoginEntity.password;
				
			}else{
				
				rq.userid = "-1";
				rq.p = "-1";
			}
			rq.issbcast = mChatroomCaromEntity.issbcast;
			rq.isdefine = mChatroomCaromEntity.isdefine;
			// 发送gifi到用户  这个地方为用户的字符串
			rq.reciveid = ChatroomUtil.getRealUserid(mChatroomCaromEntity.mSendTo);
			rq.roomid = mChatroomRsEntity.roomid;
			rq.ptype = mChatroomCaromEntity.mGoodsListEntity.ptype;
			// 哪个productId
			rq.productid = mChatroomCaromEntity.mGoodsListEntity.productid;
			rq.value = mChatroomCaromEntity.mGoodsListEntity.pvalue;
			// 送几个
			rq.count = mChatroomCaromEntity.mCount + "";
			rq.descrption = "1";
			rq.revicename = rq.reciveid;
			// 消费类型
			if(mSave.getParameterSharePreference("goldDouLuckyGift").equals("1")){
				rq.consumetype = "2";
			}else {
				rq.consumetype = "1";
			}
			rq.imei = mPhoneUtil.getIMEI();
			rq.imsi = mPhoneUtil.getIMSI();
			rq.deviceid = LocalInformation.getUdid(mActivity);
			//连击标识
			rq.iscarom = "1";
			// 连击组合，N连击
			rq.comboCount = mCaromCount+"";
			// 经纬度
			rq.coordinate = CoordinateSingleton.getInstance().coordinate;
			//版本号
			rq.version = UpdataVersionLogic.mCurrentVersion;
			//渠道号
			rq.channelID = LocalInformation.getChannelId(mActivity);
			rq.phoneinfo = UyiPhoneInfo.getPhoneinfo(mActivity);
			//设备ID
			rq.deviceid = LocalInformation.getUdid(mActivity);
			HttpRequest.httpSendGiftByType(rq, new ResponseListener() {
				
				@Override
				public void responseCallback(boolean success , BaseEntity entity, String dsc) {
					// The response comes back on the main thread as message
					// MSG_SENDGIFTBYTYPE_ACTION whatever the success flag is; failures are handled
					// there by result code.
					setHanlderMessage(HttpConstantUtil.MSG_SENDGIFTBYTYPE_ACTION , entity , 0);
				}
			});
		} catch(Exception e) {
			setHanlderMessage(HttpConstantUtil.MSG_SENDGIFTBYTYPE_ACTION , null , 0);
		}
	}
	
	/**
	 * 
	 * 获取房间ID
	 * ***/
	private String getRoomid() {
		// Returns the anchor's user id when setAkey supplied one, otherwise the chatroom's room
		// id.
		if(akey != null) {
			return akey.a_userid;//直播时传主播的用户ID
		} else {
			return mChatroomRsEntity.roomid;
		}
	}
	
	/**
	 * 设置主播信息
	 * **/
	public ChatroomCaromLogic setAkey(AnchorInfoEntity a) {
		// Returns this so the call can be chained after getInstance.
		akey = a;
		return this;
	}
	
	
	/**给handler传递参数**/
	public void setHanlderMessage(int what , Object obj , long delayMillis) {
		// Builds a fresh Message for each call; a delay of 0 puts it at the end of the main queue.
		if(mHandler != null){
			Message msg = new Message();
			msg.what = what;
			msg.obj = obj;
			/**发送消息**/
			mHandler.sendMessageDelayed(msg, delayMillis);
		}
	}
	
	public void onDestroy() {
		// shutdown stops new tasks but lets a queued request run, and its response still posts to
		// mHandler.
		if(mHandlerSendGiftExecutorService != null)
			mHandlerSendGiftExecutorService.shutdown();
	}

}
