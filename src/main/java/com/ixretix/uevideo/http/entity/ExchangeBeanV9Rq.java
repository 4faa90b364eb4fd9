/*
 * Builds the POST form for request 10175 from userid, p and udou plus the common parameters. It
 * adds a key derived from userid, version, channel, platform and the code, and stores the
 * sendJSONData result under "method".
 */
package com.ixretix.uevideo.http.entity;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exchanges udou beans for gold.
 */
public class ExchangeBeanV9Rq extends BaseRequest {
	public String userid;
	public String p;
	public String udou;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("p", p);
			json.put("udou", udou);
			setCommonParam(json);
			// Added after setCommonParam, so it wins over any "key" that call set.
			json.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "10175"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("10175", json));
		} catch (JSONException e) {
			// If any put fails, the map is returned with no "method" entry.
			e.printStackTrace();
		}
		return map;
	}
}
