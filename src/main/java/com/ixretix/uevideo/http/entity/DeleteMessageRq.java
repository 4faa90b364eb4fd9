/*
 * Builds the form map for a call carrying userid, pid and type. getMap adds the inherited common
 * fields to the JSON and computes the key with VideoJNIUtil.getMessageList. It puts the
 * sendJSONData string under "method", or returns an empty map if a JSONException occurs.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**删除消息
 */
public class DeleteMessageRq extends BaseRequest{


	public String userid;
	public String type;
	public String pid;
	public HashMap<String, String> getMap() {
		
		HashMap<String, String> map = new HashMap<>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("pid", pid);
			json.put("type", type);
			json.put("version", version);
			json.put("channelID", channelID);
			setCommonParam(json);
			json.put("platform", platform);
			json.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype))
				json.put("apptype", apptype);
			if (!TextUtils.isEmpty(deviceid))
				json.put("deviceid", deviceid);
			// Unlike the requestUYITVMethod requests, this key comes from getMessageList, which
			// takes no code argument.
			String key = VideoJNIUtil.getMessageList(userid, version, channelID, platform);
			json.put("key", key);
			String request = HttpPostContentUtil.getInstance().sendJSONData("90", json);
			map.put("method", request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	
}
