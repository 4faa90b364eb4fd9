/*
 * Builds the POST parameters for a broadcast-validation call. getMap puts userid, p, type, content
 * and roomid together with the inherited common values into a JSONObject and adds a key from
 * VideoJNIUtil. It then stores sendJSONData("52", o) under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateSendBroadcastRq extends BaseRequest {

public String userid;
public String p;
public String type;
public String content;
public String roomid;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject o = new JSONObject();
		try {
			o.put("userid", userid);
			o.put("p", p);
			o.put("type", type);
			o.put("content", content);
			o.put("roomid", roomid);
			o.put("version", version);
			o.put("channelID", channelID);
			setCommonParam(o);
			o.put("platform", platform);
			o.put("e_roomid", e_roomid);
			if(!TextUtils.isEmpty(apptype))o.put("apptype", apptype);
			if(!TextUtils.isEmpty(deviceid))o.put("deviceid", deviceid);
			// Only userid, type, version, channelID and platform feed the key, so p, content and
			// roomid are sent but are not part of it. On JSONException the returned map has no
			// entries.
			o.put("key", VideoJNIUtil.validateSendBroadcast(userid, type, version, channelID, platform));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("52", o));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

}
