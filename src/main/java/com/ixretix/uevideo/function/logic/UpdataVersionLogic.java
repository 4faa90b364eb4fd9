/*
 * Asks the server about app updates and acts on the answer. updataVersionLogic stores the
 * activity, loading flag, login info and enter type, clears the retry flag and calls
 * requestUpdateVersion. That method optionally shows a progress dialog, records the version name
 * in the static mCurrentVersion, and posts a request with device, channel, user and notification
 * details. The reply reaches handler: on result "1" it notifies the optional callback, copies
 * islimit, then either exits the app for a blacklisted user or shows an update dialog or "latest
 * version" toast, while a null reply triggers one retry. setCallBack must run before the reply
 * arrives for the callback to fire.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.UpdateVersionRq;
import com.ixretix.uevideo.http.entity.UpdateVersionRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.notification.NotificationDownloadService;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.UpdateVersion;
import com.snail.antifake.UyiPhoneInfo;

public class UpdataVersionLogic {

    private Activity mActivity;
    /**
     * When true the progress dialog and status toasts are shown; when false only the blacklist
     * toast and the update dialog can appear.
     */
    private boolean isShowLoading;// 是否显示加载界面
    private LoginEntity mLoginEntity;
    /**
     * Set to true when the server sends isNewVersion "1"; nothing in this class resets it to
     * false.
     */
    public static boolean isNewVersion;//是否是新版本
    private String mEnterType = "1";
    private MyDialog                              myDialog;
    private UpdateVersion                         mUpdateVersion;
    private UyiLiveInterface.GetVersionCallBack mVersionCallBack;
    /**
     * Allows one extra request per updataVersionLogic call after a null reply; reset at the start
     * of each call.
     */
    private boolean mHasRetried;// 请求失败后是否已重试过

    /**
     * Static so other logic, such as retention upload, can read the version; overwritten on every
     * requestUpdateVersion.
     */
    public static String mCurrentVersion = "9.9";

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HttpConstantUtil.MSG_UPDATEVERSION_ACTION:
                    UpdateVersionRs mUpdateVersionRs = msg.getData().getParcelable("result");
                    if (mUpdateVersionRs != null) {
                        if ("1".equals(mUpdateVersionRs.result)) {
                            SMSDKLogic.setSMSign();
                            //给外层sdk回调版本信息
                            if (mVersionCallBack != null) {
                                mVersionCallBack.getVersionInfo(mUpdateVersionRs);
                            }

                            //设置接口请求类型
                            if (!TextUtils.isEmpty(mUpdateVersionRs.key.islimit)) {
                                LimitByUnPhoneLogic.islimit = mUpdateVersionRs.key.islimit;
                            }
                            //是否黑名单用户
                            if (!TextUtils.isEmpty(mUpdateVersionRs.key.isblack) && "1".equals(mUpdateVersionRs.key.isblack)) {
                                myDialog.getToast(mActivity, mUpdateVersionRs.key.isblackdes);
                                Thread thread = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            sleep(1 * 1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        CommonData.exitApp(mActivity);
                                    }
                                };
                                thread.start();
                            } else {
                                if ("1".equals(mUpdateVersionRs.key.isNewVersion)) {
                                    isNewVersion = true;
                                }
                                // "0" offers an optional update and "1" a forced one; dialog_des
                                // replaces descri when non-empty, so descri "fixes" with
                                // dialog_des "" shows "fixes".
                                if ("0".equals(mUpdateVersionRs.key.update) || "1".equals(mUpdateVersionRs.key.update)) { //0:弹提示 1:强制更新
                                    String dialogDescription = mUpdateVersionRs.key.descri;
                                    if (!TextUtils.isEmpty(mUpdateVersionRs.key.dialog_des)) {
                                        dialogDescription = mUpdateVersionRs.key.dialog_des;
                                    }
                                    showDialogUpdate(mUpdateVersionRs.key.update, dialogDescription, mUpdateVersionRs.key.url);
                                } else if ("2".equals(mUpdateVersionRs.key.update)) { //发起请求成功为最新版本
                                    if (isShowLoading) {
                                        myDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_versionlast));
                                    }
                                }
                            }
                        } else {
                            // A reply whose result is not "1" shows the server's msg, again only
                            // when isShowLoading is set.
                            if (isShowLoading) {
                                myDialog.getToast(mActivity, mUpdateVersionRs.msg);
                            }
                        }
                    } else {
                        if (isShowLoading) {  //请求失败时，弹出更新失败
                            myDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_update_fail));
                        }
                        // Retries once; a second null reply does not retry, because mHasRetried
                        // stays true until the next updataVersionLogic call.
                        if (!mHasRetried) {
                            mHasRetried = true;
                            requestUpdateVersion();
                        }
                    }
                    // Runs after each reply, whichever branch handled it.
                    if (isShowLoading) {
                        myDialog.closeProgressDialog(null);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * 检测版本更新
     * @param mContext
     * @param isShow 是否展示loading
     * @param type 进入类型
     */
    public void updataVersionLogic(Activity mContext, boolean isShow,String type) {
        mActivity = mContext;
        myDialog = new MyDialog();
        isShowLoading = isShow;
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
        mEnterType = type;
        // Supplies the version name for the request and the in-app download used for forced
        // updates.
        mUpdateVersion = new UpdateVersion(mContext);
        // Reset so each new check gets its own single retry.
        mHasRetried = false;
        requestUpdateVersion();
    }

    public UpdataVersionLogic setCallBack(UyiLiveInterface.GetVersionCallBack call) {
        mVersionCallBack = call;
        // Returns this so the call can be chained onto construction.
        return this;
    }

    /**
     * 网络请求版本信息
     */
    private void requestUpdateVersion() {
        // No progress dialog is shown for an activity that is finishing, since Android rejects
        // windows for a finishing activity.
        if (isShowLoading && !mActivity.isFinishing()) {
            myDialog.getProgressDialog(mActivity, null);
        }
        // Concatenating with "" converts the version name to a String before storing it in the
        // shared static.
        mCurrentVersion = mUpdateVersion.getVersionName() + "";
        UpdateVersionRq mUpdateVersionRq = new UpdateVersionRq();
        //版本
        mUpdateVersionRq.version = mUpdateVersion.getVersionName() + "";
        //渠道
        mUpdateVersionRq.channelID = LocalInformation.getChannelId(mActivity);
        //IMEI
        mUpdateVersionRq.imei = PhoneInformationUtil.getInstance(mActivity).getIMEI();
        //IMSI
        mUpdateVersionRq.imsi = PhoneInformationUtil.getInstance(mActivity).getIMSI();
        //设备ID
        mUpdateVersionRq.deviceid = LocalInformation.getUdid(mActivity);
        //进入类型
        mUpdateVersionRq.entertype = mEnterType;
        //系统信息
        mUpdateVersionRq.phoneinfo = UyiPhoneInfo.getPhoneinfo(mActivity);
        // The password is sent only together with a real userid; otherwise both userid and p are
        // "-1".
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            mUpdateVersionRq.userid = mLoginEntity.userid;
            mUpdateVersionRq.p = mLoginEntity.password;
        } else {
            mUpdateVersionRq.userid = -1 + "";
            mUpdateVersionRq.p = -1 + "";
        }

        // isfinstall is "1" when the "is_frist_install" preference in "local_baseinfo" is missing
        // or empty (default ""), and "2" otherwise; this class never writes that preference.
        String is_frist_install = LocalInformation.getSP(mActivity, "local_baseinfo", "is_frist_install", "");
        if (TextUtils.isEmpty(is_frist_install)) {
            mUpdateVersionRq.isfinstall = "1";
        } else {
            mUpdateVersionRq.isfinstall = "2";
        }

        //通知权限是否开启
        mUpdateVersionRq.isnotify = CommonData.getNotifyPerssionState(mActivity);
        //通知类型
        mUpdateVersionRq.notifytype = CommonData.getNotifyStateByType(mActivity);
        mUpdateVersionRq.pbrand = PhoneInformationUtil.getInstance(mActivity).getPhoneBaseInfo();
        mUpdateVersionRq.deviceid = LocalInformation.getUdid(mActivity);
        mUpdateVersionRq.devicetoken = CommonData.getUmUUID();
        // The reply is handled in handler under MSG_UPDATEVERSION_ACTION.
        new HttpMessage(handler, HttpConstantUtil.MSG_UPDATEVERSION_ACTION, mUpdateVersionRq);
    }

    /**
     * 展示更新提示框
     *
     * @param update      0-提示 1-强制更新
     * @param description 升级类别介绍
     * @param url         下载地址
     */
    private void showDialogUpdate(final String update, String description, final String url) {
        String immediateUpdate = mActivity.getString(R.string.system_setting_res_immediately_update);//立即更新
        String updateLate      = mActivity.getString(R.string.system_setting_res_update_later);//暂不更新
        // The second button reads "later" for an optional update and "exit" for a forced one.
        String sure            = updateLate;
        if ("1".equals(update)) {
            sure = mActivity.getString(R.string.system_setting_res_update_exit);//退出
        }
        // Without a url no dialog is shown at all, even for a forced update.
        if (!TextUtils.isEmpty(url)) {
            myDialog.getAlertDialog(mActivity, mActivity.getString(R.string.system_setting_update_version), description, immediateUpdate,
                    sure, new UyiCommonCallBack() {
                        @Override
                        public void commonCallback(boolean isSuccess, String data, String error) {
                            // On success, a forced update downloads through
                            // UpdateVersion.downFile, while an optional update passes the url to
                            // NotificationDownloadService with id 0.
                            if (isSuccess) {
                                if ("1".equals(update)) {
                                    mUpdateVersion.downFile(url);
                                } else {
                                    Intent intent = new Intent(mActivity, NotificationDownloadService.class);
                                    intent.putExtra("id", 0);
                                    intent.putExtra("url", url);
                                    mActivity.startService(intent);
                                }
                            } else {
                                // Declining a forced update opens the home screen and then kills
                                // this process, so the old version cannot keep running.
                                if ("1".equals(update)) { //强制更新点击取消后
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_HOME);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mActivity.startActivity(intent);
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            }
                        }
                    });
        }
    }
}
