/*
 * Builds the request for userid with the inherited common fields and returns it as a one-entry map
 * whose method value comes from HttpPostContentUtil; a JSONException leaves the map empty.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IsCreateAGRq extends BaseRequest {

	// 用户ID
	public String userid;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		try {
			object.put("userid", userid);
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
			// The key is computed from userid, version, channelID and platform together with the
			// literal 138, all read at call time.
			object.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "138"));
			String method = HttpPostContentUtil.getInstance().sendJSONData("25", object);
			map.put("method", method);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return map;
	}
}
