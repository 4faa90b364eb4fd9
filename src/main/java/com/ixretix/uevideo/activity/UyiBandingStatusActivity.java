/*
 * Reads the stored login on every resume and switches between two states: a masked number with the
 * bind button hidden, or an empty text with the button shown.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;

/**
 * 手机绑定状态：已绑定时显示（中间打码的）手机号，未绑定时可去绑定（UyiAddBandingActivity，type "1"）
 */
public class UyiBandingStatusActivity extends MyAppAcitvity {

    private TextView banding_phone_textview;
    private View banding_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uyibandingstatus);
        ((TextView) findViewById(R.id.topTitle)).setText(getString(R.string.system_setting_bangding_phone));
        findViewById(R.id.leftBtn).setOnClickListener(this);
        banding_phone_textview = (TextView) findViewById(R.id.banding_phone_textview);
        banding_button = findViewById(R.id.banding_button);
        banding_button.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read in onResume rather than onCreate, so returning from the binding screen shows the
        // new state.
        LoginEntity loginEntity = DB_CommonData.getLoginInfo(this);
        if (loginEntity != null && !TextUtils.isEmpty(loginEntity.isbangemail)) {
            // Each digit with three digits before it and three after becomes "*": "12345678901"
            // shows as "123*****901".
            banding_phone_textview.setText(loginEntity.isbangemail.replaceAll("(?<=\\d{3})\\d(?=\\d{3})", "*"));
            banding_button.setVisibility(View.GONE);
        } else {
            // A missing login counts the same as no bound number.
            banding_phone_textview.setText("");
            banding_button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.leftBtn) {
            finish();
        } else if (v.getId() == R.id.banding_button) {
            Intent intent = new Intent(this, UyiAddBandingActivity.class);
            intent.putExtra("type", "1");
            startActivity(intent);
        }
    }
}
