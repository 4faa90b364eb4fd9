/*
 * Builds the POST form for request 10109. The five fields and the common parameters go into one
 * JSON object, then a key made from userid, version, channelID, platform and the code is added.
 * The text sendJSONData returns for that object is stored under "method".
 */
package com.ixretix.uevideo.http.entity;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether the user may enter the game room roomid.
 */
public class EnterGameChatroomRq extends BaseRequest {
	public String userid;
	public String richeslevel;
	public String role;
	public String isonstealth;
	public String roomid;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			// A field left null is omitted from the JSON, since org.json's put removes a name
			// given a null value.
			json.put("userid", userid);
			json.put("richeslevel", richeslevel);
			json.put("role", role);
			json.put("isonstealth", isonstealth);
			json.put("roomid", roomid);
			setCommonParam(json);
			// Put after setCommonParam, so it replaces any "key" that call set; the key and the
			// send both use 10109.
			json.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "10109"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("10109", json));
		} catch (JSONException e) {
			// On JSONException the trace is printed and the map comes back without "method".
			e.printStackTrace();
		}
		return map;
	}
}
