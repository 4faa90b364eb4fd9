/*
 * Holds one shared instance that takes an authenticated XMPP connection and wires it to the app.
 * It registers two connection listeners and a filtered packet listener, announces availability,
 * and then turns incoming presences and messages into Android broadcasts, per-friend listener
 * calls and saved chat records. The fields connection and context are shared by every listener
 * callback, so startChatMessageService must run before any packet is handled. reLoginConnection
 * rebuilds the connection from the stored login on a background thread and calls
 * startChatMessageService again. stopConnection removes the listeners and disconnects.
 */
package com.ixretix.uevideo.xmpp.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixretix.uevideo.db.entity.ChatRecordEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.ChatRecordService;
import com.ixretix.uevideo.db.service.FriendInfoService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.listener.UyiMessageListener;
import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.ixretix.uevideo.xmpp.entity.LoginRq;
import com.ixretix.uevideo.xmpp.util.ConstantUtil;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.xmpp.util.SharePreferenceSave;
import com.ixretix.uevideo.xmpp.util.ShowCurrentUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

public class ChatMessageService {

	/**
	 * Created lazily on the first getInstance call. The constructor is public, but only this
	 * instance is reached through getInstance.
	 */
	private static ChatMessageService instance = null;
	/**
	 * Static, so every instance shares one callback. It receives the body of each message sent to
	 * the broadcast address.
	 */
	private static UyiMessageListener mMessageListener;
	public static ChatMessageService getInstance() {
		if (instance == null)
			instance = new ChatMessageService();
		return instance;
	}

	public ChatMessageService() {
		super();
	}

	public String newXML = null;
	private XMPPConnection connection;
	private XmppManager imController = null;
	private Context context = null;
	/**
	 * Set to true when reLoginConnection starts, and cleared on every path through its background
	 * thread.
	 */
	public static boolean isRunReLoginConnection = false;
	/**
	 * Keyed by sender id, the part of the sender address before its last '@'. A sender with an
	 * entry here has its messages passed to the listener rather than saved to the database.
	 */
	private final Map<String, MessageListener> listeners = new HashMap<String, MessageListener>();
	private FriendInfoService friendInfoService = new FriendInfoService();

	/**
	 * The context and connection are stored before the readiness check. A rejected connection
	 * therefore still replaces the one the listeners read.
	 */
	public void startChatMessageService(XMPPConnection connection,Context context) {
		// 初始化Service中函数所需参数变量
		this.context = context;
		this.connection = connection;
		if(this.connection==null ||!connection.isConnected()||!connection.isAuthenticated()){
			return;
		}
		imController = XmppManager.getInstance();

		// Smack adds a connection listener once and keeps one filter per packet listener.
		if (this.connectionListener != null) {
			connection.addConnectionListener(this.connectionListener);
		}
		connection.addConnectionListener(uEListener);
		if (this.packetListener != null) {
			connection.addPacketListener(this.packetListener,
					new PacketFilter() {
						@Override
						public boolean accept(Packet packet) {
							if (packet instanceof Message) {
								Message msg = (Message) packet;
								if (msg.getTo().contains(
										"all@broadcast."
												+ connection
														.getServiceName())) {
									return true;
								} else if (msg.getType().equals(
										Message.Type.groupchat) || msg.getType().equals(Message.Type.error)) {// a server's error reply echoes the letter back, not a letter
									return false;
								}
							}
							return true;
						}
					});
		}
		connection.sendPacket(new Presence(Presence.Type.available));// only now: the letters kept while offline come with it
		
		// Sent after presence goes out, so receivers learn that the connection can be used again.
		Intent refreshIntent=new Intent("RECONECTIONSUCCESS");
		context.sendBroadcast(refreshIntent);
	}

	/**
	 * A listener object already stored under any id is not stored again. A different listener for
	 * an existing id replaces the old one, and a null listener is ignored.
	 */
	public void addMessageListener(String friendID, MessageListener listener) {
		if (listener != null) {
			if (!listeners.containsValue(listener))
				listeners.put(friendID, listener);
		}
	}

	public void removeMessageListener(String friendID) {
		listeners.remove(friendID);
	}

	/**
	 * Returns at once and does the work on a new thread. If no stored login exists or its user id
	 * is empty, the thread only clears the flag. On an exception it falls back to XmppManager's
	 * current connection, which startChatMessageService ignores unless that connection is
	 * connected and authenticated.
	 */
	public void reLoginConnection(final Context context) throws XMPPException {
		isRunReLoginConnection = true;
		if (imController == null) {
			imController = XmppManager.getInstance();
		}

		new Thread() {
			public void run() {
				LoginEntity entity = DB_CommonData.getLoginInfo(context);
				if (entity!=null&&!TextUtils.isEmpty(entity.userid)) {
					try {
						LoginRq loginRequest = new LoginRq();
						loginRequest.userId = entity.userid;
						loginRequest.userPwd = entity.password;
						XMPPConnection conn = imController.getConnection(
								loginRequest, "startLogin");
						// If the new connection is not ready, the service is not restarted, but
						// the flag is still cleared.
						if (conn.isConnected() && conn.isAuthenticated())
							ChatMessageService.getInstance()
									.startChatMessageService(conn, context);
						ChatMessageService.isRunReLoginConnection = false;
					} catch (Exception e) {
						e.printStackTrace();
						ChatMessageService.getInstance()
								.startChatMessageService(
										XmppManager.getInstance()
										.getConnection(), context);
						ChatMessageService.isRunReLoginConnection = false;

					}
				}
				ChatMessageService.isRunReLoginConnection = false;
			}
		}.start();

	}

	/**
	 * Acts only when the connection closes with an error whose message contains "conflict". It
	 * then broadcasts OTHERDEVICELOGIN with the error text in the "message" extra; other errors
	 * and null messages are ignored.
	 */
	private ConnectionListener uEListener = new AbstractConnectionListener() {

		public void connectionClosedOnError(Exception e) {
			String message_text = e.getMessage();
			if (!TextUtils.isEmpty(message_text)
					&& message_text.contains("conflict")) {
				Intent localIntent = new Intent(
						"OTHERDEVICELOGIN");
				localIntent.putExtra("message", message_text);
				context.sendBroadcast(localIntent);
			}
		}
	};

	/**
	 * Only a successful reconnection has an effect, broadcasting keep_connect_openfire; the other
	 * callbacks are empty.
	 */
	private ConnectionListener connectionListener = new ConnectionListener() {
		public void reconnectingIn(int seconds) {
		}

		public void reconnectionSuccessful() {
			Intent intent = new Intent("keep_connect_openfire");
			context.sendBroadcast(intent);// 成功

		}

		public void reconnectionFailed(Exception e) {
		}

		public void connectionClosedOnError(Exception e) {
		}

		public void connectionClosed() {

		} // 中断连接

	};

	private PacketListener packetListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			synchronized (packet) {
				if (packet instanceof Presence) {
					Presence p = (Presence) packet;
					String newXML = p.toXML();
					if (!TextUtils.isEmpty(newXML)) {
						// The presence XML is searched as plain text. The kick-out marker is
						// checked first, so a presence that contains both markers only produces
						// sendexitroom_presence.
						if (newXML.contains(ConstantUtil.KEY_KICKOUT_SERVER)) {
							Intent intetAction = new Intent(
									"sendexitroom_presence");
							intetAction.putExtra("from", p.getFrom());
							intetAction.putExtra("to", p.getTo());
							context.sendBroadcast(intetAction);
						} else if (newXML
								.contains(ConstantUtil.KEY_SYSTEM_SHUTDOWN)) {
							Intent intetAction = new Intent(
									"keep_connect_openfire");
							intetAction.putExtra("from", p.getFrom());
							intetAction.putExtra("to", p.getTo());
							context.sendBroadcast(intetAction);
						}
					}
				}
				if (packet instanceof Message) {
					Message message = (Message) packet;
					String allRoom="all@broadcast."+ connection.getServiceName();
					// Messages to the broadcast address fire SENDSYTEMBROADCAST and the static
					// callback, then continue through every check below.
					if (message.getTo().contains(allRoom)) {
						Intent systemBroadcast = new Intent("SENDSYTEMBROADCAST");
						systemBroadcast.putExtra("body", message.getBody());
						context.sendBroadcast(systemBroadcast);

						if (null != mMessageListener) {// 回调函数
							mMessageListener.messageCallback(message.getBody());
						}
					}
					
					String fromId;
					// Uses lastIndexOf, so "u100@host/res" gives "u100" and "a@b@host" gives
					// "a@b". An address without '@' is used whole.
					if (message.getFrom().contains("@")) {
						fromId = message.getFrom().substring(0,message.getFrom().lastIndexOf("@"));
					} else {
						fromId = message.getFrom();
					}
					String isExitProgram = (String) message.getProperty("isExitProgram");
					// Only the exact property "1" fires EXITPROGRAM and stops handling.
					if (!TextUtils.isEmpty(isExitProgram)
							&& "1".equals(isExitProgram)) {
						Intent intent = new Intent("EXITPROGRAM");
						context.sendBroadcast(intent);
						return;
					}
			
					String chatroom_type = (String) message.getProperty("chatroom_type");
					// A chatroom_type holding the literal "null" counts as absent. A present value
					// broadcasts only to this app's package and stops handling.
					if (!TextUtils.isEmpty(chatroom_type)&& !"null".equals(chatroom_type)) {
						Intent intent = new Intent("chatroom_message_notice");
						intent.putExtra("chatroom_type", chatroom_type);
						intent.putExtra("body", message.getBody());
						intent.setPackage(context.getPackageName());
						context.sendBroadcast(intent);
						return;
					} else {// 单聊
						
						// A plain chat message also broadcasts chatroom_message_notice, then
						// continues to the checks below.
						if (message.getType().toString().trim().equals("chat")) {
							Intent intent = new Intent("chatroom_message_notice");
							intent.putExtra("chatroom_type", chatroom_type);
							intent.putExtra("body", message.getBody());

							intent.setPackage(context.getPackageName());
							if (!TextUtils.isEmpty(message.getTo()) && !TextUtils.isEmpty(connection.getServiceName())) {
								String[] array_to = message.getTo().split("@"+ connection.getServiceName());
								// Example: to "u200@svc/res", split on "@svc", gives ["u200",
								// "/res"], so getTo is "u200". If the recipient is exactly "@svc",
								// the split returns an empty array, and the length check skips the
								// extra.
								if (array_to.length>=1) {
									String getTo = array_to[0];
									intent.putExtra("getTo", getTo);
								} 
							}
							context.sendBroadcast(intent);

						}

					}
					String chatroom_dialog = (String) message.getProperty("chatroom_dialog");
					// Only the exact value "chatroom_dialog" matches; the body is broadcast and
					// handling stops.
					if (!TextUtils.isEmpty(chatroom_dialog)&& !"null".equals(chatroom_dialog)&& "chatroom_dialog".equals(chatroom_dialog)) {
						Intent intent = new Intent("chatroom_dialog");
						intent.putExtra("body", message.getBody());
						context.sendBroadcast(intent);
						return;
					}
					String chatroom_by_type = (String) message.getProperty("chatroom_by_type");
					if (!TextUtils.isEmpty(chatroom_by_type)&& !"null".equals(chatroom_by_type)&& "chatroom_by_type".equals(chatroom_by_type)) {
						Intent intent = new Intent("chatroom_by_type");
						intent.putExtra("body", message.getBody());
						context.sendBroadcast(intent);
						return;
					}
					// The signed-in user is the connection's: letters kept while signed out come before a sign-in is stored
					String myId = StringUtils.parseName(connection.getUser());
					// A blacklisted sender gets no further handling. The level filter is only
					// checked for senders who are not blacklisted.
					boolean isBlack = friendInfoService.findBlackById(myId,fromId);
					boolean isfilter = !isBlack && isMessageFilter((String) message.getProperty("userLevel"));
					if (!isBlack && !isfilter) {
						// The add and cancel notices broadcast before msgtype is checked, so they
						// fire even when msgtype is missing.
						String request = (String) message.getProperty("AddFriendNotice");
						if (request != null && !"null".equals(request)
								&& !"".equals(request)) {
							Intent notifyIntent = new Intent("AddFriendNotice");
							context.sendBroadcast(notifyIntent);
						}
						String cancleFriend = (String) message.getProperty("CancelFriendNotice");
						if (cancleFriend != null && !"null".equals(cancleFriend)&& !"".equals(cancleFriend)) {
							Intent intent = new Intent("CancelFriendNotice");
							intent.putExtra("fromId", fromId);
							context.sendBroadcast(intent);
						}
						String msgType = (String) message.getProperty("msgtype");


						// A message without a msgtype gets no further handling.
						if (msgType != null && !msgType.equals("")&& !"null".equals(msgType)) {
							if (listeners.containsKey(fromId)) {
								// With a registered listener, a message reaches it only when it is
								// not a cancel notice and its userLevel is present and not "1".
								// Nothing is saved in this branch.
								if (cancleFriend == null|| "null".equals(cancleFriend)|| "".equals(cancleFriend)) {

									String userLevel = (String) message.getProperty("userLevel");
									if (!TextUtils.isEmpty(userLevel)&& !userLevel.equals("1")) {
										listeners.get(fromId).processMessage(
												null, message);

									}
								}
								if (msgType.equals("6")) {
									// msgtype=6 表示这条消息当前用户已查收
								} else {
									// The same intent can be sent twice: once as an add or cancel
									// notice, and again when ShowCurrentUtil.isShowProgram returns
									// true.
									Intent intent = new Intent("FRIENDMESSAGE");
									if (request != null && !"null".equals(request) && !"".equals(request)) {
										intent.putExtra("AddFriendNotice", true);
										intent.putExtra("fromId", fromId);
										context.sendBroadcast(intent);
									} else if (cancleFriend != null&& !"null".equals(cancleFriend) && !"".equals(cancleFriend)) {
										intent.putExtra("CancelFriendNotice",	true);
										intent.putExtra("fromId", fromId);
										context.sendBroadcast(intent);
									}
									// 是否当前应用在运行
									if (ShowCurrentUtil.getInstance().isShowProgram("com.uelive",context)) {
										intent.putExtra("fromId", fromId);
										context.sendBroadcast(intent);
									}

								}
							} else {
								// With no listener, msgtype "6" marks the friend's records read
								// through updateRead(friend, me, 1, 1). Any other type broadcasts
								// FRIENDMESSAGE to this app's package, and it builds and may save
								// a record unless the message is a cancel notice.
								ChatRecordService chatrecordService = new ChatRecordService();
								final ChatRecordEntity entity = new ChatRecordEntity();
								entity.friend_id = fromId;
								if (msgType.equals("6")) {
									chatrecordService.updateRead(entity.friend_id,myId, 1, 1);
								} else {
									Intent intent = new Intent("FRIENDMESSAGE");
									if (cancleFriend != null&& !"null".equals(cancleFriend)&& !"".equals(cancleFriend)) {
										intent.putExtra("CancelFriendNotice",true);
									} else {
										entity.my_id = myId;
										// The subject carries the send time.
										// formativeTimeToTimestamp turns it into epoch
										// milliseconds or falls back as described there.
										entity.chattime = formativeTimeToTimestamp(message.getSubject(),"yyyy-MM-dd HH:mm:ss");
										entity.read = 2;
										entity.distance = (String) message.getProperty("instance");
										entity.type = Integer.valueOf((String) message.getProperty("msgtype"));
										entity.issend = 0;
										Log.e("时间", "不在聊天界面message.getSubject()=="+ message.getSubject()+ "  entity.chattime=="+ entity.chattime+ "  message.getBody()=="+ message.getBody());
										// Only type 1 stores the body as text; other types leave
										// chatrecord unset.
										if (Integer.valueOf(msgType) == 1) {
											entity.chatrecord =message.getBody();
										}
										try {
											String userLevel = (String) message.getProperty("userLevel");
											// A missing userLevel or a userLevel of "1" means the
											// record is not saved, but the broadcast is still
											// sent.
											if (!TextUtils.isEmpty(userLevel)&& !userLevel.equals("1")) {
												chatrecordService.save(entity);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										if (request != null && !"null".equals(request) && !"".equals(request)) {
											intent.putExtra("AddFriendNotice", true);
										}
									}
									intent.putExtra("fromId", fromId);	 								
									intent.setPackage(context.getPackageName());
									context.sendBroadcast(intent);
								}
							}
						}

					}
				}
			}
		}
	};

	/**
	 * Static: the new listener replaces any earlier one, and null clears it.
	 */
	public static void setUyiMessageListener(UyiMessageListener Listener) {
		mMessageListener = Listener;
		
	}
	public static UyiMessageListener getUyiMessageListener(){
	    return	mMessageListener;
	}
	/**
	 * Returns true when the sender's level is below the stored FILTERUSERLEVEL. An empty sender
	 * level returns false, an unparseable one counts as 0, and a missing or unparseable stored
	 * level is -1. For example, stored "3" with sender "2" gives 2<3, so it is filtered. With
	 * nothing stored, sender "0" gives 0<-1, so it is not filtered.
	 */
	private boolean isMessageFilter(String currentLevel) {
		if (!TextUtils.isEmpty(currentLevel)) {
			String levelStr=SharePreferenceSave.getInstance(context).getParameterSharePreference("FILTERUSERLEVEL");
			int currentInt=0;
			try {
				currentInt=Integer.parseInt(currentLevel);
			} catch (NumberFormatException e) {
			}
			int userlevel=-1;
			if(!KOStringUtil.getInstance().isNull(levelStr)){
				try {
					userlevel=Integer.parseInt(levelStr);
				} catch (NumberFormatException e) {
				}
			}
			if(currentInt<userlevel){
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes all three listeners, then disconnects on a daemon thread and waits at most 10
	 * seconds, so a stalled disconnect cannot hold the caller for longer. The field is cleared
	 * only if that wait is interrupted.
	 */
	public void stopConnection() {
		if (connection != null) {
			if (packetListener != null) {
				connection.removePacketListener(packetListener);
			}
			if (connectionListener != null) {
				connection.removeConnectionListener(connectionListener);
			}
			connection.removeConnectionListener(uEListener);
			if (connection.isConnected()) {
				Thread disconnector = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							connection.disconnect();
						} catch (Exception e) {
						}
					}
				}, "xmpp-disconnector");
				disconnector.setDaemon(true);
				disconnector.start();
				try {
					disconnector.join(10000);
				} catch (InterruptedException e) {
					connection = null;
				}
			}
		}
	}

	/**
	 * An empty time returns the current epoch milliseconds. Text that fails to parse is returned
	 * unchanged, so "abc" gives "abc". Otherwise the parsed epoch milliseconds are returned as a
	 * string. SimpleDateFormat reads the time in the device's default time zone.
	 */
	public String formativeTimeToTimestamp(String time, String pattern) {
		if (TextUtils.isEmpty(time)) {
			return String.valueOf(System.currentTimeMillis());
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
			Date date = new Date();
			try {
				date = dateFormat.parse(time);
				Log.e("时间", "dateFormat==" + dateFormat.format(new Date())
						+ "  date.getTime()==" + date.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
				return time;
			}
			return String.valueOf(date.getTime());
		}
	}

}
