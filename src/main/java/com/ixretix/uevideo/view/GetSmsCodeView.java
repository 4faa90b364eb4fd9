/*
 * Drives the phone field and get-code button of a verification screen. Clicking the button sends a
 * phone check request, and a successful reply starts a per-second countdown on the button before
 * it can be used again. Every UI change goes through mHandler on the main looper: what 1 hides the
 * keyboard and shows progress, what 2 is a countdown tick from a Timer thread, and
 * MSG_CHECKPHONE_ACTION carries the server reply from HttpMessage.
 */
package com.ixretix.uevideo.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.CheckPhoneRq;
import com.ixretix.uevideo.http.entity.ServerResponseRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SystemControllerUtil;

import java.util.Timer;
import java.util.TimerTask;

public class GetSmsCodeView implements View.OnClickListener{
	private View mRootView;
	private Activity mActivity;
	private EditText userid_edittext;
	private TextView getsmscode_textview;
	private Handler mHandler;
	private MyDialog mMyDialog;
	private PhoneInformationUtil mUtils;
	private Timer mTimer;
	private String mPhoneNumber="";
	/**
	 * Seconds left on the countdown. Success sets it to 60, and because the timer fires at once
	 * the button first shows 59 and becomes usable again after 60 ticks.
	 */
	private int mCurrentTime=61;
	private String mType;
	private LoginEntity mLoginEntity;
	
	public GetSmsCodeView(final Activity activity, final View rootview, String type) {
		mActivity = activity;
		mType=type;
		mLoginEntity=DB_CommonData.getLoginInfo(mActivity);
		mUtils=PhoneInformationUtil.getInstance(mActivity);
		mMyDialog=MyDialog.getInstance();
		userid_edittext=(EditText)rootview.findViewById(R.id.userid_edittext);
		getsmscode_textview=(TextView)rootview.findViewById(R.id.getsmscode_textview);
		getsmscode_textview.setOnClickListener(this);
		userid_edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		getEditTextInfoLogic();

		// Runs on every edit, so the button background tracks whether the field is empty.
		userid_edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					getEditTextInfoLogic();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		mHandler = new Handler(mActivity.getMainLooper(),new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					SystemControllerUtil systemControllerUtil=SystemControllerUtil.getInstance(mActivity);
					systemControllerUtil.shutdownKeybroad(rootview);
					mMyDialog.getProgressDialog(mActivity);
					break;
					
				case 2:
					// Ticks arrive from a Timer thread, and handling them here keeps text changes
					// on the main thread. When the count reaches 0 the timer is cancelled and the
					// listener is set again, which also makes the view clickable after
					// setClickable(false).
					mCurrentTime--;
					if(mCurrentTime>0)
					{
						getsmscode_textview.setText(String.format(mActivity.getString(R.string.system_setting_res_regetsms), mCurrentTime));
					}else{
						mTimer.cancel();
						getsmscode_textview.setBackgroundResource(R.drawable.ue_smscodetime_unfocus);
						// Shows only the first four characters of the countdown string resource.
						getsmscode_textview.setText((mActivity.getString(R.string.system_setting_res_regetsms)).substring(0, 4));
						
						getsmscode_textview.setOnClickListener(GetSmsCodeView.this);
					}
					break;
					
				case HttpConstantUtil.MSG_CHECKPHONE_ACTION:
					ServerResponseRs checkPhoneInfo=msg.getData().getParcelable("result");
					// A null reply or empty result counts as a failed request. "0" toasts the
					// server message and "1" starts the countdown. The progress dialog from
					// message 1 is closed on every path.
					if(checkPhoneInfo!=null&&!TextUtils.isEmpty(checkPhoneInfo.result))
					{
						if("0".equals(checkPhoneInfo.result))
						{
							mMyDialog.getToast(mActivity,checkPhoneInfo.msg);
						}else if("1".equals(checkPhoneInfo.result))
						{
							mCurrentTime=60;
							getsmscode_textview.setBackgroundResource(R.drawable.ue_smscodetime_focus);
							getsmscode_textview.setClickable(false);
							getsmscode_textview.setText(String.format(mActivity
									.getString(R.string.system_setting_res_smscodedes),
									mPhoneNumber.replaceAll("(?<=\\d{3})\\d(?=\\d{3})", "*")));
							runTimer();
							
							// The notice dialog appears only when both its title and content are
							// non-empty.
							if(!TextUtils.isEmpty(checkPhoneInfo.key.tdialog)
									&&!TextUtils.isEmpty(checkPhoneInfo.key.cdialog))
							mMyDialog.getAlertDialog(mActivity, false, checkPhoneInfo.key.tdialog
									, checkPhoneInfo.key.cdialog, mActivity.getResources().getString(R.string.chatroom_res_iknow)
									, new UyiCommonCallBack() {
								
								@Override
								public void commonCallback(boolean isSuccess, String msg, String result) {
								
								}
							});
						}
					}else{
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
					}
					
					mMyDialog.closeProgressDialog(null);
					break;


				default:
					break;
				}
				return false;
			}
		});
	}
	
	
	public void setPhone(String phone)
	{
		mPhoneNumber=phone;
	}
	
	public View getGetSmsCodeView()
	{
		return mRootView;
	}
	
	/**
	 * Blank input gives the focus background and true; anything else gives the unfocus background
	 * and false.
	 */
	private boolean getEditTextInfoLogic()
	{
		boolean isShowTip=false;
		String userid = userid_edittext.getText().toString().trim();
		if (TextUtils.isEmpty(userid)) {
			getsmscode_textview.setBackgroundResource(R.drawable.ue_smscodetime_focus);
			isShowTip=true;
		}else{
			getsmscode_textview.setBackgroundResource(R.drawable.ue_smscodetime_unfocus);
			isShowTip=false;
		}
		
		return isShowTip;
	}
	
	/**
	 * Input containing "***" is taken as the masked number shown earlier, so the number stored by
	 * setPhone or an earlier request is sent instead. An empty number shows a toast and sends
	 * nothing.
	 */
	private void requestCheckPhone(){
		String inputPhoneNumber=userid_edittext.getText().toString();
		// a masked number ("***") keeps the previously set phone number
		if(!inputPhoneNumber.contains("***"))
		{
			mPhoneNumber=inputPhoneNumber;
		}
		if(!TextUtils.isEmpty(mPhoneNumber))
		{
			mHandler.sendEmptyMessage(1);
			
			CheckPhoneRq checkPhoneRq=new CheckPhoneRq();
			// Without a logged-in user, the request sends "-1" for both userid and p.
			if(mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.userid))
			{
				checkPhoneRq.userid=mLoginEntity.userid;
				checkPhoneRq.p=mLoginEntity.password;
			}else{
				checkPhoneRq.userid="-1";
				checkPhoneRq.p="-1";
			}
			
			checkPhoneRq.phonenumber=mPhoneNumber;
			checkPhoneRq.type=mType;
			checkPhoneRq.version=UpdataVersionLogic.mCurrentVersion;
			
			checkPhoneRq.channelID= LocalInformation.getChannelId(mActivity);
			checkPhoneRq.deviceid=LocalInformation.getUdid(mActivity);
			checkPhoneRq.imei=mUtils.getIMEI();
			checkPhoneRq.imsi=mUtils.getIMSI();
			checkPhoneRq.deviceid=LocalInformation.getUdid(mActivity);
			
			new HttpMessage(mHandler, HttpConstantUtil.MSG_CHECKPHONE_ACTION, checkPhoneRq);
		}else{
			mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_input_phonenumber));
		}
		
	}
	
	/**
	 * Each success creates a new Timer that fires at once and then every 1000 ms; it is cancelled
	 * only when the count reaches 0.
	 */
	private void runTimer(){
		mTimer=new Timer();
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				mHandler.sendEmptyMessage(2);
			}
		}, 0, 1000);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.getsmscode_textview)
		{
			requestCheckPhone();
		}
	}
	
	
	
}
