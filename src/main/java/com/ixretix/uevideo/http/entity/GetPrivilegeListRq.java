/*
 * Builds the privilege list request map from userid, friendid and type plus the shared request
 * fields. The key comes from requestUYITVMethod with code 134, and the JSON goes to sendJSONData
 * with code 97 to produce the "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特权
 */
public class GetPrivilegeListRq extends BaseRequest {

	public String userid, friendid, type;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<>();

		JSONObject j = new JSONObject();
		try {
			j.put("userid", userid);
			j.put("friendid", friendid);
			j.put("type", type);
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
			// Only userid, not friendid or type, goes into the key computation.
			j.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "134"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("97", j));
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

}
