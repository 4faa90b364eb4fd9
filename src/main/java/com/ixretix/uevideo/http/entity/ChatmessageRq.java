package com.ixretix.uevideo.http.entity;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat message to the room or to friendid; content and check come encrypted by the caller.
 */
public class ChatmessageRq extends BaseRequest {
	public String userid;
	public String p;
	public String roomid;
	public String friendid;
	public String type;
	public String t;
	public String check;
	public String content;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("p", p);
			json.put("roomid", roomid);
			json.put("friendid", friendid);
			json.put("type", type);
			json.put("t", t);
			json.put("check", check);
			json.put("content", content);
			setCommonParam(json);
			json.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "10174"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("10174", json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
