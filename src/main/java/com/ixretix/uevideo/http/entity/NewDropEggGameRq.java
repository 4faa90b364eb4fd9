/*
 * Builds the POST parameters for a drop-egg game request. The fields and the inherited base values
 * go into a JSONObject. VideoJNIUtil.dropEggGame derives "key" from userid, roomid, type, version,
 * channelID and platform. HttpPostContentUtil wraps the code "57" and the JSON as the map's
 * "method" value.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewDropEggGameRq extends BaseRequest
{
	public String userid;
	public String p;
	public String roomid;
	public String type; // 1:大创 2:中创 3:小创
	public String count; // 掉落数量

	public HashMap<String, String> getMap()
	{
		HashMap<String, String> map = new HashMap<String, String>();

		JSONObject json = new JSONObject();

		try
		{
			// A null field is omitted from the JSON, because JSONObject.put removes the mapping
			// for null.
			json.put("userid", userid);
			json.put("p", p);
			json.put("roomid", roomid);
			json.put("type", type);
			json.put("count", count);

			json.put("version", version);
			json.put("channelID", channelID);
			setCommonParam(json);
			
			json.put("platform", platform);
			json.put("e_roomid", e_roomid);

			// These two fields are added only when non-empty; both null and "" skip them.
			if (!TextUtils.isEmpty(apptype))
				json.put("apptype", apptype);
			if (!TextUtils.isEmpty(deviceid))
				json.put("deviceid", deviceid);

			// p and count are sent but are not key inputs, so raising count from "1" to "10"
			// leaves the key unchanged.
			json.put("key", VideoJNIUtil.dropEggGame(userid, roomid, type, version, channelID, platform));

			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("57", json));
		}
		catch (JSONException e)
		{
			// When a JSONException occurs, the returned map has no "method" entry.
			e.printStackTrace();
		}
		return map;
	}
}
