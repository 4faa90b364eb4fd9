/*
 * Handles a click on a push notification without showing anything: onCreate shrinks the window to
 * zero size, and onMessage reads the JSON "body" extra as a UMessage and looks for a non-empty
 * "returnkey" extra. That value goes to GroupFragmentMainActivity.mCallback when one is
 * registered; otherwise it is stored and LoadingActivity is started. The activity then finishes.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ixretix.uevideo.util.SharePreferenceSave;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 处理小米推送通知点击的透明Activity。
 */
public class UmengMiPushActivity extends UmengNotifyClickActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero width and height leave the window with no visible area while the push is handled.
        WindowManager.LayoutParams params=getWindow().getAttributes();
        params.width=0;
        params.height=0;
        getWindow().setAttributes(params);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        try {
            // A malformed body throws JSONException, which the catch absorbs, so control still
            // reaches finish.
            UMessage msg = new UMessage(new JSONObject(body));
            Set<Map.Entry<String, String>> entryset = msg.extra.entrySet();
            for (Map.Entry<String, String> entry : entryset) {
                String key = entry.getKey();
                if ("returnkey".equals(key)) {
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        // With a callback set, the value is passed on with code "6" and no screen
                        // opens; without one, it is persisted under "appnoticejson" before
                        // LoadingActivity starts.
                        if (GroupFragmentMainActivity.mCallback != null) {
                            GroupFragmentMainActivity.mCallback.commonCallback(true, "6", value);
                        }else{
                            new SharePreferenceSave(getApplication()).saveOnlyParameters("appnoticejson", value);
                            startActivity(new Intent(this, LoadingActivity.class));
                        }
                    }
                }
            }
        }catch (Exception e){

        }
        // Runs after the loop and after any exception, so this zero-size activity closes whether
        // or not parsing worked.
        finish();
    }
}
