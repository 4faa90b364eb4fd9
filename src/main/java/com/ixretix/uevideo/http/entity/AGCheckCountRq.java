/*
 * Turns userid and groupid into POST parameters: getMap packs them with the inherited version,
 * channelID, platform and e_roomid values into a JSONObject, adds a key from VideoJNIUtil, and
 * stores what HttpPostContentUtil.sendJSONData("25", json) returns as the map's only entry,
 * "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AGCheckCountRq extends BaseRequest {
	public String userid;
	public String groupid;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();

		JSONObject sb = new JSONObject();
		// If a put throws JSONException, the trace is printed and the map comes back empty,
		// because the "method" entry is put last.
		try {
			sb.put("userid", userid);
			sb.put("groupid", groupid);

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

			sb.put("key", VideoJNIUtil.requestUYITVMethod(userid, version,
					channelID, platform, "169"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData(
					"25", sb));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

}
