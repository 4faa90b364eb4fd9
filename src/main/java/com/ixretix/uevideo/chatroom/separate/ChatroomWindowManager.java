/*
 * Shows a live chat room as a small floating overlay window, joins that room over XMPP and files
 * its incoming messages into the lists of a shared ChatroomSeparateEntity. createSmallWindow adds
 * the view and then calls setChatroomInfo. setChatroomInfo reattaches the room's video after a
 * delay and, on a background thread, logs in if needed, joins the room and registers
 * chatroomMessageListener. The listener sorts each message by its leading code into public and
 * private lists, and a Handler applies view changes such as showing the new-message layout.
 * removeSmallWindow undoes the window and the listener and hands the entity back through
 * MyApplicationProxy.
 */
package com.ixretix.uevideo.chatroom.separate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixretix.uevideo.activity.ChatroomActivity;
import com.ixretix.uevideo.activity.ChatroomSeparateActivity;
import com.ixretix.uevideo.activity.MyApplication;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.ChatroomVideoLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.entity.ChatroomSeparateEntity;
import com.ixretix.uevideo.function.logic.RqLogic;
import com.ixretix.uevideo.gift.UyiRequestGiftList;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;

import tv.danmaku.ijk.media.example.services.IjkPlayerBaseVideo;
import tv.danmaku.ijk.media.example.services.MediaPlayerService;
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

public class ChatroomWindowManager {

	private LoginEntity mLoginEntity;
	/**
	 * Set by createSmallWindow and read by every message path; its publicMessageList and
	 * privateMessageList grow with each handled message and are never cleared here.
	 */
	private ChatroomSeparateEntity mChatroomSeparateEntity;
    private ChatroomWindowView mChatroomWindowView;
    private WindowManager mWindowManager;
    /**
     * Assigned on the background thread in setChatroomInfo, and read by the close callback and by
     * removeSmallWindow.
     */
    private MultiUserChat muc;
    private String myNickName;
    
    /**
     * Built only on the first createSmallWindow and kept after removeSmallWindow, so a window
     * created again gets this same object with whatever values it holds.
     */
    private WindowManager.LayoutParams mChatroomWindowParams;
    
    protected ImageLoader mImageLoader ;
    protected DisplayImageOptions mOptions ;
	
	/**
	 * The loader and options are set up here; the options cache in memory and on disk and decode
	 * as RGB_565.
	 */
	public ChatroomWindowManager() {
		super();
		mImageLoader = ImageLoader.getInstance(); 
		mOptions = new DisplayImageOptions.Builder()
	      .cacheInMemory()
	      .cacheOnDisc()
	      .bitmapConfig(Bitmap.Config.RGB_565)
	      .build();
	}

	/**
	 * Does nothing when a window is already showing, so a second call before removeSmallWindow
	 * only replaces mChatroomSeparateEntity.
	 */
	public void createSmallWindow(final MyApplication application, ChatroomSeparateEntity mChatroomSeparateEntity) {
		this.mChatroomSeparateEntity = mChatroomSeparateEntity;
		WindowManager windowManager = getWindowManager(application);
        int screenWidth = windowManager.getDefaultDisplay().getWidth(); 
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        
        if (mChatroomWindowView == null) {
        	mChatroomWindowView = new ChatroomWindowView(application, new UyiCommonCallBack() {
				
				@Override
				public void commonCallback(boolean isSuccess, String resultCode,
						String resultDetail) {
					if (muc != null && muc.isJoined()) {
						muc.leave();
					}
					if ("1".equals(resultCode)) {
						// Message 3 empties the window's video container before the service is
						// stopped.
						mHandler.sendEmptyMessage(3);
						Intent intent = new Intent(MyApplicationProxy.getInstance().getApplication(), ChatroomSeparateService.class);
						MyApplicationProxy.getInstance().getApplication().stopService(intent);
						Intent intentHome = new Intent("BROADCASTCHATROOM");
						MyApplicationProxy.getInstance().getApplication().sendBroadcast(intentHome);
						try {
							// Holds the calling thread 200 ms between the broadcast and starting
							// the activity; an interrupt is ignored.
							Thread.sleep(200);
						} catch (InterruptedException e1) {
						}
						Intent main = new Intent(MyApplicationProxy.getInstance().getApplication(),ChatroomSeparateActivity.class);
						// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
						// the application context, not from an activity.
						main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MyApplicationProxy.getInstance().getApplication().startActivity(main);
					} else {
						// Tears down the main player only if it plays this same room; the separate
						// player is checked the same way below, so neither, one or both may be
						// released.
						ChatroomVideoLogic video = (ChatroomVideoLogic)MediaPlayerService.getIjkPlayerBaseVideo();
						if (video != null && ChatroomWindowManager.this.mChatroomSeparateEntity.mChatroomRs.roomid.equals(video.getChatroomVideoViewEntity().mChatroomRsEntity.roomid)) {
							video.getVideoView().stopPlayback();
							video.getVideoView().release(true);
							video.getVideoView().stopBackgroundPlay();
							
							video.getConnectMicroVideoView().stopPlayback();
							video.getConnectMicroVideoView().release(true);
							video.getConnectMicroVideoView().stopBackgroundPlay();
							
							// Clearing the service's player slots means later lookups, including
							// message 4, no longer find this video.
							MediaPlayerService.setMediaPlayer(null);
							MediaPlayerService.setIjkPlayerBaseVideo(null);
							
							MyApplicationProxy.getInstance().setmChatroom2ServiceEntity(null);
						}
						
						ChatroomVideoLogic videoSeparate = (ChatroomVideoLogic)MediaPlayerService.getIjkPlayerBaseSeparateVideo();
						if (videoSeparate != null && ChatroomWindowManager.this.mChatroomSeparateEntity.mChatroomRs.roomid.equals(videoSeparate.getChatroomVideoViewEntity().mChatroomRsEntity.roomid)) {
							videoSeparate.getVideoView().stopPlayback();
							videoSeparate.getVideoView().release(true);
							videoSeparate.getVideoView().stopBackgroundPlay();
							
							videoSeparate.getConnectMicroVideoView().stopPlayback();
							videoSeparate.getConnectMicroVideoView().release(true);
							videoSeparate.getConnectMicroVideoView().stopBackgroundPlay();
							
							MediaPlayerService.setMediaPlayer(null);
							MediaPlayerService.setIjkPlayerBaseSeparateVideo(null);
							
							MyApplicationProxy.getInstance().setmChatroom2ServiceEntity(null);
						}
						
						Intent intent = new Intent(MyApplicationProxy.getInstance().getApplication(), ChatroomSeparateService.class);
						MyApplicationProxy.getInstance().getApplication().stopService(intent);
					}
				}
			});
        	if (mChatroomWindowParams == null) {
        		mChatroomWindowParams = new WindowManager.LayoutParams();
        		// API 26 and later accept only TYPE_APPLICATION_OVERLAY for app overlays; older
        		// versions use TYPE_PHONE.
        		if (Build.VERSION.SDK_INT >= 26) {
        			mChatroomWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
				} else {
					mChatroomWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
				}
        		mChatroomWindowParams.format = PixelFormat.RGBA_8888; 
        		// NOT_FOCUSABLE keeps key input with the app underneath, and NOT_TOUCH_MODAL
        		// passes touches outside the window to the windows behind it.
        		mChatroomWindowParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE ;
                mChatroomWindowParams.gravity = Gravity.LEFT | Gravity.TOP; 
                mChatroomWindowParams.width = ChatroomWindowView.mViewWidth;
                mChatroomWindowParams.height = ChatroomWindowView.mViewHeight;
                // With LEFT|TOP gravity, x and y are offsets from the top-left corner. On a
                // 1080×1920 screen where dip2px gives 384 for 128 and 837 for 279, the window sits
                // at x=696, y=1083.
                mChatroomWindowParams.x = screenWidth - DipUtils.dip2px(application, 128);
                mChatroomWindowParams.y = screenHeight - DipUtils.dip2px(application, 279);
			}
        	
        	// The view gets the same params object that is added to the window manager.
        	mChatroomWindowView.setParams(mChatroomWindowParams);
            windowManager.addView(mChatroomWindowView, mChatroomWindowParams);
            setChatroomInfo();
        }
	}
	
	/**
	 * Nulling mChatroomWindowView makes isWindowShowing false and lets createSmallWindow build a
	 * new view.
	 */
	public void removeSmallWindow(Context context) {
        if (mChatroomWindowView != null) {
        	WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(mChatroomWindowView);
            mChatroomWindowView = null;
        }
        if (muc != null) {
        	muc.removeMessageListener(chatroomMessageListener);
        }
        if (MyApplicationProxy.getInstance() != null) {
        	// Passes the entity, with the messages collected while the window was shown, to the
        	// proxy so other screens can read it.
        	MyApplicationProxy.getInstance().setmService2ChatroomEntity(mChatroomSeparateEntity);
		}
    }
	public boolean isWindowShowing() {
        return mChatroomWindowView != null;
    }
	
	/**
	 * Caches the first WindowManager it obtains and returns it for every later context.
	 */
	private WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }
	
	public void setChatroomInfo() {
		// Queued before the login check, so the video is reattached 600 ms later even when no
		// login info is stored.
		mHandler.sendEmptyMessageDelayed(4, 600);
		mLoginEntity = DB_CommonData.getLoginInfo(MyApplicationProxy.getInstance().getApplication());
		if (mLoginEntity == null) {
			return ;
		}
		new Thread(){
			@Override
			public void run() {
				try {
					XMPPConnection connection = XmppManager.getInstance().getConnection();
					// A login request is sent when there is no connection or it is not
					// authenticated; the room join below then runs at once.
					if (connection == null || connection != null && !connection.isAuthenticated()) {
						RqLogic.getInstance().sendLogin(MyApplicationProxy.getInstance().getApplication(), mLoginEntity.userid, mLoginEntity.password);
					}
					// roomid is read only after the null check on mChatroomRs.
					if (mChatroomSeparateEntity.mChatroomRs != null) {
						myNickName = ChatroomUtil.setEnterRoomName(mChatroomSeparateEntity.mChatroomRs.roomid, mLoginEntity, null,null);
						muc = XmppManager.getInstance().getUserChat(mChatroomSeparateEntity.mChatroomRs.roomid, myNickName);
						// The listener is added only if getUserChat returned a room that reports
						// being joined; otherwise no messages reach this window.
						if (muc != null && muc.isJoined()) {
							muc.addMessageListener(chatroomMessageListener);
						}
					}
				} catch (XMPPException e) {
				}
			};
		}.start();
	}
	
	PacketListener chatroomMessageListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
			String bodystring = message.getBody();
			String[] body = bodystring.split("@userid", -1);
			try {
				// Public chat codes are added only when the body has at least three fields.
				if ("22".equals(body[0]) || "9922".equals(body[0]) || "28".equals(body[0]) || "9928".equals(body[0])) {
					if (mLoginEntity != null && body.length > 2) {
						setPublicMessage(bodystring);
					}
				}
				// This block handles "29"; the block further down handles "9929", so each
				// message is added to the public list once.
				if ("29".equals(body[0])) {
					if (body.length > 1) {
						setPublicMessage(bodystring);
					}
				}
				// body[14] is the gift key. A shorter body throws, and the catch at the end drops
				// the rest of this message.
				if ("5".equals(body[0]) || "995".equals(body[0]) || "4".equals(body[0]) || "994".equals(body[0])) {
					GoodsListRsEntity rsEntity = UyiRequestGiftList.getGiftList().get(body[14]);
					if (rsEntity != null) {
						handlerGiftImageCacheLogic(bodystring, body, message, rsEntity);
					}
				}
				if ("-1".equals(body[0]) || "99-1".equals(body[0]) 
						|| "0".equals(body[0]) || "990".equals(body[0])
						||"3".equals(body[0]) || "993".equals(body[0])
						|| "11".equals(body[0]) || "9911".equals(body[0])
						|| "12".equals(body[0]) || "9912".equals(body[0])) {
					// Only code "0" gets this check: if the sender is the logged-in user (body[2],
					// or body[6] through isRealUserToStealth), it is kept only when marked with
					// the LOCALMESSAGE property. Every other code here is added directly.
					if (mLoginEntity != null && "0".equals(body[0]) && body.length > 2
							&& (body[2].equals(mLoginEntity.userid) ||ChatroomUtil.isRealUserToStealth(body[6], mLoginEntity.userid))) {
						if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
							setPublicMessage(bodystring);
						}
					} else {
						setPublicMessage(bodystring);
					}
				}
				if ("6".equals(body[0]) || "996".equals(body[0]) || "7".equals(body[0]) || "997".equals(body[0])
						|| "14".equals(body[0]) || "9914".equals(body[0])) {
					if (mLoginEntity != null) {
						if (body.length > 2
								&& (body[2].equals(mLoginEntity.userid) ||ChatroomUtil.isRealUserToStealth(body[6], mLoginEntity.userid))) 
						{
							// For the user's own "6"/"7" messages only the locally marked copy is
							// kept. The paired "99" codes and other users' messages are flagged
							// new when the body contains the user's id.
							if ("6".equals(body[0]) || "7".equals(body[0])) {
								if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
									setPrivateMessage(bodystring,true);
								}
							} else {
								if (bodystring.contains(mLoginEntity.userid)) {
									setPrivateMessage(bodystring,true);
								} else {
									setPrivateMessage(bodystring,false);
								}
							}
						} else {
							if (bodystring.contains(mLoginEntity.userid)) {
								setPrivateMessage(bodystring,true);
							} else {
								setPrivateMessage(bodystring,false);
							}
						}
					} else {
						// With no login info, a private message is stored but never flagged new.
						setPrivateMessage(bodystring,false);
					}
				}
				if ("13".equals(body[0]) || "9913".equals(body[0])) {
					setPublicMessage(bodystring);
				}
				// Code "16" is filed in both lists and always counts as new.
				if ("16".equals(body[0]) || "9916".equals(body[0])) {
					setPublicMessage(bodystring);
					setPrivateMessage(bodystring, true);
				}
				if ("12".equals(body[0]) || "9912".equals(body[0])) {
					// Here the user is matched on body[8] and body[12] instead of body[2] and
					// body[6].
					if (mLoginEntity != null && (mLoginEntity.userid.equals(body[8]) || ChatroomUtil.isRealUserToStealth(body[12], mLoginEntity.userid))) {
						if (bodystring.contains(mLoginEntity.userid)) {
							setPrivateMessage(bodystring,true);
						} else {
							setPrivateMessage(bodystring,false);
						}
					}
				}
				// The extra "15" test means a "9915" from the user is added without needing the
				// local mark.
				if ("15".equals(body[0]) || "9915".equals(body[0])) {
					if (mLoginEntity != null && body.length > 2
							&& (body[2].equals(mLoginEntity.userid) ||ChatroomUtil.isRealUserToStealth(body[6], mLoginEntity.userid))
							&& "15".equals(body[0])) {
						if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
							setPublicMessage(bodystring);
						}
					} else {
						setPublicMessage(bodystring);
					}
				}
				if ("18".equals(body[0]) || "9918".equals(body[0])) {
					if (body.length > 8) {
						setPublicMessage(bodystring);
					} else {
						setPublicMessage(bodystring);
					}
				}
				// The user's own locally marked "23" goes to both lists; any other "23"/"9923"
				// goes to the public list only.
				if ("23".equals(body[0]) || "9923".equals(body[0])) {
					if (mLoginEntity != null && body.length > 2
							&& (body[2].equals(mLoginEntity.userid) ||ChatroomUtil.isRealUserToStealth(body[6], mLoginEntity.userid))) {
						if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
							setPublicMessage(bodystring);
							setPrivateMessage(bodystring,true);
						}
					} else {
						setPublicMessage(bodystring);
					}
				}
				if ("24".equals(body[0]) || "9924".equals(body[0])) {
					if (mLoginEntity != null && body.length > 2
							&& (body[2].equals(mLoginEntity.userid) ||ChatroomUtil.isRealUserToStealth(body[6], mLoginEntity.userid))) 
					{
						setPrivateMessage(bodystring,true);
					}
				}
				if ("27".equals(body[0]) || "9927".equals(body[0])) {
					setPublicMessage(bodystring);
					if (bodystring.contains(mLoginEntity.userid)) {
						setPrivateMessage(bodystring,true);
					} else {
						setPrivateMessage(bodystring,false);
					}
				}
				if ("9929".equals(body[0])) {
					if (body.length > 1) {
						setPublicMessage(bodystring);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Appends to the shared entity's list; nothing here limits its size.
	 */
	private void setPublicMessage(String body) {
		mChatroomSeparateEntity.publicMessageList.add(body);
	}
	
	private void setPrivateMessage(String body, boolean isNew) {
		// The entry is always stored. Only when the message layout is hidden and isNew is true is
		// the entity marked and message 1 posted to show the layout on the handler's thread.
		mChatroomSeparateEntity.privateMessageList.add(body);
		if (mChatroomWindowView.getMessageLayout().getVisibility() == View.GONE && isNew) {
			mChatroomSeparateEntity.isNewMessage = true;
			mHandler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Created with no Looper argument, so messages run on the thread that built this manager.
	 * Message 1 shows the message layout, 2 hides it, 3 empties the video container, and 4 moves
	 * the room's video into the window.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mChatroomWindowView != null) {
					mChatroomWindowView.getMessageLayout().setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				mChatroomWindowView.getMessageLayout().setVisibility(View.GONE);
				break;
			case 3:
				if (mChatroomWindowView != null) {
					LinearLayout videoViewLayout = mChatroomWindowView.getAddSeparateVideoView();
					if (videoViewLayout != null) {
						videoViewLayout.removeAllViews();
					}
					
				}
				break;
			case 4:
				 try {
					LinearLayout videoViewLayout = mChatroomWindowView.getAddSeparateVideoView();
					if (videoViewLayout != null) {
						IjkPlayerBaseVideo ijkPlayerBaseVideo = MediaPlayerService.getIjkPlayerBaseVideo();
						IjkPlayerBaseVideo ijkPlayerBaseSeparateVideo = MediaPlayerService.getIjkPlayerBaseSeparateVideo();
						
						ChatroomVideoLogic chatroomVideoLogic = null;
						View videoRootView = null;
						
						if(ijkPlayerBaseVideo != null || ijkPlayerBaseSeparateVideo != null) {
							// The main player is preferred; the separate player is used only if
							// the main one is absent or plays another room.
							if(ijkPlayerBaseVideo != null && mChatroomSeparateEntity != null && 
									mChatroomSeparateEntity.mChatroomRs.roomid.equals(((ChatroomVideoLogic)ijkPlayerBaseVideo).getChatroomVideoViewEntity().mChatroomRsEntity.roomid)){
								chatroomVideoLogic = (ChatroomVideoLogic)ijkPlayerBaseVideo;
								videoRootView = chatroomVideoLogic.getVideoRootView();
							}else if(ijkPlayerBaseSeparateVideo != null && mChatroomSeparateEntity != null && 
									mChatroomSeparateEntity.mChatroomRs.roomid.equals(((ChatroomVideoLogic)ijkPlayerBaseSeparateVideo).getChatroomVideoViewEntity().mChatroomRsEntity.roomid)){
								chatroomVideoLogic = (ChatroomVideoLogic)ijkPlayerBaseSeparateVideo;
								videoRootView = chatroomVideoLogic.getVideoRootView();
							}
						}
						
						 if(videoRootView != null) {
		        			 IjkVideoView connectMicroVideoView = chatroomVideoLogic.getConnectMicroVideoView();
		        			 // While a connect-mic stream plays, both views get the same size:
		        			 // half of dip2px(120) wide and dip2px(90) high, so they share the row
		        			 // side by side.
		        			 if(connectMicroVideoView != null && connectMicroVideoView.isPlaying()){
		        				 IjkVideoView videoView = chatroomVideoLogic.getVideoView();
		        				 LinearLayout.LayoutParams videoViewSize = new LinearLayout.LayoutParams(DipUtils.dip2px(MyApplicationProxy.getInstance().getApplication(), 120.0F) / 2,DipUtils.dip2px(MyApplicationProxy.getInstance().getApplication(), 90.0F));
			        			 videoView.setLayoutParams(videoViewSize);
			        			 connectMicroVideoView.setLayoutParams(videoViewSize);
			        			 
			        			 chatroomVideoLogic.getVideoView().toggleAspectRatio(1);
				        		 chatroomVideoLogic.getConnectMicroVideoView().toggleAspectRatio(1);
		        			 }
		        			 
					        // A view can have only one parent, so it is detached before addView.
					        // removeAllViews also removes any other children of that old parent.
					        ViewGroup parent = (ViewGroup) videoRootView.getParent();
							if (parent != null) {
								parent.removeAllViews();
							}
							videoViewLayout.addView(videoRootView);
						}
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	private void handlerGiftImageCacheLogic(String bodystring, String[] body,
			org.jivesoftware.smack.packet.Message message, GoodsListRsEntity goodsListRsEntity) {
		// Defaults to 1 when body[13] is missing or not a number.
		int giftCount = 1;
		if (body.length > 13) {
			try {
				giftCount = Integer.parseInt(body[13]);
			} catch (Exception e) {
			}
		}

		// The user's own "5"/"4" gifts count only in their locally marked copy. The "995"/"994"
		// forms and other users' gifts always go through.
		if (mLoginEntity != null && body.length > 2
				&& (body[2].equals(mLoginEntity.userid) ||ChatroomUtil.isRealUserToStealth(body[6], mLoginEntity.userid))
				&& ("5".equals(body[0]) || "4".equals(body[0]))) {
			if (ConstantUtil.LOCALMESSAGE.equals(message
					.getProperty(ConstantUtil.LOCALMESSAGE))) {
				handlerGiftFoldLogic(bodystring,giftCount);
			}
		} else {
			handlerGiftFoldLogic(bodystring,giftCount);			
		}
	}

	private void handlerGiftFoldLogic(final String bodystring, final int giftCount) {
		// "0" selects one folded entry; "1" and any other value select showGiftShuaBingScreen.
		if ("1".equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)) {
			showGiftShuaBingScreen(bodystring,giftCount);
		} else if ("0".equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)) {
			showGiftFoldScreen(bodystring);
		} else {
			showGiftShuaBingScreen(bodystring,giftCount);
		}
	}
	
	private void showGiftShuaBingScreen(final String bodystring, final int giftCount) {
		String[] body = bodystring.split("@userid", -1);
		// Adds one public entry per leading value of ChatroomUtil.mGiftCount up to giftCount,
		// stopping at the first value above it, each tagged with "@userid" and that value. If it
		// held {1,10,30} and giftCount were 12, two entries would be added, ending in 1 and 10.
		for (int i = 0; i < ChatroomUtil.mGiftCount.length; i++) {
			if (ChatroomUtil.mGiftCount[i] > giftCount) {
				break;
			}
			setPublicMessage(bodystring + "@userid" + ChatroomUtil.mGiftCount[i]);
		}
		// The private copy is made only when body[8] or body[12] identifies the logged-in user.
		if (mLoginEntity != null && (mLoginEntity.userid.equals(body[8]) || ChatroomUtil.isRealUserToStealth(body[12], mLoginEntity.userid))) {
			if (bodystring.contains(mLoginEntity.userid)) {
				setPrivateMessage(bodystring,true);
			} else {
				setPrivateMessage(bodystring,false);
			}
		}
	}

	/**
	 * Adds the gift once to the public list, whatever its count, then applies the same
	 * private-list rule as showGiftShuaBingScreen.
	 */
	private void showGiftFoldScreen(final String bodystring) {
		String[] body = bodystring.split("@userid", -1);
		setPublicMessage(bodystring);
		if (mLoginEntity != null && (mLoginEntity.userid.equals(body[8]) || ChatroomUtil.isRealUserToStealth(body[12], mLoginEntity.userid))) {
			if (bodystring.contains(mLoginEntity.userid)) {
				setPrivateMessage(bodystring,true);
			} else {
				setPrivateMessage(bodystring,false);
			}
		}
	}
}
