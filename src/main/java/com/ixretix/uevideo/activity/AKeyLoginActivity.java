/*
 * Drives the unified login screen, where a user can sign in with the carrier one-key check, move
 * to phone or account login, or use a third-party login. The one-key path runs from the auth SDK
 * token listener to requestAkeyToken, which trades the SDK token for a phone number, and then to
 * requestAccountByPhone, which maps that number to accounts. Third-party callbacks join the same
 * route at setUserAccountLoginLogic. From there validateAccountLoginRq sends a validation frame
 * whose reply reaches mHandler, RegUserLoginLogic logs in off the main thread, and getUserinfo
 * fetches the profile that is stored before the main page opens. The fields userid, password,
 * mTPLoginId and mLoginType carry state between these steps, so each later step reads what an
 * earlier one wrote.
 */
package com.ixretix.uevideo.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixretix.uevideo.R;
import com.ixretix.uevideo.analysis.AnalysisUtils;
import com.ixretix.uevideo.callback.ThirdPartyLoginCallBack;
import com.ixretix.uevideo.db.entity.AccountManageEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.entity.RetentionEntity;
import com.ixretix.uevideo.db.service.AccountManageService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.RetentionQueneLogic;
import com.ixretix.uevideo.function.logic.RqLogic;
import com.ixretix.uevideo.function.logic.ThirdPartyLoginLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.FastloginRq;
import com.ixretix.uevideo.http.entity.FastloginRs;
import com.ixretix.uevideo.http.entity.GetNumberByTokenRq;
import com.ixretix.uevideo.http.entity.GetNumberByTokenRs;
import com.ixretix.uevideo.http.entity.GetUserInfoRq;
import com.ixretix.uevideo.http.entity.GetUserInfoRs;
import com.ixretix.uevideo.http.entity.LoginByPhoneRs;
import com.ixretix.uevideo.http.entity.LoginByPhoneRsEntity;
import com.ixretix.uevideo.http.entity.QQUserInfoRs;
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.http.entity.ValidateLoginRq;
import com.ixretix.uevideo.http.entity.ValidateLoginRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.StatusBarUtil;
import com.ixretix.uevideo.view.CheckedImageView;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.snail.antifake.UyiPhoneInfo;
import com.umeng.socialize.UMShareAPI;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一登录页面
 */
public class AKeyLoginActivity extends UEBaseActivity implements View.OnClickListener
{
	private ThirdPartyLoginLogic mThirdPartyLoginLogic;

	private Button user_login;
	private TextView reg_article, reg_userpolicy,time_tv;
	private CheckedImageView m_checkbox;
	private LinearLayout m_agreement_layout,aclogin_layout;
	private ScrollView scrollView;

	public static final int LOGIN_BY_PHONE = 1;// 手机号登录方式
	public static final int LOGIN_BY_ACCOUNT = 2;// 帐号密码登录方式
	public static final int LOGIN_BY_THIRD = 3;// 第三方登录方式
	public static final int LOGIN_BY_AKEY = 4;// 一键登录方式
	/**
	 * Decides what the main button does in setUserLogin; initViewData, the token failure path, the
	 * phone-number exchange and the third-party callback all change it, and only LOGIN_BY_AKEY and
	 * LOGIN_BY_PHONE have a branch there.
	 */
	private int mLoginType = LOGIN_BY_AKEY;
	private Activity mActivity;
	/**
	 * Stored login record read in onCreate and re-read after a successful login; when it is null
	 * or has an empty userid, the user info handler passes empty userid and password to
	 * userTransform.
	 */
	private LoginEntity mLoginEntity;
	private LoginService mLoginService;// 登录数据库操作实例
	private PhoneInformationUtil mUtils;
	private MyDialog mMyDialog;
	/**
	 * Set by setUserAccountLoginLogic and read later by the validation request, the login task,
	 * the account-saving task and setDefaultAccount, so they must be set before
	 * validateAccountLoginRq runs.
	 */
	private String userid;
	private String password;
	/**
	 * Third-party openid for the current attempt, empty for one-key login; it is copied into the
	 * saved LoginEntity as tploginid.
	 */
	private String mTPLoginId = "";
	/**
	 * The value "2" makes the validation and user-info replies only add the account to the account
	 * list and close the page, instead of logging in and opening the main page.
	 */
	private String mEnterType = "1";
	private ImageView mAppIconImageView;
	private TextView mAppNameTextView;
	private TextView switchTV;

	/**
	 * Created while the activity is constructed on the main thread, so every message and posted
	 * runnable runs there; what 1 scrolls, 2 shows the progress dialog, 3 closes it, and other
	 * codes are server replies from HttpMessage.
	 */
	private Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			} else if (msg.what == 2)
			{
				if (!mActivity.isFinishing() && null != mMyDialog)
					mMyDialog.getProgressDialog(mActivity, null);
			} else if (msg.what == 3)
			{
				mMyDialog.closeProgressDialog(null);
			} else if (msg.getData().getBoolean("isNetWork"))
			{
				switch (msg.what)
				{
				case HttpConstantUtil.MSG_VALIDATELOGIN_ACTION:// 账号登录帧响应

					ValidateLoginRs validateRs = msg.getData().getParcelable("result");

					// A null result, result "0" or a missing key ends the attempt with a toast and
					// a closed dialog; result "1" with a key goes on to the blacklist and userid
					// checks.
					if (validateRs == null)
					{
						mMyDialog.getToast(mActivity,
								getString(R.string.system_setting_res_serverrequestfail));
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					} else if ("0".equals(validateRs.result))
					{
						mMyDialog.getToast(mActivity, validateRs.msg);
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					} else if ("1".equals(validateRs.result))
					{
						if (validateRs.key != null)
						{
							// A blacklisted account shows the server's description and exits the
							// app after one second, with the wait done on a separate thread so the
							// main thread is not blocked.
							if (!TextUtils.isEmpty(validateRs.key.isblack)
									&& "1".equals(validateRs.key.isblack))
							{// 账号处于黑名单状态
								mMyDialog.getToast(mActivity, validateRs.key.isblackdes);
								// 延迟一秒退出app
								new Thread()
								{
									@Override
									public void run()
									{
										try
										{
											Thread.sleep(1 * 1000);
										} catch (InterruptedException e)
										{
											e.printStackTrace();
										}
										CommonData.exitApp(mActivity);
									}
								}.start();
							} else if (TextUtils.isEmpty(validateRs.key.userid))
							{
								mMyDialog.getToast(mActivity,
										getString(R.string.system_setting_res_serverrequestfail));
								mMyDialog.closeProgressDialog("CLOSE_DIALOG");
							} else
							{
								userid = validateRs.key.userid;
								if ("2".equals(mEnterType))
								{
									// 如果是通过帐号切换页面进入，只需要获取新的帐号信息，再把其保存进帐号列表即可
									getUserinfo(userid);
								} else
								{
									// key.type "1" means the server reports the account as already
									// logged in, so the attempt stops with its message; any other
									// type records the login for analytics and starts the
									// background login task.
									if ("1".equals(validateRs.key.type))
									{// 已经登录
										mMyDialog.getToast(mActivity, validateRs.key.des);
										mMyDialog.closeProgressDialog("CLOSE_DIALOG");
									} else
									{

										Application mApplication = AKeyLoginActivity.this.getApplication();
										new AnalysisUtils(mApplication).getIAnalysisData().login(userid);
										userAccountLoginLogic();
									}
								}
							}
						} else
						{
							mMyDialog.getToast(mActivity,
									getString(R.string.system_setting_res_serverrequestfail));
							mMyDialog.closeProgressDialog("CLOSE_DIALOG");
						}
					}
					break;
				case HttpConstantUtil.MSG_GETUSERINFO_ACTION:// 获取用户信息帧响应

					// The dialog is closed before the result is checked, so every user info reply,
					// success or not, ends the progress shown since validation.
					mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					GetUserInfoRs getUserInfoRs = (GetUserInfoRs) msg.getData().getParcelable("result");
					if (getUserInfoRs != null && "1".equals(getUserInfoRs.result))
					{
						if (LOGIN_BY_THIRD == mLoginType)
						{
							SharePreferenceSave.getInstance(AKeyLoginActivity.this).saveOnlyParameters(
									"login_userid", "");
							SharePreferenceSave.getInstance(AKeyLoginActivity.this).saveOnlyParameters(
									"login_phone_userid", "");
							SharePreferenceSave.getInstance(AKeyLoginActivity.this).saveOnlyIntegerParameters(
									"last_login_type", 1);
						}

						if ("2".equals(mEnterType))// 通过切换帐号页面进入
						{
							// The account-switch entry saves the first profile into the account
							// list through a task on a new cached pool, so the database work runs
							// off the main thread; the reply list must hold at least one entry.
							Executor exec = Executors.newCachedThreadPool();
							new SaveAccountInfoToDBLogic()
									.executeOnExecutor(exec, getUserInfoRs.list.get(0));
						} else
						{
							// Empty defaults are used when no stored login exists; otherwise the
							// userid and password that RegUserLoginLogic stored just before this
							// request go into userTransform.
							String loginUserError = "";
							String password = "";
							if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid))
							{
								loginUserError = mLoginEntity.userid;
								password = mLoginEntity.password;
							}
							LoginEntity entity = CommonData.getInstance().userTransform(
									getUserInfoRs.list.get(0), loginUserError, password);

							entity.tploginid = mTPLoginId;

							mLoginService.saveOrUpdateLoginInfo(entity);

							// Only this branch opens the main page; a result "0" just shows the
							// server message, and any other result does nothing after the dialog
							// closes.
							startActivity(new Intent(AKeyLoginActivity.this, GroupFragmentMainActivity.class));
							finish();
						}

					} else if (getUserInfoRs != null && "0".equals(getUserInfoRs.result))
					{
						mMyDialog.getToast(AKeyLoginActivity.this, getUserInfoRs.msg);
					}

					break;
				default:
					break;
				}

			} else
			{// 网络错误
				mMyDialog.getToast(mActivity, getString(R.string.error_network));
				mMyDialog.closeProgressDialog("CLOSE_DIALOG");
			}
			return false;
		}

	});

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_akeylogin);
		mActivity = this;
		mMyDialog = new MyDialog();
		mUtils = PhoneInformationUtil.getInstance(this);
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mLoginService = new LoginService();

		// initView must run before initAkeyLogin and initViewData, because initViewData writes to
		// user_login and time_tv and asks mAlicomAuthHelper, which initAkeyLogin creates, whether
		// one-key login is possible.
		initView();
		initAkeyLogin();
		initViewData();
		mThirdPartyLoginLogic = ThirdPartyLoginLogic.getInstance();
		mThirdPartyLoginLogic.setAuthorTalentlevel("-1");
		mThirdPartyLoginLogic.setRoomId("-1");//传入房间id
		// The callback marks the attempt as third-party and validates it with etype "6", carrying
		// the QQ result so its openid becomes mTPLoginId.
		mThirdPartyLoginLogic.handlerThirdPartyLogin(this, getWindow().getDecorView(), new ThirdPartyLoginCallBack()
		{
			@Override
			public void thirdPartyLogin(String userid, String password, QQUserInfoRs result)
			{
				mLoginType = LOGIN_BY_THIRD;
				setUserAccountLoginLogic(userid, password, "6"
						, result);
			}
		});
	}

	private void initViewData()
	{
		// Page defaults to "2", phone login, when the intent has no page extra; any other value
		// tries one-key login but falls back to phone login when checkEnvAvailable reports that
		// the network and SIM cannot start it.
		String page = "2";
		if (getIntent() != null)
		{
			Intent intent = getIntent();
			if (intent.hasExtra("page"))
			{
				page = intent.getStringExtra("page");
			}
			if (intent.hasExtra("ispolicydialog"))
			{
				intent.getStringExtra("ispolicydialog");// "1"弹出隐私政策框，"2"不弹出
			}
			if (intent.hasExtra("title"))
			{
				intent.getStringExtra("title");// 弹框标题--隐私政策内容
			}
			if (intent.hasExtra("content"))
			{
				intent.getStringExtra("content");// 弹框内容--隐私政策内容
			}
		}

		if ("2".equals(page))
		{
			mLoginType = LOGIN_BY_PHONE;// 手机号登录
			user_login.setText(getString(R.string.liveroom_akey_login_by_phone));
		} else
		{
			if (mAlicomAuthHelper.checkEnvAvailable())
			{// true：表示终端网络环境和sim ，该环境可以发起登录
				mLoginType = LOGIN_BY_AKEY;// akey登录页面
				user_login.setText(getString(R.string.liveroom_akey_login));
			} else
			{
				mLoginType = LOGIN_BY_PHONE;// 手机号登录
				user_login.setText(getString(R.string.liveroom_akey_login_by_phone));
			}
		}

		StatusBarUtil.transparencyBar(AKeyLoginActivity.this);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) time_tv.getLayoutParams();
		int statuBarHeight = PhoneInformationUtil.getInstance(this).getStatusBarHeight();
		// dp4 holds 12dp in pixels; with a 72px status bar at density 3 it is 36px, giving the
		// skip label a top margin of 108px and a right margin of 36px.
		int dp4 = DipUtils.dip2px(this, 12.0f);
		layoutParams.setMargins(0, statuBarHeight + dp4, dp4, 0); // 顶部及右方与屏幕边缘保留12dp距离
		time_tv.setLayoutParams(layoutParams);
	}

	private void initView()
	{
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// The scroll request is queued on the main looper, so it runs after onCreate returns
		// rather than at this point.
		mHandler.sendEmptyMessage(1);
		reg_article = (TextView) findViewById(R.id.reg_article);
		reg_article.setOnClickListener(this);
		reg_userpolicy = (TextView) findViewById(R.id.reg_userpolicy);
		reg_userpolicy.setOnClickListener(this);
		m_checkbox = (CheckedImageView) findViewById(R.id.m_checkbox);
		m_checkbox.setOnClickListener(this);
		m_agreement_layout = (LinearLayout) findViewById(R.id.m_agreement_layout);
		aclogin_layout = (LinearLayout) findViewById(R.id.aclogin_layout);
		aclogin_layout.setOnClickListener(this);
		user_login = (Button) findViewById(R.id.user_login);
		user_login.setOnClickListener(this);
		time_tv = (TextView) findViewById(R.id.time_tv);
		mAppIconImageView = findViewById(R.id.appicon_imageview);
		mAppNameTextView = findViewById(R.id.appname_textview);
		// Any failure reading the package icon or label is swallowed, leaving whatever the layout
		// sets for these two views.
		try {
			PackageManager packageManager = getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
			Drawable icon = packageManager.getApplicationIcon(applicationInfo);
			String label = packageManager.getApplicationLabel(applicationInfo).toString();
			mAppIconImageView.setImageDrawable(icon);
			mAppNameTextView.setText(label);
		} catch (Exception e) {}

	}


	private void initAkeyLogin()
	{
		/**
		 * 授权页监听事件
		 */
		mTokenListener = new TokenResultListener()
		{

			@Override
			public void onTokenSuccess(final String ret)
			{
				// The result is handled inside runOnUiThread because it touches dialogs and views.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						TokenRet tokenRet = null;
						try
						{
							tokenRet = new Gson().fromJson(ret, TokenRet.class);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						// Only a parsed TokenRet with code "600000" leads to the server exchange;
						// any other code or a JSON parse failure just closes the progress dialog.
						if (tokenRet != null && "600000".equals(tokenRet.getCode()))
						{
							String token = tokenRet.getToken(); // 本机校验
							requestAkeyToken(token);
						}
						mMyDialog.cancelProgressDialog();
					}
				});
			}

			@Override
			public void onTokenFailed(final String ret)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// The failure JSON's msg, or an empty string if it is absent, is
							// shown; a malformed payload skips the toast but still falls back to
							// phone login below.
							JSONObject info = new JSONObject(ret);
							String msg = info.has("msg") ? info.getString("msg") : "";
							mMyDialog.getToast(AKeyLoginActivity.this, msg);
						} catch (JSONException e)
						{
							e.printStackTrace();
						}

						mMyDialog.cancelProgressDialog();
						//认证失败，要注销页面，可以使用quitLoginPage()方法
						mAlicomAuthHelper.hideLoginLoading();
						mLoginType = LOGIN_BY_PHONE;
						user_login.setText(getString(R.string.liveroom_akey_login_by_phone));
					}
				});
			}
		};

        // The SDK key comes from local preferences under local_baseinfo and key_akey; the same
        // listener is passed to getInstance and again to setAuthListener.
        String sp = LocalInformation.getSP(mActivity, "local_baseinfo", "key_akey", "");
        /**
         * 使用本地保存的密钥初始化本机校验SDK
         */
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenListener);
        mAlicomAuthHelper.setAuthSDKInfo(sp);
		mAlicomAuthHelper.setAuthListener(mTokenListener);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Account login opens LoginActivity with logintype "2" under request code 100; its success
		// comes back through onActivityResult with result code 100.
		case R.id.aclogin_layout: // 帐号密码登录
			Intent accountLogin = new Intent(AKeyLoginActivity.this, LoginActivity.class);// 帐号密码登录
			accountLogin.putExtra("entertype", "3");
			accountLogin.putExtra("logintype", "2");
			startActivityForResult(accountLogin, 100);
			break;
		case R.id.m_checkbox:
			if (m_checkbox.isChecked())
				m_checkbox.setChecked(false);
			else
				m_checkbox.setChecked(true);
			break;
		case R.id.reg_article:// 用户协议
			Intent intent_userProtocol = new Intent(this, UyiWebPageActivity.class);
			intent_userProtocol.putExtra("url", ConstantUtil.PAGE_USERPROTOCOL);
			intent_userProtocol.putExtra("title",
					getString(R.string.reg_reg_userprotocol));
			startActivity(intent_userProtocol);
			break;
		case R.id.reg_userpolicy:// 隐私政策
			Intent intent_userPolicy = new Intent(this, UyiWebPageActivity.class);
			intent_userPolicy.putExtra("url", ConstantUtil.PAGE_USERPOLICY);
			intent_userPolicy
					.putExtra("title", getString(R.string.reg_reg_userpolicy));
			startActivity(intent_userPolicy);
			break;
		case R.id.time_tv:  // 跳过
			startActivity(new Intent(AKeyLoginActivity.this, GroupFragmentMainActivity.class));
			finish();
			break;
		case R.id.user_login:// 登录，弹出登录授权框或一键登录界面
			// Login starts only when the agreement box is ticked; otherwise the agreement row
			// shakes and a reminder toast appears.
			if (m_checkbox.isChecked())// 已经勾选用户协议
			{
				setUserLogin();
			} else
			{
				playAgreementAnimation();
				mMyDialog.getToast(mActivity, getString(R.string.system_setting_input_check));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 给用户提示，同意条款， 晃动提示框
	 */
	private void playAgreementAnimation()
	{
		Animation shake = AnimationUtils.loadAnimation(mActivity, R.anim.shake);
		m_agreement_layout.startAnimation(shake);
	}

	private void setUserLogin()
	{
		// The authorization UI is rebuilt on every tap before getLoginToken, whose 5000 ms timeout
		// bounds the wait; the result arrives in mTokenListener, which closes the progress dialog
		// shown here.
		if (mLoginType == LOGIN_BY_AKEY)
		{
			/**
			 * 设置授权页
			 */
			configLoginTokenPortDialog();
			mAlicomAuthHelper.getLoginToken(this, 5000);
			mMyDialog.getProgressDialog(this);
		} else if (mLoginType == LOGIN_BY_PHONE)
		{
			// Phone login opens LoginActivity with logintype "1"; when mLoginType is
			// LOGIN_BY_THIRD or LOGIN_BY_ACCOUNT the tap does nothing.
			Intent intent = new Intent(AKeyLoginActivity.this, LoginActivity.class);// 手机号登录
			intent.putExtra("entertype", "3");
			intent.putExtra("logintype", "1");
			startActivityForResult(intent, 100);
		}

	}

	/**
	 * 请求帧：验证账号是否存在
	 *
	 * @param loginType
	 */
	private void validateAccountLoginRq(String loginType)
	{
		// Message 2 opens the progress dialog through mHandler, and it stays up until a validation
		// error, a failed login task or the user info reply closes it.
		mHandler.sendEmptyMessage(2);
		ValidateLoginRq vRq = new ValidateLoginRq();
		vRq.userid = userid;
		vRq.roomid = "-1";
		vRq.roomid = "-1";
		vRq.deviceid = LocalInformation.getUdid(this);//使用udid
		vRq.etype = loginType;
		vRq.entertype = "5";// 固定5
		vRq.pnames = CommonData.getAllPackageName();
		vRq.imei = mUtils.getIMEI();
		vRq.imsi = mUtils.getIMSI();
		vRq.version = UpdataVersionLogic.mCurrentVersion;
		vRq.channelID = LocalInformation.getChannelId(this);
		vRq.password = password;
		vRq.pbrand = mUtils.getPhoneBaseInfo();
		vRq.phoneinfo = UyiPhoneInfo.getPhoneinfo(this);
		vRq.deviceid = LocalInformation.getUdid(this);//使用udid
		vRq.isnotify = CommonData.getNotifyPerssionState(this);
		vRq.devicetoken = CommonData.getUmUUID();
		if (null != mUtils)
		{
			vRq.conntype = mUtils.getNetworkType();
		}
		// The reply arrives on mHandler as MSG_VALIDATELOGIN_ACTION, where the handler chooses
		// between stopping, adding the account and logging in.
		new HttpMessage(mHandler, HttpConstantUtil.MSG_VALIDATELOGIN_ACTION, vRq);
	}

	private void getUserinfo(String userid)
	{
		if (!TextUtils.isEmpty(userid))
		{
			GetUserInfoRq rq = new GetUserInfoRq();
			rq.userid = userid;
			rq.friendid = "-1";
			rq.type = "1";
			rq.version = UpdataVersionLogic.mCurrentVersion;
			rq.channelID = LocalInformation.getChannelId(this);
			rq.deviceid = LocalInformation.getUdid(this);
			// An empty userid sends nothing, so no MSG_GETUSERINFO_ACTION reply arrives to close
			// the progress dialog.
			new HttpMessage(mHandler, HttpConstantUtil.MSG_GETUSERINFO_ACTION, rq);
		}
	}

	/**
	 * 账号验证成功后，进行帐号登陆逻辑
	 */
	private void userAccountLoginLogic()
	{
		// Each call builds a new cached thread pool so the network login in RegUserLoginLogic runs
		// off the main thread; the entity carries the userid and password set by
		// setUserAccountLoginLogic.
		LoginEntity entity = new LoginEntity();
		entity.userid = userid;
		entity.password = password;
		Executor exec = Executors.newCachedThreadPool();
		new RegUserLoginLogic().executeOnExecutor(exec, entity);// 自动登录
	}

	/**
	 * 相关登录信息
	 *
	 * @param userid
	 * @param password
	 * @param loginType 登录类型，"6"为第三方登录，"8"为一键登录
	 */
	public void setUserAccountLoginLogic(String userid, String password, final String loginType,
			QQUserInfoRs result)
	{
		// These fields feed every later step of this attempt, so a new attempt overwrites the
		// values left by any earlier one.
		this.userid = userid;
		this.password = password;
		if (result != null)
		{
			// A third-party result supplies openid; one-key login passes null, which clears any
			// earlier third-party id.
			mTPLoginId = result.openid;
		} else
		{
			mTPLoginId = "";
		}
		validateAccountLoginRq(loginType);
	}

	/**
	 * Logs in the validated account in the background with one retry, and on success saves it and
	 * requests the profile; on failure onPostExecute shows the returned text.
	 */
	class RegUserLoginLogic extends AsyncTask<LoginEntity, Void, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(LoginEntity... params)
		{
			String info = null;
			LoginEntity loginEntity = params[0];
			if (loginEntity != null)
			{
				info = RqLogic.getInstance().sendLogin(AKeyLoginActivity.this, loginEntity.userid,
						loginEntity.password);
				// Any result other than "login_ok", including null, is sent again once after a
				// five-second pause.
				if (!"login_ok".equals(info))
				{
					try
					{
						Thread.sleep(5000);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					info = RqLogic.getInstance().sendLogin(AKeyLoginActivity.this, loginEntity.userid,
							loginEntity.password);
				}
				if ("login_ok".equals(info))
				{
					// A successful login is persisted and re-read into mLoginEntity before
					// the user info request, so the 10097 handler can copy this userid and
					// password into the stored entity.
					mLoginService.saveOrUpdateLoginInfo(loginEntity);
					mLoginEntity = DB_CommonData.getLoginInfo(AKeyLoginActivity.this);
					getUserinfo(loginEntity.userid);
				}
				return info;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Like the check in doInBackground, this compares contents; result may be null when
			// the entity was null or the retried login returned nothing.
			if (!"login_ok".equals(result))
			{
				"login_fail".equals(result);
				// The returned text itself becomes the toast; after a successful login the dialog
				// stays open for the user info reply to close.
				mMyDialog.getToast(AKeyLoginActivity.this, result);
				mMyDialog.closeProgressDialog("CLOSE_DIALOG");
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * 将获取的帐号信息保存进数据库
	 */
	class SaveAccountInfoToDBLogic extends AsyncTask<UserInfoRsEntity, Void, String>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(UserInfoRsEntity... paramas)
		{
			// Returns "0" when the account list already holds this userid, "1" after replacing the
			// login table with the new account, adding it to the account list and logging in, and
			// "2" for a null entity; onPostExecute turns these codes into toasts.
			AccountManageService mAccountManageService = new AccountManageService();
			UserInfoRsEntity entity = paramas[0];
			String info = null;
			if (entity != null)
			{
				if (!TextUtils.isEmpty(entity.userid))
				{
					AccountManageEntity mAccountManageEntityTemp = mAccountManageService
							.getAccountManageEntity(entity.userid);
					if (mAccountManageEntityTemp != null)
					{
						info = "0";
						return info;
					}
				}

				// All stored logins are deleted first so the added account becomes the only row in
				// the login table; userTransform takes userid and password from the activity
				// fields, not from the reply.
				mLoginService.deleteAll();
				LoginEntity loginEntity = CommonData.getInstance().userTransform(entity, userid,
						password);

				loginEntity.tploginid = mTPLoginId;

				mLoginService.saveOrUpdateLoginInfo(loginEntity);
				AccountManageEntity mAccountManageEntity = setDefaultAccount(entity);
				mAccountManageService.saveOrUpdateLoginInfo(mAccountManageEntity);
				// The result of sendLogin is not checked, so "1" is returned after it in every
				// case.
				RqLogic.getInstance().sendLogin(AKeyLoginActivity.this, userid, password);
				info = "1";
				return info;

			} else
			{
				info = "2";
				return info;
			}
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// The dialog closes for every result; "0" and "1" also finish the page, while "2" or
			// an empty result keep it open with a network error toast.
			mMyDialog.closeProgressDialog("CLOSE_DIALOG");
			if (!TextUtils.isEmpty(result))
			{
				if ("0".equals(result))
				{
					mMyDialog.getToast(AKeyLoginActivity.this,
							getString(R.string.userinfo_res_areadyaddaccount));
					finish();
				} else if ("1".equals(result))
				{
					mMyDialog.getToast(AKeyLoginActivity.this, getString(R.string.userinfo_res_addsuccess));
					finish();
				} else if ("2".equals(result))
				{
					mMyDialog.getToast(AKeyLoginActivity.this, getString(R.string.error_network));
				}
			} else
			{
				mMyDialog.getToast(AKeyLoginActivity.this, getString(R.string.error_network));
			}
		}

	}

	/**
	 * Builds the account list row from the profile reply but takes userid and password from the
	 * activity fields set by setUserAccountLoginLogic; islogin is stored as "0".
	 */
	private AccountManageEntity setDefaultAccount(UserInfoRsEntity getUserInfoRs)
	{
		AccountManageEntity mAccountManageEntity = new AccountManageEntity();
		mAccountManageEntity.userid = userid;
		mAccountManageEntity.password = password;
		mAccountManageEntity.username = getUserInfoRs.username;
		mAccountManageEntity.talentlevel = getUserInfoRs.talentlevel;
		mAccountManageEntity.richeslevel = getUserInfoRs.richeslevel;

		mAccountManageEntity.role = getUserInfoRs.role;
		mAccountManageEntity.headiconurl = getUserInfoRs.headiconurl;
		mAccountManageEntity.groupid = getUserInfoRs.groupid;
		mAccountManageEntity.aglevel = getUserInfoRs.aglevel;
		mAccountManageEntity.agname = getUserInfoRs.agname;
		mAccountManageEntity.agtype = getUserInfoRs.agtype;
		mAccountManageEntity.agshortname = getUserInfoRs.agshortname;
		mAccountManageEntity.agvaluelevel = getUserInfoRs.agvaluelevel;

		mAccountManageEntity.shinelevel = getUserInfoRs.shinelevel;
		mAccountManageEntity.pagratio = getUserInfoRs.pagratio;
		mAccountManageEntity.pagupneed = getUserInfoRs.pagupneed;
		mAccountManageEntity.prettycode = getUserInfoRs.prettycode;
		mAccountManageEntity.leveltype = getUserInfoRs.leveltype;

		mAccountManageEntity.sociatyid = getUserInfoRs.sociatyid;
		mAccountManageEntity.sociatyshortname = getUserInfoRs.sociatyshortname;
		mAccountManageEntity.sociatyvaluelevel = getUserInfoRs.sociatyvaluelevel;
		mAccountManageEntity.sociatylevel = getUserInfoRs.sociatylevel;
		mAccountManageEntity.islogin = "0";

		return mAccountManageEntity;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// LoginActivity and UyiSelectAccountActivity are both started with request code 100, so
		// success is told apart by result code 100; any other result goes to UMShareAPI so
		// third-party login callbacks complete.
		if (resultCode == 100)// 登录成功，进入主页
		{
			startActivity(new Intent(AKeyLoginActivity.this, GroupFragmentMainActivity.class));
			finish();
		} else
		{
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean isReSetStatusBarColor()
	{
		return false;
	}


	/*******************************************/
	/********以下进行本机校验服务代码**********/
	/*******************************************/

	private TokenResultListener mTokenListener;// 本机校验监听
	private PhoneNumberAuthHelper mAlicomAuthHelper;// 阿里云本机校验服务

	/**
 * 自定义授权页面
 */
private void configLoginTokenPortDialog() {
	// The dialog height is fixed at 372dp, while the width is derived from the screen below.
	int dialogWidth;// 授权页面的弹窗宽度
	int dialogHeight = 372;// 授权页面的弹窗高度
	initDynamicView();

	// Earlier XML and view registrations are removed first so repeated taps do not stack extra
	// views on the authorization page.
	mAlicomAuthHelper.removeAuthRegisterXmlConfig();
	mAlicomAuthHelper.removeAuthRegisterViewConfig();

	int screenOrientation; // 设置屏幕方向
	// API 26 alone gets SCREEN_ORIENTATION_BEHIND, taking the orientation of the activity beneath;
	// every other version locks to sensor portrait.
	if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
		screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
	} else {
		screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
	}
	// The width is computed in pixels and converted back to dp for the SDK; a 1080px screen at
	// density 3 gives 1080 - 192 = 888px, which is 296dp.
	dialogWidth = mUtils.getScreenW() - DipUtils.dip2px(this, 64); // 授权弹窗宽度为屏幕宽度减去64dp
	dialogWidth = DipUtils.px2dip(this, dialogWidth);

	/**
	 * 动态添加view
	 */
	mAlicomAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
			.setLayout(R.layout.dialog_akey_bar, new AbstractPnsViewDelegate() {
				@Override
				public void onViewCreated(View view) {
					//添加关闭按钮
					findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							mAlicomAuthHelper.quitLoginPage();
						}
					});
				}
			})
			.build());


	// Offsets inside the dialog put the logo at 0, the slogan at 72, the phone number at 104, the
	// login button 76 above the bottom and the privacy text 44 above the bottom; the SDK's own
	// privacy box starts unticked even though this screen's agreement box was already ticked.
	mAlicomAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
			.setDialogWidth(dialogWidth)
			.setDialogHeight(dialogHeight) // 单位:dp
			.setDialogBottom(false) // 弹窗居中显示
			.setScreenOrientation(screenOrientation) // 授权页支持屏幕方向
			.setNavHidden(true)// 导航栏
			.setNavColor(Color.TRANSPARENT)
			.setWebNavColor(Color.BLUE) //授权页点击协议时web页面的导航栏颜色
			.setAuthPageActIn("LoadingActivity", "AKeyLoginActivity")//设置授权页面进入动画
			.setAuthPageActOut("in_activity", "out_activity")//授权页退出动画（当前页面进入动画，授权页面退出动画）
			.setVendorPrivacyPrefix("《")
			.setVendorPrivacySuffix("》")
			.setNavReturnHidden(true) // 授权页不显示返回按键
			.setLogoWidth(64)
			.setLogoHeight(64)
			.setLogoImgPath("ic_launche")
			.setLogoOffsetY(0)
			.setLogoScaleType(ImageView.ScaleType.FIT_CENTER)
			.setSloganText(getString(R.string.app_name)) //标语
			.setSloganOffsetY(72)
			.setSloganTextSize(16)
			.setSloganTextColor(getResources().getColor(R.color.ue_color_29cc96))
			.setNumberSize(40)
			.setNumberColor(getResources().getColor(R.color.ue_color_29cc96))
			.setNumFieldOffsetY(104)
			.setLogBtnHeight(48)
			.setLogBtnText(getString(R.string.liveroom_akey_login))
			.setLogBtnTextColor(getResources().getColor(R.color.white))
			.setLogBtnTextSize(16)
			.setLogBtnMarginLeftAndRight(15) // 免密按钮布局
			.setLogBtnOffsetY_B(76)
			.setLogBtnBackgroundPath("selector_login_bg")
			.setSwitchAccHidden(true)
			.setCheckboxHidden(false)
			.setCheckBoxWidth(12)
			.setCheckBoxHeight(12)
			.setCheckedImgPath("login_selected")
			.setAppPrivacyColor(Color.parseColor("#cccccc"),Color.parseColor("#29cc96"))
			.setPrivacyState(false) // 隐私条款默认未选中
			.setPrivacyTextSize(12)
			.setPrivacyMargin(0)
			.setPrivacyOffsetY_B(44)
			.setPageBackgroundPath("dialog_page_background")
			.create());
}

	private void initDynamicView() {
		// Builds a horizontally centred label 50dp high with a 450dp top margin, created from the
		// application context.
		switchTV = new TextView(getApplicationContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DipUtils.dip2px(this, 50));

		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layoutParams.setMargins(0, DipUtils.dip2px(this, 450), 0, 0);

		switchTV.setText("-----  自定义view  -----");
		switchTV.setTextColor(0xff999999);
		switchTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
		switchTV.setLayoutParams(layoutParams);
	}

	private void requestAkeyToken(String token)
	{
		// userid and p are sent as "-1" at this stage, before any account is chosen; the SDK token
		// is what the server turns into a phone number.
		GetNumberByTokenRq rq = new GetNumberByTokenRq();
		rq.userid = "-1";
		rq.p = "-1";
		rq.deviceid = LocalInformation.getUdid(this);
		rq.imsi = mUtils.getIMSI();
		rq.imei = mUtils.getIMEI();
		rq.token = token;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.deviceid = LocalInformation.getUdid(this);

		HttpRequest.requestGetNumberByToken(rq, new ResponseListener()
		{
			@Override
			public void responseCallback(final boolean isSuccess, final BaseEntity rs, String errmsg)
			{
				// Only a GetNumberByTokenRs reply is handled; a null or other reply, like result
				// "1" without a phone number, ends the flow with no message while the SDK page
				// stays shown.
				if (rs != null && rs instanceof GetNumberByTokenRs)
				{
					final GetNumberByTokenRs numberByTokenRs = (GetNumberByTokenRs) rs;
					if ("0".equals(numberByTokenRs.result))
					{
						// mHandler.post runs the toast and the switch to phone login on the main
						// thread, since the listener touches views.
						mHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								mMyDialog.getToast(AKeyLoginActivity.this, numberByTokenRs.msg);
								mLoginType = LOGIN_BY_PHONE;
								user_login.setText(getString(R.string.liveroom_akey_login_by_phone));
							}
						});

					} else if ("1".equals(numberByTokenRs.result))
					{
						if (numberByTokenRs.key != null)
						{
							if (!TextUtils.isEmpty(numberByTokenRs.key.phonenumber))
							{

								requestAccountByPhone(numberByTokenRs.key.phonenumber, numberByTokenRs.key.sign);

							}
						}
					}
				}
			}
		});
	}

	private void requestAccountByPhone(String phoneNumber, String sign)
	{
		FastloginRq rq = new FastloginRq();
		rq.phonenumber = phoneNumber;
		rq.roomid = "-1";
		rq.sign = sign;
		rq.deviceid = LocalInformation.getUdid(this);
		rq.imsi = mUtils.getIMSI();
		rq.imei = mUtils.getIMEI();
		rq.pbrand = mUtils.getPhoneBaseInfo();
		rq.phoneinfo = UyiPhoneInfo.getPhoneinfo(this);
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.deviceid = LocalInformation.getUdid(this);
		rq.isnotify = CommonData.getNotifyPerssionState(this);
		rq.notifytype = CommonData.getNotifyStateByType(this);
		rq.devicetoken = CommonData.getUmUUID();
		HttpRequest.requestFastLogin(rq, new ResponseListener()
		{
			@Override
			public void responseCallback(boolean isSuccess, final BaseEntity rs, String errmsg)
			{
				// Any non-null reply closes the SDK login page first, so the user returns to this
				// screen whatever the result.
				if (rs != null)
				{
					final FastloginRs fastloginRs = (FastloginRs) rs;
					mAlicomAuthHelper.quitLoginPage();
					if (fastloginRs == null)
					{
						mMyDialog.getToast(AKeyLoginActivity.this,
								getString(R.string.error_reload));
					} else if ("0".equals(fastloginRs.result))
					{
						mMyDialog.getToast(AKeyLoginActivity.this, fastloginRs.msg);
					} else if ("1".equals(fastloginRs.result))
					{
						if (fastloginRs.list != null)
						{
							LoginByPhoneRs mLoginByPhoneRs = new LoginByPhoneRs();
							mLoginByPhoneRs.list = fastloginRs.list;
							// Exactly one account goes straight to validation with etype "8" and
							// that account's p as the password; more than one opens
							// UyiSelectAccountActivity for a choice, and an empty list does
							// nothing more.
							if (fastloginRs.list.size() == 1)
							{
								setUserAccountLoginLogic(mLoginByPhoneRs.list.get(0).userid,
										mLoginByPhoneRs.list.get(0).p, "8",
										null);

								LoginByPhoneRsEntity mLoginByPhoneRsEntity = fastloginRs.list.get(0);
								// A roomid in the reply also queues a retention record of type
								// "4", using "-1" for a missing userid or riches level and always
								// "-1" for the talent level.
								if (mLoginByPhoneRsEntity != null && !TextUtils.isEmpty(mLoginByPhoneRsEntity.roomid))
								{
									RetentionEntity mEntity = new RetentionEntity();
									mEntity.uid = TextUtils.isEmpty(mLoginByPhoneRsEntity.userid) ? "-1" : mLoginByPhoneRsEntity.userid;
									mEntity.rlevel = TextUtils.isEmpty(mLoginByPhoneRsEntity.richeslevel) ? "-1" : mLoginByPhoneRsEntity.richeslevel;
									mEntity.rid = TextUtils.isEmpty(mLoginByPhoneRsEntity.roomid) ? "-1" : mLoginByPhoneRsEntity.roomid;
									mEntity.tlevel = "-1";
									mEntity.type = "4";
									mEntity.isreg = mLoginByPhoneRsEntity.isreg;
									RetentionQueneLogic.getInstance().saveToDB(mEntity);
								}
							}

							if (fastloginRs.list.size() > 1)
							{
								Intent intent = new Intent(mActivity, UyiSelectAccountActivity.class);
								intent.putExtra("accountinfo", mLoginByPhoneRs);
								intent.putExtra("entertype", "3");
								intent.putExtra("roomid", "-1");
								intent.putExtra("talentlevel", "-1");
								// Started through mActivity with request code 100; a choice that
								// ends with result code 100 opens the main page in
								// onActivityResult.
								mActivity.startActivityForResult(intent, 100);
							}
						}
					}
				}
			}
		});
	}
}
