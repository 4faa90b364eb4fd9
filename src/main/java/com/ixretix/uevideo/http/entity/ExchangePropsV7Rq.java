/*
 * Builds the POST form for request 10152. pinfo is put as a string value, not as a nested object,
 * beside userid, p and isconfirm. The common parameters, the key and the send under "method"
 * follow.
 */
package com.ixretix.uevideo.http.entity;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exchanges the props described by the JSON pinfo; isconfirm says the user confirmed.
 */
public class ExchangePropsV7Rq extends BaseRequest {
	public String userid;
	public String p;
	public String pinfo;
	public String isconfirm;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("p", p);
			json.put("pinfo", pinfo);
			json.put("isconfirm", isconfirm);
			setCommonParam(json);
			// Added after setCommonParam, so any "key" written there is replaced.
			json.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "10152"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("10152", json));
		} catch (JSONException e) {
			// On JSONException the map comes back with no "method".
			e.printStackTrace();
		}
		return map;
	}
}
