/*
 * Builds the form map for a room list call with userid, roomid and type. getMap adds the inherited
 * common fields and signs the JSON with a key from VideoJNIUtil.getDevoteListRq. It then stores
 * the sendJSONData string under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DevoteListRq extends BaseRequest{

	
	public String roomid;
	public String userid;
	public String type;
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("roomid", roomid);
			json.put("type", type);
			json.put("version", version);
			json.put("channelID", channelID);
			setCommonParam(json);
			json.put("platform", platform);
			json.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype))
				json.put("apptype", apptype);
			if (!TextUtils.isEmpty(deviceid))
				json.put("deviceid", deviceid);
			// This key is built from userid, roomid, type, version and channelID, with no platform
			// and no fixed code, unlike the requestUYITVMethod keys.
			String key = VideoJNIUtil.getDevoteListRq(userid, roomid, type, version, channelID);
			json.put("key", key);
			String request = HttpPostContentUtil.getInstance().sendJSONData("01", json);
			map.put("method", request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
