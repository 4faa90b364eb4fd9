/*
 * Runs an egg-smashing game inside a bottom popup over a chat room, and a live feed of game wins
 * drawn from a shared XMPP multi-user room. A hammer click sends an HttpMessage request and starts
 * a hammer animation. The reply comes back to a main-looper Handler, which stores the won items.
 * Once the egg animation ends, the Handler reveals one item every 500 ms, saves the new balance
 * and announces each win in the room. A worker thread joins the room. Incoming messages tagged 25
 * or 26, plus local status lines, go into a queue that another thread keeps to the newest 29 and
 * formats as HTML for the list. The views used by the Handler are bound by the first
 * showPopupWindow call, and exitDropGameroomFromOpenfire undoes the room join and the receiver
 * registered in the constructor.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixretix.uevideo.activity.ChatroomActivity;
import com.ixretix.uevideo.activity.ChatroomSeparateActivity;
import com.ixretix.uevideo.activity.PayStyleActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.UyiChatroomFloatCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.entity.PublicMessageEntity;
import com.ixretix.uevideo.function.logic.RqLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.UyiChatroomFloatLogic;
import com.ixretix.uevideo.gift.UyiRequestGiftList;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.NewDropEggGameRq;
import com.ixretix.uevideo.http.entity.NewDropEggGameRs;
import com.ixretix.uevideo.http.entity.NewDropEggGameRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.pic.UyiImageCacheHandler;
import com.ixretix.uevideo.popwindow.HammerPopLogic;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.ixretix.uevideo.xmpp.service.ChatMessageService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Holds the popup, its views and the game state that the main-thread Handler, the XMPP worker
 * threads and the click handlers all share.
 */
public class UyiDropGameViewPopLogic extends View implements View.OnClickListener {
	private Activity mActivity;
	private PopupWindow mPopupWindow;
	private View mRootView;
	private int mScreenW = 0;
	private PhoneInformationUtil mPhoneUtil;
	private MyDialog mMyDialog;
	private LinearLayout dropegg_gift_layout, giftvalue_layout, brecharge_layout;
	private ImageView dropegg_imageview;
	private ImageView dropegg_gift_imageview;
	private TextView dropegg_giftcount_textview, dropeaaggmodel_textview;
	private ListView game_listview;
	private ChatroomMessageAdapter mGameMessageAdapter;
	private ImageView silverhammer_imageview, goldhammer_imageview;
	private LinearLayout silverhammer_layout, goldhammer_layout;
	private LoginService mLoginService;
	private ChatroomRsEntity mChatroomRsEntity;
	private LoginEntity mLoginEntity;
	private Handler mHandler;
	private GoodsListService mGoodsListService;
	/**
	 * Indexed by productid minus one, so ids 1 to 10 get their own colour and ids 11 to 15 share
	 * the message colour. For example, productid 3 uses ue_gift3_bg, while productid 20 overflows
	 * the array and the catch falls back to index 10.
	 */
	private int[] mGiftColors = new int[] { R.color.ue_gift1_bg, R.color.ue_gift2_bg, R.color.ue_gift3_bg, R.color.ue_gift4_bg, R.color.ue_gift5_bg, R.color.ue_gift6_bg, R.color.ue_gift7_bg, R.color.ue_gift8_bg, R.color.ue_gift9_bg,
			R.color.ue_gift10_bg, R.color.ue_chatroom_winfloat_message_bg, R.color.ue_chatroom_winfloat_message_bg, R.color.ue_chatroom_winfloat_message_bg, R.color.ue_chatroom_winfloat_message_bg, R.color.ue_chatroom_winfloat_message_bg };
	private String mMyNickName;
	private TextView balance_textview, gifttotalvalue_textview;
	/**
	 * Set when a game request is sent and cleared once its reply has been handled by the Handler.
	 */
	private boolean isDropEggRequest = false;
	/**
	 * True from the moment a request is sent until the egg animation finishes; while it is true,
	 * the reveal loop (message 2) keeps re-polling every 500 ms instead of showing items.
	 */
	private boolean isPlayAnim = false;
	private ArrayList<PublicMessageEntity> mGameMessageList = new ArrayList<PublicMessageEntity>();
	/**
	 * Raw message bodies shown in the game list; setPrivateMessageList trims it to the newest 29
	 * before rendering.
	 */
	private LinkedBlockingQueue<String> mDropEggMessageList = new LinkedBlockingQueue<String>();
	/**
	 * "0" for the silver hammer and "1" for the gold one; handleRequestComplete uses it to re-show
	 * the hammer that was hidden by the click.
	 */
	private String mType = "0";
	/**
	 * Number of smashes sent as the request count; the mode dialog sets it to 1, 5, 10 or 100.
	 */
	private int mDropeggModel = 1;
	private UyiChatroomFloatCallBack mCallback;
	/**
	 * Items from the last successful reply; mShowPosition is the index of the next one the reveal
	 * loop will show.
	 */
	private ArrayList<NewDropEggGameRsEntity> mNewDropEggGameRsList = new ArrayList<NewDropEggGameRsEntity>();
	private int mShowPosition = 0;
	private HammerPopLogic mHammerPopLogic;
	/**
	 * Room description passed into the broadcast reward message when a win is flagged for
	 * broadcast.
	 */
	private String mSendGameRewardMessage = "";
	private static final String GAMECHATROOM = "gamechatroom";
	/**
	 * Gates both joining and rejoining the game room; isEnterGameRoom sets it back to true.
	 */
	private boolean isConnectionRoom = true;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	private boolean isShowMessage = true;
	/**
	 * Popup height; it is read only when the PopupWindow is first built.
	 */
	private int windowsSize = 0;
	/**
	 * Stops isEnterGameRoom from starting a second join while a join thread is still running.
	 */
	private boolean isRunCreateMultiUserChat = false;
	private MultiUserChat mGameMultiUserChat;
	private NetConnectivityChangeReceiver mNetConnectivityChangeReceiver;
	/**
	 * Static, so the last seen network type is shared by every instance; the "networkName" value
	 * means no network has been recorded yet.
	 */
	private static String mLastActiveNetworkName = "networkName";

	public boolean isShowMessage() {
		return isShowMessage;
	}

	/**
	 * When false, setPrivateMessageList does nothing, so queued bodies stay unrendered until a
	 * later call arrives with this true.
	 */
	public void setShowMessage(boolean isShowMessage) {
		this.isShowMessage = isShowMessage;
	}

	/**
	 * Rereads the stored login record so later balance and total-value displays use the latest
	 * saved values.
	 */
	public void resetLoginEntity() {
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
	}

	/**
	 * Registers the network receiver straight away, so every instance needs a matching
	 * exitDropGameroomFromOpenfire call.
	 */
	public UyiDropGameViewPopLogic(Activity activity, ChatroomRsEntity mChatroomRsEntity, UyiChatroomFloatCallBack callBack) {
		super(activity);
		mActivity = activity;
		mPhoneUtil = PhoneInformationUtil.getInstance(mActivity);
		mScreenW = mPhoneUtil.getScreenW();
		// These two lines cancel the screen height out, leaving the negative of three quarters of
		// the width; for example, a 1080-wide screen gives 0 - 810 = -810.
		int windowsSize_2 = mPhoneUtil.getScreenH() - (mScreenW * 3 / 4);
		windowsSize = windowsSize_2 - mPhoneUtil.getScreenH();
		mActivity = activity;
		this.mChatroomRsEntity = mChatroomRsEntity;
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mGoodsListService = new GoodsListService();
		mSendGameRewardMessage = UyiChatroomFloatLogic.getRoomInfo(mChatroomRsEntity);
		mCallback = callBack;
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		registerNetChange();
		// Bound to the main looper, so view updates from replies, from the list-building thread
		// (message 1) and from the reveal loop (message 2) all run on the UI thread.
		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case HttpConstantUtil.MSG_NEWDROPEGGGAME_ACTION:
					// HttpMessage delivers the parsed reply under the "result" key; a null reply
					// is treated as a failed request and restores the hammer.
					NewDropEggGameRs newDropEggGameRs = msg.getData().getParcelable("result");
					if (newDropEggGameRs == null) {
						handleRequestComplete();
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
					} else if ("0".equals(newDropEggGameRs.result)) {
						handleRequestComplete();
						mMyDialog.getToast(mActivity, newDropEggGameRs.msg);
					} else if ("2".equals(newDropEggGameRs.result)) {
						mMyDialog.getAlertDialog(mActivity, mActivity.getString(R.string.chatroom_res_notaccount), mActivity.getString(R.string.chatroom_res_notaccounttip), mActivity.getString(R.string.chatroom_res__recharge),
								mActivity.getString(R.string.util_cancel), new UyiCommonCallBack() {
									@Override
									public void commonCallback(boolean isTrue, String str1, String str2) {
										if (isTrue) {
											Intent mIntent = new Intent(mActivity, PayStyleActivity.class);
											mIntent.putExtra("friendid", mChatroomRsEntity.userid);
											mActivity.startActivity(mIntent);
										}
										handleRequestComplete();
									}
								});
					} else if ("1".equals(newDropEggGameRs.result)) {
						if (newDropEggGameRs.list != null) {
							int listSize = newDropEggGameRs.list.size();
							if (listSize > 0) {
								mShowPosition = 0;
								// removeAll on the list itself empties it.
								mNewDropEggGameRsList.removeAll(mNewDropEggGameRsList);
								mNewDropEggGameRsList.addAll(newDropEggGameRs.list);
								// The balance is read from the last item; an empty myGold keeps
								// the old balance, but the record is saved either way.
								NewDropEggGameRsEntity mNewDropEggGameRsEntity = newDropEggGameRs.list.get(listSize - 1);
								if (!TextUtils.isEmpty(mNewDropEggGameRsEntity.myGold)) {
									mLoginEntity.myGold = mNewDropEggGameRsEntity.myGold;
								}
								mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
								mHandler.sendEmptyMessage(2);
							} else {
								handleRequestComplete();
							}
						} else {
							handleRequestComplete();
						}
					}
					isDropEggRequest = false;
					break;
				case 1:
					// The list was built off the main thread by setPrivateMessageList; swapping it
					// into the adapter's list here keeps changes to the adapter's data on the UI
					// thread.
					ArrayList<PublicMessageEntity> mMessageEntityList = (ArrayList<PublicMessageEntity>) msg.obj;
					mGameMessageList.removeAll(mGameMessageList);
					if (mMessageEntityList != null && mMessageEntityList.size() > 0) {
						mGameMessageList.addAll(mMessageEntityList);
					}
					if (mGameMessageAdapter != null) {
						mGameMessageAdapter.notifyDataSetChanged();
						// Selecting the count scrolls the list to the newest message.
						game_listview.setSelection(mGameMessageAdapter.getCount());
					}
					break;
				case 2:
					try {
						// Reveal loop: each tick shows one item and reschedules itself. For
						// example, three items are shown on ticks 0, 1 and 2, and the fourth tick
						// finds the index past the end and calls handleRequestComplete.
						if (!isPlayAnim) {
							if (mNewDropEggGameRsList != null && mNewDropEggGameRsList.size() > mShowPosition) {
								NewDropEggGameRsEntity mNewDropEggGameRsEntity = mNewDropEggGameRsList.get(mShowPosition);
								// A non-numeric productid, or a product missing from the local
								// goods table, throws here and is caught below, which ends the
								// game.
								int mGiftID = Integer.parseInt(mNewDropEggGameRsEntity.productid);
								GoodsListRsEntity goodsListRsEntity = mGoodsListService.getGoodsByProductid(mGiftID + "");
								UyiImageCacheHandler.getInstance(mActivity).handlerGiftImage(goodsListRsEntity.purl, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
									public void getDrawable(Drawable drawable) {
										dropegg_gift_imageview.setImageBitmap(null);
										dropegg_gift_imageview.setBackgroundDrawable(drawable);
									}
								});
								dropegg_giftcount_textview.setText(" x " + mNewDropEggGameRsEntity.productcount + mActivity.getString(R.string.userinfo_res_geunit));
								// Ids outside the colour table throw ArrayIndexOutOfBounds, and
								// the catch switches to the fallback colour at index 10.
								try {
									dropegg_giftcount_textview.setTextColor(mActivity.getResources().getColorStateList(mGiftColors[mGiftID - 1]));
								} catch (Exception e) {
									dropegg_giftcount_textview.setTextColor(mActivity.getResources().getColorStateList(mGiftColors[10]));
								}
								// A missing or unparsable total shows as 0 and is not saved; only
								// a positive total updates the stored login record.
								long totalvalue = 0l;
								try {
									totalvalue = Long.parseLong(mNewDropEggGameRsEntity.totalvalue);
								} catch (Exception e) {
								}
								gifttotalvalue_textview.setText(totalvalue + mActivity.getString(R.string.userinfo_res_bi));
								if (totalvalue > 0) {
									mLoginEntity.totalvalue = totalvalue + "";
									mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
								}
								// The room send and the broadcast run on a new thread so the
								// blocking XMPP call stays off the main thread; nothing is sent
								// unless the room is joined.
								new Thread() {
									@Override
									public void run() {
										MultiUserChat mMultiUserChat = mGameMultiUserChat;
										if (mMultiUserChat != null && mMultiUserChat.isJoined() && mChatroomRsEntity != null) {
											StringBuilder mBuilder = new StringBuilder();
											// Field layout: "25", the six nickname fields, then
											// productid at index 7 and count at index 8. Those are
											// the indexes that handlerGameChatMessage and
											// getGameMessage read, as long as the nickname has six
											// fields (both nickname builders give six).
											mBuilder.append("25");
											mBuilder.append("@userid");
											mBuilder.append(mMyNickName);
											mBuilder.append("@userid");
											mBuilder.append(mNewDropEggGameRsEntity.productid);
											mBuilder.append("@userid");
											mBuilder.append(mNewDropEggGameRsEntity.productcount);
											try {
												mMultiUserChat.sendMessage(mBuilder.toString());
											} catch (XMPPException | IllegalStateException ex) {
												// A failed send spends one of the three rejoin
												// attempts.
												reJoinChatRoom();
											}
											// When issbcast is "1", the win is also passed to the
											// host activity's float logic for a wider broadcast.
											if ("1".equals(mNewDropEggGameRsEntity.issbcast)) {
												if (mActivity instanceof ChatroomActivity) {
													((ChatroomActivity) mActivity).getUyiChatroomFloatLogic().sendBroadcast(
															UyiChatroomFloatLogic.sendGameRewardMessage(mMyNickName, mSendGameRewardMessage, mNewDropEggGameRsEntity.productid, mNewDropEggGameRsEntity.productcount));
												} else if (mActivity instanceof ChatroomSeparateActivity) {
													((ChatroomSeparateActivity) mActivity).getUyiChatroomFloatLogic().sendBroadcast(
															UyiChatroomFloatLogic.sendGameRewardMessage(mMyNickName, mSendGameRewardMessage, mNewDropEggGameRsEntity.productid, mNewDropEggGameRsEntity.productcount));
												}
											}
										}
									}
								}.start();
								// Advance first, so the next tick in 500 ms shows the following
								// item.
								++mShowPosition;
								mHandler.sendEmptyMessageDelayed(2, 500);
							} else {
								handleRequestComplete();
							}
						} else {
							mHandler.sendEmptyMessageDelayed(2, 500);
						}
					} catch (Exception e) {
						// Any failure in a tick ends the game and clears the reveal state.
						handleRequestComplete();
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Each call builds a new instance, with its own receiver registration and room join.
	 */
	public static UyiDropGameViewPopLogic getInstance(Activity activity, ChatroomRsEntity mChatroomRsEntity, UyiChatroomFloatCallBack callBack) {
		return new UyiDropGameViewPopLogic(activity, mChatroomRsEntity, callBack);
	}

	/**
	 * Takes effect only before the first showPopupWindow call, because the height is passed when
	 * the PopupWindow is created; it returns this so calls can be chained.
	 */
	public UyiDropGameViewPopLogic setWindowsSize(int windowsSize) {
		this.windowsSize = windowsSize;
		return this;
	}

	/**
	 * The first call inflates and binds the views, which also starts the room join; later calls
	 * re-show the same window and keep its views and list. Any exception is swallowed, so a failed
	 * show leaves no trace.
	 */
	public void showPopupWindow() {
		try {
			if (mPopupWindow == null) {
				mRootView = mActivity.getLayoutInflater().inflate(R.layout.chatroom_gameview_pop, null);
				setCurrentView(mRootView);
				// -1 is MATCH_PARENT, so the popup spans the full width.
				mPopupWindow = new PopupWindow(mRootView, -1, windowsSize);
				mPopupWindow.setFocusable(true);
				mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
				// A non-null background is what lets a PopupWindow close on outside touches and
				// Back on older platform versions.
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
			} else {
				mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
			}
		} catch (Exception ex) {
		}
	}

	private void setCurrentView(View view) {
		LinearLayout.LayoutParams params = null;
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The filler view covers the empty area; touching it closes the popup, and returning false
		// lets the touch continue to other handlers.
		View default_view = view.findViewById(R.id.default_view);
		default_view.setLayoutParams(params);
		default_view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});
		dropegg_gift_layout = (LinearLayout) view.findViewById(R.id.dropegg_gift_layout);
		balance_textview = (TextView) view.findViewById(R.id.balance_textview);
		if (mLoginEntity != null) {
			balance_textview.setText(mLoginEntity.myGold + mActivity.getString(R.string.userinfo_res_bi));
		}
		gifttotalvalue_textview = (TextView) view.findViewById(R.id.gifttotalvalue_textview);
		// If mLoginEntity is null or its total is unparsable, the catch leaves 0 on screen.
		long totalvalue = 0l;
		try {
			totalvalue = Long.parseLong(mLoginEntity.totalvalue);
		} catch (Exception e) {
		}
		gifttotalvalue_textview.setText(totalvalue + mActivity.getString(R.string.userinfo_res_bi));
		dropeaaggmodel_textview = (TextView) view.findViewById(R.id.dropeaaggmodel_textview);
		dropeaaggmodel_textview.setOnClickListener(this);
		dropegg_imageview = (ImageView) view.findViewById(R.id.dropegg_imageview);
		silverhammer_layout = (LinearLayout) view.findViewById(R.id.silverhammer_layout);
		goldhammer_layout = (LinearLayout) view.findViewById(R.id.goldhammer_layout);
		silverhammer_imageview = (ImageView) view.findViewById(R.id.silverhammer_imageview);
		silverhammer_imageview.setOnClickListener(this);
		goldhammer_imageview = (ImageView) view.findViewById(R.id.goldhammer_imageview);
		goldhammer_imageview.setOnClickListener(this);
		dropegg_gift_imageview = (ImageView) view.findViewById(R.id.dropegg_gift_imageview);
		dropegg_giftcount_textview = (TextView) view.findViewById(R.id.dropegg_giftcount_textview);
		game_listview = (ListView) view.findViewById(R.id.game_listview);
		// The adapter is created once and reused on any re-inflation, so mGameMessageList keeps
		// its contents.
		if (mGameMessageAdapter == null) {
			mGameMessageAdapter = new ChatroomMessageAdapter(mActivity, mGameMessageList, new CollectURLNameCallBack() {
				@Override
				public void medalClicked(String from, String message) {
				}

				@Override
				public boolean clickableSpan(String message) {
					// A limit of -1 keeps trailing empty fields so indexes stay fixed; messages
					// with fewer than 13 fields throw at index 12, and the catch shows no dialog.
					final String[] messages = message.split("@userid", -1);
					try {
						String mAlertMessage = String.format(mActivity.getString(R.string.chatroom_res_confirm_enterchatroom), "\u3016" + messages[12] + "\u3017");
						new MyAlertDialog.Builder(mActivity).setTitle(mActivity.getString(R.string.util_tips)).setMessage(mAlertMessage)
								.setPositiveButton(mActivity.getString(R.string.util_ok), new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (mCallback != null) {
											// The host callback receives a chat room entity built
											// from the same split fields.
											mCallback.chatroomBroadcastCallBack(UyiChatroomFloatLogic.getUserChatroomRsEntity(messages), null);
										}
										dialog.dismiss();
									}
								})
								.setNegativeButton(mActivity.getString(R.string.util_cancel), new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create().show();
					} catch (Exception ex) {
					}
					return false;
				}

				@Override
				public void touchChattingListView() {
				}
			}, "0");
		}
		game_listview.setAdapter(mGameMessageAdapter);
		brecharge_layout = (LinearLayout) view.findViewById(R.id.brecharge_layout);
		brecharge_layout.setOnClickListener(this);
		giftvalue_layout = (LinearLayout) view.findViewById(R.id.giftvalue_layout);
		giftvalue_layout.setOnClickListener(this);

		// Binding ends by joining the game room if it is not already joined or being joined.
		isEnterGameRoom();
	}

	/**
	 * Both flags are set before sending, so a fast reply still waits for the animation before any
	 * item is revealed. The reply reaches mHandler under MSG_NEWDROPEGGGAME_ACTION.
	 */
	private void requestNewDropEgg(String type) {
		isDropEggRequest = true;
		isPlayAnim = true;
		mType = type;
		NewDropEggGameRq mNewDropEggGameRq = new NewDropEggGameRq();
		mNewDropEggGameRq.userid = mLoginEntity.userid;
		mNewDropEggGameRq.p = mLoginEntity.password;
		mNewDropEggGameRq.roomid = mChatroomRsEntity.roomid;
		mNewDropEggGameRq.type = type;
		mNewDropEggGameRq.count = mDropeggModel + "";
		mNewDropEggGameRq.version = UpdataVersionLogic.mCurrentVersion;
		mNewDropEggGameRq.channelID = LocalInformation.getChannelId(mActivity);
		mNewDropEggGameRq.deviceid = LocalInformation.getUdid(mActivity);
		new HttpMessage(mHandler, HttpConstantUtil.MSG_NEWDROPEGGGAME_ACTION, mNewDropEggGameRq);
	}

	/**
	 * Resets the reveal state and re-shows the hammer recorded in mType. Both hammers being
	 * visible is what allows the next click, so this call is what ends a game for the UI.
	 */
	private void handleRequestComplete() {
		mShowPosition = 0;
		if (mNewDropEggGameRsList != null) {
			mNewDropEggGameRsList.removeAll(mNewDropEggGameRsList);
		}

		if ("0".equals(mType)) {
			silverhammer_layout.setVisibility(View.VISIBLE);
		} else if ("1".equals(mType)) {
			goldhammer_layout.setVisibility(View.VISIBLE);
		}
		balance_textview.setText(mLoginEntity.myGold + mActivity.getString(R.string.userinfo_res_bi));
		dropegg_gift_imageview.setBackgroundDrawable(null);
		dropegg_giftcount_textview.setText("");
		dropegg_gift_layout.setVisibility(View.GONE);
		dropegg_imageview.setBackgroundResource(R.drawable.dropegg_complete);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.brecharge_layout:
			ChatroomActivity.isPressEnter = false;
			Intent mIntent = new Intent(mActivity, PayStyleActivity.class);
			mIntent.putExtra("friendid", mChatroomRsEntity.userid);
			mActivity.startActivity(mIntent);
			break;
		case R.id.dropeaaggmodel_textview:
			// Dialog positions 0 to 3 map to counts 1, 5, 10 and 100 in the callback below.
			String[] items = new String[] { mActivity.getString(R.string.chatroom_res_dropegg_onemodel), mActivity.getString(R.string.chatroom_res_dropegg_fivemodel), mActivity.getString(R.string.chatroom_res_dropegg_tenemodel),
					mActivity.getString(R.string.chatroom_res_dropegg_hunderdemodel) };
			mMyDialog.getAlertDialogList(mActivity, items, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						mDropeggModel = 1;
						dropeaaggmodel_textview.setText(mActivity.getString(R.string.chatroom_res_dropegg_onemodel));
					} else if (which == 1) {
						mDropeggModel = 5;
						dropeaaggmodel_textview.setText(mActivity.getString(R.string.chatroom_res_dropegg_fivemodel));
					} else if (which == 2) {
						mDropeggModel = 10;
						dropeaaggmodel_textview.setText(mActivity.getString(R.string.chatroom_res_dropegg_tenemodel));
					} else if (which == 3) {
						mDropeggModel = 100;
						dropeaaggmodel_textview.setText(mActivity.getString(R.string.chatroom_res_dropegg_hunderdemodel));
					}
				}
			});
			break;
		case R.id.giftvalue_layout:
			// The gift panel is opened by the host activity; any other host type does nothing.
			if (mActivity instanceof ChatroomActivity) {
				((ChatroomActivity) mActivity).sendgiftshowPopwindow("");
			} else if (mActivity instanceof ChatroomSeparateActivity) {
				((ChatroomSeparateActivity) mActivity).sendgiftshowPopwindow("");
			}
			break;
		case R.id.silverhammer_imageview:
			if (mLoginEntity != null) {
				// Each new game refills the three-attempt rejoin budget.
				reJoinChatRoomCount = 0;
				int[] location = new int[2];
				dropegg_imageview.getLocationOnScreen(location);
				// Both hammers visible means no game is in progress; hiding the clicked one blocks
				// further clicks until handleRequestComplete.
				if (silverhammer_layout.getVisibility() == View.VISIBLE && goldhammer_layout.getVisibility() == View.VISIBLE) {
					silverhammer_layout.setVisibility(View.INVISIBLE);
					requestNewDropEgg("0");
					// A new hammer animation starts only if none is running, but the request above
					// is always sent. If the animation is skipped, isPlayAnim is never cleared by
					// this path.
					if (mHammerPopLogic == null || (mHammerPopLogic != null && !mHammerPopLogic.isAnimationDrawable())) {
						mHammerPopLogic = HammerPopLogic.getInstance(mActivity);
						// The hammer is placed 120 px to the right of the egg's on-screen
						// position, with type "0" choosing its look.
						mHammerPopLogic.showPopupWindow(location[0] + 120, location[1], "0", new UyiCommonCallBack() {
							public void commonCallback(boolean isTrue, String str1, String str2) {
								// After the hammer swing, the egg animation plays; its length is
								// the sum of its frame durations (for example, 4 frames of 150 ms
								// give 600 ms). After that time the gift row appears and
								// isPlayAnim clears, which releases the reveal loop.
								dropegg_imageview.setBackgroundResource(R.drawable.golddropegg);
								AnimationDrawable mAnimationDrawable = (AnimationDrawable) dropegg_imageview.getBackground();
								int mMaxTime = 0;
								for (int i = 0; i < mAnimationDrawable.getNumberOfFrames(); i++) {
									int duration = mAnimationDrawable.getDuration(i);
									mMaxTime += duration;
								}
								// This Handler uses the looper of the thread that runs the hammer
								// callback.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										dropegg_gift_layout.setVisibility(View.VISIBLE);
										dropegg_imageview.setBackgroundResource(R.drawable.dropegg_broken);
										isPlayAnim = false;
									}
								}, mMaxTime);
								mAnimationDrawable.start();
							}
						});
					}
				}
			}
			break;
		// Same flow as the silver hammer, but it sends type "1" and hides the gold hammer.
		case R.id.goldhammer_imageview:
			if (mLoginEntity != null) {
				reJoinChatRoomCount = 0;
				int[] location = new int[2];
				dropegg_imageview.getLocationOnScreen(location);
				if (silverhammer_layout.getVisibility() == View.VISIBLE && goldhammer_layout.getVisibility() == View.VISIBLE) {
					goldhammer_layout.setVisibility(View.INVISIBLE);
					requestNewDropEgg("1");
					if (mHammerPopLogic == null || (mHammerPopLogic != null && !mHammerPopLogic.isAnimationDrawable())) {
						mHammerPopLogic = HammerPopLogic.getInstance(mActivity);
						mHammerPopLogic.showPopupWindow(location[0] + 120, location[1], "1", new UyiCommonCallBack() {
							public void commonCallback(boolean isTrue, String str1, String str2) {
								dropegg_imageview.setBackgroundResource(R.drawable.golddropegg);
								AnimationDrawable mAnimationDrawable = (AnimationDrawable) dropegg_imageview.getBackground();
								int mMaxTime = 0;
								for (int i = 0; i < mAnimationDrawable.getNumberOfFrames(); i++) {
									int duration = mAnimationDrawable.getDuration(i);
									mMaxTime += duration;
								}
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										dropegg_gift_layout.setVisibility(View.VISIBLE);
										dropegg_imageview.setBackgroundResource(R.drawable.dropegg_broken);
										isPlayAnim = false;
									}
								}, mMaxTime);
								mAnimationDrawable.start();
							}
						});
					}
				}
			}
			break;
		}
	}

	/**
	 * Removes the listener before leaving the room so no packets arrive during the leave, drops
	 * any pending reveal tick, and unregisters the receiver. Call it once per instance, matching
	 * the single registration in the constructor.
	 */
	public void exitDropGameroomFromOpenfire() {
		if (mGameMultiUserChat != null) {
			mGameMultiUserChat.removeMessageListener(mChatroomMessageListener);
			try {
				mGameMultiUserChat.leave();
			} catch (Exception e) {
			}
		}
		if (mHandler != null) {
			mHandler.removeMessages(2);
		}
		if (mNetConnectivityChangeReceiver != null) {
			if (mActivity != null) {
				mActivity.unregisterReceiver(mNetConnectivityChangeReceiver);
			}
		}
	}

	/**
	 * On a new thread, this leaves any old room, makes sure the connection is authenticated and
	 * builds the nickname. It then waits out any relogin in progress, joins GAMECHATROOM and posts
	 * a local status line. Any failure spends a rejoin attempt.
	 */
	private void createMultiUserChat(final boolean isReLogin) {
		new Thread() {
			@Override
			public void run() {
				isRunCreateMultiUserChat = true;
				if (mGameMultiUserChat != null) {
					mGameMultiUserChat.removeMessageListener(mChatroomMessageListener);
					try {
						mGameMultiUserChat.leave();
					} catch (Exception e) {
					}
				}
				try {
					XMPPConnection connection = null;
					if (mLoginEntity != null) {
						connection = XmppManager.getInstance().getConnection();
						// With isReLogin true, no login is sent here; the connection is just read
						// again.
						if (connection == null || (connection != null && !connection.isAuthenticated())) {
							if (!isReLogin) {
								RqLogic.getInstance().sendLogin(mActivity.getApplicationContext(), mLoginEntity.userid, mLoginEntity.password);
							}
							connection = XmppManager.getInstance().getConnection();
						}
						String talentlevel = "0";
						if (!TextUtils.isEmpty(mLoginEntity.talentlevel)) {
							talentlevel = mLoginEntity.talentlevel;
						}
						String stronglevel = "1";
						if (!TextUtils.isEmpty(mLoginEntity.richeslevel)) {
							stronglevel = mLoginEntity.richeslevel;
						}
						String identity = "0";
						ChatroomUtil.getUserRole(mChatroomRsEntity.roomid, mLoginEntity, null, null);
						// A user with isonstealth "1" joins under the alternative nickname from
						// ChatroomUtil.
						if ("1".equals(mLoginEntity.isonstealth)) {
							mMyNickName = ChatroomUtil.getStealthNickName(mLoginEntity);
						} else {
							identity = ChatroomUtil.getUserRole(mChatroomRsEntity.roomid, mLoginEntity, null, null);
							// Six fields: name, id, talent level (default "0"), riches level
							// (default "1"), role and icon URL. Type-25 messages depend on this
							// count.
							StringBuilder mBuilder = new StringBuilder();
							mBuilder.append(mLoginEntity.username);
							mBuilder.append("@userid");
							mBuilder.append(mLoginEntity.userid);
							mBuilder.append("@userid");
							mBuilder.append(talentlevel);
							mBuilder.append("@userid");
							mBuilder.append(stronglevel);
							mBuilder.append("@userid");
							mBuilder.append(identity);
							mBuilder.append("@userid");
							mBuilder.append(mLoginEntity.headiconurl);
							mMyNickName = mBuilder.toString();
						}
					} else {
						// Visitor path; if no connection exists after the login call,
						// getConnectionID throws a NullPointerException, which the catch turns
						// into a rejoin.
						connection = XmppManager.getInstance().getConnection();
						if (connection == null || (connection != null && !connection.isAuthenticated())) {
							RqLogic.getInstance().sendLogin(mActivity.getApplicationContext(), null, null);
							connection = XmppManager.getInstance().getConnection();
						}
						StringBuilder mBuilder = new StringBuilder();
						mBuilder.append(mActivity.getString(R.string.chatroom_res_visitor));
						mBuilder.append("@userid");
						mBuilder.append(connection.getConnectionID());
						// Fixed filler fields give a visitor nickname the same six fields as a
						// logged-in one.
						mBuilder.append("@userid0@userid1@userid0@userid0");
						mMyNickName = mBuilder.toString();
					}
					// Polls once a second until the shared relogin flag clears, so the join does
					// not race a reconnection.
					while (ChatMessageService.isRunReLoginConnection) {
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (connection != null && connection.isAuthenticated() && isConnectionRoom) {
						// 建立群聊对象
						mGameMultiUserChat = XmppManager.getInstance().getUserChat(GAMECHATROOM, mMyNickName);
						if (mGameMultiUserChat != null) {
							// The listener is added only for a joined room, so messages arrive
							// only after a successful join.
							if (mGameMultiUserChat.isJoined()) {
								mGameMultiUserChat.addMessageListener(mChatroomMessageListener);
							}
						}
						// "-1" marks a local status line, which getGameMessage renders in grey.
						mDropEggMessageList.add("-1@userid" + mActivity.getString(R.string.chatroom_res_connection_success));
						setPrivateMessageList(mDropEggMessageList);
					} else {
						reJoinChatRoom();
					}
					isRunCreateMultiUserChat = false;
				} catch (XMPPException | IllegalStateException | NullPointerException ex) {
					isRunCreateMultiUserChat = false;
					reJoinChatRoom();
				}
			}
		}.start();
	}

	// 处理群消息
	PacketListener mChatroomMessageListener = new PacketListener() {
		// Called by the connection on a non-UI thread; the handling below only queues messages.
		public void processPacket(final Packet packet) {
			handlerGameChatMessage(packet);
		}
	};

	/**
	 * Synchronized so packets are handled one at a time. Only types 25 and 26 are handled. The
	 * body is queued from the image callback, after the gift image has been requested by its URL;
	 * the gift index is 7 for type 25 and 21 for type 26.
	 */
	private synchronized void handlerGameChatMessage(Packet packet) {
		org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
		String body = message.getBody();
		final String[] messages = body.split("@userid", -1);
		final String mFlag = messages[0];
		if ("25".equals(mFlag)) {
			final String body2 = body;
			GoodsListRsEntity goodsListRsEntity = UyiRequestGiftList.getGiftList().get(messages[7]);
			UyiImageCacheHandler.getInstance(mActivity).handlerGiftImage(goodsListRsEntity.purl, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
				@Override
				public void getDrawable(Drawable drawable) {
					showDropEggMessage(body2);
				}
			});
		} else if ("26".equals(mFlag)) {
			final String body2 = body;
			GoodsListRsEntity goodsListRsEntity = UyiRequestGiftList.getGiftList().get(messages[21]);
			UyiImageCacheHandler.getInstance(mActivity).handlerGiftImage(goodsListRsEntity.purl, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
				@Override
				public void getDrawable(Drawable drawable) {
					showDropEggMessage(body2);
				}
			});
		}
	}

	/**
	 * Rejoin budget: after three attempts, further failures do nothing until isEnterGameRoom or a
	 * hammer click resets it.
	 */
	private int reJoinChatRoomCount = 0;

	/**
	 * Synchronized, and it does nothing while a relogin runs or after joining is disabled.
	 * Otherwise it stops the shared chat connection and rejoins without sending a new login.
	 */
	public synchronized void reJoinChatRoom() {
		if (!ChatMessageService.isRunReLoginConnection && isConnectionRoom) {
			if (reJoinChatRoomCount < 3) {
				++reJoinChatRoomCount;
				ChatMessageService.getInstance().stopConnection();
				createMultiUserChat(true);
			}
		}
	}

	/**
	 * Rebuilds the room session only when it is currently joined.
	 */
	public void reEnterGameRoom() {
		MultiUserChat mMultiUserChat = mGameMultiUserChat;
		if (mMultiUserChat != null) {
			if (mMultiUserChat.isJoined()) {
				createMultiUserChat(true);
			}
		}
	}

	/**
	 * Empty or null bodies are ignored; every other body is queued and triggers a re-render.
	 */
	public void showDropEggMessage(String body2) {
		if (!TextUtils.isEmpty(body2)) {
			mDropEggMessageList.add(body2);
			setPrivateMessageList(mDropEggMessageList);
		}
	}

	/**
	 * Starts a join only when the room is not joined and no join thread is running; it also
	 * re-enables joining and refills the rejoin budget.
	 */
	public void isEnterGameRoom() {
		MultiUserChat mMultiUserChat = mGameMultiUserChat;
		if ((mMultiUserChat == null || !mMultiUserChat.isJoined()) && !isRunCreateMultiUserChat) {
			mDropEggMessageList.add("-1@userid" + mActivity.getString(R.string.chatroom_res_connection_room));
			setPrivateMessageList(mDropEggMessageList);
			isConnectionRoom = true;
			reJoinChatRoomCount = 0;
			createMultiUserChat(false);
		}
	}

	/**
	 * Ensures only one render thread runs at a time; a call made while one runs returns at once,
	 * but its body stays in the queue for the next render.
	 */
	private boolean isRunGameMessageList = false;

	/**
	 * Drops the oldest bodies beyond 29 (for example, 35 queued removes 6) and formats the rest in
	 * order, skipping any that format to empty. The result goes to the Handler as message 1.
	 */
	public void setPrivateMessageList(final LinkedBlockingQueue<String> gameMessageQueue) {
		if (!isRunGameMessageList && isShowMessage) {
			// Always becomes true here, since this line runs only when the flag was false.
			isRunGameMessageList = !isRunGameMessageList;
			new Thread() {
				@Override
				public void run() {
					if (gameMessageQueue != null && gameMessageQueue.size() > 0) {
						int messageSize = gameMessageQueue.size();
						if (messageSize > 29) {
							for (int i = 0; i < messageSize - 29; i++) {
								gameMessageQueue.remove();
							}
						}
						ArrayList<PublicMessageEntity> mMessageEntityList = new ArrayList<PublicMessageEntity>();
						for (String body : gameMessageQueue) {
							String msgs = getGameMessage(body);
							if (!TextUtils.isEmpty(msgs)) {
								PublicMessageEntity mPublicMessageEntity = new PublicMessageEntity();
								mPublicMessageEntity.islocalmsg = "1";
								mPublicMessageEntity.message = msgs;
								mMessageEntityList.add(mPublicMessageEntity);
							}
						}
						Message msg = new Message();
						msg.what = 1;
						msg.obj = mMessageEntityList;
						mHandler.sendMessage(msg);
					}
					isRunGameMessageList = false;
				}
			}.start();
		}
	}

	private String getGameMessage(String body) {
		String msgs = "";
		try {
			body = SwitcheSpan.getSmileUniCode(body);
			final String[] messages = body.split("@userid", -1);
			if (messages != null && messages.length > 1) {
				final String mFlag = messages[0];
				if ("-1".equals(mFlag)) {
					StringBuilder mBuilder = new StringBuilder();
					mBuilder.append("&nbsp;&nbsp;");
					mBuilder.append("<font color='#333333'>");
					mBuilder.append(messages[1]);
					mBuilder.append("</font>");
					msgs = mBuilder.toString();
				} else if ("25".equals(mFlag)) {
					GoodsListRsEntity goodsListRsEntity = UyiRequestGiftList.getGiftList().get(messages[7]);
					StringBuilder mBuilder = new StringBuilder();
					mBuilder.append("&nbsp;&nbsp;");
					mBuilder.append("<font color='#29cc96'>");
					// Name and count come from other users, so they are HTML-escaped before being
					// inserted into the markup.
					mBuilder.append(TextUtils.htmlEncode(messages[1]));
					mBuilder.append("</font><font color='#333333'>\u7838\u86cb\u83b7\u5f97");
					mBuilder.append(TextUtils.htmlEncode(messages[8]));
					mBuilder.append("个");
					mBuilder.append(goodsListRsEntity.pname);
					mBuilder.append("<img src='");
					mBuilder.append(goodsListRsEntity.purl);
					mBuilder.append("'/></font>");
					msgs = mBuilder.toString();
				} else if ("26".equals(mFlag)) {
					GoodsListRsEntity goodsListRsEntity = UyiRequestGiftList.getGiftList().get(messages[21]);
					StringBuilder mBuilder = new StringBuilder();
					mBuilder.append("&nbsp;&nbsp;");
					mBuilder.append("<font color='#29cc96'>");
					mBuilder.append(TextUtils.htmlEncode(messages[1]));
					mBuilder.append("</font><font color='#333333'>\u7838\u86cb\u83b7\u5f97");
					mBuilder.append(TextUtils.htmlEncode(messages[22]));
					mBuilder.append("个");
					mBuilder.append(goodsListRsEntity.pname);
					mBuilder.append("<img src='");
					mBuilder.append(goodsListRsEntity.purl);
					mBuilder.append("'/></font>");
					msgs = mBuilder.toString();
				}
			}
		} catch (Exception ex) {
		}
		return msgs;
	}

	/**
	 * Listens for three actions with the highest priority, but the receiver acts only on
	 * connectivity changes. On API 33 and up it is registered not exported.
	 */
	private void registerNetChange() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("RECONECTIONSUCCESS");
		filter.addAction("android.intent.action.SCREEN_ON");
		filter.setPriority(Integer.MAX_VALUE);
		mNetConnectivityChangeReceiver = new NetConnectivityChangeReceiver();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mActivity.registerReceiver(mNetConnectivityChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mActivity.registerReceiver(mNetConnectivityChangeReceiver, filter);
		}
	}

	/**
	 * Rejoins only when the active network type differs from the last one recorded, a previous
	 * type exists, and the new network is connected. For example: first WIFI is recorded; a later
	 * connected MOBILE triggers a rejoin; WIFI again while unchanged does nothing.
	 */
	class NetConnectivityChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				ConnectivityManager cmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cmgr == null) {
					return;
				}
				NetworkInfo activeNetworkInfo = cmgr.getActiveNetworkInfo();
				// A null active network (offline) leaves the recorded type unchanged.
				if (activeNetworkInfo != null) {
					String activeNetName = activeNetworkInfo.getTypeName();
					boolean isConnected = activeNetworkInfo.isConnected();
					if (!activeNetName.equals(mLastActiveNetworkName) && !"networkName".equals(mLastActiveNetworkName)) {
						mLastActiveNetworkName = activeNetName;
						if (isConnected) {
							reJoinChatRoom();
						}
					} else {
						mLastActiveNetworkName = activeNetName;
					}
				}
			}
		}
	}
}
