/*
 * Loads one page of choices for the user in the chatroomRs extra and shows them through
 * SelectGuardianListAdapter. When the screen finishes, the row the adapter has selected goes back
 * to the caller with the type extra.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.ixretix.uevideo.adapter.SelectGuardianListAdapter;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.SelectGuardianListEntity;
import com.ixretix.uevideo.http.entity.SelectGuardianListRq;
import com.ixretix.uevideo.http.entity.SelectGuardianListRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.util.ConstantUtil;

import java.util.ArrayList;

/**
 * 开通守护时选择守护星座（10068）；选中后把星座和守护类型带回房间
 */
public class UyiSelectGuardianListActivity extends MyAppAcitvity {

    /**
     * Used as the message code HttpMessage answers with; mHandler does not check msg.what, so any
     * message it gets is read as this reply.
     */
    private static final int REQUEST_SELECT_GUARDIAN_LIST = 10068;

    private SelectGuardianListAdapter mAdapter;
    private final ArrayList<SelectGuardianListEntity> mSelectGuardianList = new ArrayList<SelectGuardianListEntity>();
    private String mType;

    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle data = msg.getData();
            // The result is read only when isNetWork is true; a failed or non-"1" reply leaves the
            // list as it was, empty on first load.
            SelectGuardianListRs rs = data.getBoolean("isNetWork") ? (SelectGuardianListRs) data.getParcelable("result") : null;
            if (rs != null && "1".equals(rs.result) && rs.list != null) {
                mSelectGuardianList.clear();
                mSelectGuardianList.addAll(rs.list);
                mAdapter.notifyDataSetChanged();
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_guardian_list);
        Intent intent = getIntent();
        ChatroomRsEntity chatroomRs = intent.getParcelableExtra("chatroomRs");
        mType = intent.getStringExtra("type");
        mAdapter = new SelectGuardianListAdapter(this, mSelectGuardianList, intent.getStringExtra("cname"));
        mAdapter.setFromWhere(intent.getStringExtra("fromWhere"));
        ((ListView) findViewById(R.id.selectguardian_listview)).setAdapter(mAdapter);
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LoginEntity loginEntity = DB_CommonData.getLoginInfo(this);
        SelectGuardianListRq rq = new SelectGuardianListRq();
        // A missing login or room entity sends "-1" in place of the id rather than stopping the
        // screen.
        rq.userid = loginEntity != null ? loginEntity.userid : "-1";
        rq.friendid = chatroomRs != null ? chatroomRs.userid : "-1";
        // Only page 1 is requested; no later page is fetched.
        rq.page = "1";
        rq.type = mType;
        new HttpMessage(mHandler, REQUEST_SELECT_GUARDIAN_LIST, rq);
    }

    @Override
    public void finish() {
        int position = mAdapter != null ? mAdapter.getSelectPoistion() : -1;
        // A position outside the list, such as -1 with nothing chosen or no adapter, sets no
        // result, so the caller gets the default canceled result.
        if (position >= 0 && position < mSelectGuardianList.size()) {
            Intent data = new Intent();
            data.putExtra("constellation", mSelectGuardianList.get(position));
            data.putExtra("constellationtype", mType);
            setResult(ConstantUtil.KEY_GUARDIAN_REQUESTCODE, data);
        }
        super.finish();
    }
}
