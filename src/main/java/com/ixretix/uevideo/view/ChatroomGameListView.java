package com.ixretix.uevideo.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.adapter.WebGameAdapter;
import com.ixretix.uevideo.chatroom.UyiChatroomGameViewListPopLogic;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetGameRoomListRq;
import com.ixretix.uevideo.http.entity.GetGameRoomListRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * The game list of the live room's game pop-up: loads the games (request 10108) into a two-column
 * grid that refreshes on a pull; choosing a game closes the list and opens the room's game.
 */
public class ChatroomGameListView implements Handler.Callback {

    /** Told which game of the list was chosen. */
    public interface WebGameViewListListener {
        void selectGameView(ChatroomRsEntity entity, int position);
    }

    private final Activity mActivity;
    private final String mRoomid;
    private final UyiChatroomGameViewListPopLogic.UyiChatroomGameViewListPopListener mListener;
    private final ArrayList<ChatroomRsEntity> mGameList = new ArrayList<ChatroomRsEntity>();
    private final Handler mHandler = new Handler(this);
    private View mRootView;
    private PtrClassicFrameLayout mPtrFrame;
    private View mLoadingLayout;
    private TextView mNodata;
    private WebGameAdapter mAdapter;
    private int mWindowsHight;

    public ChatroomGameListView(Activity activity, String roomid,
                                UyiChatroomGameViewListPopLogic.UyiChatroomGameViewListPopListener listener) {
        mActivity = activity;
        mRoomid = roomid;
        mListener = listener;
    }

    public void setWindowshight(int hight) {
        mWindowsHight = hight;
    }

    public ArrayList<ChatroomRsEntity> getGameList() {
        return mGameList;
    }

    /**
     * Builds the list's view on the first call and returns it.
     */
    public View getWebGameListView() {
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = mActivity.getLayoutInflater().inflate(R.layout.fragment_grid_view_with_header_and_footer, null);
        if (mWindowsHight > 0) {
            mRootView.setMinimumHeight(mWindowsHight);
        }
        mLoadingLayout = mRootView.findViewById(R.id.liveroom_loading_layout);
        mNodata = (TextView) mRootView.findViewById(R.id.nodata);
        mPtrFrame = (PtrClassicFrameLayout) mRootView.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onHeaderRefresh();
            }
        });
        GridViewWithHeaderAndFooter gridView = (GridViewWithHeaderAndFooter) mRootView.findViewById(R.id.grid_view_with_header_and_footer);
        gridView.setNumColumns(2);
        mAdapter = new WebGameAdapter(mActivity, mGameList, new WebGameViewListListener() {
            @Override
            public void selectGameView(ChatroomRsEntity entity, int position) {
                dismissDialog();
                if (mListener != null) {
                    mListener.showLocalDropGame();
                }
            }
        }, true);
        gridView.setAdapter(mAdapter);
        return mRootView;
    }

    /**
     * Loads the game list again from its first page.
     */
    public void onHeaderRefresh() {
        if (mRootView == null) {
            getWebGameListView();
        }
        if (mGameList.isEmpty()) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
        LoginEntity loginEntity = DB_CommonData.getLoginInfo(mActivity);
        GetGameRoomListRq rq = new GetGameRoomListRq();
        rq.userid = loginEntity == null || TextUtils.isEmpty(loginEntity.userid) ? "-1" : loginEntity.userid;
        rq.page = "1";
        rq.channelID = LocalInformation.getChannelId(mActivity);
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.deviceid = LocalInformation.getUdid(mActivity);
        new HttpMessage(mHandler, 10108, rq);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 10108) {
            Bundle data = msg.getData();
            GetGameRoomListRs rs = data.getParcelable("result");
            if (rs != null && "1".equals(rs.result) && rs.list != null) {
                mGameList.clear();
                mGameList.addAll(rs.list);
            }
            mAdapter.notifyDataSetChanged();
            mLoadingLayout.setVisibility(View.GONE);
            mNodata.setVisibility(mGameList.isEmpty() ? View.VISIBLE : View.GONE);
            mPtrFrame.refreshComplete();
        }
        return true;
    }

    /**
     * Stops the list's refresh when its pop-up closes.
     */
    public void dismissDialog() {
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
    }
}
