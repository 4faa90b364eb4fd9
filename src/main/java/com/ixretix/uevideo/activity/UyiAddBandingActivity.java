/*
 * Verifies an SMS code typed with a phone number and, for the phone-binding type, stores the
 * result in the local login record. The intent's "type" extra picks the mode into mSmsCodeType;
 * that value drives the title, the login check, the request and the success branch. Submit checks
 * the inputs, then sends an SmsCodeRq through HttpMessage, whose reply comes back to mHandler
 * under MSG_SMSCODE_ACTION. On success in mode "1", the phone number is saved and a user-info
 * request follows; its reply rewrites the stored login and closes the screen. GetSmsCodeView is
 * built last, on the scroll view and the same type.
 */
package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.GetUserInfoRq;
import com.ixretix.uevideo.http.entity.GetUserInfoRs;
import com.ixretix.uevideo.http.entity.ServerResponseRs;
import com.ixretix.uevideo.http.entity.SmsCodeRq;
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.view.GetSmsCodeView;

import java.util.TimerTask;

public class UyiAddBandingActivity extends MyAppAcitvity{
	/**
	 * Set only by checkPhoneNumber on submit, and read by the handler once verification succeeds.
	 */
	private String mPhoneNumber;
	/**
	 * Stays "1" when the intent carries no extras at all; getSmsCodeType replaces it only with a
	 * non-empty "type" extra.
	 */
	private String mSmsCodeType = "1";
	
	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;
	
	private ScrollView scrollView;
	private EditText userid_edittext;
	private EditText verificationcode_edittext;
	private Button submit_btn;
	private TextView getsmscode_textview;
	
	private MyDialog mMyDialog;
	private PhoneInformationUtil mUtils;
	
	/**
	 * Read once in onCreate; it may be null when nobody is logged in, which the code allows only
	 * in mode "2".
	 */
	private LoginEntity mLoginEntity;
	private LoginService mLoginService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uyiaddbanding);
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mUtils = PhoneInformationUtil.getInstance(this);
		// 获取登录信息
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		// Must run before the login check and before init, because both read mSmsCodeType.
		getSmsCodeType();
		
		// Only mode "1" needs a stored login; in mode "2" a null entity is fine, and
		// requestSmsCode then sends "-1" as userid and p.
		if(mLoginEntity == null && "1".equals(mSmsCodeType)){//未登录
			mMyDialog.getToast(this, getString(R.string.dialog_login));
			finish();
		}
		
		// init has to come before GetSmsCodeView, because centerInit is what assigns scrollView.
		init();
		setSubmitBtnState();
		
		new GetSmsCodeView(this, scrollView, mSmsCodeType);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init()
	{
	    topInit();
		centerInit();
	}
	
	/**
	 * Only types "1" and "2" set a title; any other type keeps whatever title the layout has.
	 */
	private void topInit()
	{
		//标题
		titleTextView = (TextView)findViewById(R.id.topTitle);
		if("1".equals(mSmsCodeType)){
			titleTextView.setText(getString(R.string.system_setting_bangding_phone));
		}else if("2".equals(mSmsCodeType)){
			titleTextView.setText(getString(R.string.system_setting_res_findpassword));
		}
		titleTextView.getPaint().setFakeBoldText(true);
		//左边按钮
		leftBtn = (Button)findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
		//右边按钮
		rightBtn=(Button)findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
	}
	
	private void centerInit()
	{
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		userid_edittext=(EditText)findViewById(R.id.userid_edittext);
		verificationcode_edittext = (EditText)findViewById(R.id.verificationcode_edittext);
		submit_btn = (Button)findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		getsmscode_textview = (TextView)findViewById(R.id.getsmscode_textview);
		getsmscode_textview.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch( view.getId() ) {
		case R.id.leftBtn:
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
			break;
		case R.id.submit_btn:
			String smscode = verificationcode_edittext.getText().toString();
			// The code is checked first, so an empty code shows its own toast before the phone
			// number is looked at.
			if(!TextUtils.isEmpty(smscode)){
				if(checkPhoneNumber()){
					requestSmsCode(smscode);
				}
			}else{
				mMyDialog.getToast(this, getString(R.string.system_setting_input_smscode));
			}
			break;
		}
	}


	/**
	 * Reply messages carry the server response as the Parcelable "result" in their data bundle; a
	 * null there means the request failed.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {// 1. 启动进度框，请求网络数据
			// Sent by requestSmsCode just before the request: it hides the keyboard and shows the
			// progress dialog that the reply cases close.
			case 1:
				SystemControllerUtil.getInstance(UyiAddBandingActivity.this).shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(UyiAddBandingActivity.this);
				break;
			case HttpConstantUtil.MSG_SMSCODE_ACTION:
				mMyDialog.closeProgressDialog(null);
				ServerResponseRs rs = (ServerResponseRs) msg.getData().getParcelable("result");
				if (rs == null) {// 请求失败
					mMyDialog.getToast(UyiAddBandingActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				} else if ("0".equals(rs.result)) {
					mMyDialog.getToast(UyiAddBandingActivity.this, rs.msg);
					mMyDialog.closeProgressDialog(null);
				}else if ("1".equals(rs.result)) {// 验证成功
					// Only mode "1" does anything further; in mode "2" a successful result ends
					// here with the progress dialog already closed.
					if ("1".equals(mSmsCodeType)) {//绑定手机号
						// The number checked at submit goes into the isbangemail field and is
						// saved before the user-info request, so the local record holds it even if
						// that request fails.
						mLoginEntity.isbangemail = mPhoneNumber;
						mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
						requestUserInfo();
					}
				}
				break;
			case HttpConstantUtil.MSG_GETUSERINFO_ACTION:
				GetUserInfoRs rs1 = (GetUserInfoRs) msg.getData().getParcelable("result");
				if(rs1 != null){
					if("1".equals(rs1.result)){
						// Only the first list entry is used; the stored userid and password are
						// passed on, so the rebuilt entity keeps the current credentials.
						UserInfoRsEntity infoRsEntity = rs1.list.get(0);
						String userid = mLoginEntity.userid;
						String password = mLoginEntity.password;
						LoginEntity entity = CommonData.getInstance().userTransform(infoRsEntity, userid, password);
						mLoginService.saveOrUpdateLoginInfo(entity);
					}
				}
				// The success toast and finish run whether or not rs1 was null or successful.
				mMyDialog.getToast(UyiAddBandingActivity.this, getString(R.string.system_setting_bingdingphonesuccess));
				mMyDialog.closeProgressDialog("CLOSE_DIALOG");
				finish();
				break;
			default:
				break;
			}
			return false;
		}
	});
	class MyTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(verificationcode_edittext.getText().length()>0 && userid_edittext.getText().length()>0){
				submit_btn.setBackgroundResource(R.drawable.selector_login_bg);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	}
	
	private void setSubmitBtnState(){
	}
	
	class SmsCodeTask extends TimerTask {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(2);
		}
	}
	
	private void requestSmsCode(String smscode){
		mHandler.sendEmptyMessage(1);
		SmsCodeRq rq = new SmsCodeRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			rq.userid = mLoginEntity.userid;
			rq.p = mLoginEntity.password;
		}else{
			rq.userid = "-1";
			rq.p = "-1";
		}
		rq.smscode = smscode;
		rq.type = mSmsCodeType;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.deviceid = LocalInformation.getUdid(this);
		rq.imei = mUtils.getIMEI();
		rq.imsi = mUtils.getIMSI();
		rq.deviceid = LocalInformation.getUdid(this);
		new HttpMessage(mHandler, HttpConstantUtil.MSG_SMSCODE_ACTION, rq);
	}
	
	private void requestUserInfo(){
		GetUserInfoRq rq = new GetUserInfoRq();
		rq.userid = mLoginEntity.userid;
		rq.friendid = "-1";// -1表示自己
		rq.type = mSmsCodeType;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.deviceid = LocalInformation.getUdid(this);
		new HttpMessage(mHandler, HttpConstantUtil.MSG_GETUSERINFO_ACTION, rq);
	}
	
	/**
	 * Besides validating, this stores the text in mPhoneNumber for the handler. Only the length is
	 * checked: "12345678901" has 11 characters and passes, a 10-character entry gets the
	 * error-number toast, and letters are not rejected.
	 */
	private boolean checkPhoneNumber(){
		mPhoneNumber = userid_edittext.getText().toString();
		if(!TextUtils.isEmpty(mPhoneNumber)){
			if(mPhoneNumber.length()>=11){
				return true;
			}else{
				mMyDialog.getToast(this, getString(R.string.system_setting_input_errorphonenumber));
				return false;
			}
		}else{
			mMyDialog.getToast(this, getString(R.string.system_setting_input_phonenumber));
			return false;
		}
	}
	
	/**
	 * A bundle with an empty or missing "type" shows an error toast and finishes the activity.
	 */
	private void getSmsCodeType(){
		Bundle mBundle = this.getIntent().getExtras();
		if (mBundle != null) {
			String type = mBundle.getString("type");
			if(!TextUtils.isEmpty(type)){
				mSmsCodeType = type;
			}else{
				mMyDialog.getToast(this, getString(R.string.error_res_exception));
				finish();
			}
		}
	}
}
