/*
 * Builds the request of code 10099. Userid, type, iscancel and prettymark go into a JSON object
 * with the common parameters, a key is derived from userid, version, channelID, platform and the
 * code, and the packed JSON is returned under "method".
 */
package com.ixretix.uevideo.http.entity;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows (or, with iscancel, stops showing) the pretty number prettymark.
 */
public class SetCurrentPrettyCodeRq extends BaseRequest {
	public String userid;
	public String type;
	public String iscancel;
	public String prettymark;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("type", type);
			// Iscancel is sent as the caller set it. This class gives it no default, and a null
			// value is left out by put.
			json.put("iscancel", iscancel);
			json.put("prettymark", prettymark);
			setCommonParam(json);
			json.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "10099"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("10099", json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
