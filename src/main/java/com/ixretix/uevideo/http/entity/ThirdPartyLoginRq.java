/*
 * Puts each of its fields plus the shared values into JSON and adds a key from
 * VideoJNIUtil.thirdPartyLoginRq. HttpPostContentUtil.sendJSONData then turns the object into the
 * string that getMap returns under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录请求
 */
public class ThirdPartyLoginRq extends BaseRequest {
	/**
	 * 设备标识
	 */
	public String deviceid;

	public String openid;
	public String type;
	public String username;
	public String headiconurl;
	public String sex;
	public String age;
	public String unionid;
	public String address;
	public String imsi;
	public String imei;
	public String pbrand;
	public String roomid;
	public String isnotify;
	/**
	 * Because getMap always puts regsign, the JSON carries "-1" unless a caller assigns another
	 * value first.
	 */
	public String regsign = "-1";// 注册标识，默认-1

	/**
	 * 推送类型
	 */
	public String notifytype;
	/**
	 * 设备令牌
	 */
	public String devicetoken;

	public HashMap<String, String> getMap() {
		HashMap<String, String> paramsIn = new HashMap<String, String>();
		// On Android, putting a null value drops the name, so unset fields such as unionid or
		// address are left out of the JSON, while regsign stays present unless it is set to null.
		JSONObject json = new JSONObject();
		try {
			json.put("openid", openid);
			json.put("type", type);
			json.put("username", username);
			json.put("headiconurl", headiconurl);
			json.put("sex", sex);
			json.put("age", age);
			json.put("unionid", unionid);
			json.put("address", address);
			json.put("imsi", imsi);
			json.put("imei", imei);
			json.put("pbrand", pbrand);
			json.put("deviceid", deviceid);
			json.put("version", version);
			json.put("channelID", channelID);
			// Values put after this call replace any it wrote under the same names.
			setCommonParam(json);
			json.put("platform", platform);
			json.put("e_roomid", e_roomid);

			json.put("roomid", roomid);
			json.put("isnotify", isnotify);
			json.put("devicetoken", devicetoken);
			json.put("regsign", regsign);
			if (!TextUtils.isEmpty(apptype)) {
				json.put("apptype", apptype);
			}
			if (!TextUtils.isEmpty(deviceid)) {
				json.put("deviceid", deviceid);
			}
			json.put("notifytype", notifytype);

			// The key takes openid, version, channelID and platform, so openid must be set before
			// getMap runs.
			String localKey = VideoJNIUtil.thirdPartyLoginRq(openid, version,
					channelID, platform);
			json.put("key", localKey);
			String params = HttpPostContentUtil.getInstance().sendJSONData(
					"62", json);
			paramsIn.put("method", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramsIn;
	}
}
