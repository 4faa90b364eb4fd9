/*
 * Builds the POST form for request 10111. count, propid and isconfirm travel as strings with
 * userid and p, followed by the common parameters, the key and the sendJSONData result under
 * "method".
 */
package com.ixretix.uevideo.http.entity;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exchanges count of the prop propid for integral; isconfirm says the user confirmed.
 */
public class ExchangePropsRq extends BaseRequest {
	public String userid;
	public String p;
	public String count;
	public String isconfirm;
	public String propid;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			// A field left null is omitted from the JSON, since org.json's put removes a name
			// given a null value.
			json.put("userid", userid);
			json.put("p", p);
			json.put("count", count);
			json.put("isconfirm", isconfirm);
			json.put("propid", propid);
			setCommonParam(json);
			json.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "10111"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("10111", json));
		} catch (JSONException e) {
			// On JSONException the map is returned empty.
			e.printStackTrace();
		}
		return map;
	}
}
