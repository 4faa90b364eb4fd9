/*
 * Builds the password change form. Userid, oldpass and newpass join the common parameters in a
 * JSON object, VideoJNIUtil adds a key with code 1006, and HttpPostContentUtil packs it under
 * "method".
 */
package com.ixretix.uevideo.http.entity;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the password from oldpass to newpass.
 */
public class SetPassRq extends BaseRequest {
	public String userid;
	public String oldpass;
	public String newpass;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			// Both passwords are placed as given. Put omits either one if it is null.
			json.put("oldpass", oldpass);
			json.put("newpass", newpass);
			setCommonParam(json);
			json.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "1006"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("1006", json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
