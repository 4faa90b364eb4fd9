/*
 * Shows the chatroom's scrolling float banners and builds and parses the "@userid"-delimited
 * broadcast strings behind them. The listener registered with ChatMessageService splits each
 * incoming string and routes it by its first field. Some codes go straight to the callback; the
 * rest are posted to a main-looper Handler. That handler inflates a banner view for the code and
 * appends it to the system/gift queue or the user-broadcast queue. Messages 1 and 2 drain those
 * queues into two FrameLayout rows each, and HandlerViewAnim slides every placed view from right
 * to left. When a slide ends, the view is removed and its queue is polled again, so the queue
 * moves one banner at a time. onDestory drops pending handler messages and unregisters the
 * listener.
 */
package com.ixretix.uevideo.function.logic;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixretix.uevideo.activity.MyApplicationProxy;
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
import com.ixretix.uevideo.pic.UyiImageCacheHandler.UyiImageCacheHandlerCallBack;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.ixretix.uevideo.xmpp.service.ChatMessageService;

import java.util.ArrayList;

import org.jivesoftware.smack.XMPPConnection;

/**
 * The class is its own click listener, but here onClick is reached only through the touch listener
 * on the delete image, which forwards ACTION_UP to it.
 */
public class UyiChatroomFloatLogic implements OnClickListener{
	private Activity mActivity;
	private UyiChatroomFloatCallBack mCallBack;
	private ChatroomRsEntity mChatroomRsEntity;
	private LevelManageLogic mLevelManageLogic;
	private SharePreferenceSave mSave;
	private PhoneInformationUtil mUtils;
	private CommonData mCommonData;
	/**
	 * Captured only in the constructor, and only if the connection was then connected and
	 * authenticated; nothing in this class reassigns it, so it stays null otherwise and
	 * sendBroadcast then returns false.
	 */
	private XMPPConnection mConnection;
	/**
	 * Created lazily by the first message RefreshHandler handles; the banner click handlers show
	 * the "already in this room" toast only once it exists.
	 */
	private MyDialog myDialog;
	
	private ImageView mDeleteBroadcast;//删除用户广播
	private FrameLayout chatroom_broad_one_fram;//用户一行广播层
	private FrameLayout chatroom_broad_two_fram;//用户二行广播层
	private FrameLayout chatroom_msgfloat_one_fram;//系统消息一行层
	private FrameLayout chatroom_msgfloat_two_fram;//系统消息二行层
	private LinearLayout showsendbroadcast_lin;//系统用户广播层
	private LinearLayout gift_float_lin;//礼物系统广播层
	
	/**
	 * FIFO queue of ready-built system, gift and reward banners; every entry is taken from index 0
	 * by checkList and added by handler cases 3, 4, 7, 8, 10 and 12.
	 */
	private ArrayList<View> mViewList = new ArrayList<View>();//系统消息广播队列
	/**
	 * Set true whenever checkList places a view, and back to false by the type "1" animation end
	 * once both system rows are empty.
	 */
	private boolean isShowScrollView = false;
	/**
	 * Most recent view placed in each system row; the row checks read its position to decide
	 * whether a new banner fits behind it, and it is nulled when its row empties.
	 */
	private View mOneLineLastView;//聊天层1行最新加载的view
	private View mTwoLineLastView;//聊天层2行最新加载的view
	/**
	 * Bound to the main looper, so queue draining, inflation and all view changes run on the UI
	 * thread whatever thread calls messageCallback.
	 */
	private Handler mUIHandler;
	
	/**
	 * Queue for user-broadcast banners, filled only by handler case 6 and drained by
	 * checkListBroad.
	 */
	private ArrayList<View> mUserViewList = new ArrayList<View>();//用户广播队列
	/**
	 * True from the moment a user banner is placed until both user rows empty or
	 * hideChatroomBroadcast runs; isShowUserBroadcast reads it to decide whether the container may
	 * be shown.
	 */
	private boolean isUserAnimPlay = false;
	private View mOneLineLastViewBroad;//用户广播1行最新加载的view
	private View mTwoLineLastViewBroad;//用户广播2行最新加载的view
	/**
	 * Holds the animator of the most recently started user banner; each new type "2" animation
	 * overwrites it, so hideChatroomBroadcast cancels only the latest one.
	 */
	private ObjectAnimator mUserAnim;//用户广播动画
	/**
	 * Looks up gift product data (image URLs, name, value) by product id for the gift and game
	 * reward banners.
	 */
	private GoodsListService mGoodsListService;
	
	public UyiChatroomFloatLogic(Activity activity, ChatroomRsEntity entity, UyiChatroomFloatCallBack callBack)
	{
		// Any exception here is swallowed, which can leave later view fields null; the listener
		// registration below sits outside the try, so it runs in every case.
		try{
			mActivity = activity;
			mCallBack = callBack;
			mChatroomRsEntity = entity;
			mLevelManageLogic = new LevelManageLogic(activity);
			mUtils = PhoneInformationUtil.getInstance(mActivity);
			if (mSave == null) {
				mSave = SharePreferenceSave.getInstance(mActivity);
			}
			if (mCommonData == null) {
				mCommonData = CommonData.getInstance();
			}
			mGoodsListService = new GoodsListService();
			gift_float_lin = (LinearLayout) activity.findViewById(R.id.gift_float_lin);
			chatroom_msgfloat_one_fram = (FrameLayout) activity.findViewById(R.id.chatroom_msgfloat_one_fram);
			chatroom_msgfloat_two_fram = (FrameLayout) activity.findViewById(R.id.chatroom_msgfloat_two_fram);
			// The handler must use the main looper because it touches views and starts animators.
			Looper looper = Looper.getMainLooper();
			mUIHandler = new RefreshHandler(looper);
			
			// The XMPP connection is only checked once, here; the result decides whether
			// sendBroadcast can send anything for the life of this object.
			XMPPConnection connection = XmppManager.getInstance().getConnection();
			if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
				mConnection = connection;
			}
			showsendbroadcast_lin = (LinearLayout) mActivity.findViewById(R.id.showsendbroadcast_layout);
			chatroom_broad_one_fram = (FrameLayout) mActivity.findViewById(R.id.chatroom_broad_one_fram);
			chatroom_broad_two_fram = (FrameLayout) mActivity.findViewById(R.id.chatroom_broad_two_fram);
			mDeleteBroadcast = (ImageView) mActivity.findViewById(R.id.delete_showsendbroadcast_imageview);
			if (mDeleteBroadcast != null) {
				// The touch listener consumes every event by returning true, so the image's own
				// click handling never runs; a finished tap (ACTION_UP) goes to onClick, which
				// hides the user broadcast.
				mDeleteBroadcast.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							onClick(mDeleteBroadcast);
						}
						return true;
					}
				});
				
			}
		}catch(Exception e){
		}
		// Registers this instance's listener as the single global one, replacing any earlier
		// listener; onDestory clears it only if it has not been replaced since.
		ChatMessageService.setUyiMessageListener(uyiMessageListener);
	}
	
	/**
	 * Places at most one queued banner per call: row one if it has room, else row two, else it
	 * retries in 500 ms. It does not re-post itself after placing a view; the next drain comes
	 * from the slide's end (message 1) or from the next banner enqueued, since every enqueue also
	 * posts message 1.
	 */
	private synchronized void checkList()
	{
		try{
			if (!mViewList.isEmpty()) {
				// In landscape the head banner is thrown away without being shown, one per call;
				// the rest stay queued until another message 1 arrives.
				if(mActivity.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE)
				{//横屏模式,将消息从集合中清除
					mViewList.remove(0);
				}else{
					// Row one is always tried first, so row two is used only while row one's last
					// banner has not yet scrolled far enough in.
					if (oneLineCheck()) {//第一行可以放入消息
						isShowScrollView = true;
						View mView = mViewList.remove(0);
						oneLineMSG(mView);
					}else if (twoLineCheck()) {//第二行可以放入消息
						isShowScrollView = true;
						View mView = mViewList.remove(0);
						twoLineMSG(mView);
					}else{
						// Both rows are full; poll again after 500 ms, repeating until one row
						// frees up or the queue empties.
						mUIHandler.sendEmptyMessageDelayed(1, 500);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * A row has room when it is empty or when its last banner's right edge (measured width plus
	 * translationX) is more than 24dp from the screen's right edge. Example at density 3 (24dp =
	 * 72px): screen 1080, width 400, translationX 700 gives an edge of 1100, and 1080 - 1100 = -20
	 * <= 72, so there is no room. At translationX 500 the edge is 900, 180 > 72, so there is room.
	 */
	private boolean oneLineCheck()
	{
		boolean isEnough = true;
		if (chatroom_msgfloat_one_fram.getChildCount() > 0 && mOneLineLastView != null) {
			// measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth reports the view's full
			// desired width, not one limited by the row.
			mOneLineLastView.measure(0, 0);
			int width = mOneLineLastView.getMeasuredWidth() + 
					(int)mOneLineLastView.getTranslationX();
			int middleWidth = DipUtils.dip2px(mActivity, 24);
			if (mUtils.getScreenW() - width <= middleWidth) {
				isEnough = false;
			}
		}
		
		return isEnough;
	}
	
	/**
	 * Same test as oneLineCheck for row two, but it reuses the width measured when the view was
	 * added instead of measuring again.
	 */
	private boolean twoLineCheck()
	{
		boolean isEnough = true;
		if (chatroom_msgfloat_two_fram.getChildCount() > 0 && mTwoLineLastView != null) {
			int middleWidth = DipUtils.dip2px(mActivity, 24);
			int width = mTwoLineLastView.getMeasuredWidth() + 
					(int)mTwoLineLastView.getTranslationX();
			if (mUtils.getScreenW() - width <= middleWidth) {
				isEnough = false;
			}
		}
		return isEnough;
	}
	
	/**
	 * Adds the view to system row one at its own measured width and full row height, records it as
	 * that row's last view, and defers the slide to the first pre-draw pass, when the view is
	 * attached and about to be drawn.
	 */
	private void oneLineMSG(View view)
	{
		// The gift container's visibility is reapplied on every placement from
		// isShowGiftBroadCast, so a hidden setting keeps it hidden while banners still run behind
		// it.
		if (isShowGiftBroadCast) {
			gift_float_lin.setVisibility(View.VISIBLE);
		} else {
			gift_float_lin.setVisibility(View.GONE);
		}
		view.measure(0, 0);
		// An explicit width stops the FrameLayout from stretching the banner to the row width,
		// which would change both the slide distance and the room checks.
		chatroom_msgfloat_one_fram.addView(view, new FrameLayout.LayoutParams
					(view.getMeasuredWidth(), FrameLayout.LayoutParams.MATCH_PARENT));
		
		mOneLineLastView = view;
		ViewTreeObserver mNewMsgViewTree = view.getViewTreeObserver(); 
		// Type "1" makes the animation-end cleanup treat this view as a system-row banner and post
		// message 1.
		HandlerViewAnim handlerViewAnim = new HandlerViewAnim(chatroom_msgfloat_one_fram, view, mNewMsgViewTree, "1");
		mNewMsgViewTree.addOnPreDrawListener(handlerViewAnim.mOnPreDrawListener);
	}
	
	/**
	 * Row-two counterpart of oneLineMSG; it differs only in the row it fills and the last-view
	 * field it updates.
	 */
	private void twoLineMSG(View view)
	{
		if (isShowGiftBroadCast) {
			gift_float_lin.setVisibility(View.VISIBLE);
		} else {
			gift_float_lin.setVisibility(View.GONE);
		}
		view.measure(0, 0);
		chatroom_msgfloat_two_fram.addView(view, new FrameLayout.LayoutParams
				(view.getMeasuredWidth(), FrameLayout.LayoutParams.MATCH_PARENT));
		
		mTwoLineLastView = view;
		ViewTreeObserver mNewMsgViewTree = view.getViewTreeObserver(); 
		HandlerViewAnim handlerViewAnim = new HandlerViewAnim(chatroom_msgfloat_two_fram, view, mNewMsgViewTree, "1");
		mNewMsgViewTree.addOnPreDrawListener(handlerViewAnim.mOnPreDrawListener);
	}
	
	/**
	 * 实现动画效果
	 *
	 */
	class HandlerViewAnim
	{
		/**
		 * Each instance ties one banner view to the row it was added to and a type: "1" for the
		 * system/gift rows, "2" for the user rows. The type chooses which fields the animation-end
		 * cleanup resets and which handler message it posts.
		 */
		private ViewGroup mParentView;
		private View mView;
		private String mType;
		private ViewTreeObserver mNewMsgViewTree;//观察者模式
	    public HandlerViewAnim(ViewGroup parentView, View view, ViewTreeObserver mTree, String type)
	    {
	    	mView = view;
	    	mNewMsgViewTree = mTree;
	    	mType = type;
	    	mParentView = parentView;
	    }
	    
	    /**
	     * Runs once per banner: it builds and starts the slide, then removes itself from the
	     * observer so later frames do not start it again.
	     */
	    OnPreDrawListener mOnPreDrawListener = new OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				// Start position is just past the right edge: screen width in portrait, otherwise
				// getScreenH.
				int xPosition = mUtils.getScreenW();
				
				int viewWidth = mView.getMeasuredWidth();
				
				//判断横竖屏
				if(mActivity.getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_PORTRAIT)
				{//非竖屏模式
					xPosition = mUtils.getScreenH();
				}
				
				//计算动画时间
				int time = DipUtils.px2dip(mActivity, 
						(xPosition + viewWidth)) * 1000 / 60;
				// Duration is the travel distance in dp divided by 60 dp per second. Example:
				// screen 1080px, view 600px, density 3 gives 1680px, 560dp and 560 * 1000 / 60 =
				// 9333 ms. translationX then runs linearly from xPosition (just off the right) to
				// -viewWidth (just off the left), so every banner moves at the same speed whatever
				// its length.
				ObjectAnimator mPropertyAnim = ObjectAnimator.ofFloat(mView, "translationX",
						xPosition, -viewWidth).setDuration(time);
				
				mPropertyAnim.addListener(new AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						// System-row cleanup: remove the view, null the last-view pointer of any
						// row now empty (either row, not just this view's), hide the gift
						// container and clear the flag once both rows are empty, then post message
						// 1 so the next queued banner can be placed.
						if ("1".equals(mType)) {
							mParentView.removeView(mView);
							if (chatroom_msgfloat_one_fram.getChildCount() == 0) {
								mOneLineLastView = null;
							}
							if (chatroom_msgfloat_two_fram.getChildCount() == 0) {
								mTwoLineLastView = null;
							}
							if (mOneLineLastView == null && mTwoLineLastView == null) {
								gift_float_lin.setVisibility(View.GONE);
								isShowScrollView = false;
							}
							mUIHandler.sendEmptyMessage(1);
						}else if ("2".equals(mType)) {
							// User-row cleanup: empty rows go INVISIBLE, keeping their space,
							// while the whole user container goes GONE and isUserAnimPlay is
							// cleared only when both rows are empty.
							mParentView.removeView(mView);
							if (chatroom_broad_one_fram.getChildCount() == 0) {
								chatroom_broad_one_fram.setVisibility(View.INVISIBLE);
								mOneLineLastViewBroad = null;
							}
							if (chatroom_broad_two_fram.getChildCount() == 0) {
								chatroom_broad_two_fram.setVisibility(View.INVISIBLE);
								mTwoLineLastViewBroad = null;
							}
							if (mOneLineLastViewBroad == null && mTwoLineLastViewBroad == null) {
								isUserAnimPlay = false;
								showsendbroadcast_lin.setVisibility(View.GONE);
							}
							// Posting message 2 here is what moves the user queue on after a
							// banner finishes scrolling.
							mUIHandler.sendEmptyMessage(2);
						}
						// Build.VERSION.SDK is a string, hence the Integer.valueOf; the hardware
						// layer set before the slide is dropped once it ends.
						if(Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB)
						{
							//关闭硬件加速
							mView.setLayerType(View.LAYER_TYPE_NONE, null);
						}
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
				//开启硬件加速
				if(Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB)
				{
					// A hardware layer during the slide lets the view be moved as a cached texture
					// instead of being redrawn each frame.
					mView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				}
				mPropertyAnim.setInterpolator(new LinearInterpolator());
				mPropertyAnim.start();
				// Only user-banner animators are kept, so hideChatroomBroadcast can cancel the
				// running one.
				if ("2".equals(mType)) {
					mUserAnim = mPropertyAnim;
				}
				// Removing the listener before returning true lets this frame draw normally and
				// guarantees the animation is started only once.
				mNewMsgViewTree.removeOnPreDrawListener(this);
				
				return true;
			}
		};
	}
	
	/**
	 * User-queue counterpart of checkList: it places at most one banner per call in row one, else
	 * row two, else retries after 500 ms with message 2, and in landscape drops the head banner.
	 */
	private synchronized void checkListBroad()
	{
		try{
			if (!mUserViewList.isEmpty()) {
				if(mActivity.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE)
				{//横屏模式,将消息从集合中清除
					// Landscape drops one user banner per call and does not repost, so anything
					// left waits for the next message 2.
					mUserViewList.remove(0);
				}else{
					if (oneLineCheckBroad()) {//第一行可以放入消息
						View mView = mUserViewList.remove(0);
						oneLineMSGBroad(mView);
					} else if (twoLineCheckBroad()) {//第二行可以放入消息
						View mView = mUserViewList.remove(0);
						twoLineMSGBroad(mView);
					} else {
						// Both user rows are busy; poll again in 500 ms.
						mUIHandler.sendEmptyMessageDelayed(2, 500);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//用户广播一行检测
	private boolean oneLineCheckBroad()
	{
		// Unlike the system-row check, a translationX of exactly 0 counts as no room. That covers
		// the gap between addView and the first pre-draw, when the new banner has not yet been
		// moved off-screen, so a second banner is not stacked on it.
		boolean isEnough = true;
		if (chatroom_broad_one_fram.getChildCount() > 0 && mOneLineLastViewBroad != null) {
			int translationX = (int) mOneLineLastViewBroad.getTranslationX();
			
			// Once the slide has started, translationX is non-zero and the normal 24dp gap test
			// applies, with the view re-measured for its full width.
			if (translationX != 0)
			{
				mOneLineLastViewBroad.measure(0, 0);
				int middleWidth = DipUtils.dip2px(mActivity, 24);
				if (mUtils.getScreenW() - (translationX + mOneLineLastViewBroad.getMeasuredWidth()) <= 
						middleWidth) {
					isEnough = false;
				}
			}else{
				// The last banner is still at its initial position, so the row is treated as full.
				isEnough = false;
			}
		}
		return isEnough;
	}
	
	//用户广播2行检测
	private boolean twoLineCheckBroad()
	{
		// Row-two version of oneLineCheckBroad, including the zero-translation rule, but without
		// re-measuring the view.
		boolean isEnough = true;
		if (chatroom_broad_two_fram.getChildCount() > 0 && mTwoLineLastViewBroad != null) {
			int translationX = (int) mTwoLineLastViewBroad.getTranslationX();
			if (translationX != 0) {
				int middleWidth = DipUtils.dip2px(mActivity, 24);
				if (mUtils.getScreenW() - (translationX + mTwoLineLastViewBroad.getMeasuredWidth()) <= 
						middleWidth) {
					isEnough = false;
				}
			} else {
				isEnough = false;
			}
		}
		return isEnough;
	}
	
	/**
	 * Marks user banners as playing and makes both the user container and row one visible before
	 * adding, since type "2" cleanup leaves empty rows INVISIBLE and the container GONE.
	 */
	private void oneLineMSGBroad(View view)
	{
		isUserAnimPlay = true;
		showsendbroadcast_lin.setVisibility(View.VISIBLE);
		chatroom_broad_one_fram.setVisibility(View.VISIBLE);
		view.measure(0, 0);
		chatroom_broad_one_fram.addView(view, new FrameLayout.LayoutParams
				(view.getMeasuredWidth(), FrameLayout.LayoutParams.MATCH_PARENT));
		
		mOneLineLastViewBroad = view;
		ViewTreeObserver mNewMsgViewTree = view.getViewTreeObserver(); 
		HandlerViewAnim handlerViewAnim = new HandlerViewAnim(chatroom_broad_one_fram, view, mNewMsgViewTree, "2");
		mNewMsgViewTree.addOnPreDrawListener(handlerViewAnim.mOnPreDrawListener);
	}
	
	/**
	 * Row-two counterpart of oneLineMSGBroad.
	 */
	private void twoLineMSGBroad(View view)
	{
		isUserAnimPlay = true;
		showsendbroadcast_lin.setVisibility(View.VISIBLE);
		chatroom_broad_two_fram.setVisibility(View.VISIBLE);
		view.measure(0, 0);
		chatroom_broad_two_fram.addView(view, new FrameLayout.LayoutParams
				(view.getMeasuredWidth(), FrameLayout.LayoutParams.MATCH_PARENT));
		
		mTwoLineLastViewBroad = view;
		ViewTreeObserver mNewMsgViewTree = view.getViewTreeObserver(); 
		HandlerViewAnim handlerViewAnim = new HandlerViewAnim(chatroom_broad_two_fram, view, mNewMsgViewTree, "2");
		mNewMsgViewTree.addOnPreDrawListener(handlerViewAnim.mOnPreDrawListener);
	}
	
	
	/**
	 * Builds a new instance on every call; each construction also replaces the global message
	 * listener with the new instance's.
	 */
	public static UyiChatroomFloatLogic  getInstance(Activity activity, ChatroomRsEntity entity, UyiChatroomFloatCallBack callBack)
	{
		return new UyiChatroomFloatLogic(activity, entity, callBack);
	}
	
	//发布聊天室全频道广播
	public boolean sendBroadcast(String msg)
	{
		// The message goes to "all@broadcast." plus the connection's service name. true means only
		// that the packet was handed to sendPacket; false means no authenticated connection was
		// captured at construction or it is no longer authenticated.
		boolean isSendSu = false;
		if (mConnection != null && mConnection.isAuthenticated()) {
			// The fully qualified Smack Message is needed because android.os.Message is already
			// imported.
			org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message
					("all@broadcast." + mConnection.getServiceName());
			message.setBody(msg);
			mConnection.sendPacket(message);
			isSendSu = true;
		}
		return isSendSu;
	}
	
	/**
	 * what 1 and 2 drain the system and user queues. Every other handled code builds a banner from
	 * msg.obj, queues it and posts the matching drain message. A null banner returns early, so
	 * nothing is queued and no drain is triggered. Any exception is swallowed.
	 */
	private class RefreshHandler extends Handler{
		public RefreshHandler(Looper looper)
		{
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try{
				// myDialog is created here, on the first message of any kind, so banner clicks can
				// show the "already in room" toast only after some message has been handled.
				if (myDialog == null) {
					myDialog = new MyDialog();
				}
				// Cases 3, 4, 7, 8, 10 and 12 all feed the system/gift queue; only case 6 feeds
				// the user queue.
				switch (msg.what) {
					case 1:
						checkList();
						break;
					case 2:
						checkListBroad();
						break;
					case 3:
						View giftView = creatGiftBroadcastView((String)msg.obj);
						// The banner builders return null when parsing or lookup throws; the
						// string is then dropped silently.
						if (giftView == null) {
							return ;
						}
						mViewList.add(giftView);
						mUIHandler.sendEmptyMessage(1);
						break;
					case 4:
						View winThousandView = createWinThousandView((String)msg.obj);
						if (winThousandView == null) {
							return ;
						}
						mViewList.add(winThousandView);
						mUIHandler.sendEmptyMessage(1);
						break;
					case 6:
						View sendBroadCastView = createSendBroadcastView((String)msg.obj);
						if (sendBroadCastView == null) {
							return ;
						}
						// User broadcasts go to their own queue and rows, so they scroll
						// independently of gift and system banners.
						mUserViewList.add(sendBroadCastView);
						mUIHandler.sendEmptyMessage(2);
						break;
					case 7://发送红包聊天室广播
						View redEnvelopesView = createSendRedEnvelopes((String)msg.obj);
						if (redEnvelopesView == null) {
							return ;
						}
						mViewList.add(redEnvelopesView);
						mUIHandler.sendEmptyMessage(1);
						break;
					case 8://游戏中奖广播
						View gameRewardView  = createGameRewardTextView((String)msg.obj);
						if (gameRewardView == null) {
							return ;
						}
						mViewList.add(gameRewardView);
						mUIHandler.sendEmptyMessage(1);
						break;
					case 10://口令抽奖中奖广播
						View idRewardView  = createIDRewardView((String)msg.obj);
						if (idRewardView == null) {
							return ;
						}
						mViewList.add(idRewardView);
						mUIHandler.sendEmptyMessage(1);
						break;
					case 12://系统广播
						View shootRewardView = createSystemBroadCastView((String)msg.obj);
						if (shootRewardView == null) {
							return ;
						}
						mViewList.add(shootRewardView);
						mUIHandler.sendEmptyMessage(1);
						break;
					default:
						break;
				}
			}catch(Exception e){
				
			}
		}
	}
	
	//礼物广播
	private View creatGiftBroadcastView(String message)
	{
		// The layout is inflated before the try, so an empty message returns the blank inflated
		// view, while any exception inside returns null.
		LayoutInflater systemService = LayoutInflater.from(mActivity);
		View view = systemService.inflate(R.layout.cp_room_giftfloat, null);
		try{
			if (!TextUtils.isEmpty(message)) {
				// The limit of -1 keeps trailing empty fields, so indexes stay aligned with the
				// sender's layout; for example "a@userid@userid" gives three fields, "a", "" and
				// "".
				String[] messages = message.split("@userid", -1);
				//获取礼物信息
				GoodsListRsEntity goodsList = mGoodsListService.getGoodsByProductid(messages[14]);
				if (goodsList == null) {
					return null;
				}
				ImageView chatroomfloat_imageview = (ImageView) view.findViewById(R.id.chatroomfloat_imageview);
				chatroomfloat_imageview.setBackgroundResource(R.drawable.gift_float_img);
				Glide.with(MyApplicationProxy.getInstance().getApplication())
						.load(goodsList.pburl).into(chatroomfloat_imageview);
				LinearLayout float_content_lin = (LinearLayout) view.findViewById(R.id.float_content_lin);
				float_content_lin.setBackgroundResource(R.drawable.shape_gift_float_content_bg);
				float_content_lin.setPadding(DipUtils.dip2px(mActivity, 24), 0, 
						DipUtils.dip2px(mActivity, 6), 0);
				ImageView level1_imageview = (ImageView) view.findViewById(R.id.level1_imageview);
				ImageView level2_imageview = (ImageView) view.findViewById(R.id.level2_imageview);
				final ImageView product_imageview = (ImageView) view.findViewById(R.id.product_imageview);
				product_imageview.setVisibility(View.GONE);
				TextView nickname1_textview = (TextView) view.findViewById(R.id.nickname1_textview);
				TextView nickname2_textview = (TextView) view.findViewById(R.id.nickname2_textview);
				TextView enterroom_textview = (TextView) view.findViewById(R.id.enterroom_textview);
				LinearLayout.LayoutParams levelParams = new LinearLayout.LayoutParams
						(DipUtils.dip2px(mActivity, 45), DipUtils.dip2px(mActivity, 18));//用户等级图标
				LinearLayout.LayoutParams levelParamsCircle = new LinearLayout.LayoutParams
						(DipUtils.dip2px(mActivity, 27), DipUtils.dip2px(mActivity, 18));//主播等级图标
				// Each party gets the round host-level icon (27x18dp) when its id equals field 19,
				// and otherwise the wider user-level icon (45x18dp). The giver is compared via
				// field 2 with its levels in 3 and 4; the receiver via field 8 with levels in 9
				// and 10.
				if (messages[19].equals(messages[2])) { //送礼人ID==主播ID 则获得主播等级
					level1_imageview.setLayoutParams(levelParamsCircle);
					level1_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID
							(messages[3]));
				}else{//获得用户等级
					level1_imageview.setLayoutParams(levelParams);
					level1_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID
							(messages[4]));
				}
				// Same choice for the receiver: the id in field 8 against field 19, with levels in
				// fields 9 and 10.
				if (messages[19].equals(messages[8])) { //收礼人ID==主播ID 则获得主播等级
					level2_imageview.setLayoutParams(levelParamsCircle);
					level2_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID
							(messages[9]));
				}else{//获得用户等级
					level2_imageview.setLayoutParams(levelParams);
					level2_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID
							(messages[10]));
				}
				//获取礼物图片
				UyiImageCacheHandler mImageCacheHandler = 
						UyiImageCacheHandler.getInstance(mActivity);
				
				// The gift image arrives through a callback, so product_imageview's drawable and
				// background are set later, possibly after the banner has been queued.
				mImageCacheHandler.handlerGiftImage(goodsList.purl, 
    					new UyiImageCacheHandlerCallBack() {
					@Override
					public void getDrawable(Drawable drawable) {
						product_imageview.setImageDrawable(drawable);
						product_imageview.setBackgroundResource(R.color.ue_color_ff7fff);
					}
				});
				// Field 29 holds the flag; if it is missing, the index error falls back to count
				// (field 13) times product value, with a total of 10000 or more counting as "2"
				// (for example, 100 x 100). Banners from messageCallback always carry field 29
				// equal to "2", since case 3 is only posted then.
				String isWinTen = "0";//是否显示进入直播间
				try{
					isWinTen = messages[29];
				}catch(Exception e){
					// A non-numeric count or value here throws out to the outer catch, which makes
					// the whole banner null.
					if (Integer.parseInt(messages[13]) * Integer.parseInt(goodsList.pvalue)
							>= 10000) {//客户端判断
						isWinTen = "2";
					}
				}
				if ("2".equals(isWinTen)) {//大礼物进场提示
					enterroom_textview.setVisibility(View.VISIBLE);
					enterroom_textview.setText("〖" + messages[20] + "〗");
					enterroom_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_color_2e8ae5));
					// The names are HTML-escaped before Html.fromHtml, so characters such as < in
					// a nickname show as text instead of being parsed as tags.
					nickname1_textview.setText(Html.fromHtml(TextUtils.htmlEncode(messages[1]) + "<font color=\'#ffffff\'>送给</font>"));
					nickname1_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_color_2e8ae5));
					nickname2_textview.setText(Html.fromHtml(TextUtils.htmlEncode(messages[7]) + "</font>" + "<font color=\'#ffffff\'>" +
							TextUtils.htmlEncode(messages[13]) + "个" + goodsList.pname + "</font>"));
					nickname2_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_color_2e8ae5));
					// Only banners with the flag set to "2" get the room name and become
					// clickable.
					view.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (mChatroomRsEntity == null) {
								return ;
							}
							// Field 15 is the sender's room id. Another room shows a confirm
							// dialog, and on OK the callback gets the entity built from fields 15
							// to 30; the same room shows a toast instead.
							if (!mChatroomRsEntity.roomid.equals(messages[15])) {//非同一主播
								String mContent = String.format(mActivity.getString(
										R.string.chatroom_res_confirm_enterchatroom), "〖" + messages[20] + "〗");
								MyDialog.getInstance().getAlertDialog(mActivity, mActivity.getString(
										R.string.userinfo_res_broadcastreturn), 
										mContent, null, true, new UyiCommonCallBack() {
									@Override
									public void commonCallback(boolean isOK, String Mark, String MSG) {
										if (mCallBack != null && isOK) {
											mCallBack.chatroomBroadcastCallBack
														(getChatroomRsEntity(messages), null);
										}
									}
								});
							}else if (mChatroomRsEntity.roomid.equals(messages[15]) && 
									myDialog != null) {//同一主播
								myDialog.getToast(mActivity, mActivity.getString(
										R.string.chatroom_res_hasinroom));
							}
						}
					});
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			view = null;
		}
		return view;
	}
	
	//送出用户广播
	private View createSendBroadcastView(String message)
	{
		// Builds the user-broadcast banner: the sender name in field 1 and the spoken text in
		// field 22, plus a room link when field 21 is "2".
		LayoutInflater mInflater = LayoutInflater.from(mActivity);
		View view = mInflater.inflate(R.layout.chatroom_float_by_boardcast, null);
		try {
			if (!TextUtils.isEmpty(message)) {
				// Emoji codes are converted to their Unicode form before splitting, so the field
				// positions are taken from the converted text.
				message = SwitcheSpan.getSmileUniCode(message);
				String[] messages = message.split("@userid", -1);
				ImageView chatroomfloat_imageview = (ImageView) view.findViewById(R.id.chatroomfloat_imageview);
				chatroomfloat_imageview.setImageResource(R.drawable.broadcast_img3);
				RelativeLayout level1_relative = (RelativeLayout) view.findViewById(R.id.level1_relative);
				ImageView level2_imageview = (ImageView) view.findViewById(R.id.level2_imageview);
				ImageView product_imageview = (ImageView) view.findViewById(R.id.product_imageview);
				TextView enterroom_textview = (TextView) view.findViewById(R.id.enterroom_textview);
				TextView nickname1_textview = (TextView) view.findViewById(R.id.nickname1_textview);
				nickname1_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_color_2e8ae5));
				nickname1_textview.setText(messages[1]);
				TextView nickname2_textview = (TextView) view.findViewById(R.id.nickname2_textview);
				nickname2_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.white));
				UyiHtmlImageManageLogic mTemp = UyiHtmlImageManageLogic.getIntance(mActivity);
				// The text is rendered as HTML through UyiHtmlImageManageLogic's image getter and
				// tag handler, so inline images and custom tags in field 22 are resolved.
				nickname2_textview.setText(Html.fromHtml(mActivity.getString(R.string.chatroom_res_say1) +
						SwitcheSpan.getTextStr(mActivity, messages[22]), mTemp.mImageGetter, 
						mTemp.new MyTagHandler(nickname2_textview)));
				//加载等级图标
				if (!TextUtils.isEmpty(messages[4]) && CommonData.isNumeric(messages[4])
						&& Integer.valueOf(messages[4]) > 0) {
					// The level block is set only when field 4 parses as a number above 0; it is
					// hidden first and then passed to setRichLevelBgResource with a "45" x "18"
					// size and the entity and shine level derived from field 5.
					level1_relative.setVisibility(View.GONE);
					RichKeyEntity userLevelEntity = LevelManageLogic.getUserLevelEntity(messages[5],
							"1000");
					String shineLevel = LevelManageLogic.getShineLevel(messages[5]);
					mLevelManageLogic.setRichLevelBgResource(level1_relative, 
							userLevelEntity, messages[4], "45", "18", shineLevel);
				}
				level2_imageview.setVisibility(View.GONE);
				product_imageview.setVisibility(View.GONE);
				// Field 21 equal to "2" shows the room name from field 12 and makes the banner
				// clickable; any other value hides the link.
				if ("2".equals(messages[21])) {
					enterroom_textview.setText("〖" + messages[12] + "〗");
					enterroom_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_color_2e8ae5));
					enterroom_textview.setVisibility(View.VISIBLE);
					//点击跳转直播间
					view.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							if (mChatroomRsEntity == null) {
								return ;
							}
							// Field 7 is the sender's room id here; navigation uses
							// getUserChatroomRsEntity, which reads fields 7 to 24.
							if (!mChatroomRsEntity.roomid.equals(messages[7])) {//非同一主播
								String mContent = String.format(mActivity.getString(
										R.string.chatroom_res_confirm_enterchatroom), "〖" + messages[12] + "〗");
								MyDialog.getInstance().getAlertDialog(mActivity, mActivity.getString(
										R.string.userinfo_res_broadcastreturn), 
										mContent, null, true, new UyiCommonCallBack() {
									@Override
									public void commonCallback(boolean isOK, String Mark, String MSG) {
										if (mCallBack != null && isOK) {
											mCallBack.chatroomBroadcastCallBack
														(getUserChatroomRsEntity(messages), null);
										}
									}
								});
							}else if (mChatroomRsEntity.roomid.equals(messages[7]) && 
									myDialog != null) {//同一主播
								myDialog.getToast(mActivity, mActivity.getString(
										R.string.chatroom_res_hasinroom));
							}
						}
					});
					
				}else{
					enterroom_textview.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			view = null;
		}
		return view;
	}
	
	//发红包聊天室广播
	private View createSendRedEnvelopes(String message)
	{
		// Used for both red-envelope codes, "7" and "11", and inflates a different layout from the
		// other system banners.
		LayoutInflater mInflater = LayoutInflater.from(mActivity);
		View view = mInflater.inflate(R.layout.chatroom_giftfloat, null);
		try {
			if (!TextUtils.isEmpty(message)) {
				final String[] messages = message.split("@userid", -1);
				ImageView chatroomfloat_imageview = (ImageView) view.findViewById(R.id.chatroomfloat_imageview);
				chatroomfloat_imageview.setVisibility(View.GONE);
				TextView chatroom_link_textview = (TextView) view.findViewById(R.id.chatroom_link_textview);
				chatroom_link_textview.setText("");
				ImageView level1_imageview = (ImageView) view.findViewById(R.id.level1_imageview);
				level1_imageview.setVisibility(View.GONE);
				TextView nickname1_textview = (TextView) view.findViewById(R.id.nickname1_textview);
				nickname1_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_color_2e8ae5));
				nickname1_textview.setText(messages[1]);
				TextView nickname2_textview = (TextView) view.findViewById(R.id.nickname2_textview);
				nickname2_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_redenvelopestest_bg));
				// Field 0 alone chooses between the two envelope labels: "11" gives one, "7" and
				// anything else the other. Field 23 supplies the count shown.
				String moneyUnit = "11".equals(messages[0])? "口令" : "手气";
				nickname2_textview.setText("送出" + messages[23] + "个" +moneyUnit + "红包，邀请小伙伴来抢！");
				ImageView level2_imageview = (ImageView) view.findViewById(R.id.level2_imageview);
				ImageView product_imageview = (ImageView) view.findViewById(R.id.product_imageview);
				TextView enterroom_textview = (TextView) view.findViewById(R.id.enterroom_textview);
				enterroom_textview.setText("〖" + messages[12] + "〗");
				enterroom_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_color_2e8ae5));
				level2_imageview.setVisibility(View.GONE);
				product_imageview.setVisibility(View.GONE);
				product_imageview.setImageDrawable(null);
				product_imageview.setBackgroundResource(R.drawable.broadcast_img6);
				
				//点击跳转直播间
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mChatroomRsEntity == null) {
							return ;
						}
						if (!mChatroomRsEntity.roomid.equals(messages[7])) {//非同一主播
							String mContent = String.format(mActivity.getString(
									R.string.chatroom_res_confirm_enterchatroom), "〖" + messages[12] + "〗");
							MyDialog.getInstance().getAlertDialog(mActivity, mActivity.getString(
									R.string.userinfo_res_broadcastreturn), 
									mContent, null, true, new UyiCommonCallBack() {
								@Override
								public void commonCallback(boolean isOK, String Mark, String MSG) {
									if (mCallBack != null && isOK) {
										// Unlike the other banners, the raw broadcast string is
										// passed on with the room entity, so the receiver can read
										// the envelope fields itself.
										mCallBack.chatroomBroadcastCallBack
													(getUserChatroomRsEntity(messages), message);
									}
								}
							});
						}else if (mChatroomRsEntity.roomid.equals(messages[7]) && 
								myDialog != null) {//同一主播
							myDialog.getToast(mActivity, mActivity.getString(
									R.string.chatroom_res_hasinroom));
						}
					}
				});
			}
		} catch (Exception e) {
			view = null;
		}
		return view;
	}
	
	//游戏奖励
	private View createGameRewardTextView(String message)
	{
		// Builds the game-reward banner from the winner name (field 1), product id (field 21) and
		// count (field 22).
		LayoutInflater systemService = LayoutInflater.from(mActivity);
		View view = systemService.inflate(R.layout.cp_room_giftfloat, null);
		try{
			if (!TextUtils.isEmpty(message)) {
				String[] messages = message.split("@userid", -1);
				// getGoodsByProductid may find nothing; the price read then fails and stays 1, but
				// goodsList.pname below throws, so the banner becomes null.
				GoodsListRsEntity goodsList = mGoodsListService.getGoodsByProductid(messages[21]);
				int price = 1;//商品金额
				try{
					// Falls back to a price of 1 when the product value is not an integer.
					price = Integer.parseInt(goodsList.pvalue);
				}catch(Exception e){
				}
				
				int count = 0;//商品数量
				try{
					// A non-numeric count leaves 0, so the text reports zero items worth 0.
					count = Integer.parseInt(messages[22]);
				}catch(Exception e){
				}
				
				ImageView chatroomfloat_imageview = (ImageView) view.findViewById(R.id.chatroomfloat_imageview);
				chatroomfloat_imageview.setBackgroundResource(R.drawable.indiana_float_img);
				LinearLayout float_content_lin = (LinearLayout) view.findViewById(R.id.float_content_lin);
				float_content_lin.setBackgroundResource(R.drawable.shape_indiana_float_content_bg);
				TextView chatroom_link_textview = (TextView) view.findViewById(R.id.chatroom_link_textview);
				ImageView level1_imageview = (ImageView) view.findViewById(R.id.level1_imageview);
				ImageView level2_imageview = (ImageView) view.findViewById(R.id.level2_imageview);
				ImageView product_imageview = (ImageView) view.findViewById(R.id.product_imageview);
				TextView nickname1_textview = (TextView) view.findViewById(R.id.nickname1_textview);
				TextView nickname2_textview = (TextView) view.findViewById(R.id.nickname2_textview);
				TextView enterroom_textview = (TextView) view.findViewById(R.id.enterroom_textview);
				nickname1_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_color_2e8ae5));
				nickname1_textview.setText(messages[1]);
				nickname2_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.white));
				// The value shown is price times count; for example, price "50" and count "3" give
				// 3 items worth 150.
				nickname2_textview.setText("砸蛋获得" + count + "个" + goodsList.pname + ",价值" + 
						price * count + "金币");
				chatroom_link_textview.setVisibility(View.GONE);
				level1_imageview.setVisibility(View.GONE);
				level2_imageview.setVisibility(View.GONE);
				product_imageview.setVisibility(View.GONE);
				enterroom_textview.setVisibility(View.GONE);
				product_imageview.setImageDrawable(null);
				product_imageview.setBackgroundResource(R.drawable.broadcast_img7);
			}
		}catch(Exception e){
			view = null;
		}
		return view;
	}
	
	//口令抽奖中奖广播
	private View createIDRewardView(String message)
	{
		// Only the first text line is shown, filled from field 2; every other part of the shared
		// layout is hidden.
		LayoutInflater systemService = LayoutInflater.from(mActivity);
		View view = systemService.inflate(R.layout.cp_room_giftfloat, null);
		try{
			if (!TextUtils.isEmpty(message)) {
				String[] messages = message.split("@userid", -1);
				ImageView chatroomfloat_imageview = (ImageView) view.findViewById(R.id.chatroomfloat_imageview);
				chatroomfloat_imageview.setBackgroundResource(R.drawable.indiana_float_img);
				LinearLayout float_content_lin = (LinearLayout) view.findViewById(R.id.float_content_lin);
				float_content_lin.setBackgroundResource(R.drawable.shape_indiana_float_content_bg);
				float_content_lin.setPadding(DipUtils.dip2px(mActivity, 24), 0, 
						DipUtils.dip2px(mActivity, 8), 0);
				TextView chatroom_link_textview = (TextView) view.findViewById(R.id.chatroom_link_textview);
				ImageView level1_imageview = (ImageView) view.findViewById(R.id.level1_imageview);
				ImageView level2_imageview = (ImageView) view.findViewById(R.id.level2_imageview);
				ImageView product_imageview = (ImageView) view.findViewById(R.id.product_imageview);
				TextView nickname1_textview = (TextView) view.findViewById(R.id.nickname1_textview);
				TextView nickname2_textview = (TextView) view.findViewById(R.id.nickname2_textview);
				TextView enterroom_textview = (TextView) view.findViewById(R.id.enterroom_textview);
				// Field 2 is passed to Html.fromHtml unescaped, so any markup in it is rendered as
				// formatting.
				nickname1_textview.setText(Html.fromHtml(messages[2]));
				chatroom_link_textview.setVisibility(View.GONE);
				level1_imageview.setVisibility(View.GONE);
				level2_imageview.setVisibility(View.GONE);
				product_imageview.setVisibility(View.GONE);
				enterroom_textview.setVisibility(View.GONE);
				nickname2_textview.setVisibility(View.GONE);
				product_imageview.setImageDrawable(null);
				product_imageview.setBackgroundResource(R.drawable.broadcast_img7);
			}
		}catch(Exception e){
			view = null;
		}
		return view;
	}
	
	//系统广播
	private View createSystemBroadCastView(String message)
	{
		// Returns null for any failure or unsupported type, and the handler then drops the
		// message.
		View view = null;
		try{
			// Field 1 carries a JSON object that Gson maps onto SystemBroadCastEntity; malformed
			// JSON throws and is caught below.
			String[] messages = message.split("@userid", -1);
			Gson mGson = new Gson();
			SystemBroadCastEntity broadCastEntity = mGson.fromJson(messages[1], 
					SystemBroadCastEntity.class);
			if (broadCastEntity != null) {
				String type = broadCastEntity.type;
				// A String's hashCode equals its char code when it has one character, so 49 is the
				// hash of "1"; the equals check inside guards against other strings with the same
				// hash. Only type "1" builds a banner, and a null type throws and gives null.
				switch(type.hashCode())
				{
					case 49:
					{
						// Type "1" is the only system-broadcast type that produces a banner.
						if ("1".equals(type)) {//守护广播
							view = createGuardBroadCastView(broadCastEntity);
						}
					}
					break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return view;
	}
	
	//创建守护广播
	private View createGuardBroadCastView(final SystemBroadCastEntity broadCastEntity)
	{
		// Fills the guard banner from the parsed entity: its text comes from newcontent as HTML,
		// and the icon depends on guardiantype.
		LayoutInflater mInflater = LayoutInflater.from(mActivity);
		View view = mInflater.inflate(R.layout.cp_room_giftfloat, null);
		try {
			ImageView chatroomfloat_imageview = (ImageView) view.findViewById(R.id.chatroomfloat_imageview);
			chatroomfloat_imageview.setBackgroundResource(R.drawable.guardian_float_img);
			int paddingBottom = DipUtils.dip2px(mActivity, 6);
			int PaddingSix = DipUtils.dip2px(mActivity, 4);
			int PaddingDp = DipUtils.dip2px(mActivity, 2);
			// FIT_CENTER plus uneven padding keeps the guard icon inside its background image.
			chatroomfloat_imageview.setScaleType(ScaleType.FIT_CENTER);
			chatroomfloat_imageview.setPadding(PaddingSix, PaddingDp, PaddingSix, paddingBottom);
			LinearLayout float_content_lin = (LinearLayout) view.findViewById(R.id.float_content_lin);
			float_content_lin.setBackgroundResource(R.drawable.shape_guardian_float_content_bg);
			float_content_lin.setPadding(DipUtils.dip2px(mActivity, 24), 0, 
					DipUtils.dip2px(mActivity, 6), 0);
			TextView chatroom_link_textview = (TextView) view.findViewById(R.id.chatroom_link_textview);
			ImageView level1_imageview = (ImageView) view.findViewById(R.id.level1_imageview);
			ImageView level2_imageview = (ImageView) view.findViewById(R.id.level2_imageview);
			ImageView product_imageview = (ImageView) view.findViewById(R.id.product_imageview);
			TextView nickname1_textview = (TextView) view.findViewById(R.id.nickname1_textview);
			TextView nickname2_textview = (TextView) view.findViewById(R.id.nickname2_textview);
			TextView enterroom_textview = (TextView) view.findViewById(R.id.enterroom_textview);
			nickname1_textview.setText(Html.fromHtml(broadCastEntity.newcontent));//设置文本内容
			chatroom_link_textview.setVisibility(View.GONE);
			level1_imageview.setVisibility(View.GONE);
			level2_imageview.setVisibility(View.GONE);
			product_imageview.setVisibility(View.GONE);
			enterroom_textview.setVisibility(View.GONE);
			nickname2_textview.setVisibility(View.GONE);
			// guardiantype "1" and "2" choose the first two icons; any other value, null included,
			// falls through to the third.
			if ("1".equals(broadCastEntity.guardiantype)) {
				chatroomfloat_imageview.setImageResource(R.drawable.bronzeguardian_img);
			}else if ("2".equals(broadCastEntity.guardiantype)){
				chatroomfloat_imageview.setImageResource(R.drawable.silverguardian_img);
			}else{
				chatroomfloat_imageview.setImageResource(R.drawable.goldguardian_img);
			}
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A click does nothing without stored login info or a current room.
					if (DB_CommonData.getLoginInfo(null) == null ||  mChatroomRsEntity == null) {
						return ;
					}
					if (!mChatroomRsEntity.roomid.equals(broadCastEntity.rid)) {//非同一主播
						// Another room leads to navigation only when isenterroom is "1"; the room
						// entity is built from the broadcast's r-prefixed fields.
						if (broadCastEntity != null && "1".equals(broadCastEntity.isenterroom)) {//该系统广播可以点击跳转直播间
							String mContent = String.format(mActivity.getString(
									R.string.chatroom_res_confirm_enterchatroom), "〖" + broadCastEntity.rname + "〗");
							MyDialog.getInstance().getAlertDialog(mActivity, mActivity.getString(
									R.string.userinfo_res_broadcastreturn), 
									mContent, null, true, new UyiCommonCallBack() {
								@Override
								public void commonCallback(boolean isOK, String Mark, String MSG) {
									if (mCallBack != null && isOK) {
										mCallBack.chatroomBroadcastCallBack
													(getChatroomRsEntity(broadCastEntity), null);
									}
								}
							});
						}
					}else if (mChatroomRsEntity.roomid.equals(broadCastEntity.rid) && 
							myDialog != null) {//同一主播
						myDialog.getToast(mActivity, mActivity.getString(
								R.string.chatroom_res_hasinroom));
					}
				}
			});
		}catch (Exception e) {
			view = null;
		}
		return view;
	}
	
	//中奖千圆广播
	private View createWinThousandView(String message)
	{
		// Shows field 1 as the name and field 7 as the text, both as plain strings.
		LayoutInflater systemService = LayoutInflater.from(mActivity);
		View view = systemService.inflate(R.layout.cp_room_giftfloat, null);
		try{
			if (!TextUtils.isEmpty(message)) {
				String[] messages = message.split("@userid", -1);
				ImageView chatroomfloat_imageview = (ImageView) view.findViewById(R.id.chatroomfloat_imageview);
				chatroomfloat_imageview.setBackgroundResource(R.drawable.indiana_float_img);
				LinearLayout float_content_lin = (LinearLayout) view.findViewById(R.id.float_content_lin);
				float_content_lin.setBackgroundResource(R.drawable.shape_indiana_float_content_bg);
				float_content_lin.setPadding(DipUtils.dip2px(mActivity, 24), 0, 
						DipUtils.dip2px(mActivity, 8), 0);
				TextView chatroom_link_textview = (TextView) view.findViewById(R.id.chatroom_link_textview);
				ImageView level1_imageview = (ImageView) view.findViewById(R.id.level1_imageview);
				ImageView level2_imageview = (ImageView) view.findViewById(R.id.level2_imageview);
				ImageView product_imageview = (ImageView) view.findViewById(R.id.product_imageview);
				TextView nickname1_textview = (TextView) view.findViewById(R.id.nickname1_textview);
				TextView nickname2_textview = (TextView) view.findViewById(R.id.nickname2_textview);
				TextView enterroom_textview = (TextView) view.findViewById(R.id.enterroom_textview);
				nickname1_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_color_2e8ae5));
				// Fields 1 and 7 are set with setText, not Html.fromHtml, so any markup in them
				// shows as literal text.
				nickname1_textview.setText(messages[1]);
				nickname2_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.white));
				nickname2_textview.setText(messages[7]);
				chatroom_link_textview.setVisibility(View.GONE);
				level1_imageview.setVisibility(View.GONE);
				level2_imageview.setVisibility(View.GONE);
				product_imageview.setVisibility(View.GONE);
				enterroom_textview.setVisibility(View.GONE);
				product_imageview.setImageDrawable(null);
				product_imageview.setBackgroundResource(R.drawable.broadcast_img7);
			}
		}catch(Exception e){
			view = null;
		}
		return view;
	}
	
	/**
	 * 发送礼物消息
	 * @param gid 礼物id
	 * @param gcount 礼物数量
	 */
	public String sendGiftFloatMessage(String gid, String gcount, int count, String receiver, ChatroomRsEntity entity, String ext)
	{
		// Field layout: 0 is "3"; 1 gid; 2 gcount; 3 count; 4 receiver; 5 to 8 room id, image,
		// video link and online flag; 9 to 18 user fields; 19 ext; 20 roomtype. Null fields are
		// written as the text "null", and a null entity throws.
		StringBuilder builder = new StringBuilder();
		builder.append("3").append("@userid")
		.append(gid).append("@userid")
		.append(gcount).append("@userid")
		.append(count).append("@userid")
		.append(receiver).append("@userid")
		.append(entity.roomid).append("@userid");
		
		builder.append(entity.roomimage).append("@userid")
		.append(entity.roomVedioLink).append("@userid")
		.append(entity.roomisonline).append("@userid");
		
		builder.append(entity.userid).append("@userid")
		.append(entity.username).append("@userid")
		.append(entity.usertalentlevel).append("@userid")
		.append(entity.userwealthlever).append("@userid")
		.append(entity.userpopular).append("@userid");
		
		builder.append(entity.useralbums).append("@userid")
		.append(entity.useronlinetime).append("@userid")
		.append(entity.userimage).append("@userid")
		.append(entity.useridentity).append("@userid")
		.append(entity.count).append("@userid");
		
		// roomtype is last, with no trailing delimiter, so a split with limit -1 yields exactly 21
		// fields unless a value itself contains "@userid".
		builder.append(ext).append("@userid").
		append(entity.roomtype);
		
		
		return builder.toString();
		
	}
	
	//发布手气/口令红包信息
	public String sendRedEnevlopesMessage(String moneyUnit, String roomID, ChatroomRsEntity entity,
			String orederid, String hashRESID, String info,String pwd)
	{
		// Field layout: 0 moneyUnit; 1 roomID; 2 to 5 room fields; 6 to 15 user fields; 16 info;
		// 17 orederid; 18 hashRESID; 19 pwd, with no trailing delimiter.
		StringBuilder builder = new StringBuilder();
		builder.append(moneyUnit).append("@userid")
		.append(roomID).append("@userid")
		
		.append(entity.roomid).append("@userid")
		.append(entity.roomimage).append("@userid")
		.append(entity.roomVedioLink).append("@userid")
		.append(entity.roomisonline).append("@userid");
		
		builder.append(entity.userid).append("@userid")
		.append(entity.username).append("@userid")
		.append(entity.usertalentlevel).append("@userid")
		.append(entity.userwealthlever).append("@userid")
		.append(entity.userpopular).append("@userid");
		
		builder.append(entity.useralbums).append("@userid")
		.append(entity.useronlinetime).append("@userid")
		.append(entity.userimage).append("@userid")
		.append(entity.useridentity).append("@userid")
		.append(entity.count).append("@userid");
		
		// The envelope-specific fields follow the shared room and user block, so their indexes
		// move if that block changes.
		builder.append(info).append("@userid")
		.append(orederid).append("@userid")
		.append(hashRESID).append("@userid")
		.append(pwd);
		
		
		return builder.toString();
	}
	
	//游戏中奖广播
	public static String sendGameRewardMessage(String productName, String userName, 
			String userID, String finalScore)
	{
		// Five fields: code "8", product name, user name, user id and final score; static because
		// it needs no instance state.
		final String Chatroom_GameBroadcat_Code = "8";
		StringBuilder builder = new StringBuilder();
		builder.append(Chatroom_GameBroadcat_Code).append("@userid")
		.append(productName).append("@userid")
		
		.append(userName).append("@userid")
		.append(userID).append("@userid")
		
		
		.append(finalScore);
		
		return builder.toString();
	}
	
	//获取广播消息的Entity信息
	public static String getRoomInfo(ChatroomRsEntity entity)
	{
		// Only the 14 room and user fields, with no type code in front and no trailing delimiter,
		// so callers can embed the result in a larger message.
		StringBuilder builder = new StringBuilder();
		
		builder.append(entity.roomid).append("@userid")
		.append(entity.roomimage).append("@userid")
		.append(entity.roomVedioLink).append("@userid")
		.append(entity.roomisonline).append("@userid");
		
		builder.append(entity.userid).append("@userid")
		.append(entity.username).append("@userid")
		.append(entity.usertalentlevel).append("@userid")
		.append(entity.userwealthlever).append("@userid")
		.append(entity.userpopular).append("@userid");
		
		builder.append(entity.useralbums).append("@userid")
		.append(entity.useronlinetime).append("@userid")
		.append(entity.userimage).append("@userid")
		.append(entity.useridentity).append("@userid")
		.append(entity.count);
		
		return builder.toString();
	}
	
	//用户系统广播
	public String userSendBroadcastMessage(String content, ChatroomRsEntity entity, String ext){
		// Field layout: 0 is "6"; 1 content; 2 to 5 room fields; 6 to 15 user fields; 16 ext.
		StringBuilder builder = new StringBuilder();
		builder.append("6").append("@userid")
				.append(content).append("@userid");
		builder.append(entity.roomid).append("@userid")
				.append(entity.roomimage).append("@userid")
				.append(entity.roomVedioLink).append("@userid")
				.append(entity.roomisonline).append("@userid");
		builder.append(entity.userid).append("@userid")
				.append(entity.username).append("@userid")
				.append(entity.usertalentlevel).append("@userid")
				.append(entity.userwealthlever).append("@userid")
				.append(entity.userpopular).append("@userid");
		// A delimiter before ext is always written, so an empty ext still produces an empty final
		// field.
		builder.append(entity.useralbums).append("@userid")
				.append(entity.useronlinetime).append("@userid")
				.append(entity.userimage).append("@userid")
				.append(entity.useridentity).append("@userid")
				.append(entity.count).append("@userid")
				.append(ext);
		return builder.toString();
	}
	
	//系统广播转化为ChatroomRsEntity
	public ChatroomRsEntity getChatroomRsEntity(SystemBroadCastEntity broadCastEntity)
	{
		// Copies only the room and owner fields the broadcast carries; popularity, albums, online
		// time, image and count are left at the entity's defaults.
		ChatroomRsEntity entity = new ChatroomRsEntity();
		entity.roomid = broadCastEntity.rid;
		entity.roomimage = broadCastEntity.rimage;
		entity.roomVedioLink = broadCastEntity.rVedioLink;
		entity.roomisonline = broadCastEntity.risonline;
		// userid gets the same rid value as roomid.
		entity.userid = broadCastEntity.rid;
		entity.username = broadCastEntity.rname;
		entity.usertalentlevel = broadCastEntity.rtlevel;
		entity.userwealthlever = broadCastEntity.rrlevel;
		entity.useridentity = broadCastEntity.rrole;
		entity.roomtype = broadCastEntity.rtype;
		return entity;
	}
	
	//悬浮广播
	public static ChatroomRsEntity getChatroomRsEntity(String[] messages)
	{
		// Reads fixed indexes 15 to 28, so an array shorter than 29 throws
		// ArrayIndexOutOfBoundsException; the gift path passes only arrays longer than 29.
		ChatroomRsEntity entity = new ChatroomRsEntity();
		entity.roomid = messages[15];
		entity.roomimage = messages[16];
		entity.roomVedioLink = messages[17];
		entity.roomisonline = messages[18];
		
		entity.userid = messages[19];
		entity.username = messages[20];
		entity.usertalentlevel = messages[21];
		entity.userwealthlever = messages[22];
		entity.userpopular = messages[23];
		
		entity.useralbums = messages[24];
		entity.useronlinetime = messages[25];
		entity.userimage = messages[26];
		entity.useridentity = messages[27];
		entity.count = messages[28];
		// roomtype is optional: index 30 when present, otherwise an empty string.
		entity.roomtype = messages.length >= 31 ? messages[30] : "";
		return entity;
	}
	
	//用户广播转化为ChatroomRsEntity
	public static ChatroomRsEntity getUserChatroomRsEntity(String[] messages)
	{
		// Reads fixed indexes 7 to 20; arrays shorter than 21 throw.
		ChatroomRsEntity entity = new ChatroomRsEntity();
		entity.roomid = messages[7];
		entity.roomimage = messages[8];
		entity.roomVedioLink = messages[9];
		entity.roomisonline = messages[10];
		
		entity.userid = messages[11];
		entity.username = messages[12];
		entity.usertalentlevel = messages[13];
		entity.userwealthlever = messages[14];
		entity.userpopular = messages[15];
		
		entity.useralbums = messages[16];
		entity.useronlinetime = messages[17];
		entity.userimage = messages[18];
		entity.useridentity = messages[19];
		entity.count = messages[20];
		// The roomtype index depends on the code: 23 for "6", 24 for "7" and "11", each only when
		// present; any other code leaves roomtype unset.
		if ("6".equals(messages[0])) {
			entity.roomtype = messages.length >= 24 ? messages[23] : "";
		} else if ("7".equals(messages[0]) || 
				"11".equals(messages[0])) {
			entity.roomtype = messages.length >= 25 ? messages[24] : "";
		}
		return entity;
	}
	
	//置顶消息转化为ChatroomRsEntity
	public static ChatroomRsEntity getTopMsgChatroomRsEntity(String[] messages)
	{
		// Reads fixed indexes 2 to 15, one position after getRoomInfo's layout plus a leading code
		// field.
		ChatroomRsEntity entity = new ChatroomRsEntity();
		entity.roomid = messages[2];
		entity.roomimage = messages[3];
		entity.roomVedioLink = messages[4];
		entity.roomisonline = messages[5];
		
		entity.userid = messages[6];
		entity.username = messages[7];
		entity.usertalentlevel = messages[8];
		entity.userwealthlever = messages[9];
		entity.userpopular = messages[10];
		
		entity.useralbums = messages[11];
		entity.useronlinetime = messages[12];
		entity.userimage = messages[13];
		entity.useridentity = messages[14];
		entity.count = messages[15];
		
		// For code "9", field 16 of "5" or "6" takes roomtype from index 29, any other from index
		// 11; code "33" uses index 30; other codes leave it unset. Each read is guarded by a
		// length check.
		if ("9".equals(messages[0])) {
			if ("5".equals(messages[16]) || "6".equals(messages[16])) {
				entity.roomtype = messages.length > 29 ? messages[29] : "";
			}else{
				entity.roomtype = messages.length > 11 ? messages[11] : "";
			}
		}else if("33".equals(messages[0])){
			entity.roomtype = messages.length > 30 ? messages[30] : "";
		}
		return entity;
	}
	
	@Override
	public void onClick(View v) {
		// Only the delete image's id is handled; other views passed here do nothing.
		if (v.getId() == R.id.delete_showsendbroadcast_imageview) {//删除用户广播
			hideChatroomBroadcast();
		}
	}
	
	/**
	 * The queue is cleared before the rows are emptied and the animator cancelled, so the message
	 * 2 that follows from the cancelled animation's end finds nothing to place.
	 */
	private void hideChatroomBroadcast()
	{
		isUserAnimPlay = false;
		if (mUserViewList != null) {
			mUserViewList.clear();
		}
		if (chatroom_broad_one_fram != null) {
			chatroom_broad_one_fram.removeAllViews();
			chatroom_broad_one_fram.setVisibility(View.INVISIBLE);
		}
		if (chatroom_broad_two_fram != null) {
			chatroom_broad_two_fram.removeAllViews();
			chatroom_broad_two_fram.setVisibility(View.INVISIBLE);
		}
		showsendbroadcast_lin.setVisibility(View.GONE);
		// Cancelling an Animator also runs onAnimationEnd, so the type "2" cleanup runs for this
		// view after it has already been removed.
		if (mUserAnim != null) {
			mUserAnim.cancel();
		}
	}
	
	//更新聊天室用户广播界面
	public void isShowUserBroadcast(boolean isShow)
	{
		// The user container is shown only when asked and a user banner is actually playing;
		// otherwise it stays hidden.
		if (showsendbroadcast_lin != null) {
			if (isShow) {
				if (isUserAnimPlay) {
					showsendbroadcast_lin.setVisibility(View.VISIBLE);
				} else {
					showsendbroadcast_lin.setVisibility(View.GONE);
				}
			} else {
				showsendbroadcast_lin.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Read by oneLineMSG and twoLineMSG on every placement, so a change also applies to banners
	 * placed later.
	 */
	private boolean isShowGiftBroadCast = true;//是否显示礼物广播
	//更新聊天室礼物广播界面
	public void isShowGiftBroadcast(boolean isShow)
	{
		// When showing, the gift container becomes visible only if either system row currently
		// holds a banner.
		isShowGiftBroadCast = isShow;
		if (isShow) {//显示礼物界面
			if (chatroom_msgfloat_one_fram.getChildCount() > 0 ||
					chatroom_msgfloat_two_fram.getChildCount() > 0) {//有礼物系统广播
				gift_float_lin.setVisibility(View.VISIBLE);
			} else {
				gift_float_lin.setVisibility(View.GONE);
			}
		} else {
			gift_float_lin.setVisibility(View.GONE);
		}
	}
	
	//清除资源
	public void onDestory()
	{
		// Drops every pending handler message, including delayed 500 ms retries and queued banner
		// builds.
		if (mUIHandler != null) {
			mUIHandler.removeCallbacksAndMessages(null);
		}
		
		// The listener is cleared only if it is still this instance's, so a newer instance's
		// registration survives.
		if (uyiMessageListener == ChatMessageService.getUyiMessageListener()) {
			ChatMessageService.setUyiMessageListener(null);
		}
	}
	
	
	int index = 0;
	/**
	 * Splits each incoming string and routes it by field 0. Banner codes are posted to mUIHandler
	 * with the raw string as obj. Codes "9", "33", "200" and "201" are handed straight to
	 * mCallBack on the calling thread. Unknown codes are ignored.
	 */
	private UyiMessageListener uyiMessageListener = new UyiMessageListener()
	{
		@Override
		public synchronized void messageCallback(String message) {
			// Limit -1 keeps trailing empty fields so the length checks below count every field.
			String[] messages = message.split("@userid", -1);
			Message msg = mUIHandler.obtainMessage();
			msg.obj = message;
			// Gift broadcasts are shown only when they have more than 29 fields and field 29 is
			// "2"; all others are dropped here.
			if ("3".equals(messages[0])) {//送礼广播
				if (messages.length > 29 && 
						"2".equals(messages[29])) {
					msg.what = 3;
					mUIHandler.sendMessage(msg);
				}
			} else if ("4".equals(messages[0])) {//中奖千圆广播
				msg.what = 4;
				mUIHandler.sendMessage(msg);
			} else if ("6".equals(messages[0])) {//用户广播
				msg.what = 6;
				mUIHandler.sendMessage(msg);
			} else if ("7".equals(messages[0]) || 
					"11".equals(messages[0])) {//发送(口令)红包聊天室广播(接收广播消息)
				msg.what = 7;
				mUIHandler.sendMessage(msg);
			} else if ("8".equals(messages[0])) {//游戏中奖广播
				//按服务器标记过滤
				if (messages.length >= 25 && "1".equals(messages[24])) {
					// Field 24 "1" needs the KEY_SERVERMARK_CHATROOMINDIALNA mark and "3" the
					// KEY_SERVERMARK_GAME mark on the logged-in user; shorter messages or other
					// values pass unfiltered.
					LoginEntity loginInfo = DB_CommonData.getLoginInfo(mActivity);
					if (loginInfo == null || !CommonData.getServerMarkStatus(loginInfo.servermark, CommonData.KEY_SERVERMARK_CHATROOMINDIALNA)) {
						return ;
					}
				} else if (messages.length >= 25 && "3".equals(messages[24])) {
					LoginEntity loginInfo = DB_CommonData.getLoginInfo(mActivity);
					if (loginInfo == null || !CommonData.getServerMarkStatus(loginInfo.servermark, CommonData.KEY_SERVERMARK_GAME)) {
						return ;
					}
				} 
				msg.what = 8;
				mUIHandler.sendMessage(msg);
			} else if ("9".equals(messages[0])) {
				// Code "9" is not turned into a banner; the callback gets the raw string directly,
				// outside the handler.
				mCallBack.chatroomMessage(message);
			} else if ("10".equals(messages[0])) {//口令抽奖中奖广播
				//按服务器标记过滤
				if (messages.length >= 4 && "1".equals(messages[3])) {
					// Same server-mark filter as code "8", but keyed on field 3 and needing at
					// least 4 fields.
					LoginEntity loginInfo = DB_CommonData.getLoginInfo(mActivity);
					if (loginInfo == null || !CommonData.getServerMarkStatus(loginInfo.servermark, CommonData.KEY_SERVERMARK_CHATROOMINDIALNA)) {
						return ;
					}
				} else if (messages.length >= 4 && "3".equals(messages[3])) {
					LoginEntity loginInfo = DB_CommonData.getLoginInfo(mActivity);
					if (loginInfo == null || !CommonData.getServerMarkStatus(loginInfo.servermark, CommonData.KEY_SERVERMARK_GAME)) {
						return ;
					}
				} 
				msg.what = 10;
				mUIHandler.sendMessage(msg);
			} else if ("12".equals(messages[0])) {//系统广播
				msg.what = 12;
				mUIHandler.sendMessage(msg);
			} else if ("33".equals(messages[0])) {
				// Codes "33", "200" and "201" go to their own callback methods unparsed, leaving
				// all field handling to the callback.
				mCallBack.newParse33Message(message);
			} else if ("200".equals(messages[0])) {
				mCallBack.newParse200Message(message);
			} else if ("201".equals(messages[0])) {
				mCallBack.newParse201Message(message);
			}
		}
	};
	
}
