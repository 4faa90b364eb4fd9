/*
 * Builds POST parameters for a request about another user (friendid) in a group: getMap writes the
 * request fields, the inherited shared fields and prow into a JSONObject, adds a key from
 * VideoJNIUtil.agChecking, and returns a map whose only entry, "method", holds what
 * HttpPostContentUtil.sendJSONData("68", json) returns.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AGCheckingRq extends BaseRequest {
	public String userid;
	public String friendid;
	public String groupid;
	public String mypositon;
	public String type;
	public String prow;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();

		JSONObject sb = new JSONObject();
		try {
			sb.put("userid", userid);
			sb.put("friendid", friendid);
			sb.put("groupid", groupid);
			sb.put("mypositon", mypositon);
			sb.put("type", type);
			// 如下公有参数请不要删除!!!
			sb.put("version", version);
			sb.put("channelID", channelID);
			setCommonParam(sb);
			sb.put("platform", platform);
			sb.put("e_roomid", e_roomid);
			sb.put("prow", prow);
			// TextUtils.isEmpty is true for null and for "", so either one leaves apptype out of
			// the JSON; the same holds for deviceid below.
			if (!TextUtils.isEmpty(apptype)) {
				sb.put("apptype", apptype);
			}

			if (!TextUtils.isEmpty(deviceid)) {
				sb.put("deviceid", deviceid);
			}

			sb.put("key", VideoJNIUtil.agChecking(userid, groupid, mypositon,
					version, channelID, platform));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData(
					"68", sb));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
