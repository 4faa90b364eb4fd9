/*
 * Shows the daily task screen, with a back button in the title bar that closes the activity.
 */
package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 每日任务
 */
public class DailyTaskActivity extends UEBaseActivity implements View.OnClickListener {

    private Button leftBtn;

    private TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailytask);
        topInit();
    }

    private void topInit() {
        leftBtn = (Button) findViewById(R.id.leftBtn);
        leftBtn.setBackgroundResource(R.drawable.top_btn_back);
        // The activity itself handles clicks, so onClick must check the view id.
        leftBtn.setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.topTitle);
        titleTextView.setText(getString(R.string.userinfo_res_daily_task));
        titleTextView.getPaint().setFakeBoldText(true);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                break;

            default:
                break;
        }
        // Tracking runs after the switch for every click this listener receives, including the
        // back button that has just called finish.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
