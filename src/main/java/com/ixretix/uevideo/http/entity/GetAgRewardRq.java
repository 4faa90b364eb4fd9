/*
 * Builds the POST form for request 10051 from userid and groupid. It then adds the common
 * parameters, a key for 10051 and the sendJSONData result under "method".
 */
package com.ixretix.uevideo.http.entity;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the daily reward of the AG groupid.
 */
public class GetAgRewardRq extends BaseRequest {
	public String userid;
	public String groupid;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			// A null groupid is left out of the JSON, as org.json's put drops a name given null.
			json.put("groupid", groupid);
			setCommonParam(json);
			json.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "10051"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("10051", json));
		} catch (JSONException e) {
			// On JSONException no "method" entry is made.
			e.printStackTrace();
		}
		return map;
	}
}
