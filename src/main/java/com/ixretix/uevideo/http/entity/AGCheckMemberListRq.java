/*
 * Builds the POST parameters for a request with userid, groupid and mypositon: getMap writes them
 * and the inherited shared fields into a JSONObject, adds a key from
 * VideoJNIUtil.agCheckMemberListRq, and returns a map whose one entry, "method", is what
 * HttpPostContentUtil.sendJSONData("67", json) returns.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AGCheckMemberListRq extends BaseRequest {
	public String userid;
	public String groupid;
	public String mypositon;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();

		JSONObject sb = new JSONObject();
		try {
			// Android's JSONObject.put removes the key when the value is null, so an unset field
			// is sent as absent rather than as null.
			sb.put("userid", userid);
			sb.put("groupid", groupid);
			sb.put("mypositon", mypositon);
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

			sb.put("key", VideoJNIUtil.agCheckMemberListRq(userid, groupid,
					mypositon, version, channelID, platform));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData(
					"67", sb));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
