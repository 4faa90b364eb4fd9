/*
 * Builds POST parameters for a request with userid, groupid, position and des. Unlike the sibling
 * requests, the "key" value comes from VideoJNIUtil.applyAddAGRq, which receives those four fields
 * plus version, channelID and platform.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyAddAGRq extends BaseRequest {

	public String userid;
	public String groupid;
	public String position;
	public String des;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<>();
		JSONObject j = new JSONObject();
		try {
			j.put("userid", userid);
			j.put("groupid", groupid);
			j.put("position", position);
			j.put("des", des);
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
			String sign = VideoJNIUtil.applyAddAGRq(userid, groupid, position, des, version, channelID, platform);
			j.put("key", sign);
			// sendJSONData converts the finished object into the map's only entry, "method". If
			// any put above throws, the map comes back empty.
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("69", j));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

}
