package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import com.ixretix.uevideo.callback.ChatroomAudienceCallBack;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.AudienceListLogic;
import com.ixretix.uevideo.chatroom.CarPositionPopLogic;
import com.ixretix.uevideo.chatroom.ChatroomCaromLogic;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.ScreenAnimationLogic;
import com.ixretix.uevideo.chatroom.UyiDropGameViewPopLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.chatroom.separate.ChatroomSeparateService;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.ChatroomSeparateEntity;
import com.ixretix.uevideo.function.logic.FirstRechargeSpecialDialogLogic;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.function.logic.UserGuideListLogic;
import com.ixretix.uevideo.function.logic.UyiChatroomFloatLogic;
import com.ixretix.uevideo.http.entity.BaseRequest;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.http.entity.RedEnvolopSign;
import com.ixretix.uevideo.popwindow.UyiChatroomUserInfoPopLogic;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.util.UEPowerManagerUtil;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;
import com.ixretix.uevideo.xmpp.service.ChatMessageService;

import java.util.ArrayList;
import java.util.Timer;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class ChatroomSeparateActivity extends MyMainAcitvity implements
		UyiGuardianPopLogic.IUyiGuardianPopLogic, UyiLiveInterface.IRelieveCloaking, UyiLiveInterface.AddFunctionCallBack, CollectURLNameCallBack, UyiLiveInterface.PeopelChanged, UyiLiveInterface.IChatRoomCommonBack, UyiLiveInterface.RedEnvelop {
	private MultiUserChat muc;
	// 当该用户进入直播间所收到的信息
	private ChatroomRsEntity mChatroomRsEntity;
	private ChatroomActivityHolder mChatroomActivityHolder;
	private String type;
	private String lookModel;
	private PopularLoveLogic mPopularLoveLogic;
	private ChatroomVideoViewLogic mChatroomVideoViewLogic;
	private LoginEntity mLoginEntity;
	// 当该用户通过openfire进入直播间所收到的信息
	private IsEnterChatroomEntity mIsEnterChatroomEntity;
	private UyiChatroomUserInfoPopLogic personInfoPoup;
	private MediaPlayer mediaPlayer;//弹幕声音

	// 底部表情面板是否已收起
	private boolean isHeaderPage = true;

	private ChatroomMessageThread mMessageThread;
	private ChatroomMessageThread mPresenceThread;
	private Timer mTimer;
	// 是否已转为独立服务运行
	private boolean isRoomSeparate = false;
	private NetConnectivityChangeReceiver netConnectivityChangeReceiver = null;


	// 屏幕动画
	private ScreenAnimationLogic mScreenAnimationLogic;
	// 成员列表
	private AudienceListLogic mAudienceListLogic;
	private ChatroomCaromLogic mChatroomCaromLogic;
	private ChatroomTabsLogic mChatroomTabsLogic;
	private String myNickName;
	private FirstRechargeSpecialDialogLogic mFirstRechargeSpecialDialogLogic;
	// 屏幕常亮控制
	private UEPowerManagerUtil mUEPowerManagerUtil;
	// 引导gif
	private UserGuideListLogic mUserGuideListLogic;
	public MyDialog mMyDialog;
	private UyiChatroomFloatLogic mUyiChatroomFloatLogic;
	// 停车位
	private CarPositionPopLogic mCarPositionPopLogic;
	// 掉落游戏
	private UyiDropGameViewPopLogic mUyiGameViewPopLogic;

	/**
	 * 弹出观众信息窗口
	 */
	private void changePrivateUser(final String type, final String friendNickName, String userAuthority) {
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
												if (muc != null && muc.isJoined()) {
													// Room command format: code, then sender nick,
													// target nick and text, each joined by "@userid".
													// Code "11" means kick. For example
													// "11@useridA@useridB@userid踢出房间！". The message is
													// sent only when still joined to the room.
													// switchClickType(100) runs even when it is not
													// sent.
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
											// A room message goes out only for type "1", with code
											// "12". Other types only close the dialog result
											// without a message.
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
							// Marks the anchor as followed only when the followed id is the room
							// owner's userid.
							if (mChatroomVideoViewLogic != null && friendId.equals(mChatroomRsEntity.userid)) {
								mChatroomVideoViewLogic.setIsAttention();
							}
						}

					}

					@Override
					public void audiencePrivateChat(String friendNickName) {
						if (!TextUtils.isEmpty(friendNickName)) {
							privateUserInfo = friendNickName;
							// The nick may carry extra fields after "@userid". Only the first part
							// goes into the input hint. For example "Tom@userid123" gives "Tom".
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

		// Statistics are counted only when the popup really opened.
		if (personInfoPoup.isShowing()) {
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
		//在后台
		if (isBackground(this)) {//后台
			if (mPopularLoveLogic != null) {
				mPopularLoveLogic.setIsInHomeBack(true);
			}
		}
		// The home-key flag is set both when the app is in the background and when this activity
		// is still the foreground one.
		if ((isBackground(this) || (isForegroundRuning(this, this.getClass().getName())))) {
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
		if (mChatroomActivityHolder.redenvelop_layout != null) {
			mChatroomActivityHolder.redenvelop_layout.onDestory();
		}
		if (mUyiGameViewPopLogic != null) {
			mUyiGameViewPopLogic.exitDropGameroomFromOpenfire();
		}
		ChatroomActivity.isPressEnter = true;
		// isRoomSeparate tells the player release whether playback is being handed to
		// ChatroomSeparateService. It is true only after startChatroomSeparateService, so an
		// ordinary exit and a hand-off release the player differently.
		mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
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
		// Tells the server the user left the parking spot, but only when the room is not handed to
		// the service.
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

		// Leave messages go out only on a real exit. After a hand-off the room is still in use
		// through the service.
		if (muc != null) {
			if (!isRoomSeparate) {
				sendAudCountMessage("2");
				// The shared hand-off entity is cleared only when it belongs to this same room id.
				// An entry for another room is kept, and so is an entry whose roomid is empty.
				ChatroomSeparateEntity mChatroom2ServiceEntity = MyApplicationProxy.getInstance().getmChatroom2ServiceEntity();
				if (mChatroom2ServiceEntity != null
						&& mChatroom2ServiceEntity.mChatroomRs != null) {
					if (!TextUtils.isEmpty(mChatroom2ServiceEntity.mChatroomRs.roomid)
							&& mChatroom2ServiceEntity.mChatroomRs.roomid.equals(mChatroomRsEntity.roomid)) {
						MyApplicationProxy.getInstance().setmChatroom2ServiceEntity(null);
					}
				}
			}
			// Errors while removing the listener or leaving are ignored, so the rest of onDestroy
			// still runs.
			try {
				muc.removeMessageListener(chatroomMessageListener);
				muc.leave();
			} catch (Exception e) {

			}

		}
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
		// Resets the entered room id to "-1" as the last step, after the room has been left and
		// the threads stopped.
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

	private String privateUserInfo = "";

	/**
	 * 关闭表情
	 */
	public void shutdownKeyboardFace() {
		// If the face panel is open, it is closed and the button is reset. Otherwise the soft
		// keyboard is hidden. Both paths then refresh the bottom buttons from the current input
		// text.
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
			// The gift rank is shown when no enter-room info has arrived yet, or when the server
			// mark allows status 3.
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
		// Highest priority, so this receiver gets ordered broadcasts before others. Besides
		// network changes it also carries call state, screen-on and the app's own room actions.
		intentFilter.setPriority(Integer.MAX_VALUE);
		netConnectivityChangeReceiver = new NetConnectivityChangeReceiver();
		registerReceiver(netConnectivityChangeReceiver, intentFilter);
	}

	/**
	 * Hands the open room over to ChatroomSeparateService and closes this screen. isRoomSeparate
	 * must be set before finish(), because onDestroy reads it to skip the leave steps: the
	 * car-position leave request, the "2" audience-count message and clearing the
	 * application-level entity.
	 */
	public void startChatroomSeparateService() {
		isRoomSeparate = true;
		Intent mainIntent = new Intent(this, ChatroomSeparateService.class);
		// The message queues are copied into new lists in the entity, and the balloon animation
		// state (count, frame count, count, each time) goes with them. The entity is stored in
		// MyApplicationProxy before startService so the service can read it when it starts.
		ChatroomSeparateEntity serviceEntity = new ChatroomSeparateEntity();
		serviceEntity.privateMessageList.addAll(mChatroomTabsLogic.getOriginalPrivateMessageQueue());
		serviceEntity.publicMessageList.addAll(mChatroomTabsLogic.getOriginalPublicMessageQueue());
		serviceEntity.mChatroomRs = this.mChatroomRsEntity;
		serviceEntity.mHasBalloonCount = mPopularLoveLogic.getCurrentBalloonCount();
		serviceEntity.mBalloonFrameCount = mPopularLoveLogic.getFrameCount();
		serviceEntity.mCount = mPopularLoveLogic.getCount();
		serviceEntity.mEachTime = mPopularLoveLogic.getEachTime();
		MyApplicationProxy.getInstance().setmChatroom2ServiceEntity(serviceEntity);
		// isPressEnter goes back to true in onDestroy. This is the only place in this class that
		// sets it false.
		ChatroomActivity.isPressEnter = false;
		startService(mainIntent);
		finish();
	}

	/**
	 * 重新加入聊天室
	 */
	private synchronized void reJoinChatRoom(String msg) {
		if (muc != null) {
			muc.removeMessageListener(chatroomMessageListener);
		}
		ChatMessageService.getInstance().stopConnection();
		createMultiUserChat(msg);
	}

	private void sendLocalMsgToChatroom(String body) {
		// Feeds a message straight to the room listener without sending it to the server. The
		// LOCALMESSAGE property marks it as local. An empty body, or a missing listener, does
		// nothing.
		if (!TextUtils.isEmpty(body) && chatroomMessageListener != null) {
			Message message = new Message();
			message.setBody(body);
			message.setProperty(ConstantUtil.LOCALMESSAGE, ConstantUtil.LOCALMESSAGE);
			chatroomMessageListener.processPacket(message);
		}
	}

	public boolean isConnectionChatroom() {
		// A room that was never created counts as not connected.
		if (muc != null) {
			return muc.isJoined();
		} else {
			return false;
		}
	}

	public UyiChatroomFloatLogic getUyiChatroomFloatLogic() {
		return mUyiChatroomFloatLogic;
	}
}
