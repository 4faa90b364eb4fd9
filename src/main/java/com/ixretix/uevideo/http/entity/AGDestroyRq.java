/*
 * Builds POST parameters for a request with userid, groupid and type: getMap writes them with the
 * inherited shared fields into a JSONObject, adds a key from VideoJNIUtil.agDestroy computed from
 * userid, groupid, type, version, channelID and platform, and returns a map holding only "method",
 * the output of HttpPostContentUtil.sendJSONData("62", json).
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AGDestroyRq extends BaseRequest {
	public String userid;
	public String groupid;
	public String type;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();

		JSONObject sb = new JSONObject();
		try {
			sb.put("userid", userid);
			sb.put("groupid", groupid);
			sb.put("type", type);
			// 如下公有参数请不要删除!!!
			sb.put("version", version);
			sb.put("channelID", channelID);
			setCommonParam(sb);
			sb.put("platform", platform);
			sb.put("e_roomid", e_roomid);

			if (!TextUtils.isEmpty(apptype)) {
				sb.put("apptype", apptype);
			}

			if (!TextUtils.isEmpty(deviceid)) {
				sb.put("deviceid", deviceid);
			}

			sb.put("key", VideoJNIUtil.agDestroy(userid, groupid, type,
					version, channelID, platform));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData(
					"62", sb));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
