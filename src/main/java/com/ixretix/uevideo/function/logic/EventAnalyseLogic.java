/*
 * Sends an event report with user, room and device details. When the server answers with result
 * "1" and a returnkey, the key is serialized to JSON and passed to WebJSNativeInvoke.invokebytype.
 * The network callback posts the response through setUIHandler, so that call runs on the
 * activity's main looper.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.EventAnalyseRq;
import com.ixretix.uevideo.http.entity.EventAnalyseRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;

public class EventAnalyseLogic {
	private final int KEY_REQUEST_RESULT = 10001;

	private Activity mActivity;

	private LoginEntity mLoginEntity;

	private Handler mUIHandler;

	public EventAnalyseLogic(Activity mActivity) {
		this.mActivity = mActivity;
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);

		mUIHandler = new Handler(this.mActivity.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case KEY_REQUEST_RESULT:
						// The response object from the network callback arrives here as msg.obj.
						EventAnalyseRs mRs = (EventAnalyseRs) msg.obj;

						if("1".equals(mRs.result) && mRs.returnkey != null) {
							new WebJSNativeInvoke(mActivity).invokebytype(new Gson().toJson(mRs.returnkey));
						}
						break;
				}
				return false;
			}
		});
	}

	public void requestEventAnalyse(String roomid, String sign, String type, String content) {
		try {
			EventAnalyseRq mRq = new EventAnalyseRq();
			// Without a login both user id and p are sent as "-1".
			if (mLoginEntity != null) {
				mRq.userid = mLoginEntity.userid;
				mRq.p = mLoginEntity.password;
			} else {
				mRq.userid = "-1";
				mRq.p = "-1";
			}
			mRq.roomid = roomid;
			mRq.sign = sign;
			mRq.type = type;
			mRq.content = content;
			mRq.devicetoken = CommonData.getUmUUID();
			mRq.deviceid = LocalInformation.getUdid(mActivity);
			mRq.version = UpdataVersionLogic.mCurrentVersion;
			mRq.channelID = LocalInformation.getChannelId(mActivity);

			HttpRequest.requestEventAnalyse(mRq, new ResponseListener() {
				@Override
				public void responseCallback(boolean success, BaseEntity res, String errorMsg) {
					setUIHandler(KEY_REQUEST_RESULT, res, 0);
				}
			});

		} catch (Exception ex) {
		}
	}

	/**
	 * Wraps the object in a Message with the given what; requestEventAnalyse posts it with no
	 * delay.
	 */
	private void setUIHandler(int what, Object o, long delayMillis) {
		Message m = new Message();
		m.what = what;
		m.obj = o;
		mUIHandler.sendMessageDelayed(m, delayMillis);
	}
}
