/*
 * Drives a login screen that signs the user in by phone number and SMS code, by account and
 * password, or through a third-party provider. All three paths end in one validate-login HTTP
 * request whose reply comes back to mHandler. The phone and third-party paths first go through
 * callbacks that hand an id and token to setUserAccountLoginLogic. On a successful reply, the
 * fragment either requests user info at once (enter type "2") or first runs RegUserLoginLogic in
 * the background, which sends the login, stores it and then requests user info. The user-info
 * reply saves preferences and local records, then finishes the host activity. The userid,
 * password, mLoginType and mTPLoginId fields carry state between these steps, so they must be
 * filled in before the request that reads them is sent.
 */
package com.ixretix.uevideo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UyiWebPageActivity;
import com.ixretix.uevideo.analysis.AnalysisUtils;
import com.ixretix.uevideo.callback.ThirdPartyLoginCallBack;
import com.ixretix.uevideo.db.entity.AccountManageEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.AccountManageService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.LoginByPhoneLogic;
import com.ixretix.uevideo.function.logic.RqLogic;
import com.ixretix.uevideo.function.logic.ThirdPartyLoginLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.GetUserInfoRq;
import com.ixretix.uevideo.http.entity.GetUserInfoRs;
import com.ixretix.uevideo.http.entity.QQUserInfoRs;
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.http.entity.ValidateLoginRq;
import com.ixretix.uevideo.http.entity.ValidateLoginRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.view.CheckedImageView;
import com.ixretix.uevideo.view.GetSmsCodeView;
import com.snail.antifake.UyiPhoneInfo;

import java.util.concurrent.Executors;

/**
 * 登录
 *  */
public class LoginFragment extends Fragment implements View.OnClickListener{
    /**
     * Values of mLoginType. LOGIN_BY_THIRD is set only by the third-party callback, and the
     * user-info reply records it in last_login_type as LOGIN_BY_PHONE.
     */
    public static final int LOGIN_BY_PHONE = 1;
    public static final int LOGIN_BY_ACCOUNT = 2;
    public static final int LOGIN_BY_THIRD = 3;
    private Activity mActivity;
    private View mRootView;
    private PhoneInformationUtil mUtils;
    /**
     * userid and password hold the credentials last read by checkAccountLogin or checkPhoneLogin,
     * or the openid and token set by setUserAccountLoginLogic. mEnterType defaults to "1" and
     * decides the request's entertype, whether onCreate finishes the activity, and which path runs
     * after validation.
     */
    private String password, userid, mEnterType = "1";
    private TextView reg_article, reg_userpolicy, getsmscode_textview,  topTitle;
    private ImageView login_by_acOrphone_iv;
    private TextView loginbyphone_tip, login_by_acOrphone_tv, login_userid_tv, login_password_tv;
    private EditText userid_edittext, login_password;
    private Button user_login;
    private ScrollView scrollView;
    private CheckedImageView m_checkbox;
    private LinearLayout m_agreement_layout, aqlogin_layout;
    private MyDialog mMyDialog;
    /**
     * tlevel and mRoomId are read from the host activity's intent in init and passed to the
     * third-party logic and to both requests.
     */
    private String tlevel;
    private String mRoomId;
    /**
     * Starts as phone login and can be replaced by a numeric "logintype" argument in onCreate.
     */
    private int mLoginType = LOGIN_BY_PHONE;
    private LoginService mLoginService;
    private ThirdPartyLoginLogic mThirdPartyLoginLogic;
    /**
     * Stored login loaded in onCreate and reloaded after a successful sendLogin. In the non-"2"
     * user-info path, its userid and password are the ones passed to userTransform.
     */
    private LoginEntity mLoginEntity;
    /**
     * mSign keeps "-1" unless a non-empty "sign" argument is given. mTPLoginId holds the
     * third-party openid, or "" otherwise, and is written onto every LoginEntity this fragment
     * saves.
     */
    private String mSign = "-1", mTPLoginId = "";


    /**
     * With this constructor, mEnterType stays "1" and mMyDialog is obtained from
     * MyDialog.getInstance() in onCreate.
     */
    public LoginFragment() {

    }

    /**
     * Both values are kept only in fields, not in the arguments bundle.
     */
    public LoginFragment(String enterType, MyDialog dialog) {
        mEnterType = enterType;
        mMyDialog = dialog;
    }

    /**
     * Loads the stored login and reads the arguments. Views are not available yet, so the login
     * type is applied later by switchLoginType in init.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        if(mMyDialog == null){
            mMyDialog = MyDialog.getInstance();
        }
        mUtils = PhoneInformationUtil.getInstance(mActivity);
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity.getApplicationContext());
        // If a stored login with a non-empty userid exists and the enter type is "1", the host
        // activity is asked to finish. The rest of onCreate still runs.
        if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid) && "1".equals(mEnterType)){
            mActivity.finish();
        }
        mLoginService = new LoginService();
        Bundle bundle = getArguments();
        if(bundle != null){
            String loginstr = bundle.getString("logintype");
            // Only numeric strings are parsed. Any number is accepted, but switchLoginType handles
            // only 1 and 2; for "3" it just clears both fields.
            if(!TextUtils.isEmpty(loginstr) && CommonData.isNumeric(loginstr)){
                mLoginType = Integer.valueOf(loginstr);
            }
            // The "-1" default covers a missing key. A key present with an empty value is rejected
            // by the isEmpty check, so mSign also stays "-1" in that case.
            String sign = bundle.getString("sign", "-1");
            if(!TextUtils.isEmpty(sign)){
                mSign = sign;
            }
        }
    }

    /**
     * init runs before the third-party setup because init reads tlevel and mRoomId from the
     * intent, and the setters below pass them on.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_login, container, false);
        init();
        mThirdPartyLoginLogic = ThirdPartyLoginLogic.getInstance();
        mThirdPartyLoginLogic.setAuthorTalentlevel(tlevel);
        mThirdPartyLoginLogic.setRoomId(mRoomId);
        mThirdPartyLoginLogic.setRegSign(mSign);
        mThirdPartyLoginLogic.handlerThirdPartyLogin(mActivity, mRootView, new ThirdPartyLoginCallBack() {
            @Override
            public void thirdPartyLogin(String openId, String token, QQUserInfoRs qqOpenId) {
                // Setting LOGIN_BY_THIRD here makes the later user-info reply clear both saved
                // login ids. The "6" is passed on as the request's etype.
                mLoginType = LOGIN_BY_THIRD;
                setUserAccountLoginLogic(openId, token, "6", qqOpenId);
            }
        });
        return mRootView;
    }

    /**
     * Binds views and listeners, reads the intent extras, then applies the current login type.
     */
    private void init(){
        Intent intent = getActivity().getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Extras are cast to String, so a non-String value under either key would throw
            // ClassCastException. The keys are used exactly as they stand.
            tlevel = (String) intent.getExtras().get("wealth_leve");
            mRoomId = (String) intent.getExtras().get("room_id");
        }

        // topTitle is looked up in the activity's view tree, not the fragment root, so the host
        // layout must contain R.id.topTitle.
        topTitle = (TextView) mActivity.findViewById(R.id.topTitle);
        // The id comes from another package's R class, so the fragment layout must declare the
        // scroll view with that id.
        scrollView = (ScrollView) mRootView.findViewById(in.srain.cube.R.id.scrollView);
        // Message 1 is queued rather than run inline, so the scroll to the bottom happens on a
        // later pass of the main looper, after this method returns.
        mHandler.sendEmptyMessage(1);
        login_password_tv = (TextView) mRootView.findViewById(R.id.login_password_tv);
        login_userid_tv = (TextView) mRootView.findViewById(R.id.login_userid_tv);
        userid_edittext = (EditText) mRootView.findViewById(R.id.userid_edittext);
        login_password = (EditText) mRootView.findViewById(R.id.login_password);
        reg_article = (TextView) mRootView.findViewById(R.id.reg_article);
        reg_article.setOnClickListener(this);
        reg_userpolicy = (TextView) mRootView.findViewById(R.id.reg_userpolicy);
        reg_userpolicy.setOnClickListener(this);
        getsmscode_textview = (TextView) mRootView.findViewById(R.id.getsmscode_textview); //获取短信
        user_login = (Button) mRootView.findViewById(R.id.user_login);
        user_login.setOnClickListener(this);
        login_by_acOrphone_iv = (ImageView) mRootView.findViewById(R.id.login_by_acOrphone_iv);//切换按钮
        login_by_acOrphone_tv = (TextView) mRootView.findViewById(R.id.login_by_acOrphone_tv);
        loginbyphone_tip = (TextView) mRootView.findViewById(R.id.loginbyphone_tip);
        m_checkbox = (CheckedImageView) mRootView.findViewById(R.id.m_checkbox);
        m_checkbox.setOnClickListener(this);
        // Both watchers call getEditTextInfoLogic on every text change, including the changes
        // switchLoginType makes by code.
        userid_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getEditTextInfoLogic();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        login_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getEditTextInfoLogic();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        m_agreement_layout = (LinearLayout) mRootView.findViewById(R.id.m_agreement_layout);
        aqlogin_layout = (LinearLayout) mRootView.findViewById(R.id.aqlogin_layout);
        aqlogin_layout.setOnClickListener(this);
        // switchLoginType runs last because it clears and may prefill the fields, which fires the
        // watchers once more.
        getEditTextInfoLogic();
        switchLoginType();
    }

    /**
     * 获取登录ID和密码
     */
    private boolean getEditTextInfoLogic() {
        // Returns true when either trimmed field is empty. For example, a userid of "   " trims to
        // "" and counts as empty.
        boolean flag = false;
        String userid = userid_edittext.getText().toString().trim();
        String password = login_password.getText().toString().trim();
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(password)) {
            // 不可点击
            flag = true;
            user_login.setBackgroundResource(R.drawable.selector_login_bg);
        } else {
            // 可点击
            flag = false;
            user_login.setBackgroundResource(R.drawable.selector_login_bg);
        }
        return flag;
    }

    /**
     * Dispatches on the clicked view's id. Only the login button starts network work.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_article:  //用户协议
                Intent protocalintent = new Intent(getActivity(), UyiWebPageActivity.class);
                protocalintent.putExtra("url", ConstantUtil.PAGE_USERPROTOCOL);
                startActivity(protocalintent);
                break;
            case R.id.reg_userpolicy:  //隐私政策
                Intent policyintent = new Intent(getActivity(), UyiWebPageActivity.class);
                policyintent.putExtra("url", ConstantUtil.PAGE_USERPOLICY);
                startActivity(policyintent);
                break;
            case R.id.user_login: //登录
                // Login proceeds only while the agreement box is checked. Otherwise the agreement
                // area shakes and a toast asks the user to check it.
                if (m_checkbox.isChecked()) {
                    setUserLogin();
                } else {
                    playAgreementAnimation();
                    mMyDialog.getToast(mActivity, getString(R.string.system_setting_input_check));
                }


                break;
            case R.id.m_checkbox:
                // Each tap flips the checked state.
                if (m_checkbox.isChecked()) {
                    m_checkbox.setChecked(false);
                } else {
                    m_checkbox.setChecked(true);
                }
                break;
            case R.id.aqlogin_layout: //登录方式切换
                // Any type other than account, including LOGIN_BY_THIRD, switches to account. Only
                // account switches back to phone.
                if (LOGIN_BY_ACCOUNT == mLoginType) {
                    mLoginType = LOGIN_BY_PHONE;
                } else {
                    mLoginType = LOGIN_BY_ACCOUNT;
                }
                switchLoginType();
                break;
            default:
                break;
        }
    }

    //未勾选协议时抖动协议区域
    private void playAgreementAnimation() {
        // Runs the shake animation on the agreement layout as the visual cue for an unchecked
        // agreement box.
        Animation shake = AnimationUtils.loadAnimation(mActivity, R.anim.shake);
        m_agreement_layout.startAnimation(shake);
    }

    //登录方式切换
    private void switchLoginType() {
        // Both fields are cleared first, so text typed in one mode is never submitted in the
        // other.
        userid_edittext.setText("");
        login_password.setText("");
        if (mLoginType == LOGIN_BY_PHONE) {
            login_by_acOrphone_iv.setBackgroundResource(R.drawable.selector_akey_loginbyaccount_bg);
            loginbyphone_tip.setVisibility(View.VISIBLE);
            login_by_acOrphone_tv.setText(getString(R.string.login_res_ueaccount));
            login_password_tv.setText(getString(R.string.system_setting_verificationcode));
            login_userid_tv.setText(getString(R.string.system_setting_phonecode));
            userid_edittext.setHint(R.string.system_setting_input_phonenumber);
            login_password.setHint(R.string.system_setting_input_smscode);
            topTitle.setText(getString(R.string.login_by_phone));
            getsmscode_textview.setVisibility(View.VISIBLE);
            String login_phone_userid = SharePreferenceSave.getInstance(mActivity).getParameterSharePreference("login_phone_userid");
            // The saved phone number is prefilled unless the enter type is "2" or the stored value
            // is empty or the literal string "null".
            if (!"2".equals(mEnterType) && !TextUtils.isEmpty(login_phone_userid) && !"null".equals(login_phone_userid)) {
                userid_edittext.setText(login_phone_userid);
            }
            // In phone mode the code field is numeric and shown in plain text.
            login_password.setInputType(InputType.TYPE_CLASS_NUMBER);
            login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // A new GetSmsCodeView is built on the same root view each time phone mode is shown,
            // with "5" passed as its last argument.
            new GetSmsCodeView(mActivity, mRootView, "5");
        } else if (mLoginType == LOGIN_BY_ACCOUNT) {
            login_by_acOrphone_iv.setBackgroundResource(R.drawable.selector_akey_loginbyphone_bg);
            loginbyphone_tip.setVisibility(View.GONE);
            login_by_acOrphone_tv.setText(getString(R.string.system_setting_phonecode));
            login_password_tv.setText(getString(R.string.reg_res_password));
            login_userid_tv.setText(getString(R.string.login_res_userid));
            userid_edittext.setHint(R.string.login_by_account_notice);
            login_password.setHint(R.string.login_res_insertpassword);
            topTitle.setText(getString(R.string.login_by_account));
            getsmscode_textview.setVisibility(View.GONE);
            String login_userid = SharePreferenceSave.getInstance(mActivity).getParameterSharePreference("login_userid");
            // The saved account id is prefilled under the same conditions as the phone number
            // above.
            if (!"2".equals(mEnterType) && !TextUtils.isEmpty(login_userid) && !"null".equals(login_userid)) {
                userid_edittext.setText(login_userid);
            }
            login_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // In account mode the password is masked by PasswordTransformationMethod.
            login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * 判断是通过什么方式登录
     */
    private void setUserLogin() {
        // Login types other than 1 and 2 do nothing here. Account login goes straight to
        // validation with etype "2"; phone login goes through LoginByPhoneLogic first.
        if (mLoginType == LOGIN_BY_ACCOUNT) {
            if (checkAccountLogin()) {
                validateAccountLoginRq("2");
            }
        } else if (mLoginType == LOGIN_BY_PHONE) {
            if (checkPhoneLogin()) {
                validatePhoneLoginRq();
            }
        }
    }

    /**
     * The trimmed values are stored in the userid and password fields before checking, so the
     * fields change even when the check fails. Only the first failing check shows a toast.
     */
    private boolean checkPhoneLogin() {
        boolean isCheck = false;
        userid = userid_edittext.getText().toString().trim();
        password = login_password.getText().toString().trim();
        if (TextUtils.isEmpty(userid)) {
            mMyDialog.getToast( mActivity, getString(R.string.system_setting_input_phonenumber));
        } else if (TextUtils.isEmpty(password)) {
            mMyDialog.getToast(mActivity, getString(R.string.system_setting_input_smscode));
        } else {
            isCheck = true;
        }
        return isCheck;
    }

    /**
     * mLoginType stays LOGIN_BY_PHONE on this path, so a later user-info reply saves the typed
     * number as login_phone_userid.
     */
    private void validatePhoneLoginRq(){
        new LoginByPhoneLogic(mActivity, userid_edittext, mEnterType, mRoomId, tlevel, mSign, new ThirdPartyLoginCallBack() {
            @Override
            public void thirdPartyLogin(String openId, String token, QQUserInfoRs qqUserInfo) {
                // LoginByPhoneLogic calls back with an id and token, which re-enter validation
                // with etype "7".
                setUserAccountLoginLogic(openId, token,"7", qqUserInfo);
            }
        }).requestLoginByPhone(userid, password, "1");
    }

    /**
     * 检验用户名和密码是否符合规定
     */
    public boolean checkAccountLogin() {
        // The trimmed password must be 6 to 12 characters inclusive. For example, "abc12" (5) is
        // rejected and "abcdef" (6) is accepted. Checks run in order: empty id, empty password,
        // then length.
        boolean isCheck = false;
        userid = userid_edittext.getText().toString().trim();
        password = login_password.getText().toString().trim();
        if (TextUtils.isEmpty(userid)) {
            mMyDialog.getToast(mActivity, getString(R.string.login_by_account_notice));
        } else if (TextUtils.isEmpty(password)) {
            mMyDialog.getToast(mActivity, getString(R.string.login_res_error_password_empty));
        } else if (password.length() < 6 || password.length() > 12) {
            mMyDialog.getToast(mActivity, getString(R.string.reg_check_pwd_exceedlength));
        } else {
            isCheck = true;
        }
        return isCheck;
    }

    /**
     * 账号密码验证
     */
    private void validateAccountLoginRq(String tplogintype) {
        // Message 2 is queued to hide the keyboard and show the progress dialog. The request below
        // is built and sent in the meantime.
        mHandler.sendEmptyMessage(2);
        ValidateLoginRq baseRq = new ValidateLoginRq();
        baseRq.userid = userid;
        // A null or empty room id is sent as "-1".
        baseRq.roomid = TextUtils.isEmpty(mRoomId) ? "-1" : mRoomId;
        baseRq.deviceid = LocalInformation.getUdid(mActivity);
        baseRq.etype = tplogintype;
        // The enter type is mapped as "1"→"3", "2"→"6", "4"→"2", and any other value, including
        // null, →"5".
        if("1".equals(mEnterType)){
            baseRq.entertype = "3";
        }else if("2".equals(mEnterType)){
            baseRq.entertype = "6";
        }else if("4".equals(mEnterType)){
            baseRq.entertype = "2";
        }else{
            baseRq.entertype = "5";
        }
        baseRq.pnames = CommonData.getAllPackageName();
        baseRq.imei = mUtils.getIMEI();
        baseRq.imsi = mUtils.getIMSI();
        baseRq.version = UpdataVersionLogic.mCurrentVersion;
        baseRq.channelID = LocalInformation.getChannelId(mActivity);
        baseRq.password = password;
        baseRq.pbrand = mUtils.getPhoneBaseInfo();
        baseRq.phoneinfo = UyiPhoneInfo.getPhoneinfo(mActivity);
        baseRq.deviceid = LocalInformation.getUdid(mActivity);
        baseRq.isnotify = CommonData.getNotifyPerssionState(mActivity);
        baseRq.notifytype = CommonData.getNotifyStateByType(mActivity);
        baseRq.devicetoken = CommonData.getUmUUID();
        // mUtils is set in onCreate, so this guard matters only if validation runs before
        // onCreate.
        if (mUtils != null) {
            baseRq.conntype = mUtils.getNetworkType();
        }
        // HttpMessage gets mHandler and the action code, so the reply arrives as a message whose
        // what is MSG_VALIDATELOGIN_ACTION.
        new HttpMessage(mHandler, HttpConstantUtil.MSG_VALIDATELOGIN_ACTION, baseRq);
    }

    /**
     * Handles both local UI commands and HTTP replies on the looper this handler is bound to.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        // Returning false lets Handler's own handleMessage run as well.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // what values 1, 2 and 3 are local commands: scroll to the bottom, show progress,
                // close progress. Any other value is treated as an HTTP reply whose Bundle carries
                // isNetWork and a Parcelable "result".
                case 1:
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    break;
                case 2:
                    ((InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(userid_edittext.getWindowToken(), 0);
                     if (!mActivity.isFinishing() && mMyDialog != null) {
                        mMyDialog.getProgressDialog(mActivity, null);
                    }
                    break;
                case 3:
                     if (!mActivity.isFinishing() && mMyDialog != null) {
                        mMyDialog.closeProgressDialog(null);
                    }
                    break;
                default:
                    Bundle data = msg.getData();
                    // When isNetWork is false, the reply gets a network-error toast and the dialog
                    // is closed whatever the action was.
                    boolean isNetWork = data.getBoolean("isNetWork");
                    if (isNetWork) {
                        switch (msg.what) {
                            case HttpConstantUtil.MSG_VALIDATELOGIN_ACTION://登录账号验证
                                ValidateLoginRs baseRs = data.getParcelable("result");
                                // A null reply, result "0", a null key or an empty key.userid all
                                // close the dialog with a toast. result "0" shows the server's
                                // msg; the other cases show a generic failure.
                                if(baseRs == null){
                                    mMyDialog.getToast(mActivity,
                                            getString(R.string.system_setting_res_serverrequestfail));
                                    mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                                }else if ("0".equals(baseRs.result)) {
                                    mMyDialog.getToast(mActivity, baseRs.msg);
                                    mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                                } else if ("1".equals(baseRs.result)) {
                                    if (baseRs.key != null) {
                                        // For a blacklisted user, the reason is shown and a
                                        // separate thread waits 1000 ms before exiting the app, so
                                        // the toast appears first.
                                        if(!TextUtils.isEmpty(baseRs.key.isblack) && "1".equals(baseRs.key.isblack)){
                                            mMyDialog.getToast(mActivity, baseRs.key.isblackdes);
                                            new Thread(){
                                                @Override
                                                public void run() {
                                                    try {
                                                        Thread.sleep(1000);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                    CommonData.exitApp(mActivity);
                                                }
                                            }.start();
                                        }else{
                                            if (!TextUtils.isEmpty(baseRs.key.userid)) {
                                                // The server's userid replaces the entered one for
                                                // every later step. password keeps the entered
                                                // password or the third-party token.
                                                userid = baseRs.key.userid;
                                                // Enter type "2" skips sendLogin and asks for user
                                                // info at once, so the progress dialog stays open
                                                // until that reply. Otherwise, key.type "1" shows
                                                // key.des and stops, and any other type records the
                                                // login for analytics and starts RegUserLoginLogic.
                                                if("2".equals(mEnterType)){
                                                    getUserinfo(userid);
                                                }else{
                                                    if ("1".equals(baseRs.key.type)) {
                                                        mMyDialog.getToast(mActivity, baseRs.key.des);
                                                        mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                                                    } else {
                                                        //登录统计
                                                        new AnalysisUtils(mActivity).getIAnalysisData().login(baseRs.key.userid);
                                                        userAccountLoginLogic();
                                                    }
                                                }
                                            } else {
                                                mMyDialog.getToast(mActivity,
                                                        getString(R.string.system_setting_res_serverrequestfail));
                                                mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                                            }
                                        }
                                    } else {
                                        mMyDialog.getToast(mActivity,
                                                getString(R.string.system_setting_res_serverrequestfail));
                                        mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                                    }
                                }
                                break;
                            case HttpConstantUtil.MSG_GETUSERINFO_ACTION:// 获取用户信息
                                // The dialog is closed before the result is examined, so it closes
                                // for both success and failure.
                                if (!mActivity.isFinishing() && mMyDialog != null) {
                                    mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                                }
                                GetUserInfoRs baseRss = data.getParcelable("result");
                                if (baseRss != null && "1".equals(baseRss.result)) {
                                    // The value saved is the current text of the id field, not the
                                    // server userid. For a third-party login that text is whatever
                                    // is in the field, which is why that branch saves empty
                                    // strings instead.
                                    String loginId = userid_edittext.getText().toString().trim();
                                    String loginPhoneUserId = "";
                                    if(LOGIN_BY_ACCOUNT == mLoginType){
                                        SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("login_userid", loginId);
                                        SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("login_phone_userid", loginPhoneUserId);
                                        SharePreferenceSave.getInstance(mActivity).saveOnlyIntegerParameters("last_login_type", mLoginType);
                                    }else if(LOGIN_BY_PHONE == mLoginType){
                                        SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("login_userid", "");
                                        SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("login_phone_userid", loginId);
                                        SharePreferenceSave.getInstance(mActivity).saveOnlyIntegerParameters("last_login_type", mLoginType);
                                    }else if(LOGIN_BY_THIRD == mLoginType){
                                        SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("login_userid", "");
                                        SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("login_phone_userid", "");
                                        SharePreferenceSave.getInstance(mActivity).saveOnlyIntegerParameters("last_login_type", LOGIN_BY_PHONE);
                                    }
                                    // The flags are read from the servermark of the first list
                                    // entry only, and only when the list is not empty.
                                    // hasopenhuiyuan stores "2" when its mark is set and "1" when
                                    // not, while the other four flags store "1" when set.
                                    if (baseRss.list.size() > 0) {
                                        if (CommonData.getServerMarkStatus(baseRss.list.get(0).servermark, CommonData.KEY_HASOPENHUIYUAN)) {
                                            SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("hasopenhuiyuan", "2");

                                        } else {
                                            SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("hasopenhuiyuan", "1");
                                        }
                                        if (CommonData.getServerMarkStatus(baseRss.list.get(0).servermark, CommonData.KEY_SIGNIN
                                        )) {
                                            SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("signin", "1");
                                        } else {
                                            SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("signin", "2");
                                        }
                                        if (CommonData.getServerMarkStatus(baseRss.list.get(0).servermark, CommonData.KEY_BALLOON
                                        )) {
                                            SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("balloon", "1");
                                        } else {
                                            SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("balloon", "2");
                                        }
                                        if (CommonData.getServerMarkStatus(baseRss.list.get(0).servermark,
                                                CommonData.KEY_PARKING)) {  //免停车劵
                                            SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("parking", "1");
                                        } else {
                                            SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("parking", "2");
                                        }
                                        if (CommonData.getServerMarkStatus(baseRss.list.get(0).servermark,
                                                CommonData.KEY_COLLECT) ) {
                                            SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("collect", "1");
                                        } else {
                                            SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("collect", "2");
                                        }
                                    }

                                    // Enter type "2" adds the account through
                                    // SaveAccountInfoToDBLogic on a new cached thread pool, and
                                    // that task finishes the activity. Otherwise, the stored login
                                    // credentials, refreshed by RegUserLoginLogic, are combined
                                    // with the server profile and saved, and the activity finishes
                                    // here.
                                    if("2".equals(mEnterType)){
                                        SaveAccountInfoToDBLogic saveAccountInfo = new SaveAccountInfoToDBLogic();
                                        saveAccountInfo.executeOnExecutor(Executors.newCachedThreadPool(), baseRss.list.get(0));
                                    }else{
                                        String loginUserId = "", loginPassword = "";
                                        if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)){
                                            loginUserId = mLoginEntity.userid;
                                            loginPassword = mLoginEntity.password;
                                        }
                                        LoginEntity loginEntity = CommonData.getInstance().userTransform(baseRss.list.get(0), loginUserId, loginPassword);
                                        loginEntity.tploginid = mTPLoginId;
                                        mLoginService.saveOrUpdateLoginInfo(loginEntity);
                                        mActivity.finish();
                                    }
                                } else if (baseRss != null && "0".equals(baseRss.result)) {
                                    mMyDialog.getToast(mActivity, baseRss.msg);
                                }
                                break;
                        }
                    } else {
                        mMyDialog.getToast(mActivity, getString(R.string.error_network));
                        mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Adds the logged-in user as a managed account and reports one of three states: "1" added, "0"
     * already present, "2" no entity given.
     */
    class SaveAccountInfoToDBLogic extends AsyncTask<UserInfoRsEntity, Void, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        /**
         * "0" and "1" both finish the activity after their toast. "2" or an empty result shows a
         * network error and keeps the screen open.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mMyDialog.closeProgressDialog("CLOSE_DIALOG");
            if (!TextUtils.isEmpty(result)) {
                if ("0".equals(result)) {
                    mMyDialog.getToast(mActivity, mActivity.getString(R.string.userinfo_res_areadyaddaccount));
                    mActivity.finish();
                } else if ("1".equals(result)) {
                    mMyDialog.getToast(mActivity, mActivity.getString(R.string.userinfo_res_addsuccess));
                    mActivity.finish();
                } else if ("2".equals(result)) {
                    mMyDialog.getToast(mActivity, mActivity.getString(R.string.error_network));
                }
            } else {
                mMyDialog.getToast(mActivity, mActivity.getString(R.string.error_network));
            }
        }


        /**
         * Reads the fragment's userid, password and mTPLoginId from the background thread; they
         * hold the values set before the request.
         */
        @Override
        protected String doInBackground(UserInfoRsEntity... params) {
            String state = "";
            AccountManageService accountManageService = new AccountManageService();
            UserInfoRsEntity userInfoRsEntity = params[0];
            if (userInfoRsEntity != null) {
                AccountManageEntity avatarAccountManageEntity = null;
                // With an empty userid the lookup is skipped, so the entity is treated as a new
                // account.
                if (!TextUtils.isEmpty(userInfoRsEntity.userid)) {
                    avatarAccountManageEntity = accountManageService.getAccountManageEntity(userInfoRsEntity.userid);
                }
                if (avatarAccountManageEntity == null) {
                    // Every stored login is deleted before the new one is saved, so only this
                    // account remains as the current login.
                    mLoginService.deleteAll();
                    LoginEntity loginEntity = CommonData.getInstance().userTransform(userInfoRsEntity, userid, password);
                    loginEntity.tploginid = mTPLoginId;
                    mLoginService.saveOrUpdateLoginInfo(loginEntity);
                    accountManageService.saveOrUpdateLoginInfo(setDefaultAccount(userInfoRsEntity));
                    // The login is sent directly here, without the five-second retry that
                    // RegUserLoginLogic adds.
                    RqLogic.getInstance().sendLogin(mActivity.getApplicationContext(), userid, password);

                    state = "1";
                } else {
                    state = "0";
                }
            } else {
                state = "2";
            }
            return state;
        }

    }


    /**
     * An empty userid sends nothing, so no reply arrives and the progress dialog is not closed by
     * this path.
     */
    private void getUserinfo(String userid) {
        if (!TextUtils.isEmpty(userid)) {
            GetUserInfoRq baseRq = new GetUserInfoRq();
            baseRq.userid = userid;
            baseRq.friendid = "-1";
            baseRq.type = "1";
            baseRq.version = UpdataVersionLogic.mCurrentVersion;
            baseRq.channelID = LocalInformation.getChannelId(mActivity);
            baseRq.deviceid = LocalInformation.getUdid(mActivity);
            // The reply reaches mHandler with what set to MSG_GETUSERINFO_ACTION.
            new HttpMessage(mHandler, HttpConstantUtil.MSG_GETUSERINFO_ACTION, baseRq);
        }
    }

    //发送登录请求
    private void userAccountLoginLogic() {
        // Copies the current userid and password into a new entity, so later changes to the fields
        // do not affect this login. The task runs on AsyncTask's default executor.
        LoginEntity loginEntity = new LoginEntity();
        loginEntity.userid = userid;
        loginEntity.password = password;
        RegUserLoginLogic loginlogic = new RegUserLoginLogic();
        loginlogic.execute(loginEntity);
    }

    /**
     * Sends the login in the background, retrying once, and on success saves it and requests user
     * info.
     */
    class RegUserLoginLogic extends AsyncTask<LoginEntity, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Any result other than login_ok is shown as the toast text itself, and the progress
         * dialog is closed.
         */
        @Override
        protected void onPostExecute(String result) {
            if (result != "login_ok") {
                if (result.equals("login_fail")) {

                }
                mMyDialog.getToast(mActivity, result);
                mMyDialog.closeProgressDialog("CLOSE_DIALOG");
            }
            super.onPostExecute(result);
        }

        /**
         * The task's entity is always the one built in userAccountLoginLogic.
         */
        @Override
        protected String doInBackground(LoginEntity... params) {
            LoginEntity loginEntity = params[0];
            if (loginEntity != null) {
                String loginResult = RqLogic.getInstance().sendLogin(mActivity.getApplicationContext(), loginEntity.userid, loginEntity.password);
                // If the first result differs from the "login_ok" literal, the thread waits 5 *
                // 1000 ms = 5 s and tries once more. Only a retry that equals "login_ok" saves the
                // login and requests user info; the retry's result string is returned either way.
                if (loginResult != "login_ok") {
                    try {
                        Thread.sleep(5 * 1000l);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    loginResult = RqLogic.getInstance().sendLogin(mActivity.getApplicationContext(), loginEntity.userid, loginEntity.password);
                    if ("login_ok".equals(loginResult)) {
                        mLoginService.saveOrUpdateLoginInfo(loginEntity);
                        mLoginEntity = DB_CommonData.getLoginInfo(mActivity.getApplicationContext());
                        getUserinfo(loginEntity.userid);
                    }
                    return loginResult;
                } else {
                    // First-try success: the login is saved, mLoginEntity is reloaded so the
                    // user-info reply can use these credentials, and user info is requested.
                    mLoginService.saveOrUpdateLoginInfo(loginEntity);
                    mLoginEntity = DB_CommonData.getLoginInfo(mActivity.getApplicationContext());
                    getUserinfo(loginEntity.userid);
                    return loginResult;
                }
            }
            return null;
        }
    }

    /**
     * Shared entry for the third-party and phone callbacks. The openid becomes userid and the
     * token becomes password before the same validation request is built with the given etype.
     */
    public void setUserAccountLoginLogic(String openid, String token, String tplogintype, QQUserInfoRs qqOpenId) {
        userid = openid;
        password = token;
        // The provider's own openid from QQUserInfoRs is kept separately in mTPLoginId. Without
        // that object, mTPLoginId is reset to "".
        if(qqOpenId != null){
            mTPLoginId = qqOpenId.openid;
        }else{
            mTPLoginId = "";
        }
        validateAccountLoginRq(tplogintype);
    }

    /**
     * 账号管理默认设置账号为登录账号
     */
    private AccountManageEntity setDefaultAccount(UserInfoRsEntity userInfoRsEntity) {
        // The credentials come from the fragment's userid and password fields; profile fields come
        // from the server entity. islogin is set to "0", and medalmark is taken from allmedalmark.
        AccountManageEntity accountManageEntity = new AccountManageEntity();
        accountManageEntity.userid = userid;
        accountManageEntity.password = password;
        accountManageEntity.username = userInfoRsEntity.username;
        accountManageEntity.talentlevel = userInfoRsEntity.talentlevel;
        accountManageEntity.richeslevel = userInfoRsEntity.richeslevel;
        accountManageEntity.role = userInfoRsEntity.role;
        accountManageEntity.headiconurl = userInfoRsEntity.headiconurl;
        accountManageEntity.groupid = userInfoRsEntity.groupid;
        accountManageEntity.aglevel = userInfoRsEntity.aglevel;
        accountManageEntity.agname = userInfoRsEntity.agname;
        accountManageEntity.agtype = userInfoRsEntity.agtype;
        accountManageEntity.agshortname = userInfoRsEntity.agshortname;
        accountManageEntity.agvaluelevel = userInfoRsEntity.agvaluelevel;
        accountManageEntity.shinelevel = userInfoRsEntity.shinelevel;
        accountManageEntity.pagratio = userInfoRsEntity.pagratio;
        accountManageEntity.pagupneed = userInfoRsEntity.pagupneed;
        accountManageEntity.prettycode = userInfoRsEntity.prettycode;
        accountManageEntity.leveltype = userInfoRsEntity.leveltype;
        accountManageEntity.sociatyid = userInfoRsEntity.sociatyid;
        accountManageEntity.sociatyshortname = userInfoRsEntity.sociatyshortname;
        accountManageEntity.sociatyvaluelevel = userInfoRsEntity.sociatyvaluelevel;
        accountManageEntity.sociatylevel = userInfoRsEntity.sociatylevel;
        accountManageEntity.islogin = "0";
        accountManageEntity.medalmark = userInfoRsEntity.allmedalmark;
        return accountManageEntity;
    }


    /**
     * Returns the trimmed text of the id field, or "" before onCreateView has bound it.
     */
    public String getPhoneStr() {
        String str = "";
        if (userid_edittext != null) {
            str = userid_edittext.getText().toString().trim();
        }
        return str;
    }

}
