/*
 * Lists users of one kind for the signed-in user or a guest. onCreate sets up the list and sends
 * one request with the intent's type. When the reply comes, mHandler, bound to the main looper,
 * refills the shared list and toggles the empty notice. Tapping a row opens that user's profile,
 * unless the row is the user themself.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretix.uevideo.adapter.MyFriendListShowAdapter;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.http.entity.UserListByTypeRq;
import com.ixretix.uevideo.http.entity.UserListByTypeRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 按类型取的用户列表（userListByType，10143），如靓号页"最近购买"（type "1"）；点一行进入该用户主页。
 * 启动参数：type。
 */
public class UserListByTypeActivity extends MyAppAcitvity {

    /**
     * Shared by reference with the adapter; only mHandler changes it, and it then notifies the
     * adapter.
     */
    private final ArrayList<UserInfoRsEntity> mUserInfoList = new ArrayList<UserInfoRsEntity>();
    private MyFriendListShowAdapter mAdapter;
    private TextView nodata_textview;

    /**
     * Bound to the main looper, so its code runs on the UI thread wherever the reply is posted
     * from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle data = msg.getData();
            // When isNetWork is false the result is ignored and the list ends up empty.
            UserListByTypeRs rs = data.getBoolean("isNetWork") ? (UserListByTypeRs) data.getParcelable("result") : null;
            // Cleared on every reply, so a failed or empty reply shows the empty notice rather
            // than old rows.
            mUserInfoList.clear();
            if (rs != null && "1".equals(rs.result) && rs.list != null) {
                mUserInfoList.addAll(rs.list);
            }
            mAdapter.notifyDataSetChanged();
            nodata_textview.setVisibility(mUserInfoList.isEmpty() ? View.VISIBLE : View.GONE);
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userlistbytype);
        TextView titleTextView = (TextView) findViewById(R.id.topTitle);
        titleTextView.setText(getString(R.string.userlistbytype_res_title));
        titleTextView.getPaint().setFakeBoldText(true);
        findViewById(R.id.leftBtn).setOnClickListener(this);
        nodata_textview = (TextView) findViewById(R.id.nodata_textview);
        ListView listView = (ListView) findViewById(R.id.listView);
        mAdapter = new MyFriendListShowAdapter(this, mUserInfoList, mImageLoader);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        LoginEntity loginEntity = DB_CommonData.getLoginInfo(this);
        UserListByTypeRq rq = new UserListByTypeRq();
        // A guest asks as user "-1"; friendid is sent as the same id as userid.
        rq.userid = loginEntity != null ? loginEntity.userid : "-1";
        rq.friendid = rq.userid;
        // getStringExtra gives null when the type extra is missing.
        rq.type = getIntent().getStringExtra("type");
        rq.page = "1";
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(this);
        rq.deviceid = LocalInformation.getUdid(this);
        new HttpMessage(mHandler, HttpConstantUtil.MSG_USERLISTBYTYPE_ACTION, rq);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int location, long id) {
        // Positions beyond the current list are ignored.
        if (location < mUserInfoList.size()) {
            UserInfoRsEntity entity = mUserInfoList.get(location);
            // Tapping one's own entry opens no profile.
            if (!DB_CommonData.isCurrentLoginUserId(entity.userid)) {
                startActivity(new Intent(this, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", entity.userid));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.leftBtn) {
            finish();
        }
    }
}
