/*
 * Builds the punish-rules request as an OkHttp RequestBody rather than a map. userid, p and the
 * shared fields go into JSON, which is keyed with requestUYITVMethod code 219, wrapped by
 * sendJSONData with code 37, and passed through getPostBody.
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
 * 2单规则列表
 */
public class GetRPunishRq extends BaseRequest {

	public String userid, p;

	public RequestBody getParams() {
		JSONObject j = new JSONObject();
		HashMap<String, String> map = new HashMap<>();
		try {
			j.put("userid", userid);
			j.put("p", p);
			j.put("version", version);
			j.put("channelID", channelID);
			setCommonParam(j);
			j.put("platform", platform);
			j.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype)) {
				j.put("apptype", apptype);
			}
			if (!TextUtils.isEmpty(deviceid)) {
				j.put("deviceid", deviceid);
			}
			j.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "219"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", j));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This also runs after a JSONException, so an empty map still becomes a request body.
		return getPostBody(map);
	}

}
