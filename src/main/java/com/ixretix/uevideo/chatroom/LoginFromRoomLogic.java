/*
 * Runs the login flows started from inside a room for an Activity. A page built by
 * SpecialDialogLogic calls login(), which chooses one of four routes by sub-type: one-key, phone
 * plus SMS code, account and password, or third-party. Every route ends by putting a userid and
 * password into the shared fields and posting a validate request through HttpMessage to mHandler.
 * handleMessage then fetches the user's info, saves the local login keys and a LoginEntity, and
 * reports the stored entity to the ILoginResult listener. mLoginType, userid, password, phoneNum
 * and mTPLoginId are written by whichever route runs and read when the user info arrives, so a
 * later attempt overwrites an earlier one.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UyiSelectAccountActivity;
import com.ixretix.uevideo.analysis.AnalysisUtils;
import com.ixretix.uevideo.callback.ThirdPartyLoginCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.entity.RetentionEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.LoginByPhoneLogic;
import com.ixretix.uevideo.function.logic.RetentionQueneLogic;
import com.ixretix.uevideo.function.logic.SpecialDialogLogic;
import com.ixretix.uevideo.function.logic.ThirdPartyLoginLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.FastloginRq;
import com.ixretix.uevideo.http.entity.FastloginRs;
import com.ixretix.uevideo.http.entity.GetDialogInfoEntity;
import com.ixretix.uevideo.http.entity.GetNumberByTokenRq;
import com.ixretix.uevideo.http.entity.GetNumberByTokenRs;
import com.ixretix.uevideo.http.entity.GetUserInfoRq;
import com.ixretix.uevideo.http.entity.GetUserInfoRs;
import com.ixretix.uevideo.http.entity.LoginByPhoneRs;
import com.ixretix.uevideo.http.entity.LoginByPhoneRsEntity;
import com.ixretix.uevideo.http.entity.QQUserInfoRs;
import com.ixretix.uevideo.http.entity.ValidateLoginRq;
import com.ixretix.uevideo.http.entity.ValidateLoginRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.snail.antifake.UyiPhoneInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is both the H5 login callback handed to SpecialDialogLogic and the Handler.Callback of
 * its own mHandler. new Handler(this) binds to the Looper of the constructing thread, so the
 * constructor must run on a thread that has one, normally the UI thread, and every HTTP reply is
 * handled there.
 */
public class LoginFromRoomLogic implements UyiLiveInterface.IH5LoginFromRoom, Handler.Callback{
    private Activity mActivity;
    private SpecialDialogLogic mLoginSpecialDialog;
    /**
     * Stays null until initLoginPageInfo runs; isShowH5LoginPage reports only whether it has been
     * set.
     */
    private GetDialogInfoEntity getDialogInfoEntity;
    private PhoneInformationUtil mUtils;
    private Handler mHandler;
    private LoginService mLoginService;
    private MyDialog mMyDialog;
    private ThirdPartyLoginLogic mThirdPartyLoginLogic;
    /**
     * When null, a successful login is still saved to the database but nobody is told.
     */
    private UyiLiveInterface.ILoginResult mILoginResult;

    private String mRoomId;
    private String mtlevel;
    /**
     * Only the third-party callback writes it, and handleMessage copies it into
     * LoginEntity.tploginid. Other routes keep whatever value it already holds.
     */
    private String mTPLoginId = "";  //第三方登录openid
    /**
     * Handed to ThirdPartyLoginLogic at construction and to LoginByPhoneLogic per call. login()
     * overwrites it with the sign the page passes in.
     */
    private String mSign = "-1";
    /**
     * Never reassigned here, so validateAccountLoginRq always maps it to entertype "2". The same
     * value goes to LoginByPhoneLogic and to the account chooser.
     */
    private String mEnterType = "4";
    private String phoneNum;
    private String mSmscode;
    /**
     * handleMessage reads this when user info arrives to choose which preference keys to write, so
     * each route must set it before it validates.
     */
    private int mLoginType = LOGIN_BY_PHONE; // 1.手机登录 2.账号登录 3.第三方登录
    private String userid;
    private String password;

    /**
     * These values are also written as "last_login_type" in preferences, except that a third-party
     * login is stored as 1.
     */
    public static final int LOGIN_BY_PHONE = 1;
    public static final int LOGIN_BY_ACCOUNT = 2;
    public static final int LOGIN_BY_THIRD = 3;

    /**
     * Gives the third-party logic the room, talent level and current sign, then registers the
     * callback that turns a finished third-party login into a validate request. initAkeyLogin runs
     * last, so mAlicomAuthHelper exists before akeyLogin or checkAkeyAvailable can be called.
     */
    public LoginFromRoomLogic(final Activity activity, final String mRoomId, final String tlevel) {
        this.mActivity = activity;
        this.mRoomId = mRoomId;
        this.mtlevel = tlevel;
        mUtils = PhoneInformationUtil.getInstance(mActivity);
        mMyDialog = MyDialog.getInstance();
        mHandler = new Handler(this);
        mLoginService = new LoginService();
        mThirdPartyLoginLogic = ThirdPartyLoginLogic.getInstance();
        mThirdPartyLoginLogic.setAuthorTalentlevel(tlevel);
        mThirdPartyLoginLogic.setRoomId(mRoomId);
        mThirdPartyLoginLogic.setRegSign(mSign);
        mThirdPartyLoginLogic.initData(mActivity, new ThirdPartyLoginCallBack() {
            @Override
            public void thirdPartyLogin(String userid, String passwd, QQUserInfoRs qqUserInfoRs) {
                Log.i("denglu","第三方登录情况");
                // Set before validating so the user-info step later saves third-party keys rather
                // than those of an earlier route.
                mLoginType = LOGIN_BY_THIRD;
                LoginFromRoomLogic.this.userid = userid;
                LoginFromRoomLogic.this.password = passwd;
                // A null user-info object clears the openid, so an id from an earlier third-party
                // login is not written into the new LoginEntity.
                if(qqUserInfoRs != null){
                    mTPLoginId = qqUserInfoRs.openid;
                }else{
                    mTPLoginId = "";
                }
                validateAccountLoginRq("6");

            }
        });
        initAkeyLogin();
    }

    /**
     * Hands this object to the dialog as its H5 callback, so the page's buttons reach login().
     * Call this before showLoginPage or closeLoginPage; until then both do nothing.
     */
    public void initLoginPageInfo(GetDialogInfoEntity entity){
        getDialogInfoEntity = entity;
        mLoginSpecialDialog = new SpecialDialogLogic(mActivity, entity).setIH5BaseCallBAck(this);
    }

    public boolean isShowH5LoginPage(){
        if(getDialogInfoEntity != null){
           return true;
        }
        return false;
    }

    public void showLoginPage() {
        if(mLoginSpecialDialog != null){
            mLoginSpecialDialog.handlerDialogLogic();
        }
    }

    public void closeLoginPage() {
        if(mLoginSpecialDialog != null){
            mLoginSpecialDialog.closeDialog();
        }
    }

    public void setILogicResult(UyiLiveInterface.ILoginResult ILoginResult) {
        this.mILoginResult = ILoginResult;
    }

    /**
     * The credentials are stored before checking because checkAccountLogin reads the fields. A
     * rejected entry only shows a toast, and the rejected values stay in userid and password.
     */
    public void accountLogin(String account, String pass) {
        userid = account;
        password = pass;
        if (checkAccountLogin()) {
            // The login type changes only after the input passes the checks, so a rejected attempt
            // does not alter what handleMessage will save.
            mLoginType = LOGIN_BY_ACCOUNT;
            validateAccountLoginRq("2");
        }
    }

    /**
     * phoneNum is kept because handleMessage saves it under "login_phone_userid" once the phone
     * route succeeds.
     */
    public void phoneLogin(String phone, String smscode) {
        phoneNum = phone;
        mSmscode = smscode;
        if (checkPhoneLogin()) {
            mLoginType = LOGIN_BY_PHONE;
            // LoginByPhoneLogic does the SMS login and returns the resolved userid and password
            // through this callback. The validate request is then tagged "7".
            new LoginByPhoneLogic(mActivity, null, mEnterType, mRoomId, mtlevel, mSign, new ThirdPartyLoginCallBack() {
                @Override
                public void thirdPartyLogin(String userid, String password, QQUserInfoRs qqUserInfoRs) {
                    LoginFromRoomLogic.this.userid = userid;
                    LoginFromRoomLogic.this.password = password;
                    validateAccountLoginRq("7");
                }
            }).requestLoginByPhone(phoneNum, mSmscode, "1");
        }
    }

    /**
     * Makes a throwaway View carrying the requested id so ThirdPartyLoginLogic.onClick can pick
     * the platform as it would for a real tap. An id that matches none of the three leaves the
     * View with no id.
     */
    public void thirdLogic(int viewId){
        if (mThirdPartyLoginLogic != null) {
            View v = new View(mActivity);

            if(R.id.qqlogin_layout == viewId){
                v.setId(R.id.qqlogin_layout);
            }else if(R.id.weixinlogin_layout == viewId){
                v.setId(R.id.weixinlogin_layout);
            }else if(R.id.sinaweibologin_layout == viewId){
                v.setId(R.id.sinaweibologin_layout);
            }
            mThirdPartyLoginLogic.onClick(v);
        }
    }

    /**
     * The auth page is configured again on every call, then a token is requested with a 5000 ms
     * timeout. The outcome arrives in mTokenListener.
     */
    public void akeyLogin() {
        if (mAlicomAuthHelper != null) {
            configLoginTokenPortDialog();
            mAlicomAuthHelper.getLoginToken(mActivity, 5000);
        }
    }

    private PhoneNumberAuthHelper mAlicomAuthHelper;
    private TokenResultListener mTokenListener;

    /**
     * The SDK may call these listener methods off the main thread. Both post their work through
     * runOnUiThread because they touch dialogs and toasts.
     */
    private void initAkeyLogin(){
        mTokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String ret) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If parsing fails, tokenRet stays null, so no exchange is requested but
                        // the progress dialog is still cancelled.
                        TokenRet tokenRet = null;
                        try {
                            tokenRet = new Gson().fromJson(ret, TokenRet.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only a reply with code "600000" leads to the token exchange. Any other
                        // code just closes the progress dialog.
                        if (tokenRet != null && "600000".equals(tokenRet.getCode())) {
                            final String token = tokenRet.getToken();
                            requestAkeyToken(token);
                        }
                        mMyDialog.cancelProgressDialog();
                    }
                });
            }

            @Override
            public void onTokenFailed(final String ret) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A reply without "msg" shows an empty toast. Malformed JSON skips the
                            // toast, but the progress dialog and the SDK loading view are still
                            // closed.
                            JSONObject object = new JSONObject(ret);
                            String msg = "";
                            if(object.has("msg")){
                                msg = object.getString("msg");
                            }

                            mMyDialog.getToast(mActivity, msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mMyDialog.cancelProgressDialog();
                        mAlicomAuthHelper.hideLoginLoading();
                    }
                });
            }
        };

        // The SDK key comes from local preferences and defaults to an empty string when none is
        // stored.
        String sdkInfo = LocalInformation.getSP(mActivity,"local_baseinfo","key_akey","");
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(mActivity, mTokenListener);
        mAlicomAuthHelper.setAuthSDKInfo(sdkInfo);
        mAlicomAuthHelper.setAuthListener(mTokenListener);
    }

    /**
     * Returns false when the helper was never created; otherwise it returns the helper's own
     * environment check.
     */
    public boolean checkAkeyAvailable(){
        boolean flag = false;
        if(mAlicomAuthHelper != null){
            flag = mAlicomAuthHelper.checkEnvAvailable();
        }
        return flag;
    }

    /**
     * Builds the validate request from the current userid and password, so callers must set those
     * first. etype names the route: "2" account, "6" third-party, "7" phone plus SMS, "8" one-key
     * with a single account.
     */
    private void validateAccountLoginRq(String etype) {
        ValidateLoginRq validate = new ValidateLoginRq();
        validate.userid = userid;
        // A null or empty room id is sent as "-1".
        validate.roomid = TextUtils.isEmpty(mRoomId) ? "-1" : mRoomId;
        validate.deviceid = LocalInformation.getUdid(mActivity);
        validate.etype = etype;
        // The client enter type is translated into the server's code; for example "4" becomes "2",
        // and any unlisted value becomes "5".
        if ("1".equals(mEnterType)) {
            validate.entertype = "3";
        } else if ("2".equals(mEnterType)) {
            validate.entertype = "6";
        } else if ("4".equals(mEnterType)) {
            validate.entertype = "2";
        } else {
            validate.entertype = "5";
        }
        validate.pnames = CommonData.getAllPackageName();
        validate.imei = mUtils.getIMEI();
        validate.imsi = mUtils.getIMSI();
        validate.version = UpdataVersionLogic.mCurrentVersion;
        validate.channelID = LocalInformation.getChannelId(mActivity);
        validate.password = password;
        validate.pbrand = mUtils.getPhoneBaseInfo();
        validate.phoneinfo = UyiPhoneInfo.getPhoneinfo(mActivity);
        validate.deviceid = LocalInformation.getUdid(mActivity);
        validate.isnotify = CommonData.getNotifyPerssionState(mActivity); //通知权限状态，是否打开通知权限
        validate.notifytype = CommonData.getNotifyStateByType(mActivity); //获取通知栏分类状态，通知类型开关
        validate.devicetoken = CommonData.getUmUUID();
        if(mUtils != null){
            validate.conntype = mUtils.getNetworkType();
        }
        // The reply comes back through mHandler to handleMessage with what set to
        // MSG_VALIDATELOGIN_ACTION.
        new HttpMessage(mHandler, HttpConstantUtil.MSG_VALIDATELOGIN_ACTION, validate);
    }

    /**
     * The checks run in order (empty user id, empty password, then length) and the first failure
     * shows its toast. The length is allowed from 6 to 12 characters inclusive, so "12345" is
     * rejected, "123456" passes and a 13-character password is rejected.
     */
    public boolean checkAccountLogin() {

        if (TextUtils.isEmpty(userid)) {
            mMyDialog.getToast(mActivity, mActivity.getString(R.string.login_by_account_notice));
            return false;
        } else if (TextUtils.isEmpty(password)) {
            mMyDialog.getToast(mActivity, mActivity.getString(R.string.login_res_error_password_empty));
            return false;
        } else {
            if (password.length() < 6 || password.length() > 12) {
                mMyDialog.getToast(mActivity, mActivity.getString(R.string.reg_check_pwd_exceedlength));
                return false;
            }
            return true;
        }

    }

    /**
     * Only checks that both fields are non-empty; neither the number nor the code format is
     * checked.
     */
    private boolean checkPhoneLogin() {

        if (TextUtils.isEmpty(phoneNum)) {
            mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_input_phonenumber));
            return false;
        } else if (TextUtils.isEmpty(mSmscode)) {
            mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_input_smscode));
            return false;
        } else {
            return true;
        }


    }

    /**
     * An empty id sends nothing, so the login quietly stops and no result is reported. The reply
     * is handled under MSG_GETUSERINFO_ACTION.
     */
    private void getUserinfo(String userID) {
        if (!TextUtils.isEmpty(userID)) {
            GetUserInfoRq userInfo = new GetUserInfoRq();
            userInfo.userid = userID;
            userInfo.friendid = "-1";
            userInfo.type = "1";
            userInfo.version = UpdataVersionLogic.mCurrentVersion;
            userInfo.channelID = LocalInformation.getChannelId(mActivity);
            userInfo.deviceid = LocalInformation.getUdid(mActivity);
            new HttpMessage(mHandler, HttpConstantUtil.MSG_GETUSERINFO_ACTION, userInfo);
        }
    }

    private TextView switchTV;
    /**
     * Earlier XML and view configs are removed first, so repeated akeyLogin calls replace the
     * custom layout instead of stacking copies.
     */
    private void configLoginTokenPortDialog() {
        initDynamicView();
        mAlicomAuthHelper.removeAuthRegisterXmlConfig();
        mAlicomAuthHelper.removeAuthRegisterViewConfig();
        // Keeps the raw value 3 only on API level 26 and uses sensor portrait on every other
        // level.
        int sreenOrientation = 3;
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            sreenOrientation = 3; //适配8.0横竖屏切换
        } else {
            sreenOrientation =  ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }

        // The dialog is 64 dp narrower than the screen. With usual density scaling, a 1080 px
        // screen at density 3 gives 1080 - 192 = 888 px, about 296 dp.
        int screenWidth = mUtils.getScreenW();
        int dialogWidth = screenWidth - DipUtils.dip2px(mActivity,64);
        int dialogWidthDP = DipUtils.px2dip(mActivity,dialogWidth);
        // Adds a custom bar layout whose close button leaves the SDK login page.
        mAlicomAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.dialog_akey_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAlicomAuthHelper.quitLoginPage();
                            }
                        });
                    }
                }).build());

        // A fixed-height dialog that is not pinned to the bottom. Logo, button background,
        // checkbox and page background are passed by resource name rather than by id.
        mAlicomAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setDialogWidth(dialogWidthDP)
                .setDialogHeight(372)
                .setDialogBottom(false)
                .setScreenOrientation(sreenOrientation)
                .setNavHidden(true)  //授权页导航栏（状态栏）隐藏
                .setNavColor(0x00000000)
                .setWebNavColor(0xff0000ff)
                .setAuthPageActIn("LoadingActivity", "AKeyLoginActivity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setNavReturnHidden(true) //授权页导航栏（状态栏）返回按钮隐藏
                .setLogoWidth(64)
                .setLogoHeight(64)
                .setLogoImgPath("ic_launche")
                .setLogoOffsetY(0)
                .setLogoScaleType(ImageView.ScaleType.FIT_CENTER) //设置logo 的 ScaleType
                .setSloganText(mActivity.getString(R.string.app_name))
                .setSloganOffsetY(72)
                .setSloganTextSize(16)
                .setSloganTextColor(mActivity.getResources().getColor(R.color.ue_color_29cc96))
                .setNumberSize(40)   //设置手机号字号
                .setNumberColor(mActivity.getResources().getColor(R.color.ue_color_29cc96))
                .setNumFieldOffsetY(104)
                .setLogBtnHeight(48)
                .setLogBtnText(mActivity.getString(R.string.liveroom_akey_login))
                .setLogBtnTextColor(mActivity.getResources().getColor(R.color.white))
                .setLogBtnTextSize(16)
                .setLogBtnMarginLeftAndRight(15)
                .setLogBtnOffsetY_B(76) //底部偏移
                .setLogBtnBackgroundPath("selector_login_bg")
                .setSwitchAccHidden(true)
                .setCheckboxHidden(false)
                .setCheckBoxWidth(12)
                .setCheckBoxHeight(12)
                .setCheckedImgPath("login_selected")
                .setAppPrivacyColor(Color.parseColor("#cccccc"),Color.parseColor("#29cc96"))
                .setPrivacyState(true)
                .setPrivacyTextSize(12)
                .setPrivacyMargin(0) //协议边框的左右边距
                .setPrivacyOffsetY_B(44)
                .setPageBackgroundPath("dialog_page_background")
                .create()
        );
    }

    /**
     * Builds a centred TextView, 50 dp tall, with a 450 dp top margin, and keeps it in switchTV.
     */
    private void initDynamicView() {
        switchTV = new TextView(mActivity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DipUtils.dip2px(mActivity,50));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.setMargins(0, DipUtils.dip2px(mActivity,450), 0, 0);
        switchTV.setText("-----  自定义view  -----");
        switchTV.setTextColor(0xff999999);
        switchTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f);
        switchTV.setLayoutParams(layoutParams);
    }

    /**
     * userid and p are "-1" because no user is known yet. Only result "1" with a non-empty phone
     * number leads on to fast login; any other reply ends silently and leaves the auth page open.
     */
    private void requestAkeyToken(String token){
        GetNumberByTokenRq rq = new GetNumberByTokenRq();
        rq.userid = "-1";
        rq.p = "-1";
        rq.deviceid = LocalInformation.getUdid(mActivity);
        rq.imsi = mUtils.getIMSI();
        rq.imei = mUtils.getIMEI();
        rq.token = token;
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(mActivity);
        rq.deviceid = LocalInformation.getUdid(mActivity);
        HttpRequest.requestGetNumberByToken(rq, new ResponseListener() {
            @Override
            public void responseCallback(boolean onResponse, BaseEntity baseEntity, String url) {
                // The instanceof test also rules out a null entity.
                if(baseEntity != null && baseEntity instanceof GetNumberByTokenRs){
                    GetNumberByTokenRs rs = (GetNumberByTokenRs)baseEntity;
                    if("1".equals(rs.result)){ //成功
                        if(rs.key != null && !TextUtils.isEmpty(rs.key.phonenumber)){
                            requestAccountByPhone(rs.key.phonenumber,rs.key.sign);
                        }
                        return;
                    }
                }
            }
        });
    }

    /**
     * Uses the phone number and sign returned by the token exchange to ask for the accounts bound
     * to that number, with no room ("-1").
     */
    private void requestAccountByPhone(String phonenumber, String sign) {
        FastloginRq rq = new FastloginRq();
        rq.phonenumber = phonenumber;
        rq.roomid = "-1";
        rq.sign = sign;
        rq.deviceid = LocalInformation.getUdid(mActivity);
        rq.imsi = mUtils.getIMSI();
        rq.imei = mUtils.getIMEI();
        rq.pbrand = mUtils.getPhoneBaseInfo();
        rq.phoneinfo = UyiPhoneInfo.getPhoneinfo(mActivity);
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(mActivity);
        rq.deviceid = LocalInformation.getUdid(mActivity);
        rq.isnotify = CommonData.getNotifyPerssionState(mActivity); //通知权限状态，是否打开通知权限
        rq.notifytype = CommonData.getNotifyStateByType(mActivity); //获取通知栏分类状态，通知类型开关
        rq.devicetoken = CommonData.getUmUUID();

        HttpRequest.requestFastLogin(rq, new ResponseListener() {
            @Override
            public void responseCallback(boolean onResponse, BaseEntity baseEntity, String url) {
                // A null reply does nothing at all, so the SDK page stays open.
                if(baseEntity != null) {
                    FastloginRs rs = (FastloginRs) baseEntity;
                    // The SDK page is closed before the result is checked, so it closes on a
                    // failure message too.
                    mAlicomAuthHelper.quitLoginPage();
                    if (rs == null) {
                        mMyDialog.getToast(mActivity, mActivity.getString(R.string.error_reload));

                    } else if ("0".equals(rs.result)) {
                        mMyDialog.getToast(mActivity, rs.msg);
                        return;
                    } else if ("1".equals(rs.result)) {
                        // One account is validated directly with etype "8". Several accounts open
                        // UyiSelectAccountActivity with request code 100, so the choice returns to
                        // mActivity's onActivityResult. An empty list does neither.
                        if (rs.list != null) {
                            LoginByPhoneRs infoRs = new LoginByPhoneRs();
                            infoRs.list = rs.list;
                            if (rs.list.size() == 1) {
                                userid = infoRs.list.get(0).userid;
                                password = infoRs.list.get(0).p;
                                mLoginType = LOGIN_BY_PHONE;
                                validateAccountLoginRq("8");
                                LoginByPhoneRsEntity info = rs.list.get(0);
                                if (info != null && !TextUtils.isEmpty(info.roomid)) {
                                    RetentionEntity entity = new RetentionEntity();
                                    // Each empty field falls back to "-1". The record is queued
                                    // only when the account has a room id.
                                    entity.uid = !TextUtils.isEmpty(info.userid) ? info.userid : "-1";
                                    entity.rlevel = !TextUtils.isEmpty(info.richeslevel) ? info.richeslevel : "-1";
                                    entity.rid = !TextUtils.isEmpty(info.roomid) ? info.roomid : "-1";
                                    entity.tlevel = "-1";
                                    entity.type = "4";
                                    entity.isreg = info.isreg;
                                    RetentionQueneLogic.getInstance().saveToDB(entity);
                                }
                            }

                            if (rs.list.size() > 1) { //选择账号
                                Intent intenta = new Intent(mActivity, UyiSelectAccountActivity.class);
                                intenta.putExtra("accountinfo", infoRs);
                                intenta.putExtra("entertype", mEnterType);
                                intenta.putExtra("roomid", mRoomId);
                                intenta.putExtra("talentlevel", mtlevel);
                                mActivity.startActivityForResult(intenta, 100);

                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Receives the replies to the requests posted through HttpMessage on mHandler:
     * MSG_VALIDATELOGIN_ACTION answers validateAccountLoginRq and MSG_GETUSERINFO_ACTION answers
     * getUserinfo. Replies whose "isNetWork" flag is false are ignored. The method always returns
     * false, so the message is never marked as consumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean isNetWork = msg.getData().getBoolean("isNetWork");
        if (isNetWork) {
            switch (msg.what) {
                case HttpConstantUtil.MSG_VALIDATELOGIN_ACTION:
                    ValidateLoginRs validateRs = msg.getData().getParcelable(
                            "result");
                    // A missing parcel shows the generic server-failure toast and nothing else
                    // happens.
                    if (validateRs == null) {
                        mMyDialog.getToast(mActivity,
                                mActivity.getString(R.string.system_setting_res_serverrequestfail));
                    } else {
                        if ("0".equals(validateRs.result)) { // 失败
                            mMyDialog.getToast(mActivity,
                                    validateRs.msg);

                            return false;
                        } else if ("1".equals(validateRs.result)) {
                            if (validateRs.key != null) {
                                // A blacklisted account sees the server's reason, then a
                                // background thread waits one second so the toast can appear
                                // before the app exits.
                                if (!TextUtils.isEmpty(validateRs.key.isblack) && "1".equals(validateRs.key.isblack)) {
                                    mMyDialog.getToast(mActivity, validateRs.key.isblackdes);
                                    new Thread() {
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

                                } else if (!TextUtils.isEmpty(validateRs.key.userid)) {
                                    // The id the server returns replaces the local userid, so
                                    // getUserinfo and the saved LoginEntity both use it.
                                    userid = validateRs.key.userid;
                                    // Type "1" shows the server's message and stops before
                                    // analytics and the user-info fetch.
                                    if ("1".equals(validateRs.key.type)) {
                                        mMyDialog.getToast(mActivity,
                                                validateRs.key.des);
                                        return false;
                                    } else {
                                        AnalysisUtils analysisUtils = new AnalysisUtils(mActivity);
                                        analysisUtils.getIAnalysisData().login(validateRs.key.userid);
                                        // 获取用户信息
                                        getUserinfo(userid);
                                        return false;
                                    }

                                } else {
                                    mMyDialog.getToast(mActivity,
                                            mActivity.getString(R.string.system_setting_res_serverrequestfail));
                                    return false;
                                }
                            } else {
                                mMyDialog.getToast(mActivity,
                                        mActivity.getString(R.string.system_setting_res_serverrequestfail));
                            }
                            return false;
                        }
                    }
                    break;
                case HttpConstantUtil.MSG_GETUSERINFO_ACTION:
                    GetUserInfoRs userInfoRs = (GetUserInfoRs) msg.getData()
                            .getParcelable("result");
                    if (userInfoRs != null) {
                        if ("1".equals(userInfoRs.result)) {
                            // mLoginType starts as LOGIN_BY_PHONE; the phone, one-key and account
                            // logins and the third-party callback set it. That choice decides which
                            // local login keys are saved or cleared here.
                            if (LOGIN_BY_ACCOUNT == mLoginType) {
                                // 用户通过账号登录了，将用户名保存到本地
                                SharePreferenceSave.getInstance(mActivity)
                                        .saveOnlyParameters("login_userid",
                                                userid);
                                // Clears the phone key so only the account name is remembered.
                                SharePreferenceSave.getInstance(mActivity)
                                        .saveOnlyParameters(
                                                "login_phone_userid", "");
                                // Saves mLoginType, which is 2 on this branch.
                                SharePreferenceSave.getInstance(mActivity)
                                        .saveOnlyIntegerParameters(
                                                "last_login_type", mLoginType);
                            } else if (LOGIN_BY_PHONE == mLoginType) {
                                // 用户通过手机号登录了，将手机号保存到本地
                                SharePreferenceSave.getInstance(mActivity)
                                        .saveOnlyParameters("login_userid", "");
                                SharePreferenceSave.getInstance(mActivity)
                                        .saveOnlyParameters(
                                                "login_phone_userid", phoneNum);
                                SharePreferenceSave.getInstance(mActivity)
                                        .saveOnlyIntegerParameters(
                                                "last_login_type", mLoginType);
                            } else if (LOGIN_BY_THIRD == mLoginType) {
                                SharePreferenceSave.getInstance(mActivity)
                                        .saveOnlyParameters("login_userid", "");
                                SharePreferenceSave.getInstance(mActivity)
                                        .saveOnlyParameters(
                                                "login_phone_userid", "");
                                SharePreferenceSave.getInstance(mActivity)
                                        .saveOnlyIntegerParameters(
                                                "last_login_type", 1); // 1.手机号登录
                            }

                            // The first entry of userInfoRs.list is converted together with the
                            // current userid and password.
                            LoginEntity loginEntity = CommonData.getInstance()
                                    .userTransform(userInfoRs.list.get(0),
                                            userid, password);
                            // Copies the openid so a third-party login can be matched later; on
                            // other routes this is whatever value mTPLoginId holds.
                            loginEntity.tploginid = mTPLoginId;
                            mLoginService.saveOrUpdateLoginInfo(loginEntity);
                            // 通知登录结果
                            if(mILoginResult != null){
                                // The listener gets the entity read back from the database after
                                // saving, not the local loginEntity.
                                LoginEntity mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
                                mILoginResult.onLoginResult(mLoginEntity);
                            }
                        } else if ("0".equals(userInfoRs.result)) {
                            mMyDialog.getToast(mActivity, userInfoRs.msg);
                        }
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * The sign is stored before dispatching so the phone route passes it to LoginByPhoneLogic.
     * Sub-types 55 to 60 pick the route; param0 and param1 matter only for phone (number, SMS
     * code) and account (id, password). Other codes are ignored.
     */
    @Override
    public void login(String subRefType, String param0, String param1, String sign) {
        mSign = sign;
        if("55".equals(subRefType)){
            akeyLogin();
        }else if("56".equals(subRefType)){
            phoneLogin(param0,param1);
        }else if("57".equals(subRefType)){
            accountLogin(param0,param1);
        }else if("58".equals(subRefType)){
            thirdLogic(R.id.qqlogin_layout);
        }else if("59".equals(subRefType)){
            thirdLogic(R.id.weixinlogin_layout);
        }else if("60".equals(subRefType)){
            thirdLogic(R.id.sinaweibologin_layout);
        }
    }
}
