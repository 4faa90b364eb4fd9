/*
 * Builds the parameter map for a request. getMap fills a JSONObject with userid, p, sign and
 * BaseRequest's shared values, adds a key from VideoJNIUtil.requestUYITVMethod, and stores
 * HttpPostContentUtil.sendJSONData's result as the only "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDayRewardRq extends BaseRequest {
	
	public String userid;
	public String p;
	public String sign;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("p", p);
			json.put("sign", sign);
			json.put("version", version);
			json.put("channelID",channelID);
			setCommonParam(json);
			json.put("platform", platform);
			json.put("e_roomid", e_roomid);
			// TextUtils.isEmpty is true for null and for "", so either case leaves the key out of
			// the JSON.
			if (!TextUtils.isEmpty(apptype))
				json.put("apptype", apptype);
			if (!TextUtils.isEmpty(deviceid))
				json.put("deviceid", deviceid);	
			json.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "199"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("19", json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The map is empty if a JSONException was thrown before the "method" entry was put.
		return map;
	}

}
