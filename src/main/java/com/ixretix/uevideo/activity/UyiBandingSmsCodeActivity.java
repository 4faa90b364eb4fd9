/*
 * Checks an SMS code sent to the account's bound number, for an action chosen by the type extra.
 * In onCreate, GetSmsCodeView is set up with that type and number. The submit button posts the
 * typed code, the account's id and password, and device details as an SmsCodeRq through
 * HttpMessage. The reply arrives on mHandler under MSG_SMSCODE_ACTION. When result is "1", it
 * returns a result to the caller and finishes; otherwise it toasts the server message or a
 * request-failure text.
 */
package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.ServerResponseRs;
import com.ixretix.uevideo.http.entity.SmsCodeRq;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.view.GetSmsCodeView;

/**
 * 已绑定手机号的短信验证：按 type 向绑定的手机发验证码并校验（"9"为移除登录设备，"4"为解散部队等），
 * 校验通过后把结果交回启动它的页面："9"回 200，其余回 10002
 */
public class UyiBandingSmsCodeActivity extends MyAppAcitvity {

    /**
     * Stays "1" unless the starting intent carries a non-empty type extra.
     */
    private String mSmsCodeType = "1";
    private EditText userid_edittext;
    private EditText verificationcode_edittext;
    private LoginEntity mLoginEntity;
    private MyDialog mMyDialog;
    private PhoneInformationUtil mUtils;

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Replies under other message codes are ignored; returning false lets
            // Handler.handleMessage run as well.
            if (msg.what == HttpConstantUtil.MSG_SMSCODE_ACTION) {
                mMyDialog.closeProgressDialog(null);
                ServerResponseRs rs = (ServerResponseRs) msg.getData().getParcelable("result");
                if (rs == null) {
                    mMyDialog.getToast(UyiBandingSmsCodeActivity.this, getString(R.string.system_setting_res_serverrequestfail));
                } else if ("1".equals(rs.result)) {
                    // Type "9" answers the caller with 200 and every other type with 10002; the
                    // starting intent goes back as the result data, so the caller gets its own
                    // extras back.
                    setResult("9".equals(mSmsCodeType) ? 200 : 10002, getIntent());
                    finish();
                } else {
                    mMyDialog.getToast(UyiBandingSmsCodeActivity.this, rs.msg);
                }
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uyibandingsmscode);
        mMyDialog = MyDialog.getInstance();
        mUtils = PhoneInformationUtil.getInstance(this);
        mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            mSmsCodeType = getIntent().getStringExtra("type");
        }
        // Checked after the type is read but before any view is set up; the request later needs
        // userid and password from this entity.
        if (mLoginEntity == null) {
            mMyDialog.getToast(this, getString(R.string.dialog_login));
            finish();
            return;
        }
        ((TextView) findViewById(R.id.topTitle)).setText(getString(R.string.system_setting_input_smscode));
        findViewById(R.id.leftBtn).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        userid_edittext = (EditText) findViewById(R.id.userid_edittext);
        verificationcode_edittext = (EditText) findViewById(R.id.verificationcode_edittext);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        // 验证码发往已绑定的手机号
        userid_edittext.setText(mLoginEntity.isbangemail);
        GetSmsCodeView getSmsCodeView = new GetSmsCodeView(this, scrollView, mSmsCodeType);
        getSmsCodeView.setPhone(mLoginEntity.isbangemail);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.leftBtn) {
            finish();
        } else if (v.getId() == R.id.submit_btn) {
            String smscode = verificationcode_edittext.getText().toString();
            // The code is sent untrimmed; only an empty field is refused, with the same prompt
            // used as the screen title.
            if (TextUtils.isEmpty(smscode)) {
                mMyDialog.getToast(this, getString(R.string.system_setting_input_smscode));
                return;
            }
            // Opened before the request and closed by mHandler on the MSG_SMSCODE_ACTION reply,
            // whether it succeeded or not.
            mMyDialog.getProgressDialog(this);
            SmsCodeRq rq = new SmsCodeRq();
            rq.userid = mLoginEntity.userid;
            // Besides the code and type, the request carries the stored password and the device's
            // channel id, udid, IMEI and IMSI.
            rq.p = mLoginEntity.password;
            rq.smscode = smscode;
            rq.type = mSmsCodeType;
            rq.version = UpdataVersionLogic.mCurrentVersion;
            rq.channelID = LocalInformation.getChannelId(this);
            rq.deviceid = LocalInformation.getUdid(this);
            rq.imei = mUtils.getIMEI();
            rq.imsi = mUtils.getIMSI();
            new HttpMessage(mHandler, HttpConstantUtil.MSG_SMSCODE_ACTION, rq);
        }
    }
}
