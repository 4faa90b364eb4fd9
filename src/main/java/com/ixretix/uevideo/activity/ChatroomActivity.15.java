package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import com.ixretix.uevideo.callback.ActivityClickListener;
import com.ixretix.uevideo.callback.ChatroomAudienceCallBack;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.AudienceListLogic;
import com.ixretix.uevideo.chatroom.CarPositionPopLogic;
import com.ixretix.uevideo.chatroom.ChatroomCaromLogic;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.DanmakuViewLogic;
import com.ixretix.uevideo.chatroom.ScreenAnimationLogic;
import com.ixretix.uevideo.chatroom.UyiDropGameViewPopLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.ChatroomSeparateEntity;
import com.ixretix.uevideo.function.logic.AddActicityListLogic;
import com.ixretix.uevideo.function.logic.FirstRechargeSpecialDialogLogic;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.function.logic.RqLogic;
import com.ixretix.uevideo.function.logic.SpecialDialogLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.UseLastFaceLogic;
import com.ixretix.uevideo.function.logic.UserGuideListLogic;
import com.ixretix.uevideo.function.logic.UyiChatroomFloatLogic;
import com.ixretix.uevideo.http.entity.BaseRequest;
import com.ixretix.uevideo.http.entity.ChatmessageRq;
import com.ixretix.uevideo.http.entity.ChatmessageRs;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetDialogInfoEntity;
import com.ixretix.uevideo.http.entity.GuideListEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.popwindow.UyiChatroomUserInfoPopLogic;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.AESOperator;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.UEPowerManagerUtil;
import com.ixretix.uevideo.view.ChatImageSpan;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class ChatroomActivity extends MyMainAcitvity implements
		UyiGuardianPopLogic.IUyiGuardianPopLogic,
		UyiLiveInterface.IRelieveCloaking,
		UyiLiveInterface.AddFunctionCallBack, CollectURLNameCallBack,
		UyiLiveInterface.PeopelChanged, UyiLiveInterface.RedEnvelop,
		UyiLiveInterface.ILoginResult, UyiLiveInterface.IChatRoomCommonBack, ActivityClickListener {

	protected String type;
	protected ChatroomRsEntity mChatroomRsEntity;
	protected ChatroomActivityHolder mChatroomActivityHolder;
	public MultiUserChat muc;
	protected Handler mHandler;

	protected ChatroomTabsLogic mChatroomTabsLogic;
	protected ChatroomVideoViewLogic mChatroomVideoViewLogic;
	private ScreenAnimationLogic mScreenAnimationLogic;

	private String myNickName;
	public MyDialog mMyDialog;// dialog
	private boolean isHeaderPage;// 判断是否为首页;
	private boolean isRunShowChatMessage;

	private String privateUserInfo;

	private boolean isRoomSeparate;// 是否是加入分房间

	private UyiDropGameViewPopLogic mUyiGameViewPopLogic;

	PopupWindow popupWindow;
	private LoginEntity mLoginEntity;

	private boolean isRunExit;
	private DanmakuViewLogic danmakuViewLogic;

	protected UyiChatroomFloatLogic mUyiChatroomFloatLogic;// 聊天室浮動按鈕邏輯
	private UEPowerManagerUtil mUEPowerManagerUtil;
	private NetConnectivityChangeReceiver netConnectivityChangeReceiver;
	private AddActicityListLogic addActicityListLogic;

	private MediaPlayer mediaPlayer;
	private ChatroomMessageThread mMessageThread;
	private CarPositionPopLogic mCarPositionPopLogic;
	private UseLastFaceLogic mUseLastFaceLogic;// 使用上次表情；
	private String lookModel;// 查看模式
	private UyiChatroomUserInfoPopLogic personInfoPoup;
	protected ChatroomCaromLogic mChatroomCaromLogic;
	private AudienceListLogic mAudienceListLogic;
	private CountDownTimer countDownTimer;// 计时器
	protected PopularLoveLogic mPopularLoveLogic;
	private FirstRechargeSpecialDialogLogic mFirstRechargeSpecialDialogLogic;// 首充特惠
	private Timer mTimer;
	private UserGuideListLogic mUserGuideListLogic;

	private AESOperator aesOperator;
    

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


	public static boolean isPressEnter = true;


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

	PacketListener chatroomMessageListener;

}
