/*
 * Sends a follow or unfollow request and reports the outcome to a callback on the main thread. The
 * what argument picks the request: ADD_ATTENTION builds an AddFriendRq that carries the room id,
 * and any other value builds a CancelFriendRq without it. Each call gets its own handler, which
 * turns the reply into a success flag, true only for result "1", plus the FriendAttendEntity,
 * which only a follow reply supplies.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.AddFriendRq;
import com.ixretix.uevideo.http.entity.AddFriendRs;
import com.ixretix.uevideo.http.entity.CancelFriendRq;
import com.ixretix.uevideo.http.entity.CancelFriendRs;
import com.ixretix.uevideo.http.entity.FriendAttendEntity;
import com.ixretix.uevideo.http.message.HttpMessage;

/**
 * 关注(1010)、取消关注(1011)
 */
public class UyiAttentionManageLogic {

    public static final int ADD_ATTENTION = 1010;
    public static final int CANCEL_ATTENTION = 1011;

    private Activity mActivity;
    private boolean isToast;

    private UyiAttentionManageLogic(Activity activity) {
        this.mActivity = activity;
    }

    public static UyiAttentionManageLogic getIntance(Activity activity) {
        // A new object each call, so setIsToast only affects the instance it is called on.
        return new UyiAttentionManageLogic(activity);
    }

    /** 是否提示服务器返回的信息 */
    public void setIsToast(boolean isToast) {
        this.isToast = isToast;
    }

    public void httpRequest(final UyiAttentionCallback callback, final int what, String userid, String friendid, String roomid) {
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle data = msg.getData();
                boolean isNetWork = data.getBoolean("isNetWork");
                String result = null;
                String message = null;
                FriendAttendEntity entity = null;
                if (what == ADD_ATTENTION) {
                    // Without network the reply is treated as missing: result stays null and the
                    // callback gets false.
                    AddFriendRs rs = isNetWork ? (AddFriendRs) data.getParcelable("result") : null;
                    if (rs != null) {
                        result = rs.result;
                        message = rs.msg;
                        entity = rs.key;
                    }
                } else {
                    CancelFriendRs rs = isNetWork ? (CancelFriendRs) data.getParcelable("result") : null;
                    if (rs != null) {
                        result = rs.result;
                        message = rs.msg;
                    }
                }
                // The server's message is toasted only when toasting is enabled and the message is
                // not empty.
                if (isToast && !TextUtils.isEmpty(message)) {
                    MyDialog.getInstance().getToast(mActivity, message);
                }
                if (callback != null) {
                    // Unfollow outcomes come through this same method, always with a null entity;
                    // "1" is the only success value.
                    callback.addAttentionResult("1".equals(result), entity);
                }
                return true;
            }
        });
        if (what == ADD_ATTENTION) {
            AddFriendRq rq = new AddFriendRq();
            rq.userid = userid;
            rq.friendid = friendid;
            // Only a follow sends the room id; the unfollow branch ignores it.
            rq.roomid = roomid;
            new HttpMessage(handler, ADD_ATTENTION, rq);
        } else {
            CancelFriendRq rq = new CancelFriendRq();
            rq.userid = userid;
            rq.friendid = friendid;
            new HttpMessage(handler, CANCEL_ATTENTION, rq);
        }
    }

    public interface UyiAttentionCallback {
        void addAttentionResult(boolean isSuccess, FriendAttendEntity friendAttendEntity);
    }
}
