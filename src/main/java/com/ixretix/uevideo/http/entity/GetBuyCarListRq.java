/*
 * Builds the map of POST parameters for a paged list request. userid, page and the common fields
 * go into JSON and a key is added. The object is then passed to sendJSONData, whose result is the
 * only map entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBuyCarListRq extends BaseRequest {
	public String userid;
	public String page;


	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userid);
			jsonObject.put("page", page);
			jsonObject.put("version", version);
			jsonObject.put("channelID", channelID);
			setCommonParam(jsonObject);
			jsonObject.put("platform", platform);
			jsonObject.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype)) {
				jsonObject.put("apptype", apptype);
			}
			if (!TextUtils.isEmpty(deviceid)) {
				jsonObject.put("deviceid", deviceid);
			}
			jsonObject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "173"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("64", jsonObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
