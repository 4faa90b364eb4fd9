/*
 * Builds POST parameters for a request carrying userid and p. The fields and the
 * requestUYITVMethod result under "key" go into a JSONObject, which HttpPostContentUtil turns into
 * the map's only entry, "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorAuthInfoRq extends BaseRequest {

	public String userid;
	public String p;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<>();
		JSONObject j = new JSONObject();
		try {
			j.put("userid", userid);
			j.put("p", p);
			j.put("version", version);
			j.put("channelID", channelID);
			setCommonParam(j);
			j.put("platform", platform);
			j.put("e_roomid", e_roomid);
			// isEmpty is true for both null and "", so apptype and deviceid are left out in either
			// case.
			if (!TextUtils.isEmpty(apptype)) {
				j.put("apptype", apptype);
			}
			if (!TextUtils.isEmpty(deviceid)) {
				j.put("deviceid", deviceid);
			}
			String sign = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "200");
			j.put("key", sign);
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("97", j));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
