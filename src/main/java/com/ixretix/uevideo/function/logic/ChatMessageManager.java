/*
 * Joins one XMPP chat room, queues every packet it receives, and routes each packet on a worker
 * thread to a public list, a private list or a host callback. The route depends on the leading
 * code of the body, which is split on "@userid". createMultiUserChat logs in on its own thread
 * when the connection is missing or unauthenticated, builds a nickname, joins, and registers
 * chatroomMessageListener; XMPP failures retry through reJoinChatRoom up to five times. The
 * listener and the worker share chatroomMessageQueue: the listener adds a packet and resumes the
 * worker, and the worker drains batches and suspends itself once the queue is empty. Locally made
 * notices enter the same path through sendLocalMsgToChatroom and carry the LOCALMESSAGE property,
 * which the own-message filters check.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.entity.RetentionEntity;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.gift.UyiRequestGiftList;
import com.ixretix.uevideo.http.entity.AboutBallon;
import com.ixretix.uevideo.http.entity.CroombyImRq;
import com.ixretix.uevideo.http.entity.GetDialogInfoEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.RedInfoEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.pic.UyiImageCacheHandler;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.UEUtil;
import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.ixretix.uevideo.xmpp.service.ChatMessageService;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**就是管理接收的消息处理
 */
public class ChatMessageManager {
	/**
	 * Host hooks for UI effects; ChatMsgManagerCallBack extends this interface, and that is the
	 * type the manager actually holds.
	 */
	public interface UiCallBack {

		/**
		 * Receives only the balloons whose "type" is "1", filtered out of a code "38" message.
		 */
		void setAwardBallonData(ArrayList<AboutBallon> messageBallonList);

		/**
		 * The flag comes from setPrivateMessageLogic, sendPrivatePublicChat or
		 * showGiftShuaBingScreen and tells the host whether to mark a private entry.
		 */
		void isShowPrivateChatRedDot(boolean isShow);

		/**
		 * handlerGiftImageCacheLogic passes bodys[14] as productionid, and passes the head sound
		 * URL taken from bodys[15] in the slot named roomid.
		 */
		void playGiftanimation(String body, JSONObject defineObj, Bitmap bitmap, GoodsListRsEntity entity, String productionid, String roomid);

		void connectMircPkState(int code,Object obj);

	}
	/**
	 * Maps one of the three CHATROOM_CONNECTION_* codes to a localized string wrapped in a white
	 * font tag. Any other code leaves message null, and string concatenation then appends the text
	 * null to the prefix.
	 */
	public void setPulicMessage(int code) {
		String message = null;
		switch (code) {
		case CHATROOM_CONNECTION_ROOM:
			String connection_room = MyApplicationProxy.getInstance().getApplication().getString(R.string.chatroom_res_connection_room);
			message = "<font color='#ffffff'>"+connection_room+"</font>";
			break;
		case CHATROOM_CONNECTION_ROOM_SUCCESS:
			String connection_room_success = MyApplicationProxy.getInstance().getApplication().getString(R.string.chatroom_res_connection_success);
			message = "<font color='#ffffff'>"+connection_room_success+"</font>";
			break;
		case CHATROOM_CONNECTION_ROOM_FAIL:
			String connection_room_fail = MyApplicationProxy.getInstance().getApplication().getString(R.string.chatroom_res_connection_fail);
			message = "<font color='#ffffff'>"+connection_room_fail+"</font>";
			break;
		default:
			break;
		}
		// The "-1" lead code sends the notice through the prompt branch of handlerChatroomMessage.
		// That branch does no duplicate check for "-1", so each notice is appended to the public
		// list.
		sendLocalMsgToChatroom("-1@userid" + message);
	}

	/** 创建聊天室 */
	public void createMultiUserChat(final String enterType) {
		// Reloads the login before the thread starts; a null result selects the visitor path
		// below. enterType "1" posts both the connecting and success notices, "3" posts only the
		// success notice, and any XMPP failure posts the failure notice.
		mLoginEntity = DB_CommonData.getLoginInfo(null);
		// Login and joining block on the network, so both run on a new thread rather than the
		// caller's.
		Thread thread = new Thread() {
			@Override
			public void run() {
				if ("1".equals(enterType)) {
					setPulicMessage(ChatMessageManager.CHATROOM_CONNECTION_ROOM);
					mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
				}
				try {
					if (null != mLoginEntity) {
						XMPPConnection xmppConnection = XmppManager.getInstance().getConnection();
						// Logs in again with the stored credentials when there is no connection or
						// it is not authenticated, before the room is joined.
						if (null == xmppConnection || (null != xmppConnection && !xmppConnection.isAuthenticated())) {
							RqLogic.getInstance().sendLogin(MyApplicationProxy.getInstance().getApplication(), mLoginEntity.userid, mLoginEntity.password);
						}
						// The nickname is built from the room, the login and the two levels from
						// the callback, and is reused later by changeMultiUserChatNickName.
						myNickName = ChatroomUtil.setEnterRoomName(roomid, mLoginEntity, mChatMsgManagerCallBack.getD_CLevel(), mChatMsgManagerCallBack.getD_BLevel());

					} else {
						XMPPConnection xmppConnection = XmppManager.getInstance().getConnection();
						if (null == xmppConnection || (null != xmppConnection && !xmppConnection.isAuthenticated())) {
							// Visitors log in with null credentials, and the connection is read
							// again afterwards so the one created by that login is used.
							RqLogic.getInstance().sendLogin(MyApplicationProxy.getInstance().getApplication(), null, null);
							xmppConnection = XmppManager.getInstance().getConnection();
						}
						if (null == xmppConnection) {
							// Throwing here sends the visitor path into the catch block, which
							// posts the failure notice and retries.
							throw new XMPPException("connection unavailable");
						}
						String visitor = MyApplicationProxy.getInstance().getApplication().getString(R.string.chatroom_res_visitor);
						// The default visitor name is the localized prefix plus two 4-character
						// random parts; a name given through setVisitorName replaces it entirely.
						visitor += CommonData.createRandom(false, 4) + CommonData.createRandom(true, 4);
						if (!TextUtils.isEmpty(mVisitorName)) {
							visitor = mVisitorName;
						}
						// Nickname fields are joined by "@userid": visitor name, connection id,
						// then the fixed values "0", "1", "0", "0".
						myNickName = visitor + "@userid" + xmppConnection.getConnectionID() + "@userid" + "0" + "@userid" + "1" + "@userid" + "0" + "@userid" + "0";
						// Records a visitor entry with type "3", rlevel "0", the room id or empty,
						// and a talent level defaulting to "0"; uid ends as "-1" whichever branch
						// runs.
						RetentionEntity entity = new RetentionEntity();
						if (null == xmppConnection) {
							entity.uid = "-1";
						} else {
							String connectionID = xmppConnection.getConnectionID();
							if (TextUtils.isEmpty(connectionID)) {
								entity.uid = "-1";
							} else {
								entity.uid = "-1";
							}
						}
						entity.rlevel = "0";
						entity.rid = TextUtils.isEmpty(roomid) ? "" : roomid;
						entity.tlevel = TextUtils.isEmpty(usertalentlevel) ? "0" : usertalentlevel;
						entity.type = "3";
						RetentionQueneLogic.getInstance().saveToDB(entity);
					}
					// With an empty roomid nothing is joined and resuleOfCreateChattRoom is not
					// called.
					if (!TextUtils.isEmpty(roomid)) {
						// getUserChat joins under myNickName; success is judged by isJoined, not
						// by an exception.
						muc = XmppManager.getInstance().getUserChat(roomid, myNickName);
						if (null != muc && muc.isJoined()) {
							// 聊天室连接成功
							connect_count = 0;
							if ("1".equals(enterType) || "3".equals(enterType)) {
								setPulicMessage(ChatMessageManager.CHATROOM_CONNECTION_ROOM_SUCCESS);
							}
							// The listener is attached only after a successful join; from then on
							// every room packet is fed into chatroomMessageQueue.
							muc.addMessageListener(chatroomMessageListener);
							mChatMsgManagerCallBack.resuleOfCreateChattRoom(true, enterType);
						} else {
							// 聊天室连接失败
							mChatMsgManagerCallBack.resuleOfCreateChattRoom(false, enterType);
						}
					}
				} catch (XMPPException e) {
					// Failure path: posts the failure notice and hands the current public list to
					// the host before any retry.
					setPulicMessage(ChatMessageManager.CHATROOM_CONNECTION_ROOM_FAIL);
					mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
					// Each retry starts another thread through reJoinChatRoom("1"), and they all
					// share connect_count. Example: after five failures in a row the count is 5,
					// so a sixth failure posts the notice but does not retry.
					if (connect_count < CONNECT_COUNT_MAX) {
						connect_count++;
						reJoinChatRoom("1");
					}
				}
			}
		};
		thread.start();
	}

	/** 聊天室信息监听线程 */
	private class ChatroomMessageThread implements Runnable {

		/**
		 * Cleared by stop; the run loop returns once it sees false.
		 */
		private boolean mRunning;
		/**
		 * While true, the run loop blocks in wait() until resume or stop notifies it.
		 */
		private boolean mWaiting;
		private Thread mThread;
		private String mType;

		/**
		 * Creates the thread without starting it; mType "1" is the only value that execute acts
		 * on.
		 */
		public ChatroomMessageThread(String type) {
			super();
			mRunning = false;
			mWaiting = false;
			mType = type;
			mThread = new Thread(this);
		}

		/**
		 * mRunning is set before the thread starts so the first loop check does not return at
		 * once.
		 */
		public void start() {
			mRunning = true;
			mThread.start();
		}

		/**
		 * Only sets the flag; a batch already running finishes, and the loop blocks at its next
		 * check.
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
		 * Clears the flag and wakes a waiting loop; the listener calls this after each packet it
		 * enqueues.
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
		 * Notifies as well, so a loop blocked in wait() wakes, sees mRunning false and returns.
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
			// Flags are read under the lock, but execute runs outside it, so suspend, resume and
			// stop callers never wait for a batch. While not suspended the loop keeps calling
			// execute, and each pass sleeps 50 ms in handlerMulitChatroomMessage.
			while (true) {
				try {
					synchronized (this) {
						if (!mRunning) {
							return;
						}
						if (mWaiting) {
							// wait releases the monitor; an interrupt is printed and the loop
							// simply goes round again.
							wait();
						}
					}
					execute();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		private void execute() {
			// Checks the flags again, because stop or suspend may land between releasing the lock
			// and this call.
			if (!mRunning || mWaiting) {
				return;
			}

			if ("1".equals(mType)) {
				handlerMulitChatroomMessage();
			}
		}
	}

	/** 处理信息 */
	private void handlerMulitChatroomMessage() {
		// Guard against overlapping batches; the flag stays true until the end of this method.
		if (isChatroomMessageRun) {
			return;
		} else {
			isChatroomMessageRun = true;
		}
		try {
			// The 50 ms pause lets packets pile up so one drain takes several, and it also paces
			// the loop while the queue is empty.
			Thread.sleep(50);
		} catch (InterruptedException e) {
		}
		final int size = chatroomMessageQueue.size();
		// With an empty queue nothing is drained and the worker is not suspended, so it keeps
		// polling until a batch ends with an empty queue.
		if (size > 0) {
			ArrayList<Message> batchData = new ArrayList<Message>();
			// drainTo moves every queued packet into the batch in arrival order, leaving the queue
			// empty for new arrivals.
			chatroomMessageQueue.drainTo(batchData);
			for (int j = 0; j < batchData.size(); j++) {
				Message message = batchData.get(j);
				// 在其中做消息处理
				handlerChatroomMessage(message);
			}
			if(chatroomMessageQueue.size()>0){
				// isChatroomMessageRun is still true here, so this call returns at once; the
				// effect is that the worker stays unsuspended and the run loop handles the new
				// packets on its next pass.
				handlerMulitChatroomMessage();
			}else{
				if(null!=mMessageThread){
					// Nothing is left, so the worker sleeps until the listener resumes it.
					mMessageThread.suspend();
				}
			}
		}
		isChatroomMessageRun = false;
	}
	/** 处理信息 */
	private void handlerChatroomMessage(Message message) {
		// The body is the only part of the packet that is parsed; routing and every field come
		// from it.
		final String body = message.getBody();
		UEUtil.showUELog("ChatMessageManager", "body=========" + body);
		// The limit of -1 keeps trailing empty fields so indexes stay fixed; for example
		// "0@userid@userid" gives ["0", "", ""].
		String[] bodys = body.split("@userid", -1);
		// Each code block below is a separate if, so one body can match several, for example "11"
		// and "15". Any exception, such as an index beyond the fields or bad JSON, is caught at
		// the end and skips the remaining blocks and handlerConnMircMessage.
		try {
			// 大红包
			if ("22".equals(bodys[0])
					|| "9922".equals(bodys[0])
					|| "28".equals(bodys[0])
					|| "9928".equals(bodys[0])
					|| "47".equals(bodys[0])
					|| "9947".equals(bodys[0])) {
				// Every such body with more than two fields goes to the public list. Codes "22"
				// and "28" map to types "5" and "6" and open by knock; "47" maps to "7" and is
				// only added.
				if (bodys.length > 2) {
					mPublicMessageList.add(body);
					mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
					RedInfoEntity redInfo = new RedInfoEntity();
					boolean isKnockOpen = true;
					if("22".equals(bodys[0])||"9922".equals(bodys[0])){
						redInfo.type = "5";
						isKnockOpen = true;
					}else if("28".equals(bodys[0])||"9928".equals(bodys[0])){
						redInfo.type = "6";
						isKnockOpen = true;
					}else if("47".equals(bodys[0])||"9947".equals(bodys[0])){
						redInfo.type = "7";
						isKnockOpen = false;
					}
					// From 13 fields up, bodys[12] is decoded by getUidFromBase64 into JSON that
					// supplies "time" and "specialdialogjson"; a missing key yields an empty
					// string.
					if (bodys.length > 12) {
						String json = CommonData.getUidFromBase64(bodys[12]);
						JSONObject jObtect = new JSONObject(json);
						String specialdialogjson = "";
						if (jObtect.has("specialdialogjson")) {
							specialdialogjson = jObtect.getString("specialdialogjson");
						} else {
							specialdialogjson = "";
						}
						String time = "";
						if (jObtect.has("time")) {
							time = jObtect.getString("time");
						} else {
							time = "";
						}
						redInfo.time = time;
						redInfo.username = bodys[1];
						redInfo.userid = bodys[2];
						redInfo.talentlevel = bodys[3];
						redInfo.richlevel = bodys[4];
						redInfo.role = bodys[5];
						redInfo.headiconurl = bodys[6];
						redInfo.sign = bodys[7];
						redInfo.content = bodys[11];
						// A dialog JSON that Gson parses to non-null opens the H5 dialog;
						// otherwise the knock flag chooses between showKnockRedenvelopes and
						// onlyAddRedEnvlable.
						if (!TextUtils.isEmpty(specialdialogjson)) {
							Gson gson = new Gson();
							redInfo.dialog_key = gson.fromJson(specialdialogjson, GetDialogInfoEntity.class);
							if (null != redInfo.dialog_key) {
								mChatMsgManagerCallBack.showH5RedEnvelopDialog(redInfo);
							} else {
								if (isKnockOpen) {
									mChatMsgManagerCallBack.showKnockRedenvelopes(body, false);
								} else {
									mChatMsgManagerCallBack.onlyAddRedEnvlable(redInfo);
								}
							}
						} else {
							if (isKnockOpen) {
								mChatMsgManagerCallBack.showKnockRedenvelopes(body, false);
							} else {
								mChatMsgManagerCallBack.onlyAddRedEnvlable(redInfo);
							}
						}
					} else {
						// With fewer than 13 fields no RedInfoEntity is filled, so only knock
						// types are shown and a type "7" body only reaches the public list.
						if (isKnockOpen) {
							mChatMsgManagerCallBack.showKnockRedenvelopes(body, false);
						}
					}
				}
			}
			// 鲜花
			if ("17".equals(bodys[0])) {
				// Code "17" requires a numeric, non-zero count in bodys[6]. The public list skips
				// it when fields 3, 4, 5 and 7 are "0", "1", "0", "0", or when bodys[2] is
				// "00000".
				if (!TextUtils.isEmpty(bodys[6]) && CommonData.isNumeric(bodys[6]) && CommonData.isNumeric(bodys[6]) && !"0".equals(bodys[6])) {

					mChatMsgManagerCallBack.messageFromOpenFire(17, -1, bodys[6]);
					// 在表格的列表中显示
					if(!("0".equals(bodys[3])&&"1".equals(bodys[4])&&"0".equals(bodys[5])&&"0".equals(bodys[7]))){
						if(!"00000".equals(bodys[2])){
							mPublicMessageList.add(body);
							mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
						}
					}
					
				}
			}
			// 礼物
			if ("5".equals(bodys[0])
					|| "995".equals(bodys[0])
					|| "4".equals(bodys[0])
					|| "994".equals(bodys[0])) {
				
				// Final copies so the anonymous image callback can use them.
				final String[] bodysF = bodys;
				final Message messageF = message;
				// bodys[14] is the product id looked up in the gift list. Processing continues in
				// handlerGiftImageCacheLogic once the gift image is ready; an unknown id reports
				// (5, 0, null) and adds nothing to the lists.
				GoodsListRsEntity goodsListRsEntity = UyiRequestGiftList.getGiftList().get(bodys[14]);
				final GoodsListRsEntity entity=goodsListRsEntity;
				if (goodsListRsEntity != null) {
					UyiImageCacheHandler.getInstance(activity).handlerGiftImage(goodsListRsEntity.pburl,
							new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
								@Override
								public void getDrawable(Drawable drawable) {
									// The loaded drawable is cast to BitmapDrawable to obtain the
									// bitmap given to the animation.
									BitmapDrawable bd = (BitmapDrawable) drawable;
									
									handlerGiftImageCacheLogic(body, bodysF, messageF, entity, bd.getBitmap(), true);
								}
							});
				} else {
					mChatMsgManagerCallBack.messageFromOpenFire(5, 0, null);
				}
			}
			// 收鲜花以及提示信息
			if ("-1".equals(bodys[0])
					|| "99-1".equals(bodys[0])
					|| "0".equals(bodys[0])
					|| "990".equals(bodys[0])
					|| "3".equals(bodys[0])
					|| "993".equals(bodys[0])
					|| "11".equals(bodys[0])
					|| "9911".equals(bodys[0])
					|| "12".equals(bodys[0])
					|| "9912".equals(bodys[0])
					|| "14".equals(bodys[0])
					|| "9914".equals(bodys[0])) {

				// Only "0" and "990" are checked for duplicates, and only against the single
				// previous body. A, A shows once, while A, B, A shows all three.
				boolean isCopy = false;
				if (("0".equals(bodys[0])
						|| "990".equals(bodys[0]))) {
					if (body.equals(lastPublicMessage)) {
						isCopy = true;
					} else {
						lastPublicMessage = body;
					}
				}
				// The user's own chat is shown only from the locally injected copy that carries
				// LOCALMESSAGE; the server echo of the same text is dropped.
				if (null != mLoginEntity && bodys.length > 2 && ("0".equals(bodys[0]) || "990".equals(bodys[0]))) {
					// 本人发的公聊信息,该公聊消息用户本人id和本地保存的id用户id相同
					if (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)) {
						if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE)) && !isCopy) {
							mPublicMessageList.add(body);
							mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
						}
					} else {
						if (!isCopy) {
							mPublicMessageList.add(body);
							mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
						}
					}

				} else {
					// 其他消息
					if (!isCopy) {
						mPublicMessageList.add(body);
						mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
					}
				}

			}
			if (("6".equals(bodys[0]) || "996".equals(bodys[0]))
					|| ("7".equals(bodys[0]) || "997".equals(bodys[0]))) {
				// Codes "6"/"996" and "7"/"997" sent by the user go to the private list only as
				// local copies. Otherwise only "7"/"997" addressed to the reader is kept: a
				// visitor is matched by connection id in bodys[8], a logged-in user by bodys[8] or
				// the stealth id in bodys[12].
				if (null != mLoginEntity && bodys.length > 2 && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))
						&& (("6".equals(bodys[0]) || "996".equals(bodys[0]))
						|| ("7".equals(bodys[0]) || "997".equals(bodys[0])))) {
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
						setPrivateMessageLogic(body,true);
					}
				} else {
					if (null == mLoginEntity) {
						XMPPConnection xmppConnection = XmppManager.getInstance().getConnection();
						if (null != xmppConnection && ("7".equals(bodys[0]) || "997".equals(bodys[0]))) {
							if (bodys.length >= 9) {
								if (bodys[8].equals(xmppConnection.getConnectionID())) {
									
									setPrivateMessageLogic(body,true);
								}
							}
						}
					} else if (null != mLoginEntity && ("7".equals(bodys[0]) || "997".equals(bodys[0]))) {
						if (bodys.length >= 13) {
							if (bodys[8].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid)) {
								
								setPrivateMessageLogic(body,true);
							}
						}
					}
				}
			}
			if ("13".equals(bodys[0]) || "9913".equals(bodys[0])) {
				// bodys[8] picks the target: "0" or "show0" private only, "1" or "show1" both, "2"
				// or "show2" public only. Any other value, or fewer than 9 fields, keeps public
				// only.
				boolean isPrivate = false;
				boolean isPublic = true;
				if (bodys.length >= 9) {
					if ("0".equals(bodys[8]) || "show0".equals(bodys[8])) {
						isPrivate = true;
						isPublic = false;
					}
					if ("1".equals(bodys[8]) || "show1".equals(bodys[8])) {
						isPrivate = true;
						isPublic = true;
					}
					if ("2".equals(bodys[8]) || "show2".equals(bodys[8])) {
						isPrivate = false;
						isPublic = true;
					}
				}
				// A private copy is added only when the user is the sender in bodys[2] or the
				// stealth id in bodys[6].
				if (null != mLoginEntity && bodys.length >= 7 && (mLoginEntity.userid.equals(bodys[2]) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) {
					// 本人的消息,显示私聊
					if (isPrivate) {
						setPrivateMessageLogic(body,false);
					}
				}
				if (isPublic) {
					mPublicMessageList.add(body);
					mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
				}
			}
			// 用户信息变更
			if ("16".equals(bodys[0]) || "9916".equals(bodys[0])) {
				mPublicMessageList.add(body);
				mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
				// bodys[7] picks which level changed and bodys[8] holds the new value. "1" (rich
				// level) matches the user in bodys[2]/bodys[6]; "2" and "3" match in
				// bodys[10]/bodys[14].
				if ("1".equals(bodys[7])) {
					if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid) && (mLoginEntity.userid.equals(bodys[2]) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) {
						// 本人等级变更，更新本地登录信息
						setPrivateMessageLogic(body,false);
						mLoginEntity.richeslevel = bodys[8];
						LoginService lService = new LoginService();
						// The login is saved first because changeMultiUserChatNickName reloads it
						// from the database; without the save the nickname would keep the old
						// level.
						lService.saveOrUpdateLoginInfo(mLoginEntity);
						changeMultiUserChatNickName();
						// Only a rich-level change reports enter type "4" to the host.
						mChatMsgManagerCallBack.isEnterRoomEnterType("4");
					}
				} else if ("2".equals(bodys[7])) {

					if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid) && (mLoginEntity.userid.equals(bodys[10]) || ChatroomUtil.isRealUserToStealth(bodys[14], mLoginEntity.userid))) {
						// 本人等级变更，更新本地登录信息
						setPrivateMessageLogic(body,false);
						mLoginEntity.talentlevel = bodys[8];
						LoginService lService = new LoginService();
						lService.saveOrUpdateLoginInfo(mLoginEntity);
						changeMultiUserChatNickName();
					}
				} else if ("3".equals(bodys[7])) {
					if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid) && (mLoginEntity.userid.equals(bodys[10]) || ChatroomUtil.isRealUserToStealth(bodys[14], mLoginEntity.userid))) {
						// 本人等级变更，更新本地登录信息
						setPrivateMessageLogic(body,false);
						mLoginEntity.experiencelevel = bodys[8];
						LoginService lService = new LoginService();
						lService.saveOrUpdateLoginInfo(mLoginEntity);
						changeMultiUserChatNickName();
					}
				}
			}
			if ("11".equals(bodys[0]) || "9911".equals(bodys[0])) {
				// The host is told about code "11" only when the user is the target in bodys[8] or
				// bodys[12]; the same body also reached the public list through the prompt branch
				// above.
				if (null != mLoginEntity && (mLoginEntity.userid.equals(bodys[8]) || ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid))) {
					mChatMsgManagerCallBack.messageFromOpenFire(11, -1, bodys[1]);
				}
			}
			
			// 抢麦
			if ("12".equals(bodys[0]) || "9912".equals(bodys[0])) {
				if (null != mLoginEntity && (mLoginEntity.userid.equals(bodys[8]) || ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid))) {
					mChatMsgManagerCallBack.messageFromOpenFire(12, -1, bodys[1]);
					setPrivateMessageLogic(body,false);
				}
			}
			if ("15".equals(bodys[0]) || "9915".equals(bodys[0])) {
				// The own-message test also requires "15", so a "9915" takes the else branch and
				// is appended to the public list without a callback.
				if (null != mLoginEntity && bodys.length > 2 && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)) && "15".equals(bodys[0])) {
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
						if ("15".equals(bodys[0])) {
							mChatMsgManagerCallBack.messageFromOpenFire(15, -1, body);
						}
						mPublicMessageList.add(body);
						mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
					}

				} else {
					if ("15".equals(bodys[0])) {
						mChatMsgManagerCallBack.messageFromOpenFire(15, -1, body);
					}
					mPublicMessageList.add(body);
					mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
				}
			}
			if ("15".equals(bodys[0])) {
				if (null != mLoginEntity) {
					// When the room id equals the user's id, "15" also goes to the private list
					// and notifies again, so the room's owner can get two callbacks for one
					// message.
					if (roomid.equals(mLoginEntity.userid)) {
						mChatMsgManagerCallBack.messageFromOpenFire(15, -1, body);
						mPrivateMessageList.add(body);
						mChatMsgManagerCallBack.setPrivateMessageList(mPrivateMessageList);
					}
				}
			}
			if ("18".equals(bodys[0]) || "9918".equals(bodys[0])) {
				Bitmap bitmap = null;
				// bodys[8] is an image URL. A copy already in the memory cache lets the body show
				// at once; otherwise it is loaded on the UI thread and added after load success or
				// failure, so it can appear after later messages.
				if (bodys.length > 8 && !KOStringUtil.getInstance().isNull(bodys[8])) {
					// The memory cache is keyed by the file name derived from the URL, matching
					// what ImageLoader stored.
					bitmap = mImageLoader.getMemoryCache().get(UyiImageCacheHandler.getFileName(bodys[8]));
					if (bitmap != null) {
						mPublicMessageList.add(body);
						mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
					} else {
						if (bodys.length > 8 && !KOStringUtil.getInstance().isNull(bodys[8])) {
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									mImageLoader.loadImage(bodys[8], mOptions, new SimpleImageLoadingListener() {
										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											super.onLoadingComplete(imageUri, view, loadedImage);
											mPublicMessageList.add(body);
											mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
										}

										@Override
										public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
											mPublicMessageList.add(body);
											mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
										}
									});
								}
							});
						}
					}
				} else {
					mPublicMessageList.add(body);
					mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
				}
				// The car path in bodys[9] is reported on its own, and then a map with the guard
				// URL from bodys[5] and the guard path from bodys[10]. The map is sent even when
				// both fields are empty.
				if (bodys.length > 9) {
					String carPath = null;
					String guardPath = null;
					HashMap<String, String> hashMap = new HashMap<String, String>();
					if (bodys.length > 9 && !KOStringUtil.getInstance().isNull(bodys[9])) {
						carPath = bodys[9];
						mChatMsgManagerCallBack.messageFromOpenFire(18, 1, carPath);
						hashMap.put("carpath", carPath);
					}
					if (bodys.length > 10 && !KOStringUtil.getInstance().isNull(bodys[10])) {
						guardPath = bodys[10];
						hashMap.put("guardUrl", bodys[5]);
						hashMap.put("guardpath", guardPath);

					}
					mChatMsgManagerCallBack.messageFromOpenFire(18, 1, hashMap);
				}
				// A body with 13 or more fields can trigger four code-18 callbacks: car path, map,
				// the whole array and the animation info from bodys[12].
				if(bodys.length > 11){
					mChatMsgManagerCallBack.messageFromOpenFire(18, 1, bodys);
				}
				if(bodys.length > 12){
					HashMap<String,String> hashAnimMap = new HashMap<String,String>();
					hashAnimMap.put("animinfolist", bodys[12]);
					mChatMsgManagerCallBack.messageFromOpenFire(18, 1, hashAnimMap);
				}
			}
			// Codes "20" and "21" go only to the private list, without the red dot.
			if ("20".equals(bodys[0])) {
				setPrivateMessageLogic(body,false);
			}
			if ("21".equals(bodys[0])) {
				setPrivateMessageLogic(body,false);
			}
			if ("23".equals(bodys[0])
					|| "9923".equals(bodys[0])) {
				// The user's own "23" is shown in both lists only as a local copy; anyone else's
				// goes to the public list only.
				if (null != mLoginEntity && bodys.length > 2 && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) {
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
						mPublicMessageList.add(body);
						mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
						setPrivateMessageLogic(body,false);
					}
				} else {
					mPublicMessageList.add(body);
					mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
				}
			}
			if ("24".equals(bodys[0])
					|| "9924".equals(bodys[0])) {
				if (null != mLoginEntity && bodys.length > 2 && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) {
					setPrivateMessageLogic(body,false);
				}

				// bodys[13] decodes to JSON. A "type" of "1" reports code 14 with bodys[1] and
				// shows the body, and a "roomid" equal to this room shows it again and reports 24
				// with the JSON object, so one body can appear twice.
				if (bodys.length > 13 && !TextUtils.isEmpty(bodys[13])) {
					String json = CommonData.getUidFromBase64(bodys[13]);
					if (!TextUtils.isEmpty(json)) {
						JSONObject uidObejct = new JSONObject(json);
						if (!TextUtils.isEmpty(roomid)) {
							String controlid = "";
							if (uidObejct.has("roomid")) {
								controlid = uidObejct.getString("roomid");
							}
							String type="";
							if(json.contains("type")){
								type=uidObejct.getString("type");
							}
							if("1".equals(type)){
								mChatMsgManagerCallBack.messageFromOpenFire(14, -1, bodys[1]);
								mPublicMessageList.add(body);
								mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
							}
							if (roomid.equals(controlid)) {
								mPublicMessageList.add(body);
								mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
								mChatMsgManagerCallBack.messageFromOpenFire(24, -1, uidObejct);
							}
						}
					}
				}
			}
			if ("27".equals(bodys[0])
					|| "9927".equals(bodys[0])) {
				mPublicMessageList.add(body);
				mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
				String guardPath = null;
				// Needs at least 18 fields; the guard map takes its URL from bodys[5] and its path
				// from bodys[17].
				if (bodys.length > 17 && !TextUtils.isEmpty(bodys[17])) {
					guardPath = bodys[17];
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("guardUrl", bodys[5]);
					hashMap.put("guardpath", guardPath);
					mChatMsgManagerCallBack.messageFromOpenFire(27, -1, hashMap);
				}
			}
			if ("29".equals(bodys[0])
					|| "9929".equals(bodys[0])) {
				if (bodys.length > 1) {
					mPublicMessageList.add(body);
					mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
				}
				// bodys[2] decodes to JSON. With "type" "1", a non-empty "acount" is reported as
				// code 29 only when "a" equals this room id.
				if (bodys.length > 2) {
					String json = CommonData.getUidFromBase64(bodys[2]);
					JSONObject uidObejct = new JSONObject(json);
					String type="";
					if( uidObejct.has("type")){
						type=uidObejct.getString("type");
					}
					if("1".equals(type)){
						String controlid = "";
						String controlnum = "";
						if (uidObejct.has("a")) {
							controlid = uidObejct.getString("a");
						}
						if (uidObejct.has("acount")) {
							controlnum = uidObejct.getString("acount");
						}
						if (!TextUtils.isEmpty(controlid) && !TextUtils.isEmpty(controlnum) && controlid.equals(roomid)) {
							mChatMsgManagerCallBack.messageFromOpenFire(29, -1, controlnum);
						}
					}
				}
			}
			if ("30".equals(bodys[0])
					|| "9930".equals(bodys[0])) {
				mChatMsgManagerCallBack.messageFromOpenFire(30, -1, body);
			}
			if ("32".equals(bodys[0])
					|| "9932".equals(bodys[0])) {
				mPublicMessageList.add(body);
				mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
				if (null != mLoginEntity) {
					if ((!KOStringUtil.getInstance().isNull(mLoginEntity.userid)) && (mLoginEntity.userid.equals(bodys[2]) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) {
						setPrivateMessageLogic(body,false);
					}

				}
			}
			if ("33".equals(bodys[0])) {
				mPublicMessageList.add(body);
				mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
			}
			// 在表格的列表中显示
			if ("35".equals(bodys[0]) || "9935".equals(bodys[0])) {
				mPublicMessageList.add(body);
				mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
			}
			// 在表格的列表中显示
			if ("36".equals(bodys[0])) {
				if (bodys.length >= 10) {
					mChatMsgManagerCallBack.connMircPkMessage(body,bodys);
					mPublicMessageList.add(body);
					mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
				}
			}
			if ("37".equals(bodys[0])) {
				if (bodys.length >= 7) {
					mChatMsgManagerCallBack.messageFromOpenFire(37, -1, bodys);
				}
			}
			// 气球结果，筛选中奖的气球
			if ("38".equals(bodys[0])) {
				// bodys[3] is a JSON array of balloons for the user in bodys[2]. Example:
				// [{"type":"1","newsign":"x"},{"type":"0"}] yields a one-item award list. A
				// non-empty array yields a callback even when no balloon has type "1".
				if (bodys.length >= 4) {
					if (null != mLoginEntity && !TextUtils.isEmpty(bodys[2]) && bodys[2].equals(mLoginEntity.userid)) { 
                        if (!TextUtils.isEmpty(bodys[3])) {
                        	ArrayList<AboutBallon> messageBallonList = new ArrayList<AboutBallon>();
                            JSONArray jsonArray = new JSONArray(bodys[3]);
                            for (int i=0;i<jsonArray.length();i++) {
                            	AboutBallon aboutBallon = new AboutBallon();
                            	JSONObject object = jsonArray.getJSONObject(i);
                            	String type = object == null ? "" : (object.has("type") ? object.getString("type") : "");
                            	String newsign = object == null ? "" : (object.has("newsign") ? object.getString("newsign") : "");
                            	aboutBallon.type = type;
                            	aboutBallon.newsign = newsign;
                            	messageBallonList.add(aboutBallon);
                            }
                            if (messageBallonList.size() > 0) {
                            	ArrayList<AboutBallon> awardList = new ArrayList<AboutBallon>();
                            	for (AboutBallon ballon:messageBallonList) {
                            		if ("1".equals(ballon.type)) {
                            			awardList.add(ballon);
                            		}
                            	}
                            	mChatMsgManagerCallBack.setAwardBallonData(awardList);
                            }
                        }
					}
				}
			}
			if ("40".equals(bodys[0])) {
				if (null != mLoginEntity && !TextUtils.isEmpty(mLoginEntity.userid)) {
					// Code "40" is passed on only when bodys[1] is the logged-in user's id.
					if (mLoginEntity.userid.equals(bodys[1])) {
						mChatMsgManagerCallBack.messageFromOpenFire(40, -1, bodys[2]);
					}
				}
			}
			if ("41".equals(bodys[0])) {
				if (body.length() > 1) {
					mChatMsgManagerCallBack.messageFromOpenFire(41, -1, bodys[1]);
				}
			}
			if ("45".equals(bodys[0])) {
				// Code "45" is passed on only when bodys[1] names this room.
				if (!TextUtils.isEmpty(roomid) && (roomid.equals(bodys[1]))) {
					mChatMsgManagerCallBack.messageFromOpenFire(45, -1, bodys);
				}
			}
			if ("46".equals(bodys[0])) {
				mChatMsgManagerCallBack.messageFromOpenFire(46, -1, bodys);
			}
			if ("52".equals(bodys[0])) {
				mChatMsgManagerCallBack.messageFromOpenFire(52, -1, bodys);
			}
			if ("50".equals(bodys[0])) {
				mPublicMessageList.add(body);
				mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
			}

			if ("53".equals(bodys[0])) {
				if (bodys.length > 0) {
					// bodys[1] decodes to JSON. A non-empty "privateandroid" adds the body to the
					// private list without the red dot, and a non-empty "publicandroid" adds it to
					// the public list.
					String json = CommonData.getUidFromBase64(bodys[1]);
					JSONObject uidObejct = new JSONObject(json);
					if(null != json){
						String privateMessage = "";
						if (uidObejct.has("privateandroid")) {
							privateMessage = uidObejct.getString("privateandroid");
						}
						String pushMessage = "";
						if (uidObejct.has("publicandroid")) {
							pushMessage = uidObejct.getString("publicandroid");
						}
						if (!TextUtils.isEmpty(privateMessage)) {
							sendPrivatePublicChat(body, false);
						}
						if (!TextUtils.isEmpty(pushMessage)) {
							mPublicMessageList.add(body);
							mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
						}	
					}
				
				}
			}
			if ("54".equals(bodys[0])) {
				mChatMsgManagerCallBack.messageFromOpenFire(54, -1, bodys);
			}
			if ("200".equals(bodys[0])) {
				// Code "200" is shown only when injected locally; the same code arriving from the
				// server is ignored.
				if(ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))){
					mPublicMessageList.add(body);
					mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
				}
			}
			// Every body that got this far without an exception also goes to the host, together
			// with its split fields.
			mChatMsgManagerCallBack.handlerConnMircMessage(message,bodys);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handlerGiftImageCacheLogic(String body, String[] bodys, Message message,GoodsListRsEntity entity, Bitmap bitmap, boolean ispublic) {
		// The count comes from bodys[13] and falls back to 1 when the field is missing or not a
		// number; "10" gives 10 and "x" gives 1.
		int giftcount=1;
		if(bodys.length>13){
			try{
				giftcount=Integer.parseInt(bodys[13]);
			}catch(Exception e){
				giftcount=1;
			}
		}
		// false only when this room id is set and differs from bodys[8]; animations play only for
		// gifts sent in this room.
		boolean sameroom=true;
		if(bodys.length>8){
			if(!TextUtils.isEmpty(roomid)){
				if(roomid.equals(bodys[8])){
					sameroom=true;
				}else{
					sameroom=false;
				}
			}
        }
		String headSoundUrl="";
		// bodys[15] is split on "@zz": part 2 is the head sound URL and part 3 the custom
		// animation JSON. Example: "a@zzb@zzc@zz{...}" gives headSoundUrl "c".
		if(bodys.length>=16){
			String[] act=bodys[15].split("@zz",-1);
			if(act.length>2){
				headSoundUrl=act[2];
			}
		}
		JSONObject defineObj=null;
		if(body.contains("isdefineanim")){
			try {
				if(bodys.length>=16){
					JSONObject jsonObject=new JSONObject(bodys[15].split("@zz",-1)[3]);
					 defineObj=jsonObject;
				}
			} catch (JSONException e) {
				defineObj=null;
				e.printStackTrace();
			}
		}
		
		// The user's own gifts are handled only from the local copy; gifts from others are handled
		// on arrival.
		if (null != mLoginEntity && bodys.length > 2 && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)) && ("5".equals(bodys[0]) || "995".equals(bodys[0]) || "4".equals(bodys[0]) || "994".equals(bodys[0]))) {
				if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
					// 在表格的列表中显示
					if(ispublic){
						// ispublic is true from the receive path, so the gift is shown with either
						// the repeat effect or a single entry.
						handlerGiftFoldLogic(body, giftcount);
					}
					if(bodys.length>=9){
						if(roomid.equals(bodys[8])){
							this.updateTopLineCount(entity, bodys);
						}
					}
					// The animation plays only when the "giftSpecialEffect" preference is "1".
					final String isExistGiftSpecialEffect=mSave.getParameterSharePreference("giftSpecialEffect");
					
					// Creates the service again if it has been set to null.
					mGoodsListService=mGoodsListService==null?new GoodsListService():mGoodsListService;
					if (bodys.length > 14 && sameroom) {
						if("1".equals(isExistGiftSpecialEffect)){
							// Details for the animation come from the database service, while the
							// entity from the gift list supplied the image.
							GoodsListRsEntity giftInfo = mGoodsListService.getGoodsByProductid(bodys[14]);
							mChatMsgManagerCallBack.playGiftanimation(body, defineObj, bitmap, giftInfo,bodys[14],headSoundUrl);
						}
					}
				}
		} else {
			if(ispublic){
				handlerGiftFoldLogic(body, giftcount);
			}
			if(bodys.length>=9){
				if(roomid.equals(bodys[8])){
					this.updateTopLineCount(entity, bodys);
				}
			}
			final String isExistGiftSpecialEffect=mSave.getParameterSharePreference("giftSpecialEffect");
			
				mGoodsListService=mGoodsListService==null?new GoodsListService():mGoodsListService;
				if (bodys.length > 14 && sameroom) {
					if("1".equals(isExistGiftSpecialEffect)){
						GoodsListRsEntity giftInfo = mGoodsListService.getGoodsByProductid(bodys[14]);
						mChatMsgManagerCallBack.playGiftanimation(body, defineObj,bitmap, giftInfo, bodys[14],headSoundUrl);
					}
				}
		}
		// Gifts whose sgifttype is "2" in this room report (5, 1, null), but only for logged-in
		// users.
		if (null != mLoginEntity  &&  ("2".equals(entity.sgifttype))) {
			if(roomid.equals(bodys[8])){
				mChatMsgManagerCallBack.messageFromOpenFire(5, 1, null);
			}
		}
	}
	/**处理礼物普通刷屏逻辑
	 */
	private void handlerGiftFoldLogic(String body, int giftcount) {
		// "0" shows a single entry; "1", null and any other value use the repeat effect.
		if("1".equals(ChatMessageManager.KEY_ROOMGIFTSPECIAL)){
			showGiftShuaBingScreen(body, giftcount);
		}else if("0".equals(ChatMessageManager.KEY_ROOMGIFTSPECIAL)){
			showGiftFoldScreen(body);
		}else{
			showGiftShuaBingScreen(body, giftcount);
		}
		
	}

	/** 普通刷屏逻辑
	 * @param body
	 */
	private void showGiftFoldScreen(String body) {
		// One public entry. The private list also gets it when the user is the recipient in
		// bodys[8] or the stealth id in bodys[12].
		String[] bodys = body.split("@userid", -1);
		mPublicMessageList.add(body);
		mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
		if(null!=mLoginEntity){
			if (mLoginEntity.userid.equals(bodys[8]) || ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid)) {
				mPrivateMessageList.add(body);
				mChatMsgManagerCallBack.setPrivateMessageList(mPrivateMessageList);
			}
		}
		
	}

	/** 刷屏特效
	 * @param body
	 */
	private void showGiftShuaBingScreen(String body, int giftcount) {
		String[] bodys = body.split("@userid", -1);
		
		// Walks the thresholds in ChatroomUtil.mGiftCount and stops at the first one above
		// giftcount, adding one public entry per threshold passed with the threshold appended as a
		// field. With thresholds 1, 10, 30 and a count of 15, two entries are added.
		for(int i=0;i<ChatroomUtil.mGiftCount.length;i++){
			if(ChatroomUtil.mGiftCount[i]<=giftcount){
				if(!isRunShowChatMessage){
					// Returning here also skips the private-list step below.
					return;
				}
				mPublicMessageList.add(body+"@userid"+ChatroomUtil.mGiftCount[i]);
				mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
				//显示出最终效果
				try {
					// The 100 ms pause runs on the worker thread, so later packets wait behind the
					// whole effect.
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}else{
				break;
			}
		}
		
		if(null!=mLoginEntity){
			if (mLoginEntity.userid.equals(bodys[8]) || ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid)) {
				mPrivateMessageList.add(body);
				mChatMsgManagerCallBack.setPrivateMessageList(mPrivateMessageList);
				// The red dot is requested only if the body text contains the user's id.
				if(body.contains(mLoginEntity.userid)){
					mChatMsgManagerCallBack.isShowPrivateChatRedDot(true);
				}
			}
		}
	}
	private void updateTopLineCount(GoodsListRsEntity entity, String[] bodys) {
		// A gift with sgifttype "1" reports its count from bodys[13] as (5, 2, count); callers use
		// this only for gifts sent in this room.
		if("1".equals(entity.sgifttype)){
			if(!TextUtils.isEmpty(bodys[13])){
				mChatMsgManagerCallBack.messageFromOpenFire(5, 2, bodys[13]);
			}
		}
	}

	/** 重连聊天室 */
	public void resetMultiUserChat(final String enterType) {
		// Does nothing for visitors or when no room is held; otherwise it leaves and joins again
		// on a new thread.
		try {
			if (null != muc && null != mLoginEntity) {
				muc.removeMessageListener(chatroomMessageListener);
				muc.leave();
				muc = null;
				createMultiUserChat(enterType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 变更聊天室昵称 */
	public void changeMultiUserChatNickName() {
		// Reloads the login so a level just saved is included. myNickName is updated before
		// changeNickname, so after an ignored XMPPException getNickName returns a name the server
		// did not accept.
		try {
			if (null != muc) {
				mLoginEntity = DB_CommonData.getLoginInfo(null);
				myNickName = ChatroomUtil.setEnterRoomName(roomid, mLoginEntity, mChatMsgManagerCallBack.getD_CLevel(), mChatMsgManagerCallBack.getD_BLevel());
				muc.changeNickname(myNickName);
			}
		} catch (XMPPException e) {
		}
	}
	public void sendMessage(String message){
		XMPPConnection xmppConnection = null;
		try {
			xmppConnection = XmppManager.getInstance().getConnection();
			// No connection, or one that is not connected, triggers a rejoin with type "3" and a
			// failure callback.
			if (null == xmppConnection || (null != xmppConnection && !(null != XmppManager.getInstance().getConnection() && XmppManager.getInstance().getConnection().isConnected()))) {
				this.reJoinChatRoom("3");
				mChatMsgManagerCallBack.sendMessageFail();
			} else {
				if (!xmppConnection.isAuthenticated()) {
					// Connected but unauthenticated rejoins without calling sendMessageFail, and
					// the message is not sent.
					this.reJoinChatRoom("3");
				} else {
					// Not in the room: resets the room and reports failure; the message is dropped
					// rather than queued.
					if (null == muc || (null != muc && !muc.isJoined())) {
						resetMultiUserChat("3");
						mChatMsgManagerCallBack.sendMessageFail();
					} else {
						muc.sendMessage(message);
					}
				}
			}
		} catch (XMPPException e) {
			e.printStackTrace();
			this.reJoinChatRoom("3");
			mChatMsgManagerCallBack.sendMessageFail();
		}
	}
	/**
	 * Runs the same checks as sendMessage and returns true only when the room is joined; a false
	 * result has already started a reconnect.
	 */
	public boolean roomIsInConnection(){
		XMPPConnection xmppConnection = null;
		boolean isSuccess=false;
		xmppConnection = XmppManager.getInstance().getConnection();
		if (null == xmppConnection || (null != xmppConnection && !(null != XmppManager.getInstance().getConnection() && XmppManager.getInstance().getConnection().isConnected()))) {
			this.reJoinChatRoom("3");
			mChatMsgManagerCallBack.sendMessageFail();
			isSuccess=false;
		} else {
			if (!xmppConnection.isAuthenticated()) {
				this.reJoinChatRoom("3");
			} else {
				if (null == muc || (null != muc && !muc.isJoined())) {
					resetMultiUserChat("3");
					mChatMsgManagerCallBack.sendMessageFail();
					isSuccess=false;
				}else{
					isSuccess=true;
				} 
			}
		}
		return isSuccess;
	}

	/** 发送本地消息到处理管理器 */
	public void sendLocalMsgToChatroom(String message) {
		// Injects the text through the listener so it is queued and parsed like a server packet;
		// the LOCALMESSAGE property lets own-message filters accept it.
		if (!TextUtils.isEmpty(message) && null != chatroomMessageListener) {
			Message msg = new Message();
			msg.setBody(message);
			msg.setProperty(ConstantUtil.LOCALMESSAGE, ConstantUtil.LOCALMESSAGE);
			chatroomMessageListener.processPacket(msg);
		}
	}
	/**
	 * Drops a body equal to the previous private one; the flag chooses whether the host shows the
	 * red dot.
	 */
	private void setPrivateMessageLogic(String body,boolean isPrivate) {
		boolean isCopy = false;
		if(!TextUtils.isEmpty(body)){
			if(body.equals(lastPrivateMessage)){
				isCopy=true;
			}else{
				lastPrivateMessage=body;
			}
		}
		if(!isCopy){
			mPrivateMessageList.add(body);
			mChatMsgManagerCallBack.setPrivateMessageList(mPrivateMessageList);
      	    mChatMsgManagerCallBack.isShowPrivateChatRedDot(isPrivate);
		}
		
	}
	public void sendLocalPublicChat(String message) {
   	    // Skips the queue and parser and appends the text directly.
   	    mPublicMessageList.add(message);
        mChatMsgManagerCallBack.setPublicMessageList(mPublicMessageList);
	}
	public void sendPrivatePublicChat(String chat,boolean isPrivate) {
		// Unlike setPrivateMessageLogic, this does not check for a repeated body.
		mPrivateMessageList.add(chat);
	    mChatMsgManagerCallBack.setPrivateMessageList(mPrivateMessageList);
	    mChatMsgManagerCallBack.isShowPrivateChatRedDot(isPrivate);
	}
	/**发送给自己的私聊消息
	 * @param body
	 */
	public void sendDotToDotPirvateChat(String body) {
		// Needs at least two fields. Code "21" goes straight to the private list; any other code
		// is injected as a local message and parsed.
		if(!TextUtils.isEmpty(body)){
			String[] bodys = body.split("@userid", -1);
			if(null!=bodys&&bodys.length>1){
				if("21".equals(bodys[0])){
					sendPrivatePublicChat(body,false);
				}else{
					sendLocalMsgToChatroom(body);
				}
			}
		}
	}
	/**
	 * The host implements this to receive list updates, red packet dialogs, connection results and
	 * coded events.
	 */
	public interface ChatMsgManagerCallBack extends UiCallBack {

		void sendMessageFail();

		/**
		 * The first argument is the message code and the second a sub-kind (-1, 0, 1 or 2 here);
		 * body may be a String, String[], HashMap, JSONObject or null depending on the code.
		 */
		void messageFromOpenFire(int chatmessage, int gettoken, Object body);

		void handlerConnMircMessage(Message message, String[] bodys);

		void isEnterRoomEnterType(String isEnterType);

		void connMircPkMessage(String body, String[] bodys);

		void resuleOfCreateChattRoom(boolean isSuccess, String enterType);

		void showKnockRedenvelopes(String body, boolean isHasVoice);

		void onlyAddRedEnvlable(RedInfoEntity redInfo);

		void showH5RedEnvelopDialog(RedInfoEntity redInfo);
		
		/**
		 * Receives the same queue object each time, not a snapshot.
		 */
		void setPublicMessageList(LinkedBlockingQueue<String> publicQueue);

		void setPrivateMessageList(LinkedBlockingQueue<String> privateQueue);

		void setPrivateMessageLogic(String body, boolean isPrivate);

		String getD_CLevel();

		String getD_BLevel();




	}


	public String getNickName() {
		return myNickName;
	}

	/**
	 * Stops the worker and leaves the room; exceptions while leaving are ignored.
	 */
	public void onDestory() {
		if(null!=mMessageThread){
			mMessageThread.stop();
		}
		try {
			if (null != muc) {
				muc.removeMessageListener(chatroomMessageListener);
				muc.leave();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Worker that drains chatroomMessageQueue; it is started and suspended in the constructor.
	 */
	private ChatroomMessageThread mMessageThread;
	/**
	 * Supplies the UI thread for image loading and the context for gift image caching.
	 */
	private Activity activity;
	/** 监听 */
	private PacketListener chatroomMessageListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			 // Runs on the XMPP packet thread and only enqueues and resumes, so parsing never
			 // blocks packet delivery.
			 final Message message = (Message) packet;
              
             chatroomMessageQueue.add(message);
             if(null!=mMessageThread){
            	 mMessageThread.resume();
             }
		}
	};
	
	private ChatMsgManagerCallBack mChatMsgManagerCallBack;
	/**
	 * Current room; null until a join succeeds and again after resetMultiUserChat.
	 */
	private MultiUserChat muc;
	private String roomid;
	/** 加载图片 */
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	/** 加载图片参数 */
	protected DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Null means visitor; the code uses it to choose the visitor path and to recognise the user's
	 * own messages.
	 */
	private LoginEntity mLoginEntity;
	private String myNickName;
	private String usertalentlevel;

	/**
	 * Set while a batch is processing, to stop overlapping batches.
	 */
	private boolean isChatroomMessageRun = false;
	private LinkedBlockingQueue<Message> chatroomMessageQueue = new LinkedBlockingQueue<Message>();
	/**
	 * Unbounded; nothing in this class removes entries, and the host gets this same instance.
	 */
	public LinkedBlockingQueue<String> mPublicMessageList=new LinkedBlockingQueue<String>();
	private LinkedBlockingQueue<String> mPrivateMessageList=new LinkedBlockingQueue<String>();
	private String type;
	/**
	 * Most recent "0"/"990" body, used for the one-step duplicate check.
	 */
	private String lastPublicMessage="";
	/**
	 * Most recent private body, used by setPrivateMessageLogic.
	 */
	private String lastPrivateMessage="";
	private GoodsListService mGoodsListService = new GoodsListService();
	private SharePreferenceSave mSave;
	/**
	 * Static, so every instance shares it; each constructor overwrites it from the
	 * "roomgiftspecial" preference.
	 */
	public static String KEY_ROOMGIFTSPECIAL="1";

	private String mVisitorName;
	/**
	 * Codes accepted by setPulicMessage.
	 */
	public static final int CHATROOM_CONNECTION_ROOM=100001;

	public static final int CHATROOM_CONNECTION_ROOM_SUCCESS=100002;

	public static final int CHATROOM_CONNECTION_ROOM_FAIL=100003;

	/**
	 * @param mChatMsgManagerCallBack
	 * @param activity 
	 */
	public ChatMessageManager(String roomid,ChatMsgManagerCallBack mChatMsgManagerCallBack, Activity activity) {
		super();
		this.roomid = roomid;
		this.mChatMsgManagerCallBack = mChatMsgManagerCallBack;
		// The worker starts and is suspended at once, so it waits for the first packet. If it runs
		// once before the suspend lands, the queue is empty and it only sleeps.
		mMessageThread = new ChatroomMessageThread("1");
		mMessageThread.start();
		mMessageThread.suspend();
		this.activity = activity;
		mSave = new SharePreferenceSave(MyApplicationProxy.getInstance().getApplication());
		KEY_ROOMGIFTSPECIAL=mSave.getParameterSharePreference("roomgiftspecial");
	}

	/**
	 * Cap on retries in the createMultiUserChat failure path.
	 */
	private final  int CONNECT_COUNT_MAX=5; 
	  private int connect_count=0;


	/**
	 * Read by showGiftShuaBingScreen to cut the repeat effect short.
	 */
	private boolean isRunShowChatMessage = true;

	/***************************** 连接聊天室 *****************************/
	public synchronized void reJoinChatRoom(final String enterType) {
		// Detaches the listener from the old room so its packets stop entering the queue. The
		// method is synchronized, but the new join itself runs on the thread started by
		// createMultiUserChat.
		if(null!=muc){
			muc.removeMessageListener(chatroomMessageListener);
		}
		ChatMessageService.getInstance().stopConnection();
	    this.createMultiUserChat(enterType);
	}

	public void setVisitorName(String visitorName) {
		// Must be set before createMultiUserChat to affect the visitor nickname.
		this.mVisitorName = visitorName;
	}
	/**
	 * 提交客户端，IM连接成功
	 */
	private void imConnectionSuccessCall() {
		CroombyImRq croombyImRq = new CroombyImRq();
		// Builds the room-entry report: visitors report user id "-1", and the levels default to
		// "0" without a callback.
		croombyImRq.userid = mLoginEntity == null ? "-1" : mLoginEntity.userid;
		croombyImRq.roomid = roomid;
		croombyImRq.d_blevel = mChatMsgManagerCallBack == null ? "0"
				: mChatMsgManagerCallBack.getD_BLevel();
		croombyImRq.d_clevel = mChatMsgManagerCallBack == null ? "0"
				: mChatMsgManagerCallBack.getD_CLevel();
		croombyImRq.version = UpdataVersionLogic.mCurrentVersion;
		croombyImRq.channelID = LocalInformation.getChannelId(MyApplicationProxy.getInstance().getApplication());
		croombyImRq.deviceid = LocalInformation.getUdid(MyApplicationProxy.getInstance().getApplication());
		// Uses a main-looper handler that passes replies to the default handling only.
		Handler handler = new Handler(MyApplicationProxy.getInstance().getApplication().getMainLooper()) {

			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
			}

		};
		new HttpMessage(handler, HttpConstantUtil.MSG_CROOMBYIM_ACTION, croombyImRq);

	}
}
