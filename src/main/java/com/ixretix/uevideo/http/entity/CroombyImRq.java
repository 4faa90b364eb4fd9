/*
 * Builds the form map for one request. getMap packs the user, room and two level fields, plus the
 * inherited common fields, into a JSON object. It adds a key from VideoJNIUtil.requestUYITVMethod
 * and stores the string that HttpPostContentUtil.sendJSONData makes from that JSON under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CroombyImRq extends BaseRequest{

	public String userid;
	public String roomid;
	public String d_clevel;
	public String d_blevel;
	public HashMap<String, String> getMap() {
		
		HashMap<String, String> map = new HashMap<>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("roomid", roomid);
			json.put("d_clevel", d_clevel);
			json.put("d_blevel", d_blevel);
			json.put("version", version);
			json.put("channelID", channelID);
			setCommonParam(json);
			json.put("platform", platform);
			json.put("e_roomid", e_roomid);
			// TextUtils.isEmpty is true for both null and an empty string, so apptype and deviceid
			// are sent only when they hold text.
			if (!TextUtils.isEmpty(apptype))
				json.put("apptype", apptype);
			if (!TextUtils.isEmpty(deviceid))
				json.put("deviceid", deviceid);
			String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "183");
			json.put("key", key);
			String request = HttpPostContentUtil.getInstance().sendJSONData("25", json);
			map.put("method", request);				
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return map;
	}
}
