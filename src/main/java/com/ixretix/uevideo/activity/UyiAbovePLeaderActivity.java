/*
 * Hosts one of two group-management views inside content_lin. When the "type" extra equals TYPE it
 * adds the officer-transfer view from AGHumanChangeLogic; otherwise it adds the pending-review
 * list from CheckMemberListLogic. Position, position name and group id come from the extras,
 * falling back to the logged-in user's own position fields and to "-1" for the group id, and
 * getPosition and getAGId hand them out. A result code of 101 from an activity started for a
 * result reloads the transfer view.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.R;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.AGHumanChangeLogic;
import com.ixretix.uevideo.function.logic.CheckMemberListLogic;
import com.ixretix.uevideo.util.SystemControllerUtil;

/**
 * 官员调动或待审核列表
 */
public class UyiAbovePLeaderActivity extends MyAcitvity {

    /**
     * Value of the "type" extra that selects the officer-transfer view; any other value, or none,
     * selects the pending-review list.
     */
    public static final String TYPE = "affais";

    // 工具
    private MyDialog mMyDialog;

    // model
    private LoginEntity mLoginEntity;

    // 数据
    private String mPosition = "";
    /**
     * These keep their initial values when no login record exists, because getArmyGroupInfo is
     * then skipped.
     */
    private String mPositionName = "";
    private String mAgId = "-1";

    // header
    private Button leftBtn;// top_左button
    private Button rightBtn;// top_右button
    private TextView titleTextView;// TOP title文字

    // center相关
    private LinearLayout content_lin;
    private AGHumanChangeLogic mAGHumanChangeLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abovepleader);

        mMyDialog = MyDialog.getInstance();

        // 获取用户信息
        mLoginEntity = DB_CommonData.getLoginInfo(this);
        // Without a login record the activity finishes, but finish does not stop this method, so
        // init below still runs.
        if (null == mLoginEntity) {
            mMyDialog.getToast(UyiAbovePLeaderActivity.this,
                    getString(R.string.error_res_exception));
            finish();
        } else {
            getArmyGroupInfo();
        }

        // 初始化
        init();
    }

    public void init() {
        topInit();
        centerInit();
    }

    private void topInit() {
        titleTextView = (TextView) findViewById(R.id.topTitle);
        titleTextView.getPaint().setFakeBoldText(true);

        leftBtn = (Button) findViewById(R.id.leftBtn);
        leftBtn.setBackgroundResource(R.drawable.top_btn_back);
        leftBtn.setOnClickListener(this);

        rightBtn = (Button) findViewById(R.id.rightBtn);
        rightBtn.setVisibility(View.GONE);

        if (getIntent() != null) {
            Intent recvdata = getIntent();
            String tilteText = "";
            // The title comes from the "title" extra and stays empty without one.
            if (recvdata.hasExtra("title")) {
                tilteText = recvdata.getStringExtra("title");
            }
            titleTextView.setText(tilteText);
        }
    }

    private void centerInit() {
        content_lin = (LinearLayout) findViewById(R.id.content_lin);

        if (getIntent() != null) {

            // hasExtra is checked first, so a missing "type" never reaches equals on null.
            if (getIntent().hasExtra("type") && getIntent().getStringExtra("type").equals(TYPE)) {
                // 官员调动
                mAGHumanChangeLogic = AGHumanChangeLogic.getInstance();
                // Only this branch keeps the logic object, so that onActivityResult can refresh it
                // later; for the review list mAGHumanChangeLogic stays null.
                View recordView = mAGHumanChangeLogic.showHumanChangeLogic(UyiAbovePLeaderActivity.this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                content_lin.addView(recordView, lp);
            } else {
                // 待审核列表
                View recordView = CheckMemberListLogic.getInstance().showCheckMemberListLogic(UyiAbovePLeaderActivity.this,
                        new UyiCommonCallBack() {

                            @Override
                            public void commonCallback(boolean isSuccess, String urlName, String subStr) {

                            }
                        });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                content_lin.addView(recordView, lp);
            }
        } else {
            finish();
        }
    }

    /**
     * Returns the passed-in position or, failing that, the login record's own position.
     */
    public String getPosition() {
        return mPosition;
    }

    /**
     * Returns the "agid" extra, or "-1" when it is missing or empty.
     */
    public String getAGId() {
        return mAgId;
    }

    /**
     * 获取传递过来的职位和军团信息
     */
    private void getArmyGroupInfo() {
        Bundle mBundle = getIntent().getExtras();
        String mPositionTmp = null;
        String mPositionNameTmp = null;
        String mAgTmp = null;

        if (mBundle != null) {
            mPositionTmp = mBundle.getString("position");
            mPositionNameTmp = mBundle.getString("positionname");
            mAgTmp = mBundle.getString("agid");
        }

        // 职位数据
        if (!TextUtils.isEmpty(mPositionTmp)) {
            mPosition = mPositionTmp;
        } else {
            mPosition = mLoginEntity.mypositon;
        }
        if (!TextUtils.isEmpty(mPositionNameTmp)) {
            mPositionName = mPositionNameTmp;
        } else {
            mPositionName = mLoginEntity.mypositonname;
        }
        if (!TextUtils.isEmpty(mAgTmp)) {
            mAgId = mAgTmp;
        } else {
            mAgId = "-1";
        }
    }

    // 返回结果后重新刷新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 101 triggers a reload, and only when the transfer view is the one
        // shown.
        if (101 == resultCode) {

            if (mAGHumanChangeLogic != null) {// 官员调动页面
                mAGHumanChangeLogic.onHeaderRefresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The parent's click handling runs first; then the back button hides the keyboard and
        // closes the screen.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.leftBtn:// 关闭
                SystemControllerUtil.getInstance(UyiAbovePLeaderActivity.this).shutdownKeybroad(
                        leftBtn);
                finish();

                break;

            default:
                break;
        }
    }
}
