/*
 * Builds the form map for a task list call. getMap fills a JSON object with the user, paging, type
 * and room fields plus the inherited common fields. It adds a key from
 * VideoJNIUtil.requestUYITVMethod with a fixed code, then puts the string from
 * HttpPostContentUtil.sendJSONData under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务列表
 */
public class DailyTaskListRq extends BaseRequest{

	public String userid;
	public String p;
	public String page;
	public String type;
	public String roomid;
	public HashMap<String, String> getMap() {
		
		HashMap<String, String> map = new HashMap<>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("p", p);
			json.put("page", page);
			json.put("type", type);
			json.put("version", version);
			json.put("channelID", channelID);
			setCommonParam(json);
			json.put("platform", platform);
			json.put("roomid", roomid);
			json.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype))
				json.put("apptype", apptype);
			if (!TextUtils.isEmpty(deviceid))
				json.put("deviceid", deviceid);
			String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "208");
			json.put("key", key);
			String request = HttpPostContentUtil.getInstance().sendJSONData("97", json);
			map.put("method", request);				
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return map;
	}
}
