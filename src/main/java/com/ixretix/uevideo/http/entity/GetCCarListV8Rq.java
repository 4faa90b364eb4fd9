/*
 * Builds the POST form for request 10150. category joins userid and the common parameters, a key
 * for 10150 is added after them, and the sendJSONData result goes under "method".
 */
package com.ixretix.uevideo.http.entity;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request of code 10150: the cars of one category for userid.
 */
public class GetCCarListV8Rq extends BaseRequest {
	public String userid;
	public String category;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			// A null category is omitted, since org.json's put removes a name given null.
			json.put("category", category);
			setCommonParam(json);
			json.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "10150"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("10150", json));
		} catch (JSONException e) {
			// On JSONException the map is returned without "method".
			e.printStackTrace();
		}
		return map;
	}
}
