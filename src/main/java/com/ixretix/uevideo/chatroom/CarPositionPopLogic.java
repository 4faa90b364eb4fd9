package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.adapter.GetRoomCarListAdapter;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetRoomCarListRq;
import com.ixretix.uevideo.http.entity.GetRoomCarListRs;
import com.ixretix.uevideo.http.entity.GetRoomCarListRsEntity;
import com.ixretix.uevideo.http.entity.ParkCarInRoomRq;
import com.ixretix.uevideo.http.entity.ParkCarInRoomRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;

import java.util.ArrayList;

/**
 * 房间车位弹窗：显示停在房间里的座驾（10072），可以停入自己的座驾或开走（10073，type 1停入 2离开）
 */
public class CarPositionPopLogic {

    private static final int REQUEST_ROOM_CAR_LIST = 10072;
    private static final int REQUEST_PARK_CAR = 10073;

    private Activity mActivity;
    private ChatroomRsEntity mChatroomRsEntity;
    private LoginEntity mLoginEntity;
    private PopupWindow mPopupWindow;
    private View mRootView;
    private GetRoomCarListAdapter mAdapter;
    private ArrayList<GetRoomCarListRsEntity> mCarList = new ArrayList<GetRoomCarListRsEntity>();
    private String mLookModel;
    private int mWindowsSize = ViewGroup.LayoutParams.WRAP_CONTENT;

    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle data = msg.getData();
            boolean isNetWork = data.getBoolean("isNetWork");
            switch (msg.what) {
                case REQUEST_ROOM_CAR_LIST:
                    GetRoomCarListRs listRs = isNetWork ? (GetRoomCarListRs) data.getParcelable("result") : null;
                    if (listRs != null && "1".equals(listRs.result)) {
                        mCarList.clear();
                        if (listRs.list != null) {
                            mCarList.addAll(listRs.list);
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case REQUEST_PARK_CAR:
                    ParkCarInRoomRs parkRs = isNetWork ? (ParkCarInRoomRs) data.getParcelable("result") : null;
                    if (parkRs != null) {
                        String tip = !TextUtils.isEmpty(parkRs.des) ? parkRs.des : parkRs.msg;
                        if (!TextUtils.isEmpty(tip) && mPopupWindow != null && mPopupWindow.isShowing()) {
                            MyDialog.getInstance().getToast(mActivity, tip);
                        }
                        if ("1".equals(parkRs.result)) {
                            requestRoomCarList();
                        }
                    }
                    break;
            }
            return true;
        }
    });

    private CarPositionPopLogic(Activity activity, ChatroomRsEntity chatroomRsEntity) {
        this.mActivity = activity;
        this.mChatroomRsEntity = chatroomRsEntity;
        this.mLoginEntity = DB_CommonData.getLoginInfo(activity);
    }

    public static CarPositionPopLogic getInstance(Activity activity, ChatroomRsEntity chatroomRsEntity) {
        return new CarPositionPopLogic(activity, chatroomRsEntity);
    }

    public CarPositionPopLogic setLookModel(String lookModel) {
        this.mLookModel = lookModel;
        return this;
    }

    public CarPositionPopLogic setWindowsSize(int windowsSize) {
        this.mWindowsSize = windowsSize;
        return this;
    }

    public void changeLookModel(String lookModel) {
        this.mLookModel = lookModel;
        if (mAdapter != null) {
            mAdapter.changeLookModel(lookModel);
        }
    }

    /** 回到房间时登录信息可能已变 */
    public void onResume(LoginEntity loginEntity) {
        this.mLoginEntity = loginEntity;
    }

    public void showPopupWindow() {
        if (mPopupWindow == null) {
            mRootView = mActivity.getLayoutInflater().inflate(R.layout.popup_car_position, null);
            mPopupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, mWindowsSize);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mAdapter = new GetRoomCarListAdapter(mActivity, mCarList, new UyiLiveInterface.CarLeaveCallBack() {
                @Override
                public void carLeave(String carid) {
                    requestParOrleave(carid, "2");
                }
            });
            mAdapter.setLookModel(mLookModel);
            ((ListView) mRootView.findViewById(R.id.carposition_listview)).setAdapter(mAdapter);
            mRootView.findViewById(R.id.carposition_park_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoginEntity == null) {
                        MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.userinfo_res_unlogin));
                    } else {
                        requestParOrleave(mLoginEntity.carid, "1");
                    }
                }
            });
        }
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        requestRoomCarList();
    }

    private void requestRoomCarList() {
        GetRoomCarListRq rq = new GetRoomCarListRq();
        rq.userid = mLoginEntity != null ? mLoginEntity.userid : "-1";
        rq.friendid = mChatroomRsEntity.userid;
        new HttpMessage(mHandler, REQUEST_ROOM_CAR_LIST, rq);
    }

    /**
     * 停入(type "1")或开走(type "2")座驾；carid 为 "-1" 时开走自己停在这个房间的座驾。未登录时不请求
     */
    public void requestParOrleave(String carid, String type) {
        if (mLoginEntity == null || mChatroomRsEntity == null) {
            return;
        }
        ParkCarInRoomRq rq = new ParkCarInRoomRq();
        rq.userid = mLoginEntity.userid;
        rq.friendid = mChatroomRsEntity.userid;
        rq.carid = carid;
        rq.type = type;
        new HttpMessage(mHandler, REQUEST_PARK_CAR, rq);
    }
}
