/*
 * Mirrors five stored notification switches in checkboxes and writes each change back to
 * SharePreferenceSave at once.
 */
package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixretix.uevideo.util.SharePreferenceSave;

/**
 * 偏好设置：开播提醒及色子夺宝、签到、气球、车位的通知开关（"1"开启，"2"关闭），随登录请求上报
 */
public class UyiMessageSettingActivity extends MyAppAcitvity {

    /**
     * KEYS and IDS are parallel: the key at an index is stored by the checkbox at the same index,
     * so both arrays must keep the same length and order.
     */
    private static final String[] KEYS = {"startplaynotice", "indiananotice", "signin", "balloon", "parking"};
    private static final int[] IDS = {R.id.startplaynotice_checkbox, R.id.indiananotice_checkbox,
            R.id.signin_checkbox, R.id.balloon_checkbox, R.id.parking_checkbox};

    private SharePreferenceSave mSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uyimessagesetting);
        mSave = SharePreferenceSave.getInstance(this);
        findViewById(R.id.leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.topTitle)).setText(getString(R.string.system_setting_preference));
        for (int i = 0; i < KEYS.length; i++) {
            CheckBox checkBox = (CheckBox) findViewById(IDS[i]);
            // Only a stored "1" shows checked; "2" or any other value shows unchecked.
            checkBox.setChecked("1".equals(mSave.getParameterSharePreference(KEYS[i])));
            checkBox.setTag(KEYS[i]);
            // The listener is attached after setChecked, so filling in the stored state writes
            // nothing back; the tag carries the key onCheckedChanged saves under.
            checkBox.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        mSave.saveOnlyParameters((String) compoundButton.getTag(), isChecked ? "1" : "2");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.leftBtn) {
            finish();
        }
    }
}
