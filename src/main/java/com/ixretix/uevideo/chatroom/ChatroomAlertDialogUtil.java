package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.content.Intent;

import com.ixretix.uevideo.activity.PayStyleActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UBeanExchangeActivity;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.dialog.MyDialog;

/**
 * 房间内余额不足提示：style "2" 金币不足去充值，"3" 金豆不足去兑换
 */
public class ChatroomAlertDialogUtil {

    private Activity mActivity;
    private String mFriendid;

    public ChatroomAlertDialogUtil(Activity activity, String friendid) {
        this.mActivity = activity;
        this.mFriendid = friendid;
    }

    public void notBalanceAlertDialog(final String style, String title, String des) {
        String confirm = "3".equals(style) ? mActivity.getString(R.string.integral_res_exchange)
                : mActivity.getString(R.string.chatroom_res__recharge);
        MyDialog.getInstance().getAlertDialog(mActivity, title, des, confirm,
                mActivity.getString(R.string.util_cancel), new UyiCommonCallBack() {
                    @Override
                    public void commonCallback(boolean isConfirm, String str1, String str2) {
                        if (!isConfirm) {
                            return;
                        }
                        Intent intent;
                        if ("3".equals(style)) {
                            intent = new Intent(mActivity, UBeanExchangeActivity.class);
                        } else {
                            intent = new Intent(mActivity, PayStyleActivity.class);
                            intent.putExtra("friendid", mFriendid);
                        }
                        mActivity.startActivity(intent);
                    }
                });
    }
}
