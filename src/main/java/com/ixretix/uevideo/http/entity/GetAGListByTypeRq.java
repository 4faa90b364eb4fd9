/*
 * Builds the POST form for request 10075. type and page pick one page of the list for userid; the
 * common parameters, a key for 10075 and the sendJSONData result under "method" complete it.
 */
package com.ixretix.uevideo.http.entity;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the AG list of the given type.
 */
public class GetAGListByTypeRq extends BaseRequest {
	public String userid;
	public String type;
	public String page;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("type", type);
			// page is sent as given, as a string; no range check is made here.
			json.put("page", page);
			setCommonParam(json);
			json.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "10075"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("10075", json));
		} catch (JSONException e) {
			// On JSONException the map is returned empty.
			e.printStackTrace();
		}
		return map;
	}
}
