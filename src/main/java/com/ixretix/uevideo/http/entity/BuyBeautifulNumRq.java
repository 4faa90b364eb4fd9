/*
 * Builds POST parameters for a request with userid, sign and p. These go into a JSONObject with
 * the shared fields and the requestUYITVMethod result under "key", and sendJSONData wraps the
 * object as the map's "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 上传选取靓号码
 */
public class BuyBeautifulNumRq extends BaseRequest {

	public String userid;
	public String sign;
	public String p;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<>();
		JSONObject j = new JSONObject();
		try {
			j.put("userid", userid);
			j.put("sign", sign);
			j.put("p", p);
			j.put("version", version);
			j.put("channelID", channelID);
			setCommonParam(j);
			j.put("platform", platform);
			j.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype)) {
				j.put("apptype", apptype);
			}
			if (!TextUtils.isEmpty(deviceid)) {
				j.put("deviceid", deviceid);
			}
			// This local sign shadows the field. The field's value was already put under "sign"
			// above, and the value computed here goes only under "key".
			String sign = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "178");
			j.put("key", sign);
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("27", j));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
