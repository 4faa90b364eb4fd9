/*
 * Schedules and fetches promotional dialogs for a first recharge and for the daily reward, and
 * hands a successful answer to SpecialDialogLogic. handlerFirstRechargeDialogLogic first calls
 * onDestroy to drop pending messages and the last call. When firstpay is "1" and extra_info is
 * numeric, it then posts message 3, which after extra_info seconds requests type "2".
 * handlerDayRewardDialogLogic requests at once with the caller's type.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.GetDialogInfoRq;
import com.ixretix.uevideo.http.entity.GetDialogInfoRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;

import retrofit2.Call;

public class FirstRechargeSpecialDialogLogic {

	private Activity mActivity;

	private Handler mHandler;

	private Call<String> mGetDialogInfoCall;

	private LoginEntity mLoginEntity;
	private MyDialog mMyDialog;

	public FirstRechargeSpecialDialogLogic(Activity activity){
		this.mLoginEntity = DB_CommonData.getLoginInfo(activity);
		this.mActivity = activity;
		this.mMyDialog = MyDialog.getInstance();
		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						if(mMyDialog == null)
							mMyDialog = MyDialog.getInstance();
						break;
					case 2:
						mMyDialog.getProgressDialog(mActivity, null);
						break;
					case 3:
						//充值赠送和签到使用同一个接口，使用type进行区分
						requestGetDialogInfo("2");
						break;
				}
				return false;
			}
		});
	}

	public void handlerFirstRechargeDialogLogic(String firstpay, String extra_info){

		// Clearing first means a repeated call reschedules the dialog instead of stacking a second
		// one.
		onDestroy();

		if(!TextUtils.isEmpty(firstpay) && !TextUtils.isEmpty(extra_info)) {
			if("1".equals(firstpay) && CommonData.isNumeric(extra_info))
				sendHandlerMessage(null, 3, Integer.parseInt(extra_info) * 1000);
		}
	}

	public void handlerDayRewardDialogLogic(String getdaygiftinfo) {
		requestGetDialogInfo(getdaygiftinfo);
	}

	private void requestGetDialogInfo(String type) {
		GetDialogInfoRq rq = new GetDialogInfoRq();
		// Without a login both user id and p are sent as "-1".
		if (mLoginEntity == null) {
			rq.userid = "-1";
			rq.p = "-1";
		} else {
			rq.userid = mLoginEntity.userid;
			rq.p = mLoginEntity.password;
		}
		rq.type = type;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(mActivity);
		rq.deviceid = LocalInformation.getUdid(mActivity);

		// The call is kept so onDestroy can cancel it.
		mGetDialogInfoCall = HttpRequest.requestGetDialogInfo(rq, new ResponseListener() {

			@Override
			public void responseCallback(boolean success, BaseEntity res,
										 String errorMsg) {
				if (res != null) {
					GetDialogInfoRs info_res = (GetDialogInfoRs) res;
					// Only a "1" result with a key opens a dialog; any other answer is ignored.
					if (info_res != null && "1".equals(info_res.result) && info_res.key != null) {
						SpecialDialogLogic logic = new SpecialDialogLogic(mActivity, info_res.key);
						logic.handlerDialogLogic();
					}
				}
			}
		});
	}

	private void sendHandlerMessage(Object object, int token,
									long delayMillis) {
		Message m = new Message();
		m.what = token;
		m.obj = object;
		mHandler.sendMessageDelayed(m, delayMillis);
	}

	/**
	 * Drops every pending handler message, including a scheduled message 3, and cancels a call
	 * that has already started.
	 */
	public void onDestroy(){
		if(mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}

		if (mGetDialogInfoCall != null && mGetDialogInfoCall.isExecuted())
			mGetDialogInfoCall.cancel();
	}
}
