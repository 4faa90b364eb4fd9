package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixretix.uevideo.dialog.UserServicePolicyDialog;
import com.ixretix.uevideo.util.SharePreferenceSave;

/**
 * The launcher: on the first start it asks for agreement to the user protocol and privacy policy
 * (UserServicePolicyDialog, which records "2" under KEY_USERPROTOCOLPOLICY), then goes on to the
 * main screen.
 */
public class LoadingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplicationProxy.getInstance().setActivity(this);
        String agreed = SharePreferenceSave.getInstance(this).getParameterSharePreference("KEY_USERPROTOCOLPOLICY");
        if ("2".equals(agreed)) {
            toMain();
            return;
        }
        new UserServicePolicyDialog().setmClickCallBack(new UserServicePolicyDialog.ClickCallBack() {
            @Override
            public void onClick(boolean success) {
                if (success) {
                    toMain();
                }
            }
        }).show(getFragmentManager(), "UserServicePolicyDialog");
    }

    private void toMain() {
        startActivity(new Intent(this, GroupFragmentMainActivity.class));
        finish();
    }
}
