/*
 * Builds the request body for an integral exchange. getMap fills a JSONObject from userid, type
 * and the inherited common fields, and adds a key. It hands the object to HttpPostContentUtil,
 * whose result becomes the single method entry of the returned map.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralExchangeRq extends BaseRequest {

	// 用户ID
	public String userid;
	//类型
	public String type;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		try {
			object.put("userid", userid);
			object.put("type", type);
			object.put("version", version);
			object.put("channelID", channelID);
			setCommonParam(object);
			object.put("platform", platform);
			object.put("e_roomid", e_roomid);
			if(!TextUtils.isEmpty(apptype)){
				object.put("apptype", apptype);
			}
			if(!TextUtils.isEmpty(deviceid)){
				object.put("deviceid", deviceid);
			}
			// The key covers only userid, type, version and channelID, so these must be set before
			// getMap runs.
			object.put("key", VideoJNIUtil.getIntegralExchangeRq(userid, type, version, channelID));
			String method = HttpPostContentUtil.getInstance().sendJSONData("43", object);
			map.put("method", method);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return map;
	}
}
