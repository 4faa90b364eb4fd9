/*
 * Shows the accounts saved on the device and lets the user add, delete or switch between them,
 * keeping the account table in step with the current login. Each onResume reads the current login
 * and runs GetAccountManageLogic off the main thread. That task loads the account table, seeding
 * it with the current login when it is empty, and hands the list to showAccountInfo, which builds
 * one row per account. Tapping another row stores it in mAccountEntity and starts
 * ChageAccountLoginLogic, which drops the XMPP link and sends a validate-login request whose reply
 * arrives in mHandler. The success path runs UserLoginLogic, and the user-info reply that follows
 * rewrites the login and account rows and calls onResume again so the list is rebuilt from the
 * table.
 */
package com.ixretix.uevideo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.analysis.AnalysisUtils;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.separate.ChatroomSeparateService;
import com.ixretix.uevideo.db.entity.AccountManageEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.AccountManageService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.ArmyGroupUtil;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.function.logic.RankingTypeLogic;
import com.ixretix.uevideo.function.logic.RqLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.UyiAGHistoryMessageLogic;
import com.ixretix.uevideo.http.entity.GetUserInfoRq;
import com.ixretix.uevideo.http.entity.GetUserInfoRs;
import com.ixretix.uevideo.http.entity.RichKeyEntity;
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.http.entity.ValidateLoginRq;
import com.ixretix.uevideo.http.entity.ValidateLoginRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;
import com.ixretix.uevideo.view.RankingHorizontalScrollView;
import com.snail.antifake.UyiPhoneInfo;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class AccountManageActivity extends MyAppAcitvity {

    private TextView titleTextView;
    private Button leftBtn;
    private Button rightBtn;
    /**
     * Reads and writes the current login row; the user-info reply and UserLoginLogic both save
     * through it during a switch.
     */
    private LoginService mLoginService;
    /**
     * Login of the current session, reloaded on every onResume; rows compare their userid against
     * it to mark and disable the active account.
     */
    private LoginEntity mLoginEntity;
    /**
     * Backing store for the saved accounts, used for loading, seeding, deleting and updating rows.
     */
    private AccountManageService mAccountService;
    /**
     * Last list loaded by GetAccountManageLogic; it stays null until the first load finishes, and
     * onClick reads its size to enforce the account limit.
     */
    private ArrayList<AccountManageEntity> mAccountList;
    private LinearLayout accountinfo_layout;
    private LinearLayout addaccount_layout;
    private TextView addaccount_textview;
    private TextView addacountdes_textview;
    /**
     * Shared dialog helper used for toasts, the progress dialog and the delete list.
     */
    private MyDialog mMyDialog;

    /**
     * Upper bound on saved accounts; it is checked before opening the add-account login and shown
     * as the denominator of the counter text.
     */
    private final int MAX_ACCOUNT_COUNT = 10;// 这里写死10个

    private LevelManageLogic mLevelManageLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The services are built before init so the views and later callbacks can use them;
        // loading the list waits for onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountmanage);
        mMyDialog=MyDialog.getInstance();
        mLoginService = new LoginService();
        mAccountService = new AccountManageService();
        mLevelManageLogic = new LevelManageLogic(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on each resume, so a login made through the add-account screen is picked up when
        // the user comes back.
        mLoginEntity = DB_CommonData.getLoginInfo(AccountManageActivity.this);
        // Without a current login the screen cannot mark the active row or seed the table, so it
        // shows an error toast, closes, and returns before any load starts.
        if (mLoginEntity == null) {
            mMyDialog.getToast(AccountManageActivity.this,
                    getString(R.string.error_res_exception));
            finish();
            return;
        }
        // Loads on a background thread; onPostExecute then renders on the main thread, and every
        // call makes a new cached pool for the task.
        new GetAccountManageLogic()
                .executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Sets up the title bar first and then the list area; both only bind views and listeners and
     * read no data.
     */
    public void init() {
        topInit();
        centerInit();
    }

    /**
     * The back button and the add-account row both route to this activity's onClick.
     */
    public void topInit() {
        titleTextView = (TextView) findViewById(R.id.topTitle);
        titleTextView.setText(getString(R.string.system_setting_accountmanage));
        titleTextView.getPaint().setFakeBoldText(true);

        leftBtn = (Button) findViewById(R.id.leftBtn);
        leftBtn.setBackgroundResource(R.drawable.top_btn_back);
        leftBtn.setOnClickListener(this);

        rightBtn = (Button) findViewById(R.id.rightBtn);
        // This screen has no right-hand action, so that button is hidden.
        rightBtn.setVisibility(View.GONE);
    }

    private void centerInit() {
        accountinfo_layout = (LinearLayout) findViewById(R.id.accountinfo_layout);
        addaccount_layout = (LinearLayout) findViewById(R.id.addaccount_layout);
        addaccount_layout.setOnClickListener(this);
        addaccount_textview = (TextView) findViewById(R.id.addaccount_textview);
        // Starts the counter at 1 of MAX_ACCOUNT_COUNT; showAccountInfo rewrites it with the real
        // list size once the load completes.
        addaccount_textview.setText(String.format(
                getString(R.string.userinfo_res_account_add), "1",
                String.valueOf(MAX_ACCOUNT_COUNT)));
        addacountdes_textview = (TextView) findViewById(R.id.addacountdes_textview);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftBtn:

                finish();
                break;
            case R.id.addaccount_layout:
                // When the list already holds 10 accounts only a toast is shown. If the list has
                // not loaded yet (null), the login screen opens anyway.
                if (mAccountList != null
                        && mAccountList.size() >= MAX_ACCOUNT_COUNT) {
                    mMyDialog.getToast(AccountManageActivity.this,
                            getString(R.string.userinfo_res_limitaddaccount));
                } else {
                    Intent intent = new Intent(AccountManageActivity.this,
                            LoginActivity.class);
                    // Opens LoginActivity with entertype "2"; on return, onResume reloads the
                    // table so the new account appears.
                    intent.putExtra("entertype", "2");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取账号信息
     */
    private void getUserinfo() {
        // Needs mAccountEntity, the account chosen for the switch; with no entity or an empty
        // userid nothing is sent and no reply will come.
        if (mAccountEntity != null
                && !KOStringUtil.getInstance().isNull(mAccountEntity.userid)) {
            GetUserInfoRq rq = new GetUserInfoRq();
            // The request is for the account being switched to, so the reply at
            // MSG_GETUSERINFO_ACTION fills in that user's profile.
            rq.userid = mAccountEntity.userid;
            rq.friendid = "-1";
            rq.type = "1";
            rq.version = UpdataVersionLogic.mCurrentVersion;
            rq.channelID = LocalInformation
                    .getChannelId(AccountManageActivity.this);
            rq.deviceid = LocalInformation
                    .getUdid(AccountManageActivity.this);
            // The reply is posted to mHandler under MSG_GETUSERINFO_ACTION with the parsed
            // response stored under the "result" key.
            new HttpMessage(mHandler, HttpConstantUtil.MSG_GETUSERINFO_ACTION, rq);
        }
    }

    /**
     * Builds the validate-login request for the chosen account from its stored password plus the
     * device, channel, notification and network details. It is sent only for a non-null entity
     * with a userid.
     */
    private void validateLoginRq(AccountManageEntity entity) {
        if (entity != null && !TextUtils.isEmpty(entity.userid)) {
            PhoneInformationUtil mPhoneInfoUtil = PhoneInformationUtil
                    .getInstance(AccountManageActivity.this);
            ValidateLoginRq rq = new ValidateLoginRq();
            rq.userid = entity.userid;
            rq.roomid = "-1";
            rq.deviceid = LocalInformation
                    .getUdid(AccountManageActivity.this);
            rq.etype = "5";
            rq.entertype = "4";
            // The package names, IMEI, IMSI and phone info go into the request as they are
            // returned by the helpers, with no checks made here.
            rq.pnames = CommonData.getAllPackageName();
            rq.imei = mPhoneInfoUtil.getIMEI();
            rq.imsi = mPhoneInfoUtil.getIMSI();
            rq.version = UpdataVersionLogic.mCurrentVersion;
            rq.channelID = LocalInformation
                    .getChannelId(AccountManageActivity.this);
            rq.password = entity.password;
            rq.pbrand = mPhoneInfoUtil.getPhoneBaseInfo();
            rq.phoneinfo = UyiPhoneInfo
                    .getPhoneinfo(AccountManageActivity.this);
            rq.deviceid = LocalInformation
                    .getUdid(AccountManageActivity.this);
            rq.isnotify = CommonData
                    .getNotifyPerssionState(AccountManageActivity.this);
            rq.notifytype = CommonData
                    .getNotifyStateByType(AccountManageActivity.this);
            rq.devicetoken = CommonData.getUmUUID();
            if (mPhoneInfoUtil != null) {
                rq.conntype = mPhoneInfoUtil.getNetworkType();
            }
            // The reply reaches mHandler under MSG_VALIDATELOGIN_ACTION, where the switch either
            // goes on to UserLoginLogic or stops with a toast.
            new HttpMessage(mHandler, HttpConstantUtil.MSG_VALIDATELOGIN_ACTION, rq);
        }
    }

    /**
     * Created when the field is initialised on the main thread, so the background tasks post here
     * to touch the dialog and views. Returning false leaves each message unconsumed by the
     * callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // What 1 and 2 are sent by ChageAccountLoginLogic and UserLoginLogic from
                // background threads to open or close the progress dialog.
                case 1:
                    // 显示进度框
                    mMyDialog.getProgressDialog(AccountManageActivity.this);
                    break;
                case 2:
                    // 关闭进度框
                    mMyDialog.closeProgressDialog(null);
                    break;
                case HttpConstantUtil.MSG_VALIDATELOGIN_ACTION:
                    ValidateLoginRs loginRs = msg.getData().getParcelable(
                            "result");
                    // A null result means no parsed reply, so the switch fails and the progress
                    // dialog opened in ChageAccountLoginLogic is closed.
                    if (loginRs == null) {
                        mMyDialog
                                .getToast(
                                        AccountManageActivity.this,
                                        AccountManageActivity.this
                                                .getString(R.string.userinfo_res_accountchangefail));
                        mMyDialog.closeProgressDialog(null);
                    } else if ("0".equals(loginRs.result)) {
                        mMyDialog.getToast(AccountManageActivity.this,
                                loginRs.msg);
                        mMyDialog.closeProgressDialog(null);
                    } else if ("1".equals(loginRs.result)) {
                        // Result "1" carries a key whose fields choose the outcome. The checks run
                        // in order: blocked account, missing key, forced removal, type "1"
                        // removal, and otherwise success.
                        if (loginRs.key != null
                                && !TextUtils.isEmpty(loginRs.key.isblack)
                                && "1".equals(loginRs.key.isblack)) {
                            // Blocked account: the server text is shown, and after a one-second
                            // pause on a separate thread the app exits, which leaves the toast on
                            // screen for that second.
                            mMyDialog.getToast(AccountManageActivity.this,
                                    loginRs.key.isblackdes);
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    CommonData
                                            .exitApp(AccountManageActivity.this);
                                }
                            }.start();
                        } else if (loginRs.key == null) {
                            mMyDialog.getToast(AccountManageActivity.this,
                                    getString(R.string.userinfo_res_accountchangefail));
                            mMyDialog.closeProgressDialog(null);
                        } else if ("2".equals(loginRs.key.isexitlogin)) {
                            //表示需要删除账号信息
                            if (!TextUtils.isEmpty(loginRs.key.userid)) {
                                mAccountService.deleteById(loginRs.key.userid);
                                onResume();
                                mMyDialog.closeProgressDialog(null);
                            }
                        } else if ("1".equals(loginRs.key.type)) {
                            mMyDialog.getToast(AccountManageActivity.this,
                                    loginRs.key.des);
                            if (!TextUtils.isEmpty(loginRs.key.userid)) {
                                mAccountService.deleteById(loginRs.key.userid);
                                onResume();
                                mMyDialog.closeProgressDialog(null);
                            }
                        } else {
                            // Success: the login is recorded for analytics and UserLoginLogic
                            // finishes the switch on a background thread. The progress dialog
                            // stays open until the user-info reply closes it.
                            new AnalysisUtils(getApplication())
                                    .getIAnalysisData()
                                    .login(loginRs.key.userid);
                            new UserLoginLogic()
                                    .executeOnExecutor(Executors.newCachedThreadPool());
                        }
                    }
                    break;
                case HttpConstantUtil.MSG_GETUSERINFO_ACTION:
                    // Reply to getUserinfo from UserLoginLogic; the first entry of list is the
                    // switched-to user.
                    GetUserInfoRs getUserInfoRs = msg.getData().getParcelable(
                            "result");
                    if (getUserInfoRs != null
                            && "1".equals(getUserInfoRs.result)) {
                        if (getUserInfoRs.list.size() > 0) {
                            UserInfoRsEntity tempObj = getUserInfoRs.list
                                    .get(0);
                            // Converts the profile into a login row, keeping the userid and
                            // password from mAccountEntity because those are the credentials used
                            // for the switch.
                            LoginEntity loginEntity = CommonData.getInstance()
                                    .userTransform(tempObj,
                                            mAccountEntity.userid,
                                            mAccountEntity.password);
                            mLoginService.saveOrUpdateLoginInfo(loginEntity);
                            UyiAGHistoryMessageLogic.getIntance()
                                    .handleAGHistoryMessage(
                                            AccountManageActivity.this,
                                            loginEntity, null);
                            // Runs before this account is marked islogin "1" and saved, so the
                            // saved row reflects the new session.
                            mAccountService.updateLoginStatu();
                            // Copies the refreshed profile fields into the account row so the list
                            // shows current names, levels and group data after the reload.
                            mAccountEntity.islogin = "1";
                            mAccountEntity.aglevel = loginEntity.aglevel;
                            mAccountEntity.headiconurl = loginEntity.headiconurl;
                            mAccountEntity.agname = loginEntity.agname;
                            mAccountEntity.agshortname = loginEntity.agshortname;
                            mAccountEntity.agtype = loginEntity.agtype;
                            mAccountEntity.groupid = loginEntity.groupid;
                            mAccountEntity.richeslevel = loginEntity.richeslevel;
                            mAccountEntity.role = loginEntity.role;
                            mAccountEntity.talentlevel = loginEntity.talentlevel;
                            mAccountEntity.username = loginEntity.username;
                            mAccountEntity.agvaluelevel = loginEntity.agvaluelevel;
                            mAccountEntity.leveltype = loginEntity.leveltype;
                            mAccountEntity.sociatyid = loginEntity.sociatyid;
                            mAccountEntity.sociatyshortname = loginEntity.sociatyshortname;
                            mAccountEntity.sociatyvaluelevel = loginEntity.sociatyvaluelevel;
                            mAccountEntity.sociatylevel = loginEntity.sociatylevel;
                            mAccountService
                                    .saveOrUpdateLoginInfo(mAccountEntity);
                            mMyDialog
                                    .getToast(
                                            AccountManageActivity.this,
                                            getString(R.string.userinfo_res_accountchangesuccess));
                            // Reloads the current login and rebuilds the list, which moves the
                            // selection mark and the disabled state to the new account.
                            onResume();
                            if (getUserInfoRs.list.size() > 0) {
                                // Each server mark is stored as a "1"/"2" preference.
                                // hasopenhuiyuan is written "2" when its mark is set, while
                                // signin, balloon, parking and collect are written "1" when theirs
                                // are set.
                                if (CommonData
                                        .getServerMarkStatus(getUserInfoRs
                                                .list.get(0)
                                                .servermark, CommonData.KEY_HASOPENHUIYUAN)) {
                                    SharePreferenceSave
                                            .getInstance(
                                                    AccountManageActivity.this)
                                            .saveOnlyParameters(
                                                    "hasopenhuiyuan", "2");
                                } else {
                                    SharePreferenceSave
                                            .getInstance(
                                                    AccountManageActivity.this)
                                            .saveOnlyParameters(
                                                    "hasopenhuiyuan", "1");
                                }
                                if (CommonData
                                        .getServerMarkStatus(getUserInfoRs
                                                .list.get(0)
                                                .servermark, CommonData.KEY_SIGNIN)) {
                                    SharePreferenceSave
                                            .getInstance(
                                                    AccountManageActivity.this)
                                            .saveOnlyParameters("signin", "1");
                                } else {
                                    SharePreferenceSave
                                            .getInstance(
                                                    AccountManageActivity.this)
                                            .saveOnlyParameters("signin", "2");
                                }
                                if (CommonData
                                        .getServerMarkStatus(getUserInfoRs
                                                .list.get(0)
                                                .servermark, CommonData.KEY_BALLOON)) {
                                    SharePreferenceSave
                                            .getInstance(
                                                    AccountManageActivity.this)
                                            .saveOnlyParameters("balloon", "1");
                                } else {
                                    SharePreferenceSave
                                            .getInstance(
                                                    AccountManageActivity.this)
                                            .saveOnlyParameters("balloon", "2");
                                }
                                if (CommonData
                                        .getServerMarkStatus(getUserInfoRs
                                                .list.get(0)
                                                .servermark, CommonData.KEY_PARKING)) {
                                    SharePreferenceSave
                                            .getInstance(
                                                    AccountManageActivity.this)
                                            .saveOnlyParameters("parking", "1");
                                } else {
                                    SharePreferenceSave
                                            .getInstance(
                                                    AccountManageActivity.this)
                                            .saveOnlyParameters("parking", "2");
                                }
                                if (CommonData
                                        .getServerMarkStatus(getUserInfoRs
                                                .list.get(0)
                                                .servermark, CommonData.KEY_COLLECT)) {
                                    SharePreferenceSave
                                            .getInstance(
                                                    AccountManageActivity.this)
                                            .saveOnlyParameters("collect", "1");
                                } else {
                                    SharePreferenceSave
                                            .getInstance(
                                                    AccountManageActivity.this)
                                            .saveOnlyParameters("collect", "2");
                                }
                            }
                        } else {
                            // An empty profile list is reported the same way as a failed request.
                            mMyDialog
                                    .getToast(
                                            AccountManageActivity.this,
                                            getString(R.string.error_network));
                        }
                    } else {
                        mMyDialog.getToast(
                                AccountManageActivity.this,
                                getString(R.string.error_network));
                    }
                    // Closed on every user-info reply, whether it succeeded or not, which ends the
                    // progress dialog opened when the switch began.
                    mMyDialog.closeProgressDialog(null);
                    break;
            }
            return false;
        }
    });

    /**
     * 显示信息
     */
    public void showAccountInfo(ArrayList<AccountManageEntity> list) {
        // Rebuilds the rows from scratch each time, so every reload replaces the previous views
        // and no row is updated in place.
        if (list != null && list.size() > 0) {
            accountinfo_layout.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                // Final so the click and long-click listeners below capture this row's entity.
                final AccountManageEntity entity = list.get(i);
                View view = LayoutInflater.from(this).inflate(
                        R.layout.accountmanage_list_show_item, null);
                // The row of the current login is disabled so touching it does not start a switch;
                // ChageAccountLoginLogic also returns "1" for that account.
                if (mLoginEntity != null
                        && !TextUtils.isEmpty(mLoginEntity.userid)
                        && mLoginEntity.userid.equals(entity.userid)) {
                    view.setEnabled(false);
                } else {
                    view.setEnabled(true);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen account is remembered in the field because getUserinfo and
                        // the user-info reply read it later, after the async steps finish.
                        mAccountEntity = entity;
                        new ChageAccountLoginLogic()
                                .executeOnExecutor(Executors.newCachedThreadPool(), entity);
                    }
                });
                view.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // Shows a one-item list whose only entry is delete; choosing it removes
                        // the row by userid and reloads through onResume.
                        mMyDialog.getAlertDialogList(AccountManageActivity.this,
                                new String[]{getString(R.string.message_res_msg_delete)}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mAccountService.deleteById(entity.userid);
                                        onResume();
                                    }
                                });
                        // Returning true consumes the long press so it is not also treated as an
                        // ordinary click by the view.
                        return true;
                    }
                });
                ImageView imageView = (ImageView) view
                        .findViewById(R.id.userinfo_header_imageview);
                // Loads the head icon with the application context and shows the default image
                // when loading fails.
                Glide.with(MyApplicationProxy.getInstance().getApplication()).load(entity.headiconurl).error(R.drawable.default_showimage).into(imageView);
                RankingHorizontalScrollView rankingLayout = (RankingHorizontalScrollView) view
                        .findViewById(R.id.rankingtype_layout);
                // Medal marks are drawn at 16dp converted to pixels; accounts with no medalmark
                // hide the strip.
                if (!TextUtils.isEmpty(entity.medalmark)) {
                    RankingTypeLogic.getInstance(AccountManageActivity.this)
                            .getRankingMark(rankingLayout, entity.medalmark,
                                    DipUtils.dip2px(AccountManageActivity.this, 16));
                } else {
                    rankingLayout.setVisibility(View.GONE);
                }
                TextView username_textview = (TextView) view
                        .findViewById(R.id.userinfo_username_textview);
                username_textview.setText(entity.username);
                TextView userid_textview = (TextView) view
                        .findViewById(R.id.userinfo_userid_textview);
                userid_textview.setText("ID\uff1a" + entity.userid);
                // 1、获取用户千禧身份等级
                RichKeyEntity mRichInfo = LevelManageLogic.getUserLevelEntity(
                        entity.role, "1000");
                // 2、根据 用户 千禧身份、用户财富等级 获取 背景资源
                mLevelManageLogic.setRichLevelBgResource(
                        view,
                        mRichInfo,
                        entity.richeslevel,
                        "40", "16", entity.shinelevel);
                ImageView talentImageView = (ImageView) view
                        .findViewById(R.id.userinfo_level02_imageview);
                talentImageView
                        .setBackgroundResource(ChatroomUtil
                                .getTalentLevelDrawableID(entity.talentlevel));
                LinearLayout account_list_ag_logo = (LinearLayout) view
                        .findViewById(R.id.account_list_ag_logo);
                // leveltype "2" shows the sociaty logo and any other value shows the army group
                // logo. An empty short name hides the logo area, and exceptions from building the
                // logo are ignored, leaving the area as inflated.
                if ("2".equals(entity.leveltype)) {
                    // 氏族
                    if (!TextUtils.isEmpty(entity.sociatyshortname)) {
                        try {
                            ArmyGroupUtil.getInstance().getSociatyLogo(
                                    AccountManageActivity.this,
                                    account_list_ag_logo,
                                    entity.sociatyshortname,
                                    entity.sociatyvaluelevel,
                                    entity.sociatylevel);
                        } catch (Exception e) {
                        }
                    } else {
                        account_list_ag_logo.setVisibility(View.GONE);
                    }
                } else {
                    // 军团
                    if (!TextUtils.isEmpty(entity.agshortname)) {
                        try {
                            ArmyGroupUtil.getInstance().getAgLogo(
                                    AccountManageActivity.this,
                                    account_list_ag_logo, entity.agshortname,
                                    entity.agvaluelevel, entity.aglevel);
                        } catch (Exception e) {
                        }
                    } else {
                        account_list_ag_logo.setVisibility(View.GONE);
                    }
                }
                ImageView accountselect_imageview = (ImageView) view
                        .findViewById(R.id.accountselect_imageview);
                // The check image is shown only on the row whose userid matches the current login.
                if (entity != null && !TextUtils.isEmpty(entity.userid)) {
                    if (entity.userid.equals(mLoginEntity.userid)) {
                        accountselect_imageview.setVisibility(View.VISIBLE);
                    } else {
                        accountselect_imageview.setVisibility(View.GONE);
                    }
                } else {
                    accountselect_imageview.setVisibility(View.GONE);
                }
                LinearLayout pretty_layout = (LinearLayout) view
                        .findViewById(R.id.pretty_layout);
                TextView prettyid_textview = (TextView) view
                        .findViewById(R.id.prettyid_textview);
                if (!TextUtils.isEmpty(entity.prettycode)) {
                    // Limit -1 keeps trailing empty parts, and at least three parts are needed:
                    // part 1 is the shown number and part 2 picks the background and colour. For
                    // example, "a-888-b" shows "888" styled by "b", while "a-888" hides the pretty
                    // area.
                    String[] codeExp = entity.prettycode.split("-", -1);
                    if (codeExp.length > 2) {
                        // 设置显示的背景
                        pretty_layout.setVisibility(View.VISIBLE);
                        pretty_layout
                                .setBackgroundResource(CommonData
                                        .getPrettyCodeBgByType(codeExp[2]));
                        prettyid_textview.setText(codeExp[1]);
                        prettyid_textview.setTextColor(CommonData
                                .getPrettyCodeColorByType(codeExp[2]));
                        TLiveLocalResourceUtil mTLiveLocalResourceUtil = new TLiveLocalResourceUtil(
                                AccountManageActivity.this);
                        mTLiveLocalResourceUtil
                                .setPrettyCodeTextViewStyles(prettyid_textview, true);
                    } else {
                        pretty_layout.setVisibility(View.GONE);
                    }
                } else {
                    pretty_layout.setVisibility(View.GONE);
                }
                accountinfo_layout.addView(view);
            }
            // The counter uses the list size; for example, 3 saved accounts show 3 of 10.
            addaccount_textview.setText(String.format(
                    getString(R.string.userinfo_res_account_add),
                    String.valueOf(list.size()),
                    String.valueOf(MAX_ACCOUNT_COUNT)));
            // With more than one account the hint invites switching; with a single account it
            // invites adding one.
            if (list.size() > 1) {
                addacountdes_textview
                        .setText(getString(R.string.userinfo_res_clickchangeaccount));
            } else {
                addacountdes_textview
                        .setText(getString(R.string.userinfo_res_addaccountdes));
            }
        } else {
            // An empty or null list resets the counter to 0 and clears the rows; the hint text is
            // left as it was.
            addaccount_textview.setText(String.format(getString(R.string.userinfo_res_account_add),"0", String.valueOf(MAX_ACCOUNT_COUNT)));
            accountinfo_layout.removeAllViews();
        }
    }

    /**
     * Seeds the account table from the current login, with medalmark taken from allmedalmark and
     * islogin "1". If copying throws, the partly filled entity is still returned.
     */
    private AccountManageEntity setDefaultAccount() {
        AccountManageEntity entity = new AccountManageEntity();
        try {
            entity.userid = mLoginEntity.userid;
            entity.password = mLoginEntity.password;
            entity.username = mLoginEntity.username;
            entity.talentlevel = mLoginEntity.talentlevel;
            entity.richeslevel = mLoginEntity.richeslevel;
            entity.role = mLoginEntity.role;
            entity.headiconurl = mLoginEntity.headiconurl;
            entity.groupid = mLoginEntity.groupid;
            entity.aglevel = mLoginEntity.aglevel;
            entity.agname = mLoginEntity.agname;
            entity.agtype = mLoginEntity.agtype;
            entity.agshortname = mLoginEntity.agshortname;
            entity.shinelevel = mLoginEntity.shinelevel;
            entity.pagratio = mLoginEntity.pagratio;
            entity.pagupneed = mLoginEntity.pagupneed;
            entity.agvaluelevel = mLoginEntity.agvaluelevel;
            entity.prettycode = mLoginEntity.prettycode;
            entity.leveltype = mLoginEntity.leveltype;
            entity.sociatyid = mLoginEntity.sociatyid;
            entity.sociatyshortname = mLoginEntity.sociatyshortname;
            entity.sociatyvaluelevel = mLoginEntity.sociatyvaluelevel;
            entity.sociatylevel = mLoginEntity.sociatylevel;
            entity.islogin = "1";
            entity.medalmark = mLoginEntity.allmedalmark;
        } catch (Exception e) {
        }
        return entity;
    }

    class GetAccountManageLogic extends
            AsyncTask<Void, Void, ArrayList<AccountManageEntity>> {

        @Override
        protected ArrayList<AccountManageEntity> doInBackground(
                Void... params) {
            // Empties the previous list before the field is replaced with a fresh query result.
            if (mAccountList != null) {
                mAccountList.removeAll(mAccountList);
            }
            mAccountList = mAccountService.getAccountManageList();
            // A null or empty table is seeded with the current login, so the list always shows at
            // least the active account and the next load finds it stored.
            if (mAccountList == null
                    || (mAccountList != null && mAccountList.size() <= 0)) {
                // 账号管理表为空时，用当前登录的账号信息创建一条放进去
                if (mAccountList == null) {
                    mAccountList = new ArrayList<AccountManageEntity>();
                }
                AccountManageEntity putEntity = setDefaultAccount();
                mAccountList.add(putEntity);
                // Persisting the seeded row keeps the table and the shown list in agreement.
                mAccountService.saveOrUpdateLoginInfo(putEntity);
            }
            return mAccountList;
        }

        @Override
        protected void onPostExecute(ArrayList<AccountManageEntity> list) {
            super.onPostExecute(list);
            // Runs on the main thread with the list from doInBackground, so the rows are built
            // where views may be touched.
            showAccountInfo(list);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Account chosen for an in-progress switch, set by a row click and read by UserLoginLogic,
     * getUserinfo and the user-info reply.
     */
    private AccountManageEntity mAccountEntity;

    class ChageAccountLoginLogic extends
            AsyncTask<AccountManageEntity, Void, String> {

        @Override
        protected String doInBackground(AccountManageEntity... params) {
            // Returns "0" for a missing entity or userid, "1" when the chosen account is already
            // logged in, and null once a validate request has been sent.
            String temp = "0";
            AccountManageEntity entity = params[0];
            if (entity != null && !TextUtils.isEmpty(entity.userid)) {
                if (entity.userid.equals(mLoginEntity.userid)) {
                    temp = "1";
                } else {
                    // Posts message 1 so the progress dialog opens on the main thread while this
                    // task continues in the background.
                    mHandler.sendEmptyMessage(1);
                    // 先断开xmpp再进行切换账号
                    CommonData.getInstance().disConnectXMPP();
                    try {
                        // A short pause after the disconnect before the validate request is sent.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                    validateLoginRq(entity);
                    temp = null;
                }
            }

            return temp;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only "0" produces a toast; null means the handler now owns the outcome, and "1"
            // needs no action.
            if ("0".equals(result)) {
                mMyDialog.getToast(
                        AccountManageActivity.this,
                        getString(R.string.error_res_exception));
            } else if ("1".equals(result)) {
                // 这个代表是当前账号
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


    }

    /**
     * Switches the local session to mAccountEntity. Local data is cleared, the new userid and
     * password are stored, and the shared login is sent. Then the user info request is issued,
     * whose reply (10097) fills in the rest of the profile, and the chatroom service of the old
     * session is stopped. Any exception leaves the result null and closes the progress dialog.
     */
    class UserLoginLogic extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String temp = null;
            // Both mAccountEntity and mLoginService must be set, otherwise the task returns null
            // without doing anything.
            if (mAccountEntity != null && mLoginService != null) {
                try {
                    // Clears local data before the new credentials are written, so the saved login
                    // row starts from only the userid and password.
                    CommonData.getInstance().clearDB(false);
                    // 1保存账号和密码
                    LoginEntity loginEntity = new LoginEntity();
                    loginEntity.userid = mAccountEntity.userid;
                    loginEntity.password = mAccountEntity.password;
                    mLoginService.saveOrUpdateLoginInfo(loginEntity);
                    // 2调用公共登陆
                    temp = RqLogic.getInstance().sendLogin(
                            getApplicationContext(), mAccountEntity.userid,
                            mAccountEntity.password);
                    // Sent after the shared login so the profile request is made under the new
                    // session.
                    getUserinfo();
                    Intent intent = new Intent(AccountManageActivity.this,
                            ChatroomSeparateService.class);
                    stopService(intent);
                } catch (Exception e) {
                    // Posts message 2 so the progress dialog closes on the main thread.
                    mHandler.sendEmptyMessage(2);
                }
            }
            return temp;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

}
