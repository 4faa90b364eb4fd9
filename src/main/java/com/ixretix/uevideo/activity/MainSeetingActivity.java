/*
 * Builds the settings screen from a list the server sends. Each onResume re-reads the saved login,
 * shows the exit button only when logged in and requests the list again. This keeps both in step
 * with logins or logouts made on other screens. A tapped item of type "8" runs the version check.
 * Every other type is packed into a MessageEntityRs, serialized with Gson and handed to
 * WebJSNativeInvoke.invokebytype. Replies are applied through mHandler on the main looper.
 */
package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixretix.uevideo.adapter.SettingPageAdapter;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.MessageEntityRs;
import com.ixretix.uevideo.http.entity.SetListEntity;
import com.ixretix.uevideo.http.entity.SettingListRq;
import com.ixretix.uevideo.http.entity.SettingListRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 设置页（主页第五个标签）：设置选项由服务器下发，点击后按选项类型跳转（"8"为检查新版本）；底部退出登录
 */
public class MainSeetingActivity extends MyAppAcitvity {

    private ListView setting_listview;
    private Button exit_button;
    private SettingPageAdapter mAdapter;
    /**
     * Refreshed on every onResume and read by the list request and by item taps.
     */
    private LoginEntity mLoginEntity;
    /**
     * Bound to the main looper so the reply callback can touch the adapter.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainseeting);
        TextView topTitle = (TextView) findViewById(R.id.topTitle);
        topTitle.setText(getString(R.string.system_setting_title));
        setting_listview = (ListView) findViewById(R.id.setting_listview);
        exit_button = (Button) findViewById(R.id.exit_button);
        exit_button.setOnClickListener(this);
        // Starts with an empty list; a successful reply fills it.
        mAdapter = new SettingPageAdapter(this, new ArrayList<SetListEntity>());
        mAdapter.setOnClickSettingPageAdapter(new SettingPageAdapter.onClickSettingPageAdapter() {
            @Override
            public void click(SetListEntity entity) {
                if ("8".equals(entity.type)) {// 检查新版本
                    new UpdataVersionLogic().updataVersionLogic(MainSeetingActivity.this, true, "2");
                } else {// 其余按选项类型跳转（类型即 WebJSNativeInvoke 的 mtype）
                    MessageEntityRs messageEntity = new MessageEntityRs();
                    messageEntity.mtype = entity.type;
                    // 特权列表（27–30）还读类型、标题和用户
                    messageEntity.type = entity.type;
                    messageEntity.title = entity.ltitle;
                    // Read at tap time, so it reflects the login loaded in the latest onResume; it
                    // is null when logged out.
                    messageEntity.friendid = mLoginEntity != null ? mLoginEntity.userid : null;
                    // Fields left unset stay null, and Gson leaves null fields out of the JSON by
                    // default.
                    new WebJSNativeInvoke(MainSeetingActivity.this).invokebytype(new Gson().toJson(messageEntity));
                }
            }
        });
        setting_listview.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so that a login or logout made elsewhere is reflected here.
        mLoginEntity = DB_CommonData.getLoginInfo(this);
        exit_button.setVisibility(mLoginEntity != null ? View.VISIBLE : View.GONE);
        // Requested on every resume because the request carries the current login, which can
        // change what the server returns.
        requestSettingList();
    }

    private void requestSettingList() {
        SettingListRq rq = new SettingListRq();
        // "-1" stands for a missing login, in both the user id and p.
        rq.userid = mLoginEntity == null ? "-1" : mLoginEntity.userid;
        rq.p = mLoginEntity == null ? "-1" : mLoginEntity.password;
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(this);
        rq.deviceid = LocalInformation.getUdid(this);
        HttpRequest.getSetAppList(rq, new ResponseListener() {
            @Override
            public void responseCallback(boolean success, final BaseEntity entity, String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Besides result "1", the list must be non-null; any other reply keeps the
                        // items already shown.
                        if (entity instanceof SettingListRs && "1".equals(((SettingListRs) entity).result)
                                && ((SettingListRs) entity).list != null) {
                            mAdapter.updata(((SettingListRs) entity).list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.exit_button) {
            // exitLogin comes from the base class; mLoginEntity keeps its old value until the next
            // onResume reloads it.
            exitLogin();
            exit_button.setVisibility(View.GONE);
        }
    }
}
