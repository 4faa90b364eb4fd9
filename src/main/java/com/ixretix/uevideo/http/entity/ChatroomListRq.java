package com.ixretix.uevideo.http.entity;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list of all rooms, one page ("0-1" for all).
 */
public class ChatroomListRq extends BaseRequest {
	public String page;
	public String param;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			json.put("page", page);
			json.put("param", param);
			setCommonParam(json);
			json.put("key", VideoJNIUtil.requestUYITVMethod("-1", version, channelID, platform, "10029"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("10029", json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
