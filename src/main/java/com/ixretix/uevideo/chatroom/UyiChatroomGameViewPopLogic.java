/*
 * Shows a web game in a popup that slides up from the bottom of the Activity, filling the width
 * and using the screen-width value as its height. The first call to showPopupWindow builds the
 * root layout, the popup and its listeners. Later calls made while the popup is hidden rebuild
 * only the game view inside the same root. setCurrentView is the one place a WebGameView is
 * created, and it wires the game's close button to dismiss the popup. Every dismissal destroys the
 * current game view through the dismiss listener, so each show starts with a fresh one.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.view.WebGameView;

/**
 * 娱乐弹窗页面
 *
 */
public class UyiChatroomGameViewPopLogic extends View{

	private Activity				mActivity;		//上下文环境
	private FunctionItem 			mFunctionItem;
	private LoginEntity				mLoginEntity;
	private PopupWindow 			mPopupWindow;
	private LinearLayout 			mRootView;

	private WebGameView 			mWebGameViewLogic;
	private MyDialog				mMyDialog;				//弹出框
	private PhoneInformationUtil 	mPhoneUtil;

	/**
	 * Filled once in the constructor; mScreenW also sets the height of both the popup and the game
	 * view.
	 */
	private int 					mScreenW = 0;
	private int 					mScreenH = 0;

	//自定义点击事件接口回调
	public interface WebGameViewListener {
		void leftBtnCallback();
	}

	public UyiChatroomGameViewPopLogic(Activity context,FunctionItem mFunctionItem,LoginEntity mLoginEntity) {
		super(context);
		this.mActivity		 	= context;
		this.mFunctionItem	 	= mFunctionItem;
		this.mLoginEntity	 	= mLoginEntity;
		this.mMyDialog 			= MyDialog.getInstance();
		this.mPhoneUtil			= PhoneInformationUtil.getInstance(mActivity);
		this.mScreenW			= mPhoneUtil.getScreenW();
		this.mScreenH			= mPhoneUtil.getScreenH();
	}
	/**
	 * 实例化对象
	 */
	public static UyiChatroomGameViewPopLogic getInstance(Activity context, FunctionItem mFunctionItem,LoginEntity mLoginEntity) {
		// Returns a new instance on every call, so separate callers never share a popup.
		return new UyiChatroomGameViewPopLogic(context,mFunctionItem,mLoginEntity);
	}

	/**
	 * 从下面弹出popupWindow
	 */
	public void showPopupWindow(){
		try {
			//首次显示时创建弹窗，之后直接复用
			if(mPopupWindow == null){
				mRootView	= new LinearLayout(mActivity);
				mRootView.setOrientation(LinearLayout.VERTICAL);
				//设置布局
				setCurrentView(mRootView);

				//添加popwindow，指定高宽
				mPopupWindow = new PopupWindow(mRootView,LinearLayout.LayoutParams.MATCH_PARENT, mScreenW);
				//设置可得到焦点
				mPopupWindow.setFocusable(true);
				//设置动画样式
				mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
				//设置模式为设置背景，否则返回键不能使其dismiss
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

				//设置显示位置
				mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
				//弹窗关闭时销毁游戏页面
				mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						if(mWebGameViewLogic != null) mWebGameViewLogic.onDestroy();
					}
				});

				//拦截弹窗上方区域的触摸
				mPopupWindow.setTouchInterceptor(new OnTouchListener() {
						
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Touch coordinates are relative to the popup content, so a negative y
						// means the touch landed above the popup.
						if (event.getY() >= 0){
							//在弹出区域内，不拦截
							return false;
						}
						//大话骰的返回
						if("3".equals(mFunctionItem.url)){
							// The flag stops repeated touches from stacking several confirmation
							// dialogs; it is cleared while a dialog is open and set again only on
							// cancel.
							if(mCanShowExitDialog){
								mCanShowExitDialog = false;
								mMyDialog.getAlertDialog(mActivity, "温馨提示", "是否确定离开大话骰", "", true, new UyiCommonCallBack(){

									@Override
									public void commonCallback(boolean isOkPressed, String msg1, String msg2) {
										//是否点击确定
										if(isOkPressed){
											// Dismissing also fires the dismiss listener, which
											// destroys the game view.
											mPopupWindow.dismiss();
										}else{
											mCanShowExitDialog = true;
										}
									}
									
								});
							}
							return true;
						}
						// For any other game, touches above the popup are left to the popup's
						// default handling.
						return false;
					}
				});
			}else if(!mPopupWindow.isShowing()){
				// Later calls reuse the same window; the game view destroyed by the dismiss
				// listener is rebuilt here before showing again.
				mRootView.removeAllViews();
				setCurrentView(mRootView);
				// If the popup is already showing, neither branch runs and the call does nothing.
				mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
			}
		} catch (Exception e) {
			
		}
	}
	boolean mCanShowExitDialog = true;

	/**
	 * 取消Dialog
	 */
	public void dismissDialog(){
		// Does nothing before the first showPopupWindow call, because the popup is only created
		// there.
		if(mPopupWindow!=null){
			mPopupWindow.dismiss();
		}
	}

	//设置popupWindow的显示控件
	private void setCurrentView(LinearLayout rootLayout) {

		mWebGameViewLogic	= new WebGameView(mActivity, mFunctionItem, mLoginEntity);
		mWebGameViewLogic.setTopButtonListener(new WebGameViewListener(){

			//点击关闭
			@Override
			public void leftBtnCallback() {
				if(mPopupWindow != null) mPopupWindow.dismiss();
			}
			
		});
		View subView = mWebGameViewLogic.getWebGameView();

		// Uses the same height as the popup, so the game view fills it.
		subView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mScreenW));
		rootLayout.addView(subView);
		
	}

}
