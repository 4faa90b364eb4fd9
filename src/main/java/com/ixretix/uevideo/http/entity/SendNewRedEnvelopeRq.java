package com.ixretix.uevideo.http.entity;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request of code 10102: userid sends a red envelope of coin gold, split into count shares,
 * with a greeting, in room roomid.
 */
public class SendNewRedEnvelopeRq extends BaseRequest {
	public String userid;
	public String roomid;
	public String coin;
	public String count;
	public String des;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("roomid", roomid);
			json.put("coin", coin);
			json.put("count", count);
			json.put("des", des);
			setCommonParam(json);
			json.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "10102"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("10102", json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
