/*
 * Builds the form map for a call carrying userid, p and rsign. getMap adds the inherited version,
 * channel, platform and room fields, then a key from VideoJNIUtil.requestUYITVMethod with a fixed
 * code. Finally it stores the sendJSONData result under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteADSLevelRq extends BaseRequest{

	public String userid;
	public String p;
	public String rsign;
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("p", p);
			json.put("rsign", rsign);
			json.put("version", version);
			json.put("channelID", channelID);
			setCommonParam(json);
			json.put("platform", platform);
			json.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype))
				json.put("apptype", apptype);
			if (!TextUtils.isEmpty(deviceid))
				json.put("deviceid", deviceid);
			String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "207");
			json.put("key", key);
			// The JSON, key included, is complete before sendJSONData runs, so any field put after
			// this line would not reach the request.
			String request = HttpPostContentUtil.getInstance().sendJSONData("97", json);
			map.put("method", request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	
}
