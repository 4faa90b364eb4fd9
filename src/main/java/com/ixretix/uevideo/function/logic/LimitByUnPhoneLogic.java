/*
 * Decides whether the logged-in user is held back until a phone is bound, and shows a prompt that
 * leads to the binding screen. isLimitActivity combines the process-wide islimit flag with
 * LoginEntity fields, while setHandlerMessage posts a code to a main-looper handler that reacts
 * only to code 1.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixretix.uevideo.activity.ChatroomActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UyiBandingStatusActivity;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.dialog.MyDialog;

public class LimitByUnPhoneLogic {
	/**
	 * Shared by all instances; only the value "1" turns the limit on.
	 */
	public static String islimit = "0";
	private Activity mActivity;
	private Handler mHandler;
	private MyDialog mMyDialog;
	private LoginEntity mLoginEntity;

	public LimitByUnPhoneLogic(Activity mActivity, LoginEntity mLoginEntity) {
		this.mActivity = mActivity;
		mMyDialog = MyDialog.getInstance();
		this.mLoginEntity = mLoginEntity;
		// Bound to the activity's main looper, so the alert is built on the UI thread whichever
		// thread calls setHandlerMessage.
		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1) {
					mMyDialog.getAlertDialog(mActivity, mActivity.getString(R.string.armygroup_res_bangdingphonecode),
					        mActivity.getString(R.string.login_res_bandingphoneoperator),
					        mActivity.getString(R.string.login_res_bandinggohead),
					        mActivity.getString(R.string.util_cancel), true, new UyiCommonCallBack() {

						        @Override
						        public void commonCallback(boolean is_confirm, String email, String code) {
							        // Confirming clears ChatroomActivity.isPressEnter and opens
							        // UyiBandingStatusActivity with extra type "1"; cancelling
							        // does nothing.
							        if (is_confirm) {
								        ChatroomActivity.isPressEnter = false;
								        Intent intent = new Intent(mActivity, UyiBandingStatusActivity.class);
								        intent.putExtra("type", "1");
								        mActivity.startActivity(intent);
							        }
						        }
					        });
				}
				return false;
			}
		});
	}

	public boolean isLimitActivity() {
		if (mLoginEntity == null)
			return false;

		// True only when islimit is "1", isbangemail is empty and logintype is none of "1", "2" or
		// "3".
		return ("1".equals(LimitByUnPhoneLogic.islimit) && TextUtils.isEmpty(mLoginEntity.isbangemail)
		        && !"1".equals(mLoginEntity.logintype) && !"2".equals(mLoginEntity.logintype) && !"3"
		            .equals(mLoginEntity.logintype));
	}

	public void setHandlerMessage(int requestCode) {
		mHandler.sendEmptyMessage(requestCode);
	}
}
