/*
 * Mirrors the stored isonstealth value in a checkbox and sends each user change to the server as a
 * StealthSwitchRq. The stored value changes only when mHandler gets a reply with result "1". After
 * any reply the checkbox is set again from the stored value, so a failed request puts the box
 * back.
 */
package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.StealthSwitchRq;
import com.ixretix.uevideo.http.entity.StealthSwitchRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;

/**
 * 房间设置：隐身进房开关（type "1"隐身，"2"在线）
 */
public class UyiRoomSettingActivity extends MyAppAcitvity {

    private CheckBox stealth_checkbox;
    private LoginEntity mLoginEntity;
    private MyDialog mMyDialog;
    /**
     * Type of the latest request sent, kept until its reply is handled; on success it becomes the
     * stored isonstealth.
     */
    private String mPendingType;

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HttpConstantUtil.MSG_STEALTHSWITCH_ACTION) {
                mMyDialog.closeProgressDialog(null);
                StealthSwitchRs rs = msg.getData().getParcelable("result");
                if (rs != null && "1".equals(rs.result)) {
                    // Both the held entity and the stored login get the new value.
                    mLoginEntity.isonstealth = mPendingType;
                    new LoginService().updateLoginInfo(mLoginEntity);
                } else {
                    mMyDialog.getToast(UyiRoomSettingActivity.this, rs == null
                            ? getString(R.string.system_setting_res_serverrequestfail) : rs.msg);
                }
                showStealthState();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uyiroomsetting);
        mMyDialog = MyDialog.getInstance();
        mLoginEntity = DB_CommonData.getLoginInfo(this);
        findViewById(R.id.leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.topTitle)).setText(getString(R.string.system_setting_roomsetting));
        stealth_checkbox = (CheckBox) findViewById(R.id.stealth_checkbox);
        showStealthState();
    }

    private void showStealthState() {
        // Removing the listener first keeps this programmatic setChecked from calling
        // onCheckedChanged and sending a request.
        stealth_checkbox.setOnCheckedChangeListener(null);
        stealth_checkbox.setChecked(mLoginEntity != null && "1".equals(mLoginEntity.isonstealth));
        stealth_checkbox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // With no login there is nothing to send, so the box goes straight back to unchecked.
        if (mLoginEntity == null) {
            showStealthState();
            return;
        }
        StealthSwitchRq rq = new StealthSwitchRq();
        rq.userid = mLoginEntity.userid;
        // Example: stored "2", the user checks the box, so "1" is sent; if the reply fails,
        // showStealthState unchecks it again.
        rq.type = isChecked ? "1" : "2";
        rq.roomid = "-1";
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(this);
        rq.deviceid = LocalInformation.getUdid(this);
        // The progress dialog stays until mHandler closes it on the reply.
        mMyDialog.getProgressDialog(this);
        mPendingType = rq.type;
        new HttpMessage(mHandler, HttpConstantUtil.MSG_STEALTHSWITCH_ACTION, rq);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.leftBtn) {
            finish();
        }
    }
}
