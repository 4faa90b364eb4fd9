/*
 * Lists one-to-one chats with users who are not friends, rebuilt from the local database on every
 * onResume. It loads the logged-in user's chat records and keeps those whose friend info exists
 * with a relation other than "1". The kept records are sorted with PLetterMsgComparatorLogic and
 * wrapped as type "5" rows with their unread counts. The nodata view shows whenever no rows
 * result, including when nobody is logged in.
 */
package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretix.uevideo.adapter.NewFriendListAdapter;
import com.ixretix.uevideo.db.entity.ChatRecordEntity;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.ChatRecordService;
import com.ixretix.uevideo.db.service.FriendInfoService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.entity.ChatRecordListEntity;
import com.ixretix.uevideo.function.logic.PLetterMsgComparatorLogic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 非好友的私信：消息页合并成一行（type "6"）的那些会话，在这里逐个列出
 */
public class NewFriendListActivity extends MyAppAcitvity {

    /**
     * Final and handed to the adapter, then cleared and refilled in place on each reload.
     */
    private final ArrayList<ChatRecordListEntity> mChatRecordList = new ArrayList<ChatRecordListEntity>();
    private NewFriendListAdapter mAdapter;
    private TextView nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newfriendlist);
        ((TextView) findViewById(R.id.topTitle)).setText(getString(R.string.message_res_newfriend));
        findViewById(R.id.leftBtn).setOnClickListener(this);
        nodata = (TextView) findViewById(R.id.nodata);
        ListView listView = (ListView) findViewById(R.id.newfriend_listview);
        mAdapter = new NewFriendListAdapter(this, mChatRecordList);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetListData();
    }

    /**
     * Reloads the chats with users who are not friends (relation other than "1"), newest first.
     */
    public void resetListData() {
        // Cleared first, so a logout or an empty chat history leaves no rows and nodata shows.
        mChatRecordList.clear();
        LoginEntity loginEntity = DB_CommonData.getLoginInfo(this);
        if (loginEntity != null && !TextUtils.isEmpty(loginEntity.userid)) {
            ChatRecordService chatRecordService = new ChatRecordService();
            FriendInfoService friendInfoService = new FriendInfoService();
            List<ChatRecordEntity> list = chatRecordService.getListChatAnnal(loginEntity.userid);
            if (list != null) {
                ArrayList<ChatRecordEntity> strangers = new ArrayList<ChatRecordEntity>();
                for (ChatRecordEntity chatRecordEntity : list) {
                    FriendInfoEntity friendEntity = friendInfoService.getFriendInfo(chatRecordEntity.friend_id);
                    // A record is dropped when its friend has no local info or an empty userid, or
                    // when the relation is "1".
                    if (friendEntity != null && !TextUtils.isEmpty(friendEntity.userid)
                            && !"1".equals(friendEntity.relation)) {
                        strangers.add(chatRecordEntity);
                    }
                }
                Collections.sort(strangers, new PLetterMsgComparatorLogic());
                for (ChatRecordEntity chatRecordEntity : strangers) {
                    ChatRecordListEntity entity = new ChatRecordListEntity();
                    // Each row here is type "5", one per non-friend chat.
                    entity.mType = "5";
                    entity.mFriendInfoEntity = friendInfoService.getFriendInfo(chatRecordEntity.friend_id);
                    entity.mLastChatRecord = chatRecordEntity;
                    // Unread messages from this friend to the logged-in user, queried per row.
                    entity.mMsg_count = chatRecordService.getUnreadCount(chatRecordEntity.friend_id, loginEntity.userid);
                    // The row's time is the chattime of that chat's record.
                    entity.systime = chatRecordEntity.chattime;
                    mChatRecordList.add(entity);
                }
            }
        }
        nodata.setVisibility(mChatRecordList.isEmpty() ? View.VISIBLE : View.GONE);
        // Notified after the rebuild so the list redraws with the new rows.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.leftBtn) {
            finish();
        }
    }
}
