package com.ixretix.uevideo.http.entity;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Praises (or takes back the praise of) the post did of publicid.
 */
public class DynamicPraiseRq extends BaseRequest {
	public String userid;
	public String p;
	public String username;
	public String publicid;
	public String type;
	public String did;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("p", p);
			json.put("username", username);
			json.put("publicid", publicid);
			json.put("type", type);
			json.put("did", did);
			setCommonParam(json);
			json.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "263"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
