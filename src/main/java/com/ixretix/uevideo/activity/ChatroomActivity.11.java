package com.ixretix.uevideo.activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixretix.uevideo.callback.ActivityClickListener;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.chatroom.AddFunctionLogic;
import com.ixretix.uevideo.chatroom.AudienceListLogic;
import com.ixretix.uevideo.chatroom.AudienceSmallRoomPopLogic;
import com.ixretix.uevideo.chatroom.ChatroomShareLogic;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.ChatroomAnimTrailEntity;
import com.ixretix.uevideo.fragment.UyiDevoteFragment;
import com.ixretix.uevideo.function.logic.LimitByUnPhoneLogic;
import com.ixretix.uevideo.function.logic.SpecialDialogLogic;
import com.ixretix.uevideo.http.entity.AnimTrailEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetDialogInfoEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 视频直播间页面
 */
public class ChatroomActivity extends MyMainAcitvity implements
		UyiGuardianPopLogic.IUyiGuardianPopLogic,
		UyiLiveInterface.IRelieveCloaking,
		UyiLiveInterface.AddFunctionCallBack, CollectURLNameCallBack,
		UyiLiveInterface.PeopelChanged, UyiLiveInterface.RedEnvelop,
		UyiLiveInterface.ILoginResult, UyiLiveInterface.IChatRoomCommonBack,
		ActivityClickListener {

	protected LinkedBlockingQueue<String> mPublicMessageList,
			mPrivateMessageList;
	private boolean isHeaderPage;
	private boolean isRunShowChatMessage;
	protected Handler mHandler;
	private AudienceSmallRoomPopLogic audienceSmallRoomPopLogic;
	private String lookModel;
	protected ChatroomActivityHolder mChatroomActivityHolder;

	protected ChatroomVideoViewLogic mChatroomVideoViewLogic;
	protected ChatroomTabsLogic mChatroomTabsLogic;

	/** 登录实体 **/
	private LoginEntity mLoginEntity;
	/** 进入和退出页面实体 **/
	protected ChatroomRsEntity mChatroomRsEntity;
	private AddFunctionLogic addFunctionLogic;
	public MyDialog mMyDialog;
	private AudienceListLogic mAudienceListLogic;
	private PhoneInformationUtil mPhoneUtil;

	protected IsEnterChatroomEntity mIsEnterChatroomEntity;
	private UyiGuardianPopLogic mUyiGuardianPopLogic;
	private LimitByUnPhoneLogic mLimitByUnPhoneLogic;
	private ImageView chatroom_gift_btn;
	private ChatroomShareLogic.ShartHolder mShartHolder;
	private ChatroomShareLogic mChatroomShareLogic;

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
				if (!CommonData.getServerMarkStatus(mLoginEntity.servermark, 2)) {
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

}
