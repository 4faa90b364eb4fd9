/*
 * Builds a POST body: the request fields and shared values go into a JSON object with a key from
 * VideoJNIUtil.requestUYITVMethod. HttpPostContentUtil.sendJSONData turns the object into a string
 * that is stored under "method", and getPostBody wraps that map as the OkHttp RequestBody that
 * getParams returns.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审核家族请求 Request
 */
public class SociatyAGCheckingRq extends BaseRequest {
	/**
	 * 请求内容
	 */
	public String userid;
	public String p;
	public String friendid;
	public String type;
	public String gtype;
	public String gid;
	public String devicetoken;
	public String key;

	public RequestBody getParams() {
		// On Android, putting a null value removes the name, so unset fields are simply absent
		// from the JSON.
		JSONObject jsonObject = new JSONObject();
		HashMap<String, String> paramsIn = new HashMap<String, String>();
		try {
			jsonObject.put("userid", userid);// 用户ID
			jsonObject.put("p", p);
			jsonObject.put("friendid", friendid);
			jsonObject.put("type", type);
			jsonObject.put("gtype", gtype);
			jsonObject.put("gid", gid);// 家族id
			jsonObject.put("devicetoken", devicetoken);
			jsonObject.put("version", version);
			jsonObject.put("channelID", channelID);
			setCommonParam(jsonObject);
			jsonObject.put("platform", platform);
			jsonObject.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype)) {
				jsonObject.put("apptype", apptype);
			}
			if (!TextUtils.isEmpty(deviceid)) {
				jsonObject.put("deviceid", deviceid);
			}
			// Only userid, version, channelID and platform, plus the fixed "237", feed the key, so
			// friendid, gid, type and the other fields do not change it.
			String localKey = VideoJNIUtil.requestUYITVMethod(userid, version,
					channelID, platform,
					"237");
			jsonObject.put("key", localKey);
			String params = HttpPostContentUtil.getInstance().sendJSONData(
					"37", jsonObject);
			paramsIn.put("method", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getPostBody(paramsIn);
	}
}
