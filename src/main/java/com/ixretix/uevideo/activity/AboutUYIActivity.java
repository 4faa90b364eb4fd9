/*
 * Shows the app name with the current version and a list of protocol entries that the server
 * sends. The list is requested once, from onCreate. Tapping an entry opens UyiWebPageActivity with
 * that entry's url and title. The reply listener may run off the main thread, so the adapter is
 * changed only inside a Runnable posted to mHandler. A reply that is not an AboutAppListRs, or
 * whose result is not "1", leaves the list as it was.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretix.uevideo.adapter.AboutProtocolAdapter;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.AboutAppListEntity;
import com.ixretix.uevideo.http.entity.AboutAppListRq;
import com.ixretix.uevideo.http.entity.AboutAppListRs;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.util.LocalInformation;

/**
 * 关于页面：版本号与服务器下发的协议列表，点击协议打开网页
 */
public class AboutUYIActivity extends MyAppAcitvity {

    private AboutProtocolAdapter mAdapter;
    /**
     * Bound to the main looper, so Runnables posted from the network callback run on the thread
     * that may touch views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutuyi);
        // The activity is the click listener; onClick below handles leftBtn after the base class
        // has seen the click.
        findViewById(R.id.leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.topTitle)).setText(getString(R.string.system_setting_about));
        ((TextView) findViewById(R.id.version_textview)).setText(getString(R.string.app_name) + " " + UpdataVersionLogic.mCurrentVersion);
        ListView listView = (ListView) findViewById(R.id.about_listview);
        mAdapter = new AboutProtocolAdapter(this);
        listView.setAdapter(mAdapter);
        // Item taps come back to this activity's onItemClick.
        listView.setOnItemClickListener(this);
        requestAboutList();
    }

    private void requestAboutList() {
        LoginEntity loginEntity = DB_CommonData.getLoginInfo(this);
        AboutAppListRq rq = new AboutAppListRq();
        // Without a saved login, both the user id and p are sent as "-1", so the list can still be
        // fetched while logged out.
        rq.userid = loginEntity == null ? "-1" : loginEntity.userid;
        rq.p = loginEntity == null ? "-1" : loginEntity.password;
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(this);
        rq.deviceid = LocalInformation.getUdid(this);
        HttpRequest.getAboutAppList(rq, new ResponseListener() {
            @Override
            public void responseCallback(boolean success, final BaseEntity entity, String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // instanceof is also false for a null entity, so a failed call needs no
                        // separate null check; only result "1" counts as success.
                        if (entity instanceof AboutAppListRs && "1".equals(((AboutAppListRs) entity).result)) {
                            mAdapter.updata(((AboutAppListRs) entity).list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current items, which the last successful reply filled.
        AboutAppListEntity item = (AboutAppListEntity) mAdapter.getItem(position);
        Intent intent = new Intent(this, UyiWebPageActivity.class);
        intent.putExtra("url", item.url);
        intent.putExtra("title", item.title);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // super runs first so the base class's click handling still happens before leftBtn closes
        // the screen.
        super.onClick(v);
        if (v.getId() == R.id.leftBtn) {
            finish();
        }
    }
}
