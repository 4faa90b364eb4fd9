package com.ixretix.uevideo.http.entity;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ends the mic link or PK with friendid; type says how it ended.
 */
public class EndConnMircRq extends BaseRequest {
	public String userid;
	public String p;
	public String friendid;
	public String type;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("p", p);
			json.put("friendid", friendid);
			json.put("type", type);
			setCommonParam(json);
			json.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "258"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
