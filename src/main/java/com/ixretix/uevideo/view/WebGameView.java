/*
 * Wraps a game page in a WebView, builds its overlay buttons and loading cover, and passes
 * messages between the page's JavaScript and the host screen. Requests from the page and from
 * callers go into handlerMessage, which queues them on a main-looper Handler. That Handler turns
 * each message code into a javascript: call, a simulated tap or a listener callback. Two flags
 * gate these calls: isInitData is set once base info has been posted to a loaded page, and
 * isInvokeClearLoading is set once the loading cover is cleared. getWebGameView must run before
 * anything that touches mRootView or game_webview, and onDestroy ends the session.
 */
package com.ixretix.uevideo.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.callback.UyiIsEnterGameroomCallBack;
import com.ixretix.uevideo.chatroom.ChatroomAlertDialogUtil;
import com.ixretix.uevideo.chatroom.UyiChatroomGameViewPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.EnterGameChatroomEntity;
import com.ixretix.uevideo.http.entity.EnterGameChatroomRq;
import com.ixretix.uevideo.http.entity.EnterGameChatroomRs;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装游戏WebView
 */
public class WebGameView implements View.OnClickListener {
	private Activity mActivity;
	private LoginEntity mLoginEntity;
	private FunctionItem mFunctionItem;
	private int mScreenWidth = 0;
	private WebView game_webview;
	private View mRootView;
	private LayoutInflater mLayoutInflater;
	private Handler mHandler;

	private LoginService mLoginService;
	private ImageView loading_imageview;
	/**
	 * Set once per page load, when postBaseInfo has been sent; message 1 keeps retrying until it
	 * is true, and reloads and onDestroy reset it.
	 */
	private boolean isInitData = false;
	private UyiChatroomGameViewPopLogic.WebGameViewListener mListener;
	private Button leftBtn, rightBtn,closeMucBtn;
	/**
	 * Becomes true when the page calls invokeClearLoading, or when getWebGameView's posted
	 * runnable runs; messages 3, 5, 6, 8, 9 and CLOSE_MUC need it before they reach the page.
	 */
	private boolean isInvokeClearLoading = false;
	private ChatroomAlertDialogUtil mChatroomAlertDialogUtil;

	private UyiIsEnterGameroomCallBack mCallBack;
	/**
	 * Sent as "isconnection" in the base info; it stays "0" for the first load and becomes "1"
	 * after a reload through message 5.
	 */
	private String isconnection="0";
	/**
	 * Message code for the music button; it is kept far above the small codes 1 to 10 that the
	 * Handler also uses.
	 */
	private final int CLOSE_MUC=10001;
	/**
	 * Tracks the music state last reported by the page's isMusicOn callback; the button click
	 * sends this state back to the page.
	 */
	private boolean isMucOn=true;
	/** 定时器记录 定义变量，记录禁言时间 */
	private Timer mTimer;

	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Cover images are cached in memory and on disk and decoded as RGB_565, which takes half the
	 * memory of ARGB_8888.
	 */
	protected DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.cacheInMemory().cacheOnDisc()
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public WebGameView(Activity mActivity, FunctionItem mFunctionItem,
			LoginEntity mLoginEntity) {
		this.mActivity = mActivity;
		this.mFunctionItem = mFunctionItem;
		this.mLoginEntity = mLoginEntity;
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mLayoutInflater = LayoutInflater.from(mActivity);
		this.mScreenWidth = PhoneInformationUtil.getInstance(mActivity)
				.getScreenW();
		// Uses "-1" as the user id when no function item is given, matching the placeholder used
		// elsewhere in this class.
		mChatroomAlertDialogUtil = new ChatroomAlertDialogUtil(mActivity,
				mFunctionItem != null ? mFunctionItem.userid : "-1");

		/************ 监听是否返回数据的handler ******************/
		mHandler = new Handler(mActivity.getMainLooper(),
				new Handler.Callback() {

					@Override
					public boolean handleMessage(Message msg) {

						switch (msg.what) {
						case 1:// 判断是否满员
							// Cases 1, 3 and 8 poll: if the page is not ready they queue
							// themselves again 1000 ms later with the same payload, and they
							// repeat until it is ready.
							if (game_webview != null) {
								// Full-room status waits only for base info to be posted
								// (isInitData), not for the loading cover to be cleared.
								if (isInitData) {
									game_webview.loadUrl("javascript:isManchu('"
											+ (String) msg.obj + "')");
								} else {
									handlerMessage(1, (String) msg.obj, 1000);
								}
							} else {
								handlerMessage(1, (String) msg.obj, 1000);
							}
							break;
						case 2:// 清除Loading动画
							// Uses mRootView, so this message must not be sent before
							// getWebGameView has inflated the layout.
							mRootView.findViewById(R.id.loading_imageview)
									.setVisibility(View.GONE);
							LinearLayout mLoadingLayout = (LinearLayout) mRootView
									.findViewById(R.id.loading_layout);
							mLoadingLayout.setVisibility(View.GONE);
							break;
						case 3:// 是否设置隐身
							if (game_webview != null) {
								if (isInvokeClearLoading) {
									game_webview
											.loadUrl("javascript:isStealthStatus('"
													+ (String) msg.obj + "')");
								} else {
									handlerMessage(3, (String) msg.obj, 1000);
								}
							} else {
								handlerMessage(3, (String) msg.obj, 1000);
							}
							break;
						case 5:// 重新加载WebView
							// Reload happens only after the first load has finished clearing its
							// cover; otherwise the message is dropped, not retried.
							if (game_webview != null
									&& isInvokeClearLoading == true) {
								isInvokeClearLoading = false;
								isInitData = false;
								// Resetting both flags makes the next progress of 100 send
								// postBaseInfo again, now with isconnection "1".
								isconnection="1";
								loadWebViewInfo(WebGameView.this.mLoginEntity, game_webview);
							}
							break;
						case 6:// 游戏使用帮助
							if (game_webview != null
									&& isInvokeClearLoading == true) {
								game_webview.loadUrl("javascript:gameUseHelp()");
							}
							break;
						case 7:// 传递控制WebView，点击触屏动作
							if (game_webview != null) {
								long nowTime = SystemClock.uptimeMillis();
								// Fakes a tap at the WebView's top-left corner: a down event and
								// an up event whose times are 1000 ms apart, given straight to
								// onTouchEvent and then recycled.
								MotionEvent mMotionEvent = MotionEvent.obtain(
										nowTime, nowTime, MotionEvent.ACTION_DOWN,
										0, 0, 0);
								long mNowTimeMillis = nowTime + 1000;
								MotionEvent mUpEvent = MotionEvent.obtain(
										mNowTimeMillis, mNowTimeMillis,
										MotionEvent.ACTION_UP, 0, 0, 0);

								game_webview.onTouchEvent(mMotionEvent);
								game_webview.onTouchEvent(mUpEvent);
								mMotionEvent.recycle();
								mUpEvent.recycle();
							}
							break;
						case 8:// 发送积分
							if (game_webview != null) {
								if (isInvokeClearLoading) {
									game_webview
											.loadUrl("javascript:sendMyIntegral('"
													+ (String) msg.obj + "')");
								} else {
									handlerMessage(8, (String) msg.obj, 1000);
								}
							} else {
								handlerMessage(8, (String) msg.obj, 1000);
							}

							break;
						case 9:// 音乐处理
							if (game_webview != null
									&& isInvokeClearLoading == true) {
								game_webview
										.loadUrl("javascript:handlerMusic('"
												+ (String) msg.obj + "')");
							}
							break;
						case 10:// 关闭游戏窗口
							if (mListener != null) {
								mListener.leftBtnCallback();
							}
							break;
						case CLOSE_MUC:
							// The button sends the current state: with isMucOn true the page gets
							// isMusicOn(1), and the page's isMusicOn callback then updates isMucOn
							// and the icon.
							if (game_webview != null
							&& isInvokeClearLoading == true) {
								if(isMucOn){
									game_webview
									.loadUrl("javascript:isMusicOn(1)");
								}else{
									game_webview
									.loadUrl("javascript:isMusicOn(0)");
								}
							
							}	
							break;
						case HttpConstantUtil.MSG_ENTERGAMECHATROOM_ACTION:// 请求是否进入聊天室成功
							// A response counts only if it came from the network and "result" is
							// "1" with a non-null key; every other path reports false with "2" to
							// mCallBack, which must already be set by requestIsEnterGameroom.
							if (msg.getData().getBoolean("isNetWork")) {
								EnterGameChatroomRs mEnterGameChatroomRs = msg
										.getData().getParcelable("result");
								if (mEnterGameChatroomRs != null
										&& "1".equals(mEnterGameChatroomRs.result)) {
									EnterGameChatroomEntity mEnterGameChatroomEntity = mEnterGameChatroomRs.key;
									if (mEnterGameChatroomEntity != null) {

										// kicktime is read as seconds and shown in minutes by
										// integer division: 300 gives 5, and 59 gives 0.
										if (Integer
												.parseInt(mEnterGameChatroomEntity.kicktime) > 0) {
											mCallBack
													.isEnterCallback(
															true,
															String.format(
																	mActivity
																			.getString(R.string.chatroom_res_kickchatroom_time),
																	Integer.parseInt(mEnterGameChatroomEntity.kicktime) / 60),
															mEnterGameChatroomEntity);
										} else {
											mCallBack
													.isEnterCallback(false,
															"1",mEnterGameChatroomEntity);
										}

										// banchattime is stored in shared preferences, then a
										// Timer takes 2 from the stored value every 2000 ms until
										// it is no longer positive: 10 reaches 0 after five ticks,
										// and 3 goes 1, then -1.
										if (Integer
												.parseInt(mEnterGameChatroomEntity.banchattime) > 0) {
											SharePreferenceSave mSharePreferenceSave = SharePreferenceSave
													.getInstance(mActivity);
											mSharePreferenceSave
													.saveOnlyParameters(
															ConstantUtil.BANCHATTIME,
															mEnterGameChatroomEntity.banchattime);

											mTimer = new Timer();
											mTimer.schedule(new TimerTask() {

												@Override
												public void run() {
													// Runs on the Timer's own thread and reads the
													// stored value again each tick, so other code that
													// writes BANCHATTIME changes the countdown.
													SharePreferenceSave mSharePreferenceSave = SharePreferenceSave
															.getInstance(mActivity);
													String banChatTime = mSharePreferenceSave
															.getParameterSharePreference(ConstantUtil.BANCHATTIME);
													if (!TextUtils
															.isEmpty(banChatTime)
															&& !"null"
																	.equals(banChatTime)) {
														int banChatTimes = Integer
																.parseInt(banChatTime);
														if (banChatTimes > 0) {
															banChatTimes -= 2;
															mSharePreferenceSave
																	.saveOnlyParameters(
																			ConstantUtil.BANCHATTIME,
																			String.valueOf(banChatTimes));
														}
													}

												}
											}, 2000, 2000);
										}
									} else {
										mCallBack.isEnterCallback(false, "2",
												null);
									}
								} else if (mEnterGameChatroomRs != null
										&& "0".equals(mEnterGameChatroomRs.result)) {
									mMyDialog.getToast(mActivity,
											mEnterGameChatroomRs.msg);
									mCallBack.isEnterCallback(false, "2", null);
								} else {
									mCallBack.isEnterCallback(false, "2", null);
								}

							} else {
								mCallBack.isEnterCallback(false, "2", null);
								mMyDialog.closeProgressDialog("CLOSE_DIALOG");
							}
							break;

						default:
							break;
						}
						return false;
					}
				});
	}

	/**
	 * 初始化游戏WebView
	 * 
	 * @Title: getWebGameView
	 * @Return: View
	 */
	public View getWebGameView() {
		// Inflated with a null parent, so the caller must attach the returned view itself.
		mRootView = mLayoutInflater.inflate(R.layout.gameroom_webview_top, null);
		game_webview = (WebView) mRootView.findViewById(R.id.game_webview);
		// The game area is a square as wide as the screen, for example 1080 by 1080 on a
		// 1080-pixel-wide screen.
		game_webview.setLayoutParams(new RelativeLayout.LayoutParams(
				mScreenWidth, mScreenWidth));
		// Only type "22" gets visible back and help buttons; for other types leftBtn and rightBtn
		// stay null.
		if ("22".equals(mFunctionItem.type)) {
			leftBtn = (Button) mRootView.findViewById(R.id.leftBtn);
			leftBtn.setBackgroundResource(R.drawable.gametop_btn_back);
			leftBtn.setOnClickListener(this);
			leftBtn.setVisibility(View.VISIBLE);
			rightBtn = (Button) mRootView.findViewById(R.id.rightBtn);
			rightBtn.setBackgroundResource(R.drawable.game_usehelp);
			rightBtn.setOnClickListener(this);
			rightBtn.setVisibility(View.VISIBLE);
		}
		closeMucBtn = (Button) mRootView.findViewById(R.id.closeMucBtn);
		closeMucBtn.setBackgroundResource(R.drawable.game_muc_on);
		closeMucBtn.setOnClickListener(this);
		// The music button starts hidden, and nothing in this class shows it.
		closeMucBtn.setVisibility(View.GONE);
		initSuspended();
		loadWebViewInfo(mLoginEntity, game_webview);
		// For types other than "22" the loading cover is cleared right away, without waiting for
		// the page's invokeClearLoading; the tap and the music message follow as in that callback.
		if (!"22".equals(mFunctionItem.type)) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					isInvokeClearLoading = true;
					handlerMessage(2, null, 0);
					 handlerMessage(7, null, 50);
					if (mListener != null) {
						handlerMessage(9, "2", 0);
					}
				}
			});
		}
		// This room id gets the same immediate clear, so a room that also has a type other than
		// "22" runs the clearing steps twice.
		if ("gc10005".equals(mFunctionItem.roomid)) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					isInvokeClearLoading = true;
					handlerMessage(2, null, 0);
					handlerMessage(7, null, 50);
					if (mListener != null) {
						handlerMessage(9, "2", 0);
					}
				}
			});
		}
		
		return mRootView;
	}

	/**
	 * 初始化Loading图片和悬浮层
	 * 
	 * @Title: initSuspended
	 * @Return: void
	 */
	public void initSuspended() {
		// The cover and the suspended layout get the same square size as the WebView, so they
		// cover it exactly.
		loading_imageview = (ImageView) mRootView
				.findViewById(R.id.loading_imageview);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				mScreenWidth, mScreenWidth);
		loading_imageview.setLayoutParams(lp);
		RelativeLayout mRelativeLayout = (RelativeLayout) mRootView
				.findViewById(R.id.suspended_layout);
		mRelativeLayout.setLayoutParams(lp);
		// Consumes every touch on the cover, so the game under it cannot be touched until message
		// 2 hides it.
		loading_imageview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			};
		});
		if (!TextUtils.isEmpty(mFunctionItem.roomtype_url)) {
			mImageLoader.displayImage(mFunctionItem.roomtype_url,
					loading_imageview, mOptions, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@SuppressWarnings("deprecation")
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// The loaded bitmap is set as the background, which stretches it to
							// the square; the source image is cleared so it does not draw on top.
							loading_imageview.setImageBitmap(null);
							loading_imageview.setBackgroundDrawable(new BitmapDrawable(
									mActivity.getResources(), loadedImage));
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}
	}

	/**
	 * 发送消息
	 * 
	 * @Title: handlerMessage
	 * @Param : @param what
	 * @Param : @param obj
	 * @Param : @param delay 设定文件
	 * @Return: void
	 */
	public void handlerMessage(int what, String obj, int delay) {
		// A delay of 0 still only queues the message, so the action runs later on the main thread,
		// never inside the caller.
		Message mMessage = new Message();
		mMessage.what = what;
		mMessage.obj = obj;
		mHandler.sendMessageDelayed(mMessage, delay);
	}

	/**
	 * 是否满员
	 * 
	 * @Title: isManchu
	 * @Param : @param mEnterGameChatroomEntity
	 * @Return: void
	 */
	public void isManchu(EnterGameChatroomEntity mEnterGameChatroomEntity) {
		// Sends "1" only when count is strictly greater than max_count, so 10 of 10 gives "0"; a
		// non-numeric value also gives "0".
		String result = "0";
		try {
			if (Integer.parseInt(mEnterGameChatroomEntity.count) > Integer
					.parseInt(mEnterGameChatroomEntity.max_count)) {
				result = "1";
			}
		} catch (NumberFormatException e) {
			result = "0";
		}
		handlerMessage(1, result, 0);
	}

	/**
	 * 隐身返回处理
	 * 
	 * @Title: isStealthStatus
	 * @Param : @param isStealth
	 * @Return: void
	 */
	public void isStealthStatus(String isStealth) {
		handlerMessage(3, isStealth, 0);
	}

	/**
	 * 退出房间，执行方法
	 * 
	 * @Title: onDestroy
	 * @Return: void
	 */
	public void onDestroy() {
		if (game_webview != null) {
			// didDestroy is sent first, and the WebView is destroyed 1000 ms later so that call
			// can still run.
			game_webview.loadUrl("javascript:didDestroy()");
		}
		isInitData = false;
		isInvokeClearLoading = false;
		// Only pending full-room retries are removed; other queued messages still run, and their
		// null and flag checks decide what they do.
		mHandler.removeMessages(1);
		// 计时器取消
		if (mTimer != null) {
			mTimer.cancel();
		}
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (game_webview != null) {
					game_webview.destroy();
				}

			}
		}, 1000);
	}

	/**
	 * 重新Load游戏Webview
	 * 
	 * @Title: reloadWebViewInfo
	 * @Param : @param mLoginEntity
	 * @Return: void
	 */
	public void reloadWebViewInfo(LoginEntity mLoginEntity) {
		// The new login replaces the old one before message 5 rebuilds the base info from it.
		this.mLoginEntity = mLoginEntity;
		handlerMessage(5, null, 0);
	}

	/**
	 * 将登陆信息传入WebView
	 * 
	 * @Title: loadWebViewInfo
	 * @Return: void
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void loadWebViewInfo(LoginEntity mLoginEntity, final WebView mWebView) {
		this.game_webview = mWebView;
		this.mLoginEntity = mLoginEntity;

		WebSettings webSettings = mWebView.getSettings();
		// An iscache of "0" always goes to the network; any other value, null included, uses the
		// cache first.
		if ("0".equals(mFunctionItem.iscache)) {
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// The Chrome client is set before the empty-URL check, so a WebView with no game URL still
		// gets it.
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				try {
					// Base info is posted once per load, only when progress is 100 and the current
					// URL has the game's origin, so a redirect to another site does not receive
					// it.
					if (progress == 100 && !isInitData
							&& isGameOrigin(view.getUrl())) {
						isInitData = true;
						game_webview.loadUrl("javascript:postBaseInfo('"
								+ enterRoomParams() + "')");
					}
				} catch (UnsupportedEncodingException e) {
					mMyDialog.getToast(
							mActivity,
							mActivity.getString(R.string.error_res_exception));
				} catch (JSONException e) {
					mMyDialog.getToast(
							mActivity,
							mActivity.getString(R.string.error_res_exception));
				}
			}
		});
		// With no URL the WebView stays empty, and neither the JavaScript bridge nor the
		// navigation client is attached.
		if (mFunctionItem == null || TextUtils.isEmpty(mFunctionItem.url)) {
			return;
		}

		mWebView.loadUrl(mFunctionItem.url);
		// The page reaches WebGameJSInvoke as window.GameJSExportInterface.
		mWebView.addJavascriptInterface(new WebGameJSInvoke(mActivity),
				"GameJSExportInterface");
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links with the game's origin load in this WebView; every other URL goes to an
				// ACTION_VIEW intent, and if no app handles it the link is dropped. The method
				// returns true in both cases.
				if (isGameOrigin(url)) {
					view.loadUrl(url);
					return true;
				}
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					mActivity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

			}
		});

		// 禁止长按
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}

	/**
	 * 判断地址是否与游戏地址同源
	 */
	private boolean isGameOrigin(String url) {
		// A null URL, or no game URL to compare with, never matches.
		if (url == null || mFunctionItem == null
				|| TextUtils.isEmpty(mFunctionItem.url)) {
			return false;
		}
		Uri base = Uri.parse(mFunctionItem.url);
		Uri target = Uri.parse(url);
		// Scheme and host are compared without case, and paths and queries are ignored; ports must
		// be equal, and Uri.getPort gives -1 when none is written, so an explicit default port
		// does not match an absent one.
		String baseHost = base.getHost() == null ? null : base.getHost().toLowerCase();
		String targetHost = target.getHost() == null ? null : target.getHost().toLowerCase();
		return base.getScheme() != null
				&& base.getScheme().equalsIgnoreCase(target.getScheme())
				&& TextUtils.equals(baseHost, targetHost)
				&& base.getPort() == target.getPort();
	}

	/**
	 * 进入游戏房间需要的参数
	 * 
	 * @Title: enterRoomParams
	 * @Return: String
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	private String enterRoomParams()
			throws UnsupportedEncodingException, JSONException {
		// With no function item the page receives an empty string for postBaseInfo.
		if (mFunctionItem == null) {
			return "";
		}

		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("roomid", mFunctionItem.roomid);
		if (mLoginEntity != null) {
			mJsonObject.put("userid", mLoginEntity.userid);
			mJsonObject.put("passwd", mLoginEntity.password);
			mJsonObject.put("myIntegral", mLoginEntity.myIntegral);
			mJsonObject.put("myIntegralDou", mLoginEntity.myIntegralDou);
			mJsonObject.put("richeslevel", mLoginEntity.richeslevel);
			mJsonObject.put("talentlevel", mLoginEntity.talentlevel);
			mJsonObject.put("experiencelevel", mLoginEntity.experiencelevel);
			mJsonObject.put("headiconurl", mLoginEntity.headiconurl);
			// Logged-out users get "-1" for every user field but isonstealth, which is "1".
			mJsonObject.put("isonstealth", mLoginEntity.isonstealth); // 是否登录隐身

			String key = "";
			key = VideoJNIUtil.requestUYITVMethod(mLoginEntity.userid,
					UpdataVersionLogic.mCurrentVersion,
					LocalInformation.getChannelId(mActivity), "1", "10010");
			mJsonObject.put("key", key);
		} else {
			mJsonObject.put("userid", "-1");
			mJsonObject.put("passwd", "-1");
			mJsonObject.put("myIntegral", "-1");
			mJsonObject.put("myIntegralDou", "-1");
			mJsonObject.put("richeslevel", "-1");
			mJsonObject.put("talentlevel", "-1");
			mJsonObject.put("experiencelevel", "-1");
			mJsonObject.put("headiconurl", "-1");
			mJsonObject.put("isonstealth", "1"); // 是否登录隐身

			String key = "";
			key = VideoJNIUtil.requestUYITVMethod("-1",
					UpdataVersionLogic.mCurrentVersion,
					LocalInformation.getChannelId(mActivity), "1", "10010");
			mJsonObject.put("key", key);
		}

		mJsonObject.put("deviceid", LocalInformation.getUdid(mActivity));
		mJsonObject.put("channelID", LocalInformation.getChannelId(mActivity));
		mJsonObject.put("version", UpdataVersionLogic.mCurrentVersion);
		mJsonObject.put("platform", "1"); // 终端标识 1安卓
		mJsonObject.put("isconnection",isconnection);

		// entertype tells the page whether a host listener is set ("1") or not ("0"), so
		// setTopButtonListener must be called before the page finishes loading for "1" to be sent.
		if (mListener != null) {// 游戏在UEVideo里面
			mJsonObject.put("entertype", "1");
		} else {// 游戏全屏界面
			mJsonObject.put("entertype", "0");
		}

		SharePreferenceSave mSharePreferenceSave = SharePreferenceSave
				.getInstance(mActivity);
		// sversion echoes the value the page last saved through saveSourceVersion, or "0" when
		// nothing is stored.
		String sversion = mSharePreferenceSave
				.getParameterSharePreference("savegameversion");
		if (!KOStringUtil.getInstance().isNull(sversion)) {
			mJsonObject.put("sversion", sversion);
		} else {
			mJsonObject.put("sversion", "0");
		}
		// Base64 with NO_WRAP has no line breaks or quotes, so it fits inside the single-quoted
		// JavaScript argument; the bytes use the platform's default charset.
		return Base64.encodeToString(mJsonObject.toString().getBytes(),
				Base64.NO_WRAP);
	}

	private MyDialog mMyDialog;

	/**
	 * 请求是否进入游戏房间
	 * 
	 * @Title: requestIsEnterGameroom
	 * @Param : @param mRoomLoginEntity
	 * @Param : @param mCallBack 设定文件
	 * @Return: void
	 */
	public void requestIsEnterGameroom(LoginEntity mRoomLoginEntity,
			UyiIsEnterGameroomCallBack mCallBack) {
		this.mCallBack = mCallBack;
		this.mLoginEntity = mRoomLoginEntity;
		EnterGameChatroomRq mEnterGameChatroomRq = new EnterGameChatroomRq();
		// A missing login or an empty user id sends "-1" for all four user fields.
		if (mRoomLoginEntity == null
				|| TextUtils.isEmpty(mRoomLoginEntity.userid)) {
			mEnterGameChatroomRq.userid = "-1";
			mEnterGameChatroomRq.richeslevel = "-1";
			mEnterGameChatroomRq.role = "-1";
			mEnterGameChatroomRq.isonstealth = "-1";
		} else {
			mEnterGameChatroomRq.userid = mRoomLoginEntity.userid;
			mEnterGameChatroomRq.richeslevel = mRoomLoginEntity.richeslevel;
			mEnterGameChatroomRq.role = mRoomLoginEntity.role;
			mEnterGameChatroomRq.isonstealth = mRoomLoginEntity.isonstealth;
		}

		mEnterGameChatroomRq.roomid = mFunctionItem.roomid;
		mEnterGameChatroomRq.version = UpdataVersionLogic.mCurrentVersion;
		mEnterGameChatroomRq.channelID = LocalInformation
				.getChannelId(mActivity);
		mEnterGameChatroomRq.deviceid = LocalInformation.getUdid(mActivity);
		// The result comes back to mHandler under MSG_ENTERGAMECHATROOM_ACTION, where the case
		// reads "isNetWork" and "result" from the message data.
		new HttpMessage(mHandler,
				HttpConstantUtil.MSG_ENTERGAMECHATROOM_ACTION,
				mEnterGameChatroomRq);
	}

	/**
	 * 清理缓存：删除修改时间早于给定时间的文件，返回删除数量
	 */
	private int clearCacheFolder(File dir, long numDays) {
		// numDays is compared with lastModified as a millisecond timestamp; clearLocalCache passes
		// the current time, so every file last changed before that call is removed.
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						// Children are cleared first so a directory can be empty when its own
						// delete is tried; a directory that still holds files fails delete and is
						// not counted.
						deletedFiles += clearCacheFolder(child, numDays);
					}
					if (child.lastModified() < numDays) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	/**
	 * 提供对外接口
	 * 
	 * @Title: setTopButtonListener
	 * @Return: void
	 */
	public void setTopButtonListener(UyiChatroomGameViewPopLogic.WebGameViewListener mWebGameViewListener) {
		// Choosing a listener changes the back button, message 10, the music message after loading
		// and the entertype sent to the page.
		this.mListener = mWebGameViewListener;
	}

	/**
	 * Methods below are called from page JavaScript on the WebView's bridge thread, not the UI
	 * thread; most hand UI work to the Handler through handlerMessage.
	 */
	public class WebGameJSInvoke {
		Context mContxt;

		public WebGameJSInvoke(Context context) {
			this.mContxt = context;
		}

		@JavascriptInterface
		public void errorInfo(String message) {
			if (TextUtils.isEmpty(message)) {
				return;
			}
			// Only an exact match with the low-balance resource string opens the balance dialog;
			// any other message shows as a toast.
			if (message.equals(mActivity
					.getString(R.string.userinfo_res_notaccountbalance))) {// 账户余额不足
				mChatroomAlertDialogUtil.notBalanceAlertDialog("2",
						mActivity.getString(R.string.chatroom_res_notaccount),
						mActivity.getString(R.string.chatroom_res_notaccounttip));
			} else {
				mMyDialog.getToast(mContxt, message);
			}
		}

		@JavascriptInterface
		public void errorDialog(String message) {
			// Confirming the alert finishes the whole activity, not just the game view.
			mMyDialog.getAlertDialog(mActivity, message,
					new UyiCommonCallBack() {

						@Override
						public void commonCallback(boolean isConfirm,
								String title, String content) {
							if (isConfirm) {
								mActivity.finish();
							}
						}
					});
		}

		@JavascriptInterface
		public void confimDialogTitleMessageButtonName(String message,
				String leftButton, String rightButton) {
		}

		@JavascriptInterface
		public void confimDialogTitleMessageButtonName(String buttons[]) {
		}

		@JavascriptInterface
		public void exitGameroom(String message) {
			if (!TextUtils.isEmpty(message)) {
				mMyDialog.getToast(mContxt, message);
			}
			mActivity.finish();
		}

		// 关闭游戏窗口
		@JavascriptInterface
		public void closeDialog() {
			// Type "4" asks for confirmation first; message 10 then calls the listener's
			// leftBtnCallback, and does nothing when no listener is set.
			if ("4".equals(mFunctionItem.type)) {
				mMyDialog.getAlertDialog(
						mActivity,
						mActivity.getString(R.string.util_tips),
						mActivity.getString(R.string.chatroom_res_closedialog),
						"", true, new UyiCommonCallBack() {

							@Override
							public void commonCallback(boolean isConfirm,
									String title, String content) {
								if (isConfirm) {
									handlerMessage(10, null, 0);
								}
							}
						});
			} else {
				handlerMessage(10, null, 0);
			}
		}

		// 游戏界面加载完毕，webView调用此方法 清除loading
		@JavascriptInterface
		public void invokeClearLoading() {
			// Setting this flag lets the queued retries for messages 3 and 8 go through on their
			// next attempt.
			isInvokeClearLoading = true;
			handlerMessage(2, null, 0);
			 handlerMessage(7, null, 50);
			if (mListener != null) {
				handlerMessage(9, "2", 0);
			}
		}

		// 更新积分
		@JavascriptInterface
		public void updateMyIntegral(String remainder) {
			// The stored login is read again so only the score field changes; the new entity also
			// replaces mLoginEntity, so later base info carries the new value.
			mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
			mLoginEntity.myIntegral = remainder;
			mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
		}

		// 更新金币
		@JavascriptInterface
		public void updateMyGold(String remainder) {
			mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
			mLoginEntity.myGold = remainder;
			mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
		}

		// 清除缓存
		@JavascriptInterface
		public void clearLocalCache() {
			clearCacheFolder(mActivity.getCacheDir(),
					System.currentTimeMillis());
			mActivity.deleteDatabase("webview.db");
			mActivity.deleteDatabase("webviewCache.db");
		}

		// 保存版本号
		@JavascriptInterface
		public void saveSourceVersion(String mSourceVersion) {
			SharePreferenceSave mSharePreferenceSave = SharePreferenceSave
					.getInstance(mActivity);
			// Saved under the same key enterRoomParams reads for sversion.
			mSharePreferenceSave.saveOnlyParameters("savegameversion",
					mSourceVersion);
		}

		// 音效是否开启
		@JavascriptInterface
		public void isMusicOn(String isMusic) {
			if (TextUtils.isEmpty(isMusic)) {
				return;
			}
			// The page reports "1" for music off and any other non-empty value for on; the button
			// icon follows.
			if ("1".equals(isMusic)) {// 音乐关闭
				isMucOn=false;
				closeMucBtn.setBackgroundResource(R.drawable.game_muc_off);
			} else {// 音乐开启
				isMucOn=true;
				closeMucBtn.setBackgroundResource(R.drawable.game_muc_on);
			}
		}

		// js 按类型调用本地功能
		@JavascriptInterface
		public void invokebytype(String type) {
			// A new WebJSNativeInvoke is made for each call, with "-1" as the user id when there
			// is no function item.
			WebJSNativeInvoke mWebJSNativeInvoke = new WebJSNativeInvoke(
					mActivity, mFunctionItem != null ? mFunctionItem.userid
							: "-1");
			mWebJSNativeInvoke.invokebytype(type);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			// With a host listener the back button only notifies it; otherwise it hides the
			// keyboard and finishes the activity.
			if (mListener != null) {
				mListener.leftBtnCallback();
			} else {
				SystemControllerUtil.getInstance(
						mActivity.getApplicationContext()).shutdownKeybroad(v);
				mActivity.finish();
			}
			break;
		case R.id.rightBtn:
			// Help reaches the page only once loading is cleared; otherwise message 6 is dropped.
			handlerMessage(6, null, 0);
			break;
		case R.id.closeMucBtn:
			handlerMessage(CLOSE_MUC, null, 0);
			break;
		}
	}
}
