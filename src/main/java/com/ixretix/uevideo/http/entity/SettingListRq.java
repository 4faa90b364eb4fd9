/*
 * Builds the POST form for the extra settings rows. Userid and p join the common parameters in a
 * JSON body, a key is added by VideoJNIUtil, and the encoded body becomes the "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The extra rows of the settings page.
 */
public class SettingListRq extends BaseRequest {
	public String userid;
	public String p;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			// P is passed through as the caller set it. It is left out of the body when null.
			json.put("p", p);
			setCommonParam(json);
			json.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "261"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
