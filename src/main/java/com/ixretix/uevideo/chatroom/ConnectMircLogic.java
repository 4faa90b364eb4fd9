/*
 * Adds room-specific behaviour to the co-host list popup in its parent class. It can resize the
 * popup to a height the room gives. When the parent finishes setDataShow with isShow false and a
 * loaded key, it passes the co-host video address to a callback. It also sends a co-host request
 * for a friend picked from a list. The setters return this, so they can be chained before the
 * popup is shown.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.RoomConnectMicroRq;
import com.ixretix.uevideo.http.entity.RoomConnectMicroRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.LocalInformation;

/**
 * 房间里的连麦弹窗：在连麦对象列表（ConnectAnchorLogic）之上加上弹窗高度、把连麦地址交给房间，
 * 以及从好友列表选人后直接发起连麦（构造时给的主播信息不用）
 */
public class ConnectMircLogic extends ConnectAnchorLogic {

    private UyiLiveInterface.ConnectionMircCallBack mListener;
    /**
     * Popup height in pixels. The default of 0 leaves the height the parent class chose.
     */
    private int mWindowsSize;

    /**
     * Only the activity and room id reach the parent class. The user id, name and image are not
     * kept.
     */
    public ConnectMircLogic(Activity activity, String roomid, String userid, String username, String userimage) {
        super(activity, roomid);
    }

    public ConnectMircLogic setListener(UyiLiveInterface.ConnectionMircCallBack listener) {
        this.mListener = listener;
        return this;
    }

    public ConnectMircLogic setWindowsSize(int windowsSize) {
        this.mWindowsSize = windowsSize;
        return this;
    }

    /** 弹窗样式：1 直播间，2 房间；两者的弹窗相同 */
    public ConnectMircLogic setStype(int stype) {
        return this;
    }

    // The popup takes the room's height below the video, when the room gives one.
    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // The resize runs after the parent has shown the popup. With mWindowsSize 600, the popup
        // becomes full width and 600 px tall; with 0 it keeps its size.
        if (mPopupWindow != null && mWindowsSize > 0) {
            mPopupWindow.update(ViewGroup.LayoutParams.MATCH_PARENT, mWindowsSize);
        }
    }

    // The room's co-host list has come: its co-host video address goes to the room.
    @Override
    public void setDataShow(boolean isShow, String error_msg) {
        super.setDataShow(isShow, error_msg);
        // The callback fires only when isShow is false and a listener, the response and its key
        // all exist. Without the key, no url is passed.
        if (!isShow && mListener != null && mInitRoomConnMircListRs != null && mInitRoomConnMircListRs.key != null) {
            mListener.initConnMirc(mInitRoomConnMircListRs.key.url);
        }
    }

    /**
     * Checking isShowing keeps a second dismiss, for example after a reply comes in late, from
     * acting on a popup that is already closed.
     */
    public void closePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 从好友列表选中的用户：发起连麦（type "1"）
     */
    public void activityForResult(String friendid, String friendname) {
        // When no login is stored, the request is sent with user id "-1" instead of failing.
        LoginEntity loginEntity = DB_CommonData.getLoginInfo(mActivity);
        RoomConnectMicroRq request = new RoomConnectMicroRq();
        request.userid = loginEntity != null ? loginEntity.userid : "-1";
        request.friendid = friendid;
        request.type = "1";
        request.channelID = LocalInformation.getChannelId(mActivity);
        request.version = UpdataVersionLogic.mCurrentVersion;
        request.deviceid = LocalInformation.getUdid(mActivity);
        HttpRequest.requestRoomConnectMicro(request, new ResponseListener() {
            @Override
            public void responseCallback(boolean success, final BaseEntity response, String errorMsg) {
                // The reply is posted to the main looper because the toast and the popup dismissal
                // touch the UI, whatever thread the listener is called on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        RoomConnectMicroRs rs = (RoomConnectMicroRs) response;
                        // A null reply shows nothing. A non-null reply always shows its message.
                        if (rs != null) {
                            MyDialog.getInstance().getToast(mActivity, rs.msg);
                            // Only result "1" closes the popup. Any other result shows the message
                            // and leaves the popup open.
                            if ("1".equals(rs.result)) {
                                closePopupWindow();
                            }
                        }
                    }
                });
            }
        });
    }
}
