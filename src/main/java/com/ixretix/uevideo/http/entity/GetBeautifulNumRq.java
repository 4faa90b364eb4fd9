/*
 * Assembles the request parameters as a map rather than a RequestBody. getMap collects userid,
 * sign, page and the inherited common fields into JSON and adds a key computed by VideoJNIUtil. It
 * then stores the string returned by sendJSONData under method.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBeautifulNumRq extends BaseRequest {
	public String userid;
	public String sign;
	public String page;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<>();
		JSONObject jsonObject = new JSONObject();
		try {
			// A null value makes JSONObject.put remove the name, so unset fields simply do not
			// appear in the JSON.
			jsonObject.put("userid", userid);
			jsonObject.put("sign", sign);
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
			jsonObject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "177"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("27", jsonObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
return map;	}
}
