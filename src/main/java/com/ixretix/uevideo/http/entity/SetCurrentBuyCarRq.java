/*
 * Builds the form that chooses the shown car. Userid and carid join the common parameters in a
 * JSON object, a key is computed with code 10074, and the result is encoded into the "method"
 * entry of the returned map.
 */
package com.ixretix.uevideo.http.entity;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes carid the car the user shows.
 */
public class SetCurrentBuyCarRq extends BaseRequest {
	public String userid;
	public String carid;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			// The car to show is sent as a string exactly as the caller set it. If carid is null,
			// put omits it.
			json.put("carid", carid);
			setCommonParam(json);
			json.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "10074"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("10074", json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
