/*
 * Builds the parameter map for a request on userid and friendid. getMap puts those and
 * BaseRequest's shared values into a JSONObject and adds a key from
 * VideoJNIUtil.selectGuardianListRq. It then stores HttpPostContentUtil.sendJSONData's result as
 * the "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDefaultGuardianRq extends BaseRequest {
	
	
	public String userid;
	public String friendid;
	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("friendid", friendid);
			json.put("version", version);
			json.put("channelID",channelID);
			setCommonParam(json);
			json.put("platform", platform);
			json.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype))
				json.put("apptype", apptype);
			if (!TextUtils.isEmpty(deviceid))
				json.put("deviceid", deviceid);	
			// Unlike the requests that call requestUYITVMethod with a code string, this key is
			// computed from the four values alone.
			json.put("key", VideoJNIUtil.selectGuardianListRq(userid, version, channelID, platform));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

}
