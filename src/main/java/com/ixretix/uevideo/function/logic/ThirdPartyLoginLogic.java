/*
 * One shared instance turns a click on a QQ, WeChat or Weibo button into a login on this site.
 * initData, or handlerThirdPartyLogin, must run first to set the activity, callback and dialog
 * helper; without it clicks do nothing. A click picks the platform and a type code, Umeng's
 * getPlatformInfo returns the platform user, and onComplete copies it into a QQUserInfoRs and
 * sends a ThirdPartyLoginRq filled with device data. The reply handler closes the progress dialog,
 * saves a retention record when the server returns a room id, and hands the account's id and
 * password to the callback. The talent level, room id and reg sign keep their last set values
 * across logins.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.ThirdPartyLoginCallBack;
import com.ixretix.uevideo.db.entity.RetentionEntity;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.QQUserInfoRs;
import com.ixretix.uevideo.http.entity.ThirdPartyLoginRq;
import com.ixretix.uevideo.http.entity.ThirdPartyLoginRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 功能描述：<BR>
 * 第三方登录逻辑（QQ、微信、新浪微博）：取得平台的用户信息，换成本站的帐号，交给回调去登录
 */
public class ThirdPartyLoginLogic implements View.OnClickListener {
    /**
     * Being shared, the activity, callback and three extra values stay set between logins until a
     * caller replaces them.
     */
    private static ThirdPartyLoginLogic mInstance;

    private Activity mActivity;
    private ThirdPartyLoginCallBack mCallBack;
    private MyDialog mMyDialog;
    /**
     * "-1" is the value sent while a caller has set nothing.
     */
    private String mAuthorTalent = "-1";
    private String mRoomId = "-1";
    private String mRegSign = "-1";

    private ThirdPartyLoginLogic() {
    }

    public static synchronized ThirdPartyLoginLogic getInstance() {
        if (mInstance == null) {
            mInstance = new ThirdPartyLoginLogic();
        }
        return mInstance;
    }

    public void setAuthorTalentlevel(String talent) {
        mAuthorTalent = talent;
    }

    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    public void setRegSign(String sign) {
        mRegSign = sign;
    }

    /**
     * Keeps the activity and the callback; the caller hands its clicks in through onClick.
     */
    public void initData(Activity activity, ThirdPartyLoginCallBack callBack) {
        mActivity = activity;
        mCallBack = callBack;
        mMyDialog = MyDialog.getInstance();
    }

    /**
     * Keeps the activity and the callback and listens to the platform buttons found in rootView.
     */
    public void handlerThirdPartyLogin(Activity activity, View rootView, ThirdPartyLoginCallBack callBack) {
        initData(activity, callBack);
        // Ids missing from rootView are skipped, so a layout may show only some of the platforms.
        int[] ids = {R.id.qqlogin_layout, R.id.weixinlogin_layout, R.id.sinaweibologin_layout};
        for (int id : ids) {
            View button = rootView.findViewById(id);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The type codes "1", "2" and "3" go out as rq.type for QQ, WeChat and Weibo.
        if (v.getId() == R.id.qqlogin_layout) {
            authorize(SHARE_MEDIA.QQ, "1");
        } else if (v.getId() == R.id.weixinlogin_layout) {
            authorize(SHARE_MEDIA.WEIXIN, "2");
        } else if (v.getId() == R.id.sinaweibologin_layout) {
            authorize(SHARE_MEDIA.SINA, "3");
        }
    }

    private void authorize(SHARE_MEDIA platform, final String type) {
        // Guards against clicks before initData has stored an activity.
        if (mActivity == null) {
            return;
        }
        UMShareAPI.get(mActivity).getPlatformInfo(mActivity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                QQUserInfoRs userInfo = new QQUserInfoRs();
                // All three platforms use the same Umeng map keys; a key missing from the map
                // leaves its field null.
                userInfo.openid = data.get("openid");
                userInfo.nickname = data.get("name");
                userInfo.gender = data.get("gender");
                userInfo.figureurl = data.get("iconurl");
                userInfo.province = data.get("province");
                userInfo.accesstoken = data.get("accessToken");
                // unionid is read here but kept off userInfo; requestThirdPartyLogin turns an
                // empty or missing one into "".
                requestThirdPartyLogin(type, data.get("unionid"), userInfo);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // A failed authorization shows a toast; onCancel below does nothing, so backing
                // out is silent.
                mMyDialog.getToast(mActivity, mActivity.getString(R.string.login_res_thirdparty_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }

    /**
     * Trades the platform's user for an account of this site (request 10059); on "1" the callback
     * gets the account's id and password.
     */
    private void requestThirdPartyLogin(String type, String unionid, final QQUserInfoRs userInfo) {
        // Activity and callback are captured now, so a later initData from another screen cannot
        // redirect this pending reply.
        final Activity activity = mActivity;
        final ThirdPartyLoginCallBack callBack = mCallBack;
        PhoneInformationUtil information = PhoneInformationUtil.getInstance(activity);
        ThirdPartyLoginRq rq = new ThirdPartyLoginRq();
        rq.type = type;
        rq.openid = userInfo.openid;
        rq.unionid = TextUtils.isEmpty(unionid) ? "" : unionid;
        rq.username = userInfo.nickname;
        rq.headiconurl = userInfo.figureurl;
        rq.sex = userInfo.gender;
        rq.address = userInfo.province;
        rq.imsi = information.getIMSI();
        rq.imei = information.getIMEI();
        rq.pbrand = information.getPhoneBaseInfo();
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(activity);
        rq.deviceid = LocalInformation.getUdid(activity);
        rq.isnotify = CommonData.getNotifyPerssionState(activity);
        rq.notifytype = CommonData.getNotifyStateByType(activity);
        rq.devicetoken = CommonData.getUmUUID();
        rq.regsign = mRegSign;
        // TextUtils.isEmpty also catches null, so a room id set to null or "" is sent as "-1".
        rq.roomid = TextUtils.isEmpty(mRoomId) ? "-1" : mRoomId;
        // The progress dialog opened here is closed first thing in the handler, whatever the
        // reply.
        mMyDialog.getProgressDialog(activity);
        Handler handler = new Handler(activity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                mMyDialog.closeProgressDialog(null);
                ThirdPartyLoginRs rs = msg.getData().getParcelable("result");
                // A reply without a parsed result shows the generic server-failure message.
                if (rs == null) {
                    mMyDialog.getToast(activity, activity.getString(R.string.system_setting_res_serverrequestfail));
                } else if ("1".equals(rs.result) && rs.key != null) {
                    // A retention record is saved only when the key carries a room id, with type
                    // "4" and a missing user id or talent level stored as "-1".
                    if (!TextUtils.isEmpty(rs.key.roomid)) {
                        RetentionEntity retentionEntity = new RetentionEntity();
                        retentionEntity.uid = TextUtils.isEmpty(rs.key.userid) ? "-1" : rs.key.userid;
                        retentionEntity.rid = rs.key.roomid;
                        retentionEntity.tlevel = TextUtils.isEmpty(mAuthorTalent) ? "-1" : mAuthorTalent;
                        retentionEntity.type = "4";
                        retentionEntity.isreg = rs.key.isreg;
                        RetentionQueneLogic.getInstance().saveToDB(retentionEntity);
                    }
                    if (callBack != null) {
                        callBack.thirdPartyLogin(rs.key.userid, rs.key.userpass, userInfo);
                    }
                } else {
                    // Any other result, including "1" with a null key, shows the server's msg.
                    mMyDialog.getToast(activity, rs.msg);
                }
                return false;
            }
        });
        new HttpMessage(handler, HttpConstantUtil.MSG_THIRDPARTYLOGIN_ACITION, rq);
    }
}
