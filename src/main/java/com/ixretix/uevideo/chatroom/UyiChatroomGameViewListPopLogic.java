/*
 * Shows the chat room game list in a bottom-anchored popup of fixed height. On the first call,
 * showPopupWindow builds the popup and its ChatroomGameListView; later calls only show it again.
 * The listener, height and room id used to build the list are therefore the ones present at that
 * first call. Night or day background colors are applied to the list's root layout according to
 * lookModel.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.view.ChatroomGameListView;

public class UyiChatroomGameViewListPopLogic extends View {

	private Activity mActivity;
	private LinearLayout mRootView;
	private PopupWindow mPopupWindow;
	private ChatroomGameListView mWebGameListViewLogic;
	private int mScreenW = 0;
	private int mScreenH = 0;
	private int mStatusBarH = 0;
	private int windowsSize = 0;// 弹窗高度

	private ChatroomRsEntity mChatroomRsEntity;
	private UyiChatroomGameViewListPopListener mUyiChatroomGameViewListPopListener;
	private PhoneInformationUtil mPhoneUtil;

	private LinearLayout root_layout;
	private String lookModel;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 * @param mChatroomRsEntity
	 */
	public UyiChatroomGameViewListPopLogic(Activity activity,
                                            ChatroomRsEntity mChatroomRsEntity) {
		super(activity);
		this.mActivity = activity;
		this.mChatroomRsEntity = mChatroomRsEntity;
	
		mPhoneUtil = PhoneInformationUtil.getInstance(mActivity);
		mScreenW = mPhoneUtil.getScreenW();
		mScreenH = mPhoneUtil.getScreenH();
		// Example for the default height below: a 1080 × 1920 screen with a 63 px status bar gives
		// 1920 - 810 - 63 = 1047 px.
		mStatusBarH = mPhoneUtil.getStatusBarHeight();
		// The default height is the screen height left below a full-width 4:3 area, less the
		// status bar. Call setWindowsSize before the first show, since the popup takes its
		// height once when it is created.
		windowsSize = mPhoneUtil.getScreenH() - 3 * mScreenW / 4 - mStatusBarH;
	
	}

	/**
	 * Returns a new instance on every call, not a shared one.
	 */
	public static UyiChatroomGameViewListPopLogic getInstance(
			Activity activity, ChatroomRsEntity entity) {
		return new UyiChatroomGameViewListPopLogic(activity, entity);
	}

	/**
	 * Returns this so it can be chained after getInstance.
	 */
	public UyiChatroomGameViewListPopLogic setWindowsSize(int size) {
		windowsSize = size;
		return this;
	}

	/**
	 * 隐藏弹窗
	 */
	public void dismissDialog() {
		// Both the popup and the list view's own dialog are dismissed; either may still be null
		// before the first show.
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
		}

		if (null != mWebGameListViewLogic) {
			mWebGameListViewLogic.dismissDialog();
		}
	}

	/**
	 * <pre>
	 *     显示弹窗
	 * </pre>
	 * 
	 * @param listener
	 */
	public void showPopupWindow(
			UyiChatroomGameViewListPopListener listener) {

		// Any exception while building or showing is caught, and the popup then stays hidden.
		try {
			mUyiChatroomGameViewListPopListener = listener;
			if (mPopupWindow == null) {
				mRootView = new LinearLayout(mActivity);
				mRootView.setOrientation(LinearLayout.VERTICAL);

				// setCurrentView must run before setViewShowStyle, because it creates root_layout,
				// which the style method colors. It also reads the listener stored just above.
				setCurrentView(mRootView);
				setViewShowStyle();
				mPopupWindow = new PopupWindow(mRootView,
						LinearLayout.LayoutParams.MATCH_PARENT, windowsSize);
				mPopupWindow.setFocusable(true);

				mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
				// Giving a PopupWindow a background drawable is what lets it close on outside
				// touches on older Android releases.
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
			} else {
				mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only stores the mode; colors are applied at the first show, or by changeLookModel.
	 */
	public UyiChatroomGameViewListPopLogic setLookModel(String lookModel) {
		this.lookModel = lookModel;
		return this;
	}

	/**
	 * Night style is tried first, then day style; each one applies only when its mode matches, and
	 * otherwise the color stays as it was.
	 */
	public UyiChatroomGameViewListPopLogic changeLookModel(String lookModel) {
		this.lookModel = lookModel;
		setViewShowStyle();
		setDayViewShowStyle();
		return this;
	}

	/**
	 * Does nothing before the root view exists. At the first show only the night color is applied
	 * from here, since setDayViewShowStyle is not called then.
	 */
	private void setViewShowStyle() {
		if (mActivity != null && mRootView != null) {
			if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
				if (root_layout != null) {
					root_layout.setBackgroundColor(mActivity.getResources()
							.getColor(R.color.ue_night_color_242933));
				}

			}
		}

	}

	private void setDayViewShowStyle() {
		if (mActivity != null && mRootView != null) {
			if (LookModelUtil.isDayTimeStyle(mActivity, lookModel)) {
				if (root_layout != null) {

					root_layout.setBackgroundColor(mActivity.getResources()
							.getColor(R.color.ue_color_f2f2f2));
				}

			}
		}

	}

	/***
	 * 设置当前视图
	 * 
	 * @param rootView
	 */
	private void setCurrentView(LinearLayout rootView) {
		// The room id comes from the entity given at construction, and the popup height is passed
		// so the list can size itself to it.
		mWebGameListViewLogic = new ChatroomGameListView(mActivity,
				mChatroomRsEntity.roomid, mUyiChatroomGameViewListPopListener);
		mWebGameListViewLogic.setWindowshight(windowsSize);
		View webGameListView = mWebGameListViewLogic.getWebGameListView();
		root_layout = (LinearLayout) webGameListView
				.findViewById(R.id.root_layout);

		webGameListView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// A refresh is requested only when the list starts out empty.
		if (mWebGameListViewLogic.getGameList().size() <= 0) {
			mWebGameListViewLogic.onHeaderRefresh();
		}

		rootView.addView(webGameListView);
	}





	public interface UyiChatroomGameViewListPopListener {
		void showLocalDropGame();
	}

}
