package com.ixretix.uevideo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.ChatroomAnimTrailEntity;
import com.ixretix.uevideo.function.logic.AnimManageLogic;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;

// Members used here but declared elsewhere in this class:
//   protected void onResume()
//   private void setPrivateMessageLogic(String lastPrivateMessage)
//   public void openFunction(FunctionItem item)
//   public void switchClickType(int i)
//   public void startChatroomSeparateService()
//   private synchronized void reJoinChatRoom(String s)
//   private void resetGiftTotalValue()
public class ChatroomSeparateActivity extends MyMainAcitvity implements
		UyiGuardianPopLogic.IUyiGuardianPopLogic, UyiLiveInterface.IRelieveCloaking,
		UyiLiveInterface.AddFunctionCallBack, CollectURLNameCallBack, UyiLiveInterface.PeopelChanged,
		UyiLiveInterface.IChatRoomCommonBack, UyiLiveInterface.RedEnvelop {

	public MyDialog mMyDialog;
	private ChatroomRsEntity mChatroomRsEntity;// 房间信息
	private LoginEntity mLoginEntity;// 登录信息
	private String type;// 聊天室类型
	private MultiUserChat muc;
	private LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<String>();
	private String lookModel;
	private ChatroomActivityHolder mChatroomActivityHolder;
	private ChatroomTabsLogic mChatroomTabsLogic;
	private ChatroomVideoViewLogic mChatroomVideoViewLogic;
	private AnimManageLogic mTopAnimManageLogic = null;
	private AnimManageLogic mBottomAnimManageLogic = null;
	private boolean isNetConnection = true;

	private Timer mTimer;
	private boolean isRunExit = false;

	private boolean isRoomSeparate = false;
	private boolean isSendMessageTimeOut = true;
	private Handler mHandler;
	private static String lastActiveNetworkName = "networkName";

	/**
	 * Runs on the thread whose looper created it; each case is keyed by msg.what, and several
	 * cases cast msg.obj without checking, so senders must pass the type each case expects.
	 */
	private class RefreshHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case 1:
				int timeLimit = 1;
				// A countdown that re-posts itself once a second with obj reduced by one. For
				// example, obj 3 shows 3, 2, 1 on a disabled send button, then obj 0 restores the
				// label and enables it. A non-Integer obj does nothing and leaves the button as it
				// was.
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
			case 6:

				mMyDialog.getToast(ChatroomSeparateActivity.this,
						getString(R.string.chatroom_res_tichuchatroom_nin)
								+ msg.obj
								+ getString(R.string.chatroom_res_banchat));
				// Each message 6 creates a new Timer without cancelling an earlier one, and only
				// message 7 cancels the latest. The task runs every 2000 ms after a 2000 ms delay
				// and lowers the stored ban time by 2 per tick. For example, a stored 10 goes 8,
				// 6, 4, 2, 0 over about ten seconds. A value that is empty, the text "null" or
				// already at or below zero is left unchanged.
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
						// A stored value that is not a number throws here inside the timer thread.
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
				// Writes "0" so any later read of BANCHATTIME sees no remaining ban.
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
			case 9:
				int giftItemCount = 1;
				try {
					// The body is expected to hold at least ten "@userid"-separated fields, with
					// the count in field 9. A missing field or a non-number keeps the default of
					// 1.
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
			case 22:
				// The message is queued only after its image at field 8 has loaded. If the load
				// fails or is cancelled, or field 8 is empty or absent, the message is dropped.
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
			case 23:
				String addHeadLine = (String) msg.obj;
				try {
					if (!TextUtils.isEmpty(addHeadLine)) {
						// The video view's count is set from the old total plus the new count
						// before the rank layout adds the same text. Reversing these two steps
						// would make the old total already include the addition. A non-numeric
						// value skips both steps.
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
					// The dialog needs fields 2 and 3, so bodies with fewer than four fields are
					// ignored.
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
			case 28:
				final ChatroomAnimTrailEntity mChatroomAnimTrailEntity = (ChatroomAnimTrailEntity) msg.obj;
				// Only type 1 with cartype 2, type 2 or type 3 is animated, and only when
				// carbimage is set. A numeric carbimage is loaded as an int resource id, and
				// anything else is loaded as a URL or path.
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
									// Top animations always play. Bottom animations play only
									// while chat type 100 is current and are otherwise dropped
									// once the image is loaded. The view is sized to the
									// drawable's intrinsic width and height.
									if (mChatroomAnimTrailEntity.isTopAnim) {
										mChatroomActivityHolder.single_gift_anim_iv
												.setBackgroundDrawable(drawable);
										RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
												drawable.getIntrinsicWidth(),
												drawable.getIntrinsicHeight());
										mChatroomActivityHolder.single_gift_anim_iv
												.setLayoutParams(param);
										// Raised so the top animation area draws above sibling
										// views.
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

	private PopularLoveLogic mPopularLoveLogic;

	class NetConnectivityChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every exception from these branches is swallowed, so a failing branch just stops
			// without any error.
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

						// lastActiveNetworkName is static and shared by all instances. The value
						// "networkName" marks that no network has been seen yet, so the first
						// event only records the network type. The chat room is rejoined and video
						// restarted only when the type really changes, for example from WIFI to
						// MOBILE, the new network is connected and the room was already joined.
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
						// No active network counts as disconnected, and the recorded network name
						// is kept.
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
					switch (state) {
					case TelephonyManager.CALL_STATE_IDLE:
						break;
					// Both off-hook and ringing release the player. An idle state does not restart
					// it here.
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
					reJoinChatRoom("2");
				} else if ("BROADCASTCHATROOM".equals(intent
						.getAction())) { // 进聊天室
					startChatroomSeparateService();

				} else if ("chatroom_message_notice".equals(intent.getAction())) {
					Bundle mBundle = intent.getExtras();
					if (mBundle != null) {
						String chatroom_type = mBundle
								.getString("chatroom_type");
						// Only notices for this room are handled. The body goes to the push logic
						// even when it is empty, but the private-message logic runs only when the
						// body is not empty.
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
						// The body is Base64 and decoded before it is parsed as FunctionItem JSON.
						jsonString = CommonData.getUidFromBase64(jsonString);
						Gson mGson = new Gson();
						FunctionItem mFunctionItem = mGson.fromJson(
								jsonString, FunctionItem.class);
						openFunction(mFunctionItem);
					}
				} else if ("sendexitroom_presence".equals(intent.getAction())) {
					String from = intent.getStringExtra("from");
					// The "from" value is expected to hold the user id in its second "@userid"
					// field and the room id before "@conference.". The page closes only when both
					// match the current user and room.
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
						String[] infoArray = jsonString.split(
								"@userid", -1);
						// With three or more fields and a non-empty field 2, field 2 is decoded as
						// Base64 JSON and its "specialdialogjson" value, or an empty string if
						// absent, is shown as a special dialog. Otherwise, fields 0 and 1 give the
						// plain dialog's title and text.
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

}
