/*
 * Serialises userid, type and roomid plus the shared values into JSON, with a key from
 * VideoJNIUtil.requestStealthswitch. The string that HttpPostContentUtil.sendJSONData returns
 * becomes the single "method" entry of the map that getMap returns.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐身开关 请求
 */
public class StealthSwitchRq extends BaseRequest {

	/**
	 * 请求内容
	 */
	public String userid;
	public String type;
	public String roomid;

	public HashMap<String, String> getMap() {
		HashMap<String, String> paramsIn = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("type", type);
			json.put("roomid", roomid);

			json.put("version", version);
			json.put("channelID", channelID);
			// Entries put after this call replace any it wrote under the same names.
			setCommonParam(json);
			json.put("platform", platform);
			json.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype)) {
				json.put("apptype", apptype);
			}
			if (!TextUtils.isEmpty(deviceid)) {
				json.put("deviceid", deviceid);
			}
			// type and roomid are not inputs to the key; only userid, version, channelID and
			// platform are.
			String localKey = VideoJNIUtil.requestStealthswitch(userid,
					version, channelID, platform);
			json.put("key", localKey);
			String params = HttpPostContentUtil.getInstance().sendJSONData(
					"99", json);
			paramsIn.put("method", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramsIn;

	}

}
