/*
 * Hosts the login screen. It reads the entry mode from the launching intent, picks the login type
 * the LoginFragment should show, and inserts that fragment. The login record read in onCreate is
 * compared with a fresh read in finish: if none existed before, one exists now, and the entry mode
 * is "3", result 100 goes back to the caller. A result of 100 from a started activity saves the
 * phone login details and closes the screen; any other result goes to UMShareAPI.
 * showProgressDialog and closeProgressDialog post through a Handler, so the shared MyDialog is
 * shown and closed on the thread that created this activity.
 */
package com.ixretix.uevideo.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixretix.uevideo.R;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.fragment.LoginFragment;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.RequestPermissionUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.permission.AndPermission;

public class LoginActivity extends MyAppMainAcitvity {

    private LoginFragment loginFragment;
    private TextView topTitle;
    private Button left_btn;
    /**
     * Entry mode from the "entertype" extra, or "-1" when it is absent. "2" changes the title, "3"
     * lets finish report result 100, and "-1", "0", "1" and "4" allow the stored login type to be
     * used.
     */
    private String mEnterType;

    /**
     * Login record as it stood at onCreate; backData compares it with a fresh read to find out
     * whether a login happened on this screen.
     */
    private LoginEntity mLoginEntity;
    private String expectLoginType = "";
    /**
     * Passed unchanged to the fragment as "sign".
     */
    private String mSign = "-1";
    private MyDialog mMyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsMeinterface(false);
        mMyDialog = MyDialog.getInstance();
        //是否已经登录
        mLoginEntity = DB_CommonData.getLoginInfo(this);

        Bundle buddle = getIntent().getExtras();
        if (buddle != null) {
            if (buddle.containsKey("entertype")) {
                // Because containsKey is checked first, the default "1" applies only when the key
                // maps to null.
                mEnterType = buddle.getString("entertype", "1");
            } else {
                mEnterType = "-1";
            }
            expectLoginType = buddle.getString("logintype", "");
            mSign = buddle.getString("sign", "-1");
        } else {
            // 正常进入登录界面
            mEnterType = "-1";
        }


        setContentView(R.layout.activity_login);

        // Runs after setContentView because topInit looks up views in that layout.
        init();

        /**
         *需要获取手机状态等信息
         */
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M  && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {//6.0手机
            // Requested only on API 23 to 28. If the user denies it, the dialog's positive button
            // opens this app's permission settings through AndPermission.
            requestPermission();
        }
    }
    public void requestPermission(){
        RequestPermissionUtil.with(this).permission(Manifest.permission.READ_PHONE_STATE).setPositiveBtCallBackForDenied(new UyiLiveInterface.PositiveBtFromDeniedDialog() {
            @Override
            public void onAction() {
                AndPermission.with(LoginActivity.this)
                        .runtime()
                        .setting()
                        .start(0);}
            }).start();
    }

    private void init() {
        topInit();
        // Used only when the intent gave no logintype. For modes -1, 0, 1 and 4 the stored
        // last_login_type (default 1) becomes the string, so a stored 2 gives "2"; other modes
        // keep "".
        if (TextUtils.isEmpty(expectLoginType)) {
            if ("-1".equals(mEnterType) || "0".equals(mEnterType) || "1".equals(mEnterType) || "4".equals(mEnterType)) {
                expectLoginType = SharePreferenceSave.getInstance(this).getIntegerSharePreference("last_login_type", 1) + "";
            }
        }

        Bundle buddle = new Bundle();
        loginFragment = new LoginFragment(mEnterType, mMyDialog);
        buddle.putString("logintype", expectLoginType);
        buddle.putString("sign", mSign);
        loginFragment.setArguments(buddle);
        // replace swaps out any fragment already in login_layout instead of stacking another one
        // on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.login_layout, loginFragment, LoginFragment.class.getName()).commit();

    }

    public void topInit() {
        topTitle = (TextView) findViewById(R.id.topTitle);
        topTitle.setText(getString(R.string.login_by_phone));
        //默认是粗体
        topTitle.getPaint().setFakeBoldText(true);
        left_btn = (Button) findViewById(R.id.leftBtn);
        left_btn.setVisibility(View.VISIBLE);
        left_btn.setBackgroundResource(R.drawable.top_btn_back);
        left_btn.setOnClickListener(this);

        if ("2".equals(mEnterType)) {
            topTitle.setText(getString(R.string.userinfo_res_addaccountview));
        }

    }

    public void showProgressDialog() {
        mHandler.sendEmptyMessage(1);
    }

    public void closeProgressDialog() {
        mHandler.sendEmptyMessage(2);
    }

    /**
     * Message 1 hides the keyboard and then shows the progress dialog, and message 2 closes it.
     * Returning false also lets the Handler's own handleMessage run.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(left_btn.getWindowToken(), 0);

                    mMyDialog.getProgressDialog(LoginActivity.this, null);
                    break;
                case 2:
                    mMyDialog.closeProgressDialog(null);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 counts as a finished phone login. It clears login_userid, stores the
        // fragment's phone string, and records type 1 so that init picks phone login next time.
        if (resultCode == 100) {
            if (loginFragment != null) {
                //登录成功
                SharePreferenceSave.getInstance(this).saveOnlyParameters("login_userid", "");
                SharePreferenceSave.getInstance(this).saveOnlyParameters("login_phone_userid", loginFragment.getPhoneStr());
                SharePreferenceSave.getInstance(this).saveOnlyIntegerParameters("last_login_type", 1);
            }
            finish();
        } else {
            // Any other result is forwarded so that UMShareAPI social-login flows can complete.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftBtn:
                // Closes the keyboard before the screen goes away.
                SystemControllerUtil.getInstance(getApplicationContext()).shutdownKeybroad(left_btn);
                finish();
                break;
        }
    }


    @Override
    public void finish() {
        // backData has to run before super.finish so that any result it sets reaches the caller.
        backData();
        super.finish();
    }

    public void backData() {
        LoginEntity mEntity = DB_CommonData.getLoginInfo(this);
        //登录成功
        if (mLoginEntity == null && mEntity != null) {
            // Only entry mode "3" gets result 100; every other mode leaves the default result.
            if ("3".equals(mEnterType)) {
                setResult(100);
            }
        }

    }

}
