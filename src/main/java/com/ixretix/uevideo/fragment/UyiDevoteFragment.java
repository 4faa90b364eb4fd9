/*
 * Shows a room's guardian grid and today's contribution list, both fetched over HTTP through
 * HttpMessage, with replies landing in one main-looper handler. The handler refills the guardian
 * adapter's backing list in place, and rebuilds the contribution rows from scratch. Loading starts
 * either in onCreateView when the page is already marked visible, or in setUserVisibleHint on a
 * hidden-to-visible change once the view exists; both paths need mChatroomRs. The look model only
 * sets the root background, applied when the view is created and again by changeLookModel.
 */
package com.ixretix.uevideo.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.adapter.UyiDevoteGurdianListAdapter;
import com.ixretix.uevideo.chatroom.UyiDevoteListLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetRoomDevoteListRq;
import com.ixretix.uevideo.http.entity.GetRoomDevoteListRs;
import com.ixretix.uevideo.http.entity.GetRoomDevoteListRsEntity;
import com.ixretix.uevideo.http.entity.GetRoomGuardianListRq;
import com.ixretix.uevideo.http.entity.GetRoomGuardianListRs;
import com.ixretix.uevideo.http.entity.GetRoomGuardianListRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.util.LookModelUtil;

import java.util.ArrayList;

/**
 * 房间贡献页：本房间的守护（10105）和今日贡献榜（10088）。列表在页面可见时加载
 */
public class UyiDevoteFragment extends Fragment {

    /**
     * These request codes are also the Message.what values, so the handler tells the two replies
     * apart by them.
     */
    private static final int REQUEST_GUARDIAN_LIST = 10105;
    private static final int REQUEST_DEVOTE_LIST = 10088;

    private Activity mActivity;
    private LoginEntity mLoginEntity;
    private ChatroomRsEntity mChatroomRs;
    private DevoteGuardianCallBack mDevoteGuardianCallBack;
    private String mLookModel;
    private View mRootView;
    private LinearLayout devote_list_layout;
    private UyiDevoteGurdianListAdapter mGuardianAdapter;
    /**
     * Handed to the guardian adapter in onCreateView; the handler changes this same list object
     * and then notifies the adapter, so the grid shows the new rows.
     */
    private ArrayList<GetRoomGuardianListRsEntity> mGuardianList = new ArrayList<GetRoomGuardianListRsEntity>();

    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle data = msg.getData();
            // Replies that report no network, or arrive while no view exists, are dropped; the
            // mRootView check also keeps mGuardianAdapter and devote_list_layout, both set in
            // onCreateView, from being used while still null.
            if (!data.getBoolean("isNetWork") || mRootView == null) {
                return true;
            }
            if (msg.what == REQUEST_GUARDIAN_LIST) {
                GetRoomGuardianListRs rs = data.getParcelable("result");
                if (rs != null && "1".equals(rs.result)) {
                    // Cleared only after a "1" result, so a failed reply keeps the guardians
                    // already shown, while a "1" reply with a null list empties the grid.
                    mGuardianList.clear();
                    if (rs.list != null) {
                        mGuardianList.addAll(rs.list);
                    }
                    mGuardianAdapter.notifyDataSetChanged();
                }
            } else if (msg.what == REQUEST_DEVOTE_LIST) {
                GetRoomDevoteListRs rs = data.getParcelable("result");
                if (rs != null && "1".equals(rs.result)) {
                    // Every successful reply removes all old rows first, so repeated loads do not
                    // stack duplicates; each entry goes to getDevoteItem with its position i.
                    devote_list_layout.removeAllViews();
                    if (rs.todaylist != null) {
                        UyiDevoteListLogic devoteListLogic = new UyiDevoteListLogic(mActivity);
                        for (int i = 0; i < rs.todaylist.size(); i++) {
                            GetRoomDevoteListRsEntity entity = rs.todaylist.get(i);
                            devote_list_layout.addView(devoteListLogic.getDevoteItem(entity, i));
                        }
                    }
                }
            }
            return true;
        }
    });

    /**
     * With this constructor the login and room fields stay null: requests would send userid "-1",
     * and no request is sent at all while mChatroomRs is null.
     */
    public UyiDevoteFragment() {
    }

    public UyiDevoteFragment(Activity activity, LoginEntity loginEntity, ChatroomRsEntity chatroomRs,
                             DevoteGuardianCallBack devoteGuardianCallBack) {
        // The activity is set after delegating; when it is null, onCreateView falls back to
        // getActivity().
        this(loginEntity, chatroomRs, devoteGuardianCallBack);
        this.mActivity = activity;
    }

    public UyiDevoteFragment(LoginEntity loginEntity, ChatroomRsEntity chatroomRs, DevoteGuardianCallBack devoteGuardianCallBack) {
        this.mLoginEntity = loginEntity;
        this.mChatroomRs = chatroomRs;
        this.mDevoteGuardianCallBack = devoteGuardianCallBack;
    }

    /**
     * Only stores the model, for use before the view exists; changeLookModel also repaints.
     */
    public UyiDevoteFragment setLookModel(String lookModel) {
        this.mLookModel = lookModel;
        return this;
    }

    public UyiDevoteFragment changeLookModel(String lookModel) {
        this.mLookModel = lookModel;
        setViewShowStyle();
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mActivity == null) {
            mActivity = getActivity();
        }
        mRootView = inflater.inflate(R.layout.fragment_devote, container, false);
        devote_list_layout = (LinearLayout) mRootView.findViewById(R.id.devote_list_layout);
        mGuardianAdapter = new UyiDevoteGurdianListAdapter(mActivity, mGuardianList, mDevoteGuardianCallBack);
        ((GridView) mRootView.findViewById(R.id.devote_guardian_gridview)).setAdapter(mGuardianAdapter);
        setViewShowStyle();
        // Covers a page already visible when its view is built; otherwise setUserVisibleHint
        // triggers the load later.
        if (getUserVisibleHint() && mChatroomRs != null) {
            requestList();
        }
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The old hint is read before super changes it, so a repeated true does not reload, and
        // only a change from hidden to visible does.
        boolean wasVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !wasVisible && mRootView != null && mChatroomRs != null) {
            requestList();
        }
    }

    private void requestList() {
        // A user without a login entity is sent as "-1".
        String userid = mLoginEntity != null ? mLoginEntity.userid : "-1";
        GetRoomGuardianListRq guardianRq = new GetRoomGuardianListRq();
        guardianRq.userid = userid;
        // Guardians are asked for by the room owner's user id, the contribution list by the room
        // id.
        guardianRq.friendid = mChatroomRs.userid;
        new HttpMessage(mHandler, REQUEST_GUARDIAN_LIST, guardianRq);
        GetRoomDevoteListRq devoteRq = new GetRoomDevoteListRq();
        devoteRq.userid = userid;
        devoteRq.roomid = mChatroomRs.roomid;
        devoteRq.type = "1";
        new HttpMessage(mHandler, REQUEST_DEVOTE_LIST, devoteRq);
    }

    private void setViewShowStyle() {
        // Does nothing until both the view and the activity are there; onCreateView calls it
        // again, so a model set earlier still takes effect.
        if (mRootView != null && mActivity != null) {
            mRootView.setBackgroundColor(LookModelUtil.isNightTimeStyle(mActivity, mLookModel)
                    ? Color.parseColor("#1e1e1e") : Color.WHITE);
        }
    }

    /**
     * 点击守护列表中的"开通守护"
     */
    public interface DevoteGuardianCallBack {
        /**
         * Passed on to the guardian adapter; this fragment never calls it itself.
         */
        void devoteGuardianCallBack();
    }
}
