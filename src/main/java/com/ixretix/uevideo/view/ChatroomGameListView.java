/*
 * Builds and fills the grid of games offered in a chat room. getWebGameListView inflates the grid
 * once and binds an adapter over mGameList. onHeaderRefresh hands the game-list request to
 * HttpMessage together with mHandler, and the handler's callback refills the list from a
 * successful reply and refreshes the adapter. Tapping a game with no game_url calls the listener's
 * showLocalDropGame; any other game opens its url in UyiWebPageActivity. dismissDialog drops the
 * messages still queued on the handler.
 */
package com.ixretix.uevideo.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UyiWebPageActivity;
import com.ixretix.uevideo.adapter.WebGameAdapter;
import com.ixretix.uevideo.chatroom.UyiChatroomGameViewListPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetChatroomGameListRq;
import com.ixretix.uevideo.http.entity.GetChatroomGameListRs;
import com.ixretix.uevideo.http.message.HttpMessage;

import java.util.ArrayList;

/**
 * 房间游戏列表（10119）：没有网页地址的游戏是房间内的砸蛋游戏，其他游戏打开网页
 */
public class ChatroomGameListView {

    /**
     * The request code passed to HttpMessage with the handler.
     */
    private static final int REQUEST_GAME_LIST = 10119;

    private Activity mActivity;
    private String mRoomid;
    private UyiChatroomGameViewListPopLogic.UyiChatroomGameViewListPopListener mListener;
    private View mRootView;
    private WebGameAdapter mAdapter;
    /**
     * The adapter and getGameList share this one list object, so it is cleared and refilled in
     * place, never replaced.
     */
    private final ArrayList<ChatroomRsEntity> mGameList = new ArrayList<ChatroomRsEntity>();
    private int mWindowsHight;

    /**
     * Bound to the main looper, so the callback can touch the adapter whichever thread posts the
     * reply.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle data = msg.getData();
            // The result is read only when the bundle's isNetWork flag is true; otherwise rs stays
            // null and nothing changes.
            GetChatroomGameListRs rs = data.getBoolean("isNetWork") ? (GetChatroomGameListRs) data.getParcelable("result") : null;
            // Only a result of "1" replaces the list, so a failed reply leaves the earlier games
            // showing. A successful reply with a null list empties the grid.
            if (rs != null && "1".equals(rs.result)) {
                mGameList.clear();
                if (rs.list != null) {
                    mGameList.addAll(rs.list);
                }
                // mAdapter exists only after getWebGameListView has run, so the view must be built
                // before a reply is handled.
                mAdapter.notifyDataSetChanged();
            }
            return true;
        }
    });

    public ChatroomGameListView(Activity activity, String roomid,
                                UyiChatroomGameViewListPopLogic.UyiChatroomGameViewListPopListener listener) {
        this.mActivity = activity;
        this.mRoomid = roomid;
        this.mListener = listener;
    }

    public void setWindowshight(int windowsHight) {
        this.mWindowsHight = windowsHight;
    }

    public View getWebGameListView() {
        // Built on the first call only; later calls return the same view and adapter.
        if (mRootView == null) {
            mRootView = mActivity.getLayoutInflater().inflate(R.layout.chatroom_game_list, null);
            mAdapter = new WebGameAdapter(mActivity, mGameList, new WebGameViewListListener() {
                @Override
                public void selectGameView(ChatroomRsEntity entity, int position) {
                    // A null or empty game_url marks a game played inside the room; if no listener
                    // was given, the tap does nothing.
                    if (TextUtils.isEmpty(entity.game_url)) {
                        if (mListener != null) {
                            mListener.showLocalDropGame();
                        }
                    } else {
                        Intent intent = new Intent(mActivity, UyiWebPageActivity.class);
                        intent.putExtra("url", entity.game_url);
                        mActivity.startActivity(intent);
                    }
                }
            }, true);
            ((GridView) mRootView.findViewById(R.id.chatroom_game_gridview)).setAdapter(mAdapter);
        }
        return mRootView;
    }

    public ArrayList<ChatroomRsEntity> getGameList() {
        return mGameList;
    }

    public void onHeaderRefresh() {
        LoginEntity loginEntity = DB_CommonData.getLoginInfo(mActivity);
        GetChatroomGameListRq rq = new GetChatroomGameListRq();
        // With no stored login, -1 is sent as the user id.
        rq.userid = loginEntity != null ? loginEntity.userid : "-1";
        rq.roomid = mRoomid;
        new HttpMessage(mHandler, REQUEST_GAME_LIST, rq);
    }

    public void dismissDialog() {
        // Passing null removes every message and callback pending on this handler, so a reply
        // already queued is dropped and never updates the list.
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface WebGameViewListListener {
        void selectGameView(ChatroomRsEntity entity, int position);
    }
}
