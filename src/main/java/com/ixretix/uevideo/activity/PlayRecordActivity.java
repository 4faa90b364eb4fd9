/*
 * Lists the signed-in user's play record by day. onCreate builds an empty string list and asks for
 * the records. The reply handler fills both the shown strings and the parallel itemDatas list, and
 * a tap on a row looks the entry up in itemDatas by the same position. Without a stored login no
 * request is made and only the empty notice shows.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.GetPlayRecordListEntity;
import com.ixretix.uevideo.http.entity.GetPlayRecordRq;
import com.ixretix.uevideo.http.entity.GetPlayRecordRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 播放记录：按天列出记录（"1"表示当天有记录），点击有记录的一天进入 PlayRecordInfoActivity
 */
public class PlayRecordActivity extends UEBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView titleTextView;
    private TextView des_tv;
    private TextView nodata;
    private ListView listView;
    /**
     * Kept index-aligned with the adapter's strings: both are cleared and refilled from the same
     * reply in the same order, so a row's position is also its index here.
     */
    private final ArrayList<GetPlayRecordListEntity> itemDatas = new ArrayList<GetPlayRecordListEntity>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playrecord);
        Button leftBtn = (Button) findViewById(R.id.leftBtn);
        leftBtn.setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.topTitle);
        des_tv = (TextView) findViewById(R.id.des_tv);
        nodata = (TextView) findViewById(R.id.nodata);
        listView = (ListView) findViewById(R.id.playrecord_lv);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        requestPlayRecord();
    }

    private void requestPlayRecord() {
        // With no login stored there is no user id to ask with, so the screen stops at the empty
        // notice.
        LoginEntity loginEntity = DB_CommonData.getLoginInfo(null);
        if (loginEntity == null) {
            nodata.setVisibility(View.VISIBLE);
            return;
        }
        GetPlayRecordRq rq = new GetPlayRecordRq();
        rq.userid = loginEntity.userid;
        rq.p = loginEntity.password;
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(this);
        rq.deviceid = LocalInformation.getUdid(this);
        // Created on the UI thread in onCreate, so its replies are handled there and may touch the
        // views.
        new HttpMessage(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                GetPlayRecordRs rs = (GetPlayRecordRs) msg.getData().getParcelable("result");
                // A missing reply, a result other than "1", or no key body all count as nothing to
                // show.
                if (rs == null || !"1".equals(rs.result) || rs.key == null) {
                    nodata.setVisibility(View.VISIBLE);
                    return;
                }
                titleTextView.setText(rs.key.title);
                // The description is HTML; an empty one leaves the view's existing text untouched.
                if (!TextUtils.isEmpty(rs.key.des)) {
                    des_tv.setText(Html.fromHtml(rs.key.des));
                }
                itemDatas.clear();
                adapter.clear();
                if (rs.key.list != null) {
                    itemDatas.addAll(rs.key.list);
                    for (GetPlayRecordListEntity entity : rs.key.list) {
                        // A day with isvalidday "1" gets a trailing check mark: date D shows as "D
                        // ✓", and any other day as plain D.
                        adapter.add("1".equals(entity.isvalidday) ? entity.date + "  \u2713" : entity.date);
                    }
                }
                // Shown again whenever the reply's list is absent or empty.
                nodata.setVisibility(itemDatas.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        }, HttpConstantUtil.MSG_PLAYRECORDONELIST_ACTION, rq);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetPlayRecordListEntity entity = itemDatas.get(position);
        // Days without records, or without a sign to identify them, do nothing when tapped.
        if ("1".equals(entity.isvalidday) && !TextUtils.isEmpty(entity.sign)) {
            Intent intent = new Intent(this, PlayRecordInfoActivity.class);
            intent.putExtra("sign", entity.sign);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftBtn) {
            finish();
        }
    }
}
