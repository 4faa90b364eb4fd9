/*
 * Builds the POST parameters for a request naming a user and a group. Fields go into a JSONObject,
 * and the value from VideoJNIUtil.requestUYITVMethod is stored under "key". HttpPostContentUtil
 * then turns the object into the single "method" entry of the returned map.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AgRowListRq extends BaseRequest {

	public String userid;
	public String groupid;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<>();
		JSONObject j = new JSONObject();
		try {
			j.put("userid", userid);
			j.put("groupid", groupid);
			j.put("version", version);
			j.put("channelID", channelID);
			// setCommonParam works on the same object, so for any key it sets that is also put
			// below, the later value wins.
			setCommonParam(j);
			j.put("platform", platform);
			j.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype)) {
				j.put("apptype", apptype);
			}
			if (!TextUtils.isEmpty(deviceid)) {
				j.put("deviceid", deviceid);
			}
			String sign = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "149");
			j.put("key", sign);
			// This is the only put into the map and it comes last, so a JSONException above
			// returns an empty map rather than a half-filled one.
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", j));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

}
