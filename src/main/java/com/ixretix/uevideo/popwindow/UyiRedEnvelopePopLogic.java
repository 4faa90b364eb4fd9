/*
 * Shows a full-screen popup for a red envelope announced in a chat or system message whose fields
 * are joined by "@userid". The first field picks one of three kinds (per the code's own labels:
 * lucky, command and fan envelopes) and decides which field positions hold the text, room, sign
 * and command. For fan envelopes a status request to the server enables or disables the grab
 * button and may run a countdown that asks again when it ends. Clicking grab closes the popup and
 * posts a grab request whose reply reaches RefreshHandler on the main thread, which adds coins,
 * saves the login record and calls back to remove the envelope and send a "23" message. Call
 * setRoomId before showPopupWindow, because the status request and the "23" message read roomid.
 */
package com.ixretix.uevideo.popwindow;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.KnockNewRedEnvelopeRq;
import com.ixretix.uevideo.http.entity.KnockNewRedEnvelopeRs;
import com.ixretix.uevideo.http.entity.KnockREStatusKey;
import com.ixretix.uevideo.http.entity.KnockREStatusRq;
import com.ixretix.uevideo.http.entity.KnockREStatusRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.switfpass.pay.utils.MD5;

/**
 * 红包Pop弹窗控制逻辑
 */
public class UyiRedEnvelopePopLogic implements PopupWindow.OnDismissListener, View.OnClickListener {

	private Activity mActivity;
	private PopupWindow mPopupWindow;
	private String roomid;
	private LoginEntity mLoginEntity;
	/**
	 * Fields of the incoming message, split with limit -1 so trailing empty fields keep their
	 * positions; later reads go up to index 24 and assume the sender's layout.
	 */
	private String[] mMessages;
	private LoginService mLoginService;
	/**
	 * Picks which field positions onClick reads sign, room and command from.
	 */
	private boolean isSystemMessage = false;
	/**
	 * Last status key from a successful fan-envelope check; while it is null a grab click on a fan
	 * envelope does nothing.
	 */
	private KnockREStatusKey statusKey;
	private KnockREStatusRs knockREStatusRs;
	private UyiLiveInterface.IRedEnvelopDialog mCallback;
	/**
	 * Set to "6" only when a command envelope is grabbed, so the handler also forwards the server
	 * message through sendCommodMessage.
	 */
	private String mType = "";
	private MyDialog mMyDialog;
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;
	private Handler mUIHandler;
	private Button knockredenvelopes_btn;
	/**
	 * "5", "6" or "7", set by setRedEnvelopeView for the kind shown; onClick only tests for "7".
	 */
	private String redType;
	/**
	 * Created whenever a status reply says to wait; only the latest one is kept, and onDismiss
	 * cancels it.
	 */
	private CountDownTimer mCountDownTimer;
	
	public UyiRedEnvelopePopLogic(Activity _activity) {
		this.mActivity = _activity;
		// The stored login may be absent; onClick refuses to grab without it.
		this.mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		this.mLoginService = new LoginService();
		mMyDialog = MyDialog.getInstance();
		mImageLoader = ImageLoader.getInstance();
		// Avatar images are cached in memory and on disk and decoded as RGB_565.
		mOptions = new DisplayImageOptions.Builder()
        .cacheInMemory() //启用内存缓存  
        .cacheOnDisc() //启用外存缓存  
        .bitmapConfig(Bitmap.Config.RGB_565)  
        .build();
		// The handler is bound to the main looper whatever thread builds this object, so grab
		// results update views on the UI thread.
		Looper looper = Looper.getMainLooper();
		mUIHandler = new RefreshHandler(looper);
	}
	
	/**
	 * Returns this for chaining; the room id feeds the fan status request and the user role inside
	 * the "23" message.
	 */
	public UyiRedEnvelopePopLogic setRoomId(String _roomidString) {
		roomid = _roomidString;
		return this;
	}
	
	public UyiRedEnvelopePopLogic setKnockREStatusRs(KnockREStatusRs _knockREStatusRs) {
		this.knockREStatusRs = _knockREStatusRs;
		return this;
	}
	
	/**
	 * Builds a new instance on every call, so the popup, the timer and the parsed message belong
	 * to the caller that got it.
	 */
	public static UyiRedEnvelopePopLogic getInstance(Activity _activity) {
		return new UyiRedEnvelopePopLogic(_activity);
	}
	
	/**
	 * Returns null for an empty message or a finishing activity; otherwise returns this, even when
	 * an exception during inflating or showing was caught and nothing appeared.
	 */
	public UyiRedEnvelopePopLogic showPopupWindow(String _messages, boolean _isSystemMessage, UyiLiveInterface.IRedEnvelopDialog _callback) {
		// 判定是否为空
		if (TextUtils.isEmpty(_messages)) {
			return null;
		}
		
		// activity正在关闭时不弹框
		if (mActivity == null || !mActivity.isFinishing()) {
			try {
				// With limit -1, "a@useridb@userid" splits into ["a", "b", ""]; the default limit
				// would drop the last empty field and shift the length checks in onClick.
				mMessages = _messages.split("@userid", -1);
				isSystemMessage = _isSystemMessage;
				mCallback = _callback;
				// 一个自定义的布局，作为显示的内容
				View contentView = LayoutInflater.from(mActivity).inflate(R.layout.knockredenvelope, null);
				// 设置红包内容
				setRedEnvelopeView(contentView);
				// 生成一个PopupWindow的对象
				if (mPopupWindow == null) {
					mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				}
				
				// 获取焦点
				mPopupWindow.setFocusable(true);
				mPopupWindow.setOutsideTouchable(true);
				// 设置背景图片
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				// 监听关闭
				mPopupWindow.setOnDismissListener(this);
				
				mPopupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
			}catch(Exception e) {
			}
		}else {
			return null;
		}
		
		return this;
	}
	
	/**
	 * 设置红包显示
	 */
	private void setRedEnvelopeView(View view) {
		// 设置大小
		PhoneInformationUtil phoneUtil = PhoneInformationUtil.getInstance(mActivity);
		int screenwidth = phoneUtil.getScreenW();
		int screenheight = phoneUtil.getScreenH();
		
		RelativeLayout send_redenvelopes_layout = (RelativeLayout) view.findViewById(R.id.sendredenvelopes_layout);
		LinearLayout.LayoutParams params = null;
		LinearLayout.LayoutParams params_btn = null;
		// Portrait sizes the card from the screen width, e.g. width 1080 gives an 810 x 1080 card;
		// landscape uses the height H for an H x 3H/4 card. The button is the card width minus two
		// 30dp margins and 48dp tall.
		if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			params = new LinearLayout.LayoutParams(screenwidth*3/4, screenwidth);
			params_btn = new LinearLayout.LayoutParams(screenwidth*3/4-DipUtils.dip2px(mActivity, 30)*2, DipUtils.dip2px(mActivity, 48));
		}else {
			params = new LinearLayout.LayoutParams(screenheight, screenheight*3/4);
			params_btn = new LinearLayout.LayoutParams(screenheight-DipUtils.dip2px(mActivity, 30)*2, DipUtils.dip2px(mActivity, 48));
		}
		send_redenvelopes_layout.setLayoutParams(params);
		
		// 关闭
		ImageView delete_imageview = (ImageView) view.findViewById(R.id.delete_imageview);
		delete_imageview.setOnClickListener(UyiRedEnvelopePopLogic.this);
		
		// 头像
		final CircleImageView head_imageview = (CircleImageView) view.findViewById(R.id.head_imageview);
		// Field 6 is the sender's avatar URL; without it the layout's default image stays.
		if (!TextUtils.isEmpty(mMessages[6])) {
			mImageLoader.displayImage(mMessages[6], head_imageview,mOptions,new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// 显示头像
					head_imageview.setBackgroundDrawable(null);
					head_imageview.setImageBitmap(loadedImage);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
		}
		
		
		// 抢
		params_btn.bottomMargin = DipUtils.dip2px(mActivity, 30);
		knockredenvelopes_btn = (Button) view.findViewById(R.id.knockredenvelopes_btn);
		knockredenvelopes_btn.setLayoutParams(params_btn);
		knockredenvelopes_btn.setOnClickListener(UyiRedEnvelopePopLogic.this);
		// 信息
		TextView command_textview = (TextView)view.findViewById(R.id.command_textview);
		TextView userinfo_textview = (TextView) view.findViewById(R.id.userinfo_textview);
		
		// 聊天消息更新弹出信息
		if ("22".equals(mMessages[0]) || "9922".equals(mMessages[0]) || "7".equals(mMessages[0]) || "997".equals(mMessages[0])) {
			userinfo_textview.setText(Html.fromHtml("来自<font color='#ffffff'>"+TextUtils.htmlEncode(mMessages[1])+"</font>的"+"<br/>"+"手气红包"));
			knockredenvelopes_btn.setText(mActivity.getString(R.string.userinfo_res_knockredenvelopes));
		
			if ("22".equals(mMessages[0]) || "9922".equals(mMessages[0])) {
				command_textview.setText(mMessages[11]);
			}else if("7".equals(mMessages[0]) || "997".equals(mMessages[0])) {
				command_textview.setText(mMessages[24]);
			}
			// 手气红包
			redType = "5";
		}else if ("28".equals(mMessages[0]) || "9928".equals(mMessages[0]) || "11".equals(mMessages[0]) || "9911".equals(mMessages[0])) {
			userinfo_textview.setText(Html.fromHtml("来自<font color='#ffffff'>"+TextUtils.htmlEncode(mMessages[1])+"</font>的"+"<br/>"+"口令红包"));
			knockredenvelopes_btn.setText(mActivity.getString(R.string.redenvelope_res_scommandkredenvelopes));
			
			if ("28".equals(mMessages[0]) || "9928".equals(mMessages[0])) {
				command_textview.setText(mMessages[11]);
			}else if("11".equals(mMessages[0]) || "9911".equals(mMessages[0])) {
				command_textview.setText(mMessages[24]);
			}
			// 口令红包
			redType = "6";
		}else if ("47".equals(mMessages[0]) || "9947".equals(mMessages[0]) || "200".equals(mMessages[0]) || "99200".equals(mMessages[0])) {
			userinfo_textview.setText(Html.fromHtml("来自<font color='#ffffff'>"+TextUtils.htmlEncode(mMessages[1])+"</font>的"+"<br/>"+"粉丝红包"));
			knockredenvelopes_btn.setText(mActivity.getString(R.string.userinfo_res_knockredenvelopes));
			
			String roomidString = "";
			String canSnatchcountString = "";
			if ("47".equals(mMessages[0]) || "9947".equals(mMessages[0])) {
				// The room field read here is passed as the sign argument of the status request.
				roomidString = mMessages[7];
				canSnatchcountString = mMessages[11];
				command_textview.setText(canSnatchcountString);
			}else if ("200".equals(mMessages[0]) || "99200".equals(mMessages[0])) {
				roomidString = mMessages[21];
				canSnatchcountString = mMessages[24];
				command_textview.setText(canSnatchcountString);
			}
			// The button starts in the unavailable style until the status reply restyles it.
			knockredenvelopes_btn.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_robredenvelop_not));
			
			// 粉丝红包
			redType = "7";
			
			// 进行判定是否可以抢
			requestKnockREStatus(roomidString, canSnatchcountString);
		}
		
		
	}
	
	
	/**
	 * 监听关闭
	 */
	@Override
	public void onDismiss() {
		// Stops a pending countdown so its onFinish does not request status again after the popup
		// has closed.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		
	}
	
	/**
	 * 聊天室23消息
	 * @param _coinStringString
	 * @return
	 */
	private String getKnockRedEnvelopeMessage(String _coinStringString) {
		// Defaults when the stored levels are empty: talent "0", riches "1".
		String talent = "0";
		if (!TextUtils.isEmpty(mLoginEntity.talentlevel)) {
			talent = mLoginEntity.talentlevel;
		}
		String rich = "1";
		if (!TextUtils.isEmpty(mLoginEntity.richeslevel)) {
			rich = mLoginEntity.richeslevel;
		}
		
		// 用户身份，隐身时使用隐身昵称
		String userRole = ChatroomUtil.getUserRole(roomid, mLoginEntity, null, null);
		
		String message = "23" + "@userid" + ("1".equals(mLoginEntity.isonstealth) ? (ChatroomUtil.getStealthNickName(mLoginEntity)):(mLoginEntity.username + "@userid"
				+ mLoginEntity.userid + "@userid" + talent + "@userid" + rich + "@userid" + userRole + "@userid" + mLoginEntity.headiconurl));
		message += "@userid";
		message += mMessages[1];
		message += "@userid";
		message += mMessages[2];
		message += "@userid";
		message += mMessages[3];
		message += "@userid";
		message += mMessages[4];
		message += "@userid";
		message += mMessages[5];
		message += "@userid";
		message += mMessages[6];
		message += "@userid";
		message += _coinStringString;
		return message;
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Only the grab button and the close image are wired to this listener.
		switch (v.getId()) {
		case R.id.knockredenvelopes_btn:
			// 判定登陆
			if (mLoginEntity == null) {
				mMyDialog.getToast(mActivity, mActivity.getResources().getString(R.string.dialog_login));
				return;
			}
			
			// 判定粉丝红包是否是粉丝
			if ("7".equals(redType) ) {
				if (statusKey == null) {
					return;
				}
				if ("2".equals(statusKey.isfan)) {
					if (mMyDialog != null) {
						mMyDialog.getToast(mActivity, statusKey.des);
					}
					return;
				}
			}
			
			
			
			// 发送抢请求
			// 关闭Popupwindow
			if (mPopupWindow != null) {
				// The popup closes before the request, so the result toasts appear over the
				// activity.
				mPopupWindow.dismiss();
			}
			
			KnockNewRedEnvelopeRq mRequest = new KnockNewRedEnvelopeRq();
			mRequest.userid = mLoginEntity.userid;
			// System messages keep sign, room and command in fields 21, 7 and 24, chat messages in
			// fields 7, 10 and 11; an empty room becomes "-1", and the command is added only if
			// the message is long enough.
			if (isSystemMessage) {
				mRequest.sign = mMessages[21];
				if (!TextUtils.isEmpty(mMessages[7])){
					mRequest.roomid = mMessages[7];
				}else {
					mRequest.roomid = "-1";
				}
				
				if ("7".equals(mMessages[0]) || "997".equals(mMessages[0])) {
					mRequest.type = "5";
				}else if ("11".equals(mMessages[0]) || "9911".equals(mMessages[0])) {
					mRequest.type = "6";
					mType = "6";
				}else if ("200".equals(mMessages[0]) || "99200".equals(mMessages[0])) {
					mRequest.type = "7";
				}
				if (mMessages.length >= 25) {
					mRequest.command = mMessages[24];
				}
			} else {
				mRequest.sign = mMessages[7];
				if (!TextUtils.isEmpty(mMessages[10])){
					mRequest.roomid = mMessages[10];
				}else {
					mRequest.roomid = "-1";
				}
				if ("22".equals(mMessages[0]) || "9922".equals(mMessages[0])) {
					mRequest.type = "5";
				} else if ("28".equals(mMessages[0]) || "9928".equals(mMessages[0])) {
					mRequest.type = "6";
					mType = "6";
				} else if ("47".equals(mMessages[0]) || "9947".equals(mMessages[0])) {
					mRequest.type = "7";
				}
				
				if (mMessages.length>=12) {
					mRequest.command = mMessages[11];
				}
			}
			mRequest.version = UpdataVersionLogic.mCurrentVersion;
			mRequest.channelID = LocalInformation.getChannelId(mActivity);
			mRequest.deviceid = LocalInformation.getUdid(mActivity);
			// The request is handed to HttpMessage with the main-thread handler and this action
			// code; RefreshHandler gets the reply under the same code.
			new HttpMessage(mUIHandler, HttpConstantUtil.MSG_KNOCKNEWREDENVELOPE_ACTION, mRequest);
			
			break;

		case R.id.delete_imageview:
			// 关闭Popupwindow
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}
			
			break;
		}
	}
	
	/**
	 * 判定抢红包状态
	 * @param _sign
	 * @param _command
	 */
	private void requestKnockREStatus(String _sign, String _command) {
		// 粉丝红包判定是否可以抢红包
		KnockREStatusRq mRequest = new KnockREStatusRq();
		// Without a login, user id "-1" and the MD5 of "-1" are sent.
		if (mLoginEntity != null) {
			mRequest.userid = mLoginEntity.userid;
			mRequest.p = MD5.md5s(mLoginEntity.password);// 密码加密
		} else {
			mRequest.userid = "-1";
			mRequest.p = MD5.md5s("-1");// 密码加密
		}
		mRequest.roomid = roomid;
		mRequest.sign = _sign;
		// Always type "7", because only fan envelopes ask for status.
		mRequest.type = "7";
		mRequest.command = _command;
		mRequest.version = UpdataVersionLogic.mCurrentVersion;
		mRequest.channelID = LocalInformation.getChannelId(mActivity);
		mRequest.deviceid = LocalInformation.getUdid(mActivity);
		HttpRequest.knockREStatusRequest(mRequest, new ResponseListener() {
			
			@Override
			public void responseCallback(boolean flag, BaseEntity base, String err) {
				// A null reply shows the generic request-failure toast; result "0" shows the
				// server message.
				if (base == null) {
					MyDialog mMyDialog = new MyDialog();
					mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
				}else {
					if (base != null ) {
						KnockREStatusRs knockREStatusRs = (KnockREStatusRs) base;
						String result = knockREStatusRs.result;
						if ("0".equals(result)) {
							MyDialog mMyDialog = new MyDialog();
							mMyDialog.getToast(mActivity, knockREStatusRs.msg);
						}else if("1".equals(result)) {
							if (knockREStatusRs.key != null) {
								// Saved for onClick, which uses isfan and des to block non-fans.
								statusKey = knockREStatusRs.key;
								// 粉丝红包是否可以抢
								// 判定是否可以点击
								if ("1".equals(knockREStatusRs.key.isclick)) {
									knockredenvelopes_btn.setEnabled(true);
								} else if ("2".equals(knockREStatusRs.key.isclick)){
									knockredenvelopes_btn.setEnabled(false);
								}
								
								// 判定是否是倒计时
								if ("1".equals(knockREStatusRs.key.istime)) {
									knockredenvelopes_btn.setEnabled(true);
									
									// 关注下需要更改样式
									if ("1".equals(knockREStatusRs.key.isfan)) {
										
										knockredenvelopes_btn.setBackground(mActivity.getResources().getDrawable(R.drawable.ue_smscodetime));
										knockredenvelopes_btn.setTextColor(mActivity.getResources().getColor( R.color.white));
									}else {
										knockredenvelopes_btn.setTextColor(mActivity.getResources().getColor( R.color.ue_color_9a9a9a));
										knockredenvelopes_btn.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_robredenvelop_not));
									}
									
									String content = knockREStatusRs.key.content;
									knockredenvelopes_btn.setText(content);
								} else if ("2".equals(knockREStatusRs.key.istime)) {
									knockredenvelopes_btn.setTextColor(mActivity.getResources().getColor(R.color.ue_color_ff401a));
									knockredenvelopes_btn.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_robredenvelop_not));
									
									String time = knockREStatusRs.key.time;
									boolean isNumeric = CommonData.isNumeric(time);
									if (isNumeric) {
										int _showTime = Integer.valueOf(time);
										// For time "90" this runs 90000 ms with one-second ticks,
										// showing the remaining seconds in the format of
										// getPKTimeCalculate; when it ends the status is requested
										// again with the same arguments, so the countdown repeats
										// until istime is no longer "2".
										mCountDownTimer = new CountDownTimer(_showTime * 1000, 1000) {
											
											@Override
											public void onTick(long millisUntilFinished) {
												// 赋值TextView
												String format = CommonData.getPKTimeCalculate(millisUntilFinished/1000);
												knockredenvelopes_btn.setText(format);
											}
											
											@Override
											public void onFinish() {
												// 重新请求状态
												requestKnockREStatus(_sign, _command);
											}
										};
										mCountDownTimer.start();
									}
								}
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Runs on the main looper and handles only grab results; other message codes are ignored.
	 */
	private class RefreshHandler extends Handler{
		
		public RefreshHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HttpConstantUtil.MSG_KNOCKNEWREDENVELOPE_ACTION: {
				// 处理抢红包结果
				KnockNewRedEnvelopeRs mKnockNewRedEnvelopeRs = msg.getData().getParcelable("result");
				if (mKnockNewRedEnvelopeRs == null) {
					mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
				}else if("0".equals(mKnockNewRedEnvelopeRs.result)) {
					mMyDialog.getToast(mActivity, mKnockNewRedEnvelopeRs.msg);
				}else if ("1".equals(mKnockNewRedEnvelopeRs.result)) {
					if (mKnockNewRedEnvelopeRs.key != null) {
						// 添加金币
						if (!TextUtils.isEmpty(mKnockNewRedEnvelopeRs.key.getcoin)) {
							try{
								long increase = Long.parseLong(mKnockNewRedEnvelopeRs.key.getcoin);
								Long myGoldString = Long.parseLong(mLoginEntity.myGold);
								myGoldString += increase;
								// 保存金币
								mLoginEntity.myGold = myGoldString + "";
								mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
							}catch(Exception e){
							} 
						}
						
						// 回调到列表界面删除
						mCallback.removeRedEnvbySign(mKnockNewRedEnvelopeRs.key.sign);
						
						// 口令红包发系统通知
						if ("6".equals(mType)) {
							mCallback.sendCommodMessage(mKnockNewRedEnvelopeRs.msg);
						}
						
						// Announces the grab to the room with the coin string from the reply, even
						// when it is empty.
						mCallback.send23message(getKnockRedEnvelopeMessage(mKnockNewRedEnvelopeRs.key.getcoin), mKnockNewRedEnvelopeRs.key.sign);
					}
				}
				break;
			}

			default:
				break;
			}
		}
		
	}

}
