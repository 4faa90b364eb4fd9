/*
 * Runs a screen that turns a four-character teenager-mode password on or off. The saved password,
 * read through LocalInformation, picks the starting state, and moveIntoViewState then drives every
 * screen change: it swaps the two layouts, the title, the tip, the button text and the keyboard. A
 * single EditText receives the typed characters. Its TextWatcher copies them into four boxes and
 * acts on the fourth character according to the current state. A server request may supply
 * replacement tip texts, and the back key and the top-left button share one handler that steps
 * back a state or exits the app.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.chatroom.separate.ChatroomSeparateService;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.GetyoungdesRq;
import com.ixretix.uevideo.http.entity.GetyoungdesRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.notification.NotificationDownloadService;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SystemControllerUtil;

public class TeenagerModelActivity extends UEBaseActivity implements View.OnClickListener {
	// 顶部栏
	private TextView topTitle;
	private Button left_btn;
	
	private LinearLayout openorclose_layout;
	private LinearLayout password_layout;
	
	private TextView tip_tv;
	private Button openorclose_bt;
	
	private EditText inputt_tv;
	/**
	 * Boxes that display the first four characters of inputt_tv; initView fills the array in
	 * order, one to four.
	 */
	private TextView[] passwordTexts = new TextView[4];
	
	// 记录用户状态
	private ProcessState state;
	
	// 记录一下设置的密码
	private char[] setingPassword;
	/**
	 * setingPassword holds the first entry and ensurePassword the matching confirmation. Keeping
	 * them across state changes lets moveIntoViewState refill the input when the user steps back.
	 */
	private char[] ensurePassword;
	/**
	 * Saved password; an empty string means the mode is off, and it is reassigned from whatever
	 * setSP returns.
	 */
	private String password;
	/**
	 * Server-supplied tips for the open and unopen screens; they stay null until
	 * requestTeenagerDes succeeds, and the string resources are shown instead.
	 */
	private String cdes;
	private String odes;
	
	// 记录登录信息
	private LoginEntity loginEntity;
	
	
	/**
	 * Created with the activity, so its delayed runnables run on the UI thread and may touch
	 * views.
	 */
	private Handler mHandler = new Handler();
	private MyDialog myDialog = new MyDialog();
	
	// 标记是否已提示再按一次退出
	private boolean isRunExit = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teenagermodel);
		// Can be null; requestTeenagerDes then sends "-1" for both the user id and the password.
		loginEntity = DB_CommonData.getLoginInfo(this); 
		
		topInit();
		initView();
		// iniViewData must run after initView, because moveIntoViewState uses the views. It must
		// also run before the TextWatcher is attached: its setText("") then triggers no callback,
		// and state is non-null before onTextChanged switches on it.
		iniViewData();
		setInputCharLinstener();
		requestTeenagerDes();
	}
	
	private void requestTeenagerDes() {
		GetyoungdesRq data=new GetyoungdesRq();
		if (loginEntity == null) {
			data.userid = "-1";
			data.p = "-1";
		} else {
			data.userid=loginEntity.userid;
			data.p = loginEntity.password;
		}
		data.version=UpdataVersionLogic.mCurrentVersion;
		data.channelID=LocalInformation.getChannelId(this);
		data.deviceid=LocalInformation.getUdid(this);
		HttpRequest.requestGetyoungdes(data, new ResponseListener() {
			
			@Override
			public void responseCallback(boolean success, BaseEntity baseentity,
					String msg) {
				if(baseentity!=null){
					GetyoungdesRs getyoungdesRs=(GetyoungdesRs) baseentity;
					// Only a result of "1" with a non-null key replaces the tips; any other reply
					// keeps the default strings.
					if("1".equals(getyoungdesRs.result)&&getyoungdesRs.key!=null){
						odes=getyoungdesRs.key.odes;
						cdes=getyoungdesRs.key.cdes;
						// Re-reads the saved password and re-enters unopen or opensucess, so the
						// tip shows the new text.
						iniViewData();
					}
				}	
			}
		});
	}

	public void topInit() {
		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText(getString(R.string.teenager_model));
		topTitle.getPaint().setFakeBoldText(true);
		left_btn = (Button) findViewById(R.id.leftBtn);
		left_btn.setVisibility(View.VISIBLE);
		left_btn.setBackgroundResource(R.drawable.top_btn_back);
		left_btn.setOnClickListener(this);
	}


	private void initView() {
		openorclose_layout = (LinearLayout) findViewById(R.id.openorclose_layout);
		password_layout = (LinearLayout) findViewById(R.id.password_layout);
		
		tip_tv = (TextView) findViewById(R.id.tip_tv);
		openorclose_bt = (Button) findViewById(R.id.openorclose_bt);
		
		inputt_tv = (EditText) findViewById(R.id.inputt_tv);
		passwordTexts[0] = (TextView) findViewById(R.id.password_one_tv);
		passwordTexts[1] = (TextView) findViewById(R.id.password_two_tv);
		passwordTexts[2] = (TextView) findViewById(R.id.password_three_tv);
		passwordTexts[3] = (TextView) findViewById(R.id.password_four_tv);
		
		
		
	}
	
	/** 
	 * 方法描述：iniViewData方法，读取已保存的密码并切换到对应的界面状态
	 * 
	 */
	private void iniViewData() {
		password = LocalInformation.getSP(this, "local_baseinfo", "teenager_password", "");
		if (TextUtils.isEmpty(password)) {
			moveIntoViewState(ProcessState.unopen);
		} else {
			moveIntoViewState(ProcessState.opensucess);
		}
	}
	
	private void setInputCharLinstener() {
		inputt_tv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty input clears only the entry that belongs to the current state, so the
				// first entry survives while the confirmation is retyped.
				if (TextUtils.isEmpty(s)) {
					// 当没有内容时，复位当前状态
					switch (state) {
					case unopen:
						setingPassword = null;
						ensurePassword = null;
						break;
						
					case settingpassword:
						setingPassword = null;
						break;
						
					case ensurepassword:
						ensurePassword = null;
						break;
	
					default:
						break;
					}
					
					for (int i = 0; i < 4; i++) {
						passwordTexts[i].setText("");
					}
				} else {
					// Box i shows character i; for example, "12" gives "1", "2", "", "".
					char[] chars=s.toString().toCharArray();
					
					for (int i = 0; i < 4; i++) {
						if (i < chars.length) {
							passwordTexts[i].setText(""+chars[i]);
						} else {
							passwordTexts[i].setText("");
						}
					}
					
					// 当有内容时，根据当前状态处理输入
					if (state == ProcessState.settingpassword) {
						// A longer entry replaces the stored one, and an entry of the same length
						// clears it. Example: with "1234" stored, backspacing to "123" keeps
						// "1234", and then typing "5" (length 4 again) sets setingPassword to
						// null.
						if(setingPassword==null || s.length()>setingPassword.length){
							//当为空的时候，或者输入的位数大于原来的密码的位数，那么保存输入的这个密码，并进行刷新
							setingPassword = chars;
							// The move to ensurepassword happens 500 ms later, so the fourth
							// character stays visible for that time before the input is cleared.
							if(s.length()==4){
								mHandler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										moveIntoViewState(ProcessState.ensurepassword);
									}
								}, 500);
							}
						}else if(s.length()<=setingPassword.length){
							//输入完毕，但是还没有进行保存，用户可以退格，重新输入密码
							if(s.length()==setingPassword.length){
								//位数与已记录的密码相同时，将定义密码置空
								setingPassword=null;
							}
						}
					} else if (state == ProcessState.ensurepassword) {
						// A mismatch only shows a toast; the four characters stay until the user
						// deletes them, which empties ensurePassword.
						if (s.length() == 4) {
							// 这里有可能被重复执行
							if (setingPassword != null
									&& setingPassword.length > 0) {
								if (String.valueOf(setingPassword).equals(
										String.valueOf(s))) {
									ensurePassword = chars;
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											//进行保存
											password = LocalInformation.setSP(TeenagerModelActivity.this, "local_baseinfo", "teenager_password", String.valueOf(ensurePassword));
											moveIntoViewState(ProcessState.opensucess);
										}
									}, 500);
					
								} else {
									// 用户输入错误
									myDialog.getToast(TeenagerModelActivity.this, getString(R.string.teenager_ensure_password_error));
								}
							}
						}
					} else if (state == ProcessState.checkpassword) {
						if (s.length() == 4) { // 检查密码
							String newString = s.toString() ;
							// A correct entry clears the saved value to "", which turns the mode
							// off, and then leaves for the main screen 100 ms later.
							if (!TextUtils.isEmpty(password) && password.equals(newString)) {
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										password = LocalInformation.setSP(TeenagerModelActivity.this, "local_baseinfo", "teenager_password", "");
										moveIntoViewState(ProcessState.Home);
									}
								}, 100);
								
							} else {
								myDialog.getToast(TeenagerModelActivity.this, getString(R.string.teenager_check_password_error));
							}
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.openorclose_bt:
			performOpenOrClose();
			break;
			
		case R.id.password_one_tv:
		case R.id.password_two_tv:
		case R.id.password_three_tv:
		case R.id.password_four_tv:
			// Focus must be enabled before requestFocus, so that a tap on any of the four boxes
			// sends the keyboard to the EditText.
			inputt_tv.setFocusable(true);
			inputt_tv.setFocusableInTouchMode(true);
			inputt_tv.requestFocus();
			SystemControllerUtil.getInstance(this).showKeybroad(inputt_tv);
			break;
		
		case R.id.leftBtn:
			performLeftBt();
			break;
			
			case R.id.content_rl:
				SystemControllerUtil.getInstance(this).shutdownKeybroad(inputt_tv);
				break;
			
		}
	}
	
	private void performOpenOrClose() {
		// Only unopen and opensucess react to this button; in any other state it does nothing.
		switch (state) {
		case unopen:
			moveIntoViewState(ProcessState.settingpassword);
			break;

		case opensucess:
			moveIntoViewState(ProcessState.checkpassword);
			break;
		}
	}
	
	private void performLeftBt() {
		switch (state) {
		case unopen:
			finish();
			break;

		case settingpassword:
			moveIntoViewState(ProcessState.unopen);
			break;
			
		case ensurepassword:
			moveIntoViewState(ProcessState.settingpassword);
			break;
			
		case opensucess:
		{
			// While the mode is on, leaving needs two presses within 2000 ms. The first press sets
			// isRunExit and shows a toast, and the posted runnable resets the flag.
			if(isRunExit){
				 	stopService(new Intent(TeenagerModelActivity.this, ChatroomSeparateService.class));
					// Stops the chatroom service, then asks the application to exit, passing
					// whether the download notification service is running.
					MyApplicationProxy.getInstance().exit(NotificationDownloadService.isRun);
					finish();
			}else{
				isRunExit=true;
				myDialog.getToast(this, getString(R.string.util_exit_program));
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						isRunExit=false;
					}
				}, 2000);
			}
		}
			break;
			
		case checkpassword:
			moveIntoViewState(ProcessState.opensucess);
			break;
		}
	}
	
	private void moveIntoViewState(ProcessState processState) {
		// state is set before any setText call, so the TextWatcher triggered by that call already
		// sees the new state. For example, entering unopen runs setText(""), which clears both
		// stored entries.
		state = processState;
		switch (state) {
		case unopen:
			openorclose_layout.setVisibility(View.VISIBLE);
			password_layout.setVisibility(View.GONE);
			
			left_btn.setVisibility(View.VISIBLE);
			topTitle.setText(getString(R.string.teenager_model));
			// In the unopen state the tip uses odes; the opensucess case below uses cdes.
			tip_tv.setText(TextUtils.isEmpty(odes)?getString(R.string.teenager_startopen_tip):odes);
			openorclose_bt.setText(getString(R.string.teenager_open));
			
			
			inputt_tv.setText("");
			SystemControllerUtil.getInstance(this).shutdownKeybroad(inputt_tv);
			
			break;
			
		case settingpassword:
			openorclose_layout.setVisibility(View.GONE);
			password_layout.setVisibility(View.VISIBLE);
			
			left_btn.setVisibility(View.VISIBLE);
			topTitle.setText(getString(R.string.teenager_setting_password));
			
			
			// Restores the first entry after a step back from ensurepassword and moves the cursor
			// to its end.
			if (setingPassword != null) {
				inputt_tv.setText(String.valueOf(setingPassword));
				inputt_tv.setSelection(inputt_tv.getText().toString().length());
			} else {
				inputt_tv.setText("");
			}
			SystemControllerUtil.getInstance(this).showKeybroad(inputt_tv);
			
			break;
			
		case ensurepassword:
			openorclose_layout.setVisibility(View.GONE);
			password_layout.setVisibility(View.VISIBLE);
			
			left_btn.setVisibility(View.VISIBLE);
			topTitle.setText(getString(R.string.teenager_ensure_password));
			
			
			if (ensurePassword != null) {
				inputt_tv.setText(String.valueOf(ensurePassword));
				inputt_tv.setSelection(ensurePassword.length);
			} else {
				inputt_tv.setText("");
			}
			SystemControllerUtil.getInstance(this).showKeybroad(inputt_tv);
			
			break;
			
		case opensucess:
			openorclose_layout.setVisibility(View.VISIBLE);
			password_layout.setVisibility(View.GONE);
			
			left_btn.setVisibility(View.GONE);
			topTitle.setText(getString(R.string.teenager_model));
			tip_tv.setText(TextUtils.isEmpty(cdes)?getString(R.string.teenager_opensuccess_tip):cdes);
			openorclose_bt.setText(getString(R.string.teenager_close));
			
			
			inputt_tv.setText("");
			SystemControllerUtil.getInstance(this).shutdownKeybroad(inputt_tv);
			break;
			
		case checkpassword:
			openorclose_layout.setVisibility(View.GONE);
			password_layout.setVisibility(View.VISIBLE);
			
			left_btn.setVisibility(View.VISIBLE);
			topTitle.setText(getString(R.string.teenager_check_password));
			
			
			inputt_tv.setText("");
			SystemControllerUtil.getInstance(this).showKeybroad(inputt_tv);
			break;
			
		// Home is a terminal state: it opens GroupFragmentMainActivity and finishes this screen.
		case Home:
			SystemControllerUtil.getInstance(this).shutdownKeybroad(inputt_tv);
			startActivity(new Intent(this, GroupFragmentMainActivity.class));
			finish();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The back key goes through the same step-back logic as the top-left button, and the
		// method returns false for every key without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			performLeftBt();
		}
		
		return false;
	}
	
	/**
	 * unopen and opensucess show the switch layout; settingpassword, ensurepassword and
	 * checkpassword show the password layout; Home leaves the screen.
	 */
	private enum ProcessState { unopen, settingpassword, ensurepassword, opensucess, 
														checkpassword, Home };
}
