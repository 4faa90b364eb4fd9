/*
 * Builds the POST form for an event report. The seven fields and the common parameters go into a
 * JSON object with a key, and the text sendJSONData returns for it is stored under "method".
 */
package com.ixretix.uevideo.http.entity;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports an app event (type, sign, content) for analysis.
 */
public class EventAnalyseRq extends BaseRequest {
	public String userid;
	public String p;
	public String roomid;
	public String sign;
	public String type;
	public String content;
	public String devicetoken;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("p", p);
			json.put("roomid", roomid);
			json.put("sign", sign);
			json.put("type", type);
			json.put("content", content);
			json.put("devicetoken", devicetoken);
			setCommonParam(json);
			// The key is computed with code 259, while sendJSONData below gets 37;
			// GetActivityListRq also sends under 37, with key code 260.
			json.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "259"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", json));
		} catch (JSONException e) {
			// On JSONException the map comes back empty, with no "method" entry.
			e.printStackTrace();
		}
		return map;
	}
}
