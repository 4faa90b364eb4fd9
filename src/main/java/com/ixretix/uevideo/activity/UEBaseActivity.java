/*
 * Base activity that colours the status and navigation bars, reports page time to MobclickAgent
 * and listens for two local broadcasts: one saying the account signed in on another device, and
 * one naming activities to close. On a conflict while this screen is in front, it deletes the
 * kicked account, takes the first remaining saved account and switches to it.
 * ChageAccountLoginLogic disconnects XMPP and sends a validate-login request, whose reply arrives
 * in mHandler. A valid reply starts UserLoginLogic, which logs in again and requests the profile;
 * that reply, also in mHandler, saves the profile and server flags and closes the screen. If no
 * saved account is left, it logs out. The fields accountManageEntity, fromOrigin and isHallPage
 * carry state across these asynchronous steps, so they are set before the replies come back.
 */
package com.ixretix.uevideo.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.ixretix.uevideo.analysis.AnalysisUtils;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.separate.ChatroomSeparateService;
import com.ixretix.uevideo.db.entity.AccountManageEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.AccountManageService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.event.MainMyInfoEvent;
import com.ixretix.uevideo.function.logic.RqLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.UyiAGHistoryMessageLogic;
import com.ixretix.uevideo.http.entity.GetUserInfoRq;
import com.ixretix.uevideo.http.entity.GetUserInfoRs;
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.http.entity.ValidateLoginRq;
import com.ixretix.uevideo.http.entity.ValidateLoginRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.StatusBarUtil;
import com.snail.antifake.UyiPhoneInfo;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * activity基类
 */
public class UEBaseActivity extends AppCompatActivity {

    /**
     * Registered in onCreate and unregistered in onDestroy. It is created with the activity, so
     * onDestroy finds it non-null.
     */
    private BaseBroadReceiver baseBroadReceiver = new BaseBroadReceiver();
    /**
     * The saved account being switched to. startChangeAccount or the type "1" retry sets it,
     * getUserinfo and UserLoginLogic read it, and the profile reply writes the new profile back
     * into it. The profile reply dereferences it, so it must be set before that reply arrives.
     */
    private AccountManageEntity accountManageEntity;
    /**
     * Built without a Looper argument, so it uses the looper of the thread that creates the
     * activity, the main thread. Replies posted by worker threads and HttpMessage are therefore
     * handled on the UI thread. Returning false passes each message on to the Handler's default
     * handleMessage, which does nothing.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // Message 2 only closes the progress dialog.
                case 2:
                    mMyDialog.closeProgressDialog(null);
                    break;
                // Message 1 is sent from ChageAccountLoginLogic's worker thread, so the progress
                // dialog and the account-changed alert are built here on the UI thread.
                case 1:
                    mMyDialog.getProgressDialog(UEBaseActivity.this);
                    mMyDialog.getAlertDialog(UEBaseActivity.this, true, getString(R.string.util_tips), getString(R.string.util_changeaccount_des), getString(R.string.chatroom_res_iknow), new UyiCommonCallBack() {

                        @Override
                        public void commonCallback(boolean sure, String str, String requestCode) {
                            // The sure flag is not checked; closing the alert always posts the
                            // "refresh" event.
                            EventBus.getDefault().post(new MainMyInfoEvent("退出登录", "refresh"));
                        }
                    });
                    break;
                // Reply to validateLoginRq. A null result means the request failed, "0" means the
                // server refused with its own message, and "1" means the server answered with
                // details in key.
                case HttpConstantUtil.MSG_VALIDATELOGIN_ACTION:
                    // The parsed reply is read from the message data under the key "result"; the
                    // profile reply uses the same key.
                    ValidateLoginRs result = msg.getData().getParcelable("result");
                    if (null == result) {
                        mMyDialog.getToast(UEBaseActivity.this, getString(R.string.userinfo_res_accountchangefail));
                        mMyDialog.closeProgressDialog(null);
                    } else if ("0".equals(result.result)) {

                        mMyDialog.getToast(UEBaseActivity.this, result.msg);
                        mMyDialog.closeProgressDialog(null);
                    } else if ("1".equals(result.result)) {

                        // The progress dialog is closed before the ban and type checks. A retry
                        // reopens it through message 1.
                        mMyDialog.closeProgressDialog(null);
                        // 封号判断
                        if (null != result.key && !TextUtils.isEmpty(result.key.isblack)) {
                            // A ban flag of "1" shows the server's text, then exits the app after
                            // one second. Returning here skips the switch entirely.
                            if ("1".equals(result.key.isblack)) {

                                mMyDialog.getToast(UEBaseActivity.this, result.key.isblackdes);
                                // The one-second sleep runs on its own thread, so the UI thread
                                // stays free to show the toast before exitApp runs.
                                new Thread() {
                                    public void run() {
                                        try {
                                            sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        CommonData.exitApp(UEBaseActivity.this);
                                    }

                                }.start();
                                return false;
                            }
                        }
                        // A reply without a key counts as a failed switch.
                        if (null == result.key) {
                            mMyDialog.getToast(UEBaseActivity.this, getString(R.string.userinfo_res_accountchangefail));
                            return false;
                        }
                        // Type "1" means this saved account cannot be used. The reason is shown,
                        // the account row is deleted and the switch is retried with the next saved
                        // account, so the code walks the saved list until one account validates or
                        // none are left. Example: saved [A, B], A is kicked; startChangeAccount
                        // deletes A and tries B; if B also returns type "1", B is deleted, the
                        // list is empty and the user is logged out. If userid is empty, nothing
                        // further happens.
                        if ("1".equals(result.key.type)) {

                            mMyDialog.getToast(UEBaseActivity.this, result.key.des);
                            if (!TextUtils.isEmpty(result.key.userid)) {
                                new AccountManageService().deleteById(result.key.userid);
                                mMyDialog.closeProgressDialog(null);
                                AccountManageService accountManageService = new AccountManageService();
                                ArrayList<AccountManageEntity> arrayList = accountManageService.getAccountManageList();
                                if (null != arrayList && arrayList.size() > 0) {
                                    accountManageEntity = arrayList.get(0);
                                    // Each retry runs on a new cached thread pool; the task's
                                    // message 1 shows the progress dialog again.
                                    new ChageAccountLoginLogic().executeOnExecutor(Executors.newCachedThreadPool(), accountManageEntity);
                                } else {
                                    // fromOrigin is "1" only after an OTHERDEVICELOGIN broadcast,
                                    // so the conflict dialog appears only for switches started by
                                    // that broadcast.
                                    if ("1".equals(fromOrigin)) {
                                        showConflictTip(UEBaseActivity.this);
                                    }
                                    exitLogin();
                                }
                            }
                        } else {
                            // Any other type counts as a valid login. UserLoginLogic then logs in
                            // again and asks for the profile, whose reply comes back as message
                            // MSG_GETUSERINFO_ACTION.
                            new AnalysisUtils(MyApplicationProxy.getInstance().getApplication()).getIAnalysisData().login(result.key.userid);
                            // This runs while result.key is non-null, which the check above
                            // guarantees.
                            new UserLoginLogic().executeOnExecutor(Executors.newCachedThreadPool());
                        }
                    }
                    break;
                // Reply to getUserinfo. Only a result of "1" with at least one profile entry is
                // applied; anything else shows a network error toast.
                case HttpConstantUtil.MSG_GETUSERINFO_ACTION:
                    GetUserInfoRs userInfoRs = msg.getData().getParcelable("result");
                    if (null != userInfoRs && "1".equals(userInfoRs.result)) {

                        if (userInfoRs.list.size() > 0) {

                            LoginService loginService = new LoginService();
                            AccountManageService accountManageService = new AccountManageService();
                            UserInfoRsEntity rsEntity = userInfoRs.list.get(0);
                            // The first profile entry is merged with the userid and password of
                            // the account being switched to, which is why accountManageEntity must
                            // still be set here.
                            LoginEntity loginEntity = CommonData.getInstance().userTransform(rsEntity, accountManageEntity.userid, accountManageEntity.password);
                            loginService.saveOrUpdateLoginInfo(loginEntity);
                            // 处理贵族消息
                            UyiAGHistoryMessageLogic.getIntance().handleAGHistoryMessage(UEBaseActivity.this, loginEntity, null);
                            // The saved account row is marked logged in and takes the new profile
                            // and family fields, so the account list shows the current profile.
                            accountManageService.updateLoginStatu();
                            accountManageEntity.islogin = "1";
                            accountManageEntity.aglevel = loginEntity.aglevel;
                            accountManageEntity.headiconurl = loginEntity.headiconurl;
                            accountManageEntity.agname = loginEntity.agname;
                            accountManageEntity.agshortname = loginEntity.agshortname;
                            accountManageEntity.agtype = loginEntity.agtype;
                            accountManageEntity.groupid = loginEntity.groupid;
                            accountManageEntity.richeslevel = loginEntity.richeslevel;
                            accountManageEntity.role = loginEntity.role;
                            accountManageEntity.username = loginEntity.username;
                            // 处理家族
                            accountManageEntity.agvaluelevel = loginEntity.agvaluelevel;
                            accountManageEntity.leveltype = loginEntity.leveltype;
                            accountManageEntity.sociatyid = loginEntity.sociatyid;
                            accountManageEntity.sociatyshortname = loginEntity.sociatyshortname;
                            accountManageEntity.sociatyvaluelevel = loginEntity.sociatyvaluelevel;
                            accountManageEntity.sociatylevel = loginEntity.sociatylevel;
                            // save
                            accountManageService.saveOrUpdateLoginInfo(accountManageEntity);

                            // 跳转到大厅
                            if ("1".equals(fromOrigin)) {
                                GroupFragmentMainActivity.setCurrentPage(0);
                            }
                            // isHallPage is set by the receiver when the conflict reached
                            // GroupFragmentMainActivity. That screen stays open; any other screen
                            // closes once the switch completes.
                            if (!isHallPage) {
                                finish();
                            }
                            // 获取服务器设置
                            if (userInfoRs.list.size() > 0) {

                                // Each servermark bit is stored as "1" or "2". For hasopenhuiyuan
                                // a set bit stores "2"; for signin, balloon, parking and collect a
                                // set bit stores "1". Keep these mappings as they are when adding
                                // keys.
                                if (CommonData.getServerMarkStatus(userInfoRs.list.get(0).servermark, CommonData.KEY_HASOPENHUIYUAN)) {
                                    SharePreferenceSave.getInstance(UEBaseActivity.this).saveOnlyParameters("hasopenhuiyuan", "2");
                                } else {
                                    SharePreferenceSave.getInstance(UEBaseActivity.this).saveOnlyParameters("hasopenhuiyuan", "1");
                                }

                                if (CommonData.getServerMarkStatus(userInfoRs.list.get(0).servermark, CommonData.KEY_SIGNIN)) {
                                    SharePreferenceSave.getInstance(UEBaseActivity.this).saveOnlyParameters("signin", "1");
                                } else {
                                    SharePreferenceSave.getInstance(UEBaseActivity.this).saveOnlyParameters("signin", "2");
                                }

                                if (CommonData.getServerMarkStatus(userInfoRs.list.get(0).servermark, CommonData.KEY_BALLOON)) {
                                    SharePreferenceSave.getInstance(UEBaseActivity.this).saveOnlyParameters("balloon", "1");
                                } else {
                                    SharePreferenceSave.getInstance(UEBaseActivity.this).saveOnlyParameters("balloon", "2");
                                }

                                if (CommonData.getServerMarkStatus(userInfoRs.list.get(0).servermark, CommonData.KEY_PARKING)) {
                                    SharePreferenceSave.getInstance(UEBaseActivity.this).saveOnlyParameters("parking", "1");
                                } else {
                                    SharePreferenceSave.getInstance(UEBaseActivity.this).saveOnlyParameters("parking", "2");
                                }

                                if (CommonData.getServerMarkStatus(userInfoRs.list.get(0).servermark, CommonData.KEY_COLLECT)) {
                                    SharePreferenceSave.getInstance(UEBaseActivity.this).saveOnlyParameters("collect", "1");
                                } else {
                                    SharePreferenceSave.getInstance(UEBaseActivity.this).saveOnlyParameters("collect", "2");
                                }

                            }
                        } else {
                            mMyDialog.getToast(UEBaseActivity.this, getString(R.string.error_network));
                        }

                    } else {
                        mMyDialog.getToast(UEBaseActivity.this, getString(R.string.error_network));
                    }
                    // The progress dialog is closed on every outcome of the profile reply.
                    mMyDialog.closeProgressDialog(null);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private int mSysThemeConfig = -1;
    private String fromOrigin = "-1";
    private MyDialog mMyDialog = MyDialog.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses can override isReSetStatusBarColor and getStatusBarColor. Light status-bar
        // content is requested only outside night mode.
        if (isReSetStatusBarColor()) {
            StatusBarUtil.setStatusBar(this, getStatusBarColor(), !isNightModeEnaabled());
        }
        // getStatusBarColor returns a color resource id, resolved here. The navigation bar is
        // coloured even when a subclass turns off the status-bar step.
        getWindow().setNavigationBarColor(getResources().getColor(getStatusBarColor()));
        // Both actions go to the same receiver, which tells them apart by intent action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("OTHERDEVICELOGIN");
        filter.addAction("closeActivity");

        // From Android 13 a receiver can be given an export flag; RECEIVER_NOT_EXPORTED accepts
        // only broadcasts sent from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(baseBroadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(baseBroadReceiver, filter);
        }

        // Push推送业务的个性配置
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // 应用能够自定义统计消息送达，点击，忽略等行为。
        mPushAgent.onAppStart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the night bits of uiMode are kept; for example a night system setting yields
        // UI_MODE_NIGHT_YES.
        mSysThemeConfig = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        toggleThemeBySystemConfig();
    }

    public void toggleThemeBySystemConfig() {
        // Maps the system night setting to this activity's local night mode. For any other value,
        // including the initial -1, no mode is set, but the activity is still recreated.
        switch (mSysThemeConfig) {
            case Configuration.UI_MODE_NIGHT_NO:
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;

            case Configuration.UI_MODE_NIGHT_YES:
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
        }
        recreate();
    }

    public boolean isNightModeEnaabled() {
        // Reads the current resource configuration, so after a local night-mode change and
        // recreate it reflects the activity's mode.
        int uiModeType = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return uiModeType == Configuration.UI_MODE_NIGHT_YES;
    }

    public int getStatusBarColor() {
        // Subclasses override this to use a different bar color; the value must be a color
        // resource id.
        return R.color.ue_daynight_color_topbar;
    }

    public boolean isDark() {
        return true;
    }

    public boolean isReSetStatusBarColor() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume; the analytics library measures page time
        // between the two calls.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        if (null != baseBroadReceiver) {
            unregisterReceiver(baseBroadReceiver);
        }
    }

    public void startChangeAccount(Context context, LoginEntity logininfo) {
        // The kicked-out login is deleted first, so it is never picked as the next account. The
        // first remaining saved account is then validated through ChageAccountLoginLogic. context
        // is used only when showing the conflict dialog.
        AccountManageService accountManageService = new AccountManageService();
        accountManageService.deleteById(logininfo.userid);
        ArrayList<AccountManageEntity> arrayList = accountManageService.getAccountManageList();
        if (null != arrayList && arrayList.size() > 0) {
            accountManageEntity = arrayList.get(0);
            new ChageAccountLoginLogic().executeOnExecutor(Executors.newCachedThreadPool(), accountManageEntity);
        } else {
            // 踢出到登录界面
            if ("1".equals(fromOrigin)) {
                showConflictTip(context);
            }
            exitLogin();
        }
    }

    private void getUserinfo() {
        // Returns without a request when there is no account or userid. Then no profile reply
        // comes back, and the dialog stays as it is.
        if (null == accountManageEntity || KOStringUtil.getInstance().isNull(accountManageEntity.userid)) {
            return;
        }
        GetUserInfoRq rq = new GetUserInfoRq();
        rq.userid = accountManageEntity.userid;
        rq.friendid = "-1";
        rq.type = "1";

        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(UEBaseActivity.this);
        rq.deviceid = LocalInformation.getUdid(UEBaseActivity.this);

        // The reply is delivered to mHandler under this code, which selects the
        // MSG_GETUSERINFO_ACTION case. This method is called from UserLoginLogic's worker thread.
        new HttpMessage(mHandler, HttpConstantUtil.MSG_GETUSERINFO_ACTION, rq);
    }

    // 验证登录
    private void validateLoginRq(AccountManageEntity accountManageEntity) {
        // Called from ChageAccountLoginLogic's worker thread after the XMPP disconnect. It sends
        // the saved password with device, network and notification details.
        if (null == accountManageEntity || TextUtils.isEmpty(accountManageEntity.userid)) {
            return;
        }
        PhoneInformationUtil utils = PhoneInformationUtil.getInstance(this);
        ValidateLoginRq rq = new ValidateLoginRq();
        rq.userid = accountManageEntity.userid;
        rq.roomid = "-1";
        rq.roomid = "-1";
        rq.deviceid = LocalInformation.getUdid(this);
        rq.etype = "5";
        rq.entertype = "5";
        rq.pnames = CommonData.getAllPackageName();
        rq.imei = utils.getIMEI();
        rq.imsi = utils.getIMSI();
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(this);
        rq.password = accountManageEntity.password;
        rq.pbrand = utils.getPhoneBaseInfo();
        rq.phoneinfo = UyiPhoneInfo.getPhoneinfo(this);
        rq.deviceid = LocalInformation.getUdid(this);
        rq.isnotify = CommonData.getNotifyPerssionState(this);
        rq.notifytype = CommonData.getNotifyStateByType(this);
        rq.devicetoken = CommonData.getUmUUID();

        if (null != utils) {
            rq.conntype = utils.getNetworkType();
        }
        // The reply arrives in mHandler under MSG_VALIDATELOGIN_ACTION, where the ban check, retry
        // or re-login is decided.
        new HttpMessage(mHandler, HttpConstantUtil.MSG_VALIDATELOGIN_ACTION, rq);
    }

    // 退出登录方法
    public void exitLogin() {
        // The chatroom service is stopped and FILTERUSERLEVEL is reset on the calling thread. That
        // preference lives in the xmpp util's SharePreferenceSave, a different class from the
        // imported one. The slower logout steps then run on a new thread.
        stopService(new Intent(UEBaseActivity.this, ChatroomSeparateService.class));
        com.ixretix.uevideo.xmpp.util.SharePreferenceSave.getInstance(UEBaseActivity.this).saveOnlyParameters("FILTERUSERLEVEL", "-1");

        new Thread() {
            @Override
            public void run() {
                // Logs out of the Tencent SDK session only if the application holds one.
                final Tencent tecent = MyApplicationProxy.getInstance().getTecent();
                if (null != tecent) {
                    tecent.logout(MyApplicationProxy.getInstance().getApplication());
                }
                // Local login data is cleared before the logged-out event is posted, so
                // subscribers refresh against the cleared state.
                CommonData.getInstance().exitLogin();
                // 登录已清除，通知各主页标签按未登录刷新
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted through runOnUiThread; EventBus's default thread mode delivers on
                        // the posting thread, so subscribers run on the main thread.
                        EventBus.getDefault().post(new MainMyInfoEvent("退出登录", "true"));
                    }
                });
                // Revokes the WEIXIN authorization. Each listener callback is empty, so the
                // outcome of the revoke is ignored.
                UMShareAPI.get(UEBaseActivity.this).deleteOauth(UEBaseActivity.this, SHARE_MEDIA.WEIXIN,
                        new UMAuthListener() {

                            @Override
                            public void onStart(SHARE_MEDIA platform) {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform, int action) {

                            }
                        });


            }
        }.start();
    }

    // 判断是否处于后台
    public boolean isBackground(Context context) {
        // Finds this app's process by package name. Any importance other than
        // IMPORTANCE_FOREGROUND counts as background; for example, a visible but not foreground
        // process returns true. A null list or no matching process returns false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    /**
                     * BACKGROUND=400 EMPTY=500 FOREGROUND=100 GONE=1000
                     * PERCEPTIBLE=130 SERVICE=300 VISIBLE=200
                     */
                    if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    private boolean isForeground(int numTasks, String className) {
        // Returns false for an empty className without querying the system.
        boolean isForegound = false;
        if (TextUtils.isEmpty(className)) {
            return isForegound;
        }

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Scans at most numTasks running tasks for one whose top activity has className. Since
        // Android 5.0, getRunningTasks returns only this app's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(numTasks);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (className.equals(task.topActivity.getClassName())) {
                isForegound = true;
                break;
            }
        }

        return isForegound;
    }

    public boolean isForegroundRuning(Context context, String className) {
        // In the background, up to 20 tasks are checked; in the foreground, only the top task is
        // checked, so the class counts only if it is the current top activity.
        if (isBackground(context)) {
            return isForeground(20, className);
        } else {
            return isForeground(1, className);
        }
    }

    /**
     * An inner class, so it can call finish and set fields of the activity that registered it.
     * Each instance registers its own receiver in onCreate, so one broadcast reaches every live
     * instance of this class.
     */
    class BaseBroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 提示框 + 切换登录
            if ("OTHERDEVICELOGIN".equals(intent.getAction())) {

                // Set before the message checks and never reset here, so it stays "1" for later
                // replies even if this broadcast is then ignored.
                fromOrigin = "1";
                // With no stored login nothing happens. Only a non-empty message containing
                // "conflict" goes on to the switch.
                final LoginEntity logininfo = DB_CommonData.getLoginInfo(getApplicationContext());
                if (null != logininfo && null != intent) {
                    if (TextUtils.isEmpty(intent.getStringExtra("message"))) {
                        return;
                    }
                    if (!intent.getStringExtra("message").contains("conflict")) {
                        return;
                    }
                    // 前台
                    if (isForegroundRuning(context, context.getClass().getName())) {
                        if (context instanceof GroupFragmentMainActivity) {
                            isHallPage = true;
                        } else {
                            isHallPage = false;
                        }
                        startChangeAccount(context, logininfo);
                        // 非前台
                    } else {

                        // When the screen is not in front, no switch runs. The main tab screen
                        // returns to its first page, MainMyInfoActivity closes only when
                        // isSkipToHere is true, the other listed main screens stay, and any other
                        // screen closes.
                        if (context instanceof GroupFragmentMainActivity) {
                            GroupFragmentMainActivity.setCurrentPage(0);
                        } else if (context instanceof MainLiveRoomActivity) {

                        } else if (context instanceof MainRankingActivity) {

                        } else if (context instanceof MainMessageActivity) {

                        } else if (context instanceof MainMyInfoActivity) {
                            if (((MainMyInfoActivity) context).isSkipToHere()) {
                                finish();
                            }
                        } else if (context instanceof MainSeetingActivity) {

                        } else {
                            Log.i("denglu", "else");
                            finish();
                        }
                    }
                }
            } else if ("closeActivity".equals(intent.getAction())) {
                // closeActivity carries a list of class names; this activity finishes if its own
                // class name is in the list.
                ArrayList<String> activitys = intent.getStringArrayListExtra("activitynames");
                if (null != activitys && activitys.size() > 0) {
                    for (String activityname : activitys) {
                        if (context.getClass().getName().equals(activityname)) {
                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Set by the receiver just before startChangeAccount and read when the profile reply arrives.
     */
    private boolean isHallPage = false;

    // 提示框
    private void showConflictTip(final Context context) {
        MyDialog myDialog = new MyDialog();
        // Confirming opens LoginActivity; cancelling posts the logged-out event and resets the
        // main tab screen to its first page. Either choice then decides whether the screen closes.
        myDialog.getAlertDialog(UEBaseActivity.this, getString(R.string.util_tips), getString(R.string.systemmessage_res_login_conflic), getString(R.string.util_ok), getString(R.string.util_cancel), new UyiCommonCallBack() {

            @Override
            public void commonCallback(boolean sure, String str, String requestCode) {
                if (sure) {
                    Intent intent = new Intent(UEBaseActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    EventBus.getDefault().post(new MainMyInfoEvent("退出登录", "true"));
                    GroupFragmentMainActivity.setCurrentPage(0);
                }
                if (context instanceof GroupFragmentMainActivity) {
                    // For the main tab screen, a message delayed by 300 ms resets the tab and
                    // calls reChangeAccount on the live instance. This Handler is created in the
                    // dialog callback and uses that thread's looper.
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            GroupFragmentMainActivity.setCurrentPage(0);
                            // Looks up the live main screen by class name. If none is found, only
                            // the tab reset happens.
                            Activity baseActivity = MyApplicationProxy.getInstance().getActivitybyName(GroupFragmentMainActivity.class.getName());
                            if (null != baseActivity) {
                                ((GroupFragmentMainActivity) baseActivity).reChangeAccount();
                            }
                        }
                    }.sendEmptyMessageDelayed(0, 300);
                } else if (context instanceof MainMyInfoActivity) {
                    if (((MainMyInfoActivity) context).isSkipToHere()) {
                        // MainMyInfoActivity closes only when isSkipToHere is true; any screen
                        // other than these two always closes.
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    // {{ 一个异步任务登录后获取相关数据
    class UserLoginLogic extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Runs on a worker thread. The login call is synchronous. clearDB comes before it, as
            // the login hands over the letters kept while signed out; getUserinfo depends on the
            // new session, so it must stay after it.
            if (null != accountManageEntity) {
                // 操作数据库完整数据
                CommonData.getInstance().clearDB(false);
                String result = RqLogic.getInstance().sendLogin(getApplicationContext(), accountManageEntity.userid, accountManageEntity.password);
                // 获取用户信息
                getUserinfo();
                // The chatroom service is stopped after the login call and the profile request.
                // The returned string goes to onPostExecute, which does nothing with it.
                Intent intent = new Intent(UEBaseActivity.this, ChatroomSeparateService.class);
                stopService(intent);
                return result;
            }
            // With no account set, no login and no profile request happen, so no
            // MSG_GETUSERINFO_ACTION reply follows.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }

    }

    // }}

    // 切换账号 1.与验证联通登录状态 2.更新登录态 3. 获取个人信息
    class ChageAccountLoginLogic extends AsyncTask<AccountManageEntity, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(AccountManageEntity... accountManageEntity) {
            // A missing account or userid returns "0", which onPostExecute shows as an error
            // toast. Otherwise it returns null, and the outcome arrives later through mHandler.
            if (null == accountManageEntity[0] || TextUtils.isEmpty(accountManageEntity[0].userid)) {
                return "0";
            }
            // Sent from the worker thread, so mHandler builds the progress dialog and the alert on
            // the UI thread.
            mHandler.sendEmptyMessage(1);
            CommonData.getInstance().disConnectXMPP();
            // 等待断开XMPP
            try {
                // A fixed 100 ms pause after the disconnect call. An interrupt only ends the pause
                // early; validation still proceeds.
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            validateLoginRq(accountManageEntity[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only "0" gives feedback here. A null result means the request was sent, and its
            // reply is handled in mHandler.
            if ("0".equals(s)) {
                mMyDialog.getToast(UEBaseActivity.this, getString(R.string.error_res_exception));
            } else if ("1".equals(s)) {

            }
        }

    }

}
