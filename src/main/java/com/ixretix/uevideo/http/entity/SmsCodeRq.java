/*
 * Packs each of its fields and the shared request values into a JSON object, adds a key from
 * VideoJNIUtil.getSmsCode, and passes the object to HttpPostContentUtil.sendJSONData; getMap
 * returns a map whose only entry, "method", holds the string that call produces.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取短信验证码
 */
public class SmsCodeRq extends BaseRequest {
	/**
	 * 请求内容
	 */
	public String userid;
	public String smscode;// 短信验证码
	public String type;

	public String deviceid;
	public String imei;
	public String imsi;
	public String p;

	public HashMap<String, String> getMap() {
		HashMap<String, String> paramsIn = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("smscode", smscode);
			json.put("type", type);
			json.put("version", version);
			json.put("channelID", channelID);
			// put replaces an existing name, so fields written after this call override anything
			// it set under the same names.
			setCommonParam(json);
			json.put("deviceid", deviceid);
			json.put("imei", imei);
			json.put("imsi", imsi);
			json.put("p", p);
			json.put("platform", platform);
			json.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype)) {
				json.put("apptype", apptype);
			}
			if (!TextUtils.isEmpty(deviceid)) {
				json.put("deviceid", deviceid);
			}
			// The key is derived from these six fields only, so they must be set before getMap
			// runs.
			String localKey = VideoJNIUtil.getSmsCode(userid, smscode, type,
					version, channelID, platform);
			json.put("key", localKey);
			String params = HttpPostContentUtil.getInstance().sendJSONData(
					"46", json);
			paramsIn.put("method", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramsIn;
	}
}
