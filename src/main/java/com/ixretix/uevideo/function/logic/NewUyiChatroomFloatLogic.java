/*
 * Turns incoming "@userid"-delimited chat messages into floating banners that slide across the top
 * of a chat room screen, and builds and parses the same kind of strings. The listener registered
 * in the constructor reads the leading code of each message. It either passes the message straight
 * to the callback or posts it to a main-looper handler. That handler inflates one banner view per
 * message, appends it to mViewList and posts message 1. checkList then moves the head of the queue
 * into the empty scroll view, newMSG styles the container and HandlerViewAnim slides the banner
 * across. When the slide ends, the scroll view is cleared and message 1 is posted again, so
 * banners show strictly one at a time in arrival order. Call onDestory when the screen goes away
 * so the message service stops calling this instance.
 */
package com.ixretix.uevideo.function.logic;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.UyiChatroomFloatCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.entity.SystemBroadCastEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.RichKeyEntity;
import com.ixretix.uevideo.listener.UyiMessageListener;
import com.ixretix.uevideo.pic.UyiImageCacheHandler;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.ixretix.uevideo.xmpp.service.ChatMessageService;

import java.util.ArrayList;

import org.jivesoftware.smack.XMPPConnection;

/**
 * Every view reference is looked up once from the activity in the constructor, so the activity's
 * content view must already be set when this class is created.
 */
public class NewUyiChatroomFloatLogic {

	private Activity mActivity;

	/**
	 * Created lazily on the first handler message. The "already in this room" toast in the click
	 * handlers is shown only once this is non-null.
	 */
	private MyDialog myDialog;
	private PhoneInformationUtil mUtils;
	/**
	 * Holds the running animator only when HandlerViewAnim is built with type "2".
	 */
	private ObjectAnimator mUserAnim;
	/**
	 * A RefreshHandler on the main looper. Every queue change and every banner build passes
	 * through it, so views are touched on the UI thread whichever thread delivers the raw message.
	 */
	private Handler mUIHandler;
	/**
	 * A snapshot taken once in the constructor, and only if the connection was connected and
	 * authenticated at that moment. While it is null, sendBroadcast sends nothing and returns
	 * false.
	 */
	private XMPPConnection mConnection;
	private LevelManageLogic mLevelManageLogic;
	/**
	 * The room currently open. Click handlers compare its roomid with the room id carried by a
	 * banner to choose between a toast and a confirm dialog.
	 */
	private ChatroomRsEntity mChatroomRsEntity;

	private CommonData mCommonData;
	private SharePreferenceSave mSave;
	/**
	 * Receives the confirmed room-switch requests from banner clicks, and the raw strings of
	 * message codes 9, 33, 200 and 201.
	 */
	private UyiChatroomFloatCallBack mCallBack;

	// 等待显示的浮动消息View队列
	private ArrayList<View> mViewList = new ArrayList<View>();
	/**
	 * Holds at most one banner. A child count of zero is the signal checkList uses to mean the
	 * slot is free.
	 */
	private HorizontalScrollView mScrollView;
	/**
	 * The visible container around the scroll view. newMSG shows it, and it is hidden when the
	 * queue is empty at the end of a slide or when the close button is tapped.
	 */
	private LinearLayout gift_float_lin;
	/**
	 * The close button, made visible only for banners tagged 2 (user broadcasts).
	 */
	private ImageView delete_showsendbroadcast_imageview;
	/**
	 * The leading icon of the container. newMSG copies into it the image and background of the
	 * banner's own product image view.
	 */
	private ImageView chatroom_msgfloat_imageview;
	/**
	 * Looks up gift metadata (name, price, image URL) by product id, for gift and game-reward
	 * banners.
	 */
	private GoodsListService mGoodsListService;

	/**
	 * The handler is created before the listener is registered at the end, so a message that
	 * arrives right after registration already has somewhere to be posted.
	 */
	public NewUyiChatroomFloatLogic(Activity activity,
			ChatroomRsEntity chatroomrsentity,
			UyiChatroomFloatCallBack callback) {
		mActivity = activity;
		mCallBack = callback;
		mChatroomRsEntity = chatroomrsentity;
		mLevelManageLogic = new LevelManageLogic(mActivity);
		// Supplies screen width and height for the slide distance in HandlerViewAnim.
		mUtils = PhoneInformationUtil.getInstance(activity);

		if (mSave == null && mActivity != null) {
			mSave = SharePreferenceSave.getInstance(mActivity);
		}
		if (mCommonData == null) {
			mCommonData = CommonData.getInstance();
		}

		mGoodsListService = new GoodsListService();
		// 初始化处理更新界面的handler
		Looper mLooper = Looper.getMainLooper();
		mUIHandler = new RefreshHandler(mLooper);

		// The connection is read only here; later calls to sendBroadcast use this stored
		// reference.
		XMPPConnection connection = XmppManager.getInstance().getConnection();
		if (connection != null && connection.isConnected()
				&& connection.isAuthenticated()) {
			mConnection = connection;
		}
		// If a view id is missing, the cast or setOnClickListener throws. The exception is
		// swallowed, so the fields assigned after the failing lookup stay null.
		try {
			gift_float_lin = (LinearLayout) mActivity
					.findViewById(R.id.gift_float_lin);
			delete_showsendbroadcast_imageview = (ImageView) mActivity
					.findViewById(R.id.delete_showsendbroadcast_imageview);
			chatroom_msgfloat_imageview = (ImageView) mActivity
					.findViewById(R.id.chatroom_msgfloat_imageview);

			mScrollView = (HorizontalScrollView) activity
					.findViewById(R.id.chatroom_msgfloat_layout);

			// Tapping close hides only the container. The slide in progress keeps running, and its
			// end still clears the scroll view and posts message 1, which shows the container
			// again for the next banner.
			delete_showsendbroadcast_imageview
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							gift_float_lin.setVisibility(View.GONE);
						}
					});
		} catch (Exception e) {
		}
		// Registered last, after every field it relies on is set. onDestory undoes this only if
		// the service still holds this same listener.
		ChatMessageService.setUyiMessageListener(mUyiMessageListener);
	}

	/**
	 * 检查控件列表,若队列不为空,添加view
	 */

	private synchronized void checkList() {
		// A FIFO step. With queue [A, B] and an empty scroll view, A is removed and shown. B waits
		// until A's slide ends, the scroll view is cleared and message 1 calls this again.
		if (mScrollView.getChildCount() == 0 && !mViewList.isEmpty()) {
			View vCView = mViewList.remove(0);
			newMSG(vCView);
		}
	}

	/**
	 * 显示新控件：tag为2时使用广播底色并显示关闭按钮,否则使用默认底色;
	 * 动态注册渲染监听,开始移动动画
	 * 
	 * @param view
	 */
	@SuppressLint("NewApi")
	private void newMSG(View view) {

		// 为ScrollView添加view
		mScrollView.addView(view);
		gift_float_lin.setVisibility(View.VISIBLE);
		int cur_gift_float_lin_height;
		int cur_chatroom_msgfloat_imageview_width;
		// 判断ScrollView中添加的view背景色
		int type = 1;
		if (view.getTag() != null
				&& view.getTag() instanceof Integer) {
			type = (Integer) view.getTag();
		}

		if (type == 2) {
			gift_float_lin
					.setBackgroundResource(R.color.chatroom_unlongin_float_bg);
			delete_showsendbroadcast_imageview.setVisibility(View.VISIBLE);

			cur_gift_float_lin_height = DipUtils.dip2px(mActivity, 32);
			cur_chatroom_msgfloat_imageview_width = DipUtils.dip2px(mActivity,
					32);
		} else {
			gift_float_lin
					.setBackgroundResource(R.color.ue_chatroom_giftfloat_bg);
			delete_showsendbroadcast_imageview.setVisibility(View.GONE);
			cur_gift_float_lin_height = DipUtils.dip2px(mActivity, 32);
			cur_chatroom_msgfloat_imageview_width = DipUtils.dip2px(mActivity,
					32);
		}

		// 设置浮动消息布局的高
		RelativeLayout.LayoutParams mScrollViewlayoutParams = (RelativeLayout.LayoutParams) gift_float_lin
				.getLayoutParams();
		// Layout params are reassigned only when the height actually differs, so banners of the
		// same style do not trigger a new layout pass.
		if (mScrollViewlayoutParams.height != cur_gift_float_lin_height) {
			mScrollViewlayoutParams.height = cur_gift_float_lin_height;
			gift_float_lin.setLayoutParams(mScrollViewlayoutParams);
		}

		// 设置图标宽高
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chatroom_msgfloat_imageview
				.getLayoutParams();
		// Only the height is compared, but width and height are both set, keeping the icon square.
		if (layoutParams.height != cur_chatroom_msgfloat_imageview_width) {
			layoutParams.height = cur_chatroom_msgfloat_imageview_width;
			layoutParams.width = cur_chatroom_msgfloat_imageview_width;
			chatroom_msgfloat_imageview.setLayoutParams(layoutParams);
		}

		// Each banner layout has a product_imageview. It is hidden inside the banner, but its
		// drawable and background become the container's leading icon.
		ImageView product_imageview = (ImageView) view
				.findViewById(R.id.product_imageview);

		// Copies the drawable present right now. A drawable set later on the banner's image view,
		// such as one from the asynchronous gift image load, is not copied again.
		chatroom_msgfloat_imageview.setImageDrawable(product_imageview
				.getDrawable());
		chatroom_msgfloat_imageview.setBackgroundDrawable(product_imageview
				.getBackground());

		// Measured width exists only once layout has run, so the slide is configured in a pre-draw
		// listener rather than here.
		ViewTreeObserver mNewMsgViewTree = view.getViewTreeObserver();
		mNewMsgViewTree
				.addOnPreDrawListener(new HandlerViewAnim(view, mNewMsgViewTree,
						"1").mOnPreDrawListener);
	}

	/**
	 * Returns a new instance on every call; nothing is cached.
	 */
	public static NewUyiChatroomFloatLogic getInstance(Activity mActivity,
			ChatroomRsEntity chatroomRsEntity,
			UyiChatroomFloatCallBack mGiftLeftCallBack) {
		NewUyiChatroomFloatLogic newUyiGiftLeftLogic = new NewUyiChatroomFloatLogic(
				mActivity, chatroomRsEntity, mGiftLeftCallBack);
		return newUyiGiftLeftLogic;
	}

	/**
	 * 创建系统广播
	 * 
	 * @param m
	 * @return
	 */
	private View createSystemBroadCastView(String m) {
		View v = null;
		try {
			// A limit of -1 keeps trailing empty fields, so field indices stay fixed even when the
			// last values are empty. For example, "12@userid{...}" gives ["12", "{...}"].
			String[] messages = m.split("@userid", -1);
			SystemBroadCastEntity systemBroadCastEntity = new Gson().fromJson(
					messages[1], SystemBroadCastEntity.class);
			if (systemBroadCastEntity != null) {
				int type = -1;
				if (systemBroadCastEntity.type.equals("1")) {
					type = 0;
				}
				switch (type) {
				case 0:
					v = createGuardBroadCastView(systemBroadCastEntity);

					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	/**
	 * 守护广播
	 * 
	 * @param broadCastEntity
	 * @return
	 */
	private View createGuardBroadCastView(
			final SystemBroadCastEntity broadCastEntity) {
		View vRoot;
		LayoutInflater mInflater = LayoutInflater.from(mActivity);
		vRoot = mInflater.inflate(R.layout.chatroom_giftfloat, null);

		try {
			ImageView chatroomfloat_imageview = (ImageView) vRoot
					.findViewById(R.id.chatroomfloat_imageview);
			chatroomfloat_imageview.setVisibility(View.GONE);
			TextView chatroom_link_textview = (TextView) vRoot
					.findViewById(R.id.chatroom_link_textview);
			ImageView level1_imageview = (ImageView) vRoot
					.findViewById(R.id.level1_imageview);
			ImageView level2_imageview = (ImageView) vRoot
					.findViewById(R.id.level2_imageview);
			ImageView product_imageview = (ImageView) vRoot
					.findViewById(R.id.product_imageview);

			TextView nickname1_textview = (TextView) vRoot
					.findViewById(R.id.nickname1_textview);
			TextView nickname2_textview = (TextView) vRoot
					.findViewById(R.id.nickname2_textview);
			TextView enterroom_textview = (TextView) vRoot
					.findViewById(R.id.enterroom_textview);
			nickname1_textview.setText(Html.fromHtml(broadCastEntity.content));
			chatroom_link_textview.setVisibility(View.GONE);
			level1_imageview.setVisibility(View.GONE);
			level2_imageview.setVisibility(View.GONE);
			product_imageview.setVisibility(View.GONE);
			enterroom_textview.setVisibility(View.GONE);
			nickname2_textview.setVisibility(View.GONE);
			if ("1".equals(broadCastEntity.guardiantype)) {
				product_imageview.setImageResource(R.drawable.bronzeguardian_img);
			} else if ("2".equals(broadCastEntity.guardiantype)) {
				product_imageview.setImageResource(R.drawable.silverguardian_img);
			} else {
				product_imageview.setImageResource(R.drawable.goldguardian_img);
			}
			product_imageview.setBackgroundResource(R.color.ue_color_ff7fff);
			vRoot.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks do nothing without stored login info or a current room.
					if (DB_CommonData.getLoginInfo(null) != null) {
						if (mChatroomRsEntity != null) {

							// Same room: only a toast, and only once myDialog exists. Different
							// room: a confirm dialog is offered only when isenterroom is "1". On
							// confirm, the callback gets a room entity built from the broadcast
							// fields.
							if (mChatroomRsEntity.roomid
									.equals(broadCastEntity.rid)) {
								if (mChatroomRsEntity.roomid
										.equals(broadCastEntity.rid)
										&& myDialog != null) {
									myDialog.getToast(
											mActivity,
											mActivity
													.getString(R.string.chatroom_res_hasinroom));
								}
							} else {
								if (broadCastEntity != null
										&& "1".equals(broadCastEntity.isenterroom)) {
									String commonConfirmStr = String
											.format(mActivity
													.getString(R.string.chatroom_res_confirm_enterchatroom),
													"〖" + broadCastEntity.rname
															+ "〗");
								
									MyDialog.getInstance().getAlertDialog(
											mActivity,
											mActivity
													.getString(R.string.userinfo_res_broadcastreturn),
											commonConfirmStr, null, true,
											new UyiCommonCallBack() {
												@Override
												public void commonCallback(
														boolean isSuccess,
														String data,
														String flag) {
													if (mCallBack != null
															&& isSuccess) {
														mCallBack
																.chatroomBroadcastCallBack(
																		getChatroomRsEntity(broadCastEntity),
																		null);
													}
												}
											});
								}
							}
						}
					}

				}
			});

		} catch (Exception e) {
			vRoot = null;
		}
		return vRoot;
	}

	/**
	 * 发广播广播
	 * 
	 * @param content
	 */
	public boolean sendBroadcast(String content) {
		boolean isSend = false;
		XMPPConnection conn = null;
		if (mConnection != null && mConnection.isAuthenticated()) {
			conn = this.mConnection;
		}
		if (conn != null) {
			org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message(
					"all@broadcast." + conn.getServiceName());
			message.setBody(content);
			conn.sendPacket(message);
			isSend = true;
		}
		return isSend;
	}

	/**
	 * 创建ID奖励广播
	 * 
	 * @param m
	 * @return
	 */
	private View createIDRewardView(String m) {
		View vRoot;

		LayoutInflater mInflater = LayoutInflater.from(mActivity);
		vRoot = mInflater.inflate(R.layout.chatroom_giftfloat, null);

		try {
			if (!TextUtils.isEmpty(m)) {
				String[] messages = m.split("@userid", -1);

				ImageView chatroomfloat_imageview = (ImageView) vRoot
						.findViewById(R.id.chatroomfloat_imageview);
				chatroomfloat_imageview.setVisibility(View.GONE);
				TextView chatroom_link_textview = (TextView) vRoot
						.findViewById(R.id.chatroom_link_textview);
				ImageView level1_imageview = (ImageView) vRoot
						.findViewById(R.id.level1_imageview);
				ImageView level2_imageview = (ImageView) vRoot
						.findViewById(R.id.level2_imageview);
				ImageView product_imageview = (ImageView) vRoot
						.findViewById(R.id.product_imageview);

				TextView nickname1_textview = (TextView) vRoot
						.findViewById(R.id.nickname1_textview);
				TextView nickname2_textview = (TextView) vRoot
						.findViewById(R.id.nickname2_textview);
				TextView enterroom_textview = (TextView) vRoot
						.findViewById(R.id.enterroom_textview);

				// Field 1 is passed to Html.fromHtml without encoding, so any markup it contains
				// is rendered.
				nickname1_textview.setText(Html.fromHtml(messages[1]));

				chatroom_link_textview.setVisibility(View.GONE);
				level1_imageview.setVisibility(View.GONE);
				level2_imageview.setVisibility(View.GONE);
				product_imageview.setVisibility(View.GONE);
				enterroom_textview.setVisibility(View.GONE);
				nickname2_textview.setVisibility(View.GONE);

				// 背景
				product_imageview.setImageDrawable(null);
				product_imageview.setBackgroundResource(R.drawable.broadcast_img7);
			}

		} catch (Exception e) {
			vRoot = null;
		}
		return vRoot;
	}

	/**
	 * 创建中奖广播
	 * 
	 * @param m
	 * @return
	 */
	private View createWinThousandView(String m) {
		View vRoot;

		LayoutInflater mInflater = LayoutInflater.from(mActivity);
		vRoot = mInflater.inflate(R.layout.chatroom_giftfloat, null);

		try {
			if (!TextUtils.isEmpty(m)) {
				String[] messages = m.split("@userid", -1);

				ImageView chatroomfloat_imageview = (ImageView) vRoot
						.findViewById(R.id.chatroomfloat_imageview);
				chatroomfloat_imageview.setVisibility(View.GONE);
				TextView chatroom_link_textview = (TextView) vRoot
						.findViewById(R.id.chatroom_link_textview);
				ImageView level1_imageview = (ImageView) vRoot
						.findViewById(R.id.level1_imageview);
				ImageView level2_imageview = (ImageView) vRoot
						.findViewById(R.id.level2_imageview);
				ImageView product_imageview = (ImageView) vRoot
						.findViewById(R.id.product_imageview);

				TextView nickname1_textview = (TextView) vRoot
						.findViewById(R.id.nickname1_textview);
				TextView nickname2_textview = (TextView) vRoot
						.findViewById(R.id.nickname2_textview);
				TextView enterroom_textview = (TextView) vRoot
						.findViewById(R.id.enterroom_textview);

				nickname1_textview.setTextColor(mActivity.getResources()
						.getColorStateList(R.color.ue_color_80bfff));
				nickname1_textview.setText(messages[1]);
				nickname2_textview.setTextColor(mActivity.getResources()
						.getColorStateList(R.color.ue_chatroom_winfloat_message_bg));
				nickname2_textview.setText(messages[7]);

				chatroom_link_textview.setVisibility(View.GONE);
				level1_imageview.setVisibility(View.GONE);
				level2_imageview.setVisibility(View.GONE);
				product_imageview.setVisibility(View.GONE);
				enterroom_textview.setVisibility(View.GONE);

				// 背景
				product_imageview.setImageDrawable(null);
				product_imageview.setBackgroundResource(R.drawable.broadcast_img7);
			}

		} catch (Exception e) {
			vRoot = null;
		}
		return vRoot;
	}

	/**
	 * Field 14 is the product id. An unknown product returns null at once. Level icons come from
	 * fields 3/4 and 9/10. Field 13 is the gift count, fields 1 and 7 are the two names, and field
	 * 20 is the room name. Field 15 is the room id compared on click.
	 */
	private View creatGiftBroadcastView(String m) {
		View vRoot;
		LayoutInflater mInflater = LayoutInflater.from(mActivity);
		vRoot = mInflater.inflate(R.layout.chatroom_giftfloat, null);
		try {
			if (!TextUtils.isEmpty(m)) {
				final String[] messages = m.split("@userid", -1);
				final GoodsListRsEntity goodsListRsEntity = mGoodsListService
						.getGoodsByProductid(messages[14]);
				if (goodsListRsEntity == null) {
					return null;
				}
				ImageView chatroomfloat_imageview = (ImageView) vRoot
						.findViewById(R.id.chatroomfloat_imageview);
				chatroomfloat_imageview.setVisibility(View.GONE);

				ImageView level1_imageview = (ImageView) vRoot
						.findViewById(R.id.level1_imageview);
				ImageView level2_imageview = (ImageView) vRoot
						.findViewById(R.id.level2_imageview);
				final ImageView product_imageview = (ImageView) vRoot
						.findViewById(R.id.product_imageview);
				product_imageview.setVisibility(View.GONE);

				// 初始化聊天消息
				TextView nickname1_textview = (TextView) vRoot
						.findViewById(R.id.nickname1_textview);
				TextView nickname2_textview = (TextView) vRoot
						.findViewById(R.id.nickname2_textview);
				TextView enterroom_textview = (TextView) vRoot
						.findViewById(R.id.enterroom_textview);

				// 用户等级
				LinearLayout.LayoutParams user_LayoutParams = new LinearLayout.LayoutParams(
						DipUtils.dip2px(mActivity, 45), DipUtils.dip2px(
								mActivity, 18));
				LinearLayout.LayoutParams user_LayoutParams1 = new LinearLayout.LayoutParams(
						DipUtils.dip2px(mActivity, 27), DipUtils.dip2px(
								mActivity, 18));

				// When field 2 equals field 19 (the field getChatroomRsEntity reads as the room's
				// userid), the talent level from field 3 is shown at 27x18dp. Otherwise the user
				// level from field 4 is shown at 45x18dp. Fields 8, 9 and 10 do the same for the
				// second icon.
				if (messages[19].equals(messages[2])) {
					level1_imageview.setLayoutParams(user_LayoutParams1);
					level1_imageview.setBackgroundResource(ChatroomUtil
							.getTalentLevelDrawableID(messages[3]));
				} else {
					level1_imageview.setLayoutParams(user_LayoutParams);
					level1_imageview.setBackgroundResource(ChatroomUtil
							.getUserLevelDrawableID(messages[4]));
				}
				if (messages[19].equals(messages[8])) {
					level2_imageview.setLayoutParams(user_LayoutParams1);
					level2_imageview.setBackgroundResource(ChatroomUtil
							.getTalentLevelDrawableID(messages[9]));
				} else {
					level2_imageview.setLayoutParams(user_LayoutParams);
					level2_imageview.setBackgroundResource(ChatroomUtil
							.getUserLevelDrawableID(messages[10]));
				}
				// 礼物图片
				UyiImageCacheHandler.getInstance(mActivity).handlerGiftImage(
						goodsListRsEntity.purl,
						new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {

							@Override
							public void getDrawable(Drawable drawable) {
								product_imageview.setImageDrawable(drawable);
								product_imageview
										.setBackgroundResource(R.color.ue_color_ff7fff);
							}
						});
				// Field 29 decides the style. messageCallback posts code 3 only when field 29
				// exists and is "2", so the fallback matters only for other callers.
				String chatroomid;
				try {
					chatroomid = messages[29];
				} catch (Exception e) {
					// Fallback: count times unit price. 5 × 2000 = 10000 reaches the 10,000
					// threshold and gives "2"; 3 × 1000 = 3000 gives "0". A non-numeric count or
					// price throws out to the outer catch and returns null.
					Integer sendCnt = Integer.parseInt(messages[13]);
					Integer price = Integer
							.parseInt(goodsListRsEntity.pvalue);

					Integer sendMoney = sendCnt * price;

					if (sendMoney >= 10 * 1000) {
						chatroomid = "2";
					} else {
						chatroomid = "0";
					}
				}

				// Only "2" fills the texts and adds a click handler. Other values return the
				// banner with level icons and the layout's default texts.
				if ("2".equals(chatroomid)) {

					enterroom_textview.setVisibility(View.VISIBLE);
					enterroom_textview.setText("〖" + messages[20] + "〗");
					enterroom_textview.setTextColor(mActivity.getResources()
							.getColorStateList(R.color.ue_color_80bfff));
					// Names are HTML-encoded before Html.fromHtml, so markup typed into a nickname
					// shows as plain text while the fixed font tags still apply.
					nickname1_textview
							.setText(Html.fromHtml(TextUtils.htmlEncode(messages[1])
									+ "<font color='#f748fd'>送给</font>"));
					nickname1_textview.setTextColor(mActivity.getResources()
							.getColorStateList(R.color.ue_color_80bfff));
					nickname2_textview.setText(Html.fromHtml(TextUtils.htmlEncode(messages[7])
							+ "</font><font color='#f748fd'>" + TextUtils.htmlEncode(messages[13])
							+ "个" + goodsListRsEntity.pname + "</font>"));
					nickname2_textview.setTextColor(mActivity.getResources()
							.getColorStateList(R.color.ue_color_80bfff));
					// 点击超链接
					vRoot.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Field 15 is compared with the current room. If it differs, a confirm
							// dialog names the room from field 20, and on confirm a room entity is
							// built from fields 15 to 30. If it matches, only a toast is shown.
							if (mChatroomRsEntity != null) {
								if (!mChatroomRsEntity.roomid
										.equals(messages[15])) {
									String commonConfirmStr = String
											.format(mActivity
													.getString(R.string.chatroom_res_confirm_enterchatroom),
													"〖" + messages[20] + "〗");
								
									MyDialog.getInstance().getAlertDialog(
											mActivity,
											mActivity
													.getString(R.string.userinfo_res_broadcastreturn),
											commonConfirmStr, null, true,
											new UyiCommonCallBack() {
												@Override
												public void commonCallback(
														boolean isSuccess,
														String data,
														String flag) {
													if (mCallBack != null
															&& isSuccess) {
														mCallBack
																.chatroomBroadcastCallBack(
																		getChatroomRsEntity(messages),
																		null);
													}
												}
											});
								} else {
									if (mChatroomRsEntity.roomid
											.equals(messages[15])
											&& myDialog != null) {
										myDialog.getToast(
												mActivity,
												mActivity
														.getString(R.string.chatroom_res_hasinroom));
									}
								}
							}

						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			vRoot = null;
		}
		return vRoot;
	}

	/**
	 * Uses the broadcast layout, converts emoji codes before splitting, and tags the view 2 so
	 * newMSG gives it the broadcast background and the close button. Field 1 is the sender, field
	 * 22 the text, fields 4 and 5 the level, field 12 the room name and field 7 the room id. Field
	 * 21 equal to "2" makes the room name clickable.
	 */
	private View createSendBroadcastView(String m) {
		View vRoot;
		LayoutInflater mInflater = LayoutInflater.from(mActivity);
		vRoot = mInflater.inflate(R.layout.chatroom_float_by_boardcast, null);

		try {
			if (!TextUtils.isEmpty(m)) {

				m = SwitcheSpan.getSmileUniCode(m);
				final String[] messages = m.split("@userid", -1);

				ImageView chatroomfloat_imageview = (ImageView) vRoot
						.findViewById(R.id.chatroomfloat_imageview);
				chatroomfloat_imageview.setVisibility(View.GONE);

				// 等级1
				RelativeLayout level1_relative = (RelativeLayout) vRoot
						.findViewById(R.id.level1_relative);
				// The level badge appears only when field 4 is a number above zero. For example,
				// "0" or "abc" leaves the badge hidden. The badge's look comes from field 5.
				if (!TextUtils.isEmpty(messages[4])
						&& CommonData.isNumeric(messages[4])
						&& Integer.valueOf(messages[4]) > 0) {
					level1_relative.setVisibility(View.VISIBLE);
					final RichKeyEntity level = LevelManageLogic
							.getUserLevelEntity(messages[5], "1000");
					String shining = LevelManageLogic
							.getShineLevel(messages[5]);
					mLevelManageLogic.setRichLevelBgResource(level1_relative,
							level, messages[4], "45", "18", shining);
				}

				TextView nickname1_textview = (TextView) vRoot
						.findViewById(R.id.nickname1_textview);
				nickname1_textview.setTextColor(mActivity.getResources()
						.getColorStateList(R.color.ue_color_80bfff));
				nickname1_textview.setText(messages[1]);

				TextView nickname2_textview = (TextView) vRoot
						.findViewById(R.id.nickname2_textview);
				nickname2_textview.setTextColor(mActivity.getResources()
						.getColorStateList(R.color.white));

				UyiHtmlImageManageLogic mUyiHtmlImageManageLogic = UyiHtmlImageManageLogic
						.getIntance(mActivity);
				// The body is HTML-encoded first, then passed through SwitcheSpan.getTextStr and
				// prefixed with the chatroom_res_say1 string. It is rendered with the image getter
				// and tag handler of UyiHtmlImageManageLogic, so emoji tags it produces show as
				// images.
				nickname2_textview
						.setText(Html.fromHtml(
								mActivity
										.getString(R.string.chatroom_res_say1)
										+ SwitcheSpan.getTextStr(mActivity,
												TextUtils.htmlEncode(messages[22])),
								mUyiHtmlImageManageLogic.mImageGetter,
								mUyiHtmlImageManageLogic.new MyTagHandler(
										nickname2_textview)));

				ImageView level2_imageview = (ImageView) vRoot
						.findViewById(R.id.level2_imageview);
				ImageView product_imageview = (ImageView) vRoot
						.findViewById(R.id.product_imageview);
				TextView enterroom_textview = (TextView) vRoot
						.findViewById(R.id.enterroom_textview);

				level2_imageview.setVisibility(View.GONE);
				product_imageview.setVisibility(View.GONE);
				product_imageview.setImageDrawable(null);
				// broadcast_img3 ends up as the container icon, because newMSG copies the hidden
				// product image's background.
				product_imageview.setBackgroundResource(R.drawable.broadcast_img3);
				if ("2".equals(messages[21])) {
					enterroom_textview.setText("〖" + messages[12] + "〗");
					enterroom_textview.setTextColor(mActivity.getResources()
							.getColorStateList(R.color.ue_main_bg));
					enterroom_textview.setVisibility(View.VISIBLE);
					// 点击超链接
					vRoot.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mChatroomRsEntity != null) {
								// A different room opens a confirm dialog, and the callback
								// receives getUserChatroomRsEntity(messages), which reads fields 7
								// to 20. The same room gives only a toast.
								if (!mChatroomRsEntity.roomid
										.equals(messages[7])) {

									String commonConfirmStr = String
											.format(mActivity
													.getString(R.string.chatroom_res_confirm_enterchatroom),
													"〖" + messages[12] + "〗");
									
									MyDialog.getInstance().getAlertDialog(
											mActivity,
											mActivity
													.getString(R.string.userinfo_res_broadcastreturn),
											commonConfirmStr, null, true,
											new UyiCommonCallBack() {
												@Override
												public void commonCallback(
														boolean isSuccess,
														String data,
														String flag) {
													if (mCallBack != null
															&& isSuccess) {
														mCallBack
																.chatroomBroadcastCallBack(
																		getUserChatroomRsEntity(messages),
																		null);
													}
												}
											});
								} else {
									if (mChatroomRsEntity.roomid
											.equals(messages[7])
											&& myDialog != null) {
										myDialog.getToast(
												mActivity,
												mActivity
														.getString(R.string.chatroom_res_hasinroom));
									}
								}
							}

						}
					});
				} else {
					enterroom_textview.setVisibility(View.GONE);
				}
			}
			// The tag is set inside the try, so it is applied even when m is empty. A failure
			// before this point returns null instead.
			vRoot.setTag(2);
		} catch (Exception e) {
			vRoot = null;
		}
		return vRoot;
	}

	/**
	 * 1 显示队列中的下一个控件
	 * 
	 * 3,4,6,7,8,10,12 创建对应的浮动消息控件并加入队列
	 */
	private class RefreshHandler extends Handler {

		/**
		 * The looper passed in decides the thread. The constructor always passes the main looper.
		 */
		public RefreshHandler(Looper mLooper) {
			super(mLooper);
		}

		/**
		 * Message 1 shows the next queued banner. Each build code adds a non-null view to the
		 * queue and then posts 1. If a banner is already sliding, checkList does nothing and the
		 * new view waits for that slide's end. Any exception, such as a bad cast of msg.obj, is
		 * swallowed and the message is dropped.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// myDialog is created here, on the first message of any code, so a click before
				// any message has been handled shows no toast.
				if (myDialog == null) {
					myDialog = new MyDialog();
				}
				View view;

				switch (msg.what) {
				case 1:
					checkList();
					break;
				// Codes 3, 4, 6, 7, 8, 10 and 12 each pick a builder. Red-envelope codes 7 and 11
				// both arrive as 7, because messageCallback maps them that way.
				case 3: {
					view = creatGiftBroadcastView((String) msg.obj);
					if (view != null) {
						mViewList.add(view);
						mUIHandler.sendEmptyMessage(1);
					}
					break;
				}
				case 4: {
					view = createWinThousandView((String) msg.obj);
					if (view != null) {
						mViewList.add(view);
						mUIHandler.sendEmptyMessage(1);
					}
					break;
				}
				case 6: {
					view = createSendBroadcastView((String) msg.obj);
					if (view != null) {
						mViewList.add(view);
						mUIHandler.sendEmptyMessage(1);
					}
					break;
				}
				case 7: {
					view = createSendRedEnvelopes((String) msg.obj);
					if (view != null) {
						mViewList.add(view);
						mUIHandler.sendEmptyMessage(1);
					}
					break;
				}
				case 8: {
					view = createGameRewardTextView((String) msg.obj);
					if (view != null) {
						mViewList.add(view);
						mUIHandler.sendEmptyMessage(1);
					}
					break;
				}
				case 10: {
					view = createIDRewardView((String) msg.obj);
					if (view != null) {
						mViewList.add(view);
						mUIHandler.sendEmptyMessage(1);
					}
					break;
				}
				case 12: {
					view = createSystemBroadCastView((String) msg.obj);
					if (view != null) {
						mViewList.add(view);
						mUIHandler.sendEmptyMessage(1);
					}
					break;
				}
				default:
					break;
				}
			} catch (Exception e) {

			}
		}
	}

	// 进出动画
	class HandlerViewAnim {

		/**
		 * The banner being slid, with the tree observer it was registered on so the listener can
		 * remove itself.
		 */
		private View mView;
		/**
		 * Only "2" causes the animator to be stored in mUserAnim. newMSG passes "1".
		 */
		private String mType;
		private ViewTreeObserver mNewMsgViewTree;

		public HandlerViewAnim(View mView,
				ViewTreeObserver mNewMsgViewTree, String type) {
			this.mView = mView;
			this.mNewMsgViewTree = mNewMsgViewTree;
			this.mType = type;
		}

		/**
		 * Runs on the banner's first pre-draw after being added, when its measured width is known.
		 */
		ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {

				int mPhoneScreenW;

				int mWidth = mView.getMeasuredWidth();
				// 竖屏情况下
				if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					mPhoneScreenW = mUtils.getScreenW();
				} else {
					mPhoneScreenW = mUtils.getScreenH();
				}
				// The duration moves the banner at 60dp per second over the screen plus its own
				// width. For example, if px2dip of 1080 + 600 returns 560, the duration is 1000 ×
				// 560 / 60 = 9333 ms after integer division.
				int speed = 1000 * DipUtils.px2dip(mActivity, mPhoneScreenW
						+ mWidth)
						/ 60;
				// Runs from the screen edge to minus the banner width, so the banner enters fully
				// from the right and leaves fully on the left.
				ObjectAnimator mObjectAnimator = ObjectAnimator.ofFloat(mView,
						"translationX", mPhoneScreenW, -mWidth);
				mObjectAnimator.setDuration(speed);

				mObjectAnimator.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// Clearing the scroll view frees the slot for checkList. The container is
						// hidden only if nothing is waiting, and message 1 is posted either way to
						// show any queued banner.
						mScrollView.removeAllViews();
						if (mViewList.size() == 0) {
							gift_float_lin.setVisibility(View.GONE);
						}
						mUIHandler.sendEmptyMessage(1);
						// Build.VERSION.SDK is a numeric string. Hardware layers exist from API
						// 11, so the layer is reset only where it could have been set.
						if (Integer.valueOf(Build.VERSION.SDK) >= 11)
							mView.setLayerType(View.LAYER_TYPE_NONE, null);
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});

				// A hardware layer for the length of the slide. The end listener turns it off
				// again.
				if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
					mView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				}
				mObjectAnimator.setInterpolator(new LinearInterpolator());
				mObjectAnimator.start();
				if ("2".equals(mType)) {
					mUserAnim = mObjectAnimator;
				}
				// Removing itself first keeps the slide from being set up again on later frames.
				// Returning true lets the current frame draw.
				mNewMsgViewTree.removeOnPreDrawListener(mOnPreDrawListener);
				return true;
			}
		};
	}

	/**
	 * 发送红包
	 * 
	 * @param m
	 * @return
	 */
	private View createSendRedEnvelopes(final String m) {
		View vRoot;
		LayoutInflater mInflater = LayoutInflater.from(mActivity);
		vRoot = mInflater.inflate(R.layout.chatroom_giftfloat, null);

		try {
			if (!TextUtils.isEmpty(m)) {
				final String[] messages = m.split("@userid", -1);
				ImageView chatroomfloat_imageview = (ImageView) vRoot
						.findViewById(R.id.chatroomfloat_imageview);
				chatroomfloat_imageview.setVisibility(View.GONE);
				TextView chatroom_link_textview = (TextView) vRoot
						.findViewById(R.id.chatroom_link_textview);
				chatroom_link_textview.setText("");
				ImageView level1_imageview = (ImageView) vRoot
						.findViewById(R.id.level1_imageview);
				level1_imageview.setVisibility(View.GONE);

				TextView nickname1_textview = (TextView) vRoot
						.findViewById(R.id.nickname1_textview);
				nickname1_textview.setTextColor(mActivity.getResources()
						.getColorStateList(R.color.ue_color_80bfff));
				nickname1_textview.setText(messages[1]);

				TextView nickname2_textview = (TextView) vRoot
						.findViewById(R.id.nickname2_textview);
				nickname2_textview.setTextColor(mActivity.getResources()
						.getColorStateList(R.color.ue_redenvelopestest_bg));

				// 红包类型
				String code = "手气";
				if ("11".equals(messages[0])) {
					code = "口令";
				}
				nickname2_textview.setText("送出" + messages[23] + "个" + code
						+ "红包，邀请小伙伴来抢！");

				ImageView level2_imageview = (ImageView) vRoot
						.findViewById(R.id.level2_imageview);
				ImageView product_imageview = (ImageView) vRoot
						.findViewById(R.id.product_imageview);
				TextView enterroom_textview = (TextView) vRoot
						.findViewById(R.id.enterroom_textview);

				enterroom_textview.setText("〖" + messages[12] + "〗");
				enterroom_textview.setTextColor(mActivity.getResources()
						.getColorStateList(R.color.ue_color_80bfff));

				level2_imageview.setVisibility(View.GONE);
				product_imageview.setVisibility(View.GONE);
				product_imageview.setImageDrawable(null);
				product_imageview.setBackgroundResource(R.drawable.broadcast_img6);
				// 点击超链接
				vRoot.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mChatroomRsEntity != null) {
							if (!mChatroomRsEntity.roomid
									.equals(messages[7])) {

								String commonConfirmStr = String
										.format(mActivity
												.getString(R.string.chatroom_res_confirm_enterchatroom),
												"〖" + messages[12] + "〗");
							
								// Unlike the other banners, the confirm passes the raw message m
								// as the second callback argument, together with the entity from
								// fields 7 to 20.
								MyDialog.getInstance()
										.getAlertDialog(
												mActivity,
												mActivity
														.getString(R.string.userinfo_res_broadcastreturn),
												commonConfirmStr, null, true,
												new UyiCommonCallBack() {
													@Override
													public void commonCallback(
															boolean isSuccess,
															String data,
															String flag) {
														if (mCallBack != null
																&& isSuccess) {
															mCallBack
																	.chatroomBroadcastCallBack(
																			getUserChatroomRsEntity(messages),
																			m);
														}
													}
												});
							} else {
								if (mChatroomRsEntity.roomid
										.equals(messages[7])
										&& myDialog != null) {
									myDialog.getToast(
											mActivity,
											mActivity
													.getString(R.string.chatroom_res_hasinroom));
								}
							}
						}

					}
				});
			}
		} catch (Exception e) {
			vRoot = null;
		}
		return vRoot;
	}

	/**
	 * 生成礼物浮动消息
	 * 
	 * @param userNickname
	 * @return
	 */
	public String sendGiftFloatMessage(String userNickname, String userID,
			int giftCount, String productID, ChatroomRsEntity chatroomRsEntity,
			String commouserid) {
		String textMessage = "3@userid" + userNickname + "@userid" + userID
				+ "@userid" + giftCount + "@userid" + productID + "@userid"
				+ chatroomRsEntity.roomid + "@userid"
				+ chatroomRsEntity.roomimage + "@userid"
				+ chatroomRsEntity.roomVedioLink + "@userid"
				+ chatroomRsEntity.roomisonline + "@userid"
				+ chatroomRsEntity.userid + "@userid"
				+ chatroomRsEntity.username + "@userid"
				+ chatroomRsEntity.usertalentlevel + "@userid"
				+ chatroomRsEntity.userwealthlever + "@userid"
				+ chatroomRsEntity.userpopular + "@userid"
				+ chatroomRsEntity.useralbums + "@userid"
				+ chatroomRsEntity.useronlinetime + "@userid"
				+ chatroomRsEntity.userimage + "@userid"
				+ chatroomRsEntity.useridentity + "@userid"
				+ chatroomRsEntity.count + "@userid" + commouserid
				+ "@userid" + chatroomRsEntity.roomtype;
		return textMessage;
	}

	/**
	 * 发送广播
	 * 
	 * @param userNickname
	 * @param msg
	 * @return
	 */
	public String userSendBroadcastMessage(String userNickname,
			ChatroomRsEntity chatroomRsEntity, String msg) {
		String textMessage = "6@userid" + userNickname + "@userid"
				+ chatroomRsEntity.roomid + "@userid"
				+ chatroomRsEntity.roomimage + "@userid"
				+ chatroomRsEntity.roomVedioLink + "@userid"
				+ chatroomRsEntity.roomisonline + "@userid"
				+ chatroomRsEntity.userid + "@userid"
				+ chatroomRsEntity.username + "@userid"
				+ chatroomRsEntity.usertalentlevel + "@userid"
				+ chatroomRsEntity.userwealthlever + "@userid"
				+ chatroomRsEntity.userpopular + "@userid"
				+ chatroomRsEntity.useralbums + "@userid"
				+ chatroomRsEntity.useronlinetime + "@userid"
				+ chatroomRsEntity.userimage + "@userid"
				+ chatroomRsEntity.useridentity + "@userid"
				+ chatroomRsEntity.count + "@userid" + msg;
		return textMessage;
	}

	/**
	 * 生成红包消息
	 * 
	 * @param userNickname
	 * @return
	 */
	public String sendRedEnevlopesMessage(String userNickname, String userID,
			ChatroomRsEntity entity, String redenvelopesID, String imgURL,
			String isDrawCount, String redenvelopes_desc) {

		String textMessage = userNickname + "@userid" + userID + "@userid"
				+ entity.roomid + "@userid" + entity.roomimage + "@userid"
				+ entity.roomVedioLink + "@userid" + entity.roomisonline
				+ "@userid" + entity.userid + "@userid" + entity.username
				+ "@userid" + entity.usertalentlevel + "@userid"
				+ entity.userwealthlever + "@userid" + entity.userpopular
				+ "@userid" + entity.useralbums + "@userid"
				+ entity.useronlinetime + "@userid" + entity.userimage
				+ "@userid" + entity.useridentity + "@userid" + entity.count
				+ "@userid" + isDrawCount + "@userid" + redenvelopesID
				+ "@userid" + imgURL + "@userid" + redenvelopes_desc;
		return textMessage;
	}

	/**
	 * 发送游戏获奖消息
	 * 
	 * @param userNickname
	 * @param rewardMess
	 * @return
	 */
	public static String sendGameRewardMessage(String userNickname,
			String userID, String gameID, String rewardMess) {
		String textMessage = "8@userid" + userNickname + "@userid" + userID
				+ "@userid" + gameID + "@userid" + rewardMess;
		return textMessage;
	}

	/**
	 * 直播间信息
	 * 
	 * @param entity
	 * @return
	 */
	public static String getRoomInfo(ChatroomRsEntity entity) {

		String textMessage = entity.roomid + "@userid" + entity.roomimage
				+ "@userid" + entity.roomVedioLink + "@userid"
				+ entity.roomisonline + "@userid" + entity.userid + "@userid"
				+ entity.username + "@userid" + entity.usertalentlevel
				+ "@userid" + entity.userwealthlever + "@userid"
				+ entity.userpopular + "@userid" + entity.useralbums
				+ "@userid" + entity.useronlinetime + "@userid"
				+ entity.userimage + "@userid" + entity.useridentity
				+ "@userid" + entity.count;
		return textMessage;
	}

	/**
	 * 获取直播间信息
	 * 
	 * @param entity
	 * @return
	 */
	public ChatroomRsEntity getChatroomRsEntity(SystemBroadCastEntity entity) {
		ChatroomRsEntity roomRsEntity = new ChatroomRsEntity();
		roomRsEntity.roomid = entity.rid;
		roomRsEntity.roomimage = entity.rimage;
		roomRsEntity.roomVedioLink = entity.rVedioLink;
		roomRsEntity.roomisonline = entity.risonline;
		roomRsEntity.userid = entity.rid;
		roomRsEntity.username = entity.rname;
		roomRsEntity.usertalentlevel = entity.rtlevel;
		roomRsEntity.userwealthlever = entity.rrlevel;
		roomRsEntity.useridentity = entity.rrole;
		roomRsEntity.roomtype = entity.rtype;

		return roomRsEntity;
	}

	/**
	 * 获取直播间信息
	 * 
	 * @param messageObj
	 * @return
	 */
	public static ChatroomRsEntity getChatroomRsEntity(String[] messageObj) {
		ChatroomRsEntity entity = new ChatroomRsEntity();
		// 房间id
		entity.roomid = messageObj[15];
		// 房间图片
		entity.roomimage = messageObj[16];
		// 房间vedioLink
		entity.roomVedioLink = messageObj[17];
		// 是否在线
		entity.roomisonline = messageObj[18];
		// 用户id
		entity.userid = messageObj[19];
		// 用户nickname
		entity.username = messageObj[20];
		// 达人等级
		entity.usertalentlevel = messageObj[21];
		// 富豪等级
		entity.userwealthlever = messageObj[22];
		// 普通人气
		entity.userpopular = messageObj[23];
		// 专辑数
		entity.useralbums = messageObj[24];
		// 在线时长
		entity.useronlinetime = messageObj[25];
		// 用户头像
		entity.userimage = messageObj[26];
		// 用户身份
		entity.useridentity = messageObj[27];
		entity.count = messageObj[28];
		// 房间类型
		if (messageObj.length >= 31) {
			entity.roomtype = messageObj[30];
		} else {
			entity.roomtype = "";
		}

		return entity;
	}

	/**
	 * 获取直播间信息
	 * 
	 * @param messageObj
	 * @return
	 */
	public static ChatroomRsEntity getUserChatroomRsEntity(String[] messageObj) {
		ChatroomRsEntity entity = new ChatroomRsEntity();
		// 房间id
		entity.roomid = messageObj[7];
		// 房间图片
		entity.roomimage = messageObj[8];
		// 房间vedioLink
		entity.roomVedioLink = messageObj[9];
		// 是否在线
		entity.roomisonline = messageObj[10];
		// 用户id
		entity.userid = messageObj[11];
		// 用户nickname
		entity.username = messageObj[12];
		// 达人等级
		entity.usertalentlevel = messageObj[13];
		// 富豪等级
		entity.userwealthlever = messageObj[14];
		// 普通人气
		entity.userpopular = messageObj[15];
		// 专辑数
		entity.useralbums = messageObj[16];
		// 在线时长
		entity.useronlinetime = messageObj[17];
		// 用户头像
		entity.userimage = messageObj[18];
		// 用户身份
		entity.useridentity = messageObj[19];
		entity.count = messageObj[20];
		// 房间类型
		if ("6".equals(messageObj[0])) {
			if (messageObj.length >= 24) {
				entity.roomtype = messageObj[23];
			} else {
				entity.roomtype = "";
			}
		} else if ("7".equals(messageObj[0]) || "11".equals(messageObj[0])) {
			if (messageObj.length >= 25) {
				entity.roomtype = messageObj[24];
			} else {
				entity.roomtype = "";
			}
		}
		return entity;
	}

	/**
	 * 公屏消息
	 * 
	 * @param messageObj
	 * @return
	 */
	public static ChatroomRsEntity getTopMsgChatroomRsEntity(String[] messageObj) {
		ChatroomRsEntity entity = new ChatroomRsEntity();
		// 房间id
		entity.roomid = messageObj[2];
		// 房间图片
		entity.roomimage = messageObj[3];
		// 房间vedioLink
		entity.roomVedioLink = messageObj[4];
		// 是否在线
		entity.roomisonline = messageObj[5];
		// 用户id
		entity.userid = messageObj[6];
		// 用户nickname
		entity.username = messageObj[7];
		// 达人等级
		entity.usertalentlevel = messageObj[8];
		// 富豪等级
		entity.userwealthlever = messageObj[9];
		// 普通人气
		entity.userpopular = messageObj[10];
		// 专辑数
		entity.useralbums = messageObj[11];
		// 在线时长
		entity.useronlinetime = messageObj[12];
		// 用户头像
		entity.userimage = messageObj[13];
		// 用户身份
		entity.useridentity = messageObj[14];
		entity.count = messageObj[15];
		// 房间类型
		if ("9".equals(messageObj[0])) {
			if (messageObj.length >= 17) {
				entity.roomtype = messageObj[11];
			} else {
				entity.roomtype = "";
			}
		} else if ("33".equals(messageObj[0])) {
			if (messageObj.length >= 31) {
				entity.roomtype = messageObj[30];
			} else {
				entity.roomtype = "";
			}

		}
		return entity;
	}

	/**
	 * 创建游戏获奖广播
	 * 
	 * @param m
	 * @return
	 */
	private View createGameRewardTextView(String m) {
		View vRoot;
		LayoutInflater mInflater = LayoutInflater.from(mActivity);
		vRoot = mInflater.inflate(R.layout.chatroom_giftfloat, null);
		try {
			if (!TextUtils.isEmpty(m)) {

				String[] messages = m.split("@userid", -1);
				final GoodsListRsEntity goodsListRsEntity = mGoodsListService
						.getGoodsByProductid(messages[21]);
				// 金币价值
				int goodsvalue;
				try {
					// A null goods entity also lands in this catch, through the
					// NullPointerException on pvalue.
					goodsvalue = Integer.parseInt(goodsListRsEntity.pvalue);
				} catch (Exception e) {
					goodsvalue = 1;
				}
				// 获奖个数
				int responseRewardCount;
				try {
					responseRewardCount = Integer.parseInt(messages[22]);
				} catch (Exception e) {
					responseRewardCount = 0;
				}
				ImageView chatroomfloat_imageview = (ImageView) vRoot
						.findViewById(R.id.chatroomfloat_imageview);
				chatroomfloat_imageview.setVisibility(View.GONE);
				TextView chatroom_link_textview = (TextView) vRoot
						.findViewById(R.id.chatroom_link_textview);
				ImageView level1_imageview = (ImageView) vRoot
						.findViewById(R.id.level1_imageview);
				ImageView level2_imageview = (ImageView) vRoot
						.findViewById(R.id.level2_imageview);
				ImageView product_imageview = (ImageView) vRoot
						.findViewById(R.id.product_imageview);

				TextView nickname1_textview = (TextView) vRoot
						.findViewById(R.id.nickname1_textview);
				TextView nickname2_textview = (TextView) vRoot
						.findViewById(R.id.nickname2_textview);
				TextView enterroom_textview = (TextView) vRoot
						.findViewById(R.id.enterroom_textview);
				
				nickname1_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_color_80bfff));
				nickname1_textview.setText(messages[1]);
				nickname2_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_chatroom_winfloat_message_bg));
				nickname2_textview.setText("砸蛋获得"+ responseRewardCount
	                       + "个"+ goodsListRsEntity.pname+",价值"+ goodsvalue * responseRewardCount + "金币");

				chatroom_link_textview.setVisibility(View.GONE);
				level1_imageview.setVisibility(View.GONE);
				level2_imageview.setVisibility(View.GONE);
				product_imageview.setVisibility(View.GONE);
				enterroom_textview.setVisibility(View.GONE);
				
				// 背景
				product_imageview.setImageDrawable(null);
				product_imageview.setBackgroundResource(R.drawable.broadcast_img7);
			}
		} catch (Exception e) {
			vRoot = null;
		}
		return vRoot;
	}
	
	/**
	 * Clears the service's listener only if it is still this instance's, so a newer screen's
	 * registration is not removed.
	 */
	public void onDestory(){
		if(mUyiMessageListener == ChatMessageService.getUyiMessageListener()){
			ChatMessageService.setUyiMessageListener(null);
		}
	}
	
	/**
	 * A field initializer, so it already exists when the constructor registers it.
	 */
	private UyiMessageListener mUyiMessageListener = new UyiMessageListener() {

        // Synchronized on the listener object, so concurrent deliveries are handled one at a time.
        // Each message is split once here and posted unchanged, and the builder splits it again on
        // the main thread.
        public synchronized void messageCallback(String m) {
            String[] messages = m.split("@userid", -1);
            // obtainMessage reuses pooled Message objects. A message built for a code that gets
            // filtered out is simply never sent.
            Message message = mUIHandler.obtainMessage();
            message.obj = m;
         // 直播间礼物消息
            if ("3".equals(messages[0])) {
            	// Gift messages become banners only when they carry more than 29 fields and field
            	// 29 is "2". All others are dropped here.
            	if(messages.length > 29 && "2".equals(messages[29])){
    				message.what = 3;
                    mUIHandler.sendMessage(message);
            	}
            // 中奖消息
            } else if ("4".equals(messages[0])) {
                message.what = 4;
                mUIHandler.sendMessage(message);
            // 发广播消息
            } else if ("6".equals(messages[0])) {
                message.what = 6;
                mUIHandler.sendMessage(message);
            // 发送红包消息
            } else if ("7".equals(messages[0]) || 
            		"11".equals(messages[0])) {
                message.what = 7;
                mUIHandler.sendMessage(message);
            // 发游戏中奖消息
            } else if ("8".equals(messages[0])) {
                // With at least 25 fields, field 24 "1" or "3" requires login info whose server
                // mark enables the matching feature. Any other value, or a shorter message, is
                // always shown.
                if(messages.length >= 25){
                    if("1".equals(messages[24])){
                    	LoginEntity mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
                    	if (mLoginEntity != null && CommonData.getServerMarkStatus(
    	                    	mLoginEntity.servermark, CommonData.KEY_SERVERMARK_CHATROOMINDIALNA)) {
    	                    message.what = 8;
    	                    mUIHandler.sendMessage(message);
    	                }
                    } else if("3".equals(messages[24])){
                    	LoginEntity mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
                        if (mLoginEntity != null && CommonData.getServerMarkStatus(
        	                    	mLoginEntity.servermark, CommonData.KEY_SERVERMARK_GAME)) {
        	                  message.what = 8;
        	                  mUIHandler.sendMessage(message);
        	             }
                    } else{
                    	message.what = 8;
                        mUIHandler.sendMessage(message);
                    }
                } else{
                	message.what = 8;
                    mUIHandler.sendMessage(message);
                }
            // 直播间公屏消息
            } else if ("9".equals(messages[0])) {
                // Forwarded on the calling thread with no null check on mCallBack, unlike the
                // queued codes.
                mCallBack.chatroomMessage(m);
            // ID奖励消息
            } else if ("10".equals(messages[0])){
            	// The same gating as code 8, but read from field 3 and needing only 4 fields.
            	if(messages.length >= 4){
                    if("1".equals(messages[3])){
                    	LoginEntity mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
                    	if (mLoginEntity != null && CommonData.getServerMarkStatus(
    	                    	mLoginEntity.servermark, CommonData.KEY_SERVERMARK_CHATROOMINDIALNA)) {
    	                    message.what = 10;
    	                    mUIHandler.sendMessage(message);
    	                }
                    } else if("3".equals(messages[3])){
                    	LoginEntity mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
                        if (mLoginEntity != null && CommonData.getServerMarkStatus(
        	                    	mLoginEntity.servermark, CommonData.KEY_SERVERMARK_GAME)) {
        	                  message.what = 10;
        	                  mUIHandler.sendMessage(message);
        	             }
                    } else{
                    	message.what = 10;
                        mUIHandler.sendMessage(message);
                    }
                } else{
                	message.what = 10;
                    mUIHandler.sendMessage(message);
                }
            // 系统广播消息
            } else if ("12".equals(messages[0])) {
                message.what = 12;
                mUIHandler.sendMessage(message);
            } else if ("33".equals(messages[0])) {
				// Codes 33, 200 and 201 go straight to the callback on the calling thread. Unknown
				// codes are ignored.
				mCallBack.newParse33Message(m);
            } else if ("200".equals(messages[0])) {
				mCallBack.newParse200Message(m);
            } else if ("201".equals(messages[0])) {
				mCallBack.newParse201Message(m);
			}
        }
    };
}
