/*
 * Runs a login by phone number and SMS code. requestLoginByPhone first signals the handler to show
 * a progress dialog, then builds a request from the phone number, code, room and device details
 * and sends it with the handler as its reply target. The handler reads the reply and does one of
 * three things: shows the failure as a toast, passes a single returned account to the callback
 * while queuing a retention record, or opens an account-picker screen when several accounts come
 * back. Fields set by the constructor or the setters are read when the reply is handled as well as
 * when the request is built.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UyiSelectAccountActivity;
import com.ixretix.uevideo.callback.ThirdPartyLoginCallBack;
import com.ixretix.uevideo.db.entity.RetentionEntity;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.LoginByPhoneRq;
import com.ixretix.uevideo.http.entity.LoginByPhoneRs;
import com.ixretix.uevideo.http.entity.LoginByPhoneRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.snail.antifake.UyiPhoneInfo;

/**
 * 功能描述：<BR>
 * 手机号登录逻辑
 *
 */
public class LoginByPhoneLogic {
    private Activity mActivity;
    private PhoneInformationUtil mUtils;
    private ThirdPartyLoginCallBack mCallBack;
    private Handler mHandler;
    private MyDialog mMyDialog;
    private String roomId;
    /**
     * Entry type passed on to the account picker; it stays "1" unless the constructor sets it.
     */
    private String mEnterType = "1";
    /**
     * Talent level copied into the retention record ("-1" when empty) and into the account picker
     * extras.
     */
    private String mAuthorTalent = "";
    /**
     * Sent as the request's regsign; it is "-1" until the constructor or setSign changes it.
     */
    private String mSign = "-1";

    public LoginByPhoneLogic() {

    }

    /**
     * The view is used only by the handler, to close the soft keyboard before the progress dialog
     * shows; passing null skips both the keyboard and the dialog.
     */
    public LoginByPhoneLogic(Activity context, View view, String entereType, String roomId, String talentlevel,
            String sign, ThirdPartyLoginCallBack callback) {
        mActivity = context;
        mUtils = PhoneInformationUtil.getInstance(context);
        mEnterType = entereType;
        mCallBack = callback;
        mMyDialog = MyDialog.getInstance();
        this.roomId = roomId;
        mAuthorTalent = talentlevel;
        mSign = sign;
        // Bound to the activity's main looper, so the dialog, toast and activity work below runs
        // on the main thread whatever thread the HTTP layer replies from.
        mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Sent by requestLoginByPhone before the request goes out.
                    case 1:
                        if (view != null) {
                            SystemControllerUtil.getInstance(mActivity).shutdownKeybroad(view);
                            mMyDialog.getProgressDialog(mActivity);
                        }
                        break;
                    case HttpConstantUtil.MSG_LOGINBYPHONE_ACTION:
                        LoginByPhoneRs loginByPhoneRs = (LoginByPhoneRs) msg.getData().getParcelable("result");
                        // A null value means no reply was parsed, and this is shown as a generic
                        // server-request failure.
                        if (loginByPhoneRs == null) {
                            mMyDialog.getToast(mActivity,
                                    mActivity.getString(R.string.system_setting_res_serverrequestfail));
                        } else if ("0".equals(loginByPhoneRs.result)) {
                            // Result "0" is a refusal, and the server supplies the text of the
                            // toast.
                            mMyDialog.getToast(mActivity, loginByPhoneRs.msg);
                        } else if ("1".equals(loginByPhoneRs.result) && loginByPhoneRs.list != null) {
                            if (loginByPhoneRs.list.size() == 1) {
                                // A single account logs in directly with its userid and p through
                                // the callback.
                                mCallBack.thirdPartyLogin(loginByPhoneRs.list.get(0).userid,
                                        loginByPhoneRs.list.get(0).p, null);
                                LoginByPhoneRsEntity entity = loginByPhoneRs.list.get(0);
                                // A retention record is queued only when the returned account has
                                // a room, and it is marked type "4". Each empty field is stored as
                                // "-1", and the talent level comes from this object rather than
                                // from the reply.
                                if (entity != null && !TextUtils.isEmpty(entity.roomid)) {
                                    RetentionEntity retentionEntity = new RetentionEntity();
                                    retentionEntity.uid = TextUtils.isEmpty(entity.userid) ? "-1" : entity.userid;
                                    retentionEntity.rlevel = TextUtils.isEmpty(entity.richeslevel) ? "-1"
                                            : entity.richeslevel;
                                    retentionEntity.rid = TextUtils.isEmpty(entity.roomid) ? "-1" : entity.roomid;
                                    retentionEntity.tlevel =
                                            TextUtils.isEmpty(mAuthorTalent) ? "-1" : mAuthorTalent;
                                    retentionEntity.type = "4";
                                    retentionEntity.isreg = entity.isreg;
                                    RetentionQueneLogic.getInstance().saveToDB(retentionEntity);

                                    "0".equals(entity.isreg);
                                }
                            }
                            // When there are several accounts, the picker gets the whole reply
                            // plus the current entry type, room and talent level. Its result comes
                            // back to the activity's onActivityResult under request code 100.
                            if (loginByPhoneRs.list.size() > 1) {
                                Intent selectedAccountIntent = new Intent(mActivity, UyiSelectAccountActivity.class);
                                selectedAccountIntent.putExtra("accountinfo", loginByPhoneRs);
                                selectedAccountIntent.putExtra("entertype", mEnterType);
                                selectedAccountIntent.putExtra("roomid", roomId);
                                selectedAccountIntent.putExtra("talentlevel", mAuthorTalent);
                                mActivity.startActivityForResult(selectedAccountIntent, 100);
                            }
                        }
                        // Reached for every reply of this kind, including a null one, an empty
                        // account list or an unknown result code, so the dialog opened by message
                        // 1 is closed in each case.
                        mMyDialog.closeProgressDialog(null);
                        break;
                }
                // Returning false lets Handler.handleMessage run afterwards, which does nothing
                // here because the Handler is not subclassed.
                return false;
            }

        });

    }

    /**
     * The setters return this for chaining. The handler reads the room and talent level when the
     * reply arrives, so a change made after requestLoginByPhone still affects how that reply is
     * handled.
     */
    public LoginByPhoneLogic setAuthorTalentlevel(String talent) {
        mAuthorTalent = talent;
        return this;
    }

    public LoginByPhoneLogic setRoomId(String roomId) {
        this.roomId = roomId;
        return this;
    }

    public LoginByPhoneLogic setSign(String sign) {
        mSign = sign;
        return this;
    }

    public LoginByPhoneLogic setCallBack(ThirdPartyLoginCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    public void requestLoginByPhone(String phonenumber, String smscode, String type) {
        // Queued before the request, so the keyboard closes and the progress dialog shows ahead of
        // the reply, which the same handler queue delivers later.
        mHandler.sendEmptyMessage(1);
        LoginByPhoneRq loginByPhoneRq = new LoginByPhoneRq();

        loginByPhoneRq.phonenumber = phonenumber;
        loginByPhoneRq.smscode = smscode;
        loginByPhoneRq.type = type;

        // An empty or null room is sent as "-1".
        if (!TextUtils.isEmpty(roomId)) {
            loginByPhoneRq.roomid = roomId;
        } else {
            loginByPhoneRq.roomid = "-1";
        }

        loginByPhoneRq.version = UpdataVersionLogic.mCurrentVersion;
        loginByPhoneRq.channelID = LocalInformation.getChannelId(mActivity);

        loginByPhoneRq.deviceid = LocalInformation.getUdid(mActivity);
        loginByPhoneRq.pbrand = mUtils.getPhoneBaseInfo();
        loginByPhoneRq.imei = mUtils.getIMEI();
        loginByPhoneRq.imsi = mUtils.getIMSI();
        loginByPhoneRq.phoneinfo = UyiPhoneInfo.getPhoneinfo(mActivity);
        loginByPhoneRq.deviceid = LocalInformation.getUdid(mActivity);

        loginByPhoneRq.isnotify = CommonData.getNotifyPerssionState(mActivity);
        loginByPhoneRq.notifytype = CommonData.getNotifyStateByType(mActivity);
        loginByPhoneRq.devicetoken = CommonData.getUmUUID();
        loginByPhoneRq.regsign = mSign;
        // The handler expects the reply under MSG_LOGINBYPHONE_ACTION, with the parsed
        // LoginByPhoneRs in the "result" bundle entry.
        new HttpMessage(mHandler, HttpConstantUtil.MSG_LOGINBYPHONE_ACTION, loginByPhoneRq);
    }

}
