/*
 * Lets the user pick one account from a list passed in through the intent extras, then switches
 * the app's login to it. The account rows are built from the "accountinfo" parcel, and tapping a
 * row stores it in mSelectEntity and redraws every row. Tapping the login button starts a chain of
 * calls: ChageAccountLoginLogic sends the validate request, and mHandler reads the reply. Unless
 * the entry type is "2", mHandler then runs UserLoginLogic, which requests user info. The
 * user-info reply either saves the login and finishes, or, for entry type "2", hands off to
 * SaveAccountInfoToDBLogic.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.R;
import com.ixretix.uevideo.analysis.AnalysisUtils;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.separate.ChatroomSeparateService;
import com.ixretix.uevideo.db.entity.AccountManageEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.entity.RetentionEntity;
import com.ixretix.uevideo.db.service.AccountManageService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.function.logic.RankingTypeLogic;
import com.ixretix.uevideo.function.logic.RetentionQueneLogic;
import com.ixretix.uevideo.function.logic.RqLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.UyiAGHistoryMessageLogic;
import com.ixretix.uevideo.http.entity.GetUserInfoRq;
import com.ixretix.uevideo.http.entity.GetUserInfoRs;
import com.ixretix.uevideo.http.entity.LoginByPhoneRs;
import com.ixretix.uevideo.http.entity.LoginByPhoneRsEntity;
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
import com.ixretix.uevideo.view.RankingHorizontalScrollView;
import com.snail.antifake.UyiPhoneInfo;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * 用于选择登录的账户!
 */
public class UyiSelectAccountActivity extends MyAppAcitvity {
    private TextView titleTextView;
    private Button leftBtn;

    private MyDialog mMyDialog;
    /**
     * Stays null when the extras lack a usable "accountinfo" parcel; showAccountInfo then just
     * leaves the container empty.
     */
    private ArrayList<LoginByPhoneRsEntity> mLoginByPhoneList;//所有能登录的账号列表！
    private LinearLayout accountselect_layout;
    private Button user_login;

    /**
     * Compared by object reference, not by userid, both in the row click handler and when choosing
     * which row shows the tick; every later request and saved record takes its userid and p from
     * here.
     */
    private LoginByPhoneRsEntity mSelectEntity;//选中登录的账号！
    private LoginService mLoginService;
    private LevelManageLogic mLevelManageLogic;
    /**
     * Read from the "entertype" extra. validateLoginRq maps it to the request's entertype, and the
     * value "2" makes a successful validation skip the login task and store the account through
     * SaveAccountInfoToDBLogic.
     */
    private String mEnterType = "1";//进入类型
    /**
     * Used only after user info arrives: when it is non-empty and an account is selected, a
     * retention record naming this room is queued.
     */
    private String mRoomId;//房间ID
    /**
     * Copied into that retention record's tlevel, or "-1" when empty.
     */
    private String mTalentLevel;//主播等级
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uyiselectaccount);
        mMyDialog = MyDialog.getInstance();
        mLoginService = new LoginService();
        mLevelManageLogic = new LevelManageLogic(this);

        // With no extras at all, the list stays null and the three fields keep their defaults, so
        // the screen shows an empty list.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            LoginByPhoneRs rsEntity = (LoginByPhoneRs) bundle
                    .getParcelable("accountinfo");
            // A missing parcel only shows a toast; setup still continues below with a null list.
            if (rsEntity == null) {
                mMyDialog.getToast(this,
                        getString(R.string.error_res_exception));
            }else {
                mLoginByPhoneList = rsEntity.list;
            }

            // Falls back to "1" when the key is absent, which validateLoginRq maps to entertype
            // "3".
            mEnterType = bundle.getString("entertype","1");
            mRoomId = bundle.getString("roomid");
            mTalentLevel = bundle.getString("talentlevel");
        }

        // Runs after the extras are read, because showAccountInfo builds its rows from
        // mLoginByPhoneList.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化界面内容!
     */
    private void init() {
        topInit();
        centerInit();
    }

    /**
     * 初始化顶栏！
     */
    public void topInit() {
        titleTextView = (TextView) findViewById(R.id.topTitle);
        titleTextView.setText(getString(R.string.login_select_account));
        TextPaint tp = titleTextView.getPaint();
        // Fake bold thickens the title through its paint without needing a bold font.
        tp.setFakeBoldText(true);
        leftBtn = (Button) findViewById(R.id.leftBtn);
        leftBtn.setBackgroundResource(R.drawable.top_btn_back);
        // The activity itself handles the click; onClick routes by view id, and the back button
        // just finishes.
        leftBtn.setOnClickListener(this);
    }

    /**
     * 初始化各种对象！
     */
    private void centerInit() {
        accountselect_layout = (LinearLayout) findViewById(R.id.accountselect_layout);
        user_login = (Button) findViewById(R.id.user_login);
        // The button starts without the active background; the row click handler swaps it in once
        // an account is chosen.
        user_login.setOnClickListener(this);

        showAccountInfo();
    }

    /**
     * 开始遍历选择的账号信息!
     */
    public void showAccountInfo() {
        // Each call rebuilds the whole list. The row click handler calls this again after changing
        // the selection, so all child views are removed first to keep rows from being added twice.
        if (null != mLoginByPhoneList && mLoginByPhoneList.size() > 0) {
            accountselect_layout.removeAllViews();
            for (int i = 0; i < mLoginByPhoneList.size(); i++) {
               // Declared final so the anonymous click listener below can capture this row's
               // entity.
               final  LoginByPhoneRsEntity entity = mLoginByPhoneList.get(i);
                View view = LayoutInflater.from(this).inflate(
                        R.layout.accountmanage_list_show_item, null);
                // Picking a different account selects it, switches the login button to its active
                // background and redraws all rows so the tick moves. Tapping the current row again
                // does nothing, because the references match.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mSelectEntity != entity) {
                            mSelectEntity = entity;
                            user_login.setBackgroundResource(R.drawable.selector_login_bg);
                            showAccountInfo();
                        }

                    }
                });
                RelativeLayout root_view = (RelativeLayout) view.findViewById(R.id.root_view);
                root_view.setBackgroundColor(getResources().getColor(R.color.ue_daynight_accountmanage_line));
                RankingHorizontalScrollView ranking_view = (RankingHorizontalScrollView) view.findViewById(R.id.rankingtype_layout);
                // The medal strip is filled at 16 dp converted to pixels, and it is hidden when
                // the account has no medal mark.
                if (!TextUtils.isEmpty(entity.medalmark)) {
                    RankingTypeLogic.getInstance(this).getRankingMark(ranking_view, entity.medalmark, DipUtils.dip2px(this, 16));
                }else {
                    ranking_view.setVisibility(View.GONE);
                }
                ImageView header_imageview = (ImageView) view.findViewById(R.id.userinfo_header_imageview);
                // Glide loads the avatar and falls back to the default image if loading fails.
                Glide.with(this).load(entity.headiconurl).error(R.drawable.default_showimage).into(header_imageview);
                TextView name_textview = (TextView) view.findViewById(R.id.userinfo_username_textview);
                name_textview.setText(entity.username);
                TextView id_textview = (TextView) view
                        .findViewById(R.id.userinfo_userid_textview);
                id_textview
                        .setText("ID：" + entity.userid);
                // Hands the rich key, rich level and shine level to the level logic, which fills
                // in this row's level badge.
                mLevelManageLogic.setRichLevelBgResource(view, entity.richkey, entity.richeslevel, "40", "16", entity.shinelevel);
                ImageView imageView = (ImageView) view.findViewById(R.id.userinfo_level02_imageview);
                // The talent level badge comes from the drawable that ChatroomUtil picks for the
                // level string.
                imageView.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
                // 选择框
                ImageView selectImageView = (ImageView) view
                        .findViewById(R.id.accountselect_imageview);
                // The tick shows only on the row whose entity is the same object as mSelectEntity
                // and has a userid. For example, with three accounts and the second one tapped,
                // only the second row shows it.
                if (null != entity
                        && !TextUtils.isEmpty(entity.userid)) {
                    // 选中的账号显示选择框
                    if (null != mSelectEntity && entity == mSelectEntity) {
                        selectImageView.setVisibility(View.VISIBLE);
                    } else {
                        selectImageView.setVisibility(View.GONE);
                    }

                } else {
                    selectImageView.setVisibility(View.GONE);
                }
                LinearLayout pretty_layout = (LinearLayout) view.findViewById(R.id.pretty_layout);
                TextView pretty_id_textview = (TextView) view.findViewById(R.id.prettyid_textview);
                // 不显示靓号
                pretty_layout.setVisibility(View.GONE);
                LinearLayout line_layout = (LinearLayout) view.findViewById(R.id.line_layout);
                // Makes the divider a full-width line one pixel high with no left indent.
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                layoutParams1.leftMargin = 0;
                line_layout.setLayoutParams(layoutParams1);
                // Rows are added in list order, so the screen order matches the parcel's list.
                accountselect_layout.addView(view);
            }
        } else {

            accountselect_layout.removeAllViews();
        }
    }

    /**
     * 验证账号是否能正常登录使用！
     */
    private void validateLoginRq(LoginByPhoneRsEntity entity) {
        // With no entity or an empty userid, no request is sent and nothing is reported.
        if (null != entity
                && !TextUtils.isEmpty(entity.userid)) {
            PhoneInformationUtil phoneInformationUtil = PhoneInformationUtil
                    .getInstance(this);
            ValidateLoginRq ll = new ValidateLoginRq();
            ll.userid = entity.userid;
            ll.roomid = "-1";
            ll.deviceid = LocalInformation.getUdid(this);
            ll.etype = "7";
            // Maps the screen's entry type to the request code: "1"→"3", "2"→"6", "4"→"2", and any
            // other value, such as "3" or null, →"5".
            if("1".equals(mEnterType)){
                ll.entertype = "3";
            }else if("2".equals(mEnterType)){
                ll.entertype = "6";
            }else if("4".equals(mEnterType)){
                ll.entertype = "2";
            }else{
                ll.entertype = "5";
            }
            // Installed package names, device identifiers and the notification permission and type
            // are sent along with the credentials.
            ll.pnames = CommonData.getAllPackageName();
            ll.imei = phoneInformationUtil.getIMEI();
            ll.imsi = phoneInformationUtil.getIMSI();
            ll.version = UpdataVersionLogic.mCurrentVersion;
            ll.channelID = LocalInformation.getChannelId(this);
            // The stored p of the selected account is sent as the password.
            ll.password = entity.p;
            ll.pbrand = phoneInformationUtil.getPhoneBaseInfo();
            ll.phoneinfo = UyiPhoneInfo.getPhoneinfo(this);
            ll.deviceid = LocalInformation.getUdid(this);
            ll.isnotify = CommonData.getNotifyPerssionState(this);
            ll.notifytype = CommonData.getNotifyStateByType(this);
            ll.devicetoken = CommonData.getUmUUID();
            // Network type is filled only when the helper exists; any other field that fails stays
            // as the helper returns it.
            if(null != phoneInformationUtil){
                ll.conntype = phoneInformationUtil.getNetworkType();
            }
            // The reply comes back to mHandler as message MSG_VALIDATELOGIN_ACTION. This method
            // itself returns without waiting.
            new HttpMessage(mHandler, HttpConstantUtil.MSG_VALIDATELOGIN_ACTION,
                    ll);
        }
    }


    /**
     * 获取用户的信息！
     */
    private void getUserinfo() {
        // Needs a selected account whose userid passes KOStringUtil's null check; otherwise no
        // request is made.
        if (null != mSelectEntity
                && !KOStringUtil.getInstance().isNull(mSelectEntity.userid)) {
            GetUserInfoRq getUserInfoRq = new GetUserInfoRq();
            getUserInfoRq.userid = mSelectEntity.userid;
            // friendid "-1" and type "1" are fixed for this request, which asks for the selected
            // user's own info.
            getUserInfoRq.friendid = "-1";
            getUserInfoRq.type = "1";
            getUserInfoRq.version = UpdataVersionLogic.mCurrentVersion;
            getUserInfoRq.channelID = LocalInformation.getChannelId(this);
            getUserInfoRq.deviceid = LocalInformation.getUdid(this);
            // The reply comes back to mHandler as MSG_GETUSERINFO_ACTION, and that branch saves
            // the account and finishes the screen.
            new HttpMessage(mHandler,
                    HttpConstantUtil.MSG_GETUSERINFO_ACTION, getUserInfoRq);
        }

    }

    /**
     * 处理登录后的数据!
     *
     */
    class UserLoginLogic extends AsyncTask<Void, Void, String> {
        /**
         * Clears cached data with clearDB(false), then runs the actual login for the selected
         * account, which hands over the letters kept while signed out. It then requests user info
         * (reply 10097) and stops the separate chatroom service. The returned login result is not
         * used in onPostExecute.
         */
        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            if (mSelectEntity != null) {
                CommonData.getInstance().clearDB(false);
                result = RqLogic.getInstance().sendLogin(getApplicationContext(),
                        mSelectEntity.userid,mSelectEntity.p);
                // Only sends the request; the reply is processed later on the main thread by
                // mHandler.
                getUserinfo();
                // 停止聊天室独立服务
                Intent intent = new Intent(UyiSelectAccountActivity.this,ChatroomSeparateService.class);
                stopService(intent);
            }
            return result;
        }

        /**
         * The login result is ignored here; the screen moves on only when the user-info reply
         * reaches mHandler.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.user_login:
                // With nothing selected, a toast asks the user to choose an account and no work
                // starts.
                if(mSelectEntity!=null){
                    ChageAccountLoginLogic chageAccountLoginLogic = new ChageAccountLoginLogic();
                    // Each tap builds a new cached thread pool to run the task, so several taps
                    // can start several runs at once.
                    chageAccountLoginLogic.executeOnExecutor(Executors.newCachedThreadPool());
                }else{
                    mMyDialog.getToast(this, getString(R.string.login_res_pselectaccount));
                }
                break;

        }
    }

    /**
     *  处理切换后的页面
     *
     */
    class ChageAccountLoginLogic extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // The selection is checked again on the worker thread, because validateLoginRq skips
            // an entity without a userid.
            if (null != mSelectEntity
                    && !TextUtils.isEmpty(mSelectEntity.userid)) {
                // Message 1 opens the progress dialog on the main thread. It stays open until a
                // failure branch in mHandler, the final user-info handling or
                // SaveAccountInfoToDBLogic closes it.
                mHandler.sendEmptyMessage(1);
                // Drops the current XMPP connection before the new account is validated. The 100
                // ms pause gives that time to happen, and an interrupt only cuts the pause short.
                CommonData.getInstance().disConnectXMPP();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                validateLoginRq(mSelectEntity);
                return null;
            }
            // "0" means there was no usable selection and makes onPostExecute show an error toast;
            // null means the request was sent.
            return "0";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if("0".equals(result)){
                mMyDialog.getToast(UyiSelectAccountActivity.this, UyiSelectAccountActivity.this.getString(R.string.error_res_exception));
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * 刷新数据库，并保存到默认账号中！
     */
    class SaveAccountInfoToDBLogic extends AsyncTask<UserInfoRsEntity, Void, String> {
        @Override
        protected String doInBackground(UserInfoRsEntity... params) {
            AccountManageService accountManageService = new AccountManageService();
            UserInfoRsEntity userinfoEntity = params[0];
            String result = null;
            if (null != userinfoEntity) {
                // An existing entry in the account table for this userid ends the task with "0"
                // before the login table is touched.
                if (!TextUtils.isEmpty(userinfoEntity.userid)) {
                    // 查询是否有相同账号
                    AccountManageEntity accountManageEntity = accountManageService
                            .getAccountManageEntity(userinfoEntity.userid);
                    if (null != accountManageEntity) {//在本地数据库已添加账号
                        result = "0";
                        return result;
                    }
                }

                // 清空登录信息
                mLoginService.deleteAll();
                // 获取用户Entity
                LoginEntity loginEntity = CommonData.getInstance().userTransform(userinfoEntity,mSelectEntity.userid,mSelectEntity.p);
                // Clears tploginid on the saved entity, whatever userTransform put there.
                loginEntity.tploginid = "";
                // 存到本地数据库中
                mLoginService.saveOrUpdateLoginInfo(loginEntity);
                // 存到登录账号列表中

                accountManageService
                        .saveOrUpdateLoginInfo(setDefaultAccount(userinfoEntity));
                result = "1";
                // Logs in as the new account after both tables are written; its return value is
                // ignored.
                RqLogic.getInstance().sendLogin(getApplicationContext(),
                        mSelectEntity.userid,mSelectEntity.p);

            } else {
                // "2" marks a missing user-info entity and leads to the network error toast.
                result = "2";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes the progress dialog opened by message 1 before any outcome toast is shown.
            mMyDialog.closeProgressDialog("CLOSE_DIALOG");
            if (!TextUtils.isEmpty(result)) {
                if ("0".equals(result)) {// 账号已经存在
                    mMyDialog
                            .getToast(
                                    UyiSelectAccountActivity.this,
                                    getString(R.string.userinfo_res_areadyaddaccount));
                } else if ("1".equals(result)) {// 添加成功
                    mMyDialog
                            .getToast(
                                    UyiSelectAccountActivity.this,
                                    getString(R.string.userinfo_res_addsuccess));
                    // The screen closes only when the account was newly added; for "0" and "2" the
                    // user stays on the list.
                    finish();
                } else if ("2".equals(result)) {// 没有用户信息

                    mMyDialog.getToast(UyiSelectAccountActivity.this,
                            getString(R.string.error_network));

                }
            } else {
                mMyDialog.getToast(UyiSelectAccountActivity.this,
                        getString(R.string.error_network));
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * 设置账号对象
     */
    private AccountManageEntity setDefaultAccount(UserInfoRsEntity userInfoEntity) {
        // 将登录成功后的账号存入账号列表
        AccountManageEntity defaultAccountEntity = new AccountManageEntity();
        // Credentials come from the selected list entry, while every profile field is copied from
        // the server's user info.
        defaultAccountEntity.userid = mSelectEntity.userid;
        defaultAccountEntity.password = mSelectEntity.p;
        defaultAccountEntity.username = userInfoEntity.username;
        defaultAccountEntity.talentlevel = userInfoEntity.talentlevel;
        defaultAccountEntity.richeslevel = userInfoEntity.richeslevel;
        defaultAccountEntity.role = userInfoEntity.role;
        defaultAccountEntity.headiconurl = userInfoEntity.headiconurl;
        defaultAccountEntity.groupid = userInfoEntity.groupid;
        defaultAccountEntity.aglevel = userInfoEntity.aglevel;
        defaultAccountEntity.agname = userInfoEntity.agname;
        defaultAccountEntity.agtype = userInfoEntity.agtype;
        defaultAccountEntity.agshortname = userInfoEntity.agshortname;
        defaultAccountEntity.agvaluelevel = userInfoEntity.agvaluelevel;
        defaultAccountEntity.shinelevel = userInfoEntity.shinelevel;
        defaultAccountEntity.pagratio = userInfoEntity.pagratio;
        defaultAccountEntity.pagupneed = userInfoEntity.pagupneed;
        defaultAccountEntity.prettycode = userInfoEntity.prettycode;
        defaultAccountEntity.leveltype = userInfoEntity.leveltype;
        defaultAccountEntity.sociatyid = userInfoEntity.sociatyid;
        defaultAccountEntity.sociatyshortname = userInfoEntity.sociatyshortname;
        defaultAccountEntity.sociatyvaluelevel = userInfoEntity.sociatyvaluelevel;
        defaultAccountEntity.sociatylevel = userInfoEntity.sociatylevel;
        // The new account-table entry is always saved with islogin "0".
        defaultAccountEntity.islogin = "0";

        return defaultAccountEntity;
    }

    /**
     * The handler is created while the activity is built on the main thread, so every case runs on
     * the UI thread even when background tasks send the messages. Returning false lets the plain
     * Handler's own handleMessage run as well, and that method does nothing.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Sent from ChageAccountLoginLogic just before the XMPP disconnect.
                case 1:
                    mMyDialog.getProgressDialog(UyiSelectAccountActivity.this);
                    break;
                case 2:
                    mMyDialog.closeProgressDialog(null);
                    break;

                // A missing reply or result "0" stops with a message and closes the dialog. Result
                // "1" goes on to the blacklist check, then to the entry-type branches.
                case HttpConstantUtil.MSG_VALIDATELOGIN_ACTION:
                    ValidateLoginRs vrs = msg.getData().getParcelable(
                            "result");
                    if (null == vrs) {
                        mMyDialog.getToast(UyiSelectAccountActivity.this, getString(R.string.userinfo_res_accountchangefail));
                        mMyDialog.closeProgressDialog(null);
                    } else if ("0".equals(vrs.result)) {
                        mMyDialog.getToast(UyiSelectAccountActivity.this,
                                vrs.msg);
                        mMyDialog.closeProgressDialog(null);
                    } else if ("1".equals(vrs.result)) {

                        // A blacklisted account gets the server's description as a toast. A
                        // separate thread then waits one second so the toast can be seen before
                        // the app exits.
                        if (vrs.key != null && !TextUtils.isEmpty(vrs.key.isblack) && ("1").equals(vrs.key.isblack)) {
                            mMyDialog.getToast(UyiSelectAccountActivity.this, vrs.key.isblackdes);
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    CommonData.exitApp(UyiSelectAccountActivity.this);
                                }
                            }.start();
                        }else{
                            // Entry type "2" goes straight to the user-info request, skipping the
                            // key checks and the login task.
                            if ("2".equals(mEnterType)) {
                                getUserinfo();
                            }else{
                                if (vrs.key == null) {
                                    mMyDialog.getToast(UyiSelectAccountActivity.this, getString(R.string.userinfo_res_accountchangefail));
                                    mMyDialog.closeProgressDialog(null);
                                } else if("1".equals(vrs.key.type)) {
                                    mMyDialog.getToast(UyiSelectAccountActivity.this,vrs.key.des);
                                    mMyDialog.closeProgressDialog(null);
                                }else{
                                    // The validated userid is reported to analytics before the
                                    // login task starts.
                                    AnalysisUtils analysisUtils = new AnalysisUtils(getApplication());
                                    analysisUtils.getIAnalysisData().login(vrs.key.userid);

                                    UserLoginLogic userlogin = new UserLoginLogic();
                                    userlogin.executeOnExecutor(Executors.newCachedThreadPool());//登录

                                }
                            }
                        }
                    }
                    break;
                case HttpConstantUtil.MSG_GETUSERINFO_ACTION:
                    GetUserInfoRs getUserinfo = msg.getData().getParcelable(
                            "result");
                    // A null reply, a result other than "1" or an empty list all end with the
                    // network error toast and a closed dialog.
                    if (getUserinfo != null
                            && "1".equals(getUserinfo.result)) {
                        if (getUserinfo.list.size() > 0) {
                            // Result code 100 is set before branching, so the caller receives it
                            // even if SaveAccountInfoToDBLogic then finds the account already
                            // added.
                            UyiSelectAccountActivity.this.setResult(100);
                            if (!TextUtils.isEmpty(mRoomId)&&mSelectEntity!=null) {
                                RetentionEntity retentionEntity = new RetentionEntity();
                                // Each empty field falls back to "-1", except isreg, which is
                                // copied as it is.
                                retentionEntity.uid = !TextUtils.isEmpty(mSelectEntity.userid)?mSelectEntity.userid:"-1";
                                retentionEntity.rlevel = !TextUtils.isEmpty(mSelectEntity.richeslevel)?mSelectEntity.richeslevel:"-1";
                                retentionEntity.rid = !TextUtils.isEmpty(mRoomId)?mRoomId:"-1";
                                retentionEntity.tlevel = !TextUtils.isEmpty(mTalentLevel)?mTalentLevel:"-1";
                                retentionEntity.type = "4";
                                retentionEntity.isreg = mSelectEntity.isreg;
                                RetentionQueneLogic.getInstance().saveToDB(retentionEntity);
                            }
                            // Only the first entry of the returned list is used, on both paths.
                            if("2".equals(mEnterType)){
                                SaveAccountInfoToDBLogic saveAccountInfoToDBLogic = new SaveAccountInfoToDBLogic();
                                saveAccountInfoToDBLogic.executeOnExecutor(
                                        Executors.newCachedThreadPool(),
                                        getUserinfo.list.get(0));
                            }else{
                                // 获取登录成功的用户的账号实体
                                UserInfoRsEntity infoRsEntity = getUserinfo.list.get(0);
                                // The normal path stores the login built from the server info and
                                // the selected credentials, and processes the history messages for
                                // that login. It then closes the dialog and finishes.
                                LoginEntity loginEntity = CommonData.getInstance().userTransform(infoRsEntity, mSelectEntity.userid, mSelectEntity.p);
                                mLoginService.saveOrUpdateLoginInfo(loginEntity);
                                UyiAGHistoryMessageLogic.getIntance().handleAGHistoryMessage(UyiSelectAccountActivity.this,loginEntity,null);
                                mMyDialog.closeProgressDialog(null);
                                finish();
                            }

                        } else {

                            mMyDialog.closeProgressDialog(null);

                            mMyDialog.getToast(
                                    UyiSelectAccountActivity.this,
                                    getString(R.string.error_network));
                        }
                    } else {

                        mMyDialog.closeProgressDialog(null);

                        mMyDialog.getToast(UyiSelectAccountActivity.this,
                                getString(R.string.error_network));
                    }

                    break;
            }
            return false;
        }
    });
}
