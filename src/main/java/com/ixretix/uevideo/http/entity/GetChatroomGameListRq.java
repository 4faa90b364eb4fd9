/*
 * Builds the POST form for request 10119. roomid joins userid and the common parameters, a key for
 * 10119 is added after them, and the sendJSONData result is stored under "method".
 */
package com.ixretix.uevideo.http.entity;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request of code 10119 for userid: the game list of room roomid.
 */
public class GetChatroomGameListRq extends BaseRequest {
	public String userid;
	public String roomid;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			// A null roomid is omitted from the JSON, as org.json's put drops a name given null.
			json.put("roomid", roomid);
			setCommonParam(json);
			json.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "10119"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("10119", json));
		} catch (JSONException e) {
			// On JSONException the map comes back without "method".
			e.printStackTrace();
		}
		return map;
	}
}
